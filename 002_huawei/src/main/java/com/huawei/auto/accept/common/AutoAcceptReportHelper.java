/*
 * Locates and manages the files for automatic acceptance reports under a product's script path and
 * under the classpath download directory. getCheckReportProperties reads report item settings from
 * template/check_report.json, getTemplateFilePath picks the Word template by locale, and
 * getWordReportFilePath names the output document. getTempReportPath creates a fresh timestamped
 * working directory. zipReportDeleteTempDir later compresses that directory into a task-named zip
 * beside it and then deletes it, so the two are used as a pair around report writing.
 */
package com.huawei.auto.accept.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.importinspectionpackage.dao.entity.CheckReportIni;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.utils.TaskUtil;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自动验收 相关报告
 *
 */
public class AutoAcceptReportHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger( AutoAcceptReportHelper.class);

    private static final String CHECK_REPORT_PROPERTIES = "check_report.json";

    private static final String WORD_TEMPLATE_ZH = "check_report_zh.docx";

    private static final String WORD_TEMPLATE_EN = "check_report_en.docx";

    private static final String WORD_TEMPLATE = "template";

    /**
     * getCheckReportProperties
     */
    public static List<CheckReportIni> getCheckReportProperties(String productName) {
        try {
            String filePath = ScriptUtil.getPath(productName) + File.separator + WORD_TEMPLATE + File.separator
                  + CHECK_REPORT_PROPERTIES;
            File file = new File(filePath);
            // A missing file is logged at warn level and returns an empty list, and any read or
            // parse failure below also returns an empty list, so callers get an empty list rather
            // than an exception.
            if (!file.exists()) {
                LOGGER.warn("file({}) is not exist.", filePath);
                return new ArrayList<>();
            }
            // The file must hold a JSON array whose objects map onto CheckReportIni fields.
            JSONArray array = JSONObject.parseArray(FileUtils.readFileToString(file,
                  StandardCharsets.UTF_8));
            return array.toJavaList(CheckReportIni.class);
        } catch (Exception e) {
            LOGGER.error("get Check Report Properties Failed, Exception:", e);
            return new ArrayList<>();
        }
    }

    /**
     * get Template File
     */
    public static String getTemplateFilePath(String productName, Locale locale) {
        String languageCode = locale.getLanguage();
        String tempReportPath =
              ScriptUtil.getPath(productName) + File.separator + WORD_TEMPLATE + File.separator;
        // The language "en" picks the English template; any other language, including Chinese,
        // falls back to check_report_zh.docx.
        if (languageCode.equalsIgnoreCase("en_us") || languageCode.equalsIgnoreCase("en")) {
            tempReportPath += WORD_TEMPLATE_EN;
        } else {
            tempReportPath += WORD_TEMPLATE_ZH;
        }
        return tempReportPath;
    }

    /**
     * word报告文件生成的路径
     *
     * @param productName productName
     * @param environmentName environmentName
     * @param dirPath dirPath
     * @return 文件路径
     */
    public static String getWordReportFilePath(String productName, String environmentName, String dirPath) {
        // With product "demo", environment "prod" and dir "/tmp/r", the result is
        // "/tmp/r/prod_demo.docx" on a system whose separator is '/'.
        return dirPath + File.separator + environmentName + "_" + productName + ".docx";
    }

    /**
     * 获取临时报告路径
     */
    public static String getTempReportPath() {
        try {
            // The directory lies under the classpath root as download/autoAccept followed by the
            // current milliseconds, so two calls in the same millisecond compute the same path.
            String reportFilePath = Objects.requireNonNull(Thread.currentThread().getContextClassLoader()
                        .getResource("")).toURI().getPath() + "download" + File.separator + "autoAccept"
                  + System.currentTimeMillis();
            File word = new File(reportFilePath);
            // A leftover entry with the same name is deleted first; File.delete succeeds only for
            // a file or an empty directory, and on failure the method returns an empty string
            // instead of a path.
            if (word.exists()) {
                if (word.delete()) {
                    LOGGER.info("delete word report file success");
                } else {
                    LOGGER.info("delete word report file failed");
                    return "";
                }
            }
            word = new File(reportFilePath);
            // A failure to create the directory is only logged, and the canonical path is still
            // returned.
            if (!word.mkdir()) {
                LOGGER.error("make dir {} fail!", word);
            }
            return word.getCanonicalPath();
        } catch (URISyntaxException exception) {
            LOGGER.error("create Report Template error ..", exception);
        } catch (IOException e) {
            LOGGER.error("get CanonicalPath error ..", e);
        }
        // An empty string signals a URI or canonical-path failure.
        return "";
    }

    /**
     * 压缩并删除临时路径
     */
    public static void zipReportDeleteTempDir(String reportFilePath, HcTask hcTask, Locale locale) {
        try {
            // The zip goes into the download directory, the same place that holds the temporary
            // directories made by getTempReportPath.
            String zipReportFilePath = Objects.requireNonNull(Thread.currentThread().getContextClassLoader()
                  .getResource("")).toURI().getPath() + "download";
            // The zip file name comes from TaskUtil, built from the task name, the task start time
            // and the locale.
            FileUtil.compressTozip(reportFilePath, zipReportFilePath,
                  TaskUtil.generateReportNameIndex(hcTask.getTaskName(), hcTask.getStartTime(), locale) + ".zip");
            // The temporary directory is deleted only after compression returns, and a failed
            // delete is logged rather than thrown.
            boolean flag = FileUtil.delete(reportFilePath);
            if (!flag) {
                LOGGER.error("delete dir: {} fail.", reportFilePath);
            }
        } catch (URISyntaxException exception) {
            // On a URI failure nothing is zipped or deleted.
            LOGGER.error("create Report Template error ..", exception);
        }
    }

}
