/*
 * Represents one branch of a check: a case or default element. Its value, pass flag, comment and
 * suggestion are read from attributes on each call rather than cached. A default branch is
 * recognised by its value attribute, not by its tag.
 */
package com.huawei.ism.tool.obase.xml.cli;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.xml.XmlNode;

import java.util.Locale;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.w3c.dom.Element;

/**
 * 分支节点
 * 
 */
public class CaseNode extends XmlNode
{
    /**
     * 构造函数
     * 
     * @param node 节点
     */
    public CaseNode(Element node)
    {
        super(node);
    }
    
    /**
     * 判断是否为通过节点
     * 
     * @return 判断
     */
    public boolean isPassedNode()
    {
        String attr = getAttribute("pass");
        // Only the exact text true after trimming counts: " true " passes, while "TRUE" or "yes"
        // do not.
        return "true".equals(attr.trim());
    }
    
    /**
     * 判断是否为默认节点
     * 
     * @return 判断
     */
    public boolean isDefaultNode()
    {
        // Only the value attribute is tested, so a case element whose value isNULLStr accepts also
        // reports itself as default.
        return StringUtils.isNULLStr(getAttribute("value"));
    }
    
    /**
     * 获取value参数
     * 
     * @return value
     */
    public String getValue()
    {
        return getAttribute("value");
    }
    
    /**
     * 获取comment;
     * @return comment
     */
    public String getComment()
    {
        return getAttribute("comment");
    }
    
    /**
     * 获取建议
     * @return 建议
     */
    public String getSuggest()
    {
        return getAttribute("suggest");
    }
    
    /**
     * 获取value;
     * @param local 本地环境变量
     * @return 中文或者英文
     */
    public String getValue(Locale local)
    {
        // The Locale overloads need a "##"-separated pair in the attribute and throw
        // IllegalArgumentException otherwise.
        return getAttribute("value", local);
    }
    
    /**
     * 获取comment;
     * @param local 本地环境变量
     * @return comment
     */
    public String getComment(Locale local)
    {
        return getAttribute("comment", local);
    }
    
    /**
     * 获取建议
     * @param local 本地环境变量
     * @return 建议
     */
    public String getSuggest(Locale local)
    {
        return getAttribute("suggest", local);
    }
    
    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
            .append("IsDefault:" + isDefaultNode())
            .append("value:" + getValue())
            .append("pass:" + isPassedNode())
            .append("comment:" + getComment())
            .append("suggest:" + getSuggest())
            .toString();
    }
}
