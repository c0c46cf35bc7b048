/*
 * Wraps a time series chart for display: the chart sits in a BorderLayout panel inside a vertical
 * Box, surrounded by a 12-pixel empty border on every side.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.ui.module.perfhis.TimeSeriesChart;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PerfStatHisSurveyInfoLayout extends JPanel
{
    /** serialVersionUID. */
    private static final long serialVersionUID = 8690301828811886803L;
    
    private TimeSeriesChart timeSeriesChart;
    
    /**
     * construct.
     * @param timeSeriesChart the chart to show
     * @param isShowTooltip whether tool tips are shown
     */
    public PerfStatHisSurveyInfoLayout(TimeSeriesChart timeSeriesChart, boolean isShowTooltip)
    {
        this.timeSeriesChart = timeSeriesChart; 
        
        if (isShowTooltip)
        {
            // With tool tips on, the Y axis lower bound is moved just below zero, so that a zero
            // value lies strictly inside the axis range.
            this.timeSeriesChart.getAxisY().setLowerBound(-0.000001);
        }
        
        /*Draw data refresh panel*/
        JPanel dataShowChart = new JPanel(new BorderLayout());
        dataShowChart.add(this.timeSeriesChart);

        Box box = Box.createVerticalBox();
        box.add(dataShowChart);

        setBorder(new EmptyBorder(12, 12, 12, 12));
        setLayout(new BorderLayout());
        add(box);
    }
}
