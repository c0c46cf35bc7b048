/*
 * Reads and writes the security settings XML at SecurityConfig.getFilePath(). Its root holds
 * netCareSwitch, compatibilityAlgorithmEnabled and privacyStatementAgreeFlag. Reading maps the
 * first two to booleans and parses the third as a JSON object of per-user agreement values, then
 * picks out the current toolkit user's entry. Writing rebuilds the whole document from an entity
 * and overwrites the file. modifySecurityAlgorithmConfig chains the two as a read-modify-write.
 */
package com.huawei.ism.tool.obase.utils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.obase.entity.SecurityConfigEntity;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.util.SecurityConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SecurityConfigUtil {
    private static final Logger log = LoggerFactory.getLogger(SecurityConfigUtil.class);

    private static final String XML_ROOT = "SecurityConfigEntity";

    private static final String NET_CARE_SWITCH_NODE = "netCareSwitch";

    public static SecurityConfigEntity getSecurityConfig() {
        return parseXml2SecurityConfig(new File(SecurityConfig.getFilePath()));
    }

    /**
     * Always returns an entity. A failure partway, such as a missing node or bad JSON, is logged,
     * and fields set before it keep their values while later ones stay at the entity's defaults.
     */
    private static SecurityConfigEntity parseXml2SecurityConfig(File file) {
        SecurityConfigEntity securityConfigEntity = new SecurityConfigEntity();

        try (FileInputStream inputStream = new FileInputStream(file)) {
            Document doc = com.huawei.ism.tool.base.utils.XmlUtils.parseDocument(inputStream, "utf-8");

            // Boolean.parseBoolean is true only for "true" ignoring case; any other text,
            // including empty, reads as false.
            securityConfigEntity.setNetCareSwitch(Boolean.parseBoolean(com.huawei.ism.tool.base.utils.XmlUtils.getChild(doc.getDocumentElement(),
                    NET_CARE_SWITCH_NODE).getTextContent()));

            securityConfigEntity.setCompatibilityAlgorithmEnabled(Boolean.parseBoolean(com.huawei.ism.tool.base.utils.XmlUtils.getChild(doc.getDocumentElement(),
                    "compatibilityAlgorithmEnabled").getTextContent()));

            String privacyStatementAgreeValue = com.huawei.ism.tool.base.utils.XmlUtils.getChild(doc.getDocumentElement(),
                    "privacyStatementAgreeFlag").getTextContent();

            JSONObject agreeObject = JSONObject.parseObject(privacyStatementAgreeValue);
            // Only entries whose JSON value is a boolean are copied, e.g. {"u1":true,"u2":"yes"}
            // copies just u1.
            for (Map.Entry<String, Object> entry : agreeObject.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    securityConfigEntity.getPrivacyStatementAgreeJsonObj()
                            .addProperty(entry.getKey(), (Boolean)value);
                }
            }

            // A user with no entry gets null from getString, and parseBoolean(null) is false, so
            // that user counts as not having agreed.
            String curUserAgreeValue = agreeObject.getString(com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance()
                    .getCurToolkitUser());

            securityConfigEntity.setPrivacyStatementAgreeFlag(Boolean.parseBoolean(curUserAgreeValue));

        } catch (FileNotFoundException e) {
            log.error("file {} not found.", file.getName());
        } catch (Exception e) {
            log.error("parse security config xml error.", e);
        }
        return securityConfigEntity;
    }

    /**
     * Returns false only when building or writing the document throws ToolException.
     */
    public static boolean writeConfigFile(SecurityConfigEntity securityConfigEntity) {
        try {
            File file = new File(SecurityConfig.getFilePath());
            XmlWriter.writeDomToXmlFile(createConfigXml(securityConfigEntity), FilePathUtils.getCanonicalPath(file),
                    true);
            return true;
        } catch (ToolException e) {
            log.error("write security config fail.", e);
            return false;
        }
    }

    /**
     * Children are appended in the order netCareSwitch, compatibilityAlgorithmEnabled,
     * privacyStatementAgreeFlag. The privacy node's text is String.valueOf of the entity's privacy
     * agreement value.
     */
    private static Document createConfigXml(SecurityConfigEntity securityConfigEntity) throws ToolException {
        Document document = XmlWriter.createNewDocument();
        Element root = XmlWriter.createTagElement(document, XML_ROOT);
        Element netCareConfigNode = XmlWriter.createTagElement(document, NET_CARE_SWITCH_NODE);
        netCareConfigNode.setTextContent(String.valueOf(securityConfigEntity.isNetCareSwitch()));

        Element securityConfigNode = XmlWriter.createTagElement(document, "compatibilityAlgorithmEnabled");
        securityConfigNode.setTextContent(String.valueOf(securityConfigEntity.isCompatibilityAlgorithmEnabled()));

        Element privacyStatementNode = XmlWriter.createTagElement(document, "privacyStatementAgreeFlag");
        privacyStatementNode.setTextContent(String.valueOf(securityConfigEntity.isPrivacyStatementAgreeValue()));
        root.appendChild(netCareConfigNode);
        root.appendChild(securityConfigNode);
        root.appendChild(privacyStatementNode);
        document.appendChild(root);

        return document;
    }

    public static boolean isOnlySecurityAlgorithm() {
        return SecurityConfig.isOnlySecurityAlgorithm();
    }

    /**
     * Rereads the whole file so the other settings are written back as read; if reading failed,
     * the defaults from the new entity are written instead.
     */
    public static boolean modifySecurityAlgorithmConfig(boolean isSelected) {
        SecurityConfigEntity securityConfigEntity = getSecurityConfig();
        securityConfigEntity.setCompatibilityAlgorithmEnabled(isSelected);

        return SecurityConfigUtil.writeConfigFile(securityConfigEntity);
    }
}
