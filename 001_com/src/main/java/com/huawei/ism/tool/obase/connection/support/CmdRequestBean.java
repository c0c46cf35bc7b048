/*
 * Collects raw stdout and stderr bytes from a polling thread and hands them to callers as UTF-8
 * text with backspace edits applied. One lock guards both buffers, so appends and reads never
 * interleave. A read with isFlush swaps in a fresh buffer, so later reads return only bytes
 * appended after it.
 */
package com.huawei.ism.tool.obase.connection.support;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;

/**
 * ssh连接发送命令请求的bean
 */
public class CmdRequestBean
{
    /** 默认字符编码 */
    private static final String DEFAULT_CHARSET = "utf-8";

    /** 回退字符 */
    private static final char BACKUP = 0x08;

    private static final Logger SSHLOGGER = ToolLoggerFactory.getLogger(CmdRequestBean.class);

    /**标准输出的结果内容（回显结果）*/
    private ByteArrayOutputStream stdoutSB;

    /**错误的结果内容（回显结果）*/
    private ByteArrayOutputStream stderrSB;

    /** 加锁对象 */
    private final Object lock;

    public CmdRequestBean()
    {
        stdoutSB = new ByteArrayOutputStream();
        stderrSB = new ByteArrayOutputStream();
        // The lock is a private object, so code outside this class synchronizing on the bean does
        // not contend with the buffer operations.
        lock = new Object();
    }

    public void appendStdout(byte[] curOutArray)
    {
        int len = curOutArray.length;

        // An empty chunk returns early; the stderr path writes it anyway, which leaves the buffer
        // unchanged.
        if (len < 1)
        {
            return;
        }

        synchronized (lock)
        {
            stdoutSB.write(curOutArray, 0, len);
        }
    }

    public void appendStderr(byte[] curErrArray)
    {
        synchronized (lock)
        {
            stderrSB.write(curErrArray, 0, curErrArray.length);
        }
    }

    public String getStdoutResult(boolean isFlush)
    {
        synchronized (lock)
        {
            String temp = "";

            try
            {
                // The whole buffer is decoded on each call, so without flushing every call returns
                // all output since the last flush.
                temp = new String(stdoutSB.toByteArray(), 0, stdoutSB.size(), DEFAULT_CHARSET);
            }
            catch (UnsupportedEncodingException e)
            {
                // If decoding fails the result stays empty, and a flush still discards the bytes.
                SSHLOGGER.error("get stdout result error!", e);
            }

            temp = clearBackChar(temp);

            /**isFlush为true时，取标准输出的结果后会将标准输出内容清空，防止多次取得相同的结果
             * 比如：命令在某段时间给了两次回显，第一次取的时候，应该能取到第一次的回显值，而第二次的时候，不应该能取到第一次的值**/
            if (isFlush)
            {
                stdoutSB = new ByteArrayOutputStream();
            }

            return temp;
        }
    }

    /**
     * 清除回退字符
     *
     * @param temp 清除回退字符
     */
    private String clearBackChar(String temp)
    {
        // Replays backspaces: each one deletes the previous kept character, and one with nothing
        // to delete is dropped, e.g. "ab\bc" gives "ac" and "\bx" gives "x".
        if (-1 == temp.indexOf(BACKUP))
        {
            return temp;
        }

        StringBuilder sb = new StringBuilder(temp.length());

        int index = 0;

        char currentChar;

        while (index < temp.length())
        {
            currentChar = temp.charAt(index);

            if (currentChar == BACKUP && sb.length() > 0)
            {
                sb.deleteCharAt(sb.length() - 1);
            }
            else if (currentChar != BACKUP || sb.length() != 0)
            {
                sb.append(currentChar);
            }

            index++;
        }

        return sb.toString();
    }

    /**
     * Same decode, backspace replay and flush rules as the stdout path, applied to the stderr
     * buffer.
     */
    public String getStderrResult(boolean isFlush)
    {
        synchronized (lock)
        {
            String temp = "";

            try
            {
                temp = new String(stderrSB.toByteArray(), 0, stderrSB.size(), DEFAULT_CHARSET);
            }
            catch (UnsupportedEncodingException e)
            {
                SSHLOGGER.error("get stderr result error!", e);
            }

            temp = clearBackChar(temp);

            /**isFlush为true时，取错误输出的结果后会将输出错误内容清空，防止多次取得相同的结果
             * 比如：命令在某段时间给了两次回显，第一次取的时候，应该能取到第一次的回显值，而第二次的时候，不应该能取到第一次的值**/
            if (isFlush)
            {
                stderrSB = new ByteArrayOutputStream();
            }

            return temp;
        }
    }
}
