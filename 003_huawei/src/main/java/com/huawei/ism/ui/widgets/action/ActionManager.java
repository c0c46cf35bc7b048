/*
 * Holds the framework-wide registry of actions, loaded from the action.xml manifest when the
 * single instance is created during class initialisation. Callers get stable proxy actions that
 * can be re-pointed later. getAction(actionID) creates and caches one DeligateAction per id, so
 * menus and toolbars keep holding the same object. updateActions then re-resolves every cached id
 * for a device, preferring an action from a launcher that contains the device and falling back to
 * the registry. Each proxy copies its target's values and enabled state and forwards
 * actionPerformed to it.
 */
package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * action管理器（框架级别，非信息域级别）
 * <pre>
 *  实现各个action的注册、管理
 * </pre> 
 *
 */
public class ActionManager implements Serializable
{

    private static final long serialVersionUID = 5525207670061013580L;

    /**
     * 配置文件的路径
     */
    private static String actionCfgfilePath = "config/framework/configuration/action.xml";
    
    /**
     * 管理器的实例
     */
    private static ActionManager instance = new ActionManager();
    
    /**
     * action注册表
     */
    private Map<String, BaseAction> actionMap = new HashMap<String, BaseAction>(0);

    /**
     * deligate action，避免刷新长时间无效
     */
    private transient Map<String, DeligateAction> deligateActions = new HashMap<String, DeligateAction>(0);

    /**
     * 私有构造方法
     */
    private ActionManager()
    {
        // parse xml and register the actions to actionMap
        // 从配置文件中将功能定义读取出来
        ActionCfgFile file = new ActionCfgFile(actionCfgfilePath);
        // Any exception from loading the manifest propagates out of this constructor, and since it
        // runs during class initialisation, the class then fails to initialise.
        List<BaseAction> actions = file.getActions();
        // 注册支持的功能
        for (BaseAction baseAction : actions)
        {
            // Entries are keyed by getID, so a later action with the same id replaces an earlier
            // one.
            actionMap.put(baseAction.getID(), baseAction);
        }
    }
    
    /**
     * 获取action manager
     * <pre>
     *  获取唯一实例
     * </pre>
     *
     * @return ActionManager action manager
     */
    public static ActionManager getInstance()
    {
        // actionCfgfilePath is declared before instance, so the path is already set when the
        // static initialiser runs this constructor.
        return instance;
    }

    /**
     * 获取Action
     * <pre>
     *  获取Action
     * </pre>
     *
     * @param actionID actionID
     * @return Action Action
     */
    public Action getAction(String actionID)
    {
        // Only the first call for an id resolves a target; later calls return the cached proxy,
        // whose target changes only through updateActions.
        DeligateAction deligateAction = deligateActions.get(actionID);
        if (null == deligateAction) 
        {
            // A null device skips the launcher search, so a new proxy first points at the registry
            // entry.
            BaseAction<?> action = getAction(null, actionID);
            deligateAction = new DeligateAction(action);
            deligateAction.setActionID(actionID);
            // For an unknown id the proxy has no target but is still cached; it shows the id as
            // its name and ignores clicks until updateActions finds a target.
            if (null == action) {
                deligateAction.putValue(Action.NAME, actionID);
            }
            deligateActions.put(actionID, deligateAction);
        }
        return deligateAction;
    }
    
    /**
     * 将action注入到actionMap中
     * @param actionID actionID
     * @param action action
     */
    public void putAction(String actionID, BaseAction action)
    {
        // Only later lookups see the change; proxies already handed out keep their old target
        // until updateActions runs.
        actionMap.put(actionID, action);
    }
    
    /**
     * action的个数
     * @return 对应的action数
     */
    public int getActionNumber()
    {
        return actionMap.size();
    }
    
    /**
     * 清除所有action
     */
    public void removeAllActions()
    {
        // Cached proxies are not cleared and keep pointing at their previous targets.
        if (null != actionMap)
        {
            actionMap.clear();
        }
    }
    
    /**
     * 获取action，依次从设备、当前框架中获取，直到找到或者返回空
     *  @param deviceID deviceID
     * @param actionID actionID
     * @return Action action
     */
    public BaseAction<?> getAction(String deviceID, String actionID)
    {
        BaseAction<?> defaultAction = actionMap.get(actionID);
        // With a device id, a launcher action takes priority; without one, or when no launcher
        // supplies the action, the registry entry is returned, which may be null.
        if (null != deviceID)
        {
            List<Launcher> launchers = LauncherManager.getInstance().getAllLauncher();
            BaseAction<?> action = getAction(deviceID, actionID, launchers);
            if (null != action)
            {
                return action;
            }
        }    
        return defaultAction;
    }
    
