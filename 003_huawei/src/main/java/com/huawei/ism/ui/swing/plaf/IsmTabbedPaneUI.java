/*
 * Swing look-and-feel delegate for JTabbedPane, built on the basic tabbed pane UI. It installs
 * shared Tab and Shift+Tab focus keys and repaints only the tabs touched by rollover. It paints
 * the content area and each tab from UIManager keys. paintTabBackground draws every tab background
 * through paintTabBG in a top-tab layout and uses Graphics2D transforms to flip or rotate it for
 * the other placements. paintContentBorder fills the content area and then calls the four edge
 * painters. Each edge painter leaves a gap under the selected tab when the tabs sit on its side.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.huawei.ism.ui.swing.plaf.IsmButtonStyle.ButtonState;

/**
 * The Ism-style tabbed pane L&F.
 */
public class IsmTabbedPaneUI extends BasicTabbedPaneUI {

	private static final Logger LOGGER = LoggerFactory.getLogger(IsmTabbedPaneUI.class);

	/**
	 * Factory that UIManager looks up by reflection; the component argument is ignored and every
	 * call returns a new delegate.
	 */
	@SuppressWarnings("unused")
	public static ComponentUI createUI(JComponent jcomponent) {
		return new IsmTabbedPaneUI();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void installDefaults() {
		super.installDefaults();

		// Shared focus traversal keys: Tab moves forward, Shift+Tab moves backward.
		synchronized (IsmTabbedPaneUI.class) {
			// The two static sets are created lazily under the class lock, so all panes share one
			// instance of each; each set holds exactly one keystroke.
			if (managingFocusForwardTraversalKeys == null) {
				managingFocusForwardTraversalKeys = new HashSet<KeyStroke>(0);
				managingFocusForwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
			}
			if (managingFocusBackwardTraversalKeys == null) {
				managingFocusBackwardTraversalKeys = new HashSet<KeyStroke>(0);
				managingFocusBackwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
			}
			// The same shared sets go to every tab pane, so changing their contents would change
			// the keys of every pane that uses this UI.
			tabPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
					managingFocusForwardTraversalKeys);
			tabPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
					managingFocusBackwardTraversalKeys);
		}
	}

	@Override
	protected void uninstallDefaults() {
		// Passing null makes the pane inherit traversal keys from its focus cycle root again; this
		// runs before super while tabPane is still set.
		tabPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		tabPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

		super.uninstallDefaults();
	}

	@Override
	protected void setRolloverTab(int index) {
		// The old index must be read before super replaces it.
		int oldRolloverTab = getRolloverTab();
		super.setRolloverTab(index);

		// Repaint only the rollover tab
		Rectangle r1 = null, r2 = null;

		// The old tab may have been removed since rollover began, so it is checked against the tab
		// count; the new index only needs to be non-negative, because -1 means no tab.
		if (oldRolloverTab >= 0 && oldRolloverTab < tabPane.getTabCount()) {
			r1 = getTabBounds(tabPane, oldRolloverTab);
		}
		if (index >= 0) {
			r2 = getTabBounds(tabPane, index);
		}

		if (r1 != null) {
			if (r2 != null) {
				// One union covers both tabs; tabs spanning x 0..60 and 120..180 repaint the
				// single strip 0..180.
				tabPane.repaint(r1.union(r2));
			}
			else {
				tabPane.repaint(r1);
			}
		}
		else if (r2 != null) {
			tabPane.repaint(r2);
		}
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		Insets insets = tabPane.getInsets();
		// The bottom value of these insets is treated as overlap between the tab area and the
		// content, so the content begins that far inside the tab strip.
		Insets tabAreaInsets = UIManager.getInsets("TabbedPane.tabAreaInsets");

		int x = insets.left;
		int y = insets.top;
		int w = tabPane.getWidth() - insets.right - insets.left;
		int h = tabPane.getHeight() - insets.top - insets.bottom;
		int tabAreaW;
		switch (tabPlacement) {
		case LEFT:
		case RIGHT:
			// Example for TOP with a tab area height of 30 and an inset bottom of 2: y grows by 28
			// and h shrinks by 28; RIGHT and BOTTOM only shrink the size.
			tabAreaW = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			if (tabPlacement == LEFT) {
				x += tabAreaW - tabAreaInsets.bottom;
			}
			w -= (tabAreaW - tabAreaInsets.bottom);
			break;
		case BOTTOM:
		case TOP:
		default:
			int tabAreaH = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			if (tabPlacement == TOP) {
				y += tabAreaH - tabAreaInsets.bottom;
			}
			h -= (tabAreaH - tabAreaInsets.bottom);
			break;

		}
		// The area is filled first so the four edges are drawn on top of it.
		g.setColor(UIManager.getColor("TabbedPane.tabAreaBackground"));
		g.fillRect(x, y, w, h);
		paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x, y, w, h);
		paintContentBorderLeftEdge(g, tabPlacement, selectedIndex, x, y, w, h);
		paintContentBorderBottomEdge(g, tabPlacement, selectedIndex, x, y, w, h);
		paintContentBorderRightEdge(g, tabPlacement, selectedIndex, x, y, w, h);

	}

	@Override
	protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
			int h) {
		// calcRect is the base class's scratch rectangle and is reused by each edge painter.
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);

		g.setColor(UIManager.getColor("TabbedPane.borderColor"));
		// With no selected tab this edge, like the other three, is not drawn at all.
		if (null == selRect) {
			LOGGER.error("The selRect parameter is null.");
			return;
		}
		// Draw unbroken line if tabs are not on TOP, OR
		// Selected tab is not in run adjacent to content, OR
		// Selected tab is not visible (SCROLL_TAB_LAYOUT)
		if (tabPlacement != TOP || selectedIndex < 0 || (selRect.getY() + selRect.height + 1 < y)
				|| (selRect.getX() < x) || (selRect.getX() > x + w)) {
			g.drawLine(x, y, x + w - 2, y);
		}
		else {
			// Break line to show visual connection to selected tab
			int delta = 0;
			// delta is 0, so the gap is exactly as wide as the selected tab.
			g.drawLine(x, y, (int) selRect.getX() + delta, y);
			// The right segment is drawn only if the tab ends before x+w-2; otherwise only the
			// corner pixel is drawn, in the shadow color.
			if ((int) selRect.getX() + selRect.width < x + w - 2) {
				g.drawLine((int) selRect.getX() + selRect.width - delta, y, x + w - 2, y);
			}
			else {
				// The selected tab reaches the right end, so only the right corner
				// is drawn, in the shadow color.
				g.setColor(shadow);
				g.drawLine(x + w - 2, y, x + w - 2, y);
			}
		}
	}

	@Override
	protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
			int h) {
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
		g.setColor(UIManager.getColor("TabbedPane.borderColor"));
		if (null == selRect) {
			LOGGER.error("The selRect parameter is null.");
			return;
		}
		// Draw unbroken line if tabs are not on LEFT, OR
		// Selected tab is not in run adjacent to content, OR
		// Selected tab is not visible (SCROLL_TAB_LAYOUT)
		if (tabPlacement != LEFT || selectedIndex < 0 || (selRect.getX() + selRect.width + 1 < x) || (selRect.getY() < y)
				|| (selRect.getY() > y + h)) {
			g.drawLine(x, y, x, y + h - 2);
		}
		else {
			// The line stops at the tab's top and resumes below its bottom, which leaves the gap
			// next to a LEFT tab.
			g.drawLine(x, y, x, (int) selRect.getY());
			if ((int) selRect.getY() + selRect.height < y + h - 2) {
				g.drawLine(x, (int) selRect.getY() + selRect.height, x, y + h - 2);
			}
		}
	}

	@Override
	protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
			int h) {
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
		g.setColor(UIManager.getColor("TabbedPane.borderColor"));
		if (null == selRect) {
			LOGGER.error("The selRect parameter is null.");
			return;
		}
		// Draw unbroken line if tabs are not on BOTTOM, OR
		// Selected tab is not in run adjacent to content, OR
		// Selected tab is not visible (SCROLL_TAB_LAYOUT)
		if (tabPlacement != BOTTOM || selectedIndex < 0
				|| (selRect.getY() - 1 > h) || (selRect.getX() < x) || (selRect.getX() > x + w)) {
			g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		}
		else {
			// Break line to show visual connection to selected tab
			g.drawLine(x, y + h - 1, (int) selRect.getX(), y + h - 1);
			// The segment after the tab is skipped when the tab reaches within 2 pixels of the
			// right end.
			if ((int) selRect.getX() + selRect.width < x + w - 2) {
				g.setColor(UIManager.getColor("TabbedPane.borderColor"));
				g.drawLine((int) selRect.getX() + selRect.width, y + h - 1, x + w - 1, y + h - 1);
			}
		}
	}

	@Override
	protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
			int h) {
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
		g.setColor(UIManager.getColor("TabbedPane.borderColor"));
		if (null == selRect) {
			LOGGER.error("The selRect parameter is null.");
			return;
		}
		// Draw unbroken line if tabs are not on RIGHT, OR
		// Selected tab is not in run adjacent to content, OR
		// Selected tab is not visible (SCROLL_TAB_LAYOUT)
		if (tabPlacement != RIGHT || selectedIndex < 0 || (selRect.getX() - 1 > w) || (selRect.getY() < y)
				|| (selRect.getY() > y + h)) {
			g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		}
		else {
			// This mirrors the left edge for RIGHT tabs: the gap runs from the tab's top to its
			// bottom.
			g.drawLine(x + w - 1, y, x + w - 1, (int) selRect.getY());
			if ((int) selRect.getY() + selRect.height < y + h - 2) {
				g.drawLine(x + w - 1, (int) selRect.getY() + selRect.height, x + w - 1, y + h - 2);
			}
		}
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		// Render the round corner On TOP tab.
		int gapX = 0, gapY = 0;
		// Round top tabs are inset by 2 pixels on every side to make room for the corner icons.
		if (UIManager.getBoolean("TabbedPane.roundCorner") && tabPlacement == TOP) {
			gapX = 2;
			gapY = 2;
		}

		ButtonState state = ButtonState.NORMAL;
		if (isSelected) {
			state = ButtonState.SELECTED;
		}
		else if (tabIndex == getRolloverTab()) {
			state = ButtonState.ROLLOVER;
		}

		// Transforms are applied to a copy, which is disposed at the end so the caller's Graphics
		// stays unchanged.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.translate(x + gapX, y + gapY);
		switch (tabPlacement) {
		case BOTTOM:
			// A point (px,py) maps to (px,h-py), a vertical mirror, so the top-style gradient is
			// flipped for BOTTOM tabs.
			g2d.translate(0, h);
			g2d.scale(-1, 1);
			g2d.rotate(Math.toRadians(180));
			paintTabBG(g2d, 0, 0, w, h, state, true);
			break;
		case RIGHT:
			// (px,py) maps to (w-py,px), so the width and height are swapped and the gradient is
			// painted horizontally.
			g2d.translate(w, 0);
			g2d.rotate(Math.toRadians(90));
			paintTabBG(g2d, 0, 0, h, w, state, false);
			break;
		case LEFT:
			// (px,py) maps to (py,px), a transpose, so the gradient runs across the tab without
			// the extra translate that RIGHT needs.
			g2d.scale(-1, 1);
			g2d.rotate(Math.toRadians(90));
			paintTabBG(g2d, 0, 0, h, w, state, false);
			break;
		default:
			// Example: an 80-pixel tab with round corners gets a 76-pixel background.
			paintTabBG(g2d, 0, 0, w - 2 * gapX, h - 2 * gapY, state, true);
		}
		g2d.dispose();
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		Color bc = UIManager.getColor("TabbedPane.borderColor");
		Color ibc = UIManager.getColor("TabbedPane.innerBorderColor");

		// render the round corner On TOP tab
		if (UIManager.getBoolean("TabbedPane.roundCorner") && tabPlacement == TOP) {
			// The size of cornerUL alone sets how far every straight line stays back from the
			// corners.
			Icon cornerUL = UIManager.getIcon("TabbedPane.cornerUL");
			Icon cornerUR = UIManager.getIcon("TabbedPane.cornerUR");
			int iconW = cornerUL.getIconWidth();
			int iconH = cornerUL.getIconHeight();

			// left-bottom
			drawLine(g, bc, x, y + h - 1, x, y + iconH);
			// Each outer line has an inner line one pixel inside it in innerBorderColor.
			drawLine(g, ibc, x + 1, y + h - 1, x + 1, y + iconH);
			// top
			drawLine(g, bc, x + iconW, y, x + w - iconW, y);
			drawLine(g, ibc, x + iconW, y + 1, x + w - iconW, y + 1);
			// right-bottom
			drawLine(g, bc, x + w, y + iconH, x + w, y + h - 1);
			drawLine(g, ibc, x + w - 1, y + iconH, x + w - 1, y + h - 1);
			// corners
			cornerUL.paintIcon(tabPane, g, x, y);
			cornerUR.paintIcon(tabPane, g, x + w - iconW + 1, y);
		}
		else {
			// Without round corners, each placement skips the one side that faces the content.
			if (tabPlacement != RIGHT) {
				// left
				drawLine(g, bc, x, y + h - 1, x, y);
			}
			if (tabPlacement != BOTTOM) {
				// top
				drawLine(g, bc, x, y, x + w, y);
			}
			if (tabPlacement != LEFT) {
				// right
				drawLine(g, bc, x + w, y, x + w, y + h - 1);
			}
			if (tabPlacement != TOP) {
				// bottom
				drawLine(g, bc, x, y + h, x + w, y + h);
			}
		}
	}

	private void paintTabBG(Graphics2D g, int xx, int yy, int ww, int hh, ButtonState state, boolean vertical) {
		// The style supplies the upper-left and lower-right gradient colors for each state; the
		// target rectangle grows by 1 in width and 3 in height.
		IsmButtonStyle style = (IsmButtonStyle) UIManager.get("TabbedPane.style");
		if (ButtonState.SELECTED != state) {
			// use uiManager colors
			IsmPlafUtils.drawDualGradient(tabPane, g,
					style.getGradientUL(state), style.getGradientDR(state),
					new Rectangle(xx, yy, ww + 1, hh + 3), vertical);
		}
		else {
			// selectedBackground may be one Color, which fills the tab solid; any other value is
			// cast to a List and drawn as a gradient.
			Object bg = UIManager.get("TabbedPane.selectedBackground");
			if (bg instanceof Color) {
				g.setColor((Color) bg);
				g.fillRect(xx, yy, ww, hh);
			}
			else {
				IsmPlafUtils.drawGradient(tabPane, g, (List) bg,
						new Rectangle(xx, yy, ww + 1, hh + 1), true);
			}
		}
	}

	/**
	 * The previous color is restored so the caller's color is kept.
	 */
	private void drawLine(Graphics g, Color c, int x1, int y1, int x2, int y2) {
		Color oldColor = g.getColor();
		g.setColor(c);
		g.drawLine(x1, y1, x2, y2);
		g.setColor(oldColor);
	}

	/**
	 * Static, so they are shared by all delegates and guarded by the class lock in
	 * installDefaults.
	 */
	private static Set<KeyStroke> managingFocusForwardTraversalKeys;
	private static Set<KeyStroke> managingFocusBackwardTraversalKeys;

}
