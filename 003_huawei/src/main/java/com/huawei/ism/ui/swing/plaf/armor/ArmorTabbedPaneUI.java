/*
 * Swing look-and-feel delegate that draws tabs as one fixed-height strip along the top. It paints
 * a 29-pixel header band with a bottom image below it, a white fill and centred arrow image on the
 * selected or hovered tab, and a divider after each tab except the last entry of rects. The
 * geometry overrides (fixed 37-pixel height, 50-pixel minimum width, labels shifted up 4) feed
 * BasicTabbedPaneUI's layout, and its paint cycle calls the paint overrides. Selected and rollover
 * tabs use the selected font in both layoutLabel and paintText, so text is placed and drawn with
 * the same metrics. installDefaults puts statically shared focus traversal key sets on the pane,
 * and uninstallDefaults removes them.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.util.SwingUIUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TabbedPane的Armor风格UI实现。
 */
public class ArmorTabbedPaneUI extends BasicTabbedPaneUI {
    /** 日志工具类 */
    private static final Logger LOGGER = LoggerFactory.getLogger(ArmorTabbedPaneUI.class);

    /** 最小的页签宽度 */
    private static final int MIN_TABHEADER_WIDTH = 50;

    /**
     * Height of the painted header band; the bottom image and the selection arrow are drawn
     * starting at this offset below the tab's top.
     */
    private static final int TAB_TEXT_HEIGHT = 29;

    /**
     * Height every tab reports, whatever its font, from both calculateTabHeight and
     * calculateMaxTabHeight.
     */
    private static final int TABHEADER_HEIGHT = 37;

    /**
     * Created on the first installDefaults and then shared by every instance; it holds plain Tab
     * only.
     */
    private static Set<KeyStroke> managingFocusForwardTraversalKeys1;

    /**
     * Shared like the forward set; it holds Shift+Tab only.
     */
    private static Set<KeyStroke> managingFocusBackwardTraversalKeys1;

    /**
     * The constructor
     */
    public ArmorTabbedPaneUI() {
        maxTabHeight = TABHEADER_HEIGHT;
    }

