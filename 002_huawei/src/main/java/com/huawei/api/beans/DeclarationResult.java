/*
 * Extends ApiResult so one response carries the result code and descriptions plus four text
 * fields, infoCollectDec and hcDec, each held in En and Ch forms. No code links a pair, so each of
 * the four must be set separately.
 */
package com.huawei.api.beans;

public class DeclarationResult extends ApiResult {
    private String infoCollectDecEn;
    private String infoCollectDecCh;
    private String hcDecEn;
    private String hcDecCh;

    public String getInfoCollectDecEn() {
        return infoCollectDecEn;
    }

    public void setInfoCollectDecEn(String infoCollectDecEn) {
        this.infoCollectDecEn = infoCollectDecEn;
    }

    public String getInfoCollectDecCh() {
        return infoCollectDecCh;
    }

    public void setInfoCollectDecCh(String infoCollectDecCh) {
        this.infoCollectDecCh = infoCollectDecCh;
    }

    public String getHcDecEn() {
        return hcDecEn;
    }

    public void setHcDecEn(String hcDecEn) {
        this.hcDecEn = hcDecEn;
    }

    public String getHcDecCh() {
        return hcDecCh;
    }

    public void setHcDecCh(String hcDecCh) {
        this.hcDecCh = hcDecCh;
    }
}
