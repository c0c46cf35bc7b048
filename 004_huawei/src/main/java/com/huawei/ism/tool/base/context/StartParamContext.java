/*
 * Holds process-wide start state in static fields: the raw start arguments and a web-mode flag.
 * initStartEnv must run before getNeedJar, since the jar set is derived from the stored arguments,
 * which are null until then.
 */
package com.huawei.ism.tool.base.context;

import com.huawei.ism.tool.base.start.NeedLoadJar;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * parse the jarList and the isWeb
 *
 */
public final class StartParamContext {

    private static final Logger log = LoggerFactory.getLogger(StartParamContext.class);

    private static String[] startArgs = null;

    /**
     * False until setIsWeb is called.
     */
    private static boolean isWeb;

    public static void initStartEnv(String[] args) {
        startArgs = args;
    }

    /**
     * The set is rebuilt from the start arguments on each call.
     */
    public static Set<String> getNeedJar() {
        return new NeedLoadJar(startArgs).getStartParam();
    }

    public static void setIsWeb(boolean isWeb) {
        log.info("set web status: {}", isWeb);
        StartParamContext.isWeb = isWeb;
    }

    public static boolean isWeb() {
        return isWeb;
    }

    private StartParamContext() {
        throw new UnsupportedOperationException(
                "This is a utility class and cannot be instantiated");
    }

}
