/*
 * Holds the TLV V2.0 command words as public static final long constants that other code reads by
 * name when it builds or matches a command; the class has no methods and no state. The constants
 * are grouped under headers, and within a group the values share all but their last few hex
 * digits, which count up from 1: the HyperMirror group, for example, runs from 0xd00e20001 to
 * 0xd00e2000d. Each field is a compile-time constant, so its value is copied into the code that
 * uses it, and changing a value means recompiling those users. Nothing here checks that values are
 * unique.
 */
package com.huawei.ism.tlv;

/**
 * TLV V2.0 命令字。
 */
public class CMDV2
{
	/**
     * 基本操作命令字表
     */
    public static final long CREATE = 0xd00004000L;

    /**
     * The basic operation codes share the digits 0xd0000 and differ in the fourth hex digit from
     * the right: GET 0, MODIFY 2, CREATE 4, CREATE_ASSOCIATE 5, DELETE 6, REMOVE_ASSOCIATE 7,
     * ASSOCIATE a, GET_BATCH_NEXT c, COUNT e.
     */
    public static final long MODIFY = 0xd00002000L;

    public static final long GET = 0xd00000000L;

    public static final long GET_BATCH_NEXT = 0xd0000c000L;

    public static final long DELETE = 0xd00006000L;

    public static final long COUNT = 0xd0000e000L;

    public static final long ASSOCIATE = 0xd0000a000L;

    public static final long CREATE_ASSOCIATE = 0xd00005000L;

    public static final long REMOVE_ASSOCIATE = 0xd00007000L;

    /**
     * START is MODIFY's value plus 9, and STOP is MODIFY's value plus 0xa, so these three codes
     * differ only in their lowest hex digit.
     */
    public static final long START = 0xd00002009L;

    public static final long STOP = 0xd0000200aL;	
	
    /**
     * 可靠性特性命令字
     */
    public static final long SYNCHRONIZE_CONSISTENCY_GROUP = 0xd00dd0001L;

    /**
     * The reliability codes count up from 0xd00dd0001 in the order they are declared and end at
     * START_VERIFY with 8, so the next unused value in this group is 0xd00dd0009.
     */
    public static final long SWITCH_GROUP_ROLE = 0xd00dd0002L;
    
	public static final long DO_SWITCHROLE_GROUP = 0xd00dd0003L;

	public static final long ADD_MIRROR = 0xd00dd0004L;
	
	public static final long DEL_MIRROR =	0xd00dd0005L;
	
	public static final long DO_DEL_MIRROR = 0xd00dd0006L;
	
	public static final long SPLIT_CONSISTENCY_GROUP = 0xd00dd0007L;
	
	public static final long START_VERIFY = 0xd00dd0008L;
    
	/**
	 * 设备模块相关命令字
	 */

	//模块上下电信息请求
	public static final long INTF_MODULE_POWER_ON = 0xd00d10001L;
	/**
	 * The two module power codes share the prefix 0xd00d1 and differ only in the last digit: 1 for
	 * on, 2 for off.
	 */
	public static final long INTF_MODULE_POWER_OFF = 0xd00d10002L;
	
	
    // LUN操作相关命令字

    public static final long MODIYF_IOCLASS_SWITCH = 0xd00e60001L;
	
    
    //iscsi 命令字
    public static final long CONNECT_ISCSI_TARGET = 0xd00f30001L;

    /**
     * CONNECT and DISCONNECT take 1 and 2 under the shared prefix 0xd00f3.
     */
    public static final long DISCONNECT_ISCSI_TARGET = 0xd00f30002L;

    // 远程设备相关命令字
    public static final long ADD_FCLINK_TO_REMOTE_DEVICE = 0xd00e10001L;

    /**
     * The FC link add and remove codes take 1 and 2 under 0xd00e1, a prefix separate from the one
     * CREATE_REMOTE_DEVICE uses further down.
     */
    public static final long REMOVE_FCLINK_FROM_REMOTE_DEVICE = 0xd00e10002L;
	
