/*
 * Base for a per-device controller: start stores the device context and background task,
 * subclasses supply identity, authentication, state, tree nodes, actions and sub-launchers, and
 * this base keeps the shared bookkeeping. It holds the supported product specialities, the device
 * time zone and clock value, and a list of sub-device IDs, each with null-guarded mutators.
 * Several optional hooks have defaults that do nothing, return an empty string, an empty list or
 * null, or refuse the call, so a subclass overrides only what its device supports.
 */
package com.huawei.ism.common;

import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.ProductSpeciality;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.module.event.EventProcessor;
import com.huawei.ism.ui.module.task.BackgroundTask;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.ui.widgets.action.BaseAction;
import com.huawei.ism.ui2.module.featuremanager.FeatureItem;
import com.huawei.ism.ui2.perfstat.util.PerfStatDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 设备启动类，需要扩展实现.
 * 
 */
public abstract class Launcher // NOPMD
{

    /**
     * 设备启动状态枚举
     */
    public enum State
    {
        /** 正在启动设备 */
        STARTING,
        /** 正在发现设备 */
        DISCOVERING,
        /** 启动完成，准备好接收请求 */
        RUNNING,
        /** 已停止 */
        STOPPED,
        /** 正在更新状态 */
        REFRESHING
    }
    
    /**展示类型：普通视图**/
    public static final String VIEW_NOMAL = "TREENODE_VIEW_NOMAL";
    
    /**展示类型：N8000的SUB节点视图**/
    public static final String VIEW_N8000_SUBNODE = "TREENODE_VIEW_N8000_SUBNODE";
    
    /**展示类型：虚拟化子设备视图**/
    public static final String VIEW_VIS_SUBNODE = "TREENODE_VIEW_VIS_SUBNODE";

    /**
     * Null until start runs; start rejects null, so once started both context getters return the
     * stored value.
     */
    private DeviceContext devContext;

    /**
     * A Vector, so single adds, removes and contains checks are synchronized; duplicates are not
     * filtered, and getSupportedSpecialitys hands out this live list, not a copy.
     */
    private List<ProductSpeciality> supportedSpeciality = new Vector<ProductSpeciality>();

    /** 时区 */
    private TimeZone timeZone = TimeZone.getDefault();

    /** 设备时间 */
    private volatile long deviceTime = 0;
    
    /**
     * Kept free of null and duplicate entries by addSubDeviceID; the getter returns the live list,
     * so callers adding to it directly bypass those checks.
     */
    private List<String> subDeviceIDs = new ArrayList<String>(0);
    
    /** 后台任务 */
    private BackgroundTask bgTask; // NOPMD
    
    /**
     * 启动设备
     * @param deviceContext 设备上下文，不能为null
     * @param backgroundTask 后台任务
     */
    public void start(DeviceContext deviceContext, BackgroundTask backgroundTask)
    {
        // Checked before any field is assigned, so a rejected call leaves an earlier context and
        // task in place.
        if (null == deviceContext)
        {
            throw new NullPointerException("device context can't be null!");
        }
        devContext = deviceContext;
        // The task may be null; it is stored as given and can be replaced later through
        // setBackgroundTask.
        bgTask = backgroundTask;
    }

    public DeviceContext getDeviceContext()
    {
        return devContext;
    }

    /* 与getDeviceContext相同 */
    public DeviceContext getDevContext()
    {
        return devContext;
    }

    public abstract boolean isReady();

    public abstract String getDeviceName();
    
    /**
     * @return 产品版本，默认为空字符串
     */
    public String getProductVersion()
    {
        // The base never returns null here, so callers can use the result without a null check.
        return "";
    }
    
    /**
     * @return Returns the bgtask.
     */
    public BackgroundTask getBackgroundTask()
    {
        return bgTask;
    }
    
    /**
     * @param backgroundTask The bgtask to set.
     */
    public void setBackgroundTask(BackgroundTask backgroundTask)
    {
        this.bgTask = backgroundTask;
    }

    public void invokeMethod(String methodName, Map<String, Object> inArgs, Map<String, Object> outArgs)
        throws IsmException
    {
        // Every call fails with error id -1 and the resource message for key 33, which pairs with
        // isSupportMethod reporting no method as supported.
        IsmException be = new IsmException(-1l);
        be.setErrorMessage(ResourceManager.getString("33"));
        throw be;
    }

