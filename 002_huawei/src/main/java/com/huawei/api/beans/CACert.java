/*
 * Holds one CAContent string, which Jackson reads and writes under that exact JSON key.
 */
package com.huawei.api.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CACert {

    @JsonProperty("CAContent")
    private String CAContent;

    public String getCAContent() {
        return CAContent;
    }

    public void setCAContent(String CAContent) {
        this.CAContent = CAContent;
    }
}
