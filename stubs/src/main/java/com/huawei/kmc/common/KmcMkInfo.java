package com.huawei.kmc.common;

/**
 * Stand-in for the key-management library's master-key description (com.huawei.kmc): the domain
 * and id of a master key, handed to {@link INotifyCallback#mkHasChanged}.
 */
public class KmcMkInfo {
    public final int domainId;

    public final int keyId;

    public KmcMkInfo(int domainId, int keyId) {
        this.domainId = domainId;
        this.keyId = keyId;
    }
}
