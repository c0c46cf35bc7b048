/*
 * Maps product names to node type ids, creating a node type on first use. Both lookup methods
 * first read the stored mapping. When none exists, they derive a new id from the largest existing
 * node type id, then insert the mapping and the node type inside one transaction from the injected
 * DataSourceTransactionManager, which must be set before that path runs. The two
 * getNodeIdByProductName variants have identical bodies, and both return -1 when no id can be
 * produced.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.dao.impl.ProductNodeTypeMapDAOImpl;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductNodeTypeMap;
import com.huawei.tool.service.ProductNodeTypeMapService;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class ProductNodeTypeMapServiceImpl implements ProductNodeTypeMapService {
    private static final Logger LOGGER = Logger.getLogger(ProductNodeTypeMapServiceImpl.class);

    private ProductNodeTypeMapDAOImpl productNodeTypeMapDAO;

    private NodeTypeDAOImpl nodeTypeDAO;

    /**
     * Package-visible; both lookup methods use it directly to begin, commit and roll back the
     * insert transaction.
     */
    DataSourceTransactionManager transactionManager;

    public DataSourceTransactionManager getTransactionManager() {
        return transactionManager;
    }

    public void setTransactionManager(DataSourceTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public void setProductNodeTypeMapDAO(ProductNodeTypeMapDAOImpl productNodeTypeMapDAO) {
        this.productNodeTypeMapDAO = productNodeTypeMapDAO;
    }

    /**
     * 根据name，查个name和nodetypeid的对应关系
     *
     * @param name
     * @return
     */
    @Override
    public ProductNodeTypeMap queryNodeTypeId(String name) {
        // Returns the stored mapping as the DAO gives it; the methods below treat null as no
        // mapping for the name.
        return productNodeTypeMapDAO.queryNodeTypeId(name);
    }

    public void setNodeTypeDAO(NodeTypeDAOImpl nodeTypeDAO) {
        this.nodeTypeDAO = nodeTypeDAO;
    }

    /**
     * 根据productname获取nodetypeId
     * @param name
     * @return
     */
    @Override
    public long getNodeIdByProductName(String name) {
        // An existing mapping wins; no node type is created and no transaction is opened.
        ProductNodeTypeMap productNodeTypeMap = productNodeTypeMapDAO.queryNodeTypeId(name);
        if (productNodeTypeMap != null) {
            return productNodeTypeMap.getNodeTypeId();
        }
        else {
            //新增nodetype
            NodeType nodeType = new NodeType();
            // An empty NodeType probe is used to fetch node types, and the same object is later
            // filled in and written as the new type.
            List<NodeType> nodeTypeList = nodeTypeDAO.getNodeTypeList(nodeType);
            // With no node types at all there is no maximum to build on, so -1 is returned.
            if (CollectionUtils.isNotEmpty(nodeTypeList)){
                //(1)获取nodetypeid，新增nodetype里最大id+1
                long nodeTypeId = nodeTypeList.stream().max(Comparator.comparing(NodeType::getNodeTypeId)).get().getNodeTypeId() + 1;
                //(2)新增nodetype
                nodeType.setType(name);
                nodeType.setDesc(name);

                //新增ProductNodeTypeMap
                ProductNodeTypeMap productNodeTypeMap1 = new ProductNodeTypeMap();
                productNodeTypeMap1.setProductName(name);
                productNodeTypeMap1.setNodeTypeId(nodeTypeId);

                // The mapping is written first, then the node type; a false from the node type
                // write or any exception rolls the transaction back and returns -1.
                TransactionStatus transactionStatus = transactionManager.getTransaction(new DefaultTransactionDefinition());
                try {
                    //(1)新增ProductNodeTypeMap
                    productNodeTypeMapDAO.insertNoTx(productNodeTypeMap1);
                    //(2)新增nodetype
                    if (!nodeTypeDAO.updateNoTx(nodeType)) {
                        LOGGER.warn("add nodeType failed");

                        transactionManager.rollback(transactionStatus);
                        return -1;
                    }
                    //提交事务
                    transactionManager.commit(transactionStatus);
                    // The new id is returned only after the commit.
                    return nodeTypeId;
                } catch (Exception e) {
                    LOGGER.error("add nodeType failed", e);

                    //事务回滚
                    transactionManager.rollback(transactionStatus);
                    return -1;
                }
            }
            return -1;
        }
    }

    /**
     * 根据productname获取nodetypeId
     * @param name
     * @return
     */
    @Override
    public long getNodeIdByProductNameWithoutTx(String name) {
        // Same steps as getNodeIdByProductName: an existing mapping is returned, otherwise the
        // maximum id + 1 is inserted, with -1 on any failure.
        ProductNodeTypeMap productNodeTypeMap = productNodeTypeMapDAO.queryNodeTypeId(name);
        if (productNodeTypeMap != null) {
            return productNodeTypeMap.getNodeTypeId();
        }
        else {
            //新增nodetype
            NodeType nodeType = new NodeType();
            List<NodeType> nodeTypeList = nodeTypeDAO.getNodeTypeList(nodeType);
            if (CollectionUtils.isNotEmpty(nodeTypeList)){
                //(1)获取nodetypeid，新增nodetype里最大id+1
                long nodeTypeId = nodeTypeList.stream().max(Comparator.comparing(NodeType::getNodeTypeId)).get().getNodeTypeId() + 1;
                //(2)新增nodetype
                nodeType.setType(name);
                nodeType.setDesc(name);

                //新增ProductNodeTypeMap
                ProductNodeTypeMap productNodeTypeMap1 = new ProductNodeTypeMap();
                productNodeTypeMap1.setProductName(name);
                productNodeTypeMap1.setNodeTypeId(nodeTypeId);

                // This path opens and commits a transaction from transactionManager exactly as
                // getNodeIdByProductName does.
                TransactionStatus transactionStatus = transactionManager.getTransaction(new DefaultTransactionDefinition());
                try {
                    //(1)新增ProductNodeTypeMap
                    productNodeTypeMapDAO.insertNoTx(productNodeTypeMap1);
                    //(2)新增nodetype
                    if (!nodeTypeDAO.updateNoTx(nodeType)) {
                        LOGGER.warn("add nodeType failed");

                        transactionManager.rollback(transactionStatus);
                        return -1;
                    }
                    //提交事务
                    transactionManager.commit(transactionStatus);
                    return nodeTypeId;
                } catch (Exception e) {
                    LOGGER.error("add nodeType failed", e);

                    //事务回滚
                    transactionManager.rollback(transactionStatus);
                    return -1;
                }
            }
            return -1;
        }
    }
}
