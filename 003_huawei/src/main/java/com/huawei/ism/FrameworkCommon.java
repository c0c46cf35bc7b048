/*
 * Holds one process-wide property store for the tool, plus a per-device time zone table. init
 * parses a semicolon-separated argument string such as "RUN_MODE=APP;USE_DEMO" into string
 * properties, then calls registExceptionHandler. That step makes the logs directory, writes a
 * version file and installs a JVM-wide handler for uncaught exceptions. The accessors read the
 * shared map under the instance lock, and a stored non-String value reads back as null or as the
 * default. Callers reach the store only through getInstance, so every part of the program sees the
 * same properties.
 */
package com.huawei.ism;

import com.huawei.ism.common.resourcemanager.LocalResourceManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.FilePathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * FrameworkCommon.java.
 * 
 * Define common properties and methods for the tool 
 */
public class FrameworkCommon
{    
    private static final Logger log = LoggerFactory.getLogger(FrameworkCommon.class);
    
    /**
     * Key under which init stores the whole raw argument string; init writes the same text as a
     * literal.
     */
    public static final String ISM_ARGS = "ISM_ARGS";
    
    /**
     * Read by getRunMode, which falls back to DEBUG when the key is absent.
     */
    public static final String RUN_MODE = "RUN_MODE";
    
    public static final String ISM_DEMO = "USE_DEMO";
    
    public static final String DEBUG = "DEBUG";
    
    public static final String APPLET = "APPLET";
    
    public static final String PROXY = "PROXY";
    
    public static final String APPLICATION = "APP";
    
    public static final String SOCKET_SSL = "-useSSL";
    
    public static final String DEVICE_TYPE = "-devicetype";
    
    public static final String PROTOCAL_TYPE = "-protocaltype";
    
    public static final String AUTHMODE = "-authMode";
    
    public static final String ISM_VERSION = "ism_version";
    
    public static final String PACKAGEE_PATH = "-path";
    
    /**
     * Name of the file that createLaunchVerFile rewrites in the user data directory.
     */
    public static final String VERSION_FILE_NAME = ".ver";
    
    
    /**
     * Property key whose value createLaunchVerFile writes into the version file.
     */
    private static final String LAUNCH_VERSION = "Version";
    
    
    /**
     * Default handler installed for every thread by registExceptionHandler; it only logs the
     * failure.
     */
    private static final class MyExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        
        
        /**
         * Time taken when the handler was registered.
         */
        private final Date date;
        
        /**
         * The logs directory under the tool root, passed in by registExceptionHandler.
         */
        private final File root;
        
        
        private MyExceptionHandler(Date date, File root)
        {
            this.date = date;
            this.root = root;
        }
        
