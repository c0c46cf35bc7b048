/*
 * Represents a clicmdList element as a tree whose children are clicmd commands or further nested
 * lists, parsed recursively when the node is constructed. getSubNodes returns them in document
 * order. getFirsstNode gives the first and throws IndexOutOfBoundsException for an empty list.
 */
package com.huawei.ism.tool.obase.xml.cli;

import com.huawei.ism.tool.obase.utils.XmlUtils;
import com.huawei.ism.tool.obase.xml.XmlNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.w3c.dom.Element;

/**
 * clicmdlist规则节点
 * 
 */
public class CliCmdListNode extends XmlNode
{
    /**
     * xml Node列表
     */
    private List<XmlNode> nodes = null;
    
    /**
     * 构造函数
     * 
     * @param node element节点
     */
    public CliCmdListNode(Element node)
    {
        super(node);
        // Each nested CliCmdListNode parses its own children in its constructor, so the whole
        // subtree is built here.
        this.nodes = parseSubNodes();
    }
    
    /**
     * 获取子 xml节点
     * 
     * @return xmlnode节点列表
     */
    public List<XmlNode> getSubNodes()
    {
        return this.nodes;
    }
    
    /**
     * 获取第一个子节点
     * 
     * @return 第一个子节点
     */
    public XmlNode getFirsstNode()
    {
        return nodes.get(0);
    }
    
    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
            .append("SubNodes:" + getSubNodes())
            .toString();
    }
    
    /**
     * 解析子节点
     * 
     * @return xmlNode节点列表
     */
    public List<XmlNode> parseSubNodes()
    {
        // A second call builds a fresh list but does not replace the stored field.
        List<XmlNode> subNodes = new ArrayList<XmlNode>();
        Collection<Element> chidren = XmlUtils.getChildren(getElement());
        for (Element element : chidren)
        {
            String tagName = element.getTagName().trim();
            // Tags are compared case-sensitively after trimming, unlike the root level in
            // CliXmlConfig, so a nested list must be spelled clicmdList exactly.
            if ("clicmdList".equals(tagName))
            {
                subNodes.add(new CliCmdListNode(element));
            }
            else if ("clicmd".equals(tagName))
            {
                subNodes.add(new CliCmdNode(element));
            }
            else
            {
                throw new IllegalArgumentException("The tag \"" + tagName + "\" doesn't be supported under clicmdlist,clicmdlist:"
                    + element.toString());
            }
        }
        return subNodes;
    }
}
