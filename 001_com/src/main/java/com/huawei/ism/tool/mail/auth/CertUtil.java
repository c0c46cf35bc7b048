/*
 * Loads an X.509 certificate from a file path and checks, with the JDK PKIX path builder, whether
 * a certificate chains up to one given trust certificate. The loader logs each failure and returns
 * null, so callers test for null instead of catching exceptions. The checker uses the supplied
 * trust certificate as its single anchor and treats any extra certificates as possible
 * intermediates. Both methods are static and keep no state between calls.
 */
package com.huawei.ism.tool.mail.auth;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

/**
 * 用于通过证书校验公钥
 *
 */
public class CertUtil {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(CertUtil.class);

    private static final String X509 = "X.509";

    /**
     * 获取文件路径下的证书
     * @param certFile 证书路径
     * @return 证书文件
     */
    public static X509Certificate getCertificateFromFile(String certFile) {
        InputStream in = null;
        try {
            in = new FileInputStream(FilePathUtils.checkFile(new File(certFile)).getCanonicalPath());
            CertificateFactory cf = CertificateFactory.getInstance(X509);
            return (X509Certificate) cf.generateCertificate(in);
        } catch (FileNotFoundException e) {
            // Only the file name is logged, not the full path given by the caller.
            LOGGER.error("Cann't get file of certificate {}.", new File(certFile).getName());
            return null;
        } catch (CertificateException e) {
            LOGGER.error("Certificate ex:", e);
            return null;
        } catch (IOException e) {
            LOGGER.error("GetCanonicalPath error:", e);
            return null;
        } finally {
            // Runs on success and on every failure, so the stream is released either way; in is
            // still null when opening failed.
            StreamUtils.closeStream(null, in);
        }
    }

    /**
     * 校验证书派生关系是否正确
     * @param cert 证书
     * @param trustCert 可用的根证书
     * @param chain 对端发送的证书链，用作中间证书
     * @return 是否正常
     * @throws InvalidAlgorithmParameterException 参数异常
     * @throws NoSuchAlgorithmException 找不到协议
     * @throws NoSuchProviderException 提供商异常
     */
    public static boolean isValid(X509Certificate cert, X509Certificate trustCert, X509Certificate... chain)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        if (cert == null || trustCert == null) {
            LOGGER.warn(
                    "cert is null or trust cert is null." + (cert == null) + " " + (trustCert == null));
            return false;
        }
        // The selector pins the target, so any path the builder finds must end at exactly cert.
        X509CertSelector selector = new X509CertSelector();
        selector.setCertificate(cert);
        Set<TrustAnchor> trustAnchors = new HashSet<>();
        // A null second argument gives the anchor no name constraints.
        trustAnchors.add(new TrustAnchor(trustCert, null));
        Set<X509Certificate> add2store = new HashSet<>();
        add2store.add(trustCert);
        // The store holds the trust certificate plus every certificate in chain, which may include
        // cert itself; duplicates collapse in the HashSet.
        add2store.addAll(Arrays.asList(chain));
        PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);
        // With revocation checking off, the build needs no CRL or OCSP data.
        pkixParams.setRevocationEnabled(false);
        CertStore intermediateCertStore = CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(add2store));
        pkixParams.addCertStore(intermediateCertStore);
        CertPathBuilder builder = CertPathBuilder.getInstance("PKIX");
        try {
            // Only success or failure is used; the built path is discarded, and a
            // CertPathBuilderException means no acceptable path to trustCert was found.
            builder.build(pkixParams);
            return true;
        } catch (CertPathBuilderException e) {
            LOGGER.error("Not find valid path");
            return false;
        }
    }
}
