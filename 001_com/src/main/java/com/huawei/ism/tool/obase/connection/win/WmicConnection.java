/*
 * Runs Windows commands for one target IP: through the local wmic tool, whose arguments are fed to
 * a cmd.exe child process on standard input, or through the PaexecConnection it holds. The
 * constructor starts a background systeminfo query and rejects Windows Server 2003. It then
 * decides from the local network addresses whether the target is this machine, builds the wmic
 * prefix (bare, or with node, user and password switches) and probes once whether wmic works.
 * executeCmdTimeout tries local wmic for wmic commands and falls back to paexec.
 * execCmdRemoteTimout writes a script, starts it with wmic process call create and polls for its
 * result file. Output comes back as "~>", the command, a line break and the output, and
 * per-command failures are kept in echoValueMap.
 */
package com.huawei.ism.tool.obase.connection.win;

import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.executor.CmdExecutor;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.obase.connection.AbstractGrabConn;
import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.connection.support.ConnUtils;
import com.huawei.ism.tool.obase.constant.CliCmdModel;
import com.huawei.ism.tool.obase.constant.ToolConstants;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.ToolUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * Wmic connection
 */
public class WmicConnection extends AbstractGrabConn {
    /**
     * Runs systeminfo with a 60 second limit; the constructor submits it so it runs while the
     * PaexecConnection is built, and createCmdHead later blocks on its output.
     */
    private static final class QueryOsTask implements Callable<String> {
        @Override
        public String call() {
            return CmdExecutor.executeCmd("systeminfo", 60);
        }
    }

    /**
     * For the os-name queries, this text in the output triggers a second run that does not read
     * the redirect file.
     */
    private static final String PATH_NOT_FIND = "The system cannot find the path specified.";
    private static final String WMIC_REMOTE_SCRIPT_CMD = "wRemoteScript.cmd";
    private static final String TEST_SUPPORT_WMIC = "testSupportWmic!";
    private static final String TEST_SUPPORT_WMIC_CMD = "wmic testSupportWmic!";
    private static final String GRAB_WM_EXEC_RESULT = "grabWmExec.result";

    /**
     * Output that wmic process call create must contain for execCmdRemoteTimout to treat the
     * launch as started; any other output gives EXE_FAILED.
     */
    private static final String REMOTE_SUCCESS = "ReturnValue = 0";

    /**
     * EXE failed
     */
    public static final String EXE_FAILED = "TOOLKIT_EXE_CMD_FAILED\r\nunknown";

    /**
     * EXE timeout
     */
    public static final String EXE_TIMEOUT = "TOOLKIT_EXE_CMD_FAILED\r\nexec time out.";

    private static final String QUERY_LOCAL_IP_CMD = "wmic NICCONFIG get ipaddress";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(WmicConnection.class);
    private static final String CMD_INFO = "${cmdInfo}";
    private static final String RESULT_PATH = "${resultPath}";
    /**
     * The three states of IS_LOCAL_HOST_SUPPORT_WMIC; isLocalSupportWmic compares against the
     * literal 1, which equals SUPPORTED.
     */
    private static final int NOT_TESTED = -1;
    private static final int SUPPORTED = 1;
    private static final int NOT_SUPPORTED = 0;
    /**
     * ${cmdInfo} is replaced by the path of the generated script, so the created process runs "cmd
     * /c <script path>".
     */
    private static final String WMIC_CMD_EXEC_TEMPLATE = "wmic process call create \"cmd /c ${cmdInfo}\"";
    /**
     * Appended to the script line so both stdout and stderr of the command land in the result file
     * that execCmdRemoteTimout polls.
     */
    private static final String WMIC_CMD_APPEND_TEMPLATE = ">${resultPath} 2>&1";
    private static final String WMIC = "wmic";
    /**
     * The wmic global switch that turns off interactive prompting; it is put in front of every
     * body sent on stdin.
     */
    private static final String INTERACTIVE_OFF = "/INTERACTIVE:OFF ";
    /**
     * A ">>" redirect in a wmic body is turned into wmic's /OUTPUT: switch by getWmicCommandBody.
     */
    private static final String REDIRECT_CMD = ">>";
    private static final String REDIRECT_WMIC = "/OUTPUT:";
    /**
     * Per instance; the constructor sets it once through testifLocalSupportWmic, so it is
     * NOT_TESTED only during construction.
     */
    private int IS_LOCAL_HOST_SUPPORT_WMIC = NOT_TESTED;
    private String username;
    /**
     * Held in encrypted form; getPassword decrypts it each time it is used.
     */
    private String password;
    private String ip = "";
    /**
     * Still the bare "wmic" while createCmdHead runs its address query, so that query always runs
     * on this machine; it is replaced only when createCmdHead returns.
     */
    private String wmicCmdHead = WMIC;
    private Boolean isSimulator = false;
    private Boolean isCanRemoteExecCmd = false;
    private Boolean isLocalHost = false;
    /**
     * Status of each command: "unknown" when a run fails or produces nothing, "127" when the
     * command's first word is reported back as unrecognised. A later run of the same command
     * overwrites the entry.
     */
    private Map<String, String> echoValueMap = new HashMap<>();
    private PaexecConnection paexecConnection = null;
    private Future<String> osInfoFuture;

