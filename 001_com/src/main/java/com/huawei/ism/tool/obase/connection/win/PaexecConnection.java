/*
 * Runs shell commands against a Windows host and returns their text output. It runs them on this
 * machine when the target IP shows up in local ipconfig output, or otherwise through an
 * administrative share that is found or mapped with net use. Construction stores the credentials
 * and submits a ConnectTryTask to the shared thread pool, which detects the local case or picks
 * the share. Commands then go to the mapped WmicConnection once it reports remote execution;
 * otherwise they are redirected into a collect.result file that is polled, read and deleted.
 * Static maps, filled when the class loads, name the directories some tools must run in.
 */
package com.huawei.ism.tool.obase.connection.win;

import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.executor.CmdExecutor;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.obase.connection.support.ConnUtils;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.utils.CommonEncodeDetectUtils;
import com.huawei.ism.util.NetUtil;
import com.huawei.ism.tool.obase.utils.OSCmdUtils;
import com.huawei.ism.tool.obase.utils.StreamUtils;
import com.huawei.ism.tool.obase.utils.ToolUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作windows系统,通过paexec,wmic执行命令
 *
 */
public class PaexecConnection {

    /**
     * Drive prefix used for local result files; the static initializer replaces it with the drive
     * of the application work path.
     */
    private static String defaultPath = "C:";

    private static final String CD                  = "cd ";
    private static final String ENPTY               = "";

    /**
     * Probe sent by connect(); sendCmdAndGetResult lets only this command through while the
     * connection is not yet marked connected.
     */
    public static final String  CONNECT_TEST_COMMAND = "echo TRY_TOCONN_PA_AA";
    public static final String  GRAB_FILE_PREFIX = "grabCopyScript";
    /**
     * SMB port probed before any share is tried.
     */
    private static final int    WMIC_PORT = 445;
    /**
     * Seconds allowed for a simulator command run directly on this machine.
     */
    private static final int    TIME_OUT  = 60;
    private static final String MINOTOR_CMD_PREFIX = "wmic ";
    private static final Logger LOGGER    = LoggerFactory.getLogger(PaexecConnection.class);

    /**
     * Tool name to directory for commands run on this machine; executeCmdNew matches it against
     * the first word of the command.
     */
    private static final Map<String, String> LOCAL_EXEC_DIR     = new ConcurrentHashMap<>();
    /**
     * Tool name to directory for remote commands; a command containing a key is cut after its
     * first '&' and prefixed with a cd into the directory.
     */
    private static final Map<String, String> REMOTE_EXEC_IN_DIR = new ConcurrentHashMap<>();

    /**
     * Appended after the result file redirect so error output lands in the same file.
     */
    private static final String OUTPUT_TO_FILE = " 2>&1";
    /**
     * Separates the runnable command from the result file path in the string built by
     * makePaexecCmd; sendCommand splits on it.
     */
    private static final char GRAB_FILE_SEPRATOR   = '!';
    private static final String COLLECT_RESULT_FILE = "collect.result";
    private static final String DEFAULT_RIVERPATH  = "C:";
    /**
     * Failure marker appended after the echoed command when sending or reading throws; connect()
     * looks for it in the probe output.
     */
    private static final String EXE_FAILED  = "TOOLKIT_EXE_CMD_FAILED" + "\r\n" + "unknown";
    /**
     * Failure marker returned without running anything when the host is not connected.
     */
    private static final String CONN_EXE_FAILED  = "TOOLKIT_EXE_CMD_FAILED" + "\r\n" + "connot connect";
    private static final String LINE_SEPARATOR =  System.getProperty("line.separator");

    /**
     * Share names tried in this order; each becomes \\ip\NAME$ in setRemotePath.
     */
    private static final String[] SHARE_PATHS = new String[] { "ADMIN", "IPC", "C" };

    /**
     * Sentinel meaning no timeout was given; sendCmdAndGetResult turns it into 50.
     */
    private static final int DEFAULT_TMOUT_VAL = -1;
    private static final int DEFAULT_TIMEOUT = -1;

    static {
        // The tool directory maps must be filled before any instance builds a command.
        calcUtrlPathLoc();
        String userDir = ApplicationContext.getInstance().getWorkPath();
        // Only the drive letter is kept: a work path of D:\tool\work gives D:. With no colon the
        // default C: stays.
        int index = userDir.indexOf(":");
        if (-1 != index) {
            defaultPath = userDir.substring(0, index) + ":";
            LOGGER.info("default path={}", defaultPath);
        }
    }

