/*
 * Refreshes devices from a menu action by collecting launchers from the tree selection, asking the
 * user to confirm, and then refreshing them on a background thread. With no selection or the
 * devices root node selected, every registered launcher and its sub-launchers are gathered;
 * otherwise only the selected device's launcher, or the launcher that owns it, together with its
 * sub-launchers. LaunchUpdateTask is submitted to AsyncExcutor and returns a map of device name to
 * error message. RefreshTaskListener receives that map and shows either an error table or a
 * success message on the Swing event thread.
 */
package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.thread.DefaultTaskListener;
import com.huawei.ism.thread.TaskListener;
import com.huawei.ism.ui.swing.dialog.InformationDialog;
import com.huawei.ism.ui.swing.dialog.MultiErrorDialog;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * RefreshAllAction Class , On Menu click Refresh Menu Item
 * 
 */
public class RefreshAllAction extends BaseAction
{
    private static final long serialVersionUID = 6174530970431434320L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Framework framework = Framework.getInstance();
        // The current tree selection decides which launchers are refreshed; a null node means
        // nothing is selected.
        IsmTreeNode treeNode = framework.getSelectionNode();

        // If selected device is arrays level,then configure array information refresh
        // if selected device is other level,then refresh all arrays connected
        List<Launcher> launcherList = new ArrayList<Launcher>(0);

        LauncherManager instance = LauncherManager.getInstance();
        // No selection and the node named "DevicesTreeNode" are handled the same way: every
        // launcher is refreshed.
        if ((null == treeNode) || treeNode.getName().equals("DevicesTreeNode"))
        {
            List<Launcher> launchers = instance.getAllLauncher();
            // Null entries are skipped, and each launcher is added just before its sub-launchers,
            // so a parent is refreshed ahead of its children in list order.
            for (Launcher launcher : launchers)
            {
                if (null == launcher)
                {
                    continue;
                }
                launcherList.add(launcher);
                launcherList.addAll(launcher.getSubLaunchers());
            }
        }
        else
        {
            // A selected node without a device ID adds nothing, so the list stays empty and the
            // action ends without showing any dialog.
            if (null != treeNode.getDeviceID())
            {
                Launcher launcher = instance.getLauncher(treeNode.getDeviceID());

                if (null == launcher)
                {
                    // If the device ID has no launcher of its own, the launcher that owns that
                    // device is used instead.
                    launcher = instance.findDeviceOwner(treeNode.getDeviceID());
                }

                launcherList.add(launcher);

                if (null == launcher)
                {
                    // With no launcher found at this point, the action ends with a
                    // NullPointerException before any dialog is shown.
                    throw new NullPointerException();
                }

                launcherList.addAll(launcher.getSubLaunchers());
            }
        }

