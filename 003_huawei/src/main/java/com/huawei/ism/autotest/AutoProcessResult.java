/*
 * Collects the per-item results of an automated check run, judges the run against expected
 * outcomes and writes a report to a text file in the work path's temp folder. One shared instance
 * is built lazily. Its constructor reads the expected results from AutoProcessConfig and loads
 * message texts for Chinese and English. Callers fill the results map through getResults or
 * setResults and may flag a step failure before calling isAutoProcessSuccess, which adds a failure
 * or success block to the report through append. overwrite starts the file afresh and append adds
 * to it; both go through write, which always opens the file in append mode.
 */
package com.huawei.ism.autotest;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.PropertiesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoProcessResult {
    private static final Logger log = LoggerFactory.getLogger(AutoProcessResult.class);

    /**
     * Created by the first getInstance call and kept for the rest of the process.
     */
    private static AutoProcessResult instance;

    /**
     * Actual results keyed by item key; isAutoProcessSuccess compares them with expectResults
     * under the same keys.
     */
    private HashMap<String, AutoProcessItem> results = new HashMap<String, AutoProcessItem>();

    /**
     * Loaded once in the constructor; when it is empty, success only means that no recorded result
     * reads FAILURE.
     */
    private HashMap<String, AutoProcessItem> expectResults;

    /**
     * When true, isAutoProcessSuccess returns false before any result is compared.
     */
    boolean stepFailure = false;

    private PropertiesManager propertiesManager;

    private static final String PROPERTIES = "config.framework.resource.languages.autotest";

    private static final Locale[] LANGUAGES = { Locale.CHINESE, Locale.ENGLISH };

    private AutoProcessResult() {
        expectResults = AutoProcessConfig.getInstance().getExpectResults();
        propertiesManager = new PropertiesManager(
                PROPERTIES,
                LANGUAGES,
                AutoProcessResult.class.getClassLoader());

    }

    /**
     * Synchronized so that two threads cannot each build an instance and one of them overwrite the
     * other.
     */
    public static synchronized AutoProcessResult getInstance() {
        if (instance == null) {
            instance = new AutoProcessResult();
        }
        return instance;
    }

    /**
     * Joins the work path, "temp" and the file name with the platform separator; a work path of
     * "/opt/ism" on Unix gives "/opt/ism/temp/AutoProcessResult.txt".
     */
    private String getResultFilePath() {
        StringBuffer pathBuffer = new StringBuffer(ApplicationContext
                .getInstance().getWorkPath());
        pathBuffer.append(File.separator);
        pathBuffer.append("temp");
        pathBuffer.append(File.separator);
        pathBuffer.append("AutoProcessResult.txt");
        return pathBuffer.toString();
    }

    private void write(File file, String content) {
        // The true flag opens the file for appending, so overwrite must empty the file before
        // calling this. The text is written as UTF-8, and any error is logged rather than thrown,
        // so the caller carries on.
        try (FileOutputStream output = new FileOutputStream(file, true)) {
            output.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            log.error("write error.", e);
        }
    }

    /**
     * Write result content to file by overwrite.
     *
     * @param content
     *            content
     */
    public void overwrite(String content) {
        File resultFile = new File(FilePathUtils.filterPath(
                getResultFilePath()));
        // Deleting and recreating the file empties it. A missing file is created by
        // FileOutputStream in write. If the delete fails, the error is only logged and the new
        // content lands after the old.
        if (resultFile.exists()) {
            try {
                resultFile.delete();
                resultFile.createNewFile();
            } catch (Exception e) {
                log.error("operate file error.", e);
            }
        }

        write(resultFile, content);
    }

    public void append(String content) {
        File resultFile = new File(FilePathUtils.filterPath(
                getResultFilePath()));
        // FileOutputStream would also create the file; an error here is logged and write is still
        // tried.
        if (!resultFile.exists()) {
            try {
                resultFile.createNewFile();
            } catch (Exception e) {
                log.error("create file error.", e);
            }
        }

        write(resultFile, content);
    }

    public HashMap<String, AutoProcessItem> getResults() {
        return results;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up in the
     * checks.
     */
    public void setResults(HashMap<String, AutoProcessItem> results) {
        this.results = results;
    }

    public boolean isAutoProcessSuccess() {
        StringBuffer message = new StringBuffer(System.lineSeparator());
        if (stepFailure) {
            message.append(
                    propertiesManager.getString(Locale.CHINESE, "use.case.failure"));
            return false;
        }
        // With no expectations, the first item whose result string equals FAILURE's text fails the
        // run. HashMap iteration order decides which failing item is reported.
        if (expectResults.size() == 0) {
            for (String key : results.keySet()) {
                AutoProcessItem result = results.get(key);
                if (result.getResult()
                        .equals(AutoProcessStatus.FAILURE.toString())) {
                    append(getFailureMessage(result));
                    return false;
                }
            }
        } else {
            // Every expected key needs a result equal to it under AutoProcessItem.equals. Result
            // keys that are not expected are ignored, and the first mismatch is reported and ends
            // the check.
            for (String key : expectResults.keySet()) {
                // An expected key with no recorded result gives null here; a null result is treated
                // as a mismatch.
                AutoProcessItem result = results.get(key);
                AutoProcessItem expectResult = expectResults.get(key);
                if (result == null || !expectResult.equals(result)) {
                    append(getUnexpectedMessage(result, expectResult));
                    return false;
                }
            }
        }

        // Before the success text the block has two line breaks: one from the buffer's start and
        // one added here.
        message.append(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "use.case.success"));
        append(message.toString());
        return true;
    }

    /**
     * Produces the failure header and then one labelled line each for id, result, error message
     * and suggestion. The labels always come from the Chinese texts.
     */
    private String getFailureMessage(AutoProcessItem result) {
        StringBuffer message = new StringBuffer(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "use.case.failure"));
        message.append(System.lineSeparator());
        message.append(propertiesManager.getString(Locale.CHINESE, "check.item.id")
                + ": " + result.getId());
        message.append(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "check.item.result") + ": "
                        + result.getResult());
        message.append(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "check.item.error.message") + ": "
                        + result.getErrorMessage());
        message.append(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "check.item.suggestion") + ": "
                        + result.getSuggestion());
        return message.toString();
    }

    /**
     * Like getFailureMessage, but it prints each expected field next to the actual one. With no
     * recorded result, the id comes from the expected item and the actual fields print as "null".
     */
    private String getUnexpectedMessage(AutoProcessItem result,
            AutoProcessItem expectResult) {
        StringBuffer message = new StringBuffer(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "use.case.failure"));
        message.append(System.lineSeparator());

        message.append(propertiesManager.getString(Locale.CHINESE, "check.item.id")
                + ": " + (result == null ? expectResult.getId() : result.getId()));
        message.append(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "check.item.expect.result")
                        + ": " + expectResult
                                .getResult());
        message.append(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "check.item.result") + ": "
                        + (result == null ? null : result.getResult()));
        message.append(System.lineSeparator());
        message.append(propertiesManager.getString(Locale.CHINESE,
                "check.item.expect.error.message") + ": "
                + expectResult.getErrorMessage());
        message.append(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "check.item.error.message") + ": "
                        + (result == null ? null : result.getErrorMessage()));
        message.append(System.lineSeparator());
        message.append(propertiesManager.getString(Locale.CHINESE,
                "check.item.expect.suggestion") + ": "
                + expectResult.getSuggestion());
        message.append(System.lineSeparator());
        message.append(
                propertiesManager.getString(Locale.CHINESE, "check.item.suggestion") + ": "
                        + (result == null ? null : result.getSuggestion()));
        return message.toString();

    }

    /**
     * Only affects isAutoProcessSuccess calls made after it.
     */
    public void setStepFailure(boolean stepFailure) {
        this.stepFailure = stepFailure;
    }

}
