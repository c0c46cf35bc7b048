/*
 * Holds the command words of the tlv package as public static final long constants, plus one
 * nested enum that links FTP global setting names to their FTP_SET_* codes and a shared map. Every
 * constant is a compile-time constant, so the compiler copies its value into each caller, and
 * callers must be recompiled after any value changes. Java cannot switch on long, so dispatch on
 * these codes has to use equality tests or Long-keyed maps. Several names hold the same value,
 * such as QUERY_ALL_PORTS and GETBATCH_PORT (3145937), so a code cannot always be mapped back to
 * one name.
 */
package com.huawei.ism.tlv;

import java.util.HashMap;
import java.util.Map;

/**
 * 命令字
 *
 */
public class CMD
{
    /** 查询系统升级传输文件路径 */
    public static final long QUERY_UPGRADE_TRANSFER_PATH = 8599109754L;
    
    /** 通知主机升级包地址 */
    public static final long NOTIFY_UPGRADE_PACKAGE_PATH = 8599117947L;
    
    /** 查询升级后系统升级包版本 */
    public static final long QUERY_ALL_SOFTWARE_VERSIONS = 8599109756L;
    
    /** 通知主机进行升级下发 */
    public static final long NOTIFY_UPGRADE = 8599117950L;
    
    /** 通知主机升级成功 */
    public static final long NOTIFY_UPGRADE_COMPLETED = 8599109760L;
    
    /** 获取当前系统版本 */
    public static final long GET_ACTIVE_TYPE = 8599109757L;
    
    /** 获取当前升级状态 */
    public static final long GET_UPGRADE_STATE = 8599109759L;
    
    /** 查询升级记录 */
    public static final long QUERY_UPGRADE_RECORDS = 8599109764L;
    
    /** 查询升级失败详细信息 */
    public static final long QUERY_FAILED_DETAILS = 8599109762L;
    
    /** 确认当前升级结果 */
    public static final long CONFIRM_UPGRADE_RESULT = 8599109782L;
    
    /** 获取升级配置,升级说明Url的路径 */
    public static final long GET_UPGRADE_CONFIG_FILE_PATH = 8599109783L;
    
    /** 获取升级所需配置文件信息 */
    public static final long GET_UPGRADE_ORIGINALITY_INFO_PATH = 8599109784L;
    
    /** 获取智能分层容量信息 */
    public static final long GET_BATCH_SMART_CACHE_POOL_INFO = 8595841029L;
    
    /** 单独获取智能分层容量信息 */
    public static final long GET_SMART_CACHE_POOL_INFO = 8595832836L;
    
    /** 获取智能分层LUN信息 */
    public static final long GET_SMART_CACHE_POOL_LUN_INFO = 8595832840L;
    
    /** 获取批量智能分层Lun信息 */
    public static final long GET_BATCH_SMART_CACHE_POOL_LUN_INFO = 8595832841L;
    
    /** 查询硬盘信息（智能分层） */
    public static final long GET_SMART_CACHE_POOL_DRIVE_INFO = 123456L;
    
    /** 添加硬盘进入池 */
    public static final long ADD_DISK_TO_SSDC_POOL = 8595849217L;
    
    /** 删除硬盘离开池 */
    public static final long DEL_DISK_FROM_SSDC_POOL = 8595857410L;
    
    /** 清空智能分层 */
    public static final long CLEAR_SMART_CACHE_POOL = 8595857411L;
    
    /** lun开始智能分层 */
    public static final long START_LUN_SMART_CACHE = 8595873798L;
    
    /** lun停止智能分层 */
    public static final long STOP_LUN_SMART_CACHE = 8595865607L;
    
    /** Port卡上电 */
    public static final long POWER_ON_PORT_CARD = 8593089018L;
    
    /** Port卡下电 */
    public static final long POWER_OFF_PORT_CARD = 8593089019L;
    
    /** 查询CPU上下电信息 */
    public static final long QUERY_CPU_POWER = 8593080821L;
    
    /** 查询硬盘上下电信息 */
    public static final long QUERT_DISK_POWER = 8593080822L;
    
    /** 查询风扇上下电信息 */
    public static final long QUERT_FAN_POWER = 8593080820L;
    
    /** 查询电源盐下电信息 */
    public static final long QUERY_POWER_SUPPLY_POWER = 123456L;
    
    /** 获取时区配置信息 */
    public static final long GET_TIMEZONE_CONFIG = 8593015284L;
    
    /** 设置时区配置信息 */
    public static final long SET_TIMEZONE_CONFIG = 8593023477L;
    
    /** 获取夏令时配置信息 */
    public static final long GET_DST_CONFIG = 8593015286L;
    
    /** 设置夏令时配置信息 */
    public static final long SET_DST_CONFIG = 8593023479L;
    
    /** 获取NTP配置信息 */
    public static final long GET_NTP_CONFIG = 8593015288L;
    
    /** 设置NTP配置信息 */
    public static final long SET_NTP_CONFIG = 8593023481L;
    
    /** 设置设备时间 */
    public static final long SET_DEVICE_TIME = 8593023482L;
    
    /** 获取设备时间 */
    public static final long GET_DEVICE_TIME = 8593015291L;
    
    /** 获取系统所有端口 */
    public static final long QUERY_ALL_PORTS = 3145937L;
    
    /** 获取指定类型的端口属性 */
    public static final long QUERY_PORTS_BY_LOGIC_TYPE = 3145938L;
    
    /** 获取指定端口的路由 */
    public static final long QUERY_BATCH_ROUTES_ON_PORT = 3145941L;
    
    /** 查询http/https 信息 */
    public static final long QUERY_MANAGER_PORT_IP = 3080215L;
    
    /** 创建ISCSI端口聚合 */
    public static final long CREATE_ISCSI_BOND_PORT = 8593097223L;
    
    /** 获取ISCSI端口聚合 */
    public static final long GET_ISCSI_BOND_PORT = 8593080840L;
    
    /** 批量获取ISCSI端口聚合 */
    public static final long GET_BATCH_ISCSI_BOND_PORT = 8593080841L;
    
    /** 删除ISCSI端口聚合 */
    public static final long DEL_ISCSI_BOND_PORT = 8593105418L;
    
    /** 设置ISCSI端口工作模型和速率 */
    public static final long SET_ISCSI_PORT_SPEED = 8593089023L;
    
    /** 设置ISCSI端口MTU */
    public static final long SET_ISCSI_MTU = 8593089050L;
    
    /** 查询ISCSIIP地址信息 */
    public static final long QUERY_ISCSI_PORT_IP = 3145944L;
    
    /** 查询ISCSIip地址的路由信息 */
    public static final long QUERY_ISCSI_PORT_ROUTE = 3145947L;
    
    /** 配置ISCSI端口IP地址与掩码网关 */
    public static final long SET_ISCSI_PORT_IP = 3145945L;
    
    /** 删除ISCSI端口上IP */
    public static final long DEL_ISCSI_PORT_IP = 3145952L;
    
    /** 添加ISCSI端口 IP上的路由 */
    public static final long ADD_ISCSI_PORT_ROUTE = 3145942L;
    
    /** 删除ISCSI端口IP上的路由信息 */
    public static final long DEL_ISCSI_PORT_ROUTE = 3145943L;
    
    /** 设置ISCSI端口Ipv6数据网络IP */
    public static final long SET_ISCSI_PORT_IPV6_ADDRESS = 3146099L;
    
    /** 删除ISCSI端口Ipv6数据网络IP */
    public static final long DEL_ISCSI_PORT_IPV6_ADDRESS = 3146100L;
    
    /** 添加Ipv6 ISCSI端口路由 */
    public static final long ADD_ISCSI_PORT_ROUTE_IPV6_ADDRESS = 3146103L;
    
    /** 删除ipv6 iscsi端口路由 */
    public static final long DEL_ISCSI_PORT_ROUTE_IPV6_ADDRESS = 3146104L;
    
    /** 查询ipv6 iscsi端口路由 */
    public static final long QUERY_BATCH_ROUTES_FOR_IPV6_ON_PORT = 3146101L;
    
    /** 查询ISCSI端口Ipv6数据网络IP */
    public static final long GET_ISCSIPORT_IPV6 = 3146098L;
    
    /** 获取系统管理板信息 */
    public static final long QUERY_ALL_MANAGEMENT_BOARDS = 8593080846L;
    
    /** 获取系统管理板ip信息 */
    public static final long QUERY_MANAGEMENT_BOARD = 8593080854L;
    
    /**
     * 踢出用户
     */
    public static final long KICK_USER = 8596488203L;
    
    /**
     * 查询FTP用户信息
     */
    public static final long QUERY_SFTP_USER = 8593211399L;
    
    /**
     * 获取bmc固件版本
     */
    public static final long GET_BMC_VERSION = 8593080851L;
    
    /**
     * 取License导出文件路径
     */
    public static final long GET_LICENSE_EXPORT_PATH = 8596815897L;
    
    /** 取超级快照信息 */
    public static final long GET_HYPERIMAGE_INFO = 5311417L;
    
    /** 取一条超级快照信息以及下一条超级快照信息 */
    public static final long GETNEXT_HYPERIMAGE_INFO = 5311418L;
    
    /** 取公共特性的超级快照信息 */
    public static final long GET_APPOINTED_LUN_HYPERIMAGE = 5311419L;
    
    /** 取下一条的超级快照信息 */
    public static final long GETNEXT_APPOINTED_LUN_HYPERIMAGE = 5311420L;
    
    /** 设置指定超级快照信息 */
    public static final long MODIFY_HYPERIMAGE_INFO = 5311421L;
    
    /** 查询指定快照中所有LUN的信息 */
    public static final long GET_HYPERIMAGE_LUN_INFO = 5311422L;
    
    /** 取下一条超级快照中所有LUN信息 */
    public static final long GETNEXT_HYPERIMAGE_LUN_INFO = 5311423L;
    
    /** 创建超级快照 */
    public static final long CREATE_HYPERIMAGE = 5311424L;
    
    /** 删除超级快照 */
    public static final long DEL_HYPERIMAGE = 5311425L;
    
    /** 暂停公共特性 */
    public static final long DISABLE_HYPERIMAGE = 5311426L;
    
    /** 启动公共特性 */
    public static final long ENABLE_HYPERIMAGE = 5311427L;
    
    /** 激活命令字 */
    public static final long COPYBACK_HYPERIMAGE = 5311428L;
    
    /** 创建超级快照拷贝 */
    public static final long CREATE_HYPERIMAGE_COPY = 5311429L;
    
    /** 修改激活拷贝速度等级 */
    public static final long MODIFY_COPYBACK_HYPERIMAGE_SPEED = 5311430L;
    
    /** 创建数据一致性备份 */
    public static final long CREATE_TIME_HYPERIMAGE = 5311431L;
    
    /** 暂停数据一致性备份 */
    public static final long STOP_TIME_HYPERIMAGE = 5311432L;
    
    /** 删除数据一致性备份 */
    public static final long DELETE_TIME_HYPERIMAGE = 5311433L;
    
    /** 修改指定任务属性 */
    public static final long MODIFY_TIME_HYPERIMAGE = 5311434L;
    
    /** 查询满足条件LUN列表 */
    public static final long GET_TIME_HYPERIMAGE = 5311435L;
    
    /** GET命令字,获取任务信息 */
    public static final long GETNEXT_TIME_HYPERIMAGE = 5311436L;
    
    /** 从参数中获取数据一致性备份LUN信息 */
    public static final long GET_TIME_HYPERIMAGE_LUN = 5311437L;
    
    /** 从参数中获取下一条数据一致性备份LUN信息 */
    public static final long GETNEXT_TIME_HYPERIMAGE_LUN = 5311438L;
    
    /** Lun IO取激活 */
    public static final long ACTIVE_HYPERIMAGE = 5311439L;
    
    /** 取消激活命令 */
    public static final long CANCEL_COPYBACK_HYPERIMAGE = 5311440L;
    
    /** 判断超级快照命令是否可行 */
    public static final long GET_HYPERIMAGE_CMD_BOOLEAN = 5311441L;
    
    /** 查询数据一致性备份组信息 */
    public static final long GET_TIME_HYPERIMAGE_LUN_INFO = 5311442L;
    
    /** 查询数据一致性备份组信息 */
    public static final long GETNEXT_TIME_HYPERIMAGE_LUN_INFO = 5311443L;
    
    /** 添加Lun到精简配置池 */
    public static final long ADD_LUN_TO_POOL = 5312417L;
    
    /** 从精简配置池移除Lun */
    public static final long REMOVE_LUN_OUT_POOL = 5312418L;
    
    /** 查询精简配置池中Lun */
    public static final long GET_POOL_LUN = 5312419L;
    
    /** 查询精简配置池中下一Lun */
    public static final long GETNEXT_POOL_LUN = 5312420L;
    
    /** 查询精简配置池信息 */
    public static final long GET_POOL_INFO = 5312421L;
    
    /** 设置精简配置池告警门限 */
    public static final long SET_POOL_ALARM_VALUE = 5312422L;
    
    /** 查询Lun配置池名称 */
    public static final long GET_LUN_TO_POOL = 5312423L;
    
    /** 查询Lun配置池名称 */
    public static final long GETNEXT_LUN_TO_POOL = 5312424L;
    
    /** 查询Lun配置池名称 */
    public static final long GETNEXT_POOL_INFO = 5312425L;
    
    /** 获取远程子连接lun信息 */
    public static final long GET_RSS_LUN_INFO = 5313417L;
    
    /** 获取远程子连接lun下一个信息 */
    public static final long GETNEXT_RSS_LUN_INFO = 5313418L;
    
    /** 获取License信息 */
    public static final long GET_RSS_LICENSE_INFO = 8596815881L;
    
    /** 批量获取licen信息 */
    public static final long GETBATCH_RSS_LICENSE_INFO = 8596815882L;
    
    /** 使能RSS使，此命令只在只在不需要重启的Licen使能时用 */
    public static final long OPEN_RSS_LICENSE = 8596856838L;
    
    /** 去使能RSS使，此命令只在只在不需要重启的Licen去使能时用 */
    public static final long CLOSE_RSS_LICENSE = 8596856839L;
    
    /** 判断修改Licen是否需要重启 */
    public static final long GET_LICENSE_CHANGE_NEED_RESET = 8596815880L;
    
    /** 查询licen使用情况 */
    public static final long GET_LICENSE_USAGE_INFO = 3080300L;
    
    /** 删除扩展空间 */
    public static final long REMOVE_EXPAND_LUN = 3080259L;
    
    /** 删除所有的扩展空间 */
    public static final long REMOVE_EXPAND_ALL = 3080260L;
    
    /** 创建扩展空间 */
    public static final long ADD_EXPANDABLE_LUN = 3080261L;
    
    /** 获授权内容信息 */
    public static final long GET_INACTIVE_LICENSE_HEAD = 8596815899L;
    
    /** 获取Licen内容信息 */
    public static final long GET_INACTIVE_LICENSE_INFO = 8596815898L;
    
    /** 获取未激活Licen功能项信息 */
    public static final long GET_INACTIVE_LICENSE_FUNC_ITEMS = 8596815900L;
    
    /** 所有未使用的资源项Licence信息 */
    public static final long GET_INACTIVE_LICENSE_RES_ITEMS = 8596815901L;
    
    /** 读写洞股网状态信息 */
    public static final long GET_WRITE_HOLE_STATUS = 1638427L;
    
    /** 设置读写洞片网状态 */
    public static final long SET_WRITE_HOLE_STATUS = 1638428L;
    
    /** 查询特定RAID LUN扩展进度 */
    public static final long GET_EXPAND_INFO = 1638429L;
    
