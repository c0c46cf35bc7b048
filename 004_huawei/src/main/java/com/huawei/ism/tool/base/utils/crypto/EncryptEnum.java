/*
 * Maps a backend name to its manager singleton. of matches the name exactly and case-sensitively,
 * and returns an empty Optional for an unknown or null name. Building the constants calls both
 * managers' getInstance, so first use of this enum runs their static setup.
 */
package com.huawei.ism.tool.base.utils.crypto;

import java.util.Arrays;
import java.util.Optional;

public enum EncryptEnum {
    E_SIGHT("eSight", ESightEncryptManager.getInstance()),
    DEFAULT_KMC("default", EserviceKmcAesCrypterManager.getInstance());

    private final String name;
    private final AesCrypterManager crypterManager;

    public static Optional<AesCrypterManager> of (String name) {
        return Arrays.stream(EncryptEnum.values())
                .filter(member -> member.name.equals(name))
                .findAny()
                .map(member -> member.crypterManager);
    }


    public String getName() {
        return name;
    }

    public AesCrypterManager getCrypterManager() {
        return crypterManager;
    }

    EncryptEnum(String name, AesCrypterManager crypterManager) {
        this.name = name;
        this.crypterManager = crypterManager;
    }
}
