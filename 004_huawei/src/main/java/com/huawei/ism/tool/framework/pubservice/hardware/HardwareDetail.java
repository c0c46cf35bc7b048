/*
 * Tree node pairing one hardware info with child nodes grouped by each child's type name.
 * addSubModule files a child under its type and records each type once, in first-seen order.
 * getSubTypeList returns a copy of that order, and getSubModules returns either one group or every
 * child flattened.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HardwareDetail {
    private IHardwareInfo info;

    private List<String> subTypeList = new ArrayList<String>();

    private Map<String, List<HardwareDetail>> subModulesMap = new HashMap<String, List<HardwareDetail>>();

    public HardwareDetail(IHardwareInfo info) {
        this.info = info;
    }

    public IHardwareInfo getInfo() {
        return info;
    }

    public void setInfo(IHardwareInfo info) {
        this.info = info;
    }

    /**
     * @return Returns the subtype list.
     */
    public List<String> getSubTypeList() {
        return new ArrayList<String>(subTypeList);
    }

    /**
     * @param typeName type string.
     * @return Returns the submodules.
     */
    public List<HardwareDetail> getSubModules(String typeName) {
        // Returns the stored list itself, not a copy, or null when no child of that type was
        // added.
        return subModulesMap.get(typeName);
    }

    /**
     * @return Returns the submodules.
     */
    public List<HardwareDetail> getSubModules() {
        List<HardwareDetail> subModules = new ArrayList<HardwareDetail>();
        // Iterates a HashMap, so the group order here need not match getSubTypeList; order within
        // each group is insertion order.
        for (List<HardwareDetail> modules : subModulesMap.values()) {
            subModules.addAll(modules);
        }
        return subModules;
    }

    /**
     * @param module The submodules to add.
     */
    public void addSubModule(HardwareDetail module) {
        String type = module.getInfo().getTypeName();
        if (!subTypeList.contains(type)) {
            subTypeList.add(type);
        }
        List<HardwareDetail> modules = subModulesMap.get(type);
        if (null == modules) {
            modules = new ArrayList<HardwareDetail>();
            subModulesMap.put(type, modules);
        }
        modules.add(module);

    }

}
