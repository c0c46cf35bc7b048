package com.huawei.ism.tool.framework.pubservice.common;

/**http 连接管理
 *
 */
public interface IHttpSession {
	
	/**关闭当前用户的所有http的session，退出主界面或其他需要重新登录的情况下都需要调用
	 */
	void closeAllSession();

}