    private String ip;

    private String userName;

    private String passWord;

    private boolean isSimulator;

    /**
     * Outcome of the background ConnectTryTask; true for the local host or when a share path was
     * found.
     */
    private Future<Boolean>  connectResult;

    /**
     * UNC share chosen by setRemotePath, under which remote result files are read; it is not set
     * for the local host.
     */
    private String remoteCmdResultPath;

    /**
     * Maps upadm and upadmin to the last existing UltraPath bin directory in list order, since
     * each later match overwrites the earlier one. hbacmd is mapped to the Emulex directory in
     * both maps whether or not that directory exists.
     */
    public static void calcUtrlPathLoc() {
        List<String> upadmPath = new ArrayList<>();
        upadmPath.add("C:\\Program Files (x86)\\UltraPath\\bin");
        upadmPath.add("C:\\Program Files\\UltraPath\\bin");
        upadmPath.add("C:\\Program Files\\Huawei\\OceanStor UltraPath\\bin");
        upadmPath.add("C:\\Program Files (x86)\\Huawei\\OceanStor UltraPath\\bin");
        for (String path : upadmPath) {
            if (new File(path).exists()) {
                LOCAL_EXEC_DIR.put("upadm", path);
                LOCAL_EXEC_DIR.put("upadmin", path);
            }
        }

        LOCAL_EXEC_DIR.put("hbacmd", "C:\\Program Files\\Emulex\\Util\\OCManager");
        REMOTE_EXEC_IN_DIR.put("hbacmd", "C:\\Program Files\\Emulex\\Util\\OCManager");
    }

    /**
     * Background connect step that decides between local and remote and, for a remote host, finds
     * a writable share. Errors are logged and turned into false rather than escaping the future.
     */
    private static final class ConnectTryTask implements Callable<Boolean> {
        private static final Logger  LOGGER           = LoggerFactory
                                                          .getLogger(ConnectTryTask.class);
        private PaexecConnection conn;

        /**
         * Constructor for ConnectTryTask
         * @param conn
         *            paexec conn
         */
        public ConnectTryTask(PaexecConnection conn) {
            this.conn = conn;
        }

        @Override
        public Boolean call() {
            // Must run first: it sets the local flag and marks a local host connected.
            conn.checkIslocalHost();
            if (conn.isGrabLocalHost()) {
                return true;
            }
            try {
                conn.setRemotePath();
            }
            catch (ToolException e) {
                LOGGER.error("exec error", e);
                conn.setConnected(false);
                return false;
            }
            catch (Exception e) {
                LOGGER.error("exec error", e);
                conn.setConnected(false);
                return false;
            }

            // The result is true only when setRemotePath stored a share path.
            String remoteShrePath = conn.getRemoteCmdResultPath();
            if (StringUtils.isEmpty(remoteShrePath)) {
                return false;
            }
            return true;
        }
    }

    /**
     * <get remoteCmdResultPath>
     * 
     *
     * @return remoteCmdResultPath远程路径
     */
    public synchronized String getRemoteCmdResultPath() {
        return remoteCmdResultPath;
    }

    /**
     * Set by connect(), checkIslocalHost and failed connect tasks; while false,
     * sendCmdAndGetResult refuses every command but the probe unless the WMIC link can run it.
     */
    private boolean connected = false;

    private boolean isLocalHost = false;

    /**
     * Owning WMIC connection, which supplies remote execution and the echo map used when cleaning
     * results. setRemotePath and sendCmdAndGetResult call it without a null check.
     */
    private WmicConnection mappedWwmicConn;

    /**
     * for windows connection that use paexec.
     * 
     * @param ip
     * @param loginUser
     * @param wmicConnection
     */
    public PaexecConnection(String ip, User loginUser, WmicConnection wmicConnection) {
        // The field is set before initConn so the connect task, which may start right away, sees
        // it. Any exception, such as from a null user, is only logged, which leaves the object
        // without a started connect.
        try {
            this.mappedWwmicConn = wmicConnection;
            initConn(ip, loginUser);
        }
        catch (Exception e) {
            LOGGER.error("conn to server error.", e);
        }
    }

    /**
     * @return the mappedWwmicConn
     */
    public WmicConnection getMappedWwmicConn() {
        return mappedWwmicConn;
    }

