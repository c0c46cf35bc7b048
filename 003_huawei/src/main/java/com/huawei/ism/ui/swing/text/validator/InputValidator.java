package com.huawei.ism.ui.swing.text.validator;

import java.io.Serializable;

/**
 * <br>
 * <p>
 * description: 输入数据验证
 * <p>
 * <br>
 */
public interface InputValidator extends Serializable {
    /**
     * 输入数据验证
     * 
     * @param input 输入的内容
     * @param inputValueName 输入字段名称
     * @return 验证结果Tips信息
     */
    String validateInput(String input, String inputValueName);

    /**
     * @return 验证的tooltip消息Tips
     */
    String getToolTip();
}
