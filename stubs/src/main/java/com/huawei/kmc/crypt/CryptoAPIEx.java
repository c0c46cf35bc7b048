/*
 * Handle methods are synchronized and share the config, store, master-key map and root-key fields;
 * most calls need a successful initialize first, else checkInit throws. initialize resets any
 * loaded state through finalized, then load reads the primary file or else the standby, and open
 * unwraps each mk entry, adds a first or renewed master key per domain and, when anything changed,
 * writeStore rewrites both files through a temporary file. Ciphertext is the 6-byte header
 * (version, domain, key id), then an algorithm byte, a 12-byte IV and GCM output, with the header
 * as associated data. Ciphers take a master key's first 32 bytes (16 for SM4), HMAC its last 32.
 */
package com.huawei.kmc.crypt;

import com.huawei.kmc.common.AppException;
import com.huawei.kmc.common.IHardwareCallback;
import com.huawei.kmc.common.ILogger;
import com.huawei.kmc.common.INotifyCallback;
import com.huawei.kmc.common.InitStage;
import com.huawei.kmc.common.JNIRefObj;
import com.huawei.kmc.common.KdfAlgForPwd;
import com.huawei.kmc.common.KmcMkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for the outside key-management library's crypto handle (com.huawei.kmc, a native
 * library served by no registry), in plain Java.
 * <p>
 * Each handle keeps a root key and, per domain ({@code domain_count}), numbered master keys in the
 * key-store file {@code primary_key_store_file}, copied to {@code standby_key_store_file} (read
 * when the primary cannot be); both are created on first use. Master keys are sealed by the root
 * key, which sits in the file, or behind the {@link IHardwareCallback} when one is set. Data is
 * sealed by the active master key of domain 0 with AES-256/GCM, or SM4/GCM (BouncyCastle) when
 * {@code crypt_symmetric_algorithm} names SM4; {@code crypt_hamc_algorithm} HMAC_SM3 likewise
 * picks HMAC-SM3 over HMAC-SHA256. Ciphertext and MAC are URL-safe Base64 naming their domain,
 * master key and algorithm, so they still open after the root key, the active master key or the
 * configured algorithm changed. With {@code auto_update_mk_enabled}, a master key older than
 * {@code crypt_key_lifetime_days} is replaced when the store is loaded.
 */
public class CryptoAPIEx {
    private static final String PRIMARY_FILE_KEY = "primary_key_store_file";

    private static final String STANDBY_FILE_KEY = "standby_key_store_file";

    private static final String SW_ROOT_KEY = "rk";

    private static final String HW_ROOT_KEY = "hwrk";

    private static final String MK_PREFIX = "mk.";

    private static final String ACTIVE_PREFIX = "active.";

    private static final byte VERSION = 1;

    /** AES-256/GCM, HMAC-SHA256. */
    private static final byte ALG_INTL = 1;

    /** SM4/GCM, HMAC-SM3. */
    private static final byte ALG_SM = 2;

    private static final int HEADER_LEN = 6;

    private static final int ROOT_KEY_LEN = 32;

    private static final int MK_LEN = 64;

    private static final int CIPHER_KEY_LEN = 32;

    private static final int IV_LEN = 12;

    private static final int TAG_BITS = 128;

    private static final int SALT_LEN = 16;

    private static final int PWD_HASH_BITS = 256;

    private static final long DAY_MILLIS = 86_400_000L;

    private static final Provider BC = new BouncyCastleProvider();

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();

    private static final Base64.Decoder DECODER = Base64.getUrlDecoder();

    private static volatile ILogger jniLogger;

    private static volatile ILogger.LogLevel logLevel = ILogger.LogLevel.INFO;

    private static volatile INotifyCallback notifyCallback;

    private IHardwareCallback hardCallBack;

    private InitStage stage = InitStage.INIT_LIB_DONE;

    private Properties config;

    private Properties store;

    private Map<String, byte[]> masterKeys;

    private byte[] rootKey;

    private int rkIndex = -1;

