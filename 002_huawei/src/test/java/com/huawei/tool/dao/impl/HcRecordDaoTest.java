/*
 * Runs a set of smaller DAO wrappers, and HcAlarmServiceImpl for service results, against a
 * per-test SQLite database. Each test builds its own wrappers and injects committing mapper
 * proxies from DaoTestSupport, then stores rows, reads them back through the lookups the services
 * use, changes them and removes them. Because the database is rebuilt for every test method, each
 * test depends only on rows it inserts itself. Generated ids written back by insert or update
 * calls are reused in later lookups, so the order of steps within a test matters.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.IDossierInfoDAO;
import com.huawei.dao.IHcIaasPluInfoDAO;
import com.huawei.dao.IHcMailInfoDAO;
import com.huawei.dao.IHcPodDeviceDao;
import com.huawei.dao.IHcProcessedResultDAO;
import com.huawei.dao.IHcScenesInfoDAO;
import com.huawei.dao.IHcServiceAlarmDAO;
import com.huawei.dao.IHcServiceCapacityDAO;
import com.huawei.dao.IHcServiceHealthDAO;
import com.huawei.dao.IHcServiceStatisticsInfoDAO;
import com.huawei.dao.IHcTaskAlarmDAO;
import com.huawei.dao.IHcTaskCombineInfoDAO;
import com.huawei.dao.IHcTaskDossierDAO;
import com.huawei.dao.IScriptResultDAO;
import com.huawei.dao.ISnapshotDAO;
import com.huawei.dao.IThresholdConfigDAO;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.SnapshotInfo;
import com.huawei.tool.entities.ThresholdConfig;
import com.huawei.tool.entities.dossiercollect.DossierInfo;
import com.huawei.tool.entities.healthcheck.HcMailInfo;
import com.huawei.tool.entities.healthcheck.HcPodDevice;
import com.huawei.tool.entities.healthcheck.HcProcessedResult;
import com.huawei.tool.entities.healthcheck.HcScenesInfo;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;
import com.huawei.tool.entities.healthcheck.HcTaskAlarm;
import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDossier;
import com.huawei.tool.entities.healthcheck.ScriptResult;
import com.huawei.tool.service.impl.HcAlarmServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The smaller health-check DAOs (thresholds, script results, service results, dossiers, snapshots and
 * what hangs off a task) over a fresh SQLite file, called as the services call them.
 */
class HcRecordDaoTest {
    /**
     * Rebuilt for each test method, so each test sees only its own rows.
     */
    private final DaoTestSupport db = new DaoTestSupport("HcRecordDaoTest");

    @Test
    void thresholdsAreCopiedPerEnvironmentRenamedAndDeleted() {
        ThresholdConfigDAOImpl dao = new ThresholdConfigDAOImpl();
        dao.setThresholdConfigMapperDAO(db.mapper(IThresholdConfigDAO.class));
        // Both thresholds share office 3, env1 and item 7; they differ only in node type, CNA at
        // 80 and VRM at 90.
        assertTrue(dao.insert(Arrays.asList(threshold("CNA", 80L), threshold("VRM", 90L))));
        Map<Object, Object> env = new HashMap<>();
        env.put("environmentName", "env1");
        // Two env1 rows are stored, yet this lookup is expected to return only one.
        assertEquals(1, dao.selectThresholdConfigListByEnvWithLimit(env).size());
        env.put("nodeTypes", Arrays.asList("VRM", "VSA"));
        // Of the listed types only VRM is stored, so get(0) is the VRM threshold with value 90.
        ThresholdConfig vrm = dao.selectThresholdConfigListByEnvAndNodeTypes(env).get(0);
        assertEquals(90L, vrm.getValue());

        vrm.setValue(95L);
        assertTrue(dao.update(vrm));
        Map<Object, Object> rename = new HashMap<>();
        rename.put("newEnv", "env2");
        rename.put("oldEnv", "env1");
        // Moves every env1 row to env2 through the newEnv and oldEnv keys; the return value is not
        // checked, so the listing below confirms the move.
        dao.updateThresholdConfigForEnv(rename);
        Map<Object, Object> byItem = new HashMap<>();
        byItem.put("environmentName", "env2");
        byItem.put("itemNo", 7L);
        // Both rows now sit under env2 with item 7 and are expected in order CNA 80, then VRM 95
        // after its update.
        assertEquals(Arrays.asList(80L, 95L), dao.selectThresholdConfigList(byItem).stream()
            .map(ThresholdConfig::getValue).collect(Collectors.toList()));

        assertTrue(dao.delete(Collections.singletonList(vrm)));
        Map<Object, Object> office = new HashMap<>();
        office.put("officeId", 3L);
        // After VRM's delete only CNA remains, and office 3 removes it; an empty filter map then
        // lists everything, which is expected to be nothing.
        assertTrue(dao.deleteThresholdConfigByOfficeId(office));
        assertTrue(dao.selectThresholdConfigList(new HashMap<>()).isEmpty());
    }

