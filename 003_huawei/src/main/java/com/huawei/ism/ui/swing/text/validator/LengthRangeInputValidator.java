/*
 * Checks that an input's length lies within bounds and formats the messages for it. The
 * constructor picks one pair of resource templates by case. validateInput and getToolTip test the
 * same cases in the same order, so each template receives the arguments it expects.
 */
package com.huawei.ism.ui.swing.text.validator;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.text.MessageFormat;

/**
 * <br>
 * <p>
 * description: 边界校验
 * <p>
 * <br>
 */

public class LengthRangeInputValidator implements InputValidator {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1979991850414551598L;

    /**
     * validatetipPattern 内容格式
     */
    private String validatetipPattern = null;

    /**
     * tooltipPattern 内容格式
     */
    private String tooltipPattern = null;

    /**
     * 最小边界
     */
    private long min = 0;

    /**
     * 最大边界
     */
    private long max = 0;

    /**
     * 构造函数
     * 
     * @param minLen : 最小长度
     * @param maxLen : 最大长度
     */
    public LengthRangeInputValidator(long minLen, long maxLen) {
        min = minLen;
        max = maxLen;
        // Case order matters: equal bounds win, then an upper bound of at least Integer.MAX_VALUE
        // counts as no upper limit, then a lower bound of Long.MIN_VALUE counts as no lower limit,
        // else a full range.
        if (minLen == maxLen) {
            tooltipPattern = ResourceManager.getString("textfield.length.equal.tooltip");
            validatetipPattern = ResourceManager.getString("textfield.length.equal.validatetip");
        } else if (maxLen >= Integer.MAX_VALUE) {
            tooltipPattern = ResourceManager.getString("textfield.length.morethan.tooltip");
            validatetipPattern = ResourceManager.getString("textfield.length.morethan.validatetip");
        } else if (min <= Long.MIN_VALUE) {
            tooltipPattern = ResourceManager.getString("textfield.length.lessthan.tooltipt");
            validatetipPattern = ResourceManager.getString("textfield.length.lessthan.validatetip");
        } else {
            tooltipPattern = ResourceManager.getString("textfield.length.range.tooltip");
            validatetipPattern = ResourceManager.getString("textfield.length.range.validatetip");
        }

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
        // Input must not be null. For bounds 6 and 32, "abc" has length 3 and fails, giving the
        // range template with the field name, 6 and 32; passing input returns null.
        if (input.length() > max || input.length() < min) {
            if (min == max) {
                return MessageFormat.format(validatetipPattern, inputValueName, max);
            }
            // No upper limit, so only the minimum is shown.
            if (max >= Integer.MAX_VALUE) {
                return MessageFormat.format(validatetipPattern, inputValueName, min);
            }
            if (min <= Long.MIN_VALUE) { // CHECKSTYLE:IGNORE FOR 1 LINE
                return MessageFormat.format(validatetipPattern, inputValueName, max);
            }
            return MessageFormat.format(validatetipPattern, inputValueName, min, max);
        }
        return null;
    }

    /**
     * @return 输入提示信息
     * @see com.huawei.ism.ui.swing.text.validator.InputValidator#getToolTip()
     */
    @Override
    public String getToolTip() {
        // Tooltip arguments match the validation ones minus the field name, e.g. bounds 8 and
        // Integer.MAX_VALUE give only 8.
        if (min == max) {
            return MessageFormat.format(tooltipPattern, max);
        }
        if (max >= Integer.MAX_VALUE) {
            return MessageFormat.format(tooltipPattern, min);
        }
        if (min <= Long.MIN_VALUE) { // CHECKSTYLE:IGNORE FOR 1 LINE
            return MessageFormat.format(tooltipPattern, max);
        }
        return MessageFormat.format(tooltipPattern, min, max);
    }

}
