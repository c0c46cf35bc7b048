/*
 * Builds the inspection selection data: which nodes in an environment can be inspected and which
 * check items each may run. getNodeItems returns one page of node-item rows from the DAO.
 * getNodeItemsNew pages raw nodes, then resolves each node's items in one of two ways: from its
 * stored item id list, or by node type, version and scene. It then groups the nodes that got items
 * under one parent per product and packs the result into a JSON tree. The helper lists and sets
 * are created in getNodeItemsNew and filled step by step by the deal* methods, so their call order
 * matters.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.tool.bean.InspectionNodeItemResponse;
import com.huawei.tool.bean.NodeItem;
import com.huawei.tool.bean.NodeItems;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductInfoDAOImpl;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.InspectionItemService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述：巡检项展示服务实现类
 */
public class InspectionItemServiceImpl implements InspectionItemService {
    private static final Logger LOGGER = LoggerFactory.getLogger(InspectionItemServiceImpl.class);

    /**
     * Fallback cap on page size for getNodeItems when the property named by
     * INSPECTION_NODE_ITEM_MAX_PAGE_SIZE_KEY is not configured.
     */
    private static final int INSPECTION_NODE_ITEM_MAX_PAGE_SIZE_DEFAULT = 5000;

    /**
     * Fallback cap on page size for getNodeItemsNew, applied in dealPage.
     */
    private static final int INSPECTION_NODE_MAX_PAGE_SIZE_DEFAULT = 2000;

    private static final String INSPECTION_NODE_ITEM_MAX_PAGE_SIZE_KEY = "inspectionNodeItemMaxPageSize";

    private static final String INSPECTION_NODE_MAX_PAGE_SIZE_KEY = "inspectionNodeMaxPageSize";

    /**
     * Node ids sent per DAO query in dealHcInfoItemByItemIdsNotEmpty, so no single query carries
     * more than 200 ids.
     */
    private static final Integer ONEPAGESIZEFORNODEIDS = 200;
    private static final String NODETEXT = "%s (%s)";
    private ProductInfoDAOImpl productInfoDAO;

    private HcNodeInfoDAOImpl hcNodeInfoDAO;


    private HcItemDAOImpl hcItemDAO;

    public HcItemDAOImpl getHcItemDAO() {
        return hcItemDAO;
    }

    public void setHcItemDAO(HcItemDAOImpl hcItemDAO) {
        this.hcItemDAO = hcItemDAO;
    }

    public void setProductInfoDAO(ProductInfoDAOImpl productInfoDAO) {
        this.productInfoDAO = productInfoDAO;
    }

    public void setHcNodeInfoDAO(HcNodeInfoDAOImpl hcNodeInfoDAO) {
        this.hcNodeInfoDAO = hcNodeInfoDAO;
    }

    /**
     * Top level of the node tree, one per product group. id and text are both the parent node's
     * name, and children holds the nodes under it.
     */
    @Builder
    @Setter
    @Getter
    private static class HcNodeInfoParent {
        private String id;
        private String text;
        private List<HcNodeInfoChildren> children;
        HcNodeInfoParent(String id, String text, List<HcNodeInfoChildren> children) {
            this.id = id;
            this.text = text;
            this.children = children;
        }
    }
    /**
     * Leaf of the node tree. id is the node id as a string, and that is what getNodeItemsNew
     * matches nodeItems against.
     */
    @Builder
    @Setter
    @Getter
    private static class HcNodeInfoChildren {
        private String id;
        private String nodeIp;
        private String nodeName;
        private String text;
        HcNodeInfoChildren(String id, String nodeIp, String nodeName, String text) {
            this.id = id;
            this.nodeIp = nodeIp;
            this.nodeName = nodeName;
            this.text = text;
        }
    }

    /**
     * Pairs a node id with the item numbers that node may run. Serialized under
     * allNodeItems.manager in the response.
     */
    @Setter
    @Getter
    @Builder
    private static class HcNodeInfoItem {
        private String nodeId;
        private String[] items;
        HcNodeInfoItem(String nodeId, String[] items) {
            this.nodeId = nodeId;
            this.items = items;
        }
    }
    /**
     * One check item as shown to the client. Only itemId and productInfoId take part in equality,
     * so a HashSet keeps one entry per item and product pair.
     */
    @Setter
    @Getter
    @Builder
    private static class HcItemInfo {
        private String itemCategory;
        private Long productInfoId;
        private String itemId;
        private String itemNameEn;
        private String itemNameZh;
        private String typeDescEn;
        private String typeDescZh;
        private String executeType;

