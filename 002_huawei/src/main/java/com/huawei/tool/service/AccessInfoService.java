/*
 * Declares how product access data is read: node JSON, as a fastjson JSONObject, is parsed into
 * node records for a product, with default, CMDB, FC and Service OM variants, alongside lookups of
 * product attributes and item IDs.
 */
package com.huawei.tool.service;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.RestConfig;

public interface AccessInfoService {
    public String getAttrInfoByProductName(String productName);
    void parseDefaultNodeInfo(JSONObject nodeJson, ProductAccessInfo productAccessInfo, Long productId)
            throws Exception;
    void parseDefaultNodeInfoCMDB(JSONObject nodeJson, Long productId, String nodeType, String nodeName, String neIp)
            throws Exception;
    void parseFCNodeInfo(JSONObject nodeJson, ProductAccessInfo productAccessInfo, Long productId) throws Exception;
    void parseServiceOMNodeInfo(NodeInfo omNodeInfo);
    String getProductItemIds(Long productId);
    /**
     * Read and write halves of a REST configuration, looked up by type and user.
     */
    public RestConfig getRestConfig(String restType, String user);

    public void updateRestConfig(RestConfig restConfig);
}
