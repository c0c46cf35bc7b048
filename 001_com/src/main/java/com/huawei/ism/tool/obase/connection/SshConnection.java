/*
 * Maintains one interactive SSH shell to a device through Apache SSHD and runs text commands by
 * writing to that shell and polling its output. connect builds the client, chooses host-key
 * checking from configuration, environment variables or a known-hosts manager, authenticates,
 * starts a SessionMonitor, waits for the login banner and may switch to a root user. Most blocking
 * exec methods funnel into sendCmdAndGetResult, which checks the link, drains stale output, sends
 * the line and lets waitForResult poll the monitor until an end judge, caller end strings or the
 * timeout stops it. The session, monitor, connected flag and isLogin flag are shared by all calls,
 * so connect must run before any command, and close or reConnect resets them.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.common.devmgr.DeviceLocator;
import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.Base64EncodeUtils;
import com.huawei.ism.tool.base.utils.SceneUtils;
import com.huawei.ism.tool.base.utils.VerifyUtil;
import com.huawei.ism.tool.framework.platform.pwdSecurityResMgr.PwdSecurityResMgr;
import com.huawei.ism.tool.framework.platform.pwdSecurityResMgr.PwdSecurityType;
import com.huawei.ism.tool.framework.platform.pwdSecurityResMgr.PwdSecurityUserScene;
import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.obase.connection.mina.SshUtils;
import com.huawei.ism.tool.obase.connection.ssh.SshKnownHostsManager;
import com.huawei.ism.tool.obase.connection.support.AsyncExecSSHCmdTask;
import com.huawei.ism.tool.obase.connection.support.SessionMonitor;
import com.huawei.ism.tool.obase.constant.CliCmdModel;
import com.huawei.ism.tool.obase.constant.CmdConditions;
import com.huawei.ism.tool.obase.constant.ToolConstants;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.EntityUtils;
import com.huawei.ism.tool.obase.entity.PriKeyInfo;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.exception.ExtendHandleException;
import com.huawei.ism.tool.obase.exception.InitPwdNotChangeException;
import com.huawei.ism.tool.obase.exception.PortUnreachableException;
import com.huawei.ism.tool.obase.exception.PwdCLIOverrunException;
import com.huawei.ism.tool.obase.exception.PwdException;
import com.huawei.ism.tool.obase.exception.PwdExpiredException;
import com.huawei.ism.tool.obase.exception.PwdUnSafeException;
import com.huawei.ism.tool.obase.exception.PwdWillExpireException;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.obase.utils.ArrayUtils;
import com.huawei.ism.tool.obase.utils.CollectionUtil;
import com.huawei.ism.tool.obase.utils.SftpUtils;
import com.huawei.ism.util.NetUtil;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.util.CommonUtil;
import com.huawei.json.JSONObject;
import com.huawei.tool.framwork.util.func.LocalHostUtil;

import java.io.IOException;
import java.io.StringReader;
import java.net.Proxy;
import java.net.SocketAddress;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.text.Normalizer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.function.TriFunction;
import org.apache.sshd.client.ClientBuilder;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.auth.UserAuthFactory;
import org.apache.sshd.client.auth.keyboard.UserAuthKeyboardInteractiveFactory;
import org.apache.sshd.client.auth.password.UserAuthPasswordFactory;
import org.apache.sshd.client.config.hosts.KnownHostEntry;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.BuiltinFactory;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.SshException;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.config.keys.AuthorizedKeyEntry;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.core.CoreModuleProperties;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connection objects are stateful: the monitor and session exist only between a successful connect
 * and the next close, and most command methods are synchronized on the instance so one command at
 * a time owns the shell.
 */
public class SshConnection extends AbstractGrabConn {

	private static final Logger log = LoggerFactory.getLogger(SshConnection.class);

	public static final String STRICT_HOST_KEY_CHECKING_YES = "yes";
	public static final String STRICT_HOST_KEY_CHECKING_NO = "no";
	public static final String STRICT_HOST_KEY_CHECKING_ASK = "ask";

	private static final String CONTAINS_UNSAFE_ALGORITHMS_KEX_ALGORITHMS =
			"diffie-hellman-group1-sha1,diffie-hellman-group14-sha1," + "diffie-hellman-group-exchange-sha1";

	private static final String CONTAINS_UNSAFE_ALGORITHMS_CIPHER_ALGORITHMS =
			"aes128-ctr,aes192-ctr,aes256-ctr,aes128-cbc,3des-ctr,3des-cbc,blowfish-cbc," + "aes192-cbc,aes256-cbc";

	private static final String CONTAINS_UNSAFE_ALGORITHMS_MAC_ALGORITHMS =
			"hmac-sha2-256,hmac-md5,hmac-sha1," + "hmac-sha1-96,hmac-md5-96";

	private static final String EMPTY = "";

	/**
	 * No method in this class acquires this lock; getLock hands it out so callers can coordinate
	 * their own use of the connection.
	 */
	private Lock lock = new ReentrantLock();

	private static final String CMD_HAS_RETRIED = "CMD_HAS_RETRIED";

	/**
	 * A command containing this marker is still sent as is, but the marker is removed before
	 * matching the echo, and on timeout the raw output is returned instead of the timeout marker.
	 */
	private static final String OPTION = "OPTION_COMMANDS";
	/**
	 * Device type strings containing any of these substrings turn off the unsupported-command sign
	 * check in isHandleUnSupportSign.
	 */
	private static final String[] FILTER_DEVTYPE = {"VIS", "VTL", "SIR", "HDP", "SWITC", "AKI", "NEX"};

	private static final String[] CONN_NORECONN_COND = {"connection is closed by foreign host", "timed out"};

	// 不包含指定子串
	private static final int NOT_EXISTS = -1;

	private static final String LINE_SEP = "\n";
	private static final String STORG_LASTLINE_SEP = ">";
	private static final String CLI_MODE_LASTLINE_SEP = "cliportal>";
	private static final int SECOND_LINE = 1;

	/**
	 * Pause in milliseconds between attempts in connectWithRetry, taken after every failed attempt
	 * including the last.
	 */
	private static final int FAILED_SLEEP_TIME = 10_000;
	/**
	 * Milliseconds to wait for polluted shell output to settle before it is flushed and the
	 * command is resent.
	 */
	private static final int POLLUTED_CMD_SLEEP_TIME = 5_000;

	private static final int LINUX_PROCESS_KILL_CMD = 3;
	/**
	 * Default command timeout in seconds; waitForResult turns it into a poll count, so 1200 gives
	 * about twenty minutes of waiting.
	 */
	private static final int CMD_DEFAULT_TIMEOUTE = 1200;
	/**
	 * Connect and authentication timeout in milliseconds, read once when the class loads.
	 */
	private static int TIME_OUT;

	private static final int CLOSE_SESSION_SLEEP_TIME = 3000;

	static {
		// The configured value is in seconds, so "45" becomes 45000 ms; any value that is not all
		// digits leaves the 30000 ms default.
		String timeoutValue = StringUtils.getToolConfig("app.ssh.timeout.default");
		if (StringUtils.isDigit(timeoutValue)) {
			// 设置默认连接超时时间
			TIME_OUT = Integer.parseInt(timeoutValue) * 1000;
		} else {
			TIME_OUT = 30_000;
		}
	}

	private Proxy proxyData;

	/**
	 * Created by initSessionParams for each connect and closed by closeSession; getSession exposes
	 * it directly.
	 */
	private ClientSession session;

	private String username;

	/**
	 * Held only in AES-encrypted form; getPassword decrypts it on every read, including when it is
	 * added as a password identity.
	 */
	private String password;

	/**
	 * Set true only after authentication succeeds in initSession and cleared by close,
	 * closeStraightly, reConnect and connectionLost; volatile so a connectionLost call from
	 * another thread is seen by command threads.
	 */
	protected volatile boolean connected;

	private ISshJudge sshEndJudgeIntf = null;

	/**
	 * Reads and writes the shell; created in openSession and set to null by closeSession, so any
	 * command method used after close meets a null monitor.
	 */
	protected SessionMonitor monitor = null;

	private String logInMessage = "";

	private String hostName = "";

	private int hostPort = 0;

	private PriKeyInfo priKey;

	/**
	 * True while openSession waits for the login banner and set false before each command; it
	 * decides whether checkConnect tests the session and whether checkTimeout throws instead of
	 * returning the timeout marker.
	 */
	private boolean isLogin = false;

	private SshClient client = null;

	private String fingerPrint = null;

	private DevNode dNode;

	/**
	 * Caches the result of isHandleUnSupportSign as the string "true" or "false"; null means not
	 * yet worked out.
	 */
	private String isNeedCheckUnSupportSign = null;

	/**
	 * Only the value "yes" makes initSessionParams verify the server key; any other value, "ask"
	 * included, accepts every key. initSshParams overwrites it on every initSession, so a value
	 * given to the setter lasts only until the next connect.
	 */
	private String strictHostKeyChecking = STRICT_HOST_KEY_CHECKING_NO;

	private String knownHostsInfo = EMPTY;

	private boolean isPwdWillExpireBreak;

	private boolean isDeviceMgr;

	/**
	 * Post-processes each result in sendCmdAndGetResult with the command, raw result and effective
	 * parameters; the default keepResult returns the result unchanged.
	 */
	private TriFunction<String, String, ICliConnection.SSHCmdParamEntity, String> doExtendHandleForResult =
			SshConnection::keepResult;

	/**
	 * Used by sendCmdAndGetResult when a call passes no parameters, and read by isInfoGrab to
	 * scale timeouts.
	 */
	private ICliConnection.SSHCmdParamEntity defaultCmdParamEntity;

	/**
	 * Takes effect only when the end judge is a CustomDefaultSshJudge: output ending with any of
	 * the given strings is then also accepted as a finished command. A null or empty list changes
	 * nothing.
	 */
	public void appendSshEndJudgeIntf(List<String> endStrs) {
		if (sshEndJudgeIntf instanceof CustomDefaultSshJudge && !CollectionUtil.isEmpty(endStrs)) {
			((CustomDefaultSshJudge) sshEndJudgeIntf).setIsWhiteEndJudge(end -> endStrs.stream().anyMatch(end::endsWith));
		}
	}

	/**
	 * With a CustomDefaultSshJudge, an ending exactly equal to endStr is no longer accepted as a
	 * prompt; other judges are left as they are.
	 */
	public void disableEndJudge(String endStr) {
		if (sshEndJudgeIntf instanceof CustomDefaultSshJudge) {
			((CustomDefaultSshJudge) sshEndJudgeIntf).setIsEndJudgeValid(end -> !end.equals(endStr));
		}
	}

	/**
	 * With a CustomDefaultSshJudge, output ending with endStr is blacklisted as a finish signal;
	 * dNode must be set because it is read for the log line before the type check.
	 */
	public void setEndJudgeBlackList(String endStr) {
		log.warn("======node :{} set end judge black str :{}", dNode.getIp(), endStr);
		if (sshEndJudgeIntf instanceof CustomDefaultSshJudge) {
			((CustomDefaultSshJudge) sshEndJudgeIntf).setIsBlackEndJudge(end -> end.endsWith(endStr));
		}
	}

	/**
	 * List form of the blacklist: an ending matching any entry is rejected. It also needs dNode
	 * for logging.
	 */
	public void setEndJudgeBlackList(List<String> endStrs) {
		log.warn("======node :{} set end judge black list :{}", dNode.getIp(), endStrs);
		if (sshEndJudgeIntf instanceof CustomDefaultSshJudge) {
			((CustomDefaultSshJudge) sshEndJudgeIntf).setIsBlackEndJudge(end -> endStrs.stream().anyMatch(end::endsWith));
		}
	}

	/**
	 * get this device node.
	 * <p>
	 * 
	 * @return this
	 */
	public DevNode getdNode() {
		return dNode;
	}

