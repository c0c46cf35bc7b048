/*
 * Lists the IT device categories, each with a display name used for lookup and for building
 * resource keys. getDescription turns the display name into a localized label under the
 * "it.device.type." prefix. toString returns that label, and of() resolves either a constant
 * identifier or a display name.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.framework.platform.util.LanguageManager;
import com.huawei.ism.tool.framework.pubservice.resource.PublicServiceResource;

import java.util.Arrays;
import java.util.Locale;

public enum ItDeviceType
{
    /**
     * 新节点
     */
    FUIONSTOR_EXP_NEW_NODE("NewNode"),
    /**
     * 主机
     */
    Host("Host"),
    /**
     * 交换机
     */
    Switch("Switch"),
    /**
     * 数据保护一体机
     */
    DPA("Dpa"),
    /**
     * 存储设备
     */
    Storage("Storage"),
    /**
     * OceanCyber设备
     */
    OCEAN_CYBER("OCEAN_CYBER"),
    
    /**
     * 计算存储转融合
     */
    COMPUTE_STORAGE("COMPUTE_STORAGE"),
    /**
     * 数据库
     */
    Database("Database"),
    /**
     * UltraPath
     */
    UltraPath("UltraPath"),
    /**
     * T模块
     */
    T3000("T3000"),
    /**
     * 分布式存储
     */
    DStorage("DStorage"),

    /**
     * 服务器
     */
    Server("Server"),
    FUSIONCUBE("FusionCube"),
    /**
     * OceanStor A3000设备
     */
    A3000("A3000"),

    /**
     * OceanStor 2910设备
     */
    OCEANSTOR_2910("OceanStor 2910"),

    /**
     * DataTurbo设备
     */
    DATATURBO("DataTurbo"),

    /**
     * OceanStor A310设备
     */
    OCEAN_STOR_A310("OceanStor A310"),
    /**
     * fusionStorage
     */
    FUSION_STORAGE("fusionStorage"),

    /**
     * fusionCompute
     */
    FUSION_COMPUTE("fusionCompute"),

    /**
     * DME
     */
    DME_NODE("DME"),

    /**
     * A800数据处理中心
     */
    A800_NODE("OceanStor A800"),

    /**
     * A800数据处理中心的管理平面
     */
    A800_OM("OceanStor DataTurbo Manager");
    
    private String name = null;
    
    ItDeviceType(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getDescription() 
    {  
        Locale loc = LanguageManager.getInstance().getCurrentLanguage();
        // When the system property deviceAddProperties is exactly "replaceCert", Storage alone
        // uses the key suffix "flash" instead of its own name.
        if (this == ItDeviceType.Storage && "replaceCert".equals(System.getProperty("deviceAddProperties"))) 
        {
        	 return PublicServiceResource.getInstance().getString(loc, "it.device.type." + "flash");
        }
        // Spaces become dots and the text is lowercased in the current locale, so Host gives the
        // key "it.device.type.host".
        return PublicServiceResource.getInstance().getString(loc, "it.device.type."
                + getName().replace(" ", ".").toLowerCase(loc));
    }
    
    @Override
    public String toString()
    {
        // The result depends on the current language, so code that needs a stable identifier
        // should use name() or getName().
        return getDescription();
    }

    /**
     * 获取ItDeviceType, 即使只输入名称。
     */
    public static ItDeviceType of(String itDevTypeName) {
        try
        {
            // Tries the constant identifier first, so "DPA" resolves here; a null argument throws
            // NullPointerException, which this catch does not handle.
            return ItDeviceType.valueOf(itDevTypeName);
        } catch (IllegalArgumentException e)
        {
            // Falls back to matching the display name, so "Dpa" also gives DPA; if neither
            // matches, the original IllegalArgumentException is rethrown.
            return Arrays.stream(ItDeviceType.values())
                    .filter(type -> type.getName().equals(itDevTypeName))
                    .findFirst()
                    .orElseThrow(() -> e);
        }

    }
}