        /**
         * Equality ignores names, descriptions and category, so two builds of the same item with
         * different category text count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof HcItemInfo)) {
                return false;
            }
            final HcItemInfo that = (HcItemInfo) o;
            return Objects.equals(itemId, that.itemId) &&
                Objects.equals(productInfoId, that.productInfoId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(itemId, productInfoId);
        }

        HcItemInfo(String itemCategory, Long productInfoId, String itemId, String itemNameEn, String itemNameZh,
                   String typeDescEn, String typeDescZh, String executeType) {
            this.itemCategory = itemCategory;
            this.productInfoId = productInfoId;
            this.itemId = itemId;
            this.itemNameEn = itemNameEn;
            this.itemNameZh = itemNameZh;
            this.typeDescEn = typeDescEn;
            this.typeDescZh = typeDescZh;
            this.executeType = executeType;
        }
    }

    /**
     * Older query: checks paging, resolves the product by name, then asks the DAO for a count and
     * one page of node-item rows. With pageSize 20 and pageNo 3, offset is (3-1)*20 = 40.
     */
    @Override
    public InspectionNodeItemResponse getNodeItems(String productName, String environmentName, String scene,
            Integer pageSize, Integer pageNo) {
        InspectionNodeItemResponse response = new InspectionNodeItemResponse();
        // A null page size falls back to the defaultPageSize property, or 20. A null page number
        // means page 1.
        int validPageSize = (pageSize == null ? PropertiesUtil.getInstance().getIntPropertyOrDefault("defaultPageSize",
                20) : pageSize);
        int validPageNo = (pageNo == null ? 1 : pageNo);

        if (validPageSize <= 0 || validPageNo <= 0) {
            LOGGER.error("validPageSize is {}.", validPageSize);
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return response;
        }
        int configMaxPageSize = PropertiesUtil.getInstance()
                .getIntPropertyOrDefault(INSPECTION_NODE_ITEM_MAX_PAGE_SIZE_KEY,
                        INSPECTION_NODE_ITEM_MAX_PAGE_SIZE_DEFAULT);
        // Oversized requests are clamped, not rejected: pageSize 9000 with the default cap becomes
        // 5000.
        validPageSize = (validPageSize > configMaxPageSize ? configMaxPageSize : validPageSize);

        ProductInfo productInfo = productInfoDAO.getProductInfoByName(productName);
        if (null == productInfo) {
            LOGGER.warn("productInfo is null.");
            response.setResult(ApiResultCode.RC_PRODUCT_NOT_EXIST);
            return response;
        }
        Long productId = productInfo.getProductId();
        String validEnvName = StringUtils.isBlank(environmentName) ? "HUAWEI_CLOUD_Stack" : environmentName;

        boolean isSupportItemIds = true;
        // Product id 7 is always treated as not supporting item ids. Other products ask the DAO
        // per environment. The flag is passed on to the count and list queries.
        if (7 == productId || !hcNodeInfoDAO.isSupportItemIds(productId, validEnvName)) {
            isSupportItemIds = false;
        }

        Map<Object, Object> paramMap = new HashMap();
        paramMap.put("productId", productId);
        // Wrapped in % wildcards so the DAO can match the scene as a substring.
        paramMap.put("scene", "%" + scene + "%");
        paramMap.put("environmentName", validEnvName);
        paramMap.put("isSupportItemIds", isSupportItemIds);
        int totalNum = hcNodeInfoDAO.getNodeItemTotalNum(paramMap);
        // Ceiling division: 45 rows at 20 per page gives (45+19)/20 = 3 pages, and 0 rows gives 0
        // pages.
        int totalPageNo = (totalNum + validPageSize - 1) / validPageSize;

        paramMap.put("limit", validPageSize);
        paramMap.put("offset", (validPageNo - 1) * validPageSize);
        List<NodeItem> nodeItemList = hcNodeInfoDAO.getNodeItemList(paramMap);

        // Must run before the list is put into the response, because it edits the rows in place.
        dealNodeItem(nodeItemList);

        response.setCurrentPage(validPageNo);
        response.setPageSize(validPageSize);
        response.setTotalNum(totalNum);
        response.setTotalPageNo(totalPageNo);
        response.setNodes(nodeItemList);
        response.setResult(ApiResultCode.RC_SUCCESS);
        return response;
    }

