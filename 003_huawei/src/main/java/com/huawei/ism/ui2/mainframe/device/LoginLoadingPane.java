/*
 * Shows a loading panel during login: a centred label with an animated icon and localized text,
 * drawn over a vertical white-to-grey gradient with a background image centred on top. The panel
 * is non-opaque and paints its whole area itself in paintComponent, and the label is its only
 * child, filling the BorderLayout centre.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoginLoadingPane extends JPanel
{
    private static final long serialVersionUID = -7468704181311784015L;
    /**
     * Loaded once per class and reused on every repaint.
     */
    private static final ImageIcon CENTERBGICON = ResourceManager.getImage("load_bgPane.png");
    
    public LoginLoadingPane()
    {
        this.setOpaque(false);
        doLayoutUI();
    }
    
    private void doLayoutUI()
    {
        JLabel lable = createIconPanel("login_loading.gif");
        lable.setFont(IsmFontFactory.getPlaint13Font());
        lable.setText(ResourceManager.getString("LOGIN_TEXT"));
        // Value 4 is SwingConstants.RIGHT, which places the text to the right of the icon.
        lable.setHorizontalTextPosition(4);
        
        setLayout(new BorderLayout());
        add(lable, BorderLayout.CENTER);
    }
    
    @Override
    protected void paintComponent(Graphics graphics)
    {
        int width = getWidth();
        int height = getHeight();
        Graphics2D g2d = (Graphics2D)graphics;
        int x = 0;
        int y = 0;
        int startRgb = 0xffffff;
        int endRgb = 0xdbdcdd;
        // The gradient runs from white at the top edge to light grey at the bottom edge, across
        // the full panel height.
        g2d.setPaint(new GradientPaint(x, y, new Color(startRgb), x, y + height, new Color(endRgb)));
        g2d.fillRect(x, y, width, height);
        
        // Centres the image with a one-pixel shift; for example, a 300-pixel-high panel and a
        // 100-pixel image give a top of (300-100)/2+1 = 101.
        int centerH = (height - CENTERBGICON.getIconHeight()) / 2 + 1;
        int centerW = (width - CENTERBGICON.getIconWidth()) / 2 + 1;
        graphics.drawImage(CENTERBGICON.getImage(),
                           centerW,
                           centerH,
                           CENTERBGICON.getIconWidth(),
                           CENTERBGICON.getIconHeight(),
                           this);
    }
    
    private JLabel createIconPanel(String imgName)
    {
        ImageIcon process = ResourceManager.getImage(imgName);
        JLabel iconLabel = new JLabel("", JLabel.CENTER);
        iconLabel.setIcon(process);
        // Registering the label as the image observer makes each new frame of the animated icon
        // repaint the label.
        process.setImageObserver(iconLabel);
        return iconLabel;
    }
}
