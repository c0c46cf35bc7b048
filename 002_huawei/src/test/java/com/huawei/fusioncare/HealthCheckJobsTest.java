/*
 * Runs the health-check jobs end to end in a fixed order, so the tests share one static setup: the
 * Spring context, the two task timers and the `nodes` list that the first test fills and `runTask`
 * reads. Each action is driven through `call`, which turns a query string into request parameters
 * and parses the JSON answer. Tasks are created by the action and then finished by the timers in
 * the background, so `runTask` polls until the status is FINISH. Later tests rely on earlier ones:
 * the threshold set in order 3 decides the report read in order 4, and orders 5 to 7 work on the
 * tasks those runs left finished.
 */
package com.huawei.fusioncare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.auto.accept.ParamsService;
import com.huawei.tool.action.AutoAcceptAction;
import com.huawei.tool.action.HcFaultDetailAction;
import com.huawei.tool.action.HcItemAction;
import com.huawei.tool.action.HcNodeAction;
import com.huawei.tool.action.HcTaskDetailAction;
import com.huawei.tool.action.HcTaskingAction;
import com.huawei.tool.action.VrmSite;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcGenerateTaskReportService;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.impl.HcSonTask;
import com.huawei.tool.service.impl.HcTaskThread;
import com.huawei.tool.service.impl.InspectionItemServiceImpl;
import com.huawei.tool.service.impl.QueneDealTimerImpl;
import com.huawei.tool.service.impl.TaskTimerImpl;
import com.huawei.tool.utils.TaskUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;


import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.dao.TransientDataAccessResourceException;
import org.springframework.jdbc.UncategorizedSQLException;

