/*
 * Reads an XML product configuration, from a file or a stream, and turns each product element into
 * a SupportProduct. Both public entry points parse a Document and pass it to buildProductList, or
 * return an empty list when no Document results. parseProduct reads the child text through
 * getElementContent: name, comma-separated supported types, optional TLV port, SSL version and
 * disk scan types. Disk scan types are stored inverted. The listed ones are removed from all enum
 * constants, so the product keeps the types it does not support.
 */
package com.huawei.ism.tool.framework.pubservice.utils;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.framework.pubservice.entity.SupportProduct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 产品相关信息解析工具类
 * 根据配置文件中的相关信息解析相应的参数
 */
public final class SupportProductUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(SupportProductUtils.class);
    private static final String PRODUCT_NODE = "product";
    private static final String PRODUCT_NAME_NODE = "productname";
    private static final String PRODUCT_TYPE_NODE = "supporttypes";
    private static final String DISK_SCAN_TYPE = "diskscantypes";
    private static final String TLV_PORT = "tlvport";
    private static final String SSL_VERSION = "sslversion";

    private SupportProductUtils() {
    }

    /**
     * 解析支持产品的配置文件
     * @param xmlFile 产品配置文件
     * @return  支持的产品配置列表
     */
    public static List<SupportProduct> parseProductsXml(File xmlFile) {
        // The only case where this method gives null is a file that cannot be opened, which here
        // becomes an empty list.
        Document document = initXMLDocument(xmlFile);
        if(document == null) {
            return new ArrayList<>();
        }
        return buildProductList(document);
    }

    /**
     * 解析产品流
     * @param xmlFileStream 产品配置文件流
     * @return  支持的产品配置列表
     */
    public static List<SupportProduct> parseProductsXml(InputStream xmlFileStream) {
        Document document = initXMLDocument(xmlFileStream);
        if(document == null) {
            return new ArrayList<>();
        }
        return buildProductList(document);
    }

    private static List<SupportProduct> buildProductList(Document document) {
        List<SupportProduct> products = new ArrayList<>();
        // 获取根元素
        Element root = document.getDocumentElement();
        // getElementsByTagName matches product elements at any depth below the root, in document
        // order, not only direct children.
        NodeList productList = root.getElementsByTagName(PRODUCT_NODE);
        if(productList == null) {
            LOGGER.error("the product.xml format is error.");
            return products;
        }
        int length = productList.getLength();
        for(int index = 0; index < length; index++) {
            Node node = productList.item(index);
            // The cast holds because getElementsByTagName returns only element nodes.
            SupportProduct packProduct = parseProduct((Element)node);
            products.add(packProduct);
        }
        return products;
    }

    private static Document initXMLDocument(File xmlFile) {
        FileInputStream fileInputStream = null;
        try {
            // The stream is closed in finally only after parsing has finished reading it.
            fileInputStream = new FileInputStream(xmlFile);
            return XmlUtils.parseDocument(fileInputStream);
        } catch (FileNotFoundException e) {
            LOGGER.error("the xml config file is not exist or the file is not a file. ");
        } finally {
            if(fileInputStream != null) {
                StreamUtils.closeResource(null, fileInputStream);
            }
        }
        return null;
    }

    private static Document initXMLDocument(InputStream xmlFileStream) {
        return XmlUtils.parseDocument(xmlFileStream);
    }

    private static SupportProduct parseProduct(Element productElement) {
        SupportProduct packProduct = new SupportProduct();
        // 获取具体的值
        packProduct.setProductName(getElementContent(productElement, PRODUCT_NAME_NODE));
        // A missing supporttypes element gives "", and splitting that yields one empty string, so
        // versions then holds [""].
        String versionStrings = getElementContent(productElement, PRODUCT_TYPE_NODE);
        String tlvPort = getElementContent(productElement, TLV_PORT);
        if(!StringUtils.isNULLStr(tlvPort)) {
            // Integer.valueOf throws NumberFormatException for non-numeric text such as "80a", and
            // the exception reaches the caller.
            packProduct.setTlvportByXml(Integer.valueOf(tlvPort));
        }
        String sslVersion = getElementContent(productElement, SSL_VERSION);
        if(!StringUtils.isNULLStr(sslVersion)) {
            packProduct.setSslVersion(sslVersion);
        }
        String scanType = getElementContent(productElement, DISK_SCAN_TYPE);
        if(!StringUtils.isNULLStr(scanType)) {
            setDiskScanTypes(packProduct, scanType);
        }
        List<String> versions = new ArrayList<>();
        // No trimming is done: "V3, V5" gives "V3" and " V5", with a leading space.
        versions.addAll(Arrays.asList(versionStrings.split(",")));
        packProduct.setVersions(versions);
        return packProduct;
    }

    private static void setDiskScanTypes(SupportProduct packProduct, String scanType) {
        // Starts from every DiskScanType constant and removes each listed one. If the XML lists
        // all constants but one, a single-element list remains.
        List<SupportProduct.DiskScanType> notScanTypeList = new ArrayList<>();
        notScanTypeList.addAll(Arrays.asList(SupportProduct.DiskScanType.values()));
        String[] scanTypes = scanType.split(",");
        for(String type : scanTypes) {
            // valueOf needs the exact constant name, with no spaces; an unknown name throws
            // IllegalArgumentException.
            SupportProduct.DiskScanType t = SupportProduct.DiskScanType.valueOf(type);
            notScanTypeList.remove(t);
        }
        packProduct.setNotSupportScanType(notScanTypeList);
    }

    private static String getElementContent(Element parent, String elementName) {
        // Searches all descendants, so a same-named element nested deeper still counts; the first
        // match in document order wins.
        NodeList nodeList = parent.getElementsByTagName(elementName);
        if(nodeList == null || nodeList.getLength() == 0) {
            return "";
        }
        // getTextContent joins the text of all nested nodes, with surrounding whitespace kept.
        return ((Element) nodeList.item(0)).getTextContent();
    }
}
