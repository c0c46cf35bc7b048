/*
 * Answers CLI commands from a recorded device info package file instead of a live device, so
 * callers get stored output through the usual connection interface. Every execution entry point
 * ends in execCmdWithTimout, which cuts any prefix up to the first '&', detects the file's charset
 * through getCharset, and scans the file for a StartCmd:/EndCmd: block whose key matches the
 * command. execSql returns the same text lookup wrapped in a DBCmdResultSet. connect, close and
 * execSwitchRootCmd do no work, and devNode supplies both the file path and the IP used in logs.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.obase.constant.CliCmdModel;
import com.huawei.ism.tool.obase.constant.ToolConstants;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.utils.CommonEncodeDetectUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class FileConnection extends AbstractGrabConn {

	private static final String END_CMD = "EndCmd:";
	private static final String START_CMD = "StartCmd:";
	/**
	 * Handed out as the same instance by getEchoValue, so every caller of one connection shares
	 * this map.
	 */
	private Map<String, String> echoValueMap = new HashMap<String, String>();
	private static final Logger LOGGER = ToolLoggerFactory.getLogger(FileConnection.class);

	/**
	 * Read on each lookup for the package path, so replacing it through setDevNode redirects later
	 * commands to another file.
	 */
	private DevNode devNode;

	public FileConnection(DevNode devNode) {
		this.devNode = devNode;
	}

	public DevNode getDevNode() {
		return devNode;
	}

	public void setDevNode(DevNode devNode) {
		this.devNode = devNode;
	}

	/**
	 * Because all execution variants end in execCmdWithTimout, the same command yields the same
	 * recorded block whichever variant is called.
	 */
	@Override
	public String execCmd(String cmd) throws ToolException {
		return execCmdWithTimout(cmd, 0);
	}

	public String executeCmdTimeoutLcalWmic(String command, int timeOut) throws ToolException {
		return execCmdWithTimout(command, 0);
	}

	@Override
	public String execCmdNoLog(String cmd) throws ToolException {
		return execCmdWithTimout(cmd, 10);
	}

	@Override
	public String execCmdHasLog(String command) throws ToolException {
		return execCmdWithTimout(command, 10);
	}

	@Override
	public String execCmdNoLog(String cmd, List<String> endStrs) throws ToolException {
		return execCmdWithTimout(cmd, 10);
	}

	@Override
	public String execCmdNoLogTimout(String cmd, int timeOut) throws ToolException {
		return execCmdWithTimout(cmd, 10);
	}

	@Override
	public String execCmdNoLogTimout(String cmd, int timeOut, List<String> endStrs) throws ToolException {
		return execCmdWithTimout(cmd, 10);
	}

	@Override
	public void execCmdWithOutReturn(String cmd) throws ToolException {
		// Only logs; the package file is not read.
		LOGGER.info("method execCmdWithOutReturn invked...");
	}

	/**
	 * Looks up the recorded output of the command in the device info package,
	 * between the matching StartCmd:/EndCmd: markers.
	 */
	@Override
	public String execCmdWithTimout(String cmd, int timeOut) throws ToolException {
		// Drops everything up to and including the first '&': "abc&show disk" becomes "show disk",
		// while a command without '&' is kept whole.
		int idxOfAnd = cmd.indexOf('&');
		cmd = idxOfAnd < 0 ? cmd : cmd.substring(idxOfAnd + 1);
		// The charset is detected on every call, and the file is reopened and read from its start
		// each time.
		String charSet = getCharset();
		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(this.devNode.getDevInfoPkgPath()), charSet))) {

			boolean isStartMatch = false;
			String key = null;
			String line;
			StringBuilder data = new StringBuilder();
			while ((line = br.readLine()) != null) {
				// A start marker resets the buffer and takes the key as the text after the first
				// ':', so "StartCmd:show disk" gives key "show disk", compared with cmd ignoring
				// case and outer spaces.
				if (line.startsWith(START_CMD)) {
					data = new StringBuilder();
					key = line.substring(line.indexOf(':') + 1);
					if (cmd.trim().equalsIgnoreCase(key.trim())) {
						isStartMatch = true;
						LOGGER.info("isStartMatch matched.");
					}
					continue;
				}
				// The closing line must equal "EndCmd:" plus the key as read, untrimmed, while the
				// line itself is trimmed.
				if (isStartMatch && line.trim().equals(END_CMD + key)) {
					return "~>" + cmd + System.lineSeparator() + data.toString();
				}

				// Lines that isNULLStr accepts after trimming are dropped; the others are kept
				// untrimmed, each followed by the platform line separator.
				if (isStartMatch && !StringUtils.isNULLStr(line.trim())) {
					data.append(line);
					data.append(System.lineSeparator());
				}

			}
		} catch (Exception e) {
			LOGGER.error("execute cmd error", e);
		}
		return cmd + ToolConstants.ENTER + "TOOLKIT_EXE_CMD_FAILED";
	}

	/**
	 * Falls back to UTF-8 when detection throws.
	 */
	public String getCharset() {
		String charSet;
		try {
			charSet = CommonEncodeDetectUtils.endcodeDetect(this.devNode.getDevInfoPkgPath());
		} catch (Exception e1) {
			charSet = "UTF-8";
			LOGGER.error("eochde error..");
		}
		return charSet;
	}

	@Override
	public void setCLIMode(CliCmdModel cliMode) {
		// Only logs the device IP; no mode is stored.
		LOGGER.info("setCLIMode invoked...{}", devNode.getIp());
	}

	@Override
	public void close() {

	}

	@Override
	public void connect() throws ToolException {

	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public CliRtnEntity asyncExecReturnEntity(String execCmd, int timeOut) throws ToolException {
		LOGGER.info("asyncExecReturnEntity invked...");
		return null;
	}

	@Override
	public CliRtnEntity asyncExecReturnEntity(String execCmd) throws ToolException {
		return null;
	}

	@Override
	public String execCmdWithKeepAlive(String cmd, int keepInterval, List<String> endStrs) throws ToolException {
		return execCmdWithTimout(cmd, 10);
	}

	@Override
	public String execCmdWithKeepAlive(String cmd, SSHCmdParamEntity sshCmdParamEntity) throws ToolException {
		return execCmdWithTimout(cmd, 10);
	}

	@Override
	public String execCmdWithTimout(String cmd, int timeOut, List<String> endStrs) throws ToolException {
		return execCmdWithTimout(cmd, 10);
	}

	@Override
	public String execCmd(String cmd, List<String> endStrs) throws ToolException {
		return execCmdWithTimout(cmd, 10);
	}

	@Override
	public String execCmdWithNoCheckResult(String cmdName, int time) throws ToolException {
		return execCmdWithTimout(cmdName, 10);
	}

	@Override
	public String executeCmdTimeout(String command, int timeout) throws ToolException {
		return execCmdWithTimout(command, 10);
	}

	@Override
	public void execSwitchRootCmd(DevNode devnode) throws ToolException {
		
	}

	@Override
	public Object execSql(String sql) throws ToolException {
		// The SQL text is looked up like any command, so sqlResult holds the recorded output
		// string.
		return new DBCmdResultSet(sql, execCmdWithTimout(sql, 10));
	}

	@Override
	public Map<String, String> getEchoValue() {
		return this.echoValueMap;
	}
	
	public String getIp() {
		return getDevNode().getIp();
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to the FileConnection that
	 * created it.
	 */
	public class DBCmdResultSet {
		private String sqlName;
		private Object sqlResult;

		public DBCmdResultSet(String sqlName, Object sqlResult) {
			this.sqlName = sqlName;
			this.sqlResult = sqlResult;
		}

		public String getSqlName() {
			return sqlName;
		}

		public void setSqlName(String sqlName) {
			this.sqlName = sqlName;
		}

		public Object getSqlResult() {
			return sqlResult;
		}

		/**
		 * Accepts a ResultSet, although execSql stores a String through the constructor.
		 */
		public void setSqlResult(ResultSet sqlResult) {
			this.sqlResult = sqlResult;
		}
	}
}