    /**
     * @return Returns the ip
     */
    public synchronized String getIp() {
        return ip;
    }

    /**
     * 设置mappedWwmicConn的反向引用
     * 
     * @param mappedWwmicConn
     */
    public void setMappedWwmicConn(WmicConnection mappedWwmicConn) {
        // Lets the WMIC connection register itself as the back reference after construction.
        this.mappedWwmicConn = mappedWwmicConn;
    }

    /**
     * @throws ToolException
     *             
     */
    private synchronized void initConn(String ipStr, User loginUser) throws ToolException {
        LOGGER.info("init PaexecConnection");
        this.ip = ipStr;			
		this.userName = loginUser.getUserName();	
        // The password field holds only the encrypted form; getPassword decrypts it on each use.
        this.setPassword(loginUser.getPassword());      
        // Starts the connect attempt at once; callers wait on getConnectResult.
        asyncConnect();
    }

    /**
     * <get the connectResult>
     * 
     * 
     * @return the connectResult结果
     */
    public synchronized Future<Boolean> getConnectResult() {
        return connectResult;
    }

    /**
     * <设置共享路径>
     * 
     * @throws ToolException
     *             异常
     */
    private synchronized void setRemotePath() throws ToolException {
        // Tries each share in order. An existing writable share is taken at once, and an existing
        // but unwritable one is skipped without mapping. A missing share is mapped with net use; a
        // one-line reply counts as success, after which the share is queued for release and taken
        // if writable. Taking a share also switches the WMIC connection to remote execution.
        String ipStr = this.getIp();
        // Fails with ToolException when port 445 is unreachable, before any share or net use is
        // tried.
        checkIsHostCanConnect();

        for (String path : SHARE_PATHS) {
            String shareMgrPath = new StringBuilder("\\\\").append(ipStr).append(File.separator)
                    .append(path).append('$').toString();
            if (new File(shareMgrPath).exists() && ToolUtils.isPathWriteAble(shareMgrPath)) {
                this.remoteCmdResultPath = shareMgrPath;
                getMappedWwmicConn().setIsCanRemoteExecCmd(true);
                return;
            }
            LOGGER.info("start to net use map:{}", shareMgrPath);
            if (new File(shareMgrPath).exists()) {
                continue;
            }
            int validLineNum = mappRemotePath(shareMgrPath);
            if (validLineNum == 1) {
                // The matching delete command is added to the manager's release list so the
                // mapping can be undone later.
                WmicConnectionManager.getNeedToReleasePath().add(
                        "net use " + shareMgrPath + " /del");
                if (ToolUtils.isPathWriteAble(shareMgrPath)) {
                    this.remoteCmdResultPath = shareMgrPath;
                    getMappedWwmicConn().setIsCanRemoteExecCmd(true);
                    return;
                }
            }
        }
        // Reached when no share qualified; ConnectTryTask turns this exception into false.
        LOGGER.error("remote host no paths to share:{}", getIp());
        throw new ToolException("remote host no path to share");
    }

    /**
     * <检查与目标交互的端口是否可以连通>
     * 
     * @throws ToolException
     *             异常
     */
    private void checkIsHostCanConnect() throws ToolException {
        boolean hostCanConn = NetUtil.isHostCanConnect(getIp(), WMIC_PORT, 5);
        if (!hostCanConn) {
            LOGGER.error("remote host cannot be connected");
            throw new ToolException("remote host cannot reach");
        }
    }

    /**
     * <将远程路径和本地路径映射>
     * 
     * @param shareMgrPath
     *            远程路径
     * @return mapedLines 映射结果行数
     */
    private int mappRemotePath(String shareMgrPath) {
        // 参数逐个传给net, 用户名和密码不拼入命令行字符串
        String[] netUseCmd = {"net", "use", shareMgrPath, getPassword(), "/user:" + getUserName()};
        // Counts non-empty output lines; setRemotePath treats exactly one as a successful mapping,
        // so empty or longer output counts as failure.
        int n = 0;
        String usePath = OSCmdUtils.executeCmd(netUseCmd, 32);
        LOGGER.info("net use map result:{}", usePath);
        String[] lines = usePath.split(System.lineSeparator());
        for (String line : lines) {
            if (!StringUtils.isEmpty(line)) {
                n++;
            }
        }
        return n;
    }

