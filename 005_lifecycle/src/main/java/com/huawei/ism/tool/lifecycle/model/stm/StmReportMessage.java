package com.huawei.ism.tool.lifecycle.model.stm;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * StmMessage
 *
 */
@Setter
@Getter
@ToString
@AllArgsConstructor
public class StmReportMessage {
    /**
     * the application feature
     */
    private String featureId;

    /**
     * service volume
     */
    private int serviceVolume;
}
