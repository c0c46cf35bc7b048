/*
 * Holds the properties loaded from config/cloudservice/config.properties through the context class
 * loader, as a lazily created singleton. reloadProperties re-reads the file, and storeProperty
 * sets one key and rewrites the whole file.
 */
package com.huawei.tool.cloudservice;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

import org.apache.log4j.Logger;

public class CloudServiceProperties {

	private static final Logger LOGGER = Logger.getLogger(
			CloudServiceProperties.class);

	private static final String CONFIG_FILE_PATH = "config/cloudservice/config.properties";

	public static final String SERVICE_TYPE_KEY = "SERVICE_CENTER_TYPE";

	private static CloudServiceProperties instance = null;
	private Properties properties;

	private CloudServiceProperties() {
		// Loading happens on the first getInstance() call.
		reloadProperties();
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public synchronized static CloudServiceProperties getInstance() {
		if (instance == null) {
			instance = new CloudServiceProperties();
		}

		return instance;
	}

	public void storeProperty(String key, String value) {
		// Memory is updated first. The file's URL path is then decoded, so "%20" becomes a space,
		// and the file is rewritten. Write failures are only logged, so memory and file can then
		// differ.
		properties.setProperty(key, value);

		String configFile = Thread.currentThread().getContextClassLoader()
				.getResource(CONFIG_FILE_PATH).getPath();
		try {
			configFile = URLDecoder.decode(configFile, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			LOGGER.error(e1.getMessage());
		}
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(configFile);
			properties.store(stream, "");
		} catch (FileNotFoundException e) {
			LOGGER.error("file not found!");
		} catch (IOException e) {
			LOGGER.error("write data fail!");
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					LOGGER.error(e.getMessage());
				}
			}
		}
	}

	/**
	 * create property by file path.
	 * 
	 * @param fileName
	 *            file path
	 * @return return properties
	 */
	private static Properties getPropertiesFromFile(String fileName) {
		// A missing resource gives an empty Properties. A read error gives null, which
		// reloadProperties then stores.
		Properties properties = new Properties();
		InputStream reader = null;
		try {
			reader = Thread.currentThread()
					.getContextClassLoader().getResourceAsStream(fileName);
			if (null != reader) {
				properties.load(reader);
			}
		} catch (IOException e) {
			LOGGER.error("create properties from file fail", e);
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (IOException e) {
				LOGGER.error("close file exception", e);
			}
		}
		return properties;
	}

	/**
	 * reload configuration with property files.
	 */

	public void reloadProperties() {
		try {
			// If an exception escapes the load, the previously held properties stay in place.
			properties = getPropertiesFromFile(CONFIG_FILE_PATH);
		} catch (Exception e) {
			LOGGER.error("[Config.properties] file loading failure,use default value!");
		}
	}
}