    /**
     * 内部获取Action方法
     * @param deviceID deviceID
     * @param actionID actionID
     * @param launchers launchers
     * @return Action Action
     */
    private BaseAction<?> getAction(String deviceID, String actionID, List<Launcher> launchers)
    {
        for (Launcher launcher : launchers)
        {
            // Launchers are tried in the order LauncherManager returns them; the first that
            // contains the device and returns a non-null action wins.
            if (launcher.containsPart(deviceID))
            {
                // 获取对应Action
                BaseAction<?> action = launcher.getAction(actionID);
                if (null != action)
                {
                    // The action is tagged with the device id before being returned, so it acts on
                    // the device it was looked up for.
                    action.setDeviceID(deviceID);
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * 
     * <method description>
     * <br>设备刷新时，对应的action也需要更新
     * <pre>
     * 设备刷新时，对应的action也需要更新
     * </pre>
     * @param deviceID 设备id
     */
    public void updateActions(final String deviceID)
    {
        // The refresh is queued on the Swing event thread because it changes properties and
        // enabled state of actions bound to visible components.
        Runnable run = new Runnable()
        {
            /**
             * 
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run()
            {
                // Only ids already requested through getAction(actionID) have proxies, so only
                // those are refreshed.
                Set<String> actionKeys = deligateActions.keySet();
                DeligateAction deligateAction = null;
                BaseAction<?> baseAction = null;
                for (String actionKey : actionKeys)
                {
                    deligateAction = deligateActions.get(actionKey);
                    baseAction = getAction(deviceID, actionKey);
                    // When the lookup yields null, resetAction returns early and the proxy keeps
                    // its previous target and values instead of going blank.
                    deligateAction.resetAction(baseAction);
                }
            }
        };
        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * 受托代理的action，避免action刷新时，action变换，但是内存中一直不变，导致菜单项或者工具栏不可用
     * <pre>
     * </pre>
     *
     */
    static private class DeligateAction extends AbstractAction {

        private static final long serialVersionUID = 3183480262549137288L;

        /**
         * actionID
         */
        private String actionID = null;

        /**
         * action
         */
        private BaseAction<?> action = null;

        /**
         * 构造
         * 
         * @param baseAction baseAction
         */
        public DeligateAction(BaseAction<?> baseAction) {

            resetAction(baseAction);

        }

        /**
         * 重置action
         * <pre>
         * </pre>
         * @param baseAction 被代理的action
         */
        public void resetAction(BaseAction<?> baseAction){

            // 如果action为空，则直接返回
            if (null == baseAction) {
                return;
            }

            this.action = baseAction;

            // 获取所有可用的key值
            Object[] keys = baseAction.getKeys();
            // 注入所有可用的value值
            if (null != keys) {
                for (Object key : keys) {
                    // Values are copied once per reset, so later changes on the target do not
                    // reach the proxy; keys that the new target lacks keep the old target's
                    // values.
                    this.putValue(key.toString(), baseAction.getValue(key.toString()));
                }
            }

            // 设置是否可用
            this.setEnabled(baseAction.isEnabled());

        }

        /**
         * 单击事件
         * Invoked when an action occurs.
         * 
         * @param actionEvent 事件
         */
        @Override
        public void actionPerformed( ActionEvent actionEvent ) {

            if (null != this.action) {
                // A proxy without a target silently ignores the event.
                this.action.actionPerformed(actionEvent);
            }

        }

        /**
         * 获取action的标识
         * <pre>
         * </pre>
         *
         * @return String action的标识
         */
        public String getActionID() {

            return actionID;
        }

        /**
         * 设置action的标识
         * <pre>
         * </pre>
         * @param actionID actionID
         */
        public void setActionID( String actionID ) {

            this.actionID = actionID;
        }
    }
    
    /**
     * Serializable
     * @param stream stream
     * @exception IOException IOException
     */
    private void writeObject(ObjectOutputStream stream) throws IOException { 
        // Default serialisation writes actionMap but not the transient proxy cache.
        stream.defaultWriteObject(); 
    }
    
    /**
     * Serializable
     * @param stream stream
     * @exception IOException IOException
     * @exception ClassNotFoundException ClassNotFoundException
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException { 
        stream.defaultReadObject();
    }
}
