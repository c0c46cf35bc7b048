package com.huawei.ism.tool.framework.pubui.common.support;

import com.huawei.ism.tool.framework.pubui.common.IPublicUI;

import java.awt.Window;

/**
 * 反馈模块的公共UI接口
 * 
 */
public interface IFeedbackUI extends IPublicUI {
    /**
     * 显示反馈对话框
     * @param suggestionTitle  建议标题
     * @param suggestionContent 建议内容
     * @param parent 父窗口
     */
    void showFeedbackDialog(String suggestionTitle, String suggestionContent, Window parent);
}
