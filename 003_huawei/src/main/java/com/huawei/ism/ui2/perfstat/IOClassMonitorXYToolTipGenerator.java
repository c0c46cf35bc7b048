/*
 * Builds HTML tooltips for JFreeChart XY series on I/O class monitoring charts. For each hovered
 * point, generateLabelString looks up the series key in two places: the table model, for the label
 * columns, and the scale map, for a divisor. It then fills SMARTQOS_TOOLTIP with the label, the
 * scaled value, a second column value and the formatted x value. Only three localized series keys
 * get a tooltip.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.TableRow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Map;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

public class IOClassMonitorXYToolTipGenerator extends StandardXYToolTipGenerator
{
    private static final long serialVersionUID = -8699090139475515121L;

    /**
     * Placeholders: {0} label, {1} scaled value, {2} text after the value, {3} formatted x value;
     * the HTML tags let Swing render the line break.
     */
    private static final String SMARTQOS_TOOLTIP = "<html>{0}: {1} {2}<br> {3} </html>";

    /*smartqos*/
    private DefaultTableModel tableMode;

    /**
     * Transient, so default serialization skips it and readObject leaves it null on a deserialized
     * copy.
     */
    private transient Map<String, Double> currentScales;
    

    public IOClassMonitorXYToolTipGenerator(DateFormat xFormat, NumberFormat yFormat,
        DefaultTableModel tableMode, Map<String, Double> currentScales)
    {
        // The superclass keeps these formats, so createItemArray formats x with xFormat and y with
        // yFormat.
        super(SMARTQOS_TOOLTIP, xFormat, yFormat);

        this.tableMode = tableMode;
        this.currentScales = currentScales;
    }

    public String generateLabelString(XYDataset dataset, int series, int item)
    {
        String result = null;
        // Holds the series key, the formatted x value and the formatted y value as strings.
        Object[] items = createItemArray(dataset, series, item);
        String key = getSeriesKey(dataset, series);
        TableRow tableRow = tableMode.getTableRowBy(key);
        Object[] infos = getPerfStatItemInfos(tableRow);
        // Every series key needs a row in tableMode and an entry here; unboxing a missing entry
        // throws NullPointerException.
        double scale = currentScales.get(key);

        /*
         * Item info: { objectType, item text, dataType, unit }
         */
        Object[] allItems = new Object[4];

        // Any other series key leaves result null, so no tooltip is shown for that series.
        if (ResourceManager.getString("Throughput").equals(key) || ResourceManager.getString("BandWidth").equals(key)
                || ResourceManager.getString("AverageIOResponseTime").equals(key))
        {
            allItems[0] = infos[0];
            // The y value arrives as text from yFormat, so grouping commas are stripped before
            // parsing; for example "1,250" with scale 10 gives 1250 / 10 = 125.0.
            allItems[1] = Double.valueOf(items[2].toString().replaceAll(",", "")) / scale;
            allItems[2] = infos[1];
            allItems[3] = items[1];

            result = MessageFormat.format(SMARTQOS_TOOLTIP, allItems);
        }

        return result;
    }

    private Object[] getPerfStatItemInfos(TableRow tableRow)
    {
        // Columns 1, 2, 4 and 5 of the row; generateLabelString uses only the first two.
        return new Object[] {tableRow.getValueAt(1), tableRow.getValueAt(2), tableRow.getValueAt(4),
            tableRow.getValueAt(5)};
    }

    private String getSeriesKey(XYDataset dataset, int series)
    {
        return dataset.getSeriesKey(series).toString();
    }

    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof IOClassMonitorXYToolTipGenerator))
        {
            return false;
        }

        // Compares only superclass state, so two instances with different tables or scales are
        // equal when their formats match; hashCode follows the same rule.
        return super.equals(obj);
    }

    public int hashCode()
    {
        return super.hashCode();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
    }
}
