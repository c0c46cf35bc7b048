/*
 * Label styled as a hyperlink, with a mouse listener that switches cursor and color on hover. A
 * click runs the given ActionListener if there is one, otherwise it opens url through
 * NetUtil.browseURL. With neither set, a click only resets the color.
 */
package com.huawei.ism.ui.swing;

import com.huawei.ism.util.NetUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * URL超链接对象 此处的颜色写死.
 * 
 */
public class URLLinkLabel extends JLabel
{
    private static final long serialVersionUID = 1L;

    private String url;

    private ActionListener action;

    public URLLinkLabel(String text, String url)
    {
        this(text, url, null);
    }

    public URLLinkLabel(String text, ActionListener action)
    {
        this(text, null, action);
    }

    public URLLinkLabel(String text, String url, ActionListener action)
    {
        setText(text);
        setForeground(new Color(0x0068FF));
        this.action = action;
        this.url = url;

        addMouseListener(new LinkLabelMouseListener());
    }

    /**
     * Label 鼠标监听（处理Enter Exit Click 等事件）.
     * 
     */
    private final class LinkLabelMouseListener extends MouseAdapter
    {
        @Override
        public void mouseEntered(MouseEvent mouseEvent)
        {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            setForeground(new Color(0x4286D3));
        }

        @Override
        public void mouseExited(MouseEvent mouseEvent)
        {
            setForeground(new Color(0x0068FF));
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        @Override
        public void mouseClicked(MouseEvent mouseEvent)
        {
            if (null != action)
            {
                // The event carries the label's component name, not its text, as its command, and
                // ActionEvent.ACTION_FIRST as its id.
                action.actionPerformed(new ActionEvent(mouseEvent.getSource(), ActionEvent.ACTION_FIRST,
                        URLLinkLabel.this.getName()));
            }
            else if (null != url)
            {
                NetUtil.browseURL(url);
            }
            // After any click the normal link color returns, even while the pointer is still over
            // the label.
            setForeground(new Color(0x0068FF));
        }
    }
}
