package com.huawei.ism.ui.swing.calendar;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Spinner of a time of day, shown as hours, minutes and seconds.
 */
public class DateSpinnerEditor extends JSpinner
{
    private static final long serialVersionUID = 1L;

    public DateSpinnerEditor()
    {
        super(new SpinnerDateModel());
        setEditor(new JSpinner.DateEditor(this, "HH:mm:ss"));
    }
}
