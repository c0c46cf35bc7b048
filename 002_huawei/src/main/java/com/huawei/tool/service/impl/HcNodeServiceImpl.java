/*
 * Manages rows of the hc_node_info table through the injected HcNodeInfoDAOImpl, so
 * setHcNodeInfoDAO must run before any method that touches the DAO. Most methods forward their
 * arguments unchanged, or build a keyed parameter map or an HcNodeInfo.builder() condition and
 * hand it to one DAO call. updateHcNodeByIP loads every row with a given IP, overwrites its login
 * data (passwords encrypted with AES128) and saves the list back. refreshNode reconciles a freshly
 * collected node list with the stored rows of the same environment, type and parent: unmatched
 * input is inserted, matched rows are refreshed through fillHcNodeInfo, and leftover stored rows
 * are flagged deleted, with deletePartialDate writing rows that lack IP, type or environment one
 * by one.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.store.NodeAndVersionModel;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfoView;
import com.huawei.tool.service.HcNodeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.exceptions.PersistenceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * 对hc_node_info表操作的service层实现
 */
public class HcNodeServiceImpl implements HcNodeService {
	private static final Logger LOGGER = LoggerFactory.getLogger(HcNodeServiceImpl.class.getName());

	/**
	 * Stays null until setHcNodeInfoDAO is called; every method except getHcComparators and the
	 * selectNodeList accessors dereferences it.
	 */
	private HcNodeInfoDAOImpl hcNodeInfoDAO;

	/**
	 * Builds a new list of five comparators in this fixed priority order: office name, environment
	 * name, product info id, node type id, node name. refreshNode hands the list to
	 * CommonUtil.sort before inserting. Each comparator calls compareTo on the first node's value
	 * with the second node's value, so a null field in either node throws NullPointerException.
	 */
	public static List<Comparator<HcNodeInfo>> getHcComparators() {
		List<Comparator<HcNodeInfo>> comparators = new ArrayList<>();
		comparators.add(new Comparator<HcNodeInfo>() {
			@Override
			public int compare(HcNodeInfo n1, HcNodeInfo n2) {
				return n1.getOfficeName().compareTo(n2.getOfficeName());
			}
		});
		comparators.add(new Comparator<HcNodeInfo>() {
			@Override
			public int compare(HcNodeInfo n1, HcNodeInfo n2) {
				return n1.getEnvironmentName().compareTo(n2.getEnvironmentName());
			}
		});
		comparators.add(new Comparator<HcNodeInfo>() {
			@Override
			public int compare(HcNodeInfo n1, HcNodeInfo n2) {
				return n1.getProductInfoId().compareTo(n2.getProductInfoId());
			}
		});
		comparators.add(new Comparator<HcNodeInfo>() {
			@Override
			public int compare(HcNodeInfo n1, HcNodeInfo n2) {
				return n1.getNodeTypeId().compareTo(n2.getNodeTypeId());
			}
		});
		comparators.add(new Comparator<HcNodeInfo>() {
			@Override
			public int compare(HcNodeInfo n1, HcNodeInfo n2) {
				return n1.getNodeName().compareTo(n2.getNodeName());
			}
		});
		return comparators;
	}

	public void setHcNodeInfoDAO(HcNodeInfoDAOImpl hcNodeInfoDAOImpl) {
		this.hcNodeInfoDAO = hcNodeInfoDAOImpl;
	}

	/**
	 * Per-instance list, empty at construction; only its getter and setter touch it, and the
	 * setter may replace it with any list, including null.
	 */
	private List<HcNodeInfo> selectNodeList = new ArrayList<HcNodeInfo>();

	public List<HcNodeInfo> getSelectNodeList() {
		return selectNodeList;
	}

	public void setSelectNodeList(List<HcNodeInfo> selectNodeList) {
		this.selectNodeList = selectNodeList;
	}

	@Override
	public boolean addNode(List<HcNodeInfo> hcNodeInfoList) {
		return hcNodeInfoDAO.add(hcNodeInfoList);
	}

	/**
	 * queryNodeIdByNodeIp and updateHcNodeByIP call this with a probe object that has only nodeIp
	 * set.
	 */
	@Override
	public List<HcNodeInfo> queryHcNodeInfo(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.getNodeList(hcNodeInfo);
	}

	@Override
	public HcNodeInfo queryHcNodeInfoByNodeId(Long nodeId) {

		return hcNodeInfoDAO.getNodeById(nodeId);

	}

	/**
	 * Returns the id of the first row the DAO returns for this IP, or null when the DAO returns
	 * null or an empty list. If several rows share the IP, the DAO's ordering decides which id
	 * wins.
	 */
	@Override
	public Long queryNodeIdByNodeIp(String nodeIp) {
		Long nodeId = null;
		HcNodeInfo hcNodeInfoTmp = new HcNodeInfo();
		hcNodeInfoTmp.setNodeIp(nodeIp);
		List<HcNodeInfo> hcNodeInfoList = queryHcNodeInfo(hcNodeInfoTmp);
		if (!(hcNodeInfoList == null || hcNodeInfoList.isEmpty())) {
			nodeId = hcNodeInfoList.get(0).getNodeId();
		}

		return nodeId;

	}

	/**
	 * getNodeIpByJpql, getNodeVersionByJpql and queryNodeIdsByJpql all call the same
	 * queryByJpqlOnly. What the list really holds depends on what the caller's query selects, not
	 * on the declared element type.
	 */
	@Override
	public List<String> getNodeIpByJpql(String jpql, Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryByJpqlOnly(jpql, paramMap);
	}

	@Override
	public List<String> getNodeVersionByJpql(String jpql, Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryByJpqlOnly(jpql, paramMap);
	}

