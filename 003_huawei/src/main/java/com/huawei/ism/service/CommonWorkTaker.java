/*
 * Routes managed-object (MO) work on devices: create, retrieve, update, delete, command and method
 * calls, and association lookups, mostly in a synchronous form plus an asynchronous one that runs
 * on the thread pool and answers through an ICallback message. Most CRUD calls resolve a handler
 * keyed by device type and MO type, falling back to DefaultCRUDHandler when none is registered,
 * and bind it to the device's current connection. Most device reads are written back into
 * Datacache, and cache-first reads go to the device only when the cache asks for a sync. Many
 * device reads share a per-device one-permit semaphore that only initDevice creates, so it must
 * run first.
 */
package com.huawei.ism.service;

import com.huawei.ism.common.ICallback;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.ProductModelType;
import com.huawei.ism.connection.ConnectionManager;
import com.huawei.ism.connection.IConnection;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.model.AssociateType;
import com.huawei.ism.model.Associator;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.ProductToolContainer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * MO操作实现类
 * <p>
 * 包含同步操作，和异步操作， 入口是从这里进入接口。MO操作：CRUD操作、方法调用操作和关联操作
 * 
 */
public final class CommonWorkTaker
{
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonWorkTaker.class);
    
    //单例实例
    private static CommonWorkTaker instance = new CommonWorkTaker();
    
    //数据缓存
    private final Datacache datacache = Datacache.getInstance();
    
    //CRUD操作容器
    private ProductToolContainer<MOType, ICRUDHandler> hanlderMap = new ProductToolContainer<MOType, ICRUDHandler>();
    
    //方法调用容器
    private ProductToolContainer<String, IMethod2> methodMap = new ProductToolContainer<String, IMethod2>();
    
    //信号量
    private Map<String, Semaphore> deviceSemaphoreMap = new HashMap<String, Semaphore>(0);
    
    //信号量锁
    private final Object LOCK = new Object();
    
    /** 构造函数 */
    private CommonWorkTaker()
    {
    }
    
    /** 获取MO信息的方式 */
    public enum EGetDataMode {
        /** 发送消息从设备上拿 */
        FromDevice,
        /** 从缓存里面拿 */
        FromCache
    }
    
    /** 
     * CommonWorkTaker的获取单例
     * 
     * @return CommonWorkTaker实例对象
     */
    public static CommonWorkTaker getInstance() {
        // The instance is created eagerly in a static initializer, so every caller shares one
        // handler registry, one method registry and one semaphore map.
        return instance;
    }
    
    /** 
     * 获取设备类型
     * 
     * @param deviceID
     *            设备实例ID
     * @return String 设备类型
     */
    public String getDeviceType(String deviceID) {
    	// The product mode integer of the cached device MO maps to a ProductModelType, and the
    	// name of its V2 device type is the key used by both registries, so every handler or
    	// method lookup for a device passes through here.
    	MO deviceMO = getDeviceMO(deviceID);
        int product = deviceMO.getIntProperty(TLV.SYSTEM.PRODUCTMODE);      
        ProductModelType type = ProductModelType.getProductModel(product);  
        DeviceType deviceType = type.getDeviceTypeV2();
        return deviceType.name();
    }
    
    /** 
     * 获取对应设备的MO
     * 
     * @param deviceID
     *            设备实例ID
     * @return MO 被管设备实例化信息
     */
    public MO getDeviceMO(String deviceID) {
        return datacache.getDeviceMO( deviceID );
    }
    
    /** 
     * 初始化设备
     * 
     * @param deviceType
     *            设备类型
     * @param deviceID
     *            设备实例ID
     */
    public void initDevice(String deviceType, String deviceID) {
        // The semaphore map is a plain HashMap, so both the check and the insert happen under
        // LOCK. A semaphore is only created when absent, so calling initDevice again never
        // replaces a semaphore another thread may be holding.
        synchronized(LOCK) {
            Semaphore semaphore = deviceSemaphoreMap.get( deviceID );
            if(semaphore == null)
            {
                semaphore = new Semaphore(1);
                deviceSemaphoreMap.put(deviceID, semaphore);
            }
        }
        // Unlike getCRUDHandler, this uses the deviceType argument rather than getDeviceType, and
        // it has no DefaultCRUDHandler fallback: with no SYSTEM handler registered for the type,
        // the call ends in the NullPointerException below.
        IConnection conn = ConnectionManager.getInstance().getConnection(deviceID);
        ICRUDHandler handler = hanlderMap.getTool(deviceType, MOType.SYSTEM);
        
        if(handler == null){
            throw new NullPointerException("handler is null.");
        }
        
        handler.setConnection( conn );
        
        // The SYSTEM MO is addressed with an empty instance ID. This read does not take the device
        // semaphore that was just set up.
        MO mo = handler.retrieve(new UUID(deviceID, MOType.SYSTEM, ""));
        
        datacache.saveMO(mo);
    }
    
    /** 
     * 注册CRUD操作类
     * 
     * @param deviceType
     *            设备类型
     * @param handler
     *            CRUD操作实现类
     */
    public void registerCRUDHandler(String deviceType, ICRUDHandler handler) {
        // The key is the device type plus the MO type the handler reports for itself, which is the
        // same pair getCRUDHandler looks up.
        hanlderMap.registerTool(deviceType, handler.moType(), handler);
    }
    
    /** 
     * 注册方法调用类，将实现类注册到方法调用容器中
     * 
     * @param deviceType
     *            设备类型
     * @param method
     *            实现方法调用类的实现类
     */
    public void registerMethod(String deviceType, IMethod2 method) {
        // The key is the device type plus the method's own name, which is the pair the name-based
        // invokeMethod looks up.
        methodMap.registerTool(deviceType, method.name(), method);
    }
    
    
    /**
     * 异步删除MO<br>
     * <br>
     * 客户端可以通过实现callback.complete(Msg)获得结果，结果类型为MSG_TYPE_DELETE_MO_RESULT
     * <br>删除完成的通知消息包含：1、PROPERTY_EXCEPTION异常信息（可选）<br>
     * @param uuid
     * @param callback
     *            异步结果回调
     */
    public void deleteMO(final UUID uuid, final ICallback callback)
    {
        // The stack is captured here, on the caller's thread and before the hand-off to the pool.
        // This lets asyncErrorLog append the frames that requested the delete to the worker's
        // exception trace.
        final StackTraceElement[] srcStack = Thread.currentThread().getStackTrace();
        Runnable command = new Runnable()
        {
            public void run()
            {
                // The message is built before the work, so the callback receives it whether or not
                // the delete succeeds. PROPERTY_EXCEPTION is present only on failure.
                IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_DELETE_MO_RESULT");
                try
                {
                    ICRUDHandler handler = getCRUDHandler(uuid.getDeviceID(), uuid.getMOTypeValue());
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("Async delete MO, the uuid is" + uuid.toString());
                    }
                    // 将MO从设备上删除并且从datacache里面删除
                    handler.delete(uuid);
                    // The cache entry is removed only after the handler's delete returns. If the
                    // device delete throws, the cached MO stays.
                    datacache.deleteMO(uuid);
                }
                catch (Exception e)
                {
                	asyncErrorLog(srcStack, e);
                    msg.setProperty("PROPERTY_EXCEPTION", e);
                }
                // With a null callback the call is fire-and-forget, but failures are still logged
                // through asyncErrorLog.
                if (null != callback)
                {
                    callback.complete(msg);
                }
            }
        };
        
        // The method returns once the task is submitted. The outcome is reported only through the
        // callback.
        ThreadPoolManager.getInstance().execute(command);
    }
    
    /** 
     * 线程池中，异步打印出堆栈信息
     * 
     * @param srcStack
     *            堆栈开始信息
     * @param e
     *            错误信息
     */
    private void asyncErrorLog(StackTraceElement[] srcStack, Exception e)
    {
        // 将调用方堆栈（去掉前两帧）拼接到异常堆栈之后
        StackTraceElement[] stElements = e.getStackTrace();
        // Example: an exception with 10 frames and a captured stack of 6 frames give a 14-frame
        // array. It holds the 10 exception frames first, then captured frames 2 through 5. The
        // first of the two skipped frames is Thread.getStackTrace itself.
        StackTraceElement[] totalStack = new StackTraceElement[srcStack.length - 2 + stElements.length];
        System.arraycopy(stElements, 0, totalStack, 0, stElements.length);
        System.arraycopy(srcStack, 2, totalStack, stElements.length, srcStack.length-2);
        // The exception's own trace is overwritten. Anyone who inspects e afterwards, such as a
        // callback reading PROPERTY_EXCEPTION, sees the combined trace.
        e.setStackTrace(totalStack);
        LOGGER.error("", e);
    }
    
    /**
     * 同步删除MO
     * 
     * @param uuid
     */
    public void deleteMO(UUID uuid)
    {
        // Only RuntimeExceptions are caught; they are logged and rethrown unchanged. A failing
        // device delete therefore reaches the caller and leaves the cache untouched.
        try
        {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Syn delete MO, the uuid is" + uuid.toString());
            }
            
            ICRUDHandler handler = getCRUDHandler(uuid.getDeviceID(), uuid.getMOTypeValue());
            // 根据CRUD操作实现类，实现MO删除
            handler.delete(uuid);
            datacache.deleteMO(uuid);
        }
        catch (RuntimeException e)
        {
            LOGGER.error("", e);
            throw e;
        }
    }
    
    /**
     * 同步更新MO，并从设备上重新获取最新的MO保存到缓存
     * 
     * @param newData
     *            按照修改MO的信息填充需要修改的MO的属性<br>
     */
    public void updateMO(MO newData)
    {
        // After the update, the MO is read back from the device instead of caching newData, which
        // may carry only the changed properties. The device's version is what gets saved to the
        // cache.
        try
        {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Sync update MO, the uuid is" + newData.getUUID());
            }
            
            ICRUDHandler handler = getCRUDHandler(newData.getDeviceID(), newData.getMOTypeValue());
            // 根据CRUD操作实现类，在设备上修改MO
            handler.update(newData);
            UUID uuid = new UUID(newData.getDeviceID(), newData.getMOTypeValue(), newData.getID());
            MO newMO = handler.retrieve(uuid);
            datacache.saveMO(newMO);
        }
        catch (RuntimeException e)
        {
            LOGGER.error("", e);
            throw e;
        }
        
    }
    
    /** 
     * 重新获取MO对象
     * <p>
     * 只取新对象中存在的信息
     * 
     * @param newData
     *            MO实例化信息
     * @return 更新后的MO实例化信息
     */
    public MO retrieveMOBy(MO newData)
    {
        // The properties present in newData are passed to retrieveBy as the selection, and the
        // returned MO is saved to the cache. This device read does not take the device semaphore,
        // unlike retrieveMOFromDevice.
        try
        {
            ICRUDHandler handler = getCRUDHandler(newData.getDeviceID(), newData.getMOTypeValue());
            
            UUID uuid = new UUID(newData.getDeviceID(), newData.getMOTypeValue(), newData.getID());
            MO newMO = handler.retrieveBy(uuid, newData.getProperties());
            datacache.saveMO(newMO);
            return newMO;
        }
        catch (RuntimeException e)
        {
            LOGGER.error("", e);
            throw e;
        }
    }
    
    /**
     * 异步更新MO<br>
     * 
     * @param newData
     *            按照修改MO的信息填充需要修改的MO的属性<br>
     * @param callback
     *            异步结果回调<br>
     *            客户端可以通过实现callback.complete(Msg)获得结果，结果类型为MSG_TYPE_DELETE_MO_RESULT<br>
     *            修改完成的通知消息包含：1、PROPERTY_EXCEPTION异常信息（可选）；2、PROPERTY_MO最新的MO信息（可选）
     */
    public void updateMO(final MO newData, final ICallback callback)
    {
        Runnable command = new Runnable()
        {
            public void run()
            {
                // This stack is captured inside run, on the pool thread, so the frames appended by
                // asyncErrorLog describe the worker rather than the submitter.
                StackTraceElement[] srcStack = Thread.currentThread().getStackTrace();
                IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_DELETE_MO_RESULT");
                
                try
                {
                    ICRUDHandler handler = getCRUDHandler(newData.getDeviceID(), newData.getMOTypeValue());
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("Async update MO, the uuid is" + newData.getUUID());
                    }
                    // 修改MO
                    handler.update(newData);
                    
                    UUID uuid = new UUID(newData.getDeviceID(), newData.getMOTypeValue(), newData.getID());
                    // 从设备上获取最新的MO数据
                    MO newMO = handler.retrieve(uuid);
                    // 更新datacache
                    datacache.saveMO(newMO);
                    // PROPERTY_MO is set only when the update, the re-read and the cache save all
                    // succeed. On failure the message carries PROPERTY_EXCEPTION alone.
                    msg.setProperty("PROPERTY_MO", newMO);
                }
                catch (Exception e)
                {
                	asyncErrorLog(srcStack, e);
                    msg.setProperty("PROPERTY_EXCEPTION", e);
                }
                if (null != callback)
                {
                    callback.complete(msg);
                }
            }
        };
        
        ThreadPoolManager.getInstance().execute(command);
    }
    
    /**
     * 异步创建MO<br>
     * 
     * @param deviceID
     *            设备实例ID
     * @param moType
     *            MO类型信息<br>
     * @param properties
     *            需要创建的MO属性值<br>
     * @param callback
     *            异步结果回调<br>
     *            客户端可以通过实现callback.complete(Msg)获得结果，结果类型为MSG_TYPE_CREATE_MO_RESULT<br>
     *            创建完成的通知消息包含：1、PROPERTY_MO创建的MO信息,类型为MO；2、PROPERTY_EXCEPTION异常信息（可选）
     */
    public void createMO(final String deviceID, final MOType moType, final Map<Object, Object> properties,
    final ICallback callback)
    {
        Runnable command = new Runnable()
        {
            public void run()
            {
                StackTraceElement[] srcStack = Thread.currentThread().getStackTrace();
                IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_CREATE_MO_RESULT");
                // The nested call resolves to the synchronous createMO overload, which logs and
                // rethrows runtime failures. Such a failure is therefore logged there and again by
                // asyncErrorLog.
                try
                {
                    // 在设备上创建MO信息
                    MO mo = createMO(deviceID, moType, properties);
                    // PROPERTY_MO can be null, because the handler's create may return null
                    // without throwing.
                    msg.setProperty("PROPERTY_MO", mo);
                }
                catch (Exception e)
                {
                	asyncErrorLog(srcStack, e);
                    msg.setProperty("PROPERTY_EXCEPTION", e);
                }
                
                if (null != callback)
                {
                    callback.complete(msg);
                }
            }
        };
        
        ThreadPoolManager.getInstance().execute(command);
    }
    
    /**
     * 同步创建MO
     * 
     * @param deviceID
     *            设备实例ID
     * @param moType
     *            MO类型信息<br>
     * @param properties
     *            需要创建的MO属性值<br>
     * @return 创建的MO，可能为null
     */
    public MO createMO(String deviceID, MOType moType, Map<Object, Object> properties)
    {
        // A null result from the handler is returned as is and is not cached. Only a non-null MO
        // is saved.
        MO mo = null;
        try
        {
            ICRUDHandler handler = getCRUDHandler(deviceID, moType);
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Sync create mo, the moType is " + moType.name());
            }
            mo = handler.create(deviceID, moType, properties);
            if (null != mo)
            {
                // 更新到cache
                datacache.saveMO(mo);
            }
            return mo;
        }
        catch (RuntimeException e)
        {
            LOGGER.error("", e);
            throw e;
        }
    }
    
    /**
     * 同步执行设备方法
     * 
     * @param deviceID
     *            设备实例ID
     */
    public Map<Object, Object> invokeMethod(final String deviceID, MOType motype, final long cmd,
    final Map<Object, Object> inArgs)
    {
        try
        {
            
            // The command goes to the CRUD handler of the given MO type, not to the method
            // registry. getCRUDHandler has already attached the connection, so the setConnection
            // below repeats that binding.
            ICRUDHandler handler = getCRUDHandler(deviceID, motype);
            IConnection conn = ConnectionManager.getInstance().getConnection(deviceID);
            if (conn != null)
            {
                handler.setConnection(conn);
            }
            return handler.invoke(cmd, inArgs);
        }
        catch (RuntimeException e)
        {
            // The command code is included in the log message so the failing device command can be
            // identified.
            LOGGER.error("When invoke the method occur error. The code of the method is:" + cmd, e);
            throw e;
        }
    }
    
    /**
     * Looks up the IMethod2 registered under methodName for the device's type and runs it with
     * inArgs, returning its output map. An unknown name raises EncapsulatedRuntimeException, which
     * is logged and rethrown. When no connection is available, the shared method object keeps
     * whatever connection it was last given.
     */
    public Map<Object, Object> invokeMethod(final String deviceID, final String methodName,
    final Map<Object, Object> inArgs)
    {
        try
        {
            IMethod2 method = methodMap.getTool(getDeviceType(deviceID), methodName);
            IConnection conn = ConnectionManager.getInstance().getConnection(deviceID);
            
            if(method == null)
            {
                throw new EncapsulatedRuntimeException("Method is null.");
            }
            
            if (conn != null)
            {
                method.setConnection(conn);
            }
            return method.invoke(inArgs);
        }
        catch (RuntimeException e)
        {
            LOGGER.error("", e);
            throw e;
        }
    }
    
    /**
     * Runs the name-based invokeMethod on the pool and copies every entry of its output map into a
     * MSG_TYPE_INVOKE_METHOD_RESULT message. If the output map is null, the loop throws a
     * NullPointerException, and it is reported as PROPERTY_EXCEPTION like any other failure.
     */
    public void invokeMethod(final String deviceID, final String methodName, final Map<Object, Object> inArgs,
    final ICallback callback)
    {
        
        Runnable command = new Runnable()
        {
            public void run()
            {
                StackTraceElement[] srcStack = Thread.currentThread().getStackTrace();
                IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_INVOKE_METHOD_RESULT");
                
                try
                {
                    Map<Object, Object> outArgs = invokeMethod(deviceID, methodName, inArgs);
                    
                    for (Map.Entry<Object, Object> entry : outArgs.entrySet())
                    {
                        msg.setProperty(entry.getKey(), entry.getValue());
                    }
                }
                catch (Exception e)
                {
                	asyncErrorLog(srcStack, e);
                    msg.setProperty("PROPERTY_EXCEPTION", e);
                }
                
                if (null != callback)
                {
                    callback.complete(msg);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(command);
    }
    

    /**
     * Defaults to cache-first mode, so the device is read only when the cache reports that the MO
     * needs syncing.
     */
    public void asyncRetrieveMO(UUID uuid, ICallback callback)
    {
        asyncRetrieveMO(uuid, EGetDataMode.FromCache, callback);
    }
    

    /**
     * Unlike the CRUD async methods, this one submits through executeAndLogException with a label
     * that includes the UUID.
     */
    public void asyncRetrieveMO(final UUID uuid, final EGetDataMode mode, final ICallback callback)
    {
        Runnable command = new Runnable()
        {
            public void run()
            {
                StackTraceElement[] srcStack = Thread.currentThread().getStackTrace();
                IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_RETRIEVE_MO_RESULT");
                MO mo = null;
                try
                {
                    // FromDevice always reads the device and refreshes the cache. Any other mode,
                    // null included, takes the cache-first path.
                    if (mode == EGetDataMode.FromDevice)
                    {
                        mo = retrieveMOFromDevice(uuid);
                    }
                    else
                    {
                        mo = retrieveMO(uuid);
                    }
                    msg.setProperty("PROPERTY_MO", mo);
                }
                catch (Exception e)
                {
                	asyncErrorLog(srcStack, e);
                    msg.setProperty("PROPERTY_EXCEPTION", e);
                }
                if (callback != null)
                {
                    callback.complete(msg);
                }
            }
        };
        ThreadPoolManager.getInstance().executeAndLogException(command, "retrieveMO, uuid = " + uuid);
    }
    
    /**
     * Results for all requested types are gathered into one MOsCache and delivered as
     * PROPERTY_MOS_CACHE. If any type fails, only the exception is delivered and no partial cache.
     * Types read from the device before the failure may still have refreshed Datacache.
     */
    public void asyncRetrieveMOs(final String deviceID, final MOType[] moTypes, final EGetDataMode mode,
    final ICallback callback)
    {
        Runnable command = new Runnable()
        {
            public void run()
            {
                try
                {
                    complete(callback, retrieveMOs(deviceID, moTypes, mode));
                }
                catch (Exception e)
                {
                    if (null != callback)
                    {
                        // This failure branch does not log the exception itself, unlike
                        // completeWithException.
                        IsmMsg msg = IsmMsgManager.getInstance().buildMsg("PROPERTY_EXCEPTION");
                        msg.setProperty("PROPERTY_EXCEPTION", e);
                        callback.complete(msg);
                    }
                }
            }
        };
        ThreadPoolManager.getInstance().executeAndLogException(command,
        "retrieveMOs, deviceID = " + deviceID + " ;" + "moTypes = " + ToStringBuilder.reflectionToString(moTypes));
    }
    

    /**
     * 异步查询子MO
     * 
     * @param uuid
     *            查询对象信息
     * @param subMOType
     *            子MO类型
     * @param callback
     *            回调接口
     */
    public void asyncRetrieveSubMOs(final UUID uuid, final MOType subMOType, final ICallback callback)
    {
        // Both outcomes arrive as MSG_TYPE_RETRIEVE_MO_RESULT, carrying either PROPERTY_MO_LIST or
        // PROPERTY_EXCEPTION.
        Runnable command = new Runnable()
        {
            public void run()
            {
                try
                {
                    complete(callback, retrieveSubMOs(uuid, subMOType));
                }
                catch (Exception e)
                {
                    completeWithException(callback, e);
                }
            }
        };
        ThreadPoolManager.getInstance().executeAndLogException(command,
        "retrieveSubMOs, uuid = " + uuid + " ; subMOType = " + subMOType );
    }
    
    /**
     * Same pattern as asyncRetrieveSubMOs: the associated list is delivered as PROPERTY_MO_LIST,
     * or the failure through completeWithException.
     */
    public void asyncAssociateMOs(final UUID uuid, final MOType associateMOType, final AssociateType associateType,
    final ICallback callback)
    {
        Runnable command = new Runnable()
        {
            public void run()
            {
                try
                {
                    complete(callback, associateMOs(uuid, associateMOType, associateType));
                }
                catch (Exception e)
                {
                    completeWithException(callback, e);
                }
            }
        };
        ThreadPoolManager.getInstance().executeAndLogException(command,
        "associateMOs, uuid = " + uuid + " ;" + "associateType = " + associateType);
    }
    

    public void asyncRetrieveAssociator(final UUID leftUUID, final UUID rightUUID, final MOType associateType,
    final ICallback callback)
    {
        Runnable command = new Runnable()
        {
            public void run()
            {
                try
                {
                    // When no associator matches, the result is null and is delivered as a normal
                    // completion, not as an exception.
                    complete(callback, retrieveAssociator(leftUUID, rightUUID, associateType));
                }
                catch (Exception e)
                {
                    completeWithException(callback, e);
                }
            }
        };
        ThreadPoolManager
        .getInstance()
        .executeAndLogException(
        command,
        "retrieveAssociator, leftuuid = " + leftUUID + " ;" + "rightuuid = " + rightUUID + " ;"
        + "associateType = " + associateType);
    }
    

    /**
     * Cache-first single read, which is also the path asyncRetrieveMO takes for any mode other
     * than FromDevice.
     */
    public MO retrieveMO(UUID uuid)
    {
        return toRetrieve(uuid);
    }
    

    /**
     * Skips the cache check. The permit is returned in finally even when retrieve throws. Only a
     * non-null result is written back, so an MO the device no longer returns leaves any older
     * cached copy in place.
     */
    public MO retrieveMOFromDevice(UUID uuid)
    {
        MO mo = null;
        // The handler is resolved before the permit is taken, so a lookup failure never holds the
        // semaphore.
        ICRUDHandler handler = getCRUDHandler(uuid.getDeviceID(), uuid.getMOType());
        Semaphore semaphore = null;
        try
        {
            semaphore = acquire(uuid.getDeviceID());
            mo = handler.retrieve(uuid);
        }
        finally
        {
            if (semaphore != null)
            {
                semaphore.release();
            }
        }
        if (mo != null)
        {
            datacache.saveMO(mo);
        }
        return mo;
    }
    

    public MOsCache retrieveMOs(String deviceID, MOType[] moTypes, EGetDataMode mode)
    {
        // Types are fetched in array order with the same mode and stored under their numeric
        // values. An empty array yields an empty cache. Each device read takes and releases the
        // permit on its own, so other readers of the device can run between types.
        MOsCache cache = new MOsCache(deviceID);
        for (MOType moType : moTypes)
        {
            cache.saveMOList(moType.getValue(), retrieveMOs(deviceID, moType, mode));
        }
        return cache;
    }
    

    public List<MO> retrieveMOs(String deviceID, MOType moType, EGetDataMode mode)
    {
        // FromDevice reloads every MO of the type from the device. Any other mode, null included,
        // uses the cache-first path, which also drops MOs flagged MO_NEW_CREATE.
        if (mode == EGetDataMode.FromDevice)
        {
            return retrieveFromDevice(deviceID, moType);
        }
        return toRetrieve(deviceID, moType);
    }
    

    /**
     * 根据UUID查询子MO
     * 
     * @param uuid
     *            查询对象信息
     * @param subMOType
     *            子MO类型
     * @return List<MO> 子MO列表
     */
    public List<MO> retrieveSubMOs(UUID uuid, MOType subMOType)
    {
        // The handler is chosen by the child type, not by the parent type in the UUID. The
        // children come straight from the device and are not written to the cache.
        ICRUDHandler handler = getCRUDHandler(uuid.getDeviceID(), subMOType);
        
        Semaphore semaphore = null;
        try
        {
            semaphore = acquire(uuid.getDeviceID());
            return handler.retrieveChildrenOf(uuid);
        }
        finally
        {
            if (semaphore != null)
            {
                semaphore.release();
            }
        }
    }
    

    /**
     * 根据属性条件，获取相应的MO的列表
     * 
     * @param deviceID
     * @param moType
     * @param properties
     * @return
     */
    public List<MO> retrieveMOsOf(final String deviceID, final MOType moType, final Map<Object, Object> properties)
    {
        // The device filters by the given properties while the permit is held. As with
        // retrieveSubMOs, the results bypass the cache.
        ICRUDHandler handler = getCRUDHandler(deviceID, moType);
        Semaphore semaphore = null;
        try
        {
            semaphore = acquire(deviceID);
            return handler.retrieveAllOf(properties);
        }
        finally
        {
            if (semaphore != null)
            {
                semaphore.release();
            }
        }
    }
    

    public List<MO> associateMOs(UUID uuid, MOType associateMOType, AssociateType associateType)
    {
        // The handler is chosen by the associated type. The lookup runs on the device while the
        // permit is held, and its results are not cached.
        ICRUDHandler handler = getCRUDHandler(uuid.getDeviceID(), associateMOType);
        Semaphore semaphore = null;
        try
        {
            semaphore = acquire(uuid.getDeviceID());
            return handler.associateAllOf(uuid, associateType);
        }
        finally
        {
            if (semaphore != null)
            {
                semaphore.release();
            }
        }
    }
    

    public Associator retrieveAssociator(UUID leftUUID, UUID rightUUID, MOType associateType)
    {
        // 从DataCache中查询
        Datacache.OperationResult result = datacache.getMOs(leftUUID.getDeviceID(), associateType.getValue());
        // associateType serves both as the MO collection to scan and as the association kind to
        // match. Only NEED_SYNC triggers a full device refresh; any other cache status uses the
        // cached list as returned.
        List<MO> mos = null;
        if (result.getResult() == Datacache.ResultDescription.NEED_SYNC)
        {
            mos = retrieveFromDevice(leftUUID.getDeviceID(), associateType);
        }
        else
        {
            mos = result.getMOs();
        }
        Associator associator = null;
        // The first Associator that matches the left and right UUIDs is returned. If nothing
        // matches, including when the list is empty, the result is null.
        for (MO mo : mos)
        {
            if (!(mo instanceof Associator))
            {
                continue;
            }
            // 该MO是一个关联对象，判断关联信息是否符合条件
            associator = CommonUtil.convertObject(mo, Associator.class);
            if (associator.isAssociatorOf(associateType, leftUUID, rightUUID))
            {
                break;
            }
            // Reset so that a non-matching candidate is not returned when the loop ends without a
            // break.
            associator = null;
        }
        return associator;
    }
    

    /** 
     * 获取设备对应的信号量并加锁
     * 
     * @param deviceID
     *            设备实例ID
     * @return Semaphore 设备信号量
     */
    private Semaphore acquire(String deviceID)
    {
        // Precondition: initDevice must have run for deviceID, because it is the only place that
        // creates semaphores. The lookup is done under LOCK, but the blocking acquire happens
        // outside it, so a thread waiting on one device does not stop other threads from reaching
        // their own device's semaphore.
        Semaphore semaphore;
        synchronized (LOCK)
        {
            semaphore = deviceSemaphoreMap.get(deviceID);
        }
        try
        {
            semaphore.acquire();
        }
        catch (InterruptedException e)
        {
            // If the wait is interrupted, the interrupt is logged and the semaphore is still
            // returned to the caller.
            LOGGER.error("", e);
        }
        return semaphore;
    }
    
    /** 
     * 从设备上拿取数据
     * 
     * @param deviceID
     *            设备实例ID
     * @param moType
     *            MO信息类型
     * @return List<MO> MO对象列表
     */
    private List<MO> retrieveFromDevice(String deviceID, MOType moType)
    {
        // The full list is saved to the cache for this device and type while the permit is still
        // held. Another semaphore-guarded reader of the same device therefore cannot slip its own
        // save in between this read and this store.
        ICRUDHandler handler = getCRUDHandler(deviceID, moType);
        Semaphore semaphore = null;
        try {
            semaphore = acquire(deviceID);
            List<MO> newMOs = handler.retrieveAll(deviceID);
            datacache.saveMOs(deviceID, moType.getValue(), newMOs);
            return newMOs;
        } finally {
            // 释放锁
            if (semaphore != null)
            {
                semaphore.release();
            }
        }
    }
    
    /** 
     * 从缓存信息中拿到deviceID和moType对应的MO信息
     * 
     * @param deviceID
     *            设备ID信息
     * @param moType
     *            MO信息类型
     * @return List<MO> MO对象列表
     */
    private List<MO> toRetrieve(String deviceID, MOType moType)
    {
        // 从DataCache中查询
        Datacache.OperationResult result = datacache.getMOs(deviceID, moType.getValue());
        // mos starts as the cached list. It is kept for NEED_PART_SYNC and for the default case,
        // and is replaced by a full device read on NEED_SYNC.
        List<MO> mos = result.getMOs();
        List<MO> dirtyMOs = new LinkedList<MO>();
        switch (result.getResult())
        {
            case NEED_SYNC :
                // 需要从设备上重新获取数据，更新缓存
                mos = retrieveFromDevice(deviceID, moType);
                break;
            // Only NEED_PART_SYNC fills dirtyMOs, so in every other case the refetch loop below
            // does nothing.
            case NEED_PART_SYNC :
                // 部分脏数据
                dirtyMOs.addAll(result.getDirtyMOs());
                break;
            default :
                mos = result.getMOs();
                break;
        }
        
        ICRUDHandler handler = null;
        Semaphore semaphore = null;
        MO newMO = null;
        
        for (MO dirtyMO : dirtyMOs)
        {
            newMO = null;
            // 有部分的脏数据，获取对应的脏数据最新MO信息
            handler = getCRUDHandler(deviceID, dirtyMO.getMOTypeValue());
            try
            {
                // The permit is taken once per dirty MO rather than once for the whole loop, so
                // other readers of the device can run between refetches.
                semaphore = acquire(deviceID);
                newMO = handler.retrieve(dirtyMO.getUUID());
            }
            catch (IsmException e)
            {
            	// For DISK, a failed refetch is logged and treated like an MO missing on the
            	// device, so one unreadable disk does not fail the whole list.
            	if (!MOType.DISK.equals(moType))
            	{
                    // 如果不是硬盘类型的数据，保证原操作的语义，继续向上抛
            		throw e;
            	}
            	LOGGER.error("retrieve disk error. " + dirtyMO.getUUID() + e);
            }
            finally
            {
                if (semaphore != null)
                {
                    // 释放锁
                    semaphore.release();
                }
            }
            // A refetched MO replaces its stale copy in the cache and in mos. The remove-then-add
            // moves it to the end of the list, so the order can change after a partial sync.
            if (newMO != null)
            {
                // 更新到mos
                mos.remove(dirtyMO);
                mos.add(newMO);
                // 更新到cache
                datacache.saveMO(newMO);
            }
            else
            {
                // When the device returns nothing, an entry flagged MO_NEW_CREATE is deleted from
                // the cache. Other missing entries stay both in the cache and in mos.
                boolean isNewCreate = dirtyMO.getBoolProperty("MO_NEW_CREATE");
                if(isNewCreate)
                {
                    // 新建部分的数据需要回滚 此处删除MO in datacache
                    datacache.deleteMO(dirtyMO.getUUID());
                }
            }
        }
        // Example: cache holds [A, B, C] with B dirty and flagged MO_NEW_CREATE, and the device
        // returns nothing for B. B is deleted from the cache and [A, C] is returned. No flagged MO
        // is ever returned, whether or not it was refetched.
        List<MO> newRetu = new LinkedList<MO>();
        for(MO moe : mos)
        {
            if(!moe.getBoolProperty("MO_NEW_CREATE"))
            {
                newRetu.add(moe);
            }
        }
        return newRetu;
    }
    
    /** 
     * 根据UUID获取对应的MO信息，缓存需要同步时从设备上获取
     * 
     * @param uuid
     *            MO的UUID
     * @return MO MO对象
     */
    private MO toRetrieve(UUID uuid)
    {
        MO mo = null;
        Datacache.OperationResult result = datacache.getMO(uuid);
        
        // A null cache result counts as a miss, the same as NEED_SYNC. Every other status returns
        // the cached MO with no device round trip.
        if (null == result || result.getResult() == Datacache.ResultDescription.NEED_SYNC)
        {
            // 需要从设备上重新获取数据，更新缓存
            ICRUDHandler handler = getCRUDHandler(uuid.getDeviceID(), uuid.getMOTypeValue());
            Semaphore semaphore = null;
            try
            {
                semaphore = acquire(uuid.getDeviceID());
                mo = handler.retrieve(uuid);
            }
            finally
            {
                if (semaphore != null)
                {
                    // 释放锁
                    semaphore.release();
                }
            }
            // A null device result is returned to the caller and nothing is cached.
            if (mo != null)
            {
                // 更新到cache
                datacache.saveMO(mo);
            }
        }
        else
        {
            mo = result.getDatacacheMo();
        }
        
        return mo;
    }
    
    /** 
     * 获取CRUD操作类，如果没有，就返回默认实现类
     * 
     * @param deviceID
     *            设备ID信息
     * @param typeValue
     *            MO类型值
     * @return ICRUDHandler CRUD操作类
     */
    private ICRUDHandler getCRUDHandler(String deviceID, int typeValue)
    {
        // Same as the MOType overload after converting the numeric value. An unregistered pair
        // gets a new DefaultCRUDHandler on every call, while a registered handler is a shared
        // instance whose connection is set again on each lookup.
        MOType moType = MOType.getType(typeValue);
        ICRUDHandler handler = hanlderMap.getTool(getDeviceType(deviceID), moType);
        if (handler == null)
        {
            handler = new DefaultCRUDHandler(moType);
        }
        IConnection conn = ConnectionManager.getInstance().getConnection(deviceID);
        if (conn != null)
        {
            handler.setConnection(conn);
        }
        return handler;
    }
    
    private ICRUDHandler getCRUDHandler(String deviceID, final MOType moType)
    {
        // getDeviceType runs first, so the device's MO must be available from the cache before any
        // handler can be resolved.
        ICRUDHandler handler = hanlderMap.getTool(getDeviceType(deviceID), moType);
        if (handler == null)
        {
            handler = new DefaultCRUDHandler(moType);
        }
        IConnection conn = ConnectionManager.getInstance().getConnection(deviceID);
        // A null connection is skipped, which leaves a shared handler bound to whatever connection
        // it was last given.
        if (conn != null)
        {
            handler.setConnection(conn);
        }
        return handler;
    }
    
    /** 
     * 构造msg，放入到mos参数，并回复给callback对象，完成本次异步操作
     * 
     * @param callback
     *            回调实例对象
     * @param mos
     *            MO对象列表
     */
    private void complete(ICallback callback, List<MO> mos)
    {
        // The complete overloads all build MSG_TYPE_RETRIEVE_MO_RESULT and differ only in the key:
        // PROPERTY_MO_LIST, PROPERTY_MOS_CACHE or PROPERTY_MO. Each does nothing when the callback
        // is null, and the overload is picked by the static type of the result.
        if (null != callback)
        {
            IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_RETRIEVE_MO_RESULT");
            msg.setProperty("PROPERTY_MO_LIST", mos);
            callback.complete(msg);
        }
    }
    
    private void complete(ICallback callback, MOsCache cache)
    {
        if (null != callback)
        {
            IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_RETRIEVE_MO_RESULT");
            msg.setProperty("PROPERTY_MOS_CACHE", cache);
            callback.complete(msg);
        }
    }
    
    private void completeWithException(ICallback callback, Exception e)
    {
        // The error is logged even without a callback, so failures of fire-and-forget lookups
        // still leave a trace.
        LOGGER.error("", e);
        if (null != callback)
        {
            IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_RETRIEVE_MO_RESULT");
            msg.setProperty("PROPERTY_EXCEPTION", e);
            callback.complete(msg);
        }
    }
    
    private void complete(ICallback callback, MO mo)
    {
        if (null != callback)
        {
            IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_RETRIEVE_MO_RESULT");
            msg.setProperty("PROPERTY_MO", mo);
            callback.complete(msg);
        }
    }
}
