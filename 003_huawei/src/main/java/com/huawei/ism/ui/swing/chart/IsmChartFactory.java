package com.huawei.ism.ui.swing.chart;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.LayoutConstants;
import com.huawei.ism.util.Unit;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.block.BlockFrame;
import org.jfree.chart.block.LineBorder;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.chart.ui.HorizontalAlignment;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.chart.ui.VerticalAlignment;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.chart.util.Rotation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * This class provides methods for creating a chart of various types
 */
public class IsmChartFactory extends ChartFactory {
    /**
     * The default label font
     */
    public static final Font DEFAULT_LABEL_FONT = getLabelFont();

    /**
     * The default title font
     */
    public static final Font DEFAULT_TITLE_FONT = getTitleFont();

    /**
     * Color Lable Background Paint
     */
    public static final Paint COLOR_LABLE_BACKGROUND = Color.decode("#CBE0F5");

    /**
     * Color Gray Painter
     */
    public static final Paint COLOR_GRAY = new Color(188, 186, 187);

    /**
     * Color Green Painter
     */
    public static final Paint COLOR_GREEN = new Color(107, 177, 91);

    /**
     * Color Red Painter
     */
    public static final Paint COLOR_RED = new Color(251, 52, 33);

    /**
     * Color Orange Painter
     */
    public static final Paint COLOR_ORANGE = new Color(255, 153, 52);

    /**
     * Color Yellow Painter
     */
    public static final Paint COLOR_YELLOW = new Color(253, 238, 77);

    /**
     * Color Blue Painter
     */
    public static final Paint COLOR_BLUE = new Color(78, 138, 188);

    /**
     * Color Background Paint
     */
    public static final Paint COLOR_BACKGROUND = new Color(240, 240, 240);

    /**
     * Color Background Line Paint
     */
    public static final Paint COLOR_BACKGROUND_LINE = new Color(132, 132, 132);

    /**
     * Pie Lagent Title Background Color
     */
    public static final Paint PIE_LEGENT_TITLE_BACKGROUND_COLOR = new Color(255, 255,
        255);

    /**
     * Pie Lagent Title Boader Color
     */
    public static final Paint PIE_LEGENT_TITLE_BORDER_COLOR = new Color(187, 187, 187);

    /**
     * Default Bar Width
     */
    public static final float DEFAULT_BAR_WIDTH = 0.075F;

    /**
     * Bar Space
     */
    public static final float BAR_SPACE = 0.18f;

    /**
     * Bar colours queued by setBarColor live here and are shared by every caller. getRenderer uses
     * them once and then clears the list, while getStackedBarRenderer reads them and leaves them
     * in place. The list is synchronized, but iterating it in the renderers is not.
     */
    private static List<Paint> custSeriesPaints = Collections.synchronizedList(new ArrayList<Paint>());

    /**
     * A single drawing supplier is shared by every plot built after it is assigned. setColor
     * replaces it, which affects charts created later but not charts already built.
     */
    private static IsmDrawSupplier ismDrawSupplier = IsmDrawSupplier.getIsmDrawSupplier();

    // custom paints for the series of bar charts
    private static Paint[] custPaints = null;

    // Chart's size
    private static final Dimension CHART_DIMENSION = new Dimension(350, 230);

    // bar item margin
    private static final double ITEM_MARGIN = 0.1;

    /**
     * @param title the chart's title
     * @param data the data
     * @param width the width
     * @param height the height
     * @param unit the unit
     * @param transparence not used
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @return a three dimension pie chart
     */
    public static JPanel createPie3D(String title, Map<Comparable<?>, Double> data, int width, int height,
        String unit, float transparence, int dataPrecision, int percentPrecision) {
        DefaultPieDataset dataset = map2DefaultPieDataset(data);

        // The transparence argument is not passed on, so it has no effect on the chart.
        return createPie3D(title, dataset, width, height, unit, dataPrecision, percentPrecision);
    }

