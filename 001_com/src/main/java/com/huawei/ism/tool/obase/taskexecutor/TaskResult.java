/*
 * Holds the outcome of one task as the value that ServiceTask.doTask returns and that
 * ThreadListener.threadFinished receives. Apart from the status, it carries a free-form result
 * object, error details such as a locale description, id, message key and parameters, and device
 * data: the node, fingerprint, public key and a certificate warning flag. It also holds a
 * confirmation text and a tool name. Every member is a plain getter or setter, except
 * hasConfirmInfo, which checks the confirmation text. ServiceTaskExecutor keeps the first non-null
 * instance it gets, and builds one with FAILED itself when its join is interrupted.
 */
package com.huawei.ism.tool.obase.taskexecutor;

import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.base.utils.StringUtils;

/**
 * 任务执行结果。
 * 
 */
public class TaskResult
{
    /**
     * 任务执行的结果。
     * 
     */
    public enum Result
    {
        /**
         * 成功。
         */
        SUCCESS,
        
        /**
         * 失败。
         */
        FAILED,
        
        SNFAILSAME,
        
        /**
         * 取消。
         */
        CANCELED
    }
    
    /**
     * 任务执行结果。
     */
    private Result result = Result.FAILED;
    
    /**
     * 当前设备信息
     */
    private DevNode currNode = null;
    
    /**
     * 任务执行结果对象。
     */
    private Object resultObject = null;
    
    /**
     * 本地化描述。
     */
    private String errorLocaleDescription = "";
    
    /**
     * 错误id。
     */
    private String errorId;
    
    /**
     * 设备指纹。
     */
    private String fingerPrint = null;
    
    /**
     * 设备公钥。
     */
    private String publicKeyInfo = null;

    /*
     * 当前操作的设备证书有异常或者证书错误是否信任
     */
    private boolean needCertWarn = false;
    
    /**
     * 增加确认信息。
     */
    private String addConfirmInfo = "";
    
    /**
     * 工具名称
     */
    private String toolName = "";
    
    /**
     * 错误信息字符串，用于显示具体命令执行错误。
     */
    private String errorMsgKey = "";
    
    /**
     * 错误信息参数，用于显示具体命令执行错误。
     */
    private String errorMsgParams = "";
    
    /**
     * 无参构造。
     */
    public TaskResult()
    {
        // Leaves the status at its default of FAILED, so a task must set SUCCESS explicitly for a
        // run to count as successful.
        super();
    }
    
    /**
     * 构造。
     * 
     * @param result 任务执行 {@link TaskResult.Result}
     */
    public TaskResult(Result result)
    {
        super();
        // The status is stored as given; a null here makes getResult return null instead of the
        // FAILED default.
        this.result = result;
    }
    
    
    /**
     * @return 任务状态，默认值为{@link Result Result}.{@link Result#FAILED Result.FAILED}。
     */
    public Result getResult()
    {
        return result;
    }
    
    
    /**
     * @param result 任务执行 {@link TaskResult.Result}。
     */
    public void setResult(Result result)
    {
        this.result = result;
    }
    
    /**
     * @return 任务执行结果对象，默认为null。
     */
    public Object getResultObject()
    {
        return resultObject;
    }
    
    /**
     * @param resultObject 任务执行结果对象。任务执行的结果对象。
     */
    public void setResultObject(Object resultObject)
    {
        // Stores the reference as given; getResultObject returns that same object.
        this.resultObject = resultObject;
    }
    
    /**
     * 设置本地化描述。
     * 
     * @param errorLocaleDescription 本地化描述。
     */
    public void setErrorLocaleDescription(String errorLocaleDescription)
    {
        this.errorLocaleDescription = errorLocaleDescription;
    }
    
    /**
     * 
     * @return 本地化描述。
     */
    public String getErrorLocaleDescription()
    {
        return errorLocaleDescription;
    }
    
    /**
     * @return errorId
     */
    public String getErrorId()
    {
        return errorId;
    }
    
    /**
     * 设置错误id。
     * 
     * @param errorId 错误id。
     */
    public void setErrorId(String errorId)
    {
        // Unlike the other text fields, errorId starts as null rather than "".
        this.errorId = errorId;
    }
    
    /**
     * 设备指纹。
     * 
     * @return 设备指纹。
     */
    public String getFingerPrint()
    {
        return fingerPrint;
    }
    
    /**
     * 设备指纹。
     * 
     * @param fingerPrint 设备指纹
     */
    public void setFingerPrint(String fingerPrint)
    {
        // fingerPrint and publicKeyInfo both start as null and are only ever changed by these
        // setters.
        this.fingerPrint = fingerPrint;
    }
    
    /**
     * @return 公钥，字符串。
     */
    public String getPublicKeyInfo()
    {
        return publicKeyInfo;
    }
    
    /**
     * 公钥
     * 
     * @param publicKeyInfo 公钥
     */
    public void setPublicKeyInfo(String publicKeyInfo)
    {
        this.publicKeyInfo = publicKeyInfo;
    }
    
    /**
     * 当前操作设备
     * 
     * @return {@link DevNode}
     */
    public DevNode getCurrNode()
    {
        return currNode;
    }
    
    /**
     * 设置当前操作设备
     * 
     * @param currNode {@link DevNode}
     */
    public void setCurrNode(DevNode currNode)
    {
        // currNode starts as null until a task sets it.
        this.currNode = currNode;
    }
    
    /**
     * @return 是否需要给与警告。true表示需要给与警告，否则不需要给与警告。
     */
    public boolean isNeedCertWarn()
    {
        return needCertWarn;
    }
    
    /**
     * 设备是否需要给予警告
     * 
     * @param needCertWarn true or false
     */
    public void setNeedCertWarn(boolean needCertWarn)
    {
        // needCertWarn starts as false, so no warning is asked for unless a task sets it.
        this.needCertWarn = needCertWarn;
    }
    
    /**
     * 是否有确认信息。
     * 
     * @return 是否有确认信息。
     */
    public boolean hasConfirmInfo()
    {
        // Decided by StringUtils.isNULLStr on the stored text; the text itself starts as "".
        return !StringUtils.isNULLStr(this.addConfirmInfo);
    }
    
    /**
     * @return 确认信息。
     */
    public String getAddConfirmInfo()
    {
        return this.addConfirmInfo;
    }
    
    /**
     * 设置确认信息。
     * 
     * @param addConfirmInfo 确认信息。
     */
    public void setAddConfirmInfo(String addConfirmInfo)
    {
        this.addConfirmInfo = addConfirmInfo;
    }
    
    public String getToolName()
    {
        // Starts as ""; nothing in this class reads it except this getter.
        return toolName;
    }
    
    public void setToolName(String toolName)
    {
        this.toolName = toolName;
    }
    
    public String getErrorMsgKey()
    {
        return errorMsgKey;
    }
    
    public void setErrorMsgKey(String errorMsgKey)
    {
        // Kept apart from errorMsgParams, which holds the parameters as a single string.
        this.errorMsgKey = errorMsgKey;
    }
    
    public String getErrorMsgParams()
    {
        return errorMsgParams;
    }
    
    public void setErrorMsgParams(String errorMsgParams)
    {
        this.errorMsgParams = errorMsgParams;
    }
    
}
