/*
 * Split pane with a 16-pixel divider that asks the look and feel for its own UI delegate and keeps
 * three flags for a one-side-expand mode. expandDown picks the side: when true, the divider's
 * distance is measured to the right or bottom edge and the left component's minimum size is
 * adjusted; otherwise it is measured from the left or top edge and the right component is
 * adjusted. Every constructor funnels into the four-argument one, which sets the divider size and
 * both flags. setDividerLocation then keeps expanded in step with the divider and repaints when it
 * flips.
 */
package com.huawei.ism.ui.swing.splitpane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * Description: JSplitPane。<br>
 */
public class IsmSplitPane extends JSplitPane {
    private static final int DIVIDE_SIZE = 16;

    private static final long serialVersionUID = 5828293951063069553L;
    
    private boolean oneSideExpand = true;
    
    private boolean expandDown = true;
    
    private boolean expanded = true;
    
    /**
     * 
     *
     * @see javax.swing.JSplitPane#JSplitPane()
     */
    public IsmSplitPane() {
        this(JSplitPane.HORIZONTAL_SPLIT);
    }

    /**
     * 
     *
     * @see javax.swing.JSplitPane#JSplitPane(int)
     */
    public IsmSplitPane(int newOrientation) {
        // The three-argument call resolves to (int, boolean, boolean), so both trues set
        // oneSideExpand and expandDown, and continuous layout comes from UIManager.
        this(newOrientation, true, true);
    }

    /**
     * 
     *
     * @see javax.swing.JSplitPane#JSplitPane(int, boolean)
     */
    public IsmSplitPane(int newOrientation, boolean newContinuousLayout) {
        // Delegates with one-side-expand mode on and expandDown true.
        this(newOrientation, newContinuousLayout, true, true);
    }
    
    public IsmSplitPane(boolean isOneSideExpand, boolean isExpandDown) {
        // UIManager.getBoolean yields false when the key is missing or not a Boolean, so
        // continuous layout is off by default.
        this(JSplitPane.HORIZONTAL_SPLIT, UIManager.getBoolean("SplitPane.continuousLayout")
                , isOneSideExpand, isExpandDown);
    }
    
    public IsmSplitPane(int newOrientation, boolean isOneSideExpand, boolean isExpandDown) {
        this(newOrientation, UIManager.getBoolean("SplitPane.continuousLayout")
                , isOneSideExpand, isExpandDown);
    }

    /**
     * 
     *
     * @see javax.swing.JSplitPane#JSplitPane(int, boolean)
     */
    public IsmSplitPane(int newOrientation, boolean newContinuousLayout 
            , boolean isOneSideExpand, boolean isExpandDown) {
        super(newOrientation, newContinuousLayout);
        this.setDividerSize(DIVIDE_SIZE);
        setOneSideExpand(isOneSideExpand);
        setExpandDown(isExpandDown);
    }
    
    @Override
    public String getUIClassID() {
        // UIManager looks up the delegate class by this key, so the active defaults need an entry
        // for it.
        return "NewSplitPaneUI";
    }

    public boolean isOneSideExpand() {
        return oneSideExpand;
    }

    public void setOneSideExpand(boolean oneSideExpand) {
        this.oneSideExpand = oneSideExpand;
    }

    public boolean isExpandDown() {
        return expandDown;
    }

    public void setExpandDown(boolean expandDown) {
        this.expandDown = expandDown;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void setLeftComponent(Component comp) {
        // Along the split axis only, a minimum of zero or less is raised to 1. For example, a
        // horizontal split with minimum (0, 20) becomes (1, 20), and a vertical one becomes (0,
        // 20) only if the height is already positive. A null comp fails on getMinimumSize in this
        // branch.
        if (isOneSideExpand() && isExpandDown()) {
            Dimension dimension = comp.getMinimumSize();
            if (null == dimension) {
                throw new NullPointerException();
            }
            
            int width = (int) dimension.getWidth();
            int height = (int) dimension.getHeight();
            if (getOrientation() == HORIZONTAL_SPLIT) {
                width = dimension.getWidth() <= 0 ? 1 : (int) dimension.getWidth();
            } else {
                height = dimension.getHeight() <= 0 ? 1 : (int) dimension.getHeight();
            }
            
            comp.setMinimumSize(new Dimension(width, height));
        }
        super.setLeftComponent(comp);
    }
    
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void setRightComponent(Component comp) {
        // Mirror of setLeftComponent, applied to the right component when expandDown is false.
        if (isOneSideExpand() && !isExpandDown()) {
            Dimension dimension = comp.getMinimumSize();
            if (null == dimension) {
                throw new NullPointerException();
            }
            
            int width = (int) dimension.getWidth();
            int height = (int) dimension.getHeight();
            if (getOrientation() == HORIZONTAL_SPLIT) {
                width = dimension.getWidth() <= 0 ? 1 : (int) dimension.getWidth();
            } else {
                height = dimension.getHeight() <= 0 ? 1 : (int) dimension.getHeight();
            }
            
            comp.setMinimumSize(new Dimension(width, height));
        }
        super.setRightComponent(comp);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void setDividerLocation(int location) {
        // Distance to the collapsing edge decides expanded. Example: horizontal, expandDown, width
        // 400, divider 16, location 384 gives 400 - 16 - 384 = 0, so the pane is collapsed, while
        // location 200 gives 184 and it is expanded. Without expandDown, only location 0 or less
        // collapses.
        super.setDividerLocation(location);
        boolean oldExpanded = isExpanded();
        double distance;
        
        if (orientation == HORIZONTAL_SPLIT) {
            if (isExpandDown()) {
                distance = getSize().getWidth() - getDividerSize() - location;
            } else {
                distance = location;
            }
        } else { //Vertical direction
            if (isExpandDown()) {
                distance = getSize().getHeight() - getDividerSize() - location;
            } else {
                distance = location;
            }
        }
        
        if (distance > 0) {
            setExpanded(true);
        } else {
            setExpanded(false);
        }
        
        // The flag updates even when one-side-expand is off, but the repaint happens only in that
        // mode and only on a change.
        if (isOneSideExpand() && oldExpanded != isExpanded()) {
            repaint();
        }
    }
}
