package com.huawei.ism.ui.forms.mainframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Refreshes the task button tooltip with live counts each time the pointer enters, so it is never
 * stale by more than one hover.
 */
class TaskIsmBtnMousListner extends MouseAdapter
{
    private StatusPanel statusPanel;

    /**
     * @param statusPanel
     */
    public TaskIsmBtnMousListner(StatusPanel statusPanel)
    {
        this.statusPanel = statusPanel;
    }

    /**
     * @return the statusPanel
     */
    public StatusPanel getStatusPanel()
    {
        return statusPanel;
    }

    /**
     * @param statusPanel
     *            the statusPanel to set
     */
    public void setStatusPanel(StatusPanel statusPanel)
    {
        this.statusPanel = statusPanel;
    }

    /**
     * Refresh the task button tooltip with the current task status.
     * 
     * @param e
     */
    @Override
    public void mouseEntered(MouseEvent e)
    {
        // Requires a non-null statusPanel; a null set through setStatusPanel makes this throw.
        String toolTip = statusPanel.getTaskStatus();
        statusPanel.getTaskIsmButton().setToolTipText(toolTip);

    }
}