    @Test
    void scriptResultsKeepTheirTitlesInBothLanguages() {
        ScriptResultDAOImpl dao = new ScriptResultDAOImpl();
        dao.setScriptResultMapperDAO(db.mapper(IScriptResultDAO.class));
        ScriptResult result = new ScriptResult();
        result.setTaskId("5");
        result.setNodeIp("10.0.0.1");
        // The titles are lists in English and Chinese, and the reads below expect equal lists
        // back.
        result.setTitleEN(Arrays.asList("Name", "State"));
        result.setTitleZH(Arrays.asList("名称", "状态"));
        dao.insert(result);
        // A second, empty result with no task id is stored; it is the one row left at the end of
        // the test.
        dao.insert(new ScriptResult());

        Map<Object, Object> byTask = new HashMap<>();
        byTask.put("taskId", "5");
        // The task id is matched as the string "5", as set on the result.
        ScriptResult stored = dao.selectScriptResultList(byTask).get(0);
        assertEquals(Arrays.asList("Name", "State"), stored.getTitleEN());
        assertEquals(Arrays.asList("名称", "状态"), stored.getTitleZH());

        stored.setTitleEN(Collections.singletonList("Host"));
        stored.setResult("ok");
        // One update is expected to persist both the new result text and the new English title
        // list.
        dao.update(stored);
        stored = dao.selectScriptResultList(byTask).get(0);
        assertEquals("ok", stored.getResult());
        assertEquals(Collections.singletonList("Host"), stored.getTitleEN());
        dao.delete(stored);
        assertTrue(dao.selectScriptResultList(byTask).isEmpty());
        // Deleting task 5's row leaves only the empty result, so an unfiltered listing holds one
        // row.
        assertEquals(1, dao.selectScriptResultList(new HashMap<>()).size());
    }

    @Test
    void serviceResultsOfATaskAreStoredUpdatedAndCleared() {
        HcAlarmServiceImpl service = new HcAlarmServiceImpl();
        // The service takes the mapper proxies directly, not DAO wrappers; all five are set before
        // any call.
        service.setHcServiceStatisticsInfoDAO(db.mapper(IHcServiceStatisticsInfoDAO.class));
        service.setHcServiceAlarmDAO(db.mapper(IHcServiceAlarmDAO.class));
        service.setHcServiceCapacityDAO(db.mapper(IHcServiceCapacityDAO.class));
        service.setHcServiceHealthDAO(db.mapper(IHcServiceHealthDAO.class));
        service.setHcIaasPluInfoDAO(db.mapper(IHcIaasPluInfoDAO.class));
        // Three rows for task 9: ecs with 2 critical alarms and evs with 0 as a list, then ims
        // with 1 on its own.
        assertTrue(service.insertStatisticsInfoList(Arrays.asList(statistics("ecs", 2), statistics("evs", 0))));
        assertTrue(service.insertStatisticsInfo(statistics("ims", 1)));
        List<HcServiceStatisticsInfo> stored = service.getStatisticsInfoList(9L);
        // Expected back in insertion order, which the index-based steps below rely on.
        assertEquals(Arrays.asList("ecs", "evs", "ims"), stored.stream().map(HcServiceStatisticsInfo::getServiceName)
            .collect(Collectors.toList()));

        stored.get(1).setMajorAlarmNum(4);
        // subList(1, 2) holds only evs, so only its major alarm count of 4 is written.
        assertTrue(service.updateStatisticsInfoList(stored.subList(1, 2)));
        assertEquals(4, service.getStatisticsInfoList(9L).get(1).getMajorAlarmNum());
        assertTrue(service.deleteStatisticsInfo(stored.get(0)));
        // ecs goes through the single delete and ims through the list delete, which leaves evs as
        // the one row.
        assertTrue(service.deleteStatisticsInfoList(stored.subList(2, 3)));
        assertEquals(1, service.getStatisticsInfoList(9L).size());
        // Clearing is expected to remove all rows without any task filter.
        assertTrue(service.clearStatisticsInfo());
        assertTrue(service.getStatisticsInfoList(9L).isEmpty());
        // An empty alarm list is expected to report false rather than true.
        assertFalse(service.insertAlarmList(new ArrayList<>()));
    }

