/*
 * Copies single files between the local disk and a remote host over SFTP using the Apache MINA
 * SSHD client. Each instance holds one SshClient, ClientSession and SftpClient, which
 * createSession builds, with a bounded retry, and closeConnection closes. The user-taking entry
 * points take a "host:/path" string, split it into host and remote path, open a session on port
 * 22, download or upload, and always close the connection afterwards. The static downloadFile and
 * uploadFile work on a caller-supplied SftpClient and do not touch the instance state. Failures
 * reach callers as IsmException.
 */
package com.huawei.sftp;

import com.google.common.base.Stopwatch;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.exception.IsmException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.apache.commons.io.FileUtils;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.core.CoreModuleProperties;
import org.apache.sshd.sftp.client.SftpClient;
import org.apache.sshd.sftp.client.SftpClientFactory;
import org.apache.sshd.sftp.common.SftpException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class SftpTransfer {

    private static final Logger LOGGER = LoggerFactory.getLogger(SftpTransfer.class);

    private static final int DEAFLUAT_PORT = 22;

    /**
     * Set by createSession and read by transferFile, ls and the upload path, so one of those
     * connecting calls or the two-argument constructor must come first; closeConnection closes it
     * but leaves the reference in place.
     */
    private SftpClient channelSftp = null;

    private ClientSession session = null;

    /**
     * transferFile marks it ended after a successful download and getCurrentStep reads its sizes;
     * nothing else here updates it.
     */
    private SftpTransferProgress sftpTansferProgress = new SftpTransferProgress();

    /**
     * Failed connection attempts; createSession compares it with retry and resets it to 0 only
     * when it finds an open, authenticated session to reuse.
     */
    private int count = 0;

    private int timeout = 60;

    /**
     * Upper bound for count: with the default of 3, createSession makes at most three connection
     * attempts before it throws.
     */
    private int retry = 3;

    private SshClient sshClient;

    public SftpTransfer() {
    }

    /**
     * Connects at construction time, so a failed connection surfaces here as an IsmException from
     * createSession.
     */
    public SftpTransfer(String serverIp, User user) {
        SftpAccount account = new SftpAccount(serverIp, user, SftpTransfer.DEAFLUAT_PORT);
        this.createSession(account);
    }

    /**
     * If localPath is an existing directory, the remote file name is appended, e.g. "/tmp" with
     * "/data/b.log" gives "/tmp/b.log"; otherwise localPath is the target file, and an existing
     * one is overwritten.
     */
    public static void downloadFile(String localPath, String serverFilePath, SftpClient sftp) throws IOException {
        Path localFilePath = Paths.get(localPath);
        if (new File(localPath).isDirectory()) {
            localFilePath = Paths.get(localPath, new File(serverFilePath).getName());
        }
        try (InputStream inputStream = sftp.read(serverFilePath)) {
            Files.copy(inputStream, localFilePath, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public synchronized void setRetry(int retry) {
        this.retry = retry;
    }

    public synchronized void setTimeout(int tm) {
        this.timeout = tm;
    }

    /**
     * Closes the SFTP client, then the session, then the SSH client; the first two failures are
     * logged, not thrown. The fields keep their closed objects, but createSession checks isOpen,
     * so a later connect builds fresh ones.
     */
    public synchronized void closeConnection() {
        try {
            if (this.channelSftp != null) {
                try {
                    this.channelSftp.close();
                } catch (Exception e) {
                    SftpTransfer.LOGGER.error("sftp channel quit failed." + e.getMessage(), e);
                }
            }

            if (null != this.session) {
                try {
                    this.session.close();
                } catch (Exception e) {
                    SftpTransfer.LOGGER.error("session disconnect failed." + e.getMessage(), e);
                }

            }
            if (sshClient != null) {
                sshClient.close();
            }
        } catch (Exception e) {
            SftpTransfer.LOGGER.error("Close Sftp Error!", e);
        }
    }

    /**
     * Needs an SFTP client from an earlier connect; an I/O failure from the listing is wrapped
     * with the same code used for a missing client.
     */
    public synchronized Iterable<SftpClient.DirEntry> ls(String remotepath) {
        if (this.channelSftp == null) {
            throw new IsmException(1073949187L);
        }

        try {
            return channelSftp.readDir(remotepath);
        } catch (IOException e) {
            throw new IsmException(1073949187L, e);
        }
    }

    /**
     * Returns the finished percentage rounded up and capped at 100; 0 when the size is 0, which
     * also avoids division by zero.
     */
    public int getCurrentStep() {
        long fileSize = this.sftpTansferProgress.getFileSize();
        long finishSize = this.sftpTansferProgress.getFinishSize();
        if (0 == fileSize) {
            return 0;
        }
        // With finishSize 1 and fileSize 3 this is 100 / 3 = 33; the remainder of 1 below raises
        // it to 34.
        int currentStep = (int) (finishSize * 100 / fileSize);

        long tmp = (finishSize * 100) % fileSize;
        if (tmp != 0) {
            currentStep++;
        }

        if (currentStep > 100) {
            currentStep = 100;
        }
        return currentStep;
    }

    /**
     * Reuses the session this instance already holds and does not close it. For
     * "host:/var/log/a.txt" the remote path is "/var/log/a.txt"; a path without ":/" is rejected.
     */
    public void transferFileFromDevice(String arrayId, String serverPath, String localPath) throws IsmException {

        if (SftpTransfer.LOGGER.isInfoEnabled()) {
            SftpTransfer.LOGGER.info("transferFileFromDevice," + "serverPath:*****" + ";" + "localPath" + localPath);
        }
        int index = serverPath.indexOf(":/");
        if (-1 == index) {
            throw new IsmException(-1L);
        }
        String serverRelativePath = serverPath.substring(index + 1);

        transferFile(localPath, serverRelativePath);
        SftpTransfer.LOGGER.info("SftpTransfer.transferFile over get *****");
        SftpTransfer.LOGGER.info("transferFileFromDevice over.");
    }

    /**
     * Streams the remote file into localPath through commons-io; the progress is marked ended only
     * when the copy completes without an IOException.
     */
    private synchronized void transferFile(String localPath, String serverRelativePath) {
        if (this.channelSftp == null) {
            throw new IsmException(1073949187L);
        }
        try (InputStream in = this.channelSftp.read(serverRelativePath)) {
            FileUtils.copyToFile(in, new File(localPath));
            this.sftpTansferProgress.end();
        } catch (IOException e) {
            LOGGER.error("transferFile error ! sererPath:***** localPath:" + localPath, e);
            throw new IsmException(1073949187L, e);
        }
    }

    /**
     * Opens a session for the host named in serverPath, downloads, and closes the connection in
     * the finally block, so the instance holds no live session afterwards, even on success.
     */
    public void transferFileFromDevice(String arrayId, String serverPath, String localPath, User user)
            throws IsmException {

        if (SftpTransfer.LOGGER.isInfoEnabled()) {
            SftpTransfer.LOGGER.info("transferFileFromDevice," + "serverPath:******"
                    + ";" + "localPath" + localPath);
        }

        int index = serverPath.indexOf(":/");

        // The text before ":/" is the host; the slash stays with the remote path.
        String serverIp = serverPath.substring(0, index);
        String serverRelativePath = serverPath.substring(index + 1);

        try {
            SftpAccount account = new SftpAccount(serverIp, user, SftpTransfer.DEAFLUAT_PORT);
            this.transferFile(account, serverRelativePath, localPath, true);
        } catch (IsmException e) {
            SftpTransfer.LOGGER.error("Sftp Fail. serverIp:" + serverIp);
            throw e;
        } finally {
            this.closeConnection();
        }
        SftpTransfer.LOGGER.info("transferFileFromDevice over.");
    }

    /**
     * Upload counterpart of the four-argument download: same path split, a new session, and a
     * close in the finally block.
     */
    public void transferFileToDevice(String arrayId, String localPath, String serverPath, User user)
            throws IsmException {

        if (SftpTransfer.LOGGER.isInfoEnabled()) {
            SftpTransfer.LOGGER.info("transferFileToDevice," + "serverPath:*****;" + "localPath:" + localPath);
        }

        int index = serverPath.indexOf(":/");

        String serverIp = serverPath.substring(0, index);
        String serverRelativePath = serverPath.substring(index + 1);

        try {
            SftpAccount account = new SftpAccount(serverIp, user, SftpTransfer.DEAFLUAT_PORT);
            this.transferFile(account, serverRelativePath, localPath, false);
        } catch (IsmException e) {
            if (SftpTransfer.LOGGER.isErrorEnabled()) {
                SftpTransfer.LOGGER.error("transferFileToDevice error:" + user);
            }
            throw e;
        } finally {
            this.closeConnection();
        }
        SftpTransfer.LOGGER.info("transferFileToDevice over.");
    }

    /**
     * getOrPut true downloads and false uploads. An IsmException from connecting or downloading is
     * rethrown unchanged; any other exception, such as an IOException from the upload, is wrapped.
     */
    private synchronized void transferFile(final SftpAccount account, String serverRelativePath, String localPath,
            boolean getOrPut)
        throws IsmException {

        if (SftpTransfer.LOGGER.isInfoEnabled()) {
            SftpTransfer.LOGGER.info("SftpTransfer transferFile." + "the parameter ---account:" + account);
        }

        try {
            this.createSession(account);

            if (getOrPut) {
                this.transferFile(localPath, serverRelativePath);
            } else {
                this.uploadFile(serverRelativePath, localPath);
            }
        } catch (IsmException e) {
            SftpTransfer.LOGGER.error("Sftp Fail :" + account, e);
            throw e;
        } catch (Exception e) {
            SftpTransfer.LOGGER.error("transferFile error ! sererPath:***** localPath:" + localPath + " getOrPut:"
                    + getOrPut, e);
            throw new IsmException(1073949187L, e);
        }

        if (SftpTransfer.LOGGER.isInfoEnabled()) {
            SftpTransfer.LOGGER.info("SftpTransfer.transferFile " + (getOrPut == true ? "get " : "put ") + "*****"
                    + " over");
        }
    }

    private void uploadFile(String serverRelativePath, String localPath) throws IOException {
        uploadFile(serverRelativePath, localPath, channelSftp);
    }

    /**
     * If the remote path is a directory, the local file name is appended, e.g. "/up" with
     * "/tmp/a.bin" gives "/up/a.bin". When lstat throws an SftpException, for instance because the
     * path does not exist yet, the path is used as the target file.
     */
    public static void uploadFile(String serverPath, String localPath, SftpClient sftp) throws IOException {
        String serverFile = "";
        try {
            if (sftp.lstat(serverPath).isDirectory()) {
                serverFile = serverPath + "/" + new File(localPath).getName();
            } else {
                serverFile = serverPath;
            }
        } catch (SftpException e) {
            LOGGER.error("ism ls server file path error. server path is file.", e);
            serverFile = serverPath;
        }
        uploadFileViaChannel(sftp, serverFile, Paths.get(localPath));
    }

    private static void uploadFileViaChannel(SftpClient sftpClient, String remoteFile, Path localFile)
        throws IOException {
        try {
            // Removing first means the Write and Create open below starts from an empty file;
            // without it, a shorter upload would leave the tail of a longer old file in place,
            // since the open does not ask for truncation.
            sftpClient.remove(remoteFile);
        } catch (SftpException exception) {
            // status 2: the remote file does not exist yet
            if (exception.getStatus() != 2) {
                throw exception;
            }
        }

        try (FileChannel remoteChannel = sftpClient.openRemoteFileChannel(remoteFile, SftpClient.OpenMode.Write,
                SftpClient.OpenMode.Create);
                FileChannel localChannel = FileChannel.open(localFile)) {
            Stopwatch watch = Stopwatch.createStarted();
            // Copies from offset 0 up to the local file's current size in one transferFrom call;
            // the stopwatch only times it for the log.
            remoteChannel.transferFrom(localChannel, 0, Files.size(localFile));

            LOGGER.info("sftp upload file {} finished, cost: {}", localFile, watch.stop());
        }
    }

    /**
     * An open, authenticated session is reused. Otherwise a new SshClient limited to one NIO
     * worker connects, authenticates by password and opens the SFTP client. A failure increments
     * count and recurses while count is below retry; once count reaches retry, the exception
     * message "Auth fail" or "Auth cancel" selects one error code and anything else selects the
     * other.
     */
    private synchronized void createSession(SftpAccount account) throws IsmException {
        if (null != this.session && session.isOpen() && session.isAuthenticated()) {
            this.count = 0;
            return;
        }

        try {
            sshClient = SshClient.setUpDefaultClient();
            CoreModuleProperties.NIO_WORKERS.set(sshClient, 1);
            sshClient.start();
            session = sshClient.connect(account.getUserName(), account.getIpAddress(), account.getPort())
                    .verify()
                    .getClientSession();
            session.addPasswordIdentity(account.getPassword());
            // sftp会话空闲30分钟后超时
            CoreModuleProperties.IDLE_TIMEOUT.set(session, Duration.ofMinutes(30));
            session.auth()
                    .verify();
            channelSftp = SftpClientFactory.instance()
                    .createSftpClient(session);
        } catch (Exception e) {
            count++;
            SftpTransfer.LOGGER.error("try to connect to the sftp server failed," + " the " + count + "th time.", e);
            if (count < retry) {
                this.createSession(account);
            }

            if (count >= retry) {
                if ("Auth fail".equals(e.getMessage())
                        || "Auth cancel".equals(e.getMessage())) {
                    throw new IsmException(1073949186L, e);
                } else {
                    throw new IsmException(1073949187L, e);
                }
            }
        }
    }

    /**
     * Delegates to the four-argument download with identical arguments.
     */
    public void s2300TransferFileFromDevice(String arrayId, String serverPath, String localPath, User user)
            throws IsmException {

        this.transferFileFromDevice(arrayId, serverPath, localPath, user);
    }

}
