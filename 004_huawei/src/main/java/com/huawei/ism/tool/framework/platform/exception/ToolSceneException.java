/*
 * Plain checked exception for tool scene failures that carries a message and, optionally, the
 * underlying cause.
 */
package com.huawei.ism.tool.framework.platform.exception;

public class ToolSceneException extends Exception
{
    public ToolSceneException(String msg)
    {
        super(msg);
    }
    
    public ToolSceneException(String msg, Throwable throwable)
    {
        super(msg, throwable);
    }
    
    private static final long serialVersionUID = -5689952097182612265L;
}
