/*
 * Gets the active alarms from the OM REST interface, and falls back to the shared OC-style
 * retrieval in AlarmReportBase with source "OM" when that yields nothing. The direct path logs in
 * on a fixed port with the stored REST credentials, obtains a token and asks for alarms of subType
 * "ALLINONE".
 */
package com.huawei.tool.cloudservice.task;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.toolkit.RestUtil;
import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.cloudservice.AlarmReportBase;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.rest.FmOmRestUtil;
import com.huawei.tool.exception.RestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FM alarm info task
 *
 */
public class FmAndOmAlarmReportTask extends AlarmReportBase {
  private static final Logger LOGGER = LoggerFactory.getLogger(FmAndOmAlarmReportTask.class);
  /**
   * Sub type sent with every direct alarm request.
   */
  private String subType = "ALLINONE";

  public FmAndOmAlarmReportTask(String[] monitorInfo) {
    super(monitorInfo);
  }

  /**
   * 获取active告警列表
   *
   * @return activeAlarmList
   */
  @Override
  protected List<AlarmInfoBean> getActiveAlarmList() {
    try {
      List<AlarmInfoBean> alarmList = getAlarmInfo();
      // A null result (no access info, or a REST error) or an empty list both trigger the
      // fallback.
      if (CollectionUtils.isEmpty(alarmList)) {
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        String language = "zh_CN";
        if (!locLanguage.getLanguage().equals("zh")) {
          language = "en_US";
        }
        alarmList = new ArrayList<>();
        // Fills the fresh list in place, using the locale-derived language.
        getAlarmListFromOc(alarmList, language, "OM");
      }
      return alarmList;
    } catch (Exception e) {
      LOGGER.error("Get FM alarm failed ", e);
      // Exceptions other than RestException from the direct path, and any exception from the
      // fallback, end here with null.
      return null;
    }
  }

  /**
   * 获取OM告警信息
   * @return 告警信息列表
   * @throws Exception 异常
   */
  private List<AlarmInfoBean> getAlarmInfo() throws Exception {
    Locale locLanguage = I18NLocales.getInstance().getCurrent();
    String language = "zh_CN";
    if (!locLanguage.getLanguage().equals("zh")) {
      language = "en_US";
    }

    // The port is fixed here instead of being looked up per environment, unlike the FC task.
    int restPort = 663;
    // 获取登陆OM的用户名和密码
    String info = RestUtil.getAccessInfo(monitorNode.getEnvName(), "OM");
    if (StringUtils.isNotBlank(info)) {
      final JSONObject accessInfo = JSONObject.parseObject(info);
      String loginUser = accessInfo.containsKey("restUser") ? accessInfo.getString("restUser") : "";
      String loginPwd = accessInfo.containsKey("restPwd") ? accessInfo.getString("restPwd") : "";

      FmOmRestUtil restUtil;
      restUtil = new FmOmRestUtil(monitorNode.getSiteId(), language, restPort + "");
      restUtil.setUsername(loginUser);
      // Unlike the FC task, the password is set without hashing.
      restUtil.setPassword(loginPwd);
      // 获取OM的认证Token
      String[] tokenIdAndUserId;
      try {
        tokenIdAndUserId = restUtil.getAuthenToken();
        return restUtil.getAlarmInfo(tokenIdAndUserId, subType);
      } catch (RestException e) {
        LOGGER.error("get alarm error :", e);
      }
    }
    return null;
  }
}