    /** 取扩展LUN下LUN */
    public static final long GETNEXT_EXPAND_LUN_INFO = 1638432L;
    
    /** 取RAID LUN下能被扩容的LUN */
    public static final long GET_EXPANDABLE_LUN = 1638433L;
    
    /** 取到下一条被扩容的成员LUN */
    public static final long GETNEXT_EXPANDABLE_LUN = 1638434L;
    
    /** 取已经扩容的LUN个数 */
    public static final long GET_EXPANDED_LUN_NUM = 1638435L;
    
    /** 创建自动校验命令字 */
    public static final long CREATE_AUTO_VERIFY = 1638436L;
    
    /** 删除自动校验命令字 */
    public static final long DELETE_AUTO_VERIFY = 1638437L;
    
    /** 获取LUN可修改校验信息 */
    public static final long GET_AUTO_VERIFY = 1638438L;
    
    /** 查询人工校验Lun */
    public static final long GET_MANU_VERIFY_LUN = 1638439L;
    
    /** 查询下一个人工校验Lun */
    public static final long GETNEXT_MANU_VERIFY_LUN = 1638440L;
    
    /** 查询可以创建人工校验的Lun */
    public static final long GET_ABLED_VERIFY_LUN = 1638441L;
    
    /** 查询下一个可以创建人工校验的Lun */
    public static final long GETNEXT_ABLED_VERIFY_LUN = 1638442L;
    
    /** 创建人工校验命令字 */
    public static final long CREATE_MANU_VERIFY = 1638443L;
    
    /** 删除人工校验命令字 */
    public static final long DELETE_MANU_VERIFY = 1638444L;
    
    /** 取校验相关配置参数 */
    public static final long GET_VERIFY_LUN = 1638445L;
    
    /** 取下一条的校验相关配置参数 */
    public static final long GETNEXT_VERIFY_LUN = 1638446L;
    
    /** 获取条块校验相关配置参数 */
    public static final long GET_STRIPE_INFO = 1638447L;
    
    /** 获取下一条的条块校验相关配置参数 */
    public static final long GETNEXT_STRIPE_INFO = 1638448L;
    
    /** 值班校验并纠正条带 */
    public static final long CORRECT_STRIPE = 1638449L;
    
    /** 转换RAID级别 */
    public static final long TRANSFER_RAID_LEVEL = 1638450L;
    
    /** 将指定盘添加到指定RAID */
    public static final long EXPAND_DISKS_TO_RAID = 1638451L;
    
    /** 增大RAID的条带单位 */
    public static final long MODIFY_STRIPE_UNIT_SIZE_IN_RAID = 1638452L;
    
    /** 对RAID组进行磁盘碎片整理 */
    public static final long DEFRAGMENT_IN_RAID = 1638453L;
    
    /** 获取RAID的最大磁盘数 */
    public static final long GET_RAID_DISK_NUM = 1638454L;
    
    /** 修改动态重构速度 */
    public static final long MODIFY_DYNAMIC_SPEED = 1638455L;
    
    /** 取下一条扩展LUN信息 */
    public static final long GETNEXT_EXPAND_INFO = 1638456L;
    
    /** 取扩展LUN信息 */
    public static final long GET_EXPAND_LUN_INFO = 1638457L;
    
    /** 查询RAID校验设置列表 */
    public static final long GET_MASTER_LUN = 1638461L;
    
    /** 查询下一个RAID校验设置列表 */
    public static final long GETNEXT_MASTER_LUN = 1638462L;
    
    /** 修改自动校验LUN */
    public static final long CHG_AUTO_VERIFY = 1638463L;
    
    /** 取条带校验配置信息 */
    public static final long GET_DISK_NUM_AND_SIZE = 1638471L;
    
    /** 通过机柜获得该机柜上所有的Raid信息 */
    public static final long GET_LOGICAL_DISK_BY_CHASSIS = 1638475L;
    
    /** 查询系统链接信息 */
    public static final long GET_LINK_INFO = 7208961L;
    
    /** 获取下一条系统链接信息 */
    public static final long GETNEXT_LINK_INFO = 7208962L;
    
    /** 查询系统Array端口信息 */
    public static final long GET_ARRAYS_INFO = 7208963L;
    
    /** 取下一条系统Array端口信息 */
    public static final long GETNEXT_ARRAYS_INFO = 7208964L;
    
    /** 取Array链接信息 */
    public static final long GET_ARRAY_LINK_INFO = 7208965L;
    
    /** 取下一条Array链接信息 */
    public static final long GETNEXT_ARRAY_LINK_INFO = 7208966L;
    
    /** 查询异构Lun */
    public static final long GET_THIRDPARTY_LUN = 7208967L;
    
    /** 主控连接iSCSI target */
    public static final long CONNECT_ISCSI_TARGET = 7208974L;
    
    /** 修改链接数据故障恢复 */
    public static final long MODIFY_LINK_TIME = 7208975L;
    
    /** 主控与异构iSCSI target断开 */
    public static final long DISCONNECT_ISCSI_TARGET = 7208976L;
    
    /** 取链接的统计信息 */
    public static final long GET_LINK_STATISTIC = 7208977L;
    
    /** 取下一条链接的统计信息 */
    public static final long GETNEXT_LINK_STATISTIC = 7208978L;
    
    /** 取链接的统计默认信息 */
    public static final long GET_LINK_STATISTIC_PERIOD = 7208979L;
    
    /** 设置链接的统计默认信息 */
    public static final long SET_LINK_STATISTIC_PERIOD = 7208980L;
    
    /** 设置统计开关 */
    public static final long SET_LINK_STATISTIC_ONOFF = 7208981L;
    
    /** 测试链接的连通性 */
    public static final long TEST_LINK_STATISTIC = 7208982L;
    
    /** 查询异构Lun */
    public static final long GETNEXT_THIRDPARTY_LUN = 7208983L;
    
    /** 查询异构链接信息 */
    public static final long GET_THIRDPARTY_LINK_INFO = 7208984L;
    
    /** 查询异构链接信息 */
    public static final long GETNEXT_THIRDPARTY_LINK_INFO = 7208985L;
    
    /** 设置链路宽度接口 */
    public static final long SET_LINK_WIDTH_SWITCH = 7208986L;
    
    /** 设置链路宽度Size */
    public static final long SET_LINK_WIDTH_SIZE = 7208987L;
    
    /** 获取链路宽度开关 */
    public static final long GET_LINK_WIDTH_SWITCHANDSIZE = 7208988L;
    
    /** 设置iSCSI,CHAP信息数据名称等 */
    public static final long SET_ISCSI_INITIATOR = 4587521L;
    
    /** 获取iSCSI,CHAP信息数据名称等 */
    public static final long GET_ISCSI_INI_NET_INFO = 4587522L;
    
    /** 查询iSCSI Target */
    public static final long GET_ISCSI_TARGET = 4587523L;
    
    /** 取下一条iSCSI Target */
    public static final long GETNEXT_ISCSI_TARGET = 4587524L;
    
    /** 添加iSCSI Target */
    public static final long ADD_ISCSI_TARGET = 4587525L;
    
    /** 修改TCP/IP相关参数 */
    public static final long MODIFY_ISCSI_TARGET = 4587526L;
    
    /** 删除 iSCSI Target */
    public static final long DELETE_ISCSI_TARGET = 4587527L;
    
    /** 切换iSCSI Target分别获取节点名称节点归属控制器等 */
    public static final long SWITCH_ISCSI_TARGET = 4587528L;
    
    /** 设定发起者名称 */
    public static final long SET_EPL_INITIATOR_NAME = 4587529L;
    
    /** 获取发起者名称 */
    public static final long GET_EPL_INITIATOR_NAME = 4587530L;
    
    /** 取下一条发起者名称 */
    public static final long GETNEXT_ISCSI_INI_NET_INFO = 4587531L;
    
    /** 查询拷贝 */
    public static final long GET_HYPERCOPY_INFO = 5310417L;
    
    /** 获取下一条拷贝 */
    public static final long GETNEXT_HYPERCOPY_INFO = 5310418L;
    
    /** 查询拷贝目标LUN */
    public static final long GET_HYPERCOPY_TGTLUN_INFO = 5310419L;
    
    /** 获取下一条目标LUN */
    public static final long GETNEXT_HYPERCOPY_TGTLUN_INFO = 5310420L;
    
    /** 设置拷贝 */
    public static final long MODIFY_HYPERCOPY_INFO = 5310421L;
    
    /** 删除目标LUN */
    public static final long DELETE_TGT_LUN = 5310422L;
    
    /** 删除拷贝 */
    public static final long DELETE_HYPERCOPY = 5310423L;
    
    /** 停止拷贝 */
    public static final long STOP_HYPERCOPY = 5310424L;
    
    /** 启动拷贝 */
    public static final long START_HYPERCOPY = 5310425L;
    
    /** 暂停拷贝 */
    public static final long PAUSE_HYPERCOPY = 5310426L;
    
    /** 恢复拷贝 */
    public static final long CONTINUE_HYPERCOPY = 5310427L;
    
    /** 查询数组信息 */
    public static final long GET_ARRAYS_LUN = 5310428L;
    
    /** 获取下一条数组信息 */
    public static final long GETNEXT_ARRAYS_LUN = 5310429L;
    
    /** 创建拷贝 */
    public static final long CREATE_LUN_COPY = 5310430L;
    
    /** 标记拷贝 */
    public static final long MARK_HYPERCOPY = 5310431L;
    
    /** 创建目标LUN */
    public static final long ADD_TGT_LUN = 5310432L;
    
    /** 获取执行结果 */
    public static final long GET_EXECUTE_RESULT = 5310433L;
    
    /** 查询可用Lun信息 */
    public static final long GET_THIS_ARRAYS_LUN = 5310434L;
    
    /** 查询下一个可用Lun信息 */
    public static final long GETNEXT_THIS_ARRAYS_LUN = 5310435L;
    
    /** 查询拷贝运行状态 */
    public static final long GET_LUN_RS_INFO = 5310436L;
    
    /** 获取现在运行命令 */
    public static final long GET_HYPERCOPY_CMD_BOOLEAN = 5310437L;
    
    /** 设置ISCSI端口IP地址 */
    public static final long SET_ISCSIPORT_IP = 2686980L;
    
    /** 获取ISCSI端口IP地址以及MAC地址等 */
    public static final long GET_ISCSIPORT_IP = 2686981L;
    
    /** 增加CHAP用户 */
    public static final long ADD_CHAP_USER = 2686999L;
    
    /** 获取CHAP用户 */
    public static final long GET_CHAP_USER = 2687000L;
    
    /** 取下一条CHAP用户 */
    public static final long GETNEXT_CHAP_USER = 2687001L;
    
    /** 设置CHAP用户密码 */
    public static final long SET_CHAP_USER_PASSWORD = 2687002L;
    
    /** 删除CHAP用户 */
    public static final long DELETE_CHAP_USER = 2687003L;
    
    /** 为启动项增加CHAP用户 */
    public static final long ADD_CHAP_USER_TO_INITIATOR = 2687004L;
    
    /** 删除与启动项的CHAP用户之间的绑定关系 */
    public static final long DELETE_INITIATOR_CHAP_USER = 2687007L;
    
    /** 删除启动项 */
    public static final long DELETE_ISCSI_INITIATOR = 2687008L;
    
    /** 增加启动项 */
    public static final long ADD_ISCSI_INITIATOR = 2687009L;
    
    /** 查询ISNS server */
    public static final long GET_ISNS_SERVER = 2687017L;
    
    /** 设置ISNS Server */
    public static final long SET_ISNS_SERVER = 2687018L;
    
    /** 批量查询IP地址 */
    public static final long GETBATCH_ISCSIPORT_IP = 2687076L;
    
    /** 批量查询chap用户 */
    public static final long GETBATCH_CHAP_USER = 2687077L;
    
    /** 批量获取启动项CHAP用户 */
    public static final long GETBATCH_INITIATOR_CHAP_USER = 2687078L;
    
    /** 添加网络路由,带路由ID号的返回 */
    public static final long ADD_ROUTE_RETURN_ID = 2687080L;
    
    /** 查询ISCSI设备名称,TPG，Qualifier */
    public static final long GET_ISCSI_DEVICE_NAME = 2686979L;
    
    /** 设置ISCSI设备名称 */
    public static final long SET_ISCSI_DEVICE_NAME = 2686998L;
    
    /** 查询LUN的状态信息 */
    public static final long GET_LUN = 1638401L;
    
    /** 取下一条LUN以及其基本信息 */
    public static final long GETNEXT_LUN = 1638402L;
    
    /** 修改LUN配置 */
    public static final long SET_LUN_NAME = 1638405L;
    
    /** 扩容LUN */
    public static final long SET_LUN_EXTEND_CAPACITY = 1638406L;
    
    /** 格式化LUN命令 */
    public static final long CMD_LUN_FORMAT = 1638408L;
    
    /** 查询RAID的信息 */
    public static final long GET_LOGICAL_DISK_INFO = 1638409L;
    
    /** 获取下一条磁盘信息 */
    public static final long GETNEXT_LOGICAL_DISK_INFO = 1638410L;
    
    /** 设备磁盘类型 */
    public static final long SET_DISK_TYPE = 1638411L;
    
    /** 设置磁盘重构或拷贝 */
    public static final long SET_DISK_RECONSTRUCT_OR_COPYBACK = 1638412L;
    
    /** 取RAID Group信息 */
    public static final long GET_RAID = 1638413L;
    
    /** 创建RAID */
    public static final long CREATE_RAID = 1638415L;
    
    /** 修改RAID名称 */
    public static final long SET_RAID_NAME = 1638416L;
    
    /** 删除RAID */
    public static final long DELETE_RAID = 1638417L;
    
    /** 设置DISKSUBRACK下线 */
    public static final long SUBRACK_DOWN = 1638418L;
    
    /** 设置校验校验命令字 */
    public static final long SET_VERIFY_CMD = 1638419L;
    
    /** 获取校验校验命令字 */
    public static final long GET_VERIFY_CMD = 1638420L;
    
    /** 获取下一个正在校验的LUN的校验信息 */
    public static final long GET_NEXT_VERIFY_LUN_INFO = 1638421L;
    
    /** 获取相同two机柜状态 */
    public static final long GET_SUBRACK_DOUBLE_STATUS = 1638422L;
    
    /** 批量查询LUN信息 */
    public static final long GETBATCH_LUN = 1638428L;
    
    /** 批量查询LUN信息 */
    public static final long GETBATCH_GET_LOGICAL_DISK_INFO = 1638429L;
    
    /** 设置REDUNDANT_COPY值 */
    public static final long SET_REDUNDANT_COPY = 1638430L;
    
    /** 获取REDUNDANT_COPY值 */
    public static final long GET_REDUNDANT_COPY = 1638431L;
    
    /**
     * GETBATCH_RAID is 1638458, one past GET_EXPAND_LUN_INFO (1638457). No other constant here
     * holds that value, and it fits in an int, so the L suffix is optional; the field stays long
     * so it can sit beside the codes that need it.
     */
    public static final long GETBATCH_RAID = 1638458L;
    
    /** 批量获取Lun信息 */
    public static final long GETBATCHNEXT_LUN = 3080327L;
    
    /**
     * Master/Slave切换
     */
    public static final long SWAP_MASTER = 3080194L;
    
    /**
     * 复位系统
     */
    public static final long RESET_SYSTEM = 3080195L;
    
    /**
     * 设置系统名称
     */
    public static final long SET_SYSTEM_NAME = 3080197L;
    
