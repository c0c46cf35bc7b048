/*
 * Builds and maintains the health-check (Hc) and log-collect (Lc) records for managed nodes. It
 * turns a NodeInfo, or JSON host listings from platform REST APIs, into HcNodeInfo and LcNodeInfo
 * rows, and deletes or updates those rows by IP or float IP. It also keeps the check and collect
 * item tables in step with item definitions pulled from node agent XML files over SFTP, from REST
 * services, or from the import item catalogue. Callers inject the DAOs and the current nodeInfo
 * through setters first, because most methods read these fields and several fetch further services
 * from SpringHelper or ContextUtils. In updateCareItem, which is the main item path, the node type
 * id picks the source, and the definitions then flow into updateHcItem and updateLcItem.
 */
package com.huawei.tool.service.impl;

import com.huawei.fusioncare.utils.DeleteItemsUtil;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ErrorInfoList;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.InspectionScene;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.common.rest.DSWareRestUtilProperties;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.LcItemDAOImpl;
import com.huawei.tool.dao.impl.LcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.LcTempItemIdDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.LcTempItemId;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.exception.ServiceException;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.LcItemService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.NodeService;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * 实现uc节点比较和获取变化的item
 * 
 */
public class GenerateHcNodeimpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(GenerateHcNodeimpl.class);

    /**
     * Scratch value used only by the static initialiser; it holds the decoded classpath root
     * before being copied into the final PATH.
     */
    private static String pathStatic = null;

    private String masterSlave;

    /**
     * The node currently being processed, set through setNodeInfo. run, the delete and update
     * methods, insertHcItemByVersion, the dsware generators and the Lc dsware converter read it,
     * so it must be set before they run. The delete methods treat a null node as nothing to delete
     * and report success.
     */
    private NodeInfo nodeInfo;

    private String[] agentList;

    /**
     * These DAOs are injected through setters; this class never creates them.
     */
    private NodeTypeDAOImpl nodeTypeDAO;
    private HcNodeInfoDAOImpl hcNodeInfoDAO;
    private LcNodeInfoDAOImpl lcNodeInfoDAO;

    private HcItemDAOImpl hcItemDAO;
    private LcItemDAOImpl lcItemDao;

    private LcTempItemIdDAOImpl lcTempItemIdDao;

    /**
     * REST client that generateDswareItemHc and generateDswareItemLc use to query all check and
     * collect items. updateCareItem builds its own client from RestConfig instead of using this
     * one.
     */
    private DSWareRestUtil dswareUtil;

    /**
     * Cluster name supplied by the caller; when it is non-empty, generateDswareSubNodeHc may add a
     * cluster row of node type 13 under the parent node.
     */
    private String dswareCluster;

    /**
     * Agent list whose objects are each read for nodeHostName and nodeIp by both dsware sub-node
     * generators; it must be set before those run.
     */
    private JSONArray jsonDswareAgents;

    /**
     * Decoded classpath root, set once in the static block. Agent XML files that getFile downloads
     * are looked for, parsed and renamed under this directory by updateCareItem.
     */
    private final static String PATH;

    /**
     * Gives per-environment REST settings (port, user, encrypted password, tenant, language),
     * looked up by type string and environment name in updateCareItem and getFspVersion.
     */
    private RestConfigDAOImpl restConfigDAO;

    public void setNodeInfo(final NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public void setLcTempItemIdDAO(final LcTempItemIdDAOImpl itemIdDAO) {
        this.lcTempItemIdDao = itemIdDAO;
    }

    public void setNodeTypeDAO(final NodeTypeDAOImpl nodeTypeDAO) {
        this.nodeTypeDAO = nodeTypeDAO;
    }

    public void setHcNodeInfoDAO(final HcNodeInfoDAOImpl hcNodeInfoDAO) {
        this.hcNodeInfoDAO = hcNodeInfoDAO;
    }

    public void setRestConfigDAO(final RestConfigDAOImpl restConfigDAO) {
        this.restConfigDAO = restConfigDAO;
    }

    public RestConfigDAOImpl getRestConfigDAO() {
        return this.restConfigDAO;
    }

    public void setLcNodeInfoDAO(final LcNodeInfoDAOImpl lcNodeInfoDAO) {
        this.lcNodeInfoDAO = lcNodeInfoDAO;
    }

    public String getMasterSlave() {
        return masterSlave;
    }

    public void setMasterSlave(String masterSlave) {
        this.masterSlave = masterSlave;
    }

    public String[] getAgentList() {
        return agentList;
    }

    public void setAgentList(String[] agentList) {
        this.agentList = agentList;
    }

    public void setHcItemDAO(final HcItemDAOImpl hcItemDAO) {
        this.hcItemDAO = hcItemDAO;
    }

    public void setLcItemDAO(final LcItemDAOImpl lcItemDAO) {
        this.lcItemDao = lcItemDAO;
    }

    public DSWareRestUtil getDswareUtil() {
        return dswareUtil;
    }

    public void setDswareUtil(DSWareRestUtil dswareUtil) {
        this.dswareUtil = dswareUtil;
    }

    public JSONArray getJsonDswareAgents() {
        return jsonDswareAgents;
    }

    public void setJsonDswareAgents(JSONArray jsonDswareAgents) {
        this.jsonDswareAgents = jsonDswareAgents;
    }

    public void setDswareCluster(String dswareCluster) {
        this.dswareCluster = dswareCluster;
    }

    static {
        // Resolves the classpath root from the context class loader. URL paths percent-encode
        // characters such as spaces (%20), so the path is decoded with UTF-8 before being used as
        // a file path. If decoding fails, the raw path is kept and only an error is logged.
        pathStatic = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        try {
            pathStatic = URLDecoder.decode(pathStatic, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Decode failed.");
        }
        PATH = pathStatic;
    }

    /**
     * process, create or update Hc/Lc node and items
     * 
     */
    public String run() {
        String rFlag = "false";
        // Without a node type the method stops at once and returns "false", before any Hc or Lc
        // row is written.
        NodeType nodeType = nodeTypeDAO.getNodeTypeById(nodeInfo.getNodeTypeId());
        // Every node that passes through run is stamped with this fixed version string, replacing
        // whatever version nodeInfo carried.
        String version = "V100R003C10";

        String type = "";
        if (nodeType != null) {
            type = nodeType.getType();
            LOGGER.info("nodeName:{}, nodeType:{},", nodeInfo.getNodeName(), nodeType);
        } else {
            LOGGER.error("get node type fail!");
            return rFlag;
        }

        // The version is set on nodeInfo before conversion so that both converters copy it into
        // their rows.
        nodeInfo.setNodeVersion(version);
        HcNodeInfo hcNodeInfo = this.convertHcNode(nodeInfo);
        hcNodeInfo.setNodeVersion(version);
        // The DAO update writes the Hc row; the same NodeInfo then drives the Lc row below, so
        // both tables describe the node with the same identity and login fields.
        this.hcNodeInfoDAO.update(hcNodeInfo);

        LOGGER.debug("convertHcNode success");

        LcNodeInfo lcNodeInfo = this.convertLcNode(nodeInfo);
        lcNodeInfoDAO.update(lcNodeInfo);
        lcNodeInfo.setNodeVersion(version);

        LOGGER.debug("convertLcNode success");

        // A completed run is reported as the literal "success"; failure shows up only as "false"
        // from the early return.
        return "success";
    }

    /**
     * convert to Hc node list
     * 
     * @return HcNodeInfo
     */
    private HcNodeInfo convertHcNode(final NodeInfo nodeInfo) {
        // Copies identity, login and environment fields one by one into a fresh Hc row. addTime is
        // the current epoch milliseconds and isSelect starts at 0, so a newly converted node is
        // unselected.
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        hcNodeInfo.setParentId(nodeInfo.getParentId());
        hcNodeInfo.setNodeName(nodeInfo.getNodeName());
        hcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        hcNodeInfo.setFloatIp(nodeInfo.getFloatIp());
        hcNodeInfo.setNodeTypeId(nodeInfo.getNodeTypeId());
        hcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
        hcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
        hcNodeInfo.setIsVm(nodeInfo.getIsVm());
        hcNodeInfo.setAddTime(System.currentTimeMillis());
        hcNodeInfo.setIsSelect(0);
        hcNodeInfo.setInstanceId(nodeInfo.getInstanceId());
        hcNodeInfo.setSiteId(nodeInfo.getSiteId());
        hcNodeInfo.setComponentType(nodeInfo.getComponentType());
        hcNodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
        hcNodeInfo.setOfficeName(nodeInfo.getOfficeName());
        hcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
        hcNodeInfo.setProductInfoId(nodeInfo.getProductInfoId());
        // The Hc row's root password comes from loginRootPwd; the Lc conversion below stores no
        // root password.
        hcNodeInfo.setRootPwd(nodeInfo.getLoginRootPwd());

        // For product id 4 the row also takes the item id list that ScriptUtil.fusionAccessItems
        // holds under this node's IP, so that cache must be filled before conversion.
        if (nodeInfo.getProductInfoId() == 4) {
            hcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
            hcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
            hcNodeInfo.setRootPwd(nodeInfo.getLoginRootPwd());
            hcNodeInfo.setItemIds(ScriptUtil.fusionAccessItems.get(nodeInfo.getNodeIp()));
        }
        return hcNodeInfo;
    }

    /**
     * convert to Lc node list
     * 
     * @return LcNodeInfo
     */
    private LcNodeInfo convertLcNode(final NodeInfo nodeInfo) {
        // Unlike the Hc copy, the parent is always Constant.ROOT_ID rather than nodeInfo's parent.
        // The BMC IP and FTP credentials are carried over, and only the Lc row stores them.
        LcNodeInfo lcNodeInfo = new LcNodeInfo();
        lcNodeInfo.setParentId(Constant.ROOT_ID);
        lcNodeInfo.setNodeName(nodeInfo.getNodeName());
        lcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        lcNodeInfo.setFloatIp(nodeInfo.getFloatIp());
        lcNodeInfo.setBmcIp(nodeInfo.getBmcIp());
        lcNodeInfo.setFtpPwd(nodeInfo.getFtpPwd());
        lcNodeInfo.setFtpUser(nodeInfo.getFtpUser());
        lcNodeInfo.setNodeTypeId(nodeInfo.getNodeTypeId());
        lcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
        lcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
        lcNodeInfo.setIsVm(nodeInfo.getIsVm());
        lcNodeInfo.setAddTime(System.currentTimeMillis());
        lcNodeInfo.setIsSelect(0);
        lcNodeInfo.setInstanceId(nodeInfo.getInstanceId());
        lcNodeInfo.setSiteId(nodeInfo.getSiteId());
        lcNodeInfo.setComponentType(nodeInfo.getComponentType());
        lcNodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
        lcNodeInfo.setOfficeName(nodeInfo.getOfficeName());
        lcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
        lcNodeInfo.setProductInfoId(nodeInfo.getProductInfoId());

        if (nodeInfo.getProductInfoId() == 4) {
            lcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
            lcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
        }

        return lcNodeInfo;
    }

    /**
     * add CNA node
     * 
     * @return List
     */
    public List<HcNodeInfo> convertHcByJsonRefreshSubNode(final List<JSONObject> hostList, final Long parentId,
            final String officeName, final String environmentName, final String version) {
        // The result stays null when hostList is null or empty, so callers must handle null rather
        // than an empty list. A JSON error part-way through returns the rows built up to that
        // point.
        List<HcNodeInfo> hctNodeList = null;
        try {
            if (hostList != null) {
                if (!hostList.isEmpty()) {
                    // One node type lookup by the string "CNA" serves every host. Each element of
                    // hostList is a page holding a "hosts" array, and all pages are flattened into
                    // one list.
                    NodeType nodeType = nodeTypeDAO.getNodeTypeByType("CNA");

                    // CNA,VRM
                    hctNodeList = new ArrayList<HcNodeInfo>();
                    for (int i = 0; i < hostList.size(); i++) {
                        JSONArray hosts = hostList.get(i).getJSONArray("hosts");
                        for (int j = 0; j < hosts.length(); j++) {
                            HcNodeInfo hcnodeInfo = new HcNodeInfo();

                            JSONObject host = hosts.getJSONObject(j);

                            hcnodeInfo.setProductInfoId(1L);
                            // A JSON null clusterName becomes the placeholder "NoCluster". isNull
                            // also answers true for a missing key, so hosts without the key get
                            // the placeholder too.
                            hcnodeInfo.setClusterName(host.isNull("clusterName") ? "NoCluster" : host
                                    .getString("clusterName"));
                            hcnodeInfo.setIsSelect(0);
                            hcnodeInfo.setParentId(parentId);
                            hcnodeInfo.setNodeName(host.getString("name"));
                            hcnodeInfo.setNodeIp(host.getString("ip"));
                            hcnodeInfo.setAddTime(System.currentTimeMillis());
                            hcnodeInfo.setNodeTypeId(nodeType.getNodeTypeId());
                            hcnodeInfo.setIsVm(0);
                            hcnodeInfo.setInstallInfo(0);

                            String urn = host.getString("urn");
                            hcnodeInfo.setUrn(urn);
                            hcnodeInfo.setUri(host.getString("uri"));
                            if (urn != null && !urn.isEmpty()) {
                                // The host id is the fifth colon-separated part of the URN, taken
                                // only when there are exactly five parts; for example
                                // "a:b:c:hosts:42" gives 42. A non-numeric fifth part throws
                                // NumberFormatException, which the JSONException handler does not
                                // catch, so it reaches the caller.
                                String[] tmp = urn.split(":");
                                if (tmp != null && tmp.length == 5) {
                                    hcnodeInfo.setHostId(Integer.parseInt(tmp[4]));
                                }
                            }
                            hcnodeInfo.setOfficeName(officeName);
                            hcnodeInfo.setEnvironmentName(environmentName);
                            hcnodeInfo.setNodeVersion(version);

                            hctNodeList.add(hcnodeInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LOGGER.error("the structure of json  is not well");
        }
        return hctNodeList;
    }

    /**
     * refresh VSA list into hc node list
     * 
     * @return HC Node List
     */
    public List<HcNodeInfo> convertHcByJsonVSARefreshSubNode(final JSONObject VSAList, final Long parentId,
            final String officeName, final String environmentName, final String version) {
        List<HcNodeInfo> hctNodeList = null;
        // isExistFile is true when CommonUtil reports the function "AllR003C10" unsupported for
        // this version. Its only effect is to choose which JSON key supplies the node IP.
        String function = "AllR003C10";
        boolean isExistFile = !CommonUtil.isFunctionSupported(function, version);

        try {
            if (VSAList != null) {
                NodeType nodeType = nodeTypeDAO.getNodeTypeByType("VSA");
                hctNodeList = new ArrayList<HcNodeInfo>();
                JSONArray vsas = VSAList.getJSONArray("vsas");
                for (int j = 0; j < vsas.length(); j++) {
                    HcNodeInfo hcnodeInfo = new HcNodeInfo();
                    JSONObject vsa = vsas.getJSONObject(j);
                    hcnodeInfo.setProductInfoId(1L);
                    hcnodeInfo.setIsSelect(0);
                    hcnodeInfo.setParentId(parentId);
                    hcnodeInfo.setNodeName(vsa.getString("name"));

                    // Supported versions read the IP from vSAMgrIpActive; all other versions read
                    // it from ipAddress.
                    if (!isExistFile) {
                        hcnodeInfo.setNodeIp(vsa.getString("vSAMgrIpActive"));
                    } else {
                        hcnodeInfo.setNodeIp(vsa.getString("ipAddress"));
                    }
                    hcnodeInfo.setAddTime(System.currentTimeMillis());
                    hcnodeInfo.setNodeTypeId(nodeType.getNodeTypeId());
                    // These Hc rows are marked as virtual machines and, like the other new rows,
                    // start unselected with installInfo 0.
                    hcnodeInfo.setIsVm(1);
                    hcnodeInfo.setInstallInfo(0);

                    String urn = vsa.getString("urn");
                    hcnodeInfo.setUrn(urn);
                    hcnodeInfo.setUri(vsa.getString("uri"));
                    hcnodeInfo.setOfficeName(officeName);
                    hcnodeInfo.setEnvironmentName(environmentName);
                    hcnodeInfo.setNodeVersion(version);

                    LOGGER.info(LogUtil.logForging("hcnodeInfo=" + hcnodeInfo.toString()));

                    hctNodeList.add(hcnodeInfo);
                }
            }
        } catch (JSONException e) {
            LOGGER.error("JSONException:", e);
        }

        return hctNodeList;
    }

    /**
     * Builds the display name for a host: the name alone when it equals the id, otherwise
     * name(id). For example "host-1" with id "abc123" gives "host-1(abc123)". A null nodeName
     * throws NullPointerException.
     */
    private String createNodeName(final String nodeName, final String nodeId) {
        if (nodeName.equals(nodeId)) {
            return nodeName;
        } else {
            return nodeName + "(" + nodeId + ")";
        }

    }

    /**
     * refresh Fsp list into hc node list
     * 
     * @return HC Node List
     */
    public List<HcNodeInfo> convertHcByJsonFspRefreshSubNode(final JSONObject FspList, final JSONObject cpsHosts,
            final String parentStr, final String officeName, final String environmentName, final String floatIP,
            final String nodeVersion) {
        List<HcNodeInfo> hctNodeList = null;
        try {
            if (FspList != null) {
                // Every row gets product id 5 and parent id 0, whatever arguments are passed. The
                // node type is looked up once for the whole list.
                NodeType nodeType = nodeTypeDAO.getNodeTypeByType("FusionSphereOpenStack");
                hctNodeList = new ArrayList<HcNodeInfo>();
                JSONArray fsps = FspList.getJSONArray("hosts");
                JSONArray cpsHostsArray = cpsHosts.getJSONArray("hosts");
                for (int j = 0; j < fsps.length(); j++) {
                    HcNodeInfo hcnodeInfo = new HcNodeInfo();
                    JSONObject fsp = fsps.getJSONObject(j);

                    hcnodeInfo.setProductInfoId(5L);
                    hcnodeInfo.setIsSelect(0);
                    hcnodeInfo.setParentId(0l);
                    // A non-empty name is combined with the id through createNodeName; a missing
                    // or empty name leaves the raw id as the display name.
                    if (fsp.has("name") && fsp.getString("name") != null && !fsp.getString("name").equals("")) {
                        String nodeName = fsp.getString("name");
                        String nodeId = fsp.getString("id");
                        hcnodeInfo.setNodeName(createNodeName(nodeName, nodeId));
                    } else {
                        hcnodeInfo.setNodeName(fsp.getString("id"));
                    }
                    // Matches this host against the cps host list by id and by omip equal to
                    // manageip. The match's metadata.is_vm sets isVm, with 0 when metadata or the
                    // key is absent. Matched entries are removed so that later hosts scan a
                    // shorter list. When no entry matches, isVm is left unset on the row.
                    for (int i = 0; i < cpsHostsArray.length(); i++) {
                        JSONObject hostInfo = cpsHostsArray.getJSONObject(i);
                        if (hostInfo.has("id") && hostInfo.getString("id").equals(fsp.getString("id"))) {
                            if (hostInfo.has("omip") && hostInfo.getString("omip").equals(fsp.getString("manageip"))) {
                                if (hostInfo.has("metadata")) {
                                    JSONObject metadata = hostInfo.getJSONObject("metadata");
                                    boolean isVm = metadata.has("is_vm") ? metadata.getBoolean("is_vm") : false;
                                    hcnodeInfo.setIsVm(isVm ? 1 : 0);
                                } else {
                                    hcnodeInfo.setIsVm(0);
                                }
                                // 删除查询后的记录，避免重复查询
                                cpsHostsArray.remove(i);
                            }
                        }
                    }

                    // The instance id keeps the raw host id even when the display name combines
                    // name and id.
                    hcnodeInfo.setInstanceId(fsp.getString("id"));
                    hcnodeInfo.setNodeIp(fsp.getString("manageip"));
                    hcnodeInfo.setAddTime(System.currentTimeMillis());
                    hcnodeInfo.setNodeTypeId(nodeType.getNodeTypeId());
                    hcnodeInfo.setOfficeName(officeName);
                    hcnodeInfo.setEnvironmentName(environmentName);
                    hcnodeInfo.setNodeVersion(nodeVersion);
                    // The floatIP argument is shared by every row this call produces.
                    hcnodeInfo.setFloatIp(floatIP);
                    hctNodeList.add(hcnodeInfo);
                }
            }
        } catch (JSONException e) {
            LOGGER.error("the structure of json  is not well");
        }

        return hctNodeList;
    }

    public List<HcNodeInfo> convertHcByJsonDswareRefreshSubNode(final JSONObject dswareCluster, final long parentNodeId) {
        // Reads the cluster name and the node array. A JSON error is only logged, leaving either
        // or both values null so that the steps below skip what is missing.
        String clusterName = null;
        JSONArray nodes = null;

        try {
            clusterName = dswareCluster.getString("clusterName");
            nodes = dswareCluster.getJSONArray("nodes");
        } catch (JSONException e1) {
            LOGGER.error(LogUtil
                    .logForging("convertHcByJsonDswareRefreshSubNode JSONException, dswareCluster: " + clusterName));
        }

        /*validate fsm id.*/
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        // The parent row supplies the float IP, version, office and environment for every
        // generated row. When it is not in the database the method returns null and builds
        // nothing.
        HcNodeInfo fsmNode = hcNodeService.queryHcNodeInfoByNodeId(parentNodeId);
        if (fsmNode == null) {
            LOGGER.error("not find fsm id db.");
            return null;
        }

        List<HcNodeInfo> hctNodeList = new ArrayList<HcNodeInfo>();

        // A cluster row is added, first in the list, only for a non-empty cluster name. It uses
        // the parent's float IP as its own IP, node type 13 and product id 3.
        if (clusterName != null && !clusterName.isEmpty()) {
            HcNodeInfo clusterNode = new HcNodeInfo();
            clusterNode.setNodeName(clusterName);
            clusterNode.setNodeIp(fsmNode.getFloatIp());
            clusterNode.setIsSelect(0);
            clusterNode.setParentId(parentNodeId);
            clusterNode.setNodeTypeId(13L); // 13:DSWareCluster
            clusterNode.setNodeVersion(fsmNode.getNodeVersion());
            clusterNode.setOfficeName(fsmNode.getOfficeName());
            clusterNode.setEnvironmentName(fsmNode.getEnvironmentName());
            clusterNode.setProductInfoId(3L);
            clusterNode.setAddTime(System.currentTimeMillis());
            hctNodeList.add(clusterNode);
        }

        try {
            if (nodes != null && nodes.length() > 0) {
                HcNodeInfo agentHcnodeInfo;

                NodeType childNodeType = new NodeType();

                // Agents use the node type found by the string "DSA". Each agent is product id 3,
                // not a virtual machine, unselected, and a child of parentNodeId.
                childNodeType = nodeTypeDAO.getNodeTypeByType("DSA"); // DSA
                for (int j = 0; j < nodes.length(); j++) {
                    JSONObject forJsonAgent = nodes.getJSONObject(j);

                    String nodeHostName = forJsonAgent.getString("nodeHostName");
                    String nodeIp = forJsonAgent.getString("nodeIp");

                    agentHcnodeInfo = new HcNodeInfo();
                    agentHcnodeInfo.setNodeName(nodeHostName);
                    agentHcnodeInfo.setNodeIp(nodeIp);
                    agentHcnodeInfo.setIsSelect(0);
                    agentHcnodeInfo.setParentId(parentNodeId);
                    agentHcnodeInfo.setIsVm(0);
                    agentHcnodeInfo.setAddTime(System.currentTimeMillis());
                    agentHcnodeInfo.setNodeTypeId(childNodeType.getNodeTypeId());
                    agentHcnodeInfo.setOfficeName(fsmNode.getOfficeName());
                    agentHcnodeInfo.setEnvironmentName(fsmNode.getEnvironmentName());
                    agentHcnodeInfo.setNodeVersion(fsmNode.getNodeVersion());
                    agentHcnodeInfo.setProductInfoId(3L);

                    hctNodeList.add(agentHcnodeInfo);
                }
            }
        } catch (JSONException e) {
            LOGGER.error("the structure of json  is not well");
        }

        // This returns an empty list, not null, when there is nothing to add, and returns null
        // only when the parent row is missing.
        return hctNodeList;
    }

    /**
     * refresh FSM cluster into lc node
     * 
     * @return LcNode List
     */
    public List<LcNodeInfo> convertLcByJsonDswareRefreshSubNode(final JSONObject dswareCluster,
            final long parentNodeId, final String officeName, final String environmentName, final String nodeVersion) {
        JSONArray nodes = null;
        try {
            // A missing or malformed nodes array is logged and leaves the result null.
            nodes = dswareCluster.getJSONArray("nodes");
        } catch (JSONException e1) {
            LOGGER.error(LogUtil.logForging("convertLcByJsonDswareRefreshSubNode JSONException"), e1);
        }

        List<LcNodeInfo> lctNodeList = null;

        try {
            if (nodes != null && nodes.length() > 0) {
                LcNodeInfo agentLcnodeInfo;
                lctNodeList = new ArrayList<LcNodeInfo>();
                for (int i = 0; i < nodes.length(); i++) {
                    // create dsware
                    JSONObject forJsonAgent = nodes.getJSONObject(i);

                    String nodeHostName = forJsonAgent.getString("nodeHostName");
                    String nodeIp = forJsonAgent.getString("nodeIp");

                    agentLcnodeInfo = new LcNodeInfo();
                    agentLcnodeInfo.setNodeName(nodeHostName);
                    agentLcnodeInfo.setNodeIp(nodeIp);

                    NodeType childNodeType = new NodeType();
                    // The node type is looked up again for each agent, so there is one DAO call
                    // per agent.
                    childNodeType = nodeTypeDAO.getNodeTypeByType("DSA"); // DSA
                    agentLcnodeInfo.setIsSelect(0);
                    agentLcnodeInfo.setParentId(parentNodeId);
                    agentLcnodeInfo.setIsVm(0);
                    agentLcnodeInfo.setAddTime(System.currentTimeMillis());
                    agentLcnodeInfo.setNodeTypeId(childNodeType.getNodeTypeId());
                    agentLcnodeInfo.setOfficeName(officeName);
                    agentLcnodeInfo.setEnvironmentName(environmentName);
                    agentLcnodeInfo.setNodeVersion(nodeVersion);
                    // The product id comes from the shared nodeInfo field, not from the arguments,
                    // so setNodeInfo must have been called or this line throws
                    // NullPointerException.
                    agentLcnodeInfo.setProductInfoId(nodeInfo.getProductInfoId());

                    lctNodeList.add(agentLcnodeInfo);
                }
            }
        } catch (JSONException e) {
            LOGGER.error("the structure of json  is not well");
        }

        return lctNodeList;
    }

    /**
     * refresh Fsp list into Lc node list
     * 
     * @return LcNodeInfo List
     */
    public List<LcNodeInfo> convertLcByJsonFspRefreshSubNode(final JSONObject fspList, final String parentStr,
            final String officeName, final String environmentName, final String floatIP, final String nodeVersion) {
        // Mirrors the Hc Fsp converter without the cps host lookup, so no Lc row gets isVm here.
        // Product id 5 and parent 0 are fixed, and a JSON error returns the rows built so far.
        List<LcNodeInfo> lctNodeList = null;
        try {
            if (fspList != null) {
                NodeType nodeType = nodeTypeDAO.getNodeTypeByType("FusionSphereOpenStack");
                lctNodeList = new ArrayList<LcNodeInfo>();
                JSONArray fsps = fspList.getJSONArray("hosts");
                for (int j = 0; j < fsps.length(); j++) {
                    LcNodeInfo lcnodeInfo = new LcNodeInfo();
                    JSONObject fsp = fsps.getJSONObject(j);

                    lcnodeInfo.setProductInfoId(5L);
                    lcnodeInfo.setIsSelect(0);
                    lcnodeInfo.setParentId(0l);
                    if (fsp.has("name") && fsp.getString("name") != null && !fsp.getString("name").equals("")) {
                        String nodeName = fsp.getString("name");
                        String nodeId = fsp.getString("id");
                        lcnodeInfo.setNodeName(createNodeName(nodeName, nodeId));
                    } else {
                        lcnodeInfo.setNodeName(fsp.getString("id"));
                    }
                    lcnodeInfo.setInstanceId(fsp.getString("id"));
                    lcnodeInfo.setNodeIp(fsp.getString("manageip"));
                    lcnodeInfo.setAddTime(System.currentTimeMillis());
                    lcnodeInfo.setNodeTypeId(nodeType.getNodeTypeId());
                    lcnodeInfo.setOfficeName(officeName);
                    lcnodeInfo.setEnvironmentName(environmentName);
                    lcnodeInfo.setNodeVersion(nodeVersion);
                    lcnodeInfo.setFloatIp(floatIP);
                    lctNodeList.add(lcnodeInfo);
                }
            }
        } catch (JSONException e) {
            LOGGER.error("the structure of json  is not well");
        }

        return lctNodeList;
    }

    /**
     * Answers whether a non-deleted Lc row already exists with this IP and node type. It does so
     * by passing a probe object as the query filter and treating any non-empty result as true.
     */
    private boolean isLcAdd(final String nodeIp, final long nodeTypeId) {

        boolean flag = false;
        LcNodeInfo lcnodeInfo = new LcNodeInfo();
        lcnodeInfo.setNodeIp(nodeIp);
        lcnodeInfo.setNodeTypeId(nodeTypeId);
        lcnodeInfo.setDelete(false);
        List<LcNodeInfo> hcNodeList = lcNodeInfoDAO.getNodeList(lcnodeInfo);
        if (!(hcNodeList == null || hcNodeList.isEmpty())) {
            flag = true;

        }

        return flag;
    }

    /**
     * Same check as the two-argument form, except that the node name must also match.
     */
    private boolean isLcAdd(final String nodeIp, final String nodeName, final long nodeTypeId) {

        boolean flag = false;
        LcNodeInfo lcnodeInfo = new LcNodeInfo();
        lcnodeInfo.setNodeIp(nodeIp);
        lcnodeInfo.setNodeName(nodeName);
        lcnodeInfo.setNodeTypeId(nodeTypeId);
        lcnodeInfo.setDelete(false);
        List<LcNodeInfo> hcNodeList = lcNodeInfoDAO.getNodeList(lcnodeInfo);
        if (!(hcNodeList == null || hcNodeList.isEmpty())) {
            flag = true;
        }

        return flag;
    }

    /**
     * refresh CNA list into lc node
     * 
     * @return LcNodeInfo List
     */
    public List<LcNodeInfo> convertLcByJsonRefreshSubNode(final List<JSONObject> hostList, final Long parentId,
            final String officeName, final String environmentName, final String version) {
        // Lc counterpart of the CNA Hc converter. It uses the same paging, the same "NoCluster"
        // default and the same five-part URN host id, but sets no installInfo, and it logs JSON
        // errors with their stack trace.
        List<LcNodeInfo> lctNodeList = null;
        try {
            if (hostList != null && !hostList.isEmpty()) {
                NodeType nodeType = nodeTypeDAO.getNodeTypeByType("CNA");

                // CNA,VRM
                lctNodeList = new ArrayList<LcNodeInfo>();
                for (int i = 0; i < hostList.size(); i++) {
                    JSONArray hosts = hostList.get(i).getJSONArray("hosts");
                    for (int j = 0; j < hosts.length(); j++) {
                        LcNodeInfo lcnodeInfo = new LcNodeInfo();
                        JSONObject host = hosts.getJSONObject(j);

                        lcnodeInfo.setProductInfoId(1L);
                        lcnodeInfo.setClusterName(host.isNull("clusterName") ? "NoCluster" : host
                                .getString("clusterName"));
                        lcnodeInfo.setIsSelect(0);
                        lcnodeInfo.setParentId(parentId);
                        lcnodeInfo.setNodeName(host.getString("name"));
                        lcnodeInfo.setNodeIp(host.getString("ip"));
                        lcnodeInfo.setAddTime(System.currentTimeMillis());
                        lcnodeInfo.setNodeTypeId(nodeType.getNodeTypeId());
                        lcnodeInfo.setIsVm(0);

                        String urn = host.getString("urn");
                        lcnodeInfo.setUrn(urn);
                        lcnodeInfo.setUri(host.getString("uri"));
                        if (urn != null && !urn.isEmpty()) {
                            String[] tmp = urn.split(":");
                            if (tmp != null && tmp.length == 5) {
                                lcnodeInfo.setHostId(Integer.parseInt(tmp[4]));
                            }
                        }
                        lcnodeInfo.setOfficeName(officeName);
                        lcnodeInfo.setEnvironmentName(environmentName);
                        lcnodeInfo.setNodeVersion(version);

                        lctNodeList.add(lcnodeInfo);

                    }
                }
            }
        } catch (JSONException e) {
            LOGGER.error("JSONException:", e);
        }
        return lctNodeList;
    }

    /**
     * refresh VSA list into Lc node
     * 
     * @return LcNodeInfo List
     */
    public List<LcNodeInfo> convertLcByJsonVSARefreshSubNode(final JSONObject vsaList, final Long parentId,
            final String officeName, final String environmentName, final String version) {
        // Lc counterpart of the VSA Hc converter. The same function check picks vSAMgrIpActive or
        // ipAddress as the IP, but these Lc rows are marked isVm 0.
        List<LcNodeInfo> lctNodeList = null;
        String function = "AllR003C10";
        boolean isExistFile = !CommonUtil.isFunctionSupported(function, version);

        try {
            if (vsaList != null) {
                NodeType nodeType = nodeTypeDAO.getNodeTypeByType("VSA");

                // VSA
                lctNodeList = new ArrayList<LcNodeInfo>();
                JSONArray vsas = vsaList.getJSONArray("vsas");
                for (int j = 0; j < vsas.length(); j++) {
                    LcNodeInfo lcnodeInfo = new LcNodeInfo();
                    JSONObject vsa = vsas.getJSONObject(j);
                    lcnodeInfo.setProductInfoId(1L);
                    lcnodeInfo.setIsSelect(0);
                    lcnodeInfo.setParentId(parentId);
                    lcnodeInfo.setNodeName(vsa.getString("name"));
                    if (!isExistFile) {
                        lcnodeInfo.setNodeIp(vsa.getString("vSAMgrIpActive"));
                    } else {
                        lcnodeInfo.setNodeIp(vsa.getString("ipAddress"));
                    }
                    lcnodeInfo.setAddTime(System.currentTimeMillis());
                    lcnodeInfo.setNodeTypeId(nodeType.getNodeTypeId());
                    lcnodeInfo.setIsVm(0);

                    String urn = vsa.getString("urn");
                    lcnodeInfo.setUrn(urn);
                    lcnodeInfo.setUri(vsa.getString("uri"));

                    lcnodeInfo.setOfficeName(officeName);
                    lcnodeInfo.setEnvironmentName(environmentName);
                    lcnodeInfo.setNodeVersion(version);

                    lctNodeList.add(lcnodeInfo);
                }
            }
        } catch (JSONException e) {
            LOGGER.error("JSONException:", e);
        }

        return lctNodeList;
    }

    /**
     * delete node by ip
     * 
     * @return
     */
    public boolean deleteNodeByIP() {
        // The && operator short-circuits: when the Hc delete fails, the Lc rows are not touched
        // and false is returned.
        return this.deleteHcNodeByIP() && this.deleteLcNodeByIP();
    }

    /**
     * Hc rows are flagged deleted through deleteHcNodeByIPLogic, while the Lc step is the same
     * no-argument deleteLcNodeByIP that deleteNodeByIP uses. The Lc step runs only after an Hc
     * success.
     */
    public boolean deleteNodeByIPLogic() {
        return this.deleteHcNodeByIPLogic() && this.deleteLcNodeByIP();
    }

    /**
     * Removes everything registered under one float IP; the Lc step runs only when the Hc step
     * succeeded.
     */
    public boolean deleteNodeByFloatIPLogic(final String floatIp) {

        if (this.deleteHcNodeByIPLogic(floatIp) && this.deleteLcNodeByIP(floatIp)) {
            return true;
        }
        return false;
    }

    /**
     * delete Hc node by IP
     * 
     * @return
     */
    public boolean deleteHcNodeByIP() {
        LOGGER.info("Start to delete HCNode By IP");
        // With no current node there is nothing to match, and that counts as success.
        if (null == nodeInfo) {
            return true;
        }
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");

        // The probe carries only the node IP, so every Hc row with that IP matches, whatever its
        // environment or product.
        HcNodeInfo hcNodeInfo = new HcNodeInfo();

        hcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        List<HcNodeInfo> hcNodeInfoList = hcNodeService.queryHcNodeInfo(hcNodeInfo);
        if (!(hcNodeInfoList == null || hcNodeInfoList.isEmpty())) {
            // Children go first: for each matched row, the rows whose parentId equals its node id
            // are deleted, and then the matched rows themselves. The first failed delete returns
            // false at once, leaving any later rows in place.
            Iterator<HcNodeInfo> iter = hcNodeInfoList.iterator();
            while (iter.hasNext()) {
                HcNodeInfo hcNodeInfoId = new HcNodeInfo();
                hcNodeInfoId.setParentId(iter.next().getNodeId());
                if (!hcNodeService.deleteHcNode(hcNodeInfoId)) {
                    return false;
                }
            }
            if (!hcNodeService.deleteHcNode(hcNodeInfo)) {
                return false;
            }
            LOGGER.info("End to delete HCNode By IP");
        }

        return true;
    }

    /**
     * delete Hc node by IP
     * 
     * @return
     */
    public boolean deleteHcNodeByIPLogic(final String floatIp) {
        LOGGER.info("Start to delete HCNode By IP");
        if (null == nodeInfo) {
            return true;
        }
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        // Rows are found through queryLoginInfoByFloatip and flagged deleted in one
        // deleteHcNodeLogic call; an empty result still counts as success. nodeInfo only gates the
        // call, and none of its fields are used here.
        List<HcNodeInfo> hcNodeInfoList = hcNodeService.queryLoginInfoByFloatip(floatIp);
        if (!(hcNodeInfoList == null || hcNodeInfoList.isEmpty())) {
            if (!hcNodeService.deleteHcNodeLogic(hcNodeInfoList)) {
                return false;
            }
        }
        LOGGER.info("End to delete HCNode By IP");

        return true;
    }

    /**
     * delete Hc node by IP
     * 
     * @return
     */
    public boolean deleteHcNodeByIPLogic() {
        LOGGER.info("Start to delete HCNode By IP");
        if (null == nodeInfo) {
            return true;
        }

        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        // Matches rows by the current node's environment, product and IP, so the same IP in
        // another environment is kept.
        List<HcNodeInfo> hcNodeInfoList = hcNodeService.queryHcNodeInfoByNodeIp(nodeInfo.getEnvironmentName(),
                nodeInfo.getProductInfoId(), nodeInfo.getNodeIp());
        if (!(hcNodeInfoList == null || hcNodeInfoList.isEmpty())) {
            Iterator<HcNodeInfo> iter = hcNodeInfoList.iterator();
            while (iter.hasNext()) {
                HcNodeInfo node = iter.next();
                Map<Object, Object> paramMap = new HashMap<Object, Object>();
                paramMap.put("parentId", node.getNodeId());

                // The children of each matched row are flagged deleted by parent id before
                // deleteHcNodeLogic flags the rows themselves. The return value of this call is
                // not checked, so a child failure does not stop the loop.
                hcNodeService.updateHcNodeToDeletedByParentId(node.getNodeId());

            }
            if (!hcNodeService.deleteHcNodeLogic(hcNodeInfoList)) {
                return false;
            }
        }
        LOGGER.info("End to delete HCNode By IP");

        return true;
    }

    /**
     * delete Lc Node by Ip
     * 
     * @return
     */
    public boolean deleteLcNodeByIP(final String floatIp) {
        LOGGER.info("Start to delete LCNode By IP");
        if (null == nodeInfo) {
            return true;
        }
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        // Same shape as the Hc float-IP variant, but goes through lcNodeService.deleteLcNode;
        // CollectionUtils.isNotEmpty treats both null and empty as nothing to delete.
        List<LcNodeInfo> lcNodeInfoList = lcNodeService.queryLoginInfoByFloatip(floatIp);
        if (CollectionUtils.isNotEmpty(lcNodeInfoList)) {
            if (!lcNodeService.deleteLcNode(lcNodeInfoList)) {
                return false;
            }
        }
        LOGGER.info("End to delete LCNode By IP");

        return true;
    }

    /**
     * delete Lc Node by Ip
     * 
     * @return
     */
    public boolean deleteLcNodeByIP() {
        LOGGER.info("Start to delete LCNode By IP");
        if (null == nodeInfo) {
            return true;
        }
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        // Matches by environment, product and IP, as the Hc variant does. The children of each
        // matched row are updated through a parentId map before the matched rows are deleted, and
        // the child update result is ignored.
        List<LcNodeInfo> lcNodeInfoList = lcNodeService.getLcNodeIndoByNodeIp(nodeInfo.getEnvironmentName(),
                nodeInfo.getProductInfoId(), nodeInfo.getNodeIp());
        if (!(lcNodeInfoList == null || lcNodeInfoList.isEmpty())) {
            Iterator<LcNodeInfo> iter = lcNodeInfoList.iterator();
            while (iter.hasNext()) {
                LcNodeInfo node = iter.next();
                Map<Object, Object> paramMap = new HashMap<Object, Object>();
                paramMap.put("parentId", node.getNodeId());
                lcNodeService.updateLcNodeInfoForIsDelectByParentId(paramMap);
            }
            if (!lcNodeService.deleteLcNode(lcNodeInfoList)) {
                return false;
            }
        }
        LOGGER.info("End to delete LCNode By IP");

        return true;
    }

    /**
     * update node by Ip
     * 
     * @return
     */
    public boolean updateNodeByIP() {
        LOGGER.info("Start to updateNode By IP");
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        LcNodeInfo lcNodeInfo = new LcNodeInfo();
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        // Unlike the delete methods, this one dereferences nodeInfo without a null check, so a
        // node must have been set.
        LOGGER.info(LogUtil.logForging("nodeIp = " + nodeInfo.getNodeIp()));

        hcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        hcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
        hcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
        // An empty root password is not copied, so the probe's rootPwd stays unset; the Lc probe
        // has no root password field at all.
        if (StringUtils.isNotEmpty(nodeInfo.getLoginRootPwd())) {
            hcNodeInfo.setRootPwd(nodeInfo.getLoginRootPwd());
        }
        lcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        lcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
        lcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());

        // Hc is updated first, and if it fails, Lc is not touched. If the Hc update succeeds but
        // the Lc update fails, the two tables hold different login data and false is returned.
        if (!hcNodeService.updateHcNodeByIP(hcNodeInfo)) {
            return false;
        }
        if (!lcNodeService.updateLcNodeByIP(lcNodeInfo)) {
            return false;
        }
        LOGGER.info("End to updateNode By IP");
        return true;
    }

    /**
     * getFile
     * 
     * @return true/false
     */
    public boolean getFile(final NodeInfo nodeInfo, String srcPath, String srcFile, String distFile) throws Exception {

        // A srcFile containing a slash is split into a subdirectory and a file name. For example
        // srcPath "/opt/x/" with srcFile "sub/a.xml" becomes "/opt/x/sub" and "a.xml", and
        // distFile also becomes "a.xml". Only the first two parts of the split are used.
        try {
            if (srcFile.contains("/")) {
                String[] temp = srcFile.split("/");
                srcPath = srcPath + temp[0];
                srcFile = temp[1];
                distFile = temp[1];
            }
        } catch (Exception e) {
            LOGGER.error("getFile Exception:", e);
        }
        String ip = nodeInfo.getNodeIp();
        String userName = nodeInfo.getLoginUser();
        String pwd = nodeInfo.getLoginPwd();
        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ip);
        ssh2.setUser(userName);
        // The stored password is decrypted with AES128.dencrytorAesNew just before the session
        // opens. The environment name and node type id are passed on to getSession.
        ssh2.setPwd(AES128.dencrytorAesNew(pwd));
        ssh2.getSession(nodeInfo.getEnvironmentName(),nodeInfo.getNodeTypeId());
        // A session that did not connect is reported as ServiceException("HOST_LOGINFAILED"),
        // which updateCareItem rethrows unchanged to its caller.
        if (ssh2.isConnect()) {
            try {
                ssh2.getConfigFile(srcPath, srcFile, distFile);
            } catch (SftpException e) {
                LOGGER.error("getFile SftpException:", e);
                // An SFTP permission-denied error becomes
                // ServiceException("SSH_PERMISSION_DENIED"); any other SFTP or JSch error returns
                // false. The finally block closes the session on every path, including success.
                if (e.id == ChannelSftp.SSH_FX_PERMISSION_DENIED) {
                    // ssh config wrong
                    throw new ServiceException("SSH_PERMISSION_DENIED");
                }
                return false;
            } catch (JSchException e) {
                LOGGER.error("getFile JSchException:", e);
                return false;
            } finally {
                ssh2.closeSeesion();
            }

            // Success is judged by the file existing under the decoded classpath root plus
            // distFile, which is the same root that PATH holds and where updateCareItem later
            // reads the file.
            String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
            path = URLDecoder.decode(path, "UTF-8");
            LOGGER.info(LogUtil.logForging(path + distFile));
            File file = new File(FileUtil.normalizePath((path + distFile)));
            LOGGER.info("file.exists:", file.exists());
            if (file.exists()) {
                return true;
            }
        } else {
            throw new ServiceException("HOST_LOGINFAILED");
        }
        return false;
    }

    /**
     * 
     * @param nodeInfo
     * @param configFspItem
     */
    public List<AddItem> updateImportTypeItem(NodeInfo nodeInfo, List<AddItem> configFspItem) {
        LOGGER.info("Start update ExportType item");
        HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");

        // Returns the caller's list unless the no-existing-items path hands back another. Any
        // error is logged, and the list as it stands is returned.
        List<AddItem> oldAddItem = configFspItem;

        try {
            // Existing items for this node type, version and product decide the path. With none,
            // the import catalogue items are added fresh; with some, the existing items are
            // reconciled against the catalogue by updating, deleting and adding.
            List<HcItem> hasItemList = hcItemService.queryFilterHcItemVersion(nodeInfo.getNodeTypeId(), nodeInfo
                    .getNodeVersion(), nodeInfo.getProductInfoId());
            LOGGER.info("HasItemList size :{}", hasItemList == null ? "0" : hasItemList.size());
            LOGGER.info("ConfigFspItem size :{}", configFspItem == null ? "0" : configFspItem.size());
            if (CollectionUtils.isEmpty(hasItemList)) {
                oldAddItem = addImportTypeItems(nodeInfo, oldAddItem, hcItemService);
            } else {
                existedItemHandler(nodeInfo, hasItemList);
            }
        } catch (Exception e) {
            LOGGER.error("update Import Type Item error", e);
        }
        return oldAddItem;
    }

    private List<AddItem> addImportTypeItems(NodeInfo nodeInfo, List<AddItem> configFspItem, HcItemService hcItemService) {

        // Pulls the import catalogue items for the node type and product; when none are found, the
        // input list is returned unchanged.
        List<HcItem> exportItemList = hcItemService.queryImportHcItems(nodeInfo.getNodeTypeId(), nodeInfo
                .getProductInfoId());
        List<AddItem> result = configFspItem;
        if (CollectionUtils.isEmpty(exportItemList)) {
            return result;
        }
        // Keeps the items that DeleteItemsUtil does not flag and whose verRegx, when set, matches
        // the whole node version; Pattern.matches anchors both ends. An item without a regex
        // matches every version. For example, the regex V100R00[56].* keeps version V100R006C10.
        List<HcItem> matcheItems = exportItemList.stream()
                .filter(item -> !DeleteItemsUtil.isDeleteItem(item.getItemNo()))
                .filter(hcItem -> StringUtils.isNotEmpty(hcItem.getVerRegx()) ? Pattern.matches(hcItem.getVerRegx(), nodeInfo
                        .getNodeVersion()) : true).collect(Collectors.toList());

        if (CollectionUtils.isEmpty(matcheItems)) {
            return result;
        }

        List<String> itemsString = matcheItems.stream().map(HcItem::getItemNo).collect(Collectors.toList());

        Optional.ofNullable(configFspItem).ifPresent(
                addItem -> addItem.stream().filter(item -> !itemsString.contains(item.getId()))
                        .collect(Collectors.toList()));

        // Each kept catalogue item is written as a new item. Its id is reset to -1; it is shown,
        // selected and typed 0; it is tied to this node's version and IP; and its description is
        // its item number. Items with an empty number are skipped.
        for (HcItem hcItem : matcheItems) {
            if (StringUtils.isEmpty(hcItem.getItemNo())) {
                continue;
            }
            hcItem.setItemId(-1l);
            hcItem.setIsDisplay(1);
            hcItem.setIsSelect(1);
            hcItem.setItemType(0);
            hcItem.setVersionIds(nodeInfo.getNodeVersion());
            hcItem.setItemDesc(hcItem.getItemNo());
            // Runs after the version is set on the line above, so the common-item lookup searches
            // by this node's version together with the item's catalogue node type.
            setNodeTypeProductId4Common(nodeInfo, hcItem);

            // For node type 18 the display names are copied from the description fields; for all
            // other types the descriptions are copied from the names. The direction decides which
            // pair the catalogue must have filled in.
            if (18 == nodeInfo.getNodeTypeId()) {
                hcItem.setNameZh(hcItem.getItemDescriptionChinese());
                hcItem.setNameEn(hcItem.getItemDescriptionEnglish());
            } else {
                hcItem.setItemDescriptionChinese(hcItem.getNameZh());
                hcItem.setItemDescriptionEnglish(hcItem.getNameEn());
            }

            hcItem.setItemBelongComputer(nodeInfo.getNodeIp());

            hcItemService.updateItem(hcItem);
        }
        return result;
    }

    private void setNodeTypeProductId4Common(NodeInfo nodeInfo, HcItem hcItem) {
        // Only items that CommonItemsMgr classes as common are touched. A stored row with the same
        // item number, node type and version is deleted first, so the write that follows does not
        // meet an existing copy.
        if (CommonItemsMgr.isCommonItem(hcItem.getItemNo())) {
            HcItem getHcItem = hcItemDAO.getItembyItemNo(hcItem.getItemNo(), hcItem.getNodeTypeId(), hcItem
                    .getVersionIds());
            if (getHcItem != null) {
                LOGGER.warn("common items has version is exist, need delete, itemId:{}.", getHcItem.getItemId());
                hcItemDAO.deleteHcItem(getHcItem);
            }

            // For product id 7 the item keeps its catalogue node type and product after the
            // delete; for every other product it is rebound to this node's type and product.
            if (7L == nodeInfo.getProductInfoId()) {
                LOGGER.info("no need to add common items 4 PRODUCT_TYPE_IAAS_SERVICE_ID.");
                return;
            }

            LOGGER.info("add common items 4 NodeTypeId:{},", nodeInfo.getNodeTypeId());
            hcItem.setNodeTypeId(nodeInfo.getNodeTypeId());
            hcItem.setProductInfoId(nodeInfo.getProductInfoId());
        }
    }

    private void existedItemHandler(NodeInfo nodeInfo, List<HcItem> hasItemList) {
        // Reads the catalogue through the static ScriptUtil.hcItemService instead of a Spring
        // lookup and filters it the same way as addImportTypeItems. When anything matches,
        // existing items are updated or deleted first and missing ones are then added.
        List<HcItem> exportItemList = ScriptUtil.hcItemService.queryImportHcItems(nodeInfo.getNodeTypeId(), nodeInfo
                .getProductInfoId());
        if (CollectionUtils.isNotEmpty(exportItemList)) {
            List<HcItem> matcheItems = exportItemList.stream()
                    .filter(item -> !DeleteItemsUtil.isDeleteItem(item.getItemNo()))
                    .filter(hcItem -> StringUtils.isNotEmpty(hcItem.getVerRegx()) ? Pattern.matches(hcItem.getVerRegx(), nodeInfo
                            .getNodeVersion()) : true).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(matcheItems)) {
                LOGGER.info("HasItemList size :{}", hasItemList == null ? "0" : hasItemList.size());
                LOGGER.info("MatcheItems size :{}", matcheItems == null ? "0" : matcheItems.size());
                filterNeedDelete(nodeInfo, hasItemList, matcheItems);
                filterNeedAdd(nodeInfo, hasItemList, matcheItems);
            }

        }

    }

    private void filterNeedDelete(NodeInfo nodeInfo, List<HcItem> hasItemList, List<HcItem> matcheItems) {

        // Indexes the matched catalogue items by item number. The merge function keeps the first
        // entry on duplicates, so toMap does not throw on a repeated number.
        List<String> itemsString = matcheItems.stream().map(HcItem::getItemNo).collect(Collectors.toList());
        Map<String, HcItem> map = matcheItems.stream().collect(
                Collectors.toMap(HcItem::getItemNo, hcItem -> hcItem, (hcItem1, hcItem2) -> hcItem1));
        // Each existing item still in the catalogue is refreshed from its catalogue entry; any
        // other existing item for this node type and version is deleted.
        hasItemList.forEach(hcItem -> {
            if (itemsString.contains(hcItem.getItemNo())) {
                updateHcItem(nodeInfo, map, hcItem);
            } else {
                LOGGER.info("Delete item : {}", hcItem.getItemNo());
                hcItemDAO.deleteHcItem(hcItem);
            }
        });
    }

    /**
     * update the item from the matched import item
     * 
     * @param nodeInfo
     * @param map
     * @param hcItem
     */
    private void updateHcItem(NodeInfo nodeInfo, Map<String, HcItem> map, HcItem hcItem) {
        String oldItemBelongComputer = hcItem.getItemBelongComputer();
        if (StringUtils.isNotEmpty(oldItemBelongComputer)) {
            if (!oldItemBelongComputer.contains(nodeInfo.getNodeIp())) {
                hcItem.setItemBelongComputer(oldItemBelongComputer + ":" + nodeInfo.getNodeIp());
            }
        } else {
            hcItem.setItemBelongComputer(nodeInfo.getNodeIp());
        }

        // Descriptive, command, scoring and range fields are all overwritten from the catalogue
        // entry with the same item number. map.get finds an entry each time, because the only
        // caller passes numbers from a list built from the same items as the map.
        hcItem.setProductInfoId(map.get(hcItem.getItemNo()).getProductInfoId());
        hcItem.setDetailsEn(map.get(hcItem.getItemNo()).getDetailsEn());
        hcItem.setDetailsZh(map.get(hcItem.getItemNo()).getDetailsZh());
        hcItem.setCmdType(map.get(hcItem.getItemNo()).getCmdType());
        hcItem.setCriterionEn(map.get(hcItem.getItemNo()).getCriterionEn());
        hcItem.setCriterionZh(map.get(hcItem.getItemNo()).getCriterionZh());
        hcItem.setItemDesc(map.get(hcItem.getItemNo()).getItemDesc());
        hcItem.setItemNotRectification(map.get(hcItem.getItemNo()).getItemNotRectification());
        hcItem.setItemRectification(map.get(hcItem.getItemNo()).getItemRectification());
        hcItem.setItemScore(map.get(hcItem.getItemNo()).getItemScore());
        hcItem.setItemMode(map.get(hcItem.getItemNo()).getItemMode());
        hcItem.setItemSuggest(map.get(hcItem.getItemNo()).getItemSuggest());
        hcItem.setSuggestionEn(map.get(hcItem.getItemNo()).getSuggestionEn());
        hcItem.setSuggestionZh(map.get(hcItem.getItemNo()).getSuggestionZh());
        hcItem.setModelType(map.get(hcItem.getItemNo()).getModelType());
        hcItem.setScriptType(map.get(hcItem.getItemNo()).getScriptType());
        hcItem.setRemoteCmd(map.get(hcItem.getItemNo()).getRemoteCmd());
        hcItem.setRemotePath(map.get(hcItem.getItemNo()).getRemotePath());
        hcItem.setTimeout(map.get(hcItem.getItemNo()).getTimeout());
        hcItem.setTransType(map.get(hcItem.getItemNo()).getTransType());
        hcItem.setNotRectifyInfluencesEn(map.get(hcItem.getItemNo()).getNotRectifyInfluencesEn());
        hcItem.setNotRectifyInfluencesZh(map.get(hcItem.getItemNo()).getNotRectifyInfluencesZh());
        hcItem.setRangeType(map.get(hcItem.getItemNo()).getRangeType());
        hcItem.setItemDescriptionChinese(map.get(hcItem.getItemNo()).getItemDescriptionChinese());
        hcItem.setItemDescriptionEnglish(map.get(hcItem.getItemNo()).getItemDescriptionEnglish());
        hcItem.setNameEn(map.get(hcItem.getItemNo()).getNameEn());
        hcItem.setNameZh(map.get(hcItem.getItemNo()).getNameZh());

        // Refreshed items are made visible and selected, whatever their earlier flags were, and
        // are then written through the DAO's update.
        hcItem.setIsDisplay(1);
        hcItem.setIsSelect(1);
        LOGGER.info("Update item, item id:{}, itemNo:{}, productid:{}, nodeTypeId:{},versionIds:{}.", hcItem
                .getItemId(), hcItem.getItemNo(), hcItem.getProductInfoId(), hcItem.getNodeTypeId(), hcItem
                .getVersionIds());
        hcItemDAO.update(hcItem);
    }

    private void filterNeedAdd(NodeInfo nodeInfo, List<HcItem> hasItemList, List<HcItem> matcheItems) {
        // Adds each matched catalogue item whose number no existing item has. It is prepared as
        // addImportTypeItems prepares items, except that names are always copied into
        // descriptions, and it is saved through ScriptUtil.hcItemService.add.
        List<String> itemsString = hasItemList.stream().map(HcItem::getItemNo).collect(Collectors.toList());
        matcheItems.stream().filter(hcItem -> !itemsString.contains(hcItem.getItemNo())).forEach(hcItem -> {
            hcItem.setItemId(-1l);
            hcItem.setIsDisplay(1);
            hcItem.setIsSelect(1);
            hcItem.setItemType(0);
            hcItem.setVersionIds(nodeInfo.getNodeVersion());
            hcItem.setItemDesc(hcItem.getItemNo());
            setNodeTypeProductId4Common(nodeInfo, hcItem);
            hcItem.setItemDescriptionChinese(hcItem.getNameZh());
            hcItem.setItemDescriptionEnglish(hcItem.getNameEn());
            hcItem.setItemBelongComputer(nodeInfo.getNodeIp());
            ScriptUtil.hcItemService.add(hcItem);
        });
    }

    /**
     * update HC item and agent item
     * 
     * @return initItem result
     */
    public boolean updateHcItem(NodeInfo node, List<AddItem> configFspItem) {

        // Catalogue reconciliation runs first; the list it returns, which is normally the caller's
        // own, drives the per-item loop below.
        List<AddItem> hcList = updateImportTypeItem(node, configFspItem);

        try {
            // Locates the English and Chinese message property files on the classpath. Names are
            // collected per item and written in one batch after the loop.
            String pathEn = Thread.currentThread().getContextClassLoader().getResource("message_en_US.properties")
                    .getPath();
            pathEn = URLDecoder.decode(pathEn, "UTF-8");
            String pathCn = Thread.currentThread().getContextClassLoader().getResource("message_zh_CN.properties")
                    .getPath();
            pathCn = URLDecoder.decode(pathCn, "UTF-8");

            // itemNoList gathers every incoming item number; it later decides which stored items
            // count as cut.
            List<String> itemNoList = new ArrayList<String>();
            Map<String, String> resourceEn = new HashMap<String, String>();
            Map<String, String> resourceCn = new HashMap<String, String>();
            for (AddItem item : hcList) {
                itemNoList.add(item.getId());

                // A null, blank or "None" version defaults to V100R005C00 before the lookup, and
                // the default is written back into the AddItem itself.
                if (item.getVersion() == null || item.getVersion().trim().equals("")
                        || item.getVersion().trim().equals("None")) {
                    item.setVersion("V100R005C00");
                }

                // since item id is not unique, need to check both id and version
                HcItem oldHcItem = hcItemDAO.getItembyItemNoAndItemVersion(item.getId(), item.getVersion());
                // New item: it starts as a copy of the import catalogue entry made by
                // BeanUtils.copyProperties, its id is reset to -1, and it is filled from the
                // incoming item. When the catalogue has no entry, copyProperties rejects the null
                // source and the outer catch returns false.
                if (null == oldHcItem) {
                    HcItem hcItem = new HcItem();
                    HcItemService hcItemService = (HcItemService) ContextUtils.getBean("hcItemService");
                    HcItem importHcItem = hcItemService.getImportItem(item.getId());
                    BeanUtils.copyProperties(importHcItem, hcItem);
                    hcItem.setItemId(-1L);

                    String typeString = null;
                    // The type string "FM" is looked up as "GM/UHM". An unknown type skips the
                    // item, so it gets no resource entry, though its number is already in
                    // itemNoList.
                    if ("FM".equals(item.getNodeType())) {
                        typeString = "GM/UHM";
                    } else {
                        typeString = item.getNodeType();
                    }
                    NodeType nodeType = nodeTypeDAO.getNodeTypeByType(typeString);
                    if (nodeType == null) {
                        LOGGER.error("get NodeType: " + typeString + " failed from db.");
                        continue;
                    }
                    hcItem.setNodeTypeId(nodeType.getNodeTypeId());
                    hcItem.setItemNo(item.getId());

                    if ("resource".equals(item.getType())) {
                        hcItem.setItemType(1); // item type : 1-resource, 0-check
                    } else {
                        hcItem.setItemType(0);
                    }
                    hcItem.setIsDisplay(1);

                    // some CNA items are not selected by default
                    if ("CNA".equals(item.getNodeType())) {
                        // CNA items numbered 3003, 3004, 3005, 9012 and 9013 start unselected;
                        // every other new item starts selected.
                        if (item.getId().equals("3003") || item.getId().equals("3004") || item.getId().equals("3005")
                                || item.getId().equals("9012") || item.getId().equals("9013")) {
                            hcItem.setIsSelect(0);
                        } else {
                            hcItem.setIsSelect(1);
                        }
                    } else {
                        hcItem.setIsSelect(1);
                    }

                    hcItem.setItemDesc(item.getId());
                    hcItem.setItemScore(0);
                    hcItem.setItemDescriptionChinese(item.getNameZn());
                    hcItem.setItemDescriptionEnglish(item.getNameEn());
                    hcItem.setItemBelongComputer(node.getNodeIp());
                    hcItem.setVersionIds(item.getVersion());
                    // Error infos are serialised through ErrorInfoList.toString; a null or empty
                    // list stores an empty string.
                    ErrorInfoList errorInfolist = new ErrorInfoList();
                    errorInfolist.setErrorInfoList(item.getErrorList());
                    if (errorInfolist.getErrorInfoList() != null && !errorInfolist.getErrorInfoList().isEmpty()) {
                        hcItem.setErrorInfos(errorInfolist.toString());
                    } else {
                        hcItem.setErrorInfos("");
                    }
                    hcItem.setProductInfoId(item.getProductInfoId());

                    // For the node type string that the Fsp converters look up, missing Chinese or
                    // English names are filled from the incoming item, and a missing scene
                    // defaults to InspectionScene.REALTIMED_CHECK.
                    if ("FusionSphereOpenStack".equals(item.getNodeType())) {
                        if (null == hcItem.getNameZh() || null == hcItem.getNameEn()) {
                            hcItem.setNameZh(item.getNameZn());
                            hcItem.setNameEn(item.getNameEn());
                        }

                        if (null == hcItem.getSupportSceneId()) {
                            hcItem.setSupportSceneId(InspectionScene.REALTIMED_CHECK.getScene());
                        }

                    }
                    // Inserts through insertHcItemByVersion, which drops the item when its verRegx
                    // does not match the current node version; the resource names below are
                    // recorded either way.
                    insertHcItemByVersion(hcItem);
                    // Resource keys join the item number and version with no separator; for
                    // example 1001 and V100R005C00 give 1001V100R005C00.
                    resourceEn.put(item.getId() + item.getVersion(), item.getNameEn());
                    resourceCn.put(item.getId() + item.getVersion(), item.getNameZn());
                } else {
                    // Existing item: the descriptions are replaced, and this node's IP is appended
                    // to the owner list unless the text already contains it. The item type, node
                    // type, version and error infos are rewritten only when they differ from the
                    // stored values.
                    oldHcItem.setItemDescriptionChinese(item.getNameZn());
                    oldHcItem.setItemDescriptionEnglish(item.getNameEn());
                    String oldItemBelogComputer = oldHcItem.getItemBelongComputer();
                    if (null == oldItemBelogComputer || oldItemBelogComputer.trim().equals("")) {
                        oldHcItem.setItemBelongComputer(node.getNodeIp());
                    } else {
                        if (!oldItemBelogComputer.contains(node.getNodeIp())) {
                            oldHcItem.setItemBelongComputer(oldItemBelogComputer + ":" + node.getNodeIp());
                        }
                    }

                    Integer type = null;
                    if ("resource".equals(item.getType())) {
                        type = 1; // item type : 1-resource, 0-check
                    } else {
                        type = 0;
                    }
                    if (type != oldHcItem.getItemType()) {
                        oldHcItem.setItemType(type);
                    }
                    // The incoming node type id is a string and is parsed with Long.parseLong;
                    // non-numeric text throws, and the outer catch turns that into false.
                    if (!item.getNodeTypeId().equals(oldHcItem.getNodeTypeId().toString())) {
                        oldHcItem.setNodeTypeId(Long.parseLong(item.getNodeTypeId()));
                    }
                    if (!item.getVersion().equals(oldHcItem.getVersionIds())) {
                        oldHcItem.setVersionIds(item.getVersion());
                    }
                    ErrorInfoList errorInfolist = new ErrorInfoList();
                    errorInfolist.setErrorInfoList(item.getErrorList());
                    String errorInfoListTemp = null;
                    if (errorInfolist.getErrorInfoList() != null && !errorInfolist.getErrorInfoList().isEmpty()) {
                        errorInfoListTemp = errorInfolist.toString();
                    } else {
                        errorInfoListTemp = "";
                    }

                    if (!errorInfoListTemp.equals(oldHcItem.getErrorInfos())) {
                        oldHcItem.setErrorInfos(errorInfoListTemp);
                    }
                    hcItemDAO.update(oldHcItem);
                    resourceEn.put(item.getId() + item.getVersion(), item.getNameEn());
                    resourceCn.put(item.getId() + item.getVersion(), item.getNameZn());
                }

            }

            // Both property files are written once for the whole batch, and the maps are cleared
            // afterwards.
            CommonOp.writeResourceBundleFileBacth(pathEn, resourceEn);
            CommonOp.writeResourceBundleFileBacth(pathCn, resourceCn);

            resourceEn.clear();
            resourceCn.clear();

            //proc cut item
            HcItem hcItem = new HcItem();
            // Cut items are the items already stored for this node type and version whose numbers
            // did not arrive in this update. The probe object below is reused with a different
            // node type for the paired lookups.
            hcItem.setNodeTypeId(node.getNodeTypeId());
            hcItem.setVersionIds(node.getNodeVersion());
            List<HcItem> oldHcItemList = hcItemDAO.getItemList(hcItem);
            List<String> oldItemList = new ArrayList<String>();
            for (HcItem item : oldHcItemList) {
                oldItemList.add(item.getItemNo());
            }
            Long nodeTypeId = node.getNodeTypeId();
            // Node type 4 also collects items stored under type 5, 6 under 7, and 3 under 10.
            // These are the pairs that correctItemBelongComputer uses and that the dsware item
            // builder writes, so cut detection covers both types of each pair.
            if (4 == nodeTypeId) {
                hcItem.setNodeTypeId(5L);
                List<HcItem> oldCnaHcItemList = hcItemDAO.getItemList(hcItem);
                if (oldCnaHcItemList != null && !oldCnaHcItemList.isEmpty()) {
                    List<String> oldCnaItemList = new ArrayList<String>();
                    for (HcItem item : oldCnaHcItemList) {
                        oldCnaItemList.add(item.getItemNo());
                    }

                    oldItemList.addAll(oldCnaItemList);
                }
            }

            if (6 == nodeTypeId) {
                hcItem.setNodeTypeId(7L);
                List<HcItem> oldVsaHcItemList = hcItemDAO.getItemList(hcItem);
                if (oldVsaHcItemList != null && !oldVsaHcItemList.isEmpty()) {
                    List<String> oldVsaItemList = new ArrayList<String>();
                    for (HcItem item : oldVsaHcItemList) {
                        oldVsaItemList.add(item.getItemNo());
                    }

                    oldItemList.addAll(oldVsaItemList);
                }
            }

            if (3 == nodeTypeId) {
                hcItem.setNodeTypeId(10L);
                List<HcItem> oldDsaHcItemList = hcItemDAO.getItemList(hcItem);
                if (oldDsaHcItemList != null && !oldDsaHcItemList.isEmpty()) {
                    List<String> oldVsaItemList = new ArrayList<String>();
                    for (HcItem item : oldDsaHcItemList) {
                        oldVsaItemList.add(item.getItemNo());
                    }

                    oldItemList.addAll(oldVsaItemList);
                }
            }

            // For example, stored numbers 1001, 1002 and 1003 with incoming numbers 1001 and 1003
            // give a cut list of 1002.
            List<String> itemNoCutList = new ArrayList<String>();
            for (String itemNo : oldItemList) {
                if (!itemNoList.contains(itemNo)) {
                    itemNoCutList.add(itemNo);
                }
            }

            // Cycle tasks are scanned only when something was cut; with nothing cut the method
            // returns true without touching them.
            if (itemNoCutList.size() > 0) {
                HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
                HcCycleTaskService hcCycleTaskService = (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");

                List<Long> nodeIds = hcNodeService.queryNodeIdsByEnvAndProductId(node.getEnvironmentName(), node
                        .getProductInfoId());
                List<HcCycleTask> hcCycleTaskList = hcCycleTaskService.getCycleTaskByTaskTypes();

                if (hcCycleTaskList.size() > 0) {
                    for (HcCycleTask hcCycleTask : hcCycleTaskList) {
                        String hcNodes = "";
                        // taskingDetail is read as "nodeIds;itemNos", both comma-separated, for
                        // example "11,12;1001,1002". Without a semicolon, indexOf returns -1, so
                        // hcNodes and itemNo both become the whole string.
                        if (hcCycleTask.getTaskingDetail().indexOf(';') != -1) {
                            hcNodes = hcCycleTask.getTaskingDetail().substring(0,
                                    hcCycleTask.getTaskingDetail().indexOf(';'));
                        } else {
                            hcNodes = hcCycleTask.getTaskingDetail();
                        }
                        String itemNo = hcCycleTask.getTaskingDetail().substring(
                                hcCycleTask.getTaskingDetail().indexOf(';') + 1);

                        // Tasks whose node part or item part is empty are skipped.
                        if (StringUtils.isAnyEmpty(itemNo, hcNodes)) {
                            continue;
                        }

                        String itemNos[] = itemNo.split(",");
                        List<String> itemNoTaskList = Arrays.asList(itemNos);
                        String cycleNodeIds[] = hcNodes.split(",");
                        List<Long> idsList = new ArrayList<Long>();
                        for (String id : cycleNodeIds) {
                            // Node ids that are not numeric are ignored.
                            if (StringUtils.isNumeric(id)) {
                                idsList.add(Long.valueOf(id));
                            }
                        }

                        List<String> itemNoTasknewList = new ArrayList<String>();
                        itemNoTasknewList.addAll(itemNoTaskList);
                        List<Long> nodeIdsNew = new ArrayList<Long>();
                        nodeIdsNew.addAll(nodeIds);
                        // retainAll keeps only the ids that belong to this node's environment and
                        // product, so tasks touching none of them are left unchanged.
                        nodeIdsNew.retainAll(idsList);

                        if (nodeIdsNew.size() > 0) {
                            // Removes each cut number from the task's item list, dropping the
                            // first occurrence. For example, items 1001,1002 with 1002 cut rebuild
                            // the detail as "11,12;1001".
                            for (String item : itemNoCutList) {
                                if (itemNoTaskList.contains(item)) {
                                    itemNoTasknewList.remove(item);
                                }

                            }
                            StringBuffer newItemNos = new StringBuffer();
                            for (int i = 0; i < itemNoTasknewList.size(); i++) {
                                newItemNos.append(itemNoTasknewList.get(i));
                                if (1 + i < itemNoTasknewList.size()) {
                                    newItemNos.append(",");
                                }
                            }

                            String taskingDetail = hcNodes + ";" + newItemNos.toString();
                            hcCycleTask.setTaskingDetail(taskingDetail);
                            hcCycleTask.setIsLoad(0);
                            // A timer running for the task in TaskingTimerImpl.TIMER_MAP is
                            // cancelled and removed before the task is saved with its reduced list
                            // and isLoad set to 0.
                            Timer cycleTimer = TaskingTimerImpl.TIMER_MAP.get(hcCycleTask.getTaskingId());
                            if (cycleTimer != null) {
                                // stop the running cycle checking
                                cycleTimer.cancel();
                                TaskingTimerImpl.TIMER_MAP.remove(hcCycleTask.getTaskingId());
                                // A failed save returns false at once, leaving any later tasks
                                // unprocessed.
                                if (!hcCycleTaskService.updateCycleTask(hcCycleTask)) {
                                    LOGGER.error(LogUtil.logForging("refresh hcCycleTask fail, HcCycleTask:"
                                            + hcCycleTask.getTaskingName()));
                                    return false;
                                }
                            }
                            else {
                                if (!hcCycleTaskService.updateCycleTask(hcCycleTask)) {
                                    LOGGER.error("refresh hcCycleTask->task refresh items fail.");
                                    return false;
                                }
                            }
                        }
                    }
                    return true;
                }
            }

        } catch (Exception e) {
            // Any exception, including a failed catalogue copy or a number parse error, is logged
            // and reported as false.
            LOGGER.error("updateHcItem Exception:", e);
            return false;
        }

        return true;
    }

    private void insertHcItemByVersion(HcItem hcItem) {

        // Needs the shared nodeInfo with a version; without one, nothing is written and only a
        // warning is logged. An item with a verRegx is written only when the regex matches the
        // whole version, and an item without one is always written.
        if (null == nodeInfo || StringUtils.isEmpty(nodeInfo.getNodeVersion())) {
            LOGGER.warn("nodeInfo is null or nodeVersion is empty");
            return;
        }
        if (StringUtils.isNotEmpty(hcItem.getVerRegx())) {
            if (Pattern.matches(hcItem.getVerRegx(), nodeInfo.getNodeVersion())) {
                hcItemDAO.update(hcItem);
            } else {
                LOGGER.warn("ItemNo is {},{} not matched {}", hcItem.getItemNo(), nodeInfo.getNodeVersion(), hcItem
                        .getVerRegx());
            }
        } else {
            hcItemDAO.update(hcItem);
        }
    }

    /**
     * initFspItem, update spec
     * 
     * @param lcList
     * @param nodeName
     * @return
     */
    public boolean updateFspLcItemVersion(List<String> lcList, String nodeName, String version) {
        // For each id, an existing Lc item with that number and version gets nodeName appended to
        // its colon-separated owner list, once, by substring test. Otherwise an item holding only
        // the select flag, the description "lc"+id and the owner is passed to update. Any
        // exception stops the loop and returns false, keeping earlier writes.
        try {
            for (String itemid : lcList) {
                LcItem lcItem = new LcItem();
                LcItem oldLcItem = lcItemDao.getItembyItemNoAndItemVersion(itemid, version);
                if (null == oldLcItem) {
                    lcItem.setIsSelect(1);
                    lcItem.setItemDesc("lc" + itemid);
                    lcItem.setItemBelongComputer(nodeName);
                    lcItemDao.update(lcItem);
                } else {
                    String oldItemBelogComputer = oldLcItem.getItemBelongComputer();
                    if (null == oldItemBelogComputer || oldItemBelogComputer.trim().equals("")) {
                        oldLcItem.setItemBelongComputer(nodeName);
                    } else {
                        if (!oldItemBelogComputer.contains(nodeName)) {
                            oldLcItem.setItemBelongComputer(oldItemBelogComputer + ":" + nodeName);
                        }

                    }

                    lcItemDao.update(oldLcItem);
                }
            }

        } catch (Exception e) {
            LOGGER.error("updateFspLcItemVersion Exception:", e);
            return false;
        }

        return true;
    }

    /**
     * initFspItem, update spec
     * 
     * @param lcList
     * @param nodeName
     * @return
     */
    public boolean updateMyFspLcItem(List<String> lcList, String nodeName, String nodeVersion) {
        // Same logic as updateFspLcItemVersion, keyed by the nodeVersion argument.
        try {
            for (String itemid : lcList) {
                LcItem lcItem = new LcItem();
                LcItem oldLcItem = lcItemDao.getItembyItemNoAndItemVersion(itemid, nodeVersion);
                if (null == oldLcItem) {
                    lcItem.setIsSelect(1);
                    lcItem.setItemDesc("lc" + itemid);
                    lcItem.setItemBelongComputer(nodeName);
                    lcItemDao.update(lcItem);
                } else {
                    String oldItemBelogComputer = oldLcItem.getItemBelongComputer();
                    if (null == oldItemBelogComputer || oldItemBelogComputer.trim().equals("")) {
                        oldLcItem.setItemBelongComputer(nodeName);
                    } else {
                        if (!oldItemBelogComputer.contains(nodeName)) {
                            oldLcItem.setItemBelongComputer(oldItemBelogComputer + ":" + nodeName);
                        }

                    }

                    lcItemDao.update(oldLcItem);
                }
            }

        } catch (Exception e) {
            LOGGER.error("updateMyFspLcItem Exception:", e);
            return false;
        }

        return true;
    }

    /**
     * initFspItem, update spec
     * 
     * @param lcList
     * @param nodeName
     * @return
     */
    public boolean updateTempLcItem(List<String> lcList, String nodeName, String nodeVersion) {
        // Builds one LcTempItemId per item id for this node name and inserts them all in a single
        // batch call; any exception is logged and reported as false.
        List<LcTempItemId> lcTempItemIdArrayList = new ArrayList<LcTempItemId>();
        try {
            for (String itemid : lcList) {
                LcTempItemId itemId = new LcTempItemId();
                itemId.setNodeName(nodeName);
                itemId.setItemId(itemid);
                lcTempItemIdArrayList.add(itemId);
            }
            lcTempItemIdDao.insert(lcTempItemIdArrayList);
        } catch (Exception e) {
            LOGGER.error("updateTempLcItem Exception:", e);
            return false;
        }

        return true;
    }

    /**
     * initFspItem, update spec
     * 
     * @param hcList
     * @param nodeName
     * @return
     */
    public boolean updateMyFspHcItem(List<String> hcList, String nodeName, String nodeVersion) {
        // Hc counterpart of the Lc item updates. A missing item is written with the package id the
        // import catalogue holds for that id, selected, with the id as its description; an
        // existing one gets nodeName appended to its owner list.
        try {
            for (String itemid : hcList) {
                HcItem oldHcItem = hcItemDAO.getItembyItemNoAndItemVersion(itemid, nodeVersion);
                if (null == oldHcItem) {
                    HcItem hcItem = new HcItem();
                    HcItemService hcItemService = (HcItemService) ContextUtils.getBean("hcItemService");
                    hcItem.setPackageId(hcItemService.getImportItemsPackageId(itemid));
                    hcItem.setIsSelect(1);
                    hcItem.setItemDesc(itemid);
                    hcItem.setItemBelongComputer(nodeName);
                    hcItemDAO.update(hcItem);
                } else {
                    String oldItemBelogComputer = oldHcItem.getItemBelongComputer();
                    if (null == oldItemBelogComputer || oldItemBelogComputer.trim().equals("")) {
                        oldHcItem.setItemBelongComputer(nodeName);
                    } else {
                        if (!oldItemBelogComputer.contains(nodeName)) {
                            oldHcItem.setItemBelongComputer(oldItemBelogComputer + ":" + nodeName);
                        }

                    }

                    hcItemDAO.update(oldHcItem);
                }
            }

        } catch (Exception e) {
            LOGGER.error("updateMyFspHcItem Exception:", e);
            return false;
        }

        return true;
    }

    /**
     * initFspItem, update spec
     * 
     * @param hcList
     * @param nodeName
     * @return
     */
    public boolean updateFspHcItemVersion(List<String> hcList, String nodeName, String version) {
        // Same logic as updateMyFspHcItem, with the version passed as version.
        try {
            for (String itemid : hcList) {
                HcItem oldHcItem = hcItemDAO.getItembyItemNoAndItemVersion(itemid, version);
                if (null == oldHcItem) {
                    HcItem hcItem = new HcItem();
                    HcItemService hcItemService = (HcItemService) ContextUtils.getBean("hcItemService");
                    hcItem.setPackageId(hcItemService.getImportItemsPackageId(itemid));
                    hcItem.setIsSelect(1);
                    hcItem.setItemDesc(itemid);
                    hcItem.setItemBelongComputer(nodeName);
                    hcItemDAO.update(hcItem);
                } else {
                    String oldItemBelogComputer = oldHcItem.getItemBelongComputer();
                    if (null == oldItemBelogComputer || oldItemBelogComputer.trim().equals("")) {
                        oldHcItem.setItemBelongComputer(nodeName);
                    } else {
                        if (!oldItemBelogComputer.contains(nodeName)) {
                            oldHcItem.setItemBelongComputer(oldItemBelogComputer + ":" + nodeName);
                        }

                    }

                    hcItemDAO.update(oldHcItem);
                }
            }

        } catch (Exception e) {
            LOGGER.error("updateFspHcItemVersion Exception:", e);
            return false;
        }

        return true;
    }

    /**
     * initFspItem, update spec
     * 
     * @param hcList
     * @param nodeName
     * @return
     */
    public boolean updateFspHcItem(List<String> hcList, String nodeName, String nodeType, String version) {

        // Loads every Hc item stored for node type 12 and this version, copied into a new list for
        // the loop. The DAO call sits outside the try block, so its exceptions reach the caller.
        List<HcItem> temp = null;
        HcItem hcItemTemp = new HcItem();
        hcItemTemp.setNodeTypeId(12L);
        hcItemTemp.setVersionIds(version);
        temp = hcItemDAO.getItemList(hcItemTemp);
        List<HcItem> hcItemsDb = new ArrayList<HcItem>(temp);

        try {

            boolean found = false;
            // For each stored item missing from hcList whose owner list contains nodeName, the
            // text ":"+nodeName is removed through replaceAll; for example "a:b:c" with nodeName b
            // becomes "a:c".
            for (HcItem tmpItem : hcItemsDb) {
                for (String tmpItemNo : hcList) {
                    if (tmpItem.getItemNo().equals(tmpItemNo)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    int index = tmpItem.getItemBelongComputer().indexOf(nodeName);
                    if (index != -1) {

                        String oldItemBelogComputer = tmpItem.getItemBelongComputer();
                        String delString = ":" + nodeName;
                        String newItemBelogComputer = oldItemBelogComputer.replaceAll(delString, "");
                        tmpItem.setItemBelongComputer(newItemBelogComputer);
                        hcItemDAO.update(tmpItem);
                    }

                }

                // The found flag is reset before the next stored item is examined.
                found = false;
            }
        } catch (Exception e) {
            LOGGER.error("updateFspHcItem Exception:", e);
            return false;
        }

        return true;

    }

    /**
     * initFspItem, update spec
     * 
     * @param lcList
     * @param nodeName
     * @return
     */
    public boolean updateFspLcItem(List<String> lcList, String nodeName, String nodeType, String version) {

        // Lc counterpart of updateFspHcItem over node type 12 items; the node type is set through
        // setNodTypeId.
        List<LcItem> temp = null;
        LcItem lcItemTemp = new LcItem();
        lcItemTemp.setNodTypeId(12L);
        lcItemTemp.setVersionIds(version);
        temp = lcItemDao.getItemList(lcItemTemp);
        List<LcItem> lcItemsDb = new ArrayList<LcItem>(temp);

        try {

            boolean found = false;
            for (LcItem tmpItem : lcItemsDb) {
                for (String tmpItemNo : lcList) {
                    if (tmpItem.getItemNo().equals(tmpItemNo)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    int index = tmpItem.getItemBelongComputer().indexOf(nodeName);
                    if (index != -1) {

                        String oldItemBelogComputer = tmpItem.getItemBelongComputer();
                        String delString = ":" + nodeName;
                        String newItemBelogComputer = oldItemBelogComputer.replaceAll(delString, "");
                        tmpItem.setItemBelongComputer(newItemBelogComputer);

                        lcItemDao.update(tmpItem);
                    }

                }

                found = false;
            }
        } catch (Exception e) {
            LOGGER.error("updateFspLcItem Exception:", e);
            return false;
        }
        return true;

    }

    /**
     * update spec for Lc item
     * 
     * @param nodeInfo
     * @param lcList
     * @return
     */
    public boolean updateLcItem(NodeInfo nodeInfo, List<AddItem> lcList) {
        try {
            // Uses the same message property files as the public updateHcItem and writes them once
            // after the loop.
            String pathEn = Thread.currentThread().getContextClassLoader().getResource("message_en_US.properties")
                    .getPath();
            pathEn = URLDecoder.decode(pathEn, "UTF-8");
            String pathCn = Thread.currentThread().getContextClassLoader().getResource("message_zh_CN.properties")
                    .getPath();
            pathCn = URLDecoder.decode(pathCn, "UTF-8");

            Map<String, String> resourceEn = new HashMap<String, String>();
            Map<String, String> resourceCn = new HashMap<String, String>();
            for (AddItem item : lcList) {
                LcItem lcItem = new LcItem();
                String typeString = null;
                // "FM" is looked up as "GM/UHM"; an unknown node type skips the item, and it gets
                // no resource entry.
                if ("FM".equals(item.getNodeType())) {
                    typeString = "GM/UHM";
                } else {
                    typeString = item.getNodeType();
                }
                NodeType nodeType = nodeTypeDAO.getNodeTypeByType(typeString);
                if (nodeType == null) {
                    LOGGER.error("get NodeType: " + typeString + " failed from db.");
                    continue;
                }
                lcItem.setNodTypeId(nodeType.getNodeTypeId());
                lcItem.setItemNo(item.getId());
                // A null or blank version defaults to V100R005C00; unlike the Hc path, "None" is
                // kept as it is.
                if (item.getVersion() == null || item.getVersion().trim().equals("")) {
                    item.setVersion("V100R005C00");
                }
                // since item id is not unique, need to check both id and version
                LcItem oldLcItem = lcItemDao.getItembyItemNoAndItemVersion(item.getId(), item.getVersion());
                // A new Lc item gets the select flag 1, the description "lc"+number, the version,
                // both names, this node's IP as owner and the product id.
                if (null == oldLcItem) {

                    lcItem.setIsSelect(1);
                    lcItem.setItemDesc("lc" + item.getId());
                    lcItem.setVersionIds(item.getVersion());

                    lcItem.setItemDescriptionChinese(item.getNameZn());
                    lcItem.setItemDescriptionEnglish(item.getNameEn());
                    lcItem.setItemBelongComputer(nodeInfo.getNodeIp());
                    lcItem.setProductInfoId(item.getProductInfoId());
                    lcItemDao.update(lcItem);
                } else {
                    // Item 3523 also gets an unversioned resource key, "lc3523", as well as the
                    // versioned key below.
                    if ("3523".equals(item.getId())) {
                        resourceEn.put("lc" + item.getId(), item.getNameEn());
                        resourceCn.put("lc" + item.getId(), item.getNameZn());

                    }
                    oldLcItem.setItemDescriptionChinese(item.getNameZn());
                    oldLcItem.setItemDescriptionEnglish(item.getNameEn());
                    String oldItemBelogComputer = oldLcItem.getItemBelongComputer();
                    if (null == oldItemBelogComputer || oldItemBelogComputer.trim().equals("")) {
                        oldLcItem.setItemBelongComputer(nodeInfo.getNodeIp());
                    } else {
                        if (!oldItemBelogComputer.contains(nodeInfo.getNodeIp())) {
                            oldLcItem.setItemBelongComputer(oldItemBelogComputer + ":" + nodeInfo.getNodeIp());
                        }

                    }
                    lcItemDao.update(oldLcItem);
                }

                // Every item that was not skipped, new or existing, gets a versioned key, for
                // example lc3523V100R005C00.
                resourceEn.put("lc" + item.getId() + item.getVersion(), item.getNameEn());
                resourceCn.put("lc" + item.getId() + item.getVersion(), item.getNameZn());

            }

            CommonOp.writeResourceBundleFileBacth(pathEn, resourceEn);
            CommonOp.writeResourceBundleFileBacth(pathCn, resourceCn);

        } catch (Exception e) {

            LOGGER.error("updateLcItem Exception:", e);
            return false;
        }

        return true;
    }

    /**
     * updateCareItem
     * 
     * @param nodeInfo
     * @return true/false
     * @throws Exception
     */
    public boolean updateCareItem(NodeInfo nodeInfo, String oldVersion, String[] newVersion) throws Exception {
        try {
            // Node type 4: vrmHCAgent.xml and cnaHCAgent.xml are fetched from
            // /opt/galax/Tools/hcagent, and both must arrive; && skips the second download when
            // the first fails.
            if (4 == nodeInfo.getNodeTypeId()) {
                boolean isExistFile = this.getFile(nodeInfo, "/opt/galax/Tools/hcagent", "vrmHCAgent.xml",
                        "vrmHCAgent.xml")
                        && this.getFile(nodeInfo, "/opt/galax/Tools/hcagent", "cnaHCAgent.xml", "cnaHCAgent.xml");
                if (isExistFile) {
                    String vrmHcFilePath = PATH + "vrmHCAgent.xml";
                    List<AddItem> vrmHcItemList = CommonOp.getHcItemList(vrmHcFilePath);
                    // The version is the first parsed item's version, or oldVersion when the file
                    // lists no items. It is written to newVersion[0], the slot the caller reads
                    // back.
                    String vrmVersion = vrmHcItemList.size() > 0 ? vrmHcItemList.get(0).getVersion() : oldVersion;
                    newVersion[0] = vrmVersion;
                    String cnaHcFilePath = PATH + "cnaHCAgent.xml";
                    List<AddItem> cnaHcItemList = CommonOp.getHcItemList(cnaHcFilePath);
                    String cnaVersion = cnaHcItemList.size() > 0 ? cnaHcItemList.get(0).getVersion() : oldVersion;

                    // Both files must report the same version, ignoring case; otherwise nothing is
                    // written and false is returned.
                    if (!vrmVersion.equalsIgnoreCase(cnaVersion)) {
                        LOGGER.error("vrm ersion not equal to cna version");
                        return false;
                    }

                    // updata config
                    List<AddItem> configVsaAndVsamItem = vrmHcItemList;
                    // The vrm list is extended in place with the cna items, and the combined list
                    // goes to updateHcItem, whose result is not checked.
                    configVsaAndVsamItem.addAll(cnaHcItemList);
                    this.updateHcItem(nodeInfo, configVsaAndVsamItem);
                    // update node version and rename the HCAgent.xml
                    nodeInfo.setNodeVersion(vrmVersion);
                    // After processing, each file is renamed with its version prefixed, for
                    // example V100R006C00_vrmHCAgent.xml.
                    String newVrmHcFilePath = PATH + vrmVersion + "_vrmHCAgent.xml";
                    String newCnaHcFilePath = PATH + cnaVersion + "_cnaHCAgent.xml";
                    FileUtil.fileReName(vrmHcFilePath, newVrmHcFilePath);
                    FileUtil.fileReName(cnaHcFilePath, newCnaHcFilePath);
                }
                // The same steps repeat for the ICAgent pair from /opt/galax/Tools/icagent, parsed
                // with getLcItemList and passed to updateLcItem. This pair does not set
                // newVersion.
                isExistFile = this.getFile(nodeInfo, "/opt/galax/Tools/icagent", "vrmICAgent.xml", "vrmICAgent.xml")
                        && this.getFile(nodeInfo, "/opt/galax/Tools/icagent", "cnaICAgent.xml", "cnaICAgent.xml");
                if (isExistFile) {
                    String vrmIcFilePath = PATH + "vrmICAgent.xml";
                    List<AddItem> vrmLcItemList = CommonOp.getLcItemList(vrmIcFilePath);
                    String vrmVersion = vrmLcItemList.size() > 0 ? vrmLcItemList.get(0).getVersion() : oldVersion;
                    String cnaIcFilePath = PATH + "cnaICAgent.xml";
                    List<AddItem> cnaLcItemList = CommonOp.getLcItemList(cnaIcFilePath);
                    String cnaVersion = cnaLcItemList.size() > 0 ? cnaLcItemList.get(0).getVersion() : oldVersion;

                    if (!vrmVersion.equalsIgnoreCase(cnaVersion)) {
                        LOGGER.error("vrm version not equal to cna version");
                        return false;
                    }
                    //updata config
                    List<AddItem> configVsaAndVsamItem = vrmLcItemList;
                    configVsaAndVsamItem.addAll(cnaLcItemList);
                    this.updateLcItem(nodeInfo, configVsaAndVsamItem);
                    String newVrmLcFilePath = PATH + vrmVersion + "_vrmICAgent.xml";
                    String newCnaLcFilePath = PATH + cnaVersion + "_cnaICAgent.xml";
                    FileUtil.fileReName(vrmIcFilePath, newVrmLcFilePath);
                    FileUtil.fileReName(cnaIcFilePath, newCnaLcFilePath);
                }
                // When the HC pair did not set a version, the caller gets oldVersion back.
                if (newVersion[0] == null) {
                    newVersion[0] = oldVersion;
                }

            } else if (6 == nodeInfo.getNodeTypeId()) {
                // Node type 6 follows the same pattern with the vsa and vsam files; here the vsam
                // file supplies the version.
                boolean isExistFile = this.getFile(nodeInfo, "/opt/galax/Tools/hcagent", "vsaHCAgent.xml",
                        "vsaHCAgent.xml")
                        && this.getFile(nodeInfo, "/opt/galax/Tools/hcagent", "vsamHCAgent.xml", "vsamHCAgent.xml");
                if (isExistFile) {
                    String vsamHcFilePath = PATH + "vsamHCAgent.xml";
                    List<AddItem> vsamHcItemList = CommonOp.getHcItemList(vsamHcFilePath);
                    String vsamVersion = vsamHcItemList.size() > 0 ? vsamHcItemList.get(0).getVersion() : oldVersion;
                    newVersion[0] = vsamVersion;
                    String vsaHcFilePath = PATH + "vsaHCAgent.xml";
                    List<AddItem> vsaHcItemList = CommonOp.getHcItemList(vsaHcFilePath);
                    String vsaVersion = vsaHcItemList.size() > 0 ? vsaHcItemList.get(0).getVersion() : oldVersion;

                    if (!vsamVersion.equalsIgnoreCase(vsaVersion)) {
                        LOGGER.error("vsam version not equal to vsa version");
                        return false;
                    }
                    //updata config
                    List<AddItem> configVsamAndVsaItem = vsamHcItemList;
                    configVsamAndVsaItem.addAll(vsaHcItemList);
                    this.updateHcItem(nodeInfo, configVsamAndVsaItem);
                    nodeInfo.setNodeVersion(vsamVersion);
                    //update node version and rename the HCAgent.xml
                    String newvsamHcFilePath = PATH + vsamVersion + "_vsamHCAgent.xml";
                    String newvsaHcFilePath = PATH + vsaVersion + "_vsaHCAgent.xml";
                    FileUtil.fileReName(vsaHcFilePath, newvsaHcFilePath);
                    FileUtil.fileReName(vsamHcFilePath, newvsamHcFilePath);
                }
                isExistFile = this.getFile(nodeInfo, "/opt/galax/Tools/icagent", "vsamICAgent.xml", "vsamICAgent.xml")
                        && this.getFile(nodeInfo, "/opt/galax/Tools/icagent", "vsaICAgent.xml", "vsaICAgent.xml");
                if (isExistFile) {
                    String vsamIcFilePath = PATH + "vsamICAgent.xml";
                    List<AddItem> vsamLcItemList = CommonOp.getLcItemList(vsamIcFilePath);
                    String vsamVersion = vsamLcItemList.size() > 0 ? vsamLcItemList.get(0).getVersion() : oldVersion;
                    String vsaIcFilePath = PATH + "vsaICAgent.xml";
                    List<AddItem> vsaLcItemList = CommonOp.getLcItemList(vsaIcFilePath);
                    String vsaVersion = vsaLcItemList.size() > 0 ? vsaLcItemList.get(0).getVersion() : oldVersion;

                    if (!vsamVersion.equalsIgnoreCase(vsaVersion)) {
                        LOGGER.error("vsam version not equal to vsa version");
                        return false;
                    }
                    //updata config
                    List<AddItem> configVsamAndVsaItem = vsamLcItemList;
                    configVsamAndVsaItem.addAll(vsaLcItemList);
                    this.updateLcItem(nodeInfo, configVsamAndVsaItem);
                    String newvsamIcFilePath = PATH + vsamVersion + "_vsamICAgent.xml";
                    String newvsaIcFilePath = PATH + vsaVersion + "_vsaICAgent.xml";
                    FileUtil.fileReName(vsaIcFilePath, newvsaIcFilePath);
                    FileUtil.fileReName(vsamIcFilePath, newvsamIcFilePath);
                }
                if (newVersion[0] == null) {
                    newVersion[0] = oldVersion;
                }

            } else if (3 == nodeInfo.getNodeTypeId()) {
                //DSWARE Get Version From Env
                LOGGER.info("start update dsware item");
                // For node type 3 the caller passes the version in through newVersion[0], and
                // every generated item takes that version.
                String dswareVersionFromEnv = newVersion[0];
                // REST settings are looked up by type "DSWARE" and environment, and the client
                // targets the node's float IP.
                RestConfig restConfig = restConfigDAO.getRestConfigByType("DSWARE", nodeInfo.getEnvironmentName());
                if (restConfig == null) {
                    LOGGER.error("get restConfig failed!");
                    return false;
                }
                String ip = nodeInfo.getFloatIp();
                String httpsPort = restConfig.getPort();
                String userName = restConfig.getUser();
                String pwd = restConfig.getPwd();
                String language = restConfig.getLanguage();
                String environmentName = nodeInfo.getEnvironmentName();

                DSWareRestUtil selfDswareUtil = new DSWareRestUtil();
                DSWareRestUtilProperties dswareRestUtilProperties = new DSWareRestUtilProperties(ip, httpsPort,
                        userName, pwd, language, environmentName);
                selfDswareUtil.setDswareRestUtilProperties(dswareRestUtilProperties);
                // Get DSA/FSM/FSA's HC Item From DSWARE
                JSONObject healthCheckItems = selfDswareUtil.queryFusionStorageAllCheckItemRefreshHcItem();
                // Health-check items come first. A null reply, a non-zero result code or an empty
                // items array ends with false before any log-collect item is fetched.
                if (healthCheckItems == null) {
                    LOGGER.error("dsware queryFusionStorageAllCheckItemRefreshHcItem error, return result is null");
                    return false;
                } else {
                    LOGGER.info(
                            LogUtil.logForging("dsware queryFusionStorageAllCheckItemRefreshHcItem result="
                                    + healthCheckItems.getInt("result")));
                    int result = healthCheckItems.getInt("result");
                    if (result != 0) {
                        LOGGER.error(
                                "dsware queryFusionStorageAllCheckItemRefreshHcItem error, result error code=" + result);
                        return false;
                    } else {
                        // get nodeitems from array
                        JSONArray items = (JSONArray) healthCheckItems.get("items");
                        if (items == null || items.length() == 0) {
                            LOGGER.error(
                                    "dsware queryFusionStorageAllCheckItemRefreshHcItem error, items is null or is empty");
                            return false;
                        }
                        // Items are built from the JSON and then inserted or updated one by one;
                        // any write failure makes the branch return false.
                        List<HcItem> hcItemList = this.generateDswareHcItemListFrom(items, dswareVersionFromEnv);
                        boolean updateDswareHcItemSuccess = this.updateDswareHcItem(hcItemList);
                        if (!updateDswareHcItemSuccess) {
                            LOGGER.error("updateDswareHcItem fail");
                            return false;
                        }
                    }
                }

                // Get DSA/FSM/FSA's LC Item From DSWARE
                JSONObject logCollectItems = selfDswareUtil.queryfusionStorageAllCollectItemRefreshLcItem();
                // Log-collect items go through the same checks and write path; a null reply
                // returns false without a log line.
                if (logCollectItems == null) {
                    return false;
                } else {
                    LOGGER.info(
                            LogUtil.logForging("dsware queryfusionStorageAllCollectItemRefreshLcItem result="
                                    + logCollectItems.getInt("result")));
                    int resultLc = logCollectItems.getInt("result");
                    if (resultLc != 0) {
                        LOGGER.error(LogUtil.logForging(
                                "dsware queryfusionStorageAllCollectItemRefreshLcItem error, error code=" + resultLc));
                        return false;
                    } else {
                        // get nodeitems from array
                        JSONArray itemsLc = (JSONArray) logCollectItems.get("items");
                        if (itemsLc == null || itemsLc.length() == 0) {
                            LOGGER.error(
                                    "dsware queryfusionStorageAllCollectItemRefreshLcItem error, items is null or is empty");
                            return false;
                        }
                        List<LcItem> lcItemList = this.generateDswareLcItemListFrom(itemsLc, dswareVersionFromEnv);
                        boolean updateDswareLcItemSuccess = this.updateDswareLcItem(lcItemList);
                        if (!updateDswareLcItemSuccess) {
                            LOGGER.error("updateDswareLcItem fail");
                            return false;
                        }
                    }
                }
                LOGGER.info("end update dsware item");
            } else if (12 != nodeInfo.getNodeTypeId()) {
                // Node type 12 is handled by the REST branch at the end. Of the other remaining
                // types, only 14 and 2 do work; any other type falls through to return true
                // without writing anything.
                if (14 == nodeInfo.getNodeTypeId()) {

                    // Node type 14: the remote path and file come from the omHcPath and omHcFile
                    // properties. A file value containing a slash moves its first part into the
                    // path; for example /opt/om/ with hc/x.xml becomes /opt/om/hc/ and x.xml.
                    Properties p = PropertiesUtil.getInstance().getProperties();
                    String omHcPath = p.getProperty("omHcPath");
                    String omHcFile = p.getProperty("omHcFile");
                    if (omHcFile.contains("/")) {
                        String[] temp = omHcFile.split("/");
                        omHcPath = omHcPath + temp[0] + "/";
                        omHcFile = temp[1];
                    }
                    boolean isExistFile = this.getFile(nodeInfo, omHcPath, omHcFile, omHcFile);
                    if (isExistFile) {
                        // The local file name is derived again from the property in the same way,
                        // since getFile stores the download under the classpath root by file name
                        // only.
                        String omHcfile = p.getProperty("omHcFile");
                        if (omHcfile.contains("/")) {
                            String[] temp = p.getProperty("omHcFile").split("/");
                            omHcfile = temp[1];
                        }
                        List<AddItem> configOmItem = CommonOp.getHcItemList(PATH + omHcfile);
                        String version = oldVersion; //新单板不需要写版本号，保持原来最新版本
                        // An empty or missing item list keeps oldVersion, and updateHcItem is
                        // still called with that list.
                        if (configOmItem != null && configOmItem.size() > 0) {
                            version = configOmItem.get(0).getVersion();
                        }

                        newVersion[0] = version;
                        this.updateHcItem(nodeInfo, configOmItem);
                        nodeInfo.setNodeVersion(version);
                    }

                    String omLcPath = p.getProperty("omLcPath");
                    String omLcFile = p.getProperty("omLcFile");
                    if (omLcFile.contains("/")) {
                        String[] temp = omLcFile.split("/");
                        omLcPath = omLcPath + temp[0] + "/";
                        omLcFile = temp[1];
                    }
                    isExistFile = this.getFile(nodeInfo, omLcPath, omLcFile, omLcFile);
                    if (isExistFile) {
                        String omLcfile = p.getProperty("omLcFile");
                        if (omLcfile.contains("/")) {
                            String[] temp = p.getProperty("omLcFile").split("/");
                            omLcfile = temp[1];
                        }
                        List<AddItem> configOmItem = CommonOp.getLcItemList(PATH + omLcfile);
                        this.updateLcItem(nodeInfo, configOmItem);
                    }
                    if (newVersion[0] == null) {
                        newVersion[0] = oldVersion;
                    }
                    // This branch returns true directly, whether or not either file was found.
                    return true;
                } else if (2 == nodeInfo.getNodeTypeId()) {

                    // Node type 2 repeats the same steps with the fmHcPath, fmHcFile, fmLcPath and
                    // fmLcFile properties.
                    Properties p = PropertiesUtil.getInstance().getProperties();
                    String fmHcPath = p.getProperty("fmHcPath");
                    String fmHcFile = p.getProperty("fmHcFile");
                    if (fmHcFile.contains("/")) {
                        String[] temp = fmHcFile.split("/");
                        fmHcPath = fmHcPath + temp[0] + "/";
                        fmHcFile = temp[1];
                    }
                    boolean isExistFile = this.getFile(nodeInfo, fmHcPath, fmHcFile, fmHcFile);
                    if (isExistFile) {
                        String fmHcfile = p.getProperty("fmHcFile");
                        if (fmHcfile.contains("/")) {
                            String[] temp = p.getProperty("fmHcFile").split("/");
                            fmHcfile = temp[1];
                        }
                        List<AddItem> configFmItem = CommonOp.getHcItemList(PATH + fmHcfile);
                        String version = oldVersion; //新单板不需要写版本号，保持原来最新版本
                        if (configFmItem != null && configFmItem.size() > 0) {
                            version = configFmItem.get(0).getVersion();
                        }

                        newVersion[0] = version;
                        this.updateHcItem(nodeInfo, configFmItem);
                        nodeInfo.setNodeVersion(version);
                    }

                    String fmLcPath = p.getProperty("fmLcPath");
                    String fmLcFile = p.getProperty("fmLcFile");
                    if (fmLcFile.contains("/")) {
                        String[] temp = fmLcFile.split("/");
                        fmLcPath = fmLcPath + temp[0] + "/";
                        fmLcFile = temp[1];
                    }
                    isExistFile = this.getFile(nodeInfo, fmLcPath, fmLcFile, fmLcFile);
                    if (isExistFile) {
                        String fmLcfile = p.getProperty("fmLcFile");
                        if (fmLcfile.contains("/")) {
                            String[] temp = p.getProperty("fmLcFile").split("/");
                            fmLcfile = temp[1];
                        }
                        List<AddItem> configFmItem = CommonOp.getLcItemList(PATH + fmLcfile);
                        this.updateLcItem(nodeInfo, configFmItem);
                    }

                    if (newVersion[0] == null) {
                        newVersion[0] = oldVersion;
                    }

                    return true;
                }

            } else {

                LOGGER.debug("start update");
                // Node type 12: REST settings are looked up by the node type string that the Fsp
                // converters use, and the port comes from fspHaServicePort.
                RestConfig restConfig = restConfigDAO.getRestConfigByType("FusionSphereOpenStack", nodeInfo
                        .getEnvironmentName());
                if (restConfig == null) {
                    LOGGER.error("get restConfig failed!");
                    return false;
                }
                // get node port
                Properties properties = PropertiesUtil.getInstance().getProperties();
                String port = properties.getProperty("fspHaServicePort");
                // A token is requested from the node's identity URL using the decrypted password;
                // no token means false.
                FspRestUtil restUtil = new FspRestUtil(nodeInfo.getFspIdentityUrl(), "zh_CN", port, restConfig
                        .getUser(), AES128.dencrytorAesNew(restConfig.getPwd()), restConfig.getTenant());
                LOGGER.info("--------update before, begin get token ");
                String tokenId = restUtil.getAuthenToken("/identity-admin/v2.0/tokens");
                if (tokenId == null || tokenId.equals("")) {
                    LOGGER.error("get token fail");
                    return false;
                }
                //call upgrade restapi /upgrade/v1/az/version,get fsp version 
                String version = this.getFspVersion(nodeInfo, tokenId);
                // The platform version comes from getFspVersion. It is handed back through
                // newVersion[0] before any item is written.
                if (version == null || version.isEmpty()) {
                    LOGGER.error("get fsp version failed.");
                    return false;
                }
                // The slot is filled even if a later step fails, so the caller may see the new
                // version with a false result.
                newVersion[0] = version;

                // A second client targets the node IP to list health-check items under
                // /health-check/hosts and collect items under /info-collect/hosts; an empty list
                // at either step returns false. Hc items are written and nodeInfo takes the new
                // version before the Lc list is fetched.
                restUtil = new FspRestUtil(nodeInfo.getNodeIp(), "zh_CN", port, restConfig.getUser(), AES128
                        .dencrytorAesNew(restConfig.getPwd()), restConfig.getTenant());
                List<AddItem> configFspItem = restUtil.listItemInfo("/health-check/hosts", nodeInfo
                        .getNodeIp(), tokenId, version);
                if (CollectionUtils.isEmpty(configFspItem)) {
                    LOGGER.error("get fsp hcitem failed.");
                    return false;
                } else {
                    this.updateHcItem(nodeInfo, configFspItem);
                    nodeInfo.setNodeVersion(version);
                }

                List<AddItem> configFspLcItem = restUtil.listItemInfo("/info-collect/hosts", nodeInfo
                        .getNodeIp(), tokenId, version);
                if (configFspLcItem == null || configFspLcItem.isEmpty()) {
                    LOGGER.error("list configFspLcItem fail!");
                    return false;
                } else {
                    this.updateLcItem(nodeInfo, configFspLcItem);
                    // Node names under this float IP that CommonUtil.isCharacterIllegal accepts
                    // are gathered into nodelist; rejected names are only logged.
                    List<String> nodelist = new ArrayList<String>();
                    HcNodeInfo hcNodeInfo = new HcNodeInfo();
                    hcNodeInfo.setFloatIp(nodeInfo.getNodeIp());
                    List<HcNodeInfo> hcNodeInfos = hcNodeInfoDAO.getNodeList(hcNodeInfo);
                    if (hcNodeInfos != null && !hcNodeInfos.isEmpty()) {
                        for (HcNodeInfo info : hcNodeInfos) {
                            if (!CommonUtil.isCharacterIllegal(info.getNodeName())) {
                                nodelist.add(info.getNodeName());
                            } else {
                                LOGGER.error("Get nodename contains illegal character.");
                            }
                        }
                    }
                    LOGGER.debug("end update");
                }

            }
            return true;
        } catch (RestException e) {

            // A RestException becomes a ServiceException carrying its error description.
            throw new ServiceException(e.getErrorDesc());

        } catch (Exception e) {

            // These three message codes are rethrown unchanged so the caller sees connection
            // problems; HOST_LOGINFAILED and SSH_PERMISSION_DENIED come from getFile. Any other
            // exception is logged and false is returned.
            if ("HOST_UNREACHABLE".equals(e.getMessage()) || "HOST_LOGINFAILED".equals(e.getMessage())
                    || "SSH_PERMISSION_DENIED".equals(e.getMessage())) {
                throw e;
            } else {
                LOGGER.error("updateCareItem Exception:", e);
            }

        }

        return false;
    }

    /**
     * get fsp version from the upgrade service
     * 
     * @param nodeInfo
     * @param tokenId
     * @return
     * @throws Exception
     */
    public String getFspVersion(NodeInfo nodeInfo, String tokenId) throws Exception {
        String version = null;
        String upgradeUrl = "";
        // The upgrade host is the node IP with everything before its first dot replaced by
        // "upgrade"; for example "node.region1" gives "upgrade.region1". Without a dot the method
        // logs an error and returns null.
        int upgradeIndex = nodeInfo.getNodeIp().indexOf(".");
        if (upgradeIndex != -1) {
            upgradeUrl = "upgrade" + nodeInfo.getNodeIp().substring(upgradeIndex);
            LOGGER.info(LogUtil.logForging("upgradeUrl = " + upgradeUrl));

            RestConfig restConfig = restConfigDAO.getRestConfigByType("FusionSphereOpenStack", nodeInfo
                    .getEnvironmentName());
            Properties p = PropertiesUtil.getInstance().getProperties();
            String port = p.getProperty("fspHaServicePort");
            FspRestUtil upgradeRestUtil = new FspRestUtil(upgradeUrl, "zh_CN", port, restConfig.getUser(), AES128
                    .dencrytorAesNew(restConfig.getPwd()), restConfig.getTenant());
            try {
                // When no token is passed in, one is fetched from the identity URL. A
                // RestException there becomes ServiceException("REST_ACCOUNT_ERROR"), and an empty
                // token returns null.
                if (tokenId == null) {
                    FspRestUtil restUtil = new FspRestUtil(nodeInfo.getFspIdentityUrl(), "zh_CN", port, restConfig
                            .getUser(), AES128.dencrytorAesNew(restConfig.getPwd()), restConfig.getTenant());
                    LOGGER.info(LogUtil.logForging("--------begin get token  from " + nodeInfo.getNodeIp()));
                    try {
                        tokenId = restUtil.getAuthenToken("/identity-admin/v2.0/tokens");
                    } catch (RestException e) {
                        throw new ServiceException("REST_ACCOUNT_ERROR");
                    }
                    if (tokenId == null || tokenId.equals("")) {
                        LOGGER.error("getToken fail");
                        return null;
                    }
                }

                JSONObject versionObject = upgradeRestUtil.getAzVersion("/upgrade/v1/az/version", tokenId);
                if (versionObject != null && !versionObject.toString().isEmpty()) {

                    LOGGER.info(LogUtil.logForging("get versionObject"));
                    // The version is the last space-separated word of the first fusionplatform
                    // entry; for example "abc V100R006C00" gives "V100R006C00", and an entry with
                    // no space is used whole.
                    JSONArray fusionplatformArray = versionObject.getJSONArray("fusionplatform");
                    version = fusionplatformArray.getString(0);
                    int index = version.lastIndexOf(" ");
                    version = version.substring(index + 1);
                }
            } catch (RestException e) {
                // A 404 means the version endpoint is not there, and the fixed V100R005C00 is
                // returned; other REST errors go to the caller. Any other exception is logged and
                // the version parsed so far, normally null, is returned.
                if (e.getErrorCode().equals("404")) {
                    LOGGER.info("method getAzVersion not found, return default version V100R005C00");
                    return "V100R005C00";
                } else {
                    throw e;
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
            }
            return version;
        } else {
            LOGGER.error("get upgradeUrl fail");
            return null;
        }
    }

    /**
     * generate all dsware nodes for Hc and Lc
     * 
     * @return String with result
     * @throws RestException
     * @throws JSONException
     * @throws CloneNotSupportedException
     */
    private String generateDswareNodes() throws JSONException, RestException, CloneNotSupportedException {

        String genSubNodeHcResult;

        // Converts nodeInfo to an Hc row and looks for a stored copy using a clone with addTime,
        // parentId and password cleared. A rerun with a new timestamp or password therefore still
        // finds the row, and the row is inserted only when none exists.
        HcNodeInfo hcNodeInfo = this.convertHcNode(nodeInfo);
        HcNodeInfo fsmHcnodeInfoTemp = hcNodeInfo.clone();
        fsmHcnodeInfoTemp.setAddTime(null);
        fsmHcnodeInfoTemp.setParentId(null);
        fsmHcnodeInfoTemp.setLoginPwd(null);
        List<HcNodeInfo> hcNodeInfoListTemp = hcNodeInfoDAO.getNodeList(fsmHcnodeInfoTemp);
        if (!(hcNodeInfoListTemp == null || hcNodeInfoListTemp.size() <= 0)) {
            LOGGER.info("the hcNodeInfo temp list is not empty");

        } else {
            hcNodeInfoDAO.insert(hcNodeInfo);
        }
        // Sub-nodes and items are generated only when primaryStatus is 0. The parent id is taken
        // from the first row the same lookup returns after the insert.
        if (nodeInfo.getPrimaryStatus() == 0) {
            Long hcParentId = hcNodeInfoDAO.getNodeList(fsmHcnodeInfoTemp).get(0).getNodeId();
            genSubNodeHcResult = this.generateDswareSubNodeHc(hcParentId);
            // Each step returns a result string. Anything other than "success" (case-insensitive)
            // is passed straight back and stops the remaining steps, including the whole Lc part.
            if (!genSubNodeHcResult.equalsIgnoreCase("success")) {
                LOGGER.error("genSubNodeHcResult=" + genSubNodeHcResult);
                return genSubNodeHcResult;
            }
            String genItemResult = this.generateDswareItemHc();
            if (!genItemResult.equalsIgnoreCase("success")) {
                return genItemResult;
            }
        }
        LOGGER.info("convertHcNode success");

        // The Lc side repeats the pattern. When the lookup finds no row, the sub-nodes are
        // generated with a null parent id.
        LcNodeInfo lcNodeInfo = this.convertLcNode(nodeInfo);
        LcNodeInfo fsmLcnodeInfoTemp = lcNodeInfo.clone();
        fsmLcnodeInfoTemp.setAddTime(null);
        fsmLcnodeInfoTemp.setParentId(null);
        fsmLcnodeInfoTemp.setLoginPwd(null);
        List<LcNodeInfo> lcNodeInfoListTemp = lcNodeInfoDAO.getNodeList(fsmLcnodeInfoTemp);
        if (!(lcNodeInfoListTemp == null || lcNodeInfoListTemp.size() <= 0)) {
            LOGGER.info("the lcNodeInfo temp list is not empty");
        } else {
            lcNodeInfoDAO.insert(lcNodeInfo);
        }
        if (nodeInfo.getPrimaryStatus() == 0) {
            List<LcNodeInfo> lcNodeInfoTempList = lcNodeInfoDAO.getNodeList(fsmLcnodeInfoTemp);
            Long lcParentId = null;
            if (!(lcNodeInfoTempList == null || lcNodeInfoTempList.isEmpty())) {
                lcParentId = lcNodeInfoTempList.get(0).getNodeId();
            }
            String genSubNodeLcResult = this.generateDswareSubNodeLc(lcParentId);
            if (!genSubNodeLcResult.equalsIgnoreCase("success")) {
                LOGGER.error("genSubNodeHcResult=" + genSubNodeLcResult);
                return genSubNodeLcResult;
            }
            String genItemResult = this.generateDswareItemLc();
            if (!genItemResult.equalsIgnoreCase("success")) {
                return genItemResult;
            }
        }
        LOGGER.info("convertLcNode success");

        return "success";
    }

    /**
     * generate the child-nodes: cluster and its agents
     * 
     * @param hcParentId
     * @return String with result
     * @throws JSONException
     * @throws CloneNotSupportedException
     */
    private String generateDswareSubNodeHc(final Long hcParentId) throws JSONException, CloneNotSupportedException {
        List<HcNodeInfo> agentInfos = new ArrayList<HcNodeInfo>();
        HcNodeInfo agentHcnodeInfo;

        NodeType childNodeType = new NodeType();
        childNodeType = nodeTypeDAO.getNodeTypeByType("DSA"); // DSA

        // A cluster row is queued only when no Hc row matches its name, float IP, type 13,
        // version, office, environment and product. A new cluster row is a virtual machine,
        // unselected, and parented to hcParentId.
        if (dswareCluster != null && !dswareCluster.isEmpty()) {
            HcNodeInfo clusterNode = new HcNodeInfo();
            clusterNode.setNodeName(dswareCluster);
            clusterNode.setNodeIp(nodeInfo.getFloatIp());

            clusterNode.setNodeTypeId(13L); // 13:DSWareCluster
            clusterNode.setNodeVersion(nodeInfo.getNodeVersion());
            clusterNode.setOfficeName(nodeInfo.getOfficeName());
            clusterNode.setEnvironmentName(nodeInfo.getEnvironmentName());
            clusterNode.setProductInfoId(nodeInfo.getProductInfoId());

            List<HcNodeInfo> hcNodeInfoListTemp = hcNodeInfoDAO.getNodeList(clusterNode);

            if (hcNodeInfoListTemp == null || hcNodeInfoListTemp.size() == 0) {
                clusterNode.setParentId(hcParentId);
                clusterNode.setAddTime(System.currentTimeMillis());
                clusterNode.setIsVm(1);
                clusterNode.setIsSelect(0);
                agentInfos.add(clusterNode);
            }
        }

        // Each agent becomes a DSA-typed virtual-machine row under hcParentId. It is queued only
        // when no stored row matches it with addTime, parentId and isSelect ignored, so reruns do
        // not duplicate agents.
        for (int i = 0; i < jsonDswareAgents.length(); i++) {
            JSONObject forJsonAgent = jsonDswareAgents.getJSONObject(i);

            String nodeHostName = forJsonAgent.getString("nodeHostName");
            String nodeIp = forJsonAgent.getString("nodeIp");

            agentHcnodeInfo = new HcNodeInfo();
            agentHcnodeInfo.setNodeName(nodeHostName);
            agentHcnodeInfo.setNodeIp(nodeIp);
            agentHcnodeInfo.setIsSelect(0);
            agentHcnodeInfo.setParentId(hcParentId);
            agentHcnodeInfo.setIsVm(1);
            agentHcnodeInfo.setAddTime(System.currentTimeMillis());
            agentHcnodeInfo.setNodeTypeId(childNodeType.getNodeTypeId());
            agentHcnodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
            agentHcnodeInfo.setOfficeName(nodeInfo.getOfficeName());
            agentHcnodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
            agentHcnodeInfo.setProductInfoId(nodeInfo.getProductInfoId());

            HcNodeInfo agentHcnodeInfoTemp = agentHcnodeInfo.clone();
            agentHcnodeInfoTemp.setAddTime(null);
            agentHcnodeInfoTemp.setParentId(null);
            agentHcnodeInfoTemp.setIsSelect(null);
            List<HcNodeInfo> hcNodeInfoListTemp = hcNodeInfoDAO.getNodeList(agentHcnodeInfoTemp);
            if (CollectionUtils.isEmpty(hcNodeInfoListTemp)) {
                agentInfos.add(agentHcnodeInfo);
            }
        }

        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        // All queued rows go to one addNode call, even when the list is empty; a failure gives
        // "false".
        boolean addNodeSuccess = hcNodeService.addNode(agentInfos);
        if (!addNodeSuccess) {
            LOGGER.error("addDswareNodeSuccess=" + addNodeSuccess);
            return "false";
        }
        return "success";
    }

    /**
     * generate or update LC nodes
     * 
     * @param lcParentId
     * @return String with result
     * @throws JSONException
     * @throws CloneNotSupportedException
     */
    private String generateDswareSubNodeLc(final Long lcParentId) throws JSONException, CloneNotSupportedException {

        // Lc variant without a cluster row. Duplicates are found ignoring addTime and parentId
        // only, and addNode is skipped when nothing is queued.
        List<LcNodeInfo> agentInfos = new ArrayList<LcNodeInfo>();
        LcNodeInfo agentLcnodeInfo;
        NodeType childNodeType = nodeTypeDAO.getNodeTypeByType("DSA"); // DSA
        for (int i = 0; i < jsonDswareAgents.length(); i++) {
            JSONObject forJsonAgent = jsonDswareAgents.getJSONObject(i);
            String nodeHostName = forJsonAgent.getString("nodeHostName");
            String nodeIp = forJsonAgent.getString("nodeIp");

            agentLcnodeInfo = new LcNodeInfo();
            agentLcnodeInfo.setNodeName(nodeHostName);
            agentLcnodeInfo.setNodeIp(nodeIp);
            agentLcnodeInfo.setIsSelect(0);
            agentLcnodeInfo.setParentId(lcParentId);
            agentLcnodeInfo.setIsVm(1);
            agentLcnodeInfo.setAddTime(System.currentTimeMillis());
            agentLcnodeInfo.setNodeTypeId(childNodeType.getNodeTypeId());
            agentLcnodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
            agentLcnodeInfo.setOfficeName(nodeInfo.getOfficeName());
            agentLcnodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
            agentLcnodeInfo.setProductInfoId(nodeInfo.getProductInfoId());

            LcNodeInfo agentLcnodeInfoTemp = agentLcnodeInfo.clone();
            agentLcnodeInfoTemp.setAddTime(null);
            agentLcnodeInfoTemp.setParentId(null);
            List<LcNodeInfo> lcNodeInfoListTemp = lcNodeInfoDAO.getNodeList(agentLcnodeInfoTemp);
            if (CollectionUtils.isEmpty(lcNodeInfoListTemp)) {
                agentInfos.add(agentLcnodeInfo);
            }
        }

        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        boolean addNodeSuccess = agentInfos.size() <= 0 ? true : lcNodeService.addNode(agentInfos);
        if (!addNodeSuccess) {
            LOGGER.error("addDswareLcNodeSuccess=" + addNodeSuccess);
            return "false";
        }
        return "success";
    }

    /**
     * generate HcItemList
     * 
     * @return String with result
     * @throws JSONException
     * @throws RestException
     * @throws CloneNotSupportedException
     */
    private String generateDswareItemHc() throws JSONException, RestException, CloneNotSupportedException {
        // Fetches all check items through dswareUtil. A null reply gives "json error"; a non-zero
        // result or an empty items array gives "false".
        JSONObject healthCheckItems = dswareUtil.queryFusionStorageAllCheckItem();
        if (healthCheckItems == null) {
            LOGGER.error("dsware queryFusionStorageAllCheckItem error, return result is null");
            return "json error";
        } else {
            LOGGER.info(LogUtil.logForging("dsware queryFusionStorageAllCheckItem"));
            int result = healthCheckItems.getInt("result");
            if (result != 0) {
                LOGGER.error("dsware queryFusionStorageAllCheckItem error, result error code=" + result);
                return "false";
            }

            JSONArray items = (JSONArray) healthCheckItems.get("items");
            if (items == null || items.length() == 0) {
                LOGGER.error("dsware queryFusionStorageAllCheckItem error, items is null or is empty");
                return "false";
            }
            // The items carry the shared node's version.
            List<HcItem> hcItemList = this.generateDswareHcItemListFrom(items, nodeInfo.getNodeVersion());

            if (hcItemList != null && hcItemList.size() > 0) {

                // Items that equal their stored copy by compareSpc201 are dropped. Changed items
                // take the stored item id so that update rewrites that row, and items with no
                // stored copy are written as built.
                for (Iterator<HcItem> it = hcItemList.iterator(); it.hasNext();) {
                    HcItem hcItemNew = it.next();
                    HcItem hcItemDb = hcItemDAO.getItembyItemNo(hcItemNew.getItemNo(), hcItemNew.getNodeTypeId(),
                            hcItemNew.getVersionIds());
                    if (hcItemDb != null) {
                        if (hcItemNew.compareSpc201(hcItemDb)) {
                            it.remove();
                        } else {
                            hcItemNew.setItemId(hcItemDb.getItemId());
                        }
                    }
                }

                // update runs only when something is left, and its failure gives "false".
                if (hcItemList.size() > 0) {
                    boolean addHcItemSuccess = hcItemDAO.update(hcItemList);
                    if (!addHcItemSuccess) {
                        LOGGER.error("addDswareHcItemSuccess=" + addHcItemSuccess);
                        return "false";
                    }
                }
            }
        }
        return "success";
    }

    /**
     * generate/update DswareItemLc
     * 
     * @return String with result
     * @throws JSONException
     * @throws RestException
     * @throws CloneNotSupportedException
     */
    private String generateDswareItemLc() throws JSONException, RestException, CloneNotSupportedException {
        // Lc counterpart of generateDswareItemHc; equality with the stored copy uses LcItem.equals
        // instead of compareSpc201.
        JSONObject logCollectItems = dswareUtil.queryfusionStorageAllCollectItem();
        if (logCollectItems == null) {
            return "json error";
        } else {
            LOGGER.info(LogUtil.logForging("dsware queryfusionStorageAllCollectItem"));
            int result = logCollectItems.getInt("result");
            if (result != 0) {
                LOGGER.error("dsware queryfusionStorageAllCollectItem error, error code=" + result);
                return "false";
            }
            // get nodeitems from array
            JSONArray items = (JSONArray) logCollectItems.get("items");
            if (items == null || items.length() == 0) {
                LOGGER.error("dsware queryfusionStorageAllCollectItem error, items is null or is empty");
                return "false";
            }
            List<LcItem> lcItemList = this.generateDswareLcItemListFrom(items, nodeInfo.getNodeVersion());

            if (CollectionUtils.isNotEmpty(lcItemList)) {
                for (Iterator<LcItem> it = lcItemList.iterator(); it.hasNext();) {
                    LcItem lcItemNew = it.next();
                    LcItem lcItemDb = lcItemDao.getItembyItemNo(lcItemNew.getItemNo(), lcItemNew.getNodTypeId(), lcItemNew
                            .getVersionIds());
                    if (lcItemDb != null) {
                        if (lcItemNew.equals(lcItemDb)) {
                            it.remove();
                        } else {
                            lcItemNew.setItemId(lcItemDb.getItemId());
                        }
                    }
                }

                if (lcItemList.size() > 0) {
                    boolean addLcItemSuccess = lcItemDao.update(lcItemList);
                    if (!addLcItemSuccess) {
                        LOGGER.error("addDswareHcItemSuccess=" + addLcItemSuccess);
                        return "false";
                    }
                }
            }
        }
        return "success";
    }

    private String getErrorCodeListToStr(JSONArray errorCodeListJson) throws JSONException {
        // Joins each error as id@English@Chinese, separating entries with # and trimming the
        // trailing one; for example two errors give "E1@a@b#E2@c@d". A null or empty array yields
        // an empty string.
        String result = "";

        JSONObject errorInfo;
        StringBuffer sb = new StringBuffer();
        if (errorCodeListJson == null || errorCodeListJson.length() < 1) {
            LOGGER.error("dsware item's errorCodeList is null or is empty");
            return result;
        }

        // A missing id or description key throws JSONException out to the item builders.
        for (int j = 0; j < errorCodeListJson.length(); j++) {
            errorInfo = errorCodeListJson.getJSONObject(j);
            sb.append(errorInfo.getString("id")).append("@").append(errorInfo.getString("errorEnDesc")).append("@")
                    .append(errorInfo.getString("errorCnDesc")).append("#");
        }

        if (sb.length() > 0) {
            result = sb.toString().substring(0, sb.length() - 1);
        }
        return result;
    }

    /**
     * generate hcitem obj from json
     * 
     * @return
     * @throws JSONException
     * @throws CloneNotSupportedException
     */
    private List<HcItem> generateDswareHcItemListFrom(JSONArray items, String version) throws JSONException,
            CloneNotSupportedException {

        List<HcItem> hcItems = new ArrayList<HcItem>();

        JSONObject item;
        JSONObject checkItem;

        // The reply is grouped: each element has an itemType and an item array of check items. An
        // element that cannot be read as an object is logged and skipped.
        for (int i = 0; i < items.length(); i++) {

            item = null;
            try {
                item = items.getJSONObject(i);
            } catch (JSONException e) {
                LOGGER.error("the structure of json  is not well");
            }

            if (item != null) {

                JSONArray aNodeTypeItemArr = item.getJSONArray("item");
                if (aNodeTypeItemArr != null && aNodeTypeItemArr.length() != 0) {

                    String itemType = item.getString("itemType");

                    for (int j = 0; j < aNodeTypeItemArr.length(); j++) {

                        checkItem = null;
                        try {
                            checkItem = aNodeTypeItemArr.getJSONObject(j);
                        } catch (JSONException e) {
                            LOGGER.error("the structure of json  is not well");
                        }

                        if (checkItem != null) {

                            // Each check item must carry itemId, itemFuncType, both descriptions
                            // and errorCodeList.errorCode; a missing key throws JSONException out
                            // of the method.
                            String itemId = checkItem.getString("itemId");
                            String itemFuncType = checkItem.getString("itemFuncType");
                            String itemEnDesc = checkItem.getString("itemEnDesc");
                            String itemCnDesc = checkItem.getString("itemCnDesc");
                            JSONObject errorCodeListJson = checkItem.getJSONObject("errorCodeList");

                            JSONArray errorCodeJsonArr = errorCodeListJson.getJSONArray("errorCode");
                            String errorCodeListStr = getErrorCodeListToStr(errorCodeJsonArr);

                            HcItem hcItem = new HcItem();
                            // The package id comes from the import catalogue entry for the item
                            // id.
                            HcItemService hcItemService = (HcItemService) ContextUtils.getBean("hcItemService");
                            hcItem.setPackageId(hcItemService.getImportItemsPackageId(itemId));

                            hcItem.setItemNo(itemId);
                            hcItem.setItemDesc(itemId);
                            hcItem.setIsDisplay(1);
                            hcItem.setIsSelect(1);
                            // itemFuncType must be numeric text; it becomes the item type
                            // directly, and non-numeric text throws NumberFormatException.
                            hcItem.setItemType(Integer.parseInt(itemFuncType));
                            hcItem.setVersionIds(version);
                            hcItem.setProductInfoId(3L);
                            hcItem.setItemDescriptionEnglish(itemEnDesc);
                            hcItem.setItemDescriptionChinese(itemCnDesc);

                            hcItem.setErrorInfos(errorCodeListStr);

                            // A Common item yields two rows: node type 3 and a clone with node
                            // type 10, with the clone added first. FSM, FSA and Cluster map to 3,
                            // 10 and 13, and an unknown itemType leaves the node type unset.
                            if (itemType.equalsIgnoreCase("Common")) { // Common
                                //add hc item for FSM
                                hcItem.setNodeTypeId(3L);

                                HcItem hcItemAnother = hcItem.clone();
                                //add another hc item for FSA
                                hcItemAnother.setNodeTypeId(10L);
                                hcItems.add(hcItemAnother);

                            } else if (itemType.equalsIgnoreCase("FSM")) { // FSM
                                hcItem.setNodeTypeId(3L);
                            } else if (itemType.equalsIgnoreCase("FSA")) { // FSA
                                hcItem.setNodeTypeId(10L);
                            } else if (itemType.equalsIgnoreCase("Cluster")) { // Cluster
                                hcItem.setNodeTypeId(13L);
                            }

                            hcItems.add(hcItem);

                        }
                    }
                }
            }
        }

        return hcItems;
    }

    private List<LcItem> generateDswareLcItemListFrom(JSONArray items, String version) throws JSONException,
            CloneNotSupportedException {

        List<LcItem> lcItems = new ArrayList<LcItem>();

        JSONObject item;
        JSONObject checkItem;

        for (int i = 0; i < items.length(); i++) {

            item = null;
            try {
                item = items.getJSONObject(i);
            } catch (JSONException e) {
                LOGGER.error("the structure of json  is not well");
            }

            if (item != null) {
                // Groups without items are skipped.
                JSONArray aNodeTypeItems = (JSONArray) item.get("item");
                if (aNodeTypeItems == null || aNodeTypeItems.length() == 0) {
                    continue;
                }

                LcItem lcItemAnother = null;
                // Quote characters are stripped from itemType before it is matched.
                String itemType = item.getString("itemType").replace("\"", "");
                boolean isCommonType = "Common".equalsIgnoreCase(itemType);

                for (int j = 0; j < aNodeTypeItems.length(); j++) {
                    checkItem = null;
                    try {
                        checkItem = aNodeTypeItems.getJSONObject(j);
                    } catch (JSONException e) {
                        LOGGER.error("the structure of json  is not well");
                    }
                    if (checkItem != null) {
                        String itemId = checkItem.getString("itemId");
                        String itemEnDesc = checkItem.getString("itemEnDesc");
                        String itemCnDesc = checkItem.getString("itemCnDesc");

                        JSONObject errorCodeListJson = checkItem.getJSONObject("errorCodeList");
                        JSONArray errorCodeJsonArr = errorCodeListJson.getJSONArray("errorCode");
                        String errorCodeListStr = getErrorCodeListToStr(errorCodeJsonArr);

                        LcItem lcItem = new LcItem();
                        lcItem.setItemNo(itemId);
                        lcItem.setItemDesc("lc" + itemId);
                        lcItem.setIsSelect(1);
                        lcItem.setVersionIds(version);
                        lcItem.setProductInfoId(3L);

                        lcItem.setItemDescriptionEnglish(itemEnDesc);
                        lcItem.setItemDescriptionChinese(itemCnDesc);
                        lcItem.setErrorInfos(errorCodeListStr);

                        // A Common item adds the node type 3 row followed by a node type 10 clone.
                        // There is no Cluster case, so Cluster and unknown types leave the node
                        // type unset.
                        if (isCommonType) {
                            // add collection for FSM
                            lcItem.setNodTypeId(3L);

                            lcItemAnother = lcItem.clone();
                            //add collection for FSA
                            lcItemAnother.setNodTypeId(10L);
                        } else if (itemType.equalsIgnoreCase("FSM")) {
                            // add collection for FSM
                            lcItem.setNodTypeId(3L);
                        } else if (itemType.equalsIgnoreCase("FSA")) {
                            // add collection for FSA
                            lcItem.setNodTypeId(10L);
                        }
                        lcItems.add(lcItem);
                        if (isCommonType) {
                            lcItems.add(lcItemAnother);
                            lcItemAnother = null;
                        }
                    }
                }
            }
        }

        return lcItems;
    }

    private boolean updateDswareHcItem(List<HcItem> hcItemList) {
        boolean fail = false;
        // Each item is looked up by number, node type and version. A missing item is inserted; a
        // differing item (compareSpc201 false) has its descriptions, type and error infos copied
        // onto the stored row, which is then updated. Failures are logged and the loop continues,
        // and the result is false if any write failed.
        for (HcItem hcItem : hcItemList) {
            HcItem oldHcItem = hcItemDAO.getItembyItemNo(hcItem.getItemNo(), hcItem.getNodeTypeId(), hcItem
                    .getVersionIds());
            if (oldHcItem == null) {
                boolean updateHcItemSuccess = hcItemDAO.insert(hcItem);
                if (!updateHcItemSuccess) {
                    fail = true;
                    LOGGER.error(LogUtil.logForging("dsware updateHcItemSuccess fail,hcItemId=" + hcItem.getItemNo()
                            + ",hcItem version=" + hcItem.getVersionIds()));
                }
            } else {
                boolean equal = hcItem.compareSpc201(oldHcItem);
                if (!equal) {
                    oldHcItem.setItemDescriptionChinese(hcItem.getItemDescriptionChinese());
                    oldHcItem.setItemDescriptionEnglish(hcItem.getItemDescriptionEnglish());
                    oldHcItem.setItemType(hcItem.getItemType());
                    oldHcItem.setErrorInfos(hcItem.getErrorInfos());
                    boolean updateHcItemSuccess = hcItemDAO.update(oldHcItem);
                    if (!updateHcItemSuccess) {
                        fail = true;
                        LOGGER.error(LogUtil.logForging("dsware updateHcItemSuccess=" + updateHcItemSuccess
                                + ",hcItemId=" + hcItem.getItemNo()));
                    }
                }
            }
        }
        return !fail;
    }

    private boolean updateDswareLcItem(List<LcItem> lcItemList) {
        boolean fail = false;
        // Lc counterpart of updateDswareHcItem; differences are found with equals and copied field
        // by field through copyDiffPropertiesLcItem.
        for (LcItem lcItem : lcItemList) {
            LcItem oldLcItem = lcItemDao.getItembyItemNo(lcItem.getItemNo(), lcItem.getNodTypeId(), lcItem
                    .getVersionIds());
            if (oldLcItem == null) {
                boolean updateLcItemSuccess = lcItemDao.insert(lcItem);
                if (!updateLcItemSuccess) {
                    fail = true;
                    LOGGER.error(LogUtil.logForging("dsware updateHcItemSuccess fail,hcItemId=" + lcItem.getItemNo()
                            + ",hcItem version=" + lcItem.getVersionIds()));
                }
            } else {
                boolean equal = lcItem.equals(oldLcItem);
                if (!equal) {
                    copyDiffPropertiesLcItem(lcItem, oldLcItem);
                    boolean updateHcItemSuccess = lcItemDao.update(oldLcItem);
                    if (!updateHcItemSuccess) {
                        fail = true;
                        LOGGER.error(LogUtil.logForging("dsware updateHcItemSuccess=" + updateHcItemSuccess
                                + ",hcItemId=" + lcItem.getItemNo()));
                    }
                }
            }
        }
        return !fail;
    }

    private void copyDiffPropertiesLcItem(LcItem source, LcItem target) {
        // Copies the two descriptions and the error infos only when they differ. A null value in
        // any source field throws NullPointerException.
        if (!source.getItemDescriptionChinese().equals(target.getItemDescriptionChinese())) {
            target.setItemDescriptionChinese(source.getItemDescriptionChinese());
        }
        if (!source.getItemDescriptionEnglish().equals(target.getItemDescriptionEnglish())) {
            target.setItemDescriptionEnglish(source.getItemDescriptionEnglish());
        }
        if (!source.getErrorInfos().equals(target.getErrorInfos())) {
            target.setErrorInfos(source.getErrorInfos());
        }
    }

    //原理，跟进floatIp查找所有node，包括子网元，master/slave， 找出node对应的对应的itembelongcomputer信息
    //跟+当前这台计算机将之对应到itembelongcomputer中。这样允许通用检查项检查多台计算机
    public static void correctItemBelongComputer(NodeInfo nodeInfo) {
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("floatIp", nodeInfo.getFloatIp());
        paramMap.put("environmentName", nodeInfo.getEnvironmentName());
        // Fetches all nodes that share the float IP and environment; when none are found, nothing
        // is updated.
        List<NodeInfo> tempNodeInfoList = nodeService.selectNodeInfoList(paramMap);

        if (tempNodeInfoList != null && tempNodeInfoList.size() > 0) {
            HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");
            LcItemService lcItemService = (LcItemService) SpringHelper.getBean("lcItemService");

            //check itembelongcomputer belong to current env
            Set<String> itemBelongComputerSet = new TreeSet<String>();
            for (NodeInfo ni : tempNodeInfoList) {
                itemBelongComputerSet.add(ni.getNodeIp());
            }

            Long[] nodeTypeIds = null;
            // Node types 4 and 6 also cover their paired types 5 and 7; every other type covers
            // only itself.
            if (nodeInfo.getNodeTypeId() == 4) {
                nodeTypeIds = new Long[] { 4L, 5L };

            } else if (nodeInfo.getNodeTypeId() == 6) {
                nodeTypeIds = new Long[] { 6L, 7L };

            } else {
                nodeTypeIds = new Long[] { nodeInfo.getNodeTypeId() };
            }

            Map<Object, Object> itemMap = new HashMap<Object, Object>();
            itemMap.put("nodeTypeIds", Arrays.asList(nodeTypeIds));
            itemMap.put("nodeVersion", nodeInfo.getNodeVersion());

            // The current owner list for those types and version is split on colons and merged
            // into the set, so IPs already recorded are kept.
            String itemBelongComputerInDb = hcItemService.queryItemBelongComputer(itemMap);
            if (!(itemBelongComputerInDb == null || itemBelongComputerInDb.isEmpty())) {
                String[] itemBelongComputerInDbArray = itemBelongComputerInDb.split(":");
                itemBelongComputerSet.addAll(Arrays.asList(itemBelongComputerInDbArray));
            }

            String itemBelongComputer = "";
            for (String ip : itemBelongComputerSet) {
                if (itemBelongComputer.isEmpty()) {
                    itemBelongComputer = ip;
                } else {
                    itemBelongComputer = itemBelongComputer + ":" + ip;
                }
            }

            // The merged list is written to the Hc and Lc items of those types and version, with
            // one parameter map serving both updates.
            itemMap.put("itemBelongComputer", itemBelongComputer);
            hcItemService.updateHcItemForItemBelongComputerByNodeTypeIdAndNodeVersion(itemMap);
            lcItemService.updateLcItemForItemBelongComputerByNodeTypId(itemMap);
        }
    }
}
