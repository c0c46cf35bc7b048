/*
 * Analog clock component that mirrors the Date held by a JSpinner. The constructor subscribes to
 * the spinner and runs stateChanged once, so calendar holds the spinner's time in the given zone
 * before any paint. Each later spinner change updates calendar and repaints. paintComponent draws
 * the dial around the component's centre, then calls drawHands, which reads calendar and draws
 * each hand through drawHand, reusing the xLabel and yLabel arrays as scratch coordinates.
 */
package com.huawei.ism.ui.swing.calendar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 时钟，用于表示选择的时间显示<br>
 */
public class TimeClock extends JComponent implements ChangeListener {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 选择的颜色
     */
    private static Color selectColor = new Color(100, 106, 91);

    /**
     * 时区
     */
    private TimeZone timezone;

    /**
     * 日历
     */
    private Calendar calendar;

    /**
     * x坐标
     */
    private int[] xLabel = new int[4];
    
    /**
     * y坐标
     */
    private int[] yLabel = new int[4];

    /**
     * 钟表构造新的时间内容
     * 
     * @param time
     *            时间微调框
     * @param timezone
     *            时区
     */
    public TimeClock(JSpinner time, TimeZone timezone) {
        this.timezone = timezone;
        // The first stateChanged call fills calendar; drawHands dereferences it, so painting
        // before this call would throw NullPointerException.
        time.addChangeListener(this);
        this.stateChanged(new ChangeEvent(time));
    }

