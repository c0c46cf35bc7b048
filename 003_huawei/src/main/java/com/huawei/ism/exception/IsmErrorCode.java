/*
 * Holds the numeric result codes that the program's operations report, as long constants with no
 * methods and no mutable state. Callers compare a returned number against these fields by value,
 * so nothing here maps a code to a name or a message. Many codes are written as a block base plus
 * an offset, such as (0xC0000L)+(0x05L) = 0xC0005. Others are bare hex or decimal literals.
 * Several values need more than 32 bits, and some names share one value, so a match on the number
 * alone cannot tell those names apart.
 */
package com.huawei.ism.exception;

/**
 * Every member is a public static final long. All of them are literals or constant expressions, so
 * the compiler inlines them into any code that reads them, and a class that reads them keeps the
 * old value until it is recompiled.
 */
public class IsmErrorCode {

	/**
	 * Zero is the plain success value. Other codes that also mean success, such as
	 * SEND_COMMAND_SUCCESS, are non-zero and do not equal it.
	 */
	public static final long RETURN_OK = 0;
	/**
	 * Written in decimal; 201508001 is 0xC02C4A1, two below OBJECT_NOT_EXISTS. It is a different
	 * number from RETURN_PARAM_ERROR (0x10004).
	 */
	public static final long PARAM_ERROR = 201508001;
	/**
	 * Decimal 201508003, the same value as the hex 0xC02C4A3 listed in the table below.
	 */
	public static final long OBJECT_NOT_EXISTS = 201508003;
	/**
	 * Decimal 50331670 is 0x3000016, so it falls in the same 0x3000000 range as the later decimal
	 * codes such as REACH_MAX_LUN_NUMBER. A check that compares only against RETURN_OK treats it
	 * as a failure.
	 */
	public static final long SEND_COMMAND_SUCCESS = 50331670;
	/**
	 * 	1、代表软链路异常
		1073949184	0x40032A00	COMM_RETURN_VALUE_ALARM_REPORT	WARN	None	包含了158 159号错误码
		1073949185	0x40032A01	COMM_RETURN_VALUE_CONNECT_FAIL	WARN	None	建链失败：检查网络链路
		1073949186	0x40032A02	COMM_RETURN_VALUE_AUTH_USER_NAME_OR_PWD_FAIL	WARN	None	校验SFTP连接用户名和密码异常
		1073949187	0x40032A03	COMM_RETURN_VALUE_SFTP_FILE_TRANS_FAIL	WARN	None	SFTP 过程中文件传输异常

		2、代表cmd命令运行返回值
		201508003	0xC02C4A3	ISM_RETURN_VALUE_OBJECT_NOT_EXISTS	WARN	None	命令查询系统时，命令参数输入错误导致返回信息为空.

		-1		com.huawei.ism.common.comonexception.RETURN_ERROR	None	公共逻辑代码执行失败
	 * 
	 */
	
	public static final long RETURN_ERROR  = (-1);
	/**
	 * 操作不支持
	 */
	public static final long OPERATION_NOT_SUPPORT  = (0x21);
	/**
	 * 控制器故障
	 */
	public static final long CONTROLLER_FAULT  = (0x10000002CL);
	/**
	 * 用户权限不足
	 */
	public static final long USER_NOT_ENOUGH_AUTHORITY  = (0x100000004L)+(1<<5);
	/**
	 * 	读写异常
	 */
	public static final long IO_EXCEPTION  = (-1);
	/**
	 * 设备未开启批量操作模式.
	 */
	public static final long DEVICE_BATCH_MODE_NOT_TURNON  = (0x100000008L);
	/**
	 * 异步线程中断
	 */
	public static final long ASYNCHRONOUS_TASK_CANCEL  = (0x100000009L);
	/**
	 * 串口被占用
	 */
	public static final long SMS_SERIALPORT_ENGROSSED  = (0x100000029L);
	/**
	 * 设置不支持.切换链路订阅异常
	 */
	public static final long SUBSCIBE_ERROR_WHEN_SWITCH_CONNECTION = 0x10000002Al;
	/**
	 * 两次查询返回的设备数量不一致(操作有残留信息)
	 */
	public static final long NOT_MATCH_DEVICE_TYPE	=(0xFFFFFFD2L);
	/**
	 * 0x40032A01	COMM_RETURN_VALUE_CONNECT_FAIL	WARN	None	建链失败：检查网络链路
	 */
	public static final long COMM_ABNORMAL_ERROR  = (0x40032A01L);
	/**
	 * 0x100000002L needs 33 bits, so this code and the others in the 0x1000000xx series must stay
	 * long. A cast to int keeps only the low 32 bits, turning this value into 2 and PARSE_ZIP_FAIL
	 * into 3.
	 */
	public static final long FILE_NOT_FOUND  = (0x100000002L);
	/**
	 * 解析压缩包失败
	 */

	public static final long PARSE_ZIP_FAIL  = (0x100000003L);
	/**
	 * 解析xml文件失败
	 */
	public static final long PARSE_XML_FAIL  = (0x100000004L);
	/**
	 * 当前线程被中断
	 */
	public static final long THREAD_INTERRUPTED  = (0x100000005L);
	/**
	 * 文件上传失败
	 */
	public static final long SFTP_TRANSFER_FAIL  = (0x40032A03L);
	/**
	 * 操作部分成功
	 */
	public static final long OPERATION_PART_SUCCESS  = (0x100000007L);
	/**
	 * 名称重复
	 */
	public static final long NAME_REPEATED  = (0x10000000AL);
	/**
	 * 磁盘个数超出范围
	 */
	public static final long DISK_NUMBER_OUT_OF_RANGE  = (0x10000000BL);
	/**
	 * 磁盘类型必须相同
	 */
	public static final long DISKS_SHOULD_BE_SAME_TYPE  = (0x10000000CL);
	/**
	 * 不能被删除
	 */
	public static final long CANT_BE_DELETE  = (0x10000000DL);
	/**
	 * 	已被映射
	 */
	public static final long LUN_MAPPED  = (0x10000000EL);
	/**
	 * 	未映射
	 */
	public static final long UN_LUN_MAPPED  = (0x10000000FL);
	/**
	 * 	被使用的主机LUN ID
	 */
	public static final long UESED_HOSTLUNID  = (0x100000010L);
	/**
	 * 	端口已使用
	 */
	public static final long UESED_PORT  = (0x100000011L);
	/**
	 * 	端口未使用
	 */
	public static final long UN_UESED_PORT  = (0x100000012L);
	/**
	 * 	不能被映射
	 */
	public static final long CANT_MAPPED  = (0x100000013L);
	/**
	 * 	超过范围
	 */
	public static final long OUT_OF_RANGE  = (0x100000014L);
	/**
	 * 	端口类型不正确
	 */
	public static final long PORT_TYPE_ERROR  = (0x100000015L);
	/**
	 * 	不能被删除,因为已经绑定主机
	 */
	public static final long CANT_BE_DELETED_BACAUSE_HAS_HOST  = (0x100000016L);
	/**
	 * 不能被删除,因为已经绑定LUN
	 */
	public static final long CANT_BE_DELETED_BACAUSE_HAS_LUN  = (0x100000017L);
	/**
	 * ism不匹配
	 */
	public static final long ISM_UNCOMPATIBLE  = (0x100000018L);
	/**
	 * 系统版本不匹配
	 */
	public static final long ISM_UNCOMPATIBLE_SYS  = (0x100000019L);
	/**
	 * ism和系统版本均不匹配
	 */
	public static final long ALL_UNCOMPATIBLE  = (0x10000001AL);
	/**
	 * 回写水位过高，超出范围
	 */
	public static final long CACHE_WATERLEVEL_OUT_OF_RANGE =(0x100000026L);
	/**
	 * 主备切换异常
	 */
	public static final long SWAP_MASTER_AND_SLAVE_ERROR = (0x100000032L);
	/**
	 * 链接到该次设备发生超时
	 */
	public static final long CONNECTION_DEVICE_TIMEOUT =0x40032A01L;
	/**
	 * 订阅异常
	 */
	public static final long SUBSCIBE_ERROR =(0x10000001BL);
	/**
	 * 发现操作未发现设备
	 */
	public static final long DISCOVERY_NO_DEVICE_FOUND =(0x100000021L);
	/**
	 * 发现操作所有设备都建链失败
	 */
	public static final long DISCOVERY_ALL_FAILED =(0x100000022L);
	/**
	 * 发现操作部分设备建链失败
	 */
	public static final long DISCOVERY_PART_FAILED =(0x100000023L);
	
