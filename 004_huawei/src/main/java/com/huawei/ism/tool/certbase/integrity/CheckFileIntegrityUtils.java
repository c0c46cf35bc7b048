/*
 * Verifies a detached CMS signature over a file and checks that each signer's certificate chains
 * to one given root. Both public entry points read their inputs, call verify, and turn any IO,
 * security or runtime failure into false with a log entry. verify parses the signature (PEM or
 * DER) with the file as its content and gathers the embedded certificates and the optional CRL
 * into one collection store. For every signer it then checks the signature against that signer's
 * certificate and builds a PKIX path to the root. One failing signer fails the whole file.
 */
package com.huawei.ism.tool.certbase.integrity;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.slf4j.Logger;

/**
 * 文件完整性校验：CMS分离签名校验，签名证书须由给定根证书签发（可带吊销列表）
 */
public final class CheckFileIntegrityUtils {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(CheckFileIntegrityUtils.class);

    private static final String PEM_BEGIN = "-----BEGIN";

    private CheckFileIntegrityUtils() {
    }

    /**
     * 用根证书和吊销列表校验文件的CMS签名
     *
     * @param rootCaPath 根证书路径
     * @param filePath 待校验文件
     * @param crlPath 吊销列表文件
     * @param cmsPath CMS签名文件
     * @return 校验通过返回true
     */
    public static boolean checkFileByCms(String rootCaPath, String filePath, String crlPath, String cmsPath) {
        // The root certificate and the CRL are both read before verify, so a missing or unparsable
        // CRL file fails the check here rather than skipping revocation.
        try {
            X509Certificate rootCa = readCertificate(Files.readAllBytes(Paths.get(rootCaPath)));
            X509CRL crl = readCrl(Files.readAllBytes(Paths.get(crlPath)));
            return verify(rootCa, crl, filePath, cmsPath);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            LOGGER.error("check file by cms failed.", e);
            return false;
        }
    }

    /**
     * 用根证书校验发布文件的CMS签名
     *
     * @param signPath CMS签名文件
     * @param sourcePath 待校验文件
     * @param rootCa 根证书（PEM或DER）
     * @return 校验通过返回true
     */
    public static boolean checkFileReleaseSignByCms(String signPath, String sourcePath, byte[] rootCa) {
        try {
            // No CRL is passed, so path building runs with revocation checking off.
            return verify(readCertificate(rootCa), null, sourcePath, signPath);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            LOGGER.error("check file release sign by cms failed.", e);
            return false;
        }
    }

    private static boolean verify(X509Certificate rootCa, X509CRL crl, String filePath, String cmsPath)
        throws IOException, GeneralSecurityException {
        CMSSignedData signedData;
        try {
            // CMSProcessableFile supplies the signed content from the file itself; fromPem first
            // turns a PEM-armored signature into DER bytes.
            signedData = new CMSSignedData(new CMSProcessableFile(new File(filePath)),
                fromPem(Files.readAllBytes(Paths.get(cmsPath))));
        } catch (CMSException e) {
            // A malformed signature gives a plain false here, not an exception for the callers to
            // catch.
            LOGGER.error("cms file can not be parsed.", e);
            return false;
        }
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        List<Object> storeItems = new ArrayList<>();
        // getMatches(null) selects every certificate carried in the signature; they go into the
        // store as candidates for the path builder.
        for (X509CertificateHolder holder : signedData.getCertificates().getMatches(null)) {
            storeItems.add(converter.getCertificate(holder));
        }
        // The CRL joins the same store, which the PKIX builder is given below.
        if (crl != null) {
            storeItems.add(crl);
        }
        Collection<SignerInformation> signers = signedData.getSignerInfos().getSigners();
        // An empty signer set fails, so a signature structure with no signer never passes.
        if (signers.isEmpty()) {
            return false;
        }
        for (SignerInformation signer : signers) {
            // The signer's certificate is looked up among the embedded ones by its signer
            // identifier, and the first match is used.
            Collection<X509CertificateHolder> matches = signedData.getCertificates().getMatches(signer.getSID());
            if (matches.isEmpty()) {
                LOGGER.error("no certificate for the signer.");
                return false;
            }
            X509Certificate signerCert = converter.getCertificate(matches.iterator().next());
            // The signature check runs first; path building is skipped once it has failed.
            if (!isSignatureValid(signer, signerCert) || !isTrusted(signerCert, rootCa, crl, storeItems)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSignatureValid(SignerInformation signer, X509Certificate signerCert) {
        try {
            // Builds a verifier around the signer certificate; verify also checks the signed
            // digest against the file content.
            return signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(signerCert));
        } catch (CMSException | OperatorCreationException e) {
            LOGGER.error("cms signature is invalid.", e);
            return false;
        }
    }

    private static boolean isTrusted(X509Certificate signerCert, X509Certificate rootCa, X509CRL crl,
        List<Object> storeItems) throws GeneralSecurityException {
        // The selector fixes the end of the path to exactly this signer certificate.
        X509CertSelector target = new X509CertSelector();
        target.setCertificate(signerCert);
        PKIXBuilderParameters params = new PKIXBuilderParameters(
            Collections.singleton(new TrustAnchor(rootCa, null)), target);
        params.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(storeItems)));
        // Revocation checking is on only when a CRL was given.
        params.setRevocationEnabled(crl != null);
        try {
            // Success means a path from the signer to the root could be built; the path itself is
            // not used.
            CertPathBuilder.getInstance("PKIX").build(params);
            return true;
        } catch (GeneralSecurityException e) {
            LOGGER.error("signer certificate is not trusted.", e);
            return false;
        }
    }

    /**
     * CertificateFactory reads both PEM and DER; an IOException from the stream is wrapped, so
     * callers see a single exception type.
     */
    private static X509Certificate readCertificate(byte[] data) throws GeneralSecurityException {
        try (InputStream in = new ByteArrayInputStream(data)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
    }

    private static X509CRL readCrl(byte[] data) throws GeneralSecurityException {
        try (InputStream in = new ByteArrayInputStream(data)) {
            return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Returns DER bytes. Data that does not start with "-----BEGIN" after trimming comes back
     * unchanged. Otherwise every line not starting with five dashes is trimmed, joined and
     * Base64-decoded, e.g. lines "-----BEGIN X-----", "QUJD", "-----END X-----" decode only
     * "QUJD".
     */
    private static byte[] fromPem(byte[] data) {
        String text = new String(data, java.nio.charset.StandardCharsets.US_ASCII).trim();
        if (!text.startsWith(PEM_BEGIN)) {
            return data;
        }
        StringBuilder body = new StringBuilder();
        for (String line : text.split("\\R")) {
            if (!line.startsWith("-----")) {
                body.append(line.trim());
            }
        }
        // The MIME decoder ignores characters outside the Base64 alphabet, so stray characters
        // left in the body do not fail decoding.
        return Base64.getMimeDecoder().decode(body.toString());
    }
}
