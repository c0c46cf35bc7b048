/*
 * Modal dialog that lists commands in a three-column table (description, state icon with text,
 * failure reason) and updates it as observer callbacks arrive. fireAddCommand turns each command
 * into a row whose user object is the command itself, then readies and repaints the table on the
 * event dispatch thread. fireStateChanged finds each command's row and rewrites only the state and
 * reason cells. Until fireExcuteFinished runs, the close button is disabled and window closing and
 * Esc are ignored, so the dialog cannot be dismissed mid-run.
 */
package com.huawei.ism.ui.module.command;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.module.command.CommandExcutor.CommandState;
import com.huawei.ism.ui.swing.table.IsmVirtualTable;
import com.huawei.ism.ui.swing.table.IsmVirtualTableCell;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.swing.table.VirtualIconCellValueBean;
import com.huawei.ism.ui.swing.table.VirtualTableModel;
import com.huawei.ism.ui.swing.table.VirtualTableRow;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 命令执行状态显示对话框。
 * 
 * Receives the state changes of CommandExcutor and shows them in a command table
 * on its layout pane.
 */
public class CommandExcutorMonitor extends IsmDialog implements CommandExcutorObserver {
	private static final long serialVersionUID = 1L;

	private static final class Layout extends JPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * Supplies one cell component per column, in the order of the column names: text, icon,
		 * text.
		 */
		private static final class MyVirtualModel extends VirtualTableModel {
			private static final long serialVersionUID = 0L;

			private MyVirtualModel(String[] columnNames, int... visibleColumnIds) {
				super(columnNames, visibleColumnIds);
			}

			@Override
			public IsmVirtualTableCell[] getCompoents() {
				IsmVirtualTableCell[] cells = new IsmVirtualTableCell[3];
				cells[0] = new IsmVirtualTableCell.VirtualTextCell(2);
				cells[1] = new IsmVirtualTableCell.VirtualIconCell();
				cells[2] = new IsmVirtualTableCell.VirtualTextCell(2);
				return cells;
			}
		}

		private IsmVirtualTable commandTable;
		private VirtualTableModel commandTableModel;
		/**
		 * Base preferred width for the operation and reason columns; the state column is fixed at
		 * 100.
		 */
		private int commonColWith = 190;

		public Layout() {
			doLayoutPane();
		}

		private void doLayoutPane() {
			commandTableModel = new MyVirtualModel(getCommandTableColNames());
			commandTable = new IsmVirtualTable(commandTableModel);
			commandTable.getColumnModel().getColumn(0).setPreferredWidth(commonColWith);
			commandTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			commandTable.getColumnModel().getColumn(2).setPreferredWidth(commonColWith);
			TableScrollPane commandScrollPane = TableScrollPane.createVirtualTablePane(commandTable, false);

			setLayout(new BorderLayout(10, 10));
			add(commandScrollPane, BorderLayout.CENTER);
			setBorder(UCD.createEmptyBorder());
		}

		/**
		 * Every row's user object must be a Command. If any of them is FAILED, the reason column
		 * is widened at the operation column's expense: column 0 becomes 140 and column 2 becomes
		 * 240. An empty list counts as all-success and keeps both at 190.
		 */
		public void updateData(java.util.List<TableRow> rows) {
			boolean isAllSuccuss = true;
			Command command = null;
			for (TableRow tableRow : rows) {
				command = (Command) tableRow.getUserObject();
				if (CommandState.FAILED.equals(command.getCommandState())) {
					isAllSuccuss = false;
				}
			}
			if (!isAllSuccuss) {
				commandTable.getColumnModel().getColumn(0).setPreferredWidth(commonColWith - 50);
				commandTable.getColumnModel().getColumn(2).setPreferredWidth(commonColWith + 50);
			} else {
				commandTable.getColumnModel().getColumn(0).setPreferredWidth(commonColWith);
				commandTable.getColumnModel().getColumn(2).setPreferredWidth(commonColWith);
			}

			commandTableModel.reset(rows, commandTable);
		}

