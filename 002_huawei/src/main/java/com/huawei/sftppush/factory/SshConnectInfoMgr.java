/*
 * Builds an SshConnectInfo for the fixed login account sopuser on port 22 at the configured host
 * and destination path. It asks the password service for both the sopuser and root passwords on
 * that host. getHostUserInfo sends one URL-encoded query holding two account entries and maps each
 * returned data element back by account name. setAvailable(true) is called only when both
 * passwords came back non-empty; otherwise it is never called.
 */
package com.huawei.sftppush.factory;

import com.alibaba.fastjson.JSONArray;
import com.huawei.sftppush.model.SshConnectInfo;
import com.huawei.tool.common.ScriptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import lombok.Builder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

@Builder
public class SshConnectInfoMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(SshConnectInfoMgr.class);

    /**
     * The Constant USER_NAME_ROOT
     */
    private static final String USER_NAME_ROOT = "root";

    /**
     * The Constant HOST_PORT_DEFAULT
     */
    private static final int HOST_PORT_DEFAULT = 22;

    private String hostIp;

    private String destPath;

    /**
     * Gets the ssh connect info.
     *
     * @return the ssh connect info
     */
    public SshConnectInfo getSshConnectInfo() {
        // 初始化SshConnectInfo对象
        SshConnectInfo sshConnectInfo = new SshConnectInfo();
        sshConnectInfo.setHostIp(hostIp);
        sshConnectInfo.setTargetFileRootPath(destPath);
        // The login name must stay sopuser, because getHostUserInfo matches replies against the
        // literal sopuser, so any other name would never receive its password.
        sshConnectInfo.setConnectUser("sopuser");
        sshConnectInfo.setConnectPort(HOST_PORT_DEFAULT);
        // 从MO获取登录用户和root用户的密码
        getHostUserInfo(sshConnectInfo);

        // 如果登录用户密码和root用户密码都不为空，则标识设备状态为可登陆
        if (StringUtils.isNotEmpty(sshConnectInfo.getConnectPassword())
                && StringUtils.isNotEmpty(sshConnectInfo.getRootPwd())) {
            sshConnectInfo.setAvailable(true);
        }

        return sshConnectInfo;
    }

    /**
     * Gets the ssh password info.
     *
     * @param sshConnectInfo
     *     the ssh connect info
     */
    private static void getHostUserInfo(SshConnectInfo sshConnectInfo) {
        if (sshConnectInfo == null) {
            return;
        }
        String userName = sshConnectInfo.getConnectUser();

        JSONArray param = new JSONArray();
        // There are two entries, one per account, both scoped to the same host ip, so a single
        // request returns both passwords.
        param.add(new HashMap<String, String>() {
            {
                put("component", "ManageOne");
                put("accountName", userName);
                put("ip", sshConnectInfo.getHostIp());
            }
        });
        param.add(new HashMap<String, String>() {
            {
                put("component", "ManageOne");
                put("accountName", USER_NAME_ROOT);
                put("ip", sshConnectInfo.getHostIp());
            }
        });

        String paramString = null;
        try {
            paramString = URLEncoder.encode(param.toJSONString(), "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            LOGGER.error("UnsupportedEncodingException:", exception);
        }
        JSONObject result = ScriptUtil.sendReq2Mo(
                String.format(Locale.ENGLISH, "/rest/mounpwdservice/v1/passwd?basePasswds=%s", paramString),
                new JSONObject(), HttpMethod.GET);
        // The org.json getters throw JSONException when data, accountName or newPasswd is missing,
        // so such a reply aborts the lookup and the exception reaches getSshConnectInfo.
        org.json.JSONArray data = result.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject oneData = data.getJSONObject(i);
            String accountName = oneData.getString("accountName");
            String newPasswd = oneData.getString("newPasswd");
            // Entries for other accounts are ignored; if an account appears twice, the password
            // from the later entry is the one kept.
            if (USER_NAME_ROOT.equals(accountName)) {
                sshConnectInfo.setRootPwd(newPasswd);
            } else if ("sopuser".equals(accountName)) {
                sshConnectInfo.setConnectPassword(newPasswd);
            }
        }
    }
}
