package com.huawei.ism.tool.framework.pubui.common;

/**
 * 为类提供的公共UI接口
 * 
 */
public interface IPublicUI {
}
