package com.huawei.ism.tool.framework.platform.runtime.impl;

import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;
import com.huawei.ism.tool.framework.platform.worktaker.AbstractWorktakerFactory;

/**
 * 应用程序模式下的系统执行体。
 * 
 */
public final class AppletRuntime
	extends AbstractRuntime
{

	/**
	 * 构造
	 * 
	 * @param serverAppPath 服务端路径
	 */
	public AppletRuntime(String serverAppPath)
	{
		// The server path is ignored; the runtime always uses the default user directory as its
		// work path.
		super();
	}

	/**
	 * 设置服务器端地址
	 * <p>
	 * Title: setServerAddress
	 * 
	 * @param serverAppPath 服务端的主机、ip、port等信息
	 */
	public void setServerAddress(String serverAppPath)
	{
		// 暂未实现
	}

	/**
	 * Returns null, so callers must not rely on a worktaker factory in this mode.
	 */
	@Override
	public AbstractWorktakerFactory createWorktakerFactory(String wktkCfg,
			ClassLoader cl)
	{
		// 暂未实现，返回null
		return null;
	}
}
