/*
 * Holds a single Apache FtpServer instance built from ftpserver/ftpserver.properties and controls
 * its lifecycle. start rebuilds the server through reloadFtpsServer and then starts it. A reload
 * stops any running server and assembles a new one from a listener (implicit-SSL flag, keystore,
 * passive data ports), the user manager from FtpsUserManager, a native file system and a
 * connection config. If any section fails, no server is built and the reload returns false. The
 * listen address and port found while loading, and an encrypted user password set by FtpMgr, are
 * kept as fields.
 */
package com.huawei.tool.common.ftp;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.encrypt.AES128;

import java.io.File;
import java.util.Properties;

import org.apache.ftpserver.ConnectionConfig;
import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * FTPS 服务，为单例
 */
public final class FtpsServer {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = Logger.getLogger(FtpsServer.class);

    /**
     * FTPS CONFIG FILE
     */
    public static final String FTPS_CONFIG_FILE = "ftpserver/ftpserver.properties";

    /**
     * FTPS user.file
     */
    private static final String USER_FILE_CFG = "user.file";
    /**
     * FTPS keystore pvalue
     */
    public static final String LISTENER_SSL_KEYSTORE_PKEY_CFG = "listener.ssl.keystore.pvalue";
    /**
     * LISTENER_PORT_CFG
     */
    private static final String LISTENER_PORT_CFG = "listener.port";
    /**
     * LISTENER_DATA_CONNECTION_PORTS
     */
    private static final String LISTENER_DATA_CONNECTION_PORTS = "listener.data.connection.ports";
    /**
     * LISTENER_SSL_IMPLICITSSL_CFG
     */
    private static final String LISTENER_SSL_IMPLICITSSL_CFG = "listener.ssl.implicitssl";
    /**
     * LISTENER_SSL_KEYSTORE_CFG
     */
    private static final String LISTENER_SSL_KEYSTORE_CFG = "listener.ssl.keystore";
    /**
     * LISTENER_SSL_PROTOCOL_CFG
     */
    private static final String LISTENER_SSL_PROTOCOL_CFG = "listener.ssl.protocol";
    /**
     * LISTENER_SSL_CIPHERS_CFG
     */
    private static final String LISTENER_SSL_CIPHERS_CFG = "listener.ssl.ciphers";

    /**
     * CONNECTION_ANONYMOUSENABLE_CFG
     */
    private static final String CONNECTION_ANONYMOUSENABLE_CFG = "connection.anonymousenable";
    /**
     * CONNECTION_MAXLOGIN_CFG
     */
    private static final String CONNECTION_MAXLOGIN_CFG = "connection.maxlogin";
    /**
     * CONNECTION_MAX_LOGIN_FAILURE
     */
    private static final String CONNECTION_MAX_LOGIN_FAILURE = "connection.maxloginfailure";
    /**
     * CONNECTION_LOGIN_FAILURE_DELAY
     */
    private static final String CONNECTION_LOGIN_FAILURE_DELAY = "connection.loginfailuredelay";

    /**
     * singleton instance
     */
    private static FtpsServer instance = new FtpsServer();

    /**
     * ftp服务
     */
    private FtpServer server = null;

    /**
     * FTP server IP
     */
    private String serverIp;

    /**
     * FTP server Port
     */
    private Integer serverPort;

    /**
     * fusionCare user password
     */
    private String fusionCarePwd;

    /**
     * 单例模式
     */
    private FtpsServer() {
    }

    /**
     * 加载配置文件
     *
     * @return 为设置正确的boolean
     */
    public boolean reloadFtpsServer() {
        // The config is read afresh on each reload, so edits to the file take effect at the next
        // start or reload.
        Properties props = CommonOp.readProperties(FTPS_CONFIG_FILE);
        if (props == null) {
            LOGGER.error("failed load ftpserver config file.");
            return false;
        }

        // stop Ftp Server
        this.stop();

        // 导入配置信息
        FtpServer ftpServer = this.loadFtpServer(props);
        // When building fails, server keeps the previous instance, which the stop above has
        // already stopped, and the method returns false.
        if (null == ftpServer) {
            return false;
        }

        // replace old ftpServer
        this.server = ftpServer;
        return true;
    }

    /**
     * 获取FTP单例
     *
     * @return FtpsServer
     */
    public static FtpsServer getInstance() {
        // The instance is created eagerly at class load, so every caller shares the same server
        // state.
        return instance;
    }

    /**
     * 从配置文件中获取userProPath
     *
     * @return userProPath
     */
    public String getUsrProertyPath() {
        // Reads the config on every call. The result is the resource path joined to user.file by
        // plain concatenation.
        Properties props = CommonOp.readProperties(FTPS_CONFIG_FILE);
        if (props == null) {
            LOGGER.error("failed load ftpserver config file.");
            return null;
        }

        return CommonUtil.getResourcePath() + props.getProperty(USER_FILE_CFG);
    }

