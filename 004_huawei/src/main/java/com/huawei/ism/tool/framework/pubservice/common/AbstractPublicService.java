/*
 * Base for plugins that supply public services: subclasses list their IPublicService instances,
 * while init and both registration callbacks are defaults.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;

import java.util.List;

/**公共服务抽象类
 * 
 * 
 */
public abstract class AbstractPublicService extends AbstractPlugin {
	/**
	 * 获取插件实现的公共服务集合
	 * 
	 * @return 实现的公共服务集合
	 */
	public abstract List<IPublicService> getImplementedServices();

	@Override
	protected boolean init() {
		return true;
	}

    @Override
    public void registerSuccess(String templateId) {
    }

    /**
     * Receives the plugin id or a service class name on failure.
     */
    @Override
    public void registerFailed(String templateId) {
    }
}
