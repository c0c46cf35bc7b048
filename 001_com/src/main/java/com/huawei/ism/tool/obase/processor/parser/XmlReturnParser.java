/*
 * Parses XML-formatted CLI output into TSonData records. createElementBy cuts out the
 * <command>…</command> span, adds a UTF-8 declaration if needed, and parses it through XmlUtils.
 * parseReturnData walks the root's children: each child of a Node, or each bare Record, becomes
 * one record through parseJSonData. That method adds "Node" and "Record" name entries first, then
 * the Field name/value pairs from parseFiledNode. Any unexpected tag throws ToolException for the
 * whole output, so no partial list is returned.
 */
package com.huawei.ism.tool.obase.processor.parser;

import com.huawei.ism.tool.obase.constant.ToolConstants;
import com.huawei.ism.tool.obase.entity.KeyValue;
import com.huawei.ism.tool.obase.entity.TSonData;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.utils.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML type of resolution data
 */
public class XmlReturnParser extends AbstractReturnParser {

    /**
     * The declaration names UTF-8 because encodeXML feeds the parser UTF-8 bytes.
     */
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    public XmlReturnParser() {


    }

    /*
      An example:
        <command>
            <Node name="x">
              <Record name="x1">
                   <Field name="xxxx1" value="xxxxxx"/>
              </Record>
            </Node>
        </command>
     */
    @Override
    protected List<TSonData> parseReturnData(String cmdResult) throws ToolException {


        List<TSonData> results = new ArrayList<TSonData>();
        // create the xml object and return
        Element commandNode = createElementBy(cmdResult);
        // Only direct children of the root command element are examined here.
        Collection<Element> children = XmlUtils.getChildren(commandNode);

        for (Element nodeNode : children) {
            String tagName = nodeNode.getTagName();
            String nodeName = "";
            if ("Node".equalsIgnoreCase(tagName)) {
                nodeName = nodeNode.getAttribute("name").trim();
                // Every child of a Node becomes its own record. A child not tagged Record still
                // gets a record, just without a "Record" entry.
                Collection<Element> recordNodes = XmlUtils.getChildren(nodeNode);
                for (Element recordNode : recordNodes) {
                    TSonData data = parseJSonData(nodeName, recordNode);
                    results.add(data);
                }
            } else if ("Record".equalsIgnoreCase(tagName)) {
                // A Record directly under command gets an empty node name, so its record has no
                // "Node" entry.
                TSonData data = parseJSonData("", nodeNode);
                results.add(data);
            } else {
                throw new ToolException("The reponse error:" + cmdResult);
            }
        }
        return results;
    }

    private TSonData parseJSonData(String nodeName, Element recordNode) throws ToolException {


        String recordname = "";

        if ("Record".equalsIgnoreCase(recordNode.getTagName().trim())) {
            recordname = recordNode.getAttribute("name").trim();
        }

        Collection<Element> filedNodes = XmlUtils.getChildren(recordNode);

        List<KeyValue<String, String>> keyValues = parseFiledNode(filedNodes);

        TSonData data = new TSonData();

        // Under DOM, a missing name attribute reads as "", so empty names are left out rather than
        // stored as blank values.
        if (!"".equals(nodeName)) {
            data.addData(new KeyValue<String, String>("Node", nodeName));
        }

        if (!"".equals(recordname)) {
            data.addData(new KeyValue<String, String>("Record", recordname));
        }
        // Field pairs are added after the Node and Record entries, in document order.
        data.addDatas(keyValues);

        return data;
    }

    private List<KeyValue<String, String>> parseFiledNode(Collection<Element> filedNodes) throws ToolException {

        List<KeyValue<String, String>> keyValues = new ArrayList<KeyValue<String, String>>();
        for (Element element : filedNodes) {
            if ("Field".equalsIgnoreCase(element.getTagName())) {
                // Missing name or value attributes read as empty strings under DOM, so a bare
                // Field yields ("", "").
                String nameAttr = element.getAttribute("name");
                String valueAttr = element.getAttribute("value");

                KeyValue<String, String> keyValue = new KeyValue<String, String>(nameAttr, valueAttr);
                keyValues.add(keyValue);
            } else {
                throw new ToolException("The record node can only have field node:" + element.toString());
            }
        }
        return keyValues;
    }

    private Element createElementBy(String cmdReturn) throws ToolException {


        Document doc;
        // Text before the first "<command" and after the first "</command>" is discarded. For
        // example, "show x\n<command>…</command>\nadmin:/>" keeps only the middle part.
        int beginIndex = cmdReturn.indexOf("<command");
        int endIndex = cmdReturn.indexOf("</command>");
        if (-1 == beginIndex || -1 == endIndex) {
            throw new ToolException("The result xml \"" + cmdReturn + "\" parse error:");
        }
        String returnXml = cmdReturn.substring(beginIndex, endIndex + "</command>".length());
        // 若没有XML声明，则补上
        if (!cmdReturn.contains("<?xml")) {
            returnXml = XML_HEADER + ToolConstants.ENTER + returnXml;
        }


        // Try-with-resources closes the stream. Any parse failure is wrapped in ToolException
        // along with the raw output.
        try (InputStream is = encodeXML(returnXml)) {
            doc = XmlUtils.parseDocument(is);
            return doc.getDocumentElement();
        } catch (Exception e) {
            throw new ToolException("The result xml \"" + cmdReturn + "\" parse error:", e);
        }
    }


    private InputStream encodeXML(String xml) throws UnsupportedEncodingException {


        InputStream result;
        byte[] bs = xml.getBytes("utf-8");
        result = new ByteArrayInputStream(bs);

        return result;
    }
}
