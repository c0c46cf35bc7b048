/*
 * Lists the STelnet auth modes, each tied to the template that configures it; A800SwitchConfigUtil
 * sends the chosen mode's template.
 */
package com.huawei.ism.tool.a800switch;

import java.util.EnumSet;
import java.util.Objects;

import lombok.Getter;

public enum SwitchSTelnetMode {
    /**
     * 认证模式 password
     */
    PASSWORD("password", "/switch_config/switch_stelnet_info_password.cfg"),
    /**
     * 认证模式 key
     */
    KEY("rsa", "/switch_config/switch_stelnet_info_rsa.cfg"),
    /**
     * 认证模式 key + password
     */
    PASSWORD_KEY("password-rsa", "/switch_config/switch_stelnet_info_password_rsa.cfg");

    /**
     * Has no getter and is read only by of.
     */
    private final String authMode;
    @Getter
    private final String configFile;

    /**
     * Exact, case-sensitive match on the auth string, e.g. "rsa" gives KEY; an unknown or null
     * value falls back to PASSWORD.
     */
    public static SwitchSTelnetMode of(String authMode) {
        return EnumSet.allOf(SwitchSTelnetMode.class)
                .stream()
                .filter(switchSTelnetMode -> Objects.equals(switchSTelnetMode.authMode, authMode))
                .findFirst()
                .orElse(PASSWORD);
    }

    SwitchSTelnetMode(String authMode, String configFile) {
        this.authMode = authMode;
        this.configFile = configFile;
    }
}
