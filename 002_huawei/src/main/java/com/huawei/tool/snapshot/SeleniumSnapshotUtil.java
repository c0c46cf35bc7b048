/*
 * Static helpers for the snapshot feature: they probe whether a Selenium grid server answers,
 * check a browser name against the supported list, and forward snapshot record delete,
 * fetch-latest and insert-or-update calls to a SnapshotInfoService bean. The bean is fetched in
 * the static initializer, so the application context must be ready when this class is first
 * loaded.
 */
package com.huawei.tool.snapshot;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.rest.RestManager;
import com.huawei.tool.entities.SnapshotInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.SnapshotInfoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快照功能selenium相关的工具类
 *
 */
public class SeleniumSnapshotUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SeleniumSnapshotUtil.class);

    private static final SnapshotInfoService SNAPSHOT_INFO_SERVICE = (SnapshotInfoService) ContextUtils.getBean(
            "snapshotInfoService");

    private static final String BROWSE_NAME_CHROME = "chrome";

    private static final String BROWSE_NAME_EDGE = "edge";

    private static final String BROWSE_NAME_FIREFOX = "firefox";

    private static final String BROWSE_NAME_IE = "ie";

    private static final String BROWSE_NAME_OPERA = "opera";

    private static final String BROWSE_NAME_SAFARI = "safari";

    /**
     * Only chrome and firefox are in this list, and the other browser name constants are not
     * added.
     */
    private static final List<String> SUPPORT_BROWSE_NAMES = new ArrayList<String>() {
        {
            add(BROWSE_NAME_CHROME);
            add(BROWSE_NAME_FIREFOX);
        }
    };

    private static final String HTTP_STRING = "http";

    private static final String SELENIUM_SERVER_TEST_URL = "http://%s:%s/grid/console";

    private static final String SELENIUM_SERVER_URL = "http://%s:%s/wd/hub";

    private static final int DEFAULT_TIME_OUT_MILLISECONDS = 10000;

    private static final int SNAPSHOT_SAVE_PIC_SIZE_WIDTH = 1600;

    private static final int SNAPSHOT_SAVE_PIC_SIZE_HEIGHT = 900;

    private static final int OPEN_URL_WAIT_TIME_MILLISECONDS = 10000;

    private static final int LOGIN_WAIT_TIME_MILLISECONDS = 5000;

    private static final int FIND_WAIT_TIME_MILLISECONDS = 1000;

    private static final int OPEN_URL_WAIT_TIME_MILLISECONDS_MAX = 60000;

    // 存放登录信息的json文件名
    private static final String SNAP_SHOT_LOGIN_INFO_JSON_FILE_NAME = "snapShotLoginInfo.json";

    /**
     * 测试selenium服务器是否可以访问
     *
     * @param serverIp ip
     * @param serverPort port
     * @return true可以访问
     */
    public static boolean snapshotServerConnectCheck(String serverIp, String serverPort) {
        if (StringUtils.isNotEmpty(serverIp) && "127.0.0.1".equals(serverIp)) {
            return false;
        }

        String testUrl = String.format(SELENIUM_SERVER_TEST_URL, serverIp, serverPort);
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        try {
            // The same 10000 ms value is passed as both timeouts, and the response is ignored. Any
            // RestException means the server is unreachable, while other exceptions propagate to
            // the caller.
            RestManager.get(testUrl, header, DEFAULT_TIME_OUT_MILLISECONDS, DEFAULT_TIME_OUT_MILLISECONDS);
            return true;
        } catch (RestException exception) {
            LOGGER.error("test selenium server exception:", exception);
            return false;
        }
    }

    /**
     * 校验是否支持对应名称的浏览器
     *
     * @param browseName 浏览器名称
     * @return false支持
     */
    public static boolean snapshotBrowseNameCheck(String browseName) {
        // The result is inverted: false means supported and true means unsupported. The match is
        // case-sensitive, so "Chrome" is rejected.
        if (SUPPORT_BROWSE_NAMES.contains(browseName)) {
            return false;
        } else {
            LOGGER.error("can not support browse:{}.", browseName);
            return true;
        }
    }

    /**
     * Removes every snapshot record the service holds for this task id.
     */
    public static void delSnapshotInfo(String taskId) {
        LOGGER.warn("start to delSnapshotInfo, taskId:{}.", taskId);
        // 删除快照信息
        SNAPSHOT_INFO_SERVICE.deleteSnapshotInfoByTaskId(taskId);
    }

    public static SnapshotInfo getLastSnapshotInfo() {
        return SNAPSHOT_INFO_SERVICE.getLastSnapshotInfo();
    }

    public static void insertSnapshotInfo(SnapshotInfo snapshotInfo) {
        // The insert-or-update result is only logged and is not returned to the caller.
        boolean result = SNAPSHOT_INFO_SERVICE.insertOrUpdateSnapshotInfo(snapshotInfo);
        LOGGER.info("insert Snapshot Info result:{}.", result);
    }
}
