package com.huawei.tool.entities;

import lombok.Builder;
import lombok.Getter;

/**
 * A failed request, recorded so that repeated failures can be rejected.
 */
@Getter
@Builder
public class RequestRecord {
    private String requestType;

    private Long requestTime;
}
