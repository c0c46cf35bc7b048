/*
 * Wraps a time-series chart in a panel that shows a centered bold title above it, and opens a
 * magnifier dialog when the chart is left-clicked. Series creation and data loading go through
 * this class, so each series key's color is recorded in colorMap and reapplied to the whole chart
 * after every add or removal. The isMagnify flag stops a second dialog from opening while one is
 * open. The dialog receives this panel, and closeMagnifier clears the flag and re-adds the chart
 * to the center of this panel.
 */
package com.huawei.ism.ui2.perfstat.util;

import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.ui.module.perfhis.TimeSeriesChart;
import com.huawei.ism.ui.module.perfhis.XYTimeSeriesData;
import com.huawei.ism.ui2.perfstat.NormalPerfStatXYToolTipGenerator;
import com.huawei.ism.ui2.perfstat.PerfStatSurveyInfoDialog;
import com.huawei.ism.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.axis.DateAxis;
import org.jfree.data.time.TimeSeries;

/**
 *  组合JFreeChart和放大功能
 */
public class TimeSeriesChartWithMagnifier extends JPanel {
    private static final long serialVersionUID = 6593210601773057476L;

    /**
     * Preferred height in pixels that setTitleMaxWidth gives the title label; it is the same value
     * as the title font's point size set in the constructor.
     */
    private static final int TITLE_HEIGHT = 14;

    /**
     * Owner frame, for create the magnifier dialog.
     */
    private Frame frame;

    /** 标题 */
    private JLabel title;

    /** 图表 */
    private TimeSeriesChart chart;

    /** 颜色图.key=id,即ip/lun名称等，value=颜色<br> */
    private Map<String, Color> colorMap = new HashMap<String, Color>();

    /** 放大标记 */
    private boolean isMagnify = false;

    /** 标明是从哪一个界面进入放大模式的 */
    private String fromPane;

    /**
     * for build.
     * @param owner owner frame
     * @param fromPaneValue pane from which the magnifier is opened
     */
    public TimeSeriesChartWithMagnifier(Frame owner, boolean showProperties, boolean showSave, boolean showPrint,
            boolean showZoom, boolean showToolTips, boolean showLegend, boolean showXRangeZoomable,
            boolean showYRangeZoomable, String fromPaneValue) {
        this.frame = owner;
        this.title = new JLabel("");
        this.title.setFont(new Font("Dialog", Font.BOLD, 14));
        this.chart = new TimeSeriesChart(showProperties, showSave, showPrint, showZoom, showToolTips, showLegend,
                showXRangeZoomable, showYRangeZoomable);
        this.fromPane = fromPaneValue;
        // Both the listener wiring and the layout use this.chart, so the chart must be built
        // before these calls, and the title label must exist before initLayout adds it.
        this.addLisenter();
        this.initLayout();
        this.solveCannotDisplayTooltips();
    }

    /**
     * 注册图表进度监听器，并关闭系列形状的自动填充，使tooltips能够正常显示
     */
    private void solveCannotDisplayTooltips() {
        // The progress listener is given the chart itself, and automatic series shapes are turned
        // off.
        this.chart.getChart().addProgressListener(new PerfStatChartProgressListener(this.chart));
        this.chart.setAutoPopulateSeriesShape(false);
    }

