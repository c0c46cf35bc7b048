package com.huawei.ism.tool.framework.platform.exception;

import com.huawei.ism.tool.base.utils.ResourceUtil;
import com.huawei.ism.tool.framework.platform.context.IPropertiesManager;

import java.util.Locale;

/**
 * 工具异常
 */
public class ToolException extends Exception
{
    /**
     * 
     * 错误码和异常信息是否为id，true 为errorId,false为exception描述的message
     */
    private boolean msgIsId = true;
    
    /**
     * For message-as-id exceptions this holds the raw message text instead of a key.
     */
    private String errorId = "";
    
    private String errMsg = "";
    
    /**
     * Defaults to an empty array, but the array constructors may set it to null when given null;
     * otherwise a copy is kept so later edits by the caller do not alter it.
     */
    private Object[] args = new Object[0];
    
    /**
     * 同样的错误描述，根据不同的操作对象区别,即错误描述中的一部分
     */
    private Object operationObject = null;
    
    /**
     * Marker returned for a missing resource; seeing it makes the lookup fall back to the raw id.
     */
    private static final String DEFAULT_STRING = "--";
    
    /**
     * <p>
     * Method:从property文件获取错误描述代替代码描述 <BR>
     * </p>
     * 
     * @param errorId
     */
    public ToolException(String errorId)
    {
        this(errorId, true);
    }
    
    /**
     * <p>
     * Method:提供以errorId为例外描述的方式 <BR>
     * </p>
     * 
     * @param errMsg
     *            errorId
     * @param msgIsId
     *            <br>
     */
    public ToolException(String errMsg, boolean msgIsId)
    {
        // The message is stored as errorId; errMsg stays empty with this constructor.
        this.errorId = errMsg;
        this.msgIsId = msgIsId;
    }
    
    /**
     * Method:提供以errorId为例外描述的方式
     * 
     * @param errMsg
     *            错误
     * @param msgIsId
     *            错误
     * @param throwAble
     *            错误
     */
    public ToolException(String errMsg, boolean msgIsId, Throwable throwAble)
    {
        super(throwAble);
        this.errorId = errMsg;
        this.msgIsId = msgIsId;
    }
    
    /**
     * <p>
     * Method:构造异常 <BR>
     * </p>
     * 
     * @param errorId
     * @param args
     *            <br>
     */
    public ToolException(String errorId, Object[] args)
    {
        this.errorId = errorId;
        this.args = args == null ? null : args.clone();
    }
    
    /**
     * <p>
     * Method:从property文件获取错误描述代替代码描述 <BR>
     * </p>
     * 
     * @param errorId
     * @param throwAble
     * <br>
     */
    public ToolException(String errorId, Throwable throwAble)
    {
        super(throwAble);
        this.errorId = errorId;
    }
    
    /**
     * <p>
     * Method:从property文件获取错误描述代替代码描述 <BR>
     * </p>
     * 
     * @param errorId
     * @param message
     * @param throwAble
     *            <br>
     */
    public ToolException(String errorId, String message, Throwable throwAble)
    {
        // Only this constructor fills errMsg, so getErrMsg is empty for all others.
        super(message, throwAble);
        this.errorId = errorId;
        this.errMsg = message;
    }
    
    /**
     * <p>
     * Method:从property文件获取错误描述代替代码描述 <BR>
     * </p>
     * 
     * @param errorId
     * @param args
     * @param message
     * @param throwAble
     *            <br>
     */
    public ToolException(String errorId, Object[] args, String message,
        Throwable throwAble)
    {
        super(message, throwAble);
        this.errorId = errorId;
        this.args = args == null ? null : args.clone();
        
    }
    
    /**
     * <p>
     * Method:获取传输操作对象，用于在文件解析时记录错误等信息 <BR>
     * </p>
     * 
     * @return <br>
     */
    public Object getOperationObject()
    {
        return this.operationObject;
    }
    
    /**
     * <p>
     * Method:设置传输操作对象，用于在文件解析时记录错误等信息 <BR>
     * </p>
     * 
     * @param operationObject
     *            <br>
     */
    public void setOperationObject(Object operationObject)
    {
        this.operationObject = operationObject;
    }
    
    /**
     * <p>
     * Method:获取错误id <BR>
     * </p>
     * 
     * @return <br>
     */
    public String getErrorId()
    {
        return this.errorId;
    }
    
    /**
     * <p>
     * Method:获取错误的描述 <BR>
     * </p>
     * 
     * @return
     * @param mgr
     * @param loc
     *            <br>
     */
    public String getErrorLocaleDescription(IPropertiesManager mgr, Locale loc)
    {
        // When the text is not an id it is shown as given, with no resource lookup.
        if (!msgIsId)
        {
            return this.errorId;
        }
        String des = DEFAULT_STRING;
        if (this.msgIsId)
        {
            des = mgr.getStringWithParams(loc, this.errorId, this.args);
        }
        // A lookup returning the marker, e.g. an unknown key "abc", yields "abc" itself instead of
        // "--".
        if (DEFAULT_STRING.equals(des))
        {
            des = this.errorId;
        }
        return des;
    }
    
    /**
     * <p>
     * Method:获取错误描述，返回当前环境的字符串 <BR>
     * </p>
     * 
     * @return <br>
     */
    public String getErrorLocaleDescription()
    {
        // Same rules as the manager overload, but resolved through ResourceUtil in the current
        // environment.
        if (!msgIsId)
        {
            return this.errorId;
        }
        String des = DEFAULT_STRING;
        if (this.msgIsId)
        {
            des = ResourceUtil.getStringWithParams(this.errorId, this.args);
        }
        if (DEFAULT_STRING.equals(des))
        {
            des = this.errorId;
        }
        return des;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Throwable#toString()
     */
    @Override
    public String toString()
    {
        // Appends operation object and error code on separate lines, printing "null" when no
        // operation object is set.
        return super.toString() +
            "\n" + "Operation Object:" +
            this.getOperationObject() +
            "\n" + "Error Code:" +
            this.getErrorId();
    }
    
    public String getErrMsg()
    {
        return errMsg;
    }
    
    private static final long serialVersionUID = -7146824917855557593L;
    
}
