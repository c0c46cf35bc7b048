/*
 * Shows one chart per object-type and data-type pair in a two-column grid inside a vertically
 * scrolling pane, and sends each statistic object's series to the chart for its pair. addData
 * creates the chart on first use. addOrUpdateData only writes to an existing chart and ignores
 * objects whose pair has no chart. Auto range, date format, time zone, tool tip generator and
 * title width are stored so that charts created later receive them, and setters also push them to
 * every existing chart. Every series key built is recorded with its statistic object for the tool
 * tip generator, and resize, show and move events re-run the grid sizing.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.bean.impl.IDataTypeEnum;
import com.huawei.ism.common.bean.impl.IObjectTypeEnum;
import com.huawei.ism.common.bean.impl.IPerfStatObject;
import com.huawei.ism.ui.module.perfhis.XYTimeSeriesData;
import com.huawei.ism.ui2.perfstat.util.TimeSeriesChartWithMagnifier;
import com.huawei.ism.util.SwingUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;

public class PerfStatNormalPanel extends JPanel
{

    private static final long serialVersionUID = 2254062177000167651L;

    /**
     * Static, so every panel shares these ChartKey instances; an entry is appended only when a new
     * type pair is first seen.
     */
    private static List<ChartKey> chartKeyList = new ArrayList<ChartKey>();

    /**
     * One chart per type pair; its size also drives the grid height computed in refreshPanel.
     */
    private transient Map<ChartKey, TimeSeriesChartWithMagnifier> chartMap;

    /**
     * Series key to statistic object, filled by getKey; the first object stored under a key stays,
     * and removing charts does not remove entries.
     */
    private Map<String, IPerfStatObject> perfStatObjectMap;

    /** set auto range. */
    private long autoRange = -1L;

    /** set date axis format. */
    private SimpleDateFormat dateFormat;

    /** set time zone. */
    private TimeZone timeZone;

    /** the main panel. */
    private JPanel mainPanel;

    /** the scroll panel. */
    private JScrollPane scrollPane;

    /** the global panel. */
    private JPanel panel;

    /** set tooltipGenerator. */
    private NormalPerfStatXYToolTipGenerator generator;

    /** set Chart Title Max Width. */
    private int maxWidth;

    /** the main frame. */
    private Frame frame;
    
    /**the caller's type,it can be archive,history, formula chart,default null.*/
    private String fromPane;

    /**
     * Construction method.
     * 
     * @param frame the instance of Frame
     * @param fromPaneValue such as formula,exportImage pane
     */
    public PerfStatNormalPanel(Frame frame,String fromPaneValue)
    {
        this.frame = frame;
        this.fromPane = fromPaneValue;
        this.chartMap = new HashMap<ChartKey, TimeSeriesChartWithMagnifier>();
        this.perfStatObjectMap = new HashMap<String, IPerfStatObject>();
        this.scrollPane = new JScrollPane();
        this.mainPanel = new JPanel();
        // Zero rows with two columns lets the grid add one row for every two charts, with 2-pixel
        // gaps.
        this.mainPanel.setLayout(new GridLayout(0, 2, 2, 2));
        /*Add the scroll panel.*/
        this.add(scrollPane);
        this.panel = new JPanel();
        this.panel.setLayout(new FlowLayout());
        /*Add the main panel.*/
        this.panel.add(mainPanel);
        // Horizontal scrolling is off, so only height can overflow, and refreshPanel sizes the
        // grid to the panel width.
        this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        /*Add the global panel.*/
        this.scrollPane.setViewportView(panel);
        initLisenter();
    }

    private void initLisenter()
    {
        this.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                // Sizes are refreshed first because setTitleMaxWidth derives title width from the
                // main panel's preferred width, which refreshPanel sets.
                refreshPanel();
                setTitleMaxWidth();
            }

            public void componentShown(ComponentEvent e)
            {
                refreshPanel();
            }

            public void componentMoved(ComponentEvent e)
            {
                refreshPanel();
            }
        });
    }

    /**
     * add data.
     * 
     * @param statObject instance of IPerfStatObject
     * @param datas collection of XYTimeSeriesData
     */
    public synchronized void addData(IPerfStatObject statObject, Collection<XYTimeSeriesData> datas)
    {
        // createChart returns the existing chart for the pair or builds one, and getKey registers
        // the object under its series key before the series is added.
        TimeSeriesChartWithMagnifier currentChart = createChart(statObject);
        currentChart.addData(getKey(statObject), statObject.getColor(), datas);
        refreshPanel();
    }

    /**
     * set auto range.
     * 
     * @param range
     */
    public void setAutoRange(long range)
    {
        this.autoRange = range;
        // Stored as well, so charts created later by createChart get the same range.
        for (TimeSeriesChartWithMagnifier temp : chartMap.values())
        {
            temp.setAutoRange(range);
        }
    }

    /**
     * set tooltipGenerator.
     * 
     * @param value
     */
    public void setToolTipGenerator(NormalPerfStatXYToolTipGenerator value)
    {
        this.generator = value;
        for (TimeSeriesChartWithMagnifier temp : chartMap.values())
        {
            temp.setToolTipGenerator(value);
        }
    }

    /**
     * set date axis format.
     * 
     * @param value
     */
    public void setDateAxisFormat(SimpleDateFormat value)
    {
        // The first call always applies because equals on a null stored format is false; a null
        // argument throws NullPointerException.
        if (!value.equals(this.dateFormat))
        {
            this.dateFormat = value;
            for (TimeSeriesChartWithMagnifier temp : chartMap.values())
            {
                temp.setDateAxisFormat(this.dateFormat);
            }
        }
    }

    /**
     * set time zone.
     * 
     * @param timeZone
     */
    public void setTimeZone(TimeZone timeZone)
    {
        // A null time zone is ignored and the previous one is kept.
        if (timeZone != null)
        {
            this.timeZone = timeZone;
            for (TimeSeriesChartWithMagnifier temp : chartMap.values())
            {
                temp.setTimeZone(timeZone);
            }
        }
    }

    /**
     * Get the time zone.
     * 
     * @return TimeZone
     */
    public TimeZone getTimeZone()
    {
        if (null == timeZone)
        {
            // With no zone set, X values are converted to periods in the JVM default zone.
            return TimeZone.getDefault();
        }

        return timeZone;
    }

    /**
     * remove series by key.
     * 
     * @param obj
     * @param isRemoveable whether the chart is removed as well
     */
    public synchronized void removeSeriesByKey(IPerfStatObject obj, boolean isRemoveable)
    {
        TimeSeriesChartWithMagnifier currentChart = getCurrentChart(obj);
        if (currentChart == null)
        {
            return;
        }
        // Removes only this object's series; other series on the same chart stay unless the whole
        // chart is removed below.
        currentChart.removeSeriesByKey(getKey(obj));
        if (isRemoveable)
        {
            // When isRemoveable is true the whole chart leaves the grid and the map even if other
            // series remain; layout is recomputed at the next refreshPanel call.
            ChartKey chartKey = getChartKey(obj.getObjectType(), obj.getDataType());
            TimeSeriesChartWithMagnifier chartMagnifier = chartMap.get(chartKey);
            mainPanel.remove(chartMagnifier);
            chartMap.remove(chartKey);
        }
    }

    /**
     * remove all charts.
     */
    public synchronized void removeAllChart()
    {
        for (Map.Entry<ChartKey, TimeSeriesChartWithMagnifier> entry : chartMap.entrySet())
        {
            entry.getValue().removeAllSeries();
            mainPanel.remove(entry.getValue());
        }
        // Cleared after the loop, since removing map entries while iterating entrySet would break
        // the iteration.
        chartMap.clear();
        refreshPanel();
    }

    /**
     * add or update series data.
     * 
     * @param statObject
     * @param datas
     */
    public synchronized void addOrUpdateData(IPerfStatObject statObject, List<XYTimeSeriesData> datas)
    {
        TimeSeriesChartWithMagnifier temp = getCurrentChart(statObject);
        if (temp == null)
        {
            return;
        }
        // A scratch series collects the points first, so two points in the same millisecond keep
        // only the later value. addAndOrUpdate then merges everything into the chart's series in
        // one call, replacing existing periods and adding new ones.
        TimeSeries tmpSeries = new TimeSeries("timeSeriesNametmp");
        for (XYTimeSeriesData data : datas)
        {
            Double valueY = data.getValueY();
            // X values are epoch milliseconds turned into Millisecond periods in this panel's time
            // zone.
            RegularTimePeriod period = RegularTimePeriod.createInstance(Millisecond.class, new Date(data.getValueX()),
                getTimeZone(), Locale.getDefault());
            tmpSeries.addOrUpdate(period, valueY);
        }
        TimeSeries timeSeries = temp.getOrCreate(getKey(statObject), statObject.getColor());
        timeSeries.addAndOrUpdate(tmpSeries);
    }

    /**
     * add or update series data.
     * 
     * @param statObject
     * @param data
     */
    public synchronized void addOrUpdateData(IPerfStatObject statObject, XYTimeSeriesData data)
    {
        TimeSeriesChartWithMagnifier temp = getCurrentChart(statObject);
        if (temp == null)
        {
            return;
        }
        TimeSeries timeSeries = temp.getOrCreate(getKey(statObject), statObject.getColor());
        RegularTimePeriod period = RegularTimePeriod.createInstance(Millisecond.class, new Date(data.getValueX()),
            getTimeZone(), Locale.getDefault());
        double yValue = data.getValueY();
        timeSeries.addOrUpdate(period, yValue);
        // After the point is added, the X axis maximum is set one millisecond later, for example
        // from 1000 to 1001 ms.
        Date maxDate = temp.getAxisX().getMaximumDate();
        maxDate.setTime(maxDate.getTime() + 1L);
        temp.getAxisX().setMaximumDate(maxDate);
    }

    private String getKey(IPerfStatObject statObject)
    {
        // Object type "LUN", text "lun01" and data type "Bandwidth" give "LUN_lun01_Bandwidth",
        // the same key the tool tip generator looks up.
        String key = statObject.getObjectType().getDescription() + "_" + statObject.getText() + "_"
            + statObject.getDataType().getDescription();
        if (!perfStatObjectMap.containsKey(key))
        {
            perfStatObjectMap.put(key, statObject);
        }

        return key;
    }

    private static ChartKey getChartKey(IObjectTypeEnum objectType, IDataTypeEnum dataType)
    {

        // Linear scan that reuses the stored instance for an equal pair and appends a new key only
        // for an unseen pair.
        for (ChartKey key : chartKeyList)
        {
            if (key.getDataType().equals(dataType)
                && key.getObjectType().equals(objectType))
            {
                return key;
            }
        }
        ChartKey result = new ChartKey(objectType, dataType);
        chartKeyList.add(result);
        return result;
    }

    private TimeSeriesChartWithMagnifier getCurrentChart(IPerfStatObject obj)
    {
        ChartKey key = getChartKey(obj.getObjectType(), obj.getDataType());
        return chartMap.get(key);
    }

    /**
     * create chart panel.
     * 
     * @param obj
     * @return the instance of TimeSeriesChartWithMagnifier
     */
    public TimeSeriesChartWithMagnifier createChart(IPerfStatObject obj)
    {
        ChartKey key = getChartKey(obj.getObjectType(), obj.getDataType());
        if (!chartMap.containsKey(key))
        {
            String title = obj.getObjectType().getDescription() + " - " + obj.getDataType().getDescription();
            String unit = obj.getDataType().getUnitDesc();
            // A unit of "--" or empty is left out, so a title reads "LUN - Bandwidth" or "LUN -
            // Bandwidth(MB/s)".
            if (!"--".equals(unit) && !"".equals(unit))
            {
                title = title + "(" + unit + ")";
            }
            TimeSeriesChartWithMagnifier temp = 
                new TimeSeriesChartWithMagnifier(frame, false, true, false, false, true, false, true, true, fromPane);
            temp.setTitle(title);
            // -1 means no auto range was ever set, so new charts keep their own default.
            if (autoRange != -1L)
            {
                temp.setAutoRange(autoRange);
            }
            if (dateFormat != null)
            {
                temp.setDateAxisFormat(dateFormat);
            }
            if (timeZone != null)
            {
                temp.setTimeZone(timeZone);
            }
            if (generator != null)
            {
                temp.setToolTipGenerator(generator);
            }
            // maxWidth stays 0 until the first resize event runs setTitleMaxWidth.
            temp.setTitleMaxWidth(maxWidth);
            mainPanel.add(temp);
            chartMap.put(key, temp);
        }
        return chartMap.get(key);
    }

    /**
     * refresh the pane.
     */
    public void refreshPanel()
    {
        SwingUtil.runInEventDispatchThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Each grid row gets half the visible height, so two rows fill the view: a 826 by
                // 616 panel gives width 800, row height 300, and with 3 charts height
                // ((3+1)/2)*300 = 600.
                final int maxWidth = getWidth() - 26;
                final int maxHeight = getHeight() - 16;
                final int cHeight = maxHeight / 2;
                final int width = maxWidth;
                final int height = ((chartMap.size() + 1) / 2) * cHeight;

                mainPanel.setPreferredSize(new Dimension(width, height));

                final int minHeight = getHeight() - 10;

                // When the grid is shorter than the view, such as 600 against 606, the global
                // panel is sized to the view (816 by 606); otherwise it matches the grid and the
                // pane scrolls.
                if (height < minHeight)
                {
                    panel.setPreferredSize(new Dimension(getWidth() - 10, minHeight));
                }
                else
                {
                    panel.setPreferredSize(new Dimension(width, height));
                }
                scrollPane.setPreferredSize(new Dimension(getWidth() - 6, getHeight() - 6));

                revalidate();
                repaint();
            }
        });

    }

    private void setTitleMaxWidth()
    {
        // Half the grid width minus 25 per chart title: a preferred width of 800 gives 375.
        this.maxWidth = (int)(mainPanel.getPreferredSize().getWidth() / 2.0 - 25);

        for (TimeSeriesChartWithMagnifier chart : chartMap.values())
        {
            chart.setTitleMaxWidth(this.maxWidth);
        }
    }

    /**
     * get perform statics object by key.
     * 
     * @param key Object key
     * @return instance of IPerfStatObject
     */
    public IPerfStatObject getPerfStatObjectByKey(String key)
    {
        // Returns null for a key never built by getKey, which makes the tool tip generator use its
        // standard label.
        return perfStatObjectMap.get(key);
    }
    
    
    /**
     * get Chart Panel.
     * 
     * @return mainPanel
     */
    public JPanel getMainPanel() 
    {
        return mainPanel;
    }

    /**
     * @param in the InputStream to readObject
     */
    private void readObject(ObjectInputStream in)
    {
        // do nothing
    }
}
