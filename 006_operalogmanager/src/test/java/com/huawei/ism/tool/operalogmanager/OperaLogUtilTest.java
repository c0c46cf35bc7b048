/*
 * Points user.dir at a fresh temporary folder, adds operation log entries through OperaLogUtil,
 * and checks the file they land in. Each accepted entry should give one AES-encrypted line that
 * decrypts to eleven fields joined by #,#.
 */
package com.huawei.ism.tool.operalogmanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.encryptbase.utils.AesEncryptUtils;
import com.huawei.ism.tool.operalogmanager.util.OperaLogUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

class OperaLogUtilTest {
    @Test
    void recordsLandEncryptedLineByLine() throws Exception {
        Path work = Files.createTempDirectory("operalog");
        System.setProperty("user.dir", work.toString());
        Path logFile = Paths.get(OperaLogUtil.getOperaLogPath(), "operalog.log");

        OperaLogUtil.addOperaLog("login", "security", "array01", "array01-en", "first");
        assertThrows(IllegalArgumentException.class,
            () -> OperaLogUtil.addOperaLog("  ", "security", "array01", "array01-en", "blank"));
        OperaLogUtil.addOperaLog("logout", "security", "array02", "array02-en", "second");

        List<String> lines = List.of();
        // The file is polled every 50 ms, up to 100 times or about 5 seconds, until two lines
        // appear, because writing does not finish within the calls above.
        for (int i = 0; i < 100 && lines.size() < 2; i++) {
            Thread.sleep(50);
            lines = Files.exists(logFile) ? Files.readAllLines(logFile, StandardCharsets.UTF_8) : List.of();
        }
        OperaLogUtil.clearTask();
        Thread.sleep(200);
        lines = Files.readAllLines(logFile, StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        String[][] expected = {{"login", "array01", "first"}, {"logout", "array02", "second"}};
        for (String line : lines) {
            assertFalse(line.contains("security"));
            // The -1 limit keeps trailing empty fields, so an empty field at the end would still
            // count toward the 11.
            String[] fields = AesEncryptUtils.decryptByAes(line).split("#,#", -1);
            assertEquals(11, fields.length);
            String[] actual = {fields[0], fields[4], fields[10]};
            // The two lines may come in either order, so the expected row is picked by the
            // operation name in field 0.
            assertArrayEquals(expected[actual[0].equals("login") ? 0 : 1], actual);
            assertEquals("security", fields[1]);
            assertEquals(System.getProperty("user.name"), fields[6]);
        }
    }
}
