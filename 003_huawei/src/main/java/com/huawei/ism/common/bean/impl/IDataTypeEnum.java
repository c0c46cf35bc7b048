package com.huawei.ism.common.bean.impl;

/**
 * 统计对象的数据类型的接口
 * 
 */
public interface IDataTypeEnum
{
    /**
     * 获取数据的描述信息，描述信息用于在界面上显示
     * 
     * @return 数据的描述信息
     */
    String getDescription();
    
    /**
     * 获取数据在数据库中的值
     * 
     * @return 数据在数据库中的值
     */
    int getValue();

    /**
     * Returns the unit description; the flag selects a range form, and the result is typed Object
     * rather than String.
     */
    Object getUnitDesc(boolean range);

	String getUnitDesc();

  
}
