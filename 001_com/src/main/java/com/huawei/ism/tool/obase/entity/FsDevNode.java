/*
 * Describes a DevNode that carries an HA mode (SINGLE unless set), an inner IP, links to a primary
 * and a standby node of the same type, and a storage version. Only isNeedAuthClusterNodes has
 * logic. It requires cluster-node authorization for FusionCube with a V100R002 product version,
 * for FUSION_STORAGE with V100R003, and for every FUSION_COMPUTE device. The version prefixes are
 * plain string matches against the start of the product version.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;
import com.huawei.ism.tool.obase.entity.enums.ClusterMode;

public class FsDevNode extends DevNode {

    /**
     * 超融合版本2超融合版本
     */
    public static final String VERSION_2_PR = "V100R002";

    /**
     * 超融合版本3超融合版本
     */
    public static final String STORAGE_VERSION_3_PR = "V100R003";

    /**
     * 超融合3.0版本前缀
     */
    public static final String CUBE_VERSION_3_PREFIX = "3.";

    /**
     * 超融合6.0版本前缀
     */
    public static final String CUBE_VERSION_6_PREFIX = "6.";

    /**
     * 集群类型
     */
    private ClusterMode haModel = ClusterMode.SINGLE;

    /**
     * 内部IP
     */
    private String innerIp;

    /**
     * The primary and standby fields point to other FsDevNode objects, and setting one here does
     * not set any link back from the other node.
     */
    private FsDevNode priFsDevNode;

    private FsDevNode standbyDevNode;

    /**
     * 超融合版本的存储版本
     */
    private String storageVersion;

    public ClusterMode getHaModel() {
        return haModel;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public FsDevNode getPriFsDevNode() {
        return priFsDevNode;
    }

    public FsDevNode getStandbyDevNode() {
        return standbyDevNode;
    }

    public String getStorageVersion() {
        return storageVersion;
    }

    public void setHaModel(ClusterMode haModel) {
        this.haModel = haModel;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public void setPriFsDevNode(FsDevNode priFsDevNode) {
        this.priFsDevNode = priFsDevNode;
    }

    public void setStandbyDevNode(FsDevNode standbyDevNode) {
        this.standbyDevNode = standbyDevNode;
    }

    public void setStorageVersion(String storageVersion) {
        this.storageVersion = storageVersion;
    }

    @Override
    public boolean isNeedAuthClusterNodes() {
        // The version is read only after the device-type test passes, because && stops early; e.g.
        // FusionCube with "V100R002C10" returns true.
        if (this.isFusionCube() && this.getProductVersion().startsWith(VERSION_2_PR)) {
            return true;
        }
        if (ItDeviceType.FUSION_STORAGE.equals(getItDeviceType())
                && this.getProductVersion().startsWith(STORAGE_VERSION_3_PR)) {
            return true;
        }
        // FusionCompute needs authorization whatever its version is.
        return ItDeviceType.FUSION_COMPUTE.equals(getItDeviceType());
    }
}
