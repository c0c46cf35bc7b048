package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.URLLinkLabel;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * <AboutPane>
 * <关于面板：顶部图片、中部产品信息、底部版权>
 */
public class AboutPane extends JPanel
{
    private static final long serialVersionUID = 4831404823607953382L;
    
    private ImageTopPanel topPanel = null;
    
    private ImageCenterPanel centerPanel = null;
    
    private ImageBottomPanel bottomPanel = null;
    
    public AboutPane()
    {
        super();
        doLayOutUI();
    }
    
    /**
     * Components must exist before layoutComponents adds them, which is why creation comes first.
     */
    private void doLayOutUI()
    {
        createComponents();
        layoutComponents();
    }
    
    private void createComponents()
    {
        // 顶部图片面板
        topPanel = new ImageTopPanel();
        // Preferred heights of 97, 180 and 39 set the header, body and footer bands; BorderLayout
        // keeps the north and south heights and gives the centre whatever space remains.
        topPanel.setPreferredSize(new Dimension(457, 97));
        
        // 中部面板
        centerPanel = new ImageCenterPanel();
        centerPanel.setPreferredSize(new Dimension(457, 180));
        
        // 底部图片面板
        bottomPanel = new ImageBottomPanel();
        bottomPanel.setPreferredSize(new Dimension(457, 39));
    }
    
    private void layoutComponents()
    {
        this.setOpaque(false);
        this.setLayout(new BorderLayout());
        this.add(topPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(bottomPanel, BorderLayout.SOUTH);
    }
    
    private static class ImageTopPanel extends JPanel
    {
        private static final long serialVersionUID = -121550576801418149L;
        
        private final ImageIcon leftBg = ResourceManager.getImage("aboutLeftBg.png");
        
        private final ImageIcon rightBg = ResourceManager.getImage("aboutRightBg.png");
        
        private final ImageIcon centerBg = ResourceManager.getImage("aboutCenterBg.png");
        
        private final ImageIcon loginLogo = ResourceManager.getImage("logo_about.png");
        
        public ImageTopPanel()
        {
            super();
            this.setLayout(new BorderLayout());
            this.add(new JLabel(loginLogo), BorderLayout.CENTER);
        }
        
        /**
         * Tiles the header: left image at x 0, centre image stretched to 395 pixels starting where
         * the left image ends, right image after that. With a left image w pixels wide, the right
         * one starts at w + 395. super.paintComponent is not called, so no background is filled
         * first, and the logo label is drawn over this in the child painting pass.
         */
        protected void paintComponent(Graphics grap)
        {
            grap.drawImage(leftBg.getImage(), 0, 0, leftBg.getIconWidth(), leftBg.getIconHeight(), this);
            grap.drawImage(centerBg.getImage(), leftBg.getIconWidth(), 0, 395, centerBg.getIconHeight(), this);
            grap.drawImage(rightBg.getImage(), leftBg.getIconWidth() + 395, 0, rightBg.getIconWidth(),
                    rightBg.getIconHeight(), this);
        }
        
    }
    
    private static class ImageCenterPanel extends JPanel
    {
        private static final long serialVersionUID = -4681559079429145110L;
        
        public ImageCenterPanel()
        {
            super();
            
            JLabel inteSmLabel = new JLabel("Integrated Storage Manager");
            inteSmLabel.setFont(IsmFontFactory.getDialogPlain());
            JLabel versionLabel = new JLabel(Framework.getInstance().getIsmVersion());
            JLabel websetLabel = new JLabel(ResourceManager.getStringWithColon("WEBSITE") + " ");
            String website = ResourceManager.getOEMString("COMPANY_HTTP_WEBSITE");
            URLLinkLabel websiteL = new URLLinkLabel(website, website);
            JTextArea warningArea = UCD.createTextArea(ResourceManager.getString("ABOUTDIALOG_VERSION_WARNING"));
            
            Box inteSmBox = UCD.buildHBoxLeft(new Component[]{inteSmLabel});
            Box versionBox = UCD.buildHBoxLeft(new Component[]{versionLabel});
            Box websetBox = UCD.buildHBoxLeft(0, new Component[]{websetLabel, websiteL});
            Box warningBox = UCD.buildHBoxLeft(new Component[]{warningArea});
            
            // Stacks the four rows top-aligned with a gap of 5. The border insets them by 12
            // pixels on each side, and the box is fixed at 428 by 165, which fits inside the 457
            // by 180 body panel.
            Box vBox = UCD.buildVBoxTop(5, new Component[]{inteSmBox, versionBox, websetBox, warningBox});
            vBox.setBorder(new EmptyBorder(0, 12, 0, 12));
            UCD.setJComponentSize(vBox, new Dimension(428, 165));
            this.add(vBox);
        }
        
        /**
         * Draws a one-pixel line in a fixed colour down the left and right edges and fills
         * everything between them with white. super.paintComponent is not called, so this is the
         * whole background.
         */
        protected void paintComponent(Graphics graphics)
        {
            graphics.setColor(new ColorUIResource(8947848));
            
            graphics.fillRect(0, 0, 1, this.getHeight());
            graphics.fillRect(this.getWidth() - 1, 0, 1, this.getHeight());
            graphics.setColor(Color.WHITE);
            graphics.fillRect(1, 0, this.getWidth() - 2, this.getHeight());
        }
        
    }
    
    private static class ImageBottomPanel extends JPanel
    {
        private static final long serialVersionUID = -3697214954213546105L;
        
        private final ImageIcon leftBg = ResourceManager.getImage("aboutBottomLeftBg.png");
        
        private final ImageIcon rightBg = ResourceManager.getImage("aboutBottomRightBg.png");
        
        private final ImageIcon centerBg = ResourceManager.getImage("aboutBottomCenterBg.png");
        
        public ImageBottomPanel()
        {
            super();
            this.setLayout(new BorderLayout());
            this.add(new JLabel(ResourceManager.getString("COMPANY.COPYRIGHT"), SwingConstants.CENTER), BorderLayout.CENTER);
        }
        
        protected void paintComponent(Graphics graphics)
        {
            graphics.drawImage(leftBg.getImage(), 0, 0, leftBg.getIconWidth(), leftBg.getIconHeight(), this);
            graphics.drawImage(centerBg.getImage(), leftBg.getIconWidth(), 0, 441, centerBg.getIconHeight(), this);
            graphics.drawImage(rightBg.getImage(), leftBg.getIconWidth() + 441, 0, rightBg.getIconWidth(),
                    rightBg.getIconHeight(), this);
        }
        
    }
    
}
