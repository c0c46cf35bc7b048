/*
 * Attaches popup menus to the event and fault tables: the adapter hands each mouse release and a
 * newly built action list to TableMenuHandler.popMenu. The base generator supplies no actions. The
 * nested subclasses override getEventPopupMenuActions to return either a save action, or a save
 * and a clear action, renamed and tagged with the device ID each time the menu is built.
 */
package com.huawei.ism.ui2.module.event;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.templets.PropertyPaneAction;
import com.huawei.ism.ui.templets.TableMenuHandler;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * EventTablePopupMenuGenerator<br/>
 * generate popup menu
 */
class EventTablePopupMenuGenerator {

	/**
	 * 
	 * @return MouseAdapter for Event Table
	 */
	public MouseAdapter createEventPopupMenuAdapter() {
		MouseAdapter adapter = new MouseAdapter() {

			public void mouseReleased(MouseEvent mouseEvent) {
				// The actions are fetched on every release, so the subclass override decides the
				// menu at that moment.
				TableMenuHandler.popMenu(mouseEvent, getEventPopupMenuActions());
			}

		};
		return adapter;
	}
	
	/**
	 * returns the actions shown in the popup menu
	 * */
	protected List<PropertyPaneAction> getEventPopupMenuActions() {
		return new ArrayList<PropertyPaneAction>();
	}

	static class EventTablePopupMenus extends EventTablePopupMenuGenerator {
		private final String deviceID;
		private PropertyPaneAction action;

		public EventTablePopupMenus(String deviceID, PropertyPaneAction action) {
			this.deviceID = deviceID;
			this.action = action;
		}

		@Override
		protected List<PropertyPaneAction> getEventPopupMenuActions() {
			final List<PropertyPaneAction> popupMenus = new ArrayList<PropertyPaneAction>(0);

			// The same action object is renamed and given the device ID on every call rather than
			// copied.
			PropertyPaneAction saveAction = action;
			saveAction.setName(ResourceManager.getString("PER_HIS_23"));
			saveAction.setDeviceID(deviceID);
			popupMenus.add(saveAction);

			return popupMenus;
		}
	}

	static class FaultTablePopupMenus extends EventTablePopupMenuGenerator {
		private final String deviceID;
		private PropertyPaneAction saveAction;
		private PropertyPaneAction clearAction;
		
		/**
		 * Expects at least two actions, save first and clear second; passing fewer throws
		 * ArrayIndexOutOfBoundsException, and any extras are ignored.
		 */
		public FaultTablePopupMenus(String deviceID, PropertyPaneAction... action) {
			this.deviceID = deviceID;
			this.saveAction = action[0];
			this.clearAction = action[1];
		}

		@Override
		protected List<PropertyPaneAction> getEventPopupMenuActions() {
			final List<PropertyPaneAction> popupMenus = new ArrayList<PropertyPaneAction>(0);
			
			saveAction.setName(ResourceManager.getString("PER_HIS_23"));
			saveAction.setDeviceID(deviceID);
			
			clearAction.setName(ResourceManager.getString("CLEAR"));
			clearAction.setDeviceID(deviceID);
			
			// Save is listed before clear.
			popupMenus.add(saveAction);
			popupMenus.add(clearAction);

			return popupMenus;
		}
	}
}
