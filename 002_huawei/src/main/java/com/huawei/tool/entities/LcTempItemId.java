/*
 * Plain Lombok bean that pairs a node name with an item id, with indexId starting at -1.
 */
package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LcTempItemId {
    private Long   indexId = -1L;
    private String nodeName;
    private String itemId;
}
