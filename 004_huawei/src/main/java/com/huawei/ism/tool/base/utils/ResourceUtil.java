package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.context.IPropertiesManager;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.LanguageManager;
import com.huawei.ism.tool.framework.platform.util.PropertiesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * \@summary: this class provides utility methods for resource configuration<br/>
 * <p>
 * contains: <br/>
 * 1. method to get image url, content, file inputStream <br/>
 * 2. method to get Message in default lan order <br/>
 * 3. method to check if string in a set of props<br/>
 */
public class ResourceUtil
{
    /**
     * \@field: LOGGER
     * <p>
     * log of this class
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ResourceUtil.class);
    
    /**
     * \@field: DEFAULT_RESOURCE_DIR
     * <p>
     * properties directory
     */
    private static final String DEFAULT_RESOURCE_DIR = "config";
    
    /**
     * \@field: DEFAULT_LANGUAGE_DIR
     * <p>
     * language directory
     */
    private static final String DEFAULT_LANGUAGE_DIR = "languages";
    
    /**
     * \@field: DEFAULT_IMAGE_DIR
     * <p>
     * image directory
     */
    private static final String DEFAULT_IMAGE_DIR = "images";
    
    /**
     * \@field: DEFAULT_PROPERTIES_NAME
     * <p>
     * properties file name
     */
    private static final String DEFAULT_PROPERTIES_NAME = "common";
    
    /**
     * \@field: UNMATCHED_IMG
     * <p>
     * image resource did NOT matched, use none.png instead
     */
    private static final String UNMATCHED_IMG = DEFAULT_RESOURCE_DIR + "/base/" + DEFAULT_IMAGE_DIR + "/none.png";
    
    /**
     * \@field: LANMAN
     * <p>
     * language manager
     */
    private static final LanguageManager LANMAN = LanguageManager.getInstance();
    
    /**
     * \@field: propMap
     * <p>
     * properties map
     */
    private static Map<String, IPropertiesManager> propMap = new HashMap<String, IPropertiesManager>();
    
    /**
     * OEM资源文件
     */
    private static final String OEM_PROPERTIES_ZH = "logo/res/common_zh.properties";
    
    /**
     * OEM资源文件
     */
    private static final String OEM_PROPERTIES_EN = "logo/res/common_en.properties";
    
    /**
     * OEM资源列表
     */
    private static final String OEM_RES_KEYS = "logo/res/reslist.xml";
    
    /**
     * OEM图片路径
     */
    private static final String OEM_PICPATH = "logo/img/";
    
    /**
     * OEM资源keys
     */
    private static List<String> oemKeys = new ArrayList<String>();
    
    /**
     * 客制化keys
     */
    private static List<String> customizedSceneKeys = new ArrayList<String>();
    
    /**
     * OEM是否设置成true
     */
    private static boolean oemSupported = false;
    
    /**
     * OEM中文属性文件
     */
    private static Properties oemPropertiesZh = new Properties();
    
    /**
     * OEM英文属性文件
     */
    private static Properties oemPropertiesEn = new Properties();
    
    /**
     * 客制化场景是否设置为true
     */
    private static boolean isCustomizedScene = false;
    
    /**
     * 客制化中文属性文件
     */
    private static Properties customizedPropertiesZh = new Properties();
    
    /**
     * 客制化英文属性文件
     */
    private static Properties customizedPropertiesEn = new Properties();
    
    /**
     * Runs once, when the class is first used, so the OEM keys and both OEM property sets are
     * loaded before any lookup. A missing file only logs, leaving an empty key list or empty
     * Properties.
     */
    static
    {
        // 系统参数中的配置决定是否可以读取
        oemSupported = "true".equalsIgnoreCase(ApplicationContext.getInstance().getAppConfig("app.oem.mode.enabled"));
        
        // The keys must be loaded here, since isOemKey checks only this list and nothing else
        // fills it.
        loadOemResKeys(); // 获取OEM资源项
        
        // 加载OEM属性文件
        oemPropertiesZh = loadOemProperties(OEM_PROPERTIES_ZH);
        
        // 加载OEM属性文件
        oemPropertiesEn = loadOemProperties(OEM_PROPERTIES_EN);
        
    }
    
