/*
 * Prepares KMC encryption at startup. It first points the operate-log encryption config at a
 * properties file, then gets the KmcInitialize singleton and checks it with an
 * encrypt-then-decrypt round trip. After a successful round trip it registers a JVM shutdown hook
 * that finalizes KMC.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.encryptbase.context.ApplicationContext;
import com.huawei.kmc.common.AppException;
import com.huawei.secas.kmc.KmcInitialize;
import com.huawei.tool.utils.SystemUtil;

import java.io.IOException;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KmcInit implements InitInterface {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(KmcInit.class);

    /**
     * Returns false only when the round trip throws AppException. A null instance or a decrypted
     * text that differs from the input is logged, and true is still returned.
     */
    @Override
    public boolean init(String path) {
        LOGGER.info("KmcInitialize start.");

        this.initOperateLogKmc();

        KmcInitialize kmc = KmcInitialize.getInstance();
        if (kmc == null) {
            LOGGER.error("KmcInitialize failed.");
        } else {
            LOGGER.info("KmcInitialize finished.");
            String contextPlain = "just4test";

            try {
                String encryptedContext = kmc.encrypt(contextPlain);
                String decryptedContext = kmc.decrypt(encryptedContext);
                if (!contextPlain.equals(decryptedContext)) {
                    LOGGER.warn("KMC encrypt or decrypt not right. pls pay attention.");
                }
            } catch (AppException exception) {
                LOGGER.error("KMC encrypt or decrypt failed, AppException:", exception);
                return false;
            }
            // The hook is registered only after the self-test passes, so kmcFinalized runs at JVM
            // exit only for a working instance. Errors there are logged with their message only.
            Runtime.getRuntime()
                    .addShutdownHook(new Thread(() -> {
                        LOGGER.info("Run Kmc shutdown hook now.");
                        try {
                            kmc.kmcFinalized();
                        } catch (Exception ex) {
                            LOGGER.error("Finalize Kmc crypto failed when JVM shutdown: " + ex.getMessage());
                        }
                    }, "KmcCryptoShutdownHook"));
        }

        return true;
    }

    private void initOperateLogKmc() {
        try {
            // Resolves to serviceRoot/../../config/mm/appConfig.properties. The ".." parts are
            // kept in the string, not normalized, and an IOException is only logged.
            ApplicationContext.getInstance().setAppEncryptConfigPath(Paths.get(
                    SystemUtil.getServiceRootPath(), "..", "..", "config", "mm", "appConfig.properties").toString());
        } catch (IOException exception) {
            LOGGER.error("init operate log kmc config error");
        }
    }
}
