/*
 * Clears the FTP home directory, rotates per-product FTP user passwords and runs a periodic scan
 * of the FTP space. startFtpScan and stopFtpScan control the scan timer. Each tick applies the
 * ageing rules loaded once from ageingRules.xml during class initialisation, then asks
 * FtpScanTimerImpl whether space is short and, if it is, stops the FtpsServer singleton. Password
 * rotation writes each new encrypted value to node records through NodeService and to the user
 * property file whose path FtpsServer reads from its config.
 */
package com.huawei.tool.common.ftp;

import com.google.common.collect.Lists;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.FtpScanTimerImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpMgr {
    /**
     * log field
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FtpMgr.class.getName());
    /**
     * ftpScanning timer
     */
    private static Timer timer = null;

    /**
     * scan period in milliseconds
     */
    private static int scanPeriod = 5000;

    private static final int DEFAULT_AGE_FILE_NUMBER_10 = 10;

    private static final String AGEING_INFO_FILE_NAME = "ageingRules.xml";

    /**
     * Built once when the class is initialised and never reloaded. It must stay declared after
     * LOGGER and scanPeriod, because getAgeingInfo logs and sets scanPeriod, and static
     * initializers run in file order. If it moved earlier, the 5000 default would then overwrite
     * the configured period.
     */
    private static final List<AgeingInfo> AGEING_INFO_LIST = getAgeingInfo();

    /**
     * delete the files under the ftp home directory
     */
    public static void deleteHomeFile() {
        // The home path comes from the ftpHomeDirectory property. Only the File used for listing
        // is normalised, and entry names are joined to the raw path.
        String path = PropertiesUtil.getInstance().getProperties().getProperty("ftpHomeDirectory");
        File file = new File(FileUtil.normalizePath(path));
        try {
            // list() returns null when the path is missing or is not a directory, so that case and
            // an empty directory both end the method early.
            if (file.list() == null || file.list().length <= 0) {
                LOGGER.warn("file is null or file list is null or length is less 1.");
                return;
            }
            // The entry names are read once before the loop, so deleting an entry does not shift
            // the indices of the ones still to be visited.
            String[] fileNames = file.list();
            for (int i = 0; i < fileNames.length; i++) {
                String filePath = fileNames[i];
                // These two top-level folders are kept along with everything in them.
                if (filePath.equals("download") || "FusionCare".equals(filePath)) {
                    continue;
                }
                String curPath = path + "/" + filePath;
                // Folders named in DOWN_LOAD_PRODUCTS_NAME are kept but emptied, and the warning
                // is logged only when they held something. Every other entry is deleted outright.
                if (Constant.DOWN_LOAD_PRODUCTS_NAME.contains(filePath)) {
                    if (CommonUtil.isDirNotEmpty(curPath)) {
                        LOGGER.warn("delete Sub File:{}.", curPath);
                    }
                    CommonUtil.deleteSubFile(curPath);
                    continue;
                }
                LOGGER.warn("delete file path:{}.", curPath);

                // call FileUtil's delete function
                FileUtil.delete(curPath);
            }
        } catch (Exception exception) {
            // Any exception ends the loop, so entries not yet visited stay in place.
            LOGGER.error("delete Home File exception:", exception);
        }
    }

    /**
     * start ftp scan
     */
    public static synchronized void startFtpScan() {
        // has been executed
        if (timer != null) {
            LOGGER.info("timer has bean executed.");
            return;
        }

        LOGGER.info("start Ftp Scan...");
        // create timer task
        timer = new Timer();
        TimerTaskInner timerTaskInner = new TimerTaskInner();
        // The first run fires at once because the start Date is now, then repeats with scanPeriod
        // milliseconds between runs. java.util.Timer runs every tick on its single background
        // thread, so ticks never overlap.
        timer.schedule(timerTaskInner, new Date(), scanPeriod);
    }

    /**
     * reset Ftp password
     *
     * @return boolean
     */
    public static boolean resetFtpPassword() throws NoSuchAlgorithmException {
        ProductService productService = (ProductService) SpringHelper.getBean("productService");

        // <productId, productName>
        Map<Long, String> productMap = productService.queryAllProductInfoMap();
        // &= does not short-circuit, so every group below is still updated after an earlier one
        // fails, and the method returns false if any step failed.
        boolean result = true;

        // get nodeService
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");

        // Each group of node types shares one fresh password. A List argument goes to the by-types
        // update and a single String to the by-type update. This list is cleared and refilled only
        // after the call using it has returned.
        List<String> typeList = new ArrayList<>();
        typeList.add("ESC");
        typeList.add("VRM");
        typeList.add("CNA");
        typeList.add("VSAM");
        typeList.add("VSA");
        // Product ids 1 to 6 are looked up in productMap to get the user name used as the
        // property-file key; one call passes its user name as a literal instead.
        result &= update2DBAndFile(productMap.get(1L), nodeService, typeList);
        result &= update2DBAndFile(productMap.get(2L), nodeService, "GM/UHM");
        typeList.clear();
        typeList.add("DSWARE");
        typeList.add("DSA/DB");
        typeList.add("DSA/ST");
        typeList.add("DSA");
        result &= update2DBAndFile(productMap.get(3L), nodeService, typeList);
        result &= update2DBAndFile(productMap.get(4L), nodeService, "FusionAccess");

        result &= update2DBAndFile("Workspace", nodeService, "Workspace");

        typeList.clear();
        typeList.add("FusionSphereOpenStack");
        typeList.add("OM");
        result &= update2DBAndFile(productMap.get(5L), nodeService, typeList);

        // The five node types below share this one password and all write it under the same
        // product-6 user, so that property entry ends up holding this single value.
        String fmoFtpPValue = CommonUtil.getRandomPassWord();
        result &= update2DBAndFileFun(productMap.get(6L), nodeService, "OC", fmoFtpPValue);
        result &= update2DBAndFileFun(productMap.get(6L), nodeService, "IAM", fmoFtpPValue);
        result &= update2DBAndFileFun(productMap.get(6L), nodeService, "SC", fmoFtpPValue);
        result &= update2DBAndFileFun(productMap.get(6L), nodeService, "MO", fmoFtpPValue);
        result &= update2DBAndFileFun(productMap.get(6L), nodeService, "VM", fmoFtpPValue);

        // This last password goes to no node record: its encrypted form is stored only in the
        // FtpsServer singleton and in the property file.
        String fusionCareFtpPValue = CommonUtil.getRandomPassWord();
        String encrytPValue = AES128.encrytorAesNew(fusionCareFtpPValue);
        FtpsServer.getInstance().setFusionCarePwd(encrytPValue);
        result &= changeFtpUserPropertyPValue("FusionCare", encrytPValue);

        return result;
    }

    /**
     * Draws a fresh random password for one group and delegates. Callers that need several types
     * to share one password call update2DBAndFileFun directly.
     */
    private static boolean update2DBAndFile(String productName, NodeService nodeService, Object type)
            throws NoSuchAlgorithmException {
        // generate ftpPwd according to default password rule
        String random_password_keys = CommonUtil.getRandomPassWord();
        return update2DBAndFileFun(productName, nodeService, type, random_password_keys);
    }

    private static boolean update2DBAndFileFun(String productName, NodeService nodeService, Object type,
                                               String random_password_keys) {
        String encryptPwd = AES128.encrytorAesNew(random_password_keys);
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("ftpPwd", encryptPwd);
        boolean result;
        // A List type selects the update keyed "types"; any other object selects the one keyed
        // "type".
        if (type instanceof List) {
            paramMap.put("types", type);
            result = nodeService.updateNodeTypeForFtpPwdByTypes(paramMap);
            if (!result) {
                LOGGER.error("updateNodeTypeForFtpPwdByTypes fail, productName:{}", productName);
            }
        } else {
            paramMap.put("type", type);
            result = nodeService.updateNodeTypeForFtpPwdByType(paramMap);
            if (!result) {
                LOGGER.error("updateNodeTypeForFtpPwdByType fail, productName:{}", productName);
            }
        }
        // The property file is written even when the database update failed; the result is true
        // only when both succeed.
        result &= changeFtpUserPropertyPValue(productName, encryptPwd);
        if (!result) {
            LOGGER.error("update2DBAndFileFun fail, productName:{}", productName);
        }
        return result;
    }

    /**
     * write the new Ftp password into the user property file
     *
     * @param productName 产品名称
     * @param newPValue   密码
     */
    private static boolean changeFtpUserPropertyPValue(String productName, String newPValue) {
        String userProPath = FtpsServer.getInstance().getUsrProertyPath();
        // A null or blank path fails without touching any file.
        if (userProPath == null || userProPath.trim().equals("")) {
            LOGGER.error("userProPath is null");
            return false;
        }
        InputStream userin = null;
        FileInputStream fis = null;
        Properties userProp = new Properties();
        try {
            File file = FileUtils.getFile(userProPath);
            fis = new FileInputStream(file);
            userin = new BufferedInputStream(fis);
            userProp.load(userin);
        } catch (FileNotFoundException e) {
            LOGGER.error("userProFile not found.");
            return false;
        } catch (IOException e) {
            LOGGER.error("read userProFile fail!");
            return false;
        } finally {
            // The read streams are closed before the file is reopened for writing, which truncates
            // it. Meanwhile the loaded Properties holds the whole content.
            FileUtil.closeCloseableStream(userin, fis);
        }

        // For product name X the key is ftpserver.user.X.userpassword. Only existing keys are
        // changed: a user missing from the file returns false and nothing is written.
        String passProp = "ftpserver.user." + productName + ".userpassword";
        String userPass = userProp.getProperty(passProp);
        if (null == userPass) {
            return false;
        }
        OutputStream userfos = null;
        try {
            File file = FileUtils.getFile(userProPath);
            userfos = new FileOutputStream(file);
            userProp.setProperty(passProp, newPValue);
            // store rewrites the whole file from the in-memory map. Other users' entries are kept,
            // but the file's original comments and line order are not.
            userProp.store(userfos, "");
            return true;
        } catch (Exception e) {
            LOGGER.error("store usefos fail!");
            return false;
        } finally {
            FileUtil.closeCloseableStream(userfos);
        }
    }

    static class TimerTaskInner extends TimerTask {
        private static final String FOLDER_NAME_PACKAGE = "packages";

        private final FtpScanTimerImpl scanFtpSpace = FtpScanTimerImpl.getInstance();

        @Override
        public void run() {
            // Ageing runs before the space check, so files it deletes are already gone when space
            // is measured. The check stops only the FTP server; the timer keeps running.
            ageRules();
            if (scanFtpSpace.infoCollectProccessingTaskSpaceNok()) {
                LOGGER.warn("FusionCare ftp space is insufficient. It will stop the ftp server.");
                FtpsServer.getInstance().stop();
            }
        }

        private void ageRules() {
            if (CollectionUtils.isEmpty(AGEING_INFO_LIST)) {
                LOGGER.warn("ageingInfos is empty.");
                return;
            }
            String path = PropertiesUtil.getInstance().getProperties().getProperty("ftpHomeDirectory");
            for (AgeingInfo ageingInfo : AGEING_INFO_LIST) {
                String ageingPath = ageingInfo.getFtpPath();
                // Rules with an empty path, or whose path contains packages, are never aged.
                if (StringUtils.isEmpty(ageingPath) || ageingPath.contains(FOLDER_NAME_PACKAGE)) {
                    continue;
                }
                String curPath = path + "/" + ageingPath;
                File file = new File(FileUtil.normalizePath(curPath));
                if (file == null || file.list() == null || file.list().length <= 0) {
                    LOGGER.debug("file is null or file list is null or length is less 1.");
                    continue;
                }
                try {
                    // number and size match case-sensitively, while time ignores case. Any other
                    // type, including the empty default, does nothing.
                    if ("number".equals(ageingInfo.getType())) {
                        age4NumberType(file.list(), ageingInfo, curPath);
                    } else if ("size".equals(ageingInfo.getType())) {
                        deleteBySize(file.list(), ageingInfo, curPath);
                    } else if ("time".equalsIgnoreCase(ageingInfo.getType())) {
                        deleteByTime(file.list(), ageingInfo, curPath);
                    }
                } catch (Exception exception) {
                    // Caught per rule, so a failure in one folder does not stop the remaining
                    // rules.
                    LOGGER.error("ageRules Exception:", exception);
                }
            }
        }

        private void deleteByTime(String[] fileList, AgeingInfo ageingInfo, String curPath) {
            List<File> list = getFiles(fileList, curPath);
            list.forEach(f -> {
                // value is a number of seconds; for example, value 3600 deletes files last
                // modified more than one hour ago. The product is computed in long, so large values
                // do not overflow.
                if (System.currentTimeMillis() - f.lastModified() > ageingInfo.getValue() * 1000L) {
                    try {
                        FileUtil.delete(f.getCanonicalPath());
                    } catch (IOException e) {
                        LOGGER.error("delete file error!");
                    }
                }
            });
        }

        private void deleteBySize(String[] fileList, AgeingInfo ageingInfo, String curPath) {
            List<File> list = getFiles(fileList, curPath);
            // value is a byte budget for all files gathered from the folder. For example, files of
            // 700 and 500 bytes with value 1000 give sizeDiff 200, so one file is removed this
            // tick.
            long sizeDiff = list.stream().mapToLong(File::length).sum() - ageingInfo.getValue();
            if (sizeDiff > 0) {
                try {
                    // Deletes at most one file per tick, the oldest by modification time since the
                    // list is sorted oldest first, so a large overshoot takes several ticks to
                    // clear.
                    FileUtil.delete(list.get(0).getCanonicalPath());
                } catch (IOException e) {
                    LOGGER.error("delete file error!");
                }
            }
        }

        /**
         * Keeps only the ageValue entries that sort last by name; modification time plays no part.
         */
        private void age4NumberType(String[] fileList, AgeingInfo ageingInfo, String path) {
            int folderNum = fileList.length;
            int ageValue = ageingInfo.getValue();

            if (folderNum <= ageValue) {
                return;
            }
            // The TreeMap orders its keys, so names that parse as integers sort numerically (9
            // before 10) and the lowest are deleted first. Other names use the name string itself
            // as key.
            Map<Object, String> fileNames = new TreeMap<>();
            for (int i = 0; i < folderNum; i++) {
                String fileName = fileList[i];
                try {
                    int fileNumber = Integer.parseInt(fileName);
                    fileNames.put(fileNumber, fileName);
                } catch (Exception exception) {
                    fileNames.put(fileName, fileName);
                }
            }

            // For example, 13 entries named 1 to 13 with value 10 give delNum 3, so folders 1, 2
            // and 3 are removed.
            int delNum = folderNum - ageValue;

            for (String value : fileNames.values()) {
                if (delNum <= 0) {
                    break;
                }

                // call FileUtil's delete function
                FileUtil.delete(path + "/" + value);
                LOGGER.warn("ageing,deleted file:{}.", path + "/" + value);
                delNum--;
            }
        }
    }

    /**
     * Gathers the files that FileUtil.getListFiles returns for each entry in the folder and sorts
     * them by last-modified time, oldest first.
     */
    private static List<File> getFiles(String[] fileList, String curPath) {
        List<File> list = Lists.newArrayList();
        for (String filePath : fileList) {
            list.addAll(FileUtil.getListFiles(curPath + File.separator + filePath));
        }
        // Compares the long difference by its sign rather than casting it to int, which could
        // overflow and flip the order for times far apart.
        list.sort((file1, file2) -> {
            long timeDiff = file1.lastModified() - file2.lastModified();
            if (timeDiff > 0) {
                return 1;
            }
            if (timeDiff < 0) {
                return -1;
            }
            return 0;
        });
        return list;
    }

    /**
     * Runs during static initialisation and returns an empty list instead of throwing, so a
     * missing or broken rule file only disables ageing.
     */
    private static List<AgeingInfo> getAgeingInfo() {
        LOGGER.info("getAgeingInfo start.");
        Properties properties = PropertiesUtil.getInstance().getProperties();
        try {
            // ftpSpaceScanPeriod is in seconds and is accepted only from 1 to 10; for example, 3
            // gives 3000 ms. A missing or non-numeric value throws inside the try, is logged, and
            // the 5000 ms default stays.
            Integer period = Integer.parseInt(properties.getProperty("ftpSpaceScanPeriod"));
            if (period >= 1 && period <= 10) {
                scanPeriod = period * 1000;
            }
        } catch (Exception exception) {
            LOGGER.warn("get ftpSpaceScanPeriod Exception:", exception);
        }

        List<AgeingInfo> ageingInfoList = new ArrayList<>();
        // The rules file is found relative to the class path root. Decoding turns URL escapes such
        // as %20 back into characters the File API can open.
        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LOGGER.error("path:{},Decode error: ", path, e1);
            return ageingInfoList;
        }
        String xmlPath = path + "ftpserver/" + AGEING_INFO_FILE_NAME;
        File xmlFile = new File(xmlPath);
        if (!xmlFile.exists()) {
            LOGGER.error("{} is not exist, path:{}.", AGEING_INFO_FILE_NAME, xmlPath);
            return ageingInfoList;
        }
        try {
            // A successful read returns here, so the finished message below is logged only after a
            // failure.
            return getAgeingInfoFromFile(xmlPath);
        } catch (Exception e) {
            LOGGER.error("getAgeingInfo faild, error:", e);
        }
        LOGGER.info("getAgeingInfo finished.");
        return ageingInfoList;
    }

    private static List<AgeingInfo> getAgeingInfoFromFile(String xmlPath) {
        // A null parse result gives an empty list. A missing rules or rule key makes org.json
        // throw, and getAgeingInfo catches that.
        JSONObject ageingInfoJson = CommonUtil.parseXmlToJson(xmlPath);
        List<AgeingInfo> ageingInfoList = new ArrayList<>();
        Optional.ofNullable(ageingInfoJson)
            .map(rules -> rules.getJSONObject("rules"))
            .map(rules -> rules.getJSONArray("rule") )
            .ifPresent(rules -> rules.forEach(rule -> {
                JSONObject ruleObj = (JSONObject) rule;
                String folderName = ruleObj.has("name") ? ruleObj.getString("name") : "";
                String path = ruleObj.has("path") ? ruleObj.getString("path") : "";
                String type = ruleObj.has("type") ? ruleObj.getString("type") : "";
                // Missing fields default to empty strings and value 10. Name and path are joined,
                // so name logs with path a gives logs/a.
                int value = ruleObj.has("value") ? ruleObj.getInt("value") : DEFAULT_AGE_FILE_NUMBER_10;
                ageingInfoList.add(new AgeingInfo(folderName + "/" + path, type, value));
            }));
        return ageingInfoList;
    }

    /**
     * cancel timer
     */
    public static synchronized void stopFtpScan() {
        // Cancelling stops future ticks, while a tick already running finishes. Clearing the field
        // lets startFtpScan create a new Timer, since a cancelled Timer cannot accept new tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
            LOGGER.info("FtpSpaceScan timer cancelled.");
        }
    }

    /**
     * If it is scanning now
     *
     * @return isScanning
     */
    public static synchronized boolean isScanning() {
        return timer != null;
    }
}
