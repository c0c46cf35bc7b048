/*
 * Keeps the single registry of managed device launchers, keyed by device ID, and drives discovery
 * and removal. The instance created at class load gathers package activators from the service
 * loader, indexes them by the device types they declare, and subscribes itself to new-device and
 * delete-device messages. Discovery, whether from a message or from a direct discovery call,
 * resolves the device type by probing activators, asks the matching activator for a launcher,
 * starts and authenticates it, and registers it under a lock that stops a device already owned by
 * another launcher from being added twice. Lookups search the registry by key first and then the
 * sub-launchers of whichever launcher claims the ID.
 */
package com.huawei.ism.common;

import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.message.IMsgHandler;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.ui.module.task.BackgroundTask;
import com.huawei.ism.ui.module.task.TaskManager;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Debug;
import com.huawei.ism.util.ServicesUitl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备管理<br/>
 * 
 */
public class LauncherManager implements IMsgHandler
{
    /**
     * 日志服务
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LauncherManager.class);
    
    /**
     * 可发现设备的最大数量:32
     */
    public static final int MAX_DEVICE_AMOUNT = 32;
    
    /**
     * Created eagerly when the class initializes, so activator loading and message subscription
     * run at that point.
     */
    private static LauncherManager manager = new LauncherManager();
    
    /**
     * Maps device type names to the activator declaring them; when two activators declare the same
     * type, the one loaded later replaces the earlier entry.
     */
    private Map<String, IPackageActivator> packageActivatorMap = new HashMap<String, IPackageActivator>(0);
    
    /**
     * 已被管理的设备，@see #getAllLauncher()
     */
    private final Map<String, Launcher> mapOfDeviceInfo = new Hashtable<String, Launcher>(0);
    
    /**当前设备的ID包括N8000下辖的设备  */
    private String currentDeviceID = null;
    
    /**
     * 防止外界继续创建实例
     */
    protected LauncherManager()
    {
        
        // doInitTask is called on each provider before its supported types are read and indexed.
        Iterator<?> ps = ServicesUitl.servicesproviders(IPackageActivator.class);
        IPackageActivator packageActivator = null;
        String[] supportedDeviceTypes = null;
        while (ps.hasNext())
        {
            packageActivator = (IPackageActivator)ps.next();
            packageActivator.doInitTask();
            supportedDeviceTypes = packageActivator.getSupportedDeviceTypes();
            for (String type : supportedDeviceTypes)
            {
                packageActivatorMap.put(type, packageActivator);
            }
        }
        
        // Subscription happens after the activator map is filled, so messages handled by this
        // instance find the activators already indexed.
        registerNewDeviceMsgHandler();
    }
    
    /**
     * 加载设备
     * 
     * @throws IsmException
     */
    public Launcher createDeviceLauncher(DeviceContext context)
        throws IsmException
    {
        // Boolean.valueOf is true only for "true" ignoring case, so a missing or other value keeps
        // the service-loaded activators; true switches both probing and lookup to those supplied
        // by Debug.
        boolean debug = Boolean.valueOf(Framework.getInstance().getStrProperty("DEBUG_ISM"));
        
        IPackageActivator activator = null;
        
        final DeviceType type;
        
        if (debug)
        {
            type = loadDeviceType(context, Debug.getActivators());
            activator = Debug.getPackageAcivator(type.name());
        }
        else
        {
            type = loadDeviceType(context, packageActivatorMap.values());
            // Lookup is by the resolved type's enum name, the same key form the constructor stored
            // from getSupportedDeviceTypes.
            activator = packageActivatorMap.get(type.name());
        }
        // 降级兼容：插件识别出的设备类型必须与加载的类型一致
        if (activator.try2getDeviceType(context))
        {
            // The chosen activator identifies the device once more; if it recognises it and writes
            // a different type into the context, loading stops rather than building a launcher for
            // the wrong type.
            final DeviceType realType = context.getDeviceType();
            if (null != realType && !realType.equals(type))
            {
                final String errMsg = ResourceManager.getString("LOAD_DEVICE_TYPE_FAILED");
                throw new IsmException(errMsg);
            }
        }
        // Only creation happens here; starting, authenticating and registering the launcher are
        // left to the caller.
        return activator.createLauncher(type.name());
    }

