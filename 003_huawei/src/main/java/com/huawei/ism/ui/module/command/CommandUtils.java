/*
 * Static helpers that classify a list of commands by their current CommandState, plus a wrapper
 * turning commands into Callables. The checks only read states and return at the first mismatch.
 * An empty list passes all four checks, so each returns true for it.
 */
package com.huawei.ism.ui.module.command;

import com.huawei.ism.ui.module.command.CommandExcutor.CommandState;
import com.huawei.ism.util.Assert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CommandUtils {

	/**
	 * 判断命令列表中的所有命令是否都执行失败<br>
	 * 
	 * @param commands
	 * @return boolean {@link Boolean#TRUE}失败,{@link Boolean#FALSE}
	 *         未失败(未完成或者成功)
	 */
	public static boolean isFailedWith(List<Command> commands) {
		// True only if every state is FAILED; a single STOP or finished command makes it false.
		Assert.notNull(commands);
		CommandExcutor.CommandState state = null;
		for (Command command : commands) {
			state = command.getCommandState();
			if (CommandExcutor.CommandState.FAILED != state) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断命令列表中的所有命令是否执行成功
	 * 
	 * @param commands
	 * @return boolean {@link Boolean#TRUE}成功,{@link Boolean#FALSE}
	 *         未成功(未成功或者失败)
	 */
	public static boolean isSucceededWith(List<Command> commands) {
		// SYN_CMD_FINISHED and ASYNC_CMD_COMPLETED both count as success; STOP does not.
		Assert.notNull(commands);
		CommandExcutor.CommandState state = null;
		for (Command command : commands) {
			state = command.getCommandState();
			if (!(CommandState.SYN_CMD_FINISHED == state || CommandState.ASYNC_CMD_COMPLETED == state)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断命令列表中的所有命令是否都执行完毕<br>
	 * 
	 * @param commands
	 */
	public static boolean isFinishedWith(List<Command> commands) {
		// FAILED and STOP count as finished; only EXECUTING and WAIT_EXECUTE do not.
		Assert.notNull(commands);
		CommandExcutor.CommandState commandState = null;
		for (Command command : commands) {
			commandState = command.getCommandState();
			if (CommandState.EXECUTING == commandState || CommandState.WAIT_EXECUTE == commandState) {
				return false;
			}

		}
		return true;
	}

	/**
	 * 判断命令列表中是否没有执行失败的命令<br>
	 * 
	 * @param commands
	 *            to determinet
	 * @return boolean
	 */
	public static boolean partialSucceededWith(List<Command> commands) {
		// Only FAILED breaks it, so [SYN_CMD_FINISHED, STOP] gives true here while isSucceededWith
		// gives false.
		Assert.notNull(commands);
		CommandExcutor.CommandState stat = null;
		for (Command command : commands) {
			stat = command.getCommandState();
			if (CommandExcutor.CommandState.FAILED == stat) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 返回命令列表中的命令生成的异步任务列表
	 * 
	 * @param commands
	 * @return List<Callable<Boolean>> the list of callable shell command
	 */
	public static List<Callable<Boolean>> getAsyncTasksWith(List<Command> commands) {
		// Nothing runs here; each Callable calls execute() on its own command when invoked and
		// returns that boolean.
		Assert.notNull(commands);
		Callable<Boolean> task = null;
		List<Callable<Boolean>> tasks = new ArrayList<Callable<Boolean>>(0);
		for (final Command command : commands) {
			task = new Callable<Boolean>() {

				@Override
				public Boolean call() {
					return command.execute();
				}
			};
			tasks.add(task);
		}

		return tasks;
	}

	/**
	 * 返回失败的命令列表
	 * 
	 * @param commands
	 * @return List<Command>
	 */
	public static List<Command> getFailedCommands(List<Command> commands) {
		// Builds a new list in input order, empty when nothing failed; STOP commands are left out.
		Assert.notNull(commands);
		CommandExcutor.CommandState state = null;
		List<Command> failedCommands = new ArrayList<Command>(0);
		for (Command command : commands) {
			state = command.getCommandState();
			if (CommandExcutor.CommandState.FAILED == state) {
				failedCommands.add(command);
			}
		}
		return failedCommands;
	}
}
