/*
 * Panels beside a table that follow its selected row. Callers pass each selection through
 * updateProperty, which records the row for getSourceRow and then runs the subclass's update.
 * TableAssociatedPane hosts one DefaultFeaturePane and forwards rows to it. It clears itself and
 * stops that pane's display when the row is null. TabbedAssociatedPane builds FeatureModulePane
 * tabs from abstract hooks, caches them, forwards each row to every tab and keeps the chosen tab
 * index across updates.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.ui.swing.control.TabbedPane;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui2.mainframe.device.FeatureModulePane;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** 
 * 功    能 : 关联面板<br>
 */
public abstract class AssociatedPane extends JPanel {

    private String  deviceIdentifer;
	
	private TableRow<?,?> parentSourceRow = null;
	
	public AssociatedPane(String deviceIdentifer) {
		this.deviceIdentifer = deviceIdentifer;
		setOpaque(false);
	}
	
	public abstract void update(int updateMode,TableRow<?,?> sourceRow);
	
	/**
	 * Final so the row is always stored before update runs; a null row is stored too, so
	 * getSourceRow can return null.
	 */
	public final void updateProperty(int updateMode,TableRow<?,?> sourceRow) {
		this.parentSourceRow = sourceRow;
		update(updateMode,sourceRow);
	}


    public String getDeviceID() {
        return deviceIdentifer;
    }

	protected final TableRow<?,?> getSourceRow() {
		return parentSourceRow;
	}


	
	/**
	 * 委托表格的关联<br>
	 */
	public static class TableAssociatedPane extends AssociatedPane {
		private static final long serialVersionUID = 3910726817418987063L;
		private DefaultFeaturePane featureTablePane;
		
		/**
		 * 构造函数。
		 * @param deviceIdentifer
		 */
		public TableAssociatedPane(String deviceIdentifer) {
			super(deviceIdentifer);
			this.setLayout(new BorderLayout());
		}
		
		/**
		 * Adds the pane at once; a later null-row update removes it and the next non-null update
		 * puts it back.
		 */
		public void setTablePane(DefaultFeaturePane tablePane) {
			Assert.notNull(tablePane);
			this.featureTablePane = tablePane;
			this.add(tablePane,BorderLayout.CENTER);
		}
		
		@Override
		public void update(int updateMode,TableRow<?,?> sourceRow) {
			// Until setTablePane has been called there is nothing to show or forward, so updates
			// are ignored.
			if(null == featureTablePane) return;
			
			if(null == sourceRow) {
				//如果源表格行为空则清空关联表格面板
				removeAll();
				revalidate();
				repaint();
				stopDisplay();
				return;
			}
			
			// A component count of zero means an earlier null row cleared the panel, so the table
			// pane is re-added before it is updated.
			if(0 == getComponentCount()) {
				//重新添加
				add(featureTablePane,BorderLayout.CENTER);
				this.revalidate();
				this.repaint();
			}
			
			featureTablePane.updateAssociatedPane(updateMode,sourceRow);
		}

		/**
		 * Submits featureTablePane.stopDisplay to ThreadPoolManager instead of calling it inline.
		 */
		private void stopDisplay() {
		    Runnable r = new Runnable() {
                
                @Override
                public void run() {
                    featureTablePane.stopDisplay();
                }
            };
            ThreadPoolManager.getInstance().execute(r);
		}

	}
	
	/**
	 * 抽象的关联的选项卡面板<br>
	 */
	public static abstract class TabbedAssociatedPane extends AssociatedPane {
		/**
		 * Client property key under which each tab pane keeps its title, so a cached pane can be
		 * re-added under the same name.
		 */
		private static final String TABNAME = "TabName";

		private JTabbedPane associatedTabbedPane;
		
		/**
		 * Created tab panes in tab order; cleared only when isTabFixed returns false, and kept
		 * when a null row removes the tabs.
		 */
		private List<FeatureModulePane> tabPaneList = new ArrayList<FeatureModulePane>(0);
		
		/**
		 * 构造函数。
		 * @param deviceIdentifer
		 */
		public TabbedAssociatedPane(String deviceIdentifer) {
			super(deviceIdentifer);
			doLayoutUI();
		}



		private void doLayoutUI() {
			
			associatedTabbedPane = new JTabbedPane();
			
			TabbedPane tabbedPane = new TabbedPane(associatedTabbedPane);
			
			this.setLayout(new BorderLayout());
			
			this.add(tabbedPane,BorderLayout.CENTER);
			
			this.setBorder(UCD.createEmptyBorder(0));
			
		}

		public void update(int updateMode ,TableRow<?,?> selectedRow) {
			
			// A null row removes the tabs from view but keeps tabPaneList, so the same panes
			// return on the next non-null row.
			if(null == selectedRow) {
				associatedTabbedPane.removeAll();
				return;
			}
			
			// Restores cached panes after such a clear, using the title stored under TABNAME.
			if(0 == associatedTabbedPane.getComponentCount() && !tabPaneList.isEmpty()) {
				for(FeatureModulePane modulePane : tabPaneList) {
					associatedTabbedPane.add((String)modulePane.getClientProperty(TABNAME), modulePane);
				}
			}
			
			// The previous selection is read before any rebuild; -1, meaning no tab is selected,
			// becomes 0.
			int curTab = associatedTabbedPane.getSelectedIndex();
			
			if (curTab < 0)
				curTab = 0;
			
			// When tabs are not fixed, every row rebuilds them from the hooks; with the default
			// true they are built once, from the first non-null row.
			if (!isTabFixed()) {
				tabPaneList.clear();
				associatedTabbedPane.removeAll();
			}
			
			if (tabPaneList.isEmpty()) {
				createTabPane(selectedRow);
			}
			
			for (FeatureModulePane tabPane : tabPaneList) {
				tabPane.updateAssociatedPane(updateMode,selectedRow);
			}

			// Restores the earlier tab only if it still exists: with tab 2 selected and a rebuild
			// that yields two tabs, 2 is not below 2, so the tabbed pane keeps its own selection.
			if (tabPaneList.size() > curTab) {

				associatedTabbedPane.setSelectedIndex(curTab);
			}

		}

		protected boolean isTabFixed() {
			return true;
		}
		/**
		 * 返回tab面板
		 * @param index 索引
		 * @return
		 */
		abstract public FeatureModulePane getTabPane(int index, TableRow sourceRow);
		
		/**
		 * 返回tab面板数量
		 * @param row
		 * @return
		 */
		abstract protected int getTabCount(TableRow<?, ?> row);
		
		/**
		 * 返回tab的名字。
		 * @param index
		 * @return
		 */
		abstract protected String getTabNameAt(int index, TableRow sourceRow);
		
		
		/**
		 * Asks the hooks for tabCount panes and skips any null pane, so a pane's tab position can
		 * be lower than the index it was requested with: if index 1 is null, the pane for index 2
		 * becomes tab 1.
		 */
		private void createTabPane(TableRow sourceRow) {
			int tabCount = getTabCount(sourceRow);
			int i = 0 ;
			String tabName = null;
			FeatureModulePane tabPane = null;
			for(i=0;i<tabCount;i++) {
				tabName = getTabNameAt(i, sourceRow);	
				tabPane = getTabPane(i, sourceRow);
				if(null != tabPane) {
					associatedTabbedPane.add(tabName,tabPane);
					tabPane.putClientProperty(TABNAME, tabName);
					tabPaneList.add(tabPane);
				}
			}
		}

	}

}