    /**
     * 创建UI。
     *
     * @param c
     *            the provided {@code JComponent}
     * @return a new {@code ArmorTabbedPaneUI} instance
     */
    public static ComponentUI createUI(JComponent c) {
        return new ArmorTabbedPaneUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // These insets must be set after super.installDefaults, because the inherited defaults
        // would otherwise overwrite them. Labels get 10 pixels of padding on each side, and the
        // tab area has none, so the strip starts at the pane insets that paintTabArea uses.
        tabInsets = new Insets(0, 10, 0, 10);
        tabAreaInsets = new Insets(0, 0, 0, 0);

        // The class lock guards the lazy creation of the static sets, so only one pair is ever
        // built and all panes receive the same instances.
        synchronized (ArmorTabbedPaneUI.class) {
            if (managingFocusForwardTraversalKeys1 == null) {
                managingFocusForwardTraversalKeys1 = new HashSet<KeyStroke>(0);
                managingFocusForwardTraversalKeys1.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
            }
            if (managingFocusBackwardTraversalKeys1 == null) {
                managingFocusBackwardTraversalKeys1 = new HashSet<KeyStroke>(0);
                managingFocusBackwardTraversalKeys1.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
            }
            // Tab alone moves focus forward and Shift+Tab alone moves it back; other strokes such
            // as Ctrl+Tab are not in these sets.
            tabPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, managingFocusForwardTraversalKeys1);
            tabPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, managingFocusBackwardTraversalKeys1);
        }
    }

    @Override
    protected void uninstallDefaults() {
        // Passing null makes the pane inherit its traversal keys again instead of keeping the
        // shared sets.
        tabPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        tabPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        super.uninstallDefaults();
    }

    /**
     * 该方法用于计算页签(NavigationPanel+TabbedPane)的高度
     *
     * @param tabPlacement
     *            页签位置
     * @param tabIndex
     *            页签index
     * @param fontHeight
     *            字高
     * @return int 页签的高度
     */
    @Override
    protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
        // The font height is ignored, so a large font gets no extra room beyond 37 pixels.
        return TABHEADER_HEIGHT;
    }

    @Override
    protected int calculateMaxTabHeight(int tabPlacement) {
        return TABHEADER_HEIGHT;
    }

    /**
     * 该方法用于计算页签的宽度
     *
     * @param tabPlacement
     *            页签方向
     * @param tabIndex
     *            tab索引
     * @param metrics
     *            字体指标
     * @return 页签宽度
     */
    @Override
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        int calculateTabWidth = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
        // For example, a short title whose inherited width (text plus the 10+10 insets) is 34
        // becomes 50, while a width of 80 stays 80.
        return Math.max(calculateTabWidth, MIN_TABHEADER_WIDTH);
    }

    @Override
    protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
        // Every label is raised 4 pixels, selected or not, moving the text up toward the 29-pixel
        // band painted by paintTabBackground.
        return -4;
    }

    /**
     * 页签始终只占一行
     */
    @Override
    public int getTabRunCount(JTabbedPane pane) {
        // Callers asking this delegate always see a single run, whatever the layout computed.
        return 1;
    }

    @Override
    protected void setRolloverTab(int index) {
        // The old index must be read before super replaces it, so both the old and the new tab
        // areas can be repainted.
        int oldRolloverTab = getRolloverTab();
        super.setRolloverTab(index);
        Rectangle oldRect = null;
        Rectangle newRect = null;
        // The old index is checked against the tab count because that tab may have been removed
        // since it was hovered. For example, moving from tab 2 to tab 3 repaints the union of both
        // bounds, and moving off the tabs (index -1) repaints tab 2 alone.
        if (oldRolloverTab >= 0 && oldRolloverTab < tabPane.getTabCount()) {
            oldRect = getTabBounds(tabPane, oldRolloverTab);
        }
        if (index >= 0) {
            newRect = getTabBounds(tabPane, index);
        }
        if (null != oldRect) {
            if (null != newRect) {
                tabPane.repaint(oldRect.union(newRect));
            } else {
                tabPane.repaint(oldRect);
            }
        } else if (null != newRect) {
            tabPane.repaint(newRect);
        }
    }

    @Override
    protected void paintContentBorder(Graphics graphics, int tabPlacement, int selectedIndex) {
        int width = tabPane.getWidth();
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();
        int left = insets.left;
        int top = insets.top;
        int w = width - insets.right - insets.left;
        int h = height - insets.top - insets.bottom;
        // With no tabs, the whole area inside the insets is filled with the content colour before
        // the inherited border is drawn over it.
        if (tabPane.getTabCount() == 0) {
            Color color = UIManager.getColor("TabbedPane.contentAreaColor");
            graphics.setColor(color);
            graphics.fillRect(left, top, w, h);
        }
        super.paintContentBorder(graphics, tabPlacement, selectedIndex);
    }

    @Override
    protected void paintContentBorderLeftEdge(Graphics graphics, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        // getTabBounds fills the shared calcRect scratch rectangle. With no selection the method
        // logs and returns, so no left edge is drawn.
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
        graphics.setColor(lightHighlight);
        if (null == selRect) {
            LOGGER.error("The selRect parameter is null.");
            return;
        }
        // The line is skipped only when tabs are on the left, the selected tab's right side
        // reaches within one pixel of x, and its top lies between y and y+h. This leaves a gap
        // where that tab joins the content.
        if (tabPlacement != LEFT || selectedIndex < 0 || (int) selRect.getX() + selRect.width + 1 < x || (int) selRect.getY() < y
                || (int) selRect.getY() > y + h) {
            graphics.drawLine(x, y, x, y + h - 2);
        } // End if
    }

    @Override
    protected void paintContentBorderTopEdge(Graphics graphics, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
        graphics.setColor(lightHighlight);
        if (null == selRect) {
            LOGGER.error("The selRect parameter is null.");
            return;
        }
        // draw highlight
        if (tabPlacement != TOP || selectedIndex < 0 || (int) selRect.getY() + selRect.height + 1 < y || (int) selRect.getX() < x
                || (int) selRect.getX() > x + w) {
            graphics.drawLine(x, y, x + w - 2, y);
        } // End if
    }

    @Override
    protected void paintContentBorderBottomEdge(Graphics graphics, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
        if (null == selRect) {
            LOGGER.error("The selRect parameter is null.");
            return;
        }
        // The colour is set only when the line is drawn. The line is skipped for bottom placement
        // when the selected tab's y minus 1 is at most h and its x lies in x..x+w.
        if (tabPlacement != BOTTOM || selectedIndex < 0 || (int) selRect.getY() - 1 > h || (int) selRect.getX() < x
                || (int) selRect.getX() > x + w) {
            graphics.setColor(lightHighlight);
            graphics.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        } // End if
    }

    @Override
    protected void paintContentBorderRightEdge(Graphics graphics, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
        if (null == selRect) {
            LOGGER.error("The selRect parameter is null.");
            return;
        }
        // Mirrors the bottom edge on the x axis: the line is skipped for right placement when the
        // selected x minus 1 is at most w and its y lies in y..y+h.
        if (tabPlacement != RIGHT || selectedIndex < 0 || (int) selRect.getX() - 1 > w || (int) selRect.getY() < y
                || (int) selRect.getY() > y + h) {
            graphics.setColor(lightHighlight);
            graphics.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        } // End if
    }

    /**
     * 虚线框取消
     */
    @Override
    protected void paintFocusIndicator(Graphics graphics, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect,
            boolean isSelected) {
    }

    /**
     * 画Tab区域: 背景、底边图片和边框
     */
    @Override
    protected void paintTabArea(Graphics graphics, int tabPlacement, int selectedIndex) {
        int width = tabPane.getWidth();
        Insets insets = tabPane.getInsets();
        int left = insets.left;
        int top = insets.top;
        // Only the width comes from the pane; the band height is the fixed TAB_TEXT_HEIGHT.
        int w = width - insets.right - insets.left;
        // 填充背景色
        graphics.setColor(UIManager.getColor("TabbedPane.background"));
        // The band spans the full inner width, so the space after the last tab is filled too.
        graphics.fillRect(left, top, w, TAB_TEXT_HEIGHT);

        // 绘制底边图片
        Icon icon = UIManager.getIcon("TabbedPaneUI.tabBottomIcon");
        // The image is stretched to the inner width at its own height. A missing icon, or one that
        // is not an ImageIcon, is simply skipped.
        if (icon instanceof ImageIcon) {
            graphics.drawImage(((ImageIcon) icon).getImage(), left, top + TAB_TEXT_HEIGHT, w, icon.getIconHeight(), null);
        }

        // Super paints every tab's background, border and text over the band. The frame below is
        // drawn afterwards, so the tab fills cannot cover it.
        super.paintTabArea(graphics, tabPlacement, selectedIndex);

        // 绘制Tab区域的上边框和左右边界线
        if (-1 != selectedIndex) {
            graphics.setColor(UIManager.getColor("TabbedPane.highlight"));
            Rectangle rect = getTabBounds(tabPane, selectedIndex);
            graphics.drawLine(left, top, left + w - 1, top);
            // rect.height is the selected tab's height (37), so each side line runs from top+1 to
            // top+37.
            graphics.drawLine(left, top + 1, left, top + rect.height);
            graphics.drawLine(left + w - 1, top + 1, left + w - 1, top + rect.height);
        }
    }

    @Override
    protected void paintTabBackground(Graphics graphics, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        // Only top placement gets a painted background; tabs placed elsewhere get none here.
        if (TOP != tabPlacement || -1 == tabIndex) {
            return;
        }

        // Other tabs keep the band colour already filled by paintTabArea.
        if (isSelected || getRolloverTab() == tabIndex) {
            graphics.setColor(Color.WHITE);
            if (tabIndex == 0) {
                // 第一个页签左侧留出边线
                graphics.fillRect(x + 1, y + 1, w - 1, TAB_TEXT_HEIGHT - 1);
            } else {
                graphics.fillRect(x, y + 1, w, TAB_TEXT_HEIGHT - 1);
            }

            // 绘制选中箭头图片
            Icon icon = UIManager.getIcon("TabbedPaneUI.selectedArrowIcon");
            if (icon instanceof ImageIcon) {
                // The arrow is centred under the tab: for a width of 80 and an icon 12 wide it
                // starts at x+34, just below the band.
                graphics.drawImage(((ImageIcon) icon).getImage(), x + (w - icon.getIconWidth()) / 2, y + TAB_TEXT_HEIGHT, tabPane);
            }
        }
    }

    /**
     * 绘制每一个Tab的边框
     */
    @Override
    protected void paintTabBorder(Graphics graphics, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        // rects holds the inherited tab bounds. With top placement, the tab whose index+1 equals
        // rects.length gets no divider.
        if (tabPlacement != TOP) {
            // 非上方tab，使用默认边框
            super.paintTabBorder(graphics, tabPlacement, tabIndex, x, y, w, h, isSelected);
        } else if (tabIndex + 1 < rects.length) {
            // 只在非最后一个tab的右侧画分隔线
            graphics.setColor(UIManager.getColor("TabbedPane.highlight"));
            // The divider runs from y to y+29, the height of the band only.
            graphics.drawLine(x + w - 1, y, x + w - 1, y + TAB_TEXT_HEIGHT);
        }
    }

    @Override
    protected void paintText(Graphics graphics, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect,
            boolean isSelected) {
        boolean isRolloverTab = tabIndex == getRolloverTab();
        Font actualFont = font;
        FontMetrics actualMetrics = metrics;
        // The metrics are recomputed from the selected font so the baseline ascent below matches
        // the font actually drawn.
        if (isSelected || isRolloverTab) {
            actualFont = UIManager.getFont("TabbedPane.selectedFont");
            actualMetrics = SwingUIUtil.getFontMetrics(tabPane, graphics, actualFont);
        }

        // 选中或rollover状态使用选中字体
        graphics.setFont(actualFont);

        View textViewForTab = getTextViewForTab(tabIndex);
        // A title rendered through a View, such as HTML, is painted by that View, so the colour
        // logic below is bypassed.
        if (textViewForTab != null) {
            textViewForTab.paint(graphics, textRect);
        } else {
            int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);
            if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                Color fg = tabPane.getForegroundAt(tabIndex);
                // 选中状态或rollover状态下，使用选中前景色
                if ((isSelected || isRolloverTab) && (fg instanceof UIResource)) {
                    Color selectedFG = UIManager.getColor("TabbedPane.selectedForeground");
                    if (selectedFG != null) {
                        fg = selectedFG;
                    } // End if
                } // End if
                graphics.setColor(fg);
                // The baseline is textRect's top plus the ascent of the actual font.
                SwingUIUtil.drawStringUnderlineCharAt(tabPane, graphics, title, mnemIndex, (int) textRect.getX(),
                        (int) textRect.getY() + actualMetrics.getAscent());
            } else { // tab disabled or tabbedpane disabled

                // Disabled text is drawn twice: brighter at the text position, then darker one
                // pixel left and up, giving an etched look.
                graphics.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
                SwingUIUtil.drawStringUnderlineCharAt(tabPane, graphics, title, mnemIndex, (int) textRect.getX(),
                        (int) textRect.getY() + actualMetrics.getAscent());
                graphics.setColor(tabPane.getBackgroundAt(tabIndex).darker());
                SwingUIUtil.drawStringUnderlineCharAt(tabPane, graphics, title, mnemIndex, (int) textRect.getX() - 1,
                        (int) textRect.getY() + actualMetrics.getAscent() - 1);
            } // End else
        } // End else
    }

    @Override
    protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon, Rectangle tabRect, Rectangle iconRect,
            Rectangle textRect, boolean isSelected) {
        FontMetrics actualMetrics = metrics;
        if (isSelected || (tabIndex == getRolloverTab())) {
            // 选中或rollover状态按选中字体计算布局
            Font font = UIManager.getFont("TabbedPane.selectedFont");
            // The label is laid out with the same selected font paintText uses, so textRect fits
            // the text as it is drawn.
            actualMetrics = SwingUIUtil.getFontMetrics(tabPane, tabPane.getGraphics(), font);
        }
        super.layoutLabel(tabPlacement, actualMetrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
    }
}