    /**
     * LUNCopy
     */
    //HyperCopy 执行命令字
    public static final long STOP_HYPERCOPY = 0xd00db0001L;

    /**
     * The HyperCopy codes run from 1 to 6 under 0xd00db in declaration order, so START_HYPERCOPY
     * holds the highest value, 6.
     */
    public static final long PAUSE_HYPERCOPY = 0xd00db0002L;

    public static final long CONTINUE_HYPERCOPY = 0xd00db0003L;
	
    public static final long MARK_HYPERCOPY = 0xd00db0004L;

    public static final long ADD_TGT_LUN = 0xd00db0005L;
    
    public static final long START_HYPERCOPY = 0xd00db0006L;
    
    //LUNCopy 查询
    public static final long GET_LUNCOPY_MEMBERLUN = 0xd00e30001L;

    /**
     * The LUNCopy query codes count up from 0xd00e30001 to 0xd00e30006. A value added here should
     * take 7.
     */
    public static final long GET_BATCH_NEXT_LUNCOPY_MEMBERLUN = 0xd00e30002L;

    public static final long REMOVE_LUNCOPY_MEMBERLUN = 0xd00e30003L;

    public static final long GET_HYPERCOPY_MEMLUN_INFO = 0xd00e30004L;

    public static final long GET_BATCH_NEXT_HYPERCOPY_MEMLUN_INFO = 0xd00e30005L;
	
    public static final long GET_BATCH_NEXT_AVAILABLE_LUNS = 0xd00e30006L;
    
    /**
     * REMOTE
     */
    
 	//REMOTE 执行命令字
    public static final long GET_NEXT_FITTING_MIRROR = 0xd001c0001L;
    
	/**
	 * HyperMirror
	 */
	
	//HyperMirror 执行命令字
	public static final long SPLIT_HYPERMIRROR = 0xd00e20001L;
	
	/**
	 * One counter under 0xd00e2 runs through both HyperMirror subheaders, execute and query, from
	 * 1 to d. A new value therefore has to continue after d and must not restart at the query
	 * header.
	 */
	public static final long SYNCRONIZE_HYPERMIRROR = 0xd00e20002L;	
	
	public static final long SWITCHROLE_HYPERMIRROR = 0xd00e20003L;
	
	public static final long DO_SWITCHROLE_HYPERMIRROR = 0xd00e20004L;
		
	//HyperMirror 查询命令字
	public static final long MODIFY_REMOTE_REPLICATION_MEMBER_LUN = 0xd00e20005L;
	
    /**
     * GET_REMOTE_REPLICATION_MEMBER_LUN takes 6, directly after the MODIFY code's 5.
     */
    public static final long GET_REMOTE_REPLICATION_MEMBER_LUN = 0xd00e20006L;
	
	public static final long GET_BATCH_NEXT_REMOTE_REPLICATION_MEMBER_LUN = 0xd00e20007L;
	
    public static final long GET_BATCH_NEXT_MIRROR_LUN_CANUSE = 0xd00e20008L;
	
    public static final long GET_BATCH_NEXT_MIRROR_LUN_DETAIL = 0xd00e20009L;

	public static final long ADD_SECONDARY_LUN = 0xd00e2000aL;
	
	/**
	 * REMOVE_SENCONDARY_LUN takes b and DO_REMOVE_SENCONDARY_LUN takes c. Both names are spelled
	 * this way in the class, and users must refer to them as written.
	 */
	public static final long REMOVE_SENCONDARY_LUN =0xd00e2000bL;
	
	public static final long DO_REMOVE_SENCONDARY_LUN =0xd00e2000cL;

    /**
     * This is the highest HyperMirror value, 0xd00e2000d.
     */
    public static final long START_VERIFY_SENCONDARY_LUN_CONF = 0xd00e2000dL;

	
	/**
	 * HyperImage命令字
	 */
	public static final long CREATE_HYPERIMAGE_COPY = 0xd001b0001L;

