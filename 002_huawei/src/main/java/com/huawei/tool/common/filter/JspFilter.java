/*
 * Passes each request down the chain wrapped in MyRequestWrapper, unless the CAS flag is set, in
 * which case the original request goes through as is. init copies the restApiBaseUri context
 * parameter into a field. INDEX_HTML and INDEX_HTML_URL hold the index page name and its
 * root-relative path.
 */
package com.huawei.tool.common.filter;

import com.huawei.api.filters.sso.SsoConstant;
import com.huawei.tool.common.MyRequestWrapper;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class JspFilter implements Filter {
    private static final Logger LOGGER = Logger.getLogger(JspFilter.class);

    private String restApiBaseUri = null;
    private static final String INDEX_HTML = "index.html";
    private static final String INDEX_HTML_URL = "/" + INDEX_HTML;

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;

        // The static CAS flag is read on every request, so while it is set the wrapper is never
        // created.
        if (SsoConstant.IS_START_USING_CAS) {
            LOGGER.debug(" ignored jsp filter ...");
            chain.doFilter(req, resp);
            return;
        }

        HttpServletRequest requestWrapper = new MyRequestWrapper(request);

        chain.doFilter(requestWrapper, resp);
    }

    @Override
    public void init(FilterConfig config) throws ServletException {
        // getInitParameter returns null when the deployment descriptor has no such context
        // parameter, so the field can stay null.
        restApiBaseUri = config.getServletContext().getInitParameter("restApiBaseUri");
    }

}
