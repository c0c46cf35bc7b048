/*
 * Defines the contract for command-line connections: connect, run commands with optional timeouts,
 * end strings or keep-alive settings, and close. Two default methods throw
 * EncapsulatedRuntimeException unless an implementation overrides them. CliRtnEntity carries an
 * asynchronous result: a caller blocks in getCmdReutrnTillDone while cmdExecOver is false, and
 * package-private setters let code in this package fill in the output and mark completion.
 * SSHCmdParamEntity bundles per-command options and keeps its end strings in the params map under
 * ISshJudge.SPEFIC_END_STRS.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.obase.constant.CliCmdModel;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public interface ICliConnection {

	public static final String CMD_ENTITY = "CMD_ENTITY";

	public String execCmd(String cmd) throws ToolException;

	public String execCmdNoLog(String cmd) throws ToolException;

	/**
	 * Implementations that do not override this compile but fail at call time.
	 */
	public default String execCmdHasLog(String command) throws ToolException{
		throw new EncapsulatedRuntimeException("method not implements.");
	};

	public String execCmdNoLog(String cmd, List<String> endStrs) throws ToolException;

	public String execCmdNoLogTimout(String cmd, int timeOut) throws ToolException;

	public default String execCmdHasLogTimout(String command, int timeout) throws ToolException{
		throw new EncapsulatedRuntimeException("method not implements.");
	};

	public String execCmdNoLogTimout(String cmd, int timeOut, List<String> endStrs) throws ToolException;

	public abstract void execCmdWithOutReturn(String cmd) throws ToolException;

	public String execCmdWithTimout(String cmd, int timeOut) throws ToolException;

	public void setCLIMode(CliCmdModel cliMode);

	public void close();

	public void connect() throws ToolException;

	public boolean isConnected();

	public CliRtnEntity asyncExecReturnEntity(final String execCmd, final int i) throws ToolException;

	public CliRtnEntity asyncExecReturnEntity(final String execCmd) throws ToolException;
	/**
	 * 执行命令
	 * 
	 * @param cmd
	 *            执行命令
	 * @param keepInterval
	 *            保活间隔
	 * @param endStrs
	 *            结束标识集合
	 * @return
	 */
	public String execCmdWithKeepAlive(String cmd, int keepInterval, List<String> endStrs) throws ToolException;

	/**
	 * 执行命令
	 * 
	 * @param cmd
	 *            执行命令
	 * @param sshCmdParamEntity
	 *            执行参数
	 * @return
	 */
	public String execCmdWithKeepAlive(String cmd, SSHCmdParamEntity sshCmdParamEntity) throws ToolException;
	

	/**
	 * 执行命令并返回结果
	 * 
	 * @param cmd
	 * @param timeOut
	 * @param endStrs
	 * @return
	 */
	public String execCmdWithTimout(String cmd, int timeOut, List<String> endStrs) throws ToolException;
	
	/**
	 * cmdExecOver starts true, so a new entity returns its empty output at once unless something
	 * in this package sets it to false.
	 */
	public static final class CliRtnEntity {
		private static final Logger LOGGER = ToolLoggerFactory.getLogger(CliRtnEntity.class);
		public CliRtnEntity(String execCmd) {
			super();
			this.execCmd = execCmd;
		}

		private boolean cmdExecOver = true;
		private String execCmd;
		private String cmdReutrn = "";

		public boolean isCmdExecOver() {
			return cmdExecOver;
		}

		void setCmdExecOver(boolean cmdExecOver) {
			this.cmdExecOver = cmdExecOver;
		}

		public String getExecCmd() {
			return execCmd;
		}

		void setExecCmd(String execCmd) {
			this.execCmd = execCmd;
		}

		public String getCmdReutrn() {
			return cmdReutrn;
		}

		/**
		 * Waits in slices of 60 * 1000L = 60000 ms.
		 */
		public synchronized String getCmdReutrnTillDone() {
			return getCmdReutrnTillDone(60 * 1000L);
		}

		public synchronized String getCmdReutrnTillDone(long timeOut) {
			try {
				// Each wait lasts up to timeOut ms and the flag is rechecked after every wake-up,
				// so the call returns only once cmdExecOver is true or the thread is interrupted;
				// a timeOut of 0 waits until notified.
				while (!cmdExecOver) {
					this.wait(timeOut);
				}
			} catch (InterruptedException e) {
				LOGGER.error("exec cmd Interrupted", e);
			} catch (Exception e) {
				LOGGER.error("exec cmd other error", e);
			}
			// After an interrupt before completion, returns "" instead of partial output.
			return cmdExecOver ? cmdReutrn : "";
		}

		void setCmdReutrn(String cmdReutrn) {
			this.cmdReutrn = cmdReutrn;
		}
	}

	public String execCmd(String commandLine, List<String> endStrs) throws ToolException;
	
	public static class SSHCmdParamEntity {
		public boolean isNeedLog() {
			return needLog;
		}

		public void setNeedLog(boolean needLog) {
			this.needLog = needLog;
		}

		public boolean isCkeckCmdSendResult() {
			return ckeckCmdSendResult;
		}

		public void setCkeckCmdSendResult(boolean ckeckCmdSendResult) {
			this.ckeckCmdSendResult = ckeckCmdSendResult;
		}

		private int timeout = -2;
		private String keepAliveMsg;
		private int keepInterval;
		/**
		 * Guards the lazy creation of checkEndReplaceMap and params.
		 */
		private final Object lock = new Object();
		private boolean ckeckCmdSendResult = true;
		private boolean needLog = true;
		private boolean isProcessKill = true;
		/**
		 * Returns null when neither setEndStrs nor setParams has supplied a map.
		 */
		public List<String> getEndStrs() {
			return params == null ? null : (List<String>) params.get(ISshJudge.SPEFIC_END_STRS);
		}
		public int getTimeout() {
			return timeout;
		}
		public String getKeepAliveMsg() {
			return keepAliveMsg;
		}
		public void setKeepAliveMsg(String keepAliveMsg) {
			this.keepAliveMsg = keepAliveMsg;
		}
		public int getKeepInterval() {
			return keepInterval;
		}
		public void setKeepInterval(int keepInterval) {
			this.keepInterval = keepInterval;
		}
		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
		
		public Map<String, Object> getParams() {
			return params;
		}
		public void setParams(Map<String, Object> params) {
			this.params = params;
		}
		private Map<String, Object> params;
		
		/**
		 * Volatile so the double-checked creation in addEndReplaceMap publishes the new map to
		 * other threads.
		 */
		private volatile Map<String,String> checkEndReplaceMap;

		public Map<String,String> getCheckEndReplaceMap(){
			return this.checkEndReplaceMap;
		}
		
		/**
		 * The map is created at most once under lock; the put itself runs outside the lock.
		 */
		public void addEndReplaceMap(String endName,String toRplace){
			if(null == this.checkEndReplaceMap){
				synchronized(lock){
					if(null == this.checkEndReplaceMap){
						this.checkEndReplaceMap = new HashMap<String,String>();
					}
				}
			}
			this.checkEndReplaceMap.put(endName, toRplace);
		}
		
		/**
		 * Maps each name to the empty string, e.g. ["#", ">"] gives {"#": "", ">": ""}; a null
		 * list still creates the empty map.
		 */
		public void addEndReplaceMap( List<String> endNameList){
			synchronized(lock){
				if(null == this.checkEndReplaceMap){
						this.checkEndReplaceMap = new HashMap<String,String>();
				}
			}
			if(null == endNameList)
				return;
			for(String endName:endNameList)
				this.checkEndReplaceMap.put(endName, "");
		}
		
		/**
		 * Creates params if needed and replaces any earlier list, so getEndStrs returns exactly
		 * this list.
		 */
		public void setEndStrs(List<String> endStrs) {
			synchronized(lock){
				if(null == this.params)
					this.params = new HashMap<String,Object>();
			}
			this.params.put(ISshJudge.SPEFIC_END_STRS, endStrs);
		}
		
		public void setProcessKill(boolean isProcessKill){
			this.isProcessKill = isProcessKill;
		}
		
		public boolean isProcessKill(){
			return this.isProcessKill;
		}
	}
}