    /**
     * @param ip ip
     * @param loginUser loginUser
     * @throws ToolException exception
     */
    public WmicConnection(String ip, User loginUser) throws ToolException {
        this.ip = ip;
        this.username = loginUser.getUserName();
        Callable<String> infoQryTask = new QueryOsTask();
        // Submitted before the other steps so systeminfo overlaps them; createCmdHead waits for
        // it.
        osInfoFuture = AsyncExcutor.submit(infoQryTask);
        // Takes the password already in encrypted form, since getPassword decrypts whatever is
        // stored.
        this.setEncryptPassword(loginUser.getEcptPassword());
        paexecConnection = new PaexecConnection(this.ip, loginUser, this);
        // Must follow the password assignment, because buildWmicHead reads getPassword. A
        // ToolException here (Server 2003) ends construction.
        wmicCmdHead = createCmdHead();
        // Runs after wmicCmdHead is set, so for a remote IP the probe goes through the node, user
        // and password switches.
        testifLocalSupportWmic();
    }

    public boolean isLocalSupportWmic() {
        return (IS_LOCAL_HOST_SUPPORT_WMIC == 1);
    }

    private void testifLocalSupportWmic() {
        if (IS_LOCAL_HOST_SUPPORT_WMIC == NOT_TESTED) {
            // Not an os-name query, so it goes straight to executeCmd with a budget of 30
            // one-second retries.
            String testResult = execWmicCmd(TEST_SUPPORT_WMIC_CMD, 30);
            if (checkIsWmicEnabled(testResult)) {
                IS_LOCAL_HOST_SUPPORT_WMIC = SUPPORTED;
            } else {
                IS_LOCAL_HOST_SUPPORT_WMIC = NOT_SUPPORTED;
            }
        }
    }

    private boolean checkIsWmicEnabled(String resultStr) {
        // Removes the "~>wmic testSupportWmic!" header that executeCmd puts on its results; any
        // occurrence of the token still left then counts as support.
        String header = "~>" + TEST_SUPPORT_WMIC_CMD;
        resultStr = resultStr.replace(header, "").trim();

        if (resultStr.contains(TEST_SUPPORT_WMIC)) {
            return true;
        }
        return false;
    }

    /**
     * @return the EchoValueMap
     */
    public Map<String, String> getEchoValueMap() {
        return echoValueMap;
    }

    /**
     * @return the isLocalHost
     */
    public Boolean getIsLocalHost() {
        return isLocalHost;
    }

    /**
     * @param isLocalHost the isLocalHost to set
     */
    public void setIsLocalHost(Boolean isLocalHost) {
        this.isLocalHost = isLocalHost;
    }

    /**
     * @return the isCanRemoteExecCmd
     */
    public Boolean getIsCanRemoteExecCmd() {
        // Remote execution is reported only when the flag is set and the target is not this
        // machine.
        return isCanRemoteExecCmd && (!isLocalHost);
    }

