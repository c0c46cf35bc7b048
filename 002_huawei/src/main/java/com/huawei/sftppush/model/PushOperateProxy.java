/*
 * Runs an operation's pre, push and post steps in order, stopping at the first one that returns
 * false.
 */
package com.huawei.sftppush.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * 推送操作代理类
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class PushOperateProxy {
    
    private PushOperate operate;
    
    public boolean pushOperate() {
        return operate.preOperate() && operate.pushOperate() && operate.postOperate();
    }
}
