/*
 * Finds the version string of a node, either from stored node records or by running a remote
 * command over SSH and reading its XML output. getVersionFromDb and getVersion only read stored
 * data: the first by environment and node type, the second through the nodes listed in a
 * health-check task. getVersionFromEnv supports only product info id 3; it builds one command,
 * runs it either on the node itself or through its float IP with the credentials of stored
 * health-check nodes, and parses the reply. Service beans are looked up from the Spring context on
 * each call, and most SSH and parsing failures are logged and returned as null.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.XmlUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.exception.ServiceException;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.Version;
import com.huawei.tool.utils.TaskUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class <code>VersionImpl</code> VersionImpl
 * 
 */
public class VersionImpl implements Version
{
    /** log */
    private static final Logger log = LoggerFactory.getLogger(VersionImpl.class.getName());
    
    /**
     * By environmentName and nodeTypeId to gets the version from DB.
     * 
     * @param envirenmentName environmenName
     * @param nodeTypeId node type id
     * @return version
     */
    @Override
    public String getVersionFromDb(String envirenmentName, long nodeTypeId)
    {
        log.info("getVersion enter..");
        
        String ret = null;
        
        // The service bean is fetched by name from the Spring context on every call rather than
        // held in a field.
        NodeService nodeService = (NodeServiceImpl)SpringHelper.getBean("nodeService");
        
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.setEnvironmentName(envirenmentName);
        nodeInfo.setDeleted(false);
        nodeInfo.setNodeTypeId(nodeTypeId);
        
        // The NodeInfo acts as a filter on environment, deleted flag and node type; when several
        // rows match, only the first one's version is returned, and a null or empty list yields
        // null.
        List<NodeInfo> nodeInfos = nodeService.queryNodeInfo(nodeInfo);
        if (nodeInfos != null && !nodeInfos.isEmpty())
        {
            ret = nodeInfos.get(0).getNodeVersion();
        }
        else
        {
            log.info(LogUtil.logForging("get " + envirenmentName + " nodeTypeId " + nodeTypeId
                + " fail, no such nodeType add before."));
        }
        
        log.info("getVersion exit..");
        return ret;
    }
    
    @Override
    public String getVersionFromEnv(NodeInfo nodeInfo)
        throws Exception
    {
        // Any product info id other than 3 throws ServiceException("NotSupport") instead of
        // returning null; a null id fails at intValue().
        if (nodeInfo.getProductInfoId().intValue() == 3)
        {
            return getFusionStorageVersion(nodeInfo);
        }
        else
        {
            throw new ServiceException("NotSupport");
        }
    }
    
    /**
     * get the fusionStorage version
     * 
     * @param nodeInfo nodeInfo
     * @return version
     */
    private String getFusionStorageVersion(NodeInfo nodeInfo)
    {
        NodeService nodeService = (NodeService)SpringHelper.getBean("nodeService");
        HcNodeService hcNodeService = (HcNodeService)SpringHelper.getBean("hcNodeService");
        
        // The command prefix always comes from node type 3, whatever the type of the node being
        // queried.
        NodeType nodeType = nodeService.getNodeTypeById(3L);
        
        Ssh2 ssh2 = new Ssh2();
        ssh2.setTimout(120000);
        StringBuilder sb = new StringBuilder();
        // The command is the type's interfaces, the node IP and 4502 separated by spaces, e.g.
        // interfaces "cmd" and IP "ip" give "cmd ip 4502"; the builder is passed on below only for
        // log messages.
        sb.append(nodeType.getInterfaces()).append(' ');
        sb.append(nodeInfo.getNodeIp()).append(' ');
        sb.append(4502L);
        ssh2.setExecstr(sb.toString());
        
        String result = null;
        // A node of type 3 is logged into directly on its own IP with its own credentials; every
        // other node is reached through its float IP.
        if (nodeInfo.getNodeTypeId().longValue() == 3L)
        {
            result = getVer4DSWARE(nodeInfo, ssh2, sb);
        }
        else
        {
            HcNodeInfo hcNodeInfo = new HcNodeInfo();
            hcNodeInfo.setFloatIp(nodeInfo.getFloatIp());
            hcNodeInfo.setDeleted(false);
            hcNodeInfo.setNodeTypeId(3L);
            // Looks up non-deleted health-check nodes of type 3 sharing this node's float IP;
            // their login users and passwords are used for the SSH attempts.
            List<HcNodeInfo> hcNodeInfoList = hcNodeService.queryHcNodeInfo(hcNodeInfo);
            
            if (CollectionUtils.isEmpty(hcNodeInfoList))
            {
                log.error("not find FSM node.");
                return null;
            }
            result = getVer4OtherNodes(nodeInfo, ssh2, sb, hcNodeInfoList);
        }
        
        if (result == null)
        {
            return null;
        }
        
        return parseXmlStrResult(result);
    }
    
