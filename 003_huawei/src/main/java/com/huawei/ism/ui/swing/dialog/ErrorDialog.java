/*
 * Builds an error message dialog on top of InformationDialog, for either a Frame or a JDialog
 * owner. The protected constructors pass title, message and icon straight to the base class and
 * give the dialog a fixed component name, using ERR_DIALOG_IMAGE_ICON when no icon is given. The
 * public constructors take the title from the ERROR_DIALOG_TITLE resource. They then call
 * setErrorMessageContent with the message and a suggestion list or null, and that call runs only
 * after the whole constructor chain has finished.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;

/**
 * 错误对话框
 */
public class ErrorDialog extends InformationDialog
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 错误对话框
     * 
     * @param parent Frame
     * @param title String
     * @param newMessage String
     * @param newImageIcon String
     */
    protected ErrorDialog(Frame parent, String title, String newMessage,
    	String newImageIcon)
    {
        super(parent, title, newMessage, newImageIcon);
        this.setName("ISMV1R2_framework_uiComponent_ErrorDialog");
    }
    
    /**
     * 以JDialog为父窗口的错误对话框
     * 
     * @param parent JDialog
     * @param title String
     * @param newMessage String
     * @param newImageIcon String
     */
    protected ErrorDialog(JDialog parent, String title, String newMessage,
    	String newImageIcon)
    {
        super(parent, title, newMessage, newImageIcon);
        this.setName("ISMV1R2_framework_uiComponent_ErrorDialog");
    }
    
    protected ErrorDialog(Frame parent, String title, String newMessage)
    {
    	// Delegates to the four-argument constructor with the standard error icon, so the title
    	// still comes from the caller.
    	this(parent, title, newMessage, ERR_DIALOG_IMAGE_ICON);
    }
    
    protected ErrorDialog(JDialog parent, String title, String newMessage)
    {
        this(parent, title, newMessage, ERR_DIALOG_IMAGE_ICON);
    }
    
    public ErrorDialog(JDialog parent, String newMessage)
    {
    	this(parent, ResourceManager.getString("ERROR_DIALOG_TITLE"), newMessage, ERR_DIALOG_IMAGE_ICON);
    	
    	// There is no suggestion list in this form, so null is passed; the list-taking
    	// constructors below pass the caller's list, which may itself be null.
    	setErrorMessageContent(newMessage, null);
    }
    
    public ErrorDialog(Frame parent, String newMessage)
    {
    	this(parent, ResourceManager.getString("ERROR_DIALOG_TITLE"), newMessage, ERR_DIALOG_IMAGE_ICON);
    	
    	setErrorMessageContent(newMessage, null);
    }
    
    public ErrorDialog(Frame parent, String msg, List<String> suggestions)
    {
    	this(parent, ResourceManager.getString("ERROR_DIALOG_TITLE"), msg, ERR_DIALOG_IMAGE_ICON);
    	
    	setErrorMessageContent(msg, suggestions);
    }
    
    public ErrorDialog(JDialog parent, String message, List<String> suggestions)
    {
    	this(parent, ResourceManager.getString("ERROR_DIALOG_TITLE"),
                message, ERR_DIALOG_IMAGE_ICON);
    	
    	setErrorMessageContent(message, suggestions);
    }
}
