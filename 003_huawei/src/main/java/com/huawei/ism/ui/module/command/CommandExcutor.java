/*
 * Runs commands one after another on the calling thread, each only after the previous execute()
 * returns, and reports to registered observers. Observers get fireAddCommand for each batch,
 * fireStateChanged around every command and fireExcuteFinished at the end. The mode-based
 * execute() either stops or continues after a failure. The CommandPair variant runs the do
 * commands with abort on failure, then runs in reverse order the undo commands of those that
 * neither failed nor stopped. CommandState carries the icon and localized label the monitor shows.
 */
package com.huawei.ism.ui.module.command;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * 命令的执行类，按顺序执行命令，并把命令状态通知给监视者。
 */
public class CommandExcutor {
	/**
	 * FAILED_ROLLBACK is rejected by the mode-based execute(); rollback is done only by the
	 * CommandPair variant.
	 */
	public static enum EExecuteMode {
		FAILED_CONTINUE,
		FAILED_ABORT,
		FAILED_ROLLBACK
	}

	public static enum CommandState {
		WAIT_EXECUTE(""),
		EXECUTING("command_loading.gif"),
		SYN_CMD_FINISHED("command_success.png"),
		FAILED("command_failed.png"),
		ASYNC_CMD_COMPLETED("command_success.png"),
		STOP("command_failed.png");

		private Icon icon;

		private CommandState(String iconFile) {
			initIcon(iconFile);
		}

		/**
		 * Label text comes from the resource key for the constant, e.g.
		 * AbstractCommand.CommandState.FAILED.
		 */
		@Override
		public String toString() {
			return ResourceManager.getString("AbstractCommand.CommandState." + name());
		}

		public Icon getIcon() {
			return icon;
		}

		/**
		 * Runs once per constant when the enum is initialised; the empty file name of WAIT_EXECUTE
		 * leaves its icon null.
		 */
		private void initIcon(String iconFile) {
			if (null != iconFile && !iconFile.isEmpty()) {
				icon = ResourceManager.getImage(iconFile);
			} else {
				icon = null;
			}
		}
	}

	public static class CommandPair {
		private Command excuteCommand;
		private Command undoCommandPair;

		/**
		 * <p>
		 * 由执行命令和其回滚命令组成的命令对
		 */
		public CommandPair(Command doCommand, Command undoCommand) {
			// Both halves are required because the pair execute() looks up an undo command for
			// every do command.
			if (null == doCommand || null == undoCommand) {
				throw new IllegalArgumentException(
						"CommandExecutor.CommandPair construct error: doCommand or undoCommand is null.");
			}
			this.excuteCommand = doCommand;
			this.undoCommandPair = undoCommand;
		}

		public Command getExecuteCommand() {
			return excuteCommand;
		}

		public Command getUndoCommand() {
			return undoCommandPair;
		}
	}

	/**
	 * 监视者实例对象列表
	 */
	private List<CommandExcutorObserver> observers = new ArrayList<CommandExcutorObserver>(0);

	/**
	 * @param observer
	 *            the observer to add
	 */
	public void addObserver(CommandExcutorObserver observer) {
		if (null == observer) {
			throw new IllegalArgumentException("CommandExcutorObserver cannot be null");
		}
		observers.add(observer);
	}

