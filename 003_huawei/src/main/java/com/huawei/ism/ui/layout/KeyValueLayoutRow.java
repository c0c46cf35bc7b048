/*
 * Lays out one form row: a single key component, a strut of width gap, then one or more value
 * components, each side built by its own HorizontalBox when doLayout runs. Keys and values are
 * registered first through addKeyComponent and addValueComponent, which also record the alignment
 * code for each side. Width helpers estimate sizes from label or button text measured with the
 * component's font, so a group of rows can give every key the same width before layout. setSize
 * supports only rows with exactly one value component.
 */
package com.huawei.ism.ui.layout;

import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.util.CommonUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class KeyValueLayoutRow implements LayoutRow {
    /**
     * Both alignment codes start at -1, which HorizontalBox treats as an unknown code, so a side
     * that is never set is built as an empty box.
     */
    private int keyAlign = -1;
    
    private int valueAlign = -1;
    
    private HorizontalBox keyLayout = null;
    
    private HorizontalBox valueLayout = null;
    
    private Component keyComponent = null;
    
    private List<Component> valueComponents = new ArrayList<Component>(0);
    
    /*标签和编辑框之间间隙的宽度*/
    private int gap = 12;
    
    public KeyValueLayoutRow() {
    }
    
    /**
     * 构造函数
     * @param gap
     *            标签和编辑框之间间隙的宽度
     */
    public KeyValueLayoutRow(int gap) {
        this.gap = gap;
    }
    
    public void addKeyComponent(int keyAlignTemp, JComponent component) {
        
        keyAlign = keyAlignTemp;
       
        // Only one key is kept; a later call replaces both the key component and its alignment.
        keyComponent = component;
        
    }
    
    public void addKeyComponent(JComponent component) {
        
        addKeyComponent(HorizontalBox.ALIGN_LEFT, component);
        
    }
    
    /**
     * 将JComponent添加到Key列表
     * 
     * @param component
     *            组件
     * @param isLabelTextBold
     *            字体是否是粗体
     */
    public void addKeyComponent(JComponent component, boolean isLabelTextBold) {
        
        // The bold font is applied only to JLabel keys; other components keep their font.
        if (isLabelTextBold && component instanceof JLabel) {
            
            component.setFont(IsmFontFactory.getBold12Font());
            
        }
        
        addKeyComponent(component);
        
    }
    
    public void addValueComponent(int valueAlignTemp, Component... components) {
        
        // Values accumulate across calls while the alignment is overwritten, so the last call
        // decides how the whole value side is aligned.
        valueAlign = valueAlignTemp;
        
        for (Component component : components) {
            
            valueComponents.add(component);
            
        }
        
    }
    
    /**
     * Value列按指定对齐方式增加组件
     * 
     * @param valueAlignTemp
     *            对齐方式
     * @param autoResize
     *            是否自适应大小
     * @param components
     *            组建内容
     */
    public void addValueComponent(int valueAlignTemp, boolean autoResize,
            Component... components) {
        
        valueAlign = valueAlignTemp;
        
        for (Component component : components) {
            
            valueComponents.add(component);
            
        }
        
    }
    
    /**
     * Value列增加组件
     * 
     * @param autoResize
     *            是否自适应大小
     * @param components
     *            组建内容
     */
    public void addValueComponent(boolean autoResize, Component... components) {
        
        addValueComponent(HorizontalBox.ALIGN_LEFT, components);
        
        // Without auto-resize, trailing glue keeps the earlier values at the left. The glue is
        // stored as a further value component, so it counts toward the size checks in doLayout,
        // getMinWidth and setSize.
        if (!autoResize) {
            
            addValueComponent(HorizontalBox.ALIGN_LEFT, Box
                    .createHorizontalGlue());
            
        }
        
    }
    
    public void addValueComponent(Component... components) {
        
        addValueComponent(true, components);
        
    }
    
    @Override
    public JComponent doLayout() {
        
        // Both HorizontalBox instances are rebuilt on every call from the current key and value
        // lists.
        keyLayout = new HorizontalBox(keyAlign);
        
        keyLayout.addComponent(keyComponent);
        
        valueLayout = new HorizontalBox(valueAlign);
        
        valueLayout.addComponent(valueComponents);
        
        JComponent keyBox = keyLayout.doLayout();
        
        keyBox.setAlignmentX(0.0f);
        
        JComponent valueBox = valueLayout.doLayout();
        
        /*如果值列只有一个控件且此控件是标签，则为控件对齐添加水平胶*/
        if ((valueComponents.size() == 1)
                && (valueComponents.get(0) instanceof JLabel)) {
            valueBox.add(Box.createHorizontalGlue());
        }
        
        Box box = Box.createHorizontalBox();
        
        box.add(keyBox);
        
        box.add(Box.createHorizontalStrut(gap));
        
        box.add(valueBox);
        
        return box;
        
    }
    
    public int getMinWidth() {
        
        // Text-based estimate: the key width plus 12, the value widths plus 12 for each gap
        // between values, plus a final 12. For example, a 50-pixel key and two 80-pixel values
        // give 62 + 172 + 12 = 246. With no value components, the gap term is -12.
        int keyMinWidth = getComponentMinWidth(keyComponent) + 12;
        
        int valueMinWidth = getMinWidth(valueComponents)
                + (12 * (valueComponents.size() - 1));
        
        return keyMinWidth + valueMinWidth + 12;
        
    }
    
    public void setSize(int width, int height) {
        
        // Only a single value component is supported; any other count throws
        // UnsupportedOperationException.
        if (valueComponents.size() == 1) {
            
            Component component = valueComponents.get(0);
            
            // The value gets the width left after the larger of the key's minimum and preferred
            // widths. For example, width 300 with an 80-pixel key gives the field 220 by height.
            int keyWidth = getKeyComponentsMinWidth();
            
            if (width < keyWidth) {
                
                throw new IllegalArgumentException("");
                
            }
            
            // Only text fields and combo boxes are resized; other single value components are left
            // unchanged.
            if (component instanceof JTextField
                    || component instanceof JComboBox) {
                
                setJComponentSize(component,
                        new Dimension(width - keyWidth, height));
                
            }
            
        } else {
            
            throw new UnsupportedOperationException("");
            
        }
    }
    
    /**
     * 设置组件大小
     * 
     * @param panel
     *            组件
     * @param dimension
     *            大小
     */
    public void setJComponentSize(Component panel, Dimension dimension) {
        // Setting the maximum, minimum and preferred sizes to one value fixes the component's size
        // under BoxLayout.
        panel.setMaximumSize(dimension);
        panel.setMinimumSize(dimension);
        panel.setPreferredSize(dimension);
    }
    
    /**
     * 设置键列的组建大小
     * 
     * @param width
     *            组件的宽度
     */
    public void setKeyWidth(int width) {
        
        if (null != keyComponent) {
            
            Component component = keyComponent;
            
            // Keeps the current preferred height and pins only the width, fixing all three sizes
            // so BoxLayout cannot stretch or shrink the key.
            int prefHeight = (int) component.getPreferredSize().getHeight();
            
            component.setPreferredSize(new Dimension(width, prefHeight));
            
            component.setMaximumSize(new Dimension(width, prefHeight));
            
            component.setMinimumSize(new Dimension(width, prefHeight));
            
        }
        
    }
    
    /**
     * 获取键列组件的最小宽度
     * 
     * @return 返回得到的键列组件的最小宽度
     */
    public int getKeyComponentsMinWidth() {
        
        // Takes the larger of the text-based minimum and the preferred width; both calls
        // dereference keyComponent, so a key must have been added.
        int width = getComponentMinWidth(keyComponent);
        
        int preWidth = (int) keyComponent.getPreferredSize().getWidth();
        
        if (preWidth > width) {
            
            return preWidth;
            
        }
        
        return width;
        
    }
    
    /**
     * 获取值列组件的最大宽度
     * 
     * @return 返回值列组件的最大宽度
     */
    public int getValueComponentsMaxWidth() {
        
        // Sums preferred widths with 10 pixels between neighbours: widths 100 and 60 give 100 + 10
        // + 60 + 10 - 10 = 170. With no value components the result is -10.
        int width = 0;
        
        int compWidth = 0;
        
        for (Component comp : valueComponents) {
            
            compWidth = (int) comp.getPreferredSize().getWidth();
            
            width += compWidth;
            
            /* 两个数值组件间的间隔 */
            
            width += 10;
            
        }
        
        /* 扣除最后一个组件后多加的间隔 */
        
        return width - 10;
        
    }
    
    private int getMinWidth(Collection<Component> components) {
        
        int result = 0;
        
        for (Component component : components) {
            
            result += getComponentMinWidth(component);
            
        }
        
        return result;
        
    }
    
    /**
     * 获取组件的最小宽度
     * 
     * @param component
     *            组件
     * @return 返回组件的最小宽度
     */
    public int getComponentMinWidth(Component component) {
        
        int result = 0;
        
        // Text is measured with the component's own font, so changing the font before this call
        // changes the result.
        FontMetrics fm = component.getFontMetrics(component.getFont());
        
        if (component instanceof JLabel) {
        	
            JLabel lable = CommonUtil.convertObject(component, JLabel.class);
            
            int length = fm.stringWidth(lable.getText());
            
            result = length;
            
        } else if (component instanceof JRadioButton) {
        	
            JRadioButton rb = CommonUtil.convertObject(component,
                    JRadioButton.class);
            
            int length = fm.stringWidth(rb.getText());
            
            // Radio buttons add a fixed 24 pixels to their text width, and check boxes add 26.
            result = length + 24;
            
        } else if (component instanceof JCheckBox) {
            
            JCheckBox cb = CommonUtil.convertObject(component, JCheckBox.class);
            
            int length = fm.stringWidth(cb.getText());
            
            result = length + 26;
            
        } else {
        	
            // Any other component falls back to its preferred width.
            result = (int) component.getPreferredSize().getWidth();
            
        }
        
        return result;
        
    }
}
