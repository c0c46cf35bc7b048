/*
 * Runs HcItemDAOImpl over a SQLite file from DaoTestSupport, and each test instance wires its own
 * support object and DAO in the constructor. The first test stores two items of node type 5,
 * version V1 and product 7. One is bound to two IPs and one is generic, and the test walks them
 * through selection by type and node, update, lookups and delete. The second test covers item
 * categories, check params stored twice for one product, and input params selected by password
 * type, batch updated and deleted. A BeforeAll stub makes every bean lookup through ContextUtils
 * answer null.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.IHcItemDAO;
import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.importinspectionpackage.dao.entity.ItemCategory;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Check item DAO over a fresh SQLite file, called as the services call it.
 */
class HcItemDaoTest {
    private final DaoTestSupport db = new DaoTestSupport("HcItemDaoTest");

    private final HcItemDAOImpl dao = new HcItemDAOImpl();

    /**
     * JUnit makes a new instance for each test method, so each test gets a newly wired DAO.
     */
    HcItemDaoTest() {
        dao.setHcItemMapperDAO(db.mapper(IHcItemDAO.class));
    }

    /**
     * Static and run once before the tests, since the wrapper's calls can reach ScriptUtil's bean
     * lookups.
     */
    @BeforeAll
    static void withoutBeans() {
        // The wrapper asks DeleteItemsUtil, whose file lookup goes through ScriptUtil and its bean
        // lookups; no bean is needed here.
        new ContextUtils().setApplicationContext(new GenericApplicationContext() {
            @Override
            public Object getBean(String name) {
                return null;
            }
        });
    }

    @Test
    void itemsAreStoredSelectedForNodesUpdatedAndDeleted() {
        HcItem onNode = item("101", "10.0.0.5,10.0.0.6");
        HcItem generic = item("102", "");
        assertTrue(dao.insert(new ArrayList<>(Arrays.asList(onNode, generic))));
        // Only stored item numbers of type 5 come back: 999 is dropped from "101,102,999".
        assertEquals("101,102", dao.getCheckItemsByType(5L, "101,102,999"));

        // items bound to the node's float IP first, then the node type's other items of its version
        HcNodeInfo node = new HcNodeInfo();
        node.setFloatIp("10.0.0.6");
        node.setNodeTypeId(5L);
        node.setNodeVersion("V1");
        // The map is keyed by item mode, and both items use mode 1, so both are under key 1.
        Map<Integer, List<HcItem>> byMode = dao.getCheckItemsByIpAndType(node, 5L, "101,102");
        assertEquals(Arrays.asList("101", "102"), byMode.get(1).stream().map(HcItem::getItemNo)
            .sorted().collect(Collectors.toList()));
        // a node with no item bound to its IP still gets the generic ones; the node's own item list holds
        node.setFloatIp("10.0.0.9");
        assertEquals(Arrays.asList("102"), itemNos(dao.getCheckItemsByIpAndType(node, 5L, "102")));
        node.setFloatIp("10.0.0.6");
        node.setItemIds("101");
        // With itemIds set to "101", only 101 comes back although 101 and 102 are requested.
        assertEquals(Arrays.asList("101"), itemNos(dao.getCheckItemsByIpAndType(node, 5L, "101,102")));

        HcItem stored = dao.getItembyItemNo("102");
        stored.setSupportSceneId("realTimed_check");
        assertTrue(dao.update(stored));
        // The three-argument lookup also matches on node type and version.
        assertEquals("realTimed_check", dao.getItembyItemNo("102", 5L, "V1").getSupportSceneId());
        // "realTimed" matches the stored "realTimed_check", and only item 102 carries it.
        assertEquals(1, dao.getItemNoListLikeSuportScene(5L, "V1", "realTimed").size());

        Map<Object, Object> byNumbers = new HashMap<>();
        byNumbers.put("items", Arrays.asList("101", "102"));
        assertEquals(2, dao.queryByItemNo(byNumbers).size());
        assertEquals(2, dao.queryItemsbyItemNos(Arrays.asList(101L, 102L)).size());
        // Counted by product 7 and version V1: both items.
        assertEquals(2, dao.getCount(7L, "V1"));

        assertTrue(dao.deleteHcItem(stored));
        assertNull(dao.getItembyItemNo("102"));
        // Only item 101 remains.
        assertEquals(1, dao.queryAllHcItem().size());
    }

    @Test
    void categoriesAndParametersAreKeptAndUpdatedInBatches() {
        ItemCategory category = new ItemCategory();
        category.setItemCategory("OS");
        category.setTypeDescEn("Operating system");
        assertTrue(dao.insertItemCategoryList(Collections.singletonList(category)));
        HcItem item = item("201", "");
        // The command type matches the stored category, which is how the scene lookup can return
        // the category's English description.
        item.setCmdType("OS");
        item.setSupportSceneId("realTimed_check");
        assertTrue(dao.insert(item));
        assertEquals("Operating system",
            dao.getItemNoListLikeSuportScene(5L, "V1", "realTimed").get(0).getTypeDescEn());

        CheckParams params = new CheckParams();
        params.setProductName("FusionCompute");
        params.setParamsJson("{}");
        assertTrue(dao.insertCheckParams(params));
        params.setParamsJson("{\"a\":1}");
        // Stored again for the same product; the first listed entry is expected to carry the later
        // JSON.
        assertTrue(dao.insertCheckParams(params));
        assertEquals("{\"a\":1}", dao.getCheckParamsList(new CheckParams()).get(0).getParamsJson());

        assertTrue(dao.batchInsertHcInputParams(Arrays.asList(input("user", "input", "root"),
            input("pwd", "password", "secret"))));
        // Only the input whose display type is "password" is returned: one of the two.
        List<HcInputParams> passwords = dao.getAllPwdInputParams();
        assertEquals(1, passwords.size());
        passwords.get(0).setParamValue("washed");
        assertTrue(dao.batchUpdateHcInputParams(passwords));
        HcInputParams byKey = new HcInputParams();
        byKey.setParamKey("pwd");
        assertEquals("washed", dao.getHcInputParamsList(byKey).get(0).getParamValue());
        // Deleting by key "pwd" leaves only the "user" input.
        assertTrue(dao.deleteHcInputParams(byKey));
        assertEquals(1, dao.getHcInputParamsList(new HcInputParams()).size());
    }

    /**
     * Flattens the lists of every mode and sorts them, so the result does not depend on map or
     * query order.
     */
    private static List<String> itemNos(Map<Integer, List<HcItem>> byMode) {
        return byMode.values().stream().flatMap(List::stream).map(HcItem::getItemNo).sorted()
            .collect(Collectors.toList());
    }

    /**
     * Every item gets node type 5, version V1, product 7 and mode 1. belongTo is a comma-separated
     * IP list, or empty for an item not bound to any IP.
     */
    private static HcItem item(String itemNo, String belongTo) {
        HcItem item = new HcItem();
        item.setItemNo(itemNo);
        item.setNodeTypeId(5L);
        item.setVersionIds("V1");
        item.setProductInfoId(7L);
        item.setItemMode(1);
        item.setItemBelongComputer(belongTo);
        return item;
    }

    private static HcInputParams input(String key, String displayType, String value) {
        HcInputParams input = new HcInputParams();
        input.setEnvironmentName("env1");
        input.setComponent("FusionCompute");
        input.setParamKey(key);
        input.setDisplayType(displayType);
        input.setParamValue(value);
        return input;
    }
}
