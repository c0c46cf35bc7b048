/*
 * Wraps a servlet request so that locale-dependent reads follow a language choice made once, in
 * the constructor. The constructor starts from the locale stored in the session, lets the
 * "language" parameter switch it to en_US or zh_CN, and falls back to zh_CN when nothing is set or
 * the parameter is not five characters long. getHeader rewrites Accept-Language to start with that
 * locale and returns null for a Range header whose byte ranges do not parse as numbers. getLocale
 * hands out the same locale.
 */
package com.huawei.tool.common;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

/**
 * 
 * Description: request wrapper that applies the selected locale and validates the Range header<br>
 * 
 */
public class MyRequestWrapper extends HttpServletRequestWrapper {
    
    /**
     * Resolved in the constructor, which ends with either the session value or a fresh en_US or
     * zh_CN locale, so after construction it is not null.
     */
    private Locale locale = null;
    
    /**
     * 
     * Title:<br>
     * Description: resolves the locale from the session and the "language" parameter<br>
     * 
     * @param request request
     */
    public MyRequestWrapper(HttpServletRequest request){
        super(request);
        // getSession() with no argument creates a session if the request has none, so the
        // attribute lookup always has a session to read.
        HttpSession session = request.getSession();
        locale = (Locale)session.getAttribute("WW_TRANS_I18N_LOCALE");
        String language = request.getParameter("language");
        if ("en_US".equals(language)) {
            locale = new Locale("en", "US");
        }
        // Runs after the en_US check, so a null session locale with language "en_US" keeps en_US,
        // while a missing parameter and no session locale gives zh_CN.
        if ("zh_CN".equals(language) || null == locale) {
            locale = new Locale("zh", "CN");
        }
        // Any other length forces zh_CN and records "zh_CN" as a request attribute, e.g. "en" or
        // ""; a five-character unknown value such as "fr_FR" leaves the session locale or the
        // default untouched.
        if (null != language && language.length() != 5) {
            locale = new Locale("zh", "CN");
            request.setAttribute("language", "zh_CN");
        }
    }
    
    @Override
    public String getHeader (String name) {
        String value = super.getHeader(name);
        // A Range header whose first five characters are not "bytes" is returned as is; a "bytes"
        // header is checked spec by spec and, if every spec parses, the original value is returned
        // at the end.
        if (name.equals("Range")) {
            String rangeHeader = super.getHeader("Range");
            if (rangeHeader == null) {
                return null;
            }
            if (!rangeHeader.startsWith("bytes")) {
                return rangeHeader;
            }
            // Drops the six characters of "bytes=", so "bytes=0-99,200-" leaves "0-99,200-" to
            // split on commas.
            rangeHeader = rangeHeader.substring(6);
            StringTokenizer commaTokenizer = new StringTokenizer(rangeHeader, ",");
            
            while (commaTokenizer.hasMoreTokens()) {
                String rangeDefinition = commaTokenizer.nextToken().trim();
                int dashPos = rangeDefinition.indexOf('-'); 
                if (dashPos == -1) {
                    return null;
                }  
                // For a suffix spec like "-500", parsing the whole token gives -500, so only the
                // digits after the dash are checked; "-abc" fails and the header is reported as
                // null.
                if (dashPos == 0) {
                    try {
                        Long.parseLong(rangeDefinition);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                } else {
                    try {
                        Long.parseLong(rangeDefinition.substring(0, dashPos));
                        // An open-ended spec such as "200-" only has its start checked; "0-99" has
                        // both ends parsed.
                        if (dashPos < rangeDefinition.length() - 1) {
                            Long.parseLong(rangeDefinition.substring(dashPos + 1, rangeDefinition.length()));
                        } 
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                
            }
        }
        if ("Accept-Language".equals(name)) {
            if (null != locale) {
                // Keeps the text from the first comma on and prefixes the locale with an
                // underscore, so "fr-FR,en;q=0.8" under zh_CN becomes "zh_CN,en;q=0.8"; a missing
                // header becomes just "zh_CN".
                if (value != null && value.indexOf(",") > 0) {
                    value = value.substring(value.indexOf(","), value.length());
                }
                value = value == null ? "" : value;
                value = locale.getLanguage() + "_" + locale.getCountry() + value;
            }
        }
        return value;
    }

    /**
     * 
     * Title:<br>
     * Description: returns the resolved locale, or the request's own locale<br>
     * 
     * @return Locale
     * 
     */
    @Override
    public Locale getLocale() {
        if (null != locale) {
            return locale;
        }
        return super.getLocale();
    }
}
