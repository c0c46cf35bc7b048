/*
 * A toolbar-style Swing button. When it is built with a group name and actions, it draws an arrow
 * border and opens a popup menu of those actions on a left-button release. When it is built from
 * one action or from plain text, it is a flat button with no menu. The group constructors call
 * doInit for look and size, then addHander, which registers a listener that builds a fresh
 * JPopupMenu on each release. The isOpen flag gates that popup, and paintIcon gates the arrow icon
 * drawn over the button in paint.
 */
package com.huawei.ism.ui.swing;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.plaf.IsmBorders;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.armor.ArmorBorders;
import com.huawei.ism.ui.swing.plaf.unify.UnifyBorders;
import com.huawei.ism.ui.templets.PropertyPaneAction;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 带下拉菜单的按钮，左键释放时弹出分组菜单.
 * 
 */
@SuppressWarnings("serial")
public class RolloverButton extends JButton
{

    /**
     * Only isRepaint and setRepaint read or write this flag.
     */
    private boolean repaint = false;

    /**
     * Rollover Button color.
     */
    private Color renderColor;

    /**
     *  RolloverButton class identify.
     */
    private static final String UI_CLASSID = "RolloverButtonUI";

    /**
     * 设置 RolloverButton 打开状态.
     * 
     * @param open <code>true/false</code> 打开/关闭
     * 
     */
    public void setOpenStatus(boolean open)
    {
        // While false, both menu listeners return before building a popup. The field starts true.
        isOpen = open;
    }

    private boolean isOpen = true;

    private static final long serialVersionUID = 1L;

    public RolloverButton(String groupName, Action... actions)
    {
        super(groupName);
        this.doInit(groupName);
        // Each group constructor registers exactly one menu listener through its own addHander
        // overload.
        this.addHander(groupName, actions);
    }

    public RolloverButton(String groupName, List<PropertyPaneAction> threeLeveMenuActions, Action... actions)
    {
        super(groupName);
        this.doInit(groupName);
        // The list is consulted only when a PropertyPaneAction qualifies for the special sub-menu
        // in getSubmenu.
        this.addHander(groupName, threeLeveMenuActions, actions);
    }

    public RolloverButton(Action action)
    {
        super(action);

        // 不渲染border
        setBorder(false);
        setFocusable(false);
        // "Name" is the string value of Action.NAME. The tooltip set here is replaced below when a
        // short description exists, so the description wins.
        if (null != action.getValue("Name"))
        {
            setToolTipText(action.getValue("Name").toString());
            setName(action.getValue("Name").toString());
        }
        if (action.getValue(Action.SHORT_DESCRIPTION) != null)
        {
            this.setToolTipText(action.getValue(Action.SHORT_DESCRIPTION).toString());
        }
        updatePreferSize();
    }

    public RolloverButton(String text)
    {
        super(text);
        // 不渲染border
        setBorder(false);
        setFocusable(false);
        updatePreferSize();

    }

    private void doInit(String groupName)
    {
        setToolTipText(groupName);
        // 渲染带箭头的border
        setBorder(true);
        this.updatePreferSize();
        setFocusable(false);
        setName(groupName);
        // This makes paint overlay an arrow icon at the right edge, in addition to the arrow
        // border.
        paintIcon = true;
    }

