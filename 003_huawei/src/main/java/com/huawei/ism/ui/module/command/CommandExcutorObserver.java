package com.huawei.ism.ui.module.command;

/**
 * CommandExcutor 执行命令时通知的监视者.
 *
 */
public interface CommandExcutorObserver {
	/**
	 * 通知监视者添加将要执行的命令
	 * 
	 * @param commands
	 *            to waiting
	 */
	void fireAddCommand(Command... commands);

	/**
	 * 更新提交的命令执行到的状态
	 * 
	 * @param commands
	 *            to updated
	 */
	void fireStateChanged(Command... commands);

	/**
	 * 命令执行完毕，通知监视者更新其状态
	 */
	void fireExcuteFinished();
}
