/*
 * Runs health-check items on one node over SSH and stores the outcome as an HcResult. inspect
 * first lets CnaInspector handle CNA nodes. It then builds the remote command for the node type in
 * setSshExecStr and runs it through check4NodeVRM for VRM nodes, or through check4NoNodeVRM for
 * other nodes with a non-empty item. When itemNum is positive, it passes the output, status and
 * result list to saveSshResult. The check methods report back through an EnumMap keyed by ParaKey
 * and close the session in a finally block. saveSshResult parses the output as XML, merges any
 * beans passed in, falls back to a status-only result when parsing yields nothing, then saves and
 * updates task progress.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.huawei.fusioncare.RemoteInspector;
import com.huawei.tool.bean.HcResult;
import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.DefaultConfigUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.Task;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.RestConfigService;
import com.huawei.tool.service.impl.HcSonTask;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Overrides only inspect from PreviousInspector and keeps no instance state, so each call builds
 * and closes its own Ssh2.
 */
public class SshInspector extends PreviousInspector {
    private static final Logger LOGGER = LoggerFactory.getLogger(SshInspector.class);

    /**
     * check结果的键
     */
    enum ParaKey {
        /**
         * Keys of the map returned by both check methods: the raw command output, the node status,
         * and the result list, which is null after an empty or coded output.
         */
        RESULT, STATUS, RESULT_LIST
    }

    /**
     * doing check on a node over ssh
     * @param hcSonTask hcSonTask
     * @param resultBeanList resultBeanList
     * @param nodeStatus nodeStatus
     * @param itemNum itemNum
     * @return boolean
     */
    @Override
    public boolean inspect(HcSonTask hcSonTask, List<ResultBean> resultBeanList, String nodeStatus, int itemNum) {
        String nodeType = hcSonTask.getNodeType();

        // CNA nodes go to CnaInspector first; only when it returns false does the method fall
        // through to the SSH path below, with the same list and status.
        if ("CNA".equals(nodeType))
        {
            CnaInspector cnaInspector = new CnaInspector();
            boolean iscnaok = cnaInspector.inspect(hcSonTask, resultBeanList, nodeStatus, itemNum);
            if (iscnaok)
            {
                return true;
            }
        }
        // A fresh Ssh2 per call holds the connection details and, after setSshExecStr, the
        // command; the check methods open and close its session.
        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(hcSonTask.getIpAddress());
        ssh2.setUser(hcSonTask.getSshUser());
        ssh2.setPwd(AES128.dencrytorAesNew(hcSonTask.getSshPwd()));
        ssh2.setTimout(30000);
        String hcItem = hcSonTask.getHcItem();
        // When no command is set (a VRM item list left empty after filtering, or an OM node on
        // version 8 or 9), a result with null output is still recorded if itemNum is positive, and
        // false is returned.
        if (!setSshExecStr(hcSonTask, ssh2, nodeType, hcItem))
            {
            if (itemNum > 0)
            {
                saveSshResult(null, resultBeanList, nodeStatus, itemNum,hcSonTask);
            }
            return false;
        }
        String result = null;
        // 检查非NODE vrm
        List<ResultBean> actualResultBeanList = resultBeanList;
        String actualNodeStatus = nodeStatus;

        // Non-VRM nodes are only checked when an item is given; with an empty hcItem neither
        // branch runs, so result stays null and the incoming list and status are saved unchanged.
        if(!"VRM".equals(nodeType) && StringUtils.isNotEmpty(hcItem)) {
            EnumMap<ParaKey, Object> check4NoNodeVRMResult = check4NoNodeVRM(hcSonTask, ssh2, actualResultBeanList);

            // The check replaces all three values; after an empty or coded output the list becomes
            // null, so the beans passed in are dropped.
            actualNodeStatus = (String) check4NoNodeVRMResult.get(ParaKey.STATUS);
            result = (String) check4NoNodeVRMResult.get(ParaKey.RESULT);
            actualResultBeanList = (List<ResultBean>) check4NoNodeVRMResult.get(ParaKey.RESULT_LIST);
        } else if("VRM".equals(nodeType)){
            EnumMap<ParaKey, Object> check4NodeVRMResult = check4NodeVRM(hcSonTask, ssh2, actualResultBeanList);
            actualNodeStatus = (String) check4NodeVRMResult.get(ParaKey.STATUS);
            result = (String) check4NodeVRMResult.get(ParaKey.RESULT);
            actualResultBeanList = (List<ResultBean>) check4NodeVRMResult.get(ParaKey.RESULT_LIST);
        }
        //保存xml 结果
        if (itemNum > 0)
        {
            saveSshResult(result, actualResultBeanList, actualNodeStatus, itemNum,hcSonTask);
        }
        // Returns true whenever a command was set, even if the check failed; the failure shows
        // only in the saved status.
        return true;
    }
    /**
     * 非VRM 节点执行检查
     * @param hcSonTask hcSonTask
     * @param ssh2 ssh
     * @param resultBeanList resultBeanList
     * @return enum result
     */
    private EnumMap<ParaKey, Object> check4NoNodeVRM(HcSonTask hcSonTask,
                                                    Ssh2 ssh2, List<ResultBean> resultBeanList) {
        HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
        String curEnvName = hcNodeInfo.getEnvironmentName();
        Long curNodeTypeId = hcNodeInfo.getNodeTypeId();
        String result = null;
        // Starts as normal and is replaced by fail, loginfailed, or a status mapped from the
        // output.
        String nodeStatus = "normal";
        List<ResultBean> actualResultBeanList = resultBeanList;
        try
        {
            // Opens the session for the node's environment and node type; an exception here or in
            // excute lands in the catch and gives fail.
            ssh2.getSession(curEnvName, curNodeTypeId);
            if (ssh2.isConnect())
            {
                result = ssh2.excute();
                if (result != null)
                {
                    // The log line shows &nbsp; as spaces and drops CRLF pairs so the output fits
                    // on one line. The result value itself is not changed.
                    LOGGER
                            .info("result:{}", result.replaceAll("&nbsp;", " ").replaceAll("\r\n", ""));
                }
                // Copies the shared status-code map so the extra entry below is seen only by this
                // call, not by check4NodeVRM or other readers of
                // InspectCommonUtil.resultStatusCode.
                Map<String, String> resultCodes = new HashMap<>(InspectCommonUtil.resultStatusCode);
                resultCodes.put("Password may be wrong or other reason", "restwrong");
                // An empty output or one equal to a known code discards the result list; fail
                // survives only as the fallback if processSshResult maps no status.
                if (StringUtils.isEmpty(result) || resultCodes.containsKey(result)) {
                    nodeStatus = "fail";
                    actualResultBeanList = null;
                }
                nodeStatus = processSshResult(result, resultCodes, hcNodeInfo.getNodeName(), nodeStatus);
            }
            else
            {
                nodeStatus = "loginfailed";
            }
        }
        catch(Exception e)
        {
            nodeStatus = "fail";
            LOGGER
                    .error("check node error nodeip:{}, msg:{}", hcSonTask.getIpAddress(),
                            e.getMessage());
        }
        finally
        {
            // Runs on every path, including a failed connect or an exception.
            ssh2.closeSeesion();
        }
        EnumMap<ParaKey, Object> resultMap = new EnumMap<ParaKey, Object>(ParaKey.class);
        resultMap.put(ParaKey.RESULT, result);
        resultMap.put(ParaKey.STATUS, nodeStatus);
        resultMap.put(ParaKey.RESULT_LIST, actualResultBeanList);
        return resultMap;
    }