    /**
     * 钟表内容
     * 
     * @param changeEvent
     *            改变的时间
     */
    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // The event source must be a JSpinner whose value is a Date, or these casts throw
        // ClassCastException.
        JSpinner sp = (JSpinner) changeEvent.getSource();
        Date date = (Date) sp.getValue();
        // The calendar is created on the first call only, so the zone is applied once; a null zone
        // leaves the JVM default zone.
        if (this.calendar == null) {
            this.calendar = new GregorianCalendar();
            if (null != this.timezone) {
                this.calendar.setTimeZone(this.timezone);
            }
        }
        // Later calls only move the instant; the zone stays as first set.
        this.calendar.setTime(date);
        this.repaint();
    }

    /**
     * 画钟表
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The dial is centred on the component, but its 60-pixel radius is fixed and does not
        // scale with the size.
        float ox = getWidth() / 2.0f;
        float oy = getHeight() / 2.0f;
        float rr = 60;
        Ellipse2D.Float oval = new Ellipse2D.Float();
        float angle = 0;
        float dx = 0;
        float dy = 0;

        // Steps of 6 degrees give 60 dots; each multiple of 30 degrees is an hour position drawn
        // black, the rest light gray.
        for (int i = 0; i < 360; i += 6) {
            angle = i / 360.0f * (float) Math.PI * 2;
            dx = (float) Math.sin(angle) * rr;
            dy = (float) Math.cos(angle) * rr;
            g2.setColor(i % 30 == 0 ? Color.black : Color.lightGray);
            BigDecimal oxDecimal = new BigDecimal(ox);
            BigDecimal dxDecimal = new BigDecimal(dx);
            BigDecimal oneDecimal = new BigDecimal(1.0);
            BigDecimal oyDecimal = new BigDecimal(oy);
            BigDecimal dyDecimal = new BigDecimal(dy);
            // The 2×2 oval is offset by 1 so it is centred on (ox - dx, oy - dy): i = 0 is
            // straight up and i = 90 is rr to the left.
            oval.setFrame(oxDecimal.subtract(dxDecimal).subtract(oneDecimal).floatValue(), oyDecimal.subtract(dyDecimal)
                    .subtract(oneDecimal).floatValue(), 2, 2);
            g2.fill(oval);
            if (i % 30 == 0) {
                // Hour positions get a second dot in selectColor near (ox + dx, oy + dy), the
                // point opposite through the centre, which is itself an hour position.
                g2.setColor(selectColor);
                BigDecimal hourOyDecimal = new BigDecimal(oy);
                BigDecimal hourDyDecimal = new BigDecimal(dy);
                BigDecimal hourOneDecimal = new BigDecimal(1.0);
                oval.setFrame(ox + dx - 2, hourOyDecimal.add(hourDyDecimal).subtract(hourOneDecimal).floatValue(), 2, 2);
                g2.fill(oval);
            }
        }
        drawHands(g2, ox, oy);
    }

    /**
     * 画指针
     * 
     * @param g2
     *            用于画指针
     * @param ox
     *            x坐标
     * @param oy
     *            y坐标
     */
    private void drawHands(Graphics2D g2, float ox, float oy) {
        // Calendar.HOUR runs 0 to 11, so the hour hand wraps every twelve hours.
        int hour = this.calendar.get(Calendar.HOUR);
        int minute = this.calendar.get(Calendar.MINUTE);
        int second = this.calendar.get(Calendar.SECOND);
        // Angles are radians from 12 o'clock. The hour hand moves pi/6 per hour plus the minute
        // fraction, and the minute hand pi/30 per minute plus the second fraction. At 3:30:00, ha
        // is 3.5·pi/6 (105 degrees) and ma is pi (straight down).
        float ha = (hour + minute / 60.0f) * ((float) Math.PI / 6);
        float ma = (minute + second / 60.0f) * (float) (Math.PI / 30);
        float sa = second * (float) (Math.PI / 30);

        // Shadows are drawn first in light gray, each hand shifted one pixel further right and
        // down (1, 2, then 3 pixels) by cumulative translates.
        g2.setColor(Color.lightGray);
        g2.translate(1, 1);
        drawHand(g2, ox, oy, ha, 40);
        g2.translate(1, 1);
        drawHand(g2, ox, oy, ma, 48);
        g2.translate(1, 1);
        drawHand(g2, ox, oy, sa, 50, false);

        // Translating by -3, -3 undoes the three shifts, so the coloured hands land at the true
        // centre over their shadows.
        g2.translate(-3, -3);
        g2.setColor(selectColor);
        drawHand(g2, ox, oy, ha, 40);
        drawHand(g2, ox, oy, ma, 48);
        g2.setColor(Color.black);
        drawHand(g2, ox, oy, sa, 50, false);
    }

    /**
     * 画单个指针
     * 
     * @param g2
     *            图形
     * @param ox
     *            x坐标
     * @param oy
     *            y坐标
     * @param angle
     *            角度
     * @param handLength
     *            指针长度
     * @param filled
     *            是否画为填充的多边形，否则画为直线
     */
    private void drawHand(Graphics2D g2, float ox, float oy, float angle, float handLength,
            boolean filled) {
        // x adds sin and y subtracts cos because screen y grows downward, so angles run clockwise
        // from 12 o'clock. Index 2 is the tip at handLength; index 0 is the tail, 10 pixels past
        // the centre on the opposite side.
        this.xLabel[2] = (int) (ox + (float) Math.sin(angle) * handLength);
        this.yLabel[2] = (int) (oy - (float) Math.cos(angle) * handLength);
        this.xLabel[0] = (int) (ox + (float) Math.sin(angle + Math.PI) * 10);
        this.yLabel[0] = (int) (oy - (float) Math.cos(angle + Math.PI) * 10);
        if (filled) {
            // Indices 1 and 3 lie 3 pixels either side of the centre at right angles, so the order
            // tail, side, tip, side forms a thin kite-shaped polygon.
            this.xLabel[1] = (int) (ox + (float) Math.sin(angle + Math.PI / 2) * 3);
            this.yLabel[1] = (int) (oy - (float) Math.cos(angle + Math.PI / 2) * 3);
            this.xLabel[3] = (int) (ox + (float) Math.sin(angle + Math.PI * 3 / 2) * 3);
            this.yLabel[3] = (int) (oy - (float) Math.cos(angle + Math.PI * 3 / 2) * 3);
            g2.fillPolygon(xLabel, yLabel, 4);
        } else {
            // The line uses only tail and tip; indices 1 and 3 keep what an earlier filled call
            // left and are not read.
            Line2D.Float line = new Line2D.Float(xLabel[0], yLabel[0], xLabel[2], yLabel[2]);
            g2.draw(line);
        }
    }

    /**
     * 画单个指针
     * 
     * @param g2
     *            图形
     * @param ox
     *            x坐标
     * @param oy
     *            y坐标
     * @param angle
     *            角度
     * @param handLength
     *            指针长度
     */
    private void drawHand(Graphics2D g2, float ox, float oy, float angle, float handLength) {
        // Filled is the default, used for the hour and minute hands; the second hand calls the
        // six-argument form with false.
        drawHand(g2, ox, oy, angle, handLength, true);
    }
}
