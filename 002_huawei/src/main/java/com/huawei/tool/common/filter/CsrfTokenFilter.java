/*
 * Loads a list of URI strings from csrfTokenWhiteList.json into noNeedCheckUriList when the filter
 * starts. On each request it casts the request and response to their HTTP types and passes both on
 * to the rest of the chain unchanged.
 */
package com.huawei.tool.common.filter;

import com.huawei.tool.common.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class CsrfTokenFilter implements Filter {
    private static final Logger LOGGER = LoggerFactory.getLogger(CsrfTokenFilter.class);

    private List<String> noNeedCheckUriList = null;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // CollectionUtils.isEmpty is true for both null and an empty list, so after init returns
        // normally the field always holds a list, which may be empty.
        noNeedCheckUriList = CommonUtil.parseJsonFile2Array("csrfTokenWhiteList.json", String.class);
        if (CollectionUtils.isEmpty(noNeedCheckUriList)) {
            LOGGER.warn("noNeedCheckUriList is empty.");
            noNeedCheckUriList = new ArrayList<>();
        }
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        // The cast throws ClassCastException for non-HTTP servlet requests, so this filter assumes
        // an HTTP container.
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        filterChain.doFilter(request, response);
    }

    @Override
    public void destroy() {
        LOGGER.warn("destory CsrfTokenFilter");
    }

}
