package com.huawei.tool.action;

import static com.huawei.tool.action.VrmSite.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fusioncare.AccessProducts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * FusionCompute inventory and dossier through the actions on the program's Spring context and a fresh database with
 * the built check-item package: the site's VRM (the platform stand-in on the VRM port, 7443) is registered with its
 * host (VrmSite), its dossier is collected and made into the JSON and XML reports, and its inventory into the
 * workbook.
 */
class StockAndDossierJobsTest {
    private static final ClassLoader LOADER = Thread.currentThread().getContextClassLoader();

    private static ClassPathXmlApplicationContext spring;

    private static Process standIn;

    @BeforeAll
    static void startOnAFreshDatabaseWithThePackageAndTheVrm() throws Exception {
        standIn = VrmSite.standIn("../stubs/platform/platform.data");
        File home = new File("target/stock-jobs");
        FileUtils.deleteDirectory(home);
        VrmSite.classesAsClassRoot(LOADER);
        spring = VrmSite.program(home);
    }

    @AfterAll
    static void stop() {
        spring.close();
        standIn.destroy();
        System.clearProperty("catalina.home");
        Thread.currentThread().setContextClassLoader(LOADER);
    }

    @Test
    void j8RegistersASiteAndMakesItsDossierAndInventory() throws Exception {
        JSONObject found = VrmSite.register();
        assertEquals("8.1.1", found.getString("version"));
        JSONArray datas = found.getJSONArray("datas");
        assertEquals("VRM CNA", datas.getJSONObject(0).getString("deviceType") + " "
            + datas.getJSONObject(1).getString("deviceType"));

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

        // a save of the site that fails, here for want of nodes, is answered as a failure
        found.put("datas", new JSONArray());
        String saved = call(new AccessProducts()::setNodeInfo, found.toJSONString());
        assertFalse(saved.contains("\"success\":true"), saved);
    }
}
