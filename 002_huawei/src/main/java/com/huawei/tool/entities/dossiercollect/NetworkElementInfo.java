package com.huawei.tool.entities.dossiercollect;

import lombok.Getter;
import lombok.Setter;

/**
 * The network element a dossier describes, its networkElementInfo object.
 */
@Getter
@Setter
public class NetworkElementInfo {
    private String neId;

    private String esn;

    private String version;
}
