package com.huawei.dao;

import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.importinspectionpackage.dao.entity.ItemCategory;
import com.huawei.importinspectionpackage.dao.entity.ItemScenes;
import com.huawei.tool.entities.healthcheck.HcItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * The interface Hc item dao.
 */
public interface IHcItemDAO {
    /**
     * Gets item list.
     *
     * @param hcItem the hc item
     * @return the item list
     */
    List<HcItem> getItemList(HcItem hcItem);

    /**
     * Inserts one check item and returns the affected row count the mapper reports.
     */
    Integer insert(HcItem hcItem);

    /**
     * Inserts every item of the list in one statement; the count covers the whole batch.
     */
    Integer batchInsert(List<HcItem> itemList);

    /**
     * Update Or Save item
     * 更新或新增检查项
     *
     * @param hcItem item entity
     * @return Integer
     */
    Integer saveOrUpdate(HcItem hcItem);

    /**
     * 批量更新或新增检查项
     *
     * @param itemList 检查项列表
     * @return Integer
     */
    Integer saveOrUpdateHcItemList(List<HcItem> itemList);

    /**
     * get list by type
     * 查询适用其它类型检查项
     *
     * @param params params
     * @return List
     */
    List<HcItem> getCheckItemsByType(Map<Object, Object> params);

    /**
     * getCheckNewItems
     * 获取新增检查项
     *
     * @param params param
     * @return list
     */
    List<HcItem> getCheckNewItems(Map<Object, Object> params);

    /**
     * getCheckItemsByTypeAndVersion
     * 获取对应类型和版本检查项
     *
     * @param params params
     * @return List
     */
    List<HcItem> getCheckItemsByTypeAndVersion(Map<Object, Object> params);

    /**
     * getCheckItemsByIpAndType
     * 获取nodelsit数据
     *
     * @param params params 节点参数对象
     * @return List
     */
    List<HcItem> getCheckItemsByIpAndType(Map<Object, Object> params);

    /**
     * Selects check items by the map's remaining-item and node-type keys; the map keys must match
     * the names the mapper expects.
     */
    List<HcItem> getCheckItemsByRemainItemAndNodeTypeId(Map<Object, Object> params);

    /**
     * Selects items for the given IP and type that are not marked as belonging to the node set in
     * the map.
     */
    List<HcItem> getCheckItemsByIpAndTypeNotBelong(Map<Object, Object> params);

    /**
     * Narrows the IP and type lookup further by version, so a missing version key changes what
     * matches.
     */
    List<HcItem> getCheckItemsByIpAndTypeAndVersion(Map<Object, Object> params);

    /**
     * CNA variant of the IP, type and version lookup, kept apart from the general query.
     */
    List<HcItem> getCNACheckItemsByIpAndTypeAndVersion(Map<Object, Object> params);

    /**
     * The map is bound under the name "data", so the mapper must reach its keys through that
     * prefix.
     */
    List<HcItem> getItembyItemNo(@Param("data") Map<Object, Object> map);

    /**
     * Returns a single item, so the item number, node type and version keys together must identify
     * at most one row.
     */
    HcItem getItembyItemNoAndNodeTypeIdAndVersion(Map<Object, Object> params);

    /**
     * Unlike the single-row lookup, this may return several items sharing an item number and
     * version.
     */
    List<HcItem> getItembyItemNoAndItemVersion(Map<Object, Object> params);

    /**
     * Deletes each listed item; the return value is the total rows removed.
     */
    Integer deleteHcItemList(List<HcItem> list);

    /**
     * Deletes the row or rows that match the given item's fields.
     */
    Integer deleteHcItem(HcItem hcItem);

    /**
     * 健康检查查询特殊级别项时按ID从关联表中查询项
     *
     * @param params the params
     * @return hc item list by product info id
     */
    List<HcItem> getItemListByProductInfoId(Map<Object, Object> params);

    /**
     * Reads items from the import path by item number, using keys supplied in the map.
     */
    List<HcItem> getImportItemsbyItemNo(Map<Object, Object> params);

    /**
     * Reads imported items for the product id held in the map.
     */
    List<HcItem> getImportItemsByProductId(Map<Object, Object> params);