    /**
     * get node version through the FSM nodes
     * 
     * @param nodeInfo node info
     * @param ssh2 ssh2
     * @param sb string build
     * @param hcNodeInfoList node info list
     * @return result
     */
    private String getVer4OtherNodes(NodeInfo nodeInfo, Ssh2 ssh2, StringBuilder sb,
        List<HcNodeInfo> hcNodeInfoList)
    {
        String result = null;
        
        // Each entry is tried in turn against the same float IP. A connection failure moves on to
        // the next entry, but an empty output or an exception returns null at once and skips the
        // rest, so result holds the output of the last entry that connected.
        for (HcNodeInfo hni : hcNodeInfoList)
        {
            ssh2.setIpAddress(nodeInfo.getFloatIp());
            ssh2.setUser(hni.getLoginUser());
            // Stored passwords are decrypted with AES128 before being handed to the SSH client.
            ssh2.setPwd(AES128.dencrytorAesNew(hni.getLoginPwd()));
            
            try
            {
                ssh2.getSession(hni.getEnvironmentName(), 3L);
                if (ssh2.isConnect())
                {
                    log.debug(LogUtil.logForging("host ip is: " + nodeInfo.getFloatIp() + "; begin exec command: "
                        + sb));
                    result = ssh2.excute();
                    
                    if (result == null || result.isEmpty())
                    {
                        log.error("exec command failed.");
                        return null;
                    }
                    
                    // Here the HA-changed marker is only logged and the loop goes on; the check
                    // after the loop rejects it if it is still the final result.
                    if (result.equals("FSM ha status changed!"))
                    {
                        log.error("FSM ha status changed!");
                    }
                }
                else
                {
                    log.error("Connect FSM failed!");
                }
            }
            catch (Exception e)
            {
                log.error("Exception: " + e.getMessage());
                return null;
            }
            finally
            {
                // Closing in finally releases the session on every path, including the early
                // returns inside the try.
                ssh2.closeSeesion();
            }
        }
        
        // Null here means no entry connected, or the last connected entry replied with the
        // HA-changed marker.
        if (result == null || result.equals("FSM ha status changed!"))
        {
            log.error("exec command failed.");
            return null;
        }
        
        return result;
    }
    
    /**
     * get node version directly from the node.
     * 
     * @param nodeInfo nodeInfo
     * @param ssh2 ssh2
     * @param sb string build
     * @return version
     */
    private String getVer4DSWARE(NodeInfo nodeInfo, Ssh2 ssh2, StringBuilder sb)
    {
        String result = null;
        
        // Unlike the float-IP path, this uses the node's own IP and its own stored credentials.
        ssh2.setIpAddress(nodeInfo.getNodeIp());
        ssh2.setUser(nodeInfo.getLoginUser());
        ssh2.setPwd(AES128.dencrytorAesNew(nodeInfo.getLoginPwd()));
        
        try
        {
            ssh2.getSession(nodeInfo.getEnvironmentName(), 3L);
            if (ssh2.isConnect())
            {
                log.debug(LogUtil.logForging("host ip is: " + nodeInfo.getNodeIp() + "; begin exec command: "
                    + sb.toString()));
                result = ssh2.excute();
                
                if (result == null || result.isEmpty())
                {
                    log.error("exec command failed.");
                    return null;
                }
                
                // On this path the HA-changed marker ends the lookup at once with null.
                if (result.equals("FSM ha status changed!"))
                {
                    log.error("FSM ha status changed!");
                    return null;
                }
            }
            else
            {
                log.error("login failed!");
                return null;
            }
        }
        catch (Exception e)
        {
            log.error("Exception: " + e.getMessage());
            return null;
        }
        finally
        {
            ssh2.closeSeesion();
        }
        
        return result;
    }
    
