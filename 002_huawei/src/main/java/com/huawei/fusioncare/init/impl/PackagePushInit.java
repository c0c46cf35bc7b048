/*
 * Starts two package push routines, then imports inspection packages found as zip files under
 * script/inspect in the classpath resource root. The push starters run first, and init always
 * reports success because import failures are only logged.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.fusioncare.init.DataInit;
import com.huawei.importinspectionpackage.service.AbstractImportChannel;
import com.huawei.sftppush.PushFusionCarePackage;
import com.huawei.sftppush.PushInspectionPackage;
import com.huawei.tool.utils.SystemUtil;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PackagePushInit implements InitInterface {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PackagePushInit.class);

    @Override
    public boolean init(String path) {
        this.initPushPackages(path);
        this.initInspectPackages();
        return true;
    }

    private void initPushPackages(String path) {
        // Only the FusionCare push receives the given path; the inspection push takes no argument.
        PushInspectionPackage.startupPushPacakege();
        PushFusionCarePackage.startPushPackage(path);
    }

    private void initInspectPackages() {
        LOGGER.info("Init inspect packages start ...");
        // The directory is resolved from the root resource of DataInit's class loader, giving
        // root/script/inspect.
        String path = SystemUtil.getResourcePath(DataInit.class.getClassLoader().getResource(""));
        path = path + File.separator + "script" + File.separator + "inspect";

        File dir = new File(path);
        // listFiles returns null if the directory is missing, and there is then nothing to import.
        File[] files = dir.listFiles();
        if (files == null) {
            LOGGER.info("No inspect package directory found.");
            return;
        }
        for (File file : files) {
            // For example, FusionCare_Inspect_All_a.zip is imported, while a directory with that
            // name is skipped.
            if (!file.isDirectory() && file.getName().startsWith("FusionCare_Inspect_All") && file.getName()
                    .endsWith(".zip")) {
                LOGGER.info("has inspect package, import it {}", file.getName());

                try {
                    AbstractImportChannel.importInspectionPackageHCS(file.getName(), file, false, null, true);
                    LOGGER.info("Import package success.");
                } catch (Exception e) {
                    LOGGER.error("Import package error.", e);
                }
            }
        }
    }
}