	/**
	 * 端口被占用
	 */
	public static final long SUBSCRIBE_PORT_ENGROSSED=(0x100000031L);
	/**
	 * 解压用户配置文件异常
	 */
	public static final long UNZIP_USER_CONFIGFILE_ERROR=(0x100000027L);
	/**
	 * 读取部署文件XML异常
	 */
	public static final long LOAD_DEPLOYFILE_ERROR=(0x100000028L);
	
	/**
	 * license文件不存在
	 */
	public static final long LICENSE_INFO_NOT_EXIST = (0x10000001EL);;
	/**
	 * license异常
	 */
	public static final long LICENSE_INFO_ERROR = (0x10000001FL);;
	/**
	 * License文件传输异常
	 */
	public static final long FILE_TRANSFER_ERROR = (0x100000020L);;
	/**
	 * 查询文件版本异常,建议查询版本是否成功
	 */
	public static final long LICENSEINFO_ACTIVITE_ERROR = (0x100000025L);
	/**
	 * Chap用户名异常
	 */
	public static final long CHAP_NAME_ERROR = (0x10000001CL);
	/**
	 * Chap密码异常
	 */
	public static final long CHAP_PASSWORD_ERROR = (0x10000001DL);
	/**
	 * LICENSE已经激活,查询系统版本异常
	 */
	public static final long QUERY_SYSTEM_VERSION_ERROR_AFTER_ACTIVED = (0x10000002DL);

	/**
	 * LICENSE已经激活,查询SES版本异常
	 */
	public static final long QUERY_SES_VERSION_ERROR_AFTER_ACTIVED = (0x10000002EL);

	
	/**
	 * LICENSE已经激活,查询ISM版本异常
	 */
	public static final long QUERY_ISM_VERSION_ERROR_AFTER_ACTIVED = (0x10000002FL);

	
	/**
	 * SFTP用户名或密码错误
	 */
	public static final long SFTP_USER_OR_PASSWORD_ERROR  = (0x40032A02L);
	

	

	/**
	 * Continues the 0x1000000xx series right after SWAP_MASTER_AND_SLAVE_ERROR (0x100000032L). The
	 * two software codes below take 0x34 and 0x35.
	 */
	public static final long SYS_SOFTWARE_CANNOT_UPGRADE=(0x100000033L);
	
	/**
	 * 软件升级失败
	 */
	public static final long SOFTWARE_UPGRADE_FAILED = (0x100000034L); 
	
	/**
	 * 软件版本回退失败
	 */
	public static final long SOFTWARE_ROLLBACK_FAILED = (0x100000035L);

	/**
	 * 0x1007200 + 0x0E = 0x100720E. It sits in the 0x1007200 user-management block between 0x0D
	 * (E_DEMO_USERMGR_USER_LOGIN_FAILED) and 0x0F, although it is declared here, apart from that
	 * block.
	 */
	public static final long E_DEMO_USERMGR_USER_ALREADY_LOGIN=((0x1007200L)+(0x0E));	
	/**
	 * UDP发送消息失败;
	 */
	public static final long SOCKET_SEND_MSG_FAILED = ((0x1005000L)+(0x01));
	/**
	 * 收取UDP消息错误;
	 */
	public static final long SOCKET_RECEIVE_MSG_FAILED = ((0x1005000L)+(0x02));
	/**
	 * 创建无感知层消息处理器错误;
	 */
	public static final long CREATE_MESSAGE_PROCESSOR_ERROR = ((0x1005000L)+(0x03));
	/**
	 * 判断模块命令失败;
	 */
	public static final long CMD_JUDGE_ERROR = ((0x1005000L)+(0x04));
	/**
	 * 处理临时给客户简易CLI内存错误;
	 */
	public static final long PROCESS_INNER_MSG_ERROR = ((0x1005000L)+(0x05));
	/**
	 * 处理无感知层上来的消息错误;
	 */
	public static final long PROCESS_DEVICE_MSG_ERROR = ((0x1005000L)+(0x06));

//	IMS模块错误码定义	单板模拟宏.层错误码
	public static final long E_CONNECT_FAILED = ((0x1007000L)+(0x01)); 	
	/**
	 * 0x1007000 + 0x02 = 0x1007002, next after E_CONNECT_FAILED in the same block.
	 */
	public static final long E_SEND_FAILD = ((0x1007000L)+(0x02)); 	
	/**
	 * Evaluates to 0x1007003.
	 */
	public static final long E_RECV_FAILED = ((0x1007000L)+(0x03));	
	/**
	 * Evaluates to 0x1007004.
	 */
	public static final long E_FAILED_FOUND_IP = ((0x1007000L)+(0x04));	

	
	/**
	 * Evaluates to 0x1007005. The 0x1007000 block continues in steps of one up to offset 0x08.
	 */
	public static final long E_MISS_MSG_PTR = ((0x1007000L)+(0x05));
	/**
	 * Evaluates to 0x1007006.
	 */
	public static final long E_DECODE_MSG_FAILED = ((0x1007000L)+(0x06));
	/**
	 * Evaluates to 0x1007007.
	 */
	public static final long E_ENCODE_MSG_FAILED = ((0x1007000L)+(0x07));
	/**
	 * Evaluates to 0x1007008.
	 */
	public static final long E_MEET_EXCEPTION = ((0x1007000L)+(0x08));
	/**
	 * The offset 0x100 lifts this to 0x1007100. That jumps past offsets 0x09 to 0xFF but stays
	 * below the 0x1007200 user-management base.
	 */
	public static final long E_FAILED_QUERY_DOUBLE_CONTROLLER = ((0x1007000L)+(0x100));   


	/**
	 * Base of the 0x1007200 block itself: 0x1007200 + 0 = 0x1007200. Unlike its neighbours, the
	 * offset is written as a long literal (0x00L). This does not change the value.
	 */
	public static final long E_DEMO_USERMGR_USER_NOT_FOUND =((0x1007200L)+(0x00L));	
	
	/**
	 * Evaluates to 0x1007201.
	 */
	public static final long E_DEMO_USERMGR_CMDCODE_NOT_EXPECTED=((0x1007200L)+(0x01));	
	/**
	 * Evaluates to 0x1007202.
	 */
	public static final long E_DEMO_USERMGR_GET_MGR_INSTANCE_FAIL=((0x1007200L)+(0x02));	
	/**
	 * Evaluates to 0x1007203.
	 */
	public static final long E_DEMO_USERMGR_GET_USER_INFO_FAIL=((0x1007200L)+(0x03));	
	/**
	 * Evaluates to 0x1007204.
	 */
	public static final long E_DEMO_USERMGR_CMD_JUDGE_FAIL=((0x1007200L)+(0x04));	
	
