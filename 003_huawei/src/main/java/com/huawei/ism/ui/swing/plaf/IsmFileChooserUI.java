package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.UCD;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * UI of Ism file chooser.
 * 
 * @see javax.swing.plaf.metal
 */
public class IsmFileChooserUI extends MetalFileChooserUI
{
    /**
     * Action of approve selection
     */
    private BasicFileChooserUI.ApproveSelectionAction approveAction = new IsmApproveSelectionAction();

    /**
     * Operation when approving a selection.
     * 
     */
    protected class IsmApproveSelectionAction extends BasicFileChooserUI.ApproveSelectionAction
    {
        private static final long serialVersionUID = 5288109023785936152L;

        /**
         * Modify the approve button when selecting a folder.
         * 
         * @see javax.swing.plaf.basic.BasicFileChooserUI.ApproveSelectionAction#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            super.actionPerformed(e);

            // Restore the approve button of the save dialog.
            JFileChooser fc = getFileChooser();
            // After a directory is opened, a save dialog gets its normal approve button label
            // back.
            if (fc.getDialogType() == JFileChooser.SAVE_DIALOG)
            {
                updateApproveButton(false);
            }
        }
    }

    /**
     * File chooser constructor.
     * 
     * @param filechooser file chooser
     */
    public IsmFileChooserUI(JFileChooser filechooser)
    {
        super(filechooser);

        // Add the ancestor listener.
        filechooser.addAncestorListener(new AncestorListener()
        {
            /**
             * Listen to ancestor added event.
             * 
             * @param event ancestor highlight event
             * @see javax.swing.event.AncestorListener#ancestorAdded(javax.swing.event.AncestorEvent)
             */
            public void ancestorAdded(AncestorEvent event)
            {
                // Runs each time the chooser is added to a window, since the dialog and its root
                // pane exist only from then on.
                setDefaultButton();

                // Set the button hot key.
                setButtonMnemonic();
            }

            /**
             * Listen to ancestor moved event.
             * 
             * @param event ancestor highlight event
             * @see javax.swing.event.AncestorListener#ancestorMoved(javax.swing.event.AncestorEvent)
             */
            public void ancestorMoved(AncestorEvent event)
            {

            }

            /**
             * Listen to ancestor removed event.
             * 
             * @param event ancestor highlight event
             * @see javax.swing.event.AncestorListener#ancestorRemoved(javax.swing.event.AncestorEvent)
             */
            public void ancestorRemoved(AncestorEvent event)
            {

            }
        });
    }

    /**
     * Returns a new UI delegate for the specified component.
     * 
     * @param partialUIDelegate the file chooser
     * @return <code>ComponentUI</code> the component
     */
    @SuppressWarnings("static-method")
    public static ComponentUI createUI(JComponent partialUIDelegate)
    {
        // Assumes the component passed in is a JFileChooser.
        JFileChooser c = CommonUtil.convertObject(partialUIDelegate, JFileChooser.class);
        return new IsmFileChooserUI(c);
    }

    /**
     * Set selected status.
     * <p>
     * If file/folder item is selected, button will change.
     * </p>
     * 
     * @param selected boolean
     * @see javax.swing.plaf.basic.BasicFileChooserUI#setDirectorySelected
     */
    @Override
    protected void setDirectorySelected(boolean selected)
    {
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)
        {
            // In the unify style the folder "open" label comes from the resource bundle, set
            // before the superclass uses it.
            directoryOpenButtonText = ResourceManager.getString("ALARM_BUZZER_BUTTON_OPEN");
        }
        super.setDirectorySelected(selected);
        // Runs after the superclass so this text, tooltip and mnemonic are the ones that stay on
        // the button.
        updateApproveButton(selected);
    }

    /**
     * Change the approve button and set the default button.
     * 
     * @param selected boolean
     * @see IsmFileChooserUI#setDirectorySelected
     * @see IsmFileChooserUI.IsmApproveSelectionAction#actionPerformed
     */
    protected void updateApproveButton(boolean selected)
    {
        JFileChooser fc = getFileChooser();
        JButton approveButton = getApproveButton(fc);

        if (selected)
        {
            if (null != approveButton)
            {
                approveButton.setText(directoryOpenButtonText);
                approveButton.setToolTipText(directoryOpenButtonToolTipText);
                approveButton.setMnemonic(directoryOpenButtonMnemonic);
            }
        }
        else
        {
            if (null != approveButton)
            {
                approveButton.setText(getApproveButtonText(fc));
                approveButton.setToolTipText(getApproveButtonToolTipText(fc));
                approveButton.setMnemonic(getApproveButtonMnemonic(fc));
            }
        }

        // Makes the approve button the dialog's default again after its text changes.
        setDefaultButton();

        if (null != approveButton && null != approveButton.getText())
        {
            UCD.formatMnemonicDisplay(approveButton);
        }
    }

