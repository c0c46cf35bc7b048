/*
 * Keeps an in-memory cache of events and faults for a set of registered per-device processors, and
 * relays changes to UI listeners. Data arrives in two ways. Fault refreshes poll processors and
 * replace each answering device's cached events. Pushed notifications come from the message
 * handler into updateEvents. While a refresh or a manual clear runs, pushed notifications are
 * parked in the cache's notify pool and replayed afterwards under the write lock. Saved
 * notifications are kept only as identifiers in the indication cache, and a timer turns them into
 * added/updated callbacks. Every listener fan-out is posted through
 * SwingUtil.runInEventDispatchThread and iterates a copy of the listener list.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.exception.BatchExecutionException;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.message.IMsgHandler;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事件管理器
 *
 * <p>
 * <br/>
 * 本类是单例模式。 <br/>
 * 本类用于管理事件的相关事务。
 *
 */
public class EventManager
{
    /**
     * LOGGER for EventManager
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(EventManager.class);

    /**
     * 单例对象
     */
    private static EventManager instance;

    /**
     * 事件监听器，业务线程通过监听器通知UI界面更新
     */
    private List<EventManagerListener> listeners = new ArrayList<EventManagerListener>(0);

    /**
     * 所有设备对应的处理对象。<设备ID， 代理Proxy>
     */
    private Map<String, EventProcessor> processorMap;

    /**
     * 恢复时间缓存 <事件关键字，恢复事件>
     */
    private Map<Event.Identifier, Event> recoveredEvent = new ConcurrentHashMap<Event.Identifier, Event>();

    /**
     * 事件缓存
     */
    private EventCache cache;

    /**
     * 被通知上来的故障
     */
    private IndicationEventCache collector;

    /**
     * 是否需要同步被通知上来的故障，默认为true，从通知缓存中取刷新的数据
     */
    private boolean isNeedUpdate = true;

    /**
     * 读写锁
     */
    private final ReentrantReadWriteLock rwl;

    /**
     * 事件管理器UI
     */
    private EventManagerFrame frame;

    /**
     * 读锁，用于日志查看器展示
     */
    private final Lock readLock;

    /**
     * 写锁，用于刷新与修改
     */
    private final Lock writeLock;

    /**
     * 构造方法，初始化属性。
     */
    private EventManager()
    {
        cache = new EventCache();
        collector = new IndicationEventCache();
        processorMap = new HashMap<String, EventProcessor>(0);
        rwl = new ReentrantReadWriteLock();
        readLock = rwl.readLock();
        writeLock = rwl.writeLock();
        // The scheduler first runs TimingNotifyUITask 10 seconds after construction, then again 10
        // seconds after each run finishes. No reference to the executor is kept.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new TimingNotifyUITask(), 10, 10, TimeUnit.SECONDS);
        // Every message of this type goes into updateEvents, so pushed events follow the same
        // parking rule as any other caller of that method.
        IsmMsgManager.getInstance().registerIsmMsgHandle("MSG_TYPE_EVENT_RECEIVE", new EventIMsHandler());
    }

    /**
     * EventIMsHandler
     *
     */
    class EventIMsHandler implements IMsgHandler
    {

        @Override
        public void handleMsg(IsmMsg ismMsg)
        {
            // The event is read from the message's PROPERTY_EVENT property and passed as a
            // one-element batch.
            Event event = (Event)ismMsg.getProperty("PROPERTY_EVENT");
            updateEvents(event);
        }
    }

    /**
     * 获取给定设备的故障事件。
     * <p>
     * 根据给定的处理对象的标识ID，刷新这些设备的故障事件。
     *
     * @param deviceIDs 设备ID，可以是多个。
     * @throws BatchExecutionException 当有设备获取故障事件失败时，抛出该异常
     */
    public void refreshFaultEvents(String... deviceIDs) throws BatchExecutionException
    {
        // An empty or null argument returns at once. IDs with no registered processor are dropped
        // silently. If none match, the private overload returns at once on the empty array.
        if (null == deviceIDs || deviceIDs.length == 0)
        {
            return;
        }
        List<EventProcessor> list = new ArrayList<EventProcessor>(0);
        EventProcessor proxy = null;
        for (String deviceID : deviceIDs)
        {
            proxy = processorMap.get(deviceID);
            if (null != proxy)
            {
                list.add(proxy);
            }
        }
        // Calls the private varargs overload, which reports per-device failures together in one
        // BatchExecutionException.
        refreshFaultEvents(list.toArray(new EventProcessor[list.size()]));
    }

