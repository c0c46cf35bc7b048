/*
 * Builds a health-check fault-detail tree for one task and returns it as a JSON string inside a
 * RemoteTaskResult. The entry method fetches fault rows from the task-detail service and keeps
 * only the first row per item id. It then fills each row's display name for the current locale and
 * emits a flat, pre-ordered tree: one root row per node type followed by one leaf row per fault
 * item of that type. Each leaf carries an HTML fragment listing its faulty nodes, built from
 * per-item error counts and node-name lookups. Services are looked up from the Spring context by
 * bean name on every call.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.FaResultConvertUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.store.HcFaultDetailModel;
import com.huawei.tool.common.store.HcFaultDetailTreeModel;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.HcFaultDetailService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskDetailService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class HcFaultDetailServiceImpl implements HcFaultDetailService {
    private static final Logger LOGGER = Logger.getLogger(HcFaultDetailServiceImpl.class);
    /**
     * Number of node names shown as plain text when an item's error-node count exceeds
     * MAX_ERROR_NODE_SHOW_COUNT.
     */
    private static final Integer ERROR_NODE_SHOW_COUNT = 5;

    /**
     * Up to this many error nodes, every node is listed as a clickable link; above it, only the
     * first ERROR_NODE_SHOW_COUNT names and the total are shown.
     */
    private static final Integer MAX_ERROR_NODE_SHOW_COUNT = 1500;

    /**
     * 查询指定taskId故障详情
     */
    @Override
    public RemoteTaskResult loadHcFaultDetailData(Long taskId, Long nodeDeviceType) {
        HcTaskDetailService hcTaskDetailService =
                (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        // Row order from the service is kept through filtering and decides the order of node-type
        // roots and their leaves.
        List<HcFaultDetailModel> hcFaultDetailModelList = hcTaskDetailService.queryHcFaultDetailModelByTask(taskId, nodeDeviceType);

        // 过滤掉相同的检查项
        hcFaultDetailModelList = filterByItemNo(hcFaultDetailModelList);
        // Mutates the rows in place; it runs before tree building because leaf names fall back to
        // the itemName set here.
        dealI18n(hcFaultDetailModelList);

        // 生成故障详情树
        List<HcFaultDetailTreeModel> hcFaultDetailTreeModelList = new ArrayList<>();

        // The tree list is filled as an output parameter; with no fault rows it stays empty and
        // serializes to "[]".
        buildHcFaultDetailTree(taskId, hcFaultDetailModelList, hcFaultDetailTreeModelList);
        RemoteTaskResult remoteTaskResult = new RemoteTaskResult();
        remoteTaskResult.setResultData("resultData", JSONObject.toJSON(hcFaultDetailTreeModelList).toString());
        remoteTaskResult.setResult(ApiResultCode.RC_SUCCESS);
        return remoteTaskResult;
    }

    /**
     * Picks the Chinese name when the current language is "zh", otherwise the English name. If
     * that is blank, FA items use key "hc"+itemId from the FA bundle. Other items use the
     * "message" bundle with key itemId when the node version supports "AllR003C10", else itemId
     * followed by the version, e.g. item 42 with version "V1" looks up "42V1".
     */
    private void dealI18n(List<HcFaultDetailModel> hcFaultDetailModelList) {
        Iterator<HcFaultDetailModel> iter1 = hcFaultDetailModelList.iterator();
        Locale locale = I18NLocales.getInstance().getCurrent();
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message");
        while (iter1.hasNext()) {
            HcFaultDetailModel faultDetailTmp = iter1.next();
            if (locale.getLanguage().equals("zh")) {
                faultDetailTmp.setItemName(faultDetailTmp.getItemChineseName());
            } else {
                faultDetailTmp.setItemName(faultDetailTmp.getItemEnglishName());
            }
            // Blank means null or whitespace only; only then is a resource-bundle name looked up.
            if (faultDetailTmp.getItemName() == null || faultDetailTmp.getItemName().trim().equals("")) {
                Long itemIdGetName = faultDetailTmp.getItemId();
                String itemName = null;
                if (FaResultConvertUtil.isFaItem(itemIdGetName)) {
                    itemName = ResourceBundleUtil.getFaResourceMessage("hc" + itemIdGetName);
                } else {
                    String nodeVersion = faultDetailTmp.getNodeVersion();
                    try {
                        if (CommonUtil.isFunctionSupported("AllR003C10", nodeVersion)) {
                            itemName = CommonOp.getString(bundleGetName, itemIdGetName.toString());
                        } else {
                            itemName = CommonOp.getString(bundleGetName,
                                    itemIdGetName.toString() + nodeVersion);
                        }
                    } catch (Exception e) {
                        // On a lookup exception the error is logged and itemName stays null, so
                        // the row ends up with a null name instead of aborting the whole request.
                        LOGGER.error(e);
                    }
                }
                faultDetailTmp.setItemName(itemName);
            }
        }
    }

    /**
     * 构造故障详情树
     */
    private void buildHcFaultDetailTree(Long taskId, List<HcFaultDetailModel> hcFaultDetailModelList,
                                        List<HcFaultDetailTreeModel> hcFaultDetailTreeModelList) {
        // Records node types already emitted so each type gets exactly one root, placed where its
        // first row appears.
        Set<String> faultDetailSet = new HashSet<>();

        Iterator<HcFaultDetailModel> iter = hcFaultDetailModelList.iterator();
        while (iter.hasNext()) {
            HcFaultDetailModel faultDetailTmp = iter.next();
            String nodeType = faultDetailTmp.getNodeType();
            if (faultDetailSet.contains(nodeType)) {
                continue;
            }

            // 添加此节点类型的根节点
            HcFaultDetailTreeModel store = new HcFaultDetailTreeModel();
            String nodeTypeValue = CommonUtil.getNodeTypeShowStr(nodeType);
            // The root's rowid is the display string of the node type; leaves point to it through
            // parentId.
            store.setRowid(nodeTypeValue);
            store.setNodeType(nodeTypeValue);
            store.setItemId("");
            store.setItemNameZh("");
            store.setItemNameEn("");
            store.setFaultNode("");
            store.setVersion("");
            store.getTreedata().setExpanded(true); // 父节点展开
            store.getTreedata().setLeaf(false); // 非叶子
            store.getTreedata().setLevel(0);
            store.getTreedata().setParentId("");
            store.setFaultAction(false); // 此根节点不提供故障处理

            hcFaultDetailTreeModelList.add(store);

            // 添加此节点类型下的故障项
            List<HcFaultDetailTreeModel> childList = getHcFaultDetailTreeModelListById(nodeType,
                    hcFaultDetailModelList, taskId);
            // Children are appended right after their root, giving pre-order; each call rescans
            // the whole row list for that node type.
            hcFaultDetailTreeModelList.addAll(childList);
            faultDetailSet.add(nodeType);
        }
    }

    /**
     * Keeps the first row seen for each item id and preserves order, e.g. item ids [7, 9, 7]
     * become [7, 9]; a later row with the same item under another node type is therefore dropped.
     * The id list is rebuilt for every row.
     */
    private List<HcFaultDetailModel> filterByItemNo(List<HcFaultDetailModel> hcFaultDetailModelList) {
        List<HcFaultDetailModel> list = new ArrayList<>();
        for (HcFaultDetailModel detail : hcFaultDetailModelList) {
            if (list.size() > 0) {
                List<Long> itemIds = list.stream().map(HcFaultDetailModel::getItemId).collect(Collectors.toList());
                if (!itemIds.contains(detail.getItemId())) {
                    list.add(detail);
                }
                continue;
            }
            // The first row is added without a check because the result list is still empty.
            list.add(detail);
        }
        return list;
    }

    /**
     * 根据节点类型找到此类型下所有故障项的故障详情
     */
    public List<HcFaultDetailTreeModel> getHcFaultDetailTreeModelListById(String nodeType,
                                                                          List<HcFaultDetailModel> hcFaultDetailModelList, Long taskId) {
        List<HcFaultDetailTreeModel> hcFaultDetailTreeModelList = new ArrayList<>();
        HcTaskDetailService hcTaskDetailService =
                (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        String nodeTypeValue = CommonUtil.getNodeTypeShowStr(nodeType);
        Iterator<HcFaultDetailModel> iter = hcFaultDetailModelList.iterator();
        while (iter.hasNext()) {
            HcFaultDetailModel hcFaultDetail = iter.next();
            Long itemId = hcFaultDetail.getItemId();
            if (nodeType.equals(hcFaultDetail.getNodeType())) {
                // The error-node count is queried per item; a zero or negative count is logged and
                // the item gets no leaf, so a root can end up with no children.
                int nodeCount = hcTaskDetailService.getErrorNodesCountByTaskItem(taskId, itemId);

                if (nodeCount <= 0) {
                    LOGGER.error("getErrorNodesCountByTaskItem return " + nodeCount + ", taskId="
                            + taskId + ", itemId=" + itemId);
                    continue;
                }

                HcFaultDetailTreeModel faultDetail = new HcFaultDetailTreeModel();
                // The leaf rowid is the item id, which is unique within the list because duplicate
                // item ids were filtered out earlier.
                faultDetail.setRowid(itemId.toString());
                faultDetail.getTreedata().setExpanded(false); // 子节点全部折叠
                faultDetail.getTreedata().setLeaf(true); // 子节点全部为叶子节点
                faultDetail.getTreedata().setLevel(1);
                faultDetail.getTreedata().setParentId(nodeTypeValue);

                faultDetail.setNodeType("");
                faultDetail.setItemId(itemId.toString());
                String chineseName = hcFaultDetail.getItemChineseName();
                String englishName = hcFaultDetail.getItemEnglishName();
                // Each language name falls back to the locale-chosen itemName from dealI18n when
                // its own name is blank.
                faultDetail.setItemNameZh(chineseName == null || chineseName.trim().isEmpty()
                        ? hcFaultDetail.getItemName() : chineseName);
                faultDetail.setItemNameEn(englishName == null || englishName.trim().isEmpty()
                        ? hcFaultDetail.getItemName() : englishName);

                // The count is passed on so the node list can decide between full links and a
                // truncated summary without querying again.
                String faultNodes = getFaultNodesShow(taskId, itemId, nodeCount);

                faultDetail.setFaultNode(faultNodes);

                String versionToFront = CommonUtil.versionProcess(hcFaultDetail.getNodeVersion(),
                        hcFaultDetail.getNodeType());
                faultDetail.setVersion(versionToFront);
                faultDetail.setFaultAction(true); // 每个故障项，都提供故障处理
                hcFaultDetailTreeModelList.add(faultDetail);
            }
        }
        return hcFaultDetailTreeModelList;
    }

    /**
     * 返回用于展示的故障节点字符串，故障节点过多时只展示前几个及总数
     */
    private String getFaultNodesShow(Long taskId, Long itemId, int errorNodeCount) {
        StringBuffer sb = new StringBuffer();
        HcTaskDetailService hcTaskDetailService =
                (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        // With a count of 20, all 20 ids are fetched; with a count of 2000, only 5 are fetched.
        int limit = errorNodeCount <= MAX_ERROR_NODE_SHOW_COUNT ? errorNodeCount
                : ERROR_NODE_SHOW_COUNT;
        List<Long> nodeIdList =
                hcTaskDetailService.getErrorNodesByTaskItem(taskId, itemId, 0, limit);
        if (nodeIdList != null) {
            HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
            // Names are read by index alongside nodeIdList, so this relies on one returned entry
            // per id in the same order.
            List<HcNodeInfo> errorNodeList = hcNodeService.getNodeNameByIds(nodeIdList);

            ResourceBundle bundleGetTip = CommonOp.getResourceBundle("message");
            if (errorNodeCount <= MAX_ERROR_NODE_SHOW_COUNT) {
                String viewNodeDetailTip = CommonOp.getString(bundleGetTip, "viewNodeDetail");

                for (int i = 0; i < nodeIdList.size(); i++) {
                    // The onclick argument uses JavaScript escaping, while the visible link text
                    // uses HTML escaping.
                    String nodeName = escapeJsString(errorNodeList.get(i).getNodeName());
                    sb.append("<a href='javascript:void(0)' title=").append(viewNodeDetailTip)
                            .append(" onclick=nodeItemResult(").append(nodeIdList.get(i))
                            .append(",'")
                            .append(nodeName).append("',")
                            .append(itemId).append(");>").append(escapeHtml(errorNodeList.get(i).getNodeName()))
                            .append("</a>")
                            .append(",");
                }
            } else {
                String total = CommonOp.getString(bundleGetTip, "Total");
                // Reads exactly five names; a count above 1500 produced a fetch limit of five.
                for (int i = 0; i < ERROR_NODE_SHOW_COUNT; i++) {
                    sb.append(escapeHtml(errorNodeList.get(i).getNodeName())).append(",");
                }
                // A count of 2000 yields "a,b,c,d,e,...,(Total: 2000)", where the label comes from
                // the "Total" resource key.
                sb.append("...").append(",").append("(").append(total).append(": ")
                        .append(errorNodeCount).append(")");
            }
        }
        String result = sb.toString();
        // Drops the trailing comma left by the link loop; the truncated form ends with ")", and a
        // null id list yields an empty string.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Replaces the five HTML-special characters with entities and copies everything else, e.g.
     * "a<b" becomes "a&lt;b".
     */
    private static String escapeHtml(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&#39;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    private static String escapeJsString(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c < 128 && Character.isLetterOrDigit(c)) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }
}
