/*
 * Uploads queued local package files to the MO host over SFTP and trims old copies there.
 * pushOperate takes a lock shared by all instances, opens a session and channel from the injected
 * factories, and hands them to pushFile, which works through one pass of packeCache. Before each
 * upload, clearOldFile uses sortFileNameByDate and may delete one older remote copy of the same
 * package. Failed files go back on the cache. The whole connect-and-push cycle repeats after a
 * wait until a pass has no error or the cache is empty.
 */
package com.huawei.sftppush.model;

import com.google.common.collect.Lists;
import com.huawei.fusioncare.CompatibleAdapter;
import com.huawei.importinspectionpackage.dao.PackageIniDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.sftppush.DeliveryFile;
import com.huawei.sftppush.factory.SessionChannelFactory;
import com.huawei.sftppush.factory.SftpConnectInfoFactory;
import com.huawei.sftppush.initinfo.Tools;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.exception.RestException;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送至MO
 */

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class MoPushOperate
        implements PushOperate {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(MoPushOperate.class);
    
    /**
     * Queue of local file paths still to upload, passed in by the builder; pushFile takes entries
     * from the front and re-adds the ones that fail.
     */
    private DistinctConcurrentList<String> packeCache;
    
    /**
     * Static, so every MoPushOperate instance pushes one at a time, whichever cache or thread it
     * serves.
     */
    private static final Lock MOLOCK = new ReentrantLock();
    
    private SessionChannelFactory sessionChannelFactory;
    
    private SftpConnectInfoFactory sftpConnectInfoFactory;
    
    /**
     * Retry wait passed to Tools.sleepMinutes after a failed pass.
     */
    private static final int INTERVAL = 10;
    
    /**
     * 备份包最大数量
     */
    private static final int FILESIZE
            = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("filesize", "20"));
    
    @Override
    public boolean preOperate() {
        return true;
    }
    
    @Override
    public boolean pushOperate() {
        MOLOCK.lock();
        try {
            SshConnectInfo sshConnectInfo = sftpConnectInfoFactory.getSftpConnectInfo();
            Session session = null;
            ChannelSftp channel = null;
            boolean isError = true;
            // Repeats whole connect-and-push cycles and stops once a pass reports no failures or
            // nothing is left to send; a failed connection counts as a failed pass.
            while (isError && !packeCache.isEmpty()) {
                try {
                    session = sessionChannelFactory.getSession(sshConnectInfo);
                    channel = (ChannelSftp) sessionChannelFactory.getChannel(session, sshConnectInfo.getType());
                    isError = pushFile(channel, sshConnectInfo);
                } catch (Exception ex) {
                    isError = true;
                    LOGGER.error("channel is error!", ex);
                }
                // 睡眠10分钟
                if (isError) {
                    // Only failed passes wait INTERVAL before the next reconnect; a clean pass
                    // ends the loop at once.
                    Tools.sleepMinutes(INTERVAL);
                }
                // 释放通道资源
                if (ObjectUtils.isNotEmpty(channel)) {
                    // Each pass opens a fresh session and channel, so both are released here every
                    // time round.
                    channel.exit();
                }
                if (ObjectUtils.isNotEmpty(session)) {
                    session.disconnect();
                }
            }
        } catch (Exception ex) {
            // Any other failure is logged and swallowed, and the finally still releases the lock.
            LOGGER.error("push file error!");
        } finally {
            MOLOCK.unlock();
        }
        LOGGER.info("push file finish to sftp!");
        // Always true, even when files remain queued, so PushOperateProxy goes on to postOperate.
        return true;
    }
    
    @Override
    public boolean postOperate() {
        return true;
    }
    
    /**
     * 发送文件
     *
     * @param channel 主连接
     */
    private boolean pushFile(ChannelSftp channel, SshConnectInfo sshConnectInfo)
            throws RestException {
        boolean isError = false;
        // A missing channel is reported as an error so the caller reconnects and retries.
        if (ObjectUtils.isEmpty(channel)) {
            return true;
        }
        // Snapshot of the queue length: exactly that many entries are taken, so a file re-added
        // after a failure waits for the next pass instead of looping here. With 3 queued and the
        // second failing, three removals happen and this pass leaves the second one queued.
        int index = packeCache.size();
        PackageIniDAOImpl packageIniDAO = ContextUtils.getBean(PackageIniDAOImpl.class);
        // Maps package name to version; if a name has several rows, their versions are
        // concatenated with no separator.
        Map<String, String> packageMap = packageIniDAO.getAllPackageInfo().stream()
                .collect(
                        Collectors.groupingBy(PackageIni::getPackageName,
                                Collectors.mapping(PackageIni::getPackageVersion, Collectors.joining())));
        while (index-- > 0) {
            
            String filePath = packeCache.removeFirst();
            // The remote name is the path itself when CompatibleAdapter.isPushProductNamePackage()
            // is true. Otherwise Tools.getDateFileName builds it from the path and the version
            // looked up by product name. Only its last path element is used on the server.
            String destName
                    = CompatibleAdapter.isPushProductNamePackage() ? filePath
                    : Tools.getDateFileName(filePath, packageMap.get(Tools.productName(new File(filePath).getName())));
            try {
                // Trimming failures are only logged, so the upload still goes ahead.
                clearOldFile(channel, sshConnectInfo, filePath);
            } catch (Exception e) {
                LOGGER.error("ftp path FusionCare_Inspect_All is not exist or clearOldFile error");
            }
            try {
                DeliveryFile.delivery(channel, sshConnectInfo, filePath, new File(destName).getName());
            } catch (Exception e) {
                LOGGER.error("push file error", e);
                // addIfAbsent keeps a path from being queued twice.
                packeCache.addIfAbsent(filePath);
                isError = true;
            }
        }
        // True when at least one upload failed in this pass.
        return isError;
    }
    
    /**
     * 清理掉 远程端 已存在的老旧文件
     *
     * @param channel        ChannelSftp
     * @param sshConnectInfo sshConnectInfo
     * @param filePath       filePath
     * @throws SftpException SftpException
     */
    private void clearOldFile(ChannelSftp channel, SshConnectInfo sshConnectInfo, String filePath)
            throws SftpException {
        String dirName = sshConnectInfo.getDirName();
        String dirPath = sshConnectInfo.getTargetFileRootPath();
        // The remote folder is the target root, plus dirName when that is set.
        if (StringUtils.isNotEmpty(dirName)) {
            dirPath = dirPath + "/" + dirName;
        }
        List<String> fileNames = sortFileNameByDate(channel, dirPath, filePath);
        // FILESIZE is read from the filesize property (default 20) when the class loads. At most
        // one file is removed per call: with 21 matches and a limit of 20, the earliest is
        // deleted, unless its name yields date 0, in which case the second is removed instead.
        if (fileNames.size() > FILESIZE) {
            if (Tools.getDateFromPackageName(fileNames.get(0)) == 0L) {
                channel.rm(dirPath + "/" + fileNames.get(1));
            } else {
                channel.rm(dirPath + "/" + fileNames.get(0));
                
            }
        }
    }
    
    /***
     * 获取指定文件的时间从小到大排序集合
     *
     * @param channel ChannelSftp
     * @param dirPath dirPath
     * @param filePath filePath
     * @return List<String>
     * @throws SftpException SftpException
     */
    private List<String> sortFileNameByDate(ChannelSftp channel, String dirPath, String filePath)
            throws SftpException {
        // Lists remote files named like this package by turning .zip in its name into a wildcard.
        Enumeration<?> enumeration
                = channel.ls(dirPath + "/" + Tools.getFileName(filePath).replace(".zip", "*")).elements();
        List<String> list = Lists.newArrayList();
        while (enumeration.hasMoreElements()) {
            ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) enumeration.nextElement();
            list.add(entry.getFilename());
        }
        // Sorts ascending by the date parsed from each name, so names that give 0 come first;
        // List.sort is stable, so ties keep their listing order.
        list.sort(Comparator.comparing(file -> new Date(Tools.getDateFromPackageName(file))));
        return list;
    }
    
}
