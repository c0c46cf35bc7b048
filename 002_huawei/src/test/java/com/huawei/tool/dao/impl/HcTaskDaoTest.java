/*
 * Runs the task-side DAO wrappers (task definitions, tasks, per-node sub tasks, item results and
 * the export queries) against a per-test SQLite database, wired with committing mapper proxies in
 * the constructor. The first test follows one task definition and its two runs. The second builds
 * the chain the reports read: a product row, two nodes, a task, one sub task per node and item
 * results per sub task. It then checks the report queries, sends one item back to pending and
 * cleans up by task id. Ids generated on insert are read from the inserted objects and passed into
 * later rows, so insert order matters.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.IHcCycleTaskDAO;
import com.huawei.dao.IHcExportResultDAO;
import com.huawei.dao.IHcInitialResultDAO;
import com.huawei.dao.IHcNodeInfoDAO;
import com.huawei.dao.IHcTaskDAO;
import com.huawei.dao.IHcTaskDetailDAO;
import com.huawei.tool.bean.NodeItemResult;
import com.huawei.tool.common.store.HcTaskResultNodeModel;
import com.huawei.tool.entities.TaskDetailInfo;
import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcCycleTaskView;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.entities.healthcheck.HcTaskStatisticByProduct;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Health-check task, sub task and result DAOs over a fresh SQLite file, called as the services call
 * them.
 */
class HcTaskDaoTest {
    /**
     * Rebuilt for each test method, so the two tests share no rows.
     */
    private final DaoTestSupport db = new DaoTestSupport("HcTaskDaoTest");

    private final HcCycleTaskDAOImpl cycleTasks = new HcCycleTaskDAOImpl();

    private final HcTaskDAOImpl tasks = new HcTaskDAOImpl();

    private final HcTaskDetailDAOImpl details = new HcTaskDetailDAOImpl();

    private final HcInitialResultDAOImpl results = new HcInitialResultDAOImpl();

    /**
     * All four wrappers share one database; the second test builds two more wrappers on the same
     * mapper source.
     */
    HcTaskDaoTest() {
        cycleTasks.setHcCycleTaskMapperDAO(db.mapper(IHcCycleTaskDAO.class));
        tasks.setHcTaskMapperDAO(db.mapper(IHcTaskDAO.class));
        details.setHcTaskDetailMapperDAO(db.mapper(IHcTaskDetailDAO.class));
        results.setHcInitialResultMapperDAO(db.mapper(IHcInitialResultDAO.class));
    }

    @Test
    void tasksRunUnderTheirDefinitionAndAreListedCountedAndDeleted() {
        HcCycleTask daily = new HcCycleTask();
        daily.setTaskingName("daily");
        daily.setTaskingType(2);
        // Insert is expected to fill in the tasking id that both runs below take as their parent.
        assertTrue(cycleTasks.insert(daily));
        HcTask first = task(daily.getTaskingId(), "daily-1", "FINISH");
        HcTask second = task(daily.getTaskingId(), "daily-2", "PENDING");
        assertTrue(tasks.insert(first));
        // Update on an unsaved task is expected to insert it and fill in its id, like insert does
        // for the first run.
        assertTrue(tasks.update(second));
        // Of the two runs only the second is PENDING, and it is the one expected to be picked for
        // execution.
        assertEquals(second.getTaskId(), tasks.getToExecTask().getTaskId());
        assertEquals(1, tasks.getHcTaskCountByStatus("FINISH"));
        assertEquals(Arrays.asList(first.getTaskId(), second.getTaskId()),
            tasks.getHcTaskListByTaskingId(daily.getTaskingId()).stream().map(HcTask::getTaskId)
                .collect(Collectors.toList()));
        // Only "daily" matches type 2; "x" names no definition.
        assertEquals(1, cycleTasks.getCycleTaskByTaskTypeAndTaskingName(2, Arrays.asList("daily", "x")).size());

        // the overview lists each definition with its latest run, and the totals of all listed rows
        Map<Object, Object> overview = new HashMap<>();
        overview.put("offset", 0);
        overview.put("rows", 10);
        List<HcCycleTaskView> views = cycleTasks.getHcCycleTaskViewList(overview);
        assertEquals(1, views.size());
        // The view's task id is a string, so the latest run's numeric id is compared through
        // String.valueOf.
        assertEquals(String.valueOf(second.getTaskId()), views.get(0).getTaskId());
        assertEquals(1L, views.get(0).getTaskPendingNum());

        // After this call the run is expected to read PENDING with no start time, though task()
        // set it to 1000.
        assertTrue(tasks.updateTaskStatus(first.getTaskId(), "PENDING", false));
        HcTask retried = tasks.getHcTaskById(first.getTaskId());
        assertEquals("PENDING", retried.getStatus());
        assertNull(retried.getStartTime());
        // The second run has start order 2 because its name ends in "2", making it the maximum.
        assertEquals(2, tasks.getMaxStartOrder());

        Map<Object, Object> byTaskIds = new HashMap<>();
        byTaskIds.put("taskIds", Collections.singletonList(first.getTaskId()));
        // Maps the first run's task id back to the definition it belongs to.
        assertEquals(Arrays.asList(daily.getTaskingId()), tasks.selectHcTaskingIdById(byTaskIds));
        tasks.deleteHcTaskByTaskIds(byTaskIds);
        assertNull(tasks.getHcTaskById(first.getTaskId()));
        assertTrue(cycleTasks.delete(daily));
        assertTrue(cycleTasks.getAllCycleTask().isEmpty());
    }

