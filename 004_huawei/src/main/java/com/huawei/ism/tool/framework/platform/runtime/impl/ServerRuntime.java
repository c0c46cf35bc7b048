/*
 * Runtime that hands the application root path to AbstractRuntime and supplies worktaker factories
 * as LocalWorktakerFactory instances.
 */
package com.huawei.ism.tool.framework.platform.runtime.impl;

import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;
import com.huawei.ism.tool.framework.platform.worktaker.AbstractWorktakerFactory;

/**
 * 服务端模式的系统执行体
 * 
 */
public class ServerRuntime
	extends AbstractRuntime
{

	/**
	 * 构造，必须显式指定对应的工作路径
	 * 
	 * @param appAbsolutePath 应用的根路径
	 */
	public ServerRuntime(String appAbsolutePath)
	{
		super(appAbsolutePath);
	}

	@Override
	public AbstractWorktakerFactory createWorktakerFactory(
			String wktkCfg,
			ClassLoader cl)
	{
		// Each call builds a new factory, passing the config string and class loader through
		// unchanged.
		return new LocalWorktakerFactory(wktkCfg, cl);
	}

}