    /**
     * @param title the chart's title
     * @param data the data
     * @param unit the unit
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @return a three dimension pie chart
     */
    public static JFreeChart create3DPieChart(String title, DefaultPieDataset data, String unit, int dataPrecision,
        int percentPrecision) {
        JFreeChart chart = createPieChart3D(title, // chart title
            data, // data
            true, // include legend
            true, false);
        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        chart.setAntiAlias(true);
        // The cast holds because createPieChart3D always installs a PiePlot3D.
        PiePlot3D piePlot3D = (PiePlot3D) chart.getPlot();
        piePlot3D.setNoDataMessage(ResourceManager.getString("CHART_NO_DATA_MSG"));

        // The legend is non-null here because createPieChart3D was asked to include one.
        LegendTitle legend = chart.getLegend();
        legend.setItemFont(DEFAULT_LABEL_FONT);
        legend.setPosition(RectangleEdge.BOTTOM);
        legend.setHorizontalAlignment(HorizontalAlignment.CENTER);
        legend.setBorder(1, 1, 1, 1);

        // frame setting
        BlockFrame frame = new BlockBorder(PIE_LEGENT_TITLE_BORDER_COLOR);
        legend.setFrame(frame);

        // background & forground setting
        legend.setBackgroundPaint(PIE_LEGENT_TITLE_BACKGROUND_COLOR);

        piePlot3D.setOutlineVisible(false);

        piePlot3D.setSectionOutlinesVisible(true);

        piePlot3D.setLabelBackgroundPaint(COLOR_LABLE_BACKGROUND);

        piePlot3D.setForegroundAlpha(1.0f);
        piePlot3D.setDrawingSupplier(ismDrawSupplier);
        // The 3D depth is 8% of the plot height. For example, a 200 px plot gives a 16 px side.
        piePlot3D.setDepthFactor(0.08f);
        piePlot3D.setCircular(true);
        piePlot3D.setLabelGenerator(new IsmPieSectionLabelGenerator(unit, dataPrecision, percentPrecision));
        piePlot3D.setBackgroundPaint(Color.WHITE);
        piePlot3D.setDefaultSectionOutlinePaint(COLOR_LABLE_BACKGROUND);
        piePlot3D.setDarkerSides(true);
        // This variant draws sections anticlockwise, while create3DPieChartForV1R10 draws them
        // clockwise, so the same data lays out differently.
        piePlot3D.setDirection(Rotation.ANTICLOCKWISE);
        // This leaves 10% of the plot area as a gap around the pie.
        piePlot3D.setInteriorGap(0.1f);
        piePlot3D.setLabelFont(DEFAULT_LABEL_FONT);
        piePlot3D.setLabelPadding(new RectangleInsets(1, 1, 1, 1));
        piePlot3D.setInsets(new RectangleInsets(0, 0, 0, 0));
        piePlot3D.setLabelLinkMargin(0.01d);

        chart.setBackgroundPaint(Color.WHITE);
        chart.setTextAntiAlias(true);

        // A null or empty title keeps the title created by createPieChart3D. Only a non-empty
        // title is replaced so that it uses DEFAULT_TITLE_FONT.
        if (null != title && !"".equals(title)) {
            chart.setTitle(new TextTitle(title, DEFAULT_TITLE_FONT, TextTitle.DEFAULT_TEXT_PAINT, RectangleEdge.TOP,
                Title.DEFAULT_HORIZONTAL_ALIGNMENT, Title.DEFAULT_VERTICAL_ALIGNMENT, Title.DEFAULT_PADDING));
        }
        return chart;
    }

    /**
     * @param title the chart's title
     * @param data the data
     * @param width the width
     * @param height the height
     * @param unit the unit
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @return a three dimension pie chart
     */
    public static JPanel createPie3D(String title, DefaultPieDataset data, int width, int height, String unit,
        int dataPrecision, int percentPrecision) {
        JFreeChart chart = create3DPieChart(title, data, unit, dataPrecision, percentPrecision);
        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // PiePlot3D extends PiePlot, so this cast also covers the 3D chart.
        PiePlot piePlot = (PiePlot) chart.getPlot();
        // This replaces the standard tooltip generator installed by createPieChart3D with one that
        // uses the unit and the two precisions.
        piePlot.setToolTipGenerator(new IsmPieTooltipLabelGenerator(unit, dataPrecision, percentPrecision));

        return IsmChartFactory.createPanel(chart, width, height);
    }

    /**
     * @param title the chart's title, created as a 3D pie graph
     * @param data the data
     * @param width the width
     * @param height the height
     * @param unit the unit
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @param simpleTooltip true bring a concise tooltip information, otherwise
     *            bring a detailed prompt information
     * @return the new chart Panel
     */
    public static JPanel createPie3DForV1R10(String title, DefaultPieDataset data, int width, int height, String unit,
        int dataPrecision, int percentPrecision, boolean simpleTooltip) {
        // This overload always includes the legend.
        return createPie3DForV1R10(title, data, width, height, unit, dataPrecision, percentPrecision, simpleTooltip,
            true);
    }

    /**
     * @param title the title
     * @param data the data
     * @param width the width
     * @param height the height
     * @param unit the unit
     * @param dataPrecision the data precision
     * @param percentPrecision percent precision
     * @param simpleTooltip true bring a concise tooltip information, otherwise
     *            bring a detailed prompt information
     * @param isCreateLagend true include lagend, otherwise exclude lagend
     * @return the panel
     */
    public static JPanel createPie3DForV1R10(String title, DefaultPieDataset data, int width, int height, String unit,
        int dataPrecision, int percentPrecision, boolean simpleTooltip, boolean isCreateLagend) {

        // When isCreateLagend is false the chart has no legend and chart.getLegend() returns null,
        // which is why the legend styling in create3DPieChartForV1R10 is guarded.
        JFreeChart chart = create3DPieChartForV1R10(title, data, unit, dataPrecision, percentPrecision, isCreateLagend);

        PiePlot piePlot = (PiePlot) chart.getPlot();

        // The no-argument generator gives the concise tooltip. The three-argument one formats the
        // value and percentage with the given precisions.
        if (simpleTooltip) {
            piePlot.setToolTipGenerator(new IsmPieTooltipLabelGenerator());
        } else {
            piePlot.setToolTipGenerator(new IsmPieTooltipLabelGenerator(unit, dataPrecision, percentPrecision));
        }

        return IsmChartFactory.createPanel(chart, width, height);
    }

    /**
     * @param title the title
     * @param data the data
     * @param unit the unit
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @return a 3D pie chart
     */
    public static JFreeChart create3DPieChartForV1R10(String title, DefaultPieDataset data, String unit,
        int dataPrecision, int percentPrecision) {
        // This overload always includes the legend.
        return create3DPieChartForV1R10(title, data, unit, dataPrecision, percentPrecision, true);
    }

