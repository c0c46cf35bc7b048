/*
 * Verifies detached OpenPGP signatures against a public key ring collection. One of the init
 * overloads must load that collection first, from a stream or from a string of key data. verify
 * reads the first signature from the signature stream, unwrapping compressed data if present. It
 * rejects the signature unless its digest is SHA-1, SHA-256, SHA-384 or SHA-512, its key is in the
 * collection and its signature length is at least 256 bytes. It then feeds the data stream through
 * the signature in 1 KB chunks. Parse and setup failures are rethrown as PGPException carrying
 * only the original message.
 */
package com.huawei.tool.common.encrypt.pgp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.security.SignatureException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;

public class DetachedSignatureVrf {

    private static final Logger LOGGER = Logger.getLogger(DetachedSignatureVrf.class);

    private static final String PROVIDER = "BC";

    /**
     * Set by either init overload, each call replacing the previous collection; verify throws
     * while it is still null.
     */
    private PGPPublicKeyRingCollection pgpPubRingCollection = null;

    /**
     * 初始化
     *
     * @param pubRings InputStream 公钥文件流
     * @throws PGPException pgp汇总异常
     */
    protected void init(InputStream pubRings) throws PGPException {

        // 添加PGP提供者
        if (null == Security.getProvider(PROVIDER)) {
            // The provider is registered process-wide, and the check lets repeated init calls skip
            // registering it again.
            Security.addProvider(new BouncyCastleProvider());
        }

        InputStream in = null;
        InputStream decoderIn = null;
        try {
            in = PGPUtil.getDecoderStream(pubRings);

            // getDecoderStream detects ASCII-armored input and dearmors it, passing binary key
            // data through, so both armored and binary key rings load.
            decoderIn = PGPUtil.getDecoderStream(in);

            pgpPubRingCollection = new PGPPublicKeyRingCollection(decoderIn, new JcaKeyFingerprintCalculator());
        } catch (Exception e) { // NOSONAR
            // Any failure, including malformed key data, surfaces as PGPException with the
            // original message but without the cause attached.
            throw new PGPException(e.getMessage());
        } finally {
            IOUtils.closeQuietly(decoderIn);

            IOUtils.closeQuietly(in);
        }

    }

    /**
     * 初始化
     *
     * @param pubRings String 公钥转换成的字符串
     * @throws PGPException pgp汇总异常
     */
    protected void init(String pubRings) throws PGPException {
        // Null, empty or whitespace-only strings are rejected before any provider registration or
        // parsing.
        if (StringUtils.isBlank(pubRings)) {
            throw new PGPException("PubRingsString is invalid!");
        }

        // 添加PGP提供者
        if (null == Security.getProvider(PROVIDER)) {
            Security.addProvider(new BouncyCastleProvider());
        }

        ByteArrayInputStream bis = null;
        InputStream in = null;
        InputStream decoderIn = null;
        try {
            // The key text is encoded as UTF-8 bytes, which suits ASCII-armored key blocks.
            byte[] keyRingBytes = pubRings.getBytes("utf-8");

            bis = new ByteArrayInputStream(keyRingBytes);

            in = PGPUtil.getDecoderStream(bis);

            decoderIn = PGPUtil.getDecoderStream(in);

            pgpPubRingCollection = new PGPPublicKeyRingCollection(decoderIn, new JcaKeyFingerprintCalculator());
        } catch (Exception e) {// NOSONAR
            throw new PGPException(e.getMessage());
        } finally {
            IOUtils.closeQuietly(decoderIn);

            IOUtils.closeQuietly(in);

            IOUtils.closeQuietly(bis);
        }
    }

