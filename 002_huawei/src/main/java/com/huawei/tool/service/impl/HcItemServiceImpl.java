/*
 * Serves health-check item data by building query parameters and delegating to an injected
 * HcItemDAOImpl, which every method needs. Plain lookups and updates pass through unchanged. Other
 * methods pick a DAO query based on the scene or the version argument and wrap text filters in
 * percent signs before the call. Some methods then post-process the results: they index them by
 * item id, filter them by a version regex, take the first row, or return a default object instead
 * of null. restoreData runs the delete and the re-insert in one transaction.
 */
package com.huawei.tool.service.impl;

import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.HcItemService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no state besides the DAO reference and keeps no cache, so every call goes to the DAO.
 */
public class HcItemServiceImpl implements HcItemService
{
    private static final Logger log = LoggerFactory.getLogger(HcItemServiceImpl.class);
    
    /**
     * Set through setHcItemDAO; until that runs, every method that reaches the DAO throws
     * NullPointerException.
     */
    private HcItemDAOImpl hcItemDAO;
    
    public void setHcItemDAO(HcItemDAOImpl hcItemDAO)
    {
        this.hcItemDAO = hcItemDAO;
    }
    
    @Override
    public List<HcItem> queryAllHcItem()
    {
        return hcItemDAO.queryAllHcItem();
    }
    
    @Override
    public List<HcItem> query(HcItem hcItem)
    {
        return hcItemDAO.getItemList(hcItem);
    }
    
    @Override
    public boolean add(HcItem hcItem)
    {
        return hcItemDAO.insert(hcItem);
    }
    
    @Override
    public List<HcItem> queryFilterHcItemVersion(Long type, String version, Long productInfoId)
    {
        
        // A non-empty version selects items by type and version for the product. Null or "" falls
        // through to the query for items without a version.
        if (StringUtils.isNotEmpty(version))
        {
            return hcItemDAO.queryByTypeAndVersion(type, version, productInfoId);
        } else
        {
            Map<String, Object> paramMap = new HashMap<>();
            // The DAO gets the common node types plus the requested type under one "nodeTypeIds"
            // key. For example, common types [3, 7] and type 12 give [3, 7, 12]. The type is added
            // straight into the list the manager returned.
            List<Long> nodeTypeIds = CommonItemsMgr.getCommonItemsNodeType();
            // When the manager returns null, the error is only logged and the query still runs
            // with a null "nodeTypeIds" entry.
            if (nodeTypeIds == null)
            {
                log.error("node type ids is null");
            }
            else
            {
                nodeTypeIds.add(type);
            }
            paramMap.put("nodeTypeIds", nodeTypeIds);
            return hcItemDAO.queryByNodeTypeIdAndNilVersion(paramMap);
        }
    }
    
    @Override
    public List<HcItem> queryImportHcItems(Long type, Long productInfoId) {
        return hcItemDAO.queryByNodeTypeIdAndNilVersion(type, productInfoId);
    }
    
    @Override
    public List<HcItem> queryFilterHcItemVersionCNA(Long type, String version)
    {
        
        Map<Integer, Object> paramMap = new HashMap<>();
        paramMap.put(1, type);
        paramMap.put(2, version);
        return hcItemDAO.queryFilterHcItemVersionCNA(type, version);
        
    }
    
    @Override
    public Map<Long, HcItem> queryFilterHcItemVersionAndFloatIp(Long type, String version, String nodeIp,
        String supportSence)
    {
        
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("nodeTypeId", type);
        paramMap.put("versionIds", version);
        // The scene text is wrapped in percent signs, so "daily" becomes "%daily%". A null scene
        // becomes the literal "%null%" through string concatenation.
        paramMap.put("supportSceneId", "%" + supportSence + "%");
        
        List<HcItem> itemList = null;
        // Only the exact scene "renewal_check" uses the first query. Every other scene, including
        // null, uses the NILSce query.
        if ("renewal_check".equals(supportSence))// 续保场景
        {
            itemList = hcItemDAO.queryHcItemVersionAndNodeIp(paramMap);
        }
        else
        {
            itemList = hcItemDAO.queryHcItemVersionAndNodeIpNILSce(paramMap);
        }
        
        // The result is keyed by item id. If two rows share an id, the later one overwrites the
        // earlier. A null list from the DAO yields an empty map, never null.
        Map<Long, HcItem> itemHashMap = new HashMap<>();
        if (itemList != null)
        {
            for (HcItem item : itemList)
            {
                itemHashMap.put(item.getItemId(), item);
            }
        }
        
        return itemHashMap;
    }
    
