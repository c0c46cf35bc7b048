package com.huawei.kmc.common;

/**
 * Stand-in for the key-management library's password-hash algorithms (com.huawei.kmc), used by
 * {@code CryptoAPIEx.protectPwdEx}.
 */
public enum KdfAlgForPwd {
    PBKDF2_HMAC_SHA256, PBKDF2_HMAC_SM3
}
