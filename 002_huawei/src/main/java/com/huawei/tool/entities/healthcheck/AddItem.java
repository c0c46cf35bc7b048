package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;

/**
 * Check item read from an inspection package, before it is stored as an HcItem.
 */
@Getter
@Setter
public class AddItem {
    private String id;

    private String nameZn;

    private String nameEn;

    private String type;

    private String nodeType;

    private String nodeTypeId;

    private Long productInfoId;

    private String version;

    private ArrayList<ErrorInfo> errorList = new ArrayList<>();
}
