/*
 * Wraps a supplied table in a tab layout with a refresh button that shows a table-refresh icon,
 * and exposes that button to callers.
 */
package com.huawei.ism.ui2.module.event;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.control.RefreshButton;
import com.huawei.ism.ui.swing.table.IsmTable;

import javax.swing.Box;
import javax.swing.JButton;

class FaultTabLayout extends AbstractTabLayout {

	private static final long serialVersionUID = 1L;

	private JButton refreshButton;

	public FaultTabLayout(IsmTable table) {
		super();
		setTabTable(table);
		refreshButton = new RefreshButton(null);
		refreshButton.setIcon(ResourceManager.getImage("table_refresh.png"));
		// The button gets its icon before init receives it.
		init(refreshButton);
	}

	/**
	 * Returns the same instance that was passed to init.
	 */
	public JButton getRefreshButton() {
		return refreshButton;
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected Box initTopFilterPane(JButton refreshBtn) {
		return super.initTopFilterPane(refreshBtn);
	}
}
