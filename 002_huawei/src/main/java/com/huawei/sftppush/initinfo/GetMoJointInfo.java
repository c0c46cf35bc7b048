/*
 * Fetches the SFTP target host and port by posting the fixed PARAM envelope to URL through
 * ScriptUtil.sendReq2Mo, then parsing the reply with fastjson. The reply's "result" field holds a
 * nested JSON string that must carry targetIP and targetKey. The host and port go into the ip and
 * port fields inherited from GetJoinInfo. success is set only when every step finishes; a failed
 * check or exception logs and returns early, and ip or port may already be written by then.
 */
package com.huawei.sftppush.initinfo;

import com.alibaba.fastjson.JSON;
import com.huawei.tool.common.ScriptUtil;

import lombok.Builder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

/**
 * Mo获取连接信息实现
 *
 */
@Builder
public class GetMoJointInfo extends GetJoinInfo {
    private static final Logger LOGGER = LoggerFactory.getLogger(GetMoJointInfo.class);

    private static final String URL = "/oc/fusioncare/v1/systems";
    /**
     * Request body that names an inner GET call, its path and its query string; it is parsed into
     * a new org.json object on each call.
     */
    private static final String PARAM = "{\"requestParam\":{},\"requestType\":\"GET\","
            + "\"requestURL\":\"/rest/momaintenance/v1/configuration-infos\","
            + "\"requestUrlParam\":\"?type=AUTOOPSSFTP&version=1.0.0\"}";


    private static final String RESULT = "result";
    private static final String IP = "targetIP";
    /**
     * Despite its name, this field carries the port, which is read with Integer.parseInt.
     */
    private static final String KEY = "targetKey";

    @Override
    public void getInfo() {
        JSONObject requestObject;

        com.alibaba.fastjson.JSONObject responseObject;
        com.alibaba.fastjson.JSONObject innerObject;
        try {
            requestObject = new JSONObject(PARAM);
            JSONObject tempResult = ScriptUtil.sendReq2Mo(URL, requestObject, HttpMethod.POST);
            String result = tempResult.toString();
            if (result == null || result.isEmpty()) {
                LOGGER.error("Fail to get sftp info.");
                return;
            }

            // The org.json reply is turned back into text and reparsed with fastjson, so the
            // nested result can be read as a string and parsed again.
            responseObject = com.alibaba.fastjson.JSON.parseObject(result);
            if (responseObject == null || !responseObject.containsKey(RESULT)
                    || !StringUtils.isNotEmpty(responseObject.get(RESULT).toString())) {
                LOGGER.error("Response info error.");
                return;
            }
            String innerString = responseObject.get(RESULT).toString();
            innerObject = com.alibaba.fastjson.JSON.parseObject(innerString);
            if (innerObject == null || !innerObject.containsKey(IP) || !innerObject.containsKey(KEY)) {
                LOGGER.error("Response info error.");
                return;
            }
            // Keeps only the text after the last slash, e.g. "a/b/host1" gives "host1"; a value
            // with no slash stays whole, since lastIndexOf returns -1 and substring(0) is the full
            // string.
            ip = innerObject.get(IP)
                    .toString()
                    .substring(innerObject.get(IP)
                                      .toString()
                                      .lastIndexOf("/") + 1);
            port = Integer.parseInt(innerObject.get(KEY)
                    .toString());
            if (StringUtils.isEmpty(ip) || StringUtils.isEmpty(String.valueOf(port))) {
                LOGGER.error("IP ro port is empty.");
                return;
            }
        } catch (Exception ex) {
            // Catches request errors, JSON parse errors and a non-numeric port, all of which leave
            // success unset.
            LOGGER.error("get sftp information error!", ex);
            return;
        }
        success = true;
    }
}
