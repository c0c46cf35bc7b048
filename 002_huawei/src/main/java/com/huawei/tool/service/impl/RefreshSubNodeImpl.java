/*
 * Synchronizes the stored health-check (Hc) and log-collect (Lc) sub nodes of a manager node with
 * the hosts its environment reports. refreshSubNode looks up the manager records, and for each one
 * preProcess4OneNodeKeyInfo checks reachability and calls a type-specific REST fetch that stores
 * its result and error flags in instance fields. refreshHcLcNodeInfo then diffs those results
 * against the database: matched nodes are updated, new ones added and missing ones soft-deleted.
 * Afterwards the node lists of Hc cycle tasks are rewritten and their timers cancelled. Only node
 * type ids 4, 6, 12 and 3 are handled, and the fetch step must run before the diff step because
 * the fields carry data between them.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.ErrorInfo;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.common.rest.DSWareRestUtilProperties;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.rest.VRMRestUtil;
import com.huawei.tool.common.rest.VSAMRestUtil;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.RefreshSubNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fetched environment data and error flags in fields shared by all private steps, so one
 * refreshSubNode call runs fetch, then diff, then task update for each key in sequence.
 */
public class RefreshSubNodeImpl implements RefreshSubNode
{

    private final static Logger LOGGER = Logger.getLogger(RefreshSubNodeImpl.class.getName());
    
    /**
     * Database id of the manager node last visited by getHcNodeInfoSubNodes or
     * getLcNodeInfoSubNodes. getSubNodesFromEnvironment passes it to the converters as the parent
     * id, so the sub-node lookup must run first. It stays -1 until a non-12 manager row is found.
     */
    private long nodeId = -1;

    /**
     * Host list from getHostListByVRM for type id 4; null when no REST config exists, which makes
     * refreshHcLcNodeInfo skip the key.
     */
    private List<JSONObject> hostList = null;
    
    /**
     * Result of getHostListByVSAM for type id 6; null when no REST config exists.
     */
    private JSONObject vsasJson = null;

    /**
     * Hc host data from getHostListByFSP for type id 12, paired with cpsHosts, which is fetched
     * right after it in the same try block.
     */
    private JSONObject fspHcJson = null;

    private JSONObject cpsHosts = null;

    /**
     * Lc host data for type id 12, fetched in its own try block so an Hc failure does not stop it.
     */
    private JSONObject fspLcJson = null;

    /**
     * Cluster data for type id 3. It is kept only when its "result" field is 0; otherwise it is
     * set back to null.
     */
    private JSONObject dswareClusterJson = null;
    
    /**
     * Error flags set by the fetch methods. preProcess4OneNodeKeyInfo reads each flag and resets
     * it before returning, so the next key starts with clear flags.
     */
    private boolean isGetCnaException = false;
    
    private boolean isGetVsaException = false;
    
    private boolean isGetFspSubHcException = false;
    
    private boolean isGetFspSubLcException = false;
    
    private boolean isGetDswareAgentsException = false;
    
    /**
     * refresh the sub nodes of the manager nodes with the given ip and node type
     * @param ip
     * @param nodeType
     * @return
     */
    @Override
    public String refreshSubNode(String ip, String nodeType) throws Exception
    {
        // Default outcome. It is also returned unchanged when every key is skipped by the
        // missing-data check in refreshHcLcNodeInfo.
        String retstr = "refresh_fail";
        try
        {
            // Maps the caller's type name to the name stored for node types. A null nodeType
            // throws here and ends in the catch below as "refresh_fail".
            String actualNodeType = this.convertNodeType(nodeType);
            NodeService nodeService = (NodeService)SpringHelper.getBean("nodeService");
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("type", actualNodeType);
            List<NodeType> nodeTypeList = nodeService.selectNodeTypeByType(paramMap);
            // Only the first matching node type row is used from here on.
            if(CollectionUtils.isEmpty(nodeTypeList))
            {
                return "refresh_fail";
            }
            //only support refreshsubnode when nodeType equals FusionAccess/GM/CPS/FSD DSWARE  
            if(4 != nodeTypeList.get(0).getNodeTypeId() && 6 != nodeTypeList.get(0).getNodeTypeId() && 12 != nodeTypeList.get(0).getNodeTypeId() && 3 != nodeTypeList.get(0).getNodeTypeId())
            {
                return "NODE_NOTSUPPORTUPDATEITEM";
            }
            // At this point the id is one of 4, 6, 12 or 3, which are the only ids the later
            // dispatch methods handle.
            long nodeTypeIdTemp = nodeTypeList.get(0).getNodeTypeId();
            
            // Finds stored nodes with both this IP and this type id; no match means there is
            // nothing to refresh.
            List<NodeInfo> nodeInfos = this.getNodeInfos(ip, nodeTypeIdTemp);
            if(CollectionUtils.isEmpty(nodeInfos))
            {
                return "refresh_fail";
            }
            // Converts each record into a NodeKeyInfo that carries the IP to reach the manager,
            // which is the float IP or, for type 12, the node IP.
            Set<NodeKeyInfo> nodeInfosNeedRefresh = this.getNodeKeySet(nodeInfos);
            
            // 处理节点的关键信息，DB服务器、浮动IP、虚拟化类型）
            for(NodeKeyInfo nodeKeyInfo : nodeInfosNeedRefresh)
            {
                // A non-null result means the host was unreachable or a REST fetch failed. The
                // whole call stops with that string, so later keys are not processed.
                String result = preProcess4OneNodeKeyInfo(nodeKeyInfo);
                if (result != null) {
                    return result;
                }
                // retstr is overwritten for each key, so the returned value reflects the last key
                // processed. A key skipped for missing data passes the previous value through.
                retstr = refreshHcLcNodeInfo(retstr,nodeKeyInfo);
            }
           
            return retstr;
        }
        catch (Exception e)
        {
            // Only an exception whose message is exactly this text, ignoring case, propagates to
            // the caller. Every other exception is logged at debug level and reported as
            // "refresh_fail".
            if("HOST_UNREACHABLE".equalsIgnoreCase(e.getMessage())){
                throw e;
            } else{
                LOGGER.debug("refreshSubNode error", e);
            }
            return "refresh_fail";
        }
    }
    
    /**
     * Three names are rewritten and anything else passes through unchanged. The first literal is
     * compared case-sensitively and the other two case-insensitively, so "host" and "HOST" both
     * map to the same stored name.
     */
    private String convertNodeType(String nodeType)
    {
        if (nodeType.equals("FusionManager"))
        {
            return "GM/UHM";
        }
        else if (nodeType.equalsIgnoreCase("HOST"))
        {
            return "FusionSphereOpenStack";
        }
        else if (nodeType.equalsIgnoreCase("FusionStorageManager"))
        {
            return "DSWARE";
        }
        else
        {
            return nodeType;
        }
    }

