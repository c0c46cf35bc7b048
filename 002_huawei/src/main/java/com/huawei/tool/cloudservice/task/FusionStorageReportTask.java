/*
 * Fetches the active alarms of a DSWARE environment. It looks up that environment's REST port,
 * user and password through the Spring bean "restConfigService" and authenticates to get a token.
 * It then reads the "alarmInfo" array from the alarm response, copying each entry's fields into an
 * AlarmInfoBean without conversion. Missing config, a failed or empty token, a failed fetch or any
 * JSON error all make the result null.
 */
package com.huawei.tool.cloudservice.task;

import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.cloudservice.AlarmReportBase;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.common.rest.DSWareRestUtilProperties;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.RestConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FusionStorage告警同步任务
 */
public class FusionStorageReportTask extends AlarmReportBase {
    private static final org.apache.log4j.Logger LOGGER = Logger.getLogger(FusionStorageReportTask.class.getName());

    public FusionStorageReportTask(String[] monitorInfo) {
        super(monitorInfo);
    }

    /**
     * 获取active告警列表
     * @return activeAlarmList
     */
    @Override
    protected List<AlarmInfoBean> getActiveAlarmList() {
        // Filled only once the whole response has parsed; any exception discards it and returns
        // null.
        List<AlarmInfoBean> alarmInfoBeanList = new ArrayList<AlarmInfoBean>();
        JSONObject alarmInfo;
        try {
            alarmInfo = getAlarmInfo();
            if (alarmInfo == null) {
                return null;
            }

            // The occur time is copied as the raw string, and the level as the raw integer, unlike
            // the FC task, which converts both.
            JSONArray response = alarmInfo.getJSONArray("alarmInfo");
            for (int i = 0; i < response.length(); i++) {
                AlarmInfoBean alarmInfoBean = new AlarmInfoBean();
                JSONObject jsonObj = response.getJSONObject(i);
                alarmInfoBean.setId(jsonObj.getString("svAlarmId"));
                alarmInfoBean.setSn(jsonObj.getInt("iserialNo"));
                alarmInfoBean.setName(jsonObj.getString("svAlarmName"));
                alarmInfoBean.setTime(jsonObj.getString("dtOccurTime"));
                alarmInfoBean.setSeverity(jsonObj.getInt("ialarmLevel"));
                // The alarm cause becomes the fault description, the additional info the handle,
                // and the location info the location.
                alarmInfoBean.setDescOfFault(jsonObj.getString("svAlarmCause"));
                alarmInfoBean.setHandle(jsonObj.getString("svAdditionalInfo"));
                alarmInfoBean.setLocation(jsonObj.getString("svLocationInfo"));
                alarmInfoBeanList.add(alarmInfoBean);
            }
        } catch (Exception e) {
            // Only the exception text is logged, not the stack trace.
            LOGGER.error(e.toString());
            return null;
        }
        return alarmInfoBeanList;
    }

    /**
     * 获取DSware告警信息
     */
    private JSONObject getAlarmInfo() {
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        String language = "zh_CN";
        if (!"zh".equals(locLanguage.getLanguage())) {
            language = "en_US";
        }
        // 根据环境名称获取环境信息
        RestConfigService restConfigService = (RestConfigService) SpringHelper.getBean("restConfigService");
        // The config is keyed by node type "DSWARE" and the environment name.
        RestConfig config = restConfigService.queryRestConfig("DSWARE", monitorNode.getEnvName());
        if (null == config) {
            LOGGER.error("get rest config error. nodetype = DSWARE");
            return null;
        }
        String httpsPort = config.getPort();
        String userName = config.getUser();
        String pwd = config.getPwd();
        DSWareRestUtil dswareUtil = null;
        JSONObject dswareAlarm = null;
        String environmentName = monitorNode.getEnvName();
        dswareUtil = new DSWareRestUtil();
        // 初始化获取token的restUtilProperties
        DSWareRestUtilProperties dswareRestUtilProperties = new DSWareRestUtilProperties(monitorNode.getSiteId(),
            httpsPort, userName, pwd, language, environmentName);
        dswareUtil.setDswareRestUtilProperties(dswareRestUtilProperties);
        String tokenIdOfDesware = null;
        try {
            // Each RestException code path below logs a reason and returns null, so no alarm
            // request is made without a token.
            tokenIdOfDesware = dswareUtil.getAuthenToken(dswareUtil.getDswareRestUtilProperties().getEnvironmentName(),
                200);
        } catch (RestException e) {
            // 认证节点返回400，认证节点不可达
            if ("400".equals(e.getErrorCode())) {
                tokenIdOfDesware = null;
                LOGGER.error("Identity node unreachable.");
                return null;
                // 认证节点返回401,rest账户错误
            } else if ("401".equals(e.getErrorCode())) {
                // Although the token is set to an empty string here, the method returns null
                // straight away.
                tokenIdOfDesware = "";
                LOGGER.error("Rest account error.");
                return null;
            } else {
                tokenIdOfDesware = null;
                LOGGER.error("Other error reason, code: " + e.getErrorDesc());
                return null;
            }
        }

        // 走到此处说明已成功获取token，开始后续流程
        // 获取DSware的告警信息
        if (tokenIdOfDesware != null && !tokenIdOfDesware.isEmpty()) {

            try {
                // Reached only with a non-null, non-empty token.
                dswareAlarm = dswareUtil.getAlarmInfo(tokenIdOfDesware);
                return dswareAlarm;
            } catch (Exception e) {
                // A failed fetch is logged and falls through to the null return.
                LOGGER.error(e, e);
            }
        }
        // Also reached when the token call returned null or an empty string without throwing.
        return null;
    }
}
