/*
 * On hosts other than Windows, writes the parent process id of the current process into a given
 * file channel. The current pid comes from ApplicationContext. The parent id is read from the
 * output of `ps -o pid,ppid -p <pid>` and taken from the second column of the first line that
 * contains the pid.
 */
package com.huawei.ism.tool.obase.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tools Utils
 */
public final class ToolsUtils {

    private static final Logger log = LoggerFactory.getLogger(ToolsUtils.class);

    public static void writeParentPidToBackFlagFileOnLinux(FileChannel backFlagChannel)
        throws IOException {
        // On Windows nothing is written and the channel is left untouched.
        if (ApplicationContext.getInstance().isWindowsOS()) {
            return;
        }
        String pid = ApplicationContext.getInstance().getCurrentProcessPid();
        String parentPid = getParentPid(pid);
        log.info("pid: {}, parent pid: {}", pid, parentPid);
        byte[] bytes = parentPid.getBytes(StandardCharsets.UTF_8);
        // Writes at the channel's current position. If no ps line matched, the empty string writes
        // zero bytes.
        backFlagChannel.write(ByteBuffer.wrap(bytes));
    }

    private static String getParentPid(String pid) throws IOException {
        Process proc = Runtime.getRuntime().exec("ps -o pid,ppid -p " + pid);
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(proc.getInputStream(), StandardCharsets.UTF_8));) {
            String line;
            while ((line = reader.readLine()) != null) {
                log.info(line);
                // Skips lines without the pid. The "PID PPID" header holds no digits, so it is
                // always skipped.
                if (!line.contains(pid)) {
                    continue;
                }
                // For example, the line "  1234     1" trims and splits into ["1234", "1"], giving
                // "1".
                return line.trim().split("\\s+")[1];
            }
        }
        return "";
    }

    private ToolsUtils () {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
