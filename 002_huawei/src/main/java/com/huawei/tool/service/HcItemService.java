/*
 * Declares the contract for reading and writing HcItem records and the HcInputParams and
 * CheckParams rows kept beside them. It holds no state and sets no call order, so every rule lives
 * in the implementing class. Reads come in three shapes: whole lists, lists filtered by product,
 * node type, version or environment arguments, and maps keyed by a Long. Writes report success as
 * a boolean, except restoreData and the item-belong-computer update, which return nothing.
 */
package com.huawei.tool.service;

import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;

import java.util.List;
import java.util.Map;

public interface HcItemService {
	List<HcItem> queryAllHcItem();

	List<HcItem> query(HcItem item);

	/**
	 * Returns a Map keyed by Long rather than a list, so a lookup yields at most one HcItem per
	 * key; which value the key holds is chosen by the implementation.
	 */
	Map<Long, HcItem> queryFilterHcItemVersionAndFloatIp(Long productId, String version, String floatIp, String nodeTypeName);

	Map<Long, HcItem> queryFilterHcItemTypeAndNodeName(Long nodeTypeId, String version);

	boolean add(HcItem item);

	boolean updateItem(HcItem item);

	/**
	 * Overload of the single-item update for a whole list; the one boolean result gives no outcome
	 * per item.
	 */
	boolean updateItem(List<HcItem> items);

	/**
	 * The caller supplies both the statement text and an untyped Map<Object, Object> of
	 * parameters, so nothing at compile time ties the map keys to the statement.
	 */
	boolean updateHcItemBySql(String sql, Map<Object, Object> params);

	List<HcItem> queryBySql(String sql, Map<Object, Object> params);

	boolean addItemList(List<HcItem> items);

	List<HcItem> queryFilterHcItemVersion(Long productId, String version, Long environment);

	List<HcItem> queryImportHcItems(Long importPosition, Long importPositionId);

	List<HcItem> queryFilterHcItemVersionCNA(Long productId, String version);

	HcItem queryHcItemByItemNo(String itemNo, Long nodeTypeId, String version);

	void restoreData(List<HcItem> items);

	String queryItemBelongComputer(Map<Object, Object> params);

	/**
	 * Boxed Integer result, so check it for null before unboxing into an int.
	 */
	Integer getCount(Long nodeTypeId, String version);

	List<HcItem> queryFilterHcItemVersionAndSupportSence(Long nodeTypeId, String version, String environment);

	List<HcItem> queryFilterHcItemVersionAndSupportSenceCNA(Long nodeType, String version, String environment);

	List<HcItem> queryFilterHcItemVersionMO(Long nodeTypeId, String version, List<HcNodeInfo> nodes, String environment);

	List<HcItem> queryByProductAndScene(Map<Object, Object> params);

	List<HcItem> queryByItemNo(Map<Object, Object> params);

	List<HcItem> getItemList(HcItem item);

	List<HcItem> queryByItemNoAndProductInfoId(Map<Object, Object> params);

	boolean updateHcItemForIsSelect(int i);

	boolean updateHcItemForIsSelectByNodeIdAndNodeTypeIdAndNodeVersion(Map<Object, Object> params);

	void updateHcItemForItemBelongComputerByNodeTypeIdAndNodeVersion(Map<Object, Object> params);

	List<HcInputParams> getHcInputParamsList(HcInputParams item);

	List<CheckParams> getCheckParamsList(CheckParams item);

	boolean insertCheckParams(CheckParams item);

	boolean deleteCheckParams(CheckParams item);

	boolean insertHcInputParams(HcInputParams item);

	boolean deleteHcInputParams(HcInputParams item);

	boolean batchInsertHcInputParams(List<HcInputParams> list);

	boolean batchUpdateHcInputParams(List<HcInputParams> list);

	Long getImportItemsPackageId(String productInfoStore);

	HcItem getImportItem(String itemPackage);

	List<HcItem> getImportItemsByProductId(Long editItem);
}
