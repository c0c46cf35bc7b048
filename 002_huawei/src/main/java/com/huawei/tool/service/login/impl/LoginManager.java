/*
 * Keeps the sessions of logged-in users in memory in one shared instance, mapping each session ID
 * to its UserActionInfo. Requests mark activity through updateUserActionTime, but the logout
 * deadline only moves once updateAllUserActionInfo runs. Sessions are only dropped when
 * removeLogoutUserActionInfo runs, which also writes an audit record for each one. The map's size
 * is compared with a configurable limit to refuse new logins, and local-type sessions can be
 * cleared in bulk.
 */
package com.huawei.tool.service.login.impl;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.login.entites.UserActionInfo;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登录会话管理类
 *
 */
public class LoginManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginManager.class);

    /**
     * 登录类型key
     */
    public static final String LOGIN_TYPE = "loginType";

    /**
     * 本地登录
     */
    public static final String LOGIN_TYPE_LOCAL = "local";

    /**
     * RAMS登录
     */
    public static final String LOGIN_TYPE_RAMS = "rams";

    /**
     * 默认登出时间10分钟
     */
    public static final long DEFAULT_LOGOUT_TIME = 10 * 60 * 1000L;

    /**
     * 默认登录用户限制数30
     */
    public static final int DEFAULT_LOGIN_USER_LIMIT = 30;

    /**
     * 审计日志录入
     */
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    /**
     * A ConcurrentHashMap lets the bulk methods remove entries while iterating its entry set
     * without a ConcurrentModificationException.
     */
    private final ConcurrentHashMap<String, UserActionInfo> sessionId2UserActionInfoMap =
            new ConcurrentHashMap<String, UserActionInfo>();

    /**
     * auditLogService is resolved when this instance is created during class initialization, so
     * the sysAuditLogService bean must exist by the first use of LoginManager.
     */
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    /**
     * 单例
     *
     * @return LoginManager
     */
    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * 判断登录用户数是否已达上限
     *
     * @return 用户数是否达上限
     */
    public boolean isExceededLoginUserLimit() {
        // The limit is read from properties on each call, defaulting to 30. Because the check is
        // >=, with a limit of 30 the map is full once it holds 30 sessions, which blocks a 31st.
        int loginUserLimit = PropertiesUtil.getInstance().getIntPropertyOrDefault("loginUserLimit", DEFAULT_LOGIN_USER_LIMIT);
        if (sessionId2UserActionInfoMap.size() >= loginUserLimit) {
            return true;
        }

        return false;
    }

    /**
     * 根据sessionId查询userActionInfo
     *
     * @param sessionId sessionId
     * @return userActionInfo
     */
    public UserActionInfo getUserActionInfo(String sessionId) {
        // Returns null for an unknown session.
        return sessionId2UserActionInfoMap.getOrDefault(sessionId, null);
    }

    /**
     * 根据sessionId更新userActionInfo
     *
     * @param sessionId sessionId
     * @param userActionInfo userActionInfo
     */
    public void setUserActionInfo(String sessionId, UserActionInfo userActionInfo) {
        if (sessionId == null || userActionInfo == null) {
            LOGGER.error("sessionId is null or userActionInfo is null");
            return;
        }
        sessionId2UserActionInfoMap.put(sessionId, userActionInfo);
    }

    /**
     * 更新用户活动时间
     *
     * @param sessionId sessionId
     */
    public void updateUserActionTime(String sessionId) {
        if (StringUtils.isBlank(sessionId)) {
            LOGGER.error("sessionId is blank.");
            return;
        }
        // Unknown sessions are ignored rather than created.
        if (sessionId2UserActionInfoMap.containsKey(sessionId)) {
            Calendar calendar = Calendar.getInstance();
            UserActionInfo userActionInfo = sessionId2UserActionInfoMap.get(sessionId);
            // Only the activity time is stamped here. The logout deadline moves later, when
            // updateAllUserActionInfo sees that this time differs from the last recorded one.
            userActionInfo.setUserActionTime(calendar.getTimeInMillis());
            setUserActionInfo(sessionId, userActionInfo);
        }
    }

    /**
     * 更新当前后台已登录用户的操作信息
     *
     * @param currentTime 当前时间
     * @param userActionPeriod 用户活动周期, unit: ms
     */
    public void updateAllUserActionInfo(long currentTime, long userActionPeriod) {
        Set<Map.Entry<String, UserActionInfo>> entrySet = sessionId2UserActionInfoMap.entrySet();
        for (Map.Entry<String, UserActionInfo> sessionId2UserActionInfo : entrySet) {
            UserActionInfo userActionInfo = sessionId2UserActionInfo.getValue();
            long lastUserActionTime = userActionInfo.getLastUserActionTime();
            long userActionTime = userActionInfo.getUserActionTime();
            // A changed activity time marks a session that was active since the previous pass.
            // Idle sessions keep their old deadline and so eventually expire.
            if (lastUserActionTime != userActionTime) { // 比较用户活动时间与上一活动时间。
                userActionInfo.setLastUserActionTime(userActionTime);
                // The deadline counts from this pass, not from the activity itself. Example: a
                // pass at 1,000,000 ms with a 600,000 ms period sets logout at 1,600,000 ms.
                long logoutTime = currentTime + userActionPeriod;
                userActionInfo.setLogoutTime(logoutTime); // 更新用户活动时间到最新的登出时间
                setUserActionInfo(sessionId2UserActionInfo.getKey(), userActionInfo);
            }
        }
    }

    /**
     * 删除用户登出信息
     *
     * @param currentTime 当前时间
     */
    public void removeLogoutUserActionInfo(long currentTime) {
        Set<Map.Entry<String, UserActionInfo>> entrySet = sessionId2UserActionInfoMap.entrySet();
        Iterator<Map.Entry<String, UserActionInfo>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, UserActionInfo> entry = iterator.next();
            UserActionInfo userActionInfo = entry.getValue();
            // A session whose deadline equals the current time already counts as expired.
            if (currentTime >= userActionInfo.getLogoutTime()) {
                sessionId2UserActionInfoMap.remove(entry.getKey());
                LOGGER.warn("{} auto logout now.", userActionInfo.getUsername());
                // One audit log record is written for each expired session.
                auditLogService.insertSysLog("LOGOUT", "fusioncare", "success",
                        "The system times out and logout automatically.", "MINOR");
            }
        }
    }

    /**
     * 删除所有local类型的用户
     */
    public void removeAllLocalUser() {
        LOGGER.info("start to removeAllLocalUser");
        Set<Map.Entry<String, UserActionInfo>> entrySet = sessionId2UserActionInfoMap.entrySet();
        Iterator<Map.Entry<String, UserActionInfo>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, UserActionInfo> entry = iterator.next();
            UserActionInfo userActionInfo = entry.getValue();
            // Sessions of other login types, such as rams, stay. Unlike expiry, these removals
            // write no audit record.
            if (LOGIN_TYPE_LOCAL.equals(userActionInfo.getLoginType())) { // 如果是local用户的话
                sessionId2UserActionInfoMap.remove(entry.getKey());
                LOGGER.warn("{} auto logout now.", userActionInfo.getUsername());
            }
        }
    }

    /**
     * 根据sessionId删除用户登录会话信息
     *
     * @param sessionId sessionId
     */
    public void removeLogoutUser(String sessionId) {
        if (StringUtils.isNotBlank(sessionId)) {
            sessionId2UserActionInfoMap.remove(sessionId);
        } else {
            LOGGER.error("sessionId is blank");
        }
    }

    /**
     * 判断此session id是否有效
     *
     * @param sessionId sessionId
     * @return session id是否有效
     */
    public boolean isExistSessionId(String sessionId) {
        // Blank IDs are rejected before the lookup, so an empty or whitespace ID is never reported
        // as existing.
        if (StringUtils.isNotBlank(sessionId)) {
            return sessionId2UserActionInfoMap.containsKey(sessionId);
        } else {
            LOGGER.error("sessionId is blank");
            return false;
        }
    }
}
