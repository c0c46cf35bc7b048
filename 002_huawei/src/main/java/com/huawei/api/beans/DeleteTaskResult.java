package com.huawei.api.beans;

/**
 * Carries only the inherited code and description.
 */
public class DeleteTaskResult extends ApiResult {
    // if nothing to be set, this can be empty
}
