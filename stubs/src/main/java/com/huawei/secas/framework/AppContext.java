package com.huawei.secas.framework;

/**
 * Stand-in for the outside application framework's context (com.huawei.secas.framework): the
 * application home folder, where {@link AppProperties} finds {@code application.properties}.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private volatile String appHome;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void setAppHomePath(String path) {
        this.appHome = path;
    }

    /**
     * @return the folder set last, or null when none was set
     */
    public String getAppHome() {
        return appHome;
    }
}
