/*
 * Modal dialog for editing a private copy of a Calendar through a month combo box, a year spinner,
 * a day grid, a time spinner with a clock, and a time-zone combo box. The full constructor builds
 * the widgets in a fixed order (date, time, zone), lays them out, and only then attaches
 * listeners, so the initial selections fire no handler. After that each listener writes its field
 * straight into the shared calendar copy. Confirming adds the grid's day and sets the return flag
 * before disposing. Callers show the dialog, which blocks because it is modal, then read getChoise
 * and getCalendar.
 */
package com.huawei.ism.ui.swing.calendar;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.layout.DefaultLayoutRow;
import com.huawei.ism.ui.layout.KeyValueLayoutRow;
import com.huawei.ism.ui.layout.LayoutGroup;
import com.huawei.ism.ui.layout.LayoutUtils;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * 日期时间设置
 * 
 */
public class DateTimeSelector extends IsmDialog {

    /**
     * 模块日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DateTimeSelector.class);

    /**
     * 确定关闭按钮
     */
    public static final int CONFIRM_VALUE = 1;

    /**
     * 取消关闭按钮
     */
    public static final int CANCEL_VALUE = 0;

    /**
     * 最大年份
     */
    private static final int MAX_YEAR = 2035;

    /**
     * 最小年份
     */
    private static final int MIN_YEAR = 1970;

    /**
     * 年份步长
     */
    private static final int YEAR_SPINNER_STEP = 1;

    /**
     * 时间选择微调框大小
     */
    private static final Dimension TIME_SPINNER_DIMENSION = new Dimension(120, 20);

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -519227869743198322L;

    /**
     * 时区选择
     */
    private JComboBox region = new JComboBox();

    /**
     * 月份选择
     */
    private JComboBox monthComboBox = new JComboBox();

    /**
     * 年份微调框
     */
    private JSpinner yearSpinner = new JSpinner();

    /**
     * 天选择
     */
    private DateGrid dateGrid = new DateGrid();

    /**
     * 时间选择微调框
     */
    private JSpinner timeSpinner = new DateSpinnerEditor();

    /**
     * 是否进行日期选择
     */
    private boolean dateSelector;

    /**
     * 是否进行时间选择
     */
    private boolean timeSelector;

    /**
     * 是否可以选择时区
     */
    private boolean timeZoneSelector;

    /**
     * 当前日历器
     */
    private Calendar calendar = null;

    /**
     * 定时器
     */
    private transient Timer timer = null;

    /**
     * 设置返回标志 默认取消
     */
    private int returnVlaue = CANCEL_VALUE;

    /**
     * 
     * 构造函数 <br>
     * 
     * @param parnet
     *            父窗口
     * @param timer
     *            关闭时取消的定时器
     */
    public DateTimeSelector(Window parnet, Timer timer) {
        // This constructor only stores the timer that dispose cancels; it builds no widgets and
        // leaves calendar null.
        super(parnet);
        this.timer = timer;
    }

    /**
     * 
     * 构造函数 <br>
     * 
     * @param parnet
     *            父窗口
     * @param timeSelector
     *            是否进行时间选择
     * @param timeZoneSelector
     *            是否选择时区
     * @param calendar
     *            当前日历
     */
    public DateTimeSelector(Window parnet, boolean timeSelector, boolean timeZoneSelector,
            Calendar calendar) {
        // Build order matters: initDatePanel replaces yearSpinner before initTimePanel sizes it,
        // and initTimeZonePanel replaces region before doUILayout adds it. initEvent runs last, so
        // listeners land on the final components and see none of the setup selections.
        super(parnet, ResourceManager.getString("SYSTEM_SET_TIME_TEXT"), ECommonButton.Confirm,
                ECommonButton.Cancel);
        this.dateSelector = true;
        this.timeSelector = timeSelector;
        this.timeZoneSelector = timeZoneSelector;
        // The caller's calendar is cloned, so edits made here reach the caller only through
        // getCalendar; the argument must not be null.
        this.calendar = (Calendar) calendar.clone();
        this.initDatePanel();
        this.initTimePanel();
        this.initTimeZonePanel();
        doUILayout();
        this.initEvent();
        pack();
        // Being modal, a later setVisible(true) blocks the caller until dispose, after which
        // getChoise tells confirm from cancel.
        this.setModal(true);
        SwingUtil.putParentCenter(this, parnet);
    }

