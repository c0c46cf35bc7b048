package com.huawei.ism.util.parser;

import com.huawei.ism.tool.base.utils.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A parsed XML document, with look-ups of its elements by tag name.
 */
public final class XmlParser
{
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlParser.class);

    private final Document document;

    private XmlParser(Document document)
    {
        this.document = document;
    }

    /**
     * @param path a class path resource, or else a file path
     * @return the parsed document, or null when it cannot be read or parsed
     */
    public static XmlParser getXmlDomParser(String path)
    {
        return getXmlDomParser(path, XmlParser.class.getClassLoader());
    }

    /**
     * @param path a resource of the class loader, or else a file path
     * @return the parsed document, or null when it cannot be read or parsed
     */
    public static XmlParser getXmlDomParser(String path, ClassLoader classLoader)
    {
        InputStream resource = null == classLoader ? null : classLoader.getResourceAsStream(path);
        if (null == resource)
        {
            return getXmlDomParser(new File(path));
        }
        return parse(resource, path);
    }

    /**
     * @return the parsed document, or null when the file cannot be read or parsed
     */
    public static XmlParser getXmlDomParser(File file)
    {
        try
        {
            return parse(new FileInputStream(file), file.getPath());
        }
        catch (IOException e)
        {
            LOGGER.error("cannot read xml file " + file.getPath(), e);
            return null;
        }
    }

    private static XmlParser parse(InputStream input, String name)
    {
        try (InputStream in = input)
        {
            Document document = XmlUtils.parseDocument(in);
            return null == document ? null : new XmlParser(document);
        }
        catch (IOException e)
        {
            LOGGER.error("cannot read xml " + name, e);
            return null;
        }
    }

    /**
     * @return the first element of the document with the tag name, or null
     */
    public Element treeWalkOfOneElementNode(String tagName)
    {
        return first(document.getElementsByTagName(tagName));
    }

    /**
     * @return the first element below the given one with the tag name, or null
     */
    public Element treeWalkOfOneElementNode(Element element, String tagName)
    {
        return null == element ? null : first(element.getElementsByTagName(tagName));
    }

    /**
     * @return the child elements, empty for a null element
     */
    public Collection<Element> getChildren(Element element)
    {
        return getChildren(element, null);
    }

    /**
     * @return the child elements with the tag name, empty for a null element
     */
    public Collection<Element> getChildren(Element element, String tagName)
    {
        Collection<Element> children = new ArrayList<Element>(0);
        if (null == element)
        {
            return children;
        }
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            if (node instanceof Element && (null == tagName || tagName.equals(node.getNodeName())))
            {
                children.add((Element) node);
            }
        }
        return children;
    }

    /**
     * @return the attribute's value, empty when the element has no such attribute
     */
    public String getAttributeValueOfElementNode(Element element, String attributeName)
    {
        return element.getAttribute(attributeName);
    }

    private static Element first(NodeList nodes)
    {
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }
}
