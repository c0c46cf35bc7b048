package com.huawei.ism.common.bean.impl;

import java.awt.Color;
import java.io.Serializable;

/**
 * Serializable, so implementations travel between client and server and every field must itself be
 * serializable.
 */
public interface IPerfStatObject extends Serializable
{
    /**
     * 获取性能统计对象要显示的的描述信息
     * 
     * @return 描述信息
     */
    String getText();
    
    /**
     * 获取性能统计对象的对象类型
     * 
     * @return 性能统计对象的对象类型
     */
    IObjectTypeEnum getObjectType();
    
    /**
     * 获取性能统计对象的具体信息
     * 
     * @return 性能统计对象的具体信息
     */
    IDataTypeEnum getDataType();
    
    /**
     * 设置性能统计对象的具体信息
     * 
     * @param dataType
     *            性能统计对象的具体信息
     */
    void setDataType(IDataTypeEnum dataType);
    
    /**
     * 设置要显示的描述信息
     * 
     * @param text
     *            要显示的描述信息
     */
    void setText(String text);
    
    /**
     * 设置性能统计对象的对象类型常量
     * 
     * @param objectType
     *            性能统计对象的对象类型常量
     */
    void setObjectType(IObjectTypeEnum objectType);
    
    /**
     * 设置性能统计对象的ID
     * 
     * @param objectID
     *            性能统计对象的ID
     */
    void setPerfStatObjectUUID(String objectID);
    
    /**
     * 获取性能统计对象的ID
     * 
     * @return 性能统计对象的ID
     */
    int getStatObjectID();
    
    /**
     * 获取性能统计对象在性能统计图中的颜色
     * 
     * @return 颜色
     */
    Color getColor();
    
    /**
     * 设置性能统计对象在性能统计图中的颜色
     * 
     * @param color
     *            颜色
     */
    void setColor(Color color);
}
