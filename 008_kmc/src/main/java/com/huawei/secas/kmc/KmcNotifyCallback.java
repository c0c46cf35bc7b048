/*
 * Receives KMC notifications and only logs them at warn: updateKsfDone logs its string, and
 * mkHasChanged logs fixed text without reading its KmcMkInfo argument.
 */
package com.huawei.secas.kmc;

import com.huawei.kmc.common.INotifyCallback;
import com.huawei.kmc.common.KmcMkInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KMC的密钥变更回调
 *
 */
public class KmcNotifyCallback implements INotifyCallback {
    private static final Logger LOGGER = LoggerFactory.getLogger(KmcNotifyCallback.class.getName());

    @Override
    public void updateKsfDone(String s) {
        LOGGER.warn("updateKsfDone, s:{}", s);
    }

    @Override
    public void mkHasChanged(KmcMkInfo kmcMkInfo) {
        LOGGER.warn("mk has changed, keyID");
    }
}
