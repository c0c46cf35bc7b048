package com.huawei.ism.tool.framework.pubservice.entity;

/**
 * 工具组件的基类，由组件管理服务保存和查找
 */
public abstract class AbstractToolComponent {
}
