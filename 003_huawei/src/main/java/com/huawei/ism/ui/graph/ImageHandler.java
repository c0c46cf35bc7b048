package com.huawei.ism.ui.graph;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Image处理工具.<br>
 * 
 * 
 */
public final class ImageHandler {
    private ImageHandler() {
    }
    
    /**
     * 改变图像边框颜色
     * 
     * 
     * @param imgIcon
     *            图像
     * @param borderColor
     *            边框的颜色
     * @return 返回修改了图像边框后的新图像
     */
    public static ImageIcon colorImgWithRectBorder(ImageIcon imgIcon,
            Color borderColor) {
        Image origImage = imgIcon.getImage();
        
        // getWidth(null) returns -1 while the image is still loading, and the BufferedImage
        // constructor then throws, so the icon's image must already be loaded.
        int origImageWidth = origImage.getWidth(null);
        int origImageHeight = origImage.getHeight(null);
        
        // An ABGR buffer keeps the source image's transparency; only the two border rectangles
        // become opaque.
        BufferedImage bufferedImage = new BufferedImage(origImageWidth,
                origImageHeight, BufferedImage.TYPE_4BYTE_ABGR);
        
        Graphics2D graphics = bufferedImage.createGraphics();
        graphics.drawImage(origImage, 0, 0, origImageWidth, origImageHeight,
                null);
        graphics.setColor(borderColor);
        // drawRect covers width + 1 pixels, so the outer rectangle is inset by one to stay inside
        // the image. For a 16x16 icon it spans 0..15.
        graphics.drawRect(0, 0, origImageWidth - 1, origImageHeight - 1);
        // The second rectangle sits one pixel inside the first, giving a border two pixels thick.
        // For a 16x16 icon it spans 1..14.
        graphics.drawRect(1, 1, origImageWidth - 3, origImageHeight - 3);
        graphics.dispose();
        
        return new ImageIcon(bufferedImage);
    }
    
    /**
     * 使图像带上一种淡淡的颜色
     * 
     * 
     * @param imgIcon
     *            图像
     * @param fillColor
     *            淡色
     * @param alpha
     *            覆盖颜色的深度
     * @return 返回改变颜色饿图像
     */
    public static ImageIcon colorImage(ImageIcon imgIcon, Color fillColor,
            int alpha) {
        java.awt.Image origImage = imgIcon.getImage();
        
        int origImageWidth = origImage.getWidth(null);
        int origImageHeight = origImage.getHeight(null);
        
        // Paint a new icon which has a Color overlay.
        // 画一个带有颜色覆盖的新图标。
        BufferedImage bufferedImage = new BufferedImage(origImageWidth,
                origImageHeight, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics = bufferedImage.createGraphics();
        graphics.drawImage(origImage, 0, 0, origImageWidth, origImageHeight,
                null);
        // overlay the given color with the given alpha on the original image
        graphics.setColor(IsmPlafUtils.modifyAlpha(fillColor, alpha));
        // The fill covers transparent pixels too, so the whole bounding rectangle takes the tint,
        // not just the icon's opaque shape.
        graphics.fillRect(0, 0, origImageWidth, origImageHeight);
        graphics.dispose();
        
        return new ImageIcon(bufferedImage);
    }
    
    /**
     * 在原Image中绘制文本
     * 
     * 
     * @param imgIcon
     *            原Image
     * @param text
     *            要绘制的文本
     * @param foreground
     *            前景色
     * @param textStartPos
     *            文本绘制位置
     * @return 返回画完文本后的新的图标
     */
    public static ImageIcon drawTextImage(ImageIcon imgIcon, String text,
            Color foreground, java.awt.Point textStartPos) {
        // The image must already be loaded here too, because the size is read with a null
        // observer.
        java.awt.Image origImage = imgIcon.getImage();
        
        int origImageWidth = origImage.getWidth(null);
        int origImageHeight = origImage.getHeight(null);
        
        // Paint a new icon from the original image, then draw the text on it.
        // 复制原图像后在其上绘制文本。
        BufferedImage bufferedImage = new BufferedImage(origImageWidth,
                origImageHeight, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics = bufferedImage.createGraphics();
        graphics.drawImage(origImage, 0, 0, origImageWidth, origImageHeight,
                null);
        graphics.setColor(foreground);
        // textStartPos is the baseline origin of drawString, not the top-left corner of the text,
        // so y must be at least the font ascent for the text to show whole.
        graphics.drawString(text, (int) textStartPos.getX(), (int) textStartPos
                .getY());
        graphics.dispose();
        
        return new ImageIcon(bufferedImage);
    }
}
