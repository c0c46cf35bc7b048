/*
 * Runs operating-system commands and opens files, folders and links on the desktop. The executeCmd
 * variants, executeCmdInOsPath and exeExportFile start a process and hand its standard output to a
 * ProcessStreamClearCall submitted to the shared thread pool. They then wait on the Future for at
 * most a given number of seconds. On a timeout or any exception, the result is "" or false rather
 * than an exception. Only standard output is read, never the error stream. Windows paths go
 * through cmd.exe, explorer.exe, rundll32 or a temporary batch file, while other systems are
 * handed to the base OSCmdUtils.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.util.NetUtil;

import java.awt.Desktop;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * 操作系统命令执行工具类
 */
public final class OSCmdUtils {
    /**
     * 日志记录对象
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(OSCmdUtils.class);
    /**
     * 读取流超时时间
     */
    private static final int WAIT_STREAM_TIMEOUT = 500;
    /**
     * 默认的命令行超时时间
     */
    private static final int DEFAULT_CMD_TIMEOUT = 30;

    /**
     * 命令行文件名
     */
    private static final String EXEC_CMD_BAT = "execCmd.bat";

    private OSCmdUtils() {

    }

    /**
     * 执行Cmd命令
     *
     * @param cmd 命令
     * @return 执行结果
     */
    public static String executeCmd(String cmd) {
        // Uses the 30-second default timeout.
        return executeCmd(cmd, DEFAULT_CMD_TIMEOUT);
    }

    /**
     * 创建命令行的process
     *
     * @param cmd 命令
     * @return process
     * @throws IOException 创建异常
     */
    public static Process createCmdProcess(String... cmd) throws IOException {
        // A single string goes to exec(String), which splits it on whitespace without honouring
        // quotes. Several strings are passed as separate arguments. An empty array fails at
        // cmd[0].
        if (cmd.length > 1) {
            return Runtime.getRuntime().exec(cmd);
        }
        return Runtime.getRuntime().exec(cmd[0]);
    }

    /**
     * 执行Cmd命令
     *
     * @param cmd           命令
     * @param timeoutSecond 超时时间
     * @return 执行结果
     */
    public static String executeCmd(String cmd, int timeoutSecond) {
        // NFKC folds compatibility characters, for example full-width "ｄｉｒ" becomes "dir", before
        // the string is split and run.
        cmd = Normalizer.normalize(cmd, Normalizer.Form.NFKC);
        InputStream inputStream = null;
        String result = "";
        try {
            Process pro = createCmdProcess(cmd);
            inputStream = pro.getInputStream();
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(inputStream);
            Future<String> future = ThreadPoolManager.getInstance().submit(streamClear);
            // A TimeoutException leaves result as "" and is logged. The process itself is not
            // destroyed here.
            result = future.get(timeoutSecond, TimeUnit.SECONDS);
        } catch (Exception e) {
            LOGGER.error("Clear cmd output stream error :", e);
            return result;
        } finally {
            StreamUtils.closeStream(null, inputStream);
        }

        return result;
    }

    /**
     * 以参数数组执行命令, 各参数原样传给进程, 不经拆分和转换
     *
     * @param cmds          命令及其参数
     * @param timeoutSecond 超时时间
     * @return 执行结果
     */
    public static String executeCmd(String[] cmds, int timeoutSecond) {
        InputStream inputStream = null;
        String result = "";
        try {
            // The array reaches the process unchanged: it is not normalised and not split on
            // whitespace.
            Process pro = Runtime.getRuntime().exec(cmds);
            inputStream = pro.getInputStream();
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(inputStream);
            Future<String> future = ThreadPoolManager.getInstance().submit(streamClear);
            result = future.get(timeoutSecond, TimeUnit.SECONDS);
        } catch (Exception e) {
            LOGGER.error("Clear cmd output stream error :", e);
            return result;
        } finally {
            StreamUtils.closeStream(null, inputStream);
        }

        return result;
    }

    /**
     * 在当前系统环境中执行命令行
     *
     * @param cmd           命令
     * @param timeoutSecond 超时间隔
     * @return 执行结果
     */
    public static String executeCmdInOsPath(String cmd, int timeoutSecond) {
        cmd = Normalizer.normalize(cmd, Normalizer.Form.NFKC);
        InputStream ip = null;
        String result = "";

        // Passing the whole command as one argument after "/C" lets cmd.exe interpret pipes,
        // redirection and built-in commands.
        String[] commands = new String[] {"cmd.exe", "/C", cmd};
        Process pro = null;
        try {
            pro = createCmdProcess(commands);
            ip = pro.getInputStream();
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(ip);
            Future<String> future = ThreadPoolManager.getInstance().submit(streamClear);
            result = future.get(timeoutSecond, TimeUnit.SECONDS);
        } catch (Exception e) {
            LOGGER.error("Clear ins error :", e);
            return result;
        } finally {
            StreamUtils.closeStream(null, ip);
            if (pro != null) {
                // The process is destroyed whether or not the output was read in time, ending
                // anything still running.
                pro.destroy();
            }
        }

        return result;
    }