        @Override
        public void uncaughtException(Thread thread, Throwable throwable)
        {
           // SLF4J fills the three placeholders with name, priority and class loader, and logs the
           // trailing throwable with its stack trace.
           log.error("thread: {}-{}-{} uncaught error.", thread.getName(), thread.getPriority(),
                thread.getContextClassLoader(), throwable);
        }
    }
    
    /*单例变量*/
    private static FrameworkCommon singleton = null;
    
    /*存储变量的表*/
    private Map<String, Object> properties = new HashMap<String, Object>(0);
    
    /**
     * Per-device zones keyed by device ID; filled only through setDeviceTimeZone.
     */
    private Map<String, TimeZone> timeZones = new HashMap<String, TimeZone>(0);

    /**
     * parse the argument string into properties and register the exception handler
     */
    public void init(String ismArg)
    {
        // With a null argument nothing is parsed, but the exception handler is still registered.
        if (ismArg != null)
        {
            setProperty("ISM_ARGS", ismArg);
            
            // split drops trailing empty entries, so "A=1;" yields one entry.
            String[] argv = ismArg.split(";");
            
            for (String str : argv)
            {
                String[] strs = str.split("=");
                
                // A bare flag becomes "true", so "USE_DEMO" turns demo mode on. An empty inner
                // entry, as in "A;;B", stores the empty key as "true".
                if (strs.length == 1)
                {
                    setProperty(strs[0], "true");
                }
                else if (strs.length == 2)
                {
                    // Entries with two or more '=' signs, such as "a=b=c", split into three parts
                    // and are silently ignored.
                    setProperty(strs[0], strs[1]);
                }
            }
        }
        registExceptionHandler();
    }
    
    /**
     * try to set the property.
     *
     * @param key
     *            property mapKey
     * @param value
     *            unit set
     */
    public synchronized void trytoSetProperty(String key, Object value)
    {
        // Unlike setProperty, this keeps an existing non-null value; a key mapped to null counts
        // as unset.
        if (properties.get(key) == null)
        {
            properties.put(key, value);
        }
    }
    
    /**
     * get the properties of privateProperties.<br>
     *
     * @param key
     *            the key of the attributes
     * @return the properties
     */
    public synchronized Object getProperty(String key)
    {
        return properties.get(key);
    }
    
    /**
     * set the properties.<br>
     *
     * @param key
     *            the key of the attributes
     * @param value
     *            the value of the attributes
     */
    public synchronized void setProperty(String key, Object value)
    {
        properties.put(key, value);
    }
    
    /**
     * @return whether demo mode is enabled
     */
    public boolean isDemoMode()
    {
        // Boolean.valueOf returns false for null, so demo mode is off unless the value is "true",
        // in any letter case.
        return Boolean.valueOf(getStrProperty(ISM_DEMO));
    }
    
    /**
     * get the properties of string.<br>
     *
     * @param mapKey
     *            the key of the attributes
     * @return the properties of string.
     */
    public synchronized String getStrProperty(String mapKey)
    {
        String returnValue = null;
        try
        {
            // A non-String value throws ClassCastException here, which is caught and logged, so
            // the caller gets null.
            returnValue = (String)properties.get(mapKey);
            return returnValue;
        }
        catch (Exception e)
        {
            log.error("get string property error: {}", mapKey, e);
        }
        return null;
    }
    
    /**
     * get the properties of string.<br>
     *
     * @param mapKey
     *            the key of the attributes
     * @param defaultStr
     *            the default string
     * @return the properties of string.
     */
    public synchronized String getStrProperty(String mapKey, String defaultStr)
    {
        String returnValue = defaultStr;
        try
        {
            returnValue = (String)properties.get(mapKey);
            // The default covers both a missing key and an explicit null value; a non-String value
            // also yields the default, through the catch.
            if (null == returnValue)
            {
                returnValue = defaultStr;
            }
            return returnValue;
        }
        catch (Exception e)
        {
            log.error("get string property error: {}", mapKey, e);
        }
        
        return defaultStr;
    }
    
    public String getIsmVersion()
    {
        // The config file value is only the fallback; a property "ism_version" set through init
        // overrides it.
        String defaultValue =
            ResourceManager.getCfgProperties().getProperty("ISM_VERSION");
        String value = getStrProperty(FrameworkCommon.ISM_VERSION, defaultValue);
        String title = ResourceManager.getString("ISM_VERSION");
        // Combines the localized title and the value with one space, for example title "V" and
        // value "1.0" give "V 1.0".
        return title + " " + value;
    }
    
    public String getLaunchVersion()
    {
        return getStrProperty(LAUNCH_VERSION, "Launch version is not existed.");
    }
    
    /**
     * set vender
     */
    public void loadVender()
    {
        // An empty or whitespace-only value is treated like a missing one and replaced by the
        // built-in vendor name.
        String vender = getStrProperty("VENDER", "");
        if (vender.trim().length() <= 0)
        {
            vender = "Huawei";
        }
        
        // Published as a JVM system property so code without access to this store can read it.
        System.setProperty("VENDER", vender);
    }
    
    /**
     * get instance
     * 
     * @return instance
     */
    public synchronized static FrameworkCommon getInstance()
    {
        // The lock on the class makes lazy creation happen once even with concurrent first calls.
        if (singleton == null)
        {
            singleton = new FrameworkCommon();
        }
        return singleton;
    }
    
    public String getRunMode()
    {
        return getStrProperty(RUN_MODE, DEBUG);
    }
    
    public TimeZone getDeviceTimeZone(String deviceID)
    {
        // A missing device is not stored; each lookup returns the current JVM default zone.
        TimeZone timeZone = timeZones.get(deviceID);
        if (timeZone == null)
        {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }
    
    public void setDeviceTimeZone(String deviceID, TimeZone zone)
    {
        timeZones.put(deviceID, zone);
    }
    
    private void registExceptionHandler()
    {
        Date date = new Date();
        File root =
            new File(
                FilePathUtils.filterPath(LocalResourceManager.getInstance().getISMRootDir()
                    + File.separatorChar + "logs"));
        // A failed mkdirs is only logged, and startup goes on.
        if (!root.exists())
        {
            boolean success = root.mkdirs();
            
            if (!success)
            {
                log.error("Make dir \"{}\" error", root.getName());
            }
        }
        /*存储存在默认的launch.ver的情况，需要在文件中存入版本信息*/
        createLaunchVerFile();
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(date, root));
    }
    
    private void createLaunchVerFile()
    {
        /*创建一个文件存放版本信息*/
        String userDir = LocalResourceManager.getInstance().getUserDataDir();
        // The file is written only when the user data directory ends with "Default"; otherwise
        // nothing is created.
        if (null != userDir && !"".equals(userDir)
            && userDir.endsWith("Default"))
        {
            File verFile = new File(userDir, VERSION_FILE_NAME);
            // Deleting first and then creating leaves an empty file even if the write below fails.
            if (verFile.exists())
            {
                boolean success = verFile.delete();
                
                if (!success)
                {
                    log.error("Delete the file \"{}\" failed.", verFile.getName());
                }
            }
            try
            {
                boolean success = verFile.createNewFile();
                if (!success)
                {
                    log.error("Delete the file \"{}\" failed.", verFile.getName());
                    
                }
            }
            catch (IOException e1)
            {
                log.error("create file error", e1);
            }
            
            /*将版本信息写入到文件中*/
            try(FileOutputStream fileOutput =  new FileOutputStream(verFile); Writer writer = new OutputStreamWriter(fileOutput, Charset.defaultCharset()))
            {
                // Without a "Version" property this writes the fallback message text instead of a
                // version.
                String version = getLaunchVersion();
                writer.write(version);
            }
            catch (IOException e)
            {
                log.error("write into file error", e);
            }
            
        }
    }
}
