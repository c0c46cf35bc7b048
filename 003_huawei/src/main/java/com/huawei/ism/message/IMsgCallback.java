package com.huawei.ism.message;

/**
 * @功能描述 消息处理回调接口.<br>
 */
public interface IMsgCallback
{
    /**
     * 异步消息处理完成后，系统调用本接口
     * @param msg 已经处理完成的消息对象
     */
    void processMsgEnd(IsmMsg msg);
}
