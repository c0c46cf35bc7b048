package com.huawei.ism.tool.obase.flow;

/**
 * <br>
 * 流程异常<br>
 */
public class FlowException extends Exception {

    private static final long serialVersionUID = -7874152401586727841L;

    /**
     * <默认构造函数>
     * @param msg 异常信息
     */
    public FlowException(String msg) {
        // Wraps only a message; use the two-argument form to keep a cause.
        super(msg);
    }

    /**
     * <默认构造函数>
     * @param msg 异常信息
     * @param throwable 异常
     */
    public FlowException(String msg, Throwable throwable) {
        super(msg, throwable);
    }    
}
