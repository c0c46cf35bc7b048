/*
 * Opens a password-authenticated JSch session by asking a remote password service for every known
 * password of the connect user and then trying them one at a time. findPassword builds a
 * URL-encoded JSON query, sends it through ScriptUtil.sendReq2Mo and gathers each distinct
 * newPasswd value from the reply. getSession uses that list from the front and waits 30 seconds
 * after each failed attempt.
 */
package com.huawei.sftppush.factory;

import com.alibaba.fastjson.JSONArray;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.sftppush.model.SshConnectInfo;
import com.huawei.tool.common.ScriptUtil;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.Builder;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;

/**
 * mo channel factory
 *
 */
@Builder
public class MoSessionChannelFactory implements SessionChannelFactory {
    /**
     * Set to NO on each session so JSch connects without checking the host key against a
     * known-hosts file.
     */
    private static final String STRING_HOST_KEY = "StrictHostKeyChecking";
    private static final String NO = "no";

    /**
     * password query url
     */
    private static final String URL = "/rest/mounpwdservice/v1/passwd?basePasswds=%s";

    @Override
    public Session getSession(SshConnectInfo sshConnectInfo) throws InterruptedException, UnsupportedEncodingException,
            JsonProcessingException {
        Session session = null;
        JSch jsch = new JSch();
        List<String> password = findPassword(sshConnectInfo.getConnectUser());
        // Each pass tries the head of the list, and both failure paths remove it, so the loop
        // makes at most one attempt per distinct password; for example, three failing passwords
        // cost three connects and 90 seconds of sleep.
        while (CollectionUtils.isNotEmpty(password)) {
            try {
                session = jsch.getSession(sshConnectInfo.getConnectUser(), sshConnectInfo.getHostIp(),
                        sshConnectInfo.getConnectPort());
                session.setConfig(STRING_HOST_KEY, NO);
                session.setTimeout(sshConnectInfo.getTimeout());
                session.setPassword(password.get(0));
                session.connect();
                // A successful connect returns at once, leaving the remaining passwords untried.
                if (session.isConnected()) {
                    return session;
                } else {
                    TimeUnit.SECONDS.sleep(30L);
                    password.remove(0);
                }
            } catch (JSchException e) {
                LOGGER.error("JSchException error.", e);
                TimeUnit.SECONDS.sleep(30L);
                password.remove(0);
            }
        }
        // Reached only when no password connected: this is null if the list was empty, otherwise
        // the last session that failed to connect.
        return session;
    }

    private static List<String> findPassword(String userName)
            throws JsonProcessingException, UnsupportedEncodingException {
        JSONArray param = new JSONArray();
        // The single query entry asks for ManageOne accounts named userName, with no ip field.
        param.add(new HashMap<String, String>() {
            {
                put("component", "ManageOne");
                put("accountName", userName);
            }
        });
        String paramString = URLEncoder.encode(param.toJSONString(), "UTF-8");
        JSONObject result = ScriptUtil.sendReq2Mo(String.format(Locale.ENGLISH, URL, paramString), new JSONObject(),
                HttpMethod.GET);
        ObjectMapper mapper = new ObjectMapper();
        // findValues searches the whole JSON tree, so newPasswd fields at any depth are collected;
        // distinct drops repeats so the same password is not tried twice.
        return mapper.readTree(result.toString()).findValues("newPasswd").stream().map(JsonNode::asText).distinct()
                .collect(Collectors.toList());
    }
}
