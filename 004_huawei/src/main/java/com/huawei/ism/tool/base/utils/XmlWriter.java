/*
 * Builds DOM documents and writes them to files, reusing XmlUtils for the factory and the
 * transformer. createNewDocument gives an empty document; the createTagElement overloads create
 * elements with text or attributes but leave them detached, so the caller must append them into
 * the tree; writeDomToXmlFile then serializes the finished document. Every failure comes back to
 * the caller as ToolException.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.exception.ToolException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * 往xml文件写入数据的工具类
 *
 */
public final class XmlWriter {
    private XmlWriter() {

    }

    /**
     * 创建xml的document
     *
     * @return Document对象
     * @throws ToolException 创建异常时抛出
     */
    public static Document createNewDocument() throws ToolException {
        try {
            // Uses the whitespace-ignoring factory instead of the shared one, so changing the
            // shared factory's settings leaves new documents unchanged.
            DocumentBuilder documentBuilder = XmlUtils.getIgnoreWhitespaceDocBuilderFactory().newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            document.setXmlVersion("1.0");
            return document;
        } catch (ParserConfigurationException e) {
            throw new ToolException("Can't create document", e);
        }
    }

    /**
     * 把生成xml的dom信息写入到文件
     *
     * @param document Document对象
     * @param fileAbsolutePath 文档绝对路径
     * @throws ToolException 写入时抛出
     */
    public static void writeDomToXmlFile(Document document, String fileAbsolutePath) throws ToolException {
        // Writes without indentation.
        writeDomToXmlFile(document, fileAbsolutePath, false);
    }

    /**
     * 把生成xml的dom信息写入到文件
     *
     * @param document Document对象
     * @param fileAbsolutePath 文档绝对路径
     * @param indent 是否需要缩进
     * @throws ToolException 写入时抛出
     */
    public static void writeDomToXmlFile(Document document, String fileAbsolutePath, boolean indent)
            throws ToolException {
        // Starts as null so the finally block can close it whether or not opening succeeded.
        // FileOutputStream creates the file or truncates an existing one before any content is
        // written, so a failed transform can leave the file empty or partly written. Checked and
        // runtime exceptions are both wrapped with the target path.
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(fileAbsolutePath));
            Transformer transformer = XmlUtils.newTransformer();
            // INDENT "yes" asks the serializer to add line breaks between elements; "no" writes
            // everything on one line.
            transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            transformer.transform(new DOMSource(document), new StreamResult(os));
        } catch (RuntimeException e) {
            throw new ToolException("Wirte to xml file \"" + fileAbsolutePath + "\" error:", e);
        } catch (Exception e) {
            throw new ToolException("Wirte to xml file \"" + fileAbsolutePath + "\" error:", e);
        } finally {
            StreamUtils.closeStream(os, null);
        }
    }

    /**
     * 创建标签元素
     *
     * @param document 需要创建的document
     * @param tagName 标签名称
     * @return 返回创建的标签
     */
    public static Element createTagElement(Document document, String tagName) {
        // The element belongs to the document but has no parent until the caller appends it.
        return document.createElement(tagName);
    }

    /**
     * 创建标签元素
     *
     * @param document 需要创建的document
     * @param tagName 标签名称
     * @param textContent 标签内容
     * @return 返回创建的标签
     */
    public static Element createTagElement(Document document, String tagName, String textContent) {
        Element tagElement = createTagElement(document, tagName);
        // The text is stored raw, and characters such as < and & are escaped only when the
        // transformer writes the document.
        Text text = document.createTextNode(textContent);
        tagElement.appendChild(text);
        return tagElement;
    }

    /**
     * 创建标签元素
     *
     * @param document 需要创建的document
     * @param tagName 标签名称
     * @param attrName 属性名称
     * @param attrValue 属性值
     * @return 返回创建的标签
     */
    public static Element createTagElement(Document document, String tagName, String attrName, String attrValue) {
        Element tagElement = createTagElement(document, tagName);
        // setAttributeNode replaces any existing attribute of the same name on the element.
        Attr attr = document.createAttribute(attrName);
        attr.setValue(attrValue);
        tagElement.setAttributeNode(attr);
        return tagElement;
    }

    /**
     * 创建标签元素
     *
     * @param document 需要创建的document
     * @param tagName 标签名称
     * @param attributeInfos 属性列表，key为属性名，value为属性值
     * @return 返回创建的标签
     */
    public static Element createTagElement(Document document, String tagName,
                                           List<KeyValue<String, String>> attributeInfos) {
        Element tagElement = createTagElement(document, tagName);
        // Attributes are set in list order, so if two entries share a key, the later value wins.
        for (KeyValue<String, String> keyValue : attributeInfos) {
            Attr attr = document.createAttribute(keyValue.getKey());
            attr.setValue(keyValue.getValue());
            tagElement.setAttributeNode(attr);
        }
        return tagElement;
    }
}
