package com.huawei.ism.ui.swing.text.validator;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * <br>
 * <p>
 * description: 枚举类型输入校验
 * <p>
 * <br>
 */

public class EnumerateInputValidator implements InputValidator {

    /**
     * field serialVersionUID
     */
    private static final long serialVersionUID = 7032722639186731037L;

    /**
     * 枚举数据列表
     */
    private int[] numArray;

    /**
     * 包含的正确数字列表
     */
    private String numString = "";

    /**
     * @param numList : 整型数字列表
     */
    public EnumerateInputValidator(int... numList) {
        // Unlike setNmeberList, this does not build numString, so the tooltip shows an empty list
        // until the setter is called.
        numArray = numList;
    }

    /**
     * 设置有效数据列表
     * 
     * @param numList : 整型数字列表
     */
    public void setNmeberList(int... numList) {
        numArray = numList;
        numString = "";
        for (int i = 0; i < numArray.length; i++) {
            numString += String.valueOf(numArray[i]);
            if (i != numArray.length - 1) {
                // The separator follows the default locale: "、" for Chinese, "," otherwise, for
                // example 1,2,4.
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    numString += "、";
                } else {
                    numString += ",";
                }
            }
        }
    }

    /*
     * @return class output tooltip messages
     * 
     * @see com.huawei.ism.ui.swing.text.validator.InputValidator#getToolTip()
     */
    @Override
    public String getToolTip() {
        return MessageFormat.format(ResourceManager.getString("textfield.enum.value.tooltip"), numString);
    }

    /*
     * @param input get input string
     * 
     * @param inputValueName get inputValueName string
     * 
     * @return class string Dependency tooltips
     * 
     * @see com
     * .huawei.ism.ui.swing.text.validator.InputValidator#validateInput(java.
     * lang.String, java.lang.String)
     */
    @Override
    public String validateInput(String input, String inputValueName) {
        boolean isValid = false;
        for (int i = 0; i < numArray.length; i++) {
            // A non-numeric or null input is treated as invalid and returns a tip.
            try {
                if (Integer.parseInt(input) == numArray[i]) {
                    isValid = true;
                    break;
                }
            } catch (NumberFormatException e) {
                break;
            }
        }
        if (!isValid) {
            return MessageFormat.format(ResourceManager.getString("textfield.enum.value.validatetip"), inputValueName,
                        numString);
        }
        return null;
    }

}
