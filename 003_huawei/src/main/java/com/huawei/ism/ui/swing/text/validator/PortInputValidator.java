package com.huawei.ism.ui.swing.text.validator;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.util.CommonUtil;

import java.text.MessageFormat;

/**
 * <br>
 * <p>
 * description: 端口号输入校验类
 * <p>
 * <br>
 */
public class PortInputValidator implements InputValidator {
    /**
     * MIN_PORT : 最小端口号
     */
    private static final int MIN_PORT = 1;
    
    /**
     * MAX_PORT : 最大端口号
     */
    private static final int MAX_PORT = 65535;

    /**
     * validateTipPattern : 校验提示模板
     */
    private String validateTipPattern = ResourceManager.getString("textfield.port.tooltip");

    /** Description: 校验输入是否为有效端口号
     * @param input 输入字符串
     * @param inputValueName 输入字段名称
     * @return 校验失败的提示信息，校验通过返回null
     * @see com.huawei.ism.ui.swing.text.validator.InputValidator#validateInput(java.lang.String, java.lang.String)
     */

    @Override
    public String validateInput(String input, String inputValueName) {
        // Whatever str2Int gives for non-numeric text is checked against the range too; any result
        // outside 1..65535 is rejected.
        int port = StringUtils.str2Int(input);
        String params = CommonUtil.handleInputName(validateTipPattern, inputValueName);
        if (port < MIN_PORT || port > MAX_PORT) {
            return MessageFormat.format(validateTipPattern, params);
        }
        return null;
    }

    /** Description: 无输入提示
     * @return null
     * @see com.huawei.ism.ui.swing.text.validator.InputValidator#getToolTip()
     */

    @Override
    public String getToolTip() {
        return null;
    }

}