    @Test
    void subTasksAndItemResultsAreQueriedForTheReports() {
        HcNodeInfoDAOImpl nodes = new HcNodeInfoDAOImpl();
        nodes.setHcNodeInfoMapperDAO(db.mapper(IHcNodeInfoDAO.class));
        // Seeds product 1 through plain JDBC; the helper nodes carry product info id 1, and the
        // report rows below expect its name.
        db.jdbc().update("INSERT INTO ip_product_info (product_id, product_name) VALUES (1, 'FusionCompute')");
        HcNodeInfo cna1 = node("cna1", "10.0.0.1");
        HcNodeInfo cna2 = node("cna2", "10.0.0.2");
        assertTrue(nodes.insert(cna1));
        assertTrue(nodes.insert(cna2));
        HcTask task = task(1L, "check", "RUNNING");
        assertTrue(tasks.insert(task));
        // cna1's sub task is abnormal with 1 failed item out of 3; cna2's is normal with none
        // failed.
        assertTrue(details.insert(Arrays.asList(detail(task, cna1, "abnormal"), detail(task, cna2, "normal"))));
        List<HcTaskDetail> subTasks = details.getHcTaskDetailListByTaskId(task.getTaskId());
        assertEquals(2, subTasks.size());
        HcTaskDetail onCna1 = details.getHcTaskDetailByTaskIdAndNodeId(task.getTaskId(), cna1.getNodeId());
        // Three item results: cna1 fails 101 and passes 102, cna2 passes 101. subTasks.get(1) is
        // taken to be cna2's sub task, so listing order matters here.
        assertTrue(results.insert(Arrays.asList(result(onCna1, 101L, "abnormal"), result(onCna1, 102L, "normal"),
            result(subTasks.get(1), 101L, "normal"))));

        // Only cna1 failed item 101, so its node id is the single error node in a page starting at
        // 0 with room for 10.
        assertEquals(Arrays.asList(cna1.getNodeId()), details.getErrorNodesByTaskItem(task.getTaskId(), 101L, 0, 10));
        assertEquals("cna1", details.getFaultDetailByTaskId(map("taskId", task.getTaskId())).get(0).getFaultNode());
        // limits 1 and offSet 1 ask for one row after skipping one; with noCommon set, that row is
        // expected to be cna2 with its product name.
        List<HcTaskResultNodeModel> page = details.getHcTaskResultNodeModelByTaskId(
            map("taskId", task.getTaskId(), "noCommon", "1", "limits", 1L, "offSet", 1L));
        assertEquals("cna2", page.get(0).getNodename());
        assertEquals("FusionCompute", page.get(0).getProductName());
        HcTaskStatisticByProduct statistic = details.getHcTaskStatistic4NodesByTaskId(task.getTaskId()).get(0);
        assertEquals(2, statistic.getTotalNodeNum());
        // Two nodes in total, and cna1's abnormal sub task makes one of them failed.
        assertEquals(1, statistic.getFailNodeNum());
        assertEquals("FusionCompute", statistic.getProductName());
        assertEquals(Arrays.asList(task.getTaskId()), tasks.getHcTaskBySubTaskIds(
            Arrays.asList(onCna1.getTaskDetailId())).stream().map(HcTask::getTaskId).collect(Collectors.toList()));

        // Null filters count every result of the task: 2 for cna1 plus 1 for cna2.
        assertEquals(3, results.getNodeItemResultTotalNum(task.getTaskId(), null, null));
        // A page of 2 from offset 0 is expected to hold items 101 and 102 in that order, returned
        // as strings.
        List<NodeItemResult> itemPage = results.getNodeItemResult(task.getTaskId(), 2, 0);
        assertEquals(Arrays.asList("101", "102"), itemPage.stream().map(NodeItemResult::getItemId)
            .collect(Collectors.toList()));
        // The map is keyed by sub task id, so cna1's sub task id leads to its IP.
        assertEquals("10.0.0.1", nodes.getNodeBaseInfoMap(task.getTaskId(), null)
            .get(onCna1.getTaskDetailId()).getNodeIp());

        HcExportResultDAOImpl export = new HcExportResultDAOImpl();
        export.setHcExportResultMapperDAO(db.mapper(IHcExportResultDAO.class));
        TaskDetailInfo summary = export.queryTaskDetail(task.getTaskId());
        assertEquals(2, summary.getTotal());
        assertEquals(1, summary.getAbnormal());
        List<TaskNodeDetailInfo> nodeDetails = export.queryTaskNodeDetailWithEarlyWarning(task.getTaskId());
        // Both nodes report 3 items, matching the checkItemNum the detail helper sets, though cna2
        // has only one result row.
        assertEquals(Arrays.asList(3L, 3L), nodeDetails.stream().map(TaskNodeDetailInfo::getNodeitems)
            .collect(Collectors.toList()));

        // a retried item goes back to pending on its sub task, and the sub task with it
        assertTrue(results.updateInitialResultBySubTaskIdAndItemIds(onCna1.getTaskDetailId(),
            Collections.singletonList("101"), "PENDING"));
        // The sub task's status is set in a separate call from its item's result.
        assertTrue(details.updateTaskDetailStatusByIds(Collections.singletonList(onCna1.getTaskDetailId()),
            "PENDING"));
        assertEquals("PENDING", results.queryByTaskDetailIdAndItemNo(onCna1.getTaskDetailId(), 101L).getResult());
        // Id 999 does not exist, so only cna1's sub task comes back.
        assertEquals("PENDING", details.getByIds(new HashSet<>(Arrays.asList(onCna1.getTaskDetailId(), 999L)))
            .get(0).getStatus());

        Map<Object, Object> byTaskIds = map("taskIds", Collections.singletonList(task.getTaskId()));
        // Results are removed before sub tasks; both calls take the same taskIds map.
        results.deleteHcInitialResultByTaskDetailIds(byTaskIds);
        details.deleteHcTaskDetailByTaskIds(byTaskIds);
        assertTrue(results.queryByTaskId(task.getTaskId()).isEmpty());
        assertTrue(details.queryAllTaskDetail().isEmpty());
    }

