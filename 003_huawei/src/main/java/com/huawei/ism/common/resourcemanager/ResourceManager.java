/*
 * Serves localized text and images from static caches shared by the whole process. init loads the
 * language list, then registerPropertyFile copies each bundle's keys into a per-locale text pool,
 * and registerImages records extra folders to search; registration needs init first, because only
 * init sets the language list. The getString family reads that pool for the current or a given
 * locale and uses "--" as the not-found marker, which the default-value, colon and device-type
 * variants test for. getImage caches loaded icons by name and falls back to DEFAULT_ICON, and
 * getCfgProperties loads one configuration file on first use.
 */
package com.huawei.ism.common.resourcemanager;

import com.huawei.ism.FrameworkCommon;
import com.huawei.ism.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类功能描述 资源管理器
 *
 * 对外提供统一接口，用于获取多国语言
 *
 */
public final class ResourceManager
{
    
    
    /** 
     * 日志记录 
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceManager.class);
    
    /**
     * 资源读写锁
     */
    public static final ReadWriteLock RESOURCE_LOCK = new ReentrantReadWriteLock();
    
    /**
     * 加载器
     */
    public final static ClassLoader LOADER = ResourceManager.class.getClassLoader();
    
    /**
     * 默认图片
     */
    public static ImageIcon DEFAULT_ICON;
    
    // 配置属性缓存
    private static Properties iniProperties = null;
    
    
    /**
     * Locale used by lookups that pass none; it stays null until getLocale fills it or setLocale
     * sets it.
     */
    private static Locale locale = null;
    
    // 图片池， key为图片名称，比如sample.gif, 值为加载后的图片
    private static Map<String, ImageIcon> images = new HashMap<String, ImageIcon>(0);
    
    // 图片文件路径
    private static List<String> registerImagePaths = new ArrayList<String>();
    
    // 多语言列表
    private static List<Locale> languages;
    
    // 文字池
    private static Map<Locale, HashMap<String, String>> txtPool = new HashMap<Locale, HashMap<String, String>>(0);
    
    /**
     * Resolves the fallback icon once, at class load: from the classpath when the loader finds it,
     * otherwise as a file path relative to the working directory.
     */
    static
    {
        URL path = LOADER == null ? null : LOADER.getResource("config/resource/none.png");
        if (path != null)
        {
            DEFAULT_ICON = new ImageIcon(path);
        }
        else
        {
            DEFAULT_ICON = new ImageIcon("config/resource/none.png");
        }
    }
    
    private ResourceManager()
    {
    }
    
    
    /**
     * 注册属性文件，加载文字信息
     * 
     */
    public static synchronized void registerPropertyFile(String textFilePath, ClassLoader classLoader)
    {
        // Rejects an empty base name before any bundle lookup.
        if (Utils.isNullStr(textFilePath))
        {
            throw new IllegalArgumentException("Text file path is empty and is illegal. Cannot register.");
        }
        
        ResourceBundle bundle = null;
        
        // languages must already be set by init; each locale is loaded on its own, so a missing
        // bundle for one language skips only that language.
        for (Locale localeValue: languages)
        {
            bundle = null;
            
            try
            {
                // getBundle may fall back to a parent or default-locale bundle, so a locale with
                // no file of its own can still receive entries.
                bundle = ResourceBundle.getBundle(textFilePath, localeValue);
            }
            // 该语言不存在资源文件时，继续处理下一个语言
            catch (Exception e)
            {
                continue;
            }
            
            HashMap<String, String> txtMap = null;
            // Creates the locale's map on first use, so later registrations merge into the same
            // map.
            if (!txtPool.containsKey(localeValue))
            {
                txtMap = new HashMap<String, String>(0);
                txtPool.put(localeValue, txtMap);
            }
            else
            {
                txtMap = txtPool.get(localeValue);
            }
            
            for (String key: bundle.keySet())
            {
                // The first registration wins: a key already present from an earlier file keeps
                // its value, e.g. when the common and prompt files both define a key, init's order
                // keeps the common text.
                if (txtMap.get(key) == null)
                {
                    txtMap.put(key, bundle.getString(key));
                }
            }
        }
    }
    
