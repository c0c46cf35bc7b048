/*
 * Exception carrying an error id, optional format arguments and an operation object. Constructors
 * that treat the id as a key store in des the text that ResourceUtil.getStringWithParams returns
 * for the id and args. getErrorLocaleDescription reads that stored text, falling back to the raw
 * id while des still holds the "--" placeholder. toString adds the operation object and the id to
 * the standard exception text.
 */
package com.huawei.ism.tool.obase.exception;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

public class ToolException extends Exception
{

    private static final long serialVersionUID = -7146824917855557593L;

    private boolean msgIsId = true;
    private String errorId;
    /**
     * "--" marks that no description has been looked up or set; getErrorLocaleDescription compares
     * against it.
     */
    private String des = "--";
    private Object args[] = new Object[0];
    /**
     * 
     * 出错对象
     */
    private Object operationObject = null;

    public ToolException(String errorId)
    {
        this(errorId, true);
    }

    /**
     * 错误信息说明是错误码或者是描述
     * @param errMsg 错误码或者是描述
     * @param msgIsId true 错误码，false 描述
     */
    public ToolException(String errMsg, boolean msgIsId)
    {
        super();
        this.errorId = errMsg;
        // Only this parameter decides whether a lookup runs; with false, des keeps "--".
        if (msgIsId)
        {
            queryErrorLocaleDescription();
        }
    }
    /**
     * 错误信息说明是错误码或者是描述
     * @param errMsg 错误码或者是描述
     * @param msgIsId true 错误码，false 描述
     * @param throwAble Throwable
     */
    public ToolException(String errMsg, boolean msgIsId, Throwable throwAble)
    {
        super(throwAble);
        this.errorId = errMsg;
        if (msgIsId)
        {
            queryErrorLocaleDescription();
        }
    }

    public ToolException(String errorId, Object[] args)
    {
        this();
        // Cloning keeps later changes to the caller's array out of this exception; a null array
        // fails here with NullPointerException.
        Object temp[] = args.clone();
        this.errorId = errorId;
        this.args = temp;
        // Runs after args is assigned so the arguments reach the lookup; calling it earlier would
        // pass the empty array.
        queryErrorLocaleDescription();
    }

    public ToolException(String errorId, Throwable throwAble)
    {
        super(throwAble);
        this.errorId = errorId;
        queryErrorLocaleDescription();
    }

    public ToolException(String errorId,String message, Throwable throwAble)
    {
        super(message, throwAble);
        this.errorId = errorId;
        queryErrorLocaleDescription();
    }

    public ToolException(String errorId,Object[] args,String message, Throwable throwAble)
    {
        super(message, throwAble);
        // Same cloning and ordering as the two-argument array constructor, so the lookup sees the
        // copied arguments.
        Object temp[] = args.clone();
        this.errorId = errorId;
        this.args = temp;
        queryErrorLocaleDescription();
    }

    public ToolException()
    {
        msgIsId = true;
        errorId = "";
        des = "--";
        args = new Object[0];
        operationObject = null;
    }

    /**
     * 获得出错的操作对象
     * @return Object
     */
    public Object getOperationObject()
    {
        return operationObject;
    }

    /**
     * 设置出错的操作对象
     * @param operationObject Object
     */
    public void setOperationObject(Object operationObject)
    {
        this.operationObject = operationObject;
    }

    /**
     * 获取错误ID
     * @return String
     */
    public String getErrorId()
    {
        return errorId;
    }

    /**
     * 获取错误描述
     */
    private void queryErrorLocaleDescription()
    {
        des = ResourceUtil.getStringWithParams(errorId, args);
    }
    public String getDes()
    {
        return des;
    }
    public void setDes(String des)
    {
        this.des = des;
    }

    /**
     * 获取异常的描述信息
     */
    public String getErrorLocaleDescription()
    {
        if(!msgIsId)
        {
            return errorId;
        }
        // Example: if nothing replaced the placeholder, an id of "E1" is returned as the
        // description, and des becomes "E1" for later calls.
        if("--".equals(des))
        {
            des = errorId;
        }
        return des;
    }

    public String toString()
    {
        String resultStr = super.toString();
        // Appends the operation object, which prints as "null" when none was set.
        resultStr = (new StringBuilder(String.valueOf(resultStr))).append("\nOperation Object:")
                .append(getOperationObject()).toString();
        resultStr = (new StringBuilder(String.valueOf(resultStr))).append("\nError Code:")
                .append(getErrorId()).toString();
        return resultStr;
    }
}