    /**
     * 时区选择监听器<br>
     * .<br>
     */
    private final class RegionItemHandler implements ItemListener {

        /**
         * 状态改变时，设置对应的时区
         */
        @Override
        public void itemStateChanged(ItemEvent itemEvent) {
            // Only SELECTED events act; the DESELECTED event that a combo box also sends for the
            // old item is ignored.
            if (itemEvent.getID() == ItemEvent.ITEM_STATE_CHANGED
                    && itemEvent.getStateChange() == ItemEvent.SELECTED) {
                JComboBox box = (JComboBox) itemEvent.getSource();
                // Items are the Pair objects added in initTimeZonePanel, whose key is a time-zone
                // ID; TimeZone.getTimeZone falls back to GMT for an ID it does not know.
                Pair<?, ?> pair = (Pair) box.getSelectedItem();
                String timeZoneId = pair.getKey().toString();
                calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            }
        }
    }

    /**
     * 
     * 月份选择监听 <br>
     * .<br>
     */
    private final class MonthComboBoxHandler implements ItemListener {
        /**
         * 状态改变时，设置对应的月份
         */
        @Override
        public void itemStateChanged(ItemEvent itemEvent) {
            if (itemEvent.getID() == ItemEvent.ITEM_STATE_CHANGED
                    && itemEvent.getStateChange() == ItemEvent.SELECTED) {
                JComboBox box = (JComboBox) itemEvent.getSource();
                // The index 0..11 lines up with Calendar.MONTH because initDatePanel adds January
                // to December in that order.
                int mouth = box.getSelectedIndex();
                // The day of month is clamped to the new month's length, so 31 March switched
                // to February stays in February instead of rolling over into March.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, mouth);
                // For 31 January 2023 switched to February: day is 31, the calendar becomes 1
                // February, the actual maximum is 28, so the day is set to 28.
                calendar.set(Calendar.DAY_OF_MONTH,
                        Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // dateGrid.set takes a 1-based month, hence the +1.
                dateGrid.set(calendar.get(Calendar.YEAR), mouth + 1);
            }
        }
    }

    /**
     * 
     * 获取选择的时间<br>
     * 
     * @return 该时间表示选择的结果
     */
    public Calendar getCalendar() {
        // Returns the live cloned calendar, not a copy; because listeners write into it as the
        // user edits, it can hold changes even when the dialog was cancelled.
        return calendar;
    }

    /**
     * 
     * 获取选择的值 <br>
     * 
     * @return 连接选择的值，1为确认提交按钮，0为取消
     */
    public int getChoise() {
        // Stays CANCEL_VALUE unless doConfirmTask ran.
        return this.returnVlaue;
    }

    /**
     * <销毁窗口> <br>
     * 同时取消定时器<br>
     */
    @Override
    public void dispose() {
        // The timer is cancelled after the window is released, and only when one was passed to the
        // first constructor, since the other leaves it null.
        super.dispose();
        if (null != this.timer) {
            this.timer.cancel();
        }
    }

    /**
     * 
     * 处理提交事件 <br>
     */
    @Override
    protected void doConfirmTask() {
        // 设置返回成功
        this.returnVlaue = CONFIRM_VALUE;
        // Year, month and time are already in the calendar from the listeners; only the day is
        // taken from the grid, here at confirm time.
        int day = dateGrid.getDay();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // returnVlaue is set before dispose, so it already reads CONFIRM_VALUE when the modal call
        // returns to the caller.
        this.dispose();
    }

