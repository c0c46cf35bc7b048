/*
 * Carries the outcome of a task: a Result status, an arbitrary result object and a localized error
 * description. The static fail and success factories build fully set instances. The no-argument
 * constructor yields FAILED with a null object and an empty description.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

public class TaskResult
{
    public enum Result
    {
        SUCCESS, FAILED, CANCELED, STOP
    }
    
    public TaskResult()
    {
    }
    
    /**
     * Field initializers run before this body, so the given status replaces the FAILED default
     * while the other two fields keep null and "".
     */
    public TaskResult(Result result)
    {
        this.result = result;
    }
    
    public Result getResult()
    {
        return result;
    }
    
    public void setResult(Result result)
    {
        this.result = result;
    }
    
    public Object getResultObject()
    {
        return resultObject;
    }
    
    public void setResultObject(Object resultObject)
    {
        this.resultObject = resultObject;
    }
    
    public void setErrorLocaleDescription(String errorLocaleDescription)
    {
        this.errorLocaleDescription = errorLocaleDescription;
    }
    
    public String getErrorLocaleDescription()
    {
        return errorLocaleDescription;
    }
    
    /**
     * Only SUCCESS counts; FAILED, CANCELED, STOP and a null result all give false.
     */
    public boolean isTaskSuccess()
    {
        return Result.SUCCESS.equals(this.result);
    }
    
    private Result result = Result.FAILED;
    
    private Object resultObject = null;
    
    private String errorLocaleDescription = "";
    
    /**
     * Delegates to the two-argument form with a null result object.
     */
    public static TaskResult fail(String errorLocaleDescription)
    {
        return fail(errorLocaleDescription, null);
    }
    
    public static TaskResult fail(String errorLocaleDescription, Object resultObject)
    {
        TaskResult taskResult = new TaskResult();
        taskResult.setResult(Result.FAILED);
        taskResult.setErrorLocaleDescription(errorLocaleDescription);
        taskResult.setResultObject(resultObject);
        return taskResult;
    }
    
    /**
     * Leaves errorLocaleDescription at its empty default.
     */
    public static TaskResult success(Object resultObject)
    {
        TaskResult taskResult = new TaskResult();
        taskResult.setResult(Result.SUCCESS);
        taskResult.setResultObject(resultObject);
        return taskResult;
    }
}
