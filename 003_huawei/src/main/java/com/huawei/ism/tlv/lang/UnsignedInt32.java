/*
 * Holds a 32-bit unsigned value in a long and converts it to and from four little-endian bytes.
 * Decoding reads the trailing bytes without sign extension and encoding keeps the low 32 bits. It
 * reports U32INT_TYPE instead of the parent's UNSIGN_INT, and ALL_FFFF is a shared instance with
 * all 32 bits set.
 */
package com.huawei.ism.tlv.lang;

import com.huawei.ism.tlv.docoder.ParamType;

public class UnsignedInt32 extends IsmUnsignedInteger {

    /**
     * long ID;
     */
    private static final long serialVersionUID = -4505752174646939468L;

    /**
     * 0x00000000FFFFFFFFL is 4294967295, so ALL_FFFF.isFFFF() is true and the inherited
     * getFixBytes gives 8 because the value exceeds Integer.MAX_VALUE.
     */
    public static final UnsignedInt32 ALL_FFFF = new UnsignedInt32(
            0x00000000FFFFFFFFL);

    /**
     * (无符号)整型值
     */
    private final long unSignedIntvalue;

    /**
     * 创建一个整型对象
     * 
     * @param unSignedIntvalue
     *            int value
     */
    public UnsignedInt32(final long unSignedIntvalue) {
        // No range check is made; bits above 31 are dropped by toByteArray.
        this.unSignedIntvalue = unSignedIntvalue;
    }

    /**
     * 由二进制数组创建一个整型
     * 
     * @param byteArray
     *            二进制数组值
     */
    public UnsignedInt32(final byte[] byteArray) {
        int length = byteArray.length;
        this.unSignedIntvalue = fromByteArray(byteArray, length);
    }

    /**
     * 由二进制数组和偏移创建一个整型对象
     * 
     * @param data
     *            数组原始码
     * @param offset
     *            偏移量
     */
    public UnsignedInt32(final byte[] data, final int offset) {
        super();
        if (null == data) {
            throw new IllegalArgumentException("Data cannot be null");

        }

        // Four bytes must remain at and after the offset; offset 2 on a 5-byte array throws.
        if (offset < 0 || ((data.length - offset) < 4)) {
            throw new IllegalArgumentException("Data size mismatch");
        }

        byte[] tmp = new byte[4];
        System.arraycopy(data, offset, tmp, 0, 4);
        this.unSignedIntvalue = fromByteArray(tmp, tmp.length);
    }

    /**
     * 整型值
     * 
     * @param value
     *            整型
     */
    public UnsignedInt32(final int value) {
        // The int is widened with its sign, so -1 is stored as -1L: longValue returns -1 while
        // isFFFF returns true.
        this.unSignedIntvalue = value;
    }

    /**
     * @param data
     *            需要转换的二进制数据
     * @param bytesToRead
     *            读取的字节数
     * @return 整型偏移
     */
    private long fromByteArray(final byte[] data, final int bytesToRead) {
        if ((data.length < bytesToRead) || (bytesToRead <= 0)) {
            throw new IllegalArgumentException("Data size mismatch");
        }

        long longVal = 0;
        int dataLength = data.length;
        // Reads at most the last four bytes, the final one most significant, zero-extended into
        // the long: four 0xFF bytes give 4294967295 and {0x01, 0x02} gives 513.
        int iteratorLimit = (bytesToRead >= 4) ? 4 : bytesToRead;

        longVal = data[dataLength - 1] & 0x00000000000000FF;

        for (int a = 2; a <= iteratorLimit; a++) {
            int b = data[dataLength - a] & 0x00000000000000FF;
            longVal = longVal << 8;
            longVal |= b;
        }
        return longVal;
    }

    @Override
    public byte[] toByteArray() {
        byte[] returnArray = new byte[4];

        // Byte 3 takes bits 24 to 31; the byte cast drops anything higher, so no mask is needed
        // here.
        returnArray[3] = (byte) (unSignedIntvalue >>> 24);
        returnArray[2] = (byte) ((unSignedIntvalue >>> 16) & 0xFF);
        returnArray[1] = (byte) ((unSignedIntvalue >>> 8) & 0xFF);
        returnArray[0] = (byte) unSignedIntvalue;

        return returnArray;
    }

    @Override
    public double doubleValue() {
        return unSignedIntvalue;
    }

    @Override
    public float floatValue() {
        return unSignedIntvalue;
    }

    @Override
    public int intValue() {
        // The cast keeps the low 32 bits, so 4294967295 becomes -1.
        return (int) unSignedIntvalue;
    }

    @Override
    public long longValue() {
        return unSignedIntvalue;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + (int) (unSignedIntvalue ^ (unSignedIntvalue >>> 32));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        UnsignedInt32 other = (UnsignedInt32) obj;
        if (unSignedIntvalue != other.unSignedIntvalue) {
            return false;
        }
        return true;
    }

    @Override
    public ParamType getType() {
        return ParamType.U32INT_TYPE;
    }

    @Override
    public boolean isFFFF() {
        if ((unSignedIntvalue & 0xFFFFFFFFL) == 0xFFFFFFFFL) {
            return true;
        } else {
            return false;
        }
    }

}
