package com.huawei.ism.tool.framework.pubui.common;

import java.awt.Window;

/**
 * TOOL连接模块设置的公共UI接口
 */
public interface IConnSettingUI extends IPublicUI {
    /**
     * Values accepted as the type argument of showSettingDialog.
     */
    String TYPE_SSH_FORWARD = "SshForward";
    String TYPE_SOCKS5_PROXY = "Socks5Proxy";

    /**
     * 弹出连接设置对话框
     * @param parent 父窗口
     * @param type 设置类型
     */
    void showSettingDialog(Window parent, String type);
}
