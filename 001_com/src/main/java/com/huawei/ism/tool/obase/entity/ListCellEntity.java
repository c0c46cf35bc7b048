/*
 * One entry in a result list: message text, highlight and single-tip flags, alignment, progress,
 * operation date, object and operation names, and a result value of the caller's type T. Equality
 * and hashing use only evalItemName and messageTip. Two entries with the same item name and
 * message are therefore equal, whatever their progress, date or result.
 */
package com.huawei.ism.tool.obase.entity;

import java.util.Date;

public class ListCellEntity<T> {
    /**
     * These three values are the alignment options for horizotalLoc, and new entries default to
     * center.
     */
    public static final String ALIGN_RIGHT = "Right";

    public static final String ALIGN_LEFT = "Left";

    public static final String ALIGN_CENTER = "Center";

    public static final String STORAGE_INFO_QRY = "StorageInfoQry";

    public ListCellEntity() {
    }
    public String getEvalItemName() {
        return evalItemName;
    }

    public boolean isShowSingleTip() {
        return isShowSingleTip;
    }

    public void setShowSingleTip(boolean isShowSingleTipTmp) {
        this.isShowSingleTip = isShowSingleTipTmp;
    }

    public void setEvalItemName(String evalItemName) {
        this.evalItemName = evalItemName;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Sets only the message and the highlight flag. Progress starts at 0, alignment at center, and
     * the date and result at null.
     */
    public ListCellEntity(String messageTip, boolean isHighLightTmp) {
        this.messageTip = messageTip;
        this.isHighLight = isHighLightTmp;
    }

    public Date getOperDate() {
        return operDate;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setHighLight(boolean isHighLight) {
        this.isHighLight = isHighLight;
    }

    public String getHorizotalLoc() {
        return horizotalLoc;
    }

    public void setHorizotalLoc(String horizotalLoc) {
        this.horizotalLoc = horizotalLoc;
    }

    private Date operDate;

    public void setOperDate(Date operDateTmp) {
        this.operDate = operDateTmp;
    }

    public String getMessageTip() {
        return messageTip;
    }

    public void setMessageTip(String messageTip) {
        this.messageTip = messageTip;
    }

    private String object;

    private String operation;

    private String messageTip;

    private String horizotalLoc = ListCellEntity.ALIGN_CENTER;

    private float progress;

    private boolean isHighLight;

    private boolean isShowSingleTip;

    /**
     * Not part of equality or hashing.
     */
    private T resultEnum;

    private String evalItemName;

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public T getResultEnum() {
        return this.resultEnum;
    }

    public void setResultEnum(T resultEnum) {
        this.resultEnum = resultEnum;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the same two fields. With both fields null, the result is 31 *
        // (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((evalItemName == null) ? 0 : evalItemName.hashCode());
        result = prime * result + ((messageTip == null) ? 0 : messageTip.hashCode());
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An instance of a subclass is never equal to a plain ListCellEntity. Because T is erased,
        // entries with different type arguments but the same two fields are equal.
        if (getClass() != obj.getClass())
            return false;
        ListCellEntity<T> other = (ListCellEntity<T>)obj;
        if (evalItemName == null) {
            if (other.evalItemName != null)
                return false;
        } else if (!evalItemName.equals(other.evalItemName))
            return false;
        if (messageTip == null) {
            if (other.messageTip != null)
                return false;
        } else if (!messageTip.equals(other.messageTip))
            return false;
        return true;
    }
}
