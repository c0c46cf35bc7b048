package com.huawei.fusioncare;

/**
 * 通过OC下发给agent的巡检任务的结果码
 * 结果码取自OC任务接口的resultCode，result是对应的国际化资源键
 */
public enum AgentResultCode {
    /**
     * The item ran and its output is in data.
     */
    TASKCESSUCES("00000000", "agent.result.success"),
    /**
     * The item is still running on the agent.
     */
    TASKRUNNING("00000005", "agent.result.running"),
    /**
     * The device already runs a task, so this one was refused.
     */
    HASSAMETASK("00000010", "agent.result.hassametask"),
    /**
     * The task waited too long for the agent.
     */
    TASKTIMEOUT("00000011", "agent.result.timeout"),
    /**
     * The item started but did not finish in time.
     */
    TAKEXECUTIONTIMEOUT("00000012", "agent.result.executiontimeout"),
    /**
     * The task was accepted but has not reached the agent yet.
     */
    TASKISNOTDELIVER("00000015", "agent.result.notdeliver");

    private final String code;

    private final String result;

    AgentResultCode(String code, String result) {
        this.code = code;
        this.result = result;
    }

    /**
     * 根据结果码查找，未定义的结果码返回null
     *
     * @param code 结果码
     * @return 结果码对象
     */
    public static AgentResultCode build(String code) {
        for (AgentResultCode resultCode : values()) {
            if (resultCode.code.equals(code)) {
                return resultCode;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
