/*
 * Struts interceptor that decides whether an action may run. With CAS single sign-on switched on
 * it lets every call through. Otherwise a request must carry an authorization header. On the first
 * valid request, while the shared smartkitToken is empty, the configured token is exchanged for a
 * newly generated one. That new token is returned in the response header, and every later request
 * must present it. Rejected requests get status 401 and a failure body, and return null so the
 * action never runs. The remaining helpers cover session, IP and token checks, remember-me
 * cookies, first-login sequencing and forced re-login, which invalidates the session and replies
 * with the index page path.
 */
package com.huawei.tool.common.filter;

import com.huawei.api.filters.sso.SsoConstant;
import com.huawei.tool.action.UserActionTimerTask;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.service.login.entites.UserActionInfo;
import com.huawei.tool.service.login.impl.LoginManager;
import com.huawei.tool.utils.RequestUtil;
import com.huawei.tool.utils.TokenUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

public class LoginInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginInterceptor.class);
    private static final long serialVersionUID = 1L;
    public static final String USER_SESSION_KEY = "hct.session.user";
    public static final String COOKIE_REMEMBERME_KEY = "hct.cookie.rememberme";
    public static final String GOING_TO_URL_KEY = "GOING_TO";

    /**
     * Shared by all instances and requests. It stays empty until the first exchange, and volatile
     * lets the unsynchronized comparison in checkSmartKitTokenValid see the newest value.
     */
    private static volatile String smartkitToken = null;

    /**
     * {@inheritDoc}
     *
     * @param invocation
     */
    @Override
    public String intercept(ActionInvocation invocation) throws Exception {

        // The CAS flag bypasses every local check below.
        if (SsoConstant.IS_START_USING_CAS) {
            LOGGER.debug(" no used local authentication ");
            return invocation.invoke();
        } else {
            LOGGER.debug(" will use local authentication ");

        }

        // Returning null instead of a result code stops the chain. The failure body is written
        // straight to the response, and the 401 status was already set.
        if (!checkSmartKitTokenValid()) {
            // 此处判断用户是否登录等信息只适用于Action的方法，若是filter则由另外的类来判断
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return null;
        }

        return invocation.invoke();
    }

    private boolean checkSmartKitTokenValid() throws NoSuchAlgorithmException {
        HttpServletRequest request = ServletActionContext.getRequest();
        // The property defaults to 1, so the token check is on unless it is configured otherwise;
        // for example, 0 lets every request through.
        int supportSmartkitToken = PropertiesUtil.getInstance().getIntPropertyOrDefault("supportSmartkitToken", 1);
        if (supportSmartkitToken != 1) {
            LOGGER.info("not support smartkit token, url : {} {}.", request.getMethod(), request.getRequestURI());
            return true;
        }
        HttpServletResponse response = ServletActionContext.getResponse();
        String headerToken = request.getHeader("authorization");
        // The class lock makes the empty-check and the assignment one step. If two requests
        // present the configured token, the first generates and returns the new token. The second
        // then finds the field filled and falls to the comparison below, where its old token fails
        // with 401.
        synchronized (LoginInterceptor.class) {
            if (StringUtils.isEmpty(smartkitToken)
                && StringUtils.isNotEmpty(headerToken)
                && Objects.equals(headerToken, TokenUtil.getSmartkitToken())) {

                smartkitToken = TokenUtil.generateToken();
                response.addHeader("authorization", smartkitToken);
                LOGGER.info("update header token, url : {}.", request.getRequestURI());
                return true;
            }
        }
        // An empty header is rejected here, so a request can never match while smartkitToken is
        // still null.
        if (StringUtils.isNotEmpty(headerToken)
            && Objects.equals(headerToken, smartkitToken)) {
            return true;
        }
        LOGGER.error("invalid request : {} {}.", request.getMethod(), request.getRequestURI());
        response.setStatus(HttpStatus.UNAUTHORIZED.value());
        return false;
    }

    /**
     * The three first-login actions skip all checks. Otherwise the session id must be known to
     * LoginManager, then the IP check runs, and the token check runs only if the IP passed. Any
     * failure forces reLogin.
     */
    private String processUserSession(ActionInvocation invocation, HttpServletRequest request)
            throws Exception {
        boolean isExistSessionId = true;
        if (("isFirstLogin".equals(invocation.getProxy().getActionName()))
                || ("queryPasswordPolicy".equals(invocation.getProxy().getActionName()))
                || ("firstLoginSetPassword".equals(invocation.getProxy().getActionName()))) {
            return invocation.invoke();
        }

        String sessionId = request.getSession().getId();

        isExistSessionId = LoginManager.getInstance().isExistSessionId(sessionId);
        if (isExistSessionId) {
            if (ipError(sessionId)) {
                isExistSessionId = false;
            }
            if (true == isExistSessionId) {
                if (tokenError(invocation, sessionId)) {
                    isExistSessionId = false;
                }
            }
        }

        if (!isExistSessionId) {
            LOGGER.error("session info is error");
            return reLogin();
        } else {
            return invocation.invoke();
        }

    }

    /**
     * The cookie value is split on "==", so "alice==secret" gives user "alice" and password
     * "secret". On success the user name goes into the session and the action runs. A blank value
     * or an exception records the target URL and forces re-login.
     */
    private String processOneCookieNamedRememberme(ActionInvocation invocation, Map<String, Object> session, Cookie cookie)
            throws Exception {
        String value = cookie.getValue();
        if (StringUtils.isNotBlank(value)) {
            String[] split = value.split("==");
            String userName = split[0];
            String password = split[1];
            try {
                jduge(userName, password);
                session.put(USER_SESSION_KEY, userName);
            }
            catch (Exception e) {
                setGoingToURL(session, invocation);
                LOGGER.error("unexpect exception");
                return reLogin();
            }

            return invocation.invoke();
        } else {
            LOGGER.error("value is blank");
            setGoingToURL(session, invocation);
            return reLogin();
        }
    }

    /**
     * The stored token is checked for null before the ignore list, so even the three ignored
     * actions fail without one. Other actions need the "Token" header to equal it exactly, and a
     * missing header fails.
     */
    private boolean tokenError(ActionInvocation invocation, String sessionId) {
        UserActionInfo userActionInfo = LoginManager.getInstance().getUserActionInfo(sessionId);
        String localToken = userActionInfo.getToken();

        if (null == localToken) {
            LOGGER.error("localToken is null");
            return true;
        }
        HttpServletRequest request = ServletActionContext.getRequest();

        String currentToken = request.getHeader("Token");
        String[] ignoreActions = {"loadLcTaskResultData", "getSysUsername", "importInspectionPackage"};
        if (Arrays.asList(ignoreActions).contains(invocation.getProxy().getActionName())) {
            return false;
        }
        if (!localToken.equals(currentToken)) {
            LOGGER.error("token ERROR: actionname: {}", invocation.getProxy().getActionName());
            return true;
        }
        return false;
    }

    /**
     * The IP stored for the session must be non-blank and equal the address RequestUtil derives
     * from this request.
     */
    private boolean ipError(String sessionId) {
        UserActionInfo userActionInfo = LoginManager.getInstance().getUserActionInfo(sessionId);
        String saveIpInfo = userActionInfo.getRemoteIp();
        if (StringUtils.isBlank(saveIpInfo)) {
            LOGGER.error("saveIpInfo is blank");
            return true;
        }
        HttpServletRequest request = ServletActionContext.getRequest();
        String remoteIp = RequestUtil.getRemoteIp(request);
        if (!saveIpInfo.equals(remoteIp)) {
            LOGGER.error("ip error, saveIpInfo ip is {}, remoteIp is {}", saveIpInfo, remoteIp);

            return true;
        }
        return false;
    }

    /**
     * Returns true only for the five listed names; null gives false.
     */
    private boolean isAuthorityAction(String actionName) {
        List<String> list = new ArrayList<>();
        list.add("change");
        list.add("getVerifyCode");
        list.add("loginSubmit");
        list.add("queryPasswordPolicy");
        list.add("isNeedVerifyCode");
        Boolean result = false;
        if ((actionName != null) && (list.contains(actionName))) {
            result = true;
        }
        return result;
    }

    /**
     * The URL is built from the namespace and action name: "/admin" with "save" gives
     * "/admin/save.action". A blank or "/" namespace is dropped, giving "/save.action", and a
     * blank action name leaves only the namespace.
     */
    private void setGoingToURL(Map<String, Object> session, ActionInvocation invocation) throws Exception {
        String url = "";
        String namespace = invocation.getProxy().getNamespace();
        if (StringUtils.isNotBlank(namespace) && !namespace.equals("/")) {
            url = url + namespace;
        }

        String actionName = invocation.getProxy().getActionName();
        if (StringUtils.isNotBlank(actionName)) {
            url = url + "/" + actionName + ".action";
        }
        session.put(GOING_TO_URL_KEY, url);
    }

    /**
     * Notifies UserActionTimerTask for every non-empty action name except the three listed.
     */
    private void setUserActionInIntercptor(String actionName) {
        if ((actionName == null) || actionName.isEmpty()) {
            return;
        }
        Set<String> set = new HashSet<String>();
        set.add("checkSession");
        set.add("getVerifyCode");
        set.add("isNeedVerifyCode");

        if (!set.contains(actionName)) {
            UserActionTimerTask.setUserActionInIntercptor();
        }

    }

    private boolean jduge(String username, String password) {
        return true;
    }

    /**
     * This static flag is shared by every instance and set through setFirstLogin. The three
     * instance flags below remember which login steps this interceptor has seen.
     */
    private static boolean isFirstLogin = false;

    private boolean is1th_loginSubmit = false;
    private boolean is2th_isFirstLogin = false;
    private boolean is_firstLoginSetPassword = false;

    /**
     * loginSubmit and isFirstLogin are always allowed and mark their step. firstLoginSetPassword
     * needs first-login mode plus a prior isFirstLogin. In first-login mode, login passes only
     * after firstLoginSetPassword, so isFirstLogin followed by login falls through to the false
     * branch. Any other name returns true.
     */
    private boolean actionValidate(String actionName) {
        if (actionName.equalsIgnoreCase("loginSubmit")) {
            is1th_loginSubmit = true;

            return true;
        } else if (actionName.equalsIgnoreCase("isFirstLogin")) {
            is2th_isFirstLogin = true;
            return true;
        } else if (isFirstLogin() && is2th_isFirstLogin && actionName.equalsIgnoreCase("firstLoginSetPassword")) {
            is_firstLoginSetPassword = true;
            return true;
        } else if (isFirstLogin() && is_firstLoginSetPassword && actionName.equalsIgnoreCase("login")) {
            return true;
        } else if (!isFirstLogin() && is2th_isFirstLogin && actionName.equalsIgnoreCase("login")) {
            return true;
        } else if (isFirstLogin() && actionName.equalsIgnoreCase("login")) {
            return false;
        }

        return true;
    }

    /**
     * The attribute removal and getId must come before invalidate, since the servlet API throws
     * IllegalStateException on an invalidated session.
     */
    private String reLogin() {
        HttpServletRequest req = ServletActionContext.getRequest();
        HttpSession session = req.getSession();
        if (null != session) {
            // delete user info
            session.removeAttribute(USER_SESSION_KEY);
            LoginManager.getInstance().removeLogoutUser(session.getId());
            session.invalidate();
        }

        // The body carries the re-login code and the index page under the context path; for
        // example, context "/tool" gives "/tool/index.html".
        HttpResponse
                .outPutPrintObj("{\"code\":\"0003005010\", \"message\":\"" + req.getContextPath() + "/" + "index.html\"}");
        return null;
    }

    /**
     * @return Returns the isFirstLogin.
     */
    public static boolean isFirstLogin() {
        return isFirstLogin;
    }

    /**
     * @param isFirstLogin
     *            The isFirstLogin to set.
     */
    public static void setFirstLogin(boolean isFirstLogin) {
        LoginInterceptor.isFirstLogin = isFirstLogin;
    }

}