	/**
	 * Evaluates to 0x1007205.
	 */
	public static final long E_DEMO_USERMGR_INVALID_PARAMETER=((0x1007200L)+(0x05));	
	/**
	 * Evaluates to 0x1007206.
	 */
	public static final long E_DEMO_USERMGR_USER_TO_ADD_EXIST=((0x1007200L)+(0x06));	
	/**
	 * Evaluates to 0x1007207.
	 */
	public static final long E_DEMO_USERMGR_USER_OPERATION_NOT_SUPPORTED=((0x1007200L)+(0x07));		
	
	/*
	 * 规格化Lun
	 */
	public static final long E_DEMO_RAID_CREATE_FAILED=((0x1007200L)+(0x08));
	/**
	 * Evaluates to 0x1007209. Offset 0x08 is E_DEMO_RAID_CREATE_FAILED above.
	 */
	public static final long E_DEMO_LUN_CREATE_FAILED=((0x1007200L)+(0x09));
	/**
	 * Evaluates to 0x100720A.
	 */
	public static final long E_DEMO_HOST_CREATE_FAILED=((0x1007200L)+(0x0A));
	/**
	 * Evaluates to 0x100720B.
	 */
	public static final long E_DEMO_HOSTGROUP_CREATE_FAILED=((0x1007200L)+(0x0B));
	
	
	/**
	 * Evaluates to 0x100720C.
	 */
	public static final long E_DEMO_USERMGR_USER_OPERATION_FAILED=((0x1007200L)+(0x0C));	
	/**
	 * Evaluates to 0x100720D. Offset 0x0E is taken by E_DEMO_USERMGR_USER_ALREADY_LOGIN, declared
	 * earlier.
	 */
	public static final long E_DEMO_USERMGR_USER_LOGIN_FAILED=((0x1007200L)+(0x0D));	
	/**
	 * Evaluates to 0x100720F.
	 */
	public static final long E_DEMO_USERMGR_ALREADY_LOGIN_ATPSDINIT=((0x1007200L)+(0x0F));	
	/**
	 * Evaluates to 0x1007210.
	 */
	public static final long E_DEMO_USERMGR_ALREADY_LOGIN_ATLEVELALTER=((0x1007200L)+(0x10));	
	/**
	 * Evaluates to 0x1007211.
	 */
	public static final long E_DEMO_USERMGR_USER_OLDPSD_NOT_RIGHT=((0x1007200L)+(0x11));	
	/**
	 * Evaluates to 0x1007212, the highest offset used in this block.
	 */
	public static final long E_DEMO_USERMGR_USER_UPTO_MAXIMUM=((0x1007200L)+(0x12));

	/**
	 * The 0x1006000 block holds the IPC codes. This one evaluates to 0x1006001.
	 */
	public static final long IPC_OPEN_FAIL = ((0x1006000L)+(0x01));	
	/**
	 * Evaluates to 0x1006002.
	 */
	public static final long IPC_RECEIVE_ERROR = ((0x1006000L)+(0x02));	
	/**
	 * Evaluates to 0x1006003.
	 */
	public static final long IPC_SEND_ERROR = ((0x1006000L)+(0x03));	
	/**
	 * Evaluates to 0x1006004.
	 */
	public static final long IPC_CREATE_THREAD_ERROR = ((0x1006000L)+(0x04));	
	/**
	 * Evaluates to 0x1006005.
	 */
	public static final long IPC_SEND_TIME_OUT = ((0x1006000L)+(0x05));	



	/**
	 * Evaluates to 0x1001001.
	 */
	public static final long RETURN_VALUE_ALLOC_MEM_ERROR =((0x1001000L)+(0x01));	
	/**
	 * The offset 0x1001 carries past the 0x1001000 base: 0x1001000 + 0x1001 = 0x1002001. The
	 * result lands in the 0x1002000 range, the same range as SMIS_OBJECT_NOT_EXIST (0x1002003).
	 */
	public static final long SMIS_GETIPCLAYER_FAIL =((0x1001000L)+(0x1001));	
	/**
	 * Evaluates to 0x1002002.
	 */
	public static final long SMIS_INITIATOR_NO_NAME =((0x1001000L)+(0x1002));	

	
	
    /**
     * The 0x90000 block holds the CLI codes. This one is the base, 0x90000.
     */
    public static final long RETURN_CLI_CMDFORMAT_ILLEGAL =((0x90000L)+(0x00L));   
    /**
     * Evaluates to 0x90001.
     */
    public static final long RETURN_CLI_CMDNAME_INVALID =((0x90000L)+(0x01L));   
    /**
     * Evaluates to 0x90002.
     */
    public static final long RETURN_CLI_CMDEXPLAIN_ERROR =((0x90000L)+(0x02L));   
    /**
     * Evaluates to 0x90003.
     */
    public static final long RETURN_CLI_SES_FILENAME_ILLEGAL =((0x90000L)+(0x03L));   
    /**
     * Evaluates to 0x90004. The same base continues further down with the two user-login codes at
     * 0x90005 and 0x90006.
     */
    public static final long RETURN_CLI_OPEN_HELPFILE_FAILED =((0x90000L)+(0x04L)); 
	
	
    /**
     * The 0x10000 block starts here at 0x10002. The same base is used again later for 0x1000A,
     * 0x1000B and 0x1000C.
     */
    public static final long RETURN_NO_MEM =((0x10000L)+(0x02L));   
    /**
     * Evaluates to 0x10003.
     */
    public static final long RETURN_END_OF_TABLE =((0x10000L)+(0x03L));   
    /**
     * Evaluates to 0x10004. This is a different number from PARAM_ERROR (201508001), so a check
     * against one does not match the other.
     */
    public static final long RETURN_PARAM_ERROR =((0x10000L)+(0x04L)); 
    /**
     * Evaluates to 0x10008. Offsets 0x05 to 0x07 are not defined in this block.
     */
    public static final long RETURN_FILE_OPEN_FAILURE =((0x10000L)+(0x08L));  
    /**
     * Evaluates to 0x10009.
     */
    public static final long RETURN_REPEAT_NAME =((0x10000L)+(0x09L));
	 /** 
     * 设备不存在.
     */
    public static final long RETURN_DEV_NOT_EXIST = (0xA0000L);
    /**
     * 0x3000900 is a different number from RETURN_DEV_NOT_EXIST (0xA0000), so each code matches
     * only the exact value it holds.
     */
    public static final long DEV_NOT_EXIST =((0x3000900L));
	/**
	 * 设备类型不一致.
	 */
    public static final long RETURN_DEV_TYPE_NOT_CONSISTENT = (0xA0001L);
	/**
	 * 设备类型不能识别.
	 */ 
    public static final long RETURN_DEV_UNKNOWN_TYPE = (0xA0002L);
	/**
	 * 设备已经结束.
	 */
    public static final long RETURN_DEV_END = (0xA0003L);
	/**
	 * 设备升级中.
	 */
    public static final long RETURN_DEV_BE_UPGRADING = (0xA0004L);
	/**
	 * 设备不能升级.
	 */
    public static final long RETURN_DEV_CANNOT_UPGRADE = (0xA0005L);
	/**
	 * 设备升级失败.
	 */
    public static final long RETURN_DEV_UPGRADE_FAIL = (0xA0006L);
	/**
	 * 设备同一个版本.
	 */
    public static final long RETURN_DEV_SAME_VERSION = (0xA0007L);
	/**
	 * 设备非法操作.
	 */
    public static final long RETURN_DEV_ILLEGAL_OPCODE = (0xA0008L);
	/**
	 * 主用启备节点，仅在主用节点发起的命令，定义的公共返回码.
	 */
    public static final long RETURN_DEV_MUST_BE_MASTER = (0xA0009L);
	/**
	 * 设备测试失败.
	 */
    public static final long RETURN_DEV_TEST_FAIL = (0xA000AL);
	/**
	 * 被指定的FC端口已被占用.
	 */
    public static final long RETURN_DEV_FC_PORT_IN_USE = (0xA000BL);
	/**
	 * 机架号不存在.
	 */
    public static final long RETURN_DEV_SUBRACK_NOEXIST = (0xA000CL);
	/**
	 * 指定的机架号已被占用.
	 */
    public static final long RETURN_DEV_SUBRACK_REPEATED = (0xA000DL);
	/**
	 * 设备无法升级.
	 */
    public static final long RETURN_DEV_UPGRADE_CONDITION_NOT_MEET = (0xA000EL);
	/**
	 * S编号或者SES在线升级失败.
	 */ 
    public static final long RETURN_DEV_SES_NOT_GOOD = (0xA000FL);
	/**
	 * RAID塔下不能删除机架.
	 */ 
    public static final long RETURN_DEV_RP_NOT_ALLOW_DELETE_SUBRACK = (0xA0010L);	
	//未找到FC卡对象
	public static final long RETURN_FCDRV_NOT_FOUND_CARD = 0xE0000L; //配置文件中没有网卡配置项

