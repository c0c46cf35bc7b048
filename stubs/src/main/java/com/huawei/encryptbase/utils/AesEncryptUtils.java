/*
 * Each call reads the key afresh through loadKey, so a path changed on ApplicationContext takes
 * effect on the next call. Decryption takes the first 12 decoded bytes as the GCM IV, and gives
 * null for input that is too short, tampered with or sealed under another key.
 */
package com.huawei.encryptbase.utils;

import com.huawei.encryptbase.context.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the outside encryption library's AES helper (com.huawei.encryptbase, served by no
 * registry). AES-256/GCM with the key kept as {@code aes_key} (hex) in the settings file: the
 * file set through {@link ApplicationContext}, else {@code /config/appConfig.properties} shipped
 * in this jar. Cipher text is Base64 of IV and sealed data; failures give {@code null}.
 */
public final class AesEncryptUtils {
    private static final String DEFAULT_CONFIG = "/config/appConfig.properties";
    private static final String KEY_NAME = "aes_key";
    private static final int IV_LEN = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AesEncryptUtils() {
    }

    public static String encryptByAes(String content) {
        if (content == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LEN];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, loadKey(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LEN + sealed.length)
                .put(iv).put(sealed).array());
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    public static String decryptByAes(String content) {
        if (content == null) {
            return null;
        }
        try {
            byte[] all = Base64.getDecoder().decode(content.trim());
            if (all.length <= IV_LEN) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, loadKey(), new GCMParameterSpec(TAG_BITS, all, 0, IV_LEN));
            return new String(cipher.doFinal(all, IV_LEN, all.length - IV_LEN), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static SecretKeySpec loadKey() throws IOException {
        Properties props = new Properties();
        String path = ApplicationContext.getInstance().getAppEncryptConfigPath();
        try (InputStream in = path != null && new File(path).isFile() ? new FileInputStream(path)
            : AesEncryptUtils.class.getResourceAsStream(DEFAULT_CONFIG)) {
            if (in == null) {
                throw new IOException("no encryption settings");
            }
            props.load(in);
        }
        String key = props.getProperty(KEY_NAME);
        if (key == null) {
            throw new IOException("no " + KEY_NAME + " in encryption settings");
        }
        return new SecretKeySpec(HexFormat.of().parseHex(key.trim()), "AES");
    }
}
