/*
 * Base for tasks run as a Callable that also keep their own outcome. The result, the caught
 * exception and the success flag are plain fields filled only through the public setters, so call
 * or its caller must set them before the getters report anything.
 */
package com.huawei.ism.ui.module.perfhis.util;

import java.util.concurrent.Callable;

/**
 * 用于编写异步调用接口的类<br/>
 * 
 */
public abstract class GetResultTask implements Callable<Object>
{
    /** 任务的执行结果 */
    private Object executeResult;

    /** 任务中断时，保存异常 */
    private Exception exception;

    /** 任务执行成功：true ； 错误：false */
    private boolean executeSucess;

    /**
     * 执行具体的操作，获取并缓存结果
     * 
     * @return
     */
    public abstract Object call();

    /**
     * 获得执行结果
     * @return
     */
	public Object getExecuteResult() {
		return executeResult;
	}

	/**
	 * 获取任务被中断时的异常
	 * @return
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * 设置操作后返回的结果
	 * @param executeResult
	 */
	public void setExecuteResult(Object executeResult) {
		this.executeResult = executeResult;
	}

	/**
	 * 设置任务中断时出现的异常信息
	 * @param exception
	 */
	public void setException(Exception exception) {
		this.exception = exception;
	}

    /**
     * Stays false until setExecuteSucess(true) is called, so a task that never sets it reads as
     * failed.
     */
    public boolean isExecuteSucess() {
        return executeSucess;
    }

    public void setExecuteSucess(boolean executeSucess) {
        this.executeSucess = executeSucess;
    }

}
