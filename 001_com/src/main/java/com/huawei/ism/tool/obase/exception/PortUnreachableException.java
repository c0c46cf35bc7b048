/*
 * ToolException subtype; its constructors forward unchanged, so the description is resolved from
 * the error ID there.
 */
package com.huawei.ism.tool.obase.exception;

public class PortUnreachableException extends ToolException {
    public PortUnreachableException(String errorId, Object[] args) {
        super(errorId, args);
    }

    public PortUnreachableException(String errorId, boolean msgIsId) {
        super(errorId, msgIsId);
    }
}
