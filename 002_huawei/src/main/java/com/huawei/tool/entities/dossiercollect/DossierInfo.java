package com.huawei.tool.entities.dossiercollect;

import lombok.Getter;
import lombok.Setter;

/**
 * Dossier of one service of a region: its collection run and the collected content as JSON.
 */
@Getter
@Setter
public class DossierInfo {
    private Long dossierInfoId;

    private String regionName;

    private String serviceName;

    /**
     * running or finished.
     */
    private String status;

    /**
     * success when the collection succeeded.
     */
    private String result;

    private String detail;

    /**
     * The collected dossier, JSON.
     */
    private String fileContentStr;

    private Long crateTime;

    private Long startTime;

    private Long endTime;
}
