/*
 * A panel that tracks whether the mouse is over it and repaints on each change, so that its UI
 * delegate can draw a highlight from isHighLight.
 */
package com.huawei.ism.tool.obase.ui.component;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * 功能项面板：鼠标移入时高亮，由 FuncItemUI 绘制
 */
public class FuncItem extends JPanel {
    private static final long serialVersionUID = 1L;

    private boolean highLight = false;

    public FuncItem() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent event) {
                highLight = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent event) {
                highLight = false;
                repaint();
            }
        });
    }

    public boolean isHighLight() {
        return highLight;
    }

    @Override
    public String getUIClassID() {
        // Swing looks up this panel's UI delegate under this ID in the UIManager defaults, so a
        // delegate must be registered there.
        return "FuncItemUI";
    }
}
