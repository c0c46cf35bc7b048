package com.huawei.tool.service;

import com.huawei.tool.entities.NodeInfo;

/**
 * Product version of a node, read from the database or from the environment itself.
 */
public interface Version {

    String getVersionFromDb(String envirenmentName, long nodeTypeId);

    String getVersionFromEnv(NodeInfo nodeInfo) throws Exception;

    String getVersion(long hcTaskId, long nodeTypeId);
}
