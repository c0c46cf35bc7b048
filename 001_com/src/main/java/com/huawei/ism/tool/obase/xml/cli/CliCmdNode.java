/*
 * Represents one command element: its command text, processor name and execution mode, plus the
 * check and query children that describe how its output is read. The mode and the child list are
 * parsed once in the constructor and cached. The cmd and processor values are read from attributes
 * on each call. An unknown mode or child tag throws IllegalArgumentException, so a malformed
 * command fails as soon as the node is built.
 */
package com.huawei.ism.tool.obase.xml.cli;

import com.huawei.ism.tool.obase.constant.CliCmdModel;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.utils.XmlUtils;
import com.huawei.ism.tool.obase.xml.XmlNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.w3c.dom.Element;

/**
 * cli 命令表达式节点
 * 
 */
public class CliCmdNode extends XmlNode
{
    /**
     * Execution mode taken from the mode attribute and set once in the constructor.
     */
    private CliCmdModel model = null;
    
    /**
     * 再次解析完成element后的元素列表
     */
    private List<ResultNode> checkNodes = null;
    
    /**
     * 构造函数
     * 
     * @param node 节点
     */
    public CliCmdNode(Element node)
    {
        super(node);
        // The mode is parsed before the children, so an unknown mode is reported even when the
        // children are also wrong.
        this.model = parseModel();
        this.checkNodes = parseCheckNodes();
    }
    
    /**
     * 获取结果节点checkNodes的list
     * 
     * @return list
     */
    public List<ResultNode> getResultNodes()
    {
        return checkNodes;
    }
    
    /**
     * 获取处理类
     * 
     * @return 类
     */
    public String getPocessor()
    {
        return getAttribute("processor");
    }
    
    /**
     * 获取命令的方法
     * 
     * @return 命令
     */
    public String getCommand()
    {
        return getAttribute("cmd");
    }
    
    /**
     * 获取检查节点的list
     * 
     * @return list
     */
    private List<ResultNode> parseCheckNodes()
    {
        List<ResultNode> resultNodes = new ArrayList<ResultNode>();
        Collection<Element> subElement = XmlUtils.getChildren(getElement());
        for (Element element : subElement)
        {
            String tagName = element.getTagName();
            // Tags are compared exactly, with no trimming and no case folding. Result nodes keep
            // document order, with check and query nodes mixed.
            if ("check".equals(tagName))
            {
                resultNodes.add(new CheckNode(element));
            }
            else if ("query".equals(tagName))
            {
                resultNodes.add(new QueryNode(element));
            }
            else
            {
                throw new IllegalArgumentException("The node \"" + element.toString() + "\" is unknown");
            }
        }
        return resultNodes;
    }
    
    /**
     * 获取命令模式
     * 
     * @return 命令模式
     */
    public CliCmdModel getModel()
    {
        return model;
    }
    
    /**
     * 解析命令的模式
     * 
     * @return 命令模式
     */
    private CliCmdModel parseModel()
    {
        // Read straight from the DOM, which returns an empty string for a missing attribute, so
        // leaving out mode selects CLI. The values "debug" and "mml" map to LINUX and ARRAYMML,
        // compared case-sensitively.
        String mode = getElement().getAttribute("mode");
        if (StringUtils.isNULLStr(mode))
        {
            return CliCmdModel.CLI;
        }
        else if ("debug".equals(mode))
        {
            return CliCmdModel.LINUX;
        }
        else if ("mml".equals(mode))
        {
            return CliCmdModel.ARRAYMML;
        }
        throw new IllegalArgumentException("The cli model \"" + mode + "\" is unknown");
    }
    
    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
            .append("CLICmdModel:" + getModel())
            .append("Pocessor:" + getPocessor())
            .append("Command:" + getCommand())
            .append("CheckNode:" + getResultNodes())
            .toString();
    }
}
