/*
 * Metal text field UI that records whether the mouse is over the field and whether it has keyboard
 * focus, and exposes both through protected getters. One listener object receives mouse, focus and
 * key events; it is added in installListeners and removed in uninstallListeners. Each relevant
 * event updates the flags and repaints the field's parent, so drawing done by the container around
 * the field can reflect the current hover and focus state.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

/**
 * 文本框的UI
 */
public class IsmTextFieldUI extends MetalTextFieldUI
{

    /**
     * Both flags start false and are changed only by the listener below.
     */
    private boolean rollover = false;

    private boolean focus = false;

    /**
     * Kept so uninstallListeners removes the exact instance that installListeners added.
     */
    private MixLisstenerImp mixedListener;

    public static ComponentUI createUI(final JComponent c)
    {
        return new IsmTextFieldUI();
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.basic.BasicTextUI#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
    }

    protected boolean isFocus()
    {
        return focus;
    }

    protected boolean isRollover()
    {
        return rollover;
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.basic.BasicTextUI#installListeners()
     */
    @Override
    protected void installListeners()
    {
        super.installListeners();
        // A new listener is created per install and registered for all three event kinds on the
        // component being installed.
        mixedListener = new MixLisstenerImp();
        getComponent().addMouseListener(mixedListener);
        getComponent().addFocusListener(mixedListener);
        getComponent().addKeyListener(mixedListener);
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.basic.BasicTextUI#uninstallListeners()
     */
    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        // Removes the listener from all three event kinds, mirroring installListeners.
        getComponent().removeMouseListener(mixedListener);
        getComponent().removeFocusListener(mixedListener);
        getComponent().removeKeyListener(mixedListener);
    }

    // 记录鼠标滑过和焦点状态，并在鼠标、焦点、键盘事件时重绘父容器
    private class MixLisstenerImp extends MouseAdapter implements
            FocusListener, KeyListener
    {

        /**
         * {@inheritDoc}
         *
         * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseExited(final MouseEvent e)
        {
            // Leaving the field clears the hover flag; entering sets it, and both repaint the
            // parent.
            rollover = false;
            refresh();
        }

        /**
         * {@inheritDoc}
         * 
         * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseEntered(final MouseEvent e)
        {
            rollover = true;
            refresh();
        }

        /**
         * {@inheritDoc}
         * 
         * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseClicked(final MouseEvent e)
        {
        }

        /**
         * {@inheritDoc}
         * 
         * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
         */
        public void focusGained(final FocusEvent e)
        {
            // Focus gain and loss update the focus flag before repainting, so the parent paints
            // with the new value.
            focus = true;
            refresh();
        }

        /**
         * {@inheritDoc}
         * 
         * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
         */
        public void focusLost(final FocusEvent e)
        {
            focus = false;
            refresh();
        }

        /**
         * Repaints the parent rather than the field itself, so the area the parent draws around
         * the field is refreshed too; a field not yet added to a container has no parent and
         * nothing is repainted.
         */
        protected void refresh()
        {
            if (getComponent().getParent() != null)
            {
                getComponent().getParent().repaint();
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
         */
        public void keyPressed(KeyEvent e)
        {
            // Every key press, release and typed event repaints the parent, so one typed character
            // triggers three repaint requests.
            refresh();
        }

        /**
         * {@inheritDoc}
         *
         * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
         */
        public void keyReleased(KeyEvent e)
        {
            refresh();
        }

        /**
         * {@inheritDoc}
         *
         * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
         */
        public void keyTyped(KeyEvent e)
        {
            refresh();
        }

    }

}
