/*
 * Static helpers for a tool that runs commands on hosts. They check whether a directory is
 * writable or a file can be locked, read text files or classpath resources, delete files with a
 * Windows del fallback, build cmd redirection tokens, and inspect command output and host type.
 * isPathWriteAble relies on deleteFile to remove its test file, and isPaconnected uses
 * isWindowsHost to decide whether to wait for a paexec connection result. Failures are logged and
 * returned as false, empty or null results rather than thrown.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.OSCmdUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.connection.support.ConnUtils;
import com.huawei.ism.tool.obase.connection.win.WmicConnection;
import com.huawei.ism.tool.obase.connection.win.WmicConnectionManager;
import com.huawei.ism.tool.obase.entity.DevNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.Future;

import org.slf4j.Logger;

public class ToolUtils
{
    private static final String CONFIG = "config";

    public static final String EXE_FAILED = "TOOLKIT_EXE_CMD_FAILED";

    /**
     * Has the same text as EXE_FAILED, so isCmdExecFailed also reports output carrying this marker
     * as failed.
     */
    public static final String EXE_TIMEOUT = "TOOLKIT_EXE_CMD_FAILED";

    public static final String COMMAND_NOT_SUPPORT = "127";

    public static final String ERROR_CODE_UNKNOWN = "unknown";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ToolUtils.class);

    private static final String TEMPFILE_TEMP = "tempfile.temp";

    /**
     * 判断目录是否可以写
     * 
     * @param path
     * @return 如果可以写则返回true
     */
    public static boolean isPathWriteAble(String path)
    {
        // createNewFile returns false when the test file already exists, so a leftover
        // tempfile.temp makes a writable directory report false. The finally block deletes it
        // either way, which takes at least 512 ms because of the sleep in deleteFile.
        String tmpFile = path + File.separator + TEMPFILE_TEMP;
        try
        {
            File file = new File(tmpFile);
            return file.createNewFile();
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            deleteFile(tmpFile);
        }
    }

    /**
     * Returns result unchanged; originCmd and echoValueMap do not affect it.
     */
    public static String handleCmdResult(String result, String originCmd, Map<String, String> echoValueMap)
    {
        return result;
    }

    private static boolean isCommandNotSupport(String result, String cmd)
    {
        if (StringUtils.isNULLStr(cmd))
        {
            return false;
        }
        String[] cmdWords = cmd.split(" ");
        // Matches output that begins with the command's first word in single quotes; for cmd
        // "ipconfig /all" it checks for a leading 'ipconfig'. A null result throws
        // NullPointerException.
        if (result.trim().startsWith('\'' + cmdWords[0] + '\''))
        {
            return true;
        }
        return false;
    }

    public static String readFileContent(String filePath)
    {

        InputStream in = null;
        String charSet = null;
        try
        {
            // A relative name goes through Class.getResourceAsStream, which resolves it against
            // this class's package. When no resource is found, the path is opened as a file and
            // its encoding is detected.
            if (filePath.startsWith(CONFIG))
            {
                in = ToolUtils.class.getResourceAsStream(filePath);
                charSet = "UTF-8";
            }
            if (in == null)
            {

                in = new FileInputStream(new File(filePath));
                charSet = CommonEncodeDetectUtils.endcodeDetect(filePath);
            }
            return readLinesFromFile(in, charSet);
        }
        catch (Exception e)
        {
            // 输出异常
            ToolLoggerFactory.getLogger(FileUtils.class).error("Certificate error!", e);
            // Any failure, including a missing file, yields an empty string; an IOException during
            // reading instead makes readLinesFromFile return null, which is passed on.
            return "";
        }
        finally
        {
            StreamUtils.closeStream(null, in);
        }
    }

    private static String readLinesFromFile(InputStream in, String charSet)
    {
        BufferedReader reader = null;
        StringBuffer result = new StringBuffer();
        try
        {
            reader = new BufferedReader(new InputStreamReader(in, charSet));
            String readLine = null;
            while ((readLine = reader.readLine()) != null)
            {
                // Each line is re-terminated with the platform separator, so "a\nb" read on
                // Windows becomes "a\r\nb\r\n", with a separator after the last line.
                result.append(readLine).append(System.lineSeparator());
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Read powershell result from file error...", e);
            return null;
        }
        finally
        {
            StreamUtils.closeResource(null, reader);
        }
        return result.toString();
    }

    public static String getSpecialSymbols(Boolean isSimulator)
    {
        // The caret is cmd.exe's escape character, so for a simulator the append redirect is
        // passed on literally instead of being applied by the first shell that parses it. A null
        // isSimulator throws NullPointerException on unboxing.
        return isSimulator ? " ^>>" : " >> ";
    }

    public static String getAppendFileStr(Boolean isSimulator)
    {
        // Same scheme for the overwrite redirect.
        return isSimulator ? " ^>" : " > ";
    }

    /**
     * 判断文件是否可以操作
     * @return 可以操作返回true
     */
    public static boolean isFileCanOperate(String file)
    {
        // A missing file returns false before any locking is tried.
        File resFile = FilePathUtils.checkFile(new File(file));
        if (!resFile.exists())
        {
            return false;
        }
        RandomAccessFile raf = null;
        FileLock fl = null;
        try
        {
            raf = new RandomAccessFile(resFile, "rw");
            FileChannel fc = raf.getChannel();
            // 非阻塞地尝试加锁
            fl = fc.tryLock();
            return fl.isValid();
        }
        catch (Exception e)
        {
            LOGGER.error("lock file error" + e.getMessage());
            return false;
        }
        finally
        {
            // The file is closed and the lock released in any case, so the lock only tests access
            // and is not kept.
            StreamUtils.closeResource(null, raf);
            releaseFileLock(fl);
        }
    }

    /**
     * 释放文件锁
     * @param fl 文件锁
     */
    public static void releaseFileLock(FileLock fl)
    {
        if (fl != null)
        {
            try
            {
                fl.close();
            }
            catch (Exception e)
            {
                LOGGER.error("release lock error");
            }
        }
    }

        
    public static boolean deleteFile(String filePath)
    {
        File file = new File(filePath);
        boolean success = false;
        // Each pass sleeps 512 ms first. A path that never exists goes through all ten passes,
        // about 5.1 s, and returns false. Once the file exists only one pass runs, because every
        // branch after that ends in a break.
        for (int i = 0; i < 10; i++ )
        {
            ConnUtils.sleep(512);
            if (null != file && file.exists())
            {
                success = file.delete();
    
                if (success)
                {
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("delete " + filePath + " success");
                    }
                }
                else
                {
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("delete " + filePath + " fail, try again");
                    }
                    // 路径中的引号会破坏命令行的引用
                    if (filePath.contains("\""))
                    {
                        break;
                    }
                    // Falls back to a forced, quiet cmd del, then checks existence again to decide
                    // the result.
                    String cmd = "cmd /C del \"" + filePath + "\" /f/s/q";
                    OSCmdUtils.executeCmd(cmd, 32);
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("force delete result " + !new File(filePath).exists());
                    }
                    if (!new File(filePath).exists())
                    {
                        success = true;
                        break;
                    }
                }
                break;
            }
        }
        return success;
    }

    public static boolean isPaconnected(DevNode dev)
    {
        // Non-Windows hosts and file nodes count as connected without any check.
        if (!ToolUtils.isWindowsHost(dev))
        {
            return true;
        }
        try
        {
            if (dev.isFileNode())
            {
                return true;
            }
            WmicConnection wmicConn = (WmicConnection) WmicConnectionManager.getWmicConnection(dev);
            Future<Boolean> paConnFuture = wmicConn.getPaexecConnection().getConnectResult();
            // Future.get blocks until the paexec connection attempt finishes; a missing future or
            // any exception gives false.
            return paConnFuture == null ? false : paConnFuture.get();
        }
        catch (Exception e)
        {
            LOGGER.error("conn to server error", e);
        }
        return false;
    }

    public static boolean isCmdExecFailed(String cliReturn)
    {
        // Plain substring test; a null cliReturn throws NullPointerException.
        return cliReturn.contains(EXE_FAILED);
    }
    
    public static boolean isWindowsHost(DevNode devNode) 
    {
        if (devNode != null && devNode.getDevTypeLevel2() != null) 
        {
            // Compares the string form of the level-2 type with "Windows", ignoring case; a null
            // node or null type is treated as not Windows.
            return "Windows".equalsIgnoreCase(devNode.getDevTypeLevel2().toString());
        }
        return false;
    }
}