    /**
     * @param title the title
     * @param data the data
     * @param unit the unit
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @param isCreateLegend create legend or not
     * @return a 3D pie chart
     */
    public static JFreeChart create3DPieChartForV1R10(String title, DefaultPieDataset data, String unit,
        int dataPrecision, int percentPrecision, boolean isCreateLegend) {
        JFreeChart chart = createPieChart3D(title, // chart title
            data, // data
            isCreateLegend, // include legend
            false, false);
        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        chart.setAntiAlias(true);
        chart.setBorderVisible(false);
        chart.setPadding(new RectangleInsets(0, 0, 0, 0));

        chart.setBackgroundPaint(Color.WHITE);
        chart.setTextAntiAlias(true);

        if (null != title && !"".equals(title)) {
            chart.setTitle(new TextTitle(title, DEFAULT_TITLE_FONT, TextTitle.DEFAULT_TEXT_PAINT, RectangleEdge.TOP,
                Title.DEFAULT_HORIZONTAL_ALIGNMENT, Title.DEFAULT_VERTICAL_ALIGNMENT, Title.DEFAULT_PADDING));
        }

        PiePlot3D piePlot3D = (PiePlot3D) chart.getPlot();
        piePlot3D.setDrawingSupplier(ismDrawSupplier);

        piePlot3D.setNoDataMessage(ResourceManager.getString("CHART_NO_DATA_MSG"));

        piePlot3D.setOutlineVisible(false);
        piePlot3D.setOutlinePaint(Color.BLACK);
        piePlot3D.setDarkerSides(true);
        piePlot3D.setDirection(Rotation.CLOCKWISE);
        piePlot3D.setBackgroundPaint(Color.WHITE);

        piePlot3D.setLabelFont(getItemLabelFont());
        piePlot3D.setLabelBackgroundPaint(Color.WHITE);
        piePlot3D.setLabelOutlinePaint(Color.WHITE);
        piePlot3D.setLabelShadowPaint(Color.WHITE);
        piePlot3D.setLabelPaint(Color.WHITE);
        piePlot3D.setLabelLinksVisible(false);

        // The legend exists only when it was requested at creation, so styling it unconditionally
        // would fail on a null legend.
        if (isCreateLegend) {
            LegendTitle legend = chart.getLegend();
            legend.setItemFont(getLabelFont());
            legend.setPosition(RectangleEdge.BOTTOM);
            legend.setHorizontalAlignment(HorizontalAlignment.CENTER);
            legend.setBorder(1, 1, 1, 1);

            // frame setting
            BlockFrame frame = new BlockBorder(0, 0, 0, 0, PIE_LEGENT_TITLE_BORDER_COLOR);
            legend.setFrame(frame);
            legend.setBackgroundPaint(PIE_LEGENT_TITLE_BACKGROUND_COLOR);
        }
        return chart;
    }

    /**
     * @return label's font
     */
    private static Font getItemLabelFont() {
        Locale aDefault = Locale.getDefault();
        String lan = aDefault.getLanguage();
        Font chinese = new java.awt.Font("宋体", 0, 1);
        Font english = new java.awt.Font("Arial", 0, 1);
        // Only the exact language code "en" selects Arial. Every other language, including English
        // variants reported under another code, gets the other font.
        if (lan.equals("en")) {
            return english;
        } else {
            return chinese;
        }
    }

    /**
     * @param title the title
     * @param data the data
     * @param width the width
     * @param height the height
     * @param unit the unit
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @return a 2D pie chart Panel{@link JPanel}
     */
    public static JPanel createPie2D(String title, Map<Comparable<?>, Double> data, int width, int height,
        String unit, int dataPrecision, int percentPrecision) {
        DefaultPieDataset dataset = map2DefaultPieDataset(data);
        return createPie2D(title, dataset, width, height, unit, dataPrecision, percentPrecision);
    }

    /**
     * @param title the title
     * @param data the data
     * @param width the width
     * @param height the height
     * @param unit the unit
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @return a 2D pie chart Panel{@link JPanel}
     */
    public static JPanel createPie2D(String title, DefaultPieDataset data, int width, int height, String unit,
        int dataPrecision, int percentPrecision) {
        JFreeChart chart = createPieChart(title, // chart title
            data, // data
            true, // include legend
            true, false);
        // createPieChart switches text antialiasing off, so this line turns it back on for the 2D
        // pie.
        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        PiePlot piePlot = (PiePlot) chart.getPlot();
        setPiePlot(unit, dataPrecision, percentPrecision, chart, piePlot);
        JPanel inPanel = IsmChartFactory.createPanel(chart, width, height);
        // The inner panel is held at 350x230 whatever width and height were passed, because
        // preferred, minimum and maximum are all set to that size. The glue above and below
        // centres it vertically in the box.
        inPanel.setPreferredSize(CHART_DIMENSION);
        inPanel.setMinimumSize(CHART_DIMENSION);
        inPanel.setMaximumSize(CHART_DIMENSION);

        Box chartBox = Box.createVerticalBox();
        chartBox.add(Box.createVerticalGlue());
        chartBox.add(inPanel);
        chartBox.add(Box.createVerticalGlue());

        JPanel outPanel = new JPanel();
        outPanel.setLayout(new BorderLayout());
        outPanel.setOpaque(false);
        outPanel.add(chartBox, BorderLayout.CENTER);
        return outPanel;
    }

