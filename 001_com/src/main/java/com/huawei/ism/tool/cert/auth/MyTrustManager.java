package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.io.File;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;

/**
 * Title: MyTrustManager<br>
 * Description: use to trust manager for ssl communication.<br>
 */
public class MyTrustManager implements X509TrustManager {
    private static final int BASE64 = 64;
    private static final Logger logger = ToolLoggerFactory.getLogger(MyTrustManager.class);
    private X509Certificate certificateFromFile;
    private String ip;
    private String crlPath;
    private boolean checkCrl;

    /**
     * constructor with trust cert only.
     *
     * @param certificateFromFile trust cert
     */
    public MyTrustManager(X509Certificate certificateFromFile) {
        this.certificateFromFile = certificateFromFile;
    }

    /**
     * constructor with crl checking settings.
     *
     * @param certificateFromFile trust cert
     * @param ip                  device ip
     * @param checkCrl            flag represent whether check Crl
     * @param crlPath             crl path
     */
    public MyTrustManager(X509Certificate certificateFromFile, String ip, boolean checkCrl, String crlPath) {
        this(certificateFromFile);
        this.ip = ip;
        this.checkCrl = checkCrl;
        this.crlPath = crlPath;
    }

    /*
     * (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuer hints are sent to the peer.
        return new X509Certificate[0];
    }

    /*
     * (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // do nothing.
    }

    /*
     * (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    @Override
    public void checkServerTrusted(X509Certificate[] deviceCerts, String authType) throws CertificateException {
        // Only the server's leaf, deviceCerts[0], is compared against the cached PEMs and the CRL.
        if (deviceCerts == null || deviceCerts.length == 0) {
            throw new CertificateException("Not find matched certificate.");
        }
        boolean findone = false;
        X509Certificate cert = deviceCerts[0];
        try {
            findone = recheckUsingTheOldPemCert(cert);
            if (checkCrl && isInCrl(cert)) {
                // A revoked certificate is refused, whether it matched a cached PEM or not.
                findone = false;
            } else if (!findone) {
                // The fallback runs only for a certificate that the CRL check did not reject.
                findone = isChainValid(deviceCerts);
            }
        } catch (InvalidAlgorithmParameterException e) {
            logger.error("Error when check.", e);
        } catch (NoSuchAlgorithmException e) {
            logger.error("Error when check.", e);
        }
        if (findone) {
            // cert is ok, begin create the context
            return;
        }
        // not return, means not find any cert match as certificateFromFile
        throw new CertificateException("Not find matched certificate.");
    }

    private boolean isChainValid(X509Certificate[] deviceCerts)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        if (certificateFromFile == null) {
            logger.warn("trust cert is null.");
            return false;
        }
        X509CertSelector selector = new X509CertSelector();
        selector.setCertificate(deviceCerts[0]);
        Set<TrustAnchor> trustAnchors = Collections.singleton(new TrustAnchor(certificateFromFile, null));
        // The whole chain sent by the peer goes in the store, so intermediates can be used for the
        // path.
        List<X509Certificate> storeCerts = new ArrayList<>(Arrays.asList(deviceCerts));
        storeCerts.add(certificateFromFile);
        PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);
        pkixParams.setRevocationEnabled(false);
        pkixParams.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(storeCerts)));
        try {
            CertPathBuilder.getInstance("PKIX").build(pkixParams);
            return true;
        } catch (CertPathBuilderException e) {
            logger.error("Not find valid path cert is not valid.");
            return false;
        }
    }

    private boolean recheckUsingTheOldPemCert(X509Certificate deviceCertFromSocket)
            throws CertificateEncodingException {
        // A line length of 64 makes commons-codec wrap lines at 64 characters with CRLF, the usual
        // PEM layout. isValidCert turns those CRLFs into '\n'.
        Base64 encoder = new Base64(BASE64);
        String pemCertPre = new String(encoder.encode(deviceCertFromSocket.getEncoded()), Charset.defaultCharset());
        // CERT_BEGIN ends with '\n', but no newline is added before CERT_END. The substring match
        // in isValidCert still succeeds, because the stored file has a newline there.
        String pemCertFromDevice = CertUtil.CERT_BEGIN + pemCertPre + CertUtil.CERT_END;
        return CertUtil.isValidCert(pemCertFromDevice);
    }

    /**
     * read crl find the cert is in crl or not.
     *
     * @param cert cert
     * @return true means the cert is revoked, false otherwise
     */
    public boolean isInCrl(X509Certificate cert) {
        // A trust manager built without an IP never checks the CRL. With an IP but no crlPath, new
        // File throws NullPointerException.
        if (ip == null || cert == null) {
            return false;
        }
        File file = new File(crlPath);
        if (!file.exists()) {
            logger.info("Not get the crl file. {} on {}", ip, crlPath);
            return false;
        }
        X509CRL crl = CertUtil.getCrl(crlPath);
        return CertUtil.isInCrl(cert, crl);
    }
}
