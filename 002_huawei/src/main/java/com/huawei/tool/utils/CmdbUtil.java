/*
 * Looks up the id of the configured region. The region name is read once from
 * SolutionConfig.properties, every page of region instances is fetched through
 * ScriptUtil.sendReq2Mo, and the entry whose globalId matches is picked for its resId. Each
 * failure either throws ServiceRunTimeExecption or, when the caller passes false, returns an empty
 * string, with a log entry in the later steps.
 */
package com.huawei.tool.utils;

import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.exception.ServiceRunTimeExecption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

public class CmdbUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdbUtil.class);

    private static final String CMDB_GET_REGOIN_URL = "/rest/cmdb/v1/instances/SYS_BusinessRegion?pageNo=%s";

    /**
     * Read once when the class loads, so later changes to the file are not seen by this class.
     */
    private static String regoinId = PropertiesUtil.getPropertiesFromFile("SolutionConfig.properties")
            .getProperty("region");

    public static String getMangeoneRegion(boolean throwExecption) {

        // An empty value or the literal placeholder text counts as unconfigured.
        if (StringUtils.isEmpty(regoinId) || regoinId.equalsIgnoreCase("{{FusionCare.region}}")) {
            if (throwExecption) {
                throw new ServiceRunTimeExecption("the properties regoin name is empty!");
            } else {
                return "";
            }

        }
        int pageNo = 1;
        int totalPage = 1;
        com.alibaba.fastjson.JSONArray regoins = new com.alibaba.fastjson.JSONArray();

        // totalPage starts at 1 so the first page is always fetched, then each response resets it
        // from totalPageNo; with totalPageNo "3" pages 1, 2 and 3 are requested. A missing or
        // non-numeric totalPageNo makes parseInt throw.
        for (; pageNo <= totalPage; pageNo++) {
            JSONObject result = ScriptUtil.sendReq2Mo(
                    String.format(Locale.ENGLISH, CMDB_GET_REGOIN_URL, pageNo), null, HttpMethod.GET);
            if (result.isEmpty()) {
                if (throwExecption) {
                    throw new ServiceRunTimeExecption("get regoin error!");
                } else {
                    return "";
                }
            }
            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(result.toString());
            totalPage = Integer.parseInt(object.getString("totalPageNo"));
            // A page without objList adds nothing instead of failing.
            regoins.addAll(Optional.ofNullable(object.getJSONArray("objList"))
                    .orElse(new com.alibaba.fastjson.JSONArray()));
        }

        // globalId is compared to the configured name ignoring case, and the first match wins.
        com.alibaba.fastjson.JSONObject regoinObj = (com.alibaba.fastjson.JSONObject) regoins.stream()
                .filter(one -> regoinId.equalsIgnoreCase(((com.alibaba.fastjson.JSONObject) one)
                        .getString("globalId"))).findFirst()
                .orElse(new com.alibaba.fastjson.JSONObject());
        // With throwExecption false an unmatched region is only logged; the empty object then has
        // no resId, so the fallback below logs again and returns an empty string.
        if (regoinObj.isEmpty()) {
            if (throwExecption) {
                throw new ServiceRunTimeExecption("get regoin error!");
            } else {
                LOGGER.error("can`t find regoin and version regoin name is{}", regoinId);
            }
        }
        return Optional.ofNullable(regoinObj.getString("resId")).orElseGet(() -> {
            if (throwExecption) {
                throw new ServiceRunTimeExecption("get regoin error!");
            } else {
                LOGGER.error("the result can not find resId! , result is {}", regoinObj.toJSONString());
            }
            return "";
        });
    }

    /**
     * utf-8编码
     * @param content 待编码内容
     * @return   编码后的内容
     */
    private static String urlEncode(String content) {
        // Empty input gives an empty string; otherwise the text is form-encoded as UTF-8, and an
        // encoding failure is logged and also gives an empty string.
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        try {
            return URLEncoder.encode(content, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("not support encoding");
        }
        return "";
    }

}