	/**
	 * exe<br>
	 * 注意：本方法无返回值，执行情况通过监视者获取<br>
	 * 
	 * <p>
	 * @param cmdPairs to execute
	 */
	public void execute(CommandPair... cmdPairs) {
		// With zero pairs doCommands stays empty, and the first executeCommand call throws
		// IllegalArgumentException.
		List<Command> toBeUndoCommands = new ArrayList<Command>(0);
		List<Command> doCommands = new ArrayList<Command>(0);
		List<Command> undoCommands = new ArrayList<Command>(0);

		for (CommandPair pair : cmdPairs) {
			doCommands.add(pair.getExecuteCommand());
			undoCommands.add(pair.getUndoCommand());
		}

		// 1st
		executeCommand(EExecuteMode.FAILED_ABORT, doCommands.toArray(new Command[doCommands.size()]));

		// 2nd
		int index;
		CommandState commandState = null;

		// 收集未失败且未中止的命令所对应的undo命令
		for (Command doCommand : doCommands) {
			// After an abort, commands never reached are STOP, so only commands that ran without
			// failing, including ASYNC_CMD_COMPLETED ones, get their undo; indexOf finds the pair
			// position through equals.
			commandState = doCommand.getCommandState();
			if (commandState != CommandState.FAILED && commandState != CommandState.STOP) {
				index = doCommands.indexOf(doCommand);
				toBeUndoCommands.add(undoCommands.get(index));
			}
		}

		// 3rd: 有命令失败或中止时，逆序回滚已执行的命令
		if (toBeUndoCommands.size() != doCommands.size()) {
			// Example: pairs A, B, C where B fails leave C as STOP, so only undoA is collected and
			// 1 differs from 3. Undo commands then run newest first with FAILED_CONTINUE, so each
			// one is tried even if an earlier undo fails.
			Collections.reverse(toBeUndoCommands);
			executeCommand(EExecuteMode.FAILED_CONTINUE,
					toBeUndoCommands.toArray(new Command[toBeUndoCommands.size()]));
		}

		// 4th
		notifyExcutedFinished();
	}

	/**
	 * <p>
	 * 执行命令方法，需要注意执行的方式是串行的，即只有当命令池前面的命令 执行完成(执行成功或者执行失败)，才会执行后面的命令<br>
	 * 当出现命令健行失败,命令执行模式会受影响:<br>
	 * {@link EExecuteMode#FAILED_ABORT},则终止后续命令执行.<br>
	 * {@link EExecuteMode#FAILED_CONTINUE},则继续后续命令执行<br>
	 * {@link EExecuteMode#FAILED_ROLLBACK},本方法不支持此模式<br>
	 * 
	 * @param executeMode
	 * @param commands
	 * @see {@link EExecuteMode}
	 */
	public void execute(EExecuteMode executeMode, Command... commands) {
		if (null == executeMode || EExecuteMode.FAILED_ROLLBACK == executeMode) {
			throw new IllegalArgumentException("The method doesnot supported!");
		}
		executeCommand(executeMode, commands);
		notifyExcutedFinished();
	}

	private void executeCommand(EExecuteMode executeMode, Command... commands) {
		if (null == commands || 0 == commands.length) {
			throw new IllegalArgumentException("Command array is not empty!");
		}
		fireAddCommand(commands);
		boolean succeeded = false;
		for (Command command : commands) {
			// Set before execute() so observers can show the command as running; a command that is
			// not an AbstractCommand keeps its own state.
			chgCmdState(command, CommandState.EXECUTING);
			notifyObserverUpdated(commands);
			succeeded = command.execute();

			// 失败后，实施后续的操作
			if (!succeeded && EExecuteMode.FAILED_ABORT == executeMode) {
				// 终止其等待执行的命令
				abortWaitingCommands(commands);
				// One update carries the failed and newly stopped states before the loop ends.
				notifyObserverUpdated(commands);
				break;
			}
			notifyObserverUpdated(commands);
		}
	}

	protected void chgCmdState(Command command, CommandState commandState) {
		if (command instanceof AbstractCommand) {
			AbstractCommand cmd = (AbstractCommand) command;
			cmd.setCommandState(commandState);
		}
	}

	/**
	 * 批量中止等待执行的命令
	 * 
	 * @param commands
	 *            the command list to abort
	 */
	protected void abortWaitingCommands(Command... commands) {
		AbstractCommand cmd = null;
		for (Command command : commands) {
			cmd = (AbstractCommand) command;
			if (cmd.getCommandState() == CommandState.WAIT_EXECUTE) {
				cmd.setCommandState(CommandState.STOP);
			}
		}
	}

	private void fireAddCommand(Command... commands) {
		for (CommandExcutorObserver observer : observers) {
			observer.fireAddCommand(commands);
		}
	}

	private void notifyObserverUpdated(Command... commands) {
		for (CommandExcutorObserver observer : observers) {
			observer.fireStateChanged(commands);
		}
	}

	private void notifyExcutedFinished() {
		for (CommandExcutorObserver observer : observers) {
			observer.fireExcuteFinished();
		}
	}
}