    /**
     * 注册图片固定的图片保存路径，以便找到此图片的路径
     * 
     * <br>
     * Assume that there is an image whose path is config/xxx/imgName and the only config is top layer.Under config 
     * there is xxx whose imgName is fetched by ResourceManager.getImage(imgName), then in the given parameter: 
     * String imagePath, there would prove to be a "xxx" string value.
     */
    public static synchronized void registerImages(String imageFilePath)
    {
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("register image file, productType=" + imageFilePath + ", imageFilePath=" + imageFilePath);
        }
        // 参数检查
        if (Utils.isNullStr(imageFilePath))
        {
            throw new IllegalArgumentException("Image file path is empty and is illegal. Cannot register.");
        }
        
        // Duplicates are ignored, so getImage searches each folder once, in registration order.
        if (registerImagePaths.contains(imageFilePath))
        {
            return;
        }
        
        registerImagePaths.add(imageFilePath);
    }
    
    
    /**
     * <br>
     * 获取字符串(S语言),用以在未找到资源文件的默认对应值，取值不存在时，返回 "--"
     * 
     * @param key key值
     * @param defaultStr 缺省查找值
     * @return 返回字串符值
     */
    public static String getString(String key, String defaultStr)
    {
        // A null or empty value and the "--" marker both count as not found, so defaultStr also
        // replaces an entry whose text is literally "--".
        String value = getString(key);
        if (Utils.isNullStr(value) || value.equals("--"))
        {
            return defaultStr;
        }
        return value;
    }
    
    /**
     * <br>
     * 根据Language 获取字符串,用以在未找到资源文件的默认对应值，取值不存在时，返回 "--"
     * 
     * @param key key值
     * @param defaultStr 缺省查找值
     * @return 返回字串符值
     */
    public static String getString(String key, String defaultStr, Locale localeValue)
    {
        String value = getString(key, localeValue);
        if (Utils.isNullStr(value) || value.equals("--"))
        {
            return defaultStr;
        }
        return value;
    }
    
    /**
     * 获取字符串 取值不存在时，返回 "--"
     * 
     * @param key key值
     * @return 返回字串符值
     */
    public static String getString(String key)
    {
        Locale localeValue = getLocale();
        return getString(key, localeValue);
    }
    
    /**
     * 获取字符串 取值不存在时，返回 "--"
     * 
     * @param key key值
     * @return 返回字串符值
     */
    public static String getString(String key, Locale localeValue)
    {
        // The lookup matches the Locale key exactly, with no fallback to a language-only or other
        // locale, so zh_CN text is not found for Locale zh unless that locale was registered.
        HashMap<String, String> hashMap = txtPool.get(localeValue);
        // 该语言没有文字时返回"--"
        if (null == hashMap)
        {
            return "--";
        }
        
        String value = hashMap.get(key);
        
        if (null != value)
        {
            return value;
        }
        else
        {
            return "--";
        }
        
    }

    /**
     * 获取国际化字符串，如果不是--且后面没有:，则自动添加:
     */
    public static String getStringWithColon(String key)
    {
        String uiKey = ResourceManager.getString(key);
        // The "--" marker comes back unchanged so callers can still detect a missing key; e.g.
        // "Name" becomes "Name:", while "Name:" stays as it is.
        if (!"--".equalsIgnoreCase(uiKey))// 获取不到后面本身也不能增加冒号的
        {
            if (!uiKey.endsWith(":"))
            {
                uiKey += ":";
            }
        }
        return uiKey;
    }
    
    /**
     * Same as the overload above, but for an explicit locale instead of getLocale().
     */
    public static String getStringWithColon(String key, Locale localeValue)
    {
        String uiKey = ResourceManager.getString(key, localeValue);
        if (!"--".equalsIgnoreCase(uiKey))// 获取不到后面本身也不能增加冒号的
        {
            if (!uiKey.endsWith(":"))
            {
                uiKey += ":";
            }
        }
        return uiKey;
    }
    
    /**
     * <br>
     * 获取设备相关的字符串，取值不存在时，返回 "--"
     * 
     * @param key key值
     * @param deviceType 设备类型
     * @return 返回多国语言字符串
     */
    public static String getStringByDeviceType(String key, String deviceType)
    {
        // 设备的属性名称和告警名称等信息的key=key+"."+deviceType
        String value = ResourceManager.getString(key + '.' + deviceType);
        // The device-specific key is tried first: key "alarm" with type "X" tries "alarm.X", then
        // "alarm"; if both miss, the result is "--".
        if (Utils.isNullStr(value) || value.equals("--"))
        {
            // 取不到设备相关的值时，使用通用key的值
            value = ResourceManager.getString(key);
        }
        return value;
    }
    
    /**
     * <br>
     * 获取参数化的字符串，取值不存在时，返回 "--"
     * 
     * @param key 多国语言的关键字
     * @param params 需要替换到字符串的参数列表
     * @return 返回多国语言字符串
     */
    public static String getStringWithParams(String key, Object... params)
    {
        String value = getString(key);
        // Formatting happens only when parameters are given, so text with quotes or braces comes
        // back untouched without them; a missing key formats "--", which stays "--".
        if (null != params && params.length != 0)
        {
            return MessageFormat.format(value, params);
        }
        return value;
    }
    
    
    /*
     * 获取OEM下的字串
     */
    public static String getOEMString(String key)
    {
        // Uses the JVM default locale, not the locale kept by getLocale and setLocale.
        return getOEMString(key, Locale.getDefault());
    }
    

    /*
     * 获取OEM下的字串
     */
    public static String getOEMString(String key, Locale localeValue)
    {
        // An empty VENDER property selects the built-in default vendor name; the bundle base name
        // is vendor + ".key", and getBundle or getString throw MissingResourceException when the
        // bundle or key is absent, instead of returning "--".
        String vender = FrameworkCommon.getInstance().getStrProperty("VENDER", "");
        if (vender.length() <= 0)
        {
            vender = "Huawei";
        }
        ResourceBundle bundle = ResourceBundle.getBundle(vender + ".key", localeValue);
        return bundle.getString(key);
    }
    
    /*
     * 获取OEM下的图片
     */
    public static ImageIcon getOEMImage(String key)
    {
        String vender = FrameworkCommon.getInstance().getStrProperty("VENDER", "");
        if (vender.length() <= 0)
        {
            vender = "Huawei";
        }
        // The vendor name serves as the image folder; this path does not go on to search the
        // registered folders.
        return getImage(key, vender);
    }
    
    /**
     * 获取图片
     */
    public synchronized static ImageIcon getImage(String string)
    {
        // 从默认位置查询
        ImageIcon imageIcon = getImage(string, null);
        
        // Comparing by identity works because every not-found path returns the same DEFAULT_ICON
        // instance.
        if (DEFAULT_ICON != imageIcon)
        {
            return imageIcon;
        }
        else
        {
            // 如果找不到，则到各注册路径查询是否存在该图片
            for (String imagePath : registerImagePaths)
            {
                imageIcon = getImage(string, imagePath);
                
                if (DEFAULT_ICON != imageIcon)
                {
                    break;
                }
                
            }
            
            if (DEFAULT_ICON == imageIcon && LOGGER.isInfoEnabled())
            {
                LOGGER.info("getImage(): key = [" + string + "];value=null,will return none.png image.");
            }
            return imageIcon;
        }
        
    }
    
    /**
     * 获取图片
     * @param key 图片对应的key值 
     * @param imagePath 图片存储路径
     * @return 图片
     */
    private static ImageIcon getImage(String key, String imagePath)
    {
        if (null == key)
        {
            return DEFAULT_ICON;
        }
        
        // The cache is keyed by image name only, so the first folder that yields a name fixes that
        // icon for later lookups through any folder.
        ImageIcon imageIcon = images.get(key);
        
        if (null != imageIcon)
        {
            // A width or height of -1 means the image failed to load, so the cached icon is
            // dropped and loading is tried again.
            if (imageIcon.getIconHeight() == -1 || imageIcon.getIconWidth() == -1)
            {
                // Image loading failed, exception when loading image.
                imageIcon = null;
            }
            else
            {
                return imageIcon;
            }
            
        }
        
        URL imageURL = null;
        try
        {
            // A null folder means the name is already a classpath path; otherwise folder
            // "config/framework/resource/images" and "a.png" give
            // "config/framework/resource/images/a.png".
            String imgPath = null == imagePath ? key : imagePath + '/' + key;
            imageURL = LOADER.getResource(imgPath);
            
            if (imageURL != null)
            {
                imageIcon = new ImageIcon(imageURL);
            }
        }
        catch (Exception e)
        {
            LOGGER.error("load image file error,imageURL=" + imageURL, e);
        }
        
        // Misses are not cached, so a missing image is searched for again on each call.
        if (null == imageIcon)
        {
            return DEFAULT_ICON;
        }
        images.put(key, imageIcon);
        
        return imageIcon;
    }
    
    /**
     * <br>
     * 获取locale
     * 
     * @return 返回locale
     */
    public synchronized static Locale getLocale()
    {
        // Takes the OS locale on first read; a later setLocale replaces it.
        if (locale == null)
        {
            locale = Utils.getOSLocaleDefaultEn();
            return locale;
        }
        else
        {
            return locale;
        }
    }
    
    public synchronized static void setLocale(Locale localeValue)
    {
        locale = localeValue;
    }
    
    /**
     * <br>
     * 获取资源常量个数
     */
    public static int getResourceSize()
    {
        // Counts entries across all locales, so a key present in two languages counts twice.
        int size = 0;
        
        Iterator<Map.Entry<Locale, HashMap<String, String>>> iterator = txtPool.entrySet().iterator();
        Map.Entry<Locale, HashMap<String, String>> entry = null;
        HashMap<String, String> map = null;
        
        while (iterator.hasNext())
        {
            entry = iterator.next();
            map = entry.getValue();
            size += map.size();
        }
        
        return size;
    }
    
    public synchronized static Properties getCfgProperties()
    {
        // Built on the first call and cached; later calls return the same object.
        if (iniProperties == null)
        {
            iniProperties = new Properties();
            // 读取指定文件
            String path = "config/framework/configuration/configuration.properties";
            // The stream is null when the file is absent, and the properties are then left empty;
            // iniProperties stays set, so this is attempted only once.
            InputStream inStream = LOADER.getResourceAsStream(path);
            if (inStream == null)
            {
                LOGGER.error("Get CfgProperties error.");
                return iniProperties;
            }
            try
            {
                // A read failure leaves whatever was loaded so far and still returns the object;
                // the finally block closes the stream in both cases.
                iniProperties.load(inStream);
            }
            catch (IOException e)
            {
                LOGGER.error("Get CfgProperties error.");
            }
            finally
            {
                try
                {
                    inStream.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close stream failed ." + e);
                }
            }
        }
        return iniProperties;
    }
    
    
    public static void init()
    {
        String commonFile = "config.framework.resource.languages.common";
        String imgFile = "config/framework/resource/images";
        String errInfoFile = "config.resource.languages.errorInfo";
        String femaFile = "config.framework.resource.languages.FMEA";
        String interfaceFile = "config.framework.resource.languages.interface";
        String tipFile = "config.framework.resource.languages.prompt";
        String newImgFile = "config/framework/resource/newImgs";
        
        // 多国语言初始化
        try
        {
            // The language list must exist before registerPropertyFile runs, since that method
            // iterates it; on failure an empty list turns each registration into a no-op.
            languages = CustomResourceManager.getInstance().getLanguages();
        }
        catch (Exception e)
        {
            languages = new ArrayList<Locale>(0);
            LOGGER.error("", e);
        }
        
        try
        {
            // One try covers all five files, so an exception stops the remaining registrations;
            // the order matters because earlier files win on duplicate keys.
            registerPropertyFile(commonFile, LOADER);
            registerPropertyFile(errInfoFile, LOADER);
            registerPropertyFile(femaFile, LOADER);
            registerPropertyFile(interfaceFile, LOADER);
            registerPropertyFile(tipFile, LOADER);
        }
        catch (Exception e)
        {
            LOGGER.error("Register resource:" + commonFile, e);
        }
        
        try
        {
            registerImages(imgFile);
            registerImages(newImgFile);
        }
        catch (Exception e)
        {
            LOGGER.error("", e);
        }
    }
    
}
