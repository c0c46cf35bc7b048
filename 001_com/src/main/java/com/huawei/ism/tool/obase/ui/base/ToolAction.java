/*
 * A Swing action whose subclasses report, through isAvailable, whether it can be used right now.
 */
package com.huawei.ism.tool.obase.ui.base;

import javax.swing.AbstractAction;

/**
 * 工具菜单动作：菜单弹出时询问是否可用
 */
public abstract class ToolAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /**
     * 当前是否可用
     *
     * @return true 可用
     */
    public abstract boolean isAvailable();
}
