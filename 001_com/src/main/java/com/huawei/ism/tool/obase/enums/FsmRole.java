/*
 * Three role constants, ACTIVE, STANDBY and ELSE, with no further behaviour.
 */
package com.huawei.ism.tool.obase.enums;

public enum FsmRole {
    ACTIVE,
    STANDBY,
    ELSE;
}
