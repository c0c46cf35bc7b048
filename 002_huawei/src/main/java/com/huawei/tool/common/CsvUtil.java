package com.huawei.tool.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CSV文件读写：按行读写UTF-8文本，每行的列由调用方拆分
 */
public class CsvUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CsvUtil.class);

    private static final String BOM = "\uFEFF";

    private static final CsvUtil INSTANCE = new CsvUtil();

    private CsvUtil() {
    }

    public static CsvUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the rows of a CSV file: every line that is not blank, in file order, without a byte
     * order mark.
     *
     * @param filePath path of the file
     * @return the rows, empty when the file cannot be read
     */
    public List<String> loadCsv(String filePath) {
        try {
            List<String> lines = Files.readAllLines(new File(FileUtil.normalizePath(filePath)).toPath(),
                StandardCharsets.UTF_8);
            if (!lines.isEmpty() && lines.get(0).startsWith(BOM)) {
                lines.set(0, lines.get(0).substring(BOM.length()));
            }
            return lines.stream().filter(line -> !line.trim().isEmpty()).collect(Collectors.toList());
        } catch (IOException e) {
            LOGGER.error("load csv file failed", e);
            return new ArrayList<>();
        }
    }

    /**
     * Writes the rows to a CSV file, replacing its content.
     *
     * @param filePath path of the file
     * @param rows the rows
     * @return whether the file was written
     */
    public boolean writeCsv(String filePath, List<String> rows) {
        try {
            Files.write(new File(FileUtil.normalizePath(filePath)).toPath(), rows, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            LOGGER.error("write csv file failed", e);
            return false;
        }
    }
}
