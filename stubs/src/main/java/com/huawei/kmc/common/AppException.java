package com.huawei.kmc.common;

/**
 * Stand-in for the outside key-management library's checked exception (com.huawei.kmc, served by
 * no registry): thrown by {@code CryptoAPIEx} for a handle that is not initialised, a key store or
 * ciphertext it cannot open, and any other failure.
 */
public class AppException extends Exception {
    private static final long serialVersionUID = 1L;

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
