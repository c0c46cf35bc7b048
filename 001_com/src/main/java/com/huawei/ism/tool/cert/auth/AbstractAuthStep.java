/*
 * Tests whether a device's TLS endpoint is accepted by a local CA certificate, by making a test
 * handshake for each candidate certificate and each protocol that a subclass names. process drives
 * the run: for every path in certList it builds one trust manager and gives AsyncExcutor one
 * TestContextTask per protocol, and each task calls back into testContext on this same object.
 * testContext picks one of three routes from state read out of the DevNode at construction: a
 * direct socket, a SOCKS5 proxy, or a local port opened through SSH forwarding. Subclasses supply
 * the protocols and alarm id, and may override the certificate and CRL file names, the CRL check
 * and alarm generation.
 */
package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.framework.platform.task.ITask;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.obase.connection.MultiRouteManager;
import com.huawei.ism.tool.obase.connection.MultiRouteNode;
import com.huawei.ism.tool.obase.connection.ProxySOCKS5;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.util.NetUtil;
import com.huawei.ism.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;

public abstract class AbstractAuthStep {
    private static final String V200R002C00 = "V200R002C00";

    private static final String V300R001 = "V300R001";

    private static final String V200R002C20 = "V200R002C20";

    private static final String V300R002 = "V300R002";

    private static final String VIS_CERT_PEM = "VIS_cert.pem";

    private static final String V200R002C20_PEM = "V200R002C20.pem";

    private static final String V300R002_PEM = "V300R002.pem";

    private static final String V300R001_PEM = "V300R001.pem";

    private static final String V200R002C00_PEM = "V200R002C00.pem";

    public static final String CONTEXT_TLS = "TLSv1.2";

    public static final String CERT_LOC = "/config/devicecerts/";

    public static final String CERTBASE = File.separator + "devicecerts" + File.separator;

    public static final String DEFAULT_CRT = "ca.crt";

    public static final String DEFAULT_CRL = "/config/devicecerts/ca.crl";
    /**
     * Used only by socketStartHandShake, so the direct route enables TLSv1.2 alone, whatever
     * protocol the SSLContext was created for; the proxy and forwarding routes keep the factory's
     * default enabled protocols.
     */
    private static final String[] TLS_PROTOCOLS = new String[] {CONTEXT_TLS};

    private static final int CONN_PROTOCOL_SSL = 1;
    private static final Logger logger = ToolLoggerFactory.getLogger(AbstractAuthStep.class);
    /**
     * Per-instance monitor; every protocol task of one process run shares this object, so the
     * handshakes made in getSslSocket run one at a time rather than in parallel.
     */
    private final Object lock = new Object();
    private String ip;
    private DevNode devNode;
    private int port;
    private Socks5Proxy socks5Proxy = null;
    /**
     * Read from the DevNode once, in the constructor; a non-empty list makes testContext tunnel
     * through SSH forwarding, and connect still applies the proxy on that route if one is set.
     */
    private List<MultiRouteNode> sshForwardNodes = null;
    /**
     * Tried in list order by process; the constructor puts the resolved default certificate first,
     * and addCertList appends more candidates that are tried only if earlier ones fail.
     */
    private List<String> certList = new ArrayList<>();

    public List<String> getCertList() {
        return certList;
    }

    public void setCertList(List<String> certList) {
        this.certList = certList;
    }

    public void addCertList(String cert) {
        this.certList.add(cert);
    }

    /**
     * getCrtPath runs here, so a subclass override of getCrtFileName or getIpFixedPath executes
     * before the subclass constructor body and cannot rely on its fields; with a null devNode, the
     * ip, the forward list and the proxy all stay null.
     */
    public AbstractAuthStep(DevNode devNode, int port) {
        this.devNode = devNode;
        this.ip = devNode == null ? null : devNode.getIp();
        this.port = port;
        this.sshForwardNodes = devNode == null ? null : devNode.getSshForwardList();
        this.socks5Proxy = devNode == null ? null : devNode.getSocks5Proxy();
        this.certList.add(getCrtPath());
    }

