/*
 * Holds the UI locale and a separate report locale. At construction, a "language" property of "zh"
 * gives zh_CN, any other value gives en_US, and a missing property leaves it null. getCurrent
 * prefers a locale stored in the HTTP session of the current Spring or Struts request and
 * otherwise returns that default, which setCurrent changes and writes back to the properties.
 */
package com.huawei.tool.common;

import com.opensymphony.xwork2.ActionContext;

import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 国际化工具类
 * 
 */
public class I18NLocales {
  
  private final static Logger LOGGER = LoggerFactory.getLogger(I18NLocales.class);
  
  private static I18NLocales instance;
  
  private Locale current;
  private Locale reportLocale;
  /**
   * Synchronized so that concurrent first calls create one shared instance.
   */
  public static synchronized I18NLocales getInstance() {
    if(instance == null) {
      instance = new I18NLocales();
    }
    return instance;
  }
  
  public I18NLocales() {
    if (null == current) {
      Properties properties = PropertiesUtil.getInstance().getProperties();
      if (null != properties && null != properties.getProperty("language")) {
        String language = properties.getProperty("language");
        if (language.equals("zh")) {
          current = new Locale("zh", "CN");
        } else {
          current = new Locale("en", "US");
        }
      }
    }
    // The report locale always starts as zh_CN, independent of the language property.
    reportLocale = new Locale("zh", "CN");
  }
  
  public Locale getCurrent() {
    HttpServletRequest request = null;
    Locale locale = null;
    try {
      // Spring's request holder is checked first; Struts' ActionContext is used only when Spring
      // has none, and no context at all returns the default.
      ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
      if (null != servletRequestAttributes) {
        request = servletRequestAttributes.getRequest();
      } else {
        if (null == ActionContext.getContext()) {
          return current;
        }
        request = ServletActionContext.getRequest();
      }
      if (null == request) {
        return current;
      }
      // getSession() creates a session when none exists; a missing attribute or any exception
      // falls back to the default locale.
      locale = (Locale)request.getSession().getAttribute("WW_TRANS_I18N_LOCALE");
    } catch (Exception e) {
      LOGGER.error("get locale error.", e);
    }
    return locale == null ? current : locale;
  }
  
  /**
   * 当前登录信息修改时，切换语言
   * 
   */
  public void setCurrent(Locale current) {
    // 语言切换
    if (this.current != current) {
      // Only the language code is stored, so Locale("fr") is saved as "fr" and becomes en_US at
      // the next construction; passing the same instance skips the write.
      this.current = current;
      PropertiesUtil.getInstance().storeProperty("language", current.getLanguage());
    }
  }

  /**
   * 获取报告指定的国际化语言
   *   
   * @return Locale
   */
  public Locale getReportLocale() {
    return reportLocale;
  }

  /**
   * 设置报告指定的国际化语言
   *
   * @param reportLocale reportLocale
   */
  public void setReportLocale(Locale reportLocale) {
    this.reportLocale = reportLocale;
  }
  
}