    /**
     * Returns null when the key may proceed, otherwise the status string to hand back from
     * refreshSubNode. Because it calls getHostList, it also fills the fields that
     * refreshHcLcNodeInfo reads next.
     */
    private String preProcess4OneNodeKeyInfo(NodeKeyInfo nodeKeyInfo)
    {
        // Type id 12 skips the reachability probe and depends only on its REST calls.
        if (nodeKeyInfo.getNodeTypeId() != 12 && !HostStatus.isReachable(nodeKeyInfo.getIp(),
            nodeKeyInfo.getEnvironmentName(), nodeKeyInfo.getNodeTypeId()))
        {
            LOGGER.warn(LogUtil.logForging(nodeKeyInfo.getEnvironmentName() + "is not reachable"));
            return "HOST_UNREACHABLE";
        }
        
        // 任意节点元素中有环境中Host获取异常时，整体处理应该返回异常。
        this.getHostList(nodeKeyInfo);
        // The flags are checked in a fixed order, and each one is cleared before returning. The
        // two type-12 flags are cleared together because either failure means the same thing.
        if (isGetCnaException)
        {
            isGetCnaException = false;
            return "refresh_fail:restFail";
        }
        if (isGetVsaException)
        {
            isGetVsaException = false;
            return "refresh_fail:restFail";
        }
        if (isGetFspSubHcException || isGetFspSubLcException)
        {
            isGetFspSubHcException = false;
            isGetFspSubLcException = false;
            return "refresh_fail:restFail";
        }
        if (isGetDswareAgentsException)
        {
            isGetDswareAgentsException = false;
            return "refresh_fail:restFail";
        }
        return null;
    }
    
    /**
     * Runs the Hc and then the Lc refresh for one key and merges their results. retstr is returned
     * as is when the fetched data for the key's type is missing.
     */
    private String refreshHcLcNodeInfo(String retstr,NodeKeyInfo nodeKeyInfo)
    {
    	// Missing data is an empty host list for type 4, null data for 6 and 3, and for 12 a null
    	// Hc or Lc result. This happens when no REST config exists or the storage query returned
    	// nothing usable.
    	boolean checkResult=(4L==nodeKeyInfo.getNodeTypeId() && CollectionUtils.isEmpty(hostList))
    			||(6L==nodeKeyInfo.getNodeTypeId() && vsasJson==null)
    			|| (12L==nodeKeyInfo.getNodeTypeId() && (fspHcJson==null || fspLcJson==null))
    			|| (3L==nodeKeyInfo.getNodeTypeId() && dswareClusterJson==null);
        if(checkResult){
            LOGGER.error(LogUtil.logForging("refresh manager node's sub node fail, manager info"+nodeKeyInfo.getOfficeName()));
            return retstr;
        }
        
        String refreshHcResult = refreshHcNodeInfo(nodeKeyInfo);
        if(!"refresh_success".equals(refreshHcResult)){
            LOGGER.error(LogUtil.logForging("refresh Hc manager node's sub node fail, manager info"+nodeKeyInfo.getOfficeName()));
        }
        
        // The Lc refresh runs even if the Hc refresh failed, so one side can be updated while the
        // other is not.
        String refreshLcResult = refreshLcNodeInfo(nodeKeyInfo);
        if(!"refresh_success".equals(refreshLcResult)){
            LOGGER.error(LogUtil.logForging("refresh Lc manager node's sub node fail, manager info"+nodeKeyInfo.getOfficeName()));
        }
        
        if("refresh_success".equals(refreshHcResult) && "refresh_success".equals(refreshLcResult))
        {
        	return "refresh_success";
        }
        
        // The Hc failure string takes priority. For example, Hc "refresh_fail:nodesNeedadd" with
        // Lc success returns the Hc string, and Hc success with Lc failure returns the Lc string.
        return !"refresh_success".equals(refreshHcResult)?refreshHcResult:refreshLcResult;        
    }

    // CHECKSTYLE:OFF
    private void getHostList(NodeKeyInfo nodeKeyInfo)
    {
        // Each branch fills the data field and error flag for its type id. Any other type id
        // fetches nothing.
        if (4L == nodeKeyInfo.getNodeTypeId())
        {
            this.getHostListByVRM(nodeKeyInfo);
        }
        else if (6L == nodeKeyInfo.getNodeTypeId())
        {
            this.getHostListByVSAM(nodeKeyInfo);
        }
        else if (12L == nodeKeyInfo.getNodeTypeId())
        {
            this.getHostListByFSP(nodeKeyInfo);
        }
        else if (3L == nodeKeyInfo.getNodeTypeId())
        {
            this.getHostListByDsware(nodeKeyInfo);
        }
    }

    /**
     * Query by example: only the IP and type id are set on the probe object.
     */
    private List<NodeInfo> getNodeInfos(String ip,long nodeTypeid)
    {
        NodeService nodeService = (NodeService)SpringHelper.getBean("nodeService");
        NodeInfo temp = new NodeInfo();
        temp.setNodeIp(ip);
        temp.setNodeTypeId(nodeTypeid);
        return nodeService.queryNodeInfo(temp);
    }

    /**
     * Builds the keys used for reaching and matching each manager. Records with other type ids are
     * skipped by the continue below.
     */
    private Set<NodeKeyInfo> getNodeKeySet(List<NodeInfo> nodeInfos)
    {
        Set<NodeKeyInfo> nodeInfoChecked = new HashSet<NodeKeyInfo>();
        for(NodeInfo i : nodeInfos)
        {
            NodeKeyInfo nodeKeyInfo = new NodeKeyInfo();
            // Types 4, 6 and 3 are reached through the float IP, and this IP is later used as the
            // float-IP filter in the sub-node queries.
            if (4L == i.getNodeTypeId() || 6L == i.getNodeTypeId())
            {
                nodeKeyInfo.setIp(i.getFloatIp());
            }
            else if (3L == i.getNodeTypeId())
            {
                nodeKeyInfo.setIp(i.getFloatIp());
            }
            else if(12L == i.getNodeTypeId())
            {
                // Type 12 also needs the identity URL, because getHostListByFSP obtains its token
                // there before querying the node IP.
                nodeKeyInfo.setIp(i.getNodeIp());  //CPS使用节点IP
                nodeKeyInfo.setIdentityUrl(i.getFspIdentityUrl());
            }
            else
            {
                //仅支持FusionAccess/GM/CPS/DSWARE节点的子节点刷新
                continue;
            }
            nodeKeyInfo.setOfficeName(i.getOfficeName());
            nodeKeyInfo.setNodeVersion(i.getNodeVersion());
            nodeKeyInfo.setEnvironmentName(i.getEnvironmentName());
            nodeKeyInfo.setProductId(i.getProductInfoId());
            nodeKeyInfo.setNodeTypeId(i.getNodeTypeId());
            // The built key is added to the result set that the caller iterates.
            if(!nodeInfoChecked.contains(nodeKeyInfo))
            {
                nodeInfoChecked.add(nodeKeyInfo);
            }
        }
        return nodeInfoChecked;
    }

