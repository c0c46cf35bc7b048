/*
 * Contract shared by the executor, monitor and utilities: run a command, report its state and
 * result, and pass a wanted value to dependent commands.
 */
package com.huawei.ism.ui.module.command;

import com.huawei.ism.ui.module.command.CommandExcutor.CommandState;

public interface Command {
	boolean execute();

	String getDescription();

	CommandState getCommandState();

	String getResult();

	Object getResultObj();

	void addCustomCommand(Command command);
	
	void setWanted(Object wanted);

	void payOutWanted();

	Object getWanted();
}
