/*
 * Holds an unsigned 64-bit value in a signed long and converts it to and from little-endian byte
 * arrays, where index 0 is the lowest-order byte. The byte-array constructors decode through
 * fromByteArray, and toByteArray writes the same order back, so eight bytes survive a round trip
 * unchanged. Values of 2^63 and above are stored as negative longs. Only bigIntergerValue and
 * toString read them back as unsigned.
 */
package com.huawei.ism.tlv.lang;

import com.huawei.ism.tlv.docoder.ParamType;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * * (无符号)整型值
 * 
 */
public class UnsignedInt64 extends IsmUnsignedInteger {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(UnsignedInt64.class);

    /**
     * long ID;
     */
    private static final long serialVersionUID = -2709436714093579811L;

    private final long unSignedInt64value;

    /**
     * 由长整型产生一个无符号整型
     * 
     * @param unsignedlongValue
     *            长整型值
     */
    public UnsignedInt64(final long unsignedlongValue) {
        this.unSignedInt64value = unsignedlongValue;
    }

    /**
     * 由二进制数组创建一个无符号整型对象
     * 
     * @param data
     *            二进制源数据
     */
    public UnsignedInt64(final byte[] data) {
        int length = (data.length);
        this.unSignedInt64value = fromByteArray(data, length);
    }

    /**
     * 由二进制数组创建一个无符号整型对象
     * 
     * @param data
     *            二进制源数据
     * @param offset
     *            偏移
     */
    public UnsignedInt64(final byte[] data, final int offset) {
        super();
        if (null == data) {
            throw new IllegalArgumentException("Data cannot be null");
        }

        // A negative offset or fewer than eight bytes after it fails here, so a short trailing
        // field is never read as a smaller number.
        if (offset < 0 || ((data.length - offset) < 8)) {
            LOGGER.error("bytes.length is : " + data.length);
            throw new IllegalArgumentException("Data size mismatch");
        }

        byte[] tmp = new byte[8];
        System.arraycopy(data, offset, tmp, 0, 8);
        this.unSignedInt64value = fromByteArray(tmp, tmp.length);
    }

    /**
     * 创建一个无符号64位的对象
     * 
     * @param bigInt
     *            大数值对象
     */
    public UnsignedInt64(final BigInteger bigInt) {
        // longValue keeps only the low 64 bits, so 2^64-1 is stored as -1 and bigIntergerValue
        // returns it again as 18446744073709551615.
        this.unSignedInt64value = bigInt.longValue();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the high 32 bits into the low 32, the same way Long.hashCode does, so values that
        // differ only in their upper half still hash differently.
        result = prime * result + (int) (unSignedInt64value ^ (unSignedInt64value >>> 32));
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
        UnsignedInt64 other = (UnsignedInt64) obj;
        if (unSignedInt64value != other.unSignedInt64value) {
            return false;
        }
        return true;
    }

    /**
     * @param data
     *            需要转换的二进制数据
     * @param bytesToRead
     *            读取的字节数
     * @return LONG偏移
     */
    private long fromByteArray(final byte[] data, final int bytesToRead) {
        // An empty array fails here because bytesToRead is zero.
        if ((data.length < bytesToRead) || (bytesToRead <= 0)) {
            throw new IllegalArgumentException("Data size mismatch");
        }

        long longVal = 0;
        int dataLength = data.length;
        // Only the last eight bytes count when the array is longer; shorter arrays are read whole.
        int iteratorLimit = (bytesToRead >= 8) ? 8 : bytesToRead;

        // The last byte ends up most significant after the shifts, e.g. {0x01, 0x02} gives 0x0201.
        longVal = data[dataLength - 1] & 0x000000FF;

        for (int a = 2; a <= iteratorLimit; a++) {
            int b = data[dataLength - a] & 0x000000FF;
            longVal = longVal << 8;
            longVal |= b;
        }

        return longVal;
    }

    @Override
    public byte[] toByteArray() {
        final byte[] bytes = new byte[8];

        bytes[7] = (byte) (unSignedInt64value >>> 56);
        bytes[6] = (byte) ((unSignedInt64value >>> 48) & 0xFF);
        bytes[5] = (byte) ((unSignedInt64value >>> 40) & 0xFF);
        bytes[4] = (byte) ((unSignedInt64value >>> 32) & 0xFF);
        bytes[3] = (byte) ((unSignedInt64value >>> 24) & 0xFF);
        bytes[2] = (byte) ((unSignedInt64value >>> 16) & 0xFF);
        bytes[1] = (byte) ((unSignedInt64value >>> 8) & 0xFF);
        bytes[0] = (byte) unSignedInt64value;

        return bytes;
    }

    /**
     * Method to return a byte-array representation of our biginteger value
     * 
     * @param bytesToWrite
     *            - bytes to wite
     * @return byte array representation of the Integer belonging to this Value
     *         instance
     */
    @Override
    public byte[] toByteArray(final int bytesToWrite) {
        byte[] fillerBuff = toByteArray();
        byte[] buff;
        if (fillerBuff.length == bytesToWrite) {
            buff = fillerBuff;
        } else {
            // When the lengths differ, a copy is built that keeps the low-order bytes from the
            // front, e.g. 0x0102 written to 2 bytes gives {0x02, 0x01}. Widening fills the high
            // end with zeros.
            buff = new byte[bytesToWrite];

            int length = 0;
            if (fillerBuff.length < bytesToWrite) {
                length = fillerBuff.length;
            } else {
                length = bytesToWrite;
            }
            System.arraycopy(fillerBuff, 0, buff, 0, length);
        }

        return buff;
    }

    @Override
    public double doubleValue() {
        // Converts the signed long, so a value at or above 2^63 comes back negative; floatValue
        // does the same.
        return unSignedInt64value;
    }

    @Override
    public float floatValue() {
        return unSignedInt64value;
    }

    @Override
    public int intValue() {
        // Keeps only the low 32 bits.
        return (int) unSignedInt64value;
    }

    @Override
    public long longValue() {
        return unSignedInt64value;
    }

    @Override
    public ParamType getType() {
        return ParamType.U64LONG_TYPE;
    }

    @Override
    public boolean isFFFF() {
        // Matches only when all 64 bits are set, i.e. the stored long is -1.
        if (unSignedInt64value == 0xFFFFFFFFFFFFFFFFL) {
            return true;
        } else {
            return false;
        }
    }

    public BigInteger bigIntergerValue() {
        // Long.toHexString prints the bits as unsigned hex, so the BigInteger is never negative.
        return new BigInteger(Long.toHexString(unSignedInt64value), 16);
    }

    @Override
    public String toString() {
        return bigIntergerValue().toString();
    }
}
