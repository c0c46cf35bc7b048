/*
 * Switch record whose getters and builder come from Lombok, with setters only for floatIp and
 * configdPorts. Equality and hash code use only ip and floatIp, so two nodes with the same
 * addresses are equal even if their user, ports or model differ.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.framework.pubservice.entity.User;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 交换机实体
 */
@Getter
@Builder
@EqualsAndHashCode(of = {"ip", "floatIp"})
@AllArgsConstructor
@NoArgsConstructor
public class SwitchNode {
    private String ip;

    private String floatIp;

    private User user;

    private String model;

    private String version;

    private boolean auth;

    private List<SwitchPort> switchPort;

    private boolean configdPorts;

    // floatIp is part of equals and hashCode, so changing it on a node already held in a
    // hash-based set or map changes its hash code there.
    public void setFloatIp(String floatIp) {
        this.floatIp = floatIp;
    }

    /**
     * 设置免配端口
     *
     * @param configdPorts 是否使用免配端口
     */
    public void setConfigdPorts(boolean configdPorts) {
        this.configdPorts = configdPorts;
    }
}
