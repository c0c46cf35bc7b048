/*
 * Reads and writes NodeType rows through the injected INodeTypeDAO mapper. There are two save
 * paths for a new node type (id -1). update first looks for a matching row and inserts only if
 * none exists, while updateNoTx inserts directly. Both send other ids to saveOrUpdate and return
 * true without reading its result. List inserts and deletes go through DaoWrapper.split, with one
 * mapper call per partition.
 */
package com.huawei.tool.dao.impl;

import com.google.common.collect.Lists;
import com.huawei.dao.INodeTypeDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.NodeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class NodeTypeDAOImpl {

    @Autowired
    private INodeTypeDAO nodeTypeMapperDAO;

    public INodeTypeDAO getNodeTypeMapperDAO() {
        return this.nodeTypeMapperDAO;
    }

    public void setNodeTypeMapperDAO(INodeTypeDAO nodeTypeMapperDAO) {
        this.nodeTypeMapperDAO = nodeTypeMapperDAO;
    }

    public boolean update(NodeType nodeType) {
        if (nodeType.getNodeTypeId() != -1) {
            // The saveOrUpdate result is not read; true comes back unless it throws.
            nodeTypeMapperDAO.saveOrUpdate(nodeType);
            return true;
        }

        // new node type: insert only if no matching one exists
        List<NodeType> list = getNodeTypeList(nodeType);
        // A match counts as success. For example, saving a new type that getNodeTypeList already
        // finds returns true and writes nothing.
        if (CollectionUtils.isEmpty(list)) {
            return insert(nodeType);
        } else {
            return true;
        }
    }

    public boolean insert(NodeType nodeType) {
        return nodeTypeMapperDAO.insert(nodeType) > 0;
    }

    public boolean updateNoTx(NodeType nodeType) {
        // Unlike update there is no lookup first, so calling this twice with the same new node
        // type sends two inserts.
        if (nodeType.getNodeTypeId() == -1) {
            return this.nodeTypeMapperDAO.insert(nodeType) > 0;
        }

        nodeTypeMapperDAO.saveOrUpdate(nodeType);
        return true;
    }

    public boolean insert(List<NodeType> nodeTypeList) {
        List<List<NodeType>> partitions = DaoWrapper.split(nodeTypeList);

        for (List<NodeType> partition : partitions) {
            nodeTypeMapperDAO.batchInsert(partition);
        }
        return true;
    }

    public NodeType getNodeTypeById(Long typeId) {
        return nodeTypeMapperDAO.selectNodeTypeByTypeId(typeId);
    }

    public List<NodeType> getNodeTypesByIds(List<Long> typeIds) {
        // A null or empty id list returns a new empty list without querying the mapper.
        if (CollectionUtils.isEmpty(typeIds)) {
            return Lists.newArrayList();
        } else {
            return nodeTypeMapperDAO.selectNodeTypeByTypeIds(typeIds);
        }
    }

    public NodeType getNodeTypeByType(String type) {
        List<NodeType> typeList = nodeTypeMapperDAO.selectNodeTypeByType(type);
        // When several rows match, the first in the mapper's order is returned. When none match,
        // null is returned, so callers must check for null.
        if (CollectionUtils.isNotEmpty(typeList)) {
            return typeList.get(0);
        } else {
            return null;
        }
    }

    public List<NodeType> getNodeTypeList(NodeType nodeType) {
        return nodeTypeMapperDAO.getNodeTypeList(nodeType);
    }

    public List<NodeType> queryBySql(String sql, Map<Object, Object> paramMap) {
        return new ArrayList<>();
    }

    public boolean delete(List<NodeType> hcnodeTypeList) {
        List<List<NodeType>> partitions = DaoWrapper.split(hcnodeTypeList);
        for (List<NodeType> partition : partitions) {
            // Partitions are deleted in order; an exception stops later partitions, with earlier
            // ones already sent.
            nodeTypeMapperDAO.delete(partition);
        }
        return true;
    }

    public boolean updateBySql(String sql, Map<Object, Object> paramMap) {
        return true;
    }

    public List<NodeType> selectNodeTypeByType(Map<String, String> nodeTypeParamMap) {
        // Only the "type" key is read; a missing key passes null to the mapper.
        String type = nodeTypeParamMap.get("type");
        return nodeTypeMapperDAO.selectNodeTypeByType(type);
    }

    public boolean deleteAll() {
        this.nodeTypeMapperDAO.truncateAccNodeType();
        return true;
    }

    public boolean updateNodeTypeForFtpIp(Map<String, String> upMap) {
        // True when the mapper reports at least one updated row.
        return nodeTypeMapperDAO.updateNodeTypeForFtpIp(upMap) > 0;
    }

    public boolean updateNodeTypeForFtpPwdByType(Map<Object, Object> paramMap) {
        return nodeTypeMapperDAO.updateNodeTypeForFtpPwdByType(paramMap) > 0;
    }

    public boolean updateNodeTypeForFtpPwdByTypes(Map<Object, Object> paramMap) {
        return nodeTypeMapperDAO.updateNodeTypeForFtpPwdByTypes(paramMap) > 0;
    }

    public List<NodeType> getAllNodeTypePwdNotNull() {
        return nodeTypeMapperDAO.getAllNodeTypePwdNotNull();
    }

    public void updateNodeTypeList(List<NodeType> nodeTypeList) {
        // The whole list goes to the mapper in one call, without DaoWrapper partitions.
        nodeTypeMapperDAO.updateNodeTypeList(nodeTypeList);
    }
}
