/*
 * Creates JAXP and dom4j parsers and transformers with DOCTYPE declarations and external
 * entities/DTDs turned off, and adds DOM navigation, XPath search and string-to-DOM helpers.
 * Static fields are set up in textual order: DOCUMENT_BUILDER_FACTORY first, then the static block
 * builds the shared documentBuilder from it. Both parseDocument overloads use that one builder and
 * are synchronized around it. The child helpers walk only direct children through sibling links
 * and skip non-element nodes such as text and comments.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.base.osplatform.OsEnumn;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.XmlEnums;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.dom4j.io.SAXReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Xml解析工具类。涉及解析XML方法，必须通过本工具类获取解析器，解析器必须做防XXE修复
 *
 */
public final class XmlUtils {
    private static final Logger log = LoggerFactory.getLogger(XmlUtils.class);

    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    /**
     * Must be declared before the static block. Static initializers run in textual order, so
     * moving this field below the block would leave newDocumentBuilder reading a null factory.
     */
    public static final DocumentBuilderFactory DOCUMENT_BUILDER_FACTORY = getDocumentBuilderFactory();

    public static final String ENTER = System.lineSeparator();

    /**
     * Stays null if building it fails. Every parseDocument call then hits an exception inside its
     * try, logs it, and returns null.
     */
    private static DocumentBuilder documentBuilder = null;

    /**
     * A single XPath instance is shared by all of the search methods.
     */
    private static final XPath XPATH = XPathFactory.newInstance().newXPath();

    static {
        try {
            documentBuilder = newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            log.error("Build documentBuilder failed.", e);
        }
    }

    /**
     * 获取DocmumentBuilder工厂
     *
     * @return newInstance()
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory() {
        // Each call returns a new factory. If any setFeature throws, the features after it are
        // skipped, but the factory is still returned after the error is logged.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature(XmlEnums.SECURE_PROCESSING.getResourceValue(), true);
            factory.setFeature(XmlEnums.DISALLOW_DOCTYPE_DECL.getResourceValue(), true);
            factory.setFeature(XmlEnums.EXTERNAL_GENERAL_ENTITY.getResourceValue(), false);
            factory.setFeature(XmlEnums.EXTERNAL_PARAMETER_ENTITY.getResourceValue(), false);
            factory.setFeature(XmlEnums.LOAD_EXTERNAL_DTD.getResourceValue(), false);
        } catch (ParserConfigurationException e) {
            log.error("Initialize document builder factory error.", e);
        }
        return factory;
    }

    /**
     * 获取忽略元素内容空白的DocmumentBuilder工厂
     *
     * @return getDocmumnetBuilderFactory()
     */
    public static DocumentBuilderFactory getIgnoreWhitespaceDocBuilderFactory() {
        // Starts from a fresh factory, so turning on whitespace ignoring does not touch the shared
        // DOCUMENT_BUILDER_FACTORY.
        DocumentBuilderFactory documentBuilderFactory = getDocumentBuilderFactory();
        documentBuilderFactory.setIgnoringElementContentWhitespace(true);
        return documentBuilderFactory;
    }

