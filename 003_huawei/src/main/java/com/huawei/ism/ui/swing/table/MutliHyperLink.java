package com.huawei.ism.ui.swing.table;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.table.TableCellEditor;

/**
 * 表格模型实现这个接口，这样表格内容会显示为超链接，支持多链接.
 *
 */
public interface MutliHyperLink {
    /**
     * 返回多超链接的单元格编辑器.
     *
     * @return 超链接对应的表格编辑器
     */
    TableCellEditor getMutliHyperLinkCellEditor();

    /**
     * 返回超链接对应的字符串和超链接处理的事件集合.
     *
     * @return 超链接对应的字符串和超链接处理的事件集合.
     */
    Map<String, ActionListener> getHyperActionMap();
}
