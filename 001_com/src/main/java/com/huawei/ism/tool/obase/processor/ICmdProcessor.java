package com.huawei.ism.tool.obase.processor;

import com.huawei.ism.tool.obase.entity.TSonData;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.util.List;

/**
 * The processor executes the command to return specific data.
 */
public interface ICmdProcessor {

	/**
	 * Execute a command to return specific data
	 *
	 * @return the command execution and returned data
	 * @throws ToolException
	 */
	List<TSonData> execCmd() throws ToolException;

	/**
	 * Execute a command with a time out value to return specific data
	 *
	 * @param timeout time out value
	 * @return the command execution and returned data
	 * @throws ToolException
	 */
	List<TSonData> execCmd(int timeout) throws ToolException;

}
