/*
 * Builds the remote inspection directory path for a node, zips the local inspection scripts and
 * uploads them over SFTP, and removes them again afterwards. getDstPath4RemoteInspect decides the
 * remote directory. transFile(node, item) gets an SFTP channel from SshManager, creates that
 * directory, packs the chosen scripts and an optional util folder into a per-node archive, uploads
 * it and checks that it arrived. deleteScript removes the whole remote directory with a shell
 * command, while deleteInspectScript removes the individual files and the util tree over SFTP.
 * Shell scripts are chosen over Python ones whenever inspect.sh exists in the local sh folder, and
 * every remote existence check goes through isExist.
 */
package com.huawei.fusioncare.sshclient;

import com.huawei.importinspectionpackage.util.SfpServiceUtil;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上传巡检脚本包
 */
public final class SftpUtil {
    /**
     * log
     */
    private static final Logger log = LoggerFactory.getLogger(SftpUtil.class);

    /**
     * 默认巡检目录名
     */
    private static final String DEFAULT_INSPECT_FOLDER_NAME = "fusioncareinspector";

    /**
     * 获取执行下发至远端机的下发路径
     *
     * @param node 节点对象
     * @param item HcItem
     * @return path
     */
    public static String getDstPath4RemoteInspect(HcNodeInfo node, HcItem item) {
        // An empty product name falls back to the default folder, so for login user "ops" and no
        // product the start value is "/home/ops/fusioncareinspector".
        String productName = ScriptUtil.getProduceName(node.getProductInfoId());
        if (StringUtils.isEmpty(productName)) {
            productName = DEFAULT_INSPECT_FOLDER_NAME;
        }
        String dst = "/home/" + node.getLoginUser() + "/" + productName;
        String remotePath = item.getRemotePath();
        if (StringUtils.isNotBlank(node.getSftpNode())) {
            dst = remotePath + "/" + node.getNodeIp();
        } else if (StringUtils.isNotBlank(remotePath)) {
            // A remote path of "/" is refused and the home-based default is kept, because
            // deleteScript later runs a recursive rm on whatever this method returns.
            if (remotePath.equals("/")) {
                log.warn("RemotePath is set /, set to default path.");
            } else {
                dst = remotePath;
            }
        }
        // The FusionCompute rule runs last, so for matching nodes it overrides every choice made
        // above.
        dst = getPathForFusionCompute(productName, node.getNodeTypeId(), dst);
        return dst;
    }

    /**
     * Only FusionCareCommon nodes of type 4 or 5 get the configured FusionCompute path plus
     * "/fusioncarecommon". nodeTypeId is unboxed for the comparison, so it must not be null when
     * the product matches. A blank lookup result or a failed lookup leaves dst unchanged.
     */
    private static String getPathForFusionCompute(String productName, Long nodeTypeId, String dst) {
        String dstPath = dst;
        // FusionCareCommon 的 4、5 类节点使用 FusionCompute 配置的远端路径
        if ("FusionCareCommon".equals(productName)
                && (nodeTypeId == 4L || nodeTypeId == 5L)) {
            try {
                String path = SfpServiceUtil.getRemotePath(
                        "FusionCompute", "remotePath");
                if (StringUtils.isNotBlank(path)) {
                    dstPath = path + "/fusioncarecommon";
                }
            } catch (UnsupportedEncodingException e) {
                log.warn("get RemotePath from sysconf.xml failed, set to default path.");
            }
        }
        return dstPath;
    }

    /**
     * 删除远端巡检脚本文件
     *
     * @param node 节点对象
     * @param hcItem HcItem
     * @param outstream 输出流
     * @param instream 输入流
     */
    public static void deleteScript(HcNodeInfo node, HcItem hcItem, OutputStream outstream, InputStream instream) {
        log.info("try to remove inspector script 4 node:{}.", node.getNodeIp());
        // Uses the same path computation as the upload, so the directory removed is the one
        // transFile created.
        String dst = getDstPath4RemoteInspect(node, hcItem);
        if (StringUtils.isNotEmpty(dst)) {
            // The path is single-quoted, and "--" stops rm from reading a path that starts with
            // "-" as an option.
            String cmd = "rm -rf -- " + quoteShellArg(dst);
            // Output containing a shell prompt character or the "No such file" message ends the
            // wait for the command.
            List<String> endFlags = Arrays.asList("#", "$", "No such file or directory");
            final int timeout = 60; // 命令执行超时时间
            String result = SshManager.exeCmd(cmd, endFlags, timeout, outstream, instream);
            log.info("delete remote inspector result : {}.", result);
        }
    }

