/*
 * Reports whether only secure algorithms are allowed by reading a boolean flag from an XML file in
 * the user data directory. The answer is false when LocalHostUtil.isRunInSvp() is true. It is true
 * whenever the file is missing or cannot be parsed.
 */
package com.huawei.ism.util;

import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.tool.framwork.util.func.LocalHostUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Compatibility algorithm interface class.
 */
public class SecurityConfig {
    private static final Logger log = LoggerFactory.getLogger(SecurityConfig.class);

    public static final String CONFIG_FILE_NAME = "securityConfig.xml";
    public static final String SECURITY_CONFIG_NODE = "compatibilityAlgorithmEnabled";
    public static final String PRIVACY_STATEMENT_AGREE_FLAG = "privacyStatementAgreeFlag";

    /**
     * The path is built once, when the class loads, from the ApplicationContext work path and user
     * data path, so later changes to those paths are not seen here.
     */
    private static String SECURITY_CONFIG_FILE_PATH = ApplicationContext.getInstance().getCurrWorkPath()
            + ApplicationContext.getInstance().getUserDataPath()
            + File.separatorChar + CONFIG_FILE_NAME;

    public static String getFilePath() {
        return SECURITY_CONFIG_FILE_PATH;
    }

    /**
     * query compatibility algorithm switch.
     *
     * @return true if only support safe algorithm, otherwise false
     */
    public static boolean isOnlySecurityAlgorithm() {
        if (LocalHostUtil.isRunInSvp()) {
            return false;
        }
        File file = new File(SecurityConfig.getFilePath());
        try (final FileInputStream inputStream = new FileInputStream(file)) {
            Document doc = XmlUtils.parseDocument(inputStream, "utf-8");
            // The stored flag enables compatibility algorithms, so its value is inverted. Text
            // "true" in any letter case gives false, and any other text gives true.
            return !Boolean.parseBoolean(XmlUtils.getChild(doc.getDocumentElement(), SECURITY_CONFIG_NODE)
                    .getTextContent());
        } catch (FileNotFoundException e) {
            log.error("file {} not found.", file.getName());
            return true;
        } catch (Exception e) {
            log.error("parse security config xml error.", e);
            return true;
        }
    }
}
