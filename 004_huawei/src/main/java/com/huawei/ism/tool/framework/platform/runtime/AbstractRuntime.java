/*
 * Base runtime that holds the application's work path and derives from it the configuration, data,
 * upload and temp directories the platform uses. The constructor loads a SystemProperties from the
 * work path, and the version, release and vendor values are read through it. It also keeps an
 * in-memory property map and a list of listeners that callers can query by type. Subclasses supply
 * only createWorktakerFactory, which chooses the worker factory a runtime mode uses.
 */
package com.huawei.ism.tool.framework.platform.runtime;

import com.huawei.ism.tool.base.utils.SystemEnvUtil;
import com.huawei.ism.tool.framework.platform.common.data.DataType;
import com.huawei.ism.tool.framework.platform.listener.IListener;
import com.huawei.ism.tool.framework.platform.worktaker.AbstractWorktakerFactory;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统运行体
 * 
 */
public abstract class AbstractRuntime
{

	private static final Logger log = LoggerFactory
			.getLogger(AbstractRuntime.class);

	private static final Locale[] SUPPORTED_LAN = new Locale[] {Locale.CHINESE,
			Locale.ENGLISH};

	/**
	 * Relative to the work path; getUserCfgFile prefixes it, giving <work>/<cfg dir>/system.ini.
	 */
	private static final String USER_CFG = DataType.cfg.getDirName()
			+ File.separator + "system.ini";

	private String workPath;

	/**
	 * Default vendor tag, replaced in the constructor only when app.oem.vender is set to a
	 * non-empty value.
	 */
	private String vender = "ExampleVendor";

	private SystemProperties appConfigs;

	/**
	 * Captured once per instance; isJreSupported matches it against a configured regular
	 * expression.
	 */
	private final String jreVersion = System.getProperty("java.version");

	private boolean junitMode = false;

	/**
	 * ConcurrentHashMap rejects null keys and values, so setProperty with either one null throws
	 * NullPointerException.
	 */
	private final Map<String, Object> propertyMap = new ConcurrentHashMap<String, Object>();

	/**
	 * Plain ArrayList with no synchronization; addListener keeps it free of duplicates as judged
	 * by equals.
	 */
	private final List<IListener> listeners = new ArrayList<IListener>();

	/**
	 * 最终类的加载接口，加载前进行安全检查
	 * 
	 * @param className 待加载的类名
	 * @return 若加载失败，则需要使用方处理null
	 */
	public final Class<?> loadClass(String className)
	{
		try
		{
			// When a SecurityManager is installed, checkAccess on the current thread may throw
			// SecurityException, which the catch below turns into a null return like any other
			// load failure.
			SecurityManager security = System.getSecurityManager();
			if (security != null)
			{
				security.checkAccess(Thread.currentThread());
			}

			// The one-argument Class.forName resolves through the loader that defined
			// AbstractRuntime and initializes the class.
			return Class.forName(className);
		}
		catch (Exception e)
		{
			log.error("Load class failed: " + className, e);
			return null;
		}
	}

	public AbstractRuntime()
	{
		this(SystemEnvUtil.getDefaultUserDir());
	}

	public AbstractRuntime(String workPath)
	{
		super();
		this.workPath = workPath;

		// Loaded before the vendor lookup below, which reads from it.
		this.appConfigs = new SystemProperties(workPath);

		// 设置系统厂商标识
		String venderStr = appConfigs.getValue("app.oem.vender");
		if (null != venderStr && !"".equals(venderStr))
		{
			this.vender = venderStr;
		}
	}

	public Locale[] getSupportedLans()
	{
		// Returns a clone so callers cannot alter the shared static array.
		return null == SUPPORTED_LAN ? null : SUPPORTED_LAN.clone();
	}

	public String getVender()
	{
		return vender;
	}

	/**
	 * 设置临时变量，当前只保留在内存中
	 * 
	 * @param key 属性key
	 * @param value 属性值
	 * @param persist 是否持久化，当前未使用
	 */
	public void setProperty(String key, Object value, boolean persist)
	{
		this.propertyMap.put(key, value);
	}

	/**
	 * 获取属性值
	 * 
	 * @param key 属性key
	 * @return 属性值
	 */
	public Object getProperty(String key)
	{
		return this.propertyMap.get(key);
	}

	/**
	 * 获取属性值
	 * 
	 * @param key 属性key
	 * @return 属性值
	 */
	public String getAppConfig(String key)
	{
		return this.appConfigs.getValue(key);
	}