    /**
     * Changes only the address used for later paths and connections; the certificate path that the
     * constructor already added to certList is not recomputed.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getCrtFileName() {
        return DEFAULT_CRT;

    }

    public String getCrlFileName() {
        return DEFAULT_CRL;
    }

    public boolean generateAlarm() {
        return true;
    }

    public abstract String getAlarmId();

    public boolean checkCrl() {
        return true;
    }

    /**
     * 优先使用设备IP目录下的证书，不存在时使用默认证书
     *
     * @return 证书路径
     */
    public String getCrtPath() {
        String crtPath = "";
        String ipForPath = getIpFixedPath();

        String workPath = UserOpDataSaveUtil.getToolBoxPath();

        crtPath = workPath + CERTBASE + ipForPath + File.separator + getCrtFileName();

        File crtFile = new File(crtPath);

        if (crtFile.exists()) {
            return crtPath;
        }

        return CERT_LOC + getCrtFileName();
    }

    /**
     * 优先使用设备IP目录下的吊销列表，不存在时使用默认路径
     *
     * @return 吊销列表路径
     */
    public String getCrlPath() {
        String crlPath = "";
        String ipForPath = getIpFixedPath();

        // This resolves against the application work path, while getCrtPath uses the tool box
        // path, so the per-IP certificate and CRL directories may sit under different roots.
        String workPath = ApplicationContext.getInstance().getWorkPath();
        // DEFAULT_CRL is already an absolute path, so with the default name the per-IP path embeds
        // /config/devicecerts/ twice; subclasses returning a bare file name avoid this. The fallback
        // takes only the file name.
        crlPath = workPath + CERTBASE + ipForPath + File.separator + getCrlFileName();
        File file = FilePathUtils.checkFile(new File(crlPath));
        if (!file.exists()) {
            logger.info("Use the default.Not find ");
            crlPath = CERT_LOC + new File(getCrlFileName()).getName();
        }
        return crlPath;
    }

    public abstract String[] getSSLType();

    /**
     * 依次用每个证书尝试各协议建立连接，任一成功即返回0
     *
     * @return 0表示成功，-2表示所有证书均失败
     */
    public int process() {
        // An empty certList skips the loop and yields -2; the CRL path is resolved again for each
        // certificate.
        for (String cert : certList) {
            TrustManager trustManager = getTrustManagerFromFile(cert, ip, checkCrl(), this.getCrlPath());
            TrustManager[] tms = new TrustManager[] {trustManager};
            List<ITask<TestContextResult>> tasks = new ArrayList<>();
            // One task per protocol name from the subclass; all tasks share this object and the
            // same trust manager array.
            for (String protocol : getSSLType()) {
                TestContextTask task = new TestContextTask(this, protocol, tms);
                tasks.add(task);
            }
            TestContextResult result = AsyncExcutor.execReturnFirstSucc(tasks);
            // Only an explicit 0 counts as success; a null result or any non-zero code moves on to
            // the next certificate.
            if (result != null && 0 == result.getTestResult()) {
                return 0;
            }
        }
        return -2;
    }

    private TrustManager getTrustManagerFromFile(String certFile, String ipAddr, boolean checkCrl, String crlPath) {
        X509Certificate certificateFromFile = CertUtil.getCertificateFromFile(certFile);
        if (null == certificateFromFile) {
            logger.error("Not get x509 certificate from file:" + certFile);
        }
        return new MyTrustManager(certificateFromFile, ipAddr, checkCrl, crlPath);
    }

    /**
     * 根据产品版本选择证书文件名
     *
     * @param dNode 设备节点
     * @return 证书文件名
     */
    public String getMmtFile(DevNode dNode) {
        // A null node gives an empty string and so VIS_cert.pem. The checks run in the order below
        // and the first substring match wins; for example "V300R002C10" matches only V300R002 and
        // returns V300R002.pem.
        String pdVersion = null == dNode ? "" : dNode.getProductVersion();
        if (pdVersion.contains(V200R002C00)) {
            return V200R002C00_PEM;
        }
        if (pdVersion.contains(V300R001)) {
            return V300R001_PEM;
        }
        if (pdVersion.contains(V300R002)) {
            return V300R002_PEM;
        }
        if (pdVersion.contains(V200R002C20)) {
            return V200R002C20_PEM;
        }
        return VIS_CERT_PEM;
    }