    /**
     * 获取系统信息
     */
    public static final long GET_SYSTEM_INFO = 3080196L;
    
    /**
     * 设置系统时间
     */
    public static final long SET_SYSTEM_TIME = 3080198L;
    
    /**
     * 设置本地时间
     */
    public static final long SET_SYSTEM_LOCAL = 3080199L;
    
    /**
     * 查询CONTROLLER的信息
     */
    public static final long GET_CONTROLLER_INFO = 3080200L;
    
    /**
     * 设置管理模块IP地址命令字
     */
    public static final long SET_NETPORT_CONF = 3080202L;
    
    /** 导入数据库配置 */
    public static final long IMPORT_DB_CONFIG = 4298088454L;
    
    /** 导出数据库配置（二进制格式） */
    public static final long EXPORT_DB_CONFIG = 4298088455L;
    
    /**
     * 导出数据库配置（二文本格式）
     */
    public static final long EXPORT_DB_CONFIG_TXT = 4298047514L;
    
    /** 设置写贯穿状态命令字 */
    public static final long SET_LUN_WRITE_THROUGH = 3080212L;
    
    /** 设置镜像状态命令字 */
    public static final long SET_LUN_MIRROR = 3080213L;
    
    /**
     * 设置Lun的HOST归属
     */
    public static final long SET_LUN_CONTROLLER = 3080219L;
    
    /**
     * 获取本端控制器信息
     */
    public static final long GET_LOCAL_CONTROLLER = 3080223L;
    
    /**
     * GET_PRODUCT_VERSION is 3080230, between GET_LOCAL_CONTROLLER (3080223) and GET_SM_STATUS
     * (3080232). No other constant in the class reuses it, so a reverse lookup from this code
     * gives this name alone.
     */
    public static final long GET_PRODUCT_VERSION = 3080230L;
    
    /**
     * 批量查询控制器信息
     */
    public static final long GETBATCH_CONTROLLER = 3080292L;
    
    /**
     * 查询数据库配置导入的文件目录
     */
    public static final long GET_IMPORT_DB_CONFIG_DIRECTORY = 4298047510L;
    
    /**
     * 查询数据库配置导出的文件目录
     */
    public static final long GET_EXPORT_DB_DATA_DIRECTORY = 0;
    
    /** 获取主管理ip */
    public static final long GET_PREFERED_IP = 3080295L;
    
    /**
     * Holds the same value as GET_EXPORT_DB_DATA_DIRECTORY, which is written without the L suffix
     * and widened to long. Any equality test or Long map key therefore treats the two names as one
     * code, and a map entry stored under one is overwritten by the other.
     */
    public static final long GET_SYSTEM_CONTROLLER_TYPE = 0L;
    
    /**
     * 创建LUN
     */
    public static final long CREATE_LUN = 3080263L;
    
    /**
     * 设置LUN大小
     */
    public static final long SET_LUN_SIZE = 3080280L;
    
    /**
     * 删除LUN
     */
    public static final long DELETE_LUN = 3080264L;
    
    /**
     * 查询系统模式信息
     */
    public static final long GET_SYSTEM_MODE_INFO = 3080217L;
    
    /**
     * 查询SnapX是否打开
     */
    public static final long GET_SM_STATUS = 3080232L;
    
    /**
     * 关机命令
     */
    public static final long SET_SYSTEM_POWER_OFF = 3080233L;
    
    /** 设置数据保留特性状态 */
    public static final long SET_RETENTION_STATE = 3080271L;
    
    /** 设置保留周期 */
    public static final long SET_RETENTION_TERM = 3080272L;
    
    /**
     * 清除导入导出数据
     */
    public static final long CLEAR_EXPORT_DATA = 8596660243L;
    
    /** 查询网络路由 */
    public static final long GET_NET_ROUTE = 3080298L;
    
    /** 批量获取网络路由信息 */
    public static final long GETBATCH_NET_ROUTE = 3080299L;
    
    /** 添加网络路由 */
    public static final long ADD_NET_ROUTE = 3080300L;
    
    /** 删除网络路由 */
    public static final long DEL_NET_ROUTE = 3080301L;
    
    /**
     * 设置系统WORM开关
     */
    public static final long SET_SYS_WORM_SWITCH = 3080276L;
    
    /**
     * 查询系统WORM开关
     */
    public static final long GET_SYS_WORM_SWITCH = 3080277L;
    
    /** 获取缓存信息 */
    public static final long GET_CACHE_INFO = 1441793L;
    
    /**
     * 设置缓存水位
     */
    public static final long SET_CACHE_WATERLEVEL = 1441794L;
    
    /**
     * 设置预读拷贝状态
     */
    public static final long SET_LUN_PREFETCH = 1441805L;
    
    /**
     * 获取LUN属性
     */
    public static final long GET_LUN_PROPERTY = 1441808L;
    
    /**
     * 批量查询LUN信息（cache）
     */
    public static final long GETBATCH_CACHE = 1441892L;
    
    /** 创建主机 */
    public static final long CREATE_HOST = 851970L;
    
    /** 删除主机 */
    public static final long DELETE_HOST = 851971L;
    
    /** 取主机信息 */
    public static final long GET_HOST = 851972L;
    
    /** 获取主机 */
    public static final long GETNEXT_HOST_INFO = 851973L;
    
    /** 设置主机名称 */
    public static final long SET_HOST_NAME = 851974L;
    
    /** 添加主机端口 */
    public static final long ADD_HOSTPORT = 851975L;
    
    /** 删除主机端口 */
    public static final long DELETE_HOSTPORT = 851976L;
    
    /** get主机端口 */
    public static final long GET_HOSTPORT_INFO = 851977L;
    
    /** getnext主机端口 */
    public static final long GETNEXT_HOSTPORT_INFO = 851978L;
    
    /** 修改主机端口名称 */
    public static final long SET_PORT_NAME = 851979L;
    
    /** 根据主机名获取空闲主机端口 */
    public static final long GET_FREE_HOSTPORT = 851980L;
    
    /** 获取下一个空闲主机端口 */
    public static final long GETNEXT_FREE_HOSTPORT = 851981L;
    
    /** 创建主机组 */
    public static final long CREATE_HOSTGROUP = 851982L;
    
    /** 查询主机组 */
    public static final long GET_HOSTGROUP = 851983L;
    
    /** 获取下一个主机组信息 */
    public static final long GETNEXT_HOSTGROUP_INFO = 851984L;
    
    /** 设置主机组操作系统类型 */
    public static final long SET_HOSTGROUP_OS_TYPE = 851985L;
    
    /** 设置主机组名字 */
    public static final long SET_HOSTGROUP_NAME = 851986L;
    
    /** 删除主机组 */
    public static final long DELETE_HOSTGROUP = 851987L;
    
    /** 创建映射关系 */
    public static final long CREATE_MAPPING = 851988L;
    
    /** 查询映射关系 */
    public static final long GET_MAP = 851989L;
    
    /** 取下一条映射关系 */
    public static final long GETNEXT_MAPPING_INFO = 851990L;
    
    /** 删除映射关系 */
    public static final long DELETE_MAP = 851991L;
    
    /** 取下一条主机LUN信息 */
    public static final long GETNEXT_LUN_MAP_INFO = 852006L;
    
    /** 取可用的主机LUN信息 */
    public static final long GET_NOT_MAPPED_HOSTLUN = 851993L;
    
    /** 取下一条可用的主机LUN信息 */
    public static final long GETNEXT_HOST_MAP_INFO = 851999L;
    
    /** 设置不使用CHAP用户 */
    public static final long SET_USE_CHAPUSER = 851995L;
    
    /** 获取可用的主机端口 */
    public static final long GET_ISCSI_HOSTPORT_INFO = 851996L;
    
    /** 取下一条主机多路径信息 */
    public static final long GETNEXT_HOST_MULTIPATH_INFO = 852031L;
    
    /** 获取LUN的WWN */
    public static final long GET_LUN_WWN = 851997L;
    
    /** 增加WWN */
    public static final long ADD_FREE_WWN = 852001L;
    
    /** 删除WWN */
    public static final long DELETE_FREE_WWN = 852002L;
    
    /** 查询发起者 */
    public static final long GET_INITIATOR = 852018L;
    
    /** 查询主机端口名称信息 */
    public static final long GETBATCH_HOSTPORT_INFO = 852068L;
    
    /** 查询主机组名称信息 */
    public static final long GETBATCH_HOSTGROUP = 852069L;
    
    /** 查询主机名称信息 */
    public static final long GETBATCH_HOST = 852070L;
    
    /** 查询映射 */
    public static final long GETBATCH_MAP = 852071L;
    
    /** 查询未映射主机LUN */
    public static final long GETBATCH_NOT_MAPPED_DEVICELUN = 852072L;
    
    /** 查询空闲主机 */
    public static final long GETBATCH_FREEHOSTPORT = 852073L;
    
    /** 创建逻辑lunmasking */
    public static final long CREATE_VIRSUAL_LUNMASKING = 4980737L;
    
    /** 取消逻辑lunmasking */
    public static final long CANCEL_VIRSUAL_LUNMASKING = 4980738L;
    
    /** GET SES VERSION */
    public static final long GET_SES_VERSION = 3145730L;
    
    /** 设置FC端口速率 */
    public static final long SET_FCPORT_SPEED = 3145739L;
    
    /** 获取FC端口当前速率 */
    public static final long GET_FCPORT_SPEED = 3145740L;
    
    /** 获取设备盘片机柜信息 */
    public static final long DISKSUBRACK_INFO = 3145742L;
    
    /** 系统的WWN获取 */
    public static final long GET_SYSTEM_WWN = 3146228L;
    
    /** 获取物理磁盘信息 */
    public static final long GET_PHYSICAL_DISK_INFO = 3145745L;
    
    /** 取下一条磁盘信息 */
    public static final long GETNEXT_PHYSICAL_DISK_INFO = 3145746L;
    
    /** 获取风扇信息 */
    public static final long GET_FAN = 3145747L;
    
    /** 获取电源信息 */
    public static final long GET_POWER = 3145749L;
    
    /** 获取控制板 */
    public static final long GET_CONTROLLERBOARD = 3145753L;
    
    /** 获取扩展板 */
    public static final long GET_EXPANDERBOARD = 3145754L;
    
    /** 获取接口板 */
    public static final long GET_INTERFACEBOARD = 3145756L;
    
    /** 获取SAS端口状态 */
    public static final long GET_SASPORT_STATE = 3145788L;
    
    /**
     * GET_PRODUCT_MODE_INFO is 3146229, directly after GET_SYSTEM_WWN (3146228), and no other name
     * shares it. It fits in an int, so it survives a cast to int unchanged.
     */
    public static final long GET_PRODUCT_MODE_INFO = 3146229L;
    
    /** 设置盘片机柜ID */
    public static final long SET_DEVICE_DISKSUBRACK_ID = 3145790L;
    
    /** 删除设备盘片机柜信息 */
    public static final long DELETE_DEVICE_DISKSUBRACK_INFO = 3145792L;
    
    /**
     * 批量获取FC端口速率信息
     */
    public static final long GETBATCH_FCPORT_SPEED = 3145807L;
    
    /**
     * 批量获取SAS端口状态
     */
    public static final long GETBATCH_SASPORT_STATE = 3145808L;
    
    /**
     * 批量获取物理磁盘信息
     */
    public static final long GETBATCH_PHYSICAL_DISK_INFO = 3145849L;
    
    /** 获取阵列温度 */
    public static final long GET_ARRAY_TEMPERATURE = 3145850L;
    
    /** 批量获取设备盘片机柜信息 */
    public static final long GETBATCH_DISKSUBRACK_INFO = 3145851L;
    
    /** 批量获取io板信息 */
    public static final long GETBATCH_INTERFACEBOARD = 3145856L;
    
    /** 批量获取扩展板信息 */
    public static final long GETBATCH_EXPANDERBOARD = 3145857L;
    
    /** 批量获取控制板信息 */
    public static final long GETBATCH_CONTROLLERBOARD = 3145858L;
    
    /** 批量获取电源信息 */
    public static final long GETBATCH_POWER = 3145860L;
    
    /**
     * GET_BATTERY (3145861) is one above GETBATCH_POWER (3145860) and one below GETBATCH_BATTERY.
     * This single-then-batch pair of consecutive values follows the same layout as GET_UPS and
     * GETBATCH_UPS.
     */
    public static final long GET_BATTERY = 3145861L;
    
    /**
     * GETBATCH_BATTERY is GET_BATTERY plus one (3145862). Code that builds the batch code by
     * adding one to the single code depends on this adjacency, so the two values must move
     * together if either changes.
     */
    public static final long GETBATCH_BATTERY = 3145862L;
    
    /**
     * 系统中指定盘点位灯信息
     */
    public static final long SET_DISK_INDICATOR = 3145880L;
    
    /**
     * 获取系统中指UPS信息
     */
    public static final long GET_UPS = 3145887L;
    
    /**
     * 批量获取系统中指UPS信息
     */
    public static final long GETBATCH_UPS = 3145888L;
    
    /** 获取系统风扇信息 */
    public static final long GETBATCH_FAN = 3145928L;
    
    /** 获取系统ses版本信息 */
    public static final long GETBATCH_SES_VERSION = 3145929L;
    
    /** 系统所有端口信息 */
    public static final long GETBATCH_PORT = 3145937L;
    
    /** 从系统端口路由中按逻辑端口类型获取端口信息并返回所有端口信息 */
    public static final long GETBATCH_PORT_BY_LOGICAL_TYPE = 3145938L;
    
    /**
     * GET_PORT_INFO (3145939) sits between QUERY_PORTS_BY_LOGIC_TYPE (3145938) and SET_PORT
     * (3145940). Nearby batch port and route names such as GETBATCH_PORT, GETBATCH_ROUTE and
     * ADD_ROUTE repeat values declared earlier under QUERY_* and *_ISCSI_* names, but 3145939
     * itself has only this name.
     */
    public static final long GET_PORT_INFO = 3145939L;
    
    /**
     * 指定端口的MTU修改
     */
    public static final long SET_PORT = 3145940L;
    
    /**
     * 从系统端口路由文件中获取所有端口路由
     */
    public static final long GETBATCH_ROUTE = 3145941L;
    
    /**
     * 增加端口路由
     */
    public static final long ADD_ROUTE = 3145942L;
    
    /**
     * 删除端口路由
     */
    public static final long DELETE_ROUTE = 3145943L;
    
    /**
     * ISCSI端口的指定IP修改
     */
    public static final long SET_ISCSI_PORT = 3145945L;
    
    /** 隔离硬盘 */
    public static final long SEPARATE_DISK = 3145962L;
    
    /** 获取系统当前下电状态 */
    public static final long GET_SYSTEM_POWER_OFF_STATUS = 3145961L;
    
    /**
     * GET_FCPORT_MODE, GETBATCH_FCPORT_MODE and SET_FCPORT_MODE take the consecutive values
     * 3145953 to 3145955. They are separate codes from SHOW_BATCH_FC_PORT_MOD and
     * CHANGE_FC_PORT_MODE (3146113 and 3146114), so an equality check against one trio never
     * matches the other.
     */
    public static final long GET_FCPORT_MODE = 3145953L;
    
    /**
     * GETBATCH_FCPORT_MODE is 3145954, one above the single-port query. Its value is distinct from
     * GETBATCH_FCPORT_SPEED (3145807), so a mode request can never be taken for a speed request.
     */
    public static final long GETBATCH_FCPORT_MODE = 3145954L;
    
    /**
     * SET_FCPORT_MODE (3145955) closes the FC port mode trio. The next used value, 3145961,
     * belongs to GET_SYSTEM_POWER_OFF_STATUS, so the values in between hold no name in this class.
     */
    public static final long SET_FCPORT_MODE = 3145955L;
    
