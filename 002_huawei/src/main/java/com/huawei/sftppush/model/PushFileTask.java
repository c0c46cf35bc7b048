/*
 * Builds a product package from a file or directory, adds its path to two shared push caches, and
 * then starts threads that push those caches to MO over SFTP and to FusionCare, plus an optional
 * extra task. run() calls productFile under a class-wide lock and repeats until no failure is
 * flagged, waiting ten minutes between attempts. For a path containing FusionCare_Inspect_All,
 * each child file is used in place at startup and otherwise copied under the source path; any
 * other path is zipped there. Task repeats its proxy's push once a minute until it completes
 * without an exception.
 */
package com.huawei.sftppush.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.sftppush.factory.MoSessionChannelFactory;
import com.huawei.sftppush.factory.SftpConnectInfoFactory;
import com.huawei.sftppush.initinfo.GetMoJointInfo;
import com.huawei.sftppush.initinfo.GetMoPasswordInfo;
import com.huawei.sftppush.initinfo.Tools;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.exception.RestException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lombok.Builder;
import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件打包&&制作文件发布任务
 */

public class PushFileTask
        implements Runnable {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(PushFileTask.class);
    
    /**
     * Static, so paths added by every instance collect in one list, which is handed to the MO push
     * operate as its package cache.
     */
    private static DistinctConcurrentList<String> moPackageCache = new DistinctConcurrentList<String>();
    
    private static DistinctConcurrentList<String> fusionCarePackageCache = new DistinctConcurrentList<String>();
    
    private Task task = null;
    
    /**
     * Static lock, so only one instance across all threads builds packages at a time.
     */
    private static final Lock PRODUCTLOCK = new ReentrantLock();
    
    /**
     * Starts true so the loop in run executes at least once. A RestException or a failed copy sets
     * it back to true to force another round.
     */
    private boolean hasError = true;
    
    private String fileName;
    
    private static final int INTERVAL = 10;
    
    private boolean isStartedUp;
    
    /**
     * File mode: task stays null, so run starts only the two push threads.
     */
    public PushFileTask(String filename, boolean isStartedUp) {
        this.fileName = filename;
        this.isStartedUp = isStartedUp;
    }
    
    /**
     * Task-only mode: fileName is null, so productFile returns at once and run goes straight to
     * starting the push threads and this task.
     */
    public PushFileTask(Task task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        // 产品包制作和复制 如果文件复制出现异常 则10钟后重试， 直到成功为止
        while (hasError) {
            try {
                PRODUCTLOCK.lock();
                // Reset before each attempt so that only a failure in this round keeps the loop
                // going.
                hasError = false;
                productFile();
                if (hasError) {
                    // The wait comes before the unlock in finally, so PRODUCTLOCK stays held while
                    // waiting.
                    Tools.sleepMinutes(INTERVAL);
                }
            } catch (RestException e) {
                LOGGER.error("product error!");
                hasError = true;
                try {
                    // The lock is also held during this sleep. On interruption the error is only
                    // logged, and the loop carries on.
                    TimeUnit.MINUTES.sleep(INTERVAL);
                } catch (InterruptedException ex) {
                    LOGGER.error("sleep error!");
                }
            } finally {
                PRODUCTLOCK.unlock();
            }
        }
        //发布到MO
        Task moTask = Task.builder()
                .name(Thread.currentThread().getName() + "_mo")
                .pushOperateProxy(
                        PushOperateProxy.builder().operate(
                                MoPushOperate.builder()
                                        .sessionChannelFactory(MoSessionChannelFactory.builder().build())
                                        .sftpConnectInfoFactory(
                                                SftpConnectInfoFactory.builder()
                                                        .getJoinInfo(GetMoJointInfo.builder().build())
                                                        .getPasswordInfo(GetMoPasswordInfo.builder().build())
                                                        .isUserNameDencry(true)
                                                        .type("sftp")
                                                        .destPath("/opt/autoopsfiles")
                                                        .build())
                                        .packeCache(moPackageCache)
                                        .build()
                        ).build()
                )
                .build();
        // Reached only after a round with no flagged failure. The MO operate is given the MO
        // connection and password info sources, a flag to decrypt the user name, type sftp and the
        // destination /opt/autoopsfiles.
        new Thread(moTask).start();
        
        // 发布到FusionCare
        Task fusioncareTask = Task.builder()
                .name(Thread.currentThread().getName() + "_fusioncare")
                .pushOperateProxy(
                        PushOperateProxy.builder().operate(
                                FusioncarePushOperate.builder()
                                        .packeCache(fusionCarePackageCache)
                                        .packageNmaes(new JSONArray())
                                        .params(new JSONObject())
                                        .build()
                        ).build()
                )
                .build();
        // The FusionCare operate starts with an empty package-name array and empty params.
        new Thread(fusioncareTask).start();
        
        // 启动附加任务
        if (task != null) {
            new Thread(task).start();
        }
    }
    
    /**
     * 制作产品包并加入MO及FusionCare的发布缓存
     *
     * @throws RestException RestException
     */
    private void productFile()
            throws RestException {
        // A null or empty name produces nothing and flags no error, so run pushes whatever the
        // caches already hold.
        if (StringUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            LOGGER.warn("file is not exist,file:{}", fileName);
            return;
        }
        // 目的目录
        String srcPath = Tools.getSrcFilePath();
        // FusionCare_Inspect_All 目录：逐个文件处理，非启动时复制到目的目录
        if (null != fileName && fileName.contains("FusionCare_Inspect_All")) {
            // listFiles returns null when the path is not a readable directory. requireNonNull
            // then throws NullPointerException instead of iterating.
            Arrays.stream(Objects.requireNonNull(file.listFiles())).forEach(file1 -> {
                String filePath = null;
                try {
                    // At startup the file is used where it is. Otherwise it is copied into
                    // srcPath/FusionCare_Inspect_All and the copy's path is used.
                    filePath = isStartedUp ? file1.getCanonicalPath() : copyLastFile(file1, srcPath);
                } catch (IOException e) {
                    LOGGER.error("file is error!");
                } catch (RestException e) {
                    LOGGER.error("copy file error");
                    // Setting hasError here makes run() retry after productFile returns.
                    hasError = true;
                }
                // filePath is null after an IO or copy failure and is then not added to the
                // caches.
                if (filePath == null) {
                    return;
                }
                // The same path goes into both caches, so both targets receive the same package.
                moPackageCache.add(filePath);
                fusionCarePackageCache.add(filePath);
            });
        } else { // 压缩目录到目的目录
            String productFileName = file.getName();
            String desFileName =
                    srcPath + File.separator + "FusionCare_Inspect_All" + File.separator + Tools.getFileName(
                            productFileName);
            // The archive goes to srcPath/FusionCare_Inspect_All/ plus Tools.getFileName of the
            // directory name. It is cached only if the zip returned an existing file. A failed zip
            // flags no error, so there is no retry.
            File srcFile = FileUtil.zipDir(file, desFileName);
            if (srcFile != null && srcFile.exists()) {
                moPackageCache.add(desFileName);
                fusionCarePackageCache.add(desFileName);
            }
        }
        LOGGER.info("add inspect Pakage to mo cache,total size is {}", moPackageCache.size());
        LOGGER.info("add inspect Pakage to fusioncare cache,total size is {}", fusionCarePackageCache.size());
    }
    
    /**
     * 复制文件到源目录下的FusionCare_Inspect_All目录
     *
     * @param file               file
     * @param sourceFileRootPath sourceFileRootPath
     * @return String
     * @throws RestException RestException
     */
    private static String copyLastFile(File file, String sourceFileRootPath)
            throws RestException {
        String result = null;
        File copyFileParent = new File(sourceFileRootPath + File.separator + "FusionCare_Inspect_All");
        // Despite its name, isError holds mkdir's success. The loop ends once mkdir returns true
        // or the directory appears, and it still sleeps a minute after a successful mkdir.
        boolean isError = false;
        // 目录创建成功前每分钟重试
        while (!copyFileParent.exists() && !isError) {
            isError = copyFileParent.mkdir();
            Tools.sleepMinutes(1);
        }
        String destFileName = Tools.getFileName(file.getName());
        File copyFile = new File(copyFileParent, destFileName);
        try {
            // On IOException, result stays null, and productFile skips the file without flagging a
            // retry.
            FileUtil.fileCopy(file.getCanonicalPath(), copyFile.getCanonicalPath());
            result = copyFile.getCanonicalPath();
        } catch (IOException ex) {
            LOGGER.error("copy last File error!");
        }
        return result;
    }
    
    /**
     * 执行器
     */
    @Builder
    @Data
    public static class Task
            implements Runnable {
        
        private PushOperateProxy pushOperateProxy;
        
        // 任务名称 线程的名字
        private String name;
        
        @Override
        public void run() {
            // Names the running thread after the task, for example main_mo when it is built from a
            // thread named main.
            Thread.currentThread().setName(name);
            boolean isError = true;
            while (isError) {
                try {
                    // Any exception is logged and retried after a one-minute sleep, with no limit
                    // on the number of attempts.
                    pushOperateProxy.pushOperate();
                    isError = false;
                } catch (Exception ex) {
                    LOGGER.error("push file error!");
                    Tools.sleepMinutes(1);
                }
            }
        }
    }
}
