/*
 * Turns a string into a boxed value of one primitive type, with one nested implementation per
 * type. Each returns that type's zero value (false, 0, '\0' or 0.0) when StringUtils.isNULLStr
 * accepts the input. Otherwise it uses the matching JDK parse method, and any
 * NumberFormatException from that method passes to the caller.
 */
package com.huawei.ism.tool.base.utils.reflection;

import com.huawei.ism.tool.base.utils.StringUtils;

/**
 * <Description> 基本数据类型解析器 <br>
 */

public interface PrimitiveParser {
    Object parseValue(String str);
    
    class BooleanParser implements PrimitiveParser{

        @Override
        public Object parseValue(String str) {
            // Any text other than "true", in any letter case, parses to false.
            return (StringUtils.isNULLStr(str))?false:Boolean.parseBoolean(str);
        }
        
    }
    
    class ByteParser implements PrimitiveParser{

        @Override
        public Object parseValue(String str) {
            // Byte.parseByte accepts only -128 to 127, so "200" throws NumberFormatException.
            return (StringUtils.isNULLStr(str))?(byte)0:Byte.parseByte(str);
        }
        
    }
    
    class CharParser implements PrimitiveParser{

        @Override
        public Object parseValue(String str) {
            // Only the first character is kept, so "abc" yields 'a'.
            return (StringUtils.isNULLStr(str))?(char)0:str.charAt(0);
        }
        
    }
    
    class ShortParser implements PrimitiveParser{

        @Override
        public Object parseValue(String str) {
            return (StringUtils.isNULLStr(str))?(short)0:Short.parseShort(str);
        }
        
    }
    
    class IntegerParser implements PrimitiveParser{

        @Override
        public Object parseValue(String str) {
            // Out-of-range text such as "2147483648" throws instead of wrapping around.
            return (StringUtils.isNULLStr(str))?0:Integer.parseInt(str);
        }
        
    }
    
    class LongParser implements PrimitiveParser{

        @Override
        public Object parseValue(String str) {
            return (StringUtils.isNULLStr(str))?0L:Long.parseLong(str);
        }
        
    }
    
    class FloatParser implements PrimitiveParser{

        @Override
        public Object parseValue(String str) {
            return (StringUtils.isNULLStr(str))?0.0f:Float.parseFloat(str);
        }
        
    }
    
    class DoubleParser implements PrimitiveParser{

        @Override
        public Object parseValue(String str) {
            return (StringUtils.isNULLStr(str))?0.0d:Double.parseDouble(str);
        }
        
    }
}
