/*
 * Checks that an IsmTable over a DefaultTableModel sorts dotted addresses part by part, decimals
 * by value and long digit strings as numbers, and that it shows the rows of a model set after
 * construction. It also checks that IPAddressField clamps or refuses address parts and hides its
 * error tooltip once the error is cleared. Each test does all of its Swing work inside
 * invokeAndWait, so the components are only touched on the event thread. An assertion that fails
 * there comes back wrapped in InvocationTargetException, so it still fails the test.
 */
package com.huawei.ism.ui.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.ui.UiTestSupport;
import com.huawei.ism.ui.swing.text.IPAddressField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An IsmTable sorts its rows, dotted numbers by their parts; the IP address field accepts a good
 * address and refuses a bad one, and its error popup goes once the error is cleared.
 */
class TableAndFieldsTest
{
    @BeforeAll
    static void start() throws Exception
    {
        // Runs once, before any test, so every table and field below is built inside a started
        // client.
        UiTestSupport.startClient(null);
    }

    @Test
    void tableSortsRowsByColumnWithDottedNumbersByTheirParts() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(new String[] {"Name", "IP"}, 0, 1);
            model.setTableData(row("ctrl-b", "192.168.1.10"), row("ctrl-a", "192.168.1.9"), row("ctrl-c", "10.1.1.1"));
            IsmTable table = new IsmTable(model);

            table.getRowSorter().toggleSortOrder(1);
            assertEquals("10.1.1.1", table.getValueAt(0, 1));
            assertEquals("192.168.1.9", table.getValueAt(1, 1));
            assertEquals("192.168.1.10", table.getValueAt(2, 1));

            // Toggling the same column twice gives the order the asserts expect, descending, with
            // ctrl-c on top and ctrl-a last.
            table.getRowSorter().toggleSortOrder(0);
            table.getRowSorter().toggleSortOrder(0);
            assertEquals("ctrl-c", table.getValueAt(0, 0));
            assertEquals("ctrl-a", table.getValueAt(2, 0));
        });
    }

    @Test
    void tableSortsDecimalNumbersByValue() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(new String[] {"Name", "Ratio"}, 0, 1);
            // The values are Doubles, not strings, and the expected order is by numeric value:
            // 1.25, 1.5, 10.0.
            model.setTableData(row("a", 1.5), row("b", 1.25), row("c", 10.0));
            IsmTable table = new IsmTable(model);

            table.getRowSorter().toggleSortOrder(1);
            assertEquals(1.25, table.getValueAt(0, 1));
            assertEquals(1.5, table.getValueAt(1, 1));
            assertEquals(10.0, table.getValueAt(2, 1));
        });
    }

    @Test
    void tableSortsTenDigitNumbersGivenAsText() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(new String[] {"Name", "Capacity"}, 0, 1);
            // Both values are above Integer.MAX_VALUE (2147483647). As text, "10737418240" sorts
            // first because '1' is less than '4', so the expected 4294967296 on top shows the
            // column is compared as long numbers.
            model.setTableData(row("a", "10737418240"), row("b", "4294967296"));
            IsmTable table = new IsmTable(model);

            table.getRowSorter().toggleSortOrder(1);
            assertEquals("4294967296", table.getValueAt(0, 1));
        });
    }

    @Test
    void tableShowsTheRowsOfAModelSetLater() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel first = new DefaultTableModel(new String[] {"Name", "IP"}, 0, 1);
            first.setTableData(row("ctrl-a", "10.1.1.1"), row("ctrl-b", "10.1.1.2"));
            IsmTable table = new IsmTable(first);
            DefaultTableModel second = new DefaultTableModel(new String[] {"Name", "IP"}, 0, 1);
            second.setTableData(row("ctrl-c", "10.1.1.3"));

            // The replaced model's two rows must be gone from the view, and only the single row of
            // the second model is counted.
            table.setModel(second);
            assertEquals(1, table.getRowCount());
            assertEquals("ctrl-c", table.getValueAt(0, 0));
        });
    }

    /**
     * Builds a two-column row with the name in column 0 and the value in column 1. The value is an
     * Object so the decimal test can pass Doubles.
     */
    private static TableRow row(String name, Object ip)
    {
        TableRow<String, String> row = new DefaultTableRow<String, String>(2, name, name);
        row.setValueAt(0, name);
        row.setValueAt(1, ip);
        return row;
    }

    @Test
    void ipAddressFieldAcceptsAGoodAddressAndRefusesABadOne() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            IPAddressField field = new IPAddressField();
            field.setIPText("192.168.1.20");
            assertTrue(field.isIPValid());
            assertEquals("192.168.1.20", field.getIPText());

            field.setIPText("300.1.1.1");
            // A first part of 300 is not rejected. It is clamped, so the text reads back with 223
            // in that place.
            assertEquals("223.1.1.1", field.getIPText(), "a first part above the class C range is held at 223");

            field.setIPText("10.x.1.1");
            // A non-digit part is left empty, which makes the whole address invalid.
            assertFalse(field.isIPValid(), "a letter is refused and leaves the part empty");
        });
    }

    @Test
    void ipAddressFieldHidesItsErrorPopupOnceTheErrorIsCleared() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("ip");
            IPAddressField field = new IPAddressField();
            frame.add(field);
            frame.setBounds(0, 0, 400, 200);
            // The frame must be visible, because a tooltip only counts as showing when it sits in
            // a window on screen.
            frame.setVisible(true);
            try
            {
                field.setErrorToolTip("bad address");
                // Setting the error text alone is not asserted; updateInformTask is called next,
                // and only after it is the popup expected.
                field.updateInformTask();
                assertTrue(tipShowing(Window.getWindows()), "the mouse on the field shows the error");

                field.setError(false);
                // The error flag is cleared before hideInform, and afterwards no showing tooltip
                // may remain in any window.
                field.hideInform();
                assertFalse(tipShowing(Window.getWindows()));
            }
            finally
            {
                // Disposing in finally closes the frame even when an assert fails, so no window is
                // left for later tests to scan.
                frame.dispose();
            }
        });
    }

    /**
     * Walks each window's component tree depth first and returns true at the first JToolTip that
     * is showing. An empty array, or a tree with no showing tooltip, gives false.
     */
    private static boolean tipShowing(Component[] components)
    {
        for (Component c : components)
        {
            if ((c instanceof JToolTip && c.isShowing())
                || (c instanceof Container && tipShowing(((Container) c).getComponents())))
            {
                return true;
            }
        }
        return false;
    }
}
