/*
 * Bridges string encryption and decryption to a CipherManager class loaded by reflection from the
 * jars listed in StartParamContext. The static initializer loads CipherManager and its KeyType
 * enum, obtains the CipherManager object from its getInstance method, resolves the LOCAL key type
 * and looks up encryptV2 and decryptV2. isInitSuccess is set only when all of these steps succeed.
 * Each perform call then passes the text as a char array with LOCAL and "common_local", turns the
 * returned char array back into a String, and returns an empty string on failure.
 */
package com.huawei.ism.tool.base.utils.crypto;

import com.huawei.ism.tool.base.context.SmartKitClassLoader;
import com.huawei.ism.tool.base.context.StartParamContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ESightEncryptManager implements AesCrypterManager {
    private static final Logger log = LoggerFactory.getLogger(ESightEncryptManager.class);
    private static boolean isInitSuccess = false;
    private static Object cipherManager = null;
    private static Method encryptMethod = null;
    private static Method decryptMethod = null;
    private static Enum<?> keyLocal = null;
    private static final String DEFAULT_FAIL_VALUE = "";

    static {
        initESightEncryptManager();
    }

    /**
     * initialize eSight needed class and Enum
     */
    private static void initESightEncryptManager() {
        try {
            if (StartParamContext.getNeedJar().isEmpty()) {
                log.info("need jar is empty, not need init eSight encrypt manager");
                return;
            }
            log.info("init eSight encrypt manager start");
            // One loader serves both classes, so the KeyType used in the method lookup is the same
            // Class that CipherManager's signatures refer to.
            SmartKitClassLoader smartKitClassLoader = new SmartKitClassLoader(StartParamContext.getNeedJar(), null);
            Class<?> cipherManagerClass = smartKitClassLoader.loadClass("com.huawei.bsp.encrypt.cbb.CipherManager");
            Method getInstance = cipherManagerClass.getMethod("getInstance");
            cipherManager = getInstance.invoke(cipherManagerClass);
            Class<?> keyTypeClass = smartKitClassLoader.loadClass("com.huawei.bsp.encrypt.cbb.KeyType");
            initNeedMethod(cipherManagerClass, keyTypeClass);
            log.info("init eSight encrypt manager success");
            isInitSuccess = true;
        } catch (ClassNotFoundException e) {
            log.error("can't find class when init eSight encrypt manager", e);
        } catch (Throwable e) {
            log.error("init eSight encrypt manager error", e);
        }
    }

    private static void initNeedMethod(Class<?> cipherManagerClass, Class<?> keyTypeClass)
        throws NoSuchMethodException {
        // Enum.valueOf needs the raw Class cast, and it throws IllegalArgumentException when
        // KeyType has no LOCAL constant.
        keyLocal = Enum.valueOf((Class<Enum>) keyTypeClass, "LOCAL");
        encryptMethod = cipherManagerClass.getMethod("encryptV2", char[].class,
                keyTypeClass, String.class);
        decryptMethod = cipherManagerClass.getMethod("decryptV2", char[].class,
                keyTypeClass, String.class);
    }

    /**
     * The holder class defers creating the instance until the first call.
     */
    public static ESightEncryptManager getInstance() {
        return ESightEncryptManagerHolder.INSTANCE;
    }

    @Override
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    @Override
    public String performEncrypt(String content) {
        if (!isInitSuccess) {
            log.error("eSight encrypt init fail");
            return DEFAULT_FAIL_VALUE;
        }

        try {
            // A null content throws NullPointerException at toCharArray, which is not caught here.
            char[] result = (char[]) encryptMethod.invoke(cipherManager, content.toCharArray(),
                    keyLocal, "common_local");
            return new String(result);
        } catch (IllegalAccessException | InvocationTargetException e) {
            log.error("use eSight encrypt error", e);
            return DEFAULT_FAIL_VALUE;
        }
    }

    @Override
    public String performDecrypt(String content) {
        if (!isInitSuccess) {
            log.error("eSight encrypt init fail");
            return DEFAULT_FAIL_VALUE;
        }

        try {
            char[] result = (char[]) decryptMethod.invoke(cipherManager, content.toCharArray(),
                    keyLocal, "common_local");
            return new String(result);
        } catch (IllegalAccessException | InvocationTargetException e) {
            log.error("use eSight decrypt error", e);
            return DEFAULT_FAIL_VALUE;
        }
    }

    private ESightEncryptManager() {
    }

    private static class ESightEncryptManagerHolder {
        private static final ESightEncryptManager INSTANCE = new ESightEncryptManager();
    }
}