	/**
	 * The matching rows are loaded first and the DAO delete runs only on a non-empty result. When
	 * nothing matches, the method logs an error and returns false without calling delete.
	 */
	@Override
	public boolean deleteHcNode(HcNodeInfo hcNodeInfo) {
		List<HcNodeInfo> hcNodeInfoList = hcNodeInfoDAO.getNodeList(hcNodeInfo);
		if (CollectionUtils.isNotEmpty(hcNodeInfoList)) {
			return hcNodeInfoDAO.delete(hcNodeInfoList);
		}
		LOGGER.error("get hcNodeInfo list fail!");
		return false;
	}

	/**
	 * Matches stored rows by IP only, so every row sharing that IP receives the same login user,
	 * login password and root password. When no row matches, the method logs an error and returns
	 * false, and no update is issued.
	 */
	@Override
	public boolean updateHcNodeByIP(HcNodeInfo hcNodeInfo) {
		HcNodeInfo hcNodeInfoTmp = new HcNodeInfo();
		hcNodeInfoTmp.setNodeIp(hcNodeInfo.getNodeIp());
		List<HcNodeInfo> hcNodeInfoList = queryHcNodeInfo(hcNodeInfoTmp);
		if (!(hcNodeInfoList == null || hcNodeInfoList.isEmpty())) {

			Iterator<HcNodeInfo> iter = hcNodeInfoList.iterator();
			while (iter.hasNext()) {
				HcNodeInfo hcNodeInfoImpl = iter.next();
				hcNodeInfoImpl.setLoginUser(hcNodeInfo.getLoginUser());
				// The login password is always overwritten with the encrypted incoming value,
				// unlike the root password below, which keeps its stored value when the incoming
				// one is null or empty.
				hcNodeInfoImpl.setLoginPwd(AES128.encrytorAesNew(hcNodeInfo.getLoginPwd()));
				if (StringUtils.isNotEmpty(hcNodeInfo.getRootPwd())) {
					hcNodeInfoImpl.setRootPwd(AES128.encrytorAesNew(hcNodeInfo.getRootPwd()));
				}

				// 当instanceId 存在修改的时候，需要更新uri 和urn.对应开发模式 ，url和uri需要更新
				if (null != hcNodeInfo.getInstanceId() && !hcNodeInfo.getInstanceId().equals(hcNodeInfoImpl.getInstanceId())){
					hcNodeInfoImpl.setInstanceId(hcNodeInfo.getInstanceId());
					hcNodeInfoImpl.setUri("");
					hcNodeInfoImpl.setUrn("");
				}
			}
			// All rows sharing the IP are written back in a single DAO update call.
			return hcNodeInfoDAO.update(hcNodeInfoList);
		}
		LOGGER.error("get hcNodeInfo list fail!");
		return false;
	}

	@Override
	public List<HcNodeInfo> queryAllHcNodeInfo() {
		return hcNodeInfoDAO.getAllNodeList();
	}

	@Override
	public List<NodeAndVersionModel> queryNodeAndVersionModelByJpql(String jpql, Map<Object, Object> paramMap) {

		return hcNodeInfoDAO.queryNodeAndVersionByJpql(jpql, paramMap);
	}

