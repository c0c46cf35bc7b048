package com.huawei.kmc.common;

/**
 * Stand-in for the key-management library's two-value holder (com.huawei.kmc): what
 * {@link IHardwareCallback#hwNewRootKey} returns, the loaded key's index and its persistent data.
 */
public class JNIRefObj {
    public int intVal;

    public byte[] byteArr;
}
