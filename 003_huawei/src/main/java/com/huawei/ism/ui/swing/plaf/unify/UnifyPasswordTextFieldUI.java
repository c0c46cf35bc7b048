/*
 * Paints the background of a password field and repaints the field's parent when the mouse enters
 * or leaves the field or the field gains or loses focus. installListeners creates one Handler per
 * installation and registers it for mouse and focus events. uninstallListeners removes that same
 * instance, so the two calls must be paired. paintBackground uses an error fill for an enabled
 * IsmPasswordField that shows its error tooltip. In every other case it draws a flat fill, a
 * highlight line and a gradient band.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.IsmPasswordField;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.JTextComponent;

public class UnifyPasswordTextFieldUI extends BasicPasswordFieldUI
{
    
    /**
     * Created in installListeners and kept so that uninstallListeners removes exactly the listener
     * that was added.
     */
    private Handler handler;
    
    public static ComponentUI createUI( JComponent c )
    {
        return new UnifyPasswordTextFieldUI();
    }
    
    @Override
    protected void installListeners()
    {
        super.installListeners();
        handler = new Handler();
        getComponent().addMouseListener(handler);
        getComponent().addFocusListener(handler);
    }
    
    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        getComponent().removeMouseListener(handler);
        getComponent().removeFocusListener(handler);
    }
    
    @Override
    protected void paintBackground(Graphics graphics)
    {
        JTextComponent tx = getComponent();
        if(tx instanceof IsmPasswordField)
        {
            IsmPasswordField textField = (IsmPasswordField)tx;
            // Only an enabled IsmPasswordField with its error tooltip on gets the error colour;
            // any other text component, or a disabled one, falls through to the normal painting.
            if(textField.isShowErrorToolTip() && textField.isEnabled())
            {
                graphics.setColor(UIManager.getColor("TextComponent.errBackground"));
                graphics.fillRect(0, 0, tx.getWidth(), tx.getHeight());
                // Returning here skips the highlight line and the gradient, so the error state is
                // one flat colour.
                return;
            }
        }
        graphics.setColor(tx.getBackground());
        graphics.fillRect(0, 0, tx.getWidth(), tx.getHeight());
        
        graphics.setColor(UIManager.getColor("TextField.backgroundTopHighlighter"));
        graphics.drawLine(1, 1, tx.getWidth() - 2, 1);
        int gradientHeight = UIManager.getInt("TextField.backgroundGradientHeight");
        String gradientKey = "TextField.backgroundNormalGradient";
        // A read-only field gets the disabled gradient just as a disabled field does.
        if(!tx.isEnabled() || !tx.isEditable())
        {
            gradientKey = "TextField.backgroundDisabledGradient";
        }
        IsmPlafUtils.drawGradient(tx, graphics, gradientKey, new Rectangle(1, 2, tx.getWidth() - 2, gradientHeight), true);
    }
    
    private class Handler extends MouseAdapter implements FocusListener
    {
        
        @Override
        public void mouseExited(MouseEvent e)
        {
            refresh();
        }
        
        @Override
        public void mouseEntered(MouseEvent e)
        {
            refresh();
        }
        
        public void focusGained(FocusEvent e)
        {
            refresh();
        }
        
        public void focusLost(FocusEvent e)
        {
            refresh();
        }
        
        protected void refresh()
        {
            // With no parent there is nothing to repaint, so the call is skipped.
            if(UnifyPasswordTextFieldUI.this.getComponent().getParent() != null)
            {
                UnifyPasswordTextFieldUI.this.getComponent().getParent().repaint();
            }
        }
    }
}
