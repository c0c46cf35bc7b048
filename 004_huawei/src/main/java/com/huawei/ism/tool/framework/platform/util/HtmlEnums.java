/*
 * Three render-type constants, each holding a string read by key from the config.system bundle
 * through PublicIpAddressUtils when the enum class initializes.
 */
package com.huawei.ism.tool.framework.platform.util;

public enum HtmlEnums {

    XHTML_TRANSITIONAL(PublicIpAddressUtils.getValue("html.page.render.type1")),
    XHTML(PublicIpAddressUtils.getValue("html.page.render.type2")),
    HTML_TRANSITIONAL(PublicIpAddressUtils.getValue("html.page.render.type3"));

    HtmlEnums(String type) {
        resourceValue = type;
    }

    public String getResourceValue() {
        return resourceValue;
    }

    private String resourceValue;
}
