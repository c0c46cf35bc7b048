/*
 * Caches the PEM certificates shipped under the config device-cert location in a static map when
 * the class loads, then offers helpers that check certificates against that cache, a single trust
 * certificate or a CRL file. Loading tries the jar first and falls back to listing the directory,
 * and the two paths key the map differently: jar entries use their full path with a leading slash,
 * directory files use only their file name. A trust manager turns a server certificate into PEM
 * text and asks isValidCert whether any cached file contains it, falling back to isValid-style
 * PKIX building and to getCrl with isInCrl for revocation.
 */
package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.util.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CRLException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;

public class CertUtil {
    private static final String CONFIG = "/config";
    private static final String X509 = "X.509";

    /**
     * Ends in a newline so that base64 appended right after it starts on its own line, matching
     * the layout of a PEM file read line by line.
     */
    public static final String CERT_BEGIN = "-----BEGIN CERTIFICATE-----\n";
    public static final String CERT_END = "-----END CERTIFICATE-----";
    /**
     * Filled only by the two loaders. A later call to initCertCheckContext adds to it without
     * clearing, so same-named keys are overwritten and older entries stay.
     */
    private static Map<String, String> pemCertMap = new HashMap<>();

    public static final String CERT_LOC = CONFIG + "/devicecerts/";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(CertUtil.class);

    static {
        // Runs on first use of the class, so the cache is filled before any public method can read
        // it.
        initCertCheckContext();
    }

    // use develop location when cannot read the file from jar
    public static void initCertCheckContext() {
        try {
            // Any failure falls back to reading the directory. A null URL returns without throwing,
            // and then no fallback happens. A connection that is not a jar reads the directory.
            initContextFromJar();
        } catch (RuntimeException e) {
            initInDevelopLoc();
            LOGGER.error("error when read file.", e);
        } catch (Exception e) {
            initInDevelopLoc();
            LOGGER.error("error when read file.", e);
        }

    }

    private static void initContextFromJar() throws IOException {
        URL url = CertUtil.class.getResource(CERT_LOC);
        if (url == null) {
            LOGGER.info("url is null.");
            return;
        }
        JarURLConnection jarURLConnection =
                CommonUtil.convertObject(url.openConnection(), JarURLConnection.class);
        if (jarURLConnection == null) {
            initInDevelopLoc();
            return;
        }
        JarFile jf = jarURLConnection.getJarFile();
        // Walks every entry of the whole jar, not just the device-cert folder, so a .pem anywhere
        // in the jar gets cached.
        Enumeration<JarEntry> jarEntries = jf.entries();
        while (jarEntries.hasMoreElements()) {
            JarEntry jarEntry = jarEntries.nextElement();
            String jarEntryName = jarEntry.getName();
            if (!jarEntryName.endsWith(".pem")) {
                continue;
            }
            // The leading slash makes the name an absolute classpath path for getResourceAsStream,
            // and that same string becomes the map key.
            readFileToCache('/' + jarEntryName);
        }
    }

