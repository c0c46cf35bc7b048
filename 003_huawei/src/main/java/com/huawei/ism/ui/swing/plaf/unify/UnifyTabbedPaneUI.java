/*
 * Restyles a Swing tabbed pane with a fixed 33-pixel header row, image-strip backgrounds and a
 * separate font for selected and hovered tabs. The constructor and the height overrides give every
 * tab the same height, while calculateTabWidth only widens narrow tabs and getTabRunCount reports
 * one run. paintTabArea lays a three-piece image strip behind the header before the base class
 * paints the tabs, and paintTabBackground repeats a highlight strip for the selected or hovered
 * tab. paintText and layoutLabel both switch to TabbedPane.selectedFont for those same tabs, so
 * measuring and drawing use matching metrics. installDefaults builds two static key sets once and
 * installs them on every pane.
 */
package com.huawei.ism.ui.swing.plaf.unify;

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

public class UnifyTabbedPaneUI extends BasicTabbedPaneUI
{
    /**
     * Lower bound applied in calculateTabWidth; a tab measured at 38 pixels is widened to 50.
     */
    private static final int MIN_TABHEADER_WIDTH = 50;
    
    /**
     * Height in pixels used for every tab and for the maximum tab height, whatever the font size.
     */
    private static final int TABHEADER_HEIGHT = 33;
    
    /**
     * Shared by every pane using this UI; created lazily under the class lock in installDefaults
     * and never replaced afterwards.
     */
    private static Set<KeyStroke> managingFocusForwardTraversalKeys;
    
    private static Set<KeyStroke> managingFocusBackwardTraversalKeys;
    
    public UnifyTabbedPaneUI()
    {
        super();
        // Seeds the base class field with the fixed height; calculateMaxTabHeight returns the same
        // value.
        maxTabHeight = TABHEADER_HEIGHT;
    }
    
    public static ComponentUI createUI(JComponent c)
    {
        // A new instance per component, because the base class keeps per-pane state such as
        // tabPane and the rollover index in its fields.
        return new UnifyTabbedPaneUI();
    }
    
    @Override
    protected void uninstallDefaults()
    {
        // Null makes the pane inherit its traversal keys again instead of keeping the Tab and
        // Shift+Tab sets installed in installDefaults.
        tabPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        tabPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        super.uninstallDefaults();
    }
    
