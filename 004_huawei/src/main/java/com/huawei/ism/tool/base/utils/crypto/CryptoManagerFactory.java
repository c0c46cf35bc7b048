/*
 * Returns the encryption backend chosen by a static, settable type name, resolved through a
 * private enum of known backends.
 */
package com.huawei.ism.tool.base.utils.crypto;

import java.util.Arrays;

public class CryptoManagerFactory {
    public static final String KMC = "kmc";
    public static final String WCC = "wcc";
    private static String cryptoType = KMC;

    /**
     * The crypterName argument is not used; the lookup uses cryptoType. A name with no enum
     * member, such as WCC, resolves to INVALID and so yields null.
     */
    public static AesCrypterManager getInstance(String crypterName) {
        return CryptoEnums.findCryptoManager(cryptoType).getManagerInstance();
    }

    public static void setCryptoType(String cryptoType) {
        CryptoManagerFactory.cryptoType = cryptoType;
    }

    private enum CryptoEnums {
        KMC(CryptoManagerFactory.KMC) {
            @Override
            AesCrypterManager getManagerInstance() {
                return EserviceKmcAesCrypterManager.getInstance();
            }
        },

        INVALID("invalid");

        String crypterName;

        CryptoEnums(String crypterName) {
            this.crypterName = crypterName;
        }

        AesCrypterManager getManagerInstance() {
            return null;
        }

        /**
         * Matching trims the name and ignores case, so " Kmc " finds KMC.
         */
        static CryptoEnums findCryptoManager(String crypterName) {
            return Arrays.stream(CryptoEnums.values()).filter(
                            cryptoEnum -> cryptoEnum.crypterName.equalsIgnoreCase(crypterName.trim())).findAny()
                    .orElse(CryptoEnums.INVALID);
        }

    }
}
