/*
 * Common base for check and query elements. getCmdKey reads the key attribute, the same one
 * CheckNode.getCheckKey returns.
 */
package com.huawei.ism.tool.obase.xml.cli;

import com.huawei.ism.tool.obase.xml.XmlNode;

import org.w3c.dom.Element;

/**
 * 命令表达式返回节点基类
 * 
 */
public class ResultNode extends XmlNode
{
    /**
     * 构造函数
     * 
     * @param node 节点
     */
    public ResultNode(Element node)
    {
        super(node);
    }
    
    /**
     * 获取key
     * 
     * @return key
     */
    public String getCmdKey()
    {
        return getAttribute("key");
    }
}
