/*
 * Receives the date and time chosen in the calendar pane.
 */
package com.huawei.ism.ui.swing.calendarpicker;

import java.util.Calendar;

public interface CalendarPickerInterface {
	
	void callback(Calendar cal);

}
