/*
 * Sets the interface locale from the request. When a language parameter is sent, it writes a
 * locale cookie, the session attribute and the current locale held by the I18NLocales instance. It
 * may then redirect to the local server index when CAS is on and no type parameter was sent.
 * Without that parameter, it brings the current locale in line with the request's locale cookie.
 * doFilter continues the chain with a MyRequestWrapper around the request only when no redirect
 * was sent.
 */
package com.huawei.tool.common.filter;

import com.huawei.api.filters.sso.SsoConstant;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.MyRequestWrapper;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class I18nFilter implements Filter {

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) resp;
        HttpSession session = request.getSession();
        HttpServletRequest requestWrapper = new MyRequestWrapper(request);
        // changeLanguage works on the unwrapped request. If it returns true, a redirect was
        // already sent and the response is committed, so the chain must not run.
        boolean isRedirect = this.changeLanguage(request, response, session);
        if (!isRedirect) {
            chain.doFilter(requestWrapper, resp);
        }
    }

    /**
     * Returns true only when it has sent a redirect. Every other path returns false.
     */
    public boolean changeLanguage(HttpServletRequest request, HttpServletResponse response, HttpSession session)
            throws IOException {
        String language = request.getParameter("language");
        if (language != null) {
            Locale locale = null;
            Cookie cookie = null;
            if ("en_US".equals(language)) {
                locale = new Locale("en", "US");
                cookie = new Cookie("locale", "en_US");
            }
            // Any value other than en_US still leaves locale null and falls into this branch. For
            // example, language=fr gives a zh_CN locale and cookie. This also guarantees cookie is
            // non-null before setSecure is called.
            if ("zh_CN".equals(language) || (locale == null)) {
                locale = new Locale("zh", "CN");
                cookie = new Cookie("locale", "zh_CN");
            }

            cookie.setSecure(true);
            cookie.setPath("/");
            if (session != null) {
                session.setAttribute("WW_TRANS_I18N_LOCALE", locale);
            }
            // The current locale is kept on the I18NLocales instance rather than in the session,
            // and it is only replaced when it differs from the chosen one.
            if (!I18NLocales.getInstance().getCurrent().equals(locale)) {
                I18NLocales.getInstance().setCurrent(locale);
            }
            response.addCookie(cookie);
            // 该参数用于判断是登出的切换语种操作，还是登出以后自动进行的언어的切换
            String type = request.getParameter("type");
            // The redirect needs both the CAS flag and a missing type parameter. Returning true
            // keeps doFilter from invoking the chain.
            if (type == null && SsoConstant.IS_START_USING_CAS) {
                String reUrlPath = SsoConstant.getLocalServerIndex();
                response.sendRedirect(reUrlPath);
                return true;
            }
        } else {
            // Both outcomes return false here, so processLanguageNotNull is run only for its
            // effect on the current locale.
            if (processLanguageNotNull(request, session)) {
                return false;
            }
        }
        return false;
    }

    /**
     * Cookies are scanned from last to first, so the last cookie named locale decides. Returns
     * true when there are no cookies, when there is no current locale, or when a locale cookie was
     * found. Returns false only when no cookie has that name.
     */
    private boolean processLanguageNotNull(HttpServletRequest request, HttpSession session) {
        Locale curLocale = I18NLocales.getInstance().getCurrent();
        Cookie[] reqCookie = request.getCookies();
        if (reqCookie == null || reqCookie.length <= 0 || curLocale == null) {
            return true;
        }
        for (int i = reqCookie.length - 1; i >= 0; i--) {
            if (!"locale".equals(reqCookie[i].getName())) {
                continue;
            }
            // The locale only changes when the cookie value does not contain the current language
            // code. For example, with current en_US and cookie zh_CN, "zh_CN" lacks "en", so the
            // locale becomes zh_CN. Any value without "zh" maps to en_US.
            if (reqCookie[i].getValue() != null && !reqCookie[i].getValue().contains(curLocale.getLanguage())) {
                Locale newLocale;
                if (reqCookie[i].getValue().contains("zh")) {
                    newLocale = new Locale("zh", "CN");
                } else {
                    newLocale = new Locale("en", "US");
                }
                if (session != null) {
                    // Here the session locale attribute is cleared, whereas changeLanguage stores
                    // the new locale in it.
                    session.setAttribute("WW_TRANS_I18N_LOCALE", null);
                }
                I18NLocales.getInstance().setCurrent(newLocale);
            }
            return true;
        }
        return false;
    }

    @Override
    public void init(FilterConfig config) throws ServletException {
    }

}
