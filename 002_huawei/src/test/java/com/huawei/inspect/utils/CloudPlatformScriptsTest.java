/*
 * Runs the CloudPlatform check-item scripts end to end against a platform process this test
 * starts. Setup picks a free port, launches that process on it, copies the product's scripts into
 * the folder ScriptUtil resolves, then polls until the port accepts connections. The test calls
 * each script's execute function through run and reads the results by position in the returned
 * list. The static fields port and standIn are shared by setup, the readiness probe, the test and
 * teardown.
 */
package com.huawei.inspect.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ScriptUtil;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The REST-managed product of the check-item package (CloudPlatform) run by the program's Jython
 * executer against the platform stand-in, started as its README says: the access script lists the
 * platform's storage devices as nodes, and the capacity item judges each node's region by what the
 * platform answers.
 */
class CloudPlatformScriptsTest {
    /**
     * The same name gives the source folder under src/main/inspect-package, the target folder from
     * ScriptUtil.getPath and the product passed to JythonExecuter, so the copied scripts are the
     * ones executed.
     */
    private static final String PRODUCT = "CloudPlatform";

    private static Process standIn;

    private static int port;

    @BeforeAll
    static void startStandIn() throws Exception {
        // ScriptUtil's bean lookups at class load; these scripts need no bean
        new ContextUtils().setApplicationContext(new GenericApplicationContext() {
            // getBean answers null for every name, so a lookup made while ScriptUtil loads yields
            // null instead of failing on an empty context.
            @Override
            public Object getBean(String name) {
                return null;
            }
        });
        // Port 0 lets the OS choose a free port; the socket is closed at once so the child process
        // can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The child uses the running JVM's own java binary and is given a .java file, so it runs
        // through single-file source launch on the same Java version.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The arguments are the port, the data file and a working folder under target; the
        // relative paths need the module folder as the working directory, and inheritIO shows the
        // child's output in the test log.
        standIn = new ProcessBuilder(java, "../stubs/platform/PlatformStandIn.java", String.valueOf(port),
            "../stubs/platform/platform.data", "target/platform-stand-in").inheritIO().start();
        // the product as the package import unpacks it
        FileUtils.copyDirectory(new File("src/main/inspect-package/" + PRODUCT), new File(ScriptUtil.getPath(PRODUCT)));
        // 120_000 ms with a 200 ms pause gives at most about 600 probes.
        long deadline = System.currentTimeMillis() + 120_000;
        while (!listening()) {
            // Fails at once if the child has exited, rather than waiting out the deadline.
            assertTrue(standIn.isAlive() && System.currentTimeMillis() < deadline, "stand-in did not start");
            Thread.sleep(200);
        }
    }

    @AfterAll
    static void stopStandIn() {
        standIn.destroy();
    }

    /**
     * Readiness is just whether a TCP connection to localhost:port succeeds; the probe connection
     * closes right away.
     */
    private static boolean listening() {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    void accessListsThePlatformsDevicesAndTheCapacityItemJudgesEachNodesRegion() {
        Map<String, Object> access = new HashMap<>();
        access.put("address", "localhost");
        access.put("port", String.valueOf(port));
        access.put("userName", "admin");
        access.put("password", "Platform@123");
        List<Object> devices = run("queryAccessDevice.py", access);
        // Index 0 holds the success flag, 2 the version and 3 the node list as JSON text.
        assertEquals(true, devices.get(0));
        assertEquals("1.0", devices.get(2));
        JSONArray nodes = new JSONArray(String.valueOf(devices.get(3)));
        assertEquals("127.0.0.11", nodes.getJSONObject(0).getString("address"));
        assertEquals("storage-2", nodes.getJSONObject(1).getString("deviceName"));

        // The ip key picks the node the capacity item examines; both addresses come from the node
        // list above.
        access.put("ip", "127.0.0.11");
        List<Object> low = run("sh/check_item_9102.py", access);
        // The detail reads region;used;threshold: 62 is below 80, so the first element is "True".
        assertEquals(List.of("True", "62%", "capacity.ok", "region-1;62;80"), low);
        access.put("ip", "127.0.0.12");
        // At 91, above the 80 threshold, the same item answers "False"; the script runs once per
        // assertion.
        assertEquals("region-2;91;80", run("sh/check_item_9102.py", access).get(3));
        assertEquals("False", run("sh/check_item_9102.py", access).get(0));

        access.put("password", "wrong");
        // A wrong password makes the access script answer false, with a message at index 1
        // carrying the HTTP 401 status.
        List<Object> refused = run("queryAccessDevice.py", access);
        assertEquals(false, refused.get(0));
        assertTrue(String.valueOf(refused.get(1)).contains("401"), String.valueOf(refused.get(1)));
    }

    /**
     * The params are copied into a new map, so nothing the script does to its map reaches the
     * access map reused across calls.
     */
    private static List<Object> run(String script, Map<String, Object> params) {
        File file = new File(ScriptUtil.getPath(PRODUCT), script);
        return JythonExecuter.taskInvokeFunction(file, "execute", new HashMap<>(params), PRODUCT);
    }
}
