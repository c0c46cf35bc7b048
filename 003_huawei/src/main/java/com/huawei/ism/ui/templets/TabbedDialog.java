package com.huawei.ism.ui.templets;

import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.ui.module.command.Command;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog of tab pages that each turn what was entered into commands. On confirm every page must
 * pass its pre-check; then the commands of all pages run, in page order, with a progress monitor.
 */
public class TabbedDialog extends IsmDialog
{
    private static final long serialVersionUID = 1L;

    private final JTabbedPane tabbedPane = new JTabbedPane();

    private final List<TabPagePane> pages = new ArrayList<TabPagePane>(0);

    public TabbedDialog(Window parent, String title)
    {
        super(parent, title, ECommonButton.Confirm, ECommonButton.Cancel);
        addContentPane(tabbedPane);
    }

    public void addTabPage(String title, TabPagePane page)
    {
        pages.add(page);
        tabbedPane.addTab(title, page);
    }

    @Override
    protected void doConfirmTask()
    {
        List<Command> commands = new ArrayList<Command>(0);
        for (TabPagePane page : pages)
        {
            if (!page.passPreCheck())
            {
                tabbedPane.setSelectedComponent(page);
                return;
            }
            if (null != page.getCommands())
            {
                commands.addAll(page.getCommands());
            }
        }
        Window owner = getOwner();
        dispose();
        if (!commands.isEmpty())
        {
            AsyncExcutor.execute(owner, commands.toArray(new Command[commands.size()]));
        }
    }

    /**
     * A page of the dialog.
     */
    public abstract static class TabPagePane extends JPanel
    {
        private static final long serialVersionUID = 1L;

        /**
         * @return the commands of what was entered on the page
         */
        public abstract List<Command> getCommands();

        /**
         * Checks what was entered before the commands are taken.
         *
         * @return false to keep the dialog open on this page
         */
        protected boolean passPreCheck()
        {
            return true;
        }
    }
}
