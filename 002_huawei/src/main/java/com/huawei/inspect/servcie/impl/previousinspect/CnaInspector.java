/*
 * Runs health checks for CNA nodes in batches over one SSH session, then parses and stores the
 * result of each node. inspect opens the session through getSsh2 and splits the son node list into
 * groups of at most getCnaHcPerCall nodes. For each group it runs the health-check interface with
 * host ids, IPs, items and REST credentials as shell-quoted arguments, and retries with vnahc.sh
 * when the output is empty. processResult4Inspect maps the output to a status for the whole group.
 * saveSshResult then assigns each <itemlist> XML block to its node by hostID and saves every node
 * while updating task progress.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.huawei.tool.bean.HcResult;
import com.huawei.tool.bean.NodeHcResultBean;
import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.Task;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.impl.HcSonTask;
import com.huawei.tool.service.impl.HcTaskServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CnaInspector extends PreviousInspector {
    private static final Logger LOGGER = LoggerFactory.getLogger(CnaInspector.class);

    @Override
    public boolean inspect(HcSonTask hcSonTask, List<ResultBean> resultBeanList, String nodeStatus, int itemNum) {
        // Returns false without connecting when the node version lacks the CnaBatchProcess
        // function. True is returned once all groups are processed.
        if (!CommonUtil.isFunctionSupported("CnaBatchProcess", hcSonTask.getNodeVersion())) {
            return false;
        }
        LOGGER.info("start to dealCnaHealthCheck");
        Ssh2 ssh2 = getSsh2(hcSonTask);
        HcTaskServiceImpl hcTaskService = (HcTaskServiceImpl) ContextUtils.getBean("hcTaskService");
        // 每次下发给CNA的节点数
        int checkCountPerCall = hcTaskService.getCnaHcPerCall();
        List<HcNodeInfo> sonNodeList = hcSonTask.getSonNodeList();
        String hcItem = hcSonTask.getHcItem();
        // hasCheckedNode advances only in the inner loop. For example, 5 nodes with 2 per call
        // give groups of 2, 2 and 1, and the break ends the last group at the end of the list.
        for (int hasCheckedNode = 0; hasCheckedNode < sonNodeList.size(); ) {
            List<NodeHcResultBean> nodeCheckResultList = new ArrayList<NodeHcResultBean>();
            for (int i = 0; i < checkCountPerCall; i++) {
                nodeCheckResultList.add(new NodeHcResultBean(sonNodeList.get(hasCheckedNode)));
                hasCheckedNode++;
                if (hasCheckedNode == sonNodeList.size()) {
                    break;
                }
            }
            // Arguments follow in the order host ids, IPs, items, REST address, REST user, REST
            // password, each single-quoted. The interface string is joined directly to the first
            // one, so any separating space must be part of it.
            String cnaExecstr = hcSonTask.getHcInterface() + quoteArg(getCnaHostIds(nodeCheckResultList)) + " "
                + quoteArg(getCnaIps(nodeCheckResultList)) + " " + quoteArg(hcItem);
            cnaExecstr += (" " + quoteArg(hcSonTask.getIpAddress()) + " " + quoteArg(hcSonTask.getRestUser()) + " "
                + quoteArg(hcSonTask.getRestPwd()));
            ssh2.setExecstr(cnaExecstr);
            String result = null;
            // If the session is not connected, every node of the group is marked loginfailed and
            // result stays null, so saveSshResult parses no XML for the group.
            if (ssh2.isConnect()) {
                LOGGER.info("begin exec taskName:{}", hcSonTask.getTaskName());
                result = ssh2.excute();
                // 结果为空时改用vnahc.sh重新执行
                if (result == null || result.equals("")) {
                    // The fallback keeps the same argument layout and session. Its output, even if
                    // still empty, goes on to processResult4Inspect.
                    cnaExecstr = "sudo /opt/galax/root/Tools/hcagent/vnahc.sh" + " "
                        + quoteArg(getCnaHostIds(nodeCheckResultList)) + " "
                        + quoteArg(getCnaIps(nodeCheckResultList)) + " " + quoteArg(hcItem);
                    cnaExecstr += (" " + quoteArg(hcSonTask.getIpAddress()) + " "
                        + quoteArg(hcSonTask.getRestUser()) + " " + quoteArg(hcSonTask.getRestPwd()));
                    ssh2.setExecstr(cnaExecstr);
                    result = ssh2.excute();
                }
                processResult4Inspect(nodeCheckResultList, result);
            } else {
                setResultListsStatus(" vrm login failed", nodeCheckResultList, "loginfailed");
            }
            // The item count saved is the number of entries that splitWithoutEmptyEntries keeps
            // from the comma-split item string, recomputed for each group.
            int itemNumCur = CommonUtil.splitWithoutEmptyEntries(hcItem.split(",")).length;
            // 任务未结束时保存本组结果
            if (hcSonTask.getState() != Task.State.FINISHED) {
                saveSshResult(result, nodeCheckResultList, hcSonTask, itemNumCur);
            }
        }
        ssh2.closeSeesion();
        return true;
    }

    /**
     * Wraps the value in single quotes for a POSIX shell and closes and escapes any embedded
     * quote, so ab'c becomes 'ab'\''c'. A null argument becomes 'null' through String.valueOf.
     */
    private static String quoteArg(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    private Ssh2 getSsh2(HcSonTask hcSonTask) {
        Ssh2 ssh2 = new Ssh2();
        ssh2.setIpAddress(hcSonTask.getIpAddress());
        ssh2.setUser(hcSonTask.getSshUser());
        // The stored SSH password is decrypted with AES128 before use, and 30000 is passed as the
        // session timeout.
        ssh2.setPwd(AES128.dencrytorAesNew(hcSonTask.getSshPwd()));
        ssh2.setTimout(30000);
        List<String> loginPwds = InspectCommonUtil.getLoginPwds(hcSonTask.getIpAddress());
        String envName = null;
        Long nodeTypeId = null;
        if (hcSonTask.getHcNodeInfo() != null) {
            envName = hcSonTask.getHcNodeInfo().getEnvironmentName();
            nodeTypeId = hcSonTask.getHcNodeInfo().getNodeTypeId();
        }
        // With two or more login passwords found for the IP, the list-based getSession overload is
        // used. Otherwise only the environment name and node type id are passed, both null when
        // the task has no node info.
        if (null != loginPwds && loginPwds.size() >= 2) {
            ssh2.getSession(loginPwds, envName, nodeTypeId);
        } else {
            ssh2.getSession(envName, nodeTypeId);
        }
        return ssh2;
    }

    private void processResult4Inspect(List<NodeHcResultBean> nodeCheckResultList, String result) {
        if (result != null) {
            LOGGER.info("end exec result:{}", result.replaceAll("&nbsp;", " ").replaceAll("\r\n", ""));
        } else {
            LOGGER.error("end exec result: null.");
        }
        // Copies the shared status-code map, so the extra REST-password entry added below does not
        // change InspectCommonUtil.resultStatusCode for other callers.
        Map<String, String> resultCodes = new HashMap<String, String>(InspectCommonUtil.resultStatusCode);
        resultCodes.put("Password may be wrong or other reason", "restwrong");
        setStatus4ResultList(result, resultCodes, nodeCheckResultList);
    }

    private void setStatus4ResultList(String result, Map<String, String> resultCodes, List<NodeHcResultBean> nodeCheckResultList) {
        String status = InspectCommonUtil.getStatusBySshResult(result, resultCodes);
        // A null status means no code matched, which leaves the status of each node unchanged.
        if (status == null) {
            return;
        }
        setResultListsStatus(result, nodeCheckResultList, status);
    }

    private void setResultListsStatus(String result, List<NodeHcResultBean> nodeCheckResultList, String status) {
        for (int i = 0; i < nodeCheckResultList.size(); i++) {
            nodeCheckResultList.get(i).setNodeStatus(status);
            LOGGER.info("{},{}", nodeCheckResultList.get(i).getHcNodeInfo().getNodeName(),
                result.replaceAll("\r\n", ""));
        }
    }

    /**
     * Joins host ids with commas and drops the trailing one, so ids 3 and 7 give "3,7". The list
     * must be non-empty, which each group built in inspect is.
     */
    private String getCnaHostIds(List<NodeHcResultBean> nodeCheckResultList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nodeCheckResultList.size(); i++) {
            sb.append(nodeCheckResultList.get(i).getHcNodeInfo().getHostId()).append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Same joining as getCnaHostIds, but over node IPs, with the same non-empty requirement.
     */
    private String getCnaIps(List<NodeHcResultBean> nodeCheckResultList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nodeCheckResultList.size(); i++) {
            sb.append(nodeCheckResultList.get(i).getHcNodeInfo().getNodeIp()).append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    private void saveSshResult(String result, List<NodeHcResultBean> nodeCheckResultList, HcSonTask hcSonTask,
        long itemNum) {
        HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");
        if (result != null) {
            // The lazy match yields each <itemlist> block separately when several share the
            // output. Since . excludes line breaks by default, a block is found only if it sits on
            // one line.
            Pattern pattern = Pattern.compile("<itemlist>.*?</itemlist>");
            Matcher matcher = pattern.matcher(result);
            while (matcher.find()) {
                Document doc = InspectCommonUtil.parseXmlDoc(matcher.group());
                parseXmlResult(doc, nodeCheckResultList);
            }
        }
        for (int i = 0; i < nodeCheckResultList.size(); i++) {
            HcResult hcResult = nodeCheckResultList.get(i).getHcResult();
            // A node with no parsed result beans becomes noget unless it already holds one of the
            // resource-insufficient statuses, restwrong or loginfailed, which are kept so their
            // cause is saved.
            if ((hcResult.getResultBeanList() == null || hcResult.getResultBeanList().isEmpty())
                && !("cpuormemInsufficient".equals(hcResult.getStatus()) || "cpuInsufficient".equals(hcResult
                .getStatus()) || "memInsufficient".equals(hcResult.getStatus()) || "cpuandmemInsufficient"
                .equals(hcResult.getStatus())) && !"restwrong".equals(hcResult.getStatus())

                && !"loginfailed".equals(hcResult.getStatus())) {
                hcResult.setStatus("noget");
            }
            // Every node of the group is saved, and task progress is updated once per node,
            // whether or not it got results.
            InspectorUtil.saveInitialData(hcResult, hcResult.getNodeId(), hcSonTask, itemNum, null);
            hcTaskService.updateProgress(hcSonTask.getTaskId());

        }
    }

    private boolean parseXmlResult(Document doc, List<NodeHcResultBean> nodeCheckResultList) {
        if (doc == null) {
            return false;
        }
        Element root = doc.getRootElement();
        List<Element> elements = root.elements();
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(elements)) {
            return false;
        }
        HcResult hcResult = null;
        // The root's hostID text is parsed as an int and compared with each node's host id. The
        // first matching node receives the parsed elements.
        String hostIDStr = root.element("hostID").getTextTrim();
        int hostID = Integer.parseInt(hostIDStr);
        for (int j = 0; j < nodeCheckResultList.size(); j++) {
            HcNodeInfo node = nodeCheckResultList.get(j).getHcNodeInfo();
            if (hostID == node.getHostId().intValue()) {
                hcResult = nodeCheckResultList.get(j).getHcResult();
                break;
            }
        }
        // XML for a host outside this group is logged and dropped.
        if (hcResult == null) {
            LOGGER.warn("hostID: {} not exist in check node List.", hostIDStr);
            return false;
        }
        InspectCommonUtil.parseXmlElements(hcResult, elements);
        return true;
    }

}