    //下刷子节点包含增删改
    private String refreshHcNodeInfo(NodeKeyInfo nodeKeyInfo){
        // These are the rows currently stored, or null when none are found.
        List<HcNodeInfo> hcNodeInfoSubNodes  = this.getHcNodeInfoSubNodes(nodeKeyInfo);
        // Copy taken before the diff, because getNeedAddUpdateList4Hc removes matched entries from
        // hcNodeInfoSubNodes. The scale-out step needs the full original list.
        List<HcNodeInfo> hcNodeInfoDb = new ArrayList<HcNodeInfo>();
        if(hcNodeInfoSubNodes!=null){
        	hcNodeInfoDb.addAll(hcNodeInfoSubNodes);
        }
        
        // Must come after getHcNodeInfoSubNodes, which sets the nodeId field used here as the
        // parent id.
        List<HcNodeInfo> hcNodeInfoSubNodesFromEnv = (List<HcNodeInfo>) this.getSubNodesFromEnvironment(nodeKeyInfo,"hc");
        // With nothing stored and nothing reported there is no work, and the cycle tasks are left
        // untouched.
        if(CollectionUtils.isEmpty(hcNodeInfoSubNodes) && CollectionUtils.isEmpty(hcNodeInfoSubNodesFromEnv)){
            return "refresh_success";  //既无新子节点又无旧子节点
        }
            
        List<HcNodeInfo> nodesNeedAdd = new ArrayList<HcNodeInfo>();
        List<HcNodeInfo> nodesNeedUpdate = new ArrayList<HcNodeInfo>();
        // After this call hcNodeInfoSubNodesFromEnv is empty, and hcNodeInfoSubNodes holds only
        // the stored nodes that matched nothing, which are the ones just marked deleted.
        this.getNeedAddUpdateList4Hc(hcNodeInfoSubNodes,hcNodeInfoSubNodesFromEnv,nodesNeedAdd,nodesNeedUpdate);      
        HcNodeService hcNodeService = (HcNodeService)SpringHelper.getBean("hcNodeService");
        
        //先更新数据库
        if(nodesNeedUpdate.size()>0){
            // Updates, including the soft deletes, are written before additions. A failed update
            // stops the refresh before any node is added.
            if(!hcNodeService.updateHcNodeInfo(nodesNeedUpdate)){
                LOGGER.warn("refresh sub node->update sub node fail.");
                return "refresh_fail:" + "nodesNeedUpdate";
            }
        } 
        
        // The added nodes get their database ids from the store. processCycleTaskWhenScaleOut
        // reads them back by IP for that reason.
        if(nodesNeedAdd.size()>0){
            if(!hcNodeService.addNode(nodesNeedAdd)){
                LOGGER.warn("refresh sub node->add sub node fail.");
                return "refresh_fail:" + "nodesNeedadd";
            }
        }
        
        // Without any cycle tasks, the node table changes above are the whole refresh.
        HcCycleTaskService hcCycleTaskService = (HcCycleTaskService)SpringHelper.getBean("hcCycleTaskService");
        List<HcCycleTask> hcCycleTaskList = hcCycleTaskService.getCycleTaskByTaskTypes();
        if(null == hcCycleTaskList || hcCycleTaskList.isEmpty())
        {
            return "refresh_success";
        }
        //处理周期下刷新增节点后的任务节点列表
        String result = processCycleTaskWhenScaleOut(nodeKeyInfo, hcNodeInfoDb, nodesNeedAdd, hcNodeService, hcCycleTaskService);
        // A non-null result is the failure string of the first task whose update failed. Tasks
        // before it have already been saved.
        if (result != null) {
            return result;
        }
        
        //处理周期下刷时删除或其它变化节点的任务节点列表
        result = processCycleTaskWhenScaleIn(hcNodeInfoSubNodes, hcCycleTaskService, hcCycleTaskService.getCycleTaskByTaskTypes());
        // A fresh task list is requested for this step, after the scale-out step has written its
        // changes. hcNodeInfoSubNodes now lists only the removed nodes.
        if (result != null) {
            return result;
        }
        
        return "refresh_success";
    }

