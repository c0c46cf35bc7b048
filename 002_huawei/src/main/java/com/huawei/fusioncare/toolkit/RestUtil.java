/*
 * Sends REST calls to endpoints reached through an OCRestUtil from OCRestUtilFactory, putting a
 * cached token in the X-Auth-Token header. Each request method follows the same path: obtain the
 * OCRestUtil, probe the target host and port with a short TCP connect, fetch a token from the
 * shared Guava cache, then hand off to RestManager or HttpClient. Any failed step is logged and
 * the method returns null. The cache holds tokens under AUTH_TOKEN and IAM_TOKEN, stored encrypted
 * through AES128 and decrypted on each read. One lazily created instance holds the region id and
 * the cache, while the static helpers read port and access data through Spring-managed DAOs.
 */
package com.huawei.fusioncare.toolkit;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.fusioncare.httpclient.HttpClient;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.RestManager;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.exception.RestException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RestUtil.class);

    /**
     * Used when DefaultTokenCacheTimeMinutes is not configured; the chosen value sets both the
     * expire and the refresh time of the token cache.
     */
    private static final int TOKEN_CACHE_TIME_MINUTES = 25; // 默认25分钟 token过期时间

    private static final String TOKEN_CACHE_TIME_MINUTES_KEY = "DefaultTokenCacheTimeMinutes";

    private static final int MAX_CACHE_SIZE = 5;

    /**
     * Cache keys: the loader takes the user and password path only for IAM_TOKEN, and any other
     * key goes to getAuthenToken.
     */
    private static final String AUTH_TOKEN = "AUTH_TOKEN";
    private static final String IAM_TOKEN = "IAM_TOKEN";

    /**
     * Passed as the two timeout arguments to RestManager by the oc* methods; get and post take
     * theirs from the caller instead.
     */
    private static final int CONNECTION_TIMEOUT = 60000;
    private static final int SOCKET_TIMEOUT = 60000;

    /**
     * Filled with a service name and the region id, then appended to getScDomain(); e.g. service
     * "ecs" in region "r1" gives /silvan/rest/v1.0/endpoints/ecs/regions/r1.
     */
    private static final String SILVAN_URL = "/silvan/rest/v1.0/endpoints/%s/regions/%s";

    /**
     * Read once from the region key of SolutionConfig.properties; it is null when that key is
     * missing.
     */
    private String regionId;

    private int tokenCacheTimeMinutes;

    /**
     * The instance is built once, on the first getInstance call, under the JVM's class
     * initialization lock, so the properties are read and the cache is built a single time.
     */
    private static final class SingletonHolder {
        private static final RestUtil INSTANCE = new RestUtil();
    }

    public static RestUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RestUtil() {
        // Reads configuration and builds the token cache; every later token read and request
        // depends on the state set here.
        Properties properties = PropertiesUtil.getPropertiesFromFile("SolutionConfig.properties");
        this.regionId = properties.getProperty("region");
        tokenCacheTimeMinutes =
                PropertiesUtil.getInstance().getIntPropertyOrDefault(TOKEN_CACHE_TIME_MINUTES_KEY, TOKEN_CACHE_TIME_MINUTES);
        LOGGER.info("tokenCacheTimeMinutes:{}.", tokenCacheTimeMinutes);
        // Expiry and refresh use the same duration, so a token loaded more than
        // tokenCacheTimeMinutes ago is loaded again on the next get; at most five entries are
        // kept, though this class asks only for two keys.
        tokenCache = CacheBuilder.newBuilder().maximumSize(MAX_CACHE_SIZE)
                .expireAfterWrite(tokenCacheTimeMinutes, TimeUnit.MINUTES)
                .refreshAfterWrite(tokenCacheTimeMinutes, TimeUnit.MINUTES).build(new CacheLoader<String, String>() {
                    // The token is returned encrypted, so the cache holds no plain value. A null
                    // return makes Guava throw InvalidCacheLoadException, which getIamToken and
                    // getAuthToken turn into null.
                    public String load(String key) {
                        String token = null;
                        Optional<OCRestUtil> ocRest;
                        try {
                            ocRest = getOcRestUtil();
                            if (!ocRest.isPresent()) {
                                // With no OCRestUtil there is no token, so the null return
                                // surfaces as InvalidCacheLoadException in the getters.
                                return null;
                            }
                            if (IAM_TOKEN.equals(key)) {
                                // 获取用户密码
                                Map<String, String> scUserPwd = ScriptUtil.getScUserPwd();

                                // 检查用户密码
                                if (MapUtils.isEmpty(scUserPwd)) {
                                    // Without stored credentials no IAM token can be requested, so
                                    // the load fails the same way as when no OCRestUtil is
                                    // available.
                                    return null;
                                }

                                // 获取用户
                                String user = ScriptUtil.getScUser(scUserPwd);

                                // 获取密码
                                String pwd = ScriptUtil.getScPwd(scUserPwd);
                                token = ocRest.get().getIamAuthenToken(user, pwd);
                            } else {
                                token = ocRest.get().getAuthenToken();
                            }
                            // Reached only when a token call returned; if it threw RestException,
                            // this step is skipped and null is returned.
                            token = AES128.encrytorAesNew(token);
                        } catch (RestException e) {
                            LOGGER.error("get iam token failed", e);
                        }
                        return token;
                    }
                });
    }

    /**
     * The = null initializer runs before the constructor body even though it is declared later, so
     * the cache assigned in the constructor is kept.
     */
    private LoadingCache<String, String> tokenCache = null;

    /**
     * Decrypts the cached IAM_TOKEN entry. Loader failures arrive as ExecutionException or
     * InvalidCacheLoadException and both become null, so callers only need a null check.
     */
    private String getIamToken() {
        String cache;
        try {
            cache = tokenCache.get(IAM_TOKEN);
            cache = AES128.dencrytorAesNew(cache);
        } catch (ExecutionException e) {
            LOGGER.error("guava exception", e);
            return null;
        } catch (CacheLoader.InvalidCacheLoadException e) {
            // 加载器未获取到token
            LOGGER.error("guava exception", e);
            return null;
        }
        return cache;
    }

    /**
     * Same as getIamToken but for the AUTH_TOKEN entry, which the loader fills through
     * getAuthenToken.
     */
    private String getAuthToken() {
        String cache;
        try {
            cache = tokenCache.get(AUTH_TOKEN);
            cache = AES128.dencrytorAesNew(cache);
        } catch (ExecutionException e) {
            LOGGER.error("guava exception", e);
            return null;
        } catch (CacheLoader.InvalidCacheLoadException e) {
            // 加载器未获取到token
            LOGGER.error("guava exception", e);
            return null;
        }
        return cache;
    }

    /**
     * 通过OC Rest接口获取数据
     *
     * @param url URL
     * @return Get返回值
     */
    public String ocGet(String url) {
        // url is appended verbatim to getIp(), so the two together must form a full URL with a
        // scheme; otherwise isUrlReachable returns false and null comes back.
        Optional<OCRestUtil> ocRest;

        try {
            ocRest = getOcRestUtil();
            if (!ocRest.isPresent()) {
                return null;
            }

            // 1. 检查URL和端口是否正确
            if (!isUrlReachable(ocRest.get().getIp() + url)) {
                LOGGER.error("Url or port check failed.");
                return null;
            }

            // 2. 鉴权
            String token = getAuthToken();
            if (token == null) {
                LOGGER.error("Get oc token failed.");
                return null;
            }

            // 3. 执行操作
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", token);
            // Authenticates with the AUTH_TOKEN entry, unlike the IAM methods below; a
            // RestException from RestManager is caught below and turned into null.
            return RestManager.get(ocRest.get().getIp() + url, header, CONNECTION_TIMEOUT, SOCKET_TIMEOUT);
        } catch (RestException e) {
            LOGGER.error("call rest failed", e);
        }
        return null;
    }


    /**
     * 通过OC Rest接口进行POST操作
     *
     * @param url URL
     * @param header  请求头
     * @param body    请求体
     * @return 操作结果
     */
    public String ocPost(String url, Map<String, String> header, String body) {
        // header must be non-null and mutable, because the token is put into the caller's map and
        // stays there after the call; no Content-Type is added here, unlike in ocGet.
        Optional<OCRestUtil> ocRest;
        try {
            ocRest = getOcRestUtil();
            if (!ocRest.isPresent()) {
                return null;
            }
            // 1. 检查URL和端口是否正确
            if (!isUrlReachable(ocRest.get().getIp() + url)) {
                LOGGER.error("Url or port check failed.");
                return null;
            }

            // 2. 鉴权
            String token = getAuthToken();
            if (token == null) {
                LOGGER.error("Get oc token failed.");
                return null;
            }

            // 3. 执行操作
            header.put("X-Auth-Token", token);
            JSONObject response =
                    RestManager.post(ocRest.get().getIp() + url, header, body, CONNECTION_TIMEOUT, SOCKET_TIMEOUT);
            // A null JSONObject from RestManager is passed on as null rather than as the text
            // "null".
            return response == null ? null : response.toString();
        } catch (RestException e) {
            LOGGER.error("call rest failed", e);
        }
        return null;
    }

    /**
     * 通过OC Rest接口获取数据
     *
     * @param url URL
     * @return Get返回值
     */
    @Deprecated
    public String ocGetByIamToken(String url) {
        // Same steps as ocGet, but authenticates with the IAM_TOKEN entry and logs the url before
        // sending.
        Optional<OCRestUtil> ocRest;
        try {
            ocRest = getOcRestUtil();
            if (!ocRest.isPresent()) {
                LOGGER.error("ocRest is null when getOcRestUtil.");
                return null;
            }

            // 1. 检查URL和端口是否正确
            if (!isUrlReachable(ocRest.get().getIp() + url)) {
                LOGGER.error("Url or port check failed.");
                return null;
            }

            // 2. 鉴权
            String token = getIamToken();
            if (token == null) {
                LOGGER.error("Get iam token failed.");
                return null;
            }

            LOGGER.info("start ocGet url:{}", url);
            // 3. 执行操作
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", token);
            return RestManager.get(ocRest.get().getIp() + url, header, CONNECTION_TIMEOUT, SOCKET_TIMEOUT);
        } catch (RestException e) {
            LOGGER.error("call rest failed", e);
        }
        return null;
    }

    /**
     * 通过OC Rest接口获取数据
     *
     * @param url URL
     * @return Get返回值
     */
    public String ocGetByIamTokenEx(String url) {
        // Sends through HttpClient instead of RestManager; every exception, including an
        // IOException while reading the body, is logged and gives null.
        Optional<OCRestUtil> ocRest;
        try {
            ocRest = getOcRestUtil();
            if (!ocRest.isPresent()) {
                LOGGER.error("ocRest is null when getOcRestUtil.");
                return null;
            }

            // 1. 检查URL和端口是否正确
            if (!isUrlReachable(ocRest.get().getIp() + url)) {
                LOGGER.error("Url or port check failed.");
                return null;
            }

            // 2. 鉴权
            String token = getIamToken();
            if (token == null) {
                LOGGER.error("Get iam token failed.");
                return null;
            }

            LOGGER.info("start ocGet url:{}", url);
            // 3. 执行操作
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", token);
            Response response = HttpClient.getInstance().get(ocRest.get().getIp() + url, header);
            // The body is read into a String whatever the response status, so the text of an error
            // response is returned just as a success body would be.
            return response.body().string();
        } catch (IOException e) {
            LOGGER.error("call rest failed", e);
        } catch (Exception e) {
            LOGGER.error("ocGetByIamToken, Exception:", e);
        }
        return null;
    }


    /**
     * 通过OC Rest接口进行POST操作，返回JSONObject
     *
     * @param url URL
     * @param body 请求体
     * @return 操作结果
     */
    public JSONObject ocPostByIamTokenReturnJson(String url, String body) {
        // Like ocPost, but it builds its own header map with Content-Type, uses the IAM token and
        // returns RestManager's JSONObject unchanged.
        Optional<OCRestUtil> ocRest;
        try {
            ocRest = getOcRestUtil();
            if (!ocRest.isPresent()) {
                return null;
            }

            // 1. 检查URL和端口是否正确
            if (!isUrlReachable(ocRest.get().getIp() + url)) {
                LOGGER.error("Url or port check failed.");
                return null;
            }

            // 2. 鉴权
            String token = getIamToken();
            if (token == null) {
                LOGGER.error("Get iam token failed.");
                return null;
            }

            // 3. 执行操作
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", token);
            return RestManager.post(ocRest.get().getIp() + url, header, body, CONNECTION_TIMEOUT, SOCKET_TIMEOUT);
        } catch (RestException e) {
            LOGGER.error("call rest failed", e);
        }
        return null;
    }

    /**
     * Get Cloud Service EndPoint
     *
     * @param serviceName Cloud Service Name
     * @return Cloud Service EndPoint
     */
    public String getCloudServiceEndPoint(String serviceName) {
        // If no region was configured, String.format writes the text null into the path.
        String url = String.format(SILVAN_URL, serviceName, this.regionId);

        Optional<OCRestUtil> ocRest = getOcRestUtil();
        if (!ocRest.isPresent()) {
            return null;
        }

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");

        try {
            // Goes through get, which probes the host and puts the IAM token into this local map;
            // a null from get (unreachable host or no token) is returned as is.
            return get(ocRest.get().getScDomain() + url, header, CONNECTION_TIMEOUT, SOCKET_TIMEOUT);
        } catch (RestException ex) {
            LOGGER.error("getCloudServiceEndPoint error", ex);
        }
        return null;
    }

    /**
     * 通过SC Rest接口获取数据
     *
     * @param url URL
     * @param header 消息头
     * @return Get结果
     * @throws RestException REST操作异常
     */
    public String get(String url, Map<String, String> header, int connectionTimeout, int socketTimeOut)
            throws RestException {
        // 1. 检查URL和端口是否正确
        if (!isUrlReachable(url)) {
            LOGGER.error("Url or port check failed.");
            return null;
        }

        // 2. 鉴权
        String token = getIamToken();
        if (token == null) {
            LOGGER.error("Get iam token failed.");
            return null;
        }

        // 3. 执行操作
        header.put("X-Auth-Token", token);
        return RestManager.get(url, header, connectionTimeout, socketTimeOut);
    }

    /**
     * 检查URL和端口是否正确
     *
     * @param url URL
     * @return 检查结果
     */
    private boolean isUrlReachable(String url) {
        // Only a one second TCP connect is tried; when the URL gives no port, the default port of
        // its scheme is probed.
        if (StringUtils.isBlank(url)) {
            LOGGER.info("Url is empty.");
            return false;
        }

        try {
            URL urlTmp = new URL(url);
            if (!HostStatus
                    .tcpReachable(urlTmp.getHost(), urlTmp.getPort() == -1 ? urlTmp.getDefaultPort() : urlTmp.getPort(),
                            1000)) {
                LOGGER.info("Url {} or port is unreachable.", url);
                return false;
            } else {
                return true;
            }
        } catch (MalformedURLException e) {
            LOGGER.error("Url format exception.", e);
        }
        // Reached only after a MalformedURLException, so an unparsable URL counts as unreachable.
        return false;
    }

    /**
     * 通过SC Rest接口进行POST操作
     *
     * @param url URL
     * @param header 消息头
     * @param body 请求体
     * @return 操作结果
     * @throws RestException REST操作异常
     */
    public String post(String url, Map<String, String> header, String body, int connectionTimeout, int socketTimeOut)
            throws RestException {
        // 1. 检查URL和端口是否正确
        if (!isUrlReachable(url)) {
            LOGGER.error("Url or port check failed.");
            return null;
        }

        // 2. 鉴权
        String token = getIamToken();
        if (token == null) {
            LOGGER.error("Get iam token failed.");
            return null;
        }

        // 3. 执行操作
        header.put("X-Auth-Token", token);
        JSONObject response = RestManager.post(url, header, body, connectionTimeout, socketTimeOut);
        return response == null ? null : response.toString();
    }

    /**
     * Get the Region Id of current cloud platform.
     *
     * @return The Region Id of current cloud platform.
     */
    public String getCurrentRegionId() {
        return this.regionId;
    }
    
    public Optional<OCRestUtil> getOcRestUtil() {
        // Nothing is cached here, so each request asks the factory again; an empty Optional makes
        // the loader and every request method in this class return null.
        return OCRestUtilFactory.createOcRestUtil();
    }

    /**
     * 根据类型和环境名查找Rest端口
     *
     * @param environmentName 环境名
     * @param nodeTypeName 节点类型名
     * @return Rest端口，未找到时为0
     */
    public static int getRestPort(String environmentName, String nodeTypeName) {
        // The DAO is looked up from Spring by bean name on each call. The result is 0 both when no
        // row matches and when the stored port is empty; e.g. a stored port "8443" gives 8443.
        RestConfigDAOImpl restConfigDAO = (RestConfigDAOImpl) SpringHelper.getBean("restConfigDAO");
        RestConfig omRestConfig = restConfigDAO.getRestConfigByTypeAndEnvironmentName(nodeTypeName, environmentName);
        if (null != omRestConfig) {
            return StringUtils.isEmpty(omRestConfig.getPort()) ? 0 : Integer.parseInt(omRestConfig.getPort());
        } else {
            LOGGER.error("omRestConfig is null.");
            return 0;
        }
    }

    /**
     * 根据当前环境和产品名查询解密后的访问信息
     * 
     * @param env 环境名
     * @param productName 产品名
     * @return 返回Mo的访问信息
     */
    public static String getAccessInfo(String env, String productName) {
        // Starts as the empty string, so a missing product or an exception during decryption
        // returns "", while a null from the decryptor is returned as null.
        String info = "";
        ProductAccessInfoDAOImpl productAccessInfoDAO =
                (ProductAccessInfoDAOImpl) SpringHelper.getBean("productAccessInfoDAO");
        ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductName(productName, env);
        if (null != productAccessInfo) {
            try {
                info = AES128.dencrytorAesNew(productAccessInfo.getInfo());
            } catch (Exception e) {
                LOGGER.error("dencryt Mo info failed : ", e);
            }
            // The problem is only logged and the value is still returned, so callers have to check
            // for an empty result themselves.
            if (StringUtils.isEmpty(info)) {
                LOGGER.error("There are some wrong with accessInfo of ManageOne, cancel this refresh.");
            }
        }
        return info;
    }
}