    /**
     * Query Item List entity
     *
     * @param itemNos item Nos
     * @return List
     */
    List<HcItem> queryItemsbyItemNos(@Param("itemIds") List<Long> itemNos);

    /**
     * Both arguments are named, so the mapper refers to them as "itemNos" and "environmentName".
     */
    List<HcItem> getItemsbyItemNos(@Param("itemNos") List<Long> itemNos,
        @Param("environmentName") String environmentName);

    /**
     * Returns every row with no filter; cost grows with the table size.
     */
    List<HcItem> queryAllHcItem();

    /**
     * Positional single argument; the mapper sees it as the sole parameter value.
     */
    List<HcItem> queryByVersion(String nodeVersion);

    /**
     * All three arguments are bound by name; the version is passed as text, not as an id.
     */
    List<HcItem> queryByTypeAndVersion(@Param("type") Long type, @Param("version") String nodeVersion,
        @Param("productInfoId") Long productInfoId);

    /**
     * Returns items whose version is unset, used where no version applies.
     */
    List<HcItem> queryNilVersion();

    /**
     * Combines the unset-version filter with node type and product id.
     */
    List<HcItem> queryByNodeTypeIdAndNilVersion(@Param("type") Long type, @Param("productInfoId") Long productInfoId);

    /**
     * queryByNodeTypeIdAndNilVersionMap
     *
     * @param map Map
     * @return List
     */
    List<HcItem> queryByNodeTypeIdAndNilVersionMap(Map<String, Object> map);

    /**
     * queryFilterHcItemVersionCNA
     *
     * @param type    类型
     * @param version 版本
     * @return list
     */
    List<HcItem> queryFilterHcItemVersionCNA(@Param("type") Long type, @Param("version") String version);

    /**
     * queryHcItemVersionAndNodeIp
     *
     * @param map 传入参数
     * @return List
     */
    List<HcItem> queryHcItemVersionAndNodeIp(Map<String, Object> map);

    /**
     * Same lookup as queryHcItemVersionAndNodeIp but for the NIL scene case.
     */
    List<HcItem> queryHcItemVersionAndNodeIpNILSce(Map<String, Object> map);

    /**
     * Query filter hc item type and node name list.
     *
     * @param map the map
     * @return the list
     */
    List<HcItem> queryFilterHcItemTypeAndNodeName(Map<String, Object> map);

    /**
     * Returns items flagged as deleted rather than removing them.
     */
    List<HcItem> queryDeleteItem();

    /**
     * Filters by the product and scene keys in the map.
     */
    List<HcItem> queryByProductAndScene(Map<Object, Object> params);

    /**
     * Looks up items by the item number key in the map; several rows may share one number.
     */
    List<HcItem> queryByItemNo(Map<Object, Object> params);

    /**
     * Query by item no and product id list.
     *
     * @param params the params
     * @return the list
     */
    List<HcItem> queryByItemNoAndProductId(Map<Object, Object> params);

    /**
     * Empties the whole item table; every stored item is lost.
     */
    void truncateHcItem();

    /**
     * Counts items for a product and version, both bound by name.
     */
    Integer getCount(@Param("productId") Long productId, @Param("version") String version);

    /**
     * Query by type and sence list.
     *
     * @param map the map
     * @return the list
     */
    List<HcItem> queryByTypeAndSence(Map<String, Object> map);

    /**
     * queryFilterHcItemVersionAndSupportSenceCNA
     *
     * @param map map
     * @return list
     */
    List<HcItem> queryFilterHcItemVersionAndSupportSenceCNA(Map<String, Object> map);

    /**
     * queryByTypeAndItemNo
     *
     * @param map map
     * @return list
     */
    List<HcItem> queryByTypeAndItemNo(Map<Object, Object> map);

    /**
     * Selects items tied to the scenes and node version given in the map; the not-scene query
     * below is its complement.
     */
    List<HcItem> queryByNodeVersionSenceItems(Map<Object, Object> params);

    /**
     * queryByNodeVersionNotSenceItems
     *
     * @param params map
     * @return list
     */
    List<HcItem> queryByNodeVersionNotSenceItems(Map<Object, Object> params);

    /**
     * Item number plus product info id; may still return several rows.
     */
    List<HcItem> queryByItemNoAndProductInfoId(Map<Object, Object> params);

