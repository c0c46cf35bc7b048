/*
 * Represents a check element that holds a key and an ordered list of branch nodes, built once in
 * the constructor. Children are parsed eagerly, so a bad child tag makes construction fail.
 * getCaseNodes returns the stored list itself, not a copy.
 */
package com.huawei.ism.tool.obase.xml.cli;

import com.huawei.ism.tool.obase.utils.XmlUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.w3c.dom.Element;

/**
 * Check节点解析
 * 
 */
public class CheckNode extends ResultNode
{
    /**
     * caseNodes分支节点列表
     */
    private List<CaseNode> caseNodes = null;
    
    /**
     * 构造函数
     * 
     * @param node 节点
     */
    public CheckNode(Element node)
    {
        super(node);
        // Runs after super(node) because parseCaseNodes reads getElement().
        this.caseNodes = parseCaseNodes();
    }
    
    /**
     * 获取Key参数
     * 
     * @return checkkey
     */
    public String getCheckKey()
    {
        return getAttribute("key");
    }
    
    /**
     * 获取小节点caseNodes的方法
     * 
     * @return list
     */
    public List<CaseNode> getCaseNodes()
    {
        return caseNodes;
    }
    
    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
            .append("ID:" + getID())
            .append("Name:" + getName())
            .append("CheckKey:" + getCheckKey())
            .append("CaseNode:" + getCaseNodes())
            .toString();
    }
    
    /**
     * 解析CaseNodes的方法
     * 
     * @return list
     */
    private List<CaseNode> parseCaseNodes()
    {
        List<CaseNode> caseElements = new ArrayList<CaseNode>();
        Collection<Element> subElement = XmlUtils.getChildren(getElement());
        Element defaultElement = null;
        for (Element element : subElement)
        {
            // Tag matching ignores case, so Case and DEFAULT are accepted.
            if ("case".equalsIgnoreCase(element.getTagName()))
            {
                caseElements.add(new CaseNode(element));
            }
            else if ("default".equalsIgnoreCase(element.getTagName()))
            {
                // If several default elements appear, only the last is kept. It is held back so it
                // ends up after every case: default, caseA, caseB yields [caseA, caseB, default].
                defaultElement = element;
            }
            else
            {
                // Any other tag stops parsing, and the exception propagates out of the
                // constructor.
                throw new IllegalArgumentException("The node \"" + element.getTagName() + "\" can't under check node");
            }
        }
        if (null != defaultElement)
        {
            caseElements.add(new CaseNode(defaultElement));
        }
        return caseElements;
    }
}
