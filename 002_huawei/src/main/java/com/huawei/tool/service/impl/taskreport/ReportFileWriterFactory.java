/*
 * Maps a report file type to a new writer instance by exact, case-sensitive match of "html",
 * "word" or "excel", giving a fresh writer on each call.
 */
package com.huawei.tool.service.impl.taskreport;

import com.huawei.tool.service.impl.taskreport.writer.ExcelReportFileWriter;
import com.huawei.tool.service.impl.taskreport.writer.HtmlReportFileWriter;
import com.huawei.tool.service.impl.taskreport.writer.ReportFileWriter;
import com.huawei.tool.service.impl.taskreport.writer.WordReportFileWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取写入工具
 *
 */
public class ReportFileWriterFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportFileWriterFactory.class);

    /**
     * 得到对应的输出文件writer
     * @param fileType 文件类型
     * @return writer
     */
    public static ReportFileWriter getWriter(String fileType) {
        if ("html".equals(fileType)) {
            return new HtmlReportFileWriter();
        } else if ("word".equals(fileType)) {
            return new WordReportFileWriter();
        } else if ("excel".equals(fileType)) {
            return new ExcelReportFileWriter();
        } else {
            // Any other value, null included, is only logged, and the method returns null, so
            // callers must check the result before using it.
            LOGGER.warn("file Type({}) is not support.", fileType);
            return null;
        }
    }
}
