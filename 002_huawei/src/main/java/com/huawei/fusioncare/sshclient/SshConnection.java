/*
 * Drives an interactive JSch shell channel by writing carriage-return-terminated commands to its
 * output stream and polling its input stream for text markers. The constructor captures both
 * streams and the session host, and every method reuses them. su sends a command, waits for a
 * password prompt or a root prompt, then hands the text seen so far to outPutNotRetForSu. exeCmd
 * and exePwd first drain pending input with clearStream, then poll through outPutNotRet until an
 * end marker appears or the round count runs out. disconnect closes both streams and the channel.
 */
package com.huawei.fusioncare.sshclient;

import com.huawei.fusioncare.utils.ThreadManager;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SshConnection {
    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SshConnection.class);

    /**
     * 持有channel stream
     */
    private OutputStream outstream = null;

    /**
     * The shell channel whose streams are held; after construction only disconnect uses it.
     */
    private ChannelShell channelExec = null;

    private InputStream instream = null;

    /**
     * Host of the channel's session, read once in the constructor and used only in log messages.
     */
    private String host = null;

    /**
     * A JSchException from getSession propagates to the caller, so no object is built without a
     * host.
     */
    public SshConnection(ChannelShell channelShell) throws IOException, JSchException {
        channelExec = channelShell;
        outstream = channelShell.getOutputStream();
        instream = channelShell.getInputStream();
        host = channelExec.getSession().getHost();
    }

    /**
     * 获取root权限
     *
     * @param cmd su root
     * @param rootPwd root 密码
     * @return 成功返回空串，失败返回错误信息
     */
    public String su(String cmd, String rootPwd)  {
        try {
            outstream.write((cmd + "\r").getBytes(StandardCharsets.UTF_8));
            outstream.flush();
            // notRet stays 1 until "Pass" or "pass" is seen, which ends the for loop after the
            // current round; at most five rounds of 500 ms, about 2.5 s.
            int notRet = 1;
            int tryCount;
            int len;
            String out = "";
            for (tryCount = 0; tryCount < 5 && notRet == 1; ++tryCount) {
                ThreadManager.waitNMillSecond(500L);
                // Each chunk is sized by available() and appended to out, so a marker split across
                // two chunks still matches.
                while (instream.available() > 0) {
                    byte[] data = new byte[instream.available()];
                    len = instream.read(data);
                    if (len > 0) {
                        out = out + new String(data, 0, len, StandardCharsets.UTF_8);
                        if (out.contains("Pass") || out.contains("pass")) {
                            notRet = 0;
                        } else if (out.contains("[root") && out.contains("#")) {
                            return "";
                        }
                    }
                }
            }
            // The password is sent only when a password prompt was seen within the five polls;
            // otherwise an empty line is sent, which a root shell answers with its "#" prompt.
            outstream.write(((notRet == 0 ? rootPwd : "") + "\r").getBytes(StandardCharsets.UTF_8));
            outstream.flush();
            // The earlier text is passed on, but it is only rechecked once new bytes arrive.
            return outPutNotRetForSu(out);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Unsupported Encoding Exception:", e);
            return e.getMessage();
        } catch (IOException e) {
            LOGGER.error("IO Exception:", e);
            return e.getMessage();
        }
    }

    /**
     * Waits up to 30 rounds for the reply to the password. It returns the accumulated text as soon
     * as it contains "Permi", "" once "#" appears, or "TimeOut". A round without "#" sleeps 500
     * ms, so the wait is about 15 s at most. Checks run only when new bytes arrive, so a "#"
     * already present in out alone does not count.
     */
    private String outPutNotRetForSu(String out) throws IOException {
        int notRet = 1;
        int start;
        String iterateOut = out;
        for (start = 0; start < 30 && notRet == 1; ++start) {
            while (instream.available() > 0) {
                byte[] data = new byte[instream.available()];
                int len = instream.read(data);
                if (len > 0) {
                    iterateOut = iterateOut + new String(data, 0, len, StandardCharsets.UTF_8);
                    // "Permi" is tested before "#", so text containing both is returned as
                    // failure.
                    if (iterateOut.contains("Permi")) {
                        return iterateOut;
                    }
                    if (iterateOut.contains("#")) {
                        notRet = 0;
                        LOGGER.info("The user has the root permission host info:{}.", host);
                        // break leaves only the read loop; the for condition then stops polling.
                        break;
                    }
                }
            }
            if (notRet > 0) {
                ThreadManager.waitNMillSecond(500L);
            }
        }
        if (notRet > 0) {
            LOGGER.error("su root failed. host info:{}.", host);
            return "TimeOut";
        }
        return "";
    }

    /**
     * 普通命令行执行   返回结果为空无法进行判断
     *
     * @param cmd 命令
     * @param endStrings 结束标识符
     * @param timeout 超时时间
     * @return 返回结果
     */
    public String exeCmd(String cmd, List<String> endStrings, int timeout) {
        // res is returned on success, on timeout and after an IOException, so callers may receive
        // partial output.
        StringBuilder res = new StringBuilder();
        LOGGER.info("start to excute cmd on node:{}.", host);
        try {
            // Pending input is drained first so that old text does not satisfy the end markers of
            // this command.
            clearStream();
            outstream.write((cmd + "\r").getBytes(StandardCharsets.UTF_8));
            outstream.flush();
            ThreadManager.waitNMillSecond(250L);
            // timeout counts polling rounds, not seconds. Each round sleeps 500 ms before reading
            // and another 500 ms if no marker was found, so timeout 10 waits about 10 to 20 s. A
            // timeout of 0 skips polling and returns 1, which is logged as a timeout.
            int notRet = outPutNotRet(endStrings, timeout, res);
            if (notRet > 0) {
                LOGGER.error("timeout execute cmd on node :{}", host);
            } else {
                LOGGER.info("execute cmd success on:{}.", host);
            }
            return res.toString();

        } catch (IOException e) {
            LOGGER.error("UnsupportedEncodingException:", e);
            LOGGER.error("execute error on :{}", host);
            return res.toString();
        }
    }

    /**
     * 普通命令行执行   返回结果为空无法进行判断
     *
     * @param cmd 命令
     * @param endString 结束标识符
     * @param timeout 超时时间
     * @return 返回结果
     */
    public String exeCmd(String cmd, String endString, int timeout) {
        return exeCmd(cmd, Collections.singletonList(endString), timeout);
    }

    /**
     * 普通命令行执行   返回结果为空无法进行判断
     *
     * @param cmd 命令
     * @param multiEndString 结束标识符 多个结束标识符以逗号分隔
     * @param timeout 超时时间
     * @return 返回结果
     */
    public String exeCmdWithEnds(String cmd, String multiEndString, int timeout) {
        // "$,#" becomes ["$", "#"]. A marker cannot contain a comma.
        List<String> ends = Arrays.stream(multiEndString.split(",")).collect(Collectors.toList());
        return exeCmd(cmd, ends, timeout);
    }

    /**
     * Returns 0 once any marker is found and 1 if the rounds ran out; the output read is appended
     * to the caller's res.
     */
    private int outPutNotRet(List<String> endStrings, int timeout, StringBuilder res) throws IOException {
        int notRet = 1;
        for (int start = 0; start < timeout && notRet == 1; ++start) {
            ThreadManager.waitNMillSecond(500L);
            while (instream.available() > 0) {
                byte[] data = new byte[instream.available()];
                int len = instream.read(data);
                if (len == 0) {
                    continue;
                }
                String output = new String(data, 0, len, StandardCharsets.UTF_8);
                res.append(output);
                // The test runs on all text read during this call, so a marker split across reads
                // is still found.
                if (endStrings.stream().anyMatch(end -> res.toString().contains(end))) {
                    notRet = 0;
                }
            }
            if (notRet > 0) {
                ThreadManager.waitNMillSecond(500L);
            }
        }
        return notRet;
    }


    /**
     * 带密码执行
     *
     * @param cmd 命令
     * @param multiEndStrings 结束标识符
     * @param timeout 超时时间
     * @return 返回结果
     */
    public String exePwd(String cmd, String multiEndStrings, int timeout)  {
        // Unlike exeCmd, a timeout or IOException returns "" rather than partial output.
        List<String> ends = Arrays.stream(multiEndStrings.split(",")).collect(Collectors.toList());
        StringBuilder res = new StringBuilder();
        LOGGER.info("start to excute cmd on node:{}.", host);
        try {
            clearStream();
            outstream.write((cmd + "\r").getBytes(StandardCharsets.UTF_8));
            // Here the 500 ms pause comes before flush, then polling adds its own 500 ms before
            // the first read.
            ThreadManager.waitNMillSecond(500L);
            outstream.flush();
            int notRet = outPutNotRet(ends, timeout, res);
            if (notRet > 0) {
                LOGGER.error("timeout execute cmd on node :{}", host);
                return "";
            }
            LOGGER.info("execute cmd success on:{}.", host);
            return res.toString();
        } catch (IOException e) {
            LOGGER.error("UnsupportedEncodingException:", e);
            LOGGER.error("execute error on :{}", host);
            return "";
        }
    }

    /**
     * Discards at most one non-empty chunk of pending input, because the loop breaks after the
     * first chunk; "Permi" in that chunk only adds a log entry. Exceptions are logged and
     * swallowed, so the caller still sends its command.
     */
    private void clearStream()  {
        try {
            while (instream.available() > 0) {
                byte[] data = new byte[instream.available()];
                int len = instream.read(data);
                if (len <= 0) {
                    continue;
                }
                String output = new String(data, 0, len, StandardCharsets.UTF_8);
                if (output.contains("Permi")) {
                    LOGGER.error("pwd error");
                    return;
                }
                break;
            }
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("UnsupportedEncodingException:", e);
        } catch (IOException e) {
            LOGGER.error("IOException:", e);
        }
    }

    /**
     * 关闭流
     */
    public void disconnect()  {
        // Each close is attempted separately, so an IOException on one stream does not prevent
        // closing the other or disconnecting the channel.
        if (this.outstream != null) {
            try {
                this.outstream.close();
            } catch (IOException e) {
                LOGGER.error("IOException:", e);
            }
        }

        if (this.instream != null) {
            try {
                this.instream.close();
            } catch (IOException e) {
                LOGGER.error("IOException:", e);
            }
        }

        if (this.channelExec != null) {
            this.channelExec.disconnect();
        }
    }

}
