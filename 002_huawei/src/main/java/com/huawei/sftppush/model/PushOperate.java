package com.huawei.sftppush.model;

/**
 * 推送操作
 */
public interface PushOperate {
    /**
     * 前处理
     *
     * @return 是否成功
     */
    boolean preOperate();
    
    /**
     * 推送文件
     *
     * @return 是否成功
     */
    boolean pushOperate();
    
    /**
     * 后处理
     *
     * @return 是否成功
     */
    boolean postOperate();
}
