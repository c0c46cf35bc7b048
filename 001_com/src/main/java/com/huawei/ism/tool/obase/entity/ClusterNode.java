/*
 * Holds the inventory and state of one cluster node as a mutable bean: identity and rack location,
 * management, BMC and OS addresses, assigned roles, disk lists, task and device ids, and a
 * hardware board type. Most fields are read and written through plain accessors. The derived
 * checks read either the roles set, by substring or exact match, or the baseBoardType enum, which
 * is set only from a product-name string through BaseBoardType.mappingEnum. The nested
 * BaseBoardType enum pairs each hardware kind with a product name and a comma-separated
 * device-type list, and can look a constant up by either. Equality and hashing use only id,
 * managementIp, cabinet and taskId.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.obase.connection.MultiRouteNode;
import com.huawei.ism.tool.obase.enums.FsmRole;
import com.huawei.ism.tool.obase.enums.SandboxStatus;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 描述：cluster node 实体
 */
public class ClusterNode implements Cloneable, Serializable {
    /**
     * Fixed serialization version, also returned by getSerialVersionUID; keeping it constant lets
     * serialized nodes be read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Substring that isOnlyComputeNode looks for in the single role.
     */
    private static final String COMPUTE = "compute";

    /**
     * Built once at class load from BaseBoardType.getProprietaryHardwares, so
     * isProprietaryHardware is a single list lookup. HG_SERVER, DH_SERVER and SSM_ATLANTIC are not
     * in it.
     */
    private static final List<BaseBoardType> PROPRIETARY_HARDWARE_LIST = BaseBoardType.getProprietaryHardwares();

    /**
     * id
     */
    private int id;

    /**
     * name
     */
    private String name;

    /**
     * Serial Number
     */
    private String serialNumber;

    /**
     * 管理IP
     */
    private String managementIp;

    /**
     * Cabinet ID
     */
    private String cabinet;

    /**
     * Subrack ID
     */
    private String subrack;

    /**
     * Slot ID
     */
    private String slotNumber;

    /**
     * Node Model
     */
    private String model;

    /**
     * Is in cluster
     */
    private boolean inCluster;

    /**
     * 节点状态
     */
    private ClusterNodeStatus status;

    /**
     * 安装成功
     */
    private boolean installationStatus;

    /**
     * 当前版本
     */
    private String softwareVersion;

    /**
     * 是否选中
     */
    private boolean selected = true;

    /**
     * bmc ip
     */
    private String bmcIp;

    /**
     * bmc node
     */
    private DevNode bmcNode;

    /**
     * os node
     */
    private DevNode osNode;

    /**
     * osOriginalIp
     */
    private String osOriginalIp;

    /**
     * roles
     */
    private Set<String> roles = new HashSet<>();

    /**
     * 通过BMC接口查询到的节点型号
     */
    private String modelByBmc = "";

    /**
     * fsm role
     */
    private FsmRole fsmRole = FsmRole.ELSE;

    /**
     * 加入的存储池
     */
    private FusionStorStoragePool joinedStoragePool;

    /**
     * 所有磁盘
     */
    private List<FusionStorDiskInfo> allDiskInfo = new ArrayList<>();

    /**
     * 所有主存磁盘
     */
    private List<FusionStorDiskInfo> mainStorageDisk = new ArrayList<>();

    /**
     * 所有缓存磁盘
     */
    private List<FusionStorDiskInfo> cacheDisk = new ArrayList<>();

    /**
     * Base board type
     */
    private BaseBoardType baseBoardType;

    /**
     * sandbox 存活状态
     */
    private SandboxStatus sandboxStatus = SandboxStatus.UNSUPPORTED;

    /**
     * 任务ID
     */
    private String taskId = "";

    /**
     * 设备ID
     */
    private String deviceId = "";

    /**
     * 设备类型
     */
    private String deviceType = "";

    /**
     * 多跳路由的节点信息
     */
    private List<MultiRouteNode> sshForwardList;

    /**
     * 控制台用户auth状态
     */
    private String bmcAuthStatus;

