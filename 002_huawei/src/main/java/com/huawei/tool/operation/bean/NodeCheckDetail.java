/*
 * Holds the outcome of one check item on a node as a plain bean: a numeric id, a numeric result
 * code and two detail texts, each read and written through its getter and setter with no
 * validation or defaults, so unset fields stay null.
 */
package com.huawei.tool.operation.bean;

/**
 * Result of one check item on a node.
 */
public class NodeCheckDetail {
    private Long id;

    private Long resultCode;

    private String detailCh;

    private String detailEn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getResultCode() {
        return resultCode;
    }

    public void setResultCode(Long resultCode) {
        this.resultCode = resultCode;
    }

    public String getDetailCh() {
        return detailCh;
    }

    public void setDetailCh(String detailCh) {
        this.detailCh = detailCh;
    }

    public String getDetailEn() {
        return detailEn;
    }

    public void setDetailEn(String detailEn) {
        this.detailEn = detailEn;
    }
}
