/*
 * Base for property-pane actions that stay disabled unless Utils.isNullList accepts the selection
 * and, when the flag is set, exactly one row is selected; only then are the superclass rules
 * asked.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.util.Utils;

import java.util.List;

public abstract class AbstractPropertyPaneAction extends PropertyPaneAction {
	
	private static final long serialVersionUID = 8207148597756852612L;
	private boolean availableIfSeletectOneRow = false;
	private MenuInfo menuInfor;


	public AbstractPropertyPaneAction() {
		
	}
	
	public AbstractPropertyPaneAction(boolean availableIfOnlySelectOneRow) {
		this.availableIfSeletectOneRow = availableIfOnlySelectOneRow;
	}

	public abstract void actionPerformed(List<Object> rowUserObject);
	
	/**
	 * Builds a fresh MenuInfo on each call and overwrites the stored one, so getMenuInfor returns
	 * null until this or setMenuInfor runs.
	 */
	protected MenuInfo getMenuInfo(){
		menuInfor = new MenuInfo(true);
		return menuInfor;
	};
	
	@Override
	public String getReason(List<Object> beanPropertys) {
		return super.getReason(beanPropertys);
	}

	protected boolean isAvailable(){
		List<Object> userObject = getUserObject();
		
		if(Utils.isNullList(userObject)) {
			return false;
		}
		
		if(availableIfSeletectOneRow) {
			if(userObject.size() != 1) {
				return false;
			}
		}
		
		return super.isAvailable();
	}


	public MenuInfo getMenuInfor() {
		return menuInfor;
	}

	public void setMenuInfor(MenuInfo menuInfor) {
		this.menuInfor = menuInfor;
	}

}