    /**
     * 校验签名
     *
     * @param sigfile 签名文件
     * @param file 文件
     * @return boolean
     * @throws PGPException pgp汇总异常
     * @throws IOException java IO异常
     * @throws SignatureException 签名异常
     */
    protected boolean verify(InputStream sigfile, InputStream file)
        throws PGPException, IOException, SignatureException {

        LOGGER.info("start to gpg verify.");

        // verify depends on a prior successful init call.
        if (null == pgpPubRingCollection) {
            throw new PGPException("Public key has not bean initialized.");
        }

        boolean flag = false;

        PGPSignature sig = getPgpSignatureFromFile(sigfile);

        int hashalgorithm = sig.getHashAlgorithm();

        String result = "";

        // A non-empty result is the rejection message, for example the SHA224 text, and is thrown
        // unchanged.
        if (!(result = isapprHashAlgorithm(hashalgorithm)).equals("")) {
            throw new PGPException(result);
        }

        // The key is looked up by the key ID stored in the signature; a signer absent from the
        // collection causes an exception, not a false result.
        PGPPublicKey key = pgpPubRingCollection.getPublicKey(sig.getKeyID());

        if (null == key) {
            LOGGER.error( "Can't find public key.");
            throw new PGPException("Can't find public key.");
        }

        // 获取签名内容
        byte[] signatureBytes = sig.getSignature();

        // 获取签名内容的长度; RSA 签名值可能省略前导零字节，按公钥模长计算
        int signature_len = signatureBytes.length;
        int keyAlgorithm = sig.getKeyAlgorithm();
        if (keyAlgorithm == PublicKeyAlgorithmTags.RSA_GENERAL || keyAlgorithm == PublicKeyAlgorithmTags.RSA_SIGN) {
            // For RSA the length comes from the key's bit strength rounded up to whole bytes: 2048
            // bits give (2048 + 7) / 8 = 256 and pass, while 1024 bits give 128 and fail. Other
            // algorithms use the raw signature byte count.
            signature_len = (key.getBitStrength() + Byte.SIZE - 1) / Byte.SIZE;
        }

        // Signatures shorter than 256 bytes, that is below 2048-bit keys, are rejected.
        int len = 256;

        // 签名内容长度小于256字节(2048位)时不支持
        if (signature_len < len) {
            LOGGER.error("The public key encryption algorithm is not supported.");
            throw new PGPException("The public key encryption algorithm is not supported");
        }

        // The signature must be initialized with the key before any update call.
        sig.init(new JcaPGPContentVerifierBuilderProvider().setProvider(PROVIDER), key);

        // 读取文件内容
        int byteRead;

        int bufferSize = 1024;

        byte[] cache = new byte[bufferSize];

        // The loop ends when read returns -1 at end of stream; the data stream is not closed here,
        // so the caller keeps ownership of it.
        while ((byteRead = file.read(cache, 0, bufferSize)) > 0) {

            sig.update(cache, 0, byteRead);
        }
        // A content mismatch yields false, while structural problems were already thrown as
        // exceptions above.
        flag = sig.verify();
        return flag;

    }

    /**
     * 根据pgp签名文件流获取签名对象
     *
     * @param sigFile pgp签名文件流
     * @return PGPSignature Bouncy Castle 签名数据
     * @throws PGPException pgp汇总异常exception
     */
    private PGPSignature getPgpSignatureFromFile(InputStream sigFile) throws PGPException {
        PGPSignatureList signatureList = null;
        InputStream in = null;
        InputStream dataStream = null;
        try {
            in = PGPUtil.getDecoderStream(sigFile);

            PGPObjectFactory pgpFact = new PGPObjectFactory(in, new JcaKeyFingerprintCalculator());

            // Only the first packet is read, which must be either compressed data or a signature
            // list.
            Object object = pgpFact.nextObject();

            if (null == object) {
                LOGGER.error("Can't get signature data list.");
                throw new PGPException("Can't get signature data list.");
            }

            if (object instanceof PGPCompressedData) {
                PGPCompressedData compressedData = (PGPCompressedData) object;

                dataStream = compressedData.getDataStream();

                pgpFact = new PGPObjectFactory(dataStream, new JcaKeyFingerprintCalculator());

                // The first object inside the compressed data is taken. If it is not a signature
                // list, the cast exception is caught below and rethrown as PGPException.
                signatureList = (PGPSignatureList) pgpFact.nextObject();
            } else {
                signatureList = (PGPSignatureList) object;
            }
        } catch (Exception e) { // NOSONAR

            LOGGER.error( "verify catcn a Exception: ", e);

            throw new PGPException(e.getMessage());
        } finally {
            // The signature list is fully parsed by this point, so closing the streams does not
            // affect the returned signature.
            IOUtils.closeQuietly(in);

            IOUtils.closeQuietly(dataStream);
        }

        // Reached when the compressed data held no object, because nextObject returned null and
        // the cast kept it null.
        if (null == signatureList) {
            LOGGER.error( "Can't get signature data list.");
            throw new PGPException("Can't get signature data list.");
        }

        // 判断签名数据 只取第一笔签名
        if (signatureList.size() <= 0) {
            LOGGER.error( "Can't get signature data.");
            throw new PGPException("Can't get signature data.");

        }
        // Any signatures after the first are ignored.
        return signatureList.get(0);

    }

    /**
     * 校验摘要算法是否为已准入算法
     *
     * @param hashvalue int 摘要算法标识
     * @return String 判断结果：返回不支持算法名称， ""则表示支持该算法。
     */
    private String isapprHashAlgorithm(int hashvalue) {
        // An empty string means the algorithm is accepted; any other value is the message verify
        // throws.
        String result = "";
        switch (hashvalue) {
            case PGPUtil.SHA1:
                result = "";
                break;
            case PGPUtil.SHA256:
            case PGPUtil.SHA384:
            case PGPUtil.SHA512:
                result = "";
                break;
            case PGPUtil.SHA224:
                result = "PGPUtil does not support [SHA224] digest algorithm";
                break;
            default:
                // Unknown identifiers appear as their numeric ID inside the brackets of the
                // message.
                result = "PGPUtil does not support [" + hashvalue + "] digest algorithm";
                break;
        }

        return result;
    }
}
