/*
 * Builds a toolbox layout in a temporary folder with one tool under tools/inspector, writes its
 * tool.ini and system.properties, and starts the framework on the tool folder. It then checks how
 * ApplicationContext and UserOpDataSaveUtil read settings and derive paths from that layout.
 */
package com.huawei.ism.tool.framework.platform.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.ism.tool.framework.init.WorkFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationContextTest {
    @TempDir
    Path box;

    @Test
    void readsSettingsAndPathsOfAToolInsideTheToolbox() throws Exception {
        Path tool = Files.createDirectories(box.resolve("tools").resolve("inspector"));
        Files.write(tool.resolve("tool.ini"), "tool.version=3.1\n".getBytes());
        WorkFolder.writeConfig(tool, "system.properties", "app.version=3.1.0", "app.max.unzip.size=4096");
        WorkFolder.start(tool);

        ApplicationContext context = ApplicationContext.getInstance();
        assertEquals("3.1.0", context.getAppConfig("app.version"));
        assertEquals("20240101", context.getReleaseDate());
        assertEquals(4096L, context.getMaxUnzipFileSize());
        // Only the unzip size is configured, so the file-count limit is expected to come back as
        // 0.
        assertEquals(0L, context.getMaxUnzipFileNum());
        assertNull(context.getAppConfigNoExcept("app.no.such.key"));
        assertThrows(MissingResourceException.class, () -> context.getAppConfig("app.no.such.key"));

        assertEquals(tool.toString(), context.getWorkPath());
        // The framework starts on the tool folder, but the current work path and the toolbox path
        // are expected to be the box folder two levels up, with a trailing separator.
        assertEquals(box + File.separator, context.getCurrWorkPath());
        assertEquals(tool + File.separator + "configuration" + File.separator, context.getConfigurationPath());
        assertEquals(box + File.separator, UserOpDataSaveUtil.getToolBoxPath());
        assertEquals("3.1", UserOpDataSaveUtil.getToolIniProp("tool.version"));
    }
}
