package com.huawei.ism.common.bean.impl;

import java.awt.Color;

public interface IPerfStatData
{
    /**
     * 获取性能统计对象
     * 
     * @return 性能统计对象
     */
    IPerfStatObject getStatObject();
    
    /**
     * Boxed, so a sample may carry null where no value exists.
     */
    Double getValue();
    
    /**
     * Sample time as a long.
     */
    long getTime();
    
    /**
     * 获取颜色
     * 
     * @return 颜色
     */
    Color getColor();
    
    /**
     * 设置颜色
     * 
     * @param color
     *            颜色
     */
    void setColor(Color color);
}
