/*
 * Wraps a VSAM REST endpoint. The constructor fixes an HTTPS base URL and a language, and the
 * setters supply the credentials. Each call builds a header map and hands the HTTP exchange to
 * RestManager. session and getAuthenToken post the username, password and language to
 * /service/session, delSession sends a DELETE to the same path with a token, and listVSA wraps one
 * GET of /api/vsam/vsas between getting a token and deleting it. setUsername and setPassword must
 * be called before any session or token request, because those fields are read when the request is
 * built.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.common.http.HttpClient;
import com.huawei.tool.exception.RestException;

import java.util.HashMap;
import java.util.Map;

import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VSAM系统REST接口调用. <br>
 */
public class VSAMRestUtil
{

    private static final Logger LOGGER = Logger.getLogger(VSAMRestUtil.class);

    /**
     * error reset count.
     */
    public static final String REST_ACCOUNT_ERROR_CODE = "10100103";

    /**
     * lock account error count.
     */
    public static final String REST_ACCOUNT_ERROR_LOCK_CODE = "10100113";

    /**
     * account is locked.
     */
    public static final String REST_ACCOUNT_LOCK_CODE = "10100116";

    /**
     * Holds the full base URL built by the constructor, not the bare address, so every endpoint is
     * formed by appending a path to it.
     */
    private String ip;

    private String username;

    private String password;

    private String language;

    /**
     * 设置用户名.
     * 
     * @param username
     *            用户名
     */
    public void setUsername(String username)
    {
        this.username = username;
    }

    /**
     * 设置用户密码.
     * 
     * @param password
     *            密码
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * VSAMRestUtil.
     * 
     * @param ip
     *            vsam ip
     * @param language
     *            语言
     * @param port
     *            vsam port
     */
    public VSAMRestUtil(String ip, String language, String port)
    {
        this.ip = "https://" + ip + ":" + port;
        this.language = language;
    }

    /**
     * 创建Session.
     * 
     * @return Session
     * @throws RestException RestException
     */
    public JSONObject session() throws RestException
    {
        try
        {
            LOGGER.info("session method start...");
            String restInterface = ip + // host
                "/service" + "/session";

            // 填充header，body
            Map<String, String> header = new HashMap<>();

            JSONObject body = null;
            try
            {
                header.put("X-Auth-User", username);
                header.put("X-Auth-Key", password);
                header.put("Accept-Language", language);
                // Only parsing the literal "{}" can throw JSONException here; a RestException from
                // post passes to the caller after the finally block logs the end.
                body = new JSONObject("{}");
                CloseableHttpClient httpClient = HttpClient.getLcHttpClient();
                // The empty JSON body is sent with the limits 30000 and 60000, and whatever
                // RestManager.post returns is passed back unchanged.
                return RestManager.post(restInterface, header, body.toString(), 30000,
                    60000, httpClient);
            }
            catch (JSONException e)
            {
                LOGGER.error(e);
                // A null result here means the body could not be built, which differs from a
                // failed request; a failed request surfaces as RestException.
                return null;
            }
        }
        finally
        {
            LOGGER.info("session method end...");
        }
    }

    /**
     * 取消Session.
     * 
     * @param authToken
     *            session值
     * @throws RestException RestException
     */
    public void delSession(String authToken) throws RestException
    {
        try
        {
            LOGGER.info("delSession method start...");
            String restInterface = ip + // host
                "/service" + "/session";

            Map<String, String> header = new HashMap<>();

            // 填充header
            header.put("X-Auth-Token", authToken);
            // Only the token header is sent; ending the session needs no username or password.
            RestManager.delete(restInterface, header);
        }
        finally
        {
            LOGGER.info("delSession method end...");
        }
    }

    /**
     * 获取authenToken.
     * 
     * @return authenToken
     * @throws RestException RestException
     */
    public String getAuthenToken() throws RestException
    {
        try
        {
            LOGGER.info("getAuthenToken method start...");

            String restInterface = ip + // host
                "/service" + "/session";

            Map<String, String> header = new HashMap<>();

            JSONObject body = null;
            try
            {
                header.put("X-Auth-User", username);
                header.put("X-Auth-Key", password);
                header.put("Accept-Language", language);
                body = new JSONObject("{}");
                CloseableHttpClient httpClient = HttpClient.getLcHttpClient();
                // Sends the same credential post as session, but the response object is not kept.
                RestManager.post(restInterface,
                    header,
                    body.toString(),
                    30000,
                    60000,
                    httpClient);
                return header.get("X-Auth-Token");
            }
            catch (JSONException e)
            {
                LOGGER.error(e);
                return null;
            }
        }
        finally
        {
            LOGGER.info("getAuthenToken method end...");
        }
    }

    /**
     * 获取VSA列表.
     * 
     * @return JSONObject
     * @throws RestException RestException
     */
    public JSONObject listVSA() throws RestException
    {
        LOGGER.info("listVSAs method start...");

        String authenToken = null;

        try
        {
            // If getting the token throws, authenToken stays null and the finally block skips the
            // delete.
            authenToken = this.getAuthenToken();

            String restInterface = ip + // host

                "/api/vsam" + "/vsas";

            Map<String, String> headers = new HashMap<>();

            headers.put("X-Auth-Token", authenToken);

            return RestManager.get(restInterface, headers);

        }
        finally
        {
            // The session is released whether the GET succeeded or threw. A failure while deleting
            // is logged and swallowed, so it cannot replace the list result or the original
            // exception.
            if (authenToken != null)
            {
                try
                {
                    delSession(authenToken);
                }
                catch (RestException e)
                {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.info("listVSAs method end...");
        }
    }
}
