/*
 * Carries one silent-process state between callers and SilentProcessToFile: the device node, a
 * progress string, result, status, error message, pass rate, used time, an optional disk summary
 * and returnData. Each constructor fills a different subset of fields, and the rest keep their
 * defaults: progress "0", empty strings, pass rate 0, and null for devNode, summary and
 * returnData. The root-level writers in SilentProcessToFile read only the progress, status, result
 * and error fields. The device-level writers also read the serial number from devNode.
 */
package com.huawei.ism.tool.framework.pubservice.silentprocess;

import com.huawei.ism.tool.framework.pubservice.entity.DevNode;

public class SilentProcessData {
    public static final String RESULT_SUCCESS = "success";

    public static final String RESULT_FAILED = "failed";

    public static final String STATUS_RUNNING = "running";

    public static final String STATUS_FINISHED = "finished";

    public static final String STATUS_WAITING = "waiting";

    public static final String RETURNDATA_DETAIL = "detail";

    /**
     * Every device-level method in SilentProcessToFile dereferences
     * getDevNode().getDeviceSerialNumber(), so this must be set before such a call.
     */
    private DevNode devNode = null;

    /**
     * Written verbatim into the progress attribute of the root or device element.
     */
    private String process = "0";

    private String result = "";

    private String status = "";

    private String errMsg = "";

    /**
     * Written with a percent sign appended, so 75 becomes "75%".
     */
    private int passRate = 0;

    /**
     * When this is empty or null, queryAnalyDeviceData instead derives totalTime from the
     * element's previous updateTime.
     */
    private String usedTime = "";

    /**
     * The summary's counts are added to the root counters and copied to the device element only
     * when this is non-null.
     */
    private SilentProcessAnalyzeSummary summary;
    
    private String returnData;

    public SilentProcessData() {

    }

    /**
     * Device-level state; progress stays "0", and summary and returnData stay null.
     */
    public SilentProcessData(DevNode devNode, String result, String status, String errMsg) {
        this.devNode = devNode;
        this.result = result;
        this.status = status;
        this.errMsg = errMsg;
    }

    /**
     * Root-level progress with disk counts; result, status and errMsg remain empty strings.
     */
    public SilentProcessData(String process, SilentProcessAnalyzeSummary summary) {
        this.process = process;
        this.summary = summary;
    }

    public SilentProcessData(String process) {
        this.process = process;
    }

    public DevNode getDevNode() {
        return devNode;
    }

    public void setDevNode(DevNode devNode) {
        this.devNode = devNode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public SilentProcessAnalyzeSummary getSummary() {
        return summary;
    }

    public void setSummary(SilentProcessAnalyzeSummary summary) {
        this.summary = summary;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public int getPassRate() {
        return passRate;
    }

    public void setPassRate(int passRate) {
        this.passRate = passRate;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getReturnData() {
        return returnData;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    @Override
    public String toString() {
        // Prints "null" for a missing device and an empty summary bracket for a missing summary,
        // so it never throws on either.
        return "SilentProcessData:[devNode SN: " + ((null == devNode) ? "null" : devNode.getDeviceSerialNumber()) + ", process: " + process
                + ", result: " + result + ", status: " + status + ", errMsg: " + errMsg + ", passRate: " + passRate + ", usedTime: " + usedTime
                + ", " + (summary == null ? "SilentProcessAnalyzeSummary:[]" : summary.toString()) + "]";
    }
}
