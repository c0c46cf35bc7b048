/*
 * Builds DefaultDrawingSupplier instances that differ only in the series paint sequence; the fill,
 * outline, stroke and shape sequences always come from the library defaults. The constructor is
 * private, so every instance comes from one of three static factories: one converts a list of RGB
 * triples, one takes paints directly and falls back to the built-in sequence when given none, and
 * one uses the built-in sequence.
 */
package com.huawei.ism.ui.swing.chart;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;

import org.jfree.chart.plot.DefaultDrawingSupplier;

/**
 * ISM图形绘制类。
 */
public class IsmDrawSupplier extends DefaultDrawingSupplier
{
	/**
	 * Built-in series paints, used in this order by the no-argument factory and by the varargs
	 * factory when it receives no paints.
	 */
	static final Paint[]	ISM_DEFAULT_PAINT_SEQUENCE	= new Paint[] { new Color(0x6C87C7),
			new Color(0xF5A735),
			new Color(0x78CE5D),
			new Color(0xFB5E46),
			new Color(0x93B9FC),
			new Color(0x8C806C),
			new Color(0xFB93F8),
			new Color(0x1DE7E4),
			new Color(0xC0BCBC),
			new Color(0xCDCF4B),
			new Color(0xB44E4E),
			new Color(0x389282),
			new Color(0x1980FE),
			new Color(0xFC41FA),
			new Color(0x1919FF),
			new Color(0x39393A),
	};

	private static final long serialVersionUID = -3257058066832592002L;

	private IsmDrawSupplier(Paint[] paintSequence,
			Paint[] fillPaintSequence,
			Paint[] outlinePaintSequence,
			Stroke[] strokeSequence,
			Stroke[] outlineStrokeSequence,
			Shape[] shapeSequence)
	{
		super(paintSequence, fillPaintSequence, outlinePaintSequence, strokeSequence, outlineStrokeSequence, shapeSequence);
	}


	public static IsmDrawSupplier getIsmDrawSupplier(List<int[]> color)
	{
		Paint[] paintSequence = new Paint[color.size()];
		for(int i = 0; i < color.size(); i++)
		{
			// Each int[] is read as red, green and blue at indices 0 to 2, so it needs at least
			// three elements, each in 0 to 255, or the Color constructor throws.
			paintSequence[i] = new Color(color.get(i)[0], color.get(i)[1], color.get(i)[2]);
		}
		IsmDrawSupplier drawSupplier = new IsmDrawSupplier(paintSequence,
				DEFAULT_FILL_PAINT_SEQUENCE,
				DEFAULT_OUTLINE_PAINT_SEQUENCE,
				DEFAULT_STROKE_SEQUENCE,
				DEFAULT_OUTLINE_STROKE_SEQUENCE,
				DEFAULT_SHAPE_SEQUENCE);
		return drawSupplier;
	}

	public static IsmDrawSupplier getIsmDrawSupplier(Paint... colors)
	{
		IsmDrawSupplier drawSupplier = null;

		// A null array and a zero-length array both fall through to the built-in sequence.
		if(null != colors && 0!= colors.length)
		{
			drawSupplier = new IsmDrawSupplier(colors,
					DEFAULT_FILL_PAINT_SEQUENCE,
					DEFAULT_OUTLINE_PAINT_SEQUENCE,
					DEFAULT_STROKE_SEQUENCE,
					DEFAULT_OUTLINE_STROKE_SEQUENCE,
					DEFAULT_SHAPE_SEQUENCE);
		}
		else
		{
			drawSupplier = getIsmDrawSupplier();
		}

		return drawSupplier;
	}

	public static IsmDrawSupplier getIsmDrawSupplier(){

		IsmDrawSupplier drawSupplier = new IsmDrawSupplier( ISM_DEFAULT_PAINT_SEQUENCE,
				DEFAULT_FILL_PAINT_SEQUENCE,
				DEFAULT_OUTLINE_PAINT_SEQUENCE,
				DEFAULT_STROKE_SEQUENCE,
				DEFAULT_OUTLINE_STROKE_SEQUENCE,
				DEFAULT_SHAPE_SEQUENCE);
		return drawSupplier;
	}

}
