/*
 * Wraps one JSch session to a host and runs commands, shell channels and SFTP downloads over it. A
 * caller sets address, user, password, command and timeout, then calls a getSession method. That
 * method tries key login through KeySessionHelper and password login with up to two attempts per
 * password, sorts each connection failure into a LoopInterrupt strategy and records an errorCode.
 * Once isConnect reports true, each execute method opens a new exec channel on the shared session
 * and disconnects it when finished, while getShellChannel and getConfigFile open shell and sftp
 * channels. closeSeesion ends the session, and the object keeps its settings for another login.
 */
package com.huawei.tool.common.ssh;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ssh2实现类
 *
 */
public class Ssh2 {
    private static final Logger LOGGER = LoggerFactory.getLogger(Ssh2.class);
    /**
     * Number of one-second rounds after which excuteForUcAndEw stops polling for any command that
     * does not contain sha256sum.
     */
    private static final int REMOVE_TIME_OUT = 1;

    private String ipAddress;
    private String user;
    private String pwd;
    /**
     * The command run by excute(), excuteForUcAndEw and excuteCollectInfo; the overloads that take
     * a command argument ignore it.
     */
    private String execstr;
    /**
     * Shared by every channel opened here. After a failed login it may still point to a
     * disconnected session, which is why isConnect checks isConnected as well as null.
     */
    private Session session;
    /**
     * Set during password login: the raw exception text for unclassified failures, or
     * LOGIN_TIMEOUT or CONNECTION_IS_CLOSED when the last attempt times out or is closed by the
     * host.
     */
    private String errorCode;
    /**
     * Milliseconds. It is the session timeout (0 becomes 60000), it is passed to key login, and
     * divided by 1000 it limits polling in excuteForUcAndEw.
     */
    private int timeout;
    /**
     * Number of password login attempts for each password.
     */
    private static final int MAX_GET_SESSION_TRY_TIME = 2;


    public Ssh2() {

    }

