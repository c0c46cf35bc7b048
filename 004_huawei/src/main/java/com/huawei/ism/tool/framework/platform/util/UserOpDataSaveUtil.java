/*
 * Finds the toolbox and per-tool directories from the work path, reads tool.ini and
 * system.properties values, and collects per-session operation data that is later saved through
 * the user-op data services. Operation logs go to "alltools_" files under the toolbox's
 * upload/tool folder, each guarded by a sibling ".log.loc" marker file. lockAndGetLogWriteFile
 * picks or creates the current log and its marker, and releaseLock must follow it to release the
 * channel lock and delete the marker. initOpData stores the session record in ApplicationContext,
 * and setCloseToolTime later stamps that same record. Batch saves run only when isChinaToolBox
 * holds. A small key:value user info file is kept under configuration, and signed files under temp
 * detect test environments.
 */
package com.huawei.ism.tool.framework.platform.util;

import com.huawei.ism.tool.base.utils.ContextUtil;
import com.huawei.ism.tool.base.utils.DateUtil;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.IniReader;
import com.huawei.ism.tool.base.utils.ResourceUtil;
import com.huawei.ism.tool.base.utils.SceneUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.VerifyUtil;
import com.huawei.ism.tool.base.utils.reflection.ReflectionUtils;
import com.huawei.ism.tool.certbase.integrity.CheckFileIntegrityUtils;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.common.annotation.FieldInfo;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolBasicData;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolData;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolDataBase;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.pubservice.common.devmanage.ISceneEnvironment;
import com.huawei.ism.tool.framework.pubservice.entity.SceneValue;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.framework.pubservice.impl.UserOpDataServForHostEvalImpl;
import com.huawei.ism.tool.framework.pubservice.impl.UserOpDataServImpl;
import com.huawei.ism.tool.framework.pubservice.sceneimpl.SceneEnvironmentImpl;
import com.huawei.ism.tool.framework.pubservice.service.IUserOpDataServ;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.slf4j.Logger;

public class UserOpDataSaveUtil {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(UserOpDataSaveUtil.class);

    private static final String CONFIGURATION = "configuration";

    private static final String CUR_USER_INFO = "curUser.info";

    private static final int SLEEP_TIME = 100;

    private static final String LOG_LOCK_SUFFIX = ".log.loc";

    private static final String GUEST = "GUEST";

    public static final String APP_VERSION = "app.version";

    /**
     * Static fields initialise in text order, so LOGGER, declared above, is already set when
     * getToolSystemCfg logs during this initialiser; moving this field above LOGGER would make
     * that call fail.
     */
    private static final String TOOL_BOX_SYSTEM_CFG = getToolSystemCfg();

    private static final String TOOL_INI = "tool.ini";

    public static final String TOOL_VERSION = "tool.version";

    public static final String TOOL_VERSION_VIEW = "version.for.view";

    public static final String TOOL_NAME = "tool.name";

    private static final int RE_CREATE_DIR_TIMES = 5;

    private static final String UPLOAD_TOOL = "/upload/tool/";

    public static final String OP_LOGFILE_SUFFIX = ".log";

    private static final String OP_LOGFILE_SPLIT = "_";

    private static final String OP_LOGFILE_PREFIX = "alltools_";

    private static final String TOOLS = "tools";

    private static final String TOOL_ID = "tool.name";

    private static final String IS_CHINA_TOOLBOX_KEY = "toolkit.app.zh.version";

    private static final String IS_CHINA_TOOLBOX_KEY_INBOX = "toolkit.app.zh_or_en.version";

    public static final String IS_ENGLISH = "isEnglish";

    public static final List<String> FRU_TOOL_NAMES = new ArrayList<>(Arrays.asList("FRU", "CRU"));

