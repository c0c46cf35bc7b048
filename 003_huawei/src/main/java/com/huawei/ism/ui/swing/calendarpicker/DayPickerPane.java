/*
 * Lays out a month as a seven-column grid of weekday names, leading blanks and day labels, and
 * tracks the chosen day of month. The 31 labels and their press listeners are made once and
 * re-added by each layoutComponents call, which enables them against the start date and clamps the
 * selected day to the month.
 */
package com.huawei.ism.ui.swing.calendarpicker;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The days of the shown month of the calendar picker. A pressed day becomes the selected day; when
 * earlier dates may not be chosen, the days before the start date are disabled.
 */
class DayPickerPane extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Indexed by day of month, 1 to 31; slot 0 stays empty.
     */
    private final LabelButton[] days = new LabelButton[32];

    private int cSelectDay;

    private Calendar startCal;

    private boolean enabledFrontCalendar = true;

    DayPickerPane(Calendar cal)
    {
        super(new GridLayout(0, 7));
        for (int i = 1; i < days.length; i++)
        {
            final int day = i;
            days[i] = new LabelButton(String.valueOf(i));
            days[i].addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(MouseEvent e)
                {
                    // Days disabled by layoutComponents ignore presses, so no day before the start
                    // date can become selected.
                    if (days[day].isEnabled())
                    {
                        cSelectDay = day;
                        markSelectedDay();
                    }
                }
            });
        }
        startCal = cal;
        cSelectDay = cal.get(Calendar.DAY_OF_MONTH);
        layoutComponents(cal);
    }

    LabelButton[] getDays()
    {
        return days;
    }

    int getCSelectDay()
    {
        return cSelectDay;
    }

    void resetLayout(Calendar cCal, Calendar selectCal, boolean showTimeField, boolean enabledFront)
    {
        startCal = cCal;
        enabledFrontCalendar = enabledFront;
        cSelectDay = selectCal.get(Calendar.DAY_OF_MONTH);
        layoutComponents(selectCal);
    }

    /**
     * Shows the month of the calendar.
     */
    void layoutComponents(Calendar cal)
    {
        removeAll();
        String[] weekDays = DateFormatSymbols.getInstance(getLocale()).getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++)
        {
            add(new JLabel(weekDays[i], SwingConstants.CENTER));
        }
        Calendar first = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
        // One blank cell per weekday before the first of the month: a month starting on Wednesday
        // (4) gets three, for Sunday to Tuesday.
        for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++)
        {
            add(new JLabel());
        }
        int lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The start date is cut to midnight, like first, so the start day itself stays enabled
        // even when startCal has a later time of day.
        Calendar start = new GregorianCalendar(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH),
            startCal.get(Calendar.DAY_OF_MONTH));
        for (int i = 1; i <= lastDay; i++)
        {
            first.set(Calendar.DAY_OF_MONTH, i);
            days[i].setEnabled(enabledFrontCalendar || !first.before(start));
            add(days[i]);
        }
        // Keeps the day inside the month: 31 becomes 30 in April or 28 in February 2023.
        cSelectDay = Math.min(cSelectDay, lastDay);
        markSelectedDay();
        revalidate();
        repaint();
    }

    private void markSelectedDay()
    {
        Color color = UIManager.getColor("IsmOEMTheme.dateGridSelectColor");
        for (int i = 1; i < days.length; i++)
        {
            // The empty one-pixel border takes the same room as the one-pixel line border, so
            // marking a day does not move the grid; all 31 labels are reset, including ones not
            // shown this month.
            days[i].setBorder(i == cSelectDay ? BorderFactory.createLineBorder(null == color ? Color.GRAY : color)
                : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }
}
