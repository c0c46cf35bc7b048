/*
 * Copies local packages into the FTP server's FusionCare packages directory, then tells every
 * other execution host over REST which package names to fetch. pushOperate takes a static lock
 * shared by all instances, drains packeCache into dated copies and records their names.
 * postOperate posts params to each host and releases the lock. postOperate must follow pushOperate
 * on the same thread, because only it unlocks the ReentrantLock taken there, and unlocking from a
 * thread that does not hold it throws IllegalMonitorStateException.
 */
package com.huawei.sftppush.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.huawei.importinspectionpackage.dao.PackageIniDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.inspect.servcie.ItemExecuteHostMgr;
import com.huawei.sftppush.initinfo.Tools;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ftp.FtpsServer;
import com.huawei.tool.common.rest.PythonRestUtil;
import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import lombok.Builder;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FusioncarePushOperate implements PushOperate {

    private static final Logger LOGGER = LoggerFactory.getLogger(FusioncarePushOperate.class);

    private DistinctConcurrentList<String> packeCache;

    /**
     * Static, so at most one instance at a time can be between pushOperate and postOperate.
     */
    private static final Lock FUSIONCARELOCK = new ReentrantLock();

    private JSONObject params;

    private JSONArray packageNmaes;

    private static final String ITEMRECIVEPACKAGEURL = "/rest/fusioncare/itemservice/inspect-package";

    /**
     * 超时时间 1800s
     */
    private static final int TIMEOUT = 1800 * 1000;

    @Override
    public boolean preOperate() {
        return true;
    }

    @Override
    public boolean pushOperate() {
        LOGGER.info("start push file to ftp dest");
        // The lock is still held on every return from this method; only postOperate releases it.
        FUSIONCARELOCK.lock();
        String packageName = null;
        try {
            params.put("packageNames", packageNmaes);
            params.put("ftpIp", FtpsServer.getInstance().getServerIp());
            params.put("ftpPort", FtpsServer.getInstance().getServerPort());
            // The FTPS password is decrypted before it goes into params, which postOperate sends
            // as JSON.
            params.put("ftpPwd", AES128.dencrytorAesNew(FtpsServer.getInstance().getFusionCarePwd()));
            PackageIniDAOImpl packageIniDAO = ContextUtils.getBean(PackageIniDAOImpl.class);

            // Maps each package name to its versions joined with no separator, so two rows for one
            // name with 1.0 and 2.0 give "1.02.0".
            Map<String, String> packageMap = packageIniDAO
                    .getAllPackageInfo()
                    .stream()
                    .collect(Collectors.groupingBy(PackageIni::getPackageName,
                            Collectors.mapping(PackageIni::getPackageVersion, Collectors.joining())));

            // Each path is removed from the cache before copying, so a path whose copy returns
            // false without throwing is dropped and not retried; fileCopy returns false only when
            // the source file is missing.
            while (!packeCache.isEmpty()) {
                packageName = packeCache.removeFirst();
                // A product with no entry in packageMap gets an empty version.
                String destPackageName = Tools.getDateFileName(packageName,
                        Optional.ofNullable(packageMap.get(Tools.productName(new File(packageName).getName())))
                                .orElse(""));
                destPackageName = destPackageName(destPackageName);
                if (fileCopy(packageName, destPackageName)) {
                    packageNmaes.add(new File(destPackageName).getName());
                }
            }
            return true;
        } catch (Exception ex) {
            LOGGER.error("file copy error!");
            // Only the path being handled when the exception struck is put back; paths still
            // queued stay in the cache.
            packeCache.addIfAbsent(packageName);
            return false;
        }
    }

    @Override
    public boolean postOperate() {

        boolean isError = true;

        List<String> hostIp = ItemExecuteHostMgr.getInstance().getOtherAllExecuteHost();

        // Repeats until one pass posts to every host without an exception. A failure waits ten
        // minutes and restarts from the first host, so hosts already served get the same request
        // again. Nothing is sent when there are no other hosts or no package names.
        while (isError && !hostIp.isEmpty()
                && CollectionUtils.isNotEmpty(params.getJSONArray("packageNames"))) {
            try {
                for (String ip : hostIp) {
                    PythonRestUtil pythonRestUtil = new PythonRestUtil();
                    Map<String, String> header = new HashMap<>();
                    header.put("Accept", "application/json");
                    header.put("Content-Type", "application/json;charset=utf8");
                    // The same 1800-second TIMEOUT is passed for both timeout arguments.
                    pythonRestUtil.post(ip, ITEMRECIVEPACKAGEURL, header, params.toJSONString(), TIMEOUT, TIMEOUT);
                    LOGGER.info(
                            "ip is {} pacakgesize is {}",
                            LogUtil.hostAnonymize(ip),
                            params.getJSONArray("packageNames").size());
                }
                isError = false;
            } catch (Exception e) {
                LOGGER.error("request is error!", e);
                Tools.sleepMinutes(10);
            }
        }

        LOGGER.info("push file finish!");
        FUSIONCARELOCK.unlock();
        return true;
    }

    /**
     * Keeps the resource path up to "webapps" and appends the packages directory, so
     * "/srv/tomcat/webapps/app/WEB-INF/classes/" gives
     * "/srv/tomcat/ftpserver/home/FusionCare/packages/" plus the file's name. A path without
     * "webapps" makes indexOf return -1 and substring throw.
     */
    private String destPackageName(String name) {
        String classpath = SystemUtil.getResourcePath(Thread.currentThread().getContextClassLoader().getResource(""));

        String packagePath =
                classpath.substring(0, classpath.indexOf("webapps")) + "ftpserver/home/FusionCare/packages/";

        // quoteReplacement is needed because a backslash is special in replacement text;
        // afterwards both slash styles are the platform separator.
        packagePath = packagePath.replaceAll("/", Matcher.quoteReplacement(File.separator));
        packagePath = packagePath.replaceAll("\\\\", Matcher.quoteReplacement(File.separator));
        File file = new File(name);
        return packagePath + file.getName();
    }

    /**
     * 文件拷贝
     *
     * @param readFile 源文件路径
     * @param writeFile 目标文件路径
     */
    private boolean fileCopy(String readFile, String writeFile) {

        // 一直执行直到文件夹创建成功
        boolean isError = false;

        File srcFile = new File(readFile);

        File destFile = new File(writeFile);

        // A true result from mkdirs ends the loop; each pass sleeps one minute, the last included.
        while (!destFile.getParentFile().exists() && !isError) {
            isError = destFile.getParentFile().mkdirs();
            Tools.sleepMinutes(1);
        }

        // Existing files in the directory are grouped by the product name taken from each file
        // name.
        Map<String, List<File>> filesByProduct = Arrays.stream(Objects.requireNonNull(destFile.getParentFile().listFiles()))
                .collect(Collectors.groupingBy(file -> Tools.productName(file.getName())));

        // 如果已经存在该产品的5个包的话，就删除最老的包
        if (Optional.ofNullable(filesByProduct.get(Tools.productName(destFile.getName())))
                        .orElse(Lists.newArrayList())
                        .size()
                >= 5) {
            // Sorted by the date parsed from each name, oldest first, and only that first file is
            // deleted, so one call frees a single slot.
            filesByProduct
                    .get(Tools.productName(destFile.getName()))
                    .sort((file1, file2) -> Long.compare(Tools.getDateFromPackageName(file1.getName()),
                            Tools.getDateFromPackageName(file2.getName())));
            FileUtil.delete(filesByProduct.get(Tools.productName(destFile.getName()))
                    .stream()
                    .findFirst()
                    .map(File::getAbsolutePath)
                    .orElse(""));
        }

        isError = true;

        // The copy is retried every 2 minutes while the source exists; a missing source is
        // skipped.
        while (isError) {
            try {
                FileUtils.copyFile(srcFile, destFile);
                isError = false;
            } catch (Exception e) {
                LOGGER.error("copy file error!", e);
                if (!srcFile.isFile()) {
                    return false;
                }
                Tools.sleepMinutes(2);
            }
        }
        return true;
    }

    /**
     * Lombok generates the builder from this package-private constructor; the cache, params and
     * name array are stored as given.
     */
    @Builder
    FusioncarePushOperate(DistinctConcurrentList<String> packeCache, JSONObject params, JSONArray packageNmaes) {
        this.packeCache = packeCache;
        this.params = params;
        this.packageNmaes = packageNmaes;
    }
}
