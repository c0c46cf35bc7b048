/*
 * Collects components into one row and lays them out through a HorizontalBox using the row's
 * alignment. Under left alignment, trailing horizontal glue is appended so the components stay at
 * the left edge when the row is stretched.
 */
package com.huawei.ism.ui.layout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;

public class DefaultLayoutRow implements LayoutRow
{
    private List<Component> components = new ArrayList<Component>(0);
    
    private int align = -1;
    
    public DefaultLayoutRow()
    {
        align = HorizontalBox.ALIGN_LEFT;
    }
    
    public void addComponent(int alignTemp, JComponent... componentsTemp)
    {
        // Each call overwrites the alignment, so the last call's alignment applies to the whole
        // row.
        align = alignTemp;
        for (JComponent component : componentsTemp)
        {
            // A null entry throws, but components earlier in the same array have already been
            // added.
            if (null == component)
                throw new IllegalArgumentException();
            components.add(component);
        }
    }
    
    public void addComponent(JComponent... componentsTemp)
    {
        addComponent(HorizontalBox.ALIGN_LEFT, componentsTemp);
    }
    
    @Override
    public JComponent doLayout()
    {
        HorizontalBox HorizontalBox = new HorizontalBox(align);
        HorizontalBox.addComponent(components);
        JComponent component = HorizontalBox.doLayout();
        if (align==HorizontalBox.ALIGN_LEFT) {
        	component.add(Box.createHorizontalGlue());
        }
        return component;
    }
}
