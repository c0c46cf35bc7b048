/*
 * Labels pie sections with the value and unit on one line and the percentage on a second line,
 * each rounded to its own caller-chosen number of decimal places.
 */
package com.huawei.ism.ui.swing.chart;

import java.text.DecimalFormat;

import org.jfree.chart.labels.StandardPieSectionLabelGenerator;

/**
 * Pie chart uses
 */
public class IsmPieSectionLabelGenerator extends StandardPieSectionLabelGenerator
{

	/**
	 * generates serial version id
	 */
	private static final long serialVersionUID = 2942019921391375357L;

	/**
	 * construct Pie label generator
	 */
	public IsmPieSectionLabelGenerator(String unit, int dataPrecision, int percentPrecision)
	{
		// In the pie format {1} is the section value and {2} its percentage, so unit "GB" with
		// precisions 2 and 1 labels 1234.5 at 25% as "1,234.50 GB" above "25.0%".
		super("{1} " + unit + "\n{2}", new DecimalFormat(getDoubleFormatString(dataPrecision)), new DecimalFormat(getPercentFormatString(percentPrecision)));
	}

	private static String getPercentFormatString(int percentPrecision)
	{
		if (1 > percentPrecision)
		{
			return "0%";
		}

		StringBuffer sb = new StringBuffer("0.");
		for (int i = 0; i < percentPrecision; i++)
		{
			sb.append('0');
		}
		sb.append('%');

		return sb.toString();
	}

	private static String getDoubleFormatString(int percentPrecision)
	{
		// Any precision below one, negatives included, gives a whole-number pattern.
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
