/*
 * Builds the two selection grids for log collection from the nodes the user has picked, and writes
 * each grid to the HTTP response as a JSON array, so both public methods always return null.
 * loadLcItemGridData gathers collectable log items per node type through the item, node and
 * product services. It merges a union of items over all type-12 nodes, turns them into tree models
 * with getTreeItemListById, then filters and sorts them. loadLcServiceGridData instead asks each
 * type-12 node's REST endpoint for its service names, reusing one token per identity group. Both
 * first drop status-1 nodes, guarded by hasReachableNode.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONArray;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.store.LcSelectItemTreeModel;
import com.huawei.tool.common.store.LcSelectServiceTreeModel;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.RestConfigService;
import com.huawei.tool.service.impl.LcItemServiceImpl;
import com.huawei.tool.service.impl.LcNodeServiceImpl;
import com.huawei.tool.service.impl.NodeServiceImpl;
import com.huawei.tool.service.impl.ProductServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LcItemAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(LcItemAction.class);
    /**
     * Relative REST path passed to FspRestUtil.getServices together with the token from the
     * identity endpoint; the host is each node's float IP.
     */
    private static final String FSP_SERVICES = "/info-collect/services";

    /**
     * Writes the sorted item tree, a fail result, or a one-element error array; the returned value
     * is always null. When the service returns a null node list, an empty JSON array is written.
     */
    public String loadLcItemGridData() throws Exception {
        LOGGER.debug("loadLcItemGridData enter..");
        UserActionTimerTask.setUserAction();
        try {
            LcItemServiceImpl lcItemService = (LcItemServiceImpl)(SpringHelper.getBean("lcItemService"));
            LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl)(SpringHelper.getBean("lcNodeService"));
            NodeServiceImpl nodeService = (NodeServiceImpl) SpringHelper.getBean("nodeService");
            ProductService productService = (ProductService) SpringHelper.getBean("productService");
            List<LcSelectItemTreeModel> treeItemList = new ArrayList<LcSelectItemTreeModel>();
            List<LcNodeInfo> selectNodeList = lcNodeService.getSelectNodeList();
            if (selectNodeList != null) {
                // An empty list also fails here, because hasReachableNode finds no status 0 or -1
                // node and returns false.
                if (!hasReachableNode(selectNodeList)) {
                    LOGGER.error("no selected node is reachable.");
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                            "NO_REACHABLE_NODE"));
                    return null;
                }
                // The list is changed in place, so every later step sees only nodes whose status
                // is not 1.
                removeUnreachableNode(selectNodeList);
                // 判断是否含有CNA节点
                boolean hasCNA = false;
                // Keyed by node type id; each entry later becomes one getTreeItemListById call, so
                // a type missing here gets no rows even if its items are in lcItemList.
                Map<Long, String> nodeTypeMap = new HashMap<Long, String>();
                // Records the type ids already queried, so the items for a type come from the
                // first node of that type met in the list. For example, two type-7 nodes with
                // versions A and B query only version A.
                Set<Object> typeSet = new HashSet<Object>();
                //获取采集项列表
                List<LcItem> lcItemList = new ArrayList<LcItem>();
                // 对于FusionSphereOpenStack需要特殊处理，统计所有节点可以采集的日志项并集，而不是只根据nodeTypeId来统计
                Map<Long, LcItem> fspItemMap = new HashMap<Long, LcItem>();
                for (LcNodeInfo node : selectNodeList) {
                    // Type-12 nodes skip the typeSet check, so every such node is queried with its
                    // own version and id, and the results are merged.
                    if (node.getNodeTypeId().longValue() == 12L) {
                        nodeTypeMap.put(12L,
                            "FusionSphereOpenStack");
                        String openstackNodeId;
                        // The per-node query uses the instance id, falling back to the node name
                        // when the instance id is null or empty.
                        if (node.getInstanceId() == null || node.getInstanceId().equals("")) {
                            openstackNodeId = node.getNodeName();
                        } else {
                            openstackNodeId = node.getInstanceId();
                        }
                        Map<Long, LcItem> fspTemp = lcItemService.queryFilterNewLcItemVersionAndNodeName(
                            node.getNodeTypeId(), node.getNodeVersion(), openstackNodeId);
                        if (fspTemp != null) {
                            // putAll makes a union keyed by the map's Long key; when two nodes
                            // return the same key, the later node's item replaces the earlier one.
                            fspItemMap.putAll(fspTemp);
                        }
                        continue;
                    }
                    if (!typeSet.contains(node.getNodeTypeId())) {
                        typeSet.add(node.getNodeTypeId());
                        NodeType nodeType = nodeService.getNodeTypeById(node.getNodeTypeId());
                        if (nodeType != null) {
                            // A null NodeType leaves this type out of nodeTypeMap, so its queried
                            // items are never shown.
                            nodeTypeMap.put(nodeType.getNodeTypeId(), nodeType.getType());
                        }
                        if (node.getNodeTypeId().longValue() == 5L) {
                            hasCNA = true;
                        }
                        // Type-11 nodes are only registered in nodeTypeMap and no items are
                        // queried for them, so they get rows only if items with that type id come
                        // from another query.
                        if (node.getNodeTypeId().longValue() != 11L) {
                            ProductInfo productInfo = productService.queryProductInfoById(node.getProductInfoId());
                            // For a Workspace product, the items come from getWorkSpaceLcItems
                            // given the whole selected list, not from the version filter.
                            if ("Workspace".equals(productInfo.getProductName())) {
                                List<LcItem> wsLcItem = lcItemService.getWorkSpaceLcItems(selectNodeList, productInfo);
                                if (wsLcItem != null) {
                                    lcItemList.addAll(wsLcItem);
                                }
                            } else {
                                List<LcItem> temp = lcItemService.queryFilterLcItemVersion(
                                    node.getNodeTypeId(), node.getNodeVersion());
                                if (temp != null) {
                                    lcItemList.addAll(temp);
                                }
                            }
                        }
                    }
                }
                // 把fspItemMap中的内容合并入lcItemList，作为FusionSphereOpenStack的日志项集合
                Iterator<Entry<Long, LcItem>> it = fspItemMap.entrySet().iterator();
                // The type-12 items are appended after the per-type items and are grouped under
                // key 12, which was put into nodeTypeMap in the loop.
                while (it.hasNext()) {
                    Entry<Long, LcItem> entry = it.next();
                    lcItemList.add(entry.getValue());
                }
                for (Entry<Long, String> entry : nodeTypeMap.entrySet()) {
                    // A null return from getTreeItemListById makes addAll throw, which reaches the
                    // outer catch and writes the error array.
                    List<LcSelectItemTreeModel> itemList = getTreeItemListById(entry, lcItemList);
                    treeItemList.addAll(itemList);
                }
                Iterator<LcSelectItemTreeModel> itItem = treeItemList.iterator();
                while (itItem.hasNext()) {
                    LcSelectItemTreeModel model = itItem.next();
                    long itemNo = model.getItemNo();
                    // Both bounds are exclusive, so 4500 and 4599 themselves are never affected.
                    // Example: item 4550 is kept unchanged for FusionStorage when DswareRest is
                    // supported for its version. Otherwise it is relabelled "AGENT" if a type-5
                    // node was selected, or removed.
                    if (itemNo > 4500 && itemNo < 4599) {
                        boolean isDswareNewVersion = model.getProductName().equalsIgnoreCase("FusionStorage") &&
                            CommonUtil.isFunctionSupported("DswareRest",
                            model.getNodeVersion());
                        if (!isDswareNewVersion) {
                            if (hasCNA) {
                                 model.setNodeType("AGENT");
                            } else {
                                // Iterator.remove is used so the list can shrink safely during the
                                // scan.
                                itItem.remove();
                            }
                        }
                    }     
                }
                // Orders rows by product name, then by displayed node type, then by numeric item
                // number, so items of one product and type stay together in ascending order.
                Collections.sort(treeItemList, new Comparator<LcSelectItemTreeModel>() {
                    @Override
                    public int compare(LcSelectItemTreeModel m1, LcSelectItemTreeModel m2) {
                        int result = m1.getProductName().compareTo(m2.getProductName());
                        if (result != 0) {
                            return result;
                        }
                        result = m1.getNodeType().compareTo(m2.getNodeType());
                        if (result != 0) {
                            return result;
                        }
                        return m1.getItemNo().compareTo(m2.getItemNo());
                    }
                });
                
            }
            // Serialising and reparsing turns the models into a fastjson array for
            // HttpResponse.outPutPrintArray.
            JSONArray resultArray = JSONArray.parseArray(JSONArray.toJSONString(treeItemList));
            LOGGER.debug("msg = {}", resultArray.toString());
            HttpResponse.outPutPrintArray(resultArray);
        } catch (Exception e) {
            // Any exception, including one from the services or a null-pointer during sorting,
            // ends with the fixed error array instead of a partial grid.
            LOGGER.error(e.getMessage());
            HttpResponse.outPutPrintArray("[{\"error\":\"exception\"}]");
        }
        return null;
    }

    /**
     * Collects the distinct service names reported by the selected type-12 nodes and writes one
     * unchecked row per name. Failures write a fail result and return early, and an unexpected
     * exception writes the error array.
     */
    public String loadLcServiceGridData() throws Exception {
        LOGGER.debug("loadLcServiceGridData enter..");
        UserActionTimerTask.setUserAction();
        try {
            RestConfigService restConfigService = (RestConfigService)(SpringHelper.getBean("restConfigService"));
            LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl)(SpringHelper.getBean("lcNodeService"));
            NodeServiceImpl nodeService = (NodeServiceImpl) SpringHelper.getBean("nodeService");
            List<LcSelectServiceTreeModel> treeItemList = new ArrayList<LcSelectServiceTreeModel>();
            List<LcNodeInfo> selectNodeList = lcNodeService.getSelectNodeList();
            if (selectNodeList != null) {
                if (!hasReachableNode(selectNodeList)) {
                    LOGGER.error("no selected node is reachable.");
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                            "NO_REACHABLE_NODE"));
                    return null;
                }
                removeUnreachableNode(selectNodeList);
                // 遍历所选节点，统计出FusionSphere节点
                List<LcNodeInfo> fspInfos = new ArrayList<LcNodeInfo>();
                // Only type-12 nodes are asked for services; if none remain after removing
                // status-1 nodes, NO_REACHABLE_NODE is written.
                for (LcNodeInfo lcNodeInfo : selectNodeList) {
                    if (lcNodeInfo.getNodeTypeId().longValue() == 12L) {
                        fspInfos.add(lcNodeInfo);
                    }
                }
                if (fspInfos.isEmpty()) {
                    LOGGER.error("no lcnodes exist");
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                            "NO_REACHABLE_NODE"));
                    return null;
                }
                // Holds the token of the current identity group and is reset whenever restUtil is
                // rebuilt; while it is null, no services are fetched for that node.
                String tokenId = null;
                // 获取Fsp的token id
                FspRestUtil restUtil = null;
                // Kept as a list with a contains check so names stay unique and in first-seen
                // order across all nodes.
                List<String> serviceNames = new ArrayList<String>();
                // 记录已获取过服务列表的AZ，同一AZ仅获取一次
                List<String> diffAzList = new ArrayList<String>();
                for (LcNodeInfo fspLcNodeInfo : fspInfos) {
                    RestConfig restConfig = restConfigService.queryRestConfig("FusionSphereOpenStack",
                        fspLcNodeInfo.getEnvironmentName());
                    // A node with no REST config for its environment is skipped and adds no
                    // services; the request continues with the other nodes.
                    if (restConfig == null) {
                        LOGGER.error("restConfig is null");
                        continue;
                    }

                    Properties properties = PropertiesUtil.getInstance().getProperties();
                    String port = properties.getProperty("fspHaServicePort");
                    // The client and token are rebuilt only for the first node or for a node whose
                    // float IP is outside the previous client's AZ list, so nodes in one group
                    // share one token.
                    if (restUtil == null || !restUtil.getAzList().contains(fspLcNodeInfo.getFloatIp())) {
                        tokenId = null;
                        Map<Object, Object> paramMap = new HashMap<Object, Object>();
                        paramMap.put("officeName", fspLcNodeInfo.getOfficeName());
                        paramMap.put("environmentName", fspLcNodeInfo.getEnvironmentName());
                        paramMap.put("nodeIp", fspLcNodeInfo.getFloatIp());
                        // Looks up the stored node matching office, environment and float IP to
                        // obtain its identity URL; only the first match is used.
                        List<NodeInfo> nodeInfoList = nodeService.selectNodeInfoList(paramMap);
                        if (CollectionUtils.isEmpty(nodeInfoList)) {
                            LOGGER.error("getidentityUrlList is null or empty");
                            continue;
                        }

                        restUtil = new FspRestUtil(nodeInfoList.get(0).getFspIdentityUrl(), "zh_CN",
                            port, restConfig.getUser(), AES128.dencrytorAesNew(restConfig.getPwd()),
                            restConfig.getTenant());

                        paramMap.put("fspIdentityUrl", nodeInfoList.get(0).getFspIdentityUrl());
                        // The AZ list holds the node IPs sharing the same office, environment and
                        // identity URL, and it is what the reuse check above tests against.
                        List<String> azList = nodeService.selectNodeIpListByOfficeNameAndEnvAndUrl(paramMap);
                        restUtil.setAzList(azList);
                        // 通过fsp的ip及rest配置获取token
                        try {
                            tokenId = restUtil.getAuthenToken("/identity-admin/v2.0/tokens");
                        } catch (RestException e) {
                            // Codes 400 and 401 both produce NO_REACHABLE_NODE for the page, while
                            // any other code is passed back as the fail reason. All three stop the
                            // whole request.
                            if ("400".equals(e.getErrorCode())) {
                                LOGGER.error("Identity node unreachable.");
                                HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                                    "NO_REACHABLE_NODE"));
                                return null;
                            } else if ("401".equals(e.getErrorCode())) {
                                LOGGER.error("Rest account error.");
                                HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                                    "NO_REACHABLE_NODE"));
                                return null;
                            } else {
                                LOGGER.error("Other error reason, code: " + e.getErrorCode());
                                HttpResponse.outPutPrintObj(CommonOp.getFailResult(e.getErrorCode()));
                                return null;
                            }
                        }
                    }
                    // Each float IP is queried once, even if it appears on several selected nodes,
                    // by checking diffAzList.
                    if (tokenId != null && !diffAzList.contains(fspLcNodeInfo.getFloatIp())) {
                        String domainName = fspLcNodeInfo.getFloatIp();
                        JSONObject fspServicesJson = null;
                        // A separate client aimed at the node's own float IP is built with the
                        // same credentials, and the token from the identity endpoint is passed
                        // with the request.
                        FspRestUtil serviceFspRest = new FspRestUtil(domainName, "zh_CN",
                            port, restConfig.getUser(), AES128.dencrytorAesNew(restConfig.getPwd()),
                            restConfig.getTenant());
                        try {
                            // A null body or a 404 stops the request with a specific failure; a
                            // response without a "services" array throws a JSON exception and ends
                            // in the outer catch.
                            fspServicesJson = serviceFspRest.getServices(FSP_SERVICES, tokenId);
                            if (fspServicesJson == null) {
                                LOGGER.error("fspJson is null");
                                HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                                    "NO_REACHABLE_NODE"));
                                return null;
                            }
                            org.json.JSONArray fspServiceArr = fspServicesJson.getJSONArray("services");
                            for (int i = 0; i < fspServiceArr.length(); i++) {
                                String serviceName = fspServiceArr.getJSONObject(i).getString("name");
                                if (!serviceNames.contains(serviceName)) {
                                    serviceNames.add(serviceName);
                                }
                            }
                        } catch (RestException e) {
                            if ("404".equals(e.getErrorCode())) { // rest接口没有找到
                                LOGGER.error("fsp interface not found, maybe the "
                                     + "version of fsp is not support this function");
                                HttpResponse.outPutPrintObj(CommonOp.getFailResult(
                                    "RC_FSP_INTERFACE_NOT_FOUND"));
                                return null;
                            } else {
                                LOGGER.error(e.getMessage(), e);
                                HttpResponse.outPutPrintObj(CommonOp
                                    .getFailResult("INNER_ERROR"));
                                return null;
                            }
                            
                        }
                        // The IP is recorded only after its services were read, because every
                        // failure path above returns first.
                        diffAzList.add(fspLcNodeInfo.getFloatIp());
                    }
                }
                // Every row is unchecked and uses the same fixed product and node type label,
                // since only type-12 nodes contribute services.
                for (String serviceName : serviceNames) {
                    LcSelectServiceTreeModel model = new LcSelectServiceTreeModel();
                    model.setServiceName(serviceName);
                    model.setNodeType("FusionSphereOpenStack");
                    model.setChecked(false);
                    model.setProductName("FusionSphereOpenStack");
                    treeItemList.add(model);
                }
            }
            // If every node was skipped, serviceNames is empty and an empty array is written
            // rather than a failure.
            JSONArray result = JSONArray.parseArray(JSONArray.toJSONString(treeItemList));
            LOGGER.debug("result = {}", result.toString());
            HttpResponse.outPutPrintArray(result);
            return null;
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            HttpResponse.outPutPrintArray("[{\"error\":\"exception\"}]");
            return null;
        }
    }
    
    // 判断所选节点中是否包含可达节点（状态为0或-1），与removeUnreachableNode一起使用
    private boolean hasReachableNode(List<LcNodeInfo> selectNodeList) {
        boolean flag = false;
        for (LcNodeInfo node : selectNodeList) {
            // Returns on the first node with status 0 or -1; other status values do not count as
            // reachable. A null status throws, which the callers' catch blocks handle.
            if (node.getNodeStatus().intValue() == 0 || node.getNodeStatus().intValue() == -1) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    // 删除失联节点（状态为1），与hasReachableNode一起使用
    private void removeUnreachableNode(List<LcNodeInfo> selectNodeList) {
        Iterator<LcNodeInfo> iter = selectNodeList.iterator();
        while (iter.hasNext()) {
            LcNodeInfo node = iter.next();
            // Only status 1 is removed, so nodes with any other status, for example 2, stay in the
            // list the callers go on to process.
            if (node.getNodeStatus().intValue() == 1) {
                iter.remove();
            }
        }
    }
    
    /***
     * 根据已过滤的采集项列表，取出对应的展示元素
     * 
     * @param itemTypeEntry
     *            - {NodeTypeId, Type}键值对
     * @param lcItemList
     *            - 指定可采集内容的日志项列表
     * @return LcSelectItemTreeModel的列表，出错时返回null
     */
    public List<LcSelectItemTreeModel> getTreeItemListById(Entry<Long, String> itemTypeEntry, List<LcItem> lcItemList) {
        // Builds display rows for one node type from the already filtered item list, matching each
        // item's type id against the entry key. Any exception outside the name lookup makes it
        // return null.
        try {
            Locale locale = I18NLocales.getInstance().getCurrent();
            ResourceBundle bundle = CommonOp.getResourceBundle("message");
            Long nodeTypeId = itemTypeEntry.getKey();
            String nodeType = itemTypeEntry.getValue();
            ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");
            List<LcSelectItemTreeModel> treeItemList = new ArrayList<LcSelectItemTreeModel>();
            Iterator<LcItem> iter = lcItemList.iterator();
            while (iter.hasNext()) {
                LcItem lcItem = iter.next();
                // The item number is compared as a string, so only the exact text "4888" is
                // skipped.
                if ("4888".equals(lcItem.getItemNo())) {
                    continue;
                }
                if (nodeTypeId.equals(lcItem.getNodTypeId())) {
                    LcSelectItemTreeModel treeItem = new LcSelectItemTreeModel();
                    treeItem.setItemID(lcItem.getItemId());
                    // 根据产品Id获取产品，填入item的ProductName
                    ProductInfo productInfo = productService.queryProductInfoById(lcItem.getProductInfoId());
                    // A missing product leaves the product name unset on the row, which the
                    // caller's sort then compares.
                    if (productInfo == null) {
                        LOGGER.error("unknown productInfoId:" + lcItem.getProductInfoId());
                    } else {
                        treeItem.setProductName(productInfo.getProductName());
                    }

                    // Only an isSelect of 1 pre-checks the row; a null isSelect throws and the
                    // whole call returns null.
                    if (1 == lcItem.getIsSelect().intValue()) {
                        treeItem.setChecked(true);
                    } else {
                        treeItem.setChecked(false);
                    }
                    
                    // A non-numeric item number makes Long.valueOf throw, so the method returns
                    // null for this type.
                    treeItem.setItemNo(Long.valueOf(lcItem.getItemNo()));
                    // 填入item的NodeVersion
                    treeItem.setNodeVersion(lcItem.getVersionIds());
                    if (null != lcItem.getItemDesc() && !(lcItem.getItemDesc().equals(""))) {
                        // Type-22 items take their name from getFaResourceMessage, while all other
                        // types use the message bundle below.
                        if (22L == lcItem.getNodTypeId().longValue()) {
                            treeItem.setItemName(ResourceBundleUtil.getFaResourceMessage(lcItem.getItemDesc()));
                        } else {
                            String value = "";
                            try {
                                if (CommonUtil.isFunctionSupported("BeginR005C00",
                                    lcItem.getVersionIds())) {
                                    value = CommonOp.getString(bundle,
                                        lcItem.getItemDesc() + lcItem.getVersionIds());
                                } else {
                                    value = CommonOp.getString(bundle, lcItem.getItemDesc());
                                }
                                // Because && binds tighter than ||, this means product 3 with
                                // DswareRest support, or product 6 with any version. For those
                                // items the stored Chinese or English description replaces the
                                // bundle text.
                                if (lcItem.getProductInfoId().longValue() == 3L && CommonUtil.isFunctionSupported(
                                    "DswareRest", lcItem.getVersionIds())
                                    || lcItem.getProductInfoId().longValue() == 6L) {
                                    // Only the language part of the current locale is checked, so
                                    // any "zh" locale gets the Chinese text and every other locale
                                    // gets the English text.
                                    if (locale.getLanguage().equals("zh")) {
                                        value = lcItem.getItemDescriptionChinese();
                                    } else {
                                        value = lcItem.getItemDescriptionEnglish();
                                    }
                                }
                            } catch (Exception e) {
                                // A failed lookup is only logged; the row keeps whatever value had
                                // been set so far, which is an empty string if the first lookup
                                // failed.
                                LOGGER.error(e.getMessage());
                            }
                            treeItem.setItemName(value);
                        }                        
                    } else {
                        treeItem.setItemName("");
                    }
                    // The display string is derived from the type name in the map entry, so every
                    // row built in this call shows the same node type.
                    treeItem.setNodeType(CommonUtil.getNodeTypeShowStr(nodeType));
                    treeItemList.add(treeItem);
                }
            }
            return treeItemList;
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            return null;
        }
    }
}
