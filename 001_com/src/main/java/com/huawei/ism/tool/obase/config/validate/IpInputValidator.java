/*
 * Checks a Swing text input as an IP address with NetUtil.isValidIP, returning null when it is
 * valid and otherwise the localized invalid-IP message formatted with the input's name; getToolTip
 * always returns an empty string.
 */
package com.huawei.ism.tool.obase.config.validate;

import com.huawei.ism.util.NetUtil;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.ui.swing.text.validator.InputValidator;
import com.huawei.ism.util.CommonUtil;

import java.text.MessageFormat;

/**
 * 输入IP校验
 **/
public class IpInputValidator implements InputValidator {
    @Override
    public String validateInput(String input, String inputValueName) {
        // 无效IP提示语
        String invalidMsg = ResourceUtil.getString("validate.error.invalid.ip");
        // 验证判断IP是否有效
        if (!NetUtil.isValidIP(input)) {
            // 处理提示语中的变量
            return MessageFormat.format(invalidMsg, CommonUtil.handleInputName(invalidMsg, inputValueName));
        }
        return null;
    }

    @Override
    public String getToolTip() {
        return "";
    }
}
