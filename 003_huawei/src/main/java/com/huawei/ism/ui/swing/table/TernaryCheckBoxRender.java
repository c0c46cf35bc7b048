/*
 * Renders a 13×13 label that shows one of six checkbox icons, enabled or disabled forms of
 * selected, unselected and partly selected, over a table-header style background. setStateEnabled
 * and setEnabled keep the icon in step with the enabled flag by mapping each state to its enabled
 * or disabled twin, and setState picks the icon by UIManager key. updateUI and paintComponent
 * choose the background, border and painting by the current look-and-feel style: armor, unify or
 * the default.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.ui.swing.plaf.IsmBorders;
import com.huawei.ism.ui.swing.plaf.IsmButtonStyle;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.armor.ArmorBorders;
import com.huawei.ism.ui.swing.plaf.unify.UnifyBorders;
import com.huawei.ism.ui.swing.plaf.unify.UnifyTableHeaderUI;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

class TernaryCheckBoxRender extends JLabel{

	private static final long serialVersionUID = 4105195263511036415L;
	/**
	 * Always matches the icon last set by setState.
	 */
	private State state;
	
	/**
	 * Passed to the unify header background painter; setRecovered also switches the cursor with
	 * it.
	 */
	private boolean isRecovered=false;
	
	/**
	 * JLabel's constructor already calls updateUI, so the border and opacity are set before the
	 * size and the initial unselected state.
	 */
	public TernaryCheckBoxRender(){
		super();
		UCD.setJComponentSize(this, 13, 13);
		setState(State.UNSELECTED);
	}
	

	/**
	 * Callers pass an enabled state; when the label is disabled it becomes its disabled twin, e.g.
	 * SELECTED to DISABLED_SELECTED, and anything other than SELECTED or UNSELECTED maps to
	 * DISABLED_PARTIAL_SELECTED.
	 */
	public void setStateEnabled(State newState){
		State finalNewState = newState;
		if(!isEnabled()){
			if(newState.equals(State.SELECTED)){
				finalNewState = State.DISABLED_SELECTED;
			}else if(newState.equals(State.UNSELECTED)){
				finalNewState = State.DISABLED_UNSELECTED;
			}else{
				finalNewState = State.DISABLED_PARTIAL_SELECTED;
			}
		}
		setState(finalNewState);
	}
	private void setState(State newState){
		Icon curIcon =null;
		// Any state that fails the first five checks gets the partial-disabled icon key.
		if(newState.equals(State.SELECTED)){
			curIcon = UIManager.getIcon("CheckBox.selectedEnabledIcon");
		}else if(newState.equals(State.UNSELECTED)){
			curIcon = UIManager.getIcon("CheckBox.unselectedEnabledIcon");
		}else if(newState.equals(State.PARTIAL_SELECTED)){
			curIcon = UIManager.getIcon("CheckBox.partialEnabledIcon");
		}else if(newState.equals(State.DISABLED_SELECTED)){
			curIcon = UIManager.getIcon("CheckBox.selectedDisabledIcon");
		}else if(newState.equals(State.DISABLED_UNSELECTED)){
			curIcon = UIManager.getIcon("CheckBox.unselectedDisabledIcon");
		}else{
			curIcon = UIManager.getIcon("CheckBox.partialDisabledIcon");
		}
		this.setIcon(curIcon);
		state = newState;
	}
	
	public void setEnabled(boolean enabled){
		// The early return stops an already mapped state from being mapped again; the state is
		// converted before the enabled flag flips.
		if(enabled==isEnabled()){
			return;
		}
		setState(stateToUnState(state, enabled));
		super.setEnabled(enabled);
	}
	/**
	 * When enabling, any state other than DISABLED_SELECTED and DISABLED_UNSELECTED becomes
	 * PARTIAL_SELECTED.
	 */
	private State stateToUnState(State stateTemp,boolean enabeld){
		if(!enabeld)
		{
			if(stateTemp.equals(State.SELECTED))
			{
				return State.DISABLED_SELECTED;
			}
			else if(stateTemp.equals(State.UNSELECTED))
			{
				return State.DISABLED_UNSELECTED;
			}
			else
			{
				return State.DISABLED_PARTIAL_SELECTED;
			}
		}else
		{
			if(stateTemp.equals(State.DISABLED_SELECTED))
			{
				return State.SELECTED;
			}else if(stateTemp.equals(State.DISABLED_UNSELECTED))
			{
				return State.UNSELECTED;
			}
			else
			{
				return State.PARTIAL_SELECTED;
			}
		}
	}
	
	public static enum State{
		SELECTED,UNSELECTED,PARTIAL_SELECTED,DISABLED_SELECTED,DISABLED_UNSELECTED,DISABLED_PARTIAL_SELECTED,
	}
	
	public void updateUI(){
		super.updateUI();
		this.setOpaque(true);
		Border border = null;
		// Only armor sets its own header background; both styled borders get an Insets with a left
		// value of 4.
		if(IsmPlafUtils.LAFStyle.armor==IsmPlafUtils.getLAFStyle()){
			setBackground(UIManager.getColor("TableHeader.background"));
			border = ArmorBorders.getTableHeaderBorder(new Insets(0,4,0,0));
		}else if(IsmPlafUtils.LAFStyle.unify==IsmPlafUtils.getLAFStyle()){
			border = UnifyBorders.getTableHeaderBorder(new Insets(0,4,0,0));
		}else{
			border = IsmBorders.getTableHeaderBorder();
		}
		setBorder(border);
	}
	
	protected void paintComponent(Graphics main)
	{
		// Armor relies on plain opaque JLabel painting, with the background set in updateUI.
		if(IsmPlafUtils.getLAFStyle()==IsmPlafUtils.LAFStyle.armor)
		{
			super.paintComponent(main);
			return;
		}
		
		Dimension size = this.getSize();
		if(IsmPlafUtils.getLAFStyle()==IsmPlafUtils.LAFStyle.unify)
		{
			UnifyTableHeaderUI.paintBackGroud(this, main, isRecovered);
			paintIcon(main, size);
			return;
		}
		
		IsmButtonStyle style = (IsmButtonStyle) UIManager.get("TableHeader.style");
		
		
		IsmButtonStyle.ButtonState stateTemp = IsmButtonStyle.ButtonState.NORMAL;

		

		// 使用磨砂渐变色绘制背景
		IsmPlafUtils.drawDualGradient(this, main, style.getGradientUL(stateTemp),
				style.getGradientDR(stateTemp), new Rectangle(0, 0, this
						.getWidth(), this.getHeight()), true);

		// 使用单色描绘按钮内边框左上方
		Color innerBorderColorLU = style.getInnerBorderColorLU(stateTemp);

		// 使用单色描绘按钮内边框右下方
		Color innerBorderColorRD = style.getInnerBorderColorRD(stateTemp);

		int width = size.width;
		int height = size.height;

		// 描绘按钮内边框左上角
		main.setColor(innerBorderColorLU);
		main.fillRect(0, 1, width, 1);
		main.fillRect(0, 1, 1, height-2);

		main.setColor(innerBorderColorRD);
		// For a 20×20 label the bottom line is drawn at y = 20-3+1 = 18 from x = 1 and is 18 px
		// wide, and the right line at x = 18.
		main.fillRect(1, height - 3 + 1, width - 2, 1);
		main.fillRect(width - 3 + 1, 1, 1, height - 2);

		paintIcon(main, size);
	}
	
	private void paintIcon(Graphics main, Dimension size)
	{
		Icon icon = this.getIcon();

		if (null != icon)
		{
			// Centres with integer division: a 20 px wide label and a 13 px icon give x = 3.
			icon.paintIcon(this, main, (size.width - icon.getIconWidth()) / 2,
					(size.height - icon.getIconHeight()) / 2);
		}
	}
	public void setRecovered(boolean isRecovered)
	{
		// A hand cursor shows while the flag is set, and the default cursor otherwise.
		if(isRecovered)
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else
		{
			this.setCursor(Cursor.getDefaultCursor());
		}
		this.isRecovered = isRecovered;
	}
}
