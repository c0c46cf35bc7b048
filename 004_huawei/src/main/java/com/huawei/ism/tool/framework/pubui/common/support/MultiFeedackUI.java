package com.huawei.ism.tool.framework.pubui.common.support;

import com.huawei.ism.tool.framework.pubui.common.IPublicUI;

import java.awt.Window;

/**
 * Feedback variant routed by type and tool, with the email address given by the caller.
 */
public interface MultiFeedackUI extends IPublicUI {
    /**
     * 显示反馈对话框
     * @param feedbackType 反馈类型
     * @param toolCode 工具ID
     * @param feedbackEmail 反馈邮箱
     * @param parent 父窗口
     */
    void showFeedbackDialog(String feedbackType, Window parent, String toolCode, String feedbackEmail);
}
