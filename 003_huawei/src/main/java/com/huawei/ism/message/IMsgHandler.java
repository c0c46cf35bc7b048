package com.huawei.ism.message;

/**
 * 消息具体处理逻辑实现接口.
 */
public interface IMsgHandler
{
    /**
     * 消息处理方法.
     * @param msg
     *            消息实体
     */
    public void handleMsg(IsmMsg msg);
}