    /**
     * @return the isCanRemoteExecCmd
     */
    public Boolean isCanRemoteExecCmd() {
        return isCanRemoteExecCmd;
    }

    /**
     * @param isCanRemoteExecCmd the isCanRemoteExecCmd to set
     */
    public void setIsCanRemoteExecCmd(Boolean isCanRemoteExecCmd) {
        this.isCanRemoteExecCmd = isCanRemoteExecCmd;
    }

    private String createCmdHead() throws ToolException {
        try {

            // The [\s\S]* parts match across the line breaks of the multi-line systeminfo output,
            // while ".*" requires Windows, Server and 2003 in that order on one line.
            if (osInfoFuture.get().matches("[\\s\\S]*Windows.*Server.*2003[\\s\\S]*")) {
                throw new ToolException("cbb.devicemager.add.windows.error.runin.2003");
            }

        } catch (ToolException e) {
            throw e;
        } catch (Exception e) {
            LOGGER.error("eroror to check system info{}", e);
        }

        // A timeout of -1 leaves executeCmd at its default of 30 retries.
        String ipLines = execWmicCmd(QUERY_LOCAL_IP_CMD, -1);
        LOGGER.info("create CmdHead ipLines = {}", ipLines);
        if (ipLines.contains("\"" + ip + "\"")) {
            isLocalHost = true;
            // The local machine gets a head with no credentials, and getIsCanRemoteExecCmd then
            // reports false.
            return WMIC;
        }
        return buildWmicHead();
    }

    private String buildWmicHead() {
        StringBuilder ret =
            new StringBuilder().append(WMIC).append(" /node:").append(ip).append(" /user:").append(username).append(
                " /password:");
        if (getPassword().contains("\"")) {
            ret.append('\'').append(getPassword()).append('\'');
        } else {
            ret.append('"').append(getPassword()).append('"');
        }
        return ret.toString();
    }

    /**
     * commandWithFilePath
     *
     * @param wmicCommand wmicCommand
     * @param filePath filePath
     * @return String
     */
    public String commandWithFilePath(String wmicCommand, String filePath) {
        // Asks wmic whether the host is a simulator. On "yes" the flag is set here, on the
        // PaexecConnection and in the ApplicationContext, and nothing here clears it again. The
        // flag also makes readFileByLines decode the redirect file as UTF-8.
        String executeCmd = executeCmd("wmic is simulator", 30, "");
        if (executeCmd.contains("yes")) {
            paexecConnection.setIsSimulator(true);
            isSimulator = true;
            ApplicationContext.getInstance().setSimulatorFlag(Boolean.valueOf(true));
        }
        // Result is "chcp 65001&" + the query + the symbol text from ToolUtils + the temp file
        // path. Because the text then starts with "chcp 65001&wmic", executeWmicCommand puts that
        // part on the command line and sends the rest on stdin.
        wmicCommand = "chcp 65001&" + wmicCommand + ToolUtils.getSpecialSymbols(isSimulator) + filePath;
        return wmicCommand;
    }

    private String execWmicCmd(String wmicCommand, int timeout) {

        // A new path under the application tmp directory on each call, named osName plus the
        // current milliseconds; it is deleted at the end whether or not it was used.
        String filePath = getFile();
        if (needSpecialHandle(wmicCommand)) {
            wmicCommand = commandWithFilePath(wmicCommand, filePath);
        }
        String result = executeCmd(wmicCommand, timeout, filePath);
        // needSpecialHandle is checked again on the rewritten command, which still contains the
        // query text. On the path-not-found message the command reruns with noHandleSpecCmd true,
        // so only process output is gathered and the file is skipped.
        if (needSpecialHandle(wmicCommand) && result.contains(PATH_NOT_FIND)) {
            result = executeCmd(wmicCommand, timeout, filePath, true);
        }

        ToolUtils.deleteFile(filePath);
        return result;
    }

    private String executeCmd(String wmicCommand, int timeout, String filePath) {
        return executeCmd(wmicCommand, timeout, filePath, false);
    }