    /**
     * Pairs each even-indexed argument with the one after it; an odd count fails, for example
     * three arguments reach index 3 and throw ArrayIndexOutOfBoundsException.
     */
    private static Map<Object, Object> map(Object... keysAndValues) {
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Names ending in "2" get start order 2 and all others 1; every task starts at 1000 in env1.
     */
    private static HcTask task(Long taskingId, String name, String status) {
        HcTask task = new HcTask();
        task.setTaskingId(taskingId);
        task.setTaskName(name);
        task.setStatus(status);
        task.setStartOrder(name.endsWith("2") ? 2 : 1);
        task.setStartTime(1000L);
        task.setAddTime(System.currentTimeMillis());
        task.setEnvironmentName("env1");
        return task;
    }

    /**
     * Sets no float IP and no version; product 1 ties the node to the seeded product row.
     */
    private static HcNodeInfo node(String name, String ip) {
        HcNodeInfo node = new HcNodeInfo();
        node.setNodeName(name);
        node.setNodeIp(ip);
        node.setNodeTypeId(5L);
        node.setProductInfoId(1L);
        node.setEnvironmentName("env1");
        return node;
    }

    /**
     * Copies the ids from the task and node, so both must already be inserted; abnormal sub tasks
     * get 1 failed item out of 3, others 0.
     */
    private static HcTaskDetail detail(HcTask task, HcNodeInfo node, String status) {
        HcTaskDetail detail = new HcTaskDetail();
        detail.setTaskId(task.getTaskId());
        detail.setNodeId(node.getNodeId());
        detail.setStatus(status);
        detail.setCheckItemNum("3");
        detail.setFailItemNum("abnormal".equals(status) ? "1" : "0");
        return detail;
    }

    /**
     * Takes the task and sub task ids from the detail, so the detail must come from a lookup that
     * filled in its id.
     */
    private static HcInitialResult result(HcTaskDetail detail, long itemNo, String result) {
        HcInitialResult initial = new HcInitialResult();
        initial.setTaskId(detail.getTaskId());
        initial.setTaskDetailId(detail.getTaskDetailId());
        initial.setItemNo(itemNo);
        initial.setResult(result);
        return initial;
    }
}
