/*
 * Declares the UI hooks a connection tool uses: login for a file download, checks of toolbox
 * version, release date and field for a tool code, and the toolbox update UI.
 */
package com.huawei.ism.tool.framework.pubui.common;

import com.huawei.ism.tool.framework.pubservice.bean.DownloadFile;

import java.awt.Window;

/**
 * 为连接工具提供的公共UI接口
 * 
 */
public interface IConnectSupportUI extends IPublicUI {

    boolean doLogin(Window parent, DownloadFile downloadFile);

    boolean checkToolboxVersion(String toolCode, String toolVersion);

    boolean checkToolReleaseDate(String toolCode, String releaseDate);

    boolean checkToolField(String toolCode);

    /**
     * Overload without a version; the one below takes the version found by the version and
     * release-date checks.
     */
    void showUpdateToolboxUI(Window parent);

    /**
     * 显示更新信息，并注册根据版本号更新的监听器
     * @param parent 父窗口
     * @param version 调用checkToolboxVersion和checkToolReleaseDate，检查得到的版本号 
     */
    void showUpdateToolboxUI(Window parent, String version);
}