    /**
     * Any row missing either the English or the Chinese type description gets category and English
     * description "Other". Its Chinese description comes from the otherType key of the zh_CN
     * message bundle. A null list is skipped.
     */
    private void dealNodeItem(List<NodeItem> nodeItemList) {
        Optional.ofNullable(nodeItemList)
            .ifPresent(list -> list.forEach(nodeItem -> {
                if (StringUtils.isEmpty(nodeItem.getTypeDescEn()) || StringUtils.isEmpty(nodeItem.getTypeDescZh())) {
                    nodeItem.setItemCategory("Other");
                    nodeItem.setTypeDescEn("Other");
                    ResourceBundle bundle = CommonOp.getResourceBundle("message", new Locale("zh", "CN"));
                    nodeItem.setTypeDescZh(CommonOp.getString(bundle, "otherType"));
                }
            }));
    }

    /**
     * 查询可以巡检的节点和可以执行的巡检项
     * @param environmentName 环境名称
     * @param scene 场景
     * @param pageSize  每页条数
     * @param pageNo 当前页数
     * @return 可以巡检的节点和可以执行的巡检项
     */
    @Override
    public InspectionNodeItemResponse getNodeItemsNew(String environmentName, String scene, Integer pageSize,
                                                      Integer pageNo){
        InspectionNodeItemResponse response = new InspectionNodeItemResponse();
        // Every exception in the flow below is caught and becomes RC_INTERNAL_ERROR. Paging fields
        // already set by dealPage stay on the response.
        try{
            String validEnvName = StringUtils.isBlank(environmentName) ? "HUAWEI_CLOUD_Stack" : environmentName;
            // dealPage returns true only for an invalid page size or number. The response then
            // already carries RC_INVALID_PARAM.
            if (dealPage(validEnvName, pageSize, pageNo, response)) {
                return response;
            }
            //查询符合环境，有节点的全部节点
            List<HcNodeInfo> hcNodeInfos = Optional.ofNullable(hcNodeInfoDAO.queryByEnvNameAndPage(validEnvName,
                    response.getPageSize(), (long) (response.getCurrentPage() - 1) * response.getPageSize())).orElse(Lists.newArrayList());
            // Accumulators shared by the deal* steps: raw item rows, deduplicated display items,
            // per-node item lists, and the parent tree.
            List<HcItem> allHcItem = Lists.newArrayList();
            Set<HcItemInfo> hcItemInfos = Sets.newHashSet();
            List<HcNodeInfoItem> nodeItems = Lists.newArrayList();
            List<HcNodeInfoParent> parents = Lists.newArrayList();
            //筛选产品为7或itemids为空、且有节点IP的节点
            List<HcNodeInfo> hcNodeInfoItemIdsEmpty = hcNodeInfos.parallelStream()
                    .filter(hcNodeInfo -> (hcNodeInfo.getProductInfoId() == 7L || ObjectUtils.isEmpty(hcNodeInfo.getItemIds()))
                            && StringUtils.isNotEmpty(hcNodeInfo.getNodeIp()))
                    .collect(Collectors.toList());
            //处理itemid不为空的数据
            dealHcInfoItemByItemIdsNotEmpty(nodeItems, hcNodeInfos, validEnvName, scene, allHcItem);
            //处理itemid为空的数据
            dealHcInfoItemByItemIdsEmpty(hcNodeInfoItemIdsEmpty, nodeItems, allHcItem, scene, validEnvName);
            //处理巡检项
            dealHcItemInfo(allHcItem, hcItemInfos);
            //拼装巡检节点
            dealHcInfo(hcNodeInfos, parents, nodeItems.parallelStream().map(HcNodeInfoItem::getNodeId).collect(Collectors.toList()),
                    scene, validEnvName);

            // Collects the child node ids that made it into the tree. A node used as a parent is
            // not a child, so its item list is dropped below.
            List<String> hcNodeidList = parents.stream().flatMap(hcNodeInfoParent -> hcNodeInfoParent.getChildren().stream())
                    .map(HcNodeInfoChildren::getId).collect(Collectors.toList());
            LOGGER.error("hcNodeidList:{}", hcNodeidList);
            // Keeps only item lists whose node appears as a child, so allNodeItems and the tree
            // describe the same nodes.
            nodeItems = nodeItems.stream().filter(nodeitem -> hcNodeidList.contains(nodeitem.getNodeId())).collect(Collectors.toList());
            splicingResopese(nodeItems, parents, hcItemInfos, response);

        }catch (Exception ex) {
            LOGGER.error("getNodeItem error:{}", ex);
            response.setResult(ApiResultCode.RC_INTERNAL_ERROR);
        }
        return response;
    }