    /**
     * 使用指定协议和信任管理器尝试与设备完成TLS握手
     *
     * @param ipAddr 设备IP
     * @param tms 信任管理器
     * @param contextString 协议
     * @return AuthResult中的结果码
     */
    public int testContext(String ipAddr, TrustManager[] tms,
        String contextString) {
        SSLSocket socket = null;
        SSLSocketFactory ssf = null;
        Socket plainsocket = null;
        // Per call, so concurrent protocol tasks each close their own forwarding.
        MultiRouteManager multiRouteManager = null;
        // A failure to build the factory (unknown protocol name, no strong random source, or an
        // init error) ends the attempt with CERTIFICATE_INNER_ERROR before any socket is opened.
        try {
            ssf = getSslSocketFactory(tms, contextString);
        } catch (NoSuchAlgorithmException e) {
            logger.error("Error when init tls context:" + this.getClass().getSimpleName());
            return AuthResult.CERTIFICATE_INNER_ERROR;
        } catch (KeyManagementException e) {
            logger.error("Error when init tls context:" + this.getClass().getSimpleName());
            return AuthResult.CERTIFICATE_INNER_ERROR;
        }

        try {
            if (null == sshForwardNodes || sshForwardNodes.isEmpty()) {
                if (null == socks5Proxy) {

                    // 直接连接
                    plainsocket = ssf.createSocket();

                    // createSocket returns an unconnected socket; socketStartHandShake then
                    // connects it to ipAddr and the constructor's port and runs the handshake,
                    // with no connect timeout set on this route.
                    if (!(plainsocket instanceof SSLSocket)) {
                        throw new ConnectException("Unable to create ssl socket.");
                    }
                    socket = (SSLSocket) plainsocket;
                    socketStartHandShake(ipAddr, socket);
                } else {
                    // 通过代理
                    socket = connect(ipAddr, port, CONN_PROTOCOL_SSL, 30, ssf);
                }
            } else {
                // 通过SSH转发
                try {
                    // If construction fails, the error is logged and a connect failure is returned.
                    multiRouteManager = new MultiRouteManager(sshForwardNodes);
                } catch (ToolException e) {
                    logger.error("init route error!", e);
                    return AuthResult.CERTIFICATE_CONNECT_EXCEPTION;
                }
                // The forwarder targets the field ip and port, while the TLS connection goes to
                // the loopback side on the returned local port.
                int localPort = multiRouteManager.createForwarderLocalPort(ip, port);
                socket = connect("127.0.0.1", localPort, CONN_PROTOCOL_SSL, 30, ssf);
            }
            if (socket == null) {
                throw new ConnectException("Unable to create ssl socket.");
            }
        } catch (ConnectException e) {
            logger.error("Unable to connect:" + ipAddr + " class:" + this.getClass().getSimpleName());
            return AuthResult.CERTIFICATE_CONNECT_EXCEPTION;
        } catch (SSLHandshakeException e) {
            return getSslHandShakeExceptionValue(ipAddr, contextString, e);
        } catch (IOException e) {
            logger.error("IOEx " + ipAddr + " class:" + this.getClass().getSimpleName());
            return AuthResult.CERTIFICATE_CONNECT_EXCEPTION;
        } finally {
            /**
             * 关闭socket
             */
            closeSocket(plainsocket);
            closeSocket(socket);
            if (multiRouteManager != null) {
                multiRouteManager.close();
            }
        }
        // Reached only when a socket was obtained and its handshake completed, which is all the
        // test needs; no application data is exchanged.
        return AuthResult.CERTIFICATE_OK;
    }

    private int getSslHandShakeExceptionValue(String ipAddr, String contextString, SSLHandshakeException e) {
        logger.error("Error when use tls handshake " + ipAddr + " class:" + this.getClass().getSimpleName());
        /**
         * 证书校验失败
         */
        if (e.getCause() instanceof CertificateException) {
            return AuthResult.CERTIFICATE_INVALID;
        }
        // Any other handshake failure under TLSv1.2 asks the caller to try another protocol; under
        // any other protocol name it is treated as a connection problem.
        if (contextString.equals(CONTEXT_TLS)) {
            return AuthResult.CERTIFICATE_RETRY_OTHER_PROTOCOL;
        }
        return AuthResult.CERTIFICATE_CONNECT_EXCEPTION;
    }

    private void socketStartHandShake(String ipAddr, SSLSocket socket) throws IOException {
        // 仅支持TLS
        socket.setEnabledProtocols(TLS_PROTOCOLS);
        SocketAddress address = new InetSocketAddress(ipAddr, port);
        socket.connect(address);
        socket.setReuseAddress(true);

        // The elapsed handshake time in milliseconds is logged at info level.
        long timeMillis = System.currentTimeMillis();
        socket.startHandshake();
        logger.info("shake hand takes time : {}", System.currentTimeMillis() - timeMillis);
    }

