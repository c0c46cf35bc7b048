/*
 * Draws a split-pane divider from UIManager image slices and, when the split pane is in
 * one-side-expand mode, a single arrow button centred on it. The constructor resolves the owning
 * IsmSplitPane, then init gives both buttons arrow icons that depend on the orientation, plus
 * hover listeners. The buttons may already exist when init runs, because the superclass
 * constructor can call the create*OneTouchButton methods. At paint time the divider itself draws
 * the chosen button's icon, since DividerButton's own paint(Graphics) draws nothing. The listeners
 * swap each icon between its normal and rollover images and set the cursor, reading the
 * orientation again on each event.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.splitpane.IsmSplitPane;
import com.huawei.ism.util.CommonUtil;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewIsmSplitPaneDivider extends BasicSplitPaneDivider
{
    /**
     * Used only by DividerButton.paint(Graphics), which logs instead of painting.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(NewIsmSplitPaneDivider.class);

    private static final long serialVersionUID = 27196358545831131L;

    private IsmSplitPane splitPane = null;

    /**
     * Has no initializer, so a value assigned by createRightOneTouchButton during the superclass
     * constructor survives; an explicit "= null" here would run after super() and erase it.
     */
    private DividerButton rightBtn;

    private DividerButton leftBtn;

    public NewIsmSplitPaneDivider(BasicSplitPaneUI ui)
    {
        super(ui);
        // Assigned only after super(ui) returns; init calls getOrientation on it directly, so it
        // must not be null here.
        splitPane = CommonUtil.convertObject(ui.getSplitPane(), IsmSplitPane.class);
        init();
    }

    /**
     * 
     *  initialize Divider's left and right buttons
     * 
     */
    private void init()
    {
        // The buttons are created here unless the superclass constructor has already asked for
        // them through the create*OneTouchButton methods.
        if (leftBtn == null)
        {
            leftBtn = new DividerButton(this);
        }
        if (rightBtn == null)
        {
            rightBtn = new DividerButton(this);
        }
        // A vertical split stacks the panes top and bottom, so the right button gets a down arrow
        // and the left an up arrow; otherwise they get right and left arrows.
        if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
        {
            rightBtn.setIcon(ResourceManager.getImage("deviceFigure_downArrow_normal.png")); // NON-NLS
            leftBtn.setIcon(ResourceManager.getImage("deviceFigure_upArrow_normal.png")); // NON-NLS
        }
        else
        {
            rightBtn.setIcon(ResourceManager.getImage("deviceFigure_rightArrow_normal.png")); // NON-NLS
            leftBtn.setIcon(ResourceManager.getImage("deviceFigure_leftArrow_normal.png")); // NON-NLS
        }

        // Listeners are added once per divider, after the icons are set, so each button carries
        // exactly one adapter.
        leftBtn.addMouseListener(new LeftBtnMouseAdapter());
        rightBtn.addMouseListener(new RightBtnMouseAdapter());
    }

    @Override
    public void paint(Graphics g)
    {
        paintBackground(g);

        // Buttons are placed and drawn only in one-side-expand mode; otherwise their visibility
        // and bounds are left untouched here.
        if (splitPane.isOneSideExpand())
        {
            // && binds tighter than ||, so the left button shows when exactly one of expanded and
            // expandDown is true: expanded with expandDown false shows the left button, expanded
            // with expandDown true shows the right one.
            if (!splitPane.isExpanded() && splitPane.isExpandDown() || splitPane.isExpanded()
                    && !splitPane.isExpandDown())
            {
                rightBtn.setVisible(false);
                // Divider left button
                leftBtn.setVisible(true);
                int iconW = leftBtn.getIcon().getIconWidth();
                int iconH = leftBtn.getIcon().getIconHeight();
                // Shift binds looser than the arithmetic, so this is (width - iconW + 1) / 2: a
                // 100-pixel divider with a 9-pixel icon gives 92 >> 1 = 46, leaving 46 pixels
                // before the icon and 45 after.
                int ww = getWidth() - iconW + 1 >> 1;
                // Vertical centring has no +1: a height of 8 with a 6-pixel icon gives 2 >> 1 = 1.
                int hh = getHeight() - iconH >> 1;
                leftBtn.setLocation(ww, hh);
                leftBtn.setSize(iconW, iconH);
                // Bounds are set to match the drawn icon, so the button component covers exactly
                // the area where its arrow appears.
                leftBtn.paint(g, ww, hh);
            }
            else
            {
                leftBtn.setVisible(false);
                // Divider right button
                rightBtn.setVisible(true);
                int iconW = rightBtn.getIcon().getIconWidth();
                int iconH = rightBtn.getIcon().getIconHeight();
                int ww = getWidth() - iconW + 1 >> 1;
                int hh = getHeight() - iconH >> 1;
                rightBtn.setLocation(ww, hh);
                rightBtn.setSize(iconW, iconH);
                rightBtn.paint(g, ww, hh);
            }
        }

    }

    /**
     * Three-slice background: the start cap is drawn at its natural size, the centre image is
     * stretched over the remaining length, and the end cap sits flush with the far edge. Every key
     * must map to an ImageIcon; a missing key gives null and fails at the first getImage call.
     */
    protected void paintBackground(Graphics g)
    {
        boolean isHorizonal;
        isHorizonal = orientation == JSplitPane.HORIZONTAL_SPLIT;
        // Not horizontal means a vertical split, whose divider runs across the width, so the
        // slices are laid out left to right.
        if (!isHorizonal)
        {
            ImageIcon icon = (ImageIcon) UIManager.getIcon("SplitPaneDiviter.HorizonalLeftBG");
            ImageIcon icon_c = (ImageIcon) UIManager.getIcon("SplitPaneDiviter.HorizonalCenterBG");
            ImageIcon icon_r = (ImageIcon) UIManager.getIcon("SplitPaneDiviter.HorizonalRightBG");
            int width = getWidth();
            g.drawImage(icon.getImage(), 0, 0, icon.getIconWidth(), icon.getIconHeight(), this);
            // The centre fills what the caps leave: a width of 200 with 5-pixel caps gives a
            // 190-pixel stretch starting at x=5, and the end cap is drawn at x=195.
            g.drawImage(icon_c.getImage(), icon.getIconWidth(), 0, width - icon.getIconWidth() - icon_r.getIconWidth(),
                    icon_c.getIconHeight(), this);
            g.drawImage(icon_r.getImage(), width - icon_r.getIconWidth(), 0, icon_r.getIconWidth(),
                    icon_r.getIconHeight(), this);
        }
        else
        {
            ImageIcon icon = (ImageIcon) UIManager.getIcon("SplitPaneDiviter.VerticalUpBG");
            ImageIcon icon_c = (ImageIcon) UIManager.getIcon("SplitPaneDiviter.VerticalCenterBG");
            ImageIcon icon_r = (ImageIcon) UIManager.getIcon("SplitPaneDiviter.VerticalDownBG");
            int h = getHeight();
            g.drawImage(icon.getImage(), 0, 0, icon.getIconWidth(), icon.getIconHeight(), this);
            // Same scheme top to bottom: a height of 120 with 4-pixel caps stretches the centre
            // 112 pixels from y=4.
            g.drawImage(icon_c.getImage(), 0, icon.getIconHeight(), icon_c.getIconWidth(), h - icon.getIconHeight()
                    - icon_r.getIconHeight(), this);
            g.drawImage(icon_r.getImage(), 0, h - icon_r.getIconHeight(), icon_r.getIconWidth(),
                    icon_r.getIconHeight(), this);
        }
    }

    /**
     * Repaints whenever the superclass changes the mouse-over state, since the divider, not the
     * button, draws the arrow icons.
     */
    protected void setMouseOver(boolean mouseOver)
    {
        super.setMouseOver(mouseOver);
        repaint();
    }

    /**
     * The superclass calls this to get its left one-touch button, possibly from inside its own
     * constructor before init runs; the null check lets that call and init share one instance.
     */
    protected JButton createLeftOneTouchButton()
    {
        if (leftBtn == null)
        {
            leftBtn = new DividerButton(this);
        }

        // Starts with the default cursor; the hover listener switches it to a hand.
        leftBtn.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        leftBtn.setFocusPainted(false);
        leftBtn.setBorderPainted(false);
        leftBtn.setRequestFocusEnabled(false);
        return leftBtn;

    }

    protected JButton createRightOneTouchButton()
    {
        if (rightBtn == null)
        {
            rightBtn = new DividerButton(this);
        }

        rightBtn.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        rightBtn.setFocusPainted(false);
        rightBtn.setBorderPainted(false);
        rightBtn.setRequestFocusEnabled(false);
        return rightBtn;

    }

    /**
     * Rollover feedback for the left button: the hand cursor and the rollover arrow on entry, the
     * default cursor and the normal arrow on exit.
     */
    private class LeftBtnMouseAdapter extends MouseAdapter
    {

        public void mouseEntered(MouseEvent e)
        {
            leftBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
            {
                leftBtn.setIcon(ResourceManager.getImage("deviceFigure_upArrow_rollover.png")); // NON-NLS
            }
            else
            {
                leftBtn.setIcon(ResourceManager.getImage("deviceFigure_leftArrow_rollover.png")); // NON-NLS
            }
        }

        public void mouseExited(MouseEvent e)
        {
            leftBtn.setCursor(Cursor.getDefaultCursor());
            if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
            {
                leftBtn.setIcon(ResourceManager.getImage("deviceFigure_upArrow_normal.png")); // NON-NLS
            }
            else
            {
                leftBtn.setIcon(ResourceManager.getImage("deviceFigure_leftArrow_normal.png")); // NON-NLS
            }
        }

        /**
         * Restores the normal image on click, so the rollover image does not remain after a click.
         */
        public void mouseClicked(MouseEvent e)
        {
            if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
            {
                leftBtn.setIcon(ResourceManager.getImage("deviceFigure_upArrow_normal.png")); // NON-NLS
            }
            else
            {
                leftBtn.setIcon(ResourceManager.getImage("deviceFigure_leftArrow_normal.png")); // NON-NLS
            }
        }
    }

    /**
     * Mirror of the left adapter for the right button, using the down or right arrow images.
     */
    private class RightBtnMouseAdapter extends MouseAdapter
    {

        public void mouseEntered(MouseEvent e)
        {
            rightBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
            {
                rightBtn.setIcon(ResourceManager.getImage("deviceFigure_downArrow_rollover.png")); // NON-NLS
            }
            else
            {
                rightBtn.setIcon(ResourceManager.getImage("deviceFigure_rightArrow_rollover.png")); // NON-NLS
            }

        }

        public void mouseExited(MouseEvent e)
        {
            rightBtn.setCursor(Cursor.getDefaultCursor());
            if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
            {
                rightBtn.setIcon(ResourceManager.getImage("deviceFigure_downArrow_normal.png")); // NON-NLS
            }
            else
            {
                rightBtn.setIcon(ResourceManager.getImage("deviceFigure_rightArrow_normal.png")); // NON-NLS
            }

        }

        public void mouseClicked(MouseEvent e)
        {
            if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
            {
                rightBtn.setIcon(ResourceManager.getImage("deviceFigure_downArrow_normal.png")); // NON-NLS
            }
            else
            {
                rightBtn.setIcon(ResourceManager.getImage("deviceFigure_rightArrow_normal.png")); // NON-NLS
            }
        }

    }

    /**
     * 
     *  For rollover image
     * 
     */
    private static class DividerButton extends JButton
    {

        private static final long serialVersionUID = 1188423916025904692L;
        /**
         * Passed as the image observer when the icon is drawn.
         */
        private NewIsmSplitPaneDivider divider;

        public DividerButton(NewIsmSplitPaneDivider divider)
        {
            this.divider = divider;
        }

        /**
         * Ignores every border, so a border set by a look and feel or by the superclass is neither
         * stored nor drawn.
         */
        public void setBorder(Border border)
        {

        }

        public boolean isFocusTraversable()
        {
            return false;
        }

        /**
         * Draws the icon at the point the divider's paint computed, in divider coordinates; the
         * icon must be an ImageIcon, otherwise the cast throws.
         */
        public void paint(Graphics g, int ww, int hh)
        {
            ImageIcon icon = (ImageIcon) getIcon();
            g.drawImage(icon.getImage(), ww, hh, icon.getIconWidth(), icon.getIconHeight(), divider);
        }

        /**
         * Swing's normal painting of the button only writes a log entry, so the icon appears only
         * through the three-argument paint and is never drawn twice.
         */
        @Override
        public void paint(Graphics g)
        {
            LOGGER.info( "The method is null" );
        }

    }

}
