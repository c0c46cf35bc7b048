/*
 * A horizontal strip of action buttons for a table view. Custom components sit first in an inner
 * panel, followed by one button per PropertyPaneAction with 5-pixel gaps between them. Menu-only
 * actions are kept in a separate list and get no buttons. updateActions is the refresh path: it
 * gathers the user objects of the table's selected rows and hands them, the associated row and the
 * device ID to every button and menu action before asking each one to update.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** 
 * 功	  能 : 功能按钮面板<br>
 * 描 	   述 :该面板用户放置功能按钮操作<br>
 */
class ButtonPane extends JPanel {


    private static final long serialVersionUID = -8733501109278820368L;
	
	/** 按钮间距 */
	private final static int BUTTON_MARGIN = 5;
	
	/**
	 * Inner panel added first in the constructor, so custom components always come before the
	 * buttons, which are added to this panel itself.
	 */
	private JPanel customePane = null;
	
	/**
	 * Actions that own a button, in the order they were added; updateActions refreshes all of
	 * them.
	 */
	private List<PropertyPaneAction> btnActionList = new ArrayList<PropertyPaneAction>(0);
	
	/**
	 * Actions without buttons here; they are refreshed like the button actions, and getMenuActions
	 * exposes this same list.
	 */
	private List<PropertyPaneAction> menuActions = new LinkedList<PropertyPaneAction>();


	/**
	 * 构造函数。
	 */
	public ButtonPane() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);
		customePane = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
		add(customePane);
	}


	/**
	 * 添加自定义面板
	 * @param customePane
	 */
	public final void addCustomPane(JComponent customePane) {
		Assert.notNull(customePane);
		this.customePane.add(customePane);
		this.customePane.add(Box.createHorizontalStrut(BUTTON_MARGIN));
	}

	/**
	 * 添加按钮<br>
	 * @param actions
	 */
	public final void addButton(String deviceID,PropertyPaneAction...actions) {
		Assert.notNull(deviceID);
		Assert.notNullArray(actions);
		JButton button = null;
		Dimension size = null;
		// Each action gets the device ID now as well as on every refresh. Its button is sized by
		// UCD, kept out of focus traversal and followed by a gap.
		for(PropertyPaneAction action : actions) {
			action.setDeviceID(deviceID);
			btnActionList.add(action);
			button = new JButton(action);
			size = UCD.computeButtonPreferredSize(button,true);
			UCD.setJComponentSize(button, size);
			button.setFocusable(false);
			SwingUtil.setName(button);
			add(button);
			add(Box.createHorizontalStrut(BUTTON_MARGIN));
		}
	}
	
	
	/**
	 * 添加按钮组<br>
	 * @param actions
	 */
	public final void addGroupButton(String deviceID,PropertyPaneAction...actions) {
		Assert.notNull(deviceID);
		Assert.notNullArray(actions);
		
		// A group added after existing buttons gets an extra gap of (int)(5 * 1.4) = 7 pixels, on
		// top of the 5-pixel gap left by the last button.
		if(!btnActionList.isEmpty()) {
			add(Box.createHorizontalStrut((int) (BUTTON_MARGIN * 1.4)));
		}
		
		addButton(deviceID,actions);
	}
	
	public final void addMenus(PropertyPaneAction... actions) {
		Assert.notNullArray(actions);
		for(PropertyPaneAction action : actions) {
			// Null entries are skipped, and an action already present by equals is not added
			// twice.
			if(null != action && !menuActions.contains(action) ){
				menuActions.add(action);
			}
		}
	}
	
	/**
	 * 更新功能按钮的操作<br>
	 * @param deviceID
	 * @param table
	 * @param associatedRow
	 */
	public void updateActions(String deviceID,IsmTable table,TableRow<?, ?> associatedRow) {
		
		// Selected view rows are converted to model indices, so a sorted or filtered table still
		// yields the right TableRow; user objects are collected in selection order.
		int[] selectedRowIndics = table.getSelectedRows();
		
		List<Object> rowData = new ArrayList<Object>(0);
		
		DefaultTableModel tableModel = (DefaultTableModel)table.getModel();
		
		TableRow row = null;
		
		for(int selectedRowIndic : selectedRowIndics) {
			row = tableModel.getRow(table.convertRowIndexToModel(selectedRowIndic));
			rowData.add(row.getUserObject());
		}
		// Every action receives the same rowData list instance.
		for(PropertyPaneAction action : btnActionList) {
		    updateAction(deviceID, associatedRow, rowData, action);
		}
	
		for(PropertyPaneAction action : menuActions) {
		    updateAction(deviceID, associatedRow, rowData, action);
		}
	}


	private void updateAction(String deviceID, TableRow<?, ?> associatedRow,
            List<Object> rowData, PropertyPaneAction action) {
        // update is called last, after the selection, the associated row under the key
        // AssotiatedRow and the device ID have been set.
        action.setUserObject(rowData);
		action.setAssocitedData("AssotiatedRow", associatedRow);
		action.setDeviceID(deviceID);
		action.update();
    }


	public Collection<PropertyPaneAction> getMenuActions() {
		return menuActions;
	}

}
