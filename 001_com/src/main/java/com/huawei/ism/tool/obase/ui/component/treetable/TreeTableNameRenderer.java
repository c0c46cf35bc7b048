/*
 * Renders the tree-structured name column of a TreeTable by rebuilding one reused panel on every
 * call. Left to right, the panel holds an indent strut, an expand or collapse icon, an optional
 * check box or radio button, and then the name text. The indent comes from the table's
 * getCheckBoxLeftIndent, the icon from the RowItem's expansion state, and the check mark from its
 * SelectType. The selection component made for each call is stored back into the RowItem, so the
 * model's isCheckBoxVisible reflects the latest rendering of that row.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import com.huawei.ism.tool.obase.ui.component.treetable.TreeTableModel.RowItem;
import com.huawei.ism.tool.obase.ui.component.treetable.TreeTableModel.SelectType;
import com.huawei.ism.ui.swing.TernaryCheckBox;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class TreeTableNameRenderer
    extends JPanel implements TableCellRenderer
{
    
    private static final long serialVersionUID = -8298967778107609000L;
    
    /**
     * Width in pixels of each fixed gap; it is also added to the indent.
     */
    public static final int HOTSPOT_SIZE = 10;
    
    public TreeTableNameRenderer()
    {
        super();
        
        textLabel = new JLabel();
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    }
    
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
        final boolean hasFocus, final int row, final int column)
    {
        // Any other value, such as the null getValueAt gives for a missing row, returns the panel
        // as last built.
        if (!(value instanceof RowItem))
        {
            return this;
        }
        
        RowItem rowItem = (RowItem)value;
        JComponent selectComp = null;
        
        // The cast assumes this renderer is installed only on a TreeTable; any other table throws
        // ClassCastException here.
        TreeTable treeTable = (TreeTable)table;
        
        // 需要预留勾选控件的空位
        int indentWidth = treeTable.getCheckBoxLeftIndent(rowItem);
        
        // 左侧图标空间
        int left = HOTSPOT_SIZE;
        // Only a root with an icon starts at HOTSPOT_SIZE. Every other row adds the table's
        // indent, so with an indent of 20 it starts 30 pixels in.
        if (!rowItem.hasExpandAndCollapseIcon() || rowItem.getParent() != null)
        {
            left = indentWidth + HOTSPOT_SIZE;
        }

        // 左侧图标组件
        JLabel iconLabel = new JLabel();
        
        // 清除上一次渲染装入的组件，再按空间顺序，装入对应的组件
        removeAll();
        add(Box.createHorizontalStrut(left));
        
        add(iconLabel);
        
        add(Box.createHorizontalStrut(HOTSPOT_SIZE));
        
        // 多选配置表格时，需要装入勾选框
        if (treeTable.isMutliSelected())
        {
            // A new check box is made on every call and stored in the row item even when it is not
            // added to the panel.
            selectComp = new TernaryCheckBox();
            
            if (treeTable.isCheckBoxVisiable())
            {
                add(selectComp);
                
                add(Box.createHorizontalStrut(HOTSPOT_SIZE));
                
                // 若非根节点，根据实际的复选框可见标志,进行显隐藏控制
                if (null != rowItem.getParent() && !treeTable.isChildCheckBoxVisiable())
                {
                    // Hidden rather than removed, so it stays stored in the row item while the
                    // strut after it still takes space.
                    selectComp.setVisible(false);
                }
            }
        }
        // 单选配置表格时，根节点装入单选按钮
        else
        {
            // Non-root rows get no selection component here, so the component stored for them
            // becomes null.
            if (null == rowItem.getParent())
            {
                
                selectComp = new JRadioButton();
                
                add(selectComp);
                
                add(Box.createHorizontalStrut(HOTSPOT_SIZE));
            }
        }
        
        // 至此左侧空间占用完毕，记录勾选组件后装入名称及水平填充
        rowItem.setCheckBox(selectComp);
        
        add(textLabel);
        add(Box.createHorizontalGlue());
        
        // if the row is hierarchical(not a leaf) row
        // add the correct icon to the label
        if (rowItem.hasExpandAndCollapseIcon())
        {
            // isVisible folds in the ancestors' state, so the expanded icon shows only when this
            // row and all its ancestors are expanded.
            boolean toggleState = rowItem.isVisible();
            
            // The icons come from the current look and feel's tree icons rather than fixed images.
            Icon expandedIcon = (Icon)UIManager.get("Tree.expandedIcon");
            Icon collapsedIcon = (Icon)UIManager.get("Tree.collapsedIcon");
            
            Icon drawIcon;
            if (toggleState)
            {
                drawIcon = expandedIcon;
            }
            else
            {
                drawIcon = collapsedIcon;
            }
            
            iconLabel.setIcon(drawIcon);
        }
        
        // 装入文本
        if (null != rowItem.getTableRow() && null != rowItem.getTableRow().getValue(column))
        {
            textLabel.setText(rowItem.getTableRow().getValue(column).toString());
        }
        
        // 设置勾选状态
        this.setSelectStatus(isSelected, rowItem, selectComp);
        
        // 设置选中状态前景色和后景色
        TreeTableUtils.setCompColor(this, isSelected, treeTable, row);
        
        return this;
    }
    
    /**
     * 设置勾选组件的勾选状态
     * @param isSelected 该行是否被选中
     * @param rowItem 行对应的结构化数据
     * @param selectComp 勾选框组件
     */
    private void setSelectStatus(final boolean isSelected, final RowItem rowItem, final JComponent selectComp)
    {
        if (null == selectComp)
        {
            return;
        }
        
        if (selectComp instanceof TernaryCheckBox)
        {
            TernaryCheckBox checkBox = (TernaryCheckBox)selectComp;
            // isSelected survives only for HALF. UNSELECT and SELECT overwrite it, while HALF just
            // adds the partial mark on top.
            checkBox.setSelected(isSelected);
            
            //半勾选
            if (SelectType.HALF == rowItem.getSelectType())
            {
                checkBox.setPartialSelected(true);
            }
            //未勾选
            else if(SelectType.UNSELECT == rowItem.getSelectType())
            {
                checkBox.setSelected(false);
            }
            // 勾选
            else
            {
                checkBox.setSelected(true);
            }

            
        }
        
        if (selectComp instanceof JRadioButton)
        {
            JRadioButton radio = (JRadioButton)selectComp;
            //单选配置表格时只有选中或未选中两种状态
            radio.setSelected(rowItem.getSelectType().equals(SelectType.SELECT));
        }
    }
    
    // 名称文本组件
    private JLabel textLabel;

}
