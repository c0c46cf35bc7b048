package com.huawei.ism.common.bean.impl;

/**
 * 时间范围常量
 * 
 */
public interface ITimeSpanEnum
{
    /**
     * <p>
     * 时间范围的描述信息
     * </p>
     * <p>
     * 该信息将在前台显示，所以应该从资源文件中获取
     * </p>
     * 
     * @return 时间范围的描述信息
     */
    String getDescription();
}
