/*
 * Builds the login user's license state from two encrypted JSON files and answers questions about
 * run permission and compatibility. analysisDataFile decrypts a file into a JSONObject.
 * handleLoginUser copies the account and roles from the auth object onto the shared ToolLoginUser,
 * then works out days left and expiry from the auth start time, the valid-day count, and the later
 * of the recorded last time and now. Other helpers check role codes against a tool's run-right
 * string, read trial and eService settings, and compare toolbox and tool release dates against a
 * fixed yyyyMMdd mark.
 */
package com.huawei.tool.framwork.util.func;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.DateUtil;
import com.huawei.ism.tool.base.utils.ProperUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.common.data.ToolLoginUser;
import com.huawei.ism.tool.framework.platform.common.data.ToolUserRole;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.json.JSONObject;

import java.io.File;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;
import java.util.ResourceBundle;

import org.slf4j.Logger;

public class RightCtlUtils {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(RightCtlUtils.class);

    private static final long ONE_MINUTE = 60 * 1000;

    /**
     * 86,400,000 ms; both constants are long, so products with an int day count are computed in
     * long arithmetic.
     */
    private static final long ONE_DAY = 24 * 60 * ONE_MINUTE;

    private static final String ROLE = "role";

    private static final String USER_ID = "userId";

    private static final String FILE_NAME = "timeRecord.dat";

    private static final String PATH_FILE = "rightControl";

    public static final String START_TIME = "startTime";

    public static final String AUTH_FILE_PATH = "AuthFilePath";

    public static final String TIME_REC_PATH = "TimeRecordFilePath";

    public static final String LATEST_TIME = "lastTime";

    public static final String GUEST = "Guest";

    public static final String TOOLS_FOLDER = "tools";

    public static final String ALL_RIGHT = "all";

    public static final String VALID_TIME = "validTime";

    public static final String TOOL_RUN_ROLE = "toolRunRole";

    public static final String FAILED_NO_OPER = "{\"failedAction\":\"none\"}";

    public static final String FAILED_REACTIVE = "{\"failedAction\":\"reActive\"}";

    /**
     * Compared as text with compareTo, which orders correctly because both sides are eight-digit
     * yyyyMMdd strings.
     */
    private static final String RELEASE_TIME_MARK = "20220610";

    private static final String CONFIGURATION = "configuration";

    /**
     * Resolves to <user data path>/rightControl/timeRecord.dat, the default that analysisDataFile
     * uses when given null.
     */
    private static String getFilePath() {
        String path = new StringBuffer().append(ApplicationContext.getInstance().getUserDataPath())
            .append(File.separator).append(PATH_FILE).append(File.separator).append(FILE_NAME).toString();
        return path;
    }

    /**
     * @param filePath
     *            filePath
     * @return JSONObject
     */
    public static JSONObject analysisDataFile(String filePath) {
        // A null path selects the default file; a missing file, or any read, decrypt or JSON
        // failure, yields null rather than an exception.
        try {
            String path = filePath == null ? getFilePath() : filePath;
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            String originalContext = StreamUtils.readStringFormFile(file);
            String decryptContext = AESEncrypt.decrypt(originalContext);
            return new JSONObject(decryptContext);
        } catch (Exception e) {
            LOGGER.error("desc time file error!", e);
            return null;
        }
    }

