/*
 * Paints a border made of eight images: four corners drawn at their own size and four edges tiled
 * between them, with the insets taken from the edge images' thickness. The images come either from
 * the constructor or, with the no-argument constructor, from the look-and-feel defaults under the
 * "PopupMenu.*" keys, reloaded on every insets query and paint. With the no-argument constructor,
 * only popup menus get the image border; any other component gets 2-pixel insets and nothing
 * painted. UIResource marks the border as installed by a look and feel.
 */
package com.huawei.ism.ui.swing.border;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * 功能描述 : 带有图片的边框 <br/>
 */
public class ImageBorder extends AbstractBorder implements UIResource
{
    private static final long serialVersionUID = -7361578435254143149L;

    private ImageIcon topCenterImgIcon;

    private ImageIcon leftUpConnerImgIcon;

    private ImageIcon rightUpConnerImgIcon;

    private ImageIcon leftCenterImgIcon;

    private ImageIcon rightCenterImgIcon;

    private ImageIcon bottomCenterImgIcon;

    private ImageIcon leftBottomConnerImgIcon;

    private ImageIcon rightBottomConnerImgIcon;

    /**
     * True when the eight icons were passed to the constructor; false means they are looked up
     * from UIManager for popup menus.
     */
    private boolean isAssignImg;

    /**
     * <默认构造函数> 使用popupmenu的边框
     */
    public ImageBorder()
    {
        super();
        // No icons are stored yet, so the icon fields stay null until getPopupMenuIcon fills them
        // for a JPopupMenu.
        isAssignImg = false;
    }

