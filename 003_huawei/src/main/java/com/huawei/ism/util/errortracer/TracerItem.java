package com.huawei.ism.util.errortracer;

/**
 * 跟踪对象,异常/错误信息捕获并跟踪.
 */
public class TracerItem {
    /** _message. */
    private String message;

    /** _exception. */
    private Exception exception;

    /**
     * getMessage.
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * setMessage.
     * @param messageIn messageIn
     */
    public void setMessage(String messageIn) {
        // Null is allowed. It is stored when an exception is traced without a message.
        this.message = messageIn;
    }

    /**
     * getException.
     * @return exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * setException.
     * @param exceptionIn exceptionIn
     */
    public void setException(Exception exceptionIn) {
        this.exception = exceptionIn;
    }

    /**
     * toSting.
     * @return base toString
     */
    public String toString() {
        // This keeps Object's identity-based text and does not include the message or the
        // exception.
        return super.toString();
    }
}
