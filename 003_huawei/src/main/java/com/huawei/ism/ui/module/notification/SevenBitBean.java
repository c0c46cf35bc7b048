package com.huawei.ism.ui.module.notification;

/**
 * The septets that encode one character in the GSM 7-bit default alphabet: one septet, or the
 * escape septet 27 followed by the character's code in the extension table.
 */
public class SevenBitBean
{
    private final byte[] bytes;

    public SevenBitBean(byte[] bytes)
    {
        this.bytes = bytes.clone();
    }

    public byte[] getBytes()
    {
        return bytes.clone();
    }
}
