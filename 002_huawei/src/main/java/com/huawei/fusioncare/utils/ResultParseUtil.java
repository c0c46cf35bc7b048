/*
 * Parses XML command output and builds readable detail text from it. Text between configured label
 * patterns is XML-escaped first so that stray markup does not break parsing. The output is then
 * read with DOCTYPE declarations and external entities turned off, and the cmditem element is
 * returned. getRes picks a detail template from properties using the cmditem, item and value ids
 * and fills its numbered placeholders with the value texts.
 */
package com.huawei.fusioncare.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.PropertiesUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ResultParseUtil {

    private static final Logger LOGGER = Logger.getLogger(ResultParseUtil.class);

    /**
     * Returns the root's first cmditem child, or null when it is absent or the text cannot be
     * parsed. Parse errors are logged, not thrown.
     */
    public static Element getResElement(String output) {
        try {
            String escapeStr = xmlEscape(output);
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The bytes use the platform default charset, so non-ASCII output depends on the JVM's
            // encoding.
            Document dom = reader.read(new ByteArrayInputStream(escapeStr.getBytes(Charset.defaultCharset())));
            Element rootElement = dom.getRootElement();
            return rootElement.element("cmditem");

        } catch (SAXException | DocumentException e) {
            LOGGER.error("DocumentException error.",e);
        }
        return null;
    }

    /**
     * Blank input, an empty or missing xmlEscapeRegexs list, or malformed JSON returns the output
     * unchanged.
     */
    private static String xmlEscape(String output) {
        String escapeStr = output;
        try {
            if (!StringUtils.isNotBlank(escapeStr)) {
                return escapeStr;
            }

            String xmlEscapeRegex = PropertiesUtil.getInstance().getProperties().getProperty("xmlEscapeRegexs");
            JSONArray xmlEscapeRegexArray = JSON.parseArray(xmlEscapeRegex);
            if (CollectionUtils.isEmpty(xmlEscapeRegexArray)) {
                LOGGER.warn("xmlEscapeRegexs is error");
                return escapeStr;
            }
            escapeStr = xmlEscape(escapeStr, xmlEscapeRegexArray);
        } catch (JSONException e) {
            LOGGER.error("preDeal error", e);
        }
        return escapeStr;
    }

    /**
     * Escapes the text between each configured start and end label.
     */
    private static String xmlEscape(String escapeStr, JSONArray xmlEscapeRegexArray) {
        String result = escapeStr;
        for (int i = 0; i < xmlEscapeRegexArray.size(); i++) {
            JSONObject labelRegex = xmlEscapeRegexArray.getJSONObject(i);
            String startLabelRegex = labelRegex.getString("startLabelRegex");
            String endLabelRegex = labelRegex.getString("endLabelRegex");

            if (StringUtils.isBlank(startLabelRegex) || StringUtils.isBlank(endLabelRegex)) {
                LOGGER.error("startLabelRegex or endLabelRegex is blank, continue");
                continue;
            }

            Pattern startLabelPattern = Pattern.compile(startLabelRegex);
            Pattern endLabelPattern = Pattern.compile(endLabelRegex);
            Matcher startLabelMatcher = startLabelPattern.matcher(result);
            Matcher endLabelMatcher = endLabelPattern.matcher(result);
            if (!startLabelMatcher.find() || !endLabelMatcher.find()) {
                continue;
            }
            String startLabelMatchStr = startLabelMatcher.group();
            String endLabelMatchStr = endLabelMatcher.group();
            // indexOf finds the first place the matched text occurs, which can lie before the end
            // match. A start that does not come before the end is skipped.
            int indexOfStartLabel = result.indexOf(startLabelMatchStr) + startLabelMatchStr.length();
            int indexOfEndLabel = result.indexOf(endLabelMatchStr);
            if (indexOfStartLabel >= indexOfEndLabel) {
                LOGGER.error("indexOfStartLabel is equals or bigger than indexOfEndLabel, continue");
                continue;
            }
            String content = result.substring(indexOfStartLabel, indexOfEndLabel);
            if (StringUtils.isNotBlank(content)) {
                // replace changes every copy of the content in the text, not only the span between
                // the labels.
                result = result.replace(content, StringEscapeUtils.escapeXml(content));
            }
        }
        return result;
    }

    /**
     * Expects cmdElement to have an id attribute and an item child with an id attribute. Returns
     * an empty string when no template is found.
     */
    public static String getRes(Element cmdElement, Properties properties) {
        String details = "";
        Element itemE = cmdElement.element("item");
        List<Element> values = itemE.elements("value");
        String cmditemId = cmdElement.attribute("id").getValue();
        String itemId = itemE.attribute("id").getValue();
        // When the first value has an id, the template key is "cmditemId.itemId.details.valueId",
        // with "details.valueId" as the fallback. For cmditem c1, item i2 and value v3 that is
        // "c1.i2.details.v3".
        if ((values != null) && (values.size() > 0) && (StringUtils.isNotBlank(values.get(0).attributeValue("id")))) {
            String id = values.get(0).attributeValue("id");
            String resKey = new StringBuilder(cmditemId).append(".").append(itemId).append(".details.").append(id)
                    .toString();
            if (properties.containsKey(resKey)) {
                details = properties.getProperty(resKey);
            } else if (properties.containsKey("details." + id)) {
                details = properties.getProperty("details." + id);
            } else {
                LOGGER.error(
                        "res properties did not contains resKey : " + resKey + " or details : details." + id);
            }
            int current = 0;
            // Placeholder {n} takes the text of the nth value. With template "disk {0} at {1}%"
            // and values sda and 90, the result is "disk sda at 90%"; placeholders without a value
            // stay as they are.
            for (Element element : values) {
                if (StringUtils.isNotBlank(details)) {
                    details = details.replace("{" + current + "}", element.getStringValue());
                }
                current++;
            }
        } else {
            // Without a value id, only the key "cmditemId.itemId.details" is tried, and a missing
            // key leaves details empty without any log.
            String resKey = new StringBuilder(cmditemId).append(".").append(itemId).append(".details")
                    .toString();
            if (properties.containsKey(resKey)) {
                details = properties.getProperty(resKey);
            }
            int current = 0;
            if (values != null) {
                for (Element element : values) {
                    if (StringUtils.isNotBlank(details)) {
                        details = details.replace("{" + current + "}", element.getStringValue());
                    }
                    current++;
                }
            }
        }
        return details;
    }
}
