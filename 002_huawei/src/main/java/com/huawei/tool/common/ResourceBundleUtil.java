/*
 * Looks up messages in the "FA/FA" resource bundle and fills numbered placeholders. Each
 * getFaResourceMessage variant uses either the locale returned by
 * I18NLocales.getInstance().getCurrent() or a given one, and falls back to the key itself when the
 * lookup throws. The varargs variants then pass the text through format, which swaps "{0}", "{1}"
 * and so on for the parameters through the private replace. replayTextResource scans free text for
 * {key} markers and substitutes each one with its bundle message.
 */
package com.huawei.tool.common;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 
 * Description: reads messages from the FA resource bundle<br>
 * 
 */
public class ResourceBundleUtil
{

    /**
     * log
     */
    private static final Logger log = Logger.getLogger(ResourceBundleUtil.class
            .getName());
    
    /**
     * Any exception, such as a missing bundle, a missing key or a null locale, is logged and the
     * key is returned as the message.
     */
    public static String getFaResourceMessage(String key){
        String result = key;
        try
        {
            Locale locale = I18NLocales.getInstance().getCurrent();
            ResourceBundle bundle = ResourceBundle.getBundle("FA/FA",locale);
            result = bundle.getString(key);
        }
        catch(Exception e){
            log.error("get \"" + key + "\" message error." + e.getMessage());
        }
        return result;
    }
    
