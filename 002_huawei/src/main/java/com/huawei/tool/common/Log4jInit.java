package com.huawei.tool.common;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * Log4j配置文件初始化类
 * 从web.xml中读取参数[log4j-config-file]的值
 */
@SuppressWarnings("unused")
public class Log4jInit extends HttpServlet {
  
  private static final Logger LOGGER = Logger.getLogger(Log4jInit.class);
  
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 6815284897260540712L;

  public void init() throws ServletException {
    initLog4j();
  }

  private void initLog4j() {
    String file = getServletConfig().getInitParameter(
        "log4j-config-file");
    // The parameter names a classpath resource. Its URL path is percent-encoded (a space appears
    // as %20), so it is decoded before configuring.
    String path = Thread.currentThread().getContextClassLoader()
        .getResource(file).getPath();
    try {
      // 解码资源路径中的转义字符
      path = URLDecoder.decode(path, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      LOGGER.error(e.getMessage());
    }
    // With an empty parameter, this servlet leaves log4j unconfigured.
    if (!(file == null || file.isEmpty())) {
      // The file is the program's log4j2.xml: log4j2 reads it through the configuration factory on
      // the class path (007), where the 1.x PropertyConfigurator would replace it with a properties
      // configuration.
      Configurator.reconfigure(new File(path).toURI());
    }
  }
}
