/*
 * Holds string keys that name common validators, covering not-null, no-Chinese, mask, MAC, MAC
 * list, IPv4, max and IPv4/IPv6, plus a single method doNoting for implementers.
 */
package com.huawei.ism.tool.obase.ui.dialogs;

public interface IValidatorNameUser {

    public static final String V_NOTNULL = "CommonValidators.NotNull";

    public static final String V_NON_CHINESE = "CommonValidators.NoChinese";

    public static final String V_MASK = "CommonValidators.Mask";

    public static final String V_MAC = "CommonValidators.Mac";
    
    public static final String V_MAC_LIST = "CommonValidators.Macs";

    public static final String V_IPV4 = "CommonValidators.Ipv4";
    
    public static final String V_MAX  = "CommonValidators.Max";
    
    public static final String V_IPV4V6  = "CommonValidators.Ipv4v6";

    
    
    void doNoting();
}
