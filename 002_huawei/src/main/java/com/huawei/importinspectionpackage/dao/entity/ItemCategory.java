/*
 * Serializable inspection item category carrying a code plus English and Chinese descriptions;
 * Lombok generates accessors.
 */
package com.huawei.importinspectionpackage.dao.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ItemCategory implements Serializable {
    private Long id = -1L;
    private String itemCategory;
    private String typeDescEn;
    private String typeDescZh;


}
