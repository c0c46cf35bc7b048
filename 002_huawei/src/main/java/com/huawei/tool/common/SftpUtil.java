/*
 * Static helpers wrap JSch sessions and SFTP channels for remote file work: running a shell
 * command over an exec channel, checking for a directory, and deleting, downloading, reading and
 * uploading files. They also zip a local directory and close streams quietly. No state is shared
 * between calls beyond the logger, and the caller owns the Session. JSch and I/O exceptions are
 * logged and turned into false, null or a partial list instead of being thrown. download and
 * upLoadFile disconnect their channel before returning, so a channel passed to download cannot be
 * reused afterwards.
 */
package com.huawei.tool.common;

import com.huawei.tool.utils.VerifyUtil;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sftp公共方法工具类.
 * 
 */
public class SftpUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SftpUtil.class);

    /**
     * private constructor for common tool class
     */
    private SftpUtil()
    {
    }

    /**
     * 删除FTP目录下的文件
     * @param directory 删除目录
     * @param deleteFile 删除文件
     * @param sftp ChannelSftp
     * @return true成功，false失败
     */
    public static boolean delete(String directory, String deleteFile, ChannelSftp sftp)
    {
        try
        {
            // A channel that VerifyUtil reports as empty is treated as failure without contacting
            // the server.
            if (VerifyUtil.isEmpty(sftp))
            {
                return false;
            }
            // cd changes the channel's working directory, and it stays changed after this method
            // returns, so later relative paths on the same channel resolve against directory; a
            // relative deleteFile is removed from inside it.
            sftp.cd(directory);
            sftp.rm(deleteFile);
        }
        catch (SftpException e)
        {
            LOGGER.error("deleting old directory is faild.", e);
            return false;
        }
        return true;
    }

    /**
     * 执行shell命令
     * 
     * @param execstr 命令
     * @param session Session
     * @return 命令输出，失败时为null
     */
    public static String excute(String execstr, Session session)
    {
        // Output is accumulated line by line with the line breaks dropped, so remote output "a\nb"
        // comes back as "ab". A command that prints nothing yields an empty string rather than
        // null.
        StringBuffer result = new StringBuffer(16);
        Channel channel = null;
        InputStream in = null;
        BufferedReader reader = null;
        try
        {
            if (session != null)
            {
                channel = session.openChannel("exec");
                ((ChannelExec) channel).setCommand(execstr);
                // The remote command receives no stdin, and its stderr is copied to this process's
                // System.err instead of being added to the result.
                channel.setInputStream(null);
                ((ChannelExec) channel).setErrStream(System.err);
                // The input stream is taken before connecting so that no early output is lost;
                // reading stops only when the remote command closes stdout.
                in = channel.getInputStream();
                channel.connect();

                // Remote output is decoded as UTF-8 whatever the platform default charset is.
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }
            else
            {
                LOGGER.error("session is null.");
                // A null session returns null, the same value as an I/O or JSch failure, so
                // callers cannot tell these cases apart from the return value.
                return null;
            }
        }
        catch (IOException e)
        {
            LOGGER.error("excute command fail, {}", e.getMessage());
            return null;
        }
        catch (JSchException e)
        {
            LOGGER.error("excute command fail, {}", e.getMessage());
            return null;
        }
        finally
        {
            if (reader != null)
            {
                try 
                {
                    reader.close();
                } catch (IOException e) 
                {
                    LOGGER.error("close stream fail !");
                }
            }
            if (in != null)
            {
                try 
                {
                    in.close();
                } catch (IOException e) 
                {
                    LOGGER.error("close stream fail !");
                }
            }
            if (channel != null)
            {
                // Only the exec channel is closed; the session stays connected for further
                // commands.
                channel.disconnect();
            }
        }
        return result.toString();
    }

    /**
     * 检查目录是否存在.
     * @param chSftp ChannelSftp
     * @param dirPath 目录路径
     * @return true 存在,false 不存在
     */
    public static boolean isDirExist(ChannelSftp chSftp, String dirPath)
    {
        boolean isExist = false;
        try
        {
            // lstat does not follow symbolic links, so a link that points at a directory is
            // reported as not being a directory.
            SftpATTRS sftpAttrs = chSftp.lstat(dirPath);
            isExist = true;
            // An existing path that is a regular file returns false, just like a missing path.
            return sftpAttrs.isDir();

        }
        catch (SftpException e)
        {
            LOGGER.error("check file fail. sftpException:", e);
            // isExist is still false on every path into this catch, so the result is false for any
            // SftpException, whatever its message.
            if (e.getMessage().toLowerCase(Locale.ROOT).equals("no such file"))
            {
                isExist = false;
            }
            return isExist;
        }
    }

    /**
     * 压缩打包脚本目录.
     * @param oldzipFullPath 需要删除的旧压缩文件路径
     * @param sourceFilePath 需要压缩的脚本目录
     * @param zipFilePath 脚本目录压缩后的地址
     * @param zipFileName 脚本目录压缩后的文件名称
     * @return true:成功,false:失败
     */
    public static boolean zipScriptDir(String oldzipFullPath, String sourceFilePath, String zipFilePath,
            String zipFileName)
    {
        LOGGER.error("zipScriptDir is start");

        boolean isResult = false;
        try
        {
            // The old archive is removed only if it exists. getCanonicalPath can throw
            // IOException, which skips compression and leaves the result false.
            File fsKeyFile = new File(oldzipFullPath);
            if (fsKeyFile.exists())
            {
                LOGGER.error("delete old zip.");
                FileUtil.delete(fsKeyFile.getCanonicalPath());
            }

            // The result is whatever FileUtil.compressTozip reports; an IOException anywhere in
            // the try leaves it false.
            isResult = FileUtil.compressTozip(sourceFilePath, zipFilePath, zipFileName);
            LOGGER.error("zipScriptDir is end");
        }
        catch (IOException e)
        {
            LOGGER.error("Failed to zip .", e);
        }
        return isResult;
    }

    /**
     * 文件下载.
     * @param src 下载的脚本文件
     * @param dst 下载后保存路径
     * @param sftp ChannelSftp
     * @return true：成功，false：失败
     */
    public static boolean download(String src, String dst, ChannelSftp sftp)
    {
        try
        {
            sftp.get(src, dst);
        }
        catch (SftpException e)
        {
            LOGGER.error("Failed to download.", e);
            return false;
        }
        finally
        {
            // The channel is disconnected on success and on failure, so the caller's ChannelSftp
            // must be reopened before any further transfer.
            sftp.disconnect();
        }

        return true;
    }

    /**
     * 读取远程文件.
     * @param filePath 文件路径
     * @param sftp ChannelSftp
     * @return List list.
     */
    public static List<String> readRemotefile(String filePath, ChannelSftp sftp)
    {
        // On failure the lines read so far are returned, so a missing file yields an empty list
        // rather than null, which looks the same as an empty file.
        List<String> dataList = new ArrayList<String>(16);
        InputStream in = null;
        InputStreamReader inReader = null;
        BufferedReader br = null;
        String line;
        try
        {
            in = sftp.get(filePath);
            // Content is decoded as UTF-8, and each line is stored as one list entry without its
            // line terminator.
            inReader = new InputStreamReader(in, "UTF-8");
            br = new BufferedReader(inReader);
            while ((line = br.readLine()) != null)
            {
                dataList.add(line);
            }
        }
        catch (SftpException e)
        {
            LOGGER.error("readRemotefile is SftpException", e);
        }
        catch (UnsupportedEncodingException e)
        {
            LOGGER.error("readRemotefile is exception", e);
        }
        catch (IOException e)
        {
            LOGGER.error("readRemotefile is exception", e);
        }
        finally
        {
            // Streams are closed from the outermost wrapper inwards. Each close is guarded
            // separately, so one failure does not skip the rest.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close stream failed");
                }
            }
            if (inReader != null)
            {
                try
                {
                    inReader.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close stream failed!");
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close stream failed!");
                }
            }
        }
        return dataList;
    }

    /**
     * 上传文件.
     * @param filePath 文件路径
     * @param targetPath 目标路径
     * @param session Session
     * @return boolean  boolean
     */
    public static boolean upLoadFile(String filePath, String targetPath, Session session)
    {
        ChannelSftp channelSftp = null;
        try
        {
            // The inner catch handles a JSchException from opening or connecting the channel, and
            // the outer one handles an SftpException from put; both return false.
            try
            {
                // A fresh SFTP channel is opened on the given session for this upload alone, and
                // the session itself is left connected.
                channelSftp = (ChannelSftp) session.openChannel("sftp");
                if (VerifyUtil.isEmpty(channelSftp))
                {
                    LOGGER.error("create ChannelSftp failed.");
                    return false;
                }
                channelSftp.connect();
                // OVERWRITE replaces any existing file at targetPath; filePath names the local
                // source file.
                channelSftp.put(filePath, targetPath, ChannelSftp.OVERWRITE);
                return true;
            }
            catch (JSchException e)
            {
                LOGGER.error("upLoadFile is exception");
                return false;
            }
        }
        catch (SftpException e)
        {
            LOGGER.error("upLoadFile is exception");
            return false;
        }
        finally
        {
            // This also runs after the return statements, so the channel is disconnected whether
            // or not the upload succeeded.
            if (channelSftp != null)
            {
                channelSftp.disconnect(); 
            }
        }
    }

    /**
     * 关闭流.
     * @param in InputStream
     * @param out OutputStream
     */
    public static void closeStream(InputStream in, OutputStream out)
    {
        // Each stream is closed independently: a null argument is skipped, and a failure on the
        // input stream still lets the output stream be closed.
        if (in != null)
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                LOGGER.error("Failed to close the stream.");
            }
        }
        if (out != null)
        {
            try
            {
                out.close();
            }
            catch (IOException e)
            {
                LOGGER.error("Failed to close the stream.");
            }
        }
    }

    /**
     * 关闭流
     * @param buffer 管道
     * @param inputStreamReader 流读取器
     * @param fis 流
     */
    public static void closeStream(BufferedReader buffer, InputStreamReader inputStreamReader, FileInputStream fis)
    {
        // Closes the reader, then its InputStreamReader, then the file stream. Each close is
        // guarded, so a null or a failure at one level does not prevent the next close.
        if (buffer != null)
        {
            try
            {
                buffer.close();
            }
            catch (IOException e)
            {
                LOGGER.error("close the stream is failed");
            }
        }
        if (inputStreamReader != null)
        {
            try
            {
                inputStreamReader.close();
            }
            catch (IOException e)
            {
                LOGGER.error("close stream is failed");
            }
        }

        if (fis != null)
        {
            try
            {
                fis.close();
            }
            catch (IOException e)
            {
                LOGGER.error("close stream is failed");
            }
        }
    }
}
