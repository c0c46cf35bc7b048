/*
 * Generates a random authentication token as lowercase hex and keeps it in the JVM-wide system
 * property named by KEY_SMARTKIT_TOKEN. Code that calls saveSmartkitToken and later
 * getSmartkitToken shares one value without passing it along.
 */
package com.huawei.tool.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 生成认证token
 *
 */
public class TokenUtil {
    private static final Logger LOGGER = Logger.getLogger(TokenUtil.class);

    public static final String KEY_SMARTKIT_TOKEN = "authorization";

    /**
     * Number of random bytes; each becomes two hex characters, so every token is 48 characters
     * long.
     */
    private static final int BUFFER_LENGTH = 24;

    private static final int MASK = 0xFF;

    private TokenUtil() {

    }

    /**
     * 生成token
     * @return String
     *         token
     * @throws NoSuchAlgorithmException
     *             NoSuchAlgorithmException
     */
    public static String generateToken() throws NoSuchAlgorithmException {
        SecureRandom random = null;
        try {
            random = SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("NoSuchAlgorithmException", e);
            // After logging, the exception is rethrown, so callers get no token at all.
            throw e;
        }
        byte[] bytes = new byte[BUFFER_LENGTH];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("");

        for (int index = 0; index < bytes.length; index++) {
            // Masking turns a signed byte into 0–255, e.g. -1 becomes 255 and prints as "ff"
            // rather than a negative value.
            int unsignedByte = bytes[index] & MASK;
            String hv = Integer.toHexString(unsignedByte);
            // Values below 16 give one digit, e.g. 10 gives "a", which is padded to "0a" to keep
            // two characters per byte.
            if (hv.length() == 1) {
                hv = "0" + hv;
            }
            token.append(hv);
        }
        return token.toString();
    }

    /**
     * 保存token至环境参数中
     * @param token
     *            String
     * @return boolean
     */
    public static boolean saveSmartkitToken(String token) {
        // A null or empty token is rejected and leaves any earlier stored token in place.
        if (StringUtils.isNotEmpty(token)) {
            System.setProperty(KEY_SMARTKIT_TOKEN, token);
            return true;
        }
        return false;
    }

    /**
     * 获取环境参数中的Token
     * @return String
     */
    public static String getSmartkitToken() {
        // Returns an empty string, never null, when nothing has been saved.
        return StringUtils.defaultString(System.getProperty(KEY_SMARTKIT_TOKEN));
    }
}
