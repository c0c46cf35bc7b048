package com.huawei.dao;

import com.huawei.tool.bean.NodeItem;
import com.huawei.tool.bean.NodeItemResult;
import com.huawei.tool.bean.NodeItems;
import com.huawei.tool.common.store.NodeAndVersionModel;
import com.huawei.tool.entities.ManageOneInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfoView;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * The interface Hc node info dao.
 */
public interface IHcNodeInfoDAO {
    /**
     * Gets node list.
     *
     * @param hcNodeInfo the hc node info
     * @return the node list
     */
    List<HcNodeInfo> getNodeList(HcNodeInfo hcNodeInfo);

    /**
     * Returns a single node, so the keys in the map must identify at most one row.
     */
    HcNodeInfo getNodeById(Map<Object, Object> map);

    /**
     * Selects nodes for the id collection held in the map.
     */
    List<HcNodeInfo> getNodeByIds(Map<Object, Object> map);

    /**
     * Same id lookup, filled for name use.
     */
    List<HcNodeInfo> getNodeNameByIds(Map<Object, Object> map);

    /**
     * Insert integer.
     *
     * @param hcNodeInfo the hc node info
     * @return the integer
     */
    Integer insert(HcNodeInfo hcNodeInfo);

    /**
     * Inserts the whole list in one statement.
     */
    Integer batchInsert(List<HcNodeInfo> hcNodeInfos);

    /**
     * Truncate hc node info
     * 数据库表
     *
     * @return the integer
     */
    Integer truncateHcNodeInfo();

    /**
     * Inserts the node when it is new, else updates it.
     */
    Integer saveOrUpdate(HcNodeInfo hcNodeInfo);

    /**
     * getDswareCount
     *
     * @param list list
     * @return int
     */
    int getDswareCount(List<String> list);

    /**
     * Query hc node info by ip and product list.
     *
     * @param map the map
     * @return the list
     */
    List<HcNodeInfo> queryHcNodeInfoByIpAndProduct(Map<Object, Object> map);

    /**
     * Sel list instance list.
     *
     * @param hcNodeInfo the hc node info
     * @return the list
     */
    List<HcNodeInfo> selectHcNodeInfoList(HcNodeInfo hcNodeInfo);

    /**
     * saveOrUpdateNoTx
     * 无事务保存或者更新node info
     *
     * @param nodeInfo nodeInfo
     * @return the integer
     */
    Integer saveOrUpdateNoTx(HcNodeInfo nodeInfo);

    /**
     * Batch form of saveOrUpdate for the whole list.
     */
    Integer batchSaveOrUpdate(List<HcNodeInfo> nodeInfo);

    /**
     * Deletes every listed node in one call.
     */
    Integer batchDelete(List<HcNodeInfo> nodeInfo);

    /**
     * Updates the given node's row from its field values.
     */
    void updateHcNodeInfo(HcNodeInfo hcNodeInfo);

    /**
     * The single argument is bound positionally as the value written.
     */
    void updateOfficeName(String scene);

    /**
     * The Java name "scene" is bound as "newEnvironmentName"; rows are chosen by office name and
     * the old environment name.
     */
    void updateEnvironmentName(@Param("newEnvironmentName") String scene,
        @Param("officeName") String officeName, @Param("oldEnvironmentName") String oldEnvironmentName);

    /**
     * Update hc node login info
     *
     * @param params the params
     */
    void updateHcNodeLoginInfo(Map<Object, Object> params);

    /**
     * Takes no arguments, so it changes selection state on every row the mapper targets.
     */
    void updateSelect();

    /**
     * Updates selection state only for the ids held in the map.
     */
    void updateSelectByIds(Map<Object, Object> params);

    /**
     * Writes pairing data for the nodes chosen by the map.
     */
    Integer updateHcNodePariInfo(Map<Object, Object> params);

    /**
     * Marks nodes as deleted instead of removing their rows.
     */
    Integer updateHcNodeToDeleted(Map<Object, Object> params);

