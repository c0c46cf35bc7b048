/*
 * Lists the deployment modes, visible only inside the model package.
 */
package com.huawei.sftppush.model;

enum DeployType {
    NONE,
    /**
     * 升级方式
     */
    UPGRADE,
    /**
     * 回滚方式
     */
    ROLL_BACK
}