    /**
     * 异步连接
     * 
     * @return asyncConnect
     */
    public synchronized Future<Boolean> asyncConnect() {
        // Each call replaces connectResult with a new future, so an earlier one is no longer
        // returned by getConnectResult.
        Callable<Boolean> connTask = new ConnectTryTask(this);
        connectResult = ThreadPoolManager.getInstance().submit(connTask);
        return connectResult;
    }

    /**
     * connect to server
     * 
     * @param timeout
     *            超时时间
     *            
     * @return connected result
     */
    public synchronized boolean connect(int timeout) {
        LOGGER.info("***[paexec process start]***");
        try {
            // A connection already marked connected is reported without sending the probe.
            if (connected) {
                return connected;
            }
            // The probe goes through the normal send path, which lets CONNECT_TEST_COMMAND pass
            // even while not connected.
            String connectResultLocal = sendCmdAndGetResult(CONNECT_TEST_COMMAND);
            LOGGER.info("login result:{}", connectResultLocal);
            // A failed probe returns false but leaves the connected flag as it was.
            if (connectResultLocal.contains(EXE_FAILED)) {
                LOGGER.warn(ip + " connect to server by paexec error login result:" + connectResultLocal);
                return false;
            }
            connected = true;
        }
        catch (Exception e) {
            // Any unexpected error marks the connection as not connected.
            connected = false;
            LOGGER.error("***[start paexec fail]***", e);
        }

        return connected;
    }

    /**
     * <check whether the host connecting is localhost,>
     * 
     * @return boolean
     */
    private synchronized boolean checkIslocalHost() {
        String result = CmdExecutor.executeCmd("ipconfig", 32);
        setLocalHost(Pattern.compile("(?<![\\w.:])" + Pattern.quote(this.getIp()) + "(?![\\w.:])")
                .matcher(result).find());
        LOGGER.info("Grab Local Host :{}", isGrabLocalHost());
        // A local host needs no share, so it is marked connected at once; a remote one is reset to
        // not connected.
        this.setConnected(isGrabLocalHost());
        return isGrabLocalHost();
    }

    /**
     * @return boolean 是否本机
     */
    public boolean isGrabLocalHost() {
        return isLocalHost;
    }

    /**
     * @param isLocalHost
     *            设置isLocalHost
     */
    public void setLocalHost(boolean isLocalHost) {
        this.isLocalHost = isLocalHost;
    }

    /**
     * @return find windows system
     */
    private String findSystemDriverPath() {
        // Tries drive letters from C upward and returns the first whose Windows/System32 and Users
        // folders both exist. For example, if only D has both, i reaches 1 and D: is returned. The
        // loop keeps going until such a drive is found.
        String driverPath = DEFAULT_RIVERPATH;
        String[] systemPath = { ":/Windows/System32", ":/Users" };
        char startVlum = 'C';
        int i = 0;
        while (true) {
            boolean isFind = true;
            for (String path : systemPath) {
                char newVlume = (char) (startVlum + i);
                isFind = isFind && new File(newVlume + path).exists();
                /*
                 * 一旦有一个找不到直接跳出，不在找了
                 */
                if (!isFind) {
                    break;
                }
            }
            /*
             * 本次循环能找到所有系统路径，便认为找到，跳出，不再找了。
             */
            if (isFind) {
                startVlum += i;
                driverPath = String.valueOf(startVlum) + ':';
                return driverPath;
            }
            i++;
        }
    }

    /**
     * <connection is available or not>
     * 
     * @return true
     */
    public synchronized boolean isConnectionAvailable() {
        // Reports true whatever the state; isConnected and the connect future carry the real
        // status.
        return true;
    }

    /**
     * <执行及获取命令结果>
     * 
     * @param command
     *            执行命令
     * @return String 命令执行结果
     *            
     */
    public synchronized String sendCmdAndGetResult(String command) {
        LOGGER.info("***[start sendCmdAndGetResult]***");
        return sendCmdAndGetResult(command, DEFAULT_TIMEOUT);
    }