    /**
     * Removes the ids of deleted sub nodes from every cycle task's node list. Each task's detail
     * has the form "ids;items", where ids is a comma-separated list.
     */
    private String processCycleTaskWhenScaleIn(List<HcNodeInfo> hcNodeInfoSubNodes, HcCycleTaskService hcCycleTaskService,
        List<HcCycleTask> hcCycleTaskList)
    {
        //下刷更新了数据库，更新节点相关定时任务的任务节点
        if(CollectionUtils.isEmpty(hcNodeInfoSubNodes))
        {
            // Nothing was deleted, so no task is touched.
            return null;
        }
        // Ids are compared as strings because the task detail stores them as text.
        List<String> nodeIds = new  ArrayList<String> ();
        for(HcNodeInfo nodeInfo : hcNodeInfoSubNodes)
        {
            nodeIds.add(nodeInfo.getNodeId().toString());
        }
        for(HcCycleTask hcCycleTask : hcCycleTaskList)
        {
            String taskingDetail = "";
            // Everything before the first ';' is the node id list, and everything after it is kept
            // unchanged as the item part.
            String hcNodes = hcCycleTask.getTaskingDetail().substring(0,hcCycleTask.getTaskingDetail().indexOf(';'));
            String items = hcCycleTask.getTaskingDetail().substring(hcCycleTask.getTaskingDetail().indexOf(';')+1);
            // Every task is rewritten and saved, even when its node list is empty or holds no
            // deleted id.
            if(StringUtils.isEmpty(hcNodes)){
                taskingDetail = ";"+items;
            } else {
                String[] ids = hcNodes.split(",");
                StringBuilder nodes = new StringBuilder();
                for(String id:ids)
                {
                    if(!nodeIds.contains(id))
                    {
                        nodes.append(id).append(",");
                    }
                }

                // Example: detail "5,7,9;cpu" with deleted id 7 keeps "5,9,", trims the last comma
                // and gives "5,9;cpu". If every id is removed, only ";cpu" remains.
                if(nodes.toString().length() == 0)
                {
                    taskingDetail = ";"+items;
                }
                else
                {
                    taskingDetail = nodes.substring(0,nodes.length() - 1)+ ";"+items;
                }
            }
            // isLoad is reset to 0 together with the new detail for each rewritten task.
            hcCycleTask.setTaskingDetail(taskingDetail);
            hcCycleTask.setIsLoad(0);

            //更新周期任务
            String result = processCycleTimer(hcCycleTask, hcCycleTaskService, "refresh Lessen node hcCycleTask fail, HcCycleTask:",
                "refresh_fail:hcCycleTaskNodeLessen", "refresh Lessen node hcCycleTask->task refresh items fail.");
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Persists one rewritten task and returns null, or returns errorMsg if the update fails.
     * logMsg plus the task name is logged when a timer existed, and message is logged otherwise.
     */
    private String processCycleTimer(HcCycleTask hcCycleTask, HcCycleTaskService hcCycleTaskService, String logMsg, String errorMsg,
        String message)
    {
        // Timers are keyed by tasking id in the shared TIMER_MAP of TaskingTimerImpl.
        Timer cycleTimer = TaskingTimerImpl.TIMER_MAP.get(hcCycleTask.getTaskingId());
        if (cycleTimer != null) {
            // The running timer is cancelled and dropped before saving, so it no longer fires with
            // the old node list. No new timer is created here.
            cycleTimer.cancel();
            TaskingTimerImpl.TIMER_MAP.remove(hcCycleTask.getTaskingId());
            if (!hcCycleTaskService.updateCycleTask(hcCycleTask)) {
                LOGGER.error(LogUtil.logForging(logMsg+ hcCycleTask.getTaskingName()));
                return errorMsg;
            }
        } else {
            // Without a registered timer, only the stored task is updated.
            if (!hcCycleTaskService.updateCycleTask(hcCycleTask)) {
                LOGGER.error(message);
                return errorMsg;
            }
        }
        return null;
    }

    /**
     * Adds the newly created sub nodes to every cycle task that already checks at least one sub
     * node of this manager. The result is null on success or the failure string of the first
     * failing task.
     */
    private String processCycleTaskWhenScaleOut(NodeKeyInfo nodeKeyInfo, List<HcNodeInfo> hcNodeInfoDb,
        List<HcNodeInfo> nodesNeedAdd, HcNodeService hcNodeService, HcCycleTaskService hcCycleTaskService)
    {
        // No additions, no task changes.
        if(nodesNeedAdd.size()<=0){
            return null;
        }
        
        // Joining the IPs with commas, trimming the last comma and splitting again yields an array
        // with one entry per added node. The list is non-empty here, so the trim cannot underflow.
        StringBuilder nodeIp = new StringBuilder();
        for(HcNodeInfo nodeInfo : nodesNeedAdd){
            nodeIp.append(nodeInfo.getNodeIp()).append(",");
        }
        String[] nodeIps = nodeIp.substring(0,nodeIp.length()-1).split(",");
        // Reads the added nodes back by IP and product id to get their stored rows, including the
        // node ids that the appended entries below need.
        List<HcNodeInfo> hcAddNodeInfoList = hcNodeService.queryHcNodeInfoByIpAndProduct(nodeIps,nodeKeyInfo.getProductId());
        
        // hcNodeInfoDb now holds the original stored sub nodes plus the added ones, and nodeIds is
        // built from all of them.
        hcNodeInfoDb.addAll(hcAddNodeInfoList);
        
        List<String> nodeIds = new  ArrayList<String>();
        for(HcNodeInfo hcNodeInfo : hcNodeInfoDb)
        {
            nodeIds.add(hcNodeInfo.getNodeId().toString());
        }
        
        // A task with an empty node list is skipped, so tasks that target no nodes never gain the
        // new ones.
        List<HcCycleTask> hcCycleTaskList = hcCycleTaskService.getCycleTaskByTaskTypes();
        //定时任务的任务节点列表中，如果存在刷新涉及的节点，新增节点也要加入到任务列表中
        for(HcCycleTask hcCycleTask : hcCycleTaskList)
        {
            String hcNodes = hcCycleTask.getTaskingDetail().substring(0,hcCycleTask.getTaskingDetail().indexOf(';'));
            if (StringUtils.isEmpty(hcNodes)) {
                continue;
            }
            // A fresh copy for each task, because getHcNodeIds narrows the list in place.
            List<String> hcNodeIds = new ArrayList<String>(nodeIds);
            // After this call hcNodeIds holds only the ids that are both in this task and in this
            // manager's sub nodes.
            this.getHcNodeIds(nodeKeyInfo, hcNodeService, hcNodes, hcNodeIds);
            // Example: task "5,7;x", sub-node ids [5,6,20] and added id 20. The intersection is
            // [5], so the detail becomes "5,7,20;x".
            if(hcNodeIds.size()>0)
            {
                String items = hcCycleTask.getTaskingDetail().substring(hcCycleTask.getTaskingDetail().indexOf(';')+1);
                // New ids are appended after the existing list without a duplicate check.
                StringBuilder nodes = new StringBuilder(hcNodes);
                for(HcNodeInfo hcAddNodeInfo : hcAddNodeInfoList)
                {
                    nodes.append(",").append(hcAddNodeInfo.getNodeId());
                }
                String taskingDetail = nodes+ ";"+items;
                hcCycleTask.setTaskingDetail(taskingDetail);
                hcCycleTask.setIsLoad(0);
                
                //更新周期任务
                String result = processCycleTimer(hcCycleTask, hcCycleTaskService, "refresh add node hcCycleTask fail, HcCycleTask:",
                    "refresh_fail:hcCycleTaskNodeAdd", "refresh add node hcCycleTask->task refresh items fail.");
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Narrows hcNodeIds, in place, to the ids that also appear in the task's comma-separated list
     * hcNodes.
     */
    private void getHcNodeIds(NodeKeyInfo nodeKeyInfo, HcNodeService hcNodeService, String hcNodes, List<String> hcNodeIds)
    {
        String[] cycleNodeIds = hcNodes.split(",");
        List<String> ids = Arrays.asList(cycleNodeIds);
        // retainAll compares strings, so an id with extra spaces in the task detail would not
        // match.
        hcNodeIds.retainAll(ids);
        long nodeTypeId = nodeKeyInfo.getNodeTypeId();
        
        //DSWARE节点刷新时，类型13的节点不作为判断依据
        if(nodeTypeId == 3L)
        {
            // For a type-3 manager, every stored non-deleted type-13 node id is removed. A task
            // that only covers type-13 nodes then does not count as covering this manager.
            HcNodeInfo hcNodeInfo = new HcNodeInfo();
            hcNodeInfo.setNodeTypeId(13L);
            hcNodeInfo.setDeleted(false);
            List<HcNodeInfo> hcNodeInfos = hcNodeService.queryHcNodeInfo(hcNodeInfo);
            for(HcNodeInfo hcNode : hcNodeInfos)
            {
                hcNodeIds.remove(hcNode.getNodeId().toString());
            }
        }
    }

    /**
     * Diffs reported nodes against stored ones. Both input lists are changed: the environment list
     * is emptied, and the stored list keeps only the unmatched entries.
     */
    private void getNeedAddUpdateList4Hc(List<HcNodeInfo> hcNodeInfoSubNodes,List<HcNodeInfo> hcNodeInfoSubNodesFromEnv,List<HcNodeInfo> nodesNeedAdd,List<HcNodeInfo> nodesNeedUpdate){
        
        if(hcNodeInfoSubNodesFromEnv!=null){
            Iterator<HcNodeInfo> itEnv = hcNodeInfoSubNodesFromEnv.iterator();
            while(itEnv.hasNext()){
                boolean find = false;
                HcNodeInfo nodeEnv = itEnv.next();
                if(hcNodeInfoSubNodes!=null){
                    Iterator<HcNodeInfo> itDb = hcNodeInfoSubNodes.iterator();
                    while(itDb.hasNext()){
                        HcNodeInfo nodeDb = itDb.next();
                        // The first stored node that matches under equalsWhiteList is taken, and
                        // the search for this reported node stops.
                        if(nodeEnv.equalsWhiteList(nodeDb)){
                            find = true;
                            // The reported node takes over the stored id, so the update writes the
                            // fresh data to the existing row.
                            nodeEnv.setNodeId(nodeDb.getNodeId());
                            nodesNeedUpdate.add(nodeEnv);                                         
                            // Removing the match prevents two reported nodes from claiming the
                            // same row, and keeps that row out of the soft-delete pass below.
                            itDb.remove();
                            break;
                        }
                    }
                }
                // A reported node with no stored match becomes a new row.
                if(!find){
                    nodesNeedAdd.add(nodeEnv);
                }
                itEnv.remove();
            }
        }
        
        // Whatever is left was not reported any more and is soft-deleted. Example: stored {A,B}
        // and reported {A',C} with A' matching A give update [A', B-deleted] and add [C].
        if(hcNodeInfoSubNodes!=null && hcNodeInfoSubNodes.size()>0){
            for(HcNodeInfo nodeDb : hcNodeInfoSubNodes){
                nodeDb.setIsDeleted(true);
                nodesNeedUpdate.add(nodeDb);
                LOGGER.debug(LogUtil.logForging("refresh sub node->delete node: "+nodeDb.getNodeName()));
            }
        }
    }

    /**
     * Lc version of the Hc refresh. It adds, updates and soft-deletes the same way but does not
     * touch cycle tasks.
     */
    private String refreshLcNodeInfo(NodeKeyInfo nodeKeyInfo)
    {
        // Called first so that nodeId is set before getSubNodesFromEnvironment uses it as the
        // parent id.
        List<LcNodeInfo> lcNodeInfoSubNodes = this.getLcNodeInfoSubNodes( nodeKeyInfo);
        List<LcNodeInfo> lcNodeInfoSubNodesFromEnv =(List<LcNodeInfo>) this.getSubNodesFromEnvironment(
                nodeKeyInfo, "lc");
        List<LcNodeInfo> nodesNeedAdd = new ArrayList<LcNodeInfo>();
        List<LcNodeInfo> nodesNeedUpdate = new ArrayList<LcNodeInfo>();
        
        //既无新子节点又无数据库中的旧子节点
        if((lcNodeInfoSubNodes==null || lcNodeInfoSubNodes.isEmpty()) &&
           (lcNodeInfoSubNodesFromEnv==null || lcNodeInfoSubNodesFromEnv.isEmpty())){
            // Nothing stored and nothing reported counts as success with no writes.
            return "refresh_success";
        }
        
        this.getNeedAddUpdateList4Lc(lcNodeInfoSubNodes,lcNodeInfoSubNodesFromEnv,nodesNeedAdd,nodesNeedUpdate);
        LcNodeService lcNodeService = (LcNodeService)SpringHelper.getBean("lcNodeService");
              
        // The same order as the Hc side: updates and soft deletes first, then additions. Either
        // failure returns at once.
        if(nodesNeedUpdate.size()>0){
            if(!lcNodeService.updateLcNodeList(nodesNeedUpdate)){
                LOGGER.error("refresh sub node->update sub node fail.");
                return "refresh_fail:" + "nodesNeedUpdate";
            }
        } 
        
        if(nodesNeedAdd.size()>0){
            if(!lcNodeService.addNode(nodesNeedAdd)){
                LOGGER.error("refresh sub node->add sub node fail.");
                return "refresh_fail:" + "nodesNeedadd";
            }
        }       
        return "refresh_success";
    }
    
    /**
     * Same diff rules as getNeedAddUpdateList4Hc, using setDelete for the soft delete. Both input
     * lists are emptied or reduced in the same way.
     */
    private void getNeedAddUpdateList4Lc(List<LcNodeInfo> lcNodeInfoSubNodes,
            List<LcNodeInfo> lcNodeInfoSubNodesFromEnv, List<LcNodeInfo> nodesNeedAdd,
            List<LcNodeInfo> nodesNeedUpdate){
        if(lcNodeInfoSubNodesFromEnv!=null){
            Iterator<LcNodeInfo> itEnv = lcNodeInfoSubNodesFromEnv.iterator();
            while(itEnv.hasNext()){
                boolean find = false;
                LcNodeInfo nodeEnv = itEnv.next();
                if(lcNodeInfoSubNodes!=null){
                    Iterator<LcNodeInfo> itDb = lcNodeInfoSubNodes.iterator();
                    while(itDb.hasNext()){
                        LcNodeInfo nodeDb = itDb.next();
                        
                        if(nodeEnv.equalsWhiteList(nodeDb)){
                            find = true;
                            nodeEnv.setNodeId(nodeDb.getNodeId());
                            nodesNeedUpdate.add(nodeEnv);                                         
                            itDb.remove();
                            break;
                        }
                    }
                }
                if(!find){
                    nodesNeedAdd.add(nodeEnv);
                }
                itEnv.remove();
            }
        }
        
        if(lcNodeInfoSubNodes!=null && lcNodeInfoSubNodes.size()>0){
            for(LcNodeInfo nodeDb : lcNodeInfoSubNodes){
                // A stored node with no reported match is flagged deleted, not removed, and is
                // written through the update list.
                nodeDb.setDelete(true);
                nodesNeedUpdate.add(nodeDb);
                LOGGER.debug(LogUtil.logForging("refresh sub node->delete node: "+nodeDb.getNodeName()));
            }
        }
    }

    // 获取管理节点的子节点或数据库中旧的子节点信息
    private List<HcNodeInfo> getHcNodeInfoSubNodes(NodeKeyInfo nodeKeyInfo){
        // The probe selects non-deleted manager rows by float IP, environment name and type id.
        HcNodeService hcNodeService = (HcNodeService)SpringHelper.getBean("hcNodeService");
        HcNodeInfo hci = new HcNodeInfo();
        
        //子节点刷新仅管理节点需要
        hci.setFloatIp(nodeKeyInfo.getIp());
        hci.setEnvironmentName(nodeKeyInfo.environmentName);
        hci.setNodeTypeId(nodeKeyInfo.getNodeTypeId());
        //因为存在之前删除管理节点情况，所以Deleted参数设置
        hci.setDeleted(false);
        // These are the manager records themselves; their children are looked up below by parent
        // id.
        List<HcNodeInfo> hcNodeInfosManager = hcNodeService.queryHcNodeInfo(hci);
        
        // CPS 特殊处理
        if(12L == nodeKeyInfo.getNodeTypeId()){
            // For type 12 the matched rows are returned as the sub nodes themselves, and nodeId is
            // left unchanged.
            return hcNodeInfosManager;
        }
        
        // Managers are tried in order, and the children of the first manager that has any are
        // returned.
        if(hcNodeInfosManager!=null && hcNodeInfosManager.size()>0){
            HcNodeInfo hciManager = new HcNodeInfo();
            for(HcNodeInfo i : hcNodeInfosManager){
                LOGGER.debug(LogUtil.logForging("manager info"+i.getNodeName()));
                // nodeId ends up as the id of the last manager visited, which is the one whose
                // children are returned when any exist.
                nodeId = i.getNodeId();
                // One probe object is reused, and only its parentId changes between queries.
                hciManager.setParentId(i.getNodeId());
                List<HcNodeInfo> hcNodeInfosSubNode = hcNodeService.queryHcNodeInfo(hciManager);
                
                if(hcNodeInfosSubNode!=null && hcNodeInfosSubNode.size()>0){
                    
                    for(HcNodeInfo j : hcNodeInfosSubNode){
                        LOGGER.debug(LogUtil.logForging("manager's subNode info"+j.getNodeName()));
                    }
                    return hcNodeInfosSubNode;
                }
            }
        }
        
        LOGGER.error("find sub node fail");
        // Null means no manager or no children were found. The callers then treat every reported
        // node as new.
        return null;
    }
    
    /**
     * Lc counterpart of getHcNodeInfoSubNodes with the same rules, including the direct return of
     * manager rows for type 12 and the update of nodeId.
     */
    private List<LcNodeInfo> getLcNodeInfoSubNodes(NodeKeyInfo nodeKeyInfo){
        LcNodeService lcNodeService = (LcNodeService)SpringHelper.getBean("lcNodeService");
        LcNodeInfo hci = new LcNodeInfo();
        
        //子节点刷新仅管理节点需要
        hci.setFloatIp(nodeKeyInfo.getIp());
        hci.setEnvironmentName(nodeKeyInfo.environmentName);
        hci.setNodeTypeId(nodeKeyInfo.getNodeTypeId());
        //因为存在之前删除管理节点情况，所以Deleted参数设置
        hci.setDelete(false);
        List<LcNodeInfo> lcNodeInfosManager = lcNodeService.queryLcNodeInfo(hci);
        
        //CPS 特殊处理
        if(12L == nodeKeyInfo.getNodeTypeId()){
            // For type 12 this returns the matched rows and leaves nodeId as it was.
            return lcNodeInfosManager;
        }
        
        
        if(lcNodeInfosManager!=null && lcNodeInfosManager.size()>0){
            LcNodeInfo hciManager = new LcNodeInfo();
            for(LcNodeInfo i : lcNodeInfosManager){
                LOGGER.debug(LogUtil.logForging("manager info"+i.getNodeName()));
                // Overwritten for each manager visited, and shared with the Hc lookup.
                nodeId = i.getNodeId();
                hciManager.setParentId(i.getNodeId());
                List<LcNodeInfo> lcNodeInfosSubNode = lcNodeService.queryLcNodeInfo(hciManager);
                
                if(lcNodeInfosSubNode!=null && lcNodeInfosSubNode.size()>0){

                    return lcNodeInfosSubNode;
                }
            }
        }
        LOGGER.error("find sub node fail");
        // Null here lets getNeedAddUpdateList4Lc treat every reported node as an addition.
        return null;
    }
    
    /**
     * type selects the Hc converter for "hc" and the Lc converter for "lc". Any other value falls
     * through to the empty list.
     */
    private List<?> getSubNodesFromEnvironment(NodeKeyInfo nodeKeyInfo,String type){
        // use generate service
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl)SpringHelper
                .getBean("generateHcNodeService");
        
        // Sub nodes are built from the environment data fetched for the node type: the CNA hosts
        // for type id 4, the VSAs for 6, the OpenStack hosts for 12 and the storage cluster for 3.
        // Missing data gives an empty list, which means all of its existing DB sub nodes are
        // soft-deleted.
        if (4L == nodeKeyInfo.getNodeTypeId())
        {
            if(CollectionUtils.isNotEmpty(hostList))
            {
                // The converters receive nodeId as the parent of the created sub nodes, together
                // with the key's office name, environment name and version.
                if("hc".equals(type)){
                    return generateHcNodeService.convertHcByJsonRefreshSubNode(hostList,nodeId,nodeKeyInfo.getOfficeName(),
                            nodeKeyInfo.getEnvironmentName(),nodeKeyInfo.getNodeVersion());
                } else if("lc".equals(type)){
                    return generateHcNodeService.convertLcByJsonRefreshSubNode(hostList,nodeId,nodeKeyInfo.getOfficeName(),
                            nodeKeyInfo.getEnvironmentName(),nodeKeyInfo.getNodeVersion());
                }
            }
        }
        else if (6L == nodeKeyInfo.getNodeTypeId())
        {
            if("hc".equals(type)){
                return generateHcNodeService.convertHcByJsonVSARefreshSubNode(vsasJson,nodeId,nodeKeyInfo.getOfficeName(),
                        nodeKeyInfo.getEnvironmentName(),nodeKeyInfo.getNodeVersion());
            } else if("lc".equals(type)){
                return generateHcNodeService.convertLcByJsonVSARefreshSubNode(vsasJson,nodeId,nodeKeyInfo.getOfficeName(),
                        nodeKeyInfo.getEnvironmentName(),nodeKeyInfo.getNodeVersion());
            }
        }
        else if (12L == nodeKeyInfo.getNodeTypeId())
        {
            if("hc".equals(type)){
                // Type 12 passes the parent id as a string and the manager IP, and only the Hc
                // path also uses cpsHosts.
                return generateHcNodeService.convertHcByJsonFspRefreshSubNode(fspHcJson,cpsHosts,String.valueOf(nodeId),
                        nodeKeyInfo.getOfficeName(),nodeKeyInfo.getEnvironmentName(),nodeKeyInfo.getIp(),nodeKeyInfo.getNodeVersion());
            } else if("lc".equals(type)){
                return generateHcNodeService.convertLcByJsonFspRefreshSubNode(fspLcJson,String.valueOf(nodeId),
                        nodeKeyInfo.getOfficeName(),nodeKeyInfo.getEnvironmentName(),nodeKeyInfo.getIp(),nodeKeyInfo.getNodeVersion());
            }
        }
        else if (3L == nodeKeyInfo.getNodeTypeId())
        {
            if("hc".equals(type)){
                // The type-3 Hc converter takes only the cluster data and parent id.
                return generateHcNodeService.convertHcByJsonDswareRefreshSubNode(dswareClusterJson,nodeId);
            } else if("lc".equals(type)){
                return generateHcNodeService.convertLcByJsonDswareRefreshSubNode(dswareClusterJson,nodeId,
                        nodeKeyInfo.getOfficeName(),nodeKeyInfo.getEnvironmentName(),nodeKeyInfo.getNodeVersion());
            }
        }
        
        // An immutable empty list works here because the diff methods never iterate into it to
        // call remove.
        return Collections.emptyList();
    }
    
    /**
     * get hostInfo by vrm
     * @param nodeKeyInfo
     */
    private void getHostListByVRM(NodeKeyInfo nodeKeyInfo)
    {
        // use generate service
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl)SpringHelper
                .getBean("generateHcNodeService");
        
        // REST settings are stored per environment and component type.
        RestConfigDAOImpl restConfigDAO = generateHcNodeService.getRestConfigDAO();
        // get rest by environmentName
        RestConfig restConfig = restConfigDAO.getRestConfigByType("VRM",nodeKeyInfo.getEnvironmentName());
        // A missing config sets the host list to null without raising an error flag. The key then
        // passes preProcess4OneNodeKeyInfo and is skipped by refreshHcLcNodeInfo.
        if (restConfig == null)
        {
            LOGGER.warn("get rest of vrm fail.");
            hostList = null;
            return;
        }
        
        VRMRestUtil restUtil = new VRMRestUtil(nodeKeyInfo.getIp(), restConfig.getLanguage(),
                restConfig.getPort());
        restUtil.setUsername(restConfig.getUser());
        // The stored password is decrypted with AES128.dencrytorAesNew before use.
        restUtil.setPassword(AES128.dencrytorAesNew(restConfig.getPwd()));
        
        try
        {
            // Connects to the key's IP, which is the float IP for type 4.
            hostList = restUtil.listHost();
        }
        catch(RestException e)
        {
            // hostList is not assigned on failure. The flag makes preProcess4OneNodeKeyInfo stop
            // before hostList is read.
            isGetCnaException = true;
            LOGGER.error("getCnaFromEnvironment have exception");
        }
    }
    
    /**
     * get hostInfo by vsam
     * @param nodeKeyInfo
     */
    private void getHostListByVSAM(NodeKeyInfo nodeKeyInfo)
    {
        // use generate service
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl)SpringHelper
                .getBean("generateHcNodeService");
        
        // Same flow as getHostListByVRM, using the type-6 config and the VSA listing.
        RestConfigDAOImpl restConfigDAO = generateHcNodeService.getRestConfigDAO();
        // get rest by environmentName
        RestConfig restConfig = restConfigDAO
                .getRestConfigByType("VSAM",nodeKeyInfo.getEnvironmentName());
        // No config: the data is null without a flag, so the key is skipped instead of failing.
        if (restConfig == null)
        {
            LOGGER.warn("get rest of vsam fail.");
            vsasJson = null;
            return;
        }
        
        VSAMRestUtil restUtil = new VSAMRestUtil(nodeKeyInfo.getIp(), restConfig.getLanguage(),
                restConfig.getPort());
        restUtil.setUsername(restConfig.getUser());
        restUtil.setPassword(AES128.dencrytorAesNew(restConfig.getPwd()));
        
        try
        {
            vsasJson = restUtil.listVSA();
        }
        catch(RestException e)
        {
            // The flag is turned into "refresh_fail:restFail" by preProcess4OneNodeKeyInfo.
            isGetVsaException = true;
            LOGGER.error("getVsaFromEnvironment have exception");
        }
    }
    
    /**
     * get hostInfo by fsp
     * @param nodeKeyInfo
     */
    private void getHostListByFSP(NodeKeyInfo nodeKeyInfo)
    {
        // use generate service
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl)SpringHelper
                .getBean("generateHcNodeService");
        // Type 12 uses two clients: one on the identity URL to get a token, and one on the node IP
        // to read the host data with that token.
        RestConfigDAOImpl restConfigDAO = generateHcNodeService.getRestConfigDAO();

        // 取FS组件的访问信息
        RestConfig restConfig = restConfigDAO.getRestConfigByType("FusionSphereOpenStack",nodeKeyInfo.getEnvironmentName());
        // Without a config, both results are nulled and no flag is set, so refreshHcLcNodeInfo
        // skips this key.
        if (restConfig == null)
        {
            LOGGER.error("getRestConfigByType return null");
            fspHcJson = null;
            fspLcJson = null;
            return;
        }

        // The port comes from the application properties, not from the stored REST config.
        Properties p = PropertiesUtil.getInstance().getProperties();
        String port = p.getProperty("fspHaServicePort");
        
        // 使用身份认证的URL获取token
        FspRestUtil restUtil = new FspRestUtil(nodeKeyInfo.getIdentityUrl(),
                "zh_CN", port,
                restConfig.getUser(),
                AES128.dencrytorAesNew(restConfig.getPwd()),
                restConfig.getTenant());
        
        // Stays null if the token call returns nothing. The fetches below still run with whatever
        // value it has.
        String tokenId = null;
        LOGGER.info("--------refreshSubNode before, begin get token ");
        try
        {
            // Any failure while getting the token sets only the Hc flag and returns.
            // preProcess4OneNodeKeyInfo treats it the same as an Lc failure.
            tokenId = restUtil.getAuthenToken("/identity-admin/v2.0/tokens");
        }
        catch (RestException e)
        {
            LOGGER.error(e.getMessage());
            isGetFspSubHcException = true;
            return;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage());
            isGetFspSubHcException = true;
            return;
        }
        
        // A null or empty token is only logged here and does not stop the data calls.
        if(tokenId != null && !tokenId.equals(""))
        {
            LOGGER.info("get token success");
        }
        else
        {
            LOGGER.error("get token fail");
        }

        // 获取hcJson
        try{
            // 获取fsp全量信息
            restUtil = new FspRestUtil(nodeKeyInfo.getIp(),
                    "zh_CN", port,
                    restConfig.getUser(),
                    AES128.dencrytorAesNew(restConfig.getPwd()),
                    restConfig.getTenant());
            // If this call throws, cpsHosts is not fetched, because both calls share the try
            // block.
            fspHcJson = restUtil.listHost("/health-check/hosts", tokenId);
            
            // 获取CPS管理机单独信息
            cpsHosts = restUtil.listCpsHost("/cps/v1/hosts", tokenId); 
        }
        catch(RestException e)
        {
            // An Hc failure does not skip the Lc request below.
            isGetFspSubHcException = true;
            LOGGER.error("get fsp hc info from environment have exception");
        }
        
        // 获取lcJson
        try{
            // Reuses the node-IP client created in the Hc block.
            fspLcJson = restUtil.listHost("/info-collect/hosts", tokenId);
        }
        catch(RestException e)
        {
            // Reported through its own flag, but preProcess4OneNodeKeyInfo handles both type-12
            // flags alike.
            isGetFspSubLcException = true;
            LOGGER.error("get fsp lc info from environment have exception");
        }
    }

