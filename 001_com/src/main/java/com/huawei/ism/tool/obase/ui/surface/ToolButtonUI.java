/*
 * Sizes and paints tool buttons on top of ArmorButtonUI, with one UI instance shared by every
 * button.
 */
package com.huawei.ism.tool.obase.ui.surface;

import com.huawei.ism.ui.swing.plaf.armor.ArmorButtonUI;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * 工具箱按钮的UI<br>
 * <ul>
 * 有以下功能
 * <li>对于长度大于 <B>WIDTH_LISTS</B> 的按钮, 按 <B>widthMultiple</B> 的倍数取整,
 * 不大于的, 选取WIDTH_LISTS中最匹配的长度
 * <li>绘制禁用状态的按钮
 *
 *
 */
public class ToolButtonUI extends ArmorButtonUI {
    private static final ToolButtonUI INSTANCE = new ToolButtonUI();
    /**
     * 最匹配的宽度
     */
    private static final Integer[] WIDTH_LISTS = new Integer[] {
        50, 60, 70, 80, 90, 100, 110, 120, 130
    };

    /**
     * 基本宽度的倍数
     */
    private int widthMultiple = 10;

    public static ComponentUI createUI(JComponent jc) {
        return INSTANCE;
    }

    /**
     * 绘制禁用状态的按钮<br>
     * 在父类绘制的禁用状态之上, 再绘制正常状态的按钮
     */
    @Override
    protected void paintDiabledButton(Graphics graphics, JComponent jComponent) {
        super.paintDiabledButton(graphics, jComponent);

        if (jComponent instanceof JButton) {
            JButton button = (JButton) jComponent;

            // 再绘制正常状态的按钮
            super.paintButtonNormal(graphics, button);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent jc) {
        Dimension dimension = super.getPreferredSize(jc);
        if (null == dimension) {
            return null;
        }

        // The height is fixed at 25 whatever height the parent reported.
        int height = 25;

        /*
         * ToolButton宽度需要有所规范, 如果比WIDTH_LISTS中的值都大, 按widthMultiple的倍数四舍五入
         * 否则选用WIDTH_LISTS中第一个不小于该宽度的元素
         */
        int pwIndex = findBestSize(dimension.width, WIDTH_LISTS);
        // For example, a computed width of 73 gives index 3 and becomes 80; 137 is above 130, so
        // it becomes (137 + 5) / 10 * 10 = 140, while 134 becomes 130 through the same integer
        // rounding.
        if (pwIndex >= 0) {
            dimension.width = WIDTH_LISTS[pwIndex];

        } else {
            dimension.width = (dimension.width + widthMultiple / 2)
                / widthMultiple * widthMultiple;
        }

        dimension.height = height;
        return dimension;
    }

    /**
     * A linear scan returns the index of the first entry not smaller than val, or -1 when val is
     * above every entry; the nearest match depends on aList being in ascending order.
     */
    private static Integer findBestSize(Integer val, Integer[] aList) {
        for (int i = 0; i < aList.length; i++) {
            if (val <= aList[i]) {
                return i;
            }
        }

        return -1;
    }
}
