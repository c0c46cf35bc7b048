/*
 * Hands out colors from a fixed pool of sixteen preset colors and marks each one as taken until it
 * is released. The only state is the map from color to an in-use flag: getColor sets a free entry
 * to true, releaseColor sets one back to false, and releaseAllColor resets every entry.
 */
package com.huawei.ism.ui.module.perfhis.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 颜色设置容器，其中有预置好16中颜色，使用中可以动态获取颜色以及释放颜色<br/> 
 * 
 */
public class ColorContainer {
	/**
	 * Keys are fixed by the constructor and only the flags are rewritten. A HashMap keeps no
	 * insertion order, so the color getColor picks next does not follow the order of the puts
	 * below.
	 */
	private Map<Color, Boolean> colors = new HashMap<Color, Boolean>(0);
	
	public ColorContainer() {
		// 初始化颜色
		colors.put(new Color(0x4F68A2), Boolean.valueOf(false));
		colors.put(new Color(0x3C98C3), Boolean.valueOf(false));
		colors.put(new Color(0x76BD62), Boolean.valueOf(false));
		colors.put(new Color(0xCF8C17), Boolean.valueOf(false));
		colors.put(new Color(128, 0, 0), Boolean.valueOf(false));
		colors.put(new Color(128, 128, 0), Boolean.valueOf(false));
		colors.put(new Color(255, 128, 0), Boolean.valueOf(false));
		colors.put(new Color(0, 0, 255), Boolean.valueOf(false));
		colors.put(new Color(0, 64, 0), Boolean.valueOf(false));
		colors.put(new Color(128, 255, 0), Boolean.valueOf(false));
		colors.put(new Color(0, 0, 128), Boolean.valueOf(false));
		colors.put(Color.CYAN, Boolean.valueOf(false));
		colors.put(new Color(128, 0, 255), Boolean.valueOf(false));
		colors.put(Color.MAGENTA, Boolean.valueOf(false));
		colors.put(new Color(255, 0, 128), Boolean.valueOf(false));
		colors.put(new Color(128, 128, 192), Boolean.valueOf(false));
	}
	
	public Color getColor()
	{
		// 如果没有占用就获取，并占用，否则一直竟行索取，如果都已经被占用，则无法获取
		Iterator<Color> iter = colors.keySet().iterator();
		Color color = null;
		boolean isUsed = false; // 判断是否占用
		
		while (iter.hasNext())
		{
			color = iter.next();
			isUsed = colors.get(color).booleanValue();
			if (!isUsed)
			{
				// Replacing the value of an existing key is not a structural change, and the
				// method returns right away, so iteration is not disturbed.
				colors.put(color, Boolean.valueOf(true));
				return color;
			}
		}
		
		// Reached once all sixteen flags are true, so the caller gets null and must handle it.
		return null;
	}
	
	public void releaseColor(Color color)
	{
		// The color must be one of the preset keys. For any other color, get returns null and
		// unboxing it throws NullPointerException.
		if (colors.get(color).booleanValue())
		{
			colors.put(color, Boolean.valueOf(false));
		}
	}
	
	public void releaseAllColor()
	{
		Iterator<Color> iter = colors.keySet().iterator();
		while (iter.hasNext())
		{
			Color color = iter.next();
			colors.put(color, Boolean.valueOf(false));
		}
	}
	
}