    /**
     * 获取一个DocumentBuilder
     *
     * @return DOCUMENT_BUILDER_FACTORY.newDocumentBuilder()
     * @throws ParserConfigurationException 配置异常时抛出
     */
    public static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        // Each call gets its own builder from the shared factory, so callers don't contend for the
        // synchronized static builder.
        return DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
    }

    /**
     * 获取SAXReader
     *
     * @return SAXReader()
     * @throws SAXException 当配置异常时抛出
     */
    public static SAXReader getSaxReader() throws SAXException {
        // Applies to dom4j the same doctype and external-entity settings as the JAXP factory.
        SAXReader saxReader = new SAXReader();
        saxReader.setFeature(XmlEnums.DISALLOW_DOCTYPE_DECL.getResourceValue(), true);
        saxReader.setFeature(XmlEnums.EXTERNAL_GENERAL_ENTITY.getResourceValue(), false);
        saxReader.setFeature(XmlEnums.EXTERNAL_PARAMETER_ENTITY.getResourceValue(), false);
        saxReader.setFeature(XmlEnums.LOAD_EXTERNAL_DTD.getResourceValue(), false);
        saxReader.setFeature(XmlEnums.SECURE_PROCESSING.getResourceValue(), true);
        return saxReader;
    }

    /**
     * 获取transformer
     *
     * @return transformerFactory.newTransformer()
     * @throws TransformerConfigurationException 配置异常时抛出
     */
    public static Transformer newTransformer() throws TransformerConfigurationException {
        // Setting the external DTD and stylesheet access properties to an empty string allows no
        // protocol for fetching them.
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        transformerFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
        transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
        transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
        return transformerFactory.newTransformer();
    }

    /**
     * 获取安全配置的文档构建器
     *
     * @return 文档构建器
     * @throws ParserConfigurationException 解析配置异常
     */
    public static DocumentBuilder getSecureDocumentBuilder() throws ParserConfigurationException {
        return DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
    }

    /**
     * 将输入流解析为Document，解析失败时返回null
     */
    @Nullable
    public static synchronized Document parseDocument(@NotNull InputStream input) {
        // Synchronized because documentBuilder is shared static state. normalize() merges adjacent
        // text nodes. This overload does not close the input stream.
        Document document = null;
        try {
            document = documentBuilder.parse(input);
            document.normalize();
        } catch (Exception e) {
            log.error("parse xml document error.", e);
        }
        return document;
    }

    /**
     * 将输入流解析为Document，解析失败时返回null
     *
     * <p>使用字符流解析xml文档，可以指定字符编码</p>
     */
    @Nullable
    public static synchronized Document parseDocument(@NotNull InputStream input, @NotNull String charset) {
        Document document = null;
        // The reader decodes with the given charset name, and try-with-resources closes it, along
        // with the caller's stream. An unknown charset name is caught and gives null.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(input, charset))) {
            InputSource in = new InputSource(br);
            document = documentBuilder.parse(in);
            document.normalize();
        } catch (Exception e) {
            log.error("parse xml document with charset {} error.", charset, e);
        }
        return document;
    }

    /**
     * 不允许新建对象
     */
    private XmlUtils() {
    }

    /**
     * 获取element中的节点名
     *
     * @param parent 父节点
     * @param childTagName 子节点名
     * @return 找到需要的那个，trim后返回
     */
    public static String getTextContentOfChild(Element parent, String childTagName) {
        // Returns the trimmed text of the first direct child element whose tag matches, or null if
        // there is none. getTextContent includes the text of all descendants.
        String result = null;
        Node node = parent.getFirstChild();
        while (null != node) {
            if (!(node instanceof Element)) {
                node = node.getNextSibling();
                continue;
            }
            Element element = (Element) node;
            String tagName = element.getTagName();
            String content = element.getTextContent();
            if (childTagName.equals(tagName)) {
                result = content.trim();
                break;
            }
            node = node.getNextSibling();
        }
        return result;
    }

    /**
     * @param element xml内容
     * @param attriName 元素
     * @param defaultValue 当元素为空时的初始值
     * @return 子元素瘦身后的返回值
     */
    public static String getAttribute(Element element, String attriName, String defaultValue) {
        // DOM returns "" for an absent attribute, and StringUtils.isNULLStr decides when
        // defaultValue replaces it. The result is always trimmed.
        String attribute = element.getAttribute(attriName);
        if (StringUtils.isNULLStr(attribute)) {
            attribute = defaultValue;
        }
        return attribute.trim();
    }

    /**
     * 获得标签子节点
     *
     * @param parent xml文件
     * @param childTagName 子节点名
     * @return find all查找的子节点
     */
    public static Collection<Element> getChildren(Element parent, String childTagName) {
        // A null parent gives an empty list. A null childTagName matches every child element,
        // which is how the one-argument overload gets all children.
        Collection<Element> children = new ArrayList<>();
        if (null == parent) {
            return children;
        }
        Node child = parent.getFirstChild();
        while (null != child) {
            if (child instanceof Element) {
                Element element = (Element) child;
                String tagName = element.getTagName();
                if (null != childTagName && !childTagName.equals(tagName)) {
                    child = child.getNextSibling();
                    continue;
                }
                children.add(element);
            }
            child = child.getNextSibling();
        }
        return children;
    }

    /**
     * 根据父节点和子节点名 获取单个子节点元素
     *
     * @param parent xml元素
     * @param childTagName 子节点名
     * @return 对应的节点元素
     */
    public static Element getChild(Element parent, String childTagName) {
        // Returns only the first match among direct children, or null.
        Element result = null;
        Node child = parent.getFirstChild();
        while (null != child) {
            if (child instanceof Element) {
                Element element = (Element) child;
                String tagName = element.getTagName();
                if (tagName.equals(childTagName)) {
                    result = element;
                    break;
                }
            }
            child = child.getNextSibling();
        }
        return result;
    }

    /**
     * 从根节点取元素
     *
     * @param parent 根节点名
     * @return getChildren(parent,null)
     */
    public static Collection<Element> getChildren(Element parent) {
        return getChildren(parent, null);
    }

    /**
     * 通过节点和属性 获取单个子节点的值
     *
     * @param element xml元素
     * @param attribute 子节点属性名
     * @return 查询的值，trim后返回
     */
    public static String getAttribute(Element element, String attribute) {
        // Unlike the three-argument overload, this returns null instead of a default when the
        // attribute is flagged missing.
        String result = element.getAttribute(attribute);
        if (StringUtils.isNULLStr(result)) {
            return null;
        }
        return result.trim();
    }

    /**
     * 实现国际化的一种方式，此处是只有中英文两种情况 “2##图形化tool”前面为中文显示，后面为英文显示
     *
     * @param element xml元素
     * @param attribute 子节点属性名
     * @param isEnglishEnv 判断系统是否为英文环境
     * @return null || result || subAttribute
     */
    public static String getLocaleAttribute(Element element, String attribute, boolean isEnglishEnv) {
        // For the value "A##B", split gives ["A","B"], so English returns "B" and any other locale
        // returns "A". Text without "##" is returned as is, and parts after the second one are
        // ignored.
        String result = element.getAttribute(attribute);
        if (StringUtils.isNULLStr(result)) {
            return null;
        }
        result = result.trim();
        if (result.indexOf("##") == -1) {
            return result;
        } else {
            String[] sp = result.split("##");
            if (isEnglishEnv) {
                return sp[1];
            } else {
                return sp[0];
            }
        }
    }

    /**
     * 通过xpath语句搜索文档并获得节点列表
     *
     * @param doc xml文档
     * @param xql xpath语句
     * @return nodeList
     */
    public static NodeList searchNodeByExp(Document doc, String xql) {
        NodeList nodeList = null;
        try {
            // Returns null when evaluation fails, so callers must check the result for null.
            Object result = XPATH.evaluate(xql, doc, XPathConstants.NODESET);
            nodeList = (NodeList) result;
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(XmlUtils.class).error("eval error," + xql, e);
        }
        return nodeList;
    }

    /**
     * 通过xpath语句搜索文档或者文档节点并获得元素集合
     *
     * @param node xml文档或节点
     * @param xql xpath语句
     * @return eles
     */
    public static Collection<Element> searchByExp2Ele(Node node, String xql) {
        // Unlike searchNodeByExp, this returns an empty collection on failure. Matches that are
        // not elements, such as attribute or text nodes, are dropped.
        Collection<Element> eles = new ArrayList<>();
        NodeList nodeList = null;
        try {
            Object result = XPATH.evaluate(xql, node, XPathConstants.NODESET);
            nodeList = (NodeList) result;
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node n = nodeList.item(i);
                if (n instanceof Element) {
                    eles.add((Element) n);
                }
            }
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(XmlUtils.class).error("eval error," + xql, e);
        }
        return eles;
    }

    /**
     * 通过xpath语句从element里查询信息
     *
     * @param element xml元素
     * @param xql xpath语句
     * @return nodeList
     */
    public static NodeList searchNodeByExp(Element element, String xql) {
        NodeList nodeList = null;
        try {
            Object result = XPATH.evaluate(xql, element, XPathConstants.NODESET);
            nodeList = (NodeList) result;
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(XmlUtils.class).error("eval error," + xql, e);
        }
        return nodeList;
    }

    /**
     * 把协议格式字符串中的xml部分取出来生成dom
     *
     * @param str 协议信息
     * @param tagName 标签名
     * @return 从协议信息中获取的xml部分的dom
     * @throws ToolException 解析字符串异常时抛出
     */
    public static Document createDomByXmlString(String str, String tagName) throws ToolException {
        // Cuts from the first opening tag to the end of the first closing tag. For example,
        // "rc=0<r><a/></r>" with tag "r" gives "<r><a/></r>" with the header added in front. The
        // header is added only when the whole input lacks "<?xml". An opening tag that carries
        // attributes does not match. Blank input returns null, missing tags throw ToolException,
        // and a parse failure returns null through parseDocument.
        if (StringUtils.isNULLStr(str)) {
            return null;
        }
        int beginIndex = str.indexOf("<" + tagName + ">");
        int endIndex = str.indexOf("</" + tagName + ">");
        if (-1 != beginIndex && -1 != endIndex) {
            String returnXml = str.substring(beginIndex, endIndex + ("</" + tagName + ">").length());
            if (!str.contains("<?xml")) {
                returnXml = XML_HEADER + ENTER + returnXml;
            }
            InputStream is = new ByteArrayInputStream(returnXml.getBytes(Charset.forName("UTF-8")));
            return parseDocument(is);
        }
        throw new ToolException("The result xml \"" + str + "\" parse error:");
    }

    /**
     * 1.这里的propertyNamesBesidesId 存的是跟id平级的标签的属性或者标签值，不需要id <br>
     * 2.subTagNames传入的是id对应标签节点下的某个标签的属性值，实现获取二级标签属性的动态化
     */
    public static Map getItemNodesEachWithAnOnlyId(Element root, String tagName, String idPropertyName,
                                                   List<String> propertyNamesBesidesId, String... subTagNames) {
        // The outer map is keyed by the trimmed text of each item's id child. If two items share
        // an id, the later one replaces the earlier, and an item with no id child goes under the
        // key null. Inner values hold child text for propertyNamesBesidesId and attributes of the
        // item element itself for subTagNames.
        Collection<Element> itemNodes = getChildren(root, tagName);

        Map<String, Map> itemNodesMap = new HashMap<>();
        itemNodes.forEach(itemNode -> {
            Map<String, String> subLabelBlock = new HashMap<>();
            propertyNamesBesidesId.forEach(propertyName -> {
                subLabelBlock.put(propertyName, getTextContentOfChild(itemNode, propertyName));
            });
            Arrays.stream(subTagNames).forEach(subTagName -> {
                subLabelBlock.put(subTagName, getAttribute(itemNode, subTagName));
            });
            itemNodesMap.put(getTextContentOfChild(itemNode, idPropertyName), subLabelBlock);
        });
        return itemNodesMap;
    }

    /**
     * 将extend-os属性解析为OsEnumn集合，默认包含WINDOWS
     *
     * @param xmlTag 解析的节点
     * @return OS集合
     */
    public static Set<OsEnumn> parseSupportOs(Element xmlTag) {
        // WINDOWS is always in the set. Entries in extend-os are split on commas without trimming
        // and passed to OsEnumn.of, and the HashSet drops duplicates.
        Set<OsEnumn> supportOs = new HashSet<>();
        supportOs.add(OsEnumn.WINDOWS);

        String attribute = getAttribute(xmlTag, "extend-os");
        if (!StringUtils.isNULLStr(attribute)) {
            Arrays.stream(attribute.split(",")).map(OsEnumn::of).forEach(supportOs::add);
        }
        return supportOs;
    }
}
