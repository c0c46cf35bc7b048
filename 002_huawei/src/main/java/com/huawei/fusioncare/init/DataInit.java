/*
 * Servlet startup hook that resolves the class path resource named by the init parameter
 * csv-config-file to a file system path. It records a library directory derived from that path and
 * hands the path to InitFactory, which runs each registered initializer in order.
 */
package com.huawei.fusioncare.init;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataInit extends HttpServlet {
    private static final long serialVersionUID = 2734102220559135618L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DataInit.class);

    @Override
    public void init() throws ServletException {
        LOGGER.info("Start init Data");
        String file = getServletConfig().getInitParameter("csv-config-file");
        // getPath returns the URL-encoded form, so spaces and non-ASCII characters stay as percent
        // escapes until they are decoded below.
        String path = Thread.currentThread().getContextClassLoader().getResource(file).getPath();
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LOGGER.error("charset is not supported!");
        }
        LOGGER.info(LogUtil.logForging("path = " + path));
        // The library directory is two parent levels above the resource location, plus "lib/".
        CommonOp.setClassLibPath(path + "../../lib/");
        LOGGER.info(LogUtil.logForging("classLibPath = " + CommonOp.getClassLibPath()));
        // Turns off JavaMail's splitting of long MIME parameters for the whole JVM.
        System.setProperty("mail.mime.splitlongparameters", "false");
        if (null != path && !path.isEmpty()) {
            try {
                LOGGER.info("Start time:{}", new Date().getTime());
                InitFactory.init(path);
                LOGGER.info("End time:{}", new Date().getTime());
            } catch (final Exception e) {
                LOGGER.error("Init data error:", e);
            }
            LOGGER.info("End init Data");
        }
    }
}
