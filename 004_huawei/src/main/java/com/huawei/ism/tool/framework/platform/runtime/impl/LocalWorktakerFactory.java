/*
 * Worker factory for local mode: the configuration file and class loader are passed to
 * AbstractWorktakerFactory, and getWorktaker answers every request from the parent's map through
 * getWorktakerFromMap.
 */
package com.huawei.ism.tool.framework.platform.runtime.impl;

import com.huawei.ism.tool.framework.platform.worktaker.AbstractWorktakerFactory;

/**
 * 本地模式的线程工厂
 * 
 */
public class LocalWorktakerFactory
	extends AbstractWorktakerFactory
{

	/**
	 * 构造
	 * 
	 * @param wktkCfg 线程配置文件
	 * @param cl 类加载器
	 */
	public LocalWorktakerFactory(String wktkCfg, ClassLoader cl)
	{
		super(wktkCfg, cl);
	}

	@Override
	public <T> T getWorktaker(Class<T> clazz)
	{
		return getWorktakerFromMap(clazz);
	}

}
