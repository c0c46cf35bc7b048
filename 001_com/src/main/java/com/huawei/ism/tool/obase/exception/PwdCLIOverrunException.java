/*
 * PwdException subtype whose constructors each forward to the PwdException constructor with the
 * same parameters.
 */
package com.huawei.ism.tool.obase.exception;

public class PwdCLIOverrunException extends PwdException
{
private static final long serialVersionUID=2256460773277726757L;

public PwdCLIOverrunException()
{
    super();
}

public PwdCLIOverrunException(String message,Throwable exc)
{
    super(message,exc);
}

public PwdCLIOverrunException(String message)
{
    super(message);
}

public PwdCLIOverrunException(Throwable exc)
{
    super(exc);
}

/**
 * This constructor sets errorMsg and errResult directly and attaches no cause.
 */
public PwdCLIOverrunException(String errorMsg,String errResult){
    super(errorMsg, errResult);
}
}