    /**
     * @param authObj
     *            authObj
     * @param recordTimeObj
     *            recordTimeObj
     * @return ToolLoginUser
     */
    public static ToolLoginUser handleLoginUser(JSONObject authObj, JSONObject recordTimeObj) {
        // A null auth object gives null at once; a null record object fails no later than the
        // lastTime lookup and then also gives null through the catch.
        if (authObj == null) {
            return null;
        }
        // The shared user from ApplicationContext is filled in place, so fields set before a
        // failure stay on it even when null is returned.
        ToolLoginUser tu = ApplicationContext.getInstance().getToolLoginUser();
        try {
            String userId = authObj.getString(USER_ID);
            tu.setUserAccount(userId);
            ToolUserRole userRunRole = ToolUserRole.getToolRoleInfo(authObj.getString(ROLE));
            tu.setUserRunRole(userRunRole);
            tu.setUserRole(ToolUserRole.getRoleInfo(authObj.getString(ROLE)));
            tu.setAuthStartTime(authObj, recordTimeObj);
            long lastTimeLong = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", recordTimeObj.getString(LATEST_TIME))
                .getTime();
            // Taking the later of the recorded last time and now means that setting the clock back
            // does not shrink the used time.
            long curUseTime = Math.max(lastTimeLong, new Date().getTime());
            long usedTime = curUseTime - tu.getAuthStartTime();
            // Example: validTime "30" with 29.5 days used leaves 0.5 days, stored as 0 days left
            // with overTime false; 31 days used gives -1 and true. A non-numeric value ends in
            // null through the catch.
            int daysToUse = Integer.parseInt(authObj.getString(VALID_TIME));
            tu.setLeftDays(getRemainTimeInDays(daysToUse, usedTime));
            tu.setOverTime(isOverTime(daysToUse, usedTime));
            // The environment role is only logged; it does not change the returned user.
            String currentRole = System.getenv(TOOL_RUN_ROLE);
            if (null == currentRole) {
                currentRole = "not detected on environment";
            }
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("user:" + tu.toString() + "  runrole:" + StringUtils.getCleanMessage(currentRole));
            }
            return tu;
        } catch (RuntimeException e) {
            LOGGER.error("error occered while getUserInfo!", e);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("isOverTime:" + tu.toString());
            }
            return null;
        } catch (Exception e) {
            LOGGER.error("error occered while getUserInfo!", e);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("isOverTime:" + tu.toString());
            }
            return null;
        }
    }

    private static boolean isOverTime(long daysToUse, long usedTime) {
        // The test is strictly greater, so exactly daysToUse days of use is not yet over time.
        return usedTime > daysToUse * ONE_DAY;
    }

    /**
     * 默认权限即为空
     *
     * @param toolRunRight
     *            String
     * @return 是否支持默认权限
     */
    public static boolean isAllCanRun(String toolRunRight) {
        // A blank right string, or "all" in any letter case, means every role may run.
        return org.apache.commons.lang3.StringUtils.isBlank(toolRunRight) || ALL_RIGHT.equalsIgnoreCase(toolRunRight);
    }

    /**
     * @param toolRunRight
     *            String
     * @param runRoleCode
     *            int
     * @return boolean
     */
    public static boolean isRoleCanRun(String toolRunRight, int runRoleCode) {
        // Otherwise the role code is looked for as a substring of the right string, e.g. the right
        // "1,3" admits code 3 but not code 2.
        return isAllCanRun(toolRunRight) || (toolRunRight.indexOf(String.valueOf(runRoleCode)) > -1);
    }

    /**
     * 体验用户是否支持运行
     *
     * @return boolean
     */
    public static boolean isCurToolSupportTrial() {
        // 读取工具配置中的"tool.trial.not.support"：true：表示该工具不支持体验用户，false：表示该工具支持体验用户
        String isSupportTrial = UserOpDataSaveUtil.getToolIniProp("tool.trial.not.support");
        // Only the value "true", in any case, shuts out trial users; a missing or different value
        // leaves the tool open to them.
        return !("true".equalsIgnoreCase(isSupportTrial));
    }

    /**
     * @param daysToUse
     *            daysToUse
     * @param usedTime
     *            usedTime
     * @return long
     */
    public static long getRemainTimeInMills(int daysToUse, long usedTime) {
        // Goes negative once usage passes the allowance; e.g. 30 days is 2,592,000,000 ms, so
        // 2,600,000,000 ms used gives -8,000,000.
        return daysToUse * ONE_DAY - usedTime;
    }

    /**
     * @param daysToUse
     *            daysToUse
     * @param usedTime
     *            usedTime
     * @return long
     */
    public static long getRemainTimeInMinutes(int daysToUse, long usedTime) {
        // Long division truncates toward zero, so -8,000,000 ms becomes -133 minutes and 90,000 ms
        // becomes 1.
        return getRemainTimeInMills(daysToUse, usedTime) / ONE_MINUTE;
    }

    /**
     * @param daysToUse
     *            daysToUse
     * @param usedTime
     *            usedTime
     * @return int
     */
    public static int getRemainTimeInDays(int daysToUse, long usedTime) {
        // This also truncates toward zero, so any part-day remainder, positive or negative, counts
        // as 0 days.
        return (int) (getRemainTimeInMills(daysToUse, usedTime) / ONE_DAY);
    }

    /**
     * 判断是否为eService
     *
     * @return boolean
     */
    public static boolean isEServiceRun() {
        // 读取system.properties中的"app.name"，若包含在"no.need.check.tools"配置中则认为是eService环境
        String tolBoxSysProp =
            Paths.get(UserOpDataSaveUtil.getToolBoxPath(), CONFIGURATION, "system.properties").toString();
        // A null app name gives false; otherwise the name only has to appear as a substring of the
        // configured tool list, and a missing bundle key throws MissingResourceException.
        String appName = ProperUtils.getInstance().getValue(new File(tolBoxSysProp), "app.name");
        String toolId = ResourceBundle.getBundle("application").getString("no.need.check.tools");
        return Objects.nonNull(appName) && toolId.contains(appName);
    }

    /**
     * 判断发布日期早于20220610的工具是否运行在了该日期及之后发布的ToolBox中
     * 
     * @return true：是，false:否
     */
    public static boolean isNewToolboxAndOldTool() {
        String tolBoxSysProp =
            Paths.get(UserOpDataSaveUtil.getToolBoxPath(), CONFIGURATION, "system.properties").toString();
        String tolToolIni = Paths.get(ApplicationContext.getInstance().getWorkPath(), "tool.ini").toString();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("system config properties = {}", tolBoxSysProp);
        }
        // Keeps the first eight characters of the release date, e.g. "20220715..." becomes
        // "20220715"; a shorter value throws StringIndexOutOfBoundsException.
        String tolBoxReleaseDate =
            ProperUtils.getInstance().getValue(new File(tolBoxSysProp), "app.release.date").substring(0, 8);
        // A dashed date such as "2022-06-01" becomes "20220601", so it compares directly with the
        // mark.
        String tolReleaseDate = ProperUtils.getInstance().getValue(new File(tolToolIni), "date").replaceAll("-", "");
        LOGGER.info("the current toolBox release date is: {}, the current tool release date is: {}", tolBoxReleaseDate,
            tolReleaseDate);
        // True only for a toolbox dated on or after the mark running a tool dated before it, e.g.
        // toolbox 20220715 with tool 20220601.
        return tolBoxReleaseDate.compareTo(RELEASE_TIME_MARK) >= 0 && tolReleaseDate.compareTo(RELEASE_TIME_MARK) < 0;
    }

    /**
     * 判断20220610及之后发布的工具是否运行在了该日期之前发布的ToolBox中
     * 
     * @return true：是，false:否
     */
    public static boolean isOldToolboxAndNewTool() {
        String tolBoxSysProp =
            Paths.get(UserOpDataSaveUtil.getToolBoxPath(), CONFIGURATION, "system.properties").toString();
        String tolToolIni = Paths.get(ApplicationContext.getInstance().getWorkPath(), "tool.ini").toString();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("system config properties = {}", tolBoxSysProp);
        }
        String tolBoxReleaseDate =
            ProperUtils.getInstance().getValue(new File(tolBoxSysProp), "app.release.date").substring(0, 8);
        String tolReleaseDate = ProperUtils.getInstance().getValue(new File(tolToolIni), "date").replaceAll("-", "");
        LOGGER.info("the current toolBox release date is: {}, the current tool release date is: {}", tolBoxReleaseDate,
            tolReleaseDate);
        // The reverse of isNewToolboxAndOldTool: true for a toolbox dated before the mark running
        // a tool dated on or after it, e.g. toolbox 20220301 with tool 20220610.
        return tolBoxReleaseDate.compareTo(RELEASE_TIME_MARK) < 0 && tolReleaseDate.compareTo(RELEASE_TIME_MARK) >= 0;
    }
}
