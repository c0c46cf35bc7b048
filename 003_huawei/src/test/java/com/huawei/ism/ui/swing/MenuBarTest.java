/*
 * Builds a MainFrame and an IsmMenuBar on the Swing thread after startClient and checks the menus
 * and items read from configuration. It then clicks Lock and waits for a LockedDialog owned by
 * that frame, after which the frame must report itself locked. AtomicReferences carry the frame
 * and the item out of the invokeAndWait lambdas, which cannot assign local variables.
 */
package com.huawei.ism.ui.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.common.Framework;
import com.huawei.ism.ui.UiTestSupport;
import com.huawei.ism.ui.forms.lockui.LockedDialog;
import com.huawei.ism.ui.forms.mainframe.MainFrame;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The menu bar is built from menu.xml with the actions of action.xml; its items run their actions.
 */
class MenuBarTest
{
    @Test
    void menuBarFromConfigurationRunsItsActions() throws Exception
    {
        UiTestSupport.startClient(null);
        AtomicReference<MainFrame> frame = new AtomicReference<MainFrame>();
        AtomicReference<JMenuItem> lockItem = new AtomicReference<JMenuItem>();
        SwingUtilities.invokeAndWait(() -> {
            frame.set(new MainFrame());
            // The frame is made the main frame before the menu bar is built; the check at the end
            // looks for a lock dialog owned by this same frame.
            Framework.getInstance().setMainFrame(frame.get());
            IsmMenuBar menuBar = new IsmMenuBar();
            assertEquals(2, menuBar.getMenuCount());
            JMenu system = menuBar.getMenu(0);
            assertEquals("System", system.getText());
            assertEquals("Help", menuBar.getMenu(1).getText());
            // Items 1 and 3 are checked; the labels match the English texts of the resources.
            assertEquals("Lock", system.getItem(1).getText());
            assertEquals("Exit", system.getItem(3).getText());
            lockItem.set(system.getItem(1));
        });
        // The click runs as its own event-thread task, so the test thread is free to poll for the
        // dialog it opens.
        SwingUtilities.invokeAndWait(() -> lockItem.get().doClick());
        LockedDialog locked = UiTestSupport.waitForWindow(LockedDialog.class, d -> d.getOwner() == frame.get());
        assertTrue(frame.get().isLock());
        SwingUtilities.invokeAndWait(() -> {
            locked.dispose();
            frame.get().dispose();
        });
    }
}
