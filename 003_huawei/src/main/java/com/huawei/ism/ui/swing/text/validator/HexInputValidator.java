package com.huawei.ism.ui.swing.text.validator;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.text.MessageFormat;
import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <br>
 * <p>
 * description: 16进制字符串输入校验
 * <p>
 * <br>
 */

public class HexInputValidator implements InputValidator {

    /**
     * field serialVersionUID
     */
    private static final long serialVersionUID = 6532475855461590721L;

    /**
     * 16进制字符正则表达式
     */
    private static String hexRegex = "[0-9a-fA-F]*";

    /**
     * 数据长度
     */
    private int length = 0;

    // CHECKSTYLE:OFF

    /**
     * 构造函数
     * 
     * @param length : 指定16进制字符串长度
     */
    public HexInputValidator(int length) {
        // The exact number of hex characters required, not a maximum.
        this.length = length; // ERROR 数据未判空或者进行有效性验证区间
    }

    // CHECKSTYLE:ON

    /**
     * @return 输入提示信息
     */
    @Override
    public String getToolTip() {
        return MessageFormat.format(ResourceManager.getString("textfield.value.hex.lenght.tooltip"), length);
    }

    /**
     * @param input : 输入字符串
     * @param inputValueName : 字段名称，该字段主要是在字符串格式化后添加
     * @return 字段校验结果提示信息
     */
    @Override
    public String validateInput(String input, String inputValueName) {
        // CHECKSTYLE IGNORE WHITE FOR 2 LINES
        if (StringUtils.isNULLStr(input)) {
            // Empty input passes; combine with NotEmptyInputValidator to require a value.
            return null;
        }
        // The length check uses the trimmed text, but the pattern below runs on untrimmed input,
        // so surrounding spaces still fail.
        if (input.trim().length() != length) { // CHECKSTYLE:IGNORE MagicNumber FOR 1 LINE
            return MessageFormat.format(ResourceManager.getString("textfield.value.hex.lenght.validatetip"), inputValueName, length);
        }

        Pattern pattern = Pattern.compile(hexRegex);

        // NFKC folds full-width digits and letters to ASCII before matching.
        Matcher matcher = pattern.matcher(Normalizer.normalize(input, Normalizer.Form.NFKC));
        if (!matcher.matches()) {
            return MessageFormat.format(ResourceManager.getString("textfield.value.hex.lenght.validatetip"), inputValueName, length);
        }
        return null;
    }
}
