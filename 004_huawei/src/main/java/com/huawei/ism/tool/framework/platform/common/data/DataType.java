/*
 * Maps each storage category to the directory name returned by getDirName. Most constants carry
 * their own name as the directory, but applicationCfg maps to "configuration", so paths must be
 * built from getDirName rather than name().
 */
package com.huawei.ism.tool.framework.platform.common.data;

/**
 * 数据类型 <p> 用户存储数据的大类
 *
 */
public enum DataType {
    /**
     * 配置数据
     */
    cfg("cfg"),
    /**
     * 应用配置数据
     */
    applicationCfg("configuration"),
    /**
     * 数据
     */
    data("data"),
    
    /**
     * 文档目录
     */
    docs("docs"),
    
    /**
     * 帮助目录
     */
    help("help"),
    
    /**
     * 库
     */
    lib("lib"),
    
    /**
     * 许可目录
     */
    license("license"),
    
    /**
     * 日志目录
     */
    log("log"),
    
    /**
     * 包目录
     */
    packages("packages"),
    
    /**
     * 插件目录
     */
    plugins("plugins"),
    
    /**
     * 工具目录
     */
    tools("tools"),
    
    /**
     * 临时数据
     */
    temp("temp"),
    
    /**
     * 更新目录
     */
    updates("updates"),
    
    /**
     * 通用目录
     */
    utils("utils"),
    
    /**
     * 上传目录
     */
    upload("upload"),
    
    /**
     * 配置目录
     */
    config("config"),
    
    /**
     * 使用手册目录
     */
    manual("manual"),
    
    /**
     * 业务场景目录
     */
    scene("scene"),
    
    /**
     * 脚本目录
     */
    script("script");
    
    private String dirName = null;
    
    /**
     * name() and getDirName() differ only for applicationCfg, which give "applicationCfg" and
     * "configuration".
     */
    public String getDirName() {
        return dirName;
    }
    
    private DataType(String dirName) {
        this.dirName = dirName;
    }
}
