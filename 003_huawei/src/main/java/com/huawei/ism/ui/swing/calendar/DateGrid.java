package com.huawei.ism.ui.swing.calendar;

import java.awt.GridLayout;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * The days of one month in week rows under the week day names; one day is selected.
 */
public class DateGrid extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final int WEEK_DAYS = 7;

    private final JToggleButton[] dayButtons = new JToggleButton[32];

    private int day = 1;

    public DateGrid()
    {
        super(new GridLayout(0, WEEK_DAYS));
        for (int i = 1; i < dayButtons.length; i++)
        {
            final int buttonDay = i;
            dayButtons[i] = new JToggleButton(String.valueOf(i));
            dayButtons[i].addActionListener(e -> day = buttonDay);
        }
        Calendar now = Calendar.getInstance();
        set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /**
     * Shows a month; the selected day stays, or becomes the month's last day when it is beyond it.
     *
     * @param year the year
     * @param month the month, 1 to 12
     */
    public void set(int year, int month)
    {
        removeAll();
        String[] weekDays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++)
        {
            add(new JLabel(weekDays[i], SwingConstants.CENTER));
        }
        Calendar first = new GregorianCalendar(year, month - 1, 1);
        for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++)
        {
            add(new JLabel());
        }
        int lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        ButtonGroup group = new ButtonGroup();
        for (int i = 1; i <= lastDay; i++)
        {
            group.add(dayButtons[i]);
            add(dayButtons[i]);
        }
        setDay(Math.min(day, lastDay));
        revalidate();
        repaint();
    }

    public void setDay(int day)
    {
        this.day = day;
        dayButtons[day].setSelected(true);
    }

    public int getDay()
    {
        return day;
    }
}
