/*
 * Describes one cable in the hardware view: either a link between two ports of a given CableType,
 * with a detail record for each end, or a power cable from a power module to a named PDU. Each
 * instance gets a random UUID when it is built. There are no setters, so a cable's ends and type
 * are fixed at construction. Fields that belong to the other kind of cable stay null.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.framework.pubservice.hardware.HardwareDetail;
import com.huawei.ism.tool.framework.pubservice.hardware.IHardwareInfo;
import com.huawei.ism.tool.framework.pubservice.hardware.IPortInfo;

import java.util.UUID;

/**
 * 管理线、PCIE线、SAS线、电源线的信息类<br>
 */
public class CableInfo {

    private String uuid = null;

    private CableType type = null;

    private IPortInfo startPort = null;

    private HardwareDetail startPortEnDetail = null;

    private IPortInfo endPort = null;
    private HardwareDetail endPortEnDetail = null;

    /**
     * 针对电源线，为前面板电源模块
     */
    private IHardwareInfo startPower = null;

    private HardwareDetail startPowerEnDetail = null;

    /**
     * 针对电源线，为PDU
     */
    private String endPDU = null;

    /**
     * 初始化CableInfo类，并给线赋一个唯一的uuid
     */
    public CableInfo() {
        // Standard UUID text with dashes, 36 characters, unlike the dash-free id that DevNode
        // generates.
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * CableInfo
     * @param type CableType
     * @param startPort IPortInfo
     * @param endPort IPortInfo
     * @param startPortEnDetail HardwareDetail
     * @param endPortEnDetail HardwareDetail
     */
    public CableInfo(CableType type, IPortInfo startPort, IPortInfo endPort, HardwareDetail startPortEnDetail,
        HardwareDetail endPortEnDetail) {
        // Chains to the no-argument constructor so that port cables also get a uuid.
        this();
        this.type = type;
        this.startPort = startPort;
        this.endPort = endPort;
        this.startPortEnDetail = startPortEnDetail;
        this.endPortEnDetail = endPortEnDetail;
    }

    /**
     * CableInfo
     * @param startPower IHardwareInfo
     * @param endPDU String
     * @param startPowerEnDetail HardwareDetail
     */
    public CableInfo(IHardwareInfo startPower, String endPDU, HardwareDetail startPowerEnDetail) {
        this();
        // The type is forced to powerCable here. The port fields and their details stay null, and
        // endPDU is a plain name rather than a port object.
        this.type = CableType.powerCable;
        this.startPower = startPower;
        this.endPDU = endPDU;
        this.startPowerEnDetail = startPowerEnDetail;
    }

    public HardwareDetail getStartPowerEnDetail() {
        return startPowerEnDetail;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Returns null for an instance made with the no-argument constructor, since only the other two
     * constructors set a type.
     */
    public CableType getCbType() {
        return this.type;
    }

    public IPortInfo getStartPort() {
        return this.startPort;
    }

    public HardwareDetail getStartPortEnDetail() {
        return this.startPortEnDetail;
    }

    public IPortInfo getEndPort() {
        return endPort;
    }

    public HardwareDetail getEndPortEnDetail() {
        return this.endPortEnDetail;
    }

    public IHardwareInfo getStartPower() {
        return this.startPower;
    }

    public String getEndPDU() {
        return this.endPDU;
    }

}
