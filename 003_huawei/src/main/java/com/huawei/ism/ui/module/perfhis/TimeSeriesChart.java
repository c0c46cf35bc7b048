/*
 * Builds a Swing panel that plots named time series of millisecond-stamped values on a JFreeChart
 * line chart. The constructor creates the dataset, chart, renderer and panel, and later calls go
 * through the shared dataset and renderer. Points come in as XYTimeSeriesData and are turned into
 * Millisecond periods in the chart's time zone, then added to series that are looked up or created
 * by key. Changing the time zone empties every series but keeps the series themselves. The nested
 * classes clamp range zooming at zero, save the chart as PNG through a file dialog, and format
 * tooltip dates with a colon in the zone offset.
 */
package com.huawei.ism.ui.module.perfhis;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.ui.swing.IsmFileChooser;
import com.huawei.ism.ui.swing.chart.IsmChartFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.Range;
import org.jfree.data.RangeType;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

public class TimeSeriesChart extends JPanel {
    private static final long serialVersionUID = 5861209865216428886L;
    
    /**
     * MessageFormat pattern for StandardXYToolTipGenerator, where {0} is the series key, {1} the
     * formatted x (time) value and {2} the formatted y value.
     */
    private String tooltipFormat = "<html>{0}: {2}<br> {1} </html>";

    /**
     * 时区设置
     */
    private TimeZone chartTimeZone = null;

    /**
     * 是否显示线
     */
    private boolean lineVisible = true;

    private TimeSeriseChartPanel chartPanel;

    private TimeSeriesCollection timeSeriesDataSet;

    /**
     * The same instance the plot draws with, so setting series paint or visibility here changes
     * the chart directly.
     */
    private XYLineAndShapeRenderer renderer = null;

    private JFreeChart chart;
    
    public TimeSeriesChart(boolean properties, boolean save, boolean print,
            boolean zoom, boolean tooltips, boolean legend, boolean domainZoomable, boolean rangeZoomable) {
    	// Must run before setDefaultValue, which reads the axes of the chart created here.
    	initChartPanel(properties, save, print, zoom, tooltips, legend, domainZoomable, rangeZoomable);
        setDefaultValue();
        setLayout(new BorderLayout());
        add(chartPanel, BorderLayout.CENTER);
    }
    
    public TimeSeriesChart() {
    	// Defaults turn on only tooltips and the legend; properties, save, print, zoom and both
    	// zoom directions stay off.
    	this(false, false, false, false, true, true, false, false);
    }

    private void initChartPanel(boolean properties, boolean save, boolean print,
            boolean zoom, boolean tooltips, boolean legend, boolean domainZoomable, boolean rangeZoomable) {
        timeSeriesDataSet = new TimeSeriesCollection();
        // Empty title and axis labels; the setChartTitle and setAxis*Title methods fill them in
        // later.
        chart = createTimeSeriesChart("", "", "", timeSeriesDataSet, legend, tooltips, false);
        chart.setBackgroundPaint(Color.WHITE);
        // RectangleInsets takes top, left, bottom, right, so this leaves 8 pixels above the chart
        // and 14 to its right.
        chart.setPadding(new RectangleInsets(8, 0, 0, 14));

        chartPanel = new TimeSeriseChartPanel(chart, properties, save, print,
                zoom, tooltips);
        chartPanel.setName("ISMV1R2_platform_PerformanceFigurePanel_chartPanel");
        // 禁止鼠标缩放
        chartPanel.setMouseZoomable(false);
        chartPanel.setDomainZoomable(domainZoomable);
        chartPanel.setRangeZoomable(rangeZoomable);

        chartPanel.setBackground(Color.WHITE);
        XYPlot plot = chart.getXYPlot();
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        // The cast holds because createTimeSeriesChart installs an XYLineAndShapeRenderer on the
        // plot.
        renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        renderer.setSeriesPaint(0, new Color(0x4f68a2));
        renderer.setSeriesPaint(1, new Color(0x3c98c3));
        renderer.setSeriesPaint(2, new Color(0x76bd62));
        renderer.setSeriesPaint(3, new Color(0xcf8c17));
        // The renderer was built with shapes off, so this turns on the small filled circles from
        // setLineRendererShape for each point.
        renderer.setDefaultShapesVisible(true);
        renderer.setDefaultShapesFilled(true);
        DateFormat format = new MySimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'Z", this);
        // getTimeZone() is read once here, so this formatter's zone stays as it was at
        // construction, while its DST suffix follows the chart's current zone.
        format.setTimeZone(getTimeZone());
        StandardXYToolTipGenerator toolTipGenerator = new StandardXYToolTipGenerator(tooltipFormat, format, NumberFormat.getInstance());
        // Replaces the generator set in createTimeSeriesChart with one that uses tooltipFormat and
        // the offset-with-colon date format.
        renderer.setDefaultToolTipGenerator(toolTipGenerator);
    }
    
