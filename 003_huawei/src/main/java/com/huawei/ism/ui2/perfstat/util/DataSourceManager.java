/*
 * Caches one PerfStatDataSource per device ID in a static concurrent map; the first request
 * fetches it from the device's launcher, and later requests reuse the cached instance.
 */
package com.huawei.ism.ui2.perfstat.util;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.exception.IsmException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataSourceManager {

    private static final Map<String, PerfStatDataSource> DATASOURCEMAP = new ConcurrentHashMap<String, PerfStatDataSource>();

    private DataSourceManager() {
    }

    public static PerfStatDataSource getDataSource(String deviceID) {

        // On a miss the launcher is asked for a data source. A null result throws IsmException(-1)
        // and nothing is cached, so the next call asks again.
        if (!DATASOURCEMAP.containsKey(deviceID)) {
            PerfStatDataSource dataSource = LauncherManager.getInstance().getLauncher(deviceID)
                    .getPerfStatDataSource(deviceID);
            if (dataSource == null) {
                throw new IsmException(-1L);
            }
            DATASOURCEMAP.put(deviceID, dataSource);
        }
        return DATASOURCEMAP.get(deviceID);
    }

}
