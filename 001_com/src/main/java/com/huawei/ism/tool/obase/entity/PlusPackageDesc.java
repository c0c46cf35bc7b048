/*
 * Describes an add-on package read from an IniReader. loadProperties fills the name, date,
 * version, descriptions and function type, and isValid then checks the required ones. The function
 * type is limited to the FuncType constants.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.IniReader;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.util.Locale;

public class PlusPackageDesc {
    public static enum FuncType {
        INSPECTOR, COLLECT, ARRAYUPGRADE, FWUPGRADE, CROSSVERSIONUPGRADE
    }

    /**
     * Needs a name, release time and version that StringUtils.hasNULLStr accepts, plus a parsed
     * function type. The description fields are not checked.
     */
    public boolean isValid() {
        boolean notHhasNull = !StringUtils.hasNULLStr(productName, releaseTime, packageVersion);

        return notHhasNull && null != packageFuncType;
    }

    /**
     * Overwrites every field with whatever the reader returns, even when an earlier load set them.
     */
    public void loadProperties(IniReader version) {
        String funcType = version.getString("package.type");
        this.productName = version.getString("package.name");
        this.releaseTime = version.getString("date");
        this.packageVersion = version.getString("package.version");
        this.packageDescEn = version.getString("package.desc.en");
        this.packageDescZh = version.getString("package.desc.zh");
        this.nodeTypedescEn = version.getString("nodeType.desc.en");
        this.nodeTypedescZh = version.getString("nodeType.desc.zh");
        try {
            // Upper-cases with Locale.ENGLISH, so "collect" maps to COLLECT whatever the default
            // locale is. An unknown name or a missing type throws inside the try and is only
            // logged, which leaves packageFuncType at its previous value.
            this.packageFuncType = FuncType.valueOf(funcType.toUpperCase(Locale.ENGLISH));
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(getClass()).error("", e);
        }
    }

    public FuncType getPackageFuncType() {
        return packageFuncType;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public String getProductName() {
        return productName;
    }

    public String getPackageDescZh() {
        return packageDescZh;
    }

    public String getPackageDescEn() {
        return packageDescEn;
    }

    /**
     * Stays null until a load parses a known type, and while it is null isValid returns false.
     */
    private FuncType packageFuncType;

    /**
     * The string fields start empty rather than null.
     */
    private String releaseTime = "";

    private String packageVersion = "";

    private String productName = "";

    private String packageDescZh = "";

    private String packageDescEn = "";

    private String nodeTypedescEn = "";

    private String nodeTypedescZh = "";

    public String getNodeTypedescEn() {
        return nodeTypedescEn;
    }

    public void setNodeTypedescEn(String nodeTypedescEn) {
        this.nodeTypedescEn = nodeTypedescEn;
    }

    public String getNodeTypedescZh() {
        return nodeTypedescZh;
    }

    public void setNodeTypedescZh(String nodeTypedescZh) {
        this.nodeTypedescZh = nodeTypedescZh;
    }

}
