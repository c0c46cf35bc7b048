/*
 * Paints a split pane divider as a three-slice image background, then a centred grip icon looked
 * up from UIManager by a composed key, then the superclass painting on top. The key joins a prefix
 * chosen by whether the pane is one-touch expandable, a direction word and a state word.
 * setMouseOver repaints at once so the rollover grip follows the pointer.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class UnifySplitPaneDivider extends BasicSplitPaneDivider
{
    
    private static final long serialVersionUID = 7135621031622871151L;
    
    private static final String DRAG_BUMG_PREFIX = "SplitPaneDiviter.Bumb";
    
    private static final String ONE_TOUCH_BUMB_PREFIX = "SplitPaneDiviter.OneTouchBumb";
    
    public UnifySplitPaneDivider(BasicSplitPaneUI ui)
    {
        super(ui);
    }
    
    @Override
    public void paint(Graphics g)
    {
        paintBackground(g);
        
        String direction = "Vertical";
        // A VERTICAL_SPLIT pane uses the Horizonal keys, both for the grip here and for the
        // background slices.
        if(orientation == JSplitPane.VERTICAL_SPLIT)
        {
            direction = "Horizonal";
        }
        
        String stateKey = "Normal";
        // Disabled takes precedence over rollover. Example: an enabled, hovered, one-touch
        // VERTICAL_SPLIT divider looks up SplitPaneDiviter.OneTouchBumbHorizonalRollover.
        if(!isEnabled())
        {
            stateKey = "Disable";
        }
        else if(isMouseOver())
        {
            stateKey = "Rollover";
        }
        
        Icon bump = null;
        if(splitPane.isOneTouchExpandable())
        {
            bump = UIManager.getIcon(ONE_TOUCH_BUMB_PREFIX + direction
                    + stateKey);
        }
        else
        {
            bump = UIManager.getIcon(DRAG_BUMG_PREFIX + direction + stateKey);
        }
        
        // If no icon is registered under the key, no grip is drawn.
        if(bump != null)
        {
            bump.paintIcon(this, g, ((this.getWidth() - bump.getIconWidth() + 1) >> 1),
                    ((this.getHeight() - bump.getIconHeight()) >> 1));
        }
        
        // Called last so that whatever the superclass paints, such as child buttons, lands over
        // the background and the grip.
        super.paint(g);
    }
    
    protected void paintBackground(Graphics g)
    {
        boolean isHorizonal = (orientation == JSplitPane.HORIZONTAL_SPLIT);
        
        // All three icons must be ImageIcon instances, since they are cast. The end caps keep
        // their natural size and the centre slice is stretched between them: a 300-pixel width
        // with 5-pixel caps draws the centre at x 5, 290 pixels wide.
        if(!isHorizonal)
        {
            ImageIcon leftIcon = (ImageIcon)UIManager.getIcon("SplitPaneDiviter.HorizonalLeftBG");
            ImageIcon centerIcon = (ImageIcon)UIManager.getIcon("SplitPaneDiviter.HorizonalCenterBG");
            ImageIcon rightIcon = (ImageIcon)UIManager.getIcon("SplitPaneDiviter.HorizonalRightBG");
            
            int width = this.getWidth();
            
            g.drawImage(leftIcon.getImage(), 0, 0, leftIcon.getIconWidth(), leftIcon.getIconHeight(), this);
            g.drawImage(centerIcon.getImage(), leftIcon.getIconWidth(), 0, width - leftIcon.getIconWidth() - rightIcon.getIconWidth(), centerIcon.getIconHeight(), this);
            g.drawImage(rightIcon.getImage(), width - rightIcon.getIconWidth(), 0, rightIcon.getIconWidth(), rightIcon.getIconHeight(), this);
        }
        else
        {
            // A HORIZONTAL_SPLIT pane uses the same scheme stacked vertically, stretching the
            // centre slice over the height left between the caps.
            ImageIcon upIcon = (ImageIcon)UIManager.getIcon("SplitPaneDiviter.VerticalUpBG");
            ImageIcon centerIcon = (ImageIcon)UIManager.getIcon("SplitPaneDiviter.VerticalCenterBG");
            ImageIcon downIcon = (ImageIcon)UIManager.getIcon("SplitPaneDiviter.VerticalDownBG");
            
            int height = this.getHeight();
            
            g.drawImage(upIcon.getImage(), 0, 0, upIcon.getIconWidth(), upIcon.getIconHeight(), this);
            g.drawImage(centerIcon.getImage(), 0, upIcon.getIconHeight(), centerIcon.getIconWidth(), height - upIcon.getIconHeight() - downIcon.getIconHeight(), this);
            g.drawImage(downIcon.getImage(), 0, height - downIcon.getIconHeight(), downIcon.getIconWidth(), downIcon.getIconHeight(), this);
        }
    }
    
    @Override
    protected void setMouseOver(boolean mouseOver)
    {
        super.setMouseOver(mouseOver);
        // Repaints so the grip switches between the Normal and Rollover icons as soon as the
        // pointer crosses the divider.
        repaint();
    }
    
}
