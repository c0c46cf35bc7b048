/*
 * Drives the log collection item DAO and the temp item id DAO through one DaoTestSupport database,
 * each with a mapper injected first. The first test stores items built by item(), then checks the
 * filter queries that return comma-joined item numbers, an update of a fetched row, the selection
 * flags and a delete. The second test links item numbers to node names through the temp table and
 * checks the lookups and deletes that read it.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.ILcItemDAO;
import com.huawei.dao.ILcTempItemIdDAO;
import com.huawei.tool.entities.LcTempItemId;
import com.huawei.tool.entities.logcollect.LcItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Log collection item DAOs over a fresh SQLite file, called as the services call them.
 */
class LcItemDaoTest {
    /**
     * Under JUnit's default per-method lifecycle, each test method gets its own instance, so this
     * support object and the DAO below are rebuilt for every test.
     */
    private final DaoTestSupport db = new DaoTestSupport("LcItemDaoTest");

    private final LcItemDAOImpl dao = new LcItemDAOImpl();

    LcItemDaoTest() {
        // The DAO holds no mapper until this setter runs, and every call in the tests goes through
        // it.
        dao.setLcItemMapperDAO(db.mapper(ILcItemDAO.class));
    }

    @Test
    void itemsAreStoredFoundByTypeAndVersionUpdatedAndDeleted() {
        // The belonging field holds a colon-joined list of hosts, and the lookup at 42 expects
        // this item to match on the second entry.
        assertTrue(dao.insert(item("101", "V1", "10.0.0.1:10.0.0.2")));
        assertTrue(dao.insert(Arrays.asList(item("102", "V1", "10.0.0.2"), item("101", "V2", null))));
        // an unsaved item equal to a stored one is not stored twice
        assertTrue(dao.update(item("102", "V1", "10.0.0.2")));
        // The three rows are two V1 items and one V2 item, so the update of an unsaved equal item
        // above added no row.
        assertEquals(3, dao.selectAllFromLcItem().size());

        // Of the requested numbers only those stored for node type 11 come back: 103 has no row
        // and drops out. 101 appears once even though it is stored under two versions.
        assertEquals("101,102", dao.getCheckItemsByType(11L, "101,102,103"));
        assertEquals("101", dao.getCheckItemsByTypeAndVersion(11L, "101,103", "V2"));
        assertEquals("101,102", dao.getCheckItemsByIpAndType("10.0.0.2", 11L, "101,102"));
        // Both V1 rows match the number list, type 11 and version V1.
        assertEquals(2, dao.queryLcItemInItemListByTypeVersion(Arrays.asList("101", "102"), 11L, "V1").size());
        Map<Object, Object> count = new HashMap<>();
        count.put("productId", 4L);
        count.put("version", "V1");
        // Both V1 items carry product 4, so the count under these two keys is 2.
        assertEquals(2, dao.getRecordCount(count));

        // The fetched row carries its generated id, so the update at 51 changes it in place
        // instead of adding a row.
        LcItem item = dao.getItembyItemNoAndItemVersion("101", "V2");
        item.setItemDesc("changed");
        assertTrue(dao.update(item));
        assertEquals("changed", dao.getItembyItemNoAndItemVersion("101", "V2").getItemDesc());

        // item() sets every flag to 1, so the lookup at 58 can only find the chosen id first if
        // this reset cleared the flag on the earlier rows.
        assertTrue(dao.updateLcItemForSetIsSelect());
        Map<Object, Object> selected = new HashMap<>();
        // The ids go in as strings under the key selectLcItems.
        selected.put("selectLcItems", Arrays.asList(String.valueOf(item.getItemId())));
        assertTrue(dao.updateLcItemForIsSelectByIds(selected));
        assertEquals(Arrays.asList(item.getItemId()), Arrays.asList(dao.selectLcItemByIsSelect().get(0).getItemId()));

        assertTrue(dao.deleteLcItem(Arrays.asList(item)));
        // An empty map sets no criteria, so this counts every remaining row: 3 stored minus the 1
        // deleted gives 2.
        assertEquals(2, dao.getRecordCount(new HashMap<>()));
    }

    @Test
    void itemsChosenForANodeComeFromTheTempItemTable() {
        LcTempItemIdDAOImpl temp = new LcTempItemIdDAOImpl();
        // The temp DAO gets its mapper from the same support object, so it reads and writes the
        // same database as the item DAO.
        temp.setLcTempItemIdMapperDAO(db.mapper(ILcTempItemIdDAO.class));
        assertTrue(dao.insert(Arrays.asList(item("101", "V1", null), item("102", "V1", null))));
        assertTrue(temp.insert(Arrays.asList(chosen("node1", "102"), chosen("node2", "101"))));

        // node1 chose only 102, so of the candidates 101 and 102 just 102 is returned.
        assertEquals("102", dao.getCheckMyItemsByIpAndType("node1", 11L, "101,102"));
        LcTempItemId filter = new LcTempItemId();
        filter.setNodeName("node2");
        List<LcTempItemId> node2 = temp.getLcTempItemIdList(filter);
        assertEquals("101", node2.get(0).getItemId());

        assertTrue(temp.deleteLcTempItemId(node2));
        // Only node1's row is left, and a blank filter returns it.
        assertEquals(1, temp.getLcTempItemIdList(new LcTempItemId()).size());
        assertTrue(temp.deleteAllLcTempItemId());
        // The first delete-all removed a row and returns true; on the now empty table the second
        // returns false.
        assertFalse(temp.deleteAllLcTempItemId());
    }

    /**
     * Every item shares node type 11, product 4 and isSelect 1, the values the queries above
     * filter on.
     */
    private static LcItem item(String itemNo, String version, String belong) {
        LcItem item = new LcItem();
        item.setItemNo(itemNo);
        item.setVersionIds(version);
        item.setNodTypeId(11L);
        item.setProductInfoId(4L);
        item.setItemBelongComputer(belong);
        item.setIsSelect(1);
        return item;
    }

    /**
     * itemId here holds the item number string, such as 102, and not a generated id.
     */
    private static LcTempItemId chosen(String nodeName, String itemId) {
        LcTempItemId temp = new LcTempItemId();
        temp.setNodeName(nodeName);
        temp.setItemId(itemId);
        return temp;
    }
}