	//FC卡配置位置错误
	public static final long RETURN_FCDRV_CARD_ERROR_POSITION = 0xE0001L;

	//缺失FC卡配置
	public static final long RETURN_FCDRV_NO_FCP_EXCHG = 0xE0002L;		 	 //FCP_EXCHG错误，请检查配置文件

	//缺失FC卡配置
	public static final long RETURN_FCDRV_NO_TD_EXCHG = 0xE0003L;		 	 //FC模式下ESGL的FCP_EXCHG的subChannel未配置

	/**
	 * 0xE0004, the next step in the 0xE0000 FC-driver series.
	 */
	public static final long RETURN_FCDRV_NO_TD_ESGL = 0xE0004L;		 	 //FC模式下ESGL的FCP_EXCHG的Q编号未配置

	/**
	 * 0xE0005.
	 */
	public static final long RETURN_FCDRV_NO_TGT_CMD = 0xE0005L;		 	 //FC卡命令不支持

	/**
	 * 0xE0006, the last code in the 0xE0000 series.
	 */
	public static final long RETURN_FCDRV_RUNING_ABNORMAL = 0xE0006L;
	
	
	/*  SYS模块错误码定义	SYS模块.层错误码 返回码宏定义*/
	public static final long RETURN_SYS_SEND_IBCMSG_ERROR = ((0xC0000L)+(0x00L));   
	/**
	 * 0xC0000 + 0x01 = 0xC0001. The SYS block counts up by one from the base 0xC0000.
	 */
	public static final long RETURN_SYS_CANNOT_MODIFY = ((0xC0000L)+(0x01L));   /* 系统不允许被更改         */
	/**
	 * Evaluates to 0xC0002.
	 */
	public static final long RETURN_SYS_NEED_SAFTMODE = ((0xC0000L)+(0x02L));   /* 请使用安全模式*/
	/**
	 * Evaluates to 0xC0003.
	 */
	public static final long RETURN_SYS_VERIFY_ERROR = ((0xC0000L)+(0x03L));   
	/**
	 * Evaluates to 0xC0004.
	 */
	public static final long RETURN_SYS_NEED_CANCEL = ((0xC0000L)+(0x04L));   /* 请取消手动同步后再尝试激活   */
	/**
	 * Evaluates to 0xC0005.
	 */
	public static final long RETURN_SYS_UNSUPPORT_SWAP = ((0xC0000L)+(0x05L));   /* 不支持控制器切换 */
	/**
	 * Evaluates to 0xC0006.
	 */
	public static final long RETURN_SYS_CONTROLLER_NOT_MASTER = ((0xC0000L)+(0x06L));   
	/**
	 * Evaluates to 0xC0007.
	 */
	public static final long RETURN_SYS_UNZIP_CONFIG_FAIL = ((0xC0000L)+(0x07L));   
	/**
	 * Evaluates to 0xC0008.
	 */
	public static final long RETURN_SYS_OPEN_DB_DATA_FAIL = ((0xC0000L)+(0x08L));   
	/**
	 * Evaluates to 0xC0009.
	 */
	public static final long RETURN_SYS_CLOSE_FILE_FAIL = ((0xC0000L)+(0x09L));   
	/**
	 * Evaluates to 0xC000A.
	 */
	public static final long RETURN_SYS_VERIFY_DB_MAGIC_FAIL = ((0xC0000L)+(0x0AL));   
	/**
	 * Evaluates to 0xC000B.
	 */
	public static final long RETURN_SYS_VERIFY_DB_LENGTH_FAIL = ((0xC0000L)+(0x0BL));   
	/**
	 * Evaluates to 0xC000C.
	 */
	public static final long RETURN_SYS_WRITE_COFFER_FAIL = ((0xC0000L)+(0x0CL));   
	/**
	 * Evaluates to 0xC000D.
	 */
	public static final long RETURN_SYS_CALL_USER_SHELL_FAIL = ((0xC0000L)+(0x0DL));   
	/**
	 * Evaluates to 0xC000E.
	 */
	public static final long RETURN_SYS_CONFIG_SAVE_FAIL = ((0xC0000L)+(0x0EL));   
	/**
	 * Evaluates to 0xC000F.
	 */
	public static final long RETURN_SYS_GET_DEV_CONFIG_FAILED = ((0xC0000L)+(0x0FL));   
	/**
	 * Evaluates to 0xC0010.
	 */
	public static final long RETURN_SYS_GET_DB_CONFIG_FAILED = ((0xC0000L)+(0x10L));   
	/**
	 * Evaluates to 0xC0011.
	 */
	public static final long RETURN_SYS_CREATE_DB_CONFIG_FILE_FAIL = ((0xC0000L)+(0x11L));   
	/**
	 * Evaluates to 0xC0012.
	 */
	public static final long RETURN_SYS_WRITE_FILE_FAIL = ((0xC0000L)+(0x12L));   
	/**
	 * Evaluates to 0xC0013.
	 */
	public static final long RETURN_SYS_SB_READ_DB_FAIL = ((0xC0000L)+(0x13L));   
	/**
	 * Evaluates to 0xC0014.
	 */
	public static final long RETURN_SYS_CONFIG_MODULE_INIT_FAIL = ((0xC0000L)+(0x14L));   
	/**
	 * Evaluates to 0xC0015.
	 */
	public static final long RETURN_SYS_READ_FILE_FAIL = ((0xC0000L)+(0x15L));  
	/**
	 * Evaluates to 0xC0022, not 0xC0016. It is a separate value from RETURN_SYS_READ_FILE_FAIL, so
	 * a test for one does not catch the other.
	 */
	public static final long RETURN_SYS_READ_FILE_FAIL_1 = ((0xC0000L)+(0x22L));
	/**
	 * Evaluates to 0xC0016.
	 */
	public static final long RETURN_SYS_SET_LUN_REPEAT = ((0xC0000L)+(0x16L)); 
	/**
	 * Evaluates to 0xC0017.
	 */
	public static final long RETURN_SYS_SINGLE_CONTROLLER = ((0xC0000L)+(0x17L)); 
	/**
	 * Evaluates to 0xC0019. Offset 0x18 is not defined in this block.
	 */
	public static final long RETURN_SYS_MASTER_CAN_NOT_UPGRADE = ((0xC0000L)+(0x19L)); 
	/**
	 * Evaluates to 0xC001A.
	 */
	public static final long RETURN_SYS_MIRROR_LINK_FAULT = ((0xC0000L)+(0x1AL)); 
	/**
	 * Evaluates to 0xC001B.
	 */
	public static final long RETURN_SYS_FORBID_MODIFY = ((0xC0000L)+(0x1BL)); 
	/**
	 * Evaluates to 0xC001C.
	 */
	public static final long RETURN_SYS_CMD_SEND_FREQUENT = ((0xC0000L)+(0x1CL));/**<@htmlonly 操作过于频繁 @endhtmlonly*/
	/**
	 * Evaluates to 0xC001D.
	 */
	public static final long RETURN_SYS_CMD_SYS_STAUS_CONFLICTT = ((0xC0000L)+(0x1DL));/**<@htmlonly 设机间有冲突时发生冲突  @endhtmlonly  */
	/**
	 * Evaluates to 0xC001E, the highest sequential SYS offset. PATCH_NOT_READY later uses 0xC0000
	 * + 0xFFFF.
	 */
	public static final long RETURN_SYS_SINGLE_CONNECTION = ((0xC0000L)+(0x1EL));/**<@htmlonly 单链路故障 @endhtmlonly*/

