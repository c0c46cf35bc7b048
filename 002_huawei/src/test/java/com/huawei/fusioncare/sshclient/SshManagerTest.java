package com.huawei.fusioncare.sshclient;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.SshConfigService;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.Session;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * SshManager's SSH and SFTP sessions of one node, against the SSH server on 127.0.0.1 port 22 with the test user
 * (.ci/sshd-setup.sh serves it), the node's SSH port given by a stand-in of the SSH settings.
 */
class SshManagerTest {
    @BeforeAll
    static void sshPort22() {
        SshConfigService ports = (SshConfigService) Proxy.newProxyInstance(SshManagerTest.class.getClassLoader(),
            new Class<?>[] {SshConfigService.class}, (proxy, method, args) -> 22);
        new ContextUtils().setApplicationContext(new GenericApplicationContext() {
            @Override
            public Object getBean(String name) {
                return ports;
            }
        });
    }

    @Test
    void theNodesSftpSessionLeavesItsSshShellConnected() {
        HcNodeInfo node = new HcNodeInfo();
        node.setNodeIp("127.0.0.1");
        node.setEnvironmentName("env1");
        node.setNodeTypeId(40L);
        node.setLoginUser("ismtest");
        node.setLoginPwd("Ism@test123");
        try {
            // SFTP first: its session serves SSH too, and outlives the SFTP session's end
            SshManager.getSshSftp(node).disconnect();
            ChannelShell shell = SshManager.getSshShell(node);
            SshManager.disconnectSftp(node);
            assertTrue(shell.isConnected());
            // SFTP again while SSH has its session: that session and its shell stay
            SshManager.getSshSftp(node).disconnect();
            assertTrue(shell.isConnected());
        } finally {
            SshManager.disconnect(node);
        }
    }

    @Test
    void aLocalShellThatCannotLogInIsNull() {
        HcNodeInfo node = new HcNodeInfo();
        node.setNodeIp("127.0.0.1");
        node.setEnvironmentName("env1");
        node.setNodeTypeId(40L);
        node.setLoginUser("ismtest");
        node.setLoginPwd("wrong");
        assertNull(SshManager.getLocalSshShell(node));
    }

    @Test
    void aLocalShellLetGoFromTheCacheEndsItsSession() throws Exception {
        HcNodeInfo node = new HcNodeInfo();
        node.setNodeIp("127.0.0.1");
        node.setEnvironmentName("env1");
        node.setNodeTypeId(40L);
        node.setLoginUser("ismtest");
        node.setLoginPwd("Ism@test123");
        Session session = SshManager.getLocalSshShell(node).getSession();
        SshManager.invalidateAllCaches();
        assertFalse(session.isConnected());
    }
}
