/*
 * TimerTask that, on each run, starts the item service when ItemServiceManager reports it not
 * running; the boolean result of startItemService is ignored.
 */
package com.huawei.tool.common.itemsevice;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WakeUpItemServiceTimerImpl extends TimerTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(WakeUpItemServiceTimerImpl.class);

    @Override
    public void run() {
        // Exception and Throwable are both caught and logged because anything escaping run would
        // end the Timer thread and cancel later runs.
        try {
            if (!ItemServiceManager.isItemServiceRunning()) {
                ItemServiceManager.startItemService();
            } else {
                LOGGER.info("itemService is running, do nothing.");
            }
        } catch (Exception e) {
            LOGGER.error("wake up itemService error", e);
        } catch (Throwable throwable) {
            LOGGER.error("unkown error", throwable);
        }
    }
}
