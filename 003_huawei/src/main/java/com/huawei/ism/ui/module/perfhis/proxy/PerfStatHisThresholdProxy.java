/*
 * Keeps performance threshold settings in a comma-separated text file under the user data
 * directory, copying a bundled copy there on class load when the file is absent. getAll parses
 * each non-blank, non-'#' line into a PerfStatHisThreshold, and findByObjectTypeAndDataType
 * searches that parsed list. updateAll reads the raw lines, replaces every line whose first field
 * equals a threshold's id, and rewrites the whole file through saveFileByLines. UpdateAllTask
 * wraps updateAll as a GetResultTask that records the result or the exception. Every read and
 * write reopens the file, so each call sees what the last save wrote.
 */
package com.huawei.ism.ui.module.perfhis.proxy;

import com.huawei.ism.common.bean.PerfStatObjectType;
import com.huawei.ism.common.resourcemanager.LocalResourceManager;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.ui.module.perfhis.Tools;
import com.huawei.ism.ui.module.perfhis.pojo.PerfStatHisThreshold;
import com.huawei.ism.ui.module.perfhis.util.GetResultTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 性能历史阈值管理类
 * <p/>
 */
public class PerfStatHisThresholdProxy {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfStatHisThresholdProxy.class);

    /**
     * 阈值文件名
     */
    private static final String THRESHOLDS_FILE_NAME = "config/framework/configuration/perfStat/perfStat.dat";

    /**
     * 分隔符
     */
    private static final String SEPARATOR = ",";

    /**
     * 注释符号
     */
    private static final String COMMENT_SIGN = "#";

    // 检测阈值文件是否存在
    static {
        // Runs once, when the class is first loaded; the path is built the same way as in
        // readFileByLines and saveFileByLines, so all three work on the same file.
        File file = new File(LocalResourceManager.getInstance().getUserDataDir() + File.separator + THRESHOLDS_FILE_NAME);
        if (!file.exists()) {
            byte[] buffer = new byte[512];
            InputStream is = null;
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                // 从本地jar 包中读取
                is = FileUtils.getStreamWithObj(PerfStatHisThresholdProxy.class, THRESHOLDS_FILE_NAME);
                bis = new BufferedInputStream(is);
                // 写入本地
                if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                    LOGGER.info("create new threshold dir fail.");
                    throw new IOException();
                }
                if (!file.createNewFile()) {
                    LOGGER.info("create new threshold file fail.");
                    throw new IOException();
                }
                fos = new FileOutputStream(file.getCanonicalFile());
                bos = new BufferedOutputStream(fos);
                int length = 0;
                // Copies the bundled file in 512-byte chunks until read returns -1 or 0, flushing
                // after each chunk.
                while ((length = bis.read(buffer)) > 0) {
                    bos.write(buffer, 0, length);
                    bos.flush();
                }
            } catch (RuntimeException e) {
                // Both catch blocks log and swallow the error, so a failed copy never stops the
                // class from loading.
                LOGGER.error("copy threshold file from jar  ee to client error:" + e.getMessage(), e);
            } catch (Exception e) {
                LOGGER.error("copy threshold file from jar to client error:" + e.getMessage(), e);
            } finally {
                // Closes the raw and the buffered stream of each side, whichever of them were
                // opened.
                StreamUtils.closeStream(fos, is);
                StreamUtils.closeStream(bos, bis);
            }
        }
    }

    // all of method is static only

    /**
     * get all PerfStatHisThreshold list object
     *
     * @return List
     */
    public static List<PerfStatHisThreshold> getAll() {
        // Returned empty when the file cannot be read, so callers get an empty list rather than
        // null.
        List<PerfStatHisThreshold> perfStatHisThresholds = new LinkedList<PerfStatHisThreshold>();
        List<String> lines = readFileByLines();
        if (null == lines) {
            return perfStatHisThresholds;
        }
        String[] items = null;
        PerfStatHisThreshold perfStatHisThreshold = null;
        for (String line : lines) {
            // Lines arrive already trimmed, so whitespace-only lines count as empty here.
            if ("".equals(line) || line.startsWith(COMMENT_SIGN)) {
                continue;
            }
            // Expected layout is id,objectType,dataType,recommendValue,value,unit. A missing
            // field, a non-numeric id or an unknown enum name throws out of getAll, while
            // non-numeric values in the two threshold fields become null through
            // convertStringToInteger.
            items = line.split(SEPARATOR);
            perfStatHisThreshold = new PerfStatHisThreshold();
            perfStatHisThreshold.setId(Integer.parseInt(items[0].trim()));
            perfStatHisThreshold.setObjectType(PerfStatObjectType.ObjectTypeEnum.valueOf(items[1].trim()));
            perfStatHisThreshold.setDataType(PerfStatObjectType.DataTypeEnum.valueOf(items[2].trim()));
            perfStatHisThreshold.setRecommendValue(Tools.convertStringToInteger(items[3].trim()));
            perfStatHisThreshold.setValue(Tools.convertStringToInteger(items[4].trim()));
            perfStatHisThreshold.setUnit(items[5].trim());
            perfStatHisThresholds.add(perfStatHisThreshold);
        }

        return perfStatHisThresholds;
    }

    /**
     * 更新文件中的数据
     *
     * @param perfStatHisThresholds the thresholds to write
     * @return boolean
     */
    public static boolean updateAll(List<PerfStatHisThreshold> perfStatHisThresholds) {
        // Works on the raw lines, comments and blanks included, so the rewrite leaves them where
        // they were; a failed read returns false without writing.
        List<String> lines = readFileByLines();
        if (null == lines) {
            return false;
        }
        int id = 0;
        String line = null;
        String newLine = null;
        for (PerfStatHisThreshold perfStatHisThreshold : perfStatHisThresholds) {
            id = perfStatHisThreshold.getId();
            // Scans every line, so all lines carrying the id are replaced; a threshold whose id is
            // on no line is not added to the file.
            for (int index = 0; index < lines.size(); index++) {
                line = lines.get(index);
                if (isSpecifiedLine(line, id)) {
                    newLine = convertPerfStatHisThresholdToLine(perfStatHisThreshold);
                    // Remove then add at the same index keeps the list size and line order, so the
                    // loop index stays valid.
                    lines.remove(index);
                    lines.add(index, newLine);
                }
            }
        }

        // Writes all lines back, replacing the file's previous content.
        return saveFileByLines(lines);
    }

    /**
     * 根据对象类型和数据类型查询阈值
     *
     * @param objectType the object type
     * @param dataType the data type
     * @return Integer
     */
    public static Integer findByObjectTypeAndDataType(PerfStatObjectType.ObjectTypeEnum objectType,
            PerfStatObjectType.DataTypeEnum dataType) {

        // A null argument gives the same result as no matching entry.
        if (null == objectType || null == dataType) {
            return null;
        }
        // Parses the whole file on each call, so a change saved by updateAll is seen immediately.
        List<PerfStatHisThreshold> perfStatHisThresholds = getAll();
        for (PerfStatHisThreshold perfStatHisThreshold : perfStatHisThresholds) {
            if (null == perfStatHisThreshold) {
                continue;
            }
            // The first entry matching both types wins; later duplicates are ignored.
            if (objectType.equals(perfStatHisThreshold.getObjectType())
                    && dataType.equals(perfStatHisThreshold.getDataType())) {
                return perfStatHisThreshold.getValue();
            }
        }

        return null;
    }

    /**
     * 按行读取本地文件
     *
     * @return List
     */
    private static List<String> readFileByLines() {
        List<String> lines = new LinkedList<String>();
        Reader fr = null;
        BufferedReader br = null;
        try {
            File file = new File(LocalResourceManager.getInstance().getUserDataDir()
                    + File.separator + THRESHOLDS_FILE_NAME);
            // Reads with the platform default charset, the same one saveFileByLines writes with,
            // so a saved file reads back unchanged.
            fr = new InputStreamReader(new FileInputStream(file.getCanonicalFile()), Charset.defaultCharset());
            br = new BufferedReader(fr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Each line is trimmed here, which getAll and isSpecifiedLine rely on.
                lines.add(line.trim());
            }
        } catch (RuntimeException e) {
            ToolLoggerFactory.getLogger(PerfStatHisThresholdProxy.class).error("read file failsed", e);
            // Any read failure, including a missing file, returns null, so callers can tell it
            // apart from an empty file.
            return null;
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(PerfStatHisThresholdProxy.class).error("read file failed", e);
            return null;
        } finally {
            // Closes the buffered reader and then the underlying reader; a failed close is only
            // logged.
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    ToolLoggerFactory.getLogger(PerfStatHisThresholdProxy.class).error("close FileReader failed", e);
                }
            }

            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                    ToolLoggerFactory.getLogger(PerfStatHisThresholdProxy.class).error("close BufferedReader failed", e);
                }
            }
        }
        return lines;
    }

    /**
     * 保存文件中的内容
     *
     * @param lines the lines to write
     * @return boolean
     */
    private static synchronized boolean saveFileByLines(List<String> lines) {
        // Synchronized on the class, so two saves cannot interleave their writes; readFileByLines
        // does not take this lock.
        Writer fw = null;
        BufferedWriter bw = null;
        try {
            File file = new File(LocalResourceManager.getInstance().getUserDataDir()
                    + File.separator + THRESHOLDS_FILE_NAME);
            // FileOutputStream truncates the existing file, so the list must hold every line to
            // keep, not only the changed ones.
            fw = new OutputStreamWriter(new FileOutputStream(file.getCanonicalFile()), Charset.defaultCharset());
            bw = new BufferedWriter(fw);
            for (String line : lines) {
                bw.write(line);
                // Writes each entry followed by the platform line separator.
                bw.newLine();
            }
            bw.flush();
            fw.flush();
            return true;
        } catch (IOException e) {
            // An I/O failure is reported to updateAll as false.
            return false;
        } finally {
            if (null != bw) {
                try {
                    bw.close();
                } catch (IOException e) {
                    ToolLoggerFactory.getLogger(PerfStatHisThresholdProxy.class).error("save FileByLines error.", e);
                }
            }

            if (null != fw) {
                try {
                    fw.close();
                } catch (IOException e) {
                    ToolLoggerFactory.getLogger(PerfStatHisThresholdProxy.class).error("save FileByLines error.", e);
                }
            }
        }
    }

    /**
     * 检测是否是规定的行
     *
     * @param line the line
     * @param id the id
     * @return boolean
     */
    private static boolean isSpecifiedLine(String line, int id) {
        if (null == line) {
            return false;
        }

        try {
            String[] items = line.split(SEPARATOR);
            // Compares the first field without trimming it; for example "12,..." matches id 12,
            // while '#' comments and blank lines fail to parse and give false.
            return (Integer.parseInt(items[0]) == id);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 阈值配置转换为字符串
     *
     * @param perfStatHisThreshold the threshold
     * @return String
     */
    private static String convertPerfStatHisThresholdToLine(PerfStatHisThreshold perfStatHisThreshold) {
        // A null threshold becomes an empty line, which getAll later skips.
        if (null == perfStatHisThreshold) {
            return "";
        }
        String line = "";
        // Fields are written in the order getAll reads them, and enum name() gives the constant
        // name that valueOf parses back.
        line += perfStatHisThreshold.getId() + SEPARATOR;
        line += noNullString(perfStatHisThreshold.getObjectType().name()) + SEPARATOR;
        line += noNullString(perfStatHisThreshold.getDataType().name()) + SEPARATOR;
        // A null value becomes an empty field, which getAll turns back into null because
        // convertStringToInteger("") catches the NumberFormatException.
        line += Tools.convertIntegerToString(perfStatHisThreshold.getRecommendValue()) + SEPARATOR;
        line += Tools.convertIntegerToString(perfStatHisThreshold.getValue()) + SEPARATOR;

        line += noNullString(perfStatHisThreshold.getUnit());
        return line;
    }

    /**
     * 如果为null，则返回""
     *
     * @param string the string
     * @return String
     */
    private static String noNullString(String string) {
        if (null == string) {
            return "";
        } else {
            return string;
        }
    }

    /**
     * 更新任务
     */
    public static final class UpdateAllTask extends GetResultTask {
        /**
         * 阈值
         */
        private final List<PerfStatHisThreshold> perfStatHisThresholds;

        /**
         * 构造器
         *
         * @param perfStatHisThresholds the thresholds to write
         */
        public UpdateAllTask(List<PerfStatHisThreshold> perfStatHisThresholds) {
            // Keeps the caller's list; it is read only when call runs.
            this.perfStatHisThresholds = perfStatHisThresholds;
        }

        @Override
        public Object call() {
            try {
                // The boolean from updateAll becomes the result, so a false from a failed read or
                // write still counts as a successful run; only a thrown exception marks failure.
                setExecuteResult(PerfStatHisThresholdProxy.updateAll(perfStatHisThresholds));
                setException(null);
                setExecuteSucess(true);
            } catch (Exception e) {
                // Resets the result to null and keeps the exception for the caller of the task.
                LOGGER.error("", e);
                setExecuteResult(null);
                setException(e);
                setExecuteSucess(false);
            }
            // Returns a Boolean on success, or null after an exception.
            return getExecuteResult();
        }
    }

}
