package com.huawei.ism.tool.base.start;

/**
 * 启动参数接口
 *
 */
public interface StartParam<T> {
    /**
     * 获取启动参数
     *
     * @return 具体的启动参数值
     */
    T getStartParam();
}
