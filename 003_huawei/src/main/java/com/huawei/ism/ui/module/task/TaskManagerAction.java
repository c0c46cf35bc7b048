/*
 * Opens the task manager dialog from a UI action through TaskManager.showDialog, which creates the
 * dialog on first use.
 */
package com.huawei.ism.ui.module.task;

import com.huawei.ism.ui.widgets.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * TaskManagerAction: 打开任务管理器对话框
 */
public class TaskManagerAction extends BaseAction
{

    // ~Static Variables
    // and Initialization
    // -------------------------------------------------------------

    /**
     * 
     * serialVersionUID
     * 
     */
    private static final long serialVersionUID = 1L;

    // ~ Methods
    // -------------------------------------------------------------------------------------------------

    /**
     * 
     * @param e e
     * @see com.huawei.ism.ui.widgets.action.BaseAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // showDialog reuses an open dialog, so repeated triggers show and centre the same window.
        TaskManager.getInstance().showDialog();

    }
}
