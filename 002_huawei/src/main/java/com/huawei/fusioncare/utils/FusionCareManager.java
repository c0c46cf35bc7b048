/*
 * Restarts the service on non-Windows hosts by running the caremgr restart script, which it finds
 * five directory levels above the class root, through sh -c; on Windows it only logs a warning.
 */
package com.huawei.fusioncare.utils;

import com.huawei.tool.common.ProcessExecuter;
import com.huawei.tool.utils.SystemUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FusionCareManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(FusionCareManager.class);

    public static void restartFusionCare() {
        LOGGER.warn("start to restart FusionCare.");
        if (SystemUtil.isWindows()) {
            LOGGER.warn("system is windows, do nothing");
        } else {
            final String[] cmd = {"sh", "-c", SystemUtil.getClassRootPath() + "../../../../" + "../"
                    + "caremgr restart"};
            ProcessExecuter.executeProcess(cmd, "restart FusionCare");
        }
    }
}