    @Override
    public Map<Long, HcItem> queryFilterHcItemTypeAndNodeName(Long type, String nodeName)
    {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("nodeTypeId", type);
        // The node name is wrapped as "%name%", the same way the scene is in
        // queryFilterHcItemVersionAndFloatIp.
        paramMap.put("nodeName", "%" + nodeName + "%");
        List<HcItem> itemList = hcItemDAO.queryFilterHcItemTypeAndNodeName(paramMap);
        // Built the same way as in queryFilterHcItemVersionAndFloatIp: keyed by item id, the last
        // duplicate wins, and a null list gives an empty map.
        Map<Long, HcItem> itemHashMap = new HashMap<>();
        if (itemList != null)
        {
            for (HcItem item : itemList)
            {
                itemHashMap.put(item.getItemId(), item);
            }
        }
        
        return itemHashMap;
    }
    
    @Override
    public List<HcItem> queryBySql(String sql, Map<Object, Object> paramMap)
    {
        return hcItemDAO.queryBySql(sql, paramMap);
    }
    
    @Override
    public boolean updateItem(HcItem item)
    {
        return hcItemDAO.update(item);
    }
    
    @Override
    public boolean updateHcItemBySql(String sql, Map<Object, Object> paramMap)
    {
        return hcItemDAO.updateBySql(sql, paramMap);
    }
    
    @Override
    public boolean addItemList(List<HcItem> hcItemList)
    {
        return hcItemDAO.insert(hcItemList);
    }
    
    @Override
    public boolean updateItem(List<HcItem> hcItemList)
    {
        return hcItemDAO.update(hcItemList);
    }
    
    @Override
    public HcItem queryHcItemByItemNo(String itemNo, Long nodeTypeId, String version)
    {
        return hcItemDAO.getItembyItemNo(itemNo, nodeTypeId, version);
    }
    
