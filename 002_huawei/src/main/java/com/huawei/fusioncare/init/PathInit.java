/*
 * Servlet startup hook that converts the root of the context class loader's resources into a
 * decoded file system path. It publishes that path as the system property
 * beetle.application.home.path for code that reads it later.
 */
package com.huawei.fusioncare.init;

import com.huawei.tool.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 设置应用主目录的系统属性
 *
 */
public class PathInit extends HttpServlet {

    private static final long serialVersionUID = 6815284897260543456L;
    private static final Logger LOGGER = LoggerFactory.getLogger(PathInit.class);

    public void init() throws ServletException {
        initPathEnv();
    }

    /**
     * 将主目录设置到系统属性beetle.application.home.path中
     */
    private void initPathEnv() {
        LOGGER.info("start to init path env");
        String path = SystemUtil.getResourcePath(Thread.currentThread().getContextClassLoader().getResource(""));
        try {
            // Decoding turns percent escapes such as %20 back into characters; if UTF-8 were
            // unsupported, the still-encoded path would be stored.
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LOGGER.error("encode path fail!, path:{}", path);
        }
        System.setProperty("beetle.application.home.path", path);
    }
}
