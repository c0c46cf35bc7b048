/*
 * Evaluates boolean expressions with the JavaScript engine found through javax.script. Word
 * operators are first turned into JavaScript operators; in the two-argument form each $
 * placeholder also becomes the variable inputValue, which is bound to the given value before
 * evaluation. A script result whose text is not "true" (case ignored) counts as false.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.obase.exception.ToolException;

import java.util.HashMap;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public final class BooleanUtils {
    private static final String VALUE_VARIABLE = "inputValue";

    private BooleanUtils() {

    }

    public static boolean eval(String expression, String value) throws ToolException {
        // A null expression or value gives false without running any script.
        if (null == expression || null == value) {
            return false;
        }

        String boolExp = replaceVariable(replaceOperator(expression), VALUE_VARIABLE);
        return evaluate(boolExp, value);
    }

    public static boolean eval(String expression) throws ToolException {
        return evaluate(replaceOperator(expression), null);
    }

    private static boolean evaluate(String boolExp, String value) throws ToolException {
        try {
            ScriptEngineManager engineManager = new ScriptEngineManager();
            ScriptEngine jsEngine = engineManager.getEngineByName("js");
            if (jsEngine == null) {
                // A missing engine raises NullPointerException, which, unlike a ScriptException,
                // is not wrapped in ToolException.
                throw new NullPointerException("jsEngine");
            }
            if (value != null) {
                jsEngine.put(VALUE_VARIABLE, toScriptValue(value));
            }
            String result = jsEngine.eval(boolExp).toString();
            return Boolean.valueOf(result);
        } catch (ScriptException e) {
            throw new ToolException("", e);
        }
    }

    private static Object toScriptValue(String value) {
        // "true" or "false" become Booleans and numeric text a Double, so "7" compares numerically
        // with 5; any other text is bound as the original, untrimmed string.
        String trimmed = value.trim();
        if ("true".equals(trimmed) || "false".equals(trimmed)) {
            return Boolean.valueOf(trimmed);
        }
        try {
            return Double.valueOf(trimmed);
        } catch (NumberFormatException e) {
            return value;
        }
    }
    /**
     * 自定义一些操作不支持的字符标识
     * @param expression 表达式
     * @return 转换后的表达式
     */
    private static String replaceOperator(String expression) {
        // 注： js中，支持的是与或非判断是 &&，||，！
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("or", "||");
        hashMap.put("and", "&&");
        hashMap.put("gt", ">");
        hashMap.put("lt", "<");
        hashMap.put("ge", ">=");
        hashMap.put("le", "<=");
        String result = expression;
        // Plain substring replacement, e.g. "x gt 3 and x lt 9" becomes "x > 3 && x < 9".
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue());
        }
        return result;
    }

    private static String replaceVariable(String expression, String value) {
        // Quoted forms are replaced first so '$' and "$" lose their quotes: "'$' ge 5" ends as
        // inputValue >= 5.
        String result = expression.replace("'$'", value).replace("\"$\"", value);
        return result.replace("$", value);
    }
}
