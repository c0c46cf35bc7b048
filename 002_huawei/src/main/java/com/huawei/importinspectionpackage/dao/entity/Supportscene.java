/*
 * Plain data holder for a support scene, with accessors generated by Lombok's @Data.
 */
package com.huawei.importinspectionpackage.dao.entity;

import lombok.Data;

@Data
public class Supportscene {
    private Long id;

    private String supportSceneId;

    private String supportsceneType;

    private String checklist;

    /**
     * For a boolean field named with "is", Lombok generates isSupportInterrupt() and
     * setSupportInterrupt().
     */
    private boolean isSupportInterrupt;
}