    /**
     * Wraps the value in single quotes so the shell takes it literally. An embedded quote closes
     * the quoting, adds a double-quoted single quote and reopens it, so a'b becomes 'a'"'"'b'.
     */
    private static String quoteShellArg(String value) {
        return "'" + value.replace("'", "'\"'\"'") + "'";
    }

    /**
     * 把巡检脚本文件和配置文件传输至远程节点
     *
     * @param node 节点
     * @param item HcItem
     * @return  boolean
     */
    public static boolean transFile(HcNodeInfo node, HcItem item) {
        log.info("start trans file to {}", node.getNodeIp());
        String produceName = ScriptUtil.getProduceName(node.getProductInfoId());
        // Without a channel nothing is created or uploaded and the caller gets false.
        ChannelSftp channelSftp = SshManager.getSshSftp(node);
        if (channelSftp == null) {
            return false;
        }
        // 在远端创建目标目录
        String dst = getDstPath4RemoteInspect(node, item);
        // mkdir only logs when the directory already exists, so repeated uploads to the same path
        // continue normally.
        mkdir(channelSftp, dst);
        log.info("transFile to folder:{}.", dst);
        // 上传需要的脚本
        String path = ScriptUtil.getPath(produceName) + File.separator + "sh";

        List<String> files = new LinkedList<>();
        // 判断是否使用shell脚本
        boolean containShell = checkShell(path);

        // The shell variant requires inspect.sh and adds only the optional scripts that exist
        // locally. The Python variant always lists inspect_remote.py; if that file is missing,
        // zipping fails and this method returns false.
        if (containShell) {
            files.add("inspect.sh");
            if (checkFileExist(path + File.separator + "preinspect_remote.sh")) {
                files.add("preinspect_remote.sh");
            }
            if (checkFileExist(path + File.separator + "postinspect_remote.sh")) {
                files.add("postinspect_remote.sh");
            }
            String sftpPostFile = path + File.separator + "sftp_post_remote.sh";
            if (checkFileExist(sftpPostFile)) {
                files.add("sftp_post_remote.sh");
            }
        } else {
            files.add("inspect_remote.py");
            if (checkFileExist(path + File.separator + "preinspect_remote.py")) {
                files.add("preinspect_remote.py");
            }
            if (checkFileExist(path + File.separator + "postinspect_remote.py")) {
                files.add("postinspect_remote.py");
            }
        }

        // A util entry is a directory and is added to the archive recursively.
        if (new File(path + File.separator + "util").exists()) {
            files.add("util");
        }
        // The archive sits in the product script folder, one level above sh, and is named by node
        // id, for example inspection_42.zip. Any archive left from an earlier run is deleted
        // first.
        File zipFile = new File(ScriptUtil.getPath(produceName),
                String.format(Locale.ROOT, "inspection_%s.zip", node.getNodeId()));
        FileUtil.deleted(zipFile);
        // The upload helper logs errors but does not report them, so success is judged by whether
        // dst/<archive name> exists after the upload.
        if (zipInspectionFiles(path, files, zipFile)) {
            transFile(channelSftp, FileUtil.normalizePath(zipFile), dst);
            log.info("trans zip file to {} success.", node.getNodeIp());
            return isExist(channelSftp, dst + "/" + zipFile.getName());
        }
        // Only reached when building the archive failed.
        log.info("end trans file to {}", node.getNodeIp());
        return false;
    }

