/*
 * Serializable inspection scene carrying a code plus English and Chinese descriptions; Lombok
 * generates accessors.
 */
package com.huawei.importinspectionpackage.dao.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ItemScenes implements Serializable {
    private Long id = -1L;
    private String itemScene;
    private String sceneDescEn;
    private String sceneDescZh;


}