    /**
     * Replaces the whole table with the given list. The delete and the insert run in one
     * transaction, so if the insert fails the old rows stay. The insert result is discarded.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void restoreData(List<HcItem> hcItemList)
    {
        // 删除原表
        hcItemDAO.deleteAll();
        // 重新插入数据
        hcItemDAO.insert(hcItemList);
    }
    
    @Override
    public String queryItemBelongComputer(Map<Object, Object> paramMap)
    {
        // Only the first matching value is returned. Further rows are ignored, and an empty or
        // null result gives null.
        List<String> ret = hcItemDAO.getItemBelongComputer(paramMap);
        if (CollectionUtils.isNotEmpty(ret))
        {
            return ret.get(0);
        }
        return null;
    }
    
    @Override
    public Integer getCount(Long productId, String version)
    {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put(1, productId);
        paramMap.put(2, version);
        return hcItemDAO.getCount(productId,version);
    }
    
    @Override
    public List<HcItem> queryFilterHcItemVersionAndSupportSence(Long nodeTypeId, String versionId, String sceneId)
    {
        Map<String, Object> paramMap = new HashMap<>();
        
        paramMap.put("nodeTypeId", nodeTypeId);
        paramMap.put("versionIds", versionId);
        paramMap.put("supportsceneId", "%" + sceneId + "%");
        
        List<HcItem> itemList = null;
        // Same branch rule as queryFilterHcItemVersionAndFloatIp, but the raw list is returned
        // without indexing, so a null from the DAO reaches the caller.
        if ("renewal_check".equals(sceneId))// 排除续保巡检
        {
            itemList = hcItemDAO.queryHcItemVersionAndNodeIp(paramMap);
        }
        else
        {
            itemList = hcItemDAO.queryHcItemVersionAndNodeIpNILSce(paramMap);
        }
        
        return itemList;
    }
    
    @Override
    public List<HcItem> queryFilterHcItemVersionAndSupportSenceCNA(Long nodeTypeId, String versionId, String sceneId)
    {
        
        // For "renewal_check", items are fetched by type and scene only, and the version is
        // checked here in memory. versionId must therefore be non-null on this branch.
        if ("renewal_check".equals(sceneId))
        {
            Map<String, Object> param = new HashMap<>();
            param.put("nodeTypeId", nodeTypeId);
            param.put("supportsceneId", "%" + sceneId + "%");
            List<HcItem> itemList = hcItemDAO.queryByTypeAndSence(param);
            // String.matches needs the whole versionId to match the item's pattern. For example, a
            // pattern of "6\\..*" keeps "6.3" but drops "V6.3".
            return itemList.stream()
                .filter(hcItem -> versionId.matches(hcItem.getVerRegx()))
                .collect(Collectors.toList());
        }
        
        // 查询巡检项
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("nodeTypeId", nodeTypeId);
        paramMap.put("versionIds", versionId);
        paramMap.put("supportsceneId", "%" + sceneId + "%");
        return hcItemDAO.queryFilterHcItemVersionAndSupportSenceCNA(paramMap);
    }
    
    @Override
    public List<HcItem> queryFilterHcItemVersionMO(Long nodeTypeId, String versionId,
        List<HcNodeInfo> selectNodeList, String senceType)
    {
        // A set, so item numbers picked on several nodes are kept once. For example, "a,b" and
        // "b,c" give {a, b, c}.
        Set<String> items = new HashSet<>();
        for (HcNodeInfo hcNodeInfo : selectNodeList)
        {
            // 获取被选择的公共巡检项
            if (hcNodeInfo.getNodeTypeId() == nodeTypeId)
            {
                // The comma-separated item ids of each selected node with the requested type are
                // split and merged. Items on nodes of other types are ignored.
                items.addAll(Arrays.asList(hcNodeInfo.getItemIds().split(",")));
            }
        }
        
        if (StringUtils.isNotEmpty(versionId))
        {
            Map<Object, Object> paramMap = new HashMap<>();
            paramMap.put("nodeTypeId", nodeTypeId);
            paramMap.put("versionIds", versionId);
            paramMap.put("senceType", "%" + senceType + "%");
            // The set is copied into a list because the DAO takes the item numbers as a list
            // parameter.
            paramMap.put("items", new ArrayList<>(items));
            
            // "renewal_check" selects the query named for excluding the scene. Any other scene
            // uses the query that includes it.
            if ("renewal_check".equals(senceType))// 排除续保巡检
            {
                return hcItemDAO.queryByNodeVersionNotSenceItems(paramMap);
            }
            else
            {
                return hcItemDAO.queryByNodeVersionSenceItems(paramMap);
            }
            
        }
        else
        {
            String sql = "select * from hc_item where node_type_id = :node_type_id and version_ids is null and item_no in (:item_no)";
            Map<Object, Object> paramMap = new HashMap<>();
            paramMap.put("nodeTypeId", nodeTypeId);
            paramMap.put("items", new ArrayList<>(items));
            // Without a version, only the type and the collected item numbers are passed, and no
            // scene filter applies.
            return hcItemDAO.queryByTypeAndItemNo(paramMap);
        }
    }
    
    @Override
    public List<HcItem> queryByProductAndScene(Map<Object, Object> paramMap)
    {
        
        return hcItemDAO.queryByProductAndScene(paramMap);
        
    }
    
    @Override
    public List<HcItem> queryByItemNo(Map<Object, Object> paramMap)
    {
        
        // A null DAO result becomes a new empty list, so callers can iterate without a null check.
        return Optional.ofNullable(hcItemDAO.queryByItemNo(paramMap)).orElse(new ArrayList<HcItem>());
    }
    
    @Override
    public List<HcItem> queryByItemNoAndProductInfoId(Map<Object, Object> paramMap)
    {
        
        return hcItemDAO.queryByItemNoAndProductInfoId(paramMap);
        
    }
    
    @Override
    public List<HcItem> getItemList(HcItem hcItem)
    {
        return hcItemDAO.getItemList(hcItem);
    }

    /**
     * 查询不在初始巡检项中的巡检项
     * @return List<HcItem>
     */
    public List<HcItem> queryDeleteItem() {
        return hcItemDAO.queryDeleteItem();
    }

