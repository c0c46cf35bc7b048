/*
 * Sets a year spinner, a month box, a DateGrid and, for the full model, a time spinner from a
 * private copy of the given calendar in the given zone. Year or month changes rebuild the grid,
 * and getCalendar joins all fields into a fresh copy of that calendar.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.ui.swing.calendar.DateGrid;
import com.huawei.ism.ui.swing.calendar.DateSpinnerEditor;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Chooses a date, and with the full model a time of day too, in the time zone given (the device's
 * zone) or the local one.
 */
public class DateChooserPanel extends JPanel
{
    /**
     * Model that chooses year, month, day and time; lower models leave the time out.
     */
    public static final int DATE_TIME_MODEL = 4;

    private static final long serialVersionUID = 1L;

    private static final int MIN_YEAR = 1970;

    private static final int MAX_YEAR = 2099;

    private final Calendar calendar;

    private final JSpinner yearSpinner;

    /**
     * getMonths yields thirteen names; keeping twelve makes the box index equal Calendar.MONTH, 0
     * for January.
     */
    private final JComboBox<String> monthBox = new JComboBox<String>(
        Arrays.copyOf(DateFormatSymbols.getInstance().getMonths(), 12));

    private final DateGrid dateGrid = new DateGrid();

    private final DateSpinnerEditor timeSpinner = new DateSpinnerEditor();

    public DateChooserPanel(Calendar calendar, String deviceId, TimeZone timeZone)
    {
        this(calendar, deviceId, timeZone, DATE_TIME_MODEL);
    }

    public DateChooserPanel(Calendar calendar, String deviceId, TimeZone timeZone, int model)
    {
        // Cloned so the zone change and later sets leave the caller's calendar untouched.
        this.calendar = (Calendar) calendar.clone();
        if (null != timeZone)
        {
            this.calendar.setTimeZone(timeZone);
        }
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Clamps the start year into the spinner range, e.g. 1960 shows as 1970.
        int year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, this.calendar.get(Calendar.YEAR)));
        yearSpinner = new JSpinner(new SpinnerNumberModel(year, MIN_YEAR, MAX_YEAR, 1));
        yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "0"));
        monthBox.setSelectedIndex(this.calendar.get(Calendar.MONTH));
        // DateGrid takes months 1 to 12; setDay then overrides the day the grid kept.
        dateGrid.set(year, this.calendar.get(Calendar.MONTH) + 1);
        dateGrid.setDay(this.calendar.get(Calendar.DAY_OF_MONTH));
        ((JSpinner.DateEditor) timeSpinner.getEditor()).getFormat().setTimeZone(this.calendar.getTimeZone());
        // With the editor's format moved to the calendar's zone just above, the spinner shows this
        // instant as that zone's wall-clock time.
        timeSpinner.setValue(this.calendar.getTime());
        yearSpinner.addChangeListener(e -> dateGrid.set((Integer) yearSpinner.getValue(), monthBox.getSelectedIndex() + 1));
        monthBox.addActionListener(e -> dateGrid.set((Integer) yearSpinner.getValue(), monthBox.getSelectedIndex() + 1));
        Box head = Box.createHorizontalBox();
        head.add(yearSpinner);
        head.add(Box.createHorizontalStrut(8));
        head.add(monthBox);
        add(head);
        add(dateGrid);
        // Below the full model the spinner is left out, and getCalendar then takes the initial
        // time of the calendar.
        if (model >= DATE_TIME_MODEL)
        {
            add(timeSpinner);
        }
    }

    /**
     * @return the chosen date and time
     */
    public Calendar getCalendar()
    {
        // Reads the spinner in the same zone it displays, so 09:30:00 shown yields hour 9, minute
        // 30, second 0 here.
        Calendar time = Calendar.getInstance(calendar.getTimeZone());
        time.setTime((Date) timeSpinner.getValue());
        Calendar chosen = (Calendar) calendar.clone();
        chosen.set((Integer) yearSpinner.getValue(), monthBox.getSelectedIndex(), dateGrid.getDay(),
            time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
        return chosen;
    }
}
