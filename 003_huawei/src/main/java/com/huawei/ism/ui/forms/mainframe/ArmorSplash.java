package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.ImagePanel;
import com.huawei.ism.ui.swing.dialog.HeadlessFrame;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ArmorSplash extends HeadlessFrame{
    private static final long serialVersionUID = 1L;

    public ArmorSplash()
    {
        
        ImageIcon imageIcon = ResourceManager.getOEMImage("splash.png");
        ImagePanel contentImagePane = new ImagePanel(imageIcon);
        contentImagePane.setLayout(new BorderLayout());
        
        JLabel copyright = new JLabel(ResourceManager.getOEMString("ABOUTDIALOG_COPY_RIGHT"));
        // Only an English locale gets the fixed 11 pt plain Dialog font; other languages keep the
        // label's default font.
        if(ResourceManager.getLocale().getLanguage().equalsIgnoreCase("en"))
        {
            copyright.setFont(new Font("Dialog", Font.PLAIN, 11));
        }
        Box copyRightBox = Box.createHorizontalBox();
        copyRightBox.add(Box.createHorizontalGlue() );
        copyRightBox.add(copyright);
        copyRightBox.add(Box.createHorizontalGlue() );
        copyRightBox.setBorder( new EmptyBorder(25,8,15,8));
        
        
        JLabel version = new JLabel(Framework.getInstance().getIsmVersion(),SwingConstants.LEFT);
        // The version stays left-aligned, inset 40 px from the left edge.
        Box versionBox = UCD.buildHBoxLeft(new Component[]{version});
        
        versionBox.setBorder(new EmptyBorder(20,40,20,20) );
        Box contentBox = Box.createVerticalBox();
        contentBox.add(versionBox);
        contentBox.add(copyRightBox);
        
        contentImagePane.add(contentBox, BorderLayout.SOUTH);
        
        this.setLayout(new BorderLayout());
        this.add(contentImagePane,BorderLayout.CENTER);
        this.pack();
        SwingUtil.setName(this);
    }
    
    
}
