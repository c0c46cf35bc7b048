package com.huawei.ism.ui.swing.plaf.armor;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Toolbar button UI(Armor Theme).
 */
public class ArmorToolBarButtonUI extends ArmorButtonUI
{
	/**
	 * One stateless instance is shared by every toolbar button.
	 */
	private static final ArmorToolBarButtonUI ARMOR_TOOLBAR_BUTTONUI_INSTANCE = new ArmorToolBarButtonUI();
	
	/**
	 * CreateUI(Armor Theme).
	 * 
	 * @param x JComponent
	 * @return Component UI
	 */
    public static ComponentUI createUI(JComponent x)
    {
        return ARMOR_TOOLBAR_BUTTONUI_INSTANCE;
    }
	
    /**
	 * Paint focus(Armor Theme).
	 * 
	 * @param g Graphics
	 * @param b AbstractButton
	 * @param viewRect Rectangle
	 * @param textRect Rectangle
	 * @param iconRect Rectangle
	 */
  	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
         
    }
    
  	 /**
  	 * Paint button Pressed(Armor Theme).
  	 * 
  	 * @param graphics Graphics
  	 * @param button AbstractButton
  	 */
   protected void paintButtonPressed(Graphics graphics, AbstractButton button)
    {
    	// Pressed and rollover share the same flat fill with no highlight strip, so the two states
    	// look identical.
    	drawButtonNormalContentArea(graphics, button, null, "IsmToolBarButton.normalFillBackground");
    }

   /**
 	 * Paint button Rollover(Armor Theme).
 	 * 
 	 * @param graphics Graphics
 	 * @param button AbstractButton
 	 */
    protected void paintButtonRollover(Graphics graphics, AbstractButton button)
    {
    	drawButtonNormalContentArea(graphics, button, null, "IsmToolBarButton.normalFillBackground");
    }

    /**
	 * Paint button Normal(Armor Theme).
	 * 
	 * @param g Graphics
	 * @param b AbstractButton
	 */
     protected void paintButtonNormal(Graphics g, AbstractButton b)
    {
      
    }
}
