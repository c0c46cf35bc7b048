/*
 * Holds a fixed, ordered list of initializers and runs each one against the same configuration
 * path. When a step returns false, the failure is logged as a warning and the loop moves on to the
 * next step. An exception thrown by a step leaves the loop, skips the remaining steps and reaches
 * the caller.
 */
package com.huawei.fusioncare.init;

import com.huawei.fusioncare.init.impl.CommonInit;
import com.huawei.fusioncare.init.impl.DefaultConfigInit;
import com.huawei.fusioncare.init.impl.InitInterface;
import com.huawei.fusioncare.init.impl.InspectInfoInit;
import com.huawei.fusioncare.init.impl.KmcInit;
import com.huawei.fusioncare.init.impl.PackagePushInit;
import com.huawei.fusioncare.init.impl.ProductInit;
import com.huawei.fusioncare.init.impl.PropertiesInit;
import com.huawei.fusioncare.init.impl.ReportInit;
import com.huawei.fusioncare.init.impl.SecuritySetInit;
import com.huawei.fusioncare.init.impl.TaskUpdateInit;
import com.huawei.fusioncare.init.impl.TimerInit;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(InitFactory.class);

    /**
     * The static block fills this list once and nothing changes it afterwards, so calling init
     * again reruns the same instances.
     */
    private static final List<InitInterface> INIT_LIST = new ArrayList<>();

    static {
        // 各初始化项按添加顺序执行
        INIT_LIST.add(new KmcInit());
        INIT_LIST.add(new CommonInit());
        INIT_LIST.add(new ProductInit());
        INIT_LIST.add(new DefaultConfigInit());
        INIT_LIST.add(new InspectInfoInit());
        INIT_LIST.add(new TaskUpdateInit());
        INIT_LIST.add(new TimerInit());
        INIT_LIST.add(new ReportInit());
        INIT_LIST.add(new PropertiesInit());
        INIT_LIST.add(new SecuritySetInit());
        INIT_LIST.add(new PackagePushInit());
    }

    public static void init(String path) {
        // Iteration follows insertion order, so KmcInit always runs first and PackagePushInit
        // last.
        for (InitInterface initClass : INIT_LIST) {
            boolean result = initClass.init(path);
            if (!result) {
                LOGGER.warn("init {} failed.", initClass.getClass().getName());
                continue;
            }
            LOGGER.info("init {} finished.", initClass.getClass().getName());
        }
    }
}
