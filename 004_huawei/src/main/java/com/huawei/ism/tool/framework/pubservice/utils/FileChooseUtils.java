/*
 * Keeps one shared set of file-chooser paths as key/value pairs, stored in a properties file
 * inside a temporary directory. The private constructor picks that directory from the
 * tool.tempPath system property, or, when that is empty, from the work path and temp path of
 * ApplicationContext. It creates the directory and file if needed, then loads the pairs into
 * memory. put changes memory and then rewrites the whole file, while get and getMapData read
 * memory only. Load and store errors are logged, not thrown, so memory and disk can differ.
 */
package com.huawei.ism.tool.framework.pubservice.utils;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 用来记录文件选择框上的文件路径
 */
public final class FileChooseUtils {
    private static final String DEFAULT_PATH_FILE = "file_choose_default.properties";
    /**
     * Built eagerly when the class loads, so the file is read once and reads after that never
     * touch the disk.
     */
    private static final FileChooseUtils INSTANCE = new FileChooseUtils();

    private Properties pro = null;
    private String tmpPath = "";

    private FileChooseUtils() {
        // The system property is checked first; the ApplicationContext paths are used only when it
        // yields a null or empty string.
        String tmpPstr = FilePathUtils.getSafePath(System.getProperty("tool.tempPath"));
        tmpPath = StringUtils.isNULLStr(tmpPstr)
                ?ApplicationContext.getInstance().getWorkPath() + File.separator + ApplicationContext.getInstance().getTmpPath()
                :tmpPstr;
        pro = new Properties();
        InputStream is = null;
        try {
            // Creates an empty file on first use, so later runs find it and the not-found branch
            // is for paths that cannot be created.
            File file = getChooseDefaultFile();
            is = new FileInputStream(file);
            pro.load(is);
        } catch (FileNotFoundException e) {
            ToolLoggerFactory.getLogger(getClass()).error("property load error. file {} not found.",DEFAULT_PATH_FILE);
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(getClass()).error("property load error.", e);
        } finally {
            // Closed in finally so the stream is released on both success and failure; is may
            // still be null here if the file could not be opened.
            StreamUtils.closeStream(null, is);
        }
    }

    private File getChooseDefaultFile() throws IOException {
        File tmpPFile = new File(tmpPath);
        // The directory is created only one level deep; when that fails, only an error is logged
        // and the code goes on.
        if (!tmpPFile.exists() && !tmpPFile.mkdir()) {
            ToolLoggerFactory.getLogger(getClass()).error("mkdir error.");
        }
        File file = new File(tmpPath, DEFAULT_PATH_FILE);
        if(!file.exists() && !file.createNewFile()) {
            ToolLoggerFactory.getLogger(getClass()).error("create file error.");
        }
        return file;
    }

    public static FileChooseUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the value for the key, then writes every pair back to the same file. It returns the
     * given value even when writing fails.
     */
    public String put(String key, String value) {
        Enumeration<?> enumeration = pro.propertyNames();
        if (!enumeration.hasMoreElements()) {
            pro.setProperty(key, value);
        } else {
            Enumeration e = pro.propertyNames();
            while (e.hasMoreElements()) {
                String s = (String) e.nextElement();
                if (!s.equals(key)) {
                    pro.setProperty(s, pro.getProperty(s));
                }
            }
            // Set after the loop, so the new value replaces any older value for the same key.
            pro.setProperty(key, value);
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(tmpPath, DEFAULT_PATH_FILE));
            pro.store(os, "test");
        } catch (FileNotFoundException e) {
            ToolLoggerFactory.getLogger(getClass()).error("property store error.file {} not found.",DEFAULT_PATH_FILE);
            return value;
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(getClass()).error("property store error.", e);
            return value;
        } finally {
            StreamUtils.closeStream(os, null);
        }
        return value;
    }

    public String get(String key) {
        return pro.getProperty(key);
    }

    /**
     * Returns a new HashMap each time, so changes to the result do not reach the stored
     * properties.
     */
    public Map<String, String> getMapData() {
        Map<String, String> map = new HashMap<>();
        Enumeration e = pro.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            map.put(key, pro.getProperty(key));
        }
        return map;
    }

}
