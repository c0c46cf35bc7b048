/*
 * Converts between Java's signed long and the unsigned 64-bit value held in the same bits, through
 * BigDecimal so that values above Long.MAX_VALUE can be represented exactly.
 */
package com.huawei.ism.tool.obase.info.monitorenter.util.encoding;

import java.math.BigDecimal;

/**
 * 
 * 用于AOS二进制数据转化为无符号的 C语言无符号(有符号 Java无符号 One's complement representations.
 * 
 * 
 */
public class ParseUnsigned {

    private ParseUnsigned() {

    }

    /**
     * 
     * 用于AOS二进制数据转化为无符号的int的计算 此方法用于解析无符号的Long转换
     * 
     * param mark 需要转换的无符号值 如：0xF0000000
     * 
     * @return :返回值有可能为负数，用户需要根据值自己进行判断
     */

    public static final long parseLong2UnsignedLong(long mark) {

        BigDecimal longParseUnsigned = longParseUnsigned(mark);
        /*
         * 最终返回值可能是负数，需要用户自行判断
         */
        return longParseUnsigned.longValue();

    }

    /**
     * A negative mark has its sign bit cleared and then gets Long.MAX_VALUE plus 1 (2^63) added
     * back. For example, -1 gives 2^63-1 + 2^63 = 18446744073709551615.
     */
    public static final BigDecimal longParseUnsigned(long mark) {

        if(mark >= 0)
            return new BigDecimal(mark);
        
        long data = mark & 0x7FFFFFFFFFFFFFFFL;

        BigDecimal data_Big = BigDecimal.valueOf(data);

        BigDecimal long_max = BigDecimal.valueOf(Long.MAX_VALUE);

        BigDecimal bigInt_plus = data_Big.add(long_max);

        bigInt_plus = bigInt_plus.add(BigDecimal.valueOf(1));

        return bigInt_plus;
    }
    
    /**
     * This reverses longParseUnsigned. A value above Long.MAX_VALUE has 2^63 subtracted and then
     * the sign bit set again. For example, "18446744073709551615" gives Long.MAX_VALUE, which
     * becomes -1.
     */
    public static final long parseUnsignedLong(String valStr){
        
        BigDecimal data = new BigDecimal(valStr);
        
        if(data.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0)
            return data.longValue();
        
        long longValue = data.subtract(new BigDecimal(Long.MAX_VALUE)).subtract(BigDecimal.valueOf(1)).longValue();
        
        return longValue | 0x8000000000000000L;
    }
}
