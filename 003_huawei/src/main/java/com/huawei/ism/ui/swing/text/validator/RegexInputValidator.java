/*
 * Validates input by a full match against a regular expression and builds tooltip and error text
 * from message templates. The constructors store a regex and two templates. validateInput compiles
 * the regex on each call and tests NFKC-normalized input, returning a formatted error or null.
 * getToolTip formats its template with one empty argument. Factory methods supply email and phone
 * validators that use resource templates.
 */
package com.huawei.ism.ui.swing.text.validator;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.text.MessageFormat;
import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <br>
 * <p>
 * description: 正则表达式校验类
 * <p>
 * <br>
 */

public class RegexInputValidator implements InputValidator {

    /**
     * field serialVersionUID
     */
    private static final long serialVersionUID = 2702676821014932431L;

    /**
     * email 正则表达式
     */
    public static final String EMAIL_REGEX = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    /**
     * 号码判断
     */
    private static final String PHONE_REGEX = "[\\+]?\\d+";

    /**
     * 正则表达式
     */
    private String regex = null;

    /**
     * 校验提示模板
     */
    private String validateTipPattern = null;

    /**
     * Tooltip 提示模板
     */
    private String tooltipPattern = null;

    /**
     * 构造函数
     * 
     * @param regex : 正则表达式
     * @param tipPattern : 输入框提示模板
     */
    public RegexInputValidator(String regex, String tipPattern) {
        // One template serves as both the tooltip and the validation message.
        this(regex, tipPattern, tipPattern);
    }

    /**
     * 构造函数
     * 
     * @param regex : 正则表达式
     * @param toolTipPattern : ToolTip模板
     * @param validateTipPattern : 校验提示模板
     */
    public RegexInputValidator(String regex, String toolTipPattern, String validateTipPattern) {
        this.setTooltipPattern(toolTipPattern);
        this.setValidateTipPattern(validateTipPattern);
        // The regex is not compiled here, so a malformed pattern fails only on the first
        // validateInput call.
        this.regex = regex;
    }

    /**
     * @return 邮箱校验器
     */
    public static RegexInputValidator getEmailValidate() {
        return new RegexInputValidator(EMAIL_REGEX, ResourceManager.getString("textfield.email.tooltip"),
                ResourceManager.getString("textfield.email.validatetip"));
    }

    /**
     * @return 号码校验器
     */
    public static RegexInputValidator getPhoneValidate() {
        // The phone pattern accepts an optional leading plus followed by one or more digits, e.g.
        // "+123".
        return new RegexInputValidator(PHONE_REGEX, ResourceManager.getString("textfield.phone.tooltip"), ResourceManager.getString("textfield.phone.validatetipe"));
    }

    /**
     * @param input : 输入字符串
     * @param inputValueName : 输入字段名称
     * @return 构造校验结果
     * @see com.huawei.ism.ui.swing.text.validator.InputValidator#validateInput(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public String validateInput(String input, String inputValueName) {
        Pattern pattern = Pattern.compile(regex);
        // NFKC maps compatibility characters first, so full-width "１２３" is tested as "123";
        // matches() requires the whole string to fit, not a substring.
        Matcher matcher = pattern.matcher(Normalizer.normalize(input, Normalizer.Form.NFKC));
        if (!matcher.matches()) {
            // The field name becomes argument {0} of the validation template.
            return buildValidateTip(inputValueName);
        }
        return null;
    }

    /**
     * @return 提示结果
     * @see com.huawei.ism.ui.swing.text.validator.InputValidator#getToolTip()
     */
    @Override
    public String getToolTip() {
        // The tooltip template gets an empty string as {0}.
        return buildToolTip("");
    }

    /**
     * @return 获取校验提示模板
     */
    public String getValidateTipPattern() {
        return validateTipPattern;
    }

    /**
     * @param tipPattern : 校验模板
     */
    public void setValidateTipPattern(String tipPattern) {
        this.validateTipPattern = tipPattern;
    }

    /**
     * @return 获取Tooltip提示模板
     */
    public String getTooltipPattern() {
        return tooltipPattern;
    }

    /**
     * @param tooltipPattern : Tooltip提示模板
     */
    public void setTooltipPattern(String tooltipPattern) {
        this.tooltipPattern = tooltipPattern;
    }

    /**
     * @param objects : 数据列表
     * @return 构造Tooltip结果字符串
     */
    protected String buildToolTip(Object... objects) {
        // A null tooltip template yields null instead of formatted text.
        if (null != tooltipPattern) {
            return MessageFormat.format(tooltipPattern, objects);
        }
        return null;
    }

    /**
     * @param objects : 数据
     * @return 构造校验提示结果
     */
    protected String buildValidateTip(Object... objects) {
        // Returns null when no validation template is set.
        if (null != validateTipPattern) {
            return MessageFormat.format(validateTipPattern, objects);
        }
        return null;
    }
}
