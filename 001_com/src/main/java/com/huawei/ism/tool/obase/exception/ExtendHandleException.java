/*
 * Unchecked exception that wraps a throwable as its cause.
 */
package com.huawei.ism.tool.obase.exception;

public class ExtendHandleException extends RuntimeException{
    public ExtendHandleException(Throwable e){
        super(e);
    }
}