    /**
     * update version
     * 更新节点版本信息
     *
     * @param version         version
     * @param environmentName environmentName
     * @param deviceId        deviceId
     */
    void updateHcNodeVersion(@Param("version") String version, @Param("environmentName") String environmentName,
        @Param("nodeTypeId") long deviceId);

    /**
     * updateHcNodeToDeletedByParentId
     *
     * @param parentId parentId
     */
    void updateHcNodeToDeletedByParentId(Long parentId);

    /**
     * batchUpdateHcNodeVersion
     *
     * @param params params
     */
    void batchUpdateHcNodeVersion(Map<Object, Object> params);

    /**
     * updateHcNodeVersionByParentIdAndEnvName
     *
     * @param params params
     */
    void updateHcNodeVersionByParentIdAndEnvName(Map<Object, Object> params);

    /**
     * updateHcNodeVersionByFloatIpAndEnvName
     * 更新版本信息
     *
     * @param params params
     */
    void updateHcNodeVersionByFloatIpAndEnvName(Map<Object, Object> params);

    /**
     * updateHcNodeVersionByProduceIdAndEnvName
     *
     * @param params param
     */
    void updateHcNodeVersionByProduceIdAndEnvName(Map<Object, Object> params);

    /**
     * Fields set on the condition object act as filters.
     */
    List<HcNodeInfo> queryHcNodeInfoByCondition(HcNodeInfo condition);

    /**
     * Same condition lookup shaped for dossier use.
     */
    List<HcNodeInfo> queryHcNodeInfoByCondition4Dossier(HcNodeInfo condition);

    /**
     * Same condition lookup shaped for certificate use.
     */
    List<HcNodeInfo> queryHcNodeInfoByCondition4Cer(HcNodeInfo condition);

    /**
     * Filters nodes by node type and parent id.
     */
    List<HcNodeInfo> queryHcNodeInfoByTypeAndParentId(Map<Object, Object> condition);

    /**
     * Filters nodes by environment and parent id.
     */
    List<HcNodeInfo> queryHcNodeInfoByEnvAndParentId(Map<Object, Object> params);

    /**
     * Like queryHcNodeInfoByCondition but skips nodes marked deleted.
     */
    List<HcNodeInfo> queryHcNodeInfoWithNoDeleteByCondition(HcNodeInfo condition);

    /**
     * Filters by environment and a collection of floating IPs.
     */
    List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIps(Map<Object, Object> params);

    /**
     * Reads the comparison set of nodes chosen by the map.
     */
    List<HcNodeInfo> queryHcNodeInfoComp(Map<Object, Object> params);

    /**
     * Arguments are bound as "name", "nodeId" and "floatIp".
     */
    List<HcNodeInfo> queryHcNodeInfoByEnvIdFloatIP(@Param("name") String name, @Param("nodeId") Long id,
        @Param("floatIp") String floatip);

    /**
     * queryALLHcNodeInfoByIds
     *
     * @param params Params
     * @return list
     */
    List<HcNodeInfo> queryALLHcNodeInfoByIds(Map<Object, Object> params);

    /**
     * Returns only nodes that have a stored login password.
     */
    List<HcNodeInfo> queryHcNodeInfoWithNotNullLoginPwd();

    /**
     * Condition lookup that returns rows in the mapper's fixed order.
     */
    List<HcNodeInfo> queryHcNodeInfoByConditionWithOrder(HcNodeInfo condition);

    /**
     * Query hc node info by float ip list.
     *
     * @param floatIp the float ip
     * @return the list
     */
    List<HcNodeInfo> queryHcNodeInfoByFloatIp(String floatIp);

    /**
     * Query hc node info by env group float ip list.
     *
     * @param map the map
     * @return the list
     */
    List<HcNodeInfo> queryHcNodeInfoByEnvGroupFloatIp(Map<Object, Object> map);

    /**
     * Query hc node info by env and float ip nest list.
     *
     * @param map the map
     * @return the list
     */
    List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIpNest(Map<Object, Object> map);

    /**
     * Query hc node info by env and float ip nest type list.
     *
     * @param map the map
     * @return the list
     */
    List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIpNestType(Map<Object, Object> map);

