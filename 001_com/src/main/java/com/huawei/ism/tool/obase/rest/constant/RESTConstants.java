/*
 * Collects the shared constants for REST communication. These include HTTP header names and
 * values, URL fragments, query-parameter names and separators, and paging markers. The class also
 * holds tag and attribute names, connection limits, the page size and a default timeout in
 * milliseconds. Every member is a public static final compile-time constant, so Java inlines the
 * values into the classes that use them, and changing one requires those classes to be recompiled
 * as well.
 */
package com.huawei.ism.tool.obase.rest.constant;

/**
 * REST Constants
 * 
 */
public class RESTConstants {

    /**
     * 基本模块ID
     */
    public static final int BASE_MO = 0;

    public static final String DATA = "data";

    /**
     * 登陆地址
     */
    public static final String LOGIN_URL = "/sessions";

    /**
     * 404 错误
     */
    public static final int ERR404 = -404;

    /**
     * Like ERR404, these are HTTP status codes stored as negative numbers, so they cannot be
     * mistaken for the positive status values themselves.
     */
    public static final int ERR401 = -401;

    public static final int ERR500 = -500;

    public static final String ACCEPT_LAN = "Accept-Language";

    public static final String APP_JSON = "application/json";

    /**
     * content-type
     */
    public static final String CONTENT_TYPE = "Content-Type";

    /**
     * 设置编码和类型.
     */
    public static final String CONTENT_TYPE_VALUE = "application/json;charset=utf-8";

    /**
     * Charset name used as a plain string, matching the charset given in CONTENT_TYPE_VALUE.
     */
    public static final String UTF8 = "UTF-8";

    public static final String HTTPS = "https";

    public static final String BASE_URL_START = "https://";

    public static final String BASE_URL_END = "/deviceManager/rest";

    public static final String COLON = ":";

    public static final String ERROR = "error";

    public static final String CODE = "code";

    // version 字段名
    public static final String VERSION = "DM";

    // count 字段名
    public static final String COUNT = "COUNT";

    /**
     * Java regex for digits, a dot, then digits; a whole string such as "12.3" matches it, while
     * "12" or "12.3.4" does not match as a whole.
     */
    public static final String VERSION_REG = "\\d+\\.\\d+";

    /**
     * 参数名：分页
     */
    public static final String RANGE = "range";

    /**
     * 参数名：deviceID
     */
    public static final String DEVICE_ID = "deviceid";

    /**
     * 参数名：iBaseToken
     */
    public static final String IBASE_TOKEN = "iBaseToken";

    /**
     * 参数名：关联源MO类型
     */
    public static final String ASSOCIATE_SRC_TYPE = "TYPE";

    /**
     * 参数名：关联目标MO类型
     */
    public static final String ASSOCIATE_TARGE_TYPE = "ASSOCIATEOBJTYPE";

    /**
     * 参数名：关联目标ID
     */
    public static final String ASSOCIATE_TARGE_ID = "ASSOCIATEOBJID";

    /**
     * 参数前自动附加的连接符
     */
    public static final String REST_URL_CONNECT = "?";

    /**
     * 除URL的后面的参数连接符
     */
    public static final String REST_PARAM_CONNECT = "&";

    /**
     * URL参数名称，参数值连接符
     */
    public static final String REST_VALUE_CONNECT = "=";

    /**
     * 分页开始连接符
     */
    public static final String PAGE_START = "[";

    /**
     * 分页结束连接符
     */
    public static final String PAGE_END = "]";

    /**
     * 分页页数范围连接符
     */
    public static final String PAGE_CONNECT = "-";

    /**
     * URL分隔符
     */
    public static final String REST_PATH_SPLIT = "/";

    /**
     * URL: count 模式，获取数量
     */
    public static final String REST_PATH_COUNT = "/count";

    /**
     * URL:关联模式
     */
    public static final String REST_PATH_ASSOCIATE = "/associate";

    /**
     * 每个HOST的最大连接数
     */
    public static final int MAX_CONNECTIONS_PER_HOST = 4;

    /**
     * 最大连接数
     */
    public static final int MAX_CONNECTIONS = 32;

    /**
     * 每页大小
     */
    public static final int PAGE_SIZE = 200;

    /**
     * TAG: param
     */
    public static final String TAG_PARAM = "param";

    /**
     * TAG: message
     */
    public static final String TAG_MESSAGE = "message";

    /**
     * TAG: cmd
     */
    public static final String TAG_CMD = "cmd";

    /**
     * ATTR: id
     */
    public static final String ATTR_ID = "id";

    /**
     * ATTR: name
     */
    public static final String ATTR_NAME = "name";

    /**
     * ATTR:motype
     */
    public static final String ATTR_MOTYPE = "motype";

    /**
     * ATTR: url
     */
    public static final String ATTR_URL = "url";

    /**
     * ATTR: type
     */
    public static final String ATTR_TYPE = "type";

    /**
     * ATTR: method
     */
    public static final String ATTR_METHOD = "method";

    /**
     * ATTR: value
     */
    public static final String ATTR_VALUE = "value";

    /**
     * 默认超时时间（毫秒）
     */
    public static final int DEFAULT_TIME_OUT = 30000;
}
