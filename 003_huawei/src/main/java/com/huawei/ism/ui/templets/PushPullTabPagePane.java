/*
 * Tab page that turns the rows queued in a push-pull pane into one command per row, just before
 * the dialog's pre-check runs. Subclasses supply the two factory methods. Each created command is
 * given its row, a direction and the pane, so it can remove that row after its task succeeds.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.ui.module.command.Command;
import com.huawei.ism.ui.swing.choose.PushPullPane;
import com.huawei.ism.ui.swing.table.TableRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 该类为所有推拉命令行输入面板上的抽象类，面板简化创建命令集合类；
 */
public abstract class PushPullTabPagePane extends TabbedDialog.TabPagePane {
	private static final long serialVersionUID = 1492800322033471059L;
	private PushPullPane pushPullPane;
	private List<Command> commands;

    public PushPullTabPagePane()
    {
    }

	public PushPullTabPagePane(PushPullPane pushPullPane) {
		this.pushPullPane = pushPullPane;
	}

	//1、获取命令集合
	@Override
	public List<Command> getCommands() {
		return commands;
	}

	//2、初始化命令集合
	@Override
	protected boolean passPreCheck() {
		// Rebuilding on every pre-check makes getCommands reflect the pane's current rows; before
		// the first pre-check, getCommands returns null.
		initCommands();
		return super.passPreCheck();
	}
	
    private void initCommands()
    {
        // Without a pane, commands keeps its previous value, which is null if it was never built.
        if(this.pushPullPane == null)
        return;
        this.commands = new ArrayList<Command>(0);
        List<TableRow<?, ?>> srcToDesRows = this.pushPullPane.getSrcToDesTableRows();
        List<TableRow<?, ?>> desToSrcRows = this.pushPullPane.getDesToSrcTableRows();
        // All source-to-destination commands come first, then all destination-to-source ones, each
        // in its list's iteration order; for example, 2 and 1 rows give three commands in that
        // order.
        Iterator<TableRow<?, ?>> iterator = srcToDesRows.iterator();
        do
        {
            if(!iterator.hasNext())
            break;
            TableRow<?, ?> srcToDesRow = (TableRow<?, ?>)iterator.next();
            Command srcToDesCommand = getSrcToDesCommand(srcToDesRow);
            commands.add(srcToDesCommand);
        } while(true);
        TableRow<?, ?> srcToDesRow;
        for(Iterator<TableRow<?, ?>> desToSrcIterator = desToSrcRows.iterator(); desToSrcIterator.hasNext(); commands.add(getDesToSrcCommand(srcToDesRow)))
        srcToDesRow = (TableRow<?, ?>)desToSrcIterator.next();

    }

    private Command getSrcToDesCommand(TableRow<?, ?> srcToDesRow)
    {
        // The factory result must be non-null, since the setters are called on it directly; the
        // same holds in getDesToSrcCommand.
        PushPullCommand srcToDesCommand = createSrcToDesCommandByRow(srcToDesRow);
        srcToDesCommand.setTableRow(srcToDesRow);
        srcToDesCommand.setAnInt(0);
        srcToDesCommand.setPushPullPane(this.pushPullPane);
        return srcToDesCommand;
    }

    private Command getDesToSrcCommand(TableRow<?, ?> srcToDesRow)
    {
        PushPullCommand desToSrcCommand = createDesToSrcCommandByRow(srcToDesRow);
        desToSrcCommand.setTableRow(srcToDesRow);
        desToSrcCommand.setAnInt(1);
        desToSrcCommand.setPushPullPane(this.pushPullPane);
        return desToSrcCommand;
    }

	public void setPushPullPane(PushPullPane pushPullPane) {
		this.pushPullPane = pushPullPane;
	}

	public PushPullPane getPushPullPane() {
		return pushPullPane;
	}

	protected abstract PushPullCommand createSrcToDesCommandByRow(
			TableRow<?, ?> srcToDesRow);

	protected abstract PushPullCommand createDesToSrcCommandByRow(
			TableRow<?, ?> desToSrcRow);
}
