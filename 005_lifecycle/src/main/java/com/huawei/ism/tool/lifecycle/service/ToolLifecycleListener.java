package com.huawei.ism.tool.lifecycle.service;

import com.alibaba.fastjson.TypeReference;
import com.huawei.ism.tool.lifecycle.model.ToolLifecycleInfo;
import com.huawei.ism.tool.lifecycle.model.ToolLifecycleMessage;

/**
 * Tool lifecycle listener interface
 *
 * @param <T> data type
 */
public interface ToolLifecycleListener<T> {
    /**
     * the interested tool name
     *
     * @return the interested tool name
     */
    String getInterestedToolName();

    /**
     * the interested biz type of message
     *
     * @return the interested biz type
     */
    String getInterestedBizType();

    /**
     * the message data type, will be used by json deserialization.
     *
     * @return the type of message
     */
    TypeReference<T> getReportMessageType();

    /**
     * on tool start
     *
     * @param info the lifecycle info
     */
    void onToolStart(ToolLifecycleInfo info);

    /**
     * on tool message report
     *
     * @param message the message which tool report
     */
    void onToolMessageReport(ToolLifecycleMessage<T> message);

    /**
     * on tool exit
     *
     * @param info the lifecycle info
     */
    void onToolExit(ToolLifecycleInfo info);
}
