/*
 * Names the context-map keys, folder names and the user.dir property that ToolServiceInvoker uses,
 * and declares invoke, which reports through the map rather than a return value.
 */
package com.huawei.ism.tool.framework.pubservice.service;

import java.util.Map;

public interface ITooServceInvoker {
    public static final String ERROR_MSG = "errorMsg";

    public static final String CLASS_NOT_FOUND = "CLASS_NOT_FOUND";

    public static final String DEFAULT_METHOD = "defaultMethod";

    public static final String RESULT = "result";

    public static final String EXECUTE = "execute";

    /**
     * Method name used when the context has no defaultMethod entry.
     */
    public static final String CHECK = "check";

    public static final String INVOKE_CLASS = "INVOKE_CLASS";

    public static final String PLUGINS_PATH_NAME = "plugins";

    public static final String USER_DIR_KEY = "user.dir";

    public static final String TOOLS_PATH_NAME = "tools";

    public static final String PARENT_WINDOW = "parentWindow";

    public static final String SUB_SCENE_ID = "subSceneId";

    public void invoke(String startUpJarFileName, String toolPathName, Map<String, Object> context);
}
