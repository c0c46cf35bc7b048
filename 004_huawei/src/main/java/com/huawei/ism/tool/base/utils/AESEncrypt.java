/*
 * Encrypts and decrypts strings through whichever encrypt manager EncryptContext supplies, and
 * keeps each decryption in AESCache for one minute, keyed by the ciphertext. Null or empty input
 * never reaches the manager and yields the empty string.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.base.context.EncryptContext;
import com.huawei.ism.tool.base.utils.aescache.AESCache;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import org.slf4j.Logger;

/**
 * 字符串加解密：由EncryptContext选出的加密管理器完成，解密结果在AESCache中缓存一段时间
 */
public final class AESEncrypt {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(AESEncrypt.class);

    /**
     * 60 * 1000 ms, so each cached decryption lasts one minute.
     */
    private static final long DECRYPT_CACHE_MILLIS = 60 * 1000L;

    private AESEncrypt() {
    }

    /**
     * 加密
     *
     * @param content 明文
     * @return 密文，明文为null或空时返回空字符串
     */
    public static String encrypt(String content) {
        if (content == null || content.isEmpty()) {
            LOGGER.info("Failed to encrypt as content is empty.");
            return StringUtils.EMPTY;
        }
        return EncryptContext.getInstance().getAnyEncryptManager().performEncrypt(content);
    }

    /**
     * 解密
     *
     * @param content 密文
     * @return 明文，密文为null或空时返回空字符串，解密失败时为加密管理器给出的结果
     */
    public static String decrypt(String content) {
        if (content == null || content.isEmpty()) {
            return StringUtils.EMPTY;
        }
        // A cache hit, looked up by the ciphertext itself, skips the manager.
        String plain = AESCache.getInstance().getValueByKey(content);
        if (plain != null) {
            return plain;
        }
        plain = EncryptContext.getInstance().getAnyEncryptManager().performDecrypt(content);
        // A null result from the manager is returned but not cached, so a failing ciphertext goes
        // back to the manager on every call.
        if (plain != null) {
            AESCache.getInstance().put(content, plain, DECRYPT_CACHE_MILLIS);
        }
        return plain;
    }
}
