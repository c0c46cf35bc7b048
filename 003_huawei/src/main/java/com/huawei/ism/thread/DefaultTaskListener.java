/*
 * Default TaskListener that turns task events into dialogs: taskRunning opens one ProgressDialog,
 * and taskCompleted or taskFailed close it and show an information or error dialog. Dialog work in
 * every callback but taskInterrupted is queued on the Swing event thread with invokeLater, so the
 * listener may be called from pool threads. The progress dialog and the parent container are
 * fields shared by these callbacks, and dialogs are only created when the parent is a Frame or
 * JDialog.
 */
package com.huawei.ism.thread;

import com.huawei.ism.common.Framework;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.swing.dialog.ErrorDialog;
import com.huawei.ism.ui.swing.dialog.InformationDialog;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 各业务线程任务执行信息的默认处理类，如果要扩展功能可以继承此类，然后在扩展方法添加调用父类方法，扩展自己的功能.
 */
public class DefaultTaskListener implements TaskListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultTaskListener.class);

    private ProgressDialog progressDialog = null;

    // 业务的父类dialog
    private Container parentDialog = null;

    public DefaultTaskListener()
    {
    }

    public DefaultTaskListener(Container dialog)
    {
        this.parentDialog = dialog;
    }

    @Override
    public void taskCompleted(final Object result)
    {
    	// The result argument is not used; only the progress dialog is closed and a generic
    	// information dialog shown.
    	SwingUtilities.invokeLater(new Runnable()
		{
            
            @Override
            public void run()
            {
            	closeProgressDialog();
                
                InformationDialog dialog = getInformationDialog(parentDialog);
                // A null parent, or one that is neither Frame nor JDialog, yields no dialog and
                // only logs an error; taskRunning fills in a null parent, so calling taskCompleted
                // without it hits this case.
                if (dialog == null)
                {
                    LOGGER.error("get information Dialog failed. ");
                    return;
                }
                dialog.setVisible(true);
            }
		});
    }

    @Override
    public void taskFailed(final Object result, final Throwable exception)
    {
    	SwingUtilities.invokeLater(new Runnable()
		{
            
            @Override
            public void run()
            {
            	closeProgressDialog();
                
                String message = getErrorMessage(exception);
                ErrorDialog errorDialog = getErrorDialog(parentDialog, message);
                if (errorDialog != null)
                {
                    errorDialog.setVisible(true);
                }
            }
		});

        // Logging happens right away on the calling thread, before the queued dialog work runs.
        LOGGER.error(exception.getMessage(), exception);
    }

    @Override
    public void taskRunning(int progress)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Only the first call creates a dialog; later calls do nothing while the field is
                // set, and the progress value is not used.
                if (null == progressDialog)
                {
                    if (null == parentDialog)
                    {
                        // A listener built without a parent falls back to the main frame and keeps
                        // it for later dialogs.
                        parentDialog = Framework.getInstance().getMainFrame();
                    }
                    progressDialog = getProgressDialog(parentDialog);
                    if (null != progressDialog)
                    {
                        progressDialog.setVisible(true);
                        progressDialog.toFront();
                    }
                }
            }
        });
    }

    private ProgressDialog getProgressDialog(Container container)
    {
        // All three factories follow one rule: a Frame or JDialog parent picks the matching
        // constructor, and anything else, null included, gives null.
        if (container instanceof Frame)
        {
            return new ProgressDialog((Frame) container);
        }
        else if (container instanceof JDialog)
        {
            return new ProgressDialog((JDialog) container);
        }
        else
        {
            return null;
        }
    }

    private ErrorDialog getErrorDialog(Container container, String errorMessage)
    {
        if (container instanceof Frame)
        {
            return new ErrorDialog((Frame) container, errorMessage);
        }
        else if (container instanceof JDialog)
        {
            return new ErrorDialog((JDialog) container, errorMessage);
        }
        else
        {
            return null;
        }
    }

    private InformationDialog getInformationDialog(Container container)
    {
        if (container instanceof Frame)
        {
            return new InformationDialog((Frame) container);
        }
        else if (container instanceof JDialog)
        {
            return new InformationDialog((JDialog) container);
        }
        else
        {
            return null;
        }
    }

    /**
     * 关闭进度条对话框.
     */
    protected void closeProgressDialog()
    {
        if (null != progressDialog)
        {
            // The field keeps its reference after dispose, so a later taskRunning on this listener
            // does not create a new dialog.
            progressDialog.dispose();
        }
    }

    /**
     * 获取错误对话框显示的错误消息.
     * 
     * @param exception
     *            Throwable
     */
    protected String getErrorMessage(Throwable exception)
    {
        String message;
        // IsmException supplies its own error text; other throwables give getMessage, which may be
        // null.
        if (exception instanceof IsmException)
        {
            IsmException baseExc = (IsmException) exception;
            message = baseExc.getErrorMessage();
        }
        else
        {
            message = exception.getMessage();
        }
        return message;
    }

    /**
     * 任务执行中断.
     * 
     * @param message
     *            String
     */
    @Override
    public void taskInterrupted(String message)
    {
        // Unlike the other callbacks this runs directly on the calling thread, not through
        // invokeLater.
        closeProgressDialog();

        LOGGER.error("Task Interrupted:" + message);
    }

    /**
     * 设置进度条对话框.
     * 
     * @param progressDialog
     *            设置 progressDialog.
     */
    public void setProgressDialog(ProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }

    /**
     * 拿到进度条对话框.
     */
    public ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }

    public void setParentDialog(Container parentDialog)
    {
        this.parentDialog = parentDialog;
    }

    public Container getParentDialog()
    {
        return parentDialog;
    }
}