    /**
     * 同步单个设备所有的事件。
     * <p>
     * 该接口供事件查看器使用，同步更新所有的事件。
     *
     * @param deviceID 设备ID
     * @throws IsmException 调用设备接口失败时，抛出异常。
     */
    public void refreshAllEvents(String deviceID) throws IsmException
    {
        if (null == deviceID)
        {
            return;
        }
        // Precondition: deviceID must have a registered processor, because the lookup result is
        // used directly.
        EventProcessor proxy = processorMap.get(deviceID);
        // The result bypasses the cache. It is the processor's full event list, handed to
        // listeners but never stored. The device call runs on the calling thread; only the
        // listener fan-out moves to the event dispatch thread.
        final List<Event> allEvents = proxy.queryAllEvents();
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {

                // Iterating a copy means a listener can add or remove listeners during its
                // callback without disturbing this loop.
                List<EventManagerListener> handlers =
                        new ArrayList<EventManagerListener>(EventManager.this.listeners);
                for (EventManagerListener listener : handlers)
                {
                    listener.fireEventsAdded(allEvents);
                }
            }
        };
        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * 同步多个设备所有的事件。
     *
     * @param deviceIDs 设备ID列表
     * @throws IsmException 调用设备接口失败时，抛出异常。
     */
    public void refreshAllDevicesEvents(List<String> deviceIDs) throws IsmException
    {
        // Unknown IDs are skipped. The first device that throws IsmException ends the whole call,
        // and no listener sees the events gathered before it.
        if (Utils.isNullList(deviceIDs))
        {
            return;
        }
        List<Event> allEvents = new ArrayList<Event>(0);
        EventProcessor proxy = null;
        for (String deviceID : deviceIDs)
        {
            proxy = processorMap.get(deviceID);
            if (null == proxy)
            {
                continue;
            }
            allEvents.addAll(proxy.queryAllEvents());
        }
        // A final reference so the anonymous Runnable can capture the gathered list.
        final List<Event> allDeviceEvents = allEvents;
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                List<EventManagerListener> handlers =
                        new ArrayList<EventManagerListener>(EventManager.this.listeners);
                for (EventManagerListener listener : handlers)
                {
                    listener.fireEventsAdded(allDeviceEvents);
                }
            }
        };
        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * 移除单个设备的事件
     *
     * @param deviceID 处理对象ID
     */
    public void removeEvents(String deviceID)
    {
        // Unknown IDs are ignored; otherwise this behaves exactly like removeEventProcessor.
        EventProcessor processor = processorMap.get(deviceID);
        if (null != processor)
        {
            removeEventProcessor(processor);
        }
    }

    /**
     * 获取所有处理对象的ID
     *
     * @return 返回处理对象的标识ID列表。
     */
    public List<String> getSourceIDs()
    {
        // Returns a snapshot of the registered IDs, so later registrations or removals do not
        // change the returned list.
        return new ArrayList<String>(processorMap.keySet());
    }

    /**
     * 添加一个处理对象。
     * <p>
     * 添加一个处理对象，并刷新。如果处理对象的标识ID已经存在，则略过。
     * </p>
     *
     * @param processor 给定的处理对象。
     * @throws BatchExecutionException 当该处理设备刷新失败时，抛出异常。
     */
    public synchronized void addEventProcessor(final EventProcessor processor) throws BatchExecutionException
    {

        // Duplicates are detected by device ID only, so a second processor object for an already
        // registered device is ignored.
        if (null == processor || processorMap.containsKey(processor.getDeviceID()))
        {
            return;
        }
        // The processor is registered before it is refreshed. If the refresh throws, it stays
        // registered, as a failed device does in refreshFaultEvents, and listeners still get
        // fireSourceAdded.
        processorMap.put(processor.getDeviceID(), processor);
        // Built before the refresh so the finally block can post it whether or not the refresh
        // throws.
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                List<EventManagerListener> handlers =
                        new ArrayList<EventManagerListener>(EventManager.this.listeners);
                for (EventManagerListener listener : handlers)
                {
                    listener.fireSourceAdded(processor.getDeviceID());
                }
            }
        };
        try
        {
            // The whole device query runs while this object's monitor is held, so concurrent
            // addEventProcessor calls wait for each other's refresh.
            refreshFaultEvents(processor);
        }
        finally
        {
            // This is handed to SwingUtil after any fault callbacks that the refresh posted.
            SwingUtil.runInEventDispatchThread(run);
        }
    }

    /**
     * 移除处理对象。
     *
     * @param processor 要移除的处理对象。
     */
    public void removeEventProcessor(final EventProcessor processor)
    {

        // Unknown or null processors are ignored. The map entry is removed before the cache purge
        // and outside the lock.
        if (null == processor || !processorMap.containsKey(processor.getDeviceID()))
        {
            return;
        }
        processorMap.remove(processor.getDeviceID());
        final List<Event> removedEvents = new LinkedList<Event>();
        try
        {
            writeLock.lock();
            // The device filter matches every cached event of this device, not just faults. The
            // matches leave both pools and the indication sets, so the timer will not report them
            // later.
            EventFilter filter = EventFilter.createDeviceFilter(processor.getDeviceID());
            removedEvents.addAll(cache.removeEvents(filter));
            collector.removeEvents(removedEvents);
        }
        finally
        {
            writeLock.unlock();
        }
        // 通知监听器移除该设备及其事件
        SwingUtil.runInEventDispatchThread(new RemoveEventTask(processor, removedEvents));
    }

    /**
     * 展示事件管理器。
     */
    public void showFrame()
    {
        // Opens the frame with no level or device filter.
        showFrame(null, null);
    }

    /**
     * 展示事件管理
     *
     * @param level 事件等级
     * @param deviceID 设备ID
     */
    public void showFrame(final Event.Level level, final String deviceID)
    {

        // A frame is built only when none exists or the old window is no longer valid. Level and
        // deviceID are applied only in that case, so calling again with other values while a valid
        // frame exists leaves its filter unchanged.
        if (null == frame || !frame.isWindowValid())
        { // 当事件管理器窗口不存在时，初始化
            frame = new EventManagerFrame(Framework.getInstance().getMainFrame());
            // Loading from the cache and applying the filter run on the async executor, so the
            // frame can become visible before its content is filled.
            AsyncExcutor.execute(new Callable[] {new Callable<Object>()
            {
                @Override
                public Object call() throws Exception
                {
                    frame.synWithEventCache();
                    frame.setFilter(level, deviceID);
                    return null;
                }
            }});
        }
        // On every call, reused or new, the frame is re-centred, re-sorted by time and shown.
        SwingUtil.putScreenCenter(frame);
        frame.sortTime();
        frame.setVisible(true);
    }

    /**
     * 获取事件管理器的单例对象
     *
     * @return 事件管理器的单例对象
     */
    public static synchronized EventManager getInstance()
    {
        // Lazy creation under the class lock. The first call also starts the timer and registers
        // the message handler.
        if (null == instance)
        {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * 返回复合过滤器条件的事件列表
     *
     * @param filter 过滤器
     * @return 返回事件列表
     */
    public List<Event> getEvents(EventFilter filter)
    {
        try
        {
            // Readers run concurrently. They only wait for refreshes, removals and notification
            // saves, which take the write lock. The cache builds a new list, so callers can use it
            // after the lock is released.
            readLock.lock();
            return cache.getEvents(filter);
        }
        finally
        {
            readLock.unlock();
        }
    }

    /**
     * 从事件池中获取故障池中的事件列表
     *
     * @param filter 过滤器
     * @return 返回故障列表
     */
    public List<Event> getFaultEvents(EventFilter filter)
    {
        try
        {
            // Same locking as getEvents; the cache filters a copy of the fault pool.
            readLock.lock();
            return cache.getFaultEvents(filter);
        }
        finally
        {
            readLock.unlock();
        }
    }

    /**
     * 返回所有的事件
     *
     * @return 事件列表
     */
    public List<Event> getAllEvents()
    {
        try
        {
            readLock.lock();
            // Returns a copy of the event pool's values, usable without holding the lock.
            return cache.getAllEvents();
        }
        finally
        {
            readLock.unlock();
        }
    }

    /**
     * 返回所有的故障
     *
     * @return 故障列表
     */
    public List<Event> getAllFaults()
    {
        try
        {
            readLock.lock();
            // Returns a copy of the fault pool's values; recovered faults are not in it because
            // saveEvents drops them.
            return cache.getAllFaults();
        }
        finally
        {
            readLock.unlock();
        }
    }

    /**
     * 获取所有故障事件。 本方法调用设备接口，同步更新所有的故障事件。
     *
     * @param proxies 事件处理对象，可以有多个。
     * @throws BatchExecutionException 当刷新部分失败时候，抛出该异常。
     */
    private void refreshFaultEvents(EventProcessor... proxies) throws BatchExecutionException
    {

        // Shared by both public refresh paths and by addEventProcessor. An empty array returns
        // before the park flag is touched.
        if (null == proxies || 0 == proxies.length)
        {
            return;
        }
        List<Event> events = new LinkedList<Event>();
        List<EventProcessor> proxyList = new LinkedList<EventProcessor>();
        List<String> failedDeviceIDs = new ArrayList<String>(0);
        // One exception object gathers every device failure. It is thrown only at the end, after
        // the cache and listeners were updated for the devices that did answer.
        BatchExecutionException exception = new BatchExecutionException();
        proxyList.addAll(Arrays.asList(proxies));

        // These two lists are filled by doRefresh and then handed unchanged to callbackRefresh.
        final List<Event> eventsToRemoved = new ArrayList<Event>(0);
        final Collection<Event> recoveredEvents = new ArrayList<Event>(0);
        try
        {
            // recordAndRefresh clears the park flag and polls each device. It then replaces cached
            // events under the write lock.
            recordAndRefresh(events, proxyList, failedDeviceIDs, exception, eventsToRemoved, recoveredEvents);
        }
        finally
        {
            // This is restored even when the refresh throws. Otherwise every later notification
            // would stay parked in the notify pool and never reach the cache. The parked
            // notifications are saved after the refresh has saved its own events, so for an
            // identifier present in both, the notification overwrites the polled value. The flag,
            // the replay and the clear share the write lock with updateEvents, so no notification
            // is parked after the replay and lost, and none saved directly is overwritten by an
            // older parked one.
            try
            {
                writeLock.lock();
                isNeedUpdate = true; // 设置刷新标识
                // Parked notifications go through the same save path as a live one. They are
                // classified as new or existing against the cache as it stands after the refresh.
                List<Event> notifyEvents = cache.getAllNofityFaultEvents();
                saveNotifyEvents(notifyEvents.toArray(new Event[notifyEvents.size()]));
                // The pool is cleared while the same lock is held as the read above, so nothing
                // parked between the two is lost.
                cache.clearNofifyFaultEvents();
            }
            finally
            {
                writeLock.unlock();
            }
        }
        // Listener callbacks are posted before any batch exception is thrown, so results for the
        // devices that answered still reach the UI.
        callbackRefresh(events, eventsToRemoved, recoveredEvents);
        // Example: refreshing devices A and B where B throws. A's cached events are replaced and
        // shown, B's cached events stay as they were, and the caller gets an exception holding B's
        // failure tagged with B's ID.
        if (!failedDeviceIDs.isEmpty())
        { // 抛出批量异常
            throw exception;
        }
    }

    /**
     * 界面回显
     * @param events  告警列表
     * @param eventsToRemoved 需要移除的告警
     * @param recoveredEvents 恢复的告警
     */
    private void callbackRefresh(final List<Event> events,
            final List<Event> eventsToRemoved,
            final Collection<Event> recoveredEvents)
    {

        // The three collections are captured by reference and read later on the event thread, so
        // they must not be changed after this call.
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {

                 // The parked notifications were already saved by refreshFaultEvents.
                 List<EventManagerListener> handlers =
                        new ArrayList<EventManagerListener>(EventManager.this.listeners);
                // Each listener gets recovered faults first, then removals, then additions.
                // Example: device A cached X and Y, and the refresh returns Y and Z. The listener
                // gets removed [X, Y] and then added [Y, Z], so Y is removed and added again.
                for (EventManagerListener listener : handlers)
                {
                    listener.fireFaultEventUpdated(recoveredEvents);
                    listener.fireFaultEventRemoved(eventsToRemoved);
                    listener.fireFaultEventsAdded(events);
                }
            }
        };
        // 调放到EDT线程中进行故障信息回显
        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * 记录结果
     *
     * @param events 刷新到的事件
     * @param proxyList 事件处理器的集合
     * @param failedDeviceIDs 刷新失败的设备编号
     * @param exception 异常信息
     * @param eventsToRemoved 需要删除的事件
     * @param recoveredEvents 恢复的事件
     */
    private void recordAndRefresh(List<Event> events, List<EventProcessor> proxyList,
            List<String> failedDeviceIDs, BatchExecutionException exception,
            List<Event> eventsToRemoved, Collection<Event> recoveredEvents)
    {

        // While this flag is false, updateEvents parks incoming notifications in the notify pool
        // instead of writing them into the cache. The finally in refreshFaultEvents sets it back
        // and replays the parked events.
        isNeedUpdate = false;
        for (EventProcessor handleProxy : proxyList)
        { // 遍历代理
            try
            {
                // Devices are polled one at a time without the lock held, so readers are not
                // blocked by slow device calls. A failing device is recorded in failedDeviceIDs
                // and in the batch exception, tagged with its device ID, and the loop moves on.
                events.addAll(handleProxy.queryAllFaultEvents());
            }
            catch (IsmException ex)
            { // 接口模块抛出的异常位置为刷新失败
                failedDeviceIDs.add(handleProxy.getDeviceID());
                ex.setOperationObject(handleProxy.getDeviceID());
                exception.addFail(ex);
                LOGGER.error("refreshEvents.error: ", ex);
                continue;
            }
        }

        try
        { // 刷新故障事件，写锁在doRefresh中获取
            // doRefresh takes the write lock as its first step and this finally releases it. The
            // two must stay paired, because ReentrantReadWriteLock throws
            // IllegalMonitorStateException when unlocking a lock the thread does not hold.
            doRefresh(events, proxyList, failedDeviceIDs, eventsToRemoved, recoveredEvents);
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * 刷新故障事件
     *
     * @param events 刷新到的事件
     * @param proxyList 事件处理器的集合
     * @param failedDeviceIDs 刷新失败的设备编号
     * @param eventsToRemoved 需要删除的事件
     * @param recoveredEvents 恢复的事件
     */
    private void doRefresh(List<Event> events, List<EventProcessor> proxyList,
            List<String> failedDeviceIDs, List<Event> eventsToRemoved,
            Collection<Event> recoveredEvents)
    {

        // Acquired here and released by the finally in recordAndRefresh, not in this method.
        writeLock.lock();
        List<EventFilter> filters = new ArrayList<EventFilter>(0);
        String deviceID = null;
        for (EventProcessor proc : proxyList)
        {
            deviceID = proc.getDeviceID();
            // Only devices that answered get a filter, so a failed device keeps its cached events
            // untouched.
            if (!failedDeviceIDs.contains(deviceID))
            {
                filters.add(EventFilter.createDeviceFilter(deviceID));
            }
        }
        // Recovery records are pruned before the new events are stored. A record of a refreshed
        // device is kept only if an equal event came back in this refresh; records of other
        // devices are kept. When the refresh is empty, no records are pruned.
        resetRecoveredMap(events, filters);
        // The existed set holds identifiers of notified events that matched a cached value. Those
        // whose cached event is now recovered are reported to listeners as updated. The check
        // reads the cache before the refreshed events replace it.
        Set<Event.Identifier> indicationRecoveredEvents = collector.getExistedEvents();
        for (Event.Identifier identifier : indicationRecoveredEvents)
        {
            if (cache.getEventFast(identifier).isRecovered())
            {
                recoveredEvents.add(cache.getEventFast(identifier));
            }
        }
        // Combines the per-device filters so one pass removes every cached event of every
        // refreshed device.
        EventFilter filterAll = EventFilter.orFilter(filters.toArray(new EventFilter[filters.size()]));

        eventsToRemoved.addAll(cache.removeEvents(filterAll));
        // Dropping the removed events from the indication sets keeps the timer from reporting them
        // after the refresh has already announced their removal.
        collector.removeEvents(eventsToRemoved);
        // Runs before saving. Recovered events are recorded, and still-active events with a
        // recorded recovery take that record's recover time.
        resetEventsRecoverdTime(events);
        // Each event replaces any cached one with the same identifier. Fault-level events also
        // enter the fault pool unless they are recovered.
        cache.saveEvents(events);
    }

    /**
     * 重置恢复时间列表，移除已刷新设备不在刷新结果中的恢复事件
     *
     * @param events 刷新到的事件列表
     * @param filters 已刷新设备的过滤器
     */
    private void resetRecoveredMap(Collection<Event> events, List<EventFilter> filters)
    {
        // With an empty refresh result the method returns before any record is examined.
        if (null == events || events.isEmpty())
        {
            return;
        }
        Collection<Event> recoverEvents = recoveredEvent.values();
        Collection<Event.Identifier> removeIds = new ArrayList<Event.Identifier>(0);
        // Built from the same filters as doRefresh, so only records of devices that answered can
        // be pruned.
        EventFilter refreshed = EventFilter.orFilter(filters.toArray(new EventFilter[filters.size()]));
        for (Event recoverEvent : recoverEvents)
        {
            // contains uses Event.equals. Example: a record for event E of device A, and A's
            // refresh returns nothing equal to E, so the record is dropped. A record for device B,
            // which was not refreshed, stays.
            if (!events.contains(recoverEvent) && refreshed.include(recoverEvent))
            {
                removeIds.add(recoverEvent.getIdentifier());
            }
        }
        for (Event.Identifier id : removeIds)
        {
            // Records are removed after the scan, using the identifiers collected during it.
            recoveredEvent.remove(id);
        }
    }

    /**
     * 手工清除故障事件 方法描述
     *
     * @param events 故障事件列表
     * @param failedMap 用于返回清除失败的事件及错误码
     *
     * @throws IsmException 请求失败抛出
     */
    public void manualRecover(final List<Event> events, Map<Event.Identifier, Long> failedMap) throws IsmException
    {

        // Events are grouped per device so each processor receives one clearFaultEvents call for
        // all of its events.
        Map<String, List<Event>> eventMap = new HashMap<String, List<Event>>(0);
        final Map<Event.Identifier, Long> failInfo = new HashMap<Event.Identifier, Long>(0);
        String deviceID = null;
        Launcher launcher = null;
        User currentUser = null;
        for (Event event : events)
        {
            deviceID = event.getIdentifier().getDeviceID();
            // Precondition: each event's device must have a launcher with a device context and a
            // current user; these are used without checks.
            launcher = LauncherManager.getInstance().getLauncher(deviceID);
            currentUser = launcher.getDeviceContext().getCurrentUser();
            // A user whose level value is greater than Admin's is refused for that event. The
            // event gets a fixed error code in failInfo and is never sent to a device.
            if (currentUser.getLevel().getValue() > User.Level.Admin.getValue())
            { // 用户权限低于管理员，设置清除失败信息
                failInfo.put(event.getIdentifier(), 16806407L);
                continue;
            }
            if (!eventMap.containsKey(deviceID))
            {
                eventMap.put(deviceID, new ArrayList<Event>(0));
            }
            eventMap.get(deviceID).add(event);
        }
        // Notifications that arrive during the clear are parked. As in refreshFaultEvents, the
        // flag is reset even if clearFaultEvents throws, and the parked events are then saved.
        isNeedUpdate = false;
        Set<Map.Entry<String, List<Event>>> entries = eventMap.entrySet();
        List<Event> deviceEvents = null;
        EventProcessor proxy = null;
        Map<Event.Identifier, Long> fail = null;
        try
        {
            for (Map.Entry<String, List<Event>> entry : entries)
            {
                deviceID = entry.getKey();
                deviceEvents = entry.getValue();
                // Devices with no registered processor are skipped, and their events get no entry
                // in failInfo.
                proxy = processorMap.get(deviceID);
                if (null != proxy)
                {
                    // The processor returns failures keyed by event identifier. A null return
                    // means there is nothing to merge.
                    fail = proxy.clearFaultEvents(deviceEvents);
                    if (null != fail)
                    {
                        failInfo.putAll(fail);
                    }
                }
            }
        }
        finally
        {
            try
            {
                writeLock.lock();
                isNeedUpdate = true;
                List<Event> notifyEvents = cache.getAllNofityFaultEvents();
                saveNotifyEvents(notifyEvents.toArray(new Event[notifyEvents.size()]));
                cache.clearNofifyFaultEvents();
            }
            finally
            {
                writeLock.unlock();
            }
        }
        // Reached only if every clear call returned. If one threw, the exception propagates after
        // the replay, and neither failedMap nor the listeners get the results.
        failedMap.putAll(failInfo);
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                List<EventManagerListener> handlers =
                        new ArrayList<EventManagerListener>(EventManager.this.listeners);
                for (EventManagerListener listener : handlers)
                {
                    // Listeners get the full request list, refused events included, together with
                    // failInfo keyed by identifier.
                    listener.fireFaultCleared(events, failInfo);
                }
            }
        };
        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * 更新事件集合
     *
     * @param events 需要更新的事件
     */
    public void updateEvents(final Event... events)
    {
        // The flag and the notify pool are used under the write lock, as where the flag is set
        // back and the parked events are saved. A notification is therefore parked before that
        // replay, or saved after it.
        try
        {
            writeLock.lock();
            if (!isNeedUpdate)
            {
                // 当正在刷新故障的时候，将其保存在通知池中
                cache.addNotifyFaultEvents(events);
                return;
            }
            // When not parked, the events are stored at once and queued as identifiers for the
            // next timer tick.
            saveNotifyEvents(events);
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * 保存事件故障
     *
     * @param events 要保存的事件
     */
    private void saveNotifyEvents(final Event... events)
    {
        List<Event> newEvents = new LinkedList<Event>();
        List<Event> existEvents = new LinkedList<Event>();
        for (Event event : events)
        { // 过滤事件，如果事件已经存在，则更新方式不一样
            // Runs before the contains check and the save, so the stored event already carries any
            // recorded recover time. This call changes the event object in place.
            resetEventRecoveredTime(event);
            // contains compares against stored values, not identifiers, so it scans the whole
            // pool. An event equal to a cached one counts as existing; any other counts as new.
            if (cache.contains(event))
            {
                existEvents.add(event);
            }
            else
            {
                newEvents.add(event);
            }
        }
        try
        {
            // Both callers shown already hold the write lock. Because the write lock is reentrant,
            // taking it again only raises the hold count.
            writeLock.lock();
            cache.saveEvents(Arrays.asList(events));
            // Only identifiers are recorded; the timer later reads the current event for each one.
            // Example: an event notified once while not cached, then again with an equal value
            // inside one 10-second window, lands in both sets. The timer then reports it as both
            // added and updated.
            collector.saveNewEvents(newEvents.toArray(new Event[newEvents.size()]));
            collector.saveExistedEvents(existEvents.toArray(new Event[existEvents.size()]));
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * 设置事件的恢复时间
     *
     * @param events 待设置的事件
     */
    private void resetEventsRecoverdTime(Collection<Event> events)
    {
        for (Event event : events)
        {
            resetEventRecoveredTime(event);
        }
    }

    /**
     * 设置单个事件的恢复时间
     *
     * @param event 待设置的事件
     */
    private void resetEventRecoveredTime(Event event)
    {
        // A recovered event is recorded under its identifier, replacing any earlier record for
        // that identifier.
        if (event.isRecovered())
        {
            // 保存恢复事件
            recoveredEvent.put(event.getIdentifier(), event);
        }
        else
        {
            if (recoveredEvent.containsKey(event.getIdentifier()))
            {
                // Example: a recovery for identifier K is recorded with recover time T. A later
                // non-recovered event for K arrives and its recover time is set to T before it is
                // cached.
                event.setRecoverTime(recoveredEvent.get(event.getIdentifier()).getRecoverTime());
            }
        }
    }

    /**
     * 导出设备的所有事件并保存。
     * <p>
     * 将设备的所有事件导出，并保存到指定文件路径。导出失败时，抛出异常。
     * </p>
     *
     * @param deviceID 设备ID
     * @param filePath 本次要保存的文件路径
     * @throws IsmException 导出失败时，抛出该异常。
     */
    public void saveAllEvents(final String deviceID, final String filePath) throws IsmException
    {
        // Precondition: deviceID must be registered. The device ID and the path are both passed on
        // to the processor.
        EventProcessor eventProxy = processorMap.get(deviceID);
        eventProxy.saveAllEvents(deviceID, filePath);
    }

    /**
     * 获取事件数量
     *
     * @param eventFilter filter对象
     * @return 事件数量
     */
    public int getEventCount(EventFilter eventFilter)
    {
        try
        {
            readLock.lock();
            // A null filter counts every cached event, unlike getFaultCount, where a null filter
            // gives 0.
            return cache.getEventCount(eventFilter);
        }
        finally
        {
            readLock.unlock();
        }
    }

    /**
     * 获取故障数量
     *
     * @param eventFilter filter对象
     * @return 故障数量
     */
    public int getFaultCount(EventFilter eventFilter)
    {
        try
        {
            readLock.lock();
            // Counts only fault-pool entries that the filter includes.
            return cache.getFaultCount(eventFilter);
        }
        finally
        {
            readLock.unlock();
        }
    }

    /**
     * add listener with check dup
     *
     * @param listener 监听器
     */
    public void addEventManagerListenerWithCheckDup(EventManagerListener listener)
    {
        // The duplicate test uses the listener's equals.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * 添加监听
     *
     * @param listener 监听器
     */
    public void addEventManagerListener(EventManagerListener listener)
    {
        // No duplicate check: a listener added twice receives every notification twice.
        listeners.add(listener);
    }

    /**
     * 移除监听器
     *
     * @param listener 监听器
     */
    public void removeEventManagerListener(EventManagerListener listener)
    {
        // List.remove removes only the first occurrence of a listener that was added more than
        // once.
        listeners.remove(listener);
    }

    /**
     * 从缓存中移除事件
     *
     * @param events 需要删除的事件
     */
    public void removeEventsFromCache(final Collection<Event> events)
    {
        try
        {
            writeLock.lock();
            // Removal is by identifier, from the event pool, the fault pool and both indication
            // sets.
            cache.removeEvents(events);
            collector.removeEvents(events);
        }
        finally
        {
            writeLock.unlock();
        }
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                // Only the frame is told, not the registered listeners. If no frame was ever
                // opened, no one is notified.
                if (null != frame)
                { // 只有当ui启动的时候才进行ui通知
                    frame.fireFaultEventRemoved(events);
                }
            }
        };
        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * 获取事件的时间
     *
     * @param event 事件
     * @param isStart 本次获取的是事件的开始时间
     * @return 事件时间
     */
    public long getEventTime(Event event, boolean isStart)
    {
        // With no launcher for the device, the stored time is returned unscaled.
        Launcher launcher = CommonUtil.getLauncher(event.getIdentifier().getDeviceID());
        long timeLong = 0;
        // 获取标识位
        if (isStart)
        {
            timeLong = event.getStartTime();
        }
        else
        {
            timeLong = event.getRecoverTime();
        }
        if (null != launcher && launcher.getDeviceContext().getDeviceType() == DeviceType.C3)
        {
            // For C3 devices the stored value is multiplied by 1000, so a start time of 1600
            // becomes 1600000. Other device types return the stored value as it is.
            timeLong *= 1000;
        }
        return timeLong;
    }

    /**
     * 事件缓存类
     */
    private class EventCache
    {

        /**
         * 事件池
         */
        private Map<Event.Identifier, Event> eventPool = new HashMap<Event.Identifier, Event>(0);

        /**
         * 故障池
         */
        private Map<Event.Identifier, Event> faultPool = new HashMap<Event.Identifier, Event>(0);
        
        /**
         * 告警通知缓存池
         */
        private Map<Event.Identifier, Event> notifyFaultPool = new HashMap<Event.Identifier, Event>(0);
        
        /**
         * EventCache has no locking of its own; EventManager's read/write lock guards all three
         * pools. Parked events are keyed by identifier, so a later event replaces an earlier one.
         */
        public void addNotifyFaultEvents(Event... events) 
        {
            for (Event event : events)
            {
                notifyFaultPool.put(event.getIdentifier(), event);
            }
        }
        
        public List<Event> getAllNofityFaultEvents()
        {
            // Returns a copy, so the caller can replay the events and then clear the pool.
            return new ArrayList<Event>(notifyFaultPool.values());
        }
        
        public void clearNofifyFaultEvents() 
        {
            notifyFaultPool.clear();
        }

        /**
         * 判断事件是否存在
         *
         * @param event 事件
         * @return 事件存在True；否则False
         */
        public boolean contains(Event event)
        {
            // containsValue compares with Event.equals across every stored value; its cost grows
            // with the pool size.
            return eventPool.containsValue(event);
        }

        /**
         * 根据标识快速获取事件。
         *
         * @param identifier 标识
         * @return 达标该标识的事件。
         */
        public Event getEventFast(Event.Identifier identifier)
        {
            // Returns null when the identifier is not cached, as HashMap.get does.
            return eventPool.get(identifier);
        }

        /**
         * 获取所有事件
         *
         * @return 事件列表
         */
        public List<Event> getAllEvents()
        {
            LOGGER.info("Get all events");
            return new ArrayList<Event>(eventPool.values());
        }

        /**
         * 获取所有故障
         *
         * @return 故障列表
         */
        public List<Event> getAllFaults()
        {
            LOGGER.info("Get all events");
            return new ArrayList<Event>(faultPool.values());
        }

        /**
         * 获取事件，并且可以根据filter进行过滤
         *
         * @param filter 过滤器
         * @return 事件列表
         */
        public List<Event> getEvents(EventFilter filter)
        {
            LOGGER.info("Get all events with filter");
            List<Event> events = new ArrayList<Event>(0);
            // With a null filter every event in the pool is returned.
            events.addAll(eventPool.values());
            if (null != filter)
            {
                Iterator<Event> iterator = events.iterator();
                Event event = null;
                while (iterator.hasNext())
                {
                    event = iterator.next();
                    if (!filter.include(event))
                    {
                        iterator.remove();
                    }
                }
            }
            return events;
        }

        /**
         * 获取故障
         *
         * @param filter 过滤器
         * @return 故障列表
         */
        public List<Event> getFaultEvents(EventFilter filter)
        {
            List<Event> events = new ArrayList<Event>(0);
            events.addAll(faultPool.values());
            if (null != filter)
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("Get all fault events with filter" + filter);
                }
                Event event = null;
                Iterator<Event> iterator = events.iterator();
                while (iterator.hasNext())
                {
                    event = iterator.next();
                    if (!filter.include(event))
                    {
                        iterator.remove();
                    }
                }
            }
            return events;
        }

        /**
         * 向事件池中增加事件，如果事件存在则替换。
         *
         * @param events 待保存的事件
         *
         */
        public void saveEvents(Collection<Event> events)
        {
            for (Event event : events)
            { // 保存事件
                // Stored by identifier, so a newer event replaces the cached one with the same
                // identifier.
                eventPool.put(event.getIdentifier(), event);
            }
            for (Event event : events)
            { // 保存故障
                // A recovered fault is put and then removed at once. That clears any older active
                // entry for the identifier from the fault pool, while the event stays in the event
                // pool.
                if (event.getLevel().isFault())
                {
                    faultPool.put(event.getIdentifier(), event);
                    if (event.isRecovered())
                    {
                        faultPool.remove(event.getIdentifier());
                    }
                }
            }
        }

        /**
         * 移除事件池及其故障池中的事件
         *
         * @param events 需要移除的事件
         *
         */
        public void removeEvents(Collection<Event> events)
        {
            LOGGER.info("Remove events from cache");
            for (Event event : events)
            {
                // Removal is by identifier from both pools; identifiers that are not cached are
                // ignored.
                eventPool.remove(event.getIdentifier());
                faultPool.remove(event.getIdentifier());
            }
        }

        /**
         * 清空缓存
         */
        public void clear(EventFilter filter)
        {
            eventPool.clear();
            faultPool.clear();
        }

        /**
         * 移除满足条件的事件，同时返回移除的事件。
         *
         * @param filter 过滤条件
         * @return 待移除的事件列表
         */
        public List<Event> removeEvents(EventFilter filter)
        {
            final List<Event> removedEvents = new LinkedList<Event>();
            // A null filter removes nothing and returns an empty list.
            if (null != filter)
            {
                degradeDepth(removedEvents, filter);
            }
            return removedEvents;
        }

        /**
         * 根据过滤器进行操作
         *
         * @param removedEvents 待刷新事件
         * @param filter 过滤器
         */
        private void degradeDepth(List<Event> removedEvents, EventFilter filter)
        {
            // 遍历时需要从事件池中删除，这里使用新的集合
            Map<Event.Identifier, Event> events = new HashMap<Event.Identifier, Event>(eventPool);
            // Iterates a copy of the pool because matching entries are removed from eventPool
            // inside the loop.
            Set<Map.Entry<Event.Identifier, Event>> entrySets = events.entrySet();
            Event.Identifier key = null;
            Event event = null;
            for (Map.Entry<Event.Identifier, Event> entry : entrySets)
            {
                key = entry.getKey();
                event = events.get(key);
                if (null != filter && filter.include(event))
                {
                    eventPool.remove(key);
                    removedEvents.add(event);
                }
            }
            // The fault pool is purged of the removed identifiers only after the event pool pass.
            for (Event even : removedEvents)
            {
                faultPool.remove(even.getIdentifier());
            }
        }

        /**
         * 获取事件数量
         *
         * @param eventFilter 过滤器
         * @return 数量
         */
        public int getEventCount(EventFilter eventFilter)
        {
            // Built on getEvents, so a null filter counts every event.
            return getEvents(eventFilter).size();
        }

        /**
         * 获取故障数量
         *
         * @param eventFilter 过滤条件
         * @return 满足条件的故障数量
         */

        public int getFaultCount(EventFilter eventFilter)
        {
            List<Event> faults = new ArrayList<Event>(faultPool.values());
            int count = 0;
            // A null filter returns 0 here, not the total.
            if (null == eventFilter)
            {
                return 0;
            }
            for (Event fault : faults)
            {
                if (eventFilter.include(fault))
                {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * 代表通过通知进行修改的故障。
     * <p>
     * 存放通过通知进行修改的故障的标识，最新的故障可通过标识从事件池中获取。
     *
     */
    private static final class IndicationEventCache
    {
        /**
         * 存放新增的事件
         */
        private Set<Event.Identifier> newEvents = new HashSet<Event.Identifier>(0);

        /**
         * 存放已经存在的事件
         */
        private Set<Event.Identifier> existedEvents = new HashSet<Event.Identifier>(0);

        /**
         * 返回所有的新事件
         *
         * @return 返回所有的新事件
         */
        public Set<Event.Identifier> getNewEvents()
        {
            // Returns a copy, so the timer can iterate it and then clear the originals.
            return new HashSet<Event.Identifier>(newEvents);
        }

        /**
         * 返回所有已存在的事件
         *
         * @return 返回所有已存在的事件
         */
        public Set<Event.Identifier> getExistedEvents()
        {
            return new HashSet<Event.Identifier>(existedEvents);
        }

        /**
         * 将新的事件加入到新事件集合中去.
         *
         * @param events 事件
         */
        public void saveNewEvents(Event... events)
        {
            for (Event event : events)
            {
                // Removing and then adding leaves a single entry for the identifier, the same
                // result as a plain add.
                newEvents.remove(event.getIdentifier());
                newEvents.add(event.getIdentifier());
            }
        }

        /**
         * 将已经存在了的事件加入到老的事件集合中去。
         *
         * @param events 事件
         */
        public void saveExistedEvents(Event... events)
        {
            for (Event event : events)
            {
                existedEvents.remove(event.getIdentifier());
                existedEvents.add(event.getIdentifier());
            }
        }

        /**
         * 清空本类中的信息
         */
        public void clear()
        {
            existedEvents.clear();
            newEvents.clear();
        }

        /**
         * 移除已经同步了的事件集合
         *
         * @param events 需要移除的事件集合
         */
        public void removeEvents(List<Event> events)
        {
            for (Event event : events)
            {
                // Drops the identifier from both sets; the Collection overload below does the
                // same.
                existedEvents.remove(event.getIdentifier());
                newEvents.remove(event.getIdentifier());
            }
        }

        /**
         * 移除已经同步了的事件集合
         *
         * @param events 需要移除的事件集合
         */
        public void removeEvents(Collection<Event> events)
        {
            for (Event event : events)
            {
                existedEvents.remove(event.getIdentifier());
                newEvents.remove(event.getIdentifier());
            }
        }
    }

    /**
     * <p>
     * 每10s，通知UI刷新一次
     * </p>
     *
     */
    private final class TimingNotifyUITask implements Runnable
    {

        @Override
        public void run()
        {
            // Renames the scheduler thread on every run. If a run throws, scheduleWithFixedDelay
            // schedules no further runs.
            Thread.currentThread().setName("Timing Notify Events Thread ");
            List<Event> newEvents = new ArrayList<Event>(0);
            List<Event> existedEvents = new ArrayList<Event>(0);
            try
            {
                // Reading both sets, resolving them to events and clearing them happen under one
                // write-lock hold, so no identifier recorded in between is cleared unseen.
                writeLock.lock();
                for (Event.Identifier identifier : collector.getNewEvents())
                {
                    // Resolves to the event currently cached, so several notifications for one
                    // identifier in a window give one entry with the latest state.
                    newEvents.add(cache.getEventFast(identifier));
                }
                for (Event.Identifier identifier : collector.getExistedEvents())
                {
                    existedEvents.add(cache.getEventFast(identifier));
                }
                collector.clear();
                if (newEvents.isEmpty() && existedEvents.isEmpty())
                { // 当队列为空的时候，退出本次操作
                    // Returning here still passes through the finally, so the lock is released
                    // even when there is nothing to report.
                    return;
                }
            }
            finally
            {
                writeLock.unlock();
            }
            // Posted after the lock is released; the event lists are not touched again by this
            // thread.
            SwingUtil.runInEventDispatchThread(new NotifyFreshRunnable(newEvents, existedEvents));
        }
    }

    /**
     * 对外发送故障信息 <br>
     * 同时发送新故障与已存在故障的更新 <br>
     *
     */
    private final class NotifyFreshRunnable implements Runnable
    {

        /**
         * 新增的故障集合
         */
        private List<Event> newEvents = new ArrayList<Event>(0);

        /**
         * 已存在的故障集合
         */
        private List<Event> existedEvents = new ArrayList<Event>(0);

        /**
         * 构造方法传入了需要回显的故障
         *
         * @param newEvents 新增的故障
         * @param existedEvents 已存在的故障
         */
        public NotifyFreshRunnable(List<Event> newEvents, List<Event> existedEvents)
        {
            // The lists are kept by reference.
            this.existedEvents = existedEvents;
            this.newEvents = newEvents;
        }

        /**
         * run方法，进行新故障与已存在故障的回显
         */
        @Override
        public void run()
        {
            List<EventManagerListener> handler = new ArrayList<EventManagerListener>(listeners);
            for (EventManagerListener listener : handler)
            {
                // Each listener sees updates to existing faults before the new faults.
                listener.fireFaultEventUpdated(existedEvents);
                listener.fireFaultEventsAdded(newEvents);
            }
        }
    }

    /**
     * 通知UI移除事件源及其事件。
     *
     */
    private final class RemoveEventTask implements Runnable
    {

        /**
         * 事件处理器
         */
        private final EventProcessor processor;

        /**
         * 事件集合
         */
        private final List<Event> events;

        /**
         * 唯一的构造方法
         *
         * @param processor 事件处理器
         * @param events 事件集合
         */
        private RemoveEventTask(EventProcessor processor, List<Event> events)
        {
            this.processor = processor;
            this.events = events;
        }

        /**
         * run方法
         */
        @Override
        public void run()
        {
            List<EventManagerListener> handlers = new ArrayList<EventManagerListener>(EventManager.this.listeners);
            for (EventManagerListener listener : handlers)
            { // 通知外部移除事件源及其事件
                // Each listener is told the source is gone before it gets that device's removed
                // events, which include non-fault events.
                listener.fireSourceRemoved(processor.getDeviceID());
                listener.fireFaultEventRemoved(events);
            }
        }
    }
}
