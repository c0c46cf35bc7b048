package com.huawei.encryptbase.context;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the outside encryption library's context (com.huawei.encryptbase, served by no
 * registry): holds the path of the settings file that {@code AesEncryptUtils} reads.
 */
public final class ApplicationContext {
    private static final ApplicationContext INSTANCE = new ApplicationContext();

    private volatile String appEncryptConfigPath;

    private ApplicationContext() {
    }

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }

    /**
     * Points the library at a settings file; it must exist or be creatable.
     *
     * @param path settings file path
     * @throws IOException when the path cannot be resolved
     */
    public void setAppEncryptConfigPath(String path) throws IOException {
        this.appEncryptConfigPath = new File(path).getCanonicalPath();
    }

    public String getAppEncryptConfigPath() {
        return appEncryptConfigPath;
    }
}
