/*
 * Builds the Swing borders for a custom look and feel, handed out through the static factory
 * methods at the end of the class. Most painters read their colours, insets and on/off switches
 * from UIManager each time they paint, so changing those defaults changes the look without new
 * border objects. Button borders get their state and drawing from IsmPlafUtils and are wrapped in
 * compound borders whose inner part supplies padding. The text field, combo box, popup menu and
 * menu bar borders are created once on first request and cached in static fields, so every caller
 * shares one instance; the other factories build a new border on each call. The shadow border
 * darkens strips cut from a supplied image once, at construction, and afterwards only draws them.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.util.CommonUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Optional;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.JTextComponent;

public final class IsmBorders
{
    /**
     * Width in pixels of each shadow strip in ShadowBorder and the size of the matrices its
     * filters index; the divider border also derives its cut band from it (value minus one, so 3
     * rows).
     */
    public static final int SHADOW_PIXEL_NUM = 4;
    
    /**
     * This field and the three below are created by their getters on first request and then
     * returned to every later caller, so all components using them share one border object.
     */
    private static Border menuBarBorder;
    
    private static Border textFieldBorder;
    
    private static Border popupMenuBorder;
    
    private static Border comboBoxBorder;

    /**
     * Popup menu outline: a one pixel rectangle in Popup.borderColor, with the space it reserves
     * taken from the IsmPopMenuItem.inserts key.
     */
    private static class IsmPopupMenuBorder extends AbstractBorder implements UIResource
    {
        private static final long serialVersionUID = 1L;

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) 
        {
            g.setColor(UIManager.getColor("Popup.borderColor"));
            // drawRect covers width + 1 by height + 1 pixels, so w - 1 and h - 1 keep the right
            // and bottom edges inside the border area.
            g.drawRect(x, y, w - 1, h - 1);
        }

        
        @Override
        public Insets getBorderInsets(Component c)
        {
            return UIManager.getInsets("IsmPopMenuItem.inserts");
        }


        @Override
        public Insets getBorderInsets(Component component, Insets newInsets)
        {
            // Fills the caller's Insets field by field instead of returning the UIManager object,
            // so the reused Insets passed in by Swing holds the values.
            Insets borderInsets = getBorderInsets(component);
            newInsets.top = borderInsets.top;
            newInsets.left = borderInsets.left;
            newInsets.bottom = borderInsets.bottom;
            newInsets.right = borderInsets.right;
            return newInsets;
        }
    }
    
    /**
     * Menu bar border that draws two bottom lines only when IsmMenuBar.BorderPainted is true; its
     * insets always come from IsmMenuBar.Insets, so that space is reserved even when nothing is
     * drawn.
     */
    private static class IsmMenuBarBorder extends AbstractBorder implements UIResource
    {

        private static final long serialVersionUID = 116001977502172752L;


        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            if (UIManager.getBoolean("IsmMenuBar.BorderPainted"))
            {
                g.setColor(UIManager.getColor("MenuBar.borderUpColor"));
                g.drawLine(0, height - 1, width, height - 1);
                // The second line sits one row below the first, in the down colour.
                g.setColor(UIManager.getColor("MenuBar.borderDownColor"));
                g.drawLine(0, height - 0, width, height - 0);
            }
        }


        @Override
        public Insets getBorderInsets(Component c)
        {
            return UIManager.getInsets("IsmMenuBar.Insets");
        }


        @Override
        public Insets getBorderInsets(Component component, Insets insets)
        {
            Insets borderInsets = getBorderInsets(component);
            insets.top = borderInsets.top;
            insets.left = borderInsets.left;
            insets.bottom = borderInsets.bottom;
            insets.right = borderInsets.right;
            return insets;
        }
    }
    
    /**
     * Rollover button border with zero insets; painting goes to IsmPlafUtils with
     * RolloverButton.style and always uses rounded corners. Visible padding comes from the
     * EmptyBorder that getRolloverButtonButton wraps around it.
     */
    private static class RolloverButtonBorder extends AbstractBorder implements
                                                                    UIResource
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * One zero Insets shared by all instances and returned as is from getBorderInsets, so
         * callers must not change it.
         */
        private static Insets rolloverButtonInsets = new Insets(0, 0, 0, 0);
        
        
        public RolloverButtonBorder()
        {
            super();
        }
        
        
        public void paintBorder(Component component, Graphics graphics, int xx,
            int yy, int width, int height)
        {
            // Only buttons are painted, because the drawn state is read from button properties.
            if (!(component instanceof AbstractButton))
            {
                return;
            }
            AbstractButton button = (AbstractButton)component;
            // The style is looked up on every paint, so a new RolloverButton.style default applies
            // from the next repaint.
            IsmButtonStyle style = (IsmButtonStyle)UIManager.get("RolloverButton.style");
            IsmButtonStyle.ButtonState state = 
                                        IsmPlafUtils.getRolloverButtonState(button);
            IsmPlafUtils.drawButtonBorder(style, state, graphics, 
                    new Rectangle(xx, yy, width, height), true);
        }
        
        
        public Insets getBorderInsets(Component c)
        {
            return rolloverButtonInsets;
        }
        
        
        public Insets getBorderInsets(Component component, Insets newInsets)
        {
            // Each of the four calls returns the same shared zero Insets, so the caller's object
            // ends up all zeros.
            newInsets.top = getBorderInsets(component).top;
            newInsets.left = getBorderInsets(component).left;
            newInsets.bottom = getBorderInsets(component).bottom;
            newInsets.right = getBorderInsets(component).right;
            return newInsets;
        }
    }
    
    
    /**
     * Regular button border: picks a style from UIManager by where the button sits and asks
     * IsmPlafUtils to draw it for the button's current state; insets depend on whether the
     * component is a ToolBarButton.
     */
    private static class ButtonBorder extends AbstractBorder implements UIResource
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Both Insets objects are shared by every instance and returned directly, so callers must
         * not change them.
         */
        private static Insets toolbarButtonInsets = new Insets(1, 1, 1, 1);
        private static Insets buttonInsets = new Insets(0, 3, 0, 3);
        
        /**
         * Passed to drawButtonBorder to choose rounded corners; the rollover border always passes
         * true instead.
         */
        private boolean isRounded;    
        public ButtonBorder(boolean isRound)
        {
            super();
            isRounded = isRound;
        }
        
        public void paintBorder(Component component, Graphics graphics, int xx,
            int yy, int width, int height)
        {
            if (!(component instanceof AbstractButton))
            {
                return;
            }
            
            AbstractButton button = (AbstractButton)component;
            IsmButtonStyle style = (IsmButtonStyle)UIManager.get("Button.style"); 
            // A button whose parent is a combo box, such as its arrow button, uses
            // ComboBoxButton.style.
            if (button.getParent() instanceof JComboBox)
            {
                style = (IsmButtonStyle)UIManager.get("ComboBoxButton.style");
            }
            // Checked after the combo box test, so a button that is on a toolbar gets
            // ToolBarButton.style even when the combo test also matched.
            if (IsmPlafUtils.isButtonOnToolBar(button))
            {
                style = (IsmButtonStyle)UIManager.get("ToolBarButton.style");
            }
            IsmButtonStyle.ButtonState state = IsmPlafUtils.getButtonState(button);
            IsmPlafUtils.drawButtonBorder(style, state, graphics, 
                    new Rectangle(xx, yy, width, height), isRounded);
        }
        
        
        public Insets getBorderInsets(Component component)
        {
            // Toolbar buttons get 1 px on every side; all other components get 3 px left and right
            // and nothing top and bottom, so a 60 by 20 button keeps 54 by 20 before the inner
            // margin border adds more.
            if (component instanceof ToolBarButton)
            {
                return toolbarButtonInsets;
            }
            return buttonInsets;
        }
        
        
        public Insets getBorderInsets(Component component, Insets newInsets)
        {
            // Reads the same shared Insets four times and copies its values into the caller's
            // object.
            newInsets.top = getBorderInsets(component).top;
            newInsets.left = getBorderInsets(component).left;
            newInsets.bottom = getBorderInsets(component).bottom;
            newInsets.right = getBorderInsets(component).right;
            return newInsets;
        }
        
    }
    
    /**
     * Lowered bevel whose four colours are computed per component whenever the bevel asks for
     * them, so one cached instance follows each field's enabled, editable and focus state.
     */
    public static class TextFieldBorder extends
                                        BorderUIResource.BevelBorderUIResource
    {
        private static final long serialVersionUID = 1L;
        
        public TextFieldBorder()
        {
            super(BevelBorder.LOWERED);
        }
        
        public Color getHighlightOuterColor(Component component)
        {
            // Disabled components get TextField.disabledBorderColor; enabled text components that
            // are editable and hold focus get the focus colour; every other enabled component,
            // including read-only or unfocused text and non-text components, gets the normal
            // colour.
            if (component.isEnabled())
            {
                if (component instanceof JTextComponent)
                {
                    JTextComponent textComponent = (JTextComponent)component;
                    if (textComponent.isEditable() && textComponent.isFocusOwner())
                    {
                        return UIManager.getColor("TextField.rdFocusOuterColor");
                    }
                }
                
                return UIManager.getColor("TextField.rdNormalOuterColor");
            }
            return UIManager.getColor("TextField.disabledBorderColor");
        }
        
        public Color getHighlightInnerColor(Component comp)
        {
            // Uses the component's own background so this ring blends into the field's fill.
            return comp.getBackground();
        }

        public Color getShadowInnerColor(Component comp)
        {
            // Same three-way choice as the outer highlight, with the lu colour keys.
            if (comp.isEnabled())
            {
                if (comp instanceof JTextComponent)
                {
                    JTextComponent textComponent = (JTextComponent)comp;
                    if (textComponent.isEditable() && textComponent.isFocusOwner())
                    {
                        return UIManager.getColor("TextField.luFocusOuterColor");
                    }
                }
                
                return UIManager.getColor("TextField.luNormalOuterColor");
            }
            return UIManager.getColor("TextField.disabledBorderColor");            
        }

        public Color getShadowOuterColor(Component component)
        {
            // Enabled components get TextField.luInnerColor whether focused or not; disabled ones
            // get their own background, so this edge merges with the fill.
            if (component.isEnabled())
            {
                if (component instanceof JTextComponent)
                {
                    JTextComponent textComponent = (JTextComponent)component;
                    if (textComponent.isEditable() && textComponent.isFocusOwner())
                    {
                        return UIManager.getColor("TextField.luInnerColor");
                    }
                }
                
                return UIManager.getColor("TextField.luInnerColor");                
            }
            return component.getBackground();
        }
    }

    
    /**
     * Table header cell border in Metal's control colours: dark shadow on the right and bottom
     * edges, highlight on the top and left, and fixed insets of 2 px top and bottom.
     */
    private static class TableHeaderBorder extends AbstractBorder {
        private static final long serialVersionUID = 1L;
        private Insets editorBorderInsets = new Insets(2, 0, 2, 0);

        public TableHeaderBorder() {
            super();
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w,
                int h) {

            // Translating lets the lines use coordinates from 0; the reverse translate at the end
            // returns the Graphics to the caller's origin for later painting.
            g.translate(x, y);

            g.setColor(MetalLookAndFeel.getControlDarkShadow());
            g.drawLine(w - 1, 0, w - 1, h - 1);
            g.drawLine(1, h - 1, w - 1, h - 1);

            g.setColor(MetalLookAndFeel.getControlHighlight());

            // Highlight lines stop at w - 2 and h - 2, so they never overwrite the shadow lines on
            // the last column and row.
            g.drawLine(0, 0, w - 2, 0);
            g.drawLine(0, 0, 0, h - 2);

            g.translate(-x, -y);
        }

        public Insets getBorderInsets(Component c) {
            return editorBorderInsets;
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.left = editorBorderInsets.left;
            insets.top = editorBorderInsets.top;
            insets.right = editorBorderInsets.right;
            insets.bottom = editorBorderInsets.bottom;

            return insets;
        }
    }

    
    /**
     * Drop shadow along the right and bottom edges. The constructor cuts three strips from the
     * right and bottom edges of a background image and darkens each pixel by a factor from a
     * Filter; paintBorder only draws the stored strips.
     */
    private static class ShadowBorder implements Border
    {
        /**
         * A factor of 1.0 leaves a pixel unchanged in gradeRGB.
         */
        private static final double RAW_BLACK = 1.0d;
        
        /**
         * Steady factors used past the fade-in, indexed by column in the right strip and by row in
         * the bottom strip: index 0, next to the content, is darkest (144/255, about 0.56) and
         * index 3, the outer edge, lightest (241/255, about 0.95).
         */
        private static double[] grayGrade = { 
            (double)144 / 255, 
            (double)172 / 255,
            (double)212 / 255, 
            (double)241 / 255};
        
        /**
         * Factors for the 4 by 4 corner: [0][0] is darkest (about 0.61) and values rise along both
         * indexes to [3][3] (about 0.99); the right and bottom filters read it mirrored to fade
         * their strips in.
         */
        private static double[][] grayMatrix = {
                {(double)155 / 255, (double)180 / 255, (double)217 / 255, (double)242 / 255},
                {(double)180 / 255, (double)199 / 255, (double)227 / 255, (double)245 / 255},
                {(double)217 / 255, (double)227 / 255, (double)241 / 255, (double)250 / 255},
                {(double)242 / 255, (double)245 / 255, (double)250 / 255, (double)253 / 255}};
        private BufferedImage rightImage;

        private BufferedImage bottomImage;

        private BufferedImage rightBottomImage;
        
        /**
         * The three strips do not overlap, so each pixel is darkened exactly once whatever the
         * call order. The image must be wider and taller than SHADOW_PIXEL_NUM so every strip has
         * a positive size, and because getSubimage shares pixel data with its parent, these edges
         * of backgroundImage itself are darkened as well.
         */
        ShadowBorder(final BufferedImage backgroundImage)
        {
            generateRightImage(backgroundImage);
            generateBottomImage(backgroundImage);
            generateRightBottomImage(backgroundImage);
        }
        /**
         * Corner piece: the factor is looked up directly by pixel position, which only works on
         * the 4 by 4 image that generateRightBottomImage cuts.
         */
        private static final class RightBottomImgFilter implements Filter
        {
            public double filter(int x, int y, int rgb)
            {
                return grayMatrix[x][y];
            }
        }
        
        private static final class RightImgFilter implements Filter
        {
            public double filter(int x, int y, int rgb)
            {
                // Right strip, 4 columns wide: rows 0 to 3 stay unchanged, rows 4 to 7 fade in
                // through the corner matrix read upwards (row 4 reads [x][3], row 7 reads [x][0]),
                // and every later row uses grayGrade[x], so column 0 at row 20 is scaled by
                // 144/255.
                if (y < SHADOW_PIXEL_NUM)
                {
                    return RAW_BLACK;
                }
                else if (y < SHADOW_PIXEL_NUM * 2)
                {
                    return grayMatrix[x][SHADOW_PIXEL_NUM * 2 - 1 - y];
                }
                else
                {
                    return grayGrade[x];
                }
            }
        }
        
        private static final class BottomImageFilter implements Filter
        {
            public double filter(int x, int y, int rgb)
            {
                // Same scheme turned sideways for the bottom strip: columns 0 to 3 unchanged, 4 to
                // 7 fade in through the matrix with its indexes swapped and mirrored, and later
                // columns use grayGrade[y] for each row.
                if (x < SHADOW_PIXEL_NUM)
                {
                    return RAW_BLACK;
                }
                else if (x < SHADOW_PIXEL_NUM * 2)
                {
                    return grayMatrix[SHADOW_PIXEL_NUM * 2 - 1 - x][y];
                }
                else
                {
                    return grayGrade[y];
                }
            }
        }
        
        @Override
        public void paintBorder(Component component, Graphics graphics, int x,
                int y, int width, int height)
        {
            // Positions follow the component's current width and height, but strip lengths come
            // from the background image, so the strips meet the edges exactly only when the
            // component has that image's size.
            graphics.drawImage(rightImage, x + width - SHADOW_PIXEL_NUM, y
                                                                               , component);
            
            graphics.drawImage(bottomImage, x, y + height - SHADOW_PIXEL_NUM
                , component);
            
            graphics.drawImage(rightBottomImage, x + width - SHADOW_PIXEL_NUM, 
                y + height - SHADOW_PIXEL_NUM, component);
        }
        
        @Override
        public Insets getBorderInsets(Component c)
        {
            // A new Insets each call; only the bottom and right edges reserve space, one strip
            // width each.
            return new Insets(0, 0, SHADOW_PIXEL_NUM, SHADOW_PIXEL_NUM);
        }
        
        @Override
        public boolean isBorderOpaque()
        {
            // Declares that the border paints every pixel of its insets.
            return true;
        }
        
        private void generateBottomImage(BufferedImage backgroundImage)
        {
            int width = backgroundImage.getWidth();
            int height = backgroundImage.getHeight();
            
            // Bottom strip is the full width minus the corner and 4 rows high; a 200 by 100 image
            // gives a 196 by 4 strip at (0, 96).
            bottomImage = backgroundImage.getSubimage(
                0, 
                height - SHADOW_PIXEL_NUM, 
                width - SHADOW_PIXEL_NUM, 
                SHADOW_PIXEL_NUM);
            
            shadowBottom();
        }
        
        private void generateRightBottomImage(BufferedImage backgroundImage)
        {
            int width = backgroundImage.getWidth();
            int height = backgroundImage.getHeight();
            
            // Corner square: for a 200 by 100 image, the 4 by 4 block at (196, 96).
            rightBottomImage = backgroundImage.getSubimage(
                width - SHADOW_PIXEL_NUM, 
                height - SHADOW_PIXEL_NUM, 
                SHADOW_PIXEL_NUM, 
                SHADOW_PIXEL_NUM);
            
            shadowRightBottom();
        }
        
        private void generateRightImage(BufferedImage backgroundImage)
        {
            int width = backgroundImage.getWidth();
            int height = backgroundImage.getHeight();
            
            // Right strip is 4 columns wide and the full height minus the corner; for a 200 by 100
            // image, 4 by 96 at (196, 0).
            rightImage = backgroundImage.getSubimage(
                width - SHADOW_PIXEL_NUM, 
                0, 
                SHADOW_PIXEL_NUM, 
                height - SHADOW_PIXEL_NUM);
            
            shadowRight();
        }
        
        private void shadowBottom()
        {
            filterImage(bottomImage, new BottomImageFilter());
        }
        
        private void shadowRight()
        {
            filterImage(rightImage, new RightImgFilter());
        }
        
        private void shadowRightBottom()
        {
            filterImage(rightBottomImage, new RightBottomImgFilter());
        }
        
        // Scales the red, green and blue channels by grade, keeping alpha.
        private int gradeRGB(int rgb, double grade)
        {
            // Alpha stays in place; each colour channel is shifted down to the 0 to 255 range,
            // scaled, and shifted back.
            int aa = rgb & 0xFF000000;
            int red = (rgb & 0x00FF0000) >> 16;
            int green = (rgb & 0x0000FF00) >> 8;
            int blue = rgb & 0x000000FF;
            
            // The cast truncates, and the factors used here are at most 1.0, so no channel exceeds
            // 255 or spills into its neighbour; 0xFF808080 at 0.5 becomes 0xFF404040.
            red = (int)(grade * red) << 16;
            green = (int)(grade * green) << 8;
            blue = (int)(grade * blue);
            
            return aa | red | green | blue;
        }
        
        /**
         * Visits every pixel row by row, asks the filter for a factor using coordinates local to
         * the image, and writes the scaled colour back in place.
         */
        private void filterImage(BufferedImage image, Filter filter)
        {
            int width = image.getWidth();
            int height = image.getHeight();
            
            int rgb = 0;
            double grade = 0;
            
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    rgb = image.getRGB(x, y);
                    grade = filter.filter(x, y, rgb);
                    rgb = gradeRGB(rgb, grade);
                    image.setRGB(x, y, rgb);
                }
            }
        }
    }
    
    // Gives the brightness factor applied to the pixel at (x, y).
    private interface Filter
    {
        /**
         * x and y are local to the strip being filtered; rgb is the packed ARGB pixel, which the
         * three filters here do not read.
         */
        double filter(int x, int y, int rgb);
    }
    
    
    /**
     * Line border for scroll panes. Its colour is chosen from UIManager at paint time by whether
     * the viewport's view is enabled, not taken from the colour given to the constructor. It
     * reports 2 px insets whatever the thickness.
     */
    public static class ScrollPaneBorder extends LineBorder implements UIResource
    {
        private static final long serialVersionUID = 1L;

        public ScrollPaneBorder(int thickness, boolean roundedCorners) 
        {
            super(Color.RED, thickness, roundedCorners);
        }
        
        public void paintBorder(Component scrollComponent, 
                                Graphics graphics, 
                                int xx, 
                                int yy, 
                                int width, 
                                int height) 
        {
            Color oldColor = graphics.getColor();
            
            String lineColorKey = null;
    
            JScrollPane sp = null;
            
            // Components other than scroll panes get nothing painted.
            if (scrollComponent instanceof JScrollPane)
            {
    
                sp = (JScrollPane)scrollComponent;
                                
                Component component = sp.getViewport().getView();

                // A scroll pane with no view keeps the disabled colour.
                lineColorKey = "ScrollPane.borderColor_disable";

                boolean isTableDataEnable;
                
                if (null != component)
                {
                    
                    // The chain reads the same view again and yields its enabled flag, or false if
                    // any step is null.
                    isTableDataEnable = Optional.ofNullable(sp)
                    				.map(JScrollPane::getViewport)
                    				.map(JViewport::getView)
                    				.map(Component::isEnabled)
                    				.orElse(false)
                    				.booleanValue();
                   
                    lineColorKey = isTableDataEnable ? "ScrollPane.borderColor" : "ScrollPane.borderColor_disable";
                }
              
                graphics.setColor(UIManager.getColor(lineColorKey));
                // One rectangle per pixel of thickness, each inset by ii on every side; with
                // thickness 2 and width 100 the rectangles are 99 wide at xx and 97 wide at xx +
                // 1. The factory passes thickness 1, so a single rectangle is drawn.
                for (int ii = 0; ii < thickness; ii++) 
                {
                    if (!roundedCorners) 
                    {
                        graphics.drawRect(xx+ii, yy+ii, width-ii-ii-1, height-ii-ii-1);
                    } 
                    else 
                    {
                        graphics.drawRoundRect(xx+ii, yy+ii, width-ii-ii-1, height-ii-ii-1, thickness, thickness);
                    }
                }
                
                // Restores the caller's colour so later painting on this Graphics is unaffected.
                graphics.setColor(oldColor);
            }
        }
        
        public Insets getBorderInsets(Component c) 
        {
            // Always 2 px per side, independent of the thickness passed to the constructor.
            return new Insets(2, 2, 2, 2);
        }

        public Insets getBorderInsets(Component c, Insets insets) 
        {
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 2;
            insets.left = 2;
            return insets;
        }
    }
    
    
    /**
     * Outer split pane border: a rectangle in the gap colour around the whole pane, then lines
     * traced around each child's bounds so each side looks framed separately. Insets come from
     * IsmSplitPane.BorderInsets.
     */
    public static class SplitPaneBorder
                      implements Border, UIResource
    {
        
        public SplitPaneBorder()
        {
        }
        
        public void paintBorder(Component component, 
                                Graphics graphics, 
                                int x, 
                                int y, 
                                int width, 
                                int height)
        {
            Color highlight = UIManager.getColor("SplitPane.borderColor");
            Color shadow = UIManager.getColor("SplitPane.borderColor");
            Color borderGapColor = UIManager.getColor("SplitPane.borderGapColor");
            
            JSplitPane splitPane = null;
            
            if (component instanceof JSplitPane)
            {

                splitPane = (JSplitPane)component;

                Component childComponent = splitPane.getLeftComponent();
                Rectangle cBoundsRectangle;
                int maxX;
                int maxY;

                graphics.setColor(borderGapColor);
                // Drawn first so the child outlines drawn after it cover it where they meet.
                graphics.drawRect(x, y, width - 1, height - 1);
                
                if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) 
                {
                    if (childComponent != null) 
                    {
                        // Child bounds are relative to the split pane, and the lines start from 0,
                        // 0 without adding the x and y arguments.
                        cBoundsRectangle = childComponent.getBounds();
                        graphics.setColor(shadow);
                        graphics.drawLine(0, 0, cBoundsRectangle.width + 1, 0);
                        graphics.drawLine(0, 1, 0, cBoundsRectangle.height + 2);
                        graphics.setColor(highlight);
                        graphics.drawLine(1, cBoundsRectangle.height + 1, cBoundsRectangle.width + 1, cBoundsRectangle.height + 1);
                    }
                    
                    childComponent = splitPane.getRightComponent();
                    if (childComponent != null) 
                    {
                        cBoundsRectangle = childComponent.getBounds();
                        maxX = cBoundsRectangle.x + cBoundsRectangle.width;
                        maxY = cBoundsRectangle.y + cBoundsRectangle.height;

                        graphics.setColor(shadow);
                        
                        // Right child: a top line from one pixel left of the child to its right
                        // edge, a short piece at the bottom left corner, then the bottom line and
                        // a right edge running one pixel below the bottom.
                        graphics.drawLine(cBoundsRectangle.x - 1, 0, maxX, 0);
                        graphics.drawLine(cBoundsRectangle.x - 1, maxY, cBoundsRectangle.x, maxY);
                        graphics.setColor(highlight);
                        graphics.drawLine(cBoundsRectangle.x, maxY, maxX, maxY);
                        graphics.drawLine(maxX, 0, maxX , maxY+ 1);
                    }
                } 
                else 
                {
                    // Vertical splits are traced by the helper, which gets the top child first.
                    setGraphicsWithNoHordrizontalSplit(childComponent, graphics, splitPane);
                }
            }
        }
        
        /**
         * Vertical layout: the top child is outlined along its top, left and right; the lower
         * child along its left, bottom and right, starting one pixel above its y.
         */
        private void setGraphicsWithNoHordrizontalSplit(Component childComponent,
                                                        Graphics graphics,
                                                        JSplitPane splitPane)
        {
            Rectangle cBoundsRectangle;
            int maxX;
            int maxY;
            
            Color shadow = UIManager.getColor("SplitPane.borderColor");
            Color highlight = UIManager.getColor("SplitPane.borderColor");
            if (childComponent != null) 
            {  
                cBoundsRectangle = childComponent.getBounds();
                graphics.setColor(shadow);
                graphics.drawLine(0, 0, cBoundsRectangle.width + 1, 0);
                graphics.drawLine(0, 1, 0, cBoundsRectangle.height); 
                graphics.setColor(highlight);
                graphics.drawLine(1 + cBoundsRectangle.width, 0, 1
                                                                        + cBoundsRectangle.width , cBoundsRectangle.height + 1);
                graphics.drawLine(0, cBoundsRectangle.height + 1, 0,
                                                          cBoundsRectangle.height + 1);
            }
            Component rightComp = splitPane.getRightComponent();
            if (rightComp != null) 
            {
                cBoundsRectangle = rightComp.getBounds();
                maxX = cBoundsRectangle.x + cBoundsRectangle.width;
                maxY = cBoundsRectangle.y + cBoundsRectangle.height;
                graphics.setColor(shadow);
                graphics.drawLine(0, cBoundsRectangle.y - 1, 0, maxY); 
                graphics.drawLine(maxX, cBoundsRectangle.y - 1, maxX,
                                  cBoundsRectangle.y - 1);
                graphics.setColor(highlight);
                graphics.drawLine(0, maxY, cBoundsRectangle.width + 1, maxY);
                graphics.drawLine(maxX, cBoundsRectangle.y, maxX, maxY);
            }
        }

        
        public Insets getBorderInsets(Component c)
        {
            // The Border interface has only this one-argument insets method, so every caller gets
            // the UIManager value directly.
            return UIManager.getInsets("IsmSplitPane.BorderInsets");
        }


        @Override
        public boolean isBorderOpaque()
        {
            return true;
        }
    }
    
    /**
     * Divider border: finds the split pane through the divider's UI, draws a frame, then one line
     * on each side that faces a present child. The insets give 1 px on the two sides that face the
     * children.
     */
    public static class SplitPaneDividerBorder 
        implements Border, UIResource
    {
        
        public SplitPaneDividerBorder()
        {
        }
        
    
        public void paintBorder(Component component, 
                                Graphics graphics, 
                                int xx, 
                                int yy, 
                                int width, 
                                int height)
        {
            Color highlight = UIManager.getColor("SplitPane.borderColor");
            Color shadow = UIManager.getColor("SplitPane.borderColor");
            
            JSplitPane splitPane = null;
            
            if (component instanceof BasicSplitPaneDivider)
            {
    
                BasicSplitPaneDivider divider = (BasicSplitPaneDivider)component;
                // Reaches the owning pane through the divider's UI to read its orientation and
                // children.
                splitPane = divider.getBasicSplitPaneUI().getSplitPane();
                
                Dimension size = component.getSize();
                Component child = splitPane.getLeftComponent();

                // With the cut flag on, the frame uses the border colour; otherwise it uses the
                // divider's background and so blends in.
                boolean borderCutted = UIManager.getBoolean("SplitPaneDivider.BorderCutted");
                
                graphics.setColor(borderCutted? highlight : component.getBackground());
                graphics.drawRect(xx, yy, width - 1, height - 1);
                
                if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) 
                {
                    if (child != null) {
                        graphics.setColor(highlight);
                        // Horizontal split: a vertical line on the left edge when there is a left
                        // child and on the right edge when there is a right child.
                        graphics.drawLine(0, 0, 0, size.height);
                    }
                    
                    child = splitPane.getRightComponent();
                    if (child != null) {
                        graphics.setColor(shadow);
                        graphics.drawLine(size.width - 1, 0, size.width - 1, size.height);
                    }

                    // With the flag on, bands of SHADOW_PIXEL_NUM - 1 = 3 rows at the top and
                    // bottom of the divider are filled with IsmArmorStyle.BaseColor, cutting the
                    // frame and side lines short at both ends.
                    if (UIManager.getBoolean("SplitPaneDivider.BorderCutted"))
                    {
                        graphics.setColor(UIManager.getColor("IsmArmorStyle.BaseColor"));
                        graphics.fillRect(0, 0, width, SHADOW_PIXEL_NUM - 1);
                        graphics.fillRect(0, height - SHADOW_PIXEL_NUM + 1, width, height);
                    }
                } 
                else 
                {
                    // Vertical split: the same idea with horizontal lines on the top and bottom
                    // edges.
                    if (child != null) 
                    {
                        graphics.setColor(highlight);
                        graphics.drawLine(0, 0, size.width, 0);
                    }

                    child = splitPane.getRightComponent();
                    if (child != null) 
                    {
                        graphics.setColor(shadow);
                        graphics.drawLine(0, size.height - 1, size.width, size.height - 1);
                    }
                }
            }
        }
        

        public Insets getBorderInsets(Component component)
        {
            // A new Insets each call.
            Insets insets = new Insets(0, 0, 0, 0);

            if(component instanceof BasicSplitPaneDivider)
            {
                BasicSplitPaneUI dui = ((BasicSplitPaneDivider)component).getBasicSplitPaneUI();
                if(dui != null)
                {
                    JSplitPane split = dui.getSplitPane();
                    if(split  != null)
                    {
                        // Horizontal split gives 1 px left and right, vertical split 1 px top and
                        // bottom; a 5 px wide horizontal divider keeps 3 px inside.
                        if (split.getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
                        {
                            insets.bottom = 0;
                            insets.top = 0;
                            insets.right = 1;
                            insets.left = 1;
                        }
                            
                        else
                        {
                            insets.bottom = 1;
                            insets.top = 1;
                            insets.right = 0;
                            insets.left = 0;
                        }
                            
                        return insets;             
                    }
                }
            }
    
            // Fallback when the component is not a divider or its UI or pane is missing: 1 px on
            // every side.
            insets.bottom = 1;
            insets.top = 1;
            insets.right = 1;
            insets.left = 1;
    
            return insets;
        }
    
        public boolean isBorderOpaque()
        {
            return true;
        }
    }
    
    
    /**
     * Toolbar border: a band at the top in IsmToolBar.BorderColor, IsmToolBar.BorderHeight pixels
     * high, plus a dotted drag grip near the left edge when the toolbar is floatable; insets come
     * from IsmToolBar.Insets.
     */
    private static class IsmToolBarBorder extends AbstractBorder implements
            UIResource
    {
        private static final long serialVersionUID = 8343966141200657215L;


        @Override
        public Insets getBorderInsets(Component c)
        {
            return UIManager.getInsets("IsmToolBar.Insets");
        }


        @Override
        public Insets getBorderInsets(Component component, Insets newInsets)
        {
            Insets inset = getBorderInsets(component);
            newInsets.top = inset.top;
            newInsets.left = inset.left;
            newInsets.bottom = inset.bottom;
            newInsets.right = inset.right;
            return newInsets;
        }


        @Override
        public void paintBorder(Component component, Graphics graphics, int xx, int yy,
                int width, int height)
        {
            JToolBar toolBar = null;
            if (component instanceof JToolBar)
            {
                toolBar = (JToolBar)component;
                graphics.setColor(UIManager.getColor("IsmToolBar.BorderColor"));
                // The band spans the full width from the top and is painted before the grip.
                graphics.fillRect(xx, yy, width, UIManager.getInt("IsmToolBar.BorderHeight"));
                
                if (toolBar.isFloatable())
                {
                    graphics.translate(xx, yy);
                    // The update adds 6 and then 1, so i moves by 7; with height 20 the loop runs
                    // for i = 0, 7 and 14 and draws grip dots on rows 3-4, 10-11 and 17-18.
                    for (int i = 0; i < height - 2; i += 6, i++)
                    {
                        graphics.setColor(UIManager.getColor("ToolBar.borderDragAreaP1"));
                        // Each pass draws three two-pixel segments in columns 8 to 10 with three
                        // colours, forming one small shaded dot.
                        graphics.drawLine(8, i + 3, 9, i + 3);
                        
                        graphics.setColor(UIManager.getColor("ToolBar.borderDragAreaP2"));
                        graphics.drawLine(8, 4 + i, 9, 4 + i);
                        
                        graphics.setColor(UIManager.getColor("ToolBar.borderDragAreaP3"));
                        graphics.drawLine(9, 4 + i, 10, 4 + i);
                    }
                }
            }
        }
        
    }
    
    /**
     * New rollover border padded 7 px on the left and 7 px on the right, or 15 px on the right
     * when drawArrow is set, which leaves 8 px more room on that side.
     */
    public static Border getRolloverButtonButton(boolean drawArrow)
    {
        if (drawArrow)
        {
            return new BorderUIResource.CompoundBorderUIResource(
                    new RolloverButtonBorder(), new EmptyBorder(0, 7, 0, 15));
        }
            return new BorderUIResource.CompoundBorderUIResource(
                    new RolloverButtonBorder(), new EmptyBorder(0, 7, 0, 7));
    }
    
    public static Border getScrollPaneBorder()
    {
        // New one pixel, square cornered scroll pane border per call.
        return new ScrollPaneBorder(1, false);
    }
    
    public static Border getSplitPaneDividerBorder()
    {
        return new SplitPaneDividerBorder();
    }
    
    public static Border getSplitPaneBorder()
    {
        return new SplitPaneBorder();
    }
    
    public static Border getToolBarBorder()
    {
        return new IsmToolBarBorder();
    }
    
    public static Border getTextFieldBorder()
    {
        // Built once; the compound adds 2 px of left padding inside the bevel.
        if (textFieldBorder == null)
        {
            textFieldBorder = new BorderUIResource.CompoundBorderUIResource(
                    new TextFieldBorder(), new BorderUIResource.EmptyBorderUIResource(0, 2, 0, 0));
        }
        return textFieldBorder;
    }
    
    public static Border getTableHeaderBorder()
    {
        return new TableHeaderBorder();
    }

    
    public static Border getComboBoxBorder()
    {
        // Same bevel as text fields but with no extra padding, cached in its own field.
        if (comboBoxBorder == null)
        {
            comboBoxBorder = new BorderUIResource.CompoundBorderUIResource(
                new TextFieldBorder(), new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0));
        }
        return comboBoxBorder;        
    }
    public static Border getPopupMenuBorder()
    {
        if (popupMenuBorder == null)
        {
            popupMenuBorder = 
                new IsmPopupMenuBorder();
        }
        return popupMenuBorder;
    }
    
    public static Border getMenuBarBorder()
    {
        if (menuBarBorder == null)
        {
            menuBarBorder = new IsmMenuBarBorder();
        }
        return menuBarBorder;
    }
    /**
     * Each call builds a new shadow and filters freshly cut strips of the given image.
     */
    public static Border getShadowBorder(final BufferedImage backgroundImage)
    {
        return new ShadowBorder(backgroundImage);
    }
    /**
     * The outer ButtonBorder paints and adds 3 px sides (or 1 px for toolbar buttons); the inner
     * MarginBorder adds the button's own margin, so total insets are the sum of both.
     */
    public static Border getButtonBorder(boolean isRound)
    {
        return new BorderUIResource.CompoundBorderUIResource(
                new ButtonBorder(isRound), new MarginBorder());
    }
    /**
     * Paints nothing; it reports the component's own margin as insets so that the margin becomes
     * padding inside a compound border.
     */
    public static class MarginBorder extends AbstractBorder implements UIResource
    {
        private static final long serialVersionUID = 1L;

        public Insets getBorderInsets(Component component)
        {
            // Fills a fresh Insets so callers of the one-argument form get their own object.
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component component, Insets insets)
        {
            Insets margin = null;
            // Buttons give their margin unless they are ToolBarButtons, which get zeros; toolbars
            // and text components give their margin; any other component, or a null margin, gives
            // zeros.
            if (component instanceof AbstractButton)
            {
                AbstractButton abstractButton = CommonUtil
                        .convertObject(component, AbstractButton.class);
                if (abstractButton instanceof ToolBarButton)
                {
                    margin = null;
                }
                else
                {
                    margin = abstractButton.getMargin();
                }
            }
            else if (component instanceof JToolBar)
            {
                JToolBar jToolBar = CommonUtil.convertObject(
                        component, JToolBar.class);
                margin = jToolBar.getMargin();
            }
            else if (component instanceof JTextComponent)
            {
                JTextComponent jTextComponent = CommonUtil
                        .convertObject(component, JTextComponent.class);
                margin = jTextComponent.getMargin();
            }
            insets.top = (margin != null ? margin.top : 0);
            insets.left = (margin != null ? margin.left : 0);
            insets.bottom = (margin != null ? margin.bottom : 0);
            insets.right = (margin != null ? margin.right : 0);

            return insets;
        }
    }
        
    /**
     * Toolbar button variant: fixed 2 px left and right padding in place of the button margin.
     */
    public static Border getToolBarButtonBorder(boolean isRound)
    {
        return new BorderUIResource.CompoundBorderUIResource(
                new ButtonBorder(isRound), new EmptyBorder(0, 2, 0, 2));
    }
    /**
     * One pixel dashed line around the component in the given color; marks the focused value of
     * a combo box.
     */
    public static class DashedBorder extends AbstractBorder
    {
        private static final long serialVersionUID = 1L;

        private final Color color;

        public DashedBorder(Color color)
        {
            this.color = color;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            g.setColor(color);
            // Draws the dashed outline over the full area, within the 1 px insets reported below.
            BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets)
        {
            // One pixel on every side for the dashed line; AbstractBorder's one-argument
            // getBorderInsets also comes here with a new Insets.
            insets.set(1, 1, 1, 1);
            return insets;
        }
    }
}
