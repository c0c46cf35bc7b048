/*
 * PwdException subtype whose four constructors forward directly, inheriting its errorMsg and
 * errResult handling.
 */
package com.huawei.ism.tool.obase.exception;

public class PwdExpiredException extends PwdException
{
private static final long serialVersionUID=-9196304255774057480L;

public PwdExpiredException()
{
    super();
}

public PwdExpiredException(String message,Throwable exc)
{
    super(message,exc);
}

public PwdExpiredException(String message)
{
    super(message);
}

public PwdExpiredException(Throwable exc)
{
    super(exc);
}
}
