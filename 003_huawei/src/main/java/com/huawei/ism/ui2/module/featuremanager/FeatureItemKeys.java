/*
 * Defines string constants that name feature entries; each value serves as the feature key passed
 * to FeatureItemFactory's register and get methods. In the factory the value, not the constant's
 * name, drives everything: it is joined to the device type to form registration and cache keys,
 * prefixed with feature_ to form icon file names, and upper-cased after FEATURE.NAME. to form the
 * resource key for the display name.
 */
package com.huawei.ism.ui2.module.featuremanager;

/**
 * Holds only public static final String fields. Values keep their case in file names but not in
 * resource keys: NASDEVICEGRAPH, whose value is "NASDeviceGraph", gives the icon file
 * feature_NASDeviceGraph_normal.png and, with an English locale, the resource key
 * FEATURE.NAME.NASDEVICEGRAPH, while SMARTQOS gives feature_ioclass_normal.png and
 * FEATURE.NAME.IOCLASS. HOST and HOSTS differ by one letter and are separate keys with separate
 * registrations.
 */
public final class FeatureItemKeys
{
    /**
     * 功能ItemKey 物理视图
     */
    public static final String PHYSICAL_VIEW = "physical_view";

    /**
     * 功能Item：对应右面 资源池
     */
    public static final String PROVISION = "provision";

    /**
     * 功能Item：对应右面 主机
     */
    public static final String HOST = "host";

    /**
     * 功能Item：对应右面 保护
     */
    public static final String PROTECTION = "protection";

    /**
     * 功能Item：对应右面 监控
     */
    public static final String MONITOR = "monitor";

    /**
     * 功能Item：对应右面 设置
     */
    public static final String SETTINGS = "settings";

    /**
     * 功能Item：对应右面 服务
     */
    public static final String SUPPORTING = "support";

    /**
     * 功能Item：映射视图
     */
    public static final String MAPPING_VIEW = "mappingview";

    /**
     * 功能Item：对应右面 主机
     */
    public static final String HOSTS = "hosts";

    /**
     * 功能Item：实时性能
     */
    public static final String REALTIME_PERFORMANCE = "realtime_performance";

    /**
     * 功能Item：历史性能
     */
    public static final String HISTORY_PERFORMANCE = "history_performance";

    /**
     * 功能Item：EVENT MANAGER
     */
    public static final String EVENT_MANAGER = "event_manager";

    /**
     * 功能Item：供电系统
     */
    public static final String INPUT_POWER = "input_power";

    /**
     * 功能Item：远程复制
     */
    public static final String REMOTE_REPLICATION = "remotereplication";

    /**
     * 功能Item LUN 复制
     */
    public static final String LUN_COPY = "luncopy";

    /**
     * 功能ItemKey LUN 迁移
     */
    public static final String LUN_MIGRATION = "lun_migration";

    /**
     * 功能Item：快照
     */
    public static final String SNAPSHOT = "snapshot";

    /**
     * 功能Item：分裂镜像
     */
    public static final String SPLIT_MIRROR = "splitmirror";

    /**
     * 功能Item：远程链路
     */
    public static final String REMOTE_LINK = "remote_link";

    /**
     * 功能Item：一致性组
     */
    public static final String CONSISTENT_GROUP = "consistent_group";

    /**
     * 功能Item:存储池 功能Item
     */
    public static final String STORAGE_POOL = "storagepool";

    /**
     * 功能Item:LUN 功能Item
     */
    public static final String LUN = "lun";

    /**
     * 功能Item SMARTTIER
     */
    public static final String SMARTTIER = "smarttier";

    /**
     * 功能Item SMARTQOS
     */
    public static final String SMARTQOS = "ioclass";

    /**
     * 功能Item:iSCSI端口
     */
    public static final String ISCSI_SETTINGS = "iscsi_settings";

    /**
     * 功能Item:基本信息
     */
    public static final String BASIC_CONFIG = "basicconfig";

    /**
     * 功能Item:许可证管理
     */
    public static final String LICENSE = "license";

    /**
     * 告警设置
     */
    public static final String ALARM_SETTINGS = "alarm_settings";

    /**
     * 性能参数设置
     */
    public static final String PERFORMANCE_SETTINGS = "performance_settings";

