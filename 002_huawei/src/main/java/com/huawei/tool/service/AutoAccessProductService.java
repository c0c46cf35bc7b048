package com.huawei.tool.service;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.entities.NodeInfo;

public interface AutoAccessProductService {
    /**
     * 获取产品下所有设备信息，用于自动化纳管
     *
     * @param productInfo 自动纳管产品参数
     * @return 产品下所有设备信息(软件信息).
     */
    JSONObject getDeviceByAccess(JSONObject productInfo);

    /**
     * 注册自动创建的网元.
     *
     * @param nodeJson 自动纳管网元参数
     * @return true注册成功.
     */
    boolean setNodeInfo(JSONObject nodeJson);

    /**
     * Creates an environment from the given name and returns a string result.
     */
    String createEnv(String envName);

    /**
     * Removes a node that was registered through setNodeInfo.
     */
    boolean deleteNodeInfo(NodeInfo nodeInfo);
}
