/*
 * Does key-service calls inside this process instead of sending them to the cloud service as the
 * SDK client does. Each call loads the project's .keys property file from the folder that the
 * file: endpoint names, removes keys whose deletion time has passed, and runs the request's work.
 * It then writes the file back through a temporary file and sets a status. Failures come back as
 * HTTP status codes on the response, where the SDK client throws for error answers.
 */
package com.huaweicloud.sdk.kms.v2;

import com.huaweicloud.sdk.core.SdkResponse;
import com.huaweicloud.sdk.core.auth.BasicCredentials;
import com.huaweicloud.sdk.core.http.HttpConfig;
import com.huaweicloud.sdk.kms.v2.model.CreateKeyRequest;
import com.huaweicloud.sdk.kms.v2.model.CreateKeyResponse;
import com.huaweicloud.sdk.kms.v2.model.CreateRandomRequest;
import com.huaweicloud.sdk.kms.v2.model.CreateRandomResponse;
import com.huaweicloud.sdk.kms.v2.model.DecryptDataRequest;
import com.huaweicloud.sdk.kms.v2.model.DecryptDataResponse;
import com.huaweicloud.sdk.kms.v2.model.DeleteKeyRequest;
import com.huaweicloud.sdk.kms.v2.model.DeleteKeyResponse;
import com.huaweicloud.sdk.kms.v2.model.EncryptDataRequest;
import com.huaweicloud.sdk.kms.v2.model.EncryptDataResponse;
import com.huaweicloud.sdk.kms.v2.model.ListKeysRequest;
import com.huaweicloud.sdk.kms.v2.model.ListKeysResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for the cloud key-service client (com.huaweicloud.sdk, served by no registry). The key
 * service is a server that can't be had, so the client does its work locally: the endpoint is a
 * {@code file:} URI naming a folder, which holds each project's keys in {@code <project>.keys}
 * (SM4 keys with UUID ids). Ciphertext is Base64 of the key id, an IV and SM4/GCM sealed data.
 * Answers carry HTTP statuses: 400 for a bad request or a key pending deletion, 404 for an unknown
 * key, 503 for an endpoint that is no local folder. A key scheduled for deletion is gone once its
 * pending days have passed.
 */
public final class KmsClient {
    private static final Object LOCK = new Object();

    private static final int SM4_KEY_LEN = 16;

    private static final int ID_LEN = 36;

    private static final int IV_LEN = 12;

    private static final int TAG_BITS = 128;

    private static final long DAY_MILLIS = 86_400_000L;

    private static final Provider BC = new BouncyCastleProvider();

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String endpoint;

    private final String projectId;

