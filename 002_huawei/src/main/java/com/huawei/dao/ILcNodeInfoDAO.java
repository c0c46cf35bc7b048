package com.huawei.dao;

import com.huawei.tool.entities.logcollect.LcNodeInfo;

import java.util.List;
import java.util.Map;

/**
 * DAO for node info rows in log collection. Every Map parameter is a loose key-value bag, so key
 * names must match what the mapped statement reads.
 */
public interface ILcNodeInfoDAO {

    /**
     * 根据id查询节点信息
     *
     * @param id
     * @return LcNodeInfo
     */
    LcNodeInfo getNodeById(Long id);

    /**
     * 清空表
     *
     * @return
     */
    Integer truncateLcNodeInfo();

    /**
     * query node info by node id
     *
     * @param paramMap
     * @return List<LcNodeInfo>
     */
    List<LcNodeInfo> queryByIds(Map<Object, Object> paramMap);

    /**
     * query all undeleted node
     *
     * @param paramMap
     * @return
     */
    List<LcNodeInfo> queryAllUndeletedNodeByEnv(Map<Object, Object> paramMap);

    /**
     * 查询所有节点信息
     *
     * @param paramMap
     * @return List<LcNodeInfo>
     */
    List<LcNodeInfo> queryNodeForApi(Map<Object, Object> paramMap);

    /**
     * 根据产品ID，查询对应的所有节点信息
     *
     * @param productInfoId
     * @return List<LcNodeInfo>
     */
    List<LcNodeInfo> queryByProductId(long productInfoId);

    /**
     * 删除单条记录
     *
     * @param lcNodeInfo
     * @return int
     */
    Integer delete(LcNodeInfo lcNodeInfo);

    /**
     * 保存和更新LcNodeInfo
     *
     * @param lcNodeInfo
     * @return Integer
     */
    Integer saveOrUpdate(LcNodeInfo lcNodeInfo);

    /**
     * 根据容器类型的NODE_IDS集合查询LC_NODEINFO属性
     *
     * @param paramMap
     * @return
     */
    List<LcNodeInfo> getNodeByIds(Map<Object, Object> paramMap);

    /*
     * 新增
     */
    Integer insert(LcNodeInfo lcNodeInfo);

    /*
     * 批量插入
     */
    Integer batchInsert(List<LcNodeInfo> lcNodeInfoList);

    /*
     * 查询relist
     */
    List<LcNodeInfo> getLcNodeInfoList(LcNodeInfo LcNodeInfo);

    /**
     * 根据节点的环境环境属性来查询lccollectnode表中的数据，通过查询条件参数来筛选节点环境类型之后查询结果
     * 
     * @param paramMap
     * @return
     */
    List<LcNodeInfo> selectLcNodeInfoList(Map<Object, Object> paramMap);

    /**
     * 保存和更新LcNodeInfo
     *
     * @param lcNodeInfoList
     * @return Integer
     */
    Integer saveOrUpdateLcNodeInfoListNoTx(List<LcNodeInfo> lcNodeInfoList);

    /*
     * 批量保存和更新
     */
    Integer batchSaveOrUpdate(List<LcNodeInfo> lcNodeInfoList);

    /**
     * Returns each distinct env value that appears on a node, as one string per group.
     */
    List<String> selectLcNodeInfoForEnvGroupByEnv();

    /**
     * Returns only node ids for the product info given in paramMap, not whole rows.
     */
    List<Long> selectLcNodeInfoForNodeIdByProductInfo(Map<Object, Object> paramMap);

    /**
     * Returns nodes selected by a null env together with the delete flag, as the name says;
     * callers use these rows before env is filled in.
     */
    List<LcNodeInfo> selectLcNodeInfoByEnvNullAndIsDelete();

    /**
     * Returns nodes where a login password or an FTP password is set, so callers can work over
     * every stored credential in one pass.
     */
    List<LcNodeInfo> selectLcNodeInfoByLoginPwdNoNullOrFtpPwdNoNull();

    /**
     * Returns one row per product info group, not every node.
     */
    List<LcNodeInfo> selectLcNodeInfoGroupByProductInfo();

    /**
     * Maps a node IP from paramMap to node ids; more than one id can come back for one IP.
     */
    List<Long> selectLcNodeInfoListForIdByNodeIp(Map<Object, Object> paramMap);

    /**
     * Returns the ids of the child nodes under the parent id given in paramMap.
     */
    List<Long> selectLcNodeInfoListForIdByParentId(Map<Object, Object> paramMap);

    /**
     * Same filter as the plain list query, but rows are not filtered by the delete flag, so
     * deleted nodes are included.
     */
    List<LcNodeInfo> selectLcNodeInfoListWithOutIsDelete(Map<Object, Object> paramMap);

    /**
     * Returns one row per node type id among the given product info and ids.
     */
    List<LcNodeInfo> selectLcNodeInfoListByProductInfoAndIdsGroupByNodeTypeId(Map<Object, Object> paramMap);

    /**
     * Returns nodes of the given type and env in a fixed order, so callers may depend on the
     * position of each row.
     */
    List<LcNodeInfo> selectLcNodeInfoListByNodeTypeAndEnvWithOrder(Map<Object, Object> paramMap);

