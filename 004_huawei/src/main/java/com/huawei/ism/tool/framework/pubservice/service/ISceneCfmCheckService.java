/*
 * Declares check(Window, Map), the shape ToolServiceInvoker calls reflectively by default.
 */
package com.huawei.ism.tool.framework.pubservice.service;

import java.awt.Window;
import java.util.Map;

/**
 * 场景工具的输入判断
 */
public interface ISceneCfmCheckService {
    boolean check(Window parentWindow, Map<String, Object> map);
}
