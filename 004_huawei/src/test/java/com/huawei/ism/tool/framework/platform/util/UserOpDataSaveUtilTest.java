/*
 * Starts the framework on a temporary folder, prepares tool details and one usage record, saves it
 * with UserOpDataSaveUtil, and reads back the resulting log under upload/tool. The record is
 * expected as a single JSON line carrying the device serial, the result name and the tool name
 * taken from tool.ini.
 */
package com.huawei.ism.tool.framework.platform.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.framework.init.WorkFolder;
import com.huawei.ism.tool.framework.platform.common.data.UserOpTaskResult;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolBasicData;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserOpDataSaveUtilTest {
    @TempDir
    Path work;

    @Test
    void savesTheUsageRecordToItsLogFile() throws Exception {
        WorkFolder.start(work);
        // tool.ini is written before initOpData, and the tool name in the saved record is expected
        // to come from it.
        Files.write(work.resolve("tool.ini"), "tool.name=Inspector\ntool.version=3.1\n".getBytes());
        UserOpDataSaveUtil.initOpData();
        UserOpToolBasicData data = new UserOpToolBasicData();
        // Start is set at least 60,000 ms, one minute, before the end, so the saved times keep
        // start before end.
        data.setTaskStartTime(new Date(System.currentTimeMillis() - 60000L));
        data.setTaskEndTime(new Date());
        data.setDeviceSn("210235G6GR10E1000001");
        data.setDeviceType("OceanStor");
        data.setDeviceVersion("V600R005");
        data.setProxyWay("none");
        data.setAuthWay("password");
        data.setTaskResult(UserOpTaskResult.SUCCESS);

        TaskResult result = UserOpDataSaveUtil.saveUserOpdata(data);

        assertEquals(TaskResult.Result.SUCCESS, result.getResult());
        // The filter keeps only files named alltools_*.log, and exactly one is expected after a
        // single save.
        File[] logs = work.resolve("upload").resolve("tool").toFile()
            .listFiles((dir, name) -> name.startsWith("alltools_") && name.endsWith(".log"));
        assertEquals(1, logs.length);
        List<String> lines = Files.readAllLines(logs[0].toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        JSONObject record = new JSONObject(lines.get(0));
        assertEquals("210235G6GR10E1000001", record.getString("deviceSn"));
        assertEquals("SUCCESS", record.getString("taskResult"));
        assertEquals("Inspector", record.getString("toolName"));
        assertTrue(record.getLong("taskEndTime") >= record.getLong("taskStartTime"));
    }
}
