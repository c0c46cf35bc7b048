/*
 * Supplies the scroll bar arrow and thumb icons for this look and feel, keeping one lazily created
 * shared instance per direction or orientation. Neither icon draws pixels itself. Each builds a
 * UIManager key from a fixed prefix, the direction or orientation name and a state suffix, then
 * hands sizing and painting to the icon stored under that key. Arrow icons read the state from the
 * arrow button's model, while the thumb icon takes it from its caller.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmButtonStyle;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

public final class UnifyIconFactory
{
    
    /**
     * Suffixes appended to UIManager keys; every button state is reduced to one of these three, so
     * pressed, armed and selected all share the Rollover image.
     */
    private static final String NORMAL_STATE = "Normal";
    
    private static final String ROLLOVER_STATE = "Rollover";
    
    private static final String DISABLE_STATE = "Disable";
    
    /**
     * Cached icons, created on first request by the getters below and then returned to every later
     * caller.
     */
    private static Icon scrollBarUpArrowIcon = null;
    
    private static Icon scrollBarLeftArrowIcon = null;
    
    private static Icon scrollBarDownArrowIcon = null;
    
    private static Icon scrollBarRightArrowIcon = null;
    
    private static ScrollBarBlockIcon scrollBarHBlockIcon = null;
    
    private static ScrollBarBlockIcon scrollBarVBlockIcon = null;
    
    public static Icon getScrollBarUpArrowIcon()
    {
        if(scrollBarUpArrowIcon == null)
        {
            scrollBarUpArrowIcon = new ScrollBarArrowIcon(ScrollBarArrowIcon.Direction.North);
        }
        
        return scrollBarUpArrowIcon;
    }
    
    public static Icon getScrollBarLeftArrowIcon()
    {
        if(scrollBarLeftArrowIcon == null)
        {
            scrollBarLeftArrowIcon = new ScrollBarArrowIcon(ScrollBarArrowIcon.Direction.West);
        }
        
        return scrollBarLeftArrowIcon;
    }
    
    public static Icon getScrollBarDownArrowIcon()
    {
        if(scrollBarDownArrowIcon == null)
        {
            scrollBarDownArrowIcon = new ScrollBarArrowIcon(ScrollBarArrowIcon.Direction.South);
        }
        
        return scrollBarDownArrowIcon;
    }
    
    public static Icon getScrollBarRightArrowIcon()
    {
        if(scrollBarRightArrowIcon == null)
        {
            scrollBarRightArrowIcon = new ScrollBarArrowIcon(ScrollBarArrowIcon.Direction.East);
        }
        
        return scrollBarRightArrowIcon;
    }
    
    public static ScrollBarBlockIcon getScrollBarHBlockIcon()
    {
        if(null == scrollBarHBlockIcon)
        {
            scrollBarHBlockIcon = new ScrollBarBlockIcon(ScrollBarBlockIcon.Style.Horizonal);
        }
        return scrollBarHBlockIcon;
    }
    
    public static ScrollBarBlockIcon getScrollBarVBlockIcon()
    {
        if(null == scrollBarVBlockIcon)
        {
            scrollBarVBlockIcon = new ScrollBarBlockIcon(ScrollBarBlockIcon.Style.Vertical);
        }
        return scrollBarVBlockIcon;
    }
    
    /**
     * Arrow icon whose image is swapped by button state; as a UIResource, Swing treats it as a
     * look-and-feel default that may be replaced when the UI changes.
     */
    public static class ScrollBarArrowIcon implements Icon, UIResource
    {
        private static final String PREFIX = "ScrollBar.Arrow";
        
        public enum Direction { North, West, South, East };
        
        private Direction direction;
        
        public ScrollBarArrowIcon(Direction dir)
        {
            direction = dir;           
        }
        
        /**
         * Size always comes from the Normal image, so the Disable and Rollover images need the
         * same dimensions for painting to fit the space reserved here.
         */
        @Override
        public int getIconHeight()
        {
            return getImgIcon(direction, NORMAL_STATE).getIconHeight();
        }

        @Override
        public int getIconWidth()
        {
            return getImgIcon(direction, NORMAL_STATE).getIconWidth();
        }

        @Override
        public void paintIcon(Component component, Graphics graphics, int xx, int yy)
        {
            // Only arrow buttons are painted, because the state is read from their model; any
            // other component gets nothing drawn.
            if(!(component instanceof BasicArrowButton))
            {
                return;
            }
            
            BasicArrowButton arrowButton = (BasicArrowButton)component;
            ButtonModel buttonModel = arrowButton.getModel();
            Icon imgIcon = getImgIcon(direction, buttonModel);
            imgIcon.paintIcon(component, graphics, xx, yy);

        }
        
        /**
         * Disabled wins over every other flag: a disabled button under the mouse still yields
         * Disable, while an enabled one that is rolled over, selected, pressed or armed yields
         * Rollover.
         */
        private static Icon getImgIcon(Direction direction, ButtonModel buttonModel)
        {
            String state = NORMAL_STATE;
            
            if (!buttonModel.isEnabled())
            {
                state = DISABLE_STATE;
            } 
            else if (buttonModel.isRollover() || buttonModel.isSelected()
                        || buttonModel.isPressed() || buttonModel.isArmed())
            {
                state = ROLLOVER_STATE;
            }
            return getImgIcon(direction, state);
        }
        
        /**
         * Builds keys such as ScrollBar.Arrow + North + Rollover = ScrollBar.ArrowNorthRollover; a
         * null direction falls back to North. The defaults table must hold an icon for each key
         * used, since callers invoke methods on the result directly.
         */
        private static Icon getImgIcon(Direction dir, String state)
        {   
            return UIManager.getIcon(PREFIX + (dir == null ? Direction.North : dir).name() + state);
        }
    }
    
    public static final class ScrollBarBlockIcon implements Icon
    {

        private static final String PREFIX = "ScrollBar.Thumb";

        public enum Style { Horizonal, Vertical }

        private Style style;

        private ScrollBarBlockIcon(Style style)
        {
            this.style = style;
        }

        @Override
        public int getIconHeight()
        {
            return getImgIcon(IsmButtonStyle.ButtonState.NORMAL).getIconHeight();
        }

        @Override
        public int getIconWidth()
        {
            return getImgIcon(IsmButtonStyle.ButtonState.NORMAL).getIconWidth();
        }

        @Override
        public void paintIcon(Component component, Graphics graphics, int xx, int yy)
        {
            
        }
        
        /**
         * The Icon-interface paintIcon above draws nothing, so callers must use this overload and
         * pass the state themselves to get an image painted.
         */
        public void paintIcon(Component component, Graphics graphics, int xx, int yy, IsmButtonStyle.ButtonState buttonState)
        {
            Icon imgIcon = getImgIcon(buttonState);
            imgIcon.paintIcon(component, graphics, xx, yy);
        }

        /**
         * Maps DISABLED to Disable, ROLLOVER and SELECTED to Rollover, and NORMAL or any other
         * state to Normal; for example, the vertical style in ROLLOVER looks up
         * ScrollBar.ThumbVerticalRollover.
         */
        private Icon getImgIcon(IsmButtonStyle.ButtonState buttonState)
        {
            String postFix = NORMAL_STATE;
            switch(buttonState)
            {
                case NORMAL:
                    break;
                case DISABLED:
                    postFix = DISABLE_STATE;
                    break;
                case ROLLOVER:
                case SELECTED:
                    postFix = ROLLOVER_STATE;
                    break;
                default:
                    break;
            }
            return UIManager.getIcon(PREFIX + style.name() + postFix);
        }

    }
    
}
