/*
 * Manages node records for the rest of the program by turning caller arguments into parameter maps
 * or probe objects and handing them to LcNodeInfoDAOImpl. Three other setter-injected DAOs serve
 * temp item ids, node types and REST configuration. Most methods are single delegations; the real
 * logic is in updateLcNodeByIP (rewrites credentials for all nodes on one IP),
 * getHalfSelLcNodeInfo (enriches paged rows) and refreshNode (reconciles a fresh node list with
 * stored rows by inserting, updating versions and flag-deleting). Paging methods turn page numbers
 * or 1-based start indexes into the offset and rows keys the DAO queries read.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.store.LcSelectNodeTreeModel;
import com.huawei.tool.common.store.NodeAndVersionModel;
import com.huawei.tool.dao.impl.LcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.LcTempItemIdDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.service.LcNodeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.exceptions.PersistenceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public class LcNodeServiceImpl implements LcNodeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LcNodeServiceImpl.class.getName());

    /**
     * Setter-injected and null until setLcNodeInfoDAO runs; it is the main store that most methods
     * here delegate to, so it must be wired before any of them is called.
     */
    private LcNodeInfoDAOImpl lcNodeInfoDAO;

    private RestConfigDAOImpl restConfigDAO;

    private NodeTypeDAOImpl nodeTypeDAO;

    /**
     * Used only by deleteLcTempId; it must be wired before that method is called.
     */
    private LcTempItemIdDAOImpl lcTempItemIdDAO;

    public void setLcTempItemIdDAO(LcTempItemIdDAOImpl lcTempItemIdDAO) {
        this.lcTempItemIdDAO = lcTempItemIdDAO;
    }

    public void setLcNodeInfoDAO(LcNodeInfoDAOImpl lcNodeInfoDAO) {
        this.lcNodeInfoDAO = lcNodeInfoDAO;
    }

    public void setRestConfigDAO(RestConfigDAOImpl restConfigDAO) {
        this.restConfigDAO = restConfigDAO;
    }

    public void setNodeTypeDAO(NodeTypeDAOImpl nodeTypeDAO) {
        this.nodeTypeDAO = nodeTypeDAO;
    }

    /**
     * Held on the service instance, so a list set here is seen by every caller that shares this
     * instance.
     */
    private List<LcNodeInfo> selectNodeList = new ArrayList<LcNodeInfo>();

    /**
     * @return the selectNodeList
     */
    public List<LcNodeInfo> getSelectNodeList() {
        return selectNodeList;
    }

    /**
     * @param selectNodeList the selectNodeList to set
     */
    public void setSelectNodeList(List<LcNodeInfo> selectNodeList) {
        this.selectNodeList = selectNodeList;
    }

    @Override
    public boolean addNode(List<LcNodeInfo> nodeList) {
        // The boolean is the DAO's insert result, passed on unchanged.
        return lcNodeInfoDAO.insert(nodeList);
    }

    @Override
    public List<LcNodeInfo> queryLcNodeInfo(LcNodeInfo lcNodeInfo) {
        return lcNodeInfoDAO.getNodeList(lcNodeInfo);
    }

    @Override
    public LcNodeInfo getLcNodeInfoById(Long nodeId) {
        return lcNodeInfoDAO.getNodeById(nodeId);
    }
    
    @Override
    public List<LcNodeInfo> getLcNodeInfoByIds(String ids) {
        return lcNodeInfoDAO.getNodeByIds(ids);
    }

    @Override
    public boolean deleteLcNode(List<LcNodeInfo> nodeList) {
        for (LcNodeInfo node : nodeList) {
            // Soft delete: the flag is set on the caller's own objects, which stay changed even if
            // the update below fails, and the rows are then updated rather than removed.
            node.setDelete(true);
        }
        return lcNodeInfoDAO.update(nodeList);
    }

    @Override
    public void deleteLcTempId() {
        lcTempItemIdDAO.deleteAllLcTempItemId();
    }

    // 通过IP更新
    @Override
    public boolean updateLcNodeByIP(LcNodeInfo lcNodeInfo) {
        // Probe object with only the IP set, so the query matches on IP alone.
        LcNodeInfo lcNodeInfoTmp = new LcNodeInfo();

        // 查询IP下的所有节点，更新所有节点的用户名密码
        lcNodeInfoTmp.setNodeIp(lcNodeInfo.getNodeIp());
        List<LcNodeInfo> lcNodeInfoList = queryLcNodeInfo(lcNodeInfoTmp);
        // No node on that IP means nothing to update; returning false here keeps the DAO update
        // from running on an empty list.
        if (CollectionUtils.isEmpty(lcNodeInfoList)) {
            LOGGER.info("update LcNode by ip fail!");
            return false;
        }

        // 修改节点信息
        Iterator<LcNodeInfo> iter = lcNodeInfoList.iterator();
        while (iter.hasNext()) {
            LcNodeInfo lcNodeInfoImpl = iter.next();
            // 修改用户名密码
            lcNodeInfoImpl.setLoginUser(lcNodeInfo.getLoginUser());

            // 加密密码
            lcNodeInfoImpl.setLoginPwd(AES128.encrytorAesNew(lcNodeInfo.getLoginPwd()));

            // 修改指定实例
            if (null != lcNodeInfo.getInstanceId()
                    && !lcNodeInfo.getInstanceId().equals(lcNodeInfoImpl.getInstanceId())) {
                lcNodeInfoImpl.setInstanceId(lcNodeInfo.getInstanceId());
                lcNodeInfoImpl.setUri("");
                lcNodeInfoImpl.setUrn("");
            }
        }
        // 更新节点信息
        return lcNodeInfoDAO.update(lcNodeInfoList);
    }

    /**
     * @param sql
     *            SQL语句
     * @param paramMap
     *            参数map
     * @return 更新节点信息
     */
    @Override
    public boolean updateLcNodeInfoBySql(String sql, Map<Object, Object> paramMap) {
        return lcNodeInfoDAO.updateBySql(sql, paramMap);
    }

    /**
     * @return 所有采集节点实体列表
     */
    @Override
    public List<LcNodeInfo> queryAllLcNodeInfo() {
        // An empty probe object applies no field filters, so this returns whatever getNodeList
        // yields with no conditions.
        return lcNodeInfoDAO.getNodeList(new LcNodeInfo());
    }

    /**
     * @param sql
     *            SQL查询语句
     * @param paramMap
     *            参数map
     * @return 符合条件的采集节点信息
     */
    @Override
    public List<LcNodeInfo> queryLcNodeInfoBySql(String sql, Map<Object, Object> paramMap) {
        return lcNodeInfoDAO.queryBySql(sql, paramMap);
    }

    /**
     * @param lcNodeInfo
     *            采集节点实体类
     * @return 更新是否成功
     */
    @Override
    public boolean updateLcNodeInfo(LcNodeInfo lcNodeInfo) {
        return lcNodeInfoDAO.update(lcNodeInfo);
    }

    /**
     * @param lcNodeInfoList
     *            更新的采集节点信息列表
     * @return 是否更新成功
     */
    @Override
    public boolean updateLcNodeList(List<LcNodeInfo> lcNodeInfoList) {
        return lcNodeInfoDAO.update(lcNodeInfoList);
    }

    /**
     * @param jpql
     *            查询语句
     * @param paramMap
     *            参数map
     * @return 查询的采集节点信息实体
     */
    @Override
    public List<NodeAndVersionModel> queryNodeAndVersionModelByJpql(String jpql, Map<Object, Object> paramMap) {
        return lcNodeInfoDAO.queryNodeAndVersionByJpql(jpql, paramMap);
    }

    @Override
    public List<LcNodeInfo> queryAllLcNodeInfoByEnvironment(String environmentName) {
        // A non-null name queries with a probe that also sets the delete flag false; a null name
        // falls back to the DAO's separate query for that case, which takes no arguments.
        if (environmentName != null) {
            LcNodeInfo lcNodeInfo = new LcNodeInfo();
            lcNodeInfo.setDelete(false);
            lcNodeInfo.setEnvironmentName(environmentName);
            return lcNodeInfoDAO.getNodeList(lcNodeInfo);
        }
        return lcNodeInfoDAO.selectLcNodeInfoByEnvNullAndIsDelete();
    }

    /**
     * @return 返回从LCNODEINFO表中查询出的ENV
     */
    @Override
    public List<String> queryEnvironmentNames() {
        List<String> result = lcNodeInfoDAO.selectLcNodeInfoForEnvGroupByEnv();

        // 没有记录时记录日志
        if (CollectionUtils.isEmpty(result)) {
            LOGGER.info("queryEnvironments error.");
        }

        return result;
    }

    // 获取RestConfig信息
    @Override
    public RestConfig getRestConfig(Long nodeTypeId, String environmentName) {
        String type = "";
        NodeType nodeType = nodeTypeDAO.getNodeTypeById(nodeTypeId);
        // When the node type is unknown the error is logged and the lookup still runs, with the
        // type left empty.
        if (nodeType != null) {
            type = nodeType.getType();
        } else {
            LOGGER.error("get nodeType fail!");
        }
        return restConfigDAO.getRestConfigByType(type, environmentName);
    }

    /**
     * Clears the whole table before inserting, in one transaction. If the insert fails, the old
     * rows stay, and neither call's result is checked.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void restoreData(List<LcNodeInfo> lcNodeInfoList) {
        // rollbackFor = Exception.class widens Spring's default rollback (unchecked exceptions
        // only), so a checked exception thrown by either call also undoes the clear.
        lcNodeInfoDAO.clear();
        lcNodeInfoDAO.insert(lcNodeInfoList);
    }

    @Override
    public List<Long> queryNodeIdsByJpql(String jpql, Map<Object, Object> paramMap) {
        return lcNodeInfoDAO.queryByJpqlOnly(jpql, paramMap);
    }

    /**
     * @param pageNo
     *            int
     * @param pageSize
     *            int
     * @param nodeName
     *            String
     * @param nodeIp
     *            String
     * @param envName
     *            String
     * @param prodId
     *            String
     * @param nodeType
     *            String
     * @return List<LcNodeInfo>
     */
    @Override
    public List<LcNodeInfo> getNodeInfoListForPaging(int pageNo, int pageSize, String nodeName, String nodeIp,
            String envName, String prodId, String nodeType) {
        // 查询条件
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // nodeType is stored under both nodeTypeId and componentType, so the query can match it
        // against either column.
        paramMap.put("nodeName", nodeName);
        paramMap.put("nodeIp", nodeIp);
        paramMap.put("environmentName", envName);
        paramMap.put("productInfoId", prodId);
        paramMap.put("nodeTypeId", nodeType);
        paramMap.put("componentType", nodeType);
        // Converts a 1-based page number to a row offset: pageNo 3 with pageSize 20 gives offset
        // 40, rows 20. pageNo must be at least 1 for the offset to be non-negative.
        paramMap.put("offset", (pageNo - 1) * pageSize);
        paramMap.put("rows", pageSize);

        return lcNodeInfoDAO.selectLcNodeInfoListWithPagingByCondition(paramMap);
    }

    /**
     * @param nodeName
     *            String
     * @param nodeIp
     *            String
     * @param envName
     *            String
     * @param prodId
     *            String
     * @param nodeType
     *            String
     * @return long
     */
    @Override
    public long getlcNodeInfoCount(String nodeName, String nodeIp, String envName, String prodId,
            String nodeType) {
        // 查询条件
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // Same filter keys as getNodeInfoListForPaging without offset and rows, so the total
        // counts the same rows the pages walk through; the two maps must be kept in step.
        paramMap.put("nodeName", nodeName);
        paramMap.put("nodeIp", nodeIp);
        paramMap.put("environmentName", envName);
        paramMap.put("productInfoId", prodId);
        paramMap.put("nodeTypeId", nodeType);
        paramMap.put("componentType", nodeType);
        return lcNodeInfoDAO.selectLcNodeInfoListCountByCondition(paramMap);
    }

    /**
     * @param sql
     *            String
     * @param paramMap
     *            Map<Object, Object>
     * @return List<LcNodeInfo>
     */
    @Override
    public List<LcNodeInfo> queryNodeInfoByParam(String sql, Map<Object, Object> paramMap) {
        return lcNodeInfoDAO.queryBySql(sql, paramMap);
    }

    /**
     * @param sql
     *            String
     * @param paramMap
     *            Map<Object, Object>
     * @return long
     */
    @Override
    public long getLcNodeInfoCountByParam(String sql, Map<Object, Object> paramMap) {
        Integer count = lcNodeInfoDAO.getLcNodeInfoCount(sql, paramMap);
        // The DAO must return a non-null count, since unboxing a null Integer here throws
        // NullPointerException.
        return count.longValue();
    }
    
    /**
     * @param envName
     *            String
     * @return List<LcNodeInfo>
     */
    @Override
    public List<LcNodeInfo> queryLcNodeInfoByEnv(String envName) {
        // 查询条件
        if (envName != null) {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            paramMap.put("environmentName", envName);
            return lcNodeInfoDAO.selectLcNodeInfoListByNodeTypeAndEnvWithOrder(paramMap);
        }
        return lcNodeInfoDAO.selectLcNodeInfoByEnvNullAndIsDelete();
    }
    
    /**
     * @param envName
     *            String
     * @return List<LcNodeInfo>
     */
    @Override
    public List<LcNodeInfo> queryFsNodeInfoByEnv(String envName) {
        if (envName != null) {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            paramMap.put("environmentName", envName);
            // The node type id is fixed at 12 and passed as a String, unlike the long nodeTypeId
            // used by other methods.
            paramMap.put("nodeTypeId", "12");
            return lcNodeInfoDAO.selectLcNodeInfoList(paramMap);
        }
        return lcNodeInfoDAO.selectLcNodeInfoByEnvNullAndIsDelete();
    }

    /**
     * 根据环境名获取集群数据
     * @param envName 环境名
     * @return List<Map<String, Object>>
     */
    @Override
    public List<Map<String, Object>> getClusterCount(String envName) {
        // 查询条件
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // The map may hold a null environmentName; no null check is done here, unlike
        // queryLcNodeInfoByEnv.
        paramMap.put("environmentName", envName);
        return lcNodeInfoDAO.selectClusterNameCountListByEnvAndParentIdAndNodeTypeId(paramMap);
    }

    /**
     * 按环境,集群名查找集群列表
     * @param envName 环境名
     * @param entCluName 集群名
     * @param beginNo 开始查询的index
     * @param queryLimitSize 查询的条数
     * @return List<Map<String, Object>>
     */
    @Override
    public List<Map<String, Object>> getClusterCnaSelectBeath(String envName, String entCluName, int beginNo,
            int queryLimitSize) {
        // 查询条件
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", envName);
        paramMap.put("clusterName", entCluName);
        // beginNo is 1-based: beginNo 1 gives offset 0, and beginNo 11 with queryLimitSize 10
        // reads rows 11 to 20.
        paramMap.put("offset", beginNo - 1);
        paramMap.put("rows", queryLimitSize);

        return lcNodeInfoDAO.selectClusterAndIsSelectByEnvAndCluserAndNodeTypeId(paramMap);
    }

    /**
     * 按节点类型ID获取部分选中的节点列表
     * @param envName 环境名
     * @param nodeTypeId 节点类型ID
     * @param keyWords 父ID或集群名
     * @param beginNo 开始查询的index
     * @param queryLimitSize 查询的条数
     * @return List<LcNodeInfo>
     */
    @Override
    public List<LcNodeInfo> getHalfSelLcNodeInfo(String envName, long nodeTypeId, String keyWords, int beginNo,
            int queryLimitSize) {
        // 查询条件
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("nodeTypeId", nodeTypeId);
        paramMap.put("environmentName", envName);
        // The same keyword goes under both parentId and clusterName, so the query can match it as
        // either.
        paramMap.put("parentId", keyWords);
        paramMap.put("clusterName", keyWords);
        // beginNo is 1-based and shifted down by one, as in the other batch queries.
        paramMap.put("offset", beginNo - 1);
        paramMap.put("rows", queryLimitSize);

        List<LcNodeInfo> nodeInfos = lcNodeInfoDAO.selectHalfSelLcNodeInfoByNodeTypeId(paramMap);

        List<LcNodeInfo> lcNodeInfos = new ArrayList<LcNodeInfo>();
        // An empty or null DAO result gives a fresh empty list, never null.
        if (CollectionUtils.isEmpty(nodeInfos)) {
            return new ArrayList<LcNodeInfo>();
        }

        for (int i = 0; i < nodeInfos.size(); i++) {
            try {
                LcNodeInfo lcNodeInfo = nodeInfos.get(i);
                // The product id is derived from the node type id, not read from the stored row,
                // and is set on each returned node.
                lcNodeInfo.setProductInfoId(CommonUtil.getProductIdByNodeTypeId(nodeTypeId));
                // 节点类型5的节点按关键字设置集群名
                if (5L == nodeTypeId) {
                    // For node type 5 the keyword is treated as the cluster name and copied onto
                    // each node.
                    lcNodeInfo.setClusterName(keyWords);
                }
                lcNodeInfos.add(lcNodeInfo);
            } catch (Exception e) {
                LOGGER.error("query node exception:", e);
                return new ArrayList<LcNodeInfo>();
            }
        }

        return lcNodeInfos;
    }

    /**
     * 根据查询条件获取FSA的PARENTID数据
     * 
     * @param envName
     *            环境名
     * @return List<Map<String, Object>>
     */
    @Override
    public List<Map<String, Object>> getfsaParentCount(String envName) {
        // 查询条件
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", envName);
        return lcNodeInfoDAO.selectParentIdCountListByEnvAndParentIdAndNodeTypeId(paramMap);
    }

    /**
     * 按环境，父ID查找PARENTID列表
     * 
     * @param envName
     *            环境名
     * @param parentId
     *            父ID
     * @param beginNo
     *            开始查询的index
     * @param queryLimitSize
     *            查询的条数
     * @return List<Map<String, Object>>
     */
    @Override
    public List<Map<String, Object>> getFsaSelectBeath(String envName, int parentId, int beginNo, int queryLimitSize) {
        // 查询条件
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", envName);
        // parentId is an int here, while getHalfSelLcNodeInfo passes its parent key as a String.
        paramMap.put("parentId", parentId);
        paramMap.put("offset", beginNo - 1);
        paramMap.put("rows", queryLimitSize);

        return lcNodeInfoDAO.selectParentIdAndIsSelectByEnvAndParentIdAndNodeTypeId(paramMap);
    }

    /**
     * 按环境，产品ID，节点类型ID，父ID(集群名),开始查询的index，查询的条数进行查询
     * 
     * @param envName
     *            String
     * @param prodId
     *            long
     * @param nodeId
     *            long
     * @param cluName
     *            String
     * @param beginNo
     *            int
     * @param size
     *            int
     * @return List<LcNodeInfo>
     */
    @Override
    public List<LcNodeInfo> getLcNodeInfoBeath(String envName, long prodId, long nodeId, String cluName, int beginNo,
            int size) {
        // 查询条件
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", envName);
        paramMap.put("productInfoId", prodId);
        paramMap.put("nodeTypeId", nodeId);
        // cluName is stored under both parentId and clusterName, as in getHalfSelLcNodeInfo;
        // beginNo is 1-based as in the other batch queries.
        paramMap.put("parentId", cluName);
        paramMap.put("clusterName", cluName);
        paramMap.put("offset", beginNo - 1);
        paramMap.put("rows", size);

        return lcNodeInfoDAO.selectLcNodeInfoBeathWithPagingByCondition(paramMap);
    }

    /**
     * 将LcNodeInfo实体List转换成树节点模型列表
     * 
     * @param lcNodeInfos
     *            List<LcNodeInfo>
     * @return List<LcSelectNodeTreeModel>
     */
    public static List<LcSelectNodeTreeModel> converHcNodeInfoToTreeModel(List<LcNodeInfo> lcNodeInfos) {
        List<LcSelectNodeTreeModel> modelList = new ArrayList<LcSelectNodeTreeModel>();
        // A null or empty input gives an empty list, never null.
        if (lcNodeInfos != null && lcNodeInfos.size() > 0) {
            for (LcNodeInfo nodeInfo : lcNodeInfos) {
                LcSelectNodeTreeModel nodeTree = new LcSelectNodeTreeModel();
                // A node is checked only when isSelect is exactly 1; null or any other value
                // leaves the model's default.
                if (null != nodeInfo.getIsSelect() && 1 == nodeInfo.getIsSelect().intValue()) {
                    nodeTree.setChecked(true);
                }
                nodeTree.setOpen(false);
                // Every node must have a nodeId, since toString on a null id throws
                // NullPointerException.
                nodeTree.setId(nodeInfo.getNodeId().toString());
                nodeTree.setLabel(nodeInfo.getNodeName());
                // Children are null, so each model is built as a leaf; any nesting is left to the
                // caller.
                nodeTree.setChildren(null);

                modelList.add(nodeTree);
            }
        }

        return modelList;
    }

    /**
     * @param floatIp
     *            String
     * @return List<LcNodeInfo>
     */
	@Override
	public List<LcNodeInfo> queryLoginInfoByFloatip(String floatIp) {
		//查询条件
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // Only floatIp is set, so the list query filters on that key alone.
        paramMap.put("floatIp", floatIp);
		return lcNodeInfoDAO.selectLcNodeInfoList(paramMap);
	}

	/**
	 * 接口查询
	 * @param environmentName
	 *            String
	 * @param product
	 *            String
	 * @param site
	 *            String
	 * @param offset
	 *            int
	 * @param limit
	 *            int
	 * @return List<LcNodeInfo>
	 */
	@Override
	public List<LcNodeInfo> getLcNodeForApiQuery(String environmentName, String product, String site,
			int offset, int limit) {
		// offset is passed through unchanged, unlike the beginNo parameters elsewhere, which are
		// shifted down by one.
		List<LcNodeInfo> lcNodeInfos = lcNodeInfoDAO.queryNodeForApi(environmentName,
				product, site, offset, limit);
		return lcNodeInfos;
	}

	/**
	 * 按节点ID获取所有
	 * @param nodeIdList List<Long>
	 * @return List<LcNodeInfo>
	 */
	@Override
	public List<LcNodeInfo> getLcNodeInfoByIds(List<Long> nodeIdList) {
		// Overload of getLcNodeInfoByIds that takes a list of ids instead of a String.
		return lcNodeInfoDAO.queryByIds(nodeIdList);
	}

	/**
	 * 获取环境下的所有未删除的节点信息
	 * @param environmentName String
	 * @return List<LcNodeInfo>
	 */
	@Override
	public List<LcNodeInfo> getAllUndeletedNodeByEnv(String environmentName) {
		return lcNodeInfoDAO.queryAllUndeletedNodeByEnv(environmentName);
	}

    @Override
    public List<LcNodeInfo> getLcNodeIndoByNodeTypeId(long nodeTypeId, String version){
        // 参数校验
        if(nodeTypeId <= 0 || null == version) {
            return null;
        }
        // 查询条件
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("nodeTypeId", nodeTypeId);
        param.put("nodeVersion", version);

        return lcNodeInfoDAO.selectLcNodeInfoList(param);
    }

    @Override
    public List<LcNodeInfo> getLcNodeIndoByNodeIp(String environmentName, Long productInfoId, String nodeIp) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", environmentName);
        paramMap.put("nodeIp", nodeIp);
        paramMap.put("productInfoId", productInfoId);
        // All three keys are added even when null.
        return lcNodeInfoDAO.selectLcNodeInfoList(paramMap);
    }

    /**
     * 通过nodeTypeId查询
     *
     * @param environmentName 环境名
     * @param nodeTypeId 节点类型ID
     * @return List<LcNodeInfo>
     */
    @Override
    public List<LcNodeInfo> getLcNodeInfoByNodeTypeId(String environmentName, long nodeTypeId){
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", environmentName);
        paramMap.put("nodeTypeId", nodeTypeId);

        return lcNodeInfoDAO.selectLcNodeInfoList(paramMap);
    }

    @Override
    public void refreshNode(List<LcNodeInfo> nodeInfos) {
        // nodeInfos must be non-empty and of one environment and node type: the first element
        // alone picks which stored rows are reconciled, and an empty list throws
        // IndexOutOfBoundsException here.
        List<LcNodeInfo> allNodes = getLcNodeInfoByNodeTypeId(nodeInfos.get(0).getEnvironmentName(), nodeInfos.get(0).getNodeTypeId());
        // With no stored rows for that environment and type, the whole list is inserted and
        // nothing is flagged deleted.
        if (CollectionUtils.isEmpty(allNodes)) {
            if (!lcNodeInfoDAO.insert(nodeInfos)) {
                throw new PersistenceException("update lcnodeinfo failed.");
            }
            return;
        }
        List<LcNodeInfo> addNodes = new ArrayList<>();
        List<LcNodeInfo> updateNodes = new ArrayList<>();
        int index;
        for(LcNodeInfo nodeInfo : nodeInfos) {
            // Matching uses LcNodeInfo.equals through List.contains and indexOf, so what counts as
            // the same node is set by that method.
            if (!allNodes.contains(nodeInfo)) {
                addNodes.add(nodeInfo);
            } else {
                index = allNodes.indexOf(nodeInfo);
                // The stored object is updated, not the incoming one, so only nodeVersion is
                // copied over and every other stored field is kept.
                LcNodeInfo lcNodeInfo = allNodes.get(index);
                lcNodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
                updateNodes.add(lcNodeInfo);
            }
        }
        // Inserts go before updates; a failure throws PersistenceException, so the steps after it
        // do not run.
        if (CollectionUtils.isNotEmpty(addNodes) && !lcNodeInfoDAO.insert(addNodes)) {
            LOGGER.error("insert nodes failed");
            throw new PersistenceException("insert lcnodeinfos failed.");
        }
        if (CollectionUtils.isNotEmpty(updateNodes) && !lcNodeInfoDAO.update(updateNodes)) {
            LOGGER.error("updateNoTx nodes failed");
            throw new PersistenceException("updateNoTx lcnodeinfos failed.");
        }
        // 不再存在的节点标记为删除
        allNodes.removeAll(nodeInfos);
        allNodes.stream().forEach(nodeInfo -> nodeInfo.setDelete(true));
        // Must run after the flag is set, so rows updated one by one carry the delete flag; rows
        // it handles are taken out of allNodes, so the batch below skips them.
        deletePartialDate(allNodes);
        // Rows that deletePartialDate could not update stay in the list and are retried in this
        // batch.
        if (allNodes.size() > 0) {
            if (!lcNodeInfoDAO.update(allNodes)) {
                LOGGER.error("delete node failed");
                throw new PersistenceException("update lcnodeinfo failed.");
            }
            LOGGER.info("delete not exist node completion");
        }

    }

    /**
     * Takes out of the list, for separate handling, nodes missing any of IP, node type id or
     * environment name; the list must allow removal through its iterator.
     */
    private void deletePartialDate(List<LcNodeInfo> allNodes) {
        Iterator<LcNodeInfo> iterator = allNodes.iterator();
        while (iterator.hasNext()) {
            LcNodeInfo lcNodeInfo = iterator.next();
            // 数据不完整的节点单独更新，成功后从列表中移除
            if (lcNodeInfo.getNodeIp() == null || lcNodeInfo.getNodeTypeId() == null || lcNodeInfo.getEnvironmentName() == null) {
                // Each incomplete node is written on its own with updateNoTx; on failure it is
                // logged by name and stays in the list.
                if (!lcNodeInfoDAO.updateNoTx(lcNodeInfo)) {
                    LOGGER.error("deletePartialDate node failed, nodeName:{}.", lcNodeInfo.getNodeName());
                } else {
                    // Iterator.remove is used because removing through the list while looping
                    // would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public List<Long> selectLcNodeInfoForNodeIdByProductInfo(Map<Object, Object> paramMap) {
        // Pass-through; the keys in paramMap must match those the DAO query reads, as for the
        // other map-taking methods below.
        return lcNodeInfoDAO.selectLcNodeInfoForNodeIdByProductInfo(paramMap);
    }

    @Override
    public List<LcNodeInfo> selectLcNodeInfoByLoginPwdNoNullOrFtpPwdNoNull() {
        return lcNodeInfoDAO.selectLcNodeInfoByLoginPwdNoNullOrFtpPwdNoNull();
    }

    @Override
    public List<LcNodeInfo> selectLcNodeInfoGroupByProductInfo() {
        return lcNodeInfoDAO.selectLcNodeInfoGroupByProductInfo();
    }

    @Override
    public List<LcNodeInfo> selectLcNodeInfoList(Map<Object,Object> selectParamMap) {
        return lcNodeInfoDAO.selectLcNodeInfoList(selectParamMap);
    }

    @Override
    public List<Long> selectLcNodeInfoListForIdByNodeIp(Map<Object,Object> paramMap) {
        return lcNodeInfoDAO.selectLcNodeInfoListForIdByNodeIp(paramMap);
    }

    @Override
    public List<Long> selectLcNodeInfoListForIdByParentId(Map<Object,Object> paramMap) {
        return lcNodeInfoDAO.selectLcNodeInfoListForIdByParentId(paramMap);
    }

    @Override
    public void updateLcNodeInfoForNodeVersionByEnvAndNodeTypeIds(Map<Object,Object> paramMap) {
        // This void variant gives the caller no success flag, unlike the boolean one that follows;
        // the other void update methods below behave the same way.
        lcNodeInfoDAO.updateLcNodeInfoForNodeVersionByEnvAndNodeTypeIds(paramMap);
    }

    @Override
    public boolean updateLcNodeInfoForNodeVersionByEnvAndNodeTypeId(Map<Object, Object> paramMap) {
        return lcNodeInfoDAO.updateLcNodeInfoForNodeVersionByEnvAndNodeTypeId(paramMap);
    }

    @Override
    public void updateLcNodeInfoForNodeVersionByEnvAndParentId(Map<Object,Object> paramMap) {
        lcNodeInfoDAO.updateLcNodeInfoForNodeVersionByEnvAndParentId(paramMap);
    }

    @Override
    public void updateLcNodeInfoForNodeVersionByEnvAndNodeId(Map<Object,Object> paramMap) {
        lcNodeInfoDAO.updateLcNodeInfoForNodeVersionByEnvAndNodeId(paramMap);
    }

    @Override
    public void updateLcNodeInfoForNodeVersionByEnvAndFloatIp(Map<Object,Object> paramMap) {
        lcNodeInfoDAO.updateLcNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
    }

    @Override
    public void updateLcNodeInfoForNodeVersionByEnvAndProductInfoId(Map<Object,Object> paramMap) {
        lcNodeInfoDAO.updateLcNodeInfoForNodeVersionByEnvAndProductInfoId(paramMap);
    }

    @Override
    public boolean updateLcNodeInfoForIsSelect() {
        // Takes no parameters, so any filter is decided by the DAO query itself.
        return lcNodeInfoDAO.updateLcNodeInfoForIsSelect();
    }

    @Override
    public boolean updateLcNodeInfoForIsSelectByIds(Map<Object,Object> paramMap) {
        return lcNodeInfoDAO.updateLcNodeInfoForIsSelectByIds(paramMap);
    }

    @Override
    public boolean updateLcNodeInfoByNodeInfoAndEnvAndComponentType(Map<Object,Object> paramMap) {
        return lcNodeInfoDAO.updateLcNodeInfoByNodeInfoAndEnvAndComponentType(paramMap);
    }

    @Override
    public boolean updateLcNodeInfoForIsDelectByNodeIpAndEnvAndComponentType(Map<Object,Object> paramMap) {
        return lcNodeInfoDAO.updateLcNodeInfoForIsDelectByNodeIpAndEnvAndComponentType(paramMap);
    }

    @Override
    public void updateLcNodeInfoForIsDelectByParentId(Map<Object,Object> paramMap) {
        lcNodeInfoDAO.updateLcNodeInfoForIsDelectByParentId(paramMap);
    }
}
