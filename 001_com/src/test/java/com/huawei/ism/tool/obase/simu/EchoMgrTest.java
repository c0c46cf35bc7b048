/*
 * Writes a one-command echo file, in UTF-8 with non-ASCII text, to a temp directory and checks
 * that EchoMgr returns the text between the StartCmd and EndCmd markers for that command.
 */
package com.huawei.ism.tool.obase.simu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A command recorded in an echo file is replayed with the output recorded for it.
 */
class EchoMgrTest {
    @Test
    void recordedCommandIsReplayedWithItsOutput(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("echo.txt");
        Files.write(file, "StartCmd:show lun\nLUN 名称: lun01\nEndCmd:show lun\n".getBytes(StandardCharsets.UTF_8));

        EchoMgr echoMgr = new EchoMgr(file.toString());

        // Each replayed line ends with the platform line separator, not the "\n" written in the
        // file.
        assertEquals("LUN 名称: lun01" + System.lineSeparator(),
            echoMgr.getEcho("show lun", Collections.emptyList()));
    }
}