    /**
     * 
     * UI布局 <br>
     */
    private void doUILayout() {
        List<LayoutGroup> groups = new ArrayList<LayoutGroup>(0);
        // The full constructor always sets dateSelector to true, so the date group is always built
        // there.
        if (this.dateSelector) { // 如果可以日期选择,处理对应的日期选择
            LayoutGroup dateGroup = new LayoutGroup();
            DefaultLayoutRow row = new DefaultLayoutRow();
            row.addComponent(5,
                    new JComponent[] { monthComboBox, yearSpinner });
            dateGroup.addLayoutRow(row);
            row = new DefaultLayoutRow();
            row.addComponent(5, new JComponent[] { dateGrid });
            dateGroup.addLayoutRow(row);
            dateGroup.setBorder(UCD.getCompoundBorder(UCD.createTitledBorder(ResourceManager
                    .getString("DATE_TITLE")), UCD.createEmptyBorder(1)));
            Dimension dimension = new Dimension(250, 130);
            UCD.setJComponentSize(dateGrid, dimension);
            groups.add(dateGroup);
        }
        // TimeClock registers itself on timeSpinner in its constructor, so the clock follows the
        // spinner without more wiring here; it sits above the spinner.
        if (this.timeSelector) {// 如果需要时间选择
            LayoutGroup timeGroup = new LayoutGroup();
            timeGroup.setBorder(UCD.getCompoundTitleBorder(ResourceManager.getString("TIME_TITLE")));
            DefaultLayoutRow row = new DefaultLayoutRow();
            TimeClock timeClock = new TimeClock(timeSpinner, calendar.getTimeZone());
            UCD.setJComponentSize(timeClock, new Dimension(140, 140));
            row.addComponent(2, new JComponent[] { timeClock });
            timeGroup.addLayoutRow(row);
            row = new DefaultLayoutRow();
            row.addComponent(2,
                    new JComponent[] { this.timeSpinner });
            timeGroup.addLayoutRow(row);
            groups.add(timeGroup);
        }
        // Date and time groups, whichever were built, are placed side by side in one component.
        JComponent component = LayoutUtils.doHorizontalLayout(groups);

        // With zone selection on, that component is wrapped in a new group with a labelled row for
        // the region combo box below it, and the wrapped result replaces component.
        if (this.timeZoneSelector) {// 处理时差选择
            LayoutGroup group = new LayoutGroup();
            DefaultLayoutRow row = new DefaultLayoutRow();
            row.addComponent(new JComponent[] { component });
            group.addLayoutRow(row);
            KeyValueLayoutRow kvRow = new KeyValueLayoutRow();
            JLabel start = new JLabel(ResourceManager.getString("CURRENT_TIME_ZONE") + ":");
            kvRow.addKeyComponent(start);
            kvRow.addValueComponent(new Component[] { this.region });
            group.addLayoutRow(kvRow);
            component = LayoutUtils.doLayout(group);
            // The zone row gets the narrower width when only the date group is present and the
            // wider one when the time group sits beside it.
            if (!this.timeSelector) {
                kvRow.setSize(250, 21);
            } else {
                kvRow.setSize(430, 21);
            }
        }

        this.getDialogContentPane().setBorder(UCD.createEmptyBorder());
        this.getDialogContentPane().setLayout(new BorderLayout());
        // Whichever component was built last fills the centre of the content pane.
        this.getDialogContentPane().add(component, BorderLayout.CENTER);
    }

    /**
     * 
     * 设置事件 <br>
     */
    private void initEvent() {
        // 月份选择
        this.monthComboBox.addItemListener(new MonthComboBoxHandler());
        // 时差选择
        this.region.addItemListener(new RegionItemHandler());

        // 年份变化
        this.yearSpinner.addChangeListener(new ChangeListener() {

            // The year is written without adjusting the day, then the grid is refreshed from the
            // calendar's own year and month, read back after the set.
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                JSpinner spinner = (JSpinner) changeEvent.getSource();
                Object obj = spinner.getValue();
                calendar.set(Calendar.YEAR, Integer.valueOf(obj.toString()));
                dateGrid.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            }
        });

