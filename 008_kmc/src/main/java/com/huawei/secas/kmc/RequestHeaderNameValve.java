/*
 * A Tomcat valve that filters requests by their header names: it joins every name into one string
 * and hands it to RequestFilterValve.process. process matches that string against the valve's
 * configured allow and deny patterns and then either invokes the next valve or denies the request.
 */
package com.huawei.secas.kmc;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.RequestFilterValve;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * 按RequestFilterValve的规则对请求header中的名称进行过滤
 */
public class RequestHeaderNameValve extends RequestFilterValve {
    /**
     * 版本
     */
    private static final String INFO = "com.huawei.secas.kmc.RequestHeaderValve/1.0";

    /**
     * 日志
     */
    private static final Log LOG = LogFactory.getLog(RequestHeaderNameValve.class);

    /**
     * 版本号
     *
     * @return 版本
     */
    public String getInfo() {
        return INFO;
    }

    public void invoke(Request request, Response response) throws IOException, ServletException {
        // 获取header中所有name
        StringBuffer allNames = new StringBuffer();
        HttpServletRequest req = request.getRequest();
        Enumeration<String> names = req.getHeaderNames();
        // When the container gives no name enumeration, the method returns before process, so the
        // next valve is not invoked from here.
        if (null == names) {
            return;
        }
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            // Every name is followed by ';', so patterns must allow for that, e.g. Host and Accept
            // give 'Host;Accept;'.
            allNames.append(name + ";");
        }
        // 校验格式
        process(allNames.toString(), request, response);
    }

    /**
     * @return LOG
     */
    protected Log getLog() {
        // Lets RequestFilterValve log through this class's logger.
        return LOG;
    }
}
