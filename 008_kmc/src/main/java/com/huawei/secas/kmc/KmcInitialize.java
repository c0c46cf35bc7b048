/*
 * Sets up two shared KMC crypto handles, one software and one hardware-backed, and routes string
 * encryption and decryption through them; a third handle works with a built-in key store for one
 * call at a time. A synchronized singleton registers the JNI logger and notify callback. It then
 * reads the key store folder under conf/ksPath and the shared KMC settings from AppProperties. It
 * initializes the software handle, where failure throws, and then the hardware handle, where
 * failure only warns and which is skipped unless the algorithm setting is nonzero. The default
 * encrypt joins hardware and software cipher texts with ';', and the default decrypt chooses the
 * handle by that separator.
 */
package com.huawei.secas.kmc;

import com.huawei.kmc.common.AppException;
import com.huawei.kmc.common.IHardwareCallback;
import com.huawei.kmc.common.ILogger;
import com.huawei.kmc.common.INotifyCallback;
import com.huawei.kmc.common.InitStage;
import com.huawei.kmc.crypt.CryptoAPIEx;
import com.huawei.secas.framework.AppProperties;
import com.huawei.secas.framework.AppRuntimeException;
import com.huawei.secas.kmc.kmshardware.KmsAddrModel;
import com.huawei.secas.kmc.kmshardware.KmsHardwareCallback;
import com.huawei.secas.kmc.kmshardware.KmsUserModel;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KMC加解密接口类
 *
 */
public class KmcInitialize {
    private static final Logger LOGGER = LoggerFactory.getLogger(KmcInitialize.class.getName());

    /**
     * Default software store names are appended to the canonical ks folder path, and the leading
     * slash supplies the separator, e.g. .../conf/ksPath + /kp.
     */
    private static final String SW_PRIMARY_KEY_STORE_FILE = "/kp";

    private static final String SW_STANDBY_KEY_STORE_FILE = "/ks";

    /**
     * initializeKmc4Hw writes these hardware store paths under the software key names, so the
     * hardware handle reads them as its primary and standby stores.
     */
    private static final String HW_PRIMARY_KEY_STORE_FILE = "/hwkp";

    private static final String HW_STANDBY_KEY_STORE_FILE = "/hwks";

    /**
     * AppProperties keys that can override the four store names; the two software keys are also
     * the names put into the KMC init Properties.
     */
    private static final String SW_PRIMARY_KEY_STORE_FILE_KEY = "primary_key_store_file";

    private static final String SW_STANDBY_KEY_STORE_FILE_KEY = "standby_key_store_file";

    private static final String HW_PRIMARY_KEY_STORE_FILE_KEY = "hw_primary_key_store_file";

    private static final String HW_STANDBY_KEY_STORE_FILE_KEY = "hw_standby_key_store_file";

    /**
     * AppProperties keys for the KMS credentials and address given to the hardware callback; ak
     * and sk are stored as cipher text and decrypted with this class.
     */
    private static final String KMS_AK_KEY = "kms_ak";

    private static final String KMS_SK_KEY = "kms_sk";

    private static final String KMS_PROJECT_ID_KEY = "kms_project_id";

    private static final String KMS_ENDPOINT_KEY = "kms_endpoint";

    /**
     * Fallbacks used when AppProperties lacks the matching setting; the factory key setup uses
     * them directly, with auto update disabled.
     */
    private static final String DOMAIN_COUNT = "2";

    private static final String AUTO_UPDATE_MK_ENABLED = "true";

    private static final String AUTO_UPDATE_MK_DISABLED = "false";

    private static final String CRYPT_PROC_SEM_KEY = "1386";

    private static final String CRYPT_KEY_LIFETIME_DAYS = "180";

    /**
     * Relative to the directory returned by Util.getCatalinaHome and joined to it without adding a
     * separator.
     */
    private static final String KS_CONF_PATH = "conf/ksPath";

    /**
     * Integer setting: zero or absent selects the default algorithms, any other value selects the
     * SM4/SM3 set and enables hardware init.
     */
    private static final String CRYPTOGRAPHIC_ALGORITHM_KEY = "cryptographicAlgorithm";

    // 用于拆分硬件编码和软件编码
    private static final String ENCRYPT_TEXT_SPLIT_FLAG = ";";

