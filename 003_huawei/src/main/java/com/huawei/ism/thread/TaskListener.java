package com.huawei.ism.thread;

/**
 * 各业务线程任务执行信息的处理接口,一个线程任务投递到线程池执行的时候,生成一个此对象,用于监听线程执行过程与结果.
 */
public interface TaskListener
{
    /**
     * 任务执行成功,显示正常的结束对话框.
     * 
     * @param result
     *            Object
     */
    void taskCompleted(Object result);

    /**
     * 任务执行失败,显示错误信息.
     * 
     * @param result
     *            Object
     * @param exception
     *            Throwable
     */
    void taskFailed(Object result, Throwable exception);

    /**
     * 开始任务,弹出进度条窗口.
     * 
     * @param numberOfSteps
     *            int
     */
    void taskRunning(int numberOfSteps);

    /**
     * 执行中断.
     * 
     * @param message
     *            String
     */
    void taskInterrupted(String message);
}
