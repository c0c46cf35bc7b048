/*
 * Prunes older inspection packages under the classpath's script/inspect/product folder so that
 * each service keeps only its ten newest. process runs the work on a named background thread and
 * derives one or more service names from the uploaded file. It then collects the matching packages
 * through addOldVersion and findOldVersionFile, sorts them by the timestamp in their names, and
 * puts the canonical paths of all but the newest ten into the shared cache list. consum then
 * deletes every cached path and removes package subfolders that have no files left.
 */
package com.huawei.importinspectionpackage.service;

import com.huawei.tool.common.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class OldVersionProcess {
    private static final Logger LOGGER = Logger.getLogger(OldVersionProcess.class);
    private String OLD_VERSION_THREADNMAE = "delete_old_version_thread";
    private String ZIP = "zip";
    private List<String> cache;
    /**
     * A path containing this name is treated as the ALL package, which bundles several service
     * packages.
     */
    private final String ZIP_FILE_NAME = "FusionCare_Inspect_All";
    private final String PACKAGE_PATH = "script/inspect/product";
    //需保存旧版包为 10个
    private final int CACHE_VERSION_SIZE = 10;

    /**
     * Parses the twelve-digit minute stamp taken from the fourth underscore-separated part of a
     * package name, before its extension.
     */
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * 取得要删除的ALL包下的子包名.
     *
     * @param zipName 本次上传的ALL包路径
     * @return boolean 是否存在会要删除的文件
     */
    private boolean addOldVersionFileByCurrentALLZip(String zipName) {
        boolean result = false;
        cache = new ArrayList<>();
        List<File> files = FileUtil.getListFiles(zipName);
        for (File file : files) {
            String[] fileNameSplitArray = file.getName().split("_");
            // Only names with at least four underscore-separated parts are treated as service
            // packages, and the third part is the service name. The call is placed before "||
            // result" so it runs for every service even after one has returned true, and cache
            // gathers paths from all of them.
            if(fileNameSplitArray.length > 3) {
                result = addOldVersionFileNameByServiceName(fileNameSplitArray[2]) || result;
            }
        }
        return result;
    }

    /**
     * 捞出某一类型历史的升级包并补算缓存队列.
     *
     * @param zipName 更新包名称
     * @return boolean 是否存在会要删除的文件
     */
    private boolean addOldVersionFileByCurrentServiceZip(String zipName) {
        String[] fileNameSplitArray = zipName.split("_");
        cache = new ArrayList<>();
        // The third underscore-separated part of the uploaded name is the service name. A name
        // with fewer than three parts throws, and that exception reaches the thread's
        // uncaught-exception handler.
        return addOldVersionFileNameByServiceName(fileNameSplitArray[2]);
    }


    /**
     * 取得要删除的子包名.
     *
     * @param serviceName 服务名称
     * @return boolean 是否存在会要删除的文件
     */
    private boolean addOldVersionFileNameByServiceName(String serviceName) {
        ArrayList<File> checkFiles = new ArrayList<>();
        //如果没有超过10个历史版本，就直接跳过
        if(addOldVersion(serviceName,checkFiles) && checkFiles.size() < CACHE_VERSION_SIZE) {
            return false;
        }
        // Filled across all services checked for the current package.
        if (cache == null) {
            cache = new ArrayList<>();
        }
        // Sorts oldest first, because the comparator returns 1 when o1's stamp is later, which
        // leaves the newest ten at the end. A stamp that fails to parse is logged and compared as
        // equal.
        Collections.sort(checkFiles, (o1, o2) -> {
            try {
                String[] fileNameSplitArray = o1.getName().split("_");
                String[] fileNameSplitArray2 = o2.getName().split("_");
                return sf.parse(StringUtils.substringBefore(fileNameSplitArray[3], ".")).after(
                        sf.parse(StringUtils.substringBefore(fileNameSplitArray2[3],".")))
                        ? 1 : -1;
            } catch (ParseException e) {
                LOGGER.error("ZIPFILE is ERROR!");
                return 0;
            }
        });
        //仅保留最新的10个包，其他进行移除
        List<File> needRemove = checkFiles.subList(0, checkFiles.size() - CACHE_VERSION_SIZE);
        Optional.of(needRemove).ifPresent(files1 -> files1.forEach(file -> {
            try {
                cache.add(file.getCanonicalPath());
            } catch (IOException e) {
                LOGGER.error("add need delete file error ");
            }
        }));
        return true;
    }

    /**
     * 从已有的升级包中按照服务名称筛选.
     *
     * @param serviceName 服务名称
     * @param checkFiles 要删除的list集
     * @return boolean 路径解码是否成功
     */
    private boolean addOldVersion(String serviceName, ArrayList<File> checkFiles) {
        // Resolves the classpath root and URL-decodes it, so that escapes such as %20 become real
        // path characters before the package folder is appended.
        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        try {
            path = URLDecoder.decode(path, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("URLDecoder.decode path failed.");
            return false;
        }
        File baseFile = new File(path + PACKAGE_PATH);
        File[] files = baseFile.listFiles();
        Optional.ofNullable(files).ifPresent(file1 -> {
            Arrays.stream(file1).filter(file -> {
                try {
                    // Because && binds tighter than ||, an entry passes if its path contains the
                    // ALL package name, or if it contains both "zip" and the service name.
                    return file.getCanonicalPath().contains(ZIP_FILE_NAME)
                            || file.getCanonicalPath().contains(ZIP) && file.getCanonicalPath().contains(serviceName);
                } catch (IOException e) {
                    LOGGER.error("check file version error");
                    return false;
                }
            }).forEach(file -> {
                try {
                    findOldVersionFile(file, serviceName, checkFiles);
                } catch (IOException e) {
                    LOGGER.error("add need delete file error");
                }
            });
        });
        return true;
    }

    /**
     * 查找旧版升级包.
     *
     * @param file 文件
     * @param serviceName 服务名称
     * @param checkFiles 要删除的list集
     */
    private void findOldVersionFile(File file,String serviceName,ArrayList<File> checkFiles) throws IOException {
        // An entry whose path names the service is taken as a package itself. Otherwise, as with
        // an ALL package folder, only its direct children naming the service are collected, with
        // no deeper search.
        if(file.getCanonicalPath().contains(serviceName)) {
            checkFiles.add(file);
        } else {
            File[] files = file.listFiles();
            //非目录时无子文件可查
            if(files == null) {
                return;
            }
            for(File child : files) {
                if(child.getCanonicalPath().contains(serviceName)) {
                    checkFiles.add(child);
                }
            }
        }
    }

    /**
     * 删除旧版升级包.
     */
    private void consum() {
        // Cached paths are deleted first, so that folders they emptied are caught by the sweep
        // below.
        Optional.ofNullable(cache).ifPresent(list-> list.forEach(filePath -> FileUtil.delete(filePath)));

        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        try {
            path = URLDecoder.decode(path, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("URLDecoder.decode path failed.");
            return;
        }
        File baseFile = new File(path + PACKAGE_PATH);
        File[] files = baseFile.listFiles();
        Arrays.stream(files).forEach(file -> {
            // Only directories for which FileUtil.getListFiles finds no files are removed, and
            // plain files at this level are left alone.
            if(file.isDirectory() && FileUtil.getListFiles(file).size() == 0) {
                try {
                    FileUtil.delete(file.getCanonicalPath());
                } catch (IOException e) {
                    LOGGER.error("Delete Old Version Error");
                }
            }
        });
    }

    /**
     * 在后台线程中删除历史升级包，每类只保留最新的10个版本.
     *
     * @param file 包资源文件
     */
    public void process(File file) {
        Thread thread = new Thread(()-> {
            LOGGER.info("Delete old version");
            try {
                //如果本次上传的是All包
                if(file.getCanonicalPath().contains(ZIP_FILE_NAME))
                {
                    //如果有需要处理的
                    if (addOldVersionFileByCurrentALLZip(file.getCanonicalPath())){
                        consum();
                    }
                }
                //如果本次上传的是各个服务包
                if(!file.getCanonicalPath().contains(ZIP_FILE_NAME))
                {
                    //如果有需要处理的
                    if (addOldVersionFileByCurrentServiceZip(file.getName())){
                        consum();
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Delete Old Version Error");
            }
        });
        thread.setName(OLD_VERSION_THREADNMAE);
        // Runtime exceptions from the scan, such as one from a malformed name, are only logged
        // here and never reach the caller of process.
        thread.setUncaughtExceptionHandler((thread1, exception) -> LOGGER.error("DELETE OLD VERSION FILE ERROR!"));
        thread.start();
    }


}
