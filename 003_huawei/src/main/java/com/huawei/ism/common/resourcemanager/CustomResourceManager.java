package com.huawei.ism.common.resourcemanager;

import com.huawei.ism.FrameworkCommon;
import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.FileUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <DL>
 * This is the ism custom manager which you can get ism preferences from here.
 * </DL>
 * 
 */
public final class CustomResourceManager
{
    /**
     * Holds the custom.properties settings; reads prefer the user copy, and writes always go to
     * the user copy.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomResourceManager.class);

    /**
     * ISMCustomPath
     */
    public static final String FILE_PATH = "config/framework/configuration/custom.properties";

    /**
     * Ism Custom Locator.
     */
    private static CustomResourceManager instance = null;

    /**
     * Current properties
     */
    private Properties mappings = new Properties();

    /**
     * Get the input stream.
     */
    private InputStream inStream = null;

    /**
     * Get the out stream.
     */
    private OutputStream outStream = null;

    /**
     * This is a constructor.
     */
    private CustomResourceManager()
    {
        try
        {
            // Outside applet mode, prefer the copy in the user data directory;
            // otherwise fall back to the bundled resource.
            if (!FrameworkCommon.getInstance().getRunMode().equals("APPLET"))
            {
                File tmpFile = null;

                // The user copy sits under the user data directory at FILE_PATH, for example
                // <userData>/config/framework/configuration/custom.properties.
                String location = LocalResourceManager.getInstance().getUserDataDir() + File.separator + FILE_PATH;
                tmpFile = new File(location);
                if (tmpFile.exists())
                {
                    inStream = new FileInputStream(tmpFile);
                }
            }
            if (inStream == null)
            {
                // When no user copy was opened, the bundled resource of the same relative path is
                // used.
                inStream = FileUtils.getStreamWithObj(this.getClass(), FILE_PATH);
            }
            
            // If loading fails, the exception is only logged and mappings may be empty, so every
            // getter falls back to null or its default.
            mappings = new Properties();
            mappings.load(inStream);
        }
        catch (RuntimeException e)
        {
            LOGGER.error("CustomResourceManager: losad property file fail,file=" + FILE_PATH, e);
        }
        catch (Exception e)
        {
            LOGGER.error("CustomResourceManager: load property file fail,file=" + FILE_PATH, e);
        }
        finally
        {
            try
            {
                if (inStream != null)
                {
                    inStream.close();
                }
            }
            catch (Exception e)
            {
                LOGGER.error("", e);
            }
        }
    }

    /**
     * <DL>
     * This is a Custom Get Instance
     * </DL>
     * 
     * @return CustomResourceManager
     */
    public static synchronized CustomResourceManager getInstance()
    {
        if (instance == null)
        {
            instance = new CustomResourceManager();
        }

        return instance;
    }

    /**
     * <DL>
     * This Method getString.
     * </DL>
     * 
     * @param key String
     * @return String
     */
    public String getString(String key)
    {
        String ret = null;
        ret = mappings.getProperty(key);

        return ret;
    }

    /**
     * <DL>
     * This Method getString.
     * </DL>
     * 
     * @param key String
     * @param defaultValue String
     * @return String
     */
    public String getString(String key, String defaultValue)
    {
        String ret = null;
        ret = mappings.getProperty(key);

        if (ret == null)
        {
            ret = defaultValue;
        }

        return ret;
    }

    /**
     * <DL>
     * This Method getBoolProperty.
     * </DL>
     * 
     * @param key String
     * @param defaultValue boolean
     * @return boolean
     */
    public boolean getBoolProperty(String key, boolean defaultValue)
    {
        String ret = mappings.getProperty(key);

        if (ret == null)
        {
            return defaultValue;
        }

        try
        {
            // booleanValue
            return Boolean.valueOf(ret);
        }
        catch (Exception e)
        {
            LOGGER.error("getBoolProperty error", e);

            return defaultValue;
        }
    }
    
