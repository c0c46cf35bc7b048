/*
 * A transparent, borderless 20x20 button that runs the given action and shows a hand cursor while
 * the pointer is over it. It starts with the loading image, and setLoadingIcon and setNormalIcon
 * swap its image in any order.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.UCD;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 *  刷新按钮
 */
public class RefreshButton extends JButton {
    private static final long serialVersionUID = -2178088469339298044L;
    /**
     * The cast to JButton holds because this adapter is only added to a RefreshButton, in the
     * constructor.
     */
    private static final class MyMouseAdapter extends MouseAdapter {
        public void mouseEntered(MouseEvent event) {
	    JButton btn = (JButton) event.getComponent();
	    btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	public void mouseExited(MouseEvent event) {
	    JButton btn = (JButton) event.getComponent();
	    btn.setCursor(Cursor.getDefaultCursor());
	}
    }
    
    public RefreshButton(AbstractAction action) {
        super(action);
	// The button starts in the loading state and shows that image until setNormalIcon is called.
	setLoadingIcon();
	setOpaque(false);
	setBorderPainted(false);
	// With opacity, border and content fill all off, only the icon is drawn.
	setContentAreaFilled(false);
	setFocusable(false);
	UCD.setJComponentSize(this, new Dimension(20, 20));
	this.addMouseListener(new MyMouseAdapter());
    }

    public void setLoadingIcon() {
        this.setIcon(ResourceManager.getImage("loading.gif"));
    }
    
    public void setNormalIcon() {
        this.setIcon(ResourceManager.getImage("table_refresh.png"));
    }
}
