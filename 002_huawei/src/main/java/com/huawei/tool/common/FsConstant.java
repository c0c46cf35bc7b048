/*
 * Shared constants: collection sizes, sleep durations, credential and login field keys, status
 * codes, a collection-script command and display placeholders. Instantiation is blocked by the
 * private constructor.
 */
package com.huawei.tool.common;

public class FsConstant {
	
	public static final int THOUSAND = 1000;
	
	/**
	 * HashMap 初始大小
	 */
	public static final int INITIAL_CAPACITY =16;
	
	/**
	 * ArrayList 初始大小
	 */
	public static final int CAPACITY = 10;
	
	/**
	 * 阻塞 500MS
	 */
	public static final int SLEEP_FIVEHUNDRED = 500;
	
	public static final int SLEEP_THOUSAND = 1000;
	
	public static final int SLEEP_THREE_THOUSAND =  3000;
	
	/**
	 * 30 * 60 = 1800.
	 */
	public static final int LOCK_TIMEOUT = 30 * 60;
	
	/**
	 * Regular expression for exactly ten digits with a nonzero first digit.
	 */
	public static final String TEN_TIMESTAMP = "[1-9]{1}[0-9]{9}";
	
	public static final int NO_INDEX = -1;
	
	public static final String UTF_8 = "UTF-8";
	
	public static final String ID = "id";
	
	public static final String NAME = "name";
	
	public static final String FSP_PWD = "fspPwd";
	
	public static final String ROOT_PWD = "rootPwd";
	
	public static final String LOGIN_USER = "loginUser";
	
	public static final String LOGIN_PWD = "loginPwd";

	public static final String SFTP_USER = "sftpUser";

	public static final String SFTP_PWD = "sftpPwd";
	
	public static final String PASSWORD = "password";
	public static final String FAIL = "FAIL";
	public static final String SC_PWD_ERR = "SC_PWD_ERR";

	public static final String SC_ROOT_PWD_ERR = "SC_ROOT_PWD_ERR";
	
	public static final String LOGIN_OUT_TIME = "login check time out";
	
	public static final String FS_SECOND_STEP = "sh /home/fsp/FS_Collect/main.sh step_2";
	
	
	public static final String PLACE_HOLDER = "••••••••";
	
	public static final String PLACE_TIP = "######";

	
	/**
	 * Private so that the class only serves as a holder of static constants.
	 */
	private FsConstant() {

	}
}
