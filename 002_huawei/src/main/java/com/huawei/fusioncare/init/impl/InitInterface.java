package com.huawei.fusioncare.init.impl;

/**
 * One startup step; InitFactory calls it with the config directory path.
 */
public interface InitInterface {
    /**
     * 系统启动初始化
     * 
     * @param path 配置文件所在路径
     * @return 初始化结果
     */
    boolean init(String path);
}