    /**
     * Condition lookup grouped by the mapper's group columns.
     */
    List<HcNodeInfo> queryHcNodeInfoByConditionWithGroup(HcNodeInfo condition);

    /**
     * Builds its SQL from the map's keys at run time; countHcNodeInfoByDynSql gives the matching
     * total.
     */
    List<HcNodeInfo> queryHcNodeInfoByDynSql(Map<Object, Object> condition);

    /**
     * count node info by map
     *
     * @param map the map
     * @return long long
     */
    long countHcNodeInfoByDynSql(Map<Object, Object> map);

    /**
     * Query node ids by condition list.
     *
     * @param condition the condition
     * @return the list
     */
    List<Long> queryNodeIdsByCondition(HcNodeInfo condition);

    /**
     * Query node info by env id and product id list.
     *
     * @param environmentName the environment name
     * @param productInfoId   the product info id
     * @return the list
     */
    List<Long> queryNodeIdsByEnvAndProductId(@Param("environmentName") String environmentName,
        @Param("productInfoId") Long productInfoId);

    /**
     * Counts nodes matching the fields set on the given object.
     */
    int countNodeInfoByCondition(HcNodeInfo hcNodeInfo);

    /**
     * Counts nodes with the given node type and parent id.
     */
    int countHcNodeInfoByNodeTypeIdAndParentId(Map<Object, Object> condition);

    /**
     * queryNodeAndVersionModelByCondition
     *
     * @param condition condition
     * @return list
     */
    List<NodeAndVersionModel> queryNodeAndVersionModelByCondition(HcNodeInfo condition);

    /**
     * queryFspNodeAndVersionModelByCondition
     *
     * @param condition condition
     * @return list
     */
    List<NodeAndVersionModel> queryFspNodeAndVersionModelByCondition(HcNodeInfo condition);

    /**
     * Query all environment name list.
     *
     * @return the list
     */
    List<String> queryAllEnvironmentName();

    /**
     * getCNACountByEnv 根据环境名称查询cna节点的数量
     *
     * @param environmentName the environment name
     * @return the count by env
     */
    Integer getCNACountByEnv(String environmentName);

    /**
     * Get cluster count list.
     *
     * @param params the params
     * @return the list
     */
    List<Map<String, Object>> getClusterCount(Map<Object, Object> params);

    /**
     * getfsaParentCount
     * fsa用于获取count of 环境名称 创建时间 parentid下面子类有select1，select2，select3，不为空的数量
     *
     * @param environmentName Environment Name
     * @return list
     */
    List<Map<String, Object>> getfsaParentCount(String environmentName);

    /**
     * getClusterCnaSelectBeath获取parentid下面一个子类有select1，select2，select3，不为空的select1,select2的分组
     *
     * @param map map
     * @return list
     */
    List<Map<String, Object>> getClusterCnaSelectBeath(Map<Object, Object> map);

    /**
     * get fsa select beath
     *
     * @param map map
     * @return list
     */
    List<Map<String, Object>> getFsaSelectBeath(Map<Object, Object> map);

    /**
     * 根据EnvironmentName 和 officeName 获取已选择为一半的节点
     *
     * @param map map
     * @return list
     */
    List<HcNodeInfo> getHalfSelHcNodeInfo(Map<Object, Object> map);

    /**
     * 查询浮动IP列表
     *
     * @param map the map
     * @return the list
     */
    List<String> queryFloatIps(Map<Object, Object> map);

    /**
     * 根据nodeip 查询节点名称
     *
     * @param map map
     * @return list
     */
    List<String> getNodeNameByNodeIp(Map<Object, Object> map);

    /**
     * queryNodeIpAndNodeName
     *
     * @param params Params
     * @return list
     */
    List<Map<String, Object>> queryNodeIpAndNodeName(Map<Object, Object> params);

    /**
     * queryHcNodeInfoGroup
     *
     * @param enviromentName Enviroment Name
     * @return list
     */
    List<HcNodeInfo> queryHcNodeInfoGroup(String enviromentName);

    /**
     * 获取所有节点
     *
     * @return list
     */
    List<HcNodeInfo> getAllNodeList();

