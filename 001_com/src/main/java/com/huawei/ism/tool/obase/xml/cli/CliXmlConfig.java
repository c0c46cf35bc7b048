/*
 * Loads a command configuration file through a class loader and turns the children of its root
 * element into command and command-list nodes, in document order. The constructor does all the
 * work: it stores the file name, gets a parser from XmlParser, then parses and caches the nodes.
 * Any configuration error therefore comes out as an exception from the constructor. Later lookups
 * only scan the cached top-level list.
 */
package com.huawei.ism.tool.obase.xml.cli;

import com.huawei.ism.tool.obase.utils.XmlUtils;
import com.huawei.ism.tool.obase.xml.XmlNode;
import com.huawei.ism.util.parser.XmlParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.w3c.dom.Element;

/**
 * CliXml配置操作
 * 
 */
public class CliXmlConfig
{
    /**
     * Holds top-level nodes only; nested commands stay inside their CliCmdListNode.
     */
    private List<XmlNode> nodes = new ArrayList<XmlNode>();
    
    /**
     * CliXml配置文件
     */
    private String xmlFile = null;
    
    /**
     * 构造函数
     * 
     * @param cl 类加载器
     * @param file 配置文件
     */
    public CliXmlConfig(ClassLoader cl, String file)
    {
        // Must be set before loadXml, which reads this field rather than taking the file as an
        // argument.
        this.xmlFile = file;
        XmlParser xp = loadXml(cl);
        nodes.addAll(parseNodes(xp));
    }
    
    /**
     * 解析root下的节点
     * 
     * @param parser xml 解析类
     * @return xml节点列表
     */
    private List<XmlNode> parseNodes(XmlParser parser)
    {
        if (parser == null)
        {
            throw new NullPointerException("parser");
        }
        List<XmlNode> subNodes = new ArrayList<XmlNode>();
        Element rootNode = parser.treeWalkOfOneElementNode("root");
        // A file with no root element yields an empty list instead of an error.
        if (null != rootNode)
        {
            Collection<Element> subs = XmlUtils.getChildren(rootNode);
            for (Element element : subs)
            {
                String tagName = element.getTagName().trim();
                // Tags here ignore case, so clicmdList and CLICMD are both accepted.
                if ("clicmdlist".equalsIgnoreCase(tagName))
                {
                    subNodes.add(new CliCmdListNode(element));
                }
                else if ("clicmd".equalsIgnoreCase(tagName))
                {
                    subNodes.add(new CliCmdNode(element));
                }
                else
                {
                    throw new IllegalArgumentException("the cli config error, the tag \"" + tagName + " is unkunow");
                }
            }
        }
        return subNodes;
    }
    
    /**
     * 获取所有节点列表
     * 
     * @return 列表
     */
    public List<XmlNode> getAllNodes()
    {
        return nodes;
    }
    
    /**
     * 通过ID号返回XML节点的方法
     * 
     * @param id 节点ID
     * @return xmlnode
     */
    public XmlNode getNodeById(String id)
    {
        for (XmlNode node : nodes)
        {
            // Scans the top-level nodes in order and returns the first match; commands nested
            // inside lists are not searched.
            if (node.getID().equals(id))
            {
                return node;
            }
        }
        return null;
    }
    
    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
            .append("CLICmdListNode:" + getAllNodes())
            .toString();
    }
    
    /**
     * 加载xml文件
     * 
     * @param cl 类加载器
     * @return XmlParser类
     */
    private XmlParser loadXml(ClassLoader cl)
    {
        return XmlParser.getXmlDomParser(xmlFile, cl);
    }
}