    @Test
    void dossiersAndSnapshotsAreFoundByRegionServiceAndTask() {
        DossierInfoDAOImpl dossiers = new DossierInfoDAOImpl();
        dossiers.setDossierInfoDAO(db.mapper(IDossierInfoDAO.class));
        DossierInfo ecs = dossier("region1", "ecs");
        // Insert is expected to write the generated id into ecs, which the lookup on the next line
        // uses.
        dossiers.insert(ecs);
        dossiers.insert(dossier("region1", "evs"));
        assertEquals("ecs", dossiers.getDossierInfoById(ecs.getDossierInfoId()).getServiceName());
        ecs.setFileContentStr("{}");
        assertTrue(dossiers.updateDossierInfoById(ecs));
        assertEquals("{}", dossiers.getDossierInfoByRegionAndService("region1", "ecs").getFileContentStr());
        // The UI listing is expected to leave out file content, so its first row has none even
        // though ecs was just given "{}".
        assertNull(dossiers.getAllDossierInfo4UI().get(0).getFileContentStr());
        List<Long> ids = dossiers.getDossierInfoByRegion("region1").stream().map(DossierInfo::getDossierInfoId)
            .collect(Collectors.toList());
        // Both dossiers of region1 are moved to region2 by id in one call.
        assertTrue(dossiers.batchUpdateDossierInfoRegionName(ids, "region2"));
        assertEquals(2, dossiers.getDossierInfoByIds(ids).stream()
            .filter(info -> "region2".equals(info.getRegionName())).count());
        // Deleting the first id leaves one of the two dossiers.
        assertTrue(dossiers.deleteDossierInfoByIds(ids.subList(0, 1)));
        assertEquals(1, dossiers.getAllDossierInfo().size());

        SnapshotDAOImpl snapshots = new SnapshotDAOImpl();
        snapshots.setSnapshotMapperDAO(db.mapper(ISnapshotDAO.class));
        // Each insert reports one affected row; task ids 5 and 6 get different browser names.
        assertEquals(1, snapshots.insertSnapshotInfo(new SnapshotInfo("5", "127.0.0.1", "4444", "chrome")));
        assertEquals(1, snapshots.insertSnapshotInfo(new SnapshotInfo("6", "127.0.0.1", "4444", "firefox")));
        SnapshotInfo five = snapshots.getSnapshotInfoByTaskId("5");
        assertEquals("chrome", five.getBrowseName());
        five.setSnapshot(false);
        // The update is keyed by task id and is expected to persist the cleared snapshot flag.
        snapshots.updateSnapshotInfoByTaskId(five);
        assertFalse(snapshots.getSnapshotInfoByTaskId("5").isSnapshot());
        // The last snapshot is task 6, the latest one stored; once 6 is deleted, task 5 takes its
        // place.
        assertEquals("6", snapshots.getLastSnapshotInfo().getTaskId());
        snapshots.deleteSnapshotInfoByTaskId("6");
        assertEquals("5", snapshots.getLastSnapshotInfo().getTaskId());

        HcTaskDossierDaoImpl taskDossiers = new HcTaskDossierDaoImpl();
        taskDossiers.setHcTaskDossierMapperDAO(db.mapper(IHcTaskDossierDAO.class));
        // Two sub records of task 5 for services ecs and evs, with versions V1 and V2, so the
        // lookup by task and service can tell them apart.
        assertTrue(taskDossiers.insert(new HcTaskDossier(0, 5, "env1", "ecs", "V1", "esn", 1L, 0L)));
        assertTrue(taskDossiers.insert(new HcTaskDossier(0, 5, "env1", "evs", "V2", "esn", 1L, 0L)));
        assertEquals("V2", taskDossiers.queryByTaskIdAndServiceName(5, "evs").getVersionName());
        // Deleting by task id removes both records.
        assertTrue(taskDossiers.deleteByTaskId(5));
        assertTrue(taskDossiers.queryByTaskId(5).isEmpty());
    }

