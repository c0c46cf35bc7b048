/*
 * Tests the product, node, product node type and product access DAOs against the database that
 * DaoTestSupport prepares, wiring each DAO with a mapper from it before use. The first test takes
 * products through insert, update, lookups and delete, and draws a tenant's product list from node
 * rows. The second stores node type mappings and access rows, updates one, moves rows to another
 * environment and deletes one. Later assertions rely on rows written by earlier steps, so the
 * steps must stay in order.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.INodeInfoDAO;
import com.huawei.dao.IProductAccessInfoDAO;
import com.huawei.dao.IProductInfoDAO;
import com.huawei.dao.IProductNodeTypeMapDAO;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.ProductNodeTypeMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Product, product node type and product access DAOs over a fresh SQLite file.
 */
class ProductDaoTest {
    /**
     * JUnit Jupiter makes a new test instance for each test method by default, so each test builds
     * its own support object.
     */
    private final DaoTestSupport db = new DaoTestSupport("ProductDaoTest");

    @Test
    void productsKeepTheirIdsAndNamesStayUnique() {
        ProductInfoDAOImpl dao = new ProductInfoDAOImpl();
        dao.setProductInfoMapperDAO(db.mapper(IProductInfoDAO.class));
        assertTrue(dao.update(new ProductInfo(1L, "FusionCompute", null)));
        assertTrue(dao.insert(new ProductInfo(4L, "FusionAccess", null)));
        // A second product named FusionAccess is refused, and the max-id check below shows that id
        // 5 never landed.
        assertFalse(dao.insert(new ProductInfo(5L, "FusionAccess", null)));
        assertEquals(4L, dao.getMaxIdProductInfo().getProductId());
        assertEquals(1L, dao.getProductInfoByName("FusionCompute").getProductId());

        ProductInfo access = dao.getProductInfoById(4L);
        access.setRemark("desktop");
        assertTrue(dao.update(access));
        // The test expects the name to find product 4 with its new remark, even though the
        // filter's id is -1.
        assertEquals("desktop", dao.getProductInfoList(new ProductInfo(-1L, "FusionAccess", null)).get(0).getRemark());

        // products listed for the tenant are those with nodes in the environment
        NodeInfoDAOImpl nodes = new NodeInfoDAOImpl();
        nodes.setNodeInfoMapperDAO(db.mapper(INodeInfoDAO.class));
        NodeInfo node = new NodeInfo();
        node.setProductInfoId(4L);
        node.setEnvironmentName("env1");
        assertTrue(nodes.insert(node));
        // Only product 4 has a node in env1, so FusionCompute is left out of the tenant list.
        assertEquals(Arrays.asList("FusionAccess"), nodes.selectProductNameListForTenant("env1").stream()
            .map(ProductInfo::getProductName).collect(Collectors.toList()));

        assertTrue(dao.delete(access));
        assertNull(dao.getProductInfoById(4L));
        // Deleting product 4 leaves only FusionCompute for the empty filter to list.
        assertEquals(1, dao.getProductInfoList(new ProductInfo()).size());
    }

    @Test
    void productNodeTypesAndAccessInfoAreFoundByName() {
        ProductNodeTypeMapDAOImpl map = new ProductNodeTypeMapDAOImpl();
        map.setProductNodeTypeMapMapperDAO(db.mapper(IProductNodeTypeMapDAO.class));
        map.insert(nodeTypeOf("FusionAccess", 11L));
        map.insert(nodeTypeOf("IaaSService", 18L));
        assertEquals(18L, map.queryNodeTypeId("IaaSService").getNodeTypeId());
        assertEquals(2, map.getNodeTypeList(new ProductNodeTypeMap()).size());

        ProductAccessInfoDAOImpl dao = new ProductAccessInfoDAOImpl();
        dao.setProductAccessInfoMapperDAO(db.mapper(IProductAccessInfoDAO.class));
        ProductAccessInfo first = access("FusionAccess", "env1");
        assertTrue(dao.insert(first));
        assertTrue(dao.insert(access("OM", "env1")));
        // queryById takes the inserted entity itself and returns a list, whose first element is
        // expected to be the FusionAccess row.
        assertEquals("FusionAccess", dao.queryById(first).get(0).getProducName());

        ProductAccessInfo stored = dao.queryByProductNameAndEnvName("FusionAccess", "env1");
        stored.setInfo("changed");
        assertTrue(dao.saveOrUpdate(stored));
        Map<Object, Object> rename = new HashMap<>();
        rename.put("newEnv", "env2");
        rename.put("oldEnv", "env1");
        // The keys newEnv and oldEnv move rows from env1 to env2, so the updated info must be
        // found under env2 afterwards.
        dao.updateProductAccessInfoByEnv(rename);
        assertEquals("changed", dao.queryByProductName("FusionAccess", "env2").getInfo());

        assertTrue(dao.deleteAccessList(Arrays.asList(stored)));
        // With the FusionAccess row deleted, only the OM row is left.
        assertEquals(1, dao.query(new ProductAccessInfo()).size());
    }

    private static ProductNodeTypeMap nodeTypeOf(String productName, Long nodeTypeId) {
        ProductNodeTypeMap map = new ProductNodeTypeMap();
        map.setProductName(productName);
        map.setNodeTypeId(nodeTypeId);
        return map;
    }

    private static ProductAccessInfo access(String productName, String env) {
        ProductAccessInfo access = new ProductAccessInfo();
        access.setProducName(productName);
        access.setEnvironmentName(env);
        // Every access row gets the same info text, so the changed value read back later can only
        // come from the update.
        access.setInfo("encrypted");
        return access;
    }
}
