/*
 * Runs Windows shell commands, plus a few desktop and Linux file-opening actions, and collects
 * their text output. Most command methods build a Process, submit a ProcessStreamClearCall to the
 * shared ThreadPool and wait on its Future for a bounded number of seconds. They then destroy the
 * process in a finally block, so the Callable's buffer of stdout, stderr and exit code becomes the
 * return value. The bat-file methods write a temporary batch file that switches drive and
 * directory and then holds the command, run it, and delete it with delayed retries and a
 * shutdown-hook fallback. The public helpers log failures and return "", false or a default value
 * instead of throwing.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.common.toolbox.IStartBsChangeListener;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OSCmdUtils {

    /**
     * Logger from the slf4j factory; only explorerFile(File) and openFileByXdgOpen write to it,
     * and every other method logs through LOGGER.
     */
    private static final Logger log = LoggerFactory.getLogger(OSCmdUtils.class);

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(OSCmdUtils.class);

    // 秒
    private static final int DEFAULT_CMD_TIMEOUT = 60;

    /**
     * Seconds that exeExportFile waits for the Explorer launch task before it reports failure.
     */
    private static final int DEFAULT_FUTURE_TIMEOUT = 3;

    // 毫秒
    private static final int DEFAULT_DELETEBAT_TIME = 1000;

    /**
     * Platform line separator, used for the marker lines in ProcessStreamClearCall output and for
     * the "set" lines from addOptimizationParam. createCmdProcess(String, String) splits on
     * "\r\n", so those lines separate correctly where this value is CRLF.
     */
    public static final String ENTER = System.getProperty("line.separator");

    private static final String BIT_64 = "64";

    private static final String BIT_32 = "32";

    private static final String YES = "YES";

    private static final String NO = "NO";

    /**
     * Key that wmic prints in front of the value in /Value output; getFreeMemory parses the text
     * that follows it.
     */
    private static final String FREEMEMORY_MARK = "FreePhysicalMemory=";

    /**
     * Free-memory figure, in megabytes, that getFreeMemory returns when the wmic output cannot be
     * parsed.
     */
    private static final String FREEMEMORY_DEFAULT = "5000";

    private OSCmdUtils() {
    }

    /**
     * execute the current user cmd
     *
     * @param cmds
     *     the commond executed
     * @return the process
     * @throws IOException
     *     exe cmd Exception
     */
    public static Process createCmdProcess(String... cmds)
        throws IOException {
        // With two or more elements, each element reaches the child as its own argument. With
        // exactly one, exec(String) splits that string on whitespace. An empty array fails at
        // cmds[0] with ArrayIndexOutOfBoundsException.
        if (cmds.length > 1)
        {
            return Runtime.getRuntime().exec(cmds);
        }
        return Runtime.getRuntime().exec(cmds[0]);
    }

    public static Process createCmdProcess(String cmd, String workpath)
        throws IOException {
        // Each CRLF-separated line of cmd is one step. A line starting with "set" is taken as an
        // environment entry, with its first four characters ("set ") dropped, so "set jreBit=64"
        // becomes "jreBit=64". Every other non-empty line is joined with " & " into one argument
        // after "cmd.exe /c".
        String[] cmdArr = cmd.split("\r\n");
        // Collects the "NAME=value" entries taken from "set" lines; they are only used if at least
        // one is found.
        ArrayList<String> envLst = new ArrayList<String>();
        ArrayList<String> cmdLst = new ArrayList<String>();
        cmdLst.add("cmd.exe");
        cmdLst.add("/c");

        // When workpath is empty, workDir stays null and the child inherits this JVM's working
        // directory; otherwise workpath is resolved under the application work path.
        File workDir = null;
        if (!StringUtils.isNULLObjectOrNullStr(workpath))
        {
            String toolkitPath = ApplicationContext.getInstance().getWorkPath();
            workDir = new File(toolkitPath, workpath);
        }
        for (String cmdStr : cmdArr)
        {
            cmdStr = cmdStr.trim();
            if (cmdStr.startsWith("set"))
            {
                // substring(4) removes "set" and the following space, so "set freeMemory=8192"
                // becomes "freeMemory=8192".
                envLst.add(cmdStr.substring(4));
            }
            else if (!StringUtils.isNULLObjectOrNullStr(cmdStr))
            {
                // Index 2 holds the single joined command for cmd.exe. For input "cd a\r\nset
                // x=1\r\ndir" the list becomes ["cmd.exe", "/c", "cd a & dir"] and envLst becomes
                // ["x=1"].
                if (cmdLst.size() > 2)
                {
                    cmdLst.set(2, cmdLst.get(2) + " & " + cmdStr);
                }
                else
                {
                    cmdLst.add(cmdStr);
                }
            }
        }

        cmdArr = cmdLst.toArray(new String[cmdLst.size()]);
        String[] envArr = null;
        // A null env array makes the child inherit this JVM's environment. A non-null array
        // holds this JVM's environment followed by the collected "set" entries.
        if (!envLst.isEmpty())
        {
            ArrayList<String> fullEnv = new ArrayList<String>();
            // Passing any env array to exec replaces the child's whole environment, so the current
            // variables are copied first to keep PATH and the rest available.
            for (Map.Entry<String, String> entry : System.getenv().entrySet())
            {
                fullEnv.add(entry.getKey() + "=" + entry.getValue());
            }
            fullEnv.addAll(envLst);
            envArr = fullEnv.toArray(new String[fullEnv.size()]);
        }
        return Runtime.getRuntime().exec(cmdArr, envArr, workDir);
    }

    /**
     * execute the commons, and the out is return.
     *
     * @param cmd
     *     the executed cmd commonds
     */
    public static String executeCmd(String cmd) {
        return executeCmd(cmd, DEFAULT_CMD_TIMEOUT);
    }

    /**
     * execute the commons, and the out is return.
     *
     * @param cmd
     *     the executed cmd commonds
     * @param timeoutSecond
     *     the future timeout seconds
     */
    public static String executeCmd(String cmd, int timeoutSecond) {
        return executeCmd(cmd, null, timeoutSecond);
    }

    /**
     * execute the commons, and the out is return.
     *
     * @param cmd
     *     the executed cmd commonds
     * @param workPath
     *     the cmd work path
     * @param timeoutSecond
     *     the future timeout seconds
     */
    public static String executeCmd(String cmd, String workPath, int timeoutSecond) {
        /*
         * 将cmd中的特殊字符 转换成普通字符
         */
        String normalizedCmd = Normalizer.normalize(cmd, Normalizer.Form.NFKC);
        // Stays "" if process creation, the wait or reading fails, so callers cannot tell a
        // failure from a command with no output.
        String result = "";
        Process pro = null;
        try {
            // An empty workPath uses the whitespace-splitting single-string exec. A non-empty one
            // goes through cmd.exe /c, with "set" lines turned into environment entries.
            if (StringUtils.isNULLObjectOrNullStr(workPath))
            {
                pro = createCmdProcess(normalizedCmd);
            }
            else
            {
                pro = createCmdProcess(normalizedCmd, workPath);
            }

            // isWaitfor is true, so the task returns only after the process has exited (with its
            // exit code appended) or the task thread has been interrupted.
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(pro, true);
            streamClear.setCmd(normalizedCmd);
            Future<String> future = ThreadPool.getInstance().submit(streamClear);
            // After timeoutSecond the wait throws TimeoutException, which the catch below logs,
            // leaving result as "". The submitted task itself is not cancelled here.
            result = future.get(timeoutSecond, TimeUnit.SECONDS);
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("start Result => " + result);
            }
        }
        catch (Exception e1) {
            LOGGER.error("Clear cmd output stream error :", e1);
        }
        finally {
            if (null != pro)
            {
                // Runs on every path, including after a timeout, so a hung command does not keep
                // running after this method returns.
                pro.destroy();
            }
        }
        return result;
    }

    /**
     * close the process that created by user
     *
     * @param pro
     *     the process
     */
    public static void closeProcess(Process pro)
    {
        // A null process is ignored, and any exception from destroy is logged rather than passed
        // on.
        if (null != pro)
        {
            try
            {
                pro.destroy();
            }
            catch (Exception t)
            {
                LOGGER.error("proc destroy error", t);
            }
        }
    }

    /**
     * execute commands on the os, the running location is default os path.
     *
     * @param cmd
     *     the command executed
     * @param timeoutSecond
     *     the future timeout seconds
     * @return the run command return out
     */
    public static String executeCmdInOsPath(String cmd, int timeoutSecond) {
        String actualCmd = Normalizer.normalize(cmd, Normalizer.Form.NFKC);
        String result = "";
        // The whole normalized command is one argument to cmd.exe /C, so pipes and redirections
        // such as the one in isPortInUsing are interpreted by cmd. No working directory is given,
        // so the JVM's own is used.
        String[] commands = {"cmd.exe", "/C", actualCmd};
        Process pro = null;
        try {
            pro = createCmdProcess(commands);
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(pro, true);
            streamClear.setCmd(actualCmd);
            Future<String> future = ThreadPool.getInstance().submit(streamClear);
            result = future.get(timeoutSecond, TimeUnit.SECONDS);
        }
        catch (Exception e1) {
            LOGGER.error("Clear ins error :", e1);
        }
        finally {
            if (null != pro)
            {
                pro.destroy();
            }
        }
        return result;
    }

    /**
     * execute commands on windows without normalizing the command
     *
     * @param cmd
     *     the command executed
     * @param evnp
     *     the environment variables
     * @param path
     *     the working directory
     * @param timeoutSecond
     *     the future timeout seconds
     * @return the run command return out
     */
    public static String executeCmdOnWindowsNoNorMal(String cmd, String[] evnp, String path, int timeoutSecond) {
        // Skips NFKC normalization, so compatibility characters reach cmd unchanged.
        return exeCmd(cmd, evnp, path, timeoutSecond);
    }

    /**
     * execute commands on windows
     *
     * @param cmd
     *     the command executed
     * @param evnp
     *     the environment variables
     * @param path
     *     the working directory
     * @param timeoutSecond
     *     the future timeout seconds
     * @return the run command return out
     */
    public static String executeCmdOnWindows(String cmd, String[] evnp, String path, int timeoutSecond) {
        // NFKC folds compatibility forms before running, for example the full-width "ｄｉｒ" becomes
        // "dir".
        return exeCmd(Normalizer.normalize(cmd, Normalizer.Form.NFKC), evnp, path, timeoutSecond);
    }

    /**
     * execute cmd command
     *
     * @param cmd
     *     the command string
     * @param evnp
     *     the environment variables
     * @param path
     *     the working directory, used only if it exists
     * @param timeoutSecond
     *     the future timeout seconds
     * @return the run command return out
     */
    public static String exeCmd(String cmd, String[] evnp, String path, int timeoutSecond) {
        // A null evnp makes the child inherit this JVM's environment, while a non-null one
        // replaces it entirely. A path that is empty or does not exist falls back to the JVM's
        // working directory rather than failing.
        String result = "";
        String[] commands = {"cmd.exe", "/C", cmd};
        Process pro = null;
        try {
            if (StringUtils.isNULLObjectOrNullStr(path) || !new File(path).exists())
            {
                pro = Runtime.getRuntime().exec(commands, evnp);
            }
            else
            {
                pro = Runtime.getRuntime().exec(commands, evnp, new File(path));
            }
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(pro, true);
            streamClear.setCmd(cmd);
            Future<String> future = ThreadPool.getInstance().submit(streamClear);
            result = future.get(timeoutSecond, TimeUnit.SECONDS);
        }
        catch (Exception e1) {
            LOGGER.error("Clear ins error :", e1);
        }
        finally {
            if (null != pro)
            {
                pro.destroy();
            }
        }
        return result;
    }


    /**
     * 将命令写入临时bat文件，并通过executor.jar在指定目录下执行
     *
     * @param cmdLine
     *     the command executed
     * @param path
     *     the execute directory
     * @return the run command return out
     */
    public static String executeCmdInPathByBatStart(String cmdLine, String path) {
        String toolkitPath = ApplicationContext.getInstance().getWorkPath();
        // getBatPath returns a relative name, so the file is created relative to the JVM's current
        // directory. The absolute path later passed to the executor is built by prefixing
        // toolkitPath, and both name the same file when the JVM runs in the work path.
        String tmpPath = getBatPath();
        File tmpBat = new File(tmpPath);
        if (!createBatFile(tmpBat))
        {
            LOGGER.error("create bat file failed," + tmpBat);
            return "";
        }
        BufferedWriter bwr = null;
        try {
            bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpBat), Charset.defaultCharset()));
            // A colon after the first character marks a drive-qualified path. For "D:\logs" the
            // file gets "D:" and then cd "D:\logs", because cd alone does not change the current
            // drive in cmd. A relative path such as "scripts" with toolkitPath "C:\tool" gives
            // "C:" and cd "C:\tool\scripts".
            if (path.indexOf(':') > 0)
            {
                bwr.write(path.substring(0, 2));
                bwr.newLine();
                bwr.write("cd " + quote(path));
            }
            else
            {
                bwr.write(toolkitPath.substring(0, 2));
                bwr.newLine();
                bwr.write("cd " + quote(toolkitPath + File.separator + path));
            }
            bwr.newLine();
            bwr.write(cmdLine);
            bwr.newLine();
        }
        catch (IOException e) {
            // maskPassword is applied before logging because the command line may carry
            // credentials.
            LOGGER.error("Failed to create bat for " + quote(StringUtils.maskPassword(cmdLine)), e);
            if (tmpBat.exists())
            {
                boolean deleted = tmpBat.delete();
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("Delete file result: " + deleted);
                }
            }
            return "";
        }
        finally {
            // Closes the writer on every path, so the file is flushed and released before it is
            // run.
            StreamUtils.closeResource(bwr, bwr);
        }
        String out;
        // new File("jre") is checked relative to the JVM's current directory. When it exists, the
        // bundled java under toolkitPath is used; otherwise plain "java" is looked up on PATH.
        File jreDir = new File("jre");
        String javaPath =
            jreDir.exists() ? (toolkitPath + File.separator + "jre\\bin\\java").replace(" ", "\" \"") : "java";
        String tmpBatCmdPath = (toolkitPath + File.separator + tmpPath).replace(" ", "\" \"");
        out = exeStartCmd(tmpBatCmdPath, javaPath);
        if (StringUtils.isNULLStr(out))
        {
            LOGGER.info("out is null");
        }
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("Executed command " + quote(StringUtils.maskPassword(cmdLine)) + " in dir " + quote(path));
        }
        // Blocks for at least one second while clearBatFile waits before deleting.
        clearBatFile(tmpBat);
        return out;
    }

    /**
     * Runs executor.jar with the bat file path as its argument. The whole line goes through
     * executeCmd with no work path and the 60-second default.
     */
    private static String exeStartCmd(String tmpPath, String javaPath) {
        // 启动的JavaExcutor.jar 的路径
        String executorJarPath =
            (ApplicationContext.getInstance().getWorkPath() + "\\lib\\executor.jar").replaceAll(" ", "\" \"");
        return executeCmd("CMD /C " + javaPath + " -jar " + executorJarPath + " " + tmpPath);
    }

    /**
     * Waits 1000 ms to give the batch run time to release the file, then deletes it. If that fails
     * it waits 100 ms (1000 / 10) and tries once more. When the second attempt fails or anything
     * throws, deletion is deferred to a shutdown hook.
     */
    private static void clearBatFile(File tmpBat)
    {
        boolean flag = true;
        try
        {
            Thread.sleep(DEFAULT_DELETEBAT_TIME);
            flag = tmpBat.delete();
            if (!flag)
            {
                Thread.sleep(DEFAULT_DELETEBAT_TIME / 10);
                flag = tmpBat.delete();
                if (!flag)
                {
                    ToolLoggerFactory.getLogger(OSCmdUtils.class).error("delete tmpBat error.");
                    Thread thread = new Thread(new DeleteBatFileThread(tmpBat));
                    thread.setName("Delete BatFile Thread");
                    thread.setUncaughtExceptionHandler((thd, throwable) -> {
                        LOGGER.error("thread {} execute error.", thread.getName(), throwable);
                    });
                    // The hook thread is only registered here; the JVM starts it at shutdown, and
                    // its handler logs anything the deletion throws.
                    Runtime.getRuntime().addShutdownHook(thread);
                }
            }
            else
            {
                ToolLoggerFactory.getLogger(OSCmdUtils.class).info("delete tmpBat success.");
            }
        }
        catch (Exception e) {
            ToolLoggerFactory.getLogger(OSCmdUtils.class).error("delete tmpBat error.", e);
            Thread thread = new Thread(new DeleteBatFileThread(tmpBat));
            thread.setName("Delete BatFile Thread");
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thr, Throwable e)
                {
                    LOGGER.error("Uncaught sub thread error: ", e);
                }
            });
            Runtime.getRuntime().addShutdownHook(thread);
        }
    }

    /**
     * Runnable that deletes one bat file, used as the body of the shutdown-hook thread from
     * clearBatFile. Built with the no-argument constructor, run throws NullPointerException.
     */
    static class DeleteBatFileThread implements Runnable {

        private File batFile = null;

        public DeleteBatFileThread()
        {
        }

        public DeleteBatFileThread(File batFile)
        {
            this.batFile = batFile;
        }

        @Override
        public void run()
        {
            if (null == batFile)
            {
                throw new NullPointerException();
            }
            // A file that is already gone counts as success and logs the success message.
            if (batFile.exists() && !batFile.delete())
            {
                LOGGER.error("delete bat file error." + batFile);
            }
            else
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("delete bat file sucess." + batFile);
                }
            }
        }
    }

    public static String executeCmdInPath(String cmdLine, String path) {
        // Goes through executeCmdInPathByBatStart, so the command runs via a temporary bat file
        // and executor.jar.
        return executeCmdInPathByBatStart(cmdLine, path);
    }

    public static String executeBsCmd(String cmdLine, String path) {
        // Uses the bat-file route as well, but runs the file directly through CMD rather than
        // through executor.jar.
        return executebSCmdByBatStart(cmdLine, path);
    }

    /**
     * Writes the bat file the same way executeCmdInPathByBatStart does, with the same drive and
     * directory rules for bsPath. The file is then run through exeStartbSCmd with a 120-second
     * timeout.
     */
    private static String executebSCmdByBatStart(String bsCmd, String bsPath) {
        ApplicationContext context = ApplicationContext.getInstance();
        String toolkitPath = context.getWorkPath();
        String tmpPath = getBatPath();
        File tmpBat = new File(tmpPath);
        if (!createBatFile(tmpBat))
        {
            LOGGER.error("create bat file failed," + tmpBat);
            return "";
        }
        BufferedWriter bwr = null;
        try {
            bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpBat), Charset.defaultCharset()));
            if (bsPath.indexOf(':') > 0)
            {
                bwr.write(bsPath.substring(0, 2));
                bwr.newLine();
                bwr.write("cd " + quote(bsPath));
            }
            else
            {
                bwr.write(toolkitPath.substring(0, 2));
                bwr.newLine();
                bwr.write("cd " + quote(toolkitPath + File.separator + bsPath));
            }
            bwr.newLine();
            bwr.write(bsCmd);
            bwr.newLine();
        }
        catch (IOException e) {
            LOGGER.error("Failed to create bat for " + quote(StringUtils.maskPassword(bsCmd)), e);
            if (tmpBat.exists())
            {
                boolean deleted = tmpBat.delete();
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("Delete file result: " + deleted);
                }
            }
            return "";
        }
        finally {
            StreamUtils.closeResource(bwr, bwr);
        }
        String out;
        File jreDir = new File("jre");
        String javaPath =
            jreDir.exists() ? (toolkitPath + File.separator + "jre\\bin\\java").replace(" ", "\" \"") : "java";
        String tmpBatCmdPath = (toolkitPath + File.separator + tmpPath).replace(" ", "\" \"");
        out = exeStartbSCmd(tmpBatCmdPath, javaPath);
        if (StringUtils.isNULLStr(out))
        {
            LOGGER.info("result is empty.");
        }
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("Executed command " + quote(StringUtils.maskPassword(bsCmd)) + " in dir " + quote(bsPath));
        }
        clearBatFile(tmpBat);
        return out;
    }

    /**
     * The timeout is DEFAULT_CMD_TIMEOUT * 2, that is 120 seconds, passed to executeCmd with no
     * work path.
     */
    private static String exeStartbSCmd(String tmpBatCmdPath, String javaPath) {
        // 直接通过cmd执行临时bat文件
        return executeCmd("CMD /C  " + tmpBatCmdPath, DEFAULT_CMD_TIMEOUT * 2);
    }

    private static String getBatPath() {
        // The millisecond timestamp gives each call its own file name of the form
        // execCmd<millis>.bat.
        String execCmdBat = "execCmd" + System.currentTimeMillis() + ".bat";
        String execCmdTemp = "stattemp";
        String execCmdBatOther = execCmdTemp + File.separator + execCmdBat;
        // In specific-device mode the file goes under a stattemp directory, which is created first
        // so createNewFile has a parent to write into.
        if (ApplicationContext.getInstance().isSpecificDeviceMode())
        {
            FileUtils.createDir(execCmdTemp);
            return execCmdBatOther;
        }
        return execCmdBat;
    }

    /**
     * Deletes a leftover file of the same name, then tries createNewFile up to twice. It returns
     * false only when both attempts return false or an exception is thrown; if the leftover could
     * not be deleted, both attempts return false.
     */
    private static boolean createBatFile(File tmpBat) {
        try {
            if (tmpBat.exists() && !tmpBat.delete())
            {
                LOGGER.error("file exist and delete error!" + tmpBat);
            }
            if (!tmpBat.createNewFile())
            {
                if (!tmpBat.createNewFile())
                {
                    LOGGER.error("create bat file failed.");
                    return false;
                }
                else
                {
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("create bat file success," + tmpBat);
                    }
                }
            }
            else
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("create bat file success," + tmpBat);
                }
            }
            return true;
        }
        catch (Exception e) {
            LOGGER.error("create bat file failed.", e);
            return false;
        }
    }

    /**
     * Add double quotes without escaping, It can be used to enclose dir names such as
     * C:\\Program Files\\Apache Software Foundation\\Tomcat\\webapps, A quote character can't be used in a Windows
     * dir name so no escaping is necessary.
     *
     * @param str
     *     A string to quote
     * @return The string quoted (e.g. "dir from list")
     */
    private static String quote(String str) {
        // No escaping is done, so str must not contain a double quote itself.
        return "\"" + str + "\"";
    }

    /**
     * Off Windows, a .pdf next to a .chm help file is opened instead when one exists.
     */
    public static void openHelpFileInCHM(File file) {
        if (ApplicationContext.getInstance().isWindowsOS())
        {
            explorerFile(file);
        }
        else
        {
            explorerFile(OSCmdUtils.selectFileToOpenInLinux(file));
        }
    }

    /**
     * 动作描述 : windows下用资源管理器打开文件，其他系统用默认程序打开文件
     *
     */
    public static boolean explorerFile(File file) {
        // On Windows this returns true as soon as exeExportFile has been called, whatever that
        // call returns; false comes only from a null file or a canonical-path failure.
        if (Objects.isNull(file))
        {
            log.error("file is empty.");
            return false;
        }
        if (ApplicationContext.getInstance().isWindowsOS())
        {
            try
            {
                exeExportFile(file.getCanonicalPath());
                return true;
            }
            catch (IOException e) {
                log.error("get canonical path: {} exception: ", file.getPath(), e);
                return false;
            }
        }
        // Off Windows the desktop browse action is tried with the file URI. If it is unsupported
        // or throws, control falls through to xdg-open.
        if (Desktop.isDesktopSupported())
        {
            Desktop dp;
            try {
                dp = Desktop.getDesktop();
                if (null != dp && dp.isSupported(Desktop.Action.BROWSE))
                {
                    dp.browse(file.toURI());
                    return true;
                }
            }
            catch (Exception ex) {
                // 桌面方式打开失败时，改用xdg-open命令打开
                log.error("Failed to open the {} file in desktop mode.", file.getPath(), ex);
            }
        }
        return openFileByXdgOpen(file);
    }

    /**
     * Description: 使用linux上xdg-open命令打开文件
     *
     * @param file
     */
    public static boolean openFileByXdgOpen(File file) {
        if (Objects.isNull(file) || !file.exists())
        {
            log.warn("file is empty");
            return false;
        }
        try {
            // The path is single-quoted for bash, with embedded quotes rewritten by
            // normalizeLinuxPath, and all output is sent to /dev/null.
            String cmd = "xdg-open '" + normalizeLinuxPath(file.getCanonicalPath()) + "' > /dev/null 2>&1";
            ProcessBuilder builder = new ProcessBuilder("/bin/bash", "-c", cmd);
            log.info("Run the {} command to open the file.", String.join(" ", builder.command()));

            builder.inheritIO();
            // The process is started but not waited for, so true means only that bash launched.
            builder.start();
            return true;
        }
        catch (IOException e) {
            log.error("Failed to open the {} file by running the xdg-open command.", file.getPath(), e);
            return false;
        }
    }

    /**
     * Each ' becomes '"'"', which ends the single-quoted run, adds a double-quoted quote and
     * reopens it. Inside quotes, a'b becomes 'a'"'"'b', which bash reads as a'b.
     */
    public static String normalizeLinuxPath(String path) {
        return path.replaceAll("'", "'\"'\"'");
    }

    /**
     * Description: 需要判断linux下，优先与打开pdf格式的文件，而不是chm格式
     *
     * @param htmlFile
     * @return
     */
    public static File selectFileToOpenInLinux(File htmlFile) {
        // /doc/help.chm is replaced by /doc/help.pdf only if that file exists. Other names, a
        // missing pdf or an IOException leave the original file.
        File replaceFile = htmlFile;
        try
        {
            String filePath = htmlFile.getCanonicalPath();
            // 将chm文件路径替换为pdf文件
            String pdfPath =
                filePath.endsWith(".chm") ? filePath
                    .substring(0, filePath.lastIndexOf(".chm")) + ".pdf" : filePath;
            replaceFile = Optional.of(pdfPath).map(File::new).filter(File::exists).orElse(htmlFile);
        }
        catch (IOException e) {
            LOGGER.error("html file is empty ", e);
        }
        return replaceFile;
    }

    public static boolean exeExportFile(String path) {
        return exeExportFile(path, false);
    }

    /**
     * 在资源管理器打开指定文件只有windows支持
     *
     * @param path
     *     :the file path (IllegalArgumentException if the first argument contains a NULL character)
     * @param isSelect
     *     是否选中文件(true选中路径定位的文件;false默认处理，只定位目录)
     * @return 执行成功返回true，否则返回false
     */
    public static boolean exeExportFile(String path, boolean isSelect) {
        // 将路径中的向量化字符转换为普通字符编码
        String params = Normalizer.normalize(path, Normalizer.Form.NFKC);
        // The NFKC form is tried first and the raw path second; false is returned when neither
        // exists on disk.
        if (!new File(params).exists())
        {
            if (!new File(path).exists())
            {
                return false;
            }
            else
            {
                // 如果文件名称被转义不存在，再使用原始值
                params = path;
            }
        }
        // 注意返回必须关闭
        InputStream inputStream = null;
        String cmd = "explorer.exe ";
        // The path is passed as its own element, so a path containing spaces reaches
        // explorer.exe as one argument.
        String[] commands = {cmd.trim(), params};
        if (isSelect)
        {
            // "/select," is its own argument, so Explorer opens the parent folder with the file
            // highlighted instead of opening the path itself.
            commands = new String[] {cmd.trim(), "/select,", params};
        }
        Process pro = null;
        try {
            pro = createCmdProcess(commands);
            inputStream = pro.getInputStream();
            // With isWaitfor false the task reads whatever output is available once and returns
            // without waiting for Explorer to exit. The process is not destroyed; only its stdout
            // stream is closed below.
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(pro);
            Future<String> future = ThreadPool.getInstance().submit(streamClear);
            // 默认为阻塞执行，调用future.get()使主线程调用阻塞
            future.get(DEFAULT_FUTURE_TIMEOUT, TimeUnit.SECONDS);
        }
        catch (Exception e1) {
            LOGGER.error("Clear cmd output stream error :", e1);
            // A timeout or any launch failure gives false; true means the drain task finished in
            // time.
            return false;
        }
        finally {
            StreamUtils.closeStream(null, inputStream);
        }
        return true;
    }

    /**
     * description: 直接调用cmd打开指定文件
     *
     * @param cmd
     * @return
     */
    public static boolean exeExportByCmd(String cmd, int timeOut) {
        // The single-string exec splits the normalized command on whitespace, and true means the
        // one-pass output drain finished within timeOut seconds.
        String normalizedCmd = Normalizer.normalize(cmd, Normalizer.Form.NFKC);
        InputStream inputStream = null;
        Process pro = null;
        try {
            pro = createCmdProcess(normalizedCmd);
            inputStream = pro.getInputStream();
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(pro);
            Future<String> future = ThreadPool.getInstance().submit(streamClear);
            future.get(timeOut, TimeUnit.SECONDS);
        }
        catch (Exception e1) {
            LOGGER.error("Clear cmd output stream error :", e1);
            return false;
        }
        finally {
            StreamUtils.closeStream(null, inputStream);
        }
        return true;
    }

    public static void explorerFile(String path) {
        explorerFile(new File(path));
    }

    /**
     * Callable that reads a process's output without blocking, taking only the bytes available()
     * reports. It makes one pass over stdout and then stderr, each closed with a marker line, and
     * with isWaitfor it polls every 50 ms until the process exits. The result is stdout, a marker,
     * stderr, a marker, any later output, then "process exitValue:N".
     */
    public static class ProcessStreamClearCall implements Callable<String> {

        private Process process = null;

        private boolean isWaitfor = false;

        private boolean isSaveResult = true;

        private String cmd = "";

        /**
         * StringBuffer is synchronized, so a caller reading getBuff from another thread sees
         * consistent appends; setBuff swaps the target before call runs.
         */
        private StringBuffer buff = new StringBuffer();

        public ProcessStreamClearCall(Process proc) {
            this(proc, false);
        }

        public ProcessStreamClearCall(Process proc, boolean isWaitfor) {
            this(proc, isWaitfor, true);
        }

        public ProcessStreamClearCall(Process proc, boolean isWaitfor, boolean isSaveResult) {
            this.process = proc;
            this.isWaitfor = isWaitfor;
            this.isSaveResult = isSaveResult;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public StringBuffer getBuff() {
            return buff;
        }

        public void setBuff(StringBuffer buff) {
            this.buff = buff;
        }

        @Override
        public String call() {
            try {
                // If the command has not written anything yet this pass finds nothing, and later
                // output is only collected by the polling loop when isWaitfor is true.
                refleshOutput(process.getInputStream());
                buff.append(ENTER);
                buff.append("stdout over---------------------------------------------------");
                buff.append(ENTER);
                refleshOutput(process.getErrorStream());
                buff.append(ENTER);
                buff.append("stderr over---------------------------------------------------");
                buff.append(ENTER);
            }
            catch (RuntimeException e) {
                LOGGER.error("Read ins error :", e);
            }
            catch (Exception e) {
                LOGGER.error("Read ins error :", e);
            }
            if (isWaitfor)
            {
                // Leaves the loop only when exitValue succeeds or the sleep is interrupted, so a
                // process that never exits keeps this task polling until it is destroyed or
                // interrupted.
                while (true)
                {
                    try {
                        Thread.sleep(50);
                        // exitValue throws IllegalThreadStateException, a RuntimeException, while
                        // the process is still running. The catch below drains the streams and the
                        // loop retries after another 50 ms.
                        int processExitCode = process.exitValue();
                        // A final drain after exit picks up output still buffered in the pipes
                        // since the last poll.
                        getAvailableInputAndErrorStream();
                        buff.append("process exitValue:" + processExitCode);
                        if (LOGGER.isInfoEnabled())
                        {
                            LOGGER.info("cmd:" + FileUtils.filterLogIfComputerName(StringUtils.maskPassword(cmd))
                                + " exitcode->" + processExitCode);
                        }
                        break;
                    }
                    catch (RuntimeException e) {
                        getAvailableInputAndErrorStream();
                    }
                    catch (InterruptedException ee) {
                        LOGGER.info("this process thread has been interrupted", ee);
                        break;
                    }
                }
            }
            return buff.toString();
        }

        private void getAvailableInputAndErrorStream() {
            try {
                refleshOutput(process.getInputStream());
                refleshOutput(process.getErrorStream());
            }
            catch (RuntimeException ex) {
                LOGGER.error("the second output error", ex);
            }
            catch (Exception ex) {
                LOGGER.error("the second output error", ex);
            }
        }

        private void refleshOutput(InputStream is)
            throws InterruptedException, IOException {
            if (is == null)
            {
                return;
            }
            int len;
            byte[] bs;
            // The loop ends as soon as available() reports 0, even if more output arrives later.
            // Each chunk is sized to that count, and only the bSize bytes actually read are
            // decoded.
            while ((len = is.available()) > 0)
            {
                bs = new byte[len];
                int bSize = is.read(bs);
                String outputStr = new String(bs, 0, bSize, Charset.defaultCharset());
                if (isSaveResult)
                {
                    buff.append(outputStr);
                }
                // Every chunk is passed to the listener, when one is set, even if isSaveResult is
                // false, so output can be shown live while the command runs.
                IStartBsChangeListener startBsChangeListener =
                    ApplicationContext.getInstance().getStartBsChangeListener();
                if (null != startBsChangeListener)
                {
                    startBsChangeListener.refreshCMDOutputStr(outputStr);
                }
            }
        }
    }

    /**
     * 判断端口是否被系统程序占用.
     *
     * @param port
     *            端口号
     * @param isWindowsOS
     *            windows系统
     * @return true/false
     */
    public static synchronized boolean isPortInUsing(int port, boolean isWindowsOS) {
        // Runs under the class lock, so only one port check runs at a time. findstr keeps lines
        // that contain the port number anywhere, and the contains check then requires a colon in
        // front of it. Off Windows the answer is always false without checking.
        if (isWindowsOS)
        {
            String cmd = "netstat -aon | findstr " + port;
            String res = executeCmdInOsPath(cmd, DEFAULT_CMD_TIMEOUT);
            return res.contains(":" + port);
        }
        return false;
    }

    /**
     * 使用系统默认浏览器打开网站
     *
     * @param helpFileStr
     *            网页地址
     */
    public static void openWbesite(final String helpFileStr) {
        // Does nothing when the desktop or its browse action is unsupported; a malformed address
        // is logged as URISyntaxException.
        if (null == helpFileStr)
        {
            LOGGER.error("helpFileStr is empty ");
            return;
        }

        if (Desktop.isDesktopSupported())
        {
            Desktop dp;
            try {
                dp = Desktop.getDesktop();
                if (null != dp && dp.isSupported(Desktop.Action.BROWSE))
                {
                    dp.browse(new URI(helpFileStr));
                }
            }
            catch (IOException ex) {
                LOGGER.error("can't get default browser", ex);
            }
            catch (URISyntaxException e) {
                LOGGER.error("system exception", e);
            }
        }
    }

    /**
     * 在指定目录下直接执行命令
     *
     * @param cmdLine
     *     the command executed
     * @param workPath
     *     the cmd work path
     * @return the run command return out
     */
    public static String executeCmdInPathDirectly(String cmdLine, String workPath) {
        String out;
        // With a non-empty workPath, executeCmd routes through cmd.exe /c with "set" lines made
        // into environment entries, resolving workPath under the application work path.
        out = executeCmd(cmdLine, workPath, DEFAULT_CMD_TIMEOUT);
        if (StringUtils.isNULLStr(out))
        {
            LOGGER.info("out is null");
        }
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("Executed command " + quote(StringUtils.maskPassword(cmdLine)) + " in dir "
                + quote(workPath));
        }
        return out;
    }

    /**
     * 如果存在processName进程，返回true；否则返回false
     *
     * @param processName
     *            进程名称
     * @return 是否存在processName进程
     */
    public static boolean getProcess(String processName) {
        boolean flag;
        InputStream os = null;
        ByteArrayOutputStream byteStr = null;
        Process process = null;
        try {
            ProcessBuilder pb = new ProcessBuilder("cmd", "/c", "tasklist");
            // Merging stderr into stdout means one stream can be read to its end without the child
            // blocking on a full error pipe.
            pb = pb.redirectErrorStream(true);
            process = pb.start();
            byteStr = new ByteArrayOutputStream();
            os = process.getInputStream();
            byte[] bytes = new byte[256];
            int readLen;
            // Reads until end of stream, so this waits for tasklist to finish.
            while ((readLen = os.read(bytes)) > -1)
            {
                byteStr.write(bytes, 0, readLen);
            }

            String string = byteStr.toString("utf-8");
            // A plain substring test over the whole listing, so "java" also matches a line for
            // javaw.exe.
            flag = string.indexOf(processName) >= 0;
        }
        catch (IOException e) {
            LOGGER.error("get process failed.");
            flag = false;
        }
        finally {
            StreamUtils.closeStream(null, os);
            // Closes the buffer and destroys the process on every path, including after an
            // IOException.
            closeByteStr(byteStr, process);
        }
        return flag;
    }

    private static void closeByteStr(ByteArrayOutputStream byteStr, Process process) {
        if (null != byteStr)
        {
            try {
                byteStr.close();
            }
            catch (IOException e) {
                LOGGER.error("IOException");
            }
        }
        if (null != process)
        {
            process.destroy();
        }
    }

    public static List<String> findProcessByName(String user, String procNames) {
        List<String> procLst = new ArrayList<String>();
        // The two /FI filters make tasklist list only processes owned by user whose image name
        // equals procNames.
        String[] cmdArr = {"tasklist", "/FI", "USERNAME eq " + user, "/FI", "IMAGENAME eq " + procNames};

        Runtime run = Runtime.getRuntime();
        Process process = null;
        InputStream in = null;

        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            process = run.exec(cmdArr);
            in = process.getInputStream();
            reader = new InputStreamReader(in);
            br = new BufferedReader(reader);
            String message = "";
            while ((message = br.readLine()) != null)
            {
                // Only lines containing procNames are kept, which leaves out the header rows; on
                // any failure the list gathered so far is returned.
                if (message.contains(procNames))
                {
                    procLst.add(message);
                }

            }
        }
        catch (Exception e) {
            LOGGER.error("Failed to obtain user informatio.", e);
        }
        finally {
            if (null != br)
            {
                try {
                    br.close();
                }
                catch (IOException e) {
                    LOGGER.error("close IOException");
                }
            }
            if (null != reader)
            {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    LOGGER.error("close IOException");
                }
            }
            if (null != in)
            {
                try {
                    in.close();
                }
                catch (IOException e) {
                    LOGGER.error("close IOException");
                }
            }
            if (null != process)
            {
                process.destroy();
            }
        }
        return procLst;
    }

    /**
     * 添加windows操作系统优化参数
     *
     * @param env
     *     优化参数env内容
     */
    public static void addOptimizationParam(StringBuffer env) {
        // 将该软件的版本信息入参传递给脚本，判断软件版本是32bit还是64bit
        String jreVersion = BIT_64.equals(System.getProperty("sun.arch.data.model")) ? BIT_64 : BIT_32;
        env.append("set jreBit=").append(jreVersion).append(ENTER);

        // 添加空闲内存参数,单位M
        String freeMemory = getFreeMemory();
        env.append("set freeMemory=").append(freeMemory).append(ENTER);

        // 添加操作系统判断参数，判断是否为windows2008
        String osName = System.getProperty("os.name");
        // Any os.name containing "2008", such as "Windows Server 2008 R2", gives YES.
        String isWin2008 = (osName != null && osName.indexOf("2008") != -1) ? YES : NO;
        env.append("set isWin2008=").append(isWin2008).append(ENTER);
    }

    /**
     * 获取当前服务器空余内存
     *
     * @return 当前服务器空余内存
     */
    private static String getFreeMemory() {
        // 运行wmic命令获取
        String result = executeCmd("wmic OS get FreePhysicalMemory /Value");
        // wmic prints a line such as FreePhysicalMemory=8388608 in kilobytes. The value runs up to
        // the next ENTER, which the stdout marker from ProcessStreamClearCall provides, and stray
        // \r characters are removed. Dividing by 1024 with integer division gives 8192 megabytes.
        // A missing key, which includes an empty result from a failed command, or a non-numeric
        // value gives the 5000 default.
        int markIndex = result.indexOf(FREEMEMORY_MARK);
        if (markIndex > -1)
        {
            String freeMemoryStart = result.substring(markIndex + FREEMEMORY_MARK.length());
            String freeMemory = freeMemoryStart.substring(0, freeMemoryStart.indexOf(ENTER)).replaceAll("\r", "");
            try
            {
                // 将freeMemory由kb转为M
                int memorySize = Integer.parseInt(freeMemory) / 1024;
                return String.valueOf(memorySize);
            }
            catch (NumberFormatException e) {
                LOGGER.error("get freeMemory error, return default value.");

            }
        }
        // 内存获取失败，返回5000M
        return FREEMEMORY_DEFAULT;
    }

}
