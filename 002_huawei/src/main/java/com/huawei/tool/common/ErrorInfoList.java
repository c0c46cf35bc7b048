/*
 * Wraps a list of health-check error entries and joins their string forms with "#" separators.
 */
package com.huawei.tool.common;

import java.util.ArrayList;
import java.util.List;

public class ErrorInfoList {
    private List<com.huawei.tool.entities.healthcheck.ErrorInfo> errorInfoList = new ArrayList<>();

    /**
     * Stores the given list object itself, replacing the initial empty list.
     */
    public void setErrorInfoList(List<com.huawei.tool.entities.healthcheck.ErrorInfo> list) {
        this.errorInfoList = list;
    }

    public List<com.huawei.tool.entities.healthcheck.ErrorInfo> getErrorInfoList() {
        return errorInfoList;
    }

    @Override
    public String toString() {
        // An empty list gives an empty string; three entries a, b and c give "a#b#c", with no
        // trailing separator.
        if(errorInfoList.isEmpty()) {
            return "";
        } else{
            StringBuilder sb = new StringBuilder();
            for(int i =0; i < errorInfoList.size() ; i ++) {
                if ( i == errorInfoList.size() - 1) {
                    sb.append(errorInfoList.get(i).toString());
                }else {
                    sb.append(errorInfoList.get(i).toString()).append("#");
                }
            }
            return sb.toString();
        }
    }
}
