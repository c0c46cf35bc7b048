package com.huawei.ism.tool.framework.pubservice.common;

/**SystemConfig 在每个工程中实现和初始化，通过SystemConfigFactory获取，
 * SystemConfig中加载同目录SystemConfig.properties属性配置文件进行配置信息的获取
 * 
 *
 */
public interface ISystemConfig extends IPublicService {
	
	
}