    /**
     * <执行和获取命令执行结果> <基于boolean localWmic>
     * 
     * @param command
     *            执行命令
     * @param timeout
     *            命令执行超时时间(秒)
     * @param localWmic
     *            是否通过wmic process call create执行
     * @return 命令执行结果
     */
    public synchronized String sendCmdAndGetResult(String command, int timeout, boolean localWmic) {
        LOGGER.info("***[start sendCmdAndGetResult with timout{}]***", timeout);
		// -1 becomes 50; the resulting value sets the number of result polls later.
		timeout = (timeout == DEFAULT_TIMEOUT) ? 50 : timeout;
        // Once setRemotePath has taken a share, the WMIC connection is flagged for remote
        // execution and every command is sent there instead.
        if (getMappedWwmicConn().getIsCanRemoteExecCmd()) {
            return getMappedWwmicConn().execCmdRemoteTimout(command, timeout);
        }
        if (!CONNECT_TEST_COMMAND.equals(command) && !this.connected) {
            LOGGER.error("PA connot connect to remote server:{}", ip);
            // Every return value starts with ~>, the command and a line break, followed by output
            // or a failure marker.
            return "~>" + command + LINE_SEPARATOR + CONN_EXE_FAILED;
        }
        String result = null;
        try {
            long startTime = System.currentTimeMillis();
            if (isSimulator) {
                // The simulator drops everything through the first '&' and runs the rest here;
                // with no '&', indexOf gives -1 and the whole command is kept.
                command = command.substring(command.indexOf('&') + 1);
                result = CmdExecutor.executeCmd(command, TIME_OUT);
                return "~>" + command + LINE_SEPARATOR + result;
            }
            String commandFile = sendCommand(command, localWmic);
            // Time spent launching is taken off the wait budget: with timeout 50 and 3200 ms used,
            // 50 - 3 = 47 polls remain. A budget of zero or less makes readCmdResult time out at
            // once.
            long usedTime = System.currentTimeMillis() - startTime;
            int waitTime = (int) (timeout - usedTime / 1000);
            result = readCmdResult(waitTime, command, commandFile);
            return "~>" + command + LINE_SEPARATOR + result;
        }
        catch (Exception e) {
            LOGGER.error("***[execute command error.]***", e);
            return "~>" + command + LINE_SEPARATOR + EXE_FAILED;
        }
    }

    /**
     * <执行和获取命令执行结果> <基于timeout>
     * 
     * @param command
     *            执行命令
     * @param timeout
     *            命令执行超时时间
     * @return 返回信息
     */
    public synchronized String sendCmdAndGetResult(String command, int timeout) {
        return sendCmdAndGetResult(command, timeout, false);
    }

    /**
     * @param command
     *            执行命令
     * @param localWmic
     *            是否通过wmic process call create执行
     * @return String 执行结束命令文件
     *            
     */
    private String sendCommand(String command, boolean localWmic) throws ToolException {
        // Builds the redirected command, splits off the result file path at '!', runs the command
        // part and returns the path for readCmdResult.
        String exeCmd = null;
        String[] files = null;
        try {
            LOGGER.info("command ={}", command);
            exeCmd = makePaexecCmd(command);
            if (exeCmd == null) {
                throw new ToolException("exec cmd error.");
            }
            files = exeCmd.split(String.valueOf(GRAB_FILE_SEPRATOR));
            if (localWmic) {
                // With localWmic the redirected command is started through wmic process call
                // create, wrapped in cmd /c.
                files[0] = "wmic process call create " + "\"cmd /c " + files[0] + "\"";
            }
            executeCmdNew(files[0]);
            return files[1];
        }
        finally {
            // For a remote host both split parts are handed to ToolUtils.deleteFile after the run,
            // even when it failed.
            if (null != files && !isGrabLocalHost()) {
                for (String file : files) {
                    ToolUtils.deleteFile(file);
                }
            }
        }
    }

    /**
     * <close connection>
     * 
     */
    public synchronized void closeConnection() {
        // Only drops the connect future; no share mapping or process is released here.
        connectResult = null;
        LOGGER.info("no resource need to release");
    }

    /**
     * 判断连接是否成功
     * 
     * @return the connected
     */
    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * @param connected
     *            the connected to set
     */
    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Execute power shell command is similar to cmd.
     * 
     * @param command
     *            power shell command
     * @return result result
     */
    public synchronized String sendPowerShellCmd(String command) {
        // Runs through the same cmd path as sendCmdAndGetResult with the default timeout; no
        // PowerShell wrapper is added.
        LOGGER.info("***[execute power shell command]***");
        return sendCmdAndGetResult(command, DEFAULT_TIMEOUT);
    }

    /**
     * @param command
     *            命令
     * @param timeout
     *            超时时间
     * @return result
     */
    public synchronized String sendPowerShellCmd(String command, int timeout) {
        LOGGER.info("***[execute power shell command]***");
        return sendCmdAndGetResult(command, timeout);
    }

