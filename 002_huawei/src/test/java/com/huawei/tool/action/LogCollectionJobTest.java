/*
 * Runs log collection by node and pages the scene's nodes, each inside the program's classes
 * loaded afresh by FreshProgram, which builds the nested Consumer class in that loader. j7 first
 * builds a program home under target/lc-job: it links the built classes, copies the ftpserver
 * folder so it can be edited, rewrites the FTP users' home, writes ftpconf.properties, makes a
 * keystore with keytool, and writes a platform data file with the VRM version line changed. It
 * then starts the platform process on that file and runs InProgram, which adds a task, drives it
 * with the timers and checks its zip. Both tests clear catalina.home in finally so later tests
 * start without it.
 */
package com.huawei.tool.action;

import static com.huawei.tool.action.VrmSite.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.fusioncare.init.impl.InspectInfoInit;
import com.huawei.tool.FreshProgram;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ftp.FtpsServer;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.service.LcTaskService;
import com.huawei.tool.service.impl.LcTaskTimerImpl;
import com.huawei.tool.service.impl.QueneDealTimerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Log collection by node: a FusionCompute site whose VRM (the platform stand-in) answers V100R006C10, the version
 * whose nodes are kept for log collection, registered as in VrmSite in a program home laid out as bin/start.sh lays
 * it out (the classes' FTPS settings copied with the users' homes in this home's ftphome and a keystore of the
 * test's, ftpconf.properties beside ROOT naming 127.0.0.1); its VRM selected, a task of item 1001 added, run by the
 * log-collection timers (the node's collector, stubs/node/lc.sh, uploads to the FTPS server the task starts), and
 * the task's zip downloaded.
 */
class LogCollectionJobTest {
    /**
     * This value is both keytool's store password and, encrypted by AES128.encrytorAesNew, the
     * keystore password in ftpserver.properties; the two must be equal for the FTPS server to open
     * the keystore.
     */
    private static final String KEYSTORE_PASS = "Ftps@test123";

    @Test
    void j7CollectsTheVrmsLogsByNode() throws Exception {
        // An absolute home keeps the paths written into files valid whatever the working folder;
        // any earlier run's home is removed first.
        Path home = Paths.get("target/lc-job").toAbsolutePath();
        FileUtils.deleteDirectory(home.toFile());
        // The classes lie five levels below home, which InProgram climbs back up.
        Path classes = Files.createDirectories(home.resolve("tomcat/webapps/ROOT/WEB-INF/classes"));
        // Each built entry is linked rather than copied, except ftpserver, which is copied because
        // its files are edited here and in InProgram, and edits through a link would change
        // target/classes.
        for (File built : new File("target/classes").getAbsoluteFile().listFiles()) {
            if (!"ftpserver".equals(built.getName())) {
                Files.createSymbolicLink(classes.resolve(built.getName()), built.toPath());
            }
        }
        FileUtils.copyDirectory(new File("target/classes/ftpserver"), classes.resolve("ftpserver").toFile());
        Files.createDirectories(home.resolve("ftphome"));
        Path users = classes.resolve("ftpserver/users.properties");
        // The users' relative home ../../ftphome becomes this home's absolute ftphome, created
        // just above.
        Files.writeString(users, Files.readString(users).replace("../../ftphome", home.resolve("ftphome").toString()));
        Files.writeString(home.resolve("tomcat/webapps/ftpconf.properties"), "ftpserver=127.0.0.1\n");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        // waitFor blocks until keytool ends and exit code 0 is required; it writes a PKCS12 store
        // with one RSA key, alias ftpserver, for CN=localhost.
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", "ftpserver", "-keyalg", "RSA", "-dname",
            "CN=localhost", "-storetype", "PKCS12", "-keystore", classes.resolve("ftpserver/ftpserver.jks").toString(),
            "-storepass", KEYSTORE_PASS).inheritIO().start().waitFor());
        Path data = home.resolve("platform-lc.data");
        // (?m) makes ^ match at every line start, so each line beginning "vrm version " is
        // replaced in the copy; the shared data file is left as it is.
        Files.writeString(data, Files.readString(Paths.get("../stubs/platform/platform.data"))
            .replaceAll("(?m)^vrm version .*", "vrm version version=vV100R006C10"));
        // The process is destroyed in finally even when the run fails.
        Process standIn = VrmSite.standIn(data.toString());
        try {
            FreshProgram.run(classes, InProgram.class);
        } finally {
            standIn.destroy();
            System.clearProperty("catalina.home");
        }
    }

    @Test
    void theSceneNodeTableGivesFullPagesOfTheScenesNodesAndTheirTotal(@TempDir Path root) throws Exception {
        // catalina.home points at root/tomcat, and root is also the class root, so the program's
        // relative files land in this temporary folder.
        Files.createDirectories(root.resolve("tomcat"));
        Files.createDirectories(root.resolve("data"));
        System.setProperty("catalina.home", root.resolve("tomcat").toString());
        try {
            FreshProgram.run(root, SceneNodesInProgram.class);
        } finally {
            System.clearProperty("catalina.home");
        }
    }

    /**
     * A selected scene of the VRM nodes and six nodes, the three CNAs first: pages of two VRMs of three.
     */
    public static class SceneNodesInProgram implements Consumer<Path> {
        @Override
        public void accept(Path root) {
            // The context is read through the fresh loader, whose resource lookup tries the class
            // root before the class path.
            try (ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("applicationContext.xml")) {
                JdbcTemplate jdbc = new JdbcTemplate(spring.getBean("dataSource", DataSource.class));
                // One selected scene (is_select 1) for node type 4.
                jdbc.update("INSERT INTO lc_scene (emergency_level, name_en, version, node_type_id, is_select, "
                    + "product_name) VALUES (3, 'System logs', '*', 4, 1, 'FusionCompute')");
                // Each entry is name:type; three nodes of type 5, then three of type 4, all of one
                // version and environment.
                for (String node : new String[] {"cna01:5", "cna02:5", "cna03:5", "vrm01:4", "vrm02:4", "vrm03:4"}) {
                    jdbc.update("INSERT INTO lc_node_info (node_name, node_type_id, node_ip, node_version, "
                        + "environment_name, is_delete) VALUES (?, ?, '127.0.0.1', 'V100R006C10', 'env1', 0)",
                        node.split(":")[0], Integer.parseInt(node.split(":")[1]));
                }
                // Only the three type-4 nodes match the scene, so the total (result) is 3: page 1
                // of size 2 holds vrm01 and vrm02, page 2 holds vrm03 alone.
                String first = call(new LcTaskingAction()::loadLcSceneNodeTable, "{\"pageNo\":1,\"pageSize\":2}");
                assertTrue(first.contains("\"result\":3") && first.contains("vrm01") && first.contains("vrm02"),
                    first);
                String second = call(new LcTaskingAction()::loadLcSceneNodeTable, "{\"pageNo\":2,\"pageSize\":2}");
                assertTrue(second.contains("\"result\":3") && second.contains("vrm03") && !second.contains("vrm02"),
                    second);
            } catch (Exception e) {
                // Checked exceptions are wrapped because accept cannot throw them; assertion
                // failures are Errors and pass through as they are.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The program on its classes, the site registered, the task added, run and its zip read.
     */
    public static class InProgram implements Consumer<Path> {
        @Override
        public void accept(Path classes) {
            // From classes, five steps up go through WEB-INF, ROOT, webapps and tomcat back to the
            // home j7 built.
            Path home = classes.resolve("../../../../..").normalize();
            // Two threads let both timers run side by side.
            ScheduledExecutorService timers = Executors.newScheduledThreadPool(2);
            try (ClassPathXmlApplicationContext spring = VrmSite.program(home.toFile(), new InspectInfoInit())) {
                Path ftps = classes.resolve("ftpserver/ftpserver.properties");
                // The encrypted keystore password is filled in before the task starts the FTPS
                // server that reads this file.
                Files.writeString(ftps, Files.readString(ftps).replace("listener.ssl.keystore.pvalue=",
                    "listener.ssl.keystore.pvalue=" + AES128.encrytorAesNew(KEYSTORE_PASS)));
                PropertiesUtil.getInstance().setProperty("ftpHomeDirectory", home.resolve("ftphome").toString());
                // as CommonInit sets it at start-up (which also locks a file beside the working folder)
                CommonOp.setLcTaskTimeOutSecond(Integer.parseInt(PropertiesUtil.getInstance()
                    .getProperty("lcTaskTimeOutSecond")));
                // Registers the site; the answer must report the version set in the data file.
                assertEquals("V100R006C10", VrmSite.register().getString("version"));

                // The request parameter single[] with "1" marks node 1 for collection before the
                // task is added.
                call(new LcNodeAction()::checkLcNodeStatus, "", Map.of("single[]", new String[] {"1"}));
                long now = System.currentTimeMillis();
                // The window is the last 24 hours (86_400_000 ms) in epoch milliseconds,
                // collecting item 1.
                String task = "{\"reportName\":\"lcnode1\",\"startTime\":\"" + (now - 86_400_000L)
                    + "\",\"endTime\":\"" + now + "\",\"selectItems\":\"1\"}";
                String added = call(new LcTaskingAction()::lcAddTasking, task);
                assertTrue(added.contains("\"success\":true"), added);
                // Asking for the same name answers task_name_repeat, which shows the task was
                // stored.
                String taken = call(new LcTaskingAction()::checkLcTaskExist, "{\"taskName\":\"lcnode1\"}");
                assertTrue(taken.contains("task_name_repeat"), taken);

                // Both timers start at once and rerun one second after each run ends, so a slow
                // run never overlaps the next; the queue timer gets a one-permit semaphore.
                timers.scheduleWithFixedDelay(new LcTaskTimerImpl(), 0L, 1L, TimeUnit.SECONDS);
                timers.scheduleWithFixedDelay(new QueneDealTimerImpl(new Semaphore(1)), 0L, 1L, TimeUnit.SECONDS);
                LcTaskService tasks = ContextUtils.getBean(LcTaskService.class);
                LcTask lc = tasks.getLcTaskListByName("lcnode1").get(0);
                // Polls at most 240 times every 500 ms (about 120 s), re-reading the task while it
                // is PENDING or RUNNING.
                for (int i = 0; i < 240 && lc.getStatus().matches("PENDING|RUNNING"); i++) {
                    Thread.sleep(500L);
                    lc = tasks.getLcTaskListByName("lcnode1").get(0);
                }
                assertEquals("SUCCESS", lc.getStatus());

                LogFileDownloadAction download = new LogFileDownloadAction();
                download.setTaskId(lc.getTaskId());
                // The download action runs through call like the other actions, and its result
                // must be "success".
                call(() -> assertEquals("success", download.execute()), "");
                List<String> entries = new ArrayList<>();
                try (ZipInputStream zip = new ZipInputStream(download.getInputStream())) {
                    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                        // Each entry is read fully so its byte count can be recorded next to its
                        // name.
                        entries.add(entry.getName() + " " + zip.readAllBytes().length);
                    }
                }
                // Expects an archive under log_<taskId>/log/tmp/inspection/ whose name ends in
                // _1001_, fourteen digits and .tar.gz, with a size of at least one byte.
                String node = "log_" + lc.getTaskId() + "/log/tmp/inspection/[^/]+_1001_\\d{14}\\.tar\\.gz [1-9]\\d*";
                assertTrue(entries.stream().anyMatch(entry -> entry.matches(node)), entries.toString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                // The timers and the FTPS singleton are stopped on every path, so neither outlives
                // this run.
                timers.shutdownNow();
                FtpsServer.getInstance().stop();
            }
        }
    }
}
