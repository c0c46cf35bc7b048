/*
 * Maps numeric param type codes to constants for both wire layouts. The deprecated codes 10 to 14
 * classify old-version template params, and codes 0 to 9 fit the 4-bit type field of version-3
 * params.
 */
package com.huawei.ism.tlv.docoder;

public enum ParamType {
	@Deprecated 
	BOOLEAN_TYPE(10),
	/**
	 * 4字节无符号整数 :[0,0xffffffff]
	 * */
	@Deprecated 
	U32INT_TYPE(11),
	/**
	 * 8字节无符号整数
	 * */
	@Deprecated 
	U64LONG_TYPE(12),
	/**
	 * 字符串(256)
	 * */
	@Deprecated 
	STRING_TYPE(13),
	/**
	 * 长字符串(1024)
	 * */
	@Deprecated 
	BIG_STRING_TYPE(14),
	
    INVALIDATE (0),
    MEMORY (1),
    STRING (2),
    UNSIGN_INT (3),
    SIGN_INT (4),
    BOOL (5),
    ENUM (6),
    ARRAY (7),
    JSON (8),
    TIME(9);
    
    private int valueLocal = 0 ;
    
    private ParamType(int value){
    	valueLocal = value ;
    }
    
    private int getValue(){
    	return valueLocal ;
    }
    public int value(){
        return getValue() ;
    }
    
    /**
     * Searches all constants in order; a code that matches none returns null.
     */
    public static ParamType getParamType(int value){
        for(ParamType type : ParamType.values()){
            if(type.valueLocal == value){
                return type ;
            }
        }
        return null;
    }

}
