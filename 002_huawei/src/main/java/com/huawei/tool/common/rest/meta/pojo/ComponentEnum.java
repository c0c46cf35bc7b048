/*
 * Names twelve components by display string and, once at class load, sorts those strings into
 * shared static lists: a Linux-side list, a Windows-side list, a subset flagged by isNeedToAdd,
 * and codeMessageList with all twelve in declaration order. Callers read them through static
 * getters that return the live list objects, and three setters replace a list for the whole
 * program.
 */
package com.huawei.tool.common.rest.meta.pojo;

import java.util.ArrayList;
import java.util.List;

public enum ComponentEnum {
    
    ITA("ITA"),
    DHCP("DHCP"),
    AD("AD"),
    DNS("DNS"),
    WI("WI"),
    LIC("LIC"),
    HDC("HDC"),
    DB("DB"),
    UNS("UNS"),
    APS("APS"),
    /**
     * The display string holds a space and differs from the constant name, so valueOf("RD
     * Licensing") would throw; string lookups need getComponent.
     */
    RDLicensing("RD Licensing"),
    /**
     * ALL is in neither OS list and only appears in codeMessageList.
     */
    ALL("ALL");
    
    private static List<String> linuxComponents = new ArrayList<String>();

    private static List<String> windowComponents = new ArrayList<String>();

    private static List<String> codeMessageList = new ArrayList<String>();
    
    private static List<String> isNeedToAdd = new ArrayList<String>();
    
    private String component;
    
    static {
        // Constants and the list fields above already exist when this block runs, so getComponent
        // returns the strings here; each constant except ALL lands in exactly one OS list.
        linuxComponents.add(ComponentEnum.WI.getComponent());
        linuxComponents.add(ComponentEnum.LIC.getComponent());
        linuxComponents.add(ComponentEnum.HDC.getComponent());
        linuxComponents.add(ComponentEnum.DB.getComponent());
        linuxComponents.add(ComponentEnum.UNS.getComponent());

        windowComponents.add(ComponentEnum.AD.getComponent());
        windowComponents.add(ComponentEnum.DNS.getComponent());
        windowComponents.add(ComponentEnum.DHCP.getComponent());
        windowComponents.add(ComponentEnum.ITA.getComponent());
        windowComponents.add(ComponentEnum.RDLicensing.getComponent());
        windowComponents.add(ComponentEnum.APS.getComponent());

        // All three flagged entries are Windows-side components.
        isNeedToAdd.add(ComponentEnum.DHCP.getComponent());
        isNeedToAdd.add(ComponentEnum.APS.getComponent());
        isNeedToAdd.add(ComponentEnum.RDLicensing.getComponent());

        // Stores display strings, so the RDLicensing entry is "RD Licensing".
        ComponentEnum[] values = ComponentEnum.values();
        for (ComponentEnum value : values) {
            codeMessageList.add(value.getComponent());
        }
    }
    
    ComponentEnum(String component) {
        this.component = component;
    }
    
    public String getComponent() {
        return component;
    }


    public static List<String> getLinuxComponents() {
        return linuxComponents;
    }

    public static List<String> getWindowComponents() {
        return windowComponents;
    }

    public static void setWindowComponents(List<String> windowComponents) {
        ComponentEnum.windowComponents = windowComponents;
    }

    public static List<String> getCodeMessageList() {
        return codeMessageList;
    }
    
    public static void setCodeMessageList(List<String> codeMessageList) {
        ComponentEnum.codeMessageList = codeMessageList;
    }

    public static List<String> getIsNeedToAdd() {
        return isNeedToAdd;
    }

    public static void setIsNeedToAdd(List<String> isNeedToAdd) {
        ComponentEnum.isNeedToAdd = isNeedToAdd;
    }
    
}
