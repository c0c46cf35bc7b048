package com.huawei.secas.kmc;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * web.xml中配置http响应头内容
 */
public class ResponseHeaderFilter implements Filter {
    
    /**
     * 参数名中多个响应头的分隔符
     */
    private static final String MULTI_HEADER_SEPERATOR = ",";
    
    /**
     * 需要设置的响应头，键为响应头名列表，值为响应头内容
     */
    private Map<List<String>, String> headers = new HashMap<List<String>, String>();
    
    /**
     * filter初始化时调用，从过滤器参数（web.xml中init-param标签）中获取响应头内容，
     * 参数名是用“,”隔开的响应头名列表，参数值为响应头内容
     */
    public void init(FilterConfig conf) throws ServletException {
        Enumeration<?> paramNames = conf.getInitParameterNames();
        String headerList;
        String value;
        while (paramNames.hasMoreElements()) {
            headerList = (String) paramNames.nextElement();
            value = conf.getInitParameter(headerList);
            // Names are split on ',' without trimming; the spaces are removed in doFilter on each
            // request.
            headers.put(Arrays.asList(headerList.split(MULTI_HEADER_SEPERATOR)), value);
        }
    }
    
    /**
     * 设置response的header方法
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletResponse resp = (HttpServletResponse) response;
        Set<List<String>> keySet = headers.keySet();
        String value;
        for (List<String> key : keySet) {
            // The value is trimmed on every request rather than once in init.
            value = headers.get(key).trim(); // 处理init参数中的空白字符
            for (String header : key) {
                header = header.trim();
                // setHeader replaces an earlier value, so a header named in two parameters keeps
                // whichever HashMap entry is iterated last, and that order is unspecified.
                resp.setHeader(header, value);
            }
        }
        // The headers are set before the rest of the chain runs.
        chain.doFilter(request, response); // 继续执行过滤链
    }
    
    public void destroy() {
        
    }
}