    /**
     * execute command
     *
     * @param wmicCommand command
     * @param timeout time out
     * @param filePath filePath
     * @param noHandleSpecCmd noHandleSpecCmd
     * @return string
     */
    public String executeCmd(String wmicCommand, int timeout, String filePath, boolean noHandleSpecCmd) {
        // A timeout of zero or less falls back to 30. The value counts one-second waits in
        // getCommandResult and is not a limit on the process itself.
        int retryCount = 30;
        if (timeout > 0) {
            retryCount = timeout;
        }

        Process wmicProcess = null;
        InputStreamReader wmicInputStreamReader = null;
        BufferedReader wmicReader = null;

        try {
            // "wmic" anywhere in the command, not only at its start, sends it down the stdin-fed
            // path.
            if (wmicCommand.contains(WMIC)) {
                wmicProcess = executeWmicCommand(wmicCommand);
            } else {
                wmicProcess = executeOtherCommand(wmicCommand);
            }

            // Process output, with stderr already merged in processStart, is decoded as UTF-8.
            wmicInputStreamReader = new InputStreamReader(wmicProcess.getInputStream(), "UTF-8");
            wmicReader = new BufferedReader(wmicInputStreamReader);

            StringBuffer resultBuffer = getCommandResult(wmicCommand, filePath, noHandleSpecCmd, retryCount, wmicReader);
            // Empty output after all retries throws ToolException. It is caught below and turned
            // into the "~>" header plus EXE_FAILED.
            checkResult(wmicCommand, resultBuffer);

            LOGGER.info("cmd:{}  result:~>{},{}", wmicCommand, ToolConstants.ENTER, resultBuffer.toString());
            return "~>" + wmicCommand + ToolConstants.ENTER + resultBuffer.toString();
        } catch (ToolException e) {
            LOGGER.error("***[wimic execute command timeout]***", e);
            return "~>" + wmicCommand + ToolConstants.ENTER + EXE_FAILED;
        } catch (Exception e) {
            LOGGER.error("something wrong.", e);
            // Any other failure, such as a process that cannot start, also marks the command
            // "unknown". This return has no "~>" prefix, unlike the branch above.
            echoValueMap.put(wmicCommand, "unknown");
            return wmicCommand + ToolConstants.ENTER + EXE_FAILED;
        } finally {
            // Runs on every path; destroy ends the child process if it is still running.
            doWmicClose(wmicProcess, wmicInputStreamReader, wmicReader);
        }
    }

    private Process executeWmicCommand(String wmicCommand) throws IOException {
        // Only logged: with more than one "wmic", the replace below inserts the head at every
        // occurrence.
        if (wmicCommand.lastIndexOf(WMIC) != wmicCommand.indexOf(WMIC)) {
            LOGGER.error("WMIC command error, command is " + wmicCommand);
        }

        // Example with a remote head: "wmic os get name" becomes wmic /node:... /user:...
        // /password:"..." os get name. Only the text up to the first "wmic" becomes the process
        // command line.
        String wmicCommandTemp = wmicCommand.replace(WMIC, wmicCmdHead);

        String wmicCommandHead = wmicCommandTemp.substring(0, wmicCommandTemp.indexOf(WMIC) + WMIC.length());
        String wmicCommandBody = getWmicCommandBody(wmicCommandTemp, wmicCommand);

        // The credentials stay in the body, so they are written to the process's stdin rather than
        // passed as process arguments.
        Process wmicProcess = processStart(wmicCommandHead);
        OutputStreamWriter ow = new OutputStreamWriter(wmicProcess.getOutputStream());
        ow.write(wmicCommandBody);
        ow.flush();
        // Closing the stream marks the end of input after the one body line.
        ow.close();

        return wmicProcess;
    }

    private Process executeOtherCommand(String wmicCommand) throws IOException {
        return processStart(wmicCommand);
    }

    private Process processStart(String wmicCommand) throws IOException {
        String[] cmds = new String[] {"cmd.exe", "/C", wmicCommand};
        ProcessBuilder pb = new ProcessBuilder(cmds);
        // Merging stderr into stdout makes error text count as output, so an error does not end in
        // the empty-result timeout.
        pb = pb.redirectErrorStream(true);
        return pb.start();
    }

