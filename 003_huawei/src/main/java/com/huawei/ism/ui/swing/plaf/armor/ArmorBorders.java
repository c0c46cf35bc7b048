/*
 * Static factories build the Swing borders for the Armor look and feel: table headers, buttons,
 * rollover buttons, the toolbar, frames, dialogs and text fields. Most factories wrap a private
 * painting border in a CompoundBorderUIResource whose inner EmptyBorder or margin border only adds
 * padding. The button borders pick an IsmButtonStyle from UIManager at paint time, map the
 * button's state to one the style can draw, and leave the drawing to IsmPlafUtils. Colours, styles
 * and toolbar insets are read from UIManager on each paint or insets call, so these borders depend
 * on the look-and-feel defaults being installed.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.ui.swing.plaf.IsmBorders;
import com.huawei.ism.ui.swing.plaf.IsmButtonStyle;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;

/**
 * Create all kinds of borders of Components that use the ArmorLookAndFeel
 * 
 */
public class ArmorBorders {

    /** Create border of TableHeaderBorder */
    public static Border getTableHeaderBorder() {
        // Passing null makes TableHeaderBorder fall back to its default insets of top 0, left 10,
        // bottom 2, right 10.
        return new TableHeaderBorder(null);
    }

    /** Create border of TableHeaderBorder */
    public static Border getTableHeaderBorder(Insets insert) {
        // The given Insets object is stored and returned as is by getBorderInsets(Component), so
        // later changes the caller makes to it also change this border's insets.
        return new TableHeaderBorder(insert);
    }

    /** Create border of SequenceTableHeaderBorder */
    public static Border getSequenceTableHeaderBorder() {
        return new SequenceTableHeaderBorder();
    }

    /** Create borders for rolloverbuttons */
    public static Border getArmorRolloverButtonBorder(boolean drawArrow) {
        // With an arrow the right padding is 15 px instead of 7, leaving 8 extra pixels on the
        // right side of the button.
        if (drawArrow) {
            return new BorderUIResource.CompoundBorderUIResource(new ArmorRolloverButtonBorder(), new EmptyBorder(0, 7,
                    0, 15));
        }
        return new BorderUIResource.CompoundBorderUIResource(new ArmorRolloverButtonBorder(), new EmptyBorder(0, 7, 0,
                7));
    }

    /** Create the Borders for Armor Buttons */
    public static Border getArmorButtonBorder(boolean isRound) {
        // The painted ArmorButtonBorder is outermost; IsmBorders.MarginBorder supplies the inner
        // padding.
        return new BorderUIResource.CompoundBorderUIResource(new ArmorButtonBorder(isRound),
                new IsmBorders.MarginBorder());
    }

    /** Create the Borders for ToolBar Buttons */
    public static Border getToolBarButtonBorder(boolean isRound) {
        // Uses the same painted border as getArmorButtonBorder, but with fixed 2 px side padding
        // in place of a margin border.
        return new BorderUIResource.CompoundBorderUIResource(new ArmorButtonBorder(isRound), new EmptyBorder(0, 2, 0,
                2));
    }

    /**
     * Create the Borders for Armor's ToolBar
     * 
     * @return Border
     */
    public static Border getToolBarBorder() {
        return new ArmorToolBarBorder();
    }

