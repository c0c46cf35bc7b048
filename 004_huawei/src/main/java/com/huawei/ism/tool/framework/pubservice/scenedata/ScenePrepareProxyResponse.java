/*
 * Mutable result of a scene-prepare proxy step: the device count the user selected and the report
 * path.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

/**
 * 场景准备代理响应数据
 */
public class ScenePrepareProxyResponse {
    /**
     * 用户选择的设备数
     */
    private int selectedDevNum;
    /**
     * 报告生成路径
     */
    private String reportPath;

    public ScenePrepareProxyResponse(){
        // -1, never a real count, stays until the setter runs; the path starts empty, not null.
        selectedDevNum = -1;
        reportPath = "";
    }
    public int getSelectedDevNum() {
        return selectedDevNum;
    }

    public void setSelectedDevNum(int selectedDevNum) {
        this.selectedDevNum = selectedDevNum;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }
}
