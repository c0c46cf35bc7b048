/*
 * Base runtime exception for the password exceptions here. It carries errorMsg (default "--") and
 * errResult (default empty) apart from the standard Throwable message.
 */
package com.huawei.ism.tool.obase.exception;

public class PwdException extends RuntimeException
{
private static final long serialVersionUID=-4327089673100490764L;

private String errorMsg="--";

private String errResult="";

public PwdException()
{
    super();
}

public PwdException(String message,Throwable exc)
{
    // Only the cause reaches Throwable, so getMessage derives from exc, while message is kept only
    // in errorMsg.
    super(exc);
    this.errorMsg=message;
}

public PwdException(String message)
{
    // Through this delegation, errResult becomes empty and getMessage returns null.
    this(message,"");
}

public PwdException(Throwable exc)
{
    super(exc);
}

public PwdException(String errorMsg,String errResult){
    super();
    this.errorMsg=errorMsg;
    this.errResult=errResult;
}

public String getErrorMsg()
{
    return errorMsg;
}

public void setErrorMsg(String errorMsg)
{
    this.errorMsg=errorMsg;
}

public String getErrResult()
{
    return errResult;
}
}
