/*
 * Data-access contract for NodeType records: inserts, lookups by one id, a list of ids or a type
 * string, list deletes, truncation, and FTP IP and password updates. One update takes a
 * Map<String, String>, and the others take Map<Object, Object>.
 */
package com.huawei.dao;

import com.huawei.tool.entities.NodeType;

import java.util.List;
import java.util.Map;

public interface INodeTypeDAO {

    Integer insert(NodeType nodeType);

    Integer batchInsert(List<NodeType> nodeTypeList);

    NodeType selectNodeTypeByTypeId(Long nodeTypeId);

    /**
     * Takes the id list directly rather than wrapped in a parameter map.
     */
    List<NodeType> selectNodeTypeByTypeIds(List<Long> nodeTypeIds);

    /**
     * Takes a String despite its parameter name; contrast selectNodeTypeByTypeId, which takes a
     * Long.
     */
    List<NodeType> selectNodeTypeByType(String nodeTypeId);

    List<NodeType> getNodeTypeList(NodeType nodeType);

    /**
     * Delete takes a list of records rather than a single one.
     */
    Integer delete(List<NodeType> nodeTypeList);

    Integer saveOrUpdate(NodeType nodeType);

    /**
     * 清空表
     */
    Integer truncateAccNodeType();

    /**
     * 更新ftp密码表里面的ftpIp
     *
     * @param paramMap
     * @return 更新数据库影响的行数
     */
    Integer updateNodeTypeForFtpIp(Map<String, String> paramMap);

    /**
     * 根据Ip_Site_ID来更新ftpPwd
     *
     * @param paramMap
     * @return 更新数据影响的条数
     */
    Integer updateNodeTypeForFtpPwdByType(Map<Object, Object> paramMap);

    /**
     * 根据Site_ID集合Ids来更新ftpPwd
     *
     * @param paramMap
     * @return 更新数据影响的条数
     */
    Integer updateNodeTypeForFtpPwdByTypes(Map<Object, Object> paramMap);

    /**
     * 查询所有ftp密码不为空的信息集合
     *
     * @return list 条数据
     */
    List<NodeType> getAllNodeTypePwdNotNull();

    /**
     * 批量更新表ACC_NODE_TYPE的信息
     *
     * @param nodeTypeList
     */
    void updateNodeTypeList(List<NodeType> nodeTypeList);
}
