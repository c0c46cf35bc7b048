package com.huawei.fusioncare;

import com.huawei.tool.common.PropertiesUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 适配不同版本ManageOne的开关，取自ToolConfig.properties
 */
public class CompatibleAdapter {
    /**
     * true: the OC task API answers item results of a task in one resultList.
     */
    private static final String BATCH_KEY = "agentBatchQuery";

    /**
     * true: inspection packages are pushed under their product name and tasks carry no package
     * version; false: packages carry a dated, versioned name.
     */
    private static final String PUSH_PRODUCT_NAME_PACKAGE_KEY = "pushProductNamePackage";

    private CompatibleAdapter() {
    }

    /**
     * 是否批量查询agent巡检结果，未配置时为false
     *
     * @return 是否批量
     */
    public static boolean isBatch() {
        return getSwitch(BATCH_KEY, false);
    }

    /**
     * 是否按产品名推送巡检包，未配置时为true
     *
     * @return 是否按产品名推送
     */
    public static boolean isPushProductNamePackage() {
        return getSwitch(PUSH_PRODUCT_NAME_PACKAGE_KEY, true);
    }

    private static boolean getSwitch(String key, boolean defaultValue) {
        String value = PropertiesUtil.getInstance().getProperty(key);
        return StringUtils.isBlank(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
