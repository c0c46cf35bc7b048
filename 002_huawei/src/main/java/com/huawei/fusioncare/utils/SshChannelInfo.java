package com.huawei.fusioncare.utils;

import com.jcraft.jsch.ChannelShell;

import lombok.Data;

/**
 * 节点SSH通道队列中的一个通道：占用它的线程id、是否占用中、通道本身
 * Equality covers all three fields, so a probe built with the same thread id, busy flag and
 * channel removes the queued entry.
 */
@Data
public class SshChannelInfo {
    /**
     * Id of the thread that holds the channel.
     */
    private String id;

    /**
     * True while a thread uses the channel.
     */
    private boolean porcess;

    private ChannelShell channel;
}
