/*
 * Swing UI delegate that paints and sizes wizard step items according to whether each one is the
 * current step. One shared instance serves every component, so all per-item state is read from the
 * WizardStepItem itself. For the current step, paint recolors the item, shows its description
 * area, and draws a bottom bar, a shadow image and a dashed underline. Other steps get a
 * background image and a thin bottom line. calcSize adds the description area's height to the
 * current step, so that step grows taller.
 */
package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.obase.constant.UiConstants;
import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class WizardStepItemUI extends BasicPanelUI
{
    /**
     * Bottom-edge color used in both states: a filled bar for the current step and a single line
     * for the others.
     */
    private static final Color LINE_COLOR = new Color(0x3F3F42);

    /**
     * 线与文字之间的距离是4个像素点
     */
    private static final int LINE_UNDER_TEXT = 4;

    /**
     * The delegate holds only static constants, so one instance can be shared across all step
     * items without them interfering.
     */
    private static final WizardStepItemUI INSTANCE = new WizardStepItemUI();

    /**
     * <p>
     * 功能描述：创建ui
     * </p>
     * 
     * @param x 模型会使用的组件
     * @return 创建后的ui的实例
     */
    public static ComponentUI createUI(JComponent x)
    {
        return INSTANCE;
    }

    /**
     * <p>
     * 功能描述：绘画Itme
     * </p>
     * 
     * @param graphics 画布
     * @param jc
     */
    @Override
    public void paint(Graphics graphics, JComponent jc)
    {

        // Components of any other type are left unpainted.
        if (!(jc instanceof WizardStepItem)) {
            return;
        }
        // 得到步骤项目的step
        WizardStepItem wStepItem = (WizardStepItem) jc;
        // 当前步骤项目的选中状态
        boolean isCurrent = wStepItem.isCurrent();

        // 描述部分只有选中的才展开
        if (null != wStepItem.getDescriptionTextArea()) {
            // 选中展开描述部分,未选中不显示
            wStepItem.getDescriptionTextArea().setVisible(isCurrent);
            wStepItem.getDescriptionTextArea().setForeground(
                    isCurrent ? WizardConstants.WIZARD_CURRENT_STEP_DESCRIPTION_FONT_COLOR
                            : WizardConstants.WIZARD_STEP_FONT_WHITE_COLOR);
        }

        // 当前步骤：设置选中背景色，并且加阴影和底边线
        if (isCurrent) {

            // Colors are applied before drawing so the item, its step panel and its label match
            // the current-step highlight.
            wizardStepItemSetValues(wStepItem);

            // 画笔默认颜色
            Color consistColor = graphics.getColor();

            // 转换为Graphics2D
            Graphics2D g2d = (Graphics2D) graphics;

            g2d.setColor(LINE_COLOR);

            // The rectangle extends past the component, so clipping leaves a 2-pixel bar on the
            // last rows; with height 40 the bar covers y=38 and y=39.
            g2d.fillRect(0, wStepItem.getHeight() - 2, wStepItem.getWidth(),
                    wStepItem.getHeight());

            // The shadow image is stretched to the full width, and its bottom edge is placed on
            // the item's bottom edge, over the bar.
            ImageIcon shadowIcon = ResourceUtil.getImage("wizard_current_step_shadow.png");

            int iconHeight = shadowIcon.getIconHeight();
            g2d.drawImage(shadowIcon.getImage(), 0,
                    wStepItem.getHeight() - iconHeight, wStepItem.getWidth(),
                    iconHeight, wStepItem);

            // 画笔的模型,以便画虚线
            float[] dash = new float[1];
            // The single dash value gives 2 pixels drawn and 2 skipped, with a 1-pixel width and
            // phase 0.
            dash[0] = 2.0F;
            BasicStroke dashStroke = new BasicStroke(1, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER, 1, dash, 0);
            // The stroke stays set on the Graphics afterwards; only the color is restored below.
            g2d.setStroke(dashStroke);

            // 根据座标画分割线
            if (null != wStepItem.getDescriptionTextArea()) {
                // The underline is drawn only when a description area exists.
                drawWizardStepItemCurrentLine(wStepItem, g2d);
            } // end of if

            // 恢复画笔颜色
            g2d.setColor(consistColor);
        }
        // 当前的步骤没有选中时，颜色为默认颜色
        else {
            // 原来的背景色
            wStepItem.setBackground(WizardConstants.WIZARD_BACKGROUND);

            // This branch checks the Graphics type, whereas the current-step branch casts it
            // directly.
            if (graphics instanceof Graphics2D) {
                drawWizardStepItemNotCurLine((Graphics2D) graphics, jc,
                        wStepItem);
            } // end of if background image

        }

    }

    /**
     * <p>
     * 功能描述：在graphics上画没有选中的步骤
     * </p>
     * 
     * @param graphics 画布
     * @param jc 界面组件
     * @param wStepItem 需要画分割线的步骤
     */
    private void drawWizardStepItemNotCurLine(Graphics2D graphics,
            JComponent jc, WizardStepItem wStepItem)

    {
        Graphics2D g2d = graphics;

        // 设置背景颜色
        ImageIcon icon = ResourceUtil.getImage("wizard_leftpane_bg.png");
        // 绘制背景图
        g2d.drawImage(icon.getImage(), 0, 0, jc.getWidth(), jc.getHeight(), jc);

        // Resets the panel background and label color that wizardStepItemSetValues changed, so a
        // step that stops being current reverts.
        wStepItem.getStepPpanel().setBackground(
                WizardConstants.WIZARD_BACKGROUND);
        wStepItem.setLabelTextColor(WizardConstants.WIZARD_STEP_FONT_WHITE_COLOR);
        // 画底边线
        g2d.setColor(LINE_COLOR);
        // A one-pixel line on the last row, at y = height - 1.
        g2d.drawLine(0, wStepItem.getHeight() - 1, wStepItem.getWidth(),
                wStepItem.getHeight() - 1);
    }

    /**
     * <p>
     * 功能描述：在graphics上画选中的步骤
     * </p>
     * 
     * @param wStepItem 需要画分割线的步骤
     * @param g2d 2D画图面板
     */
    private void drawWizardStepItemCurrentLine(WizardStepItem wStepItem,
            Graphics2D g2d)
    {
        // 画下划线 设置起点坐标和终点坐标
        // 将颜色暂时修改为横线的颜色
        g2d.setColor(UIManager.getColor("oem.color"));

        // 标签和按钮区域面板的位置
        Point location = wStepItem.getStepPpanel().getLocation();
        // The step panel's location is relative to the item, so the line is placed in the item's
        // own coordinates.
        int locationX = (int) location.getX();
        int locationY = (int) location.getY();

        // 根据座标画分割线,主要取决于此纵向坐标
        // 根据坐标计算StepPpanel区域的横向长度
        Dimension d = wStepItem.getStepPpanel().getPreferredSize();
        // The preferred height is used, not the panel's laid-out height.
        int height = (int) d.getHeight();
        // 此区域的左右有间隙，减去间距
        int stepPanelWidth = (int) wStepItem.getPreferredSize().getWidth()
                - 10
                - 15;

        // Example: panel at (10, 5) with preferred height 20 and item preferred width 200 gives
        // width 200-10-15=175, so the line runs from (10, 29) to (185, 29).
        g2d.drawLine(locationX, locationY + height + LINE_UNDER_TEXT,
                locationX + stepPanelWidth, locationY + height
                        + LINE_UNDER_TEXT);
    }

    /**
     * <p>
     * 功能描述：设置选中的item为选中的颜色
     * </p>
     * 
     * @param wStepItem 选中的item
     */
    private void wizardStepItemSetValues(WizardStepItem wStepItem)
    {
        wStepItem.setBackground(UiConstants.PANEL_COLOR);
        wStepItem.getStepPpanel().setBackground(UiConstants.PANEL_COLOR);
        wStepItem.setLabelTextColor(UIManager.getColor("oem.color"));
    }

    /**
     * 
     * <p>
     * 功能描述：获取步骤项推荐尺寸
     * </p>
     * 
     * @param jc JComponent
     * @return 适合此component 尺寸
     */
    @Override
    public Dimension getPreferredSize(JComponent jc)
    {
        // The preferred size follows the current state, so a step becomes taller when it is
        // selected.
        return calcSize(jc);
    }

    /**
     * 功能描述:getMinimumSize <br/>
     * 
     * @param jc
     * @return
     */
    @Override
    public Dimension getMinimumSize(JComponent jc)
    {
        // The minimum size is fixed and ignores the current state and the description area.
        return new Dimension(WizardConstants.WIZARD_LEFT_WIDTH,
                WizardConstants.WIZARD_STEP_HEIGHT);
    }

    /**
     * 
     * <p>
     * 功能描述：根据当前步骤项所处状态计算尺寸
     * </p>
     * 
     * @param jc JComponent
     * @return 计算好尺寸
     */
    private Dimension calcSize(JComponent jc)
    {

        // A new Dimension is built on each call, so callers can change the result without
        // affecting later calls.
        Dimension defeaultSize = new Dimension(
                WizardConstants.WIZARD_LEFT_WIDTH,
                WizardConstants.WIZARD_STEP_HEIGHT);

        if (!(jc instanceof WizardStepItem)) {

            return defeaultSize;
        }
        WizardStepItem stepItem = (WizardStepItem) jc;
        if (stepItem.isCurrent()) {

            // Example: with a step height of 50 and a description preferred height of 30, the
            // result is 80 high; the width stays WIZARD_LEFT_WIDTH.
            double height = WizardConstants.WIZARD_STEP_HEIGHT;
            JTextArea textArea = stepItem.getDescriptionTextArea();
            if (null != textArea) {

                height += textArea.getPreferredSize().getHeight();

            } // end of if
            defeaultSize.setSize(defeaultSize.getWidth(), height);
            return defeaultSize;
        } else {
            return defeaultSize;
        }

    }
}