	/* ISCSI IP */
	public static final long RETURN_ISCSI_IP_CONFLICT = ((0xD0000L)+(0x00L));
	/**
	 * Evaluates to 0xD000E. It is declared out of numeric order; the CHAP codes further down fill
	 * 0xD0003 to 0xD000D.
	 */
	public static final long ISCSI_SUBNET_CONFLICT = ((0xD0000L)+(0x0EL));
	/**
	 * Evaluates to 0xD000F.
	 */
	public static final long RETURN_ISCSI_SUBNET_INCONSISTENT = ((0xD0000L)+(0x0FL));
	/**
	 * Evaluates to 0xD0001.
	 */
	public static final long RETURN_ISCSI_PORT_IN_USE = ((0xD0000L)+(0x01L));
	/**
	 * Evaluates to 0xD0002.
	 */
	public static final long RETURN_ISCSI_WAIT_IP_CONFIG = ((0xD0000L)+(0x02L));
	/**
	 * Evaluates to 0xD0010.
	 */
	public static final long RETURN_ISCSI_IP_NOT_EXIST = ((0xD0000L)+(0x10L));
	/**
	 * Evaluates to 0xD0011.
	 */
	public static final long RETURN_ISCSI_DESTINATION_AND_MASK_INCONSISTENT = ((0xD0000L)+(0x11L));
	/**
	 * Evaluates to 0xD0012.
	 */
	public static final long RETURN_ISCSI_IP_BROADCAST_IP = ((0xD0000L)+(0x12L));
	/**
	 * Evaluates to 0xD0013, the highest offset used in the 0xD0000 block.
	 */
	public static final long RETURN_ISCSI_IP_NETWORK_IP = ((0xD0000L)+(0x13L));

	/* LICENSE */
	public static final long RETURN_LICENSE_WORKSPACE_CALC_ERROR = ((0xB0000L)+(0x00L));
	/**
	 * The license block runs from 0xB0000 upward; this one evaluates to 0xB0001.
	 */
	public static final long RETURN_LICENSE_WORKSPACE_INIT_ERROR = ((0xB0000L)+(0x01L));
	/**
	 * Evaluates to 0xB0002.
	 */
	public static final long RETURN_LICENSE_ITEM_ERROR = ((0xB0000L)+(0x02L));
	/**
	 * Evaluates to 0xB0003.
	 */
	public static final long RETURN_LICENSE_GET_ESN_ERROR = ((0xB0000L)+(0x03L));
	/**
	 * Evaluates to 0xB0004.
	 */
	public static final long RETURN_LICENSE_GET_PRODUCT_NAME_ERROR = ((0xB0000L)+(0x04L));
	/**
	 * Evaluates to 0xB0005.
	 */
	public static final long RETURN_LICENSE_GET_SOFTWARE_VERSION_ERROR = ((0xB0000L)+(0x05L));
	/**
	 * Evaluates to 0xB0006.
	 */
	public static final long RETURN_LICENSE_UP_LOAD_LICENSE_FILE_ERROR = ((0xB0000L)+(0x06L));
	/**
	 * Evaluates to 0xB0007.
	 */
	public static final long RETURN_LICENSE_VERIFY_LICENSE_FILE_ERROR = ((0xB0000L)+(0x07L));
	/**
	 * Evaluates to 0xB0008.
	 */
	public static final long RETURN_LICENSE_SEND_CONTRL_INFO_ERROR = ((0xB0000L)+(0x08L));
	/**
	 * Evaluates to 0xB0009.
	 */
	public static final long RETURN_LICENSE_INIT_LICENSE_THREAD_ERROR = ((0xB0000L)+(0x09L));
	/**
	 * Evaluates to 0xB000A.
	 */
	public static final long RETURN_LICENSE_GET_LICENSE_FILE_INFO_ERROR = ((0xB0000L)+(0x0AL));
	/**
	 * Evaluates to 0xB000B.
	 */
	public static final long RETURN_LICENSE_READ_HISTORY_LICENSE_INFO_ERROR = ((0xB0000L)+(0x0BL));
	/**
	 * Evaluates to 0xB000C.
	 */
	public static final long RETURN_LICENSE_WRITE_HISTORY_LICENSE_INFO_ERROR = ((0xB0000L)+(0x0CL));
	/**
	 * Evaluates to 0xB000D.
	 */
	public static final long RETURN_LICENSE_OPEN_LICENSE_FILE_ERROR = ((0xB0000L)+(0x0DL));
	/**
	 * Evaluates to 0xB000E.
	 */
	public static final long RETURN_LICENSE_READ_LICENSE_FILE_ERROR = ((0xB0000L)+(0x0EL));
	/**
	 * Evaluates to 0xB000F.
	 */
	public static final long RETURN_LICENSE_WORKSPACE_MALLOC_ERROR = ((0xB0000L)+(0x0FL));
	/**
	 * Evaluates to 0xB0010.
	 */
	public static final long RETURN_LICENSE_REACH_SW_MAINTAIN_DEAD_TIME = ((0xB0000L)+(0x10L));
	/**
	 * Evaluates to 0xB0011.
	 */
	public static final long RETURN_LICENSE_REACH_HW_MAINTAIN_DEAD_TIME = ((0xB0000L)+(0x11L));
	/**
	 * Evaluates to 0xB0012.
	 */
	public static final long RETURN_LICENSE_REACH_SW_UPDATE_DEAD_TIME = ((0xB0000L)+(0x12L));
	/**
	 * Evaluates to 0xB0013.
	 */
	public static final long RETURN_LICENSE_REACH_FEATURE_RUN_DEAD_TIME = ((0xB0000L)+(0x13L));
	/**
	 * Evaluates to 0xB0014. It keeps the 0xB0000 base even though its name lacks the
	 * RETURN_LICENSE prefix.
	 */
	public static final long RETURN_GET_LICENSE_FILE_BASE_INFO_ERROR = ((0xB0000L)+(0x14L));
	/**
	 * Evaluates to 0xB0015, the last license offset.
	 */
	public static final long RETURN_LICENSE_GET_SYSTEM_TIME_ERROR = ((0xB0000L)+(0x15L));

