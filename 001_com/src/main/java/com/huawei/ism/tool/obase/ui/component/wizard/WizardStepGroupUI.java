/*
 * Paints the wizard's left step column and sizes it. The background image is stretched over the
 * whole component. For a WizardStepGroup, the preferred height adds up every held step item's
 * preferred height and its description area's height, and the width is a fixed constant.
 */
package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * 
 * 功能描述：步骤组
 *
 */
public class WizardStepGroupUI extends BasicPanelUI
{
    private static final WizardStepGroupUI INSTANCE = new WizardStepGroupUI();

    /**
     * 
     * <p>
     * 功能描述：创建UI
     * </p>
     * 
     * @param x JComponent
     * @return UI对象
     */
    public static ComponentUI createUI(JComponent x)
    {
        // Every step group shares this one stateless instance, because all state is read from the
        // component passed in.
        return INSTANCE;
    }

    /**
     * <p>
     * 功能描述：自定义组件绘制
     * </p>
     * 
     * @param graphics Graphics
     * @param jc JComponent
     */
    @Override
    public void paint(Graphics graphics, JComponent jc)
    {
        // ui background image
        ImageIcon icon = ResourceUtil.getImage("wizard_leftpane_bg.png");
        graphics.drawImage(icon.getImage(), 0, 0, jc.getWidth(),
                jc.getHeight(), jc);
    }

    /**
     * <p>
     * 功能描述：获得此组件维护的panel的大小 大小为WizardStepItem的大小的总和
     * </p>
     * 
     * @param jComponent JComponent 必须为WizardStepGroup
     * @return 组件允许设置的大小
     */
    @Override
    public Dimension getPreferredSize(JComponent jComponent)
    {
        // Any other component falls back to the basic panel sizing.
        if (!(jComponent instanceof WizardStepGroup)) {
            return super.getPreferredSize(jComponent);
        }

        WizardStepGroup stepGroup = (WizardStepGroup) jComponent;
        List<WizardStepItem> stepList = stepGroup.getStepList();
        double height = 0;
        for (WizardStepItem stepItem : stepList) {
            height += stepItem.getPreferredSize().getHeight();
            // add value of description's height.
            JTextArea descrip = stepItem.getDescriptionTextArea();
            if (null != descrip) {
                // The description height is added for every item, current or not. For example,
                // items with preferred heights 95 and 55 and descriptions 40 and 30 high give a
                // height of 220.
                height += descrip.getPreferredSize().getHeight();
            }
        }
        return new Dimension(214,
                (int) height);
    }

}