    /**
     * 设置指定盘进入休眠参数
     */
    public static final long SET_HIBERNATE = 3801089L;
    
    /**
     * 批量获取磁盘休眠信息
     */
    public static final long GETBATCH_HIBERNATE = 3801090L;
    
    /**
     * 获取指定磁盘休眠信息
     */
    public static final long GET_HIBERNATE = 3801091L;
    
    /**
     * 设置定时休眠
     */
    public static final long SET_TIMED_HIBERNATE = 3801092L;
    
    /**
     * 批量获取定时休眠信息
     */
    public static final long GETBATCH_TIMED_HIBERNATE = 3801093L;
    
    /**
     * 获取具体的定时休眠信息
     */
    public static final long GET_TIMED_HIBERNATE = 3801094L;
    
    /**
     * 获取休眠统计信息
     */
    public static final long GET_HIBERNATE_TYPE = 3801096L;
    
    /**
     * 清除定时休眠
     */
    public static final long CLEAR_CLOCKING_HIBERNATE = 3801097L;
    
    /**
     * 获取热备容量
     */
    public static final long GET_SPARE_CAPACITY = 1507329L;
    
    /**
     * 获取推荐RAID LUN
     */
    public static final long GET_RECOMMEND_RAIDLUN = 1507330L;
    
    /**
     * 设置推荐RAID LUN
     */
    public static final long SET_RECOMMEND_RAIDLUN = 1507331L;
    
    /**
     * 取Licen授权文件上传路径
     */
    public static final long USER_IMPORT_LICENSE = 8596856832L;
    
    /**
     * 取Licen内容信息
     */
    public static final long GET_LICENSE = 8596815873L;
    
    /**
     * 获取license功能项
     */
    public static final long GET_LICENSE_FUNC = 8596815875L;
    
    /**
     * 获取所有未使用的资源项Licence信息
     */
    public static final long GET_LICENSE_RESOURCE = 8596815876L;
    
    /**
     * 获授权内容信息
     */
    public static final long GET_LICENSE_HEAD = 8596815874L;
    
    /**
     * 取Licen导出文件路径
     */
    public static final long GET_LICENSE_DIR = 8596815877L;
    
    /** 用户登录 */
    public static final long USER_LOGIN = 8596529152L;
    
    /** 用户登出 */
    public static final long USER_LOGOUT = 8596529153L;
    
    /** 添加用户 */
    public static final long ADD_USER = 8596504578L;
    
    /** 删除用户 */
    public static final long DEL_USER = 8596512771L;
    
    /** 修改用户 */
    public static final long SET_USER = 8596496388L;
    
    /** 设置用户级别 */
    public static final long SET_USER_LEVEL = 8596496389L;
    
    /** 设置用户密码 */
    public static final long SET_USER_PASSWORD = 8596496390L;
    
    /** 查看用户信息 */
    public static final long GET_USER = 8596488199L;
    
    /** 批量获取用户 */
    public static final long GETBATCH_USER = 8596488200L;
    
    /** 查询和当前客户端进行连接的host列表 */
    public static final long IN_CONNECTED = 8596488201L;
    
    /** 获取管理用户信息 */
    public static final long GET_MANAGER_USER = 8596488202L;
    
    /** 升级系统 */
    public static final long UPGRADE_FIRMWARE = 8593055761L;
    
    /** 设置升级包目录 */
    public static final long UPGRADE_PACKAGE_DIR = 8593055762L;
    
    /** 获取升级包系统版本信息 */
    public static final long GET_PACKAGE_INFO = 8593014803L;
    
    /** 获取升级包SES版本信息 */
    public static final long GET_SES_PACKAGE_INFO = 8593014804L;
    
    /** 获取升级包ISM版本信息 */
    public static final long GET_ISM_PACKAGE_INFO = 8593014805L;
    
    /** 获取升级状态 */
    public static final long GET_UPGRADE_STATUS = 8596627470L;
    
    /** 获取补丁包信息 */
    public static final long GET_PATCH_INFO = 8593014806L;
    
    /** 通知界面当前升级包的资源下载地址 */
    public static final long NOTIFY_PACKAGE_LOAD_ADDR = 8593014807L;
    
    /**
     * 获取CPLD升级包信息
     */
    public static final long GET_CPLD_PACKAGE_INFO = 8593014802L;
    
    /** 透传告警 */
    public static final long REPORT_ALARM = 8596660224L;
    
    /** 查询当前告警 */
    public static final long GET_CURRENT_ALARM = 8596619265L;
    
    /** 查询历史告警 */
    public static final long GET_HISTORY_ALARM = 8596619266L;
    
    /** 清除指定告警 */
    public static final long CLEAR_ALARM = 8596627459L;
    
    /** 修改告警屏蔽状态 */
    public static final long SET_ALARM_MASK_STATUS = 8596627460L;
    
    /** 获取所有告警屏蔽状态 */
    public static final long GETBATCH_ALARM_MASK = 8596619269L;
    
    /** 获取Email配置 */
    public static final long GET_EMAIL_INFO = 8596619272L;
    
    /** 设置Email配置 */
    public static final long SET_EMAIL_INFO = 8596627465L;
    
    /** 获取短信配置 */
    public static final long GET_SMS_INFO = 8596619274L;
    
    /** 设置短信配置 */
    public static final long SET_SMS_INFO = 8596627467L;
    
    /** 导出告警与日志操作 */
    public static final long EXPORT_ALARM_OR_LOG = 8596627468L;
    
    /** 系统全量日志打包 */
    public static final long PACKAGE_FULL_LOG = 8596660237L;
    
    /** 获取告警自动恢复磁盘信息 */
    public static final long GET_ALARM_RESTORE_INFO = 8596619281L;
    
    /** 告警自动恢复发送邮件或短信信息 */
    public static final long SET_ALARM_RESTORE_FTP = 8596627472L;
    
    /** 设置自动告警恢复状态 */
    public static final long SET_AUTO_ALARM_RESTORE_ENABLED = 8596627471L;
    
    /** 确认告警 */
    public static final long CONFIRM_ALARM = 8596619288L;
    
    /** 获取设备蜂鸣器状态（www界面用） */
    public static final long GET_BUZZER_STATUS = 8596660238L;
    
    /** 设置设备蜂鸣器的状态（www界面用） */
    public static final long SET_BUZZER_STATUS = 8596660239L;
    
    /** 停止当前蜂鸣器（www界面用） */
    public static final long MUTE_CURRENT_BUZZER = 8596660241L;
    
    /** 测试告警通知 **/
    public static final long TEST_ALARM_NOTIFY = 8596660244L;
    
    /**
     * 告警参数修改
     */
    public static final long NOTIFY_MODIFY = 8596660225L;
    
    /**
     * 通知主机连接状态
     */
    public static final long NOTIFY_HOST_LINK = 200;
    
    /** 获取OEM厂商信息 */
    public static final long GET_OEM_MANUFACTORY = 3146078L;
    
    /** 获取管理网口配置 */
    public static final long GET_NETPORT_CONF = 3080215L;
    
    /** 取bbu参数 */
    public static final long GET_BBU = 3145935L;
    
    /** 批量取bbu参数 */
    public static final long GETBATCH_BBU = 3145934L;
    
    /** 获取trap配置属性 */
    public static final long GET_TRAP_INFO = 8596619271L;
    
    /** 设置trap配置属性 */
    public static final long SET_TRAP_INFO = 8596627462L;
    
    /** 获取所有Trap信息 */
    public static final long GETBATCH_TRAP_INFO = 8593014858L;
    
    /** 批量增加Trap */
    public static final long ADD_TRAP_INFO = 8593031243L;
    
    /** 批量删除Trap */
    public static final long DELETE_TRAP_INFO = 8593039436L;
    
    /** 获取性能统计数据项 */
    public static final long GET_STATISTIC_OBJECT_DATA_MAP = 8596684800L;
    
    /** 获取记录时间段 */
    public static final long GET_STATISTIC_TIME_SPAN = 8596684801L;
    
    /** 获取历史统计数据 */
    public static final long GET_HIS_STATISTIC_DATA = 8596684803L;
    
    /** 获取实时统计信息 */
    public static final long GET_CUR_STATISTIC_DATA = 8596684802L;
    
    /** 获取性能统计开关状态 */
    public static final long GET_PERFORMANCE_SWITCH = 8596684805L;
    
    /** 修改性能统计信息状态 */
    public static final long SET_PERFORMANCE_SWITCH = 8596692996L;
    
    /** 导出控制器中统计信息 */
    public static final long EXPORT_STATISTIC_DATA = 8596725766L;
    
    /** 获取端口错误码 */
    public static final long GET_ISCSI_ERROR_CODE = 8596684807L;
    
    /** 获取fc端口错误码 */
    public static final long GET_FC_ERROR_CODE = 8596684808L;
    
    /** 清空端口错误码 */
    public static final long CLEAR_ERROR_CODE = 8596684809L;
    
    /**
     * 获取SAS端口错误码
     */
    public static final long GET_SAS_ERROR_CODE = 3145794L;
    
    /** 查询超级镜像 */
    public static final long GET_HYPERMIRROR_INFO = 5309417L;
    
    /** 获取下一条超级镜像 */
    public static final long GETNEXT_HYPERMIRROR_INFO = 5309418L;
    
    /** 创建远程镜像 */
    public static final long CREATE_HYPERMIRROR = 5309419L;
    
    /** 取可以创建超级镜像 */
    public static final long GET_HYPERMIRROR_LUN_CANUSE = 5309420L;
    
    /** 取下一个可以创建超级镜像 */
    public static final long GETNEXT_HYPERMIRROR_LUN_CANUSE = 5309421L;
    
    /** 修改超级镜像配置 */
    public static final long MODIFY_HYPERMIRROR = 5309422L;
    
    /** 删除远程镜像关系 */
    public static final long DELETE_HYPERMIRROR = 5309423L;
    
    /** 查询远程镜像关系额外信息 */
    public static final long GET_HYPERMIRROR_DETAIL = 5309424L;
    
    /** 取下一条远程镜像关系额外信息 */
    public static final long GETNEXT_HYPERMIRROR_DETAIL = 5309425L;
    
    /** 为远程镜像增加第2镜像LUN */
    public static final long ADD_HYPERMIRROR_SENCONDARY = 5309426L;
    
    /** 移除远程镜像的第2镜像LUN */
    public static final long REMOVE_HYPERMIRROR_SENCONDARY = 5309427L;
    
    /** 开始删除远程镜像的第2镜像LUN */
    public static final long DOREMOVE_HYPERMIRROR_SENCONDARY = 5309428L;
    
    /** 远程镜像关系两端的主从角色切换 */
    public static final long SWITCH_ROLE_HYPERMIRROR = 5309429L;
    
    /** 开始远程镜像关系两端的主从角色切换 */
    public static final long DOSWITCH_ROLE_HYPERMIRROR = 5309430L;
    
    /** 同步远程镜像 */
    public static final long SYNCRONIZE_HYPERMIRROR = 5309431L;
    
    /** 分裂远程写镜像 */
    public static final long SPLIT_HYPERMIRROR = 5309432L;
    
    /** 修改远程镜像关系的额外信息 */
    public static final long MODIFY_HYPERMIRROR_DETAIL = 5309433L;
    
    /** 查询远程镜像一致性组 */
    public static final long GET_CONSISTENCY_GROUP_INFO = 5309434L;
    
    /** 取下一个远程镜像一致性组 */
    public static final long GETNEXT_CONSISTENCY_GROUP_INFO = 5309435L;
    
    /** 创建异步远程镜像组 */
    public static final long CREATE_CONSISTENCY_GROUP = 5309436L;
    
    /** 查询远程镜像一致性组额外信息 */
    public static final long GET_CONSISTENCY_GROUP_MIRROR = 5309437L;
    
    /** 取下一条远程镜像一致性组额外信息 */
    public static final long GETNEXT_CONSISTENCY_GROUP_MIRROR = 5309438L;
    
    /** 修改异步远程镜像组属性 */
    public static final long MODIFY_CONSISTENCY_GROUP = 5309439L;
    
    /** 删除异步远程镜像组 */
    public static final long DELETE_CONSISTENCY_GROUP = 5309440L;
    
    /** 查询远程镜像一致性组 */
    public static final long GET_CONSISTENCY_GROUP_DETAIL = 5309441L;
    
    /** 取下一条远程镜像一致性组 */
    public static final long GETNEXT_CONSISTENCY_GROUP_DETAIL = 5309442L;
    
    /** 为异步远程镜像增加第2镜像LUN */
    public static final long ADD_MIRROR_TO_GROUP = 5309443L;
    
    /** 异步远程镜像组两端的主从角色切换 */
    public static final long SWITCH_GROUP_RELATIONSHIP = 5309444L;
    
    /** 开始异步远程镜像组两端的主从角色切换 */
    public static final long DOSWITCH_GROUP_RELATIONSHIP = 5309445L;
    
    /** 同步异步远程镜像组的所有远程镜像 */
    public static final long SYNCHRONIZE_CONSISTENCY_GROUP = 5309446L;
    
    /** 分裂异步远程镜像组 */
    public static final long SPLIT_CONSISTENCY_GROUP = 5309447L;
    
    /** 删除异步远程镜像组中的远程镜像 */
    public static final long DEL_GROUP_MIRROR = 5309448L;
    
    /** 开始删除异步远程镜像组 */
    public static final long DODELETE_CONSISTENCY_GROUP = 5309449L;
    
    /** 获取现在运行命令 */
    public static final long GET_HYPERMIRROR_CMD_BOOLEAN = 5309450L;
    
    /** 同步远程镜像 */
    public static final long SMOOTH_HYPERMIRROR = 5309451L;
    
    /** 同步异步远程镜像组中所有远程镜像 */
    public static final long SMOOTH_CONSISTENCY_GROUP = 5309452L;
    
    /** 查询远程镜像逻辑链接 */
    public static final long GET_HYPERMIRROR_LINK_INFO = 5309453L;
    
    /** 查询下一条远程镜像逻辑链接 */
    public static final long GETNEXT_HYPERMIRROR_LINK_INFO = 5309454L;
    
    /** 取下一条远程镜像逻辑链接 */
    public static final long GET_LINK_TO_HYPERMIRROR = 5309455L;
    
    /** 获取远程镜像链接的下一条 */
    public static final long GETNEXT_LINK_TO_HYPERMIRROR = 5309456L;
    
    /** 增加远程镜像逻辑链接 */
    public static final long ADD_HYPERMIRROR_LINK_INFO = 5309457L;
    
    /** 删除远程镜像逻辑链接 */
    public static final long DEL_HYPERMIRROR_LINK_INFO = 5309458L;
    
    /** CLONE相关操作命令 */
    public static final long GET_HYPERCLONE_LUN_CANUSE = 5308417L;
    
    /** Clone相关操作命令 */
    public static final long GETNEXT_HYPERCLONE_LUN_CANUSE = 5308418L;
    
    /** Clone相关操作命令 */
    public static final long CREATE_HYPERCLONE = 5308419L;
    
    /** Clone相关操作命令 */
    public static final long GET_HYPERCLONE_INFO = 5308420L;
    
    /** Clone相关操作命令 */
    public static final long GETNEXT_HYPERCLONE_INFO = 5308421L;
    
    /** Clone相关操作命令 */
    public static final long MODIFY_HYPERCLONE_INFO = 5308422L;
    
    /** Clone相关操作命令 */
    public static final long DELETE_HYPERCLONE = 5308423L;
    