    /**
     * get dswareClusterJson
     * @param nodeKeyInfo
     */
    private void getHostListByDsware(NodeKeyInfo nodeKeyInfo)
    {
        // Unlike the other fetch methods, this one reads the DAO bean directly from the Spring
        // helper.
        RestConfigDAOImpl restConfigDAO = (RestConfigDAOImpl)SpringHelper.getBean("restConfigDAO");
        // get rest by environmentName
        RestConfig restConfig =
            restConfigDAO.getRestConfigByType("DSWARE", nodeKeyInfo.getEnvironmentName());
        // No config: the data stays null without a flag, and the key is skipped later.
        if (restConfig == null)
        {
            LOGGER.error("getRestConfigByType return null");
            dswareClusterJson = null;
            return;
        }

        String ip = nodeKeyInfo.getIp();
        String httpsPort = restConfig.getPort();
        String userName = restConfig.getUser();
        String pwd = restConfig.getPwd();

        String language = restConfig.getLanguage();
        String environmentName = nodeKeyInfo.getEnvironmentName();
        // queryFusionStorageClusterInfo
        DSWareRestUtil dswareUtil = new DSWareRestUtil();
        // The utility takes its connection settings through one properties object, here built from
        // the key and the stored config values.
        DSWareRestUtilProperties dswareRestUtilProperties = new DSWareRestUtilProperties(ip, httpsPort, userName, pwd, language, environmentName);
        dswareUtil.setDswareRestUtilProperties(dswareRestUtilProperties);
        
        try
        {
            // Any exception from the query sets the flag and leaves this method without checking
            // the result.
            dswareClusterJson = dswareUtil.queryFusionStorageClusterInfoRefresh();
        }
        catch (Exception e)
        {
            isGetDswareAgentsException = true;
            LOGGER.error(e, e);
            return;
        }
        // A null answer is only logged. No flag is set, so refreshHcLcNodeInfo skips the key.
        if (dswareClusterJson == null)
        {
            LOGGER.error("queryFusionStorageClusterInfo=" + ErrorInfo.dsware_ret_null);
            return;
        }
        else
        {
            LOGGER.info(LogUtil.logForging("dsware queryFusionStorageClusterInfo length=" + dswareClusterJson.length()));
            int resultGetCluster;
            try
            {
                // A missing or non-integer "result" field counts as a failed fetch, and the data
                // is discarded.
                resultGetCluster = dswareClusterJson.getInt("result");
            }
            catch (JSONException e)
            {
                isGetDswareAgentsException = true;
                dswareClusterJson = null;
                LOGGER.error(e, e);
                return;
            }
            // Only result 0 keeps the cluster data. Any other code raises the flag and nulls the
            // data.
            if (resultGetCluster != 0)
            {
                isGetDswareAgentsException = true;
                dswareClusterJson = null;
                LOGGER.error("queryFusionStorageClusterInfo=" + ErrorInfo.dsware_ret_result_nonzero
                    + ",dsware result_getCluster=" + resultGetCluster);
                return;
            }
        }
    }
    
