/*
 * Drains a child process stream on its own daemon thread, copying every byte it reads into the
 * given output until end of stream and flushing once at the end. A failed read or write is logged
 * and ends the copy.
 */
package com.huawei.tool.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取子进程输出流的线程：把流读完并转写到给定输出，防止管道写满使子进程阻塞
 */
public class StreamGobbler extends Thread {
    private static final Logger LOGGER = LoggerFactory.getLogger(StreamGobbler.class);

    private static final int BUFFER_SIZE = 4096;

    private final InputStream inputStream;

    private final OutputStream outputStream;

    /**
     * @param inputStream stream to drain, e.g. the process's output or error stream
     * @param outputStream where the bytes read are copied to
     */
    public StreamGobbler(InputStream inputStream, OutputStream outputStream) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        // Daemon, so a gobbler still blocked on a stream that never closes does not keep the JVM
        // alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int len;
            // read may return fewer bytes than the buffer holds, so only len bytes are written; -1
            // marks end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
            LOGGER.error("read process stream failed", e);
        }
    }
}
