/*
 * Supplies {username}, {password} and {port} for the Netconf template, and marks the password for
 * masking in the transcript.
 */
package com.huawei.ism.tool.a800switch;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Builder;

/**
 * A800 交换机 Netconf 信息 参数
 *
 */
@Builder
public class SwitchNetConfParam implements SwitchParamHandler {
    private String username;

    private String password;

    private int port;

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("{username}", username);
        params.put("{password}", password);
        params.put("{port}", String.valueOf(port));
        return params;
    }

    @Override
    public List<String> getSensitiveKeys() {
        // A null or empty password is ignored by the masking step.
        return Collections.singletonList(password);
    }

    @Override
    public boolean isNeedExecute(String command) {
        // The ssh port command runs only when port is 830 and is skipped for any other port; every
        // other command runs.
        if (command.contains("protocol inbound ssh port")) {
            return port == 830;
        }

        return SwitchParamHandler.super.isNeedExecute(command);
    }
}
