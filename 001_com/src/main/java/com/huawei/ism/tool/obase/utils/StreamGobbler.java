/*
 * Reads a process output stream to its end on a separate thread and appends each line to result.
 * Read result after join to get the complete output.
 */
package com.huawei.ism.tool.obase.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在自己的线程里读完一个进程输出流，读到的行收在 result 中
 */
public class StreamGobbler extends Thread {
    private static final Logger log = LoggerFactory.getLogger(StreamGobbler.class);

    /**
     * 读到的输出，每行以换行结束
     */
    final StringBuffer result = new StringBuffer();

    private final InputStream is;

    public StreamGobbler(InputStream is) {
        this.is = is;
    }

    @Override
    public void run() {
        // Decodes with the platform default charset. Closing the reader when reading ends also
        // closes the stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append(System.lineSeparator());
            }
        } catch (IOException e) {
            // On a read error, the lines appended so far stay in result.
            log.error("Read process stream error.", e);
        }
    }
}
