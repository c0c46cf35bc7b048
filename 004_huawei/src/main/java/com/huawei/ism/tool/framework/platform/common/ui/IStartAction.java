/*
 * Start action callback that receives the parent window alongside the event.
 */
package com.huawei.ism.tool.framework.platform.common.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * 启动动作接口
 */
public interface IStartAction
{
    public void actionPerformed(Window parent, ActionEvent e);
}