    private String getWmicCommandBody(String wmicCommandTemp, String wmicCommand) {
        String wmicCommandBody = INTERACTIVE_OFF + wmicCommandTemp.substring(wmicCommandTemp.indexOf(WMIC) + WMIC.length());
        if (wmicCommandBody.contains(REDIRECT_CMD)) {
            // With several ">>", the path comes from after the last one and the query from before
            // the first, so the text between them is dropped; this case is only logged.
            if (wmicCommandBody.lastIndexOf(REDIRECT_CMD) != wmicCommandBody.indexOf(REDIRECT_CMD)) {
                LOGGER.error("WMIC command error, command is " + wmicCommand);
            }

            String redirectPath = wmicCommandBody.substring(wmicCommandBody.lastIndexOf(REDIRECT_CMD) + REDIRECT_CMD.length());
            wmicCommandBody = REDIRECT_WMIC + redirectPath + " " + wmicCommandBody.substring(0, wmicCommandBody.indexOf(REDIRECT_CMD));
        }
        return wmicCommandBody;
    }

    private StringBuffer getCommandResult(String wmicCommand, String filePath, boolean noHandleSpecCmd, int retryCount, BufferedReader wmicReader)
            throws IOException {
        StringBuffer resultBuffer = new StringBuffer();
        int sleepTime = 1000;
        // Each pass reads process output to end of stream, so after the first pass only the
        // redirect file of an os-name query can still add text.
        while (retryCount > 0) { // NOSONAR
            appendResult(resultBuffer, wmicReader);
            if (!noHandleSpecCmd && needSpecialHandle(wmicCommand)) {
                String specialResult = readFileByLines(filePath);
                // The literal text "null" is removed from the file content before it is appended.
                specialResult = specialResult.replace("null", "");
                resultBuffer.append(specialResult);
            }
            // Stops at the first non-empty result. With nothing after retryCount passes, about
            // that many seconds have gone by in sleeps.
            if (!resultBuffer.toString().isEmpty()) {
                break;
            }
            ConnUtils.sleep(sleepTime);

            retryCount--;
        }
        return resultBuffer;
    }

    private void appendResult(StringBuffer resultBuffer, BufferedReader wmicReader) throws IOException {
        String line;
        while ((line = wmicReader.readLine()) != null) {
            // Blank and whitespace-only lines are skipped, so output made only of blank lines
            // counts as empty and leads to the timeout path.
            if ("".equals(line.trim())) {
                continue;
            }
            resultBuffer.append(line + ToolConstants.ENTER);
        }
    }

    private void checkResult(String wmicCommand, StringBuffer resultBuffer) throws ToolException {
        if (resultBuffer.toString().isEmpty()) {
            echoValueMap.put(wmicCommand, "unknown");
            throw new ToolException("***[wimic execute command timeout]***");
        }
    }

    private String getFile() {
        String tmpPath = ApplicationContext.getInstance().getTmpPath();
        return tmpPath + File.separator + "osName" + System.currentTimeMillis();
    }

    private boolean needSpecialHandle(String wmicCommand) {
        // Lower-cases with the default locale, so "WMIC OS GET NAME" matches as well; the text may
        // appear anywhere in the command.
        return wmicCommand.toLowerCase(Locale.getDefault()).contains("os get name")
            || wmicCommand.toLowerCase(Locale.getDefault()).contains("os get caption /value");
    }

