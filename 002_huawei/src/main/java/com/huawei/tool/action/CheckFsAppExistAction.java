/*
 * Reports whether the FS collection feature can be used. It fails when the item folder from
 * FsServiceImpl is missing or empty, and it deletes any leftover FS_Collect.zip under the
 * classpath root. Each outcome, including exceptions, is sent through HttpResponse.outPutPrintObj,
 * and the method returns null.
 */
package com.huawei.tool.action;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.service.impl.FsServiceImpl;

import java.io.File;

import org.apache.log4j.Logger;

public class CheckFsAppExistAction {
    private static final Logger LOGGER = Logger.getLogger(CheckFsAppExistAction.class);

    public String checkFsExsit() {
        LOGGER.info("Fstool function actived is starting");

        try {
            // getPath on the URI gives the decoded classpath root, so percent-escaped characters
            // such as spaces are resolved.
            String path = Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath()
                + "/FS_Collect";
            File fsKeyDir = new File(FsServiceImpl.getItemFolder());
            // If the path exists but is not a directory, list() returns null and reading its
            // length throws. The catch block then reports failure.
            if (!fsKeyDir.exists() || fsKeyDir.list().length <= 0) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult());
                LOGGER.error("Fstool does not support");
                return null;
            }
            File fsZipFile = new File(path + "/FS_Collect.zip");
            if (fsZipFile.exists()) {
                // A stale zip that cannot be removed counts as failure, not success.
                boolean isDelete = FileUtil.delete(fsZipFile.getCanonicalPath());
                if (!isDelete) {
                    LOGGER.error("deleting fsZipFile is fail");
                    HttpResponse.outPutPrintObj(CommonOp.getFailResult());
                    return null;
                }
            }
            HttpResponse.outPutPrintObj(CommonOp.getSucResult());
            LOGGER.info("Fstool actived is success");
            return null;
        } catch (Exception e) {
            LOGGER.error("Fstool activation is Exception!", e);
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
            LOGGER.info("Fstool function actived is end");
            return null;
        }
    }
}
