/*
 * Declares the operations on LcItem records. These cover condition and full queries, single and
 * list inserts, and reads and updates driven by a jpql string with a map of bound values. It also
 * covers filters by version, type and node name, and updates of the is-select flag. Several
 * filters return a Map<Long, LcItem> rather than a list. Updates report success as a boolean,
 * except the void ones.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;

import java.util.List;
import java.util.Map;

public interface LcItemService {
    List<LcItem> query(LcItem condition);

    List<LcItem> queryAllLcItem();

    boolean insert(LcItem lcItem);

    boolean insertItemList(List<LcItem> lcItemList);

    List<LcItem> queryFilterLcItem();

    /**
     * The jpql string and valSet travel together. valSet is a Map<Object, Object>, so its key and
     * value types are not checked at compile time.
     */
    List<LcItem> queryBySql(String jpql, Map<Object, Object> valSet);

    boolean updateLcItemBySql(String jpql, Map<Object, Object> valSet);

    /**
     * Despite its query name, this returns only a boolean, not a list of versions.
     */
    boolean queryLcItemVersionList();

    List<LcItem> queryFilterLcItemVersion(Long nodeId, String versionRegx);

    Map<Long, LcItem> queryFilterLcItemVersionAndNodeName(Long nodeId, String versionRegx, String nodeName);

    Map<Long, LcItem> queryFilterLcItemTypeAndNodeName(Long nodeId, String nodeName);

    void restoreData(List<LcItem> lcItemList);

    Map<Long, LcItem> queryFilterNewLcItemVersionAndNodeName(Long nodeId, String versionRegx, String nodeName);

    /**
     * Takes item ids packed into one String plus a parameter map, and returns a single String.
     */
    String queryItemBelongComputer(String itemIds, Map<Object, Object> nodeIdsAndParameter);

    Integer getCount(Long nodeType,String env);

    LcItem getItembyItemNo(String itemNo,Long nodeTypeId,String env);

    String getCheckItemsByType(Long nodeTypeId,String env);

    List<LcItem> getOpenstackLcItemsForApi(List<String> checkItems,Long ntId,String noName);

    List<LcItem> getFaLcItems(List<LcNodeInfo> fnodeList);

    List<LcItem> selectLcItemByIsSelect();

    List<LcItem> selectLcItemByItemNoAndNodeTypeId(Map<Object, Object> map);

    boolean updateLcItemForSetIsSelect();

    boolean updateLcItemForIsSelectByIds(Map<Object, Object> map);

    boolean updateLcItemForIsSelectByItemNo(Map<Object, Object> map);

    /**
     * Unlike the other update methods here, this returns void and gives the caller no result to
     * check.
     */
    void updateLcItemForItemBelongComputerByNodeTypId(Map<Object, Object> map);

    List<LcItem> getWorkSpaceLcItems(List<LcNodeInfo> faNodeInfoList, ProductInfo productInfo);
}
