/*
 * Non-opaque panel that paints a loading screen: a vertical gradient background, a centered
 * 204-by-13 progress bar, the percentage below it and a localized message above it. The language
 * comes from the constructor argument, falling back to the default locale, and setProgress drives
 * repaints.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.util.CommonUtil;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Locale;

import javax.swing.JPanel;

public class ResourceLoadingPane extends JPanel {
    /** <code>serialVersionUID</code> */
    private static final long serialVersionUID = -6607265676155226283L;
    private int               progress         = 0;
    private String            message          = "Loading data,please wait...";
    /**
     * Horizontal offset of the message from the bar's left edge: 50 for the Chinese text, 30
     * otherwise.
     */
    private int               locationPy       = 30;

    public ResourceLoadingPane(String ismArg) {
        super();
        this.setOpaque(false);
        String language = CommonUtil.getLanguageSet(ismArg);
        Locale locale = CommonUtil.getAvailableLocale(language);
        if (null == locale) {
            locale = Locale.getDefault();
        }
        // Only an exact Simplified Chinese locale match switches the text; any other locale keeps
        // the English message.
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            message = "资源加载中，请等待...";
            locationPy = 50;
        } else {
            message = "Loading data,please wait...";
            locationPy = 30;
        }
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        int width = this.getWidth();
        int height = this.getHeight();
        Graphics2D g_2d = (Graphics2D) graphics;

        // Draw the background
        int px = 0, py = 0;
        int c1 = 0xffffff;
        int c2 = 0xdbdcdd;
        g_2d.setPaint(new GradientPaint(px, py, new Color(c1), px, py + height, new Color(c2)));
        g_2d.fillRect(px, py, width, height);

        // Draw the border
        px = width / 2 - 100;
        py = height / 2;
        graphics.setColor(new Color(0x6c6f72));
        graphics.fillRect(px, py, 204, 13);

        // Draw the progress background
        c1 = 0x565657;
        c2 = 0x666668;
        g_2d.setPaint(new GradientPaint(px + 1, py + 1, new Color(c1), px + 1, py + 5, new Color(c2)));
        g_2d.fillRect(px + 1, py + 1, 202, 5);
        g_2d.setPaint(new GradientPaint(px + 1, py + 5, new Color(c2), px + 1, py + 12, new Color(c1)));
        g_2d.fillRect(px + 1, py + 5, 202, 7);

        // Draw the progress of the task
        graphics.setColor(new Color(0x5fbf46));
        // Fill width is progress times two, so 100 gives 200 pixels inside the 202-pixel track and
        // 50 gives 100. The value is not clamped here.
        graphics.fillRect(px + 2, py + 4, progress * 2, 7); // 下部分起始点的颜色（深绿色）

        graphics.setColor(new Color(0x81d264));
        graphics.fillRect(px + 2, py + 2, progress * 2, 3); // 上部分起始点的颜色（浅绿色）

        // Draw the percentage
        graphics.setColor(Color.BLACK);

        // The percentage starts 100 pixels right of the bar's left edge and 30 pixels below its
        // top; the message is drawn 10 pixels above the bar.
        graphics.drawString(progress + "%", px + 100, py + 30);

        // Draw the loading message
        graphics.drawString(message, px + locationPy, py - 10);
    }

    public void setProgress(int progress) {
        // Stores the value unchecked and asks Swing to repaint, so the bar and the percentage
        // redraw.
        this.progress = progress;
        this.repaint();
    }
}
