/*
 * Transparent BorderLayout panel that subclasses fill from a TableRow through setDatas; it also
 * keeps its index within its parent, which callers can read or reassign.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.ui.swing.table.TableRow;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/*
 * 基本面板，实现了最基本的展现模式，可根据需求继承此类；
 */
public abstract class TabPane extends JPanel {
	//1、uid
	private static final long serialVersionUID = 1L;
	// 2、当前页面在自己父面板中的索引
	private int tabPaneTabIndex;

	//3、展现类型为3种模式
	public static enum TabType {
		KVPair, Table, UserDefine 
	}

	//构造方法
	public TabPane(int tabIndex) {
		setOpaque(false);
		setLayout(new BorderLayout());
		tabPaneTabIndex = tabIndex;
	}

	//设置数据源
	public abstract void setDatas(TableRow dataSource);

	public void setTabIndex(int index) {
		this.tabPaneTabIndex = index;
	}

	public int getTabIndex() {
		return tabPaneTabIndex;
	}
}