    /**
     * getItemBelongComputer
     *
     * @param params Map
     * @return List
     */
    List<String> getItemBelongComputer(Map<Object, Object> params);

    /**
     * updateHcItemForIsSelect
     *
     * @param params Map
     * @return Integer
     */
    Integer updateHcItemForIsSelect(Map<Object, Object> params);

    /**
     * updateHcItemForIsSelectByNodeIdAndNodeTypeIdAndNodeVersion
     *
     * @param params Map
     * @return Integer
     */
    Integer updateHcItemForIsSelectByNodeIdAndNodeTypeIdAndNodeVersion(Map<Object, Object> params);

    /**
     * updateHcItemForItemBelongComputer
     *
     * @param params Map
     */
    void updateHcItemForItemBelongComputerByNodeTypeIdAndNodeVersion(Map<Object, Object> params);

    /**
     * 更新检查项的supportSceneId
     *
     * @param itemList 需要更新的检查项列表
     */
    void updateSupportSceneIdForHcItem(List<HcItem> itemList);

    /**
     * Fields set on the template act as filters for the category list.
     */
    List<ItemCategory> getItemCategoryList(ItemCategory temp);

    /**
     * Inserts one category and returns the affected row count.
     */
    Integer insertItemCategory(ItemCategory hcItem);

    /**
     * Insert item category list.
     *
     * @param list the item category list
     * @return the integer
     */
    Integer insertItemCategoryList(List<ItemCategory> list);

    /**
     * Fields set on the template act as filters for the scenes list.
     */
    List<ItemScenes> getItemScenesList(ItemScenes temp);

    /**
     * The boolean is passed alone as the query's single parameter.
     */
    List<ItemScenes> getItemScenesListByconfig(boolean temp);

    /**
     * Inserts one scenes row and returns the affected row count.
     */
    Integer insertItemScenes(ItemScenes hcItem);

    /**
     * Insert item scenes list integer.
     *
     * @param itemScenes the item scenes
     * @return the integer
     */
    Integer insertItemScenesList(List<ItemScenes> itemScenes);

    /**
     * Empties the item scenes table.
     */
    void truncateHcItemScenes();

    /**
     * Fields set on the template act as filters.
     */
    List<CheckParams> getCheckParamsList(CheckParams checkParams);

    /**
     * Inserts one check parameter row.
     */
    Integer insertCheckParams(CheckParams checkParams);

    /**
     * Deletes the check parameter rows matching the given object.
     */
    Integer deleteCheckParams(CheckParams checkParams);

    /**
     * Fields set on the template act as filters.
     */
    List<HcInputParams> getHcInputParamsList(HcInputParams hcInputParams);

    /**
     * Returns the input parameters the mapper treats as password type.
     */
    List<HcInputParams> getAllPwdInputParams();

    /**
     * Inserts one input parameter row.
     */
    Integer insertHcInputParams(HcInputParams hcInputParams);

    /**
     * Deletes the input parameter rows matching the given object.
     */
    Integer deleteHcInputParams(HcInputParams hcInputParams);

    /**
     * Inserts the whole list in one statement.
     */
    Integer batchInsertHcInputParams(List<HcInputParams> list);

    /**
     * Updates the whole list in one statement; the count covers every row touched.
     */
    Integer batchUpdateHcInputParams(List<HcInputParams> list);

    /**
     * getItemNoListLikeSuportScene
     *
     * @param nodeTypeId     node类型
     * @param versionIds     version ids
     * @param supportSceneId supportSceneId
     * @return list
     */
    List<HcItem> getItemNoListLikeSuportScene(@Param("nodeTypeId") Long nodeTypeId,
        @Param("versionIds") String versionIds, @Param("supportSceneId") String supportSceneId);

    /**
     * Parameter names are "itemNo" and "productInfoIds", so a rename must match the mapper; the
     * result holds distinct rows.
     */
    List<HcItem> getByItemNoDistinct(@Param("itemNo") Set<String> itemNos,
        @Param("productInfoIds") Set<Long> productInfoIds);

    /**
     * Updates an existing check parameter row and returns the affected count.
     */
    Integer updateCheckParams(CheckParams checkParams);
}