    private SSLSocketFactory getSslSocketFactory(TrustManager[] tms, String contextString)
        throws NoSuchAlgorithmException,
        KeyManagementException {
        SSLContext context = SSLContext.getInstance(contextString);
        // No key managers are given, so the client presents no certificate and only the supplied
        // trust managers judge the server; getInstanceStrong can also throw
        // NoSuchAlgorithmException, which testContext reports as an inner error.
        context.init(null, tms, SecureRandom.getInstanceStrong());
        return context.getSocketFactory();
    }

    private SSLSocket connect(final String socketIp, final int portInt, final int connType, final int timeout,
        final SSLSocketFactory ssf) throws IOException {
        SSLSocket soc = null;
        ProxySOCKS5 proxySOCKS5 = null;
        if (null != socks5Proxy) {
            proxySOCKS5 =
                new ProxySOCKS5(socks5Proxy.getServerIp(), Integer.valueOf(socks5Proxy.getPort()));

            if (socks5Proxy.isAuthentic()) {
                String pass = socks5Proxy.getPass();
                proxySOCKS5.setUserPasswd(socks5Proxy.getUser(),
                    pass);
                pass = null;
            }
            proxySOCKS5.setDest(socketIp, portInt);
        }

        // Only CONN_PROTOCOL_SSL is accepted, and both callers in this class pass it; any
        // non-IOException from socket setup is wrapped, so the caller sees only IOException.
        if (connType == CONN_PROTOCOL_SSL) {
            try {
                soc = (SSLSocket) this.getSslSocket(socketIp, portInt, proxySOCKS5, timeout, ssf);
            } catch (IOException e) {
                logger.error("get TLSv1.2 getSslSocket error.", e);
                throw e;
            } catch (Exception e) {
                logger.error("get TLSv1.2 getSslSocket error.", e);
                throw new IOException(e);
            }
        } else {
            throw new IllegalArgumentException("connType error.");
        }
        return soc;
    }

    private Socket getSslSocket(final String socketIp, final int portInt, ProxySOCKS5 proxySOCKS5,
        final int timeout, final SSLSocketFactory ssf) throws IOException {
        SSLSocket soc = null;
        try {
            if (null != proxySOCKS5) {

                // The SSL layer wraps the socket that the proxy has already connected to the
                // destination; autoClose is false, so closing the SSL socket does not by itself
                // close the proxy socket underneath.
                Socket currSocket = ssf.createSocket(proxySOCKS5.connect(), socketIp, portInt, false);
                soc = CommonUtil.convertObject(currSocket, SSLSocket.class);
                if (soc != null) {
                    // 握手期间临时设置读超时
                    synchronized (this.lock) {
                        // The read timeout is raised to 20000 ms only for the handshake and then
                        // restored; if the handshake throws, the restore is skipped and the
                        // exception propagates.
                        int ot = soc.getSoTimeout();
                        soc.setSoTimeout(20000);
                        soc.startHandshake();
                        soc.setSoTimeout(ot);
                    }
                }
                return soc;
            } else if (ssf.createSocket() instanceof SSLSocket) {
                soc = CommonUtil.convertObject(ssf.createSocket(), SSLSocket.class);
            }

            if (soc != null) {
                SocketAddress address = new InetSocketAddress(socketIp, portInt);
                // timeout is in seconds, so the 30 passed by testContext becomes a 30000 ms
                // connect timeout.
                soc.connect(address, timeout * 1000);
                // 握手期间临时设置读超时
                synchronized (this.lock) {
                    int ot = soc.getSoTimeout();
                    soc.setSoTimeout(20000);
                    soc.startHandshake();
                    soc.setSoTimeout(ot);
                    soc.setReuseAddress(true);
                }
            }
        } catch (IOException e) {
            // Wrapping turns every failure, SSLHandshakeException included, into a plain
            // IOException whose cause is the original exception.
            throw new IOException(e);
        }
        return soc;
    }

    /**
     * Close errors are only logged, so the cleanup in testContext's finally block never masks its
     * result code.
     */
    private void closeSocket(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            logger.error("close socket error.", e);
        } catch (Exception e) {
            logger.error("close socket error.", e);
        }
    }

    /**
     * IPv6地址中的冒号替换为下划线，以便用作目录名
     *
     * @return 用于路径的IP
     */
    protected String getIpFixedPath() {
        // Colons are not allowed in directory names on every platform, so fe80::1 becomes fe80__1;
        // IPv4 addresses pass through unchanged.
        String ipForPath = ip;
        if (NetUtil.isValidIPV6(ip)) {
            ipForPath = ip.replaceAll(":", "_");
        }
        return ipForPath;
    }

}
