/*
 * Imports uploaded inspection packages, which are zip archives named with underscore-separated
 * fields, into a folder under the classpath root. Each package is checked first: file, name,
 * optional PGP signature, zip type and size, version against the stored package record, and any
 * running task. It is then unzipped and checked for sdk file clashes with other products, and its
 * config parsing is handed to a subclass bean from the Spring context. The HCS entry point unzips
 * an outer archive and imports every inner zip, common packages first. Refusal reasons gather in a
 * static map that is written out as one JSON response, and each HCS import ends by resetting the
 * reload flag and restarting services on a background thread.
 */
package com.huawei.importinspectionpackage.service;

import com.huawei.fusioncare.utils.FusionCareManager;
import com.huawei.importinspectionpackage.dao.PackageIniDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.importinspectionpackage.util.InspectionPackageUtil;
import com.huawei.sftppush.PushInspectionPackage;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileTypeHelper;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SolutionPropMgr;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.pgp.PGPVerifyUtil;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.itemsevice.ItemServiceManager;
import com.huawei.tool.common.store.Result;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.utils.ProperitesUtil;
import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static methods run the whole import; an instance is used only as the bean chosen through
 * InspectionPackageType, whose abstract hooks parse the package files. In the shown code the
 * chosen type is always the V1 base package.
 */
