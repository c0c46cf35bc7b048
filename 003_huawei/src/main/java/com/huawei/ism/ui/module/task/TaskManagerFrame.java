/*
 * Shows the background tasks as a six-column table in a document-modal dialog and offers actions
 * to remove selected, completed or failed tasks. TaskManager calls the fireTableRows methods with
 * tasks; each one converts the tasks into fresh rows, applies them to the table model and then
 * recomputes which remove actions are enabled. The remove actions read tasks back from the rows'
 * user objects and hand them to TaskManager.removeTask, which posts the row deletion back to this
 * dialog. Closing the dialog by either the window or the Close button clears TaskManager's
 * reference to it.
 */
package com.huawei.ism.ui.module.task;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.help.HelpManager;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.ui.templets.TableButtonLayout;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * 
 * TaskManagerFrame
 * 
 */
public class TaskManagerFrame extends IsmDialog
{
    // ~Static Variables and Initialization --------------------------------------------------------

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 7999362304622044014L;

    // ~ Inner Class ---------------------------------------------------------------------------------------------------

    private static final class MyWindowListner extends WindowAdapter
    {
        /**
         * 
         * @param e e
         * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
         */
        @Override
        public void windowClosing(WindowEvent e)
        {
            // Both closing and closed clear the manager's reference, so it is dropped whether the
            // user closes the window or code disposes it.
            TaskManager.getInstance().removeFrame();
        }

        /**
         * 
         * @param e e
         * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
         */
        @Override
        public void windowClosed(WindowEvent e)
        {
            TaskManager.getInstance().removeFrame();
        }

    }

    // ~ Instance Variables --------------------------------------------------------------------------------------------

    /**
     * 表头的字段名
     */
    private final String[] columnName =
    {
            ResourceManager.getString("TASK_TYPE"),
            ResourceManager.getString("TASK_SOURCE"),
            ResourceManager.getString("TASK_OBJECT"),
            ResourceManager.getString("TASK_STATUS"),
            ResourceManager.getString("TASK_PROGRESS"),
            ResourceManager.getString("TASK_RESULT")
    };
    
    /**
     * 表格按钮布局管理器
     */
    private TableButtonLayout tableButtonLayout;
    
    /**
     * 任务管理器动作Map
     */
    private Map<TaskManager.Operation, Action> actions = new HashMap<TaskManager.Operation, Action>(0);

    // ~ Constructor
    // -----------------------------------------------------------------------------------------------------

    /**
     * 
     * Constructor
     * 
     * @param taskList TaskList,保存所有的任务
     */
    public TaskManagerFrame(List<BackgroundTask> taskList)
    {
        // The dialog is owned by the application's main frame.
        super(Framework.getInstance().getMainFrame());

        this.setTitle(ResourceManager.getString("TASK_MANGER"));

        // Closing disposes the dialog rather than hiding it, so the manager must drop its
        // reference and build a new dialog the next time.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        /**设置模态*/
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_statusPanel_TaskMangerDialog");

        // initActions must run before initLayout, which fetches the three remove actions from the
        // map for its buttons. initLayout must in turn precede addEventHander, which needs the
        // table that initLayout creates.
        initActions();

        initLayout();

        addEventHander();
        /**设置ICON*/
        this.setIconImage(ResourceManager.getImage("taskmanger.gif").getImage());

        // 700 by 500 pixels leaves room for the 610 pixels of preferred column widths set in
        // initTable.
        this.setSize(700, 500);
        addWindowListener(new MyWindowListner());

        /**设置组件相关属性*/
        SwingUtil.setName(TaskManagerFrame.this);

        /**布局、表格以及事件处理器初始化完成以后,再插入行*/
        fireTableRowsInserted(taskList.toArray(new BackgroundTask[taskList.size()]));
    }

    // ~ Methods -------------------------------------------------------------------------------------------------------

