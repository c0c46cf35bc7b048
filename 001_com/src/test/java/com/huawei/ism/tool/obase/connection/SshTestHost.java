/*
 * Supplies the sshd host, port, user and password for the connection tests, each taken from a
 * system property, then an environment variable, then a built-in default, and builds DevNodes from
 * them.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.entity.DevNode;

/**
 * The SSH server the tests log in to: .ci/sshd-setup.sh starts it with these defaults.
 */
final class SshTestHost {
    static final String HOST = setting("ssh.test.host", "SSH_TEST_HOST", "127.0.0.1");

    static final int PORT = Integer.parseInt(setting("ssh.test.port", "SSH_TEST_PORT", "2222"));

    static final String USER = setting("ssh.test.user", "SSH_TEST_USER", "ismtest");

    static final String PASSWORD = setting("ssh.test.password", "SSH_TEST_PASSWORD", "Ism@test123");

    private SshTestHost() {
    }

    static DevNode node(String password) {
        DevNode node = new DevNode();
        node.setIp(HOST);
        node.setPort(PORT);
        node.setLoginUser(new User(USER, password));
        return node;
    }

    /**
     * The environment value only serves as getProperty's default, so a set property wins; null or
     * empty falls back to def, e.g. port with neither set gives "2222".
     */
    private static String setting(String property, String env, String def) {
        String value = System.getProperty(property, System.getenv(env));
        return value == null || value.isEmpty() ? def : value;
    }
}