    /**
     * set PiePlot looker
     * 
     * @param unit the unit
     * @param dataPrecision data precision
     * @param percentPrecision percent precision
     * @param chart the JFreeChart
     * @param piePlot the PiePlot
     */
    private static void setPiePlot(String unit, int dataPrecision, int percentPrecision, JFreeChart chart,
        PiePlot piePlot) {
        piePlot.setDrawingSupplier(ismDrawSupplier);
        piePlot.setLabelGenerator(new IsmPieSectionLabelGenerator(unit, dataPrecision, percentPrecision));
        piePlot.setToolTipGenerator(new IsmPieTooltipLabelGenerator(unit, dataPrecision, percentPrecision));

        Title subtitle = null;
        LegendTitle leg = null;
        // Only LegendTitle subtitles are styled. When the chart was created without a legend, the
        // loop changes nothing.
        for (Iterator iterator = chart.getSubtitles().iterator(); iterator.hasNext(); ) {
            subtitle = (Title) iterator.next();

            if (subtitle instanceof LegendTitle) {
                leg = (LegendTitle) subtitle;
                leg.setFrame(new LineBorder(LayoutConstants.TABBED_PANE_BACKGROUND_COLOR, new BasicStroke(1.0f),
                    new RectangleInsets(1, 1, 1, 1)));
                leg.setBackgroundPaint(LayoutConstants.TABBED_PANE_BACKGROUND_COLOR);
                leg.setPosition(RectangleEdge.BOTTOM);
                leg.setItemFont(DEFAULT_LABEL_FONT);
                leg.setVerticalAlignment(VerticalAlignment.BOTTOM);
                leg.setHorizontalAlignment(HorizontalAlignment.RIGHT);

            }
        }

        piePlot.setBackgroundPaint(LayoutConstants.TABBED_PANE_BACKGROUND_COLOR);
        chart.setBackgroundPaint(LayoutConstants.TABBED_PANE_BACKGROUND_COLOR);
        chart.setBorderVisible(false);
        piePlot.setOutlineVisible(false);

        piePlot.setSectionOutlinesVisible(false);
        piePlot.setLabelLinksVisible(false);
        piePlot.setLabelOutlinePaint(LayoutConstants.TABBED_PANE_BACKGROUND_COLOR);
        piePlot.setLabelShadowPaint(LayoutConstants.TABBED_PANE_BACKGROUND_COLOR);
        piePlot.setLabelPadding(new RectangleInsets(0, 0, 0, 0));
        piePlot.setLabelGap(0d);
        piePlot.setLabelLinkMargin(0.05d);

        piePlot.setInteriorGap(0.0f);
        piePlot.setInsets(new RectangleInsets(0, 0, 0, 0));
        // A label may take at most 27% of the plot width. For example, 350 px allows about 94 px
        // before the text wraps.
        piePlot.setMaximumLabelWidth(0.27d);
        piePlot.setLegendItemShape(new Rectangle(10, 10));
    }

    /**
     * Creates a pie chart with the JFreeChart defauit parameters.
     *
     * @param title the chart title (<code>null</code> permitted).
     * @param dataset the dataset for the chart.
     * @param legend a flag indicating whether or not a legend is required.
     * @param tooltips configure chart to generate tool tips?
     * @param urls configure chart to generate URLs?
     * @return A pie chart.
     */
    public static JFreeChart createPieChart(String title, PieDataset dataset, boolean legend, boolean tooltips,
        boolean urls) {
        PiePlot plot = new PiePlot(dataset);
        plot.setLabelFont(DEFAULT_LABEL_FONT);
        plot.setLabelBackgroundPaint(LayoutConstants.TABBED_PANE_BACKGROUND_COLOR);
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator());
        plot.setInsets(new RectangleInsets(0, 0, 0, 0));
        if (tooltips) {
            plot.setToolTipGenerator(new StandardPieToolTipGenerator());
        }
        if (urls) {
            plot.setURLGenerator(new StandardPieURLGenerator());
        }
        JFreeChart chart = new JFreeChart(title, DEFAULT_TITLE_FONT, plot, legend);
        // Charts built directly through this method keep text antialiasing off, unlike every other
        // chart from this factory.
        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

