/*
 * Accepts an SSH server's host key only when it matches the single known_hosts-style line given at
 * construction, such as one built by SshUtils.getKnownHostsInfo. The line is parsed anew on every
 * verification.
 */
package com.huawei.ism.tool.obase.connection.mina;

import java.io.IOException;
import java.net.SocketAddress;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import org.apache.sshd.client.config.hosts.KnownHostEntry;
import org.apache.sshd.client.keyverifier.ServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.config.keys.AuthorizedKeyEntry;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;
import org.apache.sshd.common.util.ValidateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 校验本地公钥
 */
public class LocalServerKeyVerifier implements ServerKeyVerifier {
    /**
     * 日志打印类
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalServerKeyVerifier.class);

    /**
     * 本地获取的公钥
     */
    private final String localPublicKeyLine;

    /**
     * 构造方法
     *
     * @param localPublicKeyLine 公钥内容
     */
    public LocalServerKeyVerifier(String localPublicKeyLine) {
        this.localPublicKeyLine = localPublicKeyLine;
    }

    @Override
    public boolean verifyServerKey(ClientSession clientSession, SocketAddress remoteAddress, PublicKey serverKey) {
        // 将本地可用的公钥与目标设备公钥信息进行比对
        KnownHostEntry knownHostEntry = KnownHostEntry.parseKnownHostEntry(localPublicKeyLine);
        // A line that cannot be parsed as a known-hosts entry rejects the server instead of
        // throwing.
        if (knownHostEntry != null) {
            // A parsed entry that carries no key data throws from checkNotNull rather than
            // returning false.
            AuthorizedKeyEntry authEntry = ValidateUtils.checkNotNull(
                knownHostEntry.getKeyEntry(), "No key extracted from %s", knownHostEntry);
            PublicKey localPublicKey;
            try {
                localPublicKey = authEntry.resolvePublicKey(clientSession, PublicKeyEntryResolver.IGNORING);
            } catch (IOException | GeneralSecurityException e) {
                LOGGER.warn("the local PublicKey can not be resolved.");
                // Any failure to rebuild the stored key rejects the connection.
                return false;
            }
            // Only the keys are compared; the host part of the stored line is never checked
            // against remoteAddress.
            return KeyUtils.compareKeys(localPublicKey, serverKey);
        } else {
            LOGGER.warn("the local PublicKey is invalid.");
            return false;
        }
    }
}