    public boolean isSupportMethod(String name)
    {
        return false;
    }

    public abstract Collection<Launcher> getSubLaunchers();

    public List<ProductSpeciality> getSupportedSpecialitys()
    {
        return supportedSpeciality;
    }

    public boolean isSupportSpeciality(ProductSpeciality productSpeciality)
    {
        return supportedSpeciality.contains(productSpeciality);
    }

    public void addSupportSpeciality(ProductSpeciality productSpeciality)
    {
        // Null is ignored, but the same speciality can be added twice; because List.remove deletes
        // only the first match, a speciality added twice is still supported after one remove.
        if (null != productSpeciality)
        {
            supportedSpeciality.add(productSpeciality);
        }
    }

    public void removeSupportSpeciality(ProductSpeciality productSpeciality)
    {
        if (null != productSpeciality)
        {
            supportedSpeciality.remove(productSpeciality);
        }
    }

    /**
     * 按名称获取Action
     * 
     * @param actionName
     * @return
     */
    public abstract BaseAction<?> getAction(String actionName);

    /**
     * @param deviceID
     * @return 负责重新加载设备树节点，参看每种设备的实现类
     */
    public abstract IsmTreeNode getDeviceTreeNode(String deviceID);

    /**
     * @return 设备功能项列表
     */
    public List<FeatureItem> getFeatureItems()
    {
        // Immutable empty list, so adding to the default result throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    public abstract void stop()
        throws IsmException;

    /**
     * @return 设备ID
     */
    public abstract String getDeviceID();

    /**
     * 获得设备时区
     */
    public TimeZone getDeviceTimeZone()
    {
        return timeZone;
    }

    /**
     * 设置设备时区
     */
    public void setDeviceTimeZone(TimeZone zone)
    {
        // A null zone is ignored, so the time zone never becomes null; it starts as the JVM
        // default zone.
        if (zone != null)
        {
            timeZone = zone;
        }
    }

    /**
     * 获得设备时间
     */
    public long getDeviceTime()
    {
        return deviceTime;
    }

    /**
     * 设置设备时间
     * 
     * @param deviceTime
     */
    public void setDeviceTime(long deviceTime)
    {
        // The field is volatile, so a write from one thread is visible to readers on others; it
        // stays 0 until set.
        this.deviceTime = deviceTime;
    }

    public List<String> getSubDeviceIDs()
    {
        return subDeviceIDs;
    }
    
    /**
     * 为设备组装当前设备的子设备

     */
    public void addSubDeviceID(String subDeviceID)
    {
        // Null is skipped and an ID already present is not added again, e.g. adding A, B, A leaves
        // [A, B]; the contains check makes each add linear in the list size.
        if (null != subDeviceID && !subDeviceIDs.contains(subDeviceID))
        {
            subDeviceIDs.add(subDeviceID);
        }
    }
    
    /**
     * @param deviceID
     * @return 判断是否包含此子设备
     */
    public abstract boolean containsPart(String deviceID);

    /**
     * 验证用户名密码
     * 
     * @return 登陆是否成功
     */
    public abstract boolean authenticate();

    public abstract void retrieveDevice();

    public abstract void refresh()
        throws IsmException;

    /**
     * @return 事件处理器列表
     */
    public abstract List<EventProcessor> getEventProcessor();

    /**
     * @return 返回设备启动状态
     */
    public abstract State getState();

    protected void retrieveAndHandleLicense()
    {
        // 默认空实现
    }

    /**
     * @param deviceID
     * @return 性能统计数据源，默认为null
     */
    public PerfStatDataSource getPerfStatDataSource(String deviceID)
    {
        // Callers must handle null, as the base has no data source for any device ID.
        return null;
    }

    /**
     * 获取上下电状态，默认空实现
     */
    public void retrievePowerOnStatue()
    {
        
    }
    
    /**
     * 检查系统状态
     * @param deviceID
     * @return
     */
    public String checkSystemStatus(String deviceID) {
    	
    	// The base performs no check and returns null for every ID.
    	return null;
    }
    
    
}