        return chart;
    }

    /**
     * Creates a stacked bar chart with the default label font {@link #DEFAULT_LABEL_FONT}, a standard bar
     * {@link #getStackedBarRenderer(String,int)}, a tooltip generator and a
     * {@link CategoryItemLabelGenerator}. The chart object returned by this method uses a {@link CategoryPlot} instance
     * as the plot, with a {@link CategoryAxis} domain axis and a {@link NumberAxis} range axis.
     *
     * @param data the data for the chart.
     * @param unit the unit of data
     * @param titleText the chart's unique text.
     * @param xText the x's label text.
     * @param yText the y's label text.
     * @param plotOrientation VERTICAL or HORIZONTAL orientation.
     * @param dataPrecision data precision
     * @return A stacked bar chart with default settings.
     */
    public static JFreeChart createStackedBarChart(CategoryDataset data, String unit, int dataPrecision,
        String titleText, String xText, String yText, PlotOrientation plotOrientation) {
        // The chart is created untitled. A title is added below only when titleText is non-empty,
        // so null or "" produce no title block.
        JFreeChart chart = ChartFactory.createStackedBarChart("", xText, yText, data, plotOrientation, true, true,
            false);

        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        if (null != titleText && !"".equals(titleText)) {
            // Unlike DEFAULT_TITLE_FONT, which is fixed when the class loads, this call reads the
            // current default locale.
            Font font = getTitleFont();
            chart.setTitle(new TextTitle(titleText, font, TextTitle.DEFAULT_TEXT_PAINT, RectangleEdge.TOP,
                Title.DEFAULT_HORIZONTAL_ALIGNMENT, Title.DEFAULT_VERTICAL_ALIGNMENT, Title.DEFAULT_PADDING));
        }
        chart.setBackgroundPaint(Color.WHITE);

        // localCategoryPlot and plot refer to the same plot object.
        final CategoryPlot localCategoryPlot = (CategoryPlot) chart.getPlot();
        CategoryPlot plot = (CategoryPlot) (chart.getPlot());

        plot.setNoDataMessage(ResourceManager.getString("CHART_NO_DATA_MSG"));

        CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setLabelFont(DEFAULT_LABEL_FONT);
        domainAxis.setVisible(true);
        domainAxis.setTickLabelFont(DEFAULT_LABEL_FONT);
        // This reserves 18% of the axis length as empty space after the last category.
        domainAxis.setUpperMargin(0.18f);

        plot.setBackgroundPaint(COLOR_BACKGROUND);
        plot.setForegroundAlpha(1f);
        plot.setRenderer(getStackedBarRenderer(unit, dataPrecision));

        plot.setOutlinePaint(PIE_LEGENT_TITLE_BORDER_COLOR);
        plot.setDomainGridlinesVisible(true);
        plot.setDomainGridlinePaint(new Color(192, 192, 192));

        plot.setRangeGridlinePaint(COLOR_BACKGROUND_LINE);
        plot.setRangeGridlinePaint(new Color(192, 192, 192));

        localCategoryPlot.setDrawingSupplier(ismDrawSupplier);

        // Non-null because the chart was created with the legend flag set to true.
        LegendTitle legendTitle = chart.getLegend();
        legendTitle.setItemFont(DEFAULT_LABEL_FONT);
        legendTitle.setPosition(RectangleEdge.BOTTOM);
        legendTitle.setHorizontalAlignment(HorizontalAlignment.CENTER);
        legendTitle.setBorder(1, 1, 1, 1);
        // legend's frame setting
        BlockFrame frame = new BlockBorder(PIE_LEGENT_TITLE_BORDER_COLOR);
        legendTitle.setFrame(frame);
        // legend's background & forground setting
        legendTitle.setBackgroundPaint(PIE_LEGENT_TITLE_BACKGROUND_COLOR);

        NumberAxis localNumberAxis = (NumberAxis) plot.getRangeAxis();
        localNumberAxis.setAutoRange(true);
        // Tick labels are formatted as integers and ticks use integer units, so fractional values
        // fall on or between whole-number ticks.
        localNumberAxis.setNumberFormatOverride(NumberFormat.getIntegerInstance());
        localNumberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        localNumberAxis.setUpperMargin(0.1);
        localNumberAxis.setLowerBound(0);
        localNumberAxis.setLabelFont(DEFAULT_LABEL_FONT);

        return chart;
    }

    /**
     * @param panel the chart's JFreeChart
     * @param width the panel's width
     * @param height the panel's height
     * @return a panel with the specified chart
     */
    public static JPanel createPanel(JFreeChart panel, int width, int height) {
        // The panel starts at the requested size and has a minimum draw size of 300x200. Above
        // 2048x1536 the chart is drawn at that size and scaled. For example, a 4000 px wide panel
        // is rendered at 2048 and stretched. The six trailing flags enable buffering and the
        // properties, save, print, zoom and tooltip options.
        ChartPanel charpanel = new ChartPanel(panel, width, height, 300, 200, 2048, 1536, true, true, true, true, true,
            true);
        charpanel.setName("ISMV1R2_platform_IsmChartFactory_charPanel");
        // Removing the popup menu means the properties, save, print and zoom menu items enabled
        // above cannot be reached through a right-click.
        charpanel.setPopupMenu(null);
        charpanel.setBackground(Color.WHITE);
        return charpanel;
    }

    /**
     * @param chart the chart.
     * @return A panel for displaying the chart.
     */
    public static ChartPanel createPanel(JFreeChart chart) {
        ChartPanel chartPanel = new ChartPanel(chart);
        // Mouse zoom is turned off for this panel, and the panel is left transparent so that its
        // parent's background shows through.
        chartPanel.setMouseZoomable(false);
        chartPanel.setPopupMenu(null);
        chartPanel.setOpaque(false);
        return chartPanel;
    }

    /**
     * @param map the data
     * @return a DefaultPieDataset
     * @see DefaultPieDataset
     */
    private static DefaultPieDataset map2DefaultPieDataset(Map<Comparable<?>, Double> map) {
        DefaultPieDataset defaultPieDataset = new DefaultPieDataset();
        Map.Entry<Comparable<?>, Double> e = null;
        Iterator<Map.Entry<Comparable<?>, Double>> it = map.entrySet().iterator();
        // Sections are added in the map's iteration order, and that order fixes each slice's
        // position and its colour from the drawing supplier. A repeated key overwrites the earlier
        // value. DefaultPieDataset rejects a null key.
        while (it.hasNext()) {
            e = it.next();
            defaultPieDataset.setValue(e.getKey(), e.getValue());
        }
        return defaultPieDataset;
    }

    /**
     * Creates a bar chart with the default label font {@link #DEFAULT_LABEL_FONT}, a standard bar renderer
     * {@link #getRenderer()}, a tooltip generator and a {@link CategoryItemLabelGenerator}. The chart object returned
     * by this method uses a {@link CategoryPlot} instance as the plot, with a {@link CategoryAxis} domain axis and a
     * {@link NumberAxis} range axis.
     *
     * @param data the data for the chart.
     * @param titleText the chart's unique text.
     * @param xText the x's label text.
     * @param yText the y's label text.
     * @param plotOrientation VERTICAL or HORIZONTAL orientation.
     * @return A bar chart.
     */
    public static JFreeChart createBarChart(CategoryDataset data, String titleText, String xText, String yText,
        PlotOrientation plotOrientation) {
        JFreeChart chart = ChartFactory.createBarChart("", xText, yText, data, plotOrientation, true, true, false);

        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        chart.setBackgroundPaint(Color.WHITE);
        if (null != titleText && !"".equals(titleText)) {
            TextTitle title = new TextTitle(titleText, DEFAULT_TITLE_FONT);
            title.setHorizontalAlignment(HorizontalAlignment.CENTER);
            title.setTextAlignment(HorizontalAlignment.CENTER);
            chart.setTitle(title);
        }

        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setNoDataMessage(ResourceManager.getString("CHART_NO_DATA_MSG"));
        final CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setLabelFont(DEFAULT_LABEL_FONT);
        domainAxis.setTickLabelFont(DEFAULT_TITLE_FONT);
        domainAxis.setVisible(false);
        domainAxis.setUpperMargin(0.18f);

        plot.setRenderer(getRenderer());
        plot.setBackgroundPaint(COLOR_BACKGROUND);
        plot.setForegroundAlpha(1f);

        plot.setOutlinePaint(PIE_LEGENT_TITLE_BORDER_COLOR);
        plot.setDomainGridlinesVisible(true);
        plot.setDomainGridlinePaint(new Color(192, 192, 192));

        plot.setRangeGridlinePaint(COLOR_BACKGROUND_LINE);
        plot.setRangeGridlinePaint(new Color(192, 192, 192));

        LegendTitle legendTitle = chart.getLegend();
        legendTitle.setItemFont(DEFAULT_LABEL_FONT);
        legendTitle.setPosition(RectangleEdge.BOTTOM);
        legendTitle.setHorizontalAlignment(HorizontalAlignment.CENTER);
        legendTitle.setBorder(1, 1, 1, 1);
        // frame setting
        BlockFrame frame = new BlockBorder(0, 0, 0, 0, PIE_LEGENT_TITLE_BORDER_COLOR);
        legendTitle.setFrame(frame);
        // background & forground setting
        legendTitle.setBackgroundPaint(PIE_LEGENT_TITLE_BACKGROUND_COLOR);

        NumberAxis localNumberAxis = (NumberAxis) plot.getRangeAxis();
        localNumberAxis.setAutoRange(true);
        localNumberAxis.setNumberFormatOverride(NumberFormat.getIntegerInstance());
        localNumberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        localNumberAxis.setUpperMargin(0.1);
        localNumberAxis.setLowerBound(0);
        localNumberAxis.setLabelFont(DEFAULT_LABEL_FONT);

        return chart;
    }

    /**
     * Returns a <code>BarRenderer</code> object with default properties. This renderer is used by the method
     * {@link #createBarChart(CategoryDataset, String, String, String, PlotOrientation)}.
     *
     * @return A new <code>BarRenderer</code>.
     */
    public static BarRenderer getRenderer() {
        BarRenderer localBarRenderer = new BarRenderer();

        // The maximum bar width is a fraction of the plot's data area. For example, 0.075 of 400
        // px caps bars at 30 px.
        localBarRenderer.setMaximumBarWidth(DEFAULT_BAR_WIDTH);
        localBarRenderer.setDefaultOutlinePaint(Color.BLACK);
        localBarRenderer.setItemLabelAnchorOffset(5.0D);
        localBarRenderer.setIncludeBaseInRange(true);
        localBarRenderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        localBarRenderer.setDefaultItemLabelsVisible(true);
        localBarRenderer.setItemMargin(ITEM_MARGIN);
        // The false argument sets the font without firing a change event, because the renderer is
        // not yet attached to a plot.
        localBarRenderer.setDefaultItemLabelFont(DEFAULT_LABEL_FONT, false);

        // The fallback puts the label just above the bar when it does not fit inside it.
        ItemLabelPosition itemLabelPositionFallback = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
            TextAnchor.BASELINE_CENTER, TextAnchor.BASELINE_CENTER, 0.0d);
        localBarRenderer.setPositiveItemLabelPositionFallback(itemLabelPositionFallback);
        localBarRenderer.setNegativeItemLabelPositionFallback(itemLabelPositionFallback);

        // The normal position puts the label inside the bar, at its top centre.
        ItemLabelPosition itemLabelPosition = new ItemLabelPosition(ItemLabelAnchor.INSIDE12,
            TextAnchor.BASELINE_CENTER, TextAnchor.BASELINE_CENTER, 0.0d);
        localBarRenderer.setDefaultPositiveItemLabelPosition(itemLabelPosition);
        localBarRenderer.setDefaultNegativeItemLabelPosition(itemLabelPosition);
        // Any series beyond the colours set below is drawn in this light gray, unless it has a
        // paint of its own.
        localBarRenderer.setDefaultPaint(new Color(215, 215, 215));

        int index = 0;
        // With no queued bar colours, series 0 to 5 get blue, green, orange, yellow, red and gray.
        // For example, after setBarColor(a, b), series 0 is a and series 1 is b, the queue is
        // emptied, and the next call falls back to the six defaults.
        if (custSeriesPaints.size() < 1) {
            localBarRenderer.setSeriesPaint(index++, COLOR_BLUE);
            localBarRenderer.setSeriesPaint(index++, COLOR_GREEN);
            localBarRenderer.setSeriesPaint(index++, COLOR_ORANGE);
            localBarRenderer.setSeriesPaint(index++, COLOR_YELLOW);
            localBarRenderer.setSeriesPaint(index++, COLOR_RED);
            localBarRenderer.setSeriesPaint(index++, COLOR_GRAY);
        } else {
            for (Paint paint : custSeriesPaints) {
                localBarRenderer.setSeriesPaint(index++, paint);
            }
            // Clearing here makes queued colours apply to one bar chart only.
            custSeriesPaints.clear();
        }
        return localBarRenderer;
    }

    /**
     * Returns a <code>BarRenderer</code> object with default color settings and tooltip text settings. This renderer is
     * used by the method
     * {@link #createStackedBarChart(CategoryDataset,String,int,String,String,String,PlotOrientation)}.
     *
     * @param unit the unit.
     * @param dataPrecision the precision
     * @return A new <code>StackedBarRenderer</code>.
     */
    public static StackedBarRenderer getStackedBarRenderer(String unit, int dataPrecision) {
        StackedBarRenderer randerer = new StackedBarRenderer();
        // Stacked bars may be up to 15% of the data area wide. For example, that is 60 px on a 400
        // px plot.
        randerer.setMaximumBarWidth(0.15f);
        randerer.setDefaultOutlinePaint(Color.BLACK);
        randerer.setItemLabelAnchorOffset(5D);
        randerer.setIncludeBaseInRange(true);
        randerer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        // Item labels are hidden on stacked bars, so the generator only matters if labels are
        // switched on later.
        randerer.setDefaultItemLabelsVisible(false);
        randerer.setItemMargin(ITEM_MARGIN);
        randerer.setDefaultItemLabelFont(DEFAULT_LABEL_FONT, false);

        IsmStackBarTooltipLabelGenerator toolTipGenerator = new IsmStackBarTooltipLabelGenerator(unit, dataPrecision);
        randerer.setDefaultToolTipGenerator(toolTipGenerator);

        ItemLabelPosition itemLabelPositionFallback = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
            TextAnchor.BASELINE_CENTER, TextAnchor.BASELINE_CENTER, 0.0D);
        randerer.setPositiveItemLabelPositionFallback(itemLabelPositionFallback);
        randerer.setNegativeItemLabelPositionFallback(itemLabelPositionFallback);

        ItemLabelPosition itemLabelPosition = new ItemLabelPosition(ItemLabelAnchor.INSIDE12,
            TextAnchor.BASELINE_CENTER, TextAnchor.BASELINE_CENTER, 0.0D);
        randerer.setDefaultPositiveItemLabelPosition(itemLabelPosition);
        randerer.setDefaultNegativeItemLabelPosition(itemLabelPosition);

        // Color set;
        int index = 0;
        // Unlike getRenderer, this branch leaves the queued colours in place, so they keep
        // applying to later stacked renderers until setBarColor replaces them.
        if (custSeriesPaints.size() < 1) {
            setSeriesPaint(randerer);
        } else {
            for (Paint paint : custSeriesPaints) {
                randerer.setSeriesPaint(index++, paint);
            }
        }
        return randerer;
    }

    /**
     * Returns a Stacked bar chart with the specified title. The chart object returned by this method uses a
     * {@link CategoryPlot} instance as the plot, with a {@link CategoryAxis} for the domain axis and a
     * {@link NumberAxis} as the range axis.
     *
     * @param title the chart's title.
     * @param domainAxisTitle the domainAxisTitle.
     * @param rangeAxisTitle the rangeAxisTitle.
     * @param dataset the data for the chart.
     * @param unit the unit .
     * @param precision the precision
     * @return A stacked bar chart with default settings.
     */
    public static JFreeChart createHStackedBarChart(String title, String domainAxisTitle, String rangeAxisTitle,
        CategoryDataset dataset, Unit.DataUnit unit, int precision) {
        JFreeChart chart = ChartFactory.createStackedBarChart(title, domainAxisTitle, rangeAxisTitle, dataset,
            PlotOrientation.HORIZONTAL, true, true, false);

        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (null != title && !"".equals(title)) {
            Font font = getTitleFont();
            chart.setTitle(new TextTitle(title, font, TextTitle.DEFAULT_TEXT_PAINT, RectangleEdge.TOP,
                Title.DEFAULT_HORIZONTAL_ALIGNMENT, Title.DEFAULT_VERTICAL_ALIGNMENT, Title.DEFAULT_PADDING));
        }
        LegendTitle legendTitle = chart.getLegend();
        legendTitle.setItemFont(DEFAULT_LABEL_FONT);
        legendTitle.setPosition(RectangleEdge.RIGHT);
        legendTitle.setBackgroundPaint(PIE_LEGENT_TITLE_BACKGROUND_COLOR);
        legendTitle.setHorizontalAlignment(HorizontalAlignment.CENTER);
        legendTitle.setBorder(1, 1, 1, 1);
        BlockFrame frame = new BlockBorder(0, 0, 0, 0, Color.WHITE);
        legendTitle.setFrame(frame);

        CategoryPlot categoryPlot = (CategoryPlot) chart.getPlot();

        // In a horizontal chart the category axis is drawn on the left and the value axis at the
        // bottom.
        categoryPlot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        categoryPlot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);

        categoryPlot.setBackgroundPaint(COLOR_BACKGROUND);
        categoryPlot.setNoDataMessage(ResourceManager.getString("CHART_NO_DATA_MSG"));
        // Foreground alpha 0.85 lets gridlines show faintly through the bars.
        categoryPlot.setForegroundAlpha(0.85f);

        categoryPlot.setOutlinePaint(PIE_LEGENT_TITLE_BORDER_COLOR);
        categoryPlot.setDomainGridlinesVisible(true);
        categoryPlot.setDomainGridlinePaint(new Color(192, 192, 192));
        categoryPlot.setRangeGridlinePaint(COLOR_BACKGROUND_LINE);
        categoryPlot.setRangeGridlinePaint(new Color(192, 192, 192));

        categoryPlot.setDrawingSupplier(ismDrawSupplier);

        CategoryAxis domainAxis = categoryPlot.getDomainAxis();
        domainAxis.setLabelFont(DEFAULT_LABEL_FONT);
        domainAxis.setTickLabelFont(DEFAULT_LABEL_FONT);
        domainAxis.setVisible(true);

        // The cast holds because StackedBarRenderer extends BarRenderer.
        BarRenderer render = (BarRenderer) categoryPlot.getRenderer();
        render.setDrawBarOutline(true);

        // Auto-population is turned off so that series use only the paints assigned by
        // setSeriesPaint below, not paints drawn from the supplier.
        render.setAutoPopulateSeriesPaint(false);
        render.setAutoPopulateSeriesFillPaint(false);
        // Horizontal stacked bars may take up to half of the available length.
        render.setMaximumBarWidth(0.5);
        StandardCategoryToolTipGenerator toolTipGenerator = new CategoryCapacityTooltipGenerator(unit, precision);
        render.setDefaultToolTipGenerator(toolTipGenerator);
        setSeriesPaint(render);

        NumberAxis localNumberAxis = (NumberAxis) categoryPlot.getRangeAxis();
        localNumberAxis.setAutoRange(true);
        localNumberAxis.setNumberFormatOverride(NumberFormat.getIntegerInstance());
        localNumberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        localNumberAxis.setUpperMargin(0.1);
        localNumberAxis.setLabelFont(DEFAULT_LABEL_FONT);

        return chart;
    }

    /**
     * change the render's paint
     * 
     * @param render the render
     */
    private static void setSeriesPaint(BarRenderer render) {
        Paint[] paints = custPaints;
        // A null or zero-length custom array counts as "not set" and selects
        // IsmDrawSupplier.ISM_DEFAULT_PAINT_SEQUENCE.
        if (null == custPaints || 0 == custPaints.length) {
            paints = IsmDrawSupplier.ISM_DEFAULT_PAINT_SEQUENCE;
        }
        int index = 0;
        for (Paint paint : paints) {
            render.setSeriesPaint(index++, paint);
        }
    }

    /**
     * @param color the color
     * @deprecated this method have used a setColor(Paint... color) is instead
     */
    @Deprecated
    public static void setColor(List<int[]> color) {

        // This replaces only the shared drawing supplier. Unlike setColor(Paint...), it leaves the
        // custom bar paints used by setSeriesPaint unchanged.
        ismDrawSupplier = IsmDrawSupplier.getIsmDrawSupplier(color);
    }

    /**
     * @param colors set color
     */
    public static void setColor(Paint... colors) {
        // The array reference is kept as given, so a null or empty array makes setSeriesPaint fall
        // back to the default sequence.
        custPaints = colors;
        ismDrawSupplier = IsmDrawSupplier.getIsmDrawSupplier(colors);

    }

    /**
     * @param color set Bar color
     * @deprecated this method have used a setBarColor(Paint... color) is instead
     */
    @Deprecated
    public static void setBarColor(List<int[]> color) {
        // This appends to the queue without clearing it, so repeated calls add more series
        // colours. Each entry needs at least three values, each from 0 to 255. A shorter array
        // fails with an index error, and an out-of-range value makes Color throw
        // IllegalArgumentException.
        int len = color.size();
        java.awt.Paint paint = null;
        for (int i = 0; i < len; i++) {
            paint = new Color(color.get(i)[0], color.get(i)[1], color.get(i)[2]);
            custSeriesPaints.add(paint);
        }
    }

    /**
     * @param colors set Bar color
     */
    public static void setBarColor(Paint... colors) {
        // This replaces, rather than appends to, whatever colours were already queued.
        custSeriesPaints.clear();
        custSeriesPaints.addAll(Arrays.asList(colors));
    }

    /**
     * Returns heading's Font
     *
     * @return title's font
     * @see java.awt.Font
     */
    private static Font getTitleFont() {
        Locale aDefault = Locale.getDefault();
        String lan = aDefault.getLanguage();
        Font chinese = new java.awt.Font("黑体", 0, 16);
        Font english = new java.awt.Font("Arial", 1, 15);
        // Style 1 is bold, so English titles are bold at 15 pt and other languages are plain at 16
        // pt.
        if (lan.equals("en")) {
            return english;
        } else {
            return chinese;
        }
    }

    /**
     * Returns content's Font
     *
     * @return label's Font
     * @see Font
     */
    private static Font getLabelFont() {
        Locale aDefault = Locale.getDefault();
        String lan = aDefault.getLanguage();
        Font chinese = new java.awt.Font("黑体", 0, 13);
        Font english = new java.awt.Font("Arial", 0, 12);
        // English labels are 12 pt Arial, and all other languages get 13 pt.
        if (lan.equals("en")) {
            return english;
        } else {
            return chinese;
        }
    }

}
