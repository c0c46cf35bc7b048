package com.huawei.api.filters.sso;

import com.huawei.tool.common.SolutionPropMgr;

import org.apache.commons.lang3.StringUtils;

/**
 * 单点登录常量：是否启用CAS单点登录，以及登录后返回的本地首页
 */
public class SsoConstant {
    /**
     * CAS server address in SolutionConfig.properties; the unfilled template value holds
     * "SSO.sso_ip".
     */
    private static final String CAS_SERVER_URL_PREFIX = "casServerUrlPrefix";

    private static final String UNFILLED_SSO_IP = "SSO.sso_ip";

    /**
     * This server's address as the browser reaches it, web context included.
     */
    private static final String SERVER_NAME = "serverName";

    private static final String INDEX_PAGE = "/index.html";

    /**
     * On when SolutionConfig.properties names a CAS server: sign-on then goes through CAS and
     * local authentication is skipped. Read once at class load.
     */
    public static final boolean IS_START_USING_CAS = isCasConfigured();

    private SsoConstant() {
    }

    /**
     * The local home page that the browser is sent back to under single sign-on.
     *
     * @return URL of the index page
     */
    public static String getLocalServerIndex() {
        return StringUtils.defaultString(SolutionPropMgr.getInstance().getProperty(SERVER_NAME)) + INDEX_PAGE;
    }

    private static boolean isCasConfigured() {
        String casServer = SolutionPropMgr.getInstance().getProperty(CAS_SERVER_URL_PREFIX);
        return StringUtils.isNotBlank(casServer) && !casServer.contains(UNFILLED_SSO_IP);
    }
}
