/*
 * Paints text area backgrounds and repaints the surrounding container on mouse, focus and key
 * events. paintBackground picks one of three looks: the base painting for read-only areas, a flat
 * error color for an enabled IsmTextArea that shows its error tooltip, or the background color
 * with a top highlight line and a gradient band. A single listener object, registered for mouse,
 * focus and key events, repaints the enclosing JScrollPane, or the direct parent when there is
 * none. installListeners and uninstallListeners work on the same listener field, so they must run
 * in pairs.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.IsmTextArea;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

public class UnifyTextAreaUI extends BasicTextAreaUI
{
    /**
     * Created in installListeners and removed in uninstallListeners; one object serves all three
     * listener types.
     */
    private MixLisstenerImp mixedListener;
    
    public static ComponentUI createUI(JComponent unused)
    {
        return new UnifyTextAreaUI();
    }
    
    @Override
    protected void paintBackground(Graphics graphics)
    {
        JTextComponent textComponent = getComponent();
        
        // Read-only areas keep the base look and skip the error and gradient painting.
        if (!textComponent.isEditable())
        {
            super.paintBackground(graphics);
            return;
        }
        if (textComponent instanceof IsmTextArea)
        {
            IsmTextArea textField = (IsmTextArea) textComponent;
            // The error fill applies only while enabled; a disabled area with an error shows the
            // normal background.
            if (textField.isShowErrorToolTip() && textField.isEnabled())
            {
                graphics.setColor(UIManager.getColor("TextComponent.errBackground"));
                graphics.fillRect(0, 0, textComponent.getWidth(), textComponent.getHeight());
                return;
            }
        }
        
        graphics.setColor(textComponent.getBackground());
        graphics.fillRect(0, 0, textComponent.getWidth(), textComponent.getHeight());
        // A one-pixel highlight line at y 1, leaving one pixel free at each end.
        graphics.setColor(UIManager.getColor("TextField.backgroundTopHighlighter"));
        graphics.drawLine(1, 1, textComponent.getWidth() - 2, 1);
        // The band height comes from UIManager; the band starts at y 1 and spans width minus 2, so
        // a 120-pixel area gets a band 118 wide.
        int gradientHeight = UIManager.getInt("TextField.backgroundGradientHeight");
        
        String gradientKey = "TextField.backgroundNormalGradient";
        if (!textComponent.isEnabled() || !textComponent.isEditable())
        {
            // Disabled areas use the disabled gradient.
            gradientKey = "TextField.backgroundDisabledGradient";
        }
        
        IsmPlafUtils.drawGradient(textComponent,
            graphics,
            gradientKey,
            new Rectangle(1, 1, textComponent.getWidth() - 2, gradientHeight),
            true);
        
    }
    
    @Override
    protected void installListeners()
    {
        super.installListeners();
        mixedListener = new MixLisstenerImp();
        getComponent().addMouseListener(mixedListener);
        getComponent().addFocusListener(mixedListener);
        getComponent().addKeyListener(mixedListener);
    }
    
    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        
        getComponent().removeMouseListener(mixedListener);
        getComponent().removeFocusListener(mixedListener);
        getComponent().removeKeyListener(mixedListener);
    }
    
    private class MixLisstenerImp extends MouseAdapter implements FocusListener, KeyListener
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
        
        @Override
        public void mouseClicked(MouseEvent e)
        {
            refresh();
        }
        
        @Override
        public void focusGained(FocusEvent e)
        {
            refresh();
        }
        
        @Override
        public void focusLost(FocusEvent e)
        {
            refresh();
        }
        
        protected void refresh()
        {
            // Repainting the nearest JScrollPane ancestor redraws its viewport and border as well;
            // without one the direct parent is repainted, and an area with no parent repaints
            // nothing.
            Container parent = SwingUtilities.getAncestorOfClass(JScrollPane.class, getComponent());
            
            if (null != parent)
            {
                parent.repaint();
            }
            else
            {
                if (getComponent().getParent() != null)
                {
                    getComponent().getParent().repaint();
                }
            }
        }
        
        @Override
        public void keyPressed(KeyEvent e)
        {
            refresh();
        }
        
        @Override
        public void keyReleased(KeyEvent e)
        {
            refresh();
        }
        
        @Override
        public void keyTyped(KeyEvent e)
        {
            refresh();
        }
        
    }
}
