/*
 * Keeps a tri-state parent checkbox in step with a list of child checkboxes, both ways. Clicking
 * the parent clears its partial mark and copies its selection to every child. Clicking any child
 * recounts the selected children and sets the parent to selected when all are selected, unselected
 * when none are, and partial otherwise. Both kinds of listener are attached in the constructor,
 * and child listeners are also attached by add.
 */
package com.huawei.ism.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * CheckBoxGroup <br>
 * <p>可关联一个父节点，多个子节点</p>
 * 
 */
public class CheckBoxGroup
{
    /**
     * 默认序列号
     */
    private static final long serialVersionUID = 8297494125227488798L;
    
    /**
     * 子复选框列表
     */
    private List<JCheckBox> checkBoxs = new ArrayList<JCheckBox>(0);
    
    /**
     * 父复选框
     */
    private TernaryCheckBox parent = null;
    
    /**
     * 创建CheckBoxGroup实例
     * 
     * @param parent 父复选框
     * @param checkBoxs 子复选框列表
     */
    public CheckBoxGroup(final TernaryCheckBox parent, final JCheckBox ... checkBoxs)
    {
        this.parent = parent;
        // The parent is dereferenced at once, so a null parent throws NullPointerException before
        // any child is registered.
        this.parent.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                parentActionHandler();
            }
        });
        
        // A null element in the varargs array is added to the list and then fails inside
        // addChildActionListener, unlike add, which skips null.
        for (JCheckBox checkBox : checkBoxs)
        {
            this.checkBoxs.add(checkBox);
            addChildActionListener(checkBox);
        }
    }
    
    /**
     * 是否选中
     * @return
     *          boolean
     */
    public boolean isSelected()
    {
        return parent.isSelected();
    }
    
    /**
     * 是否部分选中
     * @return
     *          boolean
     */
    public boolean isPartialSelected()
    {
        return parent.isPartialSelected();
    }
    
    /**
     * 添加一个子复选框
     * @param checkBox
     *      void
     */
    public void add(JCheckBox checkBox)
    {
        if (checkBox == null)
        {
            return;
        }
        
        checkBoxs.add(checkBox);
        addChildActionListener(checkBox);
    }
    
    /**
     * 添加监听
     * @param checkBox
     *      void
     */
    private void addChildActionListener(JCheckBox checkBox)
    {
        checkBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                childActionHandler();
            }
        });
    }
    
    /**
     * 父复选框选中或取消选中时处理
     *      void
     */
    private void parentActionHandler()
    {
        parent.setPartialSelected(false);
        // AbstractButton.setSelected fires no ActionEvent, so pushing the state to the children
        // does not re-enter childActionHandler.
        select(parent.isSelected());
    }
    
    /**
     *   子复选框选中或取消选中时处理
     */
    private void childActionHandler()
    {
        int selected = 0;
        for (JCheckBox checkBox : checkBoxs)
        {
            // Counts the selected children, which is the only input the parent's new state depends
            // on.
            selected = checkBox.isSelected() ? selected + 1 : selected;
        }
        
        // Leaves the parent unselected and not partial, so exactly one of the branches below sets
        // the final state.
        parent.setPartialSelected(false);
        parent.setSelected(true);
        parent.setSelected(false);
        
        // For example, with 3 children: 0 selected leaves the parent unselected, 3 selects it, and
        // 1 or 2 mark it partial.
        if (selected == 0)
        {
            parent.setSelected(false);
        }
        else
        {
            if (selected == checkBoxs.size())
            {
                parent.setSelected(true);
            }
            else
            {
                parent.setPartialSelected(true);
            }
        }
    }
    
    /**
     * 选中复选框
     * @param selected
     *      boolean
     */
    private void select(boolean selected)
    {
        for (JCheckBox checkBox : checkBoxs)
        {
            checkBox.setSelected(selected);
        }
    }
}
