/*
 * Empty marker interface used as the return type of ISceneEnvironment.getEnvirValueByKey.
 */
package com.huawei.ism.tool.framework.pubservice.common.devmanage;

public interface ISceneBean
{}