	/**
	 * The HyperImage codes run from 1 to 5 under 0xd001b.
	 */
	public static final long ENABLE_HYPERIMAGE = 0xd001b0002L;

	public static final long DISABLE_HYPERIMAGE = 0xd001b0003L;
	
	public static final long ACTIVE_HYPERIMAGE = 0xd001b0004L;

	public static final long ROLLBACK_HYPERIMAGE = 0xd001b0005L;

	/**
	 * OceanMigrate 迁移引擎命令字
	 */
	//OceanMigrate 执行命令字
	public static final long GET_GLOBLE_MIGRATE_LEVEL = 0xd00d80001L;

	/**
	 * The OceanMigrate codes run from 1 to 8 under 0xd00d8 without gaps.
	 */
	public static final long SET_GLOBLE_MIGRATE_LEVEL = 0xd00d80002L;

	public static final long ADD_ALL_REMAIN_DISK_TO_POOL = 0xd00d80003L;

	public static final long EXPAND_POOL = 0xd00d80004L;
	
	public static final long MODIFY_MIGRATIONMODE = 0xd00d80005L;

	public static final long MODIFY_MIGRATIONTIME = 0xd00d80006L;

	public static final long OPEN_OR_CLOSE_MIGRATION = 0xd00d80007L;

	public static final long PAUSE_OR_RESUME_MIGRATION = 0xd00d80008L;
	
	/**
	 * LicenseMgr
	 */
	//license 命令字
	public static final long GET_INACTIVE_LICENSE_HEAD = 0xd00f40001L;

	/**
	 * The license codes count up under 0xd00f4, but the order of declaration does not follow the
	 * values from 9 onward; see the next entries.
	 */
	public static final long GET_LICENSE_HEAD = 0xd00f40002L;

	public static final long GET_INACTIVE_LICENSE = 0xd00f40003L;

	public static final long GET_LICENSE = 0xd00f40004L;

	public static final long GET_LICENSE_FUNC = 0xd00f40005L;
	
	public static final long GET_INACTIVE_LICENSE_FUNC = 0xd00f40006L;

	public static final long GET_LICENSE_RESOURCE = 0xd00f40007L;

	public static final long GET_INACTIVE_LICENSE_RESOURCE = 0xd00f40008L;

	public static final long GET_LICENSE_INFO = 0xd00f40009L;

	/**
	 * GET_LICENSE_EXPORT_PATH holds d even though it is declared before the entries with a, b and
	 * c. The highest value in use is therefore d, not the last value declared.
	 */
	public static final long GET_LICENSE_EXPORT_PATH = 0xd00f4000dL;
    
	public static final long GETBATCH_LICENSE_INFO = 0xd00f4000aL;
	
	
	/**
	 * USER_IMPORT_LICENSE takes b. The OM license path constant below it takes c.
	 */
	public static final long USER_IMPORT_LICENSE = 0xd00f4000bL;

	//OM通过MoMgr获取本地License文件存放路径
	public static final long OM_MSG_OP_GET_LICENSE_PATH = 0xd00f4000cL;

 	/**
 	 * NetMgr命令字
 	 */
	//网络配置
	public static final long GET_BATCH_ROUTE = 0xd00c90001L;

	/**
	 * The network configuration codes start a counter under 0xd00c9. The same counter continues
	 * under the headers that follow: Pool Analysis, error codes, LogMgr, CFGMgr, AlarmMgr,
	 * StatisticsMgr, DHA and launchd, up to GET_POWER_CONSUMPTION at 0x65. Values 0x72, 0x79, 0x7a
	 * and 0x81 are declared further down, so a new value in this range must be checked against the
	 * whole class.
	 */
	public static final long ADD_ROUTE = 0xd00c90002L;

	public static final long REMOVE_ROUTE = 0xd00c90003L;

	public static final long SET_ISCSI_DEVICE_NAME = 0xd00c90004L;
	
	public static final long GET_ISCSI_DEVICE_NAME = 0xd00c90005L;

