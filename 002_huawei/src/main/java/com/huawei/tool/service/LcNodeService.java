/*
 * Declares the operations that find, page, count, add, update, delete and restore LcNodeInfo
 * records. Queries come in three styles: a condition object, a jpql string with a Map<Object,
 * Object> of bound values, and dedicated parameter maps for the select and update methods near the
 * end. Paged listings pair with count methods that take the same filters. Update methods differ in
 * return type: some report a boolean, while others return void and leave the caller no result to
 * check.
 */
package com.huawei.tool.service;

import com.huawei.tool.common.store.NodeAndVersionModel;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.logcollect.LcNodeInfo;

import java.util.List;
import java.util.Map;

public interface LcNodeService {

	List<LcNodeInfo> queryAllLcNodeInfo();

	List<LcNodeInfo> queryLcNodeInfoBySql(String jpql, Map<Object, Object> valSet);

	LcNodeInfo getLcNodeInfoById(Long nodeId);

	/**
	 * Takes the node ids packed into one String, and the signature does not fix the separator. The
	 * overload below takes a List<Long> instead.
	 */
	List<LcNodeInfo> getLcNodeInfoByIds(String nodeIds);

	boolean updateLcNodeInfo(LcNodeInfo lcNodeInfo);

	boolean updateLcNodeList(List<LcNodeInfo> lcNodeInfoList);

	List<LcNodeInfo> queryAllLcNodeInfoByEnvironment(String environment);

	List<String> queryEnvironmentNames();

	/**
	 * Uses the same jpql-plus-map form as queryLcNodeInfoBySql but returns NodeAndVersionModel
	 * rows instead of LcNodeInfo.
	 */
	List<NodeAndVersionModel> queryNodeAndVersionModelByJpql(String jpql, Map<Object, Object> valSet);

	boolean addNode(List<LcNodeInfo> lcNodeInfoList);

	List<LcNodeInfo> queryLcNodeInfo(LcNodeInfo condition);

	boolean deleteLcNode(List<LcNodeInfo> lcNodeInfoList);

	boolean updateLcNodeByIP(LcNodeInfo lcNodeInfo);

	boolean updateLcNodeInfoBySql(String jpql, Map<Object, Object> valSet);

    void restoreData(List<LcNodeInfo> lcNodeInfoList);

    /**
     * Returns a RestConfig for a node type id and a tenant id. The tenant id is a String, not a
     * number.
     */
    RestConfig getRestConfig(Long nodeTypeId, String tenantId);

    void deleteLcTempId();

    /**
     * Returns only node ids, through the same jpql-plus-map form as queryLcNodeInfoBySql.
     */
    List<Long> queryNodeIdsByJpql(String sqlqueryAllValues, Map<Object, Object> idsParam);

    /**
     * Pages by a start index and a size, filtered by login user name, login password, floating IP,
     * an IP query string and node name. getlcNodeInfoCount takes the same five filters without the
     * paging pair.
     */
    List<LcNodeInfo> getNodeInfoListForPaging(int index, int size, String loginUserName, String loginPwd,
            String floatingIp, String ipQueryStr, String nodeName);

    long getlcNodeInfoCount(String loginUserName, String loginPwd, String floatingIp, String ipQueryStr,
            String nodeName);

    List<LcNodeInfo> queryNodeInfoByParam(String jpql, Map<Object, Object> params);

    /**
     * Pairs with queryNodeInfoByParam: it takes the same jpql and params and counts rows instead
     * of listing them.
     */
    long getLcNodeInfoCountByParam(String jpql, Map<Object, Object> params);
    
    List<LcNodeInfo> queryLcNodeInfoByEnv(String env);
    
    List<LcNodeInfo> queryFsNodeInfoByEnv(String env);
    
    /**
     * Returns rows as maps from column-like String keys to Object values, not as typed entities.
     */
    List<Map<String, Object>> getClusterCount(String queryParam);

