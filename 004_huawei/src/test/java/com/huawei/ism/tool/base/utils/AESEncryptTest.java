/*
 * Round-trips two plaintexts through AESEncrypt after starting a work folder: one ASCII, one
 * mixing non-ASCII text and spaces. It then alters one character of a ciphertext and expects
 * decrypt to return null.
 */
package com.huawei.ism.tool.base.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.huawei.ism.tool.framework.init.WorkFolder;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AESEncryptTest {
    @TempDir
    Path work;

    @Test
    void encryptsAndDecryptsAndReportsDamagedText() throws Exception {
        WorkFolder.start(work);
        String first = AESEncrypt.encrypt("Admin@storage1");
        String second = AESEncrypt.encrypt("中文口令 with spaces");
        // The ciphertext must differ from the plaintext it came from.
        assertNotEquals("Admin@storage1", first);
        assertEquals("Admin@storage1", AESEncrypt.decrypt(first));
        assertEquals("中文口令 with spaces", AESEncrypt.decrypt(second));

        char[] damaged = second.toCharArray();
        // Replaces the middle character with 'A', or with 'B' if it already was 'A', so the text
        // always changes.
        damaged[damaged.length / 2] = damaged[damaged.length / 2] == 'A' ? 'B' : 'A';
        assertNull(AESEncrypt.decrypt(new String(damaged)));
    }
}