	/* LMP 映射 */
	public static final long RETURN_LMP_NAME_REPEAT = ((0x50000L)+(0x64L));
	/**
	 * The 0x50000 mapping block starts at offset 0x64; this one evaluates to 0x50065.
	 */
	public static final long RETURN_LMP_NAME_OVERTOP = ((0x50000L)+(0x65L));
	/**
	 * Evaluates to 0x50066.
	 */
	public static final long RETURN_LMP_GROUP_ID_USE_UP = ((0x50000L)+(0x66L));
	/**
	 * Evaluates to 0x50067.
	 */
	public static final long RETURN_LMP_DEFAULT_GROUP_ERROR = ((0x50000L)+(0x67L));
	/**
	 * Evaluates to 0x50068.
	 */
	public static final long RETURN_LMP_GROUP_HAS_HOST = ((0x50000L)+(0x68L));
	/**
	 * Evaluates to 0x50069.
	 */
	public static final long RETURN_LMP_GROUP_HAS_MAP = ((0x50000L)+(0x69L));
	/**
	 * Evaluates to 0x5006A.
	 */
	public static final long RETURN_LMP_HOST_USE_UP = ((0x50000L)+(0x6AL));
	/**
	 * Evaluates to 0x5006B.
	 */
	public static final long RETURN_LMP_HOST_HAS_MAP = ((0x50000L)+(0x6BL));
	/**
	 * Evaluates to 0x5006C.
	 */
	public static final long RETURN_LMP_HOST_HAS_PORT = ((0x50000L)+(0x6CL));
	/**
	 * Evaluates to 0x5006D.
	 */
	public static final long RETURN_LMP_PORT_ADDED = ((0x50000L)+(0x6DL));
	/**
	 * Evaluates to 0x5006E.
	 */
	public static final long RETURN_LMP_PORT_ID_USE_UP = ((0x50000L)+(0x6EL));
	/**
	 * Evaluates to 0x5006F.
	 */
	public static final long RETURN_LMP_PORT_BUSY = ((0x50000L)+(0x6FL));
	/**
	 * Evaluates to 0x50070.
	 */
	public static final long RETURN_LMP_MAP_BUSY = ((0x50000L)+(0x70L));
	/**
	 * Evaluates to 0x50071.
	 */
	public static final long RETURN_LMP_HOSTLUN_ERROR = ((0x50000L)+(0x71L));
	/**
	 * Evaluates to 0x50072.
	 */
	public static final long RETURN_LMP_DEVLUN_ERROR = ((0x50000L)+(0x72L));
	/**
	 * Evaluates to 0x50073, the last mapping offset.
	 */
	public static final long RETURN_LMP_NO_LICENCE = ((0x50000L)+(0x73L));

	/* RAID / LUN / 磁盘 */
	public static final long RETURN_LUN_REPEAT_FMT = ((0x30000L)+(0x01L));
	/**
	 * Evaluates to 0x30007. This is a different number from LUN_NOT_EXIST and
	 * LUN_TO_DELTE_NOT_EXIST, which sit in the 0x3000000 range.
	 */
	public static final long RETURN_NO_EXIST_DISK = ((0x30000L)+(0x07L));
	/**
	 * Evaluates to 0x30008.
	 */
	public static final long RETURN_NO_EXIST_RAID = ((0x30000L)+(0x08L));
	/**
	 * Evaluates to 0x30009.
	 */
	public static final long RETURN_NO_EXIST_LUN = ((0x30000L)+(0x09L));
	/**
	 * Evaluates to 0x3000A.
	 */
	public static final long RETURN_LUN_BUSY_CANNOT_DEL = ((0x30000L)+(0x0AL));
	/**
	 * Evaluates to 0x3000B.
	 */
	public static final long RETURN_LUN_CANCEL_INEXISTENCE_LUN = ((0x30000L)+(0x0BL));
	/**
	 * Evaluates to 0x3000D.
	 */
	public static final long RETURN_ILLEGAL_COPYBACK_CMD = ((0x30000L)+(0x0DL));
	/**
	 * Evaluates to 0x3000E.
	 */
	public static final long RETURN_COPYBACK_ALREADY_IN_QUEUE = ((0x30000L)+(0x0EL));
	/**
	 * Evaluates to 0x30012.
	 */
	public static final long RETURN_ILLEGAL_RECON_CMD = ((0x30000L)+(0x12L));
	/**
	 * Evaluates to 0x30013.
	 */
	public static final long RETURN_RECON_ALREADY_IN_QUEUE = ((0x30000L)+(0x13L));
	/**
	 * Evaluates to 0x30017.
	 */
	public static final long RETURN_DISK_TYPE_ERROR = ((0x30000L)+(0x17L));
	/**
	 * Evaluates to 0x30018.
	 */
	public static final long RETURN_RAID_STATUS_ERROR = ((0x30000L)+(0x18L));
	/**
	 * Evaluates to 0x30019.
	 */
	public static final long RETURN_DISK_STATUS_ERROR = ((0x30000L)+(0x19L));
	/**
	 * Evaluates to 0x3001A.
	 */
	public static final long RETURN_SPARE_DISK_USED = ((0x30000L)+(0x1AL));
	/**
	 * Evaluates to 0x3001B.
	 */
	public static final long RETURN_DISK_SIZE_ERROR = ((0x30000L)+(0x1BL));
	/**
	 * Evaluates to 0x3001C.
	 */
	public static final long RETURN_RAID_HAS_RECON_OR_COPYBACK = ((0x30000L)+(0x1CL));
	/**
	 * Evaluates to 0x3001D.
	 */
	public static final long RETURN_DISK_NOT_MATCH = ((0x30000L)+(0x1DL));
	/**
	 * Evaluates to 0x3001E.
	 */
	public static final long RETURN_DISK_CANNOT_COPYBACK = ((0x30000L)+(0x1EL));
	/**
	 * Evaluates to 0x3001F.
	 */
	public static final long RETURN_RAID_HAS_LUN_CANNOT_DEL = ((0x30000L)+(0x1FL));
	/**
	 * Evaluates to 0x30020.
	 */
	public static final long RETURN_LUN_STATUS_ERROR = ((0x30000L)+(0x20L));
	/**
	 * Evaluates to 0x30021.
	 */
	public static final long RETURN_ILLEGAL_OPCODE = ((0x30000L)+(0x21L));
	/**
	 * Evaluates to 0x30022.
	 */
	public static final long RETURN_RAID_USE_UP = ((0x30000L)+(0x22L));
	/**
	 * Evaluates to 0x30023.
	 */
	public static final long RETURN_LUN_USE_UP = ((0x30000L)+(0x23L));
	/**
	 * Evaluates to 0x30024.
	 */
	public static final long RETURN_SUBRACK_CONNOT_DOWN = ((0x30000L)+(0x24L));
	/**
	 * Evaluates to 0x30025.
	 */
	public static final long RETURN_RAID_HAS_RECON_OR_COPYBACK_CANNOT_DEL = ((0x30000L)+(0x25L));
	/**
	 * Evaluates to 0x30026.
	 */
	public static final long RETURN_RAID_IN_POWEROFF_FRAME_CANNOT_DEL = ((0x30000L)+(0x26L));
	/**
	 * Evaluates to 0x30027.
	 */
	public static final long RETURN_LUN_IN_POWEROFF_FRAME_CANNOT_DEL = ((0x30000L)+(0x27L));
	/**
	 * Evaluates to 0x30028.
	 */
	public static final long RETURN_LUN_IS_EXTENDING = ((0x30000L)+(0x28L));
	/**
	 * Evaluates to 0x30029.
	 */
	public static final long RETURN_LUN_EXTEND_SPACE_NOT_ENOUGH = ((0x30000L)+(0x29L));
	/**
	 * Evaluates to 0x3002A.
	 */
	public static final long RETURN_REPEAT_RAIDNAME = ((0x30000L)+(0x2AL));
	/**
	 * Unlike its neighbours, this one uses base 0x40000, giving 0x40001 rather than a value in the
	 * 0x30000 series.
	 */
	public static final long RETURN_RAID_SPACE_NOT_ENOUGH = ((0x40000L)+(0x01L));
	/**
	 * Evaluates to 0x3002B.
	 */
	public static final long RETURN_LUN_FORMATED = ((0x30000L)+(0x2BL));
	/**
	 * Evaluates to 0x3002C.
	 */
	public static final long RETURN_LUN_FORMATED_FAULT = ((0x30000L)+(0x2CL));
	/**
	 * Evaluates to 0x3002D.
	 */
	public static final long RETURN_LUN_FORMATING = ((0x30000L)+(0x2DL));
	/**
	 * Evaluates to 0x3002E, the highest offset in the 0x30000 series.
	 */
	public static final long RETURN_HAVE_HALFLIFE_DISK = ((0x30000L)+(0x2EL));

