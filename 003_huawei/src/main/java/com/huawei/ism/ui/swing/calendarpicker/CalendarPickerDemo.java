/*
 * Shows a panel with one button; each click opens the calendar popup with 5 November 2011 as the
 * first calendar and the current time as the second, anchored on the button, and then registers a
 * callback that ignores the picked date.
 */
package com.huawei.ism.ui.swing.calendarpicker;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 日历选择器演示面板
 */
public class CalendarPickerDemo extends JPanel
{
    private static final long serialVersionUID = -7729415882468904202L;

    private JButton button = new JButton("日历测试");

    /**
     * 构造函数
     */
    public CalendarPickerDemo()
    {
        super();
        add(button);
        setPreferredSize(new Dimension(600, 600));
        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                CalendarPickerPopup cPicker = CalendarPickerPopup.getInstance();
                
                Calendar cal = Calendar.getInstance();
                
                DateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    // The pattern has two-digit days, but SimpleDateFormat reads the single digit
                    // "5" of a numeric field as day 5; if parsing still failed, cal would keep the
                    // current time and only the error is logged.
                    cal.setTime(dFormat.parse("2011-11-5"));
                }
                catch (ParseException e)
                {
                    ToolLoggerFactory.getLogger(getClass()).error("ParseException", e);
                }
                cPicker.show(cal, Calendar.getInstance(),
                        button,
                        0,
                        (button.getY() + button.getHeight()),
                        false,  
                        false);
                // The callback is added after show returns, on every click; CallbackPicker leaves
                // the chosen Calendar unused.
                cPicker.addCallBackClass(new CallbackPicker());
            }
            
        });
    }
    
    private static class CallbackPicker implements CalendarPickerInterface
    {

        @Override
        public void callback(Calendar cal)
        {
            
        }
        
    }
}
