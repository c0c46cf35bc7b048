/*
 * Serves the log-collection node selection screens. It builds JSON trees of environments,
 * products, node groups and batched node ranges from the lc node service and writes them straight
 * to the HTTP response. It then validates the ids a user submits and records their reachability.
 * Every tree loader goes through getLcSelectNodeTree, which walks environment, then product, then
 * a grouping chosen per product id; batch nodes carry a six-part "#_#" id that generateNodeList
 * later expands back into nodes. checkLcNodeStatus has to run before loadLcGridData, because it
 * stores the checked list in the lc node service that the grid load reads back.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.huawei.inspect.servcie.impl.LocalInspectEngineImpl;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.rest.FARestUtil;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.store.LcSelectNodeGridModel;
import com.huawei.tool.common.store.LcSelectNodeTreeModel;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcScene;
import com.huawei.tool.exception.InvalidNodeTypeException;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationFactory;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.LcSceneService;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.RestConfigService;
import com.huawei.tool.service.impl.InitServiceImpl;
import com.huawei.tool.service.impl.LcNodeServiceImpl;
import com.huawei.tool.service.impl.NodeServiceImpl;
import com.huawei.tool.service.impl.ProductServiceImpl;
import com.huawei.tool.service.impl.itemLcGetThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LcNodeAction builds the log collection node trees and checks the selected nodes.
 */
