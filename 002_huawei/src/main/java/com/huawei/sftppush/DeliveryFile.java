/*
 * Uploads one local file over an open SFTP channel into a folder under the connection's target
 * root. delivery works out the remote folder from SshConnectInfo. push then changes into that
 * folder, creating it if the first change of directory fails, and streams the file up under the
 * given name. The channel is not closed here.
 */
package com.huawei.sftppush;

import com.huawei.sftppush.initinfo.Tools;
import com.huawei.sftppush.model.SshConnectInfo;
import com.huawei.tool.exception.RestException;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class DeliveryFile {
    private static final Logger LOGGER = Logger.getLogger(DeliveryFile.class);
    private static final String LINUX_FILE_PATH = "/";

    private DeliveryFile() {
    }

    /**
     * 文件推送
     *
     * @param channel
     *            channel
     * @param sshConnectInfo
     *            小机连接信息
     * @param filePath
     *            推送文件路径
     * @param destName
     *            推送文件目的名称
     * @return 推送情况
     * @throws SftpException
     *             SftpException
     */
    public static boolean delivery(ChannelSftp channel, SshConnectInfo sshConnectInfo, String filePath,
            String destName) throws SftpException, RestException {
        // A null path returns false before the channel is touched. Otherwise the result is true
        // whenever push returns normally, including when the local file could not be opened,
        // because push only logs that case.
        if (null == filePath) {
            return false;
        }
        String dirName = sshConnectInfo.getDirName();
        String dirPath = sshConnectInfo.getTargetFileRootPath();
        if (StringUtils.isNotEmpty(dirName)) {
            // For example, root "/home/sopuser" and dirName "pkg" give "/home/sopuser/pkg"; an
            // empty or null dirName leaves the root itself.
            dirPath = dirPath + LINUX_FILE_PATH + dirName;
        }

        push(filePath, channel, sshConnectInfo, dirPath, destName);
        return true;
    }

    /**
     * push
     *
     * @param filePath
     *            文件路径
     * @param channel
     *            channel
     * @param sshConnectInfo
     *            sshConnectInfo
     * @param dirPath
     *            目录路径
     * @param destName
     *            destName
     * @throws SftpException
     *             SftpException
     */
    private static void push(String filePath, ChannelSftp channel, SshConnectInfo sshConnectInfo, String dirPath,
            String destName) throws SftpException {
        FileInputStream fileInputStream = null;

        try {
            // The channel's working directory stays at dirPath after the upload.
            channel.cd(dirPath);
        } catch (SftpException e) {
            // 相应的目录不存在
            channel.cd(sshConnectInfo.getTargetFileRootPath());
            // The folder is created under the root with the name Tools.delTimeStamp returns for
            // dirName. The second cd to dirPath is not caught, so its SftpException reaches the
            // caller.
            channel.mkdir(Tools.delTimeStamp(sshConnectInfo.getDirName()));
            channel.cd(dirPath);
        }
        try {
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            // Mode 0 is ChannelSftp.OVERWRITE, so an existing remote file with the same name is
            // replaced; destName is resolved relative to dirPath.
            channel.put(fileInputStream, destName, 0);
        } catch (FileNotFoundException ex) {
            LOGGER.error("File is error!");
        } finally {
            // The stream is closed in finally on every path, including an SftpException from put.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LOGGER.error("closed stream error!");
                }
            }
        }
    }
}
