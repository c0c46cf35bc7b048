package com.huawei.tool.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求工具：取请求方的IP地址
 */
public class RequestUtil {
    private RequestUtil() {
    }

    /**
     * The address of the peer of the connection, the one a login session is bound to.
     *
     * @param request the request
     * @return the peer IP address
     */
    public static String getRemoteIp(HttpServletRequest request) {
        return request.getRemoteAddr();
    }

    /**
     * The client address recorded in the audit log. It is the connection's peer address; headers
     * that a client can set, such as X-Forwarded-For, are not trusted for it.
     *
     * @param request the request
     * @return the client IP address
     */
    public static String getClientIpAddr(HttpServletRequest request) {
        return request.getRemoteAddr();
    }
}
