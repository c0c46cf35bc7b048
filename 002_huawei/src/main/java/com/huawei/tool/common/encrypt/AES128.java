/*
 * Wraps the KMC EncryptUtil encrypt and decrypt calls in static helpers that log failures and
 * return an empty or null result instead of throwing. The encrypt and decrypt paths raise a shared
 * AtomicInteger before the KMC call and lower it in finally. Each new value is copied into runNum,
 * so getRunNum reports how many counted calls were running at the last change. The factory-key
 * path calls EncryptUtil directly and leaves the counter alone.
 */
package com.huawei.tool.common.encrypt;

import com.huawei.kmc.common.AppException;
import com.huawei.secas.framework.AppRuntimeException;
import com.huawei.secas.kmc.EncryptUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class AES128 {

    private static final Logger LOGGER = Logger.getLogger(AES128.class.getName());

    /**
     * Live count of running KMC encrypt and decrypt calls; runNum only mirrors its latest value.
     */
    private static AtomicInteger ai = new AtomicInteger(0);

    /**
     * AES KMC运行次数
     */
    private static int runNum = 0;

    /**
     * 使用加密算法，加密类容
     *
     * @param contextPlain 明文文本
     * @return 加密后文本
     * @throws AppException
     */
    private static String encryptorByKMC(String contextPlain) throws AppException {
        return EncryptUtil.encrypt(contextPlain);
    }

    /**
     * 使用加密算法，解密文本
     *
     * @param cipherText 密文文本
     * @return 明文文本
     * @throws AppException
     */
    private static String decryptorByKMC(String cipherText) throws AppException {
        return EncryptUtil.decrypt(cipherText);
    }

    /**
     * 新版加密算法
     *
     * @param str 明文文本
     * @return 加密后文本
     */
    public static String encrytorAesNew(String str) {
        // Null or empty input returns "" without reaching KMC or touching the counter.
        if (StringUtils.isEmpty(str)) {
            return "";
        }

        // The finally block runs on success, on a caught failure and on any other exception, so
        // each increment is matched by a decrement; two overlapping calls take the counter to 2
        // and back to 0.
        try {
            // 运行前次数加1
            setRunNum(ai.incrementAndGet());

            // 使用KMC来进行加密
            return encryptorByKMC(str);
        } catch (AppRuntimeException | AppException e) {
            LOGGER.error("encrytor aes new have an exception", e);

            // A KMC failure also yields "", so callers cannot tell it apart from empty input.
            return "";
        } finally {
            // 运行后次数减1
            setRunNum(ai.decrementAndGet());
        }
    }

    /**
     * 采用出厂密钥进行加密
     *
     * @param cipherText 明文
     * @param chinese 是否支持中文[true-支持中文]
     * @return 出厂密钥加密密文
     */
    public static String encryptByFactoryKey(String cipherText, boolean chinese) {
        // No empty check and no counter update here; the input goes straight to EncryptUtil.
        try {
            return com.huawei.secas.kmc.EncryptUtil.encryptByFactoryKey(cipherText, chinese);
        } catch (AppRuntimeException | AppException e) {
            LOGGER.error("encryptByFactoryKey have an exception", e);

            return "";
        }
    }

    /**
     * 使用KMC来进行解密
     *
     * @param str 密文
     * @return 明文
     */
    public static String dencrytorAesNew(String str) {
        // Unlike encryption, empty input here is logged as an error before "" is returned.
        if (StringUtils.isEmpty(str)) {
            LOGGER.error("str is empty.");
            return "";
        }

        // 运行前次数加1
        setRunNum(ai.incrementAndGet());

        // Stays null if decryption fails, so a failure returns null while empty input returns "",
        // and callers can tell the two apart.
        String contextPlain = null;

        try {
            contextPlain = decryptorByKMC(str);
        } catch (AppRuntimeException | AppException e) {
            LOGGER.error("dencrytor aes new have an exception", e);
        } finally {
            // 运行后次数减1
            setRunNum(ai.decrementAndGet());
        }

        return contextPlain;
    }

    public static int getRunNum() {
        return runNum;
    }

    /**
     * Public, so outside code can overwrite the mirrored count; the next counted call replaces it
     * with the AtomicInteger value.
     */
    public static void setRunNum(final int runNum) {
        AES128.runNum = runNum;
    }
}