	public static final long GET_ISNS_SERVER = 0xd00c90006L;

	public static final long SET_ISNS_SERVER = 0xd00c90007L;

	/**
	 * Pool Analysis
	 */
	public static final long CONFIG_POOL_ANALYSIS = 0xd00c90008L;

	/**
	 * The pool analysis codes carry on from SET_ISNS_SERVER's 7 and start at 8, although they sit
	 * under their own header.
	 */
	public static final long SHOW_POOL_ANALYSIS_RESULT = 0xd00c90009L;
	
	public static final long SHOW_POOL_ANALYSIS_PROPERTY = 0xd00c9000aL;

	public static final long GET_POOL_TASK = 0xd00c9000bL;

	public static final long GET_POOL_TASK_BATCH_NEXT = 0xd00c9000cL;

	/**
	 * 误码 相关
	 */
	public static final long CLEAR_ERROR_CODE = 0xd00c9000dL;

	/**
	 * The error code entries take d through 0x10 of the shared 0xd00c9 counter.
	 */
	public static final long GET_FC_ERROR_CODE = 0xd00c9000eL;

	public static final long GET_ISCSI_ERROR_CODE = 0xd00c9000fL;

	public static final long GET_SAS_ERROR_CODE = 0xd00c90010L;

	/**
	 * LogMgr 配置命令字
	 */
	//配置文件
	public static final long IMPORT_DB_CONFIG_DIR = 0xd00c90011L;

	/**
	 * The configuration file codes take 0x11 to 0x15 of the shared counter.
	 */
	public static final long IMPORT_DB_CONFIG = 0xd00c90012L;

	public static final long EXPORT_DB_CONFIG = 0xd00c90013L;

	public static final long CLEAR_EXPORT_DATA = 0xd00c90014L;
  
	public static final long GET_SYSTEM_CONFIG = 0xd00c90015L;

	//OM打包告警或日志
	public static final long PACKAGE_ALARM_OR_LOG = 0xd00c90016L;
	//OM导出告警或日志
	public static final long OM_MSG_OP_EXPORT_ALARM_OR_LOG = 0xd00c90017L;

	/**
	 * CFGMgr 命令字
	 */
	//CFGMgr 执行命令字
	public static final long GET_SYS_UTC_TIME = 0xd00c90018L;

	/**
	 * The time codes start at 0x18, and GET_SFTP_USER ends this block at 0x1e.
	 */
	public static final long SET_SYS_UTC_TIME = 0xd00c90019L;

	public static final long GET_SYS_DST = 0xd00c9001aL;

	public static final long SET_SYS_DST = 0xd00c9001bL;

	public static final long GET_SYS_NTP_CLNT_CONF = 0xd00c9001cL;

	public static final long SET_SYS_NTP_CLNT_CONF = 0xd00c9001dL;

    /**
     * GET_SFTP_USER takes 0x1e. The alarm and statistics codes that follow continue from 0x1f.
     */
    public static final long GET_SFTP_USER = 0xd00c9001eL;
        
