/*
 * Builds a titled section: a bar over a UIManager image, stretched horizontally by ImagePanel, and
 * a content panel below it. Left to right, the bar holds a 10-pixel rigid area, a box for
 * left-corner components, the bold title label, glue, a right-corner slot and another 10-pixel
 * rigid area. The Type given at construction picks the image key and the padding applied to the
 * content. The constructor builds every part, so addContentPane, appendLeftCorner,
 * appendRightCorner and setTitle can be called any time afterwards.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.ImagePanel;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * 统一风格的标题面板。
 */
public class TitlePane extends JPanel {
  private static final long serialVersionUID = 6189736772470957825L;

  /**
   * 枚举的标题区类型。
   *
   */
  public static enum Type {
    /**
     * 第一层用于显示文本消息的标题。
     */
    FIRST_TEXT_FLOOR(new EmptyBorder(8, 20, 8, 20), "FirstFloorPane.titleBackGroudImage"),
    /**
     * 第一层用于显示表格等组件的标题。
     */
    FIRST_TABLE_FLOOR(new EmptyBorder(5, 5, 5, 5), "FirstFloorPane.titleBackGroudImage"),

    /**
     * 第二层用于显示文本消息的标题。
     */
    SECOND_TEXT_FLOOR(new EmptyBorder(8, 20, 8, 20), "SecondFloorPane.titleBackGroudImage"),
    
    /**
     * 第二层用于显示表格等组件的标题。
     */
    SECOND_TABLE_FLOOR(new EmptyBorder(5, 5, 5, 5), "SecondFloorPane.titleBackGroudImage");

    /**
     * Padding applied around the content panel when content is added: 8/20 for text types and 5 on
     * each side for table types.
     */
    private Border paneBorder = null;
    private String iconKey = null;
    
    private Type(Border border, String iconKey) {
        this.paneBorder = border;
        this.iconKey  = iconKey;
    }
    
    /**
     * 获取标题区域的边框。
     * 
     * @return 不应当返回 {@code null}
     */
    public Border getBorder() {
      return paneBorder;
    }
    
    /**
     * Looks the key up in UIManager on each call rather than caching the icon.
     */
    public Icon getImageIcon() {
        return UIManager.getIcon(iconKey);
    }
  }

  private JLabel titleLabel;
  private Box titleLeftBox;
  private JPanel titleRightPane;
  private Type paneType;
  private JPanel titleContentPane;

  public TitlePane(Type type, String titleText) {
    this.paneType = type;
    doLayoutUI(titleText);
    setOpaque(true);
    setBackground(Color.WHITE);
  }

  private void doLayoutUI(String titleText) {
    titleLabel = new JLabel(titleText);
    titleLabel.setFont(IsmFontFactory.getBold13Font());
    titleLabel.setIconTextGap(4);
    
    titleRightPane = new JPanel();
    titleRightPane.setOpaque(false);
    titleRightPane.setLayout(new BorderLayout());
    titleLeftBox   = Box.createHorizontalBox();
    
    // The cast requires the UIManager entry to be an ImageIcon. A missing entry would leave icon
    // null, and getIconHeight would then throw a NullPointerException.
    ImageIcon icon = (ImageIcon)paneType.getImageIcon();
    ImagePanel titleBar = new ImagePanel(icon, ImagePanel.ExtendOrient.HORIZONAL);
    titleBar.setLayout(new BoxLayout(titleBar, BoxLayout.X_AXIS));
    // The rigid areas take the image's height, so the bar is at least as tall as its background
    // image.
    titleBar.add(Box.createRigidArea(new Dimension(10, icon.getIconHeight())));
    titleBar.add(titleLeftBox);
    titleBar.add(UCD.buildHBoxLeft(new Component[] {titleLabel}));
    // The glue takes the spare width, pushing the right-corner slot to the far edge.
    titleBar.add(Box.createGlue());
    titleBar.add(UCD.buildHBoxRight(new Component[] {titleRightPane}));
    titleBar.add(Box.createRigidArea(new Dimension(10, icon.getIconHeight())));
    
    titleContentPane = new JPanel();
    titleContentPane.setOpaque(false);
    titleContentPane.setLayout(new BorderLayout());
    setLayout(new BorderLayout());
    add(titleBar, BorderLayout.NORTH);
    add(titleContentPane, BorderLayout.CENTER);
  }

  /**
   * 在标题区下面显示内容区域。
   * 
   * @param contentPane 内容区域的组件
   */
  public void addContentPane(Component contentPane) {
    // Content goes in the CENTER region, and the type's padding is set as the content panel's
    // border.
    titleContentPane.add(contentPane, BorderLayout.CENTER);
    if (null != paneType) {
        titleContentPane.setBorder(paneType.getBorder());
    }
  }

  /**
   * 在标题面板右边添加组件。
   * 
   * @param comp 待添加的组件
   */
  public void appendRightCorner(Component comp) {
    // The right slot uses BorderLayout CENTER, so it lays out one component at a time.
    titleRightPane.add(comp, BorderLayout.CENTER);
  }
  
  
  /**
   *更改标题面板的名字。
   * 
   * @param name 新的标题面板名字
   */
  public void setTitle(String name) {
    titleLabel.setText(name);
  }
  
  
  /**
   * 在标题面板的左边增加组件。
   * 
   * @param comp 待添加的组件
   */
  public void appendLeftCorner(Component comp) {
    // A 10-pixel strut follows each added component, which also spaces the last one from the
    // title.
    titleLeftBox.add(comp);
    titleLeftBox.add(Box.createHorizontalStrut(10));
  }
}
