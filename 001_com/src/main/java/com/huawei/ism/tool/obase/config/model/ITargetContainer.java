package com.huawei.ism.tool.obase.config.model;

/**
 * 目标配置数据容器接口
 */
public interface ITargetContainer {
	/**
	 * 准备接收由源配置得来的新对象
	 */
	public void readyToReceive();

	/**
	 * 存放由源配置获取到的对象
	 *
	 * @param obj
	 *            源配置获取到的对象
	 * @return true则接收成功，false则接收失败
	 */
	public boolean receive(final Object obj);
}