    /**
     * Builds resultData with four keys: allNodeItems.manager maps node id to item numbers, and
     * stateGroup.manager.nodes holds the parent tree. allItem holds the display items, and
     * allNodeId.manager lists node ids. Beans are turned into JSON through their Lombok getters by
     * serializing and reparsing.
     */
    private void splicingResopese(List<HcNodeInfoItem> nodeItems,List<HcNodeInfoParent> parents,
                                  Set<HcItemInfo> hcItemInfos,InspectionNodeItemResponse response) {
        //处理结果
        JSONObject respoes = new JSONObject();
        JSONObject manageNodeItem = new JSONObject();
        JSONObject allNodeItems = new JSONObject();
        JSONObject stateGroup = new JSONObject();
        JSONObject managerNode = new JSONObject();
        JSONObject managerNodeId = new JSONObject();
        // Node ids keep list order, so an id present in nodeItems twice appears twice here.
        managerNodeId.put("manager",
                JSONArray.parseArray(JSONArray.toJSONString(nodeItems.parallelStream().map(HcNodeInfoItem::getNodeId)
                        .collect(Collectors.toList()))));
        JSONArray allItems = JSON.parseArray(JSONArray.toJSONString(hcItemInfos));
        // Renames the parent whose id is "OM" before the tree is serialized. Only the display text
        // changes, and the id stays "OM".
        parents.forEach(node -> {
            if ("OM".equals(node.getId())) {
                node.setText("FusionSphereOpenStack");
            }
        });
        JSONArray nodes = JSON.parseArray(JSONArray.toJSONString(parents));
        // put overwrites, so when a node has two entries the items from the later one win.
        nodeItems.forEach(hcnodeInfoItem -> manageNodeItem.put(hcnodeInfoItem.getNodeId(), hcnodeInfoItem.getItems()));
        allNodeItems.put("manager", manageNodeItem);
        // managerNode is filled after being attached. This works because stateGroup holds the same
        // object reference.
        stateGroup.put("manager", managerNode);
        managerNode.put("nodes", nodes);
        respoes.put("allNodeItems", allNodeItems);
        respoes.put("stateGroup", stateGroup);
        respoes.put("allItem", allItems);
        respoes.put("allNodeId", managerNodeId);
        response.setResultData(respoes);
        response.setResult(ApiResultCode.RC_SUCCESS);
    }

    /**
     * Validates and clamps paging the same way getNodeItems does, but with the node cap. It then
     * writes current page, page size, total and page count into the response. Returns true to tell
     * the caller to stop.
     */
    private boolean dealPage(String environmentName, Integer pageSize, Integer pageNo,
                             InspectionNodeItemResponse response) {
        int configMaxPageSize = PropertiesUtil.getInstance().getIntPropertyOrDefault(
                INSPECTION_NODE_MAX_PAGE_SIZE_KEY, INSPECTION_NODE_MAX_PAGE_SIZE_DEFAULT);
        int validPageSize = (null == pageSize ? PropertiesUtil.getInstance()
                .getIntPropertyOrDefault("defaultPageSize", 20) : pageSize);
        int validPageNo = (null == pageNo ? 1 : pageNo);
        if (validPageSize <= 0 || validPageNo <= 0) {
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return true;
        }
        if (validPageSize > configMaxPageSize) {
            validPageSize = configMaxPageSize;
        }
        int totalNum = hcNodeInfoDAO.queryCountByEnv(environmentName);
        // Ceiling division over the environment's node count, for example 4001 nodes at 2000 per
        // page gives 3 pages.
        int totalPageNo =
                (totalNum + validPageSize - 1) / validPageSize;
        response.setCurrentPage(validPageNo);
        response.setTotalPageNo(totalPageNo);
        response.setTotalNum(totalNum);
        response.setPageSize(validPageSize);
        return false;
    }