    /**
     * @param context
     * @param activators
     * @return
     * @throws IsmException
     */
    private DeviceType loadDeviceType(DeviceContext context, final Collection<IPackageActivator> activators)
        throws IsmException
    {
        DeviceType type = context.getDeviceType();
        // 记录最初选择的设备类型
        DeviceType selectType = context.getDeviceType();
        // 如果还未知道设备类型或类型为OCEAN_STOR，再去动态获取设备类型
        if (type == null || type == DeviceType.OCEAN_STOR)
        {
            // ok holds only the latest probe's result, and the loop breaks on the first true, so
            // after the loop it is true only if some probe succeeded; a probe that throws leaves
            // it false.
            boolean ok = false;
            //计数器，统计未发现设备异常的次数
            int errorTimes = 0;
            //存储每次未发现设备异常信息
            List<IsmException> catchedTimeout = new ArrayList<IsmException>(0);
            String errMsg = null;
            for (IPackageActivator activator : activators)
            {
                try
                {
                    ok = activator.try2getDeviceType(context);
                }
                //下面的异常代表未发现设备
                catch (IsmException e)
                {
                    errorTimes++;
                    // Failures with this id are collected; failures with any other id still count
                    // in errorTimes, and that difference decides the error raised after the loop.
                    if (1073949185L == e.getErrorId())
                    {
                        catchedTimeout.add(e);
                    }
                    // This id aborts probing at once: no further activator is tried and the error
                    // is rethrown with the maximum-connection message and the original as cause.
                    if (16805889L == e.getErrorId())
                    {
                        LOGGER.error("ConnectFailed :" + e);
                        
                        errMsg = ResourceManager.getString("LOAD_DEVICE_FAILED_OUTOF_MAX_CONECTION");
                        
                        throw new IsmException(errMsg,e);
                    }
                }
                //发现设备就跳出循环，不在继续查找
                if (ok)
                {
                    break;
                }
            }
            //没有发现设备并且异常数不为0且计数器和存储未发现设备异常信息列表存储的值相等
            if (!ok && 0 != errorTimes && errorTimes == catchedTimeout.size())
            {
                // Reached only when no probe succeeded, at least one threw, and every throw
                // carried the collected id. Example: three activators where two throw that id and
                // one returns false gives errorTimes 2 and a list of 2, so this throws; if the
                // third had thrown another id, 3 against 2 skips this and the type check below
                // fails instead.
                LOGGER.error("loadDeviceType error: activators:" + activators.toString() + " \nactivatorsSize:"
                    + activators.size() + " errorTimes:" + errorTimes + " catchedTimeout:" + catchedTimeout.size());
                throw new IsmException(1073949185L);
            }
        }
        // Re-read because a successful probe records the detected type in the context; when no
        // probing was needed this is still the caller's original type.
        type = context.getDeviceType();
        getDeviceTypeForDegrading(type, selectType);
        return type;
    }
    
    /**
     * 对设备类型进行降级校验
     * @param type
     * @param selectType
     * @throws IsmException
     */
    private void getDeviceTypeForDegrading(DeviceType type, DeviceType selectType)
        throws IsmException
    {
        String errMsg;
        // Null or the generic OCEAN_STOR type here means neither the caller nor any activator
        // settled on a concrete type.
        if (type == null || type == DeviceType.OCEAN_STOR)
        {
            errMsg = ResourceManager.getString("LOAD_DEVICE_TYPE_FAILED");
            throw new IsmException(errMsg);
        }
        // 如果设备的类型为N8000 
        if (DeviceType.N8000.equals(type))
        {
            // 对比记录的之前的类型应该也是N8000设备
            if (!DeviceType.N8000.equals(selectType))
            {
                // An N8000 result is accepted only when the caller chose N8000 at the start; e.g.
                // a null initial type probed to N8000 is refused, while OCEAN_STOR probed to
                // another concrete type passes.
                errMsg = ResourceManager.getString("LOAD_DEVICE_TYPE_FAILED");
                throw new IsmException(errMsg);
            }
        }
    }
    
