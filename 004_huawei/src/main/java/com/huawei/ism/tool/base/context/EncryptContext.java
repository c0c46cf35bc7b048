/*
 * Picks the AES crypter manager the toolbox should use and exposes the chooser as a lazily created
 * singleton. The choice runs in three steps: a manager named by app.name in the toolbox's
 * configuration/system.properties, then any non-default EncryptEnum manager whose initialisation
 * succeeded, and last the DEFAULT_KMC manager.
 */
package com.huawei.ism.tool.base.context;

import com.huawei.ism.tool.base.utils.ContextUtil;
import com.huawei.ism.tool.base.utils.ProperUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.crypto.AesCrypterManager;
import com.huawei.ism.tool.base.utils.crypto.EncryptEnum;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * manager the AesCrypterManager
 *
 */
public class EncryptContext {

    private static final Logger log = LoggerFactory.getLogger(EncryptContext.class);

    /**
     * get external encry manager if has one remove kmc,if not got default
     */
    public AesCrypterManager getAnyEncryptManager() {
        // A null from the lookup means no external manager is usable, so the default manager is
        // returned instead.
        AesCrypterManager anyExternal = findCanUseManager();
        if (anyExternal != null) {
            return anyExternal;
        }
        log.info("get use default encry manager");
        return getDefaultEncryptManager();
    }

    @Nullable
    private AesCrypterManager findCanUseManager() {
        // The app-name match is returned without the isInitSuccess check that the other candidates
        // below must pass.
        Optional<AesCrypterManager> anyExternal = findByAppname();
        if (anyExternal.isPresent()) {
            log.info("found a manager by appname");
            return anyExternal.get();
        }
        // DEFAULT_KMC is filtered out so it is only reached as the final fallback; when several
        // managers initialised, findAny may return any of them.
        anyExternal = Arrays.stream(EncryptEnum.values())
                .filter(encryptEnum -> encryptEnum != EncryptEnum.DEFAULT_KMC)
                .map(EncryptEnum::getCrypterManager)
                .filter(AesCrypterManager::isInitSuccess).findAny();
        if (anyExternal.isPresent()) {
            log.info("get {} encry manager", anyExternal.get().getClass().getName());
            return anyExternal.get();
        }
        return null;
    }

    private Optional<AesCrypterManager> findByAppname() {
        String tolBoxSysProp = Paths
                .get(ContextUtil.getToolBoxPath(), "configuration", "system.properties").toString();
        String appName = ProperUtils.getInstance()
                .getValue(new File(tolBoxSysProp), "app.name");
        // When StringUtils.isNULLStr reports the value empty, the name lookup is skipped and the
        // caller moves on to the initialised managers.
        if (StringUtils.isNULLStr(appName)) {
            log.info("no app name found");
            return Optional.empty();
        }
        log.info("find manager for {}", appName);
        return EncryptEnum.of(appName);
    }

    public AesCrypterManager getDefaultEncryptManager() {
        return EncryptEnum.DEFAULT_KMC.getCrypterManager();
    }

    public static EncryptContext getInstance() {
        return EncryptContextHolder.INSTANCE;
    }

    private EncryptContext() {
    }

    /**
     * The holder class defers creating the singleton until getInstance first runs, and class
     * initialisation makes that creation happen once.
     */
    private static class EncryptContextHolder {

        private static final EncryptContext INSTANCE = new EncryptContext();

    }
}
