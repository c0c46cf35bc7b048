/*
 * Declares how SFTP push gets a JSch session from connection details, and provides a default
 * method that opens and connects a channel on that session; implementations share the LOGGER
 * constant.
 */
package com.huawei.sftppush.factory;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.sftppush.model.SshConnectInfo;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public interface SessionChannelFactory {
    Logger LOGGER = Logger.getLogger(SessionChannelFactory.class);

    Session getSession(SshConnectInfo sshConnectInfo) throws InterruptedException, UnsupportedEncodingException,
            JsonProcessingException;

    default Channel getChannel(Session session, String type) {
        Channel channel = null;
        if (ObjectUtils.isEmpty(session)) {
            return null;
        }
        try {
            // A null or empty type falls back to sftp. On JSchException the channel is returned
            // unconnected, or null if openChannel itself threw.
            channel = session.openChannel(StringUtils.isEmpty(type) ? "sftp" : type);
            channel.connect();
        } catch (JSchException e) {
            LOGGER.error("cant established channel!");
        }
        return channel;
    }
}
