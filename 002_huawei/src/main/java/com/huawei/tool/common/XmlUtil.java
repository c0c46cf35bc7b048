package com.huawei.tool.common;

import java.io.File;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * XML解析工具（dom4j），拒绝DOCTYPE和外部实体
 */
public class XmlUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlUtil.class);

    private XmlUtil() {
    }

    /**
     * Parses XML text.
     *
     * @param xml the XML content
     * @return the document, or null when the text is not well-formed XML
     */
    public static Document parseXmlDoc(String xml) {
        try {
            return createReader().read(new StringReader(xml));
        } catch (DocumentException | SAXException e) {
            LOGGER.error("parse xml string failed", e);
            return null;
        }
    }

    /**
     * Parses an XML file.
     *
     * @param file the XML file
     * @return the document, or null when the file cannot be read or parsed
     */
    public static Document parseXmlDoc(File file) {
        try {
            return getDocumentFromXML(file);
        } catch (DocumentException e) {
            LOGGER.error("parse xml file failed", e);
            return null;
        }
    }

    /**
     * Parses an XML file, reporting failure to the caller.
     *
     * @param file the XML file
     * @return the document
     * @throws DocumentException when the file cannot be read or parsed
     */
    public static Document getDocumentFromXML(File file) throws DocumentException {
        try {
            return createReader().read(file);
        } catch (SAXException e) {
            throw new DocumentException("create xml reader failed", e);
        }
    }

    private static SAXReader createReader() throws SAXException {
        SAXReader reader = new SAXReader();
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return reader;
    }
}