    /**
     * 
     * Description:初始化框体布局信息
     */
    private void initLayout()
    {
        tableButtonLayout = new TableButtonLayout(columnName, true);
        // Only the three remove actions become table buttons; they start disabled, and the update
        // methods enable them.
        tableButtonLayout.addButtonWith(actions.get(TaskManager.Operation.RemoveSelected), actions.get(TaskManager.Operation.RemoveCompleted),
        actions.get(TaskManager.Operation.RemoveFailed));
        /**初始化表格列*/
        initTable();
        /**将布局添加到内容面板中*/
        getDialogContentPane().add(tableButtonLayout);

        // Close clears the manager's reference before disposing, matching the window listener
        // path.
        JButton closeBtn = UCD.createButton(ResourceManager.getString("COMMON.TXT.CLOSE"), 'L');
        /**添加监听事件*/
        closeBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                TaskManager.getInstance().removeFrame();
                TaskManagerFrame.this.dispose();
            }
        });

        /**设置帮助文件*/
        JButton helpBtn = UCD.createButton(ResourceManager.getString("COMMON.TXT.HELP"), 'H');
        // The Help button is bound to the task_manage help topic.
        HelpManager.getInstance().linkHelp(helpBtn, "task_manage");

        /**设置默认按钮*/
        getRootPane().setDefaultButton(closeBtn);
        /**添加控件到南面板*/
        getSouthBox().add(Box.createGlue());
        // The glue takes the spare space ahead of the buttons, and a 10-pixel strut separates
        // Close from Help.
        getSouthBox().add(closeBtn);
        getSouthBox().add(Box.createHorizontalStrut(10));
        getSouthBox().add(helpBtn);
    }

    /**
     * 初始化表格信息
     */
    private void initTable()
    {
        // Indexes 0 to 5 match the six headers in columnName: type, source, object, status,
        // progress and result.
        tableButtonLayout.getTableModel().setVisibleColumns(0, 1, 2, 3, 4, 5);
        /**获取列模型*/
        TableColumnModel columnModel = tableButtonLayout.getTable().getColumnModel();
        /**设置首选项宽度*/
        columnModel.getColumn(0).setPreferredWidth(70);
        columnModel.getColumn(1).setPreferredWidth(100);
        columnModel.getColumn(2).setPreferredWidth(100);
        columnModel.getColumn(3).setPreferredWidth(60);
        columnModel.getColumn(4).setPreferredWidth(130);
        columnModel.getColumn(5).setPreferredWidth(150);
    }

    /**
     * 
     * Description:初始化Action
     */
    private void initActions()
    {
        // Each action's label comes from the resource manager, and its anonymous class reads the
        // table through tableButtonLayout, which exists by the time a user can trigger it.
        String strRemoveSelected = ResourceManager.getString("TASK_REMOVE_SELECTED");
        Action actRemoveSelected = new AbstractAction(strRemoveSelected)
        {
            // ~Static Variables and Initialization --------------------------------------------------------

			/**
             * serialVersionUID
             */
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e)
            {
                // Only marked rows are considered, and a marked task that can't be removed
                // manually is skipped while the others are still removed.
                List<TableRow> tableRows = tableButtonLayout.getTable().getMarkedRows();
                BackgroundTask task = null;
                for (TableRow tableRow : tableRows)
                {
                    task = (BackgroundTask)tableRow.getUserObject();
                    if (task.canManualRemoved())
                    {
                        // The manager removes the task from its list and posts the row deletion
                        // back to this table.
                        TaskManager.getInstance().removeTask(task);
                    }
                }
            }

        };
        // The action starts disabled; updateRemoveSelectedAction turns it on once only removable
        // tasks are marked.
        actRemoveSelected.setEnabled(false);
        actions.put(TaskManager.Operation.RemoveSelected, actRemoveSelected);

        String strRemoveCompleted = ResourceManager.getString("TASK_REMOVE_COMPLETED");
        Action actRemoveCompleted = new AbstractAction(strRemoveCompleted)
        {

            
            // ~Static Variables and Initialization --------------------------------------------------------

			/**
             * serialVersionUID
             */
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e)
            {
                BackgroundTask task = null;
                // Tasks in either completed state, normal or warning, are removed; tasks in any
                // other state stay.
                List<TableRow> tableRows = tableButtonLayout.getTableModel().getAllRows();
                for (TableRow tableRow : tableRows)
                {

                    task = (BackgroundTask)tableRow.getUserObject();
                    if (task.getState() == BackgroundTask.State.COMPLETED_NORMAL
                            || task.getState() == BackgroundTask.State.COMPLETED_WARNING)
                    {

                        TaskManager.getInstance().removeTask(task);

                    }
                }

            }
        };

        actRemoveCompleted.setEnabled(false);
        actions.put(TaskManager.Operation.RemoveCompleted, actRemoveCompleted);

        String strRemoveFailed = ResourceManager.getString("TASK_REMOVE_FAILED");
        Action actRemoveFailed = new AbstractAction(strRemoveFailed)
        {
            
            // ~Static Variables and Initialization --------------------------------------------------------

			/**
             * serialVersionUID
             */
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e)
            {
                List<TableRow> tableRows = tableButtonLayout.getTableModel().getAllRows();
                BackgroundTask bTask = null;
                for (TableRow tableRow : tableRows)
                {
                    bTask = (BackgroundTask)tableRow.getUserObject();
                    // Only FAILED tasks are removed by this action.
                    if (bTask.getState() == BackgroundTask.State.FAILED)
                    {
                        TaskManager.getInstance().removeTask(bTask);
                    }
                }

            }
        };

        actRemoveFailed.setEnabled(false);
        actions.put(TaskManager.Operation.RemoveFailed, actRemoveFailed);
    }

    /**
     * addEventHander 事件处理:向表格中添加行选择监听器
     */
    private void addEventHander()
    {
        IsmTable table = tableButtonLayout.getTable();

        /**添加表格事件，行选择触发*/
        table.addListSelectionListener(new ListSelectionListener()
        {

            /**
             * 
             * 
             * valueChanged 当表格发生选项更改时，选择更改动作的执行状态
             * 
             * @param e    表格选择事件 @see     javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
             */
            public void valueChanged(ListSelectionEvent e)
            {
                // Any change of row selection re-evaluates Remove Selected, whose enabled state
                // depends on which rows are marked.
                updateRemoveSelectedAction();
            }
        });
    }

    /**
     * 
     * Description:向表格中添加任务
     * 
     * @param tasks tasks
     */
    protected void fireTableRowsInserted(BackgroundTask... tasks)
    {
        /**判空处理*/
        if (null == tasks)
        {
            return;
        }
        // Rows are built from the tasks and added in one call, and then all three remove actions
        // are re-evaluated against the new table contents.
        List<TableRow> rows = new ArrayList<TableRow>(0);
        /**遍历添加任务*/
        for (BackgroundTask task : tasks)
        {
            rows.add(convertToTableRow(task));
        }
        tableButtonLayout.getTableModel().addRow(rows.toArray(new TableRow[rows.size()]));
        updateRemoveCompletedAction();
        updateRemoveFailedAction();
        updateRemoveSelectedAction();
    }

    /**
     * Deletion passes newly built rows rather than the ones inserted earlier; the table model
     * decides which existing rows they correspond to.
     */
    protected void fireTableRowsDeleted(BackgroundTask... tasks)
    {
        if (null == tasks)
        {
            return;
        }
        List<TableRow> rows = new ArrayList<TableRow>(0);
        for (BackgroundTask task : tasks)
        {
            rows.add(convertToTableRow(task));
        }

        tableButtonLayout.getTableModel().removeRow(rows.toArray(new TableRow[rows.size()]));
        updateRemoveCompletedAction();
        updateRemoveFailedAction();
        updateRemoveSelectedAction();
    }

    /**
     * Updates likewise pass newly built rows that carry each task's current name, device, state,
     * progress and result.
     */
    protected void fireTableRowsUpdated(BackgroundTask... tasks)
    {
        if (null == tasks)
        {
            return;
        }
        List<TableRow> rows = new ArrayList<TableRow>(0);
        for (BackgroundTask task : tasks)
        {
            rows.add(convertToTableRow(task));
        }

        tableButtonLayout.getTableModel().updateRow(rows.toArray(new TableRow[rows.size()]));
        updateRemoveCompletedAction();
        updateRemoveFailedAction();
        updateRemoveSelectedAction();
    }

    /**
     * 
     * 
     * updateRemoveCompletedAction updateRemoveCompletedAction
     * 
     */
    private void updateRemoveCompletedAction()
    {

        // Enabled when at least one row holds a task in either completed state; the scan stops at
        // the first such row.
        boolean canClear = false;
        List<TableRow> tableRows = tableButtonLayout.getTableModel().getAllRows();
        BackgroundTask brTask = null;
        for (TableRow tableRow : tableRows)
        {

            brTask = (BackgroundTask)tableRow.getUserObject();
            if (brTask.getState() == BackgroundTask.State.COMPLETED_NORMAL
                    || brTask.getState() == BackgroundTask.State.COMPLETED_WARNING)
            {
                canClear = true;
                break;
            }
        }

        actions.get(TaskManager.Operation.RemoveCompleted).setEnabled(canClear);
    }
    /**
     * 
     * updateRemoveSelectedAction 更新清除选项是否可用
     * 
     */
    private void updateRemoveSelectedAction()
    {

        // Enabled only if at least one row is marked and every marked task allows manual removal;
        // for example, two marked rows where one task can't be removed manually disable the
        // action.
        boolean canClear = true;
        List<TableRow> tableRows = tableButtonLayout.getTable().getMarkedRows();
        if (tableRows.isEmpty())
        {
            canClear = false;
        }
        BackgroundTask task = null;
        for (TableRow tableRow : tableRows)
        {
            task = (BackgroundTask)tableRow.getUserObject();
            if (!task.canManualRemoved())
            {
                canClear = false;
                break;
            }
        }

        actions.get(TaskManager.Operation.RemoveSelected).setEnabled(canClear);

    }

    /**
     * 
     * updateRemoveFailedAction updateRemoveFailedAction
     */
    private void updateRemoveFailedAction()
    {
        // Enabled when any row holds a FAILED task; the scan stops at the first one.
        boolean canClear = false;
        List<TableRow> tableRows = tableButtonLayout.getTableModel().getAllRows();
        BackgroundTask task = null;
        for (TableRow tableRow : tableRows)
        {
            task = (BackgroundTask)tableRow.getUserObject();
            if (task.getState() == BackgroundTask.State.FAILED)
            {
                canClear = true;
                break;
            }
        }

        actions.get(TaskManager.Operation.RemoveFailed).setEnabled(canClear);
    }

    /**
     * 
     * Description: convertToTableRow 将BackgroundTask转换成TableRow
     * 
     * @param task       task
     * @return TableRow TableRow Description:
     */
    private TableRow convertToTableRow(BackgroundTask task)
    {
        // Each row has one cell per header and is built with the task and its SN; the remove
        // actions later cast getUserObject back to BackgroundTask.
        TableRow row = new DefaultTableRow<BackgroundTask, String>(columnName.length, task, task.getTaskSN());
        row.setValueAt(0, task.getName());
        /**根据设备ID获取Launcher对象*/
        Launcher launcher = LauncherManager.getInstance().getLauncher(task.getDviceId());
        // The source column shows "--" when the device has no launcher or the launcher's device
        // name is empty.
        String deviceName = "--";
        /**如果存在Launcher对象,修改deviceName*/
        if(null != launcher && !"".equals(launcher.getDeviceName())){
            deviceName = launcher.getDeviceName();
        }
        
        row.setValueAt(0, task.getName());
        row.setValueAt(1, deviceName);
        row.setValueAt(2, task.getTaskObject());
        // State goes in as the enum value, and the progress value is wrapped in a ProgressCell for
        // the progress column.
        row.setValueAt(3, task.getState());
        /**设置TableRow的value值,填入进度等信息*/
        row.setValueAt(4, new IsmTableCell.ProgressCell(task.getProgress()));
        row.setValueAt(5, task.getResult());

        return row;

    }

}
