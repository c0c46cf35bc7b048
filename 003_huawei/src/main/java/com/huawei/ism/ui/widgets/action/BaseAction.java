package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.entity.Type;
import com.huawei.ism.util.LicenseUtils;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class define base action <bt> all action need implement this class
 * 
 * @param <U> user object class, like grid
 */
public abstract class BaseAction<U> extends AbstractAction
{

    /**
     * DisbledAction
     */
    public static class DisabledAction extends BaseAction<Object>
    {
        private static final long serialVersionUID = 1L;

        /**
         * Calls update() at once, so this action starts disabled: it has no device ID and
         * isAvailable() is always false.
         */
        public DisabledAction()
        {
            this.update();
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {

        }

        @Override
        protected boolean isAvailable()
        {
            return false;
        }

    }

    /**
     * The ActionType of BaseAction
     */
    protected enum ActionType
    {
        /**
         * non assigned
         */
        NON_ASSIGN,
        /**
         * Create Or Add
         */
        CREATE_OR_ADD,
        /**
         * other
         */
        OTHER;
    }

    /**
     * Logger for BaseAction
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseAction.class);

    /**
     * Constant String: DisabledIcon.
     */
    public static final String DISABLED_ICON = "DisabledIcon";

    /**
     * Constant String: action-id
     */
    public static final String ACTION_ID = "action-id";

    private static final long serialVersionUID = 11L;

    /**
     * The action UI type. may be null.
     */
    private User.Level userType = null;

    /**
     * The UserObject which action attach to.
     */
    private U userObject;

    /**
     * DeviceID
     */
    private String baseActionDeviceID = null;

    public BaseAction()
    {
    }

    /**
     * @param deviceID deviceID
     */
    public BaseAction(String deviceID)
    {
        this.baseActionDeviceID = deviceID;
        // Runs the license check here so a tooltip explaining a missing license is set right away;
        // its boolean result is dropped.
        this.checkLicense();
    }

    /**
     * Return the id of the action.
     * 
     * @return null if the action id is unknown.
     */
    public String getID()
    {
        // Throws ClassCastException if the value under ACTION_ID is not a String.
        return (String)getValue(ACTION_ID);
    }

    /**
     * @param name name
     */
    public void setName(String name)
    {
        this.putValue(Action.NAME, name);
    }

    /**
     * @param deviceID deviceID
     */
    public void setDeviceID(String deviceID)
    {
        this.baseActionDeviceID = deviceID;
    }

    /**
     * get DeviceID
     * 
     * @return String
     */
    protected String getDeviceID()
    {
        return this.baseActionDeviceID;
    }

    @Override
    public abstract void actionPerformed(ActionEvent e);

    /**
     * @param user user
     */
    public void setUserType(User.Level user)
    {
        this.userType = user;
    }

    /**
     * return the license function features because of which the action maybe disabled.
     * 
     * @return all the license function features which been need by this action. never return null.
     */
    public List<Type.LicenseFuncFeatureType> getLicenseFuncFeatures()
    {
        return Collections.emptyList();
    }

    /**
     * update the action.
     */
    public void update()
    {
        // Recomputes the enabled state from scratch; call it again whenever the device, its
        // launcher or the license changes.
        setEnabled(isEnabledAction());
    }

    /**
     * Indicates if the action is enabled.
     * 
     * @return true if success.
     */
    boolean isEnabledAction()
    {
        // The checks run cheapest first and stop at the first failure: device ID, registered
        // launcher, launcher ready, license, then the subclass test.
        if (null == getDeviceID())
        {
            return false;
        }

        Launcher launcher = LauncherManager.getInstance().getLauncher(getDeviceID());
        if (null == launcher)
        {
            return false;
        }
        if (!launcher.isReady())
        {
            return false;
        }
        // checkLicense() also sets or clears the tooltip, so on a ready launcher the tooltip is
        // refreshed on every update().
        if (!checkLicense())
        {
            return false;
        }
        try
        {
            // Any exception from a subclass isAvailable() disables the action, so one failing
            // check cannot break the menu refresh.
            return isAvailable();
        }
        catch (Exception e)
        {
            // Any other RuntimeException
            return false;
        }
    }

    /**
     * Indicates if the action is available. default implements return true.
     * 
     * @return return true if the action available.
     */
    protected boolean isAvailable()
    {
        return true;
    }

    /**
     * return true if all license are ok for this action. otherwise, return false.
     * 
     * @return true if ok.
     */
    private boolean checkLicense()
    {
        List<Type.LicenseFuncFeatureType> types = getLicenseFuncFeatures();
        // No listed features means no license check, so the tooltip is left as it is.
        if ((null == types) || types.isEmpty())
        {
            return true;
        }

        ActionType actionType = getType();

        // A non-null message means some required feature is missing; the message becomes the
        // tooltip that explains why the action is disabled.
        String msg = LicenseUtils.partialExisted(getDeviceID(), types);

        if (null != msg)
        {
            putValue(Action.SHORT_DESCRIPTION, msg);
            return false;
        }

        // Only CREATE_OR_ADD actions are also blocked by an overdue license; other types stay
        // enabled once the features exist.
        if (ActionType.CREATE_OR_ADD != actionType)
        {
            putValue(Action.SHORT_DESCRIPTION, null);
            return true;
        }

        msg = LicenseUtils.overdue(getDeviceID(), types);

        if (null != msg)
        {
            putValue(Action.SHORT_DESCRIPTION, msg);
            return false;

        }

        putValue(Action.SHORT_DESCRIPTION, null);
        return true;
    }

    /**
     * get the type of the action.
     * 
     * @return the type of the action.
     */
    protected ActionType getType()
    {
        return ActionType.NON_ASSIGN;
    }

    /**
     * @return the userObject
     */
    public final U getUserObject()
    {
        return userObject;
    }

    /**
     * @param obj userObject
     */
    public final void setUserObject(U obj)
    {
        this.userObject = obj;
    }

    /**
     * @return the userType
     */
    protected User.Level getUserType()
    {
        return userType;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof BaseAction<?>))
        {
            return false;
        }

        BaseAction<?> action = (BaseAction<?>)object;
        // Equality and hashCode use only the action ID; while no ACTION_ID is set, an action
        // equals only itself.
        if ((null == getID()) ? (this == action) : getID().equals(action.getID()))
        {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return (null == getID()) ? System.identityHashCode(this) : getID().hashCode();
    }

    @Override
    public BaseAction clone()
    {
        BaseAction obj = null;
        try
        {
            // Shallow copy; on failure this logs and returns null, so callers must handle a null
            // clone.
            obj = (BaseAction)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            LOGGER.error("Action clone error");
        }
        return obj;
    }

    /**
     * Indicate if the action is visible.
     * 
     * @return true if visible. Default return value is true.
     */
    public boolean isVisible()
    {
        return true;
    }
}
