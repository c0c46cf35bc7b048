/*
 * Lays out a container's visible children as a vertical stack; both size queries share one
 * computation, and layoutContainer places children with the same gaps and insets.
 */
package com.huawei.ism.ui.swing.layoutmanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components from top to bottom, each at its preferred height and the full
 * width of the container, with a vertical gap between them and a horizontal gap at both sides.
 */
public class GroupLayout implements LayoutManager
{
    private final int hgap;

    private final int vgap;

    public GroupLayout(int hgap, int vgap)
    {
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Nothing is recorded here: each call reads the container's children directly, so constraint
     * names are ignored.
     */
    @Override
    public void addLayoutComponent(String name, Component comp)
    {
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        return size(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred)
    {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        int count = 0;
        for (Component c : parent.getComponents())
        {
            if (c.isVisible())
            {
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                width = Math.max(width, d.width);
                height += d.height;
                count++;
            }
        }
        // Gaps go only between visible children: heights 20, 30 and 10 with vgap 5 give 60 + 2 * 5
        // = 70; with none visible no gap is added.
        height += Math.max(0, count - 1) * vgap;
        return new Dimension(width + 2 * hgap + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        // A 200-pixel-wide container with no insets and hgap 4 gives every child width 192,
        // starting at x 4.
        int width = parent.getWidth() - insets.left - insets.right - 2 * hgap;
        int y = insets.top;
        for (Component c : parent.getComponents())
        {
            if (c.isVisible())
            {
                // Children always get their preferred height, even when the container is shorter
                // than preferredLayoutSize.
                int height = c.getPreferredSize().height;
                c.setBounds(insets.left + hgap, y, width, height);
                y += height + vgap;
            }
        }
    }
}
