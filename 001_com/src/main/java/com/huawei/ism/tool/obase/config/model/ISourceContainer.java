package com.huawei.ism.tool.obase.config.model;

/**
 * 源配置数据容器接口
 */
public interface ISourceContainer {
	/**
	 * 获取指定对象的真实配置数据
	 *
	 * @param obj
	 *            指定对象
	 * @return 真实合法意义的配置
	 */
	public Object[] get(final Object obj);
}
