package com.huawei.ism.exception;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 用于标识功能逻辑层异常信息,一般由device znd对应的异常信息采用.<br>
 */
public class IsmException extends RuntimeException
{
	private static final long serialVersionUID = -470502040117597105L;

	/**
	 * 操作对象,是NBI层接口表示对象
	 */
	private Object operationObject = null;

	/**
	 * 异常信息.
	 */
	private String errorMessage = "";

	/**
	 * 故障码.
	 */
    private long errorId = -1;

	/**
	 * @param message 异常信息
	 * @param cause 异常栈对象
	 */
	public IsmException(String message, Throwable cause)
	{
		// Only the cause goes to the superclass, so getMessage() gives the cause's text while the
		// given message is kept separately.
		super(cause);
		
		this.errorMessage = message;
	}
	
	/**
	 * 带故障码的异常.
	 * @param errorID 错误ID
	 * @param cause 异常栈
	 */
	public IsmException(long errorID, Throwable cause)
	{
	    super(cause);
	    this.errorId = errorID;
	}


	
	
   /**
	 * 根据错误ID获取异常.
	 * @param errorID 错误ID 
	 */
	public IsmException(long errorID)
	{
		// The cast picks the (long, Object) constructor over (long, Throwable), so no cause is
		// set.
		this(errorID, (Object) null);
	}
	
	/**
	 * 带有操作对象的异常信息.
	 * @param errorId 错误ID
	 * @param operationObject 操作对象
	 */
	public IsmException(long errorId, Object operationObject)
	{
	    this(errorId, operationObject, null);
	}
	
    /**
	 * @param errorID 错误ID
	 * @param operationObject 操作对象
	 * @param errorMsg 错误信息
	 */
	public IsmException(long errorID, Object operationObject, String errorMsg)
	{
		super();
		this.operationObject = operationObject;
		this.errorMessage = errorMsg;
		this.errorId = errorID;
	}
	
	/**
	 * 仅由错误信息构造.
	 * @param errorMsg 错误信息
	 */
	public IsmException(String errorMsg)
	{
	    super(errorMsg);
		this.errorMessage = errorMsg;
	}
	
    /**
	 * 根据错误信息和错误ID创建异常对象
	 * @param errorMsg 错误信息
	 * @param errorID 错误ID
	 */
	public IsmException(String errorMsg, long errorID) 
	{
	    super(errorMsg);
	    this.errorMessage = errorMsg;
		this.errorId = errorID;
	}

	/**
	 * 获取错误信息.
	 * @return String 错误信息
	 */
	public String getErrorMessage()
	{
		// Resolution order: explicit message, then the resource bundle entry keyed by the decimal
		// id, then the error table, then "errorCode:<id>". The first result found is stored, so
		// later calls skip the lookups.
		if (errorMessage == null || errorMessage.isEmpty())
		{
			errorMessage = ResourceManager.getString("" + this.getErrorId());
		}
		// This assumes getString gave a non-null value; a null result would throw here.
		if (errorMessage.equals("--"))
		{
		    errorMessage = ErrorMessageManager.getErrorMessage(this.getErrorId());
		}
		if (errorMessage.equals("--"))
		{
		    errorMessage = "errorCode:" + this.getErrorId();
		}
		return errorMessage;
	}
	
	/**
	 * 获取操作对象.
	 * @return Object 操作对象
	 */
	public Object getOperationObject()
	{
		return this.operationObject;
	}
	
	
	/**
	 * 设置操作对象.
	 * @param operationObject 操作对象
	 */
	public void setOperationObject(Object operationObject)
	{
		this.operationObject = operationObject;
	}
	
	@Override
	public String toString()
	{
	    // Reads the errorMessage field directly, so the text shown may still be null or empty when
	    // getErrorMessage has not been called yet.
	    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString()).append(
	        "Operation Object:", operationObject).append("Error Code:", getErrorId()).append(",Description:", errorMessage)
	        .toString();
	}
	
	public void setErrorMessage(String msg)
	{
	    this.errorMessage = msg;
	}
	
    public long getErrorId()
    {
        return errorId;
    }
    
    /**
     * 获取异常错误原因.
     * @return 错误原因
     */
    public String getErrorReason()
    {
        return ErrorMessageManager.getErrorReason(getErrorId());
    }
    
    /**
     * 获取建议处理方法.
     * @return 处理建议信息列表
     */
    public List<String> getSuggestions()
    {
        return ErrorMessageManager.getErrorSuggestions(getErrorId());
    }
}
