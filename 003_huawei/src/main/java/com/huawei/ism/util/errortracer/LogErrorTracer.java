/*
 * Collects exceptions and messages as TracerItem entries in a per-instance list and writes them to
 * the SLF4J log when tracing ends. startTrace empties the list, traceException and traceMessage
 * append to it while locking on the list, and endTrace logs one info summary followed by one error
 * entry per item. The list is transient, so serialized copies carry no items and readObject gives
 * them a fresh empty list.
 */
package com.huawei.ism.util.errortracer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 使用日志跟踪并打印异常.
 */
public class LogErrorTracer implements ErrorTracer, Serializable {
    private static final Logger LOGGER = LoggerFactory.getLogger(LogErrorTracer.class);

    /** <code>serialVersionUID</code>. */
    private static final long serialVersionUID = -2012825271585245806L;

    /**
     * 异常列表.
     */
    private transient List<TracerItem> itemList = new ArrayList<TracerItem>(0);

    /**
     * 跟踪一个异常.
     * @param exc
     *            异常
     */
    public void traceException(Exception exc) {
        // The item keeps a null message.
        traceException(null, exc);
    }

    /**
     * 跟踪一个异常并添加自定义信息.
     * @param message 异常处理信息
     * @param exc
     *            异常
     */
    public void traceException(String message, Exception exc) {
        TracerItem item = new TracerItem();
        item.setException(exc);
        item.setMessage(message);
        synchronized (this.itemList) {
            this.itemList.add(item);
        }
    }

    /**
     * 跟踪一个信息.
     * @param message 信息字符串
     */
    public void traceMessage(String message) {
        // The item's exception is null, so its error entry carries only the message text.
        this.traceException(message, null);
    }

    /**
     * 打印异常信息.
     */
    private void printErrorInfo() {
        // The summary starts with the item count, so two traced items give "...number:2" followed
        // by two lines of the form message---exception.
        StringBuffer buffer = new StringBuffer("End retrieve Array,traced exception number:" + this.itemList.size());
        for (TracerItem item : this.itemList) {
            buffer.append('\n');
            buffer.append(item.getMessage());
            buffer.append("---");
            buffer.append(item.getException());
        }
        LOGGER.info(buffer.toString());
        // Each item is logged again at error level with its exception passed as the throwable, so
        // SLF4J records its stack trace.
        for (TracerItem item : this.itemList) {
            LOGGER.error("Error Trace:" + item.getMessage(), item.getException());
        }
    }

    /**
     * 结束跟踪.
     */
    public void endTrace() {
        this.printErrorInfo();
    }

    /**
     * 开始跟踪错误.
     */
    public void startTrace() {
        this.itemList.clear();
    }

    /**
     * 获取所有跟踪对象.
     * @return 追踪列表
     */
    public List<TracerItem> getAllTracedItems() {
        synchronized (this.itemList) {
            // Copying under the same lock that add uses gives callers a snapshot that later traces
            // do not change.
            List<TracerItem> list = new ArrayList<TracerItem>(this.itemList.size());
            list.addAll(this.itemList);
            return list;
        }
    }

    /**
     * 清除追踪列表.
     */
    public void clearTracedItems() {
        this.itemList.clear();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Java does not restore transient fields or run field initializers on deserialization, so
        // without this line itemList would be null.
        this.itemList = new ArrayList<TracerItem>(0);
    }


}
