/*
 * Connects a key-management framework to a remote KMS service through the KMS SDK client, so root
 * keys live in the service and only their key IDs are held locally. Every call builds a client
 * from userModel and addrModel's endpoint, so both must be set first. Key IDs are kept in the
 * rkHandle map under integer indexes. hwNewRootKey or hwLoadRootKey must register a key before
 * hwEncData, hwDecData or hwRemoveKey can look it up by index. The static LOCK serializes those
 * map changes and lookups, along with the service requests that depend on them, across all
 * instances.
 */
package com.huawei.secas.kmc.kmshardware;

import com.huawei.kmc.common.AppException;
import com.huawei.kmc.common.IHardwareCallback;
import com.huawei.kmc.common.JNIRefObj;
import com.huawei.secas.framework.AppRuntimeException;
import com.huaweicloud.sdk.kms.v2.model.CreateKeyRequest;
import com.huaweicloud.sdk.kms.v2.model.CreateKeyRequestBody;
import com.huaweicloud.sdk.kms.v2.model.CreateKeyResponse;
import com.huaweicloud.sdk.kms.v2.model.CreateRandomRequest;
import com.huaweicloud.sdk.kms.v2.model.CreateRandomResponse;
import com.huaweicloud.sdk.kms.v2.model.DecryptDataRequest;
import com.huaweicloud.sdk.kms.v2.model.DecryptDataRequestBody;
import com.huaweicloud.sdk.kms.v2.model.DecryptDataResponse;
import com.huaweicloud.sdk.kms.v2.model.DeleteKeyRequest;
import com.huaweicloud.sdk.kms.v2.model.DeleteKeyResponse;
import com.huaweicloud.sdk.kms.v2.model.EncryptDataRequest;
import com.huaweicloud.sdk.kms.v2.model.EncryptDataRequestBody;
import com.huaweicloud.sdk.kms.v2.model.EncryptDataResponse;
import com.huaweicloud.sdk.kms.v2.model.GenRandomRequestBody;
import com.huaweicloud.sdk.kms.v2.model.ListKeysRequest;
import com.huaweicloud.sdk.kms.v2.model.ListKeysRequestBody;
import com.huaweicloud.sdk.kms.v2.model.ListKeysResponse;
import com.huaweicloud.sdk.kms.v2.model.ScheduleKeyDeletionRequestBody;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;

public class KmsHardwareCallback extends IHardwareCallback {
    /**
     * Credentials and the service endpoint for each client built by KmsHttpUtil.getKmsClient; they
     * are set by the two-argument constructor or the setters.
     */
    private KmsUserModel userModel;
    private KmsAddrModel addrModel;
    private KmsKeyModel keyModel;
    // 初始化KMS连接成功返回值
    private static final int INIT_KMS_SUCCESS = 0;
    // KMS请求随机长度
    private static final String INIT_REQUEST_RANDOM_DATA_LENGTH = "16";
    // KMS密钥别名前缀
    private static final String KMS_FOR_KMC_KEY_ALIAS = "FusionCare-KmsForKmc-";
    // 删除密钥等待天数
    private static final String KMS_DEL_KEY_PENDING_DAYS = "7";
    // KMS删除密钥成功返回码
    private static final int KMS_DEL_SUCCESS = 0;
    // KmsUUID长度
    private static final int KMS_UUID_LENGTH = 36;

    // 密文基础数据长度
    private static final int KMS_BASE_CIPHER_TEXT_LEN = 124;
    // 密文分组长度
    private static final int KMS_CIPHER_BLOCK_LEN = 16;
    // 明密文转换比率
    private static final float KMS_BASE64_RATIO_ONE = 3.0f;
    private static final float KMS_BASE64_RATION_TWO = 4.0f;
    // 加/解密锁
    private static final Object LOCK = new Object();

    /**
     * Leaves both models null, so setUserModel and setAddrModel must be called before any hw
     * method that reaches the service.
     */
    public KmsHardwareCallback() {

    }

    public KmsHardwareCallback(KmsUserModel userModel, KmsAddrModel addrModel) {
        this.userModel = userModel;
        this.addrModel = addrModel;
    }

