/*
 * Finds screenshot files for one check item under the item execution-log directory, at
 * root/taskId/taskDetailId/check_item_<itemId>, keeping only names with the "Screenshot-" prefix.
 * It returns null when the root path is empty, when either id is empty, or when no file matches,
 * and otherwise at most five files.
 */
package com.huawei.tool.snapshot;

import com.huawei.tool.common.FileUtil;
import com.huawei.tool.utils.TaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快照功能的工具类
 *
 */
public class SnapshotUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SnapshotUtil.class);

    // 单个检查项快照的最大数量
    private static final int MAX_COUNT_OF_SNAPSHOT_4_ONE_ITEM = 5;

    /**
     * 获取该检查项关联的快照文件
     *
     * @param taskId 任务id
     * @param taskDetailId 子任务id
     * @param itemId 检查项id
     * @return 最多5个快照文件
     */
    public static File[] getSnapShotFiles(String taskId, String taskDetailId, Long itemId) {
        String itemLogsPath = TaskUtil.getItemExecLogsPath();
        if (StringUtils.isEmpty(itemLogsPath)) {
            LOGGER.error("itemLogsPath is empty.");
            return null;
        }

        List<String> picPrefix = new ArrayList<String>() {
            {
                add("Screenshot-");
            }
        };

        if (StringUtils.isEmpty(taskId) || StringUtils.isEmpty(taskDetailId)) {
            LOGGER.error("taskId or taskDetailId is empty.");
            return null;
        }

        // The itemId is formatted with %d, so 42 gives "check_item_42", and a null itemId gives
        // "check_item_null".
        itemLogsPath = itemLogsPath + File.separator + taskId + File.separator + taskDetailId + File.separator
                + String.format("check_item_%d", itemId);
        File[] picFileList = FileUtil.listFile(itemLogsPath, picPrefix);

        if (picFileList == null || picFileList.length <= 0) {
            LOGGER.warn("picFileList is empty. taskId:{},taskDetailId:{},itemId:{}.", taskId, taskDetailId, itemId);
            return null;
        }

        // This descending sort decides which five files are kept when there are more than five.
        Arrays.sort(picFileList, Comparator.comparing(File::getName).reversed());
        // 超过5张时取名称倒序的前5张，否则按名称正序排列
        if (picFileList.length > MAX_COUNT_OF_SNAPSHOT_4_ONE_ITEM) {
            // With seven files named a to g, this returns g, f, e, d, c, still in descending
            // order.
            return Arrays.copyOf(picFileList, MAX_COUNT_OF_SNAPSHOT_4_ONE_ITEM);
        } else {
            // With five or fewer files, all are returned re-sorted ascending, so c, a, b comes
            // back as a, b, c.
            Arrays.sort(picFileList, Comparator.comparing(File::getName));
            return picFileList;
        }
    }
}
