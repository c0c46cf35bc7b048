/*
 * Resolves localized strings and icons, choosing between override text files loaded from the
 * configuration directory and resource bundles found through a class loader. The static
 * initializer reads OEM mode from the application config and the scene from a JSON environment
 * variable. It then loads the OEM and expansion-evaluation key lists and their Chinese and English
 * property files once, and initCustomizedResource can later add a third override set. getString
 * checks OEM keys, then expansion keys, then customized keys, sending matches to
 * getCustomedString, and otherwise reads the plugin's resource bundle, giving "--" when nothing is
 * found. Image lookups follow a similar override-then-classpath route with fallbacks, and under
 * JUnit most lookups return fixed placeholder values.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.ContextUtil;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.json.JSONException;
import com.huawei.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ResourceUtil {

    private static final String DEFAULTICONPATH = "/config/images/none.png";

    private static final String PICPATH = "config/images/";

    private static final String OEM_PROPERTIES_ZH = "logo/res/common_zh.properties";

    private static final String OEM_PROPERTIES_EN = "logo/res/common_en.properties";

    private static final String OEM_RES_KEYS = "logo/res/reslist.xml";

    private static final String OEM_PICPATH = "logo/img/";

    /**
     * Resource keys listed in the OEM reslist file, filled once by the static initializer and
     * consulted only while OEM mode is enabled.
     */
    private static List<String> oemKeys = new ArrayList<String>();

    /**
     * Keys from the expansion-evaluation reslist, checked by getString only when the scene is
     * exInspect.
     */
    private static List<String> expansionEvalKeys = new ArrayList<String>();

    /**
     * Filled by initCustomizedResource and empty until that method runs; repeated calls add to it
     * rather than replacing it.
     */
    private static List<String> customizedSceneKeys = new ArrayList<String>();

    private static boolean oemSupported = false;

    /**
     * Placeholder instance; the static initializer replaces both OEM sets with whatever
     * loadProperties returns, which is empty when the file is missing.
     */
    private static Properties oemPropertiesZh = new Properties();

    private static Properties oemPropertiesEn = new Properties();

    private static boolean isExpansionEvalScene = false;

    private static final String EXPANSION_EVAL_RES_KEYS = "expansionEvaluate/expansion_eval_reslist.xml";

    private static final String EXPANSION_EVAL_PROPERTIES_ZH = "expansionEvaluate/expansion_eval_zh.properties";

    private static final String EXPANSION_EVAL_PROPERTIES_EN = "expansionEvaluate/expansion_eval_en.properties";

    public static final String INSPECT_OBJECT = "jsonSceneArgsList";

    private static Properties expansionEvalPropertiesZh = new Properties();

    private static Properties expansionEvalPropertiesEn = new Properties();

    /**
     * Declared above the static block, so it is already set when the loaders called there log a
     * missing file.
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ResourceUtil.class);

    /**
     * Runs once on class load, setting the mode flags first and then the key lists and property
     * files. The customized fields declared further down are initialized after this block, which
     * it never touches.
     */
    static
    {
        oemSupported = "true".equalsIgnoreCase(com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().
                getAppConfig("app.oem.mode.enabled"));

        // For example, jsonSceneArgsList set to {"effectiveScene":"exInspect"} makes this true in
        // any letter case; an unset variable or a failed lookup yields "" and leaves it false.
        isExpansionEvalScene = "exInspect".equalsIgnoreCase(getArgsParamFormSceneConfig("effectiveScene"));

        loadOemResKeys();

        oemPropertiesZh = loadProperties(OEM_PROPERTIES_ZH);

        oemPropertiesEn = loadProperties(OEM_PROPERTIES_EN);

        loadExpasionEvalResKeys();

        expansionEvalPropertiesZh = loadProperties(EXPANSION_EVAL_PROPERTIES_ZH);

        expansionEvalPropertiesEn = loadProperties(EXPANSION_EVAL_PROPERTIES_EN);

    }

    private ResourceUtil()
    {
    }

    /**
     * Parses the jsonSceneArgsList environment variable as a JSON object on every call and returns
     * the string stored under the given key. Returns "" when isNULLStr rejects the variable, and
     * logs then returns "" when parsing or the lookup throws.
     */
    public static String getArgsParamFormSceneConfig(String key) {
        String currentScenceToolBoxString = System.getenv(INSPECT_OBJECT);
        if (!com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(currentScenceToolBoxString)) {
            try {
                JSONObject jsonObject = new JSONObject(currentScenceToolBoxString);
                currentScenceToolBoxString = jsonObject.getString(key);
                return currentScenceToolBoxString;
            } catch (JSONException e) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("get " + key + "  failed.");
                }
                return  "";
            } catch (RuntimeException e) {
               if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("get " + key + "  failed.");
                }
               return  "";
            }
        }
        return "";
    }

    public static boolean isOemSupported()
    {
        return oemSupported;
    }

    /**
     * Finds the class loader of the first stack frame whose class is not ResourceUtil, Thread or
     * ToolException. This skips the getStackTrace frame and this utility's own frames, so
     * resources resolve against the calling code. Falls back to ResourceUtil's own loader when no
     * frame qualifies.
     */
    private static ClassLoader getContextClassLoader()
    {
        ClassLoader classLoader = ResourceUtil.class.getClassLoader();


        StackTraceElement[] stackList = Thread.currentThread().getStackTrace();
        if (null != stackList)
        {

            for (StackTraceElement stackTraceElement : stackList)
            {
                String className = stackTraceElement.getClassName();

                if (!ResourceUtil.class.getName().equals(className)
                        && !Thread.class.getName().equals(className)
                        && !ToolException.class.getName().equals(className))
                {
                    try
                    {
                        // Class.forName loads through ResourceUtil's defining loader; if the class
                        // is not visible from it, the error is logged and the walk moves on to the
                        // next frame.
                        Class<?> cl = Class.forName(className);
                        classLoader = cl.getClassLoader();
                        break;
                    }
                    catch (ClassNotFoundException e)
                    {
                        ToolLoggerFactory.getLogger(ResourceUtil.class).error("load class error.", e);
                    }
                }
            }

        }

        return classLoader;
    }

    /**
     * Unlike getString, a failed bundle lookup here returns the key itself rather than "--", and
     * only OEM overrides are consulted.
     */
    public static String getUndefindStringReturnKey(String key){
        if(ApplicationContext.getInstance().isJunit()) {
            return "NEXT(N)";
        }
        return getStringByKey(key, ApplicationContext.getInstance().getCurrentLanguage());
    }

    private static String getStringByKey(String key, Locale locale)
    {
        if(ApplicationContext.getInstance().isJunit()) {
            return "Next";
        }
        // Only OEM keys are diverted here; expansion and customized keys go straight to the
        // bundle.
        if (oemSupported && isOemKey(key))
        {
            return getCustomedString(key, locale);
        }

        ClassLoader classLoader = ContextUtil.getContextClassLoader(ResourceUtil.class);

        // Starting from the key means any failure below, such as a missing bundle or key, leaves
        // the key as the result.
        String returnValue = key;

        try
        {
            String pluginId = ContextUtil.getContextPackageName(ResourceUtil.class);
            String resPath = ContextUtil.getObaseResPath(pluginId);

            ResourceBundle resources = ResourceBundle.getBundle(resPath, locale, classLoader);
            returnValue = resources.getString(key);
        }
        catch (Exception ex)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("Can not find resource:" + key + ";contextClassLoader:" + classLoader, ex);
        }


        return returnValue;
    }

    /**
     * Chooses one property set: the OEM files whenever OEM mode is on, whatever the key; else the
     * customized files when the scene is customized and the key is listed; else the
     * expansion-evaluation files. A locale whose language is "en" (for example Locale.US) gets the
     * English set, and any other language gets the Chinese one.
     */
    private static String getCustomedString(String key, Locale loc)
    {
        if(ApplicationContext.getInstance().isJunit()) {
            return "Next";
        }
        Properties properties = null;
        if(oemSupported){
            properties = "en".equalsIgnoreCase(loc.getLanguage()) ? oemPropertiesEn : oemPropertiesZh;
        }
        else if (isCustomizedScene && customizedSceneKeys.contains(key))
        {
            properties = "en".equalsIgnoreCase(loc.getLanguage()) ? customizedPropertiesEn : customizedPropertiesZh;
        }
        else
        {
            properties = "en".equalsIgnoreCase(loc.getLanguage()) ?
                    expansionEvalPropertiesEn : expansionEvalPropertiesZh;
        }
        // An empty set, which is what loadProperties yields for a missing file, gives "--", as
        // does a value that isNULLStr rejects.
        if ((null == properties) || properties.isEmpty())
        {
            return "--";
        }

        String value = (String)(properties.get(key));
        if (com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(value))
        {
            return "--";
        }

        return (value);
    }

    public static String getString(String key)
    {
        if(ApplicationContext.getInstance().isJunit()) {
            return "NEXT(N)";
        }
        return getString(key, ApplicationContext.getInstance().getCurrentLanguage());
    }

    public static String getStringWithParams(String key, Object... params)
    {

        return getStringWithParams(key, ApplicationContext.getInstance().getCurrentLanguage(), params);
    }

    /**
     * Overrides are tried in a fixed order, OEM then expansion-evaluation then customized, so a
     * key listed in more than one set takes the first matching branch. Keys in none of them are
     * read from the plugin's bundle, whose path and loader ContextUtil resolves from this class.
     */
    public static String getString(String key, Locale locale)
    {
        if(ApplicationContext.getInstance().isJunit()) {
            return "Next";
        }
        //为OEM项目添加的分支
        if (oemSupported && isOemKey(key))
        {
            return getCustomedString(key, locale);
        }

        if (isExpansionEvalScene && isExpansionEvalKey(key))
        {
            return getCustomedString(key, locale);
        }

        if (isCustomizedScene && customizedSceneKeys.contains(key))
        {
            return getCustomedString(key, locale);
        }

        ClassLoader classLoader = ContextUtil.getContextClassLoader(ResourceUtil.class);

        String value = null;

        try
        {
            String pluginId = ContextUtil.getContextPackageName(ResourceUtil.class);

            String resPath = ContextUtil.getObaseResPath(pluginId);

            ResourceBundle resources = ResourceBundle.getBundle(resPath, locale, classLoader);
            value = resources.getString(key);
        }
        catch (Exception e)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("Can not find resource:" + key + ";contextClassLoader:" + classLoader);
        }

        // Both a thrown lookup and a missing value map to the "--" marker, which the
        // bundle-chaining overloads below treat as not found.
        if (null == value)
        {
            return "--";
        }
        return value;
    }

    /**
     * Any exception, including one from a null bundle or a missing key, is logged and turns into
     * "--".
     */
    public static String getString(ResourceBundle bundle, String key)
    {
        String value = "--";
        try
        {
            value = bundle.getString(key);
        }
        catch(Exception e)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("Can not find resource:" + key);
        }

        return value;
    }

    /**
     * Falls back to defaultBundle when the first read returns "--" in any case. A key whose real
     * text in bundle is "--" is therefore also looked up again in the default.
     */
    public static String getString(ResourceBundle bundle, ResourceBundle defaultBundle, String key)
    {

        String value = "--";


        String readValue = getString(bundle, key);

        if (value.equalsIgnoreCase(readValue))
        {

            readValue = getString(defaultBundle, key);
        }

        return readValue;
    }

    /**
     * Returns the first value other than "--" across the bundles in order, skipping null entries;
     * with no bundles or no hit the result is "--".
     */
    public static String getString(String key, ResourceBundle... bundles)
    {
        for (ResourceBundle bundle : bundles)
        {
            if (bundle != null)
            {
                String value = getString(bundle, key);
                if (!"--".equals(value))
                {
                    return value;
                }
            }
        }

        return "--";
    }

    public static String getStringHandledNewline(ResourceBundle bundle, ResourceBundle defaultBundle, String key)
    {
        // replaceAll treats "\n" as a pattern for a line feed, so "a\nb" becomes "a<br/>b", and a
        // carriage return before the feed is kept.
        return getString(bundle, defaultBundle, key).replaceAll("\n", "<br/>");

    }

    public static String replaceWrapLineToBr(String content)
    {
        return content.replaceAll("\n", "<br/>");
    }

    public static String getStringHandledNewline(String key, ResourceBundle... bundles)
    {
        return getString(key, bundles).replaceAll("\n", "<br/>");
    }

    /**
     * The resolved text, or "--" if the key was not found, is handed to fillValues together with
     * the params.
     */
    public static String getStringWithParams(String key, Locale locale, Object... params)
    {

        String value = getString(key, locale);

        value = com.huawei.ism.tool.base.utils.StringUtils.fillValues(value, params);

        return value;
    }

    /**
     * Only OEM keys are read from the configuration directory; all other keys are loaded from
     * config/images/ on the class path.
     */
    public static ImageIcon getImage(String key)
    {
        if(ApplicationContext.getInstance().isJunit()) {
            return new ImageIcon(new BufferedImage(1,1, BufferedImage.TYPE_INT_RGB));
        }
        //为OEM项目添加的分支
        if (oemSupported && isOemKey(key))
        {
            return getOemImageIcon(key);
        }

        return getImageByClassLoader(PICPATH, key);

    }

    public static ImageIcon getOEMImage(String oemImgKey)
    {
        if (oemSupported && isOemKey(oemImgKey))
        {
            return getOemImageIcon(oemImgKey);
        }

        // Non-OEM keys are looked up in a vendor subfolder: a vendor of "ABC" gives
        // config/images/abc/ plus the key. Lowercasing with the English locale keeps the folder
        // name independent of the default locale.
        return getImageByClassLoader(PICPATH + OemUtils.getVender().toLowerCase(Locale.ENGLISH) + "/", oemImgKey);
    }

    /**
     * Tries the context class loader for picturePath + key, then this class's loader for the
     * default icon, and finally builds a blank 1x1 RGB image, so it never returns null.
     */
    public static ImageIcon getImageByClassLoader(String picturePath, String key)
    {
        if(ApplicationContext.getInstance().isJunit()) {
            return new ImageIcon(new byte[]{0,1});
        }
        ClassLoader classLoader = ContextUtil.getContextClassLoader(ResourceUtil.class);
        ImageIcon icon = null;

        if (null != classLoader)
        {
            URL imgURL = classLoader.getResource(picturePath + key);
            if (null != imgURL)
            {
                icon = new ImageIcon(imgURL);
                return icon;
            }

        }

        ToolLoggerFactory.getLogger(ResourceUtil.class).error("Can not find image: " + picturePath + key);

        try
        {
            ClassLoader cl = ResourceUtil.class.getClassLoader();
            if (null != cl)
            {
                URL url = cl.getResource(DEFAULTICONPATH);
                if (null != url)
                {
                    icon = new ImageIcon(url);
                    return icon;
                }
            }

            ToolLoggerFactory.getLogger(ResourceUtil.class).error("Can not find default icon.");
            icon = new ImageIcon(new BufferedImage(1,1, BufferedImage.TYPE_INT_RGB));
        }
        catch (Exception e)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("Can not find default icon.", e);
            icon = new ImageIcon(new BufferedImage(1,1, BufferedImage.TYPE_INT_RGB));
        }

        return icon;
    }


    public static ImageIcon getOemImageIcon(String key)
    {
        if(ApplicationContext.getInstance().isJunit()) {
            return new ImageIcon(new byte[]{0,1});
        }
        // The icon is read directly from the file system: the configuration directory plus
        // logo/img/, then a separator and the key appended unchanged.
        File sysFile = new File(ApplicationContext.getInstance().getConfigurationPath(), OEM_PICPATH);

        return (new ImageIcon (FilePathUtils.getCanonicalPath(sysFile) + File.separator + key));
    }

    /**
     * Uses the stack-walking loader above rather than ContextUtil. Returns null when no loader is
     * found or the resource is absent, and the caller must close any stream returned.
     */
    public static InputStream getStreamFromJar(String res)
    {
        ClassLoader classLoader = getContextClassLoader();
        if (null == classLoader)
        {
            return null;
        }
        return classLoader.getResourceAsStream(res);
    }


    /**
     * Plain list contains, so matching is exact and case-sensitive.
     */
    public static boolean isOemKey(String key)
    {
        return oemKeys.contains(key);
    }

    public static boolean isExpansionEvalKey(String key)
    {
        return expansionEvalKeys.contains(key);
    }

    /**
     * Reads the text of every /reslist/reskey element from the OEM reslist under the configuration
     * path. A missing file or any parse failure is logged and leaves the list as it was, and the
     * stream is closed in every case.
     */
    private static void loadOemResKeys()
    {
        File sysResListFile = new File(ApplicationContext.getInstance().getConfigurationPath(),
                OEM_RES_KEYS);
        Document doc = null;

        FileInputStream filedInput = null;

        try
        {
            filedInput = new FileInputStream(sysResListFile.getCanonicalFile());
            doc = XmlUtils.parseDocument(filedInput);

            Collection<Element> keys = XmlUtils.searchByExp2Ele(doc.getDocumentElement(), "/reslist/reskey");
            for (Element key : keys)
            {
                oemKeys.add(key.getTextContent());
            }

        }
        catch (FileNotFoundException e)
        {
            ResourceUtil.LOGGER.error("file not found:{}", sysResListFile.getName());
        }
        catch(Throwable e1)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("read reslist error.");
        }
        finally
        {

            StreamUtils.closeStream(null, filedInput);
        }
    }

    /**
     * Same steps as loadOemResKeys, against the expansion-evaluation reslist and key list.
     */
    private static void loadExpasionEvalResKeys()
    {
        File sysResListFile = new File(ApplicationContext.getInstance().getConfigurationPath(),
                EXPANSION_EVAL_RES_KEYS);
        Document doc = null;

        FileInputStream filedInput = null;

        try
        {
            filedInput = new FileInputStream(sysResListFile.getCanonicalFile());
            doc = XmlUtils.parseDocument(filedInput);

            Collection<Element> keys = XmlUtils.searchByExp2Ele(doc.getDocumentElement(), "/reslist/reskey");
            for (Element key : keys)
            {
                expansionEvalKeys.add(key.getTextContent());
            }

        }
        catch (FileNotFoundException e)
        {
            ResourceUtil.LOGGER.error("file not found:{}", sysResListFile.getName());
        }
        catch(Throwable e1)
        {
            ToolLoggerFactory.getLogger(ResourceUtil.class).error("read reslist error.");
        }
        finally
        {

            StreamUtils.closeStream(null, filedInput);
        }
    }

    /**
     * Returns a Properties object in every case, empty when the file cannot be opened, which
     * getCustomedString then treats as having no values.
     */
    private static Properties loadProperties(String fileName) {
        File file = FilePathUtils.checkFile(new File(ApplicationContext.getInstance().
                getConfigurationPath(), fileName));

        FileInputStream fileInputStream = null;
        Properties properties = new Properties();
        try {
            fileInputStream = new FileInputStream(file.getCanonicalFile());
            properties.load(fileInputStream);
        }catch (FileNotFoundException e) {
            ResourceUtil.LOGGER.error("file not found:{}", file.getName());
        }catch (Exception ex) {
            ResourceUtil.LOGGER.error("load properties error", ex);
        }finally {
            StreamUtils.closeStream(null, fileInputStream);
        }
        return properties;
    }

    /**
     * Customized override text, replaced by initCustomizedResource; until then both sets are empty
     * and isCustomizedScene stays false.
     */
    private static Properties customizedPropertiesZh = new Properties();

    private static Properties customizedPropertiesEn = new Properties();

    private static boolean isCustomizedScene = false;

    /**
     * 自定义属性配置文件资源初始化 - 暂时只支持中英文双语
     * @param keysPath      自定义属性配置文件Key集合路径
     * @param propertiesZhPath  自定义中文配置文件
     * @param propertiesEnPath  自定义英文配置文件
     */
    public static void initCustomizedResource(String keysPath, String propertiesZhPath, String propertiesEnPath) {
        // The flag is set before loading. If the key list loads but a property file does not,
        // listed keys resolve to "--" instead of falling back to the bundle.
        isCustomizedScene = true;
        customizedPropertiesZh = loadProperties(propertiesZhPath);
        customizedPropertiesEn = loadProperties(propertiesEnPath);
        // Appends to the shared list without clearing it, so keys from earlier calls stay active.
        loadCustomizedKeys(customizedSceneKeys, keysPath);
    }

    /**
     * 加载自定义场景下属性key
     * @param customizedKeys list对象
     * @param keyPath  key文件路径
     */
    private static void loadCustomizedKeys(List<String> customizedKeys, String keyPath) {
        // Unlike the OEM and expansion loaders, the path passes through FilePathUtils.checkFile
        // first, with keyPath resolved under the configuration directory.
        File sysResListFile = FilePathUtils.checkFile(new File(ApplicationContext.getInstance().
                getConfigurationPath(), keyPath));
        Document doc = null;

        FileInputStream filedInput = null;

        try
        {
            filedInput = new FileInputStream(sysResListFile.getCanonicalFile());
            doc = XmlUtils.parseDocument(filedInput);

            Collection<Element> keys = XmlUtils.searchByExp2Ele(doc.getDocumentElement(), "/reslist/reskey");
            for (Element key : keys)
            {
                customizedKeys.add(key.getTextContent());
            }

        }
        catch (FileNotFoundException e)
        {
            ResourceUtil.LOGGER.error("file not found:{}", sysResListFile.getName());
        }
        catch (Throwable e1)
        {
            ResourceUtil.LOGGER.error("read reslist error.");
        }
        finally
        {
            StreamUtils.closeStream(null, filedInput);
        }
    }
}