    public Ssh2(String ip, String user, String pwd, String execstr, int timeout) {
        this.ipAddress = ip;
        this.user = user;
        this.pwd = pwd;
        this.execstr = execstr;
        this.timeout = timeout;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExecstr(String execstr) {
        this.execstr = execstr;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setTimout(int timout) {
        this.timeout = timout;
    }

    public String getExecstr() {
        return execstr;
    }

    /**
     * 登陆host,获取session
     *
     * @param envName 环境
     */
    public void getSession(String envName, Long nodeTypeId) {
        int sshPort = CommonUtil.getSshPort(envName, nodeTypeId);
        boolean hasTriedKey = false;

        // Key login is tried first only for hosts that KeySessionHelper accepts. A null key
        // session falls through to password login, which is told the key was already tried so that
        // it does not try it again.
        if (KeySessionHelper.isSupportKey(this.ipAddress)) {
            hasTriedKey = true;
            this.session = KeySessionHelper.getSessionByKey(this.user, this.ipAddress, sshPort, this.timeout);
            if (this.session != null) {
                return;
            }
        }
        this.getSessionByPwd(sshPort, this.pwd, hasTriedKey);
    }

    /**
     * 通过密码登录获取session，不使用密钥登录
     *
     * @param envName 环境名称
     */
    public void getSessionPwd(String envName, Long nodeTypeId) {
        int sshPort = CommonUtil.getSshPort(envName, nodeTypeId);
        this.getSessionByPwd(sshPort, this.pwd, true);
    }

    private void getSessionByPwd(int sshPort, String pwd, boolean hasTriedKey) {
        LoopInterrupt loopInterrupt = getSessionByPwdFun(sshPort, pwd);
        // Only an authentication failure changes course here. The host is passed to
        // KeySessionHelper.removeignoreHost and, if key login has not yet been tried, a key
        // session replaces whatever the password attempts left.
        if (loopInterrupt.equals(LoopInterrupt.BREAK_AND)) {
            KeySessionHelper.removeignoreHost(this.ipAddress);
            if (!hasTriedKey) {
                this.session = KeySessionHelper.getSessionByKey(this.user, this.ipAddress, sshPort, this.timeout);
            }
        }
    }

    
    /**
     * 连接到服务器
     *
     * @param sshPort 端口
     */
    private LoopInterrupt getSessionByPwdFun(int sshPort, String pwd) {
        JSch jsch = new JSch();
        LoopInterrupt loopInterrupt = null;
        // Each attempt builds a new session from the same JSch instance. Success returns RETURN,
        // and BREAK or BREAK_AND stop at once. Every other strategy, including a RETURN produced
        // by a failure, leads to another attempt, and the strategy from the last attempt is
        // returned.
        for (int i = 0; i < MAX_GET_SESSION_TRY_TIME; i++) {
            try {
                session = jsch.getSession(this.user, this.ipAddress, sshPort);
                session.setPassword(pwd);
                session.setTimeout(timeout == 0 ? 60000 : timeout);
                Properties config = new Properties();
                config.put("userauth.gssapi-with-mic", "no");
                // Host keys are accepted without checking, and GSSAPI-with-MIC authentication is
                // disabled.
                config.put("StrictHostKeyChecking", "no");
                // MAC algorithms are overridden in both directions only when
                // SSHConnectMACAlgorithms is non-empty; otherwise the JSch defaults stay.
                getSSHMacAlgorithms().ifPresent(algorithms -> {
                    config.put("mac.s2c", algorithms);
                    config.put("mac.c2s", algorithms);
                });
                session.setConfig(config);
                session.connect();
                return LoopInterrupt.RETURN;
            } catch (Exception e) {
                loopInterrupt = processExceptionWhenGetSession(i, e);
                if (loopInterrupt.equals(LoopInterrupt.BREAK) || loopInterrupt.equals(LoopInterrupt.BREAK_AND)) {
                    return loopInterrupt;
                }
                continue;
            }
        }
        return loopInterrupt;
    }

    
    /**
     * 获取SSH连接Mac算法
     *
     * @return ssh支持的安全算法
     */
    private Optional<String> getSSHMacAlgorithms() {
        String sshConnectMACAlgorithms = PropertiesUtil.getInstance().getProperty("SSHConnectMACAlgorithms");

        if (StringUtils.isEmpty(sshConnectMACAlgorithms)) {
            LOGGER.warn("get ssh Algorithms error");
            return Optional.empty();
        }

        return Optional.of(sshConnectMACAlgorithms);
    }

    /**
     * 处理获取session过程中的异常
     *
     * @param retryIndex 当前重试次数
     * @param exception 异常信息
     * @return 处理策略
     */
    private LoopInterrupt processExceptionWhenGetSession(int retryIndex, Exception exception) {
        // The failed session is disconnected before the next attempt replaces it. A null exception
        // message skips classification and asks for another attempt.
        if (session != null) 
        {
        	session.disconnect();
        }
        String exceptionMessage = exception.getMessage();
        LOGGER.warn(LogUtil.logForging("getSession fail " + ipAddress + " " + exceptionMessage));
        if (exceptionMessage == null) {
            return LoopInterrupt.CONTINUE;
        }
        LoopInterrupt loopInterrupt = processExceptionWhenGetSessionFun(exceptionMessage);
        // Timeout and closed-connection codes are recorded only on the last attempt, index 1.
        // Example: a timeout at index 0 followed by a success leaves errorCode untouched.
        if (retryIndex == MAX_GET_SESSION_TRY_TIME - 1) {
            if (loopInterrupt.equals(LoopInterrupt.RETURN_TIMEOUT)) {
                this.errorCode = "LOGIN_TIMEOUT";
            } else if (loopInterrupt.equals(LoopInterrupt.RETURN_CLOSED)) {
                this.errorCode = "CONNECTION_IS_CLOSED";
            }
        }
        // Unclassified failures store the raw message at any attempt, since BREAK ends the loop.
        if (loopInterrupt.equals(LoopInterrupt.BREAK)) {
            this.errorCode = exceptionMessage;
        }
        return loopInterrupt;
    }

    /**
     * 登陆服务器出现问题，判断遇到问题后的策略
     *
     * @param exceptionMessage 异常信息
     * @return 处理策略
     */
    public static LoopInterrupt processExceptionWhenGetSessionFun(String exceptionMessage) {
        // 拒绝中断
        if (exceptionMessage.contains("reject HostKey")) {
            // The checks run in this order and the first substring match wins; BREAK_REJECT does
            // not stop the login loop, so another attempt follows.
            return LoopInterrupt.BREAK_REJECT;
        }
        // 认证不通过
        if (exceptionMessage.contains("Auth fail") || exceptionMessage.contains("Auth cancel")) {
            // BREAK_AND ends the attempts for this password and lets callers fall back to key
            // login.
            return LoopInterrupt.BREAK_AND;
        }
        // After a three-second pause this returns RETURN. The login loop does not stop on it after
        // a failure, so it simply tries again.
        if (exceptionMessage.contains("verify: false")) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ie) {
                LOGGER.warn("thread interrupted");
            }
            return LoopInterrupt.RETURN;
        }
        // Matches both 'timed out' and 'timeout'.
        if (exceptionMessage.contains("timed out") || exceptionMessage.contains("timeout")) {
            return LoopInterrupt.RETURN_TIMEOUT;
        }
        // Waits one second before the retry that RETURN_CLOSED leads to.
        if (exceptionMessage.contains("connection is closed by foreign host")) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                LOGGER.error("thread interrupted");
            }
            return LoopInterrupt.RETURN_CLOSED;
        }
        // Anything else is logged and stops retrying with BREAK.
        LOGGER.error(exceptionMessage);
        return LoopInterrupt.BREAK;
    }

    /**
     * 登陆host,获取session
     *
     * @param loginPwds 密码列表
     * @param envName 环境
     */
    public void getSession(List<String> loginPwds, String envName, Long nodeTypeId) {
        int sshPort = CommonUtil.getSshPort(envName, nodeTypeId);

        // Unlike the single-password variant, this one always tries key login first.
        this.session = KeySessionHelper.getSessionByKey(this.user, this.ipAddress, sshPort, this.timeout);
        if (this.session != null) {
            return;
        }

        boolean pwdError = false;
        // Passwords are tried in list order, and the loop stops at the first one whose result is
        // not an authentication failure, whether it connected or failed another way. So pwdError
        // is true after the loop only if every password was rejected; an empty list leaves it
        // false and skips the key retry.
        for (String loginPwd : loginPwds) {
            pwdError = false;
            LoopInterrupt loopInterrupt = getSessionByPwdFun(sshPort, loginPwd);
            if (loopInterrupt.equals(LoopInterrupt.BREAK_AND)) {
                pwdError = true;
            }
            if (!pwdError) {
                break;
            }
        }

        if (pwdError) {
            // With every password rejected, the host is passed to removeignoreHost and key login
            // is tried a second time.
            KeySessionHelper.removeignoreHost(this.ipAddress);
            this.session = KeySessionHelper.getSessionByKey(this.user, this.ipAddress, sshPort, this.timeout);
        }
    }

    public Boolean isConnect() {
        if (session != null && session.isConnected()) { return true; }
        return false;
    }

    
    /**
     *  执行命令
     */
    public String excute() {
        return excute(this.execstr);
    }



    
    /**
     * 执行命令
     *
     * @return 结果
     */
    public String excuteForUcAndEw() {
        // 定义一个StringBuilder对象,用来存放字符串
        StringBuilder result = new StringBuilder();
        Channel channel = null;
        InputStream in = null;
        try {
            if (session == null) {
                LOGGER.error("session is null.");
            } else {
                channel = session.openChannel("exec");
                // 从远程主机接收到的数据流
                in = channel.getInputStream();
                getInputStream(execstr, channel);
                // Polling runs in one-second rounds, at most timeoutTime + 1 of them. Example:
                // timeout 30000 gives 30, so a sha256sum command still silent returns
                // CHECK_TIME_OUT after about 31 seconds; with timeout 0 it returns CHECK_TIME_OUT
                // after the first second without reading.
                int timeoutTime = this.timeout / 1000;

                boolean notRet = true;
                for (int tryCount = 0; tryCount < timeoutTime + REMOVE_TIME_OUT && notRet; tryCount++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LOGGER.error(e.getMessage());
                    }
                    if (tryCount == timeoutTime && this.execstr.contains("sha256sum")) {
                        LOGGER.error("check time out!");
                        return "CHECK_TIME_OUT";
                    } else if (tryCount ==REMOVE_TIME_OUT && !this.execstr.contains("sha256sum")) {
                        LOGGER.info("finish delete file");
                        break;
                    }
                    while (in.available() > 0) {
                        byte[] data = new byte[in.available()];
                        int nLen = in.read(data);
                        if (nLen < 0) {
                            return "HOST_UNREACHABLE";
                        }
                        // 追加命令执行后的返回信息
                        result.append(new String(data, 0, nLen, StandardCharsets.UTF_8));
                        // Output that is only CR LF does not end polling; any other accumulated
                        // text stops it after the current drain.
                        if (!result.toString().equals("\r\n")) {
                            notRet = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged and whatever was read so far is returned; a null session
            // yields an empty string.
            LOGGER.error("excute command fail, error:", e);
        } finally {
            FileUtil.closeCloseableStream(in);
            if (channel != null) {
                channel.disconnect();
            }
        }

        return result.toString();
    }

    
    /**
     * 连接shell
     * 
     * @param command 命令
     * 
     * @return 连接结果
     */
    public String excute(String command) {
        return executeFun(command, false);
    }

    /**
     * 连接函数
     * 
     * @param command 命令
     * @param withLine 是否带换行
     * 
     * @return 连接结果
     */
    private String executeFun(String command, boolean withLine) {
        // 定义一个StringBuilder对象,用来存放字符串
        StringBuilder result = new StringBuilder();
        Channel channel = null;
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            if (session == null) {
                LOGGER.error("session is null.");
            } else {
                channel = session.openChannel("exec");
                // 从远程主机接收到的数据流
                in = channel.getInputStream();
                getInputStream(command, channel);
                isr = new InputStreamReader(in, StandardCharsets.UTF_8);
                reader = new BufferedReader(isr);
                String buf;
                // Standard output is read line by line until the remote side closes it, so the
                // call blocks for the whole run of the command. readLine strips line ends, so
                // without withLine 'a\nb' becomes 'ab', and with it the result is 'a\nb\n'. A null
                // session or any exception gives null.
                while ((buf = reader.readLine()) != null) {
                    result.append(buf);
                    if (withLine) {
                        result.append("\n");
                    }
                }
                return result.toString();
            }

        } catch (Exception e) {
            LOGGER.error("excute command fail, Exception:" + e.getMessage());
            return null;
        } finally {
            if (channel != null) {
                channel.disconnect();
            }
            FileUtil.closeCloseableStream(in, isr, reader);
        }
        return null;
    }

    
    /**
     * 获取输入流
     * 
     * @param command 命令
     * @param channel 渠道
     * 
     * @exception JSchException 连接异常
     */
    private void getInputStream(String command, Channel channel) throws JSchException {
        ((ChannelExec) channel).setCommand(command);
        // The command gets no local input, and its standard error goes to this process's stderr;
        // connect starts the command.
        channel.setInputStream(null);
        ((ChannelExec) channel).setErrStream(System.err);
        channel.connect();
    }

    /**
     * excuteWithLine: 执行shell 返回内容带换行
     * 
     * @param command 命令
     * @return 执行结果
     */
    public String excuteWithLine(String command) {
        return executeFun(command, true);
    }

    /**
     * excuteCollectInfo: 执行收集信息
     * 
     * @return 执行状态
     */
    public int excuteCollectInfo() {
        // Stays -1 when there is no session or when an exception occurs.
        int result = -1;
        StringBuilder sb = new StringBuilder();
        Channel channel = null;
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            if (session != null) {
                channel = session.openChannel("exec");
                getInputStream(execstr, channel);
                in = ((ChannelExec) channel).getErrStream();
                isr = new InputStreamReader(in, StandardCharsets.UTF_8);
                reader = new BufferedReader(isr);
                String buf;
                // Standard error is read to its end before the exit status is taken, and the text
                // collected from it is not returned.
                while ((buf = reader.readLine()) != null) {
                    sb.append(buf);
                }
                result = channel.getExitStatus();
            }

        } catch (Exception e) {
         
        	LOGGER.debug("excute command fail, {}",e.getMessage());
            return result;
        } finally {
            if (channel != null) {
                channel.disconnect();
            }
            FileUtil.closeCloseableStream(in, isr, reader);
        }
        return result;
    }


    /**
     * 关闭session
     *
     */
    public void closeSeesion() {
        // The field keeps its reference after disconnect, so isConnect reports false until a
        // getSession method runs again.
        if (this.session != null) {
            this.session.disconnect();
        }
    }

    /**
     *  获取配置文件
     * 
     * @param srcDir 资源地址
     * @param srcFile 资源文件
     * @param distFile 目标文件
     * 
     * @exception SftpException Sftp连接异常
     * @exception JSchException 连接异常
     * @exception UnsupportedEncodingException 不支持编码
     */
    public void getConfigFile(String srcDir, String srcFile, String distFile)
            throws SftpException, JSchException, UnsupportedEncodingException {
        // With no session the method returns without downloading anything.
        if (session == null) {
            return;
        }
        Channel channel = null;
        int tryTimes = 0;
        // Up to three attempts. A JSchException reading 'session is down' on attempt one or two
        // leads to a retry after a one-second pause, and the third such failure is rethrown. Any
        // other JSchException, and every SftpException, propagates at once.
        while (true) {
            // 发生session is down问题，尝试重新执行两次
            tryTimes++;
            try {
                if (tryTimes > 1) {
                    Thread.sleep(1000);
                }
                channel = session.openChannel("sftp");
                channel.connect();
                ChannelSftp sftpChannel = (ChannelSftp) channel;
                try {
                    String curDir = sftpChannel.pwd();
                    LOGGER.info("Directory:{}", curDir);

                    sftpChannel.cd(srcDir);
                    curDir = sftpChannel.pwd();
                    LOGGER.info("Directory after cd:{}.", curDir);
                    // The file is saved under the context class loader's classpath root. That path
                    // is URL-decoded so escapes such as %20 become real characters, and distFile
                    // is appended to it as it is.
                    String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
                    path = URLDecoder.decode(path, "UTF-8");
                    LOGGER.info("now path: {}", path);
                    sftpChannel.get(srcFile, path + distFile);
                } catch (SftpException e) {
                    LOGGER.error("getConfigFile SftpException:", e);
                    throw e;
                }
                break;
            } catch (JSchException e) {
                if (e.getMessage().equalsIgnoreCase("session is down") && tryTimes < 3) {
                    // 重试
                } else {
                    throw e;
                }
            } catch (InterruptedException e) {
                LOGGER.error("thread sleep fail!");
            } finally {
                // Each attempt's sftp channel is disconnected before the next attempt begins or
                // the method exits.
                if (channel != null) {
                    channel.disconnect();
                }
            }
        }
    }

    
    /**
     * 获取shell通道
     * 
     * @return shel连接通道
     * 
     * @exception JSchException 连接异常
     */
    public Channel getShellChannel() throws JSchException {
        // The shell channel is returned unconnected; the caller connects and disconnects it, as
        // verifyRoot does. Null means there is no session.
        if (session != null) { return session.openChannel("shell"); }
        return null;
    }
}
