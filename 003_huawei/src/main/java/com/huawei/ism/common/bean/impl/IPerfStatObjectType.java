package com.huawei.ism.common.bean.impl;

import java.util.List;

/**
 * 性能统计对象类型的接口
 * 
 */
public interface IPerfStatObjectType
{
    /**
     * 获取性能类型对象的数据类型常量
     * 
     * @return 性能类型对象的数据类型常量
     */
    IObjectTypeEnum getType();
    
    /**
     * 获取某种性能统计对象类型对应的所具备的数据类型列表
     * 
     * @return 性能统计对象的数据类型列表
     */
    List<IDataTypeEnum> getDataTypeList();
    
    /**
     * 获取采样间隔
     * 
     * @return 采样间隔
     */
    int getSampleInterval();
    
    /**
     * 设置性能类型对象的数据类型常量
     * 
     * @param type
     *            性能类型对象的数据类型常量
     */
    void setType(IObjectTypeEnum type);
    
    /**
     * 添加某种性能统计对象类型对应的所具备的数据类型列表
     * 
     * @param dataTypeList
     *            性能统计对象的数据类型列表
     */
    void addDataTypeList(List<IDataTypeEnum> dataTypeList);
}