	//AlarmMgr 设置告警转发使能
	public static final long SET_ALARM_RESTORE_ENABLE = 0xd00c9001fL;
	//AlarmMgr 设置告警转发地址
	public static final long SET_ALARM_RESTORE_ADDRESS = 0xd00c90020L;
	//AlarmMgr 获取告警转发地址
	public static final long GET_ALARM_RESTORE_ADDRESS = 0xd00c90021L;
	//StatisticsMgr 设置统计转储策略
	public static final long SET_STATISTIC_STRATEGY = 0xd00c90022L;
	//StatisticsMgr 获取统计转储策略
	public static final long GET_STATISTIC_STRATEGY = 0xd00c90023L;
	//StatisticsMgr 设置手动转储时间
	public static final long SET_STATISTIC_RESTORE_INFO = 0xd00c90024L;
	//AlarmMgr OM设置临界阀值
	public static final long OM_MSG_OP_SET_THRESHOLD = 0xd00c90025L;
	//AlarmMgr OM获取临界阀值
	public static final long OM_MSG_OP_GET_THRESHOLD = 0xd00c90026L;
	//AlarmMgr OM批量获取临界阀值
	public static final long OM_MSG_OP_GETBATCH_THRESHOLD = 0xd00c90027L;
	//AlarmMgr 恢复临界阀值参数默认值
	public static final long RECOVER_ALARM_THRESHOLD = 0xd00c90028L;
	//StatisticsMgr 导出统计数据到文件
	public static final long EXPORT_STATISTIC_DATA = 0xd00c90029L;
	//StatisticsMgr 获取统计对象类型与统计转储策略的映射
	public static final long GET_STATISTIC_OBJECT_DATA_MAP = 0xd00c9002aL;
	//StatisticsMgr 获取性能统计时间间隔
	public static final long GET_STATISTIC_TIME_SPAN = 0xd00c9002bL;
	//StatisticMgr 设置性能统计开关
	public static final long SET_PERFORMANCE_SWITCH = 0xd00c9002cL;
	//StatisticMgr 获取当前性能统计数据
	public static final long GET_CUR_STATISTIC_DATA = 0xd00c9002dL;
	//StatisticMgr 获取历史性能统计数据
	public static final long GET_HIS_STATISTIC_DATA = 0xd00c9002eL;
	//StatisticMgr 删除统计数据文件
	public static final long DEL_STATISTIC_DATA_FILE = 0xd00c9002fL;
	//StatisticMgr 获取统计数据文件
	public static final long GET_STATISTIC_DATA_FILE = 0xd00c90030L;
	//StatisticMgr 获取性能统计开关
	public static final long GET_PERFORMANCE_SWITCH = 0xd00c90031L;
	//联动通知相关
	public static final long START_NOTIFY = 0xd00c90032L;

	/**
	 * The notify codes take 0x32 to 0x36 in declaration order.
	 */
	public static final long STOP_NOTIFY = 0xd00c90033L;

	public static final long NOTIFY_CREATE = 0xd00c90034L;

	public static final long NOTIFY_CHANGE = 0xd00c90035L;

	public static final long NOTIFY_DELETE = 0xd00c90036L;

	//告警配置相关
	public static final long SET_EMAIL_INFO = 0xd00c90037L;

	/**
	 * The alarm configuration codes run from 0x37 to 0x3e.
	 */
	public static final long GET_EMAIL_INFO = 0xd00c90038L;

	public static final long SET_SMS_INFO = 0xd00c90039L;

	public static final long GET_SMS_INFO = 0xd00c9003aL;

	public static final long SET_ALARM_CONFIG = 0xd00c9003bL;

	public static final long GET_ALARM_CONFIG = 0xd00c9003cL;

	public static final long GET_CLIENT_INFO = 0xd00c9003dL;

	public static final long SET_CLIENT_INFO = 0xd00c9003eL;

	//告警处理相关
	public static final long REPORT_ALARM = 0xd00c9003fL;

	/**
	 * The alarm handling and time zone codes take 0x3f to 0x44.
	 */
	public static final long GET_CURRENT_ALARM = 0xd00c90040L;

	public static final long GET_HISTORY_ALARM = 0xd00c90041L;

	public static final long CLEAR_ALARM = 0xd00c90042L;

	public static final long GET_SYS_TIMEZONE = 0xd00c90043L;

	public static final long SET_SYS_TIME_ZONE = 0xd00c90044L;
    
	//发送测试邮件
	public static final long SEND_TEST_EMAIL = 0xd00c90045L;

	//发送测试短信
	public static final long SEND_TEST_SMS = 0xd00c90046L;

	//发送测试告警
	public static final long SEND_TEST_TRAPMSG = 0xd00c90047L;

	//OM设置告警日志转储Syslog配置信息
	public static final long OM_MSG_OP_SET_ALARM_SYSLOG_CFG = 0xd00c90048L;

