/*
 * Turns selection changes in the main tree into EventStatPane count requests: a node with a device
 * ID narrows counting to that device, and any other IsmTreeNode switches back to counting all
 * devices.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.ui.forms.mainframe.MainPaneTree;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 设备选择变化事件的监听器
 */
public class EventStatTreeSelectionListener implements TreeSelectionListener
{

    private EventStatPane eventStat = null;

    /**
     * 构造器
     * 
     * @param eventStat
     *            EventStatPane
     */
    public EventStatTreeSelectionListener(EventStatPane eventStat)
    {
        this.eventStat = eventStat;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event
     * .TreeSelectionEvent)
     */
    @Override
    public void valueChanged(TreeSelectionEvent treeSelectionEvent)
    {
        // 选择对象已经改变
        MainPaneTree tree = (MainPaneTree) treeSelectionEvent.getSource();
        // The event source is cast to MainPaneTree, so registering this listener on any other
        // component type throws ClassCastException.
        TreePath selectionPath = tree.getSelectionPath();
        if (selectionPath == null)
        {
            // A cleared selection changes nothing, so the last counts stay on display.
            return;
        }

        Object obj = selectionPath.getLastPathComponent();
        if (obj instanceof IsmTreeNode)
        {
            IsmTreeNode selectionNode = (IsmTreeNode) obj;
            String deviceID = selectionNode.getDeviceID();
            if (null != deviceID)
            {
                eventStat.countEvents(deviceID);
            }
            else
            {
                eventStat.countAllEvents();
            }
        }
    }

}