    /**
     * Runs the command through cmd.exe /c on this machine. On the local host the first word, cut
     * before any '>', is looked up in LOCAL_EXEC_DIR: for upadm show path>C:\collect.result the
     * head upadm makes it run in the UltraPath directory. Failures are only logged, and the caller
     * sees them only when no result file appears.
     */
    private void executeCmdNew(String cmd) {
        try {
            cmd = buildSimulatorCmd(cmd);
            // 本地执行
            String[] cmdHead = isGrabLocalHost() ? cmd.split(" ") : null;

            if (cmdHead != null && cmdHead[0].contains(">")) {
                cmdHead[0] = cmdHead[0].substring(0, cmdHead[0].indexOf(">"));
            }
            String execCmdPath = LOCAL_EXEC_DIR.get(cmdHead == null ? "" : cmdHead[0]);
            String cmdNew = "cmd.exe /c " + cmd;
            String echos = "";
            if (execCmdPath == null) {
                echos = OSCmdUtils.executeCmd(cmdNew);
            }
            else {
                echos = OSCmdUtils.executeCmdInPath(cmdNew, execCmdPath);
            }
            LOGGER.info("executing command {}:{}", cmdNew, echos);
        }
        catch (Exception e1) {
            LOGGER.error("Clear cmd output stream error :", e1);
        }
    }

    /**
     * Treats cmd as a file name: if that file exists with at least two non-blank lines, the second
     * line becomes a wmic command. A missing or one-line file leaves cmd unchanged.
     */
    private String buildSimulatorCmd(String cmd) {
        String result = readLinesFromFile(cmd, null);
        String[] lines = result.split(System.lineSeparator());
        if ((lines.length > 1) && (lines[1] != null)) {
            cmd = "wmic " + lines[1];
            // stripEnd removes any trailing characters from the set '2', ' ', '^', '>', '&' and
            // '1', not only that exact suffix.
            cmd = StringUtils.stripEnd(cmd, "2 ^>&1");
        }
        return cmd;
    }

    /**
     * this method make the command executing locally.
     * 
     * @param command
     * @return String
     */
    private String makePaexecCmd(String command) {
        // 去掉'&'之前的部分
        if (isNotNeedSetWidth(command)) {
            // The part through the first '&' is dropped only for commands naming a
            // REMOTE_EXEC_IN_DIR tool; a '&' at index 0 is kept.
            int index = command.indexOf('&');
            if (index > 0) {
                command = command.substring(index + 1);
            }
        }
        String commandNew = command;
        // Remote commands naming such a tool also get a cd into its directory.
        if (!isLocalHost) {
            commandNew = reBuildcmd(command);
        }
        String localResultPath = getLocalResultPath();

        // The result has the form command>path 2>&1!path, for example hbacmd
        // x><tmp>\collect.result 2>&1!<tmp>\collect.result for a remote host.
        return commandNew + ">" + localResultPath + OUTPUT_TO_FILE + GRAB_FILE_SEPRATOR
                + localResultPath;
    }

    /**
     * 为需要在指定目录下执行的命令加上cd前缀
     * 
     * @param command
     *            命令行
     * @return 重新组装后的命令行
     */
    public String reBuildcmd(String command) {
        // Stops at the first key found in the command; with no match the command is returned as
        // given. Example: a&hbacmd listhbas becomes cd C:\Program Files\Emulex\Util\OCManager, a
        // line break, then hbacmd listhbas.
        for (Map.Entry<String, String> entry : REMOTE_EXEC_IN_DIR.entrySet()) {
            if (!command.contains(entry.getKey())) {
                continue;
            }
            int index = command.indexOf('&');
            if (index > 0) {
                command = command.substring(index + 1);
            }
            command = CD + entry.getValue() + System.lineSeparator() + command;
            LOGGER.info("command new :{}", command);
            break;
        }
        return command;
    }