    private void deleteDevice(IsmMsg ismMsg)
    {
        Object property = ismMsg.getProperty("DEVICE_ID");
        // The DEVICE_ID property must hold a String array; each ID is stopped, removed from the
        // left tree and unregistered, in that order.
        String[] deviceIDs = (String[])property;
        Launcher launcher = null;
        for (String deviceID : deviceIDs)
        {
            launcher = getLauncher(deviceID);
            try
            {
                launcher.stop();
                Framework.getInstance().getMainPane().getLeftTree().deleteDeviceTreeNode(deviceID);
                deleteLauncher(launcher);
            }
            catch (Throwable e)
            {
                // Failures do not end the loop; each one overwrites this property, so afterwards
                // it holds only the last error, and a device whose stop threw is neither removed
                // from the tree nor unregistered.
                ismMsg.setProperty("PROPERTY_EXCEPTION", e);
            }
        }
    }
    
    public void deleteDeives()
    {
        // Iterates a copy, so removing registry entries inside the loop does not disturb the
        // iteration.
        List<Launcher> launchersList = getAllLauncher();
        for (Launcher launcher : launchersList)
        {
            try
            {
                launcher.stop();
            }
            catch (Throwable e)
            {
                LOGGER.error("", e);
            }
            // Outside the try, so a device is unregistered even when its stop threw.
            deleteLauncher(launcher);
        }
    }
    
    /**
     * 停止所有设备
     */
    public void stopAllLauncher()
    {
        // Unlike deleteDeives, launchers stay registered after stopping; a failing stop is logged
        // and the remaining launchers are still stopped.
        Collection<Launcher> launchers = getAllLauncher();
        for (Launcher launcherInterface : launchers)
        {
            try
            {
                launcherInterface.stop();
            }
            catch (Throwable e)
            {
                LOGGER.error("stop launcher error:" + launcherInterface, e);
            }
        }
    }
    
    /**
     * @param ismMsg 消息内容
     */
    private void discoveryDevice(IsmMsg ismMsg)
    {
        Object deviceInfo = ismMsg.getProperty("PROPERTY_DEVICE_INFO");
        Object discoveryTask = ismMsg.getProperty("PROPERTY_DISCOVERY_BG_TASK");
        
        // 按实际的消息属性进行获取
        if (!(deviceInfo instanceof DeviceContext))
        {
            // Messages whose properties are missing or of another type are dropped without any
            // task update.
            return;
        }
        if (!(discoveryTask instanceof BackgroundTask))
        {
            return;
        }
        
        DeviceContext context = (DeviceContext)deviceInfo;
        BackgroundTask task = (BackgroundTask)discoveryTask;
        //根据设备信息获得设备启动项
        Launcher launcher = getLaunher(context, task);
        
        // Null means getLaunher has already marked the task failed and pushed the update.
        if (null == launcher)
        {
            return;
        }
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("get Device OK:" + launcher);
        }
        
        // 启动设备
        launcher.start(context, task);
        
        // 验证
        if (!launcher.authenticate())
        {
            // Authentication failure ends processing here; the started launcher is not registered.
            return;
        }
        
        String deviceID = launcher.getDeviceID();
        
        // 任务对象已标记失败,则停止后续处理
        if (BackgroundTask.State.FAILED.equals(task.getState()))
        {
            // A task already marked failed is not processed further, and the launcher is not
            // registered.
            return;
        }
        
        // 未取到设备ID时
        if (null == deviceID)
        {
            // Without an ID there is no registry key, so the task is failed with its own message
            // and pushed to TaskManager.
            task.setState(BackgroundTask.State.FAILED);
            task.setResult(ResourceManager.getString("LOAD_DEVICE_ID_FAILED"));
            
            TaskManager.getInstance().updateTask(task);
            
            return;
        }
        // 同步检查并登记，防止同一设备被重复发现
        synchronized (mapOfDeviceInfo)
        {
            // 设备已被管理时，任务标记为失败
            Launcher owner = findDeviceOwner(deviceID);
            // The check and the put share one lock with discovery, so two concurrent discoveries
            // of one device cannot both register it; findDeviceOwner uses containsPart, so an ID
            // covered by another managed device also counts as discovered.
            if (null != owner)
            {
                // The task is failed naming the device that already owns the ID.
                deviceTaskDiscovered(task, deviceID, owner.getDeviceContext().getDeviceName());
                
                return;
            }
            
            // Registered under the ID the launcher reports; retrieveDevice runs only after the
            // lock is released, so loading does not block other registrations.
            mapOfDeviceInfo.put(deviceID, launcher);
        }
        
