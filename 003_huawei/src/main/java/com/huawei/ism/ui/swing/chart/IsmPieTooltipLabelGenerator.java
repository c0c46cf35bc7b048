/*
 * Produces pie tooltips that put the section key first and wrap the library's formatted text in
 * parentheses. The three-argument constructor shows the value with its unit and the percentage.
 * The no-argument constructor shows only the percentage, in the library's default percent format.
 */
package com.huawei.ism.ui.swing.chart;

import java.text.DecimalFormat;

import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.data.general.PieDataset;

/**
 * Pie chart uses
 */
public class IsmPieTooltipLabelGenerator extends StandardPieToolTipGenerator
{

    /**
     * generates serial version id
     */
    private static final long serialVersionUID = 2942019921391375357L;

    /**
     * construct Pie tooltip generator
     */
    public IsmPieTooltipLabelGenerator(String unit, int dataPrecision, int percentPrecision)
    {
        super("{1} " + unit + ",  {2}", new DecimalFormat(getDoubleFormatString(dataPrecision)), new DecimalFormat(getPercentFormatString(percentPrecision)));
    }

    public IsmPieTooltipLabelGenerator()
    {
        super("{2}");
    }

    @Override
    public String generateToolTip(PieDataset dataset, Comparable key)
    {
        // With key "Used", unit "GB" and both precisions 1, a section of 1234.5 at 25% gives
        // "Used:  (1,234.5 GB,  25.0%)".
        StringBuffer tip = new StringBuffer(key.toString());

        tip.append(":  (")
           .append(super.generateToolTip(dataset, key))
           .append(')');

        return tip.toString();
    }

    private static String getPercentFormatString(int percentPrecision)
    {
        // Precisions of zero or below drop the fraction, so 0.254 shows as "25%".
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
