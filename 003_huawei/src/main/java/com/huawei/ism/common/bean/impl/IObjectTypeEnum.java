package com.huawei.ism.common.bean.impl;

public interface IObjectTypeEnum
{
    /**
     * <p>
     * 统计对象的缺省数据的描述信息
     * <p>
     * 该描述信息将在前台显示，
     * <p>
     * 源信息在资源文件中
     * 
     * @return 统计对象的缺省数据的描述信息
     */
    
    String getDescription();
    
    /**
     * <p>
     * 统计对象类别在数据库中的值
     * <p>
     * 该值源于资源文件中，
     * <p>
     * 该值与统计对象类别的描述信息一一对应
     * 
     * @return 统计对象类别在数据库中的值
     */
    int getValue();

    /**返回name属性
     * @return name属性 
     */
    String name();

	/**
	 * Ordering key used when object types are sorted, kept separate from the database value.
	 */
	int getSortValue();
    
}
