/*
 * Data-access contract for NodeInfo records. It covers lookups by example record, name, IP, id or
 * criteria map, single and batch writes, and bulk updates of environment, office name, version,
 * site id and deletion flag. Most queries and updates take a Map<Object, Object>, and the
 * interface fixes no key names, so each caller must supply the keys its statement expects. Update
 * methods report back in different ways: three return boolean, some return Integer, and several
 * return nothing, so callers cannot check the effect of every write the same way. One query,
 * selectProductNameListForTenant, returns ProductInfo rather than NodeInfo.
 */
package com.huawei.dao;

import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * 采集点信息表DAO
 *
 */

public interface INodeInfoDAO {

    /**
     * Query driven by a NodeInfo used as an example record; this signature does not fix which of
     * its fields act as filters.
     */
    List<NodeInfo> getNodeList(NodeInfo nodeInfo);

    /**
     * Same result type as getNodeList, but the criteria come as a loose map rather than a typed
     * NodeInfo.
     */
    List<NodeInfo> selectNodeInfoList(Map<Object, Object> paramMap);

    /**
     * Single-record insert; use batchInsert below for a list.
     */
    Integer insert(NodeInfo nodeInfo);

    /*
     * 批量插入
     */
    Integer batchInsert(List<NodeInfo> nodeInfoList);

    /**
     * Single-record counterpart of batchSaveOrUpdate below.
     */
    Integer saveOrUpdate(NodeInfo nodeInfo);

    /*
     * 批量保存和更新
     */
    Integer batchSaveOrUpdate(List<NodeInfo> nodeInfoList);

    /**
     * Removes by a NodeInfo argument and returns an Integer, unlike the boolean results of the
     * flag and version updates further down.
     */
    Integer delete(NodeInfo nodeInfo);

    /*
     * 根据名字查询
     */
    List<NodeInfo> getNodeInfoListByName(String nodeName);

    /*
     * 根据ip查询
     */
    List<NodeInfo> getNodeInfoListByIp(String ip);

    /**
     * Returns one object rather than a list, so callers must allow for an id with no match.
     */
    NodeInfo queryNodeInfoById(Long id);

    /**
     * The primitive int result means the implementation cannot signal "no value" with null; the
     * count must always be a number.
     */
    int getEffectiveNodeCount();

    /*
     * 根据ip查询
     */
    List<NodeInfo> queryNodeInfoListByIp(Map<Object, Object> paramMap);

    /**
     * 清空表
     *
     * @return
     */
    Integer truncateAccNodeInfo();

    /**
     * 对于任一个ftpIp已存在的记录，更新ACC_node_info，解密随机生成的密钥，
     * 取所有非空密码字段进行加密得到新的生成加密内容，以上通过查询ACC_NODE_INFO表
     * 一次性获取ENV(环境)OFFICE_NAME(局点)URL(登录IP)查询这三个字段中选中的ENV(环境)属性的值
     * @param paramMap
     * @return  List<String> ENV(环境)
     */
    List<String> selectNodeInfoByEnvAndUrlAndIsDeletedAndOfficeName(Map<Object, Object> paramMap);

    /**
     * 根据officeName更改表NODE_INFO的ENV的信息
     *
     * @param paramMap
     */
    void updateNodeInfoForEnvByOfficeName(Map<Object, Object> paramMap);

    /**
     * 根据ISDELETED属性更改表NODE_INFO的ENV为officeName的信息
     *
     * @param paramMap
     */
    void updateNodeInfoForOfficeNameByIsDeleted(Map<Object, Object> paramMap);

    /**
     * 查询ftpPassword或loginPassWord不为空的节点信息
     *
     * @return List<NodeInfo>
     */
    List<NodeInfo> selectNodeInfoWithloginPwdNotNullOrFtpPwdNotNull();

    /**
     * 根据节点的环境环境属性来查询NODE_INFO表中的数据，通过查询条件参数来筛选节点环境类型之后查询结果
     *
     * @param paramMap
     * @return
     */
    List<NodeInfo> selectNodeInfoListByNodeTypeAndEnv(Map<Object, Object> paramMap);

