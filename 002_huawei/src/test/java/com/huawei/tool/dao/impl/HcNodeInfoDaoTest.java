/*
 * Runs the health-check node DAO wrapper against a per-test SQLite database: single-row insert,
 * lookup, version update, the paged LIKE query, logical and then physical delete, and list lookups
 * over 1200 stored nodes. The wrapper is built directly and given a committing mapper proxy, so
 * each call is its own transaction and later assertions read back what earlier calls stored.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.IHcNodeInfoDAO;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Health-check node DAO over a fresh SQLite file, called as the services call it.
 */
class HcNodeInfoDaoTest {
    /**
     * Rebuilt for each test method, so both tests start from an empty schema.
     */
    private final DaoTestSupport db = new DaoTestSupport("HcNodeInfoDaoTest");

    private final HcNodeInfoDAOImpl dao = new HcNodeInfoDAOImpl();

    HcNodeInfoDaoTest() {
        dao.setHcNodeInfoMapperDAO(db.mapper(IHcNodeInfoDAO.class));
    }

    @Test
    void nodesAreStoredQueriedUpdatedAndDeleted() {
        HcNodeInfo vrm = node("vrm", "10.0.0.1", 4L);
        assertTrue(dao.insert(vrm));
        // Insert is expected to write the generated id back into the object; cna's parent id is
        // taken from it on the next lines.
        assertTrue(vrm.getNodeId() > 0);
        HcNodeInfo cna = node("cna", "10.0.0.2", 5L);
        cna.setParentId(vrm.getNodeId());
        // an unsaved node (id -1) is inserted only while no equal node is stored
        assertTrue(dao.update(cna));
        // A second node equal to cna still returns true, but the environment count stays at 2, so
        // no duplicate row is stored.
        assertTrue(dao.update(node("cna", "10.0.0.2", 5L)));
        assertEquals(2, dao.queryCountByEnv("env1"));

        // isDeleted(false) limits the match to live rows, and get(0) expects at least one.
        HcNodeInfo storedCna = dao.queryHcNodeInfoByCondition(
            HcNodeInfo.builder().environmentName("env1").nodeIp("10.0.0.2").isDeleted(false).build()).get(0);
        assertEquals(vrm.getNodeId(), storedCna.getParentId());
        assertEquals("cna", dao.getNodeById(storedCna.getNodeId()).getNodeName());
        // Of the two env1 nodes, only cna is expected from this lookup.
        assertEquals(Arrays.asList("cna"), dao.queryByEnvName("env1").stream()
            .map(HcNodeInfo::getNodeName).collect(Collectors.toList()));

        storedCna.setNodeVersion("V2");
        assertTrue(dao.update(storedCna));
        // The version update is keyed by environment and node type 4, so it reaches only vrm; cna
        // keeps the V2 it was just given.
        dao.updateHcNodeVersion("V3", "env1", 4L);
        assertEquals("V2", dao.getNodeById(storedCna.getNodeId()).getNodeVersion());
        assertEquals("V3", dao.getNodeById(vrm.getNodeId()).getNodeVersion());

        // the node page: LIKE filters, the environment and type order, offset and limit
        Map<Object, Object> page = new HashMap<>();
        // The LIKE wildcards are part of the value. Both nodes match, offset 1 skips the first of
        // them and leaves cna, while the count below ignores offset and limit and reports 2.
        page.put("nodeIp", "%10.0.0%");
        page.put("offset", 1);
        page.put("limit", 10);
        assertEquals(Arrays.asList("cna"), dao.queryHcNodeInfoByDynSql(page).stream()
            .map(HcNodeInfo::getNodeName).collect(Collectors.toList()));
        assertEquals(2, dao.getHcNodeInfoCount(page));

        // The logical delete keeps the row: it is still found by id, now flagged deleted, and the
        // environment count drops to 1.
        assertTrue(dao.deleteLogic(storedCna));
        assertTrue(dao.getNodeById(storedCna.getNodeId()).isDeleted());
        assertEquals(1, dao.queryCountByEnv("env1"));
        // The physical delete removes the row, leaving only vrm in the full list.
        assertTrue(dao.delete(Arrays.asList(storedCna)));
        assertNull(dao.getNodeById(storedCna.getNodeId()));
        assertEquals(1, dao.getAllNodeList().size());
    }

    @Test
    void listLookupsCoverMoreIdsThanOneStatementTakes() {
        List<HcNodeInfo> nodes = new ArrayList<>();
        for (int i = 0; i < 1200; i++) {
            // IPs are 10.1.(i/250).(i%250), so all 1200 are distinct; for example i = 1199 gives
            // 10.1.4.199. Even i gets type 3 and odd i type 5, 600 of each.
            nodes.add(node("n" + i, "10.1." + (i / 250) + "." + (i % 250), i % 2 == 0 ? 3L : 5L));
        }
        assertTrue(dao.insert(nodes));
        List<Long> ids = dao.getAllNodeList().stream().map(HcNodeInfo::getNodeId).collect(Collectors.toList());
        assertEquals(1200, ids.size());

        assertEquals(1200, dao.getNodeByIds(ids).size());
        // ids.subList(1199, 1200) is the last id, and the test expects n1199, so it relies on
        // getAllNodeList returning nodes in insertion order.
        assertEquals("n1199", dao.getNodeNameByIds(ids.subList(1199, 1200)).get(0).getNodeName());
        // The ids go in as one comma-joined string, and 600 is exactly half of the 1200 nodes,
        // matching the even and odd type split above.
        assertEquals(600, dao.getDswareCount(ids.stream().map(String::valueOf).collect(Collectors.joining(","))));
        String[] ips = nodes.stream().map(HcNodeInfo::getNodeIp).toArray(String[]::new);
        assertEquals(1200, dao.queryHcNodeInfoByIpAndProduct(ips, 1L).size());
        // Every node carries product 1, so product 2 matches none of the IPs.
        assertEquals(0, dao.queryHcNodeInfoByIpAndProduct(ips, 2L).size());

        // marking deleted through the list path keeps the rows
        List<HcNodeInfo> stored = dao.getNodeByIds(ids);
        // The flag is set on each object before the list delete, which leaves the environment
        // count at 0 while the rows remain readable by id.
        stored.forEach(node -> node.setIsDeleted(true));
        assertTrue(dao.deleteLogic(stored));
        assertEquals(0, dao.queryCountByEnv("env1"));
        assertFalse(dao.getNodeByIds(ids).isEmpty());
    }

    /**
     * Float IP equals node IP; all nodes share product 1, env1 and V1, and only name, IP and type
     * vary.
     */
    private static HcNodeInfo node(String name, String ip, long nodeTypeId) {
        HcNodeInfo node = new HcNodeInfo();
        node.setNodeName(name);
        node.setNodeIp(ip);
        node.setFloatIp(ip);
        node.setNodeTypeId(nodeTypeId);
        node.setProductInfoId(1L);
        node.setEnvironmentName("env1");
        node.setNodeVersion("V1");
        return node;
    }
}
