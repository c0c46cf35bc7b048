/*
 * Declares the contract for HcNodeInfo records: adding, querying, updating and deleting them, with
 * counts, paging and projections such as NodeAndVersionModel, HcNodeInfoView, id lists and maps.
 * Many filters take an environment name string, a Long product id or a float IP string. Others
 * accept a query string built by the caller together with a Map<Object, Object> of parameters, or
 * an HcNodeInfo used as the condition. No shared state or required call order is declared here,
 * and several update methods, such as updateSelect, take no arguments at all.
 */
package com.huawei.tool.service;

import com.huawei.tool.common.store.NodeAndVersionModel;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfoView;

import java.util.List;
import java.util.Map;

public interface HcNodeService {

	boolean addNode(List<HcNodeInfo> nodes);

	List<HcNodeInfo> queryHcNodeInfo(HcNodeInfo hcNodeInfo);

	boolean deleteHcNode(HcNodeInfo hcNodeInfo);

	boolean updateHcNodeByIP(HcNodeInfo hcNodeInfo);

	List<HcNodeInfo> queryAllHcNodeInfo();

	boolean updateHcNodeInfoBySql(String sql, Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoBySql(String sql, Map<Object, Object> params);

	boolean updateHcNodeInfo(HcNodeInfo hcNodeInfo);

	boolean updateHcNodeInfo(List<HcNodeInfo> nodes);

	HcNodeInfo queryHcNodeInfoByNodeId(Long taskId);

	Long queryNodeIdByNodeIp(String tempNodeIp);

	int getDswareCount(String environment);

	boolean deleteHcNodeLogic(List<HcNodeInfo> hcNodeInfos);

	List<HcNodeInfo> queryAllHcNodeInfoByEnvironment(String environment);

	List<HcNodeInfo> queryHcNodeInfoByEnv(String environment);

	List<String> queryEnvironmentNames();

	/**
	 * The caller supplies the query text, and the declared element type must match what the query
	 * selects; generics are erased, so a mismatch surfaces as a ClassCastException only when an
	 * element is used.
	 */
	List<String> getNodeIpByJpql(String jpql, Map<Object, Object> params);

	List<NodeAndVersionModel> queryNodeAndVersionModelByJpql(String jpql, Map<Object, Object> params);

	List<String> getNodeVersionByJpql(String jpql, Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoByEnvironmentAndProductInfo(String environment);

	List<HcNodeInfo> queryVrmNodeGroupByFloatIp(String floatIp);

	List<HcNodeInfo> querySelectHcNodeInfo();

	void restoreData(List<HcNodeInfo> selctNodes);

	List<Long> queryNodeIdsByJpql(String jpql, Map<Object, Object> params);

	/**
	 * Takes the ids as one String, unlike getNodeNameByIds, which takes a List<?>; the expected
	 * layout of that string is set by the implementation.
	 */
	List<HcNodeInfo> getNodeByIds(String ids);

	List<HcNodeInfo> getNodeNameByIds(List<?> nodeIds);

	Integer getCNACountByEnv(String environment);

	/**
	 * Paging pair: this call takes a start offset and page size, and getHcNodeInfoCount takes the
	 * same five string filters. For example, a count of 45 with maxResults 20 gives three pages,
	 * the last holding 5 rows.
	 */
	List<HcNodeInfo> getNodeInfoListForPaging(int pageStart, int maxResults, String environment, String bizSystem, String areaId, String nodeIp, String hostName);

	long getHcNodeInfoCount(String environment, String bizSystem, String areaId, String nodeIp, String hostName);

	long getHcNodeInfoCountBySql(String sql, Map<Object, Object> params);

	List<NodeAndVersionModel> queryNodeAndVersionModel(String environment);

	List<HcNodeInfo> queryHcNodeInfoByIpAndProduct(String[] nodeIdArr, Long productId);

	/**
	 * The trailing int arguments carry no descriptive names, so their roles come from the
	 * implementation alone, and swapping them still compiles.
	 */
	List<HcNodeInfo> getHcNodeInfoBeath(String environment, long nodeId, long itemId, String type, int i, int j);

	List<Map<String, Object>> getClusterCount(String environment);

	/**
	 * Here the ints are declared j then i, the reverse of getHcNodeInfoBeath, so adjacent int
	 * arguments are easy to pass the wrong way round.
	 */
	List<Map<String, Object>> getClusterCnaSelectBeath(String environment, String condition, int j, int i);

	List<Map<String, Object>> getfsaParentCount(String environment);

	List<Map<String, Object>> getFsaSelectBeath(String environment, int j, int i, int k);

	/**
	 * first and maxResults use the same offset-plus-limit form as getNodeInfoListForPaging.
	 */
	List<HcNodeInfo> getHalfSelHcNodeInfo(String environment, long productId, String nodeNameSerachParam, int first,
			int maxResults);

	List<String> getFloatipByEnvironmentAndProductinfo(String environment, Long productId);

	List<HcNodeInfo> queryLoginInfoByFloatip(String floatip);

	List<Map<String, Object>> getNodeIpName(String environment, Long productId);

	List<HcNodeInfo> queryDiffTypeNodeByEnv(String environment);

	String getNodeNameByNodeIp(String nodeIp, String environment, Long productId);

	List<HcNodeInfo> queryHcNodeInfoByEnvAndIp(String environment, String nodeIp);

	List<HcNodeInfo> queryHcNodeInfoByEnvironmentAndNodeType(String environment);

	/**
	 * Overloaded with the next method: this one takes (nodeName, environment), the other
	 * (environment, nodeId), so the environment string changes position between them.
	 */
	HcNodeInfo getHcNodeInfoByNodeName(String nodeName, String environment);

	HcNodeInfo getHcNodeInfoByNodeName(String environment, Long nodeId);

	List<HcNodeInfo> getNodeInfoByFloatIpAndEnvName(String environment, String floatip);

	/**
	 * Takes a primitive long product id, so passing a null Long fails with a NullPointerException
	 * on unboxing.
	 */
	List<HcNodeInfo> queryHcNodeInfoByProductId(long productIds, String environment);

	List<HcNodeInfo> queryHcNodeInfoByNodeIp(String nodeIp, Long productId, String environment);

	void refreshNode(List<HcNodeInfo> initNodes);

	List<HcNodeInfo> getNodeInfoByNodeTypeIdAndEnvName(String environment, Long nodeName, Long nodeId);

	void updateFCfreshNode(List<HcNodeInfo> selectNodes);

	void updateHcNodeLoginInfo(Map<Object, Object> params);

	void updateSelect();

	void updateSelectByIds(Map<Object, Object> params);

	boolean updateHcNodePariInfo(Map<Object, Object> params);

	boolean updateHcNodeToDeleted(Map<Object, Object> params);

	/**
	 * nodeId is a primitive long, so a null Long from the caller throws on unboxing before the
	 * call is made.
	 */
	void updateHcNodeVersion(String version, String color, long nodeId);

	void updateHcNodeToDeletedByParentId(Long nodeId);

	void batchUpdateHcNodeVersion(Map<Object, Object> params);

	void updateHcNodeVersionByParentIdAndEnvName(Map<Object, Object> params);

	void updateHcNodeVersionByFloatIpAndEnvName(Map<Object, Object> params);

	void updateHcNodeVersionByProduceIdAndEnvName(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoByCondition(HcNodeInfo currentHcNodeInfo);

	List<HcNodeInfo> queryHcNodeInfoByCondition4Dossier(HcNodeInfo currentHcNodeInfo);

	List<HcNodeInfo> queryHcNodeInfoByTypeAndParentId(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoByEnvAndParentId(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoWithNoDeleteByCondition(HcNodeInfo desNode);

	List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIps(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoComp(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoByEnvIdFloatIP(String environment, Long productInfoId, String floatIp);

	List<HcNodeInfo> queryALLHcNodeInfoByIds(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoWithNotNullLoginPwd();

	List<HcNodeInfo> queryHcNodeInfoByConditionWithOrder(HcNodeInfo targetHcNodeInfo);

	List<HcNodeInfo> queryHcNodeInfoByFloatIp(String cmsIp);

	List<HcNodeInfo> queryHcNodeInfoByEnvGroupFloatIp(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIpNest(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIpNestType(Map<Object, Object> params);

	List<HcNodeInfo> queryHcNodeInfoByConditionWithGroup(HcNodeInfo currentHcNodeInfo);

	List<HcNodeInfo> queryHcNodeInfoByDynSql(Map<Object, Object> params);

	long countHcNodeInfoByDynSql(Map<Object, Object> params);

	List<Long> queryNodeIdsByCondition(HcNodeInfo desHcNodeInfo);

	List<Long> queryNodeIdsByEnvAndProductId(String environment, Long productId);

	int countNodeInfoByCondition(HcNodeInfo desHcNodeInfo);

	int countHcNodeInfoByNodeTypeIdAndParentId(Map<Object, Object> params);

	/**
	 * Unlike its neighbours, this takes Map<String, Object>, so a Map<Object, Object> built for
	 * the other methods will not compile here.
	 */
	String selectHcNodeVersionByNodeId(Map<String, Object> params);

	List<NodeAndVersionModel> queryNodeAndVersionModelByCondition(HcNodeInfo node);

	List<NodeAndVersionModel> queryFspNodeAndVersionModelByCondition(HcNodeInfo node);

	HcNodeInfoView queryHcNodeInfoViewByNodeId(Long nodeId);

	boolean insert(HcNodeInfo hcNode);

	boolean update(HcNodeInfo dbHcNode);

}
