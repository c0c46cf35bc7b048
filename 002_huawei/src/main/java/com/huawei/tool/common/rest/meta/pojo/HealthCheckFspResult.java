/*
 * Carries the outcome of one check item as five text fields: id, name, result, message and
 * details. Each field is set and read through plain accessors with no validation, so any of them
 * may be null until set.
 */
package com.huawei.tool.common.rest.meta.pojo;

/**
 * Result of one check item on an OpenStack node.
 */
public class HealthCheckFspResult {
    private String checkItemId;

    private String checkItemName;

    /**
     * The result is kept as text, and this class gives its values no meaning.
     */
    private String checkResult;

    private String message;

    private String details;

    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
