/*
 * Checked exception for message decoding; it carries a separate description that toString adds
 * after the standard exception text.
 */
package com.huawei.ism.tlv.bean;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MessageDecodeException extends Exception {

    private static final long serialVersionUID = -470502040117594405L;

    /**
     * Only the single-String constructor and setErrorMessage fill this; the other constructors
     * leave it as the empty string.
     */
    private String errorMessageInner = "";

    public MessageDecodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageDecodeException(String errorMessage) {
        super(errorMessage);
        this.errorMessageInner = errorMessage;
    }

    public MessageDecodeException(Throwable cause) {
        super(cause);
    }

    public MessageDecodeException() {

    }

    /**
     * @return Returns the errorMessageInner.
     */
    public String getErrorMessage() {
        return errorMessageInner;
    }

    /**
     * @param errorMessageInner The errorMessageInner to set.
     */
    public void setErrorMessage(String errorMessageInner) {
        this.errorMessageInner = errorMessageInner;
    }

    @Override
    public String toString() {
        // Uses the multi-line style, so the super text and the description appear on separate
        // lines.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
                .append(",Description:", errorMessageInner).toString();
    }

}
