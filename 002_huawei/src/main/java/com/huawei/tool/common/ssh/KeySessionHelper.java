/*
 * Keeps a process-wide set of hosts to skip for key-based SSH login, and finds a private key file
 * under the class-path root. Ssh2 calls isSupportKey before it asks getSessionByKey for a session,
 * and calls removeignoreHost after a password authentication failure; clearIgnoreHosts empties the
 * set. The set is static and shared by all threads, so each read or change holds the one
 * ReentrantLock. Each path through getSessionByKey returns null, so callers go on to password
 * login.
 */
package com.huawei.tool.common.ssh;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * ssh秘钥登录会话工具类
 *
 */
public class KeySessionHelper {
    private static final Logger LOGGER = Logger.getLogger(KeySessionHelper.class);
    private static final String PRIVATE_KEY_FILE = "ssh/id_rsa";
    private static final ReentrantLock RL = new ReentrantLock();
    private static final String CONFIG_FILE = "ssh/config.properties";
    /**
     * Loaded once, when the class is initialised: null if reading the resource throws IOException,
     * and an empty Properties if the resource is absent.
     */
    private static final Properties PROPERTIES = loadProperties();
    private static Set<String> ignoreHosts = new TreeSet<>();

    private static Properties loadProperties() {
        Properties properties = new Properties();
        InputStream reader = null;
        try {
            reader = Thread.currentThread().getContextClassLoader().getResourceAsStream(CONFIG_FILE);
            if (null != reader) {
                properties.load(reader);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (IOException e) {
                LOGGER.error("close stream fail!");
            }
        }
        return properties;
    }

    /**
     * 通过秘钥myKey获取秘钥登陆对象session
     *
     * @param user       用户
     * @param ipAddress  IP地址
     * @param port       端口号
     * @param timeout    超时时间
     * @return session
     */
    public static Session getSessionByKey(String user, String ipAddress, int port, int timeout) {
        RL.lock();
        // The lock is released on both branches before the file-system lookup, so the key search
        // does not hold up other threads.
        if (ignoreHosts.contains(ipAddress)) {
            RL.unlock();
            return null;
        }
        RL.unlock();

        String privateKeyPath = getPrivateKeyPath();
        if (privateKeyPath == null) {
            return null;
        }

        return null;
    }

    private static Session sessionConnect(int timeout, Session session) throws JSchException {
        session.setTimeout(timeout == 0 ? 60000 : timeout);
        Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
        session.setConfig(config);
        session.connect();
        return session;
    }

    
    /**
     * 获取秘钥文件路径
     */
    private static String getPrivateKeyPath() {
        String privateKeyPath;
        try {
            // getResource("") gives the class-path root as a URL path; decoding turns escapes back
            // into characters, e.g. "/opt/my%20app/classes/" becomes "/opt/my
            // app/classes/ssh/id_rsa".
            String clsHome = Thread.currentThread().getContextClassLoader().getResource("").getPath();
            clsHome = URLDecoder.decode(clsHome, "UTF-8");
            privateKeyPath = clsHome + PRIVATE_KEY_FILE;
        }  catch (UnsupportedEncodingException e) {
        	LOGGER.error(e.getMessage());
            return null;
        }
        
        File ppk = new File(privateKeyPath);
        // A missing key file gives null, the same result as a decoding failure.
        if (!ppk.exists()) {
            return null;
        }

        return privateKeyPath;
    }

    
    /**
     * 清空无法免密登录的服务器。
     */
    public static void clearIgnoreHosts() {
        RL.lock();
        ignoreHosts.clear();
        RL.unlock();
    }
    /**
     * 删除hosts中已有的ip
     * @param ipAddress IP地址
     * @return 删除结果
     */
    public static boolean removeignoreHost(String ipAddress) {
    	RL.lock();
    	// Returns false when the address was not in the set.
    	boolean result = ignoreHosts.remove(ipAddress);
    	RL.unlock();
    	return result;
    }
    /**ipAddress是否支持秘钥登录（不在忽略列表中）
     * 
     * @param ipAddress IP地址
     * @return 是否不在忽略列表中
     */
    public static boolean isSupportKey(String ipAddress) {
    	RL.lock();
    	boolean isSupport = !ignoreHosts.contains(ipAddress);
    	RL.unlock();
    	return isSupport;
    }
}
