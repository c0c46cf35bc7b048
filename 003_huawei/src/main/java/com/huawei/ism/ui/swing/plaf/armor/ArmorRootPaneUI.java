/*
 * Adds client-drawn decorations to a Swing root pane whose decoration style is not NONE: the armor
 * title bar in the layered pane, the look and feel border for that style, a layout that stacks
 * title bar, menu bar and content pane, and mouse listeners on the enclosing window. A change of
 * windowDecorationStyle rebuilds the decorations, and an ancestor change moves the listeners to
 * the new window. On a press, the mouse handler records the pointer and the window bounds. Each
 * later drag either moves the window or changes its bounds edge by edge. The fields root,
 * titlePane, savedLayout and window are shared by these steps, and uninstalling undoes them in
 * reverse.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane UI of the armor look and feel. A decorated window (decoration style other than NONE)
 * gets the armor title bar at its top and the look and feel border; the window is moved by
 * dragging the title bar and resized by dragging its border.
 */
public class ArmorRootPaneUI extends BasicRootPaneUI
{
    /**
     * Border keys, indexed by the window decoration style.
     */
    private static final String[] BORDER_KEYS = {null, "RootPane.frameBorder", "RootPane.plainDialogBorder",
        "RootPane.informationDialogBorder", "RootPane.errorDialogBorder", "RootPane.colorChooserDialogBorder",
        "RootPane.fileChooserDialogBorder", "RootPane.questionDialogBorder", "RootPane.warningDialogBorder"};

    /**
     * Width of the band at the window edge where a drag resizes the window.
     */
    private static final int RESIZE_BAND = 5;

    /**
     * Set in installUI and cleared in uninstallUI; propertyChange does nothing while it is null.
     */
    private JRootPane root;

    /**
     * Non-null exactly while decorations are installed; uninstallClientDecorations uses it as its
     * guard, so a second call does nothing.
     */
    private ArmorTitleBarPane titlePane;

    /**
     * The root pane's layout before TitledRootLayout replaced it, put back on uninstall; it is
     * only kept when it is a LayoutManager2.
     */
    private LayoutManager2 savedLayout;

    /**
     * The window the listeners were added to, kept so they come off that same window after the
     * root pane has moved to another.
     */
    private Window window;

    /**
     * One handler serves as both mouse and motion listener, so the press state it records is there
     * when the drags arrive.
     */
    private final MouseInputAdapter mouseHandler = new MouseHandler();

