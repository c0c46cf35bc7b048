package com.huawei.tool.service.impl.taskreport.writer;

import com.huawei.tool.service.impl.taskreport.TaskReportUtil;

import java.util.Locale;

/**
 * 功能描述: Common Interface of Write File Content
 *
 */
public interface ReportFileWriter {
    // Download Task Report
    boolean writeReportFile(Long taskId, Locale locLanguage);

    /**
     * Check if the result is an error, optimization or nocheck item
     *
     * @param itemResultType item result
     * @return true:it is such an item result
     */
    default boolean isErrorItem(String itemResultType) {
        // The string checks are equals calls made on the constants, so a null result type does not
        // throw in those two checks.
        return TaskReportUtil.isErrorItem(itemResultType) || "optimization".equals(itemResultType)
                || "nocheck".equals(itemResultType);
    }
}
