package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.obase.entity.KeyValue;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * xml writer
 * it can write xml simple;
 */
public final class XmlWriter {
    private XmlWriter () {

    }

    /**
     * create new document
     * 
     * @return document
     * @throws ToolException if failed
     */
    public static Document createNewDocument() throws ToolException {
        try {
            Document doc = com.huawei.ism.tool.base.utils.XmlUtils.getIgnoreWhitespaceDocBuilderFactory()
                .newDocumentBuilder().newDocument();
            doc.setXmlVersion("1.0");
            return doc;
        } catch (ParserConfigurationException e) {
            throw new ToolException("Can't create document", e);
        }
    }

    /**
     *
     * @param doc
     *            doc
     * @param fileAbsolutePath
     *            xml absolute path
     * @throws ToolException
     *             if failed
     */
    public static void writeDomToXmlFile(Document doc, String fileAbsolutePath) throws ToolException {
        writeDomToXmlFile(doc, fileAbsolutePath, false);
    }

    /**
     * 
     * @param doc
     *            doc
     * @param fileAbsolutePath
     *            xml absolute path
     * @param indent
     *            need format or not
     * @throws ToolException
     *             if failed
     */
    public static void writeDomToXmlFile(Document doc, String fileAbsolutePath, boolean indent)
        throws ToolException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(fileAbsolutePath));

            // set up a transformer
            Transformer transformer = com.huawei.ism.tool.base.utils.XmlUtils.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");

            // write the xml tree to the file
            transformer.transform(new DOMSource(doc), new StreamResult(os));

        } catch (FileNotFoundException e) {
            throw new ToolException(
                "Wirte to xml file \"" + new File(fileAbsolutePath).getName() + "\" error");
        } catch (IOException e) {
            throw new ToolException(
                "Wirte to xml file \"" + new File(fileAbsolutePath).getName() + "\" error:", e);
        } catch (TransformerException e) {
            throw new ToolException(
                "Wirte to xml file \"" + new File(fileAbsolutePath).getName() + "\" error:", e);
        } catch (Exception e) {
            throw new ToolException(
                "Wirte to xml file \"" + new File(fileAbsolutePath).getName() + "\" error:", e);
        } finally {
            StreamUtils.closeStream(os, null);
        }
    }

    /**
     * create tag element
     * 
     * @param doc
     *            document
     * @param tagName
     *            tag name
     * @return Element
     */
    public static Element createTagElement(Document doc, String tagName) {
        return doc.createElement(tagName);
    }

    /**
     * create tag element with text content
     * 
     * @param doc
     *            document
     * @param tagName
     *            tag name
     * @param textContent
     *            Node value
     * @return Element
     */
    public static Element createTagElement(Document doc, String tagName, String textContent) {
        // create new element
        Element tagElement = createTagElement(doc, tagName);

        // create new Text node
        Text text = doc.createTextNode(textContent);

        // add to element
        tagElement.appendChild(text);

        return tagElement;
    }

    /**
     * create attribute [value=y]
     * 
     * @param doc
     *            document
     * @param tagName
     *            xml tag
     * @param attrName
     *            attribute name
     * @param attrValue
     *            attribute value
     * @return Element
     */
    public static Element createTagElement(Document doc, String tagName, String attrName, String attrValue) {

        Element tagElement = createTagElement(doc, tagName);

        Attr attr = doc.createAttribute(attrName);
        attr.setValue(attrValue);
        tagElement.setAttributeNode(attr);

        return tagElement;
    }

    /**
     * create attribute [value=y]
     * 
     * @param doc
     *            document
     * @param tagName
     *            tagName
     * @param attributeInfos
     *            List of attribute 
     * @return Element
     */
    public static Element
        createTagElement(Document doc, String tagName, List<KeyValue<String, String>> attributeInfos) {
        Element tagElement = createTagElement(doc, tagName);

        for (KeyValue<String, String> keyValue : attributeInfos) {
            Attr attr = doc.createAttribute(keyValue.getKey());
            attr.setValue(keyValue.getValue());
            tagElement.setAttributeNode(attr);
        }
        return tagElement;
    }

}
