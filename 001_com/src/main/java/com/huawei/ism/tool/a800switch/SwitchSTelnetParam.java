/*
 * Holds the login settings for a switch reached over s-telnet, created through the Lombok builder
 * with the port defaulting to 22 when not set. buildParams turns the settings into a map keyed by
 * brace-wrapped placeholder names, normalising the key on the way, while getSensitiveKeys returns
 * the password and key values.
 */
package com.huawei.ism.tool.a800switch;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

@Builder
public class SwitchSTelnetParam implements SwitchParamHandler {

    private static final String KEY_SSH_RSA = "ssh-rsa ";

    /**
     * 用户名
     */
    private String username;

    /**
     * s-telnet认证模式
     */
    @Getter
    private SwitchSTelnetMode authMode;

    /**
     * 登录密码
     */
    private String password;

    /**
     * s-telnet公钥
     */
    private String cipherKey;

    /**
     * s-telnet端口
     */
    @Builder.Default
    private int port = 22;

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("{username}", username);
        params.put("{password}", password);
        params.put("{cipherKey}", getCompatibleCipherKey());
        params.put("{port}", String.valueOf(port));
        return params;
    }

    /**
     * Prefixes the key with "ssh-rsa " when it lacks it, so "abc" becomes "ssh-rsa abc"; a key
     * that already starts with the prefix, or a null or empty one, is returned unchanged.
     */
    private String getCompatibleCipherKey() {
        if (!StringUtils.isEmpty(cipherKey) && !cipherKey.startsWith(KEY_SSH_RSA)) {
            return KEY_SSH_RSA + cipherKey;
        }
        return cipherKey;
    }

    @Override
    public List<String> getSensitiveKeys() {
        return Arrays.asList(password, cipherKey);
    }
}
