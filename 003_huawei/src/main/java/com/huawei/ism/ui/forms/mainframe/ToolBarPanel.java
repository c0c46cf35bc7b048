/*
 * Builds the main frame toolbar. Each enabled module adds one icon-only button bound to a shared
 * action, and a refresh button is always added. When the alarm module is enabled, a buzzer toggle
 * and an event statistics pane are pushed to the right end. The buzzer listener flips the global
 * buzz setting, then updates the button icon and tooltip and reports the new state in a dialog.
 */
package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.module.event.EventBuzzHandle;
import com.huawei.ism.ui.module.event.EventStatPane;
import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils.LAFStyle;
import com.huawei.ism.ui.widgets.action.ActionManager;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ToolBarPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Always created, and getEventStatPane returns it, but it is placed on the toolbar only when
	 * the alarm module check passes.
	 */
	private EventStatPane eventStatPane = new EventStatPane();

	private JToolBar toolBar = new JToolBar();

	/**
	 * Default constructor, initialize main frame's toolbar, and set the
	 * different tool button's action.
	 */
	public ToolBarPanel() {
		super();
		LayoutManager layout = new BorderLayout();
		setLayout(layout);

		toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
		// A flat list of pairs, an action id followed by its icon name; the loop below reads two
		// entries per button, so entries must be added in pairs.
		List<String> actionResourceList = new ArrayList<String>(0);
		// Each optional button is added only when isModuleEnable returns true for its key;
		// refreshAll is added in every case and so is always last.
		if (CommonUtil.isModuleEnable("DISABLE_DISCOVERY_MODULE")) {
			actionResourceList.add("discoveryArray");
			actionResourceList.add("discoveryArray.png");
		}
		if (CommonUtil.isModuleEnable("DISABLE_PFS_MODULE")) {
			actionResourceList.add("performanceStatistics");
			actionResourceList.add("performance.png");
		}
		if (CommonUtil.isModuleEnable("DISABLE_ALARM_MODULE")) {
			actionResourceList.add("manageAlarm");
			actionResourceList.add("alarm.png");
		}

		actionResourceList.add("refreshAll");
		actionResourceList.add("refresh.png");
		
		String[] actionResources = actionResourceList
				.toArray(new String[0]);
		ActionManager actionManager = ActionManager.getInstance();
		String actionID = null;
		Action deligateAction = null;
		JButton toolBarButton = null;
		String iconName = null;
		Icon icon = null;
		// entries come in pairs: action id, then icon name
		for (int i = 0; i < actionResources.length; i += 2) {
			actionID = actionResources[i];
			deligateAction = actionManager.getAction(actionID);
			// The button takes its handler and enabled state from the action held by
			// ActionManager. The mnemonic is cleared and the text set to null, so only the
			// resource icon is shown.
			toolBarButton = new ToolBarButton(deligateAction);
			toolBarButton.setMnemonic(0);
			iconName = actionResources[i + 1];
			icon = ResourceManager.getImage(iconName);
			toolBarButton.setIcon(icon);
			toolBarButton.setText(null);
			toolBar.add(toolBarButton);
		}

		toolBar.setFloatable(false);

		if (CommonUtil.isModuleEnable("DISABLE_ALARM_MODULE")) {
			// The 300 by 25 cap stops the stat pane from taking the free width. The glue then
			// pushes the buzzer, the 10-pixel strut and the pane to the right end.
			eventStatPane.setMaximumSize(new Dimension(300, 25));
			toolBar.add(Box.createHorizontalGlue());
			toolBar.add(createBuzzerButton());
			toolBar.add(Box.createHorizontalStrut(10));
			toolBar.add(eventStatPane);
		}

		if (IsmPlafUtils.getLAFStyle() == LAFStyle.armor) {
			// Only the armor style fixes the toolbar height at 30; a width of 0 leaves the width
			// to the layout.
			toolBar.setPreferredSize(new Dimension(0, 30));
		}

		toolBar.setMinimumSize(this.getPreferredSize());

		add(toolBar);
		validate();
		SwingUtil.setName(this);
	}

	/**
	 * Initialize the buzzer button
	 * 
	 * @return the buzzer button
	 */
	private JButton createBuzzerButton() {
		// Armor style uses PNG images and other styles GIF, the same choice the listener makes
		// when it swaps icons.
		String opentImgName = "open_alarm_buzzer.gif";
		if (IsmPlafUtils.getLAFStyle() == LAFStyle.armor) {
			opentImgName = "open_alarm_buzzer.png";
		}
		final JButton buzzerBtn = new ToolBarButton(
				ResourceManager.getImage(opentImgName), new Dimension(24, 24),
				ResourceManager.getString("OPEN_ALARM_BUZZER"));
		// The listener keeps the button so it can change its icon and tooltip after each toggle.
		buzzerBtn.addActionListener(new BuzzBtnListner(buzzerBtn));

		return buzzerBtn;
	}

	public EventStatPane getEventStatPane() {
		return eventStatPane;
	}

	private static final class BuzzBtnListner implements ActionListener {

		private final JButton buzzerBtn;

		private BuzzBtnListner(final JButton buzzerBtn) {
			this.buzzerBtn = buzzerBtn;
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// isEnable holds the state before the flip. For example, if it is true the buzzer is
			// now off, so the close icon and the SHUTDOWN strings are chosen below; if false, the
			// open ones are.
			boolean isEnable = EventBuzzHandle.getInstance().isBuzzEnable();
			EventBuzzHandle.getInstance().setBuzzEnable(!isEnable);

			// if the buzzer was enabled, it has just been switched off
			final String strWarnMsg = isEnable ? ResourceManager
					.getString("SHUTDOWN_ALARM_BUZZER_MESSAGE")
					: ResourceManager
							.getString("OPEN_ALARM_BUZZER_MESSAGE");
			String opentImgName = "open_alarm_buzzer.gif";
			String closeImgName = "close_alarm_buzzer.gif";
			if (IsmPlafUtils.getLAFStyle() == LAFStyle.armor) {
				opentImgName = "open_alarm_buzzer.png";
				closeImgName = "close_alarm_buzzer.png";
			}
			final ImageIcon icon = isEnable ? ResourceManager
					.getImage(closeImgName) : ResourceManager
					.getImage(opentImgName);
			final String tip = isEnable ? ResourceManager
					.getString("SHUTDOWN_ALARM_BUZZER") : ResourceManager
					.getString("OPEN_ALARM_BUZZER");
			buzzerBtn.setToolTipText(tip);
			buzzerBtn.setIcon(icon);
			// The dialog is shown after the icon and tooltip change, with the main frame as its
			// parent.
			DialogUtils.showInfoDialog(Framework.getInstance().getMainFrame(),
					strWarnMsg);
		}
	}
}
