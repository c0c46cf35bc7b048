/*
 * Checks how RightCtlUtils judges a login against a time record. The first case is an
 * authorisation valid for 30 days whose record starts 40 days back. The second is a trial login on
 * a tool whose tool.ini denies trials.
 */
package com.huawei.tool.framwork.util.func;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.framework.init.WorkFolder;
import com.huawei.ism.tool.framework.platform.common.data.ToolLoginUser;
import com.huawei.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RightCtlUtilsTest {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @TempDir
    Path work;

    /**
     * Builds a time record whose start lies the given number of days back and whose latest use was
     * one day ago. Both times use the yyyy-MM-dd HH:mm:ss pattern.
     */
    private static JSONObject record(int startDaysAgo) {
        JSONObject record = new JSONObject();
        record.put(RightCtlUtils.START_TIME, TIME.format(LocalDateTime.now().minusDays(startDaysAgo)));
        record.put(RightCtlUtils.LATEST_TIME, TIME.format(LocalDateTime.now().minusDays(1)));
        return record;
    }

    @Test
    void refusesAnExpiredAuthorizationAndATrialOnAToolThatDeniesTrials() throws Exception {
        WorkFolder.start(work);
        Files.write(work.resolve("tool.ini"), "tool.trial.not.support=true\n".getBytes(StandardCharsets.UTF_8));
        Path recordFile = work.resolve("timeRecord.dat");
        // The record is stored encrypted with AESEncrypt, and analysisDataFile must decrypt and
        // parse it back for the day count below to come out.
        Files.write(recordFile, AESEncrypt.encrypt(record(40).toString()).getBytes(StandardCharsets.UTF_8));
        JSONObject auth = new JSONObject("{\"userId\":\"u1\",\"role\":\"1003\",\"validTime\":\"30\"}");

        ToolLoginUser customer = RightCtlUtils.handleLoginUser(auth,
            RightCtlUtils.analysisDataFile(recordFile.toString()));
        assertTrue(customer.isOverTime());
        // With 30 valid days and a start 40 days ago, 30 − 40 gives −10 left days, so the user
        // counts as over time.
        assertEquals(-10.0, customer.getLeftDays());

        JSONObject trial = new JSONObject("{\"userId\":\"guest\",\"role\":\"1004\",\"validTime\":\"30\"}");
        ToolLoginUser guest = RightCtlUtils.handleLoginUser(trial, record(2));
        assertTrue(guest.isInTrial());
        assertFalse(RightCtlUtils.isCurToolSupportTrial());
    }
}