	/**
	 * Set this device node
	 * <p>
	 * 
	 * @param deNode this device node
	 */
	public void setdNode(DevNode deNode) {
		dNode = deNode;
	}

	/**
	 * getPriKey
	 * <p>
	 * 
	 * @return the PriKeyInfo
	 */
	public PriKeyInfo getPriKey() {
		return priKey;
	}

	/**
	 * setPriKey
	 * <p>
	 * 
	 * @param priKey the PriKeyInfo
	 */
	public void setPriKey(PriKeyInfo priKey) {
		this.priKey = priKey;
	}

	/**
	 * getFingerPrint
	 * <p>
	 * 
	 * @return the String
	 */
	public String getFingerPrint() {
		return fingerPrint;
	}

	/**
	 * setFingerPrint
	 * <p>
	 * 
	 * @param fingerPrint the String
	 */
	public void setFingerPrint(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}

	/**
	 * Constructor
	 * <p>
	 * 
	 * @param sshHostname sshHostname
	 * @param username username
	 * @param password password
	 * @param sshEndJudgeIntf sshEndJudgeIntf
	 */
	public SshConnection(String sshHostname, String username, String password, ISshJudge sshEndJudgeIntf) {
		// Uses the standard SSH port 22.
		this(sshHostname, username, password, 22, sshEndJudgeIntf);
	}

	public SshConnection(String sshHostname, String username, String password) {
		this(sshHostname, username, password, new CustomDefaultSshJudge());
	}

	public SshConnection(String sshHostname, String username, String password, int port) {
		this(sshHostname, username, password, port, new CustomDefaultSshJudge());
	}

	public String getCurpathRight(String serverFilePath) throws ToolException {
		if (StringUtils.isNULLStr(serverFilePath)) {
			return "";
		}

		// Tries "ll -d" first and falls back to "ls -ld" only when the output says the command is
		// not found; the path is quoted by SftpUtils before it is put on the command line.
		String rightStr = execCmd("ll -d " + SftpUtils.quotePath(serverFilePath));
		if (rightStr.contains("command not found")) {
			rightStr = execCmd("ls -ld " + SftpUtils.quotePath(serverFilePath));
		}
		return rightStr;

	}

	/**
	 * Constructor which give a interface to judge whether finish command for
	 * multiple platforms.
	 * <p>
	 * 
	 * @param sshHostname sshHostname
	 * @param username username
	 * @param password password
	 * @param sshHostPort sshHostPort
	 * @param sshEndJudgeIntf sshEndJudgeIntf
	 */
	public SshConnection(String sshHostname, String username, String password, int sshHostPort,
			ISshJudge sshEndJudgeIntf) {

		// Only stores connection data; no network work happens until connect.
		log.info("Connect to host: {} HostPort: {} :username:{}", sshHostname, sshHostPort,
				com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(username));

		this.username = username;

		// Routes through setPassword so the field never holds the plain password.
		setPassword(password);

		hostName = sshHostname;

		hostPort = sshHostPort;

		this.sshEndJudgeIntf = sshEndJudgeIntf;

	}

	/**
	 * sshConnection
	 * <p>
	 * 
	 * @param sshHostname sshHostname
	 * @param user user
	 * @param sshHostPort sshHostPort
	 * @param prikey the PriKeyInfo
	 * @param sshEndJudgeIntf the ISshJudge
	 */
	public SshConnection(String sshHostname, User user, int sshHostPort, PriKeyInfo prikey,
			ISshJudge sshEndJudgeIntf) {
		this(sshHostname, user.getUserName(), user.getPassword(), sshHostPort, sshEndJudgeIntf);
		priKey = prikey;
	}

	/**
	 * getPassword
	 * <p>
	 * 
	 * @return the String
	 */
	public String getPassword() {
		// Decrypts on each call; the plain value is not cached.
		return AESEncrypt.decrypt(password);
	}

	/**
	 * setPassword
	 * <p>
	 * 
	 * @param pwd the String
	 */
	public void setPassword(String pwd) {
		this.password = AESEncrypt.encrypt(pwd);
	}

	public Lock getLock() {
		return lock;
	}

	protected void rebuildConn(String sshHostname, int sshHostPort) throws IOException, ToolException {
		hostName = sshHostname;
		hostPort = sshHostPort;

		// Updates the target before building a new client and session; unlike openSession it
		// starts no monitor and reads no login banner.
		initSession();

	}

	/**
	 * 关闭session，重新登录
	 * <p>
	 * 
	 * @throws ToolException tool exception
	 */
	public synchronized void reConnect() throws ToolException {
		// Close errors are only logged so the reconnect still goes ahead; the three-second pause
		// lets the old session end before connect opens a new one with the same settings.
		try {
			closeSession();
			connected = false;
		} catch (Exception e) {
			log.error("in reconnect close Connection error!", e);
		}
		try {
			Thread.sleep(CLOSE_SESSION_SLEEP_TIME);
		} catch (InterruptedException e) {
			log.error("Sleep after close ssh session failed.");
		}
		connect();
	}

	@Override
	public void close() {
		// The return inside try does not skip finally, so closeSession runs and connected is
		// cleared on every call, even when the connection was already marked closed.
		try {
			if (connected == false) {
				return;
			}
		} finally {
			closeSession();
			connected = false;
		}
	}

	/**
	 * Same shape as close but private, so isConnected can tear down without going through an
	 * overridable method.
	 */
	private void closeStraightly() {
		try {
			if (connected == false) {
				return;
			}
		} finally {
			closeSession();
			connected = false;
		}
	}

	@Override
	public synchronized boolean isConnected() {

		// Has a side effect: when the flag says connected but the monitor reports the session
		// inactive, the whole connection is closed before false is returned.
		if (!isConnectionActive()) {
			return false;
		}

		if (!isSessionActive()) {
			log.info("the connection session is closed, close whole connection and isConnected return false.");
			closeStraightly();
			return false;
		}

		return true;
	}

	public synchronized boolean isConnectionActive() {
		if (connected == false) {
			log.info("the connection is closed, isConected return false.");
			return false;
		}
		return true;
	}

	private boolean isCommandFinished(String temp) {

		return sshEndJudgeIntf.isSshFinish(temp, username);

	}

	/**
	 * A caller-given judge string, when present, replaces the end judge; NFKC normalisation first
	 * turns compatibility forms such as a full-width '＞' into '>' so it matches plain shell
	 * output.
	 */
	private boolean isCommandFinished(String temp, String sshjudge) {
		if (StringUtils.isNULLStr(sshjudge)) {
			return isCommandFinished(temp);
		}

		// 统一全角/半角等兼容字符后再匹配
		sshjudge = Normalizer.normalize(sshjudge, Normalizer.Form.NFKC);

		return StringUtils.hasMatchStr(temp, sshjudge);
	}

	private void preInputStreamReceiver(boolean isLog) {

		// Reading with flush true empties the monitor buffers so the next command's output does
		// not start with leftovers from earlier commands; the drained text is logged only when
		// isLog is set.
		String lastOut = monitor.getCurrentStdOut(true);

		String lastError = monitor.getCurrentStdErr(true);

		if (StringUtils.isNULLStr(lastOut) == false && isLog) {
			log.info("PreInputStreamReceiver. Read :{}", lastOut);
		}

		if (StringUtils.isNULLStr(lastError) == false && isLog) {
			log.info("PreInputStreamReceiver. Read :{}", lastError);
		}

	}

	private void checkConnected() throws ToolException {

		// Guard run before sending: a cleared flag fails at once, and an inactive session is
		// closed first so the object ends in a consistent closed state.
		if (!connected) {
			throw new ToolException("build.connection.failed", new String[] {getHost()});
		}

		if (!this.isSessionActive()) {
			log.error("session is note active.");
			this.close();
			throw new ToolException("build.connection.failed", new String[] {getHost()});
		}
	}

	/**
	 * check session is active
	 * 
	 * @return if session is active
	 */
	public boolean isSessionActive() {
		// A null monitor, as after closeSession or before connect, counts as inactive.
		if (null == monitor) {
			return false;
		}

		return monitor.isActive();
	}

	/**
	 * Order matters: the monitor is stopped and dropped first, then the session and finally the
	 * client, each close error being logged rather than thrown so teardown always reaches the end.
	 */
	private void closeSession() {
		log.info("start close session.");
		if (null != monitor) {
			monitor.close();
			monitor = null;
		}

		if (null != session) {
			try {
				session.close();
			} catch (IOException e) {
				log.error("close session error.", e);
			}
		}

		closeClient();

		log.info("close session success.");
	}

