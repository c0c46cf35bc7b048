/*
 * Decides from XML rules whether a feature applies to a device model, device version and upgrade
 * target version. parse turns each element into a config: its devtype text becomes a trimmed model
 * list, and each version child becomes a VersionNode holding a device-version item and a
 * target-version item, filed as white or black by its type attribute. isSupport requires the model
 * to be listed, at least one white node to match and no black node to match. A node matches only
 * when both of its items pass their operator comparison.
 */
package com.huawei.ism.tool.obase.utils.parser;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.Products;

public class FeatureSupportConfig
{

    private static final Logger log = LoggerFactory.getLogger(FeatureSupportConfig.class);

    private static final String NODE_SUPPORT_DEVTYPE = "devtype";

    private static final String NODE_SUPPORT_VERSION = "version";

    // type
    private static final String NODE_SUPPORT_VERSION_TYPE = "type";

    // 设备版本
    private static final String NODE_SUPPORT_VERSION_DEVVERSION = "deviceVersion";

    // 升级目标版本
    private static final String NODE_SUPPORT_VERSION_TGTVERSION = "targetVersion";

    // 设备或者目标版本号元素
    private static final String NODE_SUPPORT_VERSIONITEM = "versionItem";

    // 白名单元素
    private static final String SUPPORT_TYPE_WHITE = "white";

    // 黑名单元素
    private static final String SUPPORT_TYPE_BLACK = "black";

    // 匹配的设备型号
    private List<String> devType = new ArrayList<String>();

    // 白名单集合
    private List<VersionNode> whiteItems = new ArrayList<VersionNode>();

    // 黑名单集合
    private List<VersionNode> blackItems = new ArrayList<VersionNode>();

    /**
     * @param devType devType
     * @param devVersion devVersion
     * @param targetVersion targetVersion
     * @return isSupport
     */
    public boolean isSupport(String devType, String devVersion, String targetVersion)
    {

        // 如果不是要支持的设备型号，直接返回false
        if (!this.devType.contains(devType))
        {
            // contains uses exact, case-sensitive equality against the trimmed model names built
            // in parse.
            return false;
        }
        // 是否在白名单范围内
        boolean isInSuppport = false;
        // An empty white list leaves the flag false, so nothing is supported without at least one
        // white node.
        for (VersionNode versionNode : whiteItems)
        {
            if (versionNode.isMeet(devVersion, targetVersion))
            {
                isInSuppport = true;
            }
        }
        // 是否在黑名单范围内
        boolean isInBlack = false;
        for (VersionNode blackItem : blackItems)
        {
            if (blackItem.isMeet(devVersion, targetVersion))
            {
                isInBlack = true;
            }
        }
        // A version pair that matches one white node and also one black node gives true && !true,
        // which is false, so black entries always override white ones.
        return (isInSuppport && !isInBlack);
    }

    // getter/setter
    public List<String> getDevType()
    {
        return devType;
    }

    public void setDevType(List<String> devType)
    {
        this.devType = devType;
    }

    public List<VersionNode> getWhiteItems()
    {
        return whiteItems;
    }

    public void setWhiteItems(List<VersionNode> whiteItems)
    {
        this.whiteItems = whiteItems;
    }

    public List<VersionNode> getBlackItems()
    {
        return blackItems;
    }

    public void setBlackItems(List<VersionNode> blackItems)
    {
        this.blackItems = blackItems;
    }

    // 每一个version节点有两个versionItem元素
    public class VersionNode
    {
        // 白名单或黑名单类型
        private String type = "";

        // 设备版本号元素
        private VersionItem devVersionItem;

        /**
         * Paired with devVersionItem; the pair is evaluated against the target version passed to
         * isMeet.
         */
        private VersionItem targetVersionItem;

        // devVersionItem与targetVersionItem都同时满足才返回true
        public boolean isMeet(String devVersion, String targetVersion)
        {
            // Both items must have been set; parseVersionEle sets each one only when a versionItem
            // with that name exists, and an unset item is null.
            return devVersionItem.isMeet(devVersion) && targetVersionItem.isMeet(targetVersion);
        }

        // getter/setter
        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public VersionItem getDevVersionItem()
        {
            return devVersionItem;
        }

        /**
         * Each call replaces the whole item, so a later versionItem with the same name overwrites
         * an earlier one.
         */
        public void setDevVersionItem(String name, String value, String oper)
        {
            this.devVersionItem = new VersionItem(name, value, oper);
        }

        public VersionItem getTargetVersionItem()
        {
            return targetVersionItem;
        }

        public void setTargetVersionItem(String name, String value, String oper)
        {
            this.targetVersionItem = new VersionItem(name, value, oper);
        }
    }

    /**
     * VersionNode is an inner class and needs an enclosing instance, so parse creates nodes
     * through the model they belong to.
     */
    public VersionNode createVersionNode()
    {
        return new VersionNode();
    }

    // 每个VersionItem节点中有三个属性name\value\oper
    public class VersionItem
    {
        // 版本号元素名称
        private String name = "";

        // 版本号值
        private String value = "";

        /**
         * "gt", "lt", "ge" and "le" choose an ordered comparison, and any other value, including
         * "", means exact string equality.
         */
        private String oper = "";

        public VersionItem(String name, String value, String oper)
        {
            this.name = name;
            this.value = value;
            this.oper = oper;
        }