    /**
     * Builds one HcNodeInfoParent per product among the nodes listed in nodeIds. The scene
     * parameter is not used here.
     */
    private void dealHcInfo(List<HcNodeInfo> hcNodeInfos, List<HcNodeInfoParent> parents, List<String> nodeIds,
                            String scene, String environmentName) {
        //根据productid对hcnodeinfo分组
        Map<Long, List<HcNodeInfo>> hcNodeInfoProductMap = hcNodeInfos.parallelStream()
                .filter(hcNodeInfo -> nodeIds.contains(String.valueOf(hcNodeInfo.getNodeId())))
                .collect(Collectors.groupingBy(HcNodeInfo::getProductInfoId));
        hcNodeInfoProductMap.forEach((key,hcNodeInfoList) -> {
            //查询这个集群的产品类型父节点，如果有，就用数据库中的，没有就用产品的productname
            HcNodeInfo parent = hcNodeInfoList.parallelStream()
                    .filter(hcNodeInfo -> StringUtils.isEmpty(hcNodeInfo.getNodeIp()))
                    .findFirst().orElse(null);
            // No IP-less node in this page's group, so the DAO is asked for a stored parent of
            // this product in the environment.
            if (ObjectUtils.isEmpty(parent)) {
                parent = hcNodeInfoDAO.queryHcNodeInfoParentByProductId(key, environmentName)
                        .stream().findFirst().orElse(null);
            }
            // Still none, so a placeholder parent named after the product is made. This requires
            // getProductInfoById to find the product.
            if (ObjectUtils.isEmpty(parent)) {
                parent = new HcNodeInfo();
                parent.setNodeName(productInfoDAO.getProductInfoById(key).getProductName());
            }
            // Removes the parent from the group so it is not listed among its own children.
            hcNodeInfoList.remove(parent);
            // Every remaining node in the group becomes a child, including any further nodes
            // without an IP.
            List<HcNodeInfoChildren> hcNodeInfoChildren = hcNodeInfoList.parallelStream()
                    .map(hcNodeInfo -> HcNodeInfoChildren.builder()
                            .id(String.valueOf(hcNodeInfo.getNodeId()))
                            .nodeIp(hcNodeInfo.getNodeIp())
                            .nodeName(hcNodeInfo.getNodeName())
                            .text(String.format(Locale.ENGLISH, NODETEXT, hcNodeInfo.getNodeName(), hcNodeInfo.getNodeIp()))
                            .build()).collect(Collectors.toList());
            // The parent's node name serves as both the tree id and the label.
            HcNodeInfoParent hcNodeInfoParent = HcNodeInfoParent.builder()
                    .id(parent.getNodeName())
                    .text(parent.getNodeName())
                    .children(hcNodeInfoChildren)
                    .build();
            parents.add(hcNodeInfoParent);
        });

    }

