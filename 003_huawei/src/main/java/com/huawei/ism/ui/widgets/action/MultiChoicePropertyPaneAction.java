package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.templets.PropertyPaneAction;

import java.util.List;

/**
 * Base for property-pane actions that work on one or more selected rows; it adds a no-selection
 * rule on top of the parent's reason and availability checks.
 */
public abstract class MultiChoicePropertyPaneAction extends PropertyPaneAction
{
    private static final long serialVersionUID = 1L;

    public MultiChoicePropertyPaneAction()
    {

    }

    /**
     * @param deviceID deviceID
     */
    public MultiChoicePropertyPaneAction(String deviceID)
    {
        super(deviceID);
    }

    @Override
    public String getReason(List<Object> rowUserObject)
    {
        // The parent's reason takes priority; the selection check runs only when the parent
        // reports none.
        String reason = super.getReason(rowUserObject);
        if (null != reason)
        {
            return reason;
        }

        if ((null != rowUserObject) && !rowUserObject.isEmpty())
        {
            // Here reason is null, which means nothing prevents the action from running.
            return reason;
        }
        else
        {
            return ResourceManager.getString("NO_SELECT_OBJECT");
        }
    }

    @Override
    protected boolean isAvailable()
    {
        if (!super.isAvailable())
        {
            return false;
        }
        // An empty selection disables the action even when the parent would allow it.
        if (getUserObject().isEmpty())
        {
            return false;
        }
        return true;
    }
}
