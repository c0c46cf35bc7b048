/*
 * Command base that, once its task succeeds, removes its table row from the push-pull pane; the
 * row, direction and pane are set by the tab page that creates it.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.ui.module.command.AbstractCommand;
import com.huawei.ism.ui.swing.choose.PushPullPane;
import com.huawei.ism.ui.swing.table.TableRow;

public abstract class PushPullCommand extends AbstractCommand {
	private TableRow<?, ?> tableRow;
	private int direction = -1;// 0为SrcToDes；1为DesToSrc;-1为非法值
	private PushPullPane pushPullPane;

	// 1、根据命令行移除推拉面板删除的节点；
	@Override
	protected void afterExecuteTaskSuccess() {
		super.afterExecuteTaskSuccess();
		// Skipped unless all three setters have run with usable values; leaving the default
		// direction of -1 alone disables the removal.
		if (pushPullPane != null && tableRow != null && direction != -1) {
			pushPullPane.clearTableRow(tableRow, direction);
		}
	}

	public void setTableRow(TableRow<?, ?> tableRow) {
		this.tableRow = tableRow;
	}

	public void setAnInt(int direction) {
		this.direction = direction;
	}

	public void setPushPullPane(PushPullPane pushPullPane) {
		this.pushPullPane = pushPullPane;
	}
}
