package com.huawei.tool.operation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ThresholdConfig;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.bean.CommonHealthCheckResult;
import com.huawei.tool.operation.bean.CommonInfoCollectResult;
import com.huawei.tool.operation.bean.HcItemDetailsInfo;
import com.huawei.tool.operation.bean.InfoCollectRequest;
import com.huawei.tool.operation.bean.LcItemDetailsInfo;
import com.huawei.tool.operation.bean.OperationNode;
import com.huawei.tool.operation.bean.QueryHcReslut;
import com.huawei.tool.operation.bean.QueryLcReslut;

import java.util.List;

import org.json.JSONException;

/**
 * 运维操作接口
 * 
 * 
 */
public interface ProductOperationInter {
    /**
     * 登录
     * 
     * @return
     */
    boolean login() throws RestException, JSONException;

    // 查询节点信息
    /**
     * queryHcNodeInfo
     * 
     * @return
     */
    List<OperationNode> queryHcNodeInfo() throws RestException, JSONException;

    /**
     * queryLcNodeInfo
     * 
     * @return
     */
    List<OperationNode> queryLcNodeInfo() throws RestException, JSONException;
    
    /**
     * queryThresholdConfigItemsInfo
     * 
     * @return
     */
    List<ThresholdConfig> queryThresholdConfigItemsInfo(Long officeId, String environmentName) throws RestException, JSONException;
    
    /**
     * updateThresholdConfigItemsInfo
     * @param version
     * @return
     * @throws RestException
     * @throws JSONException
     */
    boolean updateThresholdConfigItemsInfo(String version) throws RestException, JSONException;

    /**
     * queryAllCheckItemsInfo
     * 
     * @return
     */
    List<HcItemDetailsInfo> queryAllCheckItemsInfo() throws RestException, JSONException;

    /**
     * queryAllCollectItemsInfo
     * 
     * @return
     */
    List<LcItemDetailsInfo> queryAllCollectItemsInfo() throws RestException, JSONException;

    /**
     * createCheckTask
     * 
     * @param nodeIds
     * @param itemIds
     * @return
     * @throws JsonProcessingException
     */
    CommonHealthCheckResult createCheckTask(List<String> nodeIds, List<String> itemIds)
            throws RestException, JSONException, JsonProcessingException;

    /**
     * createCollectTask
     * 
     * @param infoCollectRequest
     * @return
     * @throws RestException
     * @throws JSONException
     * @throws JsonProcessingException
     */
    CommonInfoCollectResult createCollectTask(InfoCollectRequest infoCollectRequest)
            throws RestException, JSONException, JsonProcessingException;

    /**
     * productReachable
     * 
     * @return
     */
    boolean productReachable();

    /**
     * getNodeinfo
     * 
     * @param node
     * @throws JSONException
     */
    List<NodeInfo> getNodeInfo(NodeInfo node) throws RestException, JSONException;

    /**
     * 更新指定的节点中所有的检查项
     * 
     * @param nodeInfo 节点信息
     * @return
     */
    boolean updateHcNodeInfo(NodeInfo nodeInfo) throws RestException, JSONException;

    /**
     * 更新指定的节点中所有的Collect
     * 
     * @param nodeInfo 节点信息
     * @return
     */
    boolean updateLcNodeInfo(NodeInfo nodeInfo) throws RestException, JSONException;

    /**
     * 获取指定的节点的检查项
     * 
     * @param nodeInfo 节点信息
     * @return
     */
    List<AddItem> getHcItemList(NodeInfo nodeInfo) throws RestException, JSONException;

    /**
     * 获取指定的节点的lc项
     * 
     * @param nodeInfo 节点信息
     * @return
     */
    List<AddItem> getLcItemList(NodeInfo nodeInfo) throws RestException, JSONException;
    
    /**
     * queryHcProgress
     * @param taskId
     * @return
     * @throws RestException
     * @throws JSONException
     */
    QueryHcReslut queryHcProgress(String taskId) throws RestException, JSONException;
    
    /**
     * queryLcProgress
     * @param taskId
     * @return
     * @throws RestException
     * @throws JSONException
     */
    QueryLcReslut queryLcProgress(String taskId) throws RestException, JSONException;
    
}