    /**
     * Node vrm 赋值，检查
     * @param hcSonTask hcSonTask
     * @param ssh2 ssh
     * @param resultBeanList resultBeanList
     * @return EnumMap
     */
    private EnumMap<ParaKey, Object> check4NodeVRM(HcSonTask hcSonTask,
                                                    Ssh2 ssh2, List<ResultBean> resultBeanList)
    {
        HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
        String curEnvName = hcNodeInfo.getEnvironmentName();
        Long curNodeTypeId = hcNodeInfo.getNodeTypeId();
        String nodeStatus = "normal";
        String result = null;
        List<ResultBean> actualResultBeanList = resultBeanList;
        try
        {
            ssh2.getSession(curEnvName, curNodeTypeId);
            if (ssh2.isConnect())
            {
                // Uses execSshCmd, which runs a second command when the first returns nothing.
                result = execSshCmd(hcSonTask, ssh2);
                // Unlike the non-VRM check, this uses the shared map without the restwrong entry.
                if (StringUtils.isEmpty(result) || InspectCommonUtil.resultStatusCode.containsKey(result)) {
                    nodeStatus = "fail";
                    actualResultBeanList = null;
                }
                nodeStatus = processSshResult(result, InspectCommonUtil.resultStatusCode,
                        hcSonTask.getNodeName(), nodeStatus);
            }
            else
            {
                nodeStatus = "loginfailed";
            }
        }
        catch(Exception exception)
        {
            nodeStatus = "fail";
            LOGGER
                    .error("check node error nodeip:{}, msg:{}", hcSonTask.getIpAddress(),
                            exception.getMessage());
        }
        finally
        {
            ssh2.closeSeesion();
        }
        EnumMap<ParaKey, Object> resultMap = new EnumMap<ParaKey, Object>(ParaKey.class);
        resultMap.put(ParaKey.RESULT, result);
        resultMap.put(ParaKey.STATUS, nodeStatus);
        resultMap.put(ParaKey.RESULT_LIST, actualResultBeanList);
        return resultMap;
    }

