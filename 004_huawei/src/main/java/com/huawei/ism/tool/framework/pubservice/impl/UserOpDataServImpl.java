/*
 * Writes user-operation records to a log file as one JSON-like object per line, each ending in
 * CRLF. A public save call first validates the records, then opens and locks a companion lock
 * file, builds each line by reflection over annotated fields of a shared common-data object and of
 * the record, and writes it out. Fields are merged from both objects, filtered by the FieldInfo
 * save flag and sorted by annotation index, and the record's dynamic attributes are appended after
 * them. The lock and the lock file are released in a finally block whether or not the write
 * succeeds.
 */
package com.huawei.ism.tool.framework.pubservice.impl;

import com.huawei.ism.tool.base.utils.DateUtil;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.reflection.ReflectionUtils;
import com.huawei.ism.tool.framework.platform.common.annotation.FieldInfo;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolBasicData;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolData;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.service.IUserOpDataServ;
import com.huawei.json.JSONArray;
import com.huawei.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.channels.FileLock;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

/**
 * 用户操作数据服务实现类.
 */
public class UserOpDataServImpl extends AbstractUserOpDataSev {
    /**
     * Orders fields ascending by FieldInfo.index, e.g. indexes 3 and 7 give 3 - 7 = -4, so 3 comes
     * first; if either field lacks the annotation they compare equal and Collections.sort keeps
     * their relative order.
     */
    private static final class MyFieldCompartor implements Comparator<Field>,
            Serializable {
        private static final long serialVersionUID = -1629578428137101460L;

        @Override
        public int compare(Field o1, Field o2) {
            FieldInfo field1Info = o1.getAnnotation(FieldInfo.class);
            FieldInfo field2Info = o2.getAnnotation(FieldInfo.class);
            if (field1Info == null || field2Info == null) {
                return 0;
            }
            return field1Info.index() - field2Info.index();
        }
    }

    private static final Logger LOGGER = ToolLoggerFactory
            .getLogger(UserOpDataServImpl.class);

    /**
     * Lazily created by getInstance; getInstance is synchronized, so concurrent first calls share
     * one instance.
     */
    private static IUserOpDataServ instance = null;

    private UserOpDataServImpl() {
    }