    /**
     * 根据node id分组查询
     *
     * @param map map
     * @return list
     */
    List<HcNodeInfo> queryHcNodeInfoByIdsGroupProductInfoId(Map<Object, Object> map);

    /**
     * 通过节点ip地址查询系统信息
     *
     * @param floatIP Float IP
     * @return list
     */
    List<HcNodeInfo> queryByNodeIp(String floatIP);

    /**
     * Query by nil env name list.
     *
     * @return the list
     */
    List<HcNodeInfo> queryByNilEnvName();

    /**
     * Query by env name list.
     *
     * @param environmentName the environment name
     * @return the list
     */
    List<HcNodeInfo> queryByEnvName(String environmentName);

    /**
     * Query by env name and node type ids list.
     *
     * @param map the map
     * @return the list
     */
    List<HcNodeInfo> queryByEnvNameAndNodeTypeIds(Map<Object, Object> map);

    /**
     * queryByEnvNameGroupProductInfoId
     *
     * @param environmentName Environment Name
     * @return list
     */
    List<HcNodeInfo> queryByEnvNameGroupProductInfoId(String environmentName);

    /**
     * Get hc node info count
     *
     * @param params the params
     * @return the count
     */
    Integer getHcNodeInfoCount(Map<Object, Object> params);

    /**
     * Get hc node info beath list.
     *
     * @param params the params
     * @return the list
     */
    List<HcNodeInfo> getHcNodeInfoBeath(Map<Object, Object> params);

    /**
     * Results are keyed by each row's subTaskId; rows with a repeated subTaskId collapse to one
     * entry.
     */
    @MapKey("subTaskId")
    Map<Long, NodeItemResult> getNodeBaseInfoMap(@Param("taskId") Long taskId, @Param("subTaskId") Long subTaskId);

    /**
     * 选择管一
     *
     * @return list
     */
    List<ManageOneInfo> selectManageOne();

    /**
     * Counts unsupported item ids for a product in an environment, both bound by name.
     */
    int getNotSupportItemIdsCount(@Param("productId") Long productId,
        @Param("environmentName") String environmentName);

    /**
     * 根据节点Id查询hc_node_info表中的版本号
     *
     * @param map map
     * @return the version
     */
    String selectHcNodeVersionByNodeId(Map<String, Object> map);

    /**
     * 根据节点Id查询负责人和软硬件版本信息等
     *
     * @param map map
     * @return the node info view
     */
    HcNodeInfoView queryHcNodeInfoViewByNodeId(Map<String, Object> map);

    /**
     * Returns one page of node items; getNodeItemTotalNum gives the total for the same filter.
     */
    List<NodeItem> getNodeItemList(Map<Object, Object> map);

    /**
     * Takes the same map as getNodeItemList so the two agree.
     */
    int getNodeItemTotalNum(Map<Object, Object> map);

    /**
     * 某一测试场景下, 节点存在检查项id的集合
     *
     * @param environmentName environmentName
     * @param scene           scene
     * @param nodeids         nodeids
     * @return list list
     */
    List<NodeItems> getHcNodeInfoItemIdsListItemidsNotEmpty(@Param("environmentName") String environmentName,
        @Param("scene") String scene, @Param("nodeids") List<Long> nodeids);

    /**
     * Get hc node info parent by product id list.
     *
     * @param productId       the product id
     * @param environmentName the environment name
     * @return the list
     */
    List<HcNodeInfo> getHcNodeInfoParentByProductId(@Param("key") Long productId,
        @Param("environmentName") String environmentName);

    /**
     * query by env
     *
     * @param environmentName environmentName
     * @return count
     */
    int queryCountByEnv(String environmentName);

    /**
     * queryByEnvNameAndPage
     *
     * @param environmentName environmentName
     * @param pageSize        pageSize
     * @param offsetSize      offsetSize
     * @return list
     */
    List<HcNodeInfo> queryByEnvNameAndPage(@Param("environmentName") String environmentName,
        @Param("pageSize") int pageSize, @Param("offsetSize") long offsetSize);
}
