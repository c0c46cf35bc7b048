/*
 * Scrollable summary page that stacks rows of titled sub-panes vertically and refreshes them
 * together. The constructor lays everything out once. For each row index below getRows, it asks
 * getLayoutTypeBy for a layout and getSubSummaryPane for the panes, builds a row component and
 * records the panes in subOverviewPanes. updateProperty later refreshes every recorded pane, and
 * two private Swing subclasses adjust opacity, background and border to the current look-and-feel
 * style.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.control.TitlePane;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/*
 * 汇总面板：按行排列子面板，每行的布局模式由 getLayoutTypeBy 决定，
 * 每行的子面板由 getSubSummaryPane 提供。
 */
public abstract class SummaryPropertyPane extends PropertyPane {
	//uid
	private static final long serialVersionUID = -8374128533631609173L;
	//default:null
	private String deviceIdentifer;
	//default:null
	private String subDeviceIdentifer;
	
	//1、汇总了所有显示的面板
	private List<AbstractSubSummaryPane> subOverviewPanes = new ArrayList<AbstractSubSummaryPane>(0);

	//1、构造方法一个参数
	public SummaryPropertyPane(String uniqueID){
		this.deviceIdentifer = uniqueID;
		// Because layoutUI runs inside the constructor, the abstract getRows, getLayoutTypeBy and
		// getSubSummaryPane run before any subclass field initializer or constructor body.
		layoutUI();
	}
	
    //2、构造方法两个参数
	public SummaryPropertyPane(String uniqueID, String subArrayID){
		this.deviceIdentifer = uniqueID;
		this.subDeviceIdentifer = subArrayID;
		layoutUI();
	}
	
	//UI布局
	private void layoutUI() {
		setLayout(new BorderLayout());
		JPanel mainView = new MyCustJpane(new GridBagLayout());
		JScrollPane scrollPane = new MyCustScrollPane(mainView);
		add(scrollPane,BorderLayout.CENTER);
		
		//1、设置布局管理器为GridBag layout manager；
		GridBagConstraints constants = new GridBagConstraints();
		// Column 0 with RELATIVE rows puts each added row below the previous one; weightx 1 and
		// BOTH make rows fill the width, with a 5-pixel gap below each.
		constants.gridx = 0;
		constants.gridy = GridBagConstraints.RELATIVE;
		constants.weightx = 1;
		constants.fill = GridBagConstraints.BOTH;
		constants.insets = new Insets(0, 0, 5, 0);
		
		
		//布局行数
		int rowcount = getRows();
		
		LayoutType localType = null;
		JComponent oneRow = null;
		for (int i = 0; i < rowcount; i++) {
			//先获取布局类型
			localType = getLayoutTypeBy(i);
			oneRow = null;
			//布局
			switch (localType) {
			case Average:    	oneRow = layoutAveragePane(i); break;
			case Three_Seven:	oneRow = layoutThreeSevenPane(i); break;
			case Full:        	oneRow = layoutFullPane(i);	break;
			// Scale rows produce no component and are skipped, so no panes are fetched, shown or
			// recorded for updates.
			case Scale:			break;
			default : break;
			}
			if (null != oneRow) {
				// Only the final row, and only if it produced a component, becomes the remainder
				// row with weighty 1 and no gap, so extra vertical space goes to it.
				if (i == rowcount - 1) {
					// 最后一个面板
					constants.gridheight = 0;
					constants.insets = new Insets(0, 0, 0, 0);
					constants.weighty = 1.0;
				}				
				//前面所生成的面板加到主面板mainView中；
				mainView.add(oneRow,constants);
			}
		}
	}
	
	//平均布局
	private JPanel layoutAveragePane(int row) {
		List<AbstractSubSummaryPane> panels = getSubSummaryPane(row);
		if(panels.isEmpty()){
			throw new IllegalArgumentException("SubSummaryPane's column is not right.");
		}
		// Uses at least two columns: a single pane gets two columns and fills only the left cell,
		// while three panes give three equal columns with 5-pixel gaps.
		JPanel averageRowPane = new JPanel(new GridLayout(0, 
				(panels.size() < 2 ? 2 : panels.size()) , 5, 5));
		averageRowPane.setOpaque(false);
		// 此种情况下 一次添加 需要按照列 顺序...
		Map<Integer, JPanel> panelMap = new HashMap<Integer, JPanel>(0);
		// Panes are placed by getOwningColumn, not by list order, so panes reporting columns 2, 0,
		// 1 are added as 0, 1, 2; a repeated column keeps only the last pane reporting it.
		for (AbstractSubSummaryPane subPane : panels) {
			panelMap.put(subPane.getOwningColumn(), subPane);
		}
		for (int k = 0; k < panels.size(); k++) {
			averageRowPane.add(panelMap.get(k));
		}
		subOverviewPanes.addAll(panels);
		return averageRowPane;
	}
	
	//获取满布局
	private JComponent layoutFullPane(int row) {
		Box fullRowPane = Box.createHorizontalBox();
		List<AbstractSubSummaryPane> panels = getSubSummaryPane(row);
		// Exactly one pane is required, checked against Full's pane count.
		if (panels.size() != LayoutType.Full.getPaneCount()) {
			throw new IllegalArgumentException("The sub summary pane amount is not equal 1.");
		}
		AbstractSubSummaryPane subPane = panels.iterator().next();
		fullRowPane.add(subPane);
		subOverviewPanes.addAll(panels);
		return fullRowPane;
	}
	