    /**
     * 获取用户操作数据服务的实现类
     * 
     * @return 用户操作数据服务
     */
    public static synchronized IUserOpDataServ getInstance() {
        if (null == instance) {
            instance = new UserOpDataServImpl();
        }
        return instance;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.huawei.ism.tool.framework.pubservice.service.IUserOpDataServ#batchSaveUserOpdata
     * (java.util.List)
     */
    @Override
    public <T extends UserOpToolBasicData> TaskResult batchSaveUserOpdata(
            List<T> userOpDatas) {
        // A null common-data argument makes the save use the shared user-op data from
        // ApplicationContext.
        return batchSaveUserOpdata(userOpDatas, null);
    }

    private <T extends UserOpToolBasicData> String saveOpDatas(
            List<T> userOpDatas, TaskResult tr, UserOpToolData commonData)
            throws IOException {
        // Returns the write-file name so the batch caller can keep it for releasing the lock.
        String logFile = UserOpDataSaveUtil.lockAndGetLogWriteFile();
        execSave(userOpDatas, logFile, commonData);
        tr.setResult(TaskResult.Result.SUCCESS);
        return logFile;
    }

    private <T extends UserOpToolBasicData> void execSave(
            List<T> userOpDatas, String logFile, UserOpToolData commonData)
            throws IOException {
        // Falls back to the application-wide common data, so refreshUser below may change that
        // shared object.
        UserOpToolData opCommonData = (commonData != null) ? commonData
                : ApplicationContext.getInstance().getUserOpData();
        // Field layout comes from the first record only and is reused for every record, so the
        // list must be non-empty, which isParamsValid checks first.
        List<Field> fields = getAllFields(opCommonData, userOpDatas.get(0));
        refreshUser(opCommonData);
        String logs = appendLogs(userOpDatas, opCommonData, fields);
        writeToFile(logFile, logs);
    }

    private void refreshUser(UserOpToolData opCommonData) {
        // Only the exact literal "unKnown" is replaced with the support user; any other account
        // value, including null, is kept.
        if ("unKnown".equals(opCommonData
                .getUserAccount())) {
            opCommonData.setUserAccount(ApplicationContext.getInstance()
                    .getSupportUser());
        }
    }

    private <T extends UserOpToolBasicData> String appendLogs(
            List<T> userOpDatas, UserOpToolData opCommonData,
            List<Field> fields) {
        StringBuilder logs = new StringBuilder();
        // A record that fails to serialize is logged and skipped, so the remaining records are
        // still written.
        for (T opData : userOpDatas) {
            try {
                logs.append(getOpDataInJson(opData, opCommonData, fields));
            } catch (Exception e) {
                LOGGER.error("append data error：" + opData.getDeviceSn(), e);
            }
        }
        return logs.toString();
    }

    private <T extends UserOpToolBasicData> void saveSingleOpData(
            T userOpData, String logFile, UserOpToolData commonData) {
        UserOpToolData opCommonData = (commonData != null) ? commonData
                : ApplicationContext.getInstance().getUserOpData();

        // Failures are logged rather than thrown, so the caller cannot tell a failed write from a
        // successful one.
        try {
            List<Field> fields = getAllFields(opCommonData, userOpData);
            String logStr = getOpDataInJson(userOpData, opCommonData, fields);
            writeToFile(logFile, logStr);
        } catch (Exception e) {
            LOGGER.error("save opdata error!", e);
        }
    }

    private <T extends UserOpToolBasicData> List<Field> getAllFields(
            UserOpToolData opCommonData, T userOpData) {
        // Common fields go in first and record fields after, so when two fields share an index the
        // stable sort keeps the common one in front.
        List<Field> fieldList = new LinkedList<Field>();
        // 公共参数
        List<Field> commFields = UserOpDataSaveUtil
                .getFieldsNeed2Save(opCommonData);
        addFieldToList(fieldList, commFields);
        // 私有参数
        List<Field> toolFields = UserOpDataSaveUtil
                .getFieldsNeed2Save(userOpData);
        addFieldToList(fieldList, toolFields);
        sortFields(fieldList);
        return fieldList;
    }

    private void sortFields(List<Field> fieldList) {
        Collections.sort(fieldList, new MyFieldCompartor());
    }

    private void addFieldToList(List<Field> fieldList, List<Field> commFields) {
        for (Field field : commFields) {
            FieldInfo fieldInfo = field.getAnnotation(FieldInfo.class);
            // Fields without FieldInfo, or whose save flag is off, are dropped here and never
            // reach serialization.
            if (fieldInfo != null && fieldInfo.isSaveToFile()) {
                fieldList.add(field);
            }
        }
    }

    private <T extends UserOpToolBasicData> String getOpDataInJson(
            T userOpData, UserOpToolData opCommonData, List<Field> fields)
            throws IllegalArgumentException, IllegalAccessException {
        // Each key/value pair ends with a comma; removeLastChar strips the final one before the
        // closing brace.
        StringBuilder logBuilder = new StringBuilder().append('{');
        for (Field field : fields) {
            appendLogData(userOpData, opCommonData, logBuilder, field);
        }
        // Dynamic attributes always follow the sorted fields, in the map's iteration order.
        appendDynamicColumn(userOpData, logBuilder);
        removeLastChar(logBuilder);
        logBuilder.append("}\r\n");
        return logBuilder.toString();
    }

    private <T extends UserOpToolBasicData> void appendDynamicColumn(
            T userOpData, StringBuilder logBuilder) {
        Map<String, Object> dynamicAttr = userOpData.getDynamicAttr();
        for (Map.Entry<String, Object> entry : dynamicAttr.entrySet()) {
            appendKeyVal(logBuilder, entry.getKey(), entry.getValue());
        }
    }

    private <T extends UserOpToolBasicData> void appendLogData(T userOpData,
            UserOpToolData opCommonData, StringBuilder logBuilder, Field field)
            throws IllegalAccessException {
        FieldInfo fieldInfo = field.getAnnotation(FieldInfo.class);
        if (fieldInfo != null && fieldInfo.isSaveToFile()) {
            // Access is enabled because the fields may be private.
            ReflectionUtils.setAccessable(field, true);
            Object val = getFieldVal(userOpData, field, opCommonData);
            appendKeyVal(logBuilder, UserOpDataSaveUtil.getFiledName(field),
                    val);
        }
    }

    private void appendKeyVal(StringBuilder logBuilder, String key, Object val) {
        // The key is written between quotes as given; the value's form comes from getValOfObj.
        logBuilder.append("\"").append(key).append("\"").append(':')
                .append(getValOfObj(val)).append(',');
    }

    private Object getValOfObj(Object val) {
        // A null value becomes an empty quoted string, so the key still appears in the line.
        if (null == val) {
            return "\"\"";
        }
        if (val instanceof Date) {
            // Dates are written as DateUtil.toBeiJingTimeMillis returns them, not as quoted
            // toString text.
            return DateUtil.toBeiJingTimeMillis((Date) val);
        }
        Class<?> clazz = val.getClass();
        // The check uses exact class names, so only Integer and Long are written bare; a Short 5
        // falls through and becomes "5" in quotes.
        Class<?>[] clazzs = { Integer.class, Long.class };
        for (Class<?> clazzTemp : clazzs) {
            if (clazzTemp.getName().equals(clazz.getName())) {
                return val;
            }
        }
        // JSON arrays and objects are appended unquoted, so their own JSON text is nested in the
        // line.
        if (val instanceof JSONArray || val instanceof JSONObject) {
            return val;
        }
        // Every other type is wrapped in double quotes around its toString() output.
        return '\"' + val.toString() + '\"';
    }

    private void removeLastChar(StringBuilder logBuilder) {
        // The last comma is the trailing separator whenever any pair was appended; with no pairs
        // the builder is just "{", the index is -1 and the line becomes "{}".
        int idxOfComma = logBuilder.lastIndexOf(String.valueOf(','));
        if (idxOfComma > 0) {
            logBuilder.deleteCharAt(idxOfComma);
        }
    }

    private <T extends UserOpToolBasicData> Object getFieldVal(T userOpData,
            Field field, UserOpToolData opCommonData)
            throws IllegalAccessException {
        ReflectionUtils.setAccessable(field, true);
        // Fields that UserOpToolData.isFieldsOfOwn reports are read from the common-data object,
        // and all others from the record, since one field list mixes both.
        if (UserOpToolData.isFieldsOfOwn(field)) {
            return field.get(opCommonData);
        }
        return field.get(userOpData);
    }

    private <T extends UserOpToolBasicData> boolean isParamsValid(
            List<T> userOpDatas) throws IllegalArgumentException,
            IllegalAccessException {
        // An empty list is rejected before anything reads its first element.
        if (userOpDatas.isEmpty()) {
            LOGGER.warn("Param list is empty");
            return false;
        }
        // Annotation uniqueness is checked only on the first record, while required-field checks
        // run on every record.
        if (isAnnotationInValid(userOpDatas.get(0))) {
            LOGGER.warn("annotation is invalid");
            return false;
        }
        if (!checkParamsInfo(userOpDatas)) {
            return false;
        }
        return true;
    }

    private <T> boolean checkParamsInfo(List<T> userOpDatas)
            throws IllegalAccessException {
        for (T opData : userOpDatas) {
            // Stops at the first record that is missing a required value.
            if (!checkParanInfoIsValid(opData)) {
                return false;
            }
        }
        return true;
    }

    private <T> boolean checkParanInfoIsValid(T opData)
            throws IllegalAccessException {
        List<Field> filds = UserOpDataSaveUtil.getFieldsNeed2Save(opData);
        for (Field field : filds) {
            FieldInfo fieldInfo = field.getAnnotation(FieldInfo.class);
            // A field fails only when it is marked isMust and its value is null; optional null
            // fields pass.
            if (fieldInfo != null && fieldInfo.isMust()
                    && ReflectionUtils.isFieldNull(field, opData)) {
                LOGGER.warn("must input param:" + fieldInfo.name()
                        + " is null!");
                return false;
            }
        }
        return true;
    }

    private <T extends UserOpToolBasicData> boolean isAnnotationInValid(
            T opData) {
        Set<Integer> indexSet = new HashSet<Integer>();
        Set<String> nameSet = new HashSet<String>();
        List<Field> filds = UserOpDataSaveUtil.getFieldsNeed2Save(opData);
        for (Field field : filds) {
            FieldInfo fieldInfo = field.getAnnotation(FieldInfo.class);
            if (fieldInfo != null) {
                String fName = UserOpDataSaveUtil.getFiledName(field);
                // Returns true (invalid) on the first repeat, e.g. two fields both with index 2,
                // or two fields resolving to the same saved name.
                if (indexSet.contains(fieldInfo.index())
                        || nameSet.contains(fName)) {
                    LOGGER.error("there exists duplicated index or name in annotation!");
                    return true;
                }
                indexSet.add(fieldInfo.index());
                nameSet.add(fName);
            }
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.huawei.ism.tool.framework.pubservice.service.IUserOpDataServ#saveUserOpData
     * (com.huawei.ism.tool.framework.platform.common.data.UserOpToolBasicData)
     */
    @Override
    public <T extends UserOpToolBasicData> TaskResult saveUserOpData(
            T userOpData) {
        // Passes null so the shared ApplicationContext common data is used.
        return saveUserOpData(userOpData, null);
    }

    private <T extends UserOpToolBasicData> boolean isParamValid(T userOpData)
            throws IllegalAccessException {
        // Same checks as isParamsValid, applied to one record without the empty-list step.
        if (isAnnotationInValid(userOpData)) {
            LOGGER.warn("annotation is invalid");
            return false;
        }
        if (!checkParanInfoIsValid(userOpData)) {
            return false;
        }
        return true;
    }

    @Override
    public <T extends UserOpToolBasicData> TaskResult batchSaveUserOpdata(
            List<T> userOpDatas, UserOpToolData commonData) {
        TaskResult tr = new TaskResult();
        String logFile = null;
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            // The inherited preSaveCheck runs first; if either check fails the result is returned
            // without SUCCESS and nothing is written, though the finally block still runs.
            if (!preSaveCheck(userOpDatas) || !isParamsValid(userOpDatas)) {
                return tr;
            }
            // The close time is stamped before the write so it is part of the common data
            // serialized with each record.
            setToolCloseDate(commonData);
            logFile = UserOpDataSaveUtil.lockAndGetLogWriteFile();
            // The lock is taken on a separate lock file derived from the log file name, not on the
            // log file itself.
            raf = new RandomAccessFile(UserOpDataSaveUtil
                    .getLockFileName(logFile), "rw");
            lock = FileUtils.getFileLock(new File(UserOpDataSaveUtil
                    .getLockFileName(logFile)), raf);
            // saveOpDatas sets SUCCESS only after execSave returns, so any exception leaves the
            // result unset.
            logFile = saveOpDatas(userOpDatas, tr, commonData);
        } catch (RuntimeException e) {
            LOGGER.error("Write file error!", e);
        } catch (Exception e) {// NOSONAR
            // 此处不能捕获Error
            LOGGER.error("Write file error!", e);
        } finally {
            // The file is closed and the lock released in finally on every path, including the
            // early return.
            StreamUtils.closeResource(null, raf);
            UserOpDataSaveUtil.releaseLock(lock, logFile);
        }
        return tr;
    }

    private void setToolCloseDate(UserOpToolData commonData) {
        if (commonData != null) {
            // A given common-data object gets the time set on it directly as converted millis;
            // without one, the shared data is updated through UserOpDataSaveUtil.
            commonData.setCloseToolTime(DateUtil.toBeiJingTimeMillis(new Date()));
        } else {
            UserOpDataSaveUtil.setCloseToolTime(new Date());
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.huawei.ism.tool.framework.pubservice.service.IUserOpDataServ#saveUserOpData
     * (com.huawei.ism.tool.framework.platform.common.data.UserOpToolBasicData,
     * com.huawei.ism.tool.framework.platform.common.data.UserOpToolData)
     */
    @Override
    public <T extends UserOpToolBasicData> TaskResult saveUserOpData(
            T userOpData, UserOpToolData commonData) {
        TaskResult tr = new TaskResult();
        String logFile = null;
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            // Here record validation runs before preSaveCheck, the reverse of the batch order.
            if (!isParamValid(userOpData) || !preSaveCheck(userOpData)) {
                return tr;
            }
            logFile = UserOpDataSaveUtil.lockAndGetLogWriteFile();
            raf = new RandomAccessFile(UserOpDataSaveUtil
                    .getLockFileName(logFile), "rw");
            lock = FileUtils.getFileLock(new File(UserOpDataSaveUtil
                    .getLockFileName(logFile)), raf);
            saveSingleOpData(userOpData, logFile, commonData);
            // saveSingleOpData logs its own failures instead of throwing, so SUCCESS is set once
            // it returns.
            tr.setResult(TaskResult.Result.SUCCESS);
        } catch (Exception e) {// NOSONAR
            // 此处不能捕获Error
            LOGGER.error("save opdata error!", e);
        } finally {
            // The lock is released in finally just as in the batch save, so a failed write still
            // frees the lock file.
            StreamUtils.closeResource(null, raf);
            UserOpDataSaveUtil.releaseLock(lock, logFile);
        }
        return tr;
    }

}
