package com.huawei.ism.tool.framework.pubservice.common;

/** 公共服务使用接口，该接口的划分为了防止接口服务类膨胀，目前实现为每个服务一个接口
 * 
 */
public interface IPublicService {
}
