/*
 * Runs a command's subclass-defined task and records its outcome as a state, a text result and an
 * optional result object. execute() marks the command EXECUTING and calls executeTask(). On
 * success it marks SYN_CMD_FINISHED and copies this command's "wanted" value to every command
 * registered through addCustomCommand. On an exception it stores an error message and FAILED,
 * unless the error id marks asynchronous completion. Identity comes only from a creation index
 * taken from a static counter.
 */
package com.huawei.ism.ui.module.command;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.module.command.CommandExcutor.CommandState;
import com.huawei.ism.util.CommonUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCommand implements Command {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCommand.class);
	private static int count;
	private CommandExcutor.CommandState commandState = CommandState.WAIT_EXECUTE;
	/**
	 * Placeholder result, shown until a failure message or setResult replaces it.
	 */
	private String result = "--";
	private Object resultObj = null;
	private Set<Command> orderCustomSet;
	private Object wanted = null;

	/**
	 * Set once in the constructor and used alone by equals and hashCode.
	 */
	private final int index;

	/**
	 * The counter is bumped before it is copied, so the first instance gets index 1 and the second
	 * gets index 2.
	 */
	public AbstractCommand() {
		countIncreatment();
		index = count;
	}

	private static void countIncreatment() {
		count++;
	}

	protected void setCommandState(CommandState commandState) {
		this.commandState = commandState;
	}

	public final CommandState getCommandState() {
		return commandState;
	}

	protected void afterExecuteTask() throws IsmException {

		commandState = CommandState.SYN_CMD_FINISHED;
	}

	protected void afterExecuteTaskSuccess() {
		commandState = CommandState.SYN_CMD_FINISHED;
		payOutWanted();
	}

	protected abstract void executeTask() throws IsmException;

	/**
	 * 命令执行结束后（无论成功或失败）调用的扩展点，默认不做任何事。
	 */

	protected void doSomeTask() {

	}

	/**
	 * Returns true for a normal success or for the asynchronous-submitted error, and false
	 * otherwise. doSomeTask runs on every path, and its exceptions are only logged, so they cannot
	 * change the returned value or the recorded state.
	 */
	public boolean execute() {
		boolean excuteResult = false;
		try {
			commandState = CommandState.EXECUTING;
			executeTask();
			afterExecuteTaskSuccess();
			excuteResult = true;
		} catch (IsmException e) {
			LOGGER.error("AbstractCommand execute error:", e);
			result = CommonUtil.change2ErrMsg(e);
			commandState = CommandState.FAILED;
			// 此错误码表示异步命令已提交完成
			if (e.getErrorId() == 50331670L) {
				result = "--";
				commandState = CommandState.ASYNC_CMD_COMPLETED;
			}

			// Any other error id leaves the state FAILED, so this yields false.
			excuteResult = commandState == CommandState.ASYNC_CMD_COMPLETED;
		} catch (Throwable e) {
			LOGGER.error("AbstractCommand execute error:", e);
			result = CommonUtil.change2ErrMsg(e);
			commandState = CommandState.FAILED;
			excuteResult = false;
		}

		try {
			doSomeTask();
		} catch (Throwable e) {
			LOGGER.error("AbstractCommand doSomeTask error:", e);
		}
		return excuteResult;
	}

	public final String getResult() {
		return result;
	}

	protected final void saveResultObj(Object resultObject) {
		resultObj = resultObject;
	}

	public final Object getResultObj() {
		return resultObj;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public final boolean equals(Object obj) {
		if (null != obj && obj instanceof AbstractCommand) {
			AbstractCommand command = (AbstractCommand) obj;
			return command.getIndex() == index;
		}

		return false;
	}

	@Override
	public final int hashCode() {
		return index;
	}

	@Override
	public void addCustomCommand(Command command) {
		if (orderCustomSet == null) {
			orderCustomSet = new HashSet<Command>();
		}
		orderCustomSet.add(command);
	}

	public final void setResult(String result) {
		this.result = result;
	}

	@Override
	public void setWanted(Object wanted) {
		this.wanted = wanted;
	}

	/**
	 * Does nothing when no custom command was added. Otherwise each one receives the value current
	 * at call time, via getWanted.
	 */
	public void payOutWanted() {
		if (orderCustomSet == null)
			return;
		Iterator<Command> it = orderCustomSet.iterator();
		Command c;
		while (it.hasNext()) {
			c = it.next();
			c.setWanted(getWanted());
		}
	}
	
	@Override
	public Object getWanted() {
		return wanted;
	}
}
