/*
 * Entry points for pushing the inspection archive, both forwarding to PushPackage, which queues
 * the work on its pool.
 */
package com.huawei.sftppush;

import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.util.Objects;

/**
 * 巡检包推送功能
 *
 */
public class PushInspectionPackage {

    /**
     * 巡检压缩包名称
     */
    public static final String ZIP_FILE_NAME = "FusionCare_Inspect_All";

    /**
     * 巡检资源脚本最近存放路径
     */
    public static final String SRC_PATH = "/script/inspect";

    /**
     * 推送文件
     *
     * @param targetPackages
     *            需要推送的包
     * @param isStartedUp
     *            是否为启动时推送
     */
    public static void pushFiles(String targetPackages, boolean isStartedUp) {
        PushPackage.pushFiles(targetPackages, isStartedUp);
    }

    /**
     * 启动时推送巡检包裹
     *
     */
    public static void startupPushPacakege() {
        // The archive path is the class-loader resource root plus "/script/inspect", the platform
        // separator and the archive name; a null resource root throws NullPointerException.
        StringBuilder lastPacakegePath = new StringBuilder(
                Objects.requireNonNull(SystemUtil.getResourcePath(Thread.currentThread().getContextClassLoader().getResource(""))))
                        .append(SRC_PATH).append(File.separator).append(ZIP_FILE_NAME);
        File file = new File(lastPacakegePath.toString());
        // If the archive is missing, nothing is queued and the method returns quietly.
        if (!file.exists()) {
            return;
        }
        PushPackage.pushFiles(lastPacakegePath.toString(), true);
    }
}