    public static void setJniLogger(ILogger logger) {
        jniLogger = logger;
    }

    public static void setLogLevel(ILogger.LogLevel level) {
        logLevel = level;
    }

    public static void setJniNotifyCallback(INotifyCallback callback) {
        notifyCallback = callback;
    }

    public synchronized int getInitStage() {
        return stage.getValue();
    }

    /**
     * Puts the root key of the next {@link #initialize} behind the given hardware.
     */
    public synchronized void setHardCallBack(IHardwareCallback callback) {
        hardCallBack = callback;
    }

    /**
     * Opens, or creates, the key store the settings name; an initialised handle starts again.
     */
    public synchronized void initialize(Properties appConfig) throws AppException {
        finalized();
        if (appConfig.getProperty(PRIMARY_FILE_KEY) == null || appConfig.getProperty(STANDBY_FILE_KEY) == null) {
            throw new AppException("key store files are not set");
        }
        config = (Properties) appConfig.clone();
        if (hardCallBack != null) {
            int code = hardCallBack.hwInitKeyMgr();
            if (code != 0) {
                throw new AppException("hardware key manager init failed: " + code);
            }
        }
        load();
        stage = InitStage.INIT_KMC_DONE;
        log(ILogger.LogLevel.INFO, "initialized with key store " + config.getProperty(PRIMARY_FILE_KEY));
    }

    /**
     * Drops the keys from memory; a handle that is not initialised stays as it is.
     */
    public synchronized void finalized() throws AppException {
        if (stage != InitStage.INIT_KMC_DONE) {
            return;
        }
        stage = InitStage.INIT_LIB_DONE;
        masterKeys = null;
        store = null;
        rootKey = null;
        if (hardCallBack != null) {
            try {
                hardCallBack.hwUnLoadRootKey(rkIndex);
                hardCallBack.hwUinitKeyMgr();
            } catch (Exception e) {
                throw new AppException("hardware finalize failed", e);
            }
        }
    }

    public synchronized byte[] encrypt(byte[] plainText) throws AppException {
        checkInit();
        int domain = 0;
        int id = activeId(domain);
        byte[] header = ByteBuffer.allocate(HEADER_LEN).put(VERSION).put((byte) domain).putInt(id).array();
        try {
            byte[] sealed = seal(algorithm(config.getProperty("crypt_symmetric_algorithm")),
                masterKey(domain, id), header, plainText);
            return ENCODER.encode(ByteBuffer.allocate(HEADER_LEN + sealed.length).put(header).put(sealed).array());
        } catch (GeneralSecurityException e) {
            throw new AppException("encrypt failed", e);
        }
    }

    /**
     * @throws AppException when the text is no ciphertext of this key store or was altered
     */
    public synchronized byte[] decrypt(byte[] cipherText) throws AppException {
        checkInit();
        try {
            byte[] all = DECODER.decode(cipherText);
            ByteBuffer buffer = ByteBuffer.wrap(all);
            if (buffer.get() != VERSION) {
                throw new AppException("unknown ciphertext format");
            }
            byte[] key = masterKey(buffer.get(), buffer.getInt());
            return open(key, Arrays.copyOf(all, HEADER_LEN), all, HEADER_LEN);
        } catch (IllegalArgumentException | BufferUnderflowException | GeneralSecurityException e) {
            throw new AppException("decrypt failed", e);
        }
    }

    public synchronized byte[] hmac(int domainId, byte[] data) throws AppException {
        checkInit();
        int id = activeId(domainId);
        byte alg = "HMAC_SM3".equals(config.getProperty("crypt_hamc_algorithm")) ? ALG_SM : ALG_INTL;
        byte[] header = ByteBuffer.allocate(HEADER_LEN + 1).put(VERSION).put((byte) domainId).putInt(id).put(alg)
            .array();
        byte[] mac = mac(alg, masterKey(domainId, id), data);
        return ENCODER.encode(ByteBuffer.allocate(header.length + mac.length).put(header).put(mac).array());
    }

