/*
 * Starts the program's Spring context once on an emptied folder, then stores a type-6 manager node
 * and one type-7 VSA child through HcNodeService. The VSA list that the refresh would fetch is put
 * into RefreshSubNodeImpl's private vsasJson field by reflection, and the private
 * refreshHcLcNodeInfo is invoked with a NodeKeyInfo that matches the manager. The manager's
 * children are then read back and must still hold the VSA, not flagged deleted. Teardown closes
 * the context, clears catalina.home and puts back the context class loader saved when the class
 * loaded.
 */
package com.huawei.tool.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.tool.action.VrmSite;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.HcNodeService;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Sub-node refresh of a manager node on the program's Spring context and a fresh database, with the environment data
 * that the refresh fetches from the manager already in place.
 */
class RefreshSubNodeImplTest {
    /**
     * Captured when the class loads, before setup runs, so stop() can restore it afterwards.
     */
    private static final ClassLoader LOADER = Thread.currentThread().getContextClassLoader();

    private static ClassPathXmlApplicationContext spring;

    @BeforeAll
    static void startOnAFreshDatabase() throws Exception {
        File home = new File("target/refresh-sub-node");
        // Deleting the folder first means the lookups by float IP find only the rows stored here.
        FileUtils.deleteDirectory(home);
        VrmSite.classesAsClassRoot(LOADER);
        spring = VrmSite.program(home);
    }

    @AfterAll
    static void stop() {
        spring.close();
        System.clearProperty("catalina.home");
        Thread.currentThread().setContextClassLoader(LOADER);
    }

    @Test
    void vsamRefreshKeepsTheVsaThatIsStillInTheEnvironment() throws Exception {
        // Taken from ContextUtils, so the service runs on the context that setup started.
        HcNodeService hcNodeService = ContextUtils.getBean(HcNodeService.class);
        HcNodeInfo manager = node("VSAM01", 6L, "192.168.10.1", 0L);
        manager.setFloatIp("192.168.10.1");
        // addNode returns no id, so the manager is then found by its float IP and type, and the
        // first match gives its id.
        hcNodeService.addNode(Collections.singletonList(manager));
        HcNodeInfo managerQuery = new HcNodeInfo();
        managerQuery.setFloatIp("192.168.10.1");
        managerQuery.setNodeTypeId(6L);
        Long managerId = hcNodeService.queryHcNodeInfo(managerQuery).get(0).getNodeId();
        // The child's uri matches the one in the VSA JSON below, as do its name and IP.
        HcNodeInfo vsa = node("VSA01", 7L, "192.168.10.2", managerId);
        vsa.setUri("/service/sites/1/vsas/1");
        hcNodeService.addNode(Collections.singletonList(vsa));

        RefreshSubNodeImpl refresh = new RefreshSubNodeImpl();
        // Setting this field makes the refresh use the given JSON as the environment's VSA list.
        Field vsas = RefreshSubNodeImpl.class.getDeclaredField("vsasJson");
        vsas.setAccessible(true);
        vsas.set(refresh, new JSONObject("{\"vsas\":[{\"name\":\"VSA01\",\"vSAMgrIpActive\":\"192.168.10.2\","
            + "\"ipAddress\":\"192.168.10.2\",\"urn\":\"urn:sites:1:vsas:1\",\"uri\":\"/service/sites/1/vsas/1\"}]}"));
        // Names the manager by the same IP, type, environment, office, version and product as the
        // stored node.
        RefreshSubNodeImpl.NodeKeyInfo key = new RefreshSubNodeImpl.NodeKeyInfo();
        key.setIp("192.168.10.1");
        key.setNodeTypeId(6L);
        key.setEnvironmentName("env1");
        key.setOfficeName("office1");
        key.setNodeVersion("V100R006C10");
        key.setProductId(1L);
        Method refreshHcLc = RefreshSubNodeImpl.class.getDeclaredMethod("refreshHcLcNodeInfo", String.class,
            RefreshSubNodeImpl.NodeKeyInfo.class);
        refreshHcLc.setAccessible(true);
        // The method is given "refresh_fail" as the starting result and must return
        // "refresh_success".
        assertEquals("refresh_success", refreshHcLc.invoke(refresh, "refresh_fail", key));

        HcNodeInfo subQuery = new HcNodeInfo();
        subQuery.setParentId(managerId);
        List<String> subNodes = new ArrayList<>();
        // Each child becomes "name ip", plus " deleted" when flagged, so a lost row, a flagged row
        // or an extra row all fail the assertion.
        for (HcNodeInfo sub : hcNodeService.queryHcNodeInfo(subQuery)) {
            subNodes.add(sub.getNodeName() + " " + sub.getNodeIp() + (sub.isDeleted() ? " deleted" : ""));
        }
        assertEquals(Collections.singletonList("VSA01 192.168.10.2"), subNodes);
    }

    /**
     * Every node is in env1 and office1 with product 1, unselected, a VM, not deleted, and added
     * now.
     */
    private static HcNodeInfo node(String name, long typeId, String ip, long parentId) {
        HcNodeInfo node = new HcNodeInfo();
        node.setNodeName(name);
        node.setNodeTypeId(typeId);
        node.setNodeIp(ip);
        node.setParentId(parentId);
        node.setEnvironmentName("env1");
        node.setOfficeName("office1");
        node.setNodeVersion("V100R006C10");
        node.setProductInfoId(1L);
        node.setIsSelect(0);
        node.setIsVm(1);
        node.setDeleted(false);
        node.setAddTime(System.currentTimeMillis());
        return node;
    }
}
