/*
 * Each test calls startClient with its LAF style, checks which look and feel UIManager then holds,
 * and opens a 400 by 300 frame through showFrame. showFrame checks, under both styles, that the
 * frame is undecorated, uses ArmorRootPaneUI, and shows an ArmorTitleBarPane in its layered pane
 * above the content pane. The unify test also drags the frame with synthetic mouse events and
 * checks that it moved by the drag distance.
 */
package com.huawei.ism.ui.swing.plaf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.ui.UiTestSupport;
import com.huawei.ism.ui.swing.plaf.armor.ArmorLookAndFeel;
import com.huawei.ism.ui.swing.plaf.armor.ArmorRootPaneUI;
import com.huawei.ism.ui.swing.plaf.armor.ArmorTitleBarPane;
import com.huawei.ism.ui.swing.plaf.unify.UnifyLookAndFeel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Framework.loadLAF installs the unify look and feel by default and the armor one on request; a
 * frame then shows the armor title bar and moves when the bar is dragged.
 */
class LookAndFeelTest
{
    private JFrame frame;

    @AfterEach
    void dispose() throws Exception
    {
        // Disposes, on the event thread after each test, the frame that showFrame made.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void unifyIsDefaultAndDecoratesFrames() throws Exception
    {
        UiTestSupport.startClient(null);
        assertInstanceOf(UnifyLookAndFeel.class, UIManager.getLookAndFeel());
        showFrame();
        // The starting point is read once the frame shows, so the move is measured from where it
        // actually sits.
        Point before = frame.getLocationOnScreen();
        SwingUtilities.invokeAndWait(() -> {
            // Pressing at (40, 10) and dragging to (70, 30) moves the pointer 30 right and 20
            // down, so a frame at (100, 100) should end at (130, 120).
            drag(frame, 40, 10, 70, 30);
        });
        // The check runs in a later event-thread task, after the tasks that handled the three
        // mouse events.
        SwingUtilities.invokeAndWait(() -> assertEquals(new Point(before.x + 30, before.y + 20), frame.getLocation()));
    }

    @Test
    void armorDecoratesFrames() throws Exception
    {
        UiTestSupport.startClient("armor");
        assertInstanceOf(ArmorLookAndFeel.class, UIManager.getLookAndFeel());
        showFrame();
    }

    private void showFrame() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("title");
            frame.setBounds(100, 100, 400, 300);
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(frame.isUndecorated());
            assertInstanceOf(ArmorRootPaneUI.class, frame.getRootPane().getUI());
            Component titleBar = null;
            // Only direct children of the layered pane are searched, and the last
            // ArmorTitleBarPane found is kept.
            for (Component c : frame.getLayeredPane().getComponents())
            {
                if (c instanceof ArmorTitleBarPane)
                {
                    titleBar = c;
                }
            }
            assertTrue(null != titleBar && titleBar.isShowing() && titleBar.getHeight() > 0);
            // The content pane starting at or below the bar's height means the bar does not cover
            // the content.
            assertTrue(frame.getContentPane().getY() >= titleBar.getHeight());
        });
    }

    private static void drag(JFrame frame, int x, int y, int toX, int toY)
    {
        Point origin = frame.getLocation();
        // Each event carries the point in frame coordinates and, added to the frame's location, on
        // the screen.
        frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y,
            origin.x + x, origin.y + y, 1, false, MouseEvent.BUTTON1));
        frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, toX, toY,
            origin.x + toX, origin.y + toY, 1, false, MouseEvent.BUTTON1));
        // The release carries no modifier mask, since the button is up by then.
        frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_RELEASED, 0, 0, toX, toY,
            origin.x + toX, origin.y + toY, 1, false, MouseEvent.BUTTON1));
    }
}
