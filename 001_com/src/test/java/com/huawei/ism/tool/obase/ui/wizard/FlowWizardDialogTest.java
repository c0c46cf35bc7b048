/*
 * Builds a FlowWizardDialog from flow XML on the Swing event thread, shows it modally from a later
 * event, and steps through its two pages by finding and clicking navigation buttons, checking
 * title, page label and which buttons show at each step. Completing must call the listener's
 * onComplete and dispose the dialog. LabelCard and its two subclasses are the test flow's pages,
 * each showing one fixed label.
 */
package com.huawei.ism.tool.obase.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.obase.TestWork;
import com.huawei.ism.tool.obase.flow.FlowFactory;
import com.huawei.ism.tool.obase.flow.IFlowListener;
import com.huawei.ism.tool.obase.flow.IStep;
import com.huawei.ism.tool.obase.utils.ApplicationContext;

import java.awt.Component;
import java.awt.Container;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A two-step flow read from flow XML is shown in the wizard dialog and stepped through with its
 * navigation buttons.
 */
class FlowWizardDialogTest {
    /**
     * The framework starts first, then the application context; the dialog is only built after
     * both.
     */
    @BeforeAll
    static void startClient() {
        TestWork.start();
        // the host's start-up: language, look-and-feel resources and the tool's UI delegates
        ApplicationContext.getInstance().init();
    }

    @Test
    void wizardStepsThroughTheFlowAndClosesOnComplete() throws Exception {
        FlowFactory factory = new FlowFactory("flow/wizard_def.xml", "flow/wizard_flow.xml",
            getClass().getClassLoader());
        // A one-element array lets the event-thread lambda hand the dialog back to the test
        // thread.
        FlowWizardDialog[] holder = new FlowWizardDialog[1];
        AtomicBoolean completed = new AtomicBoolean();
        SwingUtilities.invokeAndWait(() -> {
            try {
                holder[0] = new FlowWizardDialog(null, Locale.ENGLISH, factory);
            } catch (Exception e) {
                // The Runnable cannot throw the checked exception, so it is wrapped; invokeAndWait
                // then reports it to the test.
                throw new IllegalStateException(e);
            }
            holder[0].addFlowListener(new IFlowListener() {
                @Override
                public void onExit(IStep step) {
                }

                @Override
                public boolean onComplete() {
                    // Sets the flag checked after the Complete click, and returns true.
                    completed.set(true);
                    return true;
                }

                @Override
                public void onStart() {
                }

                @Override
                public String getListenerName() {
                    return "test";
                }
            });
        });
        FlowWizardDialog dialog = holder[0];
        // setVisible blocks in the modal loop until the wizard closes
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        // setVisible runs later on the event thread, so the test polls up to about five seconds
        // for the dialog to show.
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(dialog.isShowing());
        // The title carries the page count and then the page number and name after two spaces:
        // "2-1" is page one of two.
        assertEquals("Setup Wizard  2-1:Choose", dialog.getTitle());
        assertTrue(shows(dialog, "choose page"));
        // The first page shows no Previous button, and the search counts only showing buttons, so
        // it finds none.
        assertEquals(null, button(dialog, FlowWizardDialog.Navigation.Previous));

        click(dialog, FlowWizardDialog.Navigation.Next);
        assertEquals("Setup Wizard  2-2:Confirm", dialog.getTitle());
        assertTrue(shows(dialog, "confirm page"));
        // Likewise the last page shows no Next button.
        assertEquals(null, button(dialog, FlowWizardDialog.Navigation.Next));

        // Going back restores page one's title; the test then moves forward again so Complete is
        // clicked from the last page.
        click(dialog, FlowWizardDialog.Navigation.Previous);
        assertEquals("Setup Wizard  2-1:Choose", dialog.getTitle());
        click(dialog, FlowWizardDialog.Navigation.Next);
        click(dialog, FlowWizardDialog.Navigation.Complete);
        assertTrue(completed.get());
        assertFalse(dialog.isDisplayable());
    }

    private static void click(FlowWizardDialog dialog, FlowWizardDialog.Navigation navigation) throws Exception {
        // doClick runs on the event thread and the test waits for it, so the checks that follow
        // see the new page.
        SwingUtilities.invokeAndWait(() -> button(dialog, navigation).doClick());
    }

    /**
     * Depth-first search through nested containers; the first showing match wins, and null means
     * none.
     */
    private static JButton button(Container container, FlowWizardDialog.Navigation navigation) {
        for (Component c : container.getComponents()) {
            // the label carries the mnemonic after it, as in "Next(N)"
            if (c instanceof JButton && String.valueOf(((JButton) c).getText()).startsWith(navigation.toString())
                && c.isShowing()) {
                return (JButton) c;
            }
            if (c instanceof Container) {
                JButton found = button((Container) c, navigation);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The label text must match exactly and the label must be showing, so a label on a hidden page
     * does not count.
     */
    private static boolean shows(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel && text.equals(((JLabel) c).getText()) && c.isShowing()) {
                return true;
            }
            if (c instanceof Container && shows((Container) c, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A wizard page that shows one label.
     */
    public abstract static class LabelCard extends FlowWizardCard {
        private final String text;

        LabelCard(String text) {
            this.text = text;
        }

        /**
         * Each call builds a new layout holding only this page's label.
         */
        @Override
        protected FlowWizardCardLayout getLayout() {
            FlowWizardCardLayout layout = new FlowWizardCardLayout() {
                private static final long serialVersionUID = 1L;
            };
            layout.add(new JLabel(text));
            return layout;
        }

        /**
         * init, ending and flowExiting all return true and do nothing else.
         */
        @Override
        protected boolean init() {
            return true;
        }

        @Override
        public boolean ending() {
            return true;
        }

        @Override
        public boolean flowExiting() {
            return true;
        }
    }

    /**
     * First page of the test flow.
     */
    public static class ChooseCard extends LabelCard {
        public ChooseCard() {
            super("choose page");
        }
    }

    /**
     * Last page of the test flow.
     */
    public static class ConfirmCard extends LabelCard {
        public ConfirmCard() {
            super("confirm page");
        }
    }
}
