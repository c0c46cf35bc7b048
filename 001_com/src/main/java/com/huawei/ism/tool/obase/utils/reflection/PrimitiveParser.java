/*
 * Turns a string into a boxed primitive, with one nested implementation per primitive type that
 * the caller picks and calls through parseValue. Each parser first asks StringUtils.isNULLStr
 * about the input. When it says yes, the parser returns that type's zero or false instead of
 * parsing. Otherwise the standard wrapper parse runs, so for the numeric types text such as "12x"
 * fails with NumberFormatException.
 */
package com.huawei.ism.tool.obase.utils.reflection;

import com.huawei.ism.tool.base.utils.StringUtils;

/**
 * PrimitiveParser数据类型转换
 * 
 */
public interface PrimitiveParser 
{
    /**
     * Returns the value boxed as Object, so callers must cast to the wrapper that matches the
     * parser, e.g. Integer for IntegerParser.
     */
    public Object parseValue(String value);
    
    public static class BooleanParser implements PrimitiveParser
    {
        
        @Override
        public Object parseValue(String value)
        {
            // Boolean.parseBoolean never throws: any text other than "true", in any case, yields
            // false.
            return StringUtils.isNULLStr(value) ? false : Boolean.parseBoolean(value);
        }
    }
    
    public static class ByteParser implements PrimitiveParser
    {
        
        @Override
        public Object parseValue(String value)
        {
            return StringUtils.isNULLStr(value) ? (byte)0 : Byte.parseByte(value);
        }
    }
    
    public static class CharParser implements PrimitiveParser
    {
        
        @Override
        public Object parseValue(String value)
        {
            // Keeps only the first character: "yes" gives 'y' and the rest is dropped.
            return StringUtils.isNULLStr(value) ? (char)0 : value.charAt(0);
        }
    }
    
    public static class ShortParser implements PrimitiveParser
    {
        
        @Override
        public Object parseValue(String value)
        {
            return StringUtils.isNULLStr(value) ? (short)0 : Short.parseShort(value);
        }
    }
    
    public static class IntegerParser implements PrimitiveParser
    {
        
        @Override
        public Object parseValue(String value)
        {
            return StringUtils.isNULLStr(value) ? 0 : Integer.parseInt(value);
        }
    }
    
    public static class LongParser implements PrimitiveParser
    {
        
        @Override
        public Object parseValue(String value)
        {
            return StringUtils.isNULLStr(value) ? 0L : Long.parseLong(value);
        }
    }
    
    public static class FloatParser implements PrimitiveParser
    {
        
        @Override
        public Object parseValue(String value)
        {
            return StringUtils.isNULLStr(value) ? 0.0f : Float.parseFloat(value);
        }
    }
    
    public static class DoubleParser implements PrimitiveParser
    {
        
        @Override
        public Object parseValue(String value)
        {
            return StringUtils.isNULLStr(value) ? 0.0 : Double.parseDouble(value);
        }
    }
    
}