    /**
     * Add lisenter for chart.
     */
    private void addLisenter() {
        // The listener is attached to the inner chart panel, so clicks on the title row do not
        // open the magnifier.
        this.chart.getChartPanel().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                // A dialog opens only on a left click while none is already open, so repeated
                // clicks do not stack dialogs; closeMagnifier resets isMagnify.
                if (!isMagnify && mouseEvent.getButton() == MouseEvent.BUTTON1) {
                    magnifySeriesChart();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // setCursor resolves to the enclosing panel, not to the chart panel this listener
                // is attached to.
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));// 设置鼠标进入时的形态为小手的形状  
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));// 设置鼠标退出时的形态为箭头的形状  
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));// 设置鼠标移动时的形态为小手的形状  
            }
        });
    }

    /**
     * Layout components.
     *
     */
    private void initLayout() {
        // The title sits in the top row with glue on both sides to center it, and the chart fills
        // the center region.
        this.setLayout(new BorderLayout());
        Box box = new Box(BoxLayout.X_AXIS);
        box.add(Box.createHorizontalGlue());
        box.add(this.title);
        box.add(Box.createHorizontalGlue());
        box.setBackground(Color.WHITE);
        this.add(box, BorderLayout.NORTH);
        this.add(this.chart, BorderLayout.CENTER);
    }

    /**
     * Use dialog to show magnified chart panel.
     */
    private void magnifySeriesChart() {
        // The flag is set before the dialog is shown, so further clicks on the chart are ignored
        // until closeMagnifier runs.
        this.isMagnify = true;
        // The dialog gets the owner frame, this panel and the pane it was opened from.
        PerfStatSurveyInfoDialog statSurveyInfoDialog = new PerfStatSurveyInfoDialog(this.frame, this,this.fromPane);
        SwingUtil.putParentCenter(statSurveyInfoDialog, this.frame);
        // The owner frame is set always-on-top and handed to a task on the shared thread pool
        // before the dialog becomes visible.
        this.frame.setAlwaysOnTop(true);
        SetFrameOnTopThread frameOnTopThread = new SetFrameOnTopThread(this.frame);
        ThreadPoolManager.getInstance().execute(frameOnTopThread);
        statSurveyInfoDialog.setVisible(true);
        this.frame.requestFocusInWindow();
    }

    /**
     * Close magnifier.
     *
     */
    public void closeMagnifier() {
        // The flag is cleared so the next left click can open a new magnifier. Swing takes a
        // component out of its old parent when it is added elsewhere, so re-adding the chart
        // brings it back into this panel's center. revalidate then recomputes the layout.
        this.isMagnify = false;
        this.add(this.chart, BorderLayout.CENTER);
        this.revalidate();
    }

    /**
     * Get series for <code>key</code>. Create it if necessary.<br> 
     * 
     * @param key series key
     * @param color series color
     * @return time series
     */
    public TimeSeries getOrCreate(String key, Color color) {
        // The lookup runs before creation so that a color is recorded only for a new key. An
        // existing series keeps its color even if another is passed: getOrCreate("a", RED)
        // followed by getOrCreate("a", BLUE) leaves "a" red. A null color records nothing.
        TimeSeries timeSeries = this.chart.getSeries(key);
        boolean isNeedSetColor = false;
        if (null == timeSeries) {
            isNeedSetColor = true;
        }
        TimeSeries temp = this.chart.getOrCreate(key);
        if (isNeedSetColor && color != null) {
            this.colorMap.put(key, color);
            this.resetColor();
        }
        return temp;
    }

    /**
     * Reset colors.
     *
     */
    private void resetColor() {
        // Applies every recorded key and color pair to the chart. It runs after each change, so
        // all series show the colors held in colorMap.
        for (Map.Entry<String, Color> entry : this.colorMap.entrySet()) {
            this.chart.setSeriesColor(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Get all series.<br>
     * @return all series.
     */
    public List<TimeSeries> getAllSeries() {
        return this.chart.getAllSeries();
    }

    /**
     * Remove one series through its key.<br>
     * @param key key of series
     */
    public void removeSeriesByKey(String key) {
        this.chart.removeSeriesByKey(key);
        // The color entry is dropped together with the series, so the next resetColor does not try
        // to color a key that was removed.
        this.colorMap.remove(key);
        this.resetColor();
    }

    /**
     * Remove all series.<br>
     */
    public void removeAllSeries() {
        // No resetColor is needed here, because no series and no colors remain.
        this.chart.removeAllSeries();
        this.colorMap.clear();
    }

    /**
     * Set time zone.<br>
     * 
     * @param tz time zone
     */
    public void setTimeZone(TimeZone tz) {
        this.chart.setTimeZone(tz);
    }

    /**
     * Set date format.<br>
     * 
     * @param format date format
     */
    public void setDataFormat(SimpleDateFormat format) {
        this.chart.setDataFormat(format);
    }

    /**
     * Set auto range.<br>
     * 
     * @param diff range miliseconds
     */
    public void setAutoRange(long diff) {
        this.chart.setAutoRange(diff);
    }

    /**
     * Add data to series.
     *
     * @param key series key.
     * @param color series color.
     * @param elems time series elements.
     */
    public void addData(String key, Color color, Collection<XYTimeSeriesData> elems) {
        // Unlike getOrCreate, this always overwrites the recorded color for the key, even when the
        // series already exists, and it stores null as well.
        this.chart.addData(key, elems);
        this.colorMap.put(key, color);
        this.resetColor();
    }

    public TimeSeriesChart getChart() {
        return this.chart;
    }

    public JLabel getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Set tool tip generator.<br>
     */
    public void setToolTipGenerator(NormalPerfStatXYToolTipGenerator toolTipGenerator) {
        this.chart.setToolTipGenerator(toolTipGenerator);
    }

    /**
     * Get x axis.<br>
     * @return X axis
     */
    public DateAxis getAxisX() {
        return this.chart.getAxisX();
    }

    public void setDateAxisFormat(SimpleDateFormat format) {
        this.chart.setDateAxisFormat(format);
    }

    public void setTitleMaxWidth(int maxTitleWidth) {
        // Measures the current title text in the title's font and caps the preferred width at
        // maxTitleWidth. For example, text 180 px wide with a cap of 120 gives 120x14, and text 80
        // px wide gives 80x14. Call this after setTitle, because later text changes are not
        // remeasured.
        FontMetrics metrics = this.title.getFontMetrics(this.title.getFont());
        int stringWidth = metrics.stringWidth(this.title.getText());
        int width = stringWidth > maxTitleWidth ? maxTitleWidth : stringWidth;
        this.title.setPreferredSize(new Dimension(width, TITLE_HEIGHT));
    }

}
