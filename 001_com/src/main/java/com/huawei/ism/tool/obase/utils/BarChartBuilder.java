/*
 * Builds vertical JFreeChart bar charts and saves them as GIF images. createChart takes a base
 * chart from IsmChartFactory, fixes the value axis at 0 to 105 with the tick steps from
 * createIntegerTickUnits, and installs the renderer from getRenderer3D, whose inner subclass
 * colours each bar by its own value. writeChart2File then renders such a chart at a fixed 800 by
 * 500 pixels into a file.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.ui.swing.chart.IsmChartFactory;

import java.awt.Color;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.category.CategoryDataset;

public final class BarChartBuilder {

    private static final Color MINORALARMCOLOR = new Color(0xe4c857);

    private static final Color IMPORTANTALARMCOLOR = new Color(0xeca237);

    private static final Color NORMALCOLOR = new Color(0x84d46b);

    private static final int CHART_WIDTH = 800;

    private static final int CHART_HEIGHT = 500;

    private BarChartBuilder() {

    }

    public static JFreeChart createChart(CategoryDataset dataset, String chartTitle, String valueTitle) {
        // The category axis gets an empty label.
        JFreeChart chart = IsmChartFactory.createBarChart(dataset, chartTitle, "", valueTitle, PlotOrientation.VERTICAL);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setDomainCrosshairPaint(Color.RED);
        // 设置Value 轴
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // With automatic tick selection the axis picks from these units the smallest step whose
        // labels fit, so ticks always fall on a multiple of 10.
        rangeAxis.setStandardTickUnits(createIntegerTickUnits());
        // Because the range ends at 105, a bar of 100 stops below the top edge of the plot.
        rangeAxis.setRange(0, 105);
        // 设置统计名轴
        CategoryAxis domainAxis = plot.getDomainAxis();

        domainAxis.setVisible(true);
        // 设置x轴坐标上的标签斜显示
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(0.954929658551372));
        // Must run before the cast below, which assumes the installed renderer is a BarRenderer.
        plot.setRenderer(getRenderer3D(dataset));

        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        // 设置柱形最小长度，表示所有的柱形都能够显示
        renderer.setMinimumBarLength(0.03);
        // 设置柱形最大宽度，避免柱形太宽
        renderer.setMaximumBarWidth(0.04);
        // 设置每个事件之间的间距
        renderer.setItemMargin(0.06);

        LegendTitle title = chart.getLegend();
        // Hides the legend through its public field; getLegend must return a legend here, or this
        // line throws NullPointerException.
        title.visible = false;

        return chart;
    }

    /**
     * 图形样式配置 <br>
     * 
     * @param dataset dataset
     * @return BarRenderer
     */
    public static BarRenderer getRenderer3D(CategoryDataset dataset) {
        // The dataset given here is the one whose values pick the bar colours, so it should be the
        // same dataset the chart plots.
        BarRenderer renderer = new AdvanceColorRenderer3D(dataset);

        renderer.setDefaultOutlinePaint(Color.BLACK);
        renderer.setIncludeBaseInRange(true);

        renderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        renderer.setDefaultItemLabelsVisible(true);

        // Labels are placed inside the top of each bar; when a label does not fit there,
        // JFreeChart switches to this fallback and draws it outside, above the bar.
        ItemLabelPosition itemLabelPositionFallback = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER,
            TextAnchor.HALF_ASCENT_RIGHT, 0.0D);
        renderer.setPositiveItemLabelPositionFallback(itemLabelPositionFallback);
        renderer.setNegativeItemLabelPositionFallback(itemLabelPositionFallback);
        ItemLabelPosition itemLabelPosition = new ItemLabelPosition(ItemLabelAnchor.INSIDE12, TextAnchor.BASELINE_CENTER, TextAnchor.BASELINE_CENTER,
            0.0D);
        renderer.setDefaultPositiveItemLabelPosition(itemLabelPosition);
        renderer.setDefaultNegativeItemLabelPosition(itemLabelPosition);

        renderer.setDefaultPaint(new java.awt.Color(215, 215, 215));
        return renderer;
    }

    /**
     * Ten units from 10 to 100 in steps of 10, printed as whole numbers, each with two minor ticks
     * between major ones.
     */
    public static TickUnitSource createIntegerTickUnits() {
        TickUnits units = new TickUnits();
        DecimalFormat df0 = new DecimalFormat("0");
        units.add(new NumberTickUnit(10, df0, 2));
        units.add(new NumberTickUnit(20, df0, 2));
        units.add(new NumberTickUnit(30, df0, 2));
        units.add(new NumberTickUnit(40, df0, 2));
        units.add(new NumberTickUnit(50, df0, 2));
        units.add(new NumberTickUnit(60, df0, 2));
        units.add(new NumberTickUnit(70, df0, 2));
        units.add(new NumberTickUnit(80, df0, 2));
        units.add(new NumberTickUnit(90, df0, 2));
        units.add(new NumberTickUnit(100, df0, 2));
        return units;
    }

    /**
     * 输出文件 <br>
     * 
     * @param chartFile chartFile
     * @param chart chart
     */
    public static void writeChart2File(File chartFile, JFreeChart chart) {
        // The image size is fixed at CHART_WIDTH by CHART_HEIGHT whatever size the chart has on
        // screen.
        BufferedImage buffer = chart.createBufferedImage(CHART_WIDTH, CHART_HEIGHT);
        OutputStream output = null;
        try {
            output = new FileOutputStream(chartFile);
            // Failures while opening or writing the file are logged and not thrown, so the caller
            // gets no sign of whether the file was written.
            ImageIO.write(buffer, "GIF", output);
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(BarChartBuilder.class).error("writeChart2File error.", e);
        } finally {
            // Runs on every path, also after a failure, through StreamUtils.
            StreamUtils.closeStream(output, null);
        }
    }

    /**
     * 按数值大小选择柱形颜色：100为正常色，不低于80为次要告警色，其余为重要告警色 <br>
     */
    private static class AdvanceColorRenderer3D extends BarRenderer {

        private static final long serialVersionUID = 1L;

        private CategoryDataset dataset;

        public AdvanceColorRenderer3D(CategoryDataset dataset) {
            this.dataset = dataset;
        }

        @Override
        public Paint getItemPaint(int row, int column) {
            // intValue truncates before the checks, so 99.9 counts as 99 (minor) and 79.9 as 79
            // (important); a value above 100, such as 104, also takes the minor colour because
            // only exactly 100 is normal.
            Number value = this.dataset.getValue(row, column);
            // A missing value falls back to the renderer's standard paint lookup.
            if (null == value) {
                return super.getItemPaint(row, column);
            }

            int val = value.intValue();
            if (100 == val) {
                return NORMALCOLOR;
            } else if (val >= 80) {
                return MINORALARMCOLOR;
            } else {
                return IMPORTANTALARMCOLOR;
            }
        }
    }
}
