/*
 * Builds the bottom status bar of the main frame: a time label on the left and a task area on the
 * right, holding a label and one task button. The panel registers itself with the shared
 * TaskManager, and each taskChanged callback swaps the button icon to match the fault, warning and
 * running flags of the record it receives. When the mouse enters the button, TaskIsmBtnMousListner
 * calls getTaskStatus to rebuild the HTML tooltip from the current task list. A click opens the
 * TaskManager dialog. ToolTipButton places that tooltip above the button.
 */
package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.module.task.BackgroundTask;
import com.huawei.ism.ui.module.task.BackgroundTaskListener;
import com.huawei.ism.ui.module.task.BgroudTaskRecord;
import com.huawei.ism.ui.module.task.TaskFilter;
import com.huawei.ism.ui.module.task.TaskManager;
import com.huawei.ism.ui.swing.IsmGradientPanel;
import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils.LAFStyle;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class StatusPanel extends IsmGradientPanel implements
		BackgroundTaskListener
{
	 /**
	  * taskPanel, timePanel and timeLabel are static, so every StatusPanel instance adds its
	  * components to, and updates, the same three objects; the static block below makes both
	  * panels transparent so the gradient background shows through.
	  */
	 private static JPanel taskPanel = new JPanel();
    private static JPanel timePanel = new JPanel();
    private static final long serialVersionUID = 3991131362150380840L;
    private static final int PATH_BAR_HEIGHT = 20;
    /**
     * The preferred width of 0 asks for no horizontal room of its own; the 26-pixel height is what
     * sizes the bar.
     */
    private static final Dimension STATUS_PANEL_SIZE = new Dimension(0, 26);
    private static JLabel timeLabel = new JLabel("");
    private JButton taskIsmButton;
    private JToolBar taskToolBar = new JToolBar();
    /**
     * Icon resource names for the task button: taskChanged and getWarnTaskPath pick one of these
     * five, and the nc icon is also the starting icon set in the constructor.
     */
    private String fcTaskImagepath = "statuspanel_fcTask.gif";
    private String frTaskImagepath = "statuspanel_frTask.gif";
    private String ncTaskImagepath = "statuspanel_ncTask.gif";
    private String nrTaskImagepath = "statuspanel_nrTask.gif";
    private String warnTaskImagepath = "statuspanel_warningTask.gif";

    private String pathMessage = "";

    static
    {
        taskPanel.setOpaque(false);
        timePanel.setOpaque(false);
    }

    public JButton getTaskIsmButton()
    {
        return taskIsmButton;
    }

    public StatusPanel()
    {
        JLabel userAreaSeperator = new JLabel(
                UIManager.getIcon("IsmStatusPane.separator"));
        setLayout(new BorderLayout());
        add(timePanel, BorderLayout.WEST);
        add(UCD.buildHBoxLeft(4, userAreaSeperator, taskPanel),
                BorderLayout.EAST);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Registration makes TaskManager call taskChanged on this panel whenever task states
        // change.
        TaskManager.getInstance().addBackgroundTaskListener(this);
        String timeString = dateFormat.format(new Date(System
                .currentTimeMillis()));
        // The time shown is the moment of construction; the label changes later only through calls
        // to setTime.
        setTime(timeString);
        setPreferredSize(STATUS_PANEL_SIZE);
        taskPanel.setLayout(new BoxLayout(taskPanel, BoxLayout.X_AXIS));
        JLabel labTaskBar = new JLabel(ResourceManager.getString("STATUS_PANEL_TASK_LAB"));
        ImageIcon taskIcon = ResourceManager.getImage(this.ncTaskImagepath);
        // Only the icon is set here; the tooltip text is filled in each time the mouse enters, by
        // the listener added two lines below.
        this.taskIsmButton = new ToolTipButton(taskIcon);
        taskIsmButton.addActionListener(new TaskIsmBtnActListner());
        taskIsmButton.addMouseListener(new TaskIsmBtnMousListner(this));
        taskToolBar.setLayout(new BoxLayout(taskToolBar,BoxLayout.X_AXIS));
        taskToolBar.add(taskIsmButton);
        taskToolBar.setFloatable(false);
        taskToolBar.setOpaque(false);
        taskToolBar.setBorder(BorderFactory.createEmptyBorder());
        taskPanel.add(labTaskBar);
        taskPanel.add(taskToolBar);
        // The 8-pixel and 2-pixel rigid areas pad the ends of each panel while fixing the row
        // height at PATH_BAR_HEIGHT.
        taskPanel.add(Box.createRigidArea(new Dimension(8, PATH_BAR_HEIGHT)));

        timePanel.setLayout(new FlowLayout());
        ImageIcon timeIcon = ResourceManager.getImage("statusbar_time.png");
        timePanel.add(new JLabel(timeIcon));
        timePanel.add(timeLabel);
        timePanel.add(Box.createRigidArea(new Dimension(2, PATH_BAR_HEIGHT)));
        
        // Only the armor style gets white text, and only for the time label and the task label,
        // not the button.
        if (IsmPlafUtils.getLAFStyle() == LAFStyle.armor)
        {
        	timeLabel.setForeground(Color.WHITE);
        	labTaskBar.setForeground(Color.WHITE);
        }
    }

    @Override
    public Image getBackgroudImage()
    {
    	// The blue style draws no background image; other styles use the look-and-feel icon, but
    	// only when it is an ImageIcon, otherwise null.
    	if (IsmPlafUtils.getLAFStyle() == LAFStyle.blue)
        {
            return null;
        }
        final Icon bgIcon = UIManager.getIcon("IsmStatusPane.BackgroudImage");
        if (bgIcon instanceof ImageIcon)
        {
            return ((ImageIcon) bgIcon).getImage();
        }
        return null;
    }

    public void setTime(String timestr)
    {
        // The localized label and two spaces come before the given string, and validate re-lays
        // out the panel because the label width can change.
        timeLabel.setText(ResourceManager.getString("STATUS_PANEL_TIME") + "  "
                + timestr);
        validate();
    }

    /**
     * <p>Return the number of the status of all tasks in different types</p>
     * <p>This method is a callback method usually used by the MouseListener</p>
     *
     * @see TaskIsmBtnMousListner
     * @return status of tasks in html format
     */
    String getTaskStatus()
    {
        StringBuffer tasksToolTip = new StringBuffer();
        TaskFilter filter = TaskFilter.createAllDeviceFilter();
        int successTask = 0, failedTask = 0, runningTask = 0;
        List<BackgroundTask> tasks = TaskManager.getInstance().getTask(filter);
        // Tasks completed normally or with a warning count as success, FAILED counts as failed,
        // and RUNNING_NORMAL or RUNNING_WARNING count as running; any other state is counted
        // nowhere. For example, states COMPLETED_WARNING, FAILED, RUNNING_NORMAL and
        // COMPLETED_NORMAL give 2, 1, 1.
        for(BackgroundTask task : tasks)
        {
        	if(BackgroundTask.State.COMPLETED_NORMAL != task.getState() 
        			&& task.getState() != BackgroundTask.State.COMPLETED_WARNING)
			{
				if(task.getState() == BackgroundTask.State.FAILED) //failed status
				{
					failedTask++;
				}
				else if(task.getState() == BackgroundTask.State.RUNNING_NORMAL  
						|| task.getState() == BackgroundTask.State.RUNNING_WARNING) //running
				{
					runningTask++;
				}
			}
        	else
        	    //completed, normally or with warning
			{
				successTask++;
			}
        }
        
        // The <br> tags make the tooltip three lines, each a localized label followed directly by
        // its count.
        tasksToolTip.append("<html>");
        tasksToolTip.append(ResourceManager.getString("TASK_MANAGE_SUCCESS"));
        tasksToolTip.append(successTask);
        tasksToolTip.append("<br>");
        tasksToolTip.append(ResourceManager.getString("TASK_MANAGE_FAILED"));
        tasksToolTip.append(failedTask);
        tasksToolTip.append("<br>");
        tasksToolTip.append(ResourceManager.getString("TASK_MANAGE_RUNNING"));
        tasksToolTip.append(runningTask);
        tasksToolTip.append("<html>");
        return tasksToolTip.toString();
    }
    
    /**
     * Static nested, so it keeps no reference to the panel; a click only opens the TaskManager
     * dialog.
     */
    private static final class TaskIsmBtnActListner implements ActionListener
    {

        @Override
        public void actionPerformed(final ActionEvent e)
        {
        	TaskManager.getInstance().showDialog();
        }
    }

    @Override
    public void taskChanged(BgroudTaskRecord taskRecord)
    {
        boolean haveFaultTask = taskRecord.haveFaultTask();
        boolean haveRunningTask = taskRecord.haveRunningTask();
        boolean haveWarningTask = taskRecord.haveWarningTask();
        // Pick the task button icon from the current task states
        String path = null;
        // Fault outranks everything else: fault with running gives the fr icon and fault alone
        // gives fc; without a fault, getWarnTaskPath decides.
        if (haveFaultTask)
        {
            if (haveRunningTask)
            {
                path = this.frTaskImagepath;
            }
            else
            {
                path = this.fcTaskImagepath;
            }

        }
        else
        {
           path = getWarnTaskPath(haveRunningTask, haveWarningTask);
        }

        ImageIcon taskIcon = ResourceManager.getImage(path);
        this.taskIsmButton.setIcon(taskIcon);
        // Pressed and rollover icons get the same image, so the button keeps showing the task
        // state while hovered or pressed.
        this.taskIsmButton.setPressedIcon(taskIcon);
        this.taskIsmButton.setRolloverIcon(taskIcon);

    }

    /**
     * Warning outranks running, so warning=true with running=true still gives the warning icon; no
     * warning and no running falls back to nc.
     */
    private String getWarnTaskPath(boolean haveRunningTask,
            boolean haveWarningTask)
    {
        String path = null;
        if (haveWarningTask)
        {
            path = warnTaskImagepath;
        }
        else if (haveRunningTask)
        {
            path = nrTaskImagepath;
        }
        else
        {
            path = ncTaskImagepath;
        }
        return path;
    }

	/**
	 * @return the pathMessage
	 */
	public String getPathMessage() {
		return pathMessage;
	}

    
    /**
     * Button whose tooltip appears above it at a fixed offset rather than at the default place
     * below the pointer.
     */
    private static class ToolTipButton extends ToolBarButton
    {
        private static final long serialVersionUID = 1L;
        /**
         * Caches the tooltip location; mouseEntered clears it so the next tooltip uses the x of
         * the pointer at that entry.
         */
        private Point point = null;
        
        public ToolTipButton(Icon icon)
        {
            super(icon);
            addMouseListener(new MouseAdapter(){
                /* (non-Javadoc)
                 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
                 */
                @Override
                public void mouseEntered(MouseEvent e)
                {
                    point = null;
                    
                }
                
            });
        }
        
        /* (non-Javadoc)
         * @see javax.swing.JComponent#getToolTipLocation(java.awt.event.MouseEvent)
         */
        @Override
        public Point getToolTipLocation(MouseEvent event)
        {
            if (null == point)
            {
                int eventX = event.getX();
                JButton taskBar = ToolTipButton.this;
                // Uses the button's y within its parent. For example, y 3 and height 22 give 3 -
                // 22 - 45 = -64, which places the tooltip 64 pixels above the top of the button.
                int eventY = taskBar.getY() - taskBar.getHeight() - 45;
                point = new Point(eventX, eventY);
            }
            return point;
        }
        
    }


}
