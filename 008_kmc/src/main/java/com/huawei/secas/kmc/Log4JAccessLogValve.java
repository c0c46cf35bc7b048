package com.huawei.secas.kmc;

import java.io.CharArrayWriter;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.AccessLogValve;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将接入日志通过Slf4j输出到日志文件中
 */
public class Log4JAccessLogValve extends AccessLogValve {
    /**
     * Read once at class load from the security.accesslog.control system property; only "off", in
     * any case, disables both log paths.
     */
    private static boolean isAccessLogEnabled = true;

    /**
     * 版本号
     */
    private final String INFO = "com.huawei.tool.common.security.Log4JAccessLogValve/1.0";

    private static final Logger logger;

    static {
        String accesslogControl = System.getProperty("security.accesslog.control", "on");
        if ("off".equalsIgnoreCase(accesslogControl)) {
            isAccessLogEnabled = false;
        }
        logger = LoggerFactory.getLogger(Log4JAccessLogValve.class);
    }

    /**
     * given a formatted log line, stuff it into the logger
     *
     * @param message Message to be logged
     */
    public void log(String message) {
        // Tomcat's formatted lines are sent to SLF4J instead of a file, which is why open() is
        // empty.
        if (!isAccessLogEnabled) {
            return;
        }
        logger.info(message);
    }

    /**
     * Tomcat hands each formatted line over here.
     *
     * @param message Message to be logged
     */
    @Override
    public void log(CharArrayWriter message) {
        log(message.toString());
    }

    @Override
    public void log(Request request, Response response, long time) {
        if (!isAccessLogEnabled) {
            return;
        }
        super.log(request, response, time);
    }

    /**
     * return version of this implementation
     *
     * @return class name and version number
     */
    public String getInfo() {
        return INFO;
    }

    // at this point, not relevant to our log implementation
    @Override
    protected void open() {
    }
}
