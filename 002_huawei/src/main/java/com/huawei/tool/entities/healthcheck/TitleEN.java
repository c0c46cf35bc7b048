/*
 * Holds one English title for a script result. The explicit accessors take the place of the ones
 * @Data would generate, and @Builder builds through the all-arguments constructor.
 */
package com.huawei.tool.entities.healthcheck;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class TitleEN {

    private long scriptResultId;

    private String titleEN;

    /**
     * An int that stays 0 unless it is set or built with a value.
     */
    private int listId;

    public long getScriptResultId() {
        return this.scriptResultId;
    }

    public String getTitleEN() {
        return this.titleEN;
    }

    public int getListId() {
        return this.listId;
    }

    public void setScriptResultId(long scriptResultId) {
        this.scriptResultId = scriptResultId;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

}
