/*
 * Status values reported for DME nodes, each tied to a DmeType, a raw status string and a resource
 * key for its display text. The of method maps a type and raw status to a constant, and toString
 * turns that constant into localized text at call time.
 */
package com.huawei.ism.tool.obase.entity.enums;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.util.Arrays;

public enum DmeNodeStatus {
    /**
     * The storage keys are numeric codes, and their resource keys are built by concatenation, for
     * example "dme.node.status.storage.0".
     */
    STORAGE_POWER_OFF(DmeType.STORAGE,"0", "dme.node.status.storage" +".0"),
    STORAGE_NORMAL(DmeType.STORAGE,"1","dme.node.status.storage" +".1"),
    STORAGE_ERROR(DmeType.STORAGE,"2", "dme.node.status.storage" +".2"),
    STORAGE_LEVEL_DOWN(DmeType.STORAGE,"5", "dme.node.status.storage" +".5"),
    STORAGE_NO_MANAGE(DmeType.STORAGE,"9", "dme.node.status.storage" +".9"),
    ZONE_NORMAL(DmeType.ZONE,"NORMAL", "dme.node.status.zone.normal"),
    ZONE_ABNORMAL(DmeType.ZONE,"ABNORMAL", "dme.node.status.zone.abnormal"),
    OM_NORMAL(DmeType.OM,"NORMAL", "dme.node.status.om.normal"),
    OM_ABNORMAL(DmeType.OM,"ABNORMAL", "dme.node.status.om.abnormal"),
    UNKNOWN(DmeType.DME,"UNKNOWN", "dme.node.status.dme.unknown");
    private final DmeType type;
    private final String key,desc;
    /**
     * Matches the status case-insensitively and the type exactly. For example, (ZONE, "normal")
     * gives ZONE_NORMAL, while (STORAGE, "NORMAL") gives UNKNOWN because storage keys are digits.
     * A null status or type matches nothing and also gives UNKNOWN.
     */
    public static DmeNodeStatus of(DmeType type,String status){
        return Arrays.stream(values())
                .filter(value -> value.key.equalsIgnoreCase(status)&& value.type.equals(type))
                .findFirst().orElse(UNKNOWN);
    }
    @Override
    public String toString() {
        return ResourceUtil.getString(desc);
    }
    DmeNodeStatus(DmeType type,String statusCode,String descCode){
        this.type=type;
        this.key=statusCode;
        this.desc=descCode;
    }
}
