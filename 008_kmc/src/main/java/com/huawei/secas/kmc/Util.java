/*
 * Builds the Tomcat home prefix from the catalina.home system property plus a trailing '/'.
 */
package com.huawei.secas.kmc;

/**
 * 通用操作类
 * 
 */
public class Util {
    public static String getCatalinaHome() {
        return System.getProperty("catalina.home") + "/";
    }
}