    /**
     * Each listed name becomes an entry relative to path, and directories are added under their
     * own name as a prefix. Any I/O error returns false, which can leave a partial archive on
     * disk.
     */
    private static boolean zipInspectionFiles(String path, List<String> files, File zipFile) {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String file : files) {
                File f = new File(path, file);
                if (f.isDirectory()) {
                    zipDirectory(f.getPath(), f.getName(), zos);
                } else {
                    zipFile(f.getPath(), f.getName(), zos);
                }
            }
            // Closes the last open entry before the stream itself is closed.
            zos.closeEntry();
            return true;
        } catch (FileNotFoundException e) {
            log.error("zip inspect file file not found.");
        } catch (IOException e) {
            log.error("zip inspect file failed.", e);
        }
        return false;
    }

    /**
     * Entry names carry the full relative prefix, for example util/lib/a.sh. Empty directories add
     * no entries, and a directory that cannot be listed is skipped without an error.
     */
    private static void zipDirectory(String directoryPath, String directoryName, ZipOutputStream zos)
            throws IOException {
        File directory = new File(directoryPath);
        File[] fileList = directory.listFiles();
        if (Objects.isNull(fileList)) {
            return;
        }
        for (File file : fileList) {
            if (file.isDirectory()) {
                zipDirectory(file.getPath(), directoryName + "/" + file.getName(), zos);
            } else {
                zipFile(file.getPath(), directoryName + "/" + file.getName(), zos);
            }
        }
    }

    /**
     * Opens the entry first and then copies the file into it in 1 KB chunks. The entry stays open
     * until the next putNextEntry or closeEntry.
     */
    private static void zipFile(String filePath, String fileName, ZipOutputStream zos) throws IOException {
        try (FileInputStream fis = new FileInputStream(filePath);
             BufferedInputStream bis = new BufferedInputStream(fis)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            zos.putNextEntry(new ZipEntry(fileName));
            while ((bytesRead = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, bytesRead);
            }
        }
    }

    /**
     * 计算ZIP文件的SHA-256哈希值
     *
     * @param zipFile ZIP文件
     * @return SHA-256哈希值字符串，如果计算失败则返回空字符串
     */
    public static String calcZipFileSha256(File zipFile) {
        // Every digest byte becomes two hex characters, with a leading zero where needed, for
        // example 0x0a gives "0a", so a result is 64 characters. Both failure paths occur before
        // any hex is appended, so a failure always yields the empty string.
        StringBuilder hexString = new StringBuilder();
        try {
            byte[] buffer = new byte[1024];
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            try (FileInputStream fis = new FileInputStream(zipFile);
                 BufferedInputStream bis = new BufferedInputStream(fis)) {
                int bytesRead;
                while ((bytesRead = bis.read(buffer)) != -1) {
                    md.update(buffer, 0, bytesRead);
                }
            }
            for (byte b : md.digest()) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            log.error("calc file {} sha256 failed.", zipFile.getName(), e);
        }
        return hexString.toString();
    }

    /**
     * 删除巡检脚本
     *
     * @param node 节点
     * @param item HcItem
     */
    public static void deleteInspectScript(HcNodeInfo node, HcItem item) {
        // Works only when the item has a remote path and uses that path directly, not
        // getDstPath4RemoteInspect. The local sh folder decides which remote names are deleted,
        // and the SFTP session is disconnected only after a channel was obtained.
        log.error("start delete file from " + node.getNodeIp());
        String produceName = ScriptUtil.getProduceName(node.getProductInfoId());
        String path = ScriptUtil.getPath(produceName) + File.separator + "sh";
        if (StringUtils.isNotBlank(item.getRemotePath())) {
            ChannelSftp channelSftp = SshManager.getSshSftp(node);
            if (channelSftp == null) {
                return;
            }
            String dst = item.getRemotePath();
            // 判断是否使用shell脚本
            boolean containShell = checkShell(path);
            if (containShell) {
                deleteFile(channelSftp, dst + "/inspect.sh");

                String preFile = path + File.separator + "preinspect_remote.sh";
                if (checkFileExist(preFile)) {
                    deleteFile(channelSftp, dst + "/preinspect_remote.sh");
                }
                String postFile = path + File.separator + "postinspect_remote.sh";
                if (checkFileExist(postFile)) {
                    deleteFile(channelSftp, dst + "/postinspect_remote.sh");
                }
            } else {
                deleteFile(channelSftp, dst + "/inspect_remote.py");

                String preFile = path + File.separator + "preinspect_remote.py";
                if (checkFileExist(preFile)) {
                    deleteFile(channelSftp, dst + "/preinspect_remote.py");
                }
                String postFile = path + File.separator + "postinspect_remote.py";
                if (checkFileExist(postFile)) {
                    deleteFile(channelSftp, dst + "/postinspect_remote.py");
                }
            }
            File util = new File(path + File.separator + "util");
            if (util.exists()) {
                deleteDirFromRemote(dst, util, channelSftp);
            }
            SshManager.disconnectSftp(node);
        }
    }

    /**
     * The local util tree supplies the remote names. Files and subfolders are removed depth-first
     * before rmdir, because rmdir needs an empty directory.
     */
    private static void deleteDirFromRemote(String dts, File dir, ChannelSftp channelSftp) {
        String cur = dts + "/" + dir.getName();
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteDirFromRemote(cur, file, channelSftp);
            } else {
                deleteFile(channelSftp, cur + "/" + file.getName());
            }
        }
        deleteDir(channelSftp, cur);
    }

    /**
     * Missing directories are skipped, and removal errors are only logged.
     */
    private static void deleteDir(ChannelSftp channelSftp, String path) {
        if (isExist(channelSftp, path)) {
            try {
                channelSftp.rmdir(path);
            } catch (SftpException e) {
                log.error("delete file error.", e);
            }
        }
    }

    /**
     * Missing files are skipped, and removal errors are only logged.
     */
    private static void deleteFile(ChannelSftp channelSftp, String path) {
        if (isExist(channelSftp, path)) {
            try {
                channelSftp.rm(path);
            } catch (SftpException e) {
                log.error("delete file error.", e);
            }
        }
    }

    /**
     * 检测shell文件
     *
     * @param path 路径
     * @return true/false
     */
    public static boolean checkShell(String path) {
        return checkFileExist(path + File.separator + "inspect.sh");
    }

    /**
     * 检测文件是否存在
     *
     * @param filePath 文件路径
     * @return true/false
     */
    public static boolean checkFileExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 文件夹传输至远端服务器
     *
     * @param dts 远端路径
     * @param dir 本地文件夹
     * @param channelSftp 连接通道
     */
    public static void copyDir2Remote(String dts, File dir, ChannelSftp channelSftp) {
        // Mirrors the local folder as dts/<folder name>, recursing into subfolders. Each file goes
        // through transFile and so ends up with mode 550.
        String cur = dts + "/" + dir.getName();
        mkdir(channelSftp, cur);
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                copyDir2Remote(cur, file, channelSftp);
            } else {
                transFile(channelSftp, file.getPath(), cur + "/" + file.getName());
            }
        }
    }

    /**
     * 上传文件
     *
     * @param channelSftp Sftp通道
     * @param src 源文件
     * @param dst 目标路径
     */
    public static void transFile(ChannelSftp channelSftp, String src, String dst) {
        // The old remote file is removed before the put. Octal 550 (decimal 360) gives owner and
        // group read and execute and others no access. Failures are only logged, so callers have
        // to check the result on their own.
        try {
            clearOldFile(channelSftp, dst);
            channelSftp.put(src, dst, ChannelSftp.OVERWRITE);
            channelSftp.chmod(Integer.parseInt("550", 8), dst);
        } catch (SftpException e) {
            log.error("SftpException:{}.", e);
        }
    }

    /**
     * A failed removal is only logged, and the following put then relies on OVERWRITE.
     */
    private static void clearOldFile(ChannelSftp channelSftp, String dst) {
        try {
            if (isExist(channelSftp, dst)) {
                channelSftp.rm(dst);
            }
        } catch (SftpException e) {
            log.error("delete remote path error", e);
        }
    }

    /**
     * 远端创建文件夹
     *
     * @param channelSftp Sftp通道
     * @param path 文件夹路径
     */
    public static void mkdir(ChannelSftp channelSftp, String path) {
        // Creates a single directory level, so the parent must already exist. A new directory gets
        // octal 750: owner full access, group read and execute. An existing path keeps its current
        // permissions.
        if (!isExist(channelSftp, path)) {
            try {
                channelSftp.mkdir(path);
                channelSftp.chmod(Integer.parseInt("750", 8), path);
            } catch (SftpException e) {
                log.error("create this path has error,path:{}, SftpException:{}.", path, e);
            }
        } else {
            log.error("this path has exist " + path);
        }
    }

    /**
     * lstat does not follow symbolic links, so a dangling link counts as existing. Any
     * SftpException, including a permission error, is reported as "absent".
     */
    private static boolean isExist(ChannelSftp channelSftp, String path) {
        try {
            channelSftp.lstat(path);
            return true;
        } catch (SftpException e) {
            return false;
        }
    }

    /**
     * 工具类
     */
    private SftpUtil() {
        // Throws so that the class is only used through its static methods.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