	private void closeClient() {
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				log.error("close session error.", e);
			}
		}
	}

	/**
	 * 非阻塞方式执行命令
	 * <p>
	 * 
	 * @param commandLine commandLine
	 * @throws ToolException tool exception
	 */
	@Override
	public synchronized void execCmdWithOutReturn(String commandLine) throws ToolException {
		// Sends the line with a newline and returns at once; output stays in the monitor buffer
		// until a later read or the next command drains it.
		execCmdWithOutReturn(commandLine, true);
	}

	/**
	 * 非阻塞方式执行命令
	 * <p>
	 * 
	 * @param command command
	 * @throws ToolException tool exception
	 */
	public synchronized void execCmdWithOutReturnAutoEnter(String command) throws ToolException {
		log.info("Executed command line : {}", command);
		checkConnected();
		sendCmd(command, true);
	}

	/**
	 * 非阻塞方式执行命令
	 * <p>
	 * 
	 * @param command command
	 * @param isAutoEnter isAutoEnter
	 * @throws ToolException tool exception
	 */
	public synchronized void execCmdWithOutReturn(String command, boolean isAutoEnter) throws ToolException {
		log.info("Excuted command line : {}", command);
		checkConnected();
		sendCmd(command, isAutoEnter);
	}

	public String getCurrentSessionOut(boolean isFlush) {
		return monitor.getCurrentStdOut(isFlush);
	}

	/**
	 * 阻塞方式执行命令
	 * <p>
	 * 
	 * @param commandLine 执行命令
	 * @return 命令执行结果
	 * @throws ToolException tool exception
	 */

	@Override
	public synchronized String execCmd(String commandLine) throws ToolException {

		// Uses the 1200-second default and logs both the command and the received output.
		return execCmdWithTimout(commandLine, CMD_DEFAULT_TIMEOUTE);
	}

	/**
	 * 执行结束指定字符串列表
	 * <p>
	 * 
	 * @param commandLine commandLine
	 * @param endStrs endStrs
	 * @return string
	 * @throws ToolException tool exception
	 */
	@Override
	public synchronized String execCmd(String commandLine, List<String> endStrs) throws ToolException {
		return execCmd(commandLine, endStrs, CMD_DEFAULT_TIMEOUTE);
	}

	public synchronized String execCmd(String commandLine, List<String> endStrs, int timeOutSecs) throws ToolException {
		return execCmdWithTimout(commandLine, timeOutSecs, endStrs);
	}

	/**
	 * @see ICliConnection#execCmdWithTimout(String, int)
	 */
	@Override
	public synchronized String execCmdWithTimout(String commandLine, int timeout) throws ToolException {
		log.info("Execute command line : {}", com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(commandLine));
		return sendCmdAndGetResult(timeout, true, commandLine, null);
	}

	/**
	 * execCmdWithTimout
	 * <p>
	 * 
	 * @param commandLine the String
	 * @param params the SSHCmdParamEntity
	 * @return the String
	 * @throws ToolException tool exception
	 */
	public synchronized String execCmdWithTimout(String commandLine, ICliConnection.SSHCmdParamEntity params)
			throws ToolException {
		// Null parameters mean logging on and the default timeout; a timeout of -2 in the
		// parameters also selects the default.
		boolean isNeedLog = (params == null) || params.isNeedLog();
		if (isNeedLog) {
			log.info("Execute command line : {}", commandLine);
		} else {
			log.info("execute not log command!!!");
		}

		int timeout =
				(params == null || (params.getTimeout() == -2)) ? CMD_DEFAULT_TIMEOUTE : params.getTimeout();
		return sendCmdAndGetResult(timeout, isNeedLog, commandLine, params);
	}

	/**
	 * @see ICliConnection#execCmdWithTimout(String, int, List, boolean)
	 */
	@Override
	public synchronized String execCmdWithTimout(String commandLine, int timeout, List<String> endStrs,
			boolean isProcesKill) throws ToolException {
		log.info("Excuted command line : {}", commandLine);

		// Caller end strings go in under the key "_SPEFIC_END_STRS", which isEndStrSetted and
		// isNotEndWithEndStrs look for during polling.
		Map<String, Object> params = null;
		if (endStrs != null) {
			params = new HashMap<>();
			params.put("_SPEFIC_END_STRS", endStrs);
			log.info("end str setted:{}", endStrs);
		}

		ICliConnection.SSHCmdParamEntity cmdParams = new ICliConnection.SSHCmdParamEntity();
		cmdParams.setParams(params);
		cmdParams.setCkeckCmdSendResult(false);
		// isProcesKill decides whether checkTimeout sends the process-kill control code on the
		// last poll or just returns the timeout marker.
		cmdParams.setProcessKill(isProcesKill);

		return sendCmdAndGetResult(timeout, true, commandLine, cmdParams);
	}

	/**
	 * @see ICliConnection#execCmdWithTimout(String, int, List)
	 */
	@Override
	public synchronized String execCmdWithTimout(String commandLine, int timeout, List<String> endStrs)
			throws ToolException {
		return execCmdWithTimout(commandLine, timeout, endStrs, true);
	}

	/**
	 * @see ICliConnection#asyncExecReturnEntity(String, int)
	 */
	@Override
	public synchronized ICliConnection.CliRtnEntity asyncExecReturnEntity(String commandLine, int timeout)
			throws ToolException {
		// Returns at once with cmdExecOver false; an AsyncExecSSHCmdTask on a new thread runs the
		// command, and the caller watches the returned entity for completion.
		ICliConnection.CliRtnEntity entity = new ICliConnection.CliRtnEntity(commandLine);
		entity.setCmdExecOver(false);
		new Thread(new AsyncExecSSHCmdTask(this, timeout, commandLine, entity)).start();
		return entity;
	}

	/**
	 * @see ICliConnection#asyncExecReturnEntity(String)
	 */
	@Override
	public synchronized ICliConnection.CliRtnEntity asyncExecReturnEntity(String commandLine) throws ToolException {
		ICliConnection.CliRtnEntity entity = new ICliConnection.CliRtnEntity(commandLine);
		entity.setCmdExecOver(false);
		new Thread(new AsyncExecSSHCmdTask(this, CMD_DEFAULT_TIMEOUTE, commandLine, entity)).start();
		return entity;
	}

	/**
	 * execCmdWithKeepAlive
	 * <p>
	 * 
	 * @param commandLine commandLine
	 * @param keepInterval keepInterval
	 * @param timeOut timeOut
	 * @return String
	 * @throws ToolException tool exception
	 */
	public String execCmdWithKeepAlive(String commandLine, int keepInterval, int timeOut) throws ToolException {
		ICliConnection.SSHCmdParamEntity paramEntity = new ICliConnection.SSHCmdParamEntity();
		paramEntity.setKeepInterval(keepInterval);
		paramEntity.setTimeout(timeOut);
		return execCmdWithKeepAlive(commandLine, paramEntity);
	}

	/**
	 * 
	 * execCmdWithKeepAlive
	 * <p>
	 * 
	 * @param commandLine commandLine
	 * @param keepInterval keepInterval
	 * @param timeOut timeOut
	 * @param isNeedLog isNeedLog
	 * @return String
	 * @throws ToolException tool exception
	 */
	public String execCmdWithKeepAlive(String commandLine, int keepInterval, int timeOut, boolean isNeedLog)
			throws ToolException {
		ICliConnection.SSHCmdParamEntity paramEntity = new ICliConnection.SSHCmdParamEntity();
		paramEntity.setKeepInterval(keepInterval);
		paramEntity.setTimeout(timeOut);
		paramEntity.setNeedLog(isNeedLog);
		return execCmdWithKeepAlive(commandLine, paramEntity);
	}

	/**
	 * @see ICliConnection#execCmdWithKeepAlive(String, ICliConnection.SSHCmdParamEntity)
	 */
	@Override
	public String execCmdWithKeepAlive(String commandLine, ICliConnection.SSHCmdParamEntity paramEntity)
			throws ToolException {
		// Not synchronized, so it takes no lock on this object and its loop can keep sending
		// keep-alive input while the worker thread runs the command. Defaults: 30-second interval
		// and the 1200-second timeout, -2 meaning default.
		int checkTimes = 0;
		ICliConnection.CliRtnEntity entity = new ICliConnection.CliRtnEntity(commandLine);
		entity.setCmdExecOver(false);
		int keepInterval = (paramEntity == null) ? 30 : paramEntity.getKeepInterval();
		String keepAliveMsg = (paramEntity == null) ? null : paramEntity.getKeepAliveMsg();
		int timeOut = (paramEntity == null || (paramEntity.getTimeout() == -2)) ? CMD_DEFAULT_TIMEOUTE
				: paramEntity.getTimeout();

		// 线面的线程可以提交一个任务，这儿需要定义一个特殊的Task，需要接收一个ICliConnection.CliRtnEntity参数
		new Thread(new AsyncExecSSHCmdTask(this, timeOut, commandLine, entity, paramEntity)).start();

		// Each pass sleeps one second, so checkTimes counts elapsed seconds; with keepInterval 30
		// keep-alive input goes out at seconds 0, 30, 60 and so on until the task marks the entity
		// done or the timeout passes.
		while (checkTimes <= timeOut && entity.isCmdExecOver() == false) {
			sleepSomeTime(1000);

			if (checkTimes % keepInterval == 0) {
				sendKeepActiveMsg(keepAliveMsg);
			}
			checkTimes++;
		}

		// checkTimes passes timeOut only when the loop ran out before the task finished; the shell
		// may still hold output from the unfinished command, so the connection is rebuilt.
		if (checkTimes > timeOut) {
			log.info("keep alive message have sent reconnect to clear dirty data.");
			this.reConnect();
		}

		return replaceSpecChars(entity);
	}

	/**
	 * @see ICliConnection#execCmdWithKeepAlive(String, int, List)
	 */
	@Override
	public String execCmdWithKeepAlive(String commandLine, int keepInterval, List<String> endStrs) throws ToolException {
		ICliConnection.SSHCmdParamEntity paramEntity = new ICliConnection.SSHCmdParamEntity();
		paramEntity.setKeepInterval(keepInterval);
		paramEntity.setEndStrs(endStrs);
		return execCmdWithKeepAlive(commandLine, paramEntity);
	}

	/**
	 * Strips the three control characters listed from the collected output, including the two that
	 * sendKeepActiveMsg sends by default, so keep-alive input echoed back does not reach the
	 * caller.
	 */
	private String replaceSpecChars(ICliConnection.CliRtnEntity entity) {
		String returnMsg = entity.getCmdReutrn();

		int[] spcStrs = {127, 1, 7};

		for (int spcChar : spcStrs) {
			String str = String.valueOf((char) spcChar);
			if (returnMsg.contains(str)) {
				returnMsg = returnMsg.replace(str, "");
			}
		}
		return returnMsg;
	}

	/**
	 * 通过给定的扩展条件执行命令
	 * <p>
	 * 
	 * @param commandLine commandLine
	 * @param params params
	 * @return String
	 * @throws ToolException tool exception
	 */
	public synchronized String execCmdWithConditions(String commandLine, Map<String, Object> params)
			throws ToolException {
		// Timeout and logging flag come from CmdConditions lookups in params, and the same map is
		// passed on, so any "_SPEFIC_END_STRS" or judge entry in it also steers polling.
		int timeout = Integer.parseInt(String.valueOf(CmdConditions.TIMEOUT.getValue(params)));
		boolean isLog = Boolean.parseBoolean(String.valueOf(CmdConditions.ISLOG.getValue(params)));
		log.info("execCmdWithConditions!!!");
		ICliConnection.SSHCmdParamEntity cmdParams = new ICliConnection.SSHCmdParamEntity();
		cmdParams.setParams(params);
		return sendCmdAndGetResult(timeout, isLog, commandLine, cmdParams);
	}

	/**
	 * 执行命令，不打印结果
	 * <p>
	 * 
	 * @param command command
	 * @return String
	 * @throws ToolException tool exception
	 */
	@Override
	public synchronized String execCmdNoLog(String command) throws ToolException {

		return execCmdNoLogTimout(command, CMD_DEFAULT_TIMEOUTE);
	}

	/**
	 * 执行命令，打印执行结果
	 *
	 * @param command command
	 * @return String
	 * @throws ToolException tool exception
	 */
	@Override
	public String execCmdHasLog(String command) throws ToolException {
		// Logs the whole result after execCmd returns, on top of the logging execCmd already does.
		String result = execCmd(command);
		log.info("result is: {}{}", System.lineSeparator(), result);
		return result;
	}

	/**
	 * 打印执行结果，指定超时时长
	 *
	 * @param command command
	 * @param timeout timeout
	 * @return String
	 * @throws ToolException tool exception
	 */
	@Override
	public String execCmdHasLogTimout(String command, int timeout) throws ToolException {
		return execCmdWithTimout(command, getTimeout(timeout));
	}

	/**
	 * execCmdNoLog
	 * <p>
	 * 
	 * @param command the String
	 * @param endStrs the List<String>
	 * @return the String
	 * @throws ToolException tool exception
	 */
	@Override
	public String execCmdNoLog(String command, List<String> endStrs) throws ToolException {
		return execCmdNoLogTimout(command, CMD_DEFAULT_TIMEOUTE, endStrs);
	}

	/**
	 * 不打印执行结果，指定超时时长
	 *
	 * @param command command
	 * @param timout timout
	 * @return String
	 * @throws ToolException tool exception
	 */
	@Override
	public synchronized String execCmdNoLogTimout(String command, int timout) throws ToolException {

		return sendCmdAndGetResult(getTimeout(timout), false, command, null);
	}

	/**
	 * Only in the InfoGrab tool mode are timeouts rescaled: 1200 or more is divided by four (1200
	 * becomes 300), smaller values are multiplied by five (60 becomes 300); otherwise the value
	 * passes through.
	 */
	private int getTimeout(int timeout) {
		if (isInfoGrab()) {
			return (timeout >= CMD_DEFAULT_TIMEOUTE) ? timeout / 4 : timeout * 5;
		}
		return timeout;
	}

	private boolean isInfoGrab() {

		// True only when the default parameter map has "Tool" set to "InfoGrab"; with no default
		// entity or no map it is false.
		return defaultCmdParamEntity != null && defaultCmdParamEntity.getParams() != null
				&& "InfoGrab".equals(defaultCmdParamEntity.getParams().get("Tool"));

	}

	/**
	 * 不打印执行结果，指定超时时长
	 *
	 * @param cmd cmd
	 * @param timeOut timeOut
	 * @param endStrs endStrs
	 * @return String
	 * @throws ToolException tool exception
	 */
	@Override
	public String execCmdNoLogTimout(String cmd, int timeOut, List<String> endStrs) throws ToolException {
		// Unlike execCmdNoLogTimout(String, int), this overload does not pass the timeout through
		// getTimeout.
		Map<String, Object> params = null;
		if (endStrs != null) {
			params = new HashMap<>();
			params.put("_SPEFIC_END_STRS", endStrs);
		}

		ICliConnection.SSHCmdParamEntity cmdParams = new ICliConnection.SSHCmdParamEntity();
		cmdParams.setParams(params);
		return sendCmdAndGetResult(timeOut, false, cmd, cmdParams);
	}

	private String sendCmdAndGetResult(int timeout, boolean isLog, String cmd,
			ICliConnection.SSHCmdParamEntity params) throws ToolException {
		// Shared path of most blocking exec methods: check the link, send the line with a newline,
		// then poll for the result and hand it to the post-processing hook.
		checkConnected();

		if (isLog) {
			sendCmd(cmd, true, true);
		} else {
			sendCmd(cmd, true, false);
		}

		try {
			// Leaving login mode makes checkConnect also check the session on every poll and makes
			// checkTimeout return a marker instead of throwing.
			isLogin = false;
			// Explicit parameters win; otherwise the connection default applies, which can also be
			// null.
			ICliConnection.SSHCmdParamEntity cmdParams = ObjectUtils.defaultIfNull(params, defaultCmdParamEntity);
			String result = waitForResult(timeout, isLog, cmd, false, false, cmdParams);
			return doExtendHandleForResult.apply(cmd, result, cmdParams);
		} catch (PwdException e) {
			log.error("pwd exception error.", e);
			if (SceneUtils.isSpecialScence(SceneUtils.getCurrentSubScene(), new String[] {"PatchEvalu", "Upgrade Check"})
					&& e instanceof PwdCLIOverrunException) {
				throw new ToolException(((PwdCLIOverrunException) e).getErrResult(), e);
			}
			return EMPTY;
		} catch (ExtendHandleException e) {
			if (e.getCause() instanceof ToolException) {
				throw (ToolException) e.getCause();
			}
			throw new ToolException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public synchronized void setCLIMode(CliCmdModel mode) {

	}

	private void sendCmd(String commandLine) throws ToolException {

		sendCmd(commandLine, true);
	}

	/**
	 * Drains old output first so waitForResult sees only this command's echo; any send failure
	 * becomes a ToolException, and the command text is logged only when isLog is set.
	 */
	private void sendCmd(String commandLine, boolean isEnter, boolean isLog) throws ToolException {
		try {

			preInputStreamReceiver(isLog);

			String remoteCommandLine = commandLine;

			if (isEnter) {
				remoteCommandLine += "\n";
			}

			monitor.sendCmd(remoteCommandLine);

		} catch (Exception e) {

			if (isLog) {
				log.error("Execute cmd {} error",
						com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(commandLine), e);
			} else {
				log.error("Execute cmd error", e);
			}

			throw new ToolException("cmd.execute.error", "Execute cmd error", e);
		}
	}

	private void sendCmd(String commandLine, boolean isEnter) throws ToolException {

		sendCmd(commandLine, isEnter, true);
	}

	/**
	 * 
	 * sendKeepActiveMsg
	 * <p>
	 * 
	 * @param commandLine commandLine
	 * @throws ToolException tool exception
	 */

	public void sendKeepActiveMsg(String commandLine) throws ToolException {

		try {
			// A null message is replaced by the two control characters built here; failures are
			// logged and swallowed so a keep-alive never breaks the calling loop.
			char spcChar = 1;
			char spcCharDel = 127;

			String dftStr = String.valueOf(spcChar) + String.valueOf(spcCharDel);

			commandLine = (commandLine == null) ? dftStr : commandLine;

			monitor.sendCmd(commandLine);

			log.info("send keep active message: {}", commandLine);
		} catch (Exception th) {
			log.error("Execute cmd error,cmd: {}", commandLine, th);
		}
	}

	/**
	 * Polls the monitor buffer without flushing it, so each pass sees all output since the command
	 * was sent. Each pass checks password errors, answers "--More--" paging with a space, and
	 * stops when checkCmdResult reports an end or checkTimeout reports the last pass. Used both
	 * for the login banner (null command) and for commands.
	 */
	private String waitForResult(int timeout, boolean isLog, String commandLine, boolean isPwdWillExpireBreak,
			boolean isDeviceMgr, ICliConnection.SSHCmdParamEntity cmdParams) throws ToolException {
		String result = EMPTY;

		Map<String, Object> params = (cmdParams == null) ? null : cmdParams.getParams();

		ICliConnection.CliRtnEntity entity = getCliRtnEntity(params);

		try {

			int startSleepTime = 50;

			int middleSleepTime = 100;

			int timeOutFactor = 10;

			// The upgrade-evaluation tool polls faster with more passes: 1200 s becomes 60001
			// passes at 20 ms, against 12001 passes at 100 ms in the default case, so both wait
			// about the same total time.
			if (ApplicationContext.getInstance().isUpgradeEvaluTool()) {
				startSleepTime = 100;
				middleSleepTime = 20;
				timeOutFactor = 50;
			}
			// 将超时时间换算为轮询次数
			timeout = timeout * timeOutFactor + 1;

			// For database commands the first sleep in milliseconds equals the pass count: a
			// 60-second timeout gives 601 passes and so a 601 ms initial wait.
			startSleepTime = getStartSleepTimeForDb(startSleepTime, timeout, params);

			Map<String, Object> switches = new HashMap<>();

			// Per-command state for isDoneProcessingCmdNotSupportOrPolluted, so a polluted command
			// is resent at most once.
			switches.put(CMD_HAS_RETRIED, false);
			sleepSomeTime(startSleepTime);

			for (int i = 0; i < timeout; i++) {
				// Throws as soon as the connection or, outside login, the session is gone, instead
				// of polling a dead shell.
				checkConnect(isLogin);

				result = monitor.getCurrentStdOut(false);

				setCmdtExecResultMsg(result, entity);

				// Password checks run on every pass because the prompts can turn up at any time,
				// including the login banner.
				handlePwdError(isDeviceMgr, result);
				// A non-null value means a will-expire prompt was answered and the combined output
				// is the result; returning here skips the final result logging.
				String tmp1 = pwdWillExpireHandle(isDeviceMgr, isPwdWillExpireBreak, result);
				if (null != tmp1) {
					return tmp1;
				}

				// Paging prompts are answered without sleeping or counting towards the timeout
				// check, so a long paged listing can take more than the nominal timeout.
				if (result.endsWith("--More--")) {
					monitor.sendCmd(" ");

				} else {
					// 检查命令的结果，命令执行结束时退出循环
					if (!checkCmdResult(result, commandLine, params, cmdParams, switches)) {
						break;
					}

					checkSystemNotReady(result);
					sleepSomeTime(middleSleepTime);
					// Null parameters count as process-kill enabled, so plain commands get the
					// kill code when they time out.
					String tmp = checkTimeout(i, timeout, isLogin, (null == cmdParams) || (cmdParams.isProcessKill()));
					if ("TOOLKIT_SEND_CMD_TIME_OUT".equals(tmp)) {
						log.error("time out. result : {}", result.replace(commandLine, ""));
						// A timed-out command normally yields the marker string
						// "TOOLKIT_SEND_CMD_TIME_OUT" instead of partial output; only
						// OPTION-marked commands get what arrived so far.
						return commandLine.contains(OPTION) ? result : tmp;
					}
				}
			}
		} catch (PwdException e) {
			log.error("pwd check failed. result : {}", result, e);
			throw e;
		} catch (Exception e) {
			log.error("connection exec failed", e);
			throw new ToolException("build.connection.failed", new String[] {getHost()}, e.getMessage(), e);
		} finally {
			// Runs on every exit, thrown errors included, so a thread waiting on the entity is
			// always woken.
			seCmdtExecOver(true, entity);
		}

		recordCmdExecResult(isLog, result);

		return result;
	}

	/**
	 * Only when params holds "isDbSsh" set to true does the initial sleep grow to the computed
	 * pass count; otherwise the start sleep passes through.
	 */
	private int getStartSleepTimeForDb(int startSleepTime, int timeout, Map<String, Object> params) {
		if (params != null && Boolean.parseBoolean(Objects.toString(params.get("isDbSsh")))) {
			return Math.max(startSleepTime, timeout);
		}
		return startSleepTime;
	}

	/**
	 * 如果设备下有root用户，则切换到root用户，并记录设备与root用户的映射
	 * <p>
	 * 
	 * @param devNode devNode
	 * @param connection connection
	 * @throws ToolException tool exception
	 */
	public static void switchToRootIfNeeded(DevNode devNode, ICliConnection connection) throws ToolException {
		// Static so any ICliConnection can use it; does nothing without a device root user or for
		// the excluded device kind, or when whoami already shows root. Any ToolException is
		// rethrown after logging, while other exceptions are only logged and the method returns
		// normally.
		try {
			if (null == devNode || null == devNode.getRootUser()) {
				log.info("dev null no need to switch.");
				return;
			}

			if (devNode.isOceanCyber()) {
				log.info("Ocean Cyber no need to switch.");
				return;
			}

			User user = devNode.getRootUser();
			String uName = user.getUserName();
			// check current user
			String currentUser = connection.execCmd("whoami");
			if (isSwitchRoot(currentUser)) {
				log.info("current is root logined");
				return;
			}
			// When the prompt shows the CLI portal in the distributed sub-scene, the minisystem
			// login path is taken instead of su.
			if (isDistributedFruAndCliMode(currentUser)) {
				switchToMiniSystem(devNode, connection);
				return;
			}

			// su is sent with a 120-second timeout and returns when the password prompt, or any
			// other end, appears; the password is then sent as its own line.
			String switchRootEcho = connection.execCmdNoLogTimout("su - " + uName, 120);
			log.info("switch result:{}", switchRootEcho);

			// Clearing the root user on each failure means later calls with the same device node
			// skip switching altogether.
			if (switchRootEcho.toLowerCase(Locale.ENGLISH).contains("unknown terminal type")) {
				devNode.setRootUser(null);
				throw new ToolException("ssh.connect.switchroot.terminal.unsupport");
			}

			// The stored root password is Base64 encoded and decoded only at the moment it is
			// sent; the no-log variant keeps it out of the command log.
			switchRootEcho = connection.execCmdNoLog(Base64EncodeUtils.decode(user.getPassword()));

			if (SshErrParser.isRootInitPwdNotChanged(switchRootEcho.toLowerCase(Locale.ENGLISH))) {
				devNode.setRootUser(null);
				throw new ToolException("ssh.connect.switchroot.init.pwd.err", new String[] {devNode.getIp()});
			}

			// check current user
			currentUser = connection.execCmd("whoami");

			// whoami output decides the case: no root line plus a not-found style message means
			// whoami itself failed, otherwise the password is taken as wrong.
			if (!isSwitchRoot(currentUser)) {
				devNode.setRootUser(null);
				if (checkWhoAmICommond(currentUser)) {
					throw new ToolException("ssh.check.whoami.error");
				} else {
					throw new ToolException("ssh.connect.switchroot.passwd.error");
				}
			}

			// Records the device key to root user mapping in SshConnectionManager only after
			// whoami confirms root.
			SshConnectionManager.getRuserMap().put(devNode.getDevKey(), user);

			log.info("switch to root success. {}",
					com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(devNode.getIp()));
		} catch (ToolException e) {

			log.error("error to switch", e);
			throw e;
		} catch (Exception e) {
			log.error("error to switch", e);
		}

	}

	/**
	 * 判断是否为分布式FRU场景并且是cli模式
	 * <p>
	 * 
	 * @param currentUser currentUser
	 * @return 执行状态
	 */
	public static boolean isDistributedFruAndCliMode(String currentUser) {
		// Splits on newlines and checks only the last line, lower-cased, for "cliportal>", and
		// only in the "Distributed FRU" sub-scene; an empty echo gives false.
		if (StringUtils.isNULLStr(currentUser)) {
			return false;
		}
		// 分布式场景下，执行结果最后一行为cliportal>表示处于cli模式
		String[] echos = currentUser.split("\\n");

		String lastLine = echos[echos.length - 1].toLowerCase();

		return SceneUtils.isSpecialScence(SceneUtils.getCurrentSubScene(), new String[] {"Distributed FRU"})
				&& lastLine.contains(CLI_MODE_LASTLINE_SEP);
	}

	/**
	 * 切换到minisystem模式
	 * <p>
	 * 
	 * @param devNode devNode
	 * @param connection connection
	 * @throws ToolException tool exception
	 */
	public static void switchToMiniSystem(DevNode devNode, ICliConnection connection) throws ToolException {
		try {

			// Sends "minisystem" and then the decoded root password; success needs the reply to
			// contain "root login minisystem", and a "password fails to be verified" reply is
			// reported as a password error first.
			connection.execCmdNoLogTimout("minisystem", 120);

			User user = devNode.getRootUser();
			String switchMiniSystemEcho = connection.execCmdNoLog(Base64EncodeUtils.decode(user.getPassword()));

			if (switchMiniSystemEcho.toLowerCase(Locale.ENGLISH).contains("password fails to be verified")) {
				throw new ToolException("ssh.connect.switchminisystem.pwd.err", new String[] {devNode.getIp()});
			}

			if (!switchMiniSystemEcho.toLowerCase(Locale.ENGLISH).contains("root login minisystem")) {
				throw new ToolException("ssh.connect.switchminisystem.unsupport");
			}

			devNode.setMiniSystem(true);
			SshConnectionManager.getRuserMap().put(devNode.getDevKey(), user);

			log.info("switch to minisystem success. {}",
					com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(devNode.getIp()));

		} catch (ToolException e) {

			log.error("error to switch minisystem", e);
			throw e;
		}

	}

	/**
	 * The entity is looked up under "CMD_ENTITY" and converted with CommonUtil; no map means no
	 * entity, and the result and completion updates in waitForResult are skipped.
	 */
	private ICliConnection.CliRtnEntity getCliRtnEntity(Map<String, Object> params) {
		if (params == null) {
			return null;
		}
		return CommonUtil.convertObject(params.get("CMD_ENTITY"),
				ICliConnection.CliRtnEntity.class);
	}

	private void recordCmdExecResult(boolean isLog, String result) {
		if (isLog) {
			log.info("Receive str : {}", result);
		}
	}

	private void setCmdtExecResultMsg(String result, ICliConnection.CliRtnEntity entity) {
		if (entity != null) {

			entity.setCmdReutrn(result);
		}
	}

	/**
	 * Setting the flag and calling notifyAll while holding the entity's monitor lets threads
	 * waiting on the entity see the change when they wake.
	 */
	private void seCmdtExecOver(boolean isOver, ICliConnection.CliRtnEntity entity) {
		if (entity != null) {
			synchronized (entity) {
				entity.setCmdExecOver(isOver);
				entity.notifyAll();
			}
		}
	}

	/**
	 * Each handler throws its own runtime PwdException subtype when SshErrParser spots its prompt;
	 * the checks run in this order, so CLI overrun wins when several prompts appear together.
	 */
	private void handlePwdError(boolean isDeviceMgr, String result) {
		loginClisOverrunHandle(result, isDeviceMgr);
		initPwdNotChangedhandle(result, isDeviceMgr);
		pwdExpiredHandle(result, isDeviceMgr);
		pwdUnsafeHandle(result, isDeviceMgr);
	}

	private void pwdUnsafeHandle(String result, boolean isDeviceMgr) {
		if (SshErrParser.isPwdUnSafe(result)) {
			String res = EMPTY;
			if (isDeviceMgr) {
				res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.UN_SAFE, PwdSecurityUserScene.DeviceMgr);
			} else {
				res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.UN_SAFE, PwdSecurityUserScene.Tool);
			}

			throw new PwdUnSafeException(res);
		}
	}

	private void loginClisOverrunHandle(String result, boolean isDeviceMgr) {
		if (SshErrParser.isLoginCLIsOverrun(result)) {
			String res = EMPTY;
			if (isDeviceMgr) {
				res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.CLISOVERRUN, PwdSecurityUserScene.DeviceMgr);
			} else {
				res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.CLISOVERRUN, PwdSecurityUserScene.Tool);
			}

			// The connection is closed before throwing because too many CLI logins makes the
			// session unusable; the raw output goes with the exception for callers that show it.
			this.close();

			throw new PwdCLIOverrunException(res, result);
		}
	}

	/**
	 * pwdWillExpireHandle
	 * <p>
	 * 
	 * @param isDeviceMgr the boolean
	 * @param isPwdWillExpireBreak the boolean
	 * @param result the String
	 * @return the String
	 * @throws ToolException tool exception
	 */
	private String pwdWillExpireHandle(boolean isDeviceMgr, Boolean isPwdWillExpireBreak, String result)
			throws ToolException {
		// When the will-expire prompt shows, "n" is answered through a nested execCmd and its
		// output is appended. If breaking is requested, device-manager mode also sends exit twice,
		// and then a PwdWillExpireException with the scene's description is thrown; exit errors
		// are only logged.
		String ret = null;
		if (SshErrParser.isPwdWillExpire(result)) {
			ret = result + execCmd("n");
			String res = EMPTY;
			if (isPwdWillExpireBreak) {
				try {
					res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.PWD_WILL_EXPIRE, PwdSecurityUserScene.DeviceMgr);
					if (isDeviceMgr) {
						exitHandle();
						exitHandle();
					} else {
						res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.PWD_WILL_EXPIRE, PwdSecurityUserScene.Tool);
					}
				} catch (Exception e) {
					ToolLoggerFactory.getLogger(this.getClass()).error("exit error.", e);
				}

				throw new PwdWillExpireException(res);
			}
		}

		return ret;
	}

	/**
	 * Answers "y" when exit asks a y/n confirmation.
	 */
	private void exitHandle() throws ToolException {

		if (execCmd("exit").contains("y/n")) {
			log.info(execCmd("y"));
		}
	}

	private boolean checkCmdResult(String result, String commandLine, Map<String, Object> params,
			ICliConnection.SSHCmdParamEntity cmdParams, Map<String, Object> switches) throws IOException, ToolException {
		// Returns true to keep polling and false to stop. The output is first passed through the
		// caller's replacement map and stripped of terminal colour codes; the OPTION marker is
		// taken out of the command so echo comparisons match what the shell printed.
		String cmdResult = replaceCmdResult(result, cmdParams);
		cmdResult = eliminatesResultColorCode(cmdResult);
		String commd =
				(!StringUtils.isNULLStr(commandLine) && commandLine.contains(OPTION)) ? commandLine.replace(OPTION, EMPTY)
						: commandLine;

		// 指定了命令的结束字符串
		if (!isCommandNotSupport(result) && isEndStrSetted(params)) {
			return isNotEndWithEndStrs(cmdResult, params);
		}

		// Caller end strings decide the end unless the output is an unsupported-command reply, in
		// which case the prompt-based checks below are used instead.
		return checkIsCmdRsultEnd(cmdResult, commd, params, switches);
	}

	@NotNull
	public static String eliminatesResultColorCode(String cmdResult) {
		return cmdResult.replaceAll("\\e\\[[\\d;]*[^\\d;]", "");
	}

	private void checkSystemNotReady(String result) throws ToolException {
		if (StringUtils.isNULLStr(result)) {
			return;
		}
		// Only the last line is checked, lower-cased, so earlier lines of output cannot trigger a
		// resend of "minisystem".
		String[] lines = result.split(LINE_SEP);
		String lastLine = lines[lines.length - 1].toLowerCase();

		// 例如: SYSTEM IS NOT READY!Please input PASSWORD for minisystem:
		// 需要重新输入minisystem,进入minisystem模式
		boolean systemNotReady = lastLine.startsWith("system is not ready") && lastLine.contains("input minisystem");

		if (systemNotReady) {
			this.sendCmd("minisystem");
		}
	}

	/**
	 * Each key is replaced in map iteration order, so replacements that overlap can depend on the
	 * map type the caller used.
	 */
	private String replaceCmdResult(String result, ICliConnection.SSHCmdParamEntity cmdParams) {
		Map<String, String> checkEndReplaceMap = (cmdParams == null) ? null : cmdParams.getCheckEndReplaceMap();
		if (null == checkEndReplaceMap) {
			return result;
		}
		for (Map.Entry<String, String> entry : checkEndReplaceMap.entrySet()) {
			result = result.replace(entry.getKey(), entry.getValue());
		}
		return result;
	}

	private boolean checkIsCmdRsultEnd(String result, String commd, Map<String, Object> params,
			Map<String, Object> switches) throws IOException, ToolException {

		// Output counts as done when the judge sees a finished prompt; an unsupported-command
		// reply goes through the same test again and then the polluted-echo handling. The buffer
		// is flushed on each stop path so the next command starts empty.
		String sshjudge = String.valueOf(CmdConditions.SSHJUDGE.getValue(params));

		if (!isCommandNotSupport(result) && isCommandFinished(result, sshjudge)) {
			monitor.getCurrentStdOut(true);
			return false;
		} else {
			if (isCommandFinished(result, sshjudge)) {
				log.info("command finished!!! isEndWithByNewCli");
				monitor.getCurrentStdOut(true);
				return false;
			}

			if (isDoneProcessingCmdNotSupportOrPolluted(result, commd, sshjudge, switches)) {
				log.info("command is not supported and detected finished !!! isEndWithByNewCli");
				monitor.getCurrentStdOut(true);
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * isNotEndWithEndStrs
	 * <p>
	 * 
	 * @param result result
	 * @param params params
	 * @return boolean
	 */
	public boolean isNotEndWithEndStrs(String result, Map<String, Object> params) {

		// Expects "_SPEFIC_END_STRS" to hold a list of strings. Both sides are trimmed, so "done
		// \n" matches the end string "done"; on a match the buffer is flushed and false stops
		// polling.
		Object endObj = params.get("_SPEFIC_END_STRS");

		@SuppressWarnings("unchecked") List<String> endStrs = (List<String>) endObj;

		result = handleResult(result);

		for (String endStr : endStrs) {
			if (result.trim().endsWith(endStr.trim())) {
				this.getMonitor().getCurrentStdOut(true);
				log.info("command end with :{}", endStr);

				return false;
			}
		}

		return true;

	}

	/**
	 * 
	 * handleResult
	 * <p>
	 * 
	 * @param result result
	 * @return String
	 */
	public String handleResult(String result) {
		// Hook that lets subclasses rewrite the output before the end-string check; here it
		// returns the input unchanged.
		return result;
	}

	/**
	 * 
	 * getMonitor
	 * <p>
	 * 
	 * @return SessionMonitor
	 */
	public SessionMonitor getMonitor() {
		return monitor;
	}

	private boolean isEndStrSetted(Map<String, Object> params) {
		return params != null && params.containsKey("_SPEFIC_END_STRS");
	}

	/**
	 * isConnected also closes the connection when the session died; during login only that check
	 * applies, while commands also test the session again.
	 */
	private void checkConnect(boolean isLoggin) throws ToolException {
		if (!isConnected()) {
			log.error("connection is over.");
			throw new ToolException("build.connection.failed");
		}
		if (isLoggin) {
		} else {
			if (!this.isSessionActive()) {
				log.error("connection session is over.");
				throw new ToolException("build.connection.failed");
			}
		}
	}

	private void sleepSomeTime(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			log.error("sleep error.", e);
		}
	}

	private void pwdExpiredHandle(String result, boolean isDeviceMgr) {

		if (SshErrParser.isPwdExpired(result)) {
			String res = EMPTY;
			if (isDeviceMgr) {
				res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.PWD_EXPIRED, PwdSecurityUserScene.DeviceMgr);
			} else {
				res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.PWD_EXPIRED, PwdSecurityUserScene.Tool);
			}

			throw new PwdExpiredException(res);
		}
	}

	private void initPwdNotChangedhandle(String result, boolean isDeviceMgr) {
		if (SshErrParser.isInitPwdNotChanged(result)) {
			String res = EMPTY;
			if (isDeviceMgr) {
				res =
						PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.INIT_PWD_NOT_CHANGE, PwdSecurityUserScene.DeviceMgr);
			} else {
				res = PwdSecurityResMgr.getInstance().getDesc(PwdSecurityType.INIT_PWD_NOT_CHANGE, PwdSecurityUserScene.Tool);
			}

			throw new InitPwdNotChangeException(res);
		}
	}

	private boolean isDoneProcessingCmdNotSupportOrPolluted(String result, String commd, String sshjudge,
			Map<String, Object> switches) throws IOException, ToolException {
		// Handles a '^' marker in output. It is not an error when the first '^' is one position
		// after where the command text starts, which with the command absent (index -1) means the
		// output begins with '^'. Otherwise the last prompt line decides between clearing typed
		// text, waiting, or one flush and resend.
		boolean isRetried = (Boolean) switches.get(CMD_HAS_RETRIED);

		if (null == commd) {
			return false;
		}
		String sign = "^";

		int commdIndex = result.indexOf(commd);
		int charIndex = result.indexOf(sign);
		boolean isNotErr = (commdIndex + 1 == charIndex);

		if (isNotErr) {
			return false;
		}

		if (result.contains(sign)) {
			String lastLine = StringUtils.getLastLineString(result);

			if (!isCommandNotSupport(result) && isCommandFinished(result, sshjudge)) {
				log.info("cmd is not supported and is cleared after sending baskspaces!");
				return true;
			}
			// Without '>' in the last line there is no prompt to compare against, so polling just
			// continues.
			if (lastLine.indexOf(STORG_LASTLINE_SEP) < 0) {
				return false;
			}
			// 最后一行是用户输入的命令，并且含有大写符，不一定是cmdSymbol,可能是文件内容
			if (isLastLineInCmdAfterUpperSymbol(lastLine, commd, true)) {

				return setBackSpaceToClearCli(lastLine);

			} else if (isLastLineInCmdAfterUpperSymbol(lastLine, commd, false)) {
				// 最后一行是用户输入的命令的一部分，并且含有大写符，可能是cmdSymbol,可能是文件内容
				return false;
			} else {
				// A second polluted echo after the single resend is treated as an unsupported
				// command: the line is cleared and polling stops.
				if (isRetried) {
					log.info("current cmd has retried sending, this cmd is not supported!");
					setBackSpaceToClearCli(lastLine);
					return true;
				}

				log.info("detected ssh io is polluted, wait for final result!");
				log.info("current echos:{}", result);
				// Waits five seconds, flushes whatever arrived, erases the typed text on the
				// prompt line and sends the command again, marking the retry in switches so it
				// happens once per command.
				sleepSomeTime(POLLUTED_CMD_SLEEP_TIME);

				log.info("fetch cmd echo and clear!");
				String returnStrNew = monitor.getCurrentStdOut(true);

				log.info("new echos:{}", returnStrNew);

				lastLine = StringUtils.getLastLineString(returnStrNew);
				setBackSpaceToClearCli(lastLine);

				log.info("resend the command!");
				sendCmd(commd);
				switches.put(CMD_HAS_RETRIED, true);
			}
		}
		return false;
	}

	/**
	 * 
	 * send backspaces to clear the cli content
	 * <p>
	 * 
	 * @param lastLine the last line of the result
	 * @return true if the cli is cleared and ends with the prompt
	 * @throws IOException the exception
	 */
	private boolean setBackSpaceToClearCli(String lastLine) throws IOException {
		StringBuilder backSbr = new StringBuilder();
		// Counts the characters after the first '>' of the last line: "admin:/>foo" gives three
		// backspaces. Success means the output ends with '>' within four 50 ms checks.
		int len = lastLine.substring(lastLine.indexOf(STORG_LASTLINE_SEP) + STORG_LASTLINE_SEP.length()).length();

		for (int chars = 0; chars < len; chars++) {
			backSbr.append('\b');
		}

		monitor.sendCmd(backSbr.toString());
		// 等待退格生效
		for (int loop = 0; loop < 4; loop++) {
			// 表示清除后是新的一行
			sleepSomeTime(50);
			String resultNew = monitor.getCurrentStdOut(false);
			if (resultNew.trim().endsWith(STORG_LASTLINE_SEP)) {
				log.info("cmd is not supported and succeeded in sending backspace!");
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param lastLine the last line of the result
	 * @param commd the command
	 * @param isTotalCompare true if the compare is total match else false
	 * @return true if the command is in the last line
	 */
	private boolean isLastLineInCmdAfterUpperSymbol(String lastLine, String commd, boolean isTotalCompare) {
		// Drops everything up to and including the first '>' and all spaces and underscores on
		// both sides, so "admin:/>show_sys tem" and "show system" both become "showsystem". The
		// partial mode checks that the command contains the typed fragment.
		String returnedStr = lastLine.substring(lastLine.indexOf(STORG_LASTLINE_SEP) + 1);
		commd = commd.replace("_", "");
		commd = commd.replace(" ", "");
		returnedStr = returnedStr.replace("_", "");
		returnedStr = returnedStr.replace(" ", "");

		if (isTotalCompare) {
			return commd.equals(returnedStr);
		} else {
			return commd.contains(returnedStr);
		}
	}

	private boolean isCommandNotSupport(String result) {
		if (!isHandleUnSupportSign()) {
			return false;
		}

		// Compares the trimmed line that StringUtils returns for index 2 with the device's
		// unsupported-command sign, '^' when no device node is set.
		String secondLine = StringUtils.getIndexLineString(result, 2);
		String unSupportSign = (dNode == null) ? "^" : dNode.getUnSupportSign();

		return secondLine.trim().equals(unSupportSign);

	}

	private boolean isHandleUnSupportSign() {
		// Without a device node or type the answer is false and is not cached. Otherwise "false"
		// is cached first, so filtered, host and N-series types stay false; only the remaining
		// types cache and return true.
		if (isNeedCheckUnSupportSign != null) {
			return Boolean.valueOf(isNeedCheckUnSupportSign);
		}
		if (dNode == null || dNode.getDeviceType() == null) {
			return false;
		}
		isNeedCheckUnSupportSign = String.valueOf(false);
		String devType = dNode.getDeviceType().toString();
		for (String type : FILTER_DEVTYPE) {
			if (devType.contains(type)) {
				return false;
			}
		}

		// The patterns need an N, a digit 1-9, any digit and "00", either as the whole string or
		// after a prefix beginning with "Ocean".
		if (ArrayUtils.isHostDevice(dNode) || devType.matches("Ocean.+N[1-9][0-9]00") || devType.matches("N[1-9][0-9]00")) {
			return false;
		} else {
			isNeedCheckUnSupportSign = String.valueOf(true);
			return true;
		}
	}

	private String checkTimeout(int i, int timeout, boolean isLoggin, boolean isProcessKill)
			throws ToolException, IOException {

		// Acts only on the last pass. Without process kill it returns the timeout marker at once;
		// with it, it sends control code 3 (logged as Ctrl C) and waits up to 100 × 100 ms for a
		// prompt. During login the timeout is thrown instead.
		if (i == timeout - 1) {
			if (!isProcessKill) {
				log.info("No message received after time out");
				return "TOOLKIT_SEND_CMD_TIME_OUT";
			} else {
				log.info("No message received after time out, sending 'Ctrl C' command");
				monitor.sendCmd(LINUX_PROCESS_KILL_CMD);

				for (int j = 0; j < 100; j++) {

					if (isCommandFinished(monitor.getCurrentStdOut(false))) {
						monitor.getCurrentStdOut(true);
						break;
					}
					try {
						Thread.sleep(100L);
					} catch (Exception e) {
						log.error("Sending 'Ctr C' command faild");
					}
				}
			}

			if (isLoggin) {
				log.error("connect time out!");
				throw new ToolException("connect time out!");
			}
			return "TOOLKIT_SEND_CMD_TIME_OUT";
		} else {
			return EMPTY;
		}
	}

	/**
	 * 建立SSH连接
	 * <p>
	 * 
	 * @param isPwdWillExpireBreak isPwdWillExpireBreak
	 * @param isDeviceMgr isDeviceMgr
	 * @throws ToolException tool exception
	 */
	public synchronized void connect(boolean isPwdWillExpireBreak, boolean isDeviceMgr) throws ToolException {
		// Every failure closes the connection before propagating; exceptions that are not
		// ToolException are mapped to an error id from SshErrParser using their message.
		log.info("Begin connect SSH host: {} with port: {}", getHost(), getPort());
		try {
			openSession(isPwdWillExpireBreak, isDeviceMgr);
		} catch (PwdException e) {
			log.error("PwdException", e);
			this.close();
			throw e;
		} catch (ToolException defException) {
			log.error("ToolException", defException);
			this.close();
			throw defException;
		} catch (Exception e) {
			ToolLoggerFactory.getLogger(this.getClass()).error("init ssh connection failed. ", e);
			this.close();
			String errid = SshErrParser.getConErrId(e.getMessage());
			throw new ToolException(errid, new String[] {getHost()}, "bulid connection failed.", e);
		}

		log.info("SSH Connecting successfull!");
	}

	/**
	 * 建立SSH连接
	 * <p>
	 * 
	 * @throws ToolException tool exception
	 */
	@Override
	public synchronized void connect() throws ToolException {
		// Passes false for both flags; the isPwdWillExpireBreak and isDeviceMgr fields are not
		// read here.
		connect(false, false);
	}

	/**
	 * 连接断开时关闭会话
	 * <p>
	 * 
	 * @param th th
	 */
	public void connectionLost(Throwable th) {

		// Callback for a lost link; it tears down only when still marked connected, so repeated
		// calls are harmless.
		log.info("connection lost , ip : {}  connected is : {}", hostName, connected);
		if (connected) {
			closeSession();
			connected = false;
			log.info("connection lost run over in connected....{}", this);
		}
	}

	private void openSession(boolean isPwdWillExpireBreak, boolean isDeviceMgr) throws IOException, ToolException {
		// connect
		try {
			// Builds the session and starts the monitor's shell and reader thread; a non-tool
			// failure is reported as an unreachable port when the port test fails, otherwise the
			// session is closed and the error wrapped in an IOException.
			initSession();
			monitor = new SessionMonitor(session);
			monitor.setName("session monitor for " + hostName);
			monitor.startShell();
			monitor.start();

		} catch (ToolException e) {
			throw e;
		} catch (Exception e) {
			// 判断端口是否连通，不通则抛出端口不可达
			if (NetUtil.isPortCannotReach(hostName, hostPort)) {
				throw new PortUnreachableException("ssh.conn.error.ip.reach.port.invalid",
						new Object[] {hostName, hostPort, hostPort});
			}
			closeSession();
			throw new IOException(e);
		}

		// Login mode must be set before waiting for the banner so a timeout throws instead of
		// returning the marker.
		isLogin = true;

		// 180 seconds and a null command: the banner wait ends on the end judge, and with no
		// command the polluted-echo logic returns at once.
		logInMessage = waitForResult(180, true, null, isPwdWillExpireBreak, isDeviceMgr, null);

		checkIsLogining(logInMessage);
		checkNeedInitializePassword(logInMessage);
		// 自适应切换到root用户
		switchToRootIfNeeded(dNode, this);
	}

	void checkNeedInitializePassword(String logInMessage) throws ToolException {

		// Applies only to the A800 node type when the banner asks for a new password: the login
		// user's password is sent twice, ten seconds each, and the reply must contain "<user>:/>".
		// Any ToolException on the way, including that check, becomes the same init-failure error.
		if (dNode == null || dNode.getLoginUser() == null) {
			log.info("dev null and no login user no need init!");
			return;
		}

		try {
			if (ItDeviceType.A800_NODE.equals(dNode.getItDeviceType()) && SshErrParser.isNeedInitPassword(logInMessage)) {
				log.info("need init admin info");
				execCmdNoLogTimout(dNode.getLoginUser().getPassword(), 10);
				String sshRet = execCmdNoLogTimout(dNode.getLoginUser().getPassword(), 10);
				if (!sshRet.contains(StringUtils.fillValues("{0}:/>", dNode.getLoginUser().getUserName()))) {
					throw new ToolException("ssh.comm.error.init.password.fail");
				}
			}
		} catch (ToolException e) {
			throw new ToolException("ssh.comm.error.init.password.fail");
		}

	}

	/**
	 * priKey为空时，从设备节点重新获取私钥信息
	 * <p>
	 */
	public void refreshPrivKeyIfNull() {
		// With no device node the device is looked up by host name as its key; otherwise the node
		// is converted to the framework form, and its key info becomes the private key, null if
		// none.
		if (priKey == null) {
			com.huawei.ism.tool.framework.pubservice.entity.DevNode dn =
					dNode == null ? DeviceLocator.getDevNodeByKey(hostName) : EntityUtils.toNewDev(dNode);
			priKey = (dn == null) ? null : EntityUtils.transToBasPk(dn.getPriKey());
		}
	}

	/**
	 * 建立连接，支持自动重试功能
	 * <p>
	 * 
	 * @param retryTimes retryTimes
	 * @throws Exception exception
	 */
	public synchronized void connectWithRetry(int retryTimes) throws Exception {
		// retryTimes 2 means three attempts with a ten-second pause after each failure, including
		// the last, before the last exception is thrown; zero or less means one plain connect.
		if (retryTimes > 0) {
			Exception re = null;
			for (int i = 0; i < retryTimes + 1; i++) {
				try {
					log.info("start to build conn the {}th times.", i);
					connect();

					log.info("start to build conn success.");
					return;
				} catch (Exception e) {
					re = e;
					log.error("build conn error!", e);
					sleepSomeTime(FAILED_SLEEP_TIME);
				}
			}

			log.info("start to rebuild conn failed.");
			throw re;
		}
		connect();
	}

	private void initSshParams() {
		// Decision order: a global switch off, or a device reached through SSH forwarding,
		// disables checking; otherwise a known-hosts manager entry wins over one from environment
		// variables, and with neither the key is not checked.
		if (!com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance()
				.isVerifySshHostKeyForStorage()) {
			log.info("the public key is not verified based on the configuration.");
			strictHostKeyChecking = STRICT_HOST_KEY_CHECKING_NO;
			return;
		}
		if (dNode != null && !dNode.isNotSshForward()) {
			log.info("SSH proxy. the public key information should not be verified.");
			strictHostKeyChecking = STRICT_HOST_KEY_CHECKING_NO;
			return;
		}
		if (shouldVerifyHostKeyByManager()) {
			log.info("the public key information from manager should be verified.");
			strictHostKeyChecking = STRICT_HOST_KEY_CHECKING_YES;
			knownHostsInfo = SshKnownHostsManager.getHostKeyInfo(dNode.getIp());
		} else if (shouldVerifyHostKeyByEnv()) {
			log.info("the public key information from env should be verified.");
			strictHostKeyChecking = STRICT_HOST_KEY_CHECKING_YES;
			knownHostsInfo = getSshHostKeyInfoFromEnv();
		} else {
			log.info("the public key information should not be verified.");
			strictHostKeyChecking = STRICT_HOST_KEY_CHECKING_NO;
		}
	}

	private boolean shouldVerifyHostKeyByEnv() {
		// Reads jsonDevEncode_1, jsonDevEncode_2 and so on until one is missing or empty; the
		// first entry whose devIp equals the node's IP decides. Its encrypted flag must decrypt to
		// true and its encrypted host key must be non-empty.
		int devOrdinal = 1;
		String str = null;
		while (!VerifyUtil.isEmpty(str = System.getenv("jsonDevEncode_" + devOrdinal++))) {
			JSONObject jsonObject = new JSONObject(str);
			String ip = jsonObject.getString("devIp");
			if (dNode != null && dNode.getIp().equals(ip)) {
				String hostKey = jsonObject.has("sshHostKey") ? AESEncrypt.decrypt(jsonObject.getString("sshHostKey")) : EMPTY;
				boolean isVerifyHostKey = jsonObject.has("isVerifySshHostKey")
						? Boolean.valueOf(AESEncrypt.decrypt(jsonObject.getString("isVerifySshHostKey")))
						: false;
				return isVerifyHostKey && !VerifyUtil.isEmpty(hostKey);
			}
		}
		return false;
	}

	/**
	 * Same environment scan as shouldVerifyHostKeyByEnv, returning the decrypted host key of the
	 * first matching device, or an empty string when none matches.
	 */
	private String getSshHostKeyInfoFromEnv() {
		int devOrdinal = 1;
		String str = null;
		while (!VerifyUtil.isEmpty(str = System.getenv("jsonDevEncode_" + devOrdinal++))) {
			JSONObject jsonObject = new JSONObject(str);
			String ip = jsonObject.getString("devIp");
			if (dNode != null && dNode.getIp().equals(ip)) {
				return AESEncrypt.decrypt(jsonObject.getString("sshHostKey"));
			}
		}
		return EMPTY;
	}

	private boolean shouldVerifyHostKeyByManager() {
		// Needs a device node whose IP is marked for verification and already added in
		// SshKnownHostsManager.
		return dNode != null && SshKnownHostsManager.isVerifySshHostKeyInfo(dNode.getIp())
				&& SshKnownHostsManager.isHostAdded(dNode.getIp());
	}

	/**
	 * 
	 * @throws IOException IOException
	 * @throws ToolException tool exception
	 */
	protected void initSession() throws IOException, ToolException {
		// The client is created before the try, so setup of the client itself is not covered by
		// its handlers. Host-key policy is fixed first, then the session is opened, given a
		// 30-minute idle timeout and authenticated within TIME_OUT before connected is set.
		Properties config = new Properties();
		client = SshUtils.getDefaultSshClient(isOnlySecurityAlgorithm());
		try {
			initSshParams();
			initSessionParams(config, client);
			// 设置会话空闲超时时间
			CoreModuleProperties.IDLE_TIMEOUT.set(session, Duration.ofMinutes(30L));
			session.auth().verify(TIME_OUT);
			log.info("auth session success.");
			fillFingerPrint();
			this.connected = true;
		} catch (SshException e) {
			// An expired-algorithm error rethrows only in security-algorithm mode; otherwise it is
			// swallowed and the method returns without setting connected.
			if (SshErrParser.isSecurityAlgorithmExpired(e.getMessage())) {
				if (isOnlySecurityAlgorithm()) {
					log.error("security algorithm conn error throw exception...", e);
					throw new ToolException("ssh.connect.security.algorithm.error", false);
				}
			} else {
				log.info("conn error throw exception...");
				throw new IOException(e);
			}

		} catch (IOException e1) {
			log.error("insecure algorithm connect error!", e1);
			throw new IOException(e1);
		}
	}

	/**
	 * 判断是否是安全算法服务器
	 * <p>
	 * 
	 * @return Result
	 */
	private boolean isOnlySecurityAlgorithm() {
		// Security-algorithm mode needs a device node that asks for it and a process not running
		// on the SVP.
		return dNode != null && dNode.isOnlySecurityAlgorithm() && !LocalHostUtil.isRunInSvp();
	}

	/**
	 * Order matters: verifier and factories must be set before client.start, and identities are
	 * added to the session after connecting but before the auth call in initSession.
	 */
	private void initSessionParams(Properties config, SshClient client) throws IOException {
		// 按配置校验HostKey
		if (STRICT_HOST_KEY_CHECKING_YES.equals(strictHostKeyChecking)) {
			client.setServerKeyVerifier(this::isKnownServerKey);
		} else {
			client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
		}
		// 安全算法
		setClientFactories(client);

		// From here the client owns network threads until closeClient releases them.
		client.start();

		// using the client for logging in
		session = client.connect(this.username, this.hostName, this.hostPort).verify(TIME_OUT).getSession();
		if (!StringUtils.isNULLStr(getPassword())) {
			session.addPasswordIdentity(getPassword());
		}

		// Runs after setClientFactories, so a key found here is added as an identity while auth
		// factories may already be limited to password and keyboard-interactive.
		refreshPrivKeyIfNull();
		if (null != priKey) {
			SshUtils.setPublicKey(session, priKey);
		}
	}

	/**
	 * Parses knownHostsInfo in known_hosts format and accepts the server key if any entry's key
	 * equals it; entries without a key or marked revoked are skipped, and no stored info or a
	 * parse error rejects the key.
	 */
	private boolean isKnownServerKey(ClientSession clientSession, SocketAddress remoteAddress, PublicKey serverKey) {
		if (StringUtils.isNULLStr(knownHostsInfo)) {
			log.error("no known host key for {}", hostName);
			return false;
		}
		try {
			List<KnownHostEntry> entries = KnownHostEntry.readKnownHostEntries(new StringReader(knownHostsInfo), true);
			for (KnownHostEntry entry : entries) {
				AuthorizedKeyEntry keyEntry = entry.getKeyEntry();
				if (keyEntry == null || "revoked".equalsIgnoreCase(entry.getMarker())) {
					continue;
				}
				PublicKey knownKey = keyEntry.resolvePublicKey(clientSession, Collections.emptyMap(),
						PublicKeyEntryResolver.IGNORING);
				if (KeyUtils.compareKeys(knownKey, serverKey)) {
					return true;
				}
			}
		} catch (IOException | GeneralSecurityException | RuntimeException e) {
			log.error("parse known host key failed.", e);
			return false;
		}
		log.error("host key of {} does not match the known host key.", hostName);
		return false;
	}

	private void setClientFactories(SshClient client) {
		// 删除不安全算法
		removeNoSafeAlgorithm(client);

		// 如果是安全算法模式，不需要进行算法处理
		if (!isOnlySecurityAlgorithm()) {
			// Outside security-algorithm mode every list is replaced by the full sets from
			// SshUtils, so the removals made above carry over only when this branch is skipped.
			client.setCipherFactories(BuiltinFactory.setUpFactories(true, SshUtils.ALL_CIPHER_FACTORY_ALGORITHM));
			client.setMacFactories(BuiltinFactory.setUpFactories(true, SshUtils.ALL_MAC_FACTORY_ALGORITHM));
			client.setSignatureFactories(BuiltinFactory.setUpFactories(true, SshUtils.ALL_SIGNATURE_FACTORY_ALGORITHM));
			client.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(true,
					SshUtils.ALL_KEY_EXCHANGE_FACTORY_ALGORITHM, ClientBuilder.DH2KEX));
		}

		// Without a private key, authentication is limited to password and keyboard-interactive.
		if (Objects.isNull(priKey)) {
			List<UserAuthFactory> userAuthFactories = new ArrayList<>();
			userAuthFactories.add(UserAuthPasswordFactory.INSTANCE);
			userAuthFactories.add(UserAuthKeyboardInteractiveFactory.INSTANCE);
			client.setUserAuthFactories(userAuthFactories);
		}
	}

	/**
	 * Removes the three CBC ciphers and the plain "rsa" signature from the client's current
	 * default lists.
	 */
	private void removeNoSafeAlgorithm(SshClient client) {
		client.getCipherFactories().remove(BuiltinCiphers.aes128cbc);
		client.getCipherFactories().remove(BuiltinCiphers.aes192cbc);
		client.getCipherFactories().remove(BuiltinCiphers.aes256cbc);
		client.getSignatureFactories().remove(BuiltinSignatures.rsa);
	}

	private void fillFingerPrint() {
		fingerPrint = SshUtils.getFingerPrint(session);
	}

	private void checkIsLogining(String ret) throws ToolException {
		// Applies only when there is no device node or the node is Storage; the banner is
		// lower-cased and trimmed, and any of these phrases, "logged in" anywhere among them,
		// means the user is already logged in.
		if ((null == getdNode()) || ItDeviceType.Storage.equals(getdNode().getItDeviceType())) {
			ret = ret.toLowerCase(Locale.ENGLISH).trim();
			if (ret.contains("already logged in") || ret.endsWith("is logining in!") || ret.indexOf("already online") != NOT_EXISTS
					|| ret.indexOf("logining in") != NOT_EXISTS || ret.indexOf("logged in") != NOT_EXISTS) {
				throw new ToolException("inspect.ssh.user.already.login");
			}
		} else {
			ToolLoggerFactory.getLogger(getClass())
					.info("Node type is " + getdNode().getItDeviceType().toString() + ", no need to checkIsLogining");
		}
	}

	public void setProxyData(Proxy proxyData) {
		this.proxyData = proxyData;
	}

	public Proxy getProxyData() {
		return proxyData;
	}

	/**
	 * Get host name or ip address of ssh server.
	 * 
	 * @return hostname or ip address.e.g 127.0.0.1
	 */
	public String getHost() {
		return this.hostName;
	}

	/**
	 * Get port number of ssh server.
	 * 
	 * @return port number.e.g 22
	 */
	public int getPort() {
		return this.hostPort;
	}

	/**
	 * toString
	 * <p>
	 * 
	 * @return the String
	 */
	@Override
	public String toString() {
		return "ssh connection connet :" + this.getHost() + ":" + this.getPort();
	}

	/**
	 * Get the login message of ssh server.
	 * 
	 * @return the login message.
	 */
	public String getLoginMessage() {
		return logInMessage;
	}

	/**
	 * Builds a User holding the decrypted password.
	 */
	User getUser() {
		return new User(username, getPassword());
	}

	/**
	 * Get the Underlying session of ssh connection.
	 * 
	 * @return ClientSession
	 */
	public ClientSession getSession() {
		return session;
	}

	/**
	 * 
	 * setLogger
	 * <p>
	 * 
	 * @param logger the Logger
	 */
	@Deprecated
	public void setLogger(Logger logger) {
		return;
	}

	/**
	 * 发送<Ctrl+c> 命令,并在指定时间内等待其执行结束
	 * <p>
	 * 
	 * @param timeOutSecs 超时时间
	 * @return 执行结果
	 */
	public String execCtrlPlusCCmd(int timeOutSecs) {
		StringBuilder sb = new StringBuilder();
		try {
			// Polls every 100 ms for timeOutSecs × 10 rounds, so 5 seconds gives 50 rounds; the
			// read is not flushed until the end judge matches. Runtime exceptions propagate, while
			// other failures such as an interrupted sleep are logged and the text gathered so far
			// is returned.
			int loopNum = (timeOutSecs * 1000) / 100;
			monitor.sendCmd(LINUX_PROCESS_KILL_CMD);
			for (int i = 0; i < loopNum; i++) {
				sb.append(monitor.getCurrentStdOut(false));
				if (isCommandFinished(sb.toString())) {
					monitor.getCurrentStdOut(true);
					break;
				}
				Thread.sleep(100L);
			}
		} catch (RuntimeException e) {
			log.error("Sending 'Ctr C' command runtime exception:", e);
			throw e;
		} catch (Exception e) {
			log.error("Sending 'Ctr C' command IOException exception:", e);
		}
		return sb.toString();
	}

	/**
	 * 
	 * isSwitchRoot
	 * <p>
	 * 
	 * @param echoCurrent echoCurrent
	 * @return boolean
	 */
	public static boolean isSwitchRoot(String echoCurrent) {
		if (StringUtils.isNULLStr(echoCurrent)) {
			return false;
		}

		// The first line is the echoed command, so at least two lines are needed; any later line
		// that is exactly "root" after trimming, ignoring case, counts.
		String[] echos = echoCurrent.split("\\n");
		if (echos.length <= 1) {
			return false;
		}
		// 第一行是命令，之后是执行结果
		for (int i = SECOND_LINE; i < echos.length; i++) {
			if ("root".equalsIgnoreCase(echos[i].trim())) {
				return true;
			}
		}

		return false;

	}

	/**
	 * 
	 * checkWhoAmICommond
	 * <p>
	 * 
	 * @param echoCurrent the String
	 * @return the boolean
	 */
	public static boolean checkWhoAmICommond(String echoCurrent) {
		if (StringUtils.isNULLStr(echoCurrent)) {
			return false;
		}

		String[] echos = echoCurrent.split("\\n");
		if (echos.length <= 1) {
			return false;
		}

		// Looks only past the echoed command line for not-found or missing-file phrases, in
		// English or Chinese, to tell a failed whoami from a wrong password.
		for (int i = SECOND_LINE; i < echos.length; i++) {
			String commandResult = echos[i].trim().toLowerCase(Locale.ENGLISH);
			if (commandResult.contains("not found") || commandResult.contains("not-found")
					|| commandResult.contains("no such file or directory") || commandResult.contains("not exist")
					|| commandResult.contains("不存在") || commandResult.contains("没有那个")) {
				return true;
			}
		}

		return false;

	}

	/**
	 * 
	 * execDbCmdNoLogTimout
	 * <p>
	 * 
	 * @param command command
	 * @param timeout timeout
	 * @return String
	 * @throws ToolException tool exception
	 */
	public String execDbCmdNoLogTimout(String command, int timeout) throws ToolException {
		log.info("execute db command: {}", command);
		ICliConnection.SSHCmdParamEntity params = new ICliConnection.SSHCmdParamEntity();
		params.setParams(Collections.singletonMap("isDbSsh", true));
		String dbCmdResult = sendCmdAndGetResult(timeout, false, command, params);
		// Moves the text starting two characters after the last ToolConstants.ENTER to the front;
		// with no ENTER the index is 1, so only the first character moves to the end.
		int lastEnterIndex = dbCmdResult.lastIndexOf(ToolConstants.ENTER) + 2;
		dbCmdResult = dbCmdResult.substring(lastEnterIndex) + dbCmdResult.substring(0, lastEnterIndex);
		// Output containing either database error prefix gets the failure marker and an ENTER
		// appended, so callers can detect the failure by text.
		if (dbCmdResult.contains("SP2-") || dbCmdResult.contains("ORA-")) {
			return dbCmdResult + "TOOLKIT_EXE_CMD_FAILED" + ToolConstants.ENTER;
		} else {
			return dbCmdResult;
		}
	}

	/**
	 * execSwitchRootCmd
	 * <p>
	 * 
	 * @param device the device
	 * @throws ToolException tool exception
	 */
	@Override
	public void execSwitchRootCmd(com.huawei.ism.tool.framework.pubservice.entity.DevNode device) throws ToolException {
		switchToRootIfNeeded(EntityUtils.toOldDev(device), this);
	}

	/**
	 * 
	 * execSql
	 * <p>
	 * 
	 * @param sql SQL
	 * @return Object
	 */
	@Override
	public Object execSql(String sql) {
		throw new EncapsulatedRuntimeException("method not implements.");
	}

	/**
	 * 
	 * execCtrlCmd
	 * <p>
	 * 
	 * @param ctrlCmd ctrlCmd
	 * @param timeOut timeOut
	 * @param endStrs endStrs
	 * @return String
	 * @throws ToolException tool exception
	 */
	@Override
	public String execCtrlCmd(String ctrlCmd, int timeOut, List<String> endStrs) throws ToolException {
		// 尝试将ctrlCmd转为int类型
		try {
			// The text must be a decimal code; "3" sends the character with code 3. Non-numeric
			// text is logged and yields an empty string without sending anything.
			int cmdInt = Integer.parseInt(ctrlCmd);
			return execCmdWithTimout(String.valueOf((char) cmdInt), timeOut, endStrs);
		} catch (NumberFormatException e) {
			log.error("cmd str [{}] not a CtrlCmd(integer).", ctrlCmd, e);
			return EMPTY;
		}
	}

	/**
	 * execCmdWithNoCheckResult
	 * <p>
	 * 
	 * @param cmd cmd
	 * @param timeOut timeOut
	 * @return String
	 * @throws ToolException tool exception
	 */
	@Override
	public String execCmdWithNoCheckResult(String cmd, int timeOut) throws ToolException {
		log.info("Execute command line: {}", cmd);
		// Sends with logging off and the timeout used as given, and relies on the normal end
		// judge.
		return sendCmdAndGetResult(timeOut, false, cmd, null);
	}

	/**
	 * execCmdWithNoCheckResult
	 * <p>
	 * 
	 * @param cmd cmd
	 * @param timeOut timeOut
	 * @param endStrs endStrs
	 * @return String
	 * @throws ToolException tool exception
	 */
	@Override
	public String execCmdWithNoCheckResult(String cmd, int timeOut, List<String> endStrs) throws ToolException {
		return execCmdWithTimout(cmd, timeOut, endStrs);
	}

	/**
	 * getEchoValue
	 * <p>
	 * 
	 * @return the Map<String,String>
	 */
	@Override
	public Map<String, String> getEchoValue() {
		return Collections.emptyMap();
	}

	public ISshJudge getSshEndJudgeIntf() {
		return sshEndJudgeIntf;
	}

	/**
	 * setStrictHostKeyChecking
	 * <p>
	 * 
	 * @param strictHostKeyChecking strictHostKeyChecking
	 */
	public void setStrictHostKeyChecking(String strictHostKeyChecking) {
		// initSshParams overwrites this value on the next initSession, so calling it before
		// connect has no lasting effect.
		this.strictHostKeyChecking = strictHostKeyChecking;
	}

	/**
	 * 
	 * setKnownHostsInfo
	 * <p>
	 * 
	 * @param knownHostsInfo knownHostsInfo
	 */
	public void setKnownHostsInfo(String knownHostsInfo) {
		this.knownHostsInfo = knownHostsInfo;
	}

	/**
	 * 
	 * isPwdWillExpireBreak
	 * <p>
	 * 
	 * @return boolean
	 */
	public boolean isPwdWillExpireBreak() {
		return isPwdWillExpireBreak;
	}

	/**
	 * 
	 * setPwdWillExpireBreak
	 * <p>
	 * 
	 * @param isPwdWillExpireBreak isPwdWillExpireBreak
	 */
	public void setPwdWillExpireBreak(boolean isPwdWillExpireBreak) {
		this.isPwdWillExpireBreak = isPwdWillExpireBreak;
	}

	/**
	 * 
	 * isDeviceMgr
	 * <p>
	 * 
	 * @return boolean
	 */
	public boolean isDeviceMgr() {
		return isDeviceMgr;
	}

	/**
	 * 
	 * setDeviceMgr
	 * <p>
	 * 
	 * @param isDeviceMgr isDeviceMgr
	 */
	public void setDeviceMgr(boolean isDeviceMgr) {
		this.isDeviceMgr = isDeviceMgr;
	}

	/**
	 * 
	 * setDoExtendHandleForResult
	 * <p>
	 * 
	 * @param doExtendHandleForResult doExtendHandleForResult
	 */
	public void setDoExtendHandleForResult(
			TriFunction<String, String, ICliConnection.SSHCmdParamEntity, String> doExtendHandleForResult) {
		// The function receives command, raw result and effective parameters; an
		// ExtendHandleException it throws is unwrapped by sendCmdAndGetResult.
		this.doExtendHandleForResult = doExtendHandleForResult;
	}

	/**
	 * 
	 * setDefaultCmdParamEntity
	 * <p>
	 * 
	 * @param defaultCmdParamEntity defaultCmdParamEntity
	 */
	public void setDefaultCmdParamEntity(ICliConnection.SSHCmdParamEntity defaultCmdParamEntity) {
		this.defaultCmdParamEntity = defaultCmdParamEntity;
	}

	/**
	 * Default post-processing hook that returns the result unchanged.
	 */
	private static String keepResult(String command, String result, ICliConnection.SSHCmdParamEntity params) {
		return result;
	}
}
