package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.tool.framework.platform.task.ITask;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;

import javax.net.ssl.TrustManager;

/**
 * Title: TestContextTask<br>
 * Description: task to testing ssl context<br>
 */
public class TestContextTask implements ITask<TestContextResult> {

    private AbstractAuthStep authStep;
    private String ip;
    private TrustManager[] tms;
    private String protocol;

    /**
     * Constructor
     *
     * @param authStep  authStep
     * @param protocol  protocol
     * @param tms       tms
     */
    public TestContextTask(AbstractAuthStep authStep, String protocol, TrustManager[] tms) {
        this.authStep = authStep;
        // The IP is taken once at construction. Later changes go only through setIp.
        this.ip = authStep.getIp();
        this.protocol = protocol;
        // Copies the array so later changes by the caller do not affect this task. A null array
        // stays null.
        this.tms = tms == null ? null : tms.clone();
    }

    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @param ip the ip to set
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @return the protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * @param protocol the protocol to set
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public void preTaskAction() {
        // do nothing
    }

    @Override
    public TestContextResult doTask(TaskResult mainTaskResult) {
        // The result code becomes TestContextResult, where only 0 means success.
        int testResult = authStep.testContext(ip, tms, protocol);
        return new TestContextResult(testResult);
    }

    @Override
    public void postTaskAction() {
        // do nothing
    }

}
