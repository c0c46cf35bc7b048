/*
 * Modal date picker dialog. The constructors copy the given date, build a DateChooserPanel set to
 * that instant (in the device's time zone when a device id is given) with OK and Cancel buttons,
 * then size and centre the window. Because the dialog is modal, showing it blocks until OK, Cancel
 * or the close box disposes it. The caller then reads getDate or getDate2, which check the
 * isOkClicked flag set by the button listeners. setDate swaps the initial date and rebuilds the
 * whole content pane.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DateChooserDialog extends JDialog
{
	/**
	 * The strut left of the OK button is this minus 10, so 242 pixels.
	 */
	private static final int BUTTON_LEFT_MARGIN = 252;
	
	private static final int BUTTON_GAP = 4;
	
	private static final long serialVersionUID = 1L;
	
	private static final String SET_NAME_PREFIX = "ISMV1R2_framework_uiComponent";
	
	/**
	 * Copy of the constructor's date; it is read only by getDeviceDate to seed initDate.
	 */
	private Date retDate;
	
	/**
	 * Set true only by OK and false by Cancel. Closing through the window leaves it unchanged, so
	 * a fresh dialog closed that way reports no confirmed choice.
	 */
	private boolean isOkClicked = false;
	
	private DateChooserPanel calendarChooserPanel;
	
	private Date initDate;
	
	private String deviceId = null;	
	
	private JButton okButton;

	private JButton cancelButton;
	
	/**
	 * Mode handed to DateChooserPanel, only when there is no device id. It is 4 unless the
	 * five-argument constructor sets it.
	 */
	private int model = 4;

	/**
	 * Construction.
	 * 
	 * @param owner JDialog
	 * @param title String
	 */
	public DateChooserDialog(JDialog owner, String title)
	{
		this(owner, title, null, null);
		// The title argument is overwritten, both here and in the delegated constructor, by the
		// DATECHOOSER_TITLE resource string.
		setTitle(ResourceManager.getString("DATECHOOSER_TITLE"));
	}
	
	/**
	 * Construction with device time zone calendar.
	 * 
	 * @param owner JDialog
	 * @param title String
	 * @param deviceId String
	 * @param date Date
	 */
	public DateChooserDialog(JDialog owner, String title, String deviceId,
	        Date date)
	{
		super(owner, title, true);
		this.deviceId = deviceId;
		this.setName(SET_NAME_PREFIX + "_DateChooserDialog");
		this.retDate = date == null ? null : new Date(date.getTime());
		// initDate becomes a second copy of the passed date, or null. It must be set before
		// initComponents, which reads it to seed the calendar.
		this.initDate = getDeviceDate();
		initComponents();
		setResizable(false);
		// pack runs first so the window has its final size when it is centred.
		pack();
		SwingUtil.putScreenCenter(this);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(ResourceManager.getString("DATECHOOSER_TITLE"));
	}
	
	/**
	 * Construction with device time zone calendar.
	 * @param owner JDialog
	 * @param title String
	 * @param deviceId String
	 * @param date Date
	 * @param model int
	 */
	public DateChooserDialog(JDialog owner, String title, String deviceId,
	        Date date, int model)
	{
		super(owner, title, true);
		this.deviceId = deviceId;
		// model is assigned before initComponents, which passes it to the panel.
		this.model = model;
		this.setName(SET_NAME_PREFIX + "_DateChooserDialog");
		this.retDate = date == null ? null : new Date(date.getTime());
		this.initDate = getDeviceDate();
		initComponents();
		setResizable(false);
		pack();
		SwingUtil.putScreenCenter(this);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(ResourceManager.getString("DATECHOOSER_TITLE"));
	}
	
	/**
	 * Get Device Date.
	 * 
	 * @return device date informations
	 */
	public Date getDeviceDate()
	{
		if (null == retDate)
		{
			return null;
		}
		
		return new Date(retDate.getTime());
	}
	
	/**
	 * Set the initial date.
	 * 
	 * @param date Date
	 */
	public void setDate(Date date)
	{
		if (null == date)
		{
			this.initDate = null;
		}
		else
		{
			// Cloned so later changes to the caller's Date do not move the initial date.
			this.initDate = (Date) date.clone();
		}
		
		// Rebuilds the panel and buttons with the new date. No pack follows here, so the size
		// stays as first packed.
		initComponents();
	}
	 
	/**
	 * Give the chosen date if confirmed, otherwise the initial date.
	 * 
	 * @return Date
	 */
	public Date getDate()
	{
		if (isOkClicked)
		{
			// Reads the panel's current calendar instant. Calendar.getTime creates a new Date on
			// each call.
			return calendarChooserPanel.getCalendar().getTime();
		}
		else if (null == initDate)
		{
			return null;
		}
		else
		{
			// Not confirmed (cancelled or closed): hands back a copy of the initial date.
			return (Date) initDate.clone();
		}
	}
	
	/**
	 * Give the chosen date if confirmed, otherwise null.
	 * 
	 * @return Date
	 */
	public Date getDate2()
	{
		// Unlike getDate, a cancelled or closed dialog yields null, so callers can tell "no
		// choice" from "initial date kept".
		if (isOkClicked)
		{
			return calendarChooserPanel.getCalendar().getTime();
		}
		else
		{
			return null;
		}
	}
	
	private void initComponents()
	{
		JPanel contentPanel = new JPanel();
		
		/* 布局初始化 */
		initBasicLayout(contentPanel);
		/* Button initialization and listener configuration */
		initBtnsAndListener();
		JPanel buttonPanel = new JPanel();
		buttonPanel.setName(SET_NAME_PREFIX + "_buttonPanel");
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		buttonPanel.add(Box.createGlue());
		// Row layout: glue, a 242 px strut, OK, a 4 px gap, Cancel, then a 12 px right margin.
		buttonPanel.add(Box.createHorizontalStrut(BUTTON_LEFT_MARGIN - 10));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(BUTTON_GAP));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(12));
		contentPanel.add(Box.createVerticalStrut(4));
		contentPanel.add(buttonPanel);
		contentPanel.add(Box.createVerticalStrut(8));
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
	}
	
	private void initBtnsAndListener()
	{
		/* ok的btn初始化 */
		String ok = ResourceManager.getString("DATECHOOSER_OK");
		okButton = new JButton(ok);
		okButton.setName(SET_NAME_PREFIX + "_okButton");
		okButton.setPreferredSize(new Dimension(80, UCD.BUTTON_HEIGHT));
		okButton.setMaximumSize(new Dimension(80, UCD.BUTTON_HEIGHT));
		okButton.setMinimumSize(new Dimension(80, UCD.BUTTON_HEIGHT));
		okButton.setMnemonic('O');
		UCD.formatMnemonicDisplay(okButton);
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				isOkClicked = true;
				// Disposing ends the modal show, so the caller's setVisible call returns and it
				// can read getDate.
				dispose();
			}
		});
		
		/* cancel的btn初始化 */
		cancelButton = new JButton(ResourceManager.getString("DATECHOOSER_CANCEL"));
		cancelButton.setName(SET_NAME_PREFIX + "_cancelButton");
		cancelButton.setPreferredSize(new Dimension(80, UCD.BUTTON_HEIGHT));
		cancelButton.setMaximumSize(new Dimension(80, UCD.BUTTON_HEIGHT));
		cancelButton.setMinimumSize(new Dimension(80, UCD.BUTTON_HEIGHT));
		cancelButton.setMnemonic('C');
		UCD.formatMnemonicDisplay(cancelButton);
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				isOkClicked = false;
				dispose();
			}
		});
	}
	
	private void initBasicLayout(JPanel contentPanel)
	{
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setName(SET_NAME_PREFIX + "_contentPanel");
		// Clearing first means a repeat call from setDate replaces the old panel instead of adding
		// a second one.
		getContentPane().removeAll();
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(contentPanel);
		
		Calendar calendar = Calendar.getInstance();
		// The time zone is set before setTime. The instant stays the same, but the calendar fields
		// are computed in the device zone: 23:30 UTC in a UTC+8 zone reads as 07:30 the next day.
		if (null != deviceId)
		{
			calendar.setTimeZone(CommonUtil.getLauncher(deviceId).getDeviceTimeZone());
		}
		if (null != initDate)
		{
			calendar.setTime(initDate);
		}
		// Only the no-device branch passes model. With a device id the panel gets the device time
		// zone instead.
		if (null != deviceId)
		{
			calendarChooserPanel = new DateChooserPanel(calendar, deviceId,
				CommonUtil.getLauncher(deviceId).getDeviceTimeZone());
		}else{
			calendarChooserPanel = new DateChooserPanel(calendar, null,
					null,model);
		}
		calendarChooserPanel.setName(SET_NAME_PREFIX + "_calendarChooserPanel");
		Box chooserBox = Box.createHorizontalBox();
		chooserBox.add(Box.createHorizontalStrut(8));
		chooserBox.add(calendarChooserPanel);
		chooserBox.add(Box.createHorizontalStrut(8));
		contentPanel.add(chooserBox);
	}
	
    /**
     * Get the DateChooserPanel object
     * @return DateChooserPanel
     */
	public DateChooserPanel getDataChooserPanel()
	{
		return this.calendarChooserPanel;
	}
	
	@Override
	public final void dispose()
	{		
		// The owner is read before super.dispose releases the dialog, then handed to
		// SwingUtil.postEvent.
		Window window = getOwner();
		super.dispose();
		SwingUtil.postEvent(window);
	}
}