    /**
     * start
     */
    public void start() {
        LOGGER.info("starting ftpserver...");
        // A loaded server that has not been stopped is left running, and no reload happens.
        if (this.server != null && !this.server.isStopped()) {
            LOGGER.warn("ftp server is already running.");
            return;
        }

        // The return value is ignored; the null check below covers a first load that failed. Parse
        // errors, such as a missing listener.port, are not caught here and reach the caller.
        this.reloadFtpsServer();
        if (this.server != null) {
            try {
                this.server.start();
                LOGGER.info("start ftp server successfully.");
            } catch (FtpException e) {
                LOGGER.error("failed start ftps server, exception is {}.", e);
            }
        } else {
            LOGGER.error("ftps server is null, cannot start.");
        }
    }

    /**
     * stop
     */
    public void stop() {
        // Does nothing when no server is loaded or it is already stopped, so reload can call it
        // unconditionally.
        if (this.server == null || this.server.isStopped()) {
            LOGGER.debug("ftp server is null or stopped.");
        } else {
            // stop old ftp server
            this.server.stop();
            LOGGER.info("ftp server stop successfully.");
        }
    }

    /**
     * whether the ftp server is stopped; true if no server has been loaded
     *
     * @return boolean
     */
    public boolean isStopped() {
        if (this.server == null) {
            return true;
        }
        return this.server.isStopped();
    }

    /**
     * 导入ftpserver
     *
     * @param props 配置
     * @return FtpServer
     */
    private FtpServer loadFtpServer(Properties props) {
        LOGGER.info("start load ftps server factory from config file..");
        // Sections load in a fixed order, and the first one that returns null aborts the build, so
        // no partly configured server is created.
        FtpServerFactory serverFactory = new FtpServerFactory();
        // 导入端口相关的配置信息
        Listener listener = this.loadListener(props);
        if (listener == null) {
            LOGGER.error("failed load listener from config file.");
            return null;
        }
        serverFactory.addListener("default", listener);
        // 导入用户相关的配置信息
        UserManager userManager = this.loadUserManager(props);
        if (userManager == null) {
            LOGGER.error("failed load user manager from config file.");
            return null;
        }
        serverFactory.setUserManager(userManager);
        // each user's home (a product's folder under the FTP home) is made at its first login
        NativeFileSystemFactory fileSystem = new NativeFileSystemFactory();
        fileSystem.setCreateHome(true);
        serverFactory.setFileSystem(fileSystem);
        // 导入连接相关的配置信息
        ConnectionConfig connection = this.loadConnectionConfig(props);
        if (connection == null) {
            LOGGER.error("failed load connection from config file.");
            return null;
        }
        serverFactory.setConnectionConfig(connection);

        LOGGER.info("load ftps server factory from config file successfully.");
        return serverFactory.createServer();
    }

    /**
     * load listener
     *
     * @param props propertites
     * @return listener
     */
    private Listener loadListener(Properties props) {
        LOGGER.info("start load listener from config file.");
        // listener.port must be present and numeric, otherwise parseInt throws. Port and IP are
        // stored before the later steps, so they reflect this attempt even if loading fails
        // afterwards.
        Integer port = Integer.parseInt(props.getProperty(LISTENER_PORT_CFG));
        this.serverPort = port;
        // The listen IP comes from CommonUtil, not from the config file, and is trimmed. The same
        // address is advertised for passive data connections.
        String listenerIp = CommonUtil.getFtpListenIp();
        if (listenerIp != null) {
            listenerIp = listenerIp.trim();
        }
        this.serverIp = listenerIp;

        DataConnectionConfigurationFactory dcfactory = new DataConnectionConfigurationFactory();
        dcfactory.setPassiveAddress(listenerIp);

        // Passed to the library unchanged; it accepts single ports, comma-separated lists and
        // ranges such as 2300-2310.
        String dataPorts = props.getProperty(LISTENER_DATA_CONNECTION_PORTS);
        dcfactory.setPassivePorts(dataPorts);
        // Boolean.valueOf yields true only for the text true in any letter case; a missing key
        // gives false.
        Boolean useSsl = Boolean.valueOf(props.getProperty(LISTENER_SSL_IMPLICITSSL_CFG));

        // May be null when the keystore file is missing; loading then fails.
        SslConfiguration ssl = this.loadSslConfiguration(props);
        if (ssl == null) {
            return null;
        }

        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(listenerIp);
        listenerFactory.setPort(port);
        listenerFactory.setImplicitSsl(useSsl);
        listenerFactory.setSslConfiguration(ssl);
        listenerFactory.setDataConnectionConfiguration(dcfactory.createDataConnectionConfiguration());

        return listenerFactory.createListener();
    }

