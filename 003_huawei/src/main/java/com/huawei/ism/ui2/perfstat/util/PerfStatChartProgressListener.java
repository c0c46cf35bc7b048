/*
 * Keeps the last sample of a TimeSeriesChart from sitting exactly on the time axis maximum. On
 * every chart progress event it scans all series for the latest end millisecond. If that equals
 * the axis maximum, the maximum is moved one millisecond later.
 */
package com.huawei.ism.ui2.perfstat.util;

import com.huawei.ism.ui.module.perfhis.TimeSeriesChart;

import java.util.Date;
import java.util.List;

import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.data.time.TimeSeries;

public class PerfStatChartProgressListener implements ChartProgressListener {

    private TimeSeriesChart chart;

    /**
     *
     * @param chart
     *            com.huawei.ism.ui.module.perfhis.TimeSeriesChart
     */
    public PerfStatChartProgressListener(TimeSeriesChart chart) {
        this.chart = chart;
    }

    /*
     * 当最后一个数据点与时间轴最大值相同时，将时间轴最大值后移1毫秒
     */
    /**
     * @see ChartProgressListener#chartProgress(ChartProgressEvent)
     */
    @Override
    public void chartProgress(ChartProgressEvent e) {
        long xDuper = chart.getAxisX().getMaximumDate().getTime();
        long lastTimePoint = getLastTimePoint(chart);
        if (lastTimePoint == xDuper) {
            chart.getAxisX().setMaximumDate(new Date(lastTimePoint + 1));
        }
    }

    private long getLastTimePoint(TimeSeriesChart viewPanel) {
        // Starts at 0, so with no series, or only empty ones, the result is 0. In that case the
        // axis changes only if its maximum is the epoch itself.
        long lastTimePoint = 0;
        List<TimeSeries> allTimeSeries = viewPanel.getAllSeries();
        for (TimeSeries timeSeries : allTimeSeries) {
            if (timeSeries.getItemCount() > 0) {
                long timePoint = timeSeries.getTimePeriod(timeSeries.getItemCount() - 1).getLastMillisecond();
                if (timePoint > lastTimePoint) {
                    lastTimePoint = timePoint;
                }
            }

        }
        return lastTimePoint;

    }
}
