/*
 * Mutable holder for a scene request's report path, parent window and running flag, which start as
 * an empty string, null and false. Setters store values as given, without checks.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

import java.awt.Window;

/**
 *  scene executing request
 * 
 */
public class ScenePrepareProxyRequest
{
    /**
     * 任务请求报告文件路径
     */
    private String reportPath = "";

    /**
     * 当前窗口
     */
    private Window parent = null;

    /**
     * 场景是否在执行
     */
    private boolean taskInRuning = false;

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath( String reportPath ) {
        this.reportPath = reportPath;
    }

    public Window getParent() {
        return parent;
    }

    public void setParent( Window parent ) {
        this.parent = parent;
    }

    public boolean isTaskInRuning() {
        return taskInRuning;
    }

    public void setTaskInRuning( boolean taskInRuning ) {
        this.taskInRuning = taskInRuning;
    }
}
