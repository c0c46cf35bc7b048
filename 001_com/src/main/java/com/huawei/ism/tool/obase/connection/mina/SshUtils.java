/*
 * Builds Apache MINA SSHD clients and sessions for remote hosts, and renders a server's host key
 * as a known-hosts line or an MD5 fingerprint. Each session call creates its own client with one
 * I/O worker. It picks either a full algorithm list or the library defaults minus a few entries,
 * installs a server key verifier, starts the client and connects, waiting up to VERIFY_TIME. The
 * session then closes its client when it closes. Host key checking compares the server key with a
 * stored known-hosts line only when three configuration checks pass, and otherwise accepts any
 * key.
 */
package com.huawei.ism.tool.obase.connection.mina;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.obase.connection.ssh.SshKnownHostsManager;
import com.huawei.ism.tool.obase.entity.PriKeyInfo;
import com.huawei.ism.tool.obase.utils.SecurityConfigUtil;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.tool.framwork.util.func.LocalHostUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.sshd.client.ClientBuilder;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.auth.UserAuthFactory;
import org.apache.sshd.client.auth.keyboard.UserAuthKeyboardInteractiveFactory;
import org.apache.sshd.client.auth.password.UserAuthPasswordFactory;
import org.apache.sshd.client.config.hosts.KnownHostEntry;
import org.apache.sshd.client.future.ConnectFuture;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.keyverifier.ServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.BuiltinFactory;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.config.keys.AuthorizedKeyEntry;
import org.apache.sshd.common.config.keys.FilePasswordProvider;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntryDataResolver;
import org.apache.sshd.common.config.keys.PublicKeyEntryDecoder;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;
import org.apache.sshd.common.digest.BaseDigest;
import org.apache.sshd.common.digest.BuiltinDigests;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.util.security.SecurityUtils;
import org.apache.sshd.core.CoreModuleProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SSH工具类，用于获取客户端SshClient信息，连接信息
 *
 */
public class SshUtils {
    /**
     * 解析的日志工具
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SshUtils.class);

    /**
     * 设置连接远端的服务器超时时间,默认为30秒
     * 因该变量值需要读取配置文件中的值需要自定义逻辑
     * 在这里固定变量名,在初始化的静态代码块中赋值
     **/
    public static int TIME_OUT;

    /**
     * 身份验证超时时间（5分钟）
     */
    public static final int VERIFY_TIME = 300000;

    /**
     * 客户端所有的加密算法工厂列表
     */
    public static final List<BuiltinCiphers> ALL_CIPHER_FACTORY_ALGORITHM = Collections.unmodifiableList(
            Arrays.asList(BuiltinCiphers.aes128ctr, BuiltinCiphers.aes128gcm, BuiltinCiphers.aes256gcm,
                    BuiltinCiphers.aes192ctr, BuiltinCiphers.aes256ctr, BuiltinCiphers.cc20p1305_openssh,
                    BuiltinCiphers.aes128cbc, BuiltinCiphers.aes192cbc, BuiltinCiphers.aes256cbc,
                    BuiltinCiphers.arcfour128, BuiltinCiphers.arcfour256, BuiltinCiphers.blowfishcbc,
                    BuiltinCiphers.tripledescbc, BuiltinCiphers.none));

    /**
     * 客户端所有的MAC认证算法工厂列表
     */
    public static final List<BuiltinMacs> ALL_MAC_FACTORY_ALGORITHM = Collections.unmodifiableList(Arrays.asList(
            BuiltinMacs.hmacsha512, BuiltinMacs.hmacsha512etm, BuiltinMacs.hmacsha256, BuiltinMacs.hmacsha256etm,
            BuiltinMacs.hmacsha196, BuiltinMacs.hmacsha1etm, BuiltinMacs.hmacsha1, BuiltinMacs.hmacmd596,
            BuiltinMacs.hmacmd5));

