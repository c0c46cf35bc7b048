/*
 * Checks a file against its detached PGP signature using the public keys in key/KEYS under the
 * classpath root. signatureVerify opens the key, data and signature files, reloads the one shared
 * DetachedSignatureVrf from the key file, then runs verify. Each caught exception is logged and
 * turned into false, and all three streams are closed in finally.
 */
package com.huawei.tool.common.encrypt.pgp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.SignatureException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.bouncycastle.openpgp.PGPException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PGPVerifyUtil {
    /**
     * LOGGER.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PGPVerifyUtil.class);

    /**
     * 公钥路径(资源目录下)
     */
    private static final String KEY_PATH = "key/KEYS";

    /**
     * Shared by all calls; each call's init replaces its key ring just before verify, so
     * concurrent calls work on the same instance.
     */
    private static DetachedSignatureVrf vrf = new DetachedSignatureVrf();

    private PGPVerifyUtil() {

    }

    /**
     * 验签(采用默认公钥文件)
     *
     * @param srcFile 待验签文件
     * @param signFile 签名文件
     * @return 验签结果
     */
    public static boolean signatureVerify(File srcFile, File signFile) {
        FileInputStream keyInput = null;

        FileInputStream zipInput = null;

        FileInputStream signInput = null;

        boolean verifySuccessed = true;

        try {
            // toURI().getPath() decodes percent escapes, so classpath directories whose names
            // contain spaces still resolve.
            String keyPath = Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath()
                    + KEY_PATH;
            File keyFile = FileUtils.getFile(keyPath);

            // A missing key, data or signature file throws here, before any PGP work starts.
            keyInput = new FileInputStream(keyFile);
            zipInput = new FileInputStream(srcFile);
            signInput = new FileInputStream(signFile);
            // The key ring must be loaded before verify, which throws PGPException otherwise.
            vrf.init(keyInput);

            verifySuccessed = vrf.verify(signInput, zipInput);

            LOGGER.info("check signature result: {}", verifySuccessed);

        } catch (FileNotFoundException fileException) {

            LOGGER.error("{} or {} not found", srcFile.getName(), signFile.getName());

            verifySuccessed = false;
            return verifySuccessed;
        } catch (IOException io) {
            LOGGER.error("check signature catch a IOException: ", io);
            verifySuccessed = false;
            return verifySuccessed;
        } catch (PGPException pgp) {
            LOGGER.error("check signature catch a PGPException: ", pgp);
            verifySuccessed = false;
            return verifySuccessed;
        } catch (SignatureException sign) {
            LOGGER.error("check signature catch a SignatureException: ", sign);
            verifySuccessed = false;
            return verifySuccessed;
        } catch (URISyntaxException uri) {
            LOGGER.error("check signature catch a URISyntaxException: ", uri);
            verifySuccessed = false;
            return verifySuccessed;
        } finally {
            // closeQuietly ignores null, so streams that were never opened are skipped.
            IOUtils.closeQuietly(keyInput);
            IOUtils.closeQuietly(zipInput);
            IOUtils.closeQuietly(signInput);
        }
        return verifySuccessed;
    };
}
