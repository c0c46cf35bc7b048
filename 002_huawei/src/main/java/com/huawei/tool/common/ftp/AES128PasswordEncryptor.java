package com.huawei.tool.common.ftp;

import com.huawei.tool.common.encrypt.AES128;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.apache.ftpserver.usermanager.PasswordEncryptor;

/**
 * FTP用户密码加密器：user.properties中的密码以AES128密文保存
 */
public class AES128PasswordEncryptor implements PasswordEncryptor {
    @Override
    public String encrypt(String password) {
        return AES128.encrytorAesNew(password);
    }

    /**
     * Decrypts the stored password and compares it with the one given at login; a stored value
     * that cannot be decrypted matches nothing.
     */
    @Override
    public boolean matches(String passwordToCheck, String storedPassword) {
        if (passwordToCheck == null || storedPassword == null) {
            return false;
        }
        String plain = AES128.dencrytorAesNew(storedPassword);
        if (plain == null) {
            return false;
        }
        return MessageDigest.isEqual(plain.getBytes(StandardCharsets.UTF_8),
            passwordToCheck.getBytes(StandardCharsets.UTF_8));
    }
}