    /**
     * 客户端所有的签名认证算法工厂列表
     */
    public static final List<BuiltinSignatures> ALL_SIGNATURE_FACTORY_ALGORITHM = Collections.unmodifiableList(
            Arrays.asList(BuiltinSignatures.ed25519, BuiltinSignatures.ed25519_cert, BuiltinSignatures.sk_ssh_ed25519,
                    BuiltinSignatures.nistp521_cert, BuiltinSignatures.nistp384_cert, BuiltinSignatures.nistp256_cert,
                    BuiltinSignatures.sk_ecdsa_sha2_nistp256, BuiltinSignatures.nistp521, BuiltinSignatures.nistp384,
                    BuiltinSignatures.nistp256, BuiltinSignatures.rsaSHA512_cert, BuiltinSignatures.rsaSHA512,
                    BuiltinSignatures.rsaSHA256_cert, BuiltinSignatures.rsaSHA256, BuiltinSignatures.dsa,
                    BuiltinSignatures.dsa_cert, BuiltinSignatures.rsa, BuiltinSignatures.rsa_cert));

    /**
     * 客户端所有的密钥交换算法工厂列表
     */
    public static final List<BuiltinDHFactories> ALL_KEY_EXCHANGE_FACTORY_ALGORITHM = Collections.unmodifiableList(
            Arrays.asList(BuiltinDHFactories.curve25519, BuiltinDHFactories.curve25519_libssh,
                    BuiltinDHFactories.dhg15_512, BuiltinDHFactories.dhg16_512, BuiltinDHFactories.dhg17_512,
                    BuiltinDHFactories.dhg18_512, BuiltinDHFactories.dhgex256, BuiltinDHFactories.curve448,
                    BuiltinDHFactories.ecdhp521, BuiltinDHFactories.ecdhp384, BuiltinDHFactories.ecdhp256,
                    BuiltinDHFactories.dhg14_256, BuiltinDHFactories.dhg1, BuiltinDHFactories.dhg14,
                    BuiltinDHFactories.dhgex));

    static {
        // The configured value is in seconds and is stored in milliseconds, so "45" gives 45000.
        // Anything that fails the digit check, including a missing value, falls back to 30000.
        String timeout = StringUtils.getToolConfig("app.ssh.timeout.default");
        if (StringUtils.isDigit(timeout)) {
            TIME_OUT = Integer.parseInt(timeout) * 1000;
        } else {
            TIME_OUT = 30 * 1000;
        }
    }

