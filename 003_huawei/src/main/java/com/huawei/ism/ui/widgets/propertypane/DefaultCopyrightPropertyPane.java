/*
 * Shows a white panel inside a borderless scroll pane, with one image centered between glue areas
 * below a 200-pixel top gap and a second image pushed to the lower right. A single shared instance
 * is made when the class loads. updateProperty does nothing, and getDeviceID returns null.
 */
package com.huawei.ism.ui.widgets.propertypane;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.PropertyPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class DefaultCopyrightPropertyPane extends PropertyPane {
    /**
     * Created during class loading, so getInstance never returns null; the public constructor
     * still lets callers make separate panes that do not replace this one.
     */
    private static DefaultCopyrightPropertyPane instance =new DefaultCopyrightPropertyPane();
    private static final long serialVersionUID = 1L; 

    private static final int BOTTOM_HEIGHT = 200;

    private JLabel centerView = new JLabel();

    public DefaultCopyrightPropertyPane() {
        centerView.setName("ISMV1R2_framework_DefaultCopyrightPropertyPane_pLabel");
        // centerView gets its icon before init places it in the center box.
        centerView.setIcon(ResourceManager.getImage("loading_top.png"));
        init();
    }
    
    public static DefaultCopyrightPropertyPane getInstance(){
        return instance;
    }
    /**
     * 加载本地资源生成UI界面。
     */
    private void init() {
        setName("ISMV1R2_platform_propertyPanes_DefaultPropertyPane");
        JLabel bottomView = new JLabel();
        bottomView.setName("ISMV1R2_framework_DefaultCopyrightPropertyPane_bottomView");
        bottomView.setIcon(ResourceManager.getImage("loading_bottom.png"));

        Box centerBox = Box.createHorizontalBox();
        centerBox.add(Box.createHorizontalGlue());
        centerBox.add(centerView);
        centerBox.add(Box.createHorizontalGlue());
        Box bottomBox = Box.createHorizontalBox();
        // The bottom row has only leading glue, so its image sits at the right edge.
        bottomBox.add(Box.createHorizontalGlue());
        bottomBox.add(bottomView);
        Box allBox = Box.createVerticalBox();
        allBox.setBackground(Color.WHITE);
        // A fixed 200-pixel strut keeps the centered image at least that far from the top, however
        // much space the glue takes.
        allBox.add(Box.createVerticalStrut(BOTTOM_HEIGHT));
        allBox.add(Box.createVerticalGlue());
        allBox.add(centerBox);
        allBox.add(Box.createVerticalGlue());
        allBox.add(bottomBox);

        JScrollPane panel = new JScrollPane(allBox);
        panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);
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

    /**
     * 返回当前属性面板所对应的设备ID。
     * 
     * @return 当前属性面板所对应的设备ID
     */
    @Override
    public String getDeviceID() {
        // This pane belongs to no device, so callers get null.
        return null;
    }
}