    /**
     * 根据ssh结果获取状态
     * @param result result
     * @param resultStatusCode resultStatusCode
     * @param nodeName nodeName
     * @param nodeStatus nodeStatus
     * @return status
     */
    private String processSshResult(String result, Map<String, String> resultStatusCode,
                                    String nodeName, String nodeStatus) {
        // A null status means the output matched no code, so the caller's status (normal or fail)
        // is kept.
        String status = InspectCommonUtil.getStatusBySshResult(result, resultStatusCode);
        if (status == null) {
            status = nodeStatus;
        }
        // Logs at warn level for every outcome, including normal ones, writing check fail when the
        // output is empty.
        LOGGER.warn("{} {}", nodeName, StringUtils.isEmpty(result) ? "check fail" : result);
        return status;
    }

    /**
     * 命令执行并获取结果
     * @param hcSonTask hcSonTask
     * @param ssh2 ssh
     * @return result
     */
    private String execSshCmd(HcSonTask hcSonTask, Ssh2 ssh2) {
        String result = null;
        // Runs the command set by setSshExecStr first; a non-null, non-empty output is returned as
        // is.
        String oldResult = ssh2.excute();
        if (oldResult != null && !oldResult.equals("")) {
            result = oldResult;
        } else {
            // Otherwise removes every 2001 and 3021 substring from the item list, e.g.
            // 2001,3021,1005 becomes ,,1005, and if an entry remains after splitting on commas,
            // sets hcagent.sh with the trimmed list as one quoted argument.
            String getStr = hcSonTask.getHcItem().replace("2001", "").replace("3021", "");
            String shell = "sudo /opt/galax/root/Tools/hcagent/hcagent.sh -i ";
            if (CommonUtil.splitWithoutEmptyEntries(getStr.trim().split(",")).length > 0) {
                ssh2.setExecstr(shell + quoteArg(getStr.trim()));
            }
            // If no entry remained, the command is unchanged and the original one runs a second
            // time.
            result = ssh2.excute();
        }
        return result;
    }

    /**
     * 赋值命令
     * @param hcSonTask hcSonTask
     * @param ssh2 ssh
     * @param nodeType nodeType
     * @param hcItem hcItem
     * @return boolean
     */
    private boolean setSshExecStr(HcSonTask hcSonTask, Ssh2 ssh2, String nodeType,
                                  String hcItem) {
        HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
        // Picks the command by node type; each branch either sets the command on ssh2 and returns
        // true, or returns false so inspect skips the check.
        if ("CNA".equals(nodeType)) {
            // cna
            setSshExecStr4Cna(hcSonTask, ssh2, hcItem, hcNodeInfo);
            return true;
        } else if ("VSA".equals(nodeType)) {
            // The VSA command is the version-dependent vsahc.py call followed by the quoted host
            // IP and item list.
            ssh2.setExecstr(getVSAHcInterfaceFromProperties(hcNodeInfo.getNodeVersion()) + " " +
                    quoteArg(hcSonTask.getHostIp()) + " " + quoteArg(hcSonTask.getHcItem()));
            return true;
        } else if ("GM/UHM".equals(nodeType)) {
            // gm
            setSshExecStr4Gm(hcSonTask, ssh2,nodeType, hcItem, hcNodeInfo);
            return true;
        } else if ("OM".equals(nodeType)) {
            // fmHcShell gets a trailing space and is filtered by ScriptUtil.filterIllegalCommand
            // before being appended to fmHcPath, so the quoted item follows as a separate
            // argument.
            String cmd = PropertiesUtil.getInstance().getProperties().getProperty("fmHcShell") + " ";
            cmd = ScriptUtil.filterIllegalCommand(cmd);
            String hcInterface = "sudo " + PropertiesUtil.getInstance().getProperties()
                    .getProperty("fmHcPath") + cmd;
            // lookingAt anchors only at the start, so versions such as 8.1 or 9.0.2 match while
            // 6.5 or 10.0 do not.
            Pattern pattern = Pattern.compile("[8-9]+\\.[0-9].*");
            if (pattern.matcher(hcNodeInfo.getNodeVersion()).lookingAt()) {
                String remoteCmd = hcInterface + quoteArg(hcItem);
                // For these versions the item runs through RemoteInspector.omTaskInspect with the
                // node info from ScriptUtil.taskNodedencrytor, passing the strings <?xml and
                // </itemlist> and true.
                HcNodeInfo taskNode = ScriptUtil.taskNodedencrytor(hcNodeInfo);
                String result = RemoteInspector.omTaskInspect(taskNode,
                        remoteCmd, "<?xml", "</itemlist>", true);
                // Both outcomes return false, so inspect does not run ssh2 for these nodes; an
                // error result is only logged.
                if ("error".equals(result)) {
                    LOGGER.warn("omTaskInspect result is error.");
                    return false;
                }
                return false;
            } else {
                ssh2.setExecstr(hcInterface + quoteArg(hcItem));
                return true;
            }
        } else if ("VRM".equals(nodeType)) {
            // Same 2001/3021 removal as execSshCmd; if no entry remains, for example with hcItem
            // 2001,3021, no command is set and the VRM check is skipped.
            String getStr = hcItem.replace("2001", "").replace("3021",
                    "");
            if (CommonUtil.splitWithoutEmptyEntries(getStr.trim().split(",")).length > 0) {
                ssh2.setExecstr(hcSonTask.getHcInterface() + quoteArg(getStr.trim()));
                return true;
            } else {
                LOGGER.info("vrm hc item only select 3021 or 80000 or both.");
                return false;
            }
        } else {
            // Any other node type passes its own type name as the argument to the task's
            // hcInterface.
            ssh2.setExecstr(hcSonTask.getHcInterface() + quoteArg(nodeType));
            return true;
        }
    }

