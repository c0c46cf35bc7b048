/*
 * Starts the program's Spring context from applicationContext.xml, with catalina.home under an
 * emptied target folder, seeds product 8 and node type 40 with two hosts, and links the download
 * folder, the template folder and HcTaskReportPlugIn.xml into the class path root. finishedTask
 * writes a finished task, its two node details and the item results through JdbcTemplate. The
 * tests then run the report service, the Excel download action or the periodic combine timer, and
 * read the written workbooks and zips with POI and java.util.zip. All tests share one database and
 * download folder, so each uses its own task name to find its report file.
 */
package com.huawei.tool.service.impl.taskreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.tool.action.ExportDownloadAction;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.service.impl.HcGeneratePeriodicTaskCombineTimerImpl;
import com.huawei.tool.utils.TaskUtil;
import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * The report job (Excel and HTML of one task) and the periodic summary job, run through the program's
 * Spring context on a fresh database holding finished two-node tasks: three items per node, one of
 * them failed on the second node.
 */
class ReportJobsTest {
    /**
     * A single formatter renders every cell as Excel shows it, so numbers compare as strings such
     * as "2".
     */
    private static final DataFormatter CELL = new DataFormatter();

    private static ClassPathXmlApplicationContext context;

    private static JdbcTemplate jdbc;

    /**
     * Index 2, the plug-in XML, is also replaced and restored by the VM runtime format test.
     */
    private static final List<String> LINKED = List.of("download", "template", "HcTaskReportPlugIn.xml");

    /**
     * The folder under classes where the reports are written; stopProgram deletes it.
     */
    private static File download;

    @BeforeAll
    static void startProgram() throws Exception {
        File home = new File("target/report-jobs-test");
        FileUtils.deleteDirectory(home);
        new File(home, "data").mkdirs();
        new File(home, "tomcat").mkdirs();
        // Set before the context is created, pointing at the emptied tomcat folder.
        System.setProperty("catalina.home", new File(home, "tomcat").getAbsolutePath());
        // Chosen before the context starts; the assertions expect English text such as "Failed"
        // and the sheet name "VM Runtime".
        I18NLocales.getInstance().setCurrent(Locale.US);
        context = new ClassPathXmlApplicationContext("applicationContext.xml");
        jdbc = new JdbcTemplate(context.getBean("dataSource", javax.sql.DataSource.class));
        // Product 8 and type 40 are the "LinuxHost" that the summary HTML shows for each host.
        jdbc.update("INSERT INTO ip_product_info (product_id, product_name) VALUES (8, 'LinuxHost')");
        jdbc.update("INSERT INTO acc_node_type (node_type_id, type, type_desc) VALUES (40, 'LinuxHost', 'LinuxHost')");
        // Host ids 1 and 2 are the node ids used in each task's check_detail and detail rows.
        for (int i = 1; i <= 2; i++) {
            jdbc.update("INSERT INTO hc_node_info (id, node_name, node_type_id, node_ip, product_info_id, "
                + "environment_name, is_deleted) VALUES (?, ?, 40, ?, 8, 'env1', 0)", i, "host" + i, "127.0.0." + i);
        }
        // The program keeps its files in its one classes folder; the summary job finds it as the class path
        // root, which here is test-classes, so that root gets links to what the job reads and writes.
        File classes = new File(ReportJobsTest.class.getResource("/zh_ch.cfg").toURI()).getParentFile();
        // The class path root, which differs from the folder holding zh_ch.cfg that classes points
        // to.
        File root = new File(ReportJobsTest.class.getResource("/").toURI());
        download = new File(classes, "download");
        download.mkdirs();
        for (String name : LINKED) {
            // createSymbolicLink throws if the path already exists, so a link left by an earlier
            // run is removed first.
            FileUtils.deleteQuietly(new File(root, name));
            Files.createSymbolicLink(new File(root, name).toPath(), new File(classes, name).toPath());
        }
    }

    @AfterAll
    static void stopProgram() throws Exception {
        // The context is closed before its output folder is deleted.
        context.close();
        // the reports are written under the class path; keep them out of the war
        FileUtils.deleteDirectory(download);
        // deleteIfExists on a link removes only the link, leaving the shipped files in classes.
        for (String name : LINKED) {
            Files.deleteIfExists(new File(ReportJobsTest.class.getResource("/").toURI()).toPath().resolve(name));
        }
    }