    /**
     * 根据节点类型、环境和版本查询节点信息
     * @param paramMap
     * @return
     */
    List<NodeInfo> selectNodeInfoListByNodeTypeAndEnvAndVersion(Map<Object, Object> paramMap);

    /**
     * 节点版本页面，显示对应的节点版本
     * @param paramMap
     * @return
     */
    List<NodeInfo> selectNodeInfoListByNodeTypeIdAndEnvAndProduct(Map<Object, Object> paramMap);

    /*
     * 节点管理界面，查询节点信息
     */
    List<NodeInfo> selectNodeInfoListByEnvAndNodeTypeIds(Map<Object, Object> paramMap);

    /*
     * 根据节点列表界面的操作查询节点IP
     *
     * @return List<String>
     */
    List<String> selectNodeIpListByOfficeNameAndEnvAndUrl(Map<Object, Object> paramMap);

    /*
    * 根据NodeInfo表的环境和Component_type属性查询节点IP
    *
    * @return List<String>  节点IP
    */
    List<String> selectNodeIpListByEnvAndComponentType(Map<Object, Object> paramMap);

    /*
     * 根据NodeInfo表的ComponentType的Value去查询对应节点的版本（环境属性必须如果为e9000，pod，mcm三者环境类型中的任一环境属性，否则不修改）
     *
     * @return List<String>  节点版本
     */
    List<String> selectNodeVersionByEnvAndProductInfo(Map<Object, Object> paramMap);

    /*
     * 根据NodeInfo表的浮动IP和NODE_IP去查询节点NODE_VERSION
     *
     * @return List<String>  节点版本
     */
    List<String> selectNodeVersionByEnvAndFloatIpAndNodeIp(Map<Object, Object> paramMap);

    /*
     * 根据节点IP和浮动IP获取NodeId
     *
     * @return Long  节点ID
     */
    Long selectNodeIdListByNodeIpAndFloatIp(Map<Object, Object> paramMap);

    /**
     * 根据环境与节点类型ID更新表NODE_INFO信息
     *
     * @return
     */
    boolean updateNodeInfoForNodeVersionByEnvAndNodeTypeId(Map<Object, Object> paramMap);

    /**
     * 手动添加节点接口，通过接口，更新表NODE_INFO的 SITE_ID
     *
     * @param paramMap
     * @return
     */
    boolean updateNodeInfoForSiteIdByNodeInfoAndEnvAndComponentType(Map<Object, Object> paramMap);

    /**
     * 消除节点接口，将没更新的主机节点设置为删除状态
     *
     * @return
     */
    boolean updateNodeInfoForIsDeleted(Map<Object, Object> paramMap);

    /**
     * Version update over several node type ids. Unlike the single-type variant above, it returns
     * nothing, so the caller cannot tell whether any row changed.
     */
    void updateNodeInfoForNodeVersionByEnvAndNodeTypeIds(Map<Object, Object> paramMap);

    /**
     * Version update keyed on a float IP carried in the map. It is void, so success can only be
     * checked by querying again.
     */
    void updateNodeInfoForNodeVersionByEnvAndFloatIp(Map<Object, Object> paramMap);

    /**
     * 根据环境与产品ID更新表NODE_INFO信息
     *
     * @param paramMap
     */
    void updateNodeInfoForNodeVersionByEnvAndProductInfoId(Map<Object, Object> paramMap);

    /**
     * 根据nodeTypeIds查询对应的节点信息
     *
     * @return
     */
    List<NodeInfo> selectNodeInfoByNodeTypeIds(Map<Object, Object> paramMap);

    /**
     * 节点管理页面：列表查询节点信息
     *
     * @return
     */
    List<NodeInfo> selectNodeInfoListByEnvGroupByProductInfo(Map<Object, Object> paramMap);

    /**
     * 根据局点名查询产品信息
     *
     * @return
     */
    List<ProductInfo> selectProductNameListForTenant(String officeName);
}
