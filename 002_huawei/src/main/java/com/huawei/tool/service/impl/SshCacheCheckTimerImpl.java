/*
 * Timer task that clears every SshManager cache each time it runs and logs when done. It keeps no
 * state of its own.
 */
package com.huawei.tool.service.impl;

import com.huawei.fusioncare.sshclient.SshManager;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SshCacheCheckTimerImpl extends TimerTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(SshCacheCheckTimerImpl.class.getName());

    @Override
    public void run() {
        SshManager.cleanUpAllCaches();
        LOGGER.info("cleanUp All SSH Caches finished.");
    }
}
