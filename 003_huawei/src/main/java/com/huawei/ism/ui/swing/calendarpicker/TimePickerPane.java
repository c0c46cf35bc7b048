/*
 * Holds a time-of-day spinner and an OK button; the caller hooks the button and reads the hour,
 * minute and second back out.
 */
package com.huawei.ism.ui.swing.calendarpicker;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.calendar.DateSpinnerEditor;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The time of day of the calendar picker, with the button that takes the chosen date and time.
 */
class TimePickerPane extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final DateSpinnerEditor timeSpinner = new DateSpinnerEditor();

    private final JButton okButton = new JButton(ResourceManager.getString("DATECHOOSER_OK"));

    TimePickerPane(Calendar cal)
    {
        add(timeSpinner);
        add(okButton);
        // Replaces the spinner's initial current time with the given calendar's time.
        resetLayout(cal, true);
    }

    void resetLayout(Calendar selectCal, boolean showTimeField)
    {
        timeSpinner.setValue(selectCal.getTime());
    }

    JButton getOkButton()
    {
        return okButton;
    }

    int getHour()
    {
        return field(Calendar.HOUR_OF_DAY);
    }

    int getMinute()
    {
        return field(Calendar.MINUTE);
    }

    int getSecond()
    {
        return field(Calendar.SECOND);
    }

    /**
     * Reads one field of the spinner's date in the default time zone, e.g. HOUR_OF_DAY gives 0 to
     * 23; each getter builds a fresh Calendar.
     */
    private int field(int field)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) timeSpinner.getValue());
        return cal.get(field);
    }
}
