package com.huawei.tool.service.impl.taskreport.writer;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 功能描述: OverViewInfo4Word
 *
 */
@Data
public class OverViewInfo4Word {
    private Map<String, Integer> allInfoMap;    // health status map info

    private String healthStatus;                // overview result healthStatus

    private String overviewName;                // overview name

    private String overviewResultKey;           // overview result key

    /**
     * keys and nums are read as parallel lists: nums.get(i) is the count for the status in
     * keys.get(i).
     */
    private List<String> keys;              // need show health status list

    private List<Integer> nums;             // need show health status num list
}
