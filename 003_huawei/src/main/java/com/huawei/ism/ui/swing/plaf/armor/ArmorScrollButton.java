/*
 * Draws one arrow button of an Armor scroll bar: a flat two-tone border, a gradient while pressed
 * or rolled over, and an arrow icon centred for its direction. Border colors are read from
 * UIManager into static fields on every construction, so all buttons share the latest values.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmIconFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalScrollButton;

public class ArmorScrollButton extends MetalScrollButton {
	public ArmorScrollButton(int direction, int width, boolean freeStanding) {
		super(direction, width, freeStanding);
		// Overwrites the shared static colors each time any button is built.
		initColor();
	}
	
	private static void initColor() {
		shadowColor = UIManager.getColor("IsmScrollBarArrowButton.shadow");
		highlightColor = UIManager.getColor("IsmScrollBarArrowButton.highlight");
	}
	
	public void paint(Graphics g) {
	       final boolean isHorizontal = 
		   		(direction == EAST || direction == WEST);
	       
	       // Button size
	       int w = getWidth();
	       int h = getHeight();
	       
	       // Draw the flat border
	       g.setColor(highlightColor);
	       g.drawLine(0, 0, w - 1, 0);
	       g.drawLine(0, 1, 0, h - 1);
	
	       g.setColor(shadowColor);
	   
	       // Same edge rule as the Armor thumb: shadow on the right when horizontal, on the bottom
	       // when vertical.
	       if (isHorizontal) {
	    	   g.drawLine(w - 1, 1, w - 1, h - 1);
	       } else {
	    	   g.drawLine(0, h - 1, w - 1, h - 1);
	       }
	       
	       // Pressed wins over rollover. When neither holds, the interior inside the border is
	       // left unpainted.
	       if (model.isPressed() == false && model.isRollover()) {
	    	   // The last argument is the negation of isHorizontal, while the thumb passes its
	    	   // isHorizontal unchanged.
	    	   IsmPlafUtils.drawGradient(this,
	    			   g, "IsmScrollBar.rolloverGradient",
	    	   				new Rectangle(1, 1, w - 2, h - 2), 
	    			   			isHorizontal == false);
	       } else if (model.isPressed()){
	    	   IsmPlafUtils.drawGradient(this,
	    			   g, "IsmScrollBar.selectedGradient",
	    	   				new Rectangle(1, 1, w - 2, h - 2), 
	    			   			isHorizontal == false);
	       } 
	       
	      
	       Icon ic = null;
	       switch (getDirection()) {
	       	case NORTH:
	       		ic = IsmIconFactory.getScrollBarUpArrowIcon(); 
	       		break;
	       	case EAST:
	       		ic = IsmIconFactory.getScrollBarRightArrowIcon(); 
	       		break;
	       	case WEST:
	       		ic = IsmIconFactory.getScrollBarLeftArrowIcon(); 
	       		break;
	       	case SOUTH:
	       	// Any direction other than the three above falls through to the down arrow.
	       	default: 
	       		ic = IsmIconFactory.getScrollBarDownArrowIcon(); 
	       }
	       
	       // Centres the icon with one pixel taken off before halving; e.g. a 15-pixel button and
	       // a 7-pixel icon give (15-7-1)>>1 = 3.
	       ic.paintIcon(this, g, 
	    		   		((w - ic.getIconWidth() - 1) >> 1), 
	    		   				((h - ic.getIconHeight() - 1) >> 1));
	}
	
    private static final long serialVersionUID = -6336068584563893337L;
    private static Color shadowColor;
	private static Color highlightColor;
}