        // 加载设备数据
        launcher.retrieveDevice();
    }
    
    /**
     * 发现并登记设备，失败时抛出异常
     * @param context 设备上下文
     * @param task 后台任务
     */
    public void discovery(DeviceContext context, BackgroundTask task)
    {
        // A null context fails here, before any activator is probed.
        Assert.notNull(context);
        
        // 加载设备启动项
        Launcher launcher = getLaunher(context, task);
        if (null == launcher)
        {
            // getLaunher has already marked the task failed; the thrown exception carries no
            // message.
            throw new NullPointerException();
        }
        launcher.start(context, task);
        // 验证失败时停止后续处理. As for the other failures of this path, it is reported by
        // throwing, with the reason the task holds.
        if (!launcher.authenticate())
        {
            // The exception message is whatever result text the task holds at this point.
            throw new IsmException(task.getResult());
        }
        // 先获取一次上下电状态
        launcher.retrievePowerOnStatue();
        // 组装设备
        String deviceID = launcher.getDeviceID();
        
        if (null == deviceID)
        {
            throw new IsmException(ResourceManager.getString("LOAD_DEVICE_ID_FAILED"));
        }
        
        synchronized (mapOfDeviceInfo)
        {
            Launcher owner = findDeviceOwner(deviceID);
            if (null != owner)
            {
                // Same locked check-and-register as the message path, but a duplicate is thrown as
                // an error instead of being written to the task.
                throw new IsmException(ResourceManager.getString("DEVICE_HAS_DISCOVERED"));
            }
            mapOfDeviceInfo.put(deviceID, launcher);
        }
        
        // 加载设备数据
        launcher.retrieveDevice();
    }
    
    public Launcher getLaunher(DeviceContext context, BackgroundTask task)
    {
        Launcher launcher = null;
        try
        {
            // 加载Launcher对象
            launcher = createDeviceLauncher(context);
        }
        catch (IsmException e)
        {
            // Creation errors go no further: the task is marked failed, given a message and pushed
            // to TaskManager, and null is returned.
            LOGGER.error("", e);
            
            task.setState(BackgroundTask.State.FAILED);
            
            IsmException ismException = e;
            // The same id that aborts activator probing gets the maximum-connection message; every
            // other error is turned into text by CommonUtil.
            if (16805889L == ismException.getErrorId())
            {
                task.setResult(ResourceManager.getString("LOAD_DEVICE_FAILED_OUTOF_MAX_CONECTION"));
            }
            else
            {
                task.setResult(CommonUtil.change2ErrMsg(e));
            }
            TaskManager.getInstance().updateTask(task);
        }
        catch (Throwable e)
        {
            
            // Any other throwable is handled the same way, so a failed creation never propagates
            // out of this method.
            LOGGER.error("", e);
            
            task.setState(BackgroundTask.State.FAILED);
            
            task.setResult(CommonUtil.change2ErrMsg(e));
            
            TaskManager.getInstance().updateTask(task);
        }
        
        return launcher;
    }
    
    /**
     * 设备已被发现时，将任务标记为失败并更新
     * @param task 后台任务
     * @param deviceID 设备ID
     * @param deviceName 设备名称
     */
    public void deviceTaskDiscovered(BackgroundTask task, String deviceID, String deviceName)
    {
        // Device ID and name are set along with the failed state, so the updated task carries the
        // identity of the device already managed.
        task.setDeviceID(deviceID);
        task.setDeviceName(deviceName);
        task.setState(BackgroundTask.State.FAILED);
        task.setResult(ResourceManager.getString("DEVICE_HAS_DISCOVERED"));
        TaskManager.getInstance().updateTask(task);
    }

    @Override
    public void handleMsg(IsmMsg ismMsg)
    {
        // Message types compare ignoring case; any other type is ignored. The constructor
        // registers this handler for exactly these two types.
        if (ismMsg.getMsgType().equalsIgnoreCase("MSG_NEW_DEVICE_DISCOVERED"))
        {
            discoveryDevice(ismMsg);
        }
        else if (ismMsg.getMsgType().equalsIgnoreCase("MSG_DELETE_DEVICE"))
        {
            deleteDevice(ismMsg);
        }
    }
    
    private void registerNewDeviceMsgHandler()
    {
        IsmMsgManager managerTemp = IsmMsgManager.getInstance();
        
        managerTemp.registerIsmMsgHandle("MSG_NEW_DEVICE_DISCOVERED", this);
        
        managerTemp.registerIsmMsgHandle("MSG_DELETE_DEVICE", this);
    }
    
    /**
     * @return 已管理的设备数量
     */
    public int getDeviceSize()
    {
        return getAllLauncher().size();
    }
    
    /**
     * 清空已管理的设备
     */
    public void clearMapOfDeviceInfo()
    {
        // Removes every registration without stopping any launcher.
        mapOfDeviceInfo.clear();
    }
    
    /**
     * 单例模式
     * 
     * @return
     */
    public static LauncherManager getInstance()
    {
        return manager;
    }

    /**
     * deleteLauncher 仅仅是把launcher 从mapOfDeviceInfo中删除而已，但是launcher对象并没有销毁
     * @param launcher
     */
    private void deleteLauncher(Launcher launcher)
    {
        // Removes by the ID the launcher reports now, which finds the entry only if it matches the
        // key used at registration.
        mapOfDeviceInfo.remove(launcher.getDeviceID());
        
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("deleteLauncher,deleteInfo:" + launcher.getDeviceContext());
        }
    }
    
    /**
     * @return 已被管理的设备
     */
    public List<Launcher> getAllLauncher()
    {
        // A fresh copy, so callers may change it or unregister devices while looping over it.
        List<Launcher> launcherList = new ArrayList<Launcher>(0);
        
        launcherList.addAll(mapOfDeviceInfo.values());
        
        return launcherList;
    }
    
    public int getAllLauncherSize()
    {
        return getAllLauncher().size();
    }
    
    /**
     * @return 返回设备上下文，给UI查询用
     */
    public List<DeviceContext> getDeviceContexts()
    {
        List<DeviceContext> contexts = new ArrayList<DeviceContext>(0);
        
        // Top-level launchers only; getAllDeviceContexts also includes sub-launchers.
        for (Launcher launcherInterface : mapOfDeviceInfo.values())
        {
            contexts.add(launcherInterface.getDeviceContext());
        }
        
        return contexts;
    }
    
    /**
     * @param deviceID
     * @return
     */
    public DeviceContext getDeviceContext(String deviceID)
    {
        Launcher launcher = getLauncher(deviceID);
        
        // Null when neither the registry nor any sub-launcher matches the ID.
        if (null == launcher)
        {
            return null;
        }
        
        return launcher.getDeviceContext();
    }
    
    /**
     * @param deviceID
     * @return 返回设备启动项
     */
    public Launcher getLauncher(String deviceID)
    {
        // A registered top-level device is found by its key before any sub-launcher search.
        Launcher launcher = mapOfDeviceInfo.get(deviceID);
        if (null != launcher)
        {
            return launcher;
        }
        
        // 还需要再去遍历子设备看看
        Launcher subLauncher;
        // Otherwise the launcher whose containsPart claims the ID is asked for its sub-launchers
        // and the one with an equal ID is returned; if the owner claims the ID but no sub-launcher
        // matches, the result is null.
        Launcher parentLauncher = findDeviceOwner(deviceID);
        if (null != parentLauncher)
        {
            Collection<Launcher> subLaunchers = parentLauncher.getSubLaunchers();
            Iterator iterator = subLaunchers.iterator();
            while (iterator.hasNext())
            {
                subLauncher = (Launcher)iterator.next();
                if (subLauncher.getDeviceID().equals(deviceID))
                {
                    launcher = subLauncher;
                    break;
                }
            }
        }
        return launcher;
    }
    
    /**
     * @param deviceID 设备ID
     * @return 包含该设备的已管理设备，没有则返回null
     */
    public Launcher findDeviceOwner(String deviceID)
    {
        // Scans in Hashtable iteration order and returns the first claimant, so when two launchers
        // claim one ID the winner is not fixed.
        for (Launcher launcher : mapOfDeviceInfo.values())
        {
            if (launcher.containsPart(deviceID))
            {
                return launcher;
            }
        }
        
        return null;
    }
    
    /**
     * @return 已激活的设备
     */
    public List<Launcher> getAllActiveLauncher()
    {
        List<Launcher> launcherList = new ArrayList<Launcher>(0);
        
        Launcher.State state = null;
        
        for (Launcher launcher : mapOfDeviceInfo.values())
        {
            if (null != launcher)
            {
                state = launcher.getState();
                // Only RUNNING counts; launchers that are starting, discovering, refreshing or
                // stopped are left out.
                if (Launcher.State.RUNNING.equals(state))
                {
                    launcherList.add(launcher);
                }
            }
        }
        
        return launcherList;
    }
    
    /**
     * @return 返回当前节点所在设备
     */
    public Launcher getActivedLauncher()
    {
        // Resolution order: the selected tree node's device, then currentDeviceID, then any
        // registered launcher.
        IsmTreeNode treeNode = Framework.getInstance().getSelectionNode();
        
        if (null != treeNode)
        {
            // A selected node ends the search even when its ID resolves to no launcher, so null is
            // returned without trying the fallbacks.
            return getLauncher(treeNode.getDeviceID());
        }
        
        Launcher activeLauncher = null;
        if (null != this.getCurrentDeviceID())
        {
            activeLauncher = this.getLauncher(this.getCurrentDeviceID());
            
        }
        else
        {
            // Hashtable iteration order is not defined, so with several devices this fallback may
            // pick any one of them.
            for (Launcher launcher : mapOfDeviceInfo.values())
            {
                if (null != launcher)
                {
                    activeLauncher = launcher;
                    
                    break;
                }
            }
        }
        
        return activeLauncher;
    }
    
    /**
     * 当界面设备树上没有该设备的节点时，从LauncherManager中删除该设备
     * @param deviceID 不通的设备的ID
     */
    public void stopDiscoveryFailDevice(String deviceID)
    {
        try
        {
            // Only a device with no root node in the left tree is stopped and unregistered; one
            // still in the tree is left alone.
            if (null == Framework.getInstance().getMainPane().getLeftTree().findRootDeviceNode(deviceID))
            {
                Launcher launcher = getLauncher(deviceID);
                if (null != launcher)
                {
                    launcher.stop();
                    
                    deleteLauncher(launcher);
                }
            }
        }
        catch (Throwable e)
        {
            // Any failure is logged and swallowed; if stop threw, deleteLauncher was skipped and
            // the launcher stays registered.
            LOGGER.error("stopDiscoveryFailDevice  " + e);
        }
    }
    
    /**
     * @return 返回设备上下文，给UI查询用
     */
    public List<DeviceContext> getAllDeviceContexts()
    {
        List<DeviceContext> contexts = new ArrayList<DeviceContext>(0);
        
        for (Launcher launcherInterface : mapOfDeviceInfo.values())
        {
            //添加所有主设备的子设备
            Collection<Launcher> allSubLaucherList = launcherInterface.getSubLaunchers();
            // Each device's sub-launcher contexts are added before its own context, so subs
            // precede their parent in the list.
            for (Launcher subLaucher : allSubLaucherList)
            {
                DeviceContext deviceContext = subLaucher.getDevContext();
                contexts.add(deviceContext);
            }
            contexts.add(launcherInterface.getDeviceContext());
        }
        
        return contexts;
    }
    
    /** 
     * @return 返回deviceID
     */
    public String getCurrentDeviceID()
    {
        return currentDeviceID;
    }
    
    /** 
     * @param currentDeviceID 设置deviceID
     */
    public void setCurrentDeviceID(String currentDeviceID)
    {
        // Plain field with no synchronization; getActivedLauncher reads it when no tree node is
        // selected.
        this.currentDeviceID = currentDeviceID;
    }
}
