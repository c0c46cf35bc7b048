package com.huawei.ism.tool.framework.pubui.entity;

/**
 * 工具箱通知面板中显示的一条公告
 */
public class CommonNotice {
}