    public synchronized boolean hmacVerify(int domainId, byte[] data, byte[] hmacData) throws AppException {
        checkInit();
        try {
            ByteBuffer buffer = ByteBuffer.wrap(DECODER.decode(hmacData));
            if (buffer.get() != VERSION || buffer.get() != domainId) {
                return false;
            }
            byte[] key = masterKey(domainId, buffer.getInt());
            byte[] expected = mac(buffer.get(), key, data);
            byte[] actual = new byte[buffer.remaining()];
            buffer.get(actual);
            return MessageDigest.isEqual(expected, actual);
        } catch (IllegalArgumentException | BufferUnderflowException e) {
            return false;
        }
    }

    /**
     * Salted password hash, as {@code ALG:iterations:salt:hash}.
     */
    public synchronized byte[] protectPwdEx(KdfAlgForPwd alg, int iter, byte[] pwd) throws AppException {
        checkInit();
        if (alg == null || iter <= 0) {
            throw new AppException("invalid password protection arguments");
        }
        byte[] salt = random(SALT_LEN);
        return (alg.name() + ":" + iter + ":" + ENCODER.encodeToString(salt) + ":"
            + ENCODER.encodeToString(kdf(alg, iter, pwd, salt))).getBytes(StandardCharsets.US_ASCII);
    }

