package com.huawei.ism.ui.layout;

import javax.swing.JComponent;

/**
 * One row of a LayoutGroup; doLayout is called once per group layout.
 */
public interface LayoutRow
{
    /**
     * 执行行组件布局
     * @return JComponent 对布局后JComponent进行返回
     */
    JComponent doLayout();
}
