/*
 * Runs an interactive shell on an SSH client session and gathers its output on a background
 * thread. startShell must come first, because it creates cmdRequest and the channel and sets
 * stdin, which sendCmd, run and the getters all use. The channel writes into the stdout and stderr
 * buffers, and run polls them every QUERY_RATE milliseconds, draining them through getStdString
 * into cmdRequest. getCurrentStdOut also drains stdout on demand into the same cmdRequest. The
 * loop stops when close clears active or when the channel shows EOF or closure.
 */
package com.huawei.ism.tool.obase.connection.support;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.obase.connection.SshConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.client.channel.ChannelShell;
import org.apache.sshd.client.channel.ClientChannelEvent;
import org.apache.sshd.client.session.ClientSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SessionMonitor <br>
 * describe：为session中的过程监听线程，通过异步线程读取命令回显的状态，解决异步执行命令的回显问题，获取命令结果<br>
 * 
 */
public class SessionMonitor
    extends Thread
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SessionMonitor.class);

    /** 连接超时时间，单位：毫秒 */
    protected static final int TIME_OUT = 50 * 1000;

    /** 执行速率 */
    protected static final int QUERY_RATE = 10;

    /** 命令的请求bean */
    protected CmdRequestBean cmdRequest = null;

    /** ssh客户端会话 */
    private ClientSession session = null;

    /** 管道的输出流 */
    private final PipedOutputStream pos;

    /** 用户会话的linux标准输出 */
    private final ByteArrayOutputStream stdout;

    /** 用户会话的linux错误输出 */
    private final ByteArrayOutputStream stderr;

    /** 设置为shell会话输入的管道流 */
    private PipedInputStream pis;

    /** shell会话的标准输入流，用于发送命令 */
    private OutputStream stdin = null;

    /** 保存的命令会话 */
    private ChannelShell shellChannel = null;

    /** 监听线程是否还活着的标记 */
    protected volatile boolean active = true;

    /**
     * Creates the buffers only; session is still null after this constructor.
     */
    protected SessionMonitor()
    {
        pos = new PipedOutputStream();
        stdout = new ByteArrayOutputStream();
        stderr = new ByteArrayOutputStream();
        pis = null;
    }

    public SessionMonitor(ClientSession session)
    {
        this();
        this.session = session;
    }

    /**
     * 启动shell对话<br>
     * 
     * @throws IOException 异常
     */
    public void startShell()
        throws IOException
    {
        cmdRequest = new CmdRequestBean();

        shellChannel = session.createShellChannel();
        shellChannel.setPtyType("bash");
        // Setting the pty size to the int maximum lets the remote terminal report as large a size
        // as it can.
        shellChannel.setPtyLines(Integer.MAX_VALUE);
        shellChannel.setPtyColumns(Integer.MAX_VALUE);
        shellChannel.setUsePty(true);
        shellChannel.setIn(pis);
        shellChannel.setOut(stdout);
        shellChannel.setErr(stderr);
        // verify throws if the channel has not opened within TIME_OUT milliseconds.
        shellChannel.open().verify(TIME_OUT, TimeUnit.MILLISECONDS);

        // Bytes written here reach the remote shell's input, so sendCmd only works after
        // startShell.
        stdin = shellChannel.getInvertedIn();
    }

    /**
     * 监听线程是否活着<br>
     *  
     * @return true表示活着，false表示挂了
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * 发送执行的cmd命令<br>
     *  
     * @param cmd 命令字符串
     * @throws IOException 命令执行异常
     */
    public void sendCmd(String cmd)
        throws IOException
    {
        // No line terminator is added, so a caller must include one for the shell to run the
        // command; bytes use the platform default charset.
        stdin.write(cmd.getBytes(Charset.defaultCharset()));
        stdin.flush();
        shellChannel.waitFor(EnumSet.of(ClientChannelEvent.OPENED), Duration.ofSeconds(QUERY_RATE));
    }

    /**
     * 发送执行的cmd命令用来获取剩余回显情况<br>
     *  
     * @param cmd 命令的字节值
     * @throws IOException 异常
     */
    public void sendCmd(int cmd)
        throws IOException
    {
        // OutputStream.write(int) sends only the low 8 bits, so this sends one raw byte such as a
        // control character.
        stdin.write(cmd);
        stdin.flush();
        shellChannel.waitFor(EnumSet.of(ClientChannelEvent.OPENED), Duration.ofSeconds(QUERY_RATE));
    }

    /**
     * 获取当前时刻命令的回显<br>
     * 
     * @param isFlush 回显是否在取时清空
     * @return 命令的回显
     */
    public String getCurrentStdOut(boolean isFlush)
    {
        // Once the channel has ended, the buffers are not drained and only what was already
        // gathered is returned.
        if (isOver())
        {
            return cmdRequest.getStdoutResult(isFlush);
        }

        try
        {
            // Draining here as well returns output that the monitor thread has not yet picked up.
            cmdRequest.appendStdout(getStdString(stdout));
        }
        catch (IOException e)
        {
            LOGGER.error("get standard out error.", e);
        }

        return cmdRequest.getStdoutResult(isFlush);
    }

    private boolean isOver()
    {
        if (shellChannel.isEofSent() || shellChannel.isEofSignalled() || shellChannel.isClosed())
        {
            LOGGER.error("It seems EOF or EXIT_SIGNAL happened!!");

            return true;
        }

        return false;
    }

    /**
     * 获取当前时刻命令的错误信息<br>
     * 
     * @param isFlush 回显的错误信息是否在取时清空
     * @return 错误信息
     */
    public String getCurrentStdErr(boolean isFlush)
    {
        // Unlike stdout, stderr is read only from what run has already gathered.
        return cmdRequest.getStderrResult(isFlush);
    }

    /**
     * 关闭流和session会话：<br>
     * 
     */
    public void close()
    {
        // Clearing the flag first makes run leave its loop at its next check.
        active = false;
        StreamUtils.closeStream(stdin, null);
        StreamUtils.closeStream(stdout, null);
        StreamUtils.closeStream(stderr, null);
        StreamUtils.closeStream(null, pis);
        StreamUtils.closeStream(pos, null);

        try
        {
            shellChannel.close();
        }
        catch (IOException e)
        {
            LOGGER.error("close shell channel error.", e);
        }

        try
        {
            session.close();
        }
        catch (IOException e)
        {
            LOGGER.error("close session error.", e);
        }
    }

    @Override
    public void run()
    {
        while (active)
        {
            // 如果EOF或者EXIT已经发送，应该跳出循环
            if (shellChannel.isEofSent() || shellChannel.isEofSignalled() || shellChannel.isClosed())
            {
                LOGGER.error("It seems EOF or EXIT_SIGNAL happened!!");
                active = false;
                SshConnectionManager.checkDeleteConnections();
                return;
            }

            try
            {
                consumeStdOutAndErr();
            }
            catch (IOException e)
            {
                // A failed read is only logged, and polling goes on.
                LOGGER.error("<ssh>read stdout / stderr failed...", e);
            }

            ConnUtils.sleep(QUERY_RATE);
        }
    }

    /**
     * 消耗标准的输出和错误输出<br>
     * 
     * @throws IOException 读取异常
     */
    protected void consumeStdOutAndErr()
        throws IOException
    {
        cmdRequest.appendStdout(getStdString(stdout));
        cmdRequest.appendStderr(getStdString(stderr));
    }

    /**
     * 获取输出流里的内容<br>
     * 
     * @param is 输出流对象
     * @return 获取输出流中的当前的字节信息
     * @throws IOException 读取异常
     */
    protected synchronized byte[] getStdString(ByteArrayOutputStream is)
        throws IOException
    {
        // The synchronized method keeps run and getCurrentStdOut from draining at once. Rounds
        // repeat while bytes remain, with a 50 ms pause so output still arriving joins the same
        // chunk. An empty buffer gives an empty array.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        while (is.size() > 0)
        {
            // ByteArrayOutputStream locks on itself, so holding that lock across writeTo and reset
            // stops a channel write from landing between them and being discarded.
            synchronized (is)
            {
                is.writeTo(buffer);
                is.reset();
            }
            ConnUtils.sleep(50);
        }

        byte[] content = buffer.toByteArray();
        buffer.reset();
        return content;
    }

}