public class LcNodeAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(LcNodeAction.class);
    /**
     * Icon for a batch node whose nodes are all selected or all unselected; such a node stays
     * collapsed with no children and is marked clickable.
     */
    private static final String ICON_OPEN = "theme/images/icon_open.png";
    /**
     * Icon for a batch node whose nodes are only partly selected; such a node is expanded, not
     * clickable, and carries its individual nodes as children.
     */
    private static final String ICON_OPEN_GREE = "theme/images/icon_open_gree.png";

    /**
     * Holds the JSON text last written by loadLcTreeData or loadLcServiceNodeTree; each call
     * overwrites it, and it is otherwise only logged.
     */
    private String msg;

    /**
     * The load lc node tree data.
     *
     * @return String
     * @throws Exception The exception
     */
    public String loadLcTreeData() throws Exception {
        LOGGER.debug("start to loadLcTreeData");
        UserActionTimerTask.setUserAction();
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        List<String> environmentNames = officeService.getEnvironmentNames();
        // A null environment list ends the call without writing any response, while an empty list
        // still writes a root with no children.
        if (null == environmentNames) {
            return null;
        }
        List<LcSelectNodeTreeModel> envTree = new ArrayList<>();
        String environmentName = null;
        Iterator<String> iter = environmentNames.iterator();
        while (iter.hasNext()) {
            environmentName = iter.next();
            // An environment whose product list comes back empty (no nodes, no known product, or a
            // build failure caught below) gets no entry, so the tree never shows empty
            // environments.
            List<LcSelectNodeTreeModel> childList = getLcSelectNodeTree(environmentName);
            if (childList.size() > 0) {
                LcSelectNodeTreeModel envNodeTree = new LcSelectNodeTreeModel();
                envNodeTree.setChecked(false);
                envNodeTree.setOpen(true);
                // Environment ids use the "environmentName_" prefix, unlike the scene tree, which
                // uses "envName:"; ids from the two trees therefore never collide.
                envNodeTree.setId("environmentName_" + environmentName);
                envNodeTree.setLabel(environmentName);
                envNodeTree.setChildren(childList);
                envTree.add(envNodeTree);
            }
        }
        LcSelectNodeTreeModel rootTreeNode = new LcSelectNodeTreeModel();
        rootTreeNode.setId("all");
        rootTreeNode.setLabel("all");
        rootTreeNode.setOpen(true);
        rootTreeNode.setChecked(false);
        rootTreeNode.setChildren(envTree);
        JSONObject result = null;
        try {
            // Runs before serialization so the product, environment and root levels show checked
            // whenever some leaf below them was stored as selected.
            markSelectedNode(rootTreeNode);
            // The toJSONString/parseObject round trip yields the text written out; a failure here
            // is only logged, so the client then receives no body at all.
            result = JSONObject.parseObject(JSONObject.toJSONString(rootTreeNode));
            msg = result.toString();
            LOGGER.debug("loadLcTreeData result= {}", msg);
            HttpResponse.outPutPrintObj(msg);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
        LOGGER.debug("End to loadLcTreeData");
        // The action result is always null because the output already went through HttpResponse.
        return null;
    }

    /***
     * Marks a node checked when any of its descendants is checked.
     * @param treeNodeList The tree nodes.
     */
    private void markSelectedNode(LcSelectNodeTreeModel treeNodeList) {
        // The root takes the result for its children as its own flag, so it is checked exactly
        // when some node below it is checked.
        treeNodeList.setChecked(markSelectedNode(treeNodeList.getChildren()));
    }

    /**
     * Works depth first. Each node's children are processed before the node itself, so a checked
     * leaf lifts every ancestor. For example, with leaf checked under product under environment,
     * the product is set checked, then the environment, then the root. The return value is true
     * when any node in the list is, or has just become, checked; a null list returns false.
     */
    private boolean markSelectedNode(List<LcSelectNodeTreeModel> treeNodeLists) {
        boolean result = false;
        if (treeNodeLists == null) {
            return result;
        }
        for (LcSelectNodeTreeModel nodeModel : treeNodeLists) {
            boolean mark = markSelectedNode(nodeModel.getChildren());
            // Only sets the flag when a child made it true; a node already checked from the stored
            // selection keeps its flag and still reports true.
            if (mark && !nodeModel.isChecked()) {
                nodeModel.setChecked(mark);
                result = true;
            } else if (nodeModel.isChecked()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The load lc Service node tree data.
     *
     * @return String
     * @throws Exception The exception
     */
    public String loadLcServiceNodeTree() throws Exception {
        LOGGER.debug("start to loadLcTreeData");
        UserActionTimerTask.setUserAction();
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        List<String> environmentNames = officeService.getEnvironmentNames();
        if (null == environmentNames) {
            return null;
        }
        List<LcSelectNodeTreeModel> envTree = new ArrayList<>();
        // Unlike loadLcTreeData, markSelectedNode is not applied here, so group nodes keep checked
        // false and only leaves carry the stored selection.
        generateEnvironmentTree(environmentNames, envTree);
        LcSelectNodeTreeModel rootTreeNode = new LcSelectNodeTreeModel();
        rootTreeNode.setId("all");
        rootTreeNode.setLabel("all");
        rootTreeNode.setOpen(true);
        rootTreeNode.setChecked(false);
        rootTreeNode.setChildren(envTree);
        JSONObject result = null;
        try {
            result = JSONObject.parseObject(JSONObject.toJSONString(rootTreeNode));
            msg = result.toString();
            LOGGER.debug("loadLcTreeData result= {}", msg);
            HttpResponse.outPutPrintObj(msg);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
        LOGGER.debug("End to loadLcTreeData");
        return null;
    }

    private void generateEnvironmentTree(List<String> environmentNames,
        List<LcSelectNodeTreeModel> envTree) {
        // Builds one environment entry per name, keeping only one product and pruning it in place.
        // Environments that end with no product are dropped, like in loadLcTreeData.
        Iterator<String> iter = environmentNames.iterator();
        while (iter.hasNext()) {
            String environmentName = iter.next();
            List<LcSelectNodeTreeModel> childList = getLcSelectNodeTree(environmentName);
            Iterator<LcSelectNodeTreeModel> childIter = childList.iterator();
            while (childIter.hasNext()) {
                LcSelectNodeTreeModel child = childIter.next();
                // Every product other than the one whose label matches this literal is removed
                // through the iterator, which is the only removal that is safe inside this loop.
                if (!child.getLabel().equals("FusionSphereOpenStack")) {
                    childIter.remove();
                    continue;
                }
                // The group that the product-5 branch relabels as "OpenStack OM" is filtered out,
                // so only the float-IP groups stay under the product.
                List<LcSelectNodeTreeModel> childrenNew = child.getChildren().stream()
                    .filter(lcSelectNodeTreeModel
                        -> !lcSelectNodeTreeModel.getLabel().equals("OpenStack OM"))
                    .collect(Collectors.toList());
                child.setChildren(childrenNew);
                // A product whose only group was the OM group ends up empty and is removed as
                // well.
                if (child.getChildren().isEmpty()) {
                    childIter.remove();
                }
            }
            if (childList.size() > 0) {
                LcSelectNodeTreeModel envNodeTree = new LcSelectNodeTreeModel();
                envNodeTree.setChecked(false);
                envNodeTree.setOpen(true);
                envNodeTree.setId("environmentName_" + environmentName);
                envNodeTree.setLabel(environmentName);
                envNodeTree.setChildren(childList);
                envTree.add(envNodeTree);
            }
        }
    }

    /***
     * loadLcTreeData method
     * @return List<LcSelectNodeTreeModel>
     */
    private List<LcSelectNodeTreeModel> getLcSelectNodeTree(String environmentName) {
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        // Loads every lc node of the environment in one query; the same list is then split by
        // product and grouped further below.
        List<LcNodeInfo> lcNodeInfoList = lcNodeService.queryLcNodeInfoByEnv(environmentName);
        // get productInfo select for lc display
        Map<Long, String> productInfoMap = getProductInfoMap(lcNodeInfoList);
        List<LcSelectNodeTreeModel> envNodeTree = null;
        // A null map means the environment has no nodes; both that case and any exception while
        // building produce an empty list, which the callers treat as "skip this environment".
        if (productInfoMap != null) {
            try {
                envNodeTree = getLcSelectNodeTree(environmentName, productInfoMap, lcNodeInfoList);
            } catch (Exception e) {
                LOGGER.error("load SelectNodeTree failed :", e);
                envNodeTree = new ArrayList<>();
            }
        } else {
            envNodeTree = new ArrayList<>();
        }
        return envNodeTree;
    }

    /***
     * get LcSelectNodeTree
     * @return List<LcSelectNodeTreeModel>
     */
    private List<LcSelectNodeTreeModel> getLcSelectNodeTree(String environmentName,
        Map<Long, String> productInfoMap, List<LcNodeInfo> lcNodeInfoList) {
        List<LcSelectNodeTreeModel> result = new ArrayList<LcSelectNodeTreeModel>();
        Long productId = null;
        String productName = null;
        List<LcSelectNodeTreeModel> childList = null;
        // The map comes from a HashMap, so the order of products under an environment is not fixed
        // from one call to the next.
        for (Map.Entry<Long, String> entry : productInfoMap.entrySet()) {
            List<LcNodeInfo> lcNodeInfos = new ArrayList<LcNodeInfo>();
            productId = entry.getKey();
            productName = entry.getValue();
            // Nodes are grouped by product with equals on the boxed id; a node with a null product
            // id matches no product and is left out.
            for (LcNodeInfo lcNodeInfo : lcNodeInfoList) {
                if (productId.equals(lcNodeInfo.getProductInfoId())) {
                    lcNodeInfos.add(lcNodeInfo);
                }
            }
            childList = getLcSelectNodeTree(environmentName, productId, lcNodeInfos);
            LcSelectNodeTreeModel productNodeTree = new LcSelectNodeTreeModel();
            productNodeTree.setChecked(false);
            productNodeTree.setOpen(false);
            // Product ids combine the environment name and product name with "_"; the product-3
            // branch later splits its own group ids on "_" and relies on the float IP being the
            // last part.
            productNodeTree.setId(environmentName + "_" + productName);
            productNodeTree.setLabel(productName);
            productNodeTree.setChildren(childList);
            result.add(productNodeTree);
            // Cleared so the next product starts with no leftover child list; each product gets
            // the list built for its own nodes.
            childList = null;
        }
        return result;
    }

    /***
     * getLcSelectNodeTree in current node type
     * @return List<LcSelectNodeTreeModel>
     */
    private List<LcSelectNodeTreeModel> getLcSelectNodeTree(String environmentName,
        Long productInfoId, List<LcNodeInfo> lcNodeInfoList) {
        // Picks a layout by product id. Product 1 gets typed groups plus batched CNA ranges,
        // product 3 gets float-IP clusters with batched agent ranges, product 5 gets float-IP
        // groups, and any other product gets a flat list. The 5 case is handled after the if/else
        // chain, which is why the last else excludes it.
        List<LcSelectNodeTreeModel> result = new ArrayList<LcSelectNodeTreeModel>();
        LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl) SpringHelper.getBean(
            "lcNodeService");
        if (productInfoId.longValue() == 1L) {
            // Works on a copy so removing sorted nodes through the iterator leaves the caller's
            // list untouched; nodes of other types stay in the copy and are not shown by this
            // branch.
            List<LcNodeInfo> tmpLcNodeInfoList = new ArrayList<LcNodeInfo>(lcNodeInfoList);
            List<LcSelectNodeTreeModel> vsamNodeList = new ArrayList<LcSelectNodeTreeModel>();
            int vsaNum = 0;
            List<LcSelectNodeTreeModel> vsaNodeList = new ArrayList<LcSelectNodeTreeModel>();
            List<LcSelectNodeTreeModel> vrmNodeList = new ArrayList<LcSelectNodeTreeModel>();
            Iterator<LcNodeInfo> it = tmpLcNodeInfoList.iterator();
            while (it.hasNext()) {
                LcNodeInfo i = it.next();
                LcSelectNodeTreeModel nodeTree = new LcSelectNodeTreeModel();
                // Type 6 nodes go to the VSAM group, type 7 to the VSA group and type 4 to the VRM
                // group, each as a leaf that is checked when isSelect equals 1.
                if (i.getNodeTypeId().longValue() == 6L) {
                    if (null != i.getIsSelect() && 1 == i.getIsSelect()) {
                        nodeTree.setChecked(true);
                    }
                    nodeTree.setOpen(false);
                    nodeTree.setId(i.getNodeId().toString());
                    nodeTree.setLabel(i.getNodeName());
                    nodeTree.setChildren(null);
                    vsamNodeList.add(nodeTree);
                    it.remove();
                } else if (i.getNodeTypeId().longValue() == 7L) {
                    if (null != i.getIsSelect() && 1 == i.getIsSelect()) {
                        nodeTree.setChecked(true);
                        // Counts the selected type-7 nodes so the single VSA batch node below can
                        // be shown as fully, partly or not selected.
                        vsaNum++;
                    }
                    nodeTree.setOpen(false);
                    nodeTree.setId(i.getNodeId().toString());
                    nodeTree.setLabel(i.getNodeName());
                    nodeTree.setChildren(null);
                    vsaNodeList.add(nodeTree);
                    it.remove();
                } else if (i.getNodeTypeId().longValue() == 4L) {
                    if (null != i.getIsSelect() && 1 == i.getIsSelect()) {
                        nodeTree.setChecked(true);
                    }
                    nodeTree.setOpen(false);
                    nodeTree.setId(i.getNodeId().toString());
                    nodeTree.setLabel(i.getNodeName());
                    nodeTree.setChildren(null);
                    vrmNodeList.add(nodeTree);
                    it.remove();
                }
            }
            // Groups are added only when non-empty, in the order VSAM, VRM, VSA, then CNA.
            if (vsamNodeList.size() > 0) {
                LcSelectNodeTreeModel vsamNode = new LcSelectNodeTreeModel();
                vsamNode.setChecked(false);
                vsamNode.setOpen(true);
                vsamNode.setId(environmentName + "_"
                    + "VSAM");
                vsamNode.setLabel("VSAM");
                vsamNode.setChildren(vsamNodeList);
                result.add(vsamNode);
            }
            if (vrmNodeList.size() > 0) {
                LcSelectNodeTreeModel vrmNode = new LcSelectNodeTreeModel();
                vrmNode.setChecked(false);
                vrmNode.setOpen(true);
                vrmNode.setId(environmentName + "_"
                    + "VRM");
                vrmNode.setLabel("VRM");
                vrmNode.setChildren(vrmNodeList);
                result.add(vrmNode);
            }
            if (vsaNodeList.size() > 0) {
                List<LcSelectNodeTreeModel> vsaNodeShow = new ArrayList<LcSelectNodeTreeModel>();
                // All type-7 nodes collapse into one batch node covering positions 1 to n. For
                // example, with 3 nodes the id is env#_#1#_#7#_#no#_#1#_#3 and the label is
                // "VSA(1---3)". generateNodeList accepts it because parts 2, 4 and 5 are numeric.
                LcSelectNodeTreeModel nodeTree = new LcSelectNodeTreeModel();
                nodeTree.setId(environmentName + "#_#" + 1L + "#_#"
                    + 7L + "#_#no#_#1#_#" + vsaNodeList.size());
                nodeTree.setLabel("VSA(1---"
                    + vsaNodeList.size() + ")");
                nodeTree.setIcon(ICON_OPEN);
                nodeTree.setChecked(false);
                nodeTree.setClickNode(true);
                nodeTree.setChildren(null);
                nodeTree.setOpen(false);
                // Partial selection: for example, with 3 VSA nodes and 1 selected, the batch turns
                // green, opens, stops being clickable and lists the three nodes as children. With
                // none selected it stays a plain unchecked batch.
                if (vsaNum > 0 && vsaNum < vsaNodeList.size()) {
                    nodeTree.setIcon(ICON_OPEN_GREE);
                    nodeTree.setClickNode(false);
                    nodeTree.setChecked(true);
                    nodeTree.setOpen(true);
                    nodeTree.setChildren(vsaNodeList);
                } else if (vsaNum == vsaNodeList.size()) {
                    nodeTree.setChecked(true);
                }
                vsaNodeShow.add(nodeTree);

                LcSelectNodeTreeModel vsaNode = new LcSelectNodeTreeModel();
                vsaNode.setChecked(false);
                vsaNode.setOpen(true);
                vsaNode.setId(environmentName + "_"
                    + "VSA");
                vsaNode.setLabel("VSA");
                vsaNode.setChildren(vsaNodeShow);
                result.add(vsaNode);
            }
            // CNA cluster
            List<Map<String, Object>> clusterList = lcNodeService.getClusterCount(environmentName);
            Map<Object, Object> clusterCountMap = new HashMap<Object, Object>();
            if (CollectionUtils.isNotEmpty(clusterList)) {
                LcSelectNodeTreeModel cnaNode = new LcSelectNodeTreeModel();
                cnaNode.setChecked(false);
                cnaNode.setOpen(true);
                cnaNode.setId(environmentName + "_"
                    + "CNA");
                cnaNode.setLabel("CNA");
                cnaNode.setChildren(new ArrayList<LcSelectNodeTreeModel>());
                result.add(cnaNode);
                String clusterName = null;
                for (int n = 0; n < clusterList.size(); n++) {
                    Map<String, Object> clusterObjectsMap = clusterList.get(n);
                    String clusterNameObject = (String) clusterObjectsMap.get("clusterName");
                    int isSel = 0;
                    if (clusterObjectsMap.get("isSelect") != null) {
                        isSel = (int) clusterObjectsMap.get("isSelect");
                    }
                    long num = (long) clusterObjectsMap.get("idCount");
                    // A row with the same name as the one before it is merged. The counts of the
                    // two rows are summed and the flag becomes "_2" (mixed selection); otherwise
                    // the row stands alone with flag "_1". For example, rows (c1, 1, 300) and (c1,
                    // 0, 900) give "0_1200_2". The comparison only looks at the previous row, so
                    // rows of one cluster must arrive next to each other.
                    if (clusterName != null && clusterName.equals(clusterNameObject)) {
                        Map<String, Object> clusterLastMap = clusterList.get(n - 1);
                        clusterCountMap.put(clusterNameObject, isSel + "_" + (num
                            + (long) clusterLastMap.get("idCount")) + "_2");
                    } else {
                        clusterName = clusterNameObject;
                        clusterCountMap.put(clusterNameObject, isSel + "_" + num + "_1");
                    }
                }

                if (clusterCountMap.size() > 0) {
                    Iterator<Map.Entry<Object, Object>> itor = clusterCountMap.entrySet().iterator();
                    while (itor.hasNext()) {
                        Map.Entry<Object, Object> entry = itor.next();
                        if (entry.getValue() != null) {
                            String entCluName = entry.getKey().toString();
                            LcSelectNodeTreeModel clusterNode = new LcSelectNodeTreeModel();
                            clusterNode.setChecked(false);
                            clusterNode.setOpen(true);
                            clusterNode.setId(environmentName + "_" + entCluName);
                            // An empty or "null" cluster name is shown as "others", while the id
                            // keeps the raw name.
                            clusterNode.setLabel(entCluName.equals("") || "null".equals(entCluName) ?
                                "others" : entCluName);
                            clusterNode.setChildren(new ArrayList<LcSelectNodeTreeModel>());
                            cnaNode.getChildren().add(clusterNode);

                            String[] cluInfo = entry.getValue().toString().split("_");
                            // The stored value always has three parts when built above; the check
                            // keeps a malformed value from producing a cluster with no batches.
                            if (cluInfo.length > 2) {
                                String isSelect = cluInfo[0];
                                int num = Integer.parseInt(cluInfo[1]);
                                // Nodes of a cluster are split into batches of at most 500. For
                                // example, 1200 nodes give ceil(1200/500.0) = 3 batches starting
                                // at 1, 501 and 1001, and the last one has 1200 - 1000 = 200
                                // nodes.
                                int cycleNum = (int) Math.ceil(num / 500.0);
                                for (int m = 1; m <= cycleNum; m++) {
                                    LcSelectNodeTreeModel nodeTree = new LcSelectNodeTreeModel();
                                    nodeTree.setChecked(false);
                                    nodeTree.setClickNode(true);
                                    nodeTree.setChildren(null);
                                    nodeTree.setOpen(false);
                                    nodeTree.setIcon(ICON_OPEN);
                                    int beginNo = (m - 1) * 500 + 1;
                                    int lastSize = num - (m - 1) * 500;
                                    // A single-row cluster has one selection state for all its
                                    // nodes, so the batch is checked only when that state is "1"
                                    // and no further query is needed.
                                    if ("1".equals(cluInfo[2])) {// all isSelect
                                        if ("1".equals(isSelect)) {
                                            nodeTree.setChecked(true);
                                        }
                                    } else {// mixing isSelect
                                        // A mixed cluster asks the service for the selection
                                        // states within this batch's range; the last batch queries
                                        // only its remaining size, for example 200 in the
                                        // 1200-node case.
                                        int queryLimitSize = 500;
                                        if (m == cycleNum) {
                                            queryLimitSize = lastSize;
                                        }
                                        List<Map<String, Object>> isSelectBatchList = lcNodeService
                                            .getClusterCnaSelectBeath(environmentName,
                                                entCluName, beginNo, queryLimitSize);
                                        if (isSelectBatchList != null) {
                                            // More than one returned row means the batch itself is
                                            // mixed. Its individual type-5 nodes are loaded and
                                            // attached as children so the user can see which ones
                                            // are selected.
                                            if (isSelectBatchList.size() > 1) {
                                                nodeTree.setIcon(ICON_OPEN_GREE);
                                                nodeTree.setChecked(true);
                                                nodeTree.setClickNode(false);
                                                nodeTree.setOpen(true);
                                                List<LcNodeInfo> lcHalfSelList = lcNodeService
                                                    .getHalfSelLcNodeInfo(environmentName,
                                                        5L, entCluName, beginNo, queryLimitSize);
                                                List<LcSelectNodeTreeModel> lcHalfModelList =
                                                    converHcNodeInfoToTreeModel(lcHalfSelList);
                                                if (lcHalfModelList != null && lcHalfModelList.size() > 0) {
                                                    nodeTree.setChildren(lcHalfModelList);
                                                }
                                            } else {
                                                // A single returned row gives one state for the
                                                // whole batch; 1 checks it.
                                                Map<String, Object> batchClustInfoMap = isSelectBatchList.get(0);
                                                int isSelectBatch = (int) batchClustInfoMap.get("isSelect");
                                                if (1 == isSelectBatch) {
                                                    nodeTree.setChecked(true);
                                                }
                                            }
                                        }

                                    }
                                    // The last batch's id carries its real size and its label ends
                                    // at the total count. For example, with 1200 nodes the last id
                                    // is env#_#1#_#5#_#c1#_#1001#_#200 and the label is
                                    // "CNA(1001---1200)"; earlier batches use size 500 and end at
                                    // m*500.
                                    if (m == cycleNum) {// last node
                                        // The cluster name sits in the fourth id part.
                                        // generateNodeList maps "&nbsp;" back to a space there
                                        // before querying.
                                        nodeTree.setId(environmentName + "#_#" + 1L + "#_#"
                                            + 5L + "#_#" + entCluName + "#_#" + beginNo + "#_#" + lastSize);
                                        nodeTree.setLabel("CNA(" + beginNo + "---" + num + ")");
                                    } else {
                                        nodeTree.setId(environmentName + "#_#" + 1L + "#_#"
                                            + 5L + "#_#" + entCluName + "#_#" + beginNo + "#_#" + 500);
                                        nodeTree.setLabel("CNA(" + beginNo + "---" + m * 500 + ")");
                                    }
                                    clusterNode.getChildren().add(nodeTree);
                                }
                            }
                        }
                    }
                }
            }
        } else if (productInfoId.longValue() == 3L) {
            // Nodes with a float IP are the cluster heads. Each new float IP, compared with the
            // previous head only, opens a group named Cluster_0, Cluster_1 and so on, so heads
            // sharing a float IP must be adjacent. Nodes without a float IP are kept aside and
            // attached later by parent id.
            List<LcNodeInfo> tmpLcNodeInfoList = new ArrayList<LcNodeInfo>(lcNodeInfoList);
            List<LcNodeInfo> fsmNodeList = new ArrayList<LcNodeInfo>();
            List<LcNodeInfo> clusterList = new ArrayList<LcNodeInfo>();
            if (tmpLcNodeInfoList.size() > 0) {
                long clusterNum = 0;
                String floatIp = null;
                for (LcNodeInfo hcDsware : tmpLcNodeInfoList) {
                    if (hcDsware.getFloatIp() != null && !"".equals(hcDsware.getFloatIp())) {
                        fsmNodeList.add(hcDsware);
                        if (floatIp == null || !floatIp.equals(hcDsware.getFloatIp())) {
                            floatIp = hcDsware.getFloatIp();
                            String clusterName = "Cluster_" + clusterNum++;
                            LcSelectNodeTreeModel clusterNode = new LcSelectNodeTreeModel();
                            clusterNode.setChecked(false);
                            clusterNode.setOpen(true);
                            // The id is env_Cluster_N_floatIp. The loop below splits it on "_" and
                            // takes the last part as the float IP when there are more than three
                            // parts. For example, "envA_Cluster_0" followed by the IP gives four
                            // parts.
                            clusterNode.setId(environmentName + "_"
                                + clusterName + "_" + floatIp);
                            clusterNode.setLabel(clusterName);
                            clusterNode.setChildren(new ArrayList<LcSelectNodeTreeModel>());
                            result.add(clusterNode);
                        }
                        // Cluster heads are also kept in fsmNodeList so they can be listed under
                        // their group in the second pass.
                        continue;
                    } else {
                        clusterList.add(hcDsware);
                    }
                }
                // The agent counts are folded per parent id the same way as the CNA cluster rows:
                // adjacent rows with the same parent are summed and flagged "_2", and a single row
                // is flagged "_1". A parent id of 0 never merges with the next row.
                List<Map<String, Object>> fsaList = lcNodeService.getfsaParentCount(environmentName);
                Map<Object, Object> storageMap = new HashMap<Object, Object>();
                if (CollectionUtils.isNotEmpty(fsaList)) {
                    long parentId = 0L;
                    for (int g = 0; g < fsaList.size(); g++) {
                        Map<String, Object> clusterObjectsMap = fsaList.get(g);
                        int parentCluId = (int) clusterObjectsMap.get("parentId");
                        int isSel = (int) clusterObjectsMap.get("isSelect");
                        long num = (long) clusterObjectsMap.get("idCount");
                        if ((parentId != 0) && (parentId == parentCluId)) {
                            Map<String, Object> fsaListLastMap = fsaList.get(g - 1);
                            storageMap.put(parentCluId, isSel + "_" + (num
                                + (long) fsaListLastMap.get("idCount")) + "_2");
                        } else {
                            parentId = parentCluId;
                            storageMap.put(parentCluId, isSel + "_" + num + "_1");
                        }
                    }
                }

                if (result.size() > 0) {
                    for (LcSelectNodeTreeModel hcselNode : result) {
                        // Recovers each group's float IP from its id. Result holds only the groups
                        // made above at this point, because this branch adds nothing else to
                        // result before this loop.
                        String[] cluBatchId = hcselNode.getId().split("_");
                        String floatIpClu = null;
                        if (cluBatchId.length > 3) {
                            floatIpClu = cluBatchId[cluBatchId.length - 1];
                        }
                        List<Long> fsmId = new ArrayList<Long>();
                        // Lists every head that has the group's float IP, labelled "name(ip)" when
                        // an IP is known. It also collects their node ids so member nodes and
                        // agent batches can be matched to the group.
                        for (LcNodeInfo fsmClu : fsmNodeList) {
                            if (floatIpClu != null && floatIpClu.equals(fsmClu.getFloatIp())) {
                                LcSelectNodeTreeModel fsmNode = new LcSelectNodeTreeModel();
                                if (null != fsmClu.getIsSelect()
                                    && 1 == fsmClu.getIsSelect()) {
                                    fsmNode.setChecked(true);
                                }
                                fsmNode.setOpen(false);
                                fsmNode.setId(fsmClu.getNodeId().toString());
                                if (fsmClu.getNodeIp() != null && !fsmClu.getNodeIp().isEmpty()) {
                                    fsmNode.setLabel(fsmClu.getNodeName() + "(" + fsmClu.getNodeIp() + ")");
                                } else {
                                    fsmNode.setLabel(fsmClu.getNodeName());
                                }
                                fsmNode.setChildren(null);
                                hcselNode.getChildren().add(fsmNode);
                                fsmId.add(fsmClu.getNodeId());
                            }
                        }

                        if (clusterList.size() > 0) {
                            for (LcNodeInfo cluNode : clusterList) {
                                // A node without a float IP joins the group whose head is its
                                // parent; a node whose parent is in no group is not shown.
                                if (fsmId.contains(cluNode.getParentId())) {
                                    LcSelectNodeTreeModel clusterNode = new LcSelectNodeTreeModel();
                                    if (null != cluNode.getIsSelect()
                                        && 1 == cluNode.getIsSelect()) {
                                        clusterNode.setChecked(true);
                                    }
                                    clusterNode.setOpen(false);
                                    clusterNode.setId(cluNode.getNodeId().toString());
                                    if (cluNode.getNodeIp() != null && !cluNode.getNodeIp().isEmpty()) {
                                        clusterNode.setLabel(cluNode.getNodeName() + "(" + cluNode.getNodeIp() + ")");
                                    } else {
                                        clusterNode.setLabel(cluNode.getNodeName());
                                    }
                                    clusterNode.setChildren(null);
                                    hcselNode.getChildren().add(clusterNode);
                                }
                            }
                        }
                        if (storageMap.size() > 0) {
                            Iterator<Map.Entry<Object, Object>> itor = storageMap.entrySet().iterator();
                            while (itor.hasNext()) {
                                Map.Entry<Object, Object> entry = itor.next();
                                if (entry.getValue() != null) {
                                    long parentId = Long.parseLong(entry.getKey().toString());
                                    // Agent batches are attached only to the group whose head owns
                                    // them. The key is parsed back to long because the map was
                                    // filled with int keys and fsmId holds longs.
                                    if (fsmId.contains(parentId)) {
                                        String[] fSaObjects = entry.getValue().toString().split("_");
                                        if (fSaObjects.length > 2) {
                                            String isSelect = fSaObjects[0];
                                            int num = Integer.parseInt(fSaObjects[1]);
                                            // Uses the same 500-node batching as the CNA clusters.
                                            // For example, 501 agents give two batches, 1 to 500
                                            // and 501 to 501, the last with size 1.
                                            int cycleNum = (int) Math.ceil(num / 500.0);
                                            for (int m = 1; m <= cycleNum; m++) {
                                                LcSelectNodeTreeModel nodeTree = new LcSelectNodeTreeModel();
                                                nodeTree.setChecked(false);
                                                nodeTree.setClickNode(true);
                                                nodeTree.setChildren(null);
                                                nodeTree.setOpen(false);
                                                nodeTree.setIcon(ICON_OPEN);
                                                int beginNo = (m - 1) * 500 + 1;
                                                int lastSize = num - (m - 1) * 500;
                                                if ("1".equals(fSaObjects[2])) {
                                                    if ("1".equals(isSelect)) {
                                                        nodeTree.setChecked(true);
                                                    }
                                                } else {
                                                    int queryLimitSize = 500;
                                                    if (m == cycleNum) {
                                                        queryLimitSize = lastSize;
                                                    }
                                                    List<Map<String, Object>> isSelectBatchList = lcNodeService
                                                        .getFsaSelectBeath(environmentName, (int) parentId,
                                                            beginNo, queryLimitSize);
                                                    // Unlike the CNA path, an empty query result is
                                                    // skipped here and leaves the batch unchecked.
                                                    if (CollectionUtils.isNotEmpty(isSelectBatchList)) {
                                                        if (isSelectBatchList.size() > 1) {
                                                            nodeTree.setIcon(ICON_OPEN_GREE);
                                                            nodeTree.setOpen(true);
                                                            nodeTree.setChecked(true);
                                                            nodeTree.setClickNode(false);
                                                            // A mixed batch loads its type-10 agents under the
                                                            // parent id, passed as text in the cluster slot of
                                                            // the same service call.
                                                            List<LcNodeInfo> lcHalfSelList = lcNodeService
                                                                .getHalfSelLcNodeInfo(environmentName,
                                                                    10L, String.valueOf(parentId),
                                                                    beginNo, queryLimitSize);
                                                            List<LcSelectNodeTreeModel> lcHalfModelList =
                                                                converHcNodeInfoToTreeModel(lcHalfSelList);
                                                            if (CollectionUtils.isNotEmpty(lcHalfModelList)) {
                                                                nodeTree.setChildren(lcHalfModelList);
                                                            }
                                                        } else {
                                                            Map<String, Object> batchClustInfoMap
                                                                = isSelectBatchList.get(0);
                                                            int isSelectBatch = (int) batchClustInfoMap
                                                                .get("isSelect");
                                                            if (1 == isSelectBatch) {
                                                                nodeTree.setChecked(true);
                                                            }
                                                        }
                                                    }
                                                }
                                                // Agent batch ids use product 3, type 10 and the
                                                // parent id in the fourth part, giving the six-part
                                                // format that generateNodeList parses; labels use
                                                // the agent prefix that
                                                // removeNotConformsFusionStorageNode looks for.
                                                if (m == cycleNum) {// last node
                                                    nodeTree.setId(environmentName + "#_#"
                                                        + 3L + "#_#" +
                                                        10L + "#_#" + parentId
                                                        + "#_#" + beginNo + "#_#" + lastSize);
                                                    nodeTree.setLabel("FusionStorageAgent" + "("
                                                        + beginNo + "---" + num + ")");
                                                } else {
                                                    nodeTree.setId(environmentName + "#_#"
                                                        + 3L + "#_#"
                                                        + 10L + "#_#" + parentId + "#_#" + beginNo + "#_#"
                                                        + 500);
                                                    nodeTree.setLabel("FusionStorageAgent" + "("
                                                        + beginNo + "---" + m * 500 + ")");
                                                }
                                                hcselNode.getChildren().add(nodeTree);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (productInfoId.longValue() != 5L) {
            // Products other than 1, 3 and 5 are shown as a flat list of their nodes, checked when
            // isSelect equals 1.
            for (LcNodeInfo lcNodeInfo : lcNodeInfoList) {
                LcSelectNodeTreeModel nodeTree = new LcSelectNodeTreeModel();
                if (null != lcNodeInfo.getIsSelect() && 1 == lcNodeInfo
                    .getIsSelect()) {
                    nodeTree.setChecked(true);
                }
                nodeTree.setOpen(false);
                nodeTree.setId(lcNodeInfo.getNodeId().toString());
                nodeTree.setLabel(lcNodeInfo.getNodeName());
                nodeTree.setChildren(null);
                result.add(nodeTree);
            }
        }
        if (productInfoId.longValue() == 5L) {
            // Product-5 nodes are grouped by float IP. The TreeSet sorts the groups by that value
            // and drops duplicates, so each float IP yields one group.
            Set<String> fspAZNames = new TreeSet<String>();
            for (LcNodeInfo lcNodeInfo : lcNodeInfoList) {
                if (!fspAZNames.contains(lcNodeInfo.getFloatIp())) {
                    fspAZNames.add(lcNodeInfo.getFloatIp());
                }
            }
            Iterator<String> it = fspAZNames.iterator();
            while (it.hasNext()) {
                String fspAZName = it.next();
                List<LcSelectNodeTreeModel> childlist = new ArrayList<>();
                long nodeType = 0;
                // Scans all nodes again for each group, comparing float IPs case-insensitively.
                for (LcNodeInfo lcNodeInfo : lcNodeInfoList) {
                    String floatIp = lcNodeInfo.getFloatIp();
                    if (floatIp.equalsIgnoreCase(fspAZName)) {
                        LcSelectNodeTreeModel nodeTree = new LcSelectNodeTreeModel();
                        if (null != lcNodeInfo.getIsSelect()
                            && 1 == lcNodeInfo.getIsSelect()) {
                            nodeTree.setChecked(true);
                        }
                        nodeTree.setOpen(false);
                        nodeTree.setId(lcNodeInfo.getNodeId().toString());
                        String openstackInstanceName = lcNodeInfo.getInstanceId();
                        String openstackName = lcNodeInfo.getNodeName();
                        // Labels prefer the node IP. If the instance id equals the name, the IP is
                        // appended in brackets. If it differs, the instance id inside the name is
                        // replaced by the IP, so a name "node-X1" with instance "X1" becomes
                        // "node-" followed by the IP. With no instance id, the label is the IP
                        // alone.
                        if (openstackInstanceName != null
                            && !openstackInstanceName.isEmpty()) {
                            if (openstackInstanceName.equals(openstackName)) {
                                openstackName =
                                    openstackName + "(" + lcNodeInfo.getNodeIp() + ")";
                            } else {
                                openstackName = openstackName.replace(
                                    openstackInstanceName, lcNodeInfo.getNodeIp());
                            }
                        } else {
                            openstackName = lcNodeInfo.getNodeIp();
                        }
                        nodeTree.setLabel(openstackName);
                        nodeTree.setChildren(null);
                        childlist.add(nodeTree);
                        // Keeps the type of the last matching node; the group's label is chosen
                        // from it below.
                        nodeType = lcNodeInfo.getNodeTypeId();
                    }
                }
                // A group whose nodes are of type 14 is relabelled "OpenStack OM", the label that
                // generateEnvironmentTree removes and removeNotConformsFspNode filters on.
                if (nodeType == 14) {
                    fspAZName = "OpenStack OM";
                }
                LcSelectNodeTreeModel azNodeTree = new LcSelectNodeTreeModel();
                azNodeTree.setChecked(false);
                azNodeTree.setOpen(true);
                azNodeTree.setId(environmentName + "_" + fspAZName);
                azNodeTree.setLabel(fspAZName);
                azNodeTree.setChildren(childlist);

                result.add(azNodeTree);
            }
        }
        return result;
    }

    /**
     * convert database Object to Model Object
     *
     * @param lcNodeInfos The node information list.
     * @return List<LcSelectNodeTreeModel>
     */
    public List<LcSelectNodeTreeModel> converHcNodeInfoToTreeModel(List<LcNodeInfo> lcNodeInfos) {
        // Returns an empty list, not null, for null or empty input. Each node becomes a collapsed
        // leaf keyed by its node id and checked when isSelect equals 1.
        List<LcSelectNodeTreeModel> modelList = new ArrayList<>();
        LcSelectNodeTreeModel nodeTree = null;
        if (lcNodeInfos != null && lcNodeInfos.size() > 0) {
            for (LcNodeInfo nodeInfo : lcNodeInfos) {
                nodeTree = new LcSelectNodeTreeModel();
                if (null != nodeInfo.getIsSelect() && 1 == nodeInfo.getIsSelect()) {
                    nodeTree.setChecked(true);
                }
                nodeTree.setOpen(false);
                nodeTree.setId(nodeInfo.getNodeId().toString());
                nodeTree.setLabel(nodeInfo.getNodeName());
                nodeTree.setChildren(null);
                modelList.add(nodeTree);
            }
        }
        return modelList;
    }


    /**
     * The getProductInfoMap.
     *
     * @return Map<Long, String> key: productId; value: productname
     */
    private Map<Long, String> getProductInfoMap(List<LcNodeInfo> lcNodeInfoList) {
        // Returns null for a null or empty list; getLcSelectNodeTree reads that as "no products".
        if (lcNodeInfoList != null && !lcNodeInfoList.isEmpty()) {
            Long productId = -1L;
            String productName = "";
            ProductInfo productInfo = null;
            ProductService productService = (ProductServiceImpl) SpringHelper.getBean(
                "productService");
            Map<Long, String> productInfoMap = new HashMap<Long, String>();
            for (int i = 0; i < lcNodeInfoList.size(); i++) {
                productId = lcNodeInfoList.get(i).getProductInfoId();
                // Null and -1 product ids are skipped, and each product is looked up only once
                // even when many nodes share it.
                if (productId == null || productId == -1L || productInfoMap.containsKey(productId)) {
                    continue;
                }
                // When the lookup fails, only an error is logged and productName keeps the value
                // it already holds.
                productInfo = productService.queryProductInfoById(productId);
                if (productInfo != null) {
                    productName = productInfo.getProductName();
                } else {
                    LOGGER.error("get productInfo fail!");
                }
                // Product 3 is always shown under this fixed label instead of its stored product
                // name.
                if (productId.longValue() == 3L) {
                    productInfoMap.put(productId, "FusionStorageBlock");
                } else {
                    productInfoMap.put(productId, productName);
                }
            }
            return productInfoMap;
        }
        return null;
    }

    /**
     * loadSceneNodeTree
     * @return String
     */
    public String loadLcSceneNodeTree() {
        // Builds a tree limited to the products and node types of the scenes marked selected, and
        // writes it to the response like the other loaders. Every exception is caught and logged,
        // and the result is always null.
        LcSceneService lcSceneService =
            (LcSceneService) SpringHelper.getBean("lcSceneService");
        List<LcScene> lcSceneInfos = new ArrayList<>();
        Set<String> nodeTypeandVersionSet = new HashSet<>();
        Boolean isSelect = true;
        try {
            lcSceneInfos = lcSceneService.getSceneInfoBySelectinfo(isSelect);
            // collect node type and version of the selected scenes
            Iterator<LcScene> iterator = lcSceneInfos.iterator();
            while (iterator.hasNext()) {
                LcScene lcScene = iterator.next();
                String nodetypeid = String.valueOf(lcScene.getNodeTypeId());
                String version = lcScene.getVersion();
                // Only a scene with both an empty type text and an empty version aborts the whole
                // load with a failure result; one empty part alone is still added.
                if (nodetypeid.isEmpty() && version.isEmpty()) {
                    LOGGER.error("nodeType and version is null");
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult("nodetypeAndVersionIsNull"));
                    return null;
                }
                nodeTypeandVersionSet.add(nodetypeid + ":" + version);
            }
            List<LcSelectNodeTreeModel> envTree = new ArrayList<>();
            // True means a failure result was already written, so the method stops to avoid
            // writing a second response.
            if (generateSceneNodeTree(nodeTypeandVersionSet, envTree)) {
                return null;
            }
            // build the root of the node tree
            LcSelectNodeTreeModel rootTreeNode = new LcSelectNodeTreeModel();
            rootTreeNode.setId("all");
            rootTreeNode.setLabel("all");
            rootTreeNode.setOpen(true);
            rootTreeNode.setChecked(false);
            rootTreeNode.setChildren(envTree);
            JSONObject result = null;
            try {
                result = JSONObject.parseObject(JSONObject.toJSONString(rootTreeNode));
                String message = result.toString();
                LOGGER.debug("loadLcTreeData result= {}", message);
                HttpResponse.outPutPrintObj(message);
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
            }

        } catch (Exception e) {
            LOGGER.error(e.toString());
        }
        return null;
    }

    /**
     * Returns true only when the environment list is null, after writing the failure result
     * itself. Otherwise it fills envTree and returns false, even when no environment matches.
     */
    private boolean generateSceneNodeTree(Set<String> nodeTypeandVersionSet,
        List<LcSelectNodeTreeModel> envTree) {
        // get environment information
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        List<String> environmentNames = officeService.getEnvironmentNames();
        if (null == environmentNames) {
            LOGGER.error("environments is empty");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("environmentsIsNull"));
            return true;
        }
        String environmentName = null;
        Iterator<String> iter = environmentNames.iterator();
        while (iter.hasNext()) {
            environmentName = iter.next();
            List<LcSelectNodeTreeModel> childList = getLcSelectNodeTree(environmentName);
            // The unfiltered product tree is cut down to the scene's node types before the empty
            // check, so environments without a matching product are left out.
            List<LcSelectNodeTreeModel> lastChildList = filterChildList(childList, nodeTypeandVersionSet);
            if (lastChildList.size() > 0) {
                LcSelectNodeTreeModel envNodeTree = new LcSelectNodeTreeModel();
                envNodeTree.setChecked(false);
                envNodeTree.setOpen(true);
                // Scene-tree environments use the "envName:" id prefix instead of
                // "environmentName_".
                envNodeTree.setId("envName:" + environmentName);
                envNodeTree.setLabel(environmentName);
                envNodeTree.setChildren(lastChildList);
                envTree.add(envNodeTree);
            }
        }
        return false;
    }

    private List<LcSelectNodeTreeModel> filterChildList(List<LcSelectNodeTreeModel> childList,
        Set<String> nodeTypeandVersionSet) {
        // Narrows one environment's products to those of the selected scene types. The result
        // holds only the three product labels tested below, in the order FC, FSP, FS, each pruned
        // further by its own helper. Any failure, such as a non-numeric type part, yields an empty
        // list, which drops the environment.
        try {
            NodeServiceImpl nodeService =
                (NodeServiceImpl) SpringHelper.getBean("nodeService");
            // Takes the part before ":" of each "typeId:version" entry; the version part is not
            // used for filtering.
            List<Long> nodeTpeIds = nodeTypeandVersionSet.stream().map(nodeTypeandVersion ->
                Long.parseLong(nodeTypeandVersion.split(":")[0])).collect(Collectors.toList());
            List<NodeType> nodeTypes = nodeService.getNodeTypesByIds(nodeTpeIds);
            // The values from getFtpUser are what gets compared with the product labels in the
            // tree, not the type names.
            List<String> nodeTypeNames = nodeTypes.stream().map(NodeType::getFtpUser).collect(Collectors.toList());
            // A product survives this step only when its label appears among those values.
            List<LcSelectNodeTreeModel> finalChildList = childList.stream().filter(child ->
                nodeTypeNames.contains(child.getLabel())).collect(Collectors.toList());
            List<LcSelectNodeTreeModel> fcNodeModels = finalChildList.stream().filter(child ->
                child.getLabel().equals("FusionCompute")).collect(Collectors.toList());
            List<LcSelectNodeTreeModel> fspNodeModels = finalChildList.stream().filter(child ->
                child.getLabel().equals("FusionSphereOpenStack")).collect(Collectors.toList());
            List<LcSelectNodeTreeModel> fsNodeModels = finalChildList.stream().filter(child ->
                child.getLabel().equals("FusionStorage")).collect(Collectors.toList());
            // The three helpers prune the children in place and drop products that end up empty.
            removeNotConformsFCNode(fcNodeModels, nodeTypes);
            removeNotConformsFspNode(fspNodeModels, nodeTpeIds);
            removeNotConformsFusionStorageNode(fsNodeModels, nodeTpeIds);
            return Stream.of(fcNodeModels, fspNodeModels, fsNodeModels).flatMap(Collection::stream)
                .collect(Collectors.toList());
        } catch (Exception ex) {
            LOGGER.error("this is error!", ex);
            return Lists.newArrayList();
        }
    }

    /**
     * The checkLcSameEnvNodes operation function.
     *
     * @return String
     * @throws Exception The exception
     */
    public String checkLcSameEnvNodes() throws Exception {
        // Checks only that the submitted nodes and batches belong to one environment. It writes a
        // failure result when they do not, and on success writes nothing and stores nothing.
        LOGGER.debug("Start to check Lc Node Status");
        LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl) SpringHelper.getBean(
            "lcNodeService");
        HttpServletRequest req = ServletActionContext.getRequest();
        Map<String, String[]> allParamMap = req.getParameterMap();
        String[] idLst = null;
        String[] batIdLst = null;
        // "single[]" holds plain node ids and "batch[]" holds the six-part batch ids built in the
        // tree; any other parameter is ignored.
        if (allParamMap != null) {
            Iterator<Map.Entry<String, String[]>> itor = allParamMap.entrySet().iterator();
            while (itor.hasNext()) {
                Map.Entry<String, String[]> entry = itor.next();
                if (entry.getKey() != null) {
                    if (entry.getKey().equals("single[]")) {
                        idLst = entry.getValue();
                    }
                    if (entry.getKey().equals("batch[]")) {
                        batIdLst = entry.getValue();
                    }
                }
            }
        }
        // check ids
        if (checkIds(idLst, batIdLst)) {
            return null;
        }

        List<LcNodeInfo> lcNodeInfoList = new ArrayList<LcNodeInfo>();
        // The single ids are already checked as numeric, so joining them with commas gives the id
        // list for one lookup.
        if (idLst != null && idLst.length > 0) {
            lcNodeInfoList = lcNodeService.getLcNodeInfoByIds(StringUtils.join(idLst, ","));
        }
        if (checkEnv(batIdLst, lcNodeInfoList)) {
            return null;
        }
        LOGGER.debug("End to check Lc Same Node Status");
        return null;
    }

    /**
     * check job and node is not same environmentName
     */
    private boolean checkEnv(String[] batIdLst, List<LcNodeInfo> lcNodeInfoList) {
        // Writes "selectMultiEnvironmentName" and returns true in three cases: batch ids from two
        // or more environments, single nodes from two or more environments, or both lists
        // non-empty but naming different environments. The environment of a batch id is its first
        // "#_#" part.
        Set<String> batEnvName = new HashSet<String>();
        if (batIdLst != null && batIdLst.length != 0) {
            for (String batId : batIdLst) {
                String batenvName = batId.split("#_#")[0];
                batEnvName.add(batenvName);
            }
        }
        if (batEnvName.size() > 1) {
            LOGGER.debug("unexpect info:hcnodeinfo select multi environmentName");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("selectMultiEnvironmentName"));
            return true;
        }
        String envName = "";
        // Every node is compared with the first one; the first mismatch fails at once.
        if (lcNodeInfoList.size() > 0) {
            envName = lcNodeInfoList.get(0).getEnvironmentName();
            for (int i = 1; i < lcNodeInfoList.size(); i++) {
                if (!envName.equals(lcNodeInfoList.get(i).getEnvironmentName())) {
                    LOGGER.debug("unexpect info:lcnodeinfo select multi environmentName");
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult("selectMultiEnvironmentName"));
                    return true;
                }
            }
        }

        // The cross check runs only when both kinds were given; single nodes alone or batches
        // alone pass after the checks above.
        if (lcNodeInfoList.size() > 0 && batEnvName.size() > 0 && !batEnvName.contains(envName)) {
            LOGGER.debug("unexpect info:hcnodeinfo select multi environmentName");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("selectMultiEnvironmentName"));
            return true;
        }

        return false;
    }

    /**
     * The checkLcNodeStatus operation function.
     *
     * @return String
     * @throws Exception The exception
     */
    public String checkLcNodeStatus() throws Exception {
        // Order matters here. The ids are validated, the single nodes loaded, the environment
        // checked, batches expanded into nodes, then types, versions and names checked. Only after
        // that are reachability statuses set, and the list is stored for loadLcGridData.
        LOGGER.info("Start to check Lc Node Status");
        LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl) SpringHelper.getBean(
            "lcNodeService");
        HttpServletRequest req = ServletActionContext.getRequest();
        Map<String, String[]> allParamMap = req.getParameterMap();
        String[] idLst = null;
        String[] batIdLst = null;
        if (allParamMap != null) {
            Iterator<Map.Entry<String, String[]>> itor = allParamMap.entrySet().iterator();
            while (itor.hasNext()) {
                Map.Entry<String, String[]> entry = itor.next();
                if (entry.getKey() != null) {
                    if (entry.getKey().equals("single[]")) {
                        idLst = entry.getValue();
                    }
                    if (entry.getKey().equals("batch[]")) {
                        batIdLst = entry.getValue();
                    }
                }
            }
        }
        // check ids
        if (checkIds(idLst, batIdLst)) {
            return null;
        }
        List<LcNodeInfo> lcNodeInfoList = new ArrayList<LcNodeInfo>();
        if (idLst != null && idLst.length > 0) {
            lcNodeInfoList = lcNodeService.getLcNodeInfoByIds(StringUtils.join(idLst, ","));
        }
        if (checkEnvSize(batIdLst, lcNodeInfoList)) {
            return null;
        }
        // Appends the nodes of each valid batch to the list that already holds the single nodes,
        // so the checks below see the full selection.
        generateNodeList(lcNodeService, batIdLst, lcNodeInfoList);
        // An empty final list, for example when every batch id is malformed, only logs an error
        // and writes no response.
        if (lcNodeInfoList.size() == 0) {
            LOGGER.error("lcNodeInfoList is empty.");
            return null;
        }
        if (checkNodeNameAndVersion(lcNodeInfoList)) {
            return null;
        }
        // Sets nodeStatus on each node in the list before it is stored, so the grid later reads
        // those statuses.
        check(lcNodeInfoList);
        lcNodeService.setSelectNodeList(lcNodeInfoList);
        LOGGER.debug("End to check Lc Node Status");
        return null;
    }

    /**
     * check that ids are given and the single ids are numeric
     */
    private boolean checkIds(String[] idLst, String[] batIdLst) {
        // Fails when neither list was sent, or when any single id is not a long; batch ids are not
        // checked here, and generateNodeList skips malformed ones.
        if (idLst == null && batIdLst == null) {
            LOGGER.error("node ids is empty.");
            return true;
        }
        if (idLst != null) {
            for (String id : idLst) {
                if (!CommonOp.tryParseLong(id)) {
                    LOGGER.error(LogUtil.logForging(id + " is not long type."));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * check job and node is not same environmentName
     */
    private boolean checkEnvSize(String[] batIdLst, List<LcNodeInfo> lcNodeInfoList) {
        // Applies the same three environment rules as checkEnv, for the status check path.
        Set<String> batEnvName = new HashSet<String>();
        if (batIdLst != null && batIdLst.length != 0) {
            for (String batId : batIdLst) {
                String batenvName = batId.split("#_#")[0];
                batEnvName.add(batenvName);
            }
        }
        if (batEnvName.size() > 1) {
            LOGGER.debug("unexpect info:hcnodeinfo select multi environmentName");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("selectMultiEnvironmentName"));
            return true;

        }
        String envName = "";
        if (lcNodeInfoList.size() > 0) {
            envName = lcNodeInfoList.get(0).getEnvironmentName();
            for (int i = 1; i < lcNodeInfoList.size(); i++) {
                if (!envName.equals(lcNodeInfoList.get(i).getEnvironmentName())) {
                    LOGGER.debug("unexpect info:lcnodeinfo select multi environmentName");
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult("selectMultiEnvironmentName"));
                    return true;
                }
            }
        }

        if (lcNodeInfoList.size() > 0 && batEnvName.size() > 0 && !batEnvName.contains(envName)) {
            LOGGER.debug("unexpect info:hcnodeinfo select multi environmentName");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("selectMultiEnvironmentName"));
            return true;
        }

        return false;
    }

    /**
     * check same nodetype not allow different version
     */
    private boolean checkNodeNameAndVersion(List<LcNodeInfo> lcNodeInfoList) {
        // check same nodetype not allow different version
        Map<Long, Set<String>> nodeTypeVersion = new HashMap<Long, Set<String>>();
        // Per node type, collects the versions and the names of the selected nodes.
        Map<Long, Set<String>> nodeTypeName = new HashMap<Long, Set<String>>();
        for (LcNodeInfo lni : lcNodeInfoList) {
            if (!nodeTypeVersion.containsKey(lni.getNodeTypeId())) {
                nodeTypeVersion.put(lni.getNodeTypeId(), new HashSet<String>());
                nodeTypeName.put(lni.getNodeTypeId(), new HashSet<String>());
            }
            nodeTypeVersion.get(lni.getNodeTypeId()).add(lni.getNodeVersion());
            nodeTypeName.get(lni.getNodeTypeId()).add(lni.getNodeName());
        }
        // Two or more versions within one type fail with "selectMultiVersionNode".
        for (Map.Entry<Long, Set<String>> entry : nodeTypeVersion.entrySet()) {
            if (entry.getValue().size() > 1) {
                LOGGER.debug("unexpect info:lcnodeinfo select multi version node");
                HttpResponse.outPutPrintObj(CommonOp.getFailResult("selectMultiVersionNode"));
                return true;
            }
        }

        // The distinct names over all types are summed. A sum below the node count means two
        // selected nodes of one type share a name, for example names a, a, b of one type give 2
        // below 3. The same node reached through both a single id and a batch counts twice and
        // also fails.
        int nodeCount = 0;
        for (Map.Entry<Long, Set<String>> entry : nodeTypeName.entrySet()) {
            nodeCount += entry.getValue().size();
        }
        if (nodeCount < lcNodeInfoList.size()) {
            LOGGER.debug(
                "unexpect info:lcnodeinfo select node name is same in the same node type");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("selectSameNameNode"));
            return true;
        }
        return false;
    }

    private void generateNodeList(LcNodeServiceImpl lcNodeService, String[] batIdLst,
        List<LcNodeInfo> lcNodeInfoList) {
        // Expands each batch id into nodes through getHalfSelLcNodeInfo. The parts are
        // environment, product, type, cluster or parent, begin position and size. For example,
        // envA#_#1#_#5#_#rack&nbsp;1#_#501#_#500 queries type 5 in cluster "rack 1" from position
        // 501 for 500 nodes.
        if (batIdLst != null && batIdLst.length != 0) {
            for (String eachbatId : batIdLst) {
                String[] batNodeId = eachbatId.split("#_#");
                // Ids without exactly six parts, or with a non-numeric type, begin or size part,
                // are skipped without notice; the product part is not used.
                if (batNodeId.length == 6 && StringUtils.isNumeric(batNodeId[2]) &&
                    StringUtils.isNumeric(batNodeId[4]) && StringUtils.isNumeric(batNodeId[5])) {
                    List<LcNodeInfo> batNodeInfoList =
                        lcNodeService.getHalfSelLcNodeInfo(batNodeId[0],
                            Long.parseLong(batNodeId[2]), batNodeId[3].replace("&nbsp;", " "),
                            Integer.parseInt(batNodeId[4]), Integer.parseInt(batNodeId[5]));
                    lcNodeInfoList.addAll(batNodeInfoList);
                }
            }
        }
    }

    /**
     * The load lc node grid data.
     *
     * @return String
     * @throws Exception The exception
     */
    public String loadLcGridData() throws Exception {
        // Builds the grid from the list stored by checkLcNodeStatus. When host requests were
        // submitted, it waits for the executor to finish before writing the rows.
        LOGGER.debug("Start to loadLcGridData");
        UserActionTimerTask.setUserAction();
        ResourceBundle bundle = CommonOp.getResourceBundle("message");
        // The message text for unreachable nodes and for REST account errors is read once here and
        // passed down for the error rows.
        String unreachable = CommonOp.getString(bundle, "unreachable".toLowerCase());
        String restError = CommonOp.getString(bundle, "REST_ACCOUNT_ERROR");
        List<LcSelectNodeGridModel> lcSelectNodeGridModelList = new ArrayList<LcSelectNodeGridModel>();
        boolean fspInit = initReachableStatus(unreachable, restError, lcSelectNodeGridModelList);
        // Sorts by the grid model's natural order before any waiting, so only rows added by
        // initReachableStatus are sorted.
        Collections.sort(lcSelectNodeGridModelList);
        if (fspInit) {
            // Shutdown stops new submissions, and the loop then polls every 2 seconds until all
            // submitted host requests end; an interrupt stops the wait early and the grid is
            // written anyway.
            ThreadPoolExecutor excute = InitServiceImpl.getInstance().getHostGetEcutor();
            excute.shutdown();
            LOGGER.debug("begin waite get info-collect item finish");
            try {
                boolean loop = true;
                do {
                    loop = !excute.awaitTermination(2, TimeUnit.SECONDS);
                } while (loop);
            } catch (InterruptedException e) {
                LOGGER.error("excute.awaitTermination interrupted.");
            }
            LOGGER.debug("end waite get info-collect item finish");
        }
        JSONArray jsonArray = JSONArray.parseArray(JSONArray.toJSONString(lcSelectNodeGridModelList));
        HttpResponse.outPutPrintArray(jsonArray);
        LOGGER.debug("End to loadLcGridData");
        return null;
    }

    private boolean initReachableStatus(String unreachable, String restError,
        List<LcSelectNodeGridModel> lcSelectNodeGridModelList) {
        // Goes through the stored node list. Nodes with status 1 become "no" rows, and type-12
        // nodes get a host request submitted to the host executor. It returns true only when a
        // token was obtained and the executor was initialised, which tells the caller to wait for
        // it.
        RestConfig restConfig = null;
        String identityUrl;
        String tokenId = null;
        boolean fspInit = false;
        NodeServiceImpl nodeService =
            (NodeServiceImpl) SpringHelper.getBean("nodeService");
        ProductService productService =
            (ProductServiceImpl) SpringHelper.getBean("productService");
        LcNodeServiceImpl lcNodeService =
            (LcNodeServiceImpl) SpringHelper.getBean("lcNodeService");
        List<LcNodeInfo> lcNodeInfoList = lcNodeService.getSelectNodeList();
        Iterator<LcNodeInfo> iter = lcNodeInfoList.iterator();
        while (iter.hasNext()) {
            LcNodeInfo lcNodeInfoTmp = iter.next();
            // Status 1 is the unreachable value set by check, so these nodes become error rows and
            // are not contacted.
            if (1 == lcNodeInfoTmp.getNodeStatus()) {
                // node status is unreachable
                getErrorNodeStore(nodeService, productService, unreachable, lcSelectNodeGridModelList, lcNodeInfoTmp);
                continue;
            }
            if (12L == lcNodeInfoTmp.getNodeTypeId().longValue()) {
                // The REST config is loaded for the first type-12 node and reused for all later
                // ones. When it cannot be found, the node is skipped and the next type-12 node
                // tries again.
                if (restConfig == null) {
                    restConfig = lcNodeService.getRestConfig(lcNodeInfoTmp.getNodeTypeId(),
                        lcNodeInfoTmp.getEnvironmentName());
                    if (restConfig == null) {
                        LOGGER.error("get fsp restConfig fail!");
                        continue;
                    }
                }
                // The token is obtained once for the identity URL of the first type-12 node. When
                // that fails, the node becomes an error row and fspInit stays false, so the next
                // type-12 node retries.
                if (!fspInit) {
                    identityUrl = nodeService.getIdentityUrl(lcNodeInfoTmp.getFloatIp(),
                        lcNodeInfoTmp.getEnvironmentName());
                    FspRestUtil util = new FspRestUtil(identityUrl, "zh_CN",
                        restConfig.getPort(), restConfig.getUser(),
                        AES128.dencrytorAesNew(restConfig.getPwd()), restConfig.getTenant());
                    lcNodeService.deleteLcTempId();
                    try {
                        tokenId = util.getAuthenToken("/identity-admin/v2.0/tokens");
                        if (tokenId == null || tokenId.equals("")) {
                            LOGGER.error("Get fsp token fail");
                            getErrorNodeStore(nodeService, productService, restError, lcSelectNodeGridModelList,
                                lcNodeInfoTmp);
                            continue;
                        }
                    } catch (RestException e) {
                        LOGGER.error("Get fsp token exception: " + e.getErrorDesc());
                        getErrorNodeStore(nodeService, productService, restError, lcSelectNodeGridModelList,
                            lcNodeInfoTmp);
                        continue;
                    }
                    // The executor is created only after a valid token, so loadLcGridData waits
                    // only when requests may have been submitted.
                    fspInit = true;
                    InitServiceImpl.getInstance().initHostGetEcutor();
                }
                // Each node gets its own REST client aimed at its float IP, sharing the token
                // taken from the identity endpoint.
                if (tokenId != null && !tokenId.isEmpty()) {
                    //submit host_get request
                    FspRestUtil util = new FspRestUtil(lcNodeInfoTmp.getFloatIp(), "zh_CN",
                        restConfig.getPort(), restConfig.getUser(),
                        AES128.dencrytorAesNew(restConfig.getPwd()), restConfig.getTenant());
                    String nodeId;
                    // The host is identified by its instance id, falling back to the node name
                    // when the instance id is null or empty.
                    if (lcNodeInfoTmp.getInstanceId() == null || lcNodeInfoTmp.getInstanceId().equals("")) {
                        nodeId = lcNodeInfoTmp.getNodeName();
                    } else {
                        nodeId = lcNodeInfoTmp.getInstanceId();
                    }
                    itemLcGetThread thread = new itemLcGetThread(util, tokenId, nodeId,
                        lcNodeInfoTmp.getNodeVersion(), "/info-collect/hosts");
                    InitServiceImpl.getInstance().getHostGetEcutor().execute(thread);
                }
            }
        }
        return fspInit;
    }

    private void getErrorNodeStore(NodeServiceImpl nodeService, ProductService productService, String restError,
        List<LcSelectNodeGridModel> lcSelectNodeGridModelList, LcNodeInfo lcNodeInfoTmp) {
        // Builds one grid row with isReachable "no". The text passed as restError ends up as the
        // node status and holds either the unreachable message or the REST error message. The
        // product and type columns stay unset when their lookups fail.
        LcSelectNodeGridModel store = new LcSelectNodeGridModel();
        store.setEnvironmentName(lcNodeInfoTmp.getEnvironmentName());
        // set productName
        ProductInfo productInfo = productService.queryProductInfoById(lcNodeInfoTmp.getProductInfoId());
        if (productInfo != null) {
            store.setProductName(productInfo.getProductName());
        } else {
            LOGGER.error("get productInfo fail!");
        }
        store.setId(lcNodeInfoTmp.getNodeId());
        store.setNodename(lcNodeInfoTmp.getNodeName());
        store.setNodeIp(lcNodeInfoTmp.getNodeIp());
        NodeType nt = nodeService.getNodeTypeById(lcNodeInfoTmp.getNodeTypeId());
        String nodeType = "";
        if (nt != null) {
            nodeType = nt.getType();
            store.setNodeType(CommonUtil.getNodeTypeShowStr(nodeType));
        } else {
            LOGGER.error("get node type fail!");
        }
        store.setNodeStatus(restError);
        store.setIsReachable("no");
        lcSelectNodeGridModelList.add(store);
    }


    /**
     * check server status
     *
     * @param lcNodeInfoList The node information list.
     * @return boolean
     */
    public boolean check(List<LcNodeInfo> lcNodeInfoList) {
        // Nodes with a component type share one ITA check, made once for the first such node and
        // applied to all of them. Other nodes are probed one by one by setOtherNodeStatus. Status
        // 0 means reachable and 1 means unreachable. The result is always true.
        LOGGER.debug("Start to check LcNode status");
        String itaStatus = null;
        Map<String, Integer> fspStatusMap = new HashMap<String, Integer>();
        LcNodeInfo lcNodeInfo = null;
        Iterator<LcNodeInfo> iter = lcNodeInfoList.iterator();
        while (iter.hasNext()) {
            lcNodeInfo = iter.next();
            if (lcNodeInfo != null && lcNodeInfo.getComponentType() != null) {
                // The ITA status is computed from the first node's product and environment only;
                // an exception while checking counts as "nok".
                if (itaStatus == null) {
                    ProductAccessInfo productAccessInfo = LocalInspectEngineImpl.getProductAccessInfo(
                        lcNodeInfo.getProductInfoId(), lcNodeInfo.getEnvironmentName());
                    FARestUtil faRest;
                    try {
                        faRest = new FARestUtil(lcNodeInfo.getEnvironmentName(), productAccessInfo);
                        if (faRest.checkItaStatus()) {
                            itaStatus = "ok";
                        } else {
                            itaStatus = "nok";
                        }
                    } catch (Exception e) {
                        itaStatus = "nok";
                    }
                }

                if (itaStatus.equalsIgnoreCase("ok")) {
                    lcNodeInfo.setNodeStatus(0);
                } else {
                    lcNodeInfo.setNodeStatus(1);
                }
            } else {
                // A null entry also takes this path and is left unchanged by setOtherNodeStatus.
                setOtherNodeStatus(fspStatusMap, lcNodeInfo);
            }
        }
        LOGGER.debug("End to check LcNode status");
        return true;
    }

    /***
     * set other node status
     * @param fspStatusMap reachability by float ip of the FusionSphereOpenStack nodes
     * @param lcNodeInfo the node to update
     */
    private void setOtherNodeStatus(Map<String, Integer> fspStatusMap,
        LcNodeInfo lcNodeInfo) {
        // Sets nodeStatus by node type. Type 12 is probed over TCP once per float IP, and types
        // 10, 5 and 7 get -1 without any probe. Other types first try a direct host check, then
        // fall back to probing the product through the float IP.
        if (lcNodeInfo != null) {
            if (lcNodeInfo.getNodeTypeId().longValue() == 12L) {
                // Port 443 is used unless a REST config exists for the environment, in which case
                // its port is parsed.
                int port = 443;
                RestConfigService restService =
                    (RestConfigService) SpringHelper.getBean("restConfigService");
                RestConfig config = restService.queryRestConfig("FusionSphereOpenStack",
                    lcNodeInfo.getEnvironmentName());
                if (config != null) {
                    port = Integer.parseInt(config.getPort());
                }
                // The map caches the TCP result per float IP, so several type-12 nodes behind one
                // float IP cause a single probe, with timeout argument 1000.
                if (!fspStatusMap.containsKey(lcNodeInfo.getFloatIp())) {
                    if (HostStatus.tcpReachable(lcNodeInfo.getFloatIp(), port, 1000)) {
                        fspStatusMap.put(lcNodeInfo.getFloatIp(), 0);
                    } else {
                        fspStatusMap.put(lcNodeInfo.getFloatIp(), 1);
                    }
                }
                lcNodeInfo.setNodeStatus(fspStatusMap.get(lcNodeInfo.getFloatIp()));
            } else if (lcNodeInfo.getNodeTypeId().longValue() == 10L) {
                lcNodeInfo.setNodeStatus(-1);
            } else if (lcNodeInfo.getNodeTypeId().longValue() == 5L) {
                lcNodeInfo.setNodeStatus(-1);
            } else if (lcNodeInfo.getNodeTypeId().longValue() == 7L) {
                lcNodeInfo.setNodeStatus(-1);
            } else if (lcNodeInfo.getProductInfoId().longValue() != 6L
                && HostStatus.isReachable(lcNodeInfo.getNodeIp(), lcNodeInfo.getEnvironmentName(),
                    lcNodeInfo.getNodeTypeId())) {
                lcNodeInfo.setNodeStatus(0);
            } else {
                // probe the product through the float ip
                ProductOperationInter productOperation;
                // The probe target is built from the float IP instead of the node IP, with the
                // node's product, type, environment and version.
                NodeInfo nodeInfo = new NodeInfo();
                String floatIp = lcNodeInfo.getFloatIp();
                nodeInfo.setNodeIp(floatIp);
                nodeInfo.setProductInfoId(lcNodeInfo.getProductInfoId());
                nodeInfo.setNodeTypeId(lcNodeInfo.getNodeTypeId());
                nodeInfo.setEnvironmentName(lcNodeInfo.getEnvironmentName());
                nodeInfo.setNodeVersion(lcNodeInfo.getNodeVersion());
                try {
                    productOperation = ProductOperationFactory.createRest(nodeInfo);
                    if (productOperation.productReachable()) {
                        lcNodeInfo.setNodeStatus(0);
                    } else {
                        lcNodeInfo.setNodeStatus(1);
                    }
                } catch (InvalidNodeTypeException e) {
                    LOGGER.error("Invalid node type. Node FloatIp: " + floatIp, e);
                    lcNodeInfo.setNodeStatus(1);
                }
            }
        }
    }

    private void removeNotConformsFCNode(List<LcSelectNodeTreeModel> fcNodeModels, List<NodeType> nodeTypes) {
        // Keeps only the FC product children whose labels match a selected node type's getType
        // value. Products left with no children are removed from the list passed in.
        List<String> nodeTypeList = nodeTypes.stream().map(NodeType::getType).collect(Collectors.toList());
        fcNodeModels.forEach(child -> {
            child.setChildren(child.getChildren().stream()
                .filter(children -> nodeTypeList.contains(children.getLabel()))
                .collect(Collectors.toList()));
        });
        fcNodeModels.removeIf(child -> child.getChildren().isEmpty());
    }

    private void removeNotConformsFspNode(List<LcSelectNodeTreeModel> fspNodeModels, List<Long> nodeTpeIds) {
        // Keeps the OM group only when type 14 is selected, and every other group only when type
        // 12 is selected. Products left empty are then removed.
        fspNodeModels.forEach(child -> {
            child.setChildren(child.getChildren().stream()
                .filter(children -> "OpenStack OM".equals(children.getLabel())
                    ? nodeTpeIds.contains(14L)
                    : nodeTpeIds.contains(12L))
                .collect(Collectors.toList()));
        });
        fspNodeModels.removeIf(child -> child.getChildren().isEmpty());
    }

    private void removeNotConformsFusionStorageNode(List<LcSelectNodeTreeModel> fsNodeModels, List<Long> nodeTpeIds) {
        // Agent batch nodes, found by their label prefix, stay when type 10, 8 or 9 is selected.
        // Every other child stays only when type 3 is selected, and empty products are dropped.
        fsNodeModels.forEach(child -> {
            child.setChildren(child.getChildren().stream()
                .filter(children -> children.getLabel().startsWith("FusionStorageAgent")
                    ? nodeTpeIds.contains(10L) || nodeTpeIds.contains(8L)
                    || nodeTpeIds.contains(9L)
                    : nodeTpeIds.contains(3L))
                .collect(Collectors.toList()));
        });
        fsNodeModels.removeIf(child -> child.getChildren().isEmpty());
    }
}
