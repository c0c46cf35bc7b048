package com.huawei.kmc.common;

/**
 * Stand-in for the key-management library's change callback (com.huawei.kmc): told when a key
 * store file was written and when a domain got a new master key.
 */
public interface INotifyCallback {
    void updateKsfDone(String keyStoreFile);

    void mkHasChanged(KmcMkInfo mkInfo);
}
