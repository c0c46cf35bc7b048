package com.huawei.ism.tool.obase.utils.excel;

/**
 * Holds one value in Chinese and English; the constructor takes the Chinese value first, then the
 * English one.
 */
public class ExcelKeyPair
{
    private String enValue = "";

    private String cnValue = "";

    public ExcelKeyPair(String valueCn, String valuEn)
    {
        cnValue = valueCn;
        enValue = valuEn;
    }

    /**
     * @return Chinese value
     */
    public String getCnValue()
    {
        return cnValue;
    }

    /**
     * @return English value
     */
    public String getEnValue()
    {
        return enValue;
    }

    /**
     * Checks whether the value equals the English or the Chinese value.
     * @param val value to compare
     * @return boolean
     */
    public boolean match(String val)
    {
        // A null field throws here, while a null val simply gives false.
        return getEnValue().equals(val) || getCnValue().equals(val);
    }
}