    /**
     * 获取系统的KnownHostsInfo信息
     *
     * @param clientSession session会话
     * @param hostname 计算节点IP
     * @return knownHostsInfo
     */
    public static String getKnownHostsInfo(ClientSession clientSession, String hostname) {
        // The server key is only present once key exchange has finished, so this is meant for a
        // session that is already connected.
        PublicKey pbk = clientSession.getServerKey();

        String knownHostsInfo = "";
        // The decoder is chosen by the key's own type, so RSA, EC and Ed25519 keys are each
        // written in their matching SSH wire format.
        PublicKeyEntryDecoder<PublicKey, ?> decoder = (PublicKeyEntryDecoder<PublicKey, ?>) KeyUtils.getPublicKeyEntryDecoder(pbk);

        // The buffer's starting size comes from the key's encoded length and is only a capacity
        // hint; the stream grows if the wire form is longer.
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(pbk.getEncoded().length)) {
            // Writes the key in SSH wire format into the buffer and returns its key type name,
            // which becomes the middle field of the line.
            String authType = decoder.encodePublicKey(byteArrayOutputStream, pbk);
            String data = PublicKeyEntryDataResolver.DEFAULT.encodeEntryKeyData(byteArrayOutputStream.toByteArray());
            // Produces "hostname keytype base64data", the same one-line shape that
            // isKnownServerKey later parses with readKnownHostEntries. If encoding fails, the
            // method logs the error and returns an empty string.
            knownHostsInfo = hostname + " " + authType + " " + data;
        } catch (IOException e) {
            LOGGER.error("get publicKey error.", e);
        }
        return knownHostsInfo;
    }

    /**
     * 获取系统的fingerPrint信息
     *
     * @param clientSession session会话
     * @return fingerPrint
     */
    public static String getFingerPrint(ClientSession clientSession) {
        PublicKey pbk = clientSession.getServerKey();

        // The digest is MD5 over the server key, so the result matches the classic colon-separated
        // MD5 host fingerprint.
        BaseDigest md = new BaseDigest(BuiltinDigests.md5.getAlgorithm(), pbk.getEncoded().length);
        String fingerPrint = KeyUtils.getFingerPrint(md, pbk);
        // KeyUtils prefixes the digest with "MD5:". Only that first prefix is removed, leaving
        // just the hex pairs.
        return fingerPrint.replaceFirst("MD5:", "");
    }

    /**
     * 获取session
     *
     * @param username       用户名
     * @param host           hostname
     * @param port           port
     * @param password       password
     * @return sshSession
     * @throws IOException io异常
     */
    public static ClientSession getDefaultSession(String username, String host, int port,
        String password) throws IOException {
        // 获取系统管理sshClient
        // 加密算法传参
        boolean isOnlySecurity = SecurityConfigUtil.isOnlySecurityAlgorithm() && !LocalHostUtil.isRunInSvp();
        // Strict algorithm mode needs both the security setting and not running in SVP; when
        // either fails, the full algorithm lists are installed.
        SshClient client = getDefaultSshClient(isOnlySecurity);

        // 设置客户端的服务器认证管理器(按配置校验主机公钥),密码认证管理器
        setClientAuthMethod(client, host);
        // Start the client connect
        client.start();

        // The client is already started here, so any failure from this point must stop it before
        // rethrowing. Otherwise its worker thread would keep running with no session to close it.
        try {
            // Conect The target session
            ConnectFuture connectFuture = client.connect(username, host, port);

            // Verify time=5min,if is timeout,the session will close
            connectFuture.verify(VERIFY_TIME);
            // The session returned is connected but not yet authenticated. The password added
            // below is only used when the caller authenticates the session.
            ClientSession sshSession = connectFuture.getSession();
            // Each session owns the client created for it, so closing the session closes that
            // client immediately (true) and frees its I/O thread.
            sshSession.addCloseFutureListener(future -> client.close(true));

            // 设置宿主设备的自动登出时间：30分钟
            CoreModuleProperties.IDLE_TIMEOUT.set(sshSession, Duration.ofMinutes(30));

            // Add the password identity to be used by the client.
            sshSession.addPasswordIdentity(password);

            // Unlike getSessionWithPublicKey, this path also sets the 30-minute idle timeout
            // above.
            return sshSession;
        } catch (IOException | RuntimeException e) {
            client.stop();
            throw e;
        }
    }

    /**
     * 认证获取session
     *
     * @param userName 用户名
     * @param host 目标hostname
     * @param port 端口
     * @param password 密码
     * @param priKeyInfo 私钥
     * @return ClientSession
     * @throws IOException IO异常
     */
    public static ClientSession getSessionWithPublicKey(String userName, String host, int port, String password,
        PriKeyInfo priKeyInfo) throws IOException {
        // The algorithm mode is chosen by the same rule as in getDefaultSession.
        boolean isOnlySecurity = SecurityConfigUtil.isOnlySecurityAlgorithm() && !LocalHostUtil.isRunInSvp();
        SshClient client = getDefaultSshClient(isOnlySecurity);
        if (Objects.isNull(priKeyInfo)) {
            // Without a key file, the client is limited to password and keyboard-interactive
            // authentication, as in getDefaultSession. With a key file, only the verifier is set,
            // so the client keeps the library's default authentication methods, which include
            // public key.
            setClientAuthMethod(client, host);
        } else {
            client.setServerKeyVerifier(getServerKeyVerifier(host));
        }
        client.start();
        try {
            ConnectFuture future = client.connect(userName, host, port);
            future.verify(SshUtils.VERIFY_TIME);
            ClientSession sshSession = future.getSession();
            sshSession.addCloseFutureListener(closeFuture -> client.close(true));
            // The password is added in both cases, so the server may accept either the password or
            // a loaded key when the caller authenticates.
            sshSession.addPasswordIdentity(password);

            // Keys are loaded only after the connection exists, because they are attached to this
            // session rather than to the client.
            if (!Objects.isNull(priKeyInfo)) {
                LOGGER.info("create public key success.");
                setPublicKey(sshSession, priKeyInfo);
            }
            return sshSession;
        } catch (IOException | RuntimeException e) {
            // Also covers failures from setPublicKey, so a missing or unreadable key file stops
            // the client as well.
            client.stop();
            throw e;
        }
    }

    /**
     * 加载私钥文件并添加到会话
     *
     * @param sshSession session会话
     * @param priKeyInfo 私钥
     * @throws IOException IO异常
     */
    public static void setPublicKey(ClientSession sshSession, PriKeyInfo priKeyInfo) throws IOException {
        // The loading call either assigns this collection or throws, so the loop below runs only
        // after a successful load.
        Collection<KeyPair> keyPairs = null;
        try {
            // The passphrase from priKeyInfo is given to the parser for encrypted key files. The
            // first argument is the session context, which is null here.
            keyPairs = SecurityUtils.getKeyPairResourceParser().loadKeyPairs(null,
                Paths.get(priKeyInfo.getKeyPath()), FilePasswordProvider.of(priKeyInfo.getKeyPwd()));
        } catch (GeneralSecurityException e) {
            LOGGER.error("set public key error.", e);
            // Key and passphrase errors are rethrown as IOException, so callers handle every
            // connection failure through one exception type.
            throw new IOException(e);
        }

        // 添加可用的私钥信息
        for (KeyPair k : keyPairs) {
            // Every key pair in the file is added, so a file holding several keys offers each of
            // them during authentication.
            sshSession.addPublicKeyIdentity(k);
        }
    }

    /**
     * 初始化获取client客户端(加密算法白名单)
     *
     * @param onlySecurityAlgorithm 只使用安全算法
     * @return 客户端
     */
    public static SshClient getDefaultSshClient(boolean onlySecurityAlgorithm) {
        // Starts from the library's default client, so its default algorithm lists are already in
        // place before any changes below.
        SshClient client = SshClient.setUpDefaultClient();
        // One NIO worker is enough because each client serves only the single session created for
        // it.
        CoreModuleProperties.NIO_WORKERS.set(client, 1);

        // 设置客户端的加密算法
        SshUtils.setDefaultClientFactories(client, onlySecurityAlgorithm);
        // The client is returned unstarted; callers set a verifier and authentication methods
        // first, then call start().
        return client;
    }

    /**
     * 初始化获取client客户端
     *
     * @return 客户端
     * @deprecated
     */
    @Deprecated
    public static SshClient getDefaultSshClient() {
        // 默认使用不安全算法
        return getDefaultSshClient(false);
    }

    /**
     * 设置客户端的加密算法
     *
     * @param client SshClient
     * @deprecated
     */
    @Deprecated
    public static void setDefaultClientFactories(SshClient client) {
        // 默认使用不安全算法
        setDefaultClientFactories(client, false);
    }

    /**
     * 设置客户端的加密算法
     *
     * @param client 客户端
     * @param onlySecurityAlgorithm 只使用安全算法
     */
    public static void setDefaultClientFactories(SshClient client, boolean onlySecurityAlgorithm) {
        // In strict mode, the early return leaves the default lists in place with only the entries
        // below removed, so the full lists further down are never applied.
        if (onlySecurityAlgorithm) {
            // 不使用不安全算法
            removeNoSafeAlgorithm(client);
            return;
        }

        // The first argument true tells the library to skip any algorithm the running JVM does not
        // support. List order sets the preference offered to the server.
        client.setCipherFactories(BuiltinFactory.setUpFactories(true, SshUtils.ALL_CIPHER_FACTORY_ALGORITHM));
        client.setMacFactories(BuiltinFactory.setUpFactories(true, SshUtils.ALL_MAC_FACTORY_ALGORITHM));
        client.setSignatureFactories(BuiltinFactory.setUpFactories(true, SshUtils.ALL_SIGNATURE_FACTORY_ALGORITHM));
        // Key exchange entries are Diffie-Hellman factories, so DH2KEX turns each one into a
        // client key exchange factory.
        client.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(true,
                SshUtils.ALL_KEY_EXCHANGE_FACTORY_ALGORITHM, ClientBuilder.DH2KEX));
    }

    /**
     * 去除不安全的加密算法
     *
     * @param client SshClient
     */
    private static void removeNoSafeAlgorithm(SshClient client) {
        // Only these three AES-CBC ciphers and the plain rsa signature are removed; every other
        // default algorithm stays. Removing an entry that is not in the list leaves the list
        // unchanged.
        client.getCipherFactories().remove(BuiltinCiphers.aes128cbc);
        client.getCipherFactories().remove(BuiltinCiphers.aes192cbc);
        client.getCipherFactories().remove(BuiltinCiphers.aes256cbc);
        client.getSignatureFactories().remove(BuiltinSignatures.rsa);
    }

    /**
     * 设置客户端的服务器认证管理器,密码认证管理器
     *
     * @param client 客户端
     * @param host 目标hostname
     */
    private static void setClientAuthMethod(SshClient client, String host) {
        // The host key verifier is chosen for this single host, because each client is used for
        // one connection.
        client.setServerKeyVerifier(getServerKeyVerifier(host));
        List<UserAuthFactory> userAuthFactories = new ArrayList<>();
        // 添加密码认证
        userAuthFactories.add(UserAuthPasswordFactory.INSTANCE);
        // 添加交互认证
        userAuthFactories.add(UserAuthKeyboardInteractiveFactory.INSTANCE);
        // The order of the list sets the order the client tries: password first, then
        // keyboard-interactive.
        client.setUserAuthFactories(userAuthFactories);
    }

    /**
     * 获取服务器公钥校验器：按配置需校验且已缓存该主机公钥时校验，否则不校验
     *
     * @param host 目标hostname
     * @return 服务器公钥校验器
     */
    private static ServerKeyVerifier getServerKeyVerifier(String host) {
        // Checking happens only when all three conditions pass: the per-host setting, a stored
        // entry for the host, and the global application setting.
        if (SshKnownHostsManager.isVerifySshHostKeyInfo(host) && SshKnownHostsManager.isHostAdded(host)
            && ApplicationContext.getInstance().isVerifySshHostKey()) {
            // The stored line is read once, when the verifier is built, and the lambda captures
            // it. A later change to the stored entry affects only clients built after that change.
            String knownHostsInfo = SshKnownHostsManager.getHostKeyInfo(host);
            return (clientSession, remoteAddress, serverKey) -> isKnownServerKey(clientSession, serverKey,
                knownHostsInfo, host);
        }
        // When any of the three checks fails, every server key is accepted.
        return AcceptAllServerKeyVerifier.INSTANCE;
    }

    /**
     * Accepts the connection only if some usable entry in the stored text holds a key equal to the
     * server's. For example, "host1 ssh-ed25519 <data>" matches only if the server presents that
     * same Ed25519 key.
     */
    private static boolean isKnownServerKey(ClientSession clientSession, PublicKey serverKey, String knownHostsInfo,
        String host) {
        // An empty stored value is rejected outright, not parsed. This is the same empty string
        // getKnownHostsInfo returns when encoding fails.
        if (StringUtils.isNULLStr(knownHostsInfo)) {
            LOGGER.error("no known host key for {}", host);
            return false;
        }
        try {
            List<KnownHostEntry> entries = KnownHostEntry.readKnownHostEntries(new StringReader(knownHostsInfo), true);
            for (KnownHostEntry entry : entries) {
                AuthorizedKeyEntry keyEntry = entry.getKeyEntry();
                // Entries with no key part are skipped, and so are entries marked revoked, so a
                // revoked key can never be matched.
                if (keyEntry == null || "revoked".equalsIgnoreCase(entry.getMarker())) {
                    continue;
                }
                PublicKey knownKey = keyEntry.resolvePublicKey(clientSession, Collections.emptyMap(),
                    PublicKeyEntryResolver.IGNORING);
                // The first entry whose key matches accepts the connection; the remaining entries
                // are not checked.
                if (KeyUtils.compareKeys(knownKey, serverKey)) {
                    return true;
                }
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            // A stored line that cannot be parsed or resolved rejects the connection instead of
            // letting it proceed.
            LOGGER.error("parse known host key failed.", e);
            return false;
        }
        // This point is reached only when every entry was skipped or did not match.
        LOGGER.error("host key of {} does not match the known host key.", host);
        return false;
    }
}