    public static ComponentUI createUI(JComponent c)
    {
        return new ArmorRootPaneUI();
    }

    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
        // The cast holds because this delegate is only installed on root panes.
        root = (JRootPane) c;
        if (root.getWindowDecorationStyle() != JRootPane.NONE)
        {
            installClientDecorations();
        }
    }

    @Override
    public void uninstallUI(JComponent c)
    {
        super.uninstallUI(c);
        uninstallClientDecorations();
        root = null;
    }

    /**
     * Installs the look and feel border of the root pane's decoration style, or removes it for NONE.
     */
    public void installBorder(JRootPane rootPane)
    {
        int style = rootPane.getWindowDecorationStyle();
        if (style == JRootPane.NONE)
        {
            LookAndFeel.uninstallBorder(rootPane);
        }
        else
        {
            // The style value indexes BORDER_KEYS directly: FRAME (1) gives "RootPane.frameBorder"
            // and ERROR_DIALOG (4) gives "RootPane.errorDialogBorder"; styles 1 to 8 have keys.
            LookAndFeel.installBorder(rootPane, BORDER_KEYS[style]);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        super.propertyChange(e);
        if (null == root)
        {
            return;
        }
        if ("windowDecorationStyle".equals(e.getPropertyName()))
        {
            // Removing first keeps a change between two decorated styles from adding a second
            // title bar and listener set.
            uninstallClientDecorations();
            if (root.getWindowDecorationStyle() != JRootPane.NONE)
            {
                installClientDecorations();
            }
        }
        else if ("ancestor".equals(e.getPropertyName()))
        {
            // The root pane was added to, or removed from, a container, so the enclosing window
            // may have changed.
            uninstallWindowListeners();
            if (root.getWindowDecorationStyle() != JRootPane.NONE)
            {
                installWindowListeners();
            }
        }
    }

    private void installClientDecorations()
    {
        installBorder(root);
        titlePane = new ArmorTitleBarPane(root, this);
        // FRAME_CONTENT_LAYER is the layer that holds the menu bar and content pane, so the title
        // bar sits beside them and below popups.
        root.getLayeredPane().add(titlePane, JLayeredPane.FRAME_CONTENT_LAYER);
        if (root.getLayout() instanceof LayoutManager2)
        {
            savedLayout = (LayoutManager2) root.getLayout();
        }
        // TitledRootLayout reads titlePane and must be set after the title bar exists, or the
        // layout would leave room for none.
        root.setLayout(new TitledRootLayout());
        installWindowListeners();
        root.revalidate();
        root.repaint();
    }

    private void uninstallClientDecorations()
    {
        if (null == titlePane)
        {
            return;
        }
        LookAndFeel.uninstallBorder(root);
        uninstallWindowListeners();
        titlePane.uninstall();
        root.getLayeredPane().remove(titlePane);
        titlePane = null;
        if (null != savedLayout)
        {
            root.setLayout(savedLayout);
            savedLayout = null;
        }
        root.revalidate();
        root.repaint();
    }

    private void installWindowListeners()
    {
        Component parent = root.getParent();
        // For a frame or dialog the parent is the window itself; otherwise the nearest window
        // ancestor is searched.
        window = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        // While the pane is not in a window, nothing is attached; the later ancestor event calls
        // this again.
        if (null != window)
        {
            window.addMouseListener(mouseHandler);
            window.addMouseMotionListener(mouseHandler);
        }
    }

    private void uninstallWindowListeners()
    {
        if (null != window)
        {
            window.removeMouseListener(mouseHandler);
            window.removeMouseMotionListener(mouseHandler);
            window = null;
        }
    }

    /**
     * Lays the title bar over the top of the root pane, then the menu bar and the content pane
     * under it; the glass pane covers the whole.
     */
    private class TitledRootLayout implements LayoutManager2
    {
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

        @Override
        public Dimension maximumLayoutSize(Container target)
        {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        private Dimension size(Container parent, boolean preferred)
        {
            JRootPane rootPane = (JRootPane) parent;
            Insets in = rootPane.getInsets();
            int width = 0;
            int height = 0;
            // Heights add up and the widest width wins, with absent or hidden children skipped: a
            // 24-high title bar, a 20-high menu bar and a 300x200 content pane give 300 by 244
            // before the insets.
            for (Component c : new Component[] {titlePane, rootPane.getJMenuBar(), rootPane.getContentPane()})
            {
                if (null != c && c.isVisible())
                {
                    Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    width = Math.max(width, d.width);
                    height += d.height;
                }
            }
            return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
        }

        @Override
        public void layoutContainer(Container parent)
        {
            JRootPane rootPane = (JRootPane) parent;
            Rectangle b = rootPane.getBounds();
            Insets in = rootPane.getInsets();
            int w = b.width - in.right - in.left;
            int h = b.height - in.top - in.bottom;
            if (null != rootPane.getLayeredPane())
            {
                // The layered and glass panes fill the area inside the border. The bars and the
                // content pane are children of the layered pane, so their y starts at 0, not at
                // in.top.
                rootPane.getLayeredPane().setBounds(in.left, in.top, w, h);
            }
            if (null != rootPane.getGlassPane())
            {
                rootPane.getGlassPane().setBounds(in.left, in.top, w, h);
            }
            int y = 0;
            if (null != titlePane)
            {
                int th = titlePane.getPreferredSize().height;
                titlePane.setBounds(0, 0, w, th);
                y += th;
            }
            if (null != rootPane.getJMenuBar())
            {
                int mh = rootPane.getJMenuBar().getPreferredSize().height;
                rootPane.getJMenuBar().setBounds(0, y, w, mh);
                y += mh;
            }
            if (null != rootPane.getContentPane())
            {
                // The content pane gets what is left. Math.max keeps its height at 0 when the
                // window is shorter than the bars above it.
                rootPane.getContentPane().setBounds(0, y, w, Math.max(0, h - y));
            }
        }

        /**
         * Component add and remove calls need no bookkeeping, because the layout reads the
         * children from the root pane each time.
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
        public void addLayoutComponent(Component comp, Object constraints)
        {
        }

        @Override
        public float getLayoutAlignmentX(Container target)
        {
            return 0.0f;
        }

        @Override
        public float getLayoutAlignmentY(Container target)
        {
            return 0.0f;
        }

        @Override
        public void invalidateLayout(Container target)
        {
        }
    }

    /**
     * Moves the window by its title bar and resizes it by its border.
     */
    private class MouseHandler extends MouseInputAdapter
    {
        /**
         * Chosen at press time. It decides for the whole drag which edges follow the pointer, with
         * DEFAULT_CURSOR meaning no resize.
         */
        private int cursorType = Cursor.DEFAULT_CURSOR;

        private Point pressPoint;

        private Rectangle pressBounds;

        private boolean moving;

        @Override
        public void mousePressed(MouseEvent e)
        {
            Window w = (Window) e.getSource();
            // Screen coordinates keep the drag delta right while the window itself moves under the
            // pointer.
            pressPoint = e.getLocationOnScreen();
            pressBounds = w.getBounds();
            cursorType = resizeCursor(w, e.getPoint());
            Point inTitle = SwingUtilities.convertPoint(w, e.getPoint(), titlePane);
            // A move only starts from inside the title bar, off the resize band, and when the
            // frame is not maximized.
            moving = cursorType == Cursor.DEFAULT_CURSOR && null != titlePane && titlePane.contains(inTitle)
                && !isMaximized(w);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            pressPoint = null;
            moving = false;
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
            Window w = (Window) e.getSource();
            w.setCursor(Cursor.getPredefinedCursor(resizeCursor(w, e.getPoint())));
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // During a drag the pointer may leave the window, and the resize cursor is kept until
            // release.
            if (null == pressPoint)
            {
                ((Window) e.getSource()).setCursor(Cursor.getDefaultCursor());
            }
        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            if (null == pressPoint)
            {
                return;
            }
            Window w = (Window) e.getSource();
            int dx = e.getXOnScreen() - pressPoint.x;
            int dy = e.getYOnScreen() - pressPoint.y;
            // Each drag starts from the bounds at press, not the current ones, so the total delta
            // is applied once rather than added up event after event.
            Rectangle r = new Rectangle(pressBounds);
            if (moving)
            {
                w.setLocation(r.x + dx, r.y + dy);
                return;
            }
            Dimension min = w.getMinimumSize();
            switch (cursorType)
            {
                case Cursor.E_RESIZE_CURSOR:
                    r.width += dx;
                    break;
                case Cursor.S_RESIZE_CURSOR:
                    r.height += dy;
                    break;
                case Cursor.SE_RESIZE_CURSOR:
                    r.width += dx;
                    r.height += dy;
                    break;
                // West and north edges shift the origin and shrink the size by the same delta, so
                // the opposite edge stays put: x=100 and width 400 with dx=-30 become x=70 and
                // width 430.
                case Cursor.W_RESIZE_CURSOR:
                    r.x += dx;
                    r.width -= dx;
                    break;
                case Cursor.N_RESIZE_CURSOR:
                    r.y += dy;
                    r.height -= dy;
                    break;
                case Cursor.NW_RESIZE_CURSOR:
                    r.x += dx;
                    r.width -= dx;
                    r.y += dy;
                    r.height -= dy;
                    break;
                case Cursor.NE_RESIZE_CURSOR:
                    r.width += dx;
                    r.y += dy;
                    r.height -= dy;
                    break;
                case Cursor.SW_RESIZE_CURSOR:
                    r.x += dx;
                    r.width -= dx;
                    r.height += dy;
                    break;
                // A press that was neither on the border band nor starting a move leaves the drag
                // without effect.
                default:
                    return;
            }
            // A size below the window's minimum is dropped whole, so the window keeps its last
            // accepted bounds rather than being clamped.
            if (r.width >= min.width && r.height >= min.height)
            {
                w.setBounds(r);
                w.validate();
            }
        }

        private boolean isMaximized(Window w)
        {
            // Either bit of MAXIMIZED_BOTH counts, so a frame maximized only horizontally or only
            // vertically is also treated as maximized.
            return w instanceof Frame && (((Frame) w).getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
        }

        /**
         * The resize cursor of a point of the window, or the default cursor where no resize applies.
         */
        private int resizeCursor(Window w, Point p)
        {
            // Only frames and dialogs can report themselves resizable; any other window gets no
            // resize cursor.
            boolean resizable = w instanceof Frame ? ((Frame) w).isResizable()
                : w instanceof Dialog && ((Dialog) w).isResizable();
            if (!resizable || isMaximized(w))
            {
                return Cursor.DEFAULT_CURSOR;
            }
            // With a 5-pixel band on an 800-wide window, x from 0 to 4 is the west edge and x from
            // 795 to 799 is the east edge.
            boolean west = p.x < RESIZE_BAND;
            boolean east = p.x >= w.getWidth() - RESIZE_BAND;
            boolean north = p.y < RESIZE_BAND;
            boolean south = p.y >= w.getHeight() - RESIZE_BAND;
            // North and south are tested first so a point in both bands yields a corner cursor
            // rather than a side cursor.
            if (north)
            {
                return west ? Cursor.NW_RESIZE_CURSOR : east ? Cursor.NE_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR;
            }
            if (south)
            {
                return west ? Cursor.SW_RESIZE_CURSOR : east ? Cursor.SE_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR;
            }
            return west ? Cursor.W_RESIZE_CURSOR : east ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR;
        }
    }
}