    // CHECKSTYLE:OFF
    @SuppressWarnings({ "squid:UndocumentedApi", "squid:S1700", "squid:S3398" })
    public static class NodeKeyInfo
    {
        // Fields start as empty strings and as -1 for the type id, and are filled by
        // getNodeKeySet.
        private String ip = "";
        private String officeName = "";
        private String environmentName = "";
        // Copied from the record's product info id. It may be null and is used as a filter when
        // added nodes are read back.
        private Long productId;
        private long nodeTypeId = -1L;
        // Set only for type 12, where it is the address used to get the token.
        private String identityUrl = "";
        private String nodeVersion = "";
        public String getIp()
        {
            return ip;
        }
        
        public String getNodeVersion()
        {
            return nodeVersion;
        }
        public void setNodeVersion(String nodeVersion)
        {
            this.nodeVersion = nodeVersion;
        }

        public String getIdentityUrl()
        {
            return identityUrl;
        }
        public void setIdentityUrl(String identityUrl)
        {
            this.identityUrl = identityUrl;
        }
        
        public void setIp(String ip)
        {
            this.ip = ip;
        }
        public String getEnvironmentName()
        {
            return environmentName;
        }
        public void setEnvironmentName(String environmentName)
        {
            this.environmentName = environmentName;
        }
        public Long getProductId()
        {
            return productId;
        }
        public void setProductId(Long productId)
        {
            this.productId = productId;
        }
        public long getNodeTypeId()
        {
            return nodeTypeId;
        }
        public void setNodeTypeId(long nodeTypeId)
        {
            this.nodeTypeId = nodeTypeId;
        }
        
        public void setOfficeName(String officeName)
        {
            this.officeName = officeName;
        }
        public String getOfficeName()
        {
            return officeName;
        }

        // Prints only the IP, type id and environment name.
        @Override
        public String toString() {
            StringBuilder str = new StringBuilder();
            str.append("***nodeKeyInfo***ip=" + ip)
                    .append(",nodeTypeId=" + nodeTypeId)
                    .append(",environmentName=" + environmentName);
            return str.toString();
        }
    }
    // CHECKSTYLE:ON
}