    private static void readFileToCache(String pemLoc) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(CertUtil.class.getResourceAsStream(pemLoc),
                    Charset.defaultCharset()));
            StringBuilder content = new StringBuilder();
            String s = null;
            // Each line is re-terminated with a lone newline, so a file saved with CRLF endings is
            // cached with LF only, and the cached text always ends in a newline.
            while (((s = br.readLine()) != null)) {
                content.append(s);
                content.append('\n');
            }
            pemCertMap.put(pemLoc, content.toString());
        } catch (IOException e) {
            LOGGER.error("error when read file.", e);
        } finally {
            StreamUtils.closeResource(null, br);
        }
    }

    // not in jar.it maybe in the develop environment
    private static void initInDevelopLoc() {
        URL url = CertUtil.class.getResource(CERT_LOC);
        File file = null;
        try {
            file = new File(url.toURI());
        } catch (URISyntaxException e) {
            LOGGER.error("url syntax exception.", e);
            return;
        }
        // Null covers a path that is missing or is not a directory. A subdirectory inside it makes
        // FileInputStream throw, which is logged, and the loop moves on to the next file.
        File[] files = file.listFiles();
        if (null == files) {
            LOGGER.error("The path does not exist or is not a directory: {}", file);
            return;
        }
        for (File pemFile : files) {
            try (FileInputStream fis = new FileInputStream(pemFile);
                 InputStreamReader isr = new InputStreamReader(fis, Charset.defaultCharset());
                 BufferedReader br = new BufferedReader(isr);) {
                String line;
                StringBuilder content = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    content.append(line);
                    content.append('\n');
                }
                // Keyed by bare file name, such as "a.pem", unlike the jar path's
                // "/config/devicecerts/a.pem".
                pemCertMap.put(pemFile.getName(), content.toString());
            } catch (IOException e) {
                LOGGER.error("error when read file.", e);
            }
        }
    }

    public static X509Certificate getCertificateFromFile(String certFile) {
        InputStream in = null;
        try {
            // A path such as "/config/devicecerts/a.pem" is read from the classpath. Any other
            // path is opened from the file system after FilePathUtils.checkFile. Parse or open
            // failures end in the null return below.
            if (certFile.startsWith(CONFIG)) {
                in = CertUtil.class.getResourceAsStream(certFile);
            } else {
                in = new FileInputStream(FilePathUtils.checkFile(certFile));
            }
            CertificateFactory cf = CertificateFactory.getInstance(X509);
            return (X509Certificate) cf.generateCertificate(in);
        } catch (CertificateException e) {
            LOGGER.error("Certificate ex:", e);
        } catch (FileNotFoundException e) {
            LOGGER.error("Certificate error!");
        } finally {
            StreamUtils.closeStream(null, in);
        }
        return null;
    }

    public static String readCertFromPemFile(String pemLoc) {
        if (pemLoc == null) {
            return null;
        }
        // The key must match the form the loader used, a full path for jar entries and a bare name
        // for directory files.
        if (pemCertMap.containsKey(pemLoc)) {
            return pemCertMap.get(pemLoc);
        }
        // An unknown key yields the begin marker alone, not null, so callers get a non-null string
        // that holds no certificate body.
        return CERT_BEGIN;
    }

    public static boolean isValid(X509Certificate cert, X509Certificate trustCert)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {

        if (cert == null || trustCert == null) {
            LOGGER.warn("cert is null or trust cert is null.{} {}", cert == null, trustCert == null);
            return false;
        }

        X509CertSelector selector = new X509CertSelector();
        selector.setCertificate(cert);

        // use trust store from trustCert
        // trustAnchors construct
        Set<TrustAnchor> trustAnchors = new HashSet<>();
        // Null name constraints mean the anchor places no limits on subject names in the path.
        trustAnchors.add(new TrustAnchor(trustCert, null));

        // intermediate path
        Set<X509Certificate> add2store = new HashSet<>();
        add2store.add(trustCert);

        PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);
        // Revocation is switched off here. Callers that care check a CRL separately through
        // isInCrl.
        pkixParams.setRevocationEnabled(false);
        CertStore intermediateCertStore =
                CertStore.getInstance("Collection", new CollectionCertStoreParameters(add2store));
        pkixParams.addCertStore(intermediateCertStore);

        CertPathBuilder builder = CertPathBuilder.getInstance("PKIX");
        try {
            // Success means only that a path was built without an exception; the built result is
            // discarded.
            builder.build(pkixParams);
            return true;
        } catch (CertPathBuilderException e) {
            LOGGER.error("Not find valid path cert is not valid.");
            return false;
        }
    }

    public static boolean isInCrl(X509Certificate cert, X509CRL crl) {
        // A missing CRL is treated as "not revoked". MyTrustManager relies on this when getCrl
        // returns null for an unreadable file.
        if (crl == null || cert == null) {
            LOGGER.warn("crt or crl is null.crl:" + (crl == null) + " crt:" + (cert == null));
            return false;
        }

        return crl.isRevoked(cert);

    }

    public static X509CRL getCrl(String crlFileAbsPath) {
        CertificateFactory cf = null;
        FileInputStream in = null;
        X509CRL crl = null;
        try {

            cf = CertificateFactory.getInstance(X509);
            File file = new File(crlFileAbsPath);
            // A missing file is only logged and yields null. Bad content is logged too and also
            // leaves crl null.
            if (!file.exists()) {
                LOGGER.warn("crl file not found." + crlFileAbsPath);
            } else {
                in = new FileInputStream(crlFileAbsPath);
                crl = (X509CRL) cf.generateCRL(in);
            }
        } catch (CertificateException e) {
            LOGGER.error("Error when get crl" + crlFileAbsPath, e);
        } catch (FileNotFoundException e) {
            LOGGER.error("Error when get crl .");
        } catch (CRLException e) {
            LOGGER.error("Error when get crl, crl ex " + crlFileAbsPath, e);
        } finally {
            StreamUtils.closeStream(null, in);
        }

        return crl;
    }

    public static boolean isValidCert(String pemCertFromDevice) {
        // The map key is ignored; only the cached text is searched, and an empty cache returns
        // false.
        for (Map.Entry<String, String> entry : pemCertMap.entrySet()) {
            String cert = entry.getValue();
            // normalize windows line endings on both sides
            cert = cert.replaceAll("\r\n", "\n");
            // MyTrustManager builds its string with commons-codec chunked base64, whose
            // 64-character lines end in "\r\n". For example "BEGIN\nAAAA…\r\nBBBB\r\n-----END
            // CERTIFICATE-----" becomes LF-only and matches the cached file text, which always
            // uses "\n".
            pemCertFromDevice = pemCertFromDevice.replaceAll("\r\n", "\n");
            // the stored file may hold surrounding text around the whole certificate block
            if (cert.contains(pemCertFromDevice)) {
                LOGGER.info("cert finded!!!!");
                return true;
            }
        }
        return false;
    }
}
