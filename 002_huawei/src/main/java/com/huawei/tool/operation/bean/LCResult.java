/*
 * Mutable holder of one log collection item's outcome: its id, a numeric result code, and Chinese
 * and English detail text. Accessors pass values through unchanged, and the meaning of the result
 * codes is not defined in this class.
 */
package com.huawei.tool.operation.bean;

/**
 * Result of one log collection item.
 */
public class LCResult {
    private Long id;

    private Long result;

    private String detailCh;

    private String detailEn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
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
