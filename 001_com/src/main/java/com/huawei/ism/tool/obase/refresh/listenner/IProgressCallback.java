package com.huawei.ism.tool.obase.refresh.listenner;

/**
 * 刷新滚动条接口.
 * Description:刷新滚动条
 * 
 */
public interface IProgressCallback {
    /**
     * Reports progress as a float percentage.
     */
    void refresh(float percent);

    /**
     * 结束刷新动作
     * 
     * @param result 刷新时，返回的结果
     */
    void finsh(Object result);
}