	//OM获取告警日志转储Syslog配置信息
	public static final long OM_MSG_OP_GET_ALARM_SYSLOG_CFG = 0xd00c90049L;

	//重启
	public static final long REBOOT = 0xd00c9004aL;

	/**
	 * POWEROFF has the same value, 0xd00c9004b, as POWER_OFF declared further down. A comparison
	 * against either name therefore matches both, and a switch cannot list both as separate cases.
	 */
	public static final long POWEROFF = 0xd00c9004bL;
	
	//获取存储策略
	public static final long GET_STATISTIC_RESTORE_INFO = 0xd00c9004cL;

	//获取单个SnmpConfig
	public static final long GET_SNMP_CONFIG = 0xd00c9004dL;

	//修改 SnmpConfig中的SNMP_Engine_Boots
	public static final long MODIFY_SNMP_ENGINEBOOTS = 0xd00c9004eL;

	//获取当前系统管理员代理商名称。
	public static final long GET_OEM_MANUFACTORY = 0xd00c9004fL;

	//设置 osName，设置系统管理员代理商名称。
	public static final long SET_OEM_MANUFACTORY = 0xd00c90050L;

	//修改配置项。
	public static final long MODIFY_CONFIG_ITEM = 0xd00c90051L;

    //设置DHA开关
	public static final long SET_DHA_POLICY = 0xd00c90052L;
	
	//获取DHA开关
	public static final long GET_DHA_POLICY = 0xd00c90053L;

	
	//启动关闭DHA功能
	public static final long SET_DHA_SERVICE_STATES = 0xd00c90054L;
	
	//获取DHA状态
	public static final long GET_DHA_SERVICE_STATES = 0xd00c90055L;

	//导出数据
	public static final long SET_DHA_EXPORT = 0xd00c90056L;

	//扫描磁盘扫描设置
	public static final long GET_DISKSCANCONF = 0xd00c90057L;

	/**
	 * The disk scan get and modify codes take 0x57 and 0x58.
	 */
	public static final long MODIFY_DISKSCANCONF = 0xd00c90058L;

	//launchd
	public static final long GET_SERVICE_STATUS = 0xd00c90059L;

	/**
	 * The launchd service codes take 0x59 to 0x5c.
	 */
	public static final long GET_SERVICE_STATUS_BATCH_NEXT = 0xd00c9005aL;

	public static final long START_SERVICE = 0xd00c9005bL;

	public static final long STOP_SERVICE = 0xd00c9005cL;

	/**
	 * DELETE_ISNS_SERVER takes 0x5d, well away from the other iSNS codes, 6 and 7.
	 */
	public static final long DELETE_ISNS_SERVER = 0xd00c9005dL;

	/**
	 * The database codes take 0x5e to 0x62 of the shared 0xd00c9 counter.
	 */
	public static final long CLEAR_DB=0xd00c9005eL;

	public static final long GET_BACK_DB_INFO=0xd00c9005fL;

	public static final long BACKUP_DB=0xd00c90060L;

	public static final long RESTORE_DB=0xd00c90061L;

	public static final long GET_DB_VERSION=0xd00c90062L;
	
	public static final long SET_DHA_SINGLE_TASK_SWITCH = 0xd00c90063L;
	
	public static final long GET_DHA_LAST_RESULT = 0xd00c90064L;
	
	/**
	 * GET_POWER_CONSUMPTION takes 0x65, the last value in the unbroken part of the 0xd00c9
	 * counter.
	 */
	public static final long GET_POWER_CONSUMPTION = 0xd00c90065L;
	
	/**
	 * These codes run from 1 to 7 under 0xd000b. REMOVE_LUN_BY_WWN and ADD_LUN_BY_WWN, declared
	 * further down, take 9 and 8.
	 */
	public static final long SWITCH_WORKING_CONTROLLER = 0xd000b0001L;
	public static final long LUN_TRANSFERM = 0xd000b0002L;
	public static final long EXPAND_LUN_CAPACITY = 0xd000b0003L;
	public static final long GET_BATCH_NEXT_SNAPSHOT_LUN_CANUSE = 0xd000b0004L;
	public static final long SET_WORM_STATE = 0xd000b0005L;
	public static final long SET_SYS_WORM_SW = 0xd000b0006L;
	public static final long GET_SYS_WORM_SW = 0xd000b0007L;
	
