/*
 * Builds OCRestUtil clients for the ManageOne product from stored product access data, solution
 * properties and saved REST credentials. It reports failures as an empty Optional rather than an
 * exception. The public overloads fill in defaults (language "en_US", null address and
 * environment) and all lead to the private three-argument method. That method reads the access
 * JSON and picks the address and environment. It then has getOcRestUtil resolve the IAM and SC
 * hosts, and attaches the user and decrypted password stored for the "OC" configuration of that
 * environment.
 */
package com.huawei.tool.common.rest.factory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SolutionPropMgr;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.service.RestConfigService;
import com.huawei.tool.utils.VerifyUtil;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OCRestUtilFactory
{
    private static final Logger LOGGER = LoggerFactory.getLogger(OCRestUtilFactory.class);

    /**
     * The private constructor throws, so the class is used only through its static methods, even
     * if the constructor is reached by reflection.
     */
    private OCRestUtilFactory()
    {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 创建ocrestUtil.<br>
     * @return ocRestUtil
     */
    public static Optional<OCRestUtil> createOcRestUtil()
    {
        return createOcRestUtil("en_US");
    }

    /**
     * 创建ocrestUtil.<br>
     * @param language 语言
     * @return ocRestUtil
     */
    public static Optional<OCRestUtil> createOcRestUtil(String language)
    {
        // Passing null for both address and environment makes the private overload take them from
        // the ManageOne access info.
        return createOcRestUtil(null, null, language);
    }

    /**
     * 创建ocrestUtil.<br>
     *
     * @param ocIp oc ip
     * @param environmentName environmentName
     * @return ocRestUtil
     */
    public static Optional<OCRestUtil> createOcRestUtil(String ocIp, String environmentName)
    {
        return createOcRestUtil(ocIp, environmentName, "en_US");
    }

    /**
     * 创建ocrestUtil.<br>
     * @param ip oc ip
     * @param environmentName environmentName
     * @param cmodLanguage cmodLanguage
     * @return ocRestUtil
     */
    private static Optional<OCRestUtil> createOcRestUtil(String ip,
                                                         String environmentName,
                                                         String cmodLanguage)
    {
        try
        {

            OCRestUtil ocRest;
            // Without ManageOne product info there is no address to fall back on, so the method
            // returns early.
            Optional<ProductAccessInfo> productInfo = ScriptUtil.getProductInfo("ManageOne");
            if (!productInfo.isPresent())
            {
                LOGGER.warn("get product info is empty for product:{}", "ManageOne");
                return Optional.empty();
            }
            ProductAccessInfo productAccessInfo = productInfo.get();
            JSONObject accessInfo = JSON.parseObject(productAccessInfo.getInfo());
            // A blank argument (null, empty or whitespace) falls back to the access info. For
            // example, ip "" uses the "address" value, while a non-blank ip is used as given.
            String validOcIp = StringUtils.isBlank(ip) ? accessInfo.getString("address")
                    : ip;
            String envName = StringUtils.isBlank(environmentName)
                    ? productAccessInfo.getEnvironmentName()
                    : environmentName;
            // The client is built before the credentials are looked up. If no config exists, the
            // client is dropped and an empty Optional is returned.
            ocRest = getOcRestUtil(validOcIp, cmodLanguage, accessInfo);
            RestConfigService restConfigService = (RestConfigService) SpringHelper.getBean("restConfigService");

            RestConfig ocConfig = restConfigService.queryRestConfig("OC", envName);
            if (null != ocConfig)
            {
                String user = ocConfig.getUser();
                // The stored password is decrypted with AES128 before it is set. An exception from
                // the lookup or the decryption reaches the generic catch below and gives an empty
                // result.
                String pwd = AES128.dencrytorAesNew(ocConfig.getPwd());
                ocRest.setUsername(user);
                ocRest.setPassword(pwd);
                return Optional.of(ocRest);
            }

            LOGGER.error("get ocConfig error");
        }
        catch (JSONException e)
        {
            // This is fastjson's JSONException, raised when the stored info string is not valid
            // JSON.
            LOGGER.error("invalid accessInfo");
        }
        catch (Exception e)
        {
            LOGGER.error("createOcRestUtil error", e);
        }

        return Optional.empty();
    }

    /**
     * Resolves the IAM and SC domain hosts in a fixed order: a valid value in the solution
     * properties first, then a valid value in the access info, and otherwise the OC address
     * itself. For example, if the IAM property is not a legal IP or domain but the access info has
     * a legal "iamAddress", that address is used; if neither is legal, iamIp stays equal to ip.
     * The port is always 26335.
     */
    private static OCRestUtil getOcRestUtil(String ip,
                                                   String language,
                                                   JSONObject accessInfo)
    {
        String iamService = SolutionPropMgr.getInstance().getProperty("IAM");
        String scDomainInConfig = SolutionPropMgr.getInstance().getProperty("scDomain");

        String iamIp = ip;
        String scDomain = ip;

        boolean correctIamIpInConfig = isLegalIPOrDomianName(iamService);
        boolean correctScDomainInConfig = isLegalIPOrDomianName(scDomainInConfig);

        if (correctIamIpInConfig)
        {
            iamIp = iamService;
        }
        else
        {
            String iamAddressInAccessInfo = accessInfo.getString("iamAddress");
            if (isLegalIPOrDomianName(iamAddressInAccessInfo))
            {
                iamIp = iamAddressInAccessInfo;
            }
        }

        if (correctScDomainInConfig)
        {
            scDomain = scDomainInConfig;
        }
        else
        {
            String scDomainInAccessInfo = accessInfo.getString("scDomain");
            if (isLegalIPOrDomianName(scDomainInAccessInfo))
            {
                scDomain = scDomainInAccessInfo;
            }
        }

        return new OCRestUtil(ip, iamIp, scDomain,26335, language);
    }

    /**
     * A value passes if VerifyUtil accepts it as either a legal IP address or a legal domain name;
     * one test passing is enough.
     */
    private static boolean isLegalIPOrDomianName(String domain)
    {
        return VerifyUtil.isIPLegal(domain) || VerifyUtil.isDomainNameLegal(domain);
    }
}