    /**
     * Keeps every field default: selected is true; modelByBmc, taskId, deviceId and deviceType are
     * empty strings; fsmRole is ELSE and sandboxStatus is UNSUPPORTED; roles and disk lists are
     * empty. All other references are null, including status and baseBoardType.
     */
    public ClusterNode() {
    }

    /**
     * 实例化
     *
     * @param id                  id
     * @param name                name
     * @param serialNumber        Serial Number
     * @param managementIp        管理IP
     * @param cabinet             Cabinet ID
     * @param subrack             Subrack ID
     * @param slotNumber          Slot ID
     * @param model               Node Model
     * @param inCluster           Is in cluster
     * @param status              节点状态
     * @param installationStatus  安装状态
     * @param softwareVersion     当前版本
     */
    public ClusterNode(int id, String name, String serialNumber, String managementIp, String cabinet, String subrack,
                       String slotNumber, String model, boolean inCluster, ClusterNodeStatus status,
                       boolean installationStatus, String softwareVersion) {
        // Copies each argument into its field. Board type, BMC and OS data, roles, disks and ids
        // keep their defaults and are filled later through setters.
        this.id = id;
        this.name = name;
        this.serialNumber = serialNumber;
        this.managementIp = managementIp;
        this.cabinet = cabinet;
        this.subrack = subrack;
        this.slotNumber = slotNumber;
        this.model = model;
        this.inCluster = inCluster;
        this.status = status;
        this.installationStatus = installationStatus;
        this.softwareVersion = softwareVersion;
        this.selected = true;
        // modelByBmc starts as the given model here, while the no-argument constructor leaves it
        // empty; setModelByBmc overwrites it.
        this.modelByBmc = model;
    }

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * acquire id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * set id
     *
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * acquire name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * set name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * acquire Serial Number
     *
     * @return Serial Number
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * set Serial Number
     *
     * @param serialNumber Serial Number
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * acquire management Ip
     *
     * @return management Ip
     */
    public String getManagementIp() {
        return managementIp;
    }

    /**
     * set management Ip
     *
     * @param managementIp management Ip
     */
    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    /**
     * acquire Cabinet ID
     *
     * @return Cabinet ID
     */
    public String getCabinet() {
        return cabinet;
    }

    /**
     * set Cabinet ID
     *
     * @param cabinet Cabinet ID
     */
    public void setCabinet(String cabinet) {
        this.cabinet = cabinet;
    }

    /**
     * acquire Subrack ID
     *
     * @return Subrack ID
     */
    public String getSubrack() {
        return subrack;
    }

    /**
     * set Subrack ID
     *
     * @param subrack Subrack ID
     */
    public void setSubrack(String subrack) {
        this.subrack = subrack;
    }

    /**
     * acquire Slot ID
     *
     * @return Slot ID
     */
    public String getSlotNumber() {
        return slotNumber;
    }

    /**
     * set Slot ID
     *
     * @param slotNumber Slot ID
     */
    public void setSlotNumber(String slotNumber) {
        this.slotNumber = slotNumber;
    }

    /**
     * acquire Node Model
     *
     * @return Node Model
     */
    public String getModel() {
        return model;
    }

    /**
     * set Node Model
     *
     * @param model Node Model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * acquire Is in cluster
     *
     * @return Is in cluster
     */
    public boolean isInCluster() {
        return inCluster;
    }

    /**
     * set Is in cluster
     *
     * @param inCluster Is in cluster
     */
    public void setInCluster(boolean inCluster) {
        this.inCluster = inCluster;
    }

