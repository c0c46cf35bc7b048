package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.util.CommonUtil;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

/**
 * Toolbar UI (Armor Theme)
 * Draw the Toolbar border of the button and background image.
 */
public class ArmorToolBarUI extends MetalToolBarUI
{
	/**
	 * CreateUI(Armor Theme).
	 * 
	 * @param x JComponent
	 * @return Component UI
	 */
	public static ComponentUI createUI(JComponent x)
	{
		// A new instance per toolbar, unlike the shared button UIs.
		return new ArmorToolBarUI();
	}

	/**
	 * To paint the background of the toolbar.
	 * 
	 * @param graphics Graphics
	 * @param jComponent JComponent
	 */
	public void update(Graphics graphics, JComponent jComponent)
	{
		boolean isOpaque = jComponent.isOpaque();
		Icon backGroundIcon = UIManager.getIcon("IsmToolBar.BackGroundImageIcon");
		// The image is used only for opaque horizontal toolbars when the theme supplies an
		// ImageIcon; vertical or non-opaque toolbars use the metal painting.
		if (isOpaque && backGroundIcon instanceof ImageIcon
				&& CommonUtil.convertObject(jComponent, JToolBar.class).getOrientation() == SwingConstants.HORIZONTAL)
		{
			ImageIcon imgIcon = CommonUtil.convertObject(backGroundIcon, ImageIcon.class);
			// The image is stretched to the whole toolbar size instead of being tiled.
			graphics.drawImage(imgIcon.getImage(), 0, 0, jComponent.getWidth(), jComponent.getHeight(), null);
			
			// paint is called instead of super.update, so the metal background does not overwrite
			// the image.
			paint(graphics, jComponent);
		}
		else
		{
			super.update(graphics, jComponent);
			
		}
	}

	/**
	 * Create button Rollover border (Armor Theme).
	 * @return border
	 */
	protected Border createRolloverBorder()
	{
		return ArmorBorders.getArmorButtonBorder(true);
	}
	
	/**
	 * Create button Normal border which is the same as button Rollover (Armor Theme).
	 * @return border
	 */
	protected Border createNonRolloverBorder() {
		 // Rollover and non-rollover borders are the same, so turning rollover on or off does not
		 // change how buttons look.
		 return ArmorBorders.getArmorButtonBorder(true);
	}
}
