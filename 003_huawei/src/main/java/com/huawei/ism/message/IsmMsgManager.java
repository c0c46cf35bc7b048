/*
 * Routes typed messages to registered handlers, either on the posting thread or as a task on an
 * executor. Handlers and per-type executors live in static tables keyed by message type; the
 * register and remove methods fill these tables and the post methods read them. buildMsg stamps
 * each message with an ID from a counter. postSyncMsg runs the handlers in place. postAsyncMsg
 * queues a task that runs the handlers, records handler exceptions on the message and sets its
 * handling status, then calls the callback. Every public entry point rejects a null or blank type.
 */
package com.huawei.ism.message;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息管理器，消息机制的唯一入口点.
 */
public final class IsmMsgManager 
{
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmMsgManager.class);

    /**
     * 默认回调，处理完成后不做任何操作.
     */
    private static final class IsmMesageCallback implements IMsgCallback
    {

        @Override
        public void processMsgEnd(IsmMsg msg)
        {
        }

    }

    /**
     * Created lazily inside the class-locked getInstance, so concurrent first calls still share
     * one manager.
     */
    private static IsmMsgManager instance = null;

    /**
     * Each list is changed under this object's lock but read by posting threads without it; the
     * lists are copy-on-write, so a post walks a stable snapshot.
     */
    private static Map<String, List<IMsgHandler>> msgHandlers = new Hashtable<String, List<IMsgHandler>>(0);
    
    private static Map<String, ExecutorService> msgExecutors = new Hashtable<String, ExecutorService>(0);

    /**
     * Guarded by the instance monitor through generateID.
     */
    private long msgIDSeed = 0;

    /**
     * Used by postAsyncMsg for any type without its own registered executor.
     */
    private ExecutorService defaultExecutor = Executors.newCachedThreadPool();
    
    /**
     * Taken only around the executor lookup in postAsyncMsg.
     */
    private final Object LOCK = new Object();

    private IsmMsgManager()
    {
    }

    public static synchronized IsmMsgManager getInstance()
    {
        if (null == instance)
        {
            instance = new IsmMsgManager();
        }
        return instance;
    }

    public synchronized IsmMsg buildMsg(String msgType)
    {
        commonParamCheck(msgType);
        return new IsmMsg(generateID(), msgType);
    }

    public static Map<String, List<IMsgHandler>> getMsgHandlers()
    {
        return msgHandlers;
    }

    /**
     * A null executor is ignored, and registering again for the same type replaces the earlier
     * executor.
     */
    public synchronized void registerAsyncMsgExecutor(String msgType, ExecutorService executor)
    {
        commonParamCheck(msgType);
        if (executor != null)
        {
            msgExecutors.put(msgType, executor);
        }
    }

    /**
     * The per-type list is created on first registration; adding the same handler twice makes it
     * run twice per post.
     */
    public synchronized void registerIsmMsgHandle(String msgType, IMsgHandler handler)
    {
        commonParamCheck(msgType);
        List<IMsgHandler> handlers = msgHandlers.get(msgType);
        if (null == handlers)
        {
            handlers = new CopyOnWriteArrayList<IMsgHandler>();
            msgHandlers.put(msgType, handlers);
        }
        handlers.add(handler);
    }

    /**
     * Removes one matching entry; the type's list stays in the map even when it becomes empty.
     */
    public synchronized void removeIsmMsgHandle(String msgType, IMsgHandler handler)
    {
        commonParamCheck(msgType);
        List<IMsgHandler> handlers = msgHandlers.get(msgType);
        if (null != handlers)
        {
            handlers.remove(handler);
        }
    }

    /**
     * Handlers run on the caller's thread in registration order; a throwing handler is logged and
     * the rest still run. An unregistered type does nothing.
     */
    public void postSyncMsg(IsmMsg msg)
    {
        commonParamCheck(msg);
        List<IMsgHandler> handlers = msgHandlers.get(msg.getMsgType());
        if (null != handlers)
        {
            for (IMsgHandler msgHandler : handlers)
            {
                try
                {
                    msgHandler.handleMsg(msg);
                }
                catch (Exception e)
                {
                    LOGGER.error("An exception occured when excuteing message handle", e);
                }
            }
        }
    }

    public void postAsyncMsg(final IsmMsg msg, final IMsgCallback msgCallback)
    {
        commonParamCheck(msg);
        final String msgType = msg.getMsgType();
        Runnable task = new Runnable()
        {

            @Override
            public void run()
            {
                // Saved so the pooled thread gets its name back in the finally block after the
                // temporary rename.
                String threadName = Thread.currentThread().getName();
                // Handlers are looked up when the task runs, not when it is posted, so
                // registrations made in between are seen.
                List<IMsgHandler> handlers = msgHandlers.get(msgType);
                try
                {
                    Thread.currentThread().setName("AsyncMsg=" + msg.getMsgType());
                    // With no handlers the task returns without setting "handling" or calling the
                    // callback, but the finally block still sets "end handle".
                    if (null == handlers)
                    {
                        return;
                    }
                    msg.setHandleStatus("handling");
                    for (IMsgHandler msgHandler : handlers)
                    {
                        handleMsgWithoutException(msgHandler, msg);
                    }
                    // An exception from the callback is caught and logged below.
                    msgCallback.processMsgEnd(msg);
                }
                catch (Exception e)
                {
                    LOGGER.error("An exception occured when excuteing message handle", e);
                }
                finally
                {
                    Thread.currentThread().setName(threadName);
                    msg.setHandleStatus("end handle");
                }
            }

        };
        ExecutorService es = null;
        synchronized (LOCK)
        {
            es = msgExecutors.get(msgType);
        }
        if (es == null)
        {
            es = defaultExecutor;
        }
        LOGGER.error("task submitted: " + es.submit(task));
    }

    /**
     * Storing the exception under PROPERTY_EXCEPTION lets the callback see a failure after the
     * remaining handlers have run.
     */
    private void handleMsgWithoutException(IMsgHandler msgHandler, IsmMsg msg)
    {
        try
        {
            msgHandler.handleMsg(msg);
        }
        catch (Exception e)
        {
            LOGGER.error("An exception occured when excuteing message handle", e);
            msg.setProperty(IsmMsgConstant.PROPERTY_EXCEPTION, e);
        }
    }

    public void postAsyncMsg(IsmMsg msg)
    {
        commonParamCheck(msg);
        // The default callback does nothing, so the message's status and properties are the only
        // trace of the outcome.
        this.postAsyncMsg(msg, new IsmMesageCallback());
    }

    private void commonParamCheck(IsmMsg msg)
    {
        if (null == msg)
        {
            throw new NullPointerException("msg can not be null");
        }
        if (null == msg.getMsgType())
        {
            throw new NullPointerException("message type can not be null");
        }
        // Trimming first rejects whitespace-only types such as "  ", not just "".
        if (msg.getMsgType().trim().equals(""))
        {
            throw new IllegalArgumentException("message type can not be empty string");
        }

    }


    private void commonParamCheck(String msgType)
    {
        if (null == msgType)
        {
            throw new NullPointerException("message type can not be null");
        }
        if (msgType.trim().equals(""))
        {
            throw new IllegalArgumentException("message type can not be empty string");
        }
    }

    /**
     * Pre-increments, so a fresh manager's first ID is 1. When the seed reaches Long.MAX_VALUE,
     * the next ID is 0, and counting then restarts from 1.
     */
    private synchronized long generateID()
    {
        if (msgIDSeed == Long.MAX_VALUE)
        {
            msgIDSeed = 0;
        }
        else
        {
            msgIDSeed++;
        }
        return msgIDSeed;
    }

}
