/*
 * Builds the Swing borders for this look and feel. Static getters create border objects, mostly
 * wrapped in CompoundBorderUIResource: an outer painted border plus an inner EmptyBorder or margin
 * border for padding. Colours come from UIManager keys that are read each time a border paints,
 * and the outlines are drawn through IsmPlafUtils.drawBorderStyle. Many borders draw two rings:
 * one inset by a pixel and one at full bounds, which gives a feathered edge. Only the popup-menu
 * border is cached in a static field and shared; the other getters build a new border on every
 * call.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.RolloverButton;
import com.huawei.ism.ui.swing.border.ImageBorder;
import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.ui.swing.plaf.IsmBorders;
import com.huawei.ism.ui.swing.plaf.IsmButtonStyle.ButtonState;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.table.KeywordFilterField;
import com.huawei.ism.ui.swing.text.IPAddressField;
import com.huawei.ism.ui.swing.text.IsmPasswordField;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.util.CommonUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

public class UnifyBorders
{
    /**
     * Filled on the first getPopupMenuBorder call; every later caller gets this same instance.
     */
    private static Border popupMenuBorder;

    /**
     * [表格头的边框] 
     * @return
     */
    public static Border getTableHeaderBorder()
    {
        // A null argument makes TableHeaderBorder fall back to its default insets of (1, 6, 1, 6).
        return new TableHeaderBorder(null);
    }

    /**
     * [表格头的边框] 
     * @param tableCellBorder
     * @return
     */
    public static Border getTableHeaderBorder(Insets tableCellBorder)
    {
        // The Insets object is stored as given and returned from getBorderInsets, so changing it
        // later changes the header padding; null selects the default.
        return new TableHeaderBorder(tableCellBorder);
    }

    /**
     * [按钮的边框] 
     * @param isRound
     * @return
     */
    public static Border getButtonBorder(boolean isRound)
    {
        // A compound border's insets are the sum of the outer and inner insets: ButtonBorder gives
        // 0,3,0,3, or 1,1,1,1 for a ToolBarButton, and the margin border adds its own on top.
        return new BorderUIResource.CompoundBorderUIResource(
            new ButtonBorder(isRound), new IsmBorders.MarginBorder());
    }

    /**
     * [ToolBarButton的边框] 
     * @return
     */
    public static Border getToolBarButtonBorder()
    {
        // For a ToolBarButton the total is 1+2 = 3 on every side; for any other button it is top
        // 2, left 3+2 = 5, bottom 2, right 5.
        return new BorderUIResource.CompoundBorderUIResource(
            new ButtonBorder(true), new EmptyBorder(2, 2, 2, 2));
    }

    /**
     * [滚动面板的边框] 
     * @return
     */
    public static Border getScrollPaneBorder()
    {
        return new ScrollPaneBorder();
    }

    /**
     * [下拉框中按钮的边框] 
     * @return
     */
    public static Border getComboBoxButtonBorder()
    {
        // ComboBoxButtonBorder gives 2 on every side, so the totals are top 4, left 3, bottom 4,
        // right 4.
        return new BorderUIResource.CompoundBorderUIResource(
            new ComboBoxButtonBorder(), new EmptyBorder(2, 1, 2, 2));
    }

    /**
     * [文本字段（TextField）的边框] 
     * @return
     */
    public static Border getTextComponentBorder()
    {
        // A non-text-area component gets 2 on every side plus 5 extra on the left, so the left
        // inset is 7; the outer part paints nothing for a JTextArea.
        return new BorderUIResource.CompoundBorderUIResource(
            new TextComponentBorder(), new EmptyBorder(0, 5, 0, 0));
    }
    
    /**
     * [ToolTip的边框] 
     * @return
     */
    public static Border getToolTipBorder()
    {
        // Totals are top 2, left 2+5 = 7, bottom 2+2 = 4, right 2.
        return new BorderUIResource.CompoundBorderUIResource(
            new ToolTipBorder(), new EmptyBorder(0, 5, 2, 0));
    }

    /**
     * [文本范围（TextAreaField）的边框] 
     * @return
     */
    public static Border getTextAreaBorder()
    {
        // Not wrapped, so a JTextArea gets exactly the insets TextComponentBorder chooses, which
        // depend on whether the area has a JScrollPane ancestor.
        return new TextComponentBorder();
    }

    /**
     * [获取IP地址字段边框]
     * 
     * @param fixColor
     * @return
     */
    public static Border getIPAddressFieldBorder(Color fixColor)
    {
        // The given colour is used for the outline whether or not the field is enabled or focused;
        // only the error state overrides it.
        return new IPAddressFieldBorder(fixColor);
    }

    /**
     * [下拉文本框的边框] 
     * @return
     */
    public static Border getComboBoxBorder()
    {
        // Left inset totals 2+1 = 3; top, bottom and right stay 2.
        return new BorderUIResource.CompoundBorderUIResource(
            new TextComponentBorder(), new EmptyBorder(0, 1, 0, 0));
    }

    /**
     * [弹出菜单的边框]
     * 
     * @return 弹出菜单的边框的外观样式
     */
    public static Border getPopupMenuBorder()
    {
        // Check-then-create, so the border is built once and reused by every later caller.
        if (null == popupMenuBorder)
        {
            // PopupMenuBorder is the inner part; it adds a 1 px white rounded outline, drawn only
            // when the component is a JPopupMenu.
            popupMenuBorder = new BorderUIResource.CompoundBorderUIResource(
                new ImageBorder(), new PopupMenuBorder());
        }
        return popupMenuBorder;
    }

    /**
     * [可以实现鼠标到达时才显示按钮效果的按钮的边框]
     * 
     * @param drawArrow 是否为箭头预留右侧空间
     * @return 可以实现鼠标到达时才显示按钮效果的按钮的边框的外观样式
     */
    public static Border getRolloverButtonBorder(boolean drawArrow)
    {
        // With drawArrow the right padding is 15 instead of 7, which leaves room on that side; for
        // a plain button the right inset becomes 3+15 = 18.
        if (drawArrow)
        {
            return new BorderUIResource.CompoundBorderUIResource(
                new ButtonBorder(true), new EmptyBorder(0, 7, 0, 15));
        }

        return new BorderUIResource.CompoundBorderUIResource(
            new ButtonBorder(true), new EmptyBorder(0, 7, 0, 7));
    }

    /**
     * [工具栏上的按钮的边框]
     * 
     * @param isRound
     * @return 工具栏上的按钮的边框的外观样式
     */
    public static Border getToolBarButtonBorder(boolean isRound)
    {
        // Only horizontal padding is added: left and right become 1+2 = 3 for a ToolBarButton and
        // 3+2 = 5 for other buttons.
        return new BorderUIResource.CompoundBorderUIResource(
            new ButtonBorder(isRound), new EmptyBorder(0, 2, 0, 2));
    }

    /**
     * [工具栏的边框]
     * 
     * @return 工具栏的边框的外观样式
     */
    public static Border getToolBarBorder()
    {
        // Its insets are read from the UIManager key on every call, so they follow the current
        // defaults.
        return new ArmorToolBarBorder();
    }

    /**
     * [对话框的边框]
     * 
     * @return 对话框的边框的外观样式
     */
    public static Border getDialogBorder()
    {
        // WindowBorder already implements UIResource; the BorderUIResource wrapper marks the
        // returned Border as a UI resource as well.
        return new BorderUIResource(new WindowBorder());
    }

    // 按钮的边框
    private static class ButtonBorder extends AbstractBorder implements
        UIResource
    {
        private static final long serialVersionUID = 1L;

        /**
         * Returned for ToolBarButton components: a 1 px frame on every side.
         */
        private static final Insets TOOLBAR_BUTTON_INSETS = new Insets(1, 1, 1,
            1);

        /**
         * Returned for all other components: 3 px left and right and nothing top or bottom.
         */
        private static final Insets BUTTON_INSETS = new Insets(0, 3, 0, 3);

        /**
         * Passed through to drawBorderStyle to choose rounded or square corners.
         */
        private boolean isRound;

        public ButtonBorder(boolean isRound)
        {
            this.isRound = isRound;
        }

        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height)
        {
            // A non-button gets no painting, although getBorderInsets still reserves space for it.
            if (!(c instanceof AbstractButton))
            {
                return;
            }

            AbstractButton defaultButton = (AbstractButton)c;

            // For a RolloverButton the state comes from getRolloverButtonState, which replaces the
            // generic state.
            ButtonState buttonState = IsmPlafUtils.getButtonState(defaultButton);
            if (defaultButton instanceof RolloverButton)
            {
                buttonState = IsmPlafUtils.getRolloverButtonState(defaultButton);
            }

            // The NONE state draws nothing, leaving only the empty inset space.
            if (buttonState == ButtonState.NONE)
            {
                return;
            }

            Color borderColor = null;
            // 有个外边框，实现羽化效果
            Color outside = IsmPlafUtils.mixAlpha(Color.BLACK, 15);

            // DEFAULT and PRESSED use the default border colour for the inner ring and derive the
            // outer ring from that same colour with alpha 200. ROLLOVER uses the same inner colour
            // but keeps the faint outer ring.
            if ((buttonState == ButtonState.DEFAULT)
                || (buttonState == ButtonState.PRESSED))
            {
                borderColor = UIManager.getColor("IsmButton.defaultBorderColor");
                outside = IsmPlafUtils.mixAlpha(
                    UIManager.getColor("IsmButton.defaultBorderColor"), 200);
            }
            else if (buttonState == ButtonState.DISABLED)
            {
                borderColor = UIManager.getColor("IsmButton.disabledBorderColor");
            }
            else if (buttonState == ButtonState.ROLLOVER)
            {
                borderColor = UIManager.getColor("IsmButton.defaultBorderColor");
            }
            else
            {
                borderColor = UIManager.getColor("IsmButton.normalBorderColor");
            }

            // The inner ring is drawn first, one pixel in and two smaller: for a button at 0,0
            // sized 80×24 it covers 1,1,78,22, and the outer ring then covers 0,0,80,24.
            IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor,
                new Rectangle(x + 1, y + 1, width - 2, height - 2), isRound);
            IsmPlafUtils.drawBorderStyle(g, outside, outside, new Rectangle(x,
                y, width, height), isRound);
        }

        public Insets getBorderInsets(Component c)
        {
            // The returned Insets are shared static instances, so callers must not modify them;
            // the two-argument overload copies them instead.
            return (c instanceof ToolBarButton)
                ? TOOLBAR_BUTTON_INSETS
                : BUTTON_INSETS;
        }

        /**
         * Copies the chosen values into the caller's Insets and returns that object, so the caller
         * can reuse one instance without allocating.
         */
        public Insets getBorderInsets(Component component, Insets insets)
        {
            Insets newinset = getBorderInsets(component);
            insets.top = newinset.top;
            insets.left = newinset.left;
            insets.bottom = newinset.bottom;
            insets.right = newinset.right;

            return insets;
        }
    }

    // ToolTip边框
    private static class ToolTipBorder extends AbstractBorder implements
        UIResource
    {
        private static final long serialVersionUID = 1L;

        /**
         * A fixed 2 px on every side, shared by all tooltips and never handed out for mutation.
         */
        private static final Insets INSETS = new Insets(2, 2, 2, 2);

        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height)
        {
            // The disabled text-field colour is reused for every tooltip, whatever its state, as
            // one rounded ring at full bounds.
            Color outerColor = UIManager.getColor("TextField.disabledBorderColor");
            IsmPlafUtils.drawBorderStyle(g, outerColor, outerColor,
                new Rectangle(x, y, width, height), true);
        }

        public Insets getBorderInsets(Component jc)
        {
            return INSETS;
        }

        public Insets getBorderInsets(Component htComponent, Insets insets)
        {
            Insets newinset = getBorderInsets(htComponent);
            insets.top = newinset.top;
            insets.left = newinset.left;
            insets.bottom = newinset.bottom;
            insets.right = newinset.right;

            return insets;
        }
    }

    // IP字段的TextField边框
    private static class IPAddressFieldBorder extends TextComponentBorder
    {
        private static final long serialVersionUID = 4795205136794383280L;

        /**
         * The colour given by getIPAddressFieldBorder; it replaces the superclass's choice of
         * colour by enabled and focus state.
         */
        private Color fixColor = null;

        /**
         * Constructor.
         * 
         * @param fixColor
         */
        public IPAddressFieldBorder(Color fixColor)
        {
            super();
            this.fixColor = fixColor;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height)
        {
            // Overrides the whole superclass paint path, so the JTextArea skip and the focus
            // colours there do not apply; the insets are still inherited as 2 on every side.
            paintBoldBorder(c, g, fixColor, x, y, width, height);
        }

        private void paintBoldBorder(Component c, Graphics g, Color borderColor,
            int x, int y, int width, int height)
        {
            Color outerColor = borderColor;
            // When an enabled IPAddressField shows its error tooltip, both rings use the error
            // colour. Otherwise only the outer ring is drawn, in fixColor.
            if (c instanceof IPAddressField)
            {
                IPAddressField ipAddressField = (IPAddressField)c;
                if (ipAddressField.isShowErrorToolTip() && ipAddressField.isEnabled())
                {
                    outerColor = UIManager.getColor("TextComponent.errTooltipBorderColor");
                    IsmPlafUtils.drawBorderStyle(g, outerColor, outerColor,
                        new Rectangle(x + 1, y + 1, width - 2, height - 2),
                        true);
                }
            }
            IsmPlafUtils.drawBorderStyle(g, outerColor, outerColor,
                new Rectangle(x, y, width, height), true);
        }
    }

    // 文本字段（TextField）的边框
    private static class TextComponentBorder extends AbstractBorder implements
        UIResource
    {
        private static final long serialVersionUID = 1L;

        /**
         * Used for every component except JTextArea.
         */
        private static final Insets INSETS = new Insets(2, 2, 2, 2);

        /**
         * Returned when a JTextArea has a JScrollPane ancestor: 1 top, 5 left, 0 bottom, 1 right.
         */
        private static final Insets TEXT_AREA_INSET = new Insets(1, 5, 0, 1);

        /**
         * Returned when a JTextArea has no JScrollPane ancestor.
         */
        private static final Insets SCROLLPANE_TEXT_AREA_INSET = new Insets(1,
            1, 1, 1);

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height)
        {
            // 不支持JTextArea的边框绘制
            if (c instanceof JTextArea)
            {
                return;
            }

            // A disabled component keeps the disabled colour. An enabled one gets the normal
            // colour, raised to the focus colour when an editable JTextComponent owns focus. A
            // KeywordFilterField needs only focus, with no editable check.
            Color outerColor = UIManager.getColor("TextField.disabledBorderColor");
            if (c.isEnabled())
            {
                outerColor = UIManager.getColor("TextField.normalBorderColor");

                if (c instanceof JTextComponent)
                {
                    JTextComponent jTextComponent = CommonUtil.convertObject(c,
                        JTextComponent.class);
                    if (jTextComponent.isEditable()
                        && jTextComponent.isFocusOwner())
                    {
                        outerColor = UIManager.getColor("TextField.rdFocusOuterColor");
                    }
                }
                else if (c instanceof KeywordFilterField)
                {
                    KeywordFilterField inputKeywordField = CommonUtil.convertObject(
                        c, KeywordFilterField.class);
                    if (inputKeywordField.isFocusOwner())
                    {
                        outerColor = UIManager.getColor("TextField.rdFocusOuterColor");
                    }
                }
            }
            // The colour chosen here can still be replaced by the error colour inside
            // paintBoldBorder.
            paintBoldBorder(c, g, outerColor, x, y, width, height);
        }

        private void paintBoldBorder(Component c, Graphics g, Color outerColor,
            int x, int y, int width, int height)
        {
            Color borderColor = outerColor;
            // Outside the error state only the outer ring is drawn, giving a single 1 px outline.
            // An enabled IsmTextField or IsmPasswordField showing its error tooltip also gets an
            // inner ring, and both rings turn to the error colour.
            if (c instanceof IsmTextField)
            {
                IsmTextField ipTextField = (IsmTextField)c;
                if (ipTextField.isShowErrorToolTip() && ipTextField.isEnabled())
                {
                    borderColor = UIManager.getColor("TextComponent.errTooltipBorderColor");
                    IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor,
                        new Rectangle(x + 1, y + 1, width - 2, height - 2),
                        true);
                }
            }
            if (c instanceof IsmPasswordField)
            {
                IsmPasswordField passwordField = (IsmPasswordField)c;
                if (passwordField.isShowErrorToolTip() && passwordField.isEnabled())
                {
                    borderColor = UIManager.getColor("TextComponent.errTooltipBorderColor");
                    IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor,
                        new Rectangle(x + 1, y + 1, width - 2, height - 2),
                        true);
                }
            }
            // The outer ring is always drawn at full bounds, in whatever colour remains after the
            // error checks.
            IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor,
                new Rectangle(x, y, width, height), true);
        }

        public Insets getBorderInsets(Component c)
        {
            // The ancestor is looked up on every call, so the insets change if the area is moved
            // into or out of a scroll pane.
            if (c instanceof JTextArea)
            {
                Container parent = SwingUtilities.getAncestorOfClass(
                    JScrollPane.class, c);
                if (null != parent)
                {
                    return TEXT_AREA_INSET;
                }
                else
                {
                    return SCROLLPANE_TEXT_AREA_INSET;
                }
            }
            else
            {
                // All other components, including IP fields and combo-box editors, get 2 px on
                // every side.
                return INSETS;
            }
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            Insets newinset = getBorderInsets(c);
            insets.top = newinset.top;
            insets.left = newinset.left;
            insets.bottom = newinset.bottom;
            insets.right = newinset.right;

            return insets;
        }
    }

    // 弹出式菜单的边框
    private static class PopupMenuBorder extends AbstractBorder implements
        UIResource
    {
        private static final long serialVersionUID = -1836877694853581803L;

        /**
         * 1 px on every side, inside the ImageBorder it is combined with.
         */
        private static final Insets INSETS = new Insets(1, 1, 1, 1);

        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height)
        {
            // Only popup menus are painted; any other component gets the inset space with nothing
            // drawn.
            if (!(c instanceof JPopupMenu))
            {
                return;
            }
            // A fixed white rounded ring at full bounds, not read from UIManager.
            Color borderColor = Color.WHITE;
            IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor,
                new Rectangle(x, y, width, height), true);
        }

        public Insets getBorderInsets(Component c)
        {
            return INSETS;
        }

        public Insets getBorderInsets(Component component, Insets insets)
        {
            Insets newinset = getBorderInsets(component);
            insets.top = newinset.top;
            insets.left = newinset.left;
            insets.bottom = newinset.bottom;
            insets.right = newinset.right;

            return insets;
        }
    }

    // ComboBox中的按钮的边框
    private static class ComboBoxButtonBorder extends AbstractBorder implements
        UIResource
    {
        private static final long serialVersionUID = 1L;

        private static final Insets INSETS = new Insets(2, 2, 2, 2);

        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height)
        {
            if (!(c instanceof AbstractButton))
            {
                return;
            }

            AbstractButton defaultButton = (AbstractButton)c;
            // Unlike ButtonBorder there is no RolloverButton case; the generic state decides
            // everything.
            ButtonState buttonState = IsmPlafUtils.getButtonState(defaultButton);

            if (buttonState == ButtonState.NONE)
            {
                return;
            }

            Color borderColor = null;
            Color innerBorderColor = null;
            // Only DISABLED is told apart; every other state except NONE uses the normal outer and
            // inner colours.
            if (buttonState == ButtonState.DISABLED)
            {
                borderColor = UIManager.getColor("ComboxButton.outterBorderDisabled");
                innerBorderColor = UIManager.getColor("ComboxButton.innerBorderDisabled");
            }
            else
            {
                borderColor = UIManager.getColor("ComboxButton.outterBorderNormal");
                innerBorderColor = UIManager.getColor("ComboxButton.innerBorderNormal");
            }
            // The inner ring goes one pixel in, then the outer ring at full bounds, each in its
            // own colour.
            IsmPlafUtils.drawBorderStyle(g, innerBorderColor, innerBorderColor,
                new Rectangle(x + 1, y + 1, width - 2, height - 2), true);
            IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor,
                new Rectangle(x, y, width, height), true);
        }

        public Insets getBorderInsets(Component c)
        {
            return INSETS;
        }

        public Insets getBorderInsets(Component component, Insets insets)
        {
            Insets newinset = getBorderInsets(component);
            insets.top = newinset.top;
            insets.left = newinset.left;
            insets.bottom = newinset.bottom;
            insets.right = newinset.right;

            return insets;
        }
    }

    // ScrollPane边框
    public static class ScrollPaneBorder extends AbstractBorder implements
        UIResource
    {
        private static final long serialVersionUID = 8717593739747385358L;

        /**
         * Uniform 2 px; the two-argument overload depends on all four sides being equal.
         */
        private static final Insets INSETS = new Insets(2, 2, 2, 2);

        public void paintBorder(Component target, Graphics g, int x, int y,
            int width, int height)
        {
            //target是scrollpane
            if (target instanceof JScrollPane)
            {
                JScrollPane scrollPane = (JScrollPane)target;
                // The viewport's view may be null when the scroll pane is empty.
                Component component = scrollPane.getViewport().getView();
                // Only text components, tables, lists and combo boxes get a border. Any other
                // view, or an empty viewport (null fails every instanceof), returns here with
                // nothing painted.
                boolean needDrawBorder = drawDefaultBorder(component);
                if (!needDrawBorder)
                {
                    return;
                }
                
                // An enabled IsmTextArea gets focus- and error-aware colours; a disabled one falls
                // through to the default table-style outline below.
                if (null != component && component instanceof IsmTextArea
                    && target.isEnabled())
                {
                    IsmTextArea textArea = (IsmTextArea) component;
                    Color outerColor = UIManager.getColor("TextField.normalBorderColor");
                    // The focus colour is used only when the area is editable and currently has
                    // focus.
                    if (textArea.isEditable() && textArea.hasFocus())
                    {
                        outerColor = UIManager.getColor("TextField.rdFocusOuterColor");
                    }
                    //外边框，实现羽化效果
                    Color borderColor = IsmPlafUtils.mixAlpha(outerColor, 50);
                    //显示错误边框
                    if (textArea.isShowErrorToolTip())
                    {
                        // In the error state both rings use the full error colour, with no alpha
                        // blend.
                        outerColor = UIManager.getColor("TextComponent.errTooltipBorderColor");
                        borderColor = outerColor;
                    }
                    //实现羽化效果
                    IsmPlafUtils.drawBorderStyle(g, outerColor, outerColor,
                        new Rectangle(x + 1, y + 1, width - 2, height - 2),
                        true);
                    //外边框
                    IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor,
                        new Rectangle(x, y, width, height), true);
                    // Returning here keeps the default table-style rings from being drawn over the
                    // text-area rings.
                    return;
                }
            }
            // Reached by other accepted views, by disabled text areas, and by targets that are not
            // a JScrollPane. It draws an inner ring in the table scroll-pane colour and a faint
            // black outer ring.
            Color normalColor = UIManager.getColor("Table.scrollPaneBorderColor");
            IsmPlafUtils.drawBorderStyle(g, normalColor, normalColor,
                new Rectangle(x + 1, y + 1, width - 2, height - 2), true);

            // 外边框，实现羽化效果
            Color outerColor = IsmPlafUtils.mixAlpha(Color.BLACK, 15);
            IsmPlafUtils.drawBorderStyle(g, outerColor, outerColor,
                new Rectangle(x, y, width, height), true);
        }

        private boolean drawDefaultBorder(Component component)
        {
            // The JTree exclusion matters only for a component that is also one of the listed
            // types; a null component fails every test and returns false.
            if ((component instanceof JTextComponent
                    || component instanceof JTable
                    || component instanceof JList
                    || component instanceof JComboBox) 
                    && !(component instanceof JTree))
            {
                return true;
            }
            return false;
        }
        public Insets getBorderInsets(Component c)
        {
            return INSETS;
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            // Copies INSETS.left to all four sides, which only works while INSETS is the same on
            // every side.
            insets.bottom = insets.right = insets.top = insets.left = INSETS.left;
            return insets;
        }
    }

    // 工具栏边框
    private static class ArmorToolBarBorder extends AbstractBorder implements
        UIResource
    {
        private static final long serialVersionUID = 8343966141200657215L;

        public Insets getBorderInsets(Component c)
        {
            // The key must be present in the UIManager defaults: the two-argument overload reads
            // fields of this result directly.
            return UIManager.getInsets("IsmToolBar.Insets");
        }

        public Insets getBorderInsets(Component component, Insets insets)
        {
            Insets newinset = getBorderInsets(component);
            insets.top = newinset.top;
            insets.left = newinset.left;
            insets.bottom = newinset.bottom;
            insets.right = newinset.right;

            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height)
        {
            // Only JToolBar components are painted; any other component gets the insets with
            // nothing drawn.
            if (!(c instanceof JToolBar))
            {
                return;
            }

            // A 1 px line across the top at y, in the top-border colour.
            g.setColor(UIManager.getColor("IsmToolBar.TopBorderColor"));
            g.fillRect(x, y, width, 1);

            g.setColor(UIManager.getColor("IsmToolBar.bottomBorderColor"));
            // The second line is one pixel lower and one pixel to the right. With x=0 and
            // width=100 the top line covers 0..99 at y=0 and this one covers 1..100 at y=1.
            g.fillRect(x + 1, y + 1, width, 1);
        }
    }

    // 表格头的边框
    private static class TableHeaderBorder extends AbstractBorder
    {
        private static final Color SEPARATOR_LEFT_UP_START_COLOR = new Color(
            0xE7E7E9);

        private static final Color SEPARATOR_LEFT_BOTTOM_END_COLOR = new Color(
            0xE8E8E8);

        private static final Color SEPARATOR_RIGHT_UP_START_COLOR = new Color(
            0xE7E7E9);

        private static final Color SEPARATOR_RIGHT_BOTTOM_END_COLOR = new Color(
            0x97999B);

        private static final Color BOTTOM_HIGHTLIGHT = new Color(0xFFFFFF);

        private static final Color UP_HIGHLIGHT = new Color(0xF5F5F6);

        private static final long serialVersionUID = 1L;

        /**
         * Returned directly from getBorderInsets, so a caller that mutates the result changes this
         * border.
         */
        private Insets tableCellBorder;

        public TableHeaderBorder(Insets tableCellBorder)
        {
            if (null != tableCellBorder)
            {
                this.tableCellBorder = tableCellBorder;
            }
            else
            {
                // Default padding of 1 px top and bottom and 6 px left and right when no insets
                // are given.
                this.tableCellBorder = new Insets(1, 6, 1, 6);
            }
        }

        public void paintBorder(Component c, Graphics graph, int x, int y,
            int width, int height)
        {
            // Shifts the origin so everything below draws in local coordinates; the translate back
            // at the end must stay paired with this one.
            graph.translate(x, y);

            graph.setColor(UP_HIGHLIGHT);
            // Top highlight row across the full width.
            graph.drawLine(0, 0, width - 1, 0);

            graph.setColor(BOTTOM_HIGHTLIGHT);
            // Bottom highlight row on the last pixel row.
            graph.drawLine(0, height - 1, width - 1, height - 1);

            // The gradient paint below needs a Graphics2D, so the Graphics passed in must be one.
            Graphics2D g = CommonUtil.convertObject(graph, Graphics2D.class);
            // Two vertical separator columns at width-2 and width-1, each shaded top to bottom by
            // its own gradient. For width 120 and height 24 they are columns 118 and 119, from row
            // 1 to row 21.
            g.setPaint(new GradientPaint(width - 2, 1,
                SEPARATOR_LEFT_UP_START_COLOR, width - 2, height - 3,
                SEPARATOR_LEFT_BOTTOM_END_COLOR, false));
            g.drawLine(width - 2, 1, width - 2, height - 3);

            g.setPaint(new GradientPaint(width - 1, 1,
                SEPARATOR_RIGHT_UP_START_COLOR, width - 1, height - 3,
                SEPARATOR_RIGHT_BOTTOM_END_COLOR, false));
            g.drawLine(width - 1, 1, width - 1, height - 3);

            graph.translate(-x, -y);
        }

        /**
         * 
         * {@inheritDoc}
         */
        public Insets getBorderInsets(Component c)
        {

            // Returns the stored object itself, which may be the instance handed in by
            // getTableHeaderBorder(Insets).
            return tableCellBorder;
        }

        /**
         * 
         * {@inheritDoc}
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            // Copies the stored values so the caller's Insets can be reused without touching the
            // stored object.
            insets.left = tableCellBorder.left;
            insets.top = tableCellBorder.top;
            insets.right = tableCellBorder.right;
            insets.bottom = tableCellBorder.bottom;

            return insets;
        }
    }

    // 对话框边框
    private static class WindowBorder extends AbstractBorder implements
        UIResource
    {
        private static final long serialVersionUID = -5759662583826912139L;

        /**
         * One static Insets returned to every WindowBorder user; modifying it would change every
         * dialog's border.
         */
        private static Insets sharedInsets = new Insets(1, 1, 1, 1);

        /**
         * 
         * {@inheritDoc}
         */
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height)
        {
            // Read at paint time, so a change to the title-bar colour key shows on the next
            // repaint; it is drawn as one rounded ring at full bounds.
            Color borderColor = UIManager.getColor("TitleBar.dialogBorderColor");

            IsmPlafUtils.drawBorderStyle(g,
                borderColor,
                borderColor,
                new Rectangle(x, y, width, height), true);
        }

        /**
         * 
         * {@inheritDoc}
         */
        @Override
        public Insets getBorderInsets(Component c)
        {
            return sharedInsets;
        }

        /**
         * 
         * {@inheritDoc}
         */
        @Override
        public Insets getBorderInsets(Component component, Insets newInsets)
        {
            newInsets.top = sharedInsets.top;
            newInsets.left = sharedInsets.left;
            newInsets.bottom = sharedInsets.bottom;
            newInsets.right = sharedInsets.right;

            return newInsets;
        }
    }
}
