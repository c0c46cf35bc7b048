/*
 * Shows a white loading pane with an animated image centered under a 200-pixel top gap. Its bottom
 * row depends on the look-and-feel style in force when the pane is built. In the unify style the
 * pane also paints a background image in its lower right corner and skips the base class's
 * custom-property update. In the armor style updateUI sets an empty border, and getInstance hands
 * out one lazily created shared pane.
 */
package com.huawei.ism.ui.widgets.propertypane;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ProgressingPropertyPane extends PropertyPane {
    
    private static final long serialVersionUID = 1L; 

    private static final int BOTTOM_HEIGHT = 200;
    
    /**
     * Filled on the first getInstance call and reused afterwards; the public constructor can still
     * create other panes.
     */
    private static ProgressingPropertyPane defaultPane = null;
    
    private static final ImageIcon BACKGROUND = ResourceManager.getImage("greatwall.png");

    private JLabel centerView = new JLabel();
    
    public ProgressingPropertyPane() {
        centerView.setName("ISMV1R2_platform_DefaultPropertyPane_pLabel");
        centerView.setIcon(ResourceManager.getImage("loading_center.gif"));
        init();
    }
    
    
    public static ProgressingPropertyPane getInstance() {
        if(null == defaultPane) {
        	defaultPane = new ProgressingPropertyPane();
        }
        
       return defaultPane;
    }
    
    @Override
    public String getDeviceID() {
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() {
        super.updateUI();
        
        // The style is read on every updateUI call, not stored.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) {
            setBorder(UCD.createEmptyBorder(0));
        }
    }
    
    @Override
    protected void updateCustomProperty() {
        if (IsmPlafUtils.isUnifyStyle()) { // 如果是统一风格，不需要框，只要一个白板做背景就OK
            return;
        }
        
        super.updateCustomProperty();
    }

    /**
     * 加载本地资源生成UI界面。
     */
    private void init() {
        setName("ISMV1R2_platform_propertyPanes_DefaultPropertyPane");
        Box centerBox = Box.createHorizontalBox();
        centerBox.add(Box.createHorizontalGlue());
        centerBox.add(centerView);
        centerBox.add(Box.createHorizontalGlue());
        Box bottomBox = Box.createHorizontalBox();
        bottomBox.add(Box.createHorizontalGlue());
        
        // The style is read once here, so the bottom row is not rebuilt if the style changes
        // later, while paint and updateCustomProperty check it on every call. Blue style puts a
        // right-aligned image here, unify style a 250-pixel strut, and any other style only glue.
        if (IsmPlafUtils.isBlueStyle()) { //只有BlueStyle才需要底部的图片
            JLabel bottomView = new JLabel();
            bottomView.setIcon(ResourceManager.getImage("loading_bottom.png"));
            
            bottomBox.add(bottomView);
        } else if (IsmPlafUtils.isUnifyStyle()) { // 而统一风格需要空白
            bottomBox.add(Box.createVerticalStrut(250));
        }
        Box allBox = Box.createVerticalBox();
        allBox.setBackground(Color.WHITE);
        allBox.add(Box.createVerticalStrut(BOTTOM_HEIGHT));
        allBox.add(Box.createVerticalGlue());
        allBox.add(centerBox);
        allBox.add(Box.createVerticalGlue());
        allBox.add(bottomBox);

        JScrollPane panel = new JScrollPane(allBox);
        panel.setBorder(new EmptyBorder(0,0,0,0));
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);// 设置空白面板，统一风格展示需要
        // 设置BoxLayout
        BoxLayout boxLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
        setLayout(boxLayout);
        
        add(panel, BorderLayout.CENTER);
     }

    /**
     * 刷新属性面板界面。
     */
    @Override
    public void updateProperty(int updateMode) {
    }
    
    @Override
    public void paint(Graphics graphics) {
        // super.paint runs first, so the image is drawn over the children rather than under them.
        super.paint(graphics);
        
        if(IsmPlafUtils.isUnifyStyle()) {
            int imgWidth  = BACKGROUND.getIconWidth();
            int imgHeight = BACKGROUND.getIconHeight();
            
            int width  = getWidth();
            int height = getHeight();
            
            // Anchors the image's lower right corner to the pane's. An 800x600 pane with a 300x200
            // image draws it at (500, 400); a pane smaller than the image gives negative
            // coordinates and crops the image's top left.
            graphics.drawImage(BACKGROUND.getImage(), width - imgWidth, height - imgHeight, this);
        }
    }
}