	/**
	 * 尝试获取指定属性对应的值。 如果对应的属性值不存在则返回null。
	 * 
	 * @param key 系统配置属性值key
	 * @return String
	 */
	public String getAppConfigNoExcept(String key)
	{
		try
		{
			// Any exception becomes null, for example the MissingResourceException the classpath
			// bundle throws when a key is absent from both configuration layers.
			return getAppConfig(key);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * 判断当前使用的jre版本是否支持
	 * 
	 * @return 支持返回true
	 */
	public boolean isJreSupported()
	{
		// The configured value is a regular expression matched against the whole version string,
		// e.g. a pattern 1\.8\..* accepts 1.8.0_292; a missing key makes getAppConfig throw rather
		// than this method return false.
		return jreVersion.matches(getAppConfig("app.supported.jre.version"));
	}

	public void setJUnitMode()
	{
		this.junitMode = true;
	}

	public boolean isJunit()
	{
		return this.junitMode;
	}

	public final String getWorkPath()
	{
		return workPath;
	}

	/**
	 * @param type 数据类型
	 * @return String 路径字符串
	 */
	public String getPath(DataType type)
	{
		// The result ends in a separator, e.g. work path /opt/app and a type whose directory name
		// is data give /opt/app/data/.
		return getWorkPath() + File.separator + type.getDirName()
				+ File.separator;
	}

	/**
	 * 获取程序版本
	 * 
	 * @return String
	 */
	public String getVersion()
	{
		return this.appConfigs.getValue("app.version");
	}
	
	/**
	 * 获取发行日期
	 * <p>
	 * Title: getReleaseDate
	 * 
	 * @return String
	 */
	public String getReleaseDate()
	{
		return this.appConfigs.getValue("app.release.date");
	}
	
	/**
	 * 获取版本更新时间戳
	 * <p>
	 * Title: getReleaseTimeMark
	 * 
	 * @return String
	 */
	public String getReleaseTimeMark()
	{
		return this.appConfigs.getValue("app.release.time.mark");
	}

	/**
	 * 获取当前版本支持的加密算法
	 * 
	 * @return String
	 */
	public String getSupportEncryptionAlgorithm()
	{
		return this.appConfigs.getValue("app.support.encryption.algorithm");
	}

	public String getUserDataPath()
	{
		String path = getPath(DataType.data);
		// The directory is created on demand; on failure the empty string is returned, so callers
		// must check for it before building file paths.
		if (!checkAndCreateDir(path))
		{
			log.error("Failed to create dir:" + path);
			return "";
		}

		return path;
	}

	public File getUserCfgFile()
	{
		return new File(getWorkPath() + File.separator + USER_CFG);
	}

	public boolean isEnglishEnv()
	{
		String lan = Locale.getDefault().getLanguage();
		// Only the language part of the JVM default locale is compared, so en_US and en_GB both
		// count as English.
		return lan.equals(Locale.ENGLISH.getLanguage());
	}

	public boolean isWindowsOS()
	{
		String osName = System.getProperty("os.name");
		if (null == osName)
		{
			throw new EncapsulatedRuntimeException("cannot get the os.name from SystemProperty.");
		}

		// Lower-cased with a fixed ENGLISH locale so locale-specific case rules cannot change the
		// match; only a name containing windows yields true, while linux and every other OS yield
		// false.
		String osSystem = osName.toLowerCase(Locale.ENGLISH);
		if (osSystem.contains("windows"))
		{
			return true;
		}
		else if (osSystem.contains("linux"))
		{
			return false;
		}
		else
		{
			return false;
		}
	}

	public String getSystemTempPath()
	{
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * 获取obase资源路径
	 * <p>
	 * Title: getObaseResPath
	 * </p>
	 * 
	 * @param pluginId 插件id
	 * @return String
	 */
	public String getObaseResPath(String pluginId)
	{
		// A relative path not tied to the work path, e.g. plugin id abc gives
		// config/resource/languages/abc.
		return "config/resource/languages/" + pluginId;
	}

	/**
	 * @return String
	 */
	public String getJreVersion()
	{
		return jreVersion;
	}

	/**
	 * @param listener 监听器
	 */
	public void addListener(IListener listener)
	{
		// Duplicate adds are ignored; the listener name is read only for logging when INFO is
		// enabled.
		if (!this.listeners.contains(listener))
		{
			if (log.isInfoEnabled())
			{
				log.info("Add listener: " + listener.getListenerName());
			}

			this.listeners.add(listener);
		}
	}

	/**
	 * @param listener 监听器
	 */
	public void removeListener(IListener listener)
	{
		this.listeners.remove(listener);
	}

	public <T> List<T> getListenerList(Class<T> classType)
	{
		if (null == classType)
		{
			return new ArrayList<T>(0);
		}

		List<T> list = new ArrayList<T>();
		// Filters by runtime type with isInstance, so the unchecked cast below always succeeds; a
		// null class type yields an empty list instead.
		for (IListener listener : listeners)
		{
			if (classType.isInstance(listener))
			{
				@SuppressWarnings("unchecked")
				T temp = (T) listener;
				list.add(temp);
			}
		}

		return list;
	}

	/**
	 * 创建对应的帮助线程工厂
	 * 
	 * @param wktkCfg 配置文件
	 * @param cl 类加载器
	 * @return AbstractWorktakerFactory
	 */
	public abstract AbstractWorktakerFactory createWorktakerFactory(String wktkCfg,
			ClassLoader cl);

	private boolean checkAndCreateDir(String path)
	{
		File dir = new File(path);
		// An existing path counts as success even when it is a regular file rather than a
		// directory.
		if (dir.exists())
		{
			return true;
		}

		return dir.mkdirs();
	}

	/**
	 * 获取返回路径
	 * <p>
	 * Title: getUserReturnPath
	 * 
	 * @return String
	 */
	public String getUserReturnPath()
	{
		// Gives <work>/<upload dir>/toolbox/; like getUserDataPath it returns an empty string when
		// the directory cannot be created.
		String path = getWorkPath() + File.separator + DataType.upload.getDirName()
				+ File.separator + "toolbox" + File.separator;
		if (!checkAndCreateDir(path))
		{
			log.error("Failed to create dir:" + path);
			return "";
		}

		return path;
	}

	/**
	 * 获取临时返回路径
	 * <p>
	 * Title: getUserTempReturnPath
	 * 
	 * @return String
	 */
	public String getUserTempReturnPath()
	{
		// Same layout as getUserReturnPath, but under the temp data type's directory.
		String path = getWorkPath() + File.separator + DataType.temp.getDirName()
				+ File.separator + "toolbox" + File.separator;
		if (!checkAndCreateDir(path))
		{
			log.error("Failed to create dir:" + path);
			return "";
		}

		return path;
	}
}
