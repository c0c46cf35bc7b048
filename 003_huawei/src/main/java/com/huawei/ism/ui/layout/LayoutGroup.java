/*
 * Holds an ordered list of rows and an optional border, stacks the rows vertically with 8-pixel
 * struts between them, and coordinates key widths across its key-value rows. Width queries and
 * setKeyWidth touch only rows that are KeyValueLayoutRow instances; other rows are laid out but
 * ignored for sizing. The border is not applied here; LayoutUtils reads it through getBorder and
 * sets it on the laid-out component.
 */
package com.huawei.ism.ui.layout;

import com.huawei.ism.util.Pair;
import com.huawei.ism.util.UCD;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class LayoutGroup {
    private Border border = null;
    
    private List<LayoutRow> rows = new ArrayList<LayoutRow>(0);
    
    public void addLayoutRow(LayoutRow row) {
        rows.add(row);
    }
    
    public void setBorder(Border border) {
        this.border = border;
    }
    
    public Border getBorder() {
        return border;
    }
    
    public JComponent doLayout() {
    	//进行Key-Value控件布局，竖直布局方式
        JPanel box = UCD.createBoxLayoutPane(BoxLayout.Y_AXIS);
        
        LayoutRow row = null;
        // Rows appear top to bottom in the order they were added, each laid out afresh by its own
        // doLayout.
        for (int i = 0; i < rows.size(); i++) {
            row = rows.get(i);
            
            box.add(row.doLayout());
            
            // No strut follows the last row, so n rows get n - 1 gaps.
            if (i < rows.size() - 1) {
                box.add(Box.createVerticalStrut(8));
            }
        }
        
        return box;
    }
    
    /**
     * 得到key最小宽度
     * 
     * @return 返回key最小宽度
     */
    public int getKeyMinWidth() {
        // Returns the largest key width among key-value rows, so setting every key to it fits all
        // keys; the result is 0 when there are none.
        int minWidth = 0;
        KeyValueLayoutRow keyValueRow = null;
        for (LayoutRow row : rows) {
            if (row instanceof KeyValueLayoutRow) {
                keyValueRow = (KeyValueLayoutRow) row;

                int width = keyValueRow.getKeyComponentsMinWidth();
                
                if (minWidth < width) {
                    minWidth = width;                    
                }
            }            
        }
        
        return minWidth;
    }
    
    /**
     * 获取值列组件的最大宽度
     * 
     * @return 返回值列组件的最大宽度
     */
    public int getValueComponentsMaxWidth() {
        
        // Largest value-side width across key-value rows; starting from 0 means a row that reports
        // -10 for no values never wins.
        int width = 0;
        
        for (LayoutRow row : rows) {
            
            if (row instanceof KeyValueLayoutRow) {
                
                KeyValueLayoutRow keyValueRow = (KeyValueLayoutRow) row;
                
                int compWidth = keyValueRow.getValueComponentsMaxWidth();
                
                if (compWidth > width) {
                    
                    width = compWidth;
                    
                }
                
            }
            
        }
        
        return width;
        
    }
    
    /**
     * 设置key宽度
     * 
     * @param width
     *            宽度
     */
    public void setKeyWidth(int width) {
        
        KeyValueLayoutRow keyValueRow = null;
        
        for (LayoutRow row : rows) {
            if (row instanceof KeyValueLayoutRow) {
                
                keyValueRow = (KeyValueLayoutRow) row;
                
                keyValueRow.setKeyWidth(width);
                
            }
        }
        
    }
    
    /**
     * 将Key-Value行添加到组件并布局
     * 
     * @param autoResize 是否自适应
     * @param pairs
     *            Key-Value集合
     * @return 返回Key-Value控件布局面板
     */
    public JComponent addRows2Component(boolean autoResize, List<Pair<JComponent, JComponent>> pairs) {
        KeyValueLayoutRow row = null;
        
        JComponent component = null;
        
        JComponent keyComp = null;
                
        for (Pair<JComponent, JComponent> pair : pairs) {
            // Each pair becomes a new row with a bold label key and a single value. Rows are
            // appended to any already in the group before the whole group is laid out.
            row = new KeyValueLayoutRow();
            keyComp = pair.getKey();
            component = pair.getValue();
            row.addKeyComponent(keyComp, true);
            row.addValueComponent(autoResize, component);
            this.addLayoutRow(row);
        }
        
        // Laying out through LayoutUtils gives every key the same width and applies the group
        // border.
        return LayoutUtils.doLayout(this);
    }
}