    public static String getFaResourceMessage(String key, Locale locale){
        String result = key;
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle("FA/FA",locale);
            result = bundle.getString(key);
        }
        catch(Exception e){
            log.error("get \"" + key + "\" message error." + e.getMessage());
        }
        return result;
    }
    
    /**
     * Looks up the text as the one-argument overload does and then fills its placeholders, so a
     * missing key still gets placeholders replaced within the key text.
     */
    public static String getFaResourceMessage(String key, Object ...params){
        String result = key;
        try
        {
            Locale locale = I18NLocales.getInstance().getCurrent();
            ResourceBundle bundle = ResourceBundle.getBundle("FA/FA",locale);
            result = bundle.getString(key);
        }
        catch(Exception e){
            log.error("get \"" + key + "\" message error." + e.getMessage());
        }
        return format(result, params);
    }
    
    public static String getFaResourceMessage(String key, Locale locale, Object ...params){
        String result = key;
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle("FA/FA",locale);
            result = bundle.getString(key);
        }
        catch(Exception e){
            log.error("get \"" + key + "\" message error." + e.getMessage());
        }
        return format(result, params);
    }
    
    /**
     * Each index is replaced everywhere it occurs, e.g. format("Disk {0} at {1}%", "sda", 90)
     * gives "Disk sda at 90%"; null parameters and placeholders without a parameter stay as
     * written. Indexes are applied in order on the growing result, so a value containing "{1}" is
     * itself replaced by the next parameter.
     */
    public static String format(String str, Object ...params) {
        String result = str;
        String replace = null;
        if (result == null) {
            return result;
        }
        if (params == null) {
            return result;
        }
        for (int i = 0; i < params.length; i++)
        {
            replace = "{" + i + "}";
            if(params[i] != null){
                if(result.contains(replace)){
                    result = replace(result, replace, params[i].toString());
                }
            }
        }
        return result;
    }
    
    /**
     * Same substitution as the varargs format, taking the values from a list of strings.
     */
    public static String format(String str, List<String> params) {
        String result = str;
        String replace = null;
        if (result == null) {
            return result;
        }
        if (params == null) {
            return result;
        }
        for (int i = 0; i < params.size(); i++)
        {
            replace = "{" + i + "}";
            if(params.get(i) != null){
                if(result.contains(replace)){
                    result = replace(result, replace, params.get(i));
                }
            }
        }
        return result;
    }
    
    /**
     * Same index-by-index substitution as the List overload of format.
     */
    public static String opLogFormat(String str, List<String> params) {
        String result = str;
        String replace = null;
        String thisParam = null;
        if (result == null) {
            return result;
        }
        if (params == null) {
            return result;
        }
        for (int i = 0; i < params.size(); i++)
        {
            replace = "{" + i + "}";
            thisParam = params.get(i);
            if(thisParam != null){
                if(result.contains(replace)){
                    result = replace(result, replace, thisParam);
                }
            }
        }
        return result;
    }
    
    /**
     * Replaces every occurrence of strFrom in strSource with strTo.
     * @param strSource source text
     * @param strFrom text to replace
     * @param strTo replacement text
     * @return strSource with all strFrom replaced by strTo
     */
    private static String replace(String strSource, String strFrom,
            String strTo) {
        // Copies the spans between matches into a buffer, e.g. replace("a{0}b{0}", "{0}", "x"):
        // first match at 1 gives "a"+"x", i becomes 4, the next match at 5 adds "b"+"x", i becomes
        // 8, and the empty tail yields "axbx".
        if (strSource == null) {
            return null;
        }

        int i = 0;
        if ((i = strSource.indexOf(strFrom, i)) >= 0) {

            char[] cSrc = strSource.toCharArray();
            char[] cTo = strTo.toCharArray();
            int len = strFrom.length();
            StringBuffer buf = new StringBuffer(cSrc.length);
            buf.append(cSrc, 0, i).append(cTo);
            i += len;

            int index = i;
            // Every later match lies at or after the end of the first one, so its index is above
            // zero and the > 0 test finds all of them.
            while ((i = strSource.indexOf(strFrom, i)) > 0) {
                buf.append(cSrc, index, i - index).append(cTo);
                i += len;
                index = i;
            }
            buf.append(cSrc, index, cSrc.length - index);

            return buf.toString();
        } else {
            return strSource;
        }
    }
    
    /**
     * Title: Replace the resources in the text {}
     * Description: 
     * @param text
     * @return
     */
    public static String replayTextResource(String text){
        // Example: "Status: {ok} done" with ok=Fine gives start 9, end 11, key "ok", so result is
        // "Status: Fine" and the remainder " done" is appended, giving "Status: Fine done". An
        // unknown key contributes the key without braces. A "{" without a later "}" makes
        // substring throw; the error is logged and resultText, by then holding only the part not
        // yet processed, is returned.
        String resultText = text;
        try
        {
            if(text == null){
                return null;
            }
            int start, end = 0;
            String result = "";
            String key = "";
            while (resultText.indexOf('{') != -1)
            {
                start = resultText.indexOf("{") + 1;
                end = resultText.indexOf("}");
                key = resultText.substring(start, end);
                if(start == 1){
                    result += getFaResourceMessage(key);
                }else{
                    result += resultText.substring(0, start - 1)+ getFaResourceMessage(key);
                }
                if(resultText.length() <= end){
                    break;
                }
                resultText = resultText.substring(end + 1);
            }
            if(!resultText.isEmpty()){
                result += resultText;
            }
            return result;
        }catch(Exception e){
            log.error(e);
        }
        return resultText;
    }
    
    /**
     * Same scan as the one-argument replayTextResource, but each key is looked up in the given
     * locale.
     */
    public static String replayTextResource(String text, Locale locale){
        String resultText = text;
        try
        {
            if(text == null){
                return null;
            }
            int start, end = 0;
            String result = "";
            String key = "";
            while (resultText.indexOf('{') != -1)
            {
                start = resultText.indexOf("{") + 1;
                end = resultText.indexOf("}");
                key = resultText.substring(start, end);
                if(start == 1){
                    result += getFaResourceMessage(key, locale);
                }else{
                    result += resultText.substring(0, start - 1)+ getFaResourceMessage(key, locale);
                }
                if(resultText.length() <= end){
                    break;
                }
                resultText = resultText.substring(end + 1);
            }
            if(!resultText.isEmpty()){
                result += resultText;
            }
            return result;
        }catch(Exception e){
            log.error(e);
        }
        return resultText;
    }

}