    public void setContentBorderInsets(Insets contentBorderInstes)
    {
        contentBorderInsets = contentBorderInstes;
    }
    
    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // The class lock guards lazy creation of the two static sets that all instances share, so
        // two panes installing at once cannot each build their own.
        synchronized (UnifyTabbedPaneUI.class)
        {
            if (null == managingFocusForwardTraversalKeys)
            {
                managingFocusForwardTraversalKeys = new HashSet<KeyStroke>(0);
                // Plain Tab, with no modifier, moves focus forward out of the pane.
                managingFocusForwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
            }
            if (null == managingFocusBackwardTraversalKeys)
            {
                managingFocusBackwardTraversalKeys = new HashSet<KeyStroke>(0);
                // Shift+Tab moves focus backward.
                managingFocusBackwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                    KeyEvent.SHIFT_MASK));
            }
            // Installed on each pane on every install, even when the sets already existed; all
            // panes receive the same set objects.
            tabPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, managingFocusForwardTraversalKeys);
            tabPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                managingFocusBackwardTraversalKeys);
        }
    }
    
    @Override
    protected int calculateMaxTabHeight(int tabPlacement)
    {
        // Ignores the font, so headers stay 33 pixels tall even with a large font.
        return TABHEADER_HEIGHT;
    }
    
    @Override
    protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight)
    {
        return TABHEADER_HEIGHT;
    };
    
    @Override
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics)
    {
        // Base width comes from the title, icon and tab insets, and is then clamped up: a width of
        // 72 stays 72, while 38 becomes 50.
        int calculateTabWidth = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
        return Math.max(calculateTabWidth, MIN_TABHEADER_WIDTH);
    }
    
    @Override
    protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected)
    {
        // Lifts every label 2 pixels, whatever the placement or selection.
        return -2;
    };
    
    @Override
    public int getTabRunCount(JTabbedPane pane)
    {
        // Callers of this method always see a single run, whatever the layout computed.
        return 1;
    }
    
    @Override
    protected void setRolloverTab(int index)
    {
        // Read before super changes it, so the previously hovered tab can be repainted without its
        // highlight.
        int oldIndex = getRolloverTab();
        super.setRolloverTab(index);
        Rectangle r1 = null;
        Rectangle r2 = null;
        
        // The old index is checked against the current tab count because the tab it named may have
        // been removed since; a new index of -1 means the mouse has left every tab.
        if (oldIndex >= 0 && oldIndex < tabPane.getTabCount()) r1 = getTabBounds(tabPane, oldIndex);
        if (index >= 0) r2 = getTabBounds(tabPane, index);
        // When both bounds exist, one repaint of their union covers the move from one tab to the
        // other; bounds (0,0,60,33) and (60,0,80,33) give (0,0,140,33).
        if (null != r1)
        {
            if (null != r2)
            {
                tabPane.repaint(r1.union(r2));
            }
            else
            {
                tabPane.repaint(r1);
            }
        }
        else if (null != r2)
        {
            tabPane.repaint(r2);
        }
    }
    
    @Override
    protected void paintContentBorder(Graphics graphics, int tabPlacement, int selectedIndex)
    {
        int width = tabPane.getWidth();
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();
        
        int x1 = insets.left;
        int y1 = insets.top;
        int w1 = width - insets.right - insets.left;
        int h1 = height - insets.top - insets.bottom;
        // With no tabs, the inner bounds inside the insets are filled with
        // TabbedPane.contentAreaColor before the base class paints.
        if (tabPane.getTabCount() == 0)
        {
            Color colorAC = UIManager.getColor("TabbedPane.contentAreaColor");
            
            graphics.setColor(colorAC);
            graphics.fillRect(x1, y1, w1, h1);
            
        }
        super.paintContentBorder(graphics, tabPlacement, selectedIndex);
    }
    
    /**
     * This and the next three edge overrides are empty, so the content area is never outlined.
     */
    @Override
    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
        int h)
    {
    }
    
    @Override
    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h)
    {
    }
    
    @Override
    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
        int h)
    {
    }
    
    @Override
    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
        int h)
    {
    }
    
    /**
     * Empty, so no focus rectangle is drawn around the focused tab.
     */
    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
        Rectangle iconRect, Rectangle textRect, boolean isSelected)
    {
    }
    
    @Override
    protected void paintTabArea(Graphics graphics, int tabPlacement, int selectedIndex)
    {
        
        // The header strip spans the pane's inner width, starting at its top-left inset.
        int width = tabPane.getWidth();
        Insets insets = tabPane.getInsets();
        int x1 = insets.left;
        int y1 = insets.top;
        
        int w1 = width - insets.right - insets.left;
        
        // The strip is drawn first so that the tabs painted by super appear over it.
        paintBackground(graphics, "TabbedPane.tabAreaLeftBG", "TabbedPane.tabAreaRightBG", "TabbedPane.tabAreaCenterBG",
            x1, y1, w1);
        super.paintTabArea(graphics, tabPlacement, selectedIndex);
    }
    
    /**
     * Draws a horizontal strip: the left image at x, the right image ending at w, and the center
     * image stretched between them from the left image's width. Each key must resolve to an
     * ImageIcon, and heights come from the images rather than the tab. With w 200 and both end
     * images 6 wide, the center is drawn at x 6 with width 188.
     */
    private void paintBackground(Graphics graphics, String leftImgKey, String rightImgKey, String centerImgKey, int x,
        int y, int w)
    {
        ImageIcon leftUPIcon = (ImageIcon) UIManager.getIcon(leftImgKey);
        ImageIcon rightDownIcon = (ImageIcon) UIManager.getIcon(rightImgKey);
        ImageIcon centerIcon = (ImageIcon) UIManager.getIcon(centerImgKey);
        
        
        graphics.drawImage(leftUPIcon.getImage(), x, y, leftUPIcon.getIconWidth(), leftUPIcon.getIconHeight(), tabPane);
        
        graphics.drawImage(rightDownIcon.getImage(), w - rightDownIcon.getIconWidth(), y,
            rightDownIcon.getIconWidth(), rightDownIcon.getIconHeight(), tabPane);
        
        graphics.drawImage(centerIcon.getImage(), leftUPIcon.getIconWidth(), y, w - leftUPIcon.getIconWidth()
            - rightDownIcon.getIconWidth(), centerIcon.getIconHeight(), tabPane);
    }
    
    @Override
    protected void paintTabBackground(Graphics graphics, int tabPlacement, int tabIndex, int x, int y, int w, int h,
        boolean isSelected)
    {
        // Only tabs placed at the top (SwingConstants.TOP is 1) with a real index get a background
        // here.
        if (1 != tabPlacement || -1 == tabIndex)
        {
            return;
        }
        // Selected and hovered tabs share the highlight strip; any other tab shows the tab-area
        // strip behind it.
        if (isSelected || getRolloverTab() == tabIndex)
        {
            // Translating lets paintBackground draw at origin 0,0 with the tab's width; the
            // translation is undone right after, so later painting uses pane coordinates.
            graphics.translate(x, y);
            paintBackground(graphics, "TabbedPane.tabSelectedAreaLeftBG", "TabbedPane.tabSelectedAreaRightBG",
                "TabbedPane.tabSelectedAreaCenterBG", 0, 0, w);
            graphics.translate(-x, -y);
            
        }
    }
    
    @Override
    protected void paintTabBorder(Graphics graphics, int tabPlacement, int tabIndex, int x, int y, int w, int h,
        boolean isSelected)
    {
        // Top tabs get no border; other placements keep the base class border.
        if (TOP != tabPlacement)
        {
            super.paintTabBorder(graphics, tabPlacement, tabIndex, x, y, w, h, isSelected);
        }
    }
    
    @Override
    protected void paintText(Graphics graphics, int tabPlacement, Font font, FontMetrics metrics, int tabIndex,
        String title, Rectangle textRect, boolean isSelected)
    {
        
        boolean tabIsRollover = tabIndex == getRolloverTab();
        
        FontMetrics validMetrics = metrics;
        Font validFont = font;
        // Font and metrics switch together so that the ascent used below matches the font actually
        // drawn.
        if (isSelected || tabIsRollover)
        {
            validFont = UIManager.getFont("TabbedPane.selectedFont");
            validMetrics = SwingUIUtil.getFontMetrics(tabPane, graphics, validFont);
        }
        graphics.setFont(validFont);
        // HTML titles render through their View with the font set above and skip the mnemonic and
        // color handling.
        View view = getTextViewForTab(tabIndex);
        if (view != null)
        {
            view.paint(graphics, textRect);
            return;
        }
        
        // Index of the mnemonic character to underline; -1 means none.
        int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);
        if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex))
        {
            Color fg = tabPane.getForegroundAt(tabIndex);
            // Only colors supplied by the look and feel (UIResource) are replaced, so a color the
            // application set stays; a null lookup keeps the original color.
            if ((isSelected || tabIsRollover) && fg instanceof UIResource)
            {
                Color selectedFG = UIManager.getColor("TabbedPane.selectedForeground");
                if (null != selectedFG)
                {
                    fg = selectedFG;
                }
            }
            graphics.setColor(fg);
            // Baseline is the text top plus the ascent; with textRect y 8 and ascent 12, the text
            // is drawn at y 20.
            SwingUIUtil
                .drawStringUnderlineCharAt(tabPane, graphics, title, mnemIndex, (int) textRect.getX(), (int) textRect
                    .getY() + validMetrics.getAscent());
        }
        else
        {
            // Disabled text is drawn twice: a brighter copy at the text position and a darker copy
            // one pixel up and left, giving an etched look.
            graphics.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
            SwingUIUtil.drawStringUnderlineCharAt(tabPane, graphics, title, mnemIndex, (int) textRect.getX(),
                (int) textRect.getY() + validMetrics.getAscent());
            graphics.setColor(tabPane.getBackgroundAt(tabIndex).darker());
            
            SwingUIUtil.drawStringUnderlineCharAt(tabPane, graphics, title, mnemIndex,
                (int) textRect.getX() - 1, (int) textRect.getY() + validMetrics.getAscent() - 1);
        }
        
    }
    
    @Override
    protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon,
        Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected)
    {
        // layoutLabel must measure with the same font paintText will use; otherwise textRect would
        // be sized for the normal font and the selected font's text could misalign or overflow it.
        FontMetrics validMetrics = metrics;
        if (isSelected || tabIndex == getRolloverTab())
        {
            Font font = UIManager.getFont("TabbedPane.selectedFont");
            validMetrics = SwingUIUtil.getFontMetrics(tabPane, tabPane.getGraphics(), font);
        }
        super.layoutLabel(tabPlacement, validMetrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
    }
}
