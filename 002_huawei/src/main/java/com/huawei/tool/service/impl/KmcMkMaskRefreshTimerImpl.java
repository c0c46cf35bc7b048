/*
 * Timer task that asks EncryptUtil to refresh the KMC master-key mask on every run and logs the
 * outcome.
 */
package com.huawei.tool.service.impl;

import com.huawei.secas.kmc.EncryptUtil;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <kmc MkMask定时刷新Timer类>
 */
public class KmcMkMaskRefreshTimerImpl extends TimerTask
{
    private static final Logger LOGGER = LoggerFactory.getLogger(KmcMkMaskRefreshTimerImpl.class.getName());
    
    @Override
    public void run()
    {
        boolean result = EncryptUtil.refreshMkMask();
        // A failure is only logged and the method returns normally, so the scheduling Timer is not
        // cancelled.
        if (!result)
        {
            LOGGER.warn("refreshMkMask failed, one or both of sw and hw.");
            return;
        }
        LOGGER.info("refreshMkMask successfully.");
    }
}
