/*
 * Paints the numbered square of a wizard step. One shared, stateless instance draws the current
 * icon when the WizardStepItem.WizardNumberPanel reports itself current, and the unselected icon
 * otherwise. The panel's preferred size comes from the current icon. Its number label is a child
 * component, so Swing paints it over the image afterwards.
 */
package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class WizardNumberPanelUI extends BasicPanelUI
{
	/** 
	 * 未选中状态 
	 */
	private static final ImageIcon UNCURRENTICON = ResourceUtil.getImage(
			"wizard_rectangle_unselect.png"); 
	/** 
	 * 选中状态
	 */
	private static final ImageIcon CURRENTICON = ResourceUtil.getOEMImage(
			"wizard_rectangle_current.png"); 
	
	private static final WizardNumberPanelUI INSTANCE = new WizardNumberPanelUI();

	 /**
     * <p>
     * 功能描述：自定义组件绘制
     * </p>
     * 
     * @param graphics 2d绘图
     * @param jc JComponent 必须为 WizardStepItem.WizardNumberPanel
     */
    @Override
	public void paint(Graphics graphics, JComponent jc) 
	{
		// Any other component is left unpainted, so the cast below cannot fail.
		if(!(jc instanceof WizardStepItem.WizardNumberPanel))
		{
			return;
		}
		WizardStepItem.WizardNumberPanel panel =
				(WizardStepItem.WizardNumberPanel)jc;
		
		ImageIcon imageIcon = UNCURRENTICON;
		if(panel.isCurrent())
		{
			imageIcon = CURRENTICON;
		}
		// The image is drawn at its own icon size from the top-left corner and is not stretched to
		// the component's size.
		graphics.drawImage(imageIcon.getImage(), 0, 0,
				imageIcon.getIconWidth(), imageIcon.getIconHeight(), jc);
		
	}
	
	/**
     * 
     * <p>
     * 功能描述：创建UI
     * </p>
     * @param jc JComponent
     * @return UI对象
     */
    public static ComponentUI createUI(JComponent jc) 
    {
    	return INSTANCE;
    }
    
    /**
     * <p>
     * 功能描述：设置panel的大小
     * </p>
     * 
     * @param jc JComponent
     */
	@Override
    public Dimension getPreferredSize(JComponent jc) 
	{
    	
        return new Dimension(CURRENTICON.getIconWidth(),
        		CURRENTICON.getIconHeight());
    }

}
