/*
 * Builds one horizontal Swing Box from a list of components according to an alignment code chosen
 * at construction. Components are gathered through the constructor or addComponent and are laid
 * out only when doLayout runs, which creates a new Box from the current list each time. Left,
 * right, top and bottom alignment wrap each component in a vertical box with glue; center adds
 * components directly; both-sides alignment pushes two components apart with glue. Neighbouring
 * components are separated by struts whose width comes from getGap.
 */
package com.huawei.ism.ui.layout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * 水平布局管理类
 * 
 * 
 * 
 */
public class HorizontalBox {
    public static final int ALIGN_LEFT = 0;
    
    public static final int ALIGN_RIGHT = 1;
    
    public static final int ALIGN_BOTH = 2;
    
    public static final int ALIGN_TOP = 3;
    
    public static final int ALIGN_BOTTOM = 4;
    
    public static final int ALIGN_CENTER = 5;
    
    /**
     * Kept in insertion order, which becomes the left-to-right order of the laid-out row.
     */
    private List<Component> components = new ArrayList<Component>(0);
    
    private int align = ALIGN_LEFT;
    
    public HorizontalBox(int align) {
        super();
        this.align = align;
    }
    
    /**
     * 水平布局构造器
     * 
     * @param align
     *            对其方式
     * @param components
     *            组件
     */
    public HorizontalBox(int align, Component... components) {
        super();
        this.align = align;
        this.components.addAll(Arrays.asList(components));
    }
    
    /**
     * 添加组件到组件列表
     * 
     * 
     * @param componentsTemp
     *            需添加的组件
     */
    public void addComponent(Component... componentsTemp) {
        components.addAll(Arrays.asList(componentsTemp));
    }
    
    /**
     * 将一组件添加到组建列表
     * 
     * 
     * @param componentsTemp
     *            需添加的组件
     */
    public void addComponent(Collection<Component> componentsTemp) {
        components.addAll(componentsTemp);
    }
    
    /**
     * 执行组件布局
     * 
     * @return 布局完成后JComponent
     */
    public JComponent doLayout() {
        // A fresh Box is built on each call, so calling doLayout twice moves the same components
        // into the newer Box, because Swing gives a component only one parent.
        Box rowBox = Box.createHorizontalBox();
        
        switch (align) {
        case ALIGN_LEFT:
            doLayoutWhenComponentsEqualsHeight(rowBox);
            break;
        case ALIGN_RIGHT:
            // Leading glue absorbs the extra width, pushing the components to the right edge.
            rowBox.add(Box.createHorizontalGlue());
            doLayoutWhenComponentsEqualsHeight(rowBox);
            break;
        case ALIGN_BOTH:
            doLayoutWhenAlignBoth(rowBox);
            break;
        case ALIGN_TOP:
            doLayoutWhenAlignTop(rowBox);
            break;
        case ALIGN_BOTTOM:
            doLayoutWhenAlignBottom(rowBox);
            break;
        case ALIGN_CENTER:
            doLayoutWhenAlignCenter(rowBox);
            break;
        // An unknown alignment code, such as -1, leaves the row box empty rather than failing.
        default:
            break;
        }
        
        return rowBox;
    }
    
    /**
     * 组件高度相同的情况下组件布局
     * 
     * @param rowBox
     *            行布局Box
     */
    private void doLayoutWhenComponentsEqualsHeight(Box rowBox) {
        Component component = null;
        Box vBox = null;
        Component nexComponent = null;
        for (int i = 0; i < components.size(); i++) {
            component = components.get(i);
            // Each component sits at the top of its own vertical box, with glue below taking any
            // extra height.
            vBox = Box.createVerticalBox();
            
            vBox.add(component);
            vBox.add(Box.createVerticalGlue());
            rowBox.add(vBox);
            
            if (i + 1 < components.size()) {
                nexComponent = components.get(i + 1);
                rowBox.add(Box.createHorizontalStrut(getGap(component,
                        nexComponent)));
            }
            
            if (i + 1 < components.size()) {
                nexComponent = components.get(i + 1);
                rowBox.add(Box.createHorizontalStrut(getGap(component,
                        nexComponent)));
            }
            
        }
    }
    
    /**
     * 两边对齐布局
     * 
     * @param rowBox
     *            行布局Box
     */
    private void doLayoutWhenAlignBoth(Box rowBox) {
        // Exactly two components are pushed to opposite ends by the glue between them. A single
        // component is placed alone, and zero or three or more throw IllegalArgumentException.
        if (components.size() == 2) {
            Component first = components.get(0);
            Component sencond = components.get(1);
            rowBox.add(first);
            rowBox.add(Box.createHorizontalGlue());
            rowBox.add(sencond);
        } else if (components.size() == 1) {
            rowBox.add(components.get(0));
        } else {
            throw new IllegalArgumentException("");
        }
        
    }
    
    /**
     * 布局上对齐
     * 
     * @param rowBox
     *            行布局Box
     */
    private void doLayoutWhenAlignTop(Box rowBox) {
        Component nComponent = null;
        
        Box vBox = null;
        
        Component component = null;
        
        for (int i = 0; i < components.size(); i++) {
            component = components.get(i);
            
            // Glue under each component keeps it at the top of the row when other components are
            // taller.
            vBox = Box.createVerticalBox();
            vBox.add(component);
            vBox.add(Box.createVerticalGlue());
            rowBox.add(vBox);
            
            // Struts go only between neighbours, so n components get n - 1 gaps; three components
            // get two 12-pixel struts.
            if (i + 1 < components.size()) {
                nComponent = components.get(i + 1);
                
                rowBox.add(Box.createHorizontalStrut(getGap(component,
                        nComponent)));
            }
        }
    }
    
    /**
     * 布局下对齐
     * 
     * @param rowBox
     *            行布局Box
     */
    private void doLayoutWhenAlignBottom(Box rowBox) {
        Component component = null;
        Component nexComponent = null;
        Box vvBox = null;
        
        for (int i = 0; i < components.size(); i++) {
            component = components.get(i);
            
            // Glue above the component pushes it to the bottom of its vertical box.
            vvBox = Box.createVerticalBox();
            vvBox.add(Box.createVerticalGlue());
            vvBox.add(component);
            
            rowBox.add(vvBox);
            
            if (i + 1 < components.size()) {
                nexComponent = components.get(i + 1);
                rowBox.add(Box.createHorizontalStrut(getGap(component,
                        nexComponent)));
            }
            
        }
    }
    
    /**
     * 居中布局
     * 
     * @param rowBox
     *            行布局Box
     */
    private void doLayoutWhenAlignCenter(Box rowBox) {
        Component component = null;
        Component nComponent = null;
        for (int i = 0; i < components.size(); i++) {
            component = components.get(i);
            // Components are added without vertical wrapping, so the horizontal Box lines them up
            // by their own vertical alignment values.
            rowBox.add(component);
            if (i + 1 < components.size()) {
                nComponent = components.get(i + 1);
                rowBox.add(Box.createHorizontalStrut(getGap(component,
                        nComponent)));
            }
        }
    }
    
    /**
     * Returns a fixed 12 pixels for every pair; the two components are not inspected.
     */
    private int getGap(Component thisComponent, Component nexComponent) {
        return 12;
        
    }
    
}
