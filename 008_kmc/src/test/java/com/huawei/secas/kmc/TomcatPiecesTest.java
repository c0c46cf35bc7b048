/*
 * Starts one embedded Tomcat for all tests, configured as in server.xml and web.xml. It has a TLS
 * connector using this package's Http11NioProtocol, whose keystorePass is a KSPass ciphertext. It
 * also has the Log4J access log valve on the host, RequestHeaderNameValve on the context, and
 * ResponseHeaderFilter mapped to every URL. The client trusts only the self-signed certificate
 * keytool generates in setup. Access log lines go into an in-memory writer that a test polls. One
 * extra connector, never started, shows that a plain keystore password is refused.
 */
package com.huawei.secas.kmc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.kmc.common.AppException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The connector, valves and filter in an embedded Tomcat, set up as server.xml and web.xml set
 * them up.
 */
class TomcatPiecesTest {
    /**
     * keytool uses this password to create the keystore; the connector receives it encrypted.
     */
    private static final String STORE_PASS = "store-pass";

    /**
     * Target of the Log4j appender; request threads write to it while the test reads it with
     * toString.
     */
    private static final StringWriter ACCESS_LOG = new StringWriter();

    @TempDir
    static Path home;

    private static Tomcat tomcat;

    private static SSLContext client;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(home.resolve("conf/ksPath"));
        System.setProperty("catalina.home", home.toString());
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype",
            "PKCS12", "-keystore", keystore().toString(), "-storepass", STORE_PASS).inheritIO().start();
        assertEquals(0, keytool.waitFor());
        // The trust store is built from the same keystore, so the client trusts exactly the served
        // certificate. The key managers are null because the client presents no certificate.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore())) {
            trusted.load(in, STORE_PASS.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        client = SSLContext.getInstance("TLS");
        client.init(null, trust.getTrustManagers(), null);

        // setLevel gives the valve's logger its own configuration, so the appender added below
        // attaches to that logger rather than to a parent. updateLoggers then applies the change.
        Configurator.setLevel(Log4JAccessLogValve.class.getName(), Level.INFO);
        LoggerContext logs = LoggerContext.getContext(false);
        WriterAppender appender = WriterAppender.newBuilder().setName("access").setTarget(ACCESS_LOG).build();
        appender.start();
        logs.getConfiguration().getLoggerConfig(Log4JAccessLogValve.class.getName()).addAppender(appender, null, null);
        logs.updateLoggers();

        tomcat = new Tomcat();
        tomcat.setBaseDir(home.toString());
        // The connector receives ciphertext, not the plain password;
        // connectorRefusesAPlainKeystorePass shows that plain text fails.
        tomcat.setConnector(tlsConnector(new KSPass().encrypt(STORE_PASS)));
        Log4JAccessLogValve accessLog = new Log4JAccessLogValve();
        // The common pattern writes the quoted request line followed by the status, which is the
        // text accessLogValveLogsTheRequestLine looks for.
        accessLog.setPattern("common");
        tomcat.getHost().getPipeline().addValve(accessLog);
        Context context = tomcat.addContext("", home.toString());
        Tomcat.addServlet(context, "ok", new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                resp.getWriter().write("ok");
            }
        });
        context.addServletMappingDecoded("/", "ok");
        RequestHeaderNameValve headerNames = new RequestHeaderNameValve();
        // Matches case-insensitively only where the name is followed directly by ';', anywhere in
        // the string.
        headerNames.setDeny("(?i).*x-forbidden;.*");
        context.getPipeline().addValve(headerNames);
        FilterDef filter = new FilterDef();
        filter.setFilterName("headers");
        filter.setFilterClass(ResponseHeaderFilter.class.getName());
        // The parameter name lists two headers separated by a comma, and the value is padded with
        // spaces. The test expects both headers to carry the trimmed SAMEORIGIN.
        filter.addInitParameter("X-Frame-Options, X-Test", " SAMEORIGIN ");
        context.addFilterDef(filter);
        FilterMap mapping = new FilterMap();
        mapping.setFilterName("headers");
        mapping.addURLPattern("/*");
        context.addFilterMap(mapping);
        tomcat.start();
    }

    @AfterAll
    static void stop() throws LifecycleException {
        // destroy follows stop so the connector's port and the server's resources are released.
        tomcat.stop();
        tomcat.destroy();
    }

    @Test
    void connectorServesTlsWithTheKeystorePassDecrypted() throws IOException {
        HttpsURLConnection connection = get("/");
        assertEquals(200, connection.getResponseCode());
        X509Certificate served = (X509Certificate) connection.getServerCertificates()[0];
        assertEquals("CN=localhost", served.getSubjectX500Principal().getName());
    }

    @Test
    void connectorRefusesAPlainKeystorePass() {
        // This connector is never added to the server. With setThrowOnFailure(true), init fails
        // with a LifecycleException whose cause is the AppException from the plain password,
        // rather than only logging it.
        Connector plain = tlsConnector(STORE_PASS);
        plain.setThrowOnFailure(true);
        LifecycleException refused = assertThrows(LifecycleException.class, plain::init);
        assertInstanceOf(AppException.class, refused.getCause());
    }

    @Test
    void headerNameValveDeniesADeniedHeaderAndPassesOthers() throws IOException {
        HttpsURLConnection denied = get("/");
        // The header must be set before getResponseCode, because that call sends the request.
        denied.setRequestProperty("X-Forbidden", "1");
        assertEquals(403, denied.getResponseCode());
        HttpsURLConnection passed = get("/");
        passed.setRequestProperty("X-Allowed", "1");
        assertEquals(200, passed.getResponseCode());
    }

    @Test
    void accessLogValveLogsTheRequestLine() throws Exception {
        assertEquals(200, get("/logged").getResponseCode());
        // The log line may be written after the client has its response, so the test polls up to
        // 50 times at 100 ms, about 5 seconds.
        for (int i = 0; i < 50 && !ACCESS_LOG.toString().contains("\"GET /logged HTTP/1.1\" 200"); i++) {
            Thread.sleep(100);
        }
        assertTrue(ACCESS_LOG.toString().contains("\"GET /logged HTTP/1.1\" 200"), ACCESS_LOG.toString());
    }

    @Test
    void responseHeaderFilterSetsTheHeadersOfItsInitParams() throws IOException {
        HttpsURLConnection connection = get("/");
        assertEquals("SAMEORIGIN", connection.getHeaderField("X-Frame-Options"));
        assertEquals("SAMEORIGIN", connection.getHeaderField("X-Test"));
    }

    private static Path keystore() {
        return home.resolve("keystore.p12");
    }

    private static Connector tlsConnector(String keystorePass) {
        Connector connector = new Connector(Http11NioProtocol.class.getName());
        // Port 0 lets the system choose a free port; get() reads the port actually bound through
        // getLocalPort.
        connector.setPort(0);
        connector.setSecure(true);
        connector.setScheme("https");
        connector.setProperty("SSLEnabled", "true");
        connector.setProperty("keystoreFile", keystore().toString());
        connector.setProperty("keystoreType", "PKCS12");
        connector.setProperty("keystorePass", keystorePass);
        return connector;
    }

    private static HttpsURLConnection get(String path) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(
            "https://localhost:" + tomcat.getConnector().getLocalPort() + path).openConnection();
        // The client context is set per connection, so the JVM's default trust settings stay
        // unchanged.
        connection.setSSLSocketFactory(client.getSocketFactory());
        return connection;
    }
}