	/**
	 * Base of the 0xF0000 block; RETURN_SOCKET_POWER_LOST below takes 0xF0002.
	 */
	public static final long RETURN_INVALID_MODULE = ((0xF0000L)+(0x00L));
		
	/* LMP */
	public static final long RETURN_ONLY_ONE_CONTROLLER_IN_RAID = ((0x10000L)+(0x0BL));
	/**
	 * Evaluates to 0x1000A, in the same 0x10000 block as RETURN_NO_MEM. It is declared just after
	 * the 0x1000B entry.
	 */
	public static final long RETURN_MORE_ONE_DISK_TYPE = ((0x10000L)+(0x0AL));
	/**
	 * Evaluates to 0x1000C.
	 */
	public static final long RETURN_FILE_SAVE_FAILURE = ((0x10000L)+(0x0CL));
	/*ISCSI*/
    public static final long RETURN_ISCSI_CHAP_USER_NAME_ERROR =  ((0xD0000L)+(0x03L));          /**<@htmlonly CHAP用户名错误                                     @endhtmlonly*/ 
    /**
     * Evaluates to 0xD0004. The CHAP codes fill offsets 0x03 to 0x0D of the iSCSI 0xD0000 block.
     */
    public static final long RETURN_ISCSI_CHAP_PASSWORD_ERROR  = ((0xD0000L)+(0x04L));          /**<@htmlonly CHAP密码错误                                       @endhtmlonly*/ 
    /**
     * Evaluates to 0xD0005.
     */
    public static final long RETURN_ISCSI_CHAP_REACH_MAX_USER  = ((0xD0000L)+(0x05L));          /**<@htmlonly CHAP用户数量达到最大在线链接数                     @endhtmlonly*/ 
    /**
     * Evaluates to 0xD0006.
     */
    public static final long RETURN_ISCSI_CHAP_REACH_INITIATOR_MAX_USER =((0xD0000L)+(0x06L));   /**<@htmlonly CHAP用户名对应主机达到最大链接用户数               @endhtmlonly*/
    /**
     * Evaluates to 0xD0007.
     */
    public static final long RETURN_ISCSI_CHAP_USER_EXIST = ((0xD0000L)+(0x07L));               /**<@htmlonly CHAP用户已存在                                     @endhtmlonly*/
    /**
     * Evaluates to 0xD0008.
     */
    public static final long RETURN_ISCSI_CHAP_USER_NOT_EXIST=((0xD0000L)+(0x08L));             /**<@htmlonly CHAP用户不存在                                     @endhtmlonly*/
    /**
     * Evaluates to 0xD0009.
     */
    public static final long RETURN_ISCSI_CHAP_INITIATOR_NOT_EXIST=((0xD0000L)+(0x09L));        /**<@htmlonly CHAP发起端不存在                                   @endhtmlonly*/
    /**
     * Evaluates to 0xD000A.
     */
    public static final long RETURN_ISCSI_CHAP_NULL_ERROR  = ((0xD0000L)+(0x0AL));              /**<@htmlonly CHAP用户名或者密码为空                             @endhtmlonly*/
    /**
     * Evaluates to 0xD000B.
     */
    public static final long RETURN_ISCSI_CHAP_TIME_ERROR  = ((0xD0000L)+(0x0BL));              /**<@htmlonly 传输时间错误                                       @endhtmlonly*/ 
    /**
     * Evaluates to 0xD000C.
     */
    public static final long RETURN_ISCSI_CHAP_INITIATOR_NAME_ERROR  = ((0xD0000L)+(0x0CL));    /**<@htmlonly 对应发起端名称错误                                 @endhtmlonly*/ 
    /**
     * Evaluates to 0xD000D, which sits directly below ISCSI_SUBNET_CONFLICT (0xD000E).
     */
    public static final long RETURN_ISCSI_CHAP_INTIIATOR_ALREADY_LINKUP = ((0xD0000L)+(0x0DL));    /**<@htmlonly 主机已存在链接用户数                                 @endhtmlonly*/

	/** 公用返回码  Socket掉电 */
	public static final long RETURN_SOCKET_POWER_LOST			= ((0xF0000L)+(0x02L)); 
	
	/** 公用返回码  用户已登陆,同一用户同一时刻只允许登陆一次*/
	public static final long RETURN_USR_OTHERUSR_ALREADY_LOGIN			= ((0x90000L)+(0x05L));	
	/** 公用返回码  用户名密码错误*/
	public static final long RETURN_USR_USRNAMEORPASSWD_ERROR			= ((0x90000L)+(0x06L));	
	/**
	 * Decimal 16785411 is 0x1002003, in the same range as SMIS_GETIPCLAYER_FAIL (0x1002001) and
	 * SMIS_INITIATOR_NO_NAME (0x1002002).
	 */
	public static final long SMIS_OBJECT_NOT_EXIST = 16785411;
	
	/**
	 * The small values 0xB, 0xC and 0xD (11, 12, 13) have no block base, unlike most codes here.
	 */
	public static final long UNKNOW_PRODUCT_MODEL = 0xB;
	/**
	 * Evaluates to 12.
	 */
	public static final long UNSUPORT_PRODUCT_MODEL = 0xC;

	/**
	 * Evaluates to 13.
	 */
	public static final long UNMATCH_PROCUDT_MODEL = 0xD;
	
	
	/**
	 * One of the bare 0x5000000-range literals that follow; CMD_JUDGE_ERROR_OM_V2 at 0x5000516 is
	 * a separate value.
	 */
	public static final long CMD_JUDGE_ERROR_OM =	0x5000504;
	/**
	 * 0x5001005, one above ALARM_AFFIRM_FAILED (0x5001004).
	 */
	public static final long ALARM_BE_AFFIRMED =	0x5001005;
	/**
	 * 0x5001004.
	 */
	public static final long ALARM_AFFIRM_FAILED =	0x5001004;
	
