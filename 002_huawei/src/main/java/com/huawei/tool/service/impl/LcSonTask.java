/*
 * Runs one log-collection job for a single node, or for a group of child nodes, and records the
 * outcome per node. deal() first checks whether the FTP home is over quota, then branches on the
 * node type: most types build a shell command line carrying the FTP target, the period and the
 * item ids, and run it over SSH through the process overloads; DSware, Workspace, OpenStack and
 * the generic branch call a REST client or the injected productOperation instead. Every process
 * overload resets and then overwrites the shared nodeStatus field, which deal reads back. Setters
 * must fill the credentials, period and FTP fields before deal runs; passwords are held encrypted
 * and decrypted with AES128 right before use.
 */
package com.huawei.tool.service.impl;

import com.huawei.fusioncare.RemoteInspector;
import com.huawei.inspect.servcie.impl.previousinspect.InspectCommonUtil;
import com.huawei.tool.bean.NodeLcResultBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ResultCode;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.Task;
import com.huawei.tool.common.XmlUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.common.rest.FARestUtil;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.rest.meta.pojo.Node;
import com.huawei.tool.common.rest.meta.req.CollectLogsReq;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.entities.logcollect.LcTaskDetail;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.operation.bean.CommonInfoCollectResult;
import com.huawei.tool.operation.bean.InfoCollectRequest;
import com.huawei.tool.operation.bean.LCResult;
import com.huawei.tool.operation.bean.QueryLcReslut;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.LcTaskDetailService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.utils.TaskUtil;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class LcSonTask extends Task
{
    private static final Logger LOGGER = LoggerFactory.getLogger(LcSonTask.class);

    private static final int LOG_DETAIL_LENGTH_FSP_SERVICE = 3;

    private static final int LOG_DETAIL_LENGTH_FSP_OTHER = 1;

    private static final int LOG_DETAIL_ITEMID_POS = 0;

    private static final int LOG_DETAIL_SERVICE_POS = 1;

    private static final int LOG_DETAIL_LOGLEVEL_POS = 2;

    /**
     * Per-item result code that the generic branch treats as "item not recorded": such items are
     * skipped entirely and appear in neither allItem nor resultDetail.
     */
    private static final int OC_NO_CONTAINS_CODE = 101;

    /**
     * Success code compared against the result codes of createCollectTask, queryLcProgress and
     * each per-item LCResult in the generic branch.
     */
    private static final int OC_OK_CODE = 0;

    /**
     * Looked up from the Spring context when the object is constructed, so the context must
     * already be up whenever a LcSonTask is created.
     */
    LcTaskServiceImpl lcTaskService = (LcTaskServiceImpl)SpringHelper.getBean("lcTaskService");

    /**
     * 日志收集节点状态
     */
    private String nodeStatus = "lc_success";

    private String environmentName;

    /**
     * Prefix of the GM item list in the CNA branch, where the items sent to GM take the form
     * realName:lcItem.
     */
    private String realName;

    /**
     * Key of the detail rows written by dealFaCollectionLogResult and dealFspCollectionLogResult,
     * and the id used to look the node up in the Workspace and GM/UHM branches.
     */
    private long nodeID;

    /**
     * 节点类型
     */
    private String nodeType;

    private String nodeName;

    /**
     * 节点ID
     */
    private String hostId;

    /**
     * 节点IP
     */
    private String ipAddress;

    /**
     * Passed as a positional argument to the CNA script, as -h for VSA and as -n for the DSware
     * agent; dealDsware calls equals on it, so it must be non-null there.
     */
    private String hostAddress;

    /**
     * 日志收集节点版本号
     */
    private String lcNodeVersion;

    /**
     * Copied into the Node type of the Workspace collect-logs request.
     */
    private String componentType;

    private LcNodeInfo lcNodeInfo;

    /**
     * 父节点类型
     */
    private String parentType;

    private String vrmFloatIp;

    /**
     * Besides being the SSH login, it decides whether OM nodes go through RemoteInspector: that
     * path is taken only when the user is not "galaxmanager".
     */
    private String sshUser;

    private String sshPwd;

    private int port;

    /**
     * Also used by the 7-argument process as the cut point for the logged CNA command, so it must
     * appear in that command and be non-null.
     */
    private String restUser;

    private String restPwd;

    /**
     * Comma-separated item ids in most branches; the OpenStack branch reads it as
     * items;services;level instead. collectInfoProcess may rewrite it before any command is built.
     */
    private String lcItem;

    private String lcInterface;

    private String gmLcInterface;

    private String gmFloatIp;

    private String gmUser;

    private String gmPwd;

    /**
     * Sent as the -t value to sysinfocollect on versions below AllR003C10 that start at
     * BeginR005C00, and logged in deal.
     */
    private long taskTimeOut;

    /**
     * When true, deal neither updates progress nor removes the task from the queue, and the
     * no-space path returns without recording anything.
     */
    private boolean nodeLogTimeOutFlag = false;

    private String keyPath;

    private String keyPwd;

    private String time;

    /**
     * Two epoch-millisecond values joined by '-'; getPeriod reformats them and the generic branch
     * divides them by 1000.
     */
    private String period; // 日志时间周期

    private String uploadPath;

    private String ftpIp;

    private String ftpUser;

    /**
     * Stored encrypted; each branch decrypts it inline with AES128.dencrytorAesNew while building
     * its command or request.
     */
    private String ftpPwd;

    /**
     * Kept as text; the generic branch runs Long.valueOf on it, so a non-numeric port fails there.
     */
    private String ftpPort;

    /**
     * Passed to FspRestUtil.exeLcItem in the OpenStack branch.
     */
    private String tokenId;

    /**
     * SSH target for both the DSware manager command and the agent command, and the -n argument of
     * the manager command.
     */
    private String dswareFloatIP;

    /**
     * Comma-separated names that dealDsware expands into the GM item list, in the form
     * name:items|name:items.
     */
    private String dswareAgentNodeNames;

    private DSWareRestUtil dswareUtil;

    /**
     * When non-empty, a no-space condition is written to every child node id rather than to
     * nodeID.
     */
    private List<LcNodeInfo> sonNodeList;

    /**
     * Must be set before deal reaches the generic branch; that branch calls it without a null
     * check.
     */
    private ProductOperationInter productOperation;// 产品操作接口

    public ProductOperationInter getProductOperation()
    {
        return productOperation;
    }

    public void setProductOperation(ProductOperationInter productOperation)
    {
        this.productOperation = productOperation;
    }

    public String getNodeStatus()
    {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus)
    {
        this.nodeStatus = nodeStatus;
    }

    public String getVrmFloatIp()
    {
        return vrmFloatIp;
    }

    public void setVrmFloatIp(String vrmFloatIp)
    {
        this.vrmFloatIp = vrmFloatIp;
    }

    public String getGmLcInterface()
    {
        return gmLcInterface;
    }

    public void setGmLcInterface(String gmLcInterface)
    {
        this.gmLcInterface = gmLcInterface;
    }

    public String getGmFloatIp()
    {
        return gmFloatIp;
    }

    public void setGmFloatIp(String gmFloatIp)
    {
        this.gmFloatIp = gmFloatIp;
    }

    public String getGmUser()
    {
        return gmUser;
    }

    public void setGmUser(String gmUser)
    {
        this.gmUser = gmUser;
    }

    public String getGmPwd()
    {
        return gmPwd;
    }

    public void setGmPwd(String gmPwd)
    {
        this.gmPwd = gmPwd;
    }

    public String getEnvironmentName()
    {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName)
    {
        this.environmentName = environmentName;
    }

    public void setNodeVersion(String lcNodeVersion)
    {
        this.lcNodeVersion = lcNodeVersion;
    }

    public void setTokenId(String tokenId)
    {
        this.tokenId = tokenId;
    }

    public String getNodeVersion()
    {
        return lcNodeVersion;
    }

    public void setTaskTimeOut(long myTaskTimeOut)
    {
        this.taskTimeOut = myTaskTimeOut;
    }

    public String getRealName()
    {
        return realName;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    public String getPeriod()
    {
        // Converts the stored millisecond pair into minute-precision local text; for example
        // "0-60000" becomes "197001010000-197001010001" in UTC. A period without '-' or with
        // non-numeric parts throws here.
        String[] timeArray = period.split("-");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String newStartTime = sdf.format(new Date(Long.parseLong(timeArray[0])));
        String newEndTime = sdf.format(new Date(Long.parseLong(timeArray[1])));
        return newStartTime + "-" + newEndTime;
    }

    public void setPeriod(String period)
    {
        this.period = period;
    }

    public boolean getNodeLogTimeOutFlag()
    {
        return nodeLogTimeOutFlag;
    }

    public void setNodeLogTimeOutFlag(boolean nodeLogTimeOutFlag)
    {
        this.nodeLogTimeOutFlag = nodeLogTimeOutFlag;
    }

    public String getNodeType()
    {
        return nodeType;
    }

    public void setNodeType(String nodeType)
    {
        this.nodeType = nodeType;
    }

    public String getParentType()
    {
        return parentType;
    }

    public void setParentType(String parentType)
    {
        this.parentType = parentType;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getHostId()
    {
        return hostId;
    }

    public void setHostId(String hostId)
    {
        this.hostId = hostId;
    }

    public String getHostAddress()
    {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress)
    {
        this.hostAddress = hostAddress;
    }

    public String getSshUser()
    {
        return sshUser;
    }

    public void setSshUser(String sshUser)
    {
        this.sshUser = sshUser;
    }

    public String getSshPwd()
    {
        return sshPwd;
    }

    public void setSshPwd(String sshPwd)
    {
        this.sshPwd = sshPwd;
    }

    public String getRestUser()
    {
        return restUser;
    }

    public void setRestUser(String restUser)
    {
        this.restUser = restUser;
    }

    public String getRestPwd()
    {
        return restPwd;
    }

    public void setRestPwd(String restPwd)
    {
        this.restPwd = restPwd;
    }

    public String getLcItem()
    {
        return lcItem;
    }

    public void setLcItem(String lcItem)
    {
        this.lcItem = lcItem;
    }

    public String getLcInterface()
    {
        return lcInterface;
    }

    public void setLcInterface(String lcInterface)
    {
        this.lcInterface = lcInterface;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getKeyPath()
    {
        return keyPath;
    }

    public void setKeyPath(String keyPath)
    {
        this.keyPath = keyPath;
    }

    public String getKeyPwd()
    {
        return keyPwd;
    }

    public void setKeyPwd(String keyPwd)
    {
        this.keyPwd = keyPwd;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getUploadPath()
    {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath)
    {
        this.uploadPath = uploadPath;
    }

    public String getFtpIp()
    {
        return ftpIp;
    }

    public void setFtpIp(String ftpIp)
    {
        // Trimmed so that stray spaces do not end up inside the -d target or the JSON ftpIp; a
        // null argument throws.
        this.ftpIp = ftpIp.trim();
    }

    public String getFtpUser()
    {
        return ftpUser;
    }

    public void setFtpUser(String ftpUser)
    {
        this.ftpUser = ftpUser;
    }

    public String getFtpPwd()
    {
        return ftpPwd;
    }

    public void setFtpPwd(String ftpPwd)
    {
        this.ftpPwd = ftpPwd;
    }

    public String getFtpPort()
    {
        return ftpPort;
    }

    public void setFtpPort(String ftpPort)
    {
        this.ftpPort = ftpPort;
    }

    public long getNodeId()
    {
        return nodeID;
    }

    public void setNodeId(long nodeId)
    {
        this.nodeID = nodeId;
    }

    public String getDswareFloatIP()
    {
        return dswareFloatIP;
    }

    public void setDswareFloatIP(String dswareFloatIP)
    {
        this.dswareFloatIP = dswareFloatIP;
    }

    public String getDswareAgentNodeNames()
    {
        return dswareAgentNodeNames;
    }

    public void setDswareAgentNodeNames(String dswareAgentNodeNames)
    {
        this.dswareAgentNodeNames = dswareAgentNodeNames;
    }

    public DSWareRestUtil getDswareUtil()
    {
        return dswareUtil;
    }

    public void setDswareUtil(DSWareRestUtil dswareUtil)
    {
        this.dswareUtil = dswareUtil;
    }

    public LcNodeInfo getLcNodeInfo()
    {
        return lcNodeInfo;
    }

    public void setLcNodeInfo(LcNodeInfo lcNodeInfo)
    {
        this.lcNodeInfo = lcNodeInfo;
    }

    public void setSonNodeList(List<LcNodeInfo> sonNodeList)
    {
        this.sonNodeList = sonNodeList;
    }

    public List<LcNodeInfo> getSonNodeList()
    {
        return sonNodeList;
    }

    /**
     * Flags that tell deal whether to run the VRM or VSAM service-info collection alongside the
     * log command; both start true and collectInfoProcess sets them from the item list.
     */
    public static class InnerInfoCollect
    {
        // 是否调用VRM的infoCollect接口 默认为true
        private boolean isVRMCollectInfo = true;

        // 是否调用VSAM的infoCollect接口 默认为true
        private boolean isVSAMCollectInfo = true;

        // 收集VRM和VSAM的服务信息命令
        private String commandCollectInfo = "";

        public InnerInfoCollect()
        {
            commandCollectInfo = "";
        }

        public boolean getIsVRMCollectInfo()
        {
            return isVRMCollectInfo;
        }

        public void setIsVRMCollectInf(boolean isVRMCollectInfo)
        {
            this.isVRMCollectInfo = isVRMCollectInfo;
        }

        public boolean getIsVSAMCollectInfo()
        {
            return isVSAMCollectInfo;
        }

        public void setIsVSAMCollectInf(boolean isVSAMCollectInfo)
        {
            this.isVSAMCollectInfo = isVSAMCollectInfo;
        }

        public String getCommandCollectInfo()
        {
            return commandCollectInfo;
        }

        public void setCommandCollectInfo(String commandCollectInfo)
        {
            this.commandCollectInfo = commandCollectInfo;
        }

    }

    private void getGmSessionInfo()
    {
        // Loads the GM connection for this environment from the first node returned by the query,
        // so an empty result throws IndexOutOfBoundsException.
        NodeService nodeService = (NodeService)SpringHelper.getBean("nodeService");
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", getEnvironmentName());
        List<NodeInfo> nodeInfoList = nodeService.selectNodeInfoListByNodeTypeAndEnv(paramMap);
        setGmFloatIp(nodeInfoList.get(0).getFloatIp());
        setGmUser(nodeInfoList.get(0).getLoginUser());
        setGmPwd(nodeInfoList.get(0).getLoginPwd());
        // Only versions below BeginR005C00 read the GM log-collect interface from the GM/UHM
        // node-type row; on newer versions gmLcInterface keeps whatever value was set before.
        boolean isBeginR005C00 = CommonUtil.isFunctionSupported("BeginR005C00", nodeInfoList.get(0).getNodeVersion());
        // R005C00以下版本从节点类型中读取GM日志收集接口
        if (!isBeginR005C00)
        {
            Map<String, String> nodeTypeParamMap = new HashMap<>();
            nodeTypeParamMap.put("type", "GM/UHM");
            List<NodeType> typeList = nodeService.selectNodeTypeByType(nodeTypeParamMap);
            setGmLcInterface(typeList.get(0).getLcInterfaces());
        }
    }

    /**
     * 处理日志收集任务.
     */
    @Override
    public void deal()
    {
        // Every branch either records a result itself or goes through a process variant that saves
        // one; each branch that does not return early falls through to the shared progress update
        // at the end.
        LOGGER.info("start deal log collect task.");
        LOGGER.info("taskId: {}, nodeName: {}", getTaskId(), getNodeName() == null ? ipAddress : getNodeName());
        LOGGER.info("item: {} ", getLcItem());

        // A full FTP home stops all collection: no command runs, and nodes are marked "lc_nospace"
        // unless a timeout has already been flagged.
        if (InitServiceImpl.getInstance().getUsedFtpHomeExceed())
        {
            LOGGER.info("deal stop: used ftp home exceed.");

            // 线程超时
            if (nodeLogTimeOutFlag)
            {
                LOGGER.info("timeout is excuted.");
                return;
            }

            // 如果有子任务，则给子任务设置空间不足状态
            if (sonNodeList != null && !sonNodeList.isEmpty())
            {
                // getNodeIds returns the ids of all child nodes, so each child receives the same
                // lcItem, nodeType and "lc_nospace" status.
                List<Long> nodeIds = getNodeIds();
                for (Long nodeId : nodeIds)
                {
                    lcTaskService.setTaskStatus(getTaskId(), nodeId, lcItem, nodeType, "lc_nospace");
                }
            }
            // 如果是单节点任务，则给该任务设置空间不足状态
            else
            {
                lcTaskService.setTaskStatus(getTaskId(), nodeID, lcItem, nodeType, "lc_nospace");
            }
            // 从任务队列中移除此任务
            InitServiceImpl.getInstance().getLcTaskQueue().stopTask(this);
            LOGGER.info("end deal log collect task");
            return;
        }

        // Root folder on the FTP server; paths take the form ftpIp:log/uploadPath, and dealDsware
        // receives it as taskName.
        String logDir = "log";

        String command = "";

        // Must run before any command is built, because collectInfoProcess can strip 3123 or 3524
        // from lcItem and sets the flags read below; it calls contains on lcItem, so lcItem must
        // be non-null for every type except FusionAccess.
        InnerInfoCollect innerInfoCollect = new InnerInfoCollect();

        // 根据收集项中的3123和3524设置是否收集VRM和VSAM的服务信息
        if (!"FusionAccess".equals(getNodeType()))
        {
            collectInfoProcess(innerInfoCollect);
        }
        if (("ESC".equals(getNodeType()) || "VRM".equals(getNodeType()) || "VSAM".equals(getNodeType()))
            && null != getLcItem() && !getLcItem().equals(""))
        {
            // An item list that is exactly 3123 or 3524 needs no log script, only the service-info
            // collection; the empty command makes the 8-argument process skip the log step.
            if (getLcItem().equals("3123") || getLcItem().equals("3524"))
            {
                command = "";
            }
            else
            {
                // The result has the shape interface -i 'items' -t 202401010000-202401010100 -u
                // 'user' -p 'pwd' -d 'ip:log/path' -o 'port'; the period is left unquoted because
                // getPeriod yields only digits and '-'.
                command = getLcInterface() + " -i " + quoteArg(getLcItem()) + " -t " + getPeriod() + " -u "
                    + quoteArg(getFtpUser()) + " -p " + quoteArg(AES128.dencrytorAesNew(getFtpPwd())) + " -d "
                    + quoteArg(getFtpIp() + ":" + logDir + "/" + getUploadPath()) + " -o " + quoteArg(getFtpPort());
            }

            // With neither flag set, only the log command runs; otherwise the 8-argument overload
            // also runs commandCollectInfo and appends 3123 or 3524 back to the saved item list.
            if (!innerInfoCollect.getIsVRMCollectInfo() && !innerInfoCollect.getIsVSAMCollectInfo())
            {
                nodeStatus = process(getIpAddress(),
                    getSshUser(),
                    AES128.dencrytorAesNew(getSshPwd()),
                    command,
                    "",
                    nodeType,
                    lcItem);
            }
            else
            {
                LOGGER.info("sysinfocollect timeout is : {}", taskTimeOut);

                String commandCollectInfo = "";
                LOGGER.info("node Version is : {}", getNodeVersion());
                if ("VRM".equals(getNodeType()))
                {
                    String interfaceCmd = getFCLcInterfaceCommand();
                    if (interfaceCmd.isEmpty() || interfaceCmd.compareToIgnoreCase("-1") == 0)
                    {
                        LOGGER.error("get vrm lc interface command from properties fail");
                    }
                    // getLcInterfaceCommandPara picks its flag set by node version, and the action
                    // code becomes the last segment of the -a upload path.
                    String para = getLcInterfaceCommandPara("3123", logDir);
                    commandCollectInfo = interfaceCmd + para;
                }
                else if ("VSAM".equals(getNodeType()))
                {
                    String interfaceCmd = getFCLcInterfaceCommand();
                    if (interfaceCmd.isEmpty() || interfaceCmd.compareToIgnoreCase("-1") == 0)
                    {
                        LOGGER.error("get vsam lc interface command from properties fail");
                    }
                    String para = getLcInterfaceCommandPara("3524", logDir);
                    commandCollectInfo = interfaceCmd + para;
                }
                nodeStatus = process(getIpAddress(),
                    getSshUser(),
                    AES128.dencrytorAesNew(getSshPwd()),
                    command,
                    "",
                    nodeType,
                    lcItem,
                    commandCollectInfo);
            }
        }
        else if ("CNA".equals(getNodeType()) && null != getLcItem() && !getLcItem().equals(""))
        {
            // The arguments are positional rather than flagged. replaceLogPrintPwd(…, true) masks
            // the sixth space-separated token, and process cuts the logged text right after
            // restUser, so the token order must stay as it is.
            command = getLcInterface() + " " + quoteArg(getLcItem()) + " " + getPeriod() + " " + quoteArg(getFtpUser())
                + " " + quoteArg(AES128.dencrytorAesNew(getFtpPwd())) + " "
                + quoteArg(getFtpIp() + ":/" + logDir + "/" + getUploadPath()) + " " + quoteArg(getFtpPort()) + " "
                + quoteArg(getHostId()) + " " + quoteArg(getHostAddress()) + " " + quoteArg(getVrmFloatIp()) + " "
                + quoteArg(getRestUser()) + " " + quoteArg(getRestPwd());

            nodeStatus = process(getIpAddress(),
                getSshUser(),
                AES128.dencrytorAesNew(getSshPwd()),
                command,
                "",
                nodeType,
                lcItem);

            // A second run on the GM node also collects this CNA's items when the version supports
            // AllR003C10 and isR3GmExist finds a GM; getGmSessionInfo must run first to fill the
            // GM IP, credentials and, on old versions, the interface.
            if (CommonUtil.isFunctionSupported("AllR003C10", getNodeVersion()) && (isR3GmExist() != null))
            {
                getGmSessionInfo();

                String items = getRealName() + ":" + getLcItem();
                command = getGmLcInterface() + " -i " + quoteArg(items) + " -t " + getPeriod() + " -u "
                    + quoteArg(getFtpUser()) + " -p " + quoteArg(AES128.dencrytorAesNew(getFtpPwd())) + " -o "
                    + quoteArg(getFtpPort()) + " -d " + quoteArg(getFtpIp() + ":/" + logDir + "/" + getUploadPath());

                // The return value is dropped, but process still writes the nodeStatus field, so
                // after this call the field holds the GM run's status rather than the CNA one.
                dealgm(getGmFloatIp(),
                    getGmUser(),
                    AES128.dencrytorAesNew(getGmPwd()),
                    command,
                    "",
                    nodeType,
                    lcItem);
            }
        }
        else if (("GM/UHM".equals(getNodeType()) || "OM".equals(getNodeType())) && null != getLcItem()
            && !getLcItem().equals(""))
        {
            // The item list sent to GM has the form nodeName:items; when the node name is blank,
            // an empty quoted -i value is sent. A node id with no matching node makes
            // getSelectNodeNameById throw.
            String selectNodeName = getSelectNodeNameById(getNodeId());
            String items = "";
            if (StringUtils.isNotBlank(selectNodeName))
            {
                items = selectNodeName + ":" + getLcItem();
            }
            command = getLcInterface() + " -i " + quoteArg(items) + " -t " + getPeriod() + " -u "
                + quoteArg(getFtpUser()) + " -p " + quoteArg(AES128.dencrytorAesNew(getFtpPwd())) + " -o "
                + quoteArg(getFtpPort()) + " -d " + quoteArg(getFtpIp() + ":/" + logDir + "/" + getUploadPath());

            dealgm(getIpAddress(),
                getSshUser(),
                AES128.dencrytorAesNew(getSshPwd()),
                command,
                "",
                nodeType,
                lcItem);
        }
        else if (lcNodeInfo != null && ("DSWARE".equals(getNodeType()) || "DSA".equals(getNodeType()))
            && CommonUtil.isFunctionSupported("DswareRest", lcNodeInfo.getNodeVersion()) && (null != getLcItem()
            && !getLcItem().equals("")))
        {
            LOGGER.info(String.format("node %s start info collect", lcNodeInfo.getNodeIp()));

            // The request is assembled as text and parsed at the try below; if the text does not
            // parse as JSON, jsonInfoCollectInPara stays null and null is passed to the REST call.
            StringBuilder collectItemInfo = new StringBuilder();
            collectItemInfo.append("\"collectItemInfo\": [{");
            collectItemInfo.append(String.format("\"nodeIp\":\"%s\",", lcNodeInfo.getNodeIp()));
            String nodeTypeString = "";
            // Type id 3 is labelled FSM and carries decrypted login credentials; id 10 is labelled
            // FSA with empty credentials; any other id gets an empty nodeType and no credential
            // fields at all.
            if (lcNodeInfo.getNodeTypeId() == 3)
            {
                nodeTypeString = "FSM";
            }
            else if (lcNodeInfo.getNodeTypeId() == 10)
            {
                nodeTypeString = "FSA";
            }
            collectItemInfo.append(String.format("\"nodeType\":\"%s\",", nodeTypeString));

            if (lcNodeInfo.getNodeTypeId() == 3)
            {
                collectItemInfo.append("\"nodeUserName\":\"").append(lcNodeInfo.getLoginUser()).append("\",");
                collectItemInfo.append("\"nodePassword\":\"")
                    .append(AES128.dencrytorAesNew(lcNodeInfo.getLoginPwd()))
                    .append("\",");
            }
            else if (lcNodeInfo.getNodeTypeId() == 10)
            {
                collectItemInfo.append("\"nodeUserName\":\"").append("").append("\",");
                collectItemInfo.append("\"nodePassword\":\"").append("").append("\",");
            }

            StringBuilder itemIdList = new StringBuilder();
            // Builds one object per comma-separated id, for example "11,12" becomes
            // [{"itemId":"11"},{"itemId":"12"}], with commas only between elements.
            String[] itemIdArr = lcItem.split(",");
            itemIdList.append("\"itemIdList\": [");
            for (int i = 0; i < itemIdArr.length; i++)
            {
                itemIdList.append(String.format("{\"itemId\":\"%s\"}", itemIdArr[i]));
                if (i < (itemIdArr.length - 1))
                {
                    itemIdList.append(",");
                }
            }
            itemIdList.append("]");

            collectItemInfo.append(itemIdList.toString());
            collectItemInfo.append("}]");

            JSONObject jsonInfoCollectInPara = null;
            StringBuilder strJsonInfoCollectInPara = new StringBuilder();
            strJsonInfoCollectInPara.append("{")
                .append(String.format("\"ftpIp\":\"%s\",", ftpIp))
                .append(String.format("\"ftpPort\":\"%s\",", ftpPort))
                .append(String.format("\"ftpUserName\":\"%s\",", ftpUser))
                .append(String.format("\"ftpFilePath\":\"log/%s\",", uploadPath))
                .append(String.format("\"period\":\"%s\",", period))
                .append(collectItemInfo.toString() + ",");

            strJsonInfoCollectInPara.append(String.format("\"ftpPassword\":\"%s\"", AES128.dencrytorAesNew(ftpPwd)));
            strJsonInfoCollectInPara.append("}");

            // loginfo is a masked copy: each captured password value is replaced by *** wherever
            // it occurs. For type ids other than 3 and 10 the pattern is empty, which matches with
            // zero groups and leads to the error log.
            String loginfo = strJsonInfoCollectInPara.toString();
            String regex = "";
            if (lcNodeInfo.getNodeTypeId() == 3)
            {
                regex = ".*\"nodePassword\":\"([^\"]*)\".*\"ftpPassword\":\"([^\"]*)\".*";
            }
            else if (lcNodeInfo.getNodeTypeId() == 10)
            {
                regex = ".*\"ftpPassword\":\"([^\"]*)\".*";
            }

            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(strJsonInfoCollectInPara.toString());

            if (m.find())
            {
                int count = m.groupCount();
                if (count > 0)
                {
                    for (int i = 1; i <= count; i++)
                    {
                        loginfo = loginfo.replace(m.group(i), "***");
                    }
                }
                else
                {
                    LOGGER.error("error here");
                }
            }
            else
            {
                LOGGER.error("error here");
            }

            try
            {
                jsonInfoCollectInPara = new JSONObject(strJsonInfoCollectInPara.toString());
            }
            catch (Exception e)
            {
                LOGGER.error("trans data to json failed.", e);
            }
            // Only the FTP address, port, user, path and period are logged, so neither password
            // reaches the log.
            LOGGER.info("dsware InfoCollectInPara={}",
                jsonInfoCollectInPara != null
                    ? jsonInfoCollectInPara.get("ftpIp") + " " + jsonInfoCollectInPara.get("ftpPort").toString() + " "
                    + jsonInfoCollectInPara.get("ftpUserName") + " " + jsonInfoCollectInPara.get("ftpFilePath") + " "
                    + jsonInfoCollectInPara.get("period")
                    : null);
            JSONObject infoCollectResult = null;
            try
            {
                // A failed call leaves infoCollectResult null, which processDswareR3C30OrHigher
                // turns into "lc_abnormal".
                infoCollectResult = dswareUtil.getfusionStorageCollectInfo(jsonInfoCollectInPara);
            }
            catch (Exception e)
            {
                LOGGER.error("Excute storage task failed.", e);
            }

            // If processDswareR3C30OrHigher throws, for example on a response without "result",
            // this array keeps both slots null, so nodeStatus and failItems become null.
            String[] processResult = new String[2];
            try
            {
                // 处理 R3C30及以上版本
                final int length = 2;
                processResult = processDswareR3C30OrHigher(infoCollectResult, nodeTypeString, lcItem, nodeStatus,
                    length);
            }
            catch (Exception e)
            {
                LOGGER.error("Excute dsware lc task failed.", e);
            }

            nodeStatus = processResult[0];
            String failItems = processResult[1];

            // The raw response text is stored as the result detail, or an empty string when the
            // REST call produced nothing.
            if (infoCollectResult == null)
            {
                dealFspCollectionLogResult(nodeStatus, getLcItem(), failItems, "");
            }
            else
            {
                dealFspCollectionLogResult(nodeStatus, getLcItem(), failItems, infoCollectResult.toString());
            }

        }
        else if ("DSWARE".equals(getNodeType()) && (null != getLcItem() && !getLcItem().equals("")))
        {
            // Versions without DswareRest use SSH. isR3GmExist returns a GM upload path or null,
            // and dealDsware uses only whether it is null to decide on the extra GM run.
            String hsaGMPath = isR3GmExist();
            dealDsware(logDir, hsaGMPath);
        }
        else if ("VSA".equals(getNodeType()) && (null != getLcItem() && !getLcItem().equals("")))
        {
            // The version argument is fixed at R003C10, and the script path is chosen by node
            // version in getFSALcInterfaceFromProperties.
            command = getFSALcInterfaceFromProperties() + " -i " + quoteArg(getLcItem()) + " -t " + getPeriod()
                + " -u " + quoteArg(getFtpUser()) + " -p " + quoteArg(AES128.dencrytorAesNew(getFtpPwd())) + " -d "
                + quoteArg(getFtpIp() + ":" + logDir + "/" + getUploadPath()) + " -o " + quoteArg(getFtpPort())
                + " -h " + quoteArg(getHostAddress()) + " -v R003C10";

            nodeStatus = process(getIpAddress(),
                getSshUser(),
                AES128.dencrytorAesNew(getSshPwd()),
                command,
                "",
                nodeType,
                lcItem);
        }
        else if ("Workspace".equalsIgnoreCase(getNodeType()) && StringUtils.isNotEmpty(getLcItem()))
        {
            ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl)SpringHelper.getBean(
                "productAccessInfoDAO");
            LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl)SpringHelper.getBean("lcNodeService");
            ProductService productService = (ProductService)SpringHelper.getBean("productService");
            // Resolves node, then product, then access info for this environment; a node or
            // product that is not found throws here, outside the try.
            LcNodeInfo lcNodeInfoById = lcNodeService.getLcNodeInfoById(getNodeId());
            ProductInfo productInfo = productService.queryProductInfoById(lcNodeInfoById.getProductInfoId());
            ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductNameAndEnvName(
                productInfo.getProductName(),
                getEnvironmentName());
            // Stays 0 unless collectLogs returns a code or an exception is mapped below; the same
            // number is stored both as the status and as the result detail.
            int resultCode = 0;
            if (null == productAccessInfo)
            {
                // Execution continues, and FARestUtil is still constructed with the null access
                // info.
                LOGGER.error("productAccessInfo is null");
            }
            else
            {
                TaskUtil.decryptInfo(productAccessInfo);
            }
            CollectLogsReq req = new CollectLogsReq();
            List<Node> collectLogsInfo = new ArrayList<Node>();
            Node node = new Node();
            node.setAccount(getSshUser());
            node.setNodeIp(getIpAddress());
            node.setNodeType(getComponentType());
            // The node password is sent only when one is stored, since decrypting is skipped for a
            // null or empty value.
            if (getSshPwd() != null && !getSshPwd().isEmpty())
            {
                node.setPassword(AES128.dencrytorAesNew(getSshPwd()));
            }
            node.setItems(getLcItem());
            node.setNodeName(getNodeName());
            collectLogsInfo.add(node);
            req.setCollectLogsInfo(collectLogsInfo);
            req.setFtpAccount(getFtpUser());
            req.setFtpIp(getFtpIp());
            req.setFtpPassword(AES128.dencrytorAesNew(getFtpPwd()));
            req.setFtpPort(getFtpPort());
            req.setFtpRootPath(logDir + "/" + getUploadPath());
            req.setPeriod(getPeriod());
            try
            {
                FARestUtil faRest = new FARestUtil(environmentName, productAccessInfo);
                resultCode = faRest.collectLogs(req);
            }
            catch (Exception e)
            {
                // getMessage() may be null for some exceptions; such exceptions fall through to
                // CALL_ITA_FAIL.
                if ("REST_ACCOUNT_ERROR".equals(e.getMessage()))
                {
                    resultCode = ResultCode.REST_ACCOUNT_ERROR.getCode();
                }
                else if ("ITA_NOT_ADD".equals(e.getMessage()))
                {
                    resultCode = ResultCode.PARA_NULL.getCode();
                }
                else
                {
                    resultCode = ResultCode.CALL_ITA_FAIL.getCode();
                }
            }
            // 保存当前任务的执行结果
            dealFaCollectionLogResult(resultCode, getLcItem(), String.valueOf(resultCode));
        }
        else if ("FusionSphereOpenStack".equalsIgnoreCase(getNodeType()) && (null != getLcItem()
            && !getLcItem().equals("")))
        {
            // 日志收集
            JSONObject rsp = null;
            // The REST port comes from the fspHaServicePort property, and the request targets the
            // node's own IP with the zh_CN locale.
            Properties properties = PropertiesUtil.getInstance().getProperties();
            String portString = properties.getProperty("fspHaServicePort");
            FspRestUtil restUtil = new FspRestUtil(getIpAddress(), "zh_CN", portString);

            // 获取当前任务是否成功
            String resultCode = "lc_success";
            String resultDetail = resultCode;
            String failItem = "";
            String items = "";
            String services = "";
            String level = "";

            try
            {
                StringBuffer jsonString = new StringBuffer();
                jsonString.append("{");
                // 日志信息的组织，items是item的id，services是组件的id或name，level是日志级别，下面params是将service和level拼接起来
                String logDetail = getLcItem();
                // For example "1,2;nova,cinder;info,debug" gives items "1,2" and params
                // "service=nova|cinder level=info|debug". Trailing empty parts are dropped by
                // split, so "1,2;;" counts as one part. Any other number of parts leaves items
                // empty, which sends "items":[].
                String[] logDetailArray = logDetail.split(";");
                StringBuffer params = new StringBuffer();
                // logDetail的组合形式为：items;services;level，或只有items
                if (logDetailArray.length == LOG_DETAIL_LENGTH_FSP_SERVICE)
                {
                    items = logDetailArray[LOG_DETAIL_ITEMID_POS];
                    services = logDetailArray[LOG_DETAIL_SERVICE_POS];
                    level = logDetailArray[LOG_DETAIL_LOGLEVEL_POS];
                }
                else if (logDetailArray.length == LOG_DETAIL_LENGTH_FSP_OTHER)
                {
                    items = logDetailArray[LOG_DETAIL_ITEMID_POS];
                }
                // Items are inserted into the array without quotes, so they must be numeric or
                // otherwise valid JSON values, or the parse at new JSONObject fails and the branch
                // reports "logfail".
                jsonString.append("\"items\":[" + items + "],");

                if (services != null && !services.equals(""))
                {
                    params.append("service=" + services.replace(",", "|"));
                }
                if (level != null && !level.equals(""))
                {
                    params.append(" level=" + level.replace(",", "|"));
                }
                if (!params.toString().equals(""))
                {

                    jsonString.append("\"params\":\"" + params + "\",");
                }
                jsonString.append(CommonOp.getJsonString("ip", getFtpIp()));
                jsonString.append(CommonOp.getJsonString("port", getFtpPort()));
                jsonString.append(CommonOp.getJsonString("name", getFtpUser()));
                jsonString.append(CommonOp.getJsonString("password", AES128.dencrytorAesNew(getFtpPwd())));
                jsonString.append(CommonOp.getJsonString("path", "log/" + getUploadPath()));

                // getPeriod formats the period to minutes, and this step parses it back and
                // divides by 1000, giving epoch seconds truncated to the minute; for example 90000
                // ms becomes "…0001", then 60.
                String[] periods = getPeriod().split("-");
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");
                jsonString.append(CommonOp.getJsonString("begin",
                    String.valueOf(sf.parse(periods[0]).getTime() / 1000)));
                jsonString.append(CommonOp.getJsonString("end", String.valueOf(sf.parse(periods[1]).getTime() / 1000)));
                jsonString.append(CommonOp.getJsonString("protocol", "ftps"));

                // Every getJsonString fragment is followed by a trailing comma, so the last
                // character is dropped before the closing brace is added. A list that ends in
                // "protocol":"ftps", would otherwise not parse as JSON.
                String requestBody = jsonString.substring(0, jsonString.length() - 1) + "}";
                // Only the first password field is masked before logging; the body holds just one.
                LOGGER.info(requestBody.replaceFirst("\"password\":\".+?\"", "\"password\":\"******\""));
                JSONObject jsonParam = new JSONObject(requestBody);
                rsp = restUtil.exeLcItem(jsonParam, "/info-collect/hosts", getNodeName(), tokenId);
                if (rsp != null)
                {
                    // Each entry with a nonzero result code adds "id|details" to failItem; commas
                    // in details become spaces and pipes become spaces, so for example id 7 with
                    // "disk full, retry" gives "7|disk full  retry". Entries reporting "item not
                    // support" are ignored. A response without "items" throws and ends in
                    // "logfail".
                    JSONArray resuts = rsp.getJSONArray("items");
                    int index = 0;
                    for (int j = 0; j < resuts.length(); j++)
                    {
                        JSONObject result = resuts.getJSONObject(j);
                        if (result != null)
                        {
                            JSONObject checkresult = result.getJSONObject("result");
                            if (checkresult.getLong("code") != 0)
                            {
                                if (!checkresult.getString("details").equals("item not support"))
                                {
                                    if (index != 0)
                                    {
                                        failItem = failItem + ",";
                                    }
                                    else
                                    {
                                        index = 1;
                                    }
                                    failItem = failItem + String.valueOf(result.getLong("id"))
                                        + "|"
                                        + checkresult.getString("details").replaceAll(",", " ").replace("|", " ");
                                    resultCode = "logfail";
                                    resultDetail = resultCode;
                                }
                                else
                                {
                                    String itemId = String.valueOf(result.getLong("id"));
                                    LOGGER.debug("{} item not support.", itemId);
                                }
                            }
                        }
                    }
                }
            }
            catch (RestException e)
            {
                LOGGER.error("Excute fsp lc rest failed.", e);
                resultCode = "logfail";
                // For HTTP 400 the error description is JSON, and parseJsonForMessage extracts
                // errorRestBody.message from it; other codes keep the description as it is.
                if ("400".equals(e.getErrorCode()))
                {
                    resultDetail = parseJsonForMessage(e.getErrorDesc());
                }
                else
                {
                    resultDetail = e.getErrorDesc();
                }
            }
            catch (Exception e)
            {
                LOGGER.error("Excute fsp lc task failed.", e);
                resultCode = "logfail";
                resultDetail = resultCode;
            }

            // A failure with no per-item detail, such as an exception, marks the whole item list
            // as failed, or the service list when the item list is empty.
            if (resultCode.equals("logfail") && failItem.equals(""))
            {
                if (items != null && !items.isEmpty())
                {
                    failItem = items;
                }
                else if (services != null && !services.isEmpty())
                {
                    failItem = services;
                }
            }
            dealFspCollectionLogResult(resultCode, getLcItem(), failItem, resultDetail);
        }
        else
        {
            // Generic path: asks productOperation to create a collection task and, when it runs
            // synchronously, polls its progress.
            InfoCollectRequest infoCollectRequest = new InfoCollectRequest();
            // 获取当前任务是否成功
            String lcResultCode = "lc_success";
            // 开始时间
            String[] timeArray = period.split("-");
            Long startTime = null;
            Long endTime = null;
            try
            {
                // Milliseconds become seconds, for example 1700000000000 becomes 1700000000. On a
                // parse error both values stay null, the status is "logfail", and the request is
                // still sent.
                startTime = Long.parseLong(timeArray[0]) / 1000;
                endTime = Long.parseLong(timeArray[1]) / 1000;
            }
            catch (NumberFormatException e)
            {
                LOGGER.error("parse time failed.", e);
                lcResultCode = "logfail";
            }

            infoCollectRequest.setStartTime(startTime);
            infoCollectRequest.setEndTime(endTime);
            infoCollectRequest.setFtpFilePath(uploadPath);
            infoCollectRequest.setFtpIp(ftpIp);
            infoCollectRequest.setFtpPassword(AES128.dencrytorAesNew(ftpPwd));
            // ftpPort and every item id must be numeric: these conversions sit outside the try, so
            // a NumberFormatException propagates out of deal.
            infoCollectRequest.setFtpPort(Long.valueOf(ftpPort));
            infoCollectRequest.setFtpUserName(ftpUser);
            infoCollectRequest.setNodeIp(ipAddress);
            String[] itemIds = lcItem.split(",");
            List<Long> itemIdList = new ArrayList<Long>();
            for (int i = 0; i < itemIds.length; i++)
            {
                itemIdList.add(Long.valueOf(itemIds[i]));
            }
            infoCollectRequest.setItemIds(itemIdList);
            String resultDetail = "";
            String failItem = "";
            String allItem = "";// 全部item
            try
            {
                // 创建收集任务
                CommonInfoCollectResult collectResult = productOperation.createCollectTask(infoCollectRequest);
                if (collectResult.getResultCode() != OC_OK_CODE)
                {
                    Long resultCode = collectResult.getResultCode();
                    String resultDesc = collectResult.getResultDesc();
                    LOGGER.error("resultCode: " + resultCode + " , resultDesc: " + resultDesc);
                    lcResultCode = "logfail";
                    resultDetail = "errorResultDesc:" + resultDesc;
                }
                else
                {
                    // An asynchronous task is taken as success at once; no polling happens and no
                    // per-item detail is recorded.
                    if (!collectResult.isSynchro())
                    {
                        LOGGER.info("not need synchro!");
                    }
                    else
                    {
                        // 同步日志收集
                        QueryLcReslut lcResult = null;
                        // Polls every 10 seconds; the loop ends only when progress reads exactly
                        // "100%" or a query returns a nonzero code. An interrupted sleep lands in
                        // the generic catch as "logfail".
                        do
                        {
                            Thread.sleep(10 * 1000);
                            lcResult = productOperation.queryLcProgress(collectResult.getTaskId());
                            // A failed query records the failure and repeats the tail cleanup
                            // here, because the return below skips the end of deal.
                            if (lcResult.getResultCode() != OC_OK_CODE)
                            {
                                Long resultCode = lcResult.getResultCode();
                                String resultDesc = lcResult.getResultDesc();
                                LOGGER.error("resultCode: " + resultCode + " , resultDesc: " + resultDesc);
                                lcResultCode = "logfail";
                                if (!lcResultCode.equals("lc_success") && failItem.equals(""))
                                {
                                    failItem = getLcItem();
                                    allItem = getLcItem();
                                }
                                resultDetail = "errorResultDesc:" + resultDesc;
                                dealFspCollectionLogResult(lcResultCode, allItem, failItem, resultDetail);
                                // 判断当前任务是否超时
                                if (!nodeLogTimeOutFlag)
                                {
                                    lcTaskService.updateProgress(getTaskId());
                                    InitServiceImpl.getInstance().getLcTaskQueue().stopTask(this);
                                }
                                LOGGER.debug("end deal log collect task");
                                return;
                            }
                        }
                        while (!lcResult.getProgress().equals("100%"));

                        LOGGER.info("get hc info success");
                        int semicolonIndex = 0;
                        int commaIndex = 0;
                        // 多个items的详细结果分开拼接，格式为：itemId,code,msg,msgEn;itemId,code,msg,msgEn
                        if (lcResult != null && !lcResult.getCollectResult().isEmpty())
                        {
                            for (LCResult resultBean : lcResult.getCollectResult())
                            {
                                Long itemId = resultBean.getId();
                                String detailCh = resultBean.getDetailCh().replaceAll(",", " ").replaceAll(";", "。");
                                String detailEn = resultBean.getDetailEn().replaceAll(",", " ").replaceAll(";", ".");
                                Long resCode = resultBean.getResult();

                                // 未录入的item忽略处理
                                if (resCode == OC_NO_CONTAINS_CODE)
                                {
                                    continue;
                                }

                                // 将4个字段信息按照顺序拼为1个字段
                                if (semicolonIndex != 0)
                                {
                                    resultDetail = resultDetail + ";";
                                    allItem = allItem + ",";
                                }
                                else
                                {
                                    semicolonIndex = 1;
                                }
                                resultDetail = resultDetail + itemId + "," + resCode + "," + detailCh + "," + detailEn;
                                allItem = allItem + itemId;
                                if (resCode != OC_OK_CODE && resCode != OC_NO_CONTAINS_CODE)
                                {
                                    LOGGER.error("resultCode: " + resCode);
                                    lcResultCode = "logfail";
                                    if (commaIndex != 0)
                                    {
                                        failItem = failItem + ",";
                                    }
                                    else
                                    {
                                        commaIndex = 1;
                                    }
                                    failItem = failItem + itemId;
                                }
                            }
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                LOGGER.error("Json error.", e);
                lcResultCode = "logfail";
            }
            catch (RestException e)
            {
                LOGGER.error("Rest error.", e);
                // Only when both the code and the description are REST_ACCOUNT_ERROR is the status
                // "lc_restfailed"; other REST errors become "logfail" with the description kept.
                if ("REST_ACCOUNT_ERROR".equals(e.getErrorCode()) && "REST_ACCOUNT_ERROR".equals(e.getErrorDesc()))
                {
                    lcResultCode = "lc_restfailed";
                }
                else
                {
                    String resultDesc = e.getErrorDesc();
                    LOGGER.error("resultDesc: " + resultDesc);
                    lcResultCode = "logfail";
                    resultDetail = "errorResultDesc:" + resultDesc;
                }
            }
            catch (Exception e)
            {
                LOGGER.error("Excute lc task failed.", e);
                lcResultCode = "logfail";
            }

            // A failure with no per-item detail marks the whole original item list as both failed
            // and attempted.
            if (!lcResultCode.equals("lc_success") && failItem.equals(""))
            {
                failItem = getLcItem();
                allItem = getLcItem();
            }
            dealFspCollectionLogResult(lcResultCode, allItem, failItem, resultDetail);
        }

        // When the timeout flag is set, neither the progress nor the queue is touched here.
        if (!nodeLogTimeOutFlag)
        {
            lcTaskService.updateProgress(getTaskId());
            InitServiceImpl.getInstance().getLcTaskQueue().stopTask(this);
        }
        LOGGER.info("end deal log collect task");
    }

    /**
     * 解析Rest对接时返回的异常信息.
     */
    private String parseJsonForMessage(String jsonStr)
    {
        // Returns "" for empty input. When the text is not JSON, or lacks errorRestBody or its
        // message, the exception is logged and the original text is returned; for example
        // {"errorRestBody":{"message":"m"}} yields "m".
        if (jsonStr == null || jsonStr.isEmpty())
        {
            return "";
        }
        String result = jsonStr;
        try
        {
            JSONObject json = new JSONObject(jsonStr);
            JSONObject errorRestBody = (JSONObject)json.get("errorRestBody");
            result = errorRestBody != null ? errorRestBody.getString("message") : "";
        }
        catch (Exception e)
        {
            LOGGER.error("Parsing failed. " + e);
        }
        return result;
    }

    /**
     * 入库,如果已存在就修改.
     */
    private void dealFaCollectionLogResult(int resultCode, String items, String resultDetail)
    {
        // Status and detail receive the numeric FA result code as text; the row is matched by task
        // id, node id and node type.
        LOGGER.debug("dealFaCollectionLogResult resultCode:{}", resultCode);
        LcTaskDetail lcTaskDetail = new LcTaskDetail();
        lcTaskDetail.setTaskId(getTaskId());
        lcTaskDetail.setNodeId(getNodeId());
        lcTaskDetail.setNodeType(nodeType);
        LcTaskDetailService lcTaskDetailService = (LcTaskDetailService)SpringHelper.getBean("lcTaskDetailService");
        List<LcTaskDetail> taskDetails = lcTaskDetailService.getLcTaskDetailList(lcTaskDetail);
        if (taskDetails == null || taskDetails.isEmpty())
        {
            lcTaskDetail.setStatus(String.valueOf(resultCode));
            lcTaskDetail.setEndTime(System.currentTimeMillis());
            lcTaskDetail.setLogDetail(items);
            lcTaskDetail.setResultDetail(resultDetail);
            lcTaskDetailService.add(lcTaskDetail);
        }
        else
        {
            // Only the first matching row is updated, and a row already marked "lc_nospace" keeps
            // that mark and its old data.
            lcTaskDetail = taskDetails.get(0);
            // 不覆盖存储空间不足的状态
            if (!lcTaskDetail.getStatus().equals("lc_nospace"))
            {
                lcTaskDetail.setStatus(String.valueOf(resultCode));
                lcTaskDetail.setEndTime(System.currentTimeMillis());
                lcTaskDetail.setLogDetail(items);
                lcTaskDetail.setResultDetail(resultDetail);
                lcTaskDetailService.update(lcTaskDetail);
            }
        }

    }

    /**
     * 入库,如果已存在就修改.
     */
    private void dealFspCollectionLogResult(String resultCode, String items, String failItem, String resultDetail)
    {
        // Same insert-or-update rule as the FA variant, with the status stored as given and the
        // failed item list kept as well; an "lc_nospace" row is left untouched.
        LcTaskDetail lcTaskDetail = new LcTaskDetail();
        lcTaskDetail.setTaskId(getTaskId());
        lcTaskDetail.setNodeId(getNodeId());
        lcTaskDetail.setNodeType(nodeType);
        LcTaskDetailService lcTaskDetailService = (LcTaskDetailService)SpringHelper.getBean("lcTaskDetailService");
        List<LcTaskDetail> taskDetails = lcTaskDetailService.getLcTaskDetailList(lcTaskDetail);
        if (taskDetails == null || taskDetails.isEmpty())
        {
            lcTaskDetail.setStatus(resultCode);
            lcTaskDetail.setEndTime(System.currentTimeMillis());
            lcTaskDetail.setLogDetail(items);
            lcTaskDetail.setFailItem(failItem);
            lcTaskDetail.setResultDetail(resultDetail);
            lcTaskDetailService.add(lcTaskDetail);
            LOGGER.debug("resultCode:{}", resultCode);
        }
        else
        {
            lcTaskDetail = taskDetails.get(0);
            // 不覆盖存储空间不足的状态
            if (!lcTaskDetail.getStatus().equals("lc_nospace"))
            {
                lcTaskDetail.setStatus(resultCode);
                lcTaskDetail.setEndTime(System.currentTimeMillis());
                lcTaskDetail.setLogDetail(items);
                lcTaskDetail.setFailItem(failItem);
                lcTaskDetail.setResultDetail(resultDetail);
                lcTaskDetailService.update(lcTaskDetail);
                LOGGER.debug("resultCode:{}", resultCode);
            }
        }

    }

    private void dealDsware(String taskName, String hsaGMPath)
    {
        // Items are split by a substring test on "40": "4001,3002,1401" gives manager items
        // "4001,1401" and agent items "3002", because "1401" also contains "40".
        String[] itemList = getLcItem().split(",");
        String itemManager = "";
        String itemAgent = "";
        for (int i = 0; i < itemList.length; i++)
        {
            if (itemList[i].contains("40"))
            {
                itemManager = getItemString(itemManager, itemList[i]);
            }
            else
            {
                itemAgent = getItemString(itemAgent, itemList[i]);
            }
        }
        LOGGER.debug("itemManager:{}", itemManager);
        LOGGER.debug("itemAgent:{}", itemAgent);
        if (!itemManager.equals(""))
        {
            String command = "";
            command = getLcInterface() + " -i " + quoteArg(itemManager) + " -t " + getPeriod() + " -u "
                + quoteArg(getFtpUser()) + " -p " + quoteArg(AES128.dencrytorAesNew(getFtpPwd())) + " -d "
                + quoteArg(getFtpIp() + "-" + taskName + "/" + getUploadPath()) + " -o " + quoteArg(getFtpPort())
                + " -n " + quoteArg(getDswareFloatIP());

            // The manager command runs on the DSware float IP; its return value is dropped, but
            // process saves a row and updates nodeStatus.
            dealdswreManager(getDswareFloatIP(),
                getSshUser(),
                AES128.dencrytorAesNew(getSshPwd()),
                command,
                "",
                nodeType,
                itemManager);
        }
        if (!itemAgent.equals(""))
        {
            String command = "";
            // A process-wide flag held by InitServiceImpl: the first task that finds it unset sets
            // it and runs the agent command, and later tasks only log that the agent was already
            // handled.
            boolean deswareFlag = InitServiceImpl.getInstance().getDswareFlag();
            if (!getHostAddress().equals("") && !deswareFlag)
            {
                InitServiceImpl.getInstance().setDswareFlag(true);
                command = getLcInterface() + " -i " + quoteArg(itemAgent) + " -t " + getPeriod() + " -u "
                    + quoteArg(getFtpUser()) + " -p " + quoteArg(AES128.dencrytorAesNew(getFtpPwd())) + " -d "
                    + quoteArg(getFtpIp() + "-" + taskName + "/" + getUploadPath()) + " -o " + quoteArg(getFtpPort())
                    + " -n " + quoteArg(getHostAddress());
                nodeStatus = dealdswreManager(getDswareFloatIP(),
                    getSshUser(),
                    AES128.dencrytorAesNew(getSshPwd()),
                    command,
                    "",
                    "AGENT",
                    itemAgent);

                if (hsaGMPath != null)
                {
                    getGmSessionInfo();
                    // For example, names "a,b" with agent items "3002" give "a:3002|b:3002";
                    // dealdswreAgent then runs it on GM through dswareProcess, which saves no
                    // detail row.
                    String[] nodeNames = getDswareAgentNodeNames().split(",");
                    String items = "";
                    for (int i = 0; i < nodeNames.length; i++)
                    {
                        if (0 == i)
                        {
                            items = nodeNames[i] + ":" + itemAgent;
                        }
                        else
                        {
                            items = items + "|" + nodeNames[i] + ":" + itemAgent;
                        }
                    }
                    command = getGmLcInterface() + " -i " + quoteArg(items) + " -t " + getPeriod() + " -u "
                        + quoteArg(getFtpUser()) + " -p " + quoteArg(AES128.dencrytorAesNew(getFtpPwd())) + " -o "
                        + quoteArg(getFtpPort()) + " -d " + quoteArg(getFtpIp() + ":/" + taskName + "/" + getUploadPath());

                    dealdswreAgent(getGmFloatIp(),
                        getGmUser(),
                        AES128.dencrytorAesNew(getGmPwd()),
                        command,
                        nodeStatus,
                        "AGENT",
                        itemAgent);
                }
            }
            else
            {
                LOGGER.debug("agent node has dealed: {}", getNodeType());
            }
        }
    }

    private static String quoteArg(String value)
    {
        // Wraps the value in single quotes for a POSIX shell, turning each embedded quote into
        // '\'' so that "it's" becomes 'it'\''s'; null becomes the literal 'null'.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    private void dealgm(String ip, String user, String pwd, String command, String status, String nodeType,
        String item)
    {
        // Return value dropped; the outcome is only visible through the saved row and the
        // nodeStatus field.
        process(ip, user, pwd, command, status, nodeType, item);
    }

    private String dealdswreManager(String ip, String user, String pwd, String command, String status, String nodeType,
        String item)
    {
        return process(ip, user, pwd, command, status, nodeType, item);
    }

    private String dealdswreAgent(String ip, String user, String pwd, String command, String status, String nodeType,
        String item)
    {
        return dswareProcess(ip, user, pwd, command, status, nodeType, item);
    }

    public void saveSshResult(Long nodeId, String status, Long taskId, String nodeType, String item,
        String resultDetail)
    {
        // Writes the initial detail row through lcTaskService; the 7- and 8-argument process
        // overloads call it only while this task is the first RUNNING task.
        lcTaskService.saveInitalDetailData(nodeId, status, taskId, nodeType, item, resultDetail);
    }

    public String isR3GmExist()
    {
        NodeService nodeService = (NodeService)SpringHelper.getBean("nodeService");
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", getEnvironmentName());
        // Only whether any node matches matters: with none the result is null, otherwise the
        // upload path of the first GM/UHM node type, which throws when no such type exists.
        List<NodeInfo> nodeInfoList = nodeService.selectNodeInfoListByNodeTypeAndEnvAndVersion(paramMap);
        if (nodeInfoList.isEmpty())
        {
            return null;
        }
        else
        {
            Map<String, String> nodeTypeParamMap = new HashMap<>();
            nodeTypeParamMap.put("type", "GM/UHM");
            List<NodeType> nodeTypeList = nodeService.selectNodeTypeByType(nodeTypeParamMap);
            return nodeTypeList.get(0).getUploadPath();
        }
    }

    /**
     * 命令执行处理方法.
     */
    private String process(String ipAddress, String sshUser, String pwd, String command, String status,
        String nodeType, String item)
    {
        LOGGER.debug("log collect process start.");

        // Reset first so that a value left by an earlier call cannot leak into this result.
        nodeStatus = "lc_success";
        // ssh 获取执行结果
        String result = "";

        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ipAddress);
        ssh2.setUser(sshUser);
        ssh2.setPwd(pwd);
        ssh2.setTimout(30000);

        LOGGER.debug(LogUtil.logForging("ip:" + ipAddress + ",sshUser:" + sshUser));
        if ("CNA".equals(nodeType))
        {
            // CNA commands are masked token-wise and then truncated one character after restUser,
            // followed by " *", so the REST password after it never reaches the log.
            String printStr = replaceLogPrintPwd(command, true);
            printStr = printStr.substring(0, printStr.indexOf(restUser) + restUser.length() + 1) + " *";
            LOGGER.debug(LogUtil.logForging("command:" + printStr));
        }
        else
        {
            LOGGER.debug(LogUtil.logForging("command:" + replaceLogPrintPwd(command, false)));
        }
        ssh2.setExecstr(command);

        if ("OM".equals(this.nodeType) && !"galaxmanager".equals(sshUser))
        {
            // This OM path skips Ssh2 entirely: a null reply returns "logfail" without saving, an
            // empty reply means "lc_timeout", and a reply without "success" means "lc_abnormal".
            HcNodeInfo om = ScriptUtil.getHcNodeInfoByIp(ipAddress);
            result = RemoteInspector.omTaskInspect(om, command, "<?xml", "[root", false);
            if (result == null)
            {
                LOGGER.error("excute comand return null result!");
                return "logfail";
            }
            if (result.equals(""))
            {
                nodeStatus = "lc_timeout";
            }
            else if (!result.contains("success"))
            {
                nodeStatus = "lc_abnormal";
            }
        }
        else
        {
            try
            {
                if ("CNA".equals(nodeType))
                {
                    // CNA节点可能存在多个登录密码
                    List<String> loginPwds = InspectCommonUtil.getLoginPwds(ipAddress);
                    // With two or more stored passwords the session is opened with the whole list;
                    // both calls pass the same fixed node type id.
                    if (loginPwds != null && loginPwds.size() >= 2)
                    {
                        ssh2.getSession(loginPwds, environmentName, 5L); // 获取连接
                    }
                    else
                    {
                        ssh2.getSession(environmentName, 5L); // 获取连接
                    }
                }
                else
                {
                    // The node type id comes from Constant.NODETYPE_NAME_ID keyed by the nodeType
                    // argument.
                    ssh2.getSession(environmentName, Constant.NODETYPE_NAME_ID.get(nodeType)); // 获取连接
                }
                if (ssh2.isConnect())
                {
                    result = ssh2.excute(); // 执行命令

                    // Null output returns "logfail" at once, before anything is saved, so only the
                    // caller's use of the return value reflects it.
                    if (result == null)
                    {
                        LOGGER.error("excute comand return null result!");
                        return "logfail";
                    }

                    LOGGER.debug(LogUtil.logForging("exec str:<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n"
                        + getNodeId()));
                    if (result.equals(""))
                    {
                        // VRM节点返回为空时改用/opt/galax/root/下的脚本路径重试
                        if ("VRM".equals(nodeType))
                        {
                            // For example, "sudo /opt/galax/x.py" is retried as "sudo
                            // /opt/galax/root/x.py"; the replacement applies to every occurrence
                            // in the command, and the retry output is judged by the same rules.
                            String newCommand = command.replace("/opt/galax/", "/opt/galax/root/");
                            ssh2.setExecstr(newCommand);

                            String newResult = ssh2.excute();
                            result = newResult;

                            if (result == null)
                            {

                                LOGGER.error("excute comand return null result!");
                                return "logfail";
                            }

                            // This exact text from the script marks a wrong REST password and
                            // yields "restwrong" rather than "lc_abnormal".
                            if (result.equals("Password may be wrong or other reason"))
                            {
                                nodeStatus = "restwrong";
                                LOGGER.debug("{} vrm rest password wrong.", getNodeName());
                            }
                            else if (!result.contains("success"))
                            {
                                nodeStatus = "lc_abnormal";
                            }
                        }
                        else
                        {
                            nodeStatus = "lc_timeout";
                        }
                    }
                    else if (result.equals("Password may be wrong or other reason"))
                    {
                        nodeStatus = "restwrong";
                        LOGGER.debug("{} vrm rest password wrong.", getNodeName());
                    }
                    else if (!result.contains("success"))
                    {
                        nodeStatus = "lc_abnormal";
                    }
                }
                else
                {
                    nodeStatus = "lc_loginfailed";
                }
            }
            catch (Exception e)
            {
                // Any exception turns into "logfail"; the finally block closes the session on
                // every path, including the early returns.
                nodeStatus = "logfail";
                LOGGER.error("log collect error nodeip:" + getIpAddress() + " msg:" + e.getMessage());
            }
            finally
            {
                ssh2.closeSeesion();
            }
        }
        LOGGER.info("result = {}", result.replaceAll("\r\n", ""));
        LOGGER.info("nodeStatus = {}", nodeStatus);
        // Only the <output> text of the last <node> block is saved as the detail; text that is not
        // XML is saved unchanged.
        result = parseXMLForOutputValue(result);
        List<LcTask> lcTaskList = lcTaskService.getTaskListByStatus(TaskStatus.RUNNING.toString());
        // Results are saved only while this task is the first RUNNING task; otherwise they are
        // only logged. A non-empty caller status other than "lc_success" replaces the computed one
        // in the saved row.
        if (lcTaskList != null && !lcTaskList.isEmpty() && getTaskId().equals(lcTaskList.get(0).getTaskId()))
        {
            if (status.equals("lc_success") || status.equals(""))
            {
                saveSshResult(getNodeId(), nodeStatus, getTaskId(), nodeType, item, result);
            }
            else
            {
                saveSshResult(getNodeId(), status, getTaskId(), nodeType, item, result);
            }
        }
        else
        {
            if (lcTaskList == null)
            {
                LOGGER.debug("task id:{} lcTaskList == null, no running task:not saveSshResult", getTaskId());
            }
            else if (lcTaskList.isEmpty())
            {
                LOGGER.debug("task id:{} lcTaskList is empty, no running task:not saveSshResult", getTaskId());
            }
            else
            {
                LOGGER.debug("task id:{}", getTaskId());
                LOGGER.debug("lcTaskList.get(0).getTaskId: {}", lcTaskList.get(0).getTaskId());
                LOGGER.debug("no running task:not saveSshResult");
            }
        }
        LOGGER.debug("log collect process end.");
        return nodeStatus;
    }

    /**
     * DSware agent命令执行处理方法.
     */
    private String dswareProcess(String ipAddress, String sshUser, String pwd, String command, String status,
        String nodeType, String item)
    {
        LOGGER.debug("log collect process start.");

        nodeStatus = "lc_success";
        // ssh 获取执行结果
        String result = "";

        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ipAddress);
        ssh2.setUser(sshUser);
        ssh2.setPwd(pwd);
        ssh2.setTimout(30000);

        LOGGER.debug(LogUtil.logForging("ip:" + ipAddress + ",sshUser:" + sshUser));
        LOGGER.debug(LogUtil.logForging("command:" + replaceLogPrintPwd(command, false)));
        ssh2.setExecstr(command);

        try
        {
            ssh2.getSession(environmentName, 10L); // 获取连接

            if (ssh2.isConnect())
            {
                result = ssh2.excute(); // 执行命令
                LOGGER.debug(LogUtil.logForging("exec str: " + getNodeId()));
            }
            else
            {
                nodeStatus = "lc_loginfailed";
            }
        }
        catch (Exception e)
        {
            LOGGER.error("log collect error nodeip:" + getIpAddress() + " msg:" + e.getMessage());
        }
        finally
        {
            ssh2.closeSeesion();
        }

        LOGGER.info("result = {}", result.replaceAll("\r\n", ""));
        LOGGER.info("nodeStatus = {}", nodeStatus);

        LOGGER.debug("log collect process end.");
        return nodeStatus;
    }

    /**
     * 命令执行处理方法，同时收集VRM/VSAM的服务信息.
     */
    private String process(String ipAddress, String sshUser, String pwd, String command, String status,
        String nodeType, String item, String commandCollectInfo)
    {
        LOGGER.info("log collect process start.");
        nodeStatus = "lc_success";
        // ssh 获取执行结果
        String result = "singleItem_resultNotAvailable";
        // -1 until excuteCollectInfo runs; the checks below read -1 as a timeout and any other
        // nonzero value as abnormal.
        int resultCollcetInfo = -1;

        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ipAddress);
        ssh2.setUser(sshUser);
        ssh2.setPwd(pwd);
        ssh2.setTimout(30000);

        LOGGER.info(LogUtil.logForging("ip:" + ipAddress + ",sshUser:" + sshUser));
        LOGGER.info(LogUtil.logForging("command:" + replaceLogPrintPwd(command, false)));
        LOGGER.info(LogUtil.logForging("commandCollectInfo:" + replaceLogPrintPwd(commandCollectInfo, false)));

        ssh2.setExecstr(command);

        try
        {
            ssh2.getSession(environmentName, Constant.NODETYPE_NAME_ID.get(nodeType)); // 获取连接
            // 判断此次远端连接登陆是否成功
            if (ssh2.isConnect())
            {
                // 执行日志收集命令
                if (!"".equals(command))
                {
                    // VRM返回为空时改用新的脚本路径重试
                    if (nodeType.equals("VRM"))
                    {
                        // The VRM retry path is used only when the first run returns null or
                        // empty; a null retry result returns "logfail" without saving.
                        String oldResult = ssh2.excute(); // 执行命令

                        if (oldResult != null && !oldResult.equals(""))
                        {
                            result = oldResult;
                        }
                        else
                        {
                            String newCommand = command.replace("/opt/galax/", "/opt/galax/root/");
                            ssh2.setExecstr(newCommand);

                            String newResult = ssh2.excute();
                            result = newResult;
                            if (result == null)
                            {
                                LOGGER.error("excute comand return null result!");
                                return "logfail";
                            }
                        }
                    }
                    else
                    {
                        result = ssh2.excute();
                        if (result == null)
                        {
                            LOGGER.error("excute comand return null result!");
                            return "logfail";
                        }
                    }
                }

                // 收集单item3123和3524服务信息
                ssh2.setExecstr(commandCollectInfo);
                // The service-info command runs even when the log command was empty, reusing the
                // same session.
                resultCollcetInfo = ssh2.excuteCollectInfo();
                LOGGER.info(LogUtil.logForging("exec str: " + getNodeId()));
                // Because && binds tighter than ||, an empty command leaves only resultCollcetInfo
                // to decide: -1 gives "lc_timeout", other nonzero values give "lc_abnormal", and 0
                // keeps "lc_success".
                if ((!"".equals(command)) && result.equals("") || resultCollcetInfo == -1)
                {
                    // 日志收集返回为空或服务信息收集返回-1时为超时
                    nodeStatus = "lc_timeout";
                }
                else if ((!"".equals(command)) && (!result.contains("success")) || resultCollcetInfo != 0)
                {
                    // 日志收集未返回success或服务信息收集返回非0时为异常
                    nodeStatus = "lc_abnormal";
                }
            }
            else
            {
                nodeStatus = "lc_loginfailed";
            }
        }
        catch (Exception e)
        {
            nodeStatus = "logfail";
            LOGGER.error("log collect error nodeip:" + getIpAddress() + " msg:" + e.getMessage());
        }
        finally
        {
            ssh2.closeSeesion();
        }

        LOGGER.info("result = {}", result.replaceAll("\r\n", ""));
        LOGGER.info("resultCollcetInfo = {}", resultCollcetInfo);
        LOGGER.info("nodeStatus = {}", nodeStatus);
        result = parseXMLForOutputValue(result);

        // A successful log run whose service-info collection failed is saved with an empty detail,
        // so it is not reported as "success".
        if (result.equals("success") && resultCollcetInfo != 0)
        {
            result = "";
        }
        // logItemProcessAdd3123or3524 re-appends the service-info item that collectInfoProcess
        // stripped, so the saved row lists what was originally requested.
        String finalItem = item;
        if (!commandCollectInfo.equals("") || commandCollectInfo.isEmpty())
        {
            finalItem = logItemProcessAdd3123or3524(nodeType, finalItem);
        }

        List<LcTask> lcTaskList = lcTaskService.getTaskListByStatus(TaskStatus.RUNNING.toString());
        if (lcTaskList != null && !lcTaskList.isEmpty() && getTaskId().equals(lcTaskList.get(0).getTaskId()))
        {
            // 传入状态为空或成功时保存本次执行状态，否则保存传入状态
            if (status.equals("lc_success") || status.equals(""))
            {
                saveSshResult(getNodeId(), nodeStatus, getTaskId(), nodeType, finalItem, result);
            }
            else
            {
                saveSshResult(getNodeId(), status, getTaskId(), nodeType, finalItem, result);
            }
        }
        else
        {
            if (lcTaskList == null || lcTaskList.isEmpty())
            {
                LOGGER.info("task id:{} no running task:not saveSshResult", getTaskId());
            }
            else
            {
                LOGGER.info("task id:{}", getTaskId());
                LOGGER.info("lcTaskList.get(0).getTaskId:{}", lcTaskList.get(0).getTaskId());
                LOGGER.info("no running task:not saveSshResult");
            }
        }
        LOGGER.info("log collect process end.");
        return nodeStatus;
    }

    /**
     * 解析root元素下的output标签之间的值
     */
    private static String parseXMLForOutputValue(String str)
    {
        if (str == null || str.isEmpty())
        {
            return "";
        }
        // 匹配所有的每个客户端发送的数据的标签
        Pattern p = Pattern.compile("<node>.*?</node>");
        Matcher m = p.matcher(str);

        // 初始化结果
        String result = str;

        String target = str;

        // 有多个标签，目前只取最后一个标签的数据
        while (m.find())
        {
            // Each match overwrites target, so only the last <node> block is read.
            target = m.group();
        }

        // 相当于XML方式读取数据
        SAXReader saxReader = new SAXReader();
        // getBytes uses the platform default charset, which the reader then decodes.
        ByteArrayInputStream byteIn = new ByteArrayInputStream(target.getBytes());

        try
        {
            // 禁用外部实体和DOCTYPE声明
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            Document document = saxReader.read(byteIn);
            Element root = document.getRootElement();
            // dom4j returns null when the root has no <output> child, so a null result is
            // possible; a parse error leaves the original input as the result.
            result = root.elementText("output");
        }
        catch (DocumentException e)
        {
            LOGGER.error("xml format error. " + e);
        }
        catch (SAXException e)
        {
            LOGGER.error("xml format error", e);
        }
        catch (Exception e)
        {
            LOGGER.error("Parsing failed. " + e);
        }

        return result;
    }

    /**
     * 解析nodeip与cnaIp相同的节点下output标签之间的值
     */
    private static String parseXMLForOutputValue(String str, String cnaIp)
    {
        // Returns "" for empty input or when the reader cannot be configured. Otherwise it returns
        // the <output> of the last <node> block whose <nodeip> equals cnaIp, or the whole input
        // when none matches.
        if (str == null || str.isEmpty())
        {
            return "";
        }
        // 相当于XML方式读取数据
        SAXReader saxReader = new SAXReader();
        try
        {
            // 禁用外部实体和DOCTYPE声明
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (SAXException e)
        {
            LOGGER.error("xml format error", e);
            return "";
        }
        ByteArrayInputStream byteIn = null;

        String strContent = str;
        // 匹配所有的每个客户端发送的数据的标签
        Pattern p = Pattern.compile("<node>.*?</node>");
        Matcher m = p.matcher(strContent);
        // 初始化结果
        String result = strContent;

        // 逐个解析所有node标签
        while (m.find())
        {
            strContent = m.group();
            // 去掉以数字命名的标签
            strContent = strContent.replaceAll("<[0-9]+>.*?</[0-9]+>", "");
            byteIn = new ByteArrayInputStream(strContent.getBytes());
            try
            {
                Document document = saxReader.read(byteIn);
                Element root = document.getRootElement();
                String nodeIp = root.elementText("nodeip");
                if (cnaIp.equals(nodeIp))
                {
                    result = root.elementText("output");
                }
            }
            catch (DocumentException e)
            {
                LOGGER.error("xml format error. " + e);
            }
            catch (Exception e)
            {
                LOGGER.error("Parsing failed. " + e);
            }
            finally
            {
                // Each block gets its own stream, which is closed after parsing.
                FileUtil.closeCloseableStream(byteIn);
            }
        }
        return result;
    }

    /**
     * 命令执行处理方法.
     */
    private String process(String ipAddress, String sshUser, String pwd, String command, long nodeTypeId)
    {
        // Returns the raw output, or null when no connection was made or an exception occurred; no
        // status is set and nothing is saved.
        LOGGER.debug("log collect process start.");
        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(ipAddress);
        ssh2.setUser(sshUser);
        ssh2.setPwd(pwd);
        ssh2.setTimout(30000);
        ssh2.setExecstr(command);

        try
        {
            // 节点可能存在多个登录密码
            List<String> loginPwds = InspectCommonUtil.getLoginPwds(ipAddress);
            if (null != loginPwds && loginPwds.size() >= 2)
            {
                ssh2.getSession(loginPwds, environmentName, nodeTypeId); // 获取连接
            }
            else
            {
                ssh2.getSession(environmentName, nodeTypeId); // 获取连接
            }
            if (ssh2.isConnect())
            {
                String result = ssh2.excute(); // 执行命令

                LOGGER.info("result = {}", result.replaceAll("\r\n", ""));
                return result;
            }
            else
            {
                LOGGER.error("ssh not connect.");
            }
        }
        catch (Exception e)
        {
            LOGGER.error("log collect error nodeip:" + getIpAddress() + " msg:" + e.getMessage());
            return null;
        }
        finally
        {
            ssh2.closeSeesion();
        }
        return null;
    }

    /**
     * log collect add item 3123 or 3524
     *
     * @param nodeType
     *            nodetype
     * @param item
     *            item
     * @return item list with 3123 or 3524 added
     */
    private String logItemProcessAdd3123or3524(String nodeType, String item)
    {

        // For example, "3001" on a VRM node becomes "3001,3123", while an item that is exactly
        // "3123" is left as is; the VSAM rule works the same way with 3524.
        String resultItem = item;
        // VRM节点的收集项不是单独的3123时追加"3123"项
        if (nodeType.equalsIgnoreCase("VRM") && !resultItem.equals("3123"))
        {
            resultItem = resultItem + "," + "3123";
        }
        // VSAM节点的收集项不是单独的3524时追加"3524"项
        if (nodeType.equalsIgnoreCase("VSAM") && !resultItem.equals("3524"))
        {
            resultItem = resultItem + "," + "3524";
        }
        return resultItem;
    }

    private String getSelectNodeNameById(Long nodeId)
    {
        LcNodeService lcNodeService = (LcNodeService)SpringHelper.getBean("lcNodeService");

        // A node id with no stored node makes this throw NullPointerException.
        return lcNodeService.getLcNodeInfoById(nodeId).getNodeName();
    }

    private String getItemString(String items, String item)
    {
        // Appends item with a comma separator, or returns it alone when the list is empty, for
        // example "" plus "a" gives "a" and "a" plus "b" gives "a,b".
        String itemString = "";
        if (items.equals(""))
        {
            itemString = item;
        }
        else
        {
            itemString = items + "," + item;
        }
        return itemString;
    }

    // 根据集合中是否含有"3123"和"3524" 来设置是否调用VRM的InfoCollect接口和是否调用VSAM的InfoCollect接口
    public int collectInfoProcess(InnerInfoCollect innerInfoCollect)
    {
        // Always returns 0; the useful results are the flags set on the argument and the possible
        // rewrite of lcItem.
        int result = 0;

        String lcItemString = getLcItem();

        // lcitems含有"3123"
        if (lcItemString.contains("3123"))
        {
            innerInfoCollect.setIsVRMCollectInf(true);

            if (!lcItemString.equals("3123"))
            {
                // 从日志收集项中去掉3123
                setLcItem(delSomeItemsVrmVsam(lcItemString, "3123"));
            }
        }
        // 不含有3123项，则不收集VRM服务信息
        else
        {
            innerInfoCollect.setIsVRMCollectInf(false);
        }

        // The same substring test on "3524" sets the VSAM flag.
        if (lcItemString.contains("3524"))
        {
            innerInfoCollect.setIsVSAMCollectInf(true);

            if (!lcItemString.equals("3524"))
            {
                // 从日志收集项中去掉3524
                setLcItem(delSomeItemsVrmVsam(lcItemString, "3524"));
            }
        }
        else
        {
            innerInfoCollect.setIsVSAMCollectInf(false);
        }

        return result;
    }

    // 删除数组的指定元素，返回新的字符串，含有","
    public String delSomeItemsVrmVsam(String lcItems, String item)
    {
        String result = null;

        String[] arrayLcItem = lcItems.split(",");

        // 先把数组转换成集合
        List<String> listLcItem1 = Arrays.asList(arrayLcItem);
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and its
        // iterator cannot remove elements.
        List<String> listLcItem = new ArrayList<String>(listLcItem1);

        // 集合的迭代器
        Iterator<String> it = listLcItem.iterator();
        StringBuilder str = new StringBuilder("");
        while (it.hasNext())
        {
            String temp = it.next();

            if (temp.equals(item))
            {
                it.remove(); // 删除3123或3524
                continue;
            }
            else
            {
                str.append(temp).append(",");
            }
        }

        // Drops the trailing comma: "3001,3123,3002" without 3123 gives "3001,3002". When every
        // element equals item, nothing is appended and this substring throws.
        result = str.substring(0, str.length() - 1);

        return result;
    }

    public String getComponentType()
    {
        return componentType;
    }

    public void setComponentType(String componentType)
    {
        this.componentType = componentType;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    /**
     * For non-CNA commands, the text from just after the first "-p" up to the end of its quoted
     * value is replaced. Every occurrence of that text is changed. For CNA, the sixth space-separated
     * token, the FTP password, becomes '*'.
     */
    private String replaceLogPrintPwd(String str, boolean isCNA)
    {
        String result = "";
        String substr = "";
        int index1 = -1;
        int index2 = -1;

        if (str.isEmpty() || str.equals(""))
        {
            return str;
        }

        if (!isCNA)
        {
            // Worked example: in "x -i 'a' -p 'pw' -d 'f'" the span runs from after "-p" through
            // the closing quote of 'pw', so the text becomes "x -i 'a' -p * -d 'f'". When no "' -"
            // follows, the span runs to the end of the string.
            index1 = str.indexOf("-p");
            index1 = index1 + 2;
            index2 = str.indexOf("' -", index1 + 1);
            if (index2 == -1)
            {
                index2 = str.length();
            }
            else
            {
                index2 = index2 + 1;
            }
            substr = str.substring(index1, index2);
            result = str.replace(substr, " * ");
        }
        else
        {
            // Tokens are rejoined with single spaces, and only index 5 is replaced, whatever it
            // holds.
            String[] strArray = str.split(" ");
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < strArray.length; i++)
            {
                if (i == 5)
                {
                    strArray[i] = "*";
                    sb.append(strArray[i]).append(" ");
                }
                else
                {
                    if (i <= (strArray.length - 2))
                    {
                        sb.append(strArray[i]).append(" ");
                    }
                    else
                    {
                        sb.append(strArray[i]);
                    }
                }
            }
            result = sb.toString();
        }

        return result;
    }

    private String getFCLcInterfaceCommand()
    {
        // Versions from BeginR005C10 run the script directly; older ones prefix it with python.
        // Either way it runs under sudo.
        boolean isBeginR005C10 = CommonUtil.isFunctionSupported("BeginR005C10", getNodeVersion());
        final String fcLcInterface = "sudo /opt/galax/Toolkit/sysinfocollect/src/sysinfocollect.py";
        final String fcLcInterfaceOld = "sudo python /opt/galax/Toolkit/sysinfocollect/src/sysinfocollect.py";
        if (isBeginR005C10)
        {
            return fcLcInterface;
        }
        else
        {
            return fcLcInterfaceOld;
        }
    }

    private String getLcInterfaceCommandPara(String action, String taskName)
    {
        String ret = "-1";
        StringBuilder sbConstant = new StringBuilder();
        // For example, taskName "log", uploadPath "p", nodeName "n" and action 3123 give -a
        // '/log/p/n/3123'; here -d carries only the FTP IP.
        sbConstant.append(" -u ")
            .append(quoteArg(getFtpUser()))
            .append(" -p ")
            .append(quoteArg(AES128.dencrytorAesNew(getFtpPwd())))
            .append(" -d ")
            .append(quoteArg(getFtpIp()))
            .append(" -o ")
            .append(quoteArg(getFtpPort()))
            .append(" -a ")
            .append(quoteArg("/" + taskName + "/" + getUploadPath() + "/" + nodeName + "/" + action));
        StringBuilder sbVariable = new StringBuilder();
        sbVariable.append(" -t ").append(taskTimeOut);

        // AllR003C10 gets only the FTP flags, versions from BeginR005C00 also get "-t taskTimeOut"
        // in front, and any other version gets the literal "-1".
        boolean isAllr003c10 = CommonUtil.isFunctionSupported("AllR003C10", getNodeVersion());
        if (isAllr003c10)
        {
            ret = sbConstant.toString();
        }
        else
        {
            boolean isBeginR005C00 = CommonUtil.isFunctionSupported("BeginR005C00", getNodeVersion());

            if (isBeginR005C00)
            {
                ret = sbVariable.toString() + sbConstant.toString();
            }
            else
            {
                LOGGER.error("getLcInterfaceCommandPara error");
            }
        }

        return ret;
    }

    private String getFSALcInterfaceFromProperties()
    {
        final String vsaLcInterfaceIt3Old = "sudo python /opt/galax/Tools/hcagent/vsalog.py";
        final String vsaLcInterface = "sudo /opt/galax/Tools/hcagent/vsalog.py";

        // R005C10 or above
        boolean isBeginR005C10 = CommonUtil.isFunctionSupported("BeginR005C10", getNodeVersion());
        if (isBeginR005C10)
        {
            return vsaLcInterface;
        }
        else
        {
            return vsaLcInterfaceIt3Old;
        }
    }

    private String[] processDswareR3C30OrHigher(JSONObject infoCollectResult, String nodeType, String item,
        String nodeStatus, int length)
        throws JSONException
    {
        // Slot 0 holds the resulting status and slot 1 the failed item ids joined by commas; the
        // nodeStatus parameter is the starting status and hides the field of the same name.
        String[] processResult = new String[length];

        StringBuffer failItems = new StringBuffer();
        String actualNodeStatus = nodeStatus;
        if (infoCollectResult == null)
        {
            actualNodeStatus = "lc_abnormal";
            LOGGER.error("dsware infoCollectResult is null.");
        }
        else
        {
            int result = infoCollectResult.getInt("result");
            if (result != 0)
            {
                // 100表示节点角色不支持该收集
                if (result == 100)
                {
                    actualNodeStatus = "slaveNotSupport";
                    LOGGER.error("dsware infoCollectResult result is NODE_CHECK_SLAVE_NOT_SUPPORT.");
                }
                else
                {
                    actualNodeStatus = "lc_abnormal";
                    LOGGER.error("dsware infoCollectResult result value nonzero.");
                }
            }
            else
            {
                JSONArray collectResult = infoCollectResult.getJSONArray("collectResult");
                if (collectResult == null || collectResult.length() == 0)
                {
                    actualNodeStatus = "lc_abnormal";
                    LOGGER.error("dsware infoCollectResult collectResult is null or empty.");
                }
                else
                {
                    for (int i = 0; i < collectResult.length(); i++)
                    {
                        JSONObject forCollectResult = collectResult.getJSONObject(i);
                        String nodeIp = forCollectResult.getString("nodeIp");

                        int nodeResult = forCollectResult.getInt("nodeResult");
                        if (nodeResult != 0)
                        {
                            actualNodeStatus = "lc_abnormal";
                            LOGGER.error(LogUtil.logForging("dsware infoCollectResult fail, nodeResult nonzero, ip="
                                + nodeIp));
                        }
                        else
                        {
                            JSONArray itemResult = forCollectResult.getJSONArray("itemResult");
                            if (itemResult == null || itemResult.length() == 0)
                            {
                                actualNodeStatus = "lc_abnormal";
                                LOGGER.error("dsware infoCollectResult itemResult is null or empty.");
                            }
                            else
                            {
                                for (int j = 0; j < itemResult.length(); j++)
                                {
                                    JSONObject forItemResult = itemResult.getJSONObject(j);

                                    String itemId = "";
                                    int itemResult1 = -1;
                                    try
                                    {
                                        itemId = forItemResult.getString("itemId");
                                        itemResult1 = forItemResult.getInt("result");
                                    }
                                    catch (Exception e)
                                    {
                                        LOGGER.error(LogUtil.logForging(forItemResult.toString()), e);
                                        // Entries missing itemId or result are logged and skipped;
                                        // they neither change the status nor count as failures.
                                        continue;
                                    }
                                    if (itemId == null || itemId.isEmpty())
                                    {
                                        LOGGER.error("dsware infoCollectResult itemId is null or empty.");
                                        continue;
                                    }

                                    // Item results from 0 through 9 count as success; for example
                                    // items a=0 and b=12 give "lc_abnormal" with failed items "b".
                                    if (itemResult1 < 0 || itemResult1 > 9)
                                    {
                                        actualNodeStatus = "lc_abnormal";
                                        failItems.append(itemId).append(",");
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        processResult[0] = actualNodeStatus;
        // Removes the trailing comma, or returns "" when no item failed.
        processResult[1] = failItems.length() != 0 ? failItems.toString().substring(0, failItems.length() - 1) : "";

        LOGGER.debug("log collect process end.");
        return processResult;
    }

    public List<Long> getNodeIds()
    {
        // Returns an empty list rather than null when no child nodes are set.
        List<Long> nodeIdList = new ArrayList<Long>();

        if (sonNodeList != null)
        {
            for (int i = 0; i < sonNodeList.size(); i++)
            {
                nodeIdList.add(sonNodeList.get(i).getNodeId());
            }
        }

        return nodeIdList;
    }

    private boolean parseXmlResult(Document doc, List<NodeLcResultBean> nodeCollectResultList)
    {
        if (doc == null)
        {
            return false;
        }

        Element root = doc.getRootElement();
        // Matches the block's nodeip against the list and updates only the first node with that
        // IP; its status is "lc_success" only when output is exactly "success". Returns false when
        // no node matches or doc is null.
        String nodeIp = root.elementTextTrim("nodeip");
        String output = root.elementTextTrim("output");

        for (int i = 0; i < nodeCollectResultList.size(); i++)
        {
            LcNodeInfo node = nodeCollectResultList.get(i).getLcNodeInfo();
            if (!node.getNodeIp().equals(nodeIp))
            {
                continue;
            }

            if (output != null && output.equals("success"))
            {
                nodeCollectResultList.get(i).setStatus("lc_success");
            }
            else
            {
                nodeCollectResultList.get(i).setStatus("logfail");
            }
            return true;
        }

        return false;
    }

    private void saveSshResult(String result, List<NodeLcResultBean> nodeCollectResultList)
    {
        // 任务已结束时不再解析结果
        if (getState() == Task.State.FINISHED)
        {
            return;
        }

        // 本地异常结果
        if (result == null)
        {
            for (int i = 0; i < nodeCollectResultList.size(); i++)
            {
                nodeCollectResultList.get(i).setStatus("lc_loginfailed");
            }

        }
        // 远端脚本错误结果
        else if (result.isEmpty())
        {
            for (int i = 0; i < nodeCollectResultList.size(); i++)
            {
                nodeCollectResultList.get(i).setStatus("lc_timeout");
            }

        }
        // Rest接口返回密码错误
        else if ("Password may be wrong or other reason".equals(result))
        {
            for (int i = 0; i < nodeCollectResultList.size(); i++)
            {
                nodeCollectResultList.get(i).setStatus("restwrong");
            }
        }
        // cpu或者内存不足
        else if ("cpu or memory Insufficient.".equals(result))
        {
            for (int i = 0; i < nodeCollectResultList.size(); i++)
            {
                nodeCollectResultList.get(i).setStatus("cpuormemInsufficient");
            }
        }
        // cpu不足
        else if ("cpu Insufficient.".equals(result))
        {
            for (int i = 0; i < nodeCollectResultList.size(); i++)
            {
                nodeCollectResultList.get(i).setStatus("cpuInsufficient");
            }

        }
        // 内存不足
        else if ("memory Insufficient.".equals(result))
        {
            for (int i = 0; i < nodeCollectResultList.size(); i++)
            {
                nodeCollectResultList.get(i).setStatus("memInsufficient");
            }

        }
        // cpu和内存不足
        else if ("cpu and memory Insufficient.".equals(result))
        {
            for (int i = 0; i < nodeCollectResultList.size(); i++)
            {
                nodeCollectResultList.get(i).setStatus("cpuandmemInsufficient");
            }

        }
        // 正常脚本返回结果
        else
        {
            Pattern p = Pattern.compile("<node>.*?</node>");
            Matcher m = p.matcher(result);
            while (m.find())
            {
                // Blocks are matched per line, as '.' does not cross newlines, and a block that
                // XmlUtil cannot parse reaches parseXmlResult as null, which makes it return
                // false.
                Document doc = XmlUtil.parseXmlDoc(m.group());
                parseXmlResult(doc, nodeCollectResultList);
            }
        }
    }

}
