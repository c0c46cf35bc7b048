/*
 * Wraps an injected item mapper with batching, filtering and grouping logic for health-check
 * items, item categories, item scenes, check params and input params. Single-item writes skip any
 * item number that DeleteItemsUtil.isDeleteItem flags and still report success. List writes go
 * through DaoWrapper.split and call the mapper once per partition. Lookup methods take a
 * comma-separated string of item numbers, build a parameter map for the mapper, and group the
 * returned rows into a map keyed by item mode. The only shared state is the mapper field, which
 * must be set by injection or the setter before any call.
 */
package com.huawei.tool.dao.impl;

import com.google.common.collect.Maps;
import com.huawei.dao.IHcItemDAO;
import com.huawei.fusioncare.utils.DeleteItemsUtil;
import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.importinspectionpackage.dao.entity.ItemCategory;
import com.huawei.importinspectionpackage.dao.entity.ItemScenes;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Adds no transaction handling of its own: each method either passes its arguments through to the
 * mapper or adds pre-checks, partitioning or result shaping around one or more mapper calls.
 */
public class HcItemDAOImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(HcItemDAOImpl.class);

    /**
     * Every data access in this class goes through this mapper, so a null mapper makes every
     * method except the stubs fail with NullPointerException; it can be replaced through
     * setHcItemMapperDAO.
     */
    @Autowired
    private IHcItemDAO hcItemMapperDAO;

    public IHcItemDAO getHcItemMapperDAO() {
        return hcItemMapperDAO;
    }

    public void setHcItemMapperDAO(IHcItemDAO hcItemMapperDAO) {
        this.hcItemMapperDAO = hcItemMapperDAO;
    }

    /**
     * Passes the whole entity to the mapper as the query criteria; update(HcItem) relies on this
     * to decide whether an unsaved item already exists.
     */
    public List<HcItem> getItemList(HcItem hcItem) {
        return hcItemMapperDAO.getItemList(hcItem);
    }

    /**
     * Insert hc item to the database.
     * If the inserted item is in the delete list, then return true.
     *
     * @param hcItem the hcItem entity.
     * @return whether insert success.
     */
    public boolean insert(HcItem hcItem) {
        // A flagged item is not written, but the method returns true, so callers treat the skip as
        // a successful insert; the skip is logged at error level.
        if (DeleteItemsUtil.isDeleteItem(hcItem.getItemNo())) {
            LOGGER.error("this item is deleted " + hcItem.getItemNo());
            return true;
        }
        // Success means the mapper reported at least one affected row; zero rows gives false.
        return hcItemMapperDAO.insert(hcItem) > 0;
    }

    /**
     * 分批批量插入检查项，已删除的检查项会被跳过.
     *
     * @param hcItemList the item entity list to insert into database.
     * @return true.
     */
    public boolean insert(List<HcItem> hcItemList) {
        // A null or empty list returns true without touching the mapper.
        if (CollectionUtils.isEmpty(hcItemList)) {
            LOGGER.warn("hcItemList is empty.");
            return true;
        }
        // Removes flagged items from the caller's own list, so the caller sees the shorter list
        // afterwards. The list must support removal: a fixed-size list such as one from
        // Arrays.asList throws UnsupportedOperationException as soon as an element matches.
        hcItemList.removeIf(hcItem -> DeleteItemsUtil.isDeleteItem(hcItem.getItemNo()));
        List<List<HcItem>> partitions = DaoWrapper.split(hcItemList);
        // Each partition is one mapper batch call; row counts are not checked, so the method
        // reports true whatever the mapper returns.
        for (List<HcItem> partition : partitions) {
            hcItemMapperDAO.batchInsert(partition);
        }
        return true;
    }

    /**
     * Same deleted-item skip and row-count rule as insert(HcItem), without the error log. The
     * Integer result is unboxed for the comparison.
     */
    public boolean insertHcItemWithoutTx(HcItem hcItem) {
        if (DeleteItemsUtil.isDeleteItem(hcItem.getItemNo())) {
            return true;
        }
        Integer result = hcItemMapperDAO.insert(hcItem);
        return result > 0;
    }

    /**
     * 批量删除hc item.
     *
     * @param hcItems hc item list.
     */
    public void deleteHcItemsWithoutTx(List<HcItem> hcItems) {
        // Null or empty input returns before DaoWrapper.split is called; otherwise each partition
        // is deleted with one mapper call.
        if (CollectionUtils.isEmpty(hcItems)) {
            return;
        }
        List<List<HcItem>> partitions = DaoWrapper.split(hcItems);
        for (List<HcItem> partition : partitions) {
            hcItemMapperDAO.deleteHcItemList(partition);
        }
    }

    /**
     * Update hc item record in the database individually.
     *
     * @param hcItem the hc item entity to be updated.
     * @return whether update success.
     */
    public boolean updateHcItemWithoutTx(HcItem hcItem) {
        // Delegates entirely to update(HcItem), so the deleted-item skip and the itemId -1 insert
        // path apply here too.
        return update(hcItem);
    }

    /**
     * Update hc item record in the database.
     *
     * @param hcItem the hc item entity to be updated.
     * @return whether update success.
     */
    public boolean update(HcItem hcItem) {
        String itemNo = hcItem.getItemNo();
        // Flagged items are neither inserted nor updated, and true is returned so callers see
        // success.
        if (DeleteItemsUtil.isDeleteItem(itemNo)) {
            LOGGER.error("this item is deleted " + itemNo);
            return true;
        }
        // An itemId of -1 takes the lookup path. getItemList is queried with the same entity. The
        // item is inserted only when no matching row comes back. Otherwise true is returned and
        // the existing row is left unchanged; for example, itemId -1 with one match writes
        // nothing. Any other itemId goes to saveOrUpdate, and success means at least one affected
        // row.
        if (hcItem.getItemId() == -1) {
            List<HcItem> itemList = getItemList(hcItem);
            return CollectionUtils.isEmpty(itemList) ? insert(hcItem) : true;
        } else {
            return hcItemMapperDAO.saveOrUpdate(hcItem) > 0;
        }

    }

    /**
     * 分批批量更新hcItem.
     *
     * @param hcItemList the list of hcItem entity to update.
     * @return true.
     */
    public boolean update(List<HcItem> hcItemList) {
        // Unlike insert(List), flagged items are not removed and an empty list is not checked
        // here. Each partition goes to saveOrUpdateHcItemList, and true is returned regardless of
        // the outcome.
        List<List<HcItem>> partitions = DaoWrapper.split(hcItemList);
        for (List<HcItem> partition : partitions) {
            hcItemMapperDAO.saveOrUpdateHcItemList(partition);
        }
        return true;
    }

    public List<HcItem> queryBySql(String sql, Map paramMap) {
        return new ArrayList<>();
    }

    public boolean updateBySql(String sql, Map<Object, Object> paramMap) {
        return true;
    }

    /**
     * Returns the item numbers of the matching rows as one comma-joined string, for example rows
     * A, B and C give "A,B,C", and no rows give an empty string.
     */
    public String getCheckItemsByType(Long nodeTypeId, String items) {
        StringBuffer result = new StringBuffer();
        Map<Object, Object> paramMap = new HashMap<>();
        // String.split drops trailing empty strings, so "A,B," becomes [A, B], while "A,,B" keeps
        // an empty element in the middle.
        paramMap.put("items", Arrays.asList(items.split(",")));
        paramMap.put("nodeTypeId", nodeTypeId.longValue());
        List<HcItem> list = hcItemMapperDAO.getCheckItemsByType(paramMap);

        if (list != null && !list.isEmpty()) {
            // A comma is appended after every element except the last, so the result has no
            // trailing separator.
            for (int i = 0; i < list.size(); i++) {
                if (i < (list.size() - 1)) {
                    result.append(list.get(i).getItemNo() + ",");
                } else {
                    result.append(list.get(i).getItemNo());
                }
            }
        }

        return result.toString();
    }

    /**
     * Get check item list from database.
     *
     * @param hcNodeInfo the hc node Info
     * @param items the check item string split by `,`
     * @return check items grouped by item mode
     */
    public Map<Integer, List<HcItem>> getCheckNewItems(HcNodeInfo hcNodeInfo, String items) {
        // The node's own item restriction is applied before the query, and the mapper result is
        // grouped by item mode.
        List<String> sourceItems = Arrays.asList(items.split(","));
        Map<Object, Object> paramMap = new HashMap<>();

        // 若设备指定了检查项，只保留指定的检查项
        List<String> filterItems = filterUnnecessaryItem(hcNodeInfo, sourceItems);
        // When the node's restriction leaves no items, an empty map is returned and the mapper is
        // never queried.
        if (CollectionUtils.isEmpty(filterItems)) {
            LOGGER.warn("filterItems is empty.");
            // 返回为空
            return Maps.newHashMap();
        }
        paramMap.put("items", filterItems);

        paramMap.put("productInfoId", hcNodeInfo.getProductInfoId());
        // The node version is passed under the key versionIds alongside the product info id and
        // the filtered item list.
        paramMap.put("versionIds", hcNodeInfo.getNodeVersion());
        List<HcItem> itemList = hcItemMapperDAO.getCheckNewItems(paramMap);
        Map<Integer, List<HcItem>> collect = new HashMap<>();
        // Collectors.groupingBy builds a HashMap of mode to item list and throws
        // NullPointerException if any row has a null item mode; an empty or null mapper result
        // yields an empty map instead.
        if (CollectionUtils.isNotEmpty(itemList)) {
            // 根据执行方式分组
            collect = itemList.stream().collect(Collectors.groupingBy(HcItem::getItemMode));
        } else {
            LOGGER.warn("getCheckNewItems, itemList is empty. paramMap:{}", paramMap);
        }
        return collect;
    }

    /**
     * 过滤掉该设备未指定检查的检查项.
     *
     * @param hcNodeInfo node info.
     * @param sourceItems 原始参与筛选的检查项.
     * @return 过滤后的检查项列表.
     */
    private List<String> filterUnnecessaryItem(HcNodeInfo hcNodeInfo, List<String> sourceItems) {
        // 设备未指定检查项时，直接使用全量
        String itemIds = hcNodeInfo.getItemIds();
        // A null or empty itemIds means the node restricts nothing, so the source list is returned
        // as the same instance.
        if (StringUtils.isEmpty(itemIds)) {
            return sourceItems;
        }

        List<String> collect;
        // ItemIds不为空时，则表示设备配置了指定检查(设备扫描配置-自定义选择检查项检查)
        // 将不需检查的检查项过滤。
        List<String> itemList = Arrays.asList(itemIds.split(","));
        // Keeps source order and source duplicates, matching by exact string equality. For
        // example, source [A, B, C] with itemIds "C,A" gives [A, C]; an entry written as " A" with
        // a space would not match "A".
        collect = sourceItems.stream().filter(item -> itemList.contains(item))
            .collect(Collectors.toList());

        return collect;

    }

    /**
     * Works like getCheckItemsByType, with the version added to the parameter map, and joins the
     * returned item numbers with commas.
     */
    public String getCheckItemsByTypeAndVersion(Long nodeTypeId, String items, String version) {
        StringBuffer result = new StringBuffer();
        String sql = "select * from hc_item where item_no in (:items)"
            + " and node_type_id = :nodeTypeId and version_ids=:version group by item_no";
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("items", Arrays.asList(items.split(",")));
        paramMap.put("nodeTypeId", nodeTypeId.longValue());
        paramMap.put("version", version);
        List<HcItem> list = hcItemMapperDAO.getCheckItemsByTypeAndVersion(paramMap);
        // No rows or a null result give an empty string.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (i < (list.size() - 1)) {
                    result.append(list.get(i).getItemNo() + ",");
                } else {
                    result.append(list.get(i).getItemNo());
                }
            }
        }

        return result.toString();
    }

    /**
     * Runs two passes. The first finds items tied to this node's float IP for the given node type.
     * The second looks up the remaining items as generic items for the node's own type and
     * version. Results from both passes are merged by item mode.
     */
    public Map<Integer, List<HcItem>> getCheckItemsByIpAndType(HcNodeInfo hcNodeInfo, Long nodeTypeId,
        String items) {
        List<String> sourceItems = Arrays.asList(items.split(","));
        String sql = "select * from hc_item where item_no in(:items) and node_type_id = :nodeTypeId"
            + " and item_belong_computer like :nodeIp group by item_no";
        Map<Object, Object> paramMap = new HashMap<>();
        // Applies the node's item restriction first; unlike getCheckNewItems, an empty result does
        // not return early, so the mapper is still queried with an empty item list.
        List<String> filterItems = filterUnnecessaryItem(hcNodeInfo, sourceItems);
        paramMap.put("items", filterItems);
        paramMap.put("nodeTypeId", nodeTypeId.longValue());
        // The float IP is wrapped in % wildcards, so any row whose belong-computer value contains
        // that IP text as a substring matches.
        paramMap.put("nodeIp", "%" + hcNodeInfo.getFloatIp() + "%");
        List<HcItem> list = hcItemMapperDAO.getCheckItemsByIpAndType(paramMap);

        Map<Integer, List<HcItem>> itemCollect = new HashMap<>();
        // Starts as a copy of every filtered item, so if the first pass returns no rows, all of
        // them go to the generic pass.
        List<String> remainItem = new ArrayList<>(filterItems);
        if (CollectionUtils.isNotEmpty(list)) {
            itemCollect = list.stream().collect(Collectors.groupingBy(HcItem::getItemMode));

            // 获取未命中的检测项列表
            List<String> collect = list.stream().map(HcItem::getItemNo).collect(Collectors.toList());
            // Remaining items come from the device-filtered items. If the first query returned
            // no rows, every filtered item remains for the generic pass.
            remainItem = filterItems.stream()
                .filter(str -> !collect.contains(str))
                .collect(Collectors.toList());
        }

        // 通用项处理
        String newSql = "select * from hc_item where item_no in(:items) and node_type_id = :nodeTypeId "
            + "group by item_no";
        Map<Object, Object> genericParamMap = new HashMap<>();
        genericParamMap.put("items", remainItem);
        // The generic pass uses the node's own node type id, not the nodeTypeId argument used in
        // the first pass.
        genericParamMap.put("nodeTypeId", hcNodeInfo.getNodeTypeId());
        // When every filtered item was hit by IP, the generic query is skipped.
        if (CollectionUtils.isNotEmpty(remainItem)) {
            List<HcItem> itemList = hcItemMapperDAO.getCheckItemsByRemainItemAndNodeTypeId(genericParamMap);
            // Generic rows are kept only when their versionIds text is a substring of the node
            // version, via StringUtils.contains; a null on either side gives false, so such rows
            // are dropped. For example, node version "V1.2.3" keeps an item with versionIds
            // "V1.2".
            if (CollectionUtils.isNotEmpty(itemList)) {
                // 根据版本号进行过滤指定版本
                Map<Integer, List<HcItem>> collect = itemList.stream()
                    .filter(hcItem -> StringUtils.contains(hcNodeInfo.getNodeVersion(), hcItem.getVersionIds()))
                    .collect(Collectors.groupingBy(HcItem::getItemMode));
                if (collect != null) {
                    for (Iterator<Map.Entry<Integer, List<HcItem>>> it = collect.entrySet()
                        .iterator(); it.hasNext(); ) {
                        Map.Entry<Integer, List<HcItem>> next = it.next();
                        // When a mode already holds first-pass items, generic items are appended
                        // to that list. For example, mode 1 with [A] from IP plus [B] generic
                        // becomes [A, B]; otherwise the generic list is stored under the mode.
                        if (itemCollect.containsKey(next.getKey())) {
                            itemCollect.get(next.getKey()).addAll(next.getValue());
                        } else {
                            itemCollect.put(next.getKey(), next.getValue());
                        }
                    }
                }
            }
        }
        // May hold modes from either pass; the map is empty when neither pass matched anything.
        return itemCollect;
    }

    /**
     * Uses all source items without the node's item restriction, and takes both node type and
     * version from hcNodeInfo; rows are grouped by item mode, and no rows give an empty map.
     */
    public Map<Integer, List<HcItem>> getCheckItemsByIpAndTypeNotBelong(HcNodeInfo hcNodeInfo, String items) {
        List<String> sourceItems = Arrays.asList(items.split(","));
        String sql = "select * from hc_item where item_no in(:items) and node_type_id = :nodeTypeId "
            + "and version_ids=:version group by item_no";
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("items", sourceItems);
        paramMap.put("nodeTypeId", hcNodeInfo.getNodeTypeId());
        paramMap.put("version", hcNodeInfo.getNodeVersion());
        List<HcItem> list = hcItemMapperDAO.getCheckItemsByIpAndTypeNotBelong(paramMap);
        Map<Integer, List<HcItem>> itemCollect = new HashMap<>();
        if (CollectionUtils.isNotEmpty(list)) {
            itemCollect = list.stream().collect(Collectors.groupingBy(HcItem::getItemMode));
        }

        return itemCollect;
    }

    /**
     * Uses all source items without the node's item restriction, the nodeTypeId argument, and the
     * node version under the key versionIds.
     */
    public Map<Integer, List<HcItem>> getCheckItemsByIpAndTypeAndVersion(HcNodeInfo hcNodeInfo,
        Long nodeTypeId,
        String items) {
        List<String> sourceItems = Arrays.asList(items.split(","));
        String sql = "select * from hc_item where item_no in(:items) and node_type_id = :nodeTypeId"
            + " and version_ids=:versionid group by item_no";
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("items", sourceItems);
        paramMap.put("nodeTypeId", nodeTypeId.longValue());
        paramMap.put("versionIds", hcNodeInfo.getNodeVersion());
        List<HcItem> list = hcItemMapperDAO.getCheckItemsByIpAndTypeAndVersion(paramMap);
        Map<Integer, List<HcItem>> itemCollect = new HashMap<>();
        // A null or empty mapper result leaves the empty map in place; otherwise rows are grouped
        // by item mode.
        if (list != null && !list.isEmpty()) {
            itemCollect = list.stream().collect(Collectors.groupingBy(HcItem::getItemMode));
        }
        return itemCollect;
    }

    /**
     * Builds the same parameters as getCheckItemsByIpAndTypeAndVersion but calls the mapper's CNA
     * query; the result is grouped by item mode, or an empty map if no rows come back.
     */
    public Map<Integer, List<HcItem>> getCNACheckItemsByIpAndTypeAndVersion(HcNodeInfo hcNodeInfo,
        Long nodeTypeId,
        String items) {
        List<String> sourceItems = Arrays.asList(items.split(","));
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("items", sourceItems);
        paramMap.put("nodeTypeId", nodeTypeId.longValue());
        paramMap.put("versionIds", hcNodeInfo.getNodeVersion());
        List<HcItem> list = hcItemMapperDAO.getCNACheckItemsByIpAndTypeAndVersion(paramMap);
        Map<Integer, List<HcItem>> itemCollect = new HashMap<>();
        if (CollectionUtils.isNotEmpty(list)) {
            itemCollect = list.stream().collect(Collectors.groupingBy(HcItem::getItemMode));
        }

        return itemCollect;
    }

    /**
     * Returns the first matching row when the mapper returns several, and null when none match.
     */
    public HcItem getItembyItemNo(String itemNo) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("itemNo", itemNo);
        List<HcItem> list = hcItemMapperDAO.getItembyItemNo(paramMap);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns the mapper's single result directly; this overload does no first-row selection.
     */
    public HcItem getItembyItemNo(String itemNo, Long nodeTypeId, String version) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("itemNo", itemNo);
        paramMap.put("nodeTypeId", nodeTypeId);
        paramMap.put("version", version);
        return hcItemMapperDAO.getItembyItemNoAndNodeTypeIdAndVersion(paramMap);
    }

    /**
     * Returns the first row for the item number and item version, or null if nothing matches.
     */
    public HcItem getItembyItemNoAndItemVersion(String itemNo, String itemVersion) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("itemNo", itemNo);
        paramMap.put("itemVersion", itemVersion);
        List<HcItem> list = hcItemMapperDAO.getItembyItemNoAndItemVersion(paramMap);
        if (CollectionUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Unlike deleteHcItemsWithoutTx, there is no empty-list check before DaoWrapper.split. Each
     * partition is one mapper delete, and true is returned regardless of affected rows.
     */
    public boolean deleteHcItem(List<HcItem> hcItems) {
        List<List<HcItem>> partitions = DaoWrapper.split(hcItems);
        for (List<HcItem> partition : partitions) {
            hcItemMapperDAO.deleteHcItemList(partition);
        }
        return true;
    }

    /**
     * True only when the mapper reports at least one deleted row.
     */
    public boolean deleteHcItem(HcItem hcItem) {
        return hcItemMapperDAO.deleteHcItem(hcItem) > 0;
    }

    public List<String> getItemBelongComputer(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.getItemBelongComputer(paramMap);
    }

    public Integer getRecordCount(String sql, Map<Object, Object> paramMap) {
        return 0;
    }

    /**
     * Passes the item number under the key itemNo and returns the mapper's list as is.
     */
    public List<HcItem> getImportItemsbyItemNo(String itemNo) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("itemNo", itemNo);
        return hcItemMapperDAO.getImportItemsbyItemNo(paramMap);
    }

    public List<HcItem> queryItemsbyItemNos(List<Long> itemIds) {
        return hcItemMapperDAO.queryItemsbyItemNos(itemIds);
    }

    public List<HcItem> getItemsbyItemNos(List<Long> itemNos, String environmentName) {
        return hcItemMapperDAO.getItemsbyItemNos(itemNos, environmentName);
    }

    public List<HcItem> getItemListByProductInfoId(Long productInfoId) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("productInfoId", productInfoId);
        return hcItemMapperDAO.getItemListByProductInfoId(paramMap);
    }

    public List<HcItem> queryAllHcItem() {
        return hcItemMapperDAO.queryAllHcItem();
    }

    public List<HcItem> queryByVersion(String version) {
        return hcItemMapperDAO.queryByVersion(version);
    }

    public List<HcItem> queryByTypeAndVersion(Long type, String version, Long productInfoId) {
        return hcItemMapperDAO.queryByTypeAndVersion(type, version, productInfoId);
    }

    public List<HcItem> queryNilVersion() {
        return hcItemMapperDAO.queryNilVersion();
    }

    public List<HcItem> queryByNodeTypeIdAndNilVersion(Long type, Long productInfoId) {
        return hcItemMapperDAO.queryByNodeTypeIdAndNilVersion(type, productInfoId);
    }

    public List<HcItem> queryByNodeTypeIdAndNilVersion(Map<String, Object> paramMap) {
        return hcItemMapperDAO.queryByNodeTypeIdAndNilVersionMap(paramMap);
    }

    public List<HcItem> queryFilterHcItemVersionCNA(Long type, String version) {
        return hcItemMapperDAO.queryFilterHcItemVersionCNA(type, version);
    }

    public List<HcItem> queryHcItemVersionAndNodeIp(Map<String, Object> paramMap) {
        return hcItemMapperDAO.queryHcItemVersionAndNodeIp(paramMap);
    }

    public List<HcItem> queryHcItemVersionAndNodeIpNILSce(Map<String, Object> paramMap) {
        return hcItemMapperDAO.queryHcItemVersionAndNodeIpNILSce(paramMap);
    }

    public List<HcItem> queryFilterHcItemTypeAndNodeName(Map<String, Object> paramMap) {
        return hcItemMapperDAO.queryFilterHcItemTypeAndNodeName(paramMap);
    }

    public List<HcItem> queryDeleteItem() {
        return hcItemMapperDAO.queryDeleteItem();
    }

    public List<HcItem> queryByProductAndScene(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.queryByProductAndScene(paramMap);
    }

    public List<HcItem> queryByItemNo(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.queryByItemNo(paramMap);
    }

    public List<HcItem> queryByItemNoAndProductId(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.queryByItemNoAndProductId(paramMap);
    }

    /**
     * Removes every item row through the mapper's truncate call, with no filtering.
     */
    public void deleteAll() {
        hcItemMapperDAO.truncateHcItem();
    }

    public Integer getCount(Long productId, String version) {
        return hcItemMapperDAO.getCount(productId, version);
    }

    public List<HcItem> queryByTypeAndSence(Map<String, Object> param) {
        return hcItemMapperDAO.queryByTypeAndSence(param);
    }

    public List<HcItem> queryFilterHcItemVersionAndSupportSenceCNA(Map<String, Object> paramMap) {
        return hcItemMapperDAO.queryFilterHcItemVersionAndSupportSenceCNA(paramMap);
    }

    public List<HcItem> queryByTypeAndItemNo(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.queryByTypeAndItemNo(paramMap);
    }

    public List<HcItem> queryByNodeVersionSenceItems(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.queryByNodeVersionSenceItems(paramMap);
    }

    public List<HcItem> queryByNodeVersionNotSenceItems(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.queryByNodeVersionNotSenceItems(paramMap);
    }

    public List<HcItem> queryByItemNoAndProductInfoId(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.queryByItemNoAndProductInfoId(paramMap);
    }

    /**
     * Sets isSelect through a single-key parameter map; true when at least one row changed.
     */
    public boolean updateHcItemForIsSelect(int isSelect) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("isSelect", isSelect);
        return hcItemMapperDAO.updateHcItemForIsSelect(paramMap) > 0;
    }

    /**
     * The caller supplies the full parameter map; true when at least one row changed.
     */
    public boolean updateHcItemForIsSelectByNodeIdAndNodeTypeIdAndNodeVersion(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.updateHcItemForIsSelectByNodeIdAndNodeTypeIdAndNodeVersion(paramMap) > 0;
    }

    public void updateHcItemForItemBelongComputerByNodeTypeIdAndNodeVersion(Map<Object, Object> itemMap) {
        hcItemMapperDAO.updateHcItemForItemBelongComputerByNodeTypeIdAndNodeVersion(itemMap);
    }

    public List<HcItem> getImportItemsByProductId(Map<Object, Object> paramMap) {
        return hcItemMapperDAO.getImportItemsByProductId(paramMap);
    }

    /**
     * Sends each partition of the list to the mapper's scene-id update; nothing is returned, and
     * no empty check is done first.
     */
    public void updateSupportSceneIdForHcItem(List<HcItem> HcItem) {
        List<List<HcItem>> partitions = DaoWrapper.split(HcItem);
        for (List<HcItem> partition : partitions) {
            hcItemMapperDAO.updateSupportSceneIdForHcItem(partition);
        }
    }

    public List<ItemCategory> getItemCategoryList(ItemCategory itemCategory) {
        return hcItemMapperDAO.getItemCategoryList(itemCategory);
    }

    public boolean insertItemCategory(ItemCategory itemCategory) {
        return hcItemMapperDAO.insertItemCategory(itemCategory) > 0;
    }

    /**
     * Returns true in both branches; the empty branch only logs and makes no mapper call.
     */
    public boolean insertItemCategoryList(List<ItemCategory> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            List<List<ItemCategory>> partitions = DaoWrapper.split(list);
            for (List<ItemCategory> partition : partitions) {
                hcItemMapperDAO.insertItemCategoryList(partition);
            }
            return true;
        } else {
            LOGGER.info("ItemCategoryList is empty.");
        }
        return true;
    }

    public List<ItemScenes> getItemScenesList(ItemScenes itemScenes) {
        return hcItemMapperDAO.getItemScenesList(itemScenes);
    }

    public List<ItemScenes> getItemScenesListByconfig(boolean isHideScene) {
        return hcItemMapperDAO.getItemScenesListByconfig(isHideScene);
    }

    public boolean insertItemScenes(ItemScenes itemScenes) {
        return hcItemMapperDAO.insertItemScenes(itemScenes) > 0;
    }

    /**
     * Same pattern as insertItemCategoryList: partitioned mapper inserts for a non-empty list, a
     * log line for an empty one, and true either way.
     */
    public boolean insertItemScenesList(List<ItemScenes> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            List<List<ItemScenes>> partitions = DaoWrapper.split(list);
            for (List<ItemScenes> partition : partitions) {
                hcItemMapperDAO.insertItemScenesList(partition);
            }
            return true;
        } else {
            LOGGER.info("ItemScenesList is empty.");
        }
        return true;
    }

    public void truncateHcItemScenes() {
        hcItemMapperDAO.truncateHcItemScenes();
    }

    public List<CheckParams> getCheckParamsList(CheckParams checkParams) {
        return hcItemMapperDAO.getCheckParamsList(checkParams);
    }

    public boolean insertCheckParams(CheckParams checkParams) {
        // Acts as an upsert. If a lookup with the same entity returns nothing, a new row is
        // inserted; otherwise the existing one is updated. Either way the result is true only when
        // at least one row was affected.
        if (CollectionUtils.isEmpty(getCheckParamsList(checkParams))) {
            return hcItemMapperDAO.insertCheckParams(checkParams) > 0;
        }
        return hcItemMapperDAO.updateCheckParams(checkParams) > 0;
    }

    public boolean deleteCheckParams(CheckParams checkParams) {
        return hcItemMapperDAO.deleteCheckParams(checkParams) > 0;
    }

    public List<HcInputParams> getHcInputParamsList(HcInputParams hcInputParams) {
        return hcItemMapperDAO.getHcInputParamsList(hcInputParams);
    }

    public List<HcInputParams> getAllPwdInputParams() {
        return hcItemMapperDAO.getAllPwdInputParams();
    }

    public boolean insertHcInputParams(HcInputParams hcInputParams) {
        return hcItemMapperDAO.insertHcInputParams(hcInputParams) > 0;
    }

    public boolean deleteHcInputParams(HcInputParams hcInputParams) {
        return hcItemMapperDAO.deleteHcInputParams(hcInputParams) > 0;
    }

    /**
     * Partitioned inserts for a non-empty list and an info log for an empty one; true is returned
     * in both cases.
     */
    public boolean batchInsertHcInputParams(List<HcInputParams> hcInputParamsList) {
        if (CollectionUtils.isNotEmpty(hcInputParamsList)) {
            List<List<HcInputParams>> partitions = DaoWrapper.split(hcInputParamsList);
            for (List<HcInputParams> partition : partitions) {
                hcItemMapperDAO.batchInsertHcInputParams(partition);
            }
            return true;
        } else {
            LOGGER.info("hcInputParamsList is empty.");
        }
        return true;
    }

    /**
     * Same partition-and-log pattern as batchInsertHcInputParams, but calls the batch update; true
     * either way.
     */
    public boolean batchUpdateHcInputParams(List<HcInputParams> hcInputParamsList) {
        if (CollectionUtils.isNotEmpty(hcInputParamsList)) {
            List<List<HcInputParams>> partitions = DaoWrapper.split(hcInputParamsList);
            for (List<HcInputParams> partition : partitions) {
                hcItemMapperDAO.batchUpdateHcInputParams(partition);
            }
            return true;
        } else {
            LOGGER.info("hcInputParamsList is empty.");
        }
        return true;
    }


    /**
     * 根据itemNo,productinfoId 查询检查项
     *
     * @param itemNo 检查项编号集合
     * @param productInfoIds 产品信息id集合
     * @return 检查项列表
     */
    public List<HcItem> queryByItemNoDistinct(Set<String> itemNo, Set<Long> productInfoIds) {
        // Passes both sets straight to the mapper's distinct lookup; the sets are not checked for
        // null or emptiness here.
        return hcItemMapperDAO.getByItemNoDistinct(itemNo, productInfoIds);
    }

    /**
     * Passes the type, version and scene text to the mapper unchanged and returns its list.
     */
    public List<HcItem> getItemNoListLikeSuportScene(Long type, String version, String finalScene) {
        return hcItemMapperDAO.getItemNoListLikeSuportScene(type, version, finalScene);
    }
}