        // An empty list means there is nothing to refresh, so no confirmation is asked for.
        if (!launcherList.isEmpty())
        {
            // No selection means all devices are refreshed
            String deviceId = (null == treeNode) ? null : treeNode.getDeviceID();

            // For a selected device, the ID is replaced by its owning launcher's ID, so the
            // warning names the owner's device rather than the selected sub-device.
            if (null != deviceId)
            {
                Launcher launcher = LauncherManager.getInstance().findDeviceOwner(deviceId);
                if (null == launcher)
                {
                    throw new NullPointerException();
                }
                deviceId = launcher.getDeviceID();
            }

            // Only a dialog value of 0 counts as confirmation; any other value returns before a
            // task is submitted.
            if (0 != getWarningResult(deviceId))
            {
                return;
            }
            Frame mainFrame = Framework.getInstance().getMainFrame();
            // The listener takes the main frame as its parent dialog, and the same frame is used
            // for the result dialogs.
            RefreshTaskListener taskListener = new RefreshTaskListener(mainFrame);
            refreshAllDevice(launcherList, taskListener);
        }
    }

    /**
     * Builds the confirmation text: for a device ID, the device-specific message formatted with
     * that launcher's device name; for null, the generic refresh-all message. The text is shown in
     * an information dialog with an added cancel button, and the dialog's value is returned for
     * callers to compare against 0.
     */
    private int getWarningResult(String deviceId)
    {
        String refreshWarning = null;

        if (null != deviceId)
        {
            // The ID is looked up directly with getLauncher, so callers are expected to pass a
            // launcher's own ID; actionPerformed resolves it to the owner first.
            Launcher launcher = LauncherManager.getInstance().getLauncher(deviceId);

            refreshWarning = MessageFormat.format(ResourceManager.getString("REFRESH_ARRAY_WARING_DIALOG_MESSAGE"),
                    launcher.getDeviceName());
        }
        else
        {
            refreshWarning = ResourceManager.getString("REFRESH_ACTION_WARING_DIALOG_MESSAGE");
        }

        InformationDialog infoDialog = new InformationDialog(getMainFrame(), refreshWarning);

        infoDialog.addCancelButton();
        infoDialog.setVisible(true);

        return infoDialog.getValue();
    }

    /**
     * Protected so that the inner listener can reach it through RefreshAllAction.this.
     */
    protected Frame getMainFrame()
    {
        Framework fw = Framework.getInstance();
        return fw.getMainFrame();
    }

    public void launcherStarted(Launcher launcher)
    {
        // This class does not override isAvailable, so the inherited version returns true and both
        // callbacks enable the action without the device and license checks that update performs.
        setEnabled(isAvailable());
    }

    public void launcherStop(Launcher launcher)
    {
        setEnabled(isAvailable());
    }

    /**
     * refresh all logical device.
     * 
     * @param launchers arrays
     * @param listener listener
     */
    public void refreshAllDevice(Collection<Launcher> launchers, TaskListener listener)
    {
        // The refresh runs off the calling thread; the task is handed to AsyncExcutor together
        // with the listener that receives its result.
        Callable<Object> task = new LaunchUpdateTask(launchers);
        AsyncExcutor.submit(task, listener);
    }

    /**
     * The class to execute array intl information re-connect, do re-connect array in asynchronous thread.
     * 
     */
    private static final class LaunchUpdateTask implements Callable<Object>
    {
        /**
         * Kept as given; a null collection gives an empty result map.
         */
        private final Collection<Launcher> launchers;

        /**
         * Construct.
         * 
         * @param launchers list
         */
        private LaunchUpdateTask(Collection<Launcher> launchers)
        {
            this.launchers = launchers;
        }

        @Override
        public Object call()
        {
            // Keyed by device name, so if two failing launchers share a device name, only the
            // later message is kept.
            Map<String, String> errMsgs = new HashMap<String, String>(0);
            if (null == launchers)
            {
                return errMsgs;
            }
            // Launchers are refreshed one at a time in collection order. An IsmException is
            // recorded and the loop goes on; any other exception ends the task early.
            for (Launcher launcherInterface : launchers)
            {
                try
                {
                    // reconnect launchers.
                    launcherInterface.refresh();
                }
                catch (IsmException e)
                {
                    errMsgs.put(launcherInterface.getDeviceContext().getDeviceName(), e.getErrorMessage());
                }
            }
            return errMsgs;
        }
    }

    /**
     * The refresh task listener
     * 
     */
    class RefreshTaskListener extends DefaultTaskListener
    {
        public RefreshTaskListener(Frame mainFrame)
        {
            setParentDialog(mainFrame);
        }

        @Override
        public void taskCompleted(final Object result)
        {
            // Result handling is posted to the Swing event thread, because taskCompleted can be
            // called from the thread that ran the task.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // The progress dialog, if one exists, is closed before any result dialog
                    // opens.
                    if (null != getProgressDialog())
                    {
                        getProgressDialog().dispose();
                    }

                    // The result is the map built by LaunchUpdateTask.call. For example, three
                    // launchers with one failure give failsize 1 and an error table with one row,
                    // while an empty map shows the success message.
                    Map<String, String> errorMsgs = (Map<String, String>)result;
                    int failsize = errorMsgs.size();
                    if (failsize > 0)
                    {
                        showErrorDialog(errorMsgs, failsize);
                    }
                    else
                    {
                        InformationDialog dialog = new InformationDialog(RefreshAllAction.this.getMainFrame(),
                                ResourceManager.getString("REFRESH_ACTION_INFROMATION_DIALOG_MESSAGE"));
                        dialog.setVisible(true);
                    }
                }
            });
        }

        /**
         * show Error Dialog
         * 
         * @param errorMsg errorMsg
         * @param failsize failsize
         */
        public void showErrorDialog(Map<String, String> errorMsg, int failsize)
        {
            String errinfo = ResourceManager.getString("REFRESH_ACTION_ERROR_DIALOG_MESSAGE");
            String deviceName = ResourceManager.getString("REFRESH_ACTION_ERROR_DIALOG_TITLE_ARRAY");
            String description = ResourceManager.getString("REFRESH_ACTION_ERROR_DIALOG_TITLE_REASON");

            // Two columns, device name and then reason, which match the two values set on each row
            // below.
            String[] colString = {deviceName, description};

            MultiErrorDialog meDialog = new MultiErrorDialog(RefreshAllAction.this.getMainFrame(), errinfo, colString);

            List<TableRow> tableRows = new ArrayList<TableRow>(0);
            DefaultTableRow<String, String> tableRow = null;
            for (Map.Entry<String, String> entry : errorMsg.entrySet())
            {
                // Each row passes the device name as both of its identifying constructor
                // arguments; column 0 gets the name and column 1 the error message.
                tableRow = new DefaultTableRow<String, String>(colString.length, entry.getKey(), entry.getKey());
                tableRow.setValueAt(0, entry.getKey());
                tableRow.setValueAt(1, entry.getValue());
                tableRows.add(tableRow);
            }
            // All rows are built first and then set on the table model in a single call.
            meDialog.getTableModel().setTableData(tableRows.toArray(new TableRow[tableRows.size()]));
            meDialog.setVisible(true);
        }
    }

    /**
     * Rrefresh Single Device
     * 
     * @param launcherList : launcher List
     * @param deviceId : deviceId
     */
    public void refreshSingeDevice(List<Launcher> launcherList, String deviceId)
    {
        // Unlike actionPerformed, the given deviceId goes to the warning unchanged, without being
        // resolved to its owner, and the caller's list is refreshed as passed, without adding
        // sub-launchers.
        if (0 != getWarningResult(deviceId))
        {
            return;
        }
        Frame mainFrame = Framework.getInstance().getMainFrame();
        RefreshTaskListener taskListener = new RefreshTaskListener(mainFrame);
        refreshAllDevice(launcherList, taskListener);
    }
}
