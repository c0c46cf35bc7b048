/*
 * Provides the all-events tab layout: an AbstractTabLayout bound to the given event table, with a
 * refresh button passed to the base class's init and a button box holding the save button.
 */
package com.huawei.ism.ui2.module.event;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.control.RefreshButton;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.util.UCD;

import javax.swing.Box;
import javax.swing.JButton;

class EventTabLayout extends AbstractTabLayout {
	/**
	 * Resolved once when the class is initialized, so the text stays fixed from then on.
	 */
	private static final String REFRESH_BUTTON_TEXT = ResourceManager.getString("ABSTRACT_ALARM_PANEL_QUERY");

	private static final long serialVersionUID = 1L;

	private JButton queryButton;

	private JButton refreshButton;

	public EventTabLayout(IsmTable table) {
		super();

		setTabTable(table);
		refreshButton = new RefreshButton(null);
		refreshButton.setIcon(ResourceManager.getImage("table_refresh.png"));
		init(refreshButton);
	}

	public JButton getRefreshButton() {
		return refreshButton;
	}

	/**
	 * initialize save button.
	 */
	@Override
	protected Box createBtnBox() {
		Box box = Box.createHorizontalBox();
		// The returned box holds only the save button supplied by the base class.
		box.add(getSaveButton());
		initQueryBtn();
		return box;
	}

	private void initQueryBtn() {
		queryButton = UCD.createButton(REFRESH_BUTTON_TEXT);
		queryButton.setEnabled(false);
	}

}