	@Override
	public List<NodeAndVersionModel> queryNodeAndVersionModel(String hcNodes) {
		return hcNodeInfoDAO.queryNodeAndVersion(hcNodes);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByIpAndProduct(String[] nodeIps, Long productInfoId) {
		return hcNodeInfoDAO.queryHcNodeInfoByIpAndProduct(nodeIps, productInfoId);
	}

	@Override
	public boolean updateHcNodeInfoBySql(String sql, Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.updateBySql(sql, paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoBySql(String sql, Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryBySql(sql, paramMap);
	}

	@Override
	public boolean updateHcNodeInfo(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.update(hcNodeInfo);
	}

	@Override
	public boolean updateHcNodeInfo(List<HcNodeInfo> hcnodeInfoList) {
		return hcNodeInfoDAO.update(hcnodeInfoList);
	}

	@Override
	public int getDswareCount(String nodeIds) {
		return hcNodeInfoDAO.getDswareCount(nodeIds);
	}

	/**
	 * Each node's deleted flag is set in memory before the DAO call, so the caller's objects stay
	 * flagged even if deleteLogic reports failure. A null list throws NullPointerException at the
	 * loop.
	 */
	@Override
	public boolean deleteHcNodeLogic(List<HcNodeInfo> hcNodeInfoList) {
		for (HcNodeInfo node : hcNodeInfoList) {
			node.setIsDeleted(true);
		}
		return hcNodeInfoDAO.deleteLogic(hcNodeInfoList);
	}

	/**
	 * A null environment name selects the separate queryByNilEnvName query instead of matching on
	 * a name.
	 */
	@Override
	public List<HcNodeInfo> queryAllHcNodeInfoByEnvironment(String environmentName) {
		if (environmentName != null) {
			return hcNodeInfoDAO.queryByEnvName(environmentName);
		}
		return hcNodeInfoDAO.queryByNilEnvName();
	}

	/**
	 * A non-null environment also restricts the result to node type ids 5, 10, 8 and 9. A null
	 * environment falls back to queryByNilEnvName, so that type restriction is not applied in that
	 * case.
	 */
	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnv(String environmentName) {
		if (environmentName != null) {
			Map<Object, Object> paramMap = new HashMap<>();
			paramMap.put("environmentName", environmentName);
			paramMap.put("nodeTypeIds", Arrays.asList(5L, 10L, 8L, 9L));
			return hcNodeInfoDAO.queryByEnvNameAndNodeTypeIds(paramMap);
		}
		return hcNodeInfoDAO.queryByNilEnvName();
	}

	/**
	 * Returns null, not an empty list, when environmentName is null; callers must check for it.
	 */
	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvironmentAndProductInfo(String environmentName) {
		if (environmentName != null) {

			return hcNodeInfoDAO.queryByEnvNameGroupProductInfoId(environmentName);

		}
		return null;
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvironmentAndNodeType(String environmentName) {
		if (environmentName != null) {

			Map<Object, Object> paramMap = new HashMap<>();
			paramMap.put(1, environmentName);
			return hcNodeInfoDAO.queryHcNodeInfoGroup(environmentName);

		}
		return null;
	}

	/**
	 * Returns null for a null environment. Otherwise the map pairs the environment name with node
	 * type id 4.
	 */
	@Override
	public List<HcNodeInfo> queryVrmNodeGroupByFloatIp(String environmentName) {
		if (environmentName != null) {

			Map<Object, Object> paramMap = new HashMap<>();
			paramMap.put("environmentName", environmentName);
			paramMap.put("nodeTypeId", 4);
			return hcNodeInfoDAO.queryHcNodeInfoByEnvGroupFloatIp(paramMap);

		}
		return null;
	}

	/**
	 * Never returns null: a null or empty DAO result becomes a new empty ArrayList.
	 */
	@Override
	public List<String> queryEnvironmentNames() {
		List<String> resultList = hcNodeInfoDAO.queryAllEnvironmentName();
		if (CollectionUtils.isEmpty(resultList)) {
			return new ArrayList<>();
		}
		return resultList;
	}

	@Override
	public List<HcNodeInfo> querySelectHcNodeInfo() {
		// The condition object sets only isSelect to 1, so all non-deleted rows flagged as
		// selected come back, across every environment.
		List<HcNodeInfo> hcNodeInfoList = hcNodeInfoDAO
				.queryHcNodeInfoWithNoDeleteByCondition(HcNodeInfo.builder().isSelect(1).build());
		return hcNodeInfoList;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void restoreData(List<HcNodeInfo> hcNodeInfoList) {
		// Every existing row is removed before the given list is inserted. If the insert fails,
		// the transaction rolls the removal back.
		hcNodeInfoDAO.deleteAll();
		hcNodeInfoDAO.insert(hcNodeInfoList);

	}

	@Override
	public List<Long> queryNodeIdsByJpql(String jpql, Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryByJpqlOnly(jpql, paramMap);
	}

	/**
	 * Splits the comma-separated id string and passes the pieces to the DAO as strings. For
	 * example, "3,7,12" becomes ["3","7","12"]. Pieces are not trimmed, so "3, 7" yields " 7". A
	 * null ids argument throws NullPointerException.
	 */
	@Override
	public List<HcNodeInfo> getNodeByIds(String ids) {
		return hcNodeInfoDAO.getNodeByIds(Arrays.asList(ids.split(",")));
	}

	@Override
	public List<HcNodeInfo> getNodeNameByIds(List<?> nodeIdList) {
		return hcNodeInfoDAO.getNodeNameByIds(nodeIdList);
	}

	@Override
	public Integer getCNACountByEnv(String environmentName) {
		return hcNodeInfoDAO.getCNACountByEnv(environmentName);
	}

	/**
	 * Fills the parameter map for queryHcNodeInfoByDynSql. A filter key is added only when its
	 * argument is non-empty, and text filters are wrapped for substring matching, so nodeName
	 * "web" is stored as "%web%". getHcNodeInfoCount fills the same filter keys, so page contents
	 * and total count stay consistent only if both are changed together.
	 */
	@Override
	public List<HcNodeInfo> getNodeInfoListForPaging(int pageNo, int pageSize, String nodeName, String nodeIp,
			String envName, String prodId, String nodeType) {

		StringBuffer sql = new StringBuffer();

		Map<Object, Object> paramMap = new HashMap<>();
		int i = 0;
		sql.append("select * from  hc_node_info g where g.is_deleted=0 ");
		// The nodeType key is always present, even when nodeType is null or empty.
		paramMap.put("nodeType", nodeType);
		if (StringUtils.isNotEmpty(nodeName)) {
			i++;
			sql.append(" and g.node_name like ? ");

			paramMap.put("nodeName", "%" + nodeName + "%");
		}

		if (StringUtils.isNotEmpty(nodeIp)) {
			i++;
			sql.append(" and g.node_ip like ? ");

			paramMap.put("nodeIp", "%" + nodeIp + "%");
		}

		if (StringUtils.isNotEmpty(envName)) {
			i++;
			sql.append(" and g.environment_name = ?");

			paramMap.put("environmentName", envName);
		}
		if (StringUtils.isNotEmpty(prodId)) {
			i++;
			sql.append(" and g.product_info_id =? ");

			paramMap.put("productInfoId", prodId);
		}

		if (StringUtils.isNotEmpty(nodeType)) {
			paramMap.put("productInfoId", prodId);
			// A product id of "4" routes nodeType to the componentType key; any other product id,
			// or none, routes it to nodeTypeId.
			if (prodId != null && prodId.equals("4")) {
				i++;
				sql.append(" and g.componentType = ?");

				paramMap.put("componentType", nodeType);
			} else {
				i++;
				sql.append(" and g.node_type_id =? ");

				paramMap.put("nodeTypeId", nodeType);
			}
		}

		sql.append(" ORDER BY g.environment_name,g.product_info_id,g.node_type_id,g.node_name,g.node_ip LIMIT ?,?");

		// pageNo is 1-based. For example, pageNo 3 with pageSize 20 gives offset (3 - 1) * 20 = 40
		// and limit 20, which is rows 41 to 60. A pageNo of 0 produces a negative offset.
		paramMap.put("offset", (pageNo - 1) * pageSize);
		paramMap.put("limit", pageSize);
		return hcNodeInfoDAO.queryHcNodeInfoByDynSql(paramMap);
	}

	/**
	 * Uses the same filter rules as getNodeInfoListForPaging, including the product id "4" switch
	 * to componentType, but adds no offset or limit, so the DAO counts every matching row.
	 */
	@Override
	public long getHcNodeInfoCount(String nodeName, String nodeIp, String envName, String prodId, String nodeType) {
		StringBuffer sql = new StringBuffer();

		Map<Object, Object> paramMap = new HashMap<>();
		int i = 0;
		sql.append("select count(*) from  hc_node_info g where g.is_deleted=0 ");
		paramMap.put("nodeType", nodeType);
		if (StringUtils.isNotEmpty(nodeName)) {
			i++;
			sql.append(" and g.node_name like ?");

			paramMap.put("nodeName", "%" + nodeName + "%");
		}

		if (StringUtils.isNotEmpty(nodeIp)) {
			i++;
			sql.append(" and g.node_ip like ? ");

			paramMap.put("nodeIp", "%" + nodeIp + "%");
		}

		if (StringUtils.isNotEmpty(envName)) {
			i++;
			sql.append(" and g.environment_name =?");

			paramMap.put("environmentName", envName);
		}

		if (StringUtils.isNotEmpty(prodId)) {
			i++;
			sql.append(" and g.product_info_id = ?");

			paramMap.put("productInfoId", prodId);
		}

		if (StringUtils.isNotEmpty(nodeType)) {
			paramMap.put("productInfoId", prodId);
			if (prodId != null && prodId.equals("4")) {
				i++;
				sql.append(" and g.componentType =?");
				paramMap.put("componentType", nodeType);
			} else {
				i++;
				sql.append(" and g.node_type_id =?");
				paramMap.put("nodeTypeId", nodeType);
			}
		}

		return hcNodeInfoDAO.getHcNodeInfoCount(paramMap);
	}

	/**
	 * The named keys are always set, even to null or 0. The integer keys 1, 2, … are added only
	 * for filters that apply, numbered in the order they are added. For example, envName "e",
	 * prodId 0, nodeTypeId 10 and cluName "c" give 1="e", 2="c": prodId 0 is skipped, type 10 is
	 * not numbered, and type 10 always numbers cluName, even when it is null or empty.
	 */
	@Override
	public List<HcNodeInfo> getHcNodeInfoBeath(String envName, long prodId, long nodeTypeId, String cluName, int beginNo,
			int size) {
		int i = 0;
		Map<Object, Object> paramMap = new HashMap<>();

		paramMap.put("environmentName", envName);
		paramMap.put("productInfoId", prodId);
		paramMap.put("nodeTypeId", nodeTypeId);
		paramMap.put("clusterName", cluName);

		if (envName != null && !envName.isEmpty()) {
			i++;

			paramMap.put(i, envName);
		}

		if (prodId != 0) {
			i++;

			paramMap.put(i, prodId);
		}

		if (nodeTypeId != 0 && nodeTypeId != 10) {
			i++;

			paramMap.put(i, nodeTypeId);
		}

		if (nodeTypeId == 10) {
			i++;

			paramMap.put(i, cluName);
		} else {
			if (cluName != null && !cluName.isEmpty()) {
				i++;
				paramMap.put(i, cluName);
			}
		}

		// beginNo is a 1-based row number, so beginNo 1 becomes offset 0 and beginNo 51 becomes
		// offset 50.
		paramMap.put("offset", beginNo - 1);
		paramMap.put("limit", size);

		return hcNodeInfoDAO.getHcNodeInfoBeath(paramMap);
	}

	@Override
	public List<Map<String, Object>> getClusterCount(String environmentName) {
		Map<Object, Object> paramMap = new HashMap<>();
		paramMap.put("environmentName", environmentName);
		return hcNodeInfoDAO.getClusterCount(paramMap);
	}

	/**
	 * The DAO receives only the environment name string.
	 */
	@Override
	public List<Map<String, Object>> getfsaParentCount(String environmentName) {
		Map<Object, Object> paramMap = new HashMap<>();
		paramMap.put(1, 8L);
		paramMap.put(2, 9L);
		paramMap.put(3, 10L);
		paramMap.put(4, environmentName);
		return hcNodeInfoDAO.getfsaParentCount(environmentName);
	}

	@Override
	public List<Map<String, Object>> getClusterCnaSelectBeath(String environmentName, String entCluName, int beginNo,
			int queryLimitSize) {
		StringBuffer sql = new StringBuffer();
		sql.append("select cluster_name,is_select ");
		sql.append(" from (SELECT *  from hc_node_info g where g.is_deleted=0 and g.node_type_id=5 ");
		sql.append(" and g.environment_name = ?");
		sql.append(" and g.cluster_name = ?");
		sql.append(
				" ORDER BY g.product_info_id, g.node_type_id, g.cluster_name, g.componentType, g.float_ip, g.node_name limit ?,?)");
		sql.append(" group by cluster_name,is_select ");
		Map<Object, Object> paramMap = new HashMap<>();

		// The DAO reads the environment, cluster name and window from these keys. The offset uses
		// the same beginNo - 1 rule as getHcNodeInfoBeath.
		paramMap.put("environmentName", environmentName);
		paramMap.put("clusterName", entCluName);

		paramMap.put("offset", beginNo - 1);
		paramMap.put("limit", queryLimitSize);

		return hcNodeInfoDAO.getClusterCnaSelectBeath(paramMap);
	}

	@Override
	public List<Map<String, Object>> getFsaSelectBeath(String environmentName, int parentId, int beginNo,
			int queryLimitSize) {
		StringBuffer sql = new StringBuffer();
		sql.append("select parent_id,is_select ");
		sql.append(" from (SELECT *  from hc_node_info g where g.is_deleted=0 and g.node_type_id in (?,?,?) ");
		sql.append(" and g.environment_name = ?");
		sql.append(" and g.parent_id = ?");
		sql.append(
				" ORDER BY g.product_info_id, g.node_type_id, g.cluster_name, g.componentType, g.float_ip, g.node_name limit ?,?)");
		sql.append(" group by parent_id,is_select ");

		Map<Object, Object> paramMap = new HashMap<>();
		// Integer keys 1 to 3 hold node type ids 8, 9 and 10 as Long values, while parentId is
		// stored as an Integer.
		paramMap.put(1, 8L);
		paramMap.put(2, 9L);
		paramMap.put(3, 10L);
		paramMap.put("environmentName", environmentName);
		paramMap.put("parentId", parentId);

		paramMap.put("offset", beginNo - 1);
		paramMap.put("limit", queryLimitSize);

		return hcNodeInfoDAO.getFsaSelectBeath(paramMap);
	}

	@Override
	public List<HcNodeInfo> getHalfSelHcNodeInfo(String environmentName, long nodeTypeId, String keyWords, int beginNo,
			int queryLimitSize) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT g.id, g.node_name, g.node_ip, g.float_ip, g.componentType, g.is_select, g.node_version ")
				.append(" from hc_node_info g where g.environment_name = ? and g.is_deleted=0 and g.node_type_id=? ");
		if (10 == nodeTypeId) {
			sql.append(" and g.parent_id = ?");
		} else if (5 == nodeTypeId) {
			sql.append(" and g.cluster_name = ?");
		}
		sql.append(
				" ORDER BY g.product_info_id, g.node_type_id, g.cluster_name, g.componentType, g.float_ip, g.node_name limit ?,?");
		// The named keys are always set. The numbered keys depend on the type: type 7 puts offset
		// and limit at 3 and 4, and every other type puts keyWords at 3 with offset and limit at 4
		// and 5.
		Map<Object, Object> paramMap = new HashMap<>();
		paramMap.put("environmentName", environmentName);
		paramMap.put("nodeTypeId", nodeTypeId);
		paramMap.put("keyWords", keyWords);
		paramMap.put("offset", beginNo - 1);
		paramMap.put("limit", queryLimitSize);

		if (7 == nodeTypeId) {
			paramMap.put(3, beginNo - 1);
			paramMap.put(4, queryLimitSize);
		} else {
			paramMap.put(3, keyWords);
			paramMap.put(4, beginNo - 1);
			paramMap.put(5, queryLimitSize);
		}

		List<HcNodeInfo> nodeInfoList = hcNodeInfoDAO.getHalfSelHcNodeInfo(paramMap);
		List<HcNodeInfo> hcNodeList = new ArrayList<>();
		// Each returned row is completed in memory: its product info id is derived from the
		// requested node type through CommonUtil, and its node type id is set to the requested
		// type. For type 5 the cluster name is set to keyWords.
		if (CollectionUtils.isNotEmpty(nodeInfoList)) {
			for (int i = 0; i < nodeInfoList.size(); i++) {
				try {
					HcNodeInfo nodeInfo = nodeInfoList.get(i);
					nodeInfo.setProductInfoId(CommonUtil.getProductIdByNodeTypeId(nodeTypeId));
					nodeInfo.setNodeTypeId(nodeTypeId);
					if (5 == nodeTypeId) {
						nodeInfo.setClusterName(keyWords);
					}
					hcNodeList.add(nodeInfo);
				} catch (Exception e) {
					// A row that fails here is logged and left out, while the remaining rows are
					// still returned. The method returns an empty list, never null, when the DAO
					// finds nothing.
					LOGGER.error("query node exception:", e);
				}
			}
		}
		return hcNodeList;
	}

	@Override
	public long getHcNodeInfoCountBySql(String sql, Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.getHcNodeInfoCount(paramMap);
	}

	@Override
	public List<String> getFloatipByEnvironmentAndProductinfo(String environmentName, Long productinfoid) {
		Map<Object, Object> paramMap = new HashMap<>();
		paramMap.put("environmentName", environmentName);
		paramMap.put("productInfoId", productinfoid);
		return hcNodeInfoDAO.queryFloatIps(paramMap);
	}

	/**
	 * Returns the first name the DAO yields, or null when none does. The IP is stored under the
	 * key "nodeIP", spelled differently from the "nodeIp" key used by the paging methods.
	 */
	@Override
	public String getNodeNameByNodeIp(String envName, String nodeIp, Long nodeTypeId) {
		Map<Object, Object> paramMap = new HashMap<>();
		paramMap.put("environmentName", envName);
		paramMap.put("nodeIP", nodeIp);
		paramMap.put("nodeTypeId", nodeTypeId);
		List<String> nodeNames = hcNodeInfoDAO.getNodeNameByNodeIp(paramMap);
		if (CollectionUtils.isEmpty(nodeNames)) {
			return null;
		}
		return nodeNames.get(0);
	}

	@Override
	public List<HcNodeInfo> queryLoginInfoByFloatip(String floatIp) {
		Map<Object, Object> Map = new HashMap<Object, Object>();
		Map.put(1, floatIp);
		// The condition object matches on float IP and excludes rows flagged deleted.
		return hcNodeInfoDAO.queryHcNodeInfoByCondition(HcNodeInfo.builder().floatIp(floatIp).isDeleted(false).build());
	}

	@Override
	public List<Map<String, Object>> getNodeIpName(String environmentName, Long nodeTypeId) {
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
		paramMap.put("environmentName", environmentName);
		paramMap.put("nodeTypeId", nodeTypeId);
		return hcNodeInfoDAO.queryNodeIpAndNodeName(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryDiffTypeNodeByEnv(String envName) {
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
		paramMap.put(1, envName);
		return hcNodeInfoDAO.queryHcNodeInfoGroup(envName);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvAndIp(String environmentName, String nodeIp) {
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
		paramMap.put(1, environmentName);
		paramMap.put(2, nodeIp);
		// The builder condition restricts to non-deleted rows with both the environment name and
		// the node IP.
		return hcNodeInfoDAO.queryHcNodeInfoByCondition(
				HcNodeInfo.builder().isDeleted(false).environmentName(environmentName).nodeIp(nodeIp).build());
	}

	@Override
	public HcNodeInfo getHcNodeInfoByNodeName(String nodeName, String floatIp) {
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
		paramMap.put(1, nodeName);
		paramMap.put(2, floatIp);
		// This overload matches on node name plus float IP among non-deleted rows, and returns the
		// first hit or null.
		List<HcNodeInfo> nodeInfoList = hcNodeInfoDAO
				.queryHcNodeInfoByCondition(HcNodeInfo.builder().isDeleted(false).nodeName(nodeName).floatIp(floatIp).build());
		if (CollectionUtils.isEmpty(nodeInfoList)) {
			return null;
		}
		return nodeInfoList.get(0);
	}

	@Override
	public HcNodeInfo getHcNodeInfoByNodeName(String nodeName, Long nodeTypeId) {
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
		paramMap.put(1, nodeName);
		paramMap.put(2, nodeTypeId);

		// This overload matches on node name plus node type id through the no-delete query, and
		// returns the first hit or null.
		List<HcNodeInfo> nodeInfo = hcNodeInfoDAO.queryHcNodeInfoWithNoDeleteByCondition(HcNodeInfo.builder().nodeName(nodeName).nodeTypeId(nodeTypeId).build());
		if (nodeInfo == null || nodeInfo.size() == 0) {
			return null;
		}
		return nodeInfo.get(0);
	}

	@Override
	public List<HcNodeInfo> getNodeInfoByFloatIpAndEnvName(String envName, String floatIp) {
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
		paramMap.put(1, envName);
		paramMap.put(2, floatIp);
		List<HcNodeInfo> nodeInfo = hcNodeInfoDAO.queryHcNodeInfoByCondition(HcNodeInfo.builder().environmentName(envName).floatIp(floatIp).isDeleted(false).build());
		// Returns null, not an empty list, when no non-deleted row matches the environment and
		// float IP.
		if (nodeInfo == null || nodeInfo.size() == 0) {
			return null;
		}
		return nodeInfo;
	}

	@Override
	public List<HcNodeInfo> getNodeInfoByNodeTypeIdAndEnvName(String envName, Long nodeTypeId, Long parentId) {
		// refreshNode uses this to load the stored nodes of one environment, type and parent, with
		// deleted rows excluded.
		return hcNodeInfoDAO.queryHcNodeInfoByCondition(HcNodeInfo.builder()
				.environmentName(envName)
				.nodeTypeId(nodeTypeId)
				.parentId(parentId)
				.isDeleted(false)
				.build());
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByProductId(long productId, String envName) {
		List<HcNodeInfo> nodeInfo = hcNodeInfoDAO.queryHcNodeInfoByCondition4Cer(HcNodeInfo.builder()
				.environmentName(envName)
				.productInfoId(productId)
				.isDeleted(false)
				.build());
		// Uses the Cer variant of the condition query, and turns an empty result into null.
		if (CollectionUtils.isEmpty(nodeInfo)) {
			return null;
		}
		return nodeInfo;
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByNodeIp(String envName, Long productInfoId, String nodeIp) {
		List<HcNodeInfo> nodeInfo = hcNodeInfoDAO.queryHcNodeInfoByCondition(HcNodeInfo.builder()
				.environmentName(envName)
				.isDeleted(false)
				.nodeIp(nodeIp)
				.productInfoId(productInfoId)
				.build());
		return nodeInfo;
	}

	@Override
	public void refreshNode(List<HcNodeInfo> nodeInfos) {
		// Expects a non-empty list whose nodes all share the environment, type and parent of the
		// first element. That first element alone decides which stored rows are compared, and an
		// empty list throws at get(0).
		LOGGER.info("refresh node begin, size is : {}", nodeInfos.size());

		List<HcNodeInfo> allNodes = getNodeInfoByNodeTypeIdAndEnvName(nodeInfos.get(0).getEnvironmentName(), nodeInfos.get(0).getNodeTypeId(), nodeInfos.get(0).getParentId());

		//集群下的计算节点
		if (null != nodeInfos.get(0) && nodeInfos.get(0).getNodeTypeId().longValue() == 4L) {
			// For type 4, the stored type-5 nodes under the same parent join the comparison set,
			// so they too can be refreshed or flagged deleted by this call.
			List<HcNodeInfo> cnaNodes = getNodeInfoByNodeTypeIdAndEnvName(nodeInfos.get(0).getEnvironmentName(), 5L, nodeInfos.get(0).getParentId());
			if (CollectionUtils.isNotEmpty(allNodes)) {
				allNodes.addAll(cnaNodes);
			} else {
				allNodes = cnaNodes;
			}
		}
		CommonUtil.sort(nodeInfos, getHcComparators());

		// With no stored rows in scope, the whole sorted input is inserted in one call, and a
		// false result becomes a PersistenceException.
		if (CollectionUtils.isEmpty(allNodes)) {
			if (!hcNodeInfoDAO.insert(nodeInfos)) {
				LOGGER.error("update failed");
				throw new PersistenceException("update hcnodeinfo failed.");
			}
			LOGGER.info("add all nodes success, size is : {}", nodeInfos.size());
			return;
		}

		//新增和更新的节点
		List<HcNodeInfo> addNodes = new ArrayList<>();
		List<HcNodeInfo> updateNodes = new ArrayList<>();

        /*
            更新规则：
            以刷入的信息为基础，判断旧数据库中是否存在
         */

		for (HcNodeInfo nodeInfo : nodeInfos) {
			// Matching relies on HcNodeInfo.equals through contains and indexOf, so the fields
			// that identify a node are defined there. For example, stored A, B, C against incoming
			// B′, D: D is added, B is refreshed from B′, and A and C remain for the deletion step.
			if (!allNodes.contains(nodeInfo)) {
				addNodes.add(nodeInfo);
			} else {
				int index = allNodes.indexOf(nodeInfo);
				// The stored object is updated rather than the incoming one, so fields
				// fillHcNodeInfo does not copy, such as the row id, are kept.
				updateNodes.add(fillHcNodeInfo(allNodes.get(index), nodeInfo));
			}
		}

		// 执行新增和更新
		if (CollectionUtils.isNotEmpty(addNodes)) {
			if (!hcNodeInfoDAO.insert(addNodes)) {
				LOGGER.error("insert nodes failed");
				throw new PersistenceException("insert hcnodeinfos failed.");
			}
		}
		if (CollectionUtils.isNotEmpty(updateNodes)) {
			if (!hcNodeInfoDAO.updateNoTx(updateNodes)) {
				LOGGER.error("updateNoTx nodes failed");
				throw new PersistenceException("updateNoTx hcnodeinfos failed.");
			}
		}

		//判断这些节点是否存在于刷入信息中，如果不存在，set isDelete = true
		allNodes.removeAll(nodeInfos);
		allNodes.forEach(nodeInfo -> nodeInfo.setDeleted(true));
		// Must run before the batch update below, because it writes, and takes out of the list,
		// rows missing IP, type or environment, so the batch update only handles the rest.
		deletePartialDate(allNodes);
		if (CollectionUtils.isNotEmpty(allNodes)) {
			LOGGER.info("delete nodes size : {}", allNodes.size());
			if (!hcNodeInfoDAO.updateNoTx(allNodes)) {
				LOGGER.error("delete node failed");
				throw new PersistenceException("update hcnodeinfo failed.");
			}
		    LOGGER.info("delete not exist node completion");
		}

		LOGGER.info("refresh node end.");
	}

	/**
	 * 补全节点信息
	 *
	 * @param hcNodeInfo 旧数据库中的节点信息
	 * @param nodeInfo   刷入的最新节点信息
	 */
	private HcNodeInfo fillHcNodeInfo(HcNodeInfo hcNodeInfo, HcNodeInfo nodeInfo) {
		// Copies the refreshed attributes from the incoming node: version, item ids, passwords,
		// device and query info, name, cloud service and iBMC settings. Environment, type, parent
		// and IP stay as stored. Passwords are copied as given, with no encryption step here.
		hcNodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
        hcNodeInfo.setItemIds(nodeInfo.getItemIds());
		hcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
		hcNodeInfo.setRootPwd(nodeInfo.getRootPwd());
		hcNodeInfo.setDeviceId(nodeInfo.getDeviceId());
		hcNodeInfo.setQueryType(nodeInfo.getQueryType());
		hcNodeInfo.setNodeName(nodeInfo.getNodeName());
		hcNodeInfo.setCloudService(nodeInfo.getCloudService());
		hcNodeInfo.setNeedIbmc(nodeInfo.isNeedIbmc());
		hcNodeInfo.setIbmcIp(nodeInfo.getIbmcIp());
		hcNodeInfo.setIbmcUser(nodeInfo.getIbmcUser());
		hcNodeInfo.setIbmcPwd(nodeInfo.getIbmcPwd());
		return hcNodeInfo;
	}

	/**
	 * 删除部分脏数据
	 */
	private void deletePartialDate(List<HcNodeInfo> allNodes) {
		// Each row lacking node IP, node type id or environment name is written individually with
		// updateNoTx, carrying the deleted flag set by refreshNode. On success it is removed from
		// the list. On failure it is logged and left in the list, so the caller's batch update
		// tries it again.
		Iterator<HcNodeInfo> iterator = allNodes.iterator();
		while (iterator.hasNext()) {
			HcNodeInfo hcNodeInfo = iterator.next();
			if (hcNodeInfo.getNodeIp() == null || hcNodeInfo.getNodeTypeId() == null
				|| hcNodeInfo.getEnvironmentName() == null) {
				if (!hcNodeInfoDAO.updateNoTx(hcNodeInfo)) {
					LOGGER.error("deletePartialDate node failed, nodeName:{}.", hcNodeInfo.getNodeName());
					continue;
				}
				iterator.remove();
			}
		}
	}



	@Override
	public void updateFCfreshNode(List<HcNodeInfo> nodeInfos) {
		// A null or empty list only logs an error and returns.
		if (CollectionUtils.isEmpty(nodeInfos)) {
			LOGGER.error("nodeInfos is empty.");
			return;
		}
		Map<Object, Object> param = new HashMap<>();

		param.put(1, nodeInfos.get(0).getSftpNode());
		param.put(2, nodeInfos.get(0).getSftpPwd());
		param.put(3, nodeInfos.get(0).getSftpUser());
		param.put(4, nodeInfos.get(0).getLoginUser());
		param.put(5, nodeInfos.get(0).getLoginPwd());
		param.put(6, nodeInfos.get(0).getRootPwd());
        param.put(7, nodeInfos.get(0).getItemIds());
		param.put(8, nodeInfos.get(0).getFloatIp());
		param.put(9, nodeInfos.get(0).getNodeIp());
		param.put(10, nodeInfos.get(0).getEnvironmentName());

		hcNodeInfoDAO.updateHcNodeInfo(nodeInfos.get(0));

		// Each node is then written individually through updateHcNodeInfo.
		for (HcNodeInfo nodeInfo : nodeInfos) {
			param.put(1, nodeInfo.getSftpNode());
			param.put(2, nodeInfo.getSftpPwd());
			param.put(3, nodeInfo.getSftpUser());
			param.put(4, nodeInfo.getLoginUser());
			param.put(5, nodeInfo.getLoginPwd());
			param.put(6, nodeInfo.getRootPwd());
            param.put(7, nodeInfo.getItemIds());
			param.put(8, nodeInfo.getFloatIp());
			param.put(9, nodeInfo.getNodeIp());
			param.put(10, nodeInfos.get(0).getEnvironmentName());

			hcNodeInfoDAO.updateHcNodeInfo(nodeInfo);
		}
	}

	/**
	 * These update methods pass the caller's map to the DAO unchanged, so the caller supplies
	 * every key the DAO statement needs.
	 */
	@Override
	public void updateHcNodeLoginInfo(Map<Object, Object> paramMap) {
		hcNodeInfoDAO.updateHcNodeLoginInfo(paramMap);
	}

	@Override
	public void updateSelect() {
		hcNodeInfoDAO.updateSelect();
	}

	@Override
	public boolean updateHcNodeToDeleted(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.updateHcNodeToDeleted(paramMap);
	}

	@Override
	public boolean updateHcNodePariInfo(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.updateHcNodePariInfo(paramMap);
	}

	@Override
	public void updateSelectByIds(Map<Object, Object> paramMap) {
		hcNodeInfoDAO.updateSelectByIds(paramMap);
	}

	@Override
	public void updateHcNodeVersionByParentIdAndEnvName(Map<Object, Object> paramMap) {
		hcNodeInfoDAO.updateHcNodeVersionByParentIdAndEnvName(paramMap);
	}

	@Override
	public void batchUpdateHcNodeVersion(Map<Object, Object> paramMap) {
		hcNodeInfoDAO.batchUpdateHcNodeVersion(paramMap);
	}

	@Override
	public void updateHcNodeToDeletedByParentId(Long parentId) {
		hcNodeInfoDAO.updateHcNodeToDeletedByParentId(parentId);
	}

	@Override
	public void updateHcNodeVersion(String version, String environmentName, long nodeTypeFaId) {
		hcNodeInfoDAO.updateHcNodeVersion(version, environmentName, nodeTypeFaId);
	}

	@Override
	public void updateHcNodeVersionByProduceIdAndEnvName(Map<Object, Object> paramMap) {
		hcNodeInfoDAO.updateHcNodeVersionByProduceIdAndEnvName(paramMap);
	}

	@Override
	public void updateHcNodeVersionByFloatIpAndEnvName(Map<Object, Object> paramMap) {
		hcNodeInfoDAO.updateHcNodeVersionByFloatIpAndEnvName(paramMap);
	}

	@Override
	public boolean insert(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.insert(hcNodeInfo);
	}

	@Override
	public boolean update(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.update(hcNodeInfo);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoWithNoDeleteByCondition(HcNodeInfo hcNodeInfo){
		return hcNodeInfoDAO.queryHcNodeInfoWithNoDeleteByCondition(hcNodeInfo);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoComp(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryHcNodeInfoComp(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByDynSql(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryHcNodeInfoByDynSql(paramMap);
	}

	@Override
	public List<NodeAndVersionModel> queryFspNodeAndVersionModelByCondition(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.queryFspNodeAndVersionModelByCondition(hcNodeInfo);
	}

	/**
	 * Unlike most methods here, the parameter map uses String keys, with the node id stored under
	 * "nodeId".
	 */
	@Override
	public HcNodeInfoView queryHcNodeInfoViewByNodeId(Long nodeId) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("nodeId", nodeId);
		return hcNodeInfoDAO.queryHcNodeInfoViewByNodeId(paramMap);
	}

	@Override
	public String selectHcNodeVersionByNodeId(Map<String, Object> paramMap){
		return hcNodeInfoDAO.selectHcNodeVersionByNodeId(paramMap);
	}

	@Override
	public List<NodeAndVersionModel> queryNodeAndVersionModelByCondition(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.queryNodeAndVersionModelByCondition(hcNodeInfo);
	}

	@Override
	public int countHcNodeInfoByNodeTypeIdAndParentId(Map<Object, Object> clusterCountMap) {
		return hcNodeInfoDAO.countHcNodeInfoByNodeTypeIdAndParentId(clusterCountMap);
	}

	@Override
	public int countNodeInfoByCondition(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.countNodeInfoByCondition(hcNodeInfo);
	}

	@Override
	public List<Long> queryNodeIdsByEnvAndProductId(String environmentName, Long productInfoId) {
		return hcNodeInfoDAO.queryNodeIdsByEnvAndProductId(environmentName, productInfoId);
	}

	@Override
	public List<Long> queryNodeIdsByCondition(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.queryNodeIdsByCondition(hcNodeInfo);
	}

	@Override
	public long countHcNodeInfoByDynSql(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.countHcNodeInfoByDynSql(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByConditionWithGroup(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.queryHcNodeInfoByConditionWithGroup(hcNodeInfo);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIpNestType(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryHcNodeInfoByEnvAndFloatIpNestType(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIpNest(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryHcNodeInfoByEnvAndFloatIpNest(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvGroupFloatIp(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryHcNodeInfoByEnvGroupFloatIp(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByFloatIp(String floatIp) {
		return hcNodeInfoDAO.queryHcNodeInfoByFloatIp(floatIp);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByConditionWithOrder(HcNodeInfo hcNodeInfo) {
		return hcNodeInfoDAO.queryHcNodeInfoByConditionWithOrder(hcNodeInfo);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoWithNotNullLoginPwd() {
		return hcNodeInfoDAO.queryHcNodeInfoWithNotNullLoginPwd();
	}

	@Override
	public List<HcNodeInfo> queryALLHcNodeInfoByIds(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryALLHcNodeInfoByIds(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvIdFloatIP(String  name,Long nodeId,String floatIp) {
		return hcNodeInfoDAO.queryHcNodeInfoByEnvIdFloatIP(name,nodeId,floatIp);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIps(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryHcNodeInfoByEnvAndFloatIps(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByEnvAndParentId(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryHcNodeInfoByEnvAndParentId(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByTypeAndParentId(Map<Object, Object> paramMap) {
		return hcNodeInfoDAO.queryHcNodeInfoByTypeAndParentId(paramMap);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByCondition(HcNodeInfo hcNodeInfoCondition) {
		return hcNodeInfoDAO.queryHcNodeInfoByCondition(hcNodeInfoCondition);
	}

	@Override
	public List<HcNodeInfo> queryHcNodeInfoByCondition4Dossier(HcNodeInfo hcNodeInfoCondition) {
		return hcNodeInfoDAO.queryHcNodeInfoByCondition4Dossier(hcNodeInfoCondition);
	}
}
