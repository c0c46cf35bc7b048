/*
 * Delegates string encryption and decryption by reflection to a CipherUtil class loaded from the
 * jars listed in StartParamContext. The class and its encrypt and decrypt methods are looked up
 * once, in the static initializer, and isInitSuccess turns true only after both are found. Until
 * then, and whenever a reflective call fails, both perform methods log an error and return an
 * empty string. A single instance is handed out through a holder class.
 */
package com.huawei.ism.tool.base.utils.crypto;

import com.huawei.ism.tool.base.context.SmartKitClassLoader;
import com.huawei.ism.tool.base.context.StartParamContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DmeEncryptManager implements AesCrypterManager {
    private static final Logger log = LoggerFactory.getLogger(DmeEncryptManager.class);
    /**
     * Set only as the last step of init, so an early return or a missing class or method leaves it
     * false.
     */
    private static boolean isInitSuccess = false;
    private static Class<?> cipherUtilClass;
    private static Method encryptMethod;
    private static Method decryptMethod;
    private static final String DEFAULT_FAIL_VALUE = "";

    static {
        initDmeEncryptManager();
    }

    /**
     * initialize Dme needed class and methods
     */
    private static void initDmeEncryptManager() {
        try {
            // An empty jar list is not an error: init stops here and the manager stays unusable.
            if (StartParamContext.getNeedJar().isEmpty()) {
                log.info("need jar is empty, not need init Dme encrypt manager");
                return;
            }
            log.info("init Dme encrypt manager start");
            // The class is loaded through a SmartKitClassLoader over the needed jars, not through
            // this class's own loader.
            cipherUtilClass = new SmartKitClassLoader(StartParamContext.getNeedJar(), null)
                    .loadClass("com.huawei.dj.sdk.util.CipherUtil");
            initNeedMethod(cipherUtilClass);
            log.info("init Dme encrypt manager success");
            isInitSuccess = true;
        } catch (ClassNotFoundException e) {
            log.error("can't find class when init Dme encrypt manager", e);
        } catch (NoSuchMethodException e) {
            log.error("can't find method when init Dme encrypt manager", e);
        }
    }

    private static void initNeedMethod(Class<?> cipherUtilClass) throws NoSuchMethodException {
        // Both methods must take exactly one String; if either is missing, NoSuchMethodException
        // leaves init unfinished.
        encryptMethod = cipherUtilClass.getMethod("encrypt", String.class);
        decryptMethod = cipherUtilClass.getMethod("decrypt", String.class);
    }

    @Override
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    @Override
    public String performEncrypt(String content) {
        if (!isInitSuccess) {
            log.error("Dme encrypt init fail");
            return DEFAULT_FAIL_VALUE;
        }

        try {
            // The result is cast to String. An exception thrown inside CipherUtil arrives wrapped
            // as InvocationTargetException and maps to the empty string.
            return (String) encryptMethod.invoke(cipherUtilClass, content);
        } catch (IllegalAccessException | InvocationTargetException e) {
            log.error("use Dme encrypt error", e);
            return DEFAULT_FAIL_VALUE;
        }
    }

    @Override
    public String performDecrypt(String content) {
        if (!isInitSuccess) {
            log.error("Dme encrypt init fail");
            return DEFAULT_FAIL_VALUE;
        }

        try {
            return (String) decryptMethod.invoke(cipherUtilClass, content);
        } catch (IllegalAccessException | InvocationTargetException e) {
            log.error("use Dme decrypt error", e);
            return DEFAULT_FAIL_VALUE;
        }
    }

    public static DmeEncryptManager getInstance() {
        return DmeEncryptManagerHolder.INSTANCE;
    }

    private DmeEncryptManager() {
    }

    private static class DmeEncryptManagerHolder {
        private static final DmeEncryptManager INSTANCE = new DmeEncryptManager();
    }
}
