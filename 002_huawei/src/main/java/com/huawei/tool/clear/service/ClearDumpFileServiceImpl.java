/*
 * Deletes dump files whose age has passed a limit set by the rule, but only on Linux. It lists the
 * files under a path taken from the rule, relative to a base folder several levels above the class
 * root. It keeps each file whose age in milliseconds is greater than the sum of the rule's
 * diffValue and value, and then deletes it.
 */
package com.huawei.tool.clear.service;

import com.huawei.tool.clear.model.ClearRulesInfo;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.utils.SystemUtil;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 清理dump文件
 */
public class ClearDumpFileServiceImpl implements ClearService {
    private final static Logger LOGGER = LoggerFactory.getLogger(ClearDumpFileServiceImpl.class);

    private static final String DUMP_FILE_PATH = SystemUtil.getClassRootPath() + "../" + "../../../../";

    @Override
    public boolean clear(ClearRulesInfo clearRulesInfo) {
        // 非Linux系统不清理，直接返回成功
        if (!SystemUtil.isLinux()) {
            return true;
        }
        LOGGER.info("start clear dump file!");
        File file = new File(DUMP_FILE_PATH + clearRulesInfo.getPath());
        // Example: with value 1000 and diffValue 500, a file last modified 2000 ms ago gives 2000
        // - 500 - 1000 = 500 > 0 and is deleted. A non-numeric value or diffValue makes parseLong
        // throw.
        FileUtil.getListFiles(file).stream()
                .filter(dumpFile -> (System.currentTimeMillis() - dumpFile.lastModified() -
                        Long.parseLong(clearRulesInfo.getDiffValue()) - Long.parseLong(clearRulesInfo.getValue())) > 0) // 筛选已到达清理时间的文件
                .forEach(dumpFile -> {
                    boolean flag = dumpFile.delete();
                    LOGGER.info("delete file {} result is {}", dumpFile.getName(), flag);
                });
        // Returns true even when some deletes fail; each failure shows up only in the log line
        // above.
        return true;
    }
}