	/**
	 * REMOVE_ISCSI_FROM_HOST and REMOVE_FC_FROM_HOST each have their own prefix, 0xd00de and
	 * 0xd00df, and both end in 1.
	 */
	public static final long REMOVE_ISCSI_FROM_HOST = 0xd00de0001L;
	public static final long REMOVE_FC_FROM_HOST = 0xd00df0001L;
	
    //用户登录
    public static final long USER_LOGIN = 0xd00ca0001L;
    
    //设备下电
    public static final long POWER_OFF = 0xd00c9004bL;
    
    //用户登出
    public static final long USER_LOGOUT = 0xd00ca0002L;
    
    //离线用户
    public static final long OFFLINE_USER = 0xd00ca0003L;
    
    //用户密码初次重置
    public static final long INITIALIZE_USER_PWD = 0xd00ca0004L;

	//握手
    public static final long HANDSHAKE = 0xd00ca0005L;	
    
	/** LdapMgr 相关命令字 */

	// 默认Ldap配置
	public static final long GET_DEFAULT_LDAP_CONFIG = 0xd00ee0001L;
													  
	// IP规则开关
	public static final long GET_IPRULE_SWITCH = 0xd00ec0001L;
	/**
	 * The IP rule switch get and modify codes take 1 and 2 under 0xd00ec.
	 */
	public static final long MODIFY_IPRULE_SWITCH = 0xd00ec0002L;
	
     /**
      * HyperClone
      */
	public static final long ADD_HYPERCLONE_SLAVE = 0xd00e40001L;
	/**
	 * The HyperClone codes run from 1 to 9 under 0xd00e4 in declaration order.
	 */
	public static final long DELETE_HYPERCLONE_SLAVE_LUN = 0xd00e40002L;
	public static final long SPLIT_HYPERCLONE_SLAVE = 0xd00e40003L;
	public static final long SYNCHRONIZE_HYPERCLONE_SLAVE = 0xd00e40004L;
	public static final long REVERSE_SYCH_HYPERCLONE_SLAVE = 0xd00e40005L;

	public static final long GET_BATCH_NEXT_HYPERCLONE_LUN_CANUSE = 0xd00e40006L;
	public static final long GET_HYPERCLONE_LUN_DETAILS = 0xd00e40007L;
	public static final long GET_BATCH_NEXT_HYPERCLONE_LUN_INFO = 0xd00e40008L;
	/**
	 * SPLIT_MULTI_HYPERCLONE_SLAVE holds the highest HyperClone value, 9.
	 */
	public static final long SPLIT_MULTI_HYPERCLONE_SLAVE = 0xd00e40009L;

	//raidctl
	public static final long DISK_POWER_ON = 0xd000a0001L;
	/**
	 * The disk codes under 0xd000a run from 1 to e here.
	 */
	public static final long DISK_POWER_OFF = 0xd000a0002L;
	public static final long DISK_RESET = 0xd000a0003L;
	public static final long GET_DISK_NCQ_SWITCH = 0xd000a0004L;
	public static final long SET_DISK_NCQ_SWITCH = 0xd000a0005L;
	public static final long GET_DISK_UNPLUG = 0xd000a0006L;
	public static final long SET_DISK_UNPLUG = 0xd000a0007L;
	public static final long GET_DISK_WRITECACHESW = 0xd000a0008L;
	public static final long SET_DISK_WRITECACHESW = 0xd000a0009L;
	public static final long GET_DISK_PRECOPYSW = 0xd000a000aL;
	public static final long SET_DISK_PRECOPYSW = 0xd000a000bL;
	public static final long GET_DISK_BST = 0xd000a000cL;
	public static final long CLEAR_DISK_BST = 0xd000a000dL;
	/**
	 * SET_DISK_LITHTSW takes e. START_DISK_PRECOPY, declared later, takes 0x10, which leaves
	 * 0xd000a000f unused in this class.
	 */
	public static final long SET_DISK_LITHTSW = 0xd000a000eL;
	
