package com.huawei.ism.tool.cert.auth;

/**
 * Title: MailCrtException<br>
 * Description: just throw and catch it without any opeartions. <br>
 */
public class MailCrtException extends RuntimeException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -402133320809526485L;

    /**
     * An int code carried back to the code that catches this exception.
     */
    private int result;

    /**
     * Constructor
     * 
     * @param result exception information
     */
    public MailCrtException(int result) {
        this.result = result;
    }

    /**
     * @return the result
     */
    public int getResult() {
        return result;
    }
}
