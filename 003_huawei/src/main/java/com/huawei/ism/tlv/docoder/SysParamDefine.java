/*
 * Holds the fixed sizes, header offsets and markers the message decoder works with. The header is
 * 28 bytes, with the version word at byte 4 and the old-layout body length at byte 24. Version-3
 * records use a 10-byte header (code plus length), and each param a 4-byte header (type word plus
 * length).
 */
package com.huawei.ism.tlv.docoder;

/**
 * 系统参数类
 * 
 * 
 */
public class SysParamDefine {
	/**
	 * 消息最大长度
	 */
	public static final int MSG_MAX_LEN = 8*1024;

	/**
	 * 消息头长度
	 */
	public static final int MSG_HEAD_LENGTH = 12;

	public static final int SOCKET_TIMEOUT = 3;

	public static final String LOCAL_IP = "127.0.0.1";

	public final static int KERNEL_SERVER_PORT=19001;

	public static final int USER_SERVER_PORTNUMBER = 5002;

	/**
	 * Fixed text widths in old-version slots, selected by the markers -2 and -3 and counted per
	 * string param when the length is checked.
	 */
	public static final int MAX_LEN_STRING_IN_MSG = 256;

	public static final int MAX_LEN_BIG_STRING_IN_MSG = 1024;

	public static final int INT_LENGTH = 32;

	public static final int LONG_LENGTH = 64;

	public static final int HEAD_BUFFER_LENGTH = 28;

	public static final int HEAD_BUFFER_LENGTH_8 = 8;

	public static final int HEAD_BUFFER_LENGTH_4 = 4;

	public static final int HEAD_BUFFER_LENGTH_16 = 16;

	public static final int MES_LENGTH_POINT = 24;

	public static final boolean ORDER_INT = true;

	public static final boolean ORDER_SHORT = true;

	public static final boolean ORDER_LONG = true;

	public static final int QUERY_ALARM_END_FLAG = 65539; // 告警记录全部返回后的结束标识

	public static final int GET_NEXT_ACTION_END_FLAG = 50331650; // 动作记录全部返回后的结束标识

	public static final int GET_NEXT_ACTION_FIRST_FLAG = -1;

	public static final int MSG_CODE_LENGTH = 8;

	public static final int RECORD_LENGTH = 2;

	public static final int PARAM_TYPE_LENGTH = 2;

	public static final int RECORD_PARAM_TYPE_START = 0;

	public static final int RECORD_PARAM_TYPE_OFFSET = 4;

	public static final int RECORD_PARAM_CMO_OFFSET = 8;

	public static final int PARAM_LENGTH = 2;
	
	/**
	 * Casting 0xFFF to short keeps 4095, the largest value a 12-bit param index can hold; that
	 * index marks an error-code param.
	 */
	public static final int RECORD_PARAM_ERROR1 = (short)0xFFF;

	/**
	 * Versions 1 and 2 use the fixed-slot body layout, and version 3 uses the tag-length-value
	 * layout.
	 */
	public static final int VERSION_1 = 1;

	public static final int VERSION_2 = 2;

	public static final int VERSION_3 = 3;

	public static final int MSG_MAGIC_WORD_POINT = 0;

	public static final int MSG_VERSION_POINT = 4;

	public static final int MSG_STATUS_POINT = 8;

	public static final int MSG_SESSION_KEY_POINT = 12;

	public static final int MSG_CODE_POINT = 16;

	public static final int MSG_DATA_POINT = 24;

	public static final int MSG_NODE_ID_POINT = 16;

	public static final int MSG_RESERVED_POINT = 18;

	public static final int MSG_BOARD_ID_POINT = 20;

	public static final int MSG_SERIAL_POINT = 22;

	/* 整型字节长度 */
	public static final int INTEGER_PARAM_LENGTH_1 = 1;
	public static final int INTEGER_PARAM_LENGTH_2 = 2;
	public static final int INTEGER_PARAM_LENGTH_4 = 4;
	public static final int INTEGER_PARAM_LENGTH_8 = 8;
}
