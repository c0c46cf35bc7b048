/*
 * Formats stacked bar tooltips as the category, then the series in parentheses, then the value
 * with the unit text placed directly after it.
 */
package com.huawei.ism.ui.swing.chart;

import java.text.DecimalFormat;

import org.jfree.chart.labels.StandardCategoryToolTipGenerator;

/**
 * 堆栈柱状图标签显示
 *
 */
public class IsmStackBarTooltipLabelGenerator extends StandardCategoryToolTipGenerator
{
	/**
	 * Default tool tip format string
	 */
	public static final String	DEFAULT_TOOL_TIP_FORMAT_STRING	= "{1} ({0}) = {2}";

	/**
	 * Serial Version UID
	 */
	private static final long	serialVersionUID				= -5542967220683931505L;

	/**
	 * construct Stack bar label generator
	 */
	public IsmStackBarTooltipLabelGenerator(String unit, int dataPrecision)
	{
		// The unit is joined with no separator, so unit "GB" with dataPrecision 1 renders 1234.5
		// as "1,234.5GB"; a space appears only if the unit string begins with one.
		super(DEFAULT_TOOL_TIP_FORMAT_STRING + unit, new DecimalFormat(getDoubleFormatString(dataPrecision)));
	}

	private static String getDoubleFormatString(int percentPrecision)
	{
		if (1 > percentPrecision)
		{
			return "###,###,###,###,##0";
		}

		StringBuffer sb = new StringBuffer("###,###,###,###,##0.");
		for (int i = 0; i < percentPrecision; i++)
		{
			sb.append('0');
		}

		return sb.toString();
	}

}
