/*
 * Request body for checkHcInputParams: environment name, product name, language code and the list
 * of input parameters to check. A mutable bean with plain getters and setters and no validation,
 * so any field stays null until it is set.
 */
package com.huawei.auto.accept.bean;

import java.util.List;

public class CheckHcInputParamsRequest {
    private String environmentName;
    private String productName;
    private String lang;
    private List<AutoAcceptInputParam> datas;

    public String getEnvironmentName() {
        return environmentName;
    }

    public String getProductName() {
        return productName;
    }

    public String getLang() {
        return lang;
    }

    public List<AutoAcceptInputParam> getDatas() {
        return datas;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setDatas(List<AutoAcceptInputParam> datas) {

        this.datas = datas;
    }
}