    /**
     * 性能参数阈值
     */
    public static final String PERFOMANCE_THRESHOLD = "perfthreshold";

    /**
     * 安全设置
     */
    public static final String SECURITY_SETTINGS = "security_settings";

    /**
     * 高级设置
     */
    public static final String ADVANCE_SETTINGS = "advance";

    /**
     * 功能ItemKey 文档中心
     */
    public static final String DOCUMENT_CENTER = "document_center";

    /**
     * 功能ItemKey 培训中心
     */
    public static final String TRAINING_CENTER = "training_center";

    /**
     * 功能ItemKey 技术知识库
     */
    public static final String TECHNICAL_KNOWLEDGE_BASE = "technical_knowledge_base";

    /**
     * 功能Item：文件系统
     */
    public static final String FILESYSTEM = "filesystem";

    /**
     * 功能Item：逻辑盘
     */
    public static final String LOGIC_DISK = "logic_disk";

    /**
     * 功能Item：FILE_POOL
     */
    public static final String FILE_POOL = "file_pool";

    /**
     * 功能Item：CIFS共享
     */
    public static final String CIFS_SHARE = "cifs_share";

    /**
     * 功能Item：NFS共享
     */
    public static final String NFS_SHARE = "nfs_share";

    /**
     * 功能Item：HTTP共享
     */
    public static final String HTTP_SHARE = "http_share";

    /**
     * 功能Item：FTP共享
     */
    public static final String FTP_SHARE = "ftp_share";

    /**
     * 功能Item：NAS远程复制
     */
    public static final String NAS_REPLICATION = "nas_replication";

    /**
     * nas节点
     */
    public static final String NAS_NODE = "nas_node";

    // NAS 备份
    public static final String NAS_BACKUP = "nas_backup";

    /**
     * nas映射共享
     */
    public static final String NAS_MAPPING_SHARE = "nas_mapping_share";

    /**
     * nas保护
     */
    public static final String NAS_PROTECTION = "nas_protection";

    /**
     * NAS 供应
     */
    public static final String NAS_PROVISION = "nas_provision";
    
    /**
     * NAS逻辑架构视图
     */
    public static final String NASDEVICEGRAPH = "NASDeviceGraph";
    /**
     * NEX逻辑架构视图
     */
    public static final String NEXDEVICEGRAPH = "NEXDeviceGraph";


    /**
     * Resource Pool
     */
    public static final String RESOURCE_POOL = "resource_pool";
    /**
     * hostgroup目录
     */
    public static final String HOSTGROUP = "hostgroup";

    /**
     * initiator目录
     */
    public static final String INITIATOR = "initiator";
    
    /**
     * 智能缓存
     */
    public static final String SMART_CHACHE = "smart_chache";
    
    /**
     * 存储池
     */
    public static final String TV1_STORAGEPOOL = "tv1_storagepool";
    
    /**
     * 阵列逻辑盘
     */
    public static final String TV1_LUN = "tv1_lun";
    /**
     * 镜像
     */
    public static final String TV1_SPLITMIRROR = "tv1_splitmirror";
    
    /**
     * cloudcopy
     */
    public static final String CLOUDCOPY = "cloudcopy";
    /**
     * 包含镜像的一致性组
     */
    public static final String CONSISTENT_GROUP_HAS_HYPERMIRROR = "consistent_group_has_hypermirror";
    
    /**
     * nas service
     */
    public static final String NAS_SERVICE = "nas_service";
    
    /**
     * all_device_view
     */
    public static final String ALL_DEVICE_VIEW = "all_device_view";
    
    /**
     * FIBER_SWITCH_VIEW
     */
    public static final String FIBER_SWITCH_VIEW = "fiber_switch_view";
    /**
     * 首页的dashboards
     */
    public static final String HOME_DASHBORDER = "home_dashborder";
    
    /**
     * 首页的性能图
     */
    public static final String HOME_PERFORMANCE = "home_performance";
    /**
     * 首页的事件
     */
    public static final String HOME_EVENT = "home_event";
    
    /**
     * 首页的支援
     */
    public static final String HOME_SUPPORT = "home_support";
    
    /**
     * 首页的配置
     */
    public static final String HOME_PROVISING = "home_provising";
}
