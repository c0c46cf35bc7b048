/*
 * Writes user operation records for host evaluation into a log file, one JSON-style line per
 * record. The public entry points validate the input, set a close-tool time, lock a companion lock
 * file and write the records. Writing collects the annotated fields of the common data and of a
 * record, sorts them by annotation index, and reads each value by reflection from whichever object
 * owns the field. Values are rendered as quoted strings, bare numbers or embedded JSON. One
 * instance is shared through getInstance, and the lock is released in a finally block whatever
 * happens.
 */
package com.huawei.ism.tool.framework.pubservice.impl;

import com.huawei.ism.tool.base.utils.DateUtil;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.reflection.ReflectionUtils;
import com.huawei.ism.tool.framework.platform.common.annotation.FieldInfo;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolBasicData;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolData;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolDataBase;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.service.IUserOpDataServ;
import com.huawei.json.JSONArray;
import com.huawei.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
import java.util.Set;

import org.slf4j.Logger;

/**
 * 用户操作日志保存。
 * 日志保存条件：a、熟悉度功能操作日志。
 *              b、保存到本地文件
 * 保存过程：
 * <li>从用户操作工具常用字段中获取需要保存字段。
 * <li>从熟悉度用户数据字段中获取需要保存字段。
 * <li>按照字段注解信息index中的值，按从小到大的顺序对所有需要保存到日志文件中的字段进行排序。
 * <li>从注解中获取字段名称，然后从用户操作数据对象中获取字段值。（对父类和子类进行区分获取）
 * <li>将（字段名:字段值）写入到日志文件中。
 */
public class UserOpDataServForHostEvalImpl extends AbstractUserOpDataSev {

    /**
     * 自定义比较器，用户属性按照index值从小到大排序.<br>
     * Title: MyFieldCompartor<br>
     * Description: 根据FieldInfo的index值，将需要保存到日志文件中的属性从小到大排序，按照顺序写入到日志中。
     */
    private static final class MyFieldCompartor implements Comparator<Field>, Serializable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = -1629578428137101460L;

        /**
         * Orders by ascending FieldInfo index, e.g. index 3 against 7 gives -4 so the first field
         * sorts first; if either field lacks the annotation they compare equal and, since
         * Collections.sort is stable, keep their list order.
         */
        @Override
        public int compare(Field o1, Field o2) {
            FieldInfo field1Info = o1.getAnnotation(FieldInfo.class);
            FieldInfo field2Info = o2.getAnnotation(FieldInfo.class);
            if (field1Info != null && field2Info != null) {
                return field1Info.index() - field2Info.index();
            } else {
                return 0;
            }
        }

