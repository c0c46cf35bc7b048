/*
 * Declares system configuration UI: precaution dialogs for a tool's first start, reopening,
 * closing and checking visibility of a main settings dialog, and a panel for choosing a user role.
 */
package com.huawei.ism.tool.framework.pubui.common.support;

import com.huawei.ism.tool.framework.pubui.common.IPublicUI;

import java.awt.Window;

import javax.swing.JPanel;

/**
 * TOOL默认配置的接口层
 * 
 */
public interface ISysConfUI extends IPublicUI {
    /**
     * 显示第一次启动工具的注意事项对话框
     * @param toolFrame 父窗口
     */
    void showPrecautionDialog(Window toolFrame);
    
    /**
     * 显示第一次启动工具的注意事项对话框-中国版
     * @param window
     */
    void showPrecautionOfChinaDialog(Window window);

    void reOpenSettingMainDialog();

    boolean isVisible();

    void closeSettingMainDialog();

    JPanel getSelectUserRolePanel(boolean colorRed, boolean showEsightUser);
}