	//设备管理
	public static final long SWAP_CONTROLLER = 0xd00cf0001L;
	/**
	 * The device management codes take 1 to 4 under 0xd00cf. The ControllerMgr entries further
	 * down continue with 5 to 9.
	 */
	public static final long REBOOT_CONTROLLER = 0xd00cf0002L;
	public static final long GET_INITIATOR_NAME = 0xd00cf0003L;
	public static final long SET_INITIATOR_NAME = 0xd00cf0004L;
	//DiskMgr
	public static final long GET_FREQUENCYSWITCH = 0xd00100001L;
	/**
	 * The DiskMgr frequency switch codes take 1 and 2 under 0xd0010.
	 */
	public static final long SET_FREQUENCYSWITCH = 0xd00100002L;
	
	//enclosure
	public static final long POWERON_ENCLOSURE = 0xd00ce0001L;
	/**
	 * CREATE_REMOTE_DEVICE sits under the enclosure header but uses 0xd00e0, a different prefix
	 * from POWERON_ENCLOSURE's 0xd00ce.
	 */
	public static final long CREATE_REMOTE_DEVICE = 0xd00e00001L;

	/**
	 * QUERY_MULTI_PATH is the only constant here whose value does not begin with the digits 0xd00,
	 * so it lies far below every other value.
	 */
	public static final long QUERY_MULTI_PATH = 0xbc614eL;
	/**
	 * GETBATCH_ENUM_INFO takes 0x72 of the 0xd00c9 counter, beyond the run that ends at 0x65.
	 */
	public static final long GETBATCH_ENUM_INFO = 0xd00c90072L;

	//LunMgr
    public static final long REMOVE_LUN_BY_WWN = 0xd000b0009L;
    /**
     * ADD_LUN_BY_WWN takes 8 and REMOVE_LUN_BY_WWN takes 9. Together they continue the 0xd000b
     * group after SET_SYS_WORM_SW's 7.
     */
    public static final long ADD_LUN_BY_WWN = 0xd000b0008L;
    
    //raidctl
    public static final long START_DISK_PRECOPY = 0xd000a0010L;
    //AlarmMgr
    public static final long UPLOAD_FILE_DATA = 0xd00c90081L;
    
    //ControllerMgr
    public static final long GET_FRONT_END_CONCURRENT = 0xd00cf0005L;
    /**
     * The ControllerMgr codes take 5 to 9, continuing from SET_INITIATOR_NAME's 4.
     */
    public static final long GET_BACK_END_CONCURRENT = 0xd00cf0006L;
    public static final long OFFLINE_CONTROLLER = 0xd00cf0007L;
    public static final long OFFLINE_CONTROLLER_SERVICE = 0xd00cf0008L;
    public static final long ONLINE_CONTROLLER_SERVICE = 0xd00cf0009L;
    
  //enclosure
    public static final long GET_EXPANSION_BAY_ID = 0xd00cd0001L;
    /**
     * The capacity expansion codes take 2 and 3 under 0xd00cd, after GET_EXPANSION_BAY_ID's 1.
     */
    public static final long CAPACITY_EXPAND = 0xd00cd0002L;
    public static final long CANCEL_CAPACITY_EXPAND = 0xd00cd0003L;
    
    //CtlrMgr
    public static final long GET_CURRENT_NODE_STATUS = 0xd00c90079L;
    /**
     * GET_SYSTEM_STATUS takes 0x7a, just after GET_CURRENT_NODE_STATUS's 0x79 in the 0xd00c9
     * counter.
     */
    public static final long GET_SYSTEM_STATUS = 0xd00c9007aL;
	
}
