package com.huawei.ism.ui.swing.plaf.armor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

/**
 * 在鼠标进入/离开或焦点变化时刷新密码框及其周边区域的BasicPasswordFieldUI
 */
public class ArmorPasswordTextFieldUI extends BasicPasswordFieldUI
{
    /** Handler to listen for mouse enter/exit and focus events */
    private Handler handler;
    /**
     * A new instance per field, because the handler field belongs to one component.
     */
    public static ComponentUI createUI(final JComponent c)
    {
        return new ArmorPasswordTextFieldUI();
    }
    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        // Removes the same handler object added in installListeners().
        getComponent().removeMouseListener(handler);
        getComponent().removeFocusListener(handler);
    }

    @Override
    protected void installListeners()
    {
        super.installListeners();
        // A fresh handler per install, so uninstall removes exactly the listeners added here.
        handler = new Handler();
        getComponent().addMouseListener(handler);
        getComponent().addFocusListener(handler);
    }

    /**
     * Handler implements mouse listener and focus listener. When the mouse
     * enters/exits the text field or when the text field gains/loses focus,
     * the surrounding area of the parent is repainted.
     */
    private class Handler extends MouseAdapter implements FocusListener
    {
        @Override
        public void mouseExited(final MouseEvent ev)
        {
            refresh();
        }
        @Override
        public void mouseEntered(final MouseEvent ev)
        {
            refresh();
        }
        @Override
        public void focusGained(final FocusEvent ev)
        {
            refresh();
        }
        @Override
        public void focusLost(final FocusEvent ev)
        {
            refresh();
        }
        protected void refresh()
        {
            // The field may have no parent yet, or no longer; then nothing is repainted.
            if (getComponent().getParent() != null)
            { // Note: Containment is not
                // guaranteed at this point
                // 刷新多出的一部分
                Component component = getComponent();
                // Repaints a 5-pixel band around the field in parent coordinates. A field at
                // (10,20) of size 100x24 repaints (5,15,110,34).
                component.getParent().repaint(component.getX() - 5, component.getY() - 5, component.getWidth() + 10,
                        component.getHeight() + 10);
            }
        }
    }
}