    /**
     * <默认构造函数> 使用指定的image.width和image.height作为边框的 insets
     */
    public ImageBorder(ImageIcon topLeft, ImageIcon topCenter, ImageIcon topRight, ImageIcon leftCenter,
            ImageIcon rightCenter, ImageIcon bottomLeft, ImageIcon bottomCenter, ImageIcon bottomRight)
    {
        super();
        this.leftUpConnerImgIcon = topLeft;
        this.topCenterImgIcon = topCenter;
        this.rightUpConnerImgIcon = topRight;
        this.leftCenterImgIcon = leftCenter;
        this.rightCenterImgIcon = rightCenter;
        this.leftBottomConnerImgIcon = bottomLeft;
        this.bottomCenterImgIcon = bottomCenter;
        this.rightBottomConnerImgIcon = bottomRight;
        // All eight icons are dereferenced later without checks, so each argument must be
        // non-null.
        isAssignImg = true;
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
        if (isAssignImg)
        {
            // Top and bottom insets are the heights of the top and bottom edge images, left and
            // right the widths of the side edge images; the corner images do not affect the
            // insets.
            return new Insets(this.topCenterImgIcon.getIconHeight(), this.leftCenterImgIcon.getIconWidth(),
                    this.bottomCenterImgIcon.getIconHeight(), this.rightCenterImgIcon.getIconWidth());
        }
        else
        {

            if (component instanceof JPopupMenu)
            {
                // The icons are fetched again on every call, so a changed UIManager entry is
                // picked up on the next layout.
                getPopupMenuIcon();
                return new Insets(this.topCenterImgIcon.getIconHeight(), this.leftCenterImgIcon.getIconWidth(),
                        this.bottomCenterImgIcon.getIconHeight(), this.rightCenterImgIcon.getIconWidth());
            }
            else
            {
                // Components other than popup menus get a plain 2-pixel margin on every side, and
                // paintBorder draws nothing for them.
                return new Insets(2, 2, 2, 2);
            }
        }

    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        // When the Graphics is not a Graphics2D, nothing is drawn.
        if (graphics instanceof Graphics2D)
        {
            if (!isAssignImg)
            {
                if (!(component instanceof JPopupMenu))
                {
                    return;
                }
                // Same lookup as in getBorderInsets, so painting never relies on icons left over
                // from an earlier call.
                getPopupMenuIcon();
            }

            // 左上角图片
            int leftUpConnerW = this.leftUpConnerImgIcon.getIconWidth();
            int leftUpConnerH = this.leftUpConnerImgIcon.getIconHeight();
            // 上边border的高
            int topCenterH = this.topCenterImgIcon.getIconHeight();
            // 右上角
            int rightUpConnerW = this.rightUpConnerImgIcon.getIconWidth();
            int rightUpConnerH = this.rightUpConnerImgIcon.getIconHeight();
            // 左边的宽
            int leftCenterW = this.leftCenterImgIcon.getIconWidth();
            // 右边边border的宽
            int rightCenterW = this.rightCenterImgIcon.getIconWidth();

            // 左下角图片
            int leftBottomConnerW = this.leftBottomConnerImgIcon.getIconWidth();
            int leftBottomConnerH = this.leftBottomConnerImgIcon.getIconHeight();

            // 下边border的高
            int bottomCenterH = this.bottomCenterImgIcon.getIconHeight();
            // 右下角
            int rightBottomConnerW = this.rightBottomConnerImgIcon.getIconWidth();
            int rightBottomConnerH = this.rightBottomConnerImgIcon.getIconHeight();

            // Corners are drawn at their natural size and edges fill the space between them; for
            // example, with width 100 and 6-pixel top corners, the top edge starts at x + 6 and is
            // 88 wide. The side edges span the height minus the two corner heights, so a border
            // smaller than its corners gives negative edge sizes.
            Graphics2D g2d = (Graphics2D) graphics;

            // 左上角
            IsmPlafUtils.fillTexture(component, g2d, leftUpConnerImgIcon, new Rectangle(x, y, leftUpConnerW,
                    leftUpConnerH));

            // 上边
            IsmPlafUtils.fillTexture(component, g2d, topCenterImgIcon, new Rectangle(x + leftUpConnerW, y, width
                    - leftUpConnerW - rightUpConnerW, topCenterH));

            // 右上角
            IsmPlafUtils.fillTexture(component, g2d, rightUpConnerImgIcon, new Rectangle(x + width - rightUpConnerW, y,
                    rightUpConnerW, rightUpConnerH));

            // 左边
            IsmPlafUtils.fillTexture(component, g2d, leftCenterImgIcon, new Rectangle(x, y + leftUpConnerH, leftCenterW,
                    height - leftUpConnerH - leftBottomConnerH));

            // 右边
            IsmPlafUtils.fillTexture(component, g2d, rightCenterImgIcon, new Rectangle(x + width - rightCenterW, y
                    + rightUpConnerH, rightCenterW, height - rightUpConnerH - rightBottomConnerH));

            // 左下角
            IsmPlafUtils.fillTexture(component, g2d, leftBottomConnerImgIcon, new Rectangle(x, y + height
                    - leftBottomConnerH, leftBottomConnerW, leftBottomConnerH));

            // 下边
            IsmPlafUtils.fillTexture(component, g2d, bottomCenterImgIcon, new Rectangle(x + leftBottomConnerW, y
                    + height - bottomCenterH, width - leftBottomConnerW - rightBottomConnerW, bottomCenterH));

            // 右下角
            IsmPlafUtils.fillTexture(component, g2d, rightBottomConnerImgIcon, new Rectangle(x + width
                    - rightBottomConnerW, y + height - rightBottomConnerH, rightBottomConnerW, rightBottomConnerH));
        }

    }

    /**
     * Reads the eight popup-menu icons from the UIManager defaults and casts each one to
     * ImageIcon, so every entry must be an ImageIcon and present for the later size queries to
     * work.
     */
    private void getPopupMenuIcon()
    {
        leftUpConnerImgIcon = (ImageIcon) UIManager.getIcon("PopupMenu.LeftUpConnerIcon");
        this.topCenterImgIcon = (ImageIcon) UIManager.getIcon("PopupMenu.topCenterIcon");
        this.rightUpConnerImgIcon = (ImageIcon) UIManager.getIcon("PopupMenu.rightUpConnerIcon");
        this.leftCenterImgIcon = (ImageIcon) UIManager.getIcon("PopupMenu.leftCenterIcon");
        this.rightCenterImgIcon = (ImageIcon) UIManager.getIcon("PopupMenu.rightCenterIcon");
        this.leftBottomConnerImgIcon = (ImageIcon) UIManager.getIcon("PopupMenu.leftBottomConnerIcon");
        this.bottomCenterImgIcon = (ImageIcon) UIManager.getIcon("PopupMenu.bottomCenterIcon");
        this.rightBottomConnerImgIcon = (ImageIcon) UIManager.getIcon("PopupMenu.rightBottomConnerIcon");
    }

    @Override
    public boolean isBorderOpaque()
    {
        // Reports the border as opaque, which tells Swing the border area needs no painting behind
        // it.
        return true;
    }

}
