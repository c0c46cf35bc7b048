package com.huawei.ism.tool.obase.config.model;

/**
 * 实体类代理接口
 */
public interface IEntityProxy {
	/**
	 * 通过代理实体类获取真实实体类
	 *
	 * @return 真实实体类
	 */
	public Object buildRealEntity();
	
	/**
	 * 通过真实实体类来初始化代理实体类
	 *
	 * @param realEntity 真实实体类
	 */
	public void initByRealEntity(final Object realEntity);
	
	/**
	 * 通过字段名称获取其值
	 *
	 * @param fieldName 字段名称
	 * @return 字段值
	 */
	public Object getField(final String fieldName);
}