    /**
     * Works as a connectivity check by asking the service for 16 random bytes, whose value is
     * discarded. HTTP 200 maps to 0. Any other status returns whatever
     * KmsResponseUtil.checkResponse gives, and any exception, including a null addrModel, returns
     * -1.
     */
    public int hwInitKeyMgr() {
        // 新建获取随机数请求
        CreateRandomRequest createRandomRequest = new CreateRandomRequest();
        GenRandomRequestBody genRandomRequestBody = new GenRandomRequestBody();
        // 设置请求随机数长度
        genRandomRequestBody.setRandomDataLength(INIT_REQUEST_RANDOM_DATA_LENGTH);
        createRandomRequest.setBody(genRandomRequestBody);
        try {
            CreateRandomResponse createRandomResponse = KmsHttpUtil.getKmsClient(userModel, addrModel.getEndPoint())
                    .createRandom(createRandomRequest);
            if (HttpURLConnection.HTTP_OK == createRandomResponse.getHttpStatusCode()) {
                return INIT_KMS_SUCCESS;
            } else {
                return KmsResponseUtil.checkResponse(createRandomResponse);
            }
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Creates a new SM4 key whose alias is the fixed prefix plus a random UUID, so repeated calls
     * never reuse an alias.
     */
    public JNIRefObj hwNewRootKey() throws Exception {
        JNIRefObj jniRefObj = new JNIRefObj();
        CreateKeyRequest createKeyRequest = new CreateKeyRequest();
        CreateKeyRequestBody createKeyRequestBody = new CreateKeyRequestBody();
        // 设置KMS密钥别名
        createKeyRequestBody.setKeyAlias(KMS_FOR_KMC_KEY_ALIAS + UUID.randomUUID());
        createKeyRequestBody.setKeySpec(CreateKeyRequestBody.KeySpecEnum.SM4);
        createKeyRequest.setBody(createKeyRequestBody);
        // 通过http调用获取KMS返回信息
        CreateKeyResponse createKeyResponse = KmsHttpUtil.getKmsClient(userModel, addrModel.getEndPoint())
                .createKey(createKeyRequest);
        // 分析返回信息包含密钥信息
        KmsResponseUtil.checkResponseThrowAble(createKeyResponse);
        // The key ID string, as UTF-8 bytes, is both the map value and the persistence data
        // returned to the caller.
        byte[] result = createKeyResponse.getKeyInfo().getKeyId().getBytes(StandardCharsets.UTF_8);
        // 创建RKHANDLE句柄
        synchronized (LOCK) {
            // changeRkHandle reads and changes the shared map, so it runs under LOCK; the result
            // is the new key's index.
            jniRefObj.intVal = changeRkHandle(result);
        }
        // The caller stores byteArr and later passes it to hwLoadRootKey to get the key registered
        // again.
        jniRefObj.byteArr = result;
        return jniRefObj;
    }

    /**
     * extData is ignored. The plaintext goes out Base64-encoded, and the cipher text string the
     * service returns is handed back as its UTF-8 bytes.
     */
    public byte[] hwEncData(int rkIndex, byte[] extData, byte[] plainText) throws Exception {
        EncryptDataResponse encryptDataResponse;
        // The lock spans both the map lookup and the network call, so any other LOCK-guarded call,
        // on this or any other instance, waits for the request to finish.
        synchronized (LOCK) {
            EncryptDataRequest encryptDataRequest = new EncryptDataRequest();
            EncryptDataRequestBody encryptDataRequestBody = new EncryptDataRequestBody();
            // 设置加密需要的密钥id
            encryptDataRequestBody.setKeyId(new String(rkHandle.get(rkIndex)));
            // 加密数据Base64转换
            String base64Str = Base64.getEncoder().encodeToString(plainText);
            encryptDataRequestBody.setPlainText(base64Str);
            encryptDataRequest.setBody(encryptDataRequestBody);
            encryptDataResponse = KmsHttpUtil.getKmsClient(userModel, addrModel.getEndPoint())
                    .encryptData(encryptDataRequest);
        }
        KmsResponseUtil.checkResponseThrowAble(encryptDataResponse);
        return encryptDataResponse.getCipherText().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The index only checks that a root key is registered; the request itself carries just the
     * cipher text string, decoded with the platform default charset.
     */
    public byte[] hwDecData(int rkIndex, byte[] extData, byte[] cipherText) throws Exception {
        DecryptDataResponse decryptDataResponse;
        synchronized (LOCK) {
            if (ObjectUtils.isEmpty(rkHandle.get(rkIndex))) {
                throw new AppRuntimeException("Root key not found. Create new root key or load " +
                        "root key before use it.");
            }
            DecryptDataRequest decryptDataRequest = new DecryptDataRequest();
            DecryptDataRequestBody decryptDataRequestBody = new DecryptDataRequestBody();
            // 需要解密的密文
            decryptDataRequestBody.setCipherText(new String(cipherText, Charset.defaultCharset()));
            decryptDataRequest.setBody(decryptDataRequestBody);
            decryptDataResponse = KmsHttpUtil.getKmsClient(userModel, addrModel.getEndPoint())
                    .decryptData(decryptDataRequest);
        }
        // The service returns Base64 plaintext, so it is decoded back to the original bytes given
        // to hwEncData.
        KmsResponseUtil.checkResponseThrowAble(decryptDataResponse);
        // 解密base64解码返回明文
        return Base64.getDecoder().decode(decryptDataResponse.getPlainText());
    }

    /**
     * Schedules deletion in the service with a 7-day pending period; the index stays in rkHandle
     * until hwUnLoadRootKey removes it. HTTP 200 returns 0, and any other status returns
     * KmsResponseUtil.checkResponse's value.
     */
    public int hwRemoveKey(int rkIndex) throws Exception {
        DeleteKeyResponse deleteKeyResponse;
        synchronized (LOCK) {
            DeleteKeyRequest deleteKeyRequest = new DeleteKeyRequest();
            ScheduleKeyDeletionRequestBody scheduleKeyDeletionRequestBody = new ScheduleKeyDeletionRequestBody();
            // 从rkHandle获取keyid
            scheduleKeyDeletionRequestBody.setKeyId(new String(rkHandle.get(rkIndex)));
            // 设置密钥删除等待天数
            scheduleKeyDeletionRequestBody.setPendingDays(KMS_DEL_KEY_PENDING_DAYS);
            deleteKeyRequest.setBody(scheduleKeyDeletionRequestBody);
            deleteKeyResponse = KmsHttpUtil.getKmsClient(userModel, addrModel.getEndPoint())
                    .deleteKey(deleteKeyRequest);
        }
        if (HttpURLConnection.HTTP_OK == deleteKeyResponse.getHttpStatusCode()) {
            return KMS_DEL_SUCCESS;
        } else {
            return KmsResponseUtil.checkResponse(deleteKeyResponse);
        }
    }

    /**
     * Registers a persisted key ID only if the service lists it among all keys. The result is an
     * existing or new index; otherwise AppException is thrown.
     */
    public int hwLoadRootKey(byte[] persistenceData) throws Exception {
        synchronized (LOCK) {
            // 新建用于存放CMK密钥id的Map类型
            rkHandle = null == rkHandle? new HashMap<Integer, byte[]>() : rkHandle;
            ListKeysRequest listKeysRequest = new ListKeysRequest();
            ListKeysRequestBody listKeysRequestBody = new ListKeysRequestBody();
            // 设置列出密钥信息类型
            listKeysRequestBody.setKeySpec(ListKeysRequestBody.KeySpecEnum.ALL);
            listKeysRequest.setBody(listKeysRequestBody);
            ListKeysResponse listKeysResponse = KmsHttpUtil.getKmsClient(userModel, addrModel.getEndPoint())
                    .listKeys(listKeysRequest);
            // 分析返回结果
            KmsResponseUtil.checkResponse(listKeysResponse);
            if (listKeysResponse.getKeys().contains(new String(persistenceData, Charset.defaultCharset()))) {
                return getRkHandleIndex(persistenceData);
            }
        }
        throw new AppException("hwLoadRootKey fail.");
    }

    /**
     * Returns the index already holding the same bytes, compared by content, so loading one key
     * twice gives one index. An empty map gets index 0, and unseen bytes get the next index from
     * changeRkHandle.
     */
    private int getRkHandleIndex(byte[] persistenceData) {
        if (ObjectUtils.isEmpty(rkHandle)) {
            rkHandle.put(0, persistenceData);
            return 0;
        }
        for (Map.Entry<Integer, byte[]> entry : rkHandle.entrySet()) {
            if (Arrays.equals(persistenceData, entry.getValue())) {
                return entry.getKey();
            }
        }
        return changeRkHandle(persistenceData);
    }

    /**
     * The new index is the highest existing key plus one, not the count: with keys {0, 2} the next
     * index is 3. An empty map starts again at 0.
     */
    private int changeRkHandle(byte[] persistenceData) {
        int rkIndex = 0;
        if (ObjectUtils.isEmpty(rkHandle)) {
            rkHandle = new HashMap<>();
        } else {
            // HashMap key order is not sorted, so the keys are copied and sorted to find the
            // largest.
            Set<Integer> set = rkHandle.keySet();
            Object[] obj = set.toArray();
            Arrays.sort(obj);
            rkIndex = (Integer) obj[obj.length - 1] + 1;
        }
        rkHandle.put(rkIndex, persistenceData);
        return rkIndex;
    }

    /**
     * Only drops the local mapping and leaves the service key alone. Freed gaps are not refilled,
     * but freeing the highest index is: after removing 2 from {0, 1, 2}, the next key gets 2
     * again.
     */
    public int hwUnLoadRootKey(int rkIndex) throws Exception {
        synchronized (LOCK) {
            rkHandle.remove(rkIndex);
        }
        return 0;
    }

    /**
     * Nothing to release, since clients are built per call; always reports 0.
     */
    public int hwUinitKeyMgr() {
        return 0;
    }

    /**
     * No extra data is used for encryption or decryption, so both methods return empty arrays.
     */
    public byte[] hwGetEncExtraData() throws Exception {
        return new byte[0];
    }

    public byte[] hwGetDecExtraData() throws Exception {
        return new byte[0];
    }

    /**
     * 36 is the length of a canonical UUID string, the size reported for persisted key data.
     */
    public int hwGetPersistentDataLen() throws Exception {
        return KMS_UUID_LENGTH;
    }

    /**
     * Gives an upper-bound estimate of the returned cipher text size. It pads the Base64 size of
     * the plaintext to 16-byte blocks, adds a 124-byte base, then scales by 4/3 for Base64.
     */
    public int hwGetCipherLen(int plainLen) throws Exception {
        if (plainLen < 0) {
            throw new AppRuntimeException("Plain text should be less than zero.");
        }
        // For plainLen 32: ceil(32/3) = 11, 11/4 = 2.75, plus 1 gives 3.75, times 16 gives 60,
        // plus 124 gives realLen 184. For plainLen 0 the result is 124 + 16 = 140.
        int realLen = (int) (KMS_BASE_CIPHER_TEXT_LEN + KMS_CIPHER_BLOCK_LEN * (Math.ceil(plainLen / KMS_BASE64_RATIO_ONE) / KMS_BASE64_RATION_TWO + 1));
        // Continuing the example, 184 / 3 * 4 = 245.33 rounds up to 246; for 140 it gives 186.67,
        // rounded up to 187.
        return (int) Math.ceil(realLen / KMS_BASE64_RATIO_ONE * KMS_BASE64_RATION_TWO);
    }

    public KmsUserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(KmsUserModel userModel) {
        this.userModel = userModel;
    }

    public KmsAddrModel getAddrModel() {
        return addrModel;
    }

    public void setAddrModel(KmsAddrModel addrModel) {
        this.addrModel = addrModel;
    }

    public void setKeyModel(KmsKeyModel keyModel) {
        this.keyModel = keyModel;
    }

    public KmsKeyModel getKeyModel() {
        return keyModel;
    }
}
