/*
 * Base for table-row menu actions. The final Swing actionPerformed records the invoking window and
 * asks getReason whether the action may run. If a reason comes back, it is shown in an error
 * dialog; otherwise the row user objects go to the subclass's actionPerformed(List). Each instance
 * carries a number taken from a static counter, and that number alone decides equals and hashCode.
 * MenuInfo places the action in a menu, and one associated-data entry plus pane-wide data are kept
 * for subclasses.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.widgets.action.BaseAction;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.CommonUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PropertyPaneAction extends BaseAction<List<Object>> {
	private static final Logger LOGGER = LoggerFactory.getLogger(PropertyPaneAction.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Shared fallback with isValid false, returned whenever a subclass supplies no menu placement.
	 */
	private static final MenuInfo DEFAULT_MENU_INFO = new MenuInfo(false);
	private boolean integration = false;
	private static int count = 0;
	private int identifier;
	private String deviceID = null;
	private Window parent = null;

	private Map<String, Object> associatedDatas = new HashMap<String, Object>(0);

	public static final class MenuInfo {
		private boolean isValidBool;
		private String subMenuNameStr;
		private String menuGroupNameStr;
		private String menuNameStr;

		/**
		 * Every String constructor chains down to this one with true, so only MenuInfo(false)
		 * yields an invalid entry; names that are not passed stay null.
		 */
		public MenuInfo(boolean isValid) {
			isValidBool = isValid;
		}

		public MenuInfo(String subMenuName) {
			this(true);
			subMenuNameStr = subMenuName;
		}

		public MenuInfo(String subMenuName, String menuGroupName) {
			this(subMenuName);
			menuGroupNameStr = menuGroupName;
		}

		public MenuInfo(String subMenuName, String menuGroupName, String menuName) {
			this(subMenuName, menuGroupName);
			menuNameStr = menuName;
		}

		public boolean isValid() {
			return isValidBool;
		}

		public String getSubMenuName() {
			return subMenuNameStr;
		}

		public String getMenuGroupName() {
			return menuGroupNameStr;
		}

		public String getMenuName() {
			return menuNameStr;
		}
	}

	/**
	 * Each constructor increments the static count and takes the new value as its identifier, so
	 * the first action built gets 1 and the second gets 2.
	 */
	public PropertyPaneAction() {
		countIncrement();
		identifier = count;
	}

	private static void countIncrement() {
		PropertyPaneAction.count++;
	}

	public PropertyPaneAction(String deviceID) {
		this.deviceID = deviceID;
		countIncrement();
		identifier = count;
	}

	@Override
	public String getDeviceID() {
		return deviceID;
	}

	@Override
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public abstract void actionPerformed(List<Object> rowUserObject);

	/**
	 * Returns null when the action may run, otherwise the text to show. With no device ID no check
	 * is made at all, and a launcher status reason is returned before the user level is checked.
	 */
	public String getReason(List<Object> rowUserObjects) {
		String id = getDeviceID();
		if (null == id) {
			return null;
		}
		Launcher launcher = LauncherManager.getInstance().getLauncher(id);
		String reason = launcher.checkSystemStatus(id);
		if (null != reason) {
			return reason;
		}
		// 没有指定级别的时候,默认需要管理员权限
		User.Level currentUserLevel = getUserType();
		if (null == currentUserLevel) {
			currentUserLevel = User.Level.Admin;
		}
		reason = CommonUtil.checkUserLevel(id, currentUserLevel);
		if (null != reason) {
			return reason;
		}
		return reason;
	}

	/**
	 * Compares creation numbers only, so two separately constructed actions with the same device
	 * and data are not equal, while an instance always equals itself.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof PropertyPaneAction)) {
			return false;
		}
		PropertyPaneAction that = (PropertyPaneAction) object;
		return identifier == that.identifier;
	}

	@Override
	public int hashCode() {
		return identifier;
	}

	/**
	 * The window found here is stored in parent and reused by getParentWindow for both error
	 * dialogs; a null event or a non-component source leaves any earlier parent in place.
	 */
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		if (null != actionEvent) {
			Object source = actionEvent.getSource();
			if (null != source && source instanceof Component) {
				parent = SwingUtilities.getWindowAncestor((Component) source);
			}
		}
		List<Object> rowUserObject = getUserObject();
		String reason = getReason(rowUserObject);
		if (null != reason) {
			DialogUtils.showErrorDialog(getParentWindow(), reason);
			return;
		}
		// Exceptions from the subclass are logged under the concrete class name and shown in a
		// dialog instead of reaching the event thread.
		try {
			actionPerformed(rowUserObject);
		} catch (Exception ex) {
			LOGGER.error(this.getClass().getSimpleName(), ex);
			DialogUtils.showErrorDialog(getParentWindow(), ex);
		}
	}

	public boolean isIntegration() {
		return integration;
	}

	/**
	 * Falls back to the framework main frame until an event with a component source has been
	 * handled.
	 */
	public final Window getParentWindow() {
		if (null == parent) {
			return Framework.getInstance().getMainFrame();
		}
		return parent;
	}

	public void setIntegration(boolean integration) {
		this.integration = integration;
	}

	protected MenuInfo getMenuInfo() {
		return PropertyPaneAction.DEFAULT_MENU_INFO;
	}

	/**
	 * Clearing first keeps at most one entry, so storing under a second key discards the first; a
	 * null key fails the assertion after the map is already cleared.
	 */
	public final void setAssocitedData(String key, Object associatedData) {
		associatedDatas.clear();
		Assert.notNull(key);
		associatedDatas.put(key, associatedData);
	}

	/**
	 * Reads the entry stored under the key AssotiatedRow, which is null if a different key was set
	 * last or nothing was set.
	 */
	protected final TableRow<?, ?> getAssociatedRow() {
		return (TableRow<?, ?>) associatedDatas.get("AssotiatedRow");
	}

	/**
	 * Returns DEFAULT_MENU_INFO when getMenuInfo is overridden to return null, so callers never
	 * get null.
	 */
	public final MenuInfo menuInfoWithDefault() {
		MenuInfo info = getMenuInfo();
		if (null == info) {
			return DEFAULT_MENU_INFO;
		} else {
			return info;
		}
	}

	private Object allPaneData = null;

	protected Object getAllPaneData() {
		return allPaneData;
	}

	protected void setAllPaneData(Object allPaneData) {
		this.allPaneData = allPaneData;
	}
}