public abstract class AbstractImportChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractImportChannel.class);

    /**
     * Parses the version field of a package name: twelve digits for year, month, day, hour and
     * minute. It is one static instance shared by all callers of smallOrEqualsOldPackageVersion.
     */
    protected static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMddHHmm");

    protected static final String RES = "res";

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; verifyFileName refuses only a file strictly longer
     * than this.
     */
    protected static final long ZIP_PACKAGE_LENGTH = 100 * 1024 * 1024;

    /**
     * Appended to the decoded classpath root; each package is unzipped into a subfolder of it
     * named after the file or product name.
     */
    protected static final String PACKAGE_PATH = "script/inspect/product";

    protected static final String PACKAGE_INI = "package.ini";

    protected static final String SYSCONF_XML = "sysconf.xml";

    protected static final String ACCESS_JSON = "access.json";

    protected static final String TENANT_QUERY_SCRIPT_PATH  = "queryPodManageDevice.py";

    protected static final String CHECKITEM_CONFIG_XML = "checkitem_config.xml";

    /**
     * checkSameFileNameForSdk uses it to skip an outer extraction folder that belongs to the
     * product being checked.
     */
    private static final String PACKAGE_NAME_PREFIX = "FusionCare_Inspect_";

    /**
     * handelAllPacket imports entries with this prefix in its first pass and skips them in its
     * second.
     */
    private static final String COMMON_PACKAGE_NAME_PREFIX = "FusionCare_Inspect_FusionCareCommon_";

    protected static final String ALL_CHECKLIST_XML = "all_checklist.xml";

    protected static final String SCENES_XML = "scenes.xml";

    protected static final String INPUTE_PARAMS = "inputParams.json";

    protected static final String RESOURCE_ZH_PROPERTIES = "resource_zh.properties";

    protected static final String RESOURCE_EN_PROPERTIES = "resource_en.properties";

    protected static final String VERIFYFAIL = "verifyfail";

    /**
     * Key in the solution properties; when true, a refused older version still reloads its
     * checkitem_config.xml, and a finished HCS import sets it back to false.
     */
    protected static final String NEED_RELOAD_CHECKITEM_CONFIG = "needReloadCheckItemConfig";

    /**
     * Maps a product name, or a whole file name, to a refusal code. It is replaced by
     * importInspectionPackageHCS, filled by addVerifyResult and read by genVerifyResult, so it is
     * shared by every call in progress.
     */
    private static Map<String, String> resultMap = null;

    private static final int ZERO = 0;

    /**
     * importInspectionPackageHCS: imports an inspection package, which may contain several packages.
     *
     * @param fileName
     *            InspectionPackage name
     * @param inspectionPackageZip
     *            InspectionPackage content
     * @return upload result
     * @throws Exception
     *             Exception
     */
    public static Result importInspectionPackageHCS(String fileName, File inspectionPackageZip,
        boolean needSignature, File ascSignatureFile, boolean restartConfirm) throws Exception {
        // Starts as VERIFY_FAILED so that an early return reports failure; the AtomicReference
        // lets the lambdas in handelAllPacket replace it.
        AtomicReference<Result> result = new AtomicReference<>(CommonOp.getFailResult("VERIFY_FAILED"));
        // A new map for each call keeps reasons from an earlier upload out of this response.
        resultMap = new HashMap<>();
        // A null array means the outer archive was refused; its reasons are already in resultMap
        // and are written before returning.
        if (verifyPackage(fileName, inspectionPackageZip, needSignature, ascSignatureFile) == null) {
            genVerifyResult();
            return result.get();
        }
        // The outer archive is unzipped under its own file name. A null packageType means no type
        // is recorded, and an empty result means UNZIP_FAILED was already written to the response.
        StringBuilder decompressPath = decompressPackage(fileName, inspectionPackageZip, null);
        if (decompressPath == null || decompressPath.length() == 0) {
            genVerifyResult();
            return result.get();
        }
        // Without confirmation, an archive holding a common Java SDK that is not loaded stops
        // here, asking for a manual restart on Windows and an automatic one elsewhere; the
        // extracted folder stays in place.
        if (!restartConfirm && InspectionPackageUtil.containUnloadedCommonJavaSdk(fileName, inspectionPackageZip)) {
            return SystemUtil.isWindows() ? CommonOp.getFailResult("MANUAL_RESTART_CONFIRM")
                    : CommonOp.getFailResult("AUTO_RESTART_CONFIRM");
        }
        ArrayList<File> files  = FileUtil.getListFiles(decompressPath);
        AtomicBoolean hcsPackage = new AtomicBoolean(false);
        AtomicBoolean containsCommonJavaSdk = new AtomicBoolean(false);
        // hcsPackage turns true once any entry is a real zip, and result then holds the outcome of
        // the last inner package handled, so an earlier failure can be followed by a later
        // success.
        handelAllPacket(files, hcsPackage, result, decompressPath, containsCommonJavaSdk);
        // The folder is removed when nothing is left in it; an "All" package that still has files
        // gets the common files packed in and pushed.
        dealEmptyDecompressPath(decompressPath);
        // With no inner zip the upload is a single package, and importInspectionPackage verifies
        // and unzips it again under its product name.
        if (!hcsPackage.get()) {
            LOGGER.info("filename1 = {}", fileName);
            try {
                setContainsCommonJavaSdk(fileName, inspectionPackageZip, containsCommonJavaSdk);
                Result importInspectionPackageResult
                        = importInspectionPackage(fileName, inspectionPackageZip, needSignature, ascSignatureFile);
                // A failed single import returns at once, so OldVersionProcess, the flag reset and
                // the restart are all skipped.
                if (!importInspectionPackageResult.isSuccess()) {
                    return importInspectionPackageResult;
                }
                result.set(importInspectionPackageResult);
            } catch (Exception e) {
                FileUtil.delete(decompressPath.toString());
                throw new IllegalArgumentException(e);
            }
        }
        File file = new File(decompressPath.toString());
        if (file.exists()) {
            OldVersionProcess process = new OldVersionProcess();
            process.process(file);
        }
        // Writes nothing when no package was refused; in an archive with several packages it
        // reports every refused one together.
        genVerifyResult();

        setNeedReloadToFalse();
        // A full restart happens only when it was confirmed, the last result succeeded and a
        // common Java SDK was seen; otherwise only the item service restarts, even after a failed
        // import.
        restart(restartConfirm, result.get().isSuccess() && containsCommonJavaSdk.get());
        return result.get();
    }

    /**
     * Only ever sets the flag, so once any package in the archive held an unloaded SDK the flag
     * stays true.
     */
    private static void setContainsCommonJavaSdk(String fileName, File inspectionPackageZip,
        AtomicBoolean containsCommonJavaSdk) {
        if (InspectionPackageUtil.containUnloadedCommonJavaSdk(fileName, inspectionPackageZip)) {
            containsCommonJavaSdk.set(true);
        }
    }

    /**
     * The restarts run on a new thread so that the upload call returns without waiting; the item
     * service restarts before FusionCare.
     */
    private static void restart(boolean restartConfirm, boolean importSuccess) {
        if (restartConfirm && importSuccess) {
            new Thread(() -> {
                ItemServiceManager.restartItemService();
                FusionCareManager.restartFusionCare();
            }).start();
        } else {
            new Thread(ItemServiceManager::restartItemService).start();
        }
    }

    /**
     * Rewrites the classpath SolutionConfig.properties only when the flag reads true, and a blank
     * value counts as false. Failures are logged and never thrown, so the import result does not
     * depend on this step.
     */
    private static void setNeedReloadToFalse() {
        LOGGER.info("begin to reset need load flag.");
        OutputStream solutionInfos = null;
        try {
            String needReload = SolutionPropMgr.getInstance().getProperty(NEED_RELOAD_CHECKITEM_CONFIG);
            if (StringUtils.isBlank(needReload)) {
                needReload = "false";
            }
            if (!Boolean.parseBoolean(needReload)) {
                LOGGER.info("flag is false.");
                return;
            }

            Properties properties = PropertiesUtil.getPropertiesFromFile("SolutionConfig.properties");
            if (null == properties || properties.size() == 0) {
                LOGGER.info("properties is null.");
                return;
            }
            properties.setProperty(NEED_RELOAD_CHECKITEM_CONFIG, "false");
            // The resource URL path escapes characters such as spaces as %20, so it is decoded
            // before being opened as a file.
            String configFile = Thread.currentThread().getContextClassLoader().
                    getResource("SolutionConfig.properties").getPath();
            configFile = URLDecoder.decode(configFile, "UTF-8");
            solutionInfos = new FileOutputStream(FileUtils.getFile(configFile));
            // store writes every loaded property back, so the whole file is replaced, not just
            // this key.
            properties.store(solutionInfos, "Update 'needReloadCheckItemConfig' value");
            LOGGER.info("reset need load flag success.");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("decode fine name failed.", e);
        } catch (FileNotFoundException e) {
            LOGGER.error("solution file did not exist.");
        } catch (IOException e) {
            LOGGER.error("set need load flag to solution file failed.");
        }  finally {
            try {
                if (null != solutionInfos) {
                    solutionInfos.close();
                }
            } catch (IOException e) {
                LOGGER.error("close stream fail!");
            }
        }
        LOGGER.info("end reset need load flag.");
    }

    /**
     * A common package spreads its common files into every product and starts the push; any other
     * package gets the common files copied into its own folder. Both cases then push the extracted
     * folder.
     */
    private static void copyCommonFileToPackage(String fileName, StringBuilder decompressPath) {
        if (InspectionPackageUtil.isCommonPackage(fileName)) {
            InspectionPackageUtil.packageCommonFile2AllProduct();
            PushInspectionPackage.startupPushPacakege();
        } else {
            InspectionPackageUtil.copyCommonFile2OnePackage(decompressPath.toString(), fileName);
        }
        PushInspectionPackage.pushFiles(decompressPath.toString(), false);
    }

    private static void dealEmptyDecompressPath(StringBuilder decompressPath) {
        if (FileUtil.getListFiles(decompressPath).size() == 0) {
            LOGGER.info("delete unused zip");
            FileUtil.delete(decompressPath.toString());
        } else {
            // The match is on a substring of the full extraction path, not on the folder name
            // alone.
            Optional.of(decompressPath.toString()).filter(path -> path.contains("FusionCare_Inspect_All"))
                    .ifPresent(path -> {
                        InspectionPackageUtil.packageCommonFile2AllProduct(decompressPath.toString());
                        PushInspectionPackage.pushFiles(decompressPath.toString(), false);
                    });
        }
    }

    /**
     * Two passes over the same list put common packages before product packages, whatever order
     * the files were listed in. A null list does nothing, and entries with empty names fall into
     * the second pass.
     */
    private static void handelAllPacket(ArrayList<File> files, AtomicBoolean hcsPackage,
        AtomicReference<Result> result, StringBuilder decompressPath, AtomicBoolean containsCommonJavaSdk) {
        // Collects entries whose import returned, successful or not, and is shared by both passes
        // so a later failure's cleanup leaves them alone.
        List<File> noNeedDeleteFile = new ArrayList<>();
        // import common first
        Optional.ofNullable(files).ifPresent(fileList -> fileList.forEach(file -> {
            String filename = file.getName();
            if (!StringUtils.isEmpty(filename)
                    && filename.startsWith(COMMON_PACKAGE_NAME_PREFIX)) {
                LOGGER.info("import FusionCareCommon first.");
                setContainsCommonJavaSdk(filename, file, containsCommonJavaSdk);
                handleOnePacket(files, hcsPackage, result, decompressPath, noNeedDeleteFile, file, filename);
                LOGGER.info("import FusionCareCommon finished.");
            }
        }));
        // then import product package
        Optional.ofNullable(files).ifPresent(fileList -> fileList.forEach(file -> {
            String filename = file.getName();
            LOGGER.info("filename = {}", filename);
            if (StringUtils.isEmpty(filename)
                    || !filename.startsWith(COMMON_PACKAGE_NAME_PREFIX)) {
                setContainsCommonJavaSdk(filename, file, containsCommonJavaSdk);
                handleOnePacket(files, hcsPackage, result, decompressPath, noNeedDeleteFile, file, filename);
            } else {
                LOGGER.info("FusionCareCommon has been installed.");
            }
        }));
    }

    /**
     * Only entries that end in .zip and whose content is detected as zip are imported; other
     * entries are skipped without a message and stay in the folder. Inner packages are imported
     * without a signature check.
     */
    private static void handleOnePacket(ArrayList<File> files, AtomicBoolean hcsPackage, AtomicReference<Result> result,
        StringBuilder decompressPath, List<File> noNeedDeleteFile, File file, String filename) {
        try {
            if (filename.endsWith(".zip") && "zip".equals(FileTypeHelper.getFileType(file.getCanonicalPath()))) {
                hcsPackage.set(true);
                // hcsPackage is set before the import, so even a failing inner package marks the
                // upload as an archive of packages.
                result.set(importInspectionPackage(filename, file, false, null));
                noNeedDeleteFile.add(file);
            }
        } catch (Exception e) {
            // On a failure, the failed package's extracted file is deleted and the package counts as
            // failed, as one refused by its checks does; the loop still goes on with the remaining
            // entries.
            result.set(CommonOp.getFailResult("VERIFY_FAILED"));
            checkFailedForDelete(new ArrayList<>(Collections.singletonList(file)), noNeedDeleteFile, decompressPath);
            LOGGER.error("parse file error :", e);
        }
    }

    private static void checkFailedForDelete(ArrayList<File> files, List<File> noNeedDeletefile, StringBuilder decompressPath) {
        // The given list is the caller's own copy, never the list the handelAllPacket loops walk
        // through.
        files.removeAll(noNeedDeletefile);
        Optional.ofNullable(files).ifPresent(fileList -> fileList.forEach(
                file->{
                    try {
                        FileUtil.delete(file.getCanonicalPath());
                    } catch (IOException ex) {
                        LOGGER.error("DELETE UNUSED ZIP!");
                    }
                }
        ));
        // Once the last file is gone the empty extraction folder is removed as well.
        if (FileUtil.getListFiles(decompressPath).size() == 0) {
            FileUtil.delete(decompressPath.toString());
        }
    }

    /**
     * Builds the JSON by hand; for example a map holding ABC to NULL_ZIPFILE gives
     * {"code":"1","desc":"verifyfail","success":false,"verifyresult":{"ABC":"NULL_ZIPFILE"}}. Keys
     * appear in HashMap iteration order, and an empty map writes nothing.
     */
    private static void genVerifyResult() {
        if (resultMap.size() == 0) {
            return;
        }
        StringBuilder result = new StringBuilder();
        result.append("{\"code\":\"1\",\"desc\":\"verifyfail\",\"success\":false,\"verifyresult\":{");

        Iterator<Map.Entry<String, String>> it = resultMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            result.append("\"" + entry.getKey() + "\":\"" + entry.getValue() + "\"");
            // A comma is added only when another entry follows, so none trails the last pair.
            if (it.hasNext()) {
                result.append(",");
            }
        }
        result.append("}}");
        HttpResponse.outPutPrintObjForUpload(result.toString());
    }

    /**
     * Runs verify, unzip, the sdk clash check and the bean's parseConfigFiles in that order. For a
     * name such as FusionCare_Inspect_ABC_<version>.zip, field 2 gives the product ABC, which also
     * names the extraction folder, and field 3 before its first dot gives the version.
     */
    public static Result importInspectionPackage(String fileName, File inspectionPackageZip, boolean needSignature,
            File ascSignatureFile) throws Exception {
        LOGGER.info("begin importInspectionPackage. fileName= {}", fileName);
        String[] fileNameSplitArray = verifyPackage(fileName, inspectionPackageZip, needSignature, ascSignatureFile);
        if (fileNameSplitArray != null) {
            String actualFileName = fileNameSplitArray[2];
            String packageVersion = StringUtils.substringBefore(fileNameSplitArray[3], ".");
            StringBuilder packageType = new StringBuilder();
            // This overload sets packageType to the V1 base package once the unzip succeeds, so the
            // V1 bean handles the import.
            StringBuilder decompressPath = decompressPackage(actualFileName, inspectionPackageZip, packageType);
            // An empty path means the unzip failed and UNZIP_FAILED was already written to the
            // response; nothing was imported, and the package is removed as a refused one is.
            if (decompressPath.length() == 0) {
                FileUtil.delete(inspectionPackageZip.getCanonicalPath());
                return CommonOp.getFailResult("UNZIP_FAILED");
            }
            StopWatch watch = StopWatch.createStarted();
            // The check is timed because it walks the sdk folders of every installed product.
            boolean checkResult = checkSameFileNameForSdk(decompressPath.toString(), actualFileName);
            LOGGER.warn("check SameFileName For Sdk cost {}", watch.getTime());
            if (checkResult) {
                // A clash removes only the new extraction folder, and nothing is parsed into the
                // database.
                FileUtil.delete(decompressPath.toString());
                return CommonOp.getFailResult("SAME_SDK_FILE");
            }
            AbstractImportChannel importChannel = (AbstractImportChannel) ContextUtils.getBean(
                    InspectionPackageType.getBeanNameByPackage(packageType.toString()));
            LOGGER.debug("build new channel {} to import package:{}", importChannel, actualFileName);
            importChannel.parseConfigFiles(decompressPath, actualFileName, packageVersion);
            ProperitesUtil.remove(actualFileName);
        } else {
            // The reasons were recorded in resultMap by verifyPackage; nothing was imported.
            return CommonOp.getFailResult("VERIFY_FAILED");
        }
        LOGGER.info("end importInspectionPackage.");
        return CommonOp.getSucResult();
    }

    /**
     * Collects the file names under this package's sdk folder and compares them with the sdk
     * folder of each sibling under the product directory, returning true at the first sibling that
     * FileUtil.checkSameFilePath matches.
     */
    private static boolean checkSameFileNameForSdk(String referenceFilePath, String referenceProductName) {
        List<File> referenceFileList = FileUtil.getListFiles(String.join(File.separator,
                referenceFilePath, "sdk"));
        List<String> referenceFileNameList = FileUtil.getFileNameList(referenceFileList, "sdk");
        // A package without sdk files cannot clash.
        if (CollectionUtils.isEmpty(referenceFileNameList)) {
            return false;
        }
        // check other product sdk file
        String parentsPath = new File(referenceFilePath).getParent();
        File[] inspectProductFiles = new File(parentsPath).listFiles();
        if (inspectProductFiles == null || inspectProductFiles.length == ZERO) {
            return false;
        }
        for (File file : inspectProductFiles) {
            String productName = file.getName();
            // Skips the product's own folder, matched case-insensitively, and any folder whose
            // name contains the prefix followed by the product, such as the outer folder of the
            // upload being imported.
            if (!StringUtils.equalsIgnoreCase(referenceProductName, productName)
                    && !StringUtils.contains(productName, PACKAGE_NAME_PREFIX + referenceProductName)) {
                String compareFilePath = String.join(File.separator, parentsPath, productName, "sdk");
                List<File> compareFileList = FileUtil.getListFiles(compareFilePath);
                if (!CollectionUtils.isEmpty(compareFileList)
                        && FileUtil.checkSameFilePath(referenceFileNameList, compareFileList, "sdk")) {
                    LOGGER.warn("product {} has same file with this reference file {} ",
                            productName, referenceProductName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * parse package config files to database and disk
     *
     * @param decompressPath decompressPackagePath
     * @param actualFileName actualFileName
     * @param packageVersion packageVersion
     */
    protected abstract void parseConfigFiles(StringBuilder decompressPath, String actualFileName, String packageVersion);

    // just name path ,no new File
    protected abstract void setDecompressPackagePathOnly(String decompressPackagePath);

    /**
     * checkAndImportCheckItemConfig calls this only after setDecompressPackagePathOnly,
     * setProductInfoId and setProductName, passing a path of the form separator, product,
     * separator, checkitem_config.xml that is taken relative to the set path.
     */
    protected abstract void structureItemConfig(String configPath);

    protected abstract void setProductInfoId(Long productInfoId);

    protected abstract  void setProductName(String productName);

    /**
     * Target is the decoded classpath root plus PACKAGE_PATH plus fileName. A failed mkdir is only
     * logged and the unzip is still tried; a failed unzip deletes the folder, writes UNZIP_FAILED
     * straight to the response and returns an empty builder.
     */
    private static StringBuilder decompressPackage(String fileName, File inspectionPackageZip,
        StringBuilder packageType) {
        LOGGER.info("begin decompressPackage.");
        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        try {
            path = URLDecoder.decode(path, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("URLDecoder.decode path failed.");
            return new StringBuilder();
        }
        StringBuilder decompressPath = new StringBuilder(path).append(PACKAGE_PATH).append(File.separator)
                .append(fileName);

        if (!FileUtil.mkdir(decompressPath.toString())){
            LOGGER.error("mkdir in decompressPath failed!");
        }

        try {
            FileUtil.decompressPreventZIPBombs(inspectionPackageZip, decompressPath.toString());
        } catch (Exception e) {
            FileUtil.delete(decompressPath.toString());
            LOGGER.error("decompressPackage failed, msg: " + e.getLocalizedMessage());
            HttpResponse.outPutPrintObjForUpload(CommonOp.getFailResult("UNZIP_FAILED"));
            return new StringBuilder();
        }
        // The type is appended only after a successful unzip and only when the caller passed a
        // builder.
        Optional.ofNullable(packageType).ifPresent(packageType1->packageType1.append(
                InspectionPackageType.V1_BASE_PACKAGE.getPackageType()));
        LOGGER.info("end decompressPackage.");
        return decompressPath;
    }

    /**
     * The key is the third underscore field when the name has an underscore after its first
     * character and more than three fields: "FusionCare_Inspect_ABC_x.zip" gives "ABC", while
     * "pkg.zip" stays whole. A later reason for the same key replaces the earlier one.
     */
    private static void addVerifyResult(String fileName, String result) {
        if (fileName.indexOf("_") > 0 && fileName.split("_").length > 3) {
            resultMap.put(fileName.split("_")[2], result);
        } else {
            resultMap.put(fileName, result);
        }
    }

    /**
     * Runs the checks in a fixed order, each only while next is still true, so the first refusal
     * stops the rest. It returns the split name only when every check passed, and deletes the
     * upload at the end when a check asked for it.
     */
    private static String[] verifyPackage(
            String fileName, File inspectionPackageZip, boolean needSignature, File ascSignatureFile) throws Exception {
        AtomicBoolean needDelete = new AtomicBoolean(false);
        LOGGER.info("begin verifyPackage.");
        AtomicBoolean next = new AtomicBoolean(true);
        // For a File, ObjectUtils.isEmpty is true only when it is null.
        if (ObjectUtils.isEmpty(inspectionPackageZip)) {
            next.set(false);
            addVerifyResult(fileName, "NULL_ZIPFILE");
        }
        if (ObjectUtils.isEmpty(fileName) && next.get()) {
            next.set(false);
            // The empty-name upload is deleted only when no signature file came with it.
            if (null == ascSignatureFile) {
                try {
                    LOGGER.info("delete unused file {}" + inspectionPackageZip.getName());
                    FileUtil.delete(inspectionPackageZip.getCanonicalPath());
                } catch (IOException e) {
                    LOGGER.error("delete unused file failed!");
                }
            }
            addVerifyResult(fileName, "NULL_FILENAME");
        }

        String[] fileNameSplitArray = null;
        if (next.get()) {
            // A signature failure refuses the package but does not mark the upload for deletion.
            if (needSignature && (ascSignatureFile == null || !PGPVerifyUtil.signatureVerify(inspectionPackageZip,
                    ascSignatureFile))) {
                next.set(false);
                addVerifyResult(fileName, "SIGNATURE_VERIFY_FAILED");
            }
            verifyFileName(fileName, inspectionPackageZip, ascSignatureFile, needDelete, next);
            fileNameSplitArray = verifyPacakgeVersion(fileName, needDelete, next);
            // A task still running for this file name refuses the package, deletes the upload and
            // discards the split name.
            if (next.get() && ScriptUtil.getTasking(fileName) != null) {
                next.set(false);
                needDelete.set(true);
                addVerifyResult(fileName, "EXIST_RUNNING_TASK");
                fileNameSplitArray = null;
            }
        }
        String[] r = next.get() ? fileNameSplitArray : null;
        if (needDelete.get()) {
            LOGGER.info("delete unused zip!");
            FileUtil.delete(inspectionPackageZip.getCanonicalPath());
        }
        LOGGER.info("end verifyPackage.");
        return r;
    }

    /**
     * Makes two checks, each skipped once next is false: a name CommonUtil reports invalid, then a
     * name not ending in .zip, content not detected as zip, or a length above ZIP_PACKAGE_LENGTH.
     * Either refusal marks the upload for deletion only when there is no signature file.
     */
    private static void verifyFileName(String fileName, File inspectionPackageZip, File ascSignatureFile,
        AtomicBoolean needDelete, AtomicBoolean next) {
        Optional<String> fileNameOpt = Optional.ofNullable(fileName);
        fileNameOpt.filter(n -> next.get()).filter(CommonUtil::isInvalidFileName).ifPresent(fileName2 -> {
            LOGGER.error(LogUtil.logForging("fileName: " + fileName2 + " is invalid!"));
            next.set(false);
            if (null == ascSignatureFile) {
                needDelete.set(true);
            }
            addVerifyResult(fileName, "INVALID_FILENAME");
        });
        fileNameOpt.filter(n -> next.get()).filter(fileName1 -> {
            try {
                return !fileName1.endsWith(".zip") || !"zip".equals(FileTypeHelper.getFileType(
                        inspectionPackageZip.getCanonicalPath())) || inspectionPackageZip.length()
                        > AbstractImportChannel.ZIP_PACKAGE_LENGTH;
            } catch (IOException e) {
                // A failed canonical path lookup leaves verifyPackage as an
                // IllegalArgumentException instead of a recorded reason.
                throw new IllegalArgumentException("inspectionPackageZip.getCanonicalPath() throws IOException");
            }
        }).ifPresent(fileName2 -> {
            LOGGER.error(LogUtil.logForging("fileName: " + fileName + ", size: " + inspectionPackageZip.length()));
            next.set(false);
            if (null == ascSignatureFile) {
                needDelete.set(true);
            }
            addVerifyResult(fileName, "NOT_ZIP_OR_PACKAGE_TOO_BIG");
        });
    }

    /**
     * Only names with more than three fields are compared. A version not newer than the stored one
     * is refused and deleted, may reload its item config, and yields null; otherwise the split
     * array is returned, including for shorter names.
     */
    private static String[] verifyPacakgeVersion(String fileName, AtomicBoolean needDelete, AtomicBoolean next) throws ParseException {
        String[] fileNameSplitArray = fileName.split("_");
        if (fileNameSplitArray.length > 3 && next.get() && smallOrEqualsOldPackageVersion(fileNameSplitArray)) {
            needDelete.set(true);
            next.set(false);
            addVerifyResult(fileName,"SAMLL_PACKAGE_VERSION");
            checkAndImportCheckItemConfig(fileNameSplitArray[2]);
            fileNameSplitArray = null;
        }
        return fileNameSplitArray;
    }

    /**
     * Reloads checkitem_config.xml from the already installed product folder, but only for a known
     * product whose id is neither null nor -1 and only while the reload flag is true. Any error is
     * logged, so a refusal is never turned into an exception.
     */
    private static void checkAndImportCheckItemConfig(String productName) {
        ProductService productSerice = (ProductService) SpringHelper.getBean("productService");
        ProductInfo product = productSerice.queryProductInfoByName(productName);
        String needReload = SolutionPropMgr.getInstance().getProperty(NEED_RELOAD_CHECKITEM_CONFIG);
        try {
            if (StringUtils.isBlank(needReload)) {
                needReload = "false";
            }
            if (null != product && null != product.getProductId() && -1 != product.getProductId() && Boolean.parseBoolean(needReload)) {
                LOGGER.info("init checkitem_config.xml for {}", productName);
                String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
                path = URLDecoder.decode(path, "UTF-8");
                AbstractImportChannel importChannel = (AbstractImportChannel) ContextUtils.getBean(
                        InspectionPackageType.getBeanNameByPackage(InspectionPackageType.V1_BASE_PACKAGE.getPackageType()));
                String currentPath = path + PACKAGE_PATH;
                importChannel.setDecompressPackagePathOnly(currentPath);
                importChannel.setProductInfoId(product.getProductId());
                importChannel.setProductName(product.getProductName());
                importChannel.structureItemConfig(File.separator + productName + File.separator + CHECKITEM_CONFIG_XML);
            }
        } catch (Exception e) {
            LOGGER.error("check And Import CheckItem Config failed: ", e);
        }
    }

    /**
     * check package version
     *
     * @param fileNameSplitArray fileNameSplitArray
     * @return flag
     */
    protected static boolean smallOrEqualsOldPackageVersion(String[] fileNameSplitArray) throws ParseException {
        // Returns true when the new version is earlier than or equal to the stored version, that
        // is, not later; the same twelve digits on both sides count as equal and are refused. With
        // no stored record it returns false, so a first import passes, and an unparsable value
        // throws ParseException to the caller.
        PackageIniDAOImpl packageIniDAO  = (PackageIniDAOImpl) SpringHelper.getBean("packageIniDAO");
        PackageIni packageini = packageIniDAO.getPackageInfobyPackage(fileNameSplitArray[2]);
        if (packageini != null){
            return FORMAT.parse(StringUtils.substringBefore(fileNameSplitArray[3], ".")).
                    before(FORMAT.parse(packageini.getPackageVersion())) || (FORMAT.parse(
                    StringUtils.substringBefore(fileNameSplitArray[3], ".")).equals(
                    FORMAT.parse(packageini.getPackageVersion())));
        }else {
            return false;
        }
    }

    /**
     * Reads the file as UTF-8 and never returns null; a read failure is logged and whatever was
     * loaded before it, possibly nothing, is returned.
     */
    protected static Properties parseToProperties(String pathName) {
        LOGGER.info("read file: {}", pathName);
        Properties props = new Properties();
        try (InputStreamReader inputStreamReader = new InputStreamReader(FileUtils.openInputStream(
                new File(pathName)), StandardCharsets.UTF_8)) {
            props.load(inputStreamReader);
        } catch (IOException e) {
            LOGGER.error("parseToProperties failed, cause: ", e);
        }
        return props;
    }

    /**
     * Yields 32 hexadecimal characters, a random UUID with its four hyphens removed.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