    /**
     * 创建Time Series样式的JFreeChart
     * @param title 图表标题
     * @param timeAxisLabel X轴即time轴的标签
     * @param valueAxisLabel Y轴标签
     */
    private JFreeChart createTimeSeriesChart(String title,
            String timeAxisLabel, String valueAxisLabel, XYDataset dataset, boolean legend, boolean tooltips, boolean urls) {
        // Margins of 0.02 pad each end of the time axis by 2% of its span, so the first and last
        // points are not drawn on the plot edge.
        ValueAxis timeAxis = new DateAxis(timeAxisLabel);
        // 2%
        timeAxis.setLowerMargin(0.02);
        // 2%
        timeAxis.setUpperMargin(0.02);
        // MyNumberAxis keeps zoomed ranges from going below zero; with includes-zero off, auto
        // range fits the data, for example 40 to 60, rather than stretching down to 0.
        NumberAxis numberAxis = new MyNumberAxis(valueAxisLabel);
        numberAxis.setAutoRangeIncludesZero(false);

        XYPlot xyPlot = new XYPlot(dataset, timeAxis, numberAxis, null);

        XYToolTipGenerator xyToolTipGenerator = null;
        if (tooltips) {
            xyToolTipGenerator = StandardXYToolTipGenerator
                    .getTimeSeriesInstance();
        }
        StandardXYURLGenerator generator = null;
        if (urls) {
            generator = new StandardXYURLGenerator();
        }
        // Arguments are lines visible and shapes not visible.
        XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer(true,
                false);
        lineRenderer.setDefaultToolTipGenerator(xyToolTipGenerator);
        lineRenderer.setURLGenerator((XYURLGenerator) generator);

        // Only series indices 0 to 15 get the circle shape; higher indices take whatever shape the
        // renderer assigns.
        setLineRendererShape(lineRenderer, 16);

        xyPlot.setRenderer(lineRenderer);
        return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT,
                xyPlot, legend);
    }
    
    private void setLineRendererShape(XYLineAndShapeRenderer lineRenderer, int series) {
        for (int i = 0; i < series; i++) {
            // A 4-by-4 ellipse whose corner sits at (-2, -2) is centred on the data point.
            lineRenderer.setSeriesShape(i, new Ellipse2D.Double(-2, -2, 4, 4));
        }
    }

    /**
     * 鼠标移动上去时，显示的信息
     * @param generator 数据提示
     */
    public void setToolTipGenerator(XYToolTipGenerator generator) {
        renderer.setDefaultToolTipGenerator(generator);
    }

    public XYToolTipGenerator getToolTipGenerator() {
        return renderer.getDefaultToolTipGenerator();
    }

    /**
     * 用于设置图形曲线显示形式， 点，线，或者点线
     */
    public synchronized void setLineVisible(boolean visible) {
        this.lineVisible = visible;
        int series = timeSeriesDataSet.getSeriesCount();
        for (int i = 0; i < series; i++) {
            renderer.setSeriesLinesVisible(i, visible);
        }
    }

    /**
     * 设置图形标题
     * @param title 标题
     */
    public void setChartTitle(String title) {
        TextTitle titleText = new TextTitle(title, IsmChartFactory.DEFAULT_TITLE_FONT);
        chart.setTitle(titleText);
    }
    
    public void setChartTitle(String title, Font titleFont) {
        TextTitle titleText = new TextTitle(title, titleFont);
        chart.setTitle(titleText);
    }
    
    

    /**
     * 设置X轴上的坐标轴标记
     * @param timeTitle time轴的标记
     */
    public void setAxisXTitle(String timeTitle) {
        DateAxis valueAxis = getAxisX();
        valueAxis.setLabel(timeTitle);
        valueAxis.setLabelFont(IsmChartFactory.DEFAULT_LABEL_FONT);
    }

    /**
     * 设置Y轴轴上的坐标轴标记
     * @param timeTitle value轴的标记
     */
    public void setAxisYTitle(String timeTitle) {
        String actualTimeTitle = timeTitle;
        // Strips one trailing empty pair of parentheses, so "IOPS()" becomes "IOPS" while
        // "IOPS(ms)" is left unchanged; a null title fails at endsWith.
        if(actualTimeTitle.endsWith("()")){
        	int index = actualTimeTitle.lastIndexOf("()");
        	if(index != -1){
        		actualTimeTitle = actualTimeTitle.substring(0, index);
        	}
        }
        ValueAxis valueAxis = getAxisY();
        valueAxis.setLabel(actualTimeTitle);
        valueAxis.setLabelFont(IsmChartFactory.DEFAULT_LABEL_FONT);
    }

    /**
     * 设置展示数据的日期及时间格式
     * @param format 日期时间格式
     */
    public void setDataFormat(DateFormat format) {
        DateAxis valueAxis = getAxisX();
        valueAxis.setDateFormatOverride(format);
        StandardXYToolTipGenerator toolTipGenerator = new StandardXYToolTipGenerator(tooltipFormat, format, NumberFormat.getInstance());
        renderer.setDefaultToolTipGenerator(toolTipGenerator);
    }

    /**
     * 设置X轴上给出的时间的格式
     * @param format 时间展示的格式
     */
    public void setDateAxisFormat(DateFormat format) {
        DateAxis dateAxis = getAxisX();
        dateAxis.setDateFormatOverride(format);
    }

    /**
     * 清除Chart中的所有曲线
     */
    public synchronized void removeAllSeries() {
        if (null != timeSeriesDataSet) {
            timeSeriesDataSet.removeAllSeries();
            // validate() re-lays out the panel; the chart itself redraws through the dataset's
            // change events.
            chartPanel.validate();
        }
    }

    /**
     * 清除Chart中的指定曲线
     * @param key 曲线的key
     */
    public synchronized void removeSeriesByKey(String key) {
        if (null != timeSeriesDataSet) {
            // A missing key still reaches validate() and leaves the dataset unchanged.
            TimeSeries removeSeries = this.getSeries(key);
            if (removeSeries != null) {
                timeSeriesDataSet.removeSeries(removeSeries);
            }
            chartPanel.validate();
        }
    }

    /**
     * 设置默认值，只需要在初始化界面时调用，设置默认坐标轴以及坐标下标的显示格式。 若在运行过程中调用，则坐标轴会重置。
     */
    private void setDefaultValue() {
        // Tick labels show only the time of day; setDataFormat or setDateAxisFormat can override
        // this.
        this.setDateAxisFormat(new SimpleDateFormat("HH:mm:ss"));
        DateAxis xAxis = getAxisX();
        xAxis.setAutoRange(true);
        ValueAxis yAxis = getAxisY();
        // Auto range never spans less than 10 units on the value axis, so a flat series still gets
        // a visible band.
        yAxis.setAutoRangeMinimumSize(10.0);
        if (yAxis instanceof NumberAxis) {
            NumberAxis na = (NumberAxis) yAxis;
            // With the default MyNumberAxis this always applies and keeps the value range
            // non-negative.
            na.setRangeType(RangeType.POSITIVE);
        }
    }

    public DateAxis getAxisX() {
        ValueAxis xAxis = chart.getXYPlot().getDomainAxis();
        // The cast holds because createTimeSeriesChart installs a DateAxis as the domain axis.
        return (DateAxis) xAxis;
    }

    public ValueAxis getAxisY() {
        return chart.getXYPlot().getRangeAxis();
    }

    /**
     * 在timeSeriesName对应的曲线中添加一条数据，若当前数据中含有该条数据，则更新这条数据
     * @param timeSeriesName 曲线的key
     * @param data 需要添加的数据
     */
    public synchronized void addOrUpdateData(String timeSeriesName,
            XYTimeSeriesData data) {
        TimeSeries timeSeries = getOrCreate(timeSeriesName);
        // The x value is read as epoch milliseconds and placed in the chart's current zone, so a
        // later point with the same millisecond replaces the earlier value.
        RegularTimePeriod period = RegularTimePeriod.createInstance(
                Millisecond.class, new Date(data.getValueX()), getTimeZone(),
                Locale.getDefault());
        double yValue = data.getValueY();
        timeSeries.addOrUpdate(period, yValue);
    }

    /**
     * 向timeSeriesName对应的曲线中添加一组数据，如果该曲线已经存在，则更新或者新增集合中的每条数据到timeSeries，如果不存在添加集合中所有数据到timeSeries。
     * @param timeSeriesName 曲线的key
     * @param datas 需要添加或更新的数据
     */
    public synchronized void addOrUpdateData(String timeSeriesName,
            Collection<XYTimeSeriesData> datas) {
        addData(timeSeriesName, datas, false);
    }

    /**
     * 向timeSeriesName对应的曲线中重置一组数据<br>
     *            <code>true</code>,清除掉原有的所有数据,将新数据中的数据重新添加到曲线中<br>
     *            <code>false</code>,以集合中的数据为最优，原有数据为辅，添加或重置集合中的每条数据到曲线中，<br>
     * @param timeSeriesName 曲线的key
     * @param datas 需要重置的数据
     */

    public synchronized void resetData(String timeSeriesName,
            Collection<XYTimeSeriesData> datas) {
        addData(timeSeriesName, datas, true);
    }
    
    private void addData(String timeSeriesName,
            Collection<XYTimeSeriesData> datas, boolean clearBefor) {
        // Points are first gathered in a scratch series, so repeated timestamps within one batch
        // collapse and the last value wins before the merge.
        TimeSeries tmpSeries = new TimeSeries("timeSeriesNametmp");
        RegularTimePeriod period = null;
        for (XYTimeSeriesData data : datas) {
            Double valueY = data.getValueY();
            period = RegularTimePeriod.createInstance(Millisecond.class, new Date(
                    data.getValueX()), getTimeZone(), Locale.getDefault());
            tmpSeries.addOrUpdate(period, valueY);
        }

        TimeSeries timeSeries = getOrCreate(timeSeriesName);
        // On reset the series is emptied before merging, so only the new batch remains; otherwise
        // existing points with the same millisecond are overwritten and the rest are kept.
        if (clearBefor) {
            timeSeries.clear();
        }
        // Merges the whole batch into the target series in one call.
        timeSeries.addAndOrUpdate(tmpSeries);
    }

    /**
     * 设置X轴的固定autorange
     * @param autoRangeValue autorange的长度，单位是毫秒
     */
    public void setAutoRange(double autoRangeValue) {
        DateAxis valueAxis = getAxisX();
        // Fixed auto range has an effect only while auto range is on, so auto range is turned back
        // on first.
        if (!valueAxis.isAutoRange()) {
            valueAxis.setAutoRange(true);
            valueAxis.setAutoRangeMinimumSize(1.0, true);
        }
        // The value is in milliseconds, so 600000 keeps only the most recent ten minutes of data
        // in view.
        valueAxis.setFixedAutoRange(autoRangeValue);
    }

    /**
     * 如果已经含有key指明的曲线，则获取，否则，新增曲线并获取。
     * @param timeSeriesName key 曲线的key
     * @return 曲线对象
     */
    public synchronized TimeSeries getOrCreate(Comparable<?> timeSeriesName) {
        TimeSeries timeSeries = this.getSeries(timeSeriesName);
        if (null == timeSeries) {
            timeSeries = new TimeSeries(timeSeriesName);
            timeSeriesDataSet.addSeries(timeSeries);
            // A new series is appended, so its index is the last one; line visibility is set there
            // so it matches the current lineVisible.
            int index = timeSeriesDataSet.indexOf(timeSeries);
            renderer.setSeriesLinesVisible(index, lineVisible);
        }
        return timeSeries;
    }

    /**
     * 获取key指定的曲线，如果该曲线不存在，则返回null…
     * @param key 曲线的key
     * @return 返回key对应的曲线，如果不存在返回null
     */
    public TimeSeries getSeries(Comparable<?> key) {
        TimeSeries result = null;
        List<?> serieses = timeSeriesDataSet.getSeries();
        TimeSeries series = null;
        Comparable<?> k = null;
        // The scan runs over every series without stopping early, so if two series shared a key
        // the later one would be returned.
        for (Object obj : serieses) {
            series = (TimeSeries) obj;
            k = series.getKey();
            if (k != null) {
                if (k.equals(key)) {
                    result = series;
                }
            }
        }
        return result;
    }

    public JFreeChart getChart() {
        return chart;
    }

    /**
     * 获取chart中所有曲线
     * @return 所有曲线集合
     */
    public List<TimeSeries> getAllSeries() {
        return timeSeriesDataSet.getSeries();
    }

    public void addTimeSeries(TimeSeries timeSeries) {
        if (timeSeries == null) {
            return;
        }
        // The series goes straight into the dataset without passing through getOrCreate, so it
        // keeps whatever line visibility the renderer already holds for its index.
        timeSeriesDataSet.addSeries(timeSeries);
    }

    public void addAllTimeSeries(List<TimeSeries> timeSeriesList) {
        if (timeSeriesList == null) {
            return;
        }
        for (TimeSeries timeSeries : timeSeriesList) {
            timeSeriesDataSet.addSeries(timeSeries);
        }
    }

    /**
     * 设置图表的曲线颜色,索引series对应的曲线颜色;
     * @param series 曲线索引值，从0开始
     * @param color 曲线的颜色
     */
    public void setSeriesColor(int series, Color color) {
        renderer.setSeriesPaint(series, color);
    }

    /**
     * 设置是否自动为曲线分配形状
     * @param isAuto 是否自动分配
     */
    public void setAutoPopulateSeriesShape(boolean isAuto) {
        renderer.setAutoPopulateSeriesShape(isAuto);
    }

    /**
     * 设置图表的曲线颜色,key对应的曲线颜色;
     * @param key 曲线的key
     * @param color 曲线的颜色
     */
    public void setSeriesColor(Comparable<?> key, Color color) {
        TimeSeries timeSeries = this.getSeries(key);
        if (timeSeries != null) {
            // Colours are held by index, so after an earlier series is removed this colour moves
            // to whichever series then takes the index.
            int index = timeSeriesDataSet.indexOf(timeSeries);
            if (index != -1) {
                setSeriesColor(index, color);
            }
        }
    }

    public synchronized boolean getLineVisible() {
        return lineVisible;
    }

    public TimeZone getTimeZone() {
        if (chartTimeZone == null) {
            // Resolved on each call, so a null zone follows any later change to the JVM default.
            return TimeZone.getDefault();
        }
        return chartTimeZone;
    }

    /**
     * 用于切换图表展现的不同时区，之前的数据会被清空
     * @param timeZone 将要显示的时区
     */
    public void setTimeZone(TimeZone timeZone) {
        // Data is cleared only when switching between two non-null zones with different IDs; the
        // first assignment from null, or setting the same zone again, keeps the data.
        if (timeZone != null && chartTimeZone != null
                && !timeZone.getID().equals(chartTimeZone.getID())) {
            clearAllSeriesData();
        }
        chartTimeZone = timeZone;
    }

    /**
     * 用于清空所有chart中的数据，但是保留数据的曲线，保留之前的显示的时区
     */
    private void clearAllSeriesData() {
        // Each series keeps its key and position, so colours by index and line visibility stay
        // attached.
        List<TimeSeries> timeSeriesList = timeSeriesDataSet.getSeries();
        for (TimeSeries timeSeries : timeSeriesList) {
            timeSeries.clear();
        }
    }

    /**
     * 以一组数据创建一条新的曲线并添加到曲线集合中
     * @param name 曲线的key
     * @param datas 数据值
     */
    public void addData(String name, Collection<XYTimeSeriesData> datas) {
        // Unlike the private addData, this always creates a new series, uses add and not
        // addOrUpdate, and builds each Millisecond in the default zone instead of getTimeZone().
        TimeSeries tmpSeries = new TimeSeries(name);
        Double valueY = null;
        for (XYTimeSeriesData data : datas) {
            valueY = data.getValueY();
            // add rejects a period already in the series, so two points with the same millisecond
            // in one batch make this call throw.
            tmpSeries.add(new Millisecond(new Date(data.getValueX())),
                    valueY);
        }
        // Added without setting line visibility, as in addTimeSeries.
        timeSeriesDataSet.addSeries(tmpSeries);

    }
    
    public void setCharPanelAutoBounds() {
        // Resets both axes to auto range, undoing any zoom.
        chartPanel.restoreAutoBounds();
    }
    
    public JPanel getChartPanel() {
        return chartPanel;
    }
    
    private final static class MyNumberAxis extends NumberAxis {
        private static final long serialVersionUID = 8893698660752060582L;

        public MyNumberAxis(String label) {
            super(label);
        }

        @SuppressWarnings("all")
        public void resizeRange(double percent, double anchorValue) {
            // Zooming in, for example a range of length 100 with percent 0.5 and anchor 20, gives
            // halfLength 25, a lower bound of -5 clamped to 0, and a range of 0 to 45.
            if (percent > 0.0D) {
                double halfLength = getRange().getLength() * percent / 2;
                double temp = anchorValue - halfLength;
                if (temp < 0.0D) {
                    temp = 0.0D;
                }
                Range adjusted = new Range(temp, anchorValue + halfLength);
                setRange(adjusted);
            } else {
                // A percent of zero or less switches back to auto range instead of scaling.
                setAutoRange(true);
            }
        }
    }
    
	private static class TimeSeriseChartPanel extends ChartPanel {

		public TimeSeriseChartPanel(JFreeChart chart, boolean properties,
				boolean save, boolean print, boolean zoom, boolean tooltips) {
			super(chart, properties, save, print, zoom, tooltips);
		}
		
		/**
		 * Replaces ChartPanel's save action so the chart is written only as PNG, at the panel's
		 * current width and height.
		 */
		@Override
		public void doSaveAs() throws IOException {
	
			String filename = getTimeSeriesChartPath();
			// Writes only when isNULLStr does not flag the path; getTimeSeriesChartPath returns
			// null on cancel or when no file is chosen.
			if (!StringUtils.isNULLStr(filename)) {
				ChartUtils.saveChartAsPNG(new File(filename), getChart(), getWidth(), getHeight());
			}
		}
		
		private String getTimeSeriesChartPath(){
			String filter = "png";
			IsmFileChooser fileChooser = new IsmFileChooser(ResourceManager.getString("PERF_HS_SAVEFILE_SELECTFILE"));
			// Only one filter is offered, so index 0 at the next step is the png filter.
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addFileFilter( new String[] { filter }, ResourceManager
					.getString("COMMON.TXT.TIME_SERISE_CHART")+ "(."+filter+")");
			fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[0]);
			
			// The current time in milliseconds in the default name gives each save attempt its own
			// suggested name.
			fileChooser.setDefaultFileName(ResourceManager.getString("COMMON.TXT.TIME_SERISE_CHART")+"_"
					+ System.currentTimeMillis() + "."+filter);
			if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return null;
			File aFile = fileChooser.getSelectedFile();
			
			if(null == aFile)
				return null;
			
			String filePath = aFile.getAbsolutePath().trim();
			
			// If the chosen name has no extension, the selected filter's first type is appended,
			// so "chart" becomes "chart.png".
			boolean isWithType = fileChooser.withFileType(aFile.getName());

			  if( !isWithType ) {
			   filePath = filePath + "." + fileChooser.getSelectedFileType()[ 0 ];
			  }
			  
			  return filePath;
		}
	}
	
	private final static class MySimpleDateFormat extends SimpleDateFormat {
        
        private static final long serialVersionUID = 4733674717218357496L;
        
        /**
         * Read on each format call, so the DST suffix follows the chart's current zone and not the
         * zone set on this formatter.
         */
        private TimeSeriesChart chart;

        public MySimpleDateFormat(String pattern, TimeSeriesChart chart) {
            super(pattern);
            this.chart = chart;
        }

        /**
         * 在时区偏移的小时与分钟之间插入冒号，夏令时时区追加" DST"
         */
        @Override
        public StringBuffer format(Date date, StringBuffer toAppendTo,
                FieldPosition pos) {
            // Pattern Z ends the text with an offset such as "+0800"; inserting a colon before the
            // last two characters gives "+08:00".
            String formatted = super.format(date, toAppendTo, pos).toString();
            StringBuilder sb = new StringBuilder(formatted);
            sb.insert(formatted.length() - 2, ":");
            // useDaylightTime tests whether the zone observes daylight saving at all, not whether
            // the date falls inside it.
            if (chart.getTimeZone().useDaylightTime()) {
                sb.append(" DST");
            }
            return new StringBuffer(sb.toString());
        }
        
        @Override
        public int hashCode() {
            return super.hashCode();
        }
        
        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }
        
    }
}
