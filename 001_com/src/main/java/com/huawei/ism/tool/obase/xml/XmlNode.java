/*
 * Wraps one DOM element from a configuration file and exposes its attributes through named
 * getters, which the cli node classes extend. Every plain getter reads an attribute by name
 * through XmlUtils. The Locale overloads read the same attribute and pick one half of a value
 * written as two texts joined by "##". The element is stored as given and never changed here, and
 * subclasses parse its children from getElement() in their own constructors.
 */
package com.huawei.ism.tool.obase.xml;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.utils.XmlUtils;

import java.util.Locale;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.w3c.dom.Element;

/**
 * XML节点基类
 * 
 */
public class XmlNode
{
    /**
     * xml 配置关联的DOM
     */
    private Element xmlConfigElement;
    
    /**
     * XmlNode的构造函数
     * 
     * @param node xml 配置关联的DOM
     */
    public XmlNode(Element node)
    {
        xmlConfigElement = node;
    }
    
    /**
     * 获取Xml节点名称
     * 
     * @return 节点名称
     */
    public String getTagName()
    {
        return xmlConfigElement.getTagName();
    }
    
    /**
     * 获取名称参数
     * 
     * @return 名称参数值
     */
    public String getName()
    {
        return getAttribute("name");
    }
    
    /**
     * 根据本地的语言环境返回中文或者英文
     * @param local 本地的语言环境
     * @return 中文或者英文
     */
    public String getName(Locale local)
    {
        return getAttribute("name", local);
    }
    
    /**
     * 获取ID参数
     * 
     * @return 节点ID
     */
    public String getID()
    {
        return getAttribute("id");
    }
    
    /**
     * 获取描述
     * 
     * @return 描述
     */
    public String getDescription()
    {
        return getAttribute("description");
    }
    
    /**
     * 根据本地的语言环境返回中文描述或者英文描述
     * @param locale 本地语言环境
     * @return 中文描述或者英文描述
     */
    public String getDescription(Locale locale)
    {
        return getAttribute("description", locale);
    }
    
    /**
     * 获取Element
     * 
     * @return Element
     */
    public Element getElement()
    {
        return this.xmlConfigElement;
    }
    
    /**
     * 获取属性
     * 
     * @param attributeName attributeName
     * @return 属性
     */
    protected String getAttribute(String attributeName)
    {
        return XmlUtils.getAttribute(xmlConfigElement, attributeName);
    }
    
    /**
     * 获取以"##"分隔的中英文属性中与语言环境相符的部分
     * 
     * @param attributeName attributeName
     * @param locale 本地语言环境
     * @return 中文或者英文属性
     */
    protected String getAttribute(String attributeName, Locale locale)
    {
        String value = getAttribute(attributeName);
        // A value without "##" is a configuration error; the whole text is not used as a fallback.
        if (-1 == value.indexOf("##"))
        {
            throw new IllegalArgumentException("The config \"" + value + "\" doesn't contain chinese and engilish language");
        }
        // String.split drops trailing empty parts, so "abc##" gives one part and fails the next
        // check. "##abc" gives two parts with an empty first one, and "a##b##c" gives three and
        // fails.
        String[] languages = value.split("##");
        if (languages.length != 2)
        {
            throw new IllegalArgumentException("The config \"" + value + "\" is error.");
        }
        // Locale.CHINESE and Locale.CHINA both have language "zh" and take this branch. Here part
        // 0 is returned if StringUtils.isChinese accepts it, else part 1. Other locales prefer
        // part 1 unless isChinese accepts it, so the two halves may appear in either order.
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage()))
        {
            if (StringUtils.isChinese(languages[0]))
            {
                return languages[0];
            }
            else
            {
                return languages[1];
            }
        }
        else
        {
            if (!StringUtils.isChinese(languages[1]))
            {
                return languages[1];
            }
            else
            {
                return languages[0];
            }
        }
    }
    
    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
            .append("ID:" + getID())
            .append("Name:" + getName())
            .toString();
    }
}
