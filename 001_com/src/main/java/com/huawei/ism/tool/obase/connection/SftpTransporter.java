/*
 * Moves files between the local disk and a remote host over SFTP, on an SSH session that is
 * borrowed from a caller's connection, opened fresh for another user, or opened from an ip and
 * credentials. Every transfer, listing and delete goes through the single sftpClient field, which
 * reConnect and the download retry path replace after a failure. Downloads first run checkSize
 * against local free space, then make one attempt or enter a retry loop chosen by getRetryTimes.
 * Uploads go through uploadWithPermHandleCallBack, which may chmod a remote path through the
 * original connection and restore it afterwards. Callers must call close() to release the client
 * and any connection this object opened.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.base.utils.SHAAndRSAVerifyUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.obase.connection.support.SftpPermWrapper;
import com.huawei.ism.tool.obase.connection.support.SftpProgressMonitor;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.obase.utils.SftpUtils;
import com.huawei.sftp.SftpTransfer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.common.session.SessionHeartbeatController;
import org.apache.sshd.sftp.client.SftpClient;
import org.apache.sshd.sftp.client.SftpClientFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//need close
@Deprecated
public class SftpTransporter {
  private static final Logger log = LoggerFactory.getLogger(SftpTransporter.class);

  /**
   * Full scale for progress reports; count() maps transferred bytes onto 0..100 with it.
   */
  private static final int MAX_PROGRESS = 100;

  private static final int DEFAULT_PORT = 22;

  /**
   * Heartbeat period, in minutes, set on a borrowed session by the first constructor.
   */
  private static final int VERIFY_TIME_MIN = 3;

  /**
   * Used by every transfer and listing method; init replaces it, and close and reConnect set it to
   * null.
   */
  private SftpClient sftpClient;

  /**
   * Connection this object created itself, in the user constructor or in reConnect; close() closes
   * it. Whether it is null also picks the branch reConnect takes.
   */
  private SshConnection needCloseConnection = null;

  /**
   * Caller's connection: used in host log text, for chmod commands during uploads and as the
   * source of new connections. close() never closes it.
   */
  private SshConnection originalConnection = null;

  // The connection the ip constructor opens; close() closes it.
  private SshConnection ipConnection = null;

  // 重试次数
  private int retryTimes = 0;

  // 重试间隔
  private int retryInterval = 0;

  // 额外空间
  private long extraSpace = 0L;

  // 大小检查开关
  private boolean sizeCheckEnable = true;

  /**
   * Static defaults shared by every instance and thread; an instance value of 0 falls back to
   * them.
   */
  private static int globalRetryTimes = 0;

  /**
   * Default pause between retries in milliseconds, the unit Thread.sleep takes.
   */
  private static int globalRetryInterval = 10000;

  public void setRetryInterval(int retryInterval) {
    this.retryInterval = retryInterval;
  }

  public static void setGlobalRetryTimes(int globalRetryTimes) {
    SftpTransporter.globalRetryTimes = globalRetryTimes;
  }

  public int getRetryInterval() {
    // Zero in the instance means unset; e.g. instance 0 with global 10000 yields 10000 ms.
    return retryInterval != 0 ? retryInterval : globalRetryInterval;
  }

  public static int getGlobalRetryInterval() {
    return globalRetryInterval;
  }

  public static void setGlobalRetryInterval(int globalRetryInterval) {
    SftpTransporter.globalRetryInterval = globalRetryInterval;
    log.info("Thread name :{} id : {}set global Sftp times to:{}", Thread.currentThread().getName(),
        Thread.currentThread().getId(), globalRetryInterval);
  }

  public int getRetryTimes() {
    // Zero means unset, so the static count applies; e.g. instance 0 with global 3 gives 3. Any
    // other value, negative ones included, is returned as is.
    if (retryTimes == 0) {
      return globalRetryTimes;
    } else {
      return retryTimes;
    }
  }

  public void setRetryTimes(int retryTimes) {
    this.retryTimes = retryTimes;
    log.info("Thread name :{} id : {}set Sftp times to:{} originalConnection:{}",
        Thread.currentThread().getName(), Thread.currentThread().getId(), retryTimes,
        originalConnection);
  }

  public static int getGlobalRetryTimes() {
    return globalRetryTimes;
  }

  /**
   * Reuses the caller's session instead of opening one, so that connection must already be
   * connected. If the client cannot be built it falls back to reConnect, which, with
   * needCloseConnection still null, opens a new connection with the original connection's user; if
   * that fails too, anything opened is closed and the first error is thrown.
   */
  public SftpTransporter(ICliConnection cliConnection) throws ToolException {
    log.info("init sftpTransporter with cliConnection {}", cliConnection);
    if (cliConnection instanceof SshConnection) {
      originalConnection = (SshConnection) cliConnection;
      if (!originalConnection.isConnected()) {
        throw new ToolException("connection losted by" + originalConnection, false);
      }

      try {
        sftpClient = SftpClientFactory.instance().createSftpClient(originalConnection.getSession());
        // Keeps the borrowed session alive with a reserved heartbeat every VERIFY_TIME_MIN
        // minutes.
        originalConnection.getSession().setSessionHeartbeat(
                SessionHeartbeatController.HeartbeatType.RESERVED, TimeUnit.MINUTES, VERIFY_TIME_MIN);
      } catch (Exception e) {
        log.error("build conn error!", e);
        try {
          reConnect();
        } catch (Exception e1) {
          log.error("rebuild conn error!", e1);
          close();
          throw new ToolException("create SFTPv3Client error." + originalConnection, false, e);
        }
      }
    } else {
      throw new ToolException("cliConnection must be SshConnection", false);
    }
  }

  /**
   * Always opens a separate connection for the given user, so transfers do not run on the caller's
   * session; that connection is owned here and closed by close(). On init failure close() releases
   * it before the exception is rethrown.
   */
  public SftpTransporter(ICliConnection cliConnection, User user) throws ToolException {
    log.info("init sftpTransporter with cliConnection: {} and user: {}", cliConnection, user);
    if (cliConnection instanceof SshConnection) {
      originalConnection = (SshConnection) cliConnection;
      needCloseConnection = createNewConnection(originalConnection, user);
      try {
        init(needCloseConnection);
      } catch (ToolException e) {
        close();
        throw e;
      }
    } else {
      throw new ToolException("cliConnection must be SshConnection", false);
    }
  }

  public SftpTransporter(String ip, String uname, String passwd) throws ToolException {
    // Opened and owned here on port 22; close() releases it.
    ipConnection = new SshConnection(ip, uname, passwd, DEFAULT_PORT);
    // originalConnection stays null, so getHost() is empty and the permission fallback in uploads
    // has no connection.
    try {
      sftpClient = createSftpChannel(ipConnection);
    } catch (ToolException e) {
      close();
      throw e;
    }
  }

  public SftpTransporter(String ip, User user) throws ToolException {
    // Delegates with the user's name and password.
    this(ip, user.getUserName(), user.getPassword());
  }

  /**
   * Throws a ToolException when the session or the sftp client cannot be created.
   */
  private SftpClient createSftpChannel(SshConnection sshConnection) throws ToolException {
    SftpClient clientTmp = null;
    try {
      // The session has to exist before a client can be built on it; any failure, checked or not,
      // becomes a ToolException.
      sshConnection.initSession();
      clientTmp = SftpClientFactory.instance().createSftpClient(sshConnection.getSession());
    } catch (Exception e) {
      log.error("sftp init session err", e);
      throw new ToolException("create SFTPv3Client error." + sshConnection, false, e);
    }
    return clientTmp;
  }

  // 建新链接
  private SshConnection createNewConnection(SshConnection sshConnection, User user) {
    // Prefers a new, uncached connection built from the device node with the same end judge and
    // flags as the source. With no node, or when that attempt throws, it falls back to the
    // source's host and port with the given user's credentials and proxy settings.
    DevNode devNode = sshConnection.getdNode();
    if (null != devNode) {
      try {
        log.info("try to create new temp connection for {}", devNode.getIp());
        return (SshConnection) SshConnectionManager.getSshConnectionWithoutCache(devNode,
            sshConnection.getSshEndJudgeIntf(), sshConnection.isPwdWillExpireBreak(),
            sshConnection.isDeviceMgr());
      } catch (ToolException e) {
        log.error("try to create new temp connection for {} error", devNode.getIp(), e);
      }
    }

    String host = sshConnection.getHost();
    int port = sshConnection.getPort();
    String pwd = user.getPassword();
    SshConnection newConnection = new SshConnection(host, user.getUserName(), pwd, port);
    // The password string goes to cleanPwd right after the constructor has taken it.
    StringUtils.cleanPwd(pwd);
    newConnection.setProxyData(sshConnection.getProxyData());
    return newConnection;
  }

  /**
   * Chooses by ownership: with a temp connection present, it closes the client and rebuilds it on
   * originalConnection; otherwise it opens a new temp connection with the original user and builds
   * the client on that. With neither connection set, as after the ip constructors, it does
   * nothing.
   */
  public void reConnect() throws ToolException {
    try {
      if (needCloseConnection != null) {
        // 之前是重建的链接，重链需要重建
        log.info("needCloseConnection!=null...,reconnect..");
        if (sftpClient != null) {
          sftpClient.close();
          sftpClient = null;
        }
        init(originalConnection);
      } else if (originalConnection != null) {
        // 如果之前是复用的原始链接，重链需要创建新的
        log.info("originalConnection!=null...,reconnect..");
        User user = originalConnection.getUser();
        needCloseConnection = createNewConnection(originalConnection, user);
        init(needCloseConnection);
      }
    } catch (IOException e) {
      log.info("sftpClient close failed.");
    }
  }

  /**
   * Initialises the given connection's session and replaces sftpClient; a previous client is not
   * closed here.
   */
  private void init(SshConnection sshConnection) throws ToolException {
    try {
      sftpClient = createSftpChannel(sshConnection);
      log.info("sftp init success....");
    } catch (Exception e) {
      throw new ToolException("create SFTPv3Client error." + sshConnection, false, e);
    }
  }

  /**
   * 删除文件
   * 
   * @param fileName 文件名
   * @throws ToolException 异常
   */
  public synchronized boolean deleteFile(String fileName) throws ToolException {
    try {
      // Returns true only on success; a failure throws rather than returning false.
      sftpClient.remove(fileName);
      return true;
    } catch (IOException e) {
      log.error("Delete file from remote error.", e);
      throw new ToolException("Delete file from remote error.", false, e);
    }
  }

  public synchronized boolean deleteDir(String dirName) throws ToolException {
    try {
      // A failure throws rather than returning false.
      sftpClient.rmdir(dirName);
      return true;
    } catch (IOException e) {
      log.error("delete remote directory exception.", e);
      throw new ToolException("delete remote directory exception", false, e);
    }
  }

  /**
   * Lists remotePath and matches the exact name among entries that are not directories and not
   * dot-prefixed, so a hidden file or a directory of that name yields false, as does a listing
   * error.
   */
  public synchronized boolean isFileExist(String remotePath, String fileName) {
    Iterable<SftpClient.DirEntry> entrys = null;
    try {
      entrys = sftpClient.listDir(sftpClient.openDir(remotePath));
    } catch (IOException e) {
      log.error("Can not list file {} in remote path:****", fileName);
      return false;
    }

    for (SftpClient.DirEntry entry : entrys)
      if (!entry.getAttributes().isDirectory()) {
        if (!entry.getFilename().startsWith(".")) {
          if (fileName.equals(entry.getFilename()))
            return true;
        }
      }
    return false;
  }

  public synchronized boolean isDirExist(String remotePath) {
    try {
      // True whenever lstat succeeds on the path; any IOException, such as for a missing path,
      // yields false.
      sftpClient.lstat(remotePath);
      return true;
    } catch (IOException e) {
      log.error("Can not list directory {} in remote****", remotePath);
    }
    return false;
  }

  /**
   * Returns bare names, not paths, of entries that are neither directories nor dot-prefixed; a
   * listing error gives an empty list instead of an exception. Unlike most methods here it is not
   * synchronized.
   */
  public List<String> listFiles(String remotePath) {
    List<String> fileList = new ArrayList<String>();
    Iterable<SftpClient.DirEntry> entrys = null;
    try {
      entrys = sftpClient.listDir(sftpClient.openDir(remotePath));
    } catch (IOException e) {
      log.error("Can not list file in remote path:****");
      return fileList;
    }

    for (SftpClient.DirEntry entry : entrys) {
      if (entry.getAttributes().isDirectory()) {
        continue;
      }
      if (entry.getFilename().startsWith(".")) {
        continue;
      }
      fileList.add(entry.getFilename());
    }
    return fileList;
  }

  /**
   * Maps each non-hidden, non-directory name to its modify time as rendered by Date.toString in
   * the default time zone; a listing error gives an empty map.
   */
  public Map<String, String> listFileDate(String remotePath) {
    Iterable<SftpClient.DirEntry> entryList = null;
    Map<String, String> map = new HashMap<String, String>();
    try {
      entryList = sftpClient.listDir(sftpClient.openDir(remotePath));
    } catch (IOException e) {
      log.error("Can not list file in remote path:****");
      return map;
    }

    for (SftpClient.DirEntry entry : entryList) {
      if (entry.getAttributes().isDirectory()) {
        continue;
      }
      if (entry.getFilename().startsWith(".")) {
        continue;
      }
      map.put(entry.getFilename(),
          new Date(entry.getAttributes().getModifyTime().toMillis()).toString());
    }
    return map;
  }

  /**
   * 从主控板下载一个目录到本地，注意，不支持多层子目录
   * 
   * @param devPath 设备主控上文件路径
   * @param localDir 存放到本地哪里 必须是目录
   * @throws ToolException 异常
   */
  public synchronized void getDir(String devPath, File localDir) throws ToolException {
    try {
      // Files land directly under localDir. Any failure, including a name that resolves outside
      // localDir, stops the loop; files fetched before it stay on disk.
      Iterable<SftpClient.DirEntry> entrys = sftpClient.listDir(sftpClient.openDir(devPath));
      for (SftpClient.DirEntry entry : entrys) {
        // 过滤目录
        if (entry.getAttributes().isDirectory())
          continue;

        // 过滤此开头的文件
        if (entry.getFilename().startsWith("."))
          continue;

        File localFile = resolveLocalChild(localDir, entry.getFilename());
        String devFilePath;
        // Joins with exactly one slash: "/a/" and "/a" both give "/a/x.log".
        if (devPath.endsWith("/")) {
          devFilePath = devPath + entry.getFilename();
        } else {
          devFilePath = devPath + "/" + entry.getFilename();
        }
        // Each file goes through the retry choice and size check of getFile, with no listener.
        getFile(devFilePath, localFile, null);
      }
    } catch (Exception e) {
      throw new ToolException("getDir error. ", false, e);
    }
  }

  /**
   * 获取目录下所有文件(可递归子目录)
   * 
   * @param devPath 设备主控上文件路径
   * @param localDir 存放到本地哪里 必须是目录
   * @throws ToolException 异常
   */
  public synchronized void getDirRecurse(String devPath, File localDir) throws ToolException {
    try {
      Iterable<SftpClient.DirEntry> entrys = sftpClient.listDir(sftpClient.openDir(devPath));
      for (SftpClient.DirEntry entry : entrys) {
        // 处理目录
        if (entry.getAttributes().isDirectory()) {
          // A hidden directory is skipped together with its whole subtree.
          if (entry.getFilename().startsWith(".")) {
            continue;
          }
          String thisDirName = devPath + "/" + entry.getFilename();
          File thisLocalDir = resolveLocalChild(localDir, entry.getFilename());

          // mkdirs returns false when the directory already exists; the result is only logged.
          boolean mkdirResultDir = thisLocalDir.mkdirs();
          log.info("mkdir result:{}", mkdirResultDir);
          getDirRecurse(thisDirName, thisLocalDir);
        } else {
          if (entry.getFilename().startsWith(".")) {
            continue;
          }
          File localFile = resolveLocalChild(localDir, entry.getFilename());

          // Makes sure localDir exists before a file is written into it; a false result, e.g. when
          // it is already there, is only logged.
          boolean mkdirResult = localDir.mkdirs();
          log.info("mkdir result:{}", mkdirResult);
          String devFilePath;
          if (devPath.endsWith("/")) {
            devFilePath = devPath + entry.getFilename();
          } else {
            devFilePath = devPath + "/" + entry.getFilename();
          }
          getFile(devFilePath, localFile, null);
        }
      }
    } catch (Throwable e) {
      // Throwable is caught, so errors as well as exceptions from any depth of the recursion
      // arrive as one ToolException.
      throw new ToolException("getDir error. ", false, e);
    }
  }

  /**
   * Builds localDir/name and rejects it with an IOException when its canonical path is not under
   * localDir's canonical path; e.g. a remote name "../x" resolves to the parent and fails. The
   * separator appended to the base keeps a sibling such as "/tmp/outer" from passing as inside
   * "/tmp/out".
   */
  private static File resolveLocalChild(File localDir, String name) throws IOException {
    File child = new File(localDir, name);
    String base = (localDir == null ? new File("") : localDir).getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    if (!child.getCanonicalPath().startsWith(base)) {
      throw new IOException("entry name resolves outside local directory: " + name);
    }
    return child;
  }

  /**
   * 获取远端文件大小
   * 
   * @param filePath 文件路径
   * @return 返回文件大小，错误时返回-1
   */
  public long getRemoteFileSize(String filePath) {
    SftpClient.DirEntry entry = getFileAtt(filePath);
    if (null == entry) {
      return -1;
    }
    SftpClient.Attributes attrs = entry.getAttributes();
    return null == attrs ? -1 : attrs.getSize();
  }

  /**
   * 在上级目录下获取指定文件的ls entry
   * 
   * @param filePath 文件路径
   * @return 返回文件属性LsEntry
   */
  public SftpClient.DirEntry getFileAtt(String filePath) {
    // Returns null instead of throwing in each failure case: no client, blank path, an lstat or
    // listing error, or no entry of that name.
    if (null == sftpClient) {
      log.error("sftp channel is null.");
      return null;
    }

    if (com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(filePath)) {
      log.error("path is null or empty");
      return null;
    }

    File file = new File(filePath);
    // name is the last path segment; e.g. "/var/log/a.log" gives "a.log", and for a file the
    // directory listed becomes "/var/log/".
    String name = file.getName();
    String serverPath = filePath;
    log.info("getting file att, path: {}, name: {}", filePath, name);

    try {
      // 判断是否是文件夹
      if (!sftpClient.lstat(filePath).isDirectory()) {
        // Cuts only the last segment off the path to get the directory to list.
        serverPath = filePath.substring(0, filePath.lastIndexOf(name));
      }

      Iterable<SftpClient.DirEntry> lss = sftpClient.listDir(sftpClient.openDir(serverPath));
      for (SftpClient.DirEntry entry : lss) {
        // Only the entry with exactly this name matches, not e.g. "a.log.1" for "a.log".
        if (entry.getFilename().equals(name)) {
          return entry;
        }
      }
    } catch (Exception e) {
      log.error("get file att error, path: {}, name: {}", filePath, name, e);
    }

    log.error("no LsEntry match the file name.");
    return null;
  }

  /**
   * 从主控板下载文件
   * 
   * @param devPath 设备主控上文件绝对路径
   * @param localFile 存放到本地哪里 必须是文件
   * @throws ToolException 异常
   */
  public void getFile(String devPath, String localFile, SftpProgressListener progressListener)
      throws ToolException {
    // Converts the path string and takes the same retry choice as the File overload.
    getFile(devPath, new File(localFile), progressListener);
  }

  /**
   * 从主控板下载文件
   * 
   * @param devPath 设备主控上文件绝对路径
   * @param localFile 存放到本地哪里 必须是文件
   * @throws ToolException 异常
   */
  public synchronized void getFile(String devPath, File localFile,
      SftpProgressListener progressListener) throws ToolException {
    log.info("Start download file from IP:{} Path : {}", getHost(), devPath);
    // This method hands over only a positive count, and the retry overload calls back here only
    // when its own count is zero or less, so control passes between them at most twice.
    int retryTime = getRetryTimes();
    if (retryTime > 0) {
      log.info("download with retry:{}", retryTime);
      getFile(devPath, localFile, progressListener, retryTime);
      return;
    }
    log.info("download with no retry:{}", retryTime);

    String localFilePath = "";
    try {
      // The canonical form is what checkSize and the transfer see; failing to resolve it stops the
      // call before the size check and download.
      localFilePath = localFile.getCanonicalPath();
    } catch (IOException e1) {
      throw new ToolException("get file Canonical Path error!");
    }

    // 检查本地剩余空间
    checkSize(devPath, localFilePath);

    try {
      // Single attempt; an IOException is wrapped, and no reconnect happens.
      SftpTransfer.downloadFile(localFilePath, devPath, sftpClient);
    } catch (IOException e) {
      log.error("download file error", e);
      throw new ToolException("getFile file error.", false, e);
    }
  }

  /**
   * 下载前判断空间够不够
   * 
   * @param remotePath 远端文件绝对路径
   * @param localPath 本地文件绝对路径
   * @throws ToolException 异常
   */
  private synchronized void checkSize(String remotePath, String localPath) throws ToolException {
    if (!sizeCheckEnable) {
      // 不做校验
      return;
    }

    // -1 marks an unknown size; if either value stays -1 the check passes instead of blocking the
    // download.
    long remoteSize = -1L;
    long localSize = -1L;
    try {
      // 获取远端文件大小
      remoteSize = getRemoteFileSize(remotePath);

      // 获取本地剩余空间
      localSize = getLocalFreeSpace(localPath);
    } catch (Exception e) {
      log.error("get remote file size or local free space error.", e);
    }

    log.info(
        "get size info: remote file: {}, size: {}, local path: {}, free space: {}, extraSpace: {}",
        remotePath, remoteSize, localPath, localSize, extraSpace);

    boolean checkValue = remoteSize != -1 && localSize != -1;
    // Fails when the remote file does not fit with extraSpace held back. Example: remote 500, free
    // 1000, extraSpace 600 gives 500 >= 400, so it throws; with extraSpace 400, 500 >= 600 is
    // false and the download proceeds. Equal values also fail.
    boolean checkResult = remoteSize >= localSize - extraSpace;
    if (checkValue && checkResult) {
      throw new ToolException("local free space is not enough, require: " + remoteSize
          + "(extraSpace: " + extraSpace + "), got: " + localSize, false);
    }
  }

  /**
   * 获取本地剩余空间
   * 
   * @param path 本地指定目录
   * @return Linux返回剩余空间，windows返回指定盘符剩余空间
   */
  public static long getLocalFreeSpace(String path) {
    // A blank path gives -1, which checkSize treats as an unknown size.
    if (com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(path)) {
      log.error("get local free space error, path is null or empty");
      return -1;
    }

    long size = 0;
    if (ApplicationContext.getInstance().isWindowsOS()) {
      // On Windows only the drive prefix up to the colon is measured; e.g. "C:\data\x.bin" becomes
      // "C:".
      size = new File(path.substring(0, path.indexOf(":") + 1)).getFreeSpace() ;
    } else {
      size = getSizeOnLinux(path);
    }

    log.info("local free space for path: {}, is: {}", path, size);
    return size;
  }

  /**
   * Linux下获取指定目录所在磁盘剩余空间，如果指定文件/目录不存在，则递归找到上级目录，直至找到一个存在的目录
   * 
   * @param path 路径
   * @return Linux返回剩余空间，windows返回指定盘符剩余空间
   */
  private static long getSizeOnLinux(String path) {
    // Walks up the parents until one exists, so a target file not yet created is measured on its
    // directory's disk; e.g. /data/new/x.bin falls back to /data when neither x.bin nor new
    // exists.
    File file = new File(path);
    while (!file.exists()) {
      file = file.getParentFile();
    }

    return file.getFreeSpace();
  }

  private String getHost() {
    // Empty for the ip constructors, which leave originalConnection unset; it appears only in log
    // messages.
    return (originalConnection == null) ? ""
        : (originalConnection.getHost() + ":" + originalConnection.getPort());
  }

  /**
   * 从主控板下载一个文件，带重试功能
   * 
   * @param devPath 设备主控上文件路径
   * @param localFile 存放到本地哪里 必须是文件
   * @param progressListener 下载回调
   * @param retryTime 重试次数
   * @throws ToolException 异常
   */
  public synchronized void getFile(String devPath, File localFile,
      SftpProgressListener progressListener, int retryTime) throws ToolException {
    log.info("Start download file from IP with Retry:{} Path : {} retryTimes: {}", getHost(),
        devPath, retryTime);
    // Zero or less goes back to the plain overload, which may still pick up a positive
    // getRetryTimes.
    if (retryTime <= 0) {
      getFile(devPath, localFile, progressListener);
      return;
    }
    int tryTime = 0;
    Exception re = null;
    try {
      // Size is checked once before the loop, not per attempt; if the path cannot be resolved that
      // is only logged and the check is skipped.
      checkSize(devPath, localFile.getCanonicalPath());
    } catch (IOException e1) {
      log.error("getCanonicalPath error", e1);
    }
    while (true) {
      try {
        tryTime++;
        SftpTransfer.downloadFile(localFile.getCanonicalPath(), devPath, sftpClient);
        break;
      } catch (IOException e) {
        re = e;
        // Each failure rebuilds the client through reConnect, whose errors are only logged, then
        // waits getRetryInterval ms. A retryTime of 2 allows three attempts: the failures leave 1,
        // 0, then -1, and the third throws with the last IOException as cause.
        rebuildConnChannel();
        log.error("the tryTime: {} try error", tryTime, e);
        sleepSomeTime(getRetryInterval());
        tryTime++;
        retryTime--;
        if (retryTime < 0) {
          throw new ToolException("getFile file error.", false, re);
        }
      }
    }

  }

  /**
   * sftp创建目录
   * 
   * @param dirName 创建的目录名称
   * @return 创建是否成功
   * @see com.huawei.ism.tool.obase.connection
   */
  public synchronized boolean mkdir(String dirName) {
    // Returns false instead of throwing; the error is only logged.
    try {
      sftpClient.mkdir(dirName);
      return true;
    } catch (IOException e) {
      log.error("Make dir: {} in remote device exception:", dirName, e);
      return false;
    }
  }

  /**
   * sftp chmod 权限修改
   * 
   * @param permissions 要更改的权限
   * @param rmtFileName 服务器文件路径
   * @return 修改是否成功
   * @see com.huawei.ism.tool.obase.connection
   */
  public boolean chmod(int permissions, String rmtFileName) {
    // lstat first makes a missing path fail before setStat. The attributes carry only the
    // permissions, so no other attribute is sent to the server.
    try {
      sftpClient.lstat(rmtFileName);
      // 只下发权限属性到服务器
      SftpClient.Attributes attributes = new SftpClient.Attributes();
      attributes.setPermissions(permissions);
      sftpClient.setStat(rmtFileName, attributes);
      return true;
    } catch (IOException e) {
      log.error("Chmod file: {} in remote device exception:", rmtFileName, e);
      return false;
    }
  }

  /**
   * An interrupt ends the pause early and is only logged; the caller's retry goes on.
   */
  private void sleepSomeTime(int interval) {
    try {
      Thread.sleep(interval);
    } catch (InterruptedException e) {
      log.error("error!", e);
    }
  }

  /**
   * Swallows reconnect failures so a retry loop can go on to its next attempt with whatever client
   * is left.
   */
  private void rebuildConnChannel() {
    try {
      reConnect();
    } catch (Exception e1) {
      log.error("error build conn.", e1);
    }
  }

  /**
   * 将文件本地路径传到设备中，带进度
   * 
   * @param localFile local File
   * @param devPath （request）the device path to save file
   * @param progressListener （request）this is progress listener
   * @throws ToolException
   */
  public void putFullPathFile(File localFile, String devPath,
      SftpProgressListener progressListener) throws ToolException {
    // devPath is the full remote file path, used as is, and the upload runs once without the retry
    // loop; any failure, including the runtime exception from the upload helper, reaches the
    // caller as a ToolException.
    try {
      log.info("put file to device; local path:{} ,remote path:****", localFile);
      doUpload(localFile, devPath, progressListener);
      log.info("put file to device finished; local path: {} ,remote path:****", localFile);
    } catch (Exception e) {
      throw new ToolException("putFile file error.", false, e);
    }
  }

  /**
   * 将文件本地路径传到设备中，带签名校验
   * 
   * @param localFile local File
   * @param devPath （request）the device path to save file
   * @throws ToolException
   */
  public void putFullPathFileOfSignVerfy(File localFile, String devPath,
      SftpProgressListener progressListener) throws ToolException {
    try {
      // The signature check runs on the local file before anything is sent; a failed check throws,
      // is caught below and rewrapped, so callers see "putFile file error." with the cause inside.
      SHAAndRSAVerifyUtils shaAndRSAVerifyUtils = SHAAndRSAVerifyUtils.getInstance();
      boolean verify = shaAndRSAVerifyUtils.verify(localFile);
      if (!verify) {
        throw new ToolException("sign exception" + devPath);
      }
      putFullPathFile(localFile, devPath, progressListener);
    } catch (Exception e) {
      throw new ToolException("putFile file error.", false, e);
    }
  }

  /**
   * 获取指定目录下文件名包含指定字符串的文件路径
   * 
   * @param devDir 目录
   * @param fileNamePragrah 文件名称包含的字符串
   * @return 返回文件路径列表
   * @throws ToolException 异常
   */
  public List<String> findFileNameFromDir(String devDir, String fileNamePragrah)
      throws ToolException {
    List<String> fileNames = new ArrayList<>();
    try {
      // Case-sensitive substring match: "log" matches "syslog.txt" but not "SYSLOG". Results are
      // full remote paths joined with one slash.
      Iterable<SftpClient.DirEntry> entrys = sftpClient.listDir(sftpClient.openDir(devDir));
      for (SftpClient.DirEntry entry : entrys) {
        // 过滤目录和隐藏文件
        String fileName = entry.getFilename();
        if (!entry.getAttributes().isDirectory() && !fileName.startsWith(".")
            && fileName.contains(fileNamePragrah)) {
          String filePath;
          if (devDir.endsWith("/")) {
            filePath = devDir + fileName;
          } else {
            filePath = devDir + "/" + fileName;
          }
          fileNames.add(filePath);
        }
      }
    } catch (Exception e) {
      throw new ToolException("findFileNameFromDir error. ", false, e);
    }
    return fileNames;
  }

  /**
   * 将文件上传到指定设备目录下，可带进度
   * 
   * @param localFile a File read from local resource
   * @param devPath （request）the device path to save file
   * @param progressListener （request）this is progress listener
   * @throws ToolException
   */
  public void putFile(File localFile, String devPath, SftpProgressListener progressListener)
      throws ToolException {
    log.info("Start upload file from IP {} Path : {}", getHost(), devPath);
    try {
      log.info("put file to device; local path:{} ,remote path:*****", localFile);

      // Names ending in "bat" are appended with no separator, so devPath has to end in one; e.g.
      // "/tmp/" and "run.bat" give "/tmp/run.bat". Other names get a slash: "/tmp" and "a.txt"
      // give "/tmp/a.txt".
      if (localFile.getName().endsWith("bat")) {
        devPath = devPath + localFile.getName();
      } else {
        devPath = devPath + "/" + localFile.getName();
      }

      int retryTime = getRetryTimes();

      // Zero or less uploads once; otherwise up to retryTime + 1 uploads run. The finished message
      // is logged only on the retry path.
      if (retryTime <= 0) {
        log.info("upload with no retry:{}", retryTime);
        uploadWithPermHandleCallBack(devPath, localFile, sftpClient);
        return;
      }

      doUpload(localFile, devPath, progressListener, retryTime);

      log.info("put file to device finished; local path:{} ,remote path:****", localFile);
    } catch (Exception e) {
      log.error("update file error", e);
      throw new ToolException("putFile file error.", false, e);
    }
  }

  private void doUpload(File localFile, String devPath, SftpProgressListener progressListener,
      int retryTime) throws IOException {
    // Up to retryTime + 1 passes. The first upload that returns normally ends the loop; a failed
    // pass sleeps the interval and tries again, and the failure of the last pass is thrown.
    while (retryTime >= 0) {
      try {
        uploadWithPermHandleCallBack(devPath, localFile, sftpClient);
        return;
      } catch (RuntimeException e) {
        // Only runtime exceptions are retried; uploadWithPermHandleCallBack turns each failure
        // into an EncapsulatedRuntimeException, so each failed pass lands here. Unlike downloads,
        // no reconnect happens between passes.
        if (retryTime == 0) {
          throw e;
        }
        sleepSomeTime(getRetryInterval());
      }
      retryTime--;
    }
  }

  private void doUpload(File localFile, String devPath, SftpProgressListener progressListener)
      throws IOException {
    uploadWithPermHandleCallBack(devPath, localFile, sftpClient);
  }

  private void uploadWithPermHandleCallBack(String devFilePath, File localFile,
      SftpClient sftpClient) {
    try {
      // A two-element answer means permission handling is needed: element 0 is the path to chmod
      // and element 1 is parsed into permission parts. Any other length uploads once. Any
      // exception below, the chmod commands included, ends as an EncapsulatedRuntimeException
      // built from a message only, with the cause only logged.
      String[] fileUpdInfo = SftpUtils.getUploadAuthPath(originalConnection, devFilePath);
      boolean needRetry = fileUpdInfo.length == 2;
      log.error("upload to sftp needRetry: {} ", needRetry);

      if (!needRetry) {// 正常方式处理
        SftpTransfer.uploadFile(devFilePath, localFile.getCanonicalPath(), sftpClient);
        return;
      }

      // 获取服务器路径的权限
      String[] serverPathRight = SftpUtils.getFilePermDetail(fileUpdInfo[1]);
      int tryTimes = 0;
      // originRight is the mode restored in the finally block; a conversion result of -1 means no
      // restore.
      int originRight = SftpUtils.convertRightToInt(serverPathRight);
      log.error("upload to sftp needRetry originRight:{}", originRight);

      try {
        boolean isScuccess = false;
        // At most three upload attempts.
        while (tryTimes < 3) {
          // Each pass starts from a fresh copy of the original parts, so each chmod differs from
          // the original in one position only.
          String[] serverPathInfoClone = serverPathRight.clone();
          log.error("upload to sftp needRetry serverPathInfoClone.");

          try {
            tryTimes++;
            log.error("upload to sftp needRetry tryTimes:{}", tryTimes);
            SftpTransfer.uploadFile(devFilePath, localFile.getCanonicalPath(), sftpClient);
            log.error("upload to sftp needRetry tryTimes end");
            isScuccess = true;
            break;
          } catch (Exception e) {
            log.error("upload to sftp error.", e);
            // Each failure sets one part to "111" before the next attempt, moving from index 2 to
            // 1 to 0 as tryTimes goes 1, 2, 3; the chmod runs over originalConnection and is
            // skipped when the conversion gives -1.
            serverPathInfoClone[3 - tryTimes] = "111";
            int rightToChmod = SftpUtils.convertRightToInt(serverPathInfoClone);
            if (rightToChmod != -1) {
              originalConnection.execCmd(
                  "chmod " + rightToChmod + " " + SftpUtils.quotePath(fileUpdInfo[0]));
            }
          }
        }

        if (!isScuccess) {
          throw new EncapsulatedRuntimeException("exec upload file error");
        }
      } finally {
        // Runs whether the uploads succeeded or not, so the path gets back its original mode even
        // when the failure is thrown.
        log.error("upload to sftp recover right start.");

        if (originRight != -1) {
          log.error("upload to sftp recover right execute.");
          originalConnection.execCmd(
              "chmod " + originRight + " " + SftpUtils.quotePath(fileUpdInfo[0]));
          log.error("upload to sftp recover right execute success.");
        }

        log.error("upload to sftp recover right end.");
      }
    } catch (Exception e) {
      log.error("exception while uploading with perm handle callback from local file {}", localFile,
          e);
      throw new EncapsulatedRuntimeException("put stream error.");
    }
  }

  /**
   * put Stream into device, with progress bar tips
   * 
   * @param inputStream inputstream
   * @param devFilePath （request）the device path to save file
   * @param progressListener （optional）this is progress listener
   * @throws IOException io io excetpion
   */
  public void putStream(InputStream inputStream, String devFilePath,
      SftpProgressListener progressListener) throws IOException {
    // available() is taken as the total, so the percent scale rests on what the stream reports as
    // readable without blocking; a total of 0 means no percent updates at all.
    long totalSize = inputStream.available();

    // inputStreamMode true keeps the max set here if init is later called with another value.
    ProgressMonitorAdaptor monitor = new ProgressMonitorAdaptor(progressListener, true);
    monitor.setMax(totalSize);
    SftpPermWrapper wrapper =
        new SftpPermWrapper(originalConnection, monitor, sftpClient, inputStream);
    wrapper.uploadWithPermHandle(devFilePath);
  }

  public void close() {
    // Releases in turn the client, a temp connection and an ip connection, setting each to null,
    // so a second call after a successful one does nothing more.
    if (null != sftpClient) {
      try {
        sftpClient.close();
        sftpClient = null;
      } catch (Exception e) {
        log.error("close sftp client error", e);
      }
    }

    if (null != needCloseConnection) {
      try {
        needCloseConnection.close();
        needCloseConnection = null;
      } catch (Exception e) {
        log.error("close new created temp connection error", e);
      }
    }

    if (null != ipConnection) {
      ipConnection.close();
      ipConnection = null;
    }
  }

  /**
   * Turns byte counts from a transfer into whole-percent updates for an optional listener.
   */
  private static class ProgressMonitorAdaptor implements SftpProgressMonitor {
    private SftpProgressListener sftpListener;

    private long countPro = 0;

    private long max = 0;

    /**
     * When true, max comes only from setMax and init leaves it alone.
     */
    private boolean inputStreamMode = false;

    private long percent = 0;

    public ProgressMonitorAdaptor(SftpProgressListener sftpListener, boolean inputStreamMode) {
      this.sftpListener = sftpListener;
      this.inputStreamMode = inputStreamMode;
    }

    @Override
    public void init(int op, String src, String dest, long initMax) {
      // Counters reset for each new transfer.
      if (!inputStreamMode) {
        max = initMax;
      }
      countPro = 0;
      percent = 0;
    }

    @Override
    public boolean count(long countProgress) {
      countPro += countProgress;
      // Integer division truncates to whole percent. The early return skips the listener when the
      // truncated value has not grown, so it fires at most once per percent step. Example: max
      // 1000, countPro 15 gives 1 percent. A max of 0, an unknown size, reports no percent.
      if (max <= 0 || percent >= countPro * MAX_PROGRESS / max) {
        return true;
      }
      percent = countPro * MAX_PROGRESS / max;
      if (null != sftpListener) {
        sftpListener.progressUpdate((int) percent);
      }
      return true;
    }

    @Override
    public void end() {
    }

    /**
     * Used by putStream, whose total comes from the stream rather than from init.
     */
    public void setMax(long max) {
      this.max = max;
    }
  }

  /**
   * 判断大小检查开关状态
   * 
   * @return 开关状态
   */
  public synchronized boolean isSizeCheckEnable() {
    return sizeCheckEnable;
  }

  /**
   * 启用大小检查
   */
  public synchronized void enableSizeCheck() {
    this.sizeCheckEnable = true;
  }

  /**
   * 关闭大小检查
   */
  public synchronized void disableSizeCheck() {
    // While disabled, checkSize returns at once and downloads proceed without comparing sizes.
    this.sizeCheckEnable = false;
  }

  /**
   * 获取大小检查额外空间
   * 
   * @return 额外空间，默认为0
   */
  public synchronized long getExtraSpace() {
    return extraSpace;
  }

  /**
   * 设置大小检查额外空间
   * 
   * @param extraSpace 额外空间
   */
  public synchronized void setExtraSpace(long extraSpace) {
    // Stores the absolute value; e.g. -100 is kept as 100.
    this.extraSpace = extraSpace < 0 ? -extraSpace : extraSpace;
  }
}
