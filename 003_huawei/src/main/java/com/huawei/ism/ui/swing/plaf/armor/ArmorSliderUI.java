/*
 * Provides a Metal-based slider UI that paints a flat-bordered track and, for filled sliders,
 * shades the part between one track end and the thumb centre. installUI sets the fill flag before
 * the superclass install reads it into filledSlider. paintTrack shifts the graphics origin to the
 * track corner, paints the unfilled body and border, then calls fillSlider in those same
 * track-local coordinates before shifting back. Colours come from UIManager keys at each paint.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

public class ArmorSliderUI extends MetalSliderUI {
    public static ComponentUI createUI(JComponent c) {
    	return new ArmorSliderUI();
    }
    
    public void installUI(JComponent c) {
        // MetalSliderUI reads this client property while installing, so it must be set before
        // super.installUI for filledSlider to become true.
        c.putClientProperty("JSlider.isFilled", Boolean.TRUE);
    	
    	super.installUI(c);
    }

    protected void installDefaults(JSlider s) {
        super.installDefaults(s);
        // installProperty leaves opaque alone if the application set it explicitly; otherwise the
        // slider stops painting its background.
        LookAndFeel.installProperty(s, "opaque", Boolean.FALSE);
    }
    /**
     * 
     * @see javax.swing.plaf.ComponentUI#uninstallUI(JComponent)
     */
    public void uninstallUI(JComponent c) {
        // Restores the opaque value and fill flag set at install time.
        LookAndFeel.installProperty(slider, "opaque", Boolean.TRUE);
        c.putClientProperty("JSlider.isFilled", Boolean.FALSE);
        super.uninstallUI(c);
    }
    
    protected int getTrackWidth(){ 
    	final double kIdealTrackWidth = 8.00;
        final double kIdealThumbHeight = 15.00;
        // Track thickness is 8/15 of the thumb's cross size: a 15-pixel thumb gives 8, an 11-pixel
        // thumb gives (int)5.87 = 5.
        final double kWidthScalar = kIdealTrackWidth / kIdealThumbHeight ;
        if(slider.getOrientation() == JSlider.HORIZONTAL)
        {
            return (int)(kWidthScalar * thumbRect.height);
        } 
        else 
        {
            return (int)(kWidthScalar * thumbRect.width);
        }
    }

    /**
     * Paints the track with a flat border, filled up to the thumb when the slider is filled.
     */
    public void paintTrack(Graphics g) {
    	final boolean leftToRight = IsmPlafUtils.isLeftToRight(slider);
    	
    	// Everything below, including fillSlider, uses coordinates relative to the track corner.
    	g.translate((int)trackRect.getX(), (int)trackRect.getY());
    	
    	int w = 0, h = 0, x = 0, y = 0;
    	
    	
    	if (slider.getOrientation() == JSlider.HORIZONTAL) {
    		// Horizontal track sits above the thumb overhang: h is its bottom edge and y its top,
    		// track width higher.
    		h = trackRect.height - getThumbOverhang();
    		y = h - getTrackWidth();
    		w = trackRect.width - 1;
    	} else {
    		if (leftToRight) {
    			// A left-to-right vertical track hugs the right side, leaving the overhang;
    			// right-to-left mirrors it to the left.
    			x = trackRect.width - getThumbOverhang() - getTrackWidth();
    			w = trackRect.width - getThumbOverhang() + 1;
    		} else {
    			x = getThumbOverhang();
    			w = getThumbOverhang() + getTrackWidth() - 1;
    		}
    		
    		h = trackRect.height - 1;
    	}
    	
    	Color color = UIManager.getColor("Slider.trackInnerUnFillColor");
		g.setColor(color);
		g.fillRect(x, y, w - x - 1, h - y);
    
    	if (slider.isEnabled()) {
    		color = UIManager.getColor("Slider.trackBorderColor");;
    	} else {
    		color = UIManager.getColor("Slider.trackDisableBorderColor");;
    	}
    	
    	
    	IsmPlafUtils.drawBorderStyle(g, color, color,
    						new Rectangle(x, y, w - x - 1, h - y), true);
    	
    	if (filledSlider) {
    		fillSlider(g, x, y, w, h);
    	}
    	
    	// Undoes the translation so later painting on this Graphics is not offset.
    	g.translate(-(int)trackRect.getX(), -(int)trackRect.getY());
    }
    

   
    private void fillSlider(Graphics g, int x, int y, int w, int h) {
    	int position = 0;
		int startY = 0, endY = 0, startX = 0, endX = 0;
		
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// Thumb centre in track-local x: thumb x 50, width 10, track x 10 gives 45.
			position = (int)thumbRect.getX() + thumbRect.width / 2;
			position -= (int)trackRect.getX();
			
			startY = y + 1;
			endY = h - 3;
			
			// Normally fills from the left edge to the thumb; inverted fills from the thumb to the
			// right edge.
			if (!drawInverted()) {
				startX = x + 1;
				endX = position;
			} else {
				startX = position;
				endX = w - 1;
			}
			
		} else {
			position = ((int)thumbRect.getY()) + thumbRect.height / 2;
			position -= (int)trackRect.getY();
			
			startX = (x + 1);
			endX = (w - 4);
			
			// Vertical sliders fill from the thumb down to the bottom unless inverted, since y
			// grows downward.
			if (!drawInverted()) {
				startY = position;
				endY = h - 3;
			} else {
				startY = slider.isEnabled()? (y + 1): y;
				endY = position;
			}
		}
		
		Color fillColor = null;
		fillColor = UIManager.getColor("JSlider.trackInnerFillColor");
		g.setColor(fillColor);
		// The fill is inset one pixel inside the fill border drawn below, which itself sits one
		// pixel inside the track border.
		g.fillRect(startX + 2, startY + 2, endX - startX - 2, 
							endY - startY - 2);
		
		IsmPlafUtils.drawBorderStyle(g, fillColor, fillColor,
							new Rectangle(startX + 1, startY + 1,endX - startX, 
									endY - startY),
									true);
	}

    

}
