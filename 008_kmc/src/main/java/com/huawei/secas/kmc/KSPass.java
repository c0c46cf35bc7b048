/*
 * Command-line tool and helper around EncryptUtil for connector passwords. Each instance points
 * the shared AppContext home path at the web application's classes directory, then forwards
 * encrypt, decrypt and root-key update calls to EncryptUtil's static methods. main checks that the
 * first argument names the OS user running the JVM, then uses the second argument to choose
 * between encrypting a password and updating the root key.
 */
package com.huawei.secas.kmc;

import com.huawei.kmc.common.AppException;
import com.huawei.secas.framework.AppContext;
import com.huawei.secas.framework.AppRuntimeException;

import java.io.Console;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to decrypt keystorePass.
 *
 */
public class KSPass {
    private static final int CMD_ARGS_LEN_MIN = 1;

    private static final int CMD_ARGS_NAME_INDEX = 0;

    private static final int CMD_ARGS_ACTION_INDEX = 1;

    private static final Logger LOGGER = LoggerFactory.getLogger(KSPass.class);

    /**
     * Setting the home path changes the AppContext singleton, so creating a KSPass changes the
     * path for every later caller, including a path set by EncryptUtil's constructor.
     */
    public KSPass() {
        String catalinaHome = Util.getCatalinaHome();
        AppContext.getInstance().setAppHomePath(catalinaHome + "/webapps/ROOT/WEB-INF/classes/");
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
    public String encrypt(String ksPass) throws AppException {
        return EncryptUtil.encrypt(ksPass);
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
    public String decrypt(String eKsPass) throws AppException {
        return EncryptUtil.decrypt(eKsPass);
    }

    /**
     * update Root Key.
     *
     * @throws AppException
     */
    public void updateRootKey() throws AppException {
        EncryptUtil.updateRootKey();
    }

    /**
     * Main function.
     *
     * @param args
     *            String[]
     */
    public static void main(String[] args) {
        // Fewer than two arguments (user name plus action) prints usage; for example, args of
        // length 1 gives 1 >= 1.
        if (KSPass.CMD_ARGS_LEN_MIN >= args.length) {
            usage();
            return;
        }
        String userName = args[KSPass.CMD_ARGS_NAME_INDEX];
        // The name must match the user.name system property exactly, so running as another account
        // stops here and logs both names.
        if (null == userName || userName.isEmpty() || !userName.equals(System.getProperty("user.name"))) {
            System.out.println("Error: user name error.");
            LOGGER.error("KSPass Error: user name error [" + userName + "/" + System.getProperty("user.name") + "]");
            return;
        }
        KSPass ksPass = new KSPass();
        String action = args[KSPass.CMD_ARGS_ACTION_INDEX];
        // Action matching ignores case, so -ENCRYPT works; any other action prints usage.
        if (action.equalsIgnoreCase("-encrypt")) {
            encryptFun(args, userName, ksPass);
        } else if (action.equalsIgnoreCase("-updateRootKey")) {
            try {
                ksPass.updateRootKey();
                System.out.println("update Root Key Successfully.");
            } catch (AppException e) {
                System.out.println("updateRootKey fail.");
                throw new AppRuntimeException(e);
            }

        } else {
            usage();
        }
    }

    private static void encryptFun(String[] args, String userName, KSPass ksPass) {
        String plainPass;

        // With exactly two arguments the password is read from the console without echo; otherwise
        // the third argument is used as the password, and any arguments after it are ignored.
        if (KSPass.CMD_ARGS_LEN_MIN + 1 == args.length) {
            Console in = System.console();
            if (null == in) {
                throw new AppRuntimeException("Console is Not Available");
            }

            char[] pass = in.readPassword("Please Input keystorePass/truststorePass: ");
            if (null == pass) {
                throw new AppRuntimeException("Input Passwd Invalid: " + "null");
            }
            plainPass = String.valueOf(pass);
        } else {
            plainPass = args[2];
        }

        // An empty console entry or empty argument prints usage instead of encrypting.
        if (null == plainPass || plainPass.isEmpty()) {
            usage();
            return;
        }
        String cipherPass;
        try {
            cipherPass = ksPass.encrypt(plainPass);
        } catch (AppException e) {
            System.out.println("encrypt fail.");
            throw new AppRuntimeException(e);
        }
        System.out.println();
        System.out.println("Please Copy the value to Connector/keystorePass or truststorePass:");
        System.out.println(cipherPass);
        System.out.println();
        // Only the user name is logged, not the password or cipher text.
        LOGGER.info("user [ {} ] encrypt pass. Success", userName);
    }

    private static void usage() {
        System.out.println("Usage:");
        System.out.println("Encrypt keystorePass/truststorePass:");
        System.out.println("\t\tkspass -encrypt [plain text of keystorePass/truststorePass]");
        System.out.println("Update current root key manually:");
        System.out.println("\t\tkspass -updateRootKey");
    }
}