    /**
     * load ssl configuration
     *
     * @param props propertites
     * @return SslConfiguration
     */
    private SslConfiguration loadSslConfiguration(Properties props) {
        LOGGER.info("start log ssl config from config file.");
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        // The keystore path is the resource path plus the configured name. A missing file aborts
        // the whole server build.
        String keystore = CommonUtil.getResourcePath() + props.getProperty(LISTENER_SSL_KEYSTORE_CFG);
        File ksFile = new File(keystore);
        if (!ksFile.exists()) {
            LOGGER.error("keystore file in ftpserver config file is not exist.");
            return null;
        }
        ssl.setKeystoreFile(ksFile);
        String keystorepValue = props.getProperty(LISTENER_SSL_KEYSTORE_PKEY_CFG);
        // The stored keystore password is passed through AES128.dencrytorAesNew before use.
        ssl.setKeystorePassword(AES128.dencrytorAesNew(keystorepValue));
        String sslProtocol = props.getProperty(LISTENER_SSL_PROTOCOL_CFG);
        // Exactly one protocol name is enabled.
        ssl.setSslProtocol(new String[]{sslProtocol});
        String ciphers = props.getProperty(LISTENER_SSL_CIPHERS_CFG);
        if (!StringUtils.isEmpty(ciphers)) {
            // The list is split on commas without trimming, so entries must be written without
            // spaces, as A,B rather than A, B. An empty value leaves the library's default suites.
            ssl.setEnabledCipherSuites(ciphers.split(","));
        }

        LOGGER.info("load ssl config from config file successfully.");
        return ssl.createSslConfiguration();
    }

    /**
     * load connection config
     *
     * @param props propertites
     * @return ConnectionConfig
     */
    private ConnectionConfig loadConnectionConfig(Properties props) {
        LOGGER.info("start load connection config from config file.");
        ConnectionConfigFactory connectionFactory = new ConnectionConfigFactory();
        String anonymousEnable = props.getProperty(CONNECTION_ANONYMOUSENABLE_CFG);
        // Anonymous login is enabled only for the exact lowercase text true; any other value or a
        // missing key disables it.
        if (String.valueOf(true).equals(anonymousEnable)) {
            connectionFactory.setAnonymousLoginEnabled(true);
        } else {
            connectionFactory.setAnonymousLoginEnabled(false);
        }
        // connection.maxlogin is required and must be numeric. The two failure settings below are
        // optional and keep the library defaults when empty.
        Integer maxLogins = Integer.parseInt(props.getProperty(CONNECTION_MAXLOGIN_CFG));
        connectionFactory.setMaxLogins(maxLogins);
        String maxLoginFailure = props.getProperty(CONNECTION_MAX_LOGIN_FAILURE);
        if (!StringUtils.isEmpty(maxLoginFailure)) {
            connectionFactory.setMaxLoginFailures(Integer.parseInt(maxLoginFailure));
        }
        String loginFailureDelay = props.getProperty(CONNECTION_LOGIN_FAILURE_DELAY);
        if (!StringUtils.isEmpty(loginFailureDelay)) {
            connectionFactory.setLoginFailureDelay(Integer.parseInt(loginFailureDelay));
        }

        LOGGER.info("load connection config from config file successfully.");
        return connectionFactory.createConnectionConfig();
    }

    /**
     * 导入用户管理
     *
     * @param props Properties
     * @return UserManager
     */
    private UserManager loadUserManager(Properties props) {
        // load must run before getUserManager so that the returned manager reflects these
        // properties.
        FtpsUserManager.getInstance().load(props);
        return FtpsUserManager.getInstance().getUserManager();
    }

    /**
     * getServerIp
     *
     * @return String
     */
    public String getServerIp() {
        return this.serverIp;
    }

    /**
     * setServerIp
     *
     * @param serverIp String
     */
    public void setServerIp(String serverIp) {
        // Overwritten by the next loadListener call.
        this.serverIp = serverIp;
    }

    /**
     * getServerPort
     *
     * @return Integer
     */
    public Integer getServerPort() {
        return this.serverPort;
    }

    /**
     * setServerPort
     *
     * @param serverPort Integer
     */
    public void setServerPort(Integer serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * getFusionCarePwd
     *
     * @return String
     */
    public String getFusionCarePwd() {
        return this.fusionCarePwd;
    }

    /**
     * setFusionCarePwd
     *
     * @param fusionCarePwd String
     */
    public void setFusionCarePwd(String fusionCarePwd) {
        // FtpMgr.resetFtpPassword writes here the same encrypted value it stores in the user
        // property file.
        this.fusionCarePwd = fusionCarePwd;
    }

}