    /**
     * Handles nodes that store their own item id list. The DAO returns candidate items for the
     * scene, and dealHcInfoItem keeps only those named in each node's list. Then dealHcItem loads
     * the item details.
     */
    private void dealHcInfoItemByItemIdsNotEmpty(List<HcNodeInfoItem> nodeItems, List<HcNodeInfo> hcNodeInfos,
                                                 String environmentName, String scene, List<HcItem> allHcItem) {
        // Duplicate node ids would make toConcurrentMap throw IllegalStateException. Node ids in
        // the page must therefore be unique.
        Map<Long, String> elseNodeItemsInfoMap = hcNodeInfos.parallelStream()
                .filter(hcNodeInfo -> StringUtils.isNotEmpty(hcNodeInfo.getItemIds()))
                .collect(Collectors.toConcurrentMap(HcNodeInfo::getNodeId, HcNodeInfo::getItemIds));
        List<Long> nodeIds = hcNodeInfos.parallelStream()
                .filter(hcNodeInfo -> StringUtils.isNotEmpty(hcNodeInfo.getItemIds()))
                .map(HcNodeInfo::getNodeId).collect(Collectors.toList());
        //depart count one page nodeparent
        while (CollectionUtils.isNotEmpty(nodeIds)) {
            // Takes the next batch of at most 200 ids. With 450 ids the loop queries 200, 200,
            // then 50.
            List<Long> limit = nodeIds.stream().limit(ONEPAGESIZEFORNODEIDS).collect(Collectors.toList());
            List<NodeItems> nodeItem = Optional.ofNullable(hcNodeInfoDAO.queryHcNodeInfoItemIdsNotEmpty(environmentName, scene, limit))
                    .orElse(Lists.newArrayList());
            dealHcInfoItem(nodeItem, nodeItems, elseNodeItemsInfoMap);
            // Removing the batch shrinks the list, which is what ends the loop.
            nodeIds.removeAll(limit);
        }
        dealHcItem(hcNodeInfos, nodeItems, allHcItem);
    }

    /**
     * For each node returned by the query, keeps the candidate item numbers that occur as a whole
     * entry in that node's comma-separated itemIds. Nodes left with no item are not added.
     */
    private void dealHcInfoItem(List<NodeItems> nodeItem, List<HcNodeInfoItem> nodeInfoItems,
                                Map<Long, String> nodeItemsInfoMap) {
        //存在巡检项的节点按照nodeid分组
        Map<String, List<NodeItems>> nodeItemList = nodeItem.parallelStream()
                .collect(Collectors.groupingByConcurrent(NodeItems::getNodeId));
        // Surrounding commas make the contains check match whole entries only: with itemIds
        // "A1,A10", item "A1" matches by startsWith, not by a substring of "A10".
        String format = ",%s,";
        nodeItemList.forEach((key, nodeItemsList) -> {
            //节点对应的itemids
            String itemids = nodeItemsInfoMap.get(Long.parseLong(key));
            // The four tests cover an entry in the middle, at the start, at the end, or as the
            // only entry of the list.
            Set<String> items = nodeItemsList.parallelStream()
                    .filter(nodeItem1 -> itemids.contains(String.format(Locale.ENGLISH, format, nodeItem1.getItems()))
                            || itemids.startsWith(nodeItem1.getItems() + ",") || itemids.endsWith("," + nodeItem1.getItems())
                            || itemids.equals(nodeItem1.getItems())).map(NodeItems::getItems).collect(Collectors.toSet());
            // A node whose candidates all fall outside its list gets no HcNodeInfoItem, and so
            // does not appear in the tree later.
            if (CollectionUtils.isNotEmpty(items)) {
                nodeInfoItems.add(HcNodeInfoItem.builder().items(items.toArray(new String[0])).nodeId(key).build());
            }
        });
    }

    /**
     * Loads full HcItem rows for every item number referenced by nodeItems, limited to the
     * products present in the page. The rows are appended to allHcItem.
     */
    private void dealHcItem(List<HcNodeInfo> hcNodeInfos, List<HcNodeInfoItem> nodeItems, List<HcItem> allHcItem) {
        //查询item详情避免重复
        Set<String> itemNo = nodeItems.parallelStream().map(HcNodeInfoItem::getItems).flatMap(Arrays::stream).collect(Collectors.toSet());
        // Skips numbers whose rows are already loaded, so no item is fetched twice.
        itemNo.removeAll(allHcItem.parallelStream().map(HcItem::getItemNo).collect(Collectors.toSet()));
        //查询巡检项信息
        Set<Long> productInfoIds = hcNodeInfos.stream().map(HcNodeInfo::getProductInfoId).collect(Collectors.toSet());
        while (CollectionUtils.isNotEmpty(itemNo)) {
            // Batches of at most 1000 numbers per query. The set is unordered, so which numbers go
            // together varies.
            Set<String> limit = itemNo.stream().limit(1000L).collect(Collectors.toSet());
            Optional.ofNullable(hcItemDAO.queryByItemNoDistinct(limit, productInfoIds)).ifPresent(allHcItem::addAll);
            itemNo.removeAll(limit);
        }
    }