    /**
     * Pages with pageSize then currPage, as do getHalfSelLcNodeInfo, getLcNodeInfoBeath and
     * getLcNodeForApiQuery. getFsaSelectBeath takes size then start, so check which form a method
     * expects before passing page values.
     */
    List<Map<String, Object>> getClusterCnaSelectBeath(String nodeTypeIds, String queryParam, int pageSize,
            int currPage);
    
    List<LcNodeInfo> getHalfSelLcNodeInfo(String queryParam, long instanceId, String notSelSql, int pageSize,
			int currPage);
	  
	List<Map<String, Object>> getfsaParentCount(String queryParam);

	/**
	 * Takes size and start in that order, then the node type id as an int, whereas most methods
	 * here take node type ids as long or Long.
	 */
	List<Map<String, Object>> getFsaSelectBeath(String queryParam, int size, int start, int nodeTypeId);

	List<LcNodeInfo> getLcNodeInfoBeath(String queryParam, long instanceId, long parentId, String sceneIds,
			int pageSize, int currPage);

	List<LcNodeInfo> getLcNodeForApiQuery(String sceneIds, String versionInColl, String versionBeforeInColl,
			int pageSize, int currPage);

	List<LcNodeInfo> queryLoginInfoByFloatip(String floatIp);
	
	List<LcNodeInfo> getLcNodeInfoByIds(List<Long> nodeIdList);
	
	List<LcNodeInfo> getAllUndeletedNodeByEnv(String env);

	List<LcNodeInfo> getLcNodeIndoByNodeTypeId(long nodeTypeId,String env);

	List<LcNodeInfo> getLcNodeIndoByNodeIp(String nodeIp,Long nodeTypeId, String env);

	/**
	 * Takes env first and the id second, the reverse of getLcNodeIndoByNodeTypeId above. A swapped
	 * call does not compile, since the types differ.
	 */
	List<LcNodeInfo> getLcNodeInfoByNodeTypeId(String env,long ids);

	void refreshNode(List<LcNodeInfo> lcNodeInfos);

	List<Long> selectLcNodeInfoForNodeIdByProductInfo(Map<Object, Object> param);

	List<LcNodeInfo> selectLcNodeInfoByLoginPwdNoNullOrFtpPwdNoNull();

	List<LcNodeInfo> selectLcNodeInfoGroupByProductInfo();

	List<LcNodeInfo> selectLcNodeInfoList(Map<Object, Object> param);

	List<Long> selectLcNodeInfoListForIdByNodeIp(Map<Object, Object> param);

	List<Long> selectLcNodeInfoListForIdByParentId(Map<Object, Object> param);

	void updateLcNodeInfoForNodeVersionByEnvAndNodeTypeIds(Map<Object, Object> param);

	/**
	 * This singular NodeTypeId form returns a boolean, while the plural NodeTypeIds form above
	 * returns void.
	 */
	boolean updateLcNodeInfoForNodeVersionByEnvAndNodeTypeId(Map<Object, Object> param);

	void updateLcNodeInfoForNodeVersionByEnvAndParentId(Map<Object, Object> param);

	void updateLcNodeInfoForNodeVersionByEnvAndNodeId(Map<Object, Object> param);

	void updateLcNodeInfoForNodeVersionByEnvAndFloatIp(Map<Object, Object> param);

	void updateLcNodeInfoForNodeVersionByEnvAndProductInfoId(Map<Object, Object> param);

	boolean updateLcNodeInfoForIsSelect();

	boolean updateLcNodeInfoForIsSelectByIds(Map<Object, Object> param);

	boolean updateLcNodeInfoByNodeInfoAndEnvAndComponentType(Map<Object, Object> param);

	boolean updateLcNodeInfoForIsDelectByNodeIpAndEnvAndComponentType(Map<Object, Object> param);

	/**
	 * Unlike the IP-based is-delete update above, this parent-id form returns void.
	 */
	void updateLcNodeInfoForIsDelectByParentId(Map<Object, Object> param);

}
