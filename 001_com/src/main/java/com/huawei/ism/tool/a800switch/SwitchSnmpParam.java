/*
 * SNMP access settings for a switch, turned into a placeholder map whose security level is worked
 * out from which protocols are set. The same level also decides which mode commands are run. The
 * two passwords are reported as sensitive values and are not put in the map.
 */
package com.huawei.ism.tool.a800switch;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Builder;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

@Builder
public class SwitchSnmpParam implements SwitchParamHandler {
    private static final String TYPE_PRIVACY = "privacy";
    private static final String TYPE_AUTHENTICATION = "authentication";
    private static final String TYPE_NO_AUTHENTICATION = "noauthentication";

    private String username;

    private String authProtocol;

    @Getter
    private String authPassword;

    private String encProtocol;

    @Getter
    private String encPassword;

    /**
     * No builder default here, so the port is 0 unless it is set.
     */
    private int port;

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("{username}", username);
        params.put("{type}", parseType());
        params.put("{authProtocol}", authProtocol);
        params.put("{encProtocol}", encProtocol);
        params.put("{port}", String.valueOf(port));
        return params;
    }

    /**
     * The level follows from which protocols are present: authProtocol "SHA" with encProtocol
     * "AES" gives privacy, authProtocol alone gives authentication, and an encProtocol without an
     * authProtocol falls to noauthentication.
     */
    private String parseType() {
        if (StringUtils.isNoneEmpty(authProtocol, encProtocol)) {
            return TYPE_PRIVACY;
        } else if (StringUtils.isNotEmpty(authProtocol)) {
            return TYPE_AUTHENTICATION;
        } else {
            return TYPE_NO_AUTHENTICATION;
        }
    }

    @Override
    public List<String> getSensitiveKeys() {
        return Arrays.asList(authPassword, encPassword);
    }

    /**
     * Authentication-mode commands run at the privacy or authentication level, and privacy-mode
     * commands run only at privacy. A command that contains both strings is decided by the first
     * test, and all other commands go to the interface default.
     */
    @Override
    public boolean isNeedExecute(String command) {
        if (command.contains("authentication-mode")) {
            return Arrays.asList(TYPE_PRIVACY, TYPE_AUTHENTICATION).contains(parseType());
        }
        if (command.contains("privacy-mode")) {
            return Objects.equals(TYPE_PRIVACY, parseType());
        }
        return SwitchParamHandler.super.isNeedExecute(command);
    }

}
