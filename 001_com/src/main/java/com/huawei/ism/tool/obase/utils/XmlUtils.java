/*
 * Static XML helpers over W3C DOM. Builders and parsing delegate to the base XmlUtils, and the two
 * parse methods are synchronized on this class. Child lookups walk only the direct children of an
 * element through sibling links. XPath searches all evaluate through one shared XPath instance and
 * report failures by logging and returning null or an empty collection. createDomByXmlString cuts
 * one tagged fragment out of a larger string and feeds it to parseDocument.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.constant.ToolConstants;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.dom4j.io.SAXReader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Xml utils
 */
public final class XmlUtils {
    /**
     * Same declaration text that createDomByXmlString prepends when the input has none.
     */
    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    /**
     * Built once at class load and used by every search method below.
     */
    private static final XPath XPATH = XPathFactory.newInstance().newXPath();

    /**
     * @return DocumentBuilder
     * @throws ParserConfigurationException
     */
    public static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        return com.huawei.ism.tool.base.utils.XmlUtils.newDocumentBuilder();
    }

    public static SAXReader getSaxReader() throws SAXException {
        return com.huawei.ism.tool.base.utils.XmlUtils.getSaxReader();
    }

    /**
     * @param input
     *            input
     * @return Document
     */
    public synchronized static Document parseDocument(InputStream input) {
        // Calls are serialized on XmlUtils.class. The base parser's result is returned unchanged.
        return com.huawei.ism.tool.base.utils.XmlUtils.parseDocument(input);
    }

    public synchronized static Document parseDocumentNoPrintException(InputStream input) {
      // Behaves exactly like parseDocument. Holding the same class lock again is allowed because
      // the lock is reentrant.
      return parseDocument(input);
    }

    /**
     * @param parent
     *            parent
     * @param childTagName
     *            childTagName
     * @return String
     */
    public static String getTextContentOfChild(Element parent, String childTagName) {
        if (null == parent) {
            return null;
        }

        String result = null;
        // Only direct children are visited; deeper descendants are never matched.
        Node node = parent.getFirstChild();
        while (null != node) {
            // element node
            if (node instanceof Element) {
                Element ele = (Element) node;
                String tagName = ele.getTagName();
                String content = ele.getTextContent();
                // The first matching child wins. childTagName must not be null, since equals is
                // called on it. Text content includes nested descendants and is trimmed, so "<n>
                // ab </n>" gives "ab".
                if (childTagName.equals(tagName)) {
                    result = content.trim();
                    break;
                }
            }
            node = node.getNextSibling();
        }

        return result;
    }

    /**
     * @param parent
     *            parent
     * @param childTagName
     *            childTagName
     * @return Collection
     */
    public static Collection<Element> getChildren(Element parent, String childTagName) {
        Collection<Element> children = new ArrayList<Element>();
        // Never returns null. A null parent yields an empty list.
        if (null == parent) {
            return children;
        }

        Node child = parent.getFirstChild();
        while (null != child) {
            // only element nodes
            if (child instanceof Element) {
                Element element = (Element) child;
                String tagName = element.getTagName();
                // A null childTagName matches every element child, which is how
                // getChildren(parent) collects them all.
                if (null == childTagName || childTagName.equals(tagName)) {
                    children.add(element);
                }
            }
            child = child.getNextSibling();
        }

        return children;
    }

    /**
     * @param parent
     *            parent
     * @param childTagName
     *            childTagName
     * @return Element
     */
    public static Element getChild(Element parent, String childTagName) {
        if (null == parent) {
            return null;
        }

        Element result = null;
        Node child = parent.getFirstChild();
        while (null != child) {
            // only element nodes
            if (child instanceof Element) {
                Element element = (Element) child;
                String tagName = element.getTagName();
                // The comparison is reversed here, so a null childTagName simply finds nothing
                // instead of throwing.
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
     * @param parent
     *            parent
     * @return Collection
     */
    public static Collection<Element> getChildren(Element parent) {
        return getChildren(parent, null);
    }

    public static String getAttribute(Element element, String attribute) {
        if (null == element) {
            return null;
        }

        String result = element.getAttribute(attribute);

        // Values rejected by StringUtils.isNULLStr become null; all others are returned trimmed.
        if (com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(result)) {
            return null;
        }
        return result.trim();
    }

    public static String getLocaleAttribute(Element element, String attribute) {
        if (null == element) {
            return null;
        }

        String result = element.getAttribute(attribute);

        if (com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(result)) {
            return null;
        }
        result = result.trim();
        // Values without "##" are returned as is after trimming.
        if (result.indexOf("##") == -1) {
            return result;
        }
        // For a value of the form "x##y", an English environment gets "y" and any other
        // environment gets "x".
        String[] sp = result.split("##");
        if (ApplicationContext.getInstance().isEnglishEnv()) {
            return sp[1];
        } else {
            return sp[0];
        }

    }

    /**
     * 
     * @param doc
     *            doc
     * @param xql
     *            xql
     * @return NodeList
     */
    public static NodeList searchNodeByExp(Document doc, String xql) {
        NodeList nodeList = null;
        try {
            // On any evaluation error the error is logged with its stack trace and null is
            // returned.
            Object obj = XPATH.evaluate(xql, doc, XPathConstants.NODESET);
            nodeList = (NodeList) obj;
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(XmlUtils.class).error("eval error," + xql, e);
        }
        return nodeList;
    }

    public static NodeList searchNodeByExpNoPrintException(Document doc, String xql) {

      NodeList nodeList = null;
      try {
        Object result = XPATH.evaluate(xql, doc, XPathConstants.NODESET);
        nodeList = (NodeList) result;
      } catch (Exception e) {
        // Unlike searchNodeByExp, only the expression is logged, without the exception.
        ToolLoggerFactory.getLogger(XmlUtils.class).error("search NodeBy error," + xql);
      }
      return nodeList;
    }

    public static Collection<Element> searchByExp2Ele(Node node, String xql) {
        Collection<Element> elements = new ArrayList<Element>();
        NodeList nodeList = null;
        try {
            // The context may be any node, so relative expressions resolve from it.
            Object result = XPATH.evaluate(xql, node, XPathConstants.NODESET);
            nodeList = (NodeList) result;
            for (int j = 0; j < nodeList.getLength(); j++) {
                Node n = nodeList.item(j);
                // Matches that are not elements, such as text or attribute nodes, are dropped. On
                // failure, the elements gathered so far are returned.
                if (n instanceof Element) {
                    elements.add((Element) n);
                }
            }
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(XmlUtils.class).error("eval error," + xql, e);
        }
        return elements;
    }

    /**
     * 
     * @param element
     *            element
     * @param xql
     *            xql
     * @return NodeList
     */
    public static NodeList searchNodeByExp(Element element, String xql) {
        NodeList list = null;
        try {
            // Same as the Document overload, but relative paths start at this element.
            Object result = XPATH.evaluate(xql, element, XPathConstants.NODESET);
            list = (NodeList) result;
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(XmlUtils.class).error("eval error," + xql, e);
        }
        return list;
    }

    /**
     * @param xmlString
     *            xmlString
     * @param tag
     *            tag
     * @return Document
     * @throws ToolException if fail
     */
    public static Document createDomByXmlString(String xmlString, String tag)
        throws ToolException {
        // Uses the first occurrence of each tag. The opening tag must be exactly "<tag>", with no
        // attributes. For example, with "junk<r><a/></r>tail" and tag "r", begin is 4 and end is
        // 11, so the substring runs from 4 to 15 and gives "<r><a/></r>".
        int beginIndex = xmlString.indexOf("<" + tag + ">");
        int endIndex = xmlString.indexOf("</" + tag + ">");
        if (-1 != beginIndex && -1 != endIndex) {
            String returnXml = xmlString.substring(beginIndex, endIndex + ("</" + tag + ">").length());
            // The check covers the whole input, so a header that sits before the cut fragment
            // leaves the fragment without one.
            if (!xmlString.contains("<?xml")) {
                returnXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + ToolConstants.ENTER + returnXml;
            }
            InputStream is = new ByteArrayInputStream(returnXml.getBytes(Charset.forName("UTF-8")));
            return parseDocument(is);
        }
        // Thrown when either tag is missing. The message carries the whole input string.
        throw new ToolException("The result xml \"" + xmlString + "\" parse error:");
    }

    /**
     * @param doc
     *            document
     * @param tag
     *            Root tag
     * @return Element
     */
    public static Element getRootElement(Document doc, String tag) {
        Element root = null;
        if (doc != null) {
            // getElementsByTagName searches the whole document in order, so this returns the first
            // element with that tag, not necessarily the document root. item(0) yields null when
            // nothing matches.
            NodeList nodeList = doc.getElementsByTagName(tag);
            root = (Element) nodeList.item(0);
        }
        return root;
    }

    private XmlUtils () {
        // private
    }

}
