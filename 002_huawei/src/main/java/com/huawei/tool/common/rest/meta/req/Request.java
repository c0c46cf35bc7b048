package com.huawei.tool.common.rest.meta.req;

/**
 * Base of the requests to the desktop platform: who sends it and in which language.
 */
public class Request {
    private String operatorId;

    private String language;

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