    /**
     * acquire status
     *
     * @return status
     */
    public ClusterNodeStatus getStatus() {
        return status;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(ClusterNodeStatus status) {
        this.status = status;
    }

    /**
     * acquire installation status
     * @return installationStatus
     */
    public boolean isInstallationStatus() {
        return installationStatus;
    }

    /**
     * set installationStatus
     * @param installationStatus boolean
     */
    public void setInstallationStatus(boolean installationStatus) {
        this.installationStatus = installationStatus;
    }

    /**
     * acquire 当前版本
     *
     * @return 当前版本
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * set 当前版本
     *
     * @param softwareVersion 当前版本
     */
    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public boolean isSelected() {
        // Both constructors leave this true, so a node counts as selected until setSelected(false)
        // is called.
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut before any field is compared.
        if (this == obj) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a
        // ClusterNode, even when all four key fields match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ClusterNode that = (ClusterNode) obj;
        // Only these four fields decide equality. Two nodes with the same id, IP and cabinet but
        // different task ids are distinct, while differences in name, status, roles or disks are
        // ignored. Null strings are equal to each other through Objects.equals.
        return id == that.id
            && Objects.equals(managementIp, that.managementIp)
            && Objects.equals(cabinet, that.cabinet)
            && Objects.equals(taskId, that.taskId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps the equals/hashCode contract. All
        // four have setters, so changing one while the node is a HashSet element or HashMap key
        // leaves it in the wrong bucket.
        return Objects.hash(id, managementIp, cabinet, taskId);
    }

    public Set<String> getRoles() {
        // Returns the backing set itself, not a copy, and there is no setter, so roles are added
        // by mutating this result. Every role check below reads this same set.
        return roles;
    }

    public void setBmcNode(DevNode bmcNode) {
        this.bmcNode = bmcNode;
    }

    public DevNode getBmcNode() {
        return bmcNode;
    }

    public FusionStorStoragePool getJoinedStoragePool() {
        return joinedStoragePool;
    }

    public void setJoinedStoragePool(FusionStorStoragePool joinedStoragePool) {
        this.joinedStoragePool = joinedStoragePool;
    }

    public List<FusionStorDiskInfo> getAllDiskInfo() {
        // The disk lists are passed by reference in both directions. Setting null makes the getter
        // return null instead of the initial empty list.
        return allDiskInfo;
    }

    public void setAllDiskInfo(List<FusionStorDiskInfo> allDiskInfo) {
        this.allDiskInfo = allDiskInfo;
    }

    public List<FusionStorDiskInfo> getMainStorageDisk() {
        return mainStorageDisk;
    }

    public void setMainStorageDisk(List<FusionStorDiskInfo> mainStorageDisk) {
        this.mainStorageDisk = mainStorageDisk;
    }

    public List<FusionStorDiskInfo> getCacheDisk() {
        return cacheDisk;
    }

    public void setCacheDisk(List<FusionStorDiskInfo> cacheDisk) {
        this.cacheDisk = cacheDisk;
    }

    /**
     * 是否包含存储服务
     *
     * @return true/false
     */
    public boolean includedStorageService() {
        // Substring match. A role named storage_pool makes this true, while isStorageNode, which
        // needs the exact string storage, returns false. An empty role set gives false.
        return this.roles.stream().anyMatch(role -> role.contains("storage"));
    }

    /**
     * 包含 management 角色
     *
     * @return true/false
     */
    public boolean includeManagementRole() {
        // Same substring rule as includedStorageService, applied to the text management.
        return this.roles.stream().anyMatch(role -> role.contains("management"));
    }

    /**
     * 纯计算节点
     *
     * @return true/false
     */
    public boolean isOnlyComputeNode() {
        // True only when there is exactly one role and it contains compute. {compute} gives true;
        // {compute, storage} gives false because the size is 2; an empty set gives false.
        return this.roles.size() == 1 && this.roles.stream().anyMatch(role -> role.contains(COMPUTE));
    }

    /**
     * 是否是Pacific节点
     *
     * @return true/false
     */
    public boolean isPacificNode() {
        // Each board-type check compares enum identity, so all of them return false while
        // baseBoardType is still null. It stays null until setBaseBoardType finds a match.
        return this.baseBoardType == BaseBoardType.PACIFIC;
    }

    /**
     * 是否是Atlantic节点
     *
     * @return true/false
     */
    public boolean isAtlanticNode() {
        return this.baseBoardType == BaseBoardType.ATLANTIC;
    }

    /**
     * 是否是东海节点
     *
     * @return true/false
     */
    public boolean isEastSeaNode() {
        // Union of the single-node and double-node groups below, six board types in all.
        return isEastSeaSingleNode() || isEastSeaDoubleNode();
    }

    /**
     * 是否是东海单节点
     *
     * @return true/false
     */
    public boolean isEastSeaSingleNode() {
        // The three single-node variants: double processor, single processor, and the 8054
        // double-processor variant.
        return this.baseBoardType == BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR
            || this.baseBoardType == BaseBoardType.DH_SINGLE_SERVER_SINGLE_PROCESSOR
            || this.baseBoardType == BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054;
    }

    /**
     * 是否是东海双节点
     *
     * @return true/false
     */
    public boolean isEastSeaDoubleNode() {
        // Mirror of isEastSeaSingleNode for the three double-node variants.
        return this.baseBoardType == BaseBoardType.DH_DOUBLE_SERVER_DOUBLE_PROCESSOR
            || this.baseBoardType == BaseBoardType.DH_DOUBLE_SERVER_SINGLE_PROCESSOR
            || this.baseBoardType == BaseBoardType.DH_DOUBLE_SERVER_DOUBLE_PROCESSOR_8054;
    }

    /**
     * 是否是东海的单处理器
     *
     * @return true/false
     */
    public boolean isEastSeaSingleProcessor() {
        // Cuts across the node-count groups. Only the two single-processor variants match; neither
        // 8054 variant is single-processor.
        return this.baseBoardType == BaseBoardType.DH_SINGLE_SERVER_SINGLE_PROCESSOR
            || this.baseBoardType == BaseBoardType.DH_DOUBLE_SERVER_SINGLE_PROCESSOR;
    }

    /**
     * 是否是东海的双处理器
     *
     * @return true/false
     */
    public boolean isEastSeaDoubleProcessor() {
        // The four double-processor variants, covering both node counts, each with and without the
        // 8054 suffix.
        return this.baseBoardType == BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR
            || this.baseBoardType == BaseBoardType.DH_DOUBLE_SERVER_DOUBLE_PROCESSOR
            || this.baseBoardType == BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054
            || this.baseBoardType == BaseBoardType.DH_DOUBLE_SERVER_DOUBLE_PROCESSOR_8054;
    }

    /**
     * 是否是东海的单节点双处理器
     *
     * @return true/false
     */
    public boolean isEastSeaSingleNodeDualProcessor() {
        // Intersection of isEastSeaSingleNode and isEastSeaDoubleProcessor.
        return this.baseBoardType == BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR
                || this.baseBoardType == BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054;
    }

    /**
     * 是否是HG节点
     *
     * @return true/false
     */
    public boolean isHGNode() {
        return this.baseBoardType == BaseBoardType.HG_SERVER;
    }

    /**
     * setBaseBoardType
     *
     * @param baseBoardType String
     */
    public void setBaseBoardType(String baseBoardType) {
        // Resolves the string against each constant's productName by exact, case-sensitive match,
        // in declaration order.
        Optional<BaseBoardType> tempTpye = BaseBoardType.mappingEnum(baseBoardType);
        // An unknown or null name finds no constant and leaves the current board type unchanged
        // rather than clearing it. A node that was typed once keeps that type across failed
        // lookups.
        if (tempTpye.isPresent()) {
            this.baseBoardType = tempTpye.get();
        }
    }

    /**
     * 是否是私有硬件
     *
     * @return true/false
     */
    public boolean isProprietaryHardware() {
        // Checks the precomputed list. A null baseBoardType is not contained, so it gives false.
        return PROPRIETARY_HARDWARE_LIST.contains(baseBoardType);
    }

    /**
     * is sinanNode
     *
     * @return boolean
     */
    public boolean isSiNanNode() {
        // Either of the two SINAN variants.
        return baseBoardType == BaseBoardType.SINAN_HDD || baseBoardType == BaseBoardType.SINAN_PALM;
    }

    /**
     * 是否是新大西洋节点（A310）
     *
     * @return true/false
     */
    public boolean isA310Node() {
        return this.baseBoardType == BaseBoardType.NEW_ATLANTIC;
    }

    /**
     * 是否是Data Cluster Module节点
     *
     * @return true/false
     */
    public boolean isDirectPlanesNode() {
        return this.baseBoardType == BaseBoardType.SSM_ATLANTIC;
    }

    /**
     * 是否包含storage角色
     *
     * @return true/false
     */
    public boolean isStorageNode() {
        // Exact element match on the roles set, unlike the substring test in
        // includedStorageService.
        return getRoles().contains("storage");
    }

    public String getBmcIp() {
        return bmcIp;
    }

    public void setBmcIp(String bmcIp) {
        this.bmcIp = bmcIp;
    }

    public void setOsNode(DevNode osNode) {
        this.osNode = osNode;
    }

    public DevNode getOsNode() {
        return osNode;
    }

    public void setOsOriginalIp(String osOriginalIp) {
        this.osOriginalIp = osOriginalIp;
    }

    public String getOsOriginalIp() {
        return osOriginalIp;
    }

    public void setModelByBmc(String modelByBmc) {
        this.modelByBmc = modelByBmc;
    }

    public String getModelByBmc() {
        return modelByBmc;
    }

    public void setFsmRole(FsmRole fsmRole) {
        // A fresh node reports FsmRole.ELSE here and SandboxStatus.UNSUPPORTED for its sandbox,
        // not null, unless null is set explicitly.
        this.fsmRole = fsmRole;
    }

    public FsmRole getFsmRole() {
        return fsmRole;
    }

    public BaseBoardType getBaseBoardType() {
        // Null until setBaseBoardType succeeds; no setter takes the enum directly.
        return this.baseBoardType;
    }

    public SandboxStatus getSandboxStatus() {
        return sandboxStatus;
    }

    public void setSandboxStatus(SandboxStatus sandboxStatus) {
        this.sandboxStatus = sandboxStatus;
    }

    public void setTaskId(String taskId) {
        // taskId takes part in equals and hashCode, so setting it changes the node's identity in
        // hashed collections.
        this.taskId = taskId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 获取多跳路由的节点信息
     * @return sshForwardList
     */
    public List<MultiRouteNode> getSshForwardList() {
        // Unlike the disk lists, this field has no initializer and is null until set.
        return sshForwardList;
    }

    /**
     * 设置多跳路由的节点信息
     * @param sshForwardList sshForwardList
     */
    public void setSshForwardList(List<MultiRouteNode> sshForwardList) {
        this.sshForwardList = sshForwardList;
    }

    public String getBmcAuthStatus() {
        return bmcAuthStatus;
    }

    public void setBmcAuthStatus(String bmcAuthStatus) {
        this.bmcAuthStatus = bmcAuthStatus;
    }

    /**
     * BaseBoardType
     */
    public enum BaseBoardType {
        /**
         * pacific
         */
        PACIFIC("STL6SPCM", "OceanStor Pacific 9550,OceanStor Pacific 9350,OceanStor Pacific 9150"),

        /**
         * atlantic
         */
        ATLANTIC("STL6SPCN", "OceanStor Pacific 9950"),

        /**
         * ARCTIC
         */
        ARCTIC("STL6SPCP", ""),

        /**
         * sinan hdd
         */
        SINAN_HDD("STL6SPCY91", ""),

        /**
         * sinan palm
         */
        SINAN_PALM("STL6SPCY92", ""),

        /**
         * hg server
         */
        HG_SERVER("H01_HG_2P", ""),

        /**
         * 东海单节点双处理器
         */
        DH_SINGLE_SERVER_DOUBLE_PROCESSOR("STL6SPCX", "OceanStor Pacific 9546(1 Node 2 P),OceanStor Pacific 9346(1 Node 2 P)"),

        /**
         * 东海单节点单处理器
         */
        DH_SINGLE_SERVER_SINGLE_PROCESSOR("STL6SPCY55", "OceanStor Pacific 9346(1 Node 1 P),OceanStor Pacific 9146(1 Node 1 P)"),

        /**
         * 东海双节点双处理器
         */
        DH_DOUBLE_SERVER_DOUBLE_PROCESSOR("STL6SPCY", "OceanStor Pacific 9546(2 Nodes 2 P)"),

        /**
         * 东海双节点单处理器
         */
        DH_DOUBLE_SERVER_SINGLE_PROCESSOR("STL6SPCY44", "OceanStor Pacific 9546(2 Nodes 1 P)"),

        /**
         * 东海单节点双处理器_8054
         */
        DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054("STL6SPCH02", "OceanStor Pacific 9546(1 Node 2 P),OceanStor Pacific 9346(1 Node 2 P)"),

        /**
         * 东海双节点双处理器_8054
         */
        DH_DOUBLE_SERVER_DOUBLE_PROCESSOR_8054("STL6SPCH01", "OceanStor Pacific 9546(2 Nodes 2 P)"),

        /**
         * 东海（产品名为空）
         */
        DH_SERVER("", "OceanStor Pacific 9546,OceanStor Pacific 9346,OceanStor Pacific 9146"),

        /**
         * new atlantic
         */
        NEW_ATLANTIC("STL6SPCNE","OceanStor A310"),

        /**
         * dc_module
          */
        SSM_ATLANTIC("Data Cluster Module", "Data Cluster Module")

        ;

        /**
         * Matched exactly by mappingEnum and filled from the constructor's first argument.
         */
        String productName;

        /**
         * Comma-separated list of device types; mappingEnumByType splits it on commas and matches
         * whole entries.
         */
        String devType;

        /**
         * get proprietary hardware product name
         *
         * @return product name
         */
        public static List<String> getProprietaryHardwareProductName() {
            // Maps the twelve proprietary constants to their product names, keeping the order of
            // getProprietaryHardwares.
            return getProprietaryHardwares().stream()
                    .map(BaseBoardType::getProductName)
                    .collect(Collectors.toList());
        }

        /**
         * 私有硬件列表
         */
        private static List<BaseBoardType> getProprietaryHardwares() {
            // Builds a new fixed-size list on each call, so callers cannot add to it. ClusterNode
            // keeps one copy in PROPRIETARY_HARDWARE_LIST.
            return Arrays.asList(PACIFIC, ATLANTIC, ARCTIC,
                    DH_DOUBLE_SERVER_DOUBLE_PROCESSOR, DH_SINGLE_SERVER_DOUBLE_PROCESSOR,
                    DH_DOUBLE_SERVER_SINGLE_PROCESSOR, DH_SINGLE_SERVER_SINGLE_PROCESSOR,
                    DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054, DH_DOUBLE_SERVER_DOUBLE_PROCESSOR_8054,
                    SINAN_HDD, SINAN_PALM, NEW_ATLANTIC);
        }

        /**
         * 根据字符串获取对应的枚举
         * @param name name
         * @return Optional<BaseBoardType>
         */
        public static Optional<BaseBoardType> mappingEnum(String name) {
            // Linear scan over values() with exact equals on productName. A null or unmatched name
            // gives an empty Optional; otherwise the first match in declaration order wins.
            return Arrays.stream(BaseBoardType.values()).filter(value -> value.getProductName().equals(name)).findFirst();
        }

        /**
         * 根据类型获取对应的枚举
         * @param devType devType
         * @return Optional<BaseBoardType>
         */
        public static Optional<BaseBoardType> mappingEnumByType(String devType) {
            // Input flagged by StringUtils.isNULLStr returns empty at once, before any splitting.
            if (StringUtils.isNULLStr(devType)) {
                return Optional.empty();
            }
            // The first constant whose list holds the type wins. A type listed under both
            // DH_SINGLE_SERVER_DOUBLE_PROCESSOR and DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054
            // resolves to the former because it is declared earlier; the double-node pair behaves
            // the same way.
            return Arrays.stream(BaseBoardType.values())
                    .filter(value -> isContainsDevType(value.getDevType(), devType))
                    .findFirst();
        }

        private static boolean isContainsDevType(String devTypes, String devType) {
            // Splits on bare commas without trimming, so entries must match character for
            // character. The list a,b matches b, but the list a, b does not, because its second
            // entry is " b".
            return Arrays.asList(devTypes.split(",")).contains(devType);
        }

        BaseBoardType(String deviceName, String devType) {
            // First argument becomes productName, the key mappingEnum searches; the second becomes
            // devType, the list mappingEnumByType searches.
            this.productName = deviceName;
            this.devType = devType;
        }

        public String getProductName() {
            return productName;
        }

        public String getDevType() {
            return devType;
        }
    }
}
