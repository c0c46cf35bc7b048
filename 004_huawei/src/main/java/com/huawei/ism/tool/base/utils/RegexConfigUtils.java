/*
 * Loads /config/regex.json from the classpath once and keeps the parsed JSON object in a static
 * cache for later calls.
 */
package com.huawei.ism.tool.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RegexConfigUtils {
    private static final Logger log = LoggerFactory.getLogger(RegexConfigUtils.class);

    private static JSONObject jsonCache = null;

    /**
     * Synchronized so that concurrent first calls parse the file only once. On any read or parse
     * failure, including a missing resource, the cache stays null and null is returned, so the
     * next call tries the load again.
     */
    public synchronized static JSONObject queryJsonObject() {
        if (jsonCache == null) {
            final String jsonPath = "/config/regex.json";
            try (final InputStream inputStream = RegexConfigUtils.class.getResourceAsStream(jsonPath)) {
                // Lines are joined with no separator. JSON parsing tolerates this, since line
                // breaks between tokens are only whitespace.
                final String json = String.join("", IOUtils.readLines(inputStream, StandardCharsets.UTF_8));
                jsonCache = JSON.parseObject(json);
            } catch (IOException e) {
                log.error("query regex json info IO error");
            } catch (Exception e) {
                log.error("query regex json info error", e);
            }
        }

        return jsonCache;
    }
}