    /** Clone相关操作命令 */
    public static final long GET_HYPERCLONE_LUN_INFO = 5308424L;
    
    /** Clone相关操作命令 */
    public static final long GETNEXT_HYPERCLONE_LUN_INFO = 5308425L;
    
    /** Clone相关操作命令 */
    public static final long MODIFY_HYPERCLONE_SLAVELUN = 5308426L;
    
    /** Clone相关操作命令 */
    public static final long DELETE_HYPERCLONE_SLAVE_LUN = 5308427L;
    
    /** Clone相关操作命令 */
    public static final long ADD_HYPERCLONE_SLAVE = 5308428L;
    
    /** Clone相关操作命令 */
    public static final long SYNCHRONIZE_HYPERCLONE_SLAVE = 5308429L;
    
    /** Clone相关操作命令 */
    public static final long REVERSE_SYCH_HYPERCLONE_SLAVE = 5308430L;
    
    /** Clone相关操作命令 */
    public static final long SPLIT_HYPERCLONE_SLAVE = 5308431L;
    
    /** Clone相关操作命令 */
    public static final long GET_HYPERCLONE_CMD_BOOLEAN = 5308432L;
    
    /** Clone相关操作命令 */
    public static final long SPLIT_MULTI_HYPERCLONE_SLAVE = 5308433L;
    
    /** DHA相关的命令字定义 */
    /** Dha相关操作命令 */
    public static final long SET_DHA_SERVICE = 8652595201L;
    
    /**
     * GET_DHA_SERVICE is 8652587010, which is larger than Integer.MAX_VALUE (2147483647). The L
     * suffix is required for the literal to compile, and any int field that receives this code
     * would lose its high bits.
     */
    public static final long GET_DHA_SERVICE = 8652587010L;
    
    /**
     * SET_DHA_SINGLE_TASK (8652595203) belongs with SET_DHA_SERVICE (8652595201) and not with the
     * GET codes near 8652587010. Its neighbours in numeric order are the other DHA SET codes, not
     * its neighbours in the source.
     */
    public static final long SET_DHA_SINGLE_TASK = 8652595203L;
    
    /**
     * GET_DHA_SCHEDULE_POLICY is 8652587013, three above GET_DHA_SERVICE. Its paired setter
     * SET_DHA_SCHEDULE_POLICY is 8652595204, so the getter and setter are not adjacent values.
     */
    public static final long GET_DHA_SCHEDULE_POLICY = 8652587013L;
    
    /**
     * SET_DHA_SCHEDULE_POLICY is 8652595204. It follows SET_DHA_SINGLE_TASK by one, so the SET
     * values here run 8652595201, 8652595203, 8652595204 and 8652595206, with 8652595202 and
     * 8652595205 unnamed.
     */
    public static final long SET_DHA_SCHEDULE_POLICY = 8652595204L;
    
    /**
     * SET_DHA_EXPORT (8652595206) is the highest DHA value. Like the others it needs long storage,
     * so no DHA code can be carried in an int field.
     */
    public static final long SET_DHA_EXPORT = 8652595206L;
    
    /**
     * GET_RAID_COPYBACK_STATUS continues the run that ends with CHG_AUTO_VERIFY (1638463); the
     * next four names take 1638464 to 1638467 in order. Each fits in an int.
     */
    public static final long GET_RAID_COPYBACK_STATUS = 1638464L;
    
    /**
     * SET_RAID_COPYBACK_STATUS is GET_RAID_COPYBACK_STATUS plus one (1638465). It is a separate
     * code from SET_COPYBACK_SWITCH_STATE (5963791), so the two setters never match each other in
     * a comparison.
     */
    public static final long SET_RAID_COPYBACK_STATUS = 1638465L;
    
    /**
     * START_DISK_REDUNDANT_COPY is 1638466. It differs from SET_REDUNDANT_COPY (1638430) and
     * GET_REDUNDANT_COPY (1638431), so only an exact match on 1638466 selects it.
     */
    public static final long START_DISK_REDUNDANT_COPY = 1638466L;
    
    /**
     * START_DISK_SWAP (1638467) is the last of the four consecutive codes that begin at
     * GET_RAID_COPYBACK_STATUS.
     */
    public static final long START_DISK_SWAP = 1638467L;
    
    /**
     * INTEGRATIVE_DISCOVERY, MODIFY_MANAGEMENT_IP and CLEAR_MAMNAGEMENT_IP take 12903120897,
     * 12903120898 and 12903120899, even though CLEAR_MAMNAGEMENT_IP is declared four lines further
     * down. Source order is no guide to numeric order here.
     */
    public static final long INTEGRATIVE_DISCOVERY = 12903120897L;
    
    /**
     * MODIFY_MANAGEMENT_IP (12903120898) is not the same code as SET_NETPORT_CONF (3080202), so
     * the two cannot be used in place of each other.
     */
    public static final long MODIFY_MANAGEMENT_IP = 12903120898L;
    
    /**
     * GET_INTEGRATED_DEVICE_INFO is 42952753212, larger than any other integrated-device code
     * outside this pair and far beyond the int range. The L suffix is mandatory.
     */
    public static final long GET_INTEGRATED_DEVICE_INFO = 42952753212L;
    
    /**
     * SET_INTEGRATED_DEVICE_NAME (42952761405) and SET_INTEGRATED_DEVICE_LOCATION (42952761406)
     * are consecutive. The getter above is 42952753212, so the getter and setters are not next to
     * each other.
     */
    public static final long SET_INTEGRATED_DEVICE_NAME = 42952761405L;
    
    /**
     * SET_INTEGRATED_DEVICE_LOCATION is one above the name setter. No other constant in the class
     * holds 42952761406.
     */
    public static final long SET_INTEGRATED_DEVICE_LOCATION = 42952761406L;
    
    /**
     * CLEAR_MAMNAGEMENT_IP (12903120899) finishes the three-value run that starts at
     * INTEGRATIVE_DISCOVERY. The name is spelled as it stands, and any caller must use that exact
     * spelling.
     */
    public static final long CLEAR_MAMNAGEMENT_IP = 12903120899L;
    
    /**
     * GET_DEV_SN is 12891783169. It is separate from OM_MSG_OP_GET_NODE_SN (12903579650) and
     * GET_SYSTEM_DISPLAY_ESN, so a serial-number request must choose the exact code it needs.
     */
    public static final long GET_DEV_SN = 12891783169L;
    
    /** 显示所有用户 */
    public static final long FTP_USER_SHOW = 12902924306L;
    
    /** 添加FTP用户 */
    public static final long FTP_USER_ADD = 12902940691L;
    
    /** 删除FTP用户，用户下面的共享都会被删除 */
    public static final long FTP_USER_DEL = 12902948884L;
    
    /** 修改用户的密码 */
    public static final long FTP_USER_PASSWD = 12902932501L;
    
    /** 设置用户DownloadBandWidth */
    public static final long FTP_USER_DL_BANDWIDTH = 12902932502L;
    
    /** 设置用户UploadBandWidth */
    public static final long FTP_USER_UP_BANDWIDTH = 12902932503L;
    
    /** 开启FTPserver */
    public static final long FTP_SERVER_START = 12902932481L;
    
    /** 关闭FTPserver */
    public static final long FTP_SERVER_STOP = 12902932482L;
    
    /** 日志搜集 */
    public static final long FTP_LOG_UPLOAD = 12902932483L;
    
    /** 显示 FTPSession连接 */
    public static final long FTP_SESSION_SHOW_DETAIL = 12902924294L;
    
    /** 断开会话者的连接 */
    public static final long FTP_SESSION_TERMINATE = 12902932487L;
    
    /** 显示FTP服务的参数设置 */
    public static final long FTP_SHOW = 12902924292L;
    
    /** 是否允许非安全的ftp访问 */
    public static final long FTP_SET_ALLOW_NON_SSL = 12902932488L;
    
    /** 设置anonymous目录 */
    public static final long FTP_SET_ANONY_DIR = 12902932489L;
    
    /** 是否允许匿名登陆 */
    public static final long FTP_SET_ANONY_LOGON = 12902932490L;
    
    /** 是否允许匿名写 */
    public static final long FTP_SET_ANONY_WRITE = 12902932491L;
    
    /** 是否禁止删除 */
    public static final long FTP_SET_PREVENT_DEL = 12902932492L;
    
    /** 修改FTP空闲超时 */
    public static final long FTP_SET_IDLE_TIMEOUT = 12902932493L;
    
    /** 每个IP的最大连接数 */
    public static final long FTP_SET_MAX_CLI_PERIP = 12902932494L;
    
    /** FTP最大连接数 */
    public static final long FTP_SET_MAX_CONNECT = 12902932495L;
    
    /** 修改FTP被动端口范围 */
    public static final long FTP_SET_PORT_RANAGE = 12902932496L;
    
    /** 修改FTP服务端口 */
    public static final long FTP_SET_PORT = 12902932497L;
    
    /** 显示FTPserver的开启状态 */
    public static final long FTP_SERVER_STATUS = 12902924312L;
    
    /** 显示 FTPSession */
    public static final long FTP_SESSION_SHOW = 12902924293L;
    
    /** 显示cifs用户权限类别信息 */
    public static final long CIFS_NORMAL_PRIVILEGE_SHOW = 12902596614L;
    
    /** 设置cifs用户权限信息 */
    public static final long CIFS_NORMAL_PRIVILEGE_SET = 12902604805L;
    
    /**
     * The eleven CLUSTER_GET* names from here to CLUSTER_GET_SIGLE_PORT fill every value from
     * 12888047617 to 12888047627, each once. CLUSTER_GETBATCH_NODE_INFO takes the top value,
     * 12888047627.
     */
    public static final long CLUSTER_GETBATCH_NODE_INFO = 12888047627L;
    
    /**
     * CLUSTER_GETSINGLE_NODE_INFO is 12888047626, one below the batch node code. The node pair
     * follows the single-below-batch pattern also used by the CPU pair.
     */
    public static final long CLUSTER_GETSINGLE_NODE_INFO = 12888047626L;
    
    /**
     * CLUSTER_GETBATCH_CPU_INFO is 12888047618, one above CLUSTER_GETSINGLE_CPU_INFO
     * (12888047617), the lowest value in the cluster block.
     */
    public static final long CLUSTER_GETBATCH_CPU_INFO = 12888047618L;
    
    /**
     * CLUSTER_GETSINGLE_CPU_INFO holds 12888047617, the start of the cluster block. Changing it
     * would move it onto or away from its batch partner at 12888047618.
     */
    public static final long CLUSTER_GETSINGLE_CPU_INFO = 12888047617L;
    
    /**
     * CLUSTER_GETBATCH_FAN is 12888047624, one above CLUSTER_GET_SINGLE_FAN (12888047623) and one
     * below CLUSTER_GETBATCH_FAN_SUBRACK.
     */
    public static final long CLUSTER_GETBATCH_FAN = 12888047624L;
    
    /**
     * CLUSTER_GETBATCH_FAN_SUBRACK (12888047625) has no single-item partner in the block, so
     * 12888047625 maps to this name alone.
     */
    public static final long CLUSTER_GETBATCH_FAN_SUBRACK = 12888047625L;
    
    /**
     * CLUSTER_GETBATCH_PORT is 12888047620, one above CLUSTER_GET_SIGLE_PORT (12888047619). It is
     * not the same code as GETBATCH_PORT (3145937).
     */
    public static final long CLUSTER_GETBATCH_PORT = 12888047620L;
    
    /**
     * CLUSTER_GETBATCH_POWER is 12888047622, one above CLUSTER_GET_SINGLE_POWER (12888047621), so
     * the power pair follows the port pair without a gap.
     */
    public static final long CLUSTER_GETBATCH_POWER = 12888047622L;
    
    /**
     * CLUSTER_GET_SINGLE_FAN (12888047623) sits between the power batch code and the fan batch
     * code.
     */
    public static final long CLUSTER_GET_SINGLE_FAN = 12888047623L;
    
    /**
     * CLUSTER_GET_SINGLE_POWER is 12888047621. Its single/batch pair with CLUSTER_GETBATCH_POWER
     * differs by one, as the port and fan pairs do.
     */
    public static final long CLUSTER_GET_SINGLE_POWER = 12888047621L;
    
    /**
     * CLUSTER_GET_SIGLE_PORT is 12888047619; the spelling SIGLE is part of the name and must be
     * used as written. Its counterpart CLUSTER_GETBATCH_PORT is 12888047620.
     */
    public static final long CLUSTER_GET_SIGLE_PORT = 12888047619L;
    
    /**
     * CIFS_SECURITY_MESSAGE_CMD is 12902596613, one below CIFS_NORMAL_PRIVILEGE_SHOW
     * (12902596614). The CIFS codes above are therefore not all next to each other in the source.
     */
    public static final long CIFS_SECURITY_MESSAGE_CMD = 12902596613L;
    
    /**
     * CIFS_SERVER_START (12902604801) and CIFS_SET_HOMEDIRFS (12902604803) share a prefix with
     * CIFS_NORMAL_PRIVILEGE_SET (12902604805). The value 12902604801 belongs to this name only.
     */
    public static final long CIFS_SERVER_START = 12902604801L;
    
    /**
     * CIFS_SHARE_ADD is 12902612994 and CIFS_LOCAL_USER_ADD is 12902612996, so the two add
     * operations are two apart.
     */
    public static final long CIFS_SHARE_ADD = 12902612994L;
    
    /**
     * CIFS_SET_HOMEDIRFS is 12902604803. It is not the same code as SET_HOMEDIR_DELETE or the
     * CIFS_HOMEDIR_* values further down, so each home-directory operation needs its own
     * comparison.
     */
    public static final long CIFS_SET_HOMEDIRFS = 12902604803L;
    
    /**
     * CIFS_LOCAL_USER_ADD (12902612996) differs from FTP_USER_ADD (12902940691), so CIFS and FTP
     * user creation cannot share one code path keyed on value.
     */
    public static final long CIFS_LOCAL_USER_ADD = 12902612996L;
    
    /**
     * NFS_SERVER_START is 12902670337 and NFS_SHARE_ADD is 12902678530. NFS_SHARE_SHOW
     * (12902662150), declared much later, shares neither value.
     */
    public static final long NFS_SERVER_START = 12902670337L;
    
    /**
     * NFS_SHARE_ADD (12902678530) is the counterpart of CIFS_SHARE_ADD (12902612994); the two
     * values differ, so a share request must pick its protocol's code.
     */
    public static final long NFS_SHARE_ADD = 12902678530L;
    
    /**
     * REP_JOB_CREATE is 12902744065, while REP_JOB_TRIGGER and REP_JOB_MODIFY are 12902735874 and
     * 12902735875. The create code is therefore the highest of the three even though it is
     * declared first.
     */
    public static final long REP_JOB_CREATE = 12902744065L;
    
    /**
     * REP_JOB_TRIGGER (12902735874) is one below REP_JOB_MODIFY. SET_JOB_ABORT, SET_JOB_DESTROY
     * and SET_JOB_DISABLE further down use 12903981069 to 12903981071, not this range.
     */
    public static final long REP_JOB_TRIGGER = 12902735874L;
    
    /**
     * REP_JOB_MODIFY is 12902735875. No other name in the class holds this value.
     */
    public static final long REP_JOB_MODIFY = 12902735875L;
    
    /**
     * The five TIER_ADD_* codes are consecutive from 12902809601 to 12902809605, one per layout
     * name. TIER_ADD_SIMPLE takes the first value.
     */
    public static final long TIER_ADD_SIMPLE = 12902809601L;
    
