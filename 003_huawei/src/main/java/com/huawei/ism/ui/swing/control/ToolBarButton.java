/*
 * A JButton whose UI class ID is IsmToolBarButtonUI, so the look and feel creates the delegate
 * registered under that key. Three constructors build it from an Action, from a fixed-size image
 * icon with a tooltip, or from a plain icon. When IsmPlafUtils.isUnifyStyle returns true, each one
 * hides the border and adds a handler that shows a hand cursor on hover.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * 工具条按钮。
 */
public class ToolBarButton extends JButton {
    private static final long serialVersionUID = 7442391517617621616L;
    private static final String TOOLBAR_BUTTON_ID = "IsmToolBarButtonUI";
    public ToolBarButton(Action action) {
        super(action);
        if (IsmPlafUtils.isUnifyStyle()) {
          setBorderPainted(false);
          addMouseListener(new MouseHandler());
        }
    }
    
    public ToolBarButton(ImageIcon imageIcon, Dimension dim, String toolTip) {
        super(imageIcon);
        // Setting the preferred, minimum and maximum sizes to the same dimension fixes the size in
        // layouts that honour them.
        setPreferredSize(dim);
        setMaximumSize(dim);
        setMinimumSize(dim);
        setToolTipText(toolTip);
        if (IsmPlafUtils.isUnifyStyle()) {
          setBorderPainted(false);
          addMouseListener(new MouseHandler());
        }
    }
    
    public ToolBarButton(Icon icon) {
        super(icon);
        if (IsmPlafUtils.isUnifyStyle()) {
          setBorderPainted(false);
          addMouseListener(new MouseHandler());
        }
    }
    
    public String getUIClassID() {
        return TOOLBAR_BUTTON_ID;
    }
    
    /**
     * The handler keeps no state and only switches the hovered button's cursor between hand and
     * default.
     */
    private static class MouseHandler extends MouseAdapter {
        public void mouseEntered(MouseEvent event) {
          JButton btn = (JButton) event.getComponent();
          btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        public void mouseExited(MouseEvent event) {
          JButton btn = (JButton) event.getComponent();
          btn.setCursor(Cursor.getDefaultCursor());
        }
      }
    
}
