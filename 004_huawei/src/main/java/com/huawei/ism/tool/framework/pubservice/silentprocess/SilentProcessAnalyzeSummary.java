/*
 * Holds the disk counts from one analysis: total disks, disks at risk and disks that failed.
 * SilentProcessToFile adds these counts onto the progress root's totalDiskNum, riskDiskNum and
 * notCheckNum attributes, with the failed count going to notCheckNum, and copies them onto the
 * matching device element.
 */
package com.huawei.ism.tool.framework.pubservice.silentprocess;

public class SilentProcessAnalyzeSummary {
    /**
     * The zero initialisers never survive, because the only constructor assigns all three counts.
     */
    private int totalDiskNum = 0;

    private int riskDiskNum = 0;

    private int failedDiskNum = 0;

    public SilentProcessAnalyzeSummary(int totalDiskNum, int riskDiskNum, int failedDiskNum) {
        this.totalDiskNum = totalDiskNum;
        this.riskDiskNum = riskDiskNum;
        this.failedDiskNum = failedDiskNum;
    }

    public int getTotalDiskNum() {
        return totalDiskNum;
    }

    public void setTotalDiskNum(int totalDiskNum) {
        this.totalDiskNum = totalDiskNum;
    }

    public int getRiskDiskNum() {
        return riskDiskNum;
    }

    public void setRiskDiskNum(int riskDiskNum) {
        this.riskDiskNum = riskDiskNum;
    }

    public int getFailedDiskNum() {
        return failedDiskNum;
    }

    public void setFailedDiskNum(int failedDiskNum) {
        this.failedDiskNum = failedDiskNum;
    }

    @Override
    public String toString() {
        // Used in log output, including SilentProcessData.toString.
        return "SilentProcessAnalyzeSummary:[ totalDiskNum: " + totalDiskNum + ", riskDiskNum: " + riskDiskNum + ", failedDiskNum: "
                + failedDiskNum + "]";
    }
}
