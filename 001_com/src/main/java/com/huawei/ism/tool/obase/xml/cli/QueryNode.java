package com.huawei.ism.tool.obase.xml.cli;

import org.w3c.dom.Element;

/**
 * 查询节点解析
 * 
 */
public class QueryNode extends ResultNode
{
    /**
     * 构造函数
     * 
     * @param node 节点
     */
    public QueryNode(Element node)
    {
        super(node);
    }
}
