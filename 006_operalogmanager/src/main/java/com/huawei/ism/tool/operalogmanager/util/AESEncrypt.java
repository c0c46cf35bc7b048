/*
 * Encrypts a log line with the library AES helper, returns an empty string for blank input, and
 * logs only whether encryption succeeded.
 */
package com.huawei.ism.tool.operalogmanager.util;

import com.huawei.encryptbase.utils.AesEncryptUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志加密类。
 *
 */
public class AESEncrypt {
    private static final Logger log = LoggerFactory.getLogger(AESEncrypt.class);

    /**
     * 加密方法。
     *
     * @param content String
     * @return String
     */
    public static String encrypt(String content) {
        if (OperaLogUtil.isNULLStr(content)) {
            log.info("Failed to encrypt as cotent is null.");
            return "";
        }
        String result = AesEncryptUtils.encryptByAes(content);
        logResult(result);
        return result;
    }

    private static void logResult(String result) {
        // A null or blank result is logged as a failure but is still returned unchanged to the
        // caller.
        String logHeader = OperaLogUtil.isNULLStr(result) ? "Failed to " : "Success to ";
        log.info("{} encrypt", logHeader);
    }
}
