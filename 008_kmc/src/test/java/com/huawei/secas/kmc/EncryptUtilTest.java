/*
 * Exercises EncryptUtil against a key store under a temporary catalina.home, which both tests
 * share through the static directory and the system property set once in setUp. One test checks
 * that encryption round-trips, that an altered ciphertext is rejected, and that HMAC and password
 * checks accept the original input and reject a changed one. The other test writes a key-store
 * settings file with cryptographicAlgorithm=1 and key-service credentials, then re-initializes
 * KMC. It then checks that the part of a ciphertext before ';' decrypts by itself and that a
 * project1.keys file appears under the configured endpoint.
 */
package com.huawei.secas.kmc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.kmc.common.AppException;
import com.huawei.kmc.common.KdfAlgForPwd;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * EncryptUtil as the web back end calls it, on the key store under catalina.home.
 */
class EncryptUtilTest {
    @TempDir
    static Path home;

    @BeforeAll
    static void setUp() throws IOException {
        // The directory and the property are both in place before new EncryptUtil() runs, so the
        // key store the tests use lies inside the JUnit temporary directory.
        Files.createDirectories(home.resolve("conf/ksPath"));
        System.setProperty("catalina.home", home.toString());
        new EncryptUtil();
    }

    @Test
    void encryptsHashesAndProtectsPasswords() throws AppException {
        String cipher = EncryptUtil.encrypt("db-password");
        assertEquals("db-password", EncryptUtil.decrypt(cipher));
        // Only the part after the first ';' is altered, and the prefix and ';' are dropped. For a
        // 9-character part, middle is 4, so the fifth character becomes 'B' if it was 'A' and 'A'
        // otherwise. The length stays the same but the value always differs.
        String swPart = cipher.substring(cipher.indexOf(';') + 1);
        int middle = swPart.length() / 2;
        String altered = swPart.substring(0, middle) + (swPart.charAt(middle) == 'A' ? 'B' : 'A')
            + swPart.substring(middle + 1);
        assertThrows(AppException.class, () -> EncryptUtil.decrypt(altered));

        String mac = EncryptUtil.hmac(1, "record");
        assertTrue(EncryptUtil.hmacVerify(1, "record", mac));
        // The input differs only in the case of its last letter, so the MAC must not match.
        assertFalse(EncryptUtil.hmacVerify(1, "recorD", mac));

        // verifyPwdEx gets only the password and this stored string, so the string must carry
        // whatever the check needs.
        String stored = EncryptUtil.protectPwdEx(KdfAlgForPwd.PBKDF2_HMAC_SHA256, 1000, "user-pw");
        assertTrue(EncryptUtil.verifyPwdEx("user-pw", stored));
        assertFalse(EncryptUtil.verifyPwdEx("user-px", stored));
    }

    @Test
    void keepsTheRootKeyInTheKeyServiceInTheChineseAlgorithmMode() throws Exception {
        // The credentials are encrypted with the settings in force before re-initialization. The
        // endpoint is a file URI inside the temporary home, which is where the test later looks
        // for project1.keys.
        String settings = "cryptographicAlgorithm=1\n"
            + "kms_ak=" + EncryptUtil.encrypt("access-key") + "\n"
            + "kms_sk=" + EncryptUtil.encrypt("secret-key") + "\n"
            + "kms_project_id=project1\n"
            + "kms_endpoint=" + home.resolve("kms").toUri() + "\n";
        Files.writeString(Files.createDirectories(home.resolve("conf/keystore")).resolve("application.properties"),
            settings);

        // Re-initialization reads the application.properties file written just above.
        assertTrue(KmcInitialize.getInstance().initializeKmc());
        assertTrue(KmcInitialize.getInstance().isCryptoAPIExInit(true));
        String cipher = EncryptUtil.encrypt("db-password");
        // In this mode the part before ';' is non-empty, and it decrypts when given alone with an
        // empty part after ';'.
        String hwPart = cipher.substring(0, cipher.indexOf(';'));
        assertFalse(hwPart.isEmpty());
        assertEquals("db-password", EncryptUtil.decrypt(hwPart + ";"));
        assertTrue(Files.isRegularFile(home.resolve("kms/project1.keys")));
    }
}