    @Test
    void recordsHangingOffATaskAreKeptAndRemoved() {
        HcProcessedResultDAOImpl processed = new HcProcessedResultDAOImpl();
        processed.setHcProcessedResultMapperDAO(db.mapper(IHcProcessedResultDAO.class));
        HcProcessedResult counts = new HcProcessedResult();
        counts.setTaskID(5L);
        counts.setNormalItemNum(3L);
        // No row exists yet for task 5, and update is expected to store one, because
        // getResultByTaskId finds it afterwards.
        assertTrue(processed.update(counts));
        HcProcessedResult stored = processed.getResultByTaskId(5L);
        stored.setAbnormalItemNum(1L);
        assertTrue(processed.update(stored));
        assertEquals(1L, processed.getResultByTaskId(5L).getAbnormalItemNum());
        Map<Object, Object> byTasks = new HashMap<>();
        // Task 6 has no row; the delete by id list still removes task 5's row.
        byTasks.put("taskIds", Arrays.asList(5L, 6L));
        processed.deleteHcProcessedResultByTaskIds(byTasks);
        assertTrue(processed.getAllProcess().isEmpty());

        HcTaskCombineInfoDaoImpl combined = new HcTaskCombineInfoDaoImpl();
        combined.setHcTaskCombineInfoMapperDAO(db.mapper(IHcTaskCombineInfoDAO.class));
        HcTaskCombineInfo weekly = new HcTaskCombineInfo();
        weekly.setTaskCombineName("weekly");
        weekly.setHavedPeriodTaskIdString("1,2");
        // Update is expected to store the new combination and write its id back, since the lookup
        // by task id two lines down uses it.
        assertTrue(combined.update(weekly));
        assertTrue(combined.isHcTaskCombineInfoExist("weekly"));
        assertEquals("1,2", combined.getHcTaskCombineInfoByTaskId(weekly.getTaskId()).getHavedPeriodTaskIdString());
        assertTrue(combined.deleteHcTaskCombineInfoByName("weekly"));
        assertTrue(combined.getTaskCombineInfoListAll().isEmpty());

        HcMailInfoDAOImpl mails = new HcMailInfoDAOImpl();
        mails.setHcMailInfoMapperDAO(db.mapper(IHcMailInfoDAO.class));
        HcMailInfo mail = new HcMailInfo();
        mail.setTaskingId(4L);
        mail.setUserPwd("cipher");
        assertTrue(mails.update(mail));
        mail.setUserPwd("washed");
        // The batch call is expected to overwrite the password of the mail row just stored for
        // tasking id 4, not add a second row.
        assertTrue(mails.batchSaveOrUpdate(Collections.singletonList(mail)));
        HcMailInfo byTasking = new HcMailInfo();
        byTasking.setTaskingId(4L);
        assertEquals("washed", mails.getMailList(byTasking).get(0).getUserPwd());
        assertTrue(mails.delete(mail));

        HcPodDeviceDaoImpl devices = new HcPodDeviceDaoImpl();
        devices.setHcPodDeviceMapperDao(db.mapper(IHcPodDeviceDao.class));
        HcPodDevice device = new HcPodDevice();
        device.setDeviceId("dev-1");
        device.setEnvironmentName("env1");
        // Insert is expected to fill in the device's id, which getById uses below.
        assertTrue(devices.insert(device));
        Map<Object, Object> byDeviceIds = new HashMap<>();
        // The set holds dev-2, which was never stored, so only dev-1 is found.
        byDeviceIds.put("ids", new HashSet<>(Arrays.asList("dev-1", "dev-2")));
        assertEquals(1, devices.getPodDeviceList(byDeviceIds).size());
        assertEquals("dev-1", devices.getById(device.getId()).getDeviceId());

        HcTaskAlarmDaoImpl alarms = new HcTaskAlarmDaoImpl();
        alarms.setHcTaskAlarmMapperDAO(db.mapper(IHcTaskAlarmDAO.class));
        HcTaskAlarm alarm = new HcTaskAlarm();
        alarm.setTaskId(5L);
        alarm.setFileName("alarm.csv");
        assertTrue(alarms.insert(alarm));
        assertEquals(1, alarms.queryByTaskId(5L).size());
        // An alarm with no fields set is expected to delete nothing and report false, while the
        // stored alarm's delete reports true.
        assertFalse(alarms.delete(new HcTaskAlarm()));
        assertTrue(alarms.delete(alarm));
        assertTrue(alarms.queryByTaskId(5L).isEmpty());

        HcScenesInfoDAOImpl scenes = new HcScenesInfoDAOImpl();
        scenes.setHcScenesInfoDAO(db.mapper(IHcScenesInfoDAO.class));
        scenes.insert(scene("FusionCompute", "101"));
        scenes.insert(scene("ManageOne", "102"));
        // Both products share the scene type and location, and are expected in the order
        // FusionCompute, ManageOne.
        assertEquals(Arrays.asList("FusionCompute", "ManageOne"), scenes.getProductInfoByScenesAndLocation(
            "preupgrade_check", "pod").stream().map(ProductInfo::getProductName).collect(Collectors.toList()));
        assertTrue(scenes.deleteHcScenesInfoByRemoveProduct("ManageOne"));
        // Removing ManageOne drops its item 102, leaving only FusionCompute's 101 for the same
        // scene and location.
        assertEquals(Arrays.asList("101"), scenes.getItemNoByScenesAndLocation("preupgrade_check", "pod"));
    }

