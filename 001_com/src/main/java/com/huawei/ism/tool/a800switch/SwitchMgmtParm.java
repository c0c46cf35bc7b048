/*
 * Supplies the management templates' {switchName} and {vlanId} values and declares nothing to
 * mask.
 */
package com.huawei.ism.tool.a800switch;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * 交换机 管理交换机 信息 参数
 *
 */
@SuperBuilder
@Getter
public class SwitchMgmtParm implements SwitchParamHandler {
    private String switchName;
    private int vlanId;

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // A null switchName is skipped during substitution, while an unset vlanId becomes "0" and
        // is substituted.
        params.put("{switchName}", switchName);
        params.put("{vlanId}", String.valueOf(vlanId));
        return params;
    }

    @Override
    public List<String> getSensitiveKeys() {
        return Collections.emptyList();
    }
}