    @Override
    public boolean updateHcItemForIsSelect(int isSelect) {
        return hcItemDAO.updateHcItemForIsSelect(isSelect);
    }

    @Override
    public boolean updateHcItemForIsSelectByNodeIdAndNodeTypeIdAndNodeVersion(Map<Object, Object> paramMap) {

        return hcItemDAO.updateHcItemForIsSelectByNodeIdAndNodeTypeIdAndNodeVersion(paramMap);
    }

    @Override
    public void updateHcItemForItemBelongComputerByNodeTypeIdAndNodeVersion(Map<Object, Object> itemMap) {
        hcItemDAO.updateHcItemForItemBelongComputerByNodeTypeIdAndNodeVersion(itemMap);
    }

    @Override
    public List<CheckParams> getCheckParamsList(CheckParams checkParams) {
        return hcItemDAO.getCheckParamsList(checkParams);
    }

    @Override
    public boolean insertCheckParams(CheckParams checkParams) {
        return hcItemDAO.insertCheckParams(checkParams);
    }

    @Override
    public boolean deleteCheckParams(CheckParams checkParams) {
        return hcItemDAO.deleteCheckParams(checkParams);
    }

    @Override
    public List<HcInputParams> getHcInputParamsList(HcInputParams hcInputParams) {
        return hcItemDAO.getHcInputParamsList(hcInputParams);
    }

    @Override
    public boolean insertHcInputParams(HcInputParams hcInputParams) {
        return hcItemDAO.insertHcInputParams(hcInputParams);
    }

    @Override
    public boolean deleteHcInputParams(HcInputParams hcInputParams) {
        return hcItemDAO.deleteHcInputParams(hcInputParams);
    }

    @Override
    public boolean batchInsertHcInputParams(List<HcInputParams> hcInputParamsList) {
        return hcItemDAO.batchInsertHcInputParams(hcInputParamsList);
    }

    @Override
    public boolean batchUpdateHcInputParams(List<HcInputParams> hcInputParamsList) {
        return hcItemDAO.batchUpdateHcInputParams(hcInputParamsList);
    }

    @Override
    public Long getImportItemsPackageId(String itemNo) {
        // Defaults to 0 when no imported item has this number. Otherwise the first row's package
        // id is returned as stored, which may itself be null.
        Long packageId = 0L;
        List<HcItem> originHcItems = hcItemDAO.getImportItemsbyItemNo(itemNo);

        if(CollectionUtils.isNotEmpty(originHcItems)){
            packageId = originHcItems.get(0).getPackageId();
        }
        return packageId;
    }

    @Override
    public HcItem getImportItem(String itemNo) {
        // Returns the first imported row whose item number is non-empty. When none exists or the
        // list is empty, a fresh HcItem is returned, so the result is never null.
        List<HcItem> importHcItems = hcItemDAO.getImportItemsbyItemNo(itemNo);
        if(CollectionUtils.isNotEmpty(importHcItems)){
            for (HcItem item : importHcItems){
                if(StringUtils.isNotEmpty(item.getItemNo())){
                    return item;
                }
            }
            return new HcItem();
        }

        return new HcItem();
    }

    @Override
    public List<HcItem> getImportItemsByProductId(Long productId) {
        Map<Object, Object> paramMap = new HashMap<>();
        // The product id is passed under the "productInfoId" key, the same key
        // queryFilterHcItemVersion passes as a separate argument.
        paramMap.put("productInfoId", productId);
        return hcItemDAO.getImportItemsByProductId(paramMap);
    }
}
