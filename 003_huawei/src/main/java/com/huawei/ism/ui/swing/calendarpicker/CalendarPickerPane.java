/*
 * Builds the body of a calendar popup: a year/month header with four arrows, a day grid and an
 * optional time row, faded in by a Swing timer that raises the paint alpha. reset records a start
 * month that can limit backward navigation, sets the shown month and rebuilds the layout. Arrow
 * clicks step the shown month or year and then re-check the back arrows. Clicking an enabled day,
 * or releasing OK, builds a Calendar from the header, the grid's selected day and the time row,
 * passes it to the callback and hides the popup.
 */
package com.huawei.ism.ui.swing.calendarpicker;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.CommonUtil;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

class CalendarPickerPane extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Year and 1-based month of the header, written only by getString; callBackMethod builds its
	 * result from them, so every header update must go through getString.
	 */
	private int cSelectYear;
	private int cSelectMonth;

	private CalendarPickerPopup cPopup;

	private YearMonthPicker yearMonthPicker = null;
	private DayPickerPane dayPicker = null;
	private TimePickerPane timePicker = null;

	/**
	 * Fires every 60 ms on the event thread; actionPerformed raises alpha on each tick, and reset
	 * restarts it so each showing fades in again.
	 */
	private Timer timer = new Timer(60, CalendarPickerPane.this);

	/**
	 * Preferred sizes chosen by layoutComponents; the taller one leaves 30 extra pixels of height
	 * for the time row.
	 */
	private Dimension paneSize = new Dimension(210, 275);
	private Dimension noTimePaneSize = new Dimension(210, 245);

	private boolean showTimeField = true;

	/**
	 * Opacity used to paint the whole pane, children included; it starts at 0.1 and climbs to 1.0.
	 */
	private float alpha = 0.1f;

	/**
	 * Shown year and 0-based month (as Calendar.MONTH), changed by resetLayout and the four arrow
	 * handlers.
	 */
	private int year;

	private int month;

	/**
	 * Year and 0-based month of the first calendar given to resetLayout; when enabledFrontCalendar
	 * is false they are the earliest month the back arrows may reach.
	 */
	private int grayYear;

	private int grayMonth;

	private boolean enabledFrontCalendar;

	/**
	 * Receiver of the picked date; it stays null until addCallBackListener is called, and
	 * callBackMethod calls it directly, so a listener must be set before a day or OK click.
	 */
	private transient CalendarPickerInterface cp = null;

	/** 月份名称，下标 1 到 12 对应一月到十二月 */
	private String[] monthStrs = { ResourceManager.getString("MONTH_JANUARY"),
			ResourceManager.getString("MONTH_JANUARY"),
			ResourceManager.getString("MONTH_FEBRUARY"),
			ResourceManager.getString("MONTH_MARCH"),
			ResourceManager.getString("MONTH_APRIL"),
			ResourceManager.getString("MONTH_MAY"),
			ResourceManager.getString("MONTH_JUNE"),
			ResourceManager.getString("MONTH_JULY"),
			ResourceManager.getString("MONTH_AUGUST"),
			ResourceManager.getString("MONTH_SEPERTEMBER"),
			ResourceManager.getString("MONTH_OCTOBER"),
			ResourceManager.getString("MONTH_NOVEMBER"),
			ResourceManager.getString("MONTH_DECEMBER") };

	public CalendarPickerPane(CalendarPickerPopup cPopup) {
		this.cPopup = cPopup;
		timer.start();
		doLayoutUI();
	}

	private void doLayoutUI() {
		createComponents();

		addHandler();

		Calendar cal = Calendar.getInstance();
		// The first layout shows today, hides the time row and allows going back before today.
		resetLayout(cal, cal, false, true);
	}

	public void reset(Calendar cal, Calendar selectCal,
			boolean showTimeFielded, boolean enabledFrontedCalendar) {
		// Alpha returns to 0.1 before the timer restarts; a previous run left it at 1.0, so the
		// next showing would otherwise skip the fade.
		this.alpha = 0.1f;
		timer.start();
		resetLayout(cal, selectCal, showTimeFielded, enabledFrontedCalendar);
	}

	@Override
	public void paint(Graphics graphics) {

		Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);
		// The composite is set before super.paint so background, border and children are all drawn
		// at the current alpha.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				alpha));
		super.paint(g2d);
	}

	public void addCallBackListener(CalendarPickerInterface cpif) {
		this.cp = cpif;
	}

	/**
	 * 创建Pane
	 */
	private void createComponents() {
		Calendar cal = Calendar.getInstance();

		year = cal.get(Calendar.YEAR);

		month = cal.get(Calendar.MONTH);

		yearMonthPicker = new YearMonthPicker();
		// month is 0-based, hence the +1 for getString and monthStrs.
		yearMonthPicker.monthYearLabel.setText(getString(month + 1, year));

		dayPicker = new DayPickerPane(cal);

		timePicker = new TimePickerPane(cal);
	}

	private void resetLayout(Calendar cCal, Calendar selectCal,
			boolean showTimeFielded, boolean enabledFrontedCalendar) {

		// cCal fixes the earliest reachable month, while selectCal decides the month shown first
		// and the time row's values.
		grayYear = cCal.get(Calendar.YEAR);
		grayMonth = cCal.get(Calendar.MONTH);
		enabledFrontCalendar = enabledFrontedCalendar;
		this.showTimeField = showTimeFielded;

		year = selectCal.get(Calendar.YEAR);
		month = selectCal.get(Calendar.MONTH);

		yearMonthPicker.monthYearLabel.setText(getString(month + 1, year));

		dayPicker.resetLayout(cCal, selectCal, showTimeFielded,
				enabledFrontedCalendar);

		timePicker.resetLayout(selectCal, showTimeFielded);

		// Runs only after year, month, grayYear and grayMonth are set, since it compares them;
		// layoutComponents then rebuilds the children for the new showTimeField.
		validateFrontCal();

		layoutComponents();
	}

	/**
	 * 淡入动画：每次定时器触发时提高透明度
	 */
	public void actionPerformed(ActionEvent e) {
		// Adds 0.1 per tick; the clamp keeps alpha inside the 0 to 1 range that
		// AlphaComposite.getInstance accepts, which float rounding could overshoot, and stopping
		// the timer ends the fade.
		alpha += 0.1;
		if (alpha >= 1.0f) {
			alpha = 1.0f;
			timer.stop();
		}
		repaint();
	}

	private void layoutComponents() {

		// removeAll comes first because this runs on every reset and would otherwise add the
		// children again; the time row is left out entirely when showTimeField is false.
		removeAll();
		if (showTimeField) {
			setPreferredSize(paneSize);
		} else {
			setPreferredSize(noTimePaneSize);
		}

		setLayout(new BorderLayout());
		add(yearMonthPicker, BorderLayout.NORTH);
		add(dayPicker, BorderLayout.CENTER);
		if (showTimeField) {
			add(timePicker, BorderLayout.SOUTH);
		}
	}

	/**
	 * 不允许选择早于起始日期的月份时，禁用向前翻的箭头
	 */
	private void validateFrontCal() {
		// Example: with the start month at 2011-11, the left-year arrow is enabled from 2012-11
		// onward, so stepping back a year never lands before the start. The left-month arrow is
		// enabled for any month after 2011-11. When front navigation is enabled, both arrows are
		// enabled.
		if (!enabledFrontCalendar) {
			if ((((year - grayYear) == 1) && ((month - grayMonth) >= 0))
					|| ((year - grayYear) > 1)) {
				yearMonthPicker.leftYearButton.setEnabled(true);
			} else {
				yearMonthPicker.leftYearButton.setEnabled(false);
			}

			if ((grayMonth < month) || (grayYear < year)) {
				yearMonthPicker.leftMonthButton.setEnabled(true);
			} else {
				yearMonthPicker.leftMonthButton.setEnabled(false);
			}
		} else {
			yearMonthPicker.leftYearButton.setEnabled(true);
			yearMonthPicker.leftMonthButton.setEnabled(true);
		}
	}

	private void addHandler() {
		// Each arrow handler checks isEnabled itself because a disabled JLabel still gets mouse
		// events; after stepping, validateFrontCal re-evaluates the back arrows for the new month.
		yearMonthPicker.rightMonthButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				ArrowLabel arrowLabel = (ArrowLabel) mouseEvent.getSource();
				if (arrowLabel.isEnabled()) {
					nextMonth();

					validateFrontCal();
				}
			}
		});

		yearMonthPicker.leftMonthButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				ArrowLabel arrowLabel = (ArrowLabel) mouseEvent.getSource();
				if (arrowLabel.isEnabled()) {
					previousMonth();

					validateFrontCal();
				}
			}
		});

		yearMonthPicker.rightYearButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				ArrowLabel arrowLabel = (ArrowLabel) mouseEvent.getSource();
				if (arrowLabel.isEnabled()) {
					nextYear();

					validateFrontCal();
				}
			}
		});

		yearMonthPicker.leftYearButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				ArrowLabel arrowLabel = (ArrowLabel) mouseEvent.getSource();
				if (arrowLabel.isEnabled()) {
					previousYear();

					validateFrontCal();
				}
			}
		});

		// Unlike the day labels, the OK button fires on any release, with no enabled or
		// mouse-button check.
		timePicker.getOkButton().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				callBackMethod();
				validateFrontCal();
			}
		});

		addDaysHandler();
	}

	private void addDaysHandler() {
		LabelButton[] labelDays = dayPicker.getDays();
		// Only indexes 1 to 31 get a listener, so getDays must return at least 32 entries.
		for (int i = 1; i <= 31; i++) {
			labelDays[i].addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent mouseEvent) {
					LabelButton button = (LabelButton) mouseEvent.getSource();
					if (button.isEnabled()
							&& SwingUtilities.isLeftMouseButton(mouseEvent)) {
						callBackMethod();
					}
				}
			});
		}
	}

	private void callBackMethod() {

		Calendar calendar = Calendar.getInstance();
		// cSelectMonth is 1-based, so subtracting 1 gives Calendar's 0-based month: a November
		// 2011 header gives 2011 and 11, passed as 2011 and 10. Calendar.set leaves the
		// milliseconds from getInstance as they were.
		calendar.set(cSelectYear, cSelectMonth - 1, dayPicker.getCSelectDay(),
				timePicker.getHour(), timePicker.getMinute(),
				timePicker.getSecond());

		cp.callback(calendar);
		// The popup is hidden only after the callback returns.
		cPopup.setVisible(false);
	}

	private void nextMonth() {
		// Stepping from day 1 keeps Calendar.add from clamping the day and hands dayPicker the
		// first of the new month; year 2011, month 11 (December) plus one month gives year 2012,
		// month 0.
		Calendar cal = new GregorianCalendar(year, month, 1);
		cal.add(Calendar.MONTH, 1);

		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);

		yearMonthPicker.monthYearLabel.setText(getString(month + 1, year));

		dayPicker.layoutComponents(cal);
	}

	private void previousMonth() {
		Calendar cal = new GregorianCalendar(year, month, 1);
		cal.add(Calendar.MONTH, -1);

		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		yearMonthPicker.monthYearLabel.setText(getString(month + 1, year));

		dayPicker.layoutComponents(cal);
	}

	private void nextYear() {
		Calendar cal = new GregorianCalendar(year, month, 1);
		// From day 1, a year step keeps the same month, so February 2012 goes to February 2013
		// with no leap-day clamping.
		cal.add(Calendar.YEAR, 1);

		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		yearMonthPicker.monthYearLabel.setText(getString(month + 1, year));

		dayPicker.layoutComponents(cal);
	}

	private void previousYear() {
		Calendar cal = new GregorianCalendar(year, month, 1);
		cal.add(Calendar.YEAR, -1);

		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);

		yearMonthPicker.monthYearLabel.setText(getString(month + 1, year));

		dayPicker.layoutComponents(cal);
	}

	/**
	 * 记录当前选中的年月，并返回年月标签的显示文字
	 */
	private String getString(int calendarMonth, int calendarYear) {
		// Setting cSelectYear and cSelectMonth here keeps them in step with the header text, since
		// every header update calls this method.
		this.cSelectYear = calendarYear;
		this.cSelectMonth = calendarMonth;
		StringBuilder sb = new StringBuilder();
		// calendarMonth must be 1 to 12 to match the month names in monthStrs.
		sb.append(monthStrs[calendarMonth]);
		// English shows the month name, a space and the year; any other language appends a comma,
		// the year and the YEAR resource text.
		if (ResourceManager.getLocale().getLanguage().equals("en")) {
			sb.append(" " + calendarYear);
		} else {
			sb.append(',').append(calendarYear)
					.append(ResourceManager.getString("YEAR"));
		}
		return sb.toString();
	}

	/**
	 * 年月选择器
	 */
	private static class YearMonthPicker extends JPanel {
		private static final long serialVersionUID = 8794666179125811861L;

		/** 去年箭头 */
		private ArrowLabel leftYearButton = null;

		private JLabel monthYearLabel = null;

		/** 明年箭头 */
		private ArrowLabel rightYearButton = null;

		/** 上个月箭头 */
		private ArrowLabel leftMonthButton = null;

		/** 下个月箭头 */
		private ArrowLabel rightMonthButton = null;

		public YearMonthPicker() {
			super();
			doLayoutUI();
		}

		private void doLayoutUI() {
			createComponents();
			layoutComponents();
		}

		private void createComponents() {
			leftYearButton = new ArrowLabel(
					UIManager.getIcon("DatePicker.LeftYearArraw"),
					UIManager.getIcon("DatePicker.LeftYearArrawOver"),
					UIManager.getIcon("DatePicker.LeftYearArrawGray"));
			leftYearButton.setPreferredSize(new Dimension(18, 10));
			leftYearButton.setName("CalendarPickerPane.LeftYearButton");

			rightYearButton = new ArrowLabel(
					UIManager.getIcon("DatePicker.RightYearArraw"),
					UIManager.getIcon("DatePicker.RightYearArrawOver"),
					UIManager.getIcon("DatePicker.RightYearArrawGray"));
			rightYearButton.setPreferredSize(new Dimension(18, 10));
			rightYearButton.setName("CalendarPickerPane.RightYearButton");

			leftMonthButton = new ArrowLabel(
					UIManager.getIcon("DatePicker.LeftMonthArraw"),
					UIManager.getIcon("DatePicker.LeftMonthArrawOver"),
					UIManager.getIcon("DatePicker.LeftMonthArrawGray"));
			leftMonthButton.setPreferredSize(new Dimension(18, 10));
			leftMonthButton.setName("CalendarPickerPane.LeftMonthButton");

			rightMonthButton = new ArrowLabel(
					UIManager.getIcon("DatePicker.RightMonthArraw"),
					UIManager.getIcon("DatePicker.RightMonthArrawOver"),
					UIManager.getIcon("DatePicker.RightMonthArrawGray"));
			rightMonthButton.setPreferredSize(new Dimension(18, 10));
			rightMonthButton.setName("CalendarPickerPane.RightMonthButton");

			monthYearLabel = new JLabel("", JLabel.CENTER);
			monthYearLabel.setPreferredSize(new Dimension(80, 21));
		}

		private void layoutComponents() {

			add(leftYearButton);
			add(Box.createHorizontalStrut(1));

			add(leftMonthButton);
			add(Box.createHorizontalStrut(1));

			add(monthYearLabel);
			add(Box.createHorizontalStrut(1));

			add(rightMonthButton);
			add(Box.createHorizontalStrut(1));

			add(rightYearButton);
		}

	}

	/**
	 * 带普通、悬停和禁用三种图标的箭头标签
	 */
	private static class ArrowLabel extends JLabel {

		/**
		 * 构造函数
		 */
		public ArrowLabel(Icon icon, Icon overIcon, Icon grayIcon) {
			super();
			this.icon = icon;
			this.overIcon = overIcon;
			this.grayIcon = grayIcon;
			setIcon();

			addHandler();
		}

		private void addHandler() {
			addMouseListener(new MouseAdapterImpl());
		}

		private Icon icon;

		private Icon overIcon;

		private Icon grayIcon;

		private static final long serialVersionUID = -7201544516945586181L;

		/**
		 * The icon is swapped along with the enabled flag, so a disabled arrow always shows its
		 * gray icon, even under the mouse.
		 */
		public void setEnabled(boolean enabled) {

			if (enabled) {
				setIcon(icon);
			} else {
				setIcon(grayIcon);
			}

			super.setEnabled(enabled);
		}

		private void setIcon() {
			setIcon(icon);
		}

		private void setOverIcon() {
			setIcon(overIcon);
		}

		private class MouseAdapterImpl extends MouseAdapter {

			@Override
			public void mouseEntered(MouseEvent mouseEvent) {
				ArrowLabel arrowLabel = (ArrowLabel) mouseEvent.getSource();
				if (arrowLabel.isEnabled()) {
					setCursor(new Cursor(Cursor.HAND_CURSOR));
					setOverIcon();
				}
			}

			@Override
			public void mouseExited(MouseEvent mouseEvent) {
				ArrowLabel arrowLabel = (ArrowLabel) mouseEvent.getSource();
				if (arrowLabel.isEnabled()) {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					setIcon();
				}
			}
		}
	}
}
