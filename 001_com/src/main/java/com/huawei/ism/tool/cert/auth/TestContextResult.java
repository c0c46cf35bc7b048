package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.tool.framework.platform.task.ITask;

/**
 * Title: TestContextResult<br>
 * Description: used to carry the result of checking ssl context.<br>
 */
public class TestContextResult implements ITask.ITaskResult {

    /**
     * -1 means "not run yet". Only 0 counts as success.
     */
    private int testResult = -1;

    /**
     * @return the testResult
     */
    public int getTestResult() {
        return testResult;
    }

    /**
     * @param testResult the testResult to set
     */
    public void setTestResult(int testResult) {
        this.testResult = testResult;
    }

    /**
     * Constructor with initial testResult.
     *
     * @param testResult testResult value
     */
    public TestContextResult(int testResult) {
        this.testResult = testResult;
    }

    @Override
    public boolean isTaskSuccess() {
        // Any value other than 0, including -1, is a failure.
        return testResult == 0;
    }

}