    /**
     * Returns this class's approve action instead of the superclass one.
     */
    public Action getApproveSelectionAction()
    {
        return approveAction;
    }

    @Override
    protected FilterComboBoxModel createFilterComboBoxModel()
    {
        return new FilterComboBoxModel()
        {

            /**
             * long serialVersionUID.
             */
            private static final long serialVersionUID = 1L;

            /**
             * Sets the selected filter directly on the file chooser.
             * 
             * @param filter -
             *            the <code>FileFilter</code> to set
             * @throws ClassCastException if <code>filter</code> is not of the type
             *             <code>FileFilter</code>
             */
            public void setSelectedItem(Object filter)
            {
                // A null selection is ignored and the current filter stays.
                if (filter != null)
                {
                    getFileChooser().setFileFilter((FileFilter)filter);
                    // Index range -1, -1 tells listeners the contents changed without naming a
                    // range.
                    fireContentsChanged(this, -1, -1);
                }
            }
        };
    }

    /**
     * Get all buttons belong to input component.
     * <p/>
     * Don't contains the input exclude component.
     * 
     * @param component component
     * @param exclude exclude component
     * @return List the all buttons belong to component
     */
    private static List<JButton> getButtons(JComponent component, JComponent exclude)
    {
        List<JButton> buttonList = new ArrayList<JButton>(0);
        int size = component.getComponentCount();
        // Walks the component tree and collects only childless JButtons; the excluded component
        // and everything under it is skipped.
        if (0 < size)
        {
            Component[] components = component.getComponents();
            for (Component child : components)
            {
                if (null != exclude && child.equals(exclude))
                {
                    continue;
                }

                if (child instanceof JComponent)
                {
                    buttonList.addAll(getButtons((JComponent)child, exclude));
                }
            }
        }
        else
        {
            if (null != exclude && component.equals(exclude))
            {
                return buttonList;
            }
            else if (component instanceof JButton)
            {
                buttonList.add((JButton)component);
                return buttonList;
            }
        }
        return buttonList;
    }

    /**
     * Set the button hot key.
     * 
     * @see javax.swing.AbstractButton#setMnemonic
     */
    protected void setButtonMnemonic()
    {
        List<JButton> buttonList = IsmFileChooserUI.getButtons(getButtonPanel(), null);
        for (Component component : buttonList)
        {
            // Every entry is a JButton already; this check is redundant.
            if (!(component instanceof JButton))
            {
                continue;
            }
            JButton jbutton = null;
            String buttonText = null;
            jbutton = (JButton)component;
            buttonText = jbutton.getText();
            if (null != buttonText)
            {
                // Buttons are matched by their visible text, so two buttons with the same text get
                // the same mnemonic.
                if (buttonText.equals(saveButtonText))
                {
                    jbutton.setMnemonic(saveButtonMnemonic);
                }
                else if (buttonText.equals(openButtonText))
                {
                    jbutton.setMnemonic(openButtonMnemonic);
                }
                else if (buttonText.equals(cancelButtonText))
                {
                    jbutton.setMnemonic(cancelButtonMnemonic);
                }
                else if (buttonText.equals(updateButtonText))
                {
                    jbutton.setMnemonic(updateButtonMnemonic);
                }
                else if (buttonText.equals(helpButtonText))
                {
                    jbutton.setMnemonic(helpButtonMnemonic);
                }
                else if (buttonText.equals(directoryOpenButtonText))
                {
                    jbutton.setMnemonic(directoryOpenButtonMnemonic);
                }
                // Runs for every button that has text, even one that matched none of the known
                // labels.
                UCD.formatMnemonicDisplay(jbutton);
            }
        }
    }

    /**
     * Set the default button.
     * 
     * @see javax.swing.JRootPane#setDefaultButton
     */
    protected void setDefaultButton()
    {
        JButton approveButton = getApproveButton(getFileChooser());
        if (null != approveButton)
        {
            // Only a JDialog window ancestor gets the approve button as its default button.
            Component window = SwingUtilities.getWindowAncestor(getFileChooser());
            JDialog jdialog = window instanceof JDialog ? (JDialog)window : null;
            if (null != jdialog)
            {
                jdialog.getRootPane().setDefaultButton(approveButton);
            }
        }
    }

    /**
     * Get the approve button.
     * 
     * @param fc fileChooser
     * @return the approve button
     */
    @Override
    public JButton getApproveButton(JFileChooser fc)
    {
        return super.getApproveButton(fc);
    }

    /**
     * Whether selected a folder or not.
     * 
     * @return if selected folder, return true.
     */
    public boolean isDirectorySelected()
    {
        return super.isDirectorySelected();
    }
}
