/*
 * Keeps, in one static field shared by all sessions, the HttpSession that holds the
 * hct.session.user attribute, so code without a request can fetch it through getStaticHttpSession.
 */
package com.huawei.tool.common.listener;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

import org.apache.log4j.Logger;

public class LoginSessionListener implements HttpSessionAttributeListener {

    /**
     * log记录
     */
    private static final Logger LOGGER = Logger.getLogger(LoginSessionListener.class.getName());

    /**
     * Holds the first session that bound the user attribute. Later sessions binding it do not
     * replace it until the field is cleared.
     */
    private static HttpSession staticSession = null;

    @Override
    public void attributeAdded(HttpSessionBindingEvent arg0) {
        LOGGER.info("start to attributeAdded");
        String key = arg0.getName();
        if (key.equals("hct.session.user")) {
            if (staticSession == null) {
                staticSession = arg0.getSession();
            }
        }
    }

    @Override
    public void attributeRemoved(HttpSessionBindingEvent arg0) {
        String key = arg0.getName();
        if (key.equals("hct.session.user")) {
            // Removing the attribute from any session clears the field, even when a different
            // session was stored.
            staticSession = null;
            LOGGER.info("attributeRemoved userinfo");
        }
    }

    @Override
    public void attributeReplaced(HttpSessionBindingEvent arg0) {
        String key = arg0.getName();
        if (key.equals("hct.session.user")) {
            // Replacement moves the field to the event's session only when one is already stored
            // and its id differs; while the field is null, nothing is recorded.
            if (staticSession != null) {
                // replace session
                if (staticSession.getId().equals(arg0.getSession().getId())) {
                    return;
                }
                staticSession = arg0.getSession();
            }
        }
    }

    /**
     * Returns null before any login and after the attribute is removed.
     */
    public static HttpSession getStaticHttpSession() {
        return staticSession;
    }

}