    /**
     * TIER_ADD_MIRRORED is 12902809602. The order of the five TIER_ADD values matches their order
     * in the source.
     */
    public static final long TIER_ADD_MIRRORED = 12902809602L;
    
    /**
     * TIER_ADD_STRIPED (12902809603) sits in the middle of the five-value TIER_ADD run.
     */
    public static final long TIER_ADD_STRIPED = 12902809603L;
    
    /**
     * TIER_ADD_MIRRORED_STRIPE is 12902809604, one below TIER_ADD_STRIPED_MIRROR. The two names
     * differ only in word order, so callers must check which one they mean.
     */
    public static final long TIER_ADD_MIRRORED_STRIPE = 12902809604L;
    
    /**
     * TIER_ADD_STRIPED_MIRROR (12902809605) ends the run. The next values, 12902809608 and
     * 12902809609, belong to AUTO_SHOW_POOL_INFO and AUTO_INIT_CREATE.
     */
    public static final long TIER_ADD_STRIPED_MIRROR = 12902809605L;
    
    /**
     * TIER_SCHEDULE_MODIFY is 12902801414, the same prefix as DATA_DISKS_FROM_DISKS (12902801418)
     * and DATA_DISKS_FROM_LUN (12902801419).
     */
    public static final long TIER_SCHEDULE_MODIFY = 12902801414L;
    
    /**
     * TIER_POLICY_RUN is 12902834183. It stands apart from the other TIER values and is held by no
     * other name.
     */
    public static final long TIER_POLICY_RUN = 12902834183L;
    
    /**
     * CLUSTER_ADD is 12902875137. It is a separate code from CLUSTER_DELETE, CLUSTER_REBOOT and
     * CLUSTER_SHUTDOWN (12903981086 to 12903981088).
     */
    public static final long CLUSTER_ADD = 12902875137L;
    
    /** 创建存储池 */
    public static final long CREATE_THINPOOL = 5963777L;
    
    /** 为指定存储池增加成员硬盘 */
    public static final long ADD_DISK_TO_THINPOOL = 5963778L;
    
    /** 获取存储池简单信息 */
    public static final long GET_TPPOOL_INFO = 5963779L;
    
    /** 获取下一条存储池信息 */
    public static final long GETNEXT_TPPOOLINFO = 5963780L;
    
    /** 修改存储池名称 */
    public static final long SET_TPPOOL_NAME = 5963781L;
    
    /** 修改存储池告警门限值 */
    public static final long SET_TPPOOL_ALARM = 5963782L;
    
    /** 删除指定存储池 */
    public static final long DELETE_THINPOOL = 5963783L;
    
    /** 设置存储池Raid等级 */
    public static final long SET_TPPOOL_LEVEL = 5963796L;
    
    /** 1.创建精简卷 */
    public static final long CREATE_THIN_LUN = 11111111118L;
    
    /** 3.获取指定精简配置lun信息PLUS */
    public static final long QUERY_THIN_LUN = 11111111120L;
    
    /** 4.删除指定精简配置LUN */
    public static final long DELETE_THIN_LUN = 11111111121L;
    
    /** 5.获取指定精简配置lun信息 */
    public static final long QUERY_ONE_THIN_LUN = 11111111122L;
    
    /** 设置存储池盘片机柜上下电 */
    public static final long THIN_POOL_SET_HIBERNATE = 5963785L;
    
    /** 获取粗存储池具体硬盘上下电信息 */
    public static final long THIN_POOL_GET_HIBERNATE = 5963786L;
    
    /** 批量获取存储池硬盘上下电信息 */
    public static final long THIN_POOL_GETBATCH_HIBERNATE = 5963787L;
    
    /** 设置存储池定时上下电 */
    public static final long THIN_POOL_SET_TIMED_HIBERNATE = 5963788L;
    
    /** 获取存储池硬盘定时上下电信息 */
    public static final long THIN_POOL_GET_TIMED_HIBERNATE = 5963789L;
    
    /** 获取存储池盘片机柜支持最大磁盘数 */
    public static final long THINPOOL_GET_MAX_DISK_NUM = 5963795L;
    
    /** 查询所有定时上下电信息 */
    public static final long THIN_POOL_GETBATCH_TIMED_HIBERNATE = 5963790L;
    
    /** 获取存储池上下电各项统计信息 */
    public static final long THIN_POOL_GET_HIBERNATE_TYPE = 5963793L;
    
    /** 清除存储池定时上下电命令 */
    public static final long THIN_POOL_CLEAR_CLOCKING_HIBERNATE = 5963794L;
    
    /** 修改存储池硬盘盘片机柜上下电类型 */
    public static final long THIN_POOL_MODIFY_HIBERNATE_TYPE = 5963799L;
    
    /**
     * FTP信息
     */
    /** 添加FTP IP黑名单规则 */
    public static final long ADD_SECURITY_IP_RULE = 8593227779L;
    
    /** 删除FTP IP黑名单规则 */
    public static final long DELETE_SECURITY_IP_RULE = 8593235972L;
    
    /** 批量查询FTP允许的IP黑名单规则信息 */
    public static final long GETBATCH_SECURITY_IP_RULE = 8593211398L;
    
    /** 设置FTP进入权限 */
    public static final long SET_SECURITY_RULE = 8593219585L;
    
    /** 获取FTP安全信息 */
    public static final long GET_SECURITY_RULE = 8593211394L;
    
    /** 获取FTP黑名单规则 */
    public static final long GET_SECURITY_IP_RULE = 8593211397L;
    
    /** 获取客户端信息 */
    public static final long GET_CLIENT_INFO = 8596619324L;
    
    /** 设置客户端信息 */
    public static final long SET_CLIENT_INFO = 8596627517L;
    
    /** 设置性能统计策略信息 */
    public static final long SET_STATISTIC_STRATEGY = 8596693012L;
    
    /** 获取性能统计策略信息 */
    public static final long GET_STATISTIC_STRATEGY = 8596684821L;
    
    /** 获取性能统计数据保存路径 */
    public static final long GET_STATISTIC_DATA_FILE = 8596684822L;
    
    /** 删除性能统计数据文件 */
    public static final long DEL_STATISTIC_DATA_FILE = 8596709399L;
    
    /** 设置性能统计恢复信息 */
    public static final long SET_STATISTIC_RESTORE_INFO = 8596693016L;
    
    /** 获取性能统计恢复信息 */
    public static final long GET_STATISTIC_RESTORE_INFO = 8596684825L;
    
    /** 创建磁盘组 */
    public static final long CREATE_DISK_GROUP = 66666666661L;
    
    /** 修改磁盘组属性 */
    public static final long MODIFY_DISK_GROUP = 66666666662L;
    
    /** 查询磁盘组属性 */
    public static final long QUERY_DISK_GROUP = 66666666663L;
    
    /** 获取下一条磁盘组属性 */
    public static final long QUERY_DISK_GROUPS = 76666666663L;
    
    /** 删除磁盘组 */
    public static final long DELETE_DISK_GROUP = 66666666664L;
    
    /** 创建存储池 */
    public static final long CREATE_STORAGE_POOL = 66666666665L;
    
    /** 修改存储池属性 */
    public static final long MODIFY_STORAGE_POOL = 66666666666L;
    
    /** 查询存储池属性 */
    public static final long QUERY_STORAGE_POOL = 66666666667L;
    
    /** 查询下一条存储池属性 */
    public static final long QUERY_STORAGE_POOLS = 76666666667L;
    
    /** 删除存储池 */
    public static final long DELETE_STORAGE_POOL = 66666666668L;
    
    /** SVP IP地址表段 */
    public static final long GET_SVP_IP = 168168L;
    
    /** 设置SVP IP */
    public static final long SET_SVP_IP = 168169L;
    
    /** 开启通知 */
    public static final long START_NOTIFY = 1;
    
    /** 关闭通知 */
    public static final long STOP_NOTIFY = 2;
    
    /**
     * SET_HOST_INFO is 852007, one above GETNEXT_LUN_MAP_INFO (852006). It fits in an int, unlike
     * the FTP_SET_* codes that the enum below refers to.
     */
    public static final long SET_HOST_INFO = 852007L;
    
    /**
     * Each constant pairs a lower-case setting name with one FTP_SET_* command word, in ten pairs
     * in all; for example "port" goes with FTP_SET_PORT (12902932497). Lookups go through the two
     * static scans below, which match on exact, case-sensitive names. Constant names are not
     * always the upper-case form of their item names: MAX_CLIENTS_PER_ip keeps a lower-case
     * suffix, so name() and getItemName() differ.
     */
    public enum FtpGlobalItemCmd
    {
        // 最大连接数
        MAX_CONNECTIONS("max_connections", FTP_SET_MAX_CONNECT),
        
        // 是否允许匿名用户登陆
        ANONYMOUS_LOGON("anonymous_logon", FTP_SET_ANONY_LOGON),
        
        // 是否允许匿名用户写
        ANONYMOUS_WRITE("anonymous_write", FTP_SET_ANONY_WRITE),
        
        // 是否允许非加密方式登陆
        ALLOW_NON_SSL("allow_non_ssl", FTP_SET_ALLOW_NON_SSL),
        
        // 匿名用户登陆目录
        ANONYMOUS_LOGIN_DIR("anonymous_login_dir", FTP_SET_ANONY_DIR),
        
        // 被动模式端口范围
        PASSIVE_PORT_RANGE("passive_port_range", FTP_SET_PORT_RANAGE),
        
        // 空闲超时
        IDLE_TIMEOUT("idle_timeout", FTP_SET_IDLE_TIMEOUT),
        
        // ftp端口
        PORT("port", FTP_SET_PORT),
        
        // 禁止删除
        GLOBAL_PREVENT_DELETE("global_prevent_delete", FTP_SET_PREVENT_DEL),
        
        // IP地址最大连接数量
        MAX_CLIENTS_PER_ip("max_clients_per_ip", FTP_SET_MAX_CLI_PERIP);
        
        /** 配置项名字 */
        private String itemName;
        
        /** 配置项对应的命令 */
        private long itemCmdCode;
        
        /**
         * 通过地址配置项信息
         * @param itemName 配置项名字
         * @param cmdCode 配置项的命令字
         */
        FtpGlobalItemCmd(String itemName, long cmdCode)
        {
            // The two fields are assigned only in this constructor, so each constant's name and
            // code are fixed once the enum class has been initialised.
            this.itemName = itemName;
            // The parameter is named cmdCode but fills itemCmdCode. The codes passed in are
            // compile-time constants of the enclosing class, so they are already set when the enum
            // constants are built.
            this.itemCmdCode = cmdCode;
        }
        
        /**
         * Turns a setting name into its command word. For example,
         * getCmdCodeByName("idle_timeout") returns FTP_SET_IDLE_TIMEOUT (12902932493). An unknown
         * name, a differently cased name such as "Port", or null throws IllegalArgumentException,
         * so a caller never receives a fallback code.
         */
        public static long getCmdCodeByName(String itemName)
        {
            // -1 marks "not found". It works as a sentinel because none of the ten FTP_SET_* codes
            // is negative.
            long result = -1L;
            
            // values() returns a new array on each call, and the scan checks constants in the
            // order they are declared.
            for (FtpGlobalItemCmd fgid : values())
            {
                // equals is called on the stored name, so a null argument only returns false here.
                // The null case then ends in the exception below rather than a
                // NullPointerException.
                if (fgid.itemName.equals(itemName))
                {
                    // Copies the matched constant's code into result, which replaces the -1
                    // sentinel.
                    result = fgid.itemCmdCode;
                    // The ten item names are all different, so at most one constant can match, and
                    // stopping at the first match cannot skip a better one.
                    break;
                }
            }
            
            // Reached with -1 only when no item name matched, including the empty-string and null
            // cases.
            if (-1L == result)
            {
                // The exception carries no message, so the caller has to attach the rejected name
                // if it wants it reported.
                throw new IllegalArgumentException();
            }
            
            // Returns the matched FTP_SET_* value, always one of the ten codes listed in the
            // constants.
            return result;
        }
        
        /**
         * Finds the enum constant for a setting name using the same exact, case-sensitive scan as
         * getCmdCodeByName, but returns the constant itself. For any constant x,
         * getItemByName(x.getItemName()) returns x.
         */
        public static FtpGlobalItemCmd getItemByName(String itemName)
        {
            // null marks "not found"; an enum scan never yields null, so after the loop null can
            // only mean no item name matched.
            FtpGlobalItemCmd itemCmd = null;
            
            // Checks the constants in declaration order over a fresh copy from values().
            for (FtpGlobalItemCmd fgid : values())
            {
                // As in getCmdCodeByName, a null argument never matches and leads to the exception
                // instead of a NullPointerException.
                if (fgid.itemName.equals(itemName))
                {
                    // Keeps the matching constant. Because item names are distinct, this runs at
                    // most once per call.
                    itemCmd = fgid;
                    // Leaves the loop early; later constants cannot match the same name.
                    break;
                }
            }
            
            // True for null, empty or unknown names, and for names whose case differs from the
            // stored item name.
            if (null == itemCmd)
            {
                // Throws without a message, matching getCmdCodeByName, so both lookups fail the
                // same way on the same input.
                throw new IllegalArgumentException();
            }
            
            // Never returns null.
            return itemCmd;
        }
        
        /**
         * Reads neither itemName nor itemCmdCode, so it gives the same result for every constant.
         */
        public String getDescription()
        {
            return "";
        }
        
        /**
         * @return Returns the itemName.
         */
        public String getItemName()
        {
            // Returns the key that both lookups match against, for example "max_clients_per_ip"
            // for MAX_CLIENTS_PER_ip.
            return itemName;
        }
    }
    
    /**
     * final fixes only the reference: entries can still be added or removed through it, and
     * HashMap does no locking, so concurrent writers need outside synchronisation. With an initial
     * capacity of 0, the first put allocates the table.
     */
    public static final Map<String, String> FTP_GLOBAL_ITEM_CMD_MAP = new HashMap<String, String>(0);
    
    /** 开启ntp */
    public static final long OM_NTP_ENABLE = 12903915521L;
    
    /** 关闭ntp */
    public static final long OM_NTP_DISABLE = 12903915522L;
    
    /** 与NTP server同步时间 */
    public static final long OM_SYNCHRONIZ_NTP_SERVER_TIME = 12903915523L;
    
    /** 显示ntp服务开启状态 */
    public static final long OM_NTP_SERVER_STATUS = 12903907332L;
    
    /** 设置NTP Server */
    public static final long OM_NTP_SERVER_SET = 12903915525L;
    
    /** 显示NTP server信息 */
    public static final long OM_NTP_SERVER_INFO = 12903907334L;
    
    /** 设置自动建池参数并返回当前符合建池条件的所有硬盘列表 */
    public static final long AUTO_SHOW_POOL_INFO = 12902809608L;
    
    /**
     * AUTO_INIT_CREATE is 12902809609, one above AUTO_SHOW_POOL_INFO (12902809608) and just past
     * the TIER_ADD_* run that ends at 12902809605.
     */
    public static final long AUTO_INIT_CREATE = 12902809609L;
    
    /**
     * DATA_DISKS_FROM_DISKS (12902801418) and DATA_DISKS_FROM_LUN (12902801419) are consecutive
     * and share their prefix with TIER_SCHEDULE_MODIFY (12902801414).
     */
    public static final long DATA_DISKS_FROM_DISKS = 12902801418L;
    
    /**
     * DATA_DISKS_FROM_LUN holds 12902801419. No other name in the class uses this value.
     */
    public static final long DATA_DISKS_FROM_LUN = 12902801419L;
    
    /** 查询盘口位置 */
    public static final long GETBATCH_FRAME_POSITION = 8593080859L;
    