    /**
     * Handles nodes without a stored item list, which the caller has narrowed to nodes with an IP.
     * Nodes are grouped by type id and then by version, and each group makes one scene-filtered
     * item query. Every node in the group gets all the items found.
     */
    private void dealHcInfoItemByItemIdsEmpty(List<HcNodeInfo> hcNodeInfos,
                                              List<HcNodeInfoItem> nodeItems, List<HcItem> allItems, String finalScene,
                                              String environmentName) {
        //按照nodetypeid分组
        //然后按照节点版本分组
        Map<Long, List<HcNodeInfo>> hcNodeInfoTypeMap =
                hcNodeInfos.parallelStream().collect(Collectors.groupingByConcurrent(HcNodeInfo::getNodeTypeId));
        // One DAO call per type and version pair, not per node, so many nodes of the same kind
        // cost a single query.
        hcNodeInfoTypeMap.forEach((type, hcNodeInfoList) -> {
            Map<String, List<HcNodeInfo>> hcBodeInfoVersionMap =
                    hcNodeInfoList.parallelStream().collect(Collectors.groupingByConcurrent(HcNodeInfo::getNodeVersion));
            hcBodeInfoVersionMap.forEach((version, hcNodeInfoList1) -> {
                //根据nodetypeid、版本和场景查询巡检项
                List<HcItem> items = hcItemDAO.getItemNoListLikeSuportScene(type, version, finalScene);
                // Nodes in a group with no matching items get no entry, and so are left out of the
                // tree.
                if (CollectionUtils.isEmpty(items)) {
                    return;
                }
                allItems.addAll(items);
                // Every node in the group shares the same item number list, kept in the DAO's
                // order.
                nodeItems.addAll(hcNodeInfoList1.parallelStream().map(nodeInfo -> HcNodeInfoItem.builder()
                        .nodeId(String.valueOf(nodeInfo.getNodeId()))
                        .items(items.stream().map(HcItem::getItemNo).collect(Collectors.toList())
                                .toArray(new String[0])).build()).collect(Collectors.toList()));
            });

        });

    }

    /**
     * Turns raw item rows into deduplicated display items. Rows without an English type
     * description are labelled "other", with the Chinese text taken from the otherType bundle key.
     * Other rows keep their own command type and descriptions.
     */
    private void dealHcItemInfo(List<HcItem> allHcItem, Set<HcItemInfo> hcItemInfos) {
        ResourceBundle bundle = CommonOp.getResourceBundle("message", new Locale("zh", "CN"));
        // The "other" rows are added first. A later equal item, same itemId and product, is not
        // replaced by Set.addAll, so the "other" version remains.
        hcItemInfos.addAll(allHcItem.parallelStream().filter(hcItem -> StringUtils.isEmpty(hcItem.getTypeDescEn()))
                .map(hcItem -> HcItemInfo.builder()
                        .itemId(hcItem.getItemNo())
                        .productInfoId(hcItem.getProductInfoId())
                        .itemCategory("other")
                        .itemNameEn(hcItem.getItemDescriptionEnglish())
                        .itemNameZh(hcItem.getItemDescriptionChinese())
                        .typeDescEn("other")
                        .typeDescZh(CommonOp.getString(bundle, "otherType"))
                        .executeType(hcItem.getExecuteType())
                        .build()).collect(Collectors.toSet()));
        // Rows that do have a type description. A duplicate item and product pair among them keeps
        // whichever the collector kept first.
        hcItemInfos.addAll(allHcItem.parallelStream().filter(hcItem -> !StringUtils.isEmpty(hcItem.getTypeDescEn()))
                .map(hcItem -> HcItemInfo.builder()
                        .itemId(hcItem.getItemNo())
                        .productInfoId(hcItem.getProductInfoId())
                        .itemCategory(hcItem.getCmdType())
                        .itemNameEn(hcItem.getItemDescriptionEnglish())
                        .itemNameZh(hcItem.getItemDescriptionChinese())
                        .typeDescEn(hcItem.getTypeDescEn())
                        .typeDescZh(hcItem.getTypeDescZh())
                        .executeType(hcItem.getExecuteType())
                        .build()).collect(Collectors.toSet()));
    }

}
