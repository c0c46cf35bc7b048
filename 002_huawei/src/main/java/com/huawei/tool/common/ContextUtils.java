package com.huawei.tool.common;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ContextLoader;

/**
 * Spring bean查找：持有启动监听（InitSpring）创建的应用上下文，按名字或类型取bean
 */
public class ContextUtils implements ApplicationContextAware {
    private static ApplicationContext applicationContext;

    /**
     * Set when a ContextUtils bean is declared in a context; otherwise the web application context
     * that the start-up listener created is used.
     */
    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        setContext(context);
    }

    private static synchronized void setContext(ApplicationContext context) {
        applicationContext = context;
    }

    /**
     * @param name bean name
     * @return the bean
     * @throws BeansException when no bean has that name
     */
    public static Object getBean(String name) {
        return getContext().getBean(name);
    }

    /**
     * @param name bean name
     * @param type bean type
     * @return the bean
     * @throws BeansException when no bean has that name or it is not of that type
     */
    public static <T> T getBean(String name, Class<T> type) {
        return getContext().getBean(name, type);
    }

    /**
     * @param type bean type
     * @return the single bean of that type
     * @throws BeansException when there is no bean, or more than one, of that type
     */
    public static <T> T getBean(Class<T> type) {
        return getContext().getBean(type);
    }

    private static synchronized ApplicationContext getContext() {
        if (applicationContext == null) {
            applicationContext = ContextLoader.getCurrentWebApplicationContext();
        }
        if (applicationContext == null) {
            throw new IllegalStateException("the spring application context is not started");
        }
        return applicationContext;
    }
}
