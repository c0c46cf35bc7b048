/*
 * Processes one group of pending initial inspection results, usually rows sharing a task detail
 * id, on a pool thread. It first checks that the task detail still exists and deletes the pending
 * rows if it does not. Otherwise it resolves the node and the item definitions, re-reads the
 * pending rows and hands everything to AgentRemoteInspector to collect check results. After that
 * it updates task progress and runs post-inspection. Every exit removes the group's task detail
 * ids from the list it shares with the submitting timer, so that timer may pick those ids up
 * again.
 */
package com.huawei.tool.service.impl.healthcheck;

import com.google.common.collect.Lists;
import com.huawei.fusioncare.AgentRemoteInspector;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.HcInitialResultDAOImpl;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcTaskDetailService;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc：巡检结果线程类
 */
public class HcInitialResTask implements Callable {
  private static final Logger LOGGER = LoggerFactory.getLogger(HcInitialResTask.class);
  /**
   * Services and DAOs are fetched from the Spring context when the object is built, because the
   * timer creates each task with new.
   */
  private HcTaskDetailService hcTaskDetailService =
          (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
  private HcInitialResultService hcInitialResultService =
          (HcInitialResultService) SpringHelper.getBean("hcInitialResultService");
  private HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
  private HcInitialResultDAOImpl hcInitialResultDAO = (HcInitialResultDAOImpl) SpringHelper.getBean("hcInitialResultDAO");
  private HcItemDAOImpl hcItemDAO = (HcItemDAOImpl) SpringHelper.getBean("hcItemDAO");
  /**
   * Result values that the refresh filter in call() accepts in addition to any non-blank result.
   */
  private static final List<String> TASK_RESULT_LIST = Lists.newArrayList("normal", "abnormal", "nocheck",
          "optimization", "involving", "attention");
  private List<HcInitialResult> initialResult;
  /**
   * Shared with the submitting timer; it holds task detail ids whose jobs are queued or running,
   * and this task removes its own ids when it finishes.
   */
  private CopyOnWriteArrayList<Long> hasSubmitTaskId;

  public List<HcInitialResult> getInitialResult() {
    return initialResult;
  }

  public void setInitialResult(List<HcInitialResult> initialResult) {
    this.initialResult = initialResult;
  }

  /**
   * The list must be non-empty: call() reads the task detail, task and ops task ids from its first
   * element only.
   */
  public HcInitialResTask(List<HcInitialResult> initialResult, CopyOnWriteArrayList<Long> hasSubmitTaskId) {
    this.initialResult = initialResult;
    this.hasSubmitTaskId = hasSubmitTaskId;
  }

  @Override
  public Object call() {
    String nodeName = null;
    // Item numbers are used both for the item lookup and for every log line, including the one in
    // the catch block.
    List<Long> items = initialResult.parallelStream().map(HcInitialResult::getItemNo).collect(Collectors.toList());
    try {
      // check task exist or not
      HcTaskDetail taskDetail = hcTaskDetailService.getById(initialResult.get(0).getTaskDetailId());
      // A missing task detail means the task was deleted, so its leftover pending rows are removed
      // instead of being inspected.
      if (null == taskDetail) {
        LOGGER.error("HcInitialResTask thread, task has been deleted! delete data from hc_initial_result,"
                + " taskDetailIds:{}, "
                + " itemNo:{}", initialResult.get(0).getTaskDetailId(), items);
        hcInitialResultDAO.deleteByTaskDetailId(initialResult.get(0).getTaskDetailId());
        return null;
      }
      HcNodeInfo hcNodeInfo = hcNodeService.queryHcNodeInfoByNodeId(taskDetail.getNodeId());
      // Kept outside the try so the failure log can name the node; a null node name becomes a
      // placeholder text.
      nodeName = Optional.ofNullable(hcNodeInfo.getNodeName()).orElse("can not find node");

      List<HcItem> hcItems = hcItemDAO.queryItemsbyItemNos(items);
      if (CollectionUtils.isEmpty(hcItems)) {
        LOGGER.error("HcInitialResTask thread, node or itemNos is null! "
                + "nodeName:{},"
                + "ItemNos:{}", hcNodeInfo.getNodeName(), items.toString());
        return null;
      }
      // Names the pool thread as node name + "_" + task id, for example "node1_42", so its log
      // lines show which work it is doing.
      Thread.currentThread().setName(hcNodeInfo.getNodeName() + "_" + initialResult.get(0).getTaskId());

      // check hc_initial result
      List<HcInitialResult> initialResultRefreshs = hcInitialResultService.queryByTaskDetailIdsAndItemNos(
              initialResult.parallelStream().collect(Collectors.toMap(HcInitialResult::getItemNo,
              HcInitialResult::getTaskDetailId, (key1, key2) -> key1)));
      // If no row has a non-blank result or a listed value, nothing is sent to the inspector.
      initialResultRefreshs = initialResultRefreshs.parallelStream()
              .filter(result -> StringUtils.isNotBlank(result.getResult()) || TASK_RESULT_LIST.contains(result.getResult()))
              .collect(Collectors.toList());
      if (CollectionUtils.isEmpty(initialResultRefreshs)) {
        LOGGER.warn("initialResultRefreshs is empty.");
        return null;
      }

      LOGGER.info(
              "HcInitialResTask start, nodeIp:{}, nodeName:{},ItemNos:{},opsTaskId:{}",
              hcNodeInfo.getNodeIp(),
              hcNodeInfo.getNodeName(),
              items,
              initialResult.get(0).getOpsTaskId());

      AgentRemoteInspector remoteInspector = new AgentRemoteInspector(hcNodeInfo, hcItems);

      // The inspector receives this task, the ops task id, a comma-joined set of distinct item
      // numbers such as "3,5,9" in set order, the task detail and the original rows.
      remoteInspector.getCheckRes(
              this,
              initialResult.get(0).getOpsTaskId(),
              hcItems.parallelStream()
                      .map(HcItem::getItemNo)
                      .collect(Collectors.toSet())
                      .parallelStream()
                      .collect(Collectors.joining(",")),
              taskDetail,
              initialResult);

      // Progress is updated and post-inspection runs only if getCheckRes returned without
      // throwing.
      AgentRemoteInspector.updateTaskProgress(taskDetail.getTaskId(), taskDetail.getTaskDetailId());
      remoteInspector.postInspect();
    } catch (Exception e) {
      // Failures are logged and not rethrown, so the future yields "" just as on success, while
      // the early exits yield null.
      LOGGER.error(
              "HcInitialResTask thread failed,"
                      + "nodeName:{},"
                      + "ItemNos:{},opsTaskId:{}",
              nodeName,
              items,
              initialResult.get(0).getOpsTaskId());
      LOGGER.error("exception", e);
    } finally {
      // The finally block also runs after the early returns, so every path releases these ids for
      // the next timer run.
      hasSubmitTaskId.removeAll(
              initialResult.parallelStream().map(HcInitialResult::getTaskDetailId).collect(Collectors.toList()));
    }
    return "";
  }
}
