package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Display the class of the button UI.
 */
public class ArmorToggleButtonUI extends BasicToggleButtonUI
{
	/**
	 * One stateless instance is shared by every toggle button, so no per-button state may be kept
	 * in fields.
	 */
	private static final ArmorToggleButtonUI INSTANCE = new ArmorToggleButtonUI();
	
	/**
	 * Armor Theme UI.
	 * 
	 * @param b JComponent
	 * @return Component UI
	 */
	public static ComponentUI createUI(JComponent b)
	{
		return INSTANCE;
	}

	/**
	 * Install the default.
	 * 
	 * @param abstractButton AbstractButton
	 */
	public void installDefaults(AbstractButton abstractButton)
	{
		super.installDefaults(abstractButton);
		// installProperty only changes opaque when the client has not set it, so an explicit
		// setOpaque call still wins.
		LookAndFeel.installProperty(abstractButton, "opaque", Boolean.FALSE);
	}
	/**
	 * Update the button UI.
	 * 
	 * @param graphics Graphics
	 * @param jComponent JComponent
	 */
	@Override
	public void update(Graphics graphics, JComponent jComponent)
	{
		if (!(jComponent instanceof AbstractButton))
		{
			super.update(graphics, jComponent);
			return;
		}
		
		AbstractButton button = (AbstractButton) jComponent;
		
		// Custom painting applies only to enabled buttons with a theme (UIResource) background and
		// a filled content area; anything else falls through to the basic update.
		if ((jComponent.getBackground() instanceof UIResource)
				&& button.isContentAreaFilled()
				&& jComponent.isEnabled())
		{
			
			ButtonModel model = button.getModel();
			// Rollover is drawn only while not pressed, so a pressed button under the mouse takes
			// the basic path, which paints the pressed state.
			if (!model.isPressed() && model.isRollover() )
			{
				paintButtonRollover(graphics, button);
				// paint is called directly instead of super.update, so the basic background fill
				// does not cover the content area just drawn.
				paint(graphics, jComponent);
				return;
			}
			else if (!model.isArmed() && !model.isPressed())
			{
				paintButtonNormal(graphics, button);
				paint(graphics, jComponent);
				return;
			}
		}
		
		if (!jComponent.isEnabled()) {
			paintDiabledButton(graphics, jComponent);	
		}
		
		super.update(graphics, jComponent);
	}
	
	protected void paintDiabledButton(Graphics g, JComponent c) {
	}

	/**
	 *  Paint the focus at different position according to the button location.
	 * @param graphics Graphics
	 * @param button AbstractButton
	 * @param viewRect Rectangle
	 * @param textRect Rectangle
	 * @param iconRect Rectangle
	 */
    protected void paintFocus(Graphics graphics, AbstractButton button, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
    	// Buttons with no text or empty text never get a focus mark.
    	if (null == button.getText() || "".equals(button.getText()))
			return;

    	// Only toolbar buttons get the dashed focus mark; other buttons draw none.
    	if (button.getParent() instanceof JToolBar)
    	{
    		Rectangle buttonRect = button.getBounds();
        	Rectangle focusRect = new Rectangle();
        	// The mark is inset 2 pixels on every side, e.g. a 40x24 button gets a 36x20 rectangle
        	// at (2,2).
        	focusRect.width = buttonRect.width - 4;
        	focusRect.height = buttonRect.height - 4;
        	focusRect.setLocation(2, 2);
        	
        	graphics.setColor(UIManager.getColor("IsmTheme.selectionBGGradientBG"));
        	BasicGraphicsUtils.drawDashedRect(graphics, (int)focusRect.getX(), (int)focusRect.getY(), focusRect.width, focusRect.height);
    	}
	}

	/**
	 * Uninstall default.
	 * 
	 * @param abstractButton AbstractButton
	 */
	protected void uninstallDefaults(AbstractButton abstractButton)
	{
		super.uninstallDefaults(abstractButton);
		LookAndFeel.installProperty(abstractButton, "opaque", Boolean.TRUE);
	}

	/**
	 * Draw the armor theme button pressed.
	 * 
	 * @param graphics Graphics
	 * @param abstractButton AbstractButton
	 */
	protected void paintButtonPressed(Graphics graphics, AbstractButton abstractButton)
	{
		drawButtonContentArea(graphics, abstractButton, "IsmButton.pressHighlight", "IsmButton.gradientPress");
	}

	/**
	 * Draw the armor theme button over.
	 * 
	 * @param graphics Graphics
	 * @param button AbstractButton
	 */
	protected void paintButtonRollover(Graphics graphics, AbstractButton button)
	{
		drawButtonContentArea(graphics, button, "IsmButton.rolloverHighlight", "IsmButton.gradientRollover");
	}

	/**
	 * Draw the armor theme button Normal.
	 * 
	 * @param graphics Graphics
	 * @param button AbstractButton
	 */
	protected void paintButtonNormal(Graphics graphics, AbstractButton button)
	{
		// Toolbar toggle buttons get no normal fill and show the parent through, since the button
		// is non-opaque.
		if (!(button.getParent() instanceof JToolBar))
		{
			if (!button.hasFocus()) 
			{
				drawButtonNormalContentArea(graphics, button, "IsmButton.normalHighlight", "IsmButton.normalFillBackground");
			}
			else
			{
				drawButtonContentArea(graphics, button, "IsmButton.normalHighlight", "IsmButton.gradientRollover");
			}
		}
	}

	/**
	 * Draw the content area of the Normal button.
	 * 
	 * @param graphics Graphics
	 * @param button AbstractButton
	 * @param hightlightKey String
	 * @param normalKey String
	 */
	protected void drawButtonNormalContentArea(Graphics graphics, AbstractButton button, String hightlightKey, String normalKey)
	{
		if (null != hightlightKey)
		{
			graphics.setColor(UIManager.getColor(hightlightKey));
			// A 2-pixel highlight strip at y=1..2; the fill below starts at y=3 and is 4 pixels
			// shorter than the button.
			graphics.fillRect(0 , 1, button.getWidth() - 1, 2);
			
			graphics.setColor(UIManager.getColor(normalKey));
			graphics.fillRect(0 , 3, button.getWidth() - 1, button.getHeight() - 4);
		}
		else
		{
			graphics.setColor(UIManager.getColor(normalKey));
			// Without a highlight key the fill covers everything from y=1 down.
			graphics.fillRect(0 , 1, button.getWidth() - 1, button.getHeight() - 1);
		}
	}

	/**
	 * Draw the content area of the button.
	 * 
	 * @param graphics Graphics
	 * @param button AbstractButton
	 * @param highlightKey String
	 * @param grientKey String
	 */
	protected void drawButtonContentArea(Graphics graphics, AbstractButton button, String highlightKey, String grientKey)
	{
		graphics.setColor(UIManager.getColor(highlightKey));
		graphics.fillRect(0 , 1, button.getWidth() - 1, 2);
		
		// Unlike the normal fill, the gradient spans the full width, while the highlight strip
		// stops one pixel short.
		IsmPlafUtils.drawGradient(button, graphics, grientKey, new Rectangle(0, 3, button.getWidth(), button.getHeight() - 4), true);
	}

}
