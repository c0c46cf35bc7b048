/*
 * Drives the node, node type and office DAOs through one DaoTestSupport database, with each DAO
 * given its mapper at the start of its test. The node test inserts nodes, queries them by address,
 * type, float address and identity URL, bulk-updates versions, then soft-deletes one and
 * hard-deletes another. The node type test relies on ids following insert order and checks the FTP
 * password updates. The office test renames an environment, soft-deletes an office by id and
 * deletes the rest by name and environment.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.INodeInfoDAO;
import com.huawei.dao.INodeTypeDAO;
import com.huawei.dao.IOfficeInfoDAO;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.OfficeInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Node, node type and office DAOs over a fresh SQLite file, called as the services call them.
 */
class NodeDaoTest {
    private final DaoTestSupport db = new DaoTestSupport("NodeDaoTest");

    @Test
    void nodesAreStoredQueriedUpdatedAndDeleted() {
        NodeInfoDAOImpl dao = new NodeInfoDAOImpl();
        dao.setNodeInfoMapperDAO(db.mapper(INodeInfoDAO.class));
        NodeInfo first = node("fsp1", "10.0.0.1", "env1");
        assertTrue(dao.insert(first));
        // Both nodes are unsaved, so the list update inserts them, as the type count at 517 shows.
        assertTrue(dao.update(Arrays.asList(node("fsp2", "10.0.0.2", "env1"), node("gm", "10.0.0.3", "env2"))));

        List<NodeInfo> env1 = dao.queryNodeInfoByIp("10.0.0.1", "env1");
        assertEquals(1, env1.size());
        assertEquals(first.getNodeId(), env1.get(0).getNodeId());
        // fsp1 and fsp2 are the two type 12 nodes.
        assertEquals(2, dao.queryNodeInfoByNodeTypeId(12L).size());

        NodeInfo stored = dao.queryNodeInfoById(first.getNodeId());
        stored.setNodeVersion("V100R006C10");
        assertTrue(dao.update(stored));
        Map<Object, Object> byFloatIp = new HashMap<>();
        byFloatIp.put("environmentName", "env1");
        byFloatIp.put("floatIp", "10.0.0.100");
        byFloatIp.put("nodeIp", "10.0.0.100");
        // The float address is shared by fsp1 and fsp2, but only fsp1 has a version set, and only
        // that version comes back.
        assertEquals(Arrays.asList("V100R006C10"), dao.selectNodeVersionByEnvAndFloatIpAndNodeIp(byFloatIp));

        // the AZ list: node IPs of the nodes sharing the identity URL
        Map<Object, Object> az = new HashMap<>();
        az.put("officeName", "office");
        az.put("environmentName", "env1");
        az.put("fspIdentityUrl", "https://identity");
        // gm has no identity URL and is in env2, so only the two fsp nodes' addresses are listed.
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), dao.selectNodeIpListByOfficeNameAndEnvAndUrl(az));

        Map<Object, Object> versions = new HashMap<>();
        versions.put("newVersion", "V2");
        versions.put("environmentName", "env1");
        versions.put("nodeTypeIds", Arrays.asList(12L, 14L));
        dao.updateNodeInfoForNodeVersionByEnvAndNodeTypeIds(versions);
        // fsp1 is type 12 in env1, so the bulk update over types 12 and 14 sets its version.
        assertEquals("V2", dao.queryNodeInfoById(first.getNodeId()).getNodeVersion());

        assertTrue(dao.deleteLogic(dao.getNodeInfoListByName("fsp2").get(0)));
        // After fsp2's soft delete, fsp1 and gm remain effective.
        assertEquals(2, dao.getEffectiveNodeCount());
        // Soft-deleted fsp2 is also left out of the type query.
        assertEquals(1, dao.queryNodeInfoByNodeTypeId(12L).size());
        assertTrue(dao.delete(stored));
        assertNull(dao.queryNodeInfoById(first.getNodeId()));
        // Deleting fsp1 for good leaves only gm.
        assertEquals(1, dao.getEffectiveNodeCount());
    }

    @Test
    void nodeTypesAreFoundByIdsAndTypeAndTheirFtpPasswordsUpdated() {
        NodeTypeDAOImpl dao = new NodeTypeDAOImpl();
        dao.setNodeTypeMapperDAO(db.mapper(INodeTypeDAO.class));
        assertTrue(dao.insert(Arrays.asList(nodeType("ESC"), nodeType("GM/UHM"), nodeType("VRM"))));
        NodeType gm = dao.getNodeTypeByType("GM/UHM");
        // Ids follow insert order in the fresh database, so GM/UHM, the second type inserted, gets
        // id 2.
        assertEquals(2L, gm.getNodeTypeId());
        assertEquals("GM/UHM node", gm.getDesc());
        // an unsaved node type (id -1) is inserted only when no equal one exists
        assertTrue(dao.update(nodeType("VRM")));
        assertEquals(3, dao.getNodeTypeList(new NodeType()).size());

        Map<Object, Object> pwd = new HashMap<>();
        pwd.put("ftpPwd", "secret");
        pwd.put("types", Arrays.asList("ESC", "VRM"));
        assertTrue(dao.updateNodeTypeForFtpPwdByTypes(pwd));
        // GM/UHM keeps the empty password from nodeType(), and the list holds only ESC and VRM, so
        // an empty password counts as not set.
        assertEquals(Arrays.asList("ESC", "VRM"),
            dao.getAllNodeTypePwdNotNull().stream().map(NodeType::getType).collect(Collectors.toList()));

        // No type has id 9, so only ids 1 and 3 come back to be re-encrypted.
        List<NodeType> types = dao.getNodeTypesByIds(Arrays.asList(1L, 3L, 9L));
        types.forEach(type -> type.setFtpPwd("re-encrypted"));
        dao.updateNodeTypeList(types);
        assertEquals("re-encrypted", dao.getNodeTypeById(3L).getFtpPwd());
        // Id 2 was not in the list, so its password stays empty.
        assertEquals("", dao.getNodeTypeById(2L).getFtpPwd());

        assertTrue(dao.delete(Arrays.asList(gm)));
        assertNull(dao.getNodeTypeById(2L));
        // Removing GM/UHM leaves ESC and VRM.
        assertEquals(2, dao.getNodeTypeList(new NodeType()).size());
    }

    @Test
    void officesAreRenamedAndSoftDeleted() {
        OfficeInfoDAOImpl dao = new OfficeInfoDAOImpl();
        dao.setOfficeInfoMapperDAO(db.mapper(IOfficeInfoDAO.class));
        assertTrue(dao.insert(Arrays.asList(office("office", "env1"), office("office", "env2"))));
        // The unsaved office equal to a stored one adds no row, so two remain.
        assertTrue(dao.update(office("office", "env1")));
        List<OfficeInfo> offices = dao.getOfficeList(new OfficeInfo());
        assertEquals(2, offices.size());

        Map<Object, Object> rename = new HashMap<>();
        rename.put("newEnv", "env3");
        rename.put("officeName", "office");
        rename.put("oldEnv", "env2");
        rename.put("isDeleted", 0);
        dao.updateOfficeInfoForEnvByIsDeletedAndOfficeName(rename);
        // Only the non-deleted office in env2 is moved, so the names become env1 and env3.
        assertEquals(Arrays.asList("env1", "env3"), dao.selectEnvNameFromOffice());

        Map<Object, Object> delete = new HashMap<>();
        // Office ids are passed as strings in a list under officeId.
        delete.put("officeId", Arrays.asList(String.valueOf(offices.get(0).getOfficeId())));
        delete.put("isDeleted", 1);
        dao.updateOfficeInfoForIsDeletedByIds(delete);
        assertEquals(1, dao.getEffectiveOfficeCount());
        // The flagged office is left out of both the effective count and the list.
        assertEquals(1, dao.getOfficeList(new OfficeInfo()).size());

        Map<Object, Object> byName = new HashMap<>();
        byName.put("officeName", "office");
        byName.put("environmentName", "env3");
        dao.deleteOfficeInfoByNameAndEnv(byName);
        // The env3 office was the only effective one left, so the count drops to 0.
        assertEquals(0, dao.getEffectiveOfficeCount());
    }

    /**
     * Names starting with fsp get type 12, the shared float address and the identity URL. Other
     * names get type 2 and neither address.
     */
    private static NodeInfo node(String name, String ip, String env) {
        NodeInfo node = new NodeInfo();
        node.setNodeName(name);
        node.setNodeIp(ip);
        node.setNodeTypeId(name.startsWith("fsp") ? 12L : 2L);
        node.setFloatIp(name.startsWith("fsp") ? "10.0.0.100" : null);
        node.setFspIdentityUrl(name.startsWith("fsp") ? "https://identity" : null);
        node.setOfficeName("office");
        node.setEnvironmentName(env);
        return node;
    }

    /**
     * The FTP password starts as an empty string, which the not-null password query at 567 leaves
     * out.
     */
    private static NodeType nodeType(String type) {
        NodeType nodeType = new NodeType();
        nodeType.setType(type);
        nodeType.setDesc(type + " node");
        nodeType.setFtpPwd("");
        nodeType.setIsDisplay(1);
        return nodeType;
    }

    private static OfficeInfo office(String name, String env) {
        OfficeInfo office = new OfficeInfo();
        office.setOfficeName(name);
        office.setEnvironmentName(env);
        return office;
    }
}
