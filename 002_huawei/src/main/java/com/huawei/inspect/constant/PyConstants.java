package com.huawei.inspect.constant;

/**
 * python常量类
 *
 */
public class PyConstants {

    /**
     * python 参数setup方法名称
     */
    public static final String DEFAULT_SETUP_FUNCTIONNAME = "setup";

    /**
     * python 参数teardown方法名称
     */
    public static final String DEFAULT_TEARDOWN_FUNCTIONNAME = "teardown";

    /**
     * python 参数exec方法名称
     */
    public static final String DEFAULT_EXEC_FUNCTIONNAME = "execute";

    /**
     * 日志名称
     */
    public static final String LOG_NAME = "PY_LOGGER";

    /**
     * python 当前执行文件变量名
     */
    public static final String CUR_EXEC_FILE = "__file__";


}
