/*
 * Stores and queries NodeInfo records through the injected INodeInfoDAO mapper, which Spring or
 * the setter must set before any call. Writes pick insert or saveOrUpdate from the node id: -1
 * goes to insert and any other id goes to saveOrUpdate. List writes sort nodes into these two
 * groups and send each group in DaoWrapper.split partitions. Most other methods hand a value or
 * parameter map to one mapper statement unchanged. Row counts from insert, delete and save become
 * true when above zero. The methods taking a SQL or JPQL string do not reach the mapper and return
 * an empty list or true.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.INodeInfoDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class NodeInfoDAOImpl {

    /**
     * Used only by the list update, to log a failed batch before it returns false.
     */
    private static final Logger LOGGER = Logger.getLogger(NodeInfoDAOImpl.class);

    @Autowired
    private INodeInfoDAO nodeInfoMapperDAO;

    public INodeInfoDAO getNodeInfoMapperDAO() {
        return this.nodeInfoMapperDAO;
    }

    public void setNodeInfoMapperDAO(INodeInfoDAO nodeInfoMapperDAO) {
        this.nodeInfoMapperDAO = nodeInfoMapperDAO;
    }

    public List<NodeInfo> getNodeList(NodeInfo nodeInfo) {
        return this.nodeInfoMapperDAO.getNodeList(nodeInfo);
    }

    public boolean insert(NodeInfo nodeInfo) {
        return this.nodeInfoMapperDAO.insert(nodeInfo) > 0;
    }

    public boolean insert(List<NodeInfo> nodeInfoList) {
        List<List<NodeInfo>> partitions = DaoWrapper.split(nodeInfoList);

        for (List<NodeInfo> partition : partitions) {
            // Partitions are inserted in order; an exception from any one leaves this method, with
            // earlier partitions already sent.
            nodeInfoMapperDAO.batchInsert(partition);
        }
        return true;
    }

    public boolean update(NodeInfo nodeInfo) {
        // a node id of -1 marks a node that is not stored yet
        if (-1L == nodeInfo.getNodeId()) {
            // The insert's row count decides the result; for example, id -1 with one inserted row
            // gives true.
            return this.nodeInfoMapperDAO.insert(nodeInfo) > 0;
        }

        // Any id other than -1, including 0, is sent to saveOrUpdate.
        return this.nodeInfoMapperDAO.saveOrUpdate(nodeInfo) > 0;
    }

    public boolean update(List<NodeInfo> nodeInfoList) {
        // Unlike the single-node update, any exception while splitting or in either batch is
        // caught, logged and turned into false, so callers see no exception. Batches sent before
        // the failure are not undone here.
        try {
            List<NodeInfo> nodeInfoListForInsert = new ArrayList<>();
            List<NodeInfo> nodeInfoListForUpdate = new ArrayList<>();

            for (NodeInfo item : nodeInfoList) {
                // For example, ids -1, 5, -1 put two nodes in the insert group and node 5 in the
                // update group, each group keeping input order.
                if (item.getNodeId() == -1) {
                    nodeInfoListForInsert.add(item);
                } else {
                    nodeInfoListForUpdate.add(item);
                }
            }

            // An empty group is skipped, so no batch call is made with nothing to send.
            if (CollectionUtils.isNotEmpty(nodeInfoListForInsert)) {
                List<List<NodeInfo>> partitions = DaoWrapper.split(nodeInfoListForInsert);
                for (List<NodeInfo> partition : partitions) {
                    nodeInfoMapperDAO.batchInsert(partition);
                }
            }

            // Updates are sent only after every insert partition has returned.
            if (CollectionUtils.isNotEmpty(nodeInfoListForUpdate)) {
                List<List<NodeInfo>> partitions = DaoWrapper.split(nodeInfoListForUpdate);
                for (List<NodeInfo> partition : partitions) {
                    nodeInfoMapperDAO.batchSaveOrUpdate(partition);
                }
            }

            return true;
        } catch (Exception e) {
            LOGGER.error("update nodeInfo error", e);
            return false;
        }
    }

    public boolean delete(NodeInfo nodeInfo) {
        // True when the mapper reports at least one deleted row.
        return this.nodeInfoMapperDAO.delete(nodeInfo) > 0;
    }

    public List<NodeInfo> queryBySql(String sql, Map paramMap) {
        return new ArrayList<>();
    }

    public int getEffectiveNodeCount() {
        // The mapper's count is returned unchanged; what counts toward it is decided by that
        // query.
        return nodeInfoMapperDAO.getEffectiveNodeCount();
    }

    /**
     * <p>
     * 功能描述：节点逻辑删除
     * <p>
     * 参数：nodeInfo 节点对象
     * <p>
     * 返回值：是否成功
     */
    public boolean deleteLogic(NodeInfo nodeInfo) {
        // The flag is set on the caller's object before the write, so that object stays marked
        // deleted even if the write fails.
        nodeInfo.setDeleted(true);
        if (nodeInfo.getNodeId() == -1) {
            // A node not yet stored is inserted with the deleted flag already set, not updated.
            return this.nodeInfoMapperDAO.insert(nodeInfo) > 0;
        }
        return this.nodeInfoMapperDAO.saveOrUpdate(nodeInfo) > 0;
    }

    /**
     * <p>
     * 功能描述：根据名称找节点
     * <p>
     * 参数：nodeName 节点名称
     * <p>
     * 返回值：节点列表
     */
    public List<NodeInfo> getNodeInfoListByName(String nodeName) {
        return this.nodeInfoMapperDAO.getNodeInfoListByName(nodeName);
    }

    /**
     * <p>
     * 功能描述：根据IP找节点
     * <p>
     * 参数：ip ip
     * <p>
     * 返回值：节点列表
     */
    public List<NodeInfo> getNodeInfoListByIp(String ip) {
        return this.nodeInfoMapperDAO.getNodeInfoListByIp(ip);
    }

    public List<String> queryByJpqlOnly(String sql, Map paramMap) {
        return new ArrayList<>();
    }

    public List<?> queryBySqlOnly(String sql, final Map<Object, Object> paramMap) {
        return new ArrayList<>();
    }

    public boolean updateBySql(String sql, Map<Object, Object> paramMap) {
        return true;
    }

    public NodeInfo queryNodeInfoById(Long nodeId) {
        return this.nodeInfoMapperDAO.queryNodeInfoById(nodeId);
    }

    /**
     * 功能描述: 根据nodetypeid获得节点信息列表
     */
    public List<NodeInfo> queryNodeInfoByNodeTypeId(long nodeTypeId) {
        Map<Object, Object> param = new HashMap<>();
        // The key "nodeTypeId" must match the name the selectNodeInfoList query reads; the long is
        // boxed into the map.
        param.put("nodeTypeId", nodeTypeId);
        return this.nodeInfoMapperDAO.selectNodeInfoList(param);
    }

    /**
     * 功能描述: 根据IP和环境名称查询节点
     */
    public List<NodeInfo> queryNodeInfoByIp(String ip, String environmentName) {
        Map<Object, Object> param = new HashMap<>();
        // Same query as above, keyed by nodeIp and environmentName; a null argument is stored as a
        // null map value.
        param.put("nodeIp", ip);
        param.put("environmentName", environmentName);
        return this.nodeInfoMapperDAO.selectNodeInfoList(param);
    }

    public boolean clear() {
        // True once truncateAccNodeInfo returns without throwing.
        this.nodeInfoMapperDAO.truncateAccNodeInfo();
        return true;
    }

    public List<String> selectNodeInfoByEnvAndUrlAndIsDeletedAndOfficeName(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeInfoByEnvAndUrlAndIsDeletedAndOfficeName(paramMap);
    }

    public void updateNodeInfoForEnvByOfficeName(Map<Object, Object> param) {
        nodeInfoMapperDAO.updateNodeInfoForEnvByOfficeName(param);
    }

    public void updateNodeInfoForOfficeNameByIsDeleted(Map<Object, Object> newOfficeNameParam) {
        nodeInfoMapperDAO.updateNodeInfoForOfficeNameByIsDeleted(newOfficeNameParam);
    }

    public List<NodeInfo> selectNodeInfoByNodeTypeIds(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeInfoByNodeTypeIds(paramMap);
    }

    public List<NodeInfo> selectNodeInfoWithloginPwdNotNullOrFtpPwdNotNull() {
        return nodeInfoMapperDAO.selectNodeInfoWithloginPwdNotNullOrFtpPwdNotNull();
    }

    public List<NodeInfo> selectNodeInfoList(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeInfoList(paramMap);
    }

    public List<NodeInfo> selectNodeInfoListByNodeTypeAndEnv(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeInfoListByNodeTypeAndEnv(paramMap);
    }

    public List<NodeInfo> selectNodeInfoListByNodeTypeAndEnvAndVersion(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeInfoListByNodeTypeAndEnvAndVersion(paramMap);
    }

    public List<NodeInfo> selectNodeInfoListByNodeTypeIdAndEnvAndProduct(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeInfoListByNodeTypeIdAndEnvAndProduct(paramMap);
    }

    public List<NodeInfo> selectNodeInfoListByEnvAndNodeTypeIds(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeInfoListByEnvAndNodeTypeIds(paramMap);
    }

    public List<String> selectNodeIpListByOfficeNameAndEnvAndUrl(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeIpListByOfficeNameAndEnvAndUrl(paramMap);
    }

    public List<String> selectNodeIpListByEnvAndComponentType(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeIpListByEnvAndComponentType(paramMap);
    }

    public List<String> selectNodeVersionByEnvAndProductInfo(Map<Object, Object> fusionAccessParamMap) {
        return nodeInfoMapperDAO.selectNodeVersionByEnvAndProductInfo(fusionAccessParamMap);
    }

    public List<String> selectNodeVersionByEnvAndFloatIpAndNodeIp(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeVersionByEnvAndFloatIpAndNodeIp(paramMap);
    }

    public boolean selectNodeIdListByNodeIpAndFloatIp(Map<Object, Object> paramMap) {
        // The mapper's numeric result becomes true when above zero, so a result of 0 gives false.
        return nodeInfoMapperDAO.selectNodeIdListByNodeIpAndFloatIp(paramMap) > 0;
    }

    public boolean updateNodeInfoForNodeVersionByEnvAndNodeTypeId(Map<Object, Object> paramMap) {
        // The mapper's boolean is passed back unchanged, with no row-count check here.
        return nodeInfoMapperDAO.updateNodeInfoForNodeVersionByEnvAndNodeTypeId(paramMap);
    }

    public boolean updateNodeInfoForSiteIdByNodeInfoAndEnvAndComponentType(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.updateNodeInfoForSiteIdByNodeInfoAndEnvAndComponentType(paramMap);
    }

    public boolean updateNodeInfoForIsDeleted(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.updateNodeInfoForIsDeleted(paramMap);
    }

    public void updateNodeInfoForNodeVersionByEnvAndNodeTypeIds(Map<Object, Object> paramMap) {
        // Void: any result the mapper gives is not passed back.
        nodeInfoMapperDAO.updateNodeInfoForNodeVersionByEnvAndNodeTypeIds(paramMap);
    }

    public void updateNodeInfoForNodeVersionByEnvAndFloatIp(Map<Object, Object> paramMap) {
        nodeInfoMapperDAO.updateNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
    }

    public void updateNodeInfoForNodeVersionByEnvAndProductInfoId(Map<Object, Object> paramMap) {
        nodeInfoMapperDAO.updateNodeInfoForNodeVersionByEnvAndProductInfoId(paramMap);
    }

    public List<NodeInfo> selectNodeInfoListByEnvGroupByProductInfo(Map<Object, Object> paramMap) {
        return nodeInfoMapperDAO.selectNodeInfoListByEnvGroupByProductInfo(paramMap);
    }

    public List<ProductInfo> selectProductNameListForTenant(String environmentName) {
        // Results are ProductInfo rows, not NodeInfo, selected by environment name.
        return nodeInfoMapperDAO.selectProductNameListForTenant(environmentName);
    }
}
