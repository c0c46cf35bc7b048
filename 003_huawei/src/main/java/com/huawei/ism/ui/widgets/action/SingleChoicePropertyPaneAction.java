/*
 * Limits a property-pane action to exactly one selected row. It is available only when the user
 * object list holds a single element and the parent's check also passes. getReason explains why it
 * is not available: a parent reason comes first, then too many selections, then no selection.
 */
package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.templets.PropertyPaneAction;

import java.util.List;

public abstract class SingleChoicePropertyPaneAction extends PropertyPaneAction
{
    private static final long serialVersionUID = 1L;

    public SingleChoicePropertyPaneAction()
    {

    }

    /**
     * @param deviceID deviceId
     */
    public SingleChoicePropertyPaneAction(String deviceID)
    {
        super(deviceID);
    }

    @Override
    protected boolean isAvailable()
    {
        List<Object> rowUserObject = getUserObject();
        if ((null != rowUserObject) && (rowUserObject.size() == 1))
        {
            return super.isAvailable();
        }
        else
        {
            return false;
        }
    }

    @Override
    public String getReason(List<Object> rowUserObject)
    {
        String reason = super.getReason(rowUserObject);
        if (null != reason)
        {
            return reason;
        }

        // A single row returns the null parent reason; more than one row gives the at-most-one
        // message; null or empty gives the no-selection message.
        if ((null != rowUserObject) && !rowUserObject.isEmpty())
        {
            if (rowUserObject.size() > 1)
            {
                return ResourceManager.getString("SELECT_ONE_OBJECT_AT_MOST");
            }

            return reason;
        }
        else
        {
            return ResourceManager.getString("NO_SELECT_OBJECT");
        }
    }
}
