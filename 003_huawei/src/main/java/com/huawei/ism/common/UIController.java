/*
 * Collects change notices, from pushed component-change messages or direct calls, into a queue,
 * and turns them on one pool thread into batches of owning device IDs for registered listeners.
 * The message handler and objectChanged only enqueue. run blocks for the first notice, drains the
 * rest, marks cache entries dirty, reloads LUN and snapshot data for owners whose notices named
 * those types, and then notifies every listener with the owner IDs. The 2-second pause after each
 * batch lets later notices pile up so they are handled together.
 */
package com.huawei.ism.common;

import com.huawei.ism.message.IMsgHandler;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.model.MOType;
import com.huawei.ism.notification.ChangeInfo;
import com.huawei.ism.service.CommonWorkTaker;
import com.huawei.ism.service.Datacache;
import com.huawei.ism.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UIController implements Runnable
{
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UIController.class);

    private static UIController singleton = new UIController();

    private final Collection<IDataChangeListener> eventListeners;

    /**
     * Unbounded queue with many producers (message handler, objectChanged callers) and one
     * consumer (the run thread), so add never blocks the sender.
     */
    private BlockingQueue<ChangeInfo> changedDevices = new LinkedBlockingQueue<ChangeInfo>();

    private UIController()
    {
        // The synchronized wrapper still needs external locking for iteration, which is why add,
        // remove and fireDataChanged all lock on this collection.
        eventListeners = Collections.synchronizedCollection(new ArrayList<IDataChangeListener>(0));
        // The processing loop starts as soon as the singleton is built during class
        // initialization.
        ThreadPoolManager.getInstance().executeAndLogException(this, "Launcher Changed Processor");

        IsmMsgManager.getInstance().registerIsmMsgHandle("MSG_TYPE_COMPONENT_CHANGE", getMsgHandler());
    }

    private IMsgHandler getMsgHandler()
    {
        return new IMsgHandler() {

            // A message carrying a full ChangeInfo takes priority; one with only a device ID
            // builds a notice from that ID; any other message is ignored.
            @Override
            public void handleMsg(IsmMsg ismMsg)
            {
                // 收到后台推送消息，更新前台界面
                if (ismMsg.getProperty("PROPERTY_CHANGEINFO") != null)
                {
                    ChangeInfo info = (ChangeInfo) ismMsg.getProperty("PROPERTY_CHANGEINFO");
                    UIController.this.objectChanged(info);
                }
                else if (ismMsg.getProperty("DEVICE_ID") != null)
                {
                    String deviceID = (String)ismMsg.getProperty("DEVICE_ID");
                    UIController.this.objectChanged(deviceID);
                }
            }
        };
    }

    public static UIController getInstance()
    {
        return singleton;
    }

    /**
     * 对象改变的事件
     * @param info 改变信息
     */
    public void objectChanged(ChangeInfo info )
    {
        /*
         * 异步方式：先将改变信息存下来，后续在run方法中进行统一处理
         */
        changedDevices.add(info);
    }
    
    public void objectChanged(String deviceID)
    {
        objectChanged(ChangeInfo.getChangeInfo(deviceID));
    }
    
    @Override
    public void run()
    {
        Set<String> changedDeviceIDs = null;
        while (true)
        {
            try
            {
                // Blocks until at least one notice arrives, so the loop does not spin when nothing
                // has changed.
                changedDeviceIDs = getChangedDevices();

                if (!changedDeviceIDs.isEmpty())
                {
                    fireDataChanged(changedDeviceIDs);
                }

                // Notices arriving during this pause are drained together in the next call; for
                // example, five notices for devices under one owner yield one owner ID and one
                // listener event.
                Thread.sleep(2000);
            }
            catch (Throwable e)
            {
                // Catching Throwable keeps the single consumer thread alive; a failed batch is
                // logged and the loop goes on.
                LOGGER.error("Update UI error:" + e.getMessage(), e);
            }

        }
    }

    private Set<String> getChangedDevices()
    {
        // Holds owner IDs, not the IDs from the notices; being a set, an owner seen several times
        // is reported once.
        Set<String> launchers = new HashSet<String>(0);

        ChangeInfo info = null;
        Set<String> snapshotDirtyIDs = new HashSet<String>(0);
        Set<String> lunDirtyIDs = new HashSet<String>(0);
        
        
        try
        {
            // take waits for the first notice; poll below then empties what is already queued
            // without waiting and returns null when the queue is empty, which ends the loop.
            info = changedDevices.take();
            Launcher launcher = null;
            
            while (null != info)
            {
                // Maps the notice's device to its owning launcher, whose ID is what listeners and
                // refreshes use.
                launcher = LauncherManager.getInstance().findDeviceOwner(info.getDeviceID());
                if(launcher == null)
                {
                    return launchers;
                }
                
                launchers.add(launcher.getDeviceID());
                
                // 按UUID或MO类型标脏
                if(info.getUUID() != null)
                {
                    Datacache.getInstance().setDirtyTag(info.getUUID());
                }
                else
                {
                    // Without a UUID, a MO type of -1 marks nothing; any other type marks that
                    // whole type on the device and may queue a LUN or snapshot reload for the
                    // owner.
                    if(info.getMoType() != -1)
                    {
                        Datacache.getInstance().setDirtyTag(info.getDeviceID(), info.getMoType());
                        // With false as the first argument, the check reduces to whether this
                        // notice's MO type equals the LUN or snapshot type value.
                        if(isHasObject(false, info, MOType.LUN))
                        {
                            lunDirtyIDs.add(launcher.getDeviceID());
                        }
                        if(isHasObject(false, info, MOType.SNAPSHOT))
                        {
                            snapshotDirtyIDs.add(launcher.getDeviceID());
                        }
                    }
                }
                
                info = changedDevices.poll();
            }
            
            // Each device owner in the batch gets its own LUN/snapshot refresh.
            if(null != launcher)
            {
                for (String deviceID : launchers)
                {
                    refreshCache(lunDirtyIDs.contains(deviceID), snapshotDirtyIDs.contains(deviceID), deviceID);
                }
                
            }
            
        }
        catch (Throwable e1)
        {
            // Errors while draining are logged, and the owner IDs gathered so far are still
            // returned and fired.
            LOGGER.error("", e1);
        }

        return launchers;
    }

    
    /**
     * @param isLUNDirty 已有的脏标记
     * @param info 改变信息
     * @param lun 要检查的MO类型
     * @return 已为脏或改变信息属于该类型时为true
     */
    private boolean isHasObject(boolean isLUNDirty, ChangeInfo info, MOType lun)
    {
        if(isLUNDirty)
        {
            return true;
        }
        
        // True only for a real type (not -1) whose value equals the requested type's value; for
        // example, a LUN notice checked against MOType.SNAPSHOT gives false.
        return info.getMoType() != -1 && lun.getValue() == info.getMoType();
    }

    /**
     * @param isLUNDirty LUN是否需要刷新
     * @param isSapshotDirty 快照是否需要刷新
     * @param deviceID 设备ID
     */
    private void refreshCache(boolean isLUNDirty, boolean isSapshotDirty, String deviceID)
    {
        // Each flag triggers a separate retrieval in FromDevice mode, so an owner with both flags
        // gets two calls, LUN first.
        if(isLUNDirty)
        {
            CommonWorkTaker.getInstance().retrieveMOs(deviceID, MOType.LUN, CommonWorkTaker.EGetDataMode.FromDevice);
        }
        
        if(isSapshotDirty)
        {
            CommonWorkTaker.getInstance().retrieveMOs(deviceID, MOType.SNAPSHOT, CommonWorkTaker.EGetDataMode.FromDevice);
        }
        
    }
    
    public void addDataChangeListener(IDataChangeListener dataChangeListener)
    {
        // Locks the same monitor the wrapper uses, so adding waits while fireDataChanged is
        // iterating.
        synchronized (eventListeners)
        {
            this.eventListeners.add(dataChangeListener);
        }
    }

    public void removeDataChangeListener(IDataChangeListener dataChangeListener)
    {
        synchronized (eventListeners)
        {
            this.eventListeners.remove(dataChangeListener);
        }
    }

    private void fireDataChanged(Set<String> changedDeviceIDs)
    {
        // Listeners run on the processing thread while this lock is held, so a slow listener
        // delays the next batch and blocks add and remove calls meanwhile.
        synchronized(eventListeners)
        {
            IDataChangeListener changeListener = null;
            Iterator<IDataChangeListener> iter = eventListeners.iterator();
            while (iter.hasNext())
            {
                changeListener = iter.next();
                // Each listener gets a new event object built with the same ID set.
                changeListener.dataChanged(new IDataChangeListener.DataChangeEvent(this, changedDeviceIDs));
            }
        }
    }
}
