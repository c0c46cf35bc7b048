/*
 * Rebuilds the FC active alarm list from scratch on every call, without caching. It reads the REST
 * port and login info for the environment and builds a VRMRestUtil with the site id, the language
 * and a SHA-256 digest of the password. It then fetches alarms of all levels and walks either the
 * Chinese or the English "items" array, depending on the locale. Each item becomes an
 * AlarmInfoBean with a UTC timestamp and a numeric severity. The result is null when no access
 * info exists or on any exception.
 */
package com.huawei.tool.cloudservice.task;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.toolkit.RestUtil;
import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.cloudservice.AlarmReportBase;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.encrypt.SHA256;
import com.huawei.tool.common.rest.VRMRestUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FC存量告警、增量告警、清除告警同步API接口
 *
 */
public class FcAlarmReportTask extends AlarmReportBase {
    private static final Logger LOGGER = LoggerFactory.getLogger(FcAlarmReportTask.class);

    public FcAlarmReportTask(String[] monitorInfo) {
        super(monitorInfo);
    }

    /**
     * 获取active告警列表
     *
     * @return activeAlarmList
     */
    @Override
    protected List<AlarmInfoBean> getActiveAlarmList() {
        LOGGER.info("FusionCompute getActiveAlarmList start");
        // 存量告警、增量告警、清除告警同步API接口
        List<AlarmInfoBean> alarmInfoBeanList = new ArrayList<AlarmInfoBean>();
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        // The locale language "zh" selects "zh_CN", and any other language selects "en_US"; this
        // choice also decides which alarm block and which severity labels are read below.
        String language = "zh_CN";
        if (!locLanguage.getLanguage().equals("zh")) {
            language = "en_US";
        }

        VRMRestUtil restUtil = null;
        try {
            // 获取登陆VC的端口
            int restPort = RestUtil.getRestPort(monitorNode.getEnvName(), "VRM");
            // 获取登陆VC的用户名和密码
            String info = RestUtil.getAccessInfo(monitorNode.getEnvName(), "FusionCompute");
            // With blank access info restUtil stays null, and the check below returns null.
            if (StringUtils.isNotBlank(info)) {
                final JSONObject accessInfo = JSONObject.parseObject(info);
                // A missing key yields an empty user or password rather than an exception.
                String loginUser = accessInfo.containsKey("loginUser") ? accessInfo.getString("loginUser") : "";
                String loginPwd = accessInfo.containsKey("loginPwd") ? accessInfo.getString("loginPwd") : "";

                restUtil = new VRMRestUtil(monitorNode.getSiteId(), language, restPort + "");
                restUtil.setUsername(loginUser);
                // The password is passed as its SHA256 digest, not as plain text.
                restUtil.setPassword(SHA256.SHA256Encrypt(loginPwd));
            }
            if (null == restUtil) {
                return null;
            }

            org.json.JSONObject alarmInfo = restUtil.getAllLevelAlarmInfo(null);
            // Both language blocks are read, but only the one matching the chosen language is
            // used.
            org.json.JSONObject criticalAlarmZH = alarmInfo.getJSONObject("criticalAlarmZH");
            org.json.JSONObject criticalAlarmEN = alarmInfo.getJSONObject("criticalAlarmEN");
            // Converts the epoch-millisecond occur time to "yyyy-MM-dd HH:mm:ss" in UTC; for
            // example, 0 becomes "1970-01-01 00:00:00".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            sdf.setTimeZone(timeZone);
            if (language.equals("zh_CN")) {
                JSONArray response = criticalAlarmZH.getJSONArray("items");
                for (int i = 0; i < response.length(); i++) {
                  AlarmInfoBean alarmInfoBean = new AlarmInfoBean();
                  org.json.JSONObject jsonObj = response.getJSONObject(i);
                  String alarmLevel = jsonObj.getString("iAlarmLevel");
                  alarmInfoBean.setId(jsonObj.getString("svAlarmID"));
                  alarmInfoBean.setSn(jsonObj.getInt("iSerialNo"));
                  alarmInfoBean.setName(jsonObj.getString("svAlarmName"));
                  alarmInfoBean.setLocation(jsonObj.getString("objectUrn"));
                  alarmInfoBean.setTime(sdf.format((Long.valueOf(jsonObj.getLong("dtOccurTime")))));
                  // Maps the Chinese level labels to severities 1 to 4, from most to least severe;
                  // any other label leaves setSeverity uncalled.
                  if (alarmLevel.equals("紧急")) {
                    alarmInfoBean.setSeverity(1);
                  } else if (alarmLevel.equals("重要")) {
                    alarmInfoBean.setSeverity(2);
                  } else if (alarmLevel.equals("次要")) {
                    alarmInfoBean.setSeverity(3);
                  } else if (alarmLevel.equals("提示")) {
                    alarmInfoBean.setSeverity(4);
                  }
                  // Unlike the FA mapping, the fault description comes from svAdditionalInfo and
                  // the handle from svLocationInfo.
                  alarmInfoBean.setDescOfFault(jsonObj.getString("svAdditionalInfo"));
                  alarmInfoBean.setHandle(jsonObj.getString("svLocationInfo"));
                  // Only the Chinese branch logs each bean.
                  LOGGER.info(alarmInfoBean.toString());
                  alarmInfoBeanList.add(alarmInfoBean);
                }
            }  else {
                // Same field mapping as the Chinese branch, with the English labels Critical,
                // Major, Minor and Warning mapped to 1 to 4.
                JSONArray response = criticalAlarmEN.getJSONArray("items");
                for (int i = 0; i < response.length(); i++) {
                  AlarmInfoBean alarmInfoBean = new AlarmInfoBean();
                  org.json.JSONObject jsonObj = response.getJSONObject(i);
                  String alarmLevel = jsonObj.getString("iAlarmLevel");
                  alarmInfoBean.setId(jsonObj.getString("svAlarmID"));
                  alarmInfoBean.setSn(jsonObj.getInt("iSerialNo"));
                  alarmInfoBean.setName(jsonObj.getString("svAlarmName"));
                  alarmInfoBean.setLocation(jsonObj.getString("objectUrn"));
                  alarmInfoBean.setTime(sdf.format((Long.valueOf(jsonObj.getLong("dtOccurTime")))));
                  if (alarmLevel.equals("Critical")) {
                    alarmInfoBean.setSeverity(1);
                  } else if (alarmLevel.equals("Major")) {
                    alarmInfoBean.setSeverity(2);
                  } else if (alarmLevel.equals("Minor")) {
                    alarmInfoBean.setSeverity(3);
                  } else if (alarmLevel.equals("Warning")) {
                    alarmInfoBean.setSeverity(4);
                  }
                  alarmInfoBean.setDescOfFault(jsonObj.getString("svAdditionalInfo"));
                  alarmInfoBean.setHandle(jsonObj.getString("svLocationInfo"));
                  alarmInfoBeanList.add(alarmInfoBean);
                }
            }
            LOGGER.info("The size of FC Alarm is: {}", alarmInfoBeanList.size());
            LOGGER.info("FusionCompute getActiveAlarmList end");
            return alarmInfoBeanList;
        } catch (Exception e) {
            // Any REST, JSON or parsing failure discards the partial list and returns null.
            LOGGER.error("Get FC alarm failed ", e);
            return null;
        }
    }
}