    /**
     * <DL>
     * This Method getIntProperty.
     * </DL>
     * 
     * @param mapKey String
     * @param defaultValue int
     * @return int
     */
    public int getIntProperty(final String mapKey, final int defaultValue)
    {
        String ret = null;
        int value = 0;
        ret = mappings.getProperty(mapKey);

        try
        {
            // A missing key passes null, which throws NumberFormatException and returns the
            // default, as does non-numeric text; each such case logs an error.
            value = Integer.valueOf(ret);
        }
        catch (Exception e)
        {
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("CustomResourceManager: get properties value fail, key = " + mapKey + ' ' + e);
            }

            return defaultValue;
        }

        return value;
    }

    /**
     * <DL>
     * This Method getPassword.
     * </DL>
     * 
     * @return String
     */
    public String getPassword()
    {
        // Returns the stored text as written by setPassword, that is the value after
        // AESEncrypt.encrypt, not the plain password.
        return mappings.getProperty("custom.LockPwd");
    }

    /**
     * <DL>
     * This Method setPassword.
     * </DL>
     * 
     * @param password String
     */
    public void setPassword(String password)
    {
        String ret = AESEncrypt.encrypt(password);
        setString("custom.LockPwd", ret);
    }

    /**
     * <DL>
     * This Method setString.
     * </DL>
     * 
     * @param mapKey String
     * @param value String
     */
    public void setString(String mapKey, String value)
    {
        // In applet mode the configuration file is not written.
        if (FrameworkCommon.getInstance().getRunMode().equals("APPLET"))
        {
            return;
        }
        
        try
        {
        	// getFilePath first creates the user copy seeded from the bundled defaults, and that
        	// step can replace mappings.
        	File file = new File(getFilePath());
            // Opening the stream truncates the file, so a failure in setProperty or store leaves
            // it empty.
            outStream = new FileOutputStream(file);
            mappings.setProperty(mapKey, value);
            // The whole map is stored each time, so every earlier change kept in memory is written
            // back too.
            mappings.store(outStream, null);
        }
        catch (RuntimeException e)
        {
            LOGGER.error("RuntimeException: set properties value fail, key = " + mapKey, e);
        }
        catch (Exception e)
        {
            LOGGER.error("CustomResourceManager: set properties value fail, key = " + mapKey, e);
        }
        finally
        {
            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (Exception e)
            {
                LOGGER.error("", e);
            }
        }
    }

    /**
     * <DL>
     * This Method setBoolProperty.
     * </DL>
     * 
     * @param key String
     * @param value boolean
     */
    public void setBoolProperty(String key, boolean value)
    {
        setString(key, String.valueOf(value));
    }

    /**
     * <DL>
     * This Method setIntProperty.
     * </DL>
     * 
     * @param key String
     * @param value int
     */
    public void setIntProperty(final String key, final int value)
    {
        setString(key, String.valueOf(value));
    }

    /**
     * <DL>
     * This Method getLanguages.
     * </DL>
     * 
     * @return List<Locale>
     */
    public List<Locale> getLanguages()
    {
        List<Locale> languages = new ArrayList<Locale>(0);

        String languagesStr = getString("custom.language");
        // When the key is missing or empty, the value is read from the bundled file and the user
        // values held in memory are kept; if the default also has no entry, split below throws
        // NullPointerException.
        if (null == languagesStr || "".equals(languagesStr))
        {
            Properties userMappings = mappings;
            reloadDefaultConfig();
            languagesStr = getString("custom.language");
            mappings = userMappings;
        }

        // entries are separated by ';'
        String[] strArray = languagesStr.split(";");
        String key = "";
        String[] arr = null;
        Locale[] locales = null;

        for (String string : strArray)
        {
            // Get the language and the country.
            arr = string.split(",");

            locales = Locale.getAvailableLocales();
            // "zh,CN" becomes "zh_CN", and an entry without a comma stays a language code alone
            // such as "en"; the key must match Locale.toString exactly.
            key = arr.length > 1 ? arr[0] + '_' + arr[1] : arr[0];

            // Add the effective languages.
            getTmpLocale(languages, key, locales);
        }

        return languages;
    }

    /**
     * <DL>
     * This Method reloadDefaultConfig.
     * </DL>
     */
    public void reloadDefaultConfig()
    {
        // Only the bundled resource is loaded; the user copy is not read back.
        inStream = FileUtils.getStreamWithObj(this.getClass(), FILE_PATH);
        mappings = new Properties();

        try
        {
            mappings.load(inStream);
        }
        catch (Exception t)
        {
            LOGGER.error("CustomResourceManager: reload property file fail,file=" + FILE_PATH, t);
        }
        finally
        {
            try
            {
                if (inStream != null)
                {
                    inStream.close();
                }
            }
            catch (Exception e)
            {
                LOGGER.error("", e);
            }
        }
    }

    /**
     * <DL>
     * This Method getTmpLocale.
     * </DL>
     * 
     * @param languages java.util.List<Locale>
     * @param key String
     * @param locales Locale[]
     */
    private void getTmpLocale(List<Locale> languages, String key, Locale[] locales)
    {
        String str = null;

        for (Locale tmpLocale : locales)
        {
            str = tmpLocale.toString();

            // If the language is in the system, add into the language list.
            if (str.equals(key))
            {
                // A match of en_US is stored as Locale.ENGLISH, with no country.
                if ("en_US".equals(key))
                {
                    // add the English ENGLISH if it is matched
                    languages.add(Locale.ENGLISH);
                }
                else
                {
                    languages.add(tmpLocale);
                }
                // Only the first available locale matching the key is added, so a key appears at
                // most once per entry.
                break;
            }
        }
    }

    /**
     * <DL>
     * This Method getFilePath.
     * </DL>
     * 
     * @return String
     */
    private String getFilePath()
    {
        File tmpFile = null;

        String location = LocalResourceManager.getInstance().getUserDataDir() + File.separator + FILE_PATH;
        tmpFile = new File(location);

        File parent = tmpFile.getParentFile();
        // A failed mkdirs is only logged; createPropertiesFile then fails and logs as well.
        if (!parent.exists() && !parent.mkdirs())
        {
            LOGGER.info("create new dir fail.");
        }
        if (!tmpFile.exists())
        {
            createPropertiesFile(tmpFile);
        }

        return location;
    }

    /**
     * <DL>
     * This Method createPropertiesFile.
     * </DL>
     * 
     * @param tmpFile java.io.File
     */
    private void createPropertiesFile(File tmpFile)
    {
        Writer fw = null;
        // 写文件 缓冲区对象
        BufferedWriter bw = null;

        try
        {
            if (!tmpFile.createNewFile())
            {
                LOGGER.info("create new file fail.");
            }
            else
            {
                // Seeds the new user copy from the bundled defaults and replaces mappings,
                // dropping any unsaved in-memory change.
                inStream = FileUtils.getStreamWithObj(ResourceManager.class, FILE_PATH);
                mappings = new Properties();
                mappings.load(inStream);

                Enumeration<String> mappingKey = (Enumeration<String>) mappings.propertyNames();
                // Append mode is harmless because the file was just created empty; lines use
                // key=value without escaping.
                fw = new OutputStreamWriter(new FileOutputStream(tmpFile, true), Charset.defaultCharset());
                bw = new BufferedWriter(fw);
                String infoLine = null;
                while (mappingKey.hasMoreElements())
                {
                    infoLine = mappingKey.nextElement();
                    infoLine = infoLine + '=' + mappings.getProperty(infoLine);
                    bw.write(infoLine);
                    bw.newLine();
                    bw.flush();
                }
            }
        }
        catch (IOException e)
        {
            LOGGER.error("CustomResourceManager: create new file fail. " + FILE_PATH, e);
        }
        finally
        {
            // The buffered writer is closed after its underlying writer, so unflushed data could
            // be lost; here each line is flushed as it is written.
            closeStream(inStream);
            closeStream(fw);
            closeStream(bw);
        }
    }

    /**
     * <DL>
     * This Method closeStream.
     * </DL>
     * 
     * @param writer java.io.Closeable
     */
    private void closeStream(final Closeable writer)
    {
        try
        {
            if (writer != null)
            {
                writer.close();
            }
        }
        catch (IOException e)
        {
            LOGGER.error("", e);
        }
    }
    
}
