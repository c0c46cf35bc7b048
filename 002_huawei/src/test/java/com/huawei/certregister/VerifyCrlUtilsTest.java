/*
 * Checks VerifyCrlUtils.verifyCertByCRL, which returns true when a certificate must be treated as
 * revoked. makeCa builds one CA and two server certificates once for the class; each test makes
 * its own CRLs and only reads that shared state.
 */
package com.huawei.certregister;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Revocation check of a server certificate against the CRL of its CA.
 */
class VerifyCrlUtilsTest {
    private static final String CA = "CN=Test CA";

    private static KeyPair caKey;

    private static X509Certificate caCert;

    private static X509Certificate revoked;

    private static X509Certificate valid;

    @BeforeAll
    static void makeCa() throws Exception {
        caKey = TestPki.keyPair();
        // Serial 1 and self-signed: subject and issuer are both CA, and the CA's own key signs it.
        caCert = TestPki.certificate(CA, caKey.getPublic(), CA, caKey.getPrivate(), 1);
        KeyPair serverKey = TestPki.keyPair();
        // Both server certificates share one key pair and one issuer, so only their serials (2 and
        // 3) tell them apart on the CRL.
        revoked = TestPki.certificate("CN=old server", serverKey.getPublic(), CA, caKey.getPrivate(), 2);
        valid = TestPki.certificate("CN=server", serverKey.getPublic(), CA, caKey.getPrivate(), 3);
    }

    @Test
    void aCertificateListedInTheCaCrlIsRevokedAndAnUnlistedOneIsNot() throws Exception {
        X509CRL crl = TestPki.crl(CA, caKey.getPrivate(), revoked);
        assertTrue(VerifyCrlUtils.verifyCertByCRL(caCert, revoked, crl));
        assertFalse(VerifyCrlUtils.verifyCertByCRL(caCert, valid, crl));
    }

    @Test
    void aMissingForgedOrForeignCrlCountsAsRevoked() throws Exception {
        KeyPair otherKey = TestPki.keyPair();
        // The three cases are no CRL, a CRL signed with an unrelated key, and a CRL whose issuer
        // name differs from the CA; each must give true.
        assertTrue(VerifyCrlUtils.verifyCertByCRL(caCert, valid, null));
        assertTrue(VerifyCrlUtils.verifyCertByCRL(caCert, valid, TestPki.crl(CA, otherKey.getPrivate())));
        assertTrue(VerifyCrlUtils.verifyCertByCRL(caCert, valid, TestPki.crl("CN=Other CA", caKey.getPrivate())));
    }
}
