/*
 * Settings tabs, each tied to a tab index: Socks5Proxy is 0 and SshForward is 1.
 */
package com.huawei.ism.tool.obase.entity;

public enum SettingType {
    /**
     * 配置socks代理
     */
    Socks5Proxy(0),

    /**
     * 配置ssh转发
     */
    SshForward(1);

    private int tabIndex;

    private SettingType(int tabIndex){
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