        /**
         * The comparator holds no state, so the custom serialization hooks have nothing to write
         * or read.
         */
        private void writeObject(ObjectOutputStream out) throws IOException { }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException { }
    }

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(UserOpDataServForHostEvalImpl.class);

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static IUserOpDataServ instance = null;

    /**
     * 构造函数
     */
    private UserOpDataServForHostEvalImpl() 
    {
        //To do nothing
    }

    /**
     * 获取 IUserOpDataServ 的实例对象
     */
    public static synchronized IUserOpDataServ getInstance() {
        // getInstance is synchronized, so two threads calling it at once cannot both see null and
        // build two instances.
        if (instance == null) {
            instance = new UserOpDataServForHostEvalImpl();
        }
        return instance;
    }

    @Override
    public <T extends UserOpToolBasicData> TaskResult batchSaveUserOpdata(List<T> userOpDatas) 
    {
        LOGGER.info("UserOpDataServForHostEvalImpl.batchSaveUserOpdata");
        // Passes no common data to the two-argument overload, which in this class returns null.
        return batchSaveUserOpdata(userOpDatas, null);
    }

    @Override
    public <T extends UserOpToolBasicData> TaskResult batchSaveUserOpdata(List<T> userOpDatas,
            UserOpToolData commonData) 
    {
        return null;
    }

    /**
     * batchSaveUserOpdataForEval
     * 
     * @param <T>
     * @param userOpDataforHost
     * @return
     */
    public <T extends UserOpToolDataBase> TaskResult batchSaveUserOpdataForEval(
            List<T> userOpDataforHost) 
    {
        LOGGER.info("UserOpDataServForHostEvalImpl.batchSaveUserOpdataForEval");
        // Null common data means the application context's data is used for the fields and the
        // close time is recorded through UserOpDataSaveUtil.
        return batchSaveUserOpdataForHostEval(userOpDataforHost, null);
    }

    /**
     * saveOpDatas
     * 
     * @param <T>
     * @param userOpDatas
     * @param tr
     * @param commonData
     * @throws IOException
     */
    private <T extends UserOpToolDataBase> String saveOpDatas(
            List<T> userOpDatas,
            TaskResult tr, UserOpToolData commonData) throws IOException {
        // The log file name is fetched again here and returned, and the caller replaces its own
        // copy with it before releasing the lock.
        String logFileforHost = UserOpDataSaveUtil.lockAndGetLogWriteFile();
        execSave(userOpDatas, logFileforHost, commonData);
        LOGGER.info("execSave is success");
        // SUCCESS is set only when execSave returns without throwing.
        tr.setResult(TaskResult.Result.SUCCESS);
        return logFileforHost;
    }

    /**
     * 执行保存操作
     * 
     * @param <T>
     * @param userOpDatas
     * @param logFile
     * @param commonData
     * @throws IOException
     */
    private <T extends UserOpToolDataBase> void execSave(List<T> userOpDatas,
            String logFile,
            UserOpToolData commonData)
            throws IOException {
        // When the caller passes no common data, the application-wide user operation data is used
        // and may be modified by refreshUser.
        UserOpToolData opCommonDataforHostEval = commonData != null ? commonData
                : ApplicationContext.getInstance().getUserOpData();
        // Fields come from the first record only, so every record in the batch is read with that
        // record's field list; isParamsValid has already rejected an empty list.
        List<Field> fields = getAllFields(opCommonDataforHostEval, userOpDatas.get(0));
        // Runs before the lines are built so the replaced account appears in every written record.
        refreshUser(opCommonDataforHostEval);
        // All lines are built in memory first and then written with one call.
        String logsfile = appendLogs(userOpDatas, opCommonDataforHostEval, fields);
        writeToFile(logFile, logsfile);
        LOGGER.info("writeTofile is completed");
    }

    /**
     * refreshUser
     * 
     * @param opCommonDataforHostEval
     */
    private void refreshUser(UserOpToolData opCommonDataforHostEval) {
        // Only the exact value "unKnown" is replaced, by the support user; the shared common
        // object itself is changed, so later saves see the new account.
        if ("unKnown".equals(opCommonDataforHostEval.getUserAccount())) {
            LOGGER.info("UserOpDataServForHostEvalImpl.refreshUser");
            opCommonDataforHostEval.setUserAccount(ApplicationContext.getInstance()
                    .getSupportUser());
        }
    }

    /**
     * appendLogs
     * 
     * @param <T>
     * @param userOpDatas
     * @param opCommonData
     * @param fieldsForEval
     * @return
     */
    private <T extends UserOpToolDataBase> String appendLogs(List<T> userOpDatas,
            UserOpToolData opCommonData,
            List<Field> fieldsForEval) {
        StringBuilder logsfile = new StringBuilder();
        for (T opData : userOpDatas) {
            try {
                // A record that fails to render is logged and skipped, and the rest of the batch
                // is still written.
                logsfile.append(getOpDataInJson(opData, opCommonData, fieldsForEval));
            } catch (Exception e) {
                LOGGER.error("append data error");
            }
        }
        return logsfile.toString();
    }

    /**
     * 保存单个用户操作数据相应的日志记录
     * 
     * @param <T>
     * @param userOpDataForEval
     * @param logFile
     * @param commonData
     */
    private <T extends UserOpToolDataBase> void saveSingleOpData(
            T userOpDataForEval, String logFile, UserOpToolData commonData) {
        UserOpToolData opCommonData = commonData != null ? commonData : ApplicationContext
                .getInstance().getUserOpData();

        try {
            // Any failure here is logged and not rethrown, so saveUserOpDataForHostEval goes on to
            // mark the result SUCCESS.
            List<Field> fields = getAllFields(opCommonData, userOpDataForEval);
            String logStr = getOpDataInJson(userOpDataForEval, opCommonData, fields);
            writeToFile(logFile, logStr);
            LOGGER.info("writeToFile is complete in saveSingleData");
        } catch (Exception e) {
            LOGGER.error("save opdata error!", e);
        }
    }

    /**
     * 获取用户操作数据中需要保存到日志中的所有字段，按照字段注解信息index的值进行排序<br>
     * 
     * @param opCommonData
     * @param userOpDataforEval
     * @return
     * @see
     */
    private <T extends UserOpToolDataBase> List<Field> getAllFields(UserOpToolData opCommonData,
            T userOpDataforEval) 
    {
        List<Field> fieldListData = new LinkedList<Field>();
        // Common-data fields are added before the record's own fields, so among fields with equal
        // index the common ones stay first after the stable sort.
        List<Field> commFields = UserOpDataSaveUtil.getFieldsNeed2Save(opCommonData);
        addFieldToList(fieldListData, commFields);

        List<Field> toolFields = UserOpDataSaveUtil.getFieldsNeed2Save(userOpDataforEval);
        addFieldToList(fieldListData, toolFields);

        sortFields(fieldListData);

        return fieldListData;
    }

    /**
     * sortFields
     * 
     * @param fieldList
     */
    private void sortFields(List<Field> fieldList) {
        Collections.sort(fieldList, new MyFieldCompartor());
    }

    /**
     * addFieldToList
     * 
     * @param fieldList
     * @param commFields
     */
    private void addFieldToList(List<Field> fieldList, List<Field> commFields) {
        for (Field field : commFields) {
            FieldInfo fieldInfoEvalData = field.getAnnotation(FieldInfo.class);
            // Fields with no FieldInfo, or with isSaveToFile false, are left out and never
            // written.
            if (fieldInfoEvalData != null && fieldInfoEvalData.isSaveToFile()) {
                fieldList.add(field);
            }
        }
    }

    /**
     * getOpDataInJson
     * 
     * @param <T>
     * @param userOpData
     * @param opCommonDataforHost
     * @param fieldsEvalData
     * @return
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    private <T extends UserOpToolDataBase> String getOpDataInJson(T userOpData,
            UserOpToolData opCommonDataforHost,
            List<Field> fieldsEvalData)
            throws IllegalArgumentException, IllegalAccessException {
        // Each record becomes one object opened here; every key/value pair is followed by a comma
        // that removeLastChar strips.
        StringBuilder logBuilder = new StringBuilder().append('{');

        for (Field field : fieldsEvalData) {
            appendLogData(userOpData, opCommonDataforHost, logBuilder,
                    field);
        }
        // E.g. {"a":1,"b":"x", becomes {"a":1,"b":"x" before the closing brace is added.
        removeLastChar(logBuilder);
        // CRLF after each object keeps one record per line in the log file.
        logBuilder.append("}\r\n");
        LOGGER.info("Builder logs is success");

        return logBuilder.toString();
    }

    /**
     * appendLogData
     * 
     * @param <T>
     * @param userOpData
     * @param opCommonData
     * @param logBuilder
     * @param fieldData
     * @throws IllegalAccessException
     */
    private <T extends UserOpToolDataBase> void appendLogData(T userOpData,
            UserOpToolData opCommonData, StringBuilder logBuilder,
            Field fieldData) throws IllegalAccessException 
    {
        FieldInfo fieldInfo = fieldData.getAnnotation(FieldInfo.class);
        // Repeats the filter from addFieldToList, so a field list built elsewhere without that
        // filter still skips unsaved fields.
        if (fieldInfo != null && fieldInfo.isSaveToFile()) {
            ReflectionUtils.setAccessable(fieldData, true);
            Object val = getFieldVal(userOpData, fieldData, opCommonData);
            // The key is the name from UserOpDataSaveUtil.getFiledName, the same name checked for
            // duplicates in isAnnotationInValid.
            appendKeyVal(logBuilder, UserOpDataSaveUtil.getFiledName(fieldData),
                    val);
        }
    }

    /**
     * appendKeyVal
     * 
     * @param logBuilder
     * @param key
     * @param val
     */
    private void appendKeyVal(StringBuilder logBuilder, String key, Object val) {
        // Keys are wrapped in quotes here, while getValOfObj decides whether the value gets
        // quotes.
        logBuilder.append("\"").append(key).append("\"").append(':')
        .append(getValOfObj(val)).append(',');
    }

    /**
     * getValOfObj
     * 
     * @param val
     * @return
     */
    private Object getValOfObj(Object val) {
        // A null value is written as an empty quoted string, so the key is still present in the
        // line.
        if (val == null) {
            return "\"\"";
        }
        if (val instanceof Date) {
            // Dates are converted by DateUtil.toBeiJingTimeMillis and appended without quotes.
            return DateUtil.toBeiJingTimeMillis((Date)val);
        }
        Class<?> clazz = val.getClass();
        // Only exact Integer and Long classes go out unquoted; e.g. 5 stays 5, but a Double 5.0
        // becomes "5.0" and a Boolean true becomes "true".
        Class<?>[] clazzs = { Integer.class, Long.class };
        for (Class<?> clazzTemp : clazzs) {
            if (clazzTemp.getName().equals(clazz.getName())) {
                return val;
            }
        }
        // JSON arrays and objects are embedded through their own string form, unquoted.
        if ((val instanceof JSONArray) || (val instanceof JSONObject)) {
            return val;
        }
        // Every other type is quoted from its toString result.
        return "\"" + val.toString() + "\"";
    }

    /**
     * 去除末尾多余的逗号
     * 
     * @param logBuilderForEval
     */
    private void removeLastChar(StringBuilder logBuilderForEval) {
        // Finds the last comma in the builder; with no fields the builder holds only "{",
        // lastIndexOf gives -1 and nothing is removed, giving {}. Index 0 is always the opening
        // brace, hence the check for greater than zero.
        int idxOfComma = logBuilderForEval.lastIndexOf(String.valueOf(','));
        if (idxOfComma > 0) {
            logBuilderForEval.deleteCharAt(idxOfComma);
        }
    }

    /**
     * getFieldVal
     * 
     * @param <T>
     * @param userOpData
     * @param field
     * @param opCommonData
     * @return
     * @throws IllegalAccessException
     */
    private <T extends UserOpToolDataBase> Object getFieldVal(T userOpData, Field field,
            UserOpToolData opCommonData) throws IllegalAccessException 
    {
        ReflectionUtils.setAccessable(field, true);
        // UserOpToolData.isFieldsOfOwn decides the source object: the common data for fields it
        // owns, otherwise the record itself.
        return UserOpToolData.isFieldsOfOwn(field) ? field.get(opCommonData) : field
                .get(userOpData);
    }

    /**
     * 判断要保存的操作数据列表是否有效：1、列表非空 2、注解有效 3、必填参数不为空。
     * 
     * @param <T>
     * @param userOpDatasForEval
     * @return
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    private <T extends UserOpToolDataBase> boolean isParamsValid(
            List<T> userOpDatasForEval) throws IllegalArgumentException, IllegalAccessException 
    {
        // Checked first so the get(0) below never meets an empty list.
        if (userOpDatasForEval.isEmpty()) {
            LOGGER.warn("Param list is empty");
            return false;
        }
        // Duplicate index or name is checked on the first record only, as its field list is the
        // one used for the whole batch.
        if (isAnnotationInValid(userOpDatasForEval.get(0))) {
            LOGGER.warn("annotation is invalid");
            return false;
        }
        // Required fields, on the other hand, are checked on every record.
        if (!checkParamsInfo(userOpDatasForEval)) {
            LOGGER.warn("annotation is null");
            return false;
        }
        return true;
    }

    /**
     * checkParamsInfo
     * 
     * @param userOpDatasForEval
     * @return
     * @throws IllegalAccessException
     */
    private <T> boolean checkParamsInfo(List<T> userOpDatasForEval) throws IllegalAccessException 
    {
        // Stops at the first record with a missing required field, and then the whole batch is
        // rejected.
        for (T opData : userOpDatasForEval) {
            if (!checkParanInfoIsValid(opData)) {
                LOGGER.warn("check param Info is valid");
                return false;
            }
        }
        return true;
    }

    /**
     * checkParanInfoIsValid
     * 
     * @param <T>
     * @param opData
     * @return
     * @throws IllegalAccessException
     */
    private <T> boolean checkParanInfoIsValid(T opData) throws IllegalAccessException 
    {
        // Only the record's own save fields are checked here; the common data's required fields
        // are not.
        List<Field> fildsData = UserOpDataSaveUtil.getFieldsNeed2Save(opData);
        for (Field field : fildsData) {
            FieldInfo fieldInfoData = field.getAnnotation(FieldInfo.class);
            // 用户标注了必填的，不允许为空。
            if (fieldInfoData != null && fieldInfoData.isMust()
                    && ReflectionUtils.isFieldNull(field, opData)) {
                // The field's annotation name is logged, not its Java name.
                LOGGER.warn("must input param:" + fieldInfoData.name() + " is null!");

                return false;
            }
        }
        return true;
    }

    /**
     * 判断字段相应注解信息是否有效：
     * 1、index值不能相同
     * 2、name值不能相同
     * 
     * @param opData
     * @return
     */
    private <T extends UserOpToolDataBase> boolean isAnnotationInValid(T opData) {
        // A return of true means invalid: the first repeated index or name found ends the scan.
        Set<Integer> indexSet = new HashSet<Integer>();
        Set<String> nameSet = new HashSet<String>();

        List<Field> filds = UserOpDataSaveUtil.getFieldsNeed2Save(opData);
        for (Field fieldData : filds) {
            FieldInfo fieldInfo = fieldData.getAnnotation(FieldInfo.class);
            if (fieldInfo != null) {
                String fileName = UserOpDataSaveUtil.getFiledName(fieldData);
                // E.g. fields annotated (index 1, "a") and (index 1, "b"): the second hits
                // indexSet and the method returns true.
                if (indexSet.contains(fieldInfo.index())
                        || nameSet.contains(fileName)) {
                    LOGGER.error("there exists duplicated index or name in annotation!");
                    return true;
                } else {
                    indexSet.add(fieldInfo.index());
                    nameSet.add(fileName);
                }
            }
        }
        return false;
    }

    public <T extends UserOpToolDataBase> TaskResult saveUserOpData(T userOpData) {
        // Single-record entry point with no common data; unlike the overrides at the end, it takes
        // a UserOpToolDataBase.
        return saveUserOpDataForHostEval(userOpData, null);
    }

    /**
     * isParamValid
     * 
     * @param <T>
     * @param userOpData
     * @return
     * @throws IllegalAccessException
     */
    private <T extends UserOpToolDataBase> boolean isParamValid(T userOpData) throws IllegalAccessException {
        // There is no empty check because a single record is given, unlike isParamsValid.
        if (isAnnotationInValid(userOpData)) {
            LOGGER.warn("annotation is invalid");
            return false;
        }
        if (!checkParanInfoIsValid(userOpData)) {
            LOGGER.warn("check param info is valid");
            return false;
        }
        return true;
    }

    /**
     * batchSaveUserOpdataForHostEval
     * 
     * @param <T>
     * @param userOpDatas
     * @param commonData
     * @return
     */
    public <T extends UserOpToolDataBase> TaskResult batchSaveUserOpdataForHostEval(
            List<T> userOpDatas, UserOpToolData commonData) {
        TaskResult tr = new TaskResult();
        String logFileData = null;

        FileLock lockfile = null;
        RandomAccessFile raf = null;
        // 参数校验
        try {
            // preSaveCheck runs first, and short-circuiting skips isParamsValid when it fails;
            // either failure returns before any lock is taken and without setting SUCCESS.
            if (!preSaveCheck(userOpDatas) || !isParamsValid(userOpDatas)) {
                LOGGER.info("userOpDatas parameter illegality.");
                return tr;
            }
            // The close time is stamped before locking, and is set even if writing later fails.
            setToolCloseDate(commonData);

            logFileData = UserOpDataSaveUtil.lockAndGetLogWriteFile();
            // The lock file name is derived from the log file name; opening it with mode "rw"
            // creates the file if it does not exist.
            raf = new RandomAccessFile(UserOpDataSaveUtil.getLockFileName(logFileData), "rw");
            lockfile = FileUtils.getFileLock(new File(UserOpDataSaveUtil.getLockFileName(logFileData)), raf);

            // Replaces logFileData with the name saveOpDatas fetched, which is the one passed to
            // releaseLock.
            logFileData = saveOpDatas(userOpDatas, tr, commonData);

        } catch (RuntimeException e) {
            // Runtime and checked exceptions are handled the same way: logged, with the result
            // left without SUCCESS.
            LOGGER.error("Write file error!", e);
        } catch (Exception e) {
            LOGGER.error("Write file error!", e);
        } finally {
            // Runs on every path, including an early return, so lockfile and logFileData may still
            // be null here if failure came before they were set.
            StreamUtils.closeResource(null, raf);
            UserOpDataSaveUtil.releaseLock(lockfile, logFileData);
        }
        return tr;
    }

    /**
     * setToolCloseDate
     * 
     * @param commonToolData
     */
    private void setToolCloseDate(UserOpToolData commonToolData) {
        // Given common data, the converted current time is stored on it; otherwise
        // UserOpDataSaveUtil records the raw date.
        if (commonToolData != null) {
            commonToolData.setCloseToolTime(DateUtil.toBeiJingTimeMillis(new Date()));
        } else {
            UserOpDataSaveUtil.setCloseToolTime(new Date());
        }
    }

    /**
     * 
     * saveUserOpDataForHostEval 保存单条操作数据。
     * 
     * @param <T>
     *        继承自UserOpToolDataBase的类
     * @param userOpData
     *        用户操作数据对象
     * @return 请求执行结果
     */
    public <T extends UserOpToolDataBase> TaskResult saveUserOpDataForHostEval(
            T userOpData, UserOpToolData commonData) {
        TaskResult tr = new TaskResult();
        String logFileData = null;
        FileLock lockfile = null;
        RandomAccessFile raFilerRandom = null;
        // 参数校验
        try {
            // Unlike the batch path, field validation runs before preSaveCheck here.
            if (!isParamValid(userOpData) || !preSaveCheck(userOpData)) {
                return tr;
            }
            // step 1: 获取FileLock
            logFileData = UserOpDataSaveUtil.lockAndGetLogWriteFile();
            // The same lock file setup as the batch path, closed and released in the finally block
            // below.
            raFilerRandom = new RandomAccessFile(UserOpDataSaveUtil.getLockFileName(logFileData),
                    "rw");
            lockfile = FileUtils.getFileLock(new File(UserOpDataSaveUtil.getLockFileName(logFileData)),
                    raFilerRandom);
            saveSingleOpData(userOpData, logFileData, commonData);
            tr.setResult(TaskResult.Result.SUCCESS);
        } catch (Exception e) {
            LOGGER.error("save opdata error!", e);
        } finally {
            StreamUtils.closeResource(null, raFilerRandom);
            UserOpDataSaveUtil.releaseLock(lockfile, logFileData);
        }
        return tr;
    }

    @Override
    public <T extends UserOpToolBasicData> TaskResult saveUserOpData(T userOpData) {
        // This override and the next take UserOpToolBasicData and return null; records for host
        // evaluation go through the UserOpToolDataBase methods above.
        return null;
    }

    @Override
    public <T extends UserOpToolBasicData> TaskResult saveUserOpData(T userOpData, UserOpToolData commonData) {
        return null;
    }
}
