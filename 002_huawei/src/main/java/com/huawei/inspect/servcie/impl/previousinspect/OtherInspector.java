/*
 * Runs node health checks in one of two ways and saves the outcome for a sub-task. Without a
 * product operation, it builds a shell command, runs it over SSH for the main node and for each
 * agent in the DSware list, and parses the XML reply into ResultBean items. With a product
 * operation, it starts a check task through that interface, polls its progress when the task is
 * async, and maps each detail into a bean. Both paths end in a save through InspectorUtil or
 * InspectCommonUtil, and the SSH path also updates task progress once at the end.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.huawei.tool.bean.HcResult;
import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.Task;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ssh.Ssh2;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.operation.bean.CommonHealthCheckResult;
import com.huawei.tool.operation.bean.HCResult;
import com.huawei.tool.operation.bean.NodeCheckDetail;
import com.huawei.tool.operation.bean.QueryHcReslut;
import com.huawei.tool.operation.common.OperationCommonUtil;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.impl.HcItemServiceImpl;
import com.huawei.tool.service.impl.HcSonTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtherInspector extends PreviousInspector
{
  private static final Logger LOGGER = LoggerFactory.getLogger(OtherInspector.class);

  /**
   * Code that marks both a successful call and a passed item; any other item code except
   * OC_RESULT_NOTEXIST makes the node "abnormal".
   */
  private static final int OC_RESULT_OK = 0;

  /**
   * Item result code that, like OC_RESULT_OK, leaves the node status unchanged in
   * processResultWhenSuccess.
   */
  private static final int OC_RESULT_NOTEXIST = 101;

  @Override
  public boolean inspect(HcSonTask hcSonTask, List<ResultBean> resultBeanList, String nodeStatus, int itemNum)
  {
    if (hcSonTask.getProductOperation() == null)
      checkWhenProductOperationNull(hcSonTask, resultBeanList);
    else {
      otherCheck(nodeStatus, hcSonTask, itemNum);
    }

    return true;
  }

  private void checkWhenProductOperationNull(HcSonTask hcSonTask, List<ResultBean> resultBeanList)
  {
    // The main node's item list has 4508 and 4509 taken out; agents in the DSware list run their
    // own item lists instead.
    String hcItem = removeDswareItem(hcSonTask);
    LOGGER.debug("remove dsware hcitem");

    exeDswareHcShell(resultBeanList, hcItem, null, hcSonTask);

    if ((null != hcSonTask.getDSwareList()) && (!hcSonTask.getDSwareList().isEmpty())){
      // All agents share hcSonTask, and its node type is overwritten for each agent before that
      // agent runs. Each agent gets a fresh empty list, so the caller's resultBeanList is attached
      // only to the main node's result.
      for (HcSonTask dswareAgent : hcSonTask.getDSwareList()) {
        hcSonTask.setNodeType(dswareAgent.getNodeType());

        exeDswareHcShell(new ArrayList(), dswareAgent.getHcItem(), dswareAgent, hcSonTask);
      }

    }

    HcTaskService hcTaskService = (HcTaskService)ContextUtils.getBean("hcTaskService");
    // Progress is updated once, after the main node and every agent have been run.
    hcTaskService.updateProgress(hcSonTask.getTaskId());
  }

  private String removeDswareItem(HcSonTask hcSonTask) {
    String hcItem = hcSonTask.getHcItem();
    if ((null != hcItem) && (!hcItem.isEmpty()))
    {
      // Only the text ",4508" with its leading comma is replaced, and every such occurrence is
      // removed. For example, "1,4508,2" becomes "1,2".
      if (hcItem.contains("4508")) {
        StringBuffer subString = new StringBuffer();
        subString.append(",").append("4508");
        hcItem = hcItem.replaceAll(subString.toString(), "");
      }
      if (hcItem.contains("4509")) {
        StringBuffer subString = new StringBuffer();
        subString.append(",").append("4509");
        hcItem = hcItem.replaceAll(subString.toString(), "");
      }
    }
    return hcItem;
  }

  private void exeDswareHcShell(List<ResultBean> resultBeanList, String hcItem, HcSonTask dswareAgent, HcSonTask hcSonTask)
  {
    String curEnvName = null;
    Long curNodeTypeId = null;
    if (hcSonTask.getHcNodeInfo() != null) {
      curEnvName = hcSonTask.getHcNodeInfo().getEnvironmentName();
      curNodeTypeId = hcSonTask.getHcNodeInfo().getNodeTypeId();
    }
    String hostIp = hcSonTask.getHostIp();
    long nodeId = hcSonTask.getNodeId();
    // For an agent, only the target host and node id come from the agent. The SSH login still uses
    // the main task's address and credentials.
    if (dswareAgent != null) {
      hostIp = dswareAgent.getHostIp();
      nodeId = dswareAgent.getNodeId();
    }
    Ssh2 ssh2 = getSsh2(hcItem, hcSonTask, hostIp);
    LOGGER.info("begin exec command");
    // The Ssh2 object is built first, but no session is opened yet, so an empty item list returns
    // with nothing to close and nothing saved.
    if (StringUtils.isEmpty(hcItem)) {
      return;
    }

    String result = null;
    String nodeStatus = "normal";
    // Counts the entries that CommonUtil.splitWithoutEmptyEntries keeps after splitting on commas.
    // For "1,2,3" this is 3.
    long itemNum = CommonUtil.splitWithoutEmptyEntries(hcItem.split(",")).length;

    List actualResultBeanList = resultBeanList;
    try
    {
      ssh2.getSession(curEnvName, curNodeTypeId);

      if (ssh2.isConnect()) {
        LOGGER.info("host ip is: {}", hostIp);
        result = ssh2.excute();
        LOGGER.info("end exec taskName:{}", hcSonTask.getTaskName());
        if ((result == null) || (result.isEmpty())) {
          nodeStatus = "fail";
          // On an empty reply, a new empty list replaces the caller's list, so the caller's beans
          // are not attached to the failed result.
          actualResultBeanList = new ArrayList();
          LOGGER.info("hostIp:{} check fail", hostIp);
        }
        else if (result.equals("FSM ha status changed!")) {
          nodeStatus = "FSfail";
          actualResultBeanList = new ArrayList();
          LOGGER.info("hostIp:{} check fail", hostIp);
        }
      } else {
        nodeStatus = "loginfailed";
      }
    }
    catch (Exception e)
    {
      // After an exception, the caller's list is kept and the status is "fail". The finally block
      // closes the session on every path that reached the try.
      nodeStatus = "fail";
      LOGGER.error("check node error nodeip:" + hostIp + " msg:" + e.getMessage());
    } finally {
      ssh2.closeSeesion();
    }
    // On every path past the empty-item check, the save runs, including after a login failure or
    // an exception.
    saveSshResultForDSware(result, actualResultBeanList, nodeId, nodeStatus, itemNum, hcSonTask);
  }

  private Ssh2 getSsh2(String hcItem, HcSonTask hcSonTask, String hostIp)
  {
    Ssh2 ssh2 = new Ssh2();
    ssh2.setIpAddress(hcSonTask.getIpAddress());
    ssh2.setUser(hcSonTask.getSshUser());
    ssh2.setPwd(AES128.dencrytorAesNew(hcSonTask.getSshPwd()));
    // Timeout value passed straight to Ssh2.
    ssh2.setTimout(120000);
    StringBuffer sb = new StringBuffer();
    sb.append(hcSonTask.getHcInterface()).append(' ');
    sb.append(hostIp).append(' ');
    sb.append(hcItem);
    // The command is the interface, the host IP and the comma-joined items, separated by spaces,
    // for example "<hcInterface> <hostIp> 1,2".
    ssh2.setExecstr(sb.toString());
    return ssh2;
  }

  private void saveSshResultForDSware(String result, List<ResultBean> resultBeanList, Long nodeId, String status, long itemNum, HcSonTask hcSonTask)
  {
    // A task already in state FINISHED is left as it is, and nothing is saved.
    if (hcSonTask.getState() == Task.State.FINISHED) {
      return;
    }
    Long taskId = hcSonTask.getTaskId();
    LOGGER.debug(LogUtil.logForging(" nodeId =" + nodeId + " taskId=" + taskId));
    HcResult hcResult = null;
    // "FSfail" is the only status this method checks. Every other status, "loginfailed" included,
    // goes through XML parsing of result.
    if (status.equals("FSfail")) {
      hcResult = new HcResult();
      hcResult.setNodeId(nodeId);
      hcResult.setStatus("FSfail");
      hcResult.setResultBeanList(resultBeanList);
    } else {
      Document doc = InspectCommonUtil.parseXmlDoc(result);
      hcResult = parseXmlResultForDSware(doc);
      if (null != hcResult) {
        hcResult.setNodeId(nodeId);
        if ((null != hcResult.getResultBeanList()) && (null != resultBeanList))
        {
          // Beans passed in by the caller are appended after the parsed ones.
          hcResult.getResultBeanList().addAll(resultBeanList);
        }
      }
      else {
        // When no document can be parsed, the result is saved as "fail" with the given list.
        hcResult = new HcResult();
        hcResult.setNodeId(nodeId);
        hcResult.setStatus("fail");
        hcResult.setResultBeanList(resultBeanList);
      }

    }

    InspectorUtil.saveInitialData(hcResult, nodeId, hcSonTask, itemNum, null);
  }

  private HcResult parseXmlResultForDSware(Document doc)
  {
    HcResult result = null;
    if (doc == null) {
      return null;
    }

    result = new HcResult();
    Element root = doc.getRootElement();
    // Expects the layout root > node > isSuccess and root > node > itemList > item.
    Element node = root.element("node");

    Element nodeStatus = node.element("isSuccess");
    // An isSuccess text of "false", in any case, ends parsing with "fail" and no bean list.
    if ((null != nodeStatus) && (nodeStatus.getText().equalsIgnoreCase("false")))
    {
      result.setStatus("fail");
      return result;
    }
    Element itemList = node.element("itemList");
    List<Element> elements = itemList.elements("item");
    // An itemList with no item children gives "noget". Otherwise the status stays unset unless
    // some item turns out abnormal.
    if (CollectionUtils.isEmpty(elements)) {
      result.setStatus("noget");
      return result;
    }
    processElements4XmlResult(result, elements);

    return result;
  }

  private void processElements4XmlResult(HcResult result, List<Element> elements) {
    List resultList = new ArrayList();
    for (int i = 0; i < elements.size(); i++) {
      if (elements.get(i).getName().contains("normalItemNum")) {
        continue;
      }
      ResultBean bean = new ResultBean();
      String id = elements.get(i).element("id").getText();

      // An item whose isExist is "false" gets a placeholder bean. Its result is "query" when the
      // stored item type is 1, and "normal" otherwise.
      if ((null != elements.get(i).element("isExist")) && (elements.get(i).element("isExist").getText().equals("false")))
      {
        bean.setItemId(id);
        bean.setName("");
        bean.setOutput("This node doesn't need to check this item");
        if (getItemType(id).intValue() == 1)
          bean.setResult("query");
        else {
          bean.setResult("normal");
        }
        resultList.add(bean);
      }
      else {
        String name = elements.get(i).element("name").getText();

        String rt = elements.get(i).element("result").getText();

        // The raw result text is normalized by InspectCommonUtil.getItemResult before it is
        // compared.
        rt = InspectCommonUtil.getItemResult(rt);

        if (("abnormal".equalsIgnoreCase(rt)) || ("noget".equalsIgnoreCase(rt)))
        {
          // One abnormal or noget item marks the whole result "abnormal".
          result.setStatus("abnormal");
        }
        String output = elements.get(i).element("output").getText();
        // Each "@" becomes an HTML line break and all backslashes are removed. For example,
        // "a@b\c" becomes "a<br>bc".
        if (output.contains("@")) {
          output = output.replace("@", "<br>");
        }
        if (output.contains("\\")) {
          output = output.replace("\\", "");
        }

        bean.setItemId(id);
        bean.setName(name);
        bean.setOutput(output);
        bean.setResult(rt);
        resultList.add(bean);
      }
    }
    result.setResultBeanList(resultList);
  }

  private Integer getItemType(String itemNo) {
    // Stays -1 when no HcItem with this number is found. When several match, the first one's type
    // is used.
    Integer itemType = -1;
    HcItem hcItem = new HcItem();
    hcItem.setItemNo(itemNo);
    // Each call queries the item service once, so every non-existent item costs one lookup.
    HcItemServiceImpl hcItemService = (HcItemServiceImpl)ContextUtils.getBean("hcItemService");
    List<HcItem> list = hcItemService.query(hcItem);
    if ((list != null) && (!list.isEmpty())) {
      itemType = list.get(0).getItemType();
    }
    return itemType;
  }

  private void otherCheck(String nodeStatus, HcSonTask hcSonTask, int itemNum)
  {
    String actualNodeStatus = nodeStatus;

    String errorCode = null;
    List resultBeanList = new ArrayList();

    HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
    ProductOperationInter productOperation = hcSonTask.getProductOperation();
    try
    {
      CommonHealthCheckResult checkResult = new CommonHealthCheckResult();
      if (hcNodeInfo != null) {
        String hcItem = hcSonTask.getHcItem();
        // Sends a single node IP and the item list split on commas.
        checkResult = productOperation.createCheckTask(Collections.singletonList(hcNodeInfo.getNodeIp()), Arrays.asList(hcItem.split(",")));
      }

      // A failure is saved inside process4FailResult, so the method returns at once to avoid the
      // second save at the end.
      if (checkResult.getResultCode().longValue() != OC_RESULT_OK) {
        process4FailResult(hcSonTask, itemNum, checkResult, resultBeanList);
        return;
      }

      // A result that is not async adds no beans, and it is saved below with the incoming status
      // and an empty list.
      if (checkResult.isAsync()) {
        QueryHcReslut hcResult = getQueryHcReslut(hcSonTask, itemNum, resultBeanList, productOperation, checkResult);

        // A null result means failure was already saved during polling.
        if (hcResult == null) {
          return;
        }

        LOGGER.info("get hc info success");
        actualNodeStatus = processResultWhenSuccess(actualNodeStatus, resultBeanList, hcNodeInfo, hcResult);
      }
    }
    catch (JSONException e)
    {
      errorCode = e.getMessage();
      LOGGER.error("json parse failed, JSONException:", e);
      actualNodeStatus = "fail";
    } catch (RestException e) {
      errorCode = e.getErrorDesc();
      LOGGER.error("call rest failed, RestException:", e);
      // Only when both the error code and the description equal "REST_ACCOUNT_ERROR" is the status
      // "restwrong". Any other RestException gives "fail".
      if (("REST_ACCOUNT_ERROR".equals(e.getErrorCode())) && ("REST_ACCOUNT_ERROR".equals(e.getErrorDesc())))
      {
        actualNodeStatus = "restwrong";
      } else {
        LOGGER.error("resultDesc: " + errorCode);
        actualNodeStatus = "fail";
      }
    } catch (Exception e) {
      errorCode = e.getMessage();
      LOGGER.error("exception occurred", e);
      actualNodeStatus = "fail";
    }

    // Reached on success, on a result that is not async, and after any caught exception, so the
    // result is saved once for each of these outcomes.
    InspectCommonUtil.saveCheckResult(resultBeanList, hcSonTask, actualNodeStatus, itemNum, errorCode);
  }

  private QueryHcReslut getQueryHcReslut(HcSonTask hcSonTask, int itemNum, List<ResultBean> resultBeanList, ProductOperationInter productOperation, CommonHealthCheckResult checkResult)
    throws RestException
  {
    QueryHcReslut hcResult = null;
    // Polls every 10 s with no upper limit, until progress is exactly "100%" or an error code
    // appears. An interrupt restores the interrupt flag, saves "fail" and stops polling.
    do
    {
      try {
        Thread.sleep(10000L);
      } catch (InterruptedException e) {
        LOGGER.error("sleep interrupt", e);
        Thread.currentThread().interrupt();
        process4FailResult(hcSonTask, itemNum, checkResult, resultBeanList);
        return null;
      }
      // Each poll asks for the progress of the task id from the creation result.
      hcResult = productOperation.queryHcProgress(checkResult.getTaskId());

      if (hcResult.getResultCode().longValue() != OC_RESULT_OK) {
        process4FailResult(hcSonTask, itemNum, checkResult, resultBeanList);
        return null;
      }
    }while (!hcResult.getProgress().equals("100%"));

    return hcResult;
  }

  private void process4FailResult(HcSonTask hcSonTask, int itemNum, CommonHealthCheckResult checkResult, List<ResultBean> resultBeanList)
  {
    Long resultCode = checkResult.getResultCode();
    // The description is stored as the error code of the saved "fail" result.
    String errorCode = checkResult.getResultDesc();
    LOGGER.error("resultCode: " + resultCode + " , resultDesc: " + errorCode);

    String nodeStatus = "fail";
    InspectCommonUtil.saveCheckResult(resultBeanList, hcSonTask, nodeStatus, itemNum, errorCode);
  }

  private String processResultWhenSuccess(String nodeStatus, List<ResultBean> resultBeanList, HcNodeInfo hcNodeInfo, QueryHcReslut hcResult)
  {
    String resultNodeStatus = nodeStatus;
    // Each detail of each HCResult becomes one bean. Node version and type are added only when
    // node info exists.
    for (HCResult resultBean : hcResult.getCheckResult())
      for (NodeCheckDetail result : resultBean.getDetail()) {
        ResultBean bean = new ResultBean();
        bean.setItemId(String.valueOf(result.getId()));
        if (hcNodeInfo != null) {
          bean.setItemVersion(hcNodeInfo.getNodeVersion());
          bean.setNodeTypeId(hcNodeInfo.getNodeTypeId());
        }
        bean.setContentCh(result.getDetailCh());
        bean.setContentEn(result.getDetailEn());
        bean.setResult(OperationCommonUtil.convertHcResult(result.getResultCode()));
        resultBeanList.add(bean);
        // Codes 0 and 101 leave the status as it is, and any other code sets "abnormal" for good.
        // For example, codes 0, 101 and 3 give "abnormal".
        if ((result.getResultCode().longValue() != OC_RESULT_OK) && (result.getResultCode().longValue() != OC_RESULT_NOTEXIST))
          resultNodeStatus = "abnormal";
      }
    return resultNodeStatus;
  }
}
