/*
 * Generates RSA keys, certificates and a revocation list with Bouncy Castle in a temporary folder,
 * and checks two file signature schemes. The first is a sign file made over a script's SHA-256
 * hash string. The second is a detached CMS signature checked against a root certificate. A
 * self-signed root issues a non-CA signer certificate, and an unrelated root and an edited file
 * supply the failing cases.
 */
package com.huawei.ism.tool.certbase.integrity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.base.utils.SHA256Check;
import com.huawei.ism.tool.base.utils.SHAAndRSAVerifyUtils;
import com.huawei.ism.tool.framework.init.WorkFolder;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileIntegrityTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @TempDir
    Path dir;

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static X509Certificate cert(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys,
        boolean ca) throws Exception {
        // Validity runs from one day ago to one day ahead, so a certificate made just now is
        // already valid. System.nanoTime() gives each certificate made in turn its own serial.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
            BigInteger.valueOf(System.nanoTime()), new Date(System.currentTimeMillis() - DAY),
            new Date(System.currentTimeMillis() + DAY), new X500Name(subject), subjectKeys.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(issuerKeys.getPrivate());
        return new JcaX509CertificateConverter().getCertificate(builder.build(signer));
    }

    @Test
    void refusesAFileWhoseSignFileDoesNotMatch() throws Exception {
        WorkFolder.start(dir);
        Path script = Files.write(dir.resolve("collect.py"), "print('collect')\n".getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA/PSS", new BouncyCastleProvider());
        signature.initSign(rsa().getPrivate());
        // The signature covers the UTF-8 text of the hash string, not the file bytes. It is made
        // with a freshly generated key whose public half is never saved, so excuteVerify is
        // expected to return false.
        signature.update(SHA256Check.getInstance().getHash(script.toString()).getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("collect.py.sign"), signature.sign());

        assertFalse(SHAAndRSAVerifyUtils.getInstance().excuteVerify(script.toFile()));
        // A file that does not exist is expected to be refused with false.
        assertFalse(SHAAndRSAVerifyUtils.getInstance().verifySingleFileForCBB(dir.resolve("missing.py").toFile()));
    }

    @Test
    void checksTheCmsSignatureAgainstTheRootCertificateAndRevocationList() throws Exception {
        KeyPair rootKeys = rsa();
        KeyPair signerKeys = rsa();
        X509Certificate root = cert("CN=Test Root", rootKeys, "CN=Test Root", rootKeys, true);
        X509Certificate signerCert = cert("CN=Release Signer", signerKeys, "CN=Test Root", rootKeys, false);
        byte[] content = "<scene-flag version=\"1\"/>".getBytes(StandardCharsets.UTF_8);
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
            new JcaDigestCalculatorProviderBuilder().build())
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(signerKeys.getPrivate()), signerCert));
        generator.addCertificates(new JcaCertStore(Collections.singletonList(signerCert)));
        // Passing false leaves the content out of the CMS structure. The signature is therefore
        // detached, and the checks must read the original file beside it.
        byte[] cms = generator.generate(new CMSProcessableByteArray(content), false).getEncoded();
        // The revocation list is issued by the root, lists no revoked serials and stays current
        // for one day.
        X509v2CRLBuilder crl = new X509v2CRLBuilder(new X500Name("CN=Test Root"), new Date());
        crl.setNextUpdate(new Date(System.currentTimeMillis() + DAY));

        Path file = Files.write(dir.resolve("scene-flag.xml"), content);
        Path cmsFile = Files.write(dir.resolve("scene-flag.xml.cms"), cms);
        Path crlFile = Files.write(dir.resolve("scene-flag.xml.crl"),
            crl.build(new JcaContentSignerBuilder("SHA256withRSA").build(rootKeys.getPrivate())).getEncoded());
        Path rootFile = Files.write(dir.resolve("root.cer"), root.getEncoded());
        // The same root is also given as PEM text. The MIME encoder breaks the Base64 into lines
        // of 76 characters.
        String rootPem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(root.getEncoded())
            + "\n-----END CERTIFICATE-----\n";
        // This root is self-signed with the signer's own key pair, yet the release check is
        // expected to reject the CMS file against it.
        X509Certificate otherRoot = cert("CN=Other Root", signerKeys, "CN=Other Root", signerKeys, true);

        assertTrue(CheckFileIntegrityUtils.checkFileByCms(rootFile.toString(), file.toString(), crlFile.toString(),
            cmsFile.toString()));
        assertTrue(CheckFileIntegrityUtils.checkFileReleaseSignByCms(cmsFile.toString(), file.toString(),
            rootPem.getBytes(StandardCharsets.US_ASCII)));
        assertFalse(CheckFileIntegrityUtils.checkFileReleaseSignByCms(cmsFile.toString(), file.toString(),
            otherRoot.getEncoded()));
        // Editing the file after signing makes its digest differ from the one in the detached
        // signature, so the check that passed above now fails.
        Files.write(file, "<scene-flag version=\"2\"/>".getBytes(StandardCharsets.UTF_8));
        assertFalse(CheckFileIntegrityUtils.checkFileByCms(rootFile.toString(), file.toString(), crlFile.toString(),
            cmsFile.toString()));
    }
}
