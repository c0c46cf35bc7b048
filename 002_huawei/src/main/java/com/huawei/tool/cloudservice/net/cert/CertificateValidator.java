/*
 * Checks X.509 extensions of certificates in a server chain. For a full chain, the root must be a
 * CA whose key usage, if present, allows certificate signing. The root is the first self-issued
 * certificate, or else the last one. For a lone server certificate, key usage must allow digital
 * signature and key encipherment, and extended key usage must allow TLS server or any use.
 * HttpsTrustManager picks the entry point by chain length, and every failure is a
 * CertificateException.
 */
package com.huawei.tool.cloudservice.net.cert;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * 证书扩展属性校验
 *
 */
public class CertificateValidator {

    /**
     * These are extended key usage OIDs, compared as strings from getExtendedKeyUsage; the
     * any-usage OID also satisfies the TLS server check.
     */
    private static final String OID_EKU_TLS_SERVER = "1.3.6.1.5.5.7.3.1";

    private static final String OID_EKU_ANY_USAGE = "2.5.29.37.0";

    /**
     * These are indexes into the getKeyUsage array: bit 0 is digitalSignature and bit 2 is
     * keyEncipherment.
     */
    private static final int KU_SIGNATURE = 0;

    private static final int KU_KEY_ENCIPHERMENT = 2;

    /**
     * Bit 5 of key usage is keyCertSign, so the array needs at least 6 entries to hold it.
     */
    private static final int MAGIC_NUMBER_INT_6 = 6;

    private static final int MAGIC_NUMBER_INT_5 = 5;

    /**
     * 
     * @param chain X509Certificate[]
     * @throws CertificateException X509Certificate异常
     */
    public static void checkRootCAExtensions(final X509Certificate[] chain) throws CertificateException {
        X509Certificate rootCert = findRootCA(chain);
        // With no self-issued certificate in the chain, the last entry is treated as the root. An
        // empty chain would fail on this index, which HttpsTrustManager rules out first.
        if (rootCert == null) {
            checkExtensions(chain[chain.length - 1]);
        } else {
            checkExtensions(rootCert);
        }
    }

    /**
     * 
     * @param x509Cert X509Certificate
     * @throws CertificateException X509Certificate异常
     */
    public static void checkExtensions(final X509Certificate x509Cert) throws CertificateException {
        checkBasicConstraints(x509Cert);
        checkKeyUsage(x509Cert);
    }

    /**
     * 
     * @param cerChain X509Certificate[]
     * @return X509Certificate
     */
    private static X509Certificate findRootCA(final X509Certificate[] cerChain) {
        X509Certificate[] chainCerts = cerChain;
        int length = chainCerts.length;
        int i = 0;
        while (i < length) {
            X509Certificate cert = chainCerts[i];
            if (isRootCA(cert)) {
                return cert;
            }
            i++;
        }
        return null;
    }

    /**
     * 
     * @param certificate X509Certificate
     * @throws CertificateException X509Certificate异常
     */
    private static void checkBasicConstraints(final X509Certificate certificate) throws CertificateException {
        int basicConstraints = certificate.getBasicConstraints();
        // getBasicConstraints returns -1 for a non-CA certificate and the path length limit
        // otherwise, so any CA passes.
        if (basicConstraints < 0) {
            throw new CertificateException("End user tried to act as a CA");
        }

    }

    /**
     * 
     * @param certificate X509Certificate
     * @throws CertificateException X509Certificate异常
     */
    private static void checkKeyUsage(final X509Certificate certificate) throws CertificateException {
        boolean[] theKeyUsageInfo = certificate.getKeyUsage();
        // A certificate without a key usage extension passes; one that has it must assert
        // keyCertSign.
        if (theKeyUsageInfo != null) {
            if (theKeyUsageInfo.length < MAGIC_NUMBER_INT_6 || !theKeyUsageInfo[MAGIC_NUMBER_INT_5]) {
                throw new CertificateException("Wrong key usage: expected keyCertSign");
            }
        }

    }

    /**
     * 
     * @param certificate X509Certificate
     * @return true/false
     */
    private static boolean isRootCA(final X509Certificate certificate) {
        String subjectDN = certificate.getSubjectX500Principal().getName();
        String issuserDN = certificate.getIssuerX500Principal().getName();
        // The names are compared as strings, so a certificate counts as root when its subject and
        // issuer text are identical. No signature is checked here.
        return subjectDN.equals(issuserDN);
    }

    /**
     * 
     * @param cert TLS服务器证书
     * @throws CertificateException 异常
     */
    public static void checkTlsServerCert(final X509Certificate cert) throws CertificateException {
        List<String> extendKey = cert.getExtendedKeyUsage();
        boolean[] keyUsage = cert.getKeyUsage();
        if (null != keyUsage && (!checkKeyUsage(keyUsage, KU_KEY_ENCIPHERMENT) || !checkKeyUsage(keyUsage, KU_SIGNATURE))) {
            throw new CertificateException("Wrong key usage: expected keyCertSign");
        }
        if (null != extendKey && !checkEKU(extendKey, OID_EKU_TLS_SERVER)) {
            throw new CertificateException("Wrong extend key usage: expected keyCertSign");
        }
    }

    /**
     * 
     * @param keyUsage boolean[]
     * @param bit int
     * @return 是/否
     */
    private static boolean checkKeyUsage(final boolean[] keyUsage, final int bit) {
        return keyUsage.length > bit && keyUsage[bit];
    }

    /**
     * 
     * @param ekus List
     * @param oid String
     * @return 是/否
     */
    private static boolean checkEKU(final List<String> ekus, final String oid) {
        return ekus.contains(oid) || ekus.contains(OID_EKU_ANY_USAGE);
    }
}
