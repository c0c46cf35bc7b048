/*
 * Swing tooltip UI delegate, one shared instance for every tooltip, that paints the tip text
 * itself and keeps each tooltip in step with its properties. paint fills the background when the
 * tip is opaque, then draws the HTML View stored under BasicHTML.propertyKey if there is one, or
 * else the plain text. A single static PropertyChangeHandler, added to each tooltip on install,
 * puts an html prefix on plain tip text so BasicHTML builds a View for it. On a component change
 * it switches the tooltip between the inactive and normal UIManager border and colours.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalToolTipUI;
import javax.swing.text.View;

public class IsmToolTipUI extends MetalToolTipUI
{

    /**
     * createUI hands out this one object for every tooltip, so any per-tooltip state kept in its
     * fields is shared by all of them.
     */
    private static IsmToolTipUI instance = new IsmToolTipUI();

    // It needs to be sharable among all plaf's
    private static volatile PropertyChangeListener sharedPropertyChangedListener;

    /**
     * 
     * createUI
     * 
     * IsmToolTipUI
     */
    public static ComponentUI createUI(JComponent c)
    {

        return instance;
    }

    /**
     * Set on each install and cleared on each uninstall; because createPropertyChangeListener
     * returns the one shared handler, removing it from a tooltip still removes the listener that
     * was added.
     */
    private PropertyChangeListener propertyChangeListener;

    /**
     * installListeners set the property change listener
     */
    protected void installListeners(JComponent c)
    {

        propertyChangeListener = createPropertyChangeListener();
        c.addPropertyChangeListener(propertyChangeListener);
    }

    /**
     * uninstallListeners remove the listener
     */
    protected void uninstallListeners(JComponent c)
    {

        c.removePropertyChangeListener(propertyChangeListener);
        propertyChangeListener = null;
    }

    /**
     * TooltipUI paint method
     * 
     * @see javax.swing.plaf.basic.BasicToolTipUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent c)
    {
        // Plain text is drawn, and its baseline measured, with this font no matter what font the
        // tooltip itself has.
        Font font = IsmFontFactory.getDialogPlain();
        FontMetrics metrics = IsmPlafUtils.getFontMetrics(c, g, font);
        Dimension size = c.getSize();

        if (c.isOpaque())
        {
            paintBackground(g, c);
        }

        g.setColor(c.getForeground());
        g.setFont(font);

        String tipString = null;
        if (c instanceof JToolTip)
        {
            tipString = ((JToolTip) c).getTipText();

        }

        // A component that is not a JToolTip, or one with no tip text, paints an empty string.
        if (null == tipString)
        {
            tipString = "";
        }
        Insets insets = c.getInsets();
        // The text area is the component bounds minus its insets; e.g. a 100x20 tip with insets of
        // 2 on every side gives x=2, y=2, 96 wide and 16 high.
        Rectangle paintTextR = new Rectangle(insets.left, insets.top, size.width - (insets.left + insets.right),
                size.height - (insets.top + insets.bottom));
        // Set by BasicHTML.updateRenderer in the property handler; when present it renders the
        // text and the plain-text branch is skipped.
        View view = (View) c.getClientProperty(BasicHTML.propertyKey);
        if (view != null)
        {
            view.paint(g, paintTextR);
        }
        else
        {
            // Plain text starts 3 pixels right of the left inset, with its baseline one font
            // ascent below the top inset.
            BasicGraphicsUtils.drawString(g, tipString, 0, (int) paintTextR.getX() + 3, (int) paintTextR.getY()
                    + metrics.getAscent());
        }

    }

    /**
     * paintBackground
     */
    protected void paintBackground(Graphics g, JComponent c)
    {
        Dimension size = c.getSize();

        Color background = c.getBackground();
        g.setColor(background);

        g.fillRect(0, 0, size.width, size.height);

    }

    /**
     * createPropertyChangeListener
     */
    private PropertyChangeListener createPropertyChangeListener()
    {
        // Lazily creates the handler on first use and returns that same object to every later
        // caller.
        if (sharedPropertyChangedListener == null)
        {
            sharedPropertyChangedListener = new PropertyChangeHandler();
        }
        return sharedPropertyChangedListener;
    }

    /**
     * Updates the HTML renderer and the component-dependent look of a tooltip
     * when its properties change.
     */
    private static class PropertyChangeHandler implements PropertyChangeListener
    {
        /**
         * Text, font and foreground changes rebuild the HTML renderer, a component change restyles
         * the tip for its owner's enabled state, and other properties are ignored.
         */
        public void propertyChange(final PropertyChangeEvent e)
        {
            String propertyName = e.getPropertyName();

            if (propertyName.equals("tiptext") || "font".equals(propertyName) ||
                    "foreground".equals(propertyName))
            {
                JToolTip tip = (JToolTip) e.getSource();
                if (null == tip)
                {
                    return;
                }
                String tiptext = tip.getTipText();
                // Non-HTML text gets an html prefix so updateRenderer builds a View for it and
                // paint takes the View branch; e.g. Save becomes <html>Save.
                if (!BasicHTML.isHTMLString(tiptext))
                {
                    tiptext = "<html>" + tiptext;
                    BasicHTML.updateRenderer(tip, tiptext);
                }
                else
                {
                    BasicHTML.updateRenderer(tip, tiptext);
                }
            }
            else if ("component".equals(propertyName))
            {
                JToolTip tip = (JToolTip) e.getSource();
                // Only a tooltip still using this UI class is restyled, so a tooltip whose UI has
                // been replaced is left alone.
                if (tip.getUI() instanceof IsmToolTipUI)
                {
                    ((IsmToolTipUI) tip.getUI()).componentChanged(tip);
                }

            }
        }
    }

    /**
     * the method should be called in the method
     * 
     *  property change
     */
    private void componentChanged(JComponent tip)
    {
        // get the component
        JComponent componet = ((JToolTip) tip).getComponent();

        // A disabled owner gets the inactive border and colours, falling back to the normal keys
        // when the inactive ones are not defined; a missing or enabled owner gets the normal look.
        if (componet != null && !componet.isEnabled())
        {
            Border border = UIManager.getBorder("ToolTip.borderInactive");
            if (null != border)
            {
                tip.setBorder(border);
            }
            else
            {
                tip.setBorder(UIManager.getBorder("ToolTip.border"));
            }

            // check the inactive color
            if (UIManager.getColor("ToolTip.backgroundInactive") != null)
            {
                tip.setBackground(UIManager.getColor("ToolTip.backgroundInactive"));
                tip.setForeground(UIManager.getColor("ToolTip.foregroundInactive"));
            }
            else
            {
                tip.setBackground(UIManager.getColor("ToolTip.background"));
                tip.setForeground(UIManager.getColor("ToolTip.foreground"));
            }
        }
        else
        {
            // installBorder and installColors only replace values that are null or UIResource, so
            // a border or colour the application set on the tooltip itself is kept.
            LookAndFeel.installBorder(tip, "ToolTip.border");
            LookAndFeel.installColors(tip, "ToolTip.background", "ToolTip.foreground");
        }
    }

}
