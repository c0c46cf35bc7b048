package com.huawei.ism.common;

import com.huawei.ism.message.IsmMsg;

/**
 * 回调接口
 */
public interface ICallback
{

    /**
     * 通知当前的处理进度
     * @param progress
     */
    void process(int progress);

    /**
     * 调用完成
     * @param msg
     */
    void complete(IsmMsg msg);
}