    /**
     * parse node version string from result
     * 
     * @param result result
     * @return node version string
     */
    private String parseXmlStrResult(String result)
    {
        
        // A null document from XmlUtil is treated as unparsable output.
        Document doc = XmlUtil.parseXmlDoc(result);
        if (doc == null)
        {
            log.error("parse result failed.");
            return null;
        }
        
        try
        {
            Element root = doc.getRootElement();
            Element node = root.element("node");
            // The expected shape is root > node > isSuccess and root > node > itemList > item >
            // output; a missing node, itemList or output element raises an exception that the
            // catch below turns into null.
            Element checkResult = node.element("isSuccess");
            
            // Only an isSuccess text equal to "false", ignoring case, rejects the result; an
            // absent element or any other text lets parsing continue.
            if (null != checkResult && checkResult.getText().equalsIgnoreCase("false"))
            {
                log.error("check failed.");
                return null;
            }
            
            Element itemList = node.element("itemList");
            List<Element> elements = itemList.elements("item");
            
            if (elements == null || elements.isEmpty())
            {
                return null;
            }
            
            // Only the first item's output text is returned; further items are ignored.
            return elements.get(0).element("output").getText();
        }
        catch (Exception e)
        {
            log.error("parse result failed.");
            return null;
        }
    }
    
    /**
     * By taskId to gets the version.
     * 
     * @param hcTaskId task id
     * @param nodeTypeId node type id
     * @return version
     */
    @Override
    public String getVersion(long hcTaskId, long nodeTypeId)
    {
        log.info("getVersion enter..");
        log.info("hcTaskId is {}, nodeTypeId is {}.", hcTaskId, nodeTypeId);
        
        String ret = null;
        
        HcTaskService hcTaskService = (HcTaskServiceImpl)SpringHelper.getBean("hcTaskService");
        
        // A task id with no stored task gives null.
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(hcTaskId);
        if (hcTask == null)
        {
            log.error("hcTask is null");
            return ret;
        }
        
        String checkDetail = hcTask.getCheckDetail();
        
        if (StringUtils.isBlank(checkDetail))
        {
            log.warn("get task_id fail, checkDetail is blank.");
            return ret;
        }
        // TaskUtil extracts the task's node entries from the checkDetail text; each entry is
        // expected to carry a nodeId.
        JSONArray nodes = TaskUtil.getNodes(checkDetail);
        
        HcNodeService hcNodeService = (HcNodeServiceImpl)SpringHelper.getBean("hcNodeService");
        HcNodeInfo hcNodeInfo;
        Long nodeId;	
        
        // Nodes are checked in array order and the first whose stored node type equals nodeTypeId
        // wins; its version is returned as stored, even if null.
        for(int i = 0; i < nodes.size(); i++){
        	nodeId = nodes.getJSONObject(i).getLong("nodeId");
        	hcNodeInfo = hcNodeService.queryHcNodeInfoByNodeId(nodeId);
        	
        	if(hcNodeInfo.getNodeTypeId().longValue() == nodeTypeId){
        		return hcNodeInfo.getNodeVersion();
        	}
        }
        
        // This exit log is reached only when no listed node matched; the earlier returns skip it.
        log.info("getVersion exit..");
        return ret;
    }
    
}