    private void addHander(final String groupName, final List<PropertyPaneAction> threeLeveMenuActions,
            final Action... actions)
    {
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent me)
            {
                // Right or middle releases and a closed button show nothing.
                if (!SwingUtilities.isLeftMouseButton(me) || !isOpen)
                {
                    return;
                }
                // 显示菜单
                JPopupMenu popmenu = new JPopupMenu();

                popmenu.setName(groupName);
                // The index counts only directly added items; a sub-menu takes none. For example,
                // actions [A, qualifying action, B] with group "G" give items "G_0", a sub-menu
                // and "G_1".
                int i = 0;
                for (Action action : actions)
                {
                    // 当前Action是普通Action按照普通Action添加菜单
                    if (!(action instanceof PropertyPaneAction))
                    {
                        popmenu.add(action).setName(groupName + '_' + i++);
                        continue;
                    }
                    // 配置了二级菜单 特殊处理
                    if (getSubmenu(action, popmenu, threeLeveMenuActions))
                    {
                        continue;
                    }
                    // 当前Action是PropertyPaneAction
                    popmenu.add(action).setName(groupName + '_' + i++);
                }

                // The popup is placed at the button's left edge, 3 pixels above its bottom. For
                // example, a height of 25 gives y = 22.
                popmenu.show(me.getComponent(), 0, getHeight() - 3);
                return;

            }
        });
    }

    private void addHander(final String groupName, final Action... actions)
    {
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent me)
            {
                if (!SwingUtilities.isLeftMouseButton(me) || !isOpen)
                {
                    return;
                }
                // 显示菜单
                JPopupMenu popmenu = new JPopupMenu();

                popmenu.setName(groupName);
                int i = 0;
                for (Action action : actions)
                {
                    popmenu.add(action).setName(groupName + '_' + i++);
                }

                popmenu.show(me.getComponent(), 0, getHeight() - 3);
            }
        });
    }

    /**
     * 展开子菜单 特殊需求 目前仅支持一个
     * 
     */
    private boolean getSubmenu(Action action, JPopupMenu popmenu, List<PropertyPaneAction> threeLeveMenuActions)
    {
        PropertyPaneAction propertyPaneAction = (PropertyPaneAction) action;
        // 子菜单名称
        String subMenuName = propertyPaneAction.menuInfoWithDefault().getSubMenuName();
        // Only a sub-menu name equal to the localized "CREATE_LUN_COPY" resource qualifies; null
        // or any other name returns false.
        if (subMenuName == null || !subMenuName.equals(ResourceManager.getString("CREATE_LUN_COPY")))
        {
            return false;
        }

        // The menu label is the sub-menu name followed by five spaces.
        JMenu subMenu = new JMenu(subMenuName + "     ");
        PropertyPaneAction clonedSubMenuAction = null;
        String menuItemName = null;
        // The list must be non-null here, or the loop throws NullPointerException. The single-list
        // constructor is the one that supplies it.
        for (PropertyPaneAction submenuAction : threeLeveMenuActions)
        {
            // Action可能重复使用 此处需要clone
            clonedSubMenuAction = (PropertyPaneAction) submenuAction.clone();
            // 设置菜单名称
            menuItemName = clonedSubMenuAction.menuInfoWithDefault().getMenuName();
            if (null != menuItemName)
            {
                clonedSubMenuAction.setName(menuItemName);
            }
            // Each clone takes the parent action's user object, then update runs before the clone
            // is added. This lets the items reflect the current selection.
            clonedSubMenuAction.setUserObject(propertyPaneAction.getUserObject());
            clonedSubMenuAction.update();
            subMenu.add(clonedSubMenuAction);
        }
        popmenu.add(subMenu);
        return true;
    }

    /**
     * If none of the three styles matches, the existing border is kept.
     */
    protected void setBorder(boolean drawArrow)
    {
        if (IsmPlafUtils.isBlueStyle())
        {
            setBorder(IsmBorders.getRolloverButtonButton(drawArrow));
        }
        else if (IsmPlafUtils.isArmorStyle())
        {
            setBorder(ArmorBorders.getArmorRolloverButtonBorder(drawArrow));
        }
        else if (IsmPlafUtils.isUnifyStyle())
        {
            setBorder(UnifyBorders.getRolloverButtonBorder(drawArrow));
        }
    }

    private void updatePreferSize()
    {
        Dimension dim = UCD.computeButtonPreferredSize(this, true);
        // The width comes from the computed size, but the height is forced to 25. Because minimum,
        // preferred and maximum sizes are equal, layouts cannot stretch the button.
        dim.height = 25;
        setMinimumSize(dim);
        setPreferredSize(dim);
        setMaximumSize(dim);
    }

    private boolean paintIcon;

    public void setPaintIcon(boolean selection)
    {
        this.paintIcon = selection;
    }

    /**
     * Swing's UIManager resolves the UI delegate under this key instead of the standard button
     * key.
     */
    @Override
    public String getUIClassID()
    {
        return UI_CLASSID;
    }

    @Override
    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        // Disabled buttons get no arrow, even with paintIcon set.
        if (paintIcon && isEnabled())
        {
            Icon arrow = null;
            // One icon is used for the idle state, and a second one when the button is rolled over
            // or selected.
            if (!getModel().isRollover() && !getModel().isSelected())
            {
                arrow = UIManager.getIcon("ScrollBar.southButtonIconImage");
            }
            else
            {
                arrow = UIManager.getIcon("OEMIcon.orientSouth");
            }
            // The arrow sits 4 pixels from the right edge and is vertically centred. For example,
            // width 80, an 8x4 icon and height 25 give x = 68 and y = 21/2 = 10.
            int xx = getWidth() - arrow.getIconWidth() - 4;
            int yy = (getHeight() - arrow.getIconHeight()) / 2;
            arrow.paintIcon(this, graphics, xx, yy);
        }
    }

    /**
     * Rollover Button rendered color.
     * 
     * @param color
     */
    public void setRenderColor(Color color)
    {
        // The value is only stored for getRenderColor; paint in this class does not read it.
        this.renderColor = color;
    }

    /**
     * Rollover Button render color.
     * 
     * @return Color
     */
    public Color getRenderColor()
    {
        return this.renderColor;
    }

    public boolean isRepaint()
    {
        return repaint;
    }

    public void setRepaint(boolean repaint)
    {
        this.repaint = repaint;
    }
}
