/*
 * Forwards a button press to the action that the selected device's launcher registers under
 * delegateActionID. isAvailable enables it only for a single selected row whose launcher has that
 * action, and getReason gives the message shown when the selection does not fit.
 * DevicesPropertyPane builds its properties, reset and power-off buttons from this class, changing
 * only the label and the ID.
 */
package com.huawei.ism.ui.widgets.propertypane;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.templets.PropertyPaneAction;
import com.huawei.ism.ui.widgets.action.BaseAction;

import java.util.List;

public class SingelDevicePropertyPaneAction extends PropertyPaneAction
{

    private static final long serialVersionUID = -1386414111758067103L;
    
    /**
     * 该SingelDevicePropertyPaneAction要委托实际工作的Action的ID 
     */
    private String             delegateActionID = null;
    /**
     * actionName becomes the button label; delegateActionID selects which launcher action runs.
     */
    public SingelDevicePropertyPaneAction(String actionName, String delegateActionID)
    {
        setName(actionName);
        this.delegateActionID = delegateActionID;
    }
    
    /**
     * action处理函数
     * @param rowUserObject 选中行的用户对象
     */
    @Override
    public void actionPerformed(List<Object> rowUserObject)
    {
        // 如果没有选中任何设备则直接返回
        if(rowUserObject.size() < 1)
        {
            return;
        }

        // Note:一次最多只能选中1台设备
        String deviceID = (String)rowUserObject.get(0);
        // Only the first selected ID is used, and the delegate runs with a null argument.
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        BaseAction<?> resetDeviceAction = launcher.getAction(delegateActionID);
        resetDeviceAction.actionPerformed(null);
    }
    
    @Override
    protected boolean isAvailable()
    {
        @SuppressWarnings("unchecked")
        List<Object> rowUserObject = getUserObject();
        // 如果没有选中任何设备则直接返回false
        if (rowUserObject != null && rowUserObject.size() == 1)
        {
            String deviceID = (String) rowUserObject.get(0);
            Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
            // Both the launcher and the delegate action must exist; a missing launcher for the ID
            // disables the button.
            if (null != launcher && null != launcher.getAction(delegateActionID))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected MenuInfo getMenuInfo()
    {
        return new MenuInfo(true);
    }

    @Override
    public String getReason(List<Object> rowUserObject)
    {

        // The base reason comes first; then an empty or null selection gives NO_SELECT_OBJECT,
        // more than one row gives SELECT_ONE_OBJECT_AT_MOST, and exactly one gives null.
        String reason = super.getReason(rowUserObject);
        if (reason != null)
            return reason;

        if (null != rowUserObject && !rowUserObject.isEmpty())
        {
            if (rowUserObject.size() > 1)
            {
                return ResourceManager.getString("SELECT_ONE_OBJECT_AT_MOST");
            }
            return null;
        }
        else
        {
            return ResourceManager.getString("NO_SELECT_OBJECT");
        }
    }
}
