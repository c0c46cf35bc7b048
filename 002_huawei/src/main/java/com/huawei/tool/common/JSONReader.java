package com.huawei.tool.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

/**
 * 读取请求体中的JSON文本
 */
public class JSONReader {
    private JSONReader() {
    }

    /**
     * The request body read as UTF-8 text; the body can be read only once per request.
     *
     * @param request the HTTP request
     * @return the body text, empty for an empty body
     * @throws IOException when the body cannot be read
     */
    public static String getJSONByRequest(HttpServletRequest request) throws IOException {
        return IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8);
    }
}
