/*
 * Declares operation logging: add an OperaLog entry or build one from text and a success flag, and
 * clear the logout cache.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.entity.OperaLog;

/** 操作日志服务接口
 * 
 * 
 */
public interface ILogSupportService extends IPublicService {

    public void addOperaLog(OperaLog operaLog);
    
    public void addOperaLog(String content, boolean isSuccess);

    /**
    * [功能简述]清理登出日志缓存环境
    */
    public void clearEnv();
}