    /**
     * 将参数作为单个shell参数引用
     * @param value value
     * @return quoted argument
     */
    private static String quoteArg(Object value) {
        // Wraps the value in single quotes and turns each embedded quote into '\'' so the shell
        // reads one argument: it's becomes 'it'\''s'. A null value becomes the text null through
        // String.valueOf.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * 处理GM的命令
     * @param hcSonTask hcSonTask
     * @param ssh2 ssh
     * @param nodeType nodeType
     * @param hcItem hcItem
     * @param hcNodeInfo hcNodeInfo
     */
    private void setSshExecStr4Gm(HcSonTask hcSonTask, Ssh2 ssh2, String nodeType, String hcItem,
                                  HcNodeInfo hcNodeInfo)
    {
        // Nodes without AllR003C10 support get the fmHcShell command with the item list; supported
        // ones use hcInterface with the node type, as in the default branch.
        if (!CommonUtil.isFunctionSupported("AllR003C10",
                hcNodeInfo.getNodeVersion()))
        {
            String cmd = PropertiesUtil.getInstance().getProperties()
                    .getProperty("fmHcShell") + " ";
            cmd = ScriptUtil.filterIllegalCommand(cmd);
            String hcInterface = "sudo " + PropertiesUtil.getInstance().getProperties()
                    .getProperty("fmHcPath") + cmd;
            ssh2.setExecstr(hcInterface + quoteArg(hcItem));
        }
        else
        {
            ssh2.setExecstr(hcSonTask.getHcInterface() + quoteArg(nodeType));
        }
    }

    /**
     * 处理cna登录信息的命令
     * @param hcSonTask hcSonTask
     * @param ssh2 ssh
     * @param hcItem hcItem
     * @param hcNodeInfo hcNodeInfo
     */
    private void setSshExecStr4Cna(HcSonTask hcSonTask, Ssh2 ssh2,
                                   String hcItem, HcNodeInfo hcNodeInfo) {
        // Arguments in order are host ID, host IP, item list, node IP address and REST user, each
        // quoted; the trailing space separates the password appended below.
        String cnaExecstr = hcSonTask.getHcInterface() + quoteArg(hcNodeInfo.getHostId()) + " "
                + quoteArg(hcSonTask.getHostIp()) + " " + quoteArg(hcItem);
        cnaExecstr = cnaExecstr + " " + quoteArg(hcSonTask.getIpAddress()) + " "
                + quoteArg(hcSonTask.getRestUser()) + " ";
        // With AesCbc1stImp, the password argument is the decoded default VRM REST value when the
        // VRM REST config is default, otherwise the task's REST password. With only AesCbc2ndImp,
        // it is the task's REST password. With neither, nothing follows the trailing space.
        if (CommonUtil.isFunctionSupported("AesCbc1stImp",
                hcNodeInfo.getNodeVersion())) {
            RestConfigService restConfigService = (RestConfigService) ContextUtils
                    .getBean("restConfigService");
            boolean isDefault = restConfigService.isVRMRestConfigDefault(
                    "VRM", hcNodeInfo.getEnvironmentName());
            if (isDefault) {
                cnaExecstr += quoteArg(AES128.dencrytorAesNew(DefaultConfigUtil
                        .getInstance().getVrmRestPValue()));
            } else {
                cnaExecstr += quoteArg(hcSonTask.getRestPwd());
            }
        } else if (CommonUtil.isFunctionSupported("AesCbc2ndImp",
                hcNodeInfo.getNodeVersion()))
        {
            cnaExecstr = cnaExecstr + quoteArg(hcSonTask.getRestPwd());
        }
        ssh2.setExecstr(cnaExecstr);
    }

    /**
     * 获取vsaHcinterface版本获取
     * @param nodeVer nodeVer
     * @return vsa命令
     */
    private String getVSAHcInterfaceFromProperties(String nodeVer) {
        // Versions supporting BeginR005C10 run vsahc.py directly, while older ones invoke it
        // through python; both pass R003C10.
        if (CommonUtil.isFunctionSupported("BeginR005C10",
                nodeVer)) {
            return "sudo /opt/galax/Tools/hcagent/vsahc.py R003C10";
        } else {
            return "sudo python /opt/galax/Tools/hcagent/vsahc.py R003C10";
        }
    }

    /**
     * 保存检查结果
     * @param result result
     * @param resultBeanList resultBeanList
     * @param status status
     * @param itemNum itemNum
     * @param hcSonTask hcSonTask
     */
    private void saveSshResult(String result, List<ResultBean> resultBeanList, String status,
                               long itemNum, HcSonTask hcSonTask) {
        // A finished task is left untouched: nothing is saved and progress is not updated.
        if (hcSonTask.getState() == Task.State.FINISHED) {
            // 检查项已结束，不需要再保存结果
            return;
        }
        Long nodeId = hcSonTask.getNodeId();
        Long taskId = hcSonTask.getTaskId();
        LOGGER.info("saveSshResultSize: {}, nodeId ={}, taskId={}.",
                null == resultBeanList ? 0 : resultBeanList.size(),nodeId,taskId);

        HcResult hcResult;
        // parseXmlResult returns null when no document is produced, which sends control to the
        // status-only branch.
        Document doc = InspectCommonUtil.parseXmlDoc(result);
        hcResult = parseXmlResult(doc);
        if (null != hcResult) {
            hcResult.setNodeId(nodeId);
            if (null != resultBeanList) {
                // Beans passed in are appended after those parsed from the XML, or become the list
                // if parsing produced none.
                if (null != hcResult.getResultBeanList()) {
                    hcResult.getResultBeanList().addAll(resultBeanList);
                } else {
                    hcResult.setResultBeanList(resultBeanList);
                }
            }
        } else {
            //当结果为空且不是各种资源不足时，视为获取结果失败
            String actualStatus = status;
            // A null or empty list with any status other than the four resource codes, restwrong
            // and loginfailed becomes noget; e.g. fail with a null list is saved as noget, while
            // loginfailed is kept.
            if ((null == resultBeanList || resultBeanList.size() == 0)
                    && !"cpuormemInsufficient".equals(status)
                    && !"cpuInsufficient".equals(status)
                    && !"memInsufficient".equals(status)
                    && !"cpuandmemInsufficient".equals(status)
                    && !"restwrong".equals(status)
                    && !"loginfailed".equals(status))
            {
                actualStatus = "noget";
            }
            hcResult = new HcResult();
            hcResult.setNodeId(nodeId);
            hcResult.setStatus(actualStatus);
            hcResult.setResultBeanList(resultBeanList);
        }
        // Runs for both branches: the result is saved with itemNum, then the task's progress is
        // refreshed through the hcTaskService bean.
        InspectorUtil.saveInitialData(hcResult, nodeId, hcSonTask, itemNum, null);
        HcTaskService hcTaskService = (HcTaskService) ContextUtils
                .getBean("hcTaskService");
        hcTaskService.updateProgress(taskId);
    }

    /**
     * xml解析
     * @param doc doc
     * @return hcResult
     */
    private HcResult parseXmlResult(Document doc){
        HcResult result = null;
        if (doc == null) {
            return null;
        }
        result = new HcResult();
        Element root = doc.getRootElement();
        List<Element> elements = root.elements();
        // A root with no child elements gives a result marked noget; otherwise InspectCommonUtil
        // fills the result from the children.
        if (CollectionUtils.isEmpty(elements)){
            result.setStatus("noget");
            return result;
        }
        InspectCommonUtil.parseXmlElements(result, elements);
        return result;
    }

}