    /**
     * Create the Border for Armor's Frame
     * 
     * @return Border
     */
    public static Border getFrameBorder() {
        // Zero insets on all sides, so frames get no visible border and no padding.
        return new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0);
    }

    /**
     * Create the Border for Armor's Dialog
     * 
     * @return Border
     */
    public static Border getDialogBorder(boolean round) {
        // The BorderUIResource wrapper marks the border as a UIResource, which Swing replaces when
        // the look and feel is changed.
        return new BorderUIResource(new WindowBorder(round));
    }

    /**
     * Create the TextField border in use of Armor's TextField
     * 
     * @return Border
     */
    public static Border getArmorTextFieldBorder() {
        // 5 px of left padding keeps the text off the border; the filter variant below uses only 1
        // px.
        return new BorderUIResource.CompoundBorderUIResource(new IsmBorders.TextFieldBorder(), new EmptyBorder(0, 5,
                0, 0));
    }

    /**
     * Create the TextField border in use of Armor's FilterTextField
     * 
     * @return Border
     */
    public static Border getArmorFilterTextFieldBorder() {
        return new BorderUIResource.CompoundBorderUIResource(new IsmBorders.TextFieldBorder(), new EmptyBorder(0, 1,
                0, 0));
    }

    /**
     * the Border for Armor Table columns area
     * 
     */
    private static class TableHeaderBorder extends AbstractBorder {

        private static final Color TABLEHEADER_SEPERATOR_COLOR = new Color(141, 141, 141);

        private static final Color TABLEHEADER_BOTTOM_COLOR = new Color(255, 255, 255);

        private static final long serialVersionUID = 1L;

        /**
         * Insets reported for this border, either the caller's object or the default built in the
         * constructor.
         */
        private Insets tableCellBorder;

        public TableHeaderBorder(Insets insert) {

            if (null != insert) {
                tableCellBorder = insert;
            } else {
                tableCellBorder = new Insets(0, 10, 2, 10);
            }

        }

        public void paintBorder(Component component, Graphics graphics, int xx, int yy, int width, int height) {

            // Translating makes all drawing relative to the border origin; the matching translate
            // back at the end restores the shared Graphics for the rest of the paint.
            graphics.translate(xx, yy);
            graphics.setColor(TABLEHEADER_SEPERATOR_COLOR);
            // Right-edge separator stops 4 px short of the top and bottom: for height 24 it runs
            // from y = 4 to y = 19.
            graphics.drawLine(width - 1, 4, width - 1, height - 5);

            // 画表格头部的底端颜色
            graphics.setColor(TABLEHEADER_BOTTOM_COLOR);
            // The bottom row is painted white across the full width.
            graphics.drawLine(0, height - 1, width - 1, height - 1);
            graphics.translate(-xx, -yy);
        }

        /**
         * Fills the caller's Insets object instead of allocating one, as the AbstractBorder
         * contract allows.
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.left = tableCellBorder.left;
            insets.top = tableCellBorder.top;
            insets.right = tableCellBorder.right;
            insets.bottom = tableCellBorder.bottom;
            return insets;
        }

        public Insets getBorderInsets(Component c) {
            return tableCellBorder;
        }

    }

    /**
     * the Border for Armor Table NO.columns area
     * 
     */
    private static class SequenceTableHeaderBorder extends AbstractBorder {

        /**
         * Only a 2 px bottom inset, with no side padding, unlike TableHeaderBorder's default.
         */
        protected static final Insets TABLE_CELL_BORDER = new Insets(0, 0, 2, 0);

        private static final Color TABLEHEADER_SEPERATOR_COLOR = new Color(141, 141, 141);

        private static final Color TABLEHEADER_BOTTOM_COLOR = new Color(255, 255, 255);

        private static final long serialVersionUID = 1L;

        public void paintBorder(Component component, Graphics graphics, int xx, int yy, int width, int height) {

            graphics.translate(xx, yy);
            graphics.setColor(TABLEHEADER_SEPERATOR_COLOR);
            // Draws an extra separator at the fixed x = 39, independent of width, as well as the
            // one at the right edge.
            graphics.drawLine(39, 4, 39, height - 5);
            graphics.drawLine(width - 1, 4, width - 1, height - 5);

            // 画表格头部的底端颜色
            graphics.setColor(TABLEHEADER_BOTTOM_COLOR);
            graphics.drawLine(0, height - 1, width - 1, height - 1);
            graphics.translate(-xx, -yy);
        }

        public Insets getBorderInsets(Component c) {
            return TABLE_CELL_BORDER;
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.left = TABLE_CELL_BORDER.left;
            insets.top = TABLE_CELL_BORDER.top;
            insets.right = TABLE_CELL_BORDER.right;
            insets.bottom = TABLE_CELL_BORDER.bottom;
            return insets;
        }

    }

    /**
     * the Border for Armor Button
     * 
     */
    private static class ArmorButtonBorder extends AbstractBorder implements UIResource {

        private static final long serialVersionUID = 1L;

        /**
         * Static and returned directly, so every ArmorButtonBorder instance shares these two
         * Insets objects.
         */
        private static Insets toolbarButtonInsets = new Insets(1, 1, 1, 1);

        private static Insets buttonInsets = new Insets(0, 3, 0, 3);

        private boolean isRound;

        /**
         * Constructor of ArmorButtonBorder
         * 
         * @param isRound : true if round style
         */
        public ArmorButtonBorder(boolean isRound) {
            this.isRound = isRound;
        }

        /** {@inheritDoc} */
        public void paintBorder(Component component, Graphics graphics, int xx, int yy, int width, int height) {

            // Components that are not buttons get no painting here, though they still receive
            // insets.
            if (!(component instanceof AbstractButton)) {
                return;
            }

            AbstractButton button = (AbstractButton) component;
            IsmButtonStyle.ButtonState state;

            // 默认是normal button
            IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ArmorButton.style");

            // 按钮类型是ComboBoxButton
            if (button.getParent() instanceof JComboBox) {
                // The combo box style replaces the default style when the button's parent is a
                // JComboBox.
                style = (IsmButtonStyle) UIManager.get("ArmorComboBoxButton.style");
            }

            // 按钮类型是toolbarButton
            if (IsmPlafUtils.isButtonOnToolBar(button)) {
                // The toolbar check runs last, so it wins when a button matches both this test and
                // the combo box test.
                style = (IsmButtonStyle) UIManager.get("ArmorToolBarButton.style");
            }

            // 设置按钮状态
            state = getButtonState(button, style);

            // The isRound flag given at construction is passed through to control the corner
            // style.
            IsmPlafUtils.drawArmorButtonBorder(style, state, graphics, new Rectangle(xx, yy, width, height), isRound);
        }

        /**
         * Falls back only when the style lacks a border colour or corner colour for the actual
         * state: ROLLOVER, PRESSED and SELECTED become ROLLOVER, NONE and DEFAULT stay, and any
         * other state becomes NORMAL. For example, a pressed button whose style has no pressed
         * border colour is drawn with the rollover colours.
         */
        private IsmButtonStyle.ButtonState getButtonState(AbstractButton button, IsmButtonStyle style) {

            IsmButtonStyle.ButtonState state = IsmPlafUtils.getButtonState(button);
            if (null == style.getBorderColor(state) || null == style.getBorderCornerColor(state)) {
                if (state == IsmButtonStyle.ButtonState.ROLLOVER || state == IsmButtonStyle.ButtonState.PRESSED
                        || state == IsmButtonStyle.ButtonState.SELECTED) {
                    state = IsmButtonStyle.ButtonState.ROLLOVER;
                } else if (state != IsmButtonStyle.ButtonState.NONE && state != IsmButtonStyle.ButtonState.DEFAULT) {
                    state = IsmButtonStyle.ButtonState.NORMAL;
                }
            }
            return state;
        }

        /** {@inheritDoc} */
        public Insets getBorderInsets(Component component) {

            // 如果按钮位于工具条上
            if (component instanceof ToolBarButton) {
                // The choice is made by class: only ToolBarButton instances get 1 px on every
                // side, and every other component gets 3 px left and right.
                return toolbarButtonInsets;
            }

            return buttonInsets;
        }

        /** {@inheritDoc} */
        public Insets getBorderInsets(Component component, Insets newInsets) {

            // Copies the shared static insets into the caller's object so the shared ones are
            // never handed out for changing.
            Insets insets = getBorderInsets(component);
            newInsets.top = insets.top;
            newInsets.left = insets.left;
            newInsets.bottom = insets.bottom;
            newInsets.right = insets.right;

            return newInsets;
        }

    }

    /**
     * the Border for ToolBar
     * 
     */
    private static class ArmorToolBarBorder extends AbstractBorder implements UIResource {

        private static final long serialVersionUID = 8343966141200657215L;

        /**
         * Constructor of ArmorToolBarBorder
         */
        public ArmorToolBarBorder() {
            super();
        }

        /**
         * get the insets of the border
         * 
         * @param c Component
         * @return Insets
         */
        public Insets getBorderInsets(Component c) {
            // Read from UIManager on every call, so a change to the "IsmToolBar.Insets" default
            // takes effect without rebuilding the border.
            return UIManager.getInsets("IsmToolBar.Insets");
        }

        /**
         * get the insets of the border
         * 
         * @param component the component for which this border insets value applies
         * @param insets the object to be reinitialized
         * @return Insets
         */
        public Insets getBorderInsets(Component component, Insets insets) {

            // The caller's object is filled from the UIManager insets.
            Insets inset = getBorderInsets(component);
            insets.top = inset.top;
            insets.left = inset.left;
            insets.bottom = inset.bottom;
            insets.right = inset.right;
            return insets;
        }

        /** {@inheritDoc} */
        public void paintBorder(Component component, Graphics graphics, int xx, int yy, int width, int height) {

            // Only a JToolBar gets the two-line top edge; any other component is left unpainted.
            if (!(component instanceof JToolBar)) {
                return;
            }

            graphics.setColor(UIManager.getColor("IsmToolBar.TopBorderColor"));
            // First 1 px line along the top edge in the top border colour.
            graphics.fillRect(xx, yy, width, 1);

            graphics.setColor(UIManager.getColor("IsmToolBar.bottomBorderColor"));
            // Second line sits one row lower and starts one pixel further right, in the bottom
            // border colour.
            graphics.fillRect(xx + 1, yy + 1, width, 1);

        }
    }

    /**
     * A class defining a rollover state button Border to arrow positioned horizontally
     */
    private static class ArmorRolloverButtonBorder extends AbstractBorder implements UIResource {

        private static final long serialVersionUID = 1L;

        /**
         * Zero insets: the padding for rollover buttons comes from the EmptyBorder that
         * getArmorRolloverButtonBorder adds around this one.
         */
        private static Insets buttonInsets = new Insets(0, 0, 0, 0);

        /**
         * Constructor of ArmorRolloverButtonBorder
         */
        public ArmorRolloverButtonBorder() {
            super();
        }

        /** {@inheritDoc} */
        public void paintBorder(Component component, Graphics graphics, int xx, int yy, int width, int height) {

            if (!(component instanceof AbstractButton)) {
                return;
            }

            AbstractButton button = (AbstractButton) component;
            IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ArmorButton.style");

            // 取当前按钮的显示状态
            IsmButtonStyle.ButtonState state = IsmPlafUtils.getRolloverButtonState(button);
            // Unlike ArmorButtonBorder, this mapping runs whatever the style's colours: ROLLOVER,
            // PRESSED and SELECTED become ROLLOVER, only NONE is kept, and DEFAULT also becomes
            // NORMAL.
            if (state == IsmButtonStyle.ButtonState.ROLLOVER || state == IsmButtonStyle.ButtonState.PRESSED
                    || state == IsmButtonStyle.ButtonState.SELECTED) {
                state = IsmButtonStyle.ButtonState.ROLLOVER;
            } else if (state != IsmButtonStyle.ButtonState.NONE) {
                state = IsmButtonStyle.ButtonState.NORMAL;
            }

            // Always drawn rounded and always with the plain ArmorButton style, whatever the
            // button's parent.
            IsmPlafUtils.drawArmorButtonBorder(style, state, graphics, new Rectangle(xx, yy, width, height), true);
        }

        /** {@inheritDoc} */
        public Insets getBorderInsets(Component c) {
            return buttonInsets;
        }

        /** {@inheritDoc} */
        public Insets getBorderInsets(Component component, Insets newInsets) {

            newInsets.top = getBorderInsets(component).top;
            newInsets.left = getBorderInsets(component).left;
            newInsets.bottom = getBorderInsets(component).bottom;
            newInsets.right = getBorderInsets(component).right;
            return newInsets;
        }

    }

    /**
     * the Border for normal window
     * 
     */
    private static class WindowBorder extends AbstractBorder implements UIResource {

        private static final long serialVersionUID = -5759662583826912139L;

        /**
         * A 1 px inset on every side, shared by all WindowBorder instances.
         */
        private static Insets insets = new Insets(1, 1, 1, 1);

        private boolean round = true;

        /**
         * Constructor of WindowBorder
         * 
         * @param round true if round style
         */
        public WindowBorder(boolean round) {
            this.round = round;
        }

        /** {@inheritDoc} */
        public void paintBorder(Component component, Graphics graphics, int xx, int yy, int width, int height) {

            // The same UIManager colour is passed for both colour arguments of drawBorderStyle.
            Color background = UIManager.getColor("TitleBar.dialogBorderColor");
            IsmPlafUtils.drawBorderStyle(graphics, background, background, new Rectangle(xx, yy, width, height),
                    round);
        }

        /** {@inheritDoc} */
        public Insets getBorderInsets(Component c) {
            return insets;
        }

        /** {@inheritDoc} */
        public Insets getBorderInsets(Component c, Insets newInsets) {

            newInsets.top = insets.top;
            newInsets.left = insets.left;
            newInsets.bottom = insets.bottom;
            newInsets.right = insets.right;
            return newInsets;
        }
    }

}
