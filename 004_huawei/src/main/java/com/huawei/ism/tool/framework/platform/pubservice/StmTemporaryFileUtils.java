/*
 * Hands an STM feature record between tools through a temporary XML file. saveStmRecord creates
 * the directory, builds a stm-record document holding the featureId and serviceVolume taken from
 * FeatureData.getInstance(), and writes it under the tool box path. readStmRecordFile parses the
 * file under the work path into the object from FeatureData.getInstance() and then deletes the
 * file, so each record is read once. Failures are logged and turned into an empty Optional or
 * false rather than thrown.
 */
package com.huawei.ism.tool.framework.platform.pubservice;

import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.base.utils.XmlWriter;
import com.huawei.ism.tool.framework.platform.common.data.FeatureData;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * STM临时文件记录操作
 *
 */
public final class StmTemporaryFileUtils {
    private static final Logger log = LoggerFactory.getLogger(StmTemporaryFileUtils.class);

    // STM记录文件存放目录路径
    private static final String STM_RECORD_FILE_DIRECTORY = String.join(File.separator, "temp", "stmFeatureRecord");

    // STM记录文件路径
    private static final String STM_RECORD_FILE_PUBLIC_PATH = String.join(
            File.separator, STM_RECORD_FILE_DIRECTORY, "stmRecord.xml");


    // 子工具保存文件时创建目录路径
    private static final String SUB_TOOLS_MAKE_DIR_PATH = String.join(
            File.separator, UserOpDataSaveUtil.getToolBoxPath(), STM_RECORD_FILE_DIRECTORY);

    // 子工具保存文件路径
    private static final String SAVE_PATH = String.join(
            File.separator, UserOpDataSaveUtil.getToolBoxPath(), STM_RECORD_FILE_PUBLIC_PATH);

    // ＳＴＭ读取文件路径
    private static final String READ_PATH = String.join(
            File.separator, ApplicationContext.getInstance().getWorkPath(), STM_RECORD_FILE_PUBLIC_PATH);

    private static final String XML_VER = "1.0";

    private StmTemporaryFileUtils() {
        // Throwing here also blocks creation through reflection, not only ordinary construction.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * 保存STM处理问题记录到临时文件
     *
     */
    public static void saveStmRecord() {
        // A failure here is only logged; building and writing still go ahead.
        makeSaveDir();
        Optional<Document> docOptional = buildXmlDoc();
        if (docOptional.isPresent()) {
            Document doc = docOptional.get();
            writeXmlFile(doc);
        } else {
            log.error("Failed to build XML document.");
        }
    }

    /**
     * Returns null when no builder can be configured; buildXmlDoc turns that null into an empty
     * Optional.
     */
    private static Document initDoc() {
        Document document = null;
        try {
            document = XmlUtils.newDocumentBuilder().newDocument();
            document.setXmlVersion(XML_VER);
        } catch (ParserConfigurationException e) {
            log.error("parse cfg error.");
        }
        return document;
    }

    /**
     * 配置保存目录
     *
     */
    private static void makeSaveDir() {
        try {
            Files.createDirectories(Paths.get(SUB_TOOLS_MAKE_DIR_PATH));
        } catch (IOException e) {
            log.error("Failed to create directory: {}", SUB_TOOLS_MAKE_DIR_PATH, e);
        }
    }

    /**
     * 构建XML文档
     *
     */
    private static Optional<Document> buildXmlDoc() {
        Document doc = initDoc();
        if (doc == null) {
            log.info("create document failed ");
            return Optional.empty();
        }
        Element root = doc.createElement("stm-record");
        if (root == null) {
            log.error("get root error.");
            return Optional.empty();
        }
        doc.appendChild(root);

        FeatureData featureData = FeatureData.getInstance();
        Element featureIdElement = doc.createElement("featureId");
        // The id is stored as CDATA so markup characters in it are kept literally.
        featureIdElement.appendChild(doc.createCDATASection(featureData.getFeatureId()));
        root.appendChild(featureIdElement);

        Element serviceVolumeElement = doc.createElement("serviceVolume");
        // The count is written as decimal text, e.g. 5 becomes
        // <serviceVolume><![CDATA[5]]></serviceVolume>.
        serviceVolumeElement.appendChild(doc.createCDATASection(String.valueOf(featureData.getServiceVolume())));
        root.appendChild(serviceVolumeElement);

        return Optional.of(doc);
    }

    /**
     * 写入STM处理记录到文件
     *
     */
    private static Boolean writeXmlFile(Document doc) {
        try {
            File xmlFile = new File(SAVE_PATH);
            // An existing record is removed first so the new file replaces it entirely.
            if (xmlFile.exists()) {
                xmlFile.delete();
                log.info("delete STM record file before write new record");
            }
            // The file is written under the tool box path, while readStmRecordFile looks under the
            // work path, so a reader sees it only where both bases lead to the same
            // temp/stmFeatureRecord directory.
            XmlWriter.writeDomToXmlFile(doc, SAVE_PATH, true);
            log.info("save STM record file success");
            return true;
        } catch (ToolException e) {
            log.error("write STM record file error", e);
            return false;
        }
    }

    /**
     * 读取ＳＴＭ记录文件
     *
     */
    public static Optional<FeatureData> readStmRecordFile() {
        log.info("start read stm record file");
        // Fields are written into this object as they are parsed, so tags absent from the file
        // leave its current values unchanged.
        FeatureData featureData = FeatureData.getInstance();
        try {
            File xmlFile = new File(READ_PATH);
            // A missing file yields an empty Optional without touching FeatureData.
            if (!xmlFile.exists()) {
                log.error("STM record file not exist");
                return Optional.empty();
            }
            DocumentBuilder documentBuilder = XmlUtils.newDocumentBuilder();
            Document doc = documentBuilder.parse(xmlFile);
            doc.getDocumentElement().normalize();

            NodeList featureIdList = doc.getElementsByTagName("featureId");
            if (featureIdList.getLength() > 0) {
                // Only the first featureId element is used; its text content is the CDATA value.
                featureData.setFeatureId(featureIdList.item(0).getTextContent());
            }

            NodeList serviceVolumeList = doc.getElementsByTagName("serviceVolume");
            if (serviceVolumeList.getLength() > 0) {
                // A non-numeric value throws NumberFormatException, caught below: the method then
                // returns empty and keeps the file, though featureId may already have been set.
                featureData.setServiceVolume(Integer.parseInt(serviceVolumeList.item(0).getTextContent()));
            }

            // Deleting after a successful parse consumes the record, so a later read finds no
            // file.
            xmlFile.delete();
            log.info("delete STM record file");

            return Optional.of(featureData);
        } catch (FileNotFoundException e) {
            log.error("stmRecord.xml not exist");
        } catch (Exception e) {
            log.error("read Stm record file failed", e);
        }
        return Optional.empty();
    }
}
