package com.huawei.ism.tool.framework.pubservice.entity.enums;

public enum SVPModuleInfo {
    /**
     * Each constant carries a fixed lowercase module name that getName returns.
     */
    OLD_TOOLBOX("old_toolbox"), NEW_TOOLBOX_HASSVP("new_toolbox_hassvp"), NEW_TOOLBOX_NOSVP(
            "new_toolbox_nosvp");

    /*
     * 模块名
     */
    private String name = "";


    /**
     * constructor.
     * 
     * @param name the module name.
     */
    private SVPModuleInfo(String name) {
        this.name = name;
    }



    /**
     * Method getName.
     * 
     * @return String
     */
    public String getName() {
        return name;
    }

}
