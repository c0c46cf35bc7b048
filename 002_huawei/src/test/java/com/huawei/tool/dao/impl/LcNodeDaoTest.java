/*
 * Runs LcNodeInfoDAOImpl against the database from DaoTestSupport, with its mapper wired in by the
 * constructor before any test calls the DAO. Each test builds nodes with node() and inserts them,
 * then checks what the DAO reads back: paging and counting with maps from pageOf, version updates
 * keyed by environment and parent, the delete flag against outright deletion, long id lists, the
 * selection flag, and the per-cluster count rows. The assertions expect ids to start at 1 and
 * follow insert order, so each test relies on seeing only its own rows.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.ILcNodeInfoDAO;
import com.huawei.tool.entities.logcollect.LcNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * Log collection node DAO over a fresh SQLite file, called as the services and the node tree call it.
 */
class LcNodeDaoTest {
    /**
     * JUnit builds a new test instance per method by default, so this support object and the DAO
     * below are made again for every test.
     */
    private final DaoTestSupport db = new DaoTestSupport("LcNodeDaoTest");

    private final LcNodeInfoDAOImpl dao = new LcNodeInfoDAOImpl();

    LcNodeDaoTest() {
        // The DAO gets its mapper only through this setter, so it must be set before any test
        // method calls the DAO.
        dao.setLcNodeInfoMapperDAO(db.mapper(ILcNodeInfoDAO.class));
    }

    @Test
    void nodesAreStoredPagedUpdatedAndDeleted() {
        LcNodeInfo vrm = node("vrm01", 4L, null);
        assertTrue(dao.insert(vrm));
        // The two children get the next two ids, so cna01 is the root's id plus one.
        assertTrue(dao.insert(Arrays.asList(node("cna01", 5L, vrm.getNodeId()), node("cna02", 5L, vrm.getNodeId()))));
        // an unsaved node equal to a stored one is not stored twice
        assertTrue(dao.update(node("vrm01", 4L, null)));
        // Three rows remain: the update of an equal, unsaved node added none.
        assertEquals(3, dao.queryByProductId(1L).size());

        // The name filter "cna" matches two nodes; offset 1 with one row skips cna01 and returns
        // only cna02.
        Map<Object, Object> page = pageOf("cna", 1, 1);
        assertEquals(Arrays.asList("cna02"), names(dao.selectLcNodeInfoListWithPagingByCondition(page)));
        // With rows 0, pageOf leaves offset and rows out of the map, so the count covers every
        // match.
        assertEquals(2L, dao.selectLcNodeInfoListCountByCondition(pageOf("cna", 0, 0)));

        // Sets the version on the env1 nodes whose parent is the root; cna01 is then read back to
        // check it.
        Map<Object, Object> version = new HashMap<>();
        version.put("nodeVersion", "V100R006C10");
        version.put("environmentName", "env1");
        version.put("parentId", vrm.getNodeId());
        dao.updateLcNodeInfoForNodeVersionByEnvAndParentId(version);
        LcNodeInfo cna = dao.getNodeById(vrm.getNodeId() + 1);
        assertEquals("V100R006C10", cna.getNodeVersion());

        // cna01 is only flagged deleted: the product and environment queries below leave it out,
        // while queryByIds still returns it.
        cna.setDelete(true);
        assertTrue(dao.update(Arrays.asList(cna)));
        assertEquals(Arrays.asList("vrm01", "cna02"), names(dao.queryByProductId(1L)));
        assertEquals(Arrays.asList("vrm01", "cna02"), names(dao.queryAllUndeletedNodeByEnv("env1")));
        assertEquals(Arrays.asList("vrm01", "cna01", "cna02"), names(dao.queryByIds(Arrays.asList(1L, 2L, 3L))));
        // Deleting the root removes its row, so getNodeById gives null rather than a flagged node.
        assertTrue(dao.delete(vrm));
        assertNull(dao.getNodeById(vrm.getNodeId()));
        // An empty name filter counts 1: cna01 is flagged and the root is gone, leaving cna02.
        assertEquals(1L, dao.selectLcNodeInfoListCountByCondition(pageOf("", 0, 0)));
    }

