package com.huawei.ism.tool.obase.log;

import org.slf4j.Logger;

/**
 * 日志输出对象的工厂,获取日志对象入口,统一获取当前模块的Logger,logback获取日志对象性能较优! 忌底层直接使用log4j或log4j2，不同产品版本的TOOL将会出现jar包冲突 而通过该类可统一处于适配器模式端口...
 * 
 * 
 */
@Deprecated
public final class ToolLoggerFactory {

    /**
     * Static delegation only; no instances.
     */
    private ToolLoggerFactory() {

    }

    /**
     * 用于获取各个界面类及主类的日志信息 获取日志输出配置对象
     * 
     * @param clazz
     *            持有日志对象的类
     * 
     * @return 该类的日志持有对象
     */
    public static Logger getLogger(Class<?> clazz) {
        // Delegates to the framework factory; kept for callers still using this package.
        return com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory.getLogger(clazz);
    }

    /**
     * 用于获取独立于setting,进程持有的日志,目前不提供参数来设定输出参数类型,相关参数均由log4j配置文件控制
     * 
     * @param loggerFileName
     *            日志文件名称,日志放于TOOL_HOME下 logs目录下
     * 
     * @return logger InBatch Logger Object
     */
    public static Logger getLoggerInStandAlone(String loggerFileName) {
        // The file name is passed through unchanged to the framework factory.
        return com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory.getLoggerInStandAlone(loggerFileName);
    }
}
