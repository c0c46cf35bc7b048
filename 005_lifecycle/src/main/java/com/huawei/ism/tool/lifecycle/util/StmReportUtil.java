/*
 * Wraps a service-volume record as an STM lifecycle message stamped with the current time and
 * passes it to the file reporter, logging failures instead of rethrowing them.
 */
package com.huawei.ism.tool.lifecycle.util;

import com.huawei.ism.tool.lifecycle.model.ToolLifecycleMessage;
import com.huawei.ism.tool.lifecycle.model.stm.StmReportMessage;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.time.LocalDateTime;

import lombok.extern.slf4j.Slf4j;

/**
 * the utility which reports service volume as STM message
 *
 */
@Slf4j
public class StmReportUtil {

    /**
     * report Stm message
     *
     * @param stmReportMessage stmReportMessage
     * @param toolName         toolName
     */
    public static void reportStmMessage(StmReportMessage stmReportMessage, String toolName) {
        // The "STM" business type becomes the file-name prefix, as in STM-<timestamp>.json, which
        // the scanner's file-name pattern accepts.
        ToolLifecycleMessage<StmReportMessage> toolLifecycleMessage = new ToolLifecycleMessage<>(
                toolName, LocalDateTime.now(), "STM", stmReportMessage);
        try {
            ToolLifecycleMessageReportUtil.reportMessage(toolLifecycleMessage);
        } catch (ToolException e) {
            log.error("{} report STM message failed", toolName, e);
        } catch (Exception e) {
            // Catches every other exception, so a reporting failure never reaches the caller.
            log.error("{} report STM message failed ,unknown errors", toolName, e);
        }
    }

    private StmReportUtil() {}
}
