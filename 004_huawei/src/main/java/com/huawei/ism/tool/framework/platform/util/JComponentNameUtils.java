/*
 * Sets the Swing name of a component or dialog only when the target and name are both present and
 * the name is not blank; otherwise it logs at info level and does not throw.
 */
package com.huawei.ism.tool.framework.platform.util;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import javax.swing.JComponent;
import javax.swing.JDialog;

import org.slf4j.Logger;

/**
 * 设置界面组件名称工具类
 *
 */

public final class JComponentNameUtils {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(JComponentNameUtils.class);

    /**
     * 设置组件名称
     * 
     * @param jComponent JComponent
     * @param name 组件名称，不能为空
     */
    public static void setJComponentName(JComponent jComponent, String name) {
        // A whitespace-only name such as "  " counts as blank, but an accepted name is stored
        // untrimmed, so " ok " keeps its spaces.
        if (null != jComponent && null != name && !"".equals(name.trim())) {
            jComponent.setName(name);
        } else {
            LOGGER.info("set jComponent name failed.");
        }
    }

    /**
     * 设置组件名称
     * 
     * @param jDialog JDialog
     * @param name 组件名称，不能为空
     */
    public static void setJComponentName(JDialog jDialog, String name) {
        // A separate overload is needed because JDialog is a window and not a JComponent; it
        // applies the same checks.
        if (null != jDialog && null != name && !"".equals(name.trim())) {
            jDialog.setName(name);
        } else {
            LOGGER.info("set jDialog name failed.");
        }
    }

}