    // 获取toolbox路径
    public static String getToolBoxPath() {
        // A null or empty work path is rejected with a bare NullPointerException rather than
        // producing a relative path.
        String workPath = ApplicationContext.getInstance().getWorkPath();
        if (StringUtils.isNULLStr(workPath)) {
            throw new NullPointerException();
        }
        // NFKC folds compatibility characters, so equivalent Unicode spellings of the path compare
        // and cut the same way.
        workPath = Normalizer.normalize(workPath, Normalizer.Form.NFKC);
        // Outside the toolbox directory, the path is cut just before the last "tools", e.g.
        // "/opt/box/tools/abc" becomes "/opt/box/" with its trailing separator kept. A work path
        // with no "tools" gives lastIndexOf -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return SceneUtils.isToolBoxGetDir(workPath) ?
            workPath :
            workPath.substring(0, workPath.lastIndexOf(TOOLS));
    }

    public static String getOpDataUploadPath() {
        // Each call also makes sure the upload folder exists, so every log path built from it has
        // its directory in place.
        String filePath = getToolBoxPath() + UPLOAD_TOOL;
        checkAndMakeFile(new File(filePath), true);
        return filePath;
    }

    public static boolean checkAndMakeFile(File file, boolean isFolder) {
        // Up to RE_CREATE_DIR_TIMES (5) tries, with a 100 ms sleep after each try that does not
        // return, so the worst case waits about half a second. A folder returns true as soon as
        // mkdirs succeeds. A created file is only noticed on the next pass, when exists() breaks
        // the loop.
        for (int tryTimes = RE_CREATE_DIR_TIMES; tryTimes > 0; tryTimes--) {
            if (file.exists()) {
                break;
            }
            try {
                if (isFolder) {
                    if (file.mkdirs()) {
                        return true;
                    }
                } else if (!file.createNewFile()) {
                    LOGGER.error("make file error! times " + tryTimes);
                }
            } catch (RuntimeException e) {
                LOGGER.error("make file error! times " + tryTimes);
            } catch (Exception e) {
                LOGGER.error("make file error! times " + tryTimes);
            }
            sleep(SLEEP_TIME);
        }
        return file.exists();
    }

    /**
     * 获取属性和序号的匹配map
     */
    public static Map<Integer, Field> getFieldIndexMap(Class<?> object) {
        // Only fields declared on the given class itself are read, not inherited ones. Two fields
        // with the same FieldInfo index leave just one in the map, and which one survives depends
        // on reflection order.
        Map<Integer, Field> indexFieldMap = new HashMap<>();
        Field[] commFields = object.getDeclaredFields();
        for (Field field : commFields) {
            FieldInfo fieldInfo = field.getAnnotation(FieldInfo.class);
            if (fieldInfo != null) {
                indexFieldMap.put(fieldInfo.index(), field);
            }
        }
        return indexFieldMap;
    }

