/*
 * A DevNode that carries a DmeNodeStatus, a select flag and a core-zone flag, and always answers
 * true to both isNeedRestQuery and isNeedFcvQuery.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.obase.entity.enums.DmeNodeStatus;

public class DmeNode extends DevNode {

    private DmeNodeStatus status;

    private boolean select;

    private boolean coreZone;

    @Override
    public boolean isNeedRestQuery() {
        return true;
    }

    @Override
    public boolean isNeedFcvQuery() {
        return true;
    }

    public DmeNodeStatus getStatus() {
        return status;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isCoreZone() {
        return coreZone;
    }

    public void setStatus(DmeNodeStatus status) {
        this.status = status;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setCoreZone(boolean coreZone) {
        this.coreZone = coreZone;
    }

}
