/*
 * Uploads either a supplied stream or a local file to a device over SFTP. When the target
 * directory's permissions may block the write, it loosens them step by step and retries.
 * uploadWithPermHandle asks SftpUtils.getUploadAuthPath for a path and permission pair. Without a
 * two-element answer, it uploads once. Otherwise it makes up to three attempts, running chmod on
 * the connection after each failure, and in a finally block restores the original mode. doUpload
 * does each transfer in 8 KB chunks.
 */
package com.huawei.ism.tool.obase.connection.support;

import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.obase.connection.SshConnection;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.SftpUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.sshd.sftp.client.SftpClient;
import org.slf4j.Logger;

/**
 * describe：带目录权限处理的sftp上传封装
 */
public class SftpPermWrapper
{
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SftpPermWrapper.class);

    private SshConnection originalConnection;

    private SftpProgressMonitor monitor;

    private SftpClient sftpChannel;

    /**
     * When non-null, this stream is uploaded and localPath is ignored.
     */
    private InputStream inputStream;

    private String localPath;

    public InputStream getInputStream()
    {
        return inputStream;
    }

    /**
     * 设置待上传的输入流
     * @param inputStream 输入流
     */
    public void setInputStream(InputStream inputStream)
    {

        this.inputStream = inputStream;
    }

    public SshConnection getOriginalConnection()
    {
        return originalConnection;
    }

    /**
     * 构造方法说明
     * 
     * @param originalConnection ssh连接
     * @param monitor 进度监听
     * @param sftpChannel sftp客户端
     * @param localPath 本地路径
     */
    public SftpPermWrapper(SshConnection originalConnection, SftpProgressMonitor monitor, SftpClient sftpChannel,
        String localPath)
    {
        super();
        // This constructor leaves inputStream null, so doUpload reads from localPath.
        this.originalConnection = originalConnection;
        this.monitor = monitor;
        this.sftpChannel = sftpChannel;
        this.localPath = localPath;
    }

    /**
     * 构造方法说明
     * 
     * @param originalConnection ssh连接
     * @param monitor 进度监听
     * @param sftpChannel sftp客户端
     * @param inputStream 待上传的输入流
     */
    public SftpPermWrapper(SshConnection originalConnection, SftpProgressMonitor monitor, SftpClient sftpChannel,
        InputStream inputStream)
    {
        super();
        this.originalConnection = originalConnection;
        this.monitor = monitor;
        this.sftpChannel = sftpChannel;
        this.inputStream = inputStream;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    /**
     * 设置本地路径
     * @param localPath 本地路径
     */
    public void setLocalPath(String localPath)
    {

        this.localPath = localPath;
    }

    public void setOriginalConnection(SshConnection originalConnection)
    {
        this.originalConnection = originalConnection;
    }

    public SftpProgressMonitor getMonitor()
    {
        return monitor;
    }

    /**
     * 设置进度监听
     * @param monitor 进度监听
     */
    public void setMonitor(SftpProgressMonitor monitor)
    {

        this.monitor = monitor;
    }

    public SftpClient getSftpChannel()
    {
        return sftpChannel;
    }

    public void setSftpChannel(SftpClient sftpChannel)
    {
        this.sftpChannel = sftpChannel;
    }

    /**
     * Sftp 上传文件操作
     * 先执行目录权限处理，上传失败时逐步放开目录权限重试，最后恢复原有权限
     * @param devFilePath 设备侧文件路径
     */
    public void uploadWithPermHandle(String devFilePath)
    {
        try
        {
            String[] fileUpdInfo = SftpUtils.getUploadAuthPath(originalConnection, devFilePath);
            // needRetry is true only for a two-element answer: [0] is the path passed to chmod,
            // and [1] is the value whose permissions are parsed.
            boolean needRetry = fileUpdInfo != null && fileUpdInfo.length == 2;
            LOGGER.error("upload to sftp needRetry:" + needRetry);
            if (!needRetry)
            {
                doUpload(devFilePath);
                return;
            }
            String[] serverPathInfo = SftpUtils.getFilePermDetail(fileUpdInfo[1]);
            // Wrapping a stream that lacks mark support lets each retry rewind it with reset.
            if (inputStream != null && !inputStream.markSupported())
            {
                inputStream = new BufferedInputStream(inputStream);
            }
            if (inputStream != null)
            {
                // Only a retry before the first 8 KB are sent can rewind; a later one fails on reset
                // instead of sending the rest of the stream.
                inputStream.mark(8 * 1024);
            }
            String[] serverPathInfoClone;

            int tryTimes = 0;
            // convertRightToInt returns -1 when the permission value cannot be converted; chmod is
            // then skipped both during retries and in the restore.
            int origomRight = SftpUtils.convertRightToInt(serverPathInfo);
            LOGGER.error("upload to sftp needRetry origomRight:{}", origomRight);

            int rightToChmod;
            boolean isScuccess = false;
            try
            {
                while (tryTimes < 3)
                {
                    // The copy is made fresh from the original each time, so every chmod changes
                    // only one element relative to the original mode.
                    serverPathInfoClone = serverPathInfo.clone();
                    LOGGER.error("upload to sftp needRetry serverPathInfoClone.");

                    try
                    {
                        tryTimes++;
                        LOGGER.error("upload to sftp needRetry tryTimes:{}", tryTimes);
                        if (inputStream != null)
                        {
                            // Rewinds to the mark before every attempt; on the first attempt
                            // nothing has been read yet, so this changes nothing.
                            inputStream.reset();
                        }
                        doUpload(devFilePath);
                        LOGGER.error("upload to sftp needRetry tryTimes end");
                        isScuccess = true;
                        break;
                    }
                    catch (Exception e)
                    {
                        LOGGER.error("upload to sftp error.", e);
                        // Element 3 - tryTimes is replaced by "111": a failure on attempt 1
                        // changes index 2, on attempt 2 index 1, and on attempt 3 index 0. After
                        // the third failure the loop ends without another upload.
                        serverPathInfoClone[3 - tryTimes] = "111";
                        rightToChmod = SftpUtils.convertRightToInt(serverPathInfoClone);
                        if (rightToChmod != -1)
                        {
                            // The path is passed through quotePath before it is joined into the
                            // shell command.
                            originalConnection.execCmd("chmod " + rightToChmod + " " + SftpUtils.quotePath(fileUpdInfo[0]));
                        }
                    }
                }

                if (!isScuccess)
                {
                    // Thrown after three failed attempts; the finally block still runs and
                    // restores the original mode before the outer catch rewraps it.
                    throw new EncapsulatedRuntimeException("exec upload file error");
                }
            }
            finally
            {
                LOGGER.error("upload to sftp recover right start.");
                // The restore runs whether or not the upload succeeded, as long as the original
                // mode was convertible.
                if (origomRight != -1)
                {
                    LOGGER.error("upload to sftp recover right execute.");
                    originalConnection.execCmd("chmod " + origomRight + " " + SftpUtils.quotePath(fileUpdInfo[0]));
                    LOGGER.error("upload to sftp recover right execute success.");
                }
                LOGGER.error("upload to sftp recover right end.");
            }
        }
        catch (Exception e)
        {
            // Every failure, including one from getUploadAuthPath, is logged with its cause and
            // replaced by a generic runtime exception.
            ToolLoggerFactory.getLogger(getClass()).error("", e);
            throw new EncapsulatedRuntimeException("put stream error.");
        }
    }

    /**
     * Sftp上传操作
     * @param serverPath 服务器侧路径
     * @throws IOException 上传异常
     */
    public void doUpload(String serverPath)
        throws IOException
    {
        // Only the local file stream and the remote output are resources here, so a supplied
        // inputStream stays open for a later reset.
        try (InputStream fileStream = inputStream == null ? new FileInputStream(localPath) : null;
            OutputStream outputStream = sftpChannel.write(serverPath))
        {
            byte[] buffer = new byte[8 * 1024];
            int size;
            do
            {
                // The loop stops when read returns -1 at end of stream; each chunk is up to the 8
                // KB buffer size.
                size = (fileStream != null ? fileStream : inputStream).read(buffer);
                if (size > 0)
                {
                    outputStream.write(buffer, 0, size);
                }
            }
            while (size > 0);
        }
    }
}