    /**
     * 在某个环境中执行命令
     *
     * @param cmd  输入任意命令
     * @param path 运行环境路径
     * @return 返回结果
     */
    public static String executeCmdInPath(String cmd, String path) {
        // The batch file is created in the current working directory under a fixed name. It is run
        // and then deleted, so concurrent calls use the same file.
        File bat = new File(EXEC_CMD_BAT);
        BufferedWriter bw = null;
        OutputStreamWriter os = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bat);
            os = new OutputStreamWriter(fos, "UTF-8");
            bw = new BufferedWriter(os);
            // For "D:\work", the first line is "D:" because "cd" alone does not switch the current
            // drive. "cd" into the folder and the command itself follow.
            if (path.indexOf(':') > 0) {
                bw.write(path.substring(0, 2));
                bw.newLine();
            }

            bw.write("cd " + quote(path));
            bw.newLine();
            bw.write(cmd);
            bw.newLine();
        } catch (IOException e) {
            LOGGER.error("Failed to create bat for " + quote(cmd), e);
            if (bat.exists()) {
                boolean deleted = bat.delete();
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Delete file result: " + deleted);
                }
            }
            return "";
        } finally {
            // 先关外层的BufferedWriter, 缓冲的命令行才能写进文件
            StreamUtils.closeResource(bw, bw);
            StreamUtils.closeResource(null, os);
            StreamUtils.closeResource(null, fos);
        }
        String out;
        try {
            // Runs the batch file through executeCmd with the 30-second default. If the canonical
            // path cannot be resolved, the output is "".
            out = executeCmd("CMD /C " + quote(bat.getCanonicalPath()));
        } catch (IOException e) {
            out = "";
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Executed command " + quote(cmd) + " in dir " + quote(path));
        }
        // The batch file is deleted whether the run succeeded, failed or timed out.
        boolean ret = bat.delete();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Result of delete file:" + ret);
        }
        return out;
    }

    /**
     * 字符串参数加双引号
     *
     * @param str 参数字符串
     * @return 执行结果
     */
    private static String quote(String str) {
        return "\"" + str + '"';
    }

    /**
     * 开文件管理器显示文件
     *
     * @param htmlFile 需要打开的文件
     * @return 是否成功打开
     */
    public static boolean explorerFile(File htmlFile) {
        // On Windows, explorer.exe shows the canonical path. Other systems are handed to the base
        // utility.
        if (ApplicationContext.getInstance().isWindowsOS()) {
            try {
                return exeExportFile(htmlFile.getCanonicalPath());
            } catch (IOException e) {
                return false;
            }
        } else {
            return com.huawei.ism.tool.base.utils.OSCmdUtils.explorerFile(htmlFile);
        }
    }

    /**
     * 开文件管理器显示帮助文件
     *
     * @param helpFile 文件
     * @return 是否成功打开
     */
    public static boolean openHelpFile(File helpFile) {
        if (ApplicationContext.getInstance().isWindowsOS()) {
            try {
                return exeExportFile(helpFile.getCanonicalPath());
            } catch (IOException e) {
                return false;
            }
        } else {
            // On other systems, the base utility first chooses which file to open for the given
            // help file.
            File fileToOpenInLinux = com.huawei.ism.tool.base.utils.OSCmdUtils.selectFileToOpenInLinux(helpFile);
            return com.huawei.ism.tool.base.utils.OSCmdUtils.explorerFile(fileToOpenInLinux);
        }
    }

    /**
     * 使用浏览器打开地址
     *
     * @param urlPath URL地址
     * @return 是否成功打开
     */
    public static boolean openHtmlUrl(String urlPath) {
        try {
            // rundll32 with url.dll,FileProtocolHandler passes the address to the default handler.
            // executeCmd catches its own exceptions and returns "", so this method returns true
            // even when the command fails or times out.
            String openUrlCmd = "rundll32 url.dll,FileProtocolHandler " + urlPath;
            executeCmd(openUrlCmd);
            return true;
        } catch (Exception e) {
            LOGGER.error("new URL error: ", e);
            return false;
        }
    }

    /**
     * 使用文件打开应用程序打开文件
     * <p>
     * 打开失败返回错误码
     *
     * @param file 文件对象
     * @return 0: 成功 -1: 不支持Desktop -2: 不支持打开操作 3: 文件不存在或无法打开
     */
    public static int openFile(File file) {
        // Code 3 covers both a missing file and an IOException from open. -1 means the platform
        // has no Desktop support, for example when headless. -2 means OPEN is not supported.
        if (!file.exists()) {
            LOGGER.error("file :{} not exists, open failed", file.getName());
            return 3;
        }
        // 不支持Desktop，报错返回
        if (!Desktop.isDesktopSupported()) {
            return -1;
        }
        Desktop dp = Desktop.getDesktop();

        if (!dp.isSupported(Desktop.Action.OPEN)) {
            return -2;
        }
        try {
            dp.open(file);
            return 0;
        } catch (IOException e1) {
            LOGGER.error("cannot open file: {}", file, e1);
            return 3;
        }
    }

    /**
     * 开文件管理器显示文件
     *
     * @param path 需要打开的文件的路径
     * @return 是否成功打开
     */
    public static boolean explorerFile(String path) {
        return explorerFile(new File(path));
    }

    /**
     * 执行流
     */
    private static class ProcessStreamClearCall implements Callable<String> {
        /**
         * 待读取的输出流
         */
        private InputStream ins;
        /**
         * 执行结果存放
         */
        private StringBuffer buff = new StringBuffer();

        public ProcessStreamClearCall(InputStream ins) {
            this.ins = ins;
        }

        /**
         * 读取命令输出
         *
         * @return 返回结果
         */
        @Override
        public String call() {
            // Reads 1024-byte chunks until end of stream, which arrives once the process closes
            // its output. Each chunk is decoded with the default charset.
            try {
                byte[] bs = new byte[1024];
                int bSize = 0;
                while ((bSize = ins.read(bs)) != -1) {
                    buff.append(new String(bs, 0, bSize, Charset.defaultCharset()));
                    // 读不满1024，则需要等待短暂时间，判断是否还有未读数据
                    if (bSize != bs.length) {
                        // A command that prints 100 bytes and exits costs one 500 ms pause before
                        // read returns -1.
                        Thread.sleep(WAIT_STREAM_TIMEOUT);
                    }
                }
            } catch (Exception e) {
                // On a read error, whatever was collected so far is still returned.
                LOGGER.error("Read ins error :", e);
            }
            return buff.toString();
        }
    }

    /**
     * 使用netstat命令，查看端口被占用情况
     * <p>
     * 使用synchronized会阻塞其他也要netstat的功能
     *
     * @param port 端口
     * @return true端口被占用，false端口未被占用
     */
    public static synchronized boolean isPortInUsing(int port) {
        // Only Windows is checked; other systems always report the port as free.
        if (ApplicationContext.getInstance().isWindowsOS()) {
            String cmd = "netstat -aon | findstr " + port;
            // 管道需要由cmd.exe解释执行
            String res = executeCmdInOsPath(cmd, DEFAULT_CMD_TIMEOUT);
            return res.contains(":" + port);
        }
        return false;
    }

    /**
     * 获取本地IP
     *
     * @param devIp   设备IP
     * @param devPort 设备端口
     * @return 本地地址
     */
    public static String getLocalAddress(String devIp, int devPort) {
        // Delegates to NetUtil, passing the device address and port.
        return NetUtil.getLocalIP(devIp, devPort);
    }

    /**
     * 打开导出成功的文件所在位置Window操作系统,打开文件资源管理器选择导出的文件
     * 命令输出在线程池中读取
     *
     * @param path 文件路径
     * @return true打开成功，false打开失败
     */
    public static boolean exeExportFile(String path) {
        InputStream inputStream = null;
        // 路径未带引号时加上引号
        String[] commands = new String[] {"explorer.exe", path.startsWith("\"") || path.endsWith("\"") ? path : "\""
            + path + "\""};

        try {
            Process pro = createCmdProcess(commands);
            inputStream = pro.getInputStream();
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(inputStream);
            Future<String> future = ThreadPoolManager.getInstance().submit(streamClear);
            // The output is discarded. Only finishing within one second matters: a
            // TimeoutException makes the method return false.
            future.get(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            LOGGER.error("Clear cmd output stream error :", e);
            return false;
        } finally {
            StreamUtils.closeStream(null, inputStream);
        }

        return true;
    }
}