    /**
     * Sets the node version for every node of the listed node type ids in one env; no count is
     * returned, so callers cannot see how many rows changed.
     */
    void updateLcNodeInfoForNodeVersionByEnvAndNodeTypeIds(Map<Object, Object> paramMap);

    /**
     * Single node type form of the update above; it returns the number of rows changed, so zero
     * means no node matched.
     */
    Integer updateLcNodeInfoForNodeVersionByEnvAndNodeTypeId(Map<Object, Object> paramMap);

    /**
     * Sets the version on every child node of the parent id given in paramMap.
     */
    void updateLcNodeInfoForNodeVersionByEnvAndParentId(Map<Object, Object> paramMap);

    /**
     * Sets the version on one node chosen by env and node id.
     */
    void updateLcNodeInfoForNodeVersionByEnvAndNodeId(Map<Object, Object> paramMap);

    /**
     * Sets the version on the nodes that share the float IP given in paramMap.
     */
    void updateLcNodeInfoForNodeVersionByEnvAndFloatIp(Map<Object, Object> paramMap);

    /**
     * 根据环境与产品ID更新表LcNodeInfo信息
     * 
     * @param paramMap
     */
    void updateLcNodeInfoForNodeVersionByEnvAndProductInfoId(Map<Object, Object> paramMap);

    /**
     * 根据ISDELETED属性更改表LcNodeInfo的ENV为officeName的信息
     * 
     * @param paramMap
     */
    void updateLcNodeInfoForOfficeNameByIsDeleted(Map<Object, Object> paramMap);

    /**
     * 根据officeName更改表LcNodeInfo的ENV的信息
     * 
     * @param paramMap
     */
    void updateLcNodeInfoForEnvByOfficeName(Map<Object, Object> paramMap);

    /**
     * 查询选中采集点后，执行发现节点，更新表LcNodeInfo的 isSelect 属性
     * 
     * @return
     */
    Integer updateLcNodeInfoForIsSelect();

    /**
     * 查询选中采集点后，执行发现节点，更新表LcNodeInfo的 isSelect 属性
     * 
     * @param paramMap
     * @return
     */
    Integer updateLcNodeInfoForIsSelectByIds(Map<Object, Object> paramMap);

    /**
     * 手动添加节点接口，通过接口，更新表LcNodeInfo的 NODEIP
     * 
     * @param paramMap
     * @return
     */
    Integer updateLcNodeInfoByNodeInfoAndEnvAndComponentType(Map<Object, Object> paramMap);

    /**
     * 清除节点接口，通过接口，更新表LcNodeInfo的 isDelete=1
     * 
     * @param paramMap
     * @return
     */
    Integer updateLcNodeInfoForIsDelectByNodeIpAndEnvAndComponentType(Map<Object, Object> paramMap);

    /**
     * 清除节点接口，通过接口，更新表LcNodeInfo的 isDelete=1
     * 
     * @param paramMap
     */
    void updateLcNodeInfoForIsDelectByParentId(Map<Object, Object> paramMap);

    /**
     * 通过ID、解析名 于返回的分页数据和相应的返回数量
     * 
     * @param paramMap
     * @return List<LcNodeInfo> 节点集合
     */
    List<LcNodeInfo> selectLcNodeInfoListWithPagingByCondition(Map<Object, Object> paramMap);

    /**
     * 通过ID、解析名 于返回的分页数据和相应的返回数量
     * 
     * @param paramMap
     * @return Long 记录数量
     */
    Long selectLcNodeInfoListCountByCondition(Map<Object, Object> paramMap);

    /**
     * @param paramMap
     * @return List<Map<String,Object>> 列表
     */
    List<Map<String, Object>> selectClusterAndIsSelectByEnvAndCluserAndNodeTypeId(Map<Object, Object> paramMap);

    /**
     * @param paramMap
     * @return List<Map<String,Object>> 列表
     */
    List<Map<String, Object>> selectParentIdAndIsSelectByEnvAndParentIdAndNodeTypeId(Map<Object, Object> paramMap);

    /**
     * 根据传递过来的参数，查询所以父节点进行分页显示，根据父节点ID，查询全部子节点就好 所以查询使用group by 和distinct
     * 
     * @param paramMap
     * @return List<LcNodeInfo> 列表
     */
    List<LcNodeInfo> selectLcNodeInfoBeathWithPagingByCondition(Map<Object, Object> paramMap);

    /**
     * 根据传递过来的参数，查询所以父节点进行分页显示，根据父节点ID，查询全部子节点就好 所以查询使用group by 和distinct
     * 
     * @param paramMap
     * @return List<Map<String,Object>> 列表
     */
    List<Map<String, Object>> selectParentIdCountListByEnvAndParentIdAndNodeTypeId(Map<Object, Object> paramMap);

    /**
     * 根据parentId查询对应节点 当数据库中没有FloatIp和sshVip时默认选择第一条
     * 
     * @param paramMap
     * @return List<LcNodeInfo> 列表
     */
    List<LcNodeInfo> selectHalfSelLcNodeInfoByNodeTypeId(Map<Object, Object> paramMap);

    /**
     * 查询返回的信息为父节点的个数，还有集群名对应的个数
     *
     * @param paramMap
     * @return List<Map<String,Object>> 列表
     */
    List<Map<String, Object>> selectClusterNameCountListByEnvAndParentIdAndNodeTypeId(Map<Object, Object> paramMap);

}