    /**
     * <是否需要调整命令行控制台的宽度>
     * 
     * @param command
     *            命令
     * @return boolean
     */
    public boolean isNotNeedSetWidth(String command) {
        // True when the command contains any key of REMOTE_EXEC_IN_DIR, which calcUtrlPathLoc
        // fills with hbacmd.
        for (Map.Entry<String, String> entry : REMOTE_EXEC_IN_DIR.entrySet()) {
            if (command.contains(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回本地结果存放路径
     * 
     * @return localResultPath
     */
    public String getLocalResultPath() {
        // For the local host this is defaultPath\collect.result, the same file readCmdResult
        // polls. Otherwise the canonical temp directory is used; if resolving it fails, the path
        // becomes \collect.result.
        String fileAbsolutePath;
        try {
            if (isGrabLocalHost()) {
                return defaultPath + File.separator + COLLECT_RESULT_FILE;
            }
            fileAbsolutePath = new File(ApplicationContext.getInstance().getTmpPath())
                    .getCanonicalPath();
        }
        catch (IOException e) {
            fileAbsolutePath = ENPTY;
        }
        return fileAbsolutePath + File.separator + COLLECT_RESULT_FILE;
    }

    /**
     * Returns the non-blank lines joined by the platform separator and trimmed; a missing file or
     * an IOException yields an empty string. The charset defaults to UTF-8.
     */
    private String readLinesFromFile(String fileName, String charSet) {
        File file = new File(fileName);
        BufferedReader reader = null;
        StringBuffer result = new StringBuffer();
        if (null == charSet) {
            charSet = "UTF-8";
        }
        try {
            if (file.exists()) {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), charSet));
                String readLine = null;
                while ((readLine = reader.readLine()) != null) {
                    if (StringUtils.isEmpty(readLine.trim())) {
                        continue;
                    }
                    result.append(readLine).append(LINE_SEPARATOR);
                }
            }
        }
        catch (IOException e) {
            LOGGER.error("Read powershell result from file error...", e);
            return ENPTY;
        }
        finally {
            StreamUtils.closeResource(null, reader);
        }
        return result.toString().trim();
    }

    /**
     * Polls up to timeout times, 800 ms apart, for collect.result under defaultPath (local) or the
     * share path (remote), so a timeout of 50 allows about 40 seconds. When the file exists and
     * can be operated on, it is read in its detected charset and cleaned with the WMIC echo map.
     * The file is deleted in every outcome; a missing directory, a read error or no file in time
     * raises ToolException.
     */
    private String readCmdResult(int timeout, String originCmd, String commandFile)
            throws ToolException {
        // An empty command returns an empty result without polling or deleting anything.
        if (StringUtils.isEmpty(originCmd)) {
            return ENPTY;
        }
        String result = null;
        int sleepTime = 800;
        boolean isTimeoutFlag = true;
        String charSet = null;
        int retryCount = timeout;
        String remotePath = isLocalHost == true ? defaultPath : remoteCmdResultPath;
        String remoteFile = FilePathUtils.checkFile(remotePath + File.separator + COLLECT_RESULT_FILE);
        try {
            if (!new File(remotePath).isDirectory()) {
                throw new ToolException("remote file cannot be located:" + commandFile);
            }
            while (retryCount > 0) {
                if (new File(remoteFile).exists() && ToolUtils.isFileCanOperate(remoteFile)) {
                    charSet = CommonEncodeDetectUtils.endcodeDetect(remoteFile);
                    LOGGER.info("charset for command:{}.at device:{}", originCmd, ip);
                    result = readLinesFromFile(remoteFile, charSet);
                    LOGGER.info("cmd read end:{}", result);
                    result = ToolUtils.handleCmdResult(result, originCmd, getMappedWwmicConn().getEchoValueMap());
                    isTimeoutFlag = false;
                    break;
                }
                --retryCount;
                ConnUtils.sleep(sleepTime);
            }
        }
        catch (Exception e) {
            LOGGER.error("read file error", e);
            throw new ToolException("read the file error:" + commandFile, e);
        }
        finally {
            ToolUtils.deleteFile(remoteFile);
        }
        if (isTimeoutFlag) {
            throw new ToolException("read result from file timout.:" + commandFile);
        }

        return result;
    }

    /**
     * @return the userName
     */
    public synchronized String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public synchronized void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Decrypts the stored value on each call.
     */
    public String getPassword() {
        return AESEncrypt.decrypt(this.passWord);
    }

    public void setPassword(String passwordStr) {
        this.passWord = AESEncrypt.encrypt(passwordStr);
    }

    /**
     * set whether is not the real devices
     * 
     * @param isSimulator
     *            如果仿真器返回true
     */
    public synchronized void setIsSimulator(Boolean isSimulator) {
        // The Boolean is unboxed into the primitive field, so the argument must not be null.
        this.isSimulator = isSimulator;
        LOGGER.info("is simulator: {}", this.isSimulator);
    }
}
