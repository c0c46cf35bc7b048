package com.huawei.secas.kmc;

import com.huawei.kmc.common.AppException;
import com.huawei.kmc.common.KdfAlgForPwd;
import com.huawei.kmc.crypt.CryptoAPIEx;
import com.huawei.secas.framework.AppContext;
import com.huawei.secas.framework.AppRuntimeException;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is an encrypt util class.
 *
 */
public class EncryptUtil {
    /**
     * Every method below fetches the KmcInitialize singleton and throws AppRuntimeException when
     * it is null; only refreshMkMask returns false instead.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(EncryptUtil.class);

    /**
     * Sets the home path on the shared AppContext to conf/keystore under the Catalina home. KSPass
     * sets it to a different directory, so whichever constructor runs last decides the path.
     */
    public EncryptUtil() {
        String catalinaHome = Util.getCatalinaHome();
        AppContext.getInstance().setAppHomePath(catalinaHome + "/conf/keystore/");
    }

    /**
     * encrypt plant text to cipher text.
     *
     * @param ksPass
     *            String
     * @return String
     * @throws AppException
     *             AppException
     */
    public static String encrypt(String ksPass) throws AppException {
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null.");
            throw new AppRuntimeException("kmcIni is null.");
        }

        // Null is rejected here, but an empty string is passed on to KMC.
        if (ksPass == null) {
            LOGGER.error("contextPlain is null.");
            throw new AppRuntimeException("cipherText is null.");
        }
        return kmcIni.encrypt(ksPass);
    }

    /**
     * Decrypt the cipher text.
     *
     * @param eKsPass
     *            String
     * @return String
     * @throws AppException
     *             AppException
     */
    public static String decrypt(String eKsPass) throws AppException {
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null.");
            throw new AppRuntimeException("kmcIni is null.");
        }

        if (eKsPass == null) {
            LOGGER.error("cipherText is null.");
            throw new AppRuntimeException("cipherText is null.");
        }
        return kmcIni.decrypt(eKsPass);
    }

    /**
     * encrypt plant text to cipher text with factory key.
     *
     * @param plainText
     * @param isChinese
     * @return
     * @throws AppException
     */
    public static String encryptByFactoryKey(String plainText, boolean isChinese) throws AppException {
        // isChinese is passed to KMC unchanged and is not interpreted here.
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null when encryptByFactoryKey.");
            throw new AppRuntimeException("kmcIni is null when encryptByFactoryKey.");
        }

        if (plainText == null) {
            LOGGER.error("cipherText is null when encryptByFactoryKey.");
            throw new AppRuntimeException("cipherText is null when encryptByFactoryKey.");
        }
        return kmcIni.encryptByFactoryKey(plainText, isChinese);
    }

    /**
     * Calculate HMAC data
     *
     * @param domainId
     *            int
     * @param plainText
     *            String
     * @return String
     * @throws AppException
     *             AppException
     */
    public static String hmac(int domainId, String plainText) throws AppException {
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null.");
            throw new AppRuntimeException("kmcIni is null.");
        }

        // Unlike encrypt, an empty string is also rejected, because the text is hashed as UTF-8
        // bytes.
        if (plainText == null || plainText.isEmpty()) {
            LOGGER.error("cipherText is null or empty.");
            throw new AppRuntimeException("cipherText is null or empty.");
        }
        CryptoAPIEx api = kmcIni.getSwApi();
        // The HMAC bytes are decoded with the platform default charset, not UTF-8. hmacVerify
        // encodes hmacData back with UTF-8, so the two agree only when the default charset
        // round-trips these bytes.
        return new String(api.hmac(domainId, plainText.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Verify HMAC data
     *
     * @param domainId
     *            int
     * @param plainText
     *            String
     * @param hmacData
     *            String
     * @return boolean
     * @throws AppException
     *             AppException
     */
    public static boolean hmacVerify(int domainId, String plainText, String hmacData) throws AppException {
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null. hmacVerify fail.");
            throw new AppRuntimeException("kmcIni is null. hmacVerify fail.");
        }

        // There is no argument check here. A null plainText or hmacData ends in a
        // NullPointerException from getBytes, not AppRuntimeException.
        CryptoAPIEx api = kmcIni.getSwApi();
        return api.hmacVerify(domainId, plainText.getBytes(StandardCharsets.UTF_8),
                hmacData.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Protect the password for a user by algorithm and iteration.
     *
     * @params algForPwd  KdfAlgForPwd
     *
     * @params iter  int
     *
     * @params pwd String
     *
     * @return String
     * @throws AppException
     */
    public static String protectPwdEx(KdfAlgForPwd algForPwd, int iter, String pwd) throws AppException {
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null. hmacVerify fail.");
            throw new AppRuntimeException("kmcIni is null. hmacVerify fail.");
        }

        CryptoAPIEx api = kmcIni.getSwApi();
        // A null pwd throws NullPointerException. The result is decoded with the platform default
        // charset.
        return new String(api.protectPwdEx(algForPwd, iter, pwd.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Verify if a password is matching another password.
     *
     * @params pwd String
     *
     * @params protectPwd String
     *
     * @return boolean
     * @throws AppException
     */
    public static boolean verifyPwdEx(String pwd, String protectPwd) throws AppException {
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null. hmacVerify fail.");
            throw new AppRuntimeException("kmcIni is null. hmacVerify fail.");
        }

        CryptoAPIEx api = kmcIni.getSwApi();
        // defaultString turns null into "", so a null pwd or protectPwd is verified as an empty
        // value and does not throw.
        return api.verifyPwdEx(StringUtils.defaultString(pwd).getBytes(StandardCharsets.UTF_8),
                StringUtils.defaultString(protectPwd).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Update the root key in KMC.
     * 
     * @throws AppException
     */
    public static void updateRootKey() throws AppException {
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null. updateRootKey fail.");
            throw new AppRuntimeException("kmcIni is null. updateRootKey fail.");
        }

        CryptoAPIEx api = kmcIni.getSwApi();
        // Any AppException from KMC propagates, so the success line is logged only when the update
        // completed.
        api.updateRootKey();
        LOGGER.info("updateRootKey successfully.");
    }

    /**
     * Refresh the masks for master key in KMC.
     *
     * @return boolean
     */
    public static boolean refreshMkMask() {
        // Returns false rather than throwing, so callers must check the result.
        KmcInitialize kmcIni = KmcInitialize.getInstance();
        if (kmcIni == null) {
            LOGGER.error("kmcIni is null. refreshMkMask fail.");
            return false;
        }

        LOGGER.info("refreshMkMask start.");
        return kmcIni.refreshMkMask();
    }
}