    /**
     * Inserts the task with generated key column task_id, ending 65 s after start; hc_type is 1
     * for a single task and 3 when it belongs to a cycle task.
     */
    private static long finishedTask(String name, Long cycleTaskId, long start) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            java.sql.PreparedStatement ps = c.prepareStatement("INSERT INTO hc_task (tasking_id, task_name, status, "
                + "progress, environment_name, start_time, end_time, hc_type, check_detail) VALUES (?, ?, 'FINISH', 100, "
                + "'env1', ?, ?, ?, '{\"nodes\":[{\"nodeId\":\"1\"},{\"nodeId\":\"2\"}]}')", new String[] {"task_id"});
            ps.setObject(1, cycleTaskId);
            ps.setString(2, name);
            ps.setLong(3, start);
            ps.setLong(4, start + 65000);
            ps.setInt(5, cycleTaskId == null ? 1 : 3);
            return ps;
        }, key);
        long taskId = key.getKey().longValue();
        for (int node = 1; node <= 2; node++) {
            // failed is 0 for node 1 and 1 for node 2, so node 2 is "abnormal" with 2 items passed
            // and 1 failed.
            int failed = node - 1;
            jdbc.update("INSERT INTO hc_task_detail (task_id, node_id, status, check_item_num, success_item_num, "
                + "fail_item_num, node_device_type) VALUES (?, ?, ?, '3', ?, ?, 0)", taskId, node,
                failed > 0 ? "abnormal" : "normal", String.valueOf(3 - failed), String.valueOf(failed));
            // MAX gives the detail just inserted, since the rows are written one after another on
            // this thread.
            Long detailId = jdbc.queryForObject("SELECT MAX(task_detail_id) FROM hc_task_detail", Long.class);
            for (int item = 9001; item <= 9003; item++) {
                // Only item 9001 on node 2 fails, with the usage text as its content.
                boolean bad = failed > 0 && item == 9001;
                jdbc.update("INSERT INTO hc_initial_result (task_id, task_detail_id, item_no, item_english, result, "
                    + "content_english_str) VALUES (?, ?, ?, ?, ?, ?)", taskId, detailId, item, "item " + item,
                    bad ? "abnormal" : "normal", bad ? "Usage of / is 95%" : "ok");
            }
        }
        return taskId;
    }

    /**
     * Returns the formatted cells of one row, in the order the column indexes are given.
     */
    private static List<String> column(Sheet sheet, int row, int... cells) {
        return java.util.Arrays.stream(cells).mapToObj(c -> CELL.formatCellValue(sheet.getRow(row).getCell(c)))
            .collect(Collectors.toList());
    }

    @Test
    void theTaskReportHoldsTheTaskItsNodesAndItems() throws Exception {
        // The start lies two minutes back, so the task's 65 s run ended before now.
        long start = System.currentTimeMillis() - 120000;
        long taskId = finishedTask("task1", null, start);
        HcGenerateTaskReportServiceImpl service =
            (HcGenerateTaskReportServiceImpl) context.getBean("hcGenerateTaskReportService");
        assertTrue(service.generateTaskReport(taskId, Locale.US, null));

        // The report file name is derived from the task name, the start time and the locale.
        String name = TaskUtil.generateReportNameIndex("task1", start, Locale.US);
        try (XSSFWorkbook book = new XSSFWorkbook(new File(download, name + ".xlsx"))) {
            // Sheet 1 holds the statistics, with the task name at row 3, column 1.
            Sheet statistics = book.getSheetAt(1);
            assertEquals("task1", CELL.formatCellValue(statistics.getRow(3).getCell(1)));
            // nodes: 2, 1 passed, 1 failed; items summed over the nodes: 6, 5 passed, 1 failed
            assertEquals(List.of("env1", "2", "1", "1"), column(statistics, 35, 0, 1, 2, 4));
            assertEquals(List.of("env1", "6", "5", "1"), column(statistics, 37, 0, 1, 2, 4));
            // host2's row: 3 items, 2 passed and 1 failed.
            assertEquals(List.of("host2", "3", "2", "1"), column(statistics, 245, 0, 2, 3, 4));
            Sheet results = book.getSheetAt(2);
            // getLastRowNum is zero-based, so 6 means the last row has index 6.
            assertEquals(6, results.getLastRowNum());
            // Row 4 holds the failed item 9001 as "Failed", with its English content.
            assertEquals(List.of("9001", "Failed", "Usage of / is 95%"), column(results, 4, 4, 7, 9));
        }
        // The zip holds the workbook and HTML pages: a summary row per host and a page per node
        // named by id, name and IP.
        try (ZipFile zip = new ZipFile(new File(download, name + ".zip"))) {
            assertNotNull(zip.getEntry(name + ".xlsx"));
            String summary = new String(zip.getInputStream(zip.getEntry("head/summary.html")).readAllBytes());
            assertTrue(summary.contains(">host2</a></td><td>127.0.0.2</td><td>LinuxHost</td><td>3</td><td>2</td><td>1</td>"),
                summary);
            assertNotNull(zip.getEntry("nodes/2_host2_127.0.0.2.html"));
        }
    }

    @Test
    void anIaasServiceErrorWithoutDetailIsReported() throws Exception {
        long start = System.currentTimeMillis() - 120000;
        long taskId = finishedTask("task2", null, start);
        // error_desc ends in '@' with nothing after it; the zero alarm counts are all the row
        // holds besides the error.
        jdbc.update("INSERT INTO hc_service_statistics_info (task_id, region_name, service_name, critical_alarm_num, "
            + "major_alarm_num, minor_alarm_num, warning_alarm_num, error_desc) VALUES (?, 'r1', 'ecs', 0, 0, 0, 0, "
            + "'NO_IAASSERVICE_ALARM_EXIST@')", taskId);
        assertTrue(((HcGenerateTaskReportServiceImpl) context.getBean("hcGenerateTaskReportService"))
            .generateTaskReport(taskId, Locale.US, null));
        try (XSSFWorkbook book = new XSSFWorkbook(new File(download,
            TaskUtil.generateReportNameIndex("task2", start, Locale.US) + ".xlsx"))) {
            // the error's text, its empty detail in brackets
            assertEquals(List.of("r1", "ecs", "NO_IAASSERVICE_ALARM_EXIST()"),
                column(book.getSheetAt(1), 251, 0, 1, 7));
        }
    }

    @Test
    void theVmRuntimeSheetTakesThePvDriverVersionFromTheNodes3502Result() throws Exception {
        long start = System.currentTimeMillis() - 120000;
        long taskId = finishedTask("task3", null, start);
        // The smallest detail id of this task is node 1, host1.
        Long detailId = jdbc.queryForObject("SELECT MIN(task_detail_id) FROM hc_task_detail WHERE task_id = ?",
            Long.class, taskId);
        String insert = "INSERT INTO hc_initial_result (task_id, task_detail_id, item_no, item_english, result, "
            + "content_english_str) VALUES (?, ?, ?, ?, 'normal', ?)";
        // The 3502 result carries the PV driver version in a sentence, and 3503 carries the VM id
        // and runtime.
        jdbc.update(insert, taskId, detailId, 3502, "PV driver", "The version of PV Driver on this node is 2.1.0.5.");
        jdbc.update(insert, taskId, detailId, 3503, "VM runtime", "vmId:i-0000001a runtime:3days4hours5minutes6seconds\n");
        assertTrue(((HcGenerateTaskReportServiceImpl) context.getBean("hcGenerateTaskReportService"))
            .generateTaskReport(taskId, Locale.US, null));
        try (XSSFWorkbook book = new XSSFWorkbook(new File(download,
            TaskUtil.generateReportNameIndex("task3", start, Locale.US) + ".xlsx"))) {
            // Row 1 shows host1, the VM id, the version taken from the 3502 sentence and the
            // runtime as written.
            assertEquals(List.of("host1", "i-0000001a", "2.1.0.5", "3days4hours5minutes6seconds"),
                column(book.getSheet("VM Runtime"), 1, 0, 2, 3, 4));
        }
    }

    @Test
    void theVmRuntimeSheetOfAFormatOfItsOwnShowsTheWholeRuntimeAndNoPvDriverVersionWithoutA3502Result()
        throws Exception {
        // the sheet's settings with a runtime format of their own, which gives the days, hours, minutes and seconds
        File plugIn = new File(ReportJobsTest.class.getResource("/").toURI()).toPath().resolve(LINKED.get(2)).toFile();
        // Read through the link, so this is the shipped text.
        String shipped = FileUtils.readFileToString(plugIn, StandardCharsets.UTF_8);
        // The link is deleted first so the write below creates a file of its own and does not
        // write through the link into the shipped file.
        Files.delete(plugIn.toPath());
        try {
            // Replaces the sheet's runtime format attributes with shorter ones and adds a matching
            // format entry; if the shipped text differs, replace changes nothing.
            FileUtils.writeStringToFile(plugIn, shipped.replace("formatZh=\"*天*小时*分钟*秒\" "
                + "formatEn=\"*days*hours*minutes*seconds\"", "formatZh=\"*天*时*分*秒\" formatEn=\"*d*h*m*s\"")
                .replace("<formats>", "<formats><format zh=\"*天*时*分*秒\" en=\"*d*h*m*s\"/>"), StandardCharsets.UTF_8);
            long start = System.currentTimeMillis() - 120000;
            long taskId = finishedTask("task5", null, start);
            Long detailId = jdbc.queryForObject("SELECT MIN(task_detail_id) FROM hc_task_detail WHERE task_id = ?",
                Long.class, taskId);
            jdbc.update("INSERT INTO hc_initial_result (task_id, task_detail_id, item_no, item_english, result, "
                + "content_english_str) VALUES (?, ?, 3503, 'VM runtime', 'normal', ?)", taskId, detailId,
                "vmId:i-0000001b runtime:3days4hours5minutes6seconds.\n");
            assertTrue(((HcGenerateTaskReportServiceImpl) context.getBean("hcGenerateTaskReportService"))
                .generateTaskReport(taskId, Locale.US, null));
            try (XSSFWorkbook book = new XSSFWorkbook(new File(download,
                TaskUtil.generateReportNameIndex("task5", start, Locale.US) + ".xlsx"))) {
                // Without a 3502 result the version cell is empty, and the runtime shows as "3 4 5
                // 6".
                assertEquals(List.of("host1", "i-0000001b", "", "3 4 5 6"),
                    column(book.getSheet("VM Runtime"), 1, 0, 2, 3, 4));
            }
        } finally {
            // Runs even when the test fails, putting the link back so later tests read the shipped
            // plug-in.
            Files.delete(plugIn.toPath());
            Files.createSymbolicLink(plugIn.toPath(), new File(new File(ReportJobsTest.class.getResource("/zh_ch.cfg")
                .toURI()).getParentFile(), LINKED.get(2)).toPath());
        }
    }

    @Test
    void anExcelDownloadAskedBeforeTheReportExistsBuildsIt() throws Exception {
        long start = System.currentTimeMillis() - 120000;
        long taskId = finishedTask("task4", null, start);
        // The action reads its servlet context through these Struts holders, so both are set on
        // this thread first.
        ActionContext.setContext(new ActionContext(new HashMap<>()));
        // Every call on the proxy returns the download path, so any path the action asks for
        // resolves to that folder.
        ServletActionContext.setServletContext((ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ServletContext.class}, (proxy, method, args) -> download.getPath()));
        ExportDownloadAction action = new ExportDownloadAction();
        action.setTaskId(taskId);
        action.setType("excel");
        // No report exists yet for task4, so this call must build one; the stream is read as a
        // zip.
        InputStream in = action.getInputStream();
        assertNotNull(in);
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        assertTrue(names.contains(TaskUtil.generateReportNameIndex("task4", start, Locale.US) + ".xlsx"), names.toString());
    }

    @Test
    void theSummaryZipHoldsEachPeriodicReportAndTheCombinedSheet() throws Exception {
        // One minute ago, so both weekly tasks are already due when the timer runs.
        LocalDateTime due = LocalDateTime.now().minusMinutes(1);
        for (String name : List.of("weeklyA", "weeklyB")) {
            // Type 3 cycle tasks, configured as day of week, then "_", then the due time.
            jdbc.update("INSERT INTO hc_cycle_task (tasking_name, tasking_type, tasking_config) VALUES (?, 3, ?)", name,
                due.getDayOfWeek().getValue() + "_" + due.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            // Each task links to the cycle task just inserted and starts 30 s after the due time.
            finishedTask(name + "_" + due.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")),
                jdbc.queryForObject("SELECT MAX(tasking_id) FROM hc_cycle_task", Long.class),
                due.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + 30000);
        }
        // '1,2' names the two cycle tasks by id, which the emptied database gives out from 1; not
        // mailed and not finished.
        jdbc.update("INSERT INTO hc_task_combine_info (task_combine_name, haved_period_task_id_string, "
            + "is_send_to_mail, is_finished, remark) VALUES ('weekly', '1,2', 0, 0, 'both')");

        // Runs the timer's job once, on the test thread.
        new HcGeneratePeriodicTaskCombineTimerImpl().run();

        File[] zips = new File(download, "combineReportFolder").listFiles();
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            // Three entries: the two periodic reports and the combined sheet.
            assertEquals(3, zip.size());
            // The combined sheet is named by today's date, the combine name and "_en".
            String combined = java.time.LocalDate.now() + "_weekly_en.xlsx";
            try (XSSFWorkbook book = new XSSFWorkbook(zip.getInputStream(zip.getEntry(combined)))) {
                Sheet sheet = book.getSheetAt(1);
                // each periodic report's block: its name, then its product's nodes (2, 1 passed, 1 failed)
                assertEquals(List.of("weeklyA", "LinuxHost", "2", "1", "1"), column(sheet, 6, 0, 1, 2, 3, 4));
                assertEquals(List.of("weeklyB", "LinuxHost", "2", "1", "1"), column(sheet, 22, 0, 1, 2, 3, 4));
            }
        }
    }
}
