/*
 * Maps the model name in a switch's "display version" output to the template files and STelnet
 * auth modes that model supports. Each constant's arguments follow the field order, because
 * @AllArgsConstructor builds the constructor from the fields as they are declared.
 * A800SwitchConfigUtil reads these lists to choose and order its templates, and treats an empty
 * name, file or list as unsupported.
 */
package com.huawei.ism.tool.a800switch;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

@Getter
@AllArgsConstructor
public enum A800SwitchType {
    /**
     * 不支持的交换机
     */
    NOT_SUPPORT("", "", "", EnumSet.noneOf(SwitchSTelnetMode.class),
            Collections.emptyList(), Collections.emptyList(), Collections.emptyList()),

    /**
     * Supports management, SNMP, Netconf and every STelnet mode, but has no scale-out templates.
     */
    CE5855_48T4XS("HUAWEI CE5855-48T4XS",
            "/switch_config/switch_snmp_info.cfg", "/switch_config/switch_netconf_info.cfg",
            EnumSet.allOf(SwitchSTelnetMode.class),
            Collections.singletonList("/switch_config/mgmt_switch_global_vlan.cfg"),
            Collections.emptyList(), Collections.emptyList()),

    /**
     * Has no management templates; its L1 and L2 lists are replayed in the order given, each
     * ending with its save-configuration file.
     */
    CE9855_32DQ("HUAWEI CE9855-32DQ",
            "/switch_config/switch_snmp_info.cfg", "/switch_config/switch_netconf_info.cfg",
            EnumSet.allOf(SwitchSTelnetMode.class),
            Collections.emptyList(),
            Arrays.asList("/switch_config/scale-out_L1_switch_split.cfg",
                    "/switch_config/scale-out_L1_switch_trunk.cfg",
                    "/switch_config/scale-out_L1_switch_region.cfg",
                    "/switch_config/scale-out_L1_switch_region_port.cfg",
                    "/switch_config/scale-out_L1_switch_lldp.cfg",
                    "/switch_config/scale-out_L1_switch_lldp_port.cfg",
                    "/switch_config/scale-out_L1_switch_rdma.cfg",
                    "/switch_config/scale-out_L1_switch_rdma_port.cfg",
                    "/switch_config/scale-out_L1_switch_vlan.cfg",
                    "/switch_config/scale-out_L1_switch_vlan_port.cfg",
                    "/switch_config/scale-out_L1_switch_save_configuration.cfg"),
            Arrays.asList("/switch_config/scale-out_L2_switch_trunk.cfg",
                    "/switch_config/scale-out_L2_switch_region.cfg",
                    "/switch_config/scale-out_L2_switch_lldp.cfg",
                    "/switch_config/scale-out_L2_switch_lldp_port.cfg",
                    "/switch_config/scale-out_L2_switch_rdma.cfg",
                    "/switch_config/scale-out_L2_switch_rdma_port.cfg",
                    "/switch_config/scale-out_L2_switch_vlan.cfg",
                    "/switch_config/scale-out_L2_switch_vlan_port.cfg",
                    "/switch_config/scale-out_L2_switch_save_configuration.cfg"));

    /**
     * Substring searched for in the version output; NOT_SUPPORT's empty name is never matched.
     */
    private final String switchUniqueName;
    private final String snmpConfigFile;
    private final String netconfConfigFile;
    /**
     * Modes the STelnet configuration accepts for this model; a request for any other mode is
     * rejected.
     */
    private final EnumSet<SwitchSTelnetMode> sTelnetModes;
    private final List<String> mgmtConfigFiles;
    private final List<String> scaleOutL1ConfigFiles;
    private final List<String> scaleOutL2ConfigFiles;

    /**
     * 根据 交换机的 display version 中的信息，得到A800的交换机类型
     *
     * @param displayVersion display version指令的返回值
     * @return A800交换机类型
     */
    public static A800SwitchType of(String displayVersion) {
        // Tests the constants in declaration order and returns the first whose name occurs in the
        // text, or NOT_SUPPORT if none does; e.g. output containing CE9855_32DQ's model name gives
        // CE9855_32DQ.
        return EnumSet.allOf(A800SwitchType.class)
                .stream()
                .filter(switchType -> StringUtils.isNotEmpty(switchType.getSwitchUniqueName())
                        && displayVersion.contains(switchType.getSwitchUniqueName()))
                .findFirst()
                .orElse(NOT_SUPPORT);
    }
}
