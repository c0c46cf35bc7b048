/*
 * Reports session and certificate-expiry state to the browser as JSON printed straight to the
 * response. When CAS is enabled, checkSession first prints whether the session holds a CAS
 * assertion. It then stamps the current server time into the session and builds a comma-separated
 * returnValue string. That string carries either the server time or the pending Tomcat and FTP
 * certificate expiry values, plus the FTP-home usage value from InitServiceImpl. After any expiry
 * value is reported, both stored values on Pkcs12Manager are reset to null.
 */
package com.huawei.tool.action;

import com.huawei.api.filters.sso.SsoConstant;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.certinfo.Pkcs12Manager;
import com.huawei.tool.common.certinfo.TomcatCertManager;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.service.impl.InitServiceImpl;

import java.util.Date;
import java.util.Optional;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.jasig.cas.client.validation.Assertion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginAction {
    private static final Logger log = LoggerFactory.getLogger(LoginAction.class);

    /**
     * These fields are filled by Struts through the setters; checkSession reads none of them.
     */
    private String userName;

    private String password;

    private String validate;

    private String language;

    private String loginType;



        public void checkSession() throws Exception {
            HttpSession session = ServletActionContext.getRequest().getSession();
            // Neither branch returns, so with CAS on the sso object is printed and the returnValue
            // object below follows it in the same response.
            if (SsoConstant.IS_START_USING_CAS) {
                // Report whether the session carries a CAS single-sign-on assertion
                Assertion assertion = Optional.ofNullable(session)
                        .map(httpSession -> httpSession.getAttribute("_const_cas_assertion_"))
                        .filter(object -> object instanceof Assertion).map(Assertion.class::cast).orElse(null);
                if (assertion != null) {
                    log.debug("sso  authentication no check session");
                    HttpResponse.outPutPrintObj("{\"returnValue\": true,\"sso\":true}");
                } else {
                    HttpResponse.outPutPrintObj("{\"returnValue\": true,\"sso\":false}");
                }
            }
            // The pattern ends with a time-zone name. The formatted text holds no comma, so it
            // fills a single comma-separated field.
            String nowDateStr = CommonOp.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss z");
            Optional.ofNullable(session).ifPresent(httpSession -> httpSession.setAttribute("serverTime", nowDateStr));
            // This is the default shape when no expiry is pending: "false,<server time>,<ftp home
            // exceed>".
            String retVal = "false," + nowDateStr + "," + InitServiceImpl.getInstance().getUsedFtpHomeExceed();
            Long tomcatOvertime = TomcatCertManager.getTomcatCertOverTime();
            Long ftpOvertime = Pkcs12Manager.getInstance().getFtpOverTime();
            // With tomcat 30 and ftp 12 the string is "false,30;12,<exceed>"; with only tomcat 30
            // it is "false,30;nodata,<exceed>". In these branches the expiry pair replaces the
            // server-time field.
            if (tomcatOvertime != null && ftpOvertime != null) {
                retVal = "false," + tomcatOvertime + ";" + ftpOvertime + ","
                    + InitServiceImpl.getInstance().getUsedFtpHomeExceed();
                // Both stored expiry values are reset together in every reporting branch, even
                // when only one of them was non-null.
                Pkcs12Manager.getInstance().setTomcatOverTime(null);
                Pkcs12Manager.getInstance().setFtpOverTime(null);
            } else if (tomcatOvertime != null) {
                retVal = "false," + tomcatOvertime
                    + ";nodata," + InitServiceImpl.getInstance().getUsedFtpHomeExceed();
                Pkcs12Manager.getInstance().setTomcatOverTime(null);
                Pkcs12Manager.getInstance().setFtpOverTime(null);
            } else if (ftpOvertime != null) {
                retVal = "false,nodata"
                    + ";" + ftpOvertime + "," + InitServiceImpl.getInstance().getUsedFtpHomeExceed();
                Pkcs12Manager.getInstance().setTomcatOverTime(null);
                Pkcs12Manager.getInstance().setFtpOverTime(null);
            } else {
                // With neither expiry present, retVal keeps the server-time form built above.
                log.warn("The values of tomcatOvertime and ftpOvertime are null, use default value.");
            }
            // retVal is inserted without escaping, so returnValue is a JSON string here, unlike
            // the boolean returnValue in the CAS objects.
            String result = "{\"returnValue\": \"" + retVal + "\"}";
            HttpResponse.outPutPrintObj(result);
        }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getValidate() {
        return validate;
    }

    public String getLanguage() {
        return language;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

}
