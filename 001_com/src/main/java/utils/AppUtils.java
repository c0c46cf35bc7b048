/*
 * Records a start-up failure by creating a marker file named startFailedMarker in the
 * application's work path, optionally writing a message into it, and then terminating the JVM.
 */
package utils;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(AppUtils.class);
    private static final String START_FAILED_MARKER = "startFailedMarker";

    /**
     * 写入启动失败标记文件并退出进程
     *
     * @param msg 写入标记文件的失败信息
     */
    public static void notifyToolBoxFailed(String msg) {
        try {
            String failedFilePath = ApplicationContext.getInstance().getWorkPath() + File.separator + START_FAILED_MARKER;
            File failedFile = new File(failedFilePath);
            if (!failedFile.exists()) {
                boolean isCreated = failedFile.createNewFile();
                LOGGER.info(" create file result:" + isCreated);
            }

            if (msg != null) {
                // Files.write replaces any earlier content, so the marker holds only this message;
                // with a null message an existing marker keeps whatever it already had.
                Files.write(Paths.get(failedFilePath) , msg.getBytes(Charset.forName("utf-8")));
            }

            // Exit is reached only after the marker exists; if creating or writing it throws, the
            // exception is logged and the method returns without exiting.
            Runtime.getRuntime().exit(0);
        } catch (Exception e) {
            LOGGER.error("create failed file error!" ,e);
        }
    }
}