    @Test
    void idListsOfMoreThan999AreReadInChunksAndSelected() {
        // All 1000 nodes are children of node 1 and are inserted in one batch.
        List<LcNodeInfo> nodes = IntStream.range(0, 1000).mapToObj(i -> node("cna" + i, 5L, 1L))
            .collect(Collectors.toList());
        assertTrue(dao.insert(nodes));
        // Builds the id string "1,2,…,1000"; all 1000 must come back, one more than 999.
        String ids = IntStream.rangeClosed(1, 1000).mapToObj(String::valueOf).collect(Collectors.joining(","));
        assertEquals(1000, dao.getNodeByIds(ids).size());

        // After both updates, ids 2 and 3 read isSelect 1 and id 1 reads 0.
        assertTrue(dao.updateLcNodeInfoForIsSelect());
        Map<Object, Object> selected = new HashMap<>();
        selected.put("ids", Arrays.asList(2L, 3L));
        assertTrue(dao.updateLcNodeInfoForIsSelectByIds(selected));
        assertEquals(Arrays.asList(0, 1, 1), dao.getNodeByIds("1,2,3").stream().map(LcNodeInfo::getIsSelect)
            .collect(Collectors.toList()));
    }

    @Test
    void clusterCountsComeAsTheNodeTreeReadsThem() {
        // cna0 and cna1 are in cluster c1, cna2 has no cluster, and only cna0 is selected.
        List<LcNodeInfo> nodes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LcNodeInfo cna = node("cna" + i, 5L, 1L);
            cna.setClusterName(i < 2 ? "c1" : null);
            cna.setIsSelect(i == 0 ? 1 : 0);
            nodes.add(cna);
        }
        assertTrue(dao.insert(nodes));
        Map<Object, Object> env = new HashMap<>();
        env.put("environmentName", "env1");
        List<Map<String, Object>> counts = dao.selectClusterNameCountListByEnvAndParentIdAndNodeTypeId(env);
        // rows of a cluster are adjacent; the tree casts isSelect to int and idCount to long
        assertEquals(3, counts.size());
        // The node without a cluster comes first, with clusterName as an empty string, not null.
        assertEquals("", counts.get(0).get("clusterName"));
        // The two c1 rows, one per isSelect value, each count one node; idCount compares as Long
        // and isSelect as Integer.
        assertEquals(Arrays.asList(1L, 1L), Arrays.asList(counts.get(1).get("idCount"), counts.get(2).get("idCount")));
        assertEquals(Arrays.asList(0, 1), Arrays.asList(counts.get(1).get("isSelect"), counts.get(2).get("isSelect")));

        // Copies the env filter and adds cluster c1 with a page of up to 500 rows.
        Map<Object, Object> batch = new HashMap<>(env);
        batch.put("clusterName", "c1");
        batch.put("offset", 0);
        batch.put("rows", 500);
        assertEquals(2, dao.selectClusterAndIsSelectByEnvAndCluserAndNodeTypeId(batch).size());
        // Skipping one row leaves the c1 row whose isSelect is 0.
        batch.put("offset", 1);
        assertEquals(0, dao.selectClusterAndIsSelectByEnvAndCluserAndNodeTypeId(batch).get(0).get("isSelect"));
        // The map still carries offset 1 and rows 500; parentId takes the cluster name, and the
        // query returns only cna1.
        batch.put("nodeTypeId", 5L);
        batch.put("parentId", "c1");
        assertEquals(Arrays.asList("cna1"), names(dao.selectHalfSelLcNodeInfoByNodeTypeId(batch)));
    }

    /**
     * Fills all other filters with blanks, gives the product id as the string "1", and adds paging
     * only when rows is above zero.
     */
    private static Map<Object, Object> pageOf(String nodeName, int offset, int rows) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("nodeName", nodeName);
        paramMap.put("nodeIp", "");
        paramMap.put("environmentName", "env1");
        paramMap.put("productInfoId", "1");
        paramMap.put("nodeTypeId", "");
        paramMap.put("componentType", "");
        if (rows > 0) {
            paramMap.put("offset", offset);
            paramMap.put("rows", rows);
        }
        return paramMap;
    }

    /**
     * Keeps the list order, so the assertions check order as well as content.
     */
    private static List<String> names(List<LcNodeInfo> nodes) {
        return nodes.stream().map(LcNodeInfo::getNodeName).collect(Collectors.toList());
    }

    /**
     * Every node is in product 1 and env1; the last part of its IP is the name's length, so names
     * of equal length share an IP.
     */
    private static LcNodeInfo node(String name, long nodeTypeId, Long parentId) {
        LcNodeInfo node = new LcNodeInfo();
        node.setNodeName(name);
        node.setNodeIp("10.0.1." + name.length());
        node.setNodeTypeId(nodeTypeId);
        node.setParentId(parentId);
        node.setProductInfoId(1L);
        node.setEnvironmentName("env1");
        return node;
    }
}
