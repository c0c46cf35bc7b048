/*
 * Declares a login dialog, a check of whether login succeeded, and starting a lock thread.
 */
package com.huawei.ism.tool.framework.pubui.common;

import javax.swing.JFrame;

/**
 * 为类提供的公共UI接口
 * 
 */
public interface ILoginUI extends IPublicUI {
    /**
     * 显示登陆对话框
     */
    void showDialog();

    boolean isLoginSuccess();

    void startLockThread(JFrame parent);
}