	/**
	 * 0x5001B0A, one above CMD_NOT_RUN_AT_SLAVE (0x5001B09).
	 */
	public static final long RETURN_MEMORY_NOT_ENOUGH =	0x5001B0A;
	/**
	 * 0x5001B05.
	 */
	public static final long SIGNLE_LINK_UPGRADE_FAILED =	0x5001B05;
	/**
	 * Decimal 50332234 is 0x300024A. It is written in decimal while the similar codes nearby are
	 * in hex.
	 */
	public static final long RAID_RECONSTRUCT_FINISHED =	50332234;
	/**
	 * Decimal 50332235 is 0x300024B, one above RAID_RECONSTRUCT_FINISHED.
	 */
	public static final long DISK_RECONSTRUCT_FINISHED =	50332235;
	
	/**
	 * Decimal 50332169 is 0x3000209.
	 */
	public static final long DISK_RECONSTRUCTING =	                     50332169;
	/**
	 * Decimal 50332173 is 0x300020D.
	 */
	public static final long SPACE_DISK_HAS_USED =	                     50332173;
	/**
	 * Decimal 50332175 is 0x300020F.
	 */
	public static final long DISK_RECONSTRUCTING_COPYBACKING =	         50332175;
	/**
	 * Decimal 50338345 is 0x3001A29, in the same 0x3001A00 range as RETURN_NO_EXIST_HYPERMIRROR
	 * (0x3001A04).
	 */
	public static final long FORCE_HYPER_MIRROR_OPERATION  =             50338345;
	/**
	 * 0x5000531, one below PART_EXPORT_SUCCESS (0x5000532).
	 */
	public static final long PACKAGE_LOG_NOT_FINISHED = 	0x5000531;
	/**
	 * Decimal 50332182 is 0x3000216.
	 */
	public static final long REACH_MAX_LUN_NUMBER  =	                 50332182;
	/**
	 * Decimal 50338574 is 0x3001B0E. It is a different number from LUN_TO_DELTE_NOT_EXIST
	 * (0x3000203).
	 */
	public static final long LUN_NOT_EXIST  =	                         50338574;                       	
	
	/**
	 * The L suffix keeps this positive at 4294967251, one above NOT_MATCH_DEVICE_TYPE
	 * (4294967250). A 32-bit -45 compared with it without masking does not match.
	 */
	public static final long CLIENT_DATE_INCONSISTENT_WITH_DEVICE=	0xFFFFFFD3L;
	/**
	 * 0x5000532.
	 */
	public static final long PART_EXPORT_SUCCESS =	0x5000532;
	/**
	 * 0x5000593.
	 */
	public static final long CONTROLLER_SET_OFFLINE =	0x5000593;
	/**
	 * 0x5001105.
	 */
	public static final long PERFORMANCE_STATISTIC_STOP =	0x5001105;
	
	/**
	 * 0x5001B09.
	 */
	public static final long CMD_NOT_RUN_AT_SLAVE =	0x5001B09;
	/**
	 * 0x3000203.
	 */
	public static final long LUN_TO_DELTE_NOT_EXIST =	0x3000203;
	
	/**
	 * The lowercase l makes this a long literal; the value 0x40400713 is positive either way.
	 */
	public static final long REMOTEREPLICATION_FORCE_EXECUTE = 0x40400713l;
	
	/**
	 * 0x5000516, a separate value from CMD_JUDGE_ERROR_OM (0x5000504).
	 */
	public static final long CMD_JUDGE_ERROR_OM_V2 = 0x5000516;
	/**
	 * 0x1015B78 is the same value as ONLY_SUPER_ADMIN_AUTHORITY, so a returned 0x1015B78 matches
	 * both names.
	 */
	public static final long USER_PERMISSION_LIMITED = 0x1015B78;
	  /**
		* Define Error to "HYPER_CLONE"
		*/  

		/**
		* Not exist the hyperclone according to task_id .
		* The first character of result_description is: clone_group_id.
		*/
		public static final long RETURN_NO_EXIST_HYPERCLONE = 0x3001C1A;

	 /**
		* Define Error to "HYPER_MIRROR"
		*/  

		/**
		* Not exist according to name .
		*/
		public static final long RETURN_NO_EXIST_HYPERMIRROR = 0x3001A04;
	  
	  
    /**
     * Shares 0x1015B78 with USER_PERMISSION_LIMITED. The next two codes take 0x1015B79 and
     * 0x1015B7A.
     */
    public static final long ONLY_SUPER_ADMIN_AUTHORITY = 0x1015B78;
    
    /**
     * 0x1015B79.
     */
    public static final long ONLY_SUPER_AUTHORITY = 0x1015B79;
    /**
     * 0x1015B7A.
     */
    public static final long ONLY_SUPER_STORAGE_AUTHORITY = 0x1015B7A;
    
    /**
     * 0x300041B.
     */
    public static final long HOST_LUN_REACHES_UPPER = 0x300041B;
    /**
     * 0x5000590, three below CONTROLLER_SET_OFFLINE (0x5000593).
     */
    public static final long NAS_UNSUPPORT_CMD_ERRORID=	0x5000590;
    /**
     * The lowercase hex digits give the value 0x300000E.
     */
    public static final long RETURN_LUN_STATE_NOT_OPERATION=0x300000e;
    /**
     * 0xA0093E2.
     */
    public static final long SYNC_ARRAY_PASSWD_FAILED = 0xA0093E2;
    /**
     * 0x40403D07, one of several codes in the 0x404000xx range that all fit below 2^31.
     */
    public static final long VIEW_INACTIVTED_LICENSE_FAILED = 0x40403D07L;
    /**
     * 0x4040328D, one below USER_LOCKEC_WRONG (0x4040328E).
     */
    public static final long USER_CONNECTION_BREAK = 0x4040328DL;
    /**
     * Written in decimal with a lowercase l; 1700000018 is 0x6553F112.
     */
    public static final long USER_SESSION_INVALID = 1700000018l;
    /**
     * This has no L suffix, so it is an int literal. 0x4040074C is below 2^31, so widening to long
     * keeps the positive value unchanged.
     */
    public static final long REMOTEREPLICATION_FORCE_REMOVE = 0x4040074C;
    /**
     * 0x3000A1D.
     */
    public static final long LICENSE_FILE_NOT_EXITED = 0x3000A1D;
    /**
     * 0x40403D1B, an int literal that widens unchanged because it is below 2^31.
     */
    public static final long LICENSE_INEFFICACY = 0x40403D1B;
    /**
     * 0x000CFFFF equals 0xC0000 + 0xFFFF, the top offset of the block the RETURN_SYS codes use.
     * The next constant holds the same value.
     */
    public static final long VIS6000T_PATCH_NOT_READY = 0x000CFFFF;
    /**
     * Same value as the constant just above, so either name matches a returned 0xCFFFF.
     */
    public static final long PATCH_NOT_READY = 0x000CFFFF;
    /**
     * 0x4040328E.
     */
    public static final long USER_LOCKEC_WRONG = 0x4040328E;
    /**
     * 0x40403285.
     */
    public static final long USER_PASSWORD_WRONG = 0x40403285;
    
    /**
     * 0x3000B40.
     */
    public static final long SET_TIMEZONE_FAILED = 0x3000B40 ;
    
    /**
     * 0x40022E08.
     */
    public static final long UPGRADE_SYS_DISK_FAULT_WHEN_UPG = 0x40022E08;
}