    /**
     * Built lazily by getInstance and stays null if the constructor throws, so the next call
     * retries.
     */
    private static KmcInitialize instance = null;

    /**
     * Static handles shared by every caller; getInstance reads their stage even before the
     * instance exists.
     */
    private static CryptoAPIEx swApi = new CryptoAPIEx();

    private static CryptoAPIEx hwApi = new CryptoAPIEx();

    /**
     * Separate handle for the built-in key store, initialized and finalized inside each
     * encryptByFactoryKey call.
     */
    private static final CryptoAPIEx swApi4FactoryKey = new CryptoAPIEx();

    /**
     * kmc日志操作对象
     */
    static final ILogger KMCLOGGER = new KmcLogger();

    /**
     * 获单例
     *
     * @return KmcInitialize 实例
     */
    public static synchronized KmcInitialize getInstance() {
        if (instance == null) {
            // An UNINIT stage is only logged, and construction still proceeds.
            int stage = swApi.getInitStage();
            LOGGER.info("software api stage:{}", stage);
            if (stage == InitStage.UNINIT.getValue()) {
                LOGGER.error("software api CryptoAPI getInstance failed, maybe JNI library not load check your env "
                        + "status.");
            }
            stage = hwApi.getInitStage();
            LOGGER.info("hardware api stage:{}", stage);
            if (stage == InitStage.UNINIT.getValue()) {
                LOGGER.error("software api CryptoAPI getInstance failed, maybe JNI library not load check your env "
                        + "status.");
            }

            // The constructor can throw AppRuntimeException for a missing ks folder or a failed
            // software init, which leaves instance null.
            instance = new KmcInitialize();
        }
        return instance;
    }

    /**
     * 构造方法，初始化环境
     */
    private KmcInitialize() {
        // 注册KMC
        register4Kmc();
        // Runs after register4Kmc, so the logger and notify callback are set before either handle
        // initializes; only a false hardware result reaches this branch, because a software
        // failure throws.
        if (!initializeKmc()) {
            // 初始化非软件加解密api失败，不报警
            LOGGER.warn("initializeKmcHW fail.");
        }
    }

    /**
     * 同时初始化软件拟和硬件的解密接口 初始化
     *
     * @return boolean 是否初始化成功
     */
    public boolean initializeKmc() {
        // 获取KS存放文件夹
        File ksPath = getKsPath(KS_CONF_PATH);
        if (null == ksPath) {
            LOGGER.error("getKsPath failed when getKsPath.");
            throw new AppRuntimeException("getKsPath failed when getKsPath.");
        }
        // 获取通用配置
        Properties commonAppConfig = getCommonProperties();

        // 初始化纯软件拟加解密
        boolean result = initializeKmc4Sw(ksPath, commonAppConfig);
        // A software failure throws, so no singleton exists without a working software handle. The
        // hardware result is returned as is, and true also covers the default-algorithm case where
        // nothing was initialized.
        if (!result) {
            // 初始化纯软件拟加解密失败要报警
            throw new AppRuntimeException("initializeKmc4Sw fail.");
        }
        // 初始化硬件加解密接口
        return initializeKmc4Hw(ksPath, commonAppConfig);
    }

    /**
     * 初始化硬件接口
     *
     * @return boolean 是否成功
     */
    public boolean initializeKmc4Hw() {
        // 已经初始化成功，则退出KS初始化
        if (hwApi.getInitStage() == InitStage.INIT_KMC_DONE.getValue()) {
            // Returns early without reloading properties; otherwise it mirrors initializeKmc
            // without the software step.
            return true;
        }
        // 获取KS存放文件夹
        File ksPath = getKsPath(KS_CONF_PATH);
        if (null == ksPath) {
            LOGGER.error("getKsPath failed when getKsPath.");
            throw new AppRuntimeException("getKsPath failed when getKsPath.");
        }
        // 获取通用配置
        Properties commonAppConfig = getCommonProperties();
        return initializeKmc4Hw(ksPath, commonAppConfig);
    }

