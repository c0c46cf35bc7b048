/*
 * Switch management parameters for scale-out that add two cascade ports and a flag read through
 * its getter; buildParams fills a fresh map with only the switch name, VLAN id and both trunk
 * ports.
 */
package com.huawei.ism.tool.a800switch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SwitchScaleOutParam extends SwitchMgmtParm {
    /**
     * 第一条级联口
     */
    private String trunkPortFirst;

    /**
     * 第二条级联口
     */
    private String trunkPortSecond;

    @Getter
    private final boolean isOriginL1Switch;

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("{switchName}", getSwitchName());
        params.put("{vlanId}", String.valueOf(getVlanId()));
        params.put("{trunkPortFirst}", trunkPortFirst);
        params.put("{trunkPortSecond}", trunkPortSecond);
        return params;
    }

    /**
     * Adds nothing to the parent's sensitive entries, so neither trunk port is listed as
     * sensitive.
     */
    @Override
    public List<String> getSensitiveKeys() {
        return super.getSensitiveKeys();
    }

}
