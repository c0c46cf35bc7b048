/*
 * Names XML parser feature and property identifiers so parser setup code can refer to them by
 * constant; each constant only stores its string.
 */
package com.huawei.ism.tool.framework.platform.util;

public enum XmlEnums {

    /**
     * Feature URIs that block DOCTYPE declarations, external entities and external DTD loading,
     * plus one that enables secure processing.
     */
    DISALLOW_DOCTYPE_DECL("http://apache.org/xml/features/disallow-doctype-decl"),

    SECURE_PROCESSING("http://javax.xml.XMLConstants/feature/secure-processing"),

    EXTERNAL_GENERAL_ENTITY("http://xml.org/sax/features/external-general-entities"),

    EXTERNAL_PARAMETER_ENTITY("http://xml.org/sax/features/external-parameter-entities"),

    LOAD_EXTERNAL_DTD("http://apache.org/xml/features/nonvalidating/load-external-dtd"),

    /**
     * Unlike the literals above, this value is looked up at enum initialization. If that lookup
     * throws, the whole enum fails to initialize.
     */
    XSLT(PublicIpAddressUtils.getValue("xml.output.property.web"));

    private final String resourceValue;

    XmlEnums(String resourceValue) {
        this.resourceValue = resourceValue;
    }

    public String getResourceValue() {
        return resourceValue;
    }
}
