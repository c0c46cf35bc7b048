package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.util.List;
import java.util.Map;

/**
 * CLI connection that also supports root switching, SQL and control commands used when grabbing
 * device data.
 */
public interface IGrabCliConnection extends ICliConnection {
	public void execSwitchRootCmd(final DevNode devNode) throws ToolException;
	/**
	 * 执行sql 返回相关信息
	 * 
	 * @param sql
	 * @return
	 * @throws ToolException
	 */
	public Object execSql(String sql) throws ToolException;
	/**
	 * 执行控制命令
	 * @param cmd
	 * @param timeout
	 * @param endStrs
	 * @return
	 */
	public String execCtrlCmd(String cmd,int timeout,List<String> endStrs) throws ToolException;
	/**
	 * 执行不需要验证结果的命令
	 * 
	 * @param commandLine
	 * @param timeOut
	 * @param endEchos
	 * @return
	 * @throws ToolException
	 */
	public String execCmdWithNoCheckResult(final String commandLine, final int timeOut, List<String> endEchos)
			throws ToolException;

	/**
	 * Values echoed back by the device, keyed by name.
	 */
	public Map<String, String> getEchoValue();
	
}
