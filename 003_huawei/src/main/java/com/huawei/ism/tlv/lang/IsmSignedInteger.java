/*
 * Gives the signed integer classes a shared way to resize their little-endian byte form and to
 * report the smallest width that holds the value. Resizing sign-extends: when the top bit of the
 * last, most significant byte is set, the new buffer is filled with 0xFF before the low bytes are
 * copied over it.
 */
package com.huawei.ism.tlv.lang;

import com.huawei.ism.tlv.docoder.ParamType;

/**
 * 有符号整数开创建类型都是这个类或其子类
 * 
 */
public abstract class IsmSignedInteger extends IsmInteger {

    /**
     * long ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 获取byte[]结果
     * 
     * @param bytesToWrite
     *            - 需要的长度
     * @return byte array representation of the Integer belonging to this Value
     *         instance
     */
    @Override
    public byte[] toByteArray(final int bytesToWrite) {
        // A matching length returns the original array itself. Otherwise, -2 as a SignedInt16 is
        // {0xFE, 0xFF}, toByteArray(4) gives {0xFE, 0xFF, 0xFF, 0xFF} and toByteArray(1) keeps
        // only {0xFE}.
        byte[] fillerBuff = toByteArray();
        byte[] buff;
        if (fillerBuff.length == bytesToWrite)
        {
            buff = fillerBuff;
        }
        else
        {
            buff = new byte[bytesToWrite];

            // This fill must come before the copy, which overwrites its low bytes; for a
            // non-negative value the buffer stays zero, which gives zero extension.
            setNull(fillerBuff, bytesToWrite, buff);

            int length = 0;
            if (fillerBuff.length < bytesToWrite)
            {
                length = fillerBuff.length;
            }
            else
            {
                length = bytesToWrite;
            }
            System.arraycopy(fillerBuff, 0, buff, 0, length);
        }

        return buff;
    }

    /**
     * @param fillerBuff
     *            缓冲
     * @param bytesToWrite
     *            写的长度
     * @param buff
     *            缓冲
     */
    private void setNull(final byte[] fillerBuff, final int bytesToWrite,
            final byte[] buff) {
        // 1000 0000 负数
        if ((fillerBuff[fillerBuff.length - 1] & 0x80) == 0x80)
        {
            // 负数时高位以 0xFF 填充(符号扩展)
            for (int bcount = 0; bcount < bytesToWrite; bcount++)
            {
                buff[bcount] = (byte) 0xFF;
            }
        }
    }

    @Override
    public int getFixBytes() {
        // Picks the narrowest two's-complement width: 100 gives 1, 200 or -129 gives 2, 40000
        // gives 4 and 3000000000 gives 8.
        long value = longValue();
        int result;
        if (value <= Integer.MAX_VALUE && value >= Integer.MIN_VALUE)
        {
            if (value <= Short.MAX_VALUE && value >= Short.MIN_VALUE)
            {
                if (value <= Byte.MAX_VALUE && value >= Byte.MIN_VALUE)
                {
                    result = 1;
                }
                else
                {
                    result = 2;
                }
            }
            else
            {
                result = 4;
            }

        }
        else
        {
            result = 8;

        }

        return result;
    }

    @Override
    public ParamType getType() {
        return ParamType.SIGN_INT;
    }

}
