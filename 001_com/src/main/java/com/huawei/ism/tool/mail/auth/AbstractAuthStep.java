/*
 * Declares a check run by process(), which returns an int status, plus protocol names implementers
 * compare against.
 */
package com.huawei.ism.tool.mail.auth;

/**
 * 抽取AuthStep的共有函数
 *
 */
public interface AbstractAuthStep {
    String CONTEXT_TLS = "TLS";

    String CONTEXT_TLS1_SUB2 = "TLSv1.2";

    /**
     * 执行校验
     * 
     * @return 结果调用
     */
    int process();
}
