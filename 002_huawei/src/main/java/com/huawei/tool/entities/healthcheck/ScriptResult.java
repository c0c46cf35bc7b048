/*
 * Carries one inspection result for a node, with hand-written accessors and no logic. Titles are
 * stored as lists of strings per language, while TitleEN and TitleZH each hold a single title
 * together with a long result id and an int list position.
 */
package com.huawei.tool.entities.healthcheck;

import com.huawei.tool.entities.CountInfo;

import java.util.List;

/**
 * 作用描述: 插入巡检结果的实体类
 */
public class ScriptResult extends CountInfo {

    /**
     * id
     */
    private Long id = -1L;
    /**
     * 节点Ip地址
     */
    private String nodeIp;

    /**
     * 结果
     */
    private String result;

    /**
     * 结果title
     */
    private List<String> titleEN;
    /**
     * Titles come in two lists, one per language, and nothing here keeps their lengths equal.
     */
    private List<String> titleZH;
    /**
     * 结果content
     */
    private String contentEN;
    /**
     * The content fields are single strings, unlike the title lists.
     */
    private String contentZH;

    /**
     * scriptId
     */
    private String scriptId;

    /**
     * These language-specific results sit beside result, and each setter changes only its own
     * field, so nothing here derives one from another.
     */
    private String resultZH;
    private String resultEN;

    /**
     * 主机名
     */
    private String hostName;

    private String taskId;

    /**
     * Returns -1 until setId is called; because the field is a boxed Long, setId(null) makes this
     * return null.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getNodeIp() {
        return this.nodeIp;
    }

    public void setNodeIp(final String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

    public String getScriptId() {
        return this.scriptId;
    }

    public void setScriptId(final String scriptId) {
        this.scriptId = scriptId;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(final String result) {
        this.result = result;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the stored list itself, so any change made through it shows in this object.
     */
    public List<String> getTitleZH() {
        return this.titleZH;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setTitleZH(List<String> titleZH) {
        this.titleZH = titleZH;
    }

    public List<String> getTitleEN() {
        return this.titleEN;
    }

    public void setTitleEN(List<String> titleEN) {
        this.titleEN = titleEN;
    }

    public String getResultZH() {
        return this.resultZH;
    }

    public void setResultZH(String resultZH) {
        this.resultZH = resultZH;
    }

    public String getResultEN() {
        return this.resultEN;
    }

    public void setResultEN(String resultEN) {
        this.resultEN = resultEN;
    }

    public String getContentEN() {
        return this.contentEN;
    }

    public void setContentEN(String contentEN) {
        this.contentEN = contentEN;
    }

    public String getContentZH() {
        return this.contentZH;
    }

    public void setContentZH(String contentZH) {
        this.contentZH = contentZH;
    }


}  // end of ScriptResult
