/*
 * Keeps a small properties store of file-chooser defaults in a file under the application temp
 * path. The single instance loads that file once when it is built, creating the folder and an
 * empty file if they are absent. get and getMapData read the in-memory copy, and put changes one
 * entry and then rewrites the whole file.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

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

public final class FileChooseUtils {

    private static final String DEFAULT_PATH_FILE = "file_choose_default.properties";
    /**
     * Created eagerly, so the load runs when the class is initialised and uses the temp path known
     * at that moment.
     */
    private static final FileChooseUtils INSTANCE = new FileChooseUtils();
    private Properties propertites = null;
    private String tmpPath = null;

    private FileChooseUtils() {
        this.tmpPath = ApplicationContext.getInstance().getTmpPath();
        propertites = new Properties();
        InputStream is = null;
        // A read failure is only logged, which leaves an empty store instead of failing
        // construction.
        try {
            File file = getChooseDefaultFile();
            is = new FileInputStream(file.getCanonicalFile());
            propertites.load(is);
        } catch (FileNotFoundException e) {
            ToolLoggerFactory.getLogger(getClass()).error("property load error. file {} not found.", DEFAULT_PATH_FILE);
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(getClass()).error("property load error.", e);
        } finally {
            StreamUtils.closeStream(null, is);
        }
    }


    public static FileChooseUtils getInstance() {
        return INSTANCE;
    }

    private File getChooseDefaultFile() throws IOException {
        File tmpFile = new File(tmpPath);
        // mkdir creates only the last folder level. A failure to create the folder or the file is
        // logged, the path is still returned, and the open that follows then fails and is logged.
        if (!tmpFile.exists() && !tmpFile.mkdir()) {
            ToolLoggerFactory.getLogger(getClass()).error("mkdir error.");
        }
        File newFile = new File(tmpPath, DEFAULT_PATH_FILE);
        if (!newFile.exists() && !newFile.createNewFile()) {
            ToolLoggerFactory.getLogger(getClass()).error("create file error.");
        }
        return newFile;
    }

    public String put(String keyStr, String valueStr) {
        Enumeration<?> enumeration = propertites.propertyNames();
        if (!enumeration.hasMoreElements()) {
            propertites.setProperty(keyStr, valueStr);
        } else {
            // Each other key is set again to its own value, so only keyStr changes in content. The
            // whole set is then stored and replaces the file.
            for (Enumeration e = propertites.propertyNames(); e.hasMoreElements();) {
                String s = (String) e.nextElement();
                if (!s.equals(keyStr)) {
                    propertites.setProperty(s, propertites.getProperty(s));
                }
            }
            propertites.setProperty(keyStr, valueStr);
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(ApplicationContext.getInstance().getTmpPath(), DEFAULT_PATH_FILE).getCanonicalFile());
            // Written with the header comment "test". A failed write is only logged and the
            // in-memory value is kept, so get still returns it.
            propertites.store(os, "test");
        } catch (FileNotFoundException e) {
            ToolLoggerFactory.getLogger(getClass()).error("property store error. file {} not found.", DEFAULT_PATH_FILE);
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(getClass()).error("property store error.", e);
        } finally {
            StreamUtils.closeStream(os, null);
        }

        return valueStr;
    }


    /**
     * Returns null for a key that was never stored.
     */
    public String get(String key) {
        return propertites.getProperty(key);
    }

    /**
     * Returns a copy, so changes to the map do not reach the store.
     */
    public Map<String, String> getMapData() {
        Map<String, String> map = new HashMap<>();
        for (Enumeration e = propertites.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            map.put(key, propertites.getProperty(key));
        }
        return map;
    }


}
