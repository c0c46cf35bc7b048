/*
 * Base class for the home module panes. It sets a white background, and paintComponent adds a
 * one-pixel highlight line on row 0 and a 16-pixel gradient band below it, then restores the
 * graphics colour.
 */
package com.huawei.ism.ui2.mainframe.devices;

import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.plaf.ColorUIResource;

public abstract class ModulePropertyPane extends PropertyPane {

	private static final Color TOP_GRADIENT = new Color(0xc1c2c3);
	private static final Color HIGH_LIGHT = new Color(0xe5e6e7);

	public ModulePropertyPane() {
		setBackground(Color.WHITE);
	}

	// 没有设备ID重载该方法
	public final String getDeviceID() {
		// The method is final and returns null, so no subclass can supply a device ID.
		return null;
	}

	// 不需要该接口
	@Override
	protected void updateCustomProperty() {
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Color color = graphics.getColor();
		graphics.setColor(HIGH_LIGHT);
		graphics.drawLine(0, 0, getWidth(), 0);
		List<?> gradient = Arrays.asList(0f, 0f, new ColorUIResource(
				TOP_GRADIENT), null, Color.WHITE);
		IsmPlafUtils.drawGradient(this, graphics, gradient, new Rectangle(0, 1,
				getWidth(), 16), true);
		// Restores the caller's colour so that later painting is not affected.
		graphics.setColor(color);
	}
}