        // 时间变化
        this.timeSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                // The spinner value is a Date instant; only hour, minute and second are copied, so
                // the date part of that instant never changes the calendar's day, month or year.
                Date date = (Date) timeSpinner.getValue();
                // The hour, minute and second are read in the editor's zone, so they match what
                // the editor shows rather than the JVM default zone.
                Calendar shown = Calendar.getInstance(((JSpinner.DateEditor) timeSpinner.getEditor())
                        .getFormat().getTimeZone());
                shown.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, shown.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, shown.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, shown.get(Calendar.SECOND));
            }
        });
    }

    /**
     * 
     * 初始化日期选择面板 <br>
     */
    private void initDatePanel() {

        // 添加月份信息
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_JANUARY"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_FEBRUARY"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_MARCH"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_APRIL"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_MAY"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_JUNE"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_JULY"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_AUGUST"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_SEPERTEMBER"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_OCTOBER"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_NOVEMBER"));
        this.monthComboBox.addItem(ResourceManager.getString("MONTH_DECEMBER"));
        // 选择当前时间月份，并设置默认背景
        this.monthComboBox.setBackground(Color.white);
        // Selecting the current month here runs before initEvent, so MonthComboBoxHandler is not
        // yet attached and does not fire.
        this.monthComboBox.setSelectedIndex(this.calendar.get(Calendar.MONTH));

        // 添加默认年份信息
        this.yearSpinner = new JSpinner(new SpinnerNumberModel(2011, MIN_YEAR, MAX_YEAR,
                YEAR_SPINNER_STEP));
        // The model's start value of 2011 lies within MIN_YEAR..MAX_YEAR, as the
        // SpinnerNumberModel constructor requires; this line replaces it with the calendar's year.
        this.yearSpinner.setValue(this.calendar.get(Calendar.YEAR));
        // The "0" pattern formats the year without a grouping separator, e.g. 2024 rather than
        // 2,024.
        JSpinner.NumberEditor editor = new JSpinner.NumberEditor(this.yearSpinner, "0");
        JFormattedTextField textField = editor.getTextField();
        textField.setBackground(Color.white);
        textField.setHorizontalAlignment(JFormattedTextField.LEFT);
        // The text field is read-only, so the year changes only through the spinner arrows, which
        // stop at MIN_YEAR and MAX_YEAR.
        textField.setEditable(false);
        this.yearSpinner.setEditor(editor);

        // 设置天数选择
        this.dateGrid.set(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH) + 1);
        this.dateGrid.setDay(this.calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 
     * 初始化时间选择面板 <br>
     */
    private void initTimePanel() {
        this.timeSpinner.setMaximumSize(TIME_SPINNER_DIMENSION);
        this.timeSpinner.setMinimumSize(TIME_SPINNER_DIMENSION);
        this.timeSpinner.setPreferredSize(TIME_SPINNER_DIMENSION);
        Dimension dimension = new Dimension(120, 22);
        UCD.setJComponentSize(monthComboBox, dimension);
        UCD.setJComponentSize(this.yearSpinner, dimension);
        JSpinner.DateEditor dateEditor = (JSpinner.DateEditor) this.timeSpinner.getEditor();
        // The editor's format zone is set to the calendar's zone before the value is set, so the
        // spinner text shows the calendar's wall-clock time rather than the JVM default zone's.
        dateEditor.getFormat().setTimeZone(this.calendar.getTimeZone());
        // The time listener is not attached yet, so setting the calendar's instant here does not
        // write back into the calendar.
        this.timeSpinner.setValue(this.calendar.getTime());
    }

    /**
     * 
     * 初始化时区选择面板 <br>
     */
    private void initTimeZonePanel() {
        // A fresh combo box replaces the field's initial one; doUILayout and initEvent both run
        // later and use this one.
        this.region = new JComboBox();
        List<Pair<String, String>> items = getTimeZoneItmes();
        boolean timeZoneExsit = false; // 当前时区是否存在
        Pair<String, String> selectPair = null;
        String timeZoneKey = null;
        // Every listed zone is added; if several keys match the current zone ID, the last match is
        // the one selected.
        for (Pair<String, String> pair : items) {
            timeZoneKey = pair.getKey();
            // 如果已经存在，那么选中存在时区
            if (null != this.calendar.getTimeZone() && timeZoneKey.equals(this.calendar.getTimeZone().getID())) {
                timeZoneExsit = true;
                selectPair = pair;
            }
            this.region.addItem(pair);
        }
        // 如果当前时区不存在，那么添加不存在时区
        if (!timeZoneExsit) {
            Pair<String, String> notExsitTimezone = new Pair<String, String>(
                    this.calendar.getTimeZone().getID(),
                    getShowTimeZoneValue(this.calendar.getTimeZone()));
            selectPair = notExsitTimezone;
            this.region.addItem(notExsitTimezone);
        }
        // Runs before RegionItemHandler is attached, so the initial selection does not reset the
        // calendar's zone.
        this.region.setSelectedItem(selectPair);
    }

    /**
     * 
     * 获取时差展示项 <br>
     * 
     * @return 时差信息，key表示为id值，value表示显示信息
     */
    public static List<Pair<String, String>> getTimeZoneItmes() {
        // Each ';'-separated entry must have the form label'id: the text after the first
        // apostrophe becomes the key and the text before it the value, so "A'B" gives key "B",
        // value "A". An entry without an apostrophe makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        String[] timezones = ResourceManager.getString("ALL_TIME_ZONE").split(";");
        List<Pair<String, String>> items = new ArrayList<Pair<String, String>>(0);
        String key = null;
        for (String timezone : timezones) {
            key = timezone.substring(timezone.indexOf("'") + 1);
            items.add(new Pair<String, String>(key, timezone.substring(0, timezone.indexOf("'"))));
        }
        return items;
    }

    /**
     * 
     * 获取时区对应的展示信息 <br>
     * 
     * @param timeZone
     *            时区值
     * @return 展示信息
     */
    public static String getShowTimeZoneValue(TimeZone timeZone) {
        // Builds "UTC" + signed offset + "(" + ID + ")"; a zone with raw offset 19800000 ms and ID
        // Asia/Kolkata gives "UTC+05:30(Asia/Kolkata)". Only the raw offset is used, so daylight
        // saving is not shown.
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("UTC");
            sb.append(convertTimezoneOffset(timeZone));
        } catch (Exception e) {
            LOGGER.error("convert rawOffset error!");
        }
        sb.append('(');
        sb.append(timeZone.getID());
        sb.append(')');
        return sb.toString();
    }

    /**
     * 
     * 转换时区信息 <br>
     * 
     * @param timeZone
     *            时区信息
     * @return 转换成对应的时间 例如8点为+08:00
     */
    private static String convertTimezoneOffset(TimeZone timeZone) {
        StringBuffer offsetText = new StringBuffer();
        // Raw offset in milliseconds, excluding daylight saving.
        float rawOffsetF = timeZone.getRawOffset();
        // Milliseconds become hours, rounded half-up to two decimals, e.g. -12600000 ms gives
        // -3.50.
        BigDecimal bigDecimal = new BigDecimal(rawOffsetF / 3600000.0);
        float rawOffset = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // Hours become whole minutes of the absolute value, truncated: 3.50 gives 210 minutes, so
        // hour 3 and minute 30, and the negative sign yields "-03:30". A zero offset gives
        // "+00:00".
        int offsetMinit = (int) (Math.abs(rawOffset) * 60.0f);
        int minit = offsetMinit % 60;
        int hour = offsetMinit / 60;
        if (0.0f > rawOffset) {
            offsetText.append('-');
        } else {
            offsetText.append('+');
        }
        // Hour and minute are each zero-padded to two digits.
        if (hour < 10) {
            offsetText.append('0');
        }
        offsetText.append(hour);
        offsetText.append(':');
        if (minit < 10) {
            offsetText.append('0');
        }
        offsetText.append(minit);
        return offsetText.toString();
    }

}
