/*
 * Static helpers for the performance-statistics UI: localized table headings, English-only word
 * lowercasing, equal-width label alignment, permission-based disabling, device ID/name pairs, and
 * building and syncing tick trees. Data-type trees come from convertToObjectTypeToDataTypesMapping
 * followed by createObjectTypeToDataTypeTreeNodeMapping, which builds one TickableTreeNode root
 * per object type. When object trees are rebuilt, createNewObjectTypeToObjectsMapping copies each
 * ticked state from old nodes onto matching nodes of the new tree and returns the new mapping.
 * Nodes are matched by the Pair key and label in their user objects.
 */
package com.huawei.ism.ui2.perfstat.util;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.bean.impl.IDataTypeEnum;
import com.huawei.ism.common.bean.impl.IObjectTypeEnum;
import com.huawei.ism.common.bean.impl.IPerfStatObject;
import com.huawei.ism.common.bean.impl.IPerfStatObjectType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PerfStatUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfStatUtil.class);

    /**
     * These keys are paired with localized labels by PerfStatDataSource.getDataTypeCategories.
     */
    public static final String BASIC_DATA_TYPES = "basicDataTypes";
    public static final String ADVANCED_DATA_TYPES = "davancedDataTypes";
    public static final String IO_DISTRIBUTION_DATA_TYPES = "ioDistributionDataTypes";
    public static final String IO_TIME_DATA_TYPES = "iotTimeDataTypes";

    public static final String KEY_STRATEGY_SAMPLING_INTERVAL = "samplingInterval";
    public static final String KEY_STRATEGY_IS_ARCHIVE_SWITCH_ON = "isArchiveSwitchOn";
    public static final String KEY_STRATEGY_IS_AUTO_STOP = "isAutoStop";
    public static final String KEY_STRATEGY_MAX_DAYS = "statisticMaxDays";
    public static final String KEY_STRATEGY_ARCHIVE_INTERVAL = "archiveInterval";

    public static final String KEY_SWITCH_IS_PERFORMANCE_SWITCH_ON = "isPerformanceSwitchOn";
    public static final String KEY_SWITCH_BEGIN_TIME = "switchStartTime";
    public static final String KEY_SWITCH_END_TIME = "switchEndTime";
    public static final String ALL_DATA_TYPES = "allDataTypes";
    public static final String PNG = "png";

    public static String[] getScaleTableColNames() {
        // Six column headings for the scale table, in display order: legend, style, object, scale,
        // data type and unit. CommonUtil strips the colon from the style heading.
        String[] colName = new String[6];
        colName[0] = ResourceManager.getString("perf.his.ui.legend");
        colName[1] = CommonUtil.removeColon(ResourceManager.getString("PERFORMANCE_STATISTIC_OBJECT_PANEL_STYLE"));
        colName[2] = ResourceManager.getString("perf.his.ui.object");
        colName[3] = ResourceManager.getString("perf.his.ui.scale");
        colName[4] = ResourceManager.getString("perf.his.ui.datatype");
        colName[5] = ResourceManager.getString("perf.threshold.ui.unit");
        return colName;
    }

    public static String[] getObjectAndDataTypeNameTableColNames() {
        String[] colName = new String[1];
        colName[0] = ResourceManager.getString("PERFORMANCE_STATISTIC_TABLE_HEAD_NAME");
        return colName;
    }

    /**
     * 英文环境下将除第一个单词外的各单词首字母变小写
     * 
     * @param string
     * @return string
     */
    public static String transferStringToLower(String string) {
        // Passes no exempt indexes and lowercase mode, so only the first word keeps its case.
        return transferStringToLower(string, null, false);
    }

    /**
     * Null input becomes "--" in every locale. The rewrite runs only when the locale equals
     * Locale.ENGLISH, meaning language en with no country; any other locale gets the text back
     * unchanged. Words are split on single spaces and rejoined with single spaces, so runs of
     * spaces survive as empty words.
     */
    private static String transferStringToLower(String string, int notNeedTrans[], boolean isUpperCase) {
        Locale locale = ResourceManager.getLocale();
        String validString = null == string ? "--" : string;
        if (locale.equals(Locale.ENGLISH)) {
            String words[] = validString.split(" ");
            StringBuilder result = new StringBuilder();
            // Index 0 and any index listed in notNeedTrans are copied as they are. Every other
            // word gets its first character lowered, or raised when isUpperCase is set. Example:
            // "Read IO Count" becomes "Read iO count".
            for (int i = 0; i < words.length; i++) {
                if ((0 == i) || isContain(i, notNeedTrans)) {
                    result.append(words[i]);
                } else {
                    result.append(changeFirstLow(words[i], isUpperCase));
                }
                if (i != words.length - 1) {
                    result.append(" ");
                }
            }
            return result.toString();
        }
        return validString;
    }

    /**
     * A null array means no exemptions; otherwise the index is searched for linearly.
     */
    private static boolean isContain(int i, int noLower[]) {

        if (null == noLower) {
            return false;
        }

        for (int j : noLower) {
            if (i == j) {
                return true;
            }
        }
        return false;
    }

    private static String changeFirstLow(String string, boolean isUpperCase) {
        // Empty words come from consecutive spaces and are returned as they are, so substring(0,
        // 1) never fails.
        if (string.isEmpty()) {
            return string;
        }
        if (isUpperCase) {
            // The case change uses the JVM default locale, not ResourceManager's locale.
            return string.substring(0, 1).toUpperCase(Locale.getDefault()) + string.substring(1);
        }
        return string.substring(0, 1).toLowerCase(Locale.getDefault()) + string.substring(1);
    }

    /**
     * 设置JLabel的对齐方式并且长度相等
     * 
     * @param alignment
     *            对齐方式
     * @param labels
     *            需要对齐的jlabel
     */
    public static void setSameWidthAndAlign(int alignment, JLabel... labels) {
        // Widths are equalized first, and then each label's horizontal alignment is set to the
        // given SwingConstants value.
        setSameWidth(labels);
        for (JLabel label : labels) {
            label.setHorizontalAlignment(alignment);
        }
    }

    /**
     * 设置JLabel相同的长度
     * 
     * @param components
     *            label list
     */
    private static void setSameWidth(JComponent... components) {
        // The first pass finds the widest preferred width. The second pass sizes every component
        // to that width plus 6 pixels, keeping each component's own preferred height. Example:
        // preferred widths 40, 55 and 30 all become 61.
        int maxLen = 0;
        int len = 0;
        for (JComponent component : components) {
            len = component.getPreferredSize().width;
            maxLen = len > maxLen ? len : maxLen;
        }

        for (JComponent component : components) {
            UCD.setJComponentSize(component, maxLen + 6, component.getPreferredSize().height);
        }
    }

    /**
     * 控件根据用户设置不可用
     * 
     * @param deviceId
     *            设备ID
     * @param component
     *            不可用的控件
     */
    public static void disabledComponentByUser(String deviceId, JComponent... component) {
        // Components are disabled only when the current user's level value is above the Admin
        // level's value.
        Assert.notNullStr(deviceId);
        disabledComponentByUser(deviceId, User.Level.Admin, component);
    }

    private static void disabledComponentByUser(String deviceId, User.Level level, JComponent... component) {
        Assert.notNullStr(deviceId);

        // 设置对应的权限
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceId);
        User user = launcher.getDeviceContext().getCurrentUser();

        User.Level currentlevel = user.getLevel();
        // If either level is null, the components stay enabled. The test compares getValue()
        // numbers, so only a user whose value exceeds the Admin value loses these controls.
        if ((null != level) && (null != currentlevel) && (currentlevel.getValue() > level.getValue())) {
            for (JComponent jComponent : component) {
                SwingUtil.setComponentsEnabled(jComponent, false);
                jComponent.setEnabled(false);
            }
        }

    }

    /**
     * 根据deviceId集合获得Pair<String, String>集合
     * 
     * @param deviceIds
     *            deviceId的集合
     * @return List<Pair<String, String>>
     */
    public static List<Pair<String, String>> getDeviceIDNamePair(List<String> deviceIds) {

        // Keeps the input order with one pair per ID, duplicates included; each name comes from
        // CommonUtil.getDeviceName.
        List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>(0);

        Pair<String, String> pair = null;
        for (String deviceId : deviceIds) {
            pair = new Pair<String, String>(deviceId, CommonUtil.getDeviceName(deviceId));
            pairs.add(pair);
        }
        return pairs;
    }

    /**
     * 根据对象类型到数据类型列表的映射生成对象类型到数据类型树根节点的映射
     * 
     * @param objectTypeToDataTypesMapping
     *            对象类型到数据类型列表的映射
     * @return Map<IObjectTypeEnum, DefaultMutableTreeNode>
     */
    public static Map<IObjectTypeEnum, DefaultMutableTreeNode> createObjectTypeToDataTypeTreeNodeMapping(
            Map<IObjectTypeEnum, List<IDataTypeEnum>> objectTypeToDataTypesMapping) {

        // Every entry gets its own fresh root, and a key whose data-type list is null still gets
        // an empty root.
        Map<IObjectTypeEnum, DefaultMutableTreeNode> map = new HashMap<IObjectTypeEnum, DefaultMutableTreeNode>(0);

        Set<Map.Entry<IObjectTypeEnum, List<IDataTypeEnum>>> entries = objectTypeToDataTypesMapping.entrySet();

        for (Map.Entry<IObjectTypeEnum, List<IDataTypeEnum>> entry : entries) {
            map.put(entry.getKey(), createDataTypeTreeNode(entry.getValue()));
        }
        return map;

    }

    /**
     * 根据数据类型列表创建数据类型树的根节点
     * 
     * @param dataTypes
     *            数据类型列表
     * @return TickableTreeNode
     */
    public static TickableTreeNode createDataTypeTreeNode(List<IDataTypeEnum> dataTypes) {

        // The root holds the plain string "root". Each child holds a Pair of the enum and its
        // description, is marked with setSelectable(false), and sits one level below the root.
        TickableTreeNode rootNode = new TickableTreeNode("root");

        if (dataTypes != null) {
            Pair<IDataTypeEnum, String> pair = null;
            TickableTreeNode node = null;

            for (IDataTypeEnum dataTypeEnum : dataTypes) {
                pair = new Pair<IDataTypeEnum, String>(dataTypeEnum, dataTypeEnum.getDescription());
                node = new TickableTreeNode(pair);
                node.setSelectable(false);
                rootNode.add(node);
            }

        }

        return rootNode;

    }

    /**
     * 提取获取对象类型到数据类型列表的映射
     * 
     * @param perfStatObjectTypeToMOMap
     */
    public static Map<IObjectTypeEnum, List<IDataTypeEnum>> convertToObjectTypeToDataTypesMapping(
            Map<IPerfStatObjectType, List<Object>> perfStatObjectTypeToMOMap) {
        // If two object types report the same enum type, the later one in key-set order replaces
        // the earlier data-type list.
        Set<IPerfStatObjectType> perfStatObjectTypes = perfStatObjectTypeToMOMap.keySet();
        Map<IObjectTypeEnum, List<IDataTypeEnum>> objectTypeToDataTypesMapping = new HashMap<IObjectTypeEnum, List<IDataTypeEnum>>(
                0);
        for (IPerfStatObjectType perfStatObjectType : perfStatObjectTypes) {
            objectTypeToDataTypesMapping.put(perfStatObjectType.getType(), perfStatObjectType.getDataTypeList());
        }
        return objectTypeToDataTypesMapping;
    }

    public static Map<IObjectTypeEnum, DefaultMutableTreeNode> createNewObjectTypeToObjectsMapping(
            Map<IObjectTypeEnum, DefaultMutableTreeNode> oldObjectTypeToObjectsMapping,
            Map<IObjectTypeEnum, DefaultMutableTreeNode> newObjectTypeToObjectsMapping,
            Map<IPerfStatObjectType, List<Object>> perfStatObjectTypeToMOMap) {
        DefaultMutableTreeNode oldNode;
        DefaultMutableTreeNode newNode;
        // Iterates over the old mapping. Types missing from the new mapping give a null node,
        // which the sync skips. Types found only in the new mapping keep their own ticked state.
        // The new mapping is returned as the same instance, with its nodes updated.
        Set<Map.Entry<IObjectTypeEnum, DefaultMutableTreeNode>> entryset = oldObjectTypeToObjectsMapping.entrySet();
        for (Map.Entry<IObjectTypeEnum, DefaultMutableTreeNode> entry : entryset) {
            oldNode = entry.getValue();
            newNode = newObjectTypeToObjectsMapping.get(entry.getKey());
            syncAncestorAndDescendantNodeTickedStatus(oldNode, newNode);
        }
        return newObjectTypeToObjectsMapping;
    }

    private static void syncAncestorAndDescendantNodeTickedStatus(DefaultMutableTreeNode sourceAncestorNode,
            DefaultMutableTreeNode destAncestorNode) {

        if ((sourceAncestorNode == null) || (destAncestorNode == null)) {
            return;
        }

        // Walks the whole old subtree breadth-first, including the ancestor itself, and copies
        // isTicked onto the first matching node in the new subtree. Nodes that are not
        // TickableTreeNode on either side are skipped. Each lookup rescans the new tree, so the
        // cost grows with the product of both tree sizes.
        List<DefaultMutableTreeNode> souceNodes = Collections.list((Enumeration) sourceAncestorNode.breadthFirstEnumeration());
        for (DefaultMutableTreeNode sourceNode : souceNodes) {

            if (sourceNode instanceof TickableTreeNode) {
                TickableTreeNode sourceTickableTreeNode = CommonUtil.convertObject(sourceNode, TickableTreeNode.class);

                DefaultMutableTreeNode destNode = findDescendantNode(destAncestorNode, sourceNode);
                if (destNode instanceof TickableTreeNode) {
                    TickableTreeNode destTickableTreeNode = CommonUtil.convertObject(destNode, TickableTreeNode.class);
                    destTickableTreeNode.setTicked(sourceTickableTreeNode.isTicked());
                }
            }

        }

    }

    private static DefaultMutableTreeNode findDescendantNode(DefaultMutableTreeNode parentNode,
            DefaultMutableTreeNode descendantNode) {
        // Because the search is breadth-first, the shallowest match wins when several nodes
        // compare equal.
        Enumeration<DefaultMutableTreeNode> nodes = (Enumeration) parentNode.breadthFirstEnumeration();

        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = nodes.nextElement();

            if (isNodeEquals(node, descendantNode)) {
                return node;
            }
        }
        return null;
    }

    private static boolean isNodeEquals(DefaultMutableTreeNode nodeA, DefaultMutableTreeNode nodeB) {
        if ((nodeA == null) && (nodeB == null)) {
            throw new NullPointerException("Both node is null.");
        }
        if (((nodeA == null) && (nodeB != null)) || ((nodeA != null) && (nodeB == null))) {
            return false;
        }

        if (nodeA == nodeB) {
            return true;
        }

        // Nodes can match by value only when both user objects are Pairs, with equal keys and
        // equal values. The "root" string nodes and any other user objects match only by identity.
        // Only equals is called on the keys, so data-type enum pairs are compared the same way.
        Object userObjectA = nodeA.getUserObject();
        Object userObjectB = nodeB.getUserObject();

        if ((userObjectA instanceof Pair) && (userObjectB instanceof Pair)) {
            @SuppressWarnings("unchecked")
            Pair<IPerfStatObject, String> pairA = (Pair<IPerfStatObject, String>) userObjectA;
            @SuppressWarnings("unchecked")
            Pair<IPerfStatObject, String> pairB = (Pair<IPerfStatObject, String>) userObjectB;
            return pairA.getKey().equals(pairB.getKey()) && pairA.getValue().equals(pairB.getValue());
        }

        return false;

    }

    /**
     * @return Locale.English 返回空格，否则返回空字符串
     */
    public static String getSeparator() {
        // Checks only the language, so English with any country gets a space.
        // transferStringToLower, by contrast, needs an exact Locale.ENGLISH match.
        if ("en".equals(ResourceManager.getLocale().getLanguage())) {
            return " ";
        } else {
            return "";
        }
    }

    /**
     * 判断当前对象型的图表在双线图例中时候存在.如果不存在图例.则删除图表.
     * 
     * @param type
     *            枚举类型
     * @param selectedObjectsSet
     *            对象集合
     * @return true|false
     */
    public static boolean existCurrentObjectType(IObjectTypeEnum type, Set<IPerfStatObject> selectedObjectsSet) {
        // Returns true when no object in the set has the given type. It returns false on the first
        // match, and also, after a warning, when either argument is null. Example: type A with
        // objects of types B and C gives true, and adding one object of type A gives false. An
        // empty set gives true.
        if (null == type || null == selectedObjectsSet) {
            LOGGER.warn("something is null, can not remove the chart : type and selectedObjectsSet is null. ");
            return false;
        }

        for (IPerfStatObject perfStatObject : selectedObjectsSet) {
            if (type.equals(perfStatObject.getObjectType())) {
                return false;
            }
        }

        return true;
    }

}
