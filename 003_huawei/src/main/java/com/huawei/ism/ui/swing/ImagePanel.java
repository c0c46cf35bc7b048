package com.huawei.ism.ui.swing;

import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * 实现背景图片JPanel时， 先继承该类
 * 
 *
 */
public class ImagePanel extends JPanel
{
    /**
     * UI类ID
     */
    private static final String UI_CLASSID = "ImagePanelUI";
    
    /**
     * Serial ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 背景图片
     */
    private transient ImageIcon backgroundImage;
    
    /**
     * 背景扩展方向
     */
    private ExtendOrient extendOrient = ExtendOrient.HORIZONAL;
    
    /**
     * 背景扩展方向
     * 
     * 
     */
    public enum ExtendOrient
    {
        /**
         * 水平
         */
        HORIZONAL,
        
        /**
         * 垂直
         */
        VETICAL, 
        
        /**
         * 由下到上，垂直
         */
        VERTICAL_BOTTOM_TO_TOP, 
        
        /**
         * 水平和垂直
         */
        HORIZONAL_AND_VETICAL;
    }
    
    /**
     * 构造函数，创建一个有背景图的JPanel
     * 
     * @param bgImage 背景图片   
     */
    public ImagePanel(final ImageIcon bgImage)
    {
        // With this constructor the orientation is null, not HORIZONAL, because the two-argument
        // constructor overwrites the field default.
        this(bgImage, null);
        // The preferred size is the image size, for example 200 by 50 for a 200 by 50 icon; a null
        // image throws here.
        setPreferredSize(new Dimension(bgImage.getIconWidth(), bgImage.getIconHeight()));
        setOpaque(false);
    }
    
    /**
     * 构造函数，创建一个有背景图的JPanel
     * 
     * @param bgImage 背景图片
     * @param orient 背景扩展方向 
     */
    public ImagePanel(final ImageIcon bgImage, final ExtendOrient orient)
    {
        // No null check: a null image or orientation is stored as given.
        this.backgroundImage = bgImage;
        this.extendOrient = orient;
    }
    
    /**
     * 设置panel的背景图片
     * @param bgImage ImageIcon
     */
    public final void setBackgroundImage(final ImageIcon bgImage)
    {
        this.backgroundImage = bgImage;
        repaint();
    }
    
    /**
     * 获取Panel的背景图片
     * @return ImageIcon
     */
    public final ImageIcon getBackgroundImage()
    {
        return this.backgroundImage;
    }
    
    /**
     * 返回背景扩展方向
     * @return ExtendOrient
     */
    public final ExtendOrient getOrientation()
    {
        return this.extendOrient;
    }
    
    /**
     * 获取UI class ID
     * @see javax.swing.JComponent#getUIClassID()
     */
    @Override
    public String getUIClassID()
    {
        // Swing looks up the delegate for this panel under this key in the UI defaults, so a
        // matching UI class must be registered for it.
        return UI_CLASSID;
    }
    
    /**
     * 输出对象
     * 
     * @param out ObjectOutputStream
     * @throws IOException the io exception
     */
    private void writeObject(final ObjectOutputStream out) throws IOException
    {
        // The image field is transient, so after deserializing the background image is null until
        // set again.
        out.defaultWriteObject();
    }
    
    /**
     * 读取对象
     * @param in ObjectInputStream
     * @throws IOException the ioexception
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObject(final ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }
}