	//获取3:7布局模式
	private JComponent layoutThreeSevenPane(int row) {
		// 3:7 
		JPanel rowPane = new JPanel(new GridBagLayout());
		rowPane.setOpaque(false);
		List<AbstractSubSummaryPane> panels = getSubSummaryPane(row);
		if (panels.size() != LayoutType.Three_Seven.getPaneCount()) {
			throw new IllegalArgumentException("The sub summary pane amount is not equal to 2.");
		}
		Map<Integer, JPanel> panelMap = new HashMap<Integer, JPanel>(0);
		for (AbstractSubSummaryPane subPane : panels) {
			panelMap.put(subPane.getOwningColumn(), subPane);
		}
		
		// The column 0 pane spans 3 grid cells and the column 1 pane spans 7, each with weight
		// 0.5; the second constraints keep the default RELATIVE position, so that pane follows the
		// first in the same row.
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.weightx=0.5;
		cons.weighty=0.5;
		cons.gridwidth = 3;
		cons.insets = new Insets(0, 0, 0, 5);
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.BOTH;

		rowPane.add(panelMap.get(0), cons);

		cons = new GridBagConstraints();
		cons.weighty=0.5;
		cons.weightx=0.5;
		cons.gridwidth = 7;
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.BOTH;
		rowPane.add(panelMap.get(1), cons);
		subOverviewPanes.addAll(panels);
		return rowPane;
	}

	@Override
	public String getDeviceID() {
		return deviceIdentifer;
	}

	public String getSubArrayID() {
		return this.subDeviceIdentifer;
	}

	//1、更新所有子面板
	@Override
	public void updateProperty(int step) {
		// Refreshes each pane recorded during layout, in row order, whatever the step value.
		for(AbstractSubSummaryPane subPane : subOverviewPanes){
			subPane.updateProperty();
		}
	}
	
	//根据不同的页面有不同的子面板在这里获取
	protected abstract List<AbstractSubSummaryPane> getSubSummaryPane(int row);
	//用于全景图面板的布局行数
	protected abstract int getRows();
	//用于全景图控制选择布局模式
	protected abstract LayoutType getLayoutTypeBy(int number);

	private static final class MyCustJpane extends JPanel {
		private MyCustJpane(LayoutManager layout) {
			super(layout);
		}

		private static final long serialVersionUID = 0L;

		public void updateUI() {
			super.updateUI();
			// updateUI also runs during the JPanel constructor and on look-and-feel changes; the
			// blue style leaves the panel transparent and other styles take the
			// IsmArmorStyle.BaseColor background.
			if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.blue) {
				setOpaque(false);
			} else {
				setBackground(UIManager.getColor("IsmArmorStyle.BaseColor"));
			}
		}
	}

	private static final class MyCustScrollPane extends JScrollPane {
		private MyCustScrollPane(Component view) {
			super(view);
		}

		private static final long serialVersionUID = 2750085415443738102L;

		public void updateUI() {
			super.updateUI();
			// The blue style makes the scroll pane transparent with UCD.createEmptyBorder(8),
			// while other styles remove the border.
			if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.blue) {
				setOpaque(false);
				setBorder(UCD.createEmptyBorder(8));
			} else {
				setBorder(null);
			}			
		}
	}
	
	/*
	 * 1、绑定数据展现和处理的空白面板；
	 * 2、用于具体面板的实现；
	 */
	public static abstract class AbstractSubSummaryPane extends TitlePane {
		//uid
		private static final long serialVersionUID = -1L;
		//设备id
		private String devceID;
		//子阵列id
		private String subArrayIdentifer;
		
		public AbstractSubSummaryPane(String deviceID, TitlePane.Type type) {
			super(type, "");
			devceID = deviceID;
			doInint();
		}

		public AbstractSubSummaryPane(String deviceID, String subArrayID,
				TitlePane.Type type) {
			super(type, "");
			devceID = deviceID;
			subArrayIdentifer = subArrayID;
			doInint();
		}
		
		//1、初始化父面板
		private void doInint() {
			// Called from both constructors after the IDs are stored, so getContentPane and
			// getTitleBarName can use getDeviceID and getSubArrayID but run before subclass field
			// initializers; the content pane is made transparent before it is added.
			JComponent component = getContentPane();//虚方法
			component.setOpaque(false);
			addContentPane(component);//将内容面板加入标题面板
			setTitle(getTitleBarName());
			if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.blue) {
				setBorder(new EtchedBorder());//边框样式
			}
		}
		
		//content pane is a empty pane ,to bind or impl business
		protected abstract JComponent getContentPane();
		//子面板在所在行中的列索引（从0开始，行内唯一）
		protected abstract int getOwningColumn();
		//title的名称
		protected abstract String getTitleBarName();

		public abstract void updateProperty();
		//1、获取设备id
		public String getDeviceID() {
			return devceID;
		}
		
		//2、获取子设备id
		public String getSubArrayID() {
			return subArrayIdentifer;
		}
	}

	/**
	 * Pane counts are enforced only for Full and Three_Seven; Average accepts any non-empty list,
	 * and Scale rows are not laid out.
	 */
	public static enum LayoutType {
		Average(2),
		Three_Seven(2),
		Full(1),
		Scale(2);
		
		private int paneCount;
		
		LayoutType(int paneCount){
			this.paneCount = paneCount;
		}

		public int getPaneCount() {
			return paneCount;
		}
	}
}
