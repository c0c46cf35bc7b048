package com.huawei.ism.tool.obase.ui.component;

import java.util.Map;

import javax.swing.JFrame;

/**
 * 工具界面管理者：由加载工具的宿主程序实现并交给 ApplicationContext
 */
public interface IToolUIManager {
    /**
     * 宿主已加载的全部工具
     *
     * @return 工具ID到工具名称
     */
    Map<String, String> getAllTools();

    /**
     * 宿主主窗口，提示框以它为父窗口
     *
     * @return 主窗口
     */
    JFrame getMainframe();
}
