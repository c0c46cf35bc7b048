/*
 * Calls the FusionManager or OpenStack OM northbound REST API under /service on the base URL built
 * in the constructor. A session is opened by POSTing to /service/session with the user, password
 * and language in headers, and the returned token authenticates later calls. getInfo and getEsn
 * open one session lazily and cache its token, while getAlarmInfo takes the token and user id from
 * the caller, as getAuthenToken returns them. setUsername and setPassword must come before any
 * login.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.exception.RestException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FusionManager / OpenStack OM 北向rest 工具类：会话、ESN、许可证和活动告警
 */
public class FmOmRestUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(FmOmRestUtil.class);

    private static final String BASIC_URI = "/service";

    private static final String SESSION_URI = "/session";

    private static final String ESN_URI = "/esn";

    private static final String ACTIVE_ALARM_URI = "/alarms/activeAlarms";

    /**
     * getAlarmInfo requests a single page from offset 0 of at most this many alarms.
     */
    private static final int ALARM_PAGE_SIZE = 1000;

    /**
     * https base URL.
     */
    private final String ip;

    private final String language;

    private String username;

    private String password;

    /**
     * Token of the session opened by getInfo or getEsn when none was passed in.
     */
    private String token;

    /**
     * 构造函数
     *
     * @param ip 地址；已是完整url（如服务目录中的endpoint）时直接使用
     * @param language 语言
     * @param port 端口
     */
    public FmOmRestUtil(String ip, String language, String port) {
        if (ip.startsWith("https://") || ip.startsWith("http://")) {
            this.ip = StringUtils.removeEnd(ip, "/");
        } else if (ip.contains(":")) {
            this.ip = "https://[" + ip + "]:" + port;
        } else {
            this.ip = "https://" + ip + ":" + port;
        }
        this.language = language;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 获取token，失败时返回null
     *
     * @return token
     */
    public String getToken() {
        // Opens a new session on each call without caching the token; any failure yields null
        // instead of an exception.
        try {
            Map<String, String> header = loginHeader();
            openSession(header);
            return header.get("X-Auth-Token");
        } catch (Exception e) {
            LOGGER.error("get token fail!", e);
            return null;
        }
    }

    /**
     * 获取token和用户id
     *
     * @return [token, 用户id]
     * @throws RestException 接口调用异常
     */
    public String[] getAuthenToken() throws RestException {
        // The same login as getToken, but failures propagate; the user id is empty when the body
        // is null or lacks userId.
        Map<String, String> header = loginHeader();
        JSONObject response = openSession(header);
        String userId = response == null ? "" : response.optString("userId");
        return new String[] {header.get("X-Auth-Token"), userId};
    }

    /**
     * The token comes back in the X-Auth-Token response header, which RestManager.post writes into
     * the header map; the body holds the user's details.
     */
    private JSONObject openSession(Map<String, String> header) throws RestException {
        return RestManager.post(ip + BASIC_URI + SESSION_URI, header, new JSONObject());
    }

    /**
     * A fresh map per call, since RestManager.post writes the returned token into it.
     */
    private Map<String, String> loginHeader() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-User", username);
        header.put("X-Auth-Key", password);
        header.put("Accept-Language", language);
        header.put("Accept", "application/json;version=1.0;charset=UTF-8");
        return header;
    }

    /**
     * 查询ESN
     *
     * @return ESN
     * @throws RestException 接口调用异常
     */
    public String getEsn() throws RestException {
        // A response without an esn field makes getString throw a JSONException, not a
        // RestException.
        return getInfo(ESN_URI).getString("esn");
    }

    /**
     * 查询/service下的资源，如/license
     *
     * @param uri 资源
     * @return 响应
     * @throws RestException 接口调用异常
     */
    public JSONObject getInfo(String uri) throws RestException {
        // Logs in only while no token is cached; the token is then reused for every later call on
        // this instance.
        if (StringUtils.isEmpty(token)) {
            Map<String, String> header = loginHeader();
            openSession(header);
            token = header.get("X-Auth-Token");
        }
        return RestManager.get(ip + BASIC_URI + uri, tokenHeader(token));
    }

    /**
     * 查询活动告警
     *
     * @param tokenIdAndUserId [token, 用户id]
     * @param subType 子系统类型
     * @return 告警
     * @throws RestException 接口调用异常
     */
    public List<AlarmInfoBean> getAlarmInfo(String[] tokenIdAndUserId, String subType) throws RestException {
        String restInterface = ip + BASIC_URI + ACTIVE_ALARM_URI;
        JSONObject body = new JSONObject();
        // Index 1 of the pair is the user id and index 0 the token, the order getAuthenToken
        // returns.
        body.put("userId", tokenIdAndUserId[1]);
        body.put("subType", subType);
        body.put("alarmLevel", new JSONArray().put("1").put("2").put("3").put("4"));
        body.put("offset", 0);
        body.put("limit", ALARM_PAGE_SIZE);
        JSONObject response = RestManager.post(restInterface, tokenHeader(tokenIdAndUserId[0]), body);
        List<AlarmInfoBean> alarms = new ArrayList<>();
        // A null or item-less response is logged and gives an empty list.
        if (response == null || !response.has("items")) {
            LOGGER.error("active alarm response has no items");
            return alarms;
        }
        // occur times are epoch milliseconds, shown in UTC as the other alarm tasks do.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new formatter per call, as SimpleDateFormat is not safe to share between threads.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray items = response.getJSONArray("items");
        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                AlarmInfoBean alarm = new AlarmInfoBean();
                alarm.setId(item.getString("svAlarmID"));
                alarm.setSn(item.getInt("iSerialNo"));
                alarm.setName(item.getString("svAlarmName"));
                alarm.setLocation(item.getString("objectUrn"));
                // For example, 0 formats as "1970-01-01 00:00:00".
                alarm.setTime(sdf.format(item.getLong("dtOccurTime")));
                alarm.setSeverity(item.getInt("iAlarmLevel"));
                alarm.setDescOfFault(item.optString("svAdditionalInfo"));
                alarm.setHandle(item.optString("svLocationInfo"));
                alarms.add(alarm);
            }
        } catch (JSONException e) {
            LOGGER.error("active alarm is not complete", e);
            throw new RestException("400", "badRequest");
        }
        return alarms;
    }

    /**
     * Unlike loginHeader, it also sets Content-Type for the JSON request body.
     */
    private Map<String, String> tokenHeader(String authToken) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authToken);
        header.put("Accept-Language", language);
        header.put("Accept", "application/json;version=1.0;charset=UTF-8");
        header.put("Content-Type", "application/json;charset=UTF-8");
        return header;
    }
}
