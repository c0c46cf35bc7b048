package com.huawei.tool.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.AccessProducts;
import com.huawei.fusioncare.init.impl.DefaultConfigInit;
import com.huawei.fusioncare.init.impl.InitInterface;
import com.huawei.fusioncare.init.impl.KmcInit;
import com.huawei.fusioncare.init.impl.ProductInit;
import com.huawei.importinspectionpackage.service.AbstractImportChannel;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.service.ProductService;
import com.opensymphony.xwork2.ActionContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipFile;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * J8 FusionCompute inventory and dossier through the actions on the program's Spring context and a fresh database with
 * the built check-item package: the site's VRM (the platform stand-in on the VRM port, 7443) is registered with its
 * host, its dossier is collected and made into the JSON and XML reports, and its inventory into the workbook. The
 * nodes' SSH accounts are the test user's of the SSH server on localhost (.ci/sshd-setup.sh).
 */
class StockAndDossierJobsTest {
    private static final ClassLoader LOADER = Thread.currentThread().getContextClassLoader();

    private static ClassPathXmlApplicationContext spring;

    private static Process standIn;

    @BeforeAll
    static void startOnAFreshDatabaseWithThePackageAndTheVrm() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        standIn = new ProcessBuilder(java, "--add-opens", "jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED",
            "../stubs/platform/PlatformStandIn.java", String.valueOf(port), "../stubs/platform/platform.data",
            "target/platform-stand-in", "7443").inheritIO().start();
        File home = new File("target/stock-jobs");
        FileUtils.deleteDirectory(home);
        new File(home, "data").mkdirs();
        new File(home, "tomcat/conf/ksPath").mkdirs();
        System.setProperty("catalina.home", new File(home, "tomcat").getAbsolutePath());
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[0], LOADER) {
            @Override
            public URL getResource(String name) {
                File file = new File("target/classes", name);
                try {
                    return file.isDirectory() ? file.toURI().toURL() : super.getResource(name);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        spring = new ClassPathXmlApplicationContext("applicationContext.xml");
        Properties products = new Properties();
        products.load(StockAndDossierJobsTest.class.getResourceAsStream("/product_info.properties"));
        ContextUtils.getBean(ProductService.class).addProduct(products);
        String csv = new File("target/classes/csv").getAbsolutePath() + File.separator;
        for (InitInterface init : new InitInterface[] {new KmcInit(), new ProductInit(), new DefaultConfigInit()}) {
            init.init(csv);
        }
        File[] built = new File("target/classes/script/inspect").listFiles((dir, name) -> name.endsWith(".zip"));
        File zip = new File(home, built[0].getName());
        FileUtils.copyFile(built[0], zip);
        assertTrue(AbstractImportChannel.importInspectionPackageHCS(zip.getName(), zip, false, null, false).isSuccess());
        long deadline = System.currentTimeMillis() + 120_000;
        while (!listening(port) || !listening(7443)) {
            assertTrue(System.currentTimeMillis() < deadline, "stand-in did not start");
            Thread.sleep(200);
        }
    }

    @AfterAll
    static void stop() {
        spring.close();
        standIn.destroy();
        System.clearProperty("catalina.home");
        Thread.currentThread().setContextClassLoader(LOADER);
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    void j8RegistersASiteAndMakesItsDossierAndInventory() throws Exception {
        AccessProducts access = new AccessProducts();
        JSONObject found = JSON.parseObject(call(access::getDeviceByAccess, "{\"productInfoId\":1,"
            + "\"environmentName\":\"env1\",\"officeName\":\"office1\",\"nodeIp\":\"127.0.0.1\","
            + "\"loginUser\":\"admin\",\"loginPwd\":\"Platform@123\"}"));
        assertEquals("8.1.1", found.getString("version"));
        JSONArray datas = found.getJSONArray("datas");
        assertEquals("VRM CNA", datas.getJSONObject(0).getString("deviceType") + " "
            + datas.getJSONObject(1).getString("deviceType"));
        for (int i = 0; i < datas.size(); i++) {
            datas.getJSONObject(i).put("loginUser", "ismtest");
            datas.getJSONObject(i).put("loginPwd", "Ism@test123");
        }
        found.put("isCheckConnectivity", 0);
        assertTrue(JSON.parseObject(call(access::setNodeInfo, found.toJSONString())).getBooleanValue("success"));

        // the dossier: collected on saving the nodes, then made into both reports
        IcDossierInfoAction dossier = new IcDossierInfoAction();
        JSONObject info = null;
        for (int i = 0; i < 120 && (info == null || !"finished".equals(info.getString("status"))); i++) {
            Thread.sleep(500L);
            String infos = call(dossier::loadDossierInfos, "");
            info = infos.startsWith("[") ? JSON.parseArray(infos).getJSONObject(0) : null;
        }
        assertEquals("FusionCompute env1 success", info.getString("serviceName") + " "
            + info.getString("regionName") + " " + info.getString("result"));
        String ids = "{\"dossierInfoIds\":[" + info.getString("dossierInfoId") + "],\"type\":\"";
        for (String type : new String[] {"json", "xml"}) {
            String created = call(dossier::createDossierReport, ids + type + "\"}");
            assertTrue(JSON.parseObject(created).getBooleanValue("success"), created);
            JSONObject progress = JSON.parseObject(call(dossier::queryDossierProgress, ""));
            assertEquals(100, progress.getIntValue("progress"));
            try (ZipFile report = new ZipFile(new File("target/classes/download", progress.getString("reportName")))) {
                String entry = "json".equals(type) ? "FusionCare_FusionCompute_env1.json"
                    : "IB_FusionCare_FusionCompute_env1_site1.xml";
                String text = new String(report.getInputStream(report.getEntry(entry)).readAllBytes(),
                    StandardCharsets.UTF_8);
                assertTrue(text.contains("2102311TYBN0K1000012") && text.contains("CNA01"), text);
            }
        }

        // the inventory of the site's resource pool, a row of the overview sheet
        LcStockFCInfoAction stock = new LcStockFCInfoAction();
        stock.setEnvironmentName("env1");
        JSONObject made = JSON.parseObject(call(stock::startCollectStockFCInfos, ""));
        assertTrue(made.getBooleanValue("success"), made.toJSONString());
        try (XSSFWorkbook book = new XSSFWorkbook(new File("target/classes/download", made.getString("desc")))) {
            Row row = book.getSheetAt(0).getRow(1);
            assertEquals("site1 8.1.1 2288H V5:1; 2102311TYBN0K1000012 3 32 3:1.25 75", row.getCell(3) + " "
                + row.getCell(4) + " " + row.getCell(9) + " " + row.getCell(11) + " " + row.getCell(18) + " "
                + (int) row.getCell(20).getNumericCellValue() + " " + row.getCell(21) + " " + row.getCell(24));
        }
    }

    /**
     * Runs an action as Struts does, with a request holding body, and gives its answer.
     */
    private static String call(Action action, String body) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
        ServletInputStream input = new ServletInputStream() {
            @Override
            public boolean isFinished() {
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
            }

            @Override
            public int read() {
                return in.read();
            }
        };
        HttpSession session = proxy(HttpSession.class, (method, args) -> null);
        StringWriter answer = new StringWriter();
        ActionContext.setContext(new ActionContext(new HashMap<>()));
        ServletActionContext.setRequest(proxy(HttpServletRequest.class,
            (method, args) -> "getInputStream".equals(method) ? input : "getSession".equals(method) ? session : null));
        ServletActionContext.setResponse(proxy(HttpServletResponse.class,
            (method, args) -> "getWriter".equals(method) ? new PrintWriter(answer) : null));
        action.run();
        return answer.toString();
    }

    private interface Action {
        void run() throws Exception;
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(StockAndDossierJobsTest.class.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> answer.answer(method.getName(), args)));
    }
}