    /**
     * Every threshold gets office 3, env1 and item 7, which the office delete and item lookup
     * above rely on.
     */
    private static ThresholdConfig threshold(String nodeType, long value) {
        ThresholdConfig config = new ThresholdConfig();
        config.setOfficeId(3L);
        config.setEnvironmentName("env1");
        config.setNodeType(nodeType);
        config.setItemNo(7L);
        config.setValue(value);
        return config;
    }

    /**
     * All rows belong to task 9, the task the service lookups query.
     */
    private static HcServiceStatisticsInfo statistics(String service, int criticalAlarms) {
        HcServiceStatisticsInfo info = new HcServiceStatisticsInfo();
        info.setTaskId(9L);
        info.setServiceName(service);
        info.setCriticalAlarmNum(criticalAlarms);
        return info;
    }

    private static DossierInfo dossier(String region, String service) {
        DossierInfo info = new DossierInfo();
        info.setRegionName(region);
        info.setServiceName(service);
        return info;
    }

    /**
     * Every scene gets the same type and location; only product and item number vary.
     */
    private static HcScenesInfo scene(String product, String itemNo) {
        HcScenesInfo info = new HcScenesInfo();
        info.setProductName(product);
        info.setSupportSceneType("preupgrade_check");
        info.setLocation("pod");
        info.setItemNo(itemNo);
        return info;
    }
}
