package com.huawei.ism.util.errortracer;

import java.util.List;

/**
 * 异常跟踪器,用于跟踪局部错误.
 */
public interface ErrorTracer {

    /**
     * 开始跟踪错误.
     */
    void startTrace();

    /**
     * 跟踪一个异常.
     * @param exc
     *            异常
     */
    void traceException(Exception exc);

    /**
     * 跟踪一个异常并添加自定义信息.
     * @param message 异常处理信息
     * @param exc
     *            异常
     */
    void traceException(String message, Exception exc);

    /**
     * 跟踪一个信息.
     * @param message 信息字符串
     */
    void traceMessage(String message);

    /**
     * 结束跟踪.
     */
    void endTrace();

    /**
     * 获取所有跟踪对象.
     * @return 追踪列表
     */
    List<TracerItem> getAllTracedItems();

    /**
     * 清除追踪列表.
     */
    void clearTracedItems();
}
