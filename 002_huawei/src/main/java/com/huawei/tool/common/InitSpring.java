/*
 * Servlet context listener that starts Spring's root web application context by delegating to
 * ContextLoaderListener, adding no steps of its own.
 */
package com.huawei.tool.common;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

/**
 * 用于初始化spring的监听类
 */
public class InitSpring extends ContextLoaderListener {
    /**
     * @param servletContextEvent servletContextEvent
     */
    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        super.contextInitialized(servletContextEvent);
    }
}
