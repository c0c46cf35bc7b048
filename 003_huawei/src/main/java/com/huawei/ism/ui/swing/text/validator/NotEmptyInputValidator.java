/*
 * Rejects null or zero-length input with a message built from a resource template loaded once at
 * construction; it offers no tooltip.
 */
package com.huawei.ism.ui.swing.text.validator;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.CommonUtil;

import java.text.MessageFormat;

/**
 * <br>
 * <p>
 * description: 验证输入信息是否为空
 * <p>
 * <br>
 */
public class NotEmptyInputValidator implements InputValidator {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 7763162097718038028L;

    /**
     * validateTipPattern ：校验提示模板.
     */
    private String validateTipPattern = null;

    /**
     * 构造函数
     */
    public NotEmptyInputValidator() {
        validateTipPattern = ResourceManager.getString("textfield.length.notempty.validatetip");
    }

    /**
     * @return 校验提示文案
     * 
     * @see com.huawei.ism.ui.swing.text.validator.InputValidator#getToolTip()
     */
    @Override
    public String getToolTip() {
        // Always null, so this validator adds no tooltip.
        return null;
    }

    /**
     * @param input :
     *            需要校验的输入内容
     * @param inputValueName :
     *            表示输入框的标题信息
     * @return 返回校验结果
     * @see com.huawei.ism.ui.swing.text.validator.InputValidator#validateInput(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public String validateInput(String input, String inputValueName) {
        // The field name is passed through CommonUtil.handleInputName together with the template
        // before formatting.
        String validInputValueName = CommonUtil.handleInputName(validateTipPattern, inputValueName);
        // CHECKSTYLE:OFF
        if (null == input || input.length() == 0) {
            // Only null or "" fail; whitespace such as " " passes, and valid input returns null.
            return MessageFormat.format(validateTipPattern, validInputValueName);
        }
        return null;
        // CHECKSTYLE:ON
    }
}