    private BufferedReader structureReader(File file, String code) throws UnsupportedEncodingException, FileNotFoundException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), code));
    }

    private String readFileByLines(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        StringBuffer result = new StringBuffer();
        try {
            // "Unicode" is an alias of the "UTF-16" charset.
            reader = structureReader(file, isSimulator ? "UTF-8" : "Unicode");
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // Lines are joined with no separator, so a multi-line file comes back as a single
                // line.
                result.append(tempString);
            }
        } catch (IOException e) {
            LOGGER.error("Read wmic result from file error...", e);
        } finally {
            if (null != file) {
                // The file is deleted after every read attempt, even a failed one; a later retry
                // pass reads it only if it exists again by then.
                LOGGER.info("file delete result:{}", file.delete());
            }
            closeStrem(reader);
        }
        return result.toString();
    }

    private static void closeStrem(BufferedReader reader) {
        StreamUtils.closeResource(null, reader);
    }

    private void doWmicClose(Process wmicProcess, InputStreamReader wmicInputStreamReader, BufferedReader wmicReader) {
        // The buffered reader is closed before the stream reader it wraps, and the process is
        // destroyed last.
        StreamUtils.closeResource(null, wmicReader);
        StreamUtils.closeResource(null, wmicInputStreamReader);
        if (null != wmicProcess) {
            wmicProcess.destroy();
        }
    }

    @Override
    public String execCmdWithNoCheckResult(String cmd, int timeOut) throws ToolException {
        return execCmdWithTimout(cmd, timeOut);
    }

    @Override
    public String execCmd(String command) throws ToolException {
        return executeCmdTimeout(command, -1);
    }

    @Override
    public String execCmdHasLog(String command) {
        String result = executeCmdTimeout(command, -1);
        // Only non-wmic commands are logged here; executeCmd logs wmic runs itself when they
        // succeed.
        if (!command.toLowerCase(Locale.getDefault()).startsWith("wmic")) {
            LOGGER.info("execute command is : {} result = {},{}", command, System.lineSeparator(), result);
        }
        return result;

    }

    @Override
    public String executeCmdTimeout(String command, int timeout) {
        String cmdResult = "";
        // The prefix check ignores case, so "WMIC ..." also takes the local path.
        if (command.toLowerCase(Locale.getDefault()).startsWith("wmic")) {
            cmdResult = execWmicCmd(command, timeout);
            // The local result is thrown away and the command resent through paexec when it failed
            // or when the constructor's probe found wmic unusable. In the second case the local
            // run still happens first.
            if (cmdResult.contains(EXE_FAILED) || (!isLocalSupportWmic())) {
                cmdResult = paexecConnection.sendCmdAndGetResult(command, timeout);
            }
        } else {
            // "mode con cols=380" sets the console width to 380 columns in the same shell line
            // before the command runs.
            cmdResult = paexecConnection.sendCmdAndGetResult("mode con cols=380&" + command, timeout);
        }
        return cmdResult;
    }

    /**
     * @explain try local wmic first. use paexec.exe if failed and rerun
     * @param command command
     * @param timeout timeout
     * @return return
     */
    public String executeCmdTimeoutLcalWmic(String command, int timeout) {
        String cmdResult = "";
        // Same routing as executeCmdTimeout, except that non-wmic commands get no console-width
        // prefix.
        if (command.toLowerCase(Locale.getDefault()).startsWith(WMIC)) {
            cmdResult = execWmicCmd(command, timeout);
            if (cmdResult.contains(EXE_FAILED) || (!isLocalSupportWmic())) {
                cmdResult = paexecConnection.sendCmdAndGetResult(command, timeout);
            }
        } else {
            cmdResult = paexecConnection.sendCmdAndGetResult(command, timeout, true); // 第三个参数表示用本机wmic执行
        }
        return cmdResult;
    }

    @Override
    public String execCmdNoLog(String command) throws ToolException {
        LOGGER.info("this method would not be called.");
        return null;
    }

    @Override
    public String execCmdNoLogTimout(String cmd, int timeOut) throws ToolException {
        LOGGER.info("this method would not be called.");
        return null;
    }

    @Override
    public String execCmdWithTimout(String command, int timeout) throws ToolException {
        return executeCmdTimeout(command, timeout);
    }

    @Override
    public void execCmdWithOutReturn(String command) throws ToolException {
        LOGGER.info("this method would not be called.");
    }

    @Override
    public void setCLIMode(CliCmdModel mode) {
        LOGGER.info("this method would not be called.");
    }

    @Override
    public void close() {
        LOGGER.info("this method would not be called.");
    }

    @Override
    public void connect() throws ToolException {
        LOGGER.info("this method would not be called.");
    }

    @Override
    public boolean isConnected() {
        // Always true; connect opens nothing, and each local command starts its own process.
        return true;
    }

    public void setPassword(String pwd) {
        // Encrypts a plain password before storing it, while setEncryptPassword stores an already
        // encrypted value as given; getPassword decrypts either.
        this.password = AESEncrypt.encrypt(pwd);
    }

    public void setEncryptPassword(String pwd) {
        this.password = pwd;
    }

    public String getPassword() {
        return AESEncrypt.decrypt(this.password);
    }

    @Override
    public ICliConnection.CliRtnEntity asyncExecReturnEntity(String commandLineW, int timeout) throws ToolException {
        return null;
    }

    @Override
    public ICliConnection.CliRtnEntity asyncExecReturnEntity(String commandLineW) throws ToolException {
        return null;
    }

    @Override
    public String execCmdWithKeepAlive(String commandLineW, int keepInterval, List<String> endStrs) throws ToolException {
        return null;
    }

    @Override
    public String execCmdWithKeepAlive(String commandLineW, ICliConnection.SSHCmdParamEntity paramEntity) throws ToolException {
        return null;
    }

    @Override
    public String execCmdWithTimout(String commandLineW, int timeout, List<String> endStrs) throws ToolException {
        return null;
    }

    @Override
    public String execCmd(String commandLineW, List<String> endStrs) throws ToolException {
        return null;
    }

    @Override
    public Object execSql(String sqlW) throws ToolException {
        return null;
    }

    @Override
    public void execSwitchRootCmd(DevNode device) throws ToolException {

    }

    @Override
    public String execCmdNoLog(String command, List<String> endStrs) throws ToolException {
        LOGGER.warn("Windows execCmdNoLog is not implemented");
        return null;
    }

    @Override
    public String execCmdNoLogTimout(String cmd, int timeOut, List<String> endStrs) throws ToolException {
        LOGGER.warn("Windows execCmdNoLogTimout is not implemented");
        return null;
    }

    /**
     * wmic remote execute cmd
     * @param cmd cmd
     * @param timeOut timeOut
     * @return result
     */
    public String execCmdRemoteTimout(String cmd, int timeOut) {
        // When paexec grabs the local host, the command goes straight to paexec and none of the
        // file steps below apply.
        if (paexecConnection.isGrabLocalHost()) {

            return paexecConnection.sendCmdAndGetResult(cmd, timeOut);
        }
        // -1 means a default of 32 seconds; any other value, including 0, is used as given.
        timeOut = (timeOut == -1) ? 32 : timeOut;
        String cmdResultPath = paexecConnection.getRemoteCmdResultPath() + File.separator + GRAB_WM_EXEC_RESULT;
        String remotePath = paexecConnection.getRemoteCmdResultPath();
        try {
            // A leftover result file would let the poll below return stale output at once. If it
            // cannot be deleted, the ToolException is caught below and EXE_FAILED returned.
            ToolUtils.deleteFile(cmdResultPath);
            if (new File(cmdResultPath).exists()) {
                LOGGER.error("failed to delete remote file :" + cmdResultPath);
                throw new ToolException("failed to delete remote file :" + cmdResultPath);
            }
            String remoteCmd = WMIC_CMD_EXEC_TEMPLATE;
            // Gives ">path\grabWmExec.result 2>&1", appended directly after the rebuilt command so
            // the script is a single line.
            String remoteRsult = WMIC_CMD_APPEND_TEMPLATE.replace(RESULT_PATH, cmdResultPath);
            String wmicCmdScriptPath = remotePath + File.separator + WMIC_REMOTE_SCRIPT_CMD;
            String newCmd = paexecConnection.reBuildcmd(cmd);
            // Written in the platform default charset, replacing any earlier script at the same
            // path.
            Files.write(Paths.get(wmicCmdScriptPath), (newCmd + remoteRsult).getBytes(Charset.defaultCharset()));

            // Becomes wmic process call create "cmd /c <remotePath>\wRemoteScript.cmd";
            // execWmicCmd then swaps in the node, user and password head.
            remoteCmd = remoteCmd.replace(CMD_INFO, wmicCmdScriptPath);

            long currentTimeMillis = System.currentTimeMillis();
            String result = execWmicCmd(remoteCmd, timeOut);

            long leftTimeLong = System.currentTimeMillis() - currentTimeMillis;
            // Elapsed milliseconds become whole seconds taken from timeOut. Example: timeOut 32
            // and a launch of 5400 ms give 5400/1000 = 5, so 27 polls. A negative value gives 5
            // polls; exactly 0 gives none, and EXE_TIMEOUT is returned without checking the file.
            int leftTime = (int) (timeOut - leftTimeLong / 1000); // 超时时间单位为秒
            // wmic only reports that the process was created; the command's own output arrives
            // through the result file.
            if (!result.contains(REMOTE_SUCCESS)) {
                return cmd + ToolConstants.ENTER + EXE_FAILED;
            }
            for (int i = 0; i < (leftTime < 0 ? 5 : leftTime); i++) { // NOSONAR

                // The file must exist and pass ToolUtils.isFileCanOperate; otherwise the loop
                // waits one second and checks again.
                if ((new File(cmdResultPath)).exists() && ToolUtils.isFileCanOperate(cmdResultPath)) {
                    result = ToolUtils.readFileContent(cmdResultPath);
                    LOGGER.info("exec cmd with wmic on remote result :{}", result);

                    // ToolUtils.handleCmdResult gets echoValueMap to record the command's status.
                    // This result joins header and output with System.lineSeparator rather than
                    // ToolConstants.ENTER.
                    result = ToolUtils.handleCmdResult(result, cmd, echoValueMap);
                    return "~>" + cmd + System.lineSeparator() + result;
                }
                ConnUtils.sleep(1000);
            }
            return cmd + ToolConstants.ENTER + EXE_TIMEOUT;
        } catch (Exception e) {
            LOGGER.error("cmd exec error", e);
        } finally {
            // Runs on every exit, success and timeout included, so no result file is left behind.
            ToolUtils.deleteFile(cmdResultPath);
        }
        // Reached only after an exception has been logged above.
        return cmd + ToolConstants.ENTER + EXE_FAILED;

    }

    /**
     * HandleCmdResult
     * @param result result
     * @param originCmd originCmd
     * @param echoValueMap echoValueMap
     * @return result
     */
    public static String handleCmdResult(String result, String originCmd, Map<String, String> echoValueMap) {
        // Example: for cmd "foo -x" and a result starting with 'foo', "127" is stored for the
        // command. The result then gets TOOLKIT_EXE_CMD_FAILED and 127 appended, each followed by
        // ToolConstants.ENTER.
        if (isCommandNotSupport(result, originCmd)) {
            echoValueMap.put(originCmd, "127");
            result = new StringBuffer(result).append(ToolConstants.ENTER).append("TOOLKIT_EXE_CMD_FAILED")
                .append(ToolConstants.ENTER).append("127").append(ToolConstants.ENTER).toString();
        }
        return result;
    }

    private static boolean isCommandNotSupport(String result, String cmd) {
        if (StringUtils.isBlank(cmd)) {
            return false;
        } else {
            // Splits on single spaces, so a command with a leading space has an empty first word
            // and matches a result starting with ''.
            String[] cmdWords = cmd.split(" ");
            if ((result.trim()).startsWith('\'' + cmdWords[0] + '\'')) {
                return true;
            }
        }

        return false;
    }

    /**
     * getEchoValue
     * @return map
     */
    @Override
    public Map<String, String> getEchoValue() {
        // Returns the same map as getEchoValueMap, so callers see later updates.
        return echoValueMap;
    }

    /**
     * get PaexecConnection.class
     * @return PaexecConnection
     */
    public PaexecConnection getPaexecConnection() {
        return paexecConnection;
    }

    /**
     * Set PaexecConnection
     * @param paexecConnection paexecConnection
     */
    public void setPaexecConnection(PaexecConnection paexecConnection) {
        // Replacing it does not rebuild wmicCmdHead or carry over the simulator flag already set
        // on the previous instance.
        this.paexecConnection = paexecConnection;
    }

    /**
     * get ip
     * @return ip
     */
    public String getIp() {
        return ip;
    }



}
