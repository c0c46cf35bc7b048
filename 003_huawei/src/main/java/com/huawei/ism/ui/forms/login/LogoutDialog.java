/*
 * Shows a modal confirmation before logout, with a warning text, a checkbox for saving device
 * information and confirm and cancel buttons. A caller builds the dialog, shows it, and reads
 * getValue and isSavingDeviceInfo once it closes. Because the dialog is modal, setVisible(true)
 * blocks until one of the dispose calls below runs. The buttons record 0 or 1 in choice before
 * disposing. Closing the window disposes without touching choice, which then keeps its initial
 * value. The checkbox state is fixed once, at construction, from the launcher's device count.
 */
package com.huawei.ism.ui.forms.login;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logout operation dialog
 */
public class LogoutDialog extends IsmDialog{

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(LogoutDialog.class);
    
    private JButton cancelButton;
    
    private JButton confirmButton;
    
    private JCheckBox saveDeviceInfoCbx = new JCheckBox();
    
    /**
     * Stays Integer.MAX_VALUE unless a button is pressed, so a dialog closed from the title bar
     * reports neither 0 nor 1.
     */
    private int choice = Integer.MAX_VALUE;
    
    public LogoutDialog(Frame parentDialog)
    {
        super(parentDialog);
        setName("ISMV1R2_framework_login_LogoutDialog");
        init();
    }

    /** {@inheritDoc}
     */
    public void processWindowEvent(WindowEvent windowEvent)
    {
        // The superclass is not called, so any WindowListener added to this dialog gets no events;
        // only opening and closing are acted on here.
        switch (windowEvent.getID())
        {
            case WindowEvent.WINDOW_OPENED:
                // Starting keyboard focus on cancel means a stray Space press on open cancels
                // rather than logs out.
                cancelButton.requestFocus();
                break;
        
            case WindowEvent.WINDOW_CLOSING:
                // Disposing here leaves choice untouched, so getValue still returns
                // Integer.MAX_VALUE after a window close.
                dispose();
                break;
        
            default:
                break;
        }
    }
    
    private void init()
    {
        confirmButton = UCD.createButton(ResourceManager.getString("COMMON.TXT.CONFIRM"), 'O');
        // An ActionListener fires for keyboard activation as well as clicks, despite the handler's
        // name.
        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent)
            {
                confirmButtonMouseClicked(actionEvent);
            }
        });
        
        cancelButton = UCD.createButton(ResourceManager.getString("CANCEL"), 'C');
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent)
            {
                cancelButtonMouseClicked(actionEvent);
            }
        });

        JComponent buttonBox = UCD.buildButtonBox(new JButton[][] { { confirmButton, cancelButton } });
        getSouthBox().add(buttonBox);
        getSouthBox().add(Box.createHorizontalGlue());

        JTextArea textArea = UCD.createTextArea(ResourceManager.getString("LOGOUT_ACTION_LOGOUT_WARNING_STRING"));
        textArea.setColumns(30);
        textArea.setRows(4);
        
        JPanel descPane = new JPanel(new BorderLayout());
        descPane.add(textArea, BorderLayout.CENTER);
        // Building this area also sets the checkbox's selected and enabled state from the current
        // device count.
        descPane.add(getSaveDeviceInfoArea(), BorderLayout.SOUTH);
        
        // set the padding
        descPane.setBorder(new EmptyBorder(12, 20, 12, 12));
        addContentPane(descPane);
        
        setTitle(ResourceManager.getString("LOGOUT_DIALOG_TITLE"));
        
        // This dialog shall not be resized
        setResizable(false);
        
        // Modal, so the caller's setVisible(true) returns only after a button handler or window
        // close calls dispose.
        setModal(true);
        
        // Packing first gives the dialog its final size, which the centring call needs.
        pack();
        SwingUtil.putScreenCenter(this);
    }

    /** Return confirmation choice
     * @return choice, return 0(confirm) choice when confirm operation<br>
     *                 return 1(cancel) choice when cancel operation 
     */
    public int getValue()
    {
        // One of 0 (confirmed), 1 (cancelled) or Integer.MAX_VALUE (closed another way).
        return choice;
    }

    private Box getSaveDeviceInfoArea()
    {
        saveDeviceInfoCbx.setText(ResourceManager.getString("LOGOUT_ACTION_SAVE_DEVICE_INFO"));
        saveDeviceInfoCbx.setOpaque(false);
        Box box = Box.createHorizontalBox();
        box.add(saveDeviceInfoCbx);
        box.add(Box.createHorizontalGlue());
        
        // If there are no devices on the current client, then IsmClient not be saved.
        if (LauncherManager.getInstance().getDeviceSize() == 0)
        {
            // With zero devices the box is cleared and locked, so isSavingDeviceInfo is false.
            // Otherwise it starts checked and the user may clear it.
            saveDeviceInfoCbx.setSelected(false);
            saveDeviceInfoCbx.setEnabled(false);
        }else{
            saveDeviceInfoCbx.setSelected(true);
            saveDeviceInfoCbx.setEnabled(true);
        }
        return box;
    }

    /** Verify that the isCheck Save the registration device information to the client.
     * @return boolean value, return true when saving device information.<br>
     *                        return false when not saving device information.
     */
    public boolean isSavingDeviceInfo()
    {
        // Meant to be read after the modal dialog returns; the checkbox keeps its state after
        // dispose.
        return saveDeviceInfoCbx.isSelected();
    }
    
    // cancel operation
    protected void cancelButtonMouseClicked(final ActionEvent evt)
    {
        // choice must be set before dispose, because dispose releases the blocked setVisible call
        // and the caller may read getValue straight away.
        choice = 1;
        dispose();
    }
    
    // confirm operation
    protected void confirmButtonMouseClicked(final ActionEvent evt)
    {
        if(LOGGER.isInfoEnabled())
        {
            // Logs the value before the assignment below, so this normally reports
            // Integer.MAX_VALUE.
            LOGGER.info("confirm button clicked. choice is " + choice);
        }
        
        choice = 0;
        
        dispose();
    }
}
