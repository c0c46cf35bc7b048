/*
 * Paints scroll bars in the Armor style on top of the Metal scroll bar UI. Swing calls createUI to
 * get a new instance per scroll bar, and installDefaults sets fixed scroll steps. The two button
 * factories swap in ArmorScrollButton arrows. paintThumb and paintTrack replace Metal's drawing
 * with flat borders, UIManager colors and IsmPlafUtils gradients, chosen by enabled, dragging and
 * rollover state.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class ArmorScrollBarUI extends MetalScrollBarUI {
	 
	 public static ComponentUI createUI(JComponent c) {
	        return new ArmorScrollBarUI();
	    }
	 
	 
	 protected void installDefaults() {
	        super.installDefaults();
	        // Set after super.installDefaults so these fixed values are the ones left: a page step
	        // of 58 pixels, twice the 29-pixel line step.
	        scrollbar.setBlockIncrement(58);
	        scrollbar.setUnitIncrement(29);
	   }
	 
	 
		protected JButton createDecreaseButton(int orientation) {
	        // Stores the button in the inherited field as well as returning it, so code reading
	        // decreaseButton sees this ArmorScrollButton.
	        decreaseButton = new ArmorScrollButton(orientation, scrollBarWidth,
	                        isFreeStanding);
	            return decreaseButton;
	    }

	    protected JButton createIncreaseButton(int orientation) {
	    	
	    	increaseButton =  new ArmorScrollButton(orientation, scrollBarWidth,
                    isFreeStanding);
	        return increaseButton;
	    }
	    
    @Override
	protected void paintThumb(Graphics graphics, JComponent jComponent,
			Rectangle thumbBounds) {
	
	    	final boolean isHorizontal = (scrollbar.getOrientation() == JScrollBar.HORIZONTAL);
	    	
	    	// Moves the origin to the thumb's corner so all drawing below uses 0-based
	    	// coordinates; the matching translate at the end must stay, or later painting on this
	    	// Graphics is shifted.
	    	graphics.translate((int)thumbBounds.getX(), (int)thumbBounds.getY());
	    	  // draw the light border
	    	graphics.setColor(UIManager.getColor("ScrollBar.thumbHighlight"));
	    	graphics.drawLine(0, 0, thumbBounds.width - 1, 0);
	    	graphics.drawLine(0, 1, 0, thumbBounds.height - 2);

	    	// draw the dark border
	    	graphics.setColor(thumbLightShadowColor);
	   
	    	if (!jComponent.isEnabled()) {
	    		// Overrides the shadow color chosen just above, so a disabled thumb gets its own
	    		// border color.
	    		graphics.setColor(UIManager.getColor("IsmScrollBar.thumbBorderDisableColor"));
	    	}
	    	
			// The dark edge goes on the right for a horizontal thumb and on the bottom for a
			// vertical one; e.g. a 10x40 vertical thumb gets a line from (0,39) to (10,39), with
			// the highlight on the top row and left column.
			if (isHorizontal) {
				graphics.drawLine(thumbBounds.width - 1, 0, thumbBounds.width - 1, thumbBounds.height - 1);
			} else {
				graphics.drawLine(0, thumbBounds.height - 1, thumbBounds.width, thumbBounds.height - 1);
			}
			
	    	// Fill in thumb body with the appropriate gradient color/pattern
	    	if (!jComponent.isEnabled()) {
	    		graphics.setColor(UIManager.getColor("ScrollBar.thumb"));
	    		graphics.fillRect(1, 1, thumbBounds.width - 2, thumbBounds.height - 2);
	    	} else if (isDragging) {
	    		// Dragging is tested before rollover, so a thumb dragged while under the pointer
	    		// shows the selected gradient. The body always covers the 1-pixel inset, e.g.
	    		// (1,1) sized 8x38 for a 10x40 thumb.
	    		IsmPlafUtils.drawGradient(jComponent,
	    					graphics, "IsmScrollBar.selectedGradient",
	    						new Rectangle(1, 1, thumbBounds.width - 2,
	    											thumbBounds.height - 2), isHorizontal);
	    		} else if (isThumbRollover()) {
	    			IsmPlafUtils.drawGradient(jComponent,
	    					graphics, "IsmScrollBar.rolloverGradient",
	    						new Rectangle(1, 1, thumbBounds.width - 2,
	        										thumbBounds.height - 2), isHorizontal);
	    		} else {
	    			graphics.setColor(UIManager.getColor("ScrollBar.thumb"));
	    			graphics.fillRect(1, 1, thumbBounds.width - 2, thumbBounds.height - 2);
	    		}


	    	graphics.translate(-(int)thumbBounds.getX(), -(int)thumbBounds.getY());
	    }

    

    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        // A fixed RGB gray, not a UIManager key, fills the whole track rectangle.
        g.setColor(new Color(0xd2d2d3));
        g.fillRect((int)trackBounds.getX(), (int)trackBounds.getY(), trackBounds.width, trackBounds.height);
    }

	
}
