/*
 * A JLabel styled as a link. On each mouse click it calls every registered ClickListener in the
 * order the listeners were added.
 */
package com.huawei.ism.tool.obase.ui.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;

/**
 * 超链接样式的标签：手形光标，单击时通知注册的监听者
 */
public class ToolHyperLinkLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private static final Color LINK_COLOR = new Color(0x0066CC);

    /**
     * Copy-on-write, so a listener added while a click is being delivered doesn't disturb that
     * loop; it is first called on the next click.
     */
    private final List<ClickListener> clickListeners = new CopyOnWriteArrayList<>();

    /**
     * 构造方法
     *
     * @param text 链接文字
     */
    public ToolHyperLinkLabel(String text) {
        super(text);
        setForeground(LINK_COLOR);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                for (ClickListener listener : clickListeners) {
                    // Listeners get the raw mouse event, so they can check the button or the click
                    // count themselves.
                    listener.clickLink(event);
                }
            }
        });
    }

    /**
     * 添加单击监听者
     *
     * @param listener 监听者
     */
    public void addClickListener(ClickListener listener) {
        // Duplicates are kept, so a listener added twice runs twice per click.
        clickListeners.add(listener);
    }

    /**
     * 链接单击监听者
     */
    public interface ClickListener extends EventListener, Serializable {
        /**
         * 链接被单击
         *
         * @param event 鼠标事件
         */
        void clickLink(MouseEvent event);
    }
}
