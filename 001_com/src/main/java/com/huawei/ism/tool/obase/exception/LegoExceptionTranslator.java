/*
 * Static helpers that turn another throwable into a LegoUncheckedException.
 */
package com.huawei.ism.tool.obase.exception;

public final class LegoExceptionTranslator {
    private LegoExceptionTranslator(){}
    
    public static LegoUncheckedException convert(String msg, Throwable ex){
        // The result takes the cause of ex, not ex itself, so an ex without a cause gives a result
        // with no cause.
        return new LegoUncheckedException(msg, ex.getCause());
    }
    
    public static LegoUncheckedException convert(Throwable ex){
        return convert(ex.getMessage(), ex);
    }
}