    /**
     * 读取当前工具tool.ini中的属性，文件不存在或读取异常时返回null
     *
     * @param peop 键值
     * @return 返回值
     */
    public static String getToolIniProp(String peop) {
        try {
            // The work path is joined with a separator here. Lookup errors of any kind come back
            // as null, so callers must handle null.
            String cfgFile = ApplicationContext.getInstance().getWorkPath() + File.separator + TOOL_INI;
            File file = new File(cfgFile);
            if (!file.exists()) {
                return null;
            }
            return new IniReader(file).getString(peop);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getToolIniProp(String toolName, String peop) {
        // Unlike the one-argument overload, this one has no catch, so IniReader failures for a
        // missing tool folder reach the caller.
        String cfgFile = getToolBoxPath() + File.separator + "tools" + File.separator + toolName + File.separator
            + TOOL_INI;
        IniReader reader = new IniReader(new File(cfgFile));
        return reader.getString(peop);
    }

    public static boolean getToolIniBoolProp(String peop) {
        String cfgFile = ApplicationContext.getInstance().getWorkPath() + File.separator + TOOL_INI;
        IniReader reader = new IniReader(new File(cfgFile));
        // Only the exact, case-sensitive string "true" yields true. A missing key, "TRUE" or any
        // other value yields false.
        return "true".equals(reader.getString(peop));
    }

    public static String getToolIniPath() {
        return ApplicationContext.getInstance().getWorkPath() + File.separator + TOOL_INI;
    }

    public static String getToolBoxIniProp(String peop) {
        // TOOL_BOX_SYSTEM_CFG already begins with a separator, so it is appended directly to the
        // base path.
        String cfgFile = getToolBoxPath() + TOOL_BOX_SYSTEM_CFG;
        return ResourceUtil.getPropOfFile(cfgFile, peop);
    }

    public static String getSubToolIniProp(String peop) {
        String cfgFile = ApplicationContext.getInstance().getWorkPath() + TOOL_BOX_SYSTEM_CFG;
        return ResourceUtil.getPropOfFile(cfgFile, peop);
    }

    public static List<String> getAllToolVersion() {
        String cfgFile = getToolBoxPath() + File.separator + "tools";
        File dir = new File(cfgFile);
        // listFiles returns null when the tools folder is missing or unreadable, and that case
        // yields an empty list.
        File[] files = dir.listFiles(File::isDirectory);
        if (files == null) {
            return Collections.emptyList();
        }
        List<String> res = new ArrayList<>();
        for (File file : files) {
            String fileName = file.getName();
            // Each entry is a JSON-like fragment; a tool folder "abc" with date d and version v
            // gives "abc":["d", "v"]. A missing property prints as null inside the quotes.
            res.add(String.format("\"%s\":[\"%s\", \"%s\"]", fileName, getToolIniProp(fileName, "date"),
                getToolIniProp(fileName, TOOL_VERSION)));
        }
        return res;
    }

    /**
     * 初始化基本操作日志信息
     */
    public static void initOpData() {
        try {
            UserOpToolData userOpToolData = new UserOpToolData();
            // Only the open time is set here. The close time is added later by setCloseToolTime on
            // this same stored object.
            userOpToolData.setOpenToolTime(DateUtil.toBeiJingTimeMillis(new Date()));
            userOpToolData.setToolVersion(getToolIniProp(TOOL_VERSION));
            userOpToolData.setToolBoxVersion(getToolBoxIniProp(APP_VERSION));
            String userAccount = ApplicationContext.getInstance().getToolLoginUser().getUserAccount();
            // Sessions with no logged-in account are recorded under the GUEST account.
            if (userAccount == null) {
                userAccount = GUEST;
            }
            userOpToolData.setUserAccount(userAccount);
            userOpToolData.setToolName(getToolIniProp(TOOL_NAME));
            userOpToolData.setSceneId(getSceneID());
            ApplicationContext.getInstance().setUserOpData(userOpToolData);
        } catch (Exception e) {
            LOGGER.error("init Opdata error!", e);
        }
    }

    private static String getSceneID() {
        // 获取场景加载结果
        SceneValue sceneValue;
        try {
            ISceneEnvironment environment = SceneEnvironmentImpl.getInstance();
            // The scene environment stores its loading result under the "jsonScene" key.
            sceneValue = (SceneValue) environment.getEnvirValueByKey("jsonScene");
        } catch (Exception e) {
            // Both a lookup failure and a missing value give an empty scene id, so initOpData
            // never fails here.
            return "";
        }
        if (null == sceneValue) {
            return "";
        }

        // Main and sub scene are joined as "main : sub".
        return sceneValue.getMainScene() + " : " + sceneValue.getSubScene();
    }

    public static List<Field> getFieldsNeed2Save(Object object) {
        // Fields from the class and its parents are gathered, then filtered in place. The
        // iterator's remove avoids ConcurrentModificationException, and it requires the returned
        // list to be modifiable.
        List<Field> fieldList = ReflectionUtils.getFieldOfClassAndParent(object);
        Iterator<Field> it = fieldList.iterator();
        while (it.hasNext()) {
            Field field = it.next();
            FieldInfo info = field.getAnnotation(FieldInfo.class);
            // A field is kept only if it carries FieldInfo with isSaveToFile set. Unannotated
            // fields are always dropped.
            if (info != null && info.isSaveToFile()) {
                continue;
            }
            it.remove();
        }
        return fieldList;
    }

    public static <T extends UserOpToolBasicData> TaskResult saveUserOpdata(T userOpData) {
        // Single-record saves go straight to the service and, unlike the batch methods, are not
        // gated by isChinaToolBox.
        IUserOpDataServ impl = UserOpDataServImpl.getInstance();
        return impl.saveUserOpData(userOpData);
    }

    public static <T extends UserOpToolBasicData> TaskResult saveUserOpdata(T userOpData,
        UserOpToolData opCommonData) {
        IUserOpDataServ impl = UserOpDataServImpl.getInstance();
        return impl.saveUserOpData(userOpData, opCommonData);
    }

    public static void createLockMarker(File file) {
        // 新的目标文件,加锁
        try {
            // The marker name swaps ".log" for ".log.loc", e.g. "alltools_x.log" becomes
            // "alltools_x.log.loc". String.replace changes every ".log" occurrence in the
            // canonical path.
            String lockFile = file.getCanonicalPath().replace(OP_LOGFILE_SUFFIX, LOG_LOCK_SUFFIX);
            File lFile = new File(lockFile);

            // 确保文件加锁成功
            if (!file.exists() && !(checkAndMakeFile(file, false))) {
                // 加锁失败或文件创建失败，抛出异常
                throw new EncapsulatedRuntimeException("create Log file error!");
            }
            // Only the marker's existence is ensured here. No FileLock is taken in this method.
            if (!lFile.exists() && !(checkAndMakeFile(lFile, false))) {
                // 加锁失败或文件创建失败，抛出异常
                throw new EncapsulatedRuntimeException("create Log lock file error!");
            }
        } catch (IOException e) {
            // 加锁失败或文件创建失败，抛出异常
            throw new EncapsulatedRuntimeException("get Log lock file error!");
        }
    }

    public static String getNewLogFile() {
        String fileName = getLogFilePath();
        File file = new File(fileName);
        // Names carry a millisecond timestamp, so this loop spins until the clock yields a name
        // not yet on disk.
        while (file.exists()) {
            fileName = getLogFilePath();
            file = new File(fileName);
        }
        return fileName;
    }

    private static File[] findValidFiles(String savePath) {
        return (new File(savePath)).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return false;
                } else {
                    String fileName = file.getName();
                    // The ".log" suffix test leaves out ".log.loc" marker files, since those end
                    // in ".loc".
                    return fileName.startsWith(OP_LOGFILE_PREFIX) && (fileName.endsWith(OP_LOGFILE_SUFFIX));
                }
            }
        });
    }

    private static String findFileToSave() {
        try {
            String savePath = getOpDataUploadPath();

            File[] logFiles = findValidFiles(savePath);
            // An unreadable folder (null) and an empty one both lead to a brand-new log file.
            if (logFiles == null || logFiles.length == 0) {
                return getNewLogFile();
            }
            // Only the first file after sorting with FileUtils.FileComp is ever reused, so the
            // comparator's order decides which log receives new records.
            Arrays.sort(logFiles, new FileUtils.FileComp());
            // 超过1MB则新建日志文件
            if (logFiles[0].length() >= 1048576L) {
                return getNewLogFile();
            } else {
                return logFiles[0].getCanonicalPath();
            }
        } catch (Exception e) {
            // Any failure while searching falls back to a fresh file name instead of propagating.
            LOGGER.error("Find file to save error!", e);
            return getNewLogFile();
        }
    }

    /**
     * 获取操作文件路径并加锁，保证文件新建
     */
    public static String lockAndGetLogWriteFile() {
        String logFile = findFileToSave();
        // Throws EncapsulatedRuntimeException if the log or marker cannot be created. Callers
        // should pair a successful call with releaseLock.
        createLockMarker(new File(logFile));
        return logFile;
    }

    public static String getLockFileName(String fileName) {
        // Same ".log" to ".log.loc" mapping as createLockMarker, but applied to the name as given,
        // without canonicalising the path.
        return fileName.replace(OP_LOGFILE_SUFFIX, LOG_LOCK_SUFFIX);
    }

    private static String getLogFilePath() {
        Date curDate = new Date();
        // Layout is uploadPath + "alltools_" + day + "_" + millis + ".log". Day and millis come
        // from the same Date, so they agree.
        StringBuilder fileName = new StringBuilder(getOpDataUploadPath());
        fileName.append(OP_LOGFILE_PREFIX);
        fileName.append(DateUtil.toBeiJingTimeDay(curDate));
        fileName.append(OP_LOGFILE_SPLIT);
        fileName.append(DateUtil.toBeiJingTimeMillis(curDate));
        fileName.append(OP_LOGFILE_SUFFIX);
        return fileName.toString();
    }

    /**
     * 删除文件锁
     *
     * @return 返回删除成功或失败，失败表示最后未去掉文件锁标记，用于重试
     */
    public static boolean deleteFileLock(File file) {
        // Up to 5 delete attempts, 100 ms apart. If the file is already absent the loop never
        // runs, and the method logs an error and returns false.
        for (int times = RE_CREATE_DIR_TIMES; (file.exists()) && times > 0; times--) {
            if (file.delete()) {
                return true;
            }

            // 失败等待再重试
            sleep(SLEEP_TIME);
        }

        LOGGER.error("delete file error:" + file.getName());
        return false;
    }

    public static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            // The interrupt is swallowed. Thread.sleep clears the interrupted status when it
            // throws, so callers cannot see that an interrupt happened.
            LOGGER.error("delete file error", e);
        }
    }

    public static <T extends UserOpToolBasicData> TaskResult batchSaveUserOpdata(List<T> userOpDatas) {
        IUserOpDataServ impl = UserOpDataServImpl.getInstance();
        if (isChinaToolBox()) {
            LOGGER.info("is ChinaZoneToolBox,begin save user data.");
            return impl.batchSaveUserOpdata(userOpDatas);
        } else {
            LOGGER.info("is not ChinaZoneToolBox,do not save user data.");
            // When saving is off, an empty TaskResult is returned and nothing is written.
            return new TaskResult();
        }
    }

    public static <T extends UserOpToolDataBase> TaskResult batchSaveUserOpdataForHostEval(List<T> userOpDatas) {
        if (isChinaToolBox()) {
            LOGGER.info("is ChinaZoneToolBox,begin save user data.");
            IUserOpDataServ impl = UserOpDataServForHostEvalImpl.getInstance();
            // The cast is needed because batchSaveUserOpdataForEval exists only on the concrete
            // host-eval service, not on IUserOpDataServ.
            return ((UserOpDataServForHostEvalImpl) impl).batchSaveUserOpdataForEval(userOpDatas);
        } else {
            LOGGER.info("is not ChinaZoneToolBox,do not save user data.");
            return new TaskResult();
        }
    }

    public static <T extends UserOpToolBasicData> TaskResult batchSaveUserOpdata(List<T> userOpDatas,
        UserOpToolData opCommonData) {
        if (isChinaToolBox()) {
            LOGGER.info("is ChinaZoneToolBox,begin save user data.");
            IUserOpDataServ impl = UserOpDataServImpl.getInstance();
            return impl.batchSaveUserOpdata(userOpDatas, opCommonData);
        } else {
            LOGGER.info("is not ChinaZoneToolBox,do not save user data.");
            return new TaskResult();
        }
    }

    public static boolean isChinaToolBox() {
        // Returns false only when the environment variable is not "true" (Boolean.valueOf ignores
        // case) and the function flag is set. E.g. variable unset with flag true gives false,
        // variable unset with flag false gives true, and a variable of "TRUE" gives true
        // regardless of the flag.
        if (!Boolean.valueOf(System.getenv(IS_CHINA_TOOLBOX_KEY))
            && PlatformAppContext.getInstance().getFunctionBooleanByKey(IS_CHINA_TOOLBOX_KEY_INBOX)) {
            return false;
        }
        return true;
    }

    public static void setCloseToolTime(Date date) {
        UserOpToolData opCommonData = ApplicationContext.getInstance().getUserOpData();
        // Does nothing if initOpData never stored a record or failed before storing it.
        if (opCommonData != null) {
            opCommonData.setCloseToolTime(DateUtil.toBeiJingTimeMillis(date));
        }
    }

    /**
     * lock或logFile为空时不执行任何动作，其他异常为删除锁文件异常
     *
     * @param logFile fileName
     */
    public static void releaseLock(FileLock lock, String logFile) {
        if (logFile == null || lock == null) {
            return;
        }
        try {
            // The channel lock is released only while still valid. The ".log.loc" marker is then
            // deleted, because the marker is what flags the file as in use.
            if (lock.isValid()) {
                lock.release();
            }
            File lFile = new File(logFile.replace(OP_LOGFILE_SUFFIX, LOG_LOCK_SUFFIX));
            deleteFileLock(lFile);
        } catch (Exception e) {
            LOGGER.error("delete file lock marker error", e);
        }
    }

    /**
     * 获取属性名称，供上层工具使用
     */
    public static String getFiledName(Field field) {
        FieldInfo fieldInfo = field.getAnnotation(FieldInfo.class);
        if (null != fieldInfo) {
            // An empty FieldInfo name falls back to the Java field name.
            return StringUtils.isNULLStr(fieldInfo.name()) ? field.getName() : fieldInfo.name();
        } else {
            return field.getName();
        }
    }

    public static void updateUserInfo(String key, String val) {
        try {
            // Outside the toolbox the update is skipped and only logged.
            if (!ContextUtil.isInToolBox()) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("not the toolBox. update cancel:" + "update userInfo:" + key + " val :" + val);
                }
                return;
            }
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("update userInfo:" + key + " val :" + val);
            }
            // Wrapping the pair in a TreeMap lets it reuse the map-based merge path below.
            Map<String, String> infoMap = new TreeMap<>();
            infoMap.put(key, val);
            updateUserInfo(infoMap);
        } catch (Exception e) {
            LOGGER.error("error updateUserInfo!", e);
        }
    }

    /**
     * 刷新读取插入文件
     */
    private static void updateUserInfo(Map<String, String> info) {
        Path path = getUserInfoPath();
        StringBuilder infoStr = new StringBuilder();
        // The current file is parsed before anything is written, so keys not being updated are
        // kept.
        Map<String, String> oldMap = resloveCurInfo();

        // 最新的做为新更新
        refreshMemUserInfo(info, infoStr, oldMap);

        // 写文件
        refreshLocUserInfo(path, infoStr);
    }

    /**
     * 合并新的更新到内存值中
     */
    private static void refreshMemUserInfo(Map<String, String> info, StringBuilder infoStr,
        Map<String, String> oldMap) {
        for (Map.Entry<String, String> entry : info.entrySet()) {
            // Incoming values overwrite existing keys. Because oldMap is a TreeMap, output is
            // sorted by key, e.g. old "a:1;b:2;" merged with {b:3} gives "a:1;b:3;".
            oldMap.put(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : oldMap.entrySet()) {
            // The file is written as "k:v;k:v;". Keys that contain ':', or keys or values that
            // contain ';', will not read back intact.
            infoStr.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
        }
    }

    /**
     * 更新本地用户信息文件
     */
    private static void refreshLocUserInfo(Path path, StringBuilder infoStr) {
        try {
            if (Files.exists(path)) {
                Files.delete(path);
            }
            // Uses the platform default charset, matching the read in getSupportUserInfo, so the
            // two stay consistent on one machine.
            Files.write(path, infoStr.toString().getBytes(Charset.defaultCharset()));
        } catch (Exception e) {
            LOGGER.error("write file error!", e);
        }
    }

    /**
     * 解析现用的map值
     */
    public static Map<String, String> resloveCurInfo() {
        // A missing or unreadable file gives an empty map, because getSupportUserInfo returns null
        // in that case.
        Map<String, String> oldMap = new TreeMap<>();
        String oldInfo = getSupportUserInfo();
        if (!StringUtils.isNULLStr(oldInfo)) {
            String[] oldStr = oldInfo.split(";");
            for (int i = 0; i < oldStr.length; i++) {
                if (!StringUtils.isNULLStr(oldStr[i])) {
                    String[] singleInfo = oldStr[i].split(":", 2);
                    // Splitting at the first ':' only, so a value like "b:c" in "a:b:c" is read back
                    // whole. Entries without ':' are dropped.
                    if (singleInfo.length > 1) {
                        oldMap.put(singleInfo[0], singleInfo[1]);
                    }
                }
            }
        }
        return oldMap;
    }

    public static String getSupportUserInfo() {
        String userInfo = null;
        try {
            Path path = getUserInfoPath();
            // The whole file is read as one string. Any failure is logged and leaves the result
            // null.
            userInfo = new String(Files.readAllBytes(path), Charset.defaultCharset());
        } catch (Exception e) {
            LOGGER.error("error get cpuId!", e);
        }
        return userInfo;
    }

    public static String getViewVersion() {
        String viewVersion = getToolIniProp(TOOL_VERSION_VIEW);
        // Falls back to tool.version when version.for.view is missing or empty.
        return (!VerifyUtil.isEmpty(viewVersion)) ? viewVersion : getToolIniProp(TOOL_VERSION);
    }

    private static Path getUserInfoPath() {
        // The path is built from ContextUtil.getToolBoxPath, not this class's getToolBoxPath.
        return Paths.get(ContextUtil.getToolBoxPath(), CONFIGURATION, CUR_USER_INFO);
    }

    private static String getToolSystemCfg() {
        LOGGER.info("get tool system cfg");
        // The leading separator lets callers append this directly to a base path without adding
        // one.
        if (ApplicationContext.getInstance().isWindowsOS()) {
            return "\\configuration\\system.properties";
        } else {
            return "/configuration/system.properties";
        }
    }

    public static boolean isInnerDevAndTestEnv() {
        // The result depends only on the signed files under temp/cmsImportPermit.
        return validateTempCertFile("cmsImportPermit", "importPermit.xml", "importPermit.xml.crl",
            "importPermit.xml.cms");
    }

    public static boolean isAutoTestEnv() {
        return validateTempCertFile("autoTest", "autoTest.xml", "autoTest.xml.crl", "autoTest.xml.cms");
    }

    // 校验 temp 目录下的证书文件
    private static boolean validateTempCertFile(String certDirName, String xmlName, String crlName, String cmsName) {
        // 1. toolBox目录下temp/certDirName
        String certDirPath = String.join(File.separator, getToolBoxPath(), "temp", certDirName);
        File certDir = new File(certDirPath);
        // A null listFiles result, which signals an I/O error or a non-directory, also counts as
        // not present.
        if (!certDir.exists() || !certDir.isDirectory() || Objects.isNull(certDir.listFiles())) {
            return false;
        }

        // 2. 检查配置文件存在
        File xmlFile = new File(certDir, xmlName);
        File crlFile = new File(certDir, crlName);
        File cmsFile = new File(certDir, cmsName);
        // All three files (the xml, its .crl and its .cms) must exist before the integrity check
        // runs.
        if (!xmlFile.exists() || !cmsFile.exists() || !crlFile.exists()) {
            return false;
        }

        // The final answer is whatever CheckFileIntegrityUtils.checkFileByCms returns for the xml,
        // crl and cms files against the root CA path, so files that are present but fail the check
        // still give false.
        return CheckFileIntegrityUtils.checkFileByCms(SceneUtils.HUAWEI_ROOT_CA_PATH,
                FilePathUtils.getCanonicalPath(xmlFile), FilePathUtils.getCanonicalPath(crlFile),
                FilePathUtils.getCanonicalPath(cmsFile));
    }
}
