/*
 * Holds one device's scene data as a map from tag name to content. The getter exposes the live
 * map, and the setter replaces it, even with null.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具在场景文件中记录的一台设备的数据，标签名到内容
 */
public class ToolSceneData {
    private Map<String, String> deviceMap = new HashMap<String, String>();

    public Map<String, String> getDeviceMap() {
        return deviceMap;
    }

    public void setDeviceMap(Map<String, String> deviceMap) {
        this.deviceMap = deviceMap;
    }
}
