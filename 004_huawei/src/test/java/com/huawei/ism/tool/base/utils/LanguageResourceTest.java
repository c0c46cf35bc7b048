/*
 * Starts the framework on a temporary work folder with the Chinese-or-English switch turned on. It
 * then switches the current language between Simplified Chinese and English, and checks that
 * formatted durations, exception messages and the saved language setting follow each switch.
 */
package com.huawei.ism.tool.base.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.ism.tool.framework.init.FrameworkInitiator;
import com.huawei.ism.tool.framework.init.WorkFolder;
import com.huawei.ism.tool.framework.platform.exception.SignException;
import com.huawei.ism.tool.framework.platform.util.LanguageManager;

import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageResourceTest {
    @TempDir
    Path work;

    @Test
    void switchesTheLanguageOfResourceStrings() throws Exception {
        WorkFolder.writeConfig(work, "functionCfg.properties", "toolkit.app.zh_or_en.version=true");
        WorkFolder.start(work);
        FrameworkInitiator.loadFunctionFromCfg();
        LanguageManager languages = LanguageManager.getInstance();

        // 3601000 ms is 3600 s plus 1 s, so both languages show one hour and one second. Only the
        // units and spacing differ, and the English form ends with a space.
        languages.setCurrentLanguage(Locale.SIMPLIFIED_CHINESE);
        assertEquals("1小时1秒", StringUtils.millls2FormatString(3601000L));
        assertEquals("文件签名无效。", new SignException().getErrorMsg());

        languages.setCurrentLanguage(Locale.ENGLISH);
        assertEquals(Locale.ENGLISH, languages.getCurrentLanguage());
        assertEquals("1 h 1 s ", StringUtils.millls2FormatString(3601000L));
        assertEquals("The file signature is invalid.", new SignException().getErrorMsg());
        assertEquals("en", ProperUtils.getInstance()
            .getValue(work.resolve("data").resolve("language.config").toFile(), "language"));
    }
}