    /** 查询盘口信息 */
    public static final long GETBATCH_BAY_INFO = 8593080860L;
    
    /**
     * GET_MAINTANCE_IPS is 8593080853, between GET_BMC_VERSION (8593080851) and
     * QUERY_MANAGEMENT_BOARD (8593080854). The spelling MAINTANCE is part of the name.
     */
    public static final long GET_MAINTANCE_IPS = 8593080853L;
    
    /**
     * CIFS_HOMEDIR_QUERY is 12903063564, while the export and client-count codes below start at
     * 12903055370. The query code is therefore higher than both, even though it is declared first.
     */
    public static final long CIFS_HOMEDIR_QUERY = 12903063564L;
    
    /**
     * CIFS_HOMEDIR_EXPORT (12903055370) is one below CIFS_CLIENT_NUM_SHOW. Neither shares a value
     * with the GET_HOMEDIR_SHOW pair (12903972883 and 12903972884).
     */
    public static final long CIFS_HOMEDIR_EXPORT = 12903055370L;
    
    /**
     * CIFS_CLIENT_NUM_SHOW is 12903055371, the last of the three CIFS codes declared here.
     */
    public static final long CIFS_CLIENT_NUM_SHOW = 12903055371L;
    
    /** 获取DPA SAS端口错误码 */
    public static final long GET_SAS_ERR = 3145794;
    
    /** 获取DPA FC端口错误码 */
    public static final long GET_FC_ERR = 8596684808L;
    
    /** 获取DPA IB端口错误码 */
    public static final long GET_IB_ERR = 8593080861L;
    
    /** 获取DPA ISCSI端口错误码 */
    public static final long GET_ISCSI_ERR = 8596684807L;
    
    /** 获取DPA FCOE端口错误码 */
    public static final long GET_FCOE_ERR = 3146119L;
    
    /** 设置回拷状态全局开关。 */
    public static final long SET_COPYBACK_SWITCH_STATE = 5963791L;
    
    /** 获取回拷状态全局开关。 */
    public static final long GET_COPYBACK_SWITCH_STATE = 5963792L;
    
    /** 获取登录用户权限 */
    public static final long GET_LOGIN_USER_PRIVILEGE = 12903972865L;
    
    /** 查询逻辑链接信息 */
    public static final long MULTI_PATH_FOR_ALUA = 852020L;
    
    /** 获取输入电压值 */
    public static final long GET_INPUT_POWER_INFO = 3146111L;
    
    /**
     * CONTROLLER_LIGHT is 12888055820, one below MODIFY_SUBRACK_POSITION (12888055821). It is a
     * separate code from DISKSUBRACK_LIGHT (3145895), so each light request must use the code for
     * its target.
     */
    public static final long CONTROLLER_LIGHT = 12888055820L;
    
    /** 获取当前产品系列信息 */
    public static final long GET_PRODUCT_SPECIALITY = 3080279L;
    
    /** 点亮Diskubrack灯 */
    public static final long DISKSUBRACK_LIGHT = 3145895L;
    
    /**
     * The three performance alarm threshold codes are 8596684853 (set), 8596684854 (batch get) and
     * 8596684855 (recover default). The batch getter declared first is not the lowest of the
     * three.
     */
    public static final long OM_MSG_OP_PERF_GET_BATCH_ALARM_THREHOLD = 8596684854L;
    
    /**
     * OM_MSG_OP_PERF_SET_ALARM_THREHOLD holds 8596684853, the lowest of the threshold trio. The
     * spelling THREHOLD is part of each of the three names.
     */
    public static final long OM_MSG_OP_PERF_SET_ALARM_THREHOLD = 8596684853L;
    
    /**
     * OM_MSG_OP_PERF_RECOVER_DEFAULT_ALARM_THREHOLD is 8596684855.
     * OM_MSG_OP_PERF_NOTIFY_CMD_RESULT further down takes the next value, 8596684856.
     */
    public static final long OM_MSG_OP_PERF_RECOVER_DEFAULT_ALARM_THREHOLD = 8596684855L;
    
    // 添加kvm命令字
    /** 修改子框位置 */
    public static final long MODIFY_SUBRACK_POSITION = (12888055821L);
    
    /**
     * Brackets around a literal leave its value and type unchanged, so these parenthesised values
     * are still compile-time constants and are copied into callers like the others.
     * BACKUP_SCHEDULE_MODIFY is 12903981059.
     */
    public static final long BACKUP_SCHEDULE_MODIFY = (12903981059L);
    
    /**
     * BACKUP_SCHEDULE_SHOW is 12903972870. Each BACKUP show code differs from its modify partner
     * (here 12903981059), so a getter/setter pair never shares a value.
     */
    public static final long BACKUP_SCHEDULE_SHOW = (12903972870L);
    
    /**
     * BACKUP_EMAIL_MODIFY (12903981060) follows BACKUP_SCHEDULE_MODIFY by one.
     */
    public static final long BACKUP_EMAIL_MODIFY = (12903981060L);
    
    /**
     * BACKUP_EMAIL_SHOW is 12903972871, one above BACKUP_SCHEDULE_SHOW, so the show codes run in
     * step with the modify codes.
     */
    public static final long BACKUP_EMAIL_SHOW = (12903972871L);
    
    /**
     * BACKUP_OPTION_SET is 12903981061, the third consecutive BACKUP modify-side value.
     */
    public static final long BACKUP_OPTION_SET = (12903981061L);
    
    /**
     * BACKUP_OPTION_SHOW (12903972872) continues the show-side run. The next show-side value in
     * the backup group is 12903972874, held by GET_BACKUP_SENDER.
     */
    public static final long BACKUP_OPTION_SHOW = (12903972872L);
    
    /**
     * GET_BACKUP_SENDER is 12903972874. Its setter BACKUP_SENDER_MODIFY (12903981065) is not
     * adjacent to BACKUP_OPTION_SET, since 12903981062 to 12903981064 carry no name here.
     */
    public static final long GET_BACKUP_SENDER = (12903972874L);
    
    /**
     * BACKUP_SENDER_MODIFY holds 12903981065. No other constant in the class uses this value.
     */
    public static final long BACKUP_SENDER_MODIFY = (12903981065L);
    
    /**
     * INTEGRATIVE_QUERY is 8596488204, one above KICK_USER (8596488203). It is a separate code
     * from INTEGRATIVE_DISCOVERY (12903120897).
     */
    public static final long INTEGRATIVE_QUERY = (8596488204L);

    /**
     * From SET_REP_BIND (12903981067) to CLUSTER_SHUTDOWN (12903981088), each SET_*, NETWORK_*,
     * STORAGE_* and CLUSTER_* name takes the next value in source order. The GET_HOMEDIR pair is
     * the only exception and uses 12903972883 and 12903972884.
     */
    public static final long SET_REP_BIND = (12903981067L);
    
    /**
     * SET_BIND_DEAUTH is 12903981068, one above SET_REP_BIND.
     */
    public static final long SET_BIND_DEAUTH = (12903981068L);
    
    /**
     * SET_JOB_ABORT (12903981069) is a separate code from the REP_JOB_* values near 12902735874,
     * so job aborts cannot be matched by those constants.
     */
    public static final long SET_JOB_ABORT = (12903981069L);
    
    /**
     * SET_JOB_DESTROY holds 12903981070.
     */
    public static final long SET_JOB_DESTROY = (12903981070L);
    
    /**
     * SET_JOB_DISABLE is 12903981071, closing the three consecutive SET_JOB_* values.
     */
    public static final long SET_JOB_DISABLE = (12903981071L);
    
    /**
     * SET_SCHDULE_DELETE (12903981072) is spelled as it stands. Its value differs from
     * STORAGE_SNAPSHOT_SCHEDULE_DELETE (12903981085).
     */
    public static final long SET_SCHDULE_DELETE = (12903981072L);
    
    /**
     * SET_HOMEDIR_DELETE is 12903981073, one below SET_HOMEDIR_DELAL.
     */
    public static final long SET_HOMEDIR_DELETE = (12903981073L);
    
    /**
     * SET_HOMEDIR_DELAL is 12903981074, the last modify-side value before the GET_HOMEDIR pair
     * breaks the sequence.
     */
    public static final long SET_HOMEDIR_DELAL = (12903981074L);
    
    /**
     * GET_HOMEDIR_SHOW is 12903972883, outside the 129039810xx sequence around it. The next
     * declared name, NETWORK_BOND_CREATE, then goes on at 12903981077, leaving 12903981075 and
     * 12903981076 unnamed.
     */
    public static final long GET_HOMEDIR_SHOW = (12903972883L);
    
    /**
     * GET_HOMEDIR_SHOWONE holds 12903972884, one above GET_HOMEDIR_SHOW.
     */
    public static final long GET_HOMEDIR_SHOWONE = (12903972884L);
    
    /**
     * NETWORK_BOND_CREATE is 12903981077. It is a separate code from CREATE_ISCSI_BOND_PORT
     * (8593097223).
     */
    public static final long NETWORK_BOND_CREATE = (12903981077L);
    
    /**
     * NETWORK_BOND_REMOVE (12903981078) is one above the create code, so a bond's create and
     * remove codes are adjacent.
     */
    public static final long NETWORK_BOND_REMOVE = (12903981078L);
    
    /**
     * NETWORK_IP_ADDR_MODIFY is 12903981079. It does not equal MODIFY_MANAGEMENT_IP or
     * SET_ISCSI_PORT_IP, so each address change needs its own code.
     */
    public static final long NETWORK_IP_ADDR_MODIFY = (12903981079L);
    
    /**
     * STORAGE_FS_DESTROY holds 12903981080.
     */
    public static final long STORAGE_FS_DESTROY = (12903981080L);
    
    /**
     * STORAGE_FS_FSCK is 12903981081, directly after STORAGE_FS_DESTROY.
     */
    public static final long STORAGE_FS_FSCK = (12903981081L);
    
    /**
     * STORAGE_SNAPSHOT_CREATE (12903981082) begins the four STORAGE_SNAPSHOT_* values, which run
     * to 12903981085.
     */
    public static final long STORAGE_SNAPSHOT_CREATE = (12903981082L);
    
    /**
     * STORAGE_SNAPSHOT_ONLINE is 12903981083.
     */
    public static final long STORAGE_SNAPSHOT_ONLINE = (12903981083L);
    
    /**
     * STORAGE_SNAPSHOT_RESTORE is 12903981084.
     */
    public static final long STORAGE_SNAPSHOT_RESTORE = (12903981084L);
    
    /**
     * STORAGE_SNAPSHOT_SCHEDULE_DELETE holds 12903981085, the last snapshot value before the
     * CLUSTER_* codes.
     */
    public static final long STORAGE_SNAPSHOT_SCHEDULE_DELETE = (12903981085L);
    
    /**
     * CLUSTER_DELETE is 12903981086, while CLUSTER_ADD is 12902875137, so adding and deleting use
     * codes from different ranges.
     */
    public static final long CLUSTER_DELETE = (12903981086L);
    
    /**
     * CLUSTER_REBOOT holds 12903981087. It is a separate code from RESET_SYSTEM (3080195).
     */
    public static final long CLUSTER_REBOOT = (12903981087L);
    
    /**
     * CLUSTER_SHUTDOWN (12903981088) ends the sequence that begins at SET_REP_BIND. It differs
     * from SET_SYSTEM_POWER_OFF (3080233).
     */
    public static final long CLUSTER_SHUTDOWN = (12903981088L);
    
    /**
     * OM_MSG_OP_UPDATE_CTRL_CHECK_INFO is 8599109749, five below QUERY_UPGRADE_TRANSFER_PATH
     * (8599109754).
     */
    public static final long OM_MSG_OP_UPDATE_CTRL_CHECK_INFO = 8599109749L;
    
    /**
     * VASA_GET_STORAGE_ARRAY holds 3080283, the same value as GET_SOFTWARE_ISREDLINE declared
     * later. An equality test or a Long map key cannot tell the two apart, and a map filled with
     * both keeps only the later entry.
     */
    public static final long VASA_GET_STORAGE_ARRAY = 3080283L;
    
    /**
     * VASA_GET_STORAGE_PORT is 852074, one above GETBATCH_FREEHOSTPORT (852073).
     */
    public static final long VASA_GET_STORAGE_PORT = 852074L;
    
    /**
     * VASA_GETNEXT_CAPABILITY_OF_STORAGE is 3080281, one above SET_LUN_SIZE (3080280). It is
     * declared before VASA_GET_LUN_INFO (3080282).
     */
    public static final long VASA_GETNEXT_CAPABILITY_OF_STORAGE = 3080281L;

    /**
     * VASA_GET_LUN_INFO holds 3080282, between the capability code and the shared value 3080283.
     */
    public static final long VASA_GET_LUN_INFO = 3080282L;
    
    /**
     * GET_SYSLOG is 8596627536 and SET_SYSLOG is 8596627520, so the getter has the larger value
     * even though it is declared first.
     */
    public static final long GET_SYSLOG = 8596627536L;
    
    /**
     * SET_SYSLOG holds 8596627520, three above SET_CLIENT_INFO (8596627517).
     */
    public static final long SET_SYSLOG = 8596627520L;
    
    /**
     * GET_OPENING_INFO is 12903972897 and shares no value with the backup or home-directory show
     * codes near 129039728xx.
     */
    public static final long GET_OPENING_INFO = (12903972897L);

    /**
     * OM_MSG_OP_PERF_NOTIFY_CMD_RESULT is 8596684856, the value right after the three alarm
     * threshold codes.
     */
    public static final long OM_MSG_OP_PERF_NOTIFY_CMD_RESULT = (8596684856L);
    
    /**
     * GET_SYSTEM_DISPLAY_ESN (12903579652) is the highest of the three serial-number codes here;
     * the node codes below take 12903579650 and 12903579651.
     */
    public static final long GET_SYSTEM_DISPLAY_ESN = (12903579652L);
        
    /**
     * OM_MSG_OP_GET_NODE_SN is 12903579650, one below its batch form.
     */
    public static final long OM_MSG_OP_GET_NODE_SN = (12903579650L);
    
    /**
     * OM_MSG_OP_GETBATCH_NODE_SN holds 12903579651; the missing space before "=" has no effect on
     * the value.
     */
    public static final long OM_MSG_OP_GETBATCH_NODE_SN= (12903579651L);
    
    /**
     * SHOW_BATCH_FC_PORT_MOD (3146113) and CHANGE_FC_PORT_MODE (3146114) are consecutive and fit
     * in an int. They do not overlap the GET/GETBATCH/SET_FCPORT_MODE trio at 3145953 to 3145955.
     */
    public static final long SHOW_BATCH_FC_PORT_MOD = (3146113L);
	
	/**
	 * CHANGE_FC_PORT_MODE is 3146114. The tab indentation on this line has no effect on the code.
	 */
	public static final long CHANGE_FC_PORT_MODE = (3146114L);
    
    // 添加预带 增强版Clone命令字
    public static final long CREATE_HYPERCLONE_CG = 5308440L;
    
    /**
     * The twelve clone-group codes fill 5308434 to 5308447, apart from 5308436 and 5308438.
     * DELETE_HYPERCLONE_CG is 5308442, which is above MODIFY_HYPERCLONE_CG, so declaration order
     * does not follow value order.
     */
    public static final long DELETE_HYPERCLONE_CG = 5308442L;
    
    /**
     * MODIFY_HYPERCLONE_CG is 5308441, one above CREATE_HYPERCLONE_CG (5308440).
     */
    public static final long MODIFY_HYPERCLONE_CG = 5308441L;
    