    /**
     * readOemReskeys
     */
    private static void loadOemResKeys()
    {
        // Resolved against the configuration path, not the classpath, so the file is read from the
        // install directory.
        File sysResListFile = new File(ApplicationContext.getInstance().getConfigurationPath(), OEM_RES_KEYS);
        
        Document doc = null;
        FileInputStream filedInput = null;
        
        try
        {
            // Each failure below is logged and swallowed, so class loading never fails on this
            // file. Keys added before a parse error stay in the list.
            filedInput = new FileInputStream(sysResListFile);
            
            doc = XmlUtils.parseDocument(filedInput);
            
            // The same XPath is used by loadCustomizedKeys, so both key files share one layout.
            Collection<Element> keys = XmlUtils
                .searchByExp2Ele(doc.getDocumentElement(), "/reslist/reskey");
            
            for (Element key : keys)
            {
                // The text content is stored as is, so a key padded with spaces in the XML will
                // not equal the lookup key.
                oemKeys.add(key.getTextContent());
            }
        }
        catch (FileNotFoundException e)
        {
            LOGGER.error("file not found:{}", sysResListFile.getName());
            
        }
        catch (IOException e)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("read reslist error.");
        }
        catch (Exception e1)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("read reslist error.");
        }
        finally
        {
            // Runs on every path. It is reached with a null stream when the file could not be
            // opened.
            StreamUtils.closeStream(null, filedInput);
        }
    }
    
    /**
     * Never returns null. On any error the result is an empty Properties, which getCustomedString
     * treats as "--".
     */
    private static Properties loadOemProperties(String fileName)
    {
        File file = new File(ApplicationContext.getInstance().getConfigurationPath(), fileName);
        
        FileInputStream fileInputStream = null;
        Properties properties = new Properties();
        try
        {
            fileInputStream = new FileInputStream(file);
            properties.load(fileInputStream);
        }
        catch (FileNotFoundException e)
        {
            LOGGER.error("file not found:{}", file.getName());
            
        }
        catch (Exception ex)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("Can not find resource:" + file + ";" + ex);
        }
        finally
        {
            StreamUtils.closeStream(null, fileInputStream);
        }
        
        // May hold part of the entries if loading failed midway.
        return properties;
    }
    
    /**
     * Message in current language <br/>
     * <p>
     * Message in current language. For example: for en-us, return the
     * corresponding messages
     *
     * @param key
     *            key to properties
     * @return message
     */
    public static String getString(String key)
    {
        // The language is read on every call, so a language switch applies to the next lookup
        // without reloading.
        return getString(key, LANMAN.getCurrentLanguage());
    }
    
    /**
     * Message in current language <br/>
     * <p>
     * Message in current language. For example: for en-us, return the
     * corresponding messages
     *
     * @param key
     *            key to properties
     * @return message
     */
    public static String getString(String key, Locale locale)
    {
        // 先判断当前key是否在OEM KEY中，再取不同的语言属性文件
        if (oemSupported && isOemKey(key))
        {
            // OEM keys are checked before customized keys, so a key in both lists takes its text
            // from the OEM files while OEM mode is on.
            return getCustomedString(key, locale);
            
        }
        // Reached only after initCustomizedResource; until then isCustomizedScene is false and
        // this branch is skipped.
        if (isCustomizedScene && customizedSceneKeys.contains(key))
        {
            return getCustomedString(key, locale);
        }
        
        // Falls through to the plugin's bundle for every key that is neither an OEM key nor a
        // customized key.
        IPropertiesManager propManager = getPropertiesManager();
        
        return propManager.getString(locale, key);
    }
    
    /**
     * isOemKey
     * 是否是OEM属性
     * @param key String
     * @return boolean
     */
    public static boolean isOemKey(String key)
    {
        // Holds only what the static block loaded. The list is filled even when OEM mode is off,
        // so this can be true while getString ignores it.
        return oemKeys.contains(key);
    }
    
    /**
     * getCustomedString
     *
     * @param key String
     * @param locale Locale
     * @return String
     */
    private static String getCustomedString(String key, Locale locale)
    {
        // JUnit环境下，返回"Next"
        if (ApplicationContext.getInstance().isJunit())
        {
            // Returns a fixed text under JUnit, so tests do not depend on the OEM or customized
            // files.
            return "Next";
        }
        Properties properties;
        // OEM mode wins over the customized files, even for a key reached through the customized
        // branch.
        if (oemSupported)
        {
            // Only a language of "en" selects English. Every other locale, such as fr or ja, gets
            // the Chinese file.
            properties = "en".equalsIgnoreCase(locale.getLanguage()) ? oemPropertiesEn : oemPropertiesZh;
        }
        else
        {
            properties = "en".equalsIgnoreCase(locale.getLanguage())
                ? customizedPropertiesEn
                : customizedPropertiesZh;
        }
        
        // An empty set means the file was missing or unreadable, so "--" marks a missing text
        // instead of null.
        if (null == properties || properties.isEmpty())
        {
            return "--";
        }
        String val = (String) properties.get(key);
        // A key that is missing or blank in the file also gives "--", never null.
        if (StringUtils.isNULLStr(val))
        {
            return "--";
        }
        return val;
    }
    
    /**
     * Message in current language<br/>
     *
     * @param key String
     * @param params Object[]
     * @return String
     */
    public static String getStringWithParams(String key, Object... params)
    {
        // Same current-language default as getString(String).
        return getStringWithParams(key, LANMAN.getCurrentLanguage(), params);
    }
    
    /**
     * Message in current language <br/>
     *
     * @param key key to properties
     * @param params Object[]
     * @return message
     */
    public static String getStringWithParams(String key, Locale locale, Object... params)
    {
        // Unlike getString, this does not check OEM keys, so an OEM key with parameters is read
        // from the plugin bundle.
        if (isCustomizedScene && customizedSceneKeys.contains(key))
        {
            String value = getCustomedString(key, locale);
            // Parameters fill the customized text, which may be "--" when the key is missing.
            value = StringUtils.fillValues(value, params);
            return value;
        }
        IPropertiesManager propManager = getPropertiesManager();
        return propManager.getStringWithParams(locale, key, params);
    }
    
    /**
     * Message in current language <br/>
     *
     * @param bundle bundle
     * @param key key to properties
     * @return message
     */
    public static String getString(ResourceBundle bundle, String key)
    {
        return bundle.getString(key);
    }
    
    /**
     * Get image url <br/>
     * <p>
     * get url of image file
     *
     * @param key
     *            key to properties
     * @return url of image file
     */
    public static URL getImageUrl(String key)
    {
        // A null locale means the image directory has no language suffix.
        return getImageUrl(key, null);
    }
    
    /**
     * Get image url <br/>
     * <p>
     * get url of image file
     *
     * @param key
     *            key to image file
     * @param loc
     *            image directory to specific language
     * @return url of image file
     */
    public static URL getImageUrl(String key, Locale loc)
    {
        Class<?> invokerCls = ResourceUtil.class;
        
        // The package name picks the config subdirectory, e.g. config/base/images.
        String ctxPkg = ContextUtil.getContextPackageName(invokerCls); // get
                                                                       // plugin
                                                                       // id
        
        ClassLoader cl = ContextUtil.getContextClassLoader(invokerCls);
        // Without a class loader no image can be found, so null is returned and the none.png
        // fallback is not tried.
        if (null == cl)
        {
            return null;
        }
        
        // Example: id "base", locale zh_CN, key "a.png" gives config/base/images-zh_CN/a.png.
        URL imgURL = cl.getResource(getImageDir(ctxPkg, loc) + "/" + key);
        
        if (null == imgURL)
        {
            // Falls back to the shared none.png. It can still be null when that file is also
            // missing.
            imgURL = cl.getResource(UNMATCHED_IMG); // return none.png
        }
        
        return imgURL;
    }
    
    /**
     * Get image icon <br/>
     * <p>
     * get image icon
     *
     * @param key
     *            key to properties
     * @return image icon
     */
    public static ImageIcon getImage(String key)
    {
        if (oemSupported && isOemKey(key))
        {
            // OEM images come from the file system under logo/img, not from the classpath.
            return getOemImageIcon(key);
        }
        // The URL may be null when neither the image nor none.png exists.
        return new ImageIcon(getImageUrl(key));
    }
    
    /**
     * OEM ImageIcon
     *
     * @param key String
     * @return ImageIcon
     */
    public static ImageIcon getOemImageIcon(String key)
    {
        // Junit测试环境下，返回一张图片
        if (ApplicationContext.getInstance().isJunit())
        {
            // A two-byte array, so tests get an icon without touching the file system.
            return new ImageIcon(new byte[] {0, 1});
        }
        
        File sysFile = new File(ApplicationContext.getInstance().getConfigurationPath(), OEM_PICPATH);
        // Not checked for existence; ImageIcon is built from the path as is.
        return new ImageIcon(sysFile.getPath() + File.separator + key);
    }
    
    /**
     * Get image icon <br/>
     * <p>
     * get image icon
     *
     * @param key
     *            key of image
     * @param locale
     *            Locale
     * @return image icon
     */
    public static ImageIcon getImage(String key, Locale locale)
    {
        URL url = getImageUrl(key, locale);
        if (null == url)
        {
            // Throws instead of handing a null URL to ImageIcon.
            throw new NullPointerException();
        }
        else
        {
            return new ImageIcon(url);
        }
    }
    
    /**
     * \@summary image directory of the plugin <br/>
     * \@param loc Locale
     * 
     * @return directory of image of current language
     */
    public static String getImageDir(Locale loc)
    {
        Class<?> invokerCls = ResourceUtil.class;
        
        String ctxPkg = ContextUtil.getContextPackageName(invokerCls); // get
                                                                       // plugin
                                                                       // id
        
        return getImageDir(ctxPkg, loc);
        
    }
    
    /**
     * get OEM Image Url of the current vender
     *
     * @param oemImgKey
     *            image key
     * @return OEM Image Url
     */
    public static URL getOEMImageUrl(String oemImgKey)
    {
        // The vendor name is lower-cased with a fixed locale so the path does not change with the
        // default locale. Example: "ACME" becomes acme/logo.png.
        String vender = ApplicationContext.getInstance().getVender().toLowerCase(Locale.ENGLISH);
        return getImageUrl(vender + "/" + oemImgKey);
    }
    
    /**
     * get OEM Image Icon of the current vender
     *
     * @param oemImgKey
     *            image key
     * @return OEM Image Icon
     */
    public static ImageIcon getOEMImage(String oemImgKey)
    {
        return new ImageIcon(getOEMImageUrl(oemImgKey));
    }
    
    /**
     * get OEM string
     *
     * @param oemStrKey
     *            oem string key
     * @return string
     */
    public static String getOEMString(String oemStrKey)
    {
        String vender = ApplicationContext.getInstance().getVender().toLowerCase(Locale.ENGLISH);
        // Example: key "app.name" and vendor "ACME" read the config entry "app.name.acme".
        String key = oemStrKey + "." + vender;
        return ApplicationContext.getInstance().getAppConfig(key);
    }
    
    /**
     * get input stream of resources from jar file
     *
     * @param res
     *            resource description
     * @return InputStream
     */
    public static InputStream getStreamFromJar(String res)
    {
        ClassLoader cl = ContextUtil.getContextClassLoader(ResourceUtil.class);
        
        // The caller owns the stream and must close it. Null means there is no class loader or no
        // such resource.
        return ((null == cl) ? null : cl.getResourceAsStream(res));
    }
    
    /**
     * if message set contain string
     *
     * @param loc locale
     * @param str string to be contained in messages
     * @return if contains return true, else return false
     */
    public static boolean containsString(final Locale loc, final String str)
    {
        
        IPropertiesManager propManager = getPropertiesManager();
        return propManager.containsString(loc, str);
    }
    
    /**
     * get current valid locale<br/>
     * locale could be changed if current locale is invalid<br/>
     * ex. for en_AU, locale will be change to en
     *
     * @param key object id
     * @param str current language
     * @return current valid new locale
     */
    public static Locale checkLocale(String key, String str)
    {
        IPropertiesManager propManager = getPropertiesManager();
        return propManager.checkLocale(key, str);
    }
    
    /**
     * \@summary get error description in specific language <br/>
     * 
     * @param ex ToolException
     * @return error description in default language, return null if error id is
     *         invalid
     */
    public static String getExceptionDesc(ToolException ex)
    {
        return getString(ex.getErrorId());
    }
    
    /**
     * PropMap operation
     *
     * @return IPropertiesManager
     */
    private static IPropertiesManager getPropertiesManager()
    {
        
        // Managers are cached per context package, so each plugin loads its bundle once. The
        // HashMap has no locking, so concurrent first calls may build it twice.
        Class<?> invokerCls = ResourceUtil.class;
        
        String ctxPkg = ContextUtil.getContextPackageName(invokerCls); // get
                                                                       // plugin
                                                                       // id
        
        IPropertiesManager properties = propMap.get(ctxPkg);
        if (null == properties)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).info("Load properties for " + ctxPkg);
            ClassLoader cl = ContextUtil.getContextClassLoader(invokerCls);
            String propCfg = getPropertiesCfg(ctxPkg);
            
            // The supported languages are read only on the first load of a package. Later changes
            // do not reach a cached manager.
            Locale[] lans = ApplicationContext.getInstance().getSupportedLans();
            
            if (null == lans)
            {
                throw new NullPointerException(); // currently don't support
                                                  // null lans
            }
            
            // Example: package "base" gives the bundle name config.base.languages.common.
            properties = new PropertiesManager(propCfg, lans, cl);
            
            propMap.put(ctxPkg, properties);
            
        }
        return properties;
        
    }
    
    /**
     * \@summary getPropOfFile <br/>
     * \@param fileName fileName
     * \@param key key
     * 
     * @return String
     */
    public static String getPropOfFile(String fileName, String key)
    {
        // Returns null if the file is missing or unreadable, or if reading fails, as well as when
        // the key is absent.
        File file = new File(fileName);
        
        FileInputStream in = null;
        
        // Checked first, so a missing file returns null without logging.
        if (file.exists() && file.canRead())
        {
            try
            {
                in = new FileInputStream(file);
                
                Properties prop = new Properties();
                prop.load(in);
                return prop.getProperty(key);
            }
            catch (RuntimeException e)
            {
                ToolLoggerFactory.getLogger(ResourceUtil.class).error("read properties error ", e);
            }
            catch (FileNotFoundException e)
            {
                LOGGER.error("file not found:{}", file.getName());
                
            }
            catch (Exception e)
            {
                ToolLoggerFactory.getLogger(ResourceUtil.class).error("read properties error ", e);
            }
            finally
            {
                // Runs also after the return in the try, so the stream is closed on success.
                StreamUtils.closeResource(null, in);
            }
        }
        
        return null;
    }
    
    /**
     * \@summary getPropertiesCfg <br/>
     * \@param id id
     * 
     * @return String
     */
    private static String getPropertiesCfg(String id)
    {
        // Dot-separated bundle base name in the form config.<id>.languages.common.
        return new StringBuilder().append("config").append(".")
            .append(id).append(".").append(DEFAULT_LANGUAGE_DIR).append(".")
            .append(DEFAULT_PROPERTIES_NAME).toString();
    }
    
    /**
     * \@summary getImageDir of the plugin<br/>
     * <p>
     * include pluginId and language for full image directory. for example: config/base/images-zh_CN
     * 
     * @param id String
     * @param locale Locale
     * @return String
     */
    public static String getImageDir(String id, Locale locale)
    {
        // The locale suffix uses Locale.toString, e.g. zh_CN, so directories must be named
        // images-zh_CN.
        String dir = new StringBuilder().append(DEFAULT_RESOURCE_DIR).append("/").append(id)
            .append("/").append(DEFAULT_IMAGE_DIR).toString();
        
        if (null != locale)
        {
            dir += "-" + locale.toString();
        }
        
        return dir;
    }
    
    /**
     * 从指定的属性文件中读取key对应的值，key为空时返回null
     */
    public static String getValByProper(File properties, String key)
    {
        
        InputStream in = null;
        Properties pro = new Properties();
        try
        {
            // A null or blank key returns null before the file is opened.
            if (StringUtils.isNULLStr(key))
            {
                return null;
            }
            in = new FileInputStream(properties);
            pro.load(in);
            return pro.getProperty(key);
        }
        catch (FileNotFoundException e)
        {
            LOGGER.error("file not found:{}", properties.getName());
            
        }
        catch (Exception e)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("", e);
        }
        finally
        {
            // The null check skips closing when the file never opened.
            if (in != null)
            {
                StreamUtils.closeStream(null, in);
            }
        }
        return null;
    }
    
    /**
     * 客制化定制, 入口处需要调用此api来进行初始化
     * @param keysPath
     * @param propertiesZhPath
     * @param propertiesEnPath
     */
    public static void initCustomizedResource(String keysPath, String propertiesZhPath, String propertiesEnPath)
    {
        // The flag is set before loading, so a missing file still enables the scene and its keys
        // give "--".
        isCustomizedScene = true;
        customizedPropertiesZh = loadProperties(propertiesZhPath);
        customizedPropertiesEn = loadProperties(propertiesEnPath);
        // Keys are appended, not replaced, so calling this twice keeps the earlier keys and may
        // add duplicates.
        loadCustomizedKeys(customizedSceneKeys, keysPath);
    }
    
    private static void loadCustomizedKeys(List<String> customizedKeys, String keyPath)
    {
        File sysResListFile = new File(ApplicationContext.getInstance().getConfigurationPath(), keyPath);
        
        FileInputStream filedInput = null;
        
        try
        {
            // The canonical form resolves ".." and links before opening.
            filedInput = new FileInputStream(sysResListFile.getCanonicalFile());
            
            Document doc = XmlUtils.parseDocument(filedInput);
            
            Collection<Element> keys = XmlUtils
                .searchByExp2Ele(doc.getDocumentElement(), "/reslist/reskey");
            
            for (Element key : keys)
            {
                customizedKeys.add(key.getTextContent());
            }
        }
        catch (FileNotFoundException e)
        {
            // Failures only log, and the customized scene stays enabled with fewer or no keys.
            LOGGER.error("file not found:{}", sysResListFile.getName());
            
        }
        catch (IOException e1)
        {
            LOGGER.error("read reslist error.");
        }
        finally
        {
            StreamUtils.closeStream(null, filedInput);
        }
    }
    
    /**
     * Never returns null. On failure the Properties is empty and lookups give "--".
     */
    private static Properties loadProperties(String fileName)
    {
        File file = new File(ApplicationContext.getInstance().getConfigurationPath(), fileName);
        Properties properties = new Properties();
        // Try-with-resources closes the stream on every path.
        try (FileInputStream fileInputStream = new FileInputStream(file.getCanonicalFile()))
        {
            properties.load(fileInputStream);
        }
        catch (FileNotFoundException e)
        {
            LOGGER.error("file not found:{}", file.getName());
        }
        catch (IOException ex)
        {
            LOGGER.error("Can not find resource:" + file);
        }
        return properties;
    }
}
