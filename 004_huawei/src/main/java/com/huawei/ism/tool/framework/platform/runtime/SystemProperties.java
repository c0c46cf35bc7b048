/*
 * Reads system configuration from two layers: a system.properties file under the work path, read
 * as UTF-8 into a Properties object, and the classpath bundle config.system. Lookups check the
 * file first and fall back to the bundle, so file values override bundle values key by key.
 */
package com.huawei.ism.tool.framework.platform.runtime;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.framework.platform.common.data.DataType;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * 系统配置属性读取器
 * 
 */
public final class SystemProperties
{
	private static final String CFG_IN_CLASSPATH = "config.system";

	// 系统配置文件路径
	private static final String CFG_IN_WORK_PAHT = DataType.applicationCfg.getDirName()
			+ File.separator + "system.properties";

	private static final String UTF_8 = "utf-8";

	private Properties config = new Properties();

	/**
	 * Assigned in the constructor before any early return, so it is set whenever construction
	 * succeeds; getBundle throws if the bundle cannot be found.
	 */
	private ResourceBundle resource = null;

	/**
	 * 系统配置文件
	 * <p>
	 * system.properties
	 */
	public static final String SYSTEM_PROPERTIES = "system.properties";

	/**
	 * 工具主目录
	 * <p>
	 * tools
	 */
	public static final String TOOLS_DIR = "tools";

	/**
	 * 工具包描述文件
	 */
	public static final String TOOL_INI = "tool.ini";

	/**
	 * 工具包所属的产品线 默认划分到eService
	 */
	public static final String ESERVICE = "eService";

	/**
	 * 文件类型配置文件的读取路径
	 */
	public static final String FILETYPE_PROPERTIES = DataType.config.getDirName()
			+ File.separator + "filetypes.xml";

	/**
	 * 先查工作路径下的配置，找不到时再查classpath下的配置
	 * 
	 * @param key key
	 * @return value
	 */
	public String getValue(String key)
	{
		String value = this.config.getProperty(key);
		if (null == value && null != resource)
		{
			// ResourceBundle.getString throws MissingResourceException when the key is in neither
			// layer, so an unknown key raises an exception instead of returning null.
			value = resource.getString(key);
		}

		return value;
	}

	/**
	 * 构造
	 * 
	 * @param workPath String
	 */
	public SystemProperties(String workPath)
	{
		// 初始化加载classpath下的配置文件
		this.resource = ResourceBundle.getBundle(CFG_IN_CLASSPATH);

		// A null or empty work path, a missing file or an IOException only logs an error; the
		// object then answers from the classpath bundle alone.
		if (null != workPath && !"".equals(workPath))
		{
			String cfgFile = workPath + File.separator + CFG_IN_WORK_PAHT;

			if (!new File(cfgFile).exists())
			{
				ToolLoggerFactory.getLogger(this.getClass()).error("The file is is not exists.");
				return;
			}

			InputStream in = null;
			InputStreamReader reader = null;

			try
			{
				in = new FileInputStream(cfgFile);
				// Reading through a UTF-8 reader lets the file hold non-ASCII values, which
				// Properties.load on a raw InputStream would decode as ISO-8859-1.
				reader = new InputStreamReader(in, Charset.forName(UTF_8));
				this.config.load(reader);
			}
			catch (IOException e)
			{
				ToolLoggerFactory.getLogger(this.getClass()).error("load workPath prop error.", e);
			}
			finally
			{
				// Placed in finally so cleanup runs whether or not load throws; the reader is
				// handled before the stream it wraps.
				StreamUtils.closeResource(null, reader);
				StreamUtils.closeResource(null, in);
			}
		}
		else
		{
			// 只记录日志，不抛出异常
			ToolLoggerFactory.getLogger(this.getClass()).error("The file is empty.");
		}
	}
}