    /**
     * ADD_MEMBER_TO_HYPERCLONE_CG holds 5308443, one below REMOVE_MEMBER_OF_HYPERCLONE_CG
     * (5308444).
     */
    public static final long ADD_MEMBER_TO_HYPERCLONE_CG = 5308443L;
    
    /**
     * SYNC_HYPERCLONE_CG is 5308445 and REVERSE_SYNC_HYPERCLONE_CG is 5308446, so the two sync
     * directions are adjacent values.
     */
    public static final long SYNC_HYPERCLONE_CG = 5308445L;
    
    /**
     * SPLIT_HYPERCLONE_CG holds 5308447, the top of the clone-group range. It is distinct from
     * SPLIT_MULTI_HYPERCLONE_SLAVE (5308433).
     */
    public static final long SPLIT_HYPERCLONE_CG = 5308447L;
    
    /**
     * QUERY_HYPERCLONE_CG_GETNEXT is 5308434, the lowest clone-group value and one above
     * SPLIT_MULTI_HYPERCLONE_SLAVE.
     */
    public static final long QUERY_HYPERCLONE_CG_GETNEXT = 5308434L;
    
    /**
     * QUERY_HYPERCLONE_CG_GETBATCH holds 5308435, directly after the getnext form.
     */
    public static final long QUERY_HYPERCLONE_CG_GETBATCH = 5308435L;
    
    /**
     * QUERY_MEMBER_OF_HYPERCLONE_CG_GETNEXT is 5308439, between
     * QUERY_MEMBER_AVAILABLE_TO_HYPERCLONE_CG (5308437) and CREATE_HYPERCLONE_CG (5308440).
     */
    public static final long QUERY_MEMBER_OF_HYPERCLONE_CG_GETNEXT = 5308439L;
    
    /**
     * QUERY_MEMBER_AVAILABLE_TO_HYPERCLONE_CG holds 5308437.
     */
    public static final long QUERY_MEMBER_AVAILABLE_TO_HYPERCLONE_CG = 5308437L;
    
    /**
     * REMOVE_MEMBER_OF_HYPERCLONE_CG is 5308444, one above the add-member code.
     */
    public static final long REMOVE_MEMBER_OF_HYPERCLONE_CG = 5308444L;
    
    /**
     * REVERSE_SYNC_HYPERCLONE_CG holds 5308446. It is distinct from REVERSE_SYCH_HYPERCLONE_SLAVE
     * (5308430).
     */
    public static final long REVERSE_SYNC_HYPERCLONE_CG = 5308446L;

    //检查系统是否支持hostgroup和hostport
    public static final long CHECK_SYS_SUPPORT_HOSTGROUPPORT = 852081L;
    
    /**
     * GETLDAPCONFIG is 8596488278. The five LDAP codes take 8596488275 to 8596488279, with the
     * default-config getter lowest and the delete code highest.
     */
    public static final long GETLDAPCONFIG = 8596488278L;
    
    /**
     * GETDEFAULTLDAPCONFIG holds 8596488275, the start of the LDAP run.
     */
    public static final long GETDEFAULTLDAPCONFIG = 8596488275L;
    
    /**
     * ADDLDAPCONFIG is 8596488276.
     */
    public static final long ADDLDAPCONFIG = 8596488276L;
    
    /**
     * UPDATELDAPCONFIG is 8596488277, which places it between add and the plain getter.
     */
    public static final long UPDATELDAPCONFIG = 8596488277L;
    
    /**
     * DELLDAPCONFIG holds 8596488279. The two names declared just below repeat earlier values:
     * GET_HOSTGROUP_INFO equals GET_HOSTGROUP (851983), and GET_SNAPSHOT_WWN equals GET_LUN_WWN
     * (851997).
     */
    public static final long DELLDAPCONFIG = 8596488279L;
    
    //GET HOST GROUP
    public static final long GET_HOSTGROUP_INFO = 851983L;
    
    //获取Snapshot WWN
    public static final long GET_SNAPSHOT_WWN = 851997L;
    
    //检查设备是否支持VMWARE_ESX主机
    public static final long CHECK_SYS_SUPPORT_VMWARE_ESX_HOST = 852083L;
    
    //S5000TR2 上查询 下电状态 灯
    public static final long S5000TR2_SUPPORT_DISKSUBRACK_LIGHT = 3145975L;
    
    //获取ISM SMART IO抖动的值
    public static final long GET_SOFTWARE_ISREDLINE = 3080283L;
    
  //导出调试信息
    public static final long EXPORT_DEBUG_INFO_TLV = 12903776299L;
    
    //是否是单机产品
    public static final long IS_T_SERIES_UNITARY = 3080284L;
    
    //P5进入ODM界面的消息
    public static final long GET_PERF_PERIODS = 3080290L;
    
    //添加cloudcopy
    public static final long CREATE_CLOUDCOPY = 5314421L;
   
    /**
     * The cloud-copy codes fill 5314417 to 5314428, apart from 5314423, and none follows source
     * order. MODIFY_CLOUDCOPY is 5314426, five above CREATE_CLOUDCOPY (5314421).
     */
    public static final long MODIFY_CLOUDCOPY = 5314426L;
    
    /**
     * DELETE_CLOUDCOPY holds 5314422, one above the create code.
     */
    public static final long DELETE_CLOUDCOPY = 5314422L;
    
    /**
     * INIT_USERINFO is 5314417, the lowest cloud-copy value.
     */
    public static final long INIT_USERINFO = 5314417L;
    
    /**
     * QUERY_ALL_CLOUDCOPY is 5314420, one above QUERY_CLOUDCOPY_BY_ID.
     */
    public static final long QUERY_ALL_CLOUDCOPY = 5314420L;

    /**
     * QUERY_CLOUDCOPY_BY_ID holds 5314419; the doubled space before "=" does not change anything.
     */
    public static final long QUERY_CLOUDCOPY_BY_ID  = 5314419L;
    
    /**
     * RECOVER_CLOUDCOPY is 5314427, between MODIFY_CLOUDCOPY and STOP_CLOUDCOPY.
     */
    public static final long RECOVER_CLOUDCOPY = 5314427L;
    
    /**
     * START_CLOUDCOPY holds 5314425. Its stop partner is 5314428, so start and stop are not
     * adjacent.
     */
    public static final long START_CLOUDCOPY = 5314425L;
    
    /**
     * STOP_CLOUDCOPY is 5314428, the highest cloud-copy value.
     */
    public static final long STOP_CLOUDCOPY = 5314428L;
    
    /**
     * QUERY_USERINFO holds 5314418, one above INIT_USERINFO.
     */
    public static final long QUERY_USERINFO = 5314418L;
    
    /**
     * QUERY_CLOUDCOPY_LUN is 5314424. The cloud-backup link codes further down continue the same
     * prefix at 5314432 to 5314434.
     */
    public static final long QUERY_CLOUDCOPY_LUN = 5314424L;
    
   //查询所有nfs共享信息
    public static final long NFS_SHARE_SHOW = (12902662150L);
    
    //获取无线模块开关的状态和配置的ip以及网关停信息
    public static final long QUERY_WIFIINFO = 3146125L;
    
    //设置无线模块属性 开关，DHCP等
    public static final long SET_WIFI_INFO = 3146126L;
    
    //修改wifi密码
    public static final long SET_WIFI_PWD = 3146127L;

  //修改wifi的ip和网关
    public static final long SET_WIFI_IP = 3146128L;
    
    //判断是否是T系列，V1R5C01版本
    public static final long IS_T_SERIES_V1R5C01 = 3080332L;
    
    //创建目录
    public static final long CREATE_DIRQUOTA_CMD = (12903776300L);
    
    //删除目录
    public static final long DELETE_DIRQUOTA_CMD = (12903776301L);
    
    //查询所有cifs、nfs、ftp的目录信息
    public static final long QUERY_DIRQUOTA_INFO = (12903776303L);
    
    //修改用户对共享的权限
    public static final long QUERY_DIRQUOTA_PERMISSION = (12903776305L);
    
    //查询用户权限
    public static final long QUERY_DIRQUOTA_SUMMARY = (12903776306L);
    
    //是否支持dirquota
    public static final long QUERY_WHETHER_SUPPORT_DIRQUOTA = (12903776307L);
    
    //设置cifs、nfs、hdfs、ftp的目录配额信息
    public static final long SET_DIRQUOTA_PERMISSION = (12903776304L);
    
    //设置cifs、nfs、hdfs、ftp目录配额
    public static final long SET_DIRQUOTA_VALUE = (12903776302L);
  
    /**
     * TEST_ALARM is 534535345, which fits in an int. It is a separate code from TEST_ALARM_NOTIFY
     * (8596660244).
     */
    public static final long  TEST_ALARM = 534535345L;

   //查询lun迁移信息
    public static final long QUERY_LUNMIGRATION_LUN = 5313442L;
    /**
     * QUERY_LUNMIGRATION_INFO is 5313441. The six LUN migration codes fill 5313438 to 5313443.
     */
    public static final long QUERY_LUNMIGRATION_INFO = 5313441L;
    /**
     * QUERYALL_LUNMIGRATION_INFO holds 5313443, the highest migration value.
     */
    public static final long QUERYALL_LUNMIGRATION_INFO = 5313443L;
    //创建lun迁移
    public static final long CREATE_LUNMIGRATION = 5313439L;

    /**
     * DELETE_LUNMIGRATION is 5313438, the lowest migration value, one below CREATE_LUNMIGRATION
     * (5313439).
     */
    public static final long DELETE_LUNMIGRATION = 5313438L;
    //开始、停止、暂停、修改
    public static final long MODIFY_LUNMIGRATION = 5313440L;

    /**
     * IS_SUPPORT_DNS_CONFIG holds 8596660265. No other constant in the class uses this value.
     */
    public static final long IS_SUPPORT_DNS_CONFIG = 8596660265L;

    /**
     * DEL_CLOUDBACKUP_LINK_PORT_INFO is 5314433, between the set code (5314432) and the query code
     * (5314434).
     */
    public static final long DEL_CLOUDBACKUP_LINK_PORT_INFO = 5314433L;
    /**
     * QUERY_CLOUDBACKUP_LINK_PORT_INFO holds 5314434, the top of the three cloud-backup link
     * values.
     */
    public static final long QUERY_CLOUDBACKUP_LINK_PORT_INFO = 5314434L;
    /**
     * SET_CLOUDBACKUP_LINK_PORT_INFO is 5314432, the lowest of the three even though it is
     * declared last.
     */
    public static final long SET_CLOUDBACKUP_LINK_PORT_INFO = 5314432L;
    
    //TF存储卡、扩容、严格准入TLV消息
    public static final long OM_MSG_OP_GET_DISK_POOL_LIST = 12903776308L;
    /**
     * OM_MSG_OP_GET_FS_INFO is 12903776309, one above OM_MSG_OP_GET_DISK_POOL_LIST. This prefix is
     * shared with EXPORT_DEBUG_INFO_TLV and the DIRQUOTA codes (12903776299 to 12903776307).
     */
    public static final long OM_MSG_OP_GET_FS_INFO = 12903776309L;
    /**
     * OM_MSG_OP_GET_SNAPSHOT_INFO holds 12903776310.
     */
    public static final long OM_MSG_OP_GET_SNAPSHOT_INFO = 12903776310L;
    /**
     * OM_MSG_OP_GET_MIRROR_INFO is 12903776311.
     */
    public static final long OM_MSG_OP_GET_MIRROR_INFO = 12903776311L;
    /**
     * OM_MSG_OP_GET_TIER_INFO holds 12903776312.
     */
    public static final long OM_MSG_OP_GET_TIER_INFO = 12903776312L;
    /**
     * OM_MSG_OP_GET_CIFS_SHARE_INFO is 12903776313.
     */
    public static final long OM_MSG_OP_GET_CIFS_SHARE_INFO = 12903776313L;
    /**
     * OM_MSG_OP_GET_IPLINK_INFO holds 12903776314.
     */
    public static final long OM_MSG_OP_GET_IPLINK_INFO = 12903776314L;
    /**
     * OM_MSG_OP_GET_SYS_CLOCK is 12903776315. It is distinct from GET_DEVICE_TIME (8593015291).
     */
    public static final long OM_MSG_OP_GET_SYS_CLOCK = 12903776315L;
    /**
     * OM_MSG_OP_GET_SFS_VERSION holds 12903776316.
     */
    public static final long OM_MSG_OP_GET_SFS_VERSION = 12903776316L;
    /**
     * OM_MSG_OP_SET_REFRESH_CACHE is 12903776317, the last value in the run that starts at
     * OM_MSG_OP_GET_DISK_POOL_LIST.
     */
    public static final long OM_MSG_OP_SET_REFRESH_CACHE = 12903776317L;
    /**
     * OM_MSG_OP_GET_POOL_INFO jumps to 12903776336, and the next line goes back to 12903776330, so
     * values here do not rise with source order.
     */
    public static final long OM_MSG_OP_GET_POOL_INFO = 12903776336L;
    /**
     * OM_MSG_OP_GET_MAX_FILESYSTEM holds 12903776330. No other constant in the class uses this
     * value.
     */
    public static final long OM_MSG_OP_GET_MAX_FILESYSTEM = 12903776330L;
    
    //MSG_OP_SUBDIR_QUOTA功能消息
    public static final long OM_MSG_OP_GET_SUBDIR_LIST = 12903776341L;
    /**
     * OM_MSG_OP_SET_SUBDIR_ADD is 12903776342, one above OM_MSG_OP_GET_SUBDIR_LIST (12903776341).
     * The subdirectory codes run up to 12903776351, with 12903776349 unnamed.
     */
    public static final long OM_MSG_OP_SET_SUBDIR_ADD = 12903776342L;
    /**
     * OM_MSG_OP_SET_SUBDIR_DEL holds 12903776343.
     */
    public static final long OM_MSG_OP_SET_SUBDIR_DEL = 12903776343L;
    /**
     * OM_MSG_OP_SET_SUBDIR_CHG_NAME is 12903776344.
     */
    public static final long OM_MSG_OP_SET_SUBDIR_CHG_NAME = 12903776344L;
    /**
     * OM_MSG_OP_SET_SUBDIR_QUOTA holds 12903776348, above both permission codes declared after it.
     */
    public static final long OM_MSG_OP_SET_SUBDIR_QUOTA = 12903776348L;
    /**
     * OM_MSG_OP_SET_USERORGROUP_PERMISSION is 12903776346, one above OM_MSG_OP_GET_USERORGROUPNAME
     * (12903776345).
     */
    public static final long OM_MSG_OP_SET_USERORGROUP_PERMISSION = 12903776346L;
    //新增，查询用户、组名
    public static final long OM_MSG_OP_GET_USERORGROUPNAME = 12903776345L;
    /**
     * OM_MSG_OP_GET_USERORGROUP_PERMISSION holds 12903776347, one above its setter. It differs
     * from QUERY_DIRQUOTA_PERMISSION (12903776305).
     */
    public static final long OM_MSG_OP_GET_USERORGROUP_PERMISSION=12903776347L;
    /**
     * OM_MSG_OP_SET_EXPOERT_DIRQUOTA is 12903776350; the spelling EXPOERT is part of the name.
     */
    public static final long OM_MSG_OP_SET_EXPOERT_DIRQUOTA = 12903776350L;
    
    /**
     * OM_MSG_OP_SET_SUBDIR_CHGDIR holds 12903776351, the highest value in this prefix. It is
     * distinct from OM_MSG_OP_SET_SUBDIR_CHG_NAME (12903776344).
     */
    public static final long OM_MSG_OP_SET_SUBDIR_CHGDIR = 12903776351L;
}
