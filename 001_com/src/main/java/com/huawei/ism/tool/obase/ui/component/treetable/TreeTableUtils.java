/*
 * Paints a renderer component's colours by row state, using look-and-feel colours read once when
 * the class loads. Unselected rows get, in priority order, the disabled, rollover, alternate or
 * plain background, and their foreground is left alone. Selected rows get both selection colours.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import com.huawei.ism.ui.swing.table.IsmTable;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

public final class TreeTableUtils
{
    // 工具类，私有化无参构造
    private TreeTableUtils()
    {
        
    }
    
    /**
     * 获取前景色
     * @return 前景色
     */
    private static Color getForeground(final boolean isSelected)
    {
        if (isSelected)
        {
            return TreeTableUtils.selectedForeground;
        }
        else
        {
            return TreeTableUtils.foreground;
        }
    }
    
    /**
     * 获取背景色
     * @return 背景色
     */
    private static Color getBackground(final boolean isSelected)
    {
        if (isSelected)
        {
            return TreeTableUtils.selectedBackground;
        }
        else
        {
            return TreeTableUtils.background;
        }
    }
    
    /**
     * 设置选中后的颜色，忽略列属性，直接按行设置
     */
    public static void setCompColor(final JComponent comp, final boolean isSelected, final IsmTable ismTable, final int row)
    {
        // The checks run in order, so a disabled table wins over rollover, and rollover wins over
        // striping.
        if (!isSelected)
        {
            if (!ismTable.isEnabled())
            {
                comp.setBackground(UIManager.getColor("Table.disabledBackgound"));
            }
            else if (ismTable.getCurRolloverRow() == row)
            {
                comp.setBackground(UIManager.getColor("Table.rolloverColor"));
            }
            else if ((row % 2) != 0)
            {
                // Odd view indices are striped. For example, unselected row 3 gets the alternate
                // colour and row 4 the plain background.
                comp.setBackground(UIManager.getColor("Table.alternateRowColor"));
            }
            else
            {
                comp.setBackground(TreeTableUtils.background);
            }
        }
        else
        {
            comp.setBackground(TreeTableUtils.getBackground(isSelected));
            comp.setForeground(TreeTableUtils.getForeground(isSelected));
        }
    }
    
    /**
     * These colours are captured at class initialisation, so later look-and-feel changes do not
     * reach them.
     */
    private static Color selectedForeground = UIManager.getColor("Table.selectionForeground");
    
    private static Color selectedBackground = UIManager.getColor("Table.selectionBackground");
    
    private static Color background = UIManager.getColor("Table.backgound");
    
    private static Color foreground = UIManager.getColor("Table.foreground");
}