    public synchronized boolean verifyPwdEx(byte[] pwd, byte[] protectedPwd) throws AppException {
        checkInit();
        String[] parts = new String(protectedPwd, StandardCharsets.US_ASCII).split(":");
        try {
            return parts.length == 4 && MessageDigest.isEqual(DECODER.decode(parts[3]), kdf(
                KdfAlgForPwd.valueOf(parts[0]), Integer.parseInt(parts[1]), pwd, DECODER.decode(parts[2])));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Reads the master keys from the key store again, picking up what another process changed; a
     * handle that is not initialised holds no keys, so there is nothing to refresh.
     */
    public synchronized void refreshMkMask() throws AppException {
        if (stage == InitStage.INIT_KMC_DONE) {
            load();
        }
    }

    /**
     * Seals the master keys under a new root key; with hardware, the old root key is retired.
     */
    public synchronized void updateRootKey() throws AppException {
        checkInit();
        load();
        int oldIndex = rkIndex;
        store.setProperty(hardCallBack == null ? SW_ROOT_KEY : HW_ROOT_KEY, ENCODER.encodeToString(newRootKey()));
        for (Map.Entry<String, byte[]> entry : masterKeys.entrySet()) {
            String name = MK_PREFIX + entry.getKey();
            String created = store.getProperty(name).split(":")[0];
            store.setProperty(name, created + ":" + ENCODER.encodeToString(wrap(name, entry.getValue())));
        }
        writeStore(store);
        if (hardCallBack != null) {
            try {
                hardCallBack.hwRemoveKey(oldIndex);
                hardCallBack.hwUnLoadRootKey(oldIndex);
            } catch (Exception e) {
                log(ILogger.LogLevel.WARN, "old hardware root key not removed: " + e.getMessage());
            }
        }
        log(ILogger.LogLevel.INFO, "root key updated");
    }

    private void checkInit() throws AppException {
        if (stage != InitStage.INIT_KMC_DONE) {
            throw new AppException("crypto handle is not initialized");
        }
    }

    /**
     * Opens the primary key store, else the standby, else creates one.
     */
    private void load() throws AppException {
        Path primary = Paths.get(config.getProperty(PRIMARY_FILE_KEY));
        Exception failure = null;
        for (Path file : new Path[] {primary, Paths.get(config.getProperty(STANDBY_FILE_KEY))}) {
            if (Files.isRegularFile(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    Properties loaded = new Properties();
                    loaded.load(in);
                    open(loaded, file != primary);
                    return;
                } catch (IOException | RuntimeException | AppException e) {
                    failure = e;
                    log(ILogger.LogLevel.WARN, "cannot open key store " + file + ": " + e);
                }
            }
        }
        if (failure != null) {
            throw new AppException("no key store can be opened", failure);
        }
        open(new Properties(), true);
    }

    /**
     * Takes a key store as current, adding a root key and master keys where due; writes it when
     * anything changed.
     */
    private void open(Properties loaded, boolean changed) throws AppException {
        String rootName = hardCallBack == null ? SW_ROOT_KEY : HW_ROOT_KEY;
        boolean isNew = loaded.getProperty(rootName) == null;
        if (isNew) {
            loaded.setProperty(rootName, ENCODER.encodeToString(newRootKey()));
        } else {
            loadRootKey(DECODER.decode(loaded.getProperty(rootName)));
        }
        Map<String, byte[]> keys = new HashMap<>();
        for (String name : loaded.stringPropertyNames()) {
            if (name.startsWith(MK_PREFIX)) {
                String value = loaded.getProperty(name);
                keys.put(name.substring(MK_PREFIX.length()),
                    unwrap(name, DECODER.decode(value.substring(value.indexOf(':') + 1))));
            }
        }
        int domains = Integer.parseInt(config.getProperty("domain_count", "2"));
        long lifetime = Long.parseLong(config.getProperty("crypt_key_lifetime_days", "180")) * DAY_MILLIS;
        boolean autoUpdate = Boolean.parseBoolean(config.getProperty("auto_update_mk_enabled"));
        boolean isChanged = changed || isNew;
        for (int domain = 0; domain < domains; domain++) {
            String active = loaded.getProperty(ACTIVE_PREFIX + domain);
            if (active != null && !(autoUpdate && System.currentTimeMillis() - Long.parseLong(
                loaded.getProperty(MK_PREFIX + domain + "." + active).split(":")[0]) > lifetime)) {
                continue;
            }
            int id = active == null ? 1 : Integer.parseInt(active) + 1;
            String name = MK_PREFIX + domain + "." + id;
            byte[] key = random(MK_LEN);
            keys.put(domain + "." + id, key);
            loaded.setProperty(name, System.currentTimeMillis() + ":" + ENCODER.encodeToString(wrap(name, key)));
            loaded.setProperty(ACTIVE_PREFIX + domain, String.valueOf(id));
            isChanged = true;
            INotifyCallback callback = notifyCallback;
            if (active != null && callback != null) {
                callback.mkHasChanged(new KmcMkInfo(domain, id));
            }
        }
        if (isChanged) {
            writeStore(loaded);
        }
        store = loaded;
        masterKeys = keys;
    }

    private byte[] newRootKey() throws AppException {
        if (hardCallBack == null) {
            rootKey = random(ROOT_KEY_LEN);
            return rootKey;
        }
        try {
            JNIRefObj created = hardCallBack.hwNewRootKey();
            rkIndex = created.intVal;
            return created.byteArr;
        } catch (Exception e) {
            throw new AppException("hardware root key not created", e);
        }
    }

    private void loadRootKey(byte[] data) throws AppException {
        if (hardCallBack == null) {
            rootKey = data;
            return;
        }
        try {
            rkIndex = hardCallBack.hwLoadRootKey(data);
        } catch (Exception e) {
            throw new AppException("hardware root key not loaded", e);
        }
    }

    private byte[] wrap(String name, byte[] key) throws AppException {
        try {
            if (hardCallBack != null) {
                return hardCallBack.hwEncData(rkIndex, hardCallBack.hwGetEncExtraData(), key);
            }
            return seal(algorithm(config.getProperty("inner_crypt_symmetric_algorithm")), rootKey,
                name.getBytes(StandardCharsets.US_ASCII), key);
        } catch (Exception e) {
            throw new AppException("master key not sealed", e);
        }
    }

    private byte[] unwrap(String name, byte[] sealed) throws AppException {
        try {
            if (hardCallBack != null) {
                return hardCallBack.hwDecData(rkIndex, hardCallBack.hwGetDecExtraData(), sealed);
            }
            return open(rootKey, name.getBytes(StandardCharsets.US_ASCII), sealed, 0);
        } catch (Exception e) {
            throw new AppException("master key " + name + " not opened", e);
        }
    }

    private void writeStore(Properties content) throws AppException {
        for (String fileKey : new String[] {PRIMARY_FILE_KEY, STANDBY_FILE_KEY}) {
            Path target = Paths.get(config.getProperty(fileKey)).toAbsolutePath();
            Path temp = target.resolveSibling(target.getFileName() + ".tmp");
            try {
                Files.createDirectories(target.getParent());
                try (OutputStream out = Files.newOutputStream(temp)) {
                    content.store(out, "key store");
                }
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                throw new AppException("key store " + target + " not written", e);
            }
            INotifyCallback callback = notifyCallback;
            if (callback != null) {
                callback.updateKsfDone(target.toString());
            }
        }
    }

    private int activeId(int domain) throws AppException {
        String active = store.getProperty(ACTIVE_PREFIX + domain);
        if (active == null) {
            throw new AppException("no master key in domain " + domain);
        }
        return Integer.parseInt(active);
    }

    private byte[] masterKey(int domain, int id) throws AppException {
        byte[] key = masterKeys.get(domain + "." + id);
        if (key == null) {
            throw new AppException("no master key " + id + " in domain " + domain);
        }
        return key;
    }

    private static byte algorithm(String name) {
        return name != null && name.startsWith("SM4") ? ALG_SM : ALG_INTL;
    }

    /**
     * @return algorithm, IV and sealed text; the caller's data and the algorithm are authenticated
     */
    private static byte[] seal(byte alg, byte[] key, byte[] aad, byte[] plain) throws GeneralSecurityException {
        byte[] iv = random(IV_LEN);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, alg, key, iv, aad).doFinal(plain);
        return ByteBuffer.allocate(1 + IV_LEN + sealed.length).put(alg).put(iv).put(sealed).array();
    }

    private static byte[] open(byte[] key, byte[] aad, byte[] data, int offset) throws GeneralSecurityException {
        int start = offset + 1 + IV_LEN;
        if (data.length < start) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        return cipher(Cipher.DECRYPT_MODE, data[offset], key, Arrays.copyOfRange(data, offset + 1, start), aad)
            .doFinal(data, start, data.length - start);
    }

    private static Cipher cipher(int mode, byte alg, byte[] key, byte[] iv, byte[] aad)
        throws GeneralSecurityException {
        boolean isSm4 = alg == ALG_SM;
        Cipher cipher = isSm4 ? Cipher.getInstance("SM4/GCM/NoPadding", BC) : Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, 0, isSm4 ? 16 : CIPHER_KEY_LEN, isSm4 ? "SM4" : "AES"),
            new GCMParameterSpec(TAG_BITS, iv));
        cipher.updateAAD(aad);
        cipher.updateAAD(new byte[] {alg});
        return cipher;
    }

    private static byte[] mac(byte alg, byte[] masterKey, byte[] data) throws AppException {
        try {
            boolean isSm = alg == ALG_SM;
            Mac mac = isSm ? Mac.getInstance("HMACSM3", BC) : Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(masterKey, CIPHER_KEY_LEN, MK_LEN - CIPHER_KEY_LEN, mac.getAlgorithm()));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new AppException("hmac failed", e);
        }
    }

    private static byte[] kdf(KdfAlgForPwd alg, int iter, byte[] pwd, byte[] salt) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(
            alg == KdfAlgForPwd.PBKDF2_HMAC_SM3 ? new SM3Digest() : new SHA256Digest());
        generator.init(pwd, salt, iter);
        return ((KeyParameter) generator.generateDerivedParameters(PWD_HASH_BITS)).getKey();
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static void log(ILogger.LogLevel level, String message) {
        ILogger logger = jniLogger;
        if (logger == null || level.compareTo(logLevel) > 0) {
            return;
        }
        switch (level) {
            case ERROR -> logger.error(message);
            case WARN -> logger.warn(message);
            case INFO -> logger.info(message);
            case DEBUG -> logger.debug(message);
            default -> logger.trace(message);
        }
    }
}
