/*
 * Identifies a host by its host ID alone, so two instances with the same ID are equal and hash
 * alike.
 */
package com.huawei.ism.tool.obase.entity;

import java.util.Objects;

/**
 * 设备上的主机，以主机ID区分，用作启动器映射的键
 */
public class HostInfo {
    private String hostId;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    @Override
    public boolean equals(Object obj) {
        // A null hostId equals only another null hostId, because Objects.equals treats two nulls
        // as equal.
        return obj instanceof HostInfo && Objects.equals(hostId, ((HostInfo) obj).hostId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(hostId);
    }
}
