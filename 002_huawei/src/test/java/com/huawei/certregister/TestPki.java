/*
 * Builds throwaway RSA key pairs, X.509 v3 certificates and v2 CRLs with BouncyCastle for tests.
 * certificate and crl both sign through signer, so a CRL made with a CA's private key verifies
 * against the public key in that CA's certificate. A certificate is valid from one day before its
 * creation to one day after, so it is within its validity when checked right after it is built.
 */
package com.huawei.certregister;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test helper: RSA keys, certificates and CRLs made with BouncyCastle.
 */
public final class TestPki {
    /**
     * Milliseconds in one day: 24 * 3600 * 1000 = 86,400,000; the L suffix keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private TestPki() {
    }

    public static KeyPair keyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * @return a certificate for subject, issued by issuer and signed with issuerKey
     */
    public static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey,
        long serial) throws Exception {
        Date now = new Date();
        // Issuer and subject are distinguished names such as "CN=Test CA"; passing the same name
        // for both and signing with the subject's own private key gives a self-signed certificate.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
            BigInteger.valueOf(serial), new Date(now.getTime() - DAY), new Date(now.getTime() + DAY),
            new X500Name(subject), key);
        return new JcaX509CertificateConverter().getCertificate(builder.build(signer(issuerKey)));
    }

    /**
     * @return a CRL naming issuer, signed with issuerKey, that lists the given certificates
     */
    public static X509CRL crl(String issuer, PrivateKey issuerKey, X509Certificate... revoked) throws Exception {
        Date now = new Date();
        // The CRL's thisUpdate is now, and its issuer name is what a check compares with the
        // certificate's issuer.
        JcaX509v2CRLBuilder builder = new JcaX509v2CRLBuilder(new X500Principal(issuer), now);
        builder.setNextUpdate(new Date(now.getTime() + DAY));
        for (X509Certificate cert : revoked) {
            // An entry holds only the serial number, a revocation time of now and reason
            // keyCompromise, so the CRL identifies certificates by serial alone.
            builder.addCRLEntry(cert.getSerialNumber(), now, CRLReason.keyCompromise);
        }
        return new JcaX509CRLConverter().getCRL(builder.build(signer(issuerKey)));
    }

    private static ContentSigner signer(PrivateKey key) throws Exception {
        // SHA256withRSA needs an RSA private key, such as those that keyPair returns.
        return new JcaContentSignerBuilder("SHA256withRSA").build(key);
    }
}
