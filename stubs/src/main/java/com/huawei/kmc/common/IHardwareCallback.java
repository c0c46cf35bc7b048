package com.huawei.kmc.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the key-management library's hardware root-key hook (com.huawei.kmc): with one set
 * through {@code CryptoAPIEx.setHardCallBack}, the root key lives behind it and master keys are
 * sealed and opened by it. {@link #rkHandle} maps a loaded root key's index to its persistent data.
 */
public abstract class IHardwareCallback {
    protected Map<Integer, byte[]> rkHandle = new HashMap<>();

    /** Opens the hardware; 0 when ready. */
    public abstract int hwInitKeyMgr();

    /** Closes the hardware; 0 when done. */
    public abstract int hwUinitKeyMgr();

    /** Makes a root key: its index and the data that loads it again. */
    public abstract JNIRefObj hwNewRootKey() throws Exception;

    /** Loads a root key from its persistent data; returns its index. */
    public abstract int hwLoadRootKey(byte[] persistenceData) throws Exception;

    public abstract int hwUnLoadRootKey(int rkIndex) throws Exception;

    /** Retires a root key; 0 when done. */
    public abstract int hwRemoveKey(int rkIndex) throws Exception;

    public abstract byte[] hwEncData(int rkIndex, byte[] extData, byte[] plainText) throws Exception;

    public abstract byte[] hwDecData(int rkIndex, byte[] extData, byte[] cipherText) throws Exception;

    public abstract byte[] hwGetEncExtraData() throws Exception;

    public abstract byte[] hwGetDecExtraData() throws Exception;
}
