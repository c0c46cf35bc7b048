/*
 * Names of the nodes read from a license XML file, kept together as string constants in a final
 * class.
 */
package com.huawei.ism.tool.obase.license;

/**
 * License的xml节点的定义
 * 
 *
 */
public final class LicenseConstants {

    public static final String PRODUCT = "product";

    public static final String SERVICE = "service";

    public static final String FEATURE = "feature";

    public static final String ESN = "esn";

    public static final String ATTRIB = "attrib";

    public static final String VERSION = "version";
    
    public static final String LIBVER = "libver";

    public static final String RESOURCE = "resource";

}