    private KmsClient(String endpoint, String projectId) {
        this.endpoint = endpoint;
        this.projectId = projectId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public CreateRandomResponse createRandom(CreateRandomRequest request) {
        return call(new CreateRandomResponse(), keys -> {
            byte[] random = new byte[Integer.parseInt(request.getBody().getRandomDataLength())];
            RANDOM.nextBytes(random);
            return HexFormat.of().formatHex(random);
        }, CreateRandomResponse::setRandomData);
    }

    public CreateKeyResponse createKey(CreateKeyRequest request) {
        return call(new CreateKeyResponse(), keys -> {
            if (request.getBody().getKeySpec() == null) {
                throw new IllegalArgumentException("no key spec");
            }
            String id = UUID.randomUUID().toString();
            byte[] key = new byte[SM4_KEY_LEN];
            RANDOM.nextBytes(key);
            keys.setProperty(id + ".alias", request.getBody().getKeyAlias());
            keys.setProperty(id + ".key", Base64.getEncoder().encodeToString(key));
            return new CreateKeyResponse.KeyInfo(id);
        }, CreateKeyResponse::setKeyInfo);
    }

    public EncryptDataResponse encryptData(EncryptDataRequest request) {
        return call(new EncryptDataResponse(), keys -> {
            String id = request.getBody().getKeyId();
            byte[] iv = new byte[IV_LEN];
            RANDOM.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, usableKey(keys, id), iv)
                .doFinal(Base64.getDecoder().decode(request.getBody().getPlainText()));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(ID_LEN + IV_LEN + sealed.length)
                .put(id.getBytes(StandardCharsets.US_ASCII)).put(iv).put(sealed).array());
        }, EncryptDataResponse::setCipherText);
    }

    public DecryptDataResponse decryptData(DecryptDataRequest request) {
        return call(new DecryptDataResponse(), keys -> {
            byte[] all = Base64.getDecoder().decode(request.getBody().getCipherText());
            if (all.length < ID_LEN + IV_LEN) {
                throw new IllegalArgumentException("ciphertext too short");
            }
            byte[] key = usableKey(keys, new String(all, 0, ID_LEN, StandardCharsets.US_ASCII));
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(all, ID_LEN, ID_LEN + IV_LEN))
                .doFinal(all, ID_LEN + IV_LEN, all.length - ID_LEN - IV_LEN);
            return Base64.getEncoder().encodeToString(plain);
        }, DecryptDataResponse::setPlainText);
    }

    /**
     * Schedules the key's deletion after its pending days.
     */
    public DeleteKeyResponse deleteKey(DeleteKeyRequest request) {
        return call(new DeleteKeyResponse(), keys -> {
            String id = request.getBody().getKeyId();
            usableKey(keys, id);
            long days = Long.parseLong(request.getBody().getPendingDays());
            keys.setProperty(id + ".deleteAt", String.valueOf(System.currentTimeMillis() + days * DAY_MILLIS));
            return null;
        }, (response, none) -> { });
    }

    public ListKeysResponse listKeys(ListKeysRequest request) {
        return call(new ListKeysResponse(), keys -> {
            List<String> ids = new ArrayList<>();
            for (String name : keys.stringPropertyNames()) {
                if (name.endsWith(".key")) {
                    ids.add(name.substring(0, name.length() - ".key".length()));
                }
            }
            return ids;
        }, ListKeysResponse::setKeys);
    }

    /**
     * Runs one request against the project's key file, writing the file back after it, and sets the
     * answer and its status.
     */
    private <R extends SdkResponse, T> R call(R response, KeyWork<T> work, Answer<R, T> answer) {
        Path folder;
        try {
            // The endpoint must be a file: URI. An https endpoint, as the SDK client takes, finds
            // no file system here and so answers 503.
            folder = Paths.get(URI.create(endpoint));
        } catch (RuntimeException e) {
            response.setHttpStatusCode(HttpURLConnection.HTTP_UNAVAILABLE);
            return response;
        }
        Path file = folder.resolve((projectId == null || projectId.isEmpty() ? "default" : projectId) + ".keys");
        synchronized (LOCK) {
            try {
                Properties keys = new Properties();
                if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        keys.load(in);
                    }
                }
                purge(keys);
                answer.set(response, work.apply(keys));
                Files.createDirectories(folder);
                Path temp = folder.resolve(file.getFileName() + ".tmp");
                try (OutputStream out = Files.newOutputStream(temp)) {
                    keys.store(out, "local key service");
                }
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                response.setHttpStatusCode(HttpURLConnection.HTTP_OK);
            } catch (KeyStateException e) {
                response.setHttpStatusCode(e.status);
            } catch (IllegalArgumentException | NullPointerException | GeneralSecurityException e) {
                response.setHttpStatusCode(HttpURLConnection.HTTP_BAD_REQUEST);
            } catch (IOException e) {
                response.setHttpStatusCode(HttpURLConnection.HTTP_UNAVAILABLE);
            }
        }
        return response;
    }

    private static void purge(Properties keys) {
        for (String name : keys.stringPropertyNames()) {
            if (name.endsWith(".deleteAt") && Long.parseLong(keys.getProperty(name)) <= System.currentTimeMillis()) {
                String id = name.substring(0, name.length() - ".deleteAt".length());
                keys.keySet().removeIf(key -> ((String) key).startsWith(id + "."));
            }
        }
    }

    private static byte[] usableKey(Properties keys, String id) throws KeyStateException {
        String key = keys.getProperty(id + ".key");
        if (key == null) {
            throw new KeyStateException(HttpURLConnection.HTTP_NOT_FOUND);
        }
        if (keys.getProperty(id + ".deleteAt") != null) {
            throw new KeyStateException(HttpURLConnection.HTTP_BAD_REQUEST);
        }
        return Base64.getDecoder().decode(key);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("SM4/GCM/NoPadding", BC);
        cipher.init(mode, new SecretKeySpec(key, "SM4"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }

    /**
     * The work of one request on the project's keys.
     */
    private interface KeyWork<T> {
        T apply(Properties keys) throws KeyStateException, GeneralSecurityException;
    }

    /**
     * Puts a request's result into its response.
     */
    private interface Answer<R, T> {
        void set(R response, T result);
    }

    /**
     * A key that is unknown or not usable, with the status to answer.
     */
    private static final class KeyStateException extends Exception {
        private static final long serialVersionUID = 1L;

        private final int status;

        KeyStateException(int status) {
            this.status = status;
        }
    }

    /**
     * Stand-in for the cloud SDK's client builder.
     */
    public static final class Builder {
        private String endpoint;

        private String projectId;

        /**
         * The HTTP settings are ignored, since no connection is made.
         */
        public Builder withHttpConfig(HttpConfig config) {
            return this;
        }

        /**
         * Only the project id is kept. The access keys that the SDK client signs its requests with
         * are dropped by the credentials before they get here.
         */
        public Builder withCredential(BasicCredentials credentials) {
            this.projectId = credentials.getProjectId();
            return this;
        }

        public Builder withEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public KmsClient build() {
            return new KmsClient(endpoint, projectId);
        }
    }
}
