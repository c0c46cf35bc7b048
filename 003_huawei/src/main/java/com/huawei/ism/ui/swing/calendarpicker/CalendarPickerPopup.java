/*
 * A single shared popup menu holds one calendar pane. Every show overload first resets the pane
 * with an earliest-month calendar, a shown calendar and two flags, then opens the popup at
 * invoker-relative coordinates. The shorter overloads use the selected calendar as the earliest
 * month and allow earlier months; the shortest also shows the time row. Callbacks are forwarded to
 * the pane.
 */
package com.huawei.ism.ui.swing.calendarpicker;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.JPopupMenu;

public final class CalendarPickerPopup extends JPopupMenu {
	private static final long serialVersionUID = 8693785041346185438L;

	/**
	 * Created eagerly, so one pane and its listener are shared by every caller.
	 */
	private static CalendarPickerPopup instance = new CalendarPickerPopup();

	/**
	 * A fixed value returned by getYHeight, independent of the pane's actual size.
	 */
	private static final int HEIGHT = 293;

	private CalendarPickerPane calendarPickerPane = null;

	private CalendarPickerPopup() {
		super();
		this.calendarPickerPane = new CalendarPickerPane(this);
		add(calendarPickerPane);
	}

	public static CalendarPickerPopup getInstance() {
		return instance;
	}

	public void addCallBackClass(CalendarPickerInterface cp) {
		calendarPickerPane.addCallBackListener(cp);
	}

	public int getYHeight() {

		return HEIGHT;
	}

	public void show(Calendar selectCal, Component invoker, int xx, int yy) {
		show(selectCal, invoker, xx, yy, true);
	}

	public void show(Calendar selectCal, Component invoker, int xx, int yy,
			boolean showTimeField) {
		show(selectCal, selectCal, invoker, xx, yy, showTimeField, true);
	}

	/**
	 * Bundles position and flags for the Param overload of show; instances come from initParam.
	 */
	private static class Param {

		private int xx;

		private int yy;

		private boolean showTimeField;

		private boolean enabledFrontCalendar;

		private Param(int xx, int yy, boolean ti, boolean fc) {
			this.xx = xx;
			this.yy = yy;
			this.showTimeField = ti;
			this.enabledFrontCalendar = fc;
		}
	}

	public static Param initParam(int xx, int yy, boolean ti, boolean fc) {
		return new Param(xx, yy, ti, fc);
	}

	public void show(Calendar cCal, Calendar selectCal, Component invoker,
			int xx, int yy, boolean showTimeField, boolean enabledFrontCalendar) {
		// The reset runs before the popup opens, so the pane's size and content are already
		// updated when the menu is laid out.
		calendarPickerPane.reset(cCal, selectCal, showTimeField,
				enabledFrontCalendar);
		super.show(invoker, xx, yy);
	}

	public void show(Calendar cCal, Calendar selectCal, Component invoker,
			Param param) {
		calendarPickerPane.reset(cCal, selectCal, param.showTimeField,
				param.enabledFrontCalendar);
		super.show(invoker, param.xx, param.yy);
	}

}
