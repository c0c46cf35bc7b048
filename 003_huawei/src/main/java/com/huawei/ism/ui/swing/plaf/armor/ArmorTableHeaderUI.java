/*
 * Table header delegate that installs IsmTableHeaderCellRenderer when the header's default
 * renderer came from the look and feel, and restores the saved renderer on uninstall. It tracks
 * the column under the mouse in rolloverColumn and repaints the header when that column changes.
 * Each handler method calls super first, so the inherited resize and drag behaviour still runs.
 * rolloverColumn is static, so every header using this UI shares one value.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmTableHeaderCellRenderer;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;

/**
 * The Class ArmorTableHeaderUI.
 */
public class ArmorTableHeaderUI extends BasicTableHeaderUI {
    /**
     * rollover列索引
     */
    private static int rolloverColumn = -1;

    /**
     * 原始表头渲染器
     */
    private TableCellRenderer originalHeaderRenderer;

    /**
     * Create an instance of ArmorTableHeaderUI
     * 
     * @param c
     *            the passed-in component
     * @return a TableHeaderUI
     */
    public static ComponentUI createUI(JComponent c) {
        return new ArmorTableHeaderUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // The renderer is saved first so uninstallUI can restore it. Only a UIResource renderer is
        // replaced, so one set by the application stays.
        originalHeaderRenderer = header.getDefaultRenderer();
        if (originalHeaderRenderer instanceof UIResource) {
            header.setDefaultRenderer(new IsmTableHeaderCellRenderer());
        }
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        return new MouseInputHandler() {
            /**
             * 鼠标移动
             * 
             * <p>
             * 更新rollover列
             * 
             * @param e
             *            鼠标事件
             */
            public void mouseMoved(MouseEvent e) {
                super.mouseMoved(e);
                updateRolloverColumn(e);
            }

            /**
             * 鼠标进入 更新rollover列
             * 
             * @param e
             *            鼠标进入事件
             */
            public void mouseEntered(MouseEvent e) {
                super.mouseEntered(e);
                updateRolloverColumn(e);
            }

            /**
             * 鼠标离开 清除rollover列
             * 
             * @param e
             *            鼠标离开事件
             */
            public void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                // -1 means no column; the repaint clears the highlight.
                rolloverColumn = -1;
                header.repaint();
            }

            /**
             * 鼠标按下，允许拖动列时清除rollover列
             * 
             * @param e
             *            鼠标按下事件
             */
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e);
                // When reordering is allowed a press may start a column drag, so the highlight is
                // cleared; updateRolloverColumn sets nothing while a column is dragged.
                if (header.getReorderingAllowed()) {
                    rolloverColumn = -1;
                    header.repaint();
                }
            }

            /**
             * 鼠标拖动 更新rollover列
             * 
             * @param e
             *            鼠标拖动事件
             */
            @Override
            public void mouseDragged(MouseEvent e) {
                super.mouseDragged(e);
                updateRolloverColumn(e);
            }

            /**
             * 鼠标释放 更新rollover列
             * 
             * @param e
             *            鼠标释放事件
             */
            @Override
            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(e);
                updateRolloverColumn(e);
            }
        };
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The saved renderer is restored only if ours is still installed, so a renderer the
        // application set afterwards is kept.
        if (header.getDefaultRenderer() instanceof IsmTableHeaderCellRenderer) {
            header.setDefaultRenderer(originalHeaderRenderer);
        } // End if
        super.uninstallUI(c);
    }

    /**
     * 更新rollover列
     * 
     * @param mouseEvent
     *            鼠标事件
     */
    private void updateRolloverColumn(MouseEvent mouseEvent) {
        // During a drag, or when the point is outside the header, the previous value stays.
        // columnAtPoint gives -1 past the last column.
        if ((header.getDraggedColumn() == null) && header.contains(mouseEvent.getPoint())) {
            int col = header.columnAtPoint(mouseEvent.getPoint());
            // The header repaints only when the column changes, so movement within one column
            // costs no repaint.
            if (col != rolloverColumn) {
                rolloverColumn = col;
                header.repaint();
            }
        }
    }
}
