/*
 * Builds the access forms that the page shows for each product: lists of fields, each with an
 * attribute id, a display type, English and Chinese labels, a validation regex, a required flag
 * and a display position. Most product getters return the same SSH device form, built by
 * deviceForm through field. getDefaultFrom reads the form stored for the product by name and falls
 * back to the device form. It then walks every field and any nested child forms, caching password
 * defaults in ScriptUtil.accessPWD and blanking them unless the caller asks to keep them.
 */
package com.huawei.fusioncare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.service.AccessInfoService;
import com.huawei.tool.service.ProductService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 产品接入表单：页面按表单输入接入信息，保存前按表单的正则校验
 */
public class AccessFormData {
    private static final Logger LOGGER = LoggerFactory.getLogger(AccessFormData.class);

    private static final String INPUT = "input";

    /**
     * Display type of a masked field; processPasswordDefault matches it against displayType and
     * also uses it as the last part of the cache key.
     */
    private static final String PASSWORD = "password";

    /**
     * Any 1 to 64 characters, as in the node edit form.
     */
    private static final String REG_LEN_SIXTYFOUR = "(^.{1,64}$)";

    /**
     * An IPv4 or IPv6 address or a domain name.
     */
    private static final String REG_ADDRESS = "(^[0-9A-Za-z.:\\-]{1,255}$)";

    private AccessFormData() {
    }

    /**
     * FusionCompute：VRM地址和登录账号
     *
     * @return 表单
     */
    public static List<AccessForm> getFusionCompute() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove fields, unlike
        // the ArrayList from deviceForm.
        return Arrays.asList(
            field("nodeIp", INPUT, "VRM IP", "VRM IP", REG_ADDRESS, true, 1),
            field("loginUser", INPUT, "Username", "用户名", REG_LEN_SIXTYFOUR, true, 2),
            field("loginPwd", PASSWORD, "Password", "密码", REG_LEN_SIXTYFOUR, true, 3));
    }

    /**
     * These getters share the device form, and each call builds a new list, so a caller that
     * changes one does not affect the next call.
     */
    public static List<AccessForm> getEDMEForm() {
        return deviceForm();
    }

    public static List<AccessForm> getEBackup() {
        return deviceForm();
    }

    public static List<AccessForm> getUltraVR() {
        return deviceForm();
    }

    public static List<AccessForm> getDMEForm() {
        return deviceForm();
    }

    public static List<AccessForm> getEDataInsightForm() {
        return deviceForm();
    }

    public static List<AccessForm> getHiCloud() {
        return deviceForm();
    }

    public static List<AccessForm> getSFS() {
        return deviceForm();
    }

    public static List<AccessForm> getELink() {
        return deviceForm();
    }

    /**
     * 其他产品的表单，取自导入巡检包时保存的接入定义；没有定义时为通用的设备表单
     * Password defaults are cached in ScriptUtil.accessPWD under "product_attrId_password", and are
     * left out of the form unless isGetDefaultValue is true, so they never reach the page.
     *
     * @param productId 产品id
     * @param isGetDefaultValue 是否保留密码默认值
     * @return 表单
     */
    public static JSONArray getDefaultFrom(int productId, boolean isGetDefaultValue) {
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productService.queryProductInfoById((long) productId);
        // An unknown id leaves productName null, which skips the stored-form lookup and uses the
        // device form.
        String productName = productInfo == null ? null : productInfo.getProductName();
        JSONArray forms = null;
        if (productName != null) {
            AccessInfoService accessInfoService = (AccessInfoService) SpringHelper.getBean("accessInfoService");
            String accessJson = accessInfoService.getAttrInfoByProductName(productName);
            // Only text that starts with "[" after trimming is parsed; null, blank or object text
            // is logged and falls back to the device form, and trim and startsWith both accept
            // null.
            if (StringUtils.startsWith(StringUtils.trim(accessJson), "[")) {
                forms = JSON.parseArray(accessJson);
            } else {
                LOGGER.info("no access form in package of {}, use device form.", productName);
            }
        }
        if (forms == null) {
            // The JSON round trip turns the device form into a JSONArray of JSONObject, the shape
            // that processPasswordDefault casts each entry to.
            forms = JSON.parseArray(JSON.toJSONString(deviceForm()));
        }
        processPasswordDefault(productName, forms, isGetDefaultValue);
        return forms;
    }

    /**
     * For each password field with a non-empty default, the default is stored under
     * productName_attrId_password, so loginPwd of product X becomes X_loginPwd_password. The
     * default is then blanked unless it is to be kept. child maps keys to nested field arrays,
     * which are walked the same way.
     */
    private static void processPasswordDefault(String productName, JSONArray forms, boolean isGetDefaultValue) {
        for (Object item : forms) {
            JSONObject form = (JSONObject) item;
            String defaultValue = form.getString("defaultValue");
            if (PASSWORD.equals(form.getString("displayType")) && StringUtils.isNotEmpty(defaultValue)) {
                ScriptUtil.accessPWD.put(productName + "_" + form.getString("attrId") + "_" + PASSWORD, defaultValue);
                if (!isGetDefaultValue) {
                    form.put("defaultValue", "");
                }
            }
            JSONObject child = form.getJSONObject("child");
            if (child != null) {
                for (String key : child.keySet()) {
                    processPasswordDefault(productName, child.getJSONArray(key), isGetDefaultValue);
                }
            }
        }
    }

    /**
     * A device reached by SSH: its address, login account and, optionally, the root password.
     */
    private static List<AccessForm> deviceForm() {
        List<AccessForm> forms = new ArrayList<>();
        forms.add(field("address", INPUT, "IP Address", "IP地址", REG_ADDRESS, true, 1));
        forms.add(field("loginUser", INPUT, "Username", "用户名", REG_LEN_SIXTYFOUR, true, 2));
        forms.add(field("loginPwd", PASSWORD, "Password", "密码", REG_LEN_SIXTYFOUR, true, 3));
        forms.add(field("rootPwd", PASSWORD, "root Password", "root密码", REG_LEN_SIXTYFOUR, false, 4));
        return forms;
    }

    private static AccessForm field(String attrId, String displayType, String nameEn, String nameZh, String regex,
        boolean required, int index) {
        // Every field starts with an empty default, so the device form never adds a password to
        // ScriptUtil.accessPWD.
        return AccessForm.builder()
            .attrId(attrId)
            .displayType(displayType)
            .nameEn(nameEn)
            .nameZh(nameZh)
            .validateRegex(regex)
            .required(required)
            .displayIndex(index)
            .defaultValue("")
            .build();
    }
}
