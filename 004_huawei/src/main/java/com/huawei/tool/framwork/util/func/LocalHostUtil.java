/*
 * Answers questions about the local Windows host: it reads the CPU id through wmic, detects an SVP
 * environment by matching lines of small version files against configurable regular expressions,
 * reads the SVP version string, and kills the current process tree with taskkill. The static
 * initializer builds the SVP version regex from tool-box configuration plus a fixed V5-and-later
 * pattern. It then checks the D: version file once, so isRunInV3LaterSvp only returns that cached
 * result. Files are read in the platform default charset, and each line is NFKC-normalized before
 * matching.
 */
package com.huawei.tool.framwork.util.func;

import com.huawei.ism.tool.base.utils.OSCmdUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class LocalHostUtil {
    private static final String V1_LATER_FILE = "C:/Huawei/version";

    private static final String V3_LATER_FILE = "D:/Huawei/version";

    private static final char PROCESS_SEPRATOR = '@';

    private static final String TASKKILL_PROCESS_CMD = "taskkill /F /T /PID ";

    // 版本文件大小上限
    private static final int TO_MUCH_SIZE = 500;

    /**
     * Fallback that getCPUSerial returns when the OS is not Windows or wmic yields no usable line.
     */
    private static final String DFT_CPU_ID = "178BFBFF012306E4";

    /**
     * Runs the kill command on its own thread, so killProcess returns to the caller without
     * waiting for the command.
     */
    private static final class AsyncKillProcessTask implements Runnable {
        private String exitCmd;

        public AsyncKillProcessTask(String exitCmd) {
            this.exitCmd = exitCmd;
        }

        public void run() {
            // 关闭当前进程
            OSCmdUtils.executeCmd(this.exitCmd);
        }
    }

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(LocalHostUtil.class);

    private static String hostCpuId;

    private static boolean isRunInV3LaterSvp;

    /**
     * The format is a ';'-separated list of files, then a comma, then the regex that a file line
     * must match; the default splits into the two version file paths and ".*SVP_Version.*".
     */
    private static final String SVP_ENV_CHECK_MARKER = "D:\\Huawei\\version;C:\\Huawei\\version,.*SVP_Version.*";

    private static String svpVerMatchRegix;

    private static final String SVP_V5_LATER_REGIX = ".*V[5-9]00R00[7-9].*";

    static {
        svpVerMatchRegix = UserOpDataSaveUtil.getToolBoxIniProp("app.svp.version.match.regix");
        if (StringUtils.isEmpty(svpVerMatchRegix)) {
            // 在SVP300R003/SVP300R006版本上配置的关键字
            svpVerMatchRegix = ".*SVP_Version.*V300R00[36].*";
        }
        // The configured pattern and the V5-and-later pattern are joined by '|', so a line that
        // matches either one counts; e.g. "SVP_Version: V500R008" matches only through the second
        // branch.
        svpVerMatchRegix = new StringBuilder().append(svpVerMatchRegix).append("|").append(SVP_V5_LATER_REGIX)
            .toString();
        // This must run after svpVerMatchRegix is complete, because isRunInSvp(Path) reads that
        // field; the result is computed once per class load.
        isRunInV3LaterSvp = isRunInSvp(Paths.get(V3_LATER_FILE));
    }

    /**
     * @return String
     */
    public static String getCPUSerial() {
        if (!StringUtils.isBlank(hostCpuId)) {
            return hostCpuId;
        }

        StringBuffer result = new StringBuffer();

        // On an OS whose name does not start with "Windows", no command is run and the default id
        // is returned.
        String os = getOsName();
        if (!StringUtils.isBlank(os) && os.startsWith("Windows")) {

            Process process = null;
            InputStream inputStream = null;
            InputStreamReader streamReader = null;
            BufferedReader input = null;
            try {
                LOGGER.info("process start exec.");
                process = Runtime.getRuntime().exec("wmic cpu get processorid");
                // Closing the child's stdin lets wmic finish instead of waiting for input.
                process.getOutputStream().close();
                inputStream = process.getInputStream();
                streamReader = new InputStreamReader(inputStream, Charset.defaultCharset());
                input = new BufferedReader(streamReader);

                LOGGER.info("process finish exec.");
                LOGGER.info("get input start.");
                String line;
                while ((line = input.readLine()) != null) {
                    // Drops blank lines and the "ProcessorId" header; with several processors, the
                    // remaining lines are joined together.
                    if (line.trim().length() > 0 && !line.contains("ProcessorId")) {
                        result.append(line);
                    }
                }
                LOGGER.info("finish to get input start.");
            } catch (Exception e) {
                LOGGER.error("The file is fail.", e);
            } finally {
                StreamUtils.closeStream(null, inputStream);
                StreamUtils.closeResource(null, streamReader);
                StreamUtils.closeResource(null, input);
                OSCmdUtils.closeProcess(process);
            }

        }
        if (StringUtils.isBlank(result.toString())) {
            return DFT_CPU_ID;
        }
        return result.toString().trim();
    }

    private static String getOsName() {
        String os = System.getProperty("os.name");
        // A missing os.name counts as Windows, so the wmic path is still tried.
        os = null == os ? "Windows" : os;
        return os;
    }

    /**
     * @return boolean
     */
    public static boolean isRunInV3LaterSvp() {
        return isRunInV3LaterSvp;
    }

    /**
     * Reads the check spec from tool-box config or the default marker. Only the first two
     * comma-separated parts are used, and fewer than two makes the result false without touching
     * any file.
     */
    public static boolean isRunInSvp() {
        String checkStr = UserOpDataSaveUtil.getToolBoxIniProp("app.svp.env.check.regix");
        if (StringUtils.isEmpty(checkStr)) {
            checkStr = SVP_ENV_CHECK_MARKER;
        }
        String[] checkInfo = checkStr.split(",");
        if (checkInfo.length < 2) {
            LOGGER.error("configuration is wrong:{}",
                com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(checkStr));
            return false;
        }

        return checkEnv(checkInfo);
    }

    private static boolean checkEnv(String[] checkInfo) {
        // Files are tried in order. A missing file, one over 500 bytes, or one that fails to read
        // is skipped and the next is tried; the first matching line in any file returns true.
        String[] checkFile = checkInfo[0].split(";");
        for (String file : checkFile) {
            Path path = Paths.get(file);

            if (path.toFile().isFile()) {
                try {
                    if (Files.size(path) > TO_MUCH_SIZE) {
                        LOGGER.warn("version file is too big:" + Files.size(path));
                        continue;
                    }
                    List<String> contents = Files.readAllLines(path, Charset.defaultCharset());
                    for (String content : contents) {
                        // NFKC folds compatibility forms, such as full-width letters, to their
                        // plain equivalents before the regex match.
                        content = Normalizer.normalize(content, Normalizer.Form.NFKC);
                        if (content.matches(checkInfo[1])) {
                            return true;
                        }
                    }
                } catch (IOException e) {
                    LOGGER.error("check run env error!");
                } catch (Exception e) {
                    LOGGER.error("check run env error!", e);
                }
            }
        }

        return false;
    }

    /**
     * @param path
     *            Path
     * @return boolean
     */
    public static boolean isRunInSvp(Path path) {
        // Unlike checkEnv, this has no file-size limit and matches against svpVerMatchRegix; a
        // read failure is logged and gives false.
        if (!Files.exists(path)) {
            return false;
        }
        try {
            List<String> contents = Files.readAllLines(path, Charset.defaultCharset());
            for (String line : contents) {
                if (null == line) {
                    continue;
                }
                line = Normalizer.normalize(line, Normalizer.Form.NFKC);
                if (line.matches(svpVerMatchRegix)) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            LOGGER.error("match svp version error!", e);
        } catch (Exception e) {
            LOGGER.error("match svp version error!", e);
        }
        return false;
    }

    public static void killCurrentProcess() {
        String pid = ManagementFactory.getRuntimeMXBean().getName();
        // The runtime name is taken as "pid@host", e.g. "4321@pc" gives "4321"; a name without '@'
        // makes indexOf return -1, and substring then throws.
        pid = pid.substring(0, pid.indexOf(PROCESS_SEPRATOR));
        killProcess(pid);
    }

    /**
     * @param processId
     *            String
     */
    private static void killProcess(String processId) {
        // /F forces termination and /T includes child processes, so the whole tree rooted at this
        // process ends.
        String exitCmd = TASKKILL_PROCESS_CMD + processId;
        new Thread(new AsyncKillProcessTask(exitCmd)).start();
    }

    /**
     * @return String
     */
    public static String getSvpVersion() {
        Path v3Path = Paths.get(V3_LATER_FILE);
        Path v1Path = Paths.get(V1_LATER_FILE);
        try {
            // The D: file wins when both exist, and the C: file is used only as a fallback; null
            // is returned when neither is a regular file.
            Path path = v3Path.toFile().isFile() ? v3Path : v1Path;
            if (!path.toFile().isFile()) {
                return null;
            }
            List<String> infos = Files.readAllLines(path, Charset.defaultCharset());
            for (String line : infos) {
                line = Normalizer.normalize(line, Normalizer.Form.NFKC);
                if (line.contains("SVP_Version")) {
                    // Returns the trimmed text between the first and second colon of the first
                    // "SVP_Version" line, e.g. "SVP_Version: V300R006" gives "V300R006"; a line
                    // with no colon is passed over.
                    String[] info = line.split(":");
                    if (info.length > 1) {
                        return info[1].trim();
                    }
                }

            }
        } catch (IOException e) {
            LOGGER.error("parse error", e);
        }

        return null;
    }
}
