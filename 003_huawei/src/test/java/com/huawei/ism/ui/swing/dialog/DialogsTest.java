/*
 * Opens one visible JFrame for the whole class on the Swing thread, as the parent of every dialog,
 * and disposes it after all tests. Buttons are pressed with doClick and the answers read back. The
 * information and warning dialogs report a value of 0 or 1, ConfirmDialog.showDialog returns a
 * Boolean, and TextInputDialog gives a close value and the typed text.
 */
package com.huawei.ism.ui.swing.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.UiTestSupport;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DialogUtils' information, warning and text input dialogs and the confirm dialog report the
 * button pressed; the text input dialog refuses an empty entry.
 */
class DialogsTest
{
    /**
     * Static, so the static BeforeAll and AfterAll methods can set and dispose it; every test
     * shares it.
     */
    private static JFrame frame;

    @BeforeAll
    static void start() throws Exception
    {
        UiTestSupport.startClient(null);
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("main");
            frame.setBounds(50, 50, 500, 400);
            frame.setVisible(true);
        });
    }

    @AfterAll
    static void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void informationAndWarningDialogsGiveTheButtonPressed() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            InformationDialog info = DialogUtils.createShowinfoDialog(frame, "Saved.");
            info.getCancelButton().doClick();
            // Pressing the information dialog's cancel button gives 1.
            assertEquals(1, info.getValue());

            WarningDialog warning = DialogUtils.createWarningDialog(frame, "Delete the LUN?");
            // Unattended (JUnit) runs answer yes without showing the dialog.
            assertEquals(0, warning.getValue());
            // Pressing cancel turns the warning's value from 0 to 1.
            warning.getCannelButton().doClick();
            assertEquals(1, warning.getValue());
        });
    }

    @Test
    void confirmDialogReturnsWhetherConfirmWasPressed() throws Exception
    {
        assertTrue(answerConfirm("COMMON.TXT.CONFIRM"));
        assertFalse(answerConfirm("COMMON.TXT.CANCEL"));
    }

    private static boolean answerConfirm(String buttonKey) throws Exception
    {
        // showDialog returns only the answer of a pressed button, so it runs on the common pool
        // through supplyAsync; on the test thread nothing would be left to press the button.
        CompletableFuture<Boolean> answer = CompletableFuture.supplyAsync(() -> ConfirmDialog.showDialog(frame,
            ConfirmDialog.Level.INFO, "Start the task.", "The task runs in the background.", "Wait for it."));
        ConfirmDialog dialog = UiTestSupport.waitForWindow(ConfirmDialog.class, d -> true);
        // The button is found by its resource text for the key; findButton gives null for a text
        // it cannot find, and doClick would then fail inside the event-thread task.
        SwingUtilities.invokeAndWait(() -> UiTestSupport.findButton(dialog, ResourceManager.getString(buttonKey)).doClick());
        // The five-second limit ends the test if the press never lets showDialog return.
        return answer.get(5, TimeUnit.SECONDS);
    }

    @Test
    void textInputDialogReturnsTheTextAndRefusesAnEmptyEntry() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // A JDialog owned by the frame is the parent of both input dialogs and is disposed at
            // the end.
            JDialog parent = new JDialog(frame);
            TextInputDialog empty = DialogUtils.createTextInputDialog(parent);
            empty.getConfirmButton().doClick();
            assertTrue(empty.isDisplayable(), "an empty entry keeps the dialog open");

            TextInputDialog typed = DialogUtils.createTextInputDialog(parent);
            // The first field that needs validation is the entry field.
            typed.getNeedValidateTextField().get(0).setText("pool01");
            typed.getConfirmButton().doClick();
            // A confirm with text disposes the dialog, unlike the empty confirm above.
            assertFalse(typed.isDisplayable());
            assertEquals(JOptionPane.YES_OPTION, typed.getCloseEventValue());
            assertEquals("pool01", typed.getInputText());
            parent.dispose();
        });
    }
}