        private boolean isMeet(String activeVal)
        {
            boolean met = false;
            // DOM getAttribute returns "" for a missing attribute, so a versionItem without oper
            // falls to the default equality branch.
            switch (this.oper)
            {
                case "gt" :
                    // Met when Products.compareVersion(actual, configured) is positive; the other
                    // three cases test the same result for < 0, >= 0 and <= 0.
                    met = Products.compareVersion(activeVal, this.value) > 0;
                    break;
                case "lt" :
                    met = Products.compareVersion(activeVal, this.value) < 0;
                    break;
                case "ge" :
                    met = Products.compareVersion(activeVal, this.value) >= 0;
                    break;
                case "le" :
                    met = Products.compareVersion(activeVal, this.value) <= 0;
                    break;
                default :
                    // The configured value comes from getTextContent without trimming, so any
                    // whitespace inside the element must match exactly.
                    met = this.value.equals(activeVal);
                    break;
            }

            return met;
        }

        // getter/setter
        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public String getOper()
        {
            return oper;
        }

        public void setOper(String oper)
        {
            this.oper = oper;
        }
    }

    /**
     * Text and comment nodes in modelList are skipped; only Element entries become configs.
     */
    public static List<FeatureSupportConfig> parse(NodeList modelList)
    {
        List<FeatureSupportConfig> featureSupports = new ArrayList<FeatureSupportConfig>();
        for (int j = 0; j < modelList.getLength(); j++)
        {
            Node node = modelList.item(j);
            if (node instanceof Element)
            {
                Element ele = (Element) node;
                FeatureSupportConfig model = new FeatureSupportConfig();
                // 解析devType元素
                String devTypeStr = XmlUtils.getTextContentOfChild(ele, NODE_SUPPORT_DEVTYPE);
                // The devtype entries are added to the model's default empty list rather than
                // replacing it.
                List<String> devTypes = splitByComma(devTypeStr);
                model.getDevType().addAll(devTypes);

                // 解析version元素
                NodeList versionList = XmlUtils.searchNodeByExp(ele, NODE_SUPPORT_VERSION);
                if (null == versionList)
                {
                    log.info("not find version node. versionList is null.");
                    // This returns instead of skipping, so configs already collected come back and
                    // later elements in modelList are never parsed.
                    return featureSupports;
                }
                List<VersionNode> whiteNodes = new ArrayList<VersionNode>();
                List<VersionNode> blackNodes = new ArrayList<VersionNode>();
                for (int x = 0; x < versionList.getLength(); x++)
                {
                    // 一个version节点对象
                    VersionNode versionNode = model.createVersionNode();
                    parseVersionEle(versionList.item(x), versionNode);
                    // Only "black", in any case, goes to the black list; "white", unknown values
                    // and the defaulted type all become white nodes.
                    if (SUPPORT_TYPE_BLACK.equalsIgnoreCase(versionNode.getType()))
                    {
                        blackNodes.add(versionNode);
                    }
                    else
                    {
                        whiteNodes.add(versionNode);
                    }
                }
                // These setters replace the empty default lists with the freshly built ones.
                model.setWhiteItems(whiteNodes);
                model.setBlackItems(blackNodes);
                featureSupports.add(model);
            }
        }
        return featureSupports;
    }

    private static void parseVersionEle(Node node, VersionNode versionNode)
    {
        // 解析version元素
        Element versionEle = (Element) node;

        // 版本号元素类型
        String type = versionEle.getAttribute(NODE_SUPPORT_VERSION_TYPE);
        // A type the helper treats as empty defaults to white, so version nodes without a type
        // attribute act as allow rules.
        if (StringUtils.isNULLStr(type))
        {
            type = SUPPORT_TYPE_WHITE;
        }
        versionNode.setType(type);

        // 解析versionItem元素
        NodeList versionItemList = XmlUtils.searchNodeByExp(versionEle, NODE_SUPPORT_VERSIONITEM);
        if (null == versionItemList)
        {
            log.info("not find versionItem node. versionItemList is null.");
            // The node keeps its type but has no items, and parse still files it into a list.
            return;
        }
        for (int x = 0; x < versionItemList.getLength(); x++)
        {
            Node versionItemNode = versionItemList.item(x);
            if (versionItemNode instanceof Element)
            {
                Element versionItemEle = (Element) versionItemNode;
                // 版本号元素名称
                String name = versionItemEle.getAttribute("name");
                String oper = versionItemEle.getAttribute("oper");
                String value = versionItemEle.getTextContent();

                // Names are compared without regard to case, and versionItems with any other name
                // are ignored.
                if (NODE_SUPPORT_VERSION_DEVVERSION.equalsIgnoreCase(name))
                {
                    versionNode.setDevVersionItem(name, value, oper);
                }
                else if (NODE_SUPPORT_VERSION_TGTVERSION.equalsIgnoreCase(name))
                {
                    versionNode.setTargetVersionItem(name, value, oper);
                }
            }
        }
    }

    /**
     * Splits on commas, skips entries StringUtils.isNULLStr rejects and trims the rest, so "A, B"
     * yields "A" and "B". The check runs before trimming, so whether a blank entry survives
     * depends on that helper.
     */
    private static List<String> splitByComma(String str)
    {
        List<String> srtList = new ArrayList<String>();
        String[] strArray = str.split(",");
        for (String strr : strArray)
        {
            if (!StringUtils.isNULLStr(strr))
            {
                srtList.add(strr.trim());
            }
        }
        return srtList;
    }
}
