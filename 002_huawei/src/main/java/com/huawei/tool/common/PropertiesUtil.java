/*
 * Keeps one lazily created Properties object loaded from the classpath resource
 * ToolConfig.properties and writes changes back to the file that resource points to. getInstance
 * builds the single instance; its constructor loads the file through getPropertiesFromFile, and if
 * that returns null or throws, the field stays null until setProperties supplies one. The static
 * helpers read and write other classpath resources or plain file paths, and every save stamps the
 * file with an "Update at" timestamp comment from getUpdateComments.
 */
package com.huawei.tool.common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class PropertiesUtil {
    /**
     * Shared by every caller of getInstance; Properties is a Hashtable, so single get and set
     * calls are synchronized.
     */
    private Properties properties;

    private static PropertiesUtil instance = null;

    private static final String CONFIG_FILE_PATH = "ToolConfig.properties";

    private static final Logger logger = Logger.getLogger(PropertiesUtil.class);
    
    /**
     * Private, so instances only come from getInstance; a missing resource makes getResource
     * return null, and the resulting exception is caught here and logged.
     */
    private PropertiesUtil() {
        try {
            properties = PropertiesUtil.getPropertiesFromFile(CONFIG_FILE_PATH);
        } catch (Exception e) {
            logger.error("[pendingconfig.properties] file loading failure,use default value!");
        }
        initDefault();
    }

    /**
     * Get the properties object.
     *
     * @return the properties data
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * Set the properties object.
     *
     * @param properties the properties object
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * synchronized makes the null check and creation atomic, so concurrent first callers still
     * share one instance.
     */
    public static synchronized PropertiesUtil getInstance() {
        if (instance == null) {
            instance = new PropertiesUtil();
        }

        return instance;
    }

    /**
     * Sets the property.
     *
     * @param key   the key
     * @param value the value
     */
    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    /**
     * Gets the property.
     *
     * @param key the key
     * @return the property
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Parses with Integer.valueOf only when CommonOp.tryParseInt accepts the text; otherwise,
     * including when the key is absent, defaultValue is returned.
     */
    public int getIntPropertyOrDefault(String key, int defaultValue) {
        String valueStr = properties.getProperty(key);
        if (CommonOp.tryParseInt(valueStr)) {
            return Integer.valueOf(valueStr);
        }
        return defaultValue;
    }

    /**
     * Gets the property key set.
     *
     * @return the key set
     */
    public Set<Object> getPropKeys() {
        // Hashtable's key set is a live view, so later setProperty calls show up in it.
        return properties.keySet();
    }

    /**
     * Store the properties to file system.
     */
    public void store() {
        String configFile = null;
        OutputStream outStream = null;
        try {
            // toURI().getPath() decodes escapes such as %20 before the file is opened; any
            // failure, including a missing resource, is caught and logged and leaves the file
            // unchanged.
            configFile = Thread.currentThread().getContextClassLoader().getResource(CONFIG_FILE_PATH).toURI().getPath();
            outStream = new FileOutputStream(configFile);
            properties.store(outStream, getUpdateComments());
        } catch (Exception e) {
            logger.error(e, e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    logger.error(e, e);
                }
            }
        }
    }

    private static void initDefault() {

    }

    /**
     * The value is set in memory first and stays set even if writing fails; a missing resource
     * makes getResource return null and the NullPointerException reaches the caller.
     */
    public void storeProperty(String key, String value) {
        properties.setProperty(key, value);
        String configFile = Thread.currentThread().getContextClassLoader()
                .getResource(CONFIG_FILE_PATH).getPath();

        try {
            // URL.getPath keeps percent escapes, so decoding turns "%20" into a space before the
            // path is opened; URLDecoder also turns "+" into a space.
            configFile = URLDecoder.decode(configFile, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            logger.error(e1.getMessage());
        }

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(configFile);
            properties.store(stream, getUpdateComments());
        } catch (FileNotFoundException e) {
            logger.error("file not found!");
        } catch (IOException e) {
            logger.error("write data fail!");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.error(e.getMessage());
                }
            }
        }
    }
    
    /**
     * A new formatter is built per call, so no SimpleDateFormat is shared between threads.
     */
    private static String getUpdateComments() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "Update at " + df.format(new Date());
    }

    /**
     * Same flow as the instance storeProperty, but on a caller-supplied Properties object and
     * resource name, which both must be non-null.
     */
    public static void storeProperty(String filename, Properties properties, String key, String value) {
        properties.setProperty(key, value);
        String configFile = Thread.currentThread().getContextClassLoader().getResource(filename).getPath();

        try {
            configFile = URLDecoder.decode(configFile, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            logger.error(e1, e1);
        }

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(configFile);
            properties.store(stream, getUpdateComments());
        } catch (IOException e) {
            logger.error("write properties error!");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.error(e, e);
                }
            }
        }
    }

    /**
     * Writes the given Properties unchanged; a decode failure returns before the file is opened,
     * and try-with-resources closes the stream.
     */
    public static void storeProperty(String filename, Properties properties) {
        String configFile = Thread.currentThread().getContextClassLoader().getResource(filename).getPath();
        try {
            configFile = URLDecoder.decode(configFile, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            logger.error("invalid file path");
            return ;
        }
        try (FileOutputStream stream = new FileOutputStream(configFile)) {
            properties.store(stream, getUpdateComments());
        } catch (FileNotFoundException e) {
            logger.error("store file not found.");
        } catch (IOException e) {
            logger.error("store file catch unexpected error.");
        }

    }

    /**
     * 从类路径资源中读取Properties
     * @param fileName
     * @return
     */
    public static Properties getPropertiesFromFile(String fileName) {
        // Returns null for a null or empty name and for any load failure, so callers must check
        // the result; a name not found on the classpath throws from getPath instead.
        if (fileName == null || fileName.length() < 1) {
            logger.warn("fileName is null or empty, return null");
            return null;
        }

        Properties properties = new Properties();
        InputStream reader = null;
        String configFile = Thread.currentThread().getContextClassLoader().getResource(fileName).getPath();
        try {
            configFile = URLDecoder.decode(configFile, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            logger.error("invalid file path");
            return null;
        }

        try {
            reader = new FileInputStream(configFile);
            properties.load(reader);
        } catch (IOException e) {
            logger.error("create properties from file fail", e);
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                logger.error("close file exception", e);
            }
        }

        return properties;
    }
    /**
     * 从文件路径中读取Properties
     * @param filePath
     * @return
     */
    public static Properties getProperties(String filePath) {
        // Unlike getPropertiesFromFile this never returns null: a missing or unreadable file
        // yields an empty or partly filled Properties.
        Properties properties = new Properties();
        try (FileInputStream fis = new FileInputStream(filePath)) {
            properties.load(fis);
        } catch (FileNotFoundException e) {
            logger.error("file not found");
        } catch (IOException e) {
            logger.error("load properties error");
        }
        return properties;
    }

    /**
     * 将properties存入文件
     * @param properties
     * @param filePath
     */
    public static void storeProperties(Properties properties, String filePath) {
        // Creates or overwrites the file at filePath; errors are only logged.
        try (FileOutputStream fos = new FileOutputStream(filePath)){
            properties.store(fos, getUpdateComments());
        } catch (FileNotFoundException e) {
            logger.error("file not found");
        } catch (IOException e) {
            logger.error("store properties error");
        }
    }

}
