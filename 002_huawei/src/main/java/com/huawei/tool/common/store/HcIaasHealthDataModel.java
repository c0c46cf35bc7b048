package com.huawei.tool.common.store;

import java.util.List;

/**
 * Carries one health-check item's name, status string, error description and a list of
 * XYSerieModel detail points. It is a bean with no checks of its own.
 */
public class HcIaasHealthDataModel {
    private String checkItemName;
    private String checkItemStatus;
    private String errorDesc;
    private List<XYSerieModel> checkDetail;

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public String getCheckItemStatus() {
        return checkItemStatus;
    }

    public void setCheckItemStatus(String checkItemStatus) {
        this.checkItemStatus = checkItemStatus;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so callers that change the list
     * change this model's data.
     */
    public List<XYSerieModel> getCheckDetail() {
        return checkDetail;
    }

    public void setCheckDetail(List<XYSerieModel> checkDetail) {
        this.checkDetail = checkDetail;
    }

}
