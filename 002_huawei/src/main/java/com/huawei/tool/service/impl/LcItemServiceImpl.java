/*
 * Service for log-collection items. Most methods hand their arguments straight to the
 * LcItemDAOImpl set through setLcItemDAO, so that setter must run before any other call. The
 * filter queries build a parameter map with shared key names, and several turn the DAO's rows into
 * a map keyed by item id. getWorkSpaceLcItems and getFaLcItems fetch log items per component from
 * a FARestUtil client, store any that are missing, reread them from the DAO and return them sorted
 * by item number. restoreData replaces the whole item table inside one transaction.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.FARestUtil;
import com.huawei.tool.common.rest.meta.pojo.LogCollectionQueryItem;
import com.huawei.tool.common.rest.meta.pojo.LogItem;
import com.huawei.tool.dao.impl.LcItemDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.service.LcItemService;
import com.huawei.tool.utils.TaskUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public class LcItemServiceImpl implements LcItemService {

    private static final Logger LOGGER = Logger.getLogger(HcItemServiceImpl.class.getName());
    private LcItemDAOImpl lcItemDAO;
    /**
     * NODETYPEID and VERSIONIDS are the map keys the DAO queries read the node type and version
     * from, and every filter method below uses them.
     */
    private static final String NODETYPEID = "nodeTypeId";
    private static final String VERSIONIDS = "versionIds";

    /**
     * Setter injection. Every method uses lcItemDAO, so calling one before this setter fails with
     * a NullPointerException.
     */
    public void setLcItemDAO(LcItemDAOImpl lcItemDAO) {
        this.lcItemDAO = lcItemDAO;
    }

    public List<LcItem> query(LcItem lcItem) {
        return lcItemDAO.getItemList(lcItem);
    }

    public List<LcItem> queryAllLcItem() {
        return lcItemDAO.selectAllFromLcItem();
    }

    public boolean insert(LcItem lcItem) {
        return lcItemDAO.insert(lcItem);
    }

    public boolean insertItemList(List<LcItem> lcItemList) {
        return lcItemDAO.insert(lcItemList);
    }

    public List<LcItem> queryFilterLcItem() {
        return lcItemDAO.selectLcItemListByNodeTypeId();
    }

    /**
     * Answers only whether any item has non-null version ids and then discards the rows.
     * CollectionUtils.isNotEmpty treats a null list as empty, so a null result gives false.
     */
    public boolean queryLcItemVersionList() {
        List<LcItem> items = lcItemDAO.selectLcItemListByVersionIdsNotNull();
        return CollectionUtils.isNotEmpty(items);
    }

    public List<LcItem> queryFilterLcItemVersion(Long type, String version) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put(NODETYPEID, type);
        paramMap.put(VERSIONIDS, version);
        return lcItemDAO.selectLcItemListByNodeTypeIdAndVersion(paramMap);
    }

    /**
     * The node name is wrapped in % wildcards for a substring match, so "node1" becomes "%node1%".
     * Rows are keyed by item id, so when two rows share an id the later one wins. When nothing
     * matches, the result is an empty map, not null.
     */
    public Map<Long, LcItem> queryFilterLcItemVersionAndNodeName(Long type, String version, String nodeName) {
        Map<Long, LcItem> itemHashMap = new HashMap<Long, LcItem>();
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put(NODETYPEID, type);
        paramMap.put(VERSIONIDS, version);
        paramMap.put("itemBelongComputer", "%" + nodeName + "%");
        List<LcItem> itemList = lcItemDAO.selectLcItemListByNodeTypeIdAndVersion(paramMap);
        if (CollectionUtils.isNotEmpty(itemList)) {
            for (LcItem item : itemList) {
                itemHashMap.put(item.getItemId(), item);
            }
        }
        return itemHashMap;
    }

    /**
     * Unlike the wildcard variant, nodeName is passed as given and goes to a different DAO query,
     * so how the name matches is decided there. An empty or null list gives an empty map.
     */
    public Map<Long, LcItem> queryFilterNewLcItemVersionAndNodeName(Long type, String version, String nodeName) {
        Map<Long, LcItem> itemHashMap = new HashMap<Long, LcItem>();
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put(NODETYPEID, type);
        paramMap.put(VERSIONIDS, version);
        paramMap.put("nodeName", nodeName);
        List<LcItem> itemList = lcItemDAO.selectLcItemListByNodeTypeIdAndNodeName(paramMap);
        if (itemList != null) {
            for (LcItem item : itemList) {
                itemHashMap.put(item.getItemId(), item);
            }
        }
        return itemHashMap;
    }

    /**
     * Filters by node type and wildcard-wrapped node name only, with no version, and keys the rows
     * by item id.
     */
    public Map<Long, LcItem> queryFilterLcItemTypeAndNodeName(Long type, String nodeName) {
        Map<Long, LcItem> itemHashMap = new HashMap<Long, LcItem>();
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put(NODETYPEID, type);
        paramMap.put("nodeName", "%" + nodeName + "%");
        List<LcItem> itemList = lcItemDAO.queryFilterLcItemTypeAndNodeName(paramMap);

        if (CollectionUtils.isNotEmpty(itemList)) {
            for (LcItem item : itemList) {
                itemHashMap.put(item.getItemId(), item);
            }
        }
        return itemHashMap;
    }

    /**
     * The SQL text and the parameters go to the DAO exactly as given.
     */
    public List<LcItem> queryBySql(String sql, Map<Object, Object> paramMap) {
        return lcItemDAO.queryBySql(sql, paramMap);
    }

    public boolean updateLcItemBySql(String sql, Map<Object, Object> paramMap) {
        return lcItemDAO.updateBySql(sql, paramMap);
    }

    /**
     * Deletes all rows and then inserts the given list. The annotation rolls back on any
     * Exception, so a failed insert is meant to leave the old rows in place instead of an empty
     * table.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void restoreData(List<LcItem> lcItemList) {
        lcItemDAO.deleteAll();
        lcItemDAO.insert(lcItemList);
    }

    /**
     * Returns only the first value the DAO finds, or null when the list is null or empty.
     */
    public String queryItemBelongComputer(String sql, Map<Object, Object> paramMap) {
        List<String> ret = lcItemDAO.getItemBelongComputer(sql, paramMap);
        if (CollectionUtils.isNotEmpty(ret)) {
            return ret.get(0);
        }
        return null;
    }

    /**
     * Counts the stored records that match both productId and version.
     */
    public Integer getCount(Long productId, String version) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("productId", productId);
        paramMap.put("version", version);
        return lcItemDAO.getRecordCount(paramMap);
    }

    public LcItem getItembyItemNo(String itemNo, Long nodeTypeId, String version) {
        return lcItemDAO.getItembyItemNo(itemNo, nodeTypeId, version);
    }

    public String getCheckItemsByType(Long nodeTypeId, String items) {
        return lcItemDAO.getCheckItemsByType(nodeTypeId, items);
    }

    public List<LcItem> getOpenstackLcItemsForApi(List<String> nodeItems, Long nodeTypeId, String nodeVersion) {
        return lcItemDAO.queryLcItemInItemListByTypeVersion(nodeItems, nodeTypeId, nodeVersion);
    }

    /**
     * Returns null for null or empty input, for missing access info, for an empty remote answer,
     * for an item that can't be reread, or on any exception. Environment name and version come
     * from the first node only, so every selected node is taken to share them.
     */
    public List<LcItem> getWorkSpaceLcItems(List<LcNodeInfo> selectNodeList, ProductInfo product) {
        if ((selectNodeList == null) || (selectNodeList.isEmpty())) {
            return null;
        }
        Set<String> componentTypeList = new HashSet<String>();
        for (LcNodeInfo node : selectNodeList) {
            if (node.getComponentType() != null) {
                componentTypeList.add(node.getComponentType());
            }
        }
        // Both DAOs are looked up by bean name in the Spring context on every call instead of
        // being injected.
        NodeTypeDAOImpl nodeTypeDAO = (NodeTypeDAOImpl) SpringHelper.getBean("nodeTypeDAO");
        ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl) SpringHelper.getBean("productAccessInfoDAO");

        String envName = selectNodeList.get(0).getEnvironmentName();
        ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductNameAndEnvName(product.getProductName(), envName);
        if (null == productAccessInfo) {
            LOGGER.error("productAccessInfo is null");
            return null;
        }
        // The access info is decrypted in place before the REST client is built from it.
        TaskUtil.decryptInfo(productAccessInfo);
        try {
            FARestUtil faRest = new FARestUtil(envName, productAccessInfo);
            List<LogCollectionQueryItem> lcItemIfos = faRest.queryLogInfo();
            if ((lcItemIfos == null) || (lcItemIfos.isEmpty())) {
                return null;
            }
            // The node type is looked up on each call. If it is null, the later getNodeTypeId call
            // throws, the catch below logs it and the method returns null.
            NodeType type = nodeTypeDAO.getNodeTypeByType("Workspace");
            List<LcItem> lcItemList = new ArrayList<LcItem>();
            for (LogCollectionQueryItem item : lcItemIfos) {
                // Only components that appear among the selected nodes are taken, and log items of
                // other components are skipped.
                if (componentTypeList.contains(item.getComponent())) {
                    for (LogItem i : item.getLogItems()) {
                        LcItem it = new LcItem();
                        it.setItemNo(i.getId());
                        it.setProductInfoId(product.getProductId());
                        it.setNodTypeId(type.getNodeTypeId());
                        it.setVersionIds(selectNodeList.get(0).getNodeVersion());
                        // Looks for a stored item with the same number, product, node type and
                        // version. If none exists, it inserts one marked selected (isSelect 1)
                        // with the remote name as its description, then rereads it so the stored
                        // row is what gets returned.
                        List<LcItem> lcItemEntityList = lcItemDAO.getItemList(it);
                        if ((lcItemEntityList == null) || (lcItemEntityList.size() == 0)) {
                            it.setIsSelect(1);
                            it.setItemDesc(i.getName());
                            lcItemDAO.insert(it);
                            lcItemEntityList = lcItemDAO.getItemList(it);
                        }
                        // If the item is still missing after the insert, the whole call aborts
                        // with null and drops the items collected so far.
                        if ((lcItemEntityList == null) || (lcItemEntityList.size() == 0)) {
                            LOGGER.error("getFaLcItems failed!");
                            return null;
                        } else {
                            lcItemList.add(lcItemEntityList.get(0));
                        }
                    }
                }
            }
            // Sorted in ascending item number, see LC_ITEM_COMPARATOR.
            Collections.sort(lcItemList, LC_ITEM_COMPARATOR);
            return lcItemList;
        } catch (Exception e) {
            LOGGER.error(e, e);
            return null;
        }
    }

    /**
     * Same flow as getWorkSpaceLcItems, but the client is built from the environment name alone
     * and the product and node type ids are fixed values instead of lookups. Exceptions are logged
     * and fall through to the final return null.
     */
    public List<LcItem> getFaLcItems(List<LcNodeInfo> faLcNodeInfos) {
        if ((faLcNodeInfos == null) || (faLcNodeInfos.isEmpty())) {
            return null;
        }
        Set<String> componentTypeList = new HashSet<String>();
        for (LcNodeInfo node : faLcNodeInfos) {
            if (node.getComponentType() != null) {
                componentTypeList.add(node.getComponentType());
            }
        }
        String envName = faLcNodeInfos.get(0).getEnvironmentName();
        try {
            FARestUtil faRest = new FARestUtil(envName);
            List<LogCollectionQueryItem> lcItemIfos = faRest.queryLogInfo();
            if ((lcItemIfos == null) || (lcItemIfos.isEmpty())) {
                return null;
            }
            List<LcItem> lcItemList = new ArrayList<LcItem>();
            for (LogCollectionQueryItem item : lcItemIfos) {
                if (componentTypeList.contains(item.getComponent())) {
                    for (LogItem i : item.getLogItems()) {
                        LcItem it = new LcItem();
                        it.setItemNo(i.getId());
                        // These fixed ids decide which stored rows count as existing and which ids
                        // new rows receive.
                        it.setProductInfoId(4L);
                        it.setNodTypeId(11L);
                        it.setVersionIds(faLcNodeInfos.get(0).getNodeVersion());
                        List<LcItem> lcItemEntityList = lcItemDAO.getItemList(it);
                        if ((lcItemEntityList == null) || (lcItemEntityList.size() == 0)) {
                            it.setIsSelect(1);
                            it.setItemDesc(i.getName());
                            lcItemDAO.insert(it);
                            lcItemEntityList = lcItemDAO.getItemList(it);
                        }
                        if ((lcItemEntityList == null) || (lcItemEntityList.size() == 0)) {
                            LOGGER.error("getFaLcItems failed!");
                            return null;
                        } else {
                            lcItemList.add(lcItemEntityList.get(0));
                        }
                    }
                }
            }
            Collections.sort(lcItemList, LC_ITEM_COMPARATOR);
            return lcItemList;
        } catch (Exception e) {
            LOGGER.error(e, e);
        }
        return null;
    }

    @Override
    public List<LcItem> selectLcItemByItemNoAndNodeTypeId(Map<Object, Object> paramMap) {
        return lcItemDAO.selectLcItemByItemNoAndNodeTypeId(paramMap);
    }


    /**
     * Orders items by the natural order of their item numbers. An item whose number is null makes
     * compare throw, and inside both fetch methods that ends in the catch and a null result.
     */
    private static final Comparator<LcItem> LC_ITEM_COMPARATOR = new Comparator<LcItem>() {
        @Override
        public int compare(LcItem o1, LcItem o2) {
            return o1.getItemNo().compareTo(o2.getItemNo());
        }
    };

    @Override
    public List<LcItem> selectLcItemByIsSelect() {
        // Which rows count as selected is decided by the DAO query.
        return lcItemDAO.selectLcItemByIsSelect();
    }

    /**
     * Takes no arguments, so which rows change and to what value is set entirely by the DAO
     * statement.
     */
    @Override
    public boolean updateLcItemForSetIsSelect() {
        return lcItemDAO.updateLcItemForSetIsSelect();
    }

    /**
     * The keys in upMap must match the ones the DAO statement reads, since the map is passed on
     * unchanged.
     */
    @Override
    public boolean updateLcItemForIsSelectByIds(Map<Object, Object> upMap) {
        return lcItemDAO.updateLcItemForIsSelectByIds(upMap);
    }

    /**
     * Works like the id-based update but matches on item number. The key names are again set by
     * the DAO statement.
     */
    @Override
    public boolean updateLcItemForIsSelectByItemNo(Map<Object, Object> upMap) {
        return lcItemDAO.updateLcItemForIsSelectByItemNo(upMap);
    }

    /**
     * Returns nothing, so the caller can't tell whether any row was updated.
     */
    @Override
    public void updateLcItemForItemBelongComputerByNodeTypId(Map<Object, Object> itemMap) {
        lcItemDAO.updateLcItemForItemBelongComputerByNodeTypId(itemMap);
    }
}