/**
 * Register, tasks, results, acceptance and parameters of the packaged LinuxHost product, through the actions on the program's Spring
 * context, a fresh database with the built check-item package imported, the task timers of TimerInit, and the SSH
 * server on 127.0.0.1 (port 22, as the program reaches a packaged node type; .ci/sshd-setup.sh serves it).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HealthCheckJobsTest {
    /**
     * Each node gets all four items, so a task over the two registered nodes holds 2 × 4 = 8 item
     * results, the sum checked after the first run.
     */
    private static final String ITEMS = "[\"9001\",\"9002\",\"9003\",\"9004\"]";

    /**
     * Captured when the class loads, before setup runs, so that `stop` can set it back as the
     * thread's context class loader.
     */
    private static final ClassLoader LOADER = Thread.currentThread().getContextClassLoader();

    private static ClassPathXmlApplicationContext spring;

    private static ScheduledExecutorService timers;

    /**
     * JSON list of the two nodes, each with `ITEMS`, built by the order 1 test; a task created
     * before it is set would have no nodes.
     */
    private static String nodes;

    @BeforeAll
    static void startOnAFreshDatabaseWithThePackage() throws Exception {
        File home = new File("target/hc-jobs");
        // Deleting the home folder first means every run starts on a new database under it, not on
        // tasks and nodes left by an earlier run.
        FileUtils.deleteDirectory(home);
        VrmSite.classesAsClassRoot(LOADER);
        spring = VrmSite.program(home);
        // One pool thread per timer, so neither timer waits on the other.
        timers = Executors.newScheduledThreadPool(2);
        // Both timers start at once and wait one second after each run ends; `runTask` only sees
        // FINISH while they keep running.
        timers.scheduleWithFixedDelay(new TaskTimerImpl(), 0L, 1L, TimeUnit.SECONDS);
        // A single permit, non-fair, is handed to the queue timer.
        timers.scheduleWithFixedDelay(new QueneDealTimerImpl(new Semaphore(1, false)), 0L, 1L, TimeUnit.SECONDS);
    }

    @AfterAll
    static void stop() {
        // The timers are stopped before the context closes, so no tick runs against closed beans.
        timers.shutdownNow();
        spring.close();
        // Clears the property so test classes run after this one do not inherit this program's
        // home.
        System.clearProperty("catalina.home");
        Thread.currentThread().setContextClassLoader(LOADER);
    }

    @Test
    @Order(1)
    void j3RegistersTwoNodesOfTheSshServerInANewEnvironment() throws Exception {
        AccessProducts access = new AccessProducts();
        // Picks the id whose product name is LinuxHost from the id-to-name map; `orElseThrow`
        // fails the test if the product was not seeded.
        String productId = call(access::getProductType, "", "").entrySet().stream()
            .filter(product -> "LinuxHost".equals(product.getValue())).findFirst().orElseThrow().getKey();
        JSONObject found = call(access::getDeviceByAccess, "{\"productInfoId\":" + productId
            + ",\"environmentName\":\"env1\",\"officeName\":\"office1\",\"address\":\"127.0.0.1\","
            + "\"loginUser\":\"ismtest\",\"loginPwd\":\"Ism@test123\"}", "");
        // Looking up the devices creates the office for the environment, exactly once.
        assertEquals(1, ContextUtils.getBean(OfficeService.class).queryOfficeInfo("office1", "env1").size());
        JSONArray datas = found.getJSONArray("datas");
        assertEquals("127.0.0.1", datas.getJSONObject(0).getString("address"));
        // the answer carries no password, only that one was given
        assertEquals("", datas.getJSONObject(0).getString("loginPwd"));
        assertTrue(datas.getJSONObject(0).getBooleanValue("hasLoginPassword"));
        // The second node is a copy of the first pointed at localhost, so both nodes reach the
        // same SSH server; the copy carries the emptied password, so the real one is put back
        // before saving.
        JSONObject second = datas.getJSONObject(0).clone();
        second.put("address", "localhost");
        second.put("loginPwd", "Ism@test123");
        datas.add(second);
        found.put("isCheckConnectivity", 0);
        assertTrue(call(access::setNodeInfo, found.toJSONString(), "").getBooleanValue("success"));

        String node = "{\"productName\":\"LinuxHost\",\"environmentName\":\"env1\",\"nodeType\":\"LinuxHost\","
            + "\"nodeIp\":\"127.0.0.1\",\"loginUser\":\"ismtest\",\"loginPwd\":\"";
        // The same node answers 1 with the right password and 0 with a wrong one.
        assertEquals(1, call(access::checkNodeConnectivity, node + "Ism@test123\"}", "").getIntValue("connectivityStatus"));
        assertEquals(0, call(access::checkNodeConnectivity, node + "wrong\"}", "").getIntValue("connectivityStatus"));

        JSONObject items = call(new HcNodeAction()::getNodeItems, "", "environmentName=env1&scene=quality_check");
        // The two registered nodes appear as the children of the first node in the manager group;
        // their ids become the task's nodes.
        JSONArray children = items.getJSONObject("resultData").getJSONObject("stateGroup").getJSONObject("manager")
            .getJSONArray("nodes").getJSONObject(0).getJSONArray("children");
        nodes = "[{\"nodeId\":" + children.getJSONObject(0).getString("id") + ",\"itemIds\":" + ITEMS + "},{\"nodeId\":"
            + children.getJSONObject(1).getString("id") + ",\"itemIds\":" + ITEMS + "}]";
        String param = "{\"environmentName\":\"env1\",\"productName\":\"LinuxHost\",\"datas\":[{\"paramKey\":"
            + "\"diskPath\",\"displayType\":\"input\",\"paramValue\":\"";
        // A path followed by a shell command is answered with result code 10350, while a plain "/"
        // passes with 0.
        assertEquals(10350, call(new HcNodeAction()::checkHcInputParams, param + "/tmp; reboot\"}]}", "")
            .getIntValue("resultCode"));
        assertEquals(0, call(new HcNodeAction()::checkHcInputParams, param + "/\"}]}", "").getIntValue("resultCode"));
    }

    @Test
    @Order(2)
    void j4RunsATasksItemsOnBothNodes() throws Exception {
        // The first run uses the default thresholds, so every item passes on both nodes.
        HcTask task = runTask("t1", "quality_check");
        assertEquals("t1 env1 FINISH", task.getTaskName() + " " + task.getEnvironmentName() + " " + task.getStatus());
        assertTrue(task.getStartTime() <= task.getEndTime());
        // The pass rate is a JSON string nested in `resultData`, so it is parsed a second time.
        JSONObject rate = JSON.parseObject(call(new HcTaskDetailAction()::loadHcTaskItemPassRateOnEnv, "",
            "taskId=" + task.getTaskId()).getJSONObject("resultData").getString("resultData"));
        // 8 results, all 8 successful.
        assertEquals("8 8", rate.getString("sumNum") + " " + rate.getString("successNum"));
    }

    @Test
    @Order(3)
    void j5ALaterTaskJudgesByAChangedThreshold() throws Exception {
        // Sets the threshold of item 9001 to 1 for office 1; the next task judges 9001 by it.
        assertTrue(call(new HcItemAction()::saveItemThresholdConfig, "[{\"officeId\":1,\"itemNo\":9001,\"value\":1}]", "")
            .getBooleanValue("success"));
        HcTask task = runTask("t2", "quality_check");
        JSONObject rate = JSON.parseObject(call(new HcTaskDetailAction()::loadHcTaskItemPassRateOnEnv, "",
            "taskId=" + task.getTaskId()).getJSONObject("resultData").getString("resultData"));
        // 9001 now fails on both nodes, giving 2 errors, while the other 3 items pass on 2 nodes:
        // 6 successes.
        assertEquals("2 6", rate.getString("errorNum") + " " + rate.getString("successNum"));
        String faults = call(new HcFaultDetailAction()::loadHcFaultDetailData, "", "taskId=" + task.getTaskId())
            .getJSONObject("resultData").getString("resultData");
        assertTrue(faults.contains("\"itemId\":\"9001\""), faults);
        assertTrue(faults.contains("Disk usage"), faults);
        // The capacity threshold stays 90, untouched by the item threshold saved above.
        assertEquals(90, call(new HcTaskDetailAction()::loadCapacityThreshold, "", "")
            .getIntValue("capacityCriticalThreshold"));
    }

    @Test
    @Order(4)
    void j9AnAcceptanceRunGivesItsProcessAndReportAndTheParameterWorkbookHoldsTheEnvironmentsValue() throws Exception {
        // An acceptance run is a task of the postsetup_check scene over the same nodes.
        HcTask task = runTask("accept1", "postsetup_check");
        String id = "taskId=" + task.getTaskId();
        JSONArray components = call(new AutoAcceptAction()::getAutoAcceptComponents, "", id).getJSONArray("resultData");
        // Two components are listed, the first one for LinuxHost.
        assertEquals("2 LinuxHost", components.size() + " " + components.getJSONObject(0).getString("productName"));
        assertTrue(call(new AutoAcceptAction()::checkAutoAcceptWordTemplateExist, "", id).getBooleanValue("resultData"));
        JSONObject disk = call(new AutoAcceptAction()::getAutoAcceptProcess, "", "productName=LinuxHost&" + id)
            .getJSONArray("resultData").getJSONObject(0);
        assertEquals("Disk usage 9001", disk.getString("caseName") + " " + disk.getString("itemId"));
        // Both the report and the parameter workbooks are written into this folder, so it is
        // created first and deleted in `finally`.
        File download = new File("target/classes/download");
        download.mkdirs();
        try {
            Locale locale = I18NLocales.getInstance().getCurrent();
            assertTrue(ContextUtils.getBean(HcGenerateTaskReportService.class).generatePostSetUpCheckWordReport(task, locale));
            // The report's zip name is rebuilt the way the program builds it, from the task name,
            // start time and locale.
            String name = TaskUtil.generateReportNameIndex("accept1", task.getStartTime(), locale) + ".zip";
            try (ZipFile zip = new ZipFile(new File(download, name));
                XWPFDocument report = new XWPFDocument(zip.getInputStream(zip.getEntry("env1_LinuxHost.docx")))) {
                // item 9001 fails by the threshold of j5, 9002 passes
                assertEquals("Failed Passed", report.getTables().get(0).getRow(5).getCell(1).getText() + " "
                    + report.getTables().get(1).getRow(5).getCell(1).getText());
            }
            // the workbook of LinuxHost's parameters, its value changed and imported, then exported again
            ParamsService params = ContextUtils.getBean(ParamsService.class);
            // `generateExcel` answers a file name, which is resolved inside the download folder.
            File exported = new File(download, params.generateExcel("env1", "LinuxHost", locale));
            try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(exported))) {
                // Row 1 is the diskPath parameter, whose value in column 3 is changed to /var and
                // then saved over the exported file.
                book.getSheet("LinuxHost").getRow(1).getCell(3).setCellValue("/var");
                try (FileOutputStream out = new FileOutputStream(exported)) {
                    book.write(out);
                }
            }
            try (InputStream in = new BufferedInputStream(new FileInputStream(exported))) {
                // A successful import answers retCode 200; the name passed is only the upload's
                // file name.
                assertEquals(200, params.importExcel("env1", "p.xlsx", in, locale).get("retCode"));
            }
            File again = new File(download, params.generateExcel("env1", "LinuxHost", locale));
            try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(again))) {
                Row row = book.getSheet("LinuxHost").getRow(1);
                // A second export shows the key in column 2 and the imported value in column 3.
                assertEquals("diskPath /var", row.getCell(2).getStringCellValue() + " " + row.getCell(3).getStringCellValue());
            }
        } finally {
            FileUtils.deleteDirectory(download);
        }
    }

    @Test
    @Order(5)
    void aBatchDeleteGoesOnPastATaskingAlreadyDeleted() throws Exception {
        HcTaskService tasks = ContextUtils.getBean(HcTaskService.class);
        List<HcTask> done = tasks.getHcTaskListByStatus("FINISH");
        // Sorting by tasking id makes the first entry the oldest finished task.
        done.sort(Comparator.comparing(HcTask::getTaskingId));
        String stale = "{\"taskingId\":" + done.get(0).getTaskingId() + "}";
        // The first batch deletes that tasking, so it no longer exists when the next batch runs.
        assertTrue(call(new HcTaskingAction()::deleteTaskBatch, "[" + stale + "]", "").getBooleanValue("success"));
        // The second batch names the deleted tasking again before a live one; it still succeeds,
        // and the live task is gone.
        assertTrue(call(new HcTaskingAction()::deleteTaskBatch, "[" + stale + ",{\"taskingId\":"
            + done.get(1).getTaskingId() + "}]", "").getBooleanValue("success"));
        assertNull(tasks.getHcTaskByTaskId(done.get(1).getTaskId()));
    }

    @Test
    @Order(6)
    void aSubTaskEndedByAnSqlErrorIsMarkedAbnormal() throws Exception {
        // After order 5, the first finished task left is used.
        HcTask task = ContextUtils.getBean(HcTaskService.class).getHcTaskListByStatus("FINISH").get(0);
        HcTaskDetailService details = ContextUtils.getBean(HcTaskDetailService.class);
        Long nodeId = details.getHcTaskDetailListByTaskId(task.getTaskId()).get(0).getNodeId();
        // The sub task fails at once with an SQL error, the kind of error a failed database write
        // raises.
        HcSonTask failing = new HcSonTask() {
            @Override
            public void deal() {
                throw new UncategorizedSQLException("deal", "UPDATE hc_task_detail", new SQLException("disk I/O error"));
            }
        };
        // The ids are those of an existing sub task, so the thread's handling of the failure
        // updates that row and its items.
        failing.setTaskId(task.getTaskId());
        failing.setNodeId(nodeId);
        failing.setIpAddress("127.0.0.1");
        failing.setHcNodeInfo(ContextUtils.getBean(HcNodeService.class).queryHcNodeInfoByNodeId(nodeId));
        HcTaskThread thread = new HcTaskThread();
        thread.setTask(failing);
        thread.start();
        // Joining waits for the thread to end before the row is read.
        thread.join();
        HcTaskDetail detail = details.getHcTaskDetail(task.getTaskId(), nodeId);
        assertEquals("abnormal", detail.getStatus());
        // its items too, the passed ones included
        assertEquals("[abnormal]", ContextUtils.getBean(HcInitialResultService.class)
            .queryByTaskDetailId(detail.getTaskDetailId()).stream().map(HcInitialResult::getResult).distinct()
            .collect(Collectors.toList()).toString());
    }

    @Test
    @Order(7)
    void aRetryOfItemsThatFailsOnALaterSubTaskChangesNoItem() throws Exception {
        // Takes the first finished task that is still left and sorts its sub tasks by id.
        HcTask task = ContextUtils.getBean(HcTaskService.class).getHcTaskListByStatus("FINISH").get(0);
        List<HcTaskDetail> subTasks = ContextUtils.getBean(HcTaskDetailService.class)
            .getHcTaskDetailListByTaskId(task.getTaskId());
        subTasks.sort(Comparator.comparing(HcTaskDetail::getTaskDetailId));
        Long first = subTasks.get(0).getTaskDetailId();
        // item 0 is none of the second sub task's items, so its update fails after the first sub task's
        assertEquals(99999, call(new HcTaskingAction()::inspcetionTasksAction, "{\"operation\":\"retry\","
            + "\"subTaskIdItems\":[{\"subTaskId\":" + first + ",\"itemId\":\"9002\"},{\"subTaskId\":"
            + subTasks.get(1).getTaskDetailId() + ",\"itemId\":\"0\"}]}", "").getIntValue("resultCode"));
        // The first sub task's item 9002 did not stay PENDING, though its update came before the
        // one that failed.
        assertNotEquals("PENDING", ContextUtils.getBean(HcInitialResultService.class)
            .queryByTaskDetailIdAndItemNo(first, 9002L).getResult());
    }

    @Test
    @Order(8)
    void theNodesAndItemsAnswerAFailedQueryAsAnInternalError() throws Exception {
        InspectionItemServiceImpl items = ContextUtils.getBean(InspectionItemServiceImpl.class);
        // The DAO is swapped for one whose count query fails, so `getNodeItems` meets a database
        // error.
        items.setHcNodeInfoDAO(new HcNodeInfoDAOImpl() {
            @Override
            public int queryCountByEnv(String environmentName) {
                throw new TransientDataAccessResourceException("database is locked");
            }
        });
        try {
            assertEquals(99999, call(new HcNodeAction()::getNodeItems, "", "environmentName=env1&scene=quality_check")
                .getIntValue("resultCode"));
        } finally {
            // The context's own DAO is put back even if the assertion fails.
            items.setHcNodeInfoDAO(ContextUtils.getBean(HcNodeInfoDAOImpl.class));
        }
    }

    private static HcTask runTask(String name, String scene) throws Exception {
        // The task is built from `nodes`, with check type 1, mail flag 0 and no pod nodes.
        JSONObject created = call(new HcTaskingAction()::createTask, "{\"taskName\":\"" + name + "\",\"checkType\":1,"
            + "\"scene\":\"" + scene + "\",\"environmentName\":\"env1\",\"mailFlag\":0,\"nodes\":" + nodes
            + ",\"podNodes\":[]}", "");
        long taskId = created.getLongValue("taskId");
        HcTaskService tasks = ContextUtils.getBean(HcTaskService.class);
        // Polls at most 120 times, 500 ms apart, so it waits up to 60 seconds for FINISH.
        for (int i = 0; i < 120 && !"FINISH".equals(tasks.getHcTaskByTaskId(taskId).getStatus()); i++) {
            Thread.sleep(500L);
        }
        // Returns the last state read, which may not be FINISH if the wait ran out; the callers
        // assert the outcome.
        return tasks.getHcTaskByTaskId(taskId);
    }

    /**
     * Runs an action as Struts does, with a request holding body and the query parameters, and gives its answer.
     */
    /** Runs an action as Struts does, with a request holding body and the query's parameters. */
    private static JSONObject call(VrmSite.Action action, String body, String query) throws Exception {
        // Each `&` piece splits at its first `=`, so a value may itself hold `=`. A piece without
        // `=`, such as the single empty piece of an empty query, is skipped, and a repeated key
        // keeps its last value. No URL decoding is done.
        Map<String, String[]> parameters = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.contains("=")) {
                parameters.put(pair.substring(0, pair.indexOf('=')), new String[] {pair.substring(pair.indexOf('=') + 1)});
            }
        }
        return JSON.parseObject(VrmSite.call(action, body, parameters));
    }
}
