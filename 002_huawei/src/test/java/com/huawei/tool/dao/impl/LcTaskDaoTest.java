/*
 * Drives the log collection task and task detail DAOs through one DaoTestSupport database. The
 * task test inserts two tasks and checks lookups by status, id order, a status list and uuid, then
 * updates and deletes one. The detail test first stores a node through the node DAO on the same
 * database, so the detail model query can join task details to it. It then checks how details
 * without a node are treated.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.ILcNodeInfoDAO;
import com.huawei.dao.ILcTaskDAO;
import com.huawei.dao.ILcTaskDetailDAO;
import com.huawei.tool.common.store.LcTaskNodeItemDetailModel;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.entities.logcollect.LcTaskDetail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Log collection task and task detail DAOs over a fresh SQLite file, called as the services call them.
 */
class LcTaskDaoTest {
    private final DaoTestSupport db = new DaoTestSupport("LcTaskDaoTest");

    @Test
    void tasksAreStoredFoundByStatusUpdatedAndDeleted() {
        LcTaskDAOImpl dao = new LcTaskDAOImpl();
        dao.setLcTaskMapperDAO(db.mapper(ILcTaskDAO.class));
        LcTask first = task("t1", "PENDING", 1);
        assertTrue(dao.insert(first));
        assertTrue(dao.insert(task("t2", "RUNNING", 2)));
        // Only t1 is pending, and the status lookup returns a single task.
        assertEquals("t1", dao.getLcTaskByStatus("PENDING").getTaskName());
        // This ordering puts the later-inserted t2 ahead of t1.
        assertEquals(Arrays.asList("t2", "t1"), names(dao.getLcTaskByTaskIdOrderById()));
        assertEquals(1, dao.getMaxStartOrder());

        Map<Object, Object> statuses = new HashMap<>();
        statuses.put("status", Arrays.asList("PENDING", "RUNNING"));
        // Given a list of statuses, both tasks return with t1 first.
        assertEquals(Arrays.asList("t1", "t2"), names(dao.selectLcTaskListByStatus(statuses)));

        LcTask stored = dao.getLcTaskByTaskId(first.getTaskId());
        stored.setStatus("FINISHED");
        assertTrue(dao.update(stored));
        // Once t1 is finished no pending task remains, and the lookup returns null.
        assertNull(dao.getLcTaskByStatus("PENDING"));
        // The uuid was set by task() as uuid- plus the name.
        assertEquals("FINISHED", dao.queryLcTaskByUUID("uuid-t1").get(0).getStatus());

        assertTrue(dao.delete(stored));
        assertEquals(Arrays.asList("t2"), names(dao.getLcTaskListAll()));
    }

    @Test
    void taskDetailsAreStoredAndShownWithTheirNodes() {
        LcTaskDetailDAOImpl dao = new LcTaskDetailDAOImpl();
        dao.setLcTaskDetailMapperDAO(db.mapper(ILcTaskDetailDAO.class));
        LcNodeInfoDAOImpl nodes = new LcNodeInfoDAOImpl();
        // The node DAO shares the detail DAO's database, so details can refer to this node's
        // generated id.
        nodes.setLcNodeInfoMapperDAO(db.mapper(ILcNodeInfoDAO.class));
        LcNodeInfo node = new LcNodeInfo();
        node.setNodeName("cna01");
        node.setNodeIp("10.0.1.1");
        assertTrue(nodes.insert(node));

        LcTaskDetail first = detail(7L, node.getNodeId(), "lc_running");
        assertTrue(dao.insert(first));
        // Node id 99 has no row, which the model query at 445 relies on.
        assertTrue(dao.insert(detail(7L, 99L, "lc_running")));
        LcTaskDetail filter = new LcTaskDetail();
        filter.setTaskId(7L);
        filter.setNodeId(node.getNodeId());
        // Filtering by task and node picks the detail on the stored node.
        LcTaskDetail stored = dao.getLcTaskDetailList(filter).get(0);
        stored.setStatus("lc_success");
        assertTrue(dao.update(stored));

        Map<Object, Object> byTask = new HashMap<>();
        byTask.put("taskId", 7L);
        // Reading details by task counts both, whether or not their node exists.
        assertEquals(2, dao.selectLcTaskDetailListByTaskId(byTask).size());
        List<LcTaskNodeItemDetailModel> models = dao.selectLcTaskNodeItemDetailModelByTaskId(byTask);
        // Only the detail whose node exists appears in the joined models.
        assertEquals(1, models.size());
        // Name and address come from the node row, type from the detail, result from its updated
        // status, and collected items from its log detail.
        assertEquals(Arrays.asList("cna01", "10.0.1.1", "CNA", "lc_success", "101,102"),
            Arrays.asList(models.get(0).getNodename(), models.get(0).getNodeIp(), models.get(0).getNodeType(),
                models.get(0).getResult(), models.get(0).getCollectItemId()));

        assertTrue(dao.delete(Arrays.asList(stored)));
        // Deleting the updated detail leaves the one for node 99.
        assertEquals(1, dao.selectLcTaskDetailListByTaskId(byTask).size());
    }

    private static List<String> names(List<LcTask> tasks) {
        return tasks.stream().map(LcTask::getTaskName).collect(Collectors.toList());
    }

    /**
     * The uuid is derived from the name so queryLcTaskByUUID can look a task up without its
     * generated id.
     */
    private static LcTask task(String name, String status, int order) {
        LcTask task = new LcTask();
        task.setTaskName(name);
        task.setStatus(status);
        task.setStartOrder(order);
        task.setUuid("uuid-" + name);
        return task;
    }

    /**
     * Every detail gets type CNA and item list 101,102, the values the model row is checked
     * against.
     */
    private static LcTaskDetail detail(Long taskId, Long nodeId, String status) {
        LcTaskDetail detail = new LcTaskDetail();
        detail.setTaskId(taskId);
        detail.setNodeId(nodeId);
        detail.setNodeType("CNA");
        detail.setStatus(status);
        detail.setLogDetail("101,102");
        return detail;
    }
}
