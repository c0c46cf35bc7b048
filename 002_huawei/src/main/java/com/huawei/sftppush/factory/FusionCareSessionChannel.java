/*
 * Builds an SSH session by handing the connection details to SshManager.createSshSession; a
 * JSchException is logged and swallowed, so callers get null instead of an exception when the
 * session cannot be created.
 */
package com.huawei.sftppush.factory;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.fusioncare.sshclient.SshManager;
import com.huawei.sftppush.model.SshConnectInfo;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.UnsupportedEncodingException;

import lombok.Builder;

/**
 * sftp push session sftpInfo
 *
 */
@Builder
public class FusionCareSessionChannel implements SessionChannelFactory {
    @Override
    public Session getSession(SshConnectInfo sshConnectInfo) throws InterruptedException, UnsupportedEncodingException,
            JsonProcessingException {
        Session session = null;
        try {
            session = SshManager.createSshSession(sshConnectInfo);
        } catch (JSchException exception) {
            LOGGER.error("createSshSession occur JSchException:", exception);
        }
        // Null here means creation failed, and getChannel in SessionChannelFactory returns null
        // for a null session.
        return session;
    }
}
