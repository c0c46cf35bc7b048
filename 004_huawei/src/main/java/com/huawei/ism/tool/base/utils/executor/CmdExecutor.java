/*
 * Runs an external command and returns what it writes to standard output within a time limit, as a
 * String. Each call starts the process with Runtime.exec and hands stdout and stderr to two
 * polling readers on a new thread pool. It then waits on the stdout reader's Future, and
 * afterwards closes the streams, destroys the process and shuts the pool down whatever happened.
 * Failures and timeouts are logged and give an empty string. The main entry point does no work at
 * once: it registers a shutdown hook that runs its first argument through CMD /C when the JVM
 * exits.
 */
package com.huawei.ism.tool.base.utils.executor;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class CmdExecutor {
    /**
     * Milliseconds each reader sleeps between two polls of its stream.
     */
    private static final int WAIT_STREAM_TIMEOUT = 100;

    /**
     * Seconds the shutdown hook registered by main waits for its command's output.
     */
    private static final int DEFAULT_CMD_TIMEOUT = 30;

    /**
     * Limit on consecutive empty polls, applied by a reader only after it has seen output.
     */
    private static final int MAX_NUMBER = 50;

    /**
     * args[0] is read inside the hook, so it is evaluated only when the JVM shuts down, and an
     * exception there reaches the handler below.
     */
    public static void main(String[] args) {
        // Each space in the argument becomes " ", so for example a b is passed to CMD as a" "b.
        Thread hook = new Thread() {
            @Override
            public void run() {
                // 执行退出时需要处理的工作
                executeCmd("CMD /C " + args[0].replaceAll(" ", "\" \""), DEFAULT_CMD_TIMEOUT);
            }
        };
        // Routes any exception escaping the hook's run method to the tool logger at error level.
        hook.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                ToolLoggerFactory.getLogger(CmdExecutor.class)
                    .error("Uncaught sub thread error: " + e.getMessage(), e);
            }
        });
        // Registers the hook, and main returns at once; the command runs only when the JVM begins
        // shutting down.
        Runtime.getRuntime().addShutdownHook(hook);

    }

    /**
     * 直接执行命令，并在超时时间内读取其输出
     *
     * @param cmd 命令
     * @param timeoutSecond 超时时间
     * @return String
     */
    public static String executeCmd(String cmd, int timeoutSecond) {
        // Declared before the try so the finally block can release whatever was created before a
        // failure; result stays empty unless the stdout reader finishes in time.
        InputStream inputStream = null;
        String result = "";
        Process pro = null;
        ExecutorService es = null;
        try {
            // Stdout is read; stderr is drained and discarded so the process cannot block on it.
            pro = Runtime.getRuntime().exec(cmd);
            inputStream = pro.getInputStream();
            // Each reader gets the process so it can stop polling once the process has exited and
            // its stream is empty.
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(inputStream);
            streamClear.process = pro;
            ProcessStreamClearCall errorClear = new ProcessStreamClearCall(pro.getErrorStream());
            errorClear.process = pro;

            // Two tasks are submitted, so two of the three threads are used.
            es = Executors.newFixedThreadPool(3);
            Future<String> future = es.submit(streamClear);
            es.submit(errorClear);

            // A timeout raises TimeoutException, which is logged below; the empty string is then
            // returned and anything the reader had collected is not used.
            result = future.get(timeoutSecond, TimeUnit.SECONDS);
        } catch (RuntimeException e1) {
            ToolLoggerFactory.getLogger(CmdExecutor.class)
                .error("error!", e1);
        } catch (Exception e1) {
            ToolLoggerFactory.getLogger(CmdExecutor.class)
                .error("error!", e1);
        } finally {
            // Cleanup runs on success, failure and timeout alike.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ToolLoggerFactory.getLogger(CmdExecutor.class)
                        .error("error!", e);
                }
            }
            if (null != pro) {
                try {
                    pro.getOutputStream().close();
                    pro.getErrorStream().close();
                } catch (IOException e) {
                    ToolLoggerFactory.getLogger(CmdExecutor.class)
                        .error("error!", e);
                }
                // destroy also ends a process that is still running after a timeout.
                pro.destroy();
            }
            // shutdown accepts no new tasks but does not interrupt a reader that is still polling.
            shutdownExecutorService(es);
        }
        return result;
    }

    /**
     * es is null when exec or an earlier step failed, and then nothing is done.
     */
    private static void shutdownExecutorService(ExecutorService es) {
        if (null != es) {
            try {
                es.shutdown();
            } catch (Exception e) {
                ToolLoggerFactory.getLogger(CmdExecutor.class)
                    .error("ExecutorService shutdow failed.", e);
            }
        }
    }

    /**
     * 给命令加引号后执行，并在超时时间内读取其输出
     *
     * @param lineCmd 命令行
     * @param envs 环境变量
     * @param timeoutSecond 超时时间
     * @return String
     */
    public static String executeLineCmd(String lineCmd, String[] envs, int timeoutSecond) {
        // Same flow as executeCmd, except that the whole line is wrapped in double quotes before
        // exec and envs supplies the environment.
        InputStream inputStream = null;
        String result = "";
        ExecutorService es = null;
        Process pro = null;
        try {
            // quote wraps the line, so a b becomes "a b"; envs is passed to exec as given.
            pro = Runtime.getRuntime().exec(quote(lineCmd), envs);

            inputStream = pro.getInputStream();
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(inputStream);
            streamClear.process = pro;
            ProcessStreamClearCall errorClear = new ProcessStreamClearCall(pro.getErrorStream());
            errorClear.process = pro;
            es = Executors.newFixedThreadPool(3);
            Future<String> future = es.submit(streamClear);
            es.submit(errorClear);
            result = future.get(timeoutSecond, TimeUnit.SECONDS);
        } catch (RuntimeException e1) {
            ToolLoggerFactory.getLogger(CmdExecutor.class)
                .error("error!", e1);
        } catch (Exception e1) {
            ToolLoggerFactory.getLogger(CmdExecutor.class)
                .error("error!", e1);
        } finally {
            // Cleanup mirrors executeCmd, with the streams closed through StreamUtils.closeStream.
            StreamUtils.closeStream(null, inputStream);
            if (null != pro) {
                StreamUtils.closeStream(pro.getOutputStream(), pro.getErrorStream());
                pro.destroy();
            }
            shutdownExecutorService(es);
        }
        return result;
    }

    /**
     * 给path请求添加引号
     *
     * @param str 请求
     * @return String
     */
    private static String quote(String str) {
        // No escaping is done, so a double quote inside str stays as it is.
        return "\"" + str + "\"";
    }

    /**
     * Polls one process stream until the stream ends or goes quiet, and returns everything read,
     * decoded with the platform default charset.
     */
    private static class ProcessStreamClearCall implements Callable<String> {
        InputStream ins;

        /**
         * When null, the reader can stop only through the silence rule.
         */
        Process process;

        /**
         * Holds the output collected so far; it is returned even when the loop ends by an
         * exception.
         */
        StringBuffer buff = new StringBuffer();

        public ProcessStreamClearCall(InputStream ins) {
            this.ins = ins;
        }

        @Override
        public String call() {
            try {
                // i counts consecutive empty polls and flag records whether any bytes were read;
                // if no output ever arrives and the process stays alive, the silence rule never
                // ends the loop.
                int i = 0;
                boolean flag = false;
                // Stops when the process has exited and nothing is left to read, or after output
                // has been seen and then more than 50 consecutive empty polls of 100 ms, about
                // 5 seconds of silence.
                while (true) {
                    Thread.sleep(WAIT_STREAM_TIMEOUT);
                    int len = ins.available();
                    if (len <= 0) {
                        // available is checked again after the process is seen to have exited, so
                        // bytes written just before exit are still read on a later pass.
                        if (null != process && !process.isAlive() && ins.available() <= 0) {
                            break;
                        }
                        i = i + 1;
                        if (i > MAX_NUMBER) {
                            if (flag) {
                                break;
                            }
                        }
                    } else {
                        i = 0;
                        flag = true;

                        // Reads only as much as available reports so read need not block; bSize
                        // may be smaller than len, and only bSize bytes are decoded.
                        byte[] bs = new byte[len];
                        int bSize = ins.read(bs);
                        buff.append(new String(bs, 0, bSize, Charset.defaultCharset()));
                    }
                }
            } catch (RuntimeException e) {
                // Any exception, including interruption of the sleep, ends the loop, and the
                // output collected so far is still returned.
                ToolLoggerFactory.getLogger(CmdExecutor.class)
                    .error("error!", e);
            } catch (Exception e) {
                ToolLoggerFactory.getLogger(CmdExecutor.class)
                    .error("error!", e);
            }
            return buff.toString();
        }
    }

    /**
     * Static utility class with no instances.
     */
    private CmdExecutor() {

    }
}