		private static String[] getCommandTableColNames() {
			return new String[] {ResourceManager.getString("OPERATION"), ResourceManager.getString("STATE"),
					ResourceManager.getString("FALLS_REASON")};
		};
	}

	private JButton completeButton;
	private Layout layout;

	public CommandExcutorMonitor(Window window) {
		super(window);

		setTitle(ResourceManager.getString("HOSTPORT_CONFIG_RESULT"));
		completeButton = UCD.createButton(ResourceManager.getString("COMMON.TXT.CLOSE"), 'L');
		// Enabled only in fireExcuteFinished, together with normal closing.
		completeButton.setEnabled(false);
		layout = new Layout();
		getDialogContentPane().add(layout);
		getSouthBox().add(completeButton);
		getRootPane().setDefaultButton(completeButton);
		setModal(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		addEventHandler();
		SwingUtil.setName(CommandExcutorMonitor.this);

		// pack() runs afterwards and resizes the window to its components' preferred sizes, so the
		// final size follows the layout.
		setSize(550, 375);
		SwingUtil.cancelEscKeyToClose(this);
		getDialogContentPane().setFocusable(true);
		pack();
	}

	/**
	 * <p>
	 * 点击关闭按钮时隐藏并释放对话框.<br>
	 */
	private void addEventHandler() {
		completeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
	}

	@Override
	public void fireAddCommand(Command... commands) {
		// The rows and the model data are built on the calling thread. Only display preparation
		// and repainting are handed to the event dispatch thread.
		final java.util.List<VirtualTableRow<?, ?>> tableRows = cmdToTableRows(commands);

		layout.commandTableModel.setTableData(tableRows.toArray(new TableRow[tableRows.size()]));

		SwingUtil.runInEventDispatchThread(new Runnable() {

			@Override
			public void run() {
				layout.commandTableModel.readyForDisplay(0, layout.commandTable);
				layout.commandTable.repaint();
			}
		});
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void fireStateChanged(Command... commands) {
		// Each command is expected to already have a row from an earlier fireAddCommand, looked up
		// by the command object. Column 0 keeps its original description.
		for (Command command : commands) {
			@SuppressWarnings("unchecked")
			VirtualTableRow<Command, Command> tableRow = (VirtualTableRow) layout.commandTableModel
					.getTableRowBy(command);

			tableRow.setValueAt(1, getIconCellValueBy(command));
			tableRow.setValueAt(2, command.getResult());
		}

		SwingUtil.runInEventDispatchThread(new Runnable() {

			@Override
			public void run() {
				layout.commandTable.repaint();
			}
		});
	}

	@Override
	public void fireExcuteFinished() {
		// Switches the dialog to normal closing: the window close disposes it, Esc closes it, and
		// the enabled button takes focus so Enter (the default button) also closes it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		SwingUtil.setCloseWhenEscKeyPressed(this);
		completeButton.setEnabled(true);
		completeButton.requestFocus();
		getDialogContentPane().setFocusable(false);
	}

	private java.util.List<VirtualTableRow<?, ?>> cmdToTableRows(Command... commands) {
		java.util.List<VirtualTableRow<?, ?>> tableRows = new ArrayList<VirtualTableRow<?, ?>>(0);
		VirtualTableRow<?, ?> tableRow = null;
		for (Command command : commands) {
			tableRow = convertCmdToTableRow(command);
			tableRows.add(tableRow);
		}

		return tableRows;
	}

	@SuppressWarnings("rawtypes")
	private VirtualTableRow<Command, Command> convertCmdToTableRow(Command command) {
		@SuppressWarnings("unchecked")
		VirtualTableRow<Command, Command> tableRow = new VirtualTableRow<Command, Command>(
				Layout.getCommandTableColNames().length, command, command);
		// A null description is shown as "--", the same placeholder the commands use for an empty
		// result.
		String desc = command.getDescription();
		if (desc == null) {
			tableRow.setValueAt(0, "--");
		} else {
			tableRow.setValueAt(0, desc);
		}
		tableRow.setValueAt(1, getIconCellValueBy(command));
		tableRow.setValueAt(2, command.getResult());
		return tableRow;
	}

	private VirtualIconCellValueBean getIconCellValueBy(Command command) {
		CommandState state = command.getCommandState();
		Icon icon = state.getIcon();
		// A running command shows only its state text with no icon; every other state uses the
		// icon its enum value provides.
		if (state == CommandState.EXECUTING) {
			icon = null;
		}
		return new VirtualIconCellValueBean(icon, state.toString());
	}
}
