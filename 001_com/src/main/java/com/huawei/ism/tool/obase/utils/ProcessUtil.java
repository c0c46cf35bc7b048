/*
 * Finds the process ID of a start.exe whose executable path contains "collect" by running Windows
 * wmic, then force-kills that process and its child processes through taskkill. killSilenceCollect
 * chains the two steps. An empty ID from the lookup means nothing was found and counts as success;
 * otherwise it returns the result of the kill. Both commands are Windows-only, and each method
 * reads the child's output through readers closed in its finally block.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.slf4j.Logger;

public class ProcessUtil {

    private static final Logger logger = ToolLoggerFactory.getLogger(ProcessUtil.class);


    /**
     * singleton mode
     */
    private static final ProcessUtil INSTANCE = new ProcessUtil();
    /**
     * Each wmic line is matched against this name, so the header row, which holds only column
     * names, is skipped.
     */
    private static final String IMAGENAME = "start.exe";

    public static ProcessUtil getInstance() {
        return INSTANCE;
    }

    /**
     * constructor function
     */
    private ProcessUtil() {

    }

    /**
     * get start.exe pid
     *
     * @return pid
     */
    public static String getSilenceCallPidBywmic() {
        BufferedReader input = null;
        String pId = "";
        String cmd = "wmic process where \"name like 'start.exe' and ExecutablePath like '%collect%'\" GET ProcessId,name";
        try {
            // execute command
            Process process = Runtime.getRuntime().exec(cmd);
            // The wmic output is decoded as GB2312 before it is matched.
            input = new BufferedReader(new InputStreamReader(process.getInputStream(),
                    Charset.forName("GB2312")));
            String line;
            while ((line = input.readLine()) != null) {
                logger.info("get silence pid by wmic cli ret:{}", line);
                if (line.contains(IMAGENAME)) {
                    // Only the first matching line is used; it is split on whitespace and the
                    // token at index 1 is taken as the ID, e.g. "start.exe  4312" gives "4312",
                    // which assumes the name column comes first.
                    String[] lineList = line.split("\\s+");
                    pId = lineList[1].trim();
                    break;
                }
            }
        } catch (IOException err) {
            logger.error("get silence call pid exception:", err);
        } finally {
            // close stream
            com.huawei.ism.tool.base.utils.StreamUtils.closeResource(null, input);
        }
        // Stays empty when no line matches or the command fails with IOException, which
        // killSilenceCollect treats as nothing to kill.
        return pId;
    }

    /**
     * get kill process Cmd
     *
     * @param pId process pId
     * @return result string
     */
    private static String getKillProcessTreeCmd(String pId) {
        String result = "";
        if (pId != null) {
            // /F forces termination and /T also ends the process's children; a null ID gives an
            // empty command string.
            result = "cmd.exe /c" + " " + "taskkill /PID" + " " + pId + " " + "/F" + " " + "/T ";
        }
        return result;
    }

    /**
     * kill process by pId
     *
     * @param PID process id
     * @return result
     */
    public static boolean killProcessTreeByPid(String PID) {
        BufferedReader inBuffer = null;
        InputStream inStream = null;
        InputStreamReader inReader = null;
        try {
            // execute command
            String cmd = getKillProcessTreeCmd(PID);
            Process process = Runtime.getRuntime().exec(cmd);
            // Only the error stream is read. Any line there, such as a taskkill error, counts as
            // failure. readLine returning null means the stream closed without error text, and the
            // kill is taken as done.
            inStream = process.getErrorStream();
            inReader = new InputStreamReader(inStream, "UTF-8");
            inBuffer = new BufferedReader(inReader);
            String result = null;
            if ((result = inBuffer.readLine()) != null) {
                ToolLoggerFactory.getLogger(ProcessUtil.class).error("kill process failed." + "result:" + result);
                ToolLoggerFactory.getLogger(ProcessUtil.class).error("kill process failed." + "pid=" + PID);
                return false;
            } else {
                ToolLoggerFactory.getLogger(ProcessUtil.class).info(cmd);
            }
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(ProcessUtil.class).error("kill process Exception:", e);
            return false;
        } finally {
            // close stream
            com.huawei.ism.tool.base.utils.StreamUtils.closeResource(null, inStream);
            com.huawei.ism.tool.base.utils.StreamUtils.closeResource(null, inReader);
            com.huawei.ism.tool.base.utils.StreamUtils.closeResource(null, inBuffer);
        }
        return true;
    }

    /**
     * kill silence collect process
     *
     * @return result
     */
    public static boolean killSilenceCollect() {
        String pid = ProcessUtil.getSilenceCallPidBywmic();
        // An empty ID means no matching process was found, so there is nothing to kill and the
        // call reports success without running taskkill.
        if ("".equals(pid)) {
            return true;
        }
        return ProcessUtil.killProcessTreeByPid(pid);
    }
}
