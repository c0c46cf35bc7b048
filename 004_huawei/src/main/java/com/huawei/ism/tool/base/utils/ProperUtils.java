/*
 * Reads and writes single keys in Java properties files through a shared singleton that keeps no
 * state between calls. putValue rewrites the whole file after merging the new key into the
 * existing ones, and getValue reloads the file on each call. Both log failures instead of
 * throwing.
 */
package com.huawei.ism.tool.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Properties工具类
 * 
 */
public final class ProperUtils {

    // 日志
    private static final Logger LOGGER = LoggerFactory.getLogger(ProperUtils.class);

    private static final ProperUtils INSTANCE = new ProperUtils();
    
    /**
     * Constructor
     */
    private ProperUtils() {

    }

    /**
     * Get Instance
     * 
     * @return ProperUtils
     */
    public static ProperUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 保存值，如果文件不存在，新建。
     * 
     * @param proFile 文件
     * @param key 键
     * @param value 值
     */
    public void putValue(File proFile, String key, String value) {
        FileOutputStream outputStream = null;
        try {
            // A failed createFile is only logged; execution continues to the read below.
            if (!proFile.exists()) {
                boolean ret = FileUtils.createFile(proFile);
                if (!ret) {
                    LOGGER.error("delete file error.");
                }
            }
            // Existing keys are loaded first so that they are kept when the file is rewritten.
            Properties properties = new Properties();
            FileInputStream inputStream = new FileInputStream(proFile);
            try {
                properties.load(inputStream);
            } finally {
                inputStream.close();
            }
            // The output stream is opened only after reading because opening FileOutputStream
            // truncates the file; e.g. a file holding a=1 updated with key b, value 2 ends up with
            // both keys.
            outputStream = new FileOutputStream(proFile);
            properties.setProperty(key, value);
            properties.store(outputStream, proFile + " update.");
        } catch (RuntimeException e) {
            LOGGER.error("Save value error.", e);
        } catch (Exception e) {
            LOGGER.error("Save value error.", e);
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LOGGER.error("Save value error.", e);
                }
            }
        }
    }

    /**
     * 获取值
     * 
     * @param proFile 文件
     * @param key 键
     * @return 值
     */
    public String getValue(File proFile, String key) {
        // A missing file gives an empty string, while an existing file lacking the key gives null
        // from Properties.getProperty, so callers can see two kinds of empty result.
        if (null == proFile || !proFile.exists()) {
            return "";
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(proFile);
            Properties properties = new Properties();
            properties.load(inputStream);
            return properties.getProperty(key);
        } catch (Exception e) {
            LOGGER.error("Get value error.", e);
            return "";
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOGGER.error("Get value error.", e);
                }
            }
        }
    }
}
