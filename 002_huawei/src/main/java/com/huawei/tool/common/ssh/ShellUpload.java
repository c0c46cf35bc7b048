/*
 * Runs remote shell work on one host for one set of credentials: it fills placeholders in a local
 * script, checks the root password through an interactive su session, and deletes a remote file
 * and then confirms it is gone. Each remote operation builds its own Ssh2 login from the stored
 * ip, user, password, environment and node type, reads the login timeout from the
 * proactiveLoginOverTimes property, and closes the session when it is done. Root verification
 * writes to a shell channel and hands the output to processCmdResponse. That method maps known su
 * replies to status strings and returns null when none of them appears.
 */
package com.huawei.tool.common.ssh;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.jcraft.jsch.Channel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ShellUpload {
    private static final Logger LOGGER = Logger.getLogger(ShellUpload.class);
    /**
     * Status strings that processCmdResponse returns and verifyRoot passes back to its caller
     * unchanged.
     */
    private static final String ROOT_PWD_ERR = "ROOT_PWD_ERR";
    private static final String ACCOUNTLOCK = "ACCOUNT_LOCK";

    private String ip;

    private String username;

    private String password;

    private String rootPwd;

    private String envName;

    private Long nodeTypeId;

    // ssh端口
    private int sshPort;

    /**
     * The port is resolved once here from the environment and node type through
     * CommonUtil.getSshPort.
     */
    public ShellUpload(String ip, String username, String password, String rootPwd, String envName, Long nodeTypeId) {
        this.ip = ip;
        this.username = username;
        this.password = password;
        this.rootPwd = rootPwd;
        this.envName = envName;
        this.nodeTypeId = nodeTypeId;
        this.sshPort = CommonUtil.getSshPort(envName, nodeTypeId);
    }

    /**
     * updateScript: 替换shell脚本中的参数并写入临时脚本
     * 
     * @param shellPath shell脚本路径
     * @param shellParams shell脚本迭代
     * @return 执行结果
     */
    public String updateScript(String shellPath, Map<String, String> shellParams) {
        BufferedReader in = null;
        BufferedWriter out = null;
        try {
            //获取要执行shell的脚本内容
            StringBuffer shellSB = new StringBuffer();
            in = new BufferedReader(new FileReader(shellPath));
            // The filled script always goes to temp.sh in the source script's directory, so a
            // later call for any script in that directory overwrites it.
            String tempPath = new File(new File(shellPath).getParent(), "temp.sh").getPath();
            out = new BufferedWriter(new FileWriter(tempPath));
            String s = null;
            // With no parameters the original path is returned and the script is used as it is;
            // the finally block still closes the reader and writer opened above.
            if (shellParams == null || shellParams.isEmpty()) {
                return shellPath;
            }
            while ((s = in.readLine()) != null) {
                shellSB.append(s);
                shellSB.append("\n");
            }
            //替换shell脚本内容
            String shellStr = shellSB.toString();
            // A key is substituted only in its {{key}} form, and only after a contains check on
            // the bare key. Example: key PORT with value 22 turns 'listen {{PORT}}' into 'listen
            // 22', while text holding PORT without braces passes the check but changes nothing.
            for (Map.Entry<String, String> entry : shellParams.entrySet()) {
                if (shellStr.contains(entry.getKey())) {
                    String replaceInfo = shellStr.replace("{{" + entry.getKey() + "}}", entry.getValue());
                    LOGGER.debug(replaceInfo);
                    shellStr = replaceInfo;
                }
            }
            out.write(shellStr);
            out.flush();
            return tempPath;
        } catch (Exception e) {
            LOGGER.error(e.toString());
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

            } catch (IOException e) {
                LOGGER.error(e.getMessage());
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LOGGER.error("close io fail!");
            }
        }
    }

    /**
     * verifyRoot: 验证Root密码
     * 
     * @return 执行结果
     */
    public String verifyRoot() {

        Properties properties = PropertiesUtil.getInstance().getProperties();
        // The property must hold an integer; a missing or non-numeric value makes parseInt throw
        // here, before any connection and outside the try block.
        int loginOverTime = Integer.parseInt(properties.getProperty("proactiveLoginOverTimes"));
        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ip);
        ssh2.setUser(username);
        ssh2.setPwd(password);
        ssh2.setTimout(loginOverTime);
        ssh2.getSession(envName, nodeTypeId);
        // Every login failure, including a rejected login password, is reported as
        // HOST_UNREACHABLE.
        if (!ssh2.isConnect())
        {
            return "HOST_UNREACHABLE";
        }
        Channel channel = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            channel = ssh2.getShellChannel();
            if (null == channel) {
                return "HOST_UNREACHABLE";
            }
            channel.connect(3 * 1000);
            in = channel.getInputStream();
            out = channel.getOutputStream();

            // The su reply is polled up to five times at 500 ms. A non-null status such as
            // FM_OM_NOTALLOW_ROOT ends verification before the root password is sent.
            out.write(("su root\r").getBytes());
            out.flush();
            // 处理su命令的响应
            String responseResult = processCmdResponse(in, out, 5, 500);
            if (responseResult != null) {
                return responseResult;
            }

            out.write((this.rootPwd + "\r").getBytes());
            out.flush();
            // The reply to the password gets a longer poll of ten rounds at 1.5 seconds; null
            // means none of the known failure texts appeared, and that is taken as success.
            responseResult = processCmdResponse(in, out, 10, 1500);
            if (responseResult == null) {
                return "ROOT_PWD_OK";
            } else {
                return responseResult;
            }
        } catch (Exception e) {
            LOGGER.error("verifyRoot Exception:", e);
            return "HOST_UNREACHABLE";
        } finally {
            FileUtil.closeCloseableStream(out, in);
            if (channel != null) {
                channel.disconnect();
            }
            ssh2.closeSeesion();
        }

    }

    /**
     * Each round sleeps sleepTime ms, then drains the bytes currently available and checks each
     * chunk against known su replies in a fixed order. The first chunk that matches none of them
     * clears notRetainer, so polling stops after that round and null is returned; null is also
     * returned if nothing arrives within retryCount rounds. Example: retryCount 5 and sleepTime
     * 500 give at most five polls over about 2.5 seconds.
     */
    private String processCmdResponse(InputStream instr, OutputStream out, int retryCount, int sleepTime)
            throws IOException {
        byte[] dataInner;
        boolean notRetainer = true;
        for (int tryContainer = 0; (tryContainer < retryCount) && notRetainer; tryContainer++) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                LOGGER.error("thread sleep fail!");
            }
            while (instr.available() > 0) {
                dataInner = new byte[instr.available()];
                int nLenInner = instr.read(dataInner);
                if (nLenInner < 0) {
                    return "HOST_UNREACHABLE";
                }
                String resultInner = new String(dataInner, 0, nLenInner, StandardCharsets.UTF_8);
                // When su is missing, gotoEngineerMode is sent and its reply is checked by a
                // nested five-round poll; a null nested result lets the checks continue on the
                // current chunk.
                if (resultInner.contains("su: command not found")) {
                    out.write(("gotoEngineerMode\r").getBytes());
                    out.flush();
                    String responseResult = processCmdResponse(instr, out, 5, 500);
                    if (responseResult != null) {
                        return responseResult;
                    }
                }
                if (resultInner.contains("Not authorized to perform")) {
                    return "FM_OM_NOTALLOW_ROOT";
                }
                // A chunk that is only CR LF counts as a wrong root password, the same as an
                // explicit incorrect password message.
                if (resultInner.equals("\r\n") || resultInner.contains("incorrect password")) {
                    return ROOT_PWD_ERR;
                }
                if (resultInner.contains("Account locked")) {
                    return ACCOUNTLOCK;
                }
                notRetainer = false;
                LOGGER.debug(LogUtil.logForging(new String(dataInner, 0, nLenInner, StandardCharsets.UTF_8)));
            }
        }
        return null;
    }

    /**
     * shellDelete: 删除shell脚本
     * 
     * @param execDelete 删除操作
     * @param execCheck check检查
     * @return 执行结果
     */
    public boolean shellDelete(String execDelete, String execCheck) {
        try {
            Properties properties = PropertiesUtil.getInstance().getProperties();
            int loginOverTime = Integer.parseInt(properties.getProperty("proactiveLoginOverTimes"));
            // The delete command runs on its own session, which is closed before a second session
            // runs the check command.
            Ssh2 ssh2 = new Ssh2(ip, username, password, execDelete, loginOverTime);
            ssh2.getSession(envName, nodeTypeId);
            if(!ssh2.isConnect()) {
                LOGGER.error("ssh not connect");
                return false;
            }
            
            // The delete output is ignored; for commands without sha256sum, excuteForUcAndEw
            // collects output from only about the first second.
            ssh2.excuteForUcAndEw();
            ssh2.closeSeesion();

            Ssh2 sshCheck = new Ssh2(ip, username, password, execCheck, loginOverTime);
            sshCheck.getSession(envName, nodeTypeId);
            if(sshCheck.isConnect()) {
                String res = sshCheck.excuteForUcAndEw();
                sshCheck.closeSeesion();
                // Success depends only on the check command reporting the path missing; any other
                // output, including an empty one, is treated as a failed delete.
                if(res.contains("No such file or directory")) {
                    return true;
                }
                LOGGER.debug("delete file false");
                return false;
            } else {
                LOGGER.error("ssh not connect");
                return false;
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            return false;
        }
    }

}
