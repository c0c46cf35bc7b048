/*
 * Mirrors TitleEN for a Chinese title, linking it to a script result by a long id and an int list
 * position.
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
public class TitleZH {
    private long scriptResultId;

    private String titleZH;

    /**
     * With the no-argument constructor, the primitive fields default to 0 and the title to null.
     */
    private int listId;

    public long getScriptResultId() {
        return this.scriptResultId;
    }

    public String getTitleZH() {
        return this.titleZH;
    }

    public int getListId() {
        return this.listId;
    }

    public void setScriptResultId(long scriptResultId) {
        this.scriptResultId = scriptResultId;
    }

    public void setTitleZH(String titleZH) {
        this.titleZH = titleZH;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }
}
