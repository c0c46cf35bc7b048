/*
 * Runs KSPass.main as an operator would, capturing its standard output. One test encrypts a
 * keystore password for the current OS user, then updates the root key. It checks that rk in
 * conf/ksPath/kp changed and that the same ciphertext still decrypts once refreshMkMask has
 * reloaded the master keys. The other test checks that a different user name is refused without
 * printing a ciphertext.
 */
package com.huawei.secas.kmc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The KSPass command as an operator runs it.
 */
class KSPassTest {
    /**
     * KSPass takes the OS user name as its first argument. The tests pass this value unchanged to
     * be accepted, or with 'x' appended to be refused.
     */
    private static final String USER = System.getProperty("user.name");

    @TempDir
    static Path home;

    @BeforeAll
    static void setUp() throws IOException {
        Files.createDirectories(home.resolve("conf/ksPath"));
        System.setProperty("catalina.home", home.toString());
    }

    @Test
    void encryptsForTheOsUserAndKeepsItDecryptableAcrossRootKeyUpdate() throws Exception {
        List<String> lines = run(USER, "-encrypt", "keystore-pass").lines().toList();
        // The ciphertext is the line right after the prompt. If the prompt is missing, indexOf
        // gives -1, so the test reads the first output line instead.
        String cipher = lines.get(lines.indexOf("Please Copy the value to Connector/keystorePass or truststorePass:") + 1);
        assertEquals("keystore-pass", EncryptUtil.decrypt(cipher));

        String rootKey = rootKey();
        assertTrue(run(USER, "-updateRootKey").contains("update Root Key Successfully."));
        assertNotEquals(rootKey, rootKey());
        // master keys read again from the key store, now sealed by the new root key
        assertTrue(EncryptUtil.refreshMkMask());
        assertEquals("keystore-pass", EncryptUtil.decrypt(cipher));
    }

    @Test
    void refusesAnotherOsUser() {
        String output = run(USER + "x", "-encrypt", "keystore-pass");
        assertTrue(output.contains("Error: user name error."));
        assertFalse(output.contains("Please Copy"));
    }

    /**
     * System.out is swapped for an auto-flushing UTF-8 buffer and restored in finally, even if
     * main throws, so later output goes to the real stdout again.
     */
    private static String run(String... args) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            KSPass.main(args);
        } finally {
            System.setOut(stdout);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Loads conf/ksPath/kp as a properties file and returns its rk entry, so the value can be
     * compared before and after the root-key update.
     */
    private static String rootKey() throws IOException {
        Properties store = new Properties();
        try (InputStream in = Files.newInputStream(home.resolve("conf/ksPath/kp"))) {
            store.load(in);
        }
        return store.getProperty("rk");
    }
}
