/*
 * Keeps one application-wide reference to an HttpSession, chosen by changes to the
 * "hct.session.user" attribute in any session. Adding it records a session, removing it clears the
 * reference, and replacing it switches to the event's session, so callers of getStaticHttpSession
 * see whichever session last won these rules.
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
     * Static, so it is shared by every session and request; it stays null until the attribute is
     * first added.
     */
    private static HttpSession staticSession = null;

    @Override
    public void attributeAdded(HttpSessionBindingEvent event) {
        LOGGER.info("start to attributeAdded");
        String key = event.getName();
        if (key.equals("hct.session.user")) {
            // Only the first session to add the attribute is kept; later adds from other sessions
            // are ignored.
            if (staticSession == null) {
                staticSession = event.getSession();
            }
        }
    }

    @Override
    public void attributeRemoved(HttpSessionBindingEvent event) {
        String key = event.getName();
        if (key.equals("hct.session.user")) {
            // Cleared no matter which session dropped the attribute, even one that is not the
            // stored session.
            staticSession = null;
            LOGGER.info("attributeRemoved userinfo");
        }
    }

    @Override
    public void attributeReplaced(HttpSessionBindingEvent event) {
        String key = event.getName();
        if (key.equals("hct.session.user")) {
            // A replace never sets the reference when none is held.
            if (staticSession != null) {
                // replace session
                if (staticSession.getId().equals(event.getSession().getId())) {
                    return;
                }
                staticSession = event.getSession();
            }
        }
    }

    public static HttpSession getStaticHttpSession() {
        return staticSession;
    }

}