    /**
     * 初始化硬件加解密接口
     *
     * @param ksPath          ks文件夹
     * @param commonAppConfig 通用配置
     * @return 结果
     */
    private boolean initializeKmc4Hw(File ksPath, Properties commonAppConfig) {
        // 读取算法配置
        boolean isChinese =
                BooleanUtils.toBoolean(AppProperties.getAsInt(CRYPTOGRAPHIC_ALGORITHM_KEY, 0));
        // Example: with cryptographicAlgorithm absent, getAsInt gives 0 and toBoolean gives false,
        // so true is returned while hwApi stays uninitialized.
        if (!isChinese) {
            // 当配置国际算法时，不需要初始化硬件加密模块
            LOGGER.warn("Crypt Algorithm is not chinese, no need to init hw.");
            return true;
        }
        // 复制通用配置
        Properties hwAppConfig = (Properties) commonAppConfig.clone();
        try {
            String path = ksPath.getCanonicalPath();
            String hwPrimaryKeyStoreFile =
                    path + AppProperties.get(HW_PRIMARY_KEY_STORE_FILE_KEY, HW_PRIMARY_KEY_STORE_FILE);
            String hwStandbyKeyStoreFile =
                    path + AppProperties.get(HW_STANDBY_KEY_STORE_FILE_KEY, HW_STANDBY_KEY_STORE_FILE);
            // Only the clone gets hardware paths, set under the software key names that KMC reads,
            // plus enableHw=1; commonAppConfig stays unchanged.
            hwAppConfig.setProperty(SW_PRIMARY_KEY_STORE_FILE_KEY, hwPrimaryKeyStoreFile);
            hwAppConfig.setProperty(SW_STANDBY_KEY_STORE_FILE_KEY, hwStandbyKeyStoreFile);
            hwAppConfig.put("enableHw", "1");

            // 加载回调
            hwApi.setHardCallBack(buildHardwareCallback());
        }
        catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException extends IOException, so its catch must stay above the
            // IOException catch or the class will not compile.
            LOGGER.error("UnsupportedEncodingException:", e);
            return false;
        }
        catch (AppException e) {
            LOGGER.error("AppException:", e);
            return false;
        }
        catch (IOException e) {
            LOGGER.error("get canonical path fail: {}", ksPath, e);
            return false;
        }
        catch (Exception e) {
            // Any other Exception is logged and turned into false instead of reaching the caller.
            LOGGER.error("Exception:", e);
            return false;
        }
        // Reached only after the callback is set, so the handle initializes with it in place.
        return initializeKmcFun(hwApi, hwAppConfig);
    }

    /**
     * 初始化软件加解密接口
     *
     * @param ksPath          ks文件夹
     * @param commonAppConfig 通用配置
     * @return 结果
     */
    private boolean initializeKmc4Sw(File ksPath, Properties commonAppConfig) {
        String path;
        try {
            // The canonical path has no trailing separator, so the store name's leading slash
            // completes each path.
            path = ksPath.getCanonicalPath();
        }
        catch (IOException e) {
            LOGGER.error("get canonical path fail: {}", ksPath, e);
            return false;
        }
        // A configured name replaces the default but is still appended to the folder path.
        String swPrimaryKeyStoreFile = path + AppProperties.get(
                SW_PRIMARY_KEY_STORE_FILE_KEY, SW_PRIMARY_KEY_STORE_FILE);
        String swStandbyKeyStoreFile = path + AppProperties.get(
                SW_STANDBY_KEY_STORE_FILE_KEY, SW_STANDBY_KEY_STORE_FILE);
        // 复制通用配置
        Properties swAppConfig = (Properties) commonAppConfig.clone();
        // Working on a clone keeps commonAppConfig free of software paths for the hardware step.
        swAppConfig.setProperty(SW_PRIMARY_KEY_STORE_FILE_KEY, swPrimaryKeyStoreFile);
        swAppConfig.setProperty(SW_STANDBY_KEY_STORE_FILE_KEY, swStandbyKeyStoreFile);
        return initializeKmcFun(swApi, swAppConfig);
    }

    /**
     * 构建硬件回调
     *
     * @return IHardwareCallback
     * @throws UnsupportedEncodingException 不支持的编码
     * @throws AppException                 自定义异常
     */
    private IHardwareCallback buildHardwareCallback() throws UnsupportedEncodingException, AppException {
        // Values are decoded as UTF-8 and then passed through decrypt(String). This works because
        // initializeKmc has already initialized swApi, and decrypt tries the software handle first
        // for text without ';'.
        String ak = AppProperties.getByDecode(KMS_AK_KEY, StandardCharsets.UTF_8.name());
        if (StringUtils.isEmpty(ak)) {
            throw new AppRuntimeException("ak is empty.");
        }
        ak = decrypt(ak);
        String sk = AppProperties.getByDecode(KMS_SK_KEY, StandardCharsets.UTF_8.name());
        if (StringUtils.isEmpty(sk)) {
            throw new AppRuntimeException("sk is empty.");
        }
        sk = decrypt(sk);
        KmsUserModel userModel = new KmsUserModel();
        userModel.setAk(ak);
        userModel.setSk(sk);
        // Project id and endpoint fall back to empty strings when unset.
        userModel.setProjectId(AppProperties.get(KMS_PROJECT_ID_KEY, ""));
        final KmsAddrModel addrModel = new KmsAddrModel();
        addrModel.setEndPoint(AppProperties.get(KMS_ENDPOINT_KEY, ""));

        // 创建回调
        return new KmsHardwareCallback(userModel, addrModel);
    }

    /**
     * 初始化加解密api
     *
     * @param api       加解密接口
     * @param appConfig 配置
     * @return 成功或失败
     */
    private boolean initializeKmcFun(CryptoAPIEx api, Properties appConfig) {
        try {
            // A handle already in INIT_KMC_DONE is finalized first so initialize can run again
            // with the new config; repeat calls to initializeKmc re-initialize this way.
            int stage = api.getInitStage();
            LOGGER.info("initializeKmcFun:CryptoAPI InitStage is {}.", stage);
            // 当kmc已经初始化过，则先反初始化再初始化
            if (stage == InitStage.INIT_KMC_DONE.getValue()) {
                LOGGER.info("initializeKmcFun:software api stage is 2, finalized.");
                api.finalized();
            }
            // 加载配置文件并初始化
            api.initialize(appConfig);
            return true;
        }
        catch (AppException exception) {
            // An AppException from either finalized or initialize lands here and yields false.
            LOGGER.error("initializeKmcFun fail, maybe already init, AppException:", exception);
        }
        return false;
    }

    /**
     * 注册kmc
     */
    private void register4Kmc() {
        // These setters are called on the CryptoAPIEx class rather than on a handle, before any
        // initialize call in the constructor.
        CryptoAPIEx.setJniLogger(KMCLOGGER);
        // 默认输出INFO级别
        CryptoAPIEx.setLogLevel(ILogger.LogLevel.INFO);
        final INotifyCallback kmcNotifyCallBack = new KmcNotifyCallback();
        CryptoAPIEx.setJniNotifyCallback(kmcNotifyCallBack);
    }

    /**
     * 获取公共配置
     *
     * @return 配置
     */
    private Properties getCommonProperties() {
        // 加载配置属性文件
        AppProperties.reload();
        // 构建KMC初始化配置
        Properties appConfig = new Properties();
        // reload runs first so each call sees edited settings; each key falls back to its
        // constant, e.g. domain_count "2" and crypt_key_lifetime_days "180".
        appConfig.setProperty("domain_count", AppProperties.get("domain_count", DOMAIN_COUNT));
        appConfig.setProperty("auto_update_mk_enabled", AppProperties.get("auto_update_mk_enabled",
                AUTO_UPDATE_MK_ENABLED));
        appConfig.setProperty("crypt_proc_sem_key", AppProperties.get("crypt_proc_sem_key", CRYPT_PROC_SEM_KEY));
        appConfig.setProperty("crypt_key_lifetime_days", AppProperties.get("crypt_key_lifetime_days",
                CRYPT_KEY_LIFETIME_DAYS));
        // Uses the same rule as initializeKmc4Hw, so the algorithm choice and hardware init switch
        // together.
        boolean isChinese =
                BooleanUtils.toBoolean(AppProperties.getAsInt(CRYPTOGRAPHIC_ALGORITHM_KEY, 0));
        if (isChinese) {
            setAppConfig4Chinese(appConfig);
        }
        return appConfig;
    }

    /**
     * 中国算法配置
     *
     * @param appConfig 配置
     */
    private void setAppConfig4Chinese(Properties appConfig) {
        LOGGER.info("Chinese cryptographic algorithm is set.");
        // Adds six SM4/SM3 entries to the given Properties; it is used for the common config and
        // for the factory key config.
        appConfig.put("crypt_symmetric_algorithm", "SM4_CTR");
        appConfig.put("crypt_hamc_algorithm", "HMAC_SM3");
        appConfig.put("inner_crypt_symmetric_algorithm", "SM4_CTR");
        appConfig.put("inner_crypt_hmac_algorithm", "HMAC_SM3");
        appConfig.put("inner_crypt_hash_algorithm", "HASH_SM3");
        appConfig.put("inner_crypt_kdf_algorithm", "PBKDF2_HMAC_SM3");
    }

    /**
     * 获取ks存放位置
     *
     * @param subPath 子路径
     * @return ks存放位置
     */
    private File getKsPath(String subPath) {
        // subPath is appended by plain concatenation. A missing path returns null, and all three
        // callers turn null into AppRuntimeException.
        String catalinaHome = Util.getCatalinaHome();
        String curPath = catalinaHome + subPath;
        File ksPath = new File(curPath);
        // Only existence is checked here, not whether the path is a directory.
        if (!ksPath.exists()) {
            LOGGER.error("ksPath is not exist.");
            return null;
        }
        return ksPath;
    }

    /**
     * 获取api
     */
    public CryptoAPIEx getSwApi() {
        // Returns the shared static handle, so callers see and change the same init state as this
        // class.
        return swApi;
    }

    public CryptoAPIEx getHwApi() {
        return hwApi;
    }

    /**
     * 加密，返回硬加密+;+软加密
     *
     * @param plainText 需要加密的内容
     * @return 密文
     */
    public String encrypt(String plainText) {
        // Null or empty input is rejected before either handle runs.
        if (StringUtils.isEmpty(plainText)) {
            LOGGER.error("plainText is null or empty.");
            throw new AppRuntimeException("plainText is null or empty.");
        }
        // 加密,调用cryptoAPi
        String result = "";
        // 先硬加密，后软加密

        try {
            // If the hardware call throws AppException, result stays empty; this includes
            // default-algorithm mode where hwApi was never initialized, and the exception is only
            // logged.
            result = new String(hwApi.encrypt(plainText.getBytes(StandardCharsets.UTF_8)));
        }
        catch (AppException e) {
            LOGGER.error("hwApi encrypt AppException:", e);
            // 失败后，再走软加密
        }
        // 用;分隔硬加密和软加密结果
        result += ENCRYPT_TEXT_SPLIT_FLAG;
        try {
            // Possible outcomes: both succeed gives "hw;sw", hardware fails gives ";sw", software
            // fails gives "hw;", both fail gives ";".
            result += new String(swApi.encrypt(plainText.getBytes(StandardCharsets.UTF_8)));
        }
        catch (AppException e) {
            LOGGER.error("swApi encrypt AppException:", e);
        }
        // Only the both-failed case throws. ";".split(";") drops trailing empty strings and has
        // length 0, while ";sw" gives ["", "sw"] and "hw;" gives ["hw"].
        checkEncryptResult(result);
        return result;
    }

    /**
     * 加密结果判断
     *
     * @param result 加密返回的结果
     * @throws AppRuntimeException 运行异常
     */
    private void checkEncryptResult(String result) {
        // split takes a regex, but ';' has no special meaning, so it splits on the literal
        // character.
        String[] cipherTexts = result.split(ENCRYPT_TEXT_SPLIT_FLAG);
        if (cipherTexts.length <= 0) {
            // 都加密失败
            throw new AppRuntimeException("encrypt failed by both hw and sw, pls check.");
        }
    }

    /**
     * 先硬后软一次调用
     *
     * @param cipherText 密文
     * @return 明文
     * @throws AppException  自定义异常
     * @see CryptoAPIEx#decrypt(byte[])
     */
    public String decrypt(String cipherText) throws AppException {
        if (StringUtils.isEmpty(cipherText)) {
            LOGGER.error("cipherText is null or empty.");
            throw new AppRuntimeException("cipherText is null or empty.");
        }
        // Text with ';' comes from encrypt(String); text without it is a single cipher from one
        // handle, as from encrypt(String, boolean).
        if (cipherText.contains(ENCRYPT_TEXT_SPLIT_FLAG)) {
            String[] cipherTexts = cipherText.split(ENCRYPT_TEXT_SPLIT_FLAG);
            // 可能只是;，需要判空导致索引越界
            if (cipherTexts.length <= 0) {
                throw new AppRuntimeException("cipherTexts is only flag of ;.");
            }
            else {
                // Length 1 means the software part was missing ("hw;" splits to ["hw"]), so only
                // hardware is tried and its AppException propagates.
                if (cipherTexts.length == 1) {
                    // 软加密失败时只有硬加密结果
                    return new String(hwApi.decrypt(cipherTexts[0].getBytes(StandardCharsets.UTF_8)));
                }
                // For ";sw", element 0 is empty and the hardware call gets empty bytes; on
                // AppException the software text at index 1 is used, and segments past index 1 are
                // ignored.
                try {
                    // 先进行硬解密，失败再软解密
                    return new String(hwApi.decrypt(cipherTexts[0].getBytes(StandardCharsets.UTF_8)));
                }
                catch (AppException e) {
                    LOGGER.error("hwApi decrypt AppException:", e);
                    // An AppException from the software fallback propagates to the caller.
                    return new String(swApi.decrypt(cipherTexts[1].getBytes(StandardCharsets.UTF_8)));
                }
            }
        }
        else {
            // 不含分隔符时先作软解密，失败再硬解密
            try {
                // Software first; on AppException the hardware handle is tried, and its failure
                // propagates.
                return new String(swApi.decrypt(cipherText.getBytes(StandardCharsets.UTF_8)));
            }
            catch (AppException e) {
                return new String(hwApi.decrypt(cipherText.getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    /**
     * mk 失效导致解密失败 客户端调用此方法来处理
     *
     * @return 执行结果
     */
    public boolean refreshMkMask() {
        // 先软
        boolean result = true;
        try {
            // Both handles are attempted whatever the first outcome, and true comes back only when
            // neither throws AppException.
            swApi.refreshMkMask();
        }
        catch (AppException e) {
            LOGGER.error("swApi refreshMkMask exception:");
            result = false;
        }
        try {
            // 再硬
            hwApi.refreshMkMask();
        }
        catch (AppException e) {
            LOGGER.error("hwApi refreshMkMask exception:");
            result = false;
        }
        return result;
    }

    /**
     * 区分硬加密软加密，这里数据一次加密
     *
     * @param plainText 需要加密的内容
     * @return 密文
     * @throws AppException 自定义异常
     */
    public String encrypt(String plainText, boolean isSw) throws AppException {
        if (StringUtils.isEmpty(plainText)) {
            LOGGER.error("plainText is null or empty.");
            throw new AppRuntimeException("plainText is null or empty.");
        }
        if (isSw) {
            // Uses one handle with no separator, and its AppException propagates; decrypt(String)
            // accepts the result because it contains no ';'.
            return new String(swApi.encrypt(plainText.getBytes(StandardCharsets.UTF_8)));
        }
        else {
            return new String(hwApi.encrypt(plainText.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /**
     * 区分硬加密软加密，这里数据一次解密
     *
     * @param cipherText 密文
     * @return 明文
     * @throws AppException 自定义异常
     */
    public String decrypt(String cipherText, boolean isSw) throws AppException {
        if (StringUtils.isEmpty(cipherText)) {
            LOGGER.error("cipherText is null or empty.");
            throw new AppRuntimeException("cipherText is null or empty.");
        }

        // The caller must choose the handle that encrypted the text; there is no fallback.
        if (isSw) {
            return new String(swApi.decrypt(cipherText.getBytes(StandardCharsets.UTF_8)));
        }
        else {
            return new String(hwApi.decrypt(cipherText.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /**
     * KMC反初始化
     */
    public void kmcFinalized() {
        try {
            // Hardware first, then software. Each failure is only logged so the other still runs,
            // and initializeKmc can bring both back later.
            hwApi.finalized();
        }
        catch (AppException e) {
            LOGGER.error("hwApi finalized AppException:", e);
        }
        try {
            swApi.finalized();
        }
        catch (AppException e) {
            LOGGER.error("swApi finalized AppException:", e);
        }
    }

    /**
     * 获取加解密接口是否已初始化
     *
     * @param isHw 是否获取硬状态
     * @return true-已初始化 false-未初始化
     */
    public boolean isCryptoAPIExInit(boolean isHw) {
        if (isHw) {
            // Only INIT_KMC_DONE counts as initialized; every other stage returns false.
            return hwApi.getInitStage() == InitStage.INIT_KMC_DONE.getValue();
        }
        else {
            return swApi.getInitStage() == InitStage.INIT_KMC_DONE.getValue();
        }
    }

    /**
     * 纯软件加密，用内置根密钥加密
     *
     * @param plainText  明文
     * @param isChinese  是否为中国算法
     * @return 结果
     * @throws AppException 自定义异常
     */
    public synchronized String encryptByFactoryKey(String plainText, boolean isChinese) throws AppException {
        // The method is synchronized because every call initializes and then finalizes the one
        // static swApi4FactoryKey handle.
        if (!initializeKmc4FactoryKey(isChinese)) {
            throw new AppRuntimeException("initializeKmc4FactoryKey failed.");
        }
        if (StringUtils.isEmpty(plainText)) {
            LOGGER.error("plainText is null or empty.");
            throw new AppRuntimeException("plainText is null or empty.");
        }

        // 加密,调用cryptoAPi
        String result = "";
        try {
            // The finally finalizes the handle whether encryption worked or not, and an
            // AppException from finalized itself propagates.
            result = new String(swApi4FactoryKey.encrypt(plainText.getBytes(StandardCharsets.UTF_8)));
        }
        catch (AppException e) {
            LOGGER.error("hwApi encrypt AppException:", e);
            throw e;
        }
        finally {
            // 加密完成后反初始化
            swApi4FactoryKey.finalized();
        }
        // This never throws here, since text without ';' splits to at least one element.
        checkEncryptResult(result);
        return result;
    }

    /**
     * 使用内置跟密钥初始化KMC
     *
     * @param isChinese 是否为中国算法
     * @return 结果
     */
    private boolean initializeKmc4FactoryKey(Boolean isChinese) {
        // 构建KMC初始化配置
        Properties appConfig = new Properties();
        // Uses constants only, not AppProperties, and sets no crypt_key_lifetime_days entry; auto
        // update is off for this store.
        appConfig.setProperty("domain_count", DOMAIN_COUNT);
        appConfig.setProperty("auto_update_mk_enabled", AUTO_UPDATE_MK_DISABLED);
        appConfig.setProperty("crypt_proc_sem_key", CRYPT_PROC_SEM_KEY);
        // Built with File.separator and appended to the home path, e.g. home +
        // webapps/ROOT/WEB-INF/classes/ksPath where the separator is '/'.
        String factoryKeyPath =
                "webapps" + File.separator + "ROOT" + File.separator + "WEB-INF"
                        + File.separator + "classes" + File.separator + "ksPath";
        // 获取KS存放文件夹
        File ksPath = getKsPath(factoryKeyPath);
        if (null == ksPath) {
            LOGGER.error("getKsPath failed when getKsPath.");
            throw new AppRuntimeException("getKsPath failed when getKsPath.");
        }
        String path = null;
        try {
            path = ksPath.getCanonicalPath();
        }
        catch (IOException e) {
            LOGGER.error("get canonical path fail: {}", ksPath, e);
            return false;
        }
        // Store names are fixed here; the AppProperties overrides used for the main stores do not
        // apply.
        String primaryKeyStoreFile = path + SW_PRIMARY_KEY_STORE_FILE;
        String standbyKeyStoreFile = path + SW_STANDBY_KEY_STORE_FILE;
        appConfig.setProperty(SW_PRIMARY_KEY_STORE_FILE_KEY, primaryKeyStoreFile);
        appConfig.setProperty(SW_STANDBY_KEY_STORE_FILE_KEY, standbyKeyStoreFile);
        // isChinese is a Boolean, but the only caller passes a primitive, so unboxing cannot meet
        // null.
        if (isChinese) {
            setAppConfig4Chinese(appConfig);
        }
        // Goes through initializeKmcFun, so a handle left initialized is first finalized and then
        // re-initialized with this config.
        return initializeKmcFun(swApi4FactoryKey, appConfig);
    }
}
