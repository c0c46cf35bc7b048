/*
 * Logs one info line per check-stage hook (initialization, pass, failure with its description,
 * finish); subclasses override hooks to act on them.
 */
package com.huawei.ism.tool.framework.platform.listener;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import org.slf4j.Logger;

/**
 * 各检查阶段的钩子处理，默认仅记录日志
 */
public class HookHandler {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(HookHandler.class);

    public void initialization() {
        LOGGER.info("initialization");
    }

    public void whenCheckPass() {
        LOGGER.info("whenCheckPass");
    }

    public void whenCheckNoPass(String faildDesc) {
        // Checks the level first so the failure text is concatenated only when info logging is on.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("whenCheckNoPass:" + faildDesc);
        }
    }

    public void seriveFinish() {
        LOGGER.info("seriveFinish");
    }
}
