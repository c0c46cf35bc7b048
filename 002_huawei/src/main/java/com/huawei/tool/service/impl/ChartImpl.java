/*
 * Turns JSON trend statistics into a PNG line chart held in memory. The text is parsed into a
 * TendencyInfo, its dots become one XY series, and createChartOutPutStream fixes both axes by
 * hand. getImageOutputStream then picks the title and width from the chart type and writes the
 * PNG. Invalid input and write errors are logged, and both lead to a null return instead of an
 * exception.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.rest.meta.pojo.TendencyDotInfo;
import com.huawei.tool.common.rest.meta.pojo.TendencyInfo;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ChartImpl {
    private static final Logger LOGGER = Logger.getLogger(ChartImpl.class);
    // 折线图标题字体大小
    private static final int TITLE_FONT_SIZE = 14;
    // Y轴坐标最大值
    private static final int Y_MAX = 120;
    // X轴缺省时间范围（30S）
    private static final int X_BASE_RANG = 30;
    // Y轴刻度标签
    private static final int Y_TICK = 10;

    /**
     *  生产折线图
     *
     * @param jsontext 统计信息
     * @param type 折线图类型
     * @param locLanguage 语言环境
     * @return 折线图
     */
    public static ByteArrayOutputStream createChartOutPutStream(String jsontext, long type, Locale locLanguage) {
        // Parsing runs before the try block. getTendencyInfoByJsonText catches its own exceptions
        // and returns null, so malformed JSON shows up here as a null info.
        TendencyInfo info = getTendencyInfoByJsonText(jsontext);
        try {
            // The locale is rejected when null because the Y-axis label below is always looked up
            // through it, whatever the chart type.
            if (info == null || info.getData() == null || locLanguage == null) {
                LOGGER.error(" param is null .");
                return null;
            }
            XYSeriesCollection mDataset = createDataset(info.getData());
            // X轴属性名称
            String lineChartX = "";
            // 滑块使用固定的时间X轴名称
            if (7L == type) {
                lineChartX = "Time(h)";
            } else {
                lineChartX = ResourceBundleUtil.getFaResourceMessage("chart_lineChartX", locLanguage);
            }
            NumberAxis numberAxisX = new NumberAxis(lineChartX);
            // X轴范围手动设置
            numberAxisX.setAutoRange(false);
            // X轴Y轴刻度，手动设置
            numberAxisX.setAutoTickUnitSelection(false);
            // X轴的Max值
            long xMaxValue = 0L;
            // 数据没有记录满最少时间范围（30S）
            if (info.getMaxValue() < X_BASE_RANG) {
                xMaxValue = X_BASE_RANG;
            } else {
                xMaxValue = info.getMaxValue();
            }
            // 设置X轴坐标，从0开始
            numberAxisX.setRange(0.0, xMaxValue);
            // 刻度间隔为X轴范围的1/30
            NumberTickUnit unit = new NumberTickUnit(xMaxValue / 30L);
            numberAxisX.setTickUnit(unit);

            NumberAxis numberAxisY = new NumberAxis(ResourceBundleUtil.getFaResourceMessage("chart_lineChartY", locLanguage));
            numberAxisY.setAutoRangeIncludesZero(true);
            // 百分比纵坐标最大为120%
            numberAxisY.setRange(0.0, Y_MAX);
            //　Y轴Y轴刻度，手动设置
            numberAxisY.setAutoTickUnitSelection(false);
            // Y轴显示刻度标签
            NumberTickUnit unitY = new NumberTickUnit(Y_TICK);
            numberAxisY.setTickUnit(unitY);

            XYLineAndShapeRenderer localLineAndShapeRenderer = new XYLineAndShapeRenderer();
            // 隐藏图例
            localLineAndShapeRenderer.setSeriesVisibleInLegend(0,false);
            // custom is blue
            localLineAndShapeRenderer.setDefaultPaint(ChartColor.BLUE);

            // The plot joins the dataset, both axes and the renderer. The title and image size are
            // added later by getImageOutputStream.
            XYPlot localXYPlot = new XYPlot(mDataset, numberAxisX, numberAxisY, localLineAndShapeRenderer);

            return getImageOutputStream(type, locLanguage, info, localXYPlot);
        } catch (IOException e) {
            LOGGER.error("createChart error. ", e);
        }
        return null;
    }

    /**
     * 折线图
     * @param type 折线图类型
     * @param locLanguage 语言环境
     * @param info 统计信息
     * @param localXYPlot 图形属性
     * @return 图形流
     * @throws IOException 写流异常
     */
    private static ByteArrayOutputStream getImageOutputStream(long type, Locale locLanguage, TendencyInfo info, XYPlot localXYPlot) throws IOException {
        // The three branches differ only in title text and image width. All of them use a bold
        // 14-point title, a height of 300 and a legend flag of true, even though series 0 is
        // hidden from the legend.
        if (6210L == type) {
            // The title is the localized chart name, then the localized tendency label, then
            // info.getTime(), joined with no separator.
            String title = ResourceBundleUtil.getFaResourceMessage("chart_memoryChartLineTile", locLanguage) +
                    ResourceBundleUtil.getFaResourceMessage("chart_tendencyTime", locLanguage) + info.getTime();
            Font titleFont = new Font(null, Font.BOLD, TITLE_FONT_SIZE);
            JFreeChart mChart = new JFreeChart(title, titleFont, localXYPlot, true);
            ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
            // Only type 6210 is drawn 900 pixels wide; the other types are 600 wide.
            ChartUtils.writeChartAsPNG(byteArrayOut, mChart, 900, 300);
            return byteArrayOut;
        } else if (7L == type) {
            // 滑块不需要显示图表标题
            String title = "";
            Font titleFont = new Font(null, Font.BOLD, TITLE_FONT_SIZE);
            JFreeChart mChart = new JFreeChart(title, titleFont, localXYPlot, true);
            ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
            ChartUtils.writeChartAsPNG(byteArrayOut, mChart, 600, 300);
            return byteArrayOut;
        } else {
            String title = ResourceBundleUtil.getFaResourceMessage("chart_cpuLineTile", locLanguage) +
                    ResourceBundleUtil.getFaResourceMessage("chart_tendencyTime", locLanguage) + info.getTime();
            Font titleFont = new Font(null, Font.BOLD, TITLE_FONT_SIZE);
            JFreeChart mChart = new JFreeChart(title, titleFont, localXYPlot, true);
            ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
            ChartUtils.writeChartAsPNG(byteArrayOut, mChart, 600, 300);
            return byteArrayOut;
        }
    }

    /**
     * 获取趋势图实体对象
     * @param jsonText 趋势图Json字符串
     * @return TendencyInfo实体对象
     */
    private static TendencyInfo getTendencyInfoByJsonText(String jsonText) {
        try {
            // Any exception from parsing or mapping is caught and logged, and null is returned for
            // the caller to check.
            JSONObject jsonObject = JSONObject.parseObject(jsonText);
            return JSONObject.toJavaObject(jsonObject, TendencyInfo.class);
        } catch (Exception e) {
            LOGGER.error(e);
        }
        return null;
    }

    /**
     * 获取业务数据
     * @param dots 绘图坐标
     * @return 业务数据Map
     */
    public static XYSeriesCollection createDataset(List<TendencyDotInfo> dots) {
        // JFreeChart's one-argument XYSeries constructor sorts points by x and allows duplicate x
        // values, so the order of the dots list does not matter.
        XYSeries localXYSeries = new XYSeries("");
        // An empty dots list gives an empty series, and the chart is still drawn with its axes. A
        // null list is rejected earlier by createChartOutPutStream.
        for (TendencyDotInfo dot : dots) {
            localXYSeries.add(dot.getDate(), dot.getValue());
        }
        return new XYSeriesCollection(localXYSeries);
    }
}
