/*
 * Keeps the cipher-service mode in sync between CMDB, the local application.properties file and an
 * sm_info parameter record. Mode names are mapped to 0, 1 or 2 and back, with -1 meaning unknown
 * or failed. Each CMDB call goes through ScriptUtil and takes a URL-encoded JSON condition in its
 * query string. Lookups first resolve a cloud service's resId for the current region and then
 * query or write its parameters. getMode and changeCmdbStatus both overwrite the shared static
 * region field, and changeCmdbStatus records its outcome in registerFlag.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.bean.JsonConstructor;
import com.huawei.tool.bean.JsonContent;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.exception.ServiceRunTimeExecption;
import com.huawei.tool.service.CncaService;
import com.huawei.tool.utils.CmdbUtil;
import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

/**
 * CNCA密码服务切换
 */
public class CncaServiceImpl implements CncaService {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CncaServiceImpl.class);

    /**
     * CMDB查询加密模式
     */
    private static final String CMDB_GET_CNCA_MODEL = "/rest/cmdb/v1/instances/SYS_CloudService/%s/extendInfos?condition=%s";

    /**
     * CMDB query cloud service resId
     */
    private static final String CMDB_GET_MANAGEONE = "/rest/cmdb/v1/instances/SYS_CloudService?condition=%s&contentSelector=%s";

    /**
     * CMDB查询参数
     */
    private static final String CMDB_GET_CLOUDSERVICE_PARAM = "/rest/cmdb/v1/instances/SYS_CloudServiceParam?condition=%s";

    /**
     * CMDB创建或更新参数
     */
    private static final String CMDB_POST_CLOUDSERVICE_PARAM = "/rest/cmdb/v1/instances/SYS_CloudServiceParam";

    private static final String VALUE = "value";

    /**
     * CMDB key name
     */
    private static final String NAME = "name";

    /**
     * This is the key of the result array in CMDB query responses; each method reads only its
     * first element.
     */
    private static final String OBJLIST = "objList";

    /**
     * 密码服务模式
     */
    private static final String CIPHER_ALOGORITHM_MODE = "CipherType";

    // 配置文件路径
    private static final String APPLICATION_PROPERTIES = SystemUtil.getClassRootPath();

    private static final String FUSIONCARE = "FusionCare";

    private static final String INDEXNAME = "indexName";

    private static final String MANAGEONE = "ManageOne";

    private static final String REGIONID = "logicalRegionId";

    /**
     * This JSON array literal is passed, URL-encoded, as the contentSelector, so the lookup asks
     * only for the resId field.
     */
    private static final String RESID = "[\"resId\"]";

    private static final String LOGOP = "logOp";

    private static final String AND = "and";

    private static final String SIMPLE = "simple";

    private static final String CONSTRAINT = "constraint";

    private static final String ID_LIST = "idList";

    private static final String CLOUD_SERVICE_ID = "cloudServiceId";

    /**
     * This holds the region last read by getMode or changeCmdbStatus. Being static, it is shared
     * by all instances and replaced on every one of those calls.
     */
    private static String staticRegoin = "";


    /**
     * This is false after any early return from changeCmdbStatus and true only after the create or
     * update step succeeds.
     */
    public static Boolean registerFlag = false;

    /**
     * 加密模式
     */
    private static final Map<String, Integer> CRYPT_ALGORITHMS = new HashMap<String, Integer>() {
        {
            put("generalCipher", 0);
            put("SMOnly", 1);
            put("SMCompatible", 2);
        }
    };

    /**
     *  获取config 中的加密模式
     *
     * @param cipherMode 加密模式的字符串
     * @return model 对应模式
     */
    @Override
    public int getCryptAlgorithmsByString(String cipherMode) {
        // A name not in the map, including null, gives -1. For example, "SMCompatible" gives 2.
        return CRYPT_ALGORITHMS.getOrDefault(cipherMode, -1);
    }

    /**
     * 从manageone部署的fc上获取密码服务的模式
     *
     * @return model 对应模式
     */
    @Override
    public int getMode() {
        staticRegoin = CmdbUtil.getMangeoneRegion(false);
        // An empty resId means the lookup failed or found nothing; the helper never returns null.
        String resId = getCloudServiceResId(MANAGEONE, staticRegoin);
        if (StringUtils.isEmpty(resId)) {
            LOGGER.error("get manageone resid error!");
            return -1;
        }
        // The constraint is a single condition matching the entry whose name is CipherType. It is
        // URL-encoded because it goes into the query string.
        String params = urlEncode(
                JsonConstructor
                        .build()
                        .set(CONSTRAINT,
                                JsonConstructor.build().set(SIMPLE, JsonContent.build().set(NAME, NAME).set(VALUE, CIPHER_ALOGORITHM_MODE).builder()).builder()
                        ).builder().toJsonString()
        );

        JSONObject result = ScriptUtil.sendReq2Mo(String.format(Locale.ENGLISH, CMDB_GET_CNCA_MODEL, resId, params), null, HttpMethod.GET);
        if (ObjectUtils.isEmpty(result) || result.isEmpty()) {
            return -1;
        } else {
            JSONArray array = result.getJSONArray(OBJLIST);
            if (array.isEmpty()) {
                return -1;
            }
            // Only the first matching entry is used. Its value string is mapped to a mode number,
            // so an unknown value yields -1.
            String value = ((JSONObject) array.get(0)).getString(VALUE);
            int model = getCryptAlgorithmsByString(value);
            LOGGER.info("model is {}", value);
            return model;
        }
    }


    /**
     * 写数据至配置文件
     *
     * @param model 加密模式
     * @return 配置文件
     */
    public static boolean writeEncryptModel(int model) {
        // When the file cannot be read or is empty, false is returned and nothing is written.
        Properties properties = PropertiesUtil.getPropertiesFromFile("application.properties");
        if (ObjectUtils.isEmpty(properties) || properties.isEmpty()) {
            return false;
        }
        PropertiesUtil.storeProperty("application.properties", properties,
                "cryptographicAlgorithm", String.valueOf(model));
        // The file is re-read after the store, so true means the file now holds the new value,
        // compared without regard to case.
        return PropertiesUtil.getPropertiesFromFile("application.properties")
                .getProperty("cryptographicAlgorithm").equalsIgnoreCase(String.valueOf(model));
    }

    /**
     * 从application.properties文件中读取密码服务的模式
     *
     * @return 密码模式
     */
    public static int readEncryptModel() {
        int mode = -1;
        try {
            // A missing key makes requireNonNull throw, and a non-numeric value makes parseInt
            // throw. Both are caught, so the method returns -1.
            mode = Integer.parseInt(Objects.requireNonNull(readAppProperties("cryptographicAlgorithm")));
        } catch (Exception ex) {
            LOGGER.error("read cnca error!");
        }
        return mode;
    }

    /**
     * 从application.properties读取密码服务模式的字符串
     *
     * @return 加密服务的字符串形式
     */
    public static String readAppProperties(String key) {
        // The file is resolved against the class root path from SystemUtil.
        File file = new File(APPLICATION_PROPERTIES, "application.properties");
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = FileUtils.openInputStream(file);
            Properties properties = new Properties();
            properties.load(fileInputStream);
            return properties.getProperty(key);
        } catch (Exception ex) {
            LOGGER.error("read readAppProperties error! Exception:", ex);
        } finally {
            // The stream is closed in every case. It is still null here when opening the file
            // failed.
            FileUtil.closeCloseableStream(fileInputStream);
        }
        return null;
    }


    /**
     * 修改cmdb中扩展属性sm_info的信息
     *
     * @param model 加密服务的模式
     * @throws JSONException the exception of JSONArray
     */
    public static void changeCmdbStatus(int model) throws JSONException {
        String type = "";
        staticRegoin = CmdbUtil.getMangeoneRegion(false);

        // type starts empty and getModelType returns it unchanged for unknown models. Any model
        // outside 0..2 therefore fails the check below.
        type = getModelType(model, type);
        if (StringUtils.isEmpty(type) || StringUtils.isEmpty(staticRegoin)) {
            LOGGER.error("the type or regoin is empty, model is {}, regoin is {}", String.valueOf(model), staticRegoin);
            registerFlag = false;
            return;
        }
        String resId = getCloudServiceResId(FUSIONCARE, staticRegoin);
        if (StringUtils.isEmpty(resId)) {
            registerFlag = false;
            LOGGER.error("can not find cloudService FusionCare! regoinId is {}", staticRegoin);
            return;
        }
        // Looks for an existing sm_info parameter belonging to this cloud service's resId.
        JSONObject result = ScriptUtil.sendReq2Mo(String.format(Locale.ENGLISH, CMDB_GET_CLOUDSERVICE_PARAM,
                urlEncode(getParms(CLOUD_SERVICE_ID, resId, NAME, "sm_info"))), null, HttpMethod.GET);
        if (ObjectUtils.isEmpty(result) || result.isEmpty() || !result.has(OBJLIST)) {
            LOGGER.error("can not find the cloudservice params");
            registerFlag = false;
            return;
        }
        // When no record exists, a new one is created with POST and keyed by cloudServiceId.
        // Success requires a non-empty idList in the response.
        if (result.getJSONArray(OBJLIST).isEmpty()) {
            JSONArray params = new JSONArray(getFusioncareExtendInfos(type, CLOUD_SERVICE_ID, resId));
            JSONObject results = ScriptUtil.sendReq2MoV2(CMDB_POST_CLOUDSERVICE_PARAM, params, HttpMethod.POST, false);
            if (ObjectUtils.isEmpty(results) || results.isEmpty()
                    || !results.has(ID_LIST) || results.getJSONArray(ID_LIST).isEmpty()) {
                LOGGER.error("the put params is error!");
                registerFlag = false;
                return;
            }
        } else {
            // When a record exists, it is updated with PUT and keyed by its own id. A failure is
            // detected only through ServiceRunTimeExecption.
            JSONObject resultOne = result.getJSONArray(OBJLIST).getJSONObject(0);
            if (!resultOne.has("id")) {
                LOGGER.error("the param can not find resid, result is {}", result.toString());
                registerFlag = false;
                return;
            }
            JSONArray params = new JSONArray(getFusioncareExtendInfos(type, "id", resultOne.getString("id")));
            try {
                ScriptUtil.sendReq2MoV2(CMDB_POST_CLOUDSERVICE_PARAM, params, HttpMethod.PUT, true);
            } catch (ServiceRunTimeExecption execption) {
                LOGGER.error("the param update error!", execption);
                registerFlag = false;
                return;
            }
        }
        registerFlag = true;
    }

    /**
     * 通过密码模式获取密码字符串
     *
     * @param model  int密码模式
     * @param type   String 密码字符串
     * @return 密码服务的字符串形式
     */
    private static String getModelType(int model, String type) {
        // This is the reverse of CRYPT_ALGORITHMS. For example, 1 gives "SMOnly".
        switch (model) {
            case 0:
                return "generalCipher";
            case 1:
                return "SMOnly";
            case 2:
                return "SMCompatible";
            default:
                return type;
        }
    }

    /**
     * 获取cmdb请求中 contion中的约束条件json
     *
     * @param firstName String type
     * @param firstValue String type
     * @param secondName String type
     * @param secondValue string type
     * @return String 拼好的约束条件字符串
     */
    private static String getParms(String firstName, String firstValue, String secondName, String secondValue) {
        // Builds a constraint with two name/value conditions, each tagged with logOp "and". For
        // example, (indexName, service, logicalRegionId, region) matches one service in one
        // region.
        return JsonConstructor
                .build()
                .set(CONSTRAINT,
                        JsonConstructor.build().set(SIMPLE, JsonContent.build().set(NAME, firstName).set(VALUE, firstValue).builder()).set(LOGOP, AND).next()
                                .set(SIMPLE, JsonContent.build().set(NAME, secondName).set(VALUE, secondValue).builder()).set(LOGOP, AND).builder()
                ).builder().toJsonString();
    }

    /**
     * 对请求中的url进行编码
     *
     * @param url String 前段url
     * @return String 处理后的url
     */
    private static String urlEncode(String url) {
        try {
            // UnsupportedEncodingException is a checked exception. When it occurs, an empty string
            // is returned in place of the encoded text.
            return URLEncoder.encode(url, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("not support encoding");
        }
        return "";
    }

    /**
     * 从CMDB获取对应的resId
     *
     * @param cloudService indexname String type
     * @param region       String type
     * @return String 从CMDB中获取的资源id
     */
    private static String getCloudServiceResId(String cloudService, String region) {
        // Queries SYS_CloudService by index name and logical region, and selects only the resId.
        JSONObject result = ScriptUtil.sendReq2Mo(String.format(Locale.ENGLISH, CMDB_GET_MANAGEONE,
                urlEncode(getParms(INDEXNAME, cloudService, REGIONID, region)), urlEncode(RESID)),
                null, HttpMethod.GET);
        if (ObjectUtils.isEmpty(result) || result.isEmpty()) {
            return "";
        }
        JSONArray array = result.getJSONArray(OBJLIST);
        if (ObjectUtils.isEmpty(array) || array.isEmpty()) {
            return "";
        }
        // Only the first match is read. A missing resId field gives an empty string, the same as
        // no match.
        JSONObject object = array.getJSONObject(0);
        return object.has("resId") ? object.getString("resId") : "";
    }

    /**
     * 获取需要更新给COMDB的内容
     *
     * @param cipherType   密码模式
     * @param name String type
     * @param id   String type
     * @return String 需要更新给COMDB的json字符串
     */
    private static String getFusioncareExtendInfos(String cipherType, String name, String id) {
        // Builds a one-entry array string for the parameter named sm_info. Its value is a nested
        // JSON object serialized to a string. The last key depends on the caller: cloudServiceId
        // when creating a record, id when updating one.
        return
                JsonConstructor
                        .build()
                        .set(NAME, "sm_info")
                        .set(VALUE, JsonContent
                                .build()
                                .set(CIPHER_ALOGORITHM_MODE, cipherType)
                                .set("localKeyManagement", "KMC")
                                .set("cryptoOperationSuite", "VPP")
                                .set("certificateIssuance", "Self-signed")
                                .set("KMSConnected", "generalCipher".equals(cipherType) ? "false" : "true")
                                .set("certificateManagementConnected", "false")
                                .set("sensitiveDataEncryption", "done")
                                .set("sensitiveDataEncryptionDescription", "1. Configuration information;\n" +
                                        "2. The database stores sensitive service data (such as interface commands and keys).\n" +
                                        "3. Sensitive user information (such as mobile numbers and accounts)")
                                .set("linkEncryption", "NA")
                                .set("linkEncryptionNodeType", "NA")
                                .set("linkEncryptionDescription", "NA")
                                .set("passwordEncryption", "true")
                                .set("passwordEncryptionDescription", "IndependentSystem")
                                .set("sensitiveDataIntegrity", "flase")
                                .set("sensitiveDataIntegrityMethod", "NA")
                                .set("sensitiveDataIntegrityDescription", "NA")
                                .set("certificateAuthentication", "NA")
                                .set("certificateAuthenticationBaseOn", "NA")
                                .set("certificateAuthenticationDescription", "NA")
                                .set("keyAndCertificateManagement", "true")
                                .set("keyManagementDescription", "Symmetric key")
                                .set("certificateManagementDescription", "NA")
                                .set("CipherTypeConfiguration", "true")
                                .set("CipherTypeConfigurationDescription", "HCSD is supported during installation.\n" +
                                        "HCSU is used to complete switchover.")
                                .builder()
                                .toJsonString()
                        )
                        .set(name, id)
                        .builder()
                        .toJsonArrayString();
    }
}
